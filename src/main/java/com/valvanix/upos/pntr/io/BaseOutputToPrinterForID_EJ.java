/*
 * EJ variant of the ID-aware contract that only redeclares getOutputResponse.
 */
package com.valvanix.upos.pntr.io;

/**
 * IDを考慮した印字処理を行うクラスの規約を定めたインタフェースクラス.<br>
 * EJ対応
 * <p>BaseOutputToPrinterForID の継承です。</p>
 * 
 */
public interface BaseOutputToPrinterForID_EJ 
    extends BaseOutputToPrinterForID{
    
    public BaseOutputResponse getOutputResponse();
}
