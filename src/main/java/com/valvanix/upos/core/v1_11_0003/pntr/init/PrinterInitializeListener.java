package com.valvanix.upos.core.v1_11_0003.pntr.init;

/**
 * Interface for initialization completion response
 */
public interface PrinterInitializeListener {
	/**
	 * Called with the event that carries the reset count of the finished initialization.
	 */
	public void notifyInitComplete(PrinterInitializeEvent aEvent);
}
