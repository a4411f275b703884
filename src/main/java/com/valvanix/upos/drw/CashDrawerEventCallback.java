/*
 * Carries drawer status update events from the port control to its owner.
 */
package com.valvanix.upos.drw;

import jpos.events.StatusUpdateEvent;



public interface CashDrawerEventCallback
{

	void fireCashDrawerStatusUpdate(StatusUpdateEvent objStatusUpdateEvent);

}
