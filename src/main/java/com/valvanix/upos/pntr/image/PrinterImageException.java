/*
 * Carries a primary error code, an extended code and a wrapped exception alongside the message.
 * Each shorter constructor defaults the extended code to 0, the description to "" and the wrapped
 * exception to null, then forwards to the four-argument form.
 */
package com.valvanix.upos.pntr.image;

public class PrinterImageException extends Exception
{

	private int			m_iErrorCode = 0;
	private int			m_iErrorCodeExtended = 0;
	private Exception	m_OrgException = null;

	public PrinterImageException(int iErrorCode)
	{
		this(iErrorCode, 0, "", null);
	}

	public PrinterImageException(int iErrorCode, Exception OrgException)
	{
		this(iErrorCode, 0, "", OrgException);
	}

	public PrinterImageException(int iErrorCode, String sErrorDescription)
	{
		this(iErrorCode, 0, sErrorDescription, null);
	}

	public PrinterImageException(int iErrorCode, String sErrorDescription, Exception OrgException)
	{
		this(iErrorCode, 0, sErrorDescription, OrgException);
	}

	public PrinterImageException(int iErrorCode, int iErrorCodeExtended)
	{
		this(iErrorCode, iErrorCodeExtended, "", null);
	}

	public PrinterImageException(int iErrorCode, int iErrorCodeExtended, Exception OrgException)
	{
		this(iErrorCode, iErrorCodeExtended, "", OrgException);
	}

	public PrinterImageException(int iErrorCode, int iErrorCodeExtended, String sErrorDescription)
	{
		this(iErrorCode, iErrorCodeExtended, sErrorDescription, null);
	}

	/**
	 * The description becomes the exception message. The wrapped exception is not passed on as the
	 * cause, so callers reach it through getOrgException.
	 */
	public PrinterImageException(int iErrorCode, int iErrorCodeExtended, String sErrorDescription, Exception OrgException)
	{
		super(sErrorDescription);

		m_iErrorCode = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;
		m_OrgException = OrgException;
	}

	public int getErrorCode()
	{
		return m_iErrorCode;
	}

	public int getErrorCodeExtended()
	{
		return m_iErrorCodeExtended;
	}

	public Exception getOrgException()
	{
		return m_OrgException;
	}
}
