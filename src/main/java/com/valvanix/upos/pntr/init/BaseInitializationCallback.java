/*
 * Callback the initialization thread runs with the current reset count.
 */
package com.valvanix.upos.pntr.init;

import jpos.JposException;

public interface BaseInitializationCallback {

	public void		initialize(int iResetCount) throws JposException;
}
