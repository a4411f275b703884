/*
 * Mutable value object pairing an int event type with an int state. Both start at 0 unless the
 * constructor sets them, and the setters overwrite them without any range check.
 */
package com.valvanix.upos.pntr.state;

/**
 * ステータスイベントです。
 *
 */
public class StateEvent{
	protected int m_iEventType = 0;
	protected int m_iState = 0;

	///コンストラクタ
	public StateEvent(int eventType, int state){
		m_iEventType = eventType;
		m_iState = state;
	}

	///イベントの種類を取得します。
	public int getEventType(){
		return m_iEventType;
	}

	///イベントの種類を設定します。
	public void setEventType(int eventType){
		m_iEventType = eventType;
	}

	///イベントが保有するステータスを取得します。
	public int getState(){
		return m_iState;
	}

	///イベントが保有するステータスを設定します。
	public void setState(int state){
		m_iState = state;
	}

}

//ステータスイベントここまで
