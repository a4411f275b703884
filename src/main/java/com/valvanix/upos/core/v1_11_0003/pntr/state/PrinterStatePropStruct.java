/*
 * Keeps the printer's reported status values: power, error, cover, paper feeding, paper levels for
 * three stations, slip table selection, power supply, battery and offline flags. Each int setter
 * is synchronized and accepts only a fixed list of codes, throwing IllegalParameterException
 * otherwise, so a stored value is either one of those codes or the field's default. Paper levels
 * are addressed by station number (0 receipt, 1 slip, 2 journal) instead of separate accessors.
 * For that reason equals passes PaperState to the CommonStruct comparison and then compares the
 * three levels itself, and clone copies them onto the superclass copy.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.state;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.CommonStruct;

/**
 * プリンターにおけるステータス値の保持・管理用クラス
 * 
 */
public class PrinterStatePropStruct extends CommonStruct {

	// 各フィールドのデフォルト値
	private int m_iPowerState = 0;
	private int m_iErrorState = 0;
	private boolean m_bCoverOpen = false;
	private boolean m_bPaperFeed = false;
	private int m_iJrnPaperState = 0;
	/**
	 * -1 is the unselected default, and setSlipSelect also accepts it, so a selection can be
	 * reset.
	 */
	private int m_iSlipSelect = -1;
	/**
	 * Starts at 1015, one of the two codes setPowerSupplyState accepts, whereas the other int
	 * fields start at 0.
	 */
	private int m_iPowerSupplyState = 1015;

	private int m_iBatteryState = 0;

	/**
	 * Receipt and slip levels, like the journal level above, are reached only through
	 * getPaperState and setPaperState by station number.
	 */
	private int m_iRecPaperState = 0;
	private int m_iSlpPaperState = 0;

	private boolean m_bOfflineExecute = false;
	private boolean m_bRecOffline = false;
	private boolean m_bSlpOffline = false;

	/**
	 * 電源状態のプロパティを取得する
	 * 
	 * @return 電源状態のプロパティ値
	 */
	public int getPowerState() {
		return m_iPowerState;
	}

	/**
	 * 電源状態のプロパティをセットする
	 * 
	 * @param i_iPowerState
	 * @throws IllegalParameterException
	 *             設定可能ではない数値をセットした場合に発生する。
	 */
	public synchronized void setPowerState(int i_iPowerState) throws IllegalParameterException {
		// Accepted values are 0, 1 and 2001 to 2004. For example, 3 throws and leaves the previous
		// value in place.
		switch (i_iPowerState) {
		case 0:
		case 1:
		case 2001:
		case 2002:
		case 2003:
		case 2004:
			// 正しいパラメータをセットする
			m_iPowerState = i_iPowerState;
			break;
		default:
			// パラメータが正しくないので，例外を発生させる
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
		}
	}

	/**
	 * エラー状態のプロパティを取得する
	 * 
	 * @return エラー状態のプロパティ値
	 */
	public int getErrorState() {
		return m_iErrorState;
	}

	/**
	 * エラー状態のプロパティをセットする
	 * 
	 * @param i_iErrorState
	 * @throws IllegalParameterException
	 *             設定可能ではない数値をセットした場合に発生する。
	 */
	public synchronized void setErrorState(int i_iErrorState) throws IllegalParameterException {
		// Only 0 and 5001 to 5004 are stored; any other value throws before the field changes.
		switch (i_iErrorState) {
		case 0:
		case 5001:
		case 5002:
		case 5003:
		case 5004:
			// 正しいパラメータをセットする
			m_iErrorState = i_iErrorState;
			break;
		default:
			// パラメータが正しくないので例外を発生させる
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
		}
	}

	/**
	 * カバーのオープンステータスを取得する
	 * 
	 * @return カバーのオープン状態
	 */
	public boolean getCoverOpen() {
		return m_bCoverOpen;
	}

