/*
 * Holds the electronic-journal service's events in a lazily created Vector, mostly in arrival
 * order, but moves some error events ahead of queued data events. queueEvent numbers extended data
 * and error events from one counter and chooses where each event goes. A consumer reads the head
 * with peekEvent, then drops it with checkAndRemoveFirstEvent only if it is still the same object.
 * The remove methods call reset on each event before discarding it, and every public method locks
 * the queue object, so each insertion or removal is one atomic step.
 */
package com.valvanix.upos.ej;

import com.valvanix.upos.DataEventEx;
import com.valvanix.upos.ErrorEventEx;
import com.valvanix.upos.EventData;
import com.valvanix.upos.ServiceConst;

import java.util.Vector;

import jpos.JposConst;
import jpos.events.ErrorEvent;

public class TemporaryEventQueueForEJ
{		
	/**
	 * Created by the first queueEvent and set back to null by removeAll; isEmpty treats null as
	 * empty, and findEventIndex relies on that.
	 */
	protected Vector m_vQueue					= null;
	protected boolean m_bQuit       			= false;
	/**
	 * Last id handed out; it is incremented before use, so ids start at 1 and keep rising even
	 * across removeAll.
	 */
	protected int m_iEventId = 0;
	
	public TemporaryEventQueueForEJ()
	{
		 m_bQuit = false;
	}


	public synchronized void queueEvent(EventData eventData)
	{
		if(eventData == null)
			return;
		
		if(m_vQueue == null)
			m_vQueue = new Vector();
			
		EventData tmpEventData = eventData;
		// Example: with the counter at 5, a DATA_EX event gets id 6.
		switch(eventData.getEventType())
		{
			case ServiceConst.SERVICE_EVENT_DATA_EX:
				((DataEventEx)eventData.getEventObject()).setEventId(++m_iEventId);
				break;
			case ServiceConst.SERVICE_EVENT_ERROR_EX:
			{
				((ErrorEventEx)eventData.getEventObject()).setEventId(++m_iEventId);
				
				//最優先でエラーイベントを通知できるように順番を調整する
				int iFirstInputDataIndex = findEventIndex(ServiceConst.SERVICE_EVENT_DATA_EX);
				// Only when a DATA_EX event is already queued, a second error event is inserted
				// just before it; it copies the source and codes but has locus INPUT_DATA and
				// response CONTINUEINPUT. The original error is still appended at the tail further
				// down. Example: counter 5 and queue [DATA_EX] give the original id 6, the copy id
				// 7, and the queue [copy, DATA_EX, original].
				if(iFirstInputDataIndex != -1)
				{
					ErrorEventEx currentErrorEvent = (ErrorEventEx)eventData.getEventObject();
					ErrorEventEx errorEvent = new ErrorEventEx(
														currentErrorEvent.getSource(),currentErrorEvent.getErrorCode(),
														currentErrorEvent.getErrorCodeExtended(),JposConst.JPOS_EL_INPUT_DATA
														,JposConst.JPOS_ER_CONTINUEINPUT
														);
					//EventIdは内包するJPOSのイベントと異なる番号を使う
					errorEvent.setEventId(++m_iEventId);
					EventData ed = new EventData(ServiceConst.SERVICE_EVENT_ERROR_EX,errorEvent);
					m_vQueue.insertElementAt(ed, iFirstInputDataIndex);	
				}
				break;
			}
			default:
				break;
		}

		// A plain ERROR event with locus INPUT_DATA goes in front of the first plain DATA event,
		// so [DATA a, DATA b] becomes [ERROR, DATA a, DATA b]. Clearing tmpEventData stops it
		// being appended as well. With no DATA event queued, or with another locus, it goes to the
		// tail.
		if(eventData.getEventType() == ServiceConst.SERVICE_EVENT_ERROR)
		{
			ErrorEvent oe = (ErrorEvent)eventData.getEventObject();
			//エラーイベントのerrorLocusがINPUT_DATAだったら
			//最初のイベント種別1の位置のところに入れる
			if(oe != null && oe.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA)
			{
				int firstOutputEventIndex = findEventIndex(ServiceConst.SERVICE_EVENT_DATA);
				if(firstOutputEventIndex >= 0)
				{
					m_vQueue.insertElementAt(eventData, firstOutputEventIndex);
					tmpEventData = null;
				}
			}
		}  //END_IF
			
		if(tmpEventData != null)
			m_vQueue.add(eventData);
		
		tmpEventData = null;
	}


