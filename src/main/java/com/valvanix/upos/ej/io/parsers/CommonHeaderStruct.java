/*
 * Base for the header holders: keeps the file, device and port names that every header type
 * shares, each starting as an empty string rather than null.
 */
package com.valvanix.upos.ej.io.parsers;

public abstract class CommonHeaderStruct {
	protected String m_FileName   = "";
	protected String m_DeviceName = "";
	protected String m_PortName   = "";

	public CommonHeaderStruct() {
		super();
	}

	public void setFileName(String fileName) {
		m_FileName = fileName;
	}

	public String getFileName() {
		return m_FileName;
	}

	public void setDeviceName(String deviceName) {
		m_DeviceName = deviceName;
	}

	public String getDeviceName() {
		return m_DeviceName;
	}

	public void setPortName(String portName) {
		m_PortName = portName;
	}

	public String getPortName() {
		return m_PortName;
	}
}
