package com.valvanix.upos.core.v1_11_0003.firm;

import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;

/**
 * The class is a class to process the threads of firmware.
 */
public class CommonFirmThread extends CommonThread
{
	/**
	 * Must be set before a progress or update subclass runs, since those call it without a null
	 * check.
	 */
	protected BaseNotifyFirmCondition m_objNotifyFirmCondition = null;
	/**
	 * Starts true. Subclasses set it back to true when their work ends.
	 */
	protected boolean m_bFirmThreadSuspend = true;
	
	/**
	 * The constructer of CommonFirmThread class
	 */
	public CommonFirmThread()
	{
	}
	
	/**
	 * Set the firmware thread condition.
	 */
	public void setNotifyFirmCondition(BaseNotifyFirmCondition objNotifyFirmCondition)
	{
		m_objNotifyFirmCondition = objNotifyFirmCondition;
	}
	
	/**
	 * Set the firmware thread suspended.
	 */
	public void setFirmThreadSuspend(boolean bFirmThreadSuspend)
	{
		m_bFirmThreadSuspend = bFirmThreadSuspend;
	}
	
	/**
	 * Process a threads.
	 */
	protected void threadProcess()
	{
		if ((m_bFirmThreadSuspend == true)) {
			return;
		}
	}

}
