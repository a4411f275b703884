package com.valvanix.upos.core.v1_11_0003.firm;

import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

/**
 * The class is a class to process the threads of firmware.  
 */
public class UpdateFirmwareThread extends CommonFirmThread
{
	protected String m_strFileName = "";
	protected FirmPortInfoStruct m_objFirmPortInfoStruct = null;
	
	/**
	 * The constructer of UpdateFirmwareThread class
	 */
	public UpdateFirmwareThread()
	{
	}
	
	/**
	 * Set the firmware file name to update.
	 */
	public void setFileName(String strFileName)
	{
		m_strFileName = strFileName;
	}
	
	/**
	 * Set the port information to update firmware.
	 */
	public void setFirmPortInfoStruct(FirmPortInfoStruct objFirmPortInfoStruct)
	{
		m_objFirmPortInfoStruct = objFirmPortInfoStruct;
	}
	
	/**
	 * Process a threads.
	 */
	protected void threadProcess()
	{
		if (m_bFirmThreadSuspend) return;

		// The native library expects a null-terminated file name
		ByteArray byaFileName = new ByteArray(m_strFileName.getBytes());
		// For example, "ab" becomes the three bytes 'a', 'b', 0. getBytes() uses the platform
		// default charset.
		byaFileName.append(0);
		int iResult = FirmNativeAccess.nativeFirmwareUpdate(byaFileName.getBytes(), m_objFirmPortInfoStruct);
		// A result of 0 is first reported as progress 1000. The result is then passed on whether
		// or not it is 0.
		if (iResult == 0)
		{
			m_objNotifyFirmCondition.notifyProgress(1000);
		}

		m_objNotifyFirmCondition.notifyProcessEnd(iResult);

		// Both flags are set after one pass, however the update ended.
		m_bSuspend = true;
		m_bFirmThreadSuspend = true;
	}

}
