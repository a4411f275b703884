package com.valvanix.upos.core.v1_11_0003.pntr.state;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.CommonStruct;

/**
 * プリンタの状態情報構造体(Capability) 本構造体は、物理プリンタの各ASB(Asynchronous Status byte)に関するプロパティの集合から構成されています。
 * 
 * 
 */
public class PrinterStateCapStruct extends CommonStruct {

	/**
	 * Each checked ASB field holds a bit mask. m_iUsingASB is kept equal to the OR of the 25
	 * fields whose setters call confirmASBBits, and no two of those fields share a bit.
	 * SlipNearEnd, LabelRemoval and LabelPeeler are outside that set.
	 */
	private int m_iASB_Offline;

	private int m_iASB_Cover;

	private int m_iASB_PaperFeed;

	private int m_iASB_WaitOnline;

	private int m_iASB_FeedButton;

	private int m_iASB_Mechanical;

	private int m_iASB_Autocutter;

	private int m_iASB_UnRecoverable;

	private int m_iASB_Automatically;

	private int m_iASB_JrnNearEnd;

	private int m_iASB_JrnEnd;

	private int m_iASB_RecNearEnd;

	private int m_iASB_RecEnd;

	private int m_iASB_TOF;

	private int m_iASB_BOF;

	private int m_iASB_SelectSlip;

	private int m_iASB_PrintableSlip;

	private int m_iASB_Vali;

	private int m_iASB_Ejection;

	private int m_iASB_SelectVali;

	private int m_iASB_PrintableVali;

	private int m_iASB_WaitInsertion;

	private int m_iASB_WaitRemoval;

	private int m_iASB_Card;

	private int m_iASB_PaperWidth;

	private int m_iASB_SlipNearEnd;

	private int m_iASB_LabelRemoval;

	private int m_iASB_LabelPeeler;

	/**
	 * The extended fields form a second pool tracked only in m_iUsingExtASB. An extended mask may
	 * reuse a bit already taken in the plain ASB pool.
	 */
	private int m_iExtASB_SelectMICR;

	private int m_iExtASB_SelectCard;

	private int m_iExtASB_SelectReverse;

	private int m_iExtASB_OfflineExecute;

	private int m_iExtASB_RecOffline;

	private int m_iExtASB_SlpOffline;

	private int m_iCartridgeNumber;

	private int m_iCapPowerReporting;

	private boolean m_bOfflineCommandExecuteFunction;

	/** 使用ASB */
	protected int m_iUsingASB;

	/** 使用拡張ASB */
	protected int m_iUsingExtASB;

	/**
	 * コンストラクタ。
	 * 
	 */
	public PrinterStateCapStruct() {
		m_iCapPowerReporting = 0;
		m_iCartridgeNumber = 0;
		m_bOfflineCommandExecuteFunction = false;

		m_iASB_Offline = 0;
		m_iASB_Cover = 0;
		m_iASB_PaperFeed = 0;
		m_iASB_WaitOnline = 0;
		m_iASB_FeedButton = 0;
		m_iASB_Mechanical = 0;
		m_iASB_Autocutter = 0;

		m_iASB_UnRecoverable = 0;
		m_iASB_Automatically = 0;
		m_iASB_JrnNearEnd = 0;
		m_iASB_JrnEnd = 0;
		m_iASB_RecNearEnd = 0;
		m_iASB_RecEnd = 0;
		m_iASB_TOF = 0;
		m_iASB_BOF = 0;
		m_iASB_SelectSlip = 0;
		m_iASB_PrintableSlip = 0;
		m_iASB_Vali = 0;
		m_iASB_Ejection = 0;
		m_iASB_SelectVali = 0;
		m_iASB_PrintableVali = 0;

		m_iASB_WaitInsertion = 0;
		m_iASB_WaitRemoval = 0;
		m_iASB_Card = 0;
		m_iASB_PaperWidth = 0;
		m_iASB_SlipNearEnd = 0;
		m_iASB_LabelRemoval = 0;
		m_iASB_LabelPeeler = 0;

		m_iExtASB_SelectMICR = 0;
		m_iExtASB_SelectCard = 0;
		m_iExtASB_SelectReverse = 0;
		m_iExtASB_OfflineExecute = 0;
		m_iExtASB_RecOffline = 0;
		m_iExtASB_SlpOffline = 0;

		// Both usage masks start at zero, matching every field being zero. This lets the first
		// setter of any field claim any bit.
		m_iUsingASB = 0;
		m_iUsingExtASB = 0;
	}

