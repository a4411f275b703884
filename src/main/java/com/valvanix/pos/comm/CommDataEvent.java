/*
 * Event holding its own copy of the first iLength bytes of the given data, so later changes to the
 * caller's buffer do not reach listeners.
 */
package com.valvanix.pos.comm;

import java.util.EventObject;

public class CommDataEvent extends EventObject 
{
	private byte 
	m_abyData[] = null;
	private int	
	m_iLength = 0;

	public CommDataEvent(byte abyData[], int iLength, Object source)
	{
		super(source);
		
		m_iLength = iLength;
		m_abyData = new byte[iLength];
		System.arraycopy(abyData, 0, m_abyData, 0, iLength);
	}
	
	public byte[] getData()
	{
		return m_abyData;
	}
	
	public int getLength()
	{
		return m_iLength;
	}

}
