/*
 * Prints queued output on a worker thread. Each threadProcess call takes the next entry from the
 * shared AsyncDataQueue and prints it synchronously, then removes it and fires an
 * OutputCompleteEvent with its output ID. setInstance must run first; until it does, and after
 * stopThread clears the references, threadProcess returns at once. A failed print becomes an error
 * location and type for the service, followed by an ErrorEvent and a wait for the response.
 * waitImmediateRequest lets another thread pause the worker through m_bImmediateRequest.
 */
package com.valvanix.upos.pntr.io;

import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;

import jpos.JposException;
import jpos.POSPrinter;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

/**
 * 非同期データ通信を行うスレッド処理を実装するクラス。<br>
 * このクラスは、CommonThread クラスを継承します。
 */
public class AsyncThread extends CommonThread{

    /**
     * These four references are set together by setInstance and checked together at the start of
     * threadProcess.
     */
    protected BaseOutputToPrinter m_OutputToPrinter = null;
    protected BaseAccessToService m_Service     = null;
    protected POSPrinter          m_EventSource = null;
    protected AsyncDataQueue      m_DataQueue   = null;

    /**
     * Written by waitImmediateRequest on another thread and read by threadProcess; volatile so the
     * worker sees it without locking.
     */
    protected volatile boolean    m_bImmediateRequest = false;

    public AsyncThread(){
        super();
    }

    /**
     * 非同期書き込み処理を行うスレッドの停止処理。
     */
    public void stopThread(){
        super.stopThread();

        m_OutputToPrinter = null;
        m_Service     = null;
        m_EventSource = null;
        // The forced clear also calls notify, so a worker blocked in getOutputDataStruct re-checks
        // its condition.
        if (m_DataQueue != null){
            m_DataQueue.removeAll(true);
        }
        m_DataQueue   = null;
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

        m_OutputToPrinter = outputToPrinter;
        m_Service         = serviceClass;
        m_EventSource     = eventSource;
        m_DataQueue   = data;
    }

    /**
     * 即時処理リクエストのための待機処理。<br>
     * @param req 現在のリクエスト情報を指定する。
     * <ul><li>true : キューが空になるか、スレッドが中断されるまで最大待ち時間待機する。
     * <li>false : スレッドの中断を解除する。
     * </ul>
     * @param timeout 最大待ち時間を指定する。
     */
    public void waitImmediateRequest(boolean req, long timeout){
        // With true, the worker's next threadProcess call sets m_bSuspend and interrupts instead
        // of printing.
        m_bImmediateRequest = req;
        if (req == true){
            long startTime = System.currentTimeMillis();
            long endTime = startTime + timeout;
            // The mutex is local and never notified, so wait(50) only acts as a 50 ms pause
            // between checks.
            Object mutex = new Object();
            synchronized(mutex){
                // Example: a timeout of 200 gives about four polls; the loop ends sooner once the
                // queue is empty or m_bSuspendedThread is set.
                while(endTime >= System.currentTimeMillis()){
                    try{
                        mutex.wait(50);
                    }catch(InterruptedException e){
                        // 処理なし
                    }
                    if ((m_DataQueue.isEmpty() == true) ||
                        (m_bSuspendedThread == true)){
                        break;
                    }
                }
            }
        }else{
            // Undoes what threadProcess set for the request; because the flag is already false,
            // the next call prints again.
            m_bSuspend = false;
            interrupt();
        }
    }

    protected void threadProcess(){

        OutputDataStruct outputData = null; // 印字待ちバッファの参照を指定する。

        if (m_OutputToPrinter == null ||
            m_Service     == null ||
            m_EventSource == null ||
            m_DataQueue   == null){
            return;
        }

        // Checked before getOutputDataStruct so that a pending request takes no entry.
        if (m_bImmediateRequest == true){
            m_bSuspend = true;
            interrupt();
            return;
        }

        // 印字待ちバッファから最初のバッファ参照を取得する。
        outputData = m_DataQueue.getOutputDataStruct();
        // null means the wait was interrupted; the processing count was not advanced.
        if(outputData == null){
            // エラーの場合、処理はここで終了する。
            return ;
        }

        // 出力 IDをローカル変数へ退避する。
        int iOutputID = outputData.getOutputID();

        try{
            // 印字処理を行う。
            m_OutputToPrinter.outputToPrinter(outputData);

            // Removal happens only after outputToPrinter returns normally, and resetting to 0 lets
            // the next head entry be handed out; the event below still fires if this block throws.
            try{
                // 印字済みのデータをキューから削除する。
                m_DataQueue.removeAt(iOutputID);
                // 印字中情報をリセットする。
                m_DataQueue.resetProcessingCount();
            }catch(Exception e){
                // 例外は無視する。
            }
            // iOutputID のデータが印字完了したので、出力完了のイベントを発行する。
            OutputCompleteEvent outputComplete = new OutputCompleteEvent(m_EventSource, iOutputID);
            m_Service.fireJposEvent(outputComplete);
        }catch(JposException e){
            // 出力中のデータの出力先から、異常発生箇所を判定する。
            int errLoc = 0;
            // Only the first start setting's station is used, and a station not listed leaves
            // errLoc at 0.
            switch(outputData.getStartSetting()[0].getStation()){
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
            if (outputData.getStartSetting().length == 2){
                // Two start settings override the single-station value, whichever stations they
                // are.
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
            // On this path the entry is not removed and the count is not reset before the thread
            // blocks in waitErrorEventResponse.
            m_Service.fireJposEvent(errorEvent);

            // 応答を待機する。
            m_Service.waitErrorEventResponse();
        }
    }
}
