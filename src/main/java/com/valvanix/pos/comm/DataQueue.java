package com.valvanix.pos.comm;

import java.util.Vector;

/*
 * A class to store the data to be send serially. 
 */
public class DataQueue {
	//A vector to store the data to be sent.
	protected Vector  m_vOutputDataQueue = new Vector(0);
	public DataQueue(){
	}
	
	//The close flag. True means close port request.
	protected boolean m_bClosePortRequest = false;
	
	//sholud be synchronized
	public synchronized void queueData(WriteData newData){
		// Null is a close request. All waiters are woken, and once the queue is empty peekData and
		// getNextData return null instead of waiting. Nothing here clears the request.
		if(newData == null){
			// don't queue data, but notify
			notifyAll();
			m_bClosePortRequest = true;
			return;
		} else if(m_vOutputDataQueue == null){
			m_vOutputDataQueue = new Vector(0);
		}
		
		m_vOutputDataQueue.add(newData);
		// Only one waiter is woken per queued item.
		notify();
	}

	//should be synchronized
	public synchronized WriteData peekData(){
		//Make sure that the m_vOutputDataQueue is not null.
		if(m_vOutputDataQueue == null){
			return(null);
		}
		
		// Returns the head without removing it.
		WriteData thisData = null;
		
		//If there is no data to be sent and the close port request
		//is false, wait until this thread is notified.
		//The data may be queued, or the port closing request may
		//be set by other threads.
		while((m_vOutputDataQueue.size() == 0) && (m_bClosePortRequest == false)){
			// Interrupts are ignored and waiting resumes.
			try {
				this.wait();
			} catch(InterruptedException e){
			}
		}
		if(m_vOutputDataQueue.size() != 0){
			//Data exists.
			//pick the top of the queue.
			thisData = (WriteData)m_vOutputDataQueue.elementAt(0);
		} else {
			thisData = null ;
		}
		//return the data.
		return(thisData);
	}
	
	/*
	 * Get next data to be writen.
	 * This method retrieves a WriteData from the top of the queue,
	 * then removes the WriteData from the queue. This methid returns null,
	 * when there is no data in the queue and the port closing request is present.
	 */
	public synchronized WriteData getNextData(){
		//Make sure that the m_vOutputDataQueue is not null.
		if(m_vOutputDataQueue == null){
			return(null);
		}
		
		WriteData thisData = null;
		
		//If there is no data to be sent and the close port request
		//is false, wait until this thread is notified.
		//The data may be queued, or the port closing request may
		//be set by other threads.
		while((m_vOutputDataQueue.size() == 0) && (m_bClosePortRequest == false)){
			try {
				this.wait();
			} catch(InterruptedException e){
			}
		}
		if(m_vOutputDataQueue.size() != 0){
			//Data exists.
			//pick the top of the queue.
			thisData = (WriteData)m_vOutputDataQueue.elementAt(0);
			removeFirstData();
		}else{
			thisData = null ;
		}

		//return the data.
		return(thisData);
	}

	//should be synchronized
	public synchronized void removeData(int iID, Object oSender){
		//Make sure that the m_vOutputDataQueue is not null.
		if(m_vOutputDataQueue == null){
			return;
		}
		
		int i = 0;
		int iStartPosition = 0;
		int iID_Data = 0;
		Object oSender_Data = null;
		Object oSenderParam = oSender;
		int iEndPosition = m_vOutputDataQueue.size() - 1;
				
		// Walks from the end so a removal does not shift the indexes still to visit. Senders are
		// compared by identity, not equals.
		for(i = iEndPosition; i >= iStartPosition; i--){
			WriteData data_Data = (WriteData)m_vOutputDataQueue.elementAt(i);
			iID_Data = data_Data.getID();
			oSender_Data = data_Data.getSenderObject();
			if(oSenderParam == oSender_Data){
				//An ID of -1 removes all data of the sender.
				if((iID == iID_Data) || (iID == CommControlConst.PORT_REMOVE_ID_ALL_DATA)){
					//Remove the data, which matches the ID.
					m_vOutputDataQueue.removeElementAt(i);
				}
			}
		}
		m_vOutputDataQueue.trimToSize();
	}

	//should be synchronized
	public synchronized void removeFirstData(){
		//Make sure that the m_vOutputDataQueue is not null.
		if(m_vOutputDataQueue == null){
			return;
		}
		
		if(m_vOutputDataQueue.size() == 0){
			return;
		}
		
		m_vOutputDataQueue.removeElementAt(0);
		m_vOutputDataQueue.trimToSize();
	}
	//should be synchronized
	public synchronized void removeDataAll(){
		//Make sure that the m_vOutputDataQueue is not null.
		if(m_vOutputDataQueue == null){
			return;
		}
		
		m_vOutputDataQueue.removeAllElements();
		m_vOutputDataQueue.trimToSize();
	}

	//should be synchronized
	public synchronized int size(){
		return m_vOutputDataQueue.size();
	}

	// should be synchronized
	public synchronized boolean isEmpty(){
		return (m_vOutputDataQueue.size() == 0)? true : false;
	}
	
	//should be synchronized
	public synchronized boolean checkNoFlowQueue()
	{
		int	i = 0;
		int iLength = 0;
		
		Object oFirstElement = null;
		WriteData firstData = null;
		
		iLength = m_vOutputDataQueue.size();
		
		// True when any queued item, not only the first, has flow 0.
		for(i = 0; i < iLength; i++){
			oFirstElement = m_vOutputDataQueue.elementAt(i);
			firstData = (WriteData)oFirstElement;
			int iFlow = firstData.getFlow();
			if(iFlow == 0){
				//Flow is not defined.
				return(true);
			}
		}
		
		return(false);
	}
}