	/**
	 * Precondition: the queue holds at least one event, because firstElement on an empty Vector
	 * throws NoSuchElementException.
	 */
	public synchronized EventData peekEvent()
	{
		return (EventData)m_vQueue.firstElement();
	}


	public synchronized boolean checkAndRemoveFirstEvent(EventData eventData)
	{
		boolean bFlag = false;
		if(isEmpty())
		{
			return bFlag;
		}
		EventData peekEventData = (EventData)m_vQueue.firstElement();
		// Compares by reference, so only the exact object obtained from peekEvent is removed. If
		// the head changed since the peek, the queue is left as it is and false is returned.
		if(peekEventData == eventData)
		{
			m_vQueue.removeElementAt(0); //first Element
			bFlag = true;
		}
		
		peekEventData = null;
		return bFlag;
	}


	public synchronized void removeAll()
	{
		if(isEmpty())
		{
			m_vQueue = null;
			return;
		}
		
		int iSize = m_vQueue.size();
		EventData eventData = null;
		
		// Each event is reset before the Vector is emptied and dropped; the next queueEvent builds
		// a new one.
		for(int i = 0;i < iSize;i++)
		{
			eventData = ((EventData)m_vQueue.elementAt(i));
			eventData.reset();
		}
		m_vQueue.removeAllElements();
		m_vQueue = null;
	}


	public synchronized void removeInputEvents()
	{
		if(isEmpty())
			return;
			
		EventData eventData = null;
		ErrorEvent errorEvent = null;
		// Walks from the tail, so removing index i never shifts an element that has not been
		// visited yet.
		for(int i = m_vQueue.size() - 1;0 <= i;i--)
		{
			eventData = ((EventData)m_vQueue.elementAt(i));
			switch(eventData.getEventType())
			{
				// Every data event goes, whatever its content. Error events go only with locus
				// INPUT_DATA or INPUT, so output errors stay queued.
				case ServiceConst.SERVICE_EVENT_DATA:
				case ServiceConst.SERVICE_EVENT_DATA_EX:
					eventData.reset();
					m_vQueue.removeElementAt(i);
					break;
				case ServiceConst.SERVICE_EVENT_ERROR:
				case ServiceConst.SERVICE_EVENT_ERROR_EX:
					errorEvent = (ErrorEvent)eventData.getEventObject();
					if( (errorEvent.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA)
							|| (errorEvent.getErrorLocus() == JposConst.JPOS_EL_INPUT)
							)
					{
						eventData.reset();
						m_vQueue.removeElementAt(i);
					}
					break;
				default:
					break;
			}  //SWITCH
		}  //FOR
	}  // End removeInputEvents()


	public synchronized void removeOutputEvents()
	{
		if(isEmpty())
			return;
			
		EventData eventData = null;
		// Same backward walk as removeInputEvents; data events are never removed here.
		for(int i = m_vQueue.size() - 1;0 <= i;i--)
		{
			eventData = ((EventData)m_vQueue.elementAt(i));
			// Type 2 and type 102 events with locus 1 are removed.
			if(eventData.getEventType() == ServiceConst.SERVICE_EVENT_ERROR || eventData.getEventType() == ServiceConst.SERVICE_EVENT_ERROR_EX)
			{
				if( ((ErrorEvent)eventData.getEventObject()).getErrorLocus() == JposConst.JPOS_EL_OUTPUT)
				{
					eventData.reset();
					m_vQueue.removeElementAt(i);
				}
			}  //END_IF
		}  //FOR
	}


	/**
	 * Returns the index of the first event of the given type, or -1 when there is none or the
	 * queue is empty. It takes no lock itself; queueEvent calls it while already holding the
	 * monitor.
	 */
	protected int findEventIndex(int iEventType)
	{
		int iIndex = -1;
		if(isEmpty())
			return iIndex;

		EventData eventData = null;
		int iSize = m_vQueue.size();
		for(int i = 0; i < iSize; i++)
		{
			eventData = ((EventData)m_vQueue.elementAt(i));
			if(eventData.getEventType() == iEventType)
			{
				iIndex = i;
				break;
			}  //END_IF
		}  //FOR
		
		return iIndex;
	}


	public synchronized boolean isEmpty()
	{
		if(m_vQueue == null)
		{
			return true;
		}
		return m_vQueue.isEmpty();
	}
	
}
