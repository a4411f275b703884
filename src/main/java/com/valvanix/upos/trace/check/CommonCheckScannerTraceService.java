/*
 * Wraps a check scanner device service and records every property access, method call and device
 * event through a trace helper, then passes the call through unchanged. The constructor has the
 * helper create the inner service from a name. open reads this device's trace settings, starts the
 * trace, and opens the inner service with this object as its event callback. Device events
 * therefore come back here, are logged, and are forwarded to the caller's callbacks. Each traced
 * call takes a number from a counter shared by all instances, logs its start, calls the inner
 * service and logs its end; on failure it logs the exception and rethrows it as a JposException.
 */
package com.valvanix.upos.trace.check;

import com.valvanix.upos.trace.CommonTraceServiceHelper;
import com.valvanix.uposcommon.util.UPOSEntry;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.CheckScannerService111;
import jpos.services.EventCallbacks;

/**
 * Implements the service interface, so a control can drive it like any check scanner service, and
 * the event callback interface, so the inner service can report events to it. It holds the inner
 * service, the trace helper, the category and name handed to the helper in open, and the caller's
 * callbacks saved by open. It also holds a static call counter and its lock, which every instance
 * shares.
 */
public class CommonCheckScannerTraceService implements EventCallbacks, CheckScannerService111 {

	/** Inner instance */
	protected CheckScannerService111 m_objInnerService = null;
	/** Helper */
	protected CommonTraceServiceHelper	m_objHelper = null;

	/** Device category */
	protected String					m_strDeviceCategory = null;
	/** Device name */
	protected String					m_strDeviceName = null;
	
	/** Count */
	protected static long						g_lCallIndex = 0;
	/** Object for count */
	protected static Object						g_objCountLock = null;

	static {
		// The lock is created in the static initializer, so it exists before any instance can
		// reach getCallIndexCount. The counter starts at 0, so the first traced call across all
		// instances gets index 1.
		g_objCountLock = new Object();
	}

	/** Event class*/
	protected EventCallbacks			m_event = null;

	/**
	 * Constructor
	 */
	public CommonCheckScannerTraceService(String name) {
		// The helper must exist first because the next statements use it to create the inner
		// service and, later, to record every call.
		this.m_objHelper = new CommonTraceServiceHelper();
		this.m_strDeviceCategory = "CheckScanner";
		// The helper builds the inner service from the name passed to this constructor. A non-null
		// object that does not implement CheckScannerService111 fails here with
		// ClassCastException. A null result passes the cast, and every delegated call then fails
		// with NullPointerException, which the wrappers turn into JPOS_E_FAILURE.
		this.m_objInnerService = (CheckScannerService111 )m_objHelper.createServiceInstance(name);
		// The device name stays empty. open passes it, with the category set above and the device
		// string given to open, to initializeDeviceInformation.
		this.m_strDeviceName = "";
	}

	/**
	 * Finalize
	 */
	public void finalize() {
		// Only drops the references held by this wrapper. It neither closes nor deletes the inner
		// service; close and deleteInstance are the calls that reach it.
		this.m_objInnerService = null;
		// Once the helper is cleared, any wrapper called afterwards throws NullPointerException
		// from getCallIndex, before the try block, so that failure is not wrapped or logged.
		this.m_objHelper = null;
	}
	
	protected long getCallIndex() {
		long		ret = 0;
		// When the helper is not in trace mode the method returns 0 and the shared counter does
		// not move, so untraced calls all carry index 0 and only traced calls consume numbers.
		if (this.m_objHelper.isTraceMode()) {
			// Each wrapper takes its index once, at its start, and reuses it for the start, end
			// and exception records, so the helper receives one number for all records of the same
			// call.
			ret = getCallIndexCount();
		}
		return ret;
	}

	protected static long getCallIndexCount() {
		long		ret = 0;
		// The increment and the read happen in one synchronized block on the shared lock, so two
		// threads never get the same index, even on different instances. For example, with the
		// counter at 41, two concurrent calls receive 42 and 43 in some order.
		synchronized(CommonCheckScannerTraceService.g_objCountLock) {
			CommonCheckScannerTraceService.g_lCallIndex = CommonCheckScannerTraceService.g_lCallIndex + 1;
			ret = CommonCheckScannerTraceService.g_lCallIndex;
		}
		return ret;
	}

