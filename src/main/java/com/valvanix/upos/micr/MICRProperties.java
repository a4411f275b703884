package com.valvanix.upos.micr;

import com.valvanix.upos.CommonProperties;

/**
 * MICRプロパティクラス
 * 
 */
public class MICRProperties extends CommonProperties {

	/**
	 * 用紙検証デバイス識別子
	 */
	private boolean m_bCapValidationDevice = false;

	/** MICRデータ */
	protected MICRDataStruct m_objMICRData = null;

	/** デフォルト値 */
	protected String m_strDefaultValue = "";

	/**
	 * プロパティのリセット
	 * 
	 * @see com.valvanix.upos.CommonProperties#reset()
	 */
	public void reset() {
		super.reset();
		setDataEventEnabled(false);
		// Clears the validation capability together with the MICR data.
		m_bCapValidationDevice = false;
		resetMICRDataField();
	}

	/**
	 * MICRDataStruct の リセット
	 */
	public void resetMICRDataField() {
		// With no data, string getters return m_strDefaultValue and int getters return 99.
		m_objMICRData = null;
	}

	/**
	 * MICRDataStruct の設定
	 * 
	 * @param mds
	 *            MICRDataStruct
	 */
	public void setMICRData(MICRDataStruct mds) {
		// Stores mds.clone() rather than mds itself. A null argument leaves any existing data in
		// place; use resetMICRDataField to clear.
		if (mds != null)
			m_objMICRData = (MICRDataStruct) mds.clone();
	}

	/* ============================================ */
	/* Capability Property */
	/* ============================================ */
	/**
	 * Capability Property of Validation Device
	 * 
	 * @return 用紙検証デバイス識別子の取得
	 * 
	 */
	public boolean getCapValidationDevice() {
		return m_bCapValidationDevice;
	}

	/**
	 * Capability Property of Validation Device
	 * 
	 * @param bProperty
	 *            用紙検証デバイス識別子
	 */
	public void setCapValidationDevice(boolean bProperty) {
		m_bCapValidationDevice = bProperty;
	}

	/* ============================================ */
	/* Control Property */
	/* ============================================ */
	/**
	 * 口座番号の設定
	 * 
	 * @param strProperty
	 *            口座番号
	 */
	public void setAccountNumber(String strProperty) {
		// With no data set, the value is dropped, not kept for later. This holds for every setter
		// below.
		if (m_objMICRData != null)
			m_objMICRData.setAccountNumber(strProperty);
	}

	/**
	 * 金額の設定
	 * 
	 * @param strProperty
	 *            金額
	 */
	public void setAmount(String strProperty) {
		if (m_objMICRData != null)
			m_objMICRData.setAmount(strProperty);
	}

	/**
	 * 銀行番号の設定
	 * 
	 * @param strProperty
	 *            銀行番号
	 */
	public void setBankNumber(String strProperty) {
		if (m_objMICRData != null)
			m_objMICRData.setBankNumber(strProperty);
	}

	/**
	 * 小切手種類の設定
	 * 
	 * @param iProperty
	 *            小切手種類
	 */
	public void setCheckType(int iProperty) {
		if (m_objMICRData != null)
			m_objMICRData.setCheckType(iProperty);
	}

	/**
	 * 国コードの設定
	 * 
	 * @param iProperty
	 *            国コード
	 */
	public void setCountryCode(int iProperty) {
		if (m_objMICRData != null)
			m_objMICRData.setCountryCode(iProperty);
	}

	/**
	 * EPCの設定
	 * 
	 * @param strProperty
	 *            EPC
	 */
	public void setEPC(String strProperty) {
		if (m_objMICRData != null)
			m_objMICRData.setEPC(strProperty);
	}

	/**
	 * 生データの設定
	 * 
	 * @param strProperty
	 *            生データ
	 */
	public void setRawData(String strProperty) {
		if (m_objMICRData != null)
			m_objMICRData.setRawData(strProperty);
	}

	/**
	 * シリアル番号の設定
	 * 
	 * @param strProperty
	 *            シリアル番号
	 */
	public void setSerialNumber(String strProperty) {
		if (m_objMICRData != null)
			m_objMICRData.setSerialNumber(strProperty);
	}

	/**
	 * 支店番号の設定
	 * 
	 * @param strProperty
	 *            支店番号
	 */
	public void setTransitNumber(String strProperty) {
		if (m_objMICRData != null)
			m_objMICRData.setTransitNumber(strProperty);
	}

	/* ============================================ */
	/* Status Property */
	/* ============================================ */
	/**
	 * 口座番号の取得
	 * 
	 * @return 口座番号
	 */
	public String getAccountNumber() {
		// With no data, returns m_strDefaultValue instead of null. The same applies to the other
		// string getters.
		if (m_objMICRData == null)
			return m_strDefaultValue;
		return m_objMICRData.getAccountNumber();
	}

	/**
	 * 金額の取得
	 * 
	 * @return 金額
	 */
	public String getAmount() {
		if (m_objMICRData == null)
			return m_strDefaultValue;
		return m_objMICRData.getAmount();
	}

	/**
	 * 銀行番号の取得
	 * 
	 * @return 銀行番号
	 */
	public String getBankNumber() {
		if (m_objMICRData == null)
			return m_strDefaultValue;
		return m_objMICRData.getBankNumber();
	}

	/**
	 * 小切手種類の取得
	 * 
	 * @return 小切手種類
	 */
	public int getCheckType() {
		// Returns 99 when no data is set, the same as MICRDataStruct's default.
		if (m_objMICRData == null)
			return 99;
		return m_objMICRData.getCheckType();
	}

	/**
	 * 国コードの取得
	 * 
	 * @return 国コード
	 */
	public int getCountryCode() {
		// Returns 99 when no data is set, the same as MICRDataStruct's default.
		if (m_objMICRData == null)
			return 99;
		return m_objMICRData.getCountryCode();
	}

	/**
	 * EPCの取得
	 * 
	 * @return EPC
	 */
	public String getEPC() {
		if (m_objMICRData == null)
			return m_strDefaultValue;
		return m_objMICRData.getEPC();
	}

	/**
	 * 生データの取得
	 * 
	 * @return 生データ
	 */
	public String getRawData() {
		if (m_objMICRData == null)
			return m_strDefaultValue;
		return m_objMICRData.getRawData();
	}

	/**
	 * シリアル番号の取得
	 * 
	 * @return シリアル番号
	 */
	public String getSerialNumber() {
		if (m_objMICRData == null)
			return m_strDefaultValue;
		return m_objMICRData.getSerialNumber();
	}

	/**
	 * 支店番号の取得
	 * 
	 * @return 支店番号
	 */
	public String getTransitNumber() {
		if (m_objMICRData == null)
			return m_strDefaultValue;
		return m_objMICRData.getTransitNumber();
	}
}
