/*
 * Wraps a POS printer device service. Each property read, property write and method of the
 * POSPrinterService111 interface except deleteInstance is written to a trace through
 * CommonTraceServiceHelper and then passed to an inner service, which the constructor builds from
 * a class name. open reads three trace settings for the logical name and starts the trace. It then
 * opens the inner service with this object as its event callback, so events come back through the
 * fire methods, are traced, and are forwarded to the callbacks given to open. Each traced call or
 * event takes a number from one counter shared by all instances, or 0 while tracing is off. close
 * ends the trace after a successful inner close.
 */
package com.valvanix.upos.trace.pntr;

import com.valvanix.upos.trace.CommonTraceServiceHelper;
import com.valvanix.uposcommon.util.UPOSEntry;

import jpos.BaseControl;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService111;

/**
 * POSPrinterの操作トレース用サービスクラスです。
 * 本クラスは、POSプリンタの実体となるサービスクラスのラップクラスとして使用されます。
 */
public class CommonPosPrinterTraceService implements EventCallbacks,
	POSPrinterService111
{
	/**
	 * The wrapped service. Every interface call is logged through m_objHelper and then delegated
	 * here. It is set once in the constructor from the class name given and cleared in finalize.
	 */
	protected POSPrinterService111 m_objInnerService = null;

	/**
	 * トレース共通のヘルパークラスオブジェクト
	 */
	protected CommonTraceServiceHelper m_objHelper = null;

	/**
	 * デバイスカテゴリ
	 */
	protected String m_strDeviceCategory = null;

	/**
	 * デバイス名
	 */
	protected String m_strDeviceName = null;

	/**
	 * 呼び出し回数累計カウンタ
	 */
	protected static long g_lCallIndex = 0;

	/**
	 * 累計カウンタロック用のロックオブジェクト
	 */
	protected static Object g_objCountLock = null;

	/**
	 * One lock for the whole class, not one per instance. Call numbers therefore increase across
	 * every instance in the JVM, not per device.
	 */
	static
	{
		// Runs once when the class is initialised, before any constructor or static method of this
		// class can run. The lock object is therefore already set when getCallIndexCount first
		// synchronizes on it.
		g_objCountLock = new Object();
	}

	/*----------------------------------------------------------------------*
	 * 下位サービスとのイベントの受け渡しをおこなうための定義 *
	 *----------------------------------------------------------------------*/
	/**
	 * 下位サービスから受信したイベントの受け渡し先
	 */
	protected EventCallbacks m_event = null;

	/**
	 * コンストラクタ
	 * 
	 * @param strClassName
	 *            下位サービスクラスの名前
	 */
	public CommonPosPrinterTraceService(String strClassName) {
		// The helper has to exist first, because the inner service is created through it.
		m_objHelper = new CommonTraceServiceHelper();
		// デバイスカテゴリはPOSPrinterで固定
		m_strDeviceCategory = "POSPrinter";

		// 下位サービスのインスタンス化
		m_objInnerService = (POSPrinterService111) m_objHelper
				.createServiceInstance(strClassName);

		// デバイス名はない
		m_strDeviceName = "";

		// The inner service is whatever createServiceInstance returned, cast to
		// POSPrinterService111. An object of another type fails that cast in this constructor. The
		// device name stays "" and is handed to the helper as is in open.
		return;
	}

	/**
	 * デストラクタ
	 * */
	public void finalize() {
		// Only drops references. It neither closes nor deletes the inner service.
		m_objInnerService = null;
		m_objHelper = null;
		return;
	}

	/**
	 * 呼び出し回数の取得
	 * 
	 * @return トレースモードの場合のみ呼び出し順番を計算し、それ以外の場合は0を返します。
	 */
	protected long getCallIndex() {
		// Zero is the index every record gets while tracing is off. In that case the shared
		// counter is not touched, so numbering resumes from where it stopped once tracing is on
		// again.
		long index = 0;

		// The helper is asked on every call, so the answer at that moment decides whether a number
		// is drawn. In open, this check runs only after startTrace has been given the parsed
		// setting.
		if(m_objHelper.isTraceMode()) {
			// Example: if other instances have already drawn 41 numbers, this call receives 42,
			// even when it is the first traced call of this instance.
			index = getCallIndexCount();
		}

		return (index);
	}

	/**
	 * 単体の静的メソッドとして呼び出し累計カウントを取得します。
	 * 
	 * @return 呼び出し回数()
	 */
	protected static long getCallIndexCount() {
		// The increment and the read must happen as one step under the shared lock. Otherwise two
		// threads could receive the same number.
		synchronized (g_objCountLock) {
			// The counter is static, so every instance and every thread in the JVM bumps the same
			// long. Both the write and the read happen under g_objCountLock, so the next holder of
			// the lock sees the new value.
			g_lCallIndex++;
			// Returning inside the block hands back this caller's own increment, not a value
			// another thread has already bumped.
			return (g_lCallIndex);
		}
	}


	/*
	 * BaseService Interface function
	 */
	public void deleteInstance() throws JposException {
		// Not traced and takes no call number. It forwards only when an inner service was created.
		if (m_objInnerService != null) {
			// This call is outside any try block, so a JposException from the inner service
			// reaches the caller unchanged and no trace record is written for it.
			m_objInnerService.deleteInstance();
		}
		return;
	}

	/*
	 * POSPrinterService interface
	 */
	/* get property series() */
	public boolean getCapCompareFirmwareVersion() throws JposException {
		// The pattern for every property getter. The number is drawn before the try, so the call
		// record, the return record and any exception record all share one index.
		long index = getCallIndex();

		// Declared without a value. The final return compiles because every path that reaches it
		// passes through the assignment inside the try, and both catch blocks end by throwing.
		boolean ret;
		try {
			// The trace call is inside the try. A failure in the helper itself therefore reaches
			// the handlers below and is reported to the caller like a device error.
			m_objHelper.callGetProperty(index, "CapCompareFirmwareVersion");
			// If the inner getter throws, the returnFunction record below is never written. The
			// trace then holds the call record followed by the exception record, both under the
			// same index.
			ret = m_objInnerService.getCapCompareFirmwareVersion();
			// Primitive results are turned into strings for the return record. String properties
			// are passed as they are, null included.
			String result = String.valueOf(ret);
			// A true flag marks a record that carries a result. With ret true, the record holds
			// the string "true".
			m_objHelper.returnFunction(index, "CapCompareFirmwareVersion",
					true, result);
		} catch (jpos.JposException e) {
			// The exception is recorded before it is rethrown, so the failure is in the trace even
			// if the caller later swallows it.
			m_objHelper.throwException(index, e);
			// A JposException is rethrown unchanged, so the caller sees the inner service's own
			// error code.
			throw e;
		} catch (Exception e) {
			// Also reached by unchecked failures such as a NullPointerException when
			// m_objInnerService is null, and by failures in the helper's own trace calls made
			// inside the try.
			m_objHelper.throwException(index, e);
			// Any other exception, including unchecked ones from the inner service or the helper,
			// becomes JPOS_E_FAILURE with extended code 0 and an empty message. The original is
			// kept as the cause.
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		// Reached only after returnFunction has been handed the result, so a value the caller
		// receives has already passed through the trace helper.
		return ((ret));
	}

	public boolean getCapConcurrentPageMode() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapConcurrentPageMode");
			// A false result is logged as the string "false". The primitive itself, not that
			// string, is what goes back to the caller.
			ret = m_objInnerService.getCapConcurrentPageMode();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapConcurrentPageMode",
					true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecPageMode() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecPageMode");
			// A JposException thrown here is rethrown below as the same object, so its error code
			// and extended code reach the caller intact.
			ret = m_objInnerService.getCapRecPageMode();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecPageMode", true,
					result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpPageMode() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			// The property name in the trace is the literal "CapSlpPageMode", the getter name
			// without its get prefix, as in the getters above.
			m_objHelper.callGetProperty(index, "CapSlpPageMode");
			ret = m_objInnerService.getCapSlpPageMode();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpPageMode", true,
					result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapUpdateFirmware() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapUpdateFirmware");
			// No check is added here. Whatever boolean the inner service answers is traced and
			// returned unchanged.
			ret = m_objInnerService.getCapUpdateFirmware();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapUpdateFirmware", true,
					result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public String getPageModeArea() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			m_objHelper.callGetProperty(index, "PageModeArea");
			// A null from the inner service is neither replaced nor rejected. It is handed to
			// returnFunction and then to the caller as it is.
			ret = m_objInnerService.getPageModeArea();
			// String getters log the returned value directly, without String.valueOf.
			m_objHelper.returnFunction(index, "PageModeArea",
					true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getPageModeDescriptor() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "PageModeDescriptor");
			// The int is logged in decimal, so a value of 7 becomes "7" in the return record. The
			// number itself is returned unchanged.
			ret = m_objInnerService.getPageModeDescriptor();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "PageModeDescriptor",
					true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getPageModeHorizontalPosition() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "PageModeHorizontalPosition");
			// The same property name is used by the setter below, so a write and a later read of
			// PageModeHorizontalPosition can be matched in the trace by name.
			ret = m_objInnerService.getPageModeHorizontalPosition();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "PageModeHorizontalPosition", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	/**
	 * The pattern for every setter. The new value is logged as a string before it is delegated.
	 * The return record then carries no value, hence false and null.
	 */
	public void setPageModeHorizontalPosition(int nHorizontalPosition)
			throws JposException {
		long index = getCallIndex();

		try {
			// Converted before callSetProperty, so -5 is logged as "-5". The int itself, not the
			// string, goes to the inner service.
			String value = String.valueOf(nHorizontalPosition);
			m_objHelper.callSetProperty(index, "PageModeHorizontalPosition", value);
			// If the inner setter throws, the set record above has already been written. The trace
			// then shows the attempted value followed by the exception record.
			m_objInnerService
					.setPageModeHorizontalPosition(nHorizontalPosition);
			m_objHelper.returnFunction(index, "PageModeHorizontalPosition", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public String getPageModePrintArea() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			m_objHelper.callGetProperty(index, "PageModePrintArea");
			// The string is returned exactly as the inner service gave it. A null is logged and
			// returned without conversion.
			ret = m_objInnerService.getPageModePrintArea();
			m_objHelper.returnFunction(index, "PageModePrintArea", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setPageModePrintArea(String strPageModePrintArea)
			throws JposException {
		long index = getCallIndex();

		try {
			// String properties are logged as given, null included.
			m_objHelper.callSetProperty(index, "PageModePrintArea", strPageModePrintArea);
			// A null argument is not checked here. It goes to the inner service, whose own rules
			// decide whether the call fails.
			m_objInnerService.setPageModePrintArea(strPageModePrintArea);
			m_objHelper.returnFunction(index, "PageModePrintArea", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getPageModePrintDirection() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "PageModePrintDirection");
			// The result string is built only after the inner call succeeds, so a failed read has
			// no return record, only the exception record.
			ret = m_objInnerService.getPageModePrintDirection();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "PageModePrintDirection", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setPageModePrintDirection(int nPageModePrintDirection)
			throws JposException {
		long index = getCallIndex();

		try {
			// The string is built inside the argument list, so a value of 1 is traced as "1"
			// before the inner setter runs.
			m_objHelper.callSetProperty(index, "PageModePrintDirection", String.valueOf(nPageModePrintDirection));
			m_objInnerService
					.setPageModePrintDirection(nPageModePrintDirection);
			m_objHelper.returnFunction(index, "PageModePrintDirection", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getPageModeStation() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "PageModeStation");
			// Each read takes its own number, so two reads of PageModeStation in a row appear as
			// two separate pairs of call and return records.
			ret = m_objInnerService.getPageModeStation();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "PageModeStation", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setPageModeStation(int nPageModeStation) throws JposException {
		long index = getCallIndex();

		try {
			// The set record comes before the delegation. While tracing is off the index passed is
			// 0, but the helper is still called.
			m_objHelper.callSetProperty(index, "PageModeStation", String.valueOf(nPageModeStation));
			m_objInnerService.setPageModeStation(nPageModeStation);
			m_objHelper.returnFunction(index, "PageModeStation", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getPageModeVerticalPosition() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "PageModeVerticalPosition");
			// Traced under its own property name, separate from PageModeHorizontalPosition, though
			// it follows the same int getter pattern.
			ret = m_objInnerService.getPageModeVerticalPosition();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "PageModeVerticalPosition", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setPageModeVerticalPosition(int nVerticalPosition)
			throws JposException {
		long index = getCallIndex();

		try {
			// A value the inner service rejects still appears in this set record, followed by the
			// exception record under the same index.
			m_objHelper.callSetProperty(index, "PageModeVerticalPosition", String.valueOf(nVerticalPosition));
			m_objInnerService.setPageModeVerticalPosition(nVerticalPosition);
			m_objHelper.returnFunction(index, "PageModeVerticalPosition", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	/* Method series() */
	public void clearPrintArea() throws JposException {
		long index = getCallIndex();

		try {
			// The pattern for methods. The call is logged with its arguments, then an end record
			// follows the inner call. Methods without parameters pass a null array both times.
			m_objHelper.callMethod(index, "ClearPrintArea", (Object[]) null);
			// If clearPrintArea throws, the end record is skipped. A call record with no matching
			// end record therefore marks a failed call in the trace.
			m_objInnerService.clearPrintArea();
			m_objHelper.callEndMethod(index, "ClearPrintArea", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void compareFirmwareVersion(String strFilename, int[] pCompareResult)
			throws JposException {
		long index = getCallIndex();

		try {
			// The result array is logged before and after the call. The end record can then show
			// what the inner service wrote into it.
			m_objHelper.callMethod(index, "CompareFirmwareVersion", new Object[] { strFilename,
					pCompareResult });
			// A null pCompareResult is passed through unchanged. The wrapper neither allocates nor
			// checks the array.
			m_objInnerService.compareFirmwareVersion(strFilename, pCompareResult);
			m_objHelper.callEndMethod(index, "CompareFirmwareVersion",
					new Object[] { strFilename, pCompareResult });
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void pageModePrint(int nControlCode) throws JposException {
		long index = getCallIndex();

		try {
			// Integer arguments are logged as strings, the same value before and after.
			m_objHelper.callMethod(index, "PageModePrint", new Object[] { String.valueOf(nControlCode) });
			// The inner service receives the int. Only the copies written to the trace are
			// strings.
			m_objInnerService.pageModePrint(nControlCode);
			m_objHelper.callEndMethod(index, "PageModePrint", new Object[] { String.valueOf(nControlCode) });
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void updateFirmware(String strFilename) throws JposException {
		long index = getCallIndex();

		try {
			// The file name is logged as the same String object that is handed to the inner
			// service, null included.
			m_objHelper.callMethod(index, "UpdateFirmware", new Object[] { strFilename });
			// No end record is written if the inner update throws, because callEndMethod comes
			// after it inside the same try.
			m_objInnerService.updateFirmware(strFilename);
			m_objHelper.callEndMethod(index, "UpdateFirmware", new Object[] { strFilename });
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	/* get property series() */
	public boolean getCapMapCharacterSet() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapMapCharacterSet");
			// Logged as "true" or "false", like the other boolean capabilities in this class.
			ret = m_objInnerService.getCapMapCharacterSet();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapMapCharacterSet", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getMapCharacterSet() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "MapCharacterSet");
			// The current setting and the capability are traced under separate names,
			// MapCharacterSet and CapMapCharacterSet, so the two reads can be told apart.
			ret = m_objInnerService.getMapCharacterSet();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "MapCharacterSet", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setMapCharacterSet(boolean bMapCharacterSet)
			throws JposException {
		long index = getCallIndex();

		try {
			// Example: setMapCharacterSet(true) writes a set record with the value "true", calls
			// the inner setter, then writes a return record with no value.
			m_objHelper.callSetProperty(index, "MapCharacterSet", String.valueOf(bMapCharacterSet));
			m_objInnerService.setMapCharacterSet(bMapCharacterSet);
			m_objHelper.returnFunction(index, "MapCharacterSet", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public String getRecBitmapRotationList() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			m_objHelper.callGetProperty(index, "RecBitmapRotationList");
			// A list property that comes back as one String. It is logged and returned without
			// being parsed or split.
			ret = m_objInnerService.getRecBitmapRotationList();
			m_objHelper.returnFunction(index, "RecBitmapRotationList", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public String getSlpBitmapRotationList() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			m_objHelper.callGetProperty(index, "SlpBitmapRotationList");
			// Same handling as RecBitmapRotationList under a different property name. Any null is
			// logged and returned as given.
			ret = m_objInnerService.getSlpBitmapRotationList();
			m_objHelper.returnFunction(index, "SlpBitmapRotationList", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	/* get property series() */
	public int getCapPowerReporting() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "CapPowerReporting");
			// The int capability is traced in decimal. The wrapper does not interpret it or
			// compare it with any constant.
			ret = m_objInnerService.getCapPowerReporting();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapPowerReporting", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getPowerNotify() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "PowerNotify");
			// Read from the inner service every time, so a value written through setPowerNotify
			// shows here only as the inner service reports it back.
			ret = m_objInnerService.getPowerNotify();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "PowerNotify", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setPowerNotify(int nPowerNotify) throws JposException {
		long index = getCallIndex();

		try {
			// The value is turned into a string for the set record only. The original int is what
			// setPowerNotify receives below.
			m_objHelper.callSetProperty(index, "PowerNotify", String.valueOf(nPowerNotify));
			m_objInnerService.setPowerNotify(nPowerNotify);
			m_objHelper.returnFunction(index, "PowerNotify", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getPowerState() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "PowerState");
			// Nothing is cached. The value reflects the inner service at the moment of the call.
			ret = m_objInnerService.getPowerState();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "PowerState", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	/*
	 * Upos BaseService interface
	 */
	/* get property series() */
	public String getCheckHealthText() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			m_objHelper.callGetProperty(index, "CheckHealthText");
			// The text comes back as a String and is logged as given, so its whole content ends up
			// in the return record.
			ret = m_objInnerService.getCheckHealthText();
			m_objHelper.returnFunction(index, "CheckHealthText", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getClaimed() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "Claimed");
			// Each read is numbered in the same sequence as claim and release, so the trace shows
			// where this read falls among them.
			ret = m_objInnerService.getClaimed();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "Claimed", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getDeviceEnabled() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "DeviceEnabled");
			// Same boolean getter pattern under the name DeviceEnabled. A failed read still takes
			// a number.
			ret = m_objInnerService.getDeviceEnabled();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "DeviceEnabled", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
		}

	public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		long index = getCallIndex();

		try {
			// Example: setDeviceEnabled(false) logs "false" and then calls the inner setter. If
			// that setter throws, the exception record follows the set record under the same
			// index.
			m_objHelper.callSetProperty(index, "DeviceEnabled", String.valueOf(deviceEnabled));
			m_objInnerService.setDeviceEnabled(deviceEnabled);
			m_objHelper.returnFunction(index, "DeviceEnabled", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
		}

	public String getDeviceServiceDescription() throws JposException {
		long index = getCallIndex();
		
		String ret;
		try {
			m_objHelper.callGetProperty(index, "DeviceServiceDescription");
			// The description is whatever the inner service reports. Nothing from this wrapper is
			// added to it.
			ret = m_objInnerService.getDeviceServiceDescription();
			m_objHelper.returnFunction(index, "DeviceServiceDescription", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}
		
		return ((ret));
	}

	public int getDeviceServiceVersion() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "DeviceServiceVersion");
			// Traced in decimal, so a value of 42 would appear as "42". The value comes from the
			// inner service, not from this wrapper.
			ret = m_objInnerService.getDeviceServiceVersion();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "DeviceServiceVersion", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getFreezeEvents() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "FreezeEvents");
			// Only the inner service's setting is read. The fire methods below do not consult it
			// and forward each event they receive.
			ret = m_objInnerService.getFreezeEvents();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "FreezeEvents", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setFreezeEvents(boolean bFreezeEvents) throws JposException {
		long index = getCallIndex();

		try {
			// Only the inner service receives the new setting. Events it still delivers are traced
			// and forwarded by the fire methods unchanged.
			m_objHelper.callSetProperty(index, "FreezeEvents", String.valueOf(bFreezeEvents));
			m_objInnerService.setFreezeEvents(bFreezeEvents);
			m_objHelper.returnFunction(index, "FreezeEvents", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public String getPhysicalDeviceDescription() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			// The trace name here is DeviceDescription, not PhysicalDeviceDescription, so searches
			// of the trace for this property need that name.
			m_objHelper.callGetProperty(index, "DeviceDescription");
			ret = m_objInnerService.getPhysicalDeviceDescription();
			m_objHelper.returnFunction(index, "DeviceDescription", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public String getPhysicalDeviceName() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			// The trace name here is DeviceName, not PhysicalDeviceName, though the value comes
			// from getPhysicalDeviceName.
			m_objHelper.callGetProperty(index, "DeviceName");
			ret = m_objInnerService.getPhysicalDeviceName();
			m_objHelper.returnFunction(index, "DeviceName", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
		}

	public int getState() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "State");
			// Each read is traced, so repeated polling of State writes one pair of call and return
			// records per poll.
			ret = m_objInnerService.getState();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "State", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
		}

	/* Methods */
	public void claim(int timeout) throws JposException {
		long index = getCallIndex();

		try {
			// The timeout is logged as a string. The end record carries no parameters.
			m_objHelper.callMethod(index, "Claim", new Object[] { String.valueOf(timeout) });
			// The timeout is passed unchanged as an int. No limit is added here, so this call
			// lasts as long as the inner claim takes.
			m_objInnerService.claim(timeout);
			m_objHelper.callEndMethod(index, "Claim", null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void close() throws JposException {

		// The number is drawn while tracing is still on, so both Close records carry it even
		// though endTrace follows.
		long index = getCallIndex();

		try {
			m_objHelper.callMethod(index, "Close", (Object[]) null);
			// Neither m_objInnerService nor m_event is cleared here, so a later open on this
			// object calls the same inner service again.
			m_objInnerService.close();
			// endTrace follows the end record, so Close is still written to the trace. It runs
			// only when the inner close returns normally.
			m_objHelper.callEndMethod(index, "Close", (Object[]) null);
			// トレース用の処理をクローズ
			m_objHelper.endTrace();
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void checkHealth(int level) throws JposException {
		long index = getCallIndex();

		try {
			// Built once and used only in the call record. The inner call below receives the
			// original int.
			String param = String.valueOf(level);
			// The level is logged as a string before the inner call. The end record carries no
			// parameters.
			m_objHelper.callMethod(index, "CheckHealth", new Object[] { param });

			// The level reaches the inner service as an int, and its range is not checked here.
			m_objInnerService.checkHealth(level);

			m_objHelper.callEndMethod(index, "CheckHealth", null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void directIO(int command, int[] pData, Object pString)
			throws JposException {
		long index = getCallIndex();

		try {
			// pData and pString are logged both before and after. The trace then shows the values
			// sent and any values the inner service wrote back into them.
			m_objHelper.callMethod(index, "DirectIO", new Object[] { String.valueOf(command), pData,
					pString });

			// The command is sent as an int. Only its copy in the trace is a string, while pData
			// and pString pass as the same references.
			m_objInnerService.directIO(command, pData, pString);

			m_objHelper.callEndMethod(index, "DirectIO", new Object[] { String.valueOf(command), pData,
					pString });
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void open(String logicalName, EventCallbacks cb)
			throws JposException {
		// open wires up events first, then reads the trace settings, starts the trace, and only
		// then draws a call number, because getCallIndex asks the helper whether tracing is on.
		// The inner service is opened last. Each setting starts as "" rather than null, so a
		// failed lookup still reaches the parse below and ends up with tracing off.
		String tracefile = "";
		String filesize = "";
		String ontrace = "";

		// デフォルトはトレースなし
		int newfilesize = 0;
		// Stays false unless the else branch below both parses the size and finds the tracing
		// setting equal to "true".
		boolean isTrace = false;

		// 上位へのイベント通知先を保持
		m_event = cb;

		// 設定エントリの参照
		UPOSEntry propfile = new UPOSEntry();
		// If createEntry or any lookup throws, the empty handler keeps whatever was read before
		// the failure. A failure before the first read leaves all three settings as "", and
		// tracing stays off.
		try {
			// The logical name selects the entry whose three trace settings are read below. The
			// same name is later passed to initializeDeviceInformation and to the inner open.
			propfile.createEntry(logicalName);

			tracefile = propfile.getStringValue("Upos.trace.file");
			filesize = propfile.getStringValue("Upos.trace.max.size");
			// This lookup is the last of the three. If it throws, tracefile and filesize keep what
			// was read and ontrace stays "", which fails the match below, so tracing stays off.
			ontrace = propfile.getStringValue("Upos.tracing");
		} catch (Exception ex) {
		}

		// 各設定をチェック
		if ((tracefile == null) || (filesize == null) || (ontrace == null)) {
			// nop
		} else {
			// Reached only when all three settings are non-null. A null from any lookup leaves
			// tracing off and the size at 0.
			try {
				// The size setting is taken as kilobytes, so "512" becomes 524288. An empty or
				// non-numeric value throws NumberFormatException before newfilesize is assigned,
				// so the size stays 0. A product above Integer.MAX_VALUE is limited to
				// Integer.MAX_VALUE.
				newfilesize = (int)Math.min(Integer.parseInt(filesize) * 1024L, Integer.MAX_VALUE);
				// matches needs the whole string to be exactly "true", case included. "TRUE" or
				// "true " leaves tracing off.
				isTrace = ontrace.matches("true");
			} catch (Exception ex) {
				// A size that does not parse turns tracing off even when the tracing setting reads
				// "true".
				isTrace = false;
			}
		}

		// デバイス情報の初期化
		m_objHelper.initializeDeviceInformation(m_strDeviceCategory,
				m_strDeviceName, logicalName);

		// トレース用の処理に移行
		m_objHelper.startTrace(isTrace, tracefile, newfilesize);

		// 呼び出し回数の取得
		long index = getCallIndex();

		try {
			// The inner service gets this wrapper as its callback, not cb. Its events therefore
			// pass through the fire methods below, which trace them before they reach cb.
			m_objHelper.callMethod(index, "Open", new Object[] { logicalName });
			// 下位サービスのオープンにトレース用サービスのインスタンスを渡す
			m_objInnerService.open(logicalName, this);
			// Written only after the inner open succeeds. A failed open leaves a call record
			// followed by the exception record, and then the trace is ended.
			m_objHelper.callEndMethod(index, "Open", (Object[]) null);
		} catch (jpos.JposException e) {
			// The exception is recorded before endTrace, so it is written while the trace is still
			// running.
			m_objHelper.throwException(index, e);
			// A failed open ends the trace started above, so no trace stays running. m_event still
			// holds cb.
			m_objHelper.endTrace();
			// Rethrown as it is, so the caller sees the error code from the inner open.
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			// Same clean-up for failures that are not JposException, before they are wrapped.
			m_objHelper.endTrace();
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		// 上手く言っていたらリターン
		return;
	}

	public void release() throws JposException {
		long index = getCallIndex();

		try {
			m_objHelper.callMethod(index, "Release", (Object[]) null);
			// Traced like claim. If the inner release throws, no end record is written and the
			// exception record follows the call record.
			m_objInnerService.release();
			m_objHelper.callEndMethod(index, "Release", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	/* Get Property series() */
	public int getCapCharacterSet() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "CapCharacterSet");
			// Logged in decimal, like the other int capabilities. The value passes back unchanged.
			ret = m_objInnerService.getCapCharacterSet();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapCharacterSet", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapConcurrentJrnRec() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapConcurrentJrnRec");
			// A read-only capability: this class has no matching setter, only this traced read.
			ret = m_objInnerService.getCapConcurrentJrnRec();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapConcurrentJrnRec", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapConcurrentJrnSlp() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapConcurrentJrnSlp");
			// Traced under the name CapConcurrentJrnSlp exactly as written here.
			ret = m_objInnerService.getCapConcurrentJrnSlp();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapConcurrentJrnSlp", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapConcurrentRecSlp() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapConcurrentRecSlp");
			// Each of the three CapConcurrent getters uses its own name, so they can be told apart
			// in the trace.
			ret = m_objInnerService.getCapConcurrentRecSlp();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapConcurrentRecSlp", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapCoverSensor() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapCoverSensor");
			// A true answer is logged as "true". The cover state itself is a separate property,
			// read through getCoverOpen.
			ret = m_objInnerService.getCapCoverSensor();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapCoverSensor", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapJrn2Color() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapJrn2Color");
			// Same boolean getter pattern. Exceptions other than JposException from this read
			// reach the caller as JPOS_E_FAILURE with the original as the cause.
			ret = m_objInnerService.getCapJrn2Color();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapJrn2Color", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapJrnBold() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapJrnBold");
			// Each call draws a new number while tracing is on, even though the answer is a fixed
			// capability.
			ret = m_objInnerService.getCapJrnBold();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapJrnBold", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapJrnDhigh() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapJrnDhigh");
			// The boolean is logged as text and returned as a primitive. The two never differ in
			// value.
			ret = m_objInnerService.getCapJrnDhigh();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapJrnDhigh", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapJrnDwide() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapJrnDwide");
			// If the inner service throws, the return record is skipped and the caller gets the
			// exception instead of a value.
			ret = m_objInnerService.getCapJrnDwide();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapJrnDwide", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapJrnDwideDhigh() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapJrnDwideDhigh");
			// Traced under CapJrnDwideDhigh, a name separate from CapJrnDwide and CapJrnDhigh
			// above.
			ret = m_objInnerService.getCapJrnDwideDhigh();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapJrnDwideDhigh", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapJrnEmptySensor() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapJrnEmptySensor");
			// Same boolean getter pattern. The capability is asked of the inner service on every
			// read.
			ret = m_objInnerService.getCapJrnEmptySensor();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapJrnEmptySensor", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapJrnItalic() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapJrnItalic");
			// No state is kept in this wrapper, so the answer is whatever the inner service
			// returns at this moment.
			ret = m_objInnerService.getCapJrnItalic();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapJrnItalic", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapJrnNearEndSensor() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapJrnNearEndSensor");
			// Logged as "true" or "false". A failed read leaves only the call and exception
			// records.
			ret = m_objInnerService.getCapJrnNearEndSensor();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapJrnNearEndSensor", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapJrnPresent() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapJrnPresent");
			// Read-only. No setter for CapJrnPresent exists in this class.
			ret = m_objInnerService.getCapJrnPresent();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapJrnPresent", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapJrnUnderline() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapJrnUnderline");
			// Same boolean getter pattern under the name CapJrnUnderline.
			ret = m_objInnerService.getCapJrnUnderline();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapJrnUnderline", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRec2Color() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRec2Color");
			// Traced as text, returned as a primitive. A JposException here keeps its own error
			// code on the way out.
			ret = m_objInnerService.getCapRec2Color();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRec2Color", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecBarCode() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecBarCode");
			// Each read takes its own number from the shared counter while tracing is on.
			ret = m_objInnerService.getCapRecBarCode();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecBarCode", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecBitmap() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecBitmap");
			// Same boolean getter pattern. A null inner service surfaces as JPOS_E_FAILURE through
			// the second catch.
			ret = m_objInnerService.getCapRecBitmap();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecBitmap", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecBold() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecBold");
			// Logged under CapRecBold, separate from the journal and slip versions of the same
			// capability.
			ret = m_objInnerService.getCapRecBold();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecBold", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecDhigh() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecDhigh");
			// The helper calls run with index 0 while tracing is off, and the inner call is made
			// either way.
			ret = m_objInnerService.getCapRecDhigh();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecDhigh", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecDwide() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecDwide");
			// If the inner getter throws, no returnFunction record is written for this index.
			ret = m_objInnerService.getCapRecDwide();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecDwide", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecDwideDhigh() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecDwideDhigh");
			// Traced under CapRecDwideDhigh, a name separate from CapRecDwide and CapRecDhigh.
			ret = m_objInnerService.getCapRecDwideDhigh();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecDwideDhigh", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecEmptySensor() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecEmptySensor");
			// Same boolean getter pattern. The answer is passed back exactly as the inner service
			// gave it.
			ret = m_objInnerService.getCapRecEmptySensor();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecEmptySensor", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecItalic() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecItalic");
			// The boolean is logged as text before it is returned.
			ret = m_objInnerService.getCapRecItalic();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecItalic", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecLeft90() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecLeft90");
			// Traced under CapRecLeft90. The other rotation capabilities have their own getters
			// and names below.
			ret = m_objInnerService.getCapRecLeft90();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecLeft90", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecNearEndSensor() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecNearEndSensor");
			// Same boolean getter pattern. A failed read is still numbered, so the trace keeps its
			// place in the sequence.
			ret = m_objInnerService.getCapRecNearEndSensor();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecNearEndSensor", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecPapercut() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecPapercut");
			// Logged as "true" or "false". Nothing here depends on the answer.
			ret = m_objInnerService.getCapRecPapercut();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecPapercut", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecPresent() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecPresent");
			// Read-only. No setter for CapRecPresent exists in this class.
			ret = m_objInnerService.getCapRecPresent();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecPresent", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecRight90() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecRight90");
			// Traced under CapRecRight90, next to CapRecLeft90 and CapRecRotate180.
			ret = m_objInnerService.getCapRecRight90();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecRight90", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecRotate180() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecRotate180");
			// Same boolean getter pattern. Each call reaches the inner service again.
			ret = m_objInnerService.getCapRecRotate180();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecRotate180", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecStamp() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecStamp");
			// The capability is not cached, so repeated reads produce repeated trace pairs.
			ret = m_objInnerService.getCapRecStamp();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecStamp", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapRecUnderline() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecUnderline");
			// Logged as text and returned as the primitive the inner service gave.
			ret = m_objInnerService.getCapRecUnderline();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecUnderline", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlp2Color() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlp2Color");
			// Slip capabilities follow the same pattern as the journal and receipt ones, each
			// under its own name.
			ret = m_objInnerService.getCapSlp2Color();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlp2Color", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpBarCode() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpBarCode");
			// If the inner service throws, the caller receives that exception, or a JPOS_E_FAILURE
			// that wraps it.
			ret = m_objInnerService.getCapSlpBarCode();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpBarCode", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpBitmap() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpBitmap");
			// Same boolean getter pattern under the name CapSlpBitmap.
			ret = m_objInnerService.getCapSlpBitmap();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpBitmap", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpBold() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpBold");
			// Each read takes its own index while tracing is on.
			ret = m_objInnerService.getCapSlpBold();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpBold", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpDhigh() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpDhigh");
			// Logged as "true" or "false" in the return record.
			ret = m_objInnerService.getCapSlpDhigh();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpDhigh", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpDwide() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpDwide");
			// No return record is written if this read fails.
			ret = m_objInnerService.getCapSlpDwide();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpDwide", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpDwideDhigh() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpDwideDhigh");
			// Traced under CapSlpDwideDhigh, separate from CapSlpDwide and CapSlpDhigh.
			ret = m_objInnerService.getCapSlpDwideDhigh();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpDwideDhigh", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpEmptySensor() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpEmptySensor");
			// Same boolean getter pattern. The value comes only from the inner service.
			ret = m_objInnerService.getCapSlpEmptySensor();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpEmptySensor", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpFullslip() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpFullslip");
			// Traced under CapSlpFullslip exactly as spelled here.
			ret = m_objInnerService.getCapSlpFullslip();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpFullslip", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpItalic() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpItalic");
			// Logged as text, returned as the primitive.
			ret = m_objInnerService.getCapSlpItalic();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpItalic", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpLeft90() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpLeft90");
			// One of the slip rotation capabilities, each traced under its own name.
			ret = m_objInnerService.getCapSlpLeft90();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpLeft90", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpNearEndSensor() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpNearEndSensor");
			// Same boolean getter pattern. A failed read keeps its call and exception records
			// under one index.
			ret = m_objInnerService.getCapSlpNearEndSensor();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpNearEndSensor", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpPresent() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpPresent");
			// Read-only. No setter for CapSlpPresent exists in this class.
			ret = m_objInnerService.getCapSlpPresent();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpPresent", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpRight90() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpRight90");
			// Traced under CapSlpRight90.
			ret = m_objInnerService.getCapSlpRight90();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpRight90", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpRotate180() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpRotate180");
			// Traced under CapSlpRotate180. Each read reaches the inner service.
			ret = m_objInnerService.getCapSlpRotate180();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpRotate180", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpUnderline() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpUnderline");
			// Same boolean getter pattern under the name CapSlpUnderline.
			ret = m_objInnerService.getCapSlpUnderline();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpUnderline", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapTransaction() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapTransaction");
			// Read-only capability. The answer is traced and returned unchanged.
			ret = m_objInnerService.getCapTransaction();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapTransaction", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getAsyncMode() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "AsyncMode");
			// The current mode is read from the inner service. This wrapper keeps no copy of it.
			ret = m_objInnerService.getAsyncMode();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "AsyncMode", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setAsyncMode(boolean bAsyncMode) throws JposException {
		long index = getCallIndex();

		try {
			// Example: setAsyncMode(true) logs "true", then calls the inner setter. The return
			// record carries no value.
			m_objHelper.callSetProperty(index, "AsyncMode", String.valueOf(bAsyncMode));
			m_objInnerService.setAsyncMode(bAsyncMode);
			m_objHelper.returnFunction(index, "AsyncMode", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getCharacterSet() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "CharacterSet");
			// The int is logged in decimal and returned unchanged.
			ret = m_objInnerService.getCharacterSet();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CharacterSet", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setCharacterSet(int nCharacterSet) throws JposException {
		long index = getCallIndex();

		try {
			// The set record is written before the inner setter runs, so a rejected value still
			// shows in the trace.
			m_objHelper.callSetProperty(index, "CharacterSet", String.valueOf(nCharacterSet));
			m_objInnerService.setCharacterSet(nCharacterSet);
			m_objHelper.returnFunction(index, "CharacterSet", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public String getCharacterSetList() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			m_objHelper.callGetProperty(index, "CharacterSetList");
			// A list property returned as one String and logged whole, without splitting.
			ret = m_objInnerService.getCharacterSetList();
			m_objHelper.returnFunction(index, "CharacterSetList", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCoverOpen() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CoverOpen");
			// Each read asks the inner service again, so the trace shows the cover state as it was
			// at each call.
			ret = m_objInnerService.getCoverOpen();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CoverOpen", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getErrorLevel() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "ErrorLevel");
			// The int is logged in decimal. It is not interpreted here.
			ret = m_objInnerService.getErrorLevel();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "ErrorLevel", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getErrorStation() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "ErrorStation");
			// Same int getter pattern under the name ErrorStation.
			ret = m_objInnerService.getErrorStation();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "ErrorStation", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public String getErrorString() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			m_objHelper.callGetProperty(index, "ErrorString");
			// The string is logged as given. A null is passed through to the caller.
			ret = m_objInnerService.getErrorString();
			m_objHelper.returnFunction(index, "ErrorString", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getFlagWhenIdle() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "FlagWhenIdle");
			// Reads the inner service's setting. The fire methods do not look at it.
			ret = m_objInnerService.getFlagWhenIdle();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "FlagWhenIdle", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setFlagWhenIdle(boolean bFlagWhenIdle) throws JposException {
		long index = getCallIndex();

		try {
			// Logged as "true" or "false" before the inner setter runs.
			m_objHelper.callSetProperty(index, "FlagWhenIdle", String.valueOf(bFlagWhenIdle));
			m_objInnerService.setFlagWhenIdle(bFlagWhenIdle);
			m_objHelper.returnFunction(index, "FlagWhenIdle", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public String getFontTypefaceList() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			m_objHelper.callGetProperty(index, "FontTypefaceList");
			// A list property logged and returned as one String.
			ret = m_objInnerService.getFontTypefaceList();
			m_objHelper.returnFunction(index, "FontTypefaceList", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getJrnEmpty() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "JrnEmpty");
			// Each read reaches the inner service, so the trace records the state at that call.
			ret = m_objInnerService.getJrnEmpty();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "JrnEmpty", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getJrnLetterQuality() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "JrnLetterQuality");
			// Same boolean getter pattern under the name JrnLetterQuality.
			ret = m_objInnerService.getJrnLetterQuality();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "JrnLetterQuality", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setJrnLetterQuality(boolean bLetterQuality)
			throws JposException {
		long index = getCallIndex();

		try {
			// The set record comes first. If the inner setter rejects the value, the exception
			// record follows under the same index.
			m_objHelper.callSetProperty(index, "JrnLetterQuality", String.valueOf(bLetterQuality));
			m_objInnerService.setJrnLetterQuality(bLetterQuality);
			m_objHelper.returnFunction(index, "JrnLetterQuality", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getJrnLineChars() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "JrnLineChars");
			// The int is logged in decimal and returned unchanged.
			ret = m_objInnerService.getJrnLineChars();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "JrnLineChars", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setJrnLineChars(int nJrnLineChars) throws JposException {
		long index = getCallIndex();

		try {
			// Example: setJrnLineChars(42) logs "42", then passes 42 to the inner setter.
			m_objHelper.callSetProperty(index, "JrnLineChars", String.valueOf(nJrnLineChars));
			m_objInnerService.setJrnLineChars(nJrnLineChars);
			m_objHelper.returnFunction(index, "JrnLineChars", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public String getJrnLineCharsList() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			m_objHelper.callGetProperty(index, "JrnLineCharsList");
			// A list property returned as one String, logged without parsing.
			ret = m_objInnerService.getJrnLineCharsList();
			m_objHelper.returnFunction(index, "JrnLineCharsList", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getJrnLineHeight() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "JrnLineHeight");
			// Same int getter pattern under the name JrnLineHeight.
			ret = m_objInnerService.getJrnLineHeight();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "JrnLineHeight", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setJrnLineHeight(int nJrnLineHeight) throws JposException {
		long index = getCallIndex();

		try {
			// Converted to a string only for the set record. The inner setter receives the int.
			m_objHelper.callSetProperty(index, "JrnLineHeight", String.valueOf(nJrnLineHeight));
			m_objInnerService.setJrnLineHeight(nJrnLineHeight);
			m_objHelper.returnFunction(index, "JrnLineHeight", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getJrnLineSpacing() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "JrnLineSpacing");
			// The int is logged in decimal. Nothing in this wrapper depends on it.
			ret = m_objInnerService.getJrnLineSpacing();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "JrnLineSpacing", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setJrnLineSpacing(int nJrnLineSpacing) throws JposException {
		long index = getCallIndex();

		try {
			// The value is not range checked here. The inner service decides whether it is valid.
			m_objHelper.callSetProperty(index, "JrnLineSpacing", String.valueOf(nJrnLineSpacing));
			m_objInnerService.setJrnLineSpacing(nJrnLineSpacing);
			m_objHelper.returnFunction(index, "JrnLineSpacing", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getJrnLineWidth() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "JrnLineWidth");
			// Read-only here: this class has no setter for JrnLineWidth.
			ret = m_objInnerService.getJrnLineWidth();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "JrnLineWidth", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getJrnNearEnd() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "JrnNearEnd");
			// Each read asks the inner service again, so no stale value is returned.
			ret = m_objInnerService.getJrnNearEnd();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "JrnNearEnd", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getMapMode() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "MapMode");
			// The int is logged in decimal and returned unchanged.
			ret = m_objInnerService.getMapMode();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "MapMode", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setMapMode(int nMapMode) throws JposException {
		long index = getCallIndex();

		try {
			// The new value is not checked here. Any rejection comes from the inner service and is
			// traced, then rethrown.
			m_objHelper.callSetProperty(index, "MapMode", String.valueOf(nMapMode));
			m_objInnerService.setMapMode(nMapMode);
			m_objHelper.returnFunction(index, "MapMode", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getOutputID() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "OutputID");
			// Same int getter pattern under the name OutputID. The value comes from the inner
			// service alone.
			ret = m_objInnerService.getOutputID();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "OutputID", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public String getRecBarCodeRotationList() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			m_objHelper.callGetProperty(index, "RecBarCodeRotationList");
			// A list property logged as one String. A null is passed through unchanged.
			ret = m_objInnerService.getRecBarCodeRotationList();
			m_objHelper.returnFunction(index, "RecBarCodeRotationList", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getRecEmpty() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "RecEmpty");
			// Each read reaches the inner service and takes its own trace number.
			ret = m_objInnerService.getRecEmpty();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "RecEmpty", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getRecLetterQuality() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "RecLetterQuality");
			// Same boolean getter pattern under the name RecLetterQuality.
			ret = m_objInnerService.getRecLetterQuality();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "RecLetterQuality", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setRecLetterQuality(boolean bLetterQuality)
			throws JposException {
		long index = getCallIndex();

		try {
			// Logged as "true" or "false" before the inner setter is called.
			m_objHelper.callSetProperty(index, "RecLetterQuality", String.valueOf(bLetterQuality));
			m_objInnerService.setRecLetterQuality(bLetterQuality);
			m_objHelper.returnFunction(index, "RecLetterQuality", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getRecLineChars() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "RecLineChars");
			// The int is logged in decimal and returned unchanged.
			ret = m_objInnerService.getRecLineChars();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "RecLineChars", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setRecLineChars(int nRecLineChars) throws JposException {
		long index = getCallIndex();

		try {
			// The set record keeps the attempted value even if the inner setter throws.
			m_objHelper.callSetProperty(index, "RecLineChars", String.valueOf(nRecLineChars));
			m_objInnerService.setRecLineChars(nRecLineChars);
			m_objHelper.returnFunction(index, "RecLineChars", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public String getRecLineCharsList() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			m_objHelper.callGetProperty(index, "RecLineCharsList");
			// A list property returned and logged as one String.
			ret = m_objInnerService.getRecLineCharsList();
			m_objHelper.returnFunction(index, "RecLineCharsList", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getRecLineHeight() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "RecLineHeight");
			// Same int getter pattern under the name RecLineHeight.
			ret = m_objInnerService.getRecLineHeight();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "RecLineHeight", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setRecLineHeight(int nRecLineHeight) throws JposException {
		long index = getCallIndex();

		try {
			// The int goes to the inner setter. Only the logged copy is a string.
			m_objHelper.callSetProperty(index, "RecLineHeight", String.valueOf(nRecLineHeight));
			m_objInnerService.setRecLineHeight(nRecLineHeight);
			m_objHelper.returnFunction(index, "RecLineHeight", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getRecLineSpacing() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "RecLineSpacing");
			// Logged in decimal. A failed read writes no return record.
			ret = m_objInnerService.getRecLineSpacing();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "RecLineSpacing", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setRecLineSpacing(int nRecLineSpacing) throws JposException {
		long index = getCallIndex();

		try {
			// The value is not range checked here. The inner service decides.
			m_objHelper.callSetProperty(index, "RecLineSpacing", String.valueOf(nRecLineSpacing));
			m_objInnerService.setRecLineSpacing(nRecLineSpacing);
			m_objHelper.returnFunction(index, "RecLineSpacing", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getRecLinesToPaperCut() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "RecLinesToPaperCut");
			// Read-only here: this class has no setter for RecLinesToPaperCut.
			ret = m_objInnerService.getRecLinesToPaperCut();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "RecLinesToPaperCut", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getRecLineWidth() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "RecLineWidth");
			// Same int getter pattern under the name RecLineWidth.
			ret = m_objInnerService.getRecLineWidth();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "RecLineWidth", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getRecNearEnd() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "RecNearEnd");
			// Each read asks the inner service again.
			ret = m_objInnerService.getRecNearEnd();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "RecNearEnd", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getRecSidewaysMaxChars() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "RecSidewaysMaxChars");
			// The int is logged in decimal and returned unchanged.
			ret = m_objInnerService.getRecSidewaysMaxChars();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "RecSidewaysMaxChars", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getRecSidewaysMaxLines() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "RecSidewaysMaxLines");
			// Same int getter pattern under the name RecSidewaysMaxLines.
			ret = m_objInnerService.getRecSidewaysMaxLines();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "RecSidewaysMaxLines", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getRotateSpecial() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "RotateSpecial");
			// Reads the inner service's current value. No copy is kept here.
			ret = m_objInnerService.getRotateSpecial();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "RotateSpecial", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setRotateSpecial(int nRotateSpecial) throws JposException {
		long index = getCallIndex();

		try {
			// Logged as a decimal string before delegation, so a rejected value still shows in the
			// trace.
			m_objHelper.callSetProperty(index, "RotateSpecial", String.valueOf(nRotateSpecial));
			m_objInnerService.setRotateSpecial(nRotateSpecial);
			m_objHelper.returnFunction(index, "RotateSpecial", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public String getSlpBarCodeRotationList() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			m_objHelper.callGetProperty(index, "SlpBarCodeRotationList");
			// A list property logged and returned as one String.
			ret = m_objInnerService.getSlpBarCodeRotationList();
			m_objHelper.returnFunction(index, "SlpBarCodeRotationList", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getSlpEmpty() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "SlpEmpty");
			// Each read reaches the inner service and takes its own number.
			ret = m_objInnerService.getSlpEmpty();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "SlpEmpty", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getSlpLetterQuality() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "SlpLetterQuality");
			// Same boolean getter pattern under the name SlpLetterQuality.
			ret = m_objInnerService.getSlpLetterQuality();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "SlpLetterQuality", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setSlpLetterQuality(boolean bLetterQuality)
			throws JposException {
		long index = getCallIndex();

		try {
			// Logged as "true" or "false" before the inner setter runs.
			m_objHelper.callSetProperty(index, "SlpLetterQuality", String.valueOf(bLetterQuality));
			m_objInnerService.setSlpLetterQuality(bLetterQuality);
			m_objHelper.returnFunction(index, "SlpLetterQuality", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getSlpLineChars() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "SlpLineChars");
			// The int is logged in decimal and returned unchanged.
			ret = m_objInnerService.getSlpLineChars();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "SlpLineChars", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setSlpLineChars(int nSlpLineChars) throws JposException {
		long index = getCallIndex();

		try {
			// The set record is written first, so a value the inner service rejects is still
			// traced.
			m_objHelper.callSetProperty(index, "SlpLineChars", String.valueOf(nSlpLineChars));
			m_objInnerService.setSlpLineChars(nSlpLineChars);
			m_objHelper.returnFunction(index, "SlpLineChars", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public String getSlpLineCharsList() throws JposException {
		long index = getCallIndex();

		String ret;
		try {
			m_objHelper.callGetProperty(index, "SlpLineCharsList");
			// A list property returned as one String, logged without parsing.
			ret = m_objInnerService.getSlpLineCharsList();
			m_objHelper.returnFunction(index, "SlpLineCharsList", true, ret);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getSlpLineHeight() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "SlpLineHeight");
			// Same int getter pattern under the name SlpLineHeight.
			ret = m_objInnerService.getSlpLineHeight();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "SlpLineHeight", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setSlpLineHeight(int nSlpLineHeight) throws JposException {
		long index = getCallIndex();

		try {
			// Converted to a string only for the trace. The inner setter receives the int.
			m_objHelper.callSetProperty(index, "SlpLineHeight", String.valueOf(nSlpLineHeight));
			m_objInnerService.setSlpLineHeight(nSlpLineHeight);
			m_objHelper.returnFunction(index, "SlpLineHeight", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getSlpLinesNearEndToEnd() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "SlpLinesNearEndToEnd");
			// Read-only here: this class has no setter for SlpLinesNearEndToEnd.
			ret = m_objInnerService.getSlpLinesNearEndToEnd();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "SlpLinesNearEndToEnd", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getSlpLineSpacing() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "SlpLineSpacing");
			// The int is logged in decimal and returned unchanged.
			ret = m_objInnerService.getSlpLineSpacing();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "SlpLineSpacing", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setSlpLineSpacing(int nSlpLineSpacing) throws JposException {
		long index = getCallIndex();

		try {
			// The value is not range checked here. The inner service decides whether it is valid.
			m_objHelper.callSetProperty(index, "SlpLineSpacing", String.valueOf(nSlpLineSpacing));
			m_objInnerService.setSlpLineSpacing(nSlpLineSpacing);
			m_objHelper.returnFunction(index, "SlpLineSpacing", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getSlpLineWidth() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "SlpLineWidth");
			// Same int getter pattern under the name SlpLineWidth.
			ret = m_objInnerService.getSlpLineWidth();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "SlpLineWidth", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getSlpMaxLines() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "SlpMaxLines");
			// Read-only here: this class has no setter for SlpMaxLines.
			ret = m_objInnerService.getSlpMaxLines();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "SlpMaxLines", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getSlpNearEnd() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "SlpNearEnd");
			// Each read asks the inner service again.
			ret = m_objInnerService.getSlpNearEnd();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "SlpNearEnd", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getSlpSidewaysMaxChars() throws JposException {
		// The local is named nIndex here, but it is drawn and used exactly as index is in the
		// other getters.
		long nIndex = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(nIndex, "SlpSidewaysMaxChars");
			ret = m_objInnerService.getSlpSidewaysMaxChars();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(nIndex, "SlpSidewaysMaxChars", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(nIndex, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(nIndex, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getSlpSidewaysMaxLines() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "SlpSidewaysMaxLines");
			// Same int getter pattern under the name SlpSidewaysMaxLines.
			ret = m_objInnerService.getSlpSidewaysMaxLines();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "SlpSidewaysMaxLines", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	/* Methods */
	public void beginInsertion(int nTimeout) throws JposException {
		long index = getCallIndex();

		try {
			// The timeout is logged as a string. The end record carries no parameters.
			m_objHelper.callMethod(index, "BeginInsertion", new Object[] { String.valueOf(nTimeout) });
			// The timeout reaches the inner service unchanged. This call lasts as long as the
			// inner beginInsertion takes.
			m_objInnerService.beginInsertion(nTimeout);
			m_objHelper.callEndMethod(index, "BeginInsertion", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void beginRemoval(int nTimeout) throws JposException {
		long index = getCallIndex();

		try {
			// The timeout is logged as a string in the call record. The end record carries no
			// parameters.
			m_objHelper.callMethod(index, "BeginRemoval", new Object[] { String.valueOf(nTimeout) });
			m_objInnerService.beginRemoval(nTimeout);
			m_objHelper.callEndMethod(index, "BeginRemoval", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void clearOutput() throws JposException {
		long index = getCallIndex();

		try {
			m_objHelper.callMethod(index, "ClearOutput", (Object[]) null);
			// If the inner clearOutput throws, the end record is skipped and the exception record
			// follows.
			m_objInnerService.clearOutput();
			m_objHelper.callEndMethod(index, "ClearOutput", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void cutPaper(int nPercentage) throws JposException {
		long index = getCallIndex();

		try {
			// The percentage is logged as a string. The inner call receives the int unchanged,
			// with no range check here.
			m_objHelper.callMethod(index, "CutPaper", new Object[] { String.valueOf(nPercentage) });
			m_objInnerService.cutPaper(nPercentage);
			m_objHelper.callEndMethod(index, "CutPaper", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void endInsertion() throws JposException {
		long index = getCallIndex();

		try {
			m_objHelper.callMethod(index, "EndInsertion", (Object[]) null);
			// No arguments on either record. A missing end record marks a failed call.
			m_objInnerService.endInsertion();
			m_objHelper.callEndMethod(index, "EndInsertion", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void endRemoval() throws JposException {
		long index = getCallIndex();

		try {
			m_objHelper.callMethod(index, "EndRemoval", (Object[]) null);
			// Same as endInsertion. The end record is written only after the inner call returns.
			m_objInnerService.endRemoval();
			m_objHelper.callEndMethod(index, "EndRemoval", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void printBarCode(int nStation, String strData, int nSymbology,
			int nHeight, int nWidth, int nAlignment, int nTextPosition)
			throws JposException {
		long index = getCallIndex();

		try {
			// Every integer argument is turned into a string for the trace, while strData is
			// passed as given. The end record carries no parameters.
			m_objHelper.callMethod(index, "PrintBarCode", new Object[] { String.valueOf(nStation),
					strData, String.valueOf(nSymbology), String.valueOf(nHeight),
					String.valueOf(nWidth), String.valueOf(nAlignment),
					String.valueOf(nTextPosition) });
			// The inner call receives the original ints, not the strings built for the trace.
			m_objInnerService.printBarCode(nStation, strData, nSymbology,
					nHeight, nWidth, nAlignment, nTextPosition);
			m_objHelper.callEndMethod(index, "PrintBarCode", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void printMemoryBitmap(int nStation, byte[] data, int nType,
			int nWidth, int nAlignment) throws JposException {
		long index = getCallIndex();

		try {
			// The byte array goes to the trace as the array object itself, while the integers are
			// turned into strings.
			m_objHelper.callMethod(index, "PrintMemoryBitmap", new Object[] { String.valueOf(nStation),
					data, String.valueOf(nType), String.valueOf(nWidth),
					String.valueOf(nAlignment) });
			m_objInnerService.printMemoryBitmap(nStation, data, nType, nWidth,
					nAlignment);
			// The completion is recorded through returnFunction with false and null, the same
			// record the setters write, not through callEndMethod as in the other methods.
			m_objHelper.returnFunction(index, "PrintMemoryBitmap", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void printBitmap(int nStation, String strFileName, int nWidth,
			int nAlignment) throws JposException {
		long index = getCallIndex();

		try {
			// The file name is logged as given, and the integers as strings.
			m_objHelper.callMethod(index, "PrintBitmap", new Object[] { String.valueOf(nStation),
					strFileName, String.valueOf(nWidth), String.valueOf(nAlignment) });
			// The inner call receives the original ints and the file name, in the same order as
			// they were logged.
			m_objInnerService.printBitmap(nStation, strFileName, nWidth,
					nAlignment);
			m_objHelper.callEndMethod(index, "PrintBitmap", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void printImmediate(int nStation, String strData)
			throws JposException {
		long index = getCallIndex();

		try {
			m_objHelper.callMethod(index, "PrintImmediate", new Object[] { String.valueOf(nStation),
					strData });
			// The data string is passed as given, null included. No conversion or copy is made
			// here.
			m_objInnerService.printImmediate(nStation, strData);
			m_objHelper.callEndMethod(index, "PrintImmediate", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void printNormal(int nStation, String strData)
			throws JposException {
		long index = getCallIndex();

		try {
			m_objHelper.callMethod(index, "PrintNormal", new Object[] { String.valueOf(nStation),
					strData });
			// Same shape as printImmediate: the station and data are logged, then the inner call
			// runs, then an end record without parameters follows.
			m_objInnerService.printNormal(nStation, strData);
			m_objHelper.callEndMethod(index, "PrintNormal", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void printTwoNormal(int nStation, String strJrnData,
			String strRecData) throws JposException {
		long index = getCallIndex();

		try {
			// Both data strings are logged in the order they are passed to the inner service.
			m_objHelper.callMethod(index, "PrintTwoNormal", new Object[] { String.valueOf(nStation),
					strJrnData, strRecData });
			// A failure here skips the end record, and the exception record follows the call
			// record.
			m_objInnerService.printTwoNormal(nStation, strJrnData, strRecData);
			m_objHelper.callEndMethod(index, "PrintTwoNormal", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void rotatePrint(int nStation, int nRotation)
			throws JposException {
		long index = getCallIndex();

		try {
			m_objHelper.callMethod(index, "RotatePrint", new Object[] { String.valueOf(nStation),
					String.valueOf(nRotation) });
			// Both ints reach the inner service unchanged. Only their logged copies are strings.
			m_objInnerService.rotatePrint(nStation, nRotation);
			m_objHelper.callEndMethod(index, "RotatePrint", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void setBitmap(int nBitmapNumber, int nStation,
			String strFileName, int nWidth, int nAlignment)
			throws JposException {
		long index = getCallIndex();

		try {
			m_objHelper.callMethod(index, "SetBitmap", new Object[] { String.valueOf(nBitmapNumber),
					String.valueOf(nStation), strFileName, String.valueOf(nWidth),
					String.valueOf(nAlignment) });
			// The arguments go to the inner call in the same order as they were logged.
			m_objInnerService.setBitmap(nBitmapNumber, nStation, strFileName,
					nWidth, nAlignment);
			m_objHelper.callEndMethod(index, "SetBitmap", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void setLogo(int nLocation, String strData)
			throws JposException {
		long index = getCallIndex();

		try {
			m_objHelper.callMethod(index, "SetLogo", new Object[] { String.valueOf(nLocation),
					strData });
			// The location is logged as a string and the data as given.
			m_objInnerService.setLogo(nLocation, strData);
			m_objHelper.callEndMethod(index, "SetLogo", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void transactionPrint(int nStation, int nControl)
			throws JposException {
		long index = getCallIndex();

		try {
			m_objHelper.callMethod(index, "TransactionPrint", new Object[] { String.valueOf(nStation),
					String.valueOf(nControl) });
			// Both ints are passed unchanged. The end record is written only after the inner call
			// returns.
			m_objInnerService.transactionPrint(nStation, nControl);
			m_objHelper.callEndMethod(index, "TransactionPrint", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void validateData(int nStation, String strData)
			throws JposException {
		long index = getCallIndex();

		try {
			m_objHelper.callMethod(index, "ValidateData", new Object[] { String.valueOf(nStation),
					strData });
			// The data string is passed as given. Any rejection comes from the inner service and
			// is traced, then rethrown.
			m_objInnerService.validateData(nStation, strData);
			m_objHelper.callEndMethod(index, "ValidateData", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	/*
	 * ------------------------------------------- 受信イベントの発火
	 * -------------------------------------------
	 */
	/**
	 * 下位サービスからの DataEvent を上位に通知する。
	 * 
	 * @param objDataEvent
	 *            データイベント
	 * */
	public void fireDataEvent(DataEvent objDataEvent) {
		// Events draw from the same counter as calls, so in the trace they fall in order among the
		// calls around them.
		long index = getCallIndex();

		// 呼び出しトレース
		m_objHelper.fireEvent(index, "DataEvent", objDataEvent);

		// もと先に通知
		if (m_event != null) {
			// Before open sets a target, the event is still traced but goes nowhere. An exception
			// from the target's handler propagates, and the end record below is then skipped.
			m_event.fireDataEvent(objDataEvent);
		}

		// 終了トレース
		m_objHelper.endEvent(index, "DataEvent", objDataEvent);

		return;
	}

	/**
	 * 下位サービスからの DirectIOEvent を上位に通知する。
	 * 
	 * @param objDirectIOEvent
	 *            DirectIOイベント
	 * */
	public void fireDirectIOEvent(DirectIOEvent objDirectIOEvent) {
		// While tracing is off the index is 0, as for calls, and the helper's fireEvent is still
		// called.
		long index = getCallIndex();

		// 呼び出しトレース
		m_objHelper.fireEvent(index, "DirectIOEvent", objDirectIOEvent);

		// もと先に通知
		if (m_event != null) {
			// Same order as fireDataEvent: trace, forward if a target exists, then the end record.
			m_event.fireDirectIOEvent(objDirectIOEvent);
		}

		// 終了トレース
		m_objHelper.endEvent(index, "DirectIOEvent", objDirectIOEvent);
		return;
	}

	/**
	 * 下位サービスからの ErrorEvent を上位に通知する。
	 * 
	 * @param objErrorEvent
	 *            エラーイベント
	 * */
	public void fireErrorEvent(ErrorEvent objErrorEvent) {
		// The same ErrorEvent object is traced, forwarded and traced again. A change the target
		// makes to it is therefore visible to endEvent and to the inner service that holds the
		// same object.
		long index = getCallIndex();

		// 呼び出しトレース
		m_objHelper.fireEvent(index, "ErrorEvent", objErrorEvent);

		// もと先に通知
		if (m_event != null) {
			// Same order as fireDataEvent: trace, forward if a target exists, then the end record.
			m_event.fireErrorEvent(objErrorEvent);
		}

		// 終了トレース
		m_objHelper.endEvent(index, "ErrorEvent", objErrorEvent);
		return;
	}

	/**
	 * 下位サービスからの OutputCompleteEvent を上位に通知する。
	 * 
	 * @param objOutputCompleteEvent
	 *            アウトプット＋コンプリートイベント
	 * */
	public void fireOutputCompleteEvent(
			OutputCompleteEvent objOutputCompleteEvent) {
		// The event's fields are not read here. The helper receives the event object itself.
		long index = getCallIndex();

		// 呼び出しトレース
		m_objHelper.fireEvent(index, "OutputCompleteEvent", objOutputCompleteEvent);

		// もと先に通知
		if (m_event != null) {
			// Same order as fireDataEvent: trace, forward if a target exists, then the end record.
			m_event.fireOutputCompleteEvent(objOutputCompleteEvent);
		}

		// 終了トレース
		m_objHelper.endEvent(index, "OutputCompleteEvent", objOutputCompleteEvent);
		return;
	}

	/**
	 * 下位サービスからの StatusUpdateEvent を通知する。
	 * 
	 * @param objStatusUpdateEvent
	 *            ステータス通知イベント
	 * */
	public void fireStatusUpdateEvent(StatusUpdateEvent objStatusUpdateEvent) {
		// Runs on whatever thread the inner service uses to call this method. No queue or extra
		// thread is added here.
		long index = getCallIndex();

		// 呼び出しトレース
		m_objHelper.fireEvent(index, "StatusUpdateEvent", objStatusUpdateEvent);

		// もと先に通知
		if (m_event != null) {
			// Same order as fireDataEvent: trace, forward if a target exists, then the end record.
			m_event.fireStatusUpdateEvent(objStatusUpdateEvent);
		}

		// 終了トレース
		m_objHelper.endEvent(index, "StatusUpdateEvent", objStatusUpdateEvent);
		return;
	}

	/**
	 * このサービスが通知時に使うイベントソースを通知する。
	 * 
	 * @return ソースとなっているサービスのイベントソース
	 * */
	public BaseControl getEventSource() {
		// m_event is set only in open. Calling this before open throws NullPointerException.
		return (m_event.getEventSource());
	}

	/* get property series() */
	public int getCapJrnCartridgeSensor() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "CapJrnCartridgeSensor");
			// The int is logged in decimal and returned unchanged.
			ret = m_objInnerService.getCapJrnCartridgeSensor();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapJrnCartridgeSensor", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getCapJrnColor() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "CapJrnColor");
			// Same int getter pattern under the name CapJrnColor.
			ret = m_objInnerService.getCapJrnColor();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapJrnColor", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getCapRecCartridgeSensor() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecCartridgeSensor");
			// Read-only capability. The answer is traced and returned as given.
			ret = m_objInnerService.getCapRecCartridgeSensor();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecCartridgeSensor", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getCapRecColor() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecColor");
			// Same int getter pattern under the name CapRecColor.
			ret = m_objInnerService.getCapRecColor();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecColor", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getCapRecMarkFeed() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "CapRecMarkFeed");
			// The int is logged in decimal. It is not interpreted here.
			ret = m_objInnerService.getCapRecMarkFeed();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapRecMarkFeed", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapSlpBothSidesPrint() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpBothSidesPrint");
			// Logged as "true" or "false" like the other boolean capabilities.
			ret = m_objInnerService.getCapSlpBothSidesPrint();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpBothSidesPrint", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getCapSlpCartridgeSensor() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpCartridgeSensor");
			// Same int getter pattern under the name CapSlpCartridgeSensor.
			ret = m_objInnerService.getCapSlpCartridgeSensor();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpCartridgeSensor", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getCapSlpColor() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "CapSlpColor");
			// Read-only capability. Each read reaches the inner service.
			ret = m_objInnerService.getCapSlpColor();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapSlpColor", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getCartridgeNotify() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "CartridgeNotify");
			// Reads the inner service's current setting. No copy is kept here.
			ret = m_objInnerService.getCartridgeNotify();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CartridgeNotify", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setCartridgeNotify(int nCartridgeNotify) throws JposException {
		long index = getCallIndex();

		try {
			// Example: setCartridgeNotify(1) logs "1", then passes 1 to the inner setter.
			m_objHelper.callSetProperty(index, "CartridgeNotify", String.valueOf(nCartridgeNotify));
			m_objInnerService.setCartridgeNotify(nCartridgeNotify);
			m_objHelper.returnFunction(index, "CartridgeNotify", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getJrnCartridgeState() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "JrnCartridgeState");
			// Each read asks the inner service again, so the trace shows the state at that call.
			ret = m_objInnerService.getJrnCartridgeState();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "JrnCartridgeState", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getJrnCurrentCartridge() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "JrnCurrentCartridge");
			// Same int getter pattern under the name JrnCurrentCartridge.
			ret = m_objInnerService.getJrnCurrentCartridge();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "JrnCurrentCartridge", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setJrnCurrentCartridge(int nJrnCurrentCartridge)
			throws JposException {
		long index = getCallIndex();

		try {
			// The set record comes first, so a rejected value still appears in the trace.
			m_objHelper.callSetProperty(index, "JrnCurrentCartridge", String.valueOf(nJrnCurrentCartridge));
			m_objInnerService.setJrnCurrentCartridge(nJrnCurrentCartridge);
			m_objHelper.returnFunction(index, "JrnCurrentCartridge", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getRecCartridgeState() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "RecCartridgeState");
			// Each read takes its own trace number while tracing is on.
			ret = m_objInnerService.getRecCartridgeState();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "RecCartridgeState", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getRecCurrentCartridge() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "RecCurrentCartridge");
			// Same int getter pattern under the name RecCurrentCartridge.
			ret = m_objInnerService.getRecCurrentCartridge();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "RecCurrentCartridge", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setRecCurrentCartridge(int nRecCurrentCartridge)
			throws JposException {
		long index = getCallIndex();

		try {
			// Converted to a string only for the trace. The inner setter receives the int.
			m_objHelper.callSetProperty(index, "RecCurrentCartridge", String.valueOf(nRecCurrentCartridge));
			m_objInnerService.setRecCurrentCartridge(nRecCurrentCartridge);
			m_objHelper.returnFunction(index, "RecCurrentCartridge", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getSlpCartridgeState() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "SlpCartridgeState");
			// The int is logged in decimal and returned unchanged.
			ret = m_objInnerService.getSlpCartridgeState();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "SlpCartridgeState", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public int getSlpCurrentCartridge() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "SlpCurrentCartridge");
			// Same int getter pattern under the name SlpCurrentCartridge.
			ret = m_objInnerService.getSlpCurrentCartridge();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "SlpCurrentCartridge", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void setSlpCurrentCartridge(int nSlpCurrentCartridge)
			throws JposException {
		long index = getCallIndex();

		try {
			// The value is not checked here. The inner service decides whether it is valid.
			m_objHelper.callSetProperty(index, "SlpCurrentCartridge", String.valueOf(nSlpCurrentCartridge));
			m_objInnerService.setSlpCurrentCartridge(nSlpCurrentCartridge);
			m_objHelper.returnFunction(index, "SlpCurrentCartridge", false, null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public int getSlpPrintSide() throws JposException {
		long index = getCallIndex();

		int ret;
		try {
			m_objHelper.callGetProperty(index, "SlpPrintSide");
			// Read-only here: this class has no setter for SlpPrintSide.
			ret = m_objInnerService.getSlpPrintSide();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "SlpPrintSide", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	/* Methods series() */
	public void changePrintSide(int nSide) throws JposException {
		long index = getCallIndex();

		try {
			m_objHelper.callMethod(index, "ChangePrintSide", new Object[] { String.valueOf(nSide) });
			// The side value reaches the inner service as an int. Only its logged copy is a
			// string.
			m_objInnerService.changePrintSide(nSide);
			m_objHelper.callEndMethod(index, "ChangePrintSide", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void markFeed(int nType) throws JposException {
		long index = getCallIndex();

		try {
			m_objHelper.callMethod(index, "MarkFeed", new Object[] { String.valueOf(nType) });
			// The type is logged as a string. The end record is written only if the inner markFeed
			// returns.
			m_objInnerService.markFeed(nType);
			m_objHelper.callEndMethod(index, "MarkFeed", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	/* 統計情報関連インターフェース */
	public boolean getCapStatisticsReporting() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapStatisticsReporting");
			// Logged as "true" or "false". Each read reaches the inner service.
			ret = m_objInnerService.getCapStatisticsReporting();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapStatisticsReporting", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public boolean getCapUpdateStatistics() throws JposException {
		long index = getCallIndex();

		boolean ret;
		try {
			m_objHelper.callGetProperty(index, "CapUpdateStatistics");
			// Same boolean getter pattern under the name CapUpdateStatistics.
			ret = m_objInnerService.getCapUpdateStatistics();
			String result = String.valueOf(ret);
			m_objHelper.returnFunction(index, "CapUpdateStatistics", true, result);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return ((ret));
	}

	public void resetStatistics(String strStatisticsBuffer) throws JposException {
		long index = getCallIndex();

		try {
			// The buffer string is logged as given. The end record carries no parameters.
			m_objHelper.callMethod(index, "ResetStatistics", new Object[] { strStatisticsBuffer });
			// The buffer string is passed unchanged, null included.
			m_objInnerService.resetStatistics(strStatisticsBuffer);
			m_objHelper.callEndMethod(index, "ResetStatistics", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void retrieveStatistics(String[] pStatisticsBuffer) throws JposException {
		long index = getCallIndex();

		try {
			// The buffer array is logged after the call as well, so the end record can show what
			// the inner service filled in.
			m_objHelper.callMethod(index, "RetrieveStatistics", new Object[] { pStatisticsBuffer });
			// The array is passed as the same reference that is logged, so whatever the inner
			// service stores into it is visible to the caller as well.
			m_objInnerService.retrieveStatistics(pStatisticsBuffer);
			m_objHelper.callEndMethod(index, "RetrieveStatistics", new Object[] { pStatisticsBuffer });
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

	public void updateStatistics(String strStatisticsBuffer) throws JposException {
		long index = getCallIndex();

		try {
			// The buffer string is logged as given. The end record carries no parameters.
			m_objHelper.callMethod(index, "UpdateStatistics", new Object[] { strStatisticsBuffer });
			// A failed update writes no end record. The exception record follows the call record
			// under the same index.
			m_objInnerService.updateStatistics(strStatisticsBuffer);
			m_objHelper.callEndMethod(index, "UpdateStatistics", (Object[]) null);
		} catch (jpos.JposException e) {
			m_objHelper.throwException(index, e);
			throw e;
		} catch (Exception e) {
			m_objHelper.throwException(index, e);
			throw new jpos.JposException(
					jpos.JposConst.JPOS_E_FAILURE, 0, "", e);
		}

		return;
	}

}