	/**
	 * deleteInstance
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void deleteInstance()  throws JposException {
		// Neither traced nor given a call index. The null check makes this a no-op when there is
		// no inner service, instead of a NullPointerException.
		if (m_objInnerService != null) {
			m_objInnerService.deleteInstance();
		}
		return;
	}

	// Properties
	/**
	 * getCapAutoContrast
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapAutoContrast() throws JposException {
		// Every property getter follows this shape: take an index, record the read by property
		// name, read the inner value, record it as text, then return the original value. For
		// example, a true result is logged as "true" and returned as the boolean true.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapAutoContrast");
			// The inner read comes before the text is built. If it throws, returnFunction is never
			// called, and only the throwException record marks this call.
			boolean		ret = m_objInnerService.getCapAutoContrast();
			String		retString = String.valueOf(ret);
			// The true flag tells the helper that a return value comes with this record; setters
			// pass false and null here.
			m_objHelper.returnFunction(callIndex, "CapAutoContrast", true, retString);
			return ret;
		} catch(JposException ex) {
			// A JposException is logged and then rethrown as the same object, so its error code
			// and extended code reach the caller unchanged.
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			// Any other exception lands here, including a runtime exception thrown by the helper's
			// own trace calls inside the try. It is logged and wrapped as JPOS_E_FAILURE with
			// extended code 0, an empty message and the original exception as its cause.
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapCompareFirmwareVersion
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapCompareFirmwareVersion() throws JposException {
		// Same wrapper as the other boolean getters; the capability comes from the inner service
		// and is logged under CapCompareFirmwareVersion.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapCompareFirmwareVersion");
			boolean		ret = m_objInnerService.getCapCompareFirmwareVersion();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapCompareFirmwareVersion", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapContrast
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapContrast() throws JposException {
		// The boolean from the inner service is returned as is; the trace gets only its text form.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapContrast");
			boolean		ret = m_objInnerService.getCapContrast();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapContrast", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapUpdateFirmware
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapUpdateFirmware() throws JposException {
		// A failing read is reported through the catch blocks, not by returning false, so callers
		// must handle the exception.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapUpdateFirmware");
			boolean		ret = m_objInnerService.getCapUpdateFirmware();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapUpdateFirmware", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getContrast
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getContrast() throws JposException {
		// An int property is logged as its decimal text, so a contrast of 75 is recorded as "75".
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "Contrast");
			int		ret = m_objInnerService.getContrast();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "Contrast", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setContrast
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setContrast(int value) throws JposException {
		// Setters log the new value before calling the inner service, so the trace shows the
		// attempted value even when the inner service rejects it. For example, setContrast(75)
		// records "75", then the end record passes false and null because nothing is returned.
		long		callIndex = getCallIndex();
		try {
			String		args = String.valueOf(value);
			m_objHelper.callSetProperty(callIndex, "Contrast", args);
			// If this call throws, the closing returnFunction is skipped and the earlier
			// callSetProperty record is followed only by a throwException record.
			m_objInnerService.setContrast(value);
			m_objHelper.returnFunction(callIndex, "Contrast", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	// Methods
	/**
	 * compareFirmwareVersion
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// args holds the file name and a reference to the caller's result array, not a copy.
			Object[]		args = {
								firmwareFileName
								, result
							};

			m_objHelper.callMethod(callIndex, "CompareFirmwareVersion", args);
			m_objInnerService.compareFirmwareVersion(firmwareFileName, result);
			// The same args array is passed to the end record, so that record sees whatever the
			// inner service wrote into result.
			m_objHelper.callEndMethod(callIndex, "CompareFirmwareVersion", args);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * updateFirmware
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void updateFirmware(String firmwareFileName) throws JposException {
		// Only the file name is logged, at both the start and the end; the update runs inside the
		// single inner call, so its duration lies between the two records.
		long		callIndex = getCallIndex();
		try {
			Object[]		args = {
								firmwareFileName
							};

			m_objHelper.callMethod(callIndex, "UpdateFirmware", args);
			m_objInnerService.updateFirmware(firmwareFileName);
			m_objHelper.callEndMethod(callIndex, "UpdateFirmware", args);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapAutoGenerateFileID
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapAutoGenerateFileID() throws JposException {
		// Logged under CapAutoGenerateFileID; like every getter, its index is 0 whenever the
		// helper is not in trace mode.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapAutoGenerateFileID");
			boolean		ret = m_objInnerService.getCapAutoGenerateFileID();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapAutoGenerateFileID", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapAutoGenerateImageTagData
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapAutoGenerateImageTagData() throws JposException {
		// Another boolean capability, logged after the inner read succeeds.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapAutoGenerateImageTagData");
			boolean		ret = m_objInnerService.getCapAutoGenerateImageTagData();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapAutoGenerateImageTagData", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapAutoSize
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapAutoSize() throws JposException {
		// Same pattern; a null inner service gives a NullPointerException here, which the second
		// catch turns into JPOS_E_FAILURE.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapAutoSize");
			boolean		ret = m_objInnerService.getCapAutoSize();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapAutoSize", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapColor
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getCapColor() throws JposException {
		// This capability is an int, not a boolean, so String.valueOf logs its decimal value and
		// the value is not interpreted here.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapColor");
			int		ret = m_objInnerService.getCapColor();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapColor", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapConcurrentMICR
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapConcurrentMICR() throws JposException {
		// Boolean capability read from the inner service; nothing is cached, so each call reaches
		// the inner service again.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapConcurrentMICR");
			boolean		ret = m_objInnerService.getCapConcurrentMICR();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapConcurrentMICR", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapDefineCropArea
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapDefineCropArea() throws JposException {
		// Logged under CapDefineCropArea; the value is returned without being checked against
		// defineCropArea below.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapDefineCropArea");
			boolean		ret = m_objInnerService.getCapDefineCropArea();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapDefineCropArea", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapImageFormat
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getCapImageFormat() throws JposException {
		// The int is passed through unchanged; the trace holds only its decimal text.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapImageFormat");
			int		ret = m_objInnerService.getCapImageFormat();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapImageFormat", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapImageTagData
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapImageTagData() throws JposException {
		// Boolean capability, traced the same way as the other getters.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapImageTagData");
			boolean		ret = m_objInnerService.getCapImageTagData();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapImageTagData", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapMICRDevice
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapMICRDevice() throws JposException {
		// Same wrapper; any failure reaches the caller as a JposException.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapMICRDevice");
			boolean		ret = m_objInnerService.getCapMICRDevice();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapMICRDevice", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapPowerReporting
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getCapPowerReporting() throws JposException {
		// int capability, logged in decimal, for example "2" for a value of 2.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapPowerReporting");
			int		ret = m_objInnerService.getCapPowerReporting();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapPowerReporting", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapStoreImageFiles
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapStoreImageFiles() throws JposException {
		// Boolean capability; the inner result is both traced and returned, so the trace matches
		// what the caller sees.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapStoreImageFiles");
			boolean		ret = m_objInnerService.getCapStoreImageFiles();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapStoreImageFiles", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapValidationDevice
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapValidationDevice() throws JposException {
		// Last of the capability getters; same start, read, end sequence.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CapValidationDevice");
			boolean		ret = m_objInnerService.getCapValidationDevice();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapValidationDevice", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getAutoDisable
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getAutoDisable() throws JposException {
		// Read-write property; this getter and setAutoDisable below log under the same name,
		// AutoDisable.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "AutoDisable");
			boolean		ret = m_objInnerService.getAutoDisable();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "AutoDisable", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setAutoDisable
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setAutoDisable(boolean value) throws JposException {
		// A boolean argument is logged as "true" or "false" before it is applied.
		long		callIndex = getCallIndex();
		try {
			String		args = String.valueOf(value);
			m_objHelper.callSetProperty(callIndex, "AutoDisable", args);
			m_objInnerService.setAutoDisable(value);
			m_objHelper.returnFunction(callIndex, "AutoDisable", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getColor
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getColor() throws JposException {
		// Logged as a decimal int; this wrapper does not map the value to any meaning.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "Color");
			int		ret = m_objInnerService.getColor();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "Color", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setColor
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setColor(int value) throws JposException {
		// The value goes to the inner service unchanged; checking that it is valid is left to the
		// inner service, whose JposException passes through.
		long		callIndex = getCallIndex();
		try {
			String		args = String.valueOf(value);
			m_objHelper.callSetProperty(callIndex, "Color", args);
			m_objInnerService.setColor(value);
			m_objHelper.returnFunction(callIndex, "Color", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getConcurrentMICR
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getConcurrentMICR() throws JposException {
		// Getter half of the ConcurrentMICR pair; the setter below logs under the same label.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "ConcurrentMICR");
			boolean		ret = m_objInnerService.getConcurrentMICR();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "ConcurrentMICR", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setConcurrentMICR
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setConcurrentMICR(boolean value) throws JposException {
		// The value is logged first, then applied; a failure after logging leaves a start record
		// with an exception record instead of an end record.
		long		callIndex = getCallIndex();
		try {
			String		args = String.valueOf(value);
			m_objHelper.callSetProperty(callIndex, "ConcurrentMICR", args);
			m_objInnerService.setConcurrentMICR(value);
			m_objHelper.returnFunction(callIndex, "ConcurrentMICR", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCropAreaCount
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getCropAreaCount() throws JposException {
		// int count read from the inner service and logged in decimal.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "CropAreaCount");
			int		ret = m_objInnerService.getCropAreaCount();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CropAreaCount", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getDataCount
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getDataCount() throws JposException {
		// A count of 0 is logged as "0" and returned like any other value.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "DataCount");
			int		ret = m_objInnerService.getDataCount();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "DataCount", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getDataEventEnabled
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getDataEventEnabled() throws JposException {
		// The getter simply reports the inner service's current value.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "DataEventEnabled");
			boolean		ret = m_objInnerService.getDataEventEnabled();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "DataEventEnabled", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setDataEventEnabled
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setDataEventEnabled(boolean value) throws JposException {
		// The flag is applied only by the inner service; this wrapper keeps no copy, so
		// getDataEventEnabled always asks the inner service again.
		long		callIndex = getCallIndex();
		try {
			String		args = String.valueOf(value);
			m_objHelper.callSetProperty(callIndex, "DataEventEnabled", args);
			m_objInnerService.setDataEventEnabled(value);
			m_objHelper.returnFunction(callIndex, "DataEventEnabled", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getDocumentHeight
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getDocumentHeight() throws JposException {
		// The int is logged and returned without conversion.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "DocumentHeight");
			int		ret = m_objInnerService.getDocumentHeight();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "DocumentHeight", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setDocumentHeight
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setDocumentHeight(int value) throws JposException {
		// Setter for DocumentHeight; the value goes out as text first, for example 1200 as "1200",
		// then to the inner service.
		long		callIndex = getCallIndex();
		try {
			String		args = String.valueOf(value);
			m_objHelper.callSetProperty(callIndex, "DocumentHeight", args);
			m_objInnerService.setDocumentHeight(value);
			m_objHelper.returnFunction(callIndex, "DocumentHeight", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getDocumentWidth
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getDocumentWidth() throws JposException {
		// Same as getDocumentHeight but logged under DocumentWidth.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "DocumentWidth");
			int		ret = m_objInnerService.getDocumentWidth();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "DocumentWidth", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setDocumentWidth
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setDocumentWidth(int value) throws JposException {
		// The int reaches the inner service unchanged after being logged.
		long		callIndex = getCallIndex();
		try {
			String		args = String.valueOf(value);
			m_objHelper.callSetProperty(callIndex, "DocumentWidth", args);
			m_objInnerService.setDocumentWidth(value);
			m_objHelper.returnFunction(callIndex, "DocumentWidth", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getFileID
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public String getFileID() throws JposException {
		// String getters log the returned string itself, with no String.valueOf, so a null result
		// reaches returnFunction as null.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "FileID");
			String		ret = m_objInnerService.getFileID();
			m_objHelper.returnFunction(callIndex, "FileID", true, ret);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setFileID
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setFileID(String value) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// The string is logged as passed, including null, before the inner setter runs.
			m_objHelper.callSetProperty(callIndex, "FileID", value);
			m_objInnerService.setFileID(value);
			m_objHelper.returnFunction(callIndex, "FileID", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getFileIndex
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getFileIndex() throws JposException {
		// int property; the value is logged in decimal.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "FileIndex");
			int		ret = m_objInnerService.getFileIndex();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "FileIndex", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setFileIndex
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setFileIndex(int value) throws JposException {
		// Index is logged before it is applied; no range check happens here.
		long		callIndex = getCallIndex();
		try {
			String		args = String.valueOf(value);
			m_objHelper.callSetProperty(callIndex, "FileIndex", args);
			m_objInnerService.setFileIndex(value);
			m_objHelper.returnFunction(callIndex, "FileIndex", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getImageData
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public byte[] getImageData() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// The start record uses the property name ImageData like other getters.
			m_objHelper.callGetProperty(callIndex, "ImageData");
			byte[]		ret = m_objInnerService.getImageData();
			// The image bytes are not logged; a fixed message is recorded instead, so binary data
			// never enters the trace. The array returned by the inner service, null or not, goes
			// back to the caller as is.
			m_objHelper.returnFunction(callIndex, "ImageData", true, "Data was returned normally. The contents cannot be checked here.");
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getImageFormat
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getImageFormat() throws JposException {
		// int property logged in decimal.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "ImageFormat");
			int		ret = m_objInnerService.getImageFormat();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "ImageFormat", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setImageFormat
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setImageFormat(int value) throws JposException {
		// Setter for ImageFormat; the value is logged and then applied by the inner service.
		long		callIndex = getCallIndex();
		try {
			String		args = String.valueOf(value);
			m_objHelper.callSetProperty(callIndex, "ImageFormat", args);
			m_objInnerService.setImageFormat(value);
			m_objHelper.returnFunction(callIndex, "ImageFormat", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getImageMemoryStatus
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getImageMemoryStatus() throws JposException {
		// Read-only int status, logged in decimal; this wrapper has no setter for it.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "ImageMemoryStatus");
			int		ret = m_objInnerService.getImageMemoryStatus();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "ImageMemoryStatus", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getImageTagData
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public String getImageTagData() throws JposException {
		// The tag data string is logged in full, exactly as the inner service returns it.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "ImageTagData");
			String		ret = m_objInnerService.getImageTagData();
			m_objHelper.returnFunction(callIndex, "ImageTagData", true, ret);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setImageTagData
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setImageTagData(String value) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// The string is logged as given, then applied unchanged.
			m_objHelper.callSetProperty(callIndex, "ImageTagData", value);
			m_objInnerService.setImageTagData(value);
			m_objHelper.returnFunction(callIndex, "ImageTagData", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getMapMode
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getMapMode() throws JposException {
		// int property logged in decimal; the value is not interpreted here.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "MapMode");
			int		ret = m_objInnerService.getMapMode();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "MapMode", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setMapMode
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setMapMode(int value) throws JposException {
		// The new mode is logged before it is applied, so a rejected value still shows up in the
		// trace.
		long		callIndex = getCallIndex();
		try {
			String		args = String.valueOf(value);
			m_objHelper.callSetProperty(callIndex, "MapMode", args);
			m_objInnerService.setMapMode(value);
			m_objHelper.returnFunction(callIndex, "MapMode", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getMaxCropAreas
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getMaxCropAreas() throws JposException {
		// Read-only int property; the value is logged in decimal.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "MaxCropAreas");
			int		ret = m_objInnerService.getMaxCropAreas();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "MaxCropAreas", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getPowerNotify
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getPowerNotify() throws JposException {
		// Getter half of the PowerNotify pair.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "PowerNotify");
			int		ret = m_objInnerService.getPowerNotify();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "PowerNotify", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setPowerNotify
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setPowerNotify(int value) throws JposException {
		// The int value is logged as text, then applied by the inner service.
		long		callIndex = getCallIndex();
		try {
			String		args = String.valueOf(value);
			m_objHelper.callSetProperty(callIndex, "PowerNotify", args);
			m_objInnerService.setPowerNotify(value);
			m_objHelper.returnFunction(callIndex, "PowerNotify", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getPowerState
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getPowerState() throws JposException {
		// Read-only; the current value is fetched from the inner service on every call.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "PowerState");
			int		ret = m_objInnerService.getPowerState();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "PowerState", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getQuality
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getQuality() throws JposException {
		// int property logged in decimal.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "Quality");
			int		ret = m_objInnerService.getQuality();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "Quality", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setQuality
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setQuality(int value) throws JposException {
		// Setter for Quality; the value is logged before the inner call.
		long		callIndex = getCallIndex();
		try {
			String		args = String.valueOf(value);
			m_objHelper.callSetProperty(callIndex, "Quality", args);
			m_objInnerService.setQuality(value);
			m_objHelper.returnFunction(callIndex, "Quality", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getQualityList
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public String getQualityList() throws JposException {
		// Returns the list string exactly as the inner service supplies it; the same string is
		// logged.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "QualityList");
			String		ret = m_objInnerService.getQualityList();
			m_objHelper.returnFunction(callIndex, "QualityList", true, ret);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getRemainingImagesEstimate
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getRemainingImagesEstimate() throws JposException {
		// int estimate from the inner service, logged in decimal and not changed here.
		long		callIndex = getCallIndex();
		try {
			m_objHelper.callGetProperty(callIndex, "RemainingImagesEstimate");
			int		ret = m_objInnerService.getRemainingImagesEstimate();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "RemainingImagesEstimate", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * beginInsertion
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void beginInsertion(int timeout) throws JposException {
		// Methods log their arguments as text, so a timeout of 5000 becomes "5000". The end record
		// gets null because nothing flows back through the arguments.
		long		callIndex = getCallIndex();
		try {
			Object[]		args = {
								String.valueOf(timeout)
							};

			m_objHelper.callMethod(callIndex, "BeginInsertion", args);
			m_objInnerService.beginInsertion(timeout);
			m_objHelper.callEndMethod(callIndex, "BeginInsertion", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * beginRemoval
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void beginRemoval(int timeout) throws JposException {
		// Same shape as beginInsertion; the timeout is logged before the inner call, which may
		// block until the inner service returns.
		long		callIndex = getCallIndex();
		try {
			Object[]		args = {
								String.valueOf(timeout)
							};

			m_objHelper.callMethod(callIndex, "BeginRemoval", args);
			m_objInnerService.beginRemoval(timeout);
			m_objHelper.callEndMethod(callIndex, "BeginRemoval", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * clearImage
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void clearImage(int side) throws JposException {
		// The side argument is logged as its decimal text and passed unchanged.
		long		callIndex = getCallIndex();
		try {
			Object[]		args = {
								String.valueOf(side)
							};

			m_objHelper.callMethod(callIndex, "ClearImage", args);
			m_objInnerService.clearImage(side);
			m_objHelper.callEndMethod(callIndex, "ClearImage", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * clearInput
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void clearInput() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// No arguments, so both the start and end records receive null.
			m_objHelper.callMethod(callIndex, "ClearInput", null);
			m_objInnerService.clearInput();
			m_objHelper.callEndMethod(callIndex, "ClearInput", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * clearInputProperties
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void clearInputProperties() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Starts with callMethod like the other methods but closes with returnFunction,
			// passing false and null, the call that the property wrappers use.
			m_objHelper.callMethod(callIndex, "ClearInputProperties", null);
			m_objInnerService.clearInputProperties();
			m_objHelper.returnFunction(callIndex, "ClearInputProperties", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * defineCropArea
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void defineCropArea(int left, int top, int width, int height, int format) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Each of the five ints is turned into text in parameter order, so defineCropArea(10,
			// 20, 300, 400, 1) is logged as "10", "20", "300", "400", "1". The original ints, not
			// the strings, go to the inner service.
			String		strLeft = String.valueOf(left);
			String		strTop = String.valueOf(top);
			String		strWidth = String.valueOf(width);
			String		strHeight = String.valueOf(height);
			String		strFormat = String.valueOf(format);
			Object[]		args = {
								strLeft
								, strTop
								, strWidth
								, strHeight
								, strFormat
							};

			m_objHelper.callMethod(callIndex, "DefineCropArea", args);
			m_objInnerService.defineCropArea(left, top, width, height, format);
			// The end record gets null rather than args, since the ints cannot carry results back.
			m_objHelper.callEndMethod(callIndex, "DefineCropArea", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * endInsertion
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void endInsertion() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// No arguments; the start and end records bracket the inner call.
			m_objHelper.callMethod(callIndex, "EndInsertion", null);
			m_objInnerService.endInsertion();
			m_objHelper.callEndMethod(callIndex, "EndInsertion", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * endRemoval
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void endRemoval() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Same as endInsertion, logged under EndRemoval.
			m_objHelper.callMethod(callIndex, "EndRemoval", null);
			m_objInnerService.endRemoval();
			m_objHelper.callEndMethod(callIndex, "EndRemoval", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * retrieveImage
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void retrieveImage(int side) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// The side is logged as text. The retrieved image is not part of this trace; it is
			// read through getImageData, which logs a fixed message instead of the bytes.
			Object[]		args = {
								String.valueOf(side)
							};

			m_objHelper.callMethod(callIndex, "RetrieveImage", args);
			m_objInnerService.retrieveImage(side);
			m_objHelper.callEndMethod(callIndex, "RetrieveImage", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * retrieveMemory
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void retrieveMemory(int memory) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Argument logged in decimal and passed unchanged to the inner service.
			Object[]		args = {
								String.valueOf(memory)
							};

			m_objHelper.callMethod(callIndex, "RetrieveMemory", args);
			m_objInnerService.retrieveMemory(memory);
			m_objHelper.callEndMethod(callIndex, "RetrieveMemory", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * storeImage
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void storeImage(int memory) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Same shape as retrieveMemory, logged under StoreImage.
			Object[]		args = {
								String.valueOf(memory)
							};

			m_objHelper.callMethod(callIndex, "StoreImage", args);
			m_objInnerService.storeImage(memory);
			m_objHelper.callEndMethod(callIndex, "StoreImage", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	// Basic Properties
	/**
	 * CheckHealthText
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public String getCheckHealthText() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Common property; the text is logged exactly as returned, and a null is passed on as
			// null.
			m_objHelper.callGetProperty(callIndex, "CheckHealthText");
			String		ret = m_objInnerService.getCheckHealthText();
			m_objHelper.returnFunction(callIndex, "CheckHealthText", true, ret);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * Claimed
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getClaimed() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Boolean common property, traced like the capability getters.
			m_objHelper.callGetProperty(callIndex, "Claimed");
			boolean		ret = m_objInnerService.getClaimed();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "Claimed", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * DeviceEnabled
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getDeviceEnabled() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Getter half of the DeviceEnabled pair.
			m_objHelper.callGetProperty(callIndex, "DeviceEnabled");
			boolean		ret = m_objInnerService.getDeviceEnabled();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "DeviceEnabled", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setDeviceEnabled
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setDeviceEnabled(boolean device) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// The parameter is named device but carries the enabled flag; it is logged as "true"
			// or "false".
			String		args = String.valueOf(device);
			m_objHelper.callSetProperty(callIndex, "DeviceEnabled", args);
			m_objInnerService.setDeviceEnabled(device);
			m_objHelper.returnFunction(callIndex, "DeviceEnabled", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * DeviceServiceDescription
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public String getDeviceServiceDescription() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Description string passed through and logged as is.
			m_objHelper.callGetProperty(callIndex, "DeviceServiceDescription");
			String		ret = m_objInnerService.getDeviceServiceDescription();
			m_objHelper.returnFunction(callIndex, "DeviceServiceDescription", true, ret);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * DeviceServiceVersion
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getDeviceServiceVersion() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// The version int is logged in decimal without being split into parts.
			m_objHelper.callGetProperty(callIndex, "DeviceServiceVersion");
			int		ret = m_objInnerService.getDeviceServiceVersion();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "DeviceServiceVersion", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * FreezeEvents
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getFreezeEvents() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Getter half of the FreezeEvents pair.
			m_objHelper.callGetProperty(callIndex, "FreezeEvents");
			boolean		ret = m_objInnerService.getFreezeEvents();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "FreezeEvents", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * setFreezeEvents
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void setFreezeEvents(boolean freeze) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// The flag is logged and then applied by the inner service; the fire methods below do
			// not check it and forward whatever the inner service delivers.
			String		args = String.valueOf(freeze);
			m_objHelper.callSetProperty(callIndex, "FreezeEvents", args);
			m_objInnerService.setFreezeEvents(freeze);
			m_objHelper.returnFunction(callIndex, "FreezeEvents", false, null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * PhysicalDeviceDescription
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public String getPhysicalDeviceDescription() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Logged under the label DeviceDescription, not PhysicalDeviceDescription, so searches
			// in the trace must use that shorter label.
			m_objHelper.callGetProperty(callIndex, "DeviceDescription");
			String		ret = m_objInnerService.getPhysicalDeviceDescription();
			m_objHelper.returnFunction(callIndex, "DeviceDescription", true, ret);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * PhysicalDeviceName
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public String getPhysicalDeviceName() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Logged under the label DeviceName, not PhysicalDeviceName.
			m_objHelper.callGetProperty(callIndex, "DeviceName");
			String		ret = m_objInnerService.getPhysicalDeviceName();
			m_objHelper.returnFunction(callIndex, "DeviceName", true, ret);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * State
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public int getState() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Common read-only int, logged in decimal.
			m_objHelper.callGetProperty(callIndex, "State");
			int		ret = m_objInnerService.getState();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "State", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * Claim
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void claim(int timeout) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// The timeout is logged as text; the end record is written only after the inner claim
			// returns, so time spent waiting falls between the two records.
			Object[]		args = {
								String.valueOf(timeout)
							};

			m_objHelper.callMethod(callIndex, "Claim", args);
			m_objInnerService.claim(timeout);
			m_objHelper.callEndMethod(callIndex, "Claim", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * close
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void close() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// endTrace runs only after the inner close returns. When close throws, the exception
			// is logged and rethrown, and endTrace is not called on that path.
			m_objHelper.callMethod(callIndex, "Close", null);
			m_objInnerService.close();
			m_objHelper.callEndMethod(callIndex, "Close", null);
			m_objHelper.endTrace();
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * checkHealth
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void checkHealth(int level) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// The level is logged as text; the health text it produces is read separately through
			// getCheckHealthText.
			Object[]		args = {
								String.valueOf(level)
							};

			m_objHelper.callMethod(callIndex, "CheckHealth", args);
			m_objInnerService.checkHealth(level);
			m_objHelper.callEndMethod(callIndex, "CheckHealth", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * directIO
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void directIO(int command, int[] data, Object inobject) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// command is logged as text, while data and inobject go into args as the objects
			// themselves.
			String		strCommand = String.valueOf(command);
			Object[]		args = {
								strCommand
								, data
								, inobject
							};

			m_objHelper.callMethod(callIndex, "DirectIO", args);
			m_objInnerService.directIO(command, data, inobject);
			// The end record reuses args, so it sees any values the inner service wrote into data.
			m_objHelper.callEndMethod(callIndex, "DirectIO", args);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * open
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void open(String device, EventCallbacks cb) throws JposException {
		// The three settings start as empty strings and keep those values if createEntry or a
		// lookup throws. They are non-null, so the block below still runs, and Integer.parseInt on
		// an empty size string throws, leaving tracing false and maxSize 0.
		String		filePath = "";
		String		maxSizeStr = "";
		String		tracingSW = "";

		// The caller's callbacks are stored before anything else, so they stay set even if the
		// open below fails.
		this.m_event = cb;

		// Any exception from reading the configuration is swallowed, so a device without trace
		// settings still opens, only without tracing.
		UPOSEntry	objEntry = new UPOSEntry();

		try {
			objEntry.createEntry(device);
			filePath = objEntry.getStringValue("Upos.trace.file");
			maxSizeStr = objEntry.getStringValue("Upos.trace.max.size");
			tracingSW = objEntry.getStringValue("Upos.tracing");
		} catch(Exception objException) {
		}

		int		maxSize = 0;
		boolean	tracing = false;

		// All three values must be non-null. If any lookup returned null, tracing stays false and
		// maxSize stays 0, and filePath goes to startTrace as it is.
		if ((filePath != null) && (maxSizeStr != null) && (tracingSW != null)) {
			try {
				// The configured size is in kilobytes and is turned into bytes here, so "1024"
				// gives 1048576. A product above Integer.MAX_VALUE is limited to Integer.MAX_VALUE.
				// A non-numeric or empty string throws and lands in the catch below.
				maxSize = (int)Math.min(Integer.parseInt(maxSizeStr) *1024L, Integer.MAX_VALUE);
				// String.matches requires the whole string to match, so only the exact lowercase
				// text true turns tracing on; "TRUE" or "true " leave it off.
				tracing = (tracingSW.matches("true"))?true: false;
			} catch(Exception objException1) {
				// A parse failure turns tracing off and leaves maxSize at 0, because the
				// assignment above never completed.
				tracing = false;
			}
		}

		// The helper is given category, name and device before startTrace, and both run before
		// this call's index is taken, so isTraceMode is asked only after the new settings are
		// applied.
		this.m_objHelper.initializeDeviceInformation(this.m_strDeviceCategory, this.m_strDeviceName, device);
		this.m_objHelper.startTrace(tracing, filePath, maxSize);

		long		callIndex = getCallIndex();
		try {
			Object[]		args = {
								device
							};

			m_objHelper.callMethod(callIndex, "Open", args);
			// Passes this object, not cb, as the callback, so events from the inner service go
			// through the fire methods below, which log them and then forward them to cb.
			m_objInnerService.open(device, this);
			m_objHelper.callEndMethod(callIndex, "Open", null);
		} catch(JposException ex) {
			// On failure the exception is logged first and the trace ended after, so the failure
			// is the last record of this open. m_event keeps the callbacks stored above.
			m_objHelper.throwException(callIndex, ex);
			m_objHelper.endTrace();
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			m_objHelper.endTrace();
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * release
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void release() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// No arguments; the start and end records bracket the inner release.
			m_objHelper.callMethod(callIndex, "Release", null);
			m_objInnerService.release();
			m_objHelper.callEndMethod(callIndex, "Release", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	// Event
	/**
	 * fireDataEvent
	 */
	public void fireDataEvent(DataEvent e) {
		long		callIndex = getCallIndex();

		// No try block surrounds the forward, so an exception thrown by the caller's handler
		// propagates back into the inner service and endEvent is not reached.
		m_objHelper.fireEvent(callIndex, "DataEvent", e);
		// m_event is null until open stores the callbacks; in that case the event is still logged
		// at start and end but delivered nowhere.
		if (m_event != null) {
			m_event.fireDataEvent(e);
		}
		m_objHelper.endEvent(callIndex, "DataEvent", e);
	}

