package com.valvanix.upos.firm;

import java.util.EventObject;

//--------------------------------------------------------------------------
// Class definitions
//--------------------------------------------------------------------------
/**
 * It will have an event in the end of firmware update.
 * 
 *
 */
//--------------------------------------------------------------------------
public class FirmProcessEndEvent
	extends EventObject {
	
	protected int m_iResult = 0;
	
	/**
	 * src must be non-null, since EventObject rejects a null source with IllegalArgumentException.
	 */
	public FirmProcessEndEvent( int result, Object src ) {
		super( src );
		m_iResult = result;
	}
	
	/**
	 * It acquires the firmware result.
	 * @return firmware result
	 */
	public int getResult() {
		return m_iResult;
	}
}
