package com.valvanix.upos.core.v1_11_0003.firm;

import java.util.EventObject;

/**
 * Notice of the error process.  
 */
public class FirmProcessErrorEvent extends EventObject
{
	/**
	 * Both codes default to 0 and are set only by the constructor. There are no setters.
	 */
	protected int  m_iErrorCode = 0;           /*!< The error code. */
	protected int  m_iErrorCodeExtended = 0;   /*!< The extended error code. */

	/**
	 *The constructor of FirmProcessErrorEvent class.
	 * @param iErrorCode The error code
	 * @param iErrorCodeExtended The extended error code.
	 * @param eventSource The event source object.
	 */
	public FirmProcessErrorEvent(int iErrorCode, int iErrorCodeExtended, Object eventSource )
	{
		// EventObject rejects a null source with IllegalArgumentException, so eventSource must not
		// be null.
		super(eventSource);
		m_iErrorCode = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;		

	}

	/**
	 * The Error code
	 * @return int
	 */
	public int getErrorCode()
	{
		return m_iErrorCode;
	}

	/**
	 * The Extended error code
	 * @return int
	 */
	public int getErrorCodeExtended()
	{
		return m_iErrorCodeExtended;
	}
}
