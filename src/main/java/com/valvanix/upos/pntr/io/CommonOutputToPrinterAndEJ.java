/*
 * Sends one print job from an OutputDataStruct to the printer port and can also queue a copy of
 * that job for electronic-journal (EJ) storage. outputToPrinterImp builds the byte stream in
 * order: device select prefix, job data, and optionally a response command. It writes the stream,
 * waits for transmit and print completion as the transmit type requires, updates the end settings,
 * and turns failures into JposExceptions. outputToPrinter is the normal path: it prints with data
 * creation, then builds an EJ image with the cut and GS ( H commands zeroed and offers it to the
 * shared transaction queue. ejOutputToPrinter prints prebuilt data and sets m_PrinterLastUsedByEJ,
 * which makes the next outputToPrinter reset its first start setting. checkError reads
 * m_objConfirmState, and outputToPrinterImp fills that field from the service when it is unset.
 */
package com.valvanix.upos.pntr.io;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.upos.ej.AccessToEJService;
import com.valvanix.upos.ej.LogDataPrinter;
import com.valvanix.upos.ej.cmd.OutputToEJStruct;
import com.valvanix.upos.ej.io.TransactionDataQueue;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.state.BaseConfirmState;
import com.valvanix.upos.pntr.state.PrinterStateException;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.ByteArray;

import java.io.ByteArrayOutputStream;

import jpos.JposException;

/**
 * 印字データの出力とEJ管理との共通のアクセスを行う抽象クラス
 */
