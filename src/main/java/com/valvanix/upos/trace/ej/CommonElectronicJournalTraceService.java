package com.valvanix.upos.trace.ej;

import com.valvanix.upos.trace.CommonTraceServiceHelper;
import com.valvanix.uposcommon.util.UPOSEntry;

import jpos.BaseControl;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.ElectronicJournalService111;
import jpos.services.EventCallbacks;

/**
 * The common part of service class of ElectronicJournal that supports the trace function.
 */
public class CommonElectronicJournalTraceService implements EventCallbacks, ElectronicJournalService111  
{
	/**
	 * Every service call made on this object is forwarded to this inner instance. The wrapper adds
	 * trace records around each call and never alters arguments or results.
	 */
	protected ElectronicJournalService111 m_objInnerService = null;
	protected CommonTraceServiceHelper m_objHelper = null;
	
	protected String m_strDeviceCategory = null;
	protected String m_strDeviceName = null;

	/**
	 * This counter is shared by every instance in the process, so call indices are unique across
	 * all traced devices, not per device. It is read and written only under g_objCountLock.
	 */
	protected static long g_lCallIndex = 0;

	/**
	 * A dedicated lock object, so the static counter is guarded independently of any instance's
	 * monitor.
	 */
	protected static Object g_objCountLock = null;

	static
	{
		// Created once when the class loads, before any instance can ask for an index.
		g_objCountLock = new Object();
	}
	
	/**
	 * These are the application's callbacks, set by open. Until then they are null, and the fire
	 * methods trace events without delivering them.
	 */
	protected EventCallbacks m_event = null;

	/**
	 * Constructor.<br/>
	 * Initializes data member.<br/>
	 * Dynamically creates an instance of internal service object.<br/>
	 * 
	 * @param objInnerService A class name of ElectronicJournalService to dynamically create an instance.
	 */
	public CommonElectronicJournalTraceService(String objInnerService)
	{		
		// The helper must exist before the inner service, because it performs the creation.
		m_objHelper = new CommonTraceServiceHelper();		
		m_strDeviceCategory = "ElectronicJournal";
		// The created object must implement ElectronicJournalService111, otherwise the cast throws
		// ClassCastException out of the constructor. If the result is null, each delegated call
		// later fails with NullPointerException, which the catch blocks report as JPOS_E_FAILURE.
		m_objInnerService = (ElectronicJournalService111)m_objHelper.createServiceInstance(objInnerService);
		// This empty name is what open passes to initializeDeviceInformation; nothing in this
		// class assigns another value.
		m_strDeviceName = "";
	}

	/**
	 * Release all of inner objects.
	 */
	public void finalize()
	{
		// This only drops references. The inner service is neither closed nor deleted here, and
		// the trace is not ended.
		m_objInnerService = null;
		m_objHelper = null;		
	}

	/**
	 * Returns the index to identify the method call in the trace.<br/>
	 * Returns 0 if the trace mode is off.<br/>
	 * 
	 * @return Identifier
	 */
	protected long getCallIndex()
	{
		// 0 marks an untraced call. While tracing is off, every call gets 0 and the shared counter
		// does not advance.
		long lRet = 0;

		if (m_objHelper.isTraceMode() == true)
		{
			lRet = getCallIndexCount();
		}
		
		return lRet;
	}

	/**
	 * Increments the shared call counter and returns its new value.
	 * 
	 * @return Identifier
	 */
	protected static long getCallIndexCount()
	{
		long lRet = 0;

		// The increment and the read happen under one lock, so no two threads ever receive the
		// same index. With the counter at 41, two concurrent callers get 42 and 43 in some order.
		synchronized(g_objCountLock)
		{
			g_lCallIndex++;
			lRet = g_lCallIndex;
		}
		return lRet;
	}
	
	/**
	 * This method outputs the DataEvent to the trace.<br/>
	 * And call DataEvent of callback destination of ElectronicJournalService.<br/>
	 * 
	 * @param objEvent Event information
	 */
	public void fireDataEvent(DataEvent objEvent)
	{
		// The index is taken once, so the start and end records of this event carry the same
		// number and can be paired in the trace.
		long lCallIndex = getCallIndex();
		
		// The order is start record, delivery, end record, so the span between the two records
		// covers the time spent in the application's handler.
		m_objHelper.fireEvent(lCallIndex, "DataEvent", objEvent);
		
		// Before open, or when open was given null callbacks, the event is traced but not
		// delivered.
		if (m_event != null)
		{
			// There is no try block here. An exception from the application's handler propagates
			// to the caller of this method, and the end record below is not written.
			m_event.fireDataEvent(objEvent);
		}
				
		m_objHelper.endEvent(lCallIndex, "DataEvent", objEvent);
	}
	
	/**
	 * This method outputs the DirectIOEvent to the trace.<br/>
	 * And call DirectIOEvent of callback destination of ElectronicJournalService.<br/>
	 * 
	 * @param objEvent Event information
	 */
	public void fireDirectIOEvent(DirectIOEvent objEvent)
	{
		// Same order as fireDataEvent: start record, delivery if callbacks are set, then the end
		// record under the same index.
		long lCallIndex = getCallIndex();
		
		m_objHelper.fireEvent(lCallIndex, "DirectIOEvent", objEvent);
		
		if (m_event != null)
		{
			// An exception from the handler skips the end record, as in fireDataEvent.
			m_event.fireDirectIOEvent(objEvent);
		}
		
		m_objHelper.endEvent(lCallIndex, "DirectIOEvent", objEvent);
	}
	
	/**
	 * This method outputs the ErrorEvent to the trace.<br/>
	 * And call ErrorEvent of callback destination of ElectronicJournalService.<br/>
	 * 
	 * @param objEvent Event information
	 */
	public void fireErrorEvent(ErrorEvent objEvent)
	{
		// This uses the same start, deliver, end sequence; the event object itself is passed to
		// both records.
		long lCallIndex = getCallIndex();
		
		m_objHelper.fireEvent(lCallIndex, "ErrorEvent", objEvent);
		
		if (m_event != null)
		{
			m_event.fireErrorEvent(objEvent);
		}
		
		m_objHelper.endEvent(lCallIndex, "ErrorEvent", objEvent);
	}

