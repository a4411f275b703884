/*
 * Callback through which PrinterResponseAnalyzer delivers each response event to a registered
 * listener.
 */
package com.valvanix.upos.pntr.io;

public interface PrinterResponseListener
{
	public void notifyPrinterResponse(PrinterResponseEvent Event);
}
