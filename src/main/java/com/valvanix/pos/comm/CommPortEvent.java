/*
 * Event object carrying one integer type code alongside the source that raised it.
 */
package com.valvanix.pos.comm;

import java.util.EventObject;

public class CommPortEvent extends EventObject 
{
	private int
	m_iType = 0;

	public CommPortEvent(int iType, Object source)
	{
		super(source);
		
		m_iType = iType;
	}
	
	public int getType()
	{
		return m_iType;
	}
}
