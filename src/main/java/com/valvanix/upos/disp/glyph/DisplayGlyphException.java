package com.valvanix.upos.disp.glyph;

/**
 * グリフィックに関する例外
 */
public class DisplayGlyphException extends Exception {
	/**
	 * The error code is kept apart from the message; the one-argument constructor leaves the
	 * message empty.
	 */
	protected int m_iErrorCode = 0;

	/**
	 * @param	iCode	エラー番号
	 */
	public DisplayGlyphException(int iCode) {
		this(iCode, "");
	}

	/**
	 * @param	iCode	エラー番号
	 * @param	strMsg	エラーメッセージ
	 */
	public DisplayGlyphException(int iCode, String strMsg) {
		super(strMsg);

		this.m_iErrorCode = iCode;
	}

	/**
	 * @return	プロパティの ErrorCode
	 */
	public int getErrorCode() {
		return m_iErrorCode;
	}
}
