package com.valvanix.upos.firm;

import jpos.JposException;

//--------------------------------------------------------------------------
// Interface definitions
//--------------------------------------------------------------------------
/**
 * It is an Interface the process that firmware updates with base is notified.
 * 
 *
 */
//--------------------------------------------------------------------------

public interface BaseNotifyFirmProcess {

	/**
	 * Each derivation class executes the  processing specific to the printer
	 *  type with firmware update start.
	 *  
	 * @throws JposException Initialization error by printer does not exist etc
	 */
	public void processStartOfFirm() throws JposException;

	/**
	 * Each derivation class executes the  processing specific to the printer
	 *  type with firmware update end.
	 *  
	 * @throws JposException There is a condition that firmware update error had 
	 * occurred / is with change 
	 */
	public void processEndOfFirm() throws JposException;
	
	/**
	 * Each derivation class executes the state check specific to the printer 
	 * type before firmware update.
	 * 
	 * @throws JposException There is a condition that firmware update error had 
	 * occurred / it is with change
	 */
	public void checkDeviceCondition() throws JposException;

	/**
	 * Base acquires the peripheral equipment connection port name and hands it
	 *  over externally. 
	 * 
	 * @return peripheral equipment connection port name
	 */
	public String getConnectedPortName() throws JposException;
}
