/*
 * Wraps a MICR device service so that each property read, property write, method call and event
 * that passes through it is reported to a CommonTraceServiceHelper before and after it reaches the
 * wrapped service or the application. The constructor asks the helper to build the inner service
 * from a class name. open then reads the trace settings for the logical name, starts tracing, and
 * opens the inner service with this object as its event callbacks, so device events come back
 * through the fire methods here and go on to the callbacks the application supplied. Each traced
 * call takes an index from a counter shared by all instances, reports its start with that index,
 * delegates, and then reports either its result or its exception. Apart from the fire methods, the
 * wrapper methods report any non-JposException and rethrow it as JPOS_E_FAILURE, so their callers
 * only ever see JposException.
 */
package com.valvanix.upos.trace.micr;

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
import jpos.services.EventCallbacks;
import jpos.services.MICRService111;

/**
 * Plays two roles: the application calls it as a MICRService111, and the inner service calls it
 * back as its EventCallbacks because open hands it this object.
 */
public class CommonMicrTraceService implements MICRService111,EventCallbacks {

	/**
	 * The service that every call is delegated to, set once by the constructor; if the factory
	 * returned null it stays null, and traced calls then fail with a NullPointerException that the
	 * catch blocks turn into JPOS_E_FAILURE.
	 */
	protected MICRService111 m_objInnerService;
	/**
	 * Receives every start, end, exception and event report, and through isTraceMode it also
	 * decides whether a call gets a real index.
	 */
	protected CommonTraceServiceHelper m_objHelper;
	/**
	 * Set to "MICR" by the constructor and passed, with the device name and logical name, to
	 * initializeDeviceInformation in open.
	 */
	protected String m_strDeviceCategory;
	/**
	 * Nothing in this class sets it to anything but the empty string, so open passes an empty
	 * device name to the helper.
	 */
	protected String m_strDeviceName;
	/**
	 * Static, so one sequence of indexes runs across every instance in the JVM; this class only
	 * advances it inside getCallIndexCount while holding g_objCountLock.
	 */
	protected static long g_lCallIndex;
	/**
	 * Created in the static initializer, so the lock exists before any instance can ask for an
	 * index.
	 */
	protected static Object g_objCountLock;
	/**
	 * The application's callbacks, stored at the very start of open before any step that can fail;
	 * the fire methods forward to it and getEventSource reads from it.
	 */
	protected EventCallbacks m_event;

	static {
		g_lCallIndex = 0;
		g_objCountLock = null;
		g_objCountLock = new Object();
	}

	/**
	 * The class name goes to the helper's createServiceInstance and the result is cast to
	 * MICRService111; an object of another type makes the constructor throw ClassCastException,
	 * while a null result passes the cast and only fails later, when it is used. The helper must
	 * exist before that call because the factory is one of its methods.
	 */
	public CommonMicrTraceService(String strDeviceClassName) {
		m_objInnerService = null;
		m_objHelper = null;
		m_strDeviceCategory = null;
		m_strDeviceName = null;
		m_event = null;
		m_objHelper = new CommonTraceServiceHelper();
		m_strDeviceCategory = "MICR";
		m_objInnerService = (MICRService111) this.m_objHelper
				.createServiceInstance(strDeviceClassName);
		this.m_strDeviceName = "";
	}

	/**
	 * Only drops the references to the inner service and the helper; it calls neither close nor
	 * deleteInstance on the inner service.
	 */
	public void finalize() {
		this.m_objInnerService = null;
		this.m_objHelper = null;
	}

	/**
	 * Returns 0 without touching the shared counter when the helper is not in trace mode,
	 * otherwise the next shared number; e.g. with tracing on and the counter at 41 this call gets
	 * 42, and a call made meanwhile with trace mode off gets 0, so the next traced call still gets
	 * 43.
	 */
	protected long getCallIndex() {
		long lCallIndex = 0L;
		if (this.m_objHelper.isTraceMode())
			lCallIndex = getCallIndexCount();
		return lCallIndex;
	}

	/**
	 * The increment and the read happen under the same lock, so two threads calling at once never
	 * receive the same index.
	 */
	protected static long getCallIndexCount() {
		synchronized (g_objCountLock) {
			g_lCallIndex += 1L;
			return g_lCallIndex;
		}
	}

