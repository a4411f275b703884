/*
 * Wraps a scanner service and logs each call to it. The constructor asks a
 * CommonTraceServiceHelper to create the inner ScannerService111. Every property and method here
 * then forwards to that inner service and brackets the call with helper log calls tagged by a call
 * index. open must run first: it reads the trace settings for the logical name, starts the trace,
 * stores the caller's callbacks and registers this object as the inner service's event target.
 * Events therefore come back through the fire methods here, get logged, and go on to the caller.
 * close ends the trace. Call indices come from one static counter shared by every instance and
 * guarded by a static lock.
 */
package com.valvanix.upos.trace.scan;

import com.valvanix.upos.trace.CommonTraceServiceHelper;
import com.valvanix.uposcommon.util.UPOSEntry;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;

/**
 * Implements EventCallbacks as well as ScannerService111 so that open can hand this object to the
 * inner service as its callback target.
 */
public class CommonScannerTraceService implements jpos.services.EventCallbacks, jpos.services.ScannerService111 {

	/**
	 * Receives every forwarded call. The constructor sets it from the helper's
	 * createServiceInstance result, cast to ScannerService111.
	 */
	protected jpos.services.ScannerService111 m_objInnerService = null;
	/**
	 * Owns the trace output. It decides through isTraceMode whether calls are numbered, and it
	 * writes the start, result, exception and event records.
	 */
	protected CommonTraceServiceHelper m_objHelper = null;

	/**
	 * Passed with the device name and logical name to initializeDeviceInformation in open.
	 */
	protected String m_strDeviceCategory = null;
	/**
	 * The constructor sets this to an empty string, and open passes it to
	 * initializeDeviceInformation as it is.
	 */
	protected String m_strDeviceName = null;
	/**
	 * Shared by all instances, so two scanner wrappers in one process never hand out the same
	 * index while tracing. Read and written only inside the g_objCountLock block in
	 * getCallIndexCount.
	 */
	protected static long g_lCallIndex = 0;
	/**
	 * Static monitor for g_lCallIndex. It is built in the static initializer, so it exists before
	 * any instance can take an index.
	 */
	protected static Object g_objCountLock = null;

	static {
		g_objCountLock = new Object();
	}

	/**
	 * The name is passed to the helper, which creates the inner service. If the helper returns an
	 * object that is not a ScannerService111, the cast throws ClassCastException and construction
	 * fails.
	 */
	public CommonScannerTraceService(String name) {
		m_objHelper = new CommonTraceServiceHelper();
		m_strDeviceCategory = "Scanner";
		m_objInnerService = (jpos.services.ScannerService111) m_objHelper
				.createServiceInstance(name);
		m_strDeviceName = "";
	}

	/**
	 * Only drops the references to the inner service and the helper. It does not call
	 * deleteInstance or close, and any later call on this object fails with NullPointerException
	 * at getCallIndex.
	 */
	public void finalize() {
		m_objInnerService = null;
		m_objHelper = null;
	}

	/**
	 * Returns 0 without touching the shared counter when the helper is not in trace mode. Untraced
	 * calls therefore all share index 0 and leave the numbering alone. With tracing on, the first
	 * call in the process gets 1, the next gets 2, and so on.
	 */
	protected long getCallIndex() {

		long lCallIndex = 0L;

		if (m_objHelper.isTraceMode()) {
			lCallIndex = getCallIndexCount();
		}

		return lCallIndex;
	}

	/**
	 * The increment and the read happen in one synchronized block. Two threads that both increment
	 * therefore see different values, e.g. 5 and 6, never 6 twice.
	 */
	protected static long getCallIndexCount() {

		long lCallIndex = 0;

		synchronized (g_objCountLock) {
			g_lCallIndex++;
			lCallIndex = g_lCallIndex;
		}

		return lCallIndex;
	}

	/**
	 * The caller's callbacks, stored by open. They stay null until then, which is why the fire
	 * methods check for null before forwarding.
	 */
	protected EventCallbacks m_event = null;

