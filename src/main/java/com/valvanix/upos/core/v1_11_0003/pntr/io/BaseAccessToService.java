/*
 * The service operations that the output threads call: settings, command creators and
 * device-setting updates. To report an error, the threads call setErrorEventInformation, then
 * fireJposEvent with the ErrorEvent, then waitErrorEventResponse.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import com.valvanix.upos.pntr.cmd.BaseCommandCreator;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.state.BaseConfirmState;

import jpos.events.JposEvent;

public interface BaseAccessToService{
	// 状態確認の取得
	public BaseConfirmState getConfirmState();
	// プリンタ設定の取得
	public BasePrinterSetting getPrinterSetting();
	// コマンド作成の取得
	public BaseCommandCreator getCommandCreator(int type);

	/**
	 * Serviceのエラー情報をセットします。
	 * @param eventStation
	 * @param errorLevel
	 * @param errorString
	 */
	public void setErrorEventInformation(int eventStation, int errorLevel, String errorString);

	public void fireJposEvent(JposEvent e);
	public void waitErrorEventResponse();
	// デバイス設定を更新します。
	public void updateDeviceSetting(int type, BasePrinterSetting setting);
	public void cancelError();
}
