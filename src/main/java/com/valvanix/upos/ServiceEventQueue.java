/*
 * Provides a synchronized queue of EventData. Producers call queueEvent; consumers call peekEvent,
 * handle the head entry, and then remove it with checkAndRemoveFirstEvent. queueEvent numbers
 * extended events from one shared counter and moves input-data errors in front of queued data
 * events. peekEvent blocks while the queue is empty and throws QuitException once quit has run,
 * even if entries remain. The Vector is created lazily and set to null again by removeAll.
 */
package com.valvanix.upos;

import java.util.Vector;

import jpos.JposConst;
import jpos.events.ErrorEvent;

/**
 * 本クラスはthread 同期化されたイベントのQueueを提供します。<br>
 */
public class ServiceEventQueue {
	/**
	 * キュー自身です。
	 */
	protected Vector m_vQueue = null;

	/**
	 * キューの終了が要求されたときtrueとなります。
	 * trueの場合、peekEventはQuitExceptionを送出します。
	 */
	protected boolean m_bQuit = false;

	/**
	 * 拡張イベントに発行するイベントIDのカウンタです。
	 */
	protected int m_iEventId = 0;

	/**
	 * コンストラクタです。
	 */
	public ServiceEventQueue() {
		m_bQuit = false;
	}

	/**
	 * 引数をキューに登録します。<br>
	 * 拡張イベントにはイベントIDを発行します。<br>
	 * @param objEventData  EventClass instance object
	 */
	public synchronized void queueEvent(EventData objEventData) {
		// A null entry is ignored, and no waiting thread is woken.
		if( objEventData == null ) {
			return;
		}

		if( m_vQueue == null ) {
			m_vQueue = new Vector();
		}

		// ここでevent idを発行
		switch( objEventData.getEventType() ) {
			// The cast requires a DataEventEx object. Pre-increment makes the first issued id 1.
			case com.valvanix.upos.ServiceConst.SERVICE_EVENT_DATA_EX:
				// 発行IDをEventObjectへセットします。
				((com.valvanix.upos.DataEventEx)objEventData.getEventObject()).setEventId(++m_iEventId);
				break;

			case com.valvanix.upos.ServiceConst.SERVICE_EVENT_ERROR_EX:
				ErrorEvent errorEvent = (ErrorEvent)objEventData.getEventObject();
				// 発行IDをEventObjectへセットします。
				((com.valvanix.upos.ErrorEventEx)objEventData.getEventObject()).setEventId(++m_iEventId);
				int iDataExIndex = findEventIndex(ServiceConst.SERVICE_EVENT_DATA_EX);

				// If a DATA_EX entry is queued and the error is not an output error, a copy with
				// locus INPUT_DATA and response CONTINUEINPUT goes in front of the first DATA_EX
				// entry. The original is still appended. Example: from [DATA_EX id1], the original
				// gets id2 and the copy gets id3, giving [ERR_EX id3, DATA_EX id1, ERR_EX id2].
				if( ( iDataExIndex != -1 )
				&    ( errorEvent == null || errorEvent.getErrorLocus() != JposConst.JPOS_EL_OUTPUT )
				) {
					//// dataExEventの前に付けるローカルエラーを作成
					ErrorEventEx errEventExOld = (ErrorEventEx)objEventData.getEventObject();
					ErrorEventEx errEventExNew = new ErrorEventEx(
						errEventExOld.getSource(),
						errEventExOld.getErrorCode(),
						errEventExOld.getErrorCodeExtended(),
						JposConst.JPOS_EL_INPUT_DATA,
						JposConst.JPOS_ER_CONTINUEINPUT);
					errEventExNew.setEventId(++m_iEventId);
					EventData dataTemp = new EventData(ServiceConst.SERVICE_EVENT_ERROR_EX, errEventExNew);
					m_vQueue.insertElementAt(dataTemp, iDataExIndex);
				}
				break;

			default:
				break;
		}

		// 入力データのエラーは最初のデータイベントの前に挿入します
		if (objEventData.getEventType() == ServiceConst.SERVICE_EVENT_ERROR) {
			// A plain ERROR with locus INPUT_DATA goes in front of the first SERVICE_EVENT_DATA
			// entry. If there is no such entry, or the locus differs, it is appended at the end.
			ErrorEvent errorEvent = ((ErrorEvent)objEventData.getEventObject());
			if( (errorEvent != null) && ( errorEvent.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA) ) {
				int iDataIndex = findEventIndex(ServiceConst.SERVICE_EVENT_DATA);
				if( iDataIndex >= 0 ) {
					m_vQueue.insertElementAt(objEventData, iDataIndex);
					// 挿入済みのため末尾には追加しない
					objEventData = null;
				}
			}
			errorEvent = null;
		}
		// キューの末尾へ追加
		if( objEventData != null ) {
			m_vQueue.add( objEventData );
		}

		// Wakes one thread blocked in peekEvent.
		notify();
	}

	/**
	 * キューの先頭要素の参照を返します。<br>
	 * キューが空の間は待機します。<br>
	 * @return　キューの先頭のEventData
	 * @throws QuitException 終了が要求された場合
	 */
	public synchronized EventData peekEvent() throws QuitException {
		// The condition is checked again after every wake. Interrupts are swallowed, so the thread
		// keeps waiting.
		while (isEmpty() && !m_bQuit) {
			try {
				wait();
			}
			catch (InterruptedException e) {}
		}
		if (m_bQuit) {
			throw new QuitException();
		}
		// The head is returned but not removed; the consumer removes it after handling.
		return (EventData)m_vQueue.firstElement();
	}

