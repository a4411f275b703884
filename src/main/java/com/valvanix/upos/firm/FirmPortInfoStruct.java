package com.valvanix.upos.firm;

import com.valvanix.uposcommon.util.CommonStruct;

//--------------------------------------------------------------------------
// Class definitions
//--------------------------------------------------------------------------

/**
 * It is a class that is necessary 
 * for firmware update port information.
 * 
 */
//--------------------------------------------------------------------------

public class FirmPortInfoStruct	extends CommonStruct {
	
	/** Communication method */
	private int		m_iCommunicationType	= 0;
	/** Port name */
	private String	m_strPortName			= "";
	
	/** Serial only, baud rate */
	private int		m_iBaudRate				= 0;
	/** Serial only, parity */
	private int		m_iParity				= 0; 
	/** Serial only, byte size */
	private int		m_iByteSize				= 0;
	/** Serial only, stop bit */
	private int		m_iStopBit				= 0; 

	/**
	 * It acquires Communication method.
	 * @return Communication method
	 */
	public int getCommunicationType() {
		// This object is passed unchanged to nativeFirmwareCompare and nativeFirmwareUpdate. The
		// serial fields default to 0 and are only meaningful for serial ports.
		return m_iCommunicationType;
	}
	/**
	 * It acquires port name.
	 * @return port name
	 */
	public String getPortName() {
		return m_strPortName;
	}
	/**
	 * It acquires only the serial baud rate.
	 * @return baud rate
	 */
	public int getBaudRate() {
		return m_iBaudRate;
	}
	/**
	 * It acquires only the serial parity.
	 * @return parity
	 */
	public int getParity() {
		return m_iParity;
	}
	/**
	 * It acquires only the serial byte length.
	 * @return byte length
	 */
	public int getByteSize() {
		return m_iByteSize;
	}
	/**
	 * It acquires only the serial stop bit.
	 * @return stop bit
	 */
	public int getStopBit() {
		return m_iStopBit;
	}

	/**
	 * It sets Communication method.
	 * @param i Communication method
	 */
	public void setCommunicationType( int i ) {
		// Stored without validation; the set of allowed values is not defined in this class.
		m_iCommunicationType = i;
	}
	/**
	 * It sets a port name.
	 * @param str port name
	 */
	public void setPortName( String str ) {
		// The default is an empty string, but null is accepted and stored as given.
		m_strPortName = str;
	}
	/**
	 * It sets only the serial baud rate.
	 * @param i baud rate
	 */
	public void setBaudRate( int i ) {
		// No range check is made on any serial setting; the value passes to native code exactly as
		// set.
		m_iBaudRate = i;
	}
	/**
	 * It sets only the serial parity.
	 * @param i parity
	 */
	public void setParity( int i ) {
		m_iParity = i;
	}
	/**
	 * It sets only the serial byte length.
	 * @param i byte length
	 */
	public void setByteSize( int i ) {
		m_iByteSize = i;
	}
	/**
	 * It sets only the serial stop bit.
	 * @param i stop bit
	 */
	public void setStopBit( int i ) {
		m_iStopBit = i;
	}
	
}
