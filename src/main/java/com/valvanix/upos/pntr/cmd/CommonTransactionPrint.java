/*
 * Collects a transaction's print data as a list of byte arrays and returns it as one concatenated
 * array, together with the printer settings and print statistics that belong to it. appendData
 * adds chunks, getData joins them in order, and flushData drops them and resets the statistics
 * counts. The mode is 11 or 12, starts at 12, and can change only while the buffer is empty.
 * Statistics are gathered through incrementPrintData and read by getStatisticsPrintStruct, which
 * returns a copy and resets the counts.
 */
package com.valvanix.upos.pntr.cmd;

import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;

import java.io.ByteArrayOutputStream;
import java.util.Vector;
import com.valvanix.uposcommon.ErrorExtendedConst;

/**
 *  名称: CommonTransactionPrint
 *    :共通トランザクション印字 実装
 *
 */
public class CommonTransactionPrint implements BaseTransactionPrint {

    /**
     * Holds the appended arrays in order. They are stored by reference, so later changes to a
     * caller's array show up in getData.
     */
    protected Vector                   m_vBufferedData;            // Buffered
    protected int                      m_iTransactionMode;         // TRANSACTION MODE
    protected BasePrinterSetting       m_objStartPrinterSetting;     // Setting(Start)
    protected BasePrinterSetting       m_objBufferingPrinterSetting; // Setting(Buffering)
    /**
     * Stays null until the first incrementPrintData call, and the statistics methods treat null as
     * nothing recorded.
     */
    protected StatisticsPrintStruct  m_objPrintStruct;      


    /**
     * コンストラクタ
     */
    public CommonTransactionPrint() {
        m_vBufferedData            = new Vector(0);
        // Starts in mode 12, and setMode accepts only 11 and 12.
        m_iTransactionMode         = 12;

        m_objStartPrinterSetting       = null;
        m_objBufferingPrinterSetting   = null;
        m_objPrintStruct           = null;
    }


    /**
     * データをパイルする
     */
    public void appendData(byte[] bytBufferedData) {
        // データ
        if (null == bytBufferedData || 0 == bytBufferedData.length) {
            // Null and empty chunks are dropped, so the buffer size that setMode checks counts
            // only non-empty chunks.
            return;
        }
        m_vBufferedData.add(bytBufferedData);
    }


    /**
     * 印字データを取得する
     */
    public byte[] getData() {
        byte[] bytBufferedData = null;
        // An empty buffer returns a new zero-length array, never null.
        if (0 == m_vBufferedData.size()) {
            return new byte[0];
        }
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bao.reset();
        // Chunks are written in append order. For example, chunk A of 2 bytes then chunk B of 3
        // bytes gives a 5-byte array with A first.
        for (int i=0; i<m_vBufferedData.size(); i++) {
            bytBufferedData = (byte[])m_vBufferedData.elementAt(i);
            bao.write(bytBufferedData, 0, bytBufferedData.length);
        }

        return bao.toByteArray();
    }


    /**
     * バッファ内のデータを消去する
     */
    public void flushData() {
        // Clearing also resets the statistics counts, so any counts gathered since the last
        // getStatisticsPrintStruct call are dropped.
        m_vBufferedData.clear();

        // 統計情報リセット
        if (m_objPrintStruct != null) {
            m_objPrintStruct.resetCountData();
        }
    }


    /**
     * 状態の参照/設定
     */
    public void setPrintSetting(BasePrinterSetting printerSetting) {
        // The outgoing buffering setting's transmit image size is added to the incoming setting
        // before it is replaced, so the total carries forward. A null on either side skips the
        // carry.
        if (m_objBufferingPrinterSetting!=null && printerSetting!=null) {
            printerSetting.incrementTransmitImageSize(m_objBufferingPrinterSetting.getTransmitImageSize());
        }
        m_objBufferingPrinterSetting = printerSetting;
    }

    public BasePrinterSetting getPrintSetting() {
        return m_objBufferingPrinterSetting;
    }
    public void setStartSetting(BasePrinterSetting printerSetting) {
        m_objStartPrinterSetting= printerSetting;
    }
    public BasePrinterSetting getStartSetting() {
        return m_objStartPrinterSetting;
    }


    /**
     *  モード(11/12)
     */
    public void setMode(int iMode)
        throws IllegalParameterException, PrinterCommandException {

        // Switching to the other mode throws PrinterCommandException while chunks are buffered,
        // but setting the current mode again always succeeds. Any value other than 11 or 12 throws
        // IllegalParameterException.
        switch(iMode) {
            case 11:
            case 12:
                // Buffered Data has to be empty when it changes
                // to the other MODE
                if ((m_iTransactionMode != iMode) &&
                    (0 != m_vBufferedData.size())) {
                    throw new PrinterCommandException(-1, "CommonTransactionPrint:setMode");
                }
                // Change the mode
                m_iTransactionMode = iMode;
                break;

            default:
                throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "CommonTransactionPrint");
        }
    }

    public int getMode() {
        return m_iTransactionMode;
    }


    /**
     * 統計情報の複製を取得し、カウントをクリアする
     */
    public StatisticsPrintStruct getStatisticsPrintStruct() {
        StatisticsPrintStruct rtnStruct;

        if (m_objPrintStruct == null) {
            return null;
        }

        // The caller gets a clone, and then the stored counts are reset, so each call reports what
        // has gathered since the previous call.
        rtnStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();
        m_objPrintStruct.resetCountData();

        return rtnStruct;
    }


    /**
     * 統計情報を更新する
     */
    public void incrementPrintData(StatisticsPrintStruct aPrintData) {
        if (aPrintData == null) {
            return;
        }

        // The first call stores a clone of the argument. Later calls pass each of the argument's
        // six counts to the matching setter on the stored struct.
        if (m_objPrintStruct == null) {
            m_objPrintStruct = (StatisticsPrintStruct)aPrintData.clone();
        } else {
            m_objPrintStruct.setCharPrintedCount(aPrintData.getCharPrintedCount());
            m_objPrintStruct.setLinePrintedCount(aPrintData.getLinePrintedCount());
            m_objPrintStruct.setLineFeedCount(aPrintData.getLineFeedCount());
            m_objPrintStruct.setRecPaperCutCount(aPrintData.getRecPaperCutCount());
            m_objPrintStruct.setBarCodePrintedCount(aPrintData.getBarCodePrintedCount());
            m_objPrintStruct.setStampFireCount(aPrintData.getStampFireCount());
        }
    }

}
