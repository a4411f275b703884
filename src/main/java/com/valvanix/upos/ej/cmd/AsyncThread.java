/*
 * Drives the command queue. Each threadProcess pass peeks the head runner of the CommandQueue and
 * calls its run on this thread, after suspending this thread. It skips that when a runner is still
 * alive, when output is held back, or when the runner's class is on the suspend list. The head
 * stays queued while it runs; finalizeCurrentProcess polls it off and resumes this thread so the
 * next runner can start. The other public methods wrap their changes to the runner or the queue in
 * suspendThread and resumeThread calls.
 */
package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.events.StatusUpdateEvent;

public class AsyncThread extends CommonThread
{
	protected CommandQueue m_CommandQueue;
	protected CommonRunner m_CurrentRunner;
	/**
	 * Classes set by suspendSpecific; a runner whose exact class is listed is paused instead of
	 * run. Cleared by continueCurrentJob, finalizeCurrentProcess, and retryCurrentJob for runners
	 * that are not output runners.
	 */
	protected Object[] m_aobjRunnerType;
	protected AccessToEJService m_AccessToEJService;
	/**
	 * Set by outputSuspend; while true, a head OutputRunner is left waiting but other runners
	 * still run.
	 */
	protected boolean m_bOutputSuspend = false;
	
	public AsyncThread(CommandQueue commandQueue, AccessToEJService accessToEJService)
	{
		m_CommandQueue = commandQueue;
		m_AccessToEJService = accessToEJService;
	}


	protected synchronized void threadProcess()
	{
		// Any EJException from the runner calls, such as isAlive on a runner that is not
		// asynchronous, ends the pass silently.
		try
		{
			//Runner側が動作している状態では新たなRunnerを実行しない
			if(m_CurrentRunner != null)
			{
				if(m_CurrentRunner.isAlive())
					return;
			}

			// Re-read on every pass, so after a retry or a clear the same or the next head runner
			// is picked up; an empty queue gives null and the pass does nothing.
			m_CurrentRunner = m_CommandQueue.peek();
			ElectronicJournal ejes = (ElectronicJournal)m_AccessToEJService.getEJEventSource();
			//指定されたRunnerの場合、実行しない(OutputSuspendがtrueで現在の実行対象が出力の場合)
			if(m_bOutputSuspend && (m_CurrentRunner instanceof OutputRunner))
			{
				return;
			}

			//指定された種類のRunnerの場合は停止してSuspendedを通知する
			if(checkWhenToSuspend())
			{
				pauseCurrentJob();
				m_AccessToEJService.fireJposEvent(new StatusUpdateEvent(ejes,ElectronicJournalConst.EJ_SUE_SUSPENDED), this);
				return;
			}

			if(m_CurrentRunner != null)
			{
				if(!m_CurrentRunner.isAlive())
				{
					if(m_CurrentRunner != null)
						m_CurrentRunner.getClass().toString();

					//このスレッドを停止してからRunnerを実行する
					this.suspendThread();
					// Runs on this thread. An asynchronous runner such as BinaryFileWriteRunner
					// only starts its implementor thread here, and isAlive then keeps later passes
					// from starting another runner.
					m_CurrentRunner.run();
				}
			}
		}
		catch(EJException e)
		{
		}

	} //End threadProcess()


	/**
	 * An output runner is stopped but stays queued and current, so the next pass peeks it again
	 * and, once it is no longer alive, runs it again. Any other runner is stopped, undone if it is
	 * an input runner, and forgotten together with the suspend list.
	 */
	public void retryCurrentJob() throws EJException
	{
		this.suspendThread();
		if(m_CurrentRunner != null)
		{
			//出力コマンドの場合、印字を停止する
			if(m_CurrentRunner instanceof OutputRunner)
			{
				m_CurrentRunner.suspendThread();
				m_CurrentRunner.stopThread();
			}
			//出力以外の場合は停止して現在のRunnerを破棄する
			else
			{
				m_CurrentRunner.suspendThread();
				m_CurrentRunner.stopThread();
				if(m_CurrentRunner instanceof InputRunner)
				{
					((InputRunner)m_CurrentRunner).undo();
				}
				m_CurrentRunner = null;
				m_aobjRunnerType = null;
			}
		}
		this.resumeThread();
	}


	public void clearAll() throws EJException
	{
		this.suspendThread();
		// Undoes an input runner in progress before the queue stops and removes every runner.
		if(m_CurrentRunner instanceof InputRunner)
		{
			((InputRunner)m_CurrentRunner).undo();
		}
		m_CommandQueue.clearAll();
		m_CurrentRunner = null;
		this.resumeThread();
	}


	/**
	 * Returns how many InputRunner entries the queue removed. The current runner is undone if it
	 * is an input runner, and forgotten either way.
	 */
	public int clearAllInputs() throws EJException
	{
		int iRet = 0;
		this.suspendThread();
		if(m_CurrentRunner instanceof InputRunner)
		{
			((InputRunner)m_CurrentRunner).undo();
		}
		iRet = m_CommandQueue.clearAllInputs();
		m_CurrentRunner = null;
		this.resumeThread();

		return iRet;
	} //End clearAllInputs()


