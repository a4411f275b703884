/*
 * Callback through which the port control hands drawer and power status events to its owner.
 */
package com.valvanix.upos.core.v1_11_0003.drw;

import jpos.events.StatusUpdateEvent;

public interface CashDrawerEventCallback
{
    public abstract void fireCashDrawerStatusUpdate(StatusUpdateEvent event);
}
