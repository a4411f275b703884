package com.valvanix.upos.core.v1_11_0003.pntr;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonProperties;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BasePageMode;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncDataQueue;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.BasePrinterState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService111;

/**
 * Slip station service for changing the print side, inserting a slip and removing a slip. Each
 * public operation checks the state, sends its command, then polls every 50 ms for the expected
 * slip state.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
		PrinterResponseListener, PrinterInitializeListener, StateListener,
		POSPrinterService111, BaseNotifyFirmProcess, 
		BaseFirmEventListener, BaseGetConfirmState {

	// UPOSデバイス設定管理
	protected BasePrinterSetting m_objDeviceSetting = null;

	// プリンタ（プロパティ）設定管理
	protected BasePrinterSetting m_objPrinterSetting = null;

	// 状態管理
	protected BasePrinterState m_objConfirmState = null;

	// コマンド作成
	protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};

	// トランザクション印字
	protected BaseTransactionPrint[] m_aobjTransactionPrint = {null, null, null};

	// 回転印字
	protected BaseRotatePrint[] m_aobjRotatePrint = {null, null, null};

	// ページモード
	protected BasePageMode[] m_aobjPageMode = {null, null, null};

	// キューデータ
	protected AsyncDataQueue m_objDataQueue = null;

	// 例外管理
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

	// レスポンスデータ
	protected byte[] m_abyResponseData = null;
	// 伝票クランプ時間
	protected int m_iXmlSlipClampTime = 0;

	// 伝票用紙種別
	protected int m_iSlipPaperType = 2;
	protected boolean m_bSelectSlipPaperFunc = false;

	public synchronized void changePrintSide(int iSide) throws JposException {
		int iMode = -1;
		checkOpenClaimEnable();

		confirmStation(0x00000001);

		if (!getCapSlpBothSidesPrint()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		try {
			m_objConfirmState.confirmCondition(1);
		} catch (IllegalParameterException e) {
			throw new JposException(-1, e.getMessage(), e);
		} catch (PrinterStateException e) {
			throw m_objUPOSExceptionCreator.createJposException(e, false);
		}
		
		// ページモードのチェック
		if (m_aobjPageMode[1] != null && m_aobjPageMode[1].isPageMode()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under pagemode printing.");
		}

		// プロパティ値の保存
		int iSlipPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
		
		// 引数の正当性をチェック
		switch (iSide) {
		case 1:
		case 2:
			// If the slip already prints on the requested side, iMode stays -1 and no command is
			// sent. Side 3 toggles: for example, current side 1 gives 2, and any other value gives
			// 1.
			if (iSlipPrintSide != iSide) {
				iMode = iSide;
			}
			break;
		case 3:
			if (iSlipPrintSide == 1) {
				iMode = 2;
			} else {
				iMode = 1;
			}
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		// 非同期印字中は処理しない
		if(!m_objDataQueue.isEmpty())
		{
			throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
		}

		if (iMode != -1) {
			
			// 内部バッファのデータを送信する
			sendBufferingData(iMode);
			
			// フォーム制御操作モードを表裏反転に設定
			m_objConfirmState.setFormControlMode(5);
			
			// 表裏印字を制御するコマンドを送信する
			sendChangeSideCommand(iMode);
			
			// 表裏反転の完了を待つ
			try {
				this.waitChangeSide(5000);
				countData(2011, 1);// 伝票表裏反転完了のカウント
				
			} catch (JposException ex) {
				countData(2012, 1); // 伝票表裏反転失敗のカウント
				throw ex;
			} finally {
				
				// 伝票表裏反転の終了とともにフォーム制御モードをクリア
				m_objConfirmState.setFormControlMode(-1);
			}
		}
	}
	
	/**
	 * プリンタへ表裏反転コマンド送信前に内部バッファのデータを送信する
	 * @param iNewSide 変更後の表裏
	 * @throws JposException 回転印字、トランザクション印字に失敗した場合
	 */
	protected void sendBufferingData(int iNewSide) throws JposException {
		
		// 90°回転印字中のデータを送信する
		if ((iNewSide == 2) && (m_aobjRotatePrint[1] != null)
			&& (m_aobjRotatePrint[1].isRotate90())
			&& (m_aobjRotatePrint[1].getStartSetting().getSlipSelection() == m_objPrinterSetting.getSlipSelection())) {
			this.executeRotatePrint(1, 1, false);
		}

		// トランザクション印字中のデータを送信する
		if ((m_aobjTransactionPrint[1] != null)
			&& (m_aobjTransactionPrint[1].getStartSetting().getSlipSelection() == m_objPrinterSetting.getSlipSelection())) {
			this.executeTransactionPrint(1, 12, false);
		}
	}
	
	/**
	 * プリンタへ表裏反転コマンドを送信する
	 * @param iNewSide 変更後の表裏
	 * @throws JposException 表裏反転に失敗した場合
	 */
	protected void sendChangeSideCommand(int iNewSide) throws JposException {

		JposException jpe = null;
		ByteArray baCommand1 = new ByteArray();
		ByteArray baCommand2 = new ByteArray();
		ByteArray baCommand3 = new ByteArray();
		
		// コマンド作成
		int iBasePosition = (iNewSide != 2) ? 2 : 1;
		baCommand1.append(m_aobjCommandSetter[1].getCommandSlipSide(iNewSide));
		baCommand2.append(m_aobjCommandSetter[1].getCommandSlipTOF());
		// All three commands are built before anything is sent, so a command setter failure leaves
		// the printer untouched.
		baCommand3.append(m_aobjCommandSetter[1].getCommandSlipSide(iBasePosition));
		
		// 表裏選択リクエストを送信
		boolean bCompSelect = false;
		try {
			
			// 伝票向き選択中の状態にする
			m_objConfirmState.setSlipSelect(1116);
			
		} catch (Exception ex) {
			if(ex.getMessage().equals("An Error occured while transmitting data")){
				throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
			}else{
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
		try {
			try {
				// offline状態移行試行
				m_objConfirmState.confirmOffline();
			} catch (PrinterStateException ex) {
				throw m_objUPOSExceptionCreator.createJposException(ex, false);
			}
			// 表裏選択コマンド送信
			this.sendOutputCommand(baCommand1.getBytes(), 1, true, true, -1, true);
			bCompSelect = true;
		} catch (JposException ex) {
			jpe = ex;
		}

		// 現在のポジション取得
		if (jpe == null) {
			try {
				checkSlipPosition(iNewSide);
			} catch (JposException ex) {
				jpe = ex;
			}
		}
		
		// 表裏反転コマンドの送信
		if (jpe == null) {
			try {
				this.sendOutputCommand(baCommand2.getBytes(), 1, true, true, -1, true);
			} catch (JposException ex) {
				jpe = ex;
			}
		}

		// エラー扱い
		if (jpe != null) {

			// 表裏選択済みの場合は元の面を選択するコマンドを一度だけ送信する
			if (bCompSelect) {
				try {
					this.sendOutputCommand(baCommand3.getBytes(), 1, true, true);
				} catch (JposException ex) {
					jpe = ex;
				}
			}
			throw jpe;
		}
	}

	/**
	 * <p>プリンタへ伝票位置を取得するコマンドを送信する
	 * <p>表裏反転後の伝票がどこに存在するかを取得する</p>
	 * 
	 * @param iNewSide 変更後の表裏
	 * @throws JposException レスポンスが不正な場合、または伝票を巻き戻せない状態の場合
	 */
	protected void checkSlipPosition(int iNewSide) throws JposException {
		ByteArray baCommand = new ByteArray();

		// コマンド作成
		baCommand.append(m_aobjCommandSetter[1].getCommandSlipCheckCanTOF());

		// プリンタからのレスポンスをモニタ
		Object objTemp = new Object();
		// The response buffer is cleared before the query is sent, so an older response cannot
		// satisfy the wait below.
		m_abyResponseData = null;
		
		// 伝票位置取得コマンドの送信
		this.sendOutputCommand(baCommand.getBytes(), 1, true, true);
		synchronized (objTemp) {
			// There is no timeout here: the loop ends only when a response arrives or
			// confirmCondition throws. The wait on a local object is just a 50 ms poll, since
			// nothing else can notify it.
			while (m_abyResponseData == null) {
				// エラーチェック
				try {
					m_objConfirmState.confirmCondition(1);
				} catch (PrinterStateException e) {
					throw m_objUPOSExceptionCreator.createJposException(e, false);
				} catch (IllegalParameterException e) {
					throw new JposException(-1, 0, e.getMessage(), e);
				}
				try {
					objTemp.wait(50);
				} catch (InterruptedException e) {
				}
			}
		}
		
		// レスポンスをチェック
		if ((m_abyResponseData == null) || (m_abyResponseData.length < 4)) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 1009, "The response from the printer is illegal.");
		}
		// A valid response needs at least 4 bytes, and byte 1 must have every bit of 0x3A set. Bit
		// 0 of byte 2 then means the slip cannot be rewound.
		if ((m_abyResponseData[1] & 0x3A) != 0x3A) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 1009, "The response from the printer is illegal.");
		}
		if ((m_abyResponseData[2] & 0x01) == 0x01) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The slip cannot be rewound under the current state.");
		}
	}

	/**
	 * <p>表裏反転処理の完了を待つ。</p>
	 * 
	 * @param iWaitTime 完了待ち最大時間(ms)
	 * @throws JposException 表裏反転完了時まで完了しない場合(タイムアウト)，または表裏反転中に排出された場合
	 */
	protected void waitChangeSide(int iWaitTime) throws JposException {
		// 設定されているまでもしくはTimeoutまでループ
		Object objTemp = new Object();
		long lTimeoutTime = System.currentTimeMillis() + iWaitTime;
		boolean bSuccess = false;
		synchronized (objTemp) {
			// The do-while checks state at least once even with a wait time of 0. A wait of 5000
			// ms started at time T keeps polling every 50 ms until the clock passes T+5000.
			do {
				if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1113) {
					bSuccess = true;
					break;
				}
				
				// 排出チェック（伝票反転中に排出された場合のエラーチェック）
				try {
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException e) {
					throw m_objUPOSExceptionCreator.createJposException(e, false);
				}
				try {
					// Paper state 2 on station 1 during the wait is reported as extended error
					// 204, not as a timeout.
					if (m_objConfirmState.getPrinterPropStruct().getPaperState(1) == 2) {
						throw new JposException(JposConst.JPOS_E_EXTENDED, 204, "A form was drawn out.");
					}
				} catch (IllegalParameterException e) {
					throw new JposException(-1, e.getMessage(), e);
				}
				
				try {
					objTemp.wait(50);
				} catch (InterruptedException e) {
				}
			} while (lTimeoutTime >= System.currentTimeMillis());
		}
		if (!bSuccess) {
			throw new JposException(JposConst.JPOS_E_FAILURE, "Could not complete processing within the specified period.");
		}
	}

	/**
	 * マークフィードのパラメータと機能の有無をチェックする。
	 */
	public synchronized void markFeed(int iType) throws JposException {
		checkOpenClaimEnable();
		
		// Only the single flags 1, 2, 4 and 8 pass. Combined values such as 3 are rejected before
		// the capability mask is tested.
		switch (iType) {
		case 4:
		case 2:
		case 8:
		case 1:
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		
		if ((getCapRecMarkFeed() & iType) == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
	}

	public synchronized void beginInsertion(int iTimeout) throws JposException {

		// check auto close
		checkOpenClaimEnable();

		// uposExclusionControlDeviceEnabledがtrueの場合はopenでのチェックを行わない
		if (CommonProperties.getUposVersion().equals("false")) {
			// openの状態チェック (true : open, false : not open)
			checkInitialized();
		}

		// 引数の正当性をチェック
		if ((iTimeout != -1) && (iTimeout < 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		confirmStation(0x00000001);

		// 状態をチェック
		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		// 例外判定
		if (iSlipSelect == 1124) {
			return;
		}

		// 新規挿入処理可能状態判定
		checkBeginInsertionFeasible(iSlipSelect);

		// 挿入受付状態への変更
		sendInsertionCommand(iSlipSelect);

		// 新規挿入可能の完了を待つ
		waitInsertion(iTimeout);
	}

	/**
	 * 新規挿入可能状態判定
	 * 
	 * @param iSlipSelect 伝票ステータス
	 * @throws JposException
	 */
	protected void checkBeginInsertionFeasible(int iSlipSelect) throws JposException {

		// オフライン排紙判定
		synchronized (m_objConfirmState) {
			try {
				//フォーム制御操作モード設定
				m_objConfirmState.setFormControlMode(1);
				
				m_objConfirmState.confirmCondition(1);
			} catch (PrinterStateException ex) {
				// Error code 1 means the state forbids this call, so it becomes an illegal-call
				// error. Other codes go through the exception creator.
				if (ex.getErrorCode() == 1) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, ex.getMessage(), ex);
				} else {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
		}

		// キューが溜まっている場合は例外
		if (!m_objDataQueue.isEmpty()) {
			throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
		}
	}

	/**
	 * 新規挿入コマンド処理
	 * 
	 * @param iSlipSelect 伝票ステータス
	 * @throws JposException
	 * 
	 */
	protected void sendInsertionCommand(int iSlipSelect) throws JposException {

		// 状態判定
		if (iSlipSelect == 1100) {

			try {
				// 挿入受付状態に変更
				m_objConfirmState.setSlipSelect(1110);
				
			} catch (Exception ex) {
				if(ex.getMessage().equals("An Error occured while transmitting data")){
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}else{
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * 新規挿入可能の完了を待つ
	 * 
	 * @param iTimeout 完了待ち最大時間(ms)
	 * @throws JposException
	 */
	protected void waitInsertion(int iTimeout) throws JposException {

		// 設定されているまでもしくはTimeoutまでループ
		Object objTemp = new Object();
		long lTimeoutTime = System.currentTimeMillis() + iTimeout;
		boolean bInfinite = (iTimeout == -1);// 無限待ち
		boolean bSuccess = false;// 正常終了

		synchronized (objTemp) {
			do {
				if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1111) {
					// 完了
					bSuccess = true;
					break;
				}
				try {
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException e) {
					throw m_objUPOSExceptionCreator.createJposException(e, false);
				}

				try {
					objTemp.wait(50);
				} catch (InterruptedException e) {
				}
			} while ((lTimeoutTime >= System.currentTimeMillis()) || bInfinite);
		}

		if (!bSuccess) {
			throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
		}
	}

	public synchronized void endInsertion() throws JposException {

		String val = CommonProperties.getUposVersion();

		// check auto close
		checkOpenClaimEnable();

		// uposExclusionControlDeviceEnabledがtrueの場合はopenでのチェックを行わない
		if (val.equals("false")) {
			// openの状態チェック (true : open, false : not open)
			checkInitialized();
		}

		confirmStation(0x00000001);

		// 状態をチェック
		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		// 伝票挿入終了処理可能状態判定
		checkEndInsertionFeasible(iSlipSelect);

		// 伝票挿入コマンド準備
		sendLoadingCommand(iSlipSelect);

		try {

			// 挿入完了終了検知
			waitLoading(iSlipSelect, m_iXmlSlipClampTime + 10000);
			
			countData(2002, 1);// 伝票の入庫完了のカウント

		} catch (JposException ex) {
			// On any load failure the insertion is cancelled before rethrowing. If the cancel
			// throws, that exception replaces the original.
			this.cancelInsertion();
			throw ex;
		}
	}

	/**
	 * 伝票挿入終了処理可能状態判定
	 * 
	 * @param iSlipSelect 伝票ステータス
	 * @throws JposException
	 */
	protected void checkEndInsertionFeasible(int iSlipSelect) throws JposException {

		// オフライン排紙判定
		synchronized (m_objConfirmState) {
			try {
				//フォーム制御操作モード設定
				m_objConfirmState.setFormControlMode(2);
				
				m_objConfirmState.confirmCondition(1);
			} catch (PrinterStateException ex) {
				if (ex.getErrorCode() != 1) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				// Error code 1 while the slip state is -1, 1100 or 1110 is reported as extended
				// 204. In any other state it is an illegal call.
				if ((iSlipSelect != -1) && (iSlipSelect != 1100) && (iSlipSelect != 1110)) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, ex.getMessage(), ex);
				}
				throw new JposException(JposConst.JPOS_E_EXTENDED, 204, ex.getMessage(), ex);
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
		}

		// キューが貯まっている場合も例外
		if (!m_objDataQueue.isEmpty()) {
			throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
		}
	}

	/**
	 * 伝票挿入コマンド準備
	 * 
	 * @param iSlipSelect 伝票ステータス
	 * @throws JposException
	 */
	protected void sendLoadingCommand(int iSlipSelect) throws JposException {

		byte[] abyCommand = new byte[0];

		// 状態判定
		if (iSlipSelect == 1111) {

			// コマンド作成
			ByteArray baCommand = new ByteArray();
			baCommand.append(m_aobjCommandSetter[1].getCommandSlipClampTime(m_iXmlSlipClampTime));
			baCommand.append(m_aobjCommandSetter[1].getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
			abyCommand = baCommand.getBytes();
		} else if (iSlipSelect == 1124) {

			// 印字済み伝票排出コマンド準備
			abyCommand = m_aobjCommandSetter[1].getCommandSlipTOF();
		}

		if (abyCommand.length != 0) {

			// The paper type command always follows the main command in the same send.
			if(m_bSelectSlipPaperFunc != false){
				// コマンド作成（用紙種別コマンドを追加）
				ByteArray baCommand = new ByteArray();
				baCommand.append(abyCommand);
				baCommand.append(m_aobjCommandSetter[1].getCommandSlipPaperType(m_iSlipPaperType));
				abyCommand = baCommand.getBytes();
			}
			// コマンド送信
			this.sendOutputCommand(abyCommand, 1, true, true, -1, true);

			try {
				m_objConfirmState.setSlipSelect(1112);
			} catch (Exception ex) {
				if(ex.getMessage().equals("An Error occured while transmitting data")){
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}else{
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * 伝票挿入完了を待つ
	 * 
	 * @param iSlipSelect 伝票ステータス
	 * @param iWaitTime 完了待ち最大時間(ms)
	 * @throws JposException
	 */
	protected void waitLoading(int iSlipSelect, int iWaitTime) throws JposException {

		// 設定されているまでもしくはTimeoutまでループ
		Object objTemp = new Object();
		long lTimeoutTime = System.currentTimeMillis() + iWaitTime;
		boolean bSuccess = false;// 正常終了

		synchronized (objTemp) {
			do {
				if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1113) {
					bSuccess = true;
					break;
				}
				try {
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException e) {
					throw m_objUPOSExceptionCreator.createJposException(e, false);
				}

				// 排出チェック
				try {
					if (m_objConfirmState.getPrinterPropStruct().getPaperState(1) == 2) {
						throw new JposException(JposConst.JPOS_E_EXTENDED, 204, "A form was drawn out.");
					}
				} catch (IllegalParameterException e) {
					throw new JposException(-1, e.getMessage(), e);
				}

				try {
					objTemp.wait(50);
				} catch (InterruptedException e) {
				}
			} while (lTimeoutTime >= System.currentTimeMillis());
		}

		if (!bSuccess) {
			
			// 時間内に挿入が完了しなかった場合
			throw new JposException(JposConst.JPOS_E_FAILURE, "Could not complete processing within the specified period.");
		}
	}

	/**
	 * 伝票挿入キャンセルコマンド送信
	 * 
	 * @throws JposException
	 */
	protected void cancelInsertion() throws JposException {

		// コマンド準備
		byte[] abyClampCommand = m_aobjCommandSetter[1].getCommandSlipCancelInsertion();
		byte[] abyEjectCommand = m_aobjCommandSetter[1].getCommandSlipRemove();

		// Both commands must be non-empty. Otherwise nothing is sent and the slip state is not
		// reset.
		if ((abyClampCommand.length != 0) && (abyEjectCommand.length != 0)) {

			// コマンド作成
			ByteArray baCommand = new ByteArray();
			baCommand.append(abyClampCommand);
			baCommand.append(abyEjectCommand);

			// コマンド送信
			this.sendOutputCommand(baCommand.getBytes(), 1, false, true);
			// Device properties are refreshed before the slip state is reset to -1.
			m_objDeviceSetting.updateProperties(null);
			try {
				m_objConfirmState.setSlipSelect(-1);
			} catch (Exception ex) {
				if(ex.getMessage().equals("An Error occured while transmitting data")){
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}else{
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	public synchronized void beginRemoval(int iTimeout) throws JposException {

		String val = CommonProperties.getUposVersion();

		// check auto close
		checkOpenClaimEnable();

		// uposExclusionControlDeviceEnabledがtrueの場合はopenでのチェックを行わない
		if (val.equals("false")) {
			// openの状態チェック (true : open, false : not open)
			checkInitialized();
		}

		// 引数の正当性をチェック
		if ((iTimeout != -1) && (iTimeout < 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		confirmStation(0x00000001);

		// 状態をチェック
		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		// 伝票排出可否判定処理
		checkBeginRemovalFeasible(iSlipSelect);

		// 伝票排出コマンド送信処理
		sendEjectCommand(iSlipSelect);

		// 伝票完全排出完了待ち
		waitRemoval(iTimeout);
	}

	/**
	 * 伝票排出可否判定処理
	 * 
	 * @param iSlipSelect 伝票ステータス
	 * @throws JposException
	 */
	protected void checkBeginRemovalFeasible(int iSlipSelect) throws JposException {

		// オフライン排紙判定
		synchronized (m_objConfirmState) {
			try {
				//フォーム制御操作モード設定
				m_objConfirmState.setFormControlMode(3);
				
				m_objConfirmState.confirmCondition(1);
			} catch (PrinterStateException ex) {
				// Here, return leaves only this check. The queue check below is skipped, while
				// beginRemoval still goes on to send and wait.
				if ((iSlipSelect == 1100) && m_objConfirmState.isRemovalSuccess()) {
					// 排出完了済みの場合は終了
					return;
				}
				if (ex.getErrorCode() != 1) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, ex.getMessage(), ex);
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
		}

		// キューが貯まっている場合も例外
		if (!m_objDataQueue.isEmpty()) {
			throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
		}
	}

	/**
	 * 伝票排出コマンド送信処理
	 * 
	 * @param iSlipSelect 伝票ステータス
	 * @throws JposException
	 */
	protected void sendEjectCommand(int iSlipSelect) throws JposException {

		// 状態判定
		if ((iSlipSelect == 1113) ||
		// 伝票保留時には排出動作を許可
			(iSlipSelect == 1124)) {

			try {
				sendOutputCommand(m_aobjCommandSetter[1].getCommandSlipRemove(), 0, false, true, -1, true);

				// 伝票排出中の設定
				m_objConfirmState.setSlipSelect(1114);
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			} catch (PrinterStateException e) {
				
				if(e.getMessage().equals("An Error occured while transmitting data")){
					throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
				}else{
					throw new JposException(-1, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * 伝票完全排出完了待ち
	 * 
	 * @param iTimeout 完了待ち最大時間(ms)
	 * @throws JposException
	 */
	protected void waitRemoval(int iTimeout) throws JposException {

		// 設定されているまでもしくはTimeoutまでループ
		Object objTemp = new Object();
		long lTimeoutTime = System.currentTimeMillis() + iTimeout;
		boolean bInfinite = (iTimeout == -1);// 無限待ち
		boolean bSuccess = false;// 正常終了

		synchronized (objTemp) {
			do {
				if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1100) {
					m_objConfirmState.isRemovalSuccess();
					// 完了
					bSuccess = true;
					break;
				}

				try {
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException e) {
					throw m_objUPOSExceptionCreator.createJposException(e, false);
				}

				try {
					objTemp.wait(50);
				} catch (InterruptedException e) {
				}
			} while ((lTimeoutTime >= System.currentTimeMillis()) || bInfinite);
		}

		if (!bSuccess) {
			throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
		}
	}

	public synchronized void endRemoval() throws JposException {

		String val = CommonProperties.getUposVersion();

		// check auto close
		checkOpenClaimEnable();

		// uposExclusionControlDeviceEnabledがtrueの場合はopenでのチェックを行わない
		if (val.equals("false")) {
			// openの状態チェック (true : open, false : not open)
			checkInitialized();
		}

		confirmStation(0x00000001);

		// 状態をチェック
		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		// 伝票排出終了処理可否判定処理
		checkEndRemovalFeasible(iSlipSelect);
	}

	/**
	 * 伝票排出終了処理可否判定処理
	 * 
	 * @param iSlipSelect 伝票ステータス
	 * @throws JposException
	 */
	protected void checkEndRemovalFeasible(int iSlipSelect) throws JposException {

		// オフライン排紙判定
		synchronized (m_objConfirmState) {
			try {
				//フォーム制御操作モード設定
				m_objConfirmState.setFormControlMode(4);
				
				m_objConfirmState.confirmCondition(1);
			} catch (PrinterStateException ex) {
				if (ex.getErrorCode() != 1) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				// Error code 1 during states 1114, 1115, 1134 or 1135 is reported as extended 205.
				// In any other state it is an illegal call.
				if ((iSlipSelect != 1114) && (iSlipSelect != 1115) && (iSlipSelect != 1134)
						&& (iSlipSelect != 1135)) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, ex.getMessage(), ex);
				}
				throw new JposException(JposConst.JPOS_E_EXTENDED, 205, ex.getMessage(), ex);
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
		}
	}

}