	/**
	 * fireDirectIOEvent
	 */
	public void fireDirectIOEvent(DirectIOEvent e) {
		long		callIndex = getCallIndex();

		// Same order as fireDataEvent: log, forward if a callback is stored, log the end with the
		// same index and event object.
		m_objHelper.fireEvent(callIndex, "DirectIOEvent", e);
		if (m_event != null) {
			m_event.fireDirectIOEvent(e);
		}
		m_objHelper.endEvent(callIndex, "DirectIOEvent", e);
	}

	/**
	 * fireErrorEvent
	 */
	public void fireErrorEvent(ErrorEvent e) {
		long		callIndex = getCallIndex();

		// Both records receive the same event object, so a change the handler makes to it is
		// visible in the end record.
		m_objHelper.fireEvent(callIndex, "ErrorEvent", e);
		if (m_event != null) {
			m_event.fireErrorEvent(e);
		}
		m_objHelper.endEvent(callIndex, "ErrorEvent", e);
	}

	/**
	 * fireOutputCompleteEvent
	 */
	public void fireOutputCompleteEvent(OutputCompleteEvent e) {
		long		callIndex = getCallIndex();

		// Logged and forwarded in the same way as the other events, under the label
		// OutputCompleteEvent.
		m_objHelper.fireEvent(callIndex, "OutputCompleteEvent", e);
		if (m_event != null) {
			m_event.fireOutputCompleteEvent(e);
		}
		m_objHelper.endEvent(callIndex, "OutputCompleteEvent", e);
	}