	/**
	 * マルチカートリッジAPIの電源変化通知機能のサポートフラグを設定する。
	 * 
	 * @param p_iCapPowerReporting
	 *            [in] マルチカートリッジAPIの電源変化通知機能のサポートフラグ
	 * 
	 * @exception IllegalParameterException
	 *                p_iCapPowerReportingの値が0、1、2以外の場合、発行します。
	 */
	public void setCapPowerReporting(int p_iCapPowerReporting) throws IllegalParameterException {
		// Only 0, 1 and 2 are accepted. Any other value throws code 1004 and keeps the previous
		// value.
		switch (p_iCapPowerReporting) {
		case 0:
			m_iCapPowerReporting = p_iCapPowerReporting;
			break;
		case 1:
			m_iCapPowerReporting = p_iCapPowerReporting;
			break;
		case 2:
			m_iCapPowerReporting = p_iCapPowerReporting;
			break;
		default:
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
		}
	}

	/**
	 * 取得したマルチカートリッジAPIの電源変化通知機能のサポートフラグを返す。
	 * 
	 * @return 電源変化通知機能サポートフラグ
	 */
	public int getCapPowerReporting() {
		return m_iCapPowerReporting;
	}

	/**
	 * マルチカートリッジAPIの対応カートリッジ数を設定する。
	 * 
	 * @param p_iCartridgeNumber
	 *            [in] マルチカートリッジAPIの対応カートリッジ数
	 */
	public void setCartridgeNumber(int p_iCartridgeNumber) {
		// Unlike setCapPowerReporting, this has no range check, so any int is stored as given.
		m_iCartridgeNumber = p_iCartridgeNumber;
	}

	/**
	 * マルチカートリッジAPIの対応カートリッジ数を取得する。
	 * 
	 * @return 対応カートリッジ数
	 */
	public int getCartridgeNumber() {
		return m_iCartridgeNumber;
	}

	/**
	 * オフラインコマンド実行機能のフラグを設定する。
	 * 
	 * @param p_bOfflineCommandExecuteFunction
	 *            [in] オフラインコマンド実行機能のフラグ
	 */
	public void setOfflineCommandExecuteFunction(boolean p_bOfflineCommandExecuteFunction) {
		m_bOfflineCommandExecuteFunction = p_bOfflineCommandExecuteFunction;
	}

	/**
	 * オフラインコマンド実行機能のフラグを取得する。
	 * 
	 * @return オフラインコマンド実行機能のフラグ
	 */
	public boolean getOfflineCommandExecuteFunction() {
		return m_bOfflineCommandExecuteFunction;
	}

	/**
	 * キャンセルステータス(Offline)のサポートを設定する。
	 * 
	 * @param p_iASB_Offline
	 *            [in] キャンセルステータス(Offline)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_Offline(int p_iASB_Offline) throws IllegalParameterException {
		// The read, clear, check and write steps run as one unit under the object lock, so two
		// setters cannot both claim the same free bit. The copy is taken before the clear because
		// the clear changes m_iUsingASB before the check is known to pass.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_Offline;

		// 設定菜用確認
		try {
			// The field's own old bits were cleared from m_iUsingASB just above, so this check
			// only tests the new mask against the other checked fields. Re-setting the same value,
			// or a mask that overlaps only the old value, therefore passes. Example: Offline holds
			// 0x01, Cover holds 0x02 and m_iUsingASB is 0x03. setASB_Offline(0x01) clears it to
			// 0x02, 0x01 & 0x02 is 0, and the mask returns to 0x03. setASB_Offline(0x03) clears it
			// to 0x02, 0x03 & 0x02 is 0x02, so it throws. A zero argument always passes and frees
			// this field's bits for other fields.
			confirmASBBits(p_iASB_Offline);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			// Restoring the copy puts back the bits that were cleared. Since the assignment below
			// is skipped, a rejected call leaves both the field and m_iUsingASB exactly as they
			// were.
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_Offline = p_iASB_Offline;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_Offline;
	}

	/**
	 * キャンセルステータス(Offline)のサポート状況を返す。
	 * 
	 * @return キャンセルステータス(Offline)
	 */
	public int getASB_Offline() {
		return m_iASB_Offline;
	}

