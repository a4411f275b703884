/*
 * Holds nine per-cartridge ink states, indexed 0 to 8, each starting at 0. The setter accepts only
 * 0 and 1011 to 1014 and throws IllegalParameterException for any other state or for an
 * out-of-range index; the getter checks only the index. equals and clone walk all nine slots
 * through these accessors.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.state;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

/**
 * インク状態ステータスの保持・管理をするためのクラス
 * 
 */
public class PrinterStateInkStruct {

	// 内部変数
	private int[] m_aiCartridgeState = new int[9];

	public PrinterStateInkStruct() {
		for (int i = 0; i < 9; i++) {
			m_aiCartridgeState[i] = 0;
		}
	}

	/**
	 * インクの状態を設定する
	 * 
	 * @param i_iCartridgeIndex
	 * @param i_iState
	 * @throws IllegalParameterException
	 *             設定可能な状態以外が設定された場合に発生する。
	 */
	public synchronized void setInkCartridgeState(int i_iCartridgeIndex, int i_iState) throws IllegalParameterException {
		switch (i_iState) {
		case 0:
		case 1011:
		case 1012:
		case 1013:
		case 1014:
			// 正しいパラメータのセット
			if ((i_iCartridgeIndex >= 9) || (i_iCartridgeIndex < 0)) {
				throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
			}
			m_aiCartridgeState[i_iCartridgeIndex] = i_iState;
			break;
		default:
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
		}
	}

	/**
	 * インクの状態を取得する
	 * 
	 * @param i_iCartridgeIndex
	 * @return インクの状態
	 * @throws IllegalParameterException
	 *             設定範囲外のインクの状態を取得した場合に発生する。
	 */
	public int getInkCartridgeState(int i_iCartridgeIndex) throws IllegalParameterException {
		int iRes = 0;

		// 値の取得
		if ((i_iCartridgeIndex >= 9) || (i_iCartridgeIndex < 0)) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
		}
		iRes = m_aiCartridgeState[i_iCartridgeIndex];

		return iRes;
	}

	public boolean equals(Object obj) {
		boolean bRes = true;
		try {
			for (int i = 0; i < m_aiCartridgeState.length; ++i) {
				// A null argument, or one of another type, throws inside the loop, and the catch
				// turns that into false.
				if (((PrinterStateInkStruct) obj).getInkCartridgeState(i) != getInkCartridgeState(i)) {
					bRes = false;
					break;
				}
			}
		} catch (Exception e) {
			bRes = false;
		}
		return bRes;
	}

	public Object clone() {
		PrinterStateInkStruct kobj = new PrinterStateInkStruct();
		try {
			for (int i = 0; i < m_aiCartridgeState.length; ++i) {
				// Every stored state already passed the setter's checks, so the ignored exception
				// is not expected while copying.
				kobj.setInkCartridgeState(i,getInkCartridgeState(i));
			}
		}
		catch(Exception e){}

		return kobj;
	}
}
