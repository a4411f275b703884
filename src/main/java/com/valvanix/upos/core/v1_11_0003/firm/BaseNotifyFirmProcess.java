package com.valvanix.upos.core.v1_11_0003.firm;

import jpos.JposException;

/**
 * This interface processes of firmware. <br>
 */
public interface BaseNotifyFirmProcess
{
	/**
	 * Notify the process start of rewrite firmware.
	 */
	public void processStartOfFirm() throws JposException;

	/**
	 * Notify the process end of rewrite firmware.
	 */
	public void processEndOfFirm() throws JposException;
	
	/**
	 * Check the device condition.
	 */
	public void checkDeviceCondition() throws JposException;
	
	/**
	 * Get a port name.
	 */
	public String getConnectedPortName() throws JposException;

}