	/**
	 * fireStatusUpdateEvent
	 */
	public void fireStatusUpdateEvent(StatusUpdateEvent e) {
		long		callIndex = getCallIndex();

		// Takes a call index like the traced methods, so events and calls share one sequence of
		// numbers.
		m_objHelper.fireEvent(callIndex, "StatusUpdateEvent", e);
		if (m_event != null) {
			m_event.fireStatusUpdateEvent(e);
		}
		m_objHelper.endEvent(callIndex, "StatusUpdateEvent", e);
	}

	/**
	 * getEventSource
	 */
	public BaseControl getEventSource() {
		// Not traced. m_event is set only by open, so before open this dereferences null and
		// throws NullPointerException; it returns the callers' own source, not anything from the
		// inner service.
		return m_event.getEventSource();
	}

	// Statistics properties
	/**
	 * getCapStatisticsReporting
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapStatisticsReporting() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Boolean statistics capability, traced like the other capabilities.
			m_objHelper.callGetProperty(callIndex, "CapStatisticsReporting");
			boolean		ret = m_objInnerService.getCapStatisticsReporting();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapStatisticsReporting", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * getCapUpdateStatistics
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public boolean getCapUpdateStatistics() throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Same wrapper, logged under CapUpdateStatistics.
			m_objHelper.callGetProperty(callIndex, "CapUpdateStatistics");
			boolean		ret = m_objInnerService.getCapUpdateStatistics();
			String		retString = String.valueOf(ret);
			m_objHelper.returnFunction(callIndex, "CapUpdateStatistics", true, retString);
			return ret;
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	// Statistics methods
	/**
	 * resetStatistics
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void resetStatistics(String statisticsBuffer) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// The buffer string is logged as given; the end record receives null.
			Object[]		args = {
								statisticsBuffer
							};

			m_objHelper.callMethod(callIndex, "ResetStatistics", args);
			m_objInnerService.resetStatistics(statisticsBuffer);
			m_objHelper.callEndMethod(callIndex, "ResetStatistics", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * retrieveStatistics
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void retrieveStatistics(String[] statisticsBuffer) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// args holds a reference to the caller's array, not a copy.
			Object[]		args = {
								statisticsBuffer
							};

			m_objHelper.callMethod(callIndex, "RetrieveStatistics", args);
			m_objInnerService.retrieveStatistics(statisticsBuffer);
			// The same args goes to the end record, so it sees whatever the inner service wrote
			// into the array.
			m_objHelper.callEndMethod(callIndex, "RetrieveStatistics", args);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

	/**
	 * updateStatistics
	 *
	 * @exception jpos.JposException		Failed to execute processing.
	 */
	public void updateStatistics(String statisticsBuffer) throws JposException {
		long		callIndex = getCallIndex();
		try {
			// Same shape as resetStatistics; only the start record carries the buffer text.
			Object[]		args = {
								statisticsBuffer
							};

			m_objHelper.callMethod(callIndex, "UpdateStatistics", args);
			m_objInnerService.updateStatistics(statisticsBuffer);
			m_objHelper.callEndMethod(callIndex, "UpdateStatistics", null);
		} catch(JposException ex) {
			m_objHelper.throwException(callIndex, ex);
			throw ex;
		} catch(Exception exception) {
			m_objHelper.throwException(callIndex, exception);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", exception);
		}
	}

}
