/*
 * Turns raw keylock input from the inherited keyboard hook into key-position events for registered
 * listeners. openDevice starts the hook with the scan-code sentinel from the control info, creates
 * the listener table and starts a HookDataReadThread bound to this driver, while closeDevice
 * clears the table and stops the hook and thread. Each readData call takes one scan code and, when
 * it is known, maps it to a position through the control info, stores it as the current position
 * and passes an event to every enabled listener. The control info must be set before openDevice,
 * and listeners can be added only after it succeeds, since the table is created there.
 */
package com.valvanix.upos.keylock.io;

import com.valvanix.uposcommon.hook.AbstractKeyboardHookDriver;
import com.valvanix.uposcommon.hook.HookDataReadThread;

import java.util.Hashtable;
import java.util.Set;

/**
 * キーロックのデータ受信待ちクラスに関する実装クラスです。<p>
 * 詳細な説明はインターフェイスのクラスに記述されています。
 */
public abstract class AbstractKeylockHookDriver extends AbstractKeyboardHookDriver implements BaseKeylockHookDriver {
    /**
     * Last raw value returned by getKeylockData; KEY_SCAN_CODE_UNKNOWN (-1) makes readData stop
     * before any position change or event.
     */
    protected int m_iScanCode = KeylockIOConst.KEY_SCAN_CODE_UNKNOWN;
    /**
     * Shared by readData, enableDevice and setCurrentKeyPosition; stays KEY_POSITION_UNKNOWN until
     * a scan code arrives or setCurrentKeyPosition is called, and a scan code missing from the
     * table also sets it back to that value.
     */
    protected int m_iCurrentKeyPosition = KeylockIOConst.KEY_POSITION_UNKNOWN;
    /**
     * Set by the factory before openDevice; supplies the sentinel, the stop timeout and the
     * scan-code table, and both openDevice and readData dereference it.
     */
    protected KeylockIOControlInfo m_objKeylockIOControlInfo = null;
    protected HookDataReadThread m_objKeylockThread = null;
    /**
     * Maps each registered listener to its KeylockEventInfo; created only by a successful
     * openDevice, set to null by closeDevice, and also used as the lock for add, remove, enable
     * and disable.
     */
    protected Hashtable m_hEventListenerTable = null;
    /**
     * True between a successful openDevice and closeDevice; enableDevice and disableDevice refuse
     * to run while it is false.
     */
    protected boolean m_bOpenFlag = false;


    /**
     * 統合先のクラスから呼び出し、Listener へデータ到着のイベントを通知します。
     */
    public void readData() {
        // The scan code is read before the table check, so input that arrives while the driver is
        // closed is still stored in m_iScanCode but produces no position change or event.
        m_iScanCode = getKeylockData();
        // Local copy, so a closeDevice that nulls the field during this call does not change the
        // table used for the rest of it.
        Hashtable hEventListenerTable = m_hEventListenerTable;
        if (hEventListenerTable == null) {
            return;
        }

        // キーポジションを取得
        if (m_iScanCode == KeylockIOConst.KEY_SCAN_CODE_UNKNOWN) {
            return;
        }
        else {
            // The int is narrowed to byte to match the Byte keys of the table; for example 144
            // becomes -112, the same value the table holds for a scan code written as (byte) 144.
            // An unmapped code yields KEY_POSITION_UNKNOWN, which is still stored and sent.
            m_iCurrentKeyPosition = m_objKeylockIOControlInfo.convScanCodeToCurrentKeyPosition((byte)m_iScanCode);
        }

        // キーロックデータイベントの作成
        KeylockDataEvent objEvent = new KeylockDataEvent(m_iCurrentKeyPosition);

        // リスナリストを取得
        Set setListener = hEventListenerTable.keySet();
        if (setListener == null) {
            return;
        } // end : if (setListener == null) //

        // Copies the keys into an array so the loop walks a fixed list even if listeners are added
        // or removed while events are sent.
        Object[] aListener = setListener.toArray(); // 配列に変換
        // 各リスナへイベント通知
        KeylockEventInfo objEventInfo = null;
        for (int i = 0, iSize = aListener.length; i < iSize; ++i) {
            // The same event object goes to every listener; notifyEvent skips those not enabled.
            objEventInfo = (KeylockEventInfo) hEventListenerTable.get((KeylockDataListener) aListener[i]);
            notifyEvent((KeylockDataListener) aListener[i], objEvent, objEventInfo);
        }
    }


