package com.valvanix.upos.firm;

import java.util.EventListener;

//--------------------------------------------------------------------------
// Class definitions
//--------------------------------------------------------------------------
/**
 * It is an interface which defines firmware response event
 * class 
 * <br>
 */
//--------------------------------------------------------------------------

public interface BaseFirmEventListener
	extends EventListener {
	
	/**
	 * It is a response routine of PROGRESS event notification send.
	 *  
	 * @param evt progress notification
	 */
	void firmProgressEventOccurred( FirmProgressEvent evt );

	/**
	 * It is a response routine of end of firmware processing event notification send.
	 *  
	 * @param evt end of firmware processing event notification
	 */
	void firmProcessEndEventOccurred( FirmProcessEndEvent evt);

	/**
	 * It is a response routine of Firmware processing of error event notification send.
	 *  
	 * @param evt Firmware processing of error event notification
	 */
	void firmProcessErrorEventOccurred( FirmProcessErrorEvent evt);
}
