package com.valvanix.upos.pntr.io;

/**
 * イベントリスナーの設定クラス
 */
public interface NotifyPrinterResponse {
    /**
     * プリンター処理要求レスポンスを受け取る
     *
     * @param inEvent
     *              PrinterResponseEventクラスのインスタンス
     */
    void NotifyPrinterResponse(PrinterResponseEvent inEvent);
}
