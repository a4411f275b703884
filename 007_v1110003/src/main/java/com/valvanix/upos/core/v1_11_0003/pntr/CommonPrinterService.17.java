package com.valvanix.upos.core.v1_11_0003.pntr;

import com.valvanix.pos.comm.v3_0001.BasePortControl;
import com.valvanix.pos.comm.v3_0001.CommControlException;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.firm.FirmProcessEndEvent;
import com.valvanix.upos.core.v1_11_0003.firm.FirmProcessErrorEvent;
import com.valvanix.upos.core.v1_11_0003.firm.FirmProgressEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.core.v1_11_0003.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BaseStationSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.BasePrinterState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.uposcommon.IllegalParameterException;
import java.util.HashMap;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService111;

/**
 * CommonServiceの拡張抽象クラス(POSPrinter)
 * 各種Serviceクラスを生成するためのスーパークラスとなる。
 *
 */
public abstract class CommonPrinterService extends CommonService 
						implements BaseAccessToService,PrinterResponseListener,PrinterInitializeListener,
								   StateListener,POSPrinterService111,BaseNotifyFirmProcess, BaseFirmEventListener,
								   BaseGetConfirmState{
	///////////////////////////////
	// メンバ変数
	///////////////////////////////
	/* アクセス系クラス */
	/** ポートコントロールオブジェクト。 */
	protected BasePortControl				m_objPort = null;
	/** プリンター環境管理オブジェクト。 */
	protected BasePrinterSetting			m_objPrinterSetting = null;
	/** ステーション別環境管理オブジェクト。 */
	protected BaseStationSetting[]			m_aobjStationSetting = {null,null,null,null,null};
	/** プリンター状態取得オブジェクト。 */
	protected BasePrinterState				m_objConfirmState = null;
	/** 印字コマンド設定オブジェクト。 */
	protected BaseCommandSetter[]			m_aobjCommandSetter = {null,null,null};
	/** 回転印字オブジェクト。 */
	protected BaseRotatePrint[]				m_aobjRotatePrint = {null,null,null};
	/** レスポンス解析オブジェクト。 */
	protected BasePrinterResponseAnalyzer	m_objResponseAnalyzer = null;
	/* プリンター初期化系クラス */
	/** プリンター初期化オブジェクト。 */
	protected BasePrinterInitialization		m_objPrinterInit = null;
	/** UPOS用例外クリエイタオブジェクト。 */
	protected BaseUPOSExceptionCreator		m_objUPOSExceptionCreator = null;
	/* プロパティー系クラス */
	/** 内部一時処理用文字リスト。 */
	protected HashMap						m_objInternalCharList = null;
	/** エラー解除指示フラグ。 */
	protected volatile boolean				m_bClearError = false;
	/** ファームウェア処理後の初回初期化であるかを示すフラグ。 */
	protected boolean 						m_bFirstInitializeFirmwareRecovery = true; 	
	/* その他 */
	/** ブザー鳴動をサポートするかどうかのフラグ。 */
	protected boolean						m_bSupportBuzzer = false;
	/** 最後に選択したステーション。 */
	protected int							m_iLastSelectStation = -1;
	/* xmlデータ */
	/** 2バイト文字指定。 */
	protected int 							m_iXmlTwoByteCharacter = 0;
	/** ファームウェア処理の進捗間隔の指示。 */
	protected int 							m_iXmlFirmProgressRange = 0;
	/** ファームウェア処理の経過をファイルに出力するかのフラグ。 */
	protected boolean 						m_bXmlFirmRecordLog = false;
	/** ファームウェア処理の進捗状況全てを通知するかのフラグ。 */
	protected boolean						m_bXmlFirmNotifyAllProgressEvents = false;
	/** ファームウェア処理の履歴を取得するファイル名。 */
	protected String 						m_strXmlFirmLogFileName = null;
	/** ファームウェア処理の履歴を取得するファイルのサイズ。 */
	protected int	 						m_iXmlFirmLogFileSize = 0;
	/** デバイス毎に異なる、ファームウェア処理を行うクラス名。 */
	protected String						m_strXmlFirmwareClass = null;
	/** デバイス毎に異なる、ファームウェア処理を行うアセンブリ名。 */
	protected String						m_strXmlFirmwareClassAssem = null;
	
	/** 初期化済みかどうかのフラグ。 */
	protected boolean 						m_bInitialized = false;
	/** ビットマップ印字の階調タイプ。 */
	protected int							m_iGradationType = 0;
	/** メロディ印字の停止指示フラグ。 */
	protected volatile boolean				m_bMelodyStop = false;
	/** メロディ印字固定パラメータ。 */
	protected int[][]						m_iMelodyParameter = null;
	/** 伝票回転印字フォント種別指定の有無。 */
	protected boolean						m_bIsSlipRotateFontType = false;
	/** 伝票回転印字フォント種別。 */
	protected int							m_iSlipRotateFontType = 0;
	/** バーコード変換テーブルの種類。 */
	protected int							m_iBarCodeSymbology = 0;

	/** オフラインコマンド実行中かどうかのフラグ */
	protected boolean						m_bOfflineCommandExecute = false;
	
	/* 選択伝票切替 */
	/** 選択伝票の指定 */
	protected int							m_iSlipPaperType = 2;
	/** 選択伝票切替をサポートするかどうかの判定フラグ */
	protected boolean						m_bSelectSlipPaperFunc = false;

	
	////////////////////////////////
	/** インターナル文字リストに追加。 */ 
	protected void addInternalCharList(int chcp,int subChcp) {
		/* ハッシュマップのオブジェクトを生成 */
		if (m_objInternalCharList == null) {
			m_objInternalCharList = new HashMap(0);
		}
		/* リストに変換処理のデータ追加 */
		if (m_objInternalCharList.containsKey(new Integer(chcp)) == false) {
			// For a duplicate key the first value stays and later ones are ignored.
			m_objInternalCharList.put(new Integer(chcp),new Integer(subChcp));
		}
		return;
	}
	/** インターナル文字リスト設定。 */
	protected void setInternalCharList() {
		// Calling this again after entries exist adds only keys not yet present.
		addInternalCharList(863,1);
		addInternalCharList(865,9);
		addInternalCharList(932,8);
		addInternalCharList(936,15);
		addInternalCharList(949,13);
	}
	/** インターナル文字リストクリア。 */
	protected void clearInternalCharList() {
		if (m_objInternalCharList != null) {
			m_objInternalCharList.clear();
			// Nulling the map lets the next add create a fresh one.
			m_objInternalCharList = null;
		}				
	}
	///////////////////////////
	//	メソッド
	///////////////////////////
	/** 共通プロパティー生成。 */
	protected abstract void initializeCommonProperties();
	/** レシートプロパティー生成。 */
	protected abstract void initializeReceiptProperties();
	/** スリッププロパティー生成。 */
	protected abstract void initializeSlipProperties();
	/** ジャーナルプロパティー生成。 */
	protected abstract void initializeJournalProperties();
	/** オプション別プロパティー生成。 */
	protected abstract void initializeUsingCommand() throws JposException;
	/** 共通プロパティー更新。 */
	protected abstract void updateProperties();
	/** オプション別プロパティー更新。 */
	protected abstract void updateUsingCommand() throws JposException;
	
	
	/**
	 * ファームウェア処理機能に、今回使用する情報を設定する
	 * @throws JposException 
	 */
	protected void initializeFirmware() throws JposException {
	
		boolean f1 = m_objProperties.getCapCompareFirmwareVersion();
		boolean f2 = m_objProperties.getCapUpdateFirmware();
		
		// With neither capability, no firmware structures or instance are created.
		if ( f1==true || f2==true ){
			
			if ( m_bXmlFirmRecordLog == true ){
				// The log structure is optional and, like the init structure, set before the
				// instance is created.
				createFirmwareLogStruct( m_strXmlFirmLogFileName, m_iXmlFirmLogFileSize );
			}
			
			// The service itself fills both callback arguments; it implements both firmware
			// interfaces.
			createFirmwareInitStruct( m_objPort.getPortInitStruct(), this, this,
					m_bXmlFirmNotifyAllProgressEvents, m_iXmlFirmProgressRange );
		
			initializeFirmwareInstance( m_strXmlFirmwareClass, m_strXmlFirmwareClassAssem );
			
		}
	}
	
	
	/**
	 * ファームウェア処理インスタンスの削除処理
	 */
	protected void deleteFirmware() {
		finalizeFirmwareInstance();
	}
	
	
	/**
	 * ファームウェア処理の開始前に実行される。
	 */
	public void processStartOfFirm() throws JposException {
		
		// 通信ポートを閉じる
		synchronized ( m_objPort ) {
			// 自分以外にもオープンされている場合は例外にする。
			if ( m_objPort.getOpenCounter() > 1 ) {
				// Closing a port with more than one opener would cut off the other user, so
				// firmware processing is refused.
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005,
							"The same communication port is using another.");
			}
			
			// レスポンス動作を停止してから
			setGetDeviceDataFlag( false );
			
			// 現在使用している通信ポートを閉じる
			try { 
				// Response handling was stopped just above, before the close. Close errors are
				// ignored so firmware processing goes on.
				m_objPort.closePort(this);
			} catch (CommControlException e) { }
		}
			
		// 状態処理を設定する
		m_bFirstInitializeFirmwareRecovery = true;
		// Resetting the flag makes processEndOfFirm run the one-time re-initialization.
		m_objConfirmState.startFirmwareProcess();
		m_objConfirmState.startFirmwareUpdate();
	}
	
	
	/**
	 * ファームウェア処理を終了した後実行される。
	 */
	public void processEndOfFirm() throws JposException {

		// プロパティ状態を解除する
		m_objConfirmState.endFirmwareUpdate();
		
		// 通信ポートを開く
		synchronized ( m_objPort ) {
			int counter = m_objPort.getOpenCounter();
			// Only reopen when nobody holds the port open.
			if ( counter == 0 ) {
				try {
					m_objPort.openPort(this);
				} catch (CommControlException e) {
					throw new JposException( JposConst.JPOS_E_FAILURE, 0,
											"The error occurred during recovery of firmware processing.", e );
				}
			}
		}
		
		// レスポンス動作を再開する
		setGetDeviceDataFlag( true );
		
		// プリンタを初期化を行う
		if ( this.m_bFirstInitializeFirmwareRecovery == true ){
			// This runs once per firmware run. The flag is cleared after success, or by
			// initializeErrorFromFirmwareRecover on failure.
			try {
				// 状態処理を設定する
				m_objConfirmState.endFirmwareProcess();
				
				// プリンタを初期化する。ここでエラーが発生すれば、
				// ASB発行時同様に処理するためcatch節に飛ぶ。
				m_objPrinterInit.initializeDevice();
				
				// このルートを通るのは1回だけなので、フラグを操作
				m_bFirstInitializeFirmwareRecovery = false;

			} catch ( JposException e ) {
				// IllegalParameterException and most PrinterStateExceptions end recovery here.
				// Error codes -2 and 2004 fall through to the ASB check below.
				try{
					// 回復途中でエラーが発生した場合は、状態をチェック
					m_objConfirmState.confirmCondition( -1 );
					
				// エラーの場合、エラー処理へ飛ばす
				} catch ( IllegalParameterException errParam1 ) {
					initializeErrorFromFirmwareRecover();
					throw new JposException( -1,  errParam1.getMessage(), errParam1 );
				} catch ( PrinterStateException errParam2 ) {
					if (	( errParam2.getErrorCode() != -2 ) &&
							( errParam2.getErrorCode() != 2004 )) {
						initializeErrorFromFirmwareRecover();
						JposException ex = m_objUPOSExceptionCreator.createJposException( errParam2, false );
						throw ex;
					}
				}
				
				// 最新のASB状態をチェック
				int lastASB = m_objPrinterInit.getLastASB();
				int lastInkASB = m_objPrinterInit.getLastInkASB();
				
				// Integer.MIN_VALUE means there is no ASB value to examine, so the detailed check
				// is skipped.
				if ( lastASB != Integer.MIN_VALUE ){	
					try {
						// 初期化処理でASBが発生している場合、拡張エラー設定が可能なので、試み
						m_objConfirmState.checkDetailsOfASB( lastASB, lastInkASB );
					} catch ( PrinterStateException errParam2 ) {
						// An exception from the detailed ASB check replaces the original
						// initialization exception.
						initializeErrorFromFirmwareRecover();
						JposException ex = m_objUPOSExceptionCreator.createJposException( errParam2, false );
						throw ex;
					}
				}
				
				// エラー処理
				initializeErrorFromFirmwareRecover();
				// 拡張エラー設定ができない場合は、初期化処理で発生した例外に従う
				throw e;
			}
		}
	}
	
	
	/**
	 * ファームウェア更新後の初期化時にエラーが発生した場合の処理
	 */
	protected void initializeErrorFromFirmwareRecover(){

		// 回復モードフラグを解除する
		m_objConfirmState.startFirmwareProcess();
		// With the flag false, a later processEndOfFirm skips initialization until
		// processStartOfFirm sets it again.
		m_bFirstInitializeFirmwareRecovery = false;

		// パワーイベントを通知する
		m_objResponseAnalyzer.firePowerEvent( this );
		// The firmware-process state is held only while the power event is fired.
		m_objConfirmState.endFirmwareProcess();
	}
	
	
	/**
	 * ファームウェア処理の進捗イベント受信。
	 */
	public void firmProgressEventOccurred(FirmProgressEvent event) {
		int progress = event.getProgress();	
		/*
		 * ファームウェア処理の進捗状況を通知する。
		 */
		StatusUpdateEvent b = new StatusUpdateEvent( this.getEventSource(), progress );
		// The progress value is passed unchanged as the status.
		queueEvent(3, b);
	}

	/**
	 * ファームウェア処理の終了イベント受信。
	 */
	public void firmProcessEndEventOccurred(FirmProcessEndEvent event) {
		int result = event.getResult();
		
		/*
		 * ファームウェア処理の完了を通知する。
		 */
		StatusUpdateEvent b = new StatusUpdateEvent( this.getEventSource(), result );
		// The result is passed unchanged as the status.
		queueEvent(3, b);
	}

	/**
	 * ファームウェア処理のエラーイベント受信。
	 */
	public void firmProcessErrorEventOccurred(FirmProcessErrorEvent event) {
		// 特にこの時の処理はない。
	}

	
	/**
	 * プリンタの状態を確認し、トラブルがあれば、オーバーライドしたメソッドで
	 * エラーコードを返却する。
	 * @throws JposException
	 */
	public void checkDeviceCondition() throws JposException {

		try {
			if (m_bOfflineCommandExecute) {
				// オフラインコマンド実行中の状態確認
				m_objConfirmState.confirmCondition(-1, true);
			} else {
				m_objConfirmState.confirmCondition(-1);
			}
		} catch (IllegalParameterException e) {
			JposException jpose = new JposException(-1,"checkDeviceCondition",e);
			throw jpose;
		} catch (PrinterStateException e) {
			JposException jpose = m_objUPOSExceptionCreator.createJposException(e,false);
			throw jpose;
		}
		// 非同期出力中ならばエラーとする
		if (m_objProperties.getState() == JposConst.JPOS_S_BUSY) {
			// Device state errors are checked first, so they take priority over the busy error.
			throw new JposException(JposConst.JPOS_E_BUSY,"Under asynchronous output.");
		}
	}

	/**
	 * 初期化されているかどうかのチェックを行い、
	 * 初期化されておらずASB状態が残っている場合は例外を投げる。
	 * @throws JposException 初期化されておらずASB状態が残っている場合
	 */
	protected void checkInitialized() throws JposException {
		// Both the service flag and the port's PH flag must be set to skip the ASB check.
		if (m_bInitialized == true && m_objPort.isPHInitialized() == true) {
			return;
		}

		int lastState = m_objPrinterInit.getLastASB();
		int lastInkState = m_objPrinterInit.getLastInkASB();

		/*
		 * ASB状態が残っていない場合は何もしない。
		 */
		if ( lastState == 0 &&
				lastInkState == 0 ){

			return;
		}

		try {
			m_objConfirmState.checkDetailsOfASB( lastState, lastInkState );
		} catch (PrinterStateException e) {
			throw m_objUPOSExceptionCreator.createJposException(e,false);
		}

		// Reached when checkDetailsOfASB raises nothing, so being uninitialized is still an error.
		throw new JposException(JposConst.JPOS_E_FAILURE, "It is not initialized.");
	}

	/**
	 * 実際に使用しているポートの名称を返す。
	 * @return 名称
	 * @exception JposException 名称が得られない場合
	 */
	public String getConnectedPortName() throws JposException {
		String s = null;
		try {
			s = m_objPort.getConnectedPortName();
		} catch (CommControlException e) {
			throw m_objUPOSExceptionCreator.createJposException(e);
		}
		return (s);	
	}
 
	/**
	 * 引数に指定した時間ブザーを鳴動した後、その時間を待ちます。<br/>
	 * このメソッドは同期実行されます。<br/>
	 * @param args ブザー鳴動時間
	 * @throws JposException Jpos仕様通り
	 */
	protected void ringBuzzerWithTime(int[] args) throws JposException {
		if (m_bSupportBuzzer == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		// args must hold exactly one non-negative value.
		if (args == null || args.length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		if (args[0] < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		
		int argTime = args[0];
		if (args[0] > 510) {
			argTime = 510;
		}
		/* ESC p コマンドでブザーを鳴動する。
		 * {1B,70,1,argTime/2,argTime/2}
		 */
		byte[] cmd = {27,112,1,(byte)(argTime/2),(byte)(argTime/2)};
		try {
			m_objConfirmState.setBuzzer(true);
			// The cap at 510 keeps argTime/2 at or below 255, so it fits one command byte. For 300
			// both bytes are 150 and the sleep is 300 ms. For an odd 301 both bytes are 150 and
			// the sleep is 300 ms.
			sendOutputCommand(m_objPrinterSetting.getStation(), cmd, 2, true, false);
			
			// The wait ends early on interrupt with no error. The buzzer flag is cleared in
			// finally on every path.
			Thread.sleep(argTime/2+argTime/2); 
		} catch (JposException e) {
			throw e;
		} catch (InterruptedException e) {
		}
		finally {
			m_objConfirmState.setBuzzer(false);
		}
	}
	
	/** 
	 * 初期ステーション設定。<br/>
	 * <br>ファームウェア回復処理等で呼び出されても問題のないように実装する。
	 */
	protected void resetDefaultStation() {
		// Stations are tried in the order 0, 2, 1. Index 0 is also the fallback when none is
		// present.
		if (getCapPresent(0)) {
			m_iLastSelectStation = 0;
		}
		else if (getCapPresent(2)) {
			m_iLastSelectStation = 2;
		}
		else if(getCapPresent(1)) {
			m_iLastSelectStation = 1;
		}
		else {
			m_iLastSelectStation = 0;
		}
	}
	
	/** 印字ロック解除処理。既定では何もしない。 */
	protected void clearAllPrinterLocks() {
	}
	
	/** 拡張文字共通プロパティ初期化。既定では何もしない。 */
	protected void initializeCommonPropertiesByExtentionFont() {
	}

	/** 拡張文字プロパティ初期化。既定では何もしない。 */
	protected void initializePropertiesByExtentionFont() {
	} 

	/////////////////////////////////////////
	// 追加
	/////////////////////////////////////////
	/**
	 * ビットマップ印字の階調タイプを設定する。
	 * @param selection 階調タイプ
	 */
	protected void setBitmapPrintingType(int selection) 
												throws JposException {
		switch (selection) {
			case 0:
			case 1:
				{
					// Only 0 and 1 are accepted; other values leave the type unchanged.
					this.m_iGradationType = selection;
				}
				break;
			default:
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
				}
		}
	}
	
	/**
	 * POSプリンタのROM領域に格納されたメロディを鳴動する。
	 * @param args メロディタイプ
	 * @param parameters パラメータ
	 */
	protected void soundMeldy(int[] args,Object parameters) throws JposException {
		//メロディー音タイプ設定
		int melodyType = args[0];

		if (m_iMelodyParameter == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		int i = 0;
		//第１引数INDEX取得
		for (i = 0; i<m_iMelodyParameter.length; i++) {
			if (m_iMelodyParameter[i][0] == melodyType) {
				break;
			}
			else {
				if (i == m_iMelodyParameter.length - 1) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
				}
			}
		}
		
		if (!(parameters instanceof String)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		String param = (String)parameters;
		
		byte[] cmd = new byte[0];
		BasePrinterSetting destination = null;
		int melody_noConvert[] = new int[2];
		long waitTime = 0;
		//第３引数 解析
		int melody_type_code = 0;
		melody_noConvert = melodyParameterAnalyze(param);
		for (i = 0; i<m_iMelodyParameter.length; i++) {
			if (m_iMelodyParameter[i][0] == melodyType) {
				melody_type_code = m_iMelodyParameter[i][1];
				
				// Worked example: a row whose third value is 500 and a count of 3 give 1500 ms; a
				// tenth is 150, below 1000, so the wait becomes 2500 ms. With 20000 ms the tenth
				// is 2000, so the wait becomes 22000 ms. The margin is always at least 1000 ms or
				// 10%.
				long toleranceTime = m_iMelodyParameter[i][2] * melody_noConvert[0];
				if ((toleranceTime/10) < 1000) {
					toleranceTime += 1000;
				}
				else{
					toleranceTime += toleranceTime/10;
				}
				
				waitTime = toleranceTime;
				break;
			}
		}
		
		//メロディー音設定
		cmd = m_aobjCommandSetter[0].getSoundMelodyCommand(melody_type_code,melody_noConvert[0],melody_noConvert[1]);

		// The async check comes after the command is built and before anything is sent.
		if (((PrinterCommonProperties)m_objProperties).getAsyncMode()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under asynchronous output.");
		}
			
		//印字コマンドをセット
		OutputDataStruct data = new OutputDataStruct();
		destination = m_objPrinterSetting.getPrinterSetting(0);
		data.setDataInformation(
			cmd,
			destination,
			(BasePrinterSetting)destination.clone(),
			true);
			//コマンド送信呼び出し
		m_bMelodyStop = false;
		// m_bMelodyStop is cleared just before the send, so only a stop signalled after this send
		// ends the wait.
		sendOutputData(data,1,false,true,false);
		//レスポンス待ち処理
		waitMelodyStopEvent( waitTime );
		//状態確認
		try {
			// The final state check runs only after the stop event or an error ends the wait.
			m_objConfirmState.confirmCondition(-1);
		} catch (IllegalParameterException e) {
			throw new JposException(-1,"checkDeviceCondition",e);
		} catch (PrinterStateException e) {
			throw m_objUPOSExceptionCreator.createJposException(e,false);
		}
	}
	/**
	 * 引数の解析ルーチン。
	 * 数値評価を行い、正しければ、解析結果を返す。
	 * @param param 変換対象のパラメータ文字列
	 */
	protected int[] melodyParameterAnalyze(String param) throws JposException {

		// split drops trailing empty strings, so "5," is rejected here. "5,100," passes this count
		// but fails parsing of "100," below.
		if (param.split(",").length != 2) {
			//要素数チェック(値は2つ)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
	 
		String param_a[] = param.split(",",2);       
		int melodyData[] = new int[param_a.length];

		try {
			for (int i = 0 ;i<melodyData.length; i++) {
				melodyData[i] = Integer.parseInt( param_a[i] );
			}
			
			// Worked example: "3,1250" gives {3,1200}. The first value must be 1 to 255, the
			// second 100 to 60000, rounded down to a multiple of 100.
			if (melodyData[0] < 1 || melodyData[0]>255) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
			}
			
			if (melodyData[1] < 100 || melodyData[1]>60000) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
			}
			
			if (melodyData[1]%100 != 0) {
				melodyData[1] -= melodyData[1]%100; 
			}
			
			return melodyData;
			
		} catch (NumberFormatException e ) {
			// Non-numeric text, including surrounding spaces, is reported as the same 1004 error.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.",e);
		} 
		
	}
	
	/**
	 * メロディ音の鳴動完了を待ち合わせを行う。
	 * @exception JposException 一定時間が経過しても完了しない場合にスロー。
	 */
	protected void waitMelodyStopEvent( long totalMilliSeconds ) throws JposException {
	
		// A totalMilliSeconds of 0 times out on the first pass unless the stop flag is already
		// set.
		final long END_MILLI_TIME	= System.currentTimeMillis() + totalMilliSeconds;
		
		// The local object serves only as a timed wait monitor, so the loop polls state every 50
		// ms.
		Object wait = new Object();
		synchronized ( (Object)wait ) {
			while ( m_bMelodyStop == false ){
				
				if ( END_MILLI_TIME <= System.currentTimeMillis() ) {
					// 完了イベントがこず、待ち時間を経過した
					JposException ex = null;
					throw ex = new JposException( JposConst.JPOS_E_FAILURE, 1007,	
										"Could not complete processing within the specified period." );
				}
				
				try {
					// 様子を見つつ処理を行う
					m_objConfirmState.confirmOffline();
				} catch ( PrinterStateException stateEx ) {
					// Only codes 2002 and 5010 end the wait early, with 5010 reported as 5009.
					// Other state errors are ignored and polling goes on.
					if ( stateEx.getErrorCode() == 2002 ) {
						JposException ex = m_objUPOSExceptionCreator.createJposException(stateEx, true);
						throw ex;
						
					} else if ( stateEx.getErrorCode() == 5010 ) {
						JposException ex = m_objUPOSExceptionCreator.createJposException(
																			JposConst.JPOS_E_FAILURE,
																			5009,
																			"The printer power was restored.",
																			null );
						throw ex;
					}
				}

				// An interrupt is ignored; the loop keeps polling until stop or the deadline.
				try {
					// 待機状態にする
					wait.wait(50);
				} catch (InterruptedException ex) {}
			}
		}
	}
	
	/** 
	 * リソースを読み込むための文字コードから割り当てられたファイル名を取得。
	 */
	protected String getDeviceInfoFileName() {
		int charset = 1;
		if (m_objPrinterInit != null) {
			// The device setting replaces the XML choice whenever an initialization object exists.
			charset = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
		} else {
			// XMLの2バイト文字指定から文字セットを決定する
			switch (m_iXmlTwoByteCharacter) {
				case 1:
					charset = 2;
					break;
				case 2:
					charset = 8;
					break;
				case 3:
					charset = 4;
					break;
				case 4:
					charset = 16;
					break;
				default:
					charset = 1;
			}
		}
		
		String charCode = "ank";
		// Worked example: charset 8 or 16 gives name + "_sc.txt". Any value not listed gives
		// "_ank.txt".
		switch (charset) {
		case 2:
			charCode = "jpn";
		break;
		case 4:
			charCode = "tc";
		break;
		case 8:
		case 16:
			charCode = "sc";
		break;
		}
		return m_strPhysicalDeviceName + "_" + charCode + ".txt";
	}
	
	// 伝票の回転印字フォント種別の設定を行う
	protected void setSlipRotateFontType( int value ) throws JposException {

		// サポートしていないのでエラー
		if ( m_bIsSlipRotateFontType == false ) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported." );
		}
		
		// 回転印字中
		if ( m_aobjRotatePrint[1] != null ) {
			// The font type cannot change while a slip rotation object exists.
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing." );
		}

		// 選択されている伝票に反映
		int selectSlip = 1;
		// -1 means no slip is selected, so index 1 is used.
		if ( m_objPrinterSetting.getSlipSelection() != -1 ) {
			selectSlip = m_objPrinterSetting.getSlipSelection();
		}

		// 引数の設定 
		switch (value) {
		case  	0:
			// Value 0 sets width 6 and value 1 sets width 9. m_iSlipRotateFontType changes only
			// after a valid value.
			m_aobjStationSetting[selectSlip].setCurrentCharWidth( 6 ); 
			break;
		case  	1:
			m_aobjStationSetting[selectSlip].setCurrentCharWidth( 9 ); 
			break;
		default:
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
		}
		
		m_iSlipRotateFontType = value;

		// 選択している伝票に反映 
		updateSidewaysMaxChars( selectSlip );
	}

	/**
	 * バーコード種類切替
	 *
	 */
	public void setBarCodeSymbology(int type) {
		m_iBarCodeSymbology = type;
	}

	/**
	 * バーコード種類取得<br/>
	 * バーコード変換テーブルの種類を返す<br/>
	 */
	protected int getBarCodeType( int barcodeSymbology ) {
		//バーコード種類のテーブル変更
		int retBarcodeType = 99;
		
		// 上位16ビットが201の場合は別処理。
		int temp = ( barcodeSymbology >> 16 );
		// The shift is arithmetic, so any value with 201 in the upper 16 bits gives 4. A plain 201
		// shifts to 0 and maps to 2 below.
		if ( temp == 201 ) {
			return 4;
		}
		
		// それ以外のBARCODE
		switch ( barcodeSymbology ) {
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112:
		case 113:
		case 114:
		case 115:
		case 116:
		case 117:
		case 118:
		case 119:
		case 120:
		case 123:
		case 131:
		case 132:
		case 506:
		case 507:
			retBarcodeType = 1;
			break;
		case 201:
		case 202:
		case 501:
		case 502:
		case 503:
		case 504:
		case 505:
		case 508:
		case 509:
		case 510:
			retBarcodeType = 2;
			break;
		}
		
		// Symbologies not listed return 99.
		return retBarcodeType;
	}

	/**
	 * エラー解除を指示する。
	 */
	public void cancelError() {
		// エラー解除フラグを設定
		m_bClearError = true;
	}
	
	/**
	 * 伝票選択を行う
	 * @param type 伝票種類
	 */
	protected void selectSlipPaperType(int type) 
													throws JposException {
		if ( m_bSelectSlipPaperFunc == false ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		// Slip type can be changed only when the slip print side is 0.
		if ( ((PrinterCommonProperties)m_objProperties).getSlpPrintSide() != 0 ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
		}

		switch (type) {
		case 1:
		case 2:
			{
				// Only 1 and 2 are accepted; the initial value is 2.
				m_iSlipPaperType = type;
			}
			break;
		default:
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}
		}
	}	
}
