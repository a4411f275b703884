package com.valvanix.upos.disp.io;

import com.valvanix.upos.disp.CommonDisplayService;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;

import jpos.JposException;

/**
 * Runs threadIntialize_Display once each time resumeThread is called, then suspends again.
 */
public class DisplayIntializationThread extends CommonThread
{

    public DisplayIntializationThread()
    {
        m_Init = null;
        m_lTempSleepTime = 25L;
    }

    /**
     * Starts suspended. The sleep timeout becomes the value last given to setSleepTime, 25 if
     * none.
     */
    public void start(CommonDisplayService Init)
    {
        synchronized (this)
        {
            m_Init = Init;
            super.start();
            m_bSuspend = true;
            m_lSleepTimeout = m_lTempSleepTime;
        }
    }

    /**
     * Clears the suspend flag, and interrupt() ends any sleep or wait the thread is in.
     */
    public void resumeThread()
    {
        synchronized (this)
        {
            m_bSuspend = false;
            interrupt();
        }
    }

    /**
     * Sets the current timeout to 25 and keeps lTime for the next start.
     */
    public void setSleepTime(long lTime)
    {
        synchronized (this)
        {
            m_lSleepTimeout = 25L;
            m_lTempSleepTime = lTime;
        }
    }

    protected void threadProcess()
    {
        // Under the monitor, so the first pass waits until start(Init) has set the suspend flag.
        synchronized (this)
        {
            if (m_Init == null || m_bSuspend)
            {
                return;
            }
            m_bSuspend = true;
        }
        // Suspends only on success. After a JposException the flag is cleared again, so the next pass
        // calls it again.
        try
        {
            m_Init.threadIntialize_Display();
        }
        catch (JposException e)
        {
            synchronized (this)
            {
                m_bSuspend = false;
            }
        }
    }

    private CommonDisplayService m_Init;
    private long m_lTempSleepTime;
}
