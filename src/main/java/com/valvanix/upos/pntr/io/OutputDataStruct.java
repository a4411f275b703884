/*
 * Holds one print job for the printer output path: command bytes, transmit and timeout parameters,
 * start and end printer settings, station indices, statistics data and the EJ flag. The
 * setDataInformation overloads copy the command bytes and derive the station indices from the
 * start settings, using {-1} when none are given. The setTransmitInformation overloads set how the
 * output path sends and waits. Defaults: transmit type 2, which waits for both transmit and print
 * completion; port timeout -1; device select prefix on. setOutputData stores the given array
 * without copying.
 */
package com.valvanix.upos.pntr.io;

import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.stat.StatisticsPrintStruct;

/**
 * 印字プロセッサーに渡す印字ジョブ情報クラス
 */
public class OutputDataStruct {
    /** プロパティ・バイト配列のデータ */
    private byte[][] m_abyOutputData = null;
    /** プロパティ・出力 ID */
    private int m_iOutputID = 0;
    /** プロパティ・送信終了の保証方法 */
    private int m_iFlowType = 0;
    /** プロパティ・コントロールの送信型 */
    private int m_iTransmitType = 2;
    /** プロパティ・コントロールの送信タイムアウト時間 */
    private long m_lTimeoutTime = 30000L;
    /** プロパティ・ポートタイムアウト */
    private int m_iPortTimeout = -1;
    /** プロパティ・Transmit ID. */
    private int m_iTransmitID = 0;
    /** Start作業時の印字ステーションの設定 */
    private BasePrinterSetting[] m_aStartPrinterSetting = null;
    /** End作業時の印字ステーションの設定 */
    private BasePrinterSetting[] m_aEndPrinterSetting = null;
    /** プロパティ・デバイス選択コマンドの付加設定 */
    private boolean m_bAppendDeviceSelect = true;
    /** プロパティ・接続されてるステーション */
    private int[] m_aiStationIndex = null;
    /** プロパティ・改行が付加されるかどうか */
    private boolean m_bAppendLF = false;
    /** プロパティ・データを分割してアウトプットする時のデータサイズ（０以下なら分割しない） */
    private int m_iMaxOutputSize = 0;
    /** 統計印字向け構造 */
    private StatisticsPrintStruct m_statPrintStruct = new StatisticsPrintStruct(2);
    /** EJに保存するか否かの判定基準 */
    private boolean m_IsWriteToEJ = false;

    /**
     * 印字データ情報をセットする
     *
     * @param abData
     *               出力するコマンド
     * @param objStartSetting
     * @param objEndSetting
     * @param bAppendDeviceSelect
     */
    public void setDataInformation(byte[] abData, BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting, boolean bAppendDeviceSelect) {
        // Delegates with no line feed appended.
        setDataInformation(abData, objStartSetting, objEndSetting, bAppendDeviceSelect, false);
    }

    /**
     * LFを付加して出力するときに使用し、印字データ情報をセットする
     *
     * @param abData
     *               出力するコマンド
     * @param objStartSetting
     * @param objEndSetting
     * @param bAppendDeviceSelect
     * @param bAppendLF
     */
    public void setDataInformation(byte[] abData, BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting, boolean bAppendDeviceSelect, boolean bAppendLF) {
        if (abData != null) {
            // The bytes are copied into a new one-element array, so later changes to the caller's
            // array do not affect this job.
            m_abyOutputData = new byte[1][];
            m_abyOutputData[0] = new byte[abData.length];
            System.arraycopy(abData, 0, m_abyOutputData[0], 0, abData.length);
        } else {
            m_abyOutputData = null;
        }
        m_bAppendDeviceSelect = bAppendDeviceSelect;
        if (objStartSetting != null) {
            // An end setting is kept only when a start setting is given, and the single station
            // index comes from the start setting's station.
            m_aStartPrinterSetting = new BasePrinterSetting[]{objStartSetting};
            if (objEndSetting != null) {
                m_aEndPrinterSetting = new BasePrinterSetting[]{objEndSetting};
            } else {
                m_aEndPrinterSetting = null;
            }
            m_aiStationIndex = new int[]{objStartSetting.getStation()};
        } else {
            m_aStartPrinterSetting = null;
            m_aEndPrinterSetting = null;
            // Station -1 makes the output path check only whether the printer is offline.
            m_aiStationIndex = new int[]{-1};
        }
        m_bAppendLF = bAppendLF;
    }

