package com.valvanix.upos.core.v1_11_0003.firm;

import java.util.EventObject;

/**
 * Notice of the end process.
 */
public class FirmProcessEndEvent extends EventObject
{
	protected int  m_iResult = 0;

	/**
	 *The constructor of FirmProcessEndEvent class.
	 * @param iResult The result value of finish.
	 * @param eventSource The event source object.
	 */
	public FirmProcessEndEvent(int iResult, Object eventSource )
	{
		// EventObject rejects a null source with IllegalArgumentException, so eventSource must not
		// be null.
		super(eventSource);
		m_iResult = iResult;
	}

	/**
	 * The result value of finish
	 * @return int
	 */
	public int getResult()
	{
		return m_iResult;
	}
}
