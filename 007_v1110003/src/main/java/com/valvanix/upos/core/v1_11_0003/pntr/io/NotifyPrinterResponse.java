package com.valvanix.upos.core.v1_11_0003.pntr.io;

/**
 * Receiver for printer response events.
 */
public interface NotifyPrinterResponse
{
	void NotifyPrinterResponse(PrinterResponseEvent printerRespEvent);
}
