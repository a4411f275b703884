/*
 * Contract for sending print data. It is opened with a port control and a service, and optionally
 * a response analyzer, and later closed. AsyncThread treats a normal return from outputToPrinter
 * as a finished print and a JposException as a failure.
 */
package com.valvanix.upos.pntr.io;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.upos.pntr.BaseUPOSExceptionCreator;

import jpos.JposException;

/**
 * 印字処理を行うクラスの規約を定めたインタフェースクラス.<br>
 */
public interface BaseOutputToPrinter {

    /**
     * 実処理を開始するためのメソッド。
     * @param portControl 通信インタフェースを利用する場合に設定する。
     * @param service サービスクラスへの参照
     */
    public void open(BasePortControl portControl, BaseAccessToService service);
    public void open(BasePortControl portControl, BaseAccessToService service, BasePrinterResponseAnalyzer response);

    public void setCreateExceptionClass(BaseUPOSExceptionCreator creator);
    
    public void outputToPrinter(OutputDataStruct outputData) throws JposException;

    /**
     * 終了処理を行う。
     */
    public void close();
    
    public void deleteService();
    
    public void setIgnoreWaitForPrint(boolean ignore);
    public void setSupportedBufferClear(boolean supported);
}
