/*
 * Interface through which internal electronic journal components ask the service object for its
 * limits and settings: transmit type and timeout, buffer and processing sizes, and file size caps.
 * Through it they also fire JavaPOS events, update the common state, check printer conditions,
 * wait for and cancel error responses, and reach disk information.
 */
package com.valvanix.upos.core.v1_11_0003.ej;

import com.valvanix.upos.ej.io.DiskInformationNativeAccess;
import com.valvanix.upos.pntr.state.BaseConfirmState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;

import jpos.JposException;
import jpos.events.JposEvent;

// ===========================================================================
/**
 * 内部機能からサービスオブジェクトの要求を行うためのインターフェースです。
 */
//===========================================================================
public interface AccessToEJService
{
	public int getTransmitType();
	public long getTransmitTimeout();
	public int getOutputBufferSize();
	public int getMaxProcessingSize();
	public long getMaxFileSize();
	public long getMaxMarkerFileSize();
	public long getMaxQueryFileSize();
	/**
	 * Returns nothing, so its results can only be delivered through the four arrays the caller
	 * passes in.
	 */
	public void getHeaderVeriSpecifics(String[] a_strHeaderVeriFormat, String[] a_strHeaderVeriEJActivity,
										String[] a_strHeaderVeriDate, String[] a_strHeaderVeriTime);

	public void fireJposEvent(JposEvent a_objEvent, Object a_objDeviceService);
	public EJProperties getEJProperties();
	public void setBinaryWriteRunnerToQueue();
	public void setStatisticsPrintData(StatisticsPrintStruct a_PrintData);

	public void setSizeDummyDataToSend(int a_iSize);
	public void setCommonState(int a_iState);
	public boolean getSuspended() throws JposException;

	public void confirmCondition()  throws PrinterStateException, IllegalParameterException ;

	/**
	 * Converts rather than throws: the caller receives the JposException and decides whether to
	 * throw it.
	 */
	public JposException createUPOSException(PrinterStateException psex);

	public Object getEJEventSource();
	public void waitErrorEventResponse();
	public int getErrorResponse();
	public DiskInformationNativeAccess getDiskInfo();
	public void fireMediumStatusUpDateEvent(long a_lMediumFreeSpace);
	public String getCompatibleDevice();
	public void cancelError();

	public BaseConfirmState getConfirmStateCommon();
}
