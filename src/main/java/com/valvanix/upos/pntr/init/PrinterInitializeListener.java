/*
 * Receives notifyInitComplete with a PrinterInitializeEvent that holds the reset count.
 */
package com.valvanix.upos.pntr.init;

public interface PrinterInitializeListener {

    public abstract void notifyInitComplete(PrinterInitializeEvent oEvent);
}
