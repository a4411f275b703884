/*
 * Checked exception that carries an integer error code from ScanDataDecoderConst alongside an
 * optional message.
 */
package com.valvanix.upos.scan.decode;

/**
 * <code>ScanDataDecoderException</code>
 */
public class ScanDataDecoderException extends Exception
{
	/** ScanDataDecoderException Error Code */
	protected int m_iErrorCode = 0;
	
	/**
	 * エラーコードによる特定例外を構築します。
	 */
	public ScanDataDecoderException(int iErrCode)
	{
		// The code-only form passes an empty message, so getMessage returns "" rather than null.
		this(iErrCode, "");
	}

	/**
	 * 例外メッセージを指定して特定例外を構築します。
	 */
	public ScanDataDecoderException(int iErrCode, String aMsg)
	{
		super(aMsg);
		m_iErrorCode = iErrCode;
	}

	/**
	 * エラーコードを参照します。
	 */
	public int getErrorCode() 
	{
		return m_iErrorCode;
	}
}
