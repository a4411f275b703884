/*
 * Scan failure exception pairing an int error code with an optional wrapped Throwable. Every
 * constructor funnels into the three-argument one. The wrapped throwable is kept in its own field
 * rather than as the standard cause. The printStackTrace overrides print this exception's trace,
 * then the wrapped one's, to the same destination.
 */
package com.valvanix.upos.check.scan;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * スキャン処理中の例外をラップするクラス
 */
public class ScanException extends Exception
{
	//-------------------------------------------------------------------------
	// Public Constant Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Private Constant Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Public Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Protected Field
	//-------------------------------------------------------------------------
	protected int       m_iErrorCode = 0;
	protected Throwable m_objThrowable = null;

	//-------------------------------------------------------------------------
	// Public Method
	//-------------------------------------------------------------------------
	public ScanException(int iErrorCode)
	{
		// A missing message becomes an empty string, not null, so getMessage never returns null
		// from these shorter constructors.
		this(iErrorCode, "", null);
	}

	public ScanException(int iErrorCode, String strMessage)
	{
		this(iErrorCode, strMessage, null);
	}

	public ScanException(int iErrorCode, Throwable objThrowable)
	{
		this(iErrorCode, "", objThrowable);

	}

	public ScanException(int iErrorCode, String strMessage, Throwable objThrowable)
	{
		// The throwable is not passed to Exception as its cause, so getCause returns null. Use
		// getThrowable to reach it; the printStackTrace overrides print it separately.
		super(strMessage);
		m_iErrorCode = iErrorCode;
		m_objThrowable = objThrowable;
	}

	public int getErrorCode()
	{
		return m_iErrorCode;
	}

	public Throwable getThrowable()
	{
		return m_objThrowable;
	}

	public void printStackTrace()
	{
		super.printStackTrace(System.err);

		if (m_objThrowable != null)
		{
			// The no-argument form writes both traces to System.err: this one explicitly, and the
			// wrapped one through its own default stream.
			m_objThrowable.printStackTrace();

		}
	}

	public void printStackTrace(PrintStream objStream)
	{
		super.printStackTrace(objStream);

		if (m_objThrowable != null)
		{
			m_objThrowable.printStackTrace(objStream);
		}
	}

	public void printStackTrace(PrintWriter objWriter)
	{
		super.printStackTrace(objWriter);

		if (m_objThrowable != null)
		{
			m_objThrowable.printStackTrace(objWriter);
		}
	}

	//-------------------------------------------------------------------------
	// Protected Method
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Private Method
	//-------------------------------------------------------------------------
	// none
}
