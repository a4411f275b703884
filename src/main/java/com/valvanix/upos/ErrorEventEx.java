package com.valvanix.upos;

import jpos.events.ErrorEvent;

/**
 * jpos.events.ErrorEventの拡張です。<br>
 */
public class ErrorEventEx extends ErrorEvent
{
	/** イベントID */
	private int m_iEventId = 0;

	/**
	 * コンストラクタです。
	 * @param source イベント発生元のService Object
	 * @param errorCode JavaPOSのエラーコード
	 * @param errorCodeExtended メーカーエラーコード
	 * @param errorLocus エラーの発生場所
	 * @param errorResponse アプリケーションのエラー応答
	 */
	public ErrorEventEx(Object source, int errorCode, int errorCodeExtended, int errorLocus, int errorResponse) {
		// The event ID stays 0 until queueEvent assigns one; queueEvent also builds extra
		// ErrorEventEx copies that get their own IDs.
		super(source, errorCode, errorCodeExtended, errorLocus, errorResponse);
	}

	/**
	 * イベントIDを設定します。
	 * @param iEventId イベントID
	 */
	public void setEventId(int iEventId) {
		m_iEventId = iEventId;
	}

	/**
	 * イベントIDを取得します。
	 * @return イベントID
	 */
	public int getEventId() {
		return m_iEventId;
	}
}
