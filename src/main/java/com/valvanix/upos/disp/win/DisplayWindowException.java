package com.valvanix.upos.disp.win;

/**
 * DisplayWindowライブラリ例外クラス
 */
public class DisplayWindowException extends Exception {
	/** エラーコード */
	private int m_iErrorCode = 0;
	/** ラップ例外 */
	private Throwable m_objThrowable = null;

	/**
	 * コンストラクタ
	 * @param iErrCode
	 *			エラーコード
	 */
	public DisplayWindowException(int iErrCode) {
		// No wrapped exception and an empty message, so getMessage returns "" rather than null.
		this(iErrCode, null, "");
	}

	/**
	 * コンストラクタ
	 * @param iErrCode
	 *			エラーコード
	 * @param objThrowable
	 *			ラップ例外
	 */
	public DisplayWindowException(int iErrCode, Throwable objThrowable) {
		this(iErrCode, objThrowable, "");
	}

	/**
	 * コンストラクタ
	 * @param iErrCode
	 *			エラーコード
	 * @param objMsg
	 *			メッセージ
	 */
	public DisplayWindowException(int iErrCode, String objMsg) {
		this(iErrCode, null, objMsg);
	}

	/**
	 * コンストラクタ
	 * @param iErrCode
	 *			エラーコード
	 * @param objThrowable
	 *			ラップ例外
	 * @param objMsg
	 *			メッセージ
	 */
	public DisplayWindowException(int iErrCode, Throwable objThrowable, String objMsg) {
		// The wrapped throwable is not passed up as the cause; it is reachable only through
		// getThrowable.
		super(objMsg);

		m_iErrorCode = iErrCode;
		m_objThrowable = objThrowable;
		if (m_objThrowable != null) {
			// The stack trace is replaced with the wrapped one, so a printed trace shows where the
			// wrapped exception was thrown, not this constructor.
			super.setStackTrace(m_objThrowable.getStackTrace());
		}
	}

	/**
	 * エラーコードを返却する。
	 * @return エラーコード
	 */
	public int getErrorCode() {
		return m_iErrorCode;
	}

	/**
	 * ラップ例外を返却する。
	 * @return ラップ例外
	 */
	public Throwable getThrowable() {
		return m_objThrowable;
	}

}
