/*
 * Wraps a LineDisplay service so that each JavaPOS property read, property write, method call and
 * device event passing through it is written to a trace by CommonTraceServiceHelper. The
 * constructor builds the helper and has it create the inner service from a class name. open reads
 * the device's trace keys, starts the trace, and opens the inner service with this object as its
 * event callback. close ends the trace after the inner close succeeds. In between, each traced
 * member takes an id from a counter shared by all instances, records the call, forwards it, and
 * records the return or the exception under that id, while the fire methods trace inner events and
 * pass them on to the consumer saved by open.
 */
package com.valvanix.upos.trace.disp;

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
import jpos.services.LineDisplayService111;

/**
 * This class is a tracing decorator for a LineDisplay service. Each JPOS call is recorded by the
 * helper, forwarded to the inner service, and its result or exception is recorded under one call
 * index. It also stands between the inner service and the consumer, tracing every event that is
 * delivered.
 */
public class CommonLineDisplayTraceService implements EventCallbacks, LineDisplayService111 {

    /**
     * This is the inner service created in the constructor; almost every member dereferences it
     * without a null check. Only deleteInstance tolerates null, which is what finalize leaves
     * behind.
     */
    protected LineDisplayService111 m_objInnerService = null;		    // 装飾対象。
    /**
     * The helper is created in the constructor and used by every member, including the event
     * forwarders. finalize sets it to null, after which any traced call would throw.
     */
    protected CommonTraceServiceHelper m_objHelper = null;		// トレースServiceHelper。
    /**
     * This category is fixed at construction and passed to the helper when open initialises device
     * information.
     */
    protected String m_strDeviceCategory = null;		// デバイスCategory名。
    /**
     * The constructor sets this field and no method of this class changes it afterwards. open
     * passes it to initializeDeviceInformation alongside the category and the deviceName the
     * caller supplies, so the name given to open and this field are separate values in the trace
     * setup.
     */
    protected String m_strDeviceName = null;		// デバイス名。

    /**
     * The counter is shared by every instance loaded with this class and is never reset, so ids
     * keep growing across open and close cycles. A long leaves far more room than any realistic
     * call count.
     */
    protected static long g_lCallIndex = 0;		// コールインデックス値。
    /**
     * This is the monitor for g_lCallIndex. It is created in the static initializer so it exists
     * before any instance can take an id.
     */
    protected static Object g_objCountLock = null;		// コールインデックス値ロック用オブジェクト。
    static {
        // This is assigned once, during class initialisation, so every getCallIndexCount call
        // synchronises on the same monitor. If it were replaced later, two threads could hold
        // different locks and receive the same id.
        g_objCountLock = new Object();
    }

    /**
     * This field is null until open runs. The event forwarders check it; getEventSource does not.
     */
    protected EventCallbacks m_event = null;		// イベントコンシューマー。

    /**
     * コンストラクタ。
     */
    public CommonLineDisplayTraceService(String strTargetClassName) {
        // ServiceHelper生成。
        m_objHelper = new CommonTraceServiceHelper();
        // DeviceCategoryをセット。
        m_strDeviceCategory = "LineDisplay";
        // トレース対象のサービスクラスを生成。
        m_objInnerService = (LineDisplayService111) m_objHelper.createServiceInstance(strTargetClassName);
        // DeviceNameをセット。
        m_strDeviceName = "";
    }// end ctor();

    /**
     * デストラクタ。
     */
    public void finalize() {
        // Only the references are dropped here. The inner service is not closed and the trace is
        // not ended by this method.
        m_objInnerService = null;
        // After this, any traced getter, setter, method or event forwarder calls getCallIndex
        // before entering its try block and dereferences the null helper there. The
        // NullPointerException therefore reaches the caller directly, not wrapped as
        // JPOS_E_FAILURE and not logged.
        m_objHelper = null;
    }

    /**
     * コールインデクス値取得。
     * @return コールインデクス値。
     */
    protected long getCallIndex() {
        // When tracing is off, 0 is returned and the shared counter is not advanced. So 0 always
        // means "untraced call", and traced calls alone consume ids.
        long lCallIndex = 0;
        // The helper is asked for its mode on every call, with nothing cached in this class.
        // Whether a call gets an id therefore depends only on the helper's state at the moment the
        // call begins.
        if (m_objHelper.isTraceMode()) {
            // With tracing on, three calls in a row get consecutive ids such as 41, 42 and 43,
            // unless another instance or thread takes an id in between. In that case the gap
            // belongs to that other call.
            lCallIndex = getCallIndexCount();
        }
        // Each traced member passes this value unchanged to every helper record call it makes. The
        // begin record, the end record and any exception record of one call therefore carry the
        // same id.
        return lCallIndex;
    }

    /**
     * IDカウント値取得。
     * (ロック実装)
     * @return コールID。
     */
    protected static long getCallIndexCount() {
        // The lock is static and shared by every instance, so concurrent calls on different
        // devices still get distinct ids in increasing order. The increment happens before the
        // read, so the first id handed out is 1.
        synchronized (g_objCountLock) {
            // The increment and the read happen under one lock, so no other thread can bump the
            // counter between them. If the value were read after leaving the block, two calls
            // could come back with the same id.
            g_lCallIndex++;
            return g_lCallIndex;
        }
    }

