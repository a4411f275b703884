/*
 * Records, for one logical device name, whether printer access is to be exclusive. The name is
 * fixed at construction, and the flag starts false until setExclusive changes it.
 */
package com.valvanix.upos;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * プリンターの排他ステータス情報構造体クラスです。<br>
 *  本クラスはPrinterで使用する排他ステータス情報を保持します。<br>
 */
public class ExclusiveStatusStruct extends CommonStruct
{
	/** 論理デバイス名 */
	private String m_strLogicalName = "";
	/** 排他にするためtrueとなります。	*/
	private boolean m_bExclusive = false;

	/**
	 * The name is stored as given, and null is not rejected.
	 */
	public ExclusiveStatusStruct(String strLogicalName)
	{
		m_strLogicalName = strLogicalName;
	}

	/**
	 * 構造体で持っているデバイスの論理デバイス名を取得します。
	 * @return 論理デバイス名
	 */
	public String getLogicalName()
	{
		return m_strLogicalName;
	}

	/**
	 * 排他指定を取得します。
	 * @return 排他にするためtrueとなります。
	 */
	public boolean getExclusive()
	{
		return m_bExclusive;
	}

	/**
	 * 排他指定をセットします。
	 * @param blnVal 排他にするならtrueとなります。
	 */
	public void setExclusive(boolean blnVal)
	{
		m_bExclusive = blnVal;
	}
}
