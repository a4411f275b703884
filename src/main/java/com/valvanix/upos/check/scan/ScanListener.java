/*
 * Callback contract with one method for a finished scan and one for a failed scan.
 */
package com.valvanix.upos.check.scan;

import java.util.EventListener;

public interface ScanListener  extends EventListener {
	
	public void scanComplete(ScanCompleteEvent objEvent);

	public void scanError(ScanErrorEvent objEvent);

}
