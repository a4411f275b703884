package com.valvanix.upos.firm;

import com.valvanix.uposcommon.IllegalParameterException;

import jpos.JposException;

//--------------------------------------------------------------------------
// Class definitions
//--------------------------------------------------------------------------
/**
 * It is an interface that groups firmware update processing
 *  in common.
 * 
 */
//--------------------------------------------------------------------------
public interface BaseFirmware {
	/**
	 * It is a processing to initialize firmware processing.
	 * 
	 * @param initStruct parameters necessary for firmware processing
	 * @return initialization results true is successful
	 */
	public boolean initializeFirmware( FirmwareInitStruct initStruct )
		throws IllegalParameterException, JposException;
	
	/**
	 * It is a processing to finalize firmware processing.
	 * @see #initializeFirmware
	 */
	public void finalizeFirmware();

	/**
	 * It is a processing that compare that version specified version file
	 *  and the same firmware in equipment. 
	 * 
	 * @param compFileName file name that compare firmware  
	 * @return result of comparison generally return FIRM_RESULT_* constants 
	 */
	public int compareFirmware( String compFileName )
		throws IllegalParameterException, JposException;
	
	/**
	 * It is a processing that rewrite firmware of equipment in specified file.
	 * 
	 * @param updateFileName file names that rewrite firmware
	 */
	public void updateFirmware( String updateFileName )
		throws IllegalParameterException, JposException;

	/**
	 * It suspends the recovery from a failed firmware update.
	 * 
	 * @see #updateFirmware
	 */
	public void suspendRecoverFromFirmwareProcess();

	/**
	 * It confirms whether the recovery from firmware processing is suspended.
	 * 
	 * @return true : recovery processing is suspended
	 */
	public boolean isSuspendRecoverFromFirmwareProcess();
	
}
