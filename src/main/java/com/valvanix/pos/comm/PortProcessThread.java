/*
 * Runs a worker loop on its own thread: start() calls the initializeThread hook on the caller's
 * thread, then run() repeatedly calls threadProcess and sleeps m_iThreadInterval ms until
 * stopThread sets the stop flag. suspendThread and resumeThread toggle a volatile flag, and while
 * it is set the loop waits on this object's monitor until resumeThread notifies it. Before each
 * pass, isWaitThread skips the work when no port I/O object is set, or when callbacks exist but no
 * event source does. Subclasses send results through fireEventsForCallback to the registered
 * FireEventCallback objects.
 */
package com.valvanix.pos.comm;

import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

/**
 * PortProcessThread クラスは、ポート制御ライブラリの読み出しスレッドなどの基底クラスです。<br>
 * 開始されたスレッドは停止されるまで、一定の間隔で threadProcess() を繰り返し実行します。
 */
public class PortProcessThread extends Thread {

    /**
     * BasePortIO クラスのオブジェクト
     */
    protected BasePortIO m_objBasePortIO;
    /**
     * BasePortControl クラスのオブジェクト
     */
    protected BasePortControl m_objBasePortControl;
    /**
     * FireEventCallback インタフェースを実装したクラスのオブジェクト
     */
    protected Vector m_vFireEventCallback;
    /**
     * スレッドを休止状態にしているかどうかを格納します。
     */
    protected volatile boolean m_bSuspend;
    /**
     * スレッドを終了するかどうかを格納します。
     */
    protected volatile boolean m_bStopThread;
    /**
     * スレッドのインターバルであるミリ秒をためるための変数です。
     */
    protected int m_iThreadInterval;
    /**
     * ポート制御ライブラリのPortInitStructを保持します。
     */
    protected PortInitStruct m_objPortInitStruct;

    /**
     * コンストラクタ
     */
    public PortProcessThread() {
        m_objBasePortIO = null;
        m_objBasePortControl = null;
        m_vFireEventCallback = null;

        m_bSuspend = false;
        m_bStopThread = false;

        // Subclasses normally overwrite this in initializeThread; ReadProcessThread takes it from
        // the port settings.
        m_iThreadInterval = 100;

        m_objPortInitStruct = null;
    }

    /**
     * スレッドの開始を行います。
     */
    public void start() {
        // スレッドの初期化を行います。
        initializeThread();

        // The flags are cleared after initializeThread, so a hook that sets them cannot keep the
        // loop from running.
        m_bSuspend = false;
        m_bStopThread = false;

        super.start();
    }

    /**
     * <p>
     * スレッドの終了を行います。
     * </p>
     * <p>
     * 10 ms おきにスレッドの停止を試み、10000 ms 以内に停止しなければ強制終了します。
     * </p>
     */
    public void stopThread() {
        long iStartTime = 0;
        long iCurrentTime = 0;

        iStartTime = System.currentTimeMillis();
        iCurrentTime = iStartTime;

        // Retries for up to 10000 ms; the flags and interrupt are sent again every 10 ms so a
        // sleep or wait in run wakes and the loop sees the stop flag.
        while ((iCurrentTime - iStartTime) <= 10000) {
            m_bStopThread = true;
            m_bSuspend = true;

            interrupt();

            // Also true for a thread that was never started, which leaves the loop at once.
            if (!isAlive()) {
                break;
            }

            try {
                // sleep is static, so this pauses the calling thread, not the worker; interruption
                // of the caller is ignored.
                sleep(10);
            } catch (InterruptedException ex) {
            }
            iCurrentTime = System.currentTimeMillis();
        }
        if (isAlive()) {
            // Reached only if the worker is still alive after the 10-second window.
            super.stop();
        }
        // References are dropped only after the loop has ended or been stopped, so later calls to
        // isWaitThread would see no port object.
        m_objBasePortIO = null;
        if (m_vFireEventCallback != null) {
            m_vFireEventCallback.removeAllElements();
        }
        m_vFireEventCallback = null;
        m_objBasePortControl = null;
        m_objPortInitStruct = null;
    }

    /**
     * スレッドを中断します。
     */
    public synchronized void suspendThread() {
        // No notify is needed; the loop sees the flag after finishing its current pass and sleep.
        m_bSuspend = true;
    }

    /**
     * スレッドを再開します。
     */
    public synchronized void resumeThread() {
        m_bSuspend = false;
        synchronized (this) {
            // Wakes the wait in run; the flag is cleared first under the same monitor, so the
            // woken loop proceeds instead of waiting again.
            notify();
        }
    }

    /**
     * スレッドが中断状態にあるかどうかを返します。
     *
     * @return 中断状態(休止)ならtrue、そうでないならfalse
     */
    public boolean isSuspende() {
        return (m_bSuspend);
    }

    /**
     * PortIO のクラスオブジェクトを設定します。
     * <p/>
     * スレッドを開始する前に設定しておかないとスレッド処理は行えません。
     *
     * @param objBasePortIO BasePortIO クラスのオブジェクト
     */
    public void setPortIO(BasePortIO objBasePortIO) {
        m_objBasePortIO = objBasePortIO;
    }