    /**
     * Called by the factory right after instantiating the driver and before openDevice.
     */
    protected void setKeylockIOControlInfo(KeylockIOControlInfo objKeylockIOControlInfo) {
        m_objKeylockIOControlInfo = objKeylockIOControlInfo;
    }

    /**
     * キーロックデータ待ちリスナを登録します。<br>
     * @param objListener キーロックデータ待ちリスナ
     */
    public void addKeylockDataListener(KeylockDataListener objListener) {
        // Needs the table from openDevice. A listener already present keeps its existing
        // KeylockEventInfo, so adding twice does not reset its enabled state; a new one starts
        // disabled.
        synchronized (m_hEventListenerTable) {
            if (!m_hEventListenerTable.containsKey(objListener)) {
                KeylockEventInfo objEventInfo = new KeylockEventInfo();
                m_hEventListenerTable.put(objListener, objEventInfo);
            }
        }
    }


    /**
     * キーロックデータ待ちリスナを登録を解除します。<br>
     * @param objListener キーロックデータ待ちリスナ
     */
    public void removeKeylockDataListener(KeylockDataListener objListener) {
        // Removing an unknown listener does nothing; a removed listener's enabled state is
        // discarded with its entry.
        synchronized (m_hEventListenerTable) {
            if (m_hEventListenerTable.containsKey(objListener)) {
                m_hEventListenerTable.remove(objListener);
            }
        }
    }