	/**
	 * Shows the property getter pattern used throughout. First callGetProperty logs the request,
	 * then the inner service is asked, then the value is logged as a string through returnFunction
	 * with true to mark that a value is returned. getCallIndex runs before the try, so it is never
	 * logged or wrapped.
	 */
	public boolean getCapCompareFirmwareVersion() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		boolean bRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "CapCompareFirmwareVersion");

			bRet = m_objInnerService.getCapCompareFirmwareVersion();

			String strRet = String.valueOf(bRet);

			m_objHelper.returnFunction(lCallIndex, "CapCompareFirmwareVersion",
					true, strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return bRet;
	}

	/**
	 * Same getter pattern, reporting whether the inner service can update firmware.
	 */
	public boolean getCapUpdateFirmware() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		boolean bRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "CapUpdateFirmware");

			bRet = m_objInnerService.getCapUpdateFirmware();

			String strRet = String.valueOf(bRet);

			m_objHelper.returnFunction(lCallIndex, "CapUpdateFirmware", true,
					strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return bRet;
	}

	/**
	 * The same result array is passed to callEndMethod after the inner call, so whatever the inner
	 * service wrote into it is available to the end-of-call log.
	 */
	public void compareFirmwareVersion(String firmwareFileName, int[] result)
			throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			// Logs the file name and the array as the caller passed them, before the inner service
			// has filled the array in.
			m_objHelper.callMethod(lCallIndex, "CompareFirmwareVersion",
					new Object[] { firmwareFileName, result });

			m_objInnerService.compareFirmwareVersion(firmwareFileName, result);

			m_objHelper.callEndMethod(lCallIndex, "CompareFirmwareVersion",
					new Object[] { firmwareFileName, result });

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * Shows the method pattern. callMethod logs the arguments, the inner call runs, then
	 * callEndMethod logs completion. If the inner call throws, callEndMethod is skipped and only
	 * the exception record is written.
	 */
	public void updateFirmware(String firmwareFileName) throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callMethod(lCallIndex, "UpdateFirmware",
					new Object[] { firmwareFileName });

			m_objInnerService.updateFirmware(firmwareFileName);

			m_objHelper.callEndMethod(lCallIndex, "UpdateFirmware",
					new Object[] { firmwareFileName });

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	public boolean getAutoDisable() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		boolean bRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "AutoDisable");

			bRet = m_objInnerService.getAutoDisable();

			String strRet = String.valueOf(bRet);

			m_objHelper.returnFunction(lCallIndex, "AutoDisable", true, strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return bRet;
	}

	/**
	 * Shows the setter pattern. callSetProperty logs the new value as a string, then the inner
	 * setter runs, then returnFunction is called with false and null because nothing is returned.
	 * The value is logged before it is applied, so a rejected value still appears in the trace,
	 * followed by its exception.
	 */
	public void setAutoDisable(boolean autoDisable) throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callSetProperty(lCallIndex, "AutoDisable",
					String.valueOf(autoDisable));

			m_objInnerService.setAutoDisable(autoDisable);

			m_objHelper.returnFunction(lCallIndex, "AutoDisable", false, null);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * Same getter pattern; the int count is logged through String.valueOf.
	 */
	public int getDataCount() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		int iRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "DataCount");

			iRet = m_objInnerService.getDataCount();

			String strRet = String.valueOf(iRet);

			m_objHelper.returnFunction(lCallIndex, "DataCount", true, strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return iRet;
	}

	public boolean getDataEventEnabled() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		boolean bRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "DataEventEnabled");

			bRet = m_objInnerService.getDataEventEnabled();

			String strRet = String.valueOf(bRet);

			m_objHelper.returnFunction(lCallIndex, "DataEventEnabled", true,
					strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return bRet;
	}

	/**
	 * Same setter pattern.
	 */
	public void setDataEventEnabled(boolean dataEventEnabled) throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callSetProperty(lCallIndex, "DataEventEnabled",
					String.valueOf(dataEventEnabled));

			m_objInnerService.setDataEventEnabled(dataEventEnabled);

			m_objHelper.returnFunction(lCallIndex, "DataEventEnabled", false,
					null);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	public boolean getDecodeData() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		boolean bRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "DecodeData");

			bRet = m_objInnerService.getDecodeData();

			String strRet = String.valueOf(bRet);

			m_objHelper.returnFunction(lCallIndex, "DecodeData", true, strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return bRet;
	}

	public void setDecodeData(boolean decodeData) throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callSetProperty(lCallIndex, "DecodeData",
					String.valueOf(decodeData));

			m_objInnerService.setDecodeData(decodeData);

			m_objHelper.returnFunction(lCallIndex, "DecodeData", false, null);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * Returns the inner service's array itself, after logging it.
	 */
	public byte[] getScanData() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		byte[] byValue;

		try {
			m_objHelper.callGetProperty(lCallIndex, "ScanData");

			byValue = m_objInnerService.getScanData();

			{
				// Builds the logged text by joining the decimal value of each signed byte with no
				// separator. For example, {49, 50, -1} logs as "4950-1", and an empty array logs
				// as an empty string.
				String strRet = "";
				// A null array from the inner service fails here with NullPointerException. The
				// generic catch below turns it into a JPOS_E_FAILURE JposException.
				for (int i = 0; i < byValue.length; i++)
					strRet += String.valueOf(byValue[i]);

				m_objHelper.returnFunction(lCallIndex, "ScanData", true, strRet);
			}

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return (byValue);
	}

	/**
	 * Same byte-array logging as getScanData, applied to the label data.
	 */
	public byte[] getScanDataLabel() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		byte[] byValue;

		try {
			m_objHelper.callGetProperty(lCallIndex, "ScanDataLabel");

			byValue = m_objInnerService.getScanDataLabel();

			{
				String strRet = "";
				for (int i = 0; i < byValue.length; i++)
					strRet += String.valueOf(byValue[i]);

				m_objHelper.returnFunction(lCallIndex, "ScanDataLabel", true,
						strRet);
			}

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return (byValue);
	}

	/**
	 * Same getter pattern; the type is logged as its int value.
	 */
	public int getScanDataType() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		int iRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "ScanDataType");

			iRet = m_objInnerService.getScanDataType();

			String strRet = String.valueOf(iRet);

			m_objHelper.returnFunction(lCallIndex, "ScanDataType", true, strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return iRet;
	}

	public void clearInput() throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			// A method with no arguments logs null as its argument array, both here and at the
			// end.
			m_objHelper.callMethod(lCallIndex, "ClearInput", null);

			m_objInnerService.clearInput();

			m_objHelper.callEndMethod(lCallIndex, "ClearInput", null);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * Opens with callMethod like other methods but closes with returnFunction(false, null) instead
	 * of callEndMethod, so its end record has the setter's form.
	 */
	public void clearInputProperties() throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callMethod(lCallIndex, "ClearInputProperties", null);

			m_objInnerService.clearInputProperties();

			m_objHelper.returnFunction(lCallIndex, "ClearInputProperties",
					false, null);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * Takes no call index and writes no log. It forwards only when an inner service exists, and a
	 * JposException from it passes through unwrapped.
	 */
	public void deleteInstance() throws jpos.JposException {

		if (m_objInnerService != null)
			m_objInnerService.deleteInstance();
	}

	/**
	 * The string from the inner service is logged and returned as is, including null.
	 */
	public String getCheckHealthText() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		String strRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "CheckHealthText");

			strRet = m_objInnerService.getCheckHealthText();

			m_objHelper.returnFunction(lCallIndex, "CheckHealthText", true,
					strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return strRet;
	}

	public boolean getClaimed() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		boolean bRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "Claimed");

			bRet = m_objInnerService.getClaimed();

			String strRet = String.valueOf(bRet);

			m_objHelper.returnFunction(lCallIndex, "Claimed", true, strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return bRet;
	}

	public boolean getDeviceEnabled() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		boolean bRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "DeviceEnabled");

			bRet = m_objInnerService.getDeviceEnabled();

			String strRet = String.valueOf(bRet);

			m_objHelper.returnFunction(lCallIndex, "DeviceEnabled", true,
					strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return bRet;
	}

	/**
	 * Same setter pattern.
	 */
	public void setDeviceEnabled(boolean deviceEnabled) throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callSetProperty(lCallIndex, "DeviceEnabled",
					String.valueOf(deviceEnabled));

			m_objInnerService.setDeviceEnabled(deviceEnabled);

			m_objHelper.returnFunction(lCallIndex, "DeviceEnabled", false, null);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	public String getDeviceServiceDescription() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		String strRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "DeviceServiceDescription");

			strRet = m_objInnerService.getDeviceServiceDescription();

			m_objHelper.returnFunction(lCallIndex, "DeviceServiceDescription",
					true, strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return strRet;
	}

	public int getDeviceServiceVersion() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		int iRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "DeviceServiceVersion");

			iRet = m_objInnerService.getDeviceServiceVersion();

			String strRet = String.valueOf(iRet);

			m_objHelper.returnFunction(lCallIndex, "DeviceServiceVersion",
					true, strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return iRet;
	}

	public boolean getFreezeEvents() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		boolean bRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "FreezeEvents");

			bRet = m_objInnerService.getFreezeEvents();

			String strRet = String.valueOf(bRet);

			m_objHelper.returnFunction(lCallIndex, "FreezeEvents", true, strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return bRet;
	}

	public void setFreezeEvents(boolean freezeEvents) throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callSetProperty(lCallIndex, "FreezeEvents",
					String.valueOf(freezeEvents));

			m_objInnerService.setFreezeEvents(freezeEvents);

			m_objHelper.returnFunction(lCallIndex, "FreezeEvents", false, null);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * Logged under the property name "DeviceDescription", while the inner getter called is
	 * getPhysicalDeviceDescription.
	 */
	public String getPhysicalDeviceDescription() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		String strRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "DeviceDescription");

			strRet = m_objInnerService.getPhysicalDeviceDescription();

			m_objHelper.returnFunction(lCallIndex, "DeviceDescription", true,
					strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return strRet;
	}

	/**
	 * Logged under the property name "DeviceName" and forwarded to getPhysicalDeviceName.
	 */
	public String getPhysicalDeviceName() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		String strRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "DeviceName");

			strRet = m_objInnerService.getPhysicalDeviceName();

			m_objHelper.returnFunction(lCallIndex, "DeviceName", true, strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return strRet;
	}

	public int getState() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		int iRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "State");

			iRet = m_objInnerService.getState();

			String strRet = String.valueOf(iRet);

			m_objHelper.returnFunction(lCallIndex, "State", true, strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return iRet;
	}

	/**
	 * The timeout is logged as a string. The end record carries no arguments, since claim changes
	 * nothing the caller passed in.
	 */
	public void claim(int timeout) throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callMethod(lCallIndex, "Claim", new Object[] { String.valueOf(timeout)});

			m_objInnerService.claim(timeout);

			m_objHelper.callEndMethod(lCallIndex, "Claim", null);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * endTrace comes after callEndMethod, so the Close completion is still written to the trace.
	 * If the inner close throws, endTrace is not reached from this method, and the trace stays
	 * open after the exception is logged.
	 */
	public void close() throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callMethod(lCallIndex, "Close", null);

			m_objInnerService.close();

			m_objHelper.callEndMethod(lCallIndex, "Close", null);

			m_objHelper.endTrace();

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * The level is turned into a string before logging. The text the check produces is read
	 * separately through getCheckHealthText.
	 */
	public void checkHealth(int level) throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			String strLevel = String.valueOf(level);

			m_objHelper.callMethod(lCallIndex, "CheckHealth",
					new Object[] { strLevel });

			m_objInnerService.checkHealth(level);

			m_objHelper.callEndMethod(lCallIndex, "CheckHealth", null);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * The data array and object are logged both before and after the inner call. Values the inner
	 * service writes into them therefore show up in the end record.
	 */
	public void directIO(int command, int[] data, Object object)
			throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callMethod(lCallIndex, "DirectIO", new Object[] { String.valueOf(command), data, object });

			m_objInnerService.directIO(command, data, object);

			m_objHelper.callEndMethod(lCallIndex, "DirectIO", new Object[] { String.valueOf(command), data, object });

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * Tracing is set up before the Open call is logged. The settings are read, then
	 * initializeDeviceInformation and startTrace run, and only then is a call index taken. Open's
	 * own record is thus written under the trace just started.
	 */
	public void open(String logicalName, jpos.services.EventCallbacks cb)
			throws jpos.JposException {

		// Start as empty strings. If createEntry or a lookup throws, the values read so far are
		// kept and the rest stay empty. The empty size then fails to parse below and leaves
		// tracing off.
		String strTraceFile = "";
		String strMaxSizeK = "";
		String strTracing = "";

		// Stored before anything can fail, so events the inner service raises during its own open
		// already reach the caller.
		m_event = cb;

		UPOSEntry entry = new UPOSEntry();

		try {
			entry.createEntry(logicalName);

			strTraceFile = entry.getStringValue("Upos.trace.file");
			strMaxSizeK = entry.getStringValue("Upos.trace.max.size");
			strTracing = entry.getStringValue("Upos.tracing");
		} catch (Exception e) {
		}

		int maxTraceSize = 0;
		boolean bTrace = false;

		// Tracing can only turn on when all three settings are non-null. If any lookup returned
		// null, bTrace stays false and maxTraceSize stays 0.
		if ((strTraceFile != null) && (strMaxSizeK != null)
				&& (strTracing != null)) {
			try {
				// The size is given in kilobytes. For example, "64" gives 65536 bytes. A product
				// above Integer.MAX_VALUE is limited to Integer.MAX_VALUE. An empty or non-numeric
				// string throws here and turns tracing off.
				maxTraceSize = (int)Math.min(Integer.parseInt(strMaxSizeK) * 1024L, Integer.MAX_VALUE);
				// String.matches needs the whole string to equal "true", case-sensitively. "True"
				// or " true" leaves tracing off.
				bTrace = strTracing.matches("true");
			} catch (Exception e) {
				bTrace = false;
			}
		}

		m_objHelper.initializeDeviceInformation(m_strDeviceCategory,
				m_strDeviceName, logicalName);

		// Receives the file setting even when tracing is off, and that value may be null or empty.
		m_objHelper.startTrace(bTrace, strTraceFile, maxTraceSize);

		// Taken after startTrace, so the index follows the trace mode in effect once the trace has
		// been started.
		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callMethod(lCallIndex, "Open", new Object[] { logicalName });

			// The inner service gets this wrapper, not cb, as its callback target. Every event
			// it raises therefore passes through the fire methods below, which log it and then
			// forward it to m_event.
			m_objInnerService.open(logicalName, this);

			m_objHelper.callEndMethod(lCallIndex, "Open", null);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			m_objHelper.endTrace();
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			m_objHelper.endTrace();
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * Same method pattern with no arguments.
	 */
	public void release() throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callMethod(lCallIndex, "Release", null);

			m_objInnerService.release();

			m_objHelper.callEndMethod(lCallIndex, "Release", null);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * Same getter pattern.
	 */
	public boolean getCapStatisticsReporting() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		boolean bRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "CapStatisticsReporting");

			bRet = m_objInnerService.getCapStatisticsReporting();

			String strRet = String.valueOf(bRet);

			m_objHelper.returnFunction(lCallIndex, "CapStatisticsReporting",
					true, strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return bRet;
	}

	public boolean getCapUpdateStatistics() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		boolean bRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "CapUpdateStatistics");

			bRet = m_objInnerService.getCapUpdateStatistics();

			String strRet = String.valueOf(bRet);

			m_objHelper.returnFunction(lCallIndex, "CapUpdateStatistics", true,
					strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return bRet;
	}

	/**
	 * The buffer string is logged at the start only; the end record has no arguments.
	 */
	public void resetStatistics(String statisticsBuffer) throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callMethod(lCallIndex, "ResetStatistics",
					new Object[] { statisticsBuffer });

			m_objInnerService.resetStatistics(statisticsBuffer);

			m_objHelper.callEndMethod(lCallIndex, "ResetStatistics", null);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * The array is logged again at the end, so the statistics text the inner service writes into
	 * it appears in the end record.
	 */
	public void retrieveStatistics(String[] statisticsBuffer) throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callMethod(lCallIndex, "RetrieveStatistics",
					new Object[] { statisticsBuffer });

			m_objInnerService.retrieveStatistics(statisticsBuffer);

			m_objHelper.callEndMethod(lCallIndex, "RetrieveStatistics",
					new Object[] { statisticsBuffer });

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * Same as resetStatistics: the buffer is logged at the start, and the end record has no
	 * arguments.
	 */
	public void updateStatistics(String statisticsBuffer) throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callMethod(lCallIndex, "UpdateStatistics",
					new Object[] { statisticsBuffer });

			m_objInnerService.updateStatistics(statisticsBuffer);

			m_objHelper.callEndMethod(lCallIndex, "UpdateStatistics", null);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * Same getter pattern; the capability is logged as its int value.
	 */
	public int getCapPowerReporting() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		int iRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "CapPowerReporting");

			iRet = m_objInnerService.getCapPowerReporting();

			String strRet = String.valueOf(iRet);

			m_objHelper.returnFunction(lCallIndex, "CapPowerReporting", true,
					strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return iRet;
	}

	public int getPowerNotify() throws jpos.JposException {

		long lCallIndex = getCallIndex();
		int iRet;

		try {
			m_objHelper.callGetProperty(lCallIndex, "PowerNotify");

			iRet = m_objInnerService.getPowerNotify();

			String strRet = String.valueOf(iRet);

			m_objHelper.returnFunction(lCallIndex, "PowerNotify", true, strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return iRet;
	}

	/**
	 * Same setter pattern.
	 */
	public void setPowerNotify(int powerNotify) throws jpos.JposException {

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callSetProperty(lCallIndex, "PowerNotify",
					String.valueOf(powerNotify));

			m_objInnerService.setPowerNotify(powerNotify);

			m_objHelper.returnFunction(lCallIndex, "PowerNotify", false, null);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}
	}

	/**
	 * Same getter pattern, with the local declared before the call index is taken, which makes no
	 * difference to the result.
	 */
	public int getPowerState() throws jpos.JposException {
		int iRet;

		long lCallIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lCallIndex, "PowerState");

			iRet = m_objInnerService.getPowerState();

			String strRet = String.valueOf(iRet);

			m_objHelper.returnFunction(lCallIndex, "PowerState", true, strRet);

		} catch (JposException e) {
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(lCallIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return iRet;
	}

	/**
	 * Called by the inner service. The event gets its own index from the same counter as method
	 * calls, so event and call records interleave in one sequence. There is no try block: an
	 * exception thrown by the caller's handler escapes to the inner service, and endEvent is
	 * skipped.
	 */
	public void fireDataEvent(jpos.events.DataEvent evt) {

		long lCallIndex = getCallIndex();

		m_objHelper.fireEvent(lCallIndex, "DataEvent", evt);

		if (m_event != null)
			m_event.fireDataEvent(evt);

		m_objHelper.endEvent(lCallIndex, "DataEvent", evt);
	}

	/**
	 * Same log, forward, log sequence for DirectIO events.
	 */
	public void fireDirectIOEvent(jpos.events.DirectIOEvent evt) {

		long lCallIndex = getCallIndex();

		m_objHelper.fireEvent(lCallIndex, "DirectIOEvent", evt);

		if (m_event != null)
			m_event.fireDirectIOEvent(evt);

		m_objHelper.endEvent(lCallIndex, "DirectIOEvent", evt);
	}

	/**
	 * Same sequence for error events. Only the event object is passed on, so any changes the
	 * caller's handler makes to it stay visible to the inner service.
	 */
	public void fireErrorEvent(jpos.events.ErrorEvent evt) {

		long lCallIndex = getCallIndex();

		m_objHelper.fireEvent(lCallIndex, "ErrorEvent", evt);

		if (m_event != null)
			m_event.fireErrorEvent(evt);

		m_objHelper.endEvent(lCallIndex, "ErrorEvent", evt);
	}

	/**
	 * Same sequence for output-complete events.
	 */
	public void fireOutputCompleteEvent(jpos.events.OutputCompleteEvent evt) {

		long lCallIndex = getCallIndex();

		m_objHelper.fireEvent(lCallIndex, "OutputCompleteEvent", evt);

		if (m_event != null)
			m_event.fireOutputCompleteEvent(evt);

		m_objHelper.endEvent(lCallIndex, "OutputCompleteEvent", evt);
	}

	/**
	 * Same sequence for status-update events.
	 */
	public void fireStatusUpdateEvent(jpos.events.StatusUpdateEvent evt) {

		long lCallIndex = getCallIndex();

		m_objHelper.fireEvent(lCallIndex, "StatusUpdateEvent", evt);

		if (m_event != null)
			m_event.fireStatusUpdateEvent(evt);

		m_objHelper.endEvent(lCallIndex, "StatusUpdateEvent", evt);
	}

	/**
	 * Delegates to the callbacks stored by open, with no null check. Before open, m_event is null
	 * and this throws NullPointerException.
	 */
	public BaseControl getEventSource() {
		return m_event.getEventSource();
	}
}