	/**
	 * キャンセルステータス(Cover Open)のサポートを設定する。
	 * 
	 * @param p_iASB_Cover
	 *            [in] キャンセルステータス(Cover Open)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_Cover(int p_iASB_Cover) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_Cover;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_Cover);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_Cover = p_iASB_Cover;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_Cover;
	}

	/**
	 * キャンセルステータス(Cover Open)のサポート状況を返す。
	 * 
	 * @return キャンセルステータス(Cover Open)
	 */
	public int getASB_Cover() {
		return m_iASB_Cover;
	}

	/**
	 * キャンセルステータス(Paper Feed)のサポートを設定する。
	 * 
	 * @param p_iASB_PaperFeed
	 *            [in] キャンセルステータス(Paper Feed)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_PaperFeed(int p_iASB_PaperFeed) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_PaperFeed;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_PaperFeed);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_PaperFeed = p_iASB_PaperFeed;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_PaperFeed;
	}

	/**
	 * キャンセルステータス(Paper Feed)のサポート状況を返す。
	 * 
	 * @return キャンセルステータス(Paper Feed)
	 */
	public int getASB_PaperFeed() {
		return m_iASB_PaperFeed;
	}

	/**
	 * キャンセルステータス(Wait On Line)のサポートを設定する。
	 * 
	 * @param p_iASB_WaitOnline
	 *            [in] キャンセルステータス(Wait On Line)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_WaitOnline(int p_iASB_WaitOnline) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_WaitOnline;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_WaitOnline);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_WaitOnline = p_iASB_WaitOnline;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_WaitOnline;
	}

	/**
	 * キャンセルステータス(Wait On Line)のサポート状況を返す。
	 * 
	 * @return キャンセルステータス(Wait On Line)
	 */
	public int getASB_WaitOnline() {
		return m_iASB_WaitOnline;
	}

	/**
	 * キャンセルステータス(Feed Button)のサポートを設定する。
	 * 
	 * @param p_iASB_FeedButton
	 *            [in] キャンセルステータス(Feed Button)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_FeedButton(int p_iASB_FeedButton) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_FeedButton;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_FeedButton);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_FeedButton = p_iASB_FeedButton;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_FeedButton;
	}

	/**
	 * キャンセルステータス(Feed Button)のサポート状況を返す。
	 * 
	 * @return キャンセルステータス(Feed Button)
	 */
	public int getASB_FeedButton() {
		return m_iASB_FeedButton;
	}

	/**
	 * キャンセルステータス(Mechanical)のサポートを設定する。
	 * 
	 * @param p_iASB_Mechanical
	 *            [in] キャンセルステータス(Mechanical)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_Mechanical(int p_iASB_Mechanical) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_Mechanical;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_Mechanical);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_Mechanical = p_iASB_Mechanical;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_Mechanical;
	}

	/**
	 * キャンセルステータス(Mechanical)のサポート状況を返す。
	 * 
	 * @return キャンセルステータス(Mechanical)
	 */
	public int getASB_Mechanical() {
		return m_iASB_Mechanical;
	}

	/**
	 * キャンセルステータス(Autocutter)のサポートを設定する。
	 * 
	 * @param p_iASB_Autocutter
	 *            [in] キャンセルステータス(Autocutter)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_Autocutter(int p_iASB_Autocutter) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_Autocutter;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_Autocutter);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_Autocutter = p_iASB_Autocutter;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_Autocutter;
	}

	/**
	 * キャンセルステータス(Autocutter)のサポート状況を返す。
	 * 
	 * @return キャンセルステータス(Autocutter)
	 */
	public int getASB_Autocutter() {
		return m_iASB_Autocutter;
	}

	/**
	 * 例外ステータス(Unrecoverable Error)のサポートを設定する。
	 * 
	 * @param p_iASB_UnRecoverable
	 *            [in] 例外ステータス(Unrecoverable Error)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_UnRecoverable(int p_iASB_UnRecoverable) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_UnRecoverable;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_UnRecoverable);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_UnRecoverable = p_iASB_UnRecoverable;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_UnRecoverable;
	}

	/**
	 * 例外ステータス(Unrecoverable Error)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Unrecoverable Error)
	 */
	public int getASB_UnRecoverable() {
		return m_iASB_UnRecoverable;
	}

