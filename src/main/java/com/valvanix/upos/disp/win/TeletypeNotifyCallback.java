package com.valvanix.upos.disp.win;

/**
 * TextTeletype, GraphicTeletypeにて発生する、テレタイプのデータを通知するコールバック。
 */
public interface TeletypeNotifyCallback {
	/**
	 * テレタイプ処理のデータを通知する。<br>
	 * @param tEvent 当該イベントオブジェクト
	 */
	void notifyTeletypeData(TeletypeNotifyEvent tEvent);
}
