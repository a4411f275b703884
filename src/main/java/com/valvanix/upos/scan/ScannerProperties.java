/*
 * Holds scanner-specific device state on top of the shared properties in CommonProperties: a
 * decode-mode flag and the last scan's raw bytes, label bytes and type code. Each getter and
 * setter is synchronized on the instance, so one such call never interleaves with another. reset
 * returns every field here to its starting value and also turns data events off.
 */
package com.valvanix.upos.scan;

import com.valvanix.upos.CommonProperties;

/**
 * バーコードリーダのプロパティを保持します。
 */
public class ScannerProperties extends CommonProperties
{
    //--------------------------------------------------------------
    // メンバ変数
    //--------------------------------------------------------------
    
    /**
     * バーコードリーダがデコードモードであることを示します。
     */
    private boolean     m_bDecodeData             = false;
    
    /**
     * <p>バーコードリーダによりスキャンされたスキャンデータを示します。
     */
    private byte[]      m_abyScanData             = new byte[0];
    
    /**
     * <p>バーコードリーダによりスキャンされたスキャンデータラベルを示します。
     */
    private byte[]      m_abyScanDataLabel          = new byte[0];
    
    /**
     * <p>バーコードリーダによりスキャンされたスキャンデータ種別を示します。
     */
    private int         m_iScanDataType           = 0;
    
        
    //--------------------------------------------------------------
    // メンバメソッド
    //--------------------------------------------------------------
    /**
     * プロパティをデフォルト値にリセットします。
     */
    public void reset()
    {
    	// The inherited state is reset first, so the scanner defaults below, including disabled
    	// data events, are the last values written.
    	super.reset();

    	m_bDecodeData   = false;
    	
    	setDataEventEnabled(false);
    	
    	// Zero-length arrays rather than null, so a caller reading scan data after a reset can
    	// take its length without a null check.
    	m_abyScanData = new byte[0];
    	m_abyScanDataLabel = new byte[0];
    	m_iScanDataType  = 0;
    }


    /**
     * バーコードリーダがデコードモードかどうかを返します。
     */
	public synchronized boolean getDecodeData()
	{
		return m_bDecodeData;
	}

	/**
	 * バーコードリーダがデコードモードかどうかを提示します。
	 */
	public synchronized void setDecodeData(boolean bDecodeData)
	{
		this.m_bDecodeData = bDecodeData;
	}

    
    /**
     * <p>バーコードリーダによりスキャンされたスキャンデータを返します。
     */
    public synchronized byte[] getScanData()
	{
		// Returns the same array reference last passed to setScanData, not a copy; a null passed
		// to the setter comes back as null.
		return m_abyScanData;
	}

    /**
     * <p>バーコードリーダによりスキャンされたスキャンデータを提示します。
     */
	public synchronized void setScanData(byte[] abyScanData)
	{
		this.m_abyScanData = abyScanData;
	}
    
    /**
     * <p>バーコードリーダによりスキャンされたラベルデータを返します。
     */
    public synchronized byte[] getScanDataLabel()
    {
        return m_abyScanDataLabel;
    }

    /**
     * <p>バーコードリーダによりスキャンされたラベルデータを提示します。
     */
    public synchronized void setScanDataLabel(byte[] abyScanDataLabel)
    {
        this.m_abyScanDataLabel = abyScanDataLabel;
    }    

    /**
     * <p>バーコードリーダによりスキャンされたスキャンデータ種別を返します。
     */
    public synchronized int getScanDataType()
	{
		return m_iScanDataType;
	}

	/**
	 * <p>バーコードリーダによりスキャンされたスキャンデータ種別を提示します。
	 */
	public synchronized void setScanDataType(int iScanDataType)
	{
		this.m_iScanDataType = iScanDataType;
	}
}
