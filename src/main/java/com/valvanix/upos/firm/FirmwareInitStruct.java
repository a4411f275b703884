package com.valvanix.upos.firm;

import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.uposcommon.util.CommonStruct;

//--------------------------------------------------------------------------
// Class definitions
//--------------------------------------------------------------------------
/**
 * Is frame work in the layer that read it from application, concrete class
 * definitions and processing the structure initialization information during
 * firmware update.
 * 
 *
 */
//--------------------------------------------------------------------------
public class FirmwareInitStruct extends CommonStruct {
	/** It defines connection form information with peripheral equipment. */
	private PortInitStruct			m_objPortInitStruct = null;
	/** It defines notification process of firmware update to peripheral equipment. */
	private BaseNotifyFirmProcess	m_objNotifyProcess = null;
	/** Event notification class at the time of firmware update */
	private BaseFirmEventListener	m_objFirmEventListener = null;
	/** It defines log file information (optional). */
	private FirmwareLogStruct		m_objLogStruct = null;
	/** Firmware update as for progress maximum value information */
	private int						m_iFirmProgressRange = 0;
	/** Firmware update as for the viewpoint whether to notify all the progress condition (true indicates notification)*/
	private boolean					m_bNotifyAllProgressEvent = false;
	
	/** It acquires connection form information with perpheral equipment. */
	public PortInitStruct getPortInitStruct() {
		// Getters return the stored references, not copies, so a change to a returned
		// PortInitStruct is seen by every later reader. All fields default to null, 0 or false,
		// and nothing here checks that they were set.
		return m_objPortInitStruct;
	}

	/** It acquires the notification process of firmware update to peripheral equipment. */
	public BaseNotifyFirmProcess getNotifyProcess() {
		return m_objNotifyProcess;
	}

	/** It acquires the event notification of firmware update. */
	public BaseFirmEventListener getFirmEventListener() {
		return m_objFirmEventListener;
	}
	
	/** It acquires option log file information. */
	public FirmwareLogStruct getLogStruct() {
		// Stays null when no log is wanted; code that reads it must allow for null.
		return m_objLogStruct;
	}

	/** It acquires firmware update as for progress maximum value information. */
	public int getFirmProgressRange() {
		return m_iFirmProgressRange;
	}

	/** 
	 * It acquires whether to notify all firmware update process condition viewpoint. 
	 * true is notification. 
	 */
	public boolean getNotifyAllProgressEvent() {
		return m_bNotifyAllProgressEvent;
	}

	/** It sets connection form information with perpheral equipment. */
	public void setPortInitStruct( PortInitStruct obj ) {
		m_objPortInitStruct = obj;
	}

	/** It sets the notification process of firmware update to peripheral equipment. */
	public void setNotifyProcess( BaseNotifyFirmProcess obj ) {
		// Null is accepted; any null check is left to the code that reads the field.
		m_objNotifyProcess = obj;
	}

	/** It sets and event notification class of firmware update. */
	public void setFirmEventListener( BaseFirmEventListener obj) {
		m_objFirmEventListener = obj;
	}
	
	/** It sets option log file information. */
	public void setLogStruct( FirmwareLogStruct obj ) {
		m_objLogStruct = obj;
	}

	/** It sets firmware update as for progress maximum value information. */
	public void setFirmProgressRange( int range ) {
		// Stored without a check, so zero, negative or very large values pass unchanged.
		m_iFirmProgressRange = range;
	}

	/** 
	 * It sets whether to notify all firmware update process condition viewpoint. 
	 * true is notification. 
	 */
	public void setNotifyAllProgressEvent( boolean notifyall ) {
		// Only a stored switch; its effect depends on whoever reads getNotifyAllProgressEvent.
		m_bNotifyAllProgressEvent = notifyall;
	}
}