	/**
	 * 先頭の要素が指定オブジェクトと一致するかどうかをチェックし、一致したら削除します。<br>
	 * @param e 比較するEventData
	 * @return 一致して削除した場合true
	 */
	public synchronized boolean checkAndRemoveFirstEvent( EventData e ) {
		boolean res = false;
		if( !isEmpty() ) {
			// The comparison is by identity. If queueEvent has since inserted an error at the
			// front, nothing is removed and false is returned.
			if( (EventData)m_vQueue.firstElement() == e ) {
				m_vQueue.removeElementAt(0);
				res = true;
			}
		}
		return res;
	}

	/**
	 * キューの中身を全て削除します。<br>
	 */
	public synchronized void removeAll() {
		int i = 0;
		// An empty queue still has its Vector dropped.
		if( isEmpty() ) {
			m_vQueue = null;
			return;
		}

		int iSize = m_vQueue.size();
		// Each entry is reset before removal, so a holder of a reference sees type 0 and a null
		// event.
		for( i = 0; i < iSize; i++ ) {
			 ( (EventData)m_vQueue.elementAt(i) ).reset();
		}
		m_vQueue.removeAllElements();
		m_vQueue = null;

	}

	/**
	 * Input系の イベントを　全て削除します<br>
	 * データイベントと、入力系のエラーイベントが対象です。
	 */
	public synchronized void removeInputEvents() {
		if( isEmpty() ) {
			return;
		}
		int i;
		EventData eventDataTemp = null;
		ErrorEvent errorEvent = null;

		// Walking backwards keeps the unvisited indexes valid as elements are removed.
		for( i = m_vQueue.size() - 1; 0 <= i; i-- ) {
			eventDataTemp = (EventData)m_vQueue.elementAt(i);
			if( eventDataTemp.getEventType() == ServiceConst.SERVICE_EVENT_DATA
			|| eventDataTemp.getEventType() == ServiceConst.SERVICE_EVENT_DATA_EX ) {
				eventDataTemp.reset();
				m_vQueue.removeElementAt(i);
			}
			else {
				if( eventDataTemp.getEventType() == ServiceConst.SERVICE_EVENT_ERROR
				|| eventDataTemp.getEventType() == ServiceConst.SERVICE_EVENT_ERROR_EX ) {
					errorEvent = (ErrorEvent)eventDataTemp.getEventObject();
					// Only input-side errors are removed; other errors stay queued.
					if( errorEvent.getErrorLocus() == JposConst.JPOS_EL_INPUT
					|| errorEvent.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA ) {
						eventDataTemp.reset();
						m_vQueue.removeElementAt(i);
					}
					errorEvent = null;
				}
			}
			eventDataTemp = null;
		}
	}

	/**
	 * Output系の イベントを　全て削除します<br>
	 * 出力系のエラーイベントが対象です。
	 */
	public synchronized void removeOutputEvents() {
		if( isEmpty() ) {
			return;
		}
		int i;
		EventData eventDataTemp = null;
		ErrorEvent errorEvent = null;

		for( i = m_vQueue.size() - 1; 0 <= i; i-- ) {
			eventDataTemp = (EventData)m_vQueue.elementAt(i);
			// Both SERVICE_EVENT_ERROR and SERVICE_EVENT_ERROR_EX entries are checked.
			if( eventDataTemp.getEventType() == ServiceConst.SERVICE_EVENT_ERROR
			|| eventDataTemp.getEventType() == ServiceConst.SERVICE_EVENT_ERROR_EX ) {
				errorEvent = (ErrorEvent)eventDataTemp.getEventObject();
				// Only errors with an OUTPUT locus are removed.
				if( errorEvent.getErrorLocus() == JposConst.JPOS_EL_OUTPUT ) {
					eventDataTemp.reset();
					m_vQueue.removeElementAt(i);
				}
				errorEvent = null;
			}
			eventDataTemp = null;
		}
	}

	/**
	 * キューの終了を要求し、待機中のスレッドを起こします。<br>
	 */
	public synchronized void quit() {
		m_bQuit = true;
		// notify wakes one waiter, and that waiter then throws QuitException.
		notify();
	}

	/**
	 * 指定タイプのイベントがキュー内で最初に現れる位置を返します。
	 * @param iEventType イベントタイプ
	 * @return 位置。存在しない場合は-1。
	 */
	protected int findEventIndex(int iEventType) {
		// Called only from queueEvent, which already holds the lock.
		int iTemp = -1;
		int iCount = 0;

		if( isEmpty() ) {
			return iTemp;
		}
		int i = 0;
		for( i = 0,  iCount = m_vQueue.size(); i < iCount; i++ ) {
			if( ((EventData)m_vQueue.elementAt(i)).getEventType() == iEventType ) {
				iTemp = i;
				break;
			}
		}

		return iTemp;
	}

	/**
	 * キューが空かどうかを判定します。<br>
	 * 　@return true  キューが空、それともnull。 false  キューにデータ存在する。
	 */

	protected boolean isEmpty() {
		// A null Vector, before the first queueEvent or after removeAll, counts as empty.
		if( m_vQueue == null ) {
			return true;
		}
		return m_vQueue.isEmpty();
	}
}