    /*********************************************
     * LineDisplayService111実装。
     *********************************************/
    public boolean getCapBitmap() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        // Every traced member follows the same order: record the call, forward it to the inner
        // service, record the return. A JposException is logged and rethrown unchanged. Any other
        // exception, including one thrown by the helper itself, is logged and wrapped as
        // JPOS_E_FAILURE.
        try {
            // The get is recorded before the inner call, so a failed property read still appears
            // in the trace, followed by its exception under the same index.
            m_objHelper.callGetProperty(lIndex, "CapBitmap");
            // The inner getter runs only after the begin record is written. If callGetProperty
            // itself throws, the inner service is never asked, and the failure reaches the caller
            // as JPOS_E_FAILURE through the generic catch.
            boolean bRet = m_objInnerService.getCapBitmap();
            // The value is turned into text for the helper only after the inner call has returned.
            // The caller still gets the original boolean, not the string.
            String pstrValue = String.valueOf(bRet);
            // true marks a value-returning record; the boolean is logged in its String.valueOf
            // form, "true" or "false".
            m_objHelper.returnFunction(lIndex, "CapBitmap", true, pstrValue);
            // The value is returned only after returnFunction has completed. A caller therefore
            // never receives a result whose return record failed to be written without also
            // getting an exception instead.
            return bRet;
        } catch (JposException e) {
            // JPOS errors keep their original code and extended code because the same object is
            // rethrown.
            m_objHelper.throwException(lIndex, e);
            // throw(e) rethrows the caught object itself, so its stack trace from the inner
            // service is kept. The trace and the caller see the same exception instance.
            throw(e);
        } catch (Exception e) {
            // A RuntimeException or other non-JPOS failure is turned into JPOS_E_FAILURE with
            // extended code 0. The original is kept as the cause, so callers only ever see
            // JposException. If returnFunction itself fails after a successful inner call, the
            // caller gets this failure even though the device action took effect.
            m_objHelper.throwException(lIndex, e);
            // The new exception carries no specific message. The attached cause is the only link
            // back to the original failure, for the trace reader and for the caller alike.
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * Capability reads follow the same sequence as getCapBitmap. Every getter in this class
     * records under the bare property name, without a get prefix.
     */
    public boolean getCapScreenMode() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // With tracing off, the id passed here is 0. Several untraced reads of this capability
            // therefore all carry the same id.
            m_objHelper.callGetProperty(lIndex, "CapScreenMode");
            boolean bRet = m_objInnerService.getCapScreenMode();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapScreenMode", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * No result is cached. Every call reaches the inner service and, with tracing on, uses a fresh
     * id, so repeated reads of one capability appear as separate entries.
     */
    public boolean getCapMapCharacterSet() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapMapCharacterSet");
            boolean bRet = m_objInnerService.getCapMapCharacterSet();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapMapCharacterSet", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The current mapping flag is read separately from the capability above. The trace shows
     * whatever value the inner service holds at the moment of the call.
     */
    public boolean getMapCharacterSet() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "MapCharacterSet");
            boolean bRet = m_objInnerService.getMapCharacterSet();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "MapCharacterSet", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * Setters log the new value in the form String.valueOf produces, so passing true is recorded
     * as "true". The method itself returns nothing to the caller.
     */
    public void setMapCharacterSet(boolean mapCharacterSet) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // The new value is logged before it is forwarded. A value the inner service rejects is
            // therefore still recorded, followed by its exception.
            m_objHelper.callSetProperty(lIndex, "MapCharacterSet", String.valueOf(mapCharacterSet));
            // The argument is forwarded unchanged. The wrapper does no range or state check of its
            // own, so validation rests entirely on the inner service.
            m_objInnerService.setMapCharacterSet(mapCharacterSet);
            // false with null marks a setter return with no value to record.
            m_objHelper.returnFunction(lIndex, "MapCharacterSet", false, null);
            // Both catch blocks throw, so the method can only complete normally through this
            // return inside the try.
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * An int result is logged in decimal form. For example 255 becomes "255" and -1 becomes "-1",
     * while the caller still receives the int itself.
     */
    public int getMaximumX() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "MaximumX");
            int nRet = m_objInnerService.getMaximumX();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "MaximumX", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * This mirrors getMaximumX, but it is a separate call with its own id. Reading both dimensions
     * with tracing on uses two ids.
     */
    public int getMaximumY() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "MaximumY");
            int nRet = m_objInnerService.getMaximumY();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "MaximumY", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The screen mode is an int logged in decimal. A mode of 0 is logged as "0" like any other
     * value and is not treated as absent.
     */
    public int getScreenMode() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "ScreenMode");
            int nRet = m_objInnerService.getScreenMode();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "ScreenMode", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * Setters pass false and null to returnFunction. The new ScreenMode therefore appears only in
     * the begin record and never in the return record.
     */
    public void setScreenMode(int screenMode) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "ScreenMode", String.valueOf(screenMode));
            // The wrapper does not read ScreenMode back after setting it. A caller who needs the
            // applied value must call getScreenMode, which takes its own id.
            m_objInnerService.setScreenMode(screenMode);
            m_objHelper.returnFunction(lIndex, "ScreenMode", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * String properties skip the String.valueOf step and pass the inner service's String straight
     * to returnFunction.
     */
    public String getScreenModeList() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "ScreenModeList");
            String strRet = m_objInnerService.getScreenModeList();
            // String results are logged as returned, without conversion, so a null from the inner
            // service reaches the trace as null.
            m_objHelper.returnFunction(lIndex, "ScreenModeList", true, strRet);
            return strRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void displayBitmap(String bitmap, int width, int alignmentX, int alignmentY) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // Integer arguments are logged as decimal strings in declaration order. The bitmap
            // string is logged as is.
            Object[] pstrParam = {bitmap, String.valueOf(width), String.valueOf(alignmentX), String.valueOf(alignmentY),};
            // The four parameters are recorded before the inner call. A null bitmap string is
            // placed in the array as null and reaches both the log and the inner service without
            // any check here.
            m_objHelper.callMethod(lIndex, "DisplayBitmap", pstrParam);
            m_objInnerService.displayBitmap(bitmap, width, alignmentX, alignmentY);
            // Passing null here means the end record carries no parameters. Only methods that hand
            // the caller's array back to callEndMethod can show values written during the call.
            m_objHelper.callEndMethod(lIndex, "DisplayBitmap", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void setBitmap(int bitmapNumber, String bitmap, int width, int alignmentX, int alignmentY) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // bitmapNumber comes first in the logged list, as in the signature. So setBitmap(1, b,
            // 200, 0, 0) is logged as "1", b, "200", "0", "0".
            Object[] pstrParam = {String.valueOf(bitmapNumber), bitmap, String.valueOf(width), String.valueOf(alignmentX),
                    String.valueOf(alignmentY),};
            m_objHelper.callMethod(lIndex, "SetBitmap", pstrParam);
            // Only the original typed arguments are forwarded. The string copies above are used
            // for the trace alone.
            m_objInnerService.setBitmap(bitmapNumber, bitmap, width, alignmentX, alignmentY);
            m_objHelper.callEndMethod(lIndex, "SetBitmap", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The int capability value is logged in decimal. The wrapper does not compare it against any
     * set of constants.
     */
    public int getCapPowerReporting() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapPowerReporting");
            int nRet = m_objInnerService.getCapPowerReporting();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "CapPowerReporting", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The current notification setting is read from the inner service each time. This class does
     * not remember a value from setPowerNotify.
     */
    public int getPowerNotify() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "PowerNotify");
            int nRet = m_objInnerService.getPowerNotify();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "PowerNotify", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The requested value is forwarded unchanged. The inner service decides whether a change is
     * allowed in its current state, and any JposException it raises is logged and rethrown as is.
     */
    public void setPowerNotify(int powerNotify) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "PowerNotify", String.valueOf(powerNotify));
            m_objInnerService.setPowerNotify(powerNotify);
            m_objHelper.returnFunction(lIndex, "PowerNotify", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The power state comes straight from the inner service. Its int is logged in decimal, with no
     * mapping to names.
     */
    public int getPowerState() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "PowerState");
            int nRet = m_objInnerService.getPowerState();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "PowerState", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * This boolean capability is logged as "true" or "false". Nothing else in this class reads or
     * depends on the result.
     */
    public boolean getCapBlinkRate() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapBlinkRate");
            boolean bRet = m_objInnerService.getCapBlinkRate();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapBlinkRate", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The cursor capability is an int that the trace shows in plain decimal. No bits are split out
     * or decoded here.
     */
    public int getCapCursorType() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapCursorType");
            int nRet = m_objInnerService.getCapCursorType();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "CapCursorType", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * A false result is logged and returned like true. The wrapper does not stop a later
     * defineGlyph call on the strength of this value.
     */
    public boolean getCapCustomGlyph() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapCustomGlyph");
            boolean bRet = m_objInnerService.getCapCustomGlyph();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapCustomGlyph", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The value is passed through untouched. readCharacterAtCursor below is forwarded without
     * consulting it.
     */
    public int getCapReadBack() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapReadBack");
            int nRet = m_objInnerService.getCapReadBack();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "CapReadBack", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * This read is independent of displayText. The attribute passed there is not checked against
     * the value returned here.
     */
    public int getCapReverse() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapReverse");
            int nRet = m_objInnerService.getCapReverse();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "CapReverse", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The blink rate is logged as the inner service reports it. A trace of a set followed by a get
     * therefore shows whether the value read back differs from the one set.
     */
    public int getBlinkRate() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "BlinkRate");
            int nRet = m_objInnerService.getBlinkRate();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "BlinkRate", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The new rate is recorded as a decimal string before forwarding. For example 500 is logged as
     * "500".
     */
    public void setBlinkRate(int blinkRate) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "BlinkRate", String.valueOf(blinkRate));
            m_objInnerService.setBlinkRate(blinkRate);
            m_objHelper.returnFunction(lIndex, "BlinkRate", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The current cursor type is read live from the inner service and logged in decimal.
     */
    public int getCursorType() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CursorType");
            int nRet = m_objInnerService.getCursorType();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "CursorType", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * No check against getCapCursorType is made here. An unsupported type is rejected, if at all,
     * by the inner service, and that rejection is logged under this call's id.
     */
    public void setCursorType(int cursorType) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "CursorType", String.valueOf(cursorType));
            m_objInnerService.setCursorType(cursorType);
            m_objHelper.returnFunction(lIndex, "CursorType", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The glyph list String goes to the trace without conversion. An empty list from the inner
     * service is logged as empty, and a null one as null.
     */
    public String getCustomGlyphList() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CustomGlyphList");
            String strRet = m_objInnerService.getCustomGlyphList();
            m_objHelper.returnFunction(lIndex, "CustomGlyphList", true, strRet);
            return strRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The glyph height is read from the inner service on every call and is not stored for use by
     * defineGlyph.
     */
    public int getGlyphHeight() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "GlyphHeight");
            int nRet = m_objInnerService.getGlyphHeight();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "GlyphHeight", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The glyph width is read fresh each time. defineGlyph does not check the glyph bytes against
     * this width.
     */
    public int getGlyphWidth() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "GlyphWidth");
            int nRet = m_objInnerService.getGlyphWidth();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "GlyphWidth", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void defineGlyph(int glyphCode, byte[] glyphInfo) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // The glyph bytes are concatenated as signed decimals with no separator, so {1, -2,
            // 30} is logged as "1-230". A null glyphInfo throws here, before anything is recorded,
            // and surfaces as JPOS_E_FAILURE.
            String strGlyphInfo = "";
            // An empty glyphInfo skips the loop, so the second logged parameter is empty. The
            // inner service still receives the empty array.
            for (int i = 0; i < glyphInfo.length; i++) {
                // Each byte is widened to int before conversion, so a byte with the top bit set is
                // logged as a negative number. For example 0x80 becomes "-128", not "128".
                strGlyphInfo += String.valueOf(glyphInfo[i]);
            }
            // The glyph code is logged first, as in the signature. The second entry is the
            // converted text, while the inner service later receives the original array.
            Object[] params = {String.valueOf(glyphCode), strGlyphInfo,};
            // バイト配列をコンバートして報告。
            m_objHelper.callMethod(lIndex, "DefineGlyph", params);
            // The original byte array is forwarded, not the logged string, so the conversion above
            // affects only the trace.
            m_objInnerService.defineGlyph(glyphCode, glyphInfo);
            // The end record carries no parameters, so the glyph bytes appear in the trace only
            // once, in the begin record.
            m_objHelper.callEndMethod(lIndex, "DefineGlyph", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void readCharacterAtCursor(int[] pChar) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // The caller's array itself is logged, not a copy. Because the same pstrParam is given
            // to callEndMethod, the end record can show the value the inner service wrote into
            // pChar.
            Object[] pstrParam = {pChar,};
            // A null pChar is not checked here. It is logged and forwarded as null, and whatever
            // the inner service does with it is reported by the same catch blocks.
            m_objHelper.callMethod(lIndex, "ReadCharacterAtCursor", pstrParam);
            // Under the JavaPOS convention the character comes back in pChar[0]. This wrapper
            // neither reads nor changes the array itself.
            m_objInnerService.readCharacterAtCursor(pChar);
            // Because this is the same array object logged at the start, the helper sees the
            // array's contents as they are after the inner call.
            m_objHelper.callEndMethod(lIndex, "ReadCharacterAtCursor", pstrParam);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * This is the only member that tolerates a null inner service. It takes no call index and
     * records nothing in the trace.
     */
    public void deleteInstance() throws JposException {
        // Without this check, calling deleteInstance after finalize would throw
        // NullPointerException. With it, the call does nothing once the reference is gone.
        if (m_objInnerService != null) {
            // The helper is not used here, so this works even when the helper is null. A
            // JposException from the inner service propagates unlogged and unwrapped.
            m_objInnerService.deleteInstance();
        }
    }

    /**
     * This is read from the inner service on each call. resetStatistics and updateStatistics below
     * are forwarded without consulting it.
     */
    public boolean getCapStatisticsReporting() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapStatisticsReporting");
            boolean bRet = m_objInnerService.getCapStatisticsReporting();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapStatisticsReporting", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * A false result does not stop this wrapper from forwarding updateStatistics. Any refusal has
     * to come from the inner service.
     */
    public boolean getCapUpdateStatistics() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapUpdateStatistics");
            boolean bRet = m_objInnerService.getCapUpdateStatistics();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapUpdateStatistics", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void resetStatistics(String statisticsBuffer) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // Strings are immutable, so the inner call cannot change this argument. That is why
            // the end record can pass null and carry no parameters.
            Object[] pstrParam = {statisticsBuffer,};
            m_objHelper.callMethod(lIndex, "ResetStatistics", pstrParam);
            // The buffer String is forwarded exactly as the caller gave it, including null.
            m_objInnerService.resetStatistics(statisticsBuffer);
            m_objHelper.callEndMethod(lIndex, "ResetStatistics", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void retrieveStatistics(String[] pStatisticsBuffer) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // The same array object is passed to callMethod and callEndMethod, so the end record
            // can show the statistics text the inner service placed in it.
            Object[] pstrParam = {pStatisticsBuffer,};
            // A null or zero-length array is placed in the list and forwarded without a check
            // here.
            m_objHelper.callMethod(lIndex, "RetrieveStatistics", pstrParam);
            // Under the JavaPOS convention the statistics text is returned in
            // pStatisticsBuffer[0]. The wrapper does not look at it.
            m_objInnerService.retrieveStatistics(pStatisticsBuffer);
            m_objHelper.callEndMethod(lIndex, "RetrieveStatistics", pstrParam);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void updateStatistics(String statisticsBuffer) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // The buffer is logged once, in the begin record. The end record passes null because a
            // String argument cannot have changed.
            Object[] pstrParam = {statisticsBuffer,};
            m_objHelper.callMethod(lIndex, "UpdateStatistics", pstrParam);
            m_objInnerService.updateStatistics(statisticsBuffer);
            m_objHelper.callEndMethod(lIndex, "UpdateStatistics", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * A checkHealth call followed by this read appears as two ids. The returned text is logged
     * word for word through the String path.
     */
    public String getCheckHealthText() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CheckHealthText");
            String strRet = m_objInnerService.getCheckHealthText();
            // Any multi-line or long health text is handed to the helper unchanged. How it is laid
            // out in the trace file is up to the helper.
            m_objHelper.returnFunction(lIndex, "CheckHealthText", true, strRet);
            return strRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The claimed flag is read from the inner service on each call. claim and release do not
     * update any local copy.
     */
    public boolean getClaimed() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "Claimed");
            boolean bRet = m_objInnerService.getClaimed();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "Claimed", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The enabled flag comes straight from the inner service. This class keeps no enable state and
     * does no state checks based on it.
     */
    public boolean getDeviceEnabled() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceEnabled");
            boolean bRet = m_objInnerService.getDeviceEnabled();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "DeviceEnabled", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * A boolean argument is logged as "true" or "false". Enabling is forwarded immediately, and
     * whether the device must be claimed first is left to the inner service.
     */
    public void setDeviceEnabled(boolean bool) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "DeviceEnabled", String.valueOf(bool));
            // If the inner service refuses, for example because the device is not claimed, its
            // JposException is logged and rethrown with its original codes.
            m_objInnerService.setDeviceEnabled(bool);
            m_objHelper.returnFunction(lIndex, "DeviceEnabled", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The description String is passed through to the trace and to the caller unchanged.
     */
    public String getDeviceServiceDescription() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceServiceDescription");
            String strRet = m_objInnerService.getDeviceServiceDescription();
            m_objHelper.returnFunction(lIndex, "DeviceServiceDescription", true, strRet);
            return strRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The version int is logged as one plain decimal number and is not split into parts.
     */
    public int getDeviceServiceVersion() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceServiceVersion");
            int nRet = m_objInnerService.getDeviceServiceVersion();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "DeviceServiceVersion", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The current freeze flag is read from the inner service. The event forwarders below do not
     * consult it.
     */
    public boolean getFreezeEvents() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "FreezeEvents");
            boolean bRet = m_objInnerService.getFreezeEvents();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "FreezeEvents", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void setFreezeEvents(boolean bool) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // FreezeEvents is only logged and forwarded. This wrapper keeps no frozen state of its
            // own and traces every event the inner service delivers.
            m_objHelper.callSetProperty(lIndex, "FreezeEvents", String.valueOf(bool));
            // This forwards the new flag immediately. Any events the inner service holds back or
            // later releases reach fireDataEvent and the other forwarders only when the inner
            // service calls them.
            m_objInnerService.setFreezeEvents(bool);
            m_objHelper.returnFunction(lIndex, "FreezeEvents", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public String getPhysicalDeviceDescription() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // The physical device description is recorded under the name "DeviceDescription".
            m_objHelper.callGetProperty(lIndex, "DeviceDescription");
            // The inner getter for the physical description is still called, but the record uses
            // the shorter name. A search of the trace for PhysicalDeviceDescription finds nothing.
            String strRet = m_objInnerService.getPhysicalDeviceDescription();
            m_objHelper.returnFunction(lIndex, "DeviceDescription", true, strRet);
            return strRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public String getPhysicalDeviceName() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // The physical device name is recorded under the name "DeviceName".
            m_objHelper.callGetProperty(lIndex, "DeviceName");
            // Because the record name is DeviceName, a trace search must use that name. The
            // m_strDeviceName field plays no part in this getter.
            String strRet = m_objInnerService.getPhysicalDeviceName();
            m_objHelper.returnFunction(lIndex, "DeviceName", true, strRet);
            return strRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public int getState() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        // Declared outside the try so that the value is still in scope for the return after the
        // catch blocks.
        int nRet = 0;
        try {
            m_objHelper.callGetProperty(lIndex, "State");
            // State is read live from the inner service. This class does not track open, close or
            // claim transitions itself.
            nRet = m_objInnerService.getState();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "State", true, pstrValue);
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
        // The return sits outside the try. The result is the inner value when no exception
        // occurred; nRet's initial 0 is never returned, because every failure path throws.
        return nRet;
    }

    public void claim(int timeout) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // The timeout is a decimal string in the log. For example 1000 is logged as "1000",
            // and a negative value is logged with its sign.
            Object[] pstrParam = {String.valueOf(timeout),};
            // The timeout is logged as a decimal string before claim runs, so a claim that times
            // out still shows the value it waited with.
            m_objHelper.callMethod(lIndex, "Claim", pstrParam);
            // 内側Serviceをコール。
            m_objInnerService.claim(timeout);
            // 処理完了時こっちへ。
            m_objHelper.callEndMethod(lIndex, "Claim", null);
            // The end record is written only after the inner claim returns. A blocking claim
            // therefore leaves only its begin record in the trace until it finishes.
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * endTrace is reached only when both the inner close and callEndMethod succeed. If either
     * throws, the exception is logged and rethrown, and the trace is left running.
     */
    public void close() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // Close takes no arguments, so null is passed as the parameter list.
            m_objHelper.callMethod(lIndex, "Close", null);
            // If the inner close throws, neither callEndMethod nor endTrace runs. A retried close
            // gets a new id, and its records follow the failed attempt.
            m_objInnerService.close();
            // 処理完了時こっちへ。
            m_objHelper.callEndMethod(lIndex, "Close", null);
            // Traceを終了。
            m_objHelper.endTrace();
            // Reaching this return means the trace has been ended. Later calls on this object
            // still take ids whenever the helper reports that trace mode is on.
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void checkHealth(int level) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // The level is logged as its decimal string, so level 1 is logged as "1", while the
            // inner service receives the int.
            Object[] pstrParam = {String.valueOf(level),};
            m_objHelper.callMethod(lIndex, "CheckHealth", pstrParam);
            // 内側Serviceをコール。
            m_objInnerService.checkHealth(level);
            // 処理完了時こっちへ。
            m_objHelper.callEndMethod(lIndex, "CheckHealth", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void directIO(int command, int[] data, Object obj) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // The command is logged as a string, while data and obj are logged as the caller's own
            // objects. Reusing pstrParam for the end record lets it show any values directIO wrote
            // back into them.
            Object[] pstrParam = {String.valueOf(command), data, obj,};
            // A null data array or a null obj is placed in the list as null and forwarded without
            // a check.
            m_objHelper.callMethod(lIndex, "DirectIO", pstrParam);
            // 内側Serviceをコール。
            m_objInnerService.directIO(command, data, obj);
            // 処理完了時こっちへ。
            m_objHelper.callEndMethod(lIndex, "DirectIO", pstrParam);
            // The end record passes the same pstrParam array as the begin record, so both records
            // refer to the same data and obj objects.
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * Reads this device's trace settings, initialises and starts the trace, and only then opens
     * the inner service. The steps run in this order so that the Open call itself is recorded
     * under the new trace settings. A settings problem never blocks the open; it only leaves
     * tracing off.
     */
    public void open(String deviceName, EventCallbacks cb) throws JposException {
        // These start as empty strings, not null. A failure before a key is read therefore leaves
        // that variable non-null and does not, on its own, fail the all-three-present test below.
        String strTraceFile = "";
        String strTraceSize = "";
        String strMode = "";
        // The consumer is stored before anything else, because the inner service may raise events
        // while its own open is still running. The forwarding methods read this field; while it is
        // null, events are traced but dropped.
        m_event = cb;
        // Traceファイルを取得。
        UPOSEntry objEntry = new UPOSEntry();
        // createEntry is called first with the device name. If it throws, none of the three keys
        // is read and all three strings keep their initial values.
        try {
            // Any failure while reading the entry is swallowed so that open always goes on to the
            // inner service. Values read before the failure are kept, so a partly read entry can
            // leave some strings set and others at their initial value.
            objEntry.createEntry(deviceName);
            // Each key is read by itself. If getStringValue returns null for a missing key, that
            // null is kept and the later test turns tracing off.
            strTraceFile = objEntry.getStringValue("Upos.trace.file");
            strTraceSize = objEntry.getStringValue("Upos.trace.max.size");
            // The tracing flag is read last, so a failure on one of the earlier keys leaves this
            // variable at its initial value.
            strMode = objEntry.getStringValue("Upos.tracing");
        } catch (Exception etrace) {}
        // 0 is the size handed to startTrace whenever the size could not be parsed or a key was
        // null.
        int nSize = 0;
        // Tracing stays off unless the parse below succeeds and the flag string matches exactly.
        boolean bMode = false;
        // Tracing is enabled only when all three keys were read as non-null. If any one is
        // missing, bMode stays false and nSize stays 0. strTraceFile is still handed to startTrace
        // as read, possibly null.
        if ((strTraceFile != null) && (strTraceSize != null) && (strMode != null)) {
            // If createEntry failed, all three strings are still their empty initial values, so
            // this test passes. parseInt then throws on the empty size, and the catch sets bMode
            // to false.
            try {
                // The configured size is read as kilobytes and turned into bytes, so "512" becomes
                // 524288. A product above Integer.MAX_VALUE is limited to Integer.MAX_VALUE.
                nSize = Integer.parseInt(strTraceSize);
                // A size of "2048" gives 2097152 bytes. A size of "3000000" would give 3072000000,
                // which is more than Integer.MAX_VALUE and is cut to 2147483647. 1024L makes the
                // multiplication happen in long, so it cannot wrap before the comparison, and a
                // negative size stays negative.
                nSize = (int)Math.min(nSize * 1024L, Integer.MAX_VALUE);
                // matches() needs the whole string to equal "true" exactly, with the same case.
                // "TRUE", "True" or "true " all leave tracing off.
                bMode = strMode.matches("true");
            } catch (Exception etrace) {
                // A non-numeric size turns tracing off even when Upos.tracing is "true". The parse
                // throws before the assignment, so nSize also stays 0 in that case.
                bMode = false;
            }
        }
        // UPOS情報を初期化。
        m_objHelper.initializeDeviceInformation(m_strDeviceCategory, m_strDeviceName, deviceName);
        // トレースを開始。
        m_objHelper.startTrace(bMode, strTraceFile, nSize);
        // コールID取得。
        long lIndex = getCallIndex();
        // The id for Open is taken only after startTrace has run. getCallIndex therefore consults
        // the helper's mode as it stands once this open's settings have been applied.
        try {
            Object[] pstrParam = {deviceName,};
            // Only the device name is logged for Open. The consumer callback is not part of the
            // recorded parameters.
            m_objHelper.callMethod(lIndex, "Open", pstrParam);
            // 内側Serviceをコール。
            m_objInnerService.open(deviceName, this);
            // 処理完了時こっちへ。
            m_objHelper.callEndMethod(lIndex, "Open", null);
            // After a successful open the trace stays active until close completes. release and
            // other calls do not end it.
            return;
        } catch (JposException e) {
            // When the inner open fails, the trace is ended here and the original JposException is
            // rethrown unchanged. A failed open therefore leaves no trace session behind.
            m_objHelper.throwException(lIndex, e);
            // Traceを終了。
            m_objHelper.endTrace();
            // The original exception is rethrown only after endTrace. If endTrace itself throws,
            // that new exception propagates from this catch block in place of the original one.
            throw(e);
        } catch (Exception e) {
            // Non-JPOS failures from the inner open, or from the helper's trace calls, end the
            // trace the same way. They are then wrapped as JPOS_E_FAILURE with the original
            // exception as the cause.
            m_objHelper.throwException(lIndex, e);
            // Traceを終了。
            m_objHelper.endTrace();
            // The wrap happens after throwException and endTrace. An exception from either of
            // those helper calls would leave this block instead of the wrapped JPOS_E_FAILURE.
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void release() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // Release is recorded with no parameters. Unlike close, it does not end the trace.
            m_objHelper.callMethod(lIndex, "Release", null);
            // The inner release is forwarded as is. The trace session started by open keeps
            // running, so a following claim is recorded in the same trace.
            m_objInnerService.release();
            // 処理完了時こっちへ。
            m_objHelper.callEndMethod(lIndex, "Release", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * This capability is an int, unlike the boolean blink capabilities above, so it is logged in
     * decimal rather than as "true" or "false".
     */
    public int getCapBlink() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapBlink");
            int nRet = m_objInnerService.getCapBlink();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "CapBlink", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The brightness capability is read live. setDeviceBrightness below does not check it before
     * forwarding.
     */
    public boolean getCapBrightness() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapBrightness");
            boolean bRet = m_objInnerService.getCapBrightness();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapBrightness", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The int capability is logged in decimal and returned unchanged. setCharacterSet does not
     * consult it.
     */
    public int getCapCharacterSet() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapCharacterSet");
            int nRet = m_objInnerService.getCapCharacterSet();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "CapCharacterSet", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * Descriptor support is read from the inner service each time. setDescriptor and
     * clearDescriptors are forwarded without this check.
     */
    public boolean getCapDescriptors() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapDescriptors");
            boolean bRet = m_objInnerService.getCapDescriptors();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapDescriptors", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * Horizontal marquee support is logged as "true" or "false". The marquee setters do not
     * consult it.
     */
    public boolean getCapHMarquee() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapHMarquee");
            boolean bRet = m_objInnerService.getCapHMarquee();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapHMarquee", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The logged boolean is whatever the inner service reports. setInterCharacterWait is forwarded
     * regardless of it.
     */
    public boolean getCapICharWait() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapICharWait");
            boolean bRet = m_objInnerService.getCapICharWait();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapICharWait", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * Vertical marquee support is a separate property from the horizontal one, so each is read and
     * traced with its own id.
     */
    public boolean getCapVMarquee() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapVMarquee");
            boolean bRet = m_objInnerService.getCapVMarquee();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapVMarquee", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The current character set is an int read from the inner service and logged in decimal.
     */
    public int getCharacterSet() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CharacterSet");
            int nRet = m_objInnerService.getCharacterSet();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "CharacterSet", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The set value is forwarded without checking it against getCharacterSetList. A value the
     * inner service rejects is logged in the begin record and then as an exception.
     */
    public void setCharacterSet(int characterSet) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "CharacterSet", String.valueOf(characterSet));
            m_objInnerService.setCharacterSet(characterSet);
            m_objHelper.returnFunction(lIndex, "CharacterSet", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The list is a String returned by the inner service. It is logged unparsed, so the trace
     * shows it exactly as received.
     */
    public String getCharacterSetList() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CharacterSetList");
            String strRet = m_objInnerService.getCharacterSetList();
            m_objHelper.returnFunction(lIndex, "CharacterSetList", true, strRet);
            return strRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * Columns is read separately from DeviceColumns. The two are logged under different names with
     * their own ids, so a trace shows both if a caller compares them.
     */
    public int getColumns() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "Columns");
            int nRet = m_objInnerService.getColumns();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "Columns", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The current window number is read live. The wrapper does not track which window was last set
     * or created.
     */
    public int getCurrentWindow() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CurrentWindow");
            int nRet = m_objInnerService.getCurrentWindow();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "CurrentWindow", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The window number is forwarded as given. This class does not track which windows
     * createWindow made, so an invalid number is caught only by the inner service.
     */
    public void setCurrentWindow(int currentWindow) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "CurrentWindow", String.valueOf(currentWindow));
            m_objInnerService.setCurrentWindow(currentWindow);
            m_objHelper.returnFunction(lIndex, "CurrentWindow", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The cursor column is logged in decimal and comes straight from the inner service.
     * displayText calls do not update a local copy.
     */
    public int getCursorColumn() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CursorColumn");
            int nRet = m_objInnerService.getCursorColumn();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "CursorColumn", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * setCursorColumn(5) logs "5" in the begin record and forwards 5. The end record shows no
     * value, so the applied column is visible only through a later getCursorColumn.
     */
    public void setCursorColumn(int cursorColumn) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "CursorColumn", String.valueOf(cursorColumn));
            m_objInnerService.setCursorColumn(cursorColumn);
            m_objHelper.returnFunction(lIndex, "CursorColumn", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The cursor row is read on each call and logged in decimal. Nothing here caches it between
     * calls.
     */
    public int getCursorRow() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CursorRow");
            int nRet = m_objInnerService.getCursorRow();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "CursorRow", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The row is forwarded as given. The wrapper does not compare it with getRows, so out-of-range
     * rows are handled only by the inner service.
     */
    public void setCursorRow(int cursorRow) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "CursorRow", String.valueOf(cursorRow));
            m_objInnerService.setCursorRow(cursorRow);
            m_objHelper.returnFunction(lIndex, "CursorRow", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The cursor update flag is a boolean logged as "true" or "false".
     */
    public boolean getCursorUpdate() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CursorUpdate");
            boolean bRet = m_objInnerService.getCursorUpdate();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CursorUpdate", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The flag is logged and forwarded at once. Its effect on later cursor moves lies entirely
     * with the inner service.
     */
    public void setCursorUpdate(boolean cursorUpdate) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "CursorUpdate", String.valueOf(cursorUpdate));
            m_objInnerService.setCursorUpdate(cursorUpdate);
            m_objHelper.returnFunction(lIndex, "CursorUpdate", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * Brightness is an int logged in decimal. A value of 0 is logged as "0" like any other.
     */
    public int getDeviceBrightness() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceBrightness");
            int nRet = m_objInnerService.getDeviceBrightness();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "DeviceBrightness", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The requested brightness is forwarded unchanged, without rounding or clamping in this class.
     */
    public void setDeviceBrightness(int deviceBrightness) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "DeviceBrightness", String.valueOf(deviceBrightness));
            m_objInnerService.setDeviceBrightness(deviceBrightness);
            m_objHelper.returnFunction(lIndex, "DeviceBrightness", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * This is the device-wide column count, traced under its own name as distinct from Columns.
     */
    public int getDeviceColumns() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceColumns");
            int nRet = m_objInnerService.getDeviceColumns();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "DeviceColumns", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The descriptor count is an int taken from the inner service and logged in decimal.
     */
    public int getDeviceDescriptors() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceDescriptors");
            int nRet = m_objInnerService.getDeviceDescriptors();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "DeviceDescriptors", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The device-wide row count is traced separately from Rows, which may describe the current
     * window instead.
     */
    public int getDeviceRows() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceRows");
            int nRet = m_objInnerService.getDeviceRows();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "DeviceRows", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The number of windows is read live, so after createWindow or destroyWindow the trace shows
     * whatever the inner service now reports.
     */
    public int getDeviceWindows() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceWindows");
            int nRet = m_objInnerService.getDeviceWindows();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "DeviceWindows", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The current wait is read from the inner service and logged in decimal.
     */
    public int getInterCharacterWait() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "InterCharacterWait");
            int nRet = m_objInnerService.getInterCharacterWait();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "InterCharacterWait", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void setInterCharacterWait(int interCharacterWait) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // A wait of 0 is logged and forwarded like any other value. No default is substituted
            // here.
            m_objHelper.callSetProperty(lIndex, "InterCharacterWait",
                    String.valueOf(interCharacterWait));
            m_objInnerService.setInterCharacterWait(interCharacterWait);
            m_objHelper.returnFunction(lIndex, "InterCharacterWait", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The marquee format is an int read from the inner service each time and logged in decimal.
     */
    public int getMarqueeFormat() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "MarqueeFormat");
            int nRet = m_objInnerService.getMarqueeFormat();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "MarqueeFormat", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The four marquee setters for Format, RepeatWait, Type and UnitWait each log and forward on
     * their own. The wrapper imposes no order between them, so the trace shows the order the
     * caller used.
     */
    public void setMarqueeFormat(int marqueeFormat) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "MarqueeFormat", String.valueOf(marqueeFormat));
            m_objInnerService.setMarqueeFormat(marqueeFormat);
            m_objHelper.returnFunction(lIndex, "MarqueeFormat", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The repeat wait is logged in decimal as read from the inner service.
     */
    public int getMarqueeRepeatWait() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "MarqueeRepeatWait");
            int nRet = m_objInnerService.getMarqueeRepeatWait();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "MarqueeRepeatWait", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The repeat wait is forwarded unchanged. A value of 0 is not treated specially here.
     */
    public void setMarqueeRepeatWait(int marqueeRepeatWait) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "MarqueeRepeatWait", String.valueOf(marqueeRepeatWait));
            m_objInnerService.setMarqueeRepeatWait(marqueeRepeatWait);
            m_objHelper.returnFunction(lIndex, "MarqueeRepeatWait", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The marquee type is read live and logged as a decimal int.
     */
    public int getMarqueeType() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "MarqueeType");
            int nRet = m_objInnerService.getMarqueeType();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "MarqueeType", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * Setting the type is forwarded at once. The wrapper does not check that the format and waits
     * were set first.
     */
    public void setMarqueeType(int marqueeType) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "MarqueeType", String.valueOf(marqueeType));
            m_objInnerService.setMarqueeType(marqueeType);
            m_objHelper.returnFunction(lIndex, "MarqueeType", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The unit wait is logged in decimal as returned by the inner service.
     */
    public int getMarqueeUnitWait() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "MarqueeUnitWait");
            int nRet = m_objInnerService.getMarqueeUnitWait();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "MarqueeUnitWait", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The unit wait is forwarded as given, and its begin record shows the decimal value, for
     * example 100 as "100".
     */
    public void setMarqueeUnitWait(int marqueeUnitWait) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "MarqueeUnitWait", String.valueOf(marqueeUnitWait));
            m_objInnerService.setMarqueeUnitWait(marqueeUnitWait);
            m_objHelper.returnFunction(lIndex, "MarqueeUnitWait", false, null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * Rows comes from the inner service on each call, and its int is logged in decimal.
     */
    public int getRows() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "Rows");
            int nRet = m_objInnerService.getRows();
            String pstrValue = String.valueOf(nRet);
            m_objHelper.returnFunction(lIndex, "Rows", true, pstrValue);
            return nRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void clearDescriptors() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // Methods without arguments pass null as the parameter list to both callMethod and
            // callEndMethod.
            m_objHelper.callMethod(lIndex, "ClearDescriptors", null);
            // The inner call runs between two records that both carry null parameters, so the
            // trace shows only the method name and the outcome.
            m_objInnerService.clearDescriptors();
            m_objHelper.callEndMethod(lIndex, "ClearDescriptors", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * ClearText has no arguments, so both of its records carry null parameters, the same way as
     * ClearDescriptors.
     */
    public void clearText() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "ClearText", null);
            m_objInnerService.clearText();
            m_objHelper.callEndMethod(lIndex, "ClearText", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void createWindow(int viewportRow, int viewportColumn, int viewportHeight, int viewportWidth, int windowHeight,
            int windowWidth) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // createWindow(0, 0, 2, 20, 2, 20) is logged as "0", "0", "2", "20", "2", "20", in the
            // same order as the signature.
            Object[] pstrParam = {String.valueOf(viewportRow), String.valueOf(viewportColumn), String.valueOf(viewportHeight),
                    String.valueOf(viewportWidth), String.valueOf(windowHeight), String.valueOf(windowWidth),};
            m_objHelper.callMethod(lIndex, "CreateWindow", pstrParam);
            // All six window dimensions are logged as strings in declaration order before the
            // inner service validates them.
            m_objInnerService.createWindow(viewportRow, viewportColumn, viewportHeight, viewportWidth, windowHeight, windowWidth);
            m_objHelper.callEndMethod(lIndex, "CreateWindow", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * DestroyWindow is traced with no parameters. The wrapper keeps no window list, so destroying
     * when none exists is left to the inner service.
     */
    public void destroyWindow() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "DestroyWindow", null);
            m_objInnerService.destroyWindow();
            m_objHelper.callEndMethod(lIndex, "DestroyWindow", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    public void displayText(String data, int attribute) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // The text is logged as the caller's String, and a null is placed in the list as null.
            // The attribute follows it as a decimal string.
            Object[] pstrParam = {data, String.valueOf(attribute),};
            m_objHelper.callMethod(lIndex, "DisplayText", pstrParam);
            m_objInnerService.displayText(data, attribute);
            m_objHelper.callEndMethod(lIndex, "DisplayText", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * displayTextAt(1, 0, text, 0) is logged as "1", "0", text, "0" and forwarded with the
     * original ints.
     */
    public void displayTextAt(int row, int column, String data, int attribute) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // Row and column come before the text in the log, matching the parameter order of
            // displayTextAt.
            Object[] pstrParam = {String.valueOf(row), String.valueOf(column), data, String.valueOf(attribute),};
            m_objHelper.callMethod(lIndex, "DisplayTextAt", pstrParam);
            m_objInnerService.displayTextAt(row, column, data, attribute);
            m_objHelper.callEndMethod(lIndex, "DisplayTextAt", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The viewport flag is logged as a decimal string, and the end record carries no parameters.
     */
    public void refreshWindow(int viewport) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            Object[] pstrParam = {String.valueOf(viewport),};
            m_objHelper.callMethod(lIndex, "RefreshWindow", pstrParam);
            m_objInnerService.refreshWindow(viewport);
            m_objHelper.callEndMethod(lIndex, "RefreshWindow", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * Direction and units are logged in that order as decimal strings. For example scrollText(1,
     * 2) is logged as "1", "2".
     */
    public void scrollText(int direction, int units) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            Object[] pstrParam = {String.valueOf(direction), String.valueOf(units),};
            m_objHelper.callMethod(lIndex, "ScrollText", pstrParam);
            m_objInnerService.scrollText(direction, units);
            m_objHelper.callEndMethod(lIndex, "ScrollText", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /**
     * The descriptor number and attribute are logged as decimals and then forwarded unchanged.
     */
    public void setDescriptor(int descriptor, int attribute) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            Object[] pstrParam = {String.valueOf(descriptor), String.valueOf(attribute),};
            m_objHelper.callMethod(lIndex, "SetDescriptor", pstrParam);
            m_objInnerService.setDescriptor(descriptor, attribute);
            m_objHelper.callEndMethod(lIndex, "SetDescriptor", null);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /*********************************************
     * EventCallbacks実装。(内側ServiceからCall)
     *********************************************/
    public void fireDataEvent(DataEvent e) {
        // コールID取得。
        long lIndex = getCallIndex();
        // イベントを報告。
        m_objHelper.fireEvent(lIndex, "DataEvent", e);
        // 内側からイベントを転送。
        if (m_event != null) {
            // The event is forwarded only when open received a consumer. endEvent runs after the
            // consumer returns, so the begin and end records bracket the consumer's handling time.
            // If the consumer throws, the exception propagates to the inner service and endEvent
            // is skipped.
            m_event.fireDataEvent(e);
        }
        // イベント処理完了。
        m_objHelper.endEvent(lIndex, "DataEvent", e);
    }

    /**
     * This forwards DirectIO events in the same order as the data events: record, forward if a
     * consumer exists, record the end.
     */
    public void fireDirectIOEvent(DirectIOEvent e) {
        // コールID取得。
        long lIndex = getCallIndex();
        // イベントを報告。
        m_objHelper.fireEvent(lIndex, "DirectIOEvent", e);
        // 内側からイベントを転送。
        if (m_event != null) {
            // The consumer may change fields on the event object. endEvent receives the same
            // object afterwards, so the end record can reflect such changes.
            m_event.fireDirectIOEvent(e);
        }
        // イベント処理完了。
        m_objHelper.endEvent(lIndex, "DirectIOEvent", e);
    }

    /**
     * Error events are traced and forwarded the same way. The consumer receives the inner
     * service's event object itself, not a copy made here.
     */
    public void fireErrorEvent(ErrorEvent e) {
        // コールID取得。
        long lIndex = getCallIndex();
        // イベントを報告。
        m_objHelper.fireEvent(lIndex, "ErrorEvent", e);
        // 内側からイベントを転送。
        if (m_event != null) {
            // For error events the consumer may set a response on the event. Since endEvent gets
            // the same object afterwards, the end record can show the response that goes back to
            // the inner service.
            m_event.fireErrorEvent(e);
        }
        // イベント処理完了。
        m_objHelper.endEvent(lIndex, "ErrorEvent", e);
    }

    /**
     * Output-complete events follow the same record, forward, record pattern. They carry the same
     * call-index sequence as method calls.
     */
    public void fireOutputCompleteEvent(OutputCompleteEvent e) {
        // コールID取得。
        long lIndex = getCallIndex();
        // イベントを報告。
        m_objHelper.fireEvent(lIndex, "OutputCompleteEvent", e);
        // 内側からイベントを転送。
        if (m_event != null) {
            // The consumer runs on the thread that called this method, with no queue in between. A
            // slow handler therefore holds up the inner service's call for as long as it runs.
            m_event.fireOutputCompleteEvent(e);
        }
        // イベント処理完了。
        m_objHelper.endEvent(lIndex, "OutputCompleteEvent", e);
    }

    /**
     * Status updates also go through the shared counter, so their ids interleave with method-call
     * ids in the order they are taken.
     */
    public void fireStatusUpdateEvent(StatusUpdateEvent e) {
        // コールID取得。
        long lIndex = getCallIndex();
        // イベントを報告。
        m_objHelper.fireEvent(lIndex, "StatusUpdateEvent", e);
        // 内側からイベントを転送。
        if (m_event != null) {
            // No filtering by status value is done. Each status update the inner service delivers
            // is traced, and it is handed on whenever a consumer is present.
            m_event.fireStatusUpdateEvent(e);
        }
        // イベント処理完了。
        m_objHelper.endEvent(lIndex, "StatusUpdateEvent", e);
    }

    /**
     * This is only valid after open has stored a non-null consumer. Before that, m_event is null
     * and this call throws NullPointerException. It is not traced and takes no call index.
     */
    public BaseControl getEventSource() {
        /*
         * イベントの発生元となるコントロールオブジェクトを返す。
         * open()で受け取ったイベントコンシューマーのgetEventSource()の結果を
         * そのまま返す。
         */
        return m_event.getEventSource();
    }

    /*********************************************
     * CompareFirmwareVersion()対応。
     *********************************************/
    public boolean getCapCompareFirmwareVersion() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        // This capability is a boolean logged as "true" or "false". compareFirmwareVersion below
        // does not consult it.
        try {
            m_objHelper.callGetProperty(lIndex, "CapCompareFirmwareVersion");
            boolean bRet = m_objInnerService.getCapCompareFirmwareVersion();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapCompareFirmwareVersion", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /*********************************************
     * UpdateFirmware()対応。
     *********************************************/
    public boolean getCapUpdateFirmware() throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        // Update support is read from the inner service each time. updateFirmware is forwarded
        // regardless of the value logged here.
        try {
            m_objHelper.callGetProperty(lIndex, "CapUpdateFirmware");
            boolean bRet = m_objInnerService.getCapUpdateFirmware();
            String pstrValue = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapUpdateFirmware", true, pstrValue);
            return bRet;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /*********************************************
     * CompareFirmwareVersion()呼び出し。
     *********************************************/
    public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // The result array is logged as the caller's own object. callEndMethod receives the
            // same pstrParam, so the end record can include the comparison result the inner
            // service stored.
            Object[] pstrParam = {firmwareFileName, result,};
            // The file name String and the result array are both logged as the caller's objects. A
            // null for either is forwarded without a check.
            m_objHelper.callMethod(lIndex, "CompareFirmwareVersion", pstrParam);
            // 内側Serviceをコール。
            m_objInnerService.compareFirmwareVersion(firmwareFileName, result);
            // Under the JavaPOS convention the comparison result is placed in result[0]. The
            // wrapper leaves that value untouched.
            m_objHelper.callEndMethod(lIndex, "CompareFirmwareVersion", pstrParam);
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

    /*********************************************
     * UpdateFirmware()呼び出し。
     *********************************************/
    public void updateFirmware(String firmwareFileName) throws JposException {
        // コールID取得。
        long lIndex = getCallIndex();
        try {
            // The file name is logged before the update starts, so a failed update still shows
            // which file was used.
            Object[] pstrParam = {firmwareFileName,};
            m_objHelper.callMethod(lIndex, "UpdateFirmware", pstrParam);
            // 内側Serviceをコール。
            m_objInnerService.updateFirmware(firmwareFileName);
            // The file name is logged again in the end record, so start and end entries for a
            // firmware update can be matched by name as well as by index.
            m_objHelper.callEndMethod(lIndex, "UpdateFirmware", pstrParam);
            // This return is reached only after the inner update and the end record both complete.
            // An update that runs asynchronously in the inner service may still report progress
            // later through the event forwarders.
            return;
        } catch (JposException e) {
            m_objHelper.throwException(lIndex, e);
            throw(e);
        } catch (Exception e) {
            m_objHelper.throwException(lIndex, e);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", e));
        }
    }

}// end CommonLineDisplayTraceService class
