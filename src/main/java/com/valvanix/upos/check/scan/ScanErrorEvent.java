/*
 * Reports a scan error to listeners as an EventObject carrying an error code and an error response
 * value. The code is fixed at construction; the response can be replaced afterwards.
 */
package com.valvanix.upos.check.scan;

import java.util.EventObject;

/**
 * スキャン中起きたエラーを通知するイベント
 */
public class ScanErrorEvent extends EventObject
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
	// Private Field
	//-------------------------------------------------------------------------
	private int	m_iErrorCode = 0;
	private int	m_iErrorResponse = 0;

	//-------------------------------------------------------------------------
	// Public Method
	//-------------------------------------------------------------------------
	public ScanErrorEvent(Object objSender, int iErrorCode, int iErrorResponse)
	{
		// EventObject rejects a null sender with IllegalArgumentException.
		super(objSender);
		m_iErrorCode = iErrorCode;
		m_iErrorResponse = iErrorResponse;
	}

	public int getErrorCode()
	{
		return m_iErrorCode;
	}

	public int getErrorResponse()
	{
		return m_iErrorResponse;
	}

	public void setErrorResponse(int iErrorResponse)
	{
		// This is the only mutable field, so anyone holding the event can overwrite the response
		// value given at construction.
		m_iErrorResponse = iErrorResponse;
	}
}
