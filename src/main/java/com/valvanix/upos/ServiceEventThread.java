/*
 * Runs a background loop that delivers queued JposEvents to a callback while honouring the
 * FreezeEvents and DataEventEnabled properties. initializeThread must be called before start(),
 * because run dereferences the queue, properties and callback with no null checks. run peeks at
 * the head event and, if it is allowed through, hands it to fireEvent, which removes it from the
 * queue, dispatches it by type and resets it. A held event stays at the head of the queue, and the
 * thread waits on its own monitor until notifyEventThread or an interrupt wakes it. stopThread
 * ends the loop and then releases the shared objects.
 */
package com.valvanix.upos;

import jpos.JposConst;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * UPOSサービスインスタンス用イベントスレッドクラス。
 */
public class ServiceEventThread extends Thread {

    /** イベント通知先クラス。 */
    protected ServiceEventCallback    m_objCallback    = null;

    /** プロパティクラス。 */
    protected CommonProperties        m_objProperties  = null;

    /** イベント通知キューオブジェクト。 */
    protected ServiceEventQueue       m_objEventQueue  = null;

    /** スレッド実行フラグ。 */
    protected boolean                 m_bRunThread     = true;

    /**
     * スレッド初期化。
     * 
     * @param objCallback
     *            イベント通知先クラス。
     * @param objProperties
     *            プロパティクラス。
     * @param objEventQueue
     *            イベント通知キューオブジェクト。
     */
    public void initializeThread(ServiceEventCallback objCallback,
            CommonProperties objProperties, ServiceEventQueue objEventQueue) {
        m_objCallback = objCallback;
        m_objProperties = objProperties;
        m_objEventQueue = objEventQueue;
        setName("Thermal Printer UPOS Service EventThread.");   //$NON-NLS-1$
    }

    /**
     * スレッド停止。
     */
    public void stopThread() {
        // Clearing the flag stops the loop, and quit makes peekEvent throw QuitException, so run
        // returns even while it is inside the queue call.
        m_bRunThread = false;
        m_objEventQueue.quit();
        // The interrupt breaks a wait in syncWait, and syncWait swallows it, so run loops back and
        // sees the cleared flag; join is repeated because an interrupt of this caller ends join
        // early.
        while (isAlive()) {
            interrupt();
            try {
                join();
            } catch (InterruptedException e) {
            }
        }
        // The references are dropped only after the thread has died, so run never dereferences a
        // null field.
        m_objCallback = null;
        m_objProperties = null;
        m_objEventQueue = null;
    }

    /**
     * 待ち状態のイベントスレッドに通知します。
     */
    public synchronized void notifyEventThread() {
        notifyAll();
    }

    /**
     * {@inheritDoc}
     * <p>イベント(JposEvent)を発生させます。
     * データ／エラーイベント発生時、
     * データイベント許可がOFF状態において、データ／エラーイベントが残存する時
     * 該当プロパティがONになるまで処理を停止します。
     * </p>
     *
     * @see java.lang.Thread#run()
     * @see jpos.events.JposEvent
     */
    public void run() {
        EventData objEventData = null;
        int iType = 0;
        JposEvent objEvent = null;

        while (m_bRunThread) {
            // 通知するイベントの取得。
            try {
                // Peeking leaves the event in the queue, so an event that is held below keeps its
                // place at the head and is re-examined after each wake-up.
                objEventData = m_objEventQueue.peekEvent();
            } catch (QuitException ex) {
                return;
            }
            // イベント通知停止の場合、
            if (m_objProperties.getFreezeEvents()) {
                // The event is not consumed; after a notify or interrupt the loop re-peeks,
                // because the head may have changed.
                syncWait();
                objEventData = null;
                continue;
            }
            // データ／エラーイベントの場合、
            iType = objEventData.getEventType();
            if (iType == ServiceConst.SERVICE_EVENT_DATA || iType == ServiceConst.SERVICE_EVENT_DATA_EX
                    || iType == ServiceConst.SERVICE_EVENT_ERROR || iType == ServiceConst.SERVICE_EVENT_ERROR_EX) {
                // Only data events and errors whose locus is not JPOS_EL_OUTPUT are held while
                // DataEventEnabled is off; output errors are delivered anyway.
                if (!m_objProperties.getDataEventEnabled()) {
                    objEvent = objEventData.getEventObject();
                    // 出力エラー(ErrorLocus 1)以外は待ち合わせる。
                    if ((objEvent instanceof DataEvent)
                            || ((objEvent instanceof ErrorEvent) && (((ErrorEvent) objEvent)
                                    .getErrorLocus() != JposConst.JPOS_EL_OUTPUT))) {
                        // 待ち合わせ。
                        objEventData = null;
                        synchronized (this) {
                            // Because the check and the wait both run under this monitor, and
                            // notifyEventThread needs the same monitor, a notify sent after the
                            // property is set cannot fall between the check and the wait.
                            if (!m_objProperties.getDataEventEnabled()) {
                                syncWait();
                            }
                        }
                        continue;
                    }
                }
            }
            fireEvent(objEventData);
        }
    }

    /**
     * 通知イベントごとにイベントオブジェクトを通知先クラスに通知する。
     * 
     * @param eventData
     *            通知イベント情報。
     */
    protected void fireEvent(EventData eventData) {
        // イベント通知キューの先頭であることを確認する。
        if (!m_objEventQueue.checkAndRemoveFirstEvent(eventData)) {
            // The event was not the queue's head, so nothing is fired and the event is not reset.
            return;
        }
        int iType = eventData.getEventType();
        JposEvent objEvent = eventData.getEventObject();
        // イベント送信処理。
        switch (iType) {
        // Both plain and _EX variants use the same callback; each cast relies on the event object
        // matching its type code.
        case ServiceConst.SERVICE_EVENT_DATA:
        case ServiceConst.SERVICE_EVENT_DATA_EX:
            m_objCallback.fireDataEvent((DataEvent) objEvent);
            break;
        case ServiceConst.SERVICE_EVENT_ERROR:
        case ServiceConst.SERVICE_EVENT_ERROR_EX:
            m_objCallback.fireErrorEvent((ErrorEvent) objEvent);
            break;
        case ServiceConst.SERVICE_EVENT_STATUSUPDATE:
            m_objCallback.fireStatusUpdateEvent((StatusUpdateEvent) objEvent);
            break;
        case ServiceConst.SERVICE_EVENT_OUTPUTCOMPLETE:
            m_objCallback.fireOutputCompleteEvent((OutputCompleteEvent) objEvent);
            break;
        case ServiceConst.SERVICE_EVENT_DIRECTIO:
            m_objCallback.fireDirectIOEvent((DirectIOEvent) objEvent);
            break;
        // An unknown type is dropped silently, but it has already been removed from the queue and
        // is still reset below.
        default:
        }
        eventData.reset();
    }

    /**
     * スレッド待ち受け。
     */
    protected synchronized void syncWait() {
        // The wait has no timeout and the interrupt is swallowed, so every caller re-checks its
        // conditions in the run loop after returning.
        try {
            wait();
        } catch (InterruptedException e) {
        }
    }
}
// End of file.
