package com.valvanix.upos.check.image;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * The <code>ImageException</code> is exception for image checker.
 *
 */
public class ImageException extends Exception
{

/*
//##////////////////////////////////////////////////////////////////////////////
//##// Description : Fields
//##////////////////////////////////////////////////////////////////////////////
*/

	/**
	 * The error code.
	 */
	protected int m_iErrorCode = 0;

	/**
	 * The original error object.
	 */
	protected Throwable m_objThrowable = null;

/*
//##////////////////////////////////////////////////////////////////////////////
//##// Description : Public Methods
//##////////////////////////////////////////////////////////////////////////////
*/

	/**
	 * Set the error code.
	 *
	 * @param p_iErrorCode ImageException code
	 */
	public ImageException(final int p_iErrorCode)
	{
		// Passes an empty message rather than null. The same applies to the Throwable-only
		// constructor.
		this(p_iErrorCode, "", (Throwable)null);
	}

	/**
	 * Set the error code and message string.
	 *
	 * @param p_iErrorCode ImageException code
	 * @param p_sMessage   Message String
	 */
	public ImageException(final int p_iErrorCode, final String p_sMessage)
	{
		this(p_iErrorCode, p_sMessage, (Throwable)null);
	}

	/**
	 * Set the error code and the original error.
	 *
	 * @param p_iErrorCode    ImageException code
	 * @param p_objThrowable  original error
	 */
	public ImageException(final int p_iErrorCode, final Throwable p_objThrowable)
	{
		this(p_iErrorCode, "", p_objThrowable);
	}

	/**
	 * Set the error code, message string and the original error.
	 *
	 * @param p_iErrorCode ImageException code
	 * @param p_sMessage   Message String
	 * @param p_objThrowable  original error
	 */
	public ImageException(final int p_iErrorCode, final String p_sMessage, final Throwable p_objThrowable)
	{
		// Constructor of super class.
		super(p_sMessage);

		// Set fields.
		m_iErrorCode = p_iErrorCode;
		// The original error is kept only in this field and never handed to the superclass, so
		// getCause() does not report it. Use getThrowable().
		m_objThrowable = p_objThrowable;

	}

	/**
	 * Get the error code.
	 *
	 * @return ImageException code
	 */
	public int getErrorCode()
	{
		return this.m_iErrorCode;
	}

	/**
	 * Get the original error.
	 *
	 * @return original error
	 */
	public Throwable getThrowable()
	{
		return this.m_objThrowable;
	}


	/**
	 * Print the stack trace, followed by that of the original error.
	 */
	public void printStackTrace()
	{
		// Because the original error is not the Throwable cause, the standard trace omits it. Its
		// trace is printed after this one.
		super.printStackTrace(System.err);
		if (m_objThrowable != null)
			m_objThrowable.printStackTrace();
	}

	/**
	 * Print the stack trace, followed by that of the original error.
	 */
	public void printStackTrace(PrintStream s)
	{
		// Same as above, written to the given stream.
		super.printStackTrace(s);
		if (m_objThrowable != null)
			m_objThrowable.printStackTrace(s);
	}

	/**
	 * Print the stack trace, followed by that of the original error.
	 */
	public void printStackTrace(PrintWriter s)
	{
		// Same as above, written to the given writer.
		super.printStackTrace(s);
		if (m_objThrowable != null)
			m_objThrowable.printStackTrace(s);
	}

}
