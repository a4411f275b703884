package com.valvanix.upos.ej;

import com.valvanix.upos.ej.io.DiskInformationNativeAccess;
import com.valvanix.upos.pntr.state.PrinterStateException;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;

import jpos.JposException;
import jpos.events.JposEvent;

/**
 * Contract the EJ side uses to reach its owning service: size limits for transfers and files,
 * event firing, queue control, condition checks and disk information.
 */
public interface AccessToEJService
{
	public abstract int getTransmitType();

	public abstract long getTransmitTimeout();

	public abstract int getOutputBufferSize();

	public abstract int getMaxProcessingSize();

	/**
	 * The three file size limits are long, while the buffer and processing sizes above are int.
	 */
	public abstract long getMaxFileSize();

	public abstract long getMaxMarkerFileSize();

	public abstract long getMaxQueryFileSize();

	public abstract void getHeaderVeriSpecifics( String[] as, String[] as1, String[] as2, String[] as3 );

	public abstract void fireJposEvent( JposEvent jposevent, Object obj );

	public abstract EJProperties getEJProperties();

	public abstract void setBinaryWriteRunnerToQueue();

	public abstract void setStatisticsPrintData( StatisticsPrintStruct statisticsprintstruct );

	public abstract void setSizeDummyDataToSend( int i );

	public abstract void setCommonState( int i );

	/**
	 * Check to see if it is allowed to write to the data queue.
	 */
	public abstract boolean getSuspended() throws JposException;

	/**
	 * Checks the current conditions. Only to be used when no data will be
	 * written to the queue.
	 * 
	 * @throws PrinterStateException
	 * @throws IllegalParameterException
	 */
	public abstract void confirmCondition() throws PrinterStateException, IllegalParameterException;

	/** Converts the given exception into a JposException */
	public abstract JposException createUPOSException( PrinterStateException ejexception );

	public abstract Object getEJEventSource();

	/**
	 * Returns nothing; the outcome is read separately through getErrorResponse.
	 */
	public abstract void waitErrorEventResponse();

	public abstract int getErrorResponse();

	public abstract DiskInformationNativeAccess getDiskInfo();

	public abstract void fireMediumStatusUpDateEvent( long l );

} // public interface AccessToEJService