	/**
	 * 例外ステータス(Automatically Recoverable Error)のサポートを設定する。
	 * 
	 * @param p_iASB_Automatically
	 *            [in] 例外ステータス(Automatically Recoverable Error)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_Automatically(int p_iASB_Automatically) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_Automatically;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_Automatically);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_Automatically = p_iASB_Automatically;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_Automatically;
	}

	/**
	 * 例外ステータス(Automatically Recoverable Error)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Automatically Recoverable Error)
	 */
	public int getASB_Automatically() {
		return m_iASB_Automatically;
	}

	/**
	 * 例外ステータス(Journal Near-End)のサポートを設定する。
	 * 
	 * @param p_iASB_JrnNearEnd
	 *            [in] 例外ステータス(Journal Near-End)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_JrnNearEnd(int p_iASB_JrnNearEnd) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_JrnNearEnd;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_JrnNearEnd);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_JrnNearEnd = p_iASB_JrnNearEnd;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_JrnNearEnd;
	}

	/**
	 * 例外ステータス(Journal Near-End)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Journal Near-End)
	 */
	public int getASB_JrnNearEnd() {
		return m_iASB_JrnNearEnd;
	}

	/**
	 * 例外ステータス(Journal End)のサポートを設定する。
	 * 
	 * @param p_iASB_JrnEnd
	 *            [in] 例外ステータス(Journal End)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_JrnEnd(int p_iASB_JrnEnd) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_JrnEnd;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_JrnEnd);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_JrnEnd = p_iASB_JrnEnd;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_JrnEnd;
	}

	/**
	 * 例外ステータス(Journal End)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Journal End)
	 */
	public int getASB_JrnEnd() {
		return m_iASB_JrnEnd;
	}

	/**
	 * 例外ステータス(Receipt Near-End)のサポートを設定する。
	 * 
	 * @param p_iASB_RecNearEnd
	 *            [in] 例外ステータス(Receipt Near-End)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_RecNearEnd(int p_iASB_RecNearEnd) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_RecNearEnd;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_RecNearEnd);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_RecNearEnd = p_iASB_RecNearEnd;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_RecNearEnd;
	}

	/**
	 * 例外ステータス(Receipt Near-End)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Receipt Near-End)
	 */
	public int getASB_RecNearEnd() {
		return m_iASB_RecNearEnd;
	}

	/**
	 * 例外ステータス(Receipt End)のサポートを設定する。
	 * 
	 * @param p_iASB_RecEnd
	 *            [in] 例外ステータス(Receipt End)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_RecEnd(int p_iASB_RecEnd) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_RecEnd;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_RecEnd);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_RecEnd = p_iASB_RecEnd;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_RecEnd;
	}

	/**
	 * 例外ステータス(Receipt End)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Receipt End)
	 */
	public int getASB_RecEnd() {
		return m_iASB_RecEnd;
	}

	/**
	 * 例外ステータス(Slip Top of Form)のサポートを設定する。
	 * 
	 * @param p_iASB_TOF
	 *            [in] 例外ステータス(Slip Top of Form)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_TOF(int p_iASB_TOF) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_TOF;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_TOF);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_TOF = p_iASB_TOF;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_TOF;
	}

	/**
	 * 例外ステータス(Slip Top of Form)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Slip Top of Form)
	 */
	public int getASB_TOF() {
		return m_iASB_TOF;
	}

	/**
	 * 例外ステータス(Slip Bottom of Form)のサポートを設定する。
	 * 
	 * @param p_iASB_BOF
	 *            [in] 例外ステータス(Slip Bottom of Form)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_BOF(int p_iASB_BOF) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_BOF;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_BOF);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_BOF = p_iASB_BOF;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_BOF;
	}

	/**
	 * 例外ステータス(Slip Bottom of Form)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Slip Bottom of Form)
	 */
	public int getASB_BOF() {
		return m_iASB_BOF;
	}

