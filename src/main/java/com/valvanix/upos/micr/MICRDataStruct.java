package com.valvanix.upos.micr;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * MICR データを保持する構造体クラス
 * 
 */
public class MICRDataStruct extends CommonStruct {

	/** 口座番号 */
	private String m_strAccountNumber = "";

	/** 金額 */
	private String m_strAmount = "";

	/** 銀行番号 */
	private String m_strBankNumber = "";

	/** EPC */
	private String m_strEPC = "";

	/** 生データ */
	private String m_strRawData = "";

	/** 小切手のタイプ */
	private int m_iCheckType = 99;

	/** 国コード */
	private int m_iCountryCode = 99;

	/** シリアル番号 */
	private String m_strSerialNumber = "";

	/** 支店番号 */
	private String m_strTransitNumber = "";

	/**
	 * 口座番号の取得
	 * 
	 * @return 口座番号
	 */
	public String getAccountNumber() {
		// String fields start as empty strings. Int fields start at 99.
		return m_strAccountNumber;
	}

	/**
	 * 口座番号の設定
	 * 
	 * @param strAccountNumber
	 *            口座番号
	 */
	public void setAccountNumber(String strAccountNumber) {
		// Stores the value as given, with no check. After setting null, the getter returns null.
		m_strAccountNumber = strAccountNumber;
	}

	/**
	 * 金額の取得
	 * 
	 * @return 金額
	 */
	public String getAmount() {
		return m_strAmount;
	}

	/**
	 * 金額の設定
	 * 
	 * @param strAmount
	 *            金額
	 */
	public void setAmount(String strAmount) {
		m_strAmount = strAmount;
	}

	/**
	 * 銀行番号の取得
	 * 
	 * @return 銀行番号
	 */
	public String getBankNumber() {
		return m_strBankNumber;
	}

	/**
	 * 銀行番号の設定
	 * 
	 * @param strBankNumber
	 *            銀行番号
	 */
	public void setBankNumber(String strBankNumber) {
		m_strBankNumber = strBankNumber;
	}

	/**
	 * 小切手種類の取得
	 * 
	 * @return 小切手種類
	 */
	public int getCheckType() {
		// Returns 99 until setCheckType is called.
		return m_iCheckType;
	}

	/**
	 * 小切手種類の設定
	 * 
	 * @param iCheckType
	 *            小切手種類
	 */
	public void setCheckType(int iCheckType) {
		// Any int is accepted, with no range check.
		m_iCheckType = iCheckType;
	}

	/**
	 * 国コードの取得
	 * 
	 * @return 国コード
	 */
	public int getCountryCode() {
		// Returns 99 until setCountryCode is called.
		return m_iCountryCode;
	}

	/**
	 * 国コードの設定
	 * 
	 * @param iCountryCode
	 *            国コード
	 */
	public void setCountryCode(int iCountryCode) {
		m_iCountryCode = iCountryCode;
	}

	/**
	 * EPCの取得
	 * 
	 * @return EPC
	 */
	public String getEPC() {
		return m_strEPC;
	}

	/**
	 * EPCの設定
	 * 
	 * @param strEPC
	 *            EPC
	 */
	public void setEPC(String strEPC) {
		m_strEPC = strEPC;
	}

	/**
	 * 生データの取得
	 * 
	 * @return 生データ
	 */
	public String getRawData() {
		return m_strRawData;
	}

	/**
	 * 生データの設定
	 * 
	 * @param strRawData
	 *            生データ
	 */
	public void setRawData(String strRawData) {
		// Stored unchanged. It is not split into the other fields here.
		m_strRawData = strRawData;
	}

	/**
	 * シリアル番号の取得
	 * 
	 * @return シリアル番号
	 */
	public String getSerialNumber() {
		return m_strSerialNumber;
	}

	/**
	 * シリアル番号の設定
	 * 
	 * @param strSerialNumber
	 *            シリアル番号
	 */
	public void setSerialNumber(String strSerialNumber) {
		m_strSerialNumber = strSerialNumber;
	}

	/**
	 * 支店番号の取得
	 * 
	 * @return 支店番号
	 */
	public String getTransitNumber() {
		return m_strTransitNumber;
	}

	/**
	 * 支店番号の設定
	 * 
	 * @param strTransitNumber
	 *            支店番号
	 */
	public void setTransitNumber(String strTransitNumber) {
		m_strTransitNumber = strTransitNumber;
	}
}
