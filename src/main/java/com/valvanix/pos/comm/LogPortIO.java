/*
 * Wraps another BasePortIO implementation, which init creates by reflection from the class name in
 * the init parameters, and forwards each port call to it while adding timestamped text entries to
 * a log file. Each forwarded method except isPortOpen throws before init succeeds. Each one builds
 * its entry in a StringBuffer from the getWrite* helpers, calls the inner port, and passes the
 * text to writeLogFile. writeLogFile drops the text unless its level (1 access, 2 trace, 3 speed)
 * is at or below the configured level. Before appending by file name, checkFileLength moves the
 * file to an "old_" copy once it would exceed the size limit. init must come before every other
 * call, and term releases the inner port and stops logging so init can run again.
 */
package com.valvanix.pos.comm;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Inner Port Access AdapterComm library を利用してログ保存を行うためのクラス
 * <BR>
 * すでに生成されている内部インタフェースを利用して生成時に渡す<BR>
 */
public class LogPortIO implements BasePortIO {

    /** 内部ポートIO **/
    protected BasePortIO m_portInner = null;
    /** ログレベル **/
    protected int m_iLogLevel = 0;
    /** ログファイルサイズ**/
    protected int m_iLogMaxLen = 10240;

    /** ログファイル名 **/
    protected String m_strLogFileName = null;
    /** ログ出力用ファイルオブジェクト **/
    protected File m_objFile = null;

    /** 前回出力データ 電源状態 **/
    protected int m_iLastPower = -2;
    /** 前回出力データ ポート状態 **/
    protected int m_iLastPortState = -1;
    /** 前回出力データ フロー制御 **/
    protected int m_iLastFlowControl = -1;

    /** 改行コード */
    protected String m_strLineFeed = System.getProperty("line.separator");

    /**
     * 初期化を行う。
     * 
     * @param stPortParam
     *            PortInitStruct
     * @throws CommControlException
     */
    public void init( PortInitStruct stPortParam ) throws CommControlException {
        // 二重初期化
        if (null != m_portInner) {
            // The inner port reference doubles as the initialized flag. It is non-null only
            // between a successful init and term, so a second init without term is rejected here.
            throw new CommControlException( CommControlConst.PORT_ERROR_INITIALIZED );
        }

        // ログ用情報がNULLの場合はエラー
        PortLogStruct stLog = stPortParam.getLogStruct();
        // Checked before any setting is stored, because every later step depends on the log
        // settings.
        if (null == stLog) {
            throw new CommControlException( CommControlConst.PORT_ERROR_INIT_INFO );
        }

        // ログ用パラメータの設定
        m_strLogFileName = stLog.getLogFileName();
        // An entry of level n is kept only when n is at or below this value. A value of 0 drops
        // every entry here, since entries use levels 1 to 3. A value of 2 keeps access and trace
        // entries but drops the level-3 read, write and clear dumps.
        m_iLogLevel = stLog.getLogLevel();
        // Replaces the 10240 default; checkFileLength compares against this limit before every
        // write.
        m_iLogMaxLen = stLog.getLogMaxSize();
        // Validated after the assignments above, so a missing or empty name fails init before any
        // file or inner port is created.
        if (null == m_strLogFileName || m_strLogFileName.equals( "" )) {
            throw new CommControlException( CommControlConst.PORT_ERROR_INIT_INFO );
        }

        // ログファイル生成
        initializeLog( m_strLogFileName );

        // 内部ポートの生成
        try {
            // The inner class is loaded by name and built with its no-argument constructor. Any
            // Throwable, including a class that cannot be found or a failed cast, is turned into
            // PORT_ERROR_INIT_INFO carrying the cause's message.
            m_portInner = (BasePortIO) Class.forName( stPortParam.getIoClassName() ).getConstructor( null ).newInstance(
                    null );
        } catch (Throwable e) {
            throw new CommControlException( CommControlConst.PORT_ERROR_INIT_INFO, e.getMessage() );
        }

        // If the inner init fails, the reference is cleared and logging is stopped. The wrapper is
        // then back in its uninitialized state and init may be retried. The original exception is
        // rethrown unchanged.
        try {
            m_portInner.init( stPortParam );
        } catch (CommControlException e) {
            m_portInner = null;
            exitLog();
            throw e;
        }
    }

    /**
     * ログ保存の初期化を行う。
     * 
     * @param strLogFileName
     *            ログファイル名
     * @throws CommControlException
     */
    protected void initializeLog( String strLogFileName ) throws CommControlException {

        // An existing file is reused, and writeLogFile later appends to it without truncating it;
        // a missing file is created empty.
        File file = new File( strLogFileName );
        // ログファイルの存在確認
        if (file.exists()) {
            // 書き込みできなければエラー
            if (false == file.canWrite()) {
                // The message uses m_strLogFileName rather than the parameter; the two are equal
                // whenever init or checkFileLength makes this call.
                throw new CommControlException( CommControlConst.PORT_ERROR_ILLEGAL,
                        m_strLogFileName + " フ" + "ァイル" + "は書き込みできません。" );
            }
        } else {
            // Any exception from createNewFile is reported as PORT_ERROR_ILLEGAL with the file
            // name in the message.
            try {
                // ファイルを生成
                file.createNewFile();
            } catch (Exception e) {
                throw new CommControlException( CommControlConst.PORT_ERROR_ILLEGAL,
                        m_strLogFileName + " フ" + "ァイル" + "はの生成に失敗しました。" );
            }
        }
        // Set only after the checks pass. writeLogFile and checkFileLength read this file's length
        // and lock on this object.
        m_objFile = file;
    }