	/**
	 * 例外ステータス(Slip Selenoid)のサポートを設定する。
	 * 
	 * @param p_iASB_SelectSlip
	 *            [in] 例外ステータス(Slip Selenoid)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_SelectSlip(int p_iASB_SelectSlip) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_SelectSlip;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_SelectSlip);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_SelectSlip = p_iASB_SelectSlip;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_SelectSlip;
	}

	/**
	 * 例外ステータス(Slip Selenoid)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Slip Selenoid)
	 */
	public int getASB_SelectSlip() {
		return m_iASB_SelectSlip;
	}

	/**
	 * 例外ステータス(Printable Slip)のサポートを設定する。
	 * 
	 * @param p_iASB_PrintableSlip
	 *            [in] 例外ステータス(Printable Slip)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_PrintableSlip(int p_iASB_PrintableSlip) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_PrintableSlip;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_PrintableSlip);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_PrintableSlip = p_iASB_PrintableSlip;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_PrintableSlip;
	}

	/**
	 * 例外ステータス(Printable Slip)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Printable Slip)
	 */
	public int getASB_PrintableSlip() {
		return m_iASB_PrintableSlip;
	}

	/**
	 * 例外ステータス(Slip Ejection)のサポートを設定する。
	 * 
	 * @param p_iASB_Vali
	 *            [in] 例外ステータス(Slip Ejection)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_Vali(int p_iASB_Vali) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_Vali;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_Vali);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_Vali = p_iASB_Vali;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_Vali;
	}

	/**
	 * 例外ステータス(Slip Ejection)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Slip Ejection)
	 */
	public int getASB_Vali() {
		return m_iASB_Vali;
	}

	/**
	 * 例外ステータス(Validation Ejection)のサポートを設定する。
	 * 
	 * @param p_iASB_Ejection
	 *            [in] 例外ステータス(Validation Ejection)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_Ejection(int p_iASB_Ejection) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_Ejection;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_Ejection);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_Ejection = p_iASB_Ejection;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_Ejection;
	}

	/**
	 * 例外ステータス(Validation Ejection)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Validation Ejection)
	 */
	public int getASB_Ejection() {
		return m_iASB_Ejection;
	}

	/**
	 * 例外ステータス(Validation Selenoid)のサポートを設定する。
	 * 
	 * @param p_iASB_SelectVali
	 *            [in] 例外ステータス(Validation Selenoid)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_SelectVali(int p_iASB_SelectVali) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_SelectVali;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_SelectVali);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_SelectVali = p_iASB_SelectVali;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_SelectVali;
	}

	/**
	 * 例外ステータス(Validation Selenoid)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Validation Selenoid)
	 */
	public int getASB_SelectVali() {
		return m_iASB_SelectVali;
	}

	/**
	 * 例外ステータス(Printable Validation)のサポートを設定する。
	 * 
	 * @param p_iASB_PrintableVali
	 *            [in] 例外ステータス(Printable Validation)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_PrintableVali(int p_iASB_PrintableVali) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_PrintableVali;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_PrintableVali);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_PrintableVali = p_iASB_PrintableVali;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_PrintableVali;
	}

	/**
	 * 例外ステータス(Printable Validation)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Printable Validation)
	 */
	public int getASB_PrintableVali() {
		return m_iASB_PrintableVali;
	}

	/**
	 * 例外ステータス(Wait For Settion)のサポートを設定する。
	 * 
	 * @param p_iASB_WaitInsertion
	 *            [in] 例外ステータス(Wait For Settion)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_WaitInsertion(int p_iASB_WaitInsertion) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_WaitInsertion;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_WaitInsertion);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_WaitInsertion = p_iASB_WaitInsertion;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_WaitInsertion;
	}

	/**
	 * 例外ステータス(Wait For Settion)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Wait For Settion)
	 */
	public int getASB_WaitInsertion() {
		return m_iASB_WaitInsertion;
	}

	/**
	 * 例外ステータス(Wait For Removal)のサポートを設定する。
	 * 
	 * @param p_iASB_WaitRemoval
	 *            [in] 例外ステータス(Wait For Removal)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_WaitRemoval(int p_iASB_WaitRemoval) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_WaitRemoval;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_WaitRemoval);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_WaitRemoval = p_iASB_WaitRemoval;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_WaitRemoval;
	}

	/**
	 * 例外ステータス(Wait For Removal)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Wait For Removal)
	 */
	public int getASB_WaitRemoval() {
		return m_iASB_WaitRemoval;
	}