	/**
	 * This method outputs the OutputCompleteEvent to the trace.<br/>
	 * And call OutputCompleteEvent of callback destination of ElectronicJournalService.<br/>
	 * 
	 * @param objEvent Event information
	 */
	public void fireOutputCompleteEvent(OutputCompleteEvent objEvent)
	{
		// Start and end records share one index, so interleaved events from other threads can
		// still be paired.
		long lCallIndex = getCallIndex();
		
		m_objHelper.fireEvent(lCallIndex, "OutputCompleteEvent", objEvent);
		
		if (m_event != null)
		{
			m_event.fireOutputCompleteEvent(objEvent);
		}
		
		m_objHelper.endEvent(lCallIndex, "OutputCompleteEvent", objEvent);
	}
	
	/**
	 * This method outputs the StatusUpdateEvent to the trace.<br/>
	 * And call StatusUpdateEvent of callback destination of ElectronicJournalService.<br/>
	 * 
	 * @param objEvent Event information
	 */
	public void fireStatusUpdateEvent(StatusUpdateEvent objEvent)
	{
		// Traced and forwarded like the other events; when m_event is null only the two trace
		// records are written.
		long lCallIndex = getCallIndex();
		
		m_objHelper.fireEvent(lCallIndex, "StatusUpdateEvent", objEvent);
		
		if (m_event != null)
		{
			m_event.fireStatusUpdateEvent(objEvent);
		}

		m_objHelper.endEvent(lCallIndex, "StatusUpdateEvent", objEvent);
	}

	/**
	 * Delegates the getEventSource function.
	 * 
	 * @return Event source
	 */
	public BaseControl getEventSource() 
	{
		// This call is not traced. It needs open to have stored the callbacks; before that m_event
		// is null and this throws NullPointerException.
		return m_event.getEventSource();
	}

