package com.valvanix.upos.core.v1_11_0003.firm;

import com.valvanix.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 * This interface has function that use firmware processing.
 */
public interface BaseFirmware
{
	/**
	 * Initialize the firmware processing.
	 */
	public boolean initializeFirmware(FirmwareInitStruct initStruct) throws IllegalParameterException, JposException;

	/**
	 * Finalize the firmware processing.
	 */
	public void finalizeFirmware();
	
	/**
	 * Compare the version of firmware.
	 */
	public int compareFirmware(String strFile) throws IllegalParameterException, JposException;
	
	/**
	 * Update the firmware.
	 */
	public void updateFirmware(String strFile) throws IllegalParameterException, JposException;	

	/**
	 * Suspended the recover from firmware processing.
	 */
	public void suspendRecoverFromFirmwareProcess();

	/**
	 * Check the recover from firmware processing is suspended or not.
	 */
	public boolean isSuspendRecoverFromFirmwareProcess();

}