	/**
	 * 例外ステータス(Card To Stamp Position)のサポートを設定する。
	 * 
	 * @param p_iASB_Card
	 *            [in] 例外ステータス(Card To Stamp Position)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_Card(int p_iASB_Card) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_Card;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_Card);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_Card = p_iASB_Card;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_Card;
	}

	/**
	 * 例外ステータス(Card To Stamp Position)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Card To Stamp Position)
	 */
	public int getASB_Card() {
		return m_iASB_Card;
	}

	/**
	 * 例外ステータス(Receipt Paper Width)のサポートを設定する。
	 * 
	 * @param p_iASB_PaperWidth
	 *            [in] 例外ステータス(Receipt Paper Width)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setASB_PaperWidth(int p_iASB_PaperWidth) throws IllegalParameterException {
		// Same claim and rollback sequence as setASB_Offline, in the plain ASB pool.
		int iUsingASB = m_iUsingASB;

		// 設定済みなら一度無効
		m_iUsingASB &= ~m_iASB_PaperWidth;

		// 設定菜用確認
		try {
			confirmASBBits(p_iASB_PaperWidth);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingASB = iUsingASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iASB_PaperWidth = p_iASB_PaperWidth;

		//
		// 書込フラグ
		//
		m_iUsingASB |= m_iASB_PaperWidth;
	}

	/**
	 * 例外ステータス(Receipt Paper Width)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Receipt Paper Width)
	 */
	public int getASB_PaperWidth() {
		return m_iASB_PaperWidth;
	}

	/**
	 * 例外ステータス(Slip Near End)のサポートを設定する。 使用ASBの重複確認は行いません。
	 * 
	 * @param p_iASB_SlipNearEnd
	 *            [in] 例外ステータス(Slip Near End)
	 */
	public synchronized void setASB_SlipNearEnd(int p_iASB_SlipNearEnd) throws IllegalParameterException {
		// Stored without a check and never added to m_iUsingASB. This mask may share bits with any
		// other field, and the checked setters do not see its bits as taken.
		m_iASB_SlipNearEnd = p_iASB_SlipNearEnd;
	}

	/**
	 * 例外ステータス(Slip Near End)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Slip Near End)
	 */
	public int getASB_SlipNearEnd() {
		return m_iASB_SlipNearEnd;
	}

	/**
	 * 例外ステータス(Label Remove)のサポートを設定する。 使用ASBの重複確認は行いません。
	 * 
	 * @param p_iASB_LabelRemoval
	 *            [in] 例外ステータス(Label Remove)
	 */
	public synchronized void setASB_LabelRemoval(int p_iASB_LabelRemoval) throws IllegalParameterException {
		// Unchecked like setASB_SlipNearEnd; the bits are not recorded in m_iUsingASB.
		m_iASB_LabelRemoval = p_iASB_LabelRemoval;
	}

	/**
	 * 例外ステータス(Label Remove)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Label Remove)
	 */
	public int getASB_LabelRemoval() {
		return m_iASB_LabelRemoval;
	}

	/**
	 * 例外ステータス(Label Peeler)のサポートを設定する。 使用ASBの重複確認は行いません。
	 * 
	 * @param p_iASB_LabelPeeler
	 *            [in] 例外ステータス(Label Peeler)
	 */
	public synchronized void setASB_LabelPeeler(int p_iASB_LabelPeeler) throws IllegalParameterException {
		// Unchecked like setASB_SlipNearEnd; the bits are not recorded in m_iUsingASB.
		m_iASB_LabelPeeler = p_iASB_LabelPeeler;
	}

	/**
	 * 例外ステータス(Label Peeler)のサポート状況を返す。
	 * 
	 * @return 例外ステータス(Label Peeler)
	 */
	public int getASB_LabelPeeler() {
		return m_iASB_LabelPeeler;
	}

