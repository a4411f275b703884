/*
 * Event carrying a power status code; the field starts at 0x03, but the constructor always
 * overwrites it.
 */
package com.valvanix.pos.comm;

import java.util.EventObject;

public class CommPowerEvent extends EventObject 
{
	private int 
	m_iPower = 0x03;

	public CommPowerEvent(int iStatus, Object source)
	{
		super(source);
		
		m_iPower = iStatus;
	}
	
	public int getPower()
	{
		return m_iPower;
	}
}