    /**
     * 印字データ情報をセットする
     *
     * @param abData
     *               出力するコマンド
     * @param objStartSetting
     * @param objEndSetting
     * @param bAppendDeviceSelect
     */
    public void setDataInformation(byte[][] abData, BasePrinterSetting[] objStartSetting, BasePrinterSetting[] objEndSetting, boolean bAppendDeviceSelect) {
        setDataInformation(abData, objStartSetting, objEndSetting, bAppendDeviceSelect, false);
    }

    /** LFを付加して出力するときに使用し、印字データ情報をセットする
     *
     * @param abData
     *               出力するコマンド
     * @param objStartSetting
     * @param objEndSetting
     * @param bAppendDeviceSelect
     * @param bAppendLF
     */
    public void setDataInformation(byte[][] abData, BasePrinterSetting[] objStartSetting, BasePrinterSetting[] objEndSetting, boolean bAppendDeviceSelect, boolean bAppendLF) {
        if (abData != null) {
            m_abyOutputData = new byte[abData.length][];
            for (int iIndex = 0; iIndex < abData.length; iIndex++) {
                if (abData[iIndex] != null) {
                    // Each row is copied on its own, and null rows stay null.
                    m_abyOutputData[iIndex] = new byte[abData[iIndex].length];
                    System.arraycopy(abData[iIndex], 0,
                            m_abyOutputData[iIndex], 0,
                            abData[iIndex].length);
                } else {
                    m_abyOutputData[iIndex] = null;
                }
            }
        } else {
            m_abyOutputData = null;
        }
        // Unlike the data, the settings arrays are stored by reference.
        m_aStartPrinterSetting = objStartSetting;
        m_aEndPrinterSetting = objEndSetting;
        m_bAppendDeviceSelect = bAppendDeviceSelect;
        if (objStartSetting != null) {
            m_aiStationIndex = new int[objStartSetting.length];
            for (int iIndex = 0; iIndex < m_aiStationIndex.length; iIndex++) {
                // Every element of the start settings must be non-null here.
                m_aiStationIndex[iIndex] = objStartSetting[iIndex].getStation();
            }
        } else {
            m_aiStationIndex = new int[]{-1};
        }
        m_bAppendLF = bAppendLF;
    }

    /**
     * 印字関係情報をセットする
     *
     * @param aiOutputID
     *               出力ＩＤ
     * @param iFlowType
     *               送信終了の保証方法
     * @param iTransmitType
     *               コントロールの送信型
     * @param lTimeoutTime
     *               コントロールの送信タイムアウト時間
     */
    public void setTransmitInformation(int aiOutputID, int iFlowType, int iTransmitType, long lTimeoutTime) {
        // This overload leaves the maximum output size at its earlier value.
        m_iOutputID = aiOutputID;
        m_iFlowType = iFlowType;
        m_iTransmitType = iTransmitType;
        m_lTimeoutTime = lTimeoutTime;
    }

    /**
     * 印字関係情報をセットする
     *
     * @param aiOutputID
     *               出力ＩＤ
     * @param iFlowType
     *               送信終了の保証方法
     * @param iTransmitType
     *               コントロールの送信型
     * @param lTimeoutTime
     *               コントロールの送信タイムアウト時間
     * @param iMaxOutputSize
     *               コントロールの最大送信サイズ
     */
    public void setTransmitInformation(int aiOutputID, int iFlowType, int iTransmitType, long lTimeoutTime, int iMaxOutputSize) {
        m_iOutputID = aiOutputID;
        m_iFlowType = iFlowType;
        m_iTransmitType = iTransmitType;
        m_lTimeoutTime = lTimeoutTime;
        m_iMaxOutputSize = iMaxOutputSize;
    }

    /**
     * 出力するコマンドを取得する
     *
     * @return
     *          コマンド
     */
    public byte[][] getOutputData() {
        return m_abyOutputData;
    }

    /**
     * 出力ＩＤを取得する
     *
     * @return
     *          出力ＩＤ
     */
    public int getOutputID() {
        return m_iOutputID;
    }

    /**
     * 送信終了の保証方法を取得する
     *
     * @return
     *          送信終了の保証方法
     */
    public int getFlowType() {
        return m_iFlowType;
    }

    /**
     * コントロールの送信型を取得する
     *
     * @return コントロールの送信型
     */
    public int getTransmitType() {
        return m_iTransmitType;
    }

