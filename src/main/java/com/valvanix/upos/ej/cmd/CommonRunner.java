/*
 * Base for queued commands. Subclasses implement run, and in async mode they set
 * m_RunnerImplementor to the thread that does the work. Suspend, stop, resume and isAlive are then
 * passed to that thread. isSuspend does not check the mode and reports false once the thread has
 * ended.
 */
package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;

//各々の処理を行うRunnerクラスのベースクラス
public abstract class CommonRunner 
{
	/**
	 * Set by subclasses, for example in BinaryFileWriteRunner.initializeInstance; it must be
	 * non-null before any control method is used.
	 */
	protected CommonThread m_RunnerImplementor;
	/**
	 * False unless a subclass sets it; BinaryFileWriteRunner sets it true in its constructor.
	 */
	protected boolean m_bAsync;


	public abstract void run() throws EJException;


	/**
	 * 実装スレッドが生存している場合に一時停止します。<br/>
	 * Asyncモードでない場合は例外を投げます。
	 */
	public void suspendThread() throws EJException
	{
		if(m_bAsync)
		{
			if(m_RunnerImplementor.isAlive())
				m_RunnerImplementor.suspendThread();
		}
		else
		{
			throw new EJException(EJConst.ERROR_INTERNAL, "Cannot call this method when not in Async mode");
		}
	}


	/**
	 * 実装スレッドが生存している場合に停止します。<br/>
	 * Asyncモードでない場合は例外を投げます。
	 */
	public void stopThread() throws EJException
	{
		if(m_bAsync)
		{
			if(m_RunnerImplementor.isAlive())
				m_RunnerImplementor.stopThread();
		}
		else
		{
			throw new EJException(EJConst.ERROR_INTERNAL, "Cannot call this method when not in Async mode");
		}
	}


	/**
	 * In async mode reports whether the implementor thread is running, which AsyncThread uses to
	 * avoid starting a second runner.
	 */
	public boolean isAlive() throws EJException
	{
		if(m_bAsync)
			return m_RunnerImplementor.isAlive();

		throw new EJException(EJConst.ERROR_INTERNAL, "Cannot call this method when not in Async mode");
	}


	public void resumeThread() throws EJException
	{
		if(m_bAsync)
		{
			if(m_RunnerImplementor.isAlive())
				m_RunnerImplementor.resumeThread();
		}
		else
		{
			throw new EJException(EJConst.ERROR_INTERNAL, "Cannot call this method when not in Async mode");
		}
	}


	//実装スレッドが生存している場合のみSuspend状態を返す
	public boolean isSuspend()
	{
	    if(m_RunnerImplementor.isAlive())
	        return m_RunnerImplementor.isSuspend();
	    else
	        return false;
	}
}
