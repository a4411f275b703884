/*
 * Implements the shared part of a JavaPOS MICR device service for a check reader driven through a
 * printer port. On open it reads settings from the service entry and an XML device file; on claim
 * it builds the port, state, initialization and response objects; insertion, reading and removal
 * then work by polling select-state codes on a shared state object. Device replies arrive through
 * notifyPrinterResponse and are parsed by analyzeMICRDataResponse and setMICRData. They are queued
 * as data or error events, with their MICR fields held in m_vMICRDataQueue by event id until
 * fireDataEvent or fireErrorEvent copies them into the properties. Calls must go open, claim,
 * enable, with release and close undoing them; many steps branch on whether
 * CommonProperties.getUposVersion returns "true" or "false".
 */
package com.valvanix.upos.micr;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.CommSendEvent;
import com.valvanix.pos.comm.CommSendListener;
import com.valvanix.pos.comm.PortControlFactory;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.BaseCheckHealth;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.DataEventEx;
import com.valvanix.upos.ErrorEventEx;
import com.valvanix.upos.micr.decode.BaseMICRDataDecoder;
import com.valvanix.upos.micr.decode.MICRDecoderException;
import com.valvanix.upos.pntr.BaseUPOSExceptionCreator;
import com.valvanix.upos.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.pntr.init.PrinterInitializeEvent;
import com.valvanix.upos.pntr.init.PrinterInitializeFactory;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.init.preInit.PrinterPreInitialization;
import com.valvanix.upos.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.pntr.io.PrinterResponseEvent;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.io.ResponseAnalyzerFactory;
import com.valvanix.upos.pntr.state.BaseConfirmState;
import com.valvanix.upos.pntr.state.BaseMICRState;
import com.valvanix.upos.pntr.state.BaseStateAnalyzer;
import com.valvanix.upos.pntr.state.PrinterStateCapStruct;
import com.valvanix.upos.pntr.state.PrinterStateException;
import com.valvanix.upos.pntr.state.PrinterStateFactory;
import com.valvanix.upos.pntr.state.StateEvent;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommHelper;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import com.valvanix.uposcommon.util.XML.XMLParserException;

import java.util.Hashtable;

import javax.swing.JOptionPane;

import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.MICRService111;

/**
 * <p>
 * MICRサービス共通基本クラス
 * </p>
 * <p>
 * MICRデバイスサービスに共通な処理を実装します。
 * </p>
 */
