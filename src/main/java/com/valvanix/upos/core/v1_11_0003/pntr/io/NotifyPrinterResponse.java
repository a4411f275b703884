/*
 * Declares a single callback that receives a PrinterResponseEvent.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import com.valvanix.upos.pntr.io.PrinterResponseEvent;

public interface NotifyPrinterResponse
{
	void NotifyPrinterResponse(PrinterResponseEvent printerRespEvent);
}
