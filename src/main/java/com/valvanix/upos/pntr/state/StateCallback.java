/*
 * Callback contract with two updateState overloads, one taking only a StateEvent and one also
 * taking an int state; both may throw IllegalParameterException.
 */
package com.valvanix.upos.pntr.state;

import com.valvanix.uposcommon.IllegalParameterException;

/**
 * ステータスコールバックインターフェースです。
 *
 */
public interface StateCallback {

	public void updateState(StateEvent event) throws IllegalParameterException;

	public void updateState(StateEvent event, int state) throws IllegalParameterException;

}

//ステータスコールバックインターフェースここまで
