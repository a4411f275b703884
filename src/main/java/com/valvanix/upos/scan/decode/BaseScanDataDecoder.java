package com.valvanix.upos.scan.decode;

/**
 * <code>BaseScanDataDecoder</code>
 */
public interface BaseScanDataDecoder
{
    /**
     * <p><code>String</code>オブジェクトの送信データを元にスキャンデータのデコード処理を行います。
     */
    public void decodeData(String strData) throws ScanDataDecoderException;
    
    /**
     * <p>元となるスキャンデータを参照します。
     */
    public byte[] getScanData();
    
    /**
     * <p>デコードしたラベル（文字列）を参照します。
     */
    public byte[] getScanDataLabel();
    
    /**
     * <p>デコードしたスキャンデータの種別を参照します。
     */
    public int  getScanDataType();

    /**
     * <p>各種デコードデータの設定を行います。
     */
    public void setSetting(int iSetting) throws ScanDataDecoderException;
    
    /**
     * <p>チェックデジットの有効化を設定します。
     */
    public void setDigitEnable(int iEnable) throws ScanDataDecoderException;

   /**
    * <p>バーコードリーダ固有のインフォメーションを設定します。
    */
   public void setSymbologyInfo(BaseSymbologyInfo objInfo) throws ScanDataDecoderException;
}
