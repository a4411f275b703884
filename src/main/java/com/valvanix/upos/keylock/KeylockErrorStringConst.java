package com.valvanix.upos.keylock;

/**
 * This class is the define of the error string.<br>
 */
public interface KeylockErrorStringConst {
	/**
	 * This value indicate error string of Sharedevice.  
	 */
	String ERROR_STR_SHARE_DEVICE = "This device service is shareable device";
	
	/**
	 * This value indicate error string of the GetKeyPosition.  
	 */
    String ERROR_STR_GET_KEY_POSITION = "Could not get key position.";
}
