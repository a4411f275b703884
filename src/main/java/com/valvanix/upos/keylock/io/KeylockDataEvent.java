/*
 * Immutable carrier of one key position, built by the driver for each scan code read and for the
 * first enable of a listener.
 */
package com.valvanix.upos.keylock.io;

/**
 * キーロックのイベントクラスです。<p>
 * このクラスには、キーポジションが格納されます。
 */
public class KeylockDataEvent {
    private int m_iCurrentKeyPosition = KeylockIOConst.KEY_POSITION_UNKNOWN;

    /**
     * コンストラクタです。<br>
     * @param iCurrentKeyPosition 現在のキーポジション
     */
    public KeylockDataEvent(int iCurrentKeyPosition) {
        m_iCurrentKeyPosition = iCurrentKeyPosition;
    }

    /**
     * 現在のキーポジションを返します。<br>
     * @return 現在のキーポジション
     */
    public int getCurrentKeyPosition() {
        return m_iCurrentKeyPosition;
    }
}
