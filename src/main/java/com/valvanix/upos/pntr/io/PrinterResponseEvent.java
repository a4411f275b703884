/*
 * Carries one parsed printer response: a response type plus a payload held as an int, a byte, a
 * byte array or a String. The constructor used fixes an object-type tag saying which payload is
 * set. The getter for any other payload returns its default (0, an empty array or an empty
 * string). Only the three-argument constructors set the reset counter or the input error.
 */
package com.valvanix.upos.pntr.io;

public class PrinterResponseEvent
{
	/** レスポンスタイプ */
	private int m_iResponseType = 0;
	/** レスポンスのオブジェクトタイプ */
	private int m_iResponseObjectType = 0;
	/** int 型レスポンス */
	private int m_iResponse = 0;
	/** byte 型レスポンス */
	private byte m_byResponse = 0;
	/** byte[] 型レスポンス */
	private byte m_abyResponse[] = {};
	/** String 型レスポンス */
	private String m_strResponse = "";
	/** リセット回数 */
	private int m_iResetCounter = 0;
	/** 入力エラー */
	private int m_iInputError = 0;

	public PrinterResponseEvent(int iType, int iResponse)
	{
		// The object-type tags are 0x40000000 for int, 0x01000000 for byte, 0x02000000 for byte
		// array and 0x80000000 for String; a caller reads getResponseObjectType to choose the
		// matching getter.
		m_iResponseObjectType = 0x40000000;
		m_iResponseType = iType;
		m_iResponse = iResponse;
	}

	public PrinterResponseEvent(int iType, int iResponse, int iReset)
	{
		m_iResponseObjectType = 0x40000000;
		m_iResponseType = iType;
		m_iResponse = iResponse;
		m_iResetCounter = iReset;
	}

	public PrinterResponseEvent(int iType, byte byResponse)
	{
		m_iResponseObjectType = 0x01000000;
		m_iResponseType = iType;
		m_byResponse = byResponse;
	}

	public PrinterResponseEvent(int iType, byte abyResponse[])
	{
		m_iResponseObjectType = 0x02000000;
		m_iResponseType = iType;
		// Stores the caller's array itself, so later changes to it show through
		// getResponseByteArray.
		m_abyResponse = abyResponse;
	}

    public PrinterResponseEvent(int iType, String strResponse)
    {
        // As an int, 0x80000000 is negative, so a tag tested with a signed comparison behaves
        // differently from the other tags.
        m_iResponseObjectType = 0x80000000;
        m_iResponseType = iType;
        m_strResponse = strResponse;
    }

	public PrinterResponseEvent(int iType, byte abyResponse[], int iInputError)
	{
		m_iResponseObjectType = 0x02000000;
		m_iResponseType = iType;
		m_abyResponse = abyResponse;
		m_iInputError = iInputError;
	}

	/**
	 * レスポンスのタイプを返します。
	 */
	public int getResponseType()
	{
		return m_iResponseType;
	}

	/**
	 * レスポンスのオブジェクトタイプを返します。
	 */
	public int getResponseObjectType()
	{
		return m_iResponseObjectType;
	}

	/**
	 * int 型で設定されているレスポンスを返します。
	 */
	public int getResponseInt()
	{
		return m_iResponse;
	}

	/**
	 * byte 型で設定されているレスポンスを返します。
	 */
	public byte getResponseByte()
	{
		return m_byResponse;
	}

	/**
	 * byte[] 型で設定されているレスポンスを返します。
	 */
	public byte[] getResponseByteArray()
	{
		return m_abyResponse;
	}

    /**
     * String 型で設定されているレスポンスを返します。
     */
    public String getResponseString()
    {
        return m_strResponse;
    }

	/**
	 * リセット回数を返します。
	 */
	public int getResetCounter()
	{
		return m_iResetCounter;
	}

	/**
	 * 入力エラーを取得します。
	 */
	public int getInputError()
	{
		return m_iInputError;
	}
}
