package com.valvanix.upos.core.v1_11_0003.firm;

/**
 * This interface is the notifier of firmware. <br>
 */
public interface BaseNotifyFirmCondition
{
	/**
	 * Notify the progress of rewrite firmware.
	 */
	public void notifyProgress(int iProgress);
	
	/**
	 * Notify the process end of rewrite firmware.
	 */
	public void notifyProcessEnd(int iResult);

}