	/**
	 * With no current runner, only suspends and resumes and returns 0. Example: if the current
	 * runner is a BinaryFileWriteRunner, every queued OutputRunner is removed, that one included.
	 * For any other current runner, queued BinaryFileWriteRunner entries survive.
	 */
	public int clearAllOutputs() throws EJException
	{
		int iRet = 0;
		this.suspendThread();
		//実行されている印字コマンドを停止/破棄し、キューのクリアも行う
		if(m_CurrentRunner != null)
		{
			if(m_CurrentRunner instanceof OutputRunner)
				((OutputRunner)m_CurrentRunner).stopThread();
			//バイナリ印刷の場合全出力Runnerを破棄する
			if(m_CurrentRunner instanceof BinaryFileWriteRunner)
			{
				iRet = m_CommandQueue.clearAllOutputs();
			}
			//それ以外の場合はBinaryFileWriteRunnerを除く出力Runnerを破棄する
			else
			{
				iRet = m_CommandQueue.clearAllOutputsSpecial();
				m_CommandQueue.clearAllOutputsSpecial();
			}

			if(m_CurrentRunner instanceof OutputRunner)
				m_CurrentRunner = null;
		}
		this.resumeThread();

		return iRet;
	} //End clearAllOutputs()


	/**
	 * The list is stored first so later passes honour it too. If the current runner already
	 * matches, it is paused now and the SUSPENDED status event is fired.
	 */
	public void suspendSpecific(Object[] aobjRunnerClasses) throws EJException
	{
		m_aobjRunnerType = aobjRunnerClasses;
		if(checkWhenToSuspend())
		{
			pauseCurrentJob();
			ElectronicJournal ejes = (ElectronicJournal)m_AccessToEJService.getEJEventSource();
			m_AccessToEJService.fireJposEvent(new StatusUpdateEvent(ejes,ElectronicJournalConst.EJ_SUE_SUSPENDED), this);
		}
	} //End suspendSpecific()


	/**
	 * Uses Class.equals, so only the exact class matches, not a subclass. Example: the list
	 * {BinaryFileWriteRunner.class} with a current BinaryFileWriteRunner gives true; a null or
	 * empty list, or no current runner, gives false.
	 */
	protected boolean checkWhenToSuspend()
	{
		boolean bRet = false;

		do {
			if(m_aobjRunnerType == null || m_aobjRunnerType.length == 0 || m_CurrentRunner == null)
			{
				break;
			}

			for(int i = 0;i < m_aobjRunnerType.length;i++)
			{
				//コマンド中に指定されたRunnerの場合は停止する
				//Suspend時に比較で使うRunnerはこの条件でBreakし、後の処理での比較は行わない
				if(m_CurrentRunner.getClass().equals(m_aobjRunnerType[i]))
				{
					bRet = true;
					break;
				}
			}
		} while(false);

		return bRet;
	}


	public void pauseCurrentJob() throws EJException
	{
		//このスレッドと現在のRunnerを一時停止する
		this.suspendThread();

		if(m_CurrentRunner != null)
		{
			m_CurrentRunner.suspendThread();
		}
	}


	/**
	 * Returns at once while the current runner is alive and not suspended. Otherwise it resumes a
	 * runner that is alive and suspended, drops the suspend list so the next pass won't pause it
	 * again, and resumes this thread.
	 */
	public void continueCurrentJob() throws EJException
	{
		//実行中のRunnerが停止していない場合は処理なし
		if( (m_CurrentRunner != null && 
			( (!m_CurrentRunner.isSuspend() && m_CurrentRunner.isAlive()) ) ) )
		{
			return;
		}

		this.suspendThread();

		//Runnerがまだ不存在の場合は継続するRunnerがないのでそのまま

		//Runnerが存在し停止中の場合は再開する
		if(m_CurrentRunner != null)
		{
			if(m_CurrentRunner.isAlive() && m_CurrentRunner.isSuspend())
			{
				m_CurrentRunner.resumeThread();				
			}
		}
		m_aobjRunnerType = null;

		this.resumeThread();
	}

	public CommonRunner getCurrentRunner()
	{
		return m_CurrentRunner;
	}


	/**
	 * Suspends this thread unless the inherited suspended flag is already set. It then forgets the
	 * runner and the suspend list, polls the finished command off the queue, and resumes so the
	 * next pass takes the following runner.
	 */
	public void finalizeCurrentProcess()
	{
		if(!m_bSuspendedThread)
			this.suspendThread();
		m_aobjRunnerType = null;
		m_CurrentRunner = null;
		//今のコマンドをキューからまるごと削除
		m_CommandQueue.poll();
		this.resumeThread();
	}
	

	/**
	 * True only when this thread's suspended flag is set and the current runner, if any, reports
	 * suspended; a runner whose implementor has ended reports false.
	 */
	public boolean isSuspend()
	{
		boolean bCurrentMethod = true;
		if(m_CurrentRunner != null)
		    bCurrentMethod = m_CurrentRunner.isSuspend();
		return (m_bSuspendedThread && bCurrentMethod);
	} //End isSuspend()
	
	
	public void outputSuspend()
	{
		m_bOutputSuspend = true;
	}
	
	
	public void outputResume()
	{
		m_bOutputSuspend = false;
	}
}
