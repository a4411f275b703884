/*
 * Worker thread that calls a BaseInitializationCallback with the latest reset count and then
 * suspends itself. A request made while an initialize call is running is not lost, because the
 * thread suspends only if the count it handled is still the newest.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.init;

import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;

import jpos.JposException;

public class InitializationThread extends CommonThread {
	private BaseInitializationCallback m_Init = null;
	private int m_iResetCounter = 0;
	private int m_iLastInitCounter = 0;
	private long m_lTempSleepTime = 25;

	public synchronized void setSleepTime(long aTime) {
		super.m_lSleepTimeout = 25;
		m_lTempSleepTime = aTime;
	}

	public synchronized void start(BaseInitializationCallback aInit) {
		m_Init = aInit;
		super.start();
		super.m_bSuspend = true;
		super.m_lSleepTimeout = m_lTempSleepTime;
	}

	public synchronized void resumeThread(int aCount) {
		super.m_bSuspend = false;
		m_iResetCounter = aCount;
		interrupt();
	}

	@Override
	protected void threadProcess() {
		if (m_Init != null && super.m_bSuspend == false) {
			int iCount = m_iResetCounter;
			// Only counts above the last successful one run, so resumeThread(0) on a fresh thread
			// does nothing.
			if (m_iLastInitCounter >= iCount) {
				return;
			}
			try {
				m_Init.initialize(iCount);
				m_iLastInitCounter = iCount;
				synchronized (this) {
					// Example: resumeThread(3) arrives while initialize(2) runs; 3 != 2 keeps the
					// thread active and the next pass runs initialize(3).
					if (m_iResetCounter == iCount) {
						super.m_bSuspend = true;
					}
				}
			} catch (JposException e) {}
		}
	}
}
