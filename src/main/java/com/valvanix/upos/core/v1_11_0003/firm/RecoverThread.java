package com.valvanix.upos.core.v1_11_0003.firm;

import jpos.JposException;

/**
 * The class is a class to process the threads to recover from firmware processing.  
 */
public class RecoverThread extends CommonFirmThread
{
	protected BaseNotifyFirmProcess m_objNotifyFirmProcess = null;
	
	/**
	 * The constructer of RecoverThread class
	 */
	public RecoverThread()
	{
	}
	
	/**
	 * Set the interface to notify the end of firmware processing.
	 */
	public void setNotifyFirmProcess(BaseNotifyFirmProcess objNotifyFirmProcess)
	{
		m_objNotifyFirmProcess = objNotifyFirmProcess;
	}
	
	/**
	 * Process a threads.
	 */
	protected void threadProcess()
	{
		if (m_bFirmThreadSuspend) return;
		
		if (m_objNotifyFirmProcess == null)
		{
			// With nothing to notify, both suspend flags are set and no end processing is
			// attempted.
			m_bSuspend = true;
			m_bFirmThreadSuspend = true;
			return;
		}

		try
		{
			// The flags are set only after processEndOfFirm() succeeds. On JposException both are
			// left as they were.
			m_objNotifyFirmProcess.processEndOfFirm();
			m_bFirmThreadSuspend = true;
			m_bSuspend = true;
		}
		catch(JposException e)
		{
		}
	}

}
