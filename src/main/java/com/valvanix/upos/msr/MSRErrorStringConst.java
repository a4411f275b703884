package com.valvanix.upos.msr;

/** 
 * This interface defines the error strings of a Credit Card JavaPOS program.
 */
public interface MSRErrorStringConst {
	/** Error string when multiple swipe card. */
	final static public String ERROR_STR_CAN_NOT_MULTIPLE_SWIPE = "Can't multiple swipe";
}
