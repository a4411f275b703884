package com.valvanix.upos.core.v1_11_0003.firm;

import java.util.EventObject;

/**
 * Notice of the progress process.  
 */
public class FirmProgressEvent extends EventObject
{
	protected int  m_iProgress = 0;           /*!< The progress. */

	/**
	 *The constructor of FirmProgressEvent class.
	 * @param iProgress The progress value.
	 * @param eventSource The event source object.
	 */
	public FirmProgressEvent(int iProgress, Object eventSource )
	{
		// EventObject rejects a null source with IllegalArgumentException, so eventSource must not
		// be null.
		super(eventSource);
		m_iProgress = iProgress;
	}

	/**
	 * The progress value
	 * @return int
	 */
	public int getProgress()
	{
		return m_iProgress;
	}
}
