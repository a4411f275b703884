package com.valvanix.upos.firm;

import java.util.EventObject;

//--------------------------------------------------------------------------
// Class definitions
//--------------------------------------------------------------------------
/**
 * It has an event when there is the error in firmware update.
 * 
 *
 */
//--------------------------------------------------------------------------
public class FirmProcessErrorEvent
	extends EventObject {
	
	protected int m_iErrorCode = 0;
	protected int m_iErrorCodeExtended = 0;
	
	/**
	 * src must be non-null, since EventObject throws IllegalArgumentException for null. Both codes
	 * are stored as given, with no mapping.
	 */
	public FirmProcessErrorEvent(
		int error, int extended, Object src ) {
		super( src );
		m_iErrorCode = error;
		m_iErrorCodeExtended = extended;
	}

	/**
	 * It acquires the error code.
	 * @return error code
	 */
	public int getErrorCode() {
		return m_iErrorCode;
	}

	/**
	 * It acquires the extended error code.
	 * @return extended error code
	 */
	public int getErrorCodeExtended() {
		return m_iErrorCodeExtended;
	}
}
