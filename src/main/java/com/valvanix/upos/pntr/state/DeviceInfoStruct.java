package com.valvanix.upos.pntr.state;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * <B> Description of DeviceInfoStruct </B>
 * 
 * <p>
 * This is structure defines physical device name, port name and port type.
 * </p>
 */

public class DeviceInfoStruct extends CommonStruct {

	/** Physical device name */
	private String m_strPhysicalDeviceName = "";
	/** Port name */
	private String m_strPortName = "";
	/** Port type */
	private int m_iPortType = -1;

	/**
	 * <B> Description of method setPhysicalDeviceName </B>
	 *  
	 *  <p>
	 * Set Physical device name.
	 *  </p>
	 *  
	 * @param strPhysicalDeviceName Physical device name
	 */
	public void setPhysicalDeviceName(String strPhysicalDeviceName) {
		// Null is stored as an empty string, so getPhysicalDeviceName never returns null.
		if(strPhysicalDeviceName == null) {
			m_strPhysicalDeviceName = "";
		} else {
			m_strPhysicalDeviceName = strPhysicalDeviceName;
		}
	}
	
	/**
	 * <B> Description of method getPhysicalDeviceName </B>
	 *  
	 *  <p>
	 * Get Physical device name.
	 *  </p>
	 *  
	 * @return Physical device name
	 */
	public String getPhysicalDeviceName() {
		return m_strPhysicalDeviceName;
	}
	
	/**
	 * <B> Description of method setPortName </B>
	 *  
	 *  <p>
	 * Set port name.
	 *  </p>
	 *  
	 * @param strPortName Port name
	 */
	public void setPortName(String strPortName) {
		// Follows the same null-to-empty rule as the device name, so getPortName never returns
		// null.
		if(strPortName == null) {
			m_strPortName = "";
		} else {
			m_strPortName = strPortName;
		}
	}
	
	/**
	 * <B> Description of method getPortName </B>
	 *  
	 *  <p>
	 * Get port name.
	 *  </p>
	 *  
	 * @return Port name
	 */
	public String getPortName() {
		return m_strPortName;
	}
	
	/**
	 * <B> Description of method setPortType </B>
	 *  
	 *  <p>
	 * Set port type.
	 *  </p>
	 *  
	 * @param iPortType Port type
	 */
	public void setPortType(int iPortType) {
		// Any int is stored as given; no range is checked.
		m_iPortType = iPortType;
	}
	
	/**
	 * <B> Description of method getPortType </B>
	 *  
	 *  <p>
	 * Get port type.
	 *  </p>
	 *  
	 * @return Port type (-1 if not set)
	 */
	public int getPortType() {
		// This is -1 until setPortType is called, so callers can tell an unset port type apart.
		return m_iPortType;
	}
}
