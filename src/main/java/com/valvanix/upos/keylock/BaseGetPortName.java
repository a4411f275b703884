package com.valvanix.upos.keylock;

/**
 * This is the interface class of get port name.<br>
 */
public interface BaseGetPortName {
	
	/**
	 * This method obtains port information.<br>
	 * @return 	port name
	 */
	public String getComPortName();
}
