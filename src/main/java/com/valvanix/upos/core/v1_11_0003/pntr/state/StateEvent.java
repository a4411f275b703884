/*
 * Pairs an event type with a state value for notification. Both ints are protected and have
 * setters, so they can change after construction.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.state;

/**
 * State確認クラスからのイベント通知用オブジェクト
 * 
 */
public class StateEvent {

	protected int m_iEventType = 0;
	protected int m_iState = 0;

	public StateEvent(int iEventType,int iState) {
		m_iEventType = iEventType;
		m_iState = iState;
	}

	public int getEventType() {
		return m_iEventType;
	}

	public void setEventType(int iEventType) {
		m_iEventType = iEventType;
	}

	public int getState() {
		return m_iState;
	}

	public void setState(int iState) {
		m_iState = iState;
	}
}
