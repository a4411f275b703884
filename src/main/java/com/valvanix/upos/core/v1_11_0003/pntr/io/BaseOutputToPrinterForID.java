/*
 * A printer output that sends by transmit ID: asyncOutputToPrinter sends without waiting,
 * waitPrinted waits on an ID, and getError returns the failure for the given stations.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import jpos.JposException;

public interface BaseOutputToPrinterForID extends BaseOutputToPrinter{
	public void setOutputResponse(BaseOutputResponse response);
	public BaseOutputResponse getOutputResponse();
	public boolean waitPrinted(int[] station, int transmitID, long timeout);
	public JposException getError(int[] station);
	public void asyncOutputToPrinter(OutputDataStruct data) throws JposException;
}
