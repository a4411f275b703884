package com.valvanix.upos.core.v1_11_0003.firm;

import java.util.EventListener;

/**
 * This interface is the listener for  EventObject. <br>
 */
public interface BaseFirmEventListener extends EventListener
{
	/**
	 * Called when a firmware progress event occurs.
	 */
	public void firmProgressEventOccurred(FirmProgressEvent e);
	
	/**
	 * Called when a firmware process end event occurs.
	 */
	public void firmProcessEndEventOccurred(FirmProcessEndEvent e);
	
	/**
	 * Called when a firmware process error event occurs.
	 */
	public void firmProcessErrorEventOccurred(FirmProcessErrorEvent e);
}
