package com.valvanix.upos.ej;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * This exception is generated when some problems occur within this EJ service.
 * This contains an error code and its description. If any other exceptions occur due
 * to EJ exception, the original exception is contained in throwable object and can be extracted by getThrowable method.
 */
public class EJException extends Exception
{

	/**
	 * Nothing in this class assigns the cause, so getThrowable returns null unless a subclass or a
	 * same-package class sets this field.
	 */
	protected Throwable m_objThrowable = null;
	private int m_iErrorCode = 0;

	public EJException( int errCode, String message )
	{
		super( message );
		m_iErrorCode = errCode;
	}

	/**
	 * The message stays null with this constructor; only the code identifies the error.
	 */
	public EJException( int errCode )
	{
		m_iErrorCode = errCode;
	}

	/**
	 * Get the error code.
	 * 
	 * @return error code of this exception
	 */
	public int getErrorCode()
	{
		return m_iErrorCode;
	}

	/**
	 * Get the original throwable exception.
	 * 
	 * @return original exception caught in this exception
	 */
	public Throwable getThrowable()
	{
		return m_objThrowable;
	}

	/**
	 * Print this stack trace to the standard error stream.
	 */
	public void printStackTrace()
	{
		// The cause's trace is printed after this one and to the same destination in all three
		// overloads.
		super.printStackTrace();

		if ( m_objThrowable != null )
		{
			m_objThrowable.printStackTrace();
		}
	} // printStackTrace()

	/**
	 * Print this stack trace to a PrintStream.
	 * 
	 * @param s
	 *            PrintStream to use for output
	 */
	public void printStackTrace( PrintStream s )
	{
		super.printStackTrace( s );

		if ( m_objThrowable != null )
		{
			m_objThrowable.printStackTrace( s );
		}
	} // printStackTrace()

	/**
	 * Print this stack trace to a PrintWriter.
	 * 
	 * @param s
	 *            PrintWriter to use for output
	 */
	public void printStackTrace( PrintWriter s )
	{
		super.printStackTrace( s );

		if ( m_objThrowable != null )
		{
			m_objThrowable.printStackTrace( s );
		}
	} // printStackTrace()

} // end of class EJException