	/**
	 * 拡張キャンセルステータス(MICR)のサポートを設定する。
	 * 
	 * @param p_iExtASB_SelectMICR
	 *            [in] 拡張キャンセルステータス(MICR)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setExtASB_SelectMICR(int p_iExtASB_SelectMICR) throws IllegalParameterException {
		// Same copy, clear, check and restore sequence as setASB_Offline, but against
		// m_iUsingExtASB through confirmExtASBBits. Plain ASB bits are never consulted.
		int iUsingExtASB = m_iUsingExtASB;

		// 設定済みなら一度無効
		m_iUsingExtASB &= ~m_iExtASB_SelectMICR;

		// 設定菜用確認
		try {
			confirmExtASBBits(p_iExtASB_SelectMICR);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingExtASB = iUsingExtASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iExtASB_SelectMICR = p_iExtASB_SelectMICR;

		//
		// 書込フラグ
		//
		m_iUsingExtASB |= m_iExtASB_SelectMICR;
	}

	/**
	 * 拡張キャンセルステータス(MICR)のサポート状況を返す。
	 * 
	 * @return 拡張キャンセルステータス(MICR)
	 */
	public int getExtASB_SelectMICR() {
		return m_iExtASB_SelectMICR;
	}

	/**
	 * 拡張キャンセルステータス(IC Card)のサポートを設定する。
	 * 
	 * @param p_iExtASB_SelectCard
	 *            [in] 拡張キャンセルステータス(IC Card)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setExtASB_SelectCard(int p_iExtASB_SelectCard) throws IllegalParameterException {
		// Same sequence as setExtASB_SelectMICR, in the extended pool.
		int iUsingExtASB = m_iUsingExtASB;

		// 設定済みなら一度無効
		m_iUsingExtASB &= ~m_iExtASB_SelectCard;

		// 設定菜用確認
		try {
			confirmExtASBBits(p_iExtASB_SelectCard);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingExtASB = iUsingExtASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iExtASB_SelectCard = p_iExtASB_SelectCard;

		//
		// 書込フラグ
		//
		m_iUsingExtASB |= m_iExtASB_SelectCard;
	}

	/**
	 * 拡張キャンセルステータス(IC Card)のサポート状況を返す。
	 * 
	 * @return 拡張キャンセルステータス(IC Card)
	 */
	public int getExtASB_SelectCard() {
		return m_iExtASB_SelectCard;
	}

	/**
	 * 拡張キャンセルステータス(Reverse)のサポートを設定する。
	 * 
	 * @param p_iExtASB_SelectReverse
	 *            [in] 拡張キャンセルステータス(Reverse)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setExtASB_SelectReverse(int p_iExtASB_SelectReverse) throws IllegalParameterException {
		// Same sequence as setExtASB_SelectMICR, in the extended pool.
		int iUsingExtASB = m_iUsingExtASB;

		// 設定済みなら一度無効
		m_iUsingExtASB &= ~m_iExtASB_SelectReverse;

		// 設定菜用確認
		try {
			confirmExtASBBits(p_iExtASB_SelectReverse);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingExtASB = iUsingExtASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iExtASB_SelectReverse = p_iExtASB_SelectReverse;

		//
		// 書込フラグ
		//
		m_iUsingExtASB |= m_iExtASB_SelectReverse;
	}

	/**
	 * 拡張キャンセルステータス(Reverse)のサポート状況を返す。
	 * 
	 * @return 拡張キャンセルステータス(Reverse)
	 */
	public int getExtASB_SelectReverse() {
		return m_iExtASB_SelectReverse;
	}

	/**
	 * 拡張キャンセルステータス(Offline Command Execute)のサポートを設定する。
	 * 
	 * @param p_iExtASB_OfflineExecute
	 *            [in] 拡張キャンセルステータス(Offline Command Execute)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setExtASB_OfflineExecute(int p_iExtASB_OfflineExecute) throws IllegalParameterException {
		// Same sequence as setExtASB_SelectMICR, in the extended pool.
		int iUsingExtASB = m_iUsingExtASB;

		// 設定済みなら一度無効
		m_iUsingExtASB &= ~m_iExtASB_OfflineExecute;

		// 設定菜用確認
		try {
			confirmExtASBBits(p_iExtASB_OfflineExecute);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingExtASB = iUsingExtASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iExtASB_OfflineExecute = p_iExtASB_OfflineExecute;

		//
		// 書込フラグ
		//
		m_iUsingExtASB |= m_iExtASB_OfflineExecute;
	}

	/**
	 * 拡張キャンセルステータス(Offline Command Execute)のサポート状況を返す。
	 * 
	 * @return 拡張キャンセルステータス(Offline Command Execute)
	 */
	public int getExtASB_OfflineExecute() {
		return m_iExtASB_OfflineExecute;
	}

