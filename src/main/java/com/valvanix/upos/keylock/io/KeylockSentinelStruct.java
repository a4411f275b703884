/*
 * Plain holder for the scan codes and their count that openDevice hands to startHook;
 * KeylockIOControlInfo fills both from its scan-code array.
 */
package com.valvanix.upos.keylock.io;

/**
 * キーロックのフック開始時にフック処理へ渡すためのデータを保持する構造体クラスです。<p>
 * データ取得先に判別用のスキャンコードを渡すことで、
 * それだけのデータが到着したときのみ、処理をするようにします。<p>
 */
public class KeylockSentinelStruct {
    private int m_iSentinelLength = 0;
    /**
     * The initial one-byte array is replaced by setSentinel; the length is set separately and is
     * not checked against it.
     */
    private byte[] m_abySentinel = {(byte) 0};

    public void setSentinelLength(int iSentinelLength) {
        m_iSentinelLength = iSentinelLength;
    }

    public int getSentinelLength() {
        return m_iSentinelLength;
    }


    public void setSentinel(byte[] abySentinel) {
        m_abySentinel = abySentinel;
    }

    public byte[] getSentinel() {
        return m_abySentinel;
    }
}
