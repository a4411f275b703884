package com.valvanix.pos.comm;

/**
 * ネットワーク送受信データの構造体です。<BR>
 * <BR>
 * 機種依存プログラマが直接使用する必要は有りません。<BR>
 */
public class NetIOStruct
	extends CommonIOStruct
{
	/** 送信データを示します。 */
	protected byte[] m_abyOutput = null;
	/** 受信データを示します。 */
	protected byte[] m_abyInput = null;


	/**
	 * 送信データを取得します。<BR>
	 *
	 * @return パケットデータ
	 */
	public byte[] getOutputData()
	{
		return m_abyOutput;
	}


	/**
	 * 送信データを設定します。<BR>
	 *
	 * @param Data パケットデータ
	 */
	public void setOutputData(byte[] Data)
	{
		// The array is kept by reference, not copied, so later changes the caller makes to it show
		// up in getOutputData.
		m_abyOutput = Data;
	}


	/**
	 * 受信データを取得します。<BR>
	 *
	 * @return パケットデータ
	 */
	public byte[] getInputData()
	{
		return m_abyInput;
	}


	/**
	 * 受信データを設定します。<BR>
	 *
	 * @param Data パケットデータ
	 */
	public void setInputData(byte[] Data)
	{
		m_abyInput = Data;
	}
}
