package com.valvanix.upos.pntr.cmd;

/**
 * The exception class that are thrown in PrinterCommand class.<br><br>
 */
public class PrinterCommandException extends Exception {

	/**
	 * The error code.
	 */
	private int    m_iErrorCode         = 0;

	/**
	 * The error code extended.
	 */
	private int    m_iErrorCodeExtended = 0;

	/**
	 * Thrown original error.
	 */
	private Exception m_OrgException    = null;

	/**
	 * Constructor.<br><br>
	 * @param  iErrorCode The error code.
	 */
	public PrinterCommandException(int iErrorCode) {
		// Chains to the full constructor with extended code 0, an empty description and no
		// original exception, so getMessage() returns "" rather than null.
		this(iErrorCode, 0, "", null);
	}

	/**
	 * Constructor.<br><br>
	 * @param  iErrorCode    The error code.
	 * @param  ex The original exception.
	 */
	public PrinterCommandException(int iErrorCode, Exception ex) {
		this(iErrorCode, 0, "", ex);
	}

	/**
	 * Constructor.<br><br>
	 * @param  iErrorCode    The error code.
	 * @param  sDescription  The description.
	 */
	public PrinterCommandException(int iErrorCode, String sDescription) {
		this(iErrorCode, 0, sDescription, null);
	}

	/**
	 * Constructor.<br><br>
	 * @param  iErrorCode    The error code.
	 * @param  sDescription  The description.
	 * @param  ex The original exception.
	 */
	public PrinterCommandException(int iErrorCode, String sDescription, Exception ex) {
		this(iErrorCode, 0, sDescription, ex);
	}

	/**
	 * Constructor.<br><br>
	 * @param  iErrorCode    The error code.
	 * @param  iErrorCodeExtended The error code extended.
	 */
	public PrinterCommandException(int iErrorCode, int iErrorCodeExtended) {
		this(iErrorCode, iErrorCodeExtended, "", null);
	}

	/**
	 * Constructor.<br><br>
	 * @param  iErrorCode    The error code.
	 * @param  iErrorCodeExtended The error code extended.
	 * @param  ex The original exception.
	 */
	public PrinterCommandException(int iErrorCode, int iErrorCodeExtended, Exception ex) {
		this(iErrorCode, iErrorCodeExtended, "", ex);
	}

	/**
	 * Constructor.<br><br>
	 * @param  iErrorCode    The error code.
	 * @param  iErrorCodeExtended The error code extended.
	 * @param  sDescription  The description.
	 */
	public PrinterCommandException(int iErrorCode, int iErrorCodeExtended, String sDescription)
	{
		this(iErrorCode, iErrorCodeExtended, sDescription, null);
	}

	/**
	 * Constructor.<br><br>
	 * @param  iErrorCode    The error code.
	 * @param  iErrorCodeExtended The error code extended.
	 * @param  sDescription  The description.
	 * @param  ex            The original exception.
	 */
	public PrinterCommandException(int iErrorCode, int iErrorCodeExtended, String sDescription, Exception ex)
	{
		// The description becomes the exception message. The original exception is not passed as
		// the cause, so getCause() stays null and callers must use getOrgException() to reach it.
		super(sDescription);
		m_iErrorCode         = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;
		m_OrgException       = ex;
	}

	/**
	 * Returns the current error code property.<br><br>
	 * @return The value of current error code property.
	 */
	public int getErrorCode()
	{
		return(m_iErrorCode);
	}

	/**
	 * Returns the current extended error code property.<br><br>
	 * @return The value of current extended error code property.
	 */
	public int getErrorCodeExtended()
	{
		return(m_iErrorCodeExtended);
	}

	/**
	 * Returns the original of the exception that are thrown the current error code property.<br><br>
	 * @return The original of the exception.
	 */
	public Exception getOrgException()
	{
		// Null unless the exception was built with one of the constructors that takes an Exception
		// argument.
		return(m_OrgException);
	}

}