    /**
     * イベントソースを設定します。
     * <p/>
     * スレッドを開始する前に設定しておかないとスレッド処理は行えません。
     *
     * @param objBasePortControl BasePortControl クラスのオブジェクト
     */
    public void setEventSource(BasePortControl objBasePortControl) {
        m_objBasePortControl = objBasePortControl;
    }

    /**
     * ポートの初期化構造体を設定します。
     * <p/>
     * スレッドを開始する前に設定しておく必要があります。
     *
     * @param objPortInitStruct PortInitStruct クラスのオブジェクト
     */
    public void setPortInitStruct(PortInitStruct objPortInitStruct) {
        m_objPortInitStruct = objPortInitStruct;
    }

    /**
     * Event 格納Vectorに通知先を登録します。<br/>
     * Vector に登録するのは、<code>FireEventCallback</code> インタフェースを実装したクラスです。
     *
     * @param fireEvent アプリケーションのオブジェクト
     */
    public void addFireEventCallback(FireEventCallback fireEvent) {
        // The Vector is created on first registration, so it is null until then.
        if (m_vFireEventCallback == null) {
            m_vFireEventCallback = new Vector();
        }
        // contains uses equals, so a callback equal to one already registered is not added twice.
        if (!m_vFireEventCallback.contains(fireEvent)) {
            m_vFireEventCallback.addElement(fireEvent);
        }
    }

    /**
     * Event 格納Vectorに登録されている Event通知 を解除します。
     *
     * @param fireEvent アプリケーションのオブジェクト
     */
    public void removeFireEventCallback(FireEventCallback fireEvent) {
        if (m_vFireEventCallback == null) {
            return;
        }


        if (m_vFireEventCallback.contains(fireEvent)) {
            m_vFireEventCallback.removeElement(fireEvent);
            // Shrinks the Vector's capacity to its size after the removal.
            m_vFireEventCallback.trimToSize();
        }
    }

    /**
     * Event 格納Vectorに登録されているものにEvent通知を行います。
     *
     * @param iEventType イベントの種別番号
     * @param event 通知するイベント
     */
    protected void fireEventsForCallback(int iEventType, EventObject event) {
        Enumeration vEnumeration = null;

        FireEventCallback fireEvent = null;

        // Event の通知
        if (m_vFireEventCallback != null) {
            // Iterates over a copy, so adding or removing callbacks during notification does not
            // change who receives this event; an exception from fireEvents stops the remaining
            // deliveries.
            vEnumeration = ((Vector)m_vFireEventCallback.clone()).elements();
            if (vEnumeration != null) {
                // EventListener の通知(Vector に登録されているもの)

                while (vEnumeration.hasMoreElements()) {
                    fireEvent = (FireEventCallback)vEnumeration.nextElement();
                    fireEvent.fireEvents(iEventType, event);
                }
            }
        }

    }

    /**
     * スレッドのメイン処理を行います。
     * <p/>
     * 処理を完了すると、m_iThreadInterval で指定されたミリ秒、スレッドはその時間休止します。
     */
    public void run() {
        while (!m_bStopThread) {
            if (!m_bSuspend) {

                // When isWaitThread returns true the pass is skipped but the sleep still happens,
                // so the loop keeps polling until the missing objects are set.
                if (!isWaitThread()) {
                    // スレッド処理
                    threadProcess();
                }

                // 次の処理まで休止
                if (m_iThreadInterval >= 0) {
                    try {
                        // An interrupt from stopThread ends the sleep early; the exception is
                        // ignored and the loop re-reads the stop flag.
                        sleep(m_iThreadInterval);
                    } catch (InterruptedException ex) {
                    }
                }
            } else {
                // 中断中は resumeThread() による再開を待つ
                synchronized (this) {
                    try {
                        // The flag is checked again under the monitor, so a resumeThread between
                        // the outer check and this wait is not lost.
                        if (m_bSuspend) wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }
    }

    /**
     * boolean isWaitThread() スレッドを待機状態にするかどうか判定します。
     *
     * @return true:待機状態 false:待機状態でない
     */
    protected boolean isWaitThread() {
        // Returns true when no port I/O object is set, or when callbacks exist but no event source
        // does; with no callbacks, a missing event source does not block the pass.
        boolean bReturn = false;

        // PortIOが設定されていない場合
        if (m_objBasePortIO == null) {
            bReturn = true;
        }

        // Event の通知先(Vector に登録されているもの)がある場合
        if (m_vFireEventCallback != null &&
                m_vFireEventCallback.size() != 0) {
            // BasePortControlが設定されていない場合
            if (m_objBasePortControl == null) {
                bReturn = true;
            }

        }

        return (bReturn);
    }


    /**
     * スレッドの初期化処理を行います。 サブクラスでオーバーライドします。
     */
    protected void initializeThread() {
    }

    /**
     * スレッドのメイン処理を行います。 サブクラスでオーバーライドします。
     */
    protected void threadProcess() {
    }

}
