/*
 * Event holding type, flow, ID and size codes plus a sender object kept separately from the
 * EventObject source; all are set once in the constructor and afterwards only read.
 */
package com.valvanix.pos.comm;

import java.util.EventObject;

public class CommSendEvent extends EventObject 
{
	private int 
	m_iType = 0;
	private int 
	m_iFlow = 0;
	private int 
	m_iID = 0;
	private int 
	m_iSize = 0;
	private Object
	m_objSender = null;
	
	public CommSendEvent(int iType, int iFlow, int iID, int iSize, Object sender, Object source)
	{
		super(source);
		
		m_iType = iType;
		m_iFlow = iFlow;
		m_iID = iID;
		m_iSize = iSize;
		m_objSender = sender;
	}
	
	public int getType()
	{
		return m_iType;
	}
	
	public int getFlow()
	{
		return m_iFlow;
	}
	
	public int getID()
	{
		return m_iID;
	}
	
	public int getSize()
	{
		return m_iSize;
	}
	
	public Object getSender()
	{
		return m_objSender;
	}
}
