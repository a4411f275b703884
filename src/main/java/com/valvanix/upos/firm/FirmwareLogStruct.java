package com.valvanix.upos.firm;

import com.valvanix.uposcommon.util.CommonStruct;

//--------------------------------------------------------------------------
// Class definitions
//--------------------------------------------------------------------------
/**
 * Is frame work in the layer that read it from application,
 * it is a class concrete class definitions and needed during
 * processing the structure initialization information during
 * firmware update.
 * 
 *
 */
//--------------------------------------------------------------------------

public class FirmwareLogStruct	extends CommonStruct {
	
	/** Instance device name */
	private String	m_strDeviceName 		= "";
	/** Device category name */
	private String  m_strDeviceCategory 	= "";
	/** Output file name */
	private String  m_strLogFileName		= "";
	/** Version of service registered */
	private int     m_iServiceVersion		= 0;
	/** Maximum size of the log file */
	private int     m_iLogFileSize			= 0;
	
	/** It acquires the instance device name. */
	public String getDeviceName() {
		// String fields start as empty strings rather than null. The setters store null unchanged,
		// so a getter can still return null.
		return m_strDeviceName;
	}
	/** It sets the instance device name. */
	public void setDeviceName( String name ) {
		m_strDeviceName = name;
	}

	/** It acquires the device category name. */
	public String getDeviceCategory() {
		return m_strDeviceCategory;
	}
	/** It sets device category name. */
	public void setDeviceCategory( String name ) {
		m_strDeviceCategory = name;
	}

	/** It acquires the output file name. */
	public String getLogFileName() {
		return m_strLogFileName;
	}
	/** It sets the output file name. */
	public void setLogFileName( String str ) {
		m_strLogFileName = str;
	}

	/** It acquires the registered service version. */
	public int getServiceVersion() {
		return m_iServiceVersion;
	}
	/** It sets the registered service version. */
	public void setServiceVersion( int ver ) {
		// Stored as a plain int; no version encoding is applied here.
		m_iServiceVersion = ver;
	}

	/** It acquires the maximum size of the log file. */
	public int getLogFileSize() {
		return m_iLogFileSize;
	}
	/** It sets the maximum size of the log file. */
	public void setLogFileSize( int size ) {
		// No check is made on the size; 0, the default, and negative values are kept as given.
		m_iLogFileSize = size;
	}
	
}
