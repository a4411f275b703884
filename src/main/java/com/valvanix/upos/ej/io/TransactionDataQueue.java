/*
 * A thread-safe FIFO of OutputToEJStruct items handed to a binary writer, with every method except
 * setStorageEnable locking on the internal list. offer drops items while storage is disabled, and
 * when the queue is empty it asks the service to queue the binary write runner before adding, so
 * that request is made once per change from empty to non-empty. peek and poll return null on an
 * empty queue instead of throwing.
 */
package com.valvanix.upos.ej.io;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.ej.cmd.OutputToEJStruct;

import java.util.LinkedList;

public class TransactionDataQueue {
	
	protected LinkedList m_Queue=new LinkedList();
        protected Object m_SyncRoot;
	
	protected AccessToEJService m_EJService;
	
	
	/**
	 * Starts false, so offer drops everything until setStorageEnable(true) is called.
	 */
	protected boolean m_bStorageEnabled;
	
	public TransactionDataQueue(AccessToEJService ejService){
		m_EJService=ejService;
	}

	public void setStorageEnable(boolean val){
		m_bStorageEnabled=val;
	}
	
	public  void offer(OutputToEJStruct o) {
        synchronized (m_Queue) {
        	
        	if(m_bStorageEnabled==false){
        		return ;
        	}	
        	
        	if(m_Queue.size()==0){
        		m_EJService.setBinaryWriteRunnerToQueue();
        	}
        	
        	m_Queue.add(o);
        }
	}

	public OutputToEJStruct peek() {
        Object o;

        synchronized (m_Queue) {
            if (m_Queue.size() > 0) {
                o = m_Queue.getFirst();
            } else {
                o = null;
            }
        }

        return (OutputToEJStruct)o;
	}

	public  OutputToEJStruct poll() {
        Object o;

        synchronized (m_Queue) {
            if (m_Queue.size() > 0) {
                o = m_Queue.removeFirst();
            } else {
                o = null;
            }
        }

        return (OutputToEJStruct)o;
	}

	/**
	 * Returns the list itself, which is the lock these methods use, so callers holding it can
	 * combine steps such as peek then poll without interruption.
	 */
	public  Object getSyncRoot() {
        return m_Queue;
	}

	public int getCount(){
        synchronized (m_Queue) {
            return m_Queue.size();
        }
	}

    public void clear() {
        synchronized (m_Queue) {
            m_Queue.clear();
        }
    }
	
}
