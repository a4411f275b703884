package com.valvanix.upos.core.v1_11_0003.ej;

import java.io.PrintStream;
import java.io.PrintWriter;

// ===========================================================================
/**
 * \b EJException クラスはサービスオブジェクトの例外クラスです。
 *
 */
//===========================================================================
public class EJException extends Exception
{
	//=======================================================================
	// コンストラクタ
	//=======================================================================
	/**
	 * エラーメッセージを保持するコンストラクタ
	 *
	<pre>
	<b>説明</b>
		エラーメッセージを保持するコンストラクタ。

	<b>引数</b>
		<i>a_iErrorCode</i>	エラーコード。
		<i>a_strMessage</i>	エラーメッセージ。

	<b>例外</b>
		無し。
	</pre>
	 *	事前条件：
	 * 	無し。
	 *  事後条件：
	 * 	(1) getErrorCode()はエラーコードを持つ。
	 * 	(2) getMessage()は a_strMessage と同じ内容を持つ。
	 * 	(3) getThrowable()は null を持つ。
	 */
	public EJException(int a_iErrorCode, String a_strMessage)
	{
		super(a_strMessage);

		m_iErrorCode = a_iErrorCode;
	}

	//=======================================================================
	// コンストラクタ
	//=======================================================================
	/**
	 * エラーコードを保持するコンストラクタ
	 *
	<pre>
	<b>説明</b>
		エラーコードを保持するコンストラクタ。

	<b>引数</b>
		<i>a_iErrorCode</i>	エラーコード。

	<b>例外</b>
		無し。
	</pre>
	 *	事前条件：
	 * 	無し。
	 *  事後条件：
	 * 	(1) getErrorCode()はエラーコードを持つ。
	 * 	(2) getThrowable()は null を持つ。
	 */
	public EJException(int a_iErrorCode)
	{
		// With no message, getMessage() returns null, because the no-argument Exception
		// constructor leaves it unset.
		m_iErrorCode = a_iErrorCode;
	}

	//=======================================================================
	// メンバ関数
	//=======================================================================
	/**
	 * エラーコードを返す。
	 */
	public int getErrorCode()
	{
		return(m_iErrorCode);
	}

	//=======================================================================
	// メンバ関数
	//=======================================================================
	/**
	 *	例外オブジェクトを返す。
	 *
	 */
	public Throwable getThrowable()
	{
		// Nothing in this class assigns m_objThrowable. It stays null unless a subclass or code in
		// this package sets the protected field.
		return m_objThrowable;
	}

	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 * 標準エラー出力に例外スタックを出力する。
	 *
	 *	事前条件：
	 * 	無し。
	 *
	 *  事後条件：
	 * 	getThrowable() で getThrowable() != null の場合は、getThrowable() が標準エラー出力に\n
	 *  例外スタックを出力する。
	 */
	public void printStackTrace()
	{
		// The held Throwable is not registered as the cause, so the inherited trace has no "Caused
		// by" part. It is printed as a separate trace after this one.
		super.printStackTrace(System.err);

		if (m_objThrowable != null) {
			m_objThrowable.printStackTrace();
		}

	}

	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 * 指定された PrintStream に例外スタックを出力する。
	 *
	 *	事前条件：
	 * 	無し。
	 *
	 *  事後条件：
	 * 	(1) a_objPrintStream には例外スタックを出力する。
	 * 	(2) getThrowable() != null の場合は、getThrowable()が持っている例外スタックを
	 *  a_objPrintStream に出力する。
	 */
	public void printStackTrace(PrintStream a_objPrintStream)
	{
		super.printStackTrace(a_objPrintStream);

		if (m_objThrowable != null) {
			m_objThrowable.printStackTrace(a_objPrintStream);
		}
	}

	//=======================================================================
	// public メンバ関数
	//=======================================================================
	/**
	 * 指定された PrintWriter に例外スタックを出力する。
	 *
	 *	事前条件：
	 * 	無し。
	 *
	 *  事後条件：
	 * 	(1) a_objPrintWriter には例外スタックを出力する。
	 * 	(2) getThrowable() != null の場合は、getThrowable()が持っている例外スタックを
	 *  a_objPrintWriter に出力する。
	 */
	public void printStackTrace(PrintWriter a_objPrintWriter)
	{
		super.printStackTrace(a_objPrintWriter);

		if (m_objThrowable != null) {
			m_objThrowable.printStackTrace(a_objPrintWriter);
		}
	}

	//=======================================================================
	// メンバ変数
	//=======================================================================
	protected Throwable m_objThrowable = null;
	/**
	 * Both constructors overwrite this field, so the default of 0, which equals
	 * ERROR_FILE_NAME_ILLEGAL, is never seen.
	 */
	private int         m_iErrorCode   = 0;
}
