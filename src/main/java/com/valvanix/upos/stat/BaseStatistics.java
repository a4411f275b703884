package com.valvanix.upos.stat;

import com.valvanix.pos.comm.BasePortControl;

import jpos.JposException;

/**
 * UPOS Statistics Device Base Class
 */
public interface BaseStatistics {

    /**
     * Takes the shared statistics data structure, the port to the device, start-up arguments and
     * the JavaPOS name. Any failure is thrown as a plain Exception rather than as a JposException.
     */
    public void open( StatisticsDataStruct poStatisticsDataStruct, BasePortControl poPortControl, String[] astargs, String pstJposName )
                                                throws Exception;

    /*
     * ImplementStatisticsの終了を行います。
     */
    public void close();

    /**
     * 統計情報のリセットをします。
     * @param aLogicalName 論理デバイス名
     * @param pstStatisticsBuffer アプリケーション指定の統計情報
     * @exception JposException
     */
    public void resetStatistics(java.lang.String aLogicalName, java.lang.String pstStatisticsBuffer) throws JposException;
 
    /**
     * 統計情報をpstStatisticsBufferで指定された名前に対応する統計情報を読取ります。
     * @param aLogicalName 論理デバイス名
     * @param pstStatisticsBuffer アプリケーション指定の統計情報
     * @return 読取った統計情報
     * @exception JposException
     */
    public java.lang.String retrieveStatistics(java.lang.String aLogicalName, java.lang.String pstStatisticsBuffer) throws JposException;

    /**
     * デバイスへ統計情報の更新指示します。
     * @param aLogicalName 論理デバイス名
     * @param pstStatisticsBuffer アプリケーション設定配列による統計情報
     * @exception JposException
     */
    public void updateStatistics(java.lang.String aLogicalName, java.lang.String pstStatisticsBuffer) throws JposException;

    /**
     * <P>印字時に呼び出されるカウント処理を行います。
     * @param pstFuncCategory 対象となるFuncCategory
     * @param piLockPositions ロック位置
     * @param piLength 印字する文字数
     */
    public void countData( java.lang.String pstFuncCategory, int piLockPositions, int piLength );

    /**
     * <P>保持してある統計データの指定された項目を書き換えます.
     * @param pstFuncCategory アプリケーション指定のFuncCategory
     * @param piIndex 書き換える項目のID
     * @param pstData 格納するデータ
     */
    public void setData(java.lang.String pstFuncCategory, int piIndex, java.lang.String pstData);

    /**
     * <P>印字データを設定します。
     * @param printStruct 印字データ
     */
    public void setPrintData(StatisticsPrintStruct printStruct);

    /**
     * <P>保持してある統計データをXMLファイルに保存します。 
     */
    public void saveStatisticsData(String pstFuncCatefory, boolean mp_bLogListImport );

    /**
     * <P>指定された統計情報の項目に操作を行います。
     * @param category 対象のカテゴリ
     * @param index 変更対象の項目
     * @param systemName システム名
     * @param value 設定する値
     */
    public void updateItemProperty( String category, int index, String systemName, String value );

    /**
     * <P>ImplementStatisticsの状態を知らせます。
     * @param bEndFlag ステータスEnd(TRUE)/Start(FALSE)のどちらか
     * @param kikoCode 通知ステータス
     */
    public void notifyInitialization(boolean bEndFlag, int kikoCode);

    /**
     * <P>ロック位置の変更をカウントします。
     * @param pstFuncCategory 対象となるFuncCategory
     * @param piLockPositions ロック位置
     */
    public void countLockPositionChange(String pstFuncCategory, int piLockPositions );

    /**
     * <P>デバイスデータ取得フラグを設定します。
     * @param bClearFlag 設定するフラグ
     */
    public void setGetDeviceDataFlag(boolean bClearFlag );

	/**
	 * 指定されたカテゴリの統計データを返します。
	 */
	public String getStatisticsData(String aCategory, String aStatisticsRequest) throws JposException;
}
