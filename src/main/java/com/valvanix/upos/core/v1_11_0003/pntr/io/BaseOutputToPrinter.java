/*
 * Printer output interface: opened on a port control with service callbacks, given an exception
 * creator, then driven through outputToPrinter until closed.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.upos.pntr.BaseUPOSExceptionCreator;

import jpos.JposException;

public interface BaseOutputToPrinter{

	public void open(BasePortControl ps, BaseAccessToService service);
	/**
	 * Overload that also takes a response analyzer, the component that accepts listeners and a
	 * BaseOutputResponse for ID notifications.
	 */
	public void open(BasePortControl ps, BaseAccessToService service, BasePrinterResponseAnalyzer analyzer);

	public void setCreateExceptionClass(BaseUPOSExceptionCreator ex);
	/**
	 * Synchronous print used by AsyncThread. A thrown JposException becomes an ErrorEvent.
	 */
	public void outputToPrinter(OutputDataStruct data) throws JposException;

	public void close();
	public void deleteService();
	public void setIgnoreWaitForPrint(boolean b);
	public void setSupportedBufferClear(boolean b);
}