	/**
	 * Delegates an addMarker function to the inner service so that writes logs to the service class.
	 * 
	 * @param marker     Marker string
	 * @throws JposException
	 */
	public void addMarker(String marker) throws JposException 
	{
		// This pattern is shared by every delegated method. The start record is written before the
		// inner call, so a call that hangs or fails still shows in the trace under this index.
		long lCallIndex = getCallIndex();
		
		try
		{
			// If writing the start record throws, the inner service is not called and the caller
			// receives JPOS_E_FAILURE.
			m_objHelper.callMethod(lCallIndex, "addMarker", new Object[]{marker});

			m_objInnerService.addMarker(marker);
			
			// This is reached only when the inner call returns normally. An exception from this
			// record is also caught below, so an inner call that has completed can still reach the
			// caller as JPOS_E_FAILURE.
			m_objHelper.callEndMethod(lCallIndex, "addMarker", new Object[]{marker});
		}
		catch(jpos.JposException JE)
		{
			// A JposException is logged and rethrown as the same object, so its error code and
			// extended code reach the caller unchanged.
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			// Any other exception, including runtime exceptions from the helper, is logged and
			// wrapped as JPOS_E_FAILURE with extended code 0, an empty message and the original as
			// cause.
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an cancelPrintContent function to the inner service so that writes logs to the service class.
	 * 
	 * @throws JposException
	 */
	public void cancelPrintContent() throws JposException 
	{
		// With no arguments, null is passed as the argument list to both the start and the end
		// record.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "cancelPrintContent", null);

			m_objInnerService.cancelPrintContent();
			
			m_objHelper.callEndMethod(lCallIndex, "cancelPrintContent", null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		} 
	}

	/**
	 * Delegates an cancelQueryContent function to the inner service so that writes logs to the service class.
	 * 
	 * @throws JposException
	 */
	public void cancelQueryContent() throws JposException 
	{
		// Traced and wrapped exactly like cancelPrintContent; only the method name in the records
		// differs.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "cancelQueryContent", null);

			m_objInnerService.cancelQueryContent();
			
			m_objHelper.callEndMethod(lCallIndex, "cancelQueryContent", null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		} 
	}

	/**
	 * Delegates an clearInput function to the inner service so that writes logs to the service class.
	 * 
	 * @throws JposException
	 */
	public void clearInput() throws JposException 
	{
		// No arguments, so null goes to both records; failures are rethrown or wrapped as in
		// addMarker.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "clearInput", null);

			m_objInnerService.clearInput();
			
			m_objHelper.callEndMethod(lCallIndex, "clearInput", null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}		
	}

	/**
	 * Delegates an clearOutput function to the inner service so that writes logs to the service class.
	 * 
	 * @throws JposException
	 */
	public void clearOutput() throws JposException 
	{
		// Same handling as clearInput: start record, inner call, end record only on success.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "clearOutput", null);

			m_objInnerService.clearOutput();
			
			m_objHelper.callEndMethod(lCallIndex, "clearOutput", null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		} 		
	}

	/**
	 * Delegates an compareFirmwareVersion function to the inner service so that writes logs to the service class.
	 * 
	 * @param firmwareFileName
	 * @param result
	 * @throws JposException
	 */
	public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException 
	{
		// The same result array is passed to the end record after the inner call, so callEndMethod
		// sees any value the inner service stored in it.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "compareFirmwareVersion", new Object[]{firmwareFileName, result});

			m_objInnerService.compareFirmwareVersion(firmwareFileName, result);
			
			m_objHelper.callEndMethod(lCallIndex, "compareFirmwareVersion", new Object[]{firmwareFileName, result});			
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an eraseMedium function to the inner service so that writes logs to the service class.
	 * 
	 * @throws JposException
	 */
	public void eraseMedium() throws JposException 
	{
		// No arguments; a failure from the inner service leaves only the start and exception
		// records in the trace.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "eraseMedium", null);

			m_objInnerService.eraseMedium();
			
			m_objHelper.callEndMethod(lCallIndex, "eraseMedium", null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		} 		
	}

	/**
	 * Delegates an getAsyncMode function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
 	public boolean getAsyncMode() throws JposException 
 	{
		// Property reads use callGetProperty and returnFunction instead of callMethod and
		// callEndMethod. Getters pass true and the value's text; setters pass false and null.
		long	lCallIndex	= getCallIndex();	
		// This initial value is never returned, since every failure path throws.
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getAsyncMode");

			bResult = m_objInnerService.getAsyncMode();

			// The boolean is logged as the text "true" or "false".
			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getAsyncMode", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
 	}

 	/**
 	 * Delegates an getAutoDisable function to the inner service so that writes logs to the service class.
 	 * 
 	 * @return boolean
 	 * @throws JposException
 	 */
	public boolean getAutoDisable() throws JposException 
	{
		// Boolean read, logged as "true" or "false"; the default false is never returned on
		// failure.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getAutoDisable");

			bResult = m_objInnerService.getAutoDisable();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getAutoDisable", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapAddMarker function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapAddMarker() throws JposException 
	{
		// Same getter pattern as getAsyncMode; returnFunction receives the value as text.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapAddMarker");

			bResult = m_objInnerService.getCapAddMarker();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapAddMarker", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapCompareFirmwareVersion function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapCompareFirmwareVersion() throws JposException 
	{
		// A capability read with the boolean result logged as text; a JposException passes through
		// unchanged.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapCompareFirmwareVersion");

			bResult = m_objInnerService.getCapCompareFirmwareVersion();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapCompareFirmwareVersion", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapErasableMedium function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapErasableMedium() throws JposException 
	{
		// Boolean read traced with returnFunction; runtime failures become JPOS_E_FAILURE.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapErasableMedium");

			bResult = m_objInnerService.getCapErasableMedium();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapErasableMedium", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapInitializeMedium function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapInitializeMedium() throws JposException 
	{
		// Getter pattern as in getAsyncMode, with the value logged as "true" or "false".
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapInitializeMedium");

			bResult = m_objInnerService.getCapInitializeMedium();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapInitializeMedium", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapMediumIsAvailable function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapMediumIsAvailable() throws JposException 
	{
		// The boolean result is logged before it is returned; nothing is logged with
		// returnFunction on failure.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapMediumIsAvailable");

			bResult = m_objInnerService.getCapMediumIsAvailable();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapMediumIsAvailable", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapPowerReporting function to the inner service so that writes logs to the service class.
	 * 
	 * @return int
	 * @throws JposException
	 */
	public int getCapPowerReporting() throws JposException 
	{
		// Int property, logged in decimal by String.valueOf; the value 1 is logged as "1".
		long	lCallIndex	= getCallIndex();	
		int		nResult		= 0;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapPowerReporting");

			nResult = m_objInnerService.getCapPowerReporting();

			String strStack = String.valueOf(nResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapPowerReporting", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return nResult;
	}

	/**
	 * Delegates an getCapPrintContent function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapPrintContent() throws JposException 
	{
		// Boolean capability read; same trace and exception handling as getAsyncMode.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapPrintContent");

			bResult = m_objInnerService.getCapPrintContent();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapPrintContent", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapPrintContentFile function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapPrintContentFile() throws JposException 
	{
		// Boolean result logged as text, then returned unchanged.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapPrintContentFile");

			bResult = m_objInnerService.getCapPrintContentFile();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapPrintContentFile", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapRetrieveCurrentMarker function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapRetrieveCurrentMarker() throws JposException 
	{
		// Same getter pattern; a JposException reaches the caller unchanged after the exception
		// record.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapRetrieveCurrentMarker");

			bResult = m_objInnerService.getCapRetrieveCurrentMarker();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapRetrieveCurrentMarker", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapRetrieveMarker function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapRetrieveMarker() throws JposException 
	{
		// Boolean read traced through callGetProperty and returnFunction.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapRetrieveMarker");

			bResult = m_objInnerService.getCapRetrieveMarker();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapRetrieveMarker", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapRetrieveMarkerByDateTime function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapRetrieveMarkerByDateTime() throws JposException 
	{
		// Same getter pattern as getAsyncMode.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapRetrieveMarkerByDateTime");

			bResult = m_objInnerService.getCapRetrieveMarkerByDateTime();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapRetrieveMarkerByDateTime", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapRetrieveMarkersDateTime function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapRetrieveMarkersDateTime() throws JposException 
	{
		// Boolean capability read; the result is logged as "true" or "false".
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapRetrieveMarkersDateTime");

			bResult = m_objInnerService.getCapRetrieveMarkersDateTime();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapRetrieveMarkersDateTime", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapStation function to the inner service so that writes logs to the service class.
	 * 
	 * @return int
	 * @throws JposException
	 */
	public int getCapStation() throws JposException 
	{
		// Int result logged in decimal; a negative value keeps its sign, so -1 is logged as "-1".
		long	lCallIndex	= getCallIndex();	
		int		nResult		= 0;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapStation");

			nResult = m_objInnerService.getCapStation();

			String strStack = String.valueOf(nResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapStation", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return nResult;
	}

	/**
	 * Delegates an getCapStatisticsReporting function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapStatisticsReporting() throws JposException 
	{
		// Boolean read, traced and wrapped as in getAsyncMode.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapStatisticsReporting");

			bResult = m_objInnerService.getCapStatisticsReporting();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapStatisticsReporting", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapStorageEnabled function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapStorageEnabled() throws JposException 
	{
		// Same getter pattern; runtime failures surface as JPOS_E_FAILURE with the cause attached.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapStorageEnabled");

			bResult = m_objInnerService.getCapStorageEnabled();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapStorageEnabled", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapSuspendPrintContent function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapSuspendPrintContent() throws JposException 
	{
		// Boolean capability read with the value logged as text.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapSuspendPrintContent");

			bResult = m_objInnerService.getCapSuspendPrintContent();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapSuspendPrintContent", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapSuspendQueryContent function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapSuspendQueryContent() throws JposException 
	{
		// Same getter pattern as getAsyncMode.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapSuspendQueryContent");

			bResult = m_objInnerService.getCapSuspendQueryContent();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapSuspendQueryContent", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapUpdateFirmware function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapUpdateFirmware() throws JposException 
	{
		// Boolean read; nothing is logged with returnFunction when the inner call throws.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapUpdateFirmware");

			bResult = m_objInnerService.getCapUpdateFirmware();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapUpdateFirmware", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapUpdateStatistics function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapUpdateStatistics() throws JposException 
	{
		// Same getter pattern; the value is logged as "true" or "false".
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapUpdateStatistics");

			bResult = m_objInnerService.getCapUpdateStatistics();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapUpdateStatistics", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getCapWaterMark function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getCapWaterMark() throws JposException 
	{
		// Boolean capability read traced like getAsyncMode.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCapWaterMark");

			bResult = m_objInnerService.getCapWaterMark();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getCapWaterMark", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getDataCount function to the inner service so that writes logs to the service class.
	 * 
	 * @return int
	 * @throws JposException
	 */
	public int getDataCount() throws JposException 
	{
		// The int count is logged in decimal, so 0 is logged as "0".
		long	lCallIndex	= getCallIndex();	
		int		nResult		= 0;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getDataCount");

			nResult = m_objInnerService.getDataCount();

			String strStack = String.valueOf(nResult);
			
			m_objHelper.returnFunction(lCallIndex, "getDataCount", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return nResult;
	}

	/**
	 * Delegates an getDataEventEnabled function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getDataEventEnabled() throws JposException 
	{
		// Boolean property read, logged as text before being returned.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getDataEventEnabled");

			bResult = m_objInnerService.getDataEventEnabled();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getDataEventEnabled", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getFlagWhenIdle function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getFlagWhenIdle() throws JposException 
	{
		// Same getter pattern as getAsyncMode.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getFlagWhenIdle");

			bResult = m_objInnerService.getFlagWhenIdle();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getFlagWhenIdle", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getMediumFreeSpace function to the inner service so that writes logs to the service class.
	 * 
	 * @return long
	 * @throws JposException
	 */
	public long getMediumFreeSpace() throws JposException 
	{
		// The long result is logged with String.valueOf(long) and is not narrowed to int, so
		// 5000000000 is logged as "5000000000".
		long	lCallIndex	= getCallIndex();	
		long	lResult		= 0;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getMediumFreeSpace");

			lResult = m_objInnerService.getMediumFreeSpace();

			String strStack = String.valueOf(lResult);
			
			m_objHelper.returnFunction(lCallIndex, "getMediumFreeSpace", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return lResult;
	}

	/**
	 * Delegates an getMediumID function to the inner service so that writes logs to the service class.
	 * 
	 * @return String
	 * @throws JposException
	 */
	public String getMediumID() throws JposException 
	{
		// The String result goes to returnFunction without conversion, so a null result is passed
		// to the trace as null and returned as null.
		long	lCallIndex	= getCallIndex();	
		String	strResult	= "";
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getMediumID");

			strResult = m_objInnerService.getMediumID();

			m_objHelper.returnFunction(lCallIndex, "getMediumID", true, strResult);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return strResult;
	}

	/**
	 * Delegates an getMediumIsAvailable function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getMediumIsAvailable() throws JposException 
	{
		// Boolean read, logged as "true" or "false".
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getMediumIsAvailable");

			bResult = m_objInnerService.getMediumIsAvailable();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getMediumIsAvailable", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getMediumSize function to the inner service so that writes logs to the service class.
	 * 
	 * @return long
	 * @throws JposException
	 */
	public long getMediumSize() throws JposException 
	{
		// Long result, logged in full decimal like getMediumFreeSpace.
		long	lCallIndex	= getCallIndex();	
		long	lResult		= 0L;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getMediumSize");

			lResult = m_objInnerService.getMediumSize();

			String strStack = String.valueOf(lResult);
			
			m_objHelper.returnFunction(lCallIndex, "getMediumSize", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return lResult;
	}

	/**
	 * Delegates an getOutputID function to the inner service so that writes logs to the service class.
	 * 
	 * @return int
	 * @throws JposException
	 */
	public int getOutputID() throws JposException 
	{
		// Int result logged in decimal.
		long	lCallIndex	= getCallIndex();	
		int		nResult		= 0;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getOutputID");

			nResult = m_objInnerService.getOutputID();

			String strStack = String.valueOf(nResult);
			
			m_objHelper.returnFunction(lCallIndex, "getOutputID", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return nResult;
	}

	/**
	 * Delegates an getPowerNotify function to the inner service so that writes logs to the service class.
	 * 
	 * @return int
	 * @throws JposException
	 */
	public int getPowerNotify() throws JposException 
	{
		// Int property read; the value is logged as its decimal text.
		long	lCallIndex	= getCallIndex();	
		int		nResult		= 0;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getPowerNotify");

			nResult = m_objInnerService.getPowerNotify();

			String strStack = String.valueOf(nResult);
			
			m_objHelper.returnFunction(lCallIndex, "getPowerNotify", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return nResult;
	}

	/**
	 * Delegates an getPowerState function to the inner service so that writes logs to the service class.
	 * 
	 * @return int
	 * @throws JposException
	 */
	public int getPowerState() throws JposException 
	{
		// Int property read, traced like getPowerNotify.
		long	lCallIndex	= getCallIndex();	
		int		nResult		= 0;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getPowerState");

			nResult = m_objInnerService.getPowerState();

			String strStack = String.valueOf(nResult);
			
			m_objHelper.returnFunction(lCallIndex, "getPowerState", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return nResult;
	}

	/**
	 * Delegates an getStation function to the inner service so that writes logs to the service class.
	 * 
	 * @return int
	 * @throws JposException
	 */
	public int getStation() throws JposException 
	{
		// Int result logged in decimal, then returned unchanged.
		long	lCallIndex	= getCallIndex();	
		int		nResult		= 0;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getStation");

			nResult = m_objInnerService.getStation();

			String strStack = String.valueOf(nResult);
			
			m_objHelper.returnFunction(lCallIndex, "getStation", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return nResult;
	}

	/**
	 * Delegates an getStorageEnabled function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getStorageEnabled() throws JposException 
	{
		// Boolean read traced through callGetProperty and returnFunction.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getStorageEnabled");

			bResult = m_objInnerService.getStorageEnabled();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getStorageEnabled", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getSuspended function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getSuspended() throws JposException 
	{
		// Same getter pattern as getAsyncMode.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getSuspended");

			bResult = m_objInnerService.getSuspended();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getSuspended", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getWaterMark function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getWaterMark() throws JposException 
	{
		// Boolean read, logged as "true" or "false".
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getWaterMark");

			bResult = m_objInnerService.getWaterMark();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getWaterMark", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an initializeMedium function to the inner service so that writes logs to the service class.
	 * 
	 * @param medium
	 * @throws JposException
	 */
	public void initializeMedium(String medium) throws JposException 
	{
		// The single String argument is logged as given, including null, in both the start and the
		// end record.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "initializeMedium", new Object[]{medium});

			m_objInnerService.initializeMedium(medium);
			
			m_objHelper.callEndMethod(lCallIndex, "initializeMedium", new Object[]{medium});
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}				
	}

	/**
	 * Delegates an printContent function to the inner service so that writes logs to the service class.
	 * 
	 * @param txtData
	 * @param station
	 * @throws JposException
	 */
	public void printContent(String txtData, String station) throws JposException 
	{
		// Both String arguments are logged in parameter order before and after the inner call.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "printContent", new Object[]{txtData, station});

			m_objInnerService.printContent(txtData, station);
			
			m_objHelper.callEndMethod(lCallIndex, "printContent", new Object[]{txtData, station});
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}		
	}

	/**
	 * Delegates an printContentFile function to the inner service so that writes logs to the service class.
	 * 
	 * @param txtFilename
	 * @throws JposException
	 */
	public void printContentFile(String txtFilename) throws JposException 
	{
		// The file name is logged as given; a failure in the inner service leaves only the start
		// and exception records.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "printContentFile", new Object[]{txtFilename});

			m_objInnerService.printContentFile(txtFilename);
			
			m_objHelper.callEndMethod(lCallIndex, "printContentFile", new Object[]{txtFilename});
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an queryContent function to the inner service so that writes logs to the service class.
	 * 
	 * @param startDateTime
	 * @param endDateTime
	 * @param txtFilename
	 * @throws JposException
	 */
	public void queryContent(String startDateTime, String endDateTime, String txtFilename) throws JposException 
	{
		// The three String arguments are logged in parameter order, start time first.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "queryContent", new Object[]{startDateTime, endDateTime, txtFilename});

			m_objInnerService.queryContent(startDateTime, endDateTime, txtFilename);
			
			m_objHelper.callEndMethod(lCallIndex, "queryContent", new Object[]{startDateTime, endDateTime, txtFilename});
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an resetStatistics function to the inner service so that writes logs to the service class.
	 * 
	 * @param statisticBuffer
	 * @throws JposException
	 */
	public void resetStatistics(String statisticBuffer) throws JposException 
	{
		// The buffer String is logged as given before and after the inner call.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "resetStatistics", new Object[]{statisticBuffer});

			m_objInnerService.resetStatistics(statisticBuffer);
			
			m_objHelper.callEndMethod(lCallIndex, "resetStatistics", new Object[]{statisticBuffer});
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}		
	}

	/**
	 * Delegates an resumePrintContent function to the inner service so that writes logs to the service class.
	 * 
	 * @throws JposException
	 */
	public void resumePrintContent() throws JposException 
	{
		// With no arguments, null goes to both records.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "resumePrintContent", null);

			m_objInnerService.resumePrintContent();
			
			m_objHelper.callEndMethod(lCallIndex, "resumePrintContent", null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an resumeQueryContent function to the inner service so that writes logs to the service class.
	 * 
	 * @throws JposException
	 */
	public void resumeQueryContent() throws JposException 
	{
		// Traced exactly like resumePrintContent apart from the method name.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "resumeQueryContent", null);

			m_objInnerService.resumeQueryContent();
			
			m_objHelper.callEndMethod(lCallIndex, "resumeQueryContent", null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}	
	}

	/**
	 * Delegates an retrieveCurrentMarker function to the inner service so that writes logs to the service class.
	 * 
	 * @param timeout
	 * @param marker
	 * @throws JposException
	 */
	public void retrieveCurrentMarker(int timeout, String[] marker) throws JposException 
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// The timeout is logged as decimal text. The marker array goes in by reference, so the
			// end record sees what the inner service stored in it.
			m_objHelper.callMethod(lCallIndex, "retrieveCurrentMarker", new Object[]{String.valueOf(timeout), marker});

			m_objInnerService.retrieveCurrentMarker(timeout, marker);
			
			m_objHelper.callEndMethod(lCallIndex, "retrieveCurrentMarker", new Object[]{String.valueOf(timeout), marker});
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an retrieveMarker function to the inner service so that writes logs to the service class.
	 * 
	 * @param beforeLines
	 * @param afterLines
	 * @param timeout
	 * @param markerInfo
	 * @throws JposException
	 */
	public void retrieveMarker(int beforeLines, int afterLines, int timeout, String[] markerInfo) throws JposException 
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// The three int arguments become decimal strings in parameter order, so 2, 3 and 1000
			// become "2", "3" and "1000". markerInfo is passed by reference to both records.
			m_objHelper.callMethod(lCallIndex, "retrieveMarker", new Object[]{String.valueOf(beforeLines), String.valueOf(afterLines), 
																			  String.valueOf(timeout), markerInfo});

			m_objInnerService.retrieveMarker(beforeLines, afterLines, timeout, markerInfo);
			
			m_objHelper.callEndMethod(lCallIndex, "retrieveMarker", new Object[]{String.valueOf(beforeLines), String.valueOf(afterLines),
																				 String.valueOf(timeout), markerInfo});
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an retrieveMarkerByDateTime function to the inner service so that writes logs to the service class.
	 * 
	 * @param timeout
	 * @param startDateTime
	 * @param endDateTime
	 * @param markerInfo
	 * @throws JposException
	 */
	public void retrieveMarkerByDateTime(int timeout, String startDateTime, String endDateTime, String[] markerInfo) throws JposException 
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// The timeout is converted to text, while the date strings and the markerInfo array
			// are passed as they are.
			m_objHelper.callMethod(lCallIndex, "retrieveMarkerByDateTime", new Object[]{String.valueOf(timeout), startDateTime, endDateTime, markerInfo});

			m_objInnerService.retrieveMarkerByDateTime(timeout, startDateTime, endDateTime, markerInfo);
			
			m_objHelper.callEndMethod(lCallIndex, "retrieveMarkerByDateTime", new Object[]{String.valueOf(timeout), startDateTime, endDateTime, markerInfo});					
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an retrieveMarkersDateTime function to the inner service so that writes logs to the service class.
	 * 
	 * @param dateTime
	 * @param markerInfo
	 * @throws JposException
	 */
	public void retrieveMarkersDateTime(String dateTime, String[] markerInfo) throws JposException 
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// The markerInfo array is the same object in both records, so the end record sees its
			// contents after the inner call.
			m_objHelper.callMethod(lCallIndex, "retrieveMarkersDateTime", new Object[]{dateTime, markerInfo});

			m_objInnerService.retrieveMarkersDateTime(dateTime, markerInfo);
			
			m_objHelper.callEndMethod(lCallIndex, "retrieveMarkersDateTime", new Object[]{dateTime, markerInfo});			
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an retrieveStatistics function to the inner service so that writes logs to the service class.
	 * 
	 * @param statistics
	 * @throws JposException
	 */
	public void retrieveStatistics(String[] statistics) throws JposException 
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// The statistics array is the same object in both records, so callEndMethod sees what
			// the inner service stored in it.
			m_objHelper.callMethod(lCallIndex, "retrieveStatistics", new Object[]{statistics});

			m_objInnerService.retrieveStatistics(statistics);
			
			m_objHelper.callEndMethod(lCallIndex, "retrieveStatistics", new Object[]{statistics});
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}		
	}

	/**
	 * Delegates an setAsyncMode function to the inner service so that writes logs to the service class.
	 * 
	 * @param argBoolean
	 * @throws JposException
	 */
	public void setAsyncMode(boolean argBoolean) throws JposException 
	{
		long	lCallIndex	= getCallIndex();	
		
		try
		{
			// The new value is logged as text before the inner setter runs, so a value the inner
			// service rejects still appears in the start record.
			m_objHelper.callSetProperty(lCallIndex, "setAsyncMode", new Object[]{String.valueOf(argBoolean)});

			m_objInnerService.setAsyncMode(argBoolean);

			// Setters pass false and null, since there is no value to report.
			m_objHelper.returnFunction(lCallIndex, "setAsyncMode", false, null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}		
	}

	/**
	 * Delegates an setAutoDisable function to the inner service so that writes logs to the service class.
	 * 
	 * @param argBoolean
	 * @throws JposException
	 */
	public void setAutoDisable(boolean argBoolean) throws JposException 
	{
		long	lCallIndex	= getCallIndex();	
		
		try
		{
			// Boolean setter, logged as "true" or "false" before the inner call.
			m_objHelper.callSetProperty(lCallIndex, "setAutoDisable", new Object[]{String.valueOf(argBoolean)});

			m_objInnerService.setAutoDisable(argBoolean);

			m_objHelper.returnFunction(lCallIndex, "setAutoDisable", false, null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}		
	}

	/**
	 * Delegates an setDataEventEnabled function to the inner service so that writes logs to the service class.
	 * 
	 * @param argBoolean
	 * @throws JposException
	 */
	public void setDataEventEnabled(boolean argBoolean) throws JposException 
	{
		long	lCallIndex	= getCallIndex();	
		
		try
		{
			// Same setter pattern as setAsyncMode.
			m_objHelper.callSetProperty(lCallIndex, "setDataEventEnabled", new Object[]{String.valueOf(argBoolean)});

			m_objInnerService.setDataEventEnabled(argBoolean);

			m_objHelper.returnFunction(lCallIndex, "setDataEventEnabled", false, null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an setFlagWhenIdle function to the inner service so that writes logs to the service class.
	 * 
	 * @param argBoolean
	 * @throws JposException
	 */
	public void setFlagWhenIdle(boolean argBoolean) throws JposException 
	{
		long	lCallIndex	= getCallIndex();	
		
		try
		{
			// Boolean setter traced with callSetProperty and returnFunction.
			m_objHelper.callSetProperty(lCallIndex, "setFlagWhenIdle", new Object[]{String.valueOf(argBoolean)});

			m_objInnerService.setFlagWhenIdle(argBoolean);

			m_objHelper.returnFunction(lCallIndex, "setFlagWhenIdle", false, null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an setPowerNotify function to the inner service so that writes logs to the service class.
	 * 
	 * @param intValue
	 * @throws JposException
	 */
	public void setPowerNotify(int intValue) throws JposException 
	{
		long	lCallIndex	= getCallIndex();	
		
		try
		{
			// The int value is logged in decimal, so 2 becomes "2".
			m_objHelper.callSetProperty(lCallIndex, "setPowerNotify", new Object[]{String.valueOf(intValue)});

			m_objInnerService.setPowerNotify(intValue);

			m_objHelper.returnFunction(lCallIndex, "setPowerNotify", false, null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an setStation function to the inner service so that writes logs to the service class.
	 * 
	 * @param intValue
	 * @throws JposException
	 */
	public void setStation(int intValue) throws JposException 
	{
		long	lCallIndex	= getCallIndex();	
		
		try
		{
			// Int setter logged in decimal, traced like setPowerNotify.
			m_objHelper.callSetProperty(lCallIndex, "setStation", new Object[]{String.valueOf(intValue)});

			m_objInnerService.setStation(intValue);

			m_objHelper.returnFunction(lCallIndex, "setStation", false, null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an setStorageEnabled function to the inner service so that writes logs to the service class.
	 * 
	 * @param argBoolean
	 * @throws JposException
	 */
	public void setStorageEnabled(boolean argBoolean) throws JposException 
	{
		long	lCallIndex	= getCallIndex();	
		
		try
		{
			// Boolean setter; the end record is written only when the inner setter returns
			// normally.
			m_objHelper.callSetProperty(lCallIndex, "setStorageEnabled", new Object[]{String.valueOf(argBoolean)});

			m_objInnerService.setStorageEnabled(argBoolean);

			m_objHelper.returnFunction(lCallIndex, "setStorageEnabled", false, null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an setWaterMark function to the inner service so that writes logs to the service class.
	 * 
	 * @param argBoolean
	 * @throws JposException
	 */
	public void setWaterMark(boolean argBoolean) throws JposException 
	{
		long	lCallIndex	= getCallIndex();	
		
		try
		{
			// Same setter pattern as setAsyncMode.
			m_objHelper.callSetProperty(lCallIndex, "setWaterMark", new Object[]{String.valueOf(argBoolean)});

			m_objInnerService.setWaterMark(argBoolean);

			m_objHelper.returnFunction(lCallIndex, "setWaterMark", false, null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an suspendPrintContent function to the inner service so that writes logs to the service class.
	 * 
	 * @throws JposException
	 */
	public void suspendPrintContent() throws JposException 
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// No arguments, so null goes to both records.
			m_objHelper.callMethod(lCallIndex, "suspendPrintContent", null);

			m_objInnerService.suspendPrintContent();
			
			m_objHelper.callEndMethod(lCallIndex, "suspendPrintContent", null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		} 
	}

	/**
	 * Delegates an suspendQueryContent function to the inner service so that writes logs to the service class.
	 * 
	 * @throws JposException
	 */
	public void suspendQueryContent() throws JposException 
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// Traced exactly like suspendPrintContent apart from the method name.
			m_objHelper.callMethod(lCallIndex, "suspendQueryContent", null);

			m_objInnerService.suspendQueryContent();
			
			m_objHelper.callEndMethod(lCallIndex, "suspendQueryContent", null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		} 
	}

	/**
	 * Delegates an updateFirmware function to the inner service so that writes logs to the service class.
	 * 
	 * @param txtFilename
	 * @throws JposException
	 */
	public void updateFirmware(String txtFilename) throws JposException 
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// The file name is logged as given before and after the inner call.
			m_objHelper.callMethod(lCallIndex, "updateFirmware", new Object[]{txtFilename});

			m_objInnerService.updateFirmware(txtFilename);
			
			m_objHelper.callEndMethod(lCallIndex, "updateFirmware", new Object[]{txtFilename});
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}		
	}

	/**
	 * Delegates an updateStatistics function to the inner service so that writes logs to the service class.
	 * 
	 * @param preUpdateInfo
	 * @throws JposException
	 */
	public void updateStatistics(String preUpdateInfo) throws JposException 
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// The String argument is logged as given in both records.
			m_objHelper.callMethod(lCallIndex, "updateStatistics", new Object[]{preUpdateInfo});

			m_objInnerService.updateStatistics(preUpdateInfo);
			
			m_objHelper.callEndMethod(lCallIndex, "updateStatistics", new Object[]{preUpdateInfo});
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}					
	}

	/**
	 * Delegates an checkHealth function to the inner service so that writes logs to the service class.
	 * 
	 * @param level
	 * @throws JposException
	 */
	public void checkHealth(int level) throws JposException 
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// The level is logged as decimal text.
			m_objHelper.callMethod(lCallIndex, "checkHealth", new Object[]{String.valueOf(level)});

			m_objInnerService.checkHealth(level);
			
			m_objHelper.callEndMethod(lCallIndex, "checkHealth", new Object[]{String.valueOf(level)});			
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an claim function to the inner service so that writes logs to the service class.
	 * 
	 * @param timeout
	 * @throws JposException
	 */
	public void claim(int timeout) throws JposException 
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// The timeout is logged as decimal text, so -1 becomes "-1".
			m_objHelper.callMethod(lCallIndex, "claim", new Object[]{String.valueOf(timeout)});

			m_objInnerService.claim(timeout);
			
			m_objHelper.callEndMethod(lCallIndex, "claim", new Object[]{String.valueOf(timeout)});
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}		
	}

	/**
	 * Delegates an close function to the inner service so that writes logs to the service class.
	 * 
	 * @throws JposException
	 */
	public void close() throws JposException 
	{
		// Closing also ends the trace, but only on the success path below.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "close", null);

			m_objInnerService.close();
			
			m_objHelper.callEndMethod(lCallIndex, "close", null);
			
			// The trace ends only after the close has been recorded. If the inner close or the end
			// record throws, this is skipped and the catch blocks below write their exception
			// record.
			m_objHelper.endTrace();
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}

	/**
	 * Delegates an directIO function to the inner service so that writes logs to the service class.
	 * 
	 * @param command
	 * @param data
	 * @param object
	 * @throws JposException
	 */
	public void directIO(int command, int[] data, Object object) throws JposException 
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// The command is logged as text. data and object go in by reference, so the end record
			// sees any change the inner service made to them.
			m_objHelper.callMethod(lCallIndex, "directIO", new Object[]{String.valueOf(command), data, object});

			m_objInnerService.directIO(command, data, object);
			
			m_objHelper.callEndMethod(lCallIndex, "directIO", new Object[]{String.valueOf(command), data, object});
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}		
	}

	/**
	 * Delegates an getCheckHealthText function to the inner service so that writes logs to the service class.
	 * 
	 * @return string
	 * @throws JposException
	 */
	public String getCheckHealthText() throws JposException 
	{
		// The String result is logged without conversion; a null result reaches returnFunction as
		// null.
		long	lCallIndex	= getCallIndex();
		String	strResult	= "";
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getCheckHealthText");

			strResult = m_objInnerService.getCheckHealthText();

			m_objHelper.returnFunction(lCallIndex, "getCheckHealthText", true, strResult);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return strResult;
	}

	/**
	 * Delegates an getClaimed function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getClaimed() throws JposException 
	{
		// Boolean read, logged as "true" or "false".
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getClaimed");

			bResult = m_objInnerService.getClaimed();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getClaimed", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getDeviceEnabled function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getDeviceEnabled() throws JposException 
	{
		// Same getter pattern as getAsyncMode.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getDeviceEnabled");

			bResult = m_objInnerService.getDeviceEnabled();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getDeviceEnabled", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getDeviceServiceDescription function to the inner service so that writes logs to the service class.
	 * 
	 * @return string
	 * @throws JposException
	 */
	public String getDeviceServiceDescription() throws JposException 
	{
		// String result logged as returned, as in getCheckHealthText.
		long	lCallIndex	= getCallIndex();
		String	strResult	= "";
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getDeviceServiceDescription");

			strResult = m_objInnerService.getDeviceServiceDescription();

			m_objHelper.returnFunction(lCallIndex, "getDeviceServiceDescription", true, strResult);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return strResult;
	}

	/**
	 * Delegates an getDeviceServiceVersion function to the inner service so that writes logs to the service class.
	 * 
	 * @return int
	 * @throws JposException
	 */
	public int getDeviceServiceVersion() throws JposException 
	{
		// Int result logged in decimal.
		long	lCallIndex	= getCallIndex();	
		int		nResult		= 0;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getDeviceServiceVersion");

			nResult = m_objInnerService.getDeviceServiceVersion();

			String strStack = String.valueOf(nResult);
			
			m_objHelper.returnFunction(lCallIndex, "getDeviceServiceVersion", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return nResult;
	}

	/**
	 * Delegates an getFreezeEvents function to the inner service so that writes logs to the service class.
	 * 
	 * @return boolean
	 * @throws JposException
	 */
	public boolean getFreezeEvents() throws JposException 
	{
		// Boolean read traced like getAsyncMode.
		long	lCallIndex	= getCallIndex();	
		boolean	bResult		= false;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getFreezeEvents");

			bResult = m_objInnerService.getFreezeEvents();

			String strStack = String.valueOf(bResult);
			
			m_objHelper.returnFunction(lCallIndex, "getFreezeEvents", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return bResult;
	}

	/**
	 * Delegates an getPhysicalDeviceDescription function to the inner service so that writes logs to the service class.
	 * 
	 * @return string
	 * @throws JposException
	 */
	public String getPhysicalDeviceDescription() throws JposException 
	{
		// String result passed to the trace unconverted.
		long	lCallIndex	= getCallIndex();
		String	strResult	= "";
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getPhysicalDeviceDescription");

			strResult = m_objInnerService.getPhysicalDeviceDescription();

			m_objHelper.returnFunction(lCallIndex, "getPhysicalDeviceDescription", true, strResult);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return strResult;
	}

	/**
	 * Delegates an getPhysicalDeviceName function to the inner service so that writes logs to the service class.
	 * 
	 * @return string
	 * @throws JposException
	 */
	public String getPhysicalDeviceName() throws JposException 
	{
		// String result passed to the trace unconverted.
		long	lCallIndex	= getCallIndex();
		String	strResult	= "";
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getPhysicalDeviceName");

			strResult = m_objInnerService.getPhysicalDeviceName();

			m_objHelper.returnFunction(lCallIndex, "getPhysicalDeviceName", true, strResult);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return strResult;
	}

	/**
	 * Delegates an getState function to the inner service so that writes logs to the service class.
	 * 
	 * @return int
	 * @throws JposException
	 */
	public int getState() throws JposException 
	{
		// Int result logged in decimal, then returned unchanged.
		long	lCallIndex	= getCallIndex();	
		int		nResult		= 0;
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "getState");

			nResult = m_objInnerService.getState();

			String strStack = String.valueOf(nResult);
			
			m_objHelper.returnFunction(lCallIndex, "getState", true, strStack);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
		
		return nResult;
	}

	/**
	 * Delegates an open function to the inner service so that writes logs to the service class.<br/>
	 * Starting the log output as the trace tool.
	 * 
	 * @param logicalName
	 * @param eventCallbacks
	 * @throws JposException
	 */
	public void open(String logicalName, EventCallbacks eventCallbacks)
			throws JposException {
		// These start as empty strings, not null. If reading the configuration throws, they stay
		// empty and pass the null check below. Integer.parseInt("") then throws, which leaves
		// tracing off.
		String strFilePath = "";
		String strFileSize = "";
		String strTracing = "";

		// The callbacks are stored before the inner open, so events the inner service raises
		// during open already reach the application.
		m_event = eventCallbacks;

		
		UPOSEntry objEntry = new UPOSEntry();
		try {
			objEntry.createEntry(logicalName);

			strFilePath = objEntry.getStringValue("Upos.trace.file");
			strFileSize = objEntry.getStringValue("Upos.trace.max.size");

			strTracing = objEntry.getStringValue("Upos.tracing");
		} catch (Exception objException) 
		{
			// Missing trace settings leave tracing disabled.
		}

		int nMaxSize = 0;
		boolean bIsTrace = false;
		// A null from any of the three keys leaves tracing off and nMaxSize at 0, whatever the
		// other two keys hold.
		if (strFilePath == null || strFileSize == null || strTracing == null) 
		{
			bIsTrace = false;
		} 
		else 
		{
			try {
				// The configured size is multiplied by 1024 in long arithmetic, so "512" gives
				// 524288. A product above Integer.MAX_VALUE is limited to Integer.MAX_VALUE. If the
				// text does not parse, the exception skips the next line, so tracing stays off even
				// when Upos.tracing is "true".
				nMaxSize = (int)Math.min((long)Integer.parseInt(strFileSize) * 1024L, (long)Integer.MAX_VALUE);
				// String.matches tests the whole string as a case-sensitive regular expression.
				// Only exactly "true" turns tracing on; "True", "TRUE" or "true " do not.
				bIsTrace = strTracing.matches("true");
			} catch (Exception objException2) {
				bIsTrace = false;
			}
		}

		// This runs on every open, whether or not tracing is enabled, with the category and device
		// name set in the constructor.
		m_objHelper.initializeDeviceInformation(m_strDeviceCategory,
				m_strDeviceName, logicalName);
		// startTrace is called even when bIsTrace is false, with whatever path and size were read,
		// possibly empty and 0.
		m_objHelper.startTrace(bIsTrace, strFilePath, nMaxSize);

		// The index is taken after startTrace, because getCallIndex reads the helper's trace mode.
		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callMethod(lCallIndex, "Open",
					new Object[] { logicalName });

			// The inner service is given this object, not the application's callbacks. Its events
			// therefore pass through the fire methods here and are traced before being forwarded.
			m_objInnerService.open(logicalName, this);

			// The end record gets null arguments, while the start record lists logicalName.
			m_objHelper.callEndMethod(lCallIndex, "Open", null);
		} catch (jpos.JposException JE) {
			m_objHelper.throwException(lCallIndex, JE);
			// A failed open ends the trace started above, after the exception record has been
			// written.
			m_objHelper.endTrace();

			throw JE;
		} catch (java.lang.Exception JE) {
			m_objHelper.throwException(lCallIndex, JE);
			m_objHelper.endTrace();

			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "",
					JE);
		}
	}
	
	/**
	 * Delegates an release function to the inner service so that writes logs to the service class.
	 * 
	 * @throws JposException
	 */
	public void release() throws JposException 
	{
		// No arguments, so null goes to both records. Unlike close, release does not end the
		// trace.
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lCallIndex, "release", null);

			m_objInnerService.release();
			
			m_objHelper.callEndMethod(lCallIndex, "release", null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;			
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}
	}
	
	/**
	 * Delegates an setDeviceEnabled function to the inner service so that writes logs to the service class.
	 * 
	 * @param argBoolean
	 * @throws JposException
	 */
	public void setDeviceEnabled(boolean argBoolean) throws JposException 
	{
		// The boolean value is logged as text before the inner setter runs.
		long	lCallIndex	= getCallIndex();	
		
		try
		{
			m_objHelper.callSetProperty(lCallIndex, "setDeviceEnabled", new Object[]{String.valueOf(argBoolean)});

			m_objInnerService.setDeviceEnabled(argBoolean);

			m_objHelper.returnFunction(lCallIndex, "setDeviceEnabled", false, null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}		
	}
	
	/**
	 * Delegates an setFreezeEvents function to the inner service so that writes logs to the service class.
	 * 
	 * @param argBoolean
	 * @throws JposException
	 */
	public void setFreezeEvents(boolean argBoolean) throws JposException 
	{
		// Same setter pattern as setDeviceEnabled.
		long	lCallIndex	= getCallIndex();	
		
		try
		{
			m_objHelper.callSetProperty(lCallIndex, "setFreezeEvents", new Object[]{String.valueOf(argBoolean)});

			m_objInnerService.setFreezeEvents(argBoolean);

			m_objHelper.returnFunction(lCallIndex, "setFreezeEvents", false, null);
		}
		catch(jpos.JposException JE)
		{
			m_objHelper.throwException(lCallIndex, JE);
			
			throw JE;
		}
		catch(java.lang.Exception JE)
		{			
			m_objHelper.throwException(lCallIndex, JE);
			
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "", JE); 
		}		
	}
	
	public void deleteInstance() throws JposException {
		// This call is not traced. It does nothing when there is no inner service, while every
		// other delegated method would throw in that case.
		if (m_objInnerService != null) {
			m_objInnerService.deleteInstance();
		}
	}

}
