package com.valvanix.upos.firm;

//--------------------------------------------------------------------------
// Interface definitions
//--------------------------------------------------------------------------
/**
 * It is a class that notifies it when to change the base status when firmware updates.
 * <br>
 */
//--------------------------------------------------------------------------

public interface BaseNotifyFirmCondition {
	
	/**
	 * It will be notified when there is a change in progress
	 *  during firmware renewal.
	 * 
	 * @param progress status of the current progress(integer value
	 *  between 0 – 1000)
	 */
	public void notifyProgress( int progress );

	/**
	 * The result is notified when firmware update ends.
	 *  
	 * @param result result from firmware update
	 */
	public void notifyProcessEnd( int result );
}
