package com.valvanix.upos.firm;

//--------------------------------------------------------------------------
// Class definitions
//--------------------------------------------------------------------------
/**
 * It is a thread that acquires it in a certain cycle
 *  when PROGRESS event rises during firmware update.
 * 
 *
 */
//--------------------------------------------------------------------------
public class ProgressThread extends CommonFirmThread {
	
	/**
	 * It will be notification processing from JNI as for  progress status.
	 */
	protected void threadProcess() {
		super.threadProcess();

		// Each pass reads the current progress from native code and forwards it.
		// m_objNotifyFirmCondition must be set first, or this throws NullPointerException.
		int progress = FirmNativeAccess.nativeGetProgress();
		m_objNotifyFirmCondition.notifyProgress( progress );
	}
}
