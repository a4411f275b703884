/*
 * Abstract base of the argument passed to ioControl and portIoControl, holding a request type, a
 * timeout and a command ID as mutable fields that start at zero.
 */
package com.valvanix.pos.comm;

public abstract class CommonIOStruct 
{
	protected int
	m_iRequestType = 0;	// request type
	protected int
	m_iTimeout = 0;		// timeout time
	protected int		
	m_iCommandID = 0;	// command ID
	
	public void setRequestType(int iRequestType)
	{
		m_iRequestType = iRequestType;
	}
	
	public int getRequestType()
	{
		return m_iRequestType;
	}
	
	public void setTimeout(int iTimeout)
	{
		m_iTimeout = iTimeout;
	}
	
	public int getTimeout()
	{
		return m_iTimeout;
	}
	
	public void setCommandID(int iCommandID)
	{
		m_iCommandID = iCommandID;
	}
	
	public int getCommandID()
	{
		return m_iCommandID;
	}
}
