/*
 * Carries an integer error code, such as the PORT_ERROR values, beside a message; given only a
 * code, the message is empty.
 */
package com.valvanix.pos.comm;

public class CommControlException extends Exception 
{
	private int m_iErrorCode = 0;
		
	public CommControlException(int iErrorCode)
	{
		this(iErrorCode, "");
	}
	
	public CommControlException(int iErrorCode, String strMessage)
	{
		super(strMessage);
		m_iErrorCode = iErrorCode;
	}
	
	public int getErrorCode()
	{
		return m_iErrorCode;
	}
}
