/*
 * Receiver of entry-modification notices. It takes a plain EventObject, so an implementation must
 * cast it to EntryModifiedEvent to read the property name.
 */
package com.valvanix.pos.SetupPOS.dynamic.events;

import java.util.EventListener;
import java.util.EventObject;

public interface EntryModifiedListener extends java.util.EventListener {
    public void entryModified(java.util.EventObject o); 
}
