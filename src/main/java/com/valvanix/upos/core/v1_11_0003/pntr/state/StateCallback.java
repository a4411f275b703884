package com.valvanix.upos.core.v1_11_0003.pntr.state;

import com.valvanix.uposcommon.IllegalParameterException;

/**
 * CoreからStatusUpdateEventの発行を受け取るためのインタフェース
 * 
 */
public interface StateCallback {

	/**
	 * ステータスが変化した時にコールバックされる<br>
	 * 通常時のステータスを通知する
	 * 
	 * @param iStatus
	 * @throws IllegalParameterException
	 */
	abstract void updateState(StateEvent iStatus) throws IllegalParameterException;

	/**
	 * ステータスが変化した時にコールバックされる<br>
	 * 拡張ステータスを通知する
	 * 
	 * @param iStatus
	 * @param iExStatus
	 * @throws IllegalParameterException
	 */
	abstract void updateState(StateEvent iStatus, int iExStatus) throws IllegalParameterException;
}
