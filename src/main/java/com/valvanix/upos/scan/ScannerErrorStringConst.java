/*
 * Holds the message text reported for a scanner read error.
 */
package com.valvanix.upos.scan;

public interface ScannerErrorStringConst
{
	public static final String ERROR_STR_CHECKHELTH = "Scanner Read Error";
}
