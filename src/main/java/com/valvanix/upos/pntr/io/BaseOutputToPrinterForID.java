package com.valvanix.upos.pntr.io;

import jpos.JposException;

/**
 * IDを考慮した印字処理を行うクラスの規約を定めたインタフェースクラス.<br>
 * <p>BaseOutputToPrinter の継承です。</p>
 * 
 */
public interface BaseOutputToPrinterForID 
    extends BaseOutputToPrinter{
    /**
     * 出力 IDを把握するために必要なインターフェースを設定する。
     * @param response 応答の通知先
     */
    public void setOutputResponse(BaseOutputResponse response);
    
    /**
     * AsyncThreadForProcessID.setInstance polls this until it can take over as the response
     * target.
     */
    public BaseOutputResponse getOutputResponse();
    
    /**
     * Called with timeout 0 to poll and with the stored timeout to block on the oldest send; true
     * means printed.
     */
    public boolean waitPrinted(int[] station, int iID, long timeout);
    
    /**
     * Supplies the exception reported after waitPrinted returns false.
     */
    public JposException getError(int[] station);

    /**
     * データをプリンタに対して出力する。
     * @param outputData    印字データオブジェクト
     * @throws JposException    JPOS バージョンの例外設定
     */
    public void asyncOutputToPrinter(OutputDataStruct outputData)
    throws JposException;
}
