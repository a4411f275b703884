package com.valvanix.upos.core.v1_11_0003.pntr.state;

/**
 * A printer state class that can run in USB-serial compatible mode (written from its one
 * implementor, PrinterState_USBSerialCompatible).
 */
public interface BaseState_USBSerialCompatible {
	/**
	 * Sets whether the state class works for a printer connected through USB-serial.
	 */
	abstract void setUsbSerialMode(boolean bMode);
}
