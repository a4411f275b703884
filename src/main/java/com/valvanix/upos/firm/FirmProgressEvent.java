package com.valvanix.upos.firm;

import java.util.EventObject;

//--------------------------------------------------------------------------
// Class definitions
//--------------------------------------------------------------------------
/**
 * During firmware update, there is the progress event.
 * <br>
 */
//--------------------------------------------------------------------------

public class FirmProgressEvent
	extends EventObject {
	
	protected int m_iProgress = 0;
	
	/**
	 * The progress value is stored unchecked. BaseNotifyFirmCondition documents 0 to 1000, and
	 * EventObject rejects a null src.
	 */
	public FirmProgressEvent( int progress, Object src ) {
		super( src );
		m_iProgress = progress;
	}
	
	/**
	 * It acquires the progress status.
	 * 
	 * @return progress status
	 */
	public int getProgress() {
		return m_iProgress;
	}
}
