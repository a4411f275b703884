/*
 * Pairs a JposEvent with its ServiceConst SERVICE_EVENT_ type code, so ServiceEventQueue can order
 * and filter entries by type. reset clears both, leaving type 0, which matches no SERVICE_EVENT
 * code.
 */
package com.valvanix.upos;

import jpos.events.JposEvent;

/**
 * イベントキュー内に格納するイベントオブジェクトです。<br>
 *  本クラスはイベントオブジェクトとイベントタイプをpairで保持します。<br>
 *  イベントタイプはServiceConstのSERVICE_EVENT_XXXX値です。<br>
 */
public class EventData
{
	/** イベントオブジェクト  */
	protected JposEvent m_objEvent = null;

	/** イベントタイプ  */
	protected int m_iEventType = 0;

	public EventData(int iEventType, JposEvent objEvent)
	{
		m_iEventType = iEventType;
		m_objEvent = objEvent;
	}

	/**
	 * イベントタイプを返します。<br>
	 * @return イベントタイプ
	 */
	public int getEventType()
	{
		return m_iEventType;
	}

	/**
	 * イベントオブジェクトを返します。<br>
	 * @return イベントオブジェクト。存在しない場合は　null。
	 */
	public JposEvent getEventObject()
	{
		return m_objEvent;
	}

	/**
	 * イベント情報をクリアします。<br>
	 */
	public void reset()
	{
		m_objEvent = null;
		m_iEventType = 0;
	}
}