public abstract class CommonMICRService extends CommonService implements MICRService111, CommSendListener, PrinterResponseListener, StateListener, PrinterInitializeListener,
                                                                BaseGetConfirmState{
//////////////////////////////////////////////////////////////////////////////
// 制御部
//////////////////////////////////////////////////////////////////////////////
	protected PortInitStruct			m_objPortStruct		= null;					/* 通信情報管理クラスオブジェクト */
	/**
	 * Created in open by createPortControl and kept until close; the per-claim factories in
	 * createPrinterInstance and deletePrinterInstance receive this same port object.
	 */
	protected BasePortControl			m_objPort			= null;					/* 通信制御部オブジェクト */
	/**
	 * Built per claim. This service is registered as its listener at enable when the version is
	 * "false", and in initializePrinter when it is "true".
	 */
	protected BasePrinterResponseAnalyzer
										m_objPrinterResponse= null;					/* プリンターイベント通知制御部オブジェクト */
	/**
	 * Built per claim. While startDeviceControl runs with version "false", it temporarily holds
	 * m_objPrinterPreInit and is restored afterwards.
	 */
	protected BasePrinterInitialization	m_objPrinterInit	= null;					/* 初期化制御部 */
	/**
	 * Created reflectively in open. Both createUPOSException overloads and the power-off checks in
	 * setDeviceEnabled depend on it.
	 */
	protected BaseUPOSExceptionCreator	m_objExceptionCreator
										= null;					/* ＵＰＯＳ例外クリエータ */


//////////////////////////////////////////////////////////////////////////////
// データ
//////////////////////////////////////////////////////////////////////////////
	// Entryからもらう変数
	protected int						m_iPrinterInitializeCount
										= 0;					/* プリンターのパワーオンカウンタ */
	/**
	 * Read from InitializeResponseTimeout and passed to setInitializeTimeout in initializePrinter.
	 */
	protected int						m_iPrinterInitializeTimeout	= 1000;				/* プリンター初期化タイムアウト値(msec) */
	/**
	 * Read from InitializeThreadTime and passed to setInitializeThreadTime in initializePrinter.
	 */
	protected int						m_iPrinterInitializeInterval
										= 25;					/* プリンター初期化間隔(msec) */
	/**
	 * Read from MemorySwitch and written to device setting 7 in initializePrinter.
	 */
	protected int						m_iPrinterMemorySwitch
										= 0;					/* メモリースイッチ設定 */
	/**
	 * Per-claim state object whose select code drives insertion and removal. The feasibility
	 * checks lock on it so that setting the form control mode and confirming the condition happen
	 * as one step.
	 */
	protected BaseMICRState				m_objMICRState		= null;					/* MICR状態管理クラスオブジェクト */

	// XMLファイルからもらう変数
	protected String					m_strAnalyzerClassName
										=null;					/* プリンター応答監視クラス名 */
	/**
	 * Like the other class names below, read in readDeviceConfig from the XML device file during
	 * open.
	 */
	protected String					m_strAnalyzerAssemblyName
										=null;					/* プリンター応答監視クラスアセンブリ名 */
	protected String					m_strInitClassName	= null;					/* プリンター初期化クラス名 */
	/**
	 * Only the response analyzer and initialization names travel with their assembly names to the
	 * factories; the exception creator and the decoder are loaded by class name alone.
	 */
	protected String					m_strInitAssemblyName
										= null;					/* プリンター初期化クラスアセンブリ名 */
	protected String					m_strExceptionClassName
										= null;					/* ＵＰＯＳ例外クラス名 */
	protected String					m_strExceptionAssemblyName
										= null;					/* ＵＰＯＳ例外クラスアセンブリ名 */
	/**
	 * Taken from the XML device info and passed to PrinterStateFactory in createPrinterInstance.
	 */
	protected String					m_strDeviceName		= null;					/* デバイス名（データ制御部識別用） */
	/**
	 * Handed to createDataStruct by initializeStatistics.
	 */
	protected String					m_strStatisticsClassName
										= null;					/* 統計情報クラス名 */
	protected String					m_strStatisticsAssemblyName
										= null;					/* 統計情報クラスアセンブリ名 */
	/**
	 * Read from SupportStatistics. It sets both statistics capabilities in initializeProperties
	 * and decides whether notifyInitComplete saves statistics.
	 */
	protected boolean					m_bSupportStatistics
										= false;				/* UpdateStatistics()使用有効／無効フラグ */
	/**
	 * Lies in the range 0 to 6400 after initializePrinterSetting; initializeCommand uses it
	 * divided by 100.
	 */
	protected int						m_iClampTime		= 0;					/* クランプ時間値 */

	// クレーム関連
	protected int						m_iClaimErrorCount	= 0;					/* Claimエラー回数 */

	// デコード関連
	protected String					m_strDecodeClassName= null;					/* 解析クラス名 */
	protected String					m_strDecodeAssemblyName
										= null;					/* 解析クラスアセンブリ名 */
	/**
	 * Null unless m_iCheckType is 0; setMICRData then skips decoding and queues the raw text only.
	 */
	protected BaseMICRDataDecoder		m_objDecode			= null;					/* MICRデータ解析クラス */

	// その他
	protected int						m_iDigitCheck		= 1;					/* チェックディジットモード */
	/**
	 * Is 0 or 1 after initializeServiceSetting; only 0 leads createMICRDecoder to build a decoder.
	 */
	protected int						m_iCheckType		= 0;					/* MICRデータ種別 */
	/**
	 * Poll limit in milliseconds for waitMICRData during endInsertion. Read from ResponseTime, it
	 * must be zero or more.
	 */
	protected int						m_iMICRResponseTimeout
										= 40000;				/* MICR文字レスポンスタイムアウト値 */

	/**
	 * While true, notifyPrinterResponse stores qualifying replies. Volatile so that a change made
	 * by one thread is seen by the polling loop in another.
	 */
	protected volatile boolean			m_bWaitMICRData		= false;				/* MICR読み取り待ちフラグ */
	/**
	 * Set by updateMICRData, or by checkWaitingError on a printer error; waitMICRData stops
	 * waiting once it is true.
	 */
	protected volatile boolean			m_bMICRDataReceived	= false;				/* MICRデータ受信フラグ */
	/**
	 * Maps an Integer event id to the MICRDataStruct queued with that event. It is also the lock
	 * for queue and DataCount changes, so it must exist before the event thread starts.
	 */
	protected Hashtable					m_vMICRDataQueue	= null;					/* MICRデータキュー */
	/**
	 * Makes a repeated openPort or closePort return without acting.
	 */
	protected boolean					m_bPortOpen			= false;				/* ポートオープンフラグ */
	/**
	 * Flow type from CommHelper.getFlowType. outputData uses it unless the caller passes bFlow
	 * false, which sends with flow 0.
	 */
	protected int						m_iFlow				= 1;					/* フロー情報 */
	/**
	 * Set true only when updateState sees state 2002; cleared by states 2001 and 2003 and by
	 * openPort.
	 */
	protected boolean					m_bPowerOFF			= false;				/* ステータスイベント制御用　 */

	// プリンター送信用
	protected Object					m_objWriteLock		= null;					/* writeロックオブジェクト */
	/**
	 * Monitor shared by commSendOccurred and waitOutput; notify on it wakes the writer waiting for
	 * its send result.
	 */
	protected Object					m_objWriteWait		= null;					/* write待ちオブジェクト */
	/**
	 * Preset to 2 before each write, so a wait that times out returns 2. Result 3 becomes a
	 * power-off exception in outputData.
	 */
	protected int						m_iOutputResult		= 0;					/* 出力結果 */
	/**
	 * Set by commSendOccurred; waitOutput stops as soon as it is true.
	 */
	protected volatile boolean			m_bOutputResult		= false;				/* 出力フラグ */
	/**
	 * Changed by exclusivePort only after the port call succeeds. While true, outputData sends
	 * data without the select prefix.
	 */
	protected boolean					m_bPortExclusive			= false;				/* ポート占有状態 */
	/**
	 * Prefixed to each command that outputData sends while the port is not held exclusively.
	 */
	protected byte[]					m_abySelectPrinter			= {0x1B, 0x3D, 0x01};	/* プリンター選択コマンド */

	// プリンターコマンド
	protected byte[]					m_abyCleaningCommand= null;					/* クリーニングコマンド */
	/**
	 * Built by initializeCommand as three fixed bytes followed by m_iClampTime divided by 100.
	 */
	protected byte[]					m_abyClampTimeCommand
										= null;					/* クランプ時間設定コマンド */

	/**
	 * Last qualifying reply, stored by updateMICRData. It is cleared when wait mode is switched on
	 * and parsed by doEndInsertion after waitMICRData.
	 */
	protected byte[]    				m_abyResponseMICRData		= null;					/* MICR読み取りデータ保存バッファ */

	/**
	 * Created in startDeviceControl when the version is "false", and swapped into m_objPrinterInit
	 * for the device-setting steps.
	 */
	protected BasePrinterInitialization	m_objPrinterPreInit	= null;					/* pre初期化用クラスオブジェクト */
	/**
	 * Set when an enable starts with version "false"; notifyInitComplete uses it to finish that
	 * enable with doDeviceEnabled(true), then clears it.
	 */
	protected boolean					m_bDuringDeviceEnabled
										= false;				/* DeviceEnable中のイベントかどうか */
	/**
	 * Set from DeviceEnabled in notifyInitComplete; cleared by power-on reinitialization and by
	 * endDeviceControl. While false, MICR operations call checkInitialized, and doDeviceEnabled
	 * runs the device setup steps when the version is "false".
	 */
	protected boolean					m_bInitialized		= false;				/* デバイス初回初期化完了フラグ */
	/**
	 * Set by deviceStatusUpdate. It tells doDeviceEnabled that listener registration and
	 * StatusUpdate are already done, so the later call from notifyInitComplete skips them.
	 */
	protected boolean					m_bStatusUpdateDone	= false;				/* ステータス初期化済みフラグ */
//////////////////////////////////////////////////////////////////////////////
// 基本メソッド
//////////////////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 */
	public CommonMICRService(){
		// The MICR getters and setters below cast m_objProperties to this type.
		m_objProperties = new MICRProperties();
		m_strDeviceServiceDescription = "";
		m_strPhysicalDeviceDescription = "";
		m_strPhysicalDeviceName = "";
	}
//////////////////////////////////////////////////////////////////////////////
// プロパティ取得メソッド
//////////////////////////////////////////////////////////////////////////////
	/**
	 * プロパティ値取得
	 * @return バリデーションデバイス有効・無効
	 * @throws JposException
	 */
	public boolean getCapValidationDevice() throws JposException {
		// Each getter below calls checkOpen first, so reading a MICR property on a closed service
		// throws instead of returning a value.
		checkOpen();

		return ((MICRProperties)m_objProperties).getCapValidationDevice();
	}
	/**
	 * プロパティ値取得
	 * @return アカウント番号
	 * @throws JposException
	 */
	public String getAccountNumber() throws JposException {
		checkOpen();

		return ((MICRProperties)m_objProperties).getAccountNumber();
	}
	/**
	 * プロパティ値取得
	 * @return 金額
	 * @throws JposException
	 */
	public String getAmount() throws JposException {
		checkOpen();

		return ((MICRProperties)m_objProperties).getAmount();
	}
	/**
	 * プロパティ値取得
	 * @return 銀行番号
	 * @throws JposException
	 */
	public String getBankNumber() throws JposException {
		checkOpen();

		return ((MICRProperties)m_objProperties).getBankNumber();
	}
	/**
	 * プロパティ値取得
	 * @return チェックタイプ
	 * @throws JposException
	 */
	public int getCheckType() throws JposException {
		checkOpen();

		// Holds 99 after clearInputProperties until new MICR data is copied in.
		return ((MICRProperties)m_objProperties).getCheckType();
	}
	/**
	 * プロパティ値取得
	 * @return 国コード
	 * @throws JposException
	 */
	public int getCountryCode() throws JposException {
		checkOpen();

		return ((MICRProperties)m_objProperties).getCountryCode();
	}
	/**
	 * プロパティ値取得
	 * @return EPC(Extended Processing Code)
	 * @throws JposException
	 */
	public String getEPC() throws JposException {
		checkOpen();

		return ((MICRProperties)m_objProperties).getEPC();
	}
	/**
	 * プロパティ値取得
	 * @return 未解析データ
	 * @throws JposException
	 */
	public String getRawData() throws JposException {
		checkOpen();

		// When a decoder exists, this holds the decoder's edited raw text rather than the device
		// text, as set in setMICRData.
		return ((MICRProperties)m_objProperties).getRawData();
	}
	/**
	 * プロパティ値取得
	 * @return チェック番号
	 * @throws JposException
	 */
	public String getSerialNumber() throws JposException {
		checkOpen();

		return ((MICRProperties)m_objProperties).getSerialNumber();
	}
	/**
	 * プロパティ値取得
	 * @return 金融機関コード
	 * @throws JposException
	 */
	public String getTransitNumber() throws JposException {
		checkOpen();

		return ((MICRProperties)m_objProperties).getTransitNumber();
	}
//////////////////////////////////////////////////////////////////////////////
// 共通クラスオーバライドメソッド
//////////////////////////////////////////////////////////////////////////////
	/**
	 * プロパティ値設定
	 */
	public synchronized void setDeviceEnabled(boolean bEnabled) throws JposException {
		// The version string is read once and steers three separate branches below.
		String version = CommonProperties.getUposVersion();
		// When an initialization object exists, this service is handed to it before the
		// open-and-claim check.
		if(m_objPrinterInit != null){
			m_objPrinterInit.set_service(this);
		}

		checkOpenClaim();

		// 電源状態の監視
		if (version.equals("false")) {
			try {
				// With version "false", enabling while not yet enabled fails when the port reports
				// power status 4. The exception creator turns the PrinterStateException into the
				// JposException the caller sees.
				if (bEnabled && (m_objPort.getPowerStatus() == 4) && (!super.getDeviceEnabled() )) {
					// 初回DeviceEnable ONで電源がOFFの時のみ
					throw new PrinterStateException(2002, "The power supply of the device is off.");
				}
			} catch (CommControlException e) {
				try {
					// A CommControlException from the power query becomes the same power-off error
					// only when not enabled and its message matches exactly; any other one is
					// dropped and enabling continues.
					if(!super.getDeviceEnabled() && e.getMessage().equals("Enpc response was incorrect.")) {
						throw new PrinterStateException(2002, "The power supply of the device is off.");
					}
				} catch (PrinterStateException pe) {
					throw m_objExceptionCreator.createJposException(pe, false);
				}
			} catch (PrinterStateException e) {
				throw m_objExceptionCreator.createJposException(e, false);
			}
		}

		// Requesting the current value returns here with no further work.
		if( m_objProperties.getDeviceEnabled() == bEnabled)
			return;

		if (version.equals("true")) {
			// Clearing the flag makes doDeviceEnabled repeat state-listener registration and
			// StatusUpdate on every enable with version "true".
			m_bStatusUpdateDone = false;
		}

		if (version.equals("false")) {
			if (bEnabled) {
				// Registered here with version "false" and removed again in
				// doDeviceEnabled(false).
				m_objPrinterResponse.addPrinterResponseListener(this, false);
				m_bDuringDeviceEnabled = true;

				if(!m_bInitialized){
					// The next power-on count is the initialization object's reset counter plus
					// one. For example, counter 4 gives 5, and 5 is passed to the response
					// analyzer, the initialization and the state object so all three refer to the
					// same start.
					int cnt = m_objPrinterInit.getResetCounter();
					cnt++;

					// プリンターパワーオンカウンタ設定
					m_objPrinterResponse.setPowerCounter(cnt);

					// プリンター初期化
					m_objPrinterInit.initializeDevice(cnt);

					// Progress 2 from checkInitializeProgress skips the start notification; any
					// other value announces initialization and tells the state object it has
					// begun.
					if( m_objPrinterInit.checkInitializeProgress(cnt) != 2){

						notifyInitialization(true, cnt);

						// 状態管理へ初期化開始を通知
						m_objMICRState.startInitialize(cnt);
					}

					// Read again after the initialization calls. If it is still false, the enable
					// completes now through deviceStatusUpdate, and the remaining setup waits for
					// notifyInitComplete.
					if(!m_bInitialized){
						// 初期化未完了の場合はここでStatusUpdateイベントを発行する。
						deviceStatusUpdate();
					}
				}else{
					// Already initialized, so the normal enable path runs at once.
					doDeviceEnabled(bEnabled);
				}
			}else{
				doDeviceEnabled(bEnabled);
			}
		}else if (version.equals("true")) {
			doDeviceEnabled(bEnabled);
		}
	}

	/**
	 * Completes an enable before first initialization finishes. It registers for state events,
	 * sets DeviceEnabled, issues StatusUpdate and marks m_bStatusUpdateDone so
	 * doDeviceEnabled(true) does not repeat these steps.
	 */
	protected void deviceStatusUpdate(){
		try{
			int iMask = 0;

			// Event mask is 64 when bit 0x40 of getOtherFunction is set, plus 1 when PowerNotify
			// is 1. For example, both give 65 and neither gives 0.
			if( (m_objPrinterInit.getOtherFunction() & 0x40) != 0){
				iMask = 64;
			}
			if(1 == m_objProperties.getPowerNotify()){
				iMask |= 1;
			}

			// 状態管理へ電源イベント通知登録
			m_objMICRState.addStateListener(this, iMask, false);
		} catch (IllegalParameterException e) {
			// 無視
		}
		try{
			// DeviceEnable = true にセット
			m_objProperties.setDeviceEnabled(true);
		} catch (Exception e){
			// If DeviceEnabled cannot be set, the state listener is removed again; StatusUpdate is
			// still issued and the flag still set afterwards.
			try {
				// 状態管理からのイベントを解除
				m_objMICRState.removeStateListener(this);
			} catch (IllegalParameterException ex) {
				// 無視
			}
		}
		m_objMICRState.notifyStatusUpdate(this);
		m_bStatusUpdateDone = true;
	}

	/**
	 * Applies an enable or disable after the checks in setDeviceEnabled. It is also called from
	 * release, from queueDataEvent on AutoDisable and from notifyInitComplete.
	 */
	protected void doDeviceEnabled(boolean bEnabled){
		String version = CommonProperties.getUposVersion();
		if (bEnabled) {
			// Skipped when deviceStatusUpdate has already registered and announced this enable.
			if(!m_bStatusUpdateDone){
				try {
					int iMask = 0;

					if( (m_objPrinterInit.getOtherFunction() & 0x40) != 0){
						iMask = 64;
					}

					if(1 == m_objProperties.getPowerNotify()){
						iMask |= 1;
					}

					// 状態管理へ電源イベント通知登録
					m_objMICRState.addStateListener(this, iMask, false);

				} catch (IllegalParameterException e) {
					// 無視
				}
				// DeviceEnable = true にセット
				m_objProperties.setDeviceEnabled(true);
				// StatusUpdate発行
				m_objMICRState.notifyStatusUpdate(this);
			}
			if (version.equals("false")) {
				// With version "false" and first initialization not complete, device settings
				// (errors dropped), command bytes and statistics are set up here. With version
				// "true", statistics are set up in startDeviceControl instead.
				if(!m_bInitialized){
					try{
						// デバイス固有機能処理
						extendDeviceSetting();
					} catch(JposException e){
						// 無視
					}
	
					// コマンド作成
					initializeCommand();
	
					// 統計セットアップ
					initializeStatistics();
				}
			}
		}else{
			// Disable clears both flags so the next enable registers and announces again. Power
			// state goes back to 2000, a value updateState never reports, so the first real state
			// after re-enabling counts as a change.
			m_bStatusUpdateDone = false;
			m_bDuringDeviceEnabled = false;
			// DeviceEnable = false にセット
			m_objProperties.setDeviceEnabled(false);
			try {
				// 状態管理からのイベントを解除
				m_objMICRState.removeStateListener(this);
			} catch (IllegalParameterException e) {
				// 無視
			}

			if (version.equals("false")) {
				// With version "true", this listener is removed in deletePrinterInstance instead.
				m_objPrinterResponse.removePrinterResponseListener(this);
			}

			// パワーステータス
			m_objProperties.setPowerState(2000);
		}
	}

	public synchronized void setDataEventEnabled(boolean bEnabled) throws JposException {
		checkOpen();

		if( m_objProperties.getDataEventEnabled() == bEnabled)
			return;

		// After the value changes, notifyEvent gets a chance to deliver events held while it was
		// false.
		m_objProperties.setDataEventEnabled(bEnabled);

		// 保留中イベントの通知
		notifyEvent();
	}
//////////////////////////////////////////////////////////////////////////////
// MICRサービスメソッド
//////////////////////////////////////////////////////////////////////////////
	public synchronized void open(String strDeviceName, EventCallbacks objEntry) throws JposException {
		// Base open is called with 3 as its last argument, and the properties are reset before any
		// entry settings are read.
		serviceOpen(strDeviceName, objEntry, 3);

		//プロパティ初期化
		m_objProperties.reset();

		// Check-health support level 4 and the dialog texts are used by the interactive health
		// check below.
		setSupportCheckHealth(4);
		configCheckHealthDialog("MICR Service", "Insert Check", true, "Read MICR");

		try{
			// Entry settings are read before the port is built; any failure here closes the base
			// service and rethrows.
			initializeServiceSetting();
			initializePrinterSetting();

			// 通信制御部生成
			createPortControl();
			// Clears only the local parameter; later steps read the entry through m_objEntry.
			objEntry = null;		// 強制解放
		} catch (JposException e){
			serviceClose();
			throw e;
		}

		try{
			// A failure in the XML steps undoes the decoder, exception creator and port in reverse
			// creation order before the base service is closed.
			BaseXMLDeviceInfo objXML = loadDeviceInfo(m_strPhysicalDeviceName);

			readDeviceConfig(objXML);

			createUPOSExceptionCreator();
			m_objDecode = createMICRDecoder(objXML);

			// 継承クラス関数
			extendOpen(objXML);
		} catch (JposException e){
			m_objDecode = null;
			deleteUPOSExceptionCreator();
			deletePortControl();
			serviceClose();
			throw e;
		}

		// プロパティ初期化
		initializeProperties();

		// 各種インスタンス生成
		m_vMICRDataQueue = new Hashtable();
		// The queue and both monitors are created before startEventThread, because fireDataEvent,
		// fireErrorEvent, outputData, waitOutput and commSendOccurred lock on them.
		m_objWriteLock = new Object();
		m_objWriteWait = new Object();

		// イベント処理スレッド開始
		startEventThread();

		//状態をＵＰＯＳ状態変数にセット
		m_objProperties.setState(2);
	}

	public synchronized void close() throws JposException {
		checkOpen();

		// クレーム状態ならエクスクルーシブアクセスを解放する。
		if( m_objProperties.getClaimed())
			release();

		// 継承メソッド呼び出し
		extendClose();

		// イベントスレッドストップ
		stopEventThread();

		// The event thread is stopped before the queue and monitors are dropped, because event
		// delivery locks on m_vMICRDataQueue.
		deleteUPOSExceptionCreator();
		deletePortControl();

		// 各種オブジェクト解放
		m_vMICRDataQueue.clear();
		m_vMICRDataQueue = null;
		m_objWriteLock = null;
		m_objWriteWait = null;

		//状態をＵＰＯＳ状態変数にセット
		m_objProperties.setState(1);

		serviceClose();
	}

	public synchronized void claim(int iTimeout) throws JposException {
		checkOpen();

		// Only -1 or a non-negative timeout is accepted.
		if( iTimeout != -1 && iTimeout < 0)
			throw new JposException(106, 1004, "Parameter is illegal.");

		//すでにクレームされていたら、成功
		if (m_objProperties.getClaimed())
			return;

		// Exclusive access is taken first. If port opening or device setup fails, the port is
		// closed and exclusive access given back before rethrowing, and Claimed stays false.
		claimExclusivePretension(iTimeout);

		try{
			// デバイス接続、各種状態更新
			openPort();

			// デバイス初期化
			startDeviceControl();
		} catch (JposException e){
			closePort();
			releaseExclusiveAccess();
			throw e;
		}

		//すべて成功した場合、Claim状態をセット
		m_objProperties.setClaimed(true);
	}

    public synchronized void release() throws JposException {
        checkOpen();

        if (!m_objProperties.getClaimed())
			throw new JposException(106, "The exclusive access right had not been acquired.");

		// DeviceEnable = true の場合、Falseにする。
		if( m_objProperties.getDeviceEnabled()){
			// Disable runs before endDeviceControl, so listeners are removed while the printer
			// objects still exist.
			doDeviceEnabled(false);
		}

		// デバイス制御終了処理
		endDeviceControl();

		// デバイスからポート切断
		closePort();

		// イベントキュー中の残りイベントを削除。
		clearAllEvents();

		// データキューを空にする
		doClearInput();

        // Pending events and stored MICR data are discarded before exclusive access is given up.
        releaseExclusiveAccess();

        m_objProperties.setClaimed(false);
    }

	public synchronized void clearInput() throws JposException{
		checkOpenClaim();

		doClearInput();
	}
	/**
	 * Input events, stored MICR data and DataCount are cleared together under the queue lock;
	 * State then returns to 2 outside it.
	 */
	protected void doClearInput(){
		synchronized(m_vMICRDataQueue){
			clearInputEvents();
			m_vMICRDataQueue.clear();

			// データ件数をリセット
			m_objProperties.setDataCount(0);
		}
		// State = JPOS_S_IDLE を設定
		m_objProperties.setState(2);
	}
	/**
	 * Resets every MICR field: strings become empty and CheckType and CountryCode become 99.
	 * Unlike clearInput, it leaves queued events alone.
	 */
	public void clearInputProperties() throws JposException {
		checkOpenClaim();

		((MICRProperties)m_objProperties).setAccountNumber("");
		((MICRProperties)m_objProperties).setAmount("");
		((MICRProperties)m_objProperties).setBankNumber("");
		((MICRProperties)m_objProperties).setCheckType(99);
		((MICRProperties)m_objProperties).setCountryCode(99);
		((MICRProperties)m_objProperties).setEPC("");
		((MICRProperties)m_objProperties).setRawData("");
		((MICRProperties)m_objProperties).setSerialNumber("");
		((MICRProperties)m_objProperties).setTransitNumber("");
	}

	public synchronized void directIO(int iCommand,	int[] iData, Object oObject) throws JposException {
		checkOpenClaimEnable();

		// Both the array and the object must be non-null for every command, including 0, which
		// uses neither.
		if (iData == null)
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");

		if(oObject == null)
			throw new JposException(106, 1004, "The 3rd parameter is illegal.");

		// Command 0 runs cleaning; any other command number goes to the base service.
		switch(iCommand) {
			case 0:
				// クリーニング
				directIO_Cleaning();
				break;

			default:
				super.directIO(iCommand, iData, oObject);
				break;
		}
	}
	/**
	 * Cleaning needs the device to reach the same select state beginInsertion waits for, tried
	 * with timeout 0. Only after that succeeds is the cleaning command sent with flow control and
	 * without critical exclusivity.
	 */
	protected void directIO_Cleaning() throws JposException {
		m_objMICRState.getMICRSelect();

		// 状態チェック
		checkPrinterCondition();

		try {
			// Timeout 0 means one state check and one 50 ms pause in waitMICRStateChange before
			// timing out.
			doBeginInsertion(0);
		} catch (JposException e) {
			// If a failed attempt left select state 1120, the wait-for-insertion mode is
			// cancelled, and errors from cancelling are dropped.
			if (m_objMICRState.getMICRSelect() == 1120) {
				// 挿入待ち状態の場合は解除する。
				try {
					cancelWaitInsertionMode();
				} catch (JposException je) {
					// なし
				}
			}
			// Error code 112, or extended code 1005 or 1024, is reported as 106/1005, cleaning not
			// possible; every other error is rethrown unchanged.
			if (e.getErrorCode() != 112 &&
				e.getErrorCodeExtended() != 1005 &&
				e.getErrorCodeExtended() != 1024) {
				throw e;
			}

			throw new JposException(106, 1005,
						"Cleaning cannot be executed under the current condition.");
		}
		// クリーニングコマンド送信
		outputData(m_abyCleaningCommand);
	}

	public synchronized void beginInsertion(int iTimeout) throws JposException {
		String version = CommonProperties.getUposVersion();

		checkOpenClaimEnable();
		
		// The initialization check applies only with version "false".
		if (version.equals("false")) {
			checkInitialized();
		}

		// パラメータチェック
		if( iTimeout != -1 && iTimeout < 0)
			throw new JposException(106, 1004, "Parameter is illegal.");

		// State = JPOS_S_IDLE を確認
		checkStateIdle();

		// Unlike beginRemoval, insertion also requires State 2 through checkStateIdle above.
		doBeginInsertion(iTimeout);
    }

	/**
	 * Reads the select state and verifies insertion may start. It switches to wait-for-insertion
	 * mode only from select state 1100, then polls until select state 1121 or the timeout.
	 */
	protected void doBeginInsertion(int iTimeout) throws JposException {
		int iSelect = 0;
		iSelect = m_objMICRState.getMICRSelect();

		// 状態チェック
		checkBeginInsertionFeasible(iSelect);

		if (iSelect == 1100) {
			changeWaitInsertionMode();
		}

		// セレクト状態の入力待チェック
		waitMICRStateChange(1121, iTimeout);
	}
	protected void checkBeginInsertionFeasible(int iSelect) throws JposException {
		// Locking the state object makes setting form control mode 1 and confirming condition 6
		// one step for other holders of that lock.
		synchronized (m_objMICRState) {
			try {
				m_objMICRState.setFormControlMode(1);
				m_objMICRState.confirmCondition(6);
			} catch (PrinterStateException e) {
				// An error code other than 1 goes to the exception creator. With code 1, extended
				// code 1024 becomes 111/1024 and anything else becomes 106/1005.
				if (e.getErrorCode() != 1) {
					throw createUPOSException(e);
				}

				if (e.getErrorCodeExtended() == 1024) {
					throw new JposException(111, 1024, e.getMessage(), e);
				}
				throw new JposException(106, 1005, e.getMessage(), e);
			} catch (IllegalParameterException e) {
				// 引数チェックしていないのでここ通らない
				throw new JposException(-1, e.getMessage(), e);
			}
		}
	}
	public synchronized void beginRemoval(int iTimeout) throws JposException {
		String version = CommonProperties.getUposVersion();

		checkOpenClaimEnable();
		if (version.equals("false")) {
			checkInitialized();
		}

		// パラメータチェック
		if( iTimeout != -1 && iTimeout < 0)
			throw new JposException(106, 1004, "Parameter is illegal.");

		doBeginRemoval(iTimeout);
    }
	/**
	 * Ejects only from select state 1124, then waits for select state 1100; from other allowed
	 * states it only waits.
	 */
	protected void doBeginRemoval(int iTimeout) throws JposException {
		int iSelect = 0;
		iSelect = m_objMICRState.getMICRSelect();

		// 状態チェック
		checkBeginRemovalFeasible(iSelect);

		// 排出処理
		if (iSelect == 1124) {
			try {
				changeEjectMode();
			} catch (JposException e) {
				throw e;
			}
		}
		// セレクト状態の入力待チェック
		waitMICRStateChange(1100, iTimeout);
		// 排出成功チェック
		m_objMICRState.isRemovalSuccess();
	}
	protected void checkBeginRemovalFeasible(int iSelect) throws JposException {
		synchronized (m_objMICRState) {
			try {
				m_objMICRState.setFormControlMode(3);
				m_objMICRState.confirmCondition(6);
			} catch (PrinterStateException e) {
				// A condition error is ignored when the select state was already 1100 and the
				// state object reports a successful removal, so beginRemoval after an ejection
				// succeeds.
				if ((iSelect == 1100) && m_objMICRState.isRemovalSuccess()) {
					// 用紙排出済みの状態の場合は問題ナシとする
					return;
				}
				// Otherwise, a code other than 1 is translated and code 1 becomes 106/1005.
				if (e.getErrorCode() != 1) {
					throw createUPOSException(e);
				}

				throw new JposException(106, 1005, e.getMessage(), e);
			} catch (IllegalParameterException e) {
				// 引数チェックしていないのでここ通らない
				throw new JposException(-1, e.getMessage(), e);
			}
		}
	}

	public synchronized void endInsertion() throws JposException {
		String version = CommonProperties.getUposVersion();

		checkOpenClaimEnable();
		if (version.equals("false")) {
			checkInitialized();
		}

		// State = JPOS_S_IDLE を確認
		checkStateIdle();

		doEndInsertion();
    }
	/**
	 * Reads one check: verify the state, start reading through the subclass, wait up to
	 * m_iMICRResponseTimeout for a reply, parse it, then finish or cancel the reading.
	 */
	protected void doEndInsertion() throws JposException {
		int iSelect = m_objMICRState.getMICRSelect();

		try {
			// 状態チェック
			checkEndInsertionFeasible(iSelect);
		} catch (JposException e) {
			// After a failed state check, select state 1120 cancels the pending insertion wait
			// before the error is rethrown.
			if (iSelect == 1120) {
				// 挿入待ち状態の場合は解除する。
				try {
					cancelWaitInsertionMode();
				} catch (JposException je) {
					// 何もできない
				}
			}
			throw e;
		}

		// 読み取り処理開始
		try {
			startMICRProcess();
		} catch (JposException e) {
			throw e;
		}

		try {
			// waitMICRData can also end because checkWaitingError queued an error. The buffer may
			// then still be null, analyzeMICRDataResponse returns 0, and endMICRProcess runs.
			waitMICRData(m_iMICRResponseTimeout);
			int iErr = analyzeMICRDataResponse(m_abyResponseMICRData);
			// Extended codes 206 and 201 from the parser cancel the reading; any other result,
			// including 0 after data was queued, ends it normally. For example, device error 10
			// with no data maps to 206 and cancels.
			if (iErr == 206 ||
				iErr == 201) {
				// ジャム・用紙なしの場合は処理を中止する
				cancelMICRProcess();
			} else {
				endMICRProcess();
			}
		} catch (JposException e){
			// On any error, wait mode is switched off before cancelling, so late replies are no
			// longer stored.
			setMICRDataWaitMode(false);
			cancelMICRProcess();

			throw e;
		}
    }
	protected void checkEndInsertionFeasible(int iSelect) throws JposException {
		synchronized (m_objMICRState) {
			try {
				// Form control mode 2 is set and condition 6 confirmed under the state lock.
				m_objMICRState.setFormControlMode(2);
				m_objMICRState.confirmCondition(6);
			} catch (PrinterStateException e) {
				if (e.getErrorCode() != 1) {
					throw createUPOSException(e);
				}

				// With code 1, extended code 1024 gives 111/1024. Select states -1, 1100, 1110 and
				// 1120 give 114/201, which getErrorString describes as paper not inserted; any
				// other state gives 106/1005.
				if (e.getErrorCodeExtended() == 1024) {
					throw new JposException(111, 1024, e.getMessage(), e);
				}
				// 用紙未挿入とみなせる状態以外は不正状態
				if (iSelect != -1 &&
					iSelect != 1100 &&
					iSelect != 1110 &&
					iSelect != 1120) {
					throw new JposException(106, 1005, e.getMessage(), e);
				}

				throw new JposException(114, 201, e.getMessage(), e);
			} catch (IllegalParameterException e) {
				// 引数チェックしていないのでここ通らない
				throw new JposException(-1, e.getMessage(), e);
			}
		}
	}
	public synchronized void endRemoval() throws JposException {
		String version = CommonProperties.getUposVersion();

		checkOpenClaimEnable();
		if (version.equals("false")) {
			checkInitialized();
		}

		doEndRemoval();
    }
	/**
	 * Only verifies the state; nothing is sent to the device.
	 */
	protected void doEndRemoval() throws JposException {
		// 現在の状態を取得する
		int iSelect = 0;
		iSelect = m_objMICRState.getMICRSelect();

		// 状態チェック
		checkEndRemovalFeasible(iSelect);
	}
	protected void checkEndRemovalFeasible(int iSelect) throws JposException {
		synchronized (m_objMICRState) {
			try {
				m_objMICRState.setFormControlMode(4);
				m_objMICRState.confirmCondition(6);
			} catch (PrinterStateException e) {
				if (e.getErrorCode() != 1) {
					throw createUPOSException(e);
				}
				// With code 1, select states 1114, 1115, 1125 and 1126 give 114/202, which
				// getErrorString describes as a form being inserted; other states give 106/1005.
				if (iSelect == 1114 ||
					iSelect == 1115 ||
					iSelect == 1125 ||
					iSelect == 1126) {
					throw new JposException(114, 202, e.getMessage(), e);
				}
				throw new JposException(106, 1005, e.getMessage(), e);
			} catch (IllegalParameterException e) {
				// 引数チェックしていないのでここ通らない
				throw new JposException(-1, e.getMessage(), e);
			}
		}
	}
//////////////////////////////////////////////////////////////////////////////
// エラーイベント・データイベントフック
//////////////////////////////////////////////////////////////////////////////
	public void fireDataEvent(DataEvent objDataEvent){
		// Removes the MICR data stored under this event's id. An event whose data has already been
		// cleared by doClearInput is dropped without delivery.
		synchronized(m_vMICRDataQueue){
			int iId = ((DataEventEx) objDataEvent).getEventId();

			MICRDataStruct objMICR = (MICRDataStruct)m_vMICRDataQueue.remove(new Integer(iId));

			if(objMICR == null){
				return;
			}

			// プロパティに退避
			((MICRProperties)m_objProperties).setMICRData( objMICR);

			// DataCount is decremented but never below 0.
			if(m_objProperties.getDataCount() != 0)
				m_objProperties.setDataCount( m_objProperties.getDataCount() -1);
		}

		// DataEventEnabled is switched off before delivery, so the application must enable it
		// again for the next data event.
		m_objProperties.setDataEventEnabled(false);

		invokeDataEvent(objDataEvent);
	}

	/**
	 * Before first initialization completes, a call is blocked only when a last ASB value is
	 * non-zero: checkDetailsOfASB can throw a translated condition error, and otherwise 111
	 * follows. With both values 0 the call proceeds.
	 */
	protected void checkInitialized() throws JposException{
		if(!m_bInitialized){
			int lastASBStatus = m_objPrinterInit.getLastASB();
			int lastInkASBStatus = m_objPrinterInit.getLastInkASB();
			if (lastASBStatus != 0 ||
				lastInkASBStatus != 0) {
				try{
					m_objMICRState.checkDetailsOfASB(lastASBStatus, lastInkASBStatus);
				} catch( PrinterStateException e){
					throw createUPOSException(e);
				}

				throw new JposException(111, "It is not initialized.");
			}
		}
	}

	public void fireErrorEvent(ErrorEvent objErrorEvent){
		synchronized(m_vMICRDataQueue){
			// For locus 2, the MICR data stored for this event is copied into the properties
			// before delivery, or an empty struct when none was stored, as after queueErrorEvent.
			if(objErrorEvent.getErrorLocus() == 2){
				MICRDataStruct objMICR = null;

				Integer iId = new Integer(((ErrorEventEx)objErrorEvent).getEventId());
				if(m_vMICRDataQueue.containsKey(iId))
					objMICR = (MICRDataStruct)m_vMICRDataQueue.remove(iId);
				else
					objMICR = new MICRDataStruct();
				// プロパティに退避
				((MICRProperties)m_objProperties).setMICRData( objMICR);
			}
		}

		invokeErrorEvent(objErrorEvent);

		// After delivery, locus 2 or error response 12 clears input and resets State; events
		// queued by this class carry both values.
		if(objErrorEvent.getErrorLocus() == 2 ||
			objErrorEvent.getErrorResponse() == 12){
			doClearInput();
		}
	}
//////////////////////////////////////////////////////////////////////////////
// インタフェースメソッド
//////////////////////////////////////////////////////////////////////////////
	public void notifyPrinterResponse(PrinterResponseEvent objEvent)  {
		String version = CommonProperties.getUposVersion();

		// パワーオンイベント発生
		if( objEvent.getResponseType() == 8){
			// Response type 8 with value 1 is a power-on. The new reset counter restarts
			// initialization, and with version "false" m_bInitialized is cleared so MICR calls are
			// checked again until notifyInitComplete. Value 2002 and any other value are ignored.
			if( objEvent.getResponseInt() == 1){
				m_iPrinterInitializeCount = objEvent.getResetCounter();
				// A counter of 0 or a missing initialization object skips reinitialization; errors
				// from initializeDevice are dropped.
				if( m_iPrinterInitializeCount != 0 && m_objPrinterInit != null){
					// プリンター初期化
					try{
						m_objPrinterInit.initializeDevice(m_iPrinterInitializeCount);
					}catch(Exception e){
						// 無視
					}
					if( m_objPrinterInit.checkInitializeProgress(m_iPrinterInitializeCount) != 2){
						if (version.equals("false")) {
							m_bInitialized = false;
						}
						notifyInitialization(true, m_iPrinterInitializeCount);

						// 状態管理へ初期化開始を通知
						m_objMICRState.startInitialize(m_iPrinterInitializeCount);
					}
				}
			}else if( objEvent.getResponseInt() == 2002){
				// 処理なし
			}
		} else if( (objEvent.getResponseType() == 8192 ||
					objEvent.getResponseType() == 512) && m_bWaitMICRData){
			// Types 8192 and 512 are handled only while m_bWaitMICRData is set, and replies that
			// fail checkMICRResponse are ignored.
			byte[] buf = objEvent.getResponseByteArray();
			if(checkMICRResponse(buf))
				updateMICRData(buf);
		}
	}

	public void updateState( StateEvent event) throws IllegalParameterException {
		// Only event type 1 is handled.
		if( event.getEventType() != 1){
			return;
		}

		// Locking the properties makes the power-state comparison and update one step.
		synchronized (m_objProperties) {
			int iPowerState = 2000;
			int iState = event.getState();

			// States 2001 to 2004 map to the same power state, and anything else stays 2000, which
			// is never reported. m_bPowerOFF changes only for 2001, 2002 and 2003, even when no
			// event is queued below.
			switch(iState) {
				case 2001:
					iPowerState = 2001;
					m_bPowerOFF = false;
					break;

				case 2002:
					iPowerState = 2002;
					m_bPowerOFF = true;
					break;

				case 2003:
					iPowerState = 2003;
					m_bPowerOFF = false;
					break;

				case 2004:
					iPowerState = 2004;
					break;
			}

			//通知がOFFの場合
			if( m_objProperties.getPowerNotify() != 1){
				return;
			}

			// デバイス使用が無効の場合は発行しない
			if( m_objProperties.getDeviceEnabled() == false){
				return;
			}

			if( iPowerState == 2000){
				// 不明状態は通知しない
				return;
			}

			// A StatusUpdate is queued only on change. For example, two 2002 states in a row queue
			// one event.
			if( iPowerState == m_objProperties.getPowerState()){
				// 同一状態
				return;
			}

			// イベント作成
			StatusUpdateEvent objStatusUpdate = new StatusUpdateEvent(getEventSource(), iState);

			// 状態保存
			m_objProperties.setPowerState(iPowerState);

			// イベントキュー追加
			queueEvent(3, objStatusUpdate);
		}
	}

	public void notifyInitComplete(PrinterInitializeEvent objEvent){
		String version = CommonProperties.getUposVersion();

		if (version.equals("false")) {
			// A pending enable is completed with doDeviceEnabled(true), which runs the device
			// setup skipped so far; otherwise only a StatusUpdate is issued.
			if(m_bDuringDeviceEnabled){
				// DeviceEnable設定中に実行
				doDeviceEnabled(true);
				m_bDuringDeviceEnabled = false;
			}else{
				m_objMICRState.notifyStatusUpdate(this);
			}

			// An enable that a disable cancelled before this point initializes again on the next enable.
			m_bInitialized = m_objProperties.getDeviceEnabled();
		}

		// With statistics supported, the end of initialization is reported and statistics are
		// saved. If the stored serial and the one from getDeviceSerialNumber are both non-empty
		// and differ, the statistics instance is rebuilt; the state object is told initialization
		// ended in every case.
		if(m_bSupportStatistics){
			notifyInitialization(false, objEvent.getResetCount());

			// 統計情報保存
			saveStatisticsData(false);

			if(	m_objPrinterInit.getSerialNo() != null &&
				m_objPrinterInit.getSerialNo().length() != 0){

				String strDeviceSerialNumber = getDeviceSerialNumber();

				if( strDeviceSerialNumber != null &&
					strDeviceSerialNumber.length() != 0){
					// デバイスから取得したシリアル番号
					// と保持しているシリアル番号が異なる場合に更新
					if(!strDeviceSerialNumber.equals(m_objPrinterInit.getSerialNo())){
						// 統計情報削除＆再生成
						deleteStatisticsInstance();

						initializeStatistics();
					}
				}
			}
		}

		// 状態管理へ初期化イベント発行処理をコール
		m_objMICRState.endInitialize(objEvent.getResetCount());
	}

	public void commSendOccurred(CommSendEvent objSendEvent) {
		// Stores the send result and wakes waitOutput. The flag is set inside the lock, so a
		// waiter cannot miss the notify.
		synchronized(m_objWriteWait) {
			m_iOutputResult = objSendEvent.getType();
			m_bOutputResult	= true;

			m_objWriteWait.notify();
		}
	}
//////////////////////////////////////////////////////////////////////////////
// HealthCheck系
//////////////////////////////////////////////////////////////////////////////
	protected void checkExtendInteractive() throws JposException {
		// The interactive health check requires State 2.
		checkStateIdle();
	}

	protected void doCheckHealthInteractive( BaseCheckHealth hcd) throws JposException {
		boolean bBegin = false;
		// Repeats the insertion step with 1000 ms until the select state is reached. Each timeout
		// (112) asks the user to insert a check, and cancel leaves the loop with the read still
		// attempted; other errors end the check.
		do {
			try {
				doBeginInsertion( 1000);
				bBegin = true;
			} catch (JposException e) {
				if( e.getErrorCode() != 112){
					throw e;
				}

				// JOptionPane.YES_OPTION has the same value as OK_OPTION, so pressing OK retries.
				if( JOptionPane.showConfirmDialog( null,
											"Please insert a check.",
											"beginInsertion", JOptionPane.OK_CANCEL_OPTION,
											JOptionPane.INFORMATION_MESSAGE)
					!= JOptionPane.YES_OPTION){
					break;
				}
			}
		} while (!bBegin);

		// In health mode the read result reaches the dialog through queueDataEvent or
		// queueErrorEvent. Ejection follows either way, and its errors are dropped so a read error
		// is the one reported.
		try {
			// 読み取り
			doEndInsertion();
		} finally {
			// 排出
			try{
				doBeginRemoval(0);
				doEndRemoval();
			} catch(JposException em){
				// 何もしない。読み取り時の例外通知を優先
			}
		}

		// An error stored in the dialog during the read is thrown to the caller.
		JposException objEx = (JposException)hcd.getException();

		if( objEx != null){
			throw objEx;
		}
	}
//////////////////////////////////////////////////////////////////////////////
// open処理系のメソッド
//////////////////////////////////////////////////////////////////////////////
	protected void initializeServiceSetting() throws JposException{
		// Every value here must be present in the service entry, or open fails with 104. MICRType
		// and VerifyCheckDigit must be 0 or 1 and ResponseTime must be non-negative; for example,
		// MICRType 2 is rejected.
		try{
			m_bSupportStatistics = m_objEntry.getBooleanValue("SupportStatistics");
		} catch(Throwable e){
			throw new JposException(104, "The information is not described in XML.");
		}
		try{
			m_iCheckType = m_objEntry.getIntValue("MICRType");
		}catch(Throwable e){
			throw new JposException(104, "The information is not described in XML.");
		}
		if(m_iCheckType != 0 && m_iCheckType != 1){
			throw new JposException(104, "The information is not described in XML.");
		}

		try{
			m_iDigitCheck = m_objEntry.getIntValue("VerifyCheckDigit");
		}catch(Throwable e){
			throw new JposException(104, "The information is not described in XML.");
		}
		if(m_iDigitCheck != 1 && m_iDigitCheck != 0){
			throw new JposException(104, "The information is not described in XML.");
		}

		try{
			m_iMICRResponseTimeout = m_objEntry.getIntValue("ResponseTime");
		}catch(Throwable e){
			throw new JposException(104, "The information is not described in XML.");
		}
		if(m_iMICRResponseTimeout < 0){
			throw new JposException(104, "The information is not described in XML.");
		}
	}

	protected void initializePrinterSetting() throws JposException{
		try{
			// All three initialization values are mandatory; a missing one fails open with 104.
			m_iPrinterInitializeTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
		}catch(Throwable e){
			throw new JposException(104, "The information is not described in XML.");
		}
		try{
			m_iPrinterInitializeInterval = m_objEntry.getIntValue("InitializeThreadTime");
		}catch(Throwable e){
			throw new JposException(104, "The information is not described in XML.");
		}
		try{
			m_iPrinterMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
		}catch(Throwable e){
			throw new JposException(104, "The information is not described in XML.");
		}

		// Clamp time prefers MICRSlpClampTime, then DefaultSlpClampTime, then 0. The result is
		// limited to 0 through 6400, so 7000 becomes 6400 and -5 becomes 0.
		try{
			m_iClampTime = m_objEntry.getIntValue("MICRSlpClampTime");
		}catch(Throwable e){
			try{
				m_iClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
			}catch(Throwable ex){
				// 無くてもいいので正常終了
				m_iClampTime = 0;
			}
		}
		if(m_iClampTime < 0){
			m_iClampTime = 0;
		}
		if( 6400 < m_iClampTime){	/* 上限値 */
			m_iClampTime = 6400;
		}
	}

	protected BaseXMLDeviceInfo loadDeviceInfo(String strDevice) throws JposException {
		String strXMLPath = "";		// .XMLファイルパス

		BaseXMLDeviceInfo objXML = null;

		try{
			strXMLPath = m_objEntry.getStringValue("ConfigurationFile");
		} catch(Exception e){
			throw new JposException(104, "The information is not described in XML.");
		}

		// An empty ConfigurationFile value fails the same way as a missing one.
		if(strXMLPath.length() == 0){
			throw new JposException(104, "The information is not described in XML.");
		}

		try{
			// The file is parsed by the static executeParser first, and a new parser then returns
			// the entry for the physical device name; any failure becomes 104.
			XMLParser.executeParser( strXMLPath);

			XMLParser objParser = new XMLParser();
			objXML = objParser.getDeviceInfo(strDevice);
		} catch(Exception e){
			throw new JposException(104, "The information is not described in XML.");
		}

		return objXML;
	}

	protected void readDeviceConfig(BaseXMLDeviceInfo objXML) throws JposException {
		try{
			m_strDeviceName = objXML.getDeviceName();
			m_strStatisticsClassName = objXML.getValue("Common","Statistics");
			m_strStatisticsAssemblyName = objXML.getValue("Common","StatisticsAssem");

			m_strAnalyzerClassName = objXML.getValue("PrinterIO","ResponseAnalyzer");
			m_strAnalyzerAssemblyName = objXML.getValue("PrinterIO","ResponseAnalyzerAssem");

			m_strInitClassName = objXML.getValue("PrinterInitialize","PrinterInitialization");
			m_strInitAssemblyName = objXML.getValue("PrinterInitialize","PrinterInitializationAssem");

			m_strExceptionClassName = objXML.getValue("PrinterCommon","UposException");
			m_strExceptionAssemblyName = objXML.getValue("PrinterCommon","UposExceptionAssem");

			m_strDecodeClassName = objXML.getValue("MICRDecode","MICRDecode");
			m_strDecodeAssemblyName = objXML.getValue("MICRDecode","MICRDecodeAssem");

			// ServiceObjectVersion must be an integer string; a parse failure falls into the
			// generic branch and becomes -1 with the original message.
			m_iDeviceServiceVersion = Integer.parseInt(objXML.getValue("MICRVersion",
														"ServiceObjectVersion"));

			createDeviceDescription(m_objEntry.getStringValue("DeviceDesc"), objXML.getValue("MICRVersion","UpdatedYear"));

		} catch(XMLParserException e){
			// Only XMLParserException is reported as missing configuration; everything else
			// becomes -1.
			throw new JposException(104, "The information is not described in XML.");
		} catch(Exception e){
			throw new JposException(-1, 0, e.getMessage(), e);
		}
	}

	/**
	 * A decoder exists only for MICRType 0; with 1, this returns null. The class is loaded by name
	 * and receives the check-digit mode, and a mode the decoder rejects fails open with 104.
	 */
	protected BaseMICRDataDecoder createMICRDecoder(BaseXMLDeviceInfo objXML) throws JposException {
		BaseMICRDataDecoder objDecode = null;
		// MICRタイプ0のみに適用
		if (m_iCheckType != 0) {
			return objDecode;
		}

		try{
			objDecode = (BaseMICRDataDecoder)Class.forName(m_strDecodeClassName).newInstance();
		} catch(ClassNotFoundException e){
			throw new JposException(104, "Could not create an instance.");
		} catch( IllegalAccessException e){
			throw new JposException(104, "Could not create an instance.");
		} catch( InstantiationException e){
			throw new JposException(104, "Could not create an instance.");
		}
		try{
			objDecode.setDigitEnable(m_iDigitCheck);
		} catch(MICRDecoderException e){
			throw new JposException(104, "The information is not described in XML.");
		}

		return objDecode;
	}

	protected void initializeProperties() {
		//属性初期化
		switch (m_objPort.getCapPowerStatus()){
			// Port capability 1 or 2 is copied unchanged into CapPowerReporting; any other value
			// gives 0.
			case 1:
				m_objProperties.setCapPowerReporting(1);
				break;
			case 2:
				m_objProperties.setCapPowerReporting(2);
				break;
			default:
				m_objProperties.setCapPowerReporting(0);
		}
		((MICRProperties) m_objProperties).setCapValidationDevice(false);
		// Both statistics capabilities follow SupportStatistics; initializeStatistics and
		// deleteStatistics act only when one of them is true.
		m_objProperties.setCapStatisticsReporting(m_bSupportStatistics);
		m_objProperties.setCapUpdateStatistics(m_bSupportStatistics);
	}

	/**
	 * Subclass hook called at the end of open, after the decoder exists; a thrown exception undoes
	 * open.
	 */
	protected void extendOpen(BaseXMLDeviceInfo objXML) throws JposException{
	}
//////////////////////////////////////////////////////////////////////////////
// close処理系のメソッド
//////////////////////////////////////////////////////////////////////////////
	protected void extendClose() {
	}

//////////////////////////////////////////////////////////////////////////////
// 排他制御メソッド
//////////////////////////////////////////////////////////////////////////////
	protected void startDeviceControl() throws JposException{
		// Builds the per-claim printer objects and initializes the printer, then applies device
		// settings and command bytes.
		String version = CommonProperties.getUposVersion();

		// 制御部インスタンス生成
		BasePrinterInitialization objPrinterInit = null;
		try{
			createPrinterInstance();
		} catch (JposException e){
			throw e;
		}

		try{
			// デバイス初期化
			initializePrinter();

			// pre初期化関連クラス生成
			if (version.equals("false")) {
				// With version "false", m_objPrinterInit holds a new PrinterPreInitialization
				// while extendDeviceSetting and initializeCommand run, including any overrides,
				// and is restored on success and on failure.
				m_objPrinterPreInit = new PrinterPreInitialization(m_objEntry);
				objPrinterInit = m_objPrinterInit;
				m_objPrinterInit = m_objPrinterPreInit;
			}

			// デバイス固有機能設定
			extendDeviceSetting();

			// コマンド作成
			initializeCommand();

			if (version.equals("false")) {
				m_objPrinterInit = objPrinterInit;
			}
		} catch (JposException e){
			if (version.equals("false")) {
				m_objPrinterInit = objPrinterInit;
			}

			// On failure, all per-claim printer objects are deleted before the error reaches
			// claim.
			deletePrinterInstance();
			throw e;
		}

		// 統計セットアップ
		if (version.equals("true")) {
			// With version "true", statistics are set up here at claim; with "false", this happens
			// later in doDeviceEnabled.
			initializeStatistics();
		}
	}

	protected void endDeviceControl() {
		String version = CommonProperties.getUposVersion();

		// 統計情報更新
		deleteStatistics();

		// プリンター制御部解放処理
		deletePrinterInstance();

		// 初回初期化中断
		if (version.equals("false")) {
			// Clearing the flag makes the next claim and enable run first initialization again.
			m_bInitialized = false;
		}
	}

	// デバイス固有設定
	protected void extendDeviceSetting() throws JposException {
	}

	/**
	 * The clamp command ends with m_iClampTime / 100 as a byte. For example, 1250 gives 12 and the
	 * maximum 6400 gives 64.
	 */
	protected void initializeCommand() {
		m_abyCleaningCommand = new byte[]{0x1C, 0x63};		/* クリーニングコマンド */
		m_abyClampTimeCommand = new byte[]{0x1B, 0x66, 0x00, (byte)(m_iClampTime/100)};	/* クランプ時間設定コマンド */
	}

	// 各種通信・制御部生成
	protected void createPortControl() throws JposException{
		// Port settings come from the service entry through CommHelper. A null port from the
		// factory clears the struct again, so deletePortControl will not act on it.
		try{
			m_objPortStruct = CommHelper.getIoStruct(m_objEntry);
		} catch (Exception e){
			throw new JposException(104, "The information is not described in XML.");
		}

		BasePortControl objPort = PortControlFactory.createInstance(m_objPortStruct);

		if( objPort == null){
			m_objPortStruct = null;
			throw new JposException(104, "Could not create an instance.");
		}

		// Flow type is derived from the same settings and later used by outputData.
		m_iFlow = CommHelper.getFlowType(m_objPortStruct);

		m_objPort = objPort;
	}
	protected void deletePortControl(){
		// Without a struct nothing exists to delete, so a second call after close does nothing.
		if( m_objPortStruct == null)
			return;

		PortControlFactory.deleteInstance( m_objPortStruct);

		m_objPort = null;
		m_objPortStruct = null;
	}

	// ＵＰＯＳ例外クリエータ
	protected void createUPOSExceptionCreator() throws JposException{
		// Created through the no-argument constructor of the named class; the assembly name is not
		// passed.
		try {
			m_objExceptionCreator = (BaseUPOSExceptionCreator)Class.forName(
									m_strExceptionClassName).newInstance();
		} catch(ClassNotFoundException e){
			throw new JposException(104, "Could not create an instance.");
		} catch(IllegalAccessException e){
			throw new JposException(104, "Could not create an instance.");
		} catch(InstantiationException e){
			throw new JposException(104, "Could not create an instance.");
		}
	}

	protected void deleteUPOSExceptionCreator(){
		m_objExceptionCreator = null;
	}

	// プリンター関連インスタンス生成
	protected void createPrinterInstance() throws JposException {
		// 状態管理クラスオブジェクト生成
		m_objMICRState = (BaseMICRState)PrinterStateFactory.createInstance( m_objEntry, m_strDeviceName);

		// プリンター初期化監視インスタンス生成
		m_objPrinterInit = PrinterInitializeFactory.createInstance(
									m_objPort,
									m_strInitClassName,
									m_strInitAssemblyName);

		// プリンター応答監視インスタンス生成
		m_objPrinterResponse = ResponseAnalyzerFactory.createInstance(
									m_objPort,
									m_strAnalyzerClassName,
									m_strAnalyzerAssemblyName);

		// インスタンス生成エラーチェック
		if (m_objMICRState != null &&
			m_objPrinterInit != null &&
			m_objPrinterResponse != null){
			// ＯＫ
		} else {
			// If any of the three objects is missing, all of them are deleted and claim fails with
			// 106.
			deletePrinterInstance();
			throw new JposException(106, "Could not create an instance.");
		}
	}

	// プリンター関連インスタンス解放
	protected void deletePrinterInstance() {
		// Deletes the three objects in reverse creation order, unregistering this service first.
		// Each step is skipped when its object is null, so partial creation can be undone too.
		String version = CommonProperties.getUposVersion();

		// 応答解析クラス
		if (m_objPrinterResponse != null){
			if (version.equals("true")) {
				m_objPrinterResponse.removePrinterResponseListener(this);
			}
			ResponseAnalyzerFactory.deleteInstance( m_objPort);
			m_objPrinterResponse = null;
		}
		// 初期化クラス
		if (m_objPrinterInit != null){
			m_objPrinterInit.removePrinterInitializeListener(this);
			PrinterInitializeFactory.deleteInstance( m_objPort);
			m_objPrinterInit = null;
		}
		// 状態管理クラスオブジェクト
		if (m_objMICRState != null){
			PrinterStateFactory.deleteInstance( m_objMICRState);
			m_objMICRState = null;
		}
	}

	protected void initializePrinter() throws JposException{
		// Sets up the state object and initialization parameters. With version "true" it
		// initializes the device here; with "false" only the listener is registered and
		// initialization starts at enable.
		String version = CommonProperties.getUposVersion();
		// パワーオンカウントインスタンス変数を初期化
		m_iPrinterInitializeCount = 0;

		// プリンター状態管理クラスに対し、生成したプリンター初期化オブジェクトから
		// PrinterStateCapStructインスタンス変数生成を依頼
		try {
			// Capability data goes to the state object now and again at the end, after
			// initialization.
			m_objMICRState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
		} catch (IllegalParameterException e) {
			// 無視
		}

		// プリンター応答監視クラスへ状態管理クラス登録
		m_objPrinterResponse.setStateAnalyze( (BaseStateAnalyzer)m_objMICRState);

		// プリンター初期化時の初期化レスポンスタイムアウト値設定
		m_objPrinterInit.setInitializeTimeout(m_iPrinterInitializeTimeout);

		// プリンター初期化時のスレッド間隔設定
		m_objPrinterInit.setInitializeThreadTime(m_iPrinterInitializeInterval);

		// 統計を使用する場合プリンターの詳細情報を取得する。
		m_objPrinterInit.checkDetailInformation(m_bSupportStatistics);

		// switch7に値をセット。
		m_objPrinterInit.setDeviceSetting(7, new Integer(m_iPrinterMemorySwitch));

		try{
			if (version.equals("true")) {
				// 非同期出力中の場合はビジー
				if (m_objMICRState.getAsyncOutputStatus() ||
					m_objMICRState.getEJAsyncOutputStatus()
				  ) {
					// With version "true", claim fails as busy (113) while an asynchronous output
					// is running.
					throw new JposException(113, 0, "The device is busy.");
				}

				// プリンター初期化
				m_objPrinterInit.initializeDevice();

				// プリンター応答監視クラスにイベント通知登録
				m_objPrinterResponse.addPrinterResponseListener(this, false);
			}

			// プリンター初期化イベント通知登録
			m_objPrinterInit.addPrinterInitializeListener(this);

		} catch (JposException e){
			// Each failure adds to the claim error count that initializeStatistics reports later.
			m_iClaimErrorCount++;

			// 初期化失敗時の状態確認
			try{
				// Condition -1 is confirmed first; a condition error other than -2 or 2004
				// replaces the original exception with the translated one.
				m_objMICRState.confirmCondition( -1);
			} catch( IllegalParameterException ep){
				throw new JposException(-1, ep.getMessage(), ep);
			} catch( PrinterStateException eb){
				if ((eb.getErrorCode() != -2) &&
					(eb.getErrorCode() != 2004)) {
					// コンディションエラー発生の場合、状態を解析した例外を吐く
					throw createUPOSException(eb);
				}
			}

			// ステータスの確認
			int lastASBStatus = m_objPrinterInit.getLastASB();
			int lastInkASBStatus = m_objPrinterInit.getLastInkASB();

			// The last ASB values are then examined unless the status is Integer.MIN_VALUE, and an
			// error found there also replaces the original. Only when neither check throws is the
			// original exception rethrown.
			if( lastASBStatus != Integer.MIN_VALUE){
				try{
					m_objMICRState.checkDetailsOfASB( lastASBStatus, lastInkASBStatus);
				} catch( PrinterStateException ea){
					// コンディションエラー発生の場合、状態を解析した例外を吐く
					throw createUPOSException(ea);
				}
			}
			throw e;
		}

		// プリンター状態管理クラスに対し、生成したプリンター初期化オブジェクトから
		// PrinterStateCapStructインスタンス変数生成を依頼
		PrinterStateCapStruct objStruct = m_objPrinterInit.getPrinterStateCapStruct();
		try {
			m_objMICRState.setPrinterCapStruct(objStruct);
		} catch (IllegalParameterException e) {
			// 無視
		}
	}

	protected void initializeStatistics() {
		// Runs only when a statistics capability is set. It builds the statistics data from serial
		// number, firmware version and port type, then reports the claim error count under counter
		// 1012 and resets it so each failure is counted once.
		if( m_objProperties.getCapStatisticsReporting() ||
			m_objProperties.getCapUpdateStatistics()){

			// 統計情報インスタンス生成
			createDataStruct( m_strStatisticsClassName,
								m_strStatisticsAssemblyName,
								m_objPrinterInit.getSerialNo(),		// シリアル番号
								m_objPrinterInit.getFirmVersion(),	// ファームウェアーバージョン
								m_objPortStruct.getPortType());		// ポートタイプ

			// 統計情報へポートインスタンス設定
			createStatisticsInstance( m_objPort);

			// クレームエラーを統計提供
			countData( 1012, m_iClaimErrorCount);
			m_iClaimErrorCount = 0;
		}
	}

	protected void deleteStatistics() {
		// Saves with true before releasing the instance; notifyInitComplete saves with false.
		if( m_objProperties.getCapStatisticsReporting() ||
			m_objProperties.getCapUpdateStatistics()){

			// 統計情報更新
			saveStatisticsData(true);

			// 統計情報インスタンス解放
			deleteStatisticsInstance();
		}
	}

	// ポート関連
	protected void openPort() throws JposException {
		// Returns at once when already open. An open failure increments the claim error count and
		// is translated; on success the power-off flag is reset and this service receives send
		// results.
		if( m_bPortOpen)
			return;

		try {
			m_objPort.openPort();
		} catch (CommControlException e) {
			m_iClaimErrorCount++;
			throw createUPOSException(e);
		}

		m_bPowerOFF = false;

		//　リスナー登録
		m_objPort.addCommSendListener(this);

		m_bPortOpen = true;
	}

	protected void closePort() {
		if( !m_bPortOpen)
			return;

		// Undoes openPort in reverse: exclusive access, send listener, then the port. Errors are
		// dropped so they do not stop release.
		try {
			exclusivePort( false);
		} catch (JposException e) {
			//　解除時エラーは無視
		}

		//　リスナー解除
		m_objPort.removeCommSendListener(this);

		try {
			m_objPort.closePort();
		} catch (CommControlException e) {
			// 無視
		}

		m_bPortOpen = false;
	}

	// ポート占有設定
	protected void exclusivePort( boolean bFlag) throws JposException {
		try{
			// This service is passed as owner, and m_bPortExclusive changes only when the call
			// succeeds.
			m_objPort.exclusivePort(bFlag, this);
		} catch(CommControlException e){
			throw createUPOSException(e);
		}
		m_bPortExclusive = bFlag;
	}
//////////////////////////////////////////////////////////////////////////////
// 各クラス共通チェックメソッド
//////////////////////////////////////////////////////////////////////////////
	/**
	 * State変数チェック
	 * @throws JposException		State変数が不正な値のときエラー
	 */
	protected void checkStateIdle() throws JposException {
		// Any State other than 2, such as 4 after an error event is queued, fails with 106/1005.
		if( m_objProperties.getState() != 2)
			throw new JposException(106, 1005,
					"State property is not idle.");
	}

//////////////////////////////////////////////////////////////////////////////
// 共通処理拡張メソッド
//////////////////////////////////////////////////////////////////////////////
	protected void checkPrinterCondition() throws JposException{
		// -1 means offline confirmation only; any other value is a condition number for
		// confirmCondition. IllegalParameterException is dropped and PrinterStateException is
		// translated.
		checkPrinterCondition(-1);
	}
	protected void checkPrinterCondition(int iConfirm) throws JposException {
		try{
			if( iConfirm != -1){
				m_objMICRState.confirmCondition( iConfirm);
			}else{
				m_objMICRState.confirmOffline();
			}
		} catch( IllegalParameterException e){
			// 無視
		} catch( PrinterStateException ec){
			throw createUPOSException(ec);
		}
	}

	protected void outputData(byte[] abyData) throws JposException{
		// Default output uses flow control and is not critical.
		outputData( abyData, true, false);
	}

	protected void outputData(byte[] abyData, boolean bFlow) throws JposException{
		outputData( abyData, bFlow, false);
	}

	protected void outputData(byte[] abyData, boolean bFlow, boolean bCritical) throws JposException{
		// m_objWriteLock serializes writes, so only one command waits for its send result at a
		// time.
		synchronized(m_objWriteLock) {
			byte[] abyCommand = abyData;

			// Without exclusive access the select bytes come first; for example, the 2-byte
			// cleaning command becomes a 5-byte array.
			if( !m_bPortExclusive){
				// セレクトコマンド+コマンド
				abyCommand = new byte[m_abySelectPrinter.length + abyData.length];

				// プリンター選択
				System.arraycopy(m_abySelectPrinter, 0, abyCommand, 0, m_abySelectPrinter.length);

				// データ
				System.arraycopy(abyData, 0, abyCommand, m_abySelectPrinter.length, abyData.length);
			}

			boolean bPortMine = false;
			// A critical write takes exclusive access when not already held and records that it
			// did.
			if( !m_bPortExclusive){
				if (bCritical) {
					exclusivePort(bCritical);
					bPortMine = true;
				}
			}

			// フロー設定
			int iFlow = m_iFlow;
			if( !bFlow){
				iFlow = 0;
			}

			// 送信結果の発生を待つ準備
			m_iOutputResult = 2;
			m_bOutputResult	= false;

			try{
				try{
					m_objPort.writePort( abyCommand, abyCommand.length, 0, iFlow, this);
				} catch( CommControlException ec){
					throw createUPOSException(ec);
				}
	
				// 送信が発生するまで待機
				int iResult = waitOutput(10000);
				if(iResult == 3){
					throw new JposException(107, 5008,
											"The power supply of the device is off.");
				}
			} catch( JposException e){
				// 例外吐くときはエクスクルーシブアクセス解除。
				if( bPortMine){
					try{
						exclusivePort(false);
					} catch( JposException em){
						// 本体ではなくエクスクルーシブアクセスでの例外
					}
				}

				throw e;
			} finally {
				// エクスクルーシブアクセス解除
				if (m_bPortExclusive && !bCritical) {
					exclusivePort(bCritical);
				}
			}
		}
	}
///////////////////////////////////////////////////////////////////////////////
/// Wait系メソッド
///////////////////////////////////////////////////////////////////////////////
	protected int waitOutput(int iTimeout){
		int iResult = 0;
		long lStart = System.currentTimeMillis();
		long lWait;
		
		// Waits in slices of the remaining time until commSendOccurred sets the flag or iTimeout
		// ms pass; wakeups without the flag and interrupts recompute the remainder. For example,
		// with 10000 ms and a wake after 3000 ms, it waits 7000 ms more.
		synchronized(m_objWriteWait){
			do{
				if( m_bOutputResult){
					break;
				}

				// 残り待ち時間算出
				lWait = (lStart + iTimeout) - System.currentTimeMillis();

				// 終了判定
				if( lWait <= 0){
					break;
				}

				try{
					m_objWriteWait.wait( lWait);
				}catch(InterruptedException e){
					// 無視
				}
			} while(true);

			// Returns the stored result, which is the preset 2 when no send event arrived.
			iResult = m_iOutputResult;
		}

		return iResult;
	}
//////////////////////////////////////////////////////////////////////////////
// 例外起因メソッド
//////////////////////////////////////////////////////////////////////////////
	// 通信系例外
	protected JposException createUPOSException(CommControlException e) {
		// Communication errors are translated by the exception creator built in open.
		return m_objExceptionCreator.createJposException( e);
	}
	// プリンター系例外
	protected JposException createUPOSException(PrinterStateException e) {
		// Printer state errors are translated with 6 and false as the extra arguments.
		return m_objExceptionCreator.createJposException( e, 6, false);
	}
//////////////////////////////////////////////////////////////////////////////
// 各種イベント・キュー関連処理メソッド
//////////////////////////////////////////////////////////////////////////////
	protected void setMICRData(String strData, int iResult) {

		MICRDataStruct objMICR = new MICRDataStruct();
		int iErrorCode = 0;
		int iErrorExtendCode = 0;

		// 入力用紙種類判別
		if (strData.indexOf("?") < 0) {
			// Counter 3001 is counted when the text contains no '?', and 3003 when it contains at
			// least one.
			countData(3001, 1);
		} else {
			countData(3003, 1);
		}

		// 生データ設定
		objMICR.setRawData(strData);

		// データ分解
		if(m_objDecode != null){
			// Decoded fields are copied only when decodeData succeeds; a decoder error sets
			// 114/203, or 114/207 when its error code is 1. Either way, raw data is then replaced
			// by the decoder's raw text.
			try{
				// MICRデータ分解をおこなう
				m_objDecode.decodeData(strData);

				// 分解したデータを格納
				objMICR.setAccountNumber( m_objDecode.getAccountNumber());
				objMICR.setAmount(m_objDecode.getAmount());
				objMICR.setBankNumber(m_objDecode.getBankNumber());
				objMICR.setEPC(m_objDecode.getEPC());
				objMICR.setSerialNumber(m_objDecode.getSerialNumber());
				objMICR.setTransitNumber(m_objDecode.getTransitNumber());
				objMICR.setCheckType(m_objDecode.getCheckType());
				objMICR.setCountryCode(m_objDecode.getCountryCode());
			} catch(MICRDecoderException e){
				iErrorCode = 114;
				iErrorExtendCode = 203;

				if(e.getErrorCode() == 1)
					iErrorExtendCode = 207;
			} finally{
				// Decoderクラスで未解析データを編集するため、生データを取りに行く
				objMICR.setRawData(m_objDecode.getRawData());
			}
		}

		// A non-zero device error number that analyzeMICRError maps overrides any decoder result.
		// For example, device error 9 gives 114/208 even when decoding succeeded; unmapped numbers
		// leave the decoder result.
		if( iResult != 0){
			int[] iEx = new int[1];
			iResult = analyzeMICRError(iResult, iEx);
			if( iResult != 0){
				iErrorCode = iResult;
				iErrorExtendCode = iEx[0];
			}
		}

		queueDataEvent(objMICR, iErrorCode, iErrorExtendCode);
	}

	protected void queueDataEvent(MICRDataStruct objMICR, int iErrorCode, int iErrorExtendCode){
		// DataEventまたはErrorEventをキューに追加

		if( isHealthMode()){
			// In health mode nothing is queued: the dialog gets the error or the raw text, and
			// AutoDisable is not applied.
			BaseCheckHealth bcd = getHealthDialog();

			if(iErrorCode != 0){
				bcd.setError(new JposException(iErrorCode, iErrorExtendCode,
											getErrorString(iErrorCode, iErrorExtendCode)));
			} else {
				bcd.setTextField(objMICR.getRawData());
			}

			return;
		}

		synchronized(m_vMICRDataQueue){
			// An error is queued as an input error event (locus 2, response 12) with State 4, and
			// its MICR data is still stored under the event id so fireErrorEvent can expose it.
			if(iErrorCode != 0){
				ErrorEventEx objErrorEvent = new ErrorEventEx(getEventSource(),
																iErrorCode, iErrorExtendCode,
																2,
																12);

				// 状態をJPOS_S_ERRORへ変更
				m_objProperties.setState(4);

				// イベントキュー追加
				queueEvent(102, objErrorEvent);

				m_vMICRDataQueue.put(new Integer(objErrorEvent.getEventId()), objMICR);
			} else {
				DataEventEx objDataEvent = new DataEventEx(getEventSource(), 0);

				// データイベントをキューに追加
				queueEvent(101, objDataEvent);

				// Data is stored under the data event's id and DataCount rises by one;
				// fireDataEvent undoes both on delivery.
				m_vMICRDataQueue.put(new Integer(objDataEvent.getEventId()), objMICR);

				m_objProperties.setDataCount(m_objProperties.getDataCount() + 1);
			}
		}

		// 自動的にDeviceEnableをFALSEにする。
		if(m_objProperties.getAutoDisable()){
			// With AutoDisable, the device is disabled right after queuing, for data and error
			// events alike.
			doDeviceEnabled(false);
		}
	}

	protected void queueErrorEvent(int iErrorCode, int iErrorExtendCode){
		// Counts 3002 and queues an error with no stored MICR data, so fireErrorEvent exposes an
		// empty struct; in health mode only the dialog gets the error.
		countData(3002, 1);

		// HealthCheckモードの場合は状態を保存
		if( isHealthMode()){
			getHealthDialog().setError(new JposException(iErrorCode, iErrorExtendCode,
											getErrorString(iErrorCode, iErrorExtendCode)));
			return;
		}

		synchronized(m_vMICRDataQueue){
			ErrorEventEx objErrorEvent = new ErrorEventEx(getEventSource(),
															iErrorCode, iErrorExtendCode,
															2,
															12);

			// 状態をJPOS_S_ERRORへ変更
			m_objProperties.setState(4);

			// イベントキュー追加
			queueEvent(102, objErrorEvent);
		}
	}
	/**
	 * Polls the select state every 50 ms until it equals iStatus, checking for offline each round,
	 * which throws at once. Timeout -1 waits without limit; otherwise the loop stops once more
	 * than iTimeout ms have passed and throws 112.
	 */
	protected void waitMICRStateChange(int iStatus, int iTimeout) throws JposException {
		// 状態変更検出用変数
		int iSelect = 0;

		// タイムアウト用時間計算
		long lPrev = System.currentTimeMillis();
		long lWait;

		// 状態待ち合わせ用変数
		boolean bStatus = false;
		boolean lock = ( iTimeout == -1);
		// A private object used only for the timed pause; nothing notifies it.
		Object obj = new Object();

		do{
			// ステータス比較
			iSelect = m_objMICRState.getMICRSelect();

			if( iSelect == iStatus){
				bStatus = true;
				break;
			}

			// オフラインチェック
			checkPrinterCondition();

			lWait = 50;
			try{
				synchronized(obj){
					obj.wait(lWait);
				}
			} catch(InterruptedException e){
			}

			// The time test comes after the pause, so timeout 0 still gives one state check and
			// one 50 ms pause.
			if( (System.currentTimeMillis() > lPrev + iTimeout)
					&& !lock){
				break;
			}
		} while(true);

		if (!bStatus) {
			// タイムアウトでfalseのままここに来ている。
			throw new JposException(112,
									"Could not complete processing within the given amount of time.");
		}

	}
	/**
	 * Sets the select state to -1 and drops any error; checkEndInsertionFeasible counts -1 among
	 * the no-paper states.
	 */
	protected void changeUnknownMode() {
		try {
			m_objMICRState.setMICRSelect(-1);
		} catch (IllegalParameterException e) {
			// 無視
		} catch (PrinterStateException ep) {
			// 無視
		}
	}

	/**
	 * MICR機能の受信待機モード設定
	 * @param bFlag
	 */
	protected void setMICRDataWaitMode(boolean bFlag) {
		// Turning wait mode on clears the old buffer and flag before the flag is set, so a reply
		// stored right afterwards cannot be wiped. Turning it off keeps the last data.
		if (bFlag) {
			m_abyResponseMICRData = null;
			m_bMICRDataReceived = false;
		}
		m_bWaitMICRData = bFlag;
	}

	protected boolean checkMICRResponse(byte[] abyResp) {
		if (abyResp == null) {
			return false;
		}

		// At least 4 bytes are needed; the first must be '7' and the second '*' or '?'.
		if ((abyResp.length - 1) < 3) {
			return false;
		}

		// 読み取り完了時のレスポンスデータか判定
		if ((abyResp[0] == '7') && ((abyResp[1] == '*') || (abyResp[1] == '?'))) {
			return true;
		} else {
			return false;
		}
	}

	protected void updateMICRData(byte[] abyResp) {
		// The buffer is set before the volatile flag, so waitMICRData sees the flag only after the
		// data is in place.
		m_abyResponseMICRData = abyResp;
		m_bMICRDataReceived = true;
	}

	protected int analyzeMICRDataResponse(byte[] abyResp) {
		int iRet = 0;
		// レスポンスではない
		if (!checkMICRResponse(abyResp)) {
			return iRet;
		}
		// The last byte of the reply is never part of the data.
		int iLen = abyResp.length - 1;

		int iLast = 3;
		int iErrNo = 0;
		byte byData = abyResp[2];

		// エラー情報あり
		if ((byData & 8) != 0) {
			byte byErr = abyResp[3];
			iErrNo = (byErr & 0x3F);
			// データは最後の0x1Fの次から
			for (int ii = 0; ii < abyResp.length; ii++) {
				if (abyResp[ii] == 31) {
					iLast = ii + 1;
				}
			}
		}

		// データ取得
		String strData = null;
		int iCnt = 0;
		// Data runs from iLast up to but not including the last byte; for example, a 10-byte reply
		// without error gives bytes 3 to 8, six characters. With nothing left, no text exists.
		if (iLast < iLen) {
			iCnt = iLen - iLast;
			strData = new String(abyResp, iLast, iCnt);
		}

		// データ送信
		if (strData != null) {
			// When text exists, setMICRData queues a data or error event, and this returns 0
			// whatever the error number.
			setMICRData(strData, iErrNo);
			iRet = 0;
		} else {
			// Without text, a mapped error number queues that error, with 203 turned into 204, and
			// returns the extended code; otherwise 114/204 is queued and 204 returned. For
			// example, error 2 gives 114/201 and returns 201, so doEndInsertion cancels.
			if( iErrNo != 0){
				int[] iEx = new int[1];
				iRet = analyzeMICRError(iErrNo, iEx);
				if(iRet != 0){
					if(iEx[0] == 203)
						iEx[0] = 204;

					queueErrorEvent(iRet, iEx[0]);
					iRet = iEx[0];
				} else {
					queueErrorEvent(114, 204);
					iRet = 204;
				}
			} else {
				queueErrorEvent(114, 204);
				iRet = 204;
			}
		}
		return iRet;
	}

	/**
	 * Maps device error numbers 1 to 10 to an extended code in iEx[0] and returns 114; any other
	 * number returns 0 and leaves iEx unchanged. For example, 4 gives 205 and 10 gives 206.
	 */
	protected int analyzeMICRError( int iErr, int[] iEx) {
		int iCode = 114;
		int iRet = 0;

		switch(iErr) {
		case 1:
			iRet = 204;
			break;
		case 2:
			iRet = 201;
			break;
		case 3:
			iRet = 201;
			break;
		case 4:
			iRet = 205;
			break;
		case 5:
			iRet = 204;
			break;
		case 6:
			iRet = 203;
			break;
		case 7:
			iRet = 204;
			break;
		case 8:
			iRet = 203;
			break;
		case 9:
			iRet = 208;
			break;
		case 10:
			iRet = 206;
			break;
		default:
			iCode = 0;
			break;
		}

		if( iCode != 0 && iEx != null && iEx.length != 0){
			iEx[0] = iRet;
		}

		return iCode;

	}

//////////////////////////////////////////////////////////////////////////////
// HC系フック
//////////////////////////////////////////////////////////////////////////////
	/**
	 * 共通エラーチェック部
	 * @return エラー確認部インターフェイス変数
	 */
	public BaseConfirmState getConfirmStateCommon() {
		// Returns the per-claim state object, which is null outside a claim.
		return m_objMICRState;
	}

	protected String getErrorString(int iCode, int iExCode){
		String strError = "";

		// Supplies message text for the extended codes used in health-mode errors; unlisted codes
		// give an empty string.
		switch(iExCode){
			case 208:
				strError = "The cover is open.";
				break;

			case 202:
				strError = "A form is being inserted.";
				break;

			case 201:
				strError = "Check paper is not inserted.";
				break;

			case 207:
				strError = "Check digit error!!";
				break;

			case 205:
				strError = "Invalid check size!!";
				break;

			case 204:
				strError = "Magnetic Wave Form not detected!!";
				break;

			case 206:
				strError = "Paper jam error!!";
				break;

			case 5009:
				strError = "The power supply of the printer is off or the printer is offline.";
				break;
			
			case 5008:
				strError = "The power supply of the device is off.";
				break;
			case 203:
				strError = "Unrecognized characters in the check!!";
				break;

			default:
				strError = "";
				break;
		}

		return strError;
	}
//////////////////////////////////////////////////////////////////////////////
// コントロールクラス抽象メソッド
//////////////////////////////////////////////////////////////////////////////
	protected abstract void changeWaitInsertionMode() throws JposException;
	/**
	 * Subclass hook that doEndInsertion and directIO_Cleaning call on failure when the select
	 * state is 1120; errors from it are dropped there.
	 */
	protected abstract void cancelWaitInsertionMode() throws JposException;

	/**
	 * Called by doBeginRemoval only from select state 1124, before waiting for 1100.
	 */
	protected abstract void changeEjectMode() throws JposException;

	/**
	 * Called by doEndInsertion before waiting. Replies are stored only while m_bWaitMICRData is
	 * true, which setMICRDataWaitMode(true) switches on.
	 */
	protected abstract void startMICRProcess() throws JposException;
	protected abstract void endMICRProcess();
	/**
	 * Called by doEndInsertion after an error, or when parsing returns 206 or 201; endMICRProcess
	 * runs otherwise.
	 */
	protected abstract void cancelMICRProcess();

	/**
	 * Polls every 50 ms until a reply is stored or iTimeout ms pass, checking condition 6 each
	 * round, then switches wait mode off. If still nothing is received, it throws 111/1007; with
	 * the default 40000 ms that follows about 800 polls.
	 */
	protected void waitMICRData(int iTimeout) throws JposException {
		long lPrev = System.currentTimeMillis();
		long lWait;

		Object obj = new Object();
		do{
			if (m_bMICRDataReceived) {
				break;
			}
			// ポーリング
			lWait = 50;
			try{
				synchronized(obj){
					obj.wait(lWait);
				}
			} catch(InterruptedException e){
			}

			checkWaitingError();

			if( System.currentTimeMillis() >= lPrev + iTimeout){
				break;
			}
		} while(true);

		setMICRDataWaitMode(false);
		if (!m_bMICRDataReceived) {
			// タイムアウトでfalseのままここに来ている。
			throw new JposException(111,
									1007,
									"Could not complete processing within the specified period.");
		}
	}

	protected void checkWaitingError() throws JposException {
		// A condition error is not thrown; it marks the data as received so waitMICRData stops,
		// and is queued as an error event with the same codes.
		try {
			checkPrinterCondition(6);
		} catch (JposException ex) {
			int iErr = ex.getErrorCode();
			int iEx = ex.getErrorCodeExtended();

			m_bMICRDataReceived = true;
			queueErrorEvent(iErr, iEx);
		}
	}
}
