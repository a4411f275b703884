package com.valvanix.upos.core.v1_11_0003.firm;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * This is the storage class of log information.
 */
public class FirmwareLogStruct extends CommonStruct
{
	private String m_strDeviceName;
	private String m_strDeviceCategory;
	private String m_strLogFileName;
	private int    m_iServiceVersion;
	private int    m_iLogFileSize;
	
	/**
	 * A constructor
	 */
	public FirmwareLogStruct()
	{
		// Strings start empty rather than null, and the version and size start at 0. The getters
		// return null only after a setter stores null.
		m_strDeviceName = "";
		m_strDeviceCategory = "";
		m_strLogFileName = "";
		m_iServiceVersion = 0;
		m_iLogFileSize = 0;
	}

	/**
	 * Get device name.
	 */
	public String getDeviceName()
	{
		return m_strDeviceName;
	}

	/**
	 * Set device name.
	 */
	public void setDeviceName(String strDeviceName)
	{
		m_strDeviceName = strDeviceName;
	}

	/**
	 * Get device cateogory.
	 */
	public String getDeviceCategory()
	{
		return m_strDeviceCategory;
	}

	/**
	 * Set device cateogory.
	 */
	public void setDeviceCategory(String strDeviceCategory)
	{
		m_strDeviceCategory = strDeviceCategory;
	}

	/**
	 * Get log file name.
	 */
	public String getLogFileName()
	{
		return m_strLogFileName;
	}

	/**
	 * Set logfile name.
	 */
	public void setLogFileName(String strLogFileName)
	{
		m_strLogFileName = strLogFileName;
	}

	/**
	 * Get the service version.
	 */
	public int getServiceVersion()
	{
		return m_iServiceVersion;
	}
	
	/**
	 * Set the service version.
	 */
	public void setServiceVersion(int iServiceVersion)
	{
		m_iServiceVersion = iServiceVersion;
	}

	/**
	 * Get log file size.
	 */
	public int getLogFileSize()
	{
		return m_iLogFileSize;
	}
	
	/**
	 * Set log file size.
	 */
	public void setLogFileSize(int iLogFileSize)
	{
		// The size is stored as given. Zero or negative values are not rejected here.
		m_iLogFileSize = iLogFileSize;
	}

}
