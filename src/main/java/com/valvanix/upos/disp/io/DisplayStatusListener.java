/*
 * Callback interface through which DisplayStatusEvent objects are delivered to listeners.
 */
package com.valvanix.upos.disp.io;

import java.util.EventListener;

public interface DisplayStatusListener extends EventListener
{

    public abstract void displayStatusOccurred(DisplayStatusEvent displaystatusevent);
}