	/**
	 * 拡張キャンセルステータス(Receipt Paper Cancel)のサポートを設定する。
	 * 
	 * @param p_iExtASB_RecOffline
	 *            [in] 拡張キャンセルステータス(Receipt Paper Cancel)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setExtASB_RecOffline(int p_iExtASB_RecOffline) throws IllegalParameterException {
		// Same sequence as setExtASB_SelectMICR, in the extended pool.
		int iUsingExtASB = m_iUsingExtASB;

		// 設定済みなら一度無効
		m_iUsingExtASB &= ~m_iExtASB_RecOffline;

		// 設定菜用確認
		try {
			confirmExtASBBits(p_iExtASB_RecOffline);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingExtASB = iUsingExtASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iExtASB_RecOffline = p_iExtASB_RecOffline;

		//
		// 書込フラグ
		//
		m_iUsingExtASB |= m_iExtASB_RecOffline;
	}

	/**
	 * 拡張キャンセルステータス(Receipt Paper Cancel)のサポート状況を返す。
	 * 
	 * @return 拡張キャンセルステータス(Receipt Paper Cancel)
	 */
	public int getExtASB_RecOffline() {
		return m_iExtASB_RecOffline;
	}

	/**
	 * 拡張キャンセルステータス(Slip Paper Cancel)のサポートを設定する。
	 * 
	 * @param p_iExtASB_SlpOffline
	 *            [in] 拡張キャンセルステータス(Slip Paper Cancel)
	 * 
	 * @exception IllegalParameterException
	 *                アプリケーションが既に設定しているビットを設定した場合、発行します。
	 */
	public synchronized void setExtASB_SlpOffline(int p_iExtASB_SlpOffline) throws IllegalParameterException {
		// Same sequence as setExtASB_SelectMICR, in the extended pool.
		int iUsingExtASB = m_iUsingExtASB;

		// 設定済みなら一度無効
		m_iUsingExtASB &= ~m_iExtASB_SlpOffline;

		// 設定菜用確認
		try {
			confirmExtASBBits(p_iExtASB_SlpOffline);
		} catch (IllegalParameterException e) {
			// 使用ASB戻す
			m_iUsingExtASB = iUsingExtASB;
			throw e;
		}

		//
		// 書込実施ステータス
		//
		m_iExtASB_SlpOffline = p_iExtASB_SlpOffline;

		//
		// 書込フラグ
		//
		m_iUsingExtASB |= m_iExtASB_SlpOffline;
	}

	/**
	 * 拡張キャンセルステータス(Slip Paper Cancel)のサポート状況を返す。
	 * 
	 * @return 拡張キャンセルステータス(Slip Paper Cancel)
	 */
	public int getExtASB_SlpOffline() {
		return m_iExtASB_SlpOffline;
	}

	/**
	 * 設定安全性確認。 使用中の場合例外をスロー
	 * 
	 * @param p_iBits
	 *            ASBビット
	 */
	protected void confirmASBBits(int p_iBits) throws IllegalParameterException {

		// Any shared bit fails, even when the other bits of the mask are free, and a zero mask
		// always passes. Before calling, the caller must remove its own bits from m_iUsingASB, or
		// an unchanged value would clash with itself.
		if ((m_iUsingASB & p_iBits) != 0) {
			throw new IllegalParameterException(-1004, "");
		}
	}

	/**
	 * 設定安全性確認。 使用中の場合例外をスロー
	 * 
	 * @param p_iBits
	 *            拡張ASBビット
	 */
	protected void confirmExtASBBits(int p_iBits) throws IllegalParameterException {

		// Same overlap rule as confirmASBBits, applied to the extended pool only. The failure code
		// is -1004, which differs in sign from the 1004 thrown by setCapPowerReporting.
		if ((m_iUsingExtASB & p_iBits) != 0) {
			throw new IllegalParameterException(-1004, "");
		}
	}
}
