/*
 * Builds, from two parallel arrays, the lookup from scan code bytes to key positions that the
 * driver uses on each input, and supplies the same scan codes as the sentinel passed when the hook
 * starts. It also carries the read thread's stop timeout, read once during openDevice.
 */
package com.valvanix.upos.keylock.io;

import java.util.Hashtable;

/**
 * キーロック制御情報に関するクラスです。<p>
 * 制御情報には、キーロックのスキャンコードから内部キーポジションへの変換テーブルを作成し、
 * これを渡すことで、実装クラスでのデバイスの独自性を排除して、
 * 内部キーポジションで扱うことができます。<p>
 * このクラスを使用する可能性のあるメソッドとしては、以下のようなものが挙げられます。<br>
 * ・キーロックデバイスオープン処理<br>
 * ・スキャンコードから内部キーポジションへの変換処理<br>
 * ・キーポジションのセット<br>
 * ・入力データの受取処理<br>
 */
public class KeylockIOControlInfo {
    /**
     * Replaced by the caller's array in the constructor; the reference is kept as given, so the
     * sentinel built later shares it.
     */
    private byte[] m_abyScanCode = {(byte) 0};
    private Hashtable m_hScanCodeTable = null;
    /**
     * -1 tells openDevice to leave the thread's stop timeout unchanged.
     */
    private long m_lThreadStopTimeout = -1;

    /**
     * Pairs the arrays by index, so scan codes {0x10, 0x11} with positions {1, 2} map 0x10 to 1
     * and 0x11 to 2. Lengths that differ throw the contradiction error, a repeated scan code
     * throws the duplicate error, and a null array throws NullPointerException.
     */
    public KeylockIOControlInfo(byte[] abyScanCode, int[] aiKeyPosition) throws KeylockIOException {
        m_abyScanCode = abyScanCode;
        int iSize = m_abyScanCode.length;
        if (iSize != aiKeyPosition.length) {
            throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_BADPARAM, 0, KeylockErrorStringConst.ERROR_STR_CONTRADICTION);
        }

        m_hScanCodeTable = new Hashtable();

        Integer objValue; // キーポジション
        for (int i = 0; i < iSize; ++i) {
            Byte objTmp = new Byte(m_abyScanCode[i]);
            if (!m_hScanCodeTable.containsKey(objTmp)) {
                objValue = new Integer(aiKeyPosition[i]); // キーポジション取得
                m_hScanCodeTable.put(objTmp, objValue);
            }
            else {
                throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_BADPARAM, 0, KeylockErrorStringConst.ERROR_STR_SCAN_CODE_DUPLICATE);
            }
        } // end : for (int i = 0; i < iSize; ++i) //
    }


    /**
     * スレッドの停止タイムアウト時間の設定をします。<p>
     * コントロールオブジェクトに持つことで、動的な変更が可能になります。<br>
     * @param lTimeout タイムアウト時間
     */
    public void setThreadStopTimeout(long lTimeout) {
        m_lThreadStopTimeout = lTimeout;
    }


    /**
     * スレッドの停止タイムアウト時間を通知します。<p>
     * @return タイムアウト時間
     */
    public long getThreadStopTimeout() {
        return m_lThreadStopTimeout;
    }


    /**
     * キーロックのスキャンコードから内部キーポジションへの変換を行います。<p>
     * @param bytScanCode スキャンコード
     * @return 内部キーポジション
     */
    public int convScanCodeToCurrentKeyPosition(byte bytScanCode) {
        Byte objTmp = new Byte(bytScanCode);
        Integer objValue = (Integer) m_hScanCodeTable.get(objTmp);
        if (objValue == null) {
            // A byte not in the table gives KEY_POSITION_UNKNOWN (-1), which the driver stores and
            // sends as is.
            return KeylockIOConst.KEY_POSITION_UNKNOWN;
        }
        else {
            return objValue.intValue();
        }
    }

    /**
     * Called by openDevice; the struct gets the scan-code array and its full length, for example 2
     * for the arrays above.
     */
    public KeylockSentinelStruct createKeylockSentinelStruct() {
        // スキャンコードのリストをデータとして持つ構造体の作成
        KeylockSentinelStruct objKeylockSentinelStruct = new KeylockSentinelStruct();
        objKeylockSentinelStruct.setSentinel(m_abyScanCode);
        objKeylockSentinelStruct.setSentinelLength(m_abyScanCode.length);
        return objKeylockSentinelStruct;
    }
}
