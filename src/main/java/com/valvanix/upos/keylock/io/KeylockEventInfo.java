/*
 * Holds one listener's enabled flag; the driver keeps one per registered listener and delivers
 * events only while it is true.
 */
package com.valvanix.upos.keylock.io;

/**
 * キーロックのイベント情報に関するクラスです。<p>
 * 内部的にキーロック情報の保持のためにのみ使用します。
 */
public class KeylockEventInfo {
    /**
     * Starts false, so a newly added listener gets nothing until enableDevice.
     */
    private boolean m_bEnable = false;

    public KeylockEventInfo() {}

    /**
     * イベントの通知を許可します。<br>
     */
    public void eventEnable() {
        m_bEnable = true;
    }

    /**
     * イベントの通知を許可しません。<br>
     */
    public void eventDisable() {
        m_bEnable = false;
    }

    /**
     * イベントの通知状態を通知します。<br>
     * @return true : 通知許可
     *         false : 通知禁止
     */
    public boolean isEventEnable() {
        return m_bEnable;
    }
}
