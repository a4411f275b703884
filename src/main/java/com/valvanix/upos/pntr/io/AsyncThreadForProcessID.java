/*
 * Sends queue entries by ID without waiting for each to print, and tracks them in
 * m_vProcessingData so that up to getMaxProcessingSize are in flight. A record completes when
 * waitPrinted confirms its transmit ID, or when notifyID reports that ID or a higher one.
 * Completion removes it from both lists, lowers the queue's count and fires an
 * OutputCompleteEvent. A failure drops every record and resets the count, so queued entries are
 * handed out again from the head. Locks are taken as m_vProcessingData, then m_DataQueue.
 */
package com.valvanix.upos.pntr.io;

import java.util.Vector;

import jpos.JposException;
import jpos.POSPrinter;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

/**
 * 非同期データ通信を行うスレッド処理を実装するクラス。<br>
 * このクラスは、AsyncThread クラスを継承します。
 */
public class AsyncThreadForProcessID extends AsyncThread
                                     implements BaseOutputResponse{

    /**
     * Records that were sent but not yet confirmed, oldest first; the list also serves as the
     * outer lock.
     */
    protected Vector m_vProcessingData = new Vector(0);

    public AsyncThreadForProcessID(){
        super();
    }

    /**
     * 非同期スレッドが参照するインスタンスの登録処理。<br>
     * @param outputToPrinter 印字データ管理クラスのインスタンス参照を指定する。
     * @param serviceClass サービスクラスのインスタンス参照を指定する。
     * @param eventSource イベント発行時のイベントオブジェクトの参照を指定する。
     * @param data  非同期印字処理を行うためのキュー管理クラスのインスタンス参照を指定する。<br>
     */
    public void setInstance(BaseOutputToPrinter outputToPrinter
                           ,BaseAccessToService serviceClass
                           ,POSPrinter          eventSource
                           ,AsyncDataQueue      data){

        super.setInstance(outputToPrinter, serviceClass, eventSource, data);

        // 他の応答先が登録されている間は解除されるまで待機する。
        while ((m_OutputToPrinter != null) &&
                (((BaseOutputToPrinterForID)m_OutputToPrinter).getOutputResponse() != null) &&
                ((((BaseOutputToPrinterForID)m_OutputToPrinter).getOutputResponse() instanceof AsyncThreadForProcessID) == false)){
            try{
                Thread.sleep(25L);
            }catch(InterruptedException e){
            }
        }
        ((BaseOutputToPrinterForID)m_OutputToPrinter).setOutputResponse(this);
    }

    protected void threadProcess(){

        OutputDataStruct outputData = null; // 印字待ちバッファの参照を指定する。

        if (m_OutputToPrinter == null ||
            m_Service     == null ||
            m_EventSource == null ||
            m_DataQueue   == null){
            // インスタンスの登録がない場合はそのまま戻る。
            return;
        }

        // Example with max 3: three records in flight, or a queue of size 2 with count 2, would
        // make getOutputDataStruct block, so the thread waits on the oldest record instead.
        if ((m_DataQueue.getMaxProcessingSize() == m_vProcessingData.size()) ||
            ((m_DataQueue.getSize() != 0) &&
             (m_DataQueue.getSize() == m_DataQueue.getProcessingCount()))){
            // 規定数の印字を行っているため、待ち合わせ処理へ移行する。
            waitTransaction();
        }

        if (m_bSuspend == true){
            // 待ち合わせ中に取消指示(m_bSuspend)が設定されている場合は処理を中断する。
            return;
        }

        if (m_bImmediateRequest == true){
            m_bSuspend = true;
            interrupt();
            return;
        }

        // 印字待ちバッファから最初のバッファ参照を取得する。
        outputData = m_DataQueue.getOutputDataStruct();
        if(outputData == null){
            // エラーの場合、処理はここで終了する。
            return ;
        }

        // 出力 IDをローカル変数へ退避する。
        int iOutputID = outputData.getOutputID();

        try{
            // 非同期印字であることを設定する。
            outputData.setTransmitType(2);
            ((BaseOutputToPrinterForID)m_OutputToPrinter).asyncOutputToPrinter(outputData);
            // The transmit ID is read after the send and kept beside the output ID, since
            // waitPrinted and notifyID work by transmit ID while the queue and events use the
            // output ID.
            synchronized(m_vProcessingData){
                // 処理中データとして登録し、印字完了を確認する。
                ProcessingDataStruct processingData = new ProcessingDataStruct();
                processingData.setOutputID(iOutputID);
                processingData.setStationIndex(outputData.getStationIndex());
                processingData.setTransmitID(outputData.getTransmitID());
                processingData.setTimeoutTime(outputData.getTimeoutTime());
                m_vProcessingData.add(processingData);
                // waitPrinted is called with a timeout of 0; on true the record is completed at
                // once, otherwise notifyID or a later waitTransaction() completes it.
                waitTransaction(outputData.getStationIndex(), iOutputID, outputData.getTransmitID(), 0L);
            }
            return;
        }catch(JposException e){
            // Used when nothing else is in flight.
            int[] station = outputData.getStationIndex();
            synchronized(m_vProcessingData){
                synchronized(m_DataQueue){
                    if (m_vProcessingData.size() > 0){
                        // Example: queue [A,B] with count 2, and B's send fails with 1005 while A
                        // is in flight; the count becomes 1, the next call hands out B again, and
                        // no error event is fired.
                        if (e.getErrorCodeExtended() == 1005){
                            // 処理中データがある場合は、処理数のみ減算して次の印字を待つ。
                            m_DataQueue.decrementProcessingCount();

                            return;
                        }else{
                            // 処理中の先頭データの印字先を参照する。
                            station = ((ProcessingDataStruct)m_vProcessingData.firstElement()).getStationIndex();
                        }
                    }
                    // 処理中情報を全てリセットする。
                    m_DataQueue.resetProcessingCount();
                    // Queue entries are kept. The error event is fired after both locks are
                    // released, so notifyID is not held up during the error response.
                    m_vProcessingData.removeAllElements();
                }
            }
            // 発生したエラーに関しての異常の情報を作成し、エラーイベントを発行する。
            fireErrorEvent(station, e);
        }
    }

    /**
     * Blocks on the oldest record with its own timeout. On success it completes that record and
     * then each following record already confirmed, stopping at the first that is not. It holds
     * m_vProcessingData throughout, so notifyID waits while waitPrinted blocks.
     */
    protected void waitTransaction(){

        ProcessingDataStruct processingData = null;

        boolean bFailed = false;
        int[] station = null;

        synchronized(m_vProcessingData){
            if (m_vProcessingData.size() > 0){
                processingData = (ProcessingDataStruct)m_vProcessingData.firstElement();

                int iOutputID = processingData.getOutputID();
                int iTransmitID = processingData.getTransmitID();
                long timeout = processingData.getTimeoutTime();
                station = processingData.getStationIndex();

                if (((BaseOutputToPrinterForID)m_OutputToPrinter).waitPrinted(station, iTransmitID, timeout) == true){
                    // 印字完了を示しているので、後続で格納されているレコードを参照していく。
                    while(m_vProcessingData.size() > 0){
                        processingData = (ProcessingDataStruct)m_vProcessingData.firstElement();
                        iOutputID = processingData.getOutputID();
                        iTransmitID = processingData.getTransmitID();
                        timeout = processingData.getTimeoutTime();
                        station = processingData.getStationIndex();

                        // Each success removes the head, so the loop ends when the list empties or
                        // a record is not yet confirmed.
                        if (waitTransaction(station, iOutputID, iTransmitID, 0L) == false){
                            break;
                        }
                    }
                }else{
                    // 異常発生を意味するので、全てリセットをする。
                    bFailed = true;
                    m_vProcessingData.removeAllElements();
                    synchronized(m_DataQueue){
                        m_DataQueue.resetProcessingCount();
                    }
                }
            }
        }
        // The exception comes from getError for the oldest record's stations and is fired outside
        // the lock.
        if (bFailed == true){
            // 先頭の処理中データの印字先に対して異常が発生したものとする。
            fireErrorEvent(station, ((BaseOutputToPrinterForID)m_OutputToPrinter).getError(station));
        }

    }

    /**
     * Returns waitPrinted's result even when nothing is removed. The head is completed only if its
     * transmit ID equals iTransmitID, so confirming a later record never completes an earlier one
     * here.
     */
    protected boolean waitTransaction(int station[], int iOutputID, int iTransmitID, long timeout){
        boolean bResult = false;

        bResult = ((BaseOutputToPrinterForID)m_OutputToPrinter).waitPrinted(station, iTransmitID, timeout);
        if (bResult == true){
            synchronized(m_vProcessingData){
                synchronized(m_DataQueue){
                    // 先頭の処理中データが印字完了した送信 IDと一致する場合のみ削除する。
                    if (m_vProcessingData.size() > 0){
                        if (iTransmitID == ((ProcessingDataStruct)m_vProcessingData.firstElement()).getTransmitID()){
                            m_vProcessingData.remove(0);
                            m_DataQueue.removeAt(iOutputID);
                            m_DataQueue.decrementProcessingCount();

                            // 出力完了イベント
                            fireOutputCompleteEvent(iOutputID);
                        }
                    }
                }
            }
        }
        return bResult;
    }

    protected void fireOutputCompleteEvent(int iOutputID){
        OutputCompleteEvent outputComplete = new OutputCompleteEvent(m_EventSource, iOutputID);
        m_Service.fireJposEvent(outputComplete);

    }

    /**
     * station needs at least one element; the location and type rules match AsyncThread's error
     * path.
     */
    protected void fireErrorEvent(int[] station, JposException e){
        int errLoc = 0;
        switch(station[0]){
        case 0:
            errLoc = 2;
            break;
        case 1:
            errLoc = 4;
            break;
        case 2:
            errLoc = 1;
            break;
        default:
            // 想定外の値が設定されている場合、不明なエラーとする。
            break;
        }
        // 2つの出力先を使う出力の場合。
        if (station.length == 2){
            errLoc =  32771;
        }

        // 拡張エラーコードを元に、異常区分を取得する。
        int errType = 2;
        switch(e.getErrorCodeExtended()){
        case 5001:
            errType = 3;
            break;
        case 5008:
            errType = 3;
            break;
        default:
            errType = 2;
            break;
        }

        // 異常提供データを設定する。
        m_Service.setErrorEventInformation(errLoc, errType, e.getMessage());

        // エラーイベントを発行する。(JPOS_EL_OUTPUT, JPOS_ER_RETRY)
        ErrorEvent errorEvent = new ErrorEvent(m_EventSource, e.getErrorCode(), e.getErrorCodeExtended(), 1, 11);
        m_Service.fireJposEvent(errorEvent);

        // 応答を待機する。
        m_Service.waitErrorEventResponse();
    }

    public void notifyStateResponse(int iResponse){
    }

    /**
     * Receives a transmit ID through the registration made in setInstance. Completes head records
     * while their transmit ID is at most iID. For example, with 5, 6 and 8 in flight, notifyID(6)
     * completes 5 and 6 and leaves 8. A record behind a larger ID is not reached.
     */
    public void notifyID(int iID){
        synchronized(m_vProcessingData){
            synchronized(m_DataQueue){
                // 通知された ID以下の送信 IDを持つ処理中データを先頭から完了扱いにする。
                if (m_vProcessingData.size() > 0){
                    ProcessingDataStruct processingDataStruct = (ProcessingDataStruct)m_vProcessingData.firstElement();
                    int iOutputID = processingDataStruct.getOutputID();
                    int iTransmitID = processingDataStruct.getTransmitID();

                    while((m_vProcessingData.size() > 0) && (iID >= iTransmitID)){
                        m_vProcessingData.remove(0);
                        m_DataQueue.removeAt(iOutputID);
                        m_DataQueue.decrementProcessingCount();

                        // 出力完了イベント
                        fireOutputCompleteEvent(iOutputID);
                        if (m_vProcessingData.isEmpty() == false){
                            processingDataStruct = (ProcessingDataStruct)m_vProcessingData.firstElement();
                            iOutputID = processingDataStruct.getOutputID();
                            iTransmitID = processingDataStruct.getTransmitID();
                        }else{
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * One sent entry's IDs, stations and timeout; the station array is stored by reference, not
     * copied.
     */
    class ProcessingDataStruct{
        private int m_iOutputID = 0;
        private int m_iTransmitID = 0;
        private int[] m_aiStationIndex = null;
        private long m_lTimeoutTime = 0L;

        protected int getOutputID(){
            return m_iOutputID;
        }

        protected int getTransmitID(){
            return m_iTransmitID;
        }

        protected int[] getStationIndex(){
            return m_aiStationIndex;
        }

        protected long getTimeoutTime(){
            return m_lTimeoutTime;
        }

        protected void setOutputID(int iOutputID){
            m_iOutputID = iOutputID;
        }

        protected void setTransmitID(int iTransmitID){
            m_iTransmitID = iTransmitID;
        }

        protected void setStationIndex(int[] aiStationIndex){
            m_aiStationIndex = aiStationIndex;
        }

        protected void setTimeoutTime(long lTimeoutTime){
            m_lTimeoutTime = lTimeoutTime;
        }
    }
}
