package com.valvanix.upos;

import jpos.events.DataEvent;

/**
 *jpos.events.DataEventの拡張です。<br>
 */
public class DataEventEx extends DataEvent
{
	/** イベントID */
	private int m_iEventId = 0;

	/**
	 * コンストラクタです。
	 * @param objSource イベント発生元のService Object
	 * @param iStatus イベントの状態値
	 */
	public DataEventEx(Object objSource, int iStatus)
	{
		// The event ID stays 0 until ServiceEventQueue.queueEvent assigns one to a
		// SERVICE_EVENT_DATA_EX entry.
		super(objSource, iStatus);
	}

	/**
	 * イベントIDを設定します。
	 * @param iEventId イベントID
	 */
	public void setEventId(int iEventId)
	{
		m_iEventId = iEventId;
	}

	/**
	 * イベントIDを取得します。
	 * @return イベントID
	 */
	public int getEventId()
	{
		return m_iEventId;
	}
}
