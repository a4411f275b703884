package com.valvanix.upos;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * アプリとのイベント通信用callback定義。<br>
 * Service ObjectはこのInterface実装オブジェクトに対してfire依頼を行ないます。<br>
 */
public interface ServiceEventCallback {
	/** ServiceObjectからfire指示が来ます。<br> */
	public void fireDataEvent(DataEvent e);
	/** ServiceObjectからfire指示が来ます。<br> */
	public void fireErrorEvent(ErrorEvent e);
	/** ServiceObjectからfire指示が来ます。<br> */
	public void fireStatusUpdateEvent(StatusUpdateEvent e);

	/** ServiceObjectからfire指示が来ます。<br> */
	public void fireOutputCompleteEvent(OutputCompleteEvent e);
	/** ServiceObjectからfire指示が来ます。<br> */
	public void fireDirectIOEvent(DirectIOEvent e);
}
