/*
 * Contract for sending electronic journal output to a printer, with setters that hand an
 * implementation the service access, transaction data queue and confirm state.
 */
package com.valvanix.upos.core.v1_11_0003.ej;

import com.valvanix.upos.ej.io.TransactionDataQueue;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.pntr.state.BaseConfirmState;

import jpos.JposException;

public interface LogDataPrinter
{
	void ejOutputToPrinter(OutputDataStruct a_oEJOutput) throws JposException;
	void setEJRelatedInstances(AccessToEJService a_objService, TransactionDataQueue a_objTransDataQueue);
	void setConfirmState(BaseConfirmState a_objState);
}
