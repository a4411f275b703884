package com.valvanix.upos.firm;

import jpos.JposException;

//--------------------------------------------------------------------------
// Class definitions
//--------------------------------------------------------------------------
/**
 * It is a thread that runs the final stage process of firmware processing
 *  and then suspends itself.
 * 
 * <br>
 * 
 */
//--------------------------------------------------------------------------
public class RecoverThread extends CommonFirmThread {
	/** The final stage process function.(Reset, processing of return to original mode etc) */
	protected BaseNotifyFirmProcess	m_objNotifyFirmProcess = null;

	public void setNotifyFirmProcess( BaseNotifyFirmProcess obj ) {
		m_objNotifyFirmProcess = obj;
	}

	/**
	 * It is an override method the process of thread control.
	 * The processing of an object that hold in m_objNotifyFirmProcess field
	 * is called, and the thread is suspended when it succeeds.
	 * 
	 * @see com.valvanix.upos.firm.BaseNotifyFirmProcess
	 */
	protected void threadProcess() {
		super.threadProcess();

		// With no end process set, the thread stops itself at once by setting both suspend flags.
		if( m_objNotifyFirmProcess == null ) {
			m_bSuspend = true;
			m_bFirmThreadSuspend = true;
			return;
		}
		try {
			// Both flags are set only after processEndOfFirm returns normally. On JposException
			// they stay as they were, so the next pass calls it again.
			m_objNotifyFirmProcess.processEndOfFirm();
			m_bFirmThreadSuspend = true;
			m_bSuspend = true;
		} catch( JposException exc) {
			// keep running so the end process is retried
		}
	}
}