abstract public class CommonOutputToPrinterAndEJ extends CommonOutputToPrinter
        implements LogDataPrinter {
    /** 確定状態クラスのインスタンス */
    protected BaseConfirmState m_objConfirmState = null;
    /** 最後にEJからプリンタを使用したか? */
    protected boolean m_PrinterLastUsedByEJ = false;
    /** EJ印字用データ構造体 */
    protected TransactionDataQueue m_TransactionQueue;
    /** EJ管理への印字要求用I/F */
    protected AccessToEJService m_EJService;
    /** オープン済みか? */
    protected boolean m_bIsOpen = false;
    /**
     * 印字完了の応答コマンドを付加して印字完了を待つか? falseでTransmitした時点でサービスの実行から制御を戻す。
     */
    protected boolean m_bUseProcessID = false;
    /**
     * ConfirmStateを設定
     *
     * @param objConfirmState
     *           ConfirmStateクラスのインスタンス
     */
    public void setConfirmState(BaseConfirmState objConfirmState) {
        // With a service attached, the argument is ignored and the service's confirm state is used
        // instead; the argument is kept only while no service is set, for example after
        // deleteService.
        if (m_Service == null) {
            m_objConfirmState = objConfirmState;
        } else {
            m_objConfirmState = m_Service.getConfirmState();
        }
    }

    /**
     * EJ管理への印字要求用IF、EJ印字用データ構造体を設定
     * @param inEJService EJ管理への印字要求用IF
     * @param inTransactionQueue EJ印字用データ構造体 */
    public void setEJRelatedInstances(AccessToEJService inEJService, TransactionDataQueue inTransactionQueue){
        // Both references are needed: outputToPrinter produces EJ output only when neither is
        // null, and close sets both back to null.
        m_EJService = inEJService;
        m_TransactionQueue = inTransactionQueue;
    }

    /**
     * プリンター制御リクエストを行う印字データを出力する
     *
     * @param inData
     *           OutputDataStruct sub-class
     * @param bCreateData
     *           データ作成
     * @exception JposException
     *               引数の指定が不正な場合に発生
     */
    protected synchronized void outputToPrinterImp(OutputDataStruct inData,
            boolean bCreateData) throws JposException {

        // The confirm state is filled in lazily here so that checkError, reached from several
        // places below, has a state object to query.
        if(null != m_Service && null == m_objConfirmState){
            // 未設定ならサービスから取得する
            m_objConfirmState = m_Service.getConfirmState();
        }

        if (null == inData) {
            throw m_UPOSExceptionCreator.createJposException(
                    -1, "", null);
        }
        if (null == m_objPort) {
            throw m_UPOSExceptionCreator.createJposException(
                    -1, "", null);
        }
        // Generating output data is refused when no service is attached; passing prebuilt data
        // with bCreateData false is still allowed.
        if ((m_Service == null && bCreateData) == true) {
            throw m_UPOSExceptionCreator.createJposException(
                    -1, "", null);
        }

        // Transmit type 2, or process-ID mode set by outputToPrinter, makes the code append a
        // response command and later wait for print completion, so a response analyzer must be
        // present to match the reply.
        int iTransType = inData.getTransmitType();
        // 応答コマンドを付加する場合は応答解析が必要
        if (((iTransType == 2) ||
                (m_bUseProcessID == true)) &&
                (m_ResponseAnalyzer == null)) {
            throw m_UPOSExceptionCreator.createJposException(
                    -1, "", null);
        }
        // Collects the device select prefix, the job bytes and the optional response command, in
        // that order, for a single port write.
        ByteArrayOutputStream outputDatas = new ByteArrayOutputStream();

        BasePrinterSetting[] eSettings = inData.getEndSetting();
        try {
            // Stored in the field because checkError returns at once while this field is null; the
            // failure path below sets it back to null before throwing.
            m_aiStationIndex = inData.getStationIndex();
            // With flow control, the printer state is checked before sending; a
            // PrinterStateException with error code 2004 is swallowed so the job still goes out,
            // and any other error aborts before anything is written.
            if (inData.getFlowType() != 0) {
                try {
                    // flow controlする場合はプリンタの状態をチェックする
                    checkError(m_aiStationIndex, false);

                } catch (JposException e) {
                    // エラーコード2004のPrinterStateExceptionは無視する
                    if(null != e.getOrigException() && e.getOrigException() instanceof PrinterStateException && ((PrinterStateException) e.getOrigException()).getErrorCode() == 2004){
                    }else{
                        throw e;
                    }
                }
            }
            // There is one wait-removal flag per end setting, and checkError uses it to let error
            // 1023 pass for that station; with no end settings there is a single false flag.
            if (eSettings == null) {
                m_abBecomeWaitRemoval = new boolean[] { false };
            } else {
                m_abBecomeWaitRemoval = new boolean[eSettings.length];
                for (int iIndex = 0; iIndex < eSettings.length; iIndex++) {
                    m_abBecomeWaitRemoval[iIndex] = eSettings[iIndex].getBecomeWaitRemoval();
                }
            }
            if (inData.getAppendDeviceSelect()) {
                byte[] abSetGraphMode = { 0x1B, 0x3D, 0x01 };
                outputDatas.write(abSetGraphMode);
            }

            byte[] abData;
            // The EJ path passes false and reuses the bytes already stored in the job; only
            // element 0 of the output data is sent and any further elements are ignored.
            if (bCreateData == true) {
                abData = this.createOutputData(inData);
            } else {
                byte[][] data = inData.getOutputData();
                abData = data[0];
            }
            outputDatas.write(abData);
            // The next ID is taken from the last committed ID but only becomes committed after a
            // successful write. For example, with a last ID of 7 this job gets 8, and a port
            // failure drops it back to 7.
            m_iTransmitID = m_iLastTransmitID + 1;
            inData.setTransmitID(m_iTransmitID);
            if ((iTransType == 2) ||
                    (m_bUseProcessID == true)) {
                abData = this.getResponseCommand(m_iTransmitID);
                outputDatas.write(abData);
            }
        } catch (JposException e) {
            throw e;
        } catch (Exception e) {
            throw m_UPOSExceptionCreator.createJposException(
                    -1, "", e);
        }
        long lTimeout = inData.getTimeoutTime();
        try {
            // With a negative port timeout, -1 goes to writePort and the job's output data is
            // overwritten with the full assembled stream, prefix and response command included;
            // outputToPrinter later reads this stream for the EJ copy.
            if (inData.getPortTimeout() < 0) {
                m_objPort.writePort(
                        outputDatas.toByteArray(),
                        outputDatas.size(),
                        inData.getMaxOutputSize(),
                        m_iTransmitID, inData.getFlowType(),
                        -1,
                        this);
                byte[][] trueDatas = new byte[1][];
                trueDatas[0] = outputDatas.toByteArray();
                inData.setOutputData(trueDatas);
            } else {
                m_objPort.writePort(
                        outputDatas.toByteArray(),
                        outputDatas.size(),
                        inData.getMaxOutputSize(),
                        m_iTransmitID, inData.getFlowType(),
                        inData.getPortTimeout(),
                        this);
            }
        } catch (CommControlException e) {
            // The ID is rolled back first; checkError may then throw an exception describing the
            // printer state, which takes precedence over the wrapped communication error.
            m_iTransmitID--;
            checkError(m_aiStationIndex, false);
            throw m_UPOSExceptionCreator.createJposException(e);
        }
        m_iLastTransmitID = m_iTransmitID;

        boolean bRet = true;
        // Only transmit types 1 and 2 wait for transmission to finish. Any other type returns
        // without waiting, and bRet stays true.
        if ((iTransType == 1) ||
                (iTransType == 2)) {
            bRet = waitEndOfTransmit(lTimeout);
        }

        // The wait for print completion, keyed by this transmit ID, runs only after a successful
        // transmit wait and uses the same timeout.
        if (bRet == true && ((iTransType == 2)
                || (m_bUseProcessID == true))) {
            bRet = waitEndOfPrint(m_iTransmitID, lTimeout);
        }

        // The wait is over, so the wait-removal exceptions no longer apply to later checkError
        // calls.
        for (int iIndex = 0; iIndex < m_abBecomeWaitRemoval.length; iIndex++) {
            m_abBecomeWaitRemoval[iIndex] = false;
        }
        if (eSettings != null) {
            for (int iIndex = 0; iIndex < eSettings.length; iIndex++) {
                // After a failure, a buffered setting on a printer without clear-buffer support
                // keeps its station unless the printer reports error 107 or one of the listed
                // extended codes. Every other failed setting has its station reset to -1.
                // Exceptions from this check are not rethrown here.
                if (bRet != true) {
                    // printer error occurred
                    if ((m_bSupportedClearBuffer != true) &&
                            (eSettings[iIndex].getBuffer() == true)) {
                        // clear buffer is not supported
                        try {
                            checkError(m_aiStationIndex);
                        } catch (JposException ex) {
                            int iErrorCode = ex.getErrorCode();
                            int iErrorCodeEx = ex.getErrorCodeExtended();
                            if (iErrorCode == 107 ||
                                    iErrorCodeEx == 5008 ||
                                    iErrorCodeEx == 5003 ||
                                    iErrorCodeEx == 5005 ||
                                    iErrorCodeEx == 5002 ||
                                    iErrorCodeEx == 5010 ||
                                    iErrorCodeEx == 5001 ||
                                    iErrorCodeEx == 204) {
                                eSettings[iIndex].setStation(-1);
                            }
                        }
                    } else {
                        eSettings[iIndex].setStation(-1);
                    }
                } else {
                    // On success, the image-size count collected for this transmission is cleared
                    // from the setting.
                    eSettings[iIndex].clearTransmitImageSize();
                }
            }
        } else if (m_bAppendedLF) {
            // Only reached when the job had no end settings; the service's buffer flag is cleared
            // after a line feed was appended.
            m_Service.getPrinterSetting().setBuffer(false);
        }
        if (eSettings != null && m_Service != null) {
            BasePrinterSetting pSetting;
            for (int iIndex = 0; iIndex < eSettings.length; iIndex++) {
                pSetting = eSettings[iIndex];
                // Settings and stations are paired by position, so the station index array must be
                // at least as long as the end settings array.
                m_Service.updateDeviceSetting(m_aiStationIndex[iIndex],
                        pSetting);
            }
        }

        if (bRet != true) {

            try {
                // Any real printer error is reported first; only a clean state leads to the two
                // generic errors below.
                checkError(m_aiStationIndex);
            } catch (JposException e) {
                m_aiStationIndex = null;
                throw e;
            }

            m_aiStationIndex = null;
            // If the power-on notice carried this job's transmit ID, the failure is reported as a
            // power restore (111/5009); otherwise it is reported as a timeout (111/1007).
            if (m_iLastPowerONID == m_iTransmitID) {
                throw m_UPOSExceptionCreator
                        .createJposException(111,
                                5009,
                                "The printer power was restored.", null);
            } else {
                throw m_UPOSExceptionCreator.createJposException(
                        111, 1007,
                        "It could not complete output within"
                                + " the specified period.", null);
            }
        }
    }

    /**
     * プリンター制御リクエストを行う印字データを出力する
     *
     * @param inData
     *           OutputDataStruct sub-class
     * @exception JposException
     *               引数の指定が不正な場合に発生
     */
    public void outputToPrinter(OutputDataStruct inData) throws JposException {
        /*
         * 直前にEJがプリンタを使用していた場合は開始時の設定を初期化する
         */
        if (m_PrinterLastUsedByEJ) {
            // After an EJ print, the first start setting is reset through updateProperties(null)
            // and given station 0, so the next command generation does not assume the EJ job's
            // printer state.
            BasePrinterSetting[] startSetting = inData.getStartSetting();
            if (startSetting != null && startSetting[0] != null) {
                startSetting[0].updateProperties(null);
                startSetting[0].setStation(0);
            }
        }
        // EJに保存するかを判定
        if((inData.getWriteToEJ() == true)
                && (m_EJService != null)
                && (m_TransactionQueue != null)
                && (m_bIgnoreWaitPrint != true)){
            // Process-ID mode makes outputToPrinterImp wait for actual print completion before the
            // EJ copy is queued; it is off when waiting for print is being ignored.
            m_bUseProcessID = true;
        }else{
            m_bUseProcessID = false;
        }
        outputToPrinterImp(inData,true);
        // The EJ copy is skipped while the EJ service is suspended, even if process-ID mode was
        // used for the print.
        if((inData.getWriteToEJ() == true)
                && (m_EJService != null)
                && (m_TransactionQueue != null)
                && (m_EJService.getSuspended() != true)){
            // EJデータを作成
            ByteArray abaStartDataStream = new ByteArray();
            byte[] abData;
            // デバイス選択コマンド
            abData = new byte[]{ 0x1B, 0x3D, 0x01 };
            abaStartDataStream.append(abData);
            // At transaction start, the EJ image begins with commands that reproduce the current
            // printer properties, so the journal entry can be printed on its own.
            boolean bIsStartProc = m_EJService.getEJProperties().getStateStruct().getIsTransactionStart();
            // トランザクション開始の場合
            if (bIsStartProc) {
                BasePrinterSetting ps = null;
                //プロパティのクローンを取得
                ps = (BasePrinterSetting)m_Service.getPrinterSetting().clone();
                if(ps.getStation() == -1){
                    // ステーション未指定ならレシートとして扱う
                    ps.setStation(0);
                }
                // A non-zero flag marks properties that differ from the baseline; command creator
                // 0 turns those bits into the commands appended next.
                long differencePropertyFlag = ps.compareProperties(null);
                if(differencePropertyFlag != 0L){
                    byte[] adata = m_Service.getCommandCreator(0).
                            getAppendedCommand(differencePropertyFlag,ps);
                    abaStartDataStream.append(adata);
                }
            }
            // カットコマンドとGS ( H コマンドを0に置換する
            byte[][] outputData = inData.getOutputData();
            byte[][] abTmpOutData1 = new byte[1][];
            byte[][] abTmpOutData2 = new byte[1][];
            abTmpOutData1[0] = replaceCutterCommand(outputData[0]);
            abTmpOutData2[0] = replaceGSHCommand(abTmpOutData1[0]);
            inData.setOutputData(abTmpOutData2);
            // 印字データ
            abData = createOutputData(inData);
            abaStartDataStream.append(abData);
            // 統計印字用データ
            StatisticsPrintStruct statPrint = inData.getStatisticsPrintStruct();
            // The statistics are cloned so later changes to the job's struct do not alter the
            // queued entry; without statistics, a new struct built with 0 is used.
            if (statPrint != null) {
                statPrint = (StatisticsPrintStruct)statPrint.clone();
            }else{
                statPrint = new StatisticsPrintStruct(0);
            }
            // EJ用データをキューに追加する
            OutputToEJStruct ejStruct
                = new OutputToEJStruct(
                    statPrint
                    ,abaStartDataStream.getBytes()
                    ,findDummyDataSize(abTmpOutData2[0])
                    );
            // The offer is made while holding the queue's sync root, the lock that the queue's
            // other users are expected to share.
            synchronized(m_TransactionQueue.getSyncRoot()){
                m_TransactionQueue.offer(ejStruct);
            }
        }
        // Reached only when nothing above threw, so a failed print leaves the EJ-last-used flag
        // unchanged.
        m_PrinterLastUsedByEJ = false;
    }

    /**
     * データ中の GS ( L コマンドのデータサイズの最大値を見つける
     *
     * @param inProcData LowLevel層で処理されるデータ
     * @return GS ( L コマンドのデータサイズの最大値
     */
    protected int findDummyDataSize(byte[] inProcData){
        // Matches the three bytes 1D 28 4C, then reads the next two bytes as a little-endian size
        // and keeps the largest size found.
        byte[] searchCounterfeit
            = {0x1D, '(',   'L'};
        int counterfeitLength = 0;

        int startIndex = 0;
        int datalength = inProcData.length;
        int searchlength = searchCounterfeit.length;
        boolean curStatus = true;
        // The bound keeps both size bytes inside the array, and inputs shorter than five bytes
        // return 0. For example, with 10 bytes the start positions run from 0 to 5, and at 5 the
        // size bytes are at 8 and 9.
        for(int curIndex = startIndex; curIndex < datalength - searchlength - 1; ++curIndex){
            for(int curSrchIndex = 0;
                    curSrchIndex < searchlength;
                    ++curSrchIndex){
                if(inProcData[curIndex + curSrchIndex]
                   != searchCounterfeit[curSrchIndex]){
                    curStatus = false;
                    break;
                }
            }
            if(curStatus == true){
                // データサイズ取得
                int sizeIndex = curIndex + searchlength;
                // For example, size bytes 05 01 give 5 + 1*256 = 261.
                int counterSize = (inProcData[sizeIndex] & 0xFF)
                                  + ((inProcData[sizeIndex + 1] & 0xFF) * 256);
                if(counterfeitLength < counterSize){
                    counterfeitLength = counterSize;
                }
                // Together with the loop increment, scanning resumes at the match start plus size
                // plus 2.
                curIndex += (counterSize - 1) + 2;
                // データの終了位置がデータ長を超えるならreturn
                if(curIndex + counterfeitLength > datalength - 1){
                    return counterfeitLength;
                }
            }else{
                curStatus = true;
            }
        }
        return counterfeitLength;
    }

    /**
     * GS ( H コマンドを0に置換する
     *
     * @param inProcData 置換対象データ
     * @return GS ( H コマンドが0に置換されたイメージ
     */
    protected byte[] replaceGSHCommand(byte[] inProcData){
        // Only the first three bytes of this 11-byte pattern are compared; on a match, all 11
        // bytes from that position are zeroed.
        byte[] searchCounterfeit
            = {0x1D, '(',   'H',    0x00, 0x00, 0x00, 0x00, 0x00, 0x00,    0x00, 0x00};

        // プログレス状態
        boolean curStatus = true;
        int datalength = inProcData.length;
        int searchlength = searchCounterfeit.length;
        int replaceindex = 0;
        int curIndex = replaceindex;
        // A match starting in the last 10 bytes is never tested, so a GS ( H near the end stays
        // unchanged.
        while(curIndex < (datalength - searchlength + 1)){

            // 先頭3バイトが参照データと同一か調べる
            for(int chkIndex = curIndex; chkIndex < (curIndex + 3) ; ++chkIndex){
                if((chkIndex - curIndex) < 3){
                    if(searchCounterfeit[chkIndex - curIndex] != inProcData[chkIndex]){
                        curStatus = false;
                        break;
                    }
                }
            }
            // 一致しなければ次の位置へ
            if(curStatus == false){
                ++curIndex;
            }

            // 一致すればコマンド長分を0に置換
            if(curStatus == true){
                replaceindex = (curIndex + searchlength);
                for(int arychrIndex = curIndex; arychrIndex < replaceindex; ++arychrIndex){
                    inProcData[arychrIndex] = 0;
                }
                // Scanning resumes after the zeroed block, so matches never overlap.
                curIndex = replaceindex;
            }
            curStatus = true;
        }
        return inProcData;
    }

    /**
     * カットコマンドを0に置換する
     *
     * @param inProcData 置換対象データ
     * @return カットコマンドが0に置換されたイメージ
     */
    protected byte[] replaceCutterCommand(byte[] inProcData){
        // The pattern is the cut command that command creator 0 produces for parameter 100, so
        // only cuts encoded the same way are found.
        byte[] searchCounterfeit = m_Service.getCommandCreator(0).getCommandCutter(100);

        // カットコマンドが9バイトであればIndex=5のパラメータを無視する
        if(searchCounterfeit.length == 9){
            // For a 9-byte cut command, byte 5 is left out of the comparison so that cuts with any
            // value there still match.
            return replaceCommand(inProcData, searchCounterfeit, 5);
        }
         else{
             // The array is changed in place, so the second pass runs on data the first pass has
             // already zeroed, and its result is returned.
             replaceCommand(inProcData, searchCounterfeit, -1 );
             return replaceCommand(inProcData,searchCounterfeit, -1 );
        }
    }

    /**
     * プリンタコマンドを0に置換する
     *
     * @param inProcData 置換対象データ
     * @param inSearchCounterfeit 置換するコマンド
     * @param inIndex 比較しないコマンド内の位置（-1なら全て比較する）
     * @return コマンドが0に置換されたイメージ
     */
    protected byte[] replaceCommand(
            byte[] inProcData,
            byte[] inSearchCounterfeit,
            int inIndex
            ){
        // プログレス状態
        boolean curStatus = true;
        int datalength = inProcData.length;
        int searchlength = inSearchCounterfeit.length;
        int replaceindex = 0;
        int curIndex = replaceindex;
        // Every start position from which the whole pattern fits is tested. For example, a 4-byte
        // pattern in 10 bytes is tried at positions 0 to 6.
        while(curIndex < (datalength - searchlength + 1)){

            // 参照データと同一か調べる
            for(int chkIndex = curIndex; chkIndex < (curIndex + searchlength) ; ++chkIndex){
                // An inIndex of -1 never equals an offset, so every byte is compared in that case.
                if(chkIndex - curIndex != inIndex){
                    if(inSearchCounterfeit[chkIndex - curIndex] != inProcData[chkIndex]){
                        curStatus = false;
                        break;
                    }
                }
            }

            // 一致しなければ次の位置へ
            if(curStatus == false){
                ++curIndex;
            }

            // 一致すればコマンド長分を0に置換
            if(curStatus == true){
                replaceindex = (curIndex + searchlength);
                for(int arychrIndex = curIndex; arychrIndex < replaceindex; ++arychrIndex){
                    inProcData[arychrIndex] = 0;
                }
                // Scanning resumes after the zeroed block, so matches never overlap and later
                // bytes are never rescanned.
                curIndex = replaceindex;
            }
            curStatus = true;
        }
        return inProcData;
    }

    /**
     * POSPrinterServiceの初期化処理を行う
     *
     * @param objPort
     *           BasePortControlを実装したポート
     * @param objService
     *           アクセスするサービスのクラスのインスタンス
     */
    public void open(BasePortControl objPort, BaseAccessToService objService) {
        // A repeated open does not reopen the port; it only attaches a service if none is held
        // yet.
        if (m_bIsOpen) {
            if (m_Service == null && objService != null) {
                m_Service = objService;
            }
            return;
        }
        super.open(objPort, objService);
        m_bIsOpen = true;
    }

    /**
     * m_ServiceからBaseAccessToSeviceインスタンスを消す。
     */
    public void deleteService() {
        // Once the service is removed, setConfirmState keeps its argument and outputToPrinterImp
        // refuses calls that ask it to create data.
        m_Service = null;
    }

    /**
     * POSPrinterService の終了処理を行う。
     */
    public void close() {
        // Only the EJ references, the confirm state and the open flag are cleared here; m_Service
        // is left as it is.
        super.close();
        m_bIsOpen = false;
        m_objConfirmState = null;
        m_TransactionQueue = null;
        m_EJService = null;
    }
    /**
     * プリンター制御リクエストを行う印字データをEJ要求として出力する
     *
     * @param inData
     *                OutputDataStruct のサブクラス
     * @exception JposException
     *                    出力処理が異常終了した場合 または 引数が不正な場合に発生
     */
    public void ejOutputToPrinter(OutputDataStruct inData) throws JposException {
        try {
            // Prebuilt data is sent, so no service is needed to generate bytes.
            outputToPrinterImp(inData,false);

            // 統計印字データの更新
            StatisticsPrintStruct statWork = inData.getStatisticsPrintStruct();
            // Statistics are passed to the EJ service only after a successful print.
            if (statWork != null) {
                m_EJService.setStatisticsPrintData(inData.getStatisticsPrintStruct());
            }
            if (m_PrinterLastUsedByEJ != true){
                m_PrinterLastUsedByEJ = true;
            }
        } catch (JposException e) {
            // Exceptions with these extended codes are rethrown with error code 111, keeping the
            // extended code, the message and the original exception as cause. All others pass
            // through unchanged.
            if (e.getErrorCodeExtended() == 201
                    || e.getErrorCodeExtended() == 202
                    || e.getErrorCodeExtended() == 203
                    || e.getErrorCodeExtended() == 211
                    || e.getErrorCodeExtended() == 212
                    || e.getErrorCodeExtended() == 213
                    || e.getErrorCodeExtended() == 214
                    || e.getErrorCodeExtended() == 215
                    || e.getErrorCodeExtended() == 216
                    || e.getErrorCodeExtended() == 5003
                    || e.getErrorCodeExtended() == 5002
                    || e.getErrorCodeExtended() == 5001
                    || e.getErrorCodeExtended() == 5004){
                // エラーコードを111にして通知する
                throw new JposException(111, e.getErrorCodeExtended(), e.getMessage(), e);
            } else {
                throw e;
            }
        }
    }

    /**
     * プリンタの状態を確認し、エラー処理を行う
     *
     * @param objStationIndex
     *                確認処理を行う印字ステーションのインデックス配列
     * @param bCheckAllStates
     *                    例外生成時に渡すフラグ
     * @exception JposException
     *                   プリンタの状態がエラーを示している場合に発生
     */
    protected void checkError(int[] objStationIndex, boolean bCheckAllStates)
            throws JposException {
        // The field is tested, not the parameter, so a job whose station index was cleared skips
        // every state check.
        if (m_aiStationIndex == null) {
            return;
        }
        for (int iIndex = 0; iIndex < objStationIndex.length; iIndex++) {
            try {
                // Station -1 comes from a job without start settings and gets only an offline
                // check.
                if (objStationIndex[iIndex] == -1) {
                    m_objConfirmState.confirmOffline();
                } else {
                    m_objConfirmState
                            .confirmCondition(objStationIndex[iIndex]);
                }
            } catch (IllegalParameterException e) {
            } catch (PrinterStateException e) {
                // Error code 1 is tolerated on every station except the last. For example, with
                // stations {0,1}, error 1 on station 0 is ignored but on station 1 it is thrown.
                if (iIndex >= objStationIndex.length - 1
                        || e.getErrorCode() != 1) {
                    // Error 1023 is also tolerated when the matching end setting expects a wait
                    // for removal; any other error is wrapped and thrown.
                    if (e.getErrorCode() != 1023
                            || m_abBecomeWaitRemoval == null
                            || !m_abBecomeWaitRemoval[iIndex]) {
                        throw m_UPOSExceptionCreator.createJposException(e,
                                bCheckAllStates);
                    }
                }
            }
        }
    }
}
