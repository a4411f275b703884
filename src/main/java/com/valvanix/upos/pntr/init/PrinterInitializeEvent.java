/*
 * Holds the reset count passed to PrinterInitializeListener when initialization completes.
 */
package com.valvanix.upos.pntr.init;

public class PrinterInitializeEvent {

	private int m_iResetCount = 0;

	public void setResetCount(int iCount) {
		m_iResetCount = iCount;
	}

	public int getResetCount() {
		return m_iResetCount;
	}
}
