package com.valvanix.pos.comm;

/**
 * PortControl for a USB device that can work as a USB-serial compatible device through the port
 * handler (PortHandlerIO). PortControlFactory creates it for port handler settings
 * (PortHandlerInitStruct). The services set the mode before the port is opened.
 */
public class PortControl_USBSerialCompatible extends PortControl {

	// Whether the endorsement is printed with the endorse font
	protected boolean m_bEndorseFontMode = false;

	public PortControl_USBSerialCompatible() {
		super();
	}

	/**
	 * Sets the USB-serial compatible mode. The port handler reads it at the next open, where a
	 * power-off device is taken as offline.
	 */
	public void setUSBSerialMode(boolean bCompatible) {
		if (m_objBasePortIO instanceof PortHandlerIO) {
			((PortHandlerIO) m_objBasePortIO).setUSBSerialMode(bCompatible);
		}
	}

	/**
	 * Keeps the endorse font setting of the service for this port.
	 */
	public void setEndorseFontMode(boolean bEndorseFont) {
		m_bEndorseFontMode = bEndorseFont;
	}
}
