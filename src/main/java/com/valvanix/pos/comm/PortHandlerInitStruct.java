/*
 * Carries the open information for a port-handler port: logical port name, remote service URL and
 * device type, on top of whatever PortInitStruct holds. PortControlFactory compares these structs
 * with equals to decide whether a port is already open and can be shared. PortHandlerIO.init
 * copies the fields into the I/O object.
 */
package com.valvanix.pos.comm;

//-----------------------------------------------------------------------------
// 目的   ：　PortHandlerのオープン時に提供するInitStruct
//-----------------------------------------------------------------------------
public class PortHandlerInitStruct extends PortInitStruct {
	//LogicalPortName保持用として使用
	protected String m_strLogicalPortName = "";
	//RemoteServiceURL保持用として使用
	protected String m_strRemoteServiceURL = "";
	//DeviceType保持用として使用
	protected int m_nDeviceType = 0;

	//-------------------------------------------------------------------------
	// 目的   ：　LogicalPortName取得
	// 引数   ：　なし
	// 戻り値 ：　LogicalPortName
	//-------------------------------------------------------------------------
	public String getLogicalPortName() {
		return this.m_strLogicalPortName;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　LogicalPortName設定
	// 引数   ：　LogicalPortName
	// 戻り値 ：　なし
	//-------------------------------------------------------------------------
	public void setLogicalPortName(String LogicalPortName) {
		// The value is stored by reference and not checked; a null here makes equals throw
		// NullPointerException when it runs on this object.
		this.m_strLogicalPortName = LogicalPortName;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　RemoteServiceURL取得
	// 引数   ：　なし
	// 戻り値 ：　RemoteServiceURL
	//-------------------------------------------------------------------------
	public String getRemoteServiceURL() {
		return this.m_strRemoteServiceURL;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　RemoteServiceURL設定
	// 引数   ：　Value
	// 戻り値 ：　なし
	//-------------------------------------------------------------------------
	public void setRemoteServiceURL(String RemoteServiceURL) {
		this.m_strRemoteServiceURL = RemoteServiceURL;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　DeviceType取得
	// 引数   ：　なし
	// 戻り値 ：　DeviceType
	//-------------------------------------------------------------------------
	public int getDeviceType() {
		return this.m_nDeviceType;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　DeviceType設定
	// 引数   ：　Value
	// 戻り値 ：　なし
	//-------------------------------------------------------------------------
	public void setDeviceType(int nValue) {
		// Device type takes part in equals, so two structs that differ only in device type map to
		// separate controllers.
		this.m_nDeviceType = nValue;
	}

	/**
	 * Two structs are equal only when the other is also a PortHandlerInitStruct and all three
	 * local fields match; the parent class's equals must then agree as well.
	 */
	public boolean equals(Object orgObj) {
		if ((orgObj instanceof PortHandlerInitStruct) == false) {
			return false;
		}
		PortHandlerInitStruct orgPortHandlerInitStruct = (PortHandlerInitStruct)orgObj;
		// Strings are compared by content with String.equals, so two separately built structs with
		// the same name and URL count as the same port.
		if (this.m_strLogicalPortName.equals(orgPortHandlerInitStruct.m_strLogicalPortName) == false
				|| this.m_strRemoteServiceURL.equals(orgPortHandlerInitStruct.m_strRemoteServiceURL) == false
				|| this.m_nDeviceType != orgPortHandlerInitStruct.m_nDeviceType) {
			return false;
		}

		return super.equals(orgObj);

	}
}