    /**
     * ログ出力終了
     * 
     */
    protected void exitLog() {
        // Dropping the reference is all that stopping the log needs, because writeLogFile opens
        // and closes a writer by name for each entry and keeps no stream open.
        m_objFile = null;
    }

    /**
     * リソースの解放を行う。
     * 
     * @throws CommControlException
     */
    public synchronized void term( ) throws CommControlException {
        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }
        // If the inner term throws, the exception propagates and the inner reference is kept, so
        // the wrapper stays initialized and term can be called again; the catch only rethrows.
        try {
            m_portInner.term();
        } catch (CommControlException ce) {
            throw ce;
        }
        // Cleared only after the inner term succeeded; clearing it is what allows a later init.
        m_portInner = null;

        // ログ停止
        exitLog();
    }

    /**
     * ポートオブジェクトの作成を行う
     * 
     * @throws CommControlException
     */
    public synchronized void portOpen( ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }

        // The start line, the END line or stack trace are gathered in one buffer and written once
        // from finally. The entry for this call is therefore one contiguous block, even when the
        // inner call throws.
        StringBuffer buffer = new StringBuffer();
        buffer.append( getWriteMethodStartLog( 1, "portOpen", null, 0 ) );

        // ポートオブジェクトの作成を行う
        try {
            m_portInner.portOpen();
            buffer.append( getWriteEnd( 1, "portOpen" ) );
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 1, ce ) );
            throw ce;
        } finally {
            writeLogFile( 1, buffer.toString() );
        }
    }

    /**
     * ポートオブジェクトの解放を行う
     * 
     * @throws CommControlException
     */
    public synchronized void portClose( ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }

        StringBuffer buffer = new StringBuffer();
        // Same pattern as portOpen: one buffered level-1 write on success and on failure.
        buffer.append( getWriteMethodStartLog( 1, "portClose", null, 0 ) );

        // ポートオブジェクトの解放を行う
        try {
            m_portInner.portClose();
            buffer.append( getWriteEnd( 1, "portClose" ) );
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 1, ce ) );
            throw ce;
        } finally {
            writeLogFile( 1, buffer.toString() );
        }
    }

    /**
     * ポートの再接続を行う
     * 
     * @throws CommControlException
     */
    public synchronized void portReconnect( ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }

        StringBuffer buffer = new StringBuffer();
        // The start line is written to the file at once rather than added to the buffer, so it
        // goes out as a separate entry before the inner call. The buffer then carries only the END
        // line or the stack trace.
        writeMethodStartLog( 1, "portReconnect", null, 0 );

        // ポートの再接続を行う
        try {
            m_portInner.portReconnect();
            buffer.append( getWriteEnd( 1, "portReconnect" ) );
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 1, ce ) );
            throw ce;
        } finally {
            writeLogFile( 1, buffer.toString() );
        }
    }

    /**
     * ポートをリセットする
     * 
     * @throws CommControlException
     */
    public synchronized void portReset( ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }

        StringBuffer buffer = new StringBuffer();
        // As in portReconnect, the start line is written immediately and separately from the END
        // or exception text.
        writeMethodStartLog( 1, "portReset", null, 0 );

        // ポートをリセットする
        try {
            m_portInner.portReset();
            buffer.append( getWriteEnd( 1, "portReset" ) );
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 1, ce ) );
            throw ce;
        } finally {
            writeLogFile( 1, buffer.toString() );
        }
    }

    /**
     * データを出力する
     * 
     * @param abyData
     *            出力データ
     * @param ulOffset
     *            オフセット値
     * @param ulDataLen
     *            データ長
     * @return 出力データのバイト数
     * @throws CommControlException
     */
    public synchronized int portWrite( byte[] abyData, int ulOffset, int ulDataLen ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }
        int iRet = 0;

        StringBuffer buffer = new StringBuffer();
        // Parameters are logged as the marker "<< abyData >>", the offset and the length, for
        // example "<ms>:portWrite( << abyData >>, 0, 5)". The bytes themselves go into the dump
        // below.
        Object[] oParam = new Object[3];
        oParam[0] = "<< abyData >>";
        oParam[1] = new Integer( ulOffset );
        oParam[2] = new Integer( ulDataLen );
        buffer.append( getWriteMethodStartLog( 3, "portWrite", oParam, 3 ) );
        try {
            // ログファイル出力
            if (ulOffset == 0) {
                // Only a call at offset 0 dumps data, and it dumps the whole array
                // (abyData.length), not just ulDataLen bytes. The start line and dump are written
                // before the inner call, so they reach the log even if the inner write blocks or
                // throws. The buffer is then replaced so they are not written twice.
                buffer.append( "\t<< abyData dump start >>" + m_strLineFeed );
                buffer.append( getWriteBin( 3, abyData, abyData.length ) );
                buffer.append( "\t<< abyData dump end   >>" + m_strLineFeed );
                writeLogFile( 3, buffer.toString() );
                buffer = new StringBuffer();
            }

            iRet = m_portInner.portWrite( abyData, ulOffset, ulDataLen );

            // ログファイル出力
            if (abyData.length == ulOffset + iRet) {
                // The END line is written only when this call reached the end of the array.
                // Example: a 100-byte array written at offset 0 that returns 60 logs no END. A
                // follow-up at offset 60 returning 40 gives 60 + 40 = 100 and logs "portWrite
                // Result = 40". With a nonzero offset, the start line still held in the buffer is
                // discarded here, leaving only the END line.
                buffer = new StringBuffer();
                buffer.append( getWriteEnd( 3, "portWrite", iRet ) );
                writeLogFile( 3, buffer.toString() );
            }
        } catch (CommControlException ce) {
            // With offset 0 the buffer is empty at this point, so only the stack trace is written.
            // With a nonzero offset the stack trace follows the start line.
            buffer.append( getWriteExceptionLog( 3, ce ) );
            writeLogFile( 3, buffer.toString() );
            throw ce;
        }
        return iRet;
    }

    /**
     * データを出力する
     * 
     * @param abyData
     *            出力データ
     * @param ulOffset
     *            オフセット値
     * @param ulDataLen
     *            データ長
     * @param ulTimeOut
     *            タイムアウト値
     * @return 出力データのバイト数
     * @throws CommControlException
     */
    public synchronized int portWrite( byte[] abyData, int ulOffset, int ulDataLen, int ulTimeOut )
            throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }
        int iRet = 0;

        StringBuffer buffer = new StringBuffer();
        Object[] oParam = new Object[4];
        oParam[0] = "<< abyData >>";
        oParam[1] = new Integer( ulOffset );
        oParam[2] = new Integer( ulDataLen );
        oParam[3] = new Integer( ulTimeOut );
        // Same logging as the three-argument overload, with the timeout added as a fourth logged
        // parameter.
        buffer.append( getWriteMethodStartLog( 3, "portWrite", oParam, 4 ) );
        try {
            // ログファイル出力
            if (ulOffset == 0) {
                buffer.append( "\t<< abyData dump start >>" + m_strLineFeed );
                buffer.append( getWriteBin( 3, abyData, abyData.length ) );
                buffer.append( "\t<< abyData dump end   >>" + m_strLineFeed );
                writeLogFile( 3, buffer.toString() );
                buffer = new StringBuffer();
            }

            iRet = m_portInner.portWrite( abyData, ulOffset, ulDataLen, ulTimeOut );

            // ログファイル出力
            if (abyData.length == ulOffset + iRet) {
                buffer = new StringBuffer();
                buffer.append( getWriteEnd( 3, "portWrite", iRet ) );
                writeLogFile( 3, buffer.toString() );
            }
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 3, ce ) );
            writeLogFile( 3, buffer.toString() );
            throw ce;
        }
        return iRet;
    }

    /**
     * データを出力する
     * 
     * @param abyData
     *            出力データ
     * @param ulOffset
     *            オフセット値
     * @param ulDataLen
     *            データ長
     * @param ulFillPattern
     *            フィルパターン
     * @param ulTimeOut
     *            タイムアウト値
     * @return 出力データのバイト数
     * @throws CommControlException
     */
    public synchronized int portWrite( byte[] abyData, int ulOffset, int ulDataLen, int ulFillPattern, int ulTimeOut )
            throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }
        int iRet = 0;

        StringBuffer buffer = new StringBuffer();
        Object[] oParam = new Object[5];
        oParam[0] = "<< abyData >>";
        oParam[1] = new Integer( ulOffset );
        oParam[2] = new Integer( ulDataLen );
        oParam[3] = new Integer( ulTimeOut );
        // The logged order is offset, length, timeout, fill pattern, whereas the arguments give
        // the fill pattern before the timeout; read the log line with that order in mind.
        oParam[4] = new Integer( ulFillPattern );
        buffer.append( getWriteMethodStartLog( 3, "portWrite", oParam, 5 ) );
        try {
            // ログファイル出力
            if (ulOffset == 0) {
                buffer.append( "\t<< abyData dump start >>" + m_strLineFeed );
                buffer.append( getWriteBin( 3, abyData, abyData.length ) );
                buffer.append( "\t<< abyData dump end   >>" + m_strLineFeed );
                writeLogFile( 3, buffer.toString() );
                buffer = new StringBuffer();
            }

            // Forwarded in the caller's argument order, with the fill pattern before the timeout.
            iRet = m_portInner.portWrite( abyData, ulOffset, ulDataLen, ulFillPattern, ulTimeOut );

            // ログファイル出力
            if (abyData.length == ulOffset + iRet) {
                buffer = new StringBuffer();
                buffer.append( getWriteEnd( 3, "portWrite", iRet ) );
                writeLogFile( 3, buffer.toString() );
            }
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 3, ce ) );
            writeLogFile( 3, buffer.toString() );
            throw ce;
        }
        return iRet;
    }

    /**
     * データを入力する
     * 
     * @param abyDataBuffer
     *            入力バッファ
     * @param ulRdDataLen
     *            入力バッファデータ長
     * @return 入力データのバイト数
     * @throws CommControlException
     */
    public synchronized int portRead( byte[] abyDataBuffer, int ulRdDataLen ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }
        int iRet = 0;

        StringBuffer buffer = new StringBuffer();
        Object[] oParam = new Object[2];
        oParam[0] = "<< abyDataBuffer >>";
        oParam[1] = new Integer( ulRdDataLen );
        // Unlike portWrite, nothing is written before the inner read, so a read that blocks leaves
        // no entry until it returns.
        buffer.append( getWriteMethodStartLog( 3, "portRead", oParam, 2 ) );
        try {
            iRet = m_portInner.portRead( abyDataBuffer, ulRdDataLen );
            // ログファイル出力
            if (0 < iRet) {
                // Only a positive count is logged. In that case the start line, a dump of the
                // first iRet bytes actually received and the result go out in one write. A return
                // of 0 or less writes nothing and discards the start line. This marker needs no
                // line feed of its own because getWriteBin begins with one.
                buffer.append( "\t<< abyDataBuffer dump start >>" );
                buffer.append( getWriteBin( 3, abyDataBuffer, iRet ) );
                buffer.append( "\t<< abyDataBuffer dump end   >>" + m_strLineFeed );
                buffer.append( getWriteEnd( 3, "portRead", iRet ) );
                writeLogFile( 3, buffer.toString() );
            }
        } catch (CommControlException ce) {
            // A failed read logs the start line followed by the stack trace.
            buffer.append( getWriteExceptionLog( 3, ce ) );
            writeLogFile( 3, buffer.toString() );
            throw ce;
        }
        return iRet;
    }

    /**
     * データを入力する
     * 
     * @param abyDataBuffer
     *            入力バッファ
     * @param ulRdDataLen
     *            入力バッファデータ長
     * @param ulTimeout
     *            タイムアウト値
     * @return 入力データのバイト数
     * @throws CommControlException
     */
    public synchronized int portRead( byte[] abyDataBuffer, int ulRdDataLen, int ulTimeout )
            throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }
        int iRet = 0;

        StringBuffer buffer = new StringBuffer();
        Object[] oParam = new Object[3];
        oParam[0] = "<< abyDataBuffer >>";
        oParam[1] = new Integer( ulRdDataLen );
        oParam[2] = new Integer( ulTimeout );
        // Same rules as the two-argument read, with the timeout as a second logged number.
        buffer.append( getWriteMethodStartLog( 3, "portRead", oParam, 3 ) );
        try {
            iRet = m_portInner.portRead( abyDataBuffer, ulRdDataLen, ulTimeout );
            // ログファイル出力
            if (0 < iRet) {
                buffer.append( "\t<< abyDataBuffer dump start >>" );
                buffer.append( getWriteBin( 3, abyDataBuffer, iRet ) );
                buffer.append( "\t<< abyDataBuffer dump end   >>" + m_strLineFeed );
                buffer.append( getWriteEnd( 3, "portRead", iRet ) );
                writeLogFile( 3, buffer.toString() );
            }
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 3, ce ) );
            writeLogFile( 3, buffer.toString() );
            throw ce;
        }
        return iRet;
    }

    /**
     * ポートのバッファをクリアする
     * 
     * @param ulDirection
     *            クリア方向
     * @throws CommControlException
     */
    public synchronized void portClear( int ulDirection ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }

        StringBuffer buffer = new StringBuffer();
        Object[] oParam = new Object[1];
        oParam[0] = new Integer( ulDirection );
        // Clearing is logged at level 3 like reads and writes, so it appears only when the
        // configured level is at least 3.
        buffer.append( getWriteMethodStartLog( 3, "portClear", oParam, 1 ) );
        // ポートのバッファをクリアする
        try {
            m_portInner.portClear( ulDirection );
            buffer.append( getWriteEnd( 3, "portClear" ) );
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 3, ce ) );
            throw ce;
        } finally {
            writeLogFile( 3, buffer.toString() );
        }
    }

    /**
     * Dependent関数を行う
     * 
     * @param stBaseParam
     *            CommonIOStruct
     * @throws CommControlException
     */
    public synchronized void portIoControl( CommonIOStruct stBaseParam ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }

        StringBuffer buffer = new StringBuffer();
        Object[] oParam = new Object[1];
        oParam[0] = stBaseParam;
        // The control structure is logged through its toString, or as "[null]" when it is null.
        // Only this method and setFlowType log at level 2.
        buffer.append( getWriteMethodStartLog( 2, "portIoControl", oParam, 1 ) );
        // Dependent関数を行う
        try {
            m_portInner.portIoControl( stBaseParam );
            buffer.append( getWriteEnd( 2, "portIoControl" ) );
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 2, ce ) );
            throw ce;
        } finally {
            writeLogFile( 2, buffer.toString() );
        }

    }

    /**
     * 電源状態の取得を行う
     * 
     * @return 電源状態
     * @throws CommControlException
     */
    public synchronized int checkPowerStatus( ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }
        int iRet = 0;

        StringBuffer buffer = new StringBuffer();
        buffer.append( getWriteMethodStartLog( 1, "checkPowerStatus", null, 0 ) );
        // 電源状態の取得を行う
        try {
            iRet = m_portInner.checkPowerStatus();

            // ログファイル出力
            buffer.append( getWriteEnd( 1, "checkPowerStatus", iRet ) );
            // 状態変化した場合に書き込み
            if (m_iLastPower != iRet) {
                // The result line is built on every call but written only when the value differs
                // from the last one logged, so repeated polling does not flood the file.
                // m_iLastPower starts at -2, so the first result is logged unless it is -2.
                // Example: results 1, 1, 0 log the first and third calls only.
                writeLogFile( 1, buffer.toString() );
                // Updated only after a successful call that logged a change; a failing call leaves
                // the remembered value as it was.
                m_iLastPower = iRet;
            }
        } catch (CommControlException ce) {
            // Exceptions are always logged, whatever the last value was.
            buffer.append( getWriteExceptionLog( 1, ce ) );
            writeLogFile( 1, buffer.toString() );
            throw ce;
        }
        return iRet;
    }

    /**
     * 電源状態の取得を行う
     * 
     * @param ulTimeOut
     *            タイムアウト値
     * @return 電源状態
     * @throws CommControlException
     */
    public synchronized int checkPowerStatus( int ulTimeOut ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }
        int iRet = 0;

        StringBuffer buffer = new StringBuffer();
        Object[] oParam = new Object[1];
        oParam[0] = new Integer( ulTimeOut );
        // Shares m_iLastPower with the no-argument overload, so a change is judged against the
        // last value logged by either overload.
        buffer.append( getWriteMethodStartLog( 1, "checkPowerStatus", oParam, 1 ) );
        // 電源状態の取得を行う
        try {
            iRet = m_portInner.checkPowerStatus( ulTimeOut );

            // ログファイル出力
            buffer.append( getWriteEnd( 1, "checkPowerStatus", iRet ) );
            // 状態変化した場合に書き込み
            if (m_iLastPower != iRet) {
                writeLogFile( 1, buffer.toString() );
                m_iLastPower = iRet;
            }
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 1, ce ) );
            writeLogFile( 1, buffer.toString() );
            throw ce;
        }
        return iRet;
    }

    /**
     * ポートの状態を取得する
     * 
     * @return ポート状態
     * @throws CommControlException
     */
    public synchronized int checkPortStatus( ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }
        int iRet = 0;

        StringBuffer buffer = new StringBuffer();
        buffer.append( getWriteMethodStartLog( 1, "checkPortStatus", null, 0 ) );
        // ポートの状態を取得する
        try {
            iRet = m_portInner.checkPortStatus();

            // ログファイル出力
            buffer.append( getWriteEnd( 1, "checkPortStatus", iRet ) );
            // 状態変化した場合に書き込み
            if (m_iLastPortState != iRet) {
                // m_iLastPortState starts at -1, so the first status is logged unless it is -1;
                // after that, only a change is written.
                writeLogFile( 1, buffer.toString() );
                m_iLastPortState = iRet;

            }
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 1, ce ) );
            writeLogFile( 1, buffer.toString() );
            throw ce;
        }
        return iRet;
    }

    /**
     * フロータイプ設定
     * 
     * @param ulType
     *            フロー種類
     * @throws CommControlException
     */
    public synchronized void setFlowType( int ulType ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }

        StringBuffer buffer = new StringBuffer();
        Object[] oParam = new Object[1];
        oParam[0] = new Integer( ulType );
        buffer.append( getWriteMethodStartLog( 2, "setFlowType", oParam, 1 ) );

        // フロータイプ設定を行う
        try {
            m_portInner.setFlowType( ulType );
            buffer.append( getWriteEnd( 2, "setFlowType" ) );
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 2, ce ) );
            throw ce;
        } finally {
            writeLogFile( 2, buffer.toString() );
        }
    }

    /**
     * フロー種類取得
     * 
     * @return フロータイプ
     * @throws CommControlException
     */
    public synchronized int getFlowType( ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }
        int iRet = 0;

        StringBuffer buffer = new StringBuffer();
        buffer.append( getWriteMethodStartLog( 1, "getFlowType", null, 0 ) );

        try {
            // フロータイプを取得する
            iRet = m_portInner.getFlowType();
            // Unlike getFlowControl, the flow type is logged on every call, whether or not it
            // changed.
            buffer.append( getWriteEnd( 1, "getFlowType", iRet ) );
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 1, ce ) );
            throw ce;
        } finally {
            writeLogFile( 1, buffer.toString() );
        }
        return iRet;
    }

    /**
     * キャップ状態の取得
     * 
     * @return キャップ状態
     * @throws CommControlException
     */
    public synchronized int getCapPowerStatus( ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }
        int iRet = 0;

        StringBuffer buffer = new StringBuffer();
        buffer.append( getWriteMethodStartLog( 1, "getCapPowerStatus", null, 0 ) );
        try {
            // キャップ状態の取得を行う
            iRet = m_portInner.getCapPowerStatus();
            // Logged on every call; this value does not use change-only logging.
            buffer.append( getWriteEnd( 1, "getCapPowerStatus", iRet ) );
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 1, ce ) );
            throw ce;
        } finally {
            writeLogFile( 1, buffer.toString() );
        }
        return iRet;
    }

    /**
     * フロー制御状態の取得を行う
     * 
     * @return フロー制御状態
     * @throws CommControlException
     */
    public synchronized int getFlowControl( ) throws CommControlException {

        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }
        int iRet = 0;

        StringBuffer buffer = new StringBuffer();
        buffer.append( getWriteMethodStartLog( 1, "getFlowControl", null, 0 ) );
        // フロー制御状態の取得を行う
        try {
            iRet = m_portInner.getFlowControl();
            buffer.append( getWriteEnd( 1, "getFlowControl", iRet ) );
            // 状態変化した場合に書き込み
            if (m_iLastFlowControl != iRet) {
                // Change-only logging as in checkPowerStatus, tracked in m_iLastFlowControl, which
                // starts from -1.
                writeLogFile( 1, buffer.toString() );
                m_iLastFlowControl = iRet;
            }
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 1, ce ) );
            writeLogFile( 1, buffer.toString() );
            throw ce;
        }
        return iRet;
    }

    /**
     * ポートがオープンされているかの状態を取得する
     * 
     * @return true=OPEN false=CLOSE
     */
    public synchronized boolean isPortOpen( ) {

        if (null == m_portInner) {
            // Before init this returns false without logging or throwing. It is the only method
            // here that does not reject an uninitialized wrapper.
            return false;
        }
        boolean bRet = false;

        // The start line and the result are written as two separate entries, not as one buffered
        // block.
        writeMethodStartLog( 1, "isPortOpen", null, 0 );
        bRet = m_portInner.isPortOpen();
        writeEnd( 1, "isPortOpen", bRet );

        return bRet;
    }

    /**
     * ポートの名前を取得する
     * 
     * @return ポートの名前
     * @throws CommControlException
     */
    public synchronized String getPortName( ) throws CommControlException {
        if (null == m_portInner) {
            throw new CommControlException( CommControlConst.PORT_ERROR_NOT_INITIALIZED );
        }
        String strPortName = "";
        StringBuffer buffer = new StringBuffer();
        // The start line is written at once. The END line that follows does not include the
        // returned name.
        writeMethodStartLog( 1, "getPortName", null, 0 );
        // ポートの名前を取得
        try {
            strPortName = m_portInner.getPortName();
            buffer.append( getWriteEnd( 1, "getPortName" ) );
        } catch (CommControlException ce) {
            buffer.append( getWriteExceptionLog( 1, ce ) );
            throw ce;
        } finally {
            writeLogFile( 1, buffer.toString() );
        }
        return strPortName;
    }

    /**
     * メソッド開始文字列を取得する
     * 
     * @param nLogLevel
     *            ログレベル[ 1:アクセス系／2:トレース系／3:速度系]
     * @param strMethodName
     *            メソッド名
     * @param oParams
     *            メソッドパラメータ
     * @param nParamNum
     *            パラメータ数
     * @return ログ文字列
     */
    protected String getWriteMethodStartLog( int nLogLevel, String strMethodName, Object[] oParams, int nParamNum ) {

        // Returns an empty string when the level is disabled; the write* wrappers treat that as
        // nothing to write. Output looks like "<ms>:checkPowerStatus( 3000)", where <ms> is
        // System.currentTimeMillis().
        if (nLogLevel <= m_iLogLevel) {
            StringBuffer strBuf = new StringBuffer( String.valueOf( System.currentTimeMillis() ) );
            strBuf.append( ":" );
            strBuf.append( strMethodName );
            strBuf.append( "( " );
            // The loop is bounded by nParamNum, not oParams.length. Callers pass 0 with a null
            // array, and the count must not exceed the array size. A null element prints as
            // "[null]".
            for (int i = 0; i < nParamNum; ++i) {
                if (null != oParams[i]) {
                    strBuf.append( oParams[i].toString() );
                } else {
                    strBuf.append( "[null]" );
                }
                // The separator goes only between items, so two items print as "a, b" with nothing
                // after the last one.
                if (i + 1 < nParamNum) {
                    strBuf.append( ", " );
                }
            }
            strBuf.append( ")" );
            strBuf.append( m_strLineFeed );
            return strBuf.toString();
        }
        return "";
    }

    /**
     * メソッド開始文字列を出力する
     * 
     * @param nLogLevel
     *            ログレベル[ 1:アクセス系／2:トレース系／3:速度系]
     * @param strMethodName
     *            メソッド名
     * @param oParams
     *            メソッドパラメータ
     * @param nParamNum
     *            パラメータ数
     */
    protected void writeMethodStartLog( int nLogLevel, String strMethodName, Object[] oParams, int nParamNum ) {
        String strLog;
        strLog = getWriteMethodStartLog( nLogLevel, strMethodName, oParams, nParamNum );

        // An empty string means the level is disabled, so no write happens.
        if (null == strLog || strLog.length() == 0) {
            return;
        }

        writeLogFile( nLogLevel, strLog );
    }

    /**
     * メソッド終了文字列を取得する
     * 
     * @param nLogLevel
     *            ログレベル[ 1:アクセス系／2:トレース系／3:速度系]
     * @param strMethodName
     *            メソッド名
     * @return ログ文字列
     */
    protected String getWriteEnd( int nLogLevel, String strMethodName ) {
        String strLog;
        if (nLogLevel <= m_iLogLevel) {
            strLog = null;
            // Produces "<ms>:portOpen END" followed by the line separator.
            strLog = String.valueOf( System.currentTimeMillis() ) + ":";
            strLog += strMethodName;
            strLog += " END";
            strLog += m_strLineFeed;
            return strLog;
        }
        return "";
    }

    /**
     * メソッド終了文字列を出力する
     * 
     * @param nLogLevel
     *            ログレベル[ 1:アクセス系／2:トレース系／3:速度系]
     * @param strMethodName
     *            メソッド名
     */
    protected void writeEnd( int nLogLevel, String strMethodName ) {

        String strLog;

        strLog = getWriteEnd( nLogLevel, strMethodName );

        // Skips the file entirely when the level is disabled.
        if (null == strLog || strLog.length() == 0) {
            return;
        }
        writeLogFile( nLogLevel, strLog );
        return;
    }

    /**
     * メソッド終了文字列を取得する
     * 
     * @param nLogLevel
     *            ログレベル[ 1:アクセス系／2:トレース系／3:速度系]
     * @param strMethodName
     *            メソッド名
     * @param nResult
     *            戻り値
     * @return ログ文字列
     */
    protected String getWriteEnd( int nLogLevel, String strMethodName, int nResult ) {
        String strLog;
        if (nLogLevel <= m_iLogLevel) {
            strLog = null;
            // Produces, for example, "<ms>:getFlowType Result = 2" followed by the line separator.
            strLog = String.valueOf( System.currentTimeMillis() ) + ":";
            strLog += strMethodName;
            strLog += " Result = ";
            strLog += String.valueOf( nResult );
            strLog += m_strLineFeed;
            return strLog;
        }
        return "";
    }

    /**
     * メソッド終了文字列を出力する
     * 
     * @param nLogLevel
     *            ログレベル[ 1:アクセス系／2:トレース系／3:速度系]
     * @param strMethodName
     *            メソッド名
     * @param nResult
     *            戻り値
     */
    protected void writeEnd( int nLogLevel, String strMethodName, int nResult ) {
        String strLog;

        strLog = getWriteEnd( nLogLevel, strMethodName, nResult );

        // Skips the file entirely when the level is disabled.
        if (null == strLog || strLog.length() == 0) {
            return;
        }
        writeLogFile( nLogLevel, strLog );
        return;
    }

    /**
     * メソッド終了文字列を取得する
     * 
     * @param nLogLevel
     *            ログレベル[ 1:アクセス系／2:トレース系／3:速度系]
     * @param strMethodName
     *            メソッド名
     * @param bResult
     *            戻り値
     * @return ログ文字列
     */
    protected String getWriteEnd( int nLogLevel, String strMethodName, boolean bResult ) {
        String strLog;

        if (nLogLevel <= m_iLogLevel) {
            strLog = null;
            strLog = String.valueOf( System.currentTimeMillis() ) + ":";
            strLog += strMethodName;
            strLog += " Result = ";
            // The boolean prints as "true" or "false" after "Result = ".
            strLog += String.valueOf( bResult );
            strLog += m_strLineFeed;
            return strLog;
        }
        return "";
    }

    /**
     * メソッド終了文字列を出力する
     * 
     * @param nLogLevel
     *            ログレベル[ 1:アクセス系／2:トレース系／3:速度系]
     * @param strMethodName
     *            メソッド名
     * @param bResult
     *            戻り値
     */
    protected void writeEnd( int nLogLevel, String strMethodName, boolean bResult ) {
        String strLog;

        strLog = getWriteEnd( nLogLevel, strMethodName, bResult );

        // Skips the file entirely when the level is disabled.
        if (null == strLog || strLog.length() == 0) {
            return;
        }
        writeLogFile( nLogLevel, strLog );

        return;
    }

    /**
     * ログ出力を行う
     * 
     * @param nLogLevel
     *            ログレベル[ 1:アクセス系／2:トレース系／3:速度系]
     * @param strLog
     *            書き込み文字列
     */
    protected void writeLogFile( int nLogLevel, String strLog ) {

        // The level check comes first, so a disabled entry neither triggers rotation nor touches
        // the file.
        if (nLogLevel > m_iLogLevel) {
            return;
        }

        // Rotation runs before the lock and the write, so an entry that would cross the limit
        // lands in the newly created file.
        checkFileLength( strLog );

        // Locks on the File object currently held, which checkFileLength replaces when it
        // re-creates the log.
        synchronized (m_objFile) {
            FileWriter fw = null;
            // Any failure to write is swallowed, so a logging problem does not change the outcome
            // of the port call being logged.
            try {
                // A writer is opened in append mode by name for each entry and closed at once. No
                // stream stays open between calls, and a file re-created by rotation is reached
                // through its path.
                fw = new FileWriter( m_strLogFileName, true );

                fw.write( strLog );
                fw.flush();
                fw.close();
                // Cleared after a successful close so the finally block does not close it a second
                // time.
                fw = null;
            } catch (Exception ee) {
            } finally {
                // Non-null here only when write, flush or close threw.
                if (null != fw) {
                    try {
                        fw.close();
                    } catch (IOException ce) {
                    }
                }
            }
        }
    }

    /**
     * 例外文字列を取得する
     * 
     * @param nLogLevel
     *            ログレベル[ 1:アクセス系／2:トレース系／3:速度系]
     * @param e
     *            発生例外
     * @return ログ文字列
     */
    protected String getWriteExceptionLog( int nLogLevel, Exception e ) {
        // Returns an empty string when the level is disabled, matching the other getWrite*
        // helpers.
        if (nLogLevel > m_iLogLevel) {
            return "";
        }
        String strLog = "";
        synchronized (m_objFile) {
            try {
                StringWriter sw = new StringWriter();
                // The full stack trace, including the exception's class, message and frames, is
                // captured as text through a PrintWriter on a StringWriter.
                e.printStackTrace( new PrintWriter( sw ) );
                strLog = sw.toString();
                sw.close();
                sw = null;
            } catch (IOException ee) {
            }
        }
        return strLog;
    }

    /**
     * 例外文字列を出力する
     * 
     * @param nLogLevel
     *            ログレベル[ 1:アクセス系／2:トレース系／3:速度系]
     * @param e
     *            発生例外
     */
    protected void writeExceptionLog( int nLogLevel, Exception e ) {
        String strLog;

        // Skips the file when the level is disabled and the trace text is empty.
        strLog = getWriteExceptionLog( nLogLevel, e );

        if (null == strLog || strLog.length() == 0) {
            return;
        }
        writeLogFile( nLogLevel, strLog );
        return;
    }

    /**
     * Binary文字列を取得する。
     * 
     * @param nLogLevel
     *            ログレベル[ 1:アクセス系／2:トレース系／3:速度系]
     * @param oBinData
     *            バイナリ-データ
     * @param nLen
     *            バイナリ-データ長
     * @return ログ文字列
     */
    protected String getWriteBin( int nLogLevel, byte[] oBinData, int nLen ) {
        if (nLogLevel <= m_iLogLevel) {
            StringBuffer strBuf = new StringBuffer();
            // The layout is a line feed, a tab, then each byte as a space followed by the
            // lowercase hex of its unsigned value, then a final line feed.
            strBuf.append( m_strLineFeed );
            strBuf.append( "\t" );
            if (null != oBinData) {
                // nLen must not exceed the array length. The reads pass iRet, and the writes pass
                // the full array length.
                for (int i = 0; i < nLen; ++i) {
                    strBuf.append( " " );
                    // Masking with 0xff maps a negative byte into 128..255 before formatting. Byte
                    // -1 prints as "ff" and byte 10 as "a", since toHexString does not pad.
                    strBuf.append( Integer.toHexString( ( 0xff & ( (int) oBinData[i] ) ) ) );
                }
            } else {
                // A null array prints "[null]" instead of bytes, still between the two line feeds.
                strBuf.append( "[null]" );
            }
            strBuf.append( m_strLineFeed );
            return strBuf.toString();
        }
        return "";
    }

    /**
     * Binary文字列を出力する。
     * 
     * @param nLogLevel
     *            ログレベル[ 1:アクセス系／2:トレース系／3:速度系]
     * @param oBinData
     *            バイナリ-データ
     * @param nLen
     *            バイナリ-データ長
     */
    protected void writeBin( int nLogLevel, byte[] oBinData, int nLen ) {

        String strLog;
        // Skips the file when the level is disabled.
        strLog = getWriteBin( nLogLevel, oBinData, nLen );

        if (null == strLog || strLog.length() == 0) {
            return;
        }
        writeLogFile( nLogLevel, strLog );
        return;
    }

    /**
     * ログファイルのサイズをチェックし、上限を超える場合は退避する
     * 
     * @param strLog
     *            書き込み予定の文字列
     */
    protected void checkFileLength( String strLog ) {

        long lLen = 0;
        // File.length() returns 0 for a missing file, and strLog.length() counts characters, not
        // encoded bytes. Example: with the 10240 limit, a 10200-byte file plus a 50-character
        // entry gives 10250, which starts a rotation.
        lLen = m_objFile.length() + strLog.length();

        if (m_iLogMaxLen < lLen) {
            String strPath = "";
            String strFName = "";

            File oldFile = m_objFile;

            strPath = oldFile.getAbsolutePath();
            strFName = oldFile.getName();

            if (null != strPath && null != strFName) {
                // Strips the file name from the end of the absolute path, leaving the directory
                // with its trailing separator. "/logs/port.log" becomes "/logs/", and the backup
                // becomes "/logs/old_port.log".
                strPath = strPath.substring( 0, strPath.length() - strFName.length() );
                strFName = "old_" + strFName;
                File newFile = new File( strPath, strFName );
                // 既に退避ファイルが存在する場合
                if (newFile.exists()) {
                    // 退避ファイルの削除
                    newFile.delete();
                    // Only one backup is kept: an existing old_ file is deleted before the rename,
                    // and a fresh File object for the same path is built.
                    newFile = new File( strPath, strFName );
                }

                // The reference is dropped before the rename. initializeLog then creates an empty
                // file under the original name and sets m_objFile again.
                exitLog();
                // The boolean result of renameTo is not checked. If no rename happens,
                // initializeLog finds the existing file and appending continues there.
                oldFile.renameTo( newFile );
                newFile = null;

                try {
                    // If re-creation fails, the previous File object is restored so that later
                    // entries still have an object to lock on and measure.
                    initializeLog( m_strLogFileName );
                } catch (CommControlException ce) {
                    // 再初期化に失敗した場合はファイル参照を元に戻す
                    m_objFile = oldFile;
                }
            }
        }
    }

}
