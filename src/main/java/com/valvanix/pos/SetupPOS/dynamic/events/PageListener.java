/*
 * Receiver notified through pagesUpdated with a PageEvent that carries the page index and the load
 * or unload type.
 */
package com.valvanix.pos.SetupPOS.dynamic.events;

import java.util.EventListener;

public interface PageListener extends java.util.EventListener {
    public void pagesUpdated(PageEvent o);
}
