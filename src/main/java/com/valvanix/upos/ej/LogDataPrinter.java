/*
 * Declares how journal output reaches a printer: ejOutputToPrinter sends an OutputDataStruct and
 * may throw JposException, while setters supply the EJ service, transaction queue and confirm
 * state.
 */
package com.valvanix.upos.ej;

import com.valvanix.upos.ej.io.TransactionDataQueue;
import com.valvanix.upos.pntr.io.OutputDataStruct;
import com.valvanix.upos.pntr.state.BaseConfirmState;

import jpos.JposException;

public interface LogDataPrinter
{
	public abstract void ejOutputToPrinter( OutputDataStruct outputdatastruct ) throws JposException;
	
	public abstract void setEJRelatedInstances( AccessToEJService accesstoejservice, TransactionDataQueue transactiondataqueue );
	
	public abstract void setConfirmState(BaseConfirmState confirmStateReference );
	
}
