/*
 * Single callback through which a listener receives each StateEvent; it may throw
 * IllegalParameterException.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.state;

import com.valvanix.uposcommon.IllegalParameterException;

/**
 * State確認プロセスからのイベントを受け取るためのインタフェース
 * 
 */
public interface StateListener {
	abstract void updateState(StateEvent event) throws IllegalParameterException; 
}
