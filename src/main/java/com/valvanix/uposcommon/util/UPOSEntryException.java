package com.valvanix.uposcommon.util;

/**
 * Occurs when a value cannot be read from the UPOS entry:
 * the key is not in the entry, or its value does not have the asked type.
 */
public class UPOSEntryException extends Exception {

	/**
	 * Initializes.
	 *
	 * @param sMessage message
	 */
	public UPOSEntryException(String sMessage) {
		super(sMessage);
	}
}