	// getCapCompareFirmwareVersion,boolean
	public boolean getCapCompareFirmwareVersion() throws JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		// Each traced wrapper keeps the same order: report the start with the call index, delegate
		// to the inner service, then report the result with that same index, so the entries of one
		// call can be matched to each other.
		try {
			this.m_objHelper.callGetProperty(lCallIndex,
					"CapCompareFirmwareVersion");

			// 本メソッド実行
			boolean blRetVal = this.m_objInnerService
					.getCapCompareFirmwareVersion();

			// 返却関数
			String strValue = String.valueOf(blRetVal);
			// The boolean is turned into "true" or "false" before the result report, and that
			// report is only reached if the inner getter returned; a failing getter produces an
			// exception report instead.
			this.m_objHelper.returnFunction(lCallIndex,
					"CapCompareFirmwareVersion", true, strValue);
			return blRetVal;
		}

		catch (JposException jposEx) {
			// The original JposException is rethrown unchanged, so the caller keeps its error code
			// and extended code.
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			// Any other exception, including a runtime one such as a NullPointerException from a
			// null inner service, becomes a JposException with JPOS_E_FAILURE, extended code 0, an
			// empty message and the original exception as its cause.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	// getCapUpdateFirmware,boolean
	public boolean getCapUpdateFirmware() throws JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			// Labelled with the property name without the get prefix, as the other capability
			// getters here are.
			this.m_objHelper.callGetProperty(lCallIndex, "CapUpdateFirmware");

			// 本メソッド実行
			boolean blRetVal = this.m_objInnerService.getCapUpdateFirmware();

			// 返却関数
			String strValue = String.valueOf(blRetVal);
			this.m_objHelper.returnFunction(lCallIndex, "CapUpdateFirmware",
					true, strValue);
			return blRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	// compareFirmwareVersion,void
	public void compareFirmwareVersion(String fileName, int[] result)
			throws JposException {
		long lCallIndex = getCallIndex();
		try {
			// The result array is passed to both reports as the same reference, so the end report
			// can show what the inner service wrote into it; for example, the start report sees
			// whatever the caller left in result[0], and the end report sees what the inner
			// service put there.
			this.m_objHelper.callMethod(lCallIndex, "CompareFirmwareVersion",
					new Object[] { fileName, result });
			this.m_objInnerService.compareFirmwareVersion(fileName, result);
			// Reached only if the inner compareFirmwareVersion returned; if it threw, only
			// throwException runs for this index.
			this.m_objHelper.callEndMethod(lCallIndex,
					"CompareFirmwareVersion", new Object[] { fileName, result });
		} catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	// updateFirmware,void
	public void updateFirmware(String fileName) throws JposException {
		long lCallIndex = getCallIndex();
		try {
			// Both the start and end reports list the file name, so a completed update shows it in
			// both entries and a failed one shows it only in the start entry.
			this.m_objHelper.callMethod(lCallIndex, "UpdateFirmware",
					new Object[] { fileName });
			this.m_objInnerService.updateFirmware(fileName);
			this.m_objHelper.callEndMethod(lCallIndex, "UpdateFirmware",
					new Object[] { fileName });
		} catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	/**
	 * Not traced and takes no call index; the null check means that with no inner service it does
	 * nothing instead of failing.
	 */
	public void deleteInstance() throws jpos.JposException {
		if (this.m_objInnerService != null) {
			this.m_objInnerService.deleteInstance();
		}
	}

	public int getCapPowerReporting() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "CapPowerReporting");

			// 本メソッド実行
			int lRetVal = this.m_objInnerService.getCapPowerReporting();
			// 返却関数
			String strValue = String.valueOf(lRetVal);
			// Int results are reported as decimal text through String.valueOf; e.g. a value of 2
			// is reported as "2".
			this.m_objHelper.returnFunction(lCallIndex, "CapPowerReporting",
					true, strValue);
			return lRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public int getPowerNotify() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "PowerNotify");

			// 本メソッド実行
			int lRetVal = this.m_objInnerService.getPowerNotify();
			// 返却関数
			String strValue = String.valueOf(lRetVal);
			this.m_objHelper.returnFunction(lCallIndex, "PowerNotify", true,
					strValue);
			return lRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	@Override
	public void setPowerNotify(int nPowerState) throws JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			// Setters report the new value as text before delegating, then close with
			// returnFunction(false, null) where the getters pass true and the value text; if the
			// inner setter throws, that closing report is skipped and the exception report takes
			// its place.
			this.m_objHelper.callSetProperty(lCallIndex, "PowerNotify",
					String.valueOf(nPowerState));

			// 本メソッド実行
			this.m_objInnerService.setPowerNotify(nPowerState);
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "PowerNotify", false,
					null);
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public int getPowerState() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "PowerState");

			// 本メソッド実行
			int lRetVal = this.m_objInnerService.getPowerState();
			// 返却関数
			String strValue = String.valueOf(lRetVal);
			// Nothing is cached in this wrapper, so each read of PowerState is delegated again and
			// gets its own index and reports.
			this.m_objHelper.returnFunction(lCallIndex, "PowerState", true,
					strValue);
			return lRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getCheckHealthText() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			// String results go to returnFunction as they are, without String.valueOf, so a null
			// from the inner service reaches the helper as null rather than as the text "null".
			this.m_objHelper.callGetProperty(lCallIndex, "CheckHealthText");

			// 本メソッド実行
			String strRetVal = this.m_objInnerService.getCheckHealthText();
			// 返却関数
			this.m_objHelper
					.returnFunction(lCallIndex, "CheckHealthText", true,
							strRetVal);
			return strRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public boolean getClaimed() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "Claimed");

			// 本メソッド実行
			boolean blRetVal = this.m_objInnerService.getClaimed();

			// 返却関数
			String strValue = String.valueOf(blRetVal);
			this.m_objHelper.returnFunction(lCallIndex, "Claimed", true,
					strValue);
			return blRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public boolean getDeviceEnabled() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "DeviceEnabled");

			// 本メソッド実行
			boolean blRetVal = this.m_objInnerService.getDeviceEnabled();

			// 返却関数
			String strValue = String.valueOf(blRetVal);
			this.m_objHelper.returnFunction(lCallIndex, "DeviceEnabled", true,
					strValue);
			return blRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void setDeviceEnabled(boolean dwDeviceEnabled)
			throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			// The start report is written before the inner setDeviceEnabled runs, so it appears
			// even when the inner service rejects the change and throws.
			this.m_objHelper.callSetProperty(lCallIndex, "DeviceEnabled",
					String.valueOf(dwDeviceEnabled));

			// 本メソッド実行
			this.m_objInnerService.setDeviceEnabled(dwDeviceEnabled);
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "DeviceEnabled", false,
					null);
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getDeviceServiceDescription() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex,
					"DeviceServiceDescription");

			// 本メソッド実行
			String strRetVal = this.m_objInnerService
					.getDeviceServiceDescription();
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex,
					"DeviceServiceDescription", true, strRetVal);
			return strRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public int getDeviceServiceVersion() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "DeviceServiceVersion");

			// 本メソッド実行
			int lRetVal = this.m_objInnerService.getDeviceServiceVersion();
			// 返却関数
			String strValue = String.valueOf(lRetVal);
			this.m_objHelper.returnFunction(lCallIndex, "DeviceServiceVersion",
					true, strValue);
			return lRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public boolean getFreezeEvents() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "FreezeEvents");

			// 本メソッド実行
			boolean blRetVal = this.m_objInnerService.getFreezeEvents();

			// 返却関数
			String strValue = String.valueOf(blRetVal);
			this.m_objHelper.returnFunction(lCallIndex, "FreezeEvents", true,
					strValue);
			return blRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void setFreezeEvents(boolean dwFreezeEvents) throws JposException {
		long lCallIndex = getCallIndex();
		try {
			// Whatever holding of events this causes happens in the inner service; the fire
			// methods here forward every event they receive at once.
			this.m_objHelper.callSetProperty(lCallIndex, "FreezeEvents",
					String.valueOf(dwFreezeEvents));

			// 本メソッド実行
			this.m_objInnerService.setFreezeEvents(dwFreezeEvents);
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "FreezeEvents", false,
					null);
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}

	}

	public String getPhysicalDeviceDescription() throws JposException {
		long lCallIndex = getCallIndex();
		try {
			// Reported under the label DeviceDescription rather than PhysicalDeviceDescription, so
			// trace entries for this getter carry the shorter name.
			this.m_objHelper.callGetProperty(lCallIndex, "DeviceDescription");

			// 本メソッド実行
			String strRetVal = this.m_objInnerService
					.getPhysicalDeviceDescription();
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "DeviceDescription",
					true, strRetVal);
			return strRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getPhysicalDeviceName() throws JposException {
		long lCallIndex = getCallIndex();
		try {
			// Likewise reported under the label DeviceName rather than PhysicalDeviceName.
			this.m_objHelper.callGetProperty(lCallIndex, "DeviceName");

			// 本メソッド実行
			String strRetVal = this.m_objInnerService.getPhysicalDeviceName();
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "DeviceName", true,
					strRetVal);
			return strRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public int getState() throws JposException {
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "State");

			// 本メソッド実行
			int lRetVal = this.m_objInnerService.getState();
			// 返却関数
			String strValue = String.valueOf(lRetVal);
			this.m_objHelper.returnFunction(lCallIndex, "State", true, strValue);
			return lRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void claim(int dwTimeOut) throws JposException {
		long lCallIndex = getCallIndex();
		try {
			// The timeout is reported as text, e.g. -1 as "-1"; the end report gets null
			// arguments, unlike directIO, which repeats its arguments.
			this.m_objHelper.callMethod(lCallIndex, "Claim",
					new Object[] { String.valueOf(dwTimeOut) });
			this.m_objInnerService.claim(dwTimeOut);
			this.m_objHelper.callEndMethod(lCallIndex, "Claim", null);
		} catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void close() throws JposException {
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callMethod(lCallIndex, "Close", null);
			this.m_objInnerService.close();
			// endTrace runs only after the inner close and its end report have both succeeded; if
			// close throws, the exception is reported and endTrace is not called here.
			this.m_objHelper.callEndMethod(lCallIndex, "Close", null);
			// 終了処理
			this.m_objHelper.endTrace();
		} catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void checkHealth(int nLevel) throws JposException {
		long lCallIndex = getCallIndex();
		try {
			// The level is converted to text once for the start report; the end report carries no
			// arguments.
			String strValue = String.valueOf(nLevel);
			this.m_objHelper.callMethod(lCallIndex, "CheckHealth",
					new Object[] { strValue });
			this.m_objInnerService.checkHealth(nLevel);
			this.m_objHelper.callEndMethod(lCallIndex, "CheckHealth", null);
		} catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}

	}

	public void directIO(int command, int[] data, Object object)
			throws JposException {
		long lCallIndex = getCallIndex();
		try {
			// The command is reported as text, while data and object go in as the references
			// themselves; passing the same references again to callEndMethod lets the end report
			// show what the inner service wrote into data or the object.
			this.m_objHelper.callMethod(lCallIndex, "DirectIO", new Object[] {
					String.valueOf(command), data, object });
			this.m_objInnerService.directIO(command, data, object);
			this.m_objHelper.callEndMethod(lCallIndex, "DirectIO", new Object[] {
					String.valueOf(command), data, object });
		} catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}

	}

	public void open(String logicalName, EventCallbacks cb)
			throws JposException {
		// The three settings start as empty strings, so a failure while reading the entry leaves
		// them non-null; the null check below only sees null when getStringValue itself returned
		// null.
		String TraceFileName = "";
		String TraceMaxSize = "";
		String Tracing = "";
		// Stored before anything else, so the forwarding target is in place before the inner
		// service can fire an event during its own open; it stays set even if open later fails.
		this.m_event = cb;
		UPOSEntry entry = new UPOSEntry();
		try {
			// Any exception from creating or reading the entry is swallowed and keeps the values
			// read before it; e.g. if only the file name was read, TraceMaxSize stays empty,
			// parseInt throws below, and tracing stays off with a size of 0.
			entry.createEntry(logicalName);
			TraceFileName = entry.getStringValue("Upos.trace.file");
			TraceMaxSize = entry.getStringValue("Upos.trace.max.size");
			Tracing = entry.getStringValue("Upos.tracing");
		} catch (Exception e) {
		}

		// Tracing stays off with a size of 0 when any of the three settings came back null.
		boolean bTrace = false;
		int nTraceMaxSize = 0;
		if ((TraceFileName != null) && (TraceMaxSize != null)
				&& (Tracing != null)) {
			// A negative setting such as "-2" still parses and becomes -2048, which min leaves as
			// it is and which goes on to startTrace.
			try {
				// Upos.trace.max.size is read in kilobytes and turned into bytes, e.g. "512" gives
				// 524288. Text that is not a whole number throws here and turns tracing off.
				// A product above Integer.MAX_VALUE is limited to Integer.MAX_VALUE.
				nTraceMaxSize = (int)Math.min(Integer.parseInt(TraceMaxSize) * 1024L, Integer.MAX_VALUE);
				// matches tests the whole string against the pattern, so only the exact lowercase
				// text "true" turns tracing on; "TRUE" or " true" leave it off.
				bTrace = Tracing.matches("true") ? true : false;
			} catch (Exception e) {
				bTrace = false;
			}
		}

		// The device information and trace settings reach the helper before getCallIndex runs
		// below, so the index for the Open call is taken after the trace settings are applied.
		this.m_objHelper.initializeDeviceInformation(
				this.m_strDeviceCategory, this.m_strDeviceName, logicalName);

		// トレース情報セット
		this.m_objHelper.startTrace(bTrace, TraceFileName, nTraceMaxSize);

		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callMethod(lCallIndex, "Open",
					new Object[] { logicalName });
			// The inner service gets this object, not cb, as its callbacks; that routes its events
			// through the fire methods here, which report them and then pass them on to cb.
			this.m_objInnerService.open(logicalName, this);
			this.m_objHelper.callEndMethod(lCallIndex, "Open", null);
		} catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			// A failed open calls endTrace after the exception report, pairing the startTrace
			// above, just as a successful close does.
			this.m_objHelper.endTrace();
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			this.m_objHelper.endTrace();
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void release() throws JposException {
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callMethod(lCallIndex, "Release", null);
			this.m_objInnerService.release();
			this.m_objHelper.callEndMethod(lCallIndex, "Release", null);
		} catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public boolean getCapValidationDevice() throws JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "CapValidationDevice");

			// 本メソッド実行
			boolean blRetVal = this.m_objInnerService.getCapValidationDevice();

			// 返却関数
			String strValue = String.valueOf(blRetVal);
			this.m_objHelper.returnFunction(lCallIndex, "CapValidationDevice",
					true, strValue);
			return blRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public boolean getAutoDisable() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "AutoDisable");

			// 本メソッド実行
			boolean blRetVal = this.m_objInnerService.getAutoDisable();

			// 返却関数
			String strValue = String.valueOf(blRetVal);
			this.m_objHelper.returnFunction(lCallIndex, "AutoDisable", true,
					strValue);
			return blRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void setAutoDisable(boolean bAutoDisable) throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callSetProperty(lCallIndex, "AutoDisable", String
					.valueOf(bAutoDisable));

			// 本メソッド実行
			this.m_objInnerService.setAutoDisable(bAutoDisable);
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "AutoDisable", false,
					null);
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getAccountNumber() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "AccountNumber");

			// 本メソッド実行
			String strRetVal = this.m_objInnerService.getAccountNumber();
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "AccountNumber", true,
					strRetVal);
			return strRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getAmount() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "Amount");

			// 本メソッド実行
			String strRetVal = this.m_objInnerService.getAmount();
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "Amount", true,
					strRetVal);
			return strRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getBankNumber() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "BankNumber");

			// 本メソッド実行
			String strRetVal = this.m_objInnerService.getBankNumber();
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "BankNumber", true,
					strRetVal);
			return strRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public int getCheckType() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "CheckType");

			// 本メソッド実行
			int lRetVal = this.m_objInnerService.getCheckType();
			// 返却関数
			String strValue = String.valueOf(lRetVal);
			this
					.m_objHelper.returnFunction(lCallIndex, "CheckType", true,
							strValue);
			return lRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public int getCountryCode() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "CountryCode");

			// 本メソッド実行
			int lRetVal = this.m_objInnerService.getCountryCode();
			// 返却関数
			String strValue = String.valueOf(lRetVal);
			this.m_objHelper.returnFunction(lCallIndex, "CountryCode", true,
					strValue);
			return lRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public int getDataCount() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "DataCount");

			// 本メソッド実行
			int lRetVal = this.m_objInnerService.getDataCount();
			// 返却関数
			String strValue = String.valueOf(lRetVal);
			this.m_objHelper.returnFunction(lCallIndex, "DataCount", true,
					strValue);
			return lRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public boolean getDataEventEnabled() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "DataEventEnabled");

			// 本メソッド実行
			boolean blRetVal = this.m_objInnerService.getDataEventEnabled();

			// 返却関数
			String strValue = String.valueOf(blRetVal);
			this.m_objHelper.returnFunction(lCallIndex, "DataEventEnabled",
					true, strValue);
			return blRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void setDataEventEnabled(boolean bDataEventEnabled)
			throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			// A DataEvent delivered by the inner service arrives through fireDataEvent below and
			// is reported before the application's handler sees it.
			this.m_objHelper.callSetProperty(lCallIndex, "DataEventEnabled",
					String.valueOf(bDataEventEnabled));

			// 本メソッド実行
			this.m_objInnerService.setDataEventEnabled(bDataEventEnabled);
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "DataEventEnabled",
					false, null);
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getEPC() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "EPC");

			// 本メソッド実行
			String strRetVal = this.m_objInnerService.getEPC();
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "EPC", true, strRetVal);
			return strRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getRawData() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "RawData");

			// 本メソッド実行
			String strRetVal = this.m_objInnerService.getRawData();
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "RawData", true,
					strRetVal);
			return strRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getSerialNumber() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "SerialNumber");

			// 本メソッド実行
			String strRetVal = this.m_objInnerService.getSerialNumber();
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "SerialNumber", true,
					strRetVal);
			return strRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getTransitNumber() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex, "TransitNumber");

			// 本メソッド実行
			String strRetVal = this.m_objInnerService.getTransitNumber();
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "TransitNumber", true,
					strRetVal);
			return strRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void beginInsertion(int nTimeout) throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			// The call blocks for as long as the inner beginInsertion does, and the end report is
			// only written once it has returned.
			this.m_objHelper.callMethod(lCallIndex, "BeginInsertion",
					new Object[] { String.valueOf(nTimeout) });
			this.m_objInnerService.beginInsertion(nTimeout);
			this.m_objHelper.callEndMethod(lCallIndex, "BeginInsertion", null);
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void beginRemoval(int nTimeout) throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callMethod(lCallIndex, "BeginRemoval",
					new Object[] { String.valueOf(nTimeout) });
			this.m_objInnerService.beginRemoval(nTimeout);
			this.m_objHelper.callEndMethod(lCallIndex, "BeginRemoval", null);
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void clearInput() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callMethod(lCallIndex, "ClearInput", null);
			this.m_objInnerService.clearInput();
			this.m_objHelper.callEndMethod(lCallIndex, "ClearInput", null);
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void clearInputProperties() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			// Opened with callMethod like the other methods but closed with returnFunction(false,
			// null), the form the setters use, instead of callEndMethod.
			this.m_objHelper.callMethod(lCallIndex, "ClearInputProperties",
					null);

			// 本メソッド実行
			this.m_objInnerService.clearInputProperties();
			// 返却関数
			this.m_objHelper.returnFunction(lCallIndex, "ClearInputProperties",
					false, null);
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void endInsertion() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callMethod(lCallIndex, "EndInsertion", null);
			this.m_objInnerService.endInsertion();
			this.m_objHelper.callEndMethod(lCallIndex, "EndInsertion", null);
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void endRemoval() throws jpos.JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callMethod(lCallIndex, "EndRemoval", null);
			this.m_objInnerService.endRemoval();
			this.m_objHelper.callEndMethod(lCallIndex, "EndRemoval", null);
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	/**
	 * Called by the inner service; the helper gets a report before and after the application's
	 * handler runs, and with no stored callbacks the event is still reported but goes no further.
	 * An exception thrown by the handler leaves this method before endEvent runs.
	 */
	public void fireDataEvent(DataEvent e) {
		long lCallIndex = getCallIndex();
		this.m_objHelper.fireEvent(lCallIndex, "DataEvent", e);
		if (m_event != null) {
			m_event.fireDataEvent(e);
		}
		this.m_objHelper.endEvent(lCallIndex, "DataEvent", e);
	}

	/**
	 * The handler receives the same DirectIOEvent object that endEvent gets afterwards, so any
	 * data or object the handler sets on it appears in the after report.
	 */
	public void fireDirectIOEvent(DirectIOEvent e) {
		long lCallIndex = getCallIndex();
		this.m_objHelper.fireEvent(lCallIndex, "DirectIOEvent", e);
		if (m_event != null) {
			m_event.fireDirectIOEvent(e);
		}
		this.m_objHelper.endEvent(lCallIndex, "DirectIOEvent", e);
	}

	/**
	 * The same ErrorEvent object goes to endEvent after the handler has run, so an error response
	 * the handler set on it is what the after report sees.
	 */
	public void fireErrorEvent(ErrorEvent e) {
		long lCallIndex = getCallIndex();
		this.m_objHelper.fireEvent(lCallIndex, "ErrorEvent", e);
		if (m_event != null) {
			m_event.fireErrorEvent(e);
		}
		this.m_objHelper.endEvent(lCallIndex, "ErrorEvent", e);
	}

	/**
	 * Follows the same order of report, forward and report; each event takes its own call index
	 * from the shared counter.
	 */
	public void fireOutputCompleteEvent(OutputCompleteEvent e) {
		long lCallIndex = getCallIndex();
		this.m_objHelper.fireEvent(lCallIndex, "OutputCompleteEvent", e);
		if (m_event != null) {
			m_event.fireOutputCompleteEvent(e);
		}
		this.m_objHelper.endEvent(lCallIndex, "OutputCompleteEvent", e);
	}

	/**
	 * With no stored callbacks only the two reports happen, and the status update is not passed
	 * on.
	 */
	public void fireStatusUpdateEvent(StatusUpdateEvent e) {
		long lCallIndex = getCallIndex();
		this.m_objHelper.fireEvent(lCallIndex, "StatusUpdateEvent", e);
		if (m_event != null) {
			m_event.fireStatusUpdateEvent(e);
		}
		this.m_objHelper.endEvent(lCallIndex, "StatusUpdateEvent", e);
	}

	/**
	 * Returns the source that the application's callbacks report, so open must have stored those
	 * callbacks first; until then m_event is null.
	 */
	public BaseControl getEventSource() {

		return this.m_event.getEventSource();
	}

	public boolean getCapStatisticsReporting() throws JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callGetProperty(lCallIndex,
					"CapStatisticsReporting");

			// 本メソッド実行
			boolean blRetVal = this.m_objInnerService
					.getCapStatisticsReporting();

			// 返却関数
			String strValue = String.valueOf(blRetVal);
			this.m_objHelper.returnFunction(lCallIndex,
					"CapStatisticsReporting", true, strValue);
			return blRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public boolean getCapUpdateStatistics() throws JposException {
		// スタック取得
		long lCallIndex = getCallIndex();
		try {
			this
					.m_objHelper.callGetProperty(lCallIndex,
							"CapUpdateStatistics");

			// 本メソッド実行
			boolean blRetVal = this.m_objInnerService.getCapUpdateStatistics();

			// 返却関数
			String strValue = String.valueOf(blRetVal);
			this.m_objHelper.returnFunction(lCallIndex, "CapUpdateStatistics",
					true, strValue);
			return blRetVal;
		}

		catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void resetStatistics(String statisticsBuffer) throws JposException {
		long lCallIndex = getCallIndex();
		try {
			this.m_objHelper.callMethod(lCallIndex, "ResetStatistics",
					new Object[] { statisticsBuffer });
			this.m_objInnerService.resetStatistics(statisticsBuffer);
			this.m_objHelper.callEndMethod(lCallIndex, "ResetStatistics", null);
		} catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}

	}

	public void retrieveStatistics(String[] statisticsBuffer)
			throws JposException {
		long lCallIndex = getCallIndex();
		try {
			// The buffer array is passed to both reports, so the end report sees whatever the
			// inner service placed in it.
			this.m_objHelper.callMethod(lCallIndex, "RetrieveStatistics",
					new Object[] { statisticsBuffer });
			this.m_objInnerService.retrieveStatistics(statisticsBuffer);
			this.m_objHelper.callEndMethod(lCallIndex, "RetrieveStatistics",
					new Object[] { statisticsBuffer });
		} catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}

	}

	public void updateStatistics(String statisticsBuffer) throws JposException {
		long lCallIndex = getCallIndex();
		try {
			// Unlike retrieveStatistics, the end report gets no arguments, because the buffer is
			// an immutable String that the inner call cannot change.
			this.m_objHelper.callMethod(lCallIndex, "UpdateStatistics",
					new Object[] { statisticsBuffer });
			this.m_objInnerService.updateStatistics(statisticsBuffer);
			this
					.m_objHelper.callEndMethod(lCallIndex, "UpdateStatistics",
							null);
		} catch (JposException jposEx) {
			this.m_objHelper.throwException(lCallIndex, jposEx);
			throw jposEx;
		} catch (Exception ex) {
			this.m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}

	}
}
