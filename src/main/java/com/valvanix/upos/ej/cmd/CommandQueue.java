/*
 * First-in, first-out queue of CommonRunner commands on a LinkedList. Each synchronized method
 * also locks the list, so code holding getSyncRoot's lock is excluded as well. AsyncThread peeks
 * the head to run it and polls it off once finished. The clear methods stop and remove runners by
 * kind and return how many they removed.
 */
package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.core.v1_11_0003.ej.EJException;

import java.util.LinkedList;

/**
 * Runnerのコマンドキューになります。
 */
public class CommandQueue
{
	protected LinkedList m_Queue;


	public CommandQueue()
	{
		m_Queue = new LinkedList();
	}


	/**
	 * キューに追加します。
	 */
	public synchronized void offer(CommonRunner o)
	{
		synchronized(m_Queue)
		{
			// A null runner is ignored.
			if(o != null)
				m_Queue.add(o);
	    }
	}


	/**
	 * キューの先頭を返すメソッドです。
	 * 空の場合は、nullを返します。
	 */
	public synchronized CommonRunner peek()
	{
		synchronized(m_Queue)
		{
			return m_Queue.size() == 0 ? null : (CommonRunner)m_Queue.getFirst();
		}
	}


	/**
	 * キューを削除して取り出して返すメソッドです。<br/>
	 * 空の場合は、nullを返します。
	 */
	public synchronized CommonRunner poll()
	{
		synchronized(m_Queue)
		{
			return m_Queue.size() == 0 ? null : (CommonRunner)m_Queue.removeFirst();
		}
	}


	/**
	 * キューのSyncRootを返します。
	 */
	public Object getSyncRoot()
	{
		return m_Queue;
	}


	/**
	 * フィールドm_Queueのcountを返します。
	 * スレッドセーフを保ちます。
	 */
	public synchronized int getCount()
	{
	    if(m_Queue == null)
	        return 0;

		synchronized(m_Queue)
		{
			return m_Queue.size();
		}
	}


	/**
	 * Queue内のRunnerをすべて停止して削除します。
	 */
	public synchronized void clearAll() throws EJException
	{
		synchronized(m_Queue)
		{
			// Goes from the tail, so removing index i leaves unvisited indices unchanged. Each
			// runner is stopped before it is removed, and an EJException from stopThread leaves
			// the rest in place.
			for(int i = m_Queue.size() - 1;i >= 0;i--)
			{
				((CommonRunner)m_Queue.get(i)).stopThread();
				m_Queue.remove(i);
			}
		}
	}


	public synchronized int clearAllInputs() throws EJException
	{
		int iRet = 0;
		synchronized(m_Queue)
		{
			for(int i = m_Queue.size() - 1;i >= 0;i--)
			{
				if(m_Queue.get(i) instanceof InputRunner)
				{
					((InputRunner)m_Queue.get(i)).stopThread();
					m_Queue.remove(i);
					iRet++;
				}
			}
		}
		return iRet;
	} //End clearAllInputs()


	/**
	 * Removes OutputRunner entries other than BinaryFileWriteRunner, so a queued binary write
	 * survives; it locks only the list, not this object.
	 */
	public int clearAllOutputsSpecial() throws EJException
	{
		int iRet = 0;
		synchronized(m_Queue)
		{
			for(int i = m_Queue.size() - 1;i >= 0;i--)
			{
				//BinaryFileWriteRunnerを除く
				if(!(m_Queue.get(i) instanceof BinaryFileWriteRunner))
				{
					if(m_Queue.get(i) instanceof OutputRunner)
					{
						((OutputRunner)m_Queue.get(i)).stopThread();
						m_Queue.remove(i);
						iRet++;
					}
				}
			}
		}
		return iRet;
	} //End clearAllOutputsSpecial()


	/**
	 * Example: [InputRunner, OutputRunner, BinaryFileWriteRunner] loses the last two and returns
	 * 2.
	 */
	public synchronized int clearAllOutputs() throws EJException
	{
		int iRet = 0;
		synchronized(m_Queue)
		{
			for(int i = m_Queue.size() - 1;i >= 0;i--)
			{
				if(m_Queue.get(i) instanceof OutputRunner)
				{
					((OutputRunner)m_Queue.get(i)).stopThread();
					m_Queue.remove(i);
					iRet++;
				}
			}
		}
		return iRet;
	} //End clearAllOutputs()
}
