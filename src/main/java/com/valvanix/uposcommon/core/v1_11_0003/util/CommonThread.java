/*
 * Runs a worker loop for subclasses: run calls threadProcess repeatedly, with a short sleep
 * between calls, until a stop flag is set. While a suspend flag is set, the loop instead parks on
 * the object's monitor. The control methods set the volatile flags and then interrupt the thread
 * to break its sleep or wait, since nothing calls notify. stopThread waits for the thread to
 * finish and forces it after a timeout.
 */
package com.valvanix.uposcommon.core.v1_11_0003.util;

/**
 * thread対応クラス
 */
public abstract class CommonThread extends Thread
{

    /**
     * Starts true, so run exits at once unless start has cleared it.
     */
    protected volatile boolean m_bStop = true;                  // 停止フラグ
    protected volatile boolean m_bSuspend = false;              // サスペンドフラグ
    /**
     * Set by the run loop itself, so it reports actual parking rather than a mere request.
     */
    protected volatile boolean m_bSuspendedThread = false;      // サスペンド中フラグ
    protected long m_lStopTimeout = E_DEFAULT_TIMEOUT;          // 停止まで待つタイムアウト
    protected long m_lSleepTimeout = E_DEFAULT_SLEEP;           // スレッド中のSleep時間
    private static final long E_DEFAULT_TIMEOUT     = 10000;    // 停止まで待つタイムアウト
    private static final long E_DEFAULT_SLEEP       = 25;       // スレッド中のSleep時間


    /**
     * スレッドを開始する．
     */
    public synchronized void start()
    {
        // The flags are cleared before super.start so the new thread's first check sees them; a
        // repeated start throws IllegalThreadStateException, which is swallowed after the flags
        // were reset.
        m_bStop = false;
        m_bSuspend = false;

        try
        {
            super.start();
        }
        catch( Exception e )
        {
            // エラーは握りつぶす
        }
    }

    /**
     * スレッドを終了する．
     */
    public void stopThread()
    {
        m_bStop = true;
        // The interrupt breaks a pending sleep or wait so the loop checks m_bStop promptly.
        interrupt();

        long lcount = System.currentTimeMillis();
        while( isAlive() )
        {
            try
            {
                sleep( 25 );
            }
            catch( InterruptedException e )
            {
            }

            long lCurrentTime = System.currentTimeMillis();
            // After more than m_lStopTimeout ms (10000 by default) of polling every 25 ms,
            // Thread.stop is called.
            if( lCurrentTime - lcount > m_lStopTimeout )
            {
                stop();
                break;
            }
        }
    }

    /**
     * スレッドをサスペンドする．
     */
    public synchronized void suspendThread()
    {
        m_bSuspend = true;
        interrupt();
    }

    /**
     * スレッドを再開する．
     */
    public synchronized void resumeThread()
    {
        m_bSuspend = false;
        // Waking relies on the interrupt: the parked wait throws InterruptedException and the loop
        // checks the flag again.
        interrupt();
    }

    public boolean isSuspend()
    {
        return m_bSuspendedThread;
    }

    /**
     * スレッド実行を行う．
     */
    public void run()
    {
        while( !m_bStop )
        {
            if( m_bSuspend )
            {
                synchronized( this )
                {
                    try
                    {
                        m_bSuspendedThread = true;
                        wait();
                    }
                    catch( InterruptedException e )
                    {
                    }
                }
            }
            else
            {
                m_bSuspendedThread = false;
                threadProcess();

                try
                {
                    sleep( m_lSleepTimeout );
                }
                catch( InterruptedException e )
                {
                }
            }
        }
    }

    /**
     * スレッド実行を行う．
     */
    protected abstract void threadProcess();
}