    /**
     * コントロールの送信型をセットする
     *
     * @param iTransmitType
     *               コントロールの送信型
     */
    public void setTransmitType(int iTransmitType) {
        m_iTransmitType = iTransmitType;
    }

    /**
     * transmit ID をセットする
     *
     * @param iTransmitID
     *               transmit ID
     */
    public void setTransmitID(int iTransmitID) {
        m_iTransmitID = iTransmitID;
    }

    /**
     * transmit ID を取得する
     *
     * @return transmit ID
     */
    public int getTransmitID() {
        return m_iTransmitID;
    }

    /**
     * コントロールの送信タイムアウト時間を取得する
     *
     * @return コントロールの送信タイムアウト時間
     */
    public long getTimeoutTime() {
        // A negative timeout is replaced with the default and stored, so later calls also return
        // 30000.
        if (m_lTimeoutTime < 0) {
            m_lTimeoutTime = 30000L;
        }
        return m_lTimeoutTime;
    }

    /**
     * ポートタイムアウトを設定する
     *
     * @param iPortTimeout
     *               ポートタイムアウト
     */
    public void setPortTimeout(int iPortTimeout) {
        m_iPortTimeout = iPortTimeout;
    }

    /**
     * ポートタイムアウトを取得する
     *
     * @return ポートタイムアウト
     */
    public int getPortTimeout() {
        return m_iPortTimeout;
    }

    /**
     * デバイス選択コマンドを付与するか否かを取得する
     *
     * @return デバイス選択コマンドを付与するか否か
     */
    public boolean getAppendDeviceSelect() {
        return m_bAppendDeviceSelect;
    }

    /**
     * Start作業時の印字ステーションの設定を取得する
     *
     * @return
     *          Start作業時の印字ステーションの設定
     */
    public BasePrinterSetting[] getStartSetting() {
        return m_aStartPrinterSetting;
    }

    /**
     * End作業時の印字ステーションの設定を取得する
     *
     * @return End作業時の印字ステーションの設定
     */
    public BasePrinterSetting[] getEndSetting() {
        return m_aEndPrinterSetting;
    }

    /**
     * 接続されてるステーションコードを取得する
     *
     * @return 接続されてるステーションコード
     */
    public int[] getStationIndex() {
        return m_aiStationIndex;
    }

    /**
     * LFが付加して出力されるか否かを取得する
     *
     * @return LFが付加して出力されるか否か
     */
    public boolean getAppendLF() {
        // When both start and end settings are present, the line feed flag is ignored and false is
        // returned.
        if ((m_aStartPrinterSetting != null) && (m_aEndPrinterSetting != null)) {
            return false;
        } else {
            return m_bAppendLF;
        }
    }

    /**
     * データを分割してアウトプットする時の最大データサイズ（０以下なら分割しない）を取得する
     * @return 最大アウトプットサイズ
     */
    public int getMaxOutputSize() {
        return m_iMaxOutputSize;
    }

    /**
     * 統計印字に必要な情報を返す
     *
     * @return 統計印字に必要な情報
     */
    public StatisticsPrintStruct getStatisticsPrintStruct() {
        // Defaults to a struct built with 2, so the output path's null checks apply only after a
        // null was set here.
        return m_statPrintStruct;
    }

    /**
     * 統計印字に必要な情報を設定する
     *
     * @param inLineItemArray 統計印字に必要な情報
     */
    public void setStatisticsPrintStruct(StatisticsPrintStruct inLineItemArray) {
        m_statPrintStruct = inLineItemArray;
    }

    /**
     * 送信テータをEJに保存するか判定するためのセッター
     * @param inIsWriteToEJ 送信テータをEJに保存するか否かの判定基準。
     */
    public void setWriteToEJ(boolean inIsWriteToEJ){
        m_IsWriteToEJ = inIsWriteToEJ;
    }
    /**
     * 送信テータをEJに保存するか判定するためのゲッター
     * @return 送信テータをEJに保存するか否か
     */
    public boolean getWriteToEJ(){
        return m_IsWriteToEJ;
    }
    /**
     * OutputDataを再設定
     * @param iOutputData 設定OutputData
     */
    public void setOutputData(byte[][] iOutputData){
        // The array is stored without copying; outputToPrinterImp and outputToPrinter use this to
        // replace the job's data with what was actually sent.
        m_abyOutputData = iOutputData;
    }
}
