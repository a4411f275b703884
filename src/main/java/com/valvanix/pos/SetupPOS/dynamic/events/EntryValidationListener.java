/*
 * Receiver of validation results. It takes a plain EventObject, so reaching a validation type or
 * message requires a cast.
 */
package com.valvanix.pos.SetupPOS.dynamic.events;

import java.util.EventListener;
import java.util.EventObject;

public interface EntryValidationListener extends java.util.EventListener {
    public void entryValidation(java.util.EventObject o);
}
