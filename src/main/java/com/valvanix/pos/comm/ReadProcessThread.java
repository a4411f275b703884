/*
 * Polls the port for incoming data on the PortProcessThread loop. When started, initializeThread
 * copies the read-thread interval, input buffer size and input timeout from the PortInitStruct, so
 * that struct must be set before start() or a NullPointerException follows. Each pass reads into
 * the buffer, then checks the port status, notifying callbacks of a nonzero status and of any
 * bytes read. When the read throws, only the status check and its event follow.
 */
package com.valvanix.pos.comm;

/**
 * ReadProcessThread クラスは、プリンタからPCへのデータの読み出しを行うクラスです。
 */
public class ReadProcessThread extends PortProcessThread {

    /**
     * プリンタからPCへ送るデータのバッファ
     */
    protected byte[] m_abyDataBuffer;
    /**
     * バッファ長
     */
    protected int m_iLength;
    /**
     * 読み出し待ち時間
     */
    protected int m_iTimeout;

    /**
     * コンストラクタ
     */
    public ReadProcessThread() {
        super();

        // Empty until initializeThread sizes it from the port settings.
        m_abyDataBuffer = new byte[0];
        m_iLength = 4096;
        m_iTimeout = 1000;
    }

    /**
     * データバッファの設定と、バッファ長の設定を行います。
     *
     * @param iLength バッファ長
     */
    protected void setLength(int iLength) {
        m_iLength = iLength;

        // Allocates a fresh zeroed array, discarding any earlier buffer.
        m_abyDataBuffer = new byte[m_iLength];
    }

    /**
     * タイムアウト時間を設定します。 <br>
     * タイムアウトは 1000 ms を超えることが出来ません。超えた場合は 1000 ms として処理されます。
     *
     * @param iTimeout タイムアウト時間
     */
    protected void setTimeout(int iTimeout) {
        // Only the upper end is capped: 5000 becomes 1000, 300 stays 300, and zero or negative
        // values pass through unchanged.
        if (iTimeout > 1000) {
            m_iTimeout = 1000;
        } else {
            m_iTimeout = iTimeout;
        }
    }

    /**
     * スレッドが開始した時に実行される初期化処理を行います。
     * <p>
     * プリンタからのデータを一時的に保存するバッファと、タイムアウト値を設定します。
     * </p>
     */
    protected void initializeThread() {
        m_iThreadInterval = m_objPortInitStruct.getReadThreadInterval();

        // データバッファの設定
        setLength(m_objPortInitStruct.getInputBufferSize());

        // タイムアウトの設定
        setTimeout(m_objPortInitStruct.getInputTimeout());
    }

    /**
     * プリンタからのデータを読み出し、ポートの状態を確認します。
     * <p>
     * 状態に変化があった場合には CommPortEvent を、データがあった場合には CommDataEvent を通知します。
     * 読み出しに失敗した場合も状態を確認し、CommPortEvent を通知します。
     * </p>
     */
    protected void threadProcess() {
        int iDataBytes = 0;
        int iGetStatus = 0;

        try {
            // Passes the buffer's actual length, which matches m_iLength after setLength.
            iDataBytes = m_objBasePortIO.portRead(m_abyDataBuffer, m_abyDataBuffer.length, m_iTimeout);

            try {
                iGetStatus = m_objBasePortIO.checkPortStatus();
                if (iGetStatus != 0) {
                    // Within one pass the status event is sent before the data event.
                    fireEventsForCallback(CommControlConst.PORT_EVENT_TYPE_PORT, new CommPortEvent(iGetStatus,
                            m_objBasePortControl));
                }
            } catch (CommControlException ex) {
            }
            if (iDataBytes > 0) {
                // The event gets the shared buffer and the byte count; the same array is read into
                // again on the next pass.
                fireEventsForCallback(CommControlConst.PORT_EVENT_TYPE_DATA, new CommDataEvent(m_abyDataBuffer, iDataBytes,
                        m_objBasePortControl));
            }
        } catch (CommControlException ex) {
            // Failures of this status check are ignored, and the loop tries again after its
            // interval.
            try {
                iGetStatus = m_objBasePortIO.checkPortStatus();
                if (iGetStatus != 0) {
                    fireEventsForCallback(CommControlConst.PORT_EVENT_TYPE_PORT, new CommPortEvent(iGetStatus,
                            m_objBasePortControl));
                }
            } catch (CommControlException eee) {
            }
        }
    }
}
