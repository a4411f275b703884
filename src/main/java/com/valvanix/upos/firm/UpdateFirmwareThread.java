package com.valvanix.upos.firm;

import com.valvanix.uposcommon.util.ByteArray;

//--------------------------------------------------------------------------
// Class definitions
//--------------------------------------------------------------------------
/**
 * It runs the firmware update that JNI provides
 *  at a separate thread.
 *  
 */
//--------------------------------------------------------------------------
public class UpdateFirmwareThread extends CommonFirmThread {
	protected String				m_strFileName = "";
	protected FirmPortInfoStruct	m_objFirmPortInfoStruct = null;
	
	public void setFileName( String str ) {
		m_strFileName = str;
	}
	
	public void setFirmPortInfoStruct( FirmPortInfoStruct obj ) {
		m_objFirmPortInfoStruct = obj;
	}

	/**
	 * It is an override method the process of thread control.
	 * However,all progress processing is done by JNI.
	 * 
	 * @see com.valvanix.upos.firm.BaseNotifyFirmProcess
	 */
	protected void threadProcess() {
		super.threadProcess();
		
		// getBytes() uses the platform default charset, so a non-ASCII name is encoded differently
		// from one system to another.
		ByteArray fileName = new ByteArray( m_strFileName.getBytes() );
		// null-terminate the file name for the native side
		fileName.append((byte)0x00);

		int result = FirmNativeAccess.nativeFirmwareUpdate(
			fileName.getBytes(), m_objFirmPortInfoStruct );
		// Only result 0 sends a final progress of 1000, the top of the 0–1000 range. The end
		// notification is sent for every result, and then the thread suspends itself so the update
		// runs once.
		if( result == 0 ) {
			m_objNotifyFirmCondition.notifyProgress( 1000 );
		}
		m_objNotifyFirmCondition.notifyProcessEnd( result );
		m_bSuspend = true;
		m_bFirmThreadSuspend = true;
	}
}
