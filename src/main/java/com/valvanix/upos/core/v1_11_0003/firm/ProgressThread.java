package com.valvanix.upos.core.v1_11_0003.firm;

/**
 * The class is a class to process the threads of firmware.
 */
public class ProgressThread extends CommonFirmThread
{
	/**
	 * The constructer of ProgressThread class
	 */
	public ProgressThread()
	{
	}
	
	/**
	 * Process a threads.
	 */
	protected void threadProcess()
	{
		if (m_bFirmThreadSuspend) return;

		// Read the current progress from the native library and notify it.
		int iProgress = FirmNativeAccess.nativeGetProgress();
		// One progress value is read and reported per call. m_objNotifyFirmCondition must be set
		// first, as it is used without a null check.
		m_objNotifyFirmCondition.notifyProgress(iProgress);
	}

}
