package com.valvanix.upos.core.v1_11_0003.firm;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * This is the storage class of port information.
 */
public class FirmPortInfoStruct extends CommonStruct
{
	private int m_iCommunicationType;
	private String m_strPortName;
	private int m_iBaudRate;
	private int m_iParity;
	private int m_iByteSize;
	private int m_iStopBit;
	
	/**
	 * A constructor
	 */
	public FirmPortInfoStruct()
	{
		// Every numeric field starts at 0 and the port name at an empty string rather than null.
		// The getters return null only if a setter stores null.
		m_iCommunicationType = 0;
		m_strPortName = "";
		m_iBaudRate = 0;
		m_iParity = 0;
		m_iByteSize = 0;
		m_iStopBit = 0;
	}

	/**
	 * Get communication type.
	 */
	public int getCommunicationType()
	{
		return m_iCommunicationType;
	}

	/**
	 * Set communication type.
	 */
	public void setCommunicationType(int iCommunicationType)
	{
		m_iCommunicationType = iCommunicationType;
	}

	/**
	 * Get port name.
	 */
	public String getPortName()
	{
		return m_strPortName;
	}

	/**
	 * Set port name.
	 */
	public void setPortName(String strPortName)
	{
		// Setters store values as given, with no validation. Null or any int is accepted, so range
		// checking is up to the caller.
		m_strPortName = strPortName;
	}

	/**
	 * Get baudrate.
	 */
	public int getBaudRate()
	{
		return m_iBaudRate;
	}

	/**
	 * Set baudrate.
	 */
	public void setBaudRate(int iBaudRate)
	{
		m_iBaudRate = iBaudRate;
	}

	/**
	 * Get parity.
	 */
	public int getParity()
	{
		return m_iParity;
	}

	/**
	 * Set parity.
	 */
	public void setParity(int iParity)
	{
		m_iParity = iParity;
	}

	/**
	 * Get byte size.
	 */
	public int getByteSize()
	{
		return m_iByteSize;
	}

	/**
	 * Set byte size.
	 */
	public void setByteSize(int iByteSize)
	{
		m_iByteSize = iByteSize;
	}

	/**
	 * Get stop bit.
	 */
	public int getStopBit()
	{
		return m_iStopBit;
	}

	/**
	 * Set stop bit.
	 */
	public void setStopBit(int iStopBit)
	{
		m_iStopBit = iStopBit;
	}

}
