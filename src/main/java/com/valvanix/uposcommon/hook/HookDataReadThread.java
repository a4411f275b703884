package com.valvanix.uposcommon.hook;

import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;

/**
 * Loops calling the hook driver's readData until stopped, and parks while suspended.
 */
public class HookDataReadThread extends CommonThread
{
	private BaseNativeAccess	m_objHookDriver	=	null;

	/**
	 * set stop timeout
	 *
	 * @param lStopTimeout stop timeout
	 */
	public synchronized void setStopTimeout(long lStopTimeout)
	{
		m_lStopTimeout = lStopTimeout;
	}

	/**
	 * set hook driver to access native method
	 *
	 * @param objNativeAccess hook driver
	 */
	public synchronized void setNativeAccess(BaseNativeAccess objNativeAccess)
	{
		m_objHookDriver	=	objNativeAccess;
	}

	/**
	 * thread run 
	 */
	public void run()
	{
		while(!m_bStop)
		{
			if(m_bSuspend)
			{
				synchronized(this)
				{
						try
						{
							m_bSuspendedThread = true;
							// Resumes only on notify or interrupt. An interrupt is ignored and the
							// loop checks the flags again.
							wait();
						}
						catch(InterruptedException e)
						{
						}
				}
			}
			else
			{
				m_bSuspendedThread = false;
				// setNativeAccess must be called first. With no driver this throws
				// NullPointerException and ends the thread.
				threadProcess();
			}
		}
	}

	/**
	 * thread process currently is  access native method wait data
	 */
	protected void threadProcess()
	{
		//	access native method wait data
		//	thread process.
		m_objHookDriver.readData();
	}
}
