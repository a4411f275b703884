package com.valvanix.upos.core.v1_11_0003.pntr.init;

/**
 * Initialization complete event
 */
public class PrinterInitializeEvent {
	/** Number of initialization processes */
	private int m_iResetCount = 0;

	/**
	 * Holds the reset count whose initialization finished.
	 */
	public void setResetCount(int aCount) {
		m_iResetCount = aCount;
	}

	public int getResetCount() {
		return m_iResetCount;
	}
}