    /**
     * プラットフォーム毎の初期化処理を行う<br>
     * @throws KeylockIOException
     */
    protected void openDevice() throws KeylockIOException {
        // フック開始
        int iErrorCodeExtended = startHook(1, m_objKeylockIOControlInfo.createKeylockSentinelStruct());
        // Zero means the hook started; any other code throws with ERROR_KEYLOCK_OPEN_DEVICE and
        // that code as the extended code, and only -4 gets the already-in-use message. On failure
        // no table or thread is created and the open flag stays false.
        switch (iErrorCodeExtended) {
            case 0 :
                m_hEventListenerTable = new Hashtable();
                m_objKeylockThread = new HookDataReadThread();
                m_objKeylockThread.setNativeAccess(this);

                // スレッドの停止タイムアウト時間の変更
                if (m_objKeylockIOControlInfo.getThreadStopTimeout() != -1) {
                    m_objKeylockThread.setStopTimeout(m_objKeylockIOControlInfo.getThreadStopTimeout());
                }

                // The open flag is set only after the thread has started.
                m_objKeylockThread.start();
                m_bOpenFlag = true;
                break;
            case -1 :
                throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_OPEN_DEVICE, iErrorCodeExtended, "Start Hook Failed");
            case -4 :
                throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_OPEN_DEVICE, iErrorCodeExtended, KeylockErrorStringConst.ERROR_STR_KEYLOCK_ALREADY_USE);
            case -40 :
                throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_OPEN_DEVICE, iErrorCodeExtended, "Start Hook Failed");
            default :
                throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_OPEN_DEVICE, iErrorCodeExtended, "Start Hook Failed");
        }
    }

    /**
     * プラットフォーム毎の終了処理を行う<br>
     * @throws KeylockIOException
     */
    protected void closeDevice() throws KeylockIOException {
        // Flag and table are cleared first, so readData returns early and enableDevice and
        // disableDevice report not open while the hook is being stopped.
        m_bOpenFlag = false;
        m_hEventListenerTable = null;

        // 一応スレッドを停止
        stopThread(1);

        // フック停止
        int iErrorCodeExtended = stopHook(1);
        // Only on zero is the read thread stopped and released; any other code throws with
        // ERROR_KEYLOCK_CLOSE_DEVICE and that code, and the thread reference is kept.
        switch (iErrorCodeExtended) {
            case 0 :
                m_objKeylockThread.stopThread();
                m_objKeylockThread = null;
                break;
            case -13 :
                throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_CLOSE_DEVICE, iErrorCodeExtended, "Stop Hook Failed");
            case -50 :
                throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_CLOSE_DEVICE, iErrorCodeExtended, "Stop Hook Failed");
            default :
                throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_CLOSE_DEVICE, iErrorCodeExtended, "Stop Hook Failed");
        }
    }

    /**
     * 入力読み取りリスナへのイベント通知を許可します。<br>
     * @param objListener 入力読み取りリスナ
     * @throws KeylockIOException
     */
    public void enableDevice(KeylockDataListener objListener) throws KeylockIOException {
        if (m_bOpenFlag != true) {
            throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_ENABLE_DEVICE, 0, KeylockErrorStringConst.ERROR_STR_NOT_OPEN);
        }
        // リスナ存在確認
        KeylockEventInfo objEventInfo = (KeylockEventInfo) m_hEventListenerTable.get(objListener);
        if (objEventInfo == null) {
            throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_ENABLE_DEVICE, 0, KeylockErrorStringConst.ERROR_STR_LISTENER_NOT_FOUND);
        }

        synchronized (m_hEventListenerTable) {
            // Enabling an already enabled listener does nothing; the first enable sends the
            // current position at once, which is KEY_POSITION_UNKNOWN (-1) if none has been read
            // or set yet.
            if (!objEventInfo.isEventEnable()) {
                objEventInfo.eventEnable();

                // 現在のキーポジションをリスナへ通知
                notifyEvent(objListener, new KeylockDataEvent(m_iCurrentKeyPosition), objEventInfo);
            }
        }
    }


    /**
     * 入力読み取りリスナへのイベント通知を禁止します。<br>
     * @param objListener 入力読み取りリスナ
     * @throws KeylockIOException
     */
    public void disableDevice(KeylockDataListener objListener) throws KeylockIOException {
        if (m_bOpenFlag != true) {
            throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_DISABLE_DEVICE, 0, KeylockErrorStringConst.ERROR_STR_NOT_OPEN);
        }
        // リスナ存在確認
        KeylockEventInfo objEventInfo = (KeylockEventInfo) m_hEventListenerTable.get(objListener);
        if (objEventInfo == null) {
            throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_DISABLE_DEVICE, 0, KeylockErrorStringConst.ERROR_STR_LISTENER_NOT_FOUND);
        }

        synchronized (m_hEventListenerTable) {
            // Disabling an already disabled listener does nothing, and no event is sent on
            // disable.
            if (objEventInfo.isEventEnable()) {
                ((KeylockEventInfo) m_hEventListenerTable.get(objListener)).eventDisable();
            }
        }
    }

    /**
     * プログラム取得のための Key Position のセットをします。<br>
     * Program Key の場合、呼び出すアプリケーションでその固定のキーポジションをセットするようにします。<br>
     * ただし、この設定は１回のみの可能です。２回呼ばれた場合は、例外をスローします。
     * @param iKeyPosition キーポジション
     */
    public void setCurrentKeyPosition(int iKeyPosition) throws KeylockIOException {
        // The position can be set only while it is still KEY_POSITION_UNKNOWN, so this also fails
        // once readData has recorded a known position. Example: setCurrentKeyPosition(3) then
        // setCurrentKeyPosition(5) throws ERROR_KEYPOSITION_ALREADY_WAS_SET, while setting -1
        // leaves it settable.
        if (m_iCurrentKeyPosition != KeylockIOConst.KEY_POSITION_UNKNOWN) {
            throw new KeylockIOException(KeylockIOConst.ERROR_KEYPOSITION_ALREADY_WAS_SET, 0, KeylockErrorStringConst.ERROR_STR_KEY_POSITION_ALREADY_WAS_SET);
        }

        // No event is sent; listeners see this value when they are next enabled, unless readData
        // overwrites it first.
        m_iCurrentKeyPosition = iKeyPosition;
    }


    /**
     * 現在のキーポジションを通知します。<br>
     * @return キーポジション
     */
    public int getCurrentKeyPosition() {
        return m_iCurrentKeyPosition;
    }

    /**
     * Single gate for delivery: the listener's callback runs on the caller's thread only while its
     * KeylockEventInfo is enabled.
     */
    protected void notifyEvent(KeylockDataListener objListener, KeylockDataEvent objEvent, KeylockEventInfo objEventInfo) {
        if (objEventInfo.isEventEnable()) {
            objListener.keylockDataOccurred(objEvent);
        }
    }


}
