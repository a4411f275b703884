/*
 * Runs a BaseInitializationCallback on a worker thread once for each requested reset. resumeThread
 * raises the target reset count and interrupts the thread to wake it. threadProcess calls
 * initialize with that count, then suspends again unless a newer reset arrived in the meantime.
 */
package com.valvanix.upos.pntr.init;

import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;

import jpos.JposException;

public class InitializationThread extends CommonThread {

    private BaseInitializationCallback	m_Init				= null;

    private int							m_iResetCounter		= 0;

    private int							m_iLastInitCounter	= 0;

    private long						m_lTempSleepTime	= 25L;

    synchronized public void setSleepTime(long lTimeout) {
	m_lSleepTimeout = 25L;
	m_lTempSleepTime = lTimeout;
    }

    synchronized public void start(BaseInitializationCallback pInit) {
	super.start();
	m_bSuspend = true;
	m_Init = pInit;
	m_lSleepTimeout = m_lTempSleepTime;
    }

    synchronized public void resumeThread(int iResetCount) {
	m_bSuspend = false;
	m_iResetCounter = iResetCount;
	this.interrupt();
    }

    protected void threadProcess() {
	if (m_Init == null || m_bSuspend) {
	    return;
	}

	if (m_iLastInitCounter >= m_iResetCounter) {
	    return;
	}

	try {
	    int iCount = m_iResetCounter;
	    m_Init.initialize(iCount);
	    m_iLastInitCounter = iCount;
	    // Example: resumeThread(4) during initialize(3) leaves the counter at 4, so the thread
	    // stays awake and runs initialize(4) next.
	    synchronized (this) {
		if (m_iResetCounter == iCount) {
		    m_bSuspend = true;
		}
	    }
	} catch (JposException je) {
	}
    }
}
