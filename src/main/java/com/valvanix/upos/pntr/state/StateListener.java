package com.valvanix.upos.pntr.state;

import com.valvanix.uposcommon.IllegalParameterException;

/**
 * ステータスリスナーインターフェースです。
 *
 */
public interface StateListener {

	///ステータス変化時に呼ばれるイベントです。
	void updateState(StateEvent event) throws IllegalParameterException;

}

//ステータスリスナーインターフェースここまで