	/**
	 * カバーのオープンステータスをセットする
	 * 
	 * @param i_bCoverOpen
	 */
	public synchronized void setCoverOpen(boolean i_bCoverOpen) {
		m_bCoverOpen = i_bCoverOpen;
	}

	/**
	 * 紙送り操作中かをチェックする
	 * 
	 * @return true：使用中，false：未使用
	 */
	public boolean getPaperFeed() {
		return m_bPaperFeed;
	}

	/**
	 * 紙送り操作の状態をセットする
	 * 
	 * @param i_bPaperFeed
	 */
	public synchronized void setPaperFeed(boolean i_bPaperFeed) {
		m_bPaperFeed = i_bPaperFeed;
	}

	/**
	 * 紙の状態を取得する
	 * 
	 * @param i_iPaperType
	 * @return 紙の状態
	 * @throws IllegalParameterException
	 *             パラメータが範囲外だった場合に発生する。
	 */
	public int getPaperState(int i_iPaperType) throws IllegalParameterException {
		int iRes = 0;
		// An unknown station number throws THERMAL_EX_NOTSUPPORTED, not INVALID_VALUE.
		switch (i_iPaperType) {
		case 0:
			iRes = m_iRecPaperState;
			break;
		case 1:
			iRes = m_iSlpPaperState;
			break;
		case 2:
			iRes = m_iJrnPaperState;
			break;
		default:
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED);
		}
		return iRes;
	}

	/**
	 * 紙の状態をセットする
	 * 
	 * @param i_iPaperType
	 * @param i_iLevelState
	 * @throws IllegalParameterException
	 *             パラメータが範囲外だった場合に発生する。
	 */
	public synchronized void setPaperState(int i_iPaperType, int i_iLevelState) throws IllegalParameterException {
		// The level is checked before the station. So setPaperState(5, 3) reports INVALID_VALUE,
		// while setPaperState(5, 1) reports NOTSUPPORTED; neither changes anything.
		switch (i_iLevelState) {
		case 0:
		case 1:
		case 2:
			break;
		default:
			// パラメータが正しくないので，例外を発生させる
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
		}
		switch (i_iPaperType) {
		case 0:
			m_iRecPaperState = i_iLevelState;
			break;
		case 1:
			m_iSlpPaperState = i_iLevelState;
			break;
		case 2:
			m_iJrnPaperState = i_iLevelState;
			break;
		default:
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED);
		}
	}

	/**
	 * スリップテーブルのセット状態を取得する
	 * 
	 * @return スリップテーブルのセット状態
	 */
	public int getSlipSelect() {
		return m_iSlipSelect;
	}

	/**
	 * スリップテーブルのセット状態を設定する
	 * 
	 * @param i_iSlipSelect
	 * @throws IllegalParameterException
	 *             設定可能ではない数値をセットした場合に発生する。
	 */
	public synchronized void setSlipSelect(int i_iSlipSelect) throws IllegalParameterException {
		// Accepted codes are -1 and the listed 11xx values; gaps such as 1102 or 1122 are
		// rejected.
		switch (i_iSlipSelect) {
		case -1:
		case 1100:
		case 1101:
		case 1110:
		case 1111:
		case 1112:
		case 1113:
		case 1114:
		case 1115:
		case 1116:
		case 1120:
		case 1121:
		case 1123:
		case 1124:
		case 1125:
		case 1126:
		case 1130:
		case 1131:
		case 1132:
		case 1135:
			// 正しいパラメータをセットする
			m_iSlipSelect = i_iSlipSelect;
			break;
		default:
			// パラメータが正しくないので例外を発生させる
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
		}
	}

	/**
	 * 電源ユニットステータスを取得する
	 * 
	 * @return 電源ユニットステータス
	 */
	public int getPowerSupplyState() {
		return m_iPowerSupplyState;
	}

	/**
	 * 電源ユニットステータスを設定する
	 * 
	 * @param i_iPowerSupplyState
	 *            電源ユニットステータス
	 * @throws IllegalParameterException
	 */
	public synchronized void setPowerSupplyState(int i_iPowerSupplyState) throws IllegalParameterException {
		switch (i_iPowerSupplyState) {
		case 1015:
		case 1016:
			// 正しいパラメータのセット
			m_iPowerSupplyState = i_iPowerSupplyState;
			break;
		default:
			// パラメータが正しくないので，例外を発生させる
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
		}
	}

	/**
	 * バッテリのステータスを取得する
	 * 
	 * @return バッテリのステータス
	 */
	public int getBatteryState() {
		return m_iBatteryState;
	}

	/**
	 * バッテリのステータスを設定する
	 * 
	 * @param i_iBatteryState
	 * @throws IllegalParameterException
	 */
	public synchronized void setBatteryState(int i_iBatteryState) throws IllegalParameterException {
		switch (i_iBatteryState) {
		case 0:
		case 1017:
		case 1018:
		case 1019:
		case 1020:
		case 1021:
			// 正しいパラメータのセット
			m_iBatteryState = i_iBatteryState;
			break;
		default:
			// パラメータが正しくないので，例外を発生させる
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
		}
	}

	/**
	 * オフライン状態で用紙供給動作を実行するプロパティを取得する
	 * 
	 * @return オフライン状態での用紙供給動作を実行する/しない
	 */
	public boolean getOfflineExecute() {
		return m_bOfflineExecute;
	}

	/**
	 * オフライン状態で用紙供給動作を実行するプロパティを設定する
	 * 
	 * @param i_bOfflineExecute
	 *            オフライン状態での用紙供給動作を実行する/しない
	 */
	public synchronized void setOfflineExecute(boolean i_bOfflineExecute) {
		m_bOfflineExecute = i_bOfflineExecute;
	}

	/**
	 * レシートのオフライン状態を取得する
	 * 
	 * @return レシートのオフライン状態
	 */
	public boolean getRecOffline() {
		return m_bRecOffline;
	}

	/**
	 * レシートのオフライン状態を設定する
	 * 
	 * @param i_bRecOffline
	 */
	public synchronized void setRecOffline(boolean i_bRecOffline) {
		m_bRecOffline = i_bRecOffline;
	}

	/**
	 * スリップのオフライン状態を取得する
	 * 
	 * @return スリップのオフライン状態
	 */
	public boolean getSlpOffline() {
		return m_bSlpOffline;
	}

	/**
	 * スリップのオフライン状態を設定する
	 * 
	 * @param i_bSlpOffline
	 */
	public synchronized void setSlpOffline(boolean i_bSlpOffline) {
		m_bSlpOffline = i_bSlpOffline;
	}

	public boolean equals(Object obj) {
		boolean bRes = true;
		// PaperState is handed to the CommonStruct comparison, and the three station levels are
		// then compared one by one below.
		String[] asPropNames = {"PaperState",};
		bRes = super.equals(obj, asPropNames);
		try {
			if (bRes == true) {
				// Reached only when the superclass comparison succeeded; a null argument or failed
				// cast throws here, and the catch turns that into false.
				if (getPaperState(2) != ((PrinterStatePropStruct) obj).getPaperState(2)) {
					return false;
				}
				if (getPaperState(0) != ((PrinterStatePropStruct) obj).getPaperState(0)) {
					return false;
				}
				if (getPaperState(1) != ((PrinterStatePropStruct) obj).getPaperState(1)) {
					return false;
				}
			}
		} catch (Exception e) {
			bRes = false;
		}
		return bRes;
	}

	public Object clone() {
		// The superclass copy then receives this object's three paper levels; they are already
		// valid codes, so the ignored exception is not expected.
		Object obj = super.clone();
		try {
			((PrinterStatePropStruct) obj).setPaperState(2,getPaperState(2));
			((PrinterStatePropStruct) obj).setPaperState(0,getPaperState(0));
			((PrinterStatePropStruct) obj).setPaperState(1,getPaperState(1));
		}
		catch(IllegalParameterException e) {}

		return obj;
	}
}
