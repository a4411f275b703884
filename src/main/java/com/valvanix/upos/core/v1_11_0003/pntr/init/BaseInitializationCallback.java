package com.valvanix.upos.core.v1_11_0003.pntr.init;

import jpos.JposException;

/**
 * Implemented by the code the initialization thread calls once for each new reset count.
 */
public interface BaseInitializationCallback {

	/**
	 * @param aCounter  Specifies the reset count that is passed to the printer driver when
	 * 	   			   this method is invoked.
	 * @throws JposException JPOS_E_FAILURE In the case of error from within this method or associated function.
	 */
	public void initialize(int aCounter) throws JposException;
}
