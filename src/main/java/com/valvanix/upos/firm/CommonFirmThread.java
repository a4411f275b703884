package com.valvanix.upos.firm;

import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;

//--------------------------------------------------------------------------
// Class definitions
//--------------------------------------------------------------------------
/**
 * It is a base thread class that groups firmware update processing
 *  in common.
 * 
 */
//--------------------------------------------------------------------------
public class CommonFirmThread extends CommonThread {
	/** Notification class reference at the time of firmware update condition change */
	protected BaseNotifyFirmCondition	m_objNotifyFirmCondition = null;

	/** 
	 * Flag to control the execution of the process
	 *  (false indicate to update processing time
	 *  true indicates thread suspend). 
	 */
	protected boolean		m_bFirmThreadSuspend = true;

	/**
	 * It ensures notification destination of firmware update condition.
	 * @param obj  object that define notification status
	 * @see com.valvanix.upos.firm.BaseNotifyFirmCondition
	 *  
	 */
	public void setNotifyFirmCondition( BaseNotifyFirmCondition obj ) {
		// This must be set before a subclass runs, because ProgressThread and UpdateFirmwareThread
		// call it without a null check.
		m_objNotifyFirmCondition = obj;
	}

	/**
	 * It sets the suspend processing of thread.
	 *
	 * @param flag true indicates thread suspend
	 * @see com.valvanix.upos.firm.CommonFirmThread#m_bFirmThreadSuspend
	 */
	public void setFirmThreadSuspend( boolean flag ) {
		// This is separate from the inherited m_bSuspend flag; the subclasses set both when they
		// finish.
		m_bFirmThreadSuspend = flag;
	}

	/**
	 * It is an override method the process of thread control.
	 *
	 * @see com.valvanix.upos.firm.BaseNotifyFirmCondition
	 * @see com.valvanix.upos.firm.CommonFirmThread#m_objNotifyFirmCondition
	 * @see com.valvanix.upos.firm.CommonFirmThread#m_bFirmThreadSuspend
	 */
	protected void threadProcess() {
		// Does nothing while the flag is set. The flag starts true, so setFirmThreadSuspend(false)
		// is needed to clear it.
		if (m_bFirmThreadSuspend == true) return;

	}
}
