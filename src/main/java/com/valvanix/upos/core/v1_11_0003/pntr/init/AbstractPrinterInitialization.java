/*
 * Runs the start-up exchange with a printer over a port control. It sends command bytes, waits on
 * a shared lock for parsed replies, and fills the device, setting and status fields that
 * subclasses and callers read afterwards. setPortControl must run first: it stores the port,
 * derives a per-byte send time, builds the state holder and starts an InitializationThread. After
 * that, initializeDevice or initialize(int) runs initialize(), which registers this object as data
 * and power listener, runs initializeCommon and then initializePOSPrinter, and unregisters in a
 * finally block. Received bytes pass one at a time through the state machine in
 * analyzeResponseData, which hands each finished reply to the waiting request under
 * m_lockResponse.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.init;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.CommDataEvent;
import com.valvanix.pos.comm.CommDataListener;
import com.valvanix.pos.comm.CommPowerEvent;
import com.valvanix.pos.comm.CommPowerListener;
import com.valvanix.pos.comm.PortHandlerIOStruct;
import com.valvanix.pos.comm.PortHandlerInitStruct;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.pos.comm.SerialInitStruct;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.disp.io.DisplayPortControl;
import com.valvanix.upos.ej.CommonEJService;
import com.valvanix.upos.pntr.nv.CheckNVImage;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateCapStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.GetPHInfomation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;

/**
 * Implements both port listener interfaces so the port control can push received bytes and power
 * changes into the parser, but only while initialize() has this object registered.
 */
public abstract class AbstractPrinterInitialization 
	implements BasePrinterInitialization, BaseInitializationCallback, CommDataListener, CommPowerListener {

	//******************************************************************************
	//	共通変数
	//******************************************************************************
	/**
	 * ポートコントロールクラス
	 */
	protected BasePortControl m_objPortControl = null;
	/**
	 * ステータスの保持先となるサービス
	 */
	protected BaseGetConfirmState m_Service = null;
	/**
	 * 最後に取得した ASB
	 */
	protected volatile int m_iCurrentASB = Integer.MIN_VALUE;
	/**
	 * 最後に取得した ASB（拡張）
	 */
	protected volatile int m_iCurrentExtASB = Integer.MIN_VALUE;
	/**
	 * 最後に取得した ASB（インク用）
	 */
	protected volatile int m_iCurrentInkASB = Integer.MIN_VALUE;
	/** 
	 * スリップ機能
	 */	
	protected int m_iSlipFunction = Integer.MIN_VALUE;
	//******************************************************************************
	//	設定情報
	//******************************************************************************
	/**
	 * カラー モード（設定値）
	 */
	protected int m_iColorSetting = -1;
	/**
	 * カラー モード（デバイスから取得した値）
	 */
	protected int m_iDeviceColorSetting = Integer.MIN_VALUE;
	/**
	 * 国際文字（設定値）
	 */
	protected int m_iLanguageType = -1;
	/**
	 * 国際文字（デバイスから取得した値）
	 */
	protected int m_iDeviceLanguageType = Integer.MIN_VALUE;
	/**
	 * 用紙の幅（設定値）
	 */
	protected int m_iReceiptPaperSize = -1;
	/**
	 * 用紙の幅（デバイスから取得した値）
	 */
	protected int m_iDeviceRecPaperSize = Integer.MIN_VALUE;
	/**
	 * 自動電源オフ（設定値）
	 */
	protected int m_iAutoPowerOff = -1;
	/**
	 * 自動電源オフ（デバイスから取得した値）
	 */
	protected int m_iDeviceAutoPowerOff = Integer.MIN_VALUE;
	/**
	 * イメージ鮮明度（設定値）
	 */
	protected int m_iSharpnessWith = -1;
	/**
	 * イメージ鮮明度（デバイスから取得した値）
	 */
	protected int m_iDeviceSharpnessWith = Integer.MIN_VALUE;
	/**
	 * イメージ転送モード（設定値）
	 */
	protected int m_iImageCommType = -1;
	/**
	 * イメージ転送モード（デバイスから取得した値）
	 */
	protected int m_iDeviceImageCommType = Integer.MIN_VALUE;
	/**
	 * その他の機能
	 */
	protected int m_iOtherFunction = Integer.MIN_VALUE;
	/**
	 * 初期化の進捗状態
	 * 1：デバイス情報の取得後
	 * 2：初期化終了後
	 * （最上位ビットが 1 の場合はエラーありを示す）
	 */
	protected int m_iInitProgress = 0;
	/**
	 * リセット回数
	 */
	protected int m_iResetCounter = 0;
	/**
	 * 電源切断回数
	 */
	protected volatile int m_iPowerCounter = 0;
	/**
	 * EPSON 対応プリンタかチェックするか
	 */
	protected boolean m_bCheckEPSONDevice = false;
	/**
	 * コントロール名（コントロールオブジェクトではない）
	 */
	protected String m_strLogicalName = null;
	/**
	 * NV イメージの保存タイプ
	 */
	protected int m_iNVLevel = 2;
	/**
	 * プリンタの設定情報
	 */
	protected byte[] m_abyPrinterSetting = null;
	/**
	 * メモリスイッチの設定値を保持
	 * 50：変更なし
	 * 48：Off
	 * 49：On
	 */
	protected byte[][] m_abyMemorySwitch = { {50,50,50,50,50,50,50,50},
											 {50,50,50,50,50,50,50,50},
											 {50,50,50,50,50,50,50,50},
											 {50,50,50,50,50,50,50,50},
											 {50,50,50,50,50,50,50,50},
											 {50,50,50,50,50,50,50,50},
											 {50,50,50,50,50,50,50,50},
											 {50,50,50,50,50,50,50,50} };
	/**
	 * 現在のメモリスイッチの設定値を保持
	 * 50：不明
	 * 48：Off
	 * 49：On
	 */
	protected byte[][] m_abyCurrentMemorySwitch = { {50,50,50,50,50,50,50,50},
													{50,50,50,50,50,50,50,50},
													{50,50,50,50,50,50,50,50},
													{50,50,50,50,50,50,50,50},
													{50,50,50,50,50,50,50,50},
													{50,50,50,50,50,50,50,50},
													{50,50,50,50,50,50,50,50},
													{50,50,50,50,50,50,50,50} };
	/**
	 * タイムアウト値
	 */
	protected long m_lTimeout = 1000;
	/**
	 * 初期化スレッドのスリープ時間（ミリ秒）
	 */
	protected long m_lThreadSleepTime = 1000;
	/**
	 * ファームウェア ID（公開用）
	 */
	protected int m_iFirmID = Integer.MIN_VALUE;
	/**
	 * ファームウェア バージョン（公開用）
	 */
	protected String m_strFirmVersion = null;
	/**
	 * シリアル番号（公開用）
	 */
	protected String m_strSerialNo = null;
	/**
	 * 初回の初期化かどうかのフラグ
	 */
	protected boolean m_bFirstInitialize = true;
	/**
	 * 初期化スレッド
	 */
	protected InitializationThread m_InitThread = null;
	//******************************************************************************
	//	ステータス情報
	//******************************************************************************
	/**
	 * ASB
	 */
	protected int m_iASB = Integer.MIN_VALUE;
	/**
	 * 拡張ASB
	 */
	protected int m_iExtASB = Integer.MIN_VALUE;
	/**
	 * インク ASB
	 */
	protected int m_iInkASB = Integer.MIN_VALUE;
	//******************************************************************************
	//	デバイス情報
	//******************************************************************************
	/**
	 * Device ID
	 */
	protected int m_iDeviceID = Integer.MIN_VALUE;
	/**
	 * Type ID
	 */
	protected int m_iTypeID = Integer.MIN_VALUE;
	/**
	 * 独自 ID
	 */
	protected int m_iCustomID = Integer.MIN_VALUE;
	/**
	 * タイプ情報（プリンタ情報 33 で取得した値）
	 */
	protected long m_lTypeInfo = Integer.MIN_VALUE;
	/**
	 * ブートバージョン
	 */
	protected String m_strBootVersion = null;
	/**
	 * メーカー名
	 */
	protected String m_strManufacturerName = null;
	/**
	 * デバイス名
	 */
	protected String m_strDeviceName = null;
	//******************************************************************************
	//	制御用変数等
	//******************************************************************************
	/**
	 * ポートタイプ
	 */
	protected int m_iPortType = 0;
	/**
	 * デバイス選択（ESC/POS）のコマンド
	 */
	protected byte[] m_abySelectDeviceCommand = new byte[]{0x1b, 0x3d, 0x01};
	/**
	 * 初期化コマンド（ESC/POS）
	 */
	protected byte[] m_abyInitCommand = new byte[]{0x10, 0x05, 0x01, 0x1b, 0x40};
	/**
	 * ステータス取得コマンド（ESC/POS）
	 */
	protected byte[] m_abyASBCommand = new byte[]{0x1d, 0x61, (byte)0xff};
	/**
	 * ステータス取得コマンドの拡張（ESC/POS）
	 */
	protected byte[] m_abyExtASBCommand = new byte[]{};
	/**
	 * ステータス取得コマンドのインク用（ESC/POS）
	 */
	protected byte[] m_abyInkASBCommand = new byte[]{};
	/**
	 * プリンタの機能を取得するためのコマンド（ESC/POS）
	 */
	protected byte[] m_abyGSICommand = new byte[]{0x1d, 0x49, 0x00};
	/**
	 * カスタマイズ値を取得するためのコマンド（ESC/POS）
	 */
	protected byte[] m_abyCustmizeValueCommand = new byte[]{};
	/**
	 * プリンタの機能を取得するためのコマンドに利用し、
	 * 確認のための制御文字を設定（ESC/POS）
	 */
	protected byte[] m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03};
	/**
	 * カスタマイズ値を取得するためのコマンドに利用し、
	 * 確認のための制御文字を設定（ESC/POS）
	 */
	protected byte[] m_abyCustmizeValueSupportFunction = new byte[]{};
	/**
	 * リアルタイム ステータス取得コマンド（ESC/POS）
	 */
	protected byte[] m_abyDLEEOTCommand = new byte[]{0x10, 0x04, 0x00};
	/**
	 * リアルタイム ステータス取得コマンドで 2 バイトのものをサポートしている場合に利用する。（ESC/POS）
	 */
	protected byte[] m_abyDLEEOT2BytesCommand = new byte[]{0x10, 0x04, 0x00, 0x00};
	/**
	 * リアルタイム ステータス取得コマンドに利用し、
	 * 確認のための制御文字を設定（ESC/POS）
	 */
	protected byte[][] m_abyDLEEOTSupportFunction = new byte[][]{};
	/**
	 * メモリスイッチ 取得コマンド（ESC/POS）
	 */
	protected byte[] m_abyGetMemSWCommand = new byte[]{};
	/**
	 * 取得対象のメモリスイッチの番号
	 */
	protected byte[] m_abyMemSWSupportNo = new byte[]{};
	/**
	 * Command bytes placed first in the batch that setPrinterSetting sends, and sent on their own
	 * by setOfflineResponse. The array is empty here, so both skip it unless a subclass fills it.
	 */
	protected byte[] m_abyOfflineResponseSetting = new byte[]{};
	/** キーコード取得コマンド */
	protected byte[] m_abyGetKeyCodeCommand = new byte[]{};
	/** 初期化時に送信する追加の設定コマンド */
	protected byte[][] m_abySettingCommand = null;
	/**
	 * リアルタイム デバイス情報取得コマンド（ESC/POS）
	 */
	protected byte[] m_abyDLEDC4Command = new byte[]{0x10, 0x14, 0x12, 0x12, 0x00};
	/**
	 * それぞれのコマンドの送信時にレスポンスを格納する
	 */
	protected byte[] m_abyResponseData = null;
	/**
	 * 次にくるレスポンスデータを識別するためのフラグ
	 */
	protected int m_iRequestDataType = -1;
	/**
	 * データ解析時に必要なフラグ。
	 */
	protected int m_iResponseDataType = Integer.MIN_VALUE;
	/**
	 * 一括で要求したレスポンスの種類を格納する
	 */
	protected HashMap m_mapResponseInfo = new HashMap(0);
	/**
	 * 一括で要求したレスポンスデータを格納する
	 */
	protected Vector m_vResponseData = new Vector(0);
	/**
	 * レスポンスデータのLOCK用
	 */
	protected Object m_lockResponse = new Object();
	/**
	 * レスポンスデータの HEADER 情報
	 */
	protected byte[] m_abyResponseHeader = new byte[]{0x3b, 0x37, 0x3d, 0x5f, 0x5b, 0x7b};
	/**
	 * m_abyResponseHeader に対応する定数.
	 */
	protected int[] m_aiResponseConstant = new int[]{4, 7, 6, 8, 9, 10};
	/**
	 * Data 解析で利用. データが解析されているか.
	 */
	protected boolean m_bDataFlag = false;
	/**
	 * 再度解析を行う場合に使用する
	 */
	protected boolean m_bReAnalyze = false;
	/**
	 * Position inside the status frame currently being matched, where 0 means waiting for a first
	 * byte. analyzeASB, analyzeExtASB and analyzeInkASB share this counter and each resets it to 0
	 * on a byte that does not fit.
	 */
	protected int m_iDataCount = 0;
	/**
	 * 解析データの保存
	 */
	protected byte[] m_abyTempData = new byte[]{};
	/**
	 * 非同期モード
	 */
	protected boolean m_bAsync = true;
	/**
	 * オンライン復帰待ち中かのフラグ
	 */
	protected volatile boolean m_bWaitingOnline = false;
	
	/**
	 * Set true once setPortControl finishes and false by close(). waitDeviceReset keeps looping
	 * only while it is true, so close() clearing it under m_lockResponse is what ends that wait.
	 */
	protected boolean m_bOpen = false;
	/**
	 * プリンタ状態管理クラス
	 */
	protected PrinterStateCapStruct m_PrinterStateCapStruct = null;
	/**
	 * 詳細なデバイス情報（シリアル番号など）を取得するかどうか。
	 */
	protected boolean m_bCheckDetailInfo = true;
	/**
	 * 1 バイトあたりの送信時間の基準値
	 */
	protected float m_fBaseTime = 0;
	/**
	 * 初期化完了の通知を担うイベントリスナーの一覧
	 */
	protected Vector m_objInitListener = new Vector(0);
	/**
	 * NULL データ送信サイズ
	 */
	protected int m_iNullDataSize = 0;
	/**
	 * オフラインになった時刻
	 */
	protected volatile long m_lOfflineTime = 0;
	/**
	 * 電源状態
	 */
	protected volatile int m_iPowerState = 0;
	/**
	 * 1 の場合は、ユーザ設定の更新後に例外を通知する
	 */
	protected int m_iDefaultMemSwitch = 0;
	/**
	 * 出力バッファサイズ
	 */
	protected int m_iOutputBufferSize = 10;
	/**
	 * デバイス情報の取得に成功したか。失敗した場合はリアルタイムに取得する
	 */
	protected boolean m_bSuccessDeviceInformatino = true;
	/**
	 * 初期化を中断しているか
	 */
	protected boolean m_bInitSuspend = false;
	/**
	 * オフライン時のコマンド実行機能の有無
	 */
	protected boolean m_bOfflineCommandExecuteFunction = false;
	
	/**
	 * True when the only registered init listener is a DisplayPortControl. In that case
	 * resetPrinter skips sending the init command.
	 */
	protected boolean m_bForDisplayInstance = false;

	/**
	 * Comm とのオブジェクトを渡し、データの受信を開始します。
	 * 
	 * @param objPortControl ポートコントロールのクラス
	 */
	public synchronized void setPortControl(BasePortControl objPortControl) {
		// Only the first non-null port is accepted. A null argument, or any later call, leaves
		// everything unchanged, so close() must clear m_objPortControl before a new port can be
		// set.
		if( objPortControl != null && m_objPortControl == null) {
			m_objPortControl = objPortControl;
			PortInitStruct objInit = m_objPortControl.getPortInitStruct();
			if( objInit != null ) {
				// The port type is stored before initializeObject runs so a subclass can choose
				// commands per port. If the init struct is null, the port type stays 0 and
				// m_fBaseTime keeps its previous value.
				m_iPortType = objInit.getPortType();
				initializeObject(m_iPortType);
				// 送信時間の基準値を算出
				m_fBaseTime = getBaseTime(objInit);
			}
			// 最終ステータスの設定用
			initializeASBInformation();
			// 初期化スレッドの起動
			if( m_InitThread == null ) {
				// objWait is a local monitor used only to sleep in 50 ms steps. Nothing notifies
				// it, so this is a poll on isSuspend.
				Object objWait = new Object();
				m_InitThread = new InitializationThread();
				// The sleep time is handed over once, before start. Later calls to
				// setInitializeThreadTime change only the field, and this class does not pass the
				// new value to the running thread.
				m_InitThread.setSleepTime(m_lThreadSleepTime);
				// スレッドの開始
				m_InitThread.start(this);
				// スレッドが待機状態になるまで待つ
				synchronized(objWait) {
					// The caller keeps this object's monitor while it waits for the thread to
					// report that it is suspended. This ensures that initializeDevice(int), which
					// checks isSuspend, can run synchronously afterwards. Interrupts are swallowed
					// and polling continues.
					while(! m_InitThread.isSuspend() ) {
						try {
							objWait.wait(50);
						} catch (InterruptedException e) {}
					}
					objWait = null;
				}
			}
			
			// m_bOpen is set only after the thread is idle, so waitDeviceReset cannot start
			// looping before setup is complete.
			m_bOpen = true;
		}
	}
	
	/**
	 * オブジェクトの初期化。
	 * 
	 * @param iPortType ポートタイプ
	 */
	protected abstract void initializeObject(int iPortType);
	

	/**
	 * オブジェクトの廃棄。
	 */
	public void close() {
		// Marks initialization as suspended first, so checkPortHandlerInitialized stops reporting
		// no-hardware during teardown. close() is not synchronized on this object, so it can run
		// while an initialization holds the object's monitor.
		m_bInitSuspend = true;

		// m_bOpen is cleared and notify is called under the response lock, so a thread in
		// waitDeviceReset wakes and leaves its while loop at the next check.
		synchronized(m_lockResponse) {
			m_bOpen = false;
			m_lockResponse.notify();
		}

		// With the listeners gone, a later initialize(int) notifies no one unless listeners are
		// added again.
		m_objInitListener.removeAllElements();
		// スレッド開放
		if( m_InitThread != null ){
			m_InitThread.stopThread();
			m_InitThread = null;
		}
		
		m_PrinterStateCapStruct = null;

		// After this, setPortControl must be called again before any initialization, because every
		// step uses m_objPortControl.
		m_objPortControl = null;
	}

	//******************************************************************************************************
	//	初期化開始
	//******************************************************************************************************
	/**
	 * デバイスの状態を確認し、プロパティのためにデータを更新します。
	 * 
	 * @exception JposException
	 *                初期化に失敗した場合
	 */
	public synchronized void initializeDevice() throws JposException {
		// MIN_VALUE (0x80000000) marks each status as not yet received. initialize() later masks
		// with 0x7FFFFFFF, so a status that never arrived reads as 0 instead of MIN_VALUE.
		m_iCurrentASB = Integer.MIN_VALUE;
		m_iCurrentExtASB = Integer.MIN_VALUE;
		m_iCurrentInkASB = Integer.MIN_VALUE;

		// 初期化実行
		initialize();
	}
	
	/**
	 * 電源切断回数をもとに、デバイスの初期化を行います。
	 * 
	 * @param iPowerCounter
	 *            電源切断回数
	 * @param bIntialize
	 *            電源切断回数を反映するかのフラグ
	 */
	public synchronized void initializeDevice(int iPowerCounter, boolean bIntialize) {
		// When bIntialize is false, the argument goes straight through as a reset count. When it
		// is true, it is treated as a power count and converted first.
		if (bIntialize) {
			// 既に反映済みの場合は何もしない
			if (m_iPowerCounter >= iPowerCounter) {
				// Power counts that were already applied are ignored, so a repeated or older power
				// event does nothing.
				return;
			}

			// The power count is turned into a reset count. Example: stored power 2, reset 5, new
			// power 3 gives 3 + 5 - 2 = 6, which exceeds the reset counter, so
			// initializeDevice(int) proceeds. The received 3 is stored as the new power count.
			int iAdjustedCounter = iPowerCounter + m_iResetCounter - m_iPowerCounter;
			m_iPowerCounter = iPowerCounter;
			iPowerCounter = iAdjustedCounter;
		}

		// 初期化実行
		initializeDevice(iPowerCounter);
	}
	
	/**
	 * リセットカウンタを取得します。
	 * 
	 * @return リセット回数
	 */
	public int getResetCounter(){
		return m_iResetCounter;
	}
	
	/**
	 * デバイスの状態を確認し、プロパティのためにデータを更新します。
	 * 
	 * @param iResetCounter
	 *            リセットの回数
	 */
	public synchronized void initializeDevice(int iResetCounter) {
		// 既に同じ回数以上の初期化が行われている場合は何もしない
		if (m_iResetCounter >= iResetCounter) {
			return;
		}

		// A reset count of 0 marks the next run as the first one, which makes resetPrinter send
		// the init command again.
		if (iResetCounter == 0) {
			m_bFirstInitialize = true;
		}

		// The counter is stored before the attempt. A failed run therefore still counts as done
		// for this number, and calling again with the same number returns at once; the retry goes
		// through the thread instead.
		m_iResetCounter = iResetCounter;

		// Runs synchronously only when the init thread is idle. If the thread is busy, the new
		// count is stored and nothing else happens here.
		if( m_InitThread.isSuspend() ) {
			m_iInitProgress = 0;
			m_iCurrentASB = Integer.MIN_VALUE;
			m_iCurrentExtASB = Integer.MIN_VALUE;
			m_iCurrentInkASB = Integer.MIN_VALUE;
			// With m_bCheckDetailInfo false, the firmware version and serial number from an
			// earlier run are kept across re-initializations.
			if( m_bCheckDetailInfo ) {
				m_strFirmVersion = null;
				m_strSerialNo = null;
			}

			// Any exception, including a runtime one, hands the same reset count to the thread so
			// the initialization is retried there.
			try {
				// 初期化実行（同期処理）
				initialize(m_iResetCounter);
			} catch (Exception e) {
				// 初期化エラーなので、初期化スレッドで再実行する
				if (m_InitThread != null) {
					m_InitThread.resumeThread(m_iResetCounter);
				}
			}
		}
	}

	/**
	 * 初期化時のレスポンス待ちのタイムアウト値
	 * @param lTimeout タイムアウト値
	 */
	public void setInitializeTimeout(long lTimeout) {
		// Base wait for every single reply. getPrinterStatus and checkNVImageSetting can add extra
		// time on top of this value.
		m_lTimeout = lTimeout;
	}
	
	/**
	 * 初期化スレッドのスリープ時間
	 * @param lTime スリープ時間
	 */
	public void setInitializeThreadTime(long lTime) {
		m_lThreadSleepTime = lTime;
	}
	
	/**
	 * 詳細なデバイス情報を初期化のたびに取得し直すかを設定します。
	 * @param bCheck true：取得する、false：取得しない
	 */
	public void checkDetailInformation(boolean bCheck) {
		m_bCheckDetailInfo = bCheck;
	}
	
	/**
	 * スリップ機能の返却。
	 * 
	 * @return スリップ機能の保持変数
	 */
	public int getSlipFunction(){
		return m_iSlipFunction;
	}

	/**
	 * デバイス設定の設定。
	 * 
	 * @param iParameter
	 *            設定の種類
	 * @param objParameter
	 *            設定値
	 */
	public void setDeviceSetting(int iParameter, Object objParameter) {
		// Handles parameter numbers 1, 2, 3, 6, 7, 8, 9 and 13 and ignores all others.
		// objParameter must be an Integer: any other type throws ClassCastException, and null
		// throws NullPointerException when it is unboxed.
		switch (iParameter) {
		case 1:
			setColorSetting( ((Integer)objParameter).intValue() );
			break;
		case 2:
			setLanguageType( ((Integer)objParameter).intValue() );
			break;
		case 3:
			setReceiptPaperSize( ((Integer)objParameter).intValue() );
			break;
		case 6:
			setAutoPowerOff( ((Integer)objParameter).intValue() );
			break;
		case 7:
			setMemorySwitchSetting( ((Integer)objParameter).intValue() );
			break;
		case 8:
			setSharpness( ((Integer)objParameter).intValue() );
			break;
		case 9:
			setImageCommType( ((Integer)objParameter).intValue() );
			break;
		case 13:
			setOutputBufferSize( ((Integer)objParameter).intValue() );
			break;
		}
	}

	/**
	 * デバイスの設定の取得。
	 * 
	 * @param iParameter 設定の種類
	 * @return 設定値
	 */
	public Object getDeviceSetting(int iParameter) {
		// Returns the values read from the device, not the requested ones, except 13, which
		// returns the configured buffer size. Case 7 returns the live 8x8 current-switch array
		// itself rather than a copy, and an unknown number gives null.
		Object objSetting = null;
		switch (iParameter) {
		case 1:
			objSetting = new Integer( getColorSetting() );
			break;
		case 2:
			objSetting = new Integer( getLanguageType() );
			break;
		case 3:
			objSetting = new Integer( getReceiptPaperSize() );
			break;
		case 6:
			objSetting = new Integer( getAutoPowerOff() );
			break;
		case 7:
			objSetting = getMemorySwitch();
			break;
		case 8:
			objSetting = new Integer( getSharpness() );
			break;
		case 9:
			objSetting = new Integer( getImageCommType() );
			break;
		case 13:
			objSetting = new Integer( getOutputBufferSize() );
			break;
		}

		return objSetting;
	}
	
	/**
	 * カラーモードの設定値を設定します。
	 * 
	 * @param iParameter
	 *            設定値
	 */
	public void setColorSetting(int iParameter){
		// Stores only the requested value. getColorSetting returns the separate device-read field,
		// so reading back right after this call does not show the new value. The other setter and
		// getter pairs below work the same way.
		m_iColorSetting = iParameter;
	}

	/**
	 * カラーモードの設定値を取得します。
	 * 
	 * @return 設定値
	 */
	protected int getColorSetting() {
		return m_iDeviceColorSetting;
	}
	
	/**
	 * 言語タイプの設定値を設定します。
	 * 
	 * @param iParameter
	 *            設定値
	 */
	public void setLanguageType(int iParameter){
		m_iLanguageType = iParameter;
	}

	/**
	 * 言語タイプの設定値を取得します。
	 * 
	 * @return 設定値
	 */
	public int getLanguageType() {
		return m_iDeviceLanguageType;
	}
	
	/**
	 * 用紙の幅の設定値を設定します。
	 * 
	 * @param iParameter
	 *            設定値
	 */
	public void setReceiptPaperSize(int iParameter){
		m_iReceiptPaperSize = iParameter;
	}

	/**
	 * 用紙の幅の設定値を取得します。
	 * 
	 * @return 設定値
	 */
	public int getReceiptPaperSize() {
		return m_iDeviceRecPaperSize;
	}
	
	/**
	 * 自動電源 OFF の設定値を設定します。
	 * 
	 * @param iParameter
	 *            設定値
	 */
	public void setAutoPowerOff(int iParameter){
		m_iAutoPowerOff = iParameter;
	}

	/**
	 * 自動電源 OFF の設定値を取得します。
	 * 
	 * @return 設定値
	 */
	protected int getAutoPowerOff() {
		return m_iDeviceAutoPowerOff;
	}

	/**
	 * 鮮明度の設定値を設定します。
	 * 
	 * @param iParameter
	 *            設定値
	 */
	protected void setSharpness(int iParameter){
		m_iSharpnessWith = iParameter;
	}

	/**
	 * 鮮明度の設定値を取得します。
	 * 
	 * @return 設定値
	 */
	protected int getSharpness() {
		return m_iDeviceSharpnessWith;
	}
	
	/**
	 * 転送モードの設定値を設定します。
	 * 
	 * @param iParameter
	 *            設定値
	 */
	protected void setImageCommType(int iParameter){
		m_iImageCommType = iParameter;
	}

	/**
	 * 転送モードの設定値を取得します。
	 * 
	 * @return 設定値
	 */
	protected int getImageCommType() {
		return m_iDeviceImageCommType;
	}

	/**
	 * デバイスのメモリースイッチの設定値を設定します。
	 * 
	 * @param iNumber スイッチのナンバー[1からはじまる]
	 * @param abyBitSetting 設定値（8 バイト、各バイトは '0', '1', それ以外は変更なし）
	 */
	public void setMemorySwitch(int iNumber, byte[] abyBitSetting) {
		// Switch numbers outside 1..8 are ignored without error, as are arrays that are null or
		// not exactly 8 bytes long.
		if( iNumber < 1 || iNumber > 8 ) {
			return;
		} else if( abyBitSetting == null || abyBitSetting.length != 8 ) {
			return;	
		} else {
			for( int i=0; i<8; i++ ) {
				m_abyMemorySwitch[iNumber-1][i] = abyBitSetting[i];
				// Each byte is copied, then any byte other than ASCII '0' (48) or '1' (49) becomes
				// 50, which means leave unchanged. For example, {'1','x',...} stores 49, 50 and so
				// on.
				if( (m_abyMemorySwitch[iNumber-1][i] == 48 || m_abyMemorySwitch[iNumber-1][i] == 49) == false ) {
					m_abyMemorySwitch[iNumber-1][i] = 50;	// 不正な値は変更無しとして扱う
				}
			}
		}
	}

	/**
	 * デバイスのメモリースイッチの設定値を設定します。
	 * 
	 * @param iNumber スイッチのナンバー[1からはじまる]
	 * @param iBit ビットの位置（右から1ビットめを1として指定する）
	 * @param bOnOff true ON, false OFF
	 */
	public void setMemorySwitch(int iNumber, int iBit, boolean bOnOff) {
		if( iNumber < 1 || iNumber > 8 ) {
			return;
		} else if( iBit < 1 || iBit > 8 ){
			return;
		} else {
			// Bit numbers count from the right, so iBit 1 maps to index 7 and iBit 8 to index 0.
			// For example, switch 2, bit 3, on stores 49 at m_abyMemorySwitch[1][5].
			m_abyMemorySwitch[iNumber-1][8-iBit] = (byte)(bOnOff ? 49 : 48);
		}
	}
	
	/**
	 * プリンタのメモリスイッチの設定。
	 * @param iValue 設定値
	 */
	protected abstract void setMemorySwitchSetting(int iValue);
	
	/**
	 * メモリスイッチの設定値を取得します。
	 * 
	 * @return メモリスイッチの状態
	 */
	protected byte[][] getMemorySwitch() {
		return m_abyCurrentMemorySwitch;
	}
	
	/**
	 * 出力バッファの設定
	 * @param iValue
	 */
	protected void setOutputBufferSize(int iValue) {
		m_iOutputBufferSize = iValue;
	}

	/**
	 * 出力バッファの取得
	 * @return
	 */
	protected int getOutputBufferSize() {
		return m_iOutputBufferSize;
	}
	
	/**
	 * ファームウェア ID を取得します。
	 * 
	 * @return ファームウェア ID
	 */
	public int getFirmID(){
		return m_iFirmID;
	}

	/**
	 * ファームウェアバージョンを取得します。
	 * 
	 * @return ファームウェアバージョン
	 */
	public String getFirmVersion(){
		return m_strFirmVersion;
	}

	/**
	 * Null until a 0x44 reply is parsed. Each initializeDevice(int) resets it to null while
	 * m_bCheckDetailInfo is true.
	 */
	public String getSerialNo(){
		return m_strSerialNo;
	}

	/**
	 * その他、機能の保持変数を取得します。
	 * 
	 * @return その他の機能の保持変数
	 */
	public int getOtherFunction(){
		return m_iOtherFunction;
	}

	/**
	 * 初期化の進捗状態を取得します。
	 * 
	 * @param iASBFlag
	 *            設定値
	 * @return 進捗状態
	 */
	public int checkInitializeProgress(int iASBFlag){
		// The result is 0 before device info is read, 1 after initializeCommon and 2 after
		// initializePOSPrinter. A failure ORs in 0x80000000, so failing inside
		// initializePOSPrinter gives 0x80000001.
		return m_iInitProgress;
	}

	/**
	 * 初期化時に送信するプリンタの設定コマンドを設定します。
	 * 
	 * @param abySetting
	 *            コマンド
	 */
	public void setPrinterSetting(byte[] abySetting) {
		if( abySetting == null ) {
			m_abyPrinterSetting = null;
			return;
		}
		// A copy is kept, so later changes to the caller's array do not change what
		// setPrinterSetting sends. The field is cleared at the end of initializePOSPrinter, so it
		// must be set again before each run that should send it.
		m_abyPrinterSetting = new byte[ abySetting.length ];
		System.arraycopy(abySetting, 0, m_abyPrinterSetting, 0, abySetting.length);
	}
	
	/**
	 * サービスクラスのセット
	 * ステータス設定に必要
	 * 
	 * @param objService サービスクラス
	 */
	public void set_service(BaseGetConfirmState objService) {
		// initialize(int) drops this reference after handing over the state holder in some cases,
		// so it must be set again before any later run that should update it.
		m_Service = objService;
	}
	
	/**
	 * NVイメージの設定
	 * @param strName NV イメージのコントロール名
	 * @param iType NV イメージの保存タイプ
	 */
	public void setNVImageSetting(String strName, int iType) {
		// A non-empty name is what enables checkNVImageSetting. The type is passed on to
		// CheckNVImage unchanged.
		m_strLogicalName = strName;
		m_iNVLevel = iType;
	}
	
	/** 
	 * 非同期モードの設定
	 * 
	 * @param bAsync true：非同期、false：同期
	 */
	public void setAsyncMode(boolean bAsync) {
		// Chooses how outputData and waitResponse work: writePort followed by a wait on the lock,
		// or writePortSync and readPortSync polling. initialize() sets the port to this mode and
		// puts it back to asynchronous in its finally block.
		m_bAsync = bAsync;
	}
	
	/**
	 * 最後に受信した ASB を取得する
	 */
	public synchronized int getLastASB() {
		return m_iCurrentASB;
	}
	
	/**
	 * 最後に受信した拡張 ASB を取得する
	 */
	public synchronized int getLastExtASB() {
		return m_iCurrentExtASB;
	}

	/**
	 * 最後に受信したインクステータスを取得する
	 * 
	 * @return インク状態
	 */
	public int getLastInkASB() {
		// Not synchronized, unlike the two getters above. The field is volatile, so the latest
		// written value is still seen.
		return m_iCurrentInkASB;
	}

	/**
	 * 初期化処理 デバイスの情報などを取得し、登録されたリスナーへ完了を通知する。
	 * 
	 * @param iResetCounter
	 *            リセット回数
	 * @exception JposException
	 *                初期化が終了しなかった場合発生。
	 */
	public synchronized void initialize(int iResetCounter) throws JposException {
		// 溜まっている受信データを削除
		int iType = 3;
		try {
			// Discards received bytes still buffered for this listener, so stale replies are not
			// matched to the new requests. A failure here is ignored.
			m_objPortControl.removeData(iType, -1, this);
		} catch (CommControlException objComEx) {
			// 無視
		}

		// If this throws, listeners are not notified and the service is not updated. The exception
		// reaches initializeDevice(int), which then hands the retry to the thread.
		initialize();
		
		// 登録された各イベントリスナーへ通知開始
		synchronized(m_objInitListener) {
			// Listeners are notified in registration order while this thread holds the Vector's
			// monitor. Any add or remove from another thread, which also locks the Vector, waits
			// until notification ends. Each event carries the current reset counter.
			if( ! m_objInitListener.isEmpty() ) {
				int iLength = m_objInitListener.size();
				PrinterInitializeEvent objEvent = new PrinterInitializeEvent();
				objEvent.setResetCount(m_iResetCounter);
				
				// 登録された順に通知
				for(int iLoopid=0; iLoopid<iLength; iLoopid++) {
					((PrinterInitializeListener)m_objInitListener.elementAt(iLoopid)).notifyInitComplete(objEvent);
				}
			}
		}
		
		String strSlnnoUse = CommonProperties.getUposVersion();
		// ステータス取得の保持用
		if ( m_Service != null){
			// For a CommonEJService the state holder is handed over and the reference dropped. For
			// other services this happens only when getUposVersion returns the string "false";
			// otherwise m_Service is kept for later runs. IllegalParameterException is ignored in
			// both cases.
			if( m_Service instanceof CommonEJService ){
				try{
					m_Service.getConfirmStateCommon().setPrinterCapStruct(m_PrinterStateCapStruct);
				}catch(IllegalParameterException e){}

				m_Service = null;
			}else{
				if( strSlnnoUse.equals("false") ) {
					try{
						m_Service.getConfirmStateCommon().setPrinterCapStruct(m_PrinterStateCapStruct);
					}catch(IllegalParameterException e){}

					m_Service = null;
				}
			}
		}
	}

	/**
	 * 初期化処理 初期化処理において、デバイスの情報などを取得する。
	 * 
	 * @exception JposException
	 *                初期化が終了しなかった場合発生。
	 */
	protected synchronized void initialize() throws JposException {
		// 初期化状況の設定
		m_iInitProgress = 0;

		try {
			// Listeners are added on each run and removed in finally, so received data reaches the
			// parser only while an initialization is running. A registration failure is ignored
			// and the run continues.
			m_objPortControl.addCommDataListener(this);
			m_objPortControl.addCommPowerListener(this);
			m_objPortControl.setAsyncMode(m_bAsync);
		} catch (CommControlException e) {
			// 処理を継続する
		}

		try {
			// 以前のレスポンスデータは削除
			m_vResponseData.clear();
			// Clears batch replies left from an earlier run, so the reply count in
			// checkPrinterFunction starts from zero and the parser does not treat single replies
			// as batch replies.
			m_mapResponseInfo.clear();
			
			// デバイス情報の取得を行う。
			initializeCommon();
			
			// 未取得を示す最上位ビットを落とす
			m_iSlipFunction &= 0x7FFFFFFF;
			// Fields still marked not-read (MIN_VALUE) become 0, and values already read keep
			// their lower 31 bits. For example, slip flags MIN_VALUE | 0x08 = 0x80000008 become 8.
			m_iDeviceLanguageType &= 0x7FFFFFFF;
			m_iOtherFunction &= 0x7FFFFFFF;
			
			// Progress 1 records that device information is complete, even if the printer setup
			// that follows fails.
			m_iInitProgress = 1;
			
			initializePOSPrinter();
			
			// 未取得を示す最上位ビットを落とす
			m_iCurrentASB &= 0x7FFFFFFF;
			m_iCurrentExtASB &= 0x7FFFFFFF;
			m_iCurrentInkASB &= 0x7FFFFFFF;

			m_iInitProgress = 2;

			// 最初の初期化完了
			m_bFirstInitialize = false;

		} catch (JposException e) {
			// 初期化進捗にエラーを設定
			m_iInitProgress |= 0x80000000;
			
			// 電源オフの場合は、ステータスを更新しない
			if( e.getErrorCode() != JposConst.JPOS_E_NOHARDWARE ) {
				// On any error other than no-hardware, the status fields are unmasked just as on
				// success. On no-hardware they keep what they held, which is MIN_VALUE for a
				// status never received.
				m_iCurrentASB &= 0x7FFFFFFF;
				m_iCurrentExtASB &= 0x7FFFFFFF;
				m_iCurrentInkASB &= 0x7FFFFFFF;
			}
			throw e;
		} finally {
			// The pending null-data prefix is dropped whether or not it was sent, so the next run
			// starts without one unless setNullDataSize is called again.
			m_iNullDataSize = 0;
			m_vResponseData.clear();
			m_mapResponseInfo.clear();
			

			try {
				// The port is put back to asynchronous mode whatever m_bAsync was, before the
				// listeners are removed.
				m_objPortControl.setAsyncMode(true);
				m_objPortControl.removeCommDataListener(this);
				m_objPortControl.removeCommPowerListener(this);
			} catch (CommControlException e) {
			}
		}
	}

	/**
	 * 初期化処理における、共通部分の実装 サブクラスでオーバーライド可能。
	 */
	protected void initializeCommon() throws JposException {
		// デバイス情報の取得
		getDeviceInformation();
		// If device info failed, the real-time query is tried instead.
		// getRealtimeDeviceInformation ends in an exception even when it succeeds, so every
		// exception is swallowed here. The steps after it run in a fixed order: reset, then
		// status, device check, functions, settings read, settings update and decision, then
		// status again.
		if (m_bSuccessDeviceInformatino == false) {
			try {
				getRealtimeDeviceInformation();
			} catch (Exception ex) {
				// ここでは無視
			}
		}

		// デバイスのリセットを行う
		resetPrinter();
		// プリンタのステータスを取得
		getPrinterStatus(false);
		// EPSON デバイスかの判別
		checkEPSONDeviceForPCS();
		// プリンタの機能を取得
		checkPrinterFunction();
		// プリンタの設定を確認
		checkPrinterSetting();
		// プリンタの設定を更新
		updatePrinterSetting();
		// プリンタの設定を決定する
		decidePrinterSetting();
		
		// プリンタのステータスを取得
		getPrinterStatus(true);
	}

	/**
	 * デバイス情報の取得 サブクラスでオーバーライド可能。
	 */
	protected void getDeviceInformation() {
	}

	/**
	 * デバイスのリセットを行います。 サブクラスでオーバーライド可能。
	 */
	protected void resetPrinter() {
		// 初回のみ実施。
		if (m_bFirstInitialize == false) {
			// The init command goes out only on the first initialization; later runs skip it until
			// m_bFirstInitialize is set again.
			return;
		}
		
		// 表示用のインスタンスの場合はリセットしない
		if (m_bForDisplayInstance) {
			return;
		}

		try {
			// Sent with the select prefix and with no wait for a reply. A send failure is ignored,
			// so initialization continues with the status read.
			outputData(m_abyInitCommand, false);
		} catch (Exception e) {
			// ここでは無視
		}
	}

	/**
	 * プリンタのステータス取得を行います。
	 * 
	 * @param bCheckValid
	 *            拡張・インクのステータスも取得するか
	 * @throws JposException
	 */
	protected void getPrinterStatus(boolean bCheckValid) throws JposException {
		// Adds no extra time to the ASB wait.
		getPrinterStatus(bCheckValid, 0);
	}
	
	/**
	 * プリンタのステータス取得を行います。
	 * 
	 * @param bCheckValid
	 *            拡張・インクのステータスも取得するか
	 * @param lTimeout
	 *            ASB 取得時に加算するタイムアウト値
	 * @throws JposException
	 */
	protected void getPrinterStatus(boolean bCheckValid,long lTimeout) throws JposException {
		boolean bRTStatus = false;
		if (m_abyASBCommand != null && m_abyASBCommand.length != 0) {
			// outputData runs while this thread owns m_lockResponse. The parser needs the same
			// lock to store the reply, so it can publish only after waitResponse calls wait and
			// releases the lock.
			synchronized (m_lockResponse) {
				try {
					// Type 1 matches the state that analyzeResponseData enters for a status frame,
					// so analyzeASB stores only a reply to this request.
					setWaitResponceMode(1);
					outputData(m_abyASBCommand, true);
					// The wait is m_lTimeout plus the caller's extra. For example, after
					// initializePOSPrinter sends a 600-byte setting at 0.2 ms per byte, the wait
					// is 1000 + 10120 ms.
					waitResponse(1, m_lTimeout + lTimeout);
				} catch (JposException objEx) {
					resetWaitResponceMode();
					bRTStatus = true;
				}
				// A send failure or timeout falls back to getRealtimeStatus, which throws. In that
				// case the extended and ink queries below are not reached.
				if (bRTStatus || m_abyResponseData == null) {
					// リアルタイムステータスの取得
					getRealtimeStatus();
				}
			}
		}
		// 拡張ステータスの確認
		if( bCheckValid ) {
			// These commands are empty in this class, so the extended and ink branches run only
			// when a subclass supplies commands for them.
			if (m_abyExtASBCommand != null && m_abyExtASBCommand.length != 0) {
				synchronized (m_lockResponse) {
					try {
						setWaitResponceMode(2);
						outputData(m_abyExtASBCommand, true);
						waitResponse(2, m_lTimeout);
					} catch (JposException objEx) {
						resetWaitResponceMode();
						bRTStatus = true;
					}

					if (bRTStatus || m_abyResponseData == null) {
						// リアルタイムステータスの取得
						getRealtimeStatus();
					}
				}
			}

			// インクステータスの確認
			if (m_abyInkASBCommand != null && m_abyInkASBCommand.length != 0) {
				synchronized (m_lockResponse) {
					try {
						setWaitResponceMode(3);
						outputData(m_abyInkASBCommand, true);
						waitResponse(3, m_lTimeout);
					} catch (JposException objEx) {
						resetWaitResponceMode();
						bRTStatus = true;
					}

					if (bRTStatus || m_abyResponseData == null) {
						// リアルタイムステータスの取得
						getRealtimeStatus();
					}
				}
			}
		}
	}

	/**
	 * リアルタイムステータス取得処理。 （ステータス取得コマンドにタイムアウトした場合に呼び出し）
	 * 取得後は、常にオフラインの例外を通知する。
	 * 
	 * @throws JposException
	 */
	protected void getRealtimeStatus() throws JposException {
		int iTimeOut = 0;
		if (m_abyDLEEOTCommand != null && m_abyDLEEOTCommand.length != 0) {
			// 初期化
			m_iASB = 0;
			m_iExtASB = 0;
			m_iInkASB = 0;
			
			// 8192 is the request type that the parser's single-byte real-time branch checks for,
			// and it is also the type passed to waitResponse.
			iTimeOut = 8192;
			synchronized (m_lockResponse) {
				byte[] abyCommand = null;
				byte byInkType = 0;
				// Each entry of m_abyDLEEOTSupportFunction is one query. A one-byte entry uses the
				// 3-byte command with that byte at index 2. A two-byte entry uses the 4-byte
				// command with the second byte at index 3, and also passes that byte as the ink
				// type. Other lengths are skipped, and the list is empty unless a subclass fills
				// it.
				for (int i = 0; i < m_abyDLEEOTSupportFunction.length; i++) {

					if (m_abyDLEEOTSupportFunction[i].length == 1) {
						abyCommand = m_abyDLEEOTCommand;
						byInkType = 0;
					} else if (m_abyDLEEOTSupportFunction[i].length == 2) {
						abyCommand = m_abyDLEEOT2BytesCommand;
						// The shared command arrays are changed in place, so afterwards they hold
						// the bytes of the last query sent.
						abyCommand[3] = m_abyDLEEOTSupportFunction[i][1];
						byInkType = m_abyDLEEOTSupportFunction[i][1];
					} else {
						continue;
					}
					abyCommand[2] = m_abyDLEEOTSupportFunction[i][0];

					try {
						setWaitResponceMode(iTimeOut);
						// Sent without the select prefix and without clearing input, with no write
						// timeout.
						outputData(abyCommand, false, -1,false);
						waitResponse(iTimeOut, m_lTimeout);

						if (m_abyResponseData == null) {
							// タイムアウトした場合は、電源オフと見なす
							throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008,
									"The power supply of the device is off.");
						}
						convRealtimeStatusToASB( m_abyDLEEOTSupportFunction[i][0],
												 byInkType,
												 m_abyResponseData[0] );
					} catch (JposException objEx) {
						resetWaitResponceMode();
						// The first failure aborts the loop, and later entries are not queried.
						throw objEx;
					}
				}
			}

			// スリップ機能に応じたビットを付加
			if ((m_iSlipFunction & 1) != 0) {
				// Slip flags 1 and 2 are mirrored into ASB bits 2 and 8. For example, slip
				// function 3 sets both bits.
				m_iASB |= 2;
			}
			if ((m_iSlipFunction & 2) != 0) {
				m_iASB |= 8;
			}
		}

		// 前回のステータスに更新
		m_iCurrentASB = m_iASB;
		// This copy also runs when no real-time command exists. In that case the fields keep
		// whatever the last parsed frames left in them.
		m_iCurrentExtASB = m_iExtASB;
		m_iCurrentInkASB = m_iInkASB;

		// This always throws, even after every reply arrived, so callers treat the device as
		// offline.
		throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
	}

	/**
	 * リアルタイム デバイス情報取得処理。
	 * 取得後は、常にオフラインの例外を通知する。
	 * 
	 * @throws JposException
	 */
	protected void getRealtimeDeviceInformation() throws JposException {
		int iTimeOut = 0;
		if (m_abyDLEDC4Command != null && m_abyDLEDC4Command.length != 0) {
			// 7 is the type that decodeData gives for a block starting with 0x37: index 1 of
			// m_abyResponseHeader maps to m_aiResponseConstant[1] = 7.
			iTimeOut = 7;
			synchronized (m_lockResponse) {
				byte[] abyCommand = null;

				abyCommand = m_abyDLEDC4Command;
				try {
					setWaitResponceMode(iTimeOut);
					outputData(abyCommand, false, -1,false);
					waitResponse(iTimeOut, m_lTimeout);

					if (m_abyResponseData != null) {
						convRealtimeDeviceInformation(m_abyResponseData);
					} else {
						// タイムアウトした場合は、電源オフと見なす
						throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off.");
					}
				} catch (JposException objEx) {
					resetWaitResponceMode();
					throw objEx;
				}
			}
		}

		throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
	}

	/**
	 * リアルタイム ステータスを ASB に変換します。
	 * 
	 * @param iType
	 *            ステータスの種類
	 * @param iInkType
	 *            インクステータスの種類
	 * @param byResponse
	 *            取得したステータス 1Byte
	 */
	protected void convRealtimeStatusToASB(int iType, int iInkType,
			byte byResponse) {
		// Each tested response bit sets or clears one fixed ASB bit, and bits owned by other cases
		// are left alone. For example, type 3 with response 0x24 sets 0x40000 and 0x200000 and
		// clears 0x80000 and 0x400000. Unknown types change nothing.
		switch (iType) {
		case 1:
			if ((byResponse & 0x04) != 0) {
				m_iASB |= 0x4000000;
			} else {
				m_iASB &= ~0x4000000;
			}
			if ((byResponse & 0x08) != 0) {
				m_iASB |= 0x8000000;
			} else {
				m_iASB &= ~0x8000000;
			}

			if ((byResponse & 0x40) != 0) {
				m_iASB |= 0x20000;
			} else {
				m_iASB &= ~0x20000;
			}
			break;

		case 2:
			if ((byResponse & 0x04) != 0) {
				m_iASB |= 0x20000000;
			} else {
				m_iASB &= ~0x20000000;
			}
			if ((byResponse & 0x08) != 0) {
				m_iASB |= 0x40000000;
			} else {
				m_iASB &= ~0x40000000;
			}
			break;

		case 3:
			if ((byResponse & 0x04) != 0) {
				m_iASB |= 0x40000;
			} else {
				m_iASB &= ~0x40000;
			}
			if ((byResponse & 0x08) != 0) {
				m_iASB |= 0x80000;
			} else {
				m_iASB &= ~0x80000;
			}
			if ((byResponse & 0x20) != 0) {
				m_iASB |= 0x200000;
			} else {
				m_iASB &= ~0x200000;
			}
			if ((byResponse & 0x40) != 0) {
				m_iASB |= 0x400000;
			} else {
				m_iASB &= ~0x400000;
			}
			break;

		case 4:
			if ((byResponse & 0x04) != 0) {
				m_iASB |= 0x100;
			} else {
				m_iASB &= ~0x100;
			}
			if ((byResponse & 0x08) != 0) {
				m_iASB |= 0x200;
			} else {
				m_iASB &= ~0x200;
			}
			if ((byResponse & 0x20) != 0) {
				m_iASB |= 0x400;
			} else {
				m_iASB &= ~0x400;
			}
			if ((byResponse & 0x40) != 0) {
				m_iASB |= 0x800;
			} else {
				m_iASB &= ~0x800;
			}
			break;

		case 5:
			if ((byResponse & 0x04) != 0) {
				m_iASB |= 1;
			} else {
				m_iASB &= ~1;
			}
			if ((byResponse & 0x20) != 0) {
				m_iASB |= 0x2000;
			} else {
				m_iASB &= ~0x2000;
			}
			if ((byResponse & 0x40) != 0) {
				m_iASB |= 0x4000;
			} else {
				m_iASB &= ~0x4000;
			}
			break;

		case 6:
			if ((byResponse & 0x04) != 0) {
				m_iASB |= 4;
			} else {
				m_iASB &= ~4;
			}
			if ((byResponse & 0x40) != 0) {
				m_iASB |= 0x40;
			} else {
				m_iASB &= ~0x40;
			}

			break;

		case 7:
			// Type 7 writes the ink status instead. Ink types 1 and 2 use different bit maps, and
			// any other ink type leaves the ink status untouched.
			if (iInkType == 1) {
				if ((byResponse & 0x04) != 0) {
					m_iInkASB |= 0x100;
				} else {
					m_iInkASB &= ~0x100;
				}
				if ((byResponse & 0x08) != 0) {
					m_iInkASB |= 0x200;
				} else {
					m_iInkASB &= ~0x200;
				}
				if ((byResponse & 0x20) != 0) {
					m_iInkASB |= 0x400;
				} else {
					m_iInkASB &= ~0x400;
				}
				if ((byResponse & 0x40) != 0) {
					m_iInkASB |= 0x2000;
				} else {
					m_iInkASB &= ~0x2000;
				}
			}else if (iInkType == 2){
				if ((byResponse & 0x04) != 0) {
					m_iInkASB |= 1;
				} else {
					m_iInkASB &= ~1;
				}
				if ((byResponse & 0x08) != 0) {
					m_iInkASB |= 2;
				} else {
					m_iInkASB &= ~2;
				}
				if ((byResponse & 0x20) != 0) {
					m_iInkASB |= 0x800;
				} else {
					m_iInkASB &= ~0x800;
				}
			}
			break;
		}
	}

	/**
	 * リアルタイム デバイス情報の取得結果を解析します。
	 * 
	 * @param abyResponse
	 *            取得したデバイス情報
	 */
	protected void convRealtimeDeviceInformation(byte[] abyResponse) {
		ByteArray objResponse = null;
		byte[] abyData = null;
		int iStartNum = 0;
		String strPaperSize = null;
		// Needs at least two bytes starting with 0x37 0x55; anything else is ignored without
		// error.
		if ((abyResponse == null) || (abyResponse.length <= 1)) {
			return;
		}

		if ((abyResponse[0] != (byte) 0x37) || (abyResponse[1] != (byte) 0x55)) {
			return;
		}

		// Items start right after the two header bytes. The outer loop stops at the end of the
		// data or when an item would begin with NUL.
		iStartNum = 2;
		// GS または NUL で区切られた項目ごとに取り出す
		while ((abyResponse.length > iStartNum)
				&& (abyResponse[iStartNum] != 0x00)) {
			objResponse = new ByteArray();
			// Copies bytes until a GS (0x1d) or NUL and consumes that separator. For example, 37
			// 55 '0' '0' '8' '0' 1d 00 yields one item, "0080".
			while (iStartNum < abyResponse.length) {
				if ((abyResponse[iStartNum] == 0x1d)
						|| (abyResponse[iStartNum] == 0x00)) {
					iStartNum++;
					break;
				}
				objResponse.append(abyResponse[iStartNum]);
				iStartNum++;
			}

			abyData = objResponse.getBytes();
			objResponse = null;
			// Only items whose key is "00" are used, and the text after the key goes to
			// setRealtimePaperWidth. In the example above that text is "80".
			if ((abyData.length >= 2) && (abyData[0] == '0')
					&& (abyData[1] == '0')) {
				strPaperSize = ByteArrayToString(abyData, 2);
				setRealtimePaperWidth(strPaperSize);
			}
		}
	}

	/**
	 * リアルタイムデバイス情報の用紙サイズを設定します。 サブクラスで実装します。
	 * 
	 * @param strPaperSize
	 *            用紙サイズ
	 */
	protected void setRealtimePaperWidth(String strPaperSize){
	}
	
	/**
	 * バイト配列を String に変換します。
	 * 
	 * @param abyData
	 *            データ
	 * @param iStartNum
	 *            開始位置
	 * @return 文字列
	 */
	protected String ByteArrayToString(byte[] abyData, int iStartNum) {
		return ByteArrayToString(abyData, iStartNum, -1);
	}

	/**
	 * バイト配列を String に変換します。
	 * 
	 * @param abyData
	 *            データ
	 * @param iStartNum
	 *            開始位置
	 * @param iCount
	 *            文字数（-1 の場合は末尾まで）
	 * @return 文字列
	 */
	protected String ByteArrayToString(byte[] abyData, int iStartNum, int iCount) {
		String strData = "";

		// -1 means read to the end. For example, a 5-byte array read from index 2 gives a count of
		// 3.
		if (iCount == -1 && abyData != null) {
			iCount = abyData.length - iStartNum;
		}
		// Null input, arrays shorter than 2 bytes, and ranges out of bounds all return an empty
		// string instead of throwing.
		if ((abyData != null) && (abyData.length > 1) && (iStartNum >= 0)
				&& (iCount > 0) && ((iStartNum + iCount) <= abyData.length)) {

			for (int iLoop = 0; iLoop < iCount; iLoop++) {
				// Each byte is cast straight to char. Bytes above 0x7f are sign-extended first, so
				// 0x80 becomes U+FF80.
				strData = strData + (char) abyData[iStartNum + iLoop];
			}
		}
		return strData;
	}

	/**
	 * EPSON デバイスかどうか、カスタム ID のチェックを行います。
	 * 
	 * @throws JposException
	 *             通信データ不正
	 */
	protected void checkEPSONDevice() throws JposException {
		byte[] abyGSICommand = new byte[] { 29, 0x49, 0x04 };

		// Once a custom ID is known, the query is skipped.
		if (m_iCustomID != Integer.MIN_VALUE) {
			return;
		}

		synchronized (m_lockResponse) {
			try {
				// Type 5 is the single-byte reply that the analyzeGSI branch stores when that type
				// is requested.
				setWaitResponceMode(5);
				outputData(abyGSICommand, true);
				waitResponse(5, m_lTimeout);
			} catch (JposException objEx) {
				resetWaitResponceMode();
				throw objEx;
			}

			// No reply is a failure, any non-zero byte is an illegal-port error, and only 0x00 is
			// accepted. A successful pass therefore leaves m_iCustomID at 0.
			if (m_abyResponseData == null) {
				// 例外の発行
				throw new JposException(JposConst.JPOS_E_FAILURE, 0x0000,
						"No response from the device.");
			} else if (m_abyResponseData[0] != 0x00) {
				// 例外の発行
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03E9,
						"The port name is illegal. or couldn't be connected to the device.");
			} else {
				m_iCustomID = (m_abyResponseData[0] & 0xFF);
			}
		}
	}

	/**
	 * ポートハンドラーの判別結果をもとに EPSON デバイスかどうかの判別を行います。
	 * 
	 * @throws JposException
	 *             通信データ不正
	 */
	protected void checkEPSONDeviceForPCS() throws JposException {
		PortHandlerIOStruct objHandlerInfo = null;
		byte[] abyDeviceInfo = null;
		int iReturnCodeSize = 4;
		byte[] abyNoneData = null;
		int iByteSize = 0;
		int iStatus = 0;
		ByteBuffer objByteBuffer = null;

		// Skipped unless the device-check flag field is set, and it is false by default.
		if (!m_bCheckEPSONDevice) {
			return;
		}

		// ポートハンドラーからデバイスの判別状態を取得
		objHandlerInfo = GetPHInfomation.getDeviceInformation("", 1074003970, m_objPortControl);
		iByteSize = objHandlerInfo.getRecvByte();
		abyDeviceInfo = objHandlerInfo.getRecvData();

		// 4 バイトの場合はリトルエンディアンの int として解釈する
		if (iReturnCodeSize == iByteSize) {
			abyNoneData = new byte[iByteSize];
			System.arraycopy(abyDeviceInfo, 0, abyNoneData, 0, iByteSize);

			objByteBuffer = ByteBuffer.allocate(abyNoneData.length);
			objByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
			objByteBuffer.put(abyNoneData);
			iStatus = objByteBuffer.getInt(0);
		}

		// Status 0 returns, 1 throws, 2 and 3 run the query and report the outcome back, and any
		// other value is ignored.
		switch (iStatus) {
		case 0:
			return;
		case 1:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");
		case 2:
		case 3:
		{
			byte[] abyDeviceState = null;
			try {
				checkEPSONDevice();
				abyDeviceState = new byte[] { 0, 0, 0, 0 };
			} catch (JposException objJPOSEX) {
				// The state reported back is {0,0,0,0} on success. It is {3,0,0,0} when a non-zero
				// custom ID is known and the reply is missing or at least 20 bytes long, and
				// {1,0,0,0} otherwise. The finally block reports it before the exception leaves.
				if (m_iCustomID != 0
						&& (m_abyResponseData == null || m_abyResponseData.length >= 20)) {
					abyDeviceState = new byte[] { 3, 0, 0, 0 };
				} else {
					abyDeviceState = new byte[] { 1, 0, 0, 0 };
				}
				throw objJPOSEX;
			} finally {
				// 判別結果をポートハンドラーへ通知
				GetPHInfomation.setDeviceInformation("", abyDeviceState, 1610874882, m_objPortControl);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * プリンタの機能を 1 項目ずつ取得します。
	 * 
	 * @throws JposException
	 */
	protected void checkPrinterFunctionDivided() throws JposException {
		int iResponseType = 0;

		if (m_abyGSICommand != null && m_abyGSICommand.length != 0) {
			synchronized (m_lockResponse) {

				// Sends one query at a time and waits for each reply. Byte 2 of the shared command
				// is overwritten for each entry.
				for (int i = 0; i < m_abyGSISupportFunction.length; i++) {
					m_abyGSICommand[2] = m_abyGSISupportFunction[i];
					byte byResponseType = m_abyGSISupportFunction[i];
					// 条件にあったレスポンス
					iResponseType = checkPrinterFuncResType(byResponseType);

					// 取得対象外の場合
					if (iResponseType == -1) {
						// Numbers that checkPrinterFuncResType maps to -1 are not requested.
						continue;
					}

					try {
						setWaitResponceMode(iResponseType);
						outputData(m_abyGSICommand, true);
						waitResponse(iResponseType, m_lTimeout);
					} catch (JposException objEx) {
						resetWaitResponceMode();
						throw objEx;
					}
					// A missing reply is a timeout error and aborts the remaining queries.
					if (m_abyResponseData == null) {
						// 例外の発行
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0x0000,
								"Could not complete processing within the given amount of time.");
					}
					analyzePrinterFunction(byResponseType, m_abyResponseData);
				}
			}
		}
		if (m_abyCustmizeValueCommand != null
				&& m_abyCustmizeValueCommand.length != 0) {
			synchronized (m_lockResponse) {

				for (int i = 0; i < m_abyCustmizeValueSupportFunction.length; i++) {
					// Byte 6 of the customize-value command is overwritten, so a subclass command
					// must be at least 7 bytes long.
					m_abyCustmizeValueCommand[6] = m_abyCustmizeValueSupportFunction[i];
					byte byResponseType = m_abyCustmizeValueSupportFunction[i];
					// 条件にあったレスポンス
					iResponseType = checkPrinterFuncResTypeForCustmizeValue(byResponseType);

					// 取得対象外の場合
					if (iResponseType == -1) {
						continue;
					}

					try {
						setWaitResponceMode(iResponseType);
						outputData(m_abyCustmizeValueCommand, true);
						waitResponse(iResponseType, m_lTimeout);
					} catch (JposException objEx) {
						resetWaitResponceMode();
						throw objEx;
					}
					if (m_abyResponseData == null) {
						// 例外の発行
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0x0000,
								"Could not complete processing within the given amount of time.");
					}
					analyzePrinterFunctionForCustmizeValue( byResponseType,
															m_abyResponseData );
				}
			}
		}
	}

	/**
	 * プリンタの機能を取得します。 コマンドをまとめて送信し、レスポンスを一括で受信する。
	 * 
	 * @throws JposException
	 */
	protected void checkPrinterFunction() throws JposException {
		ByteArrayOutputStream objOutput = null;
		int iResponseType = 0;
		int iSize = 0;

		objOutput = null;

		// Batches all queries into one write and collects the replies, in arrival order, into
		// m_vResponseData.
		if (m_abyGSICommand != null && m_abyGSICommand.length != 0) {
			synchronized (m_lockResponse) {
				byte byResponseType = 0;

				objOutput = new ByteArrayOutputStream();
				m_mapResponseInfo.clear();
				for (int i = 0; i < m_abyGSISupportFunction.length; i++) {
					m_abyGSICommand[2] = m_abyGSISupportFunction[i];
					byResponseType = m_abyGSISupportFunction[i];

					// 条件にあったレスポンス
					iResponseType = checkPrinterFuncResType(byResponseType);

					// 取得対象外の場合
					if (iResponseType == -1) {
						continue;
					}

					try {
						objOutput.write(m_abyGSICommand);
						// A non-empty map tells the parser that a batch is pending, and the map
						// size gives the number of replies expected.
						m_mapResponseInfo.put(new Byte(byResponseType),
								new Integer(iResponseType));

					} catch (IOException e) {
						// 発生しない
					}
				}

				// 事前掃除
				m_vResponseData.clear();

				outputData(objOutput.toByteArray(), true);
				// Returns when the Vector holds as many replies as the map has entries, or when
				// the timeout passes.
				waitResponse(m_mapResponseInfo, m_lTimeout);

				iSize = m_mapResponseInfo.size();
				// Fewer replies than requests is a timeout. The map and Vector stay filled until
				// the finally block in initialize() clears them.
				if (m_vResponseData.size() != iSize) {
					// 例外の発行
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0x0000,
							"Could not complete processing within the given amount of time.");
				}
				// レスポンスは番号の昇順に並んでいるものとして対応付ける
				Object[] objKey = m_mapResponseInfo.keySet().toArray();
				// Byte objects compare as signed values. For keys 0x01, 0x02 and 0x03, the first
				// reply goes to 0x01; a key above 0x7f would sort before all of these.
				java.util.Arrays.sort(objKey);

				// Single-byte ID replies and header blocks land in the same Vector, in the order
				// the parser completed them.
				for (int i = 0; i < m_vResponseData.size(); i++) {
					byResponseType = ((Byte) objKey[i]).byteValue();
					analyzePrinterFunction(byResponseType,
							(byte[]) m_vResponseData.elementAt(i));
				}

				// Cleared here so that later single requests are not diverted into the batch
				// Vector by the parser's map-size check.
				m_mapResponseInfo.clear();
				m_vResponseData.clear();
			}
		}
		if (m_abyCustmizeValueCommand != null
				&& m_abyCustmizeValueCommand.length != 0) {
			synchronized (m_lockResponse) {
				byte byResponseType = 0;

				objOutput = new ByteArrayOutputStream();
				m_mapResponseInfo.clear();
				for (int i = 0; i < m_abyCustmizeValueSupportFunction.length; i++) {
					// Uses the same byte-6 slot as the divided variant, so the same minimum
					// command length applies.
					m_abyCustmizeValueCommand[6] = m_abyCustmizeValueSupportFunction[i];
					byResponseType = m_abyCustmizeValueSupportFunction[i];

					// 条件にあったレスポンス
					iResponseType = checkPrinterFuncResTypeForCustmizeValue(byResponseType);

					// 取得対象外の場合
					if (iResponseType == -1) {
						continue;
					}

					try {
						objOutput.write(m_abyCustmizeValueCommand);
						m_mapResponseInfo.put(new Byte(byResponseType),
								new Integer(iResponseType));

					} catch (IOException e) {
						// 発生しない
					}
				}

				// 事前掃除
				m_vResponseData.clear();

				outputData(objOutput.toByteArray(), true);
				waitResponse(m_mapResponseInfo, m_lTimeout);

				iSize = m_mapResponseInfo.size();
				if (m_vResponseData.size() != iSize) {
					// 例外の発行
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0x0000,
							"Could not complete processing within the given amount of time.");
				}
				Object[] objKey = m_mapResponseInfo.keySet().toArray();
				java.util.Arrays.sort(objKey);

				for (int i = 0; i < m_vResponseData.size(); i++) {
					byResponseType = ((Byte) objKey[i]).byteValue();
					analyzePrinterFunctionForCustmizeValue(
							byResponseType,
							(byte[]) m_vResponseData.elementAt(i));
				}

				m_mapResponseInfo.clear();
				m_vResponseData.clear();
			}
		}
	}

	/**
	 * プリンタの機能をリクエストする レスポンスタイプを決めます。 サブクラスで実装
	 * 
	 * @param byType
	 *            デバイス情報ナンバー
	 * @return レスポンスタイプ（-1は、取得対象外）
	 */
	protected int checkPrinterFuncResType(int byType) {
		// Numbers 1 to 4 expect a single-byte reply (type 5), and 0x21 expects a block of type 6.
		// 0x41 and 0x43 to 0x45 expect blocks of type 8. Any other number, including 0x42, returns
		// -1 and is not requested.
		int iResponseType = -1;
		switch (byType) {
		case 0x01:
			iResponseType = 5;
			break;
		case 0x02:
			iResponseType = 5;
			break;
		case 0x03:
			iResponseType = 5;
			break;
		case 0x04:
			iResponseType = 5;
			break;
		case 0x21:
			iResponseType = 6;
			break;
		case 0x41:
			iResponseType = 8;
			break;
		case 0x43:
			iResponseType = 8;
			break;
		case 0x44:
			iResponseType = 8;
			break;
		case 0x45:
			iResponseType = 8;
			break;
		}
		return iResponseType;
	}

	/**
	 * プリンタの機能（カスタム値）をリクエストする レスポンスタイプを決めます。 サブクラスで実装
	 * 
	 * @param byType
	 *            デバイス情報ナンバー
	 * @return レスポンスタイプ（-1は、取得対象外）
	 */
	protected int checkPrinterFuncResTypeForCustmizeValue(int byType) {
		// Every customize-value number maps to type 7, the type of blocks starting with 0x37.
		return 7;
	}

	/**
	 * プリンタの機能のレスポンスを解析します。
	 * 
	 * @param byType
	 *            デバイス情報ナンバー
	 * @param abyResponse
	 *            プリンタのレスポンス
	 * @throws JposException
	 *             レスポンス不正
	 */
	protected void analyzePrinterFunction(int byType, byte[] abyResponse)
			throws JposException {
		// Any runtime error while parsing, such as a reply too short for the slices below, is
		// turned into a failure JposException.
		try {
			switch (byType) {
			case 0x01:
				m_iDeviceID = abyResponse[0] & 0xFF;
				break;
			case 0x02:
				m_iTypeID = abyResponse[0] & 0xFF;
				// The type flags are updated before the value is cached. The cached Integer uses
				// the signed byte, so 0x80 is stored as -128 while m_iTypeID holds 128.
				checkTypeID(m_iTypeID);
				GetPHInfomation.setDeviceInformation("TM.PrinterID.2",
						new Integer(abyResponse[0]), 1611071502,
						m_objPortControl);
				break;
			case 0x03:
				m_iFirmID = abyResponse[0] & 0xFF;
				analyzeFirmwareVersionByID();
				break;
			case 0x04:
				m_iCustomID = abyResponse[0] & 0xFF;
				break;
			case 0x21:
				// ヘッダ 2 バイトと終端 1 バイトを除いた部分をリトルエンディアンで結合
				m_lTypeInfo = 0;
				for (int i = 2; i < (abyResponse.length - 1); i++) {
					// For example, a 5-byte reply h1 h2 01 20 00 gives 0x2001.
					m_lTypeInfo = m_lTypeInfo | ((abyResponse[i] & 0x000000FF) << (8 * (i - 2)));
				}
				checkTypeInfo(m_lTypeInfo);
				GetPHInfomation.setDeviceInformation("TM.PrinterID.33",
						new Integer((int) m_lTypeInfo),
						1611071501, m_objPortControl);
				break;
			case 0x41:
				// Text replies drop the first byte and the final byte and are decoded with the
				// platform default charset. For example, a 6-byte reply yields 4 characters.
				m_strFirmVersion = new String(abyResponse, 1,
						abyResponse.length - 2);
				analyzeFirmwareVersionByString();
				GetPHInfomation.setDeviceInformation("TM.PrinterID.65",
						m_strFirmVersion, 1611071503,
						m_objPortControl);
				break;
			case 0x42:
				m_strManufacturerName = new String(abyResponse, 1,
						abyResponse.length - 2);
				GetPHInfomation.setDeviceInformation("TM.PrinterID.66",
						m_strManufacturerName, 1611071503,
						m_objPortControl);
				break;
			case 0x43:
				m_strDeviceName = new String(abyResponse, 1,
						abyResponse.length - 2);
				GetPHInfomation.setDeviceInformation("TM.PrinterID.67",
						m_strDeviceName, 1611071503,
						m_objPortControl);
				break;
			case 0x44:
				m_strSerialNo = new String(abyResponse, 1,
						abyResponse.length - 2);
				GetPHInfomation.setDeviceInformation("TM.PrinterID.68",
						m_strSerialNo, 1611071503,
						m_objPortControl);
				break;
			case 0x45:
				// The language text sets the device language type, and the same text is cached for
				// the port handler.
				analyzeLanguage(new String(abyResponse, 1,
						abyResponse.length - 2));
				GetPHInfomation.setDeviceInformation("TM.PrinterID.69",
						new String(abyResponse, 1, abyResponse.length - 2),
						1611071503, m_objPortControl);
				break;
			}
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0x0000,
					"No response from the device.", e);
		}
	}

	/**
	 * プリンタのカスタム値の解析を行います。
	 * 
	 * @param byType
	 *            デバイス情報ナンバー
	 * @param abyResponse
	 *            プリンタのレスポンス
	 * @throws JposException
	 *             デバイスからの応答なし
	 */
	protected void analyzePrinterFunctionForCustmizeValue(int byType,
			byte[] abyResponse) throws JposException {
		try {
			switch (byType) {
			case 0x0C:
				int iDataNum = 5;
				byte byInfo = abyResponse[iDataNum];
				
				// Byte 5 holds the value: '1' turns offline command execution on, '0' turns it
				// off, and any other byte keeps the previous flag. Only number 0x0C is parsed.
				if(abyResponse[iDataNum] == 0x31){
					m_bOfflineCommandExecuteFunction = true;
				}else if(abyResponse[iDataNum] == 0x30){
					m_bOfflineCommandExecuteFunction = false;
				}
				
				GetPHInfomation.setDeviceInformation("TM.CustomValue.12",
						new Integer(abyResponse[iDataNum]),
						1611071502, m_objPortControl);
				break;
			}
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0x0000,
					"No response from the device.", e);
		}
	}

	/**
	 * TYPE ID の情報を元に 機能の設定を決定する
	 * 
	 * @param byData
	 */
	protected void checkTypeID(int byData) {
		// Flags are only added here, never cleared. A clear bit 0 forces language type 1. For
		// example, type ID 0x0A sets language 1, other-function 0x1000 and slip 8.
		if ((byData & 0x00000001) == 0) {
			m_iDeviceLanguageType = 1;
		}

		if ((byData & 0x00000002) != 0) {
			m_iOtherFunction |= 0x1000;
		}

		if ((byData & 0x00000008) != 0) {
			m_iSlipFunction |= 8;
		}
		
		if ((byData & 0x00000040) != 0) {
			m_iSlipFunction |= 4;
		}
	}

	/**
	 * Type info の情報を元に 機能の設定を決定する
	 * 
	 * @param lData
	 */
	protected void checkTypeInfo(long lData) {
		// Same approach as checkTypeID with a wider map. For example, 0x2020 sets slip flags 4 and
		// 2, and its clear bit 0 sets language type 1.
		if ((lData & 0x00000001) == 0) {
			m_iDeviceLanguageType = 1;
		}
		if ((lData & 0x00000002) != 0) {
			m_iOtherFunction |= 0x1000;
		}
		if ((lData & 0x00000008) != 0) {
			m_iSlipFunction |= 8;
		}
		if ((lData & 0x00000010) != 0) {
			m_iSlipFunction |= 0x10;
		}
		if ((lData & 0x00000020) != 0) {
			m_iSlipFunction |= 4;
		}
		if ((lData & 0x00000100) != 0) {
			m_iOtherFunction |= 1;
		}
		if ((lData & 0x00000200) != 0) {
			m_iOtherFunction |= 2;
		}
		if ((lData & 0x00000400) != 0) {
			m_iSlipFunction |= 0x20;
		}
		if ((lData & 0x00002000) != 0) {
			m_iSlipFunction |= 2;
		}
	}

	/**
	 * 言語対応を確認する
	 * 
	 * @param strValue
	 *            デバイスから取得した言語情報
	 */
	protected void analyzeLanguage(String strValue) {
		// In a batch, 0x45 sorts after 0x02 and 0x21, so the language found here replaces the one
		// set by the type checks. Matching is case-insensitive, and the first match in this order
		// wins.
		String strDate = strValue.toUpperCase();

		if (strDate.indexOf("JAPANESE") != -1) {
			m_iDeviceLanguageType = 2;
		} else if (strDate.indexOf("GB2312") != -1) {
			m_iDeviceLanguageType = 8;
		} else if (strDate.indexOf("GB18030") != -1) {
			m_iDeviceLanguageType = 16;
		} else if (strDate.indexOf("BIG-5") != -1) {
			m_iDeviceLanguageType = 4;
		} else {
			m_iDeviceLanguageType = 1;
		}
	}

	/**
	 * Firmware ID の解析を行う サブクラスでオーバーライド
	 */
	protected void analyzeFirmwareVersionByID() {
	}
	
	/**
	 * Firmware VERSION の解析を行う サブクラスでオーバーライド 
	 */
	protected void analyzeFirmwareVersionByString() {
	}
	
	/**
	 * プリンタの設定確認を行う
	 * 
	 * @throws JposException
	 *             タイムアウト、通信不正
	 */
	protected void checkPrinterSetting() throws JposException {
		// メモリースイッチの取得
		checkMemorySwitch();

		// ユーザの設定を取得
		checkUserSetting();

		// ファクトリの設定を取得
		checkFactorySetting();
	}

	/**
	 * メモリースイッチの現在の値を取得します。
	 * 
	 * @throws JposException
	 *             タイムアウト、通信不正
	 */
	protected void checkMemorySwitch() throws JposException {
		// Nothing to read when no switch command is defined; the switch fields keep their current
		// values.
		if (m_abyGetMemSWCommand == null || m_abyGetMemSWCommand.length == 0) {
			return;
		}

		int iIndex = 0;
		int iResponseType = 7;
		synchronized (m_lockResponse) {
			for (int i = 0; i < m_abyMemSWSupportNo.length; i++) {
				// Entries of m_abyMemSWSupportNo are 1-based switch numbers. Only switches whose
				// current value is still unknown (first byte 50) are queried, so switches read in
				// an earlier run are skipped.
				iIndex = m_abyMemSWSupportNo[i] - 1;
				// 現在の値が不明な場合のみ取得する
				if (m_abyCurrentMemorySwitch[iIndex][0] == 50) {
					// Byte 6 of the command carries the switch number, so the command must be at
					// least 7 bytes long.
					m_abyGetMemSWCommand[6] = m_abyMemSWSupportNo[i];
					try {
						setWaitResponceMode(iResponseType);
						outputData(m_abyGetMemSWCommand, true);
						waitResponse(iResponseType, m_lTimeout);
					} catch (JposException objEx) {
						resetWaitResponceMode();
						throw objEx;
					}
					// A valid reply is exactly 11 bytes long. Bytes 2 to 9 are the eight switch
					// characters, copied in order.
					if ((m_abyResponseData == null)
							|| ((m_abyResponseData != null) && (m_abyResponseData.length != 11))) {
						// 例外の発行
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0x0000,
								"Could not complete processing within the given amount of time.");
					}

					for (int j = 0; j < 8; j++) {
						m_abyCurrentMemorySwitch[iIndex][j] = m_abyResponseData[j + 2];
					}

					// キャッシュデータに保存
					if( iIndex == 0 ) {
						GetPHInfomation.setDeviceInformation("TM.MemorySwitch.1",new String(m_abyCurrentMemorySwitch[iIndex]), 
								1611071503 , m_objPortControl);
					} else if( iIndex == 7 ) { 
						GetPHInfomation.setDeviceInformation("TM.MemorySwitch.8",new String(m_abyCurrentMemorySwitch[iIndex]), 
								1611071503 , m_objPortControl);
					}
				}
			}
		}
		
		// On port types 2, 3 and 5, bit 1 of switch 1 (index 7) sets or clears flag 0x400000 in
		// m_iOtherFunction. Its requested value is reset to 50, so updateUserSetting does not
		// change that bit on these ports.
		if( m_iPortType == 2 || m_iPortType == 5 || m_iPortType == 3 ) {
			if (m_abyCurrentMemorySwitch[0][7] == 48) {
				m_iOtherFunction &= ~0x400000;
			} else if (m_abyCurrentMemorySwitch[0][7] == 49) {
				m_iOtherFunction |= 0x400000;
			}
			m_abyMemorySwitch[0][7] = 50;
		}
	}

	/**
	 * ユーザ設定の確認 サブクラスでオーバーライド
	 * 
	 * @throws JposException
	 *             通信エラー
	 */
	protected void checkUserSetting() throws JposException {
	}

	/**
	 * ファクトリ設定の確認 サブクラスでオーバーライド
	 * 
	 * @throws JposException
	 *             通信エラー
	 */
	protected void checkFactorySetting() throws JposException {
	}

	/**
	 * プリンタの設定更新を行う
	 * 
	 * @throws JposException
	 *             設定の更新に失敗した場合
	 */
	protected void updatePrinterSetting() throws JposException {
		// ユーザ設定を行う。
		updateUserSetting();

		// ファクトリ設定を行う
		updateFactorySetting();
	}

	/**
	 * ユーザ設定を行う。
	 * 
	 * @throws JposException
	 */
	protected void updateUserSetting() throws JposException {

		synchronized (m_lockResponse) {
			byte byEscapeCharactor1 = 0x1d;
			byte byEscapeCharactor2 = 0x28;
			byte byFuncID = 0x45;

			// メモリスイッチ設定コマンド
			byte[] abyMemorySwitch = createMemorySwitchCommand();
			byte[] abyOtherUserSetting = createOtherUserSettingCommand();


			// When neither command has content, nothing is sent, so there is no mode change and no
			// reset wait.
			if (abyMemorySwitch.length == 0 && abyOtherUserSetting.length == 0 ) {
				return;
			}

			// 設定変更モードへの移行（"IN"）
			byte[] abyMemorySwitchChange = {
					byEscapeCharactor1, byEscapeCharactor2, byFuncID, (byte) 3,
					(byte) 0, (byte) 1, (byte) 73, (byte) 78 };

			// 設定変更モードの終了（"OUT"）
			byte[] abyMemorySwitchOutChange = { byEscapeCharactor1,
					byEscapeCharactor2, byFuncID, (byte) 4, (byte) 0,
					(byte) 2, (byte) 79, (byte) 85, (byte) 84 };

			ByteArrayOutputStream objOutput = null;

			try {
				// Enters the setting mode and waits for its type-7 acknowledgement before anything
				// else is sent.
				setWaitResponceMode(7);
				outputData(abyMemorySwitchChange, true);
				waitResponse(7, m_lTimeout);
			} catch (JposException objEx) {
				resetWaitResponceMode();
				throw objEx;
			}

			// Only a 3-byte reply counts as the acknowledgement.
			if (m_abyResponseData == null
					|| m_abyResponseData.length != 3) {
				throw new JposException(JposConst.JPOS_E_TIMEOUT, 0x0000, "Could not complete processing within the given amount of time.");
			}

			// The switch changes, the other settings and the exit command go out in a single
			// write.
			objOutput = new java.io.ByteArrayOutputStream();
			try {
				objOutput.write(abyMemorySwitch);
				objOutput.write(abyOtherUserSetting);
				objOutput.write(abyMemorySwitchOutChange);
			} catch (IOException objEx) {
				// 発生しない
			}

			// The waiting flag is set before the write, so a power event that arrives right after
			// the write can clear it.
			m_lOfflineTime = 0;
			// 待機状態の開始
			m_bWaitingOnline = true;
			outputData(objOutput.toByteArray(), true);
			// 設定反映に伴うデバイスのリセットを待つ
			waitDeviceReset();

			// メモリースイッチの現在値を更新
			if (abyMemorySwitch.length != 0) {
				// After the device is back, cached current values are updated only for bits with a
				// definite request that differs. This mirrors createMemorySwitchCommand, so the
				// next run finds no difference and sends no switch command.
				int iIndex = 0;
				for (int i = 0; i < m_abyMemSWSupportNo.length; i++) {
					iIndex = m_abyMemSWSupportNo[i] - 1;
					if (m_abyCurrentMemorySwitch[iIndex][0] != 50) {
						for (int j = 0; j < 8; j++) {
							if ((m_abyMemorySwitch[iIndex][j] == 50)
									|| (m_abyMemorySwitch[iIndex][j] == m_abyCurrentMemorySwitch[iIndex][j])) {
								continue;
							}
							m_abyCurrentMemorySwitch[iIndex][j] = m_abyMemorySwitch[iIndex][j];
						}
					}
				}
			}

			// With m_iDefaultMemSwitch set to 1, the settings are still sent, but the step then
			// fails and aborts initialization after the device reset.
			if (m_iDefaultMemSwitch == 1) {
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
			}
		}
	}

	/**
	 * メモリースイッチ変更設定コマンドを生成します。
	 * 
	 * @return メモリースイッチ変更コマンド
	 * @throws JposException
	 *             パラメータ不正
	 */
	protected byte[] createMemorySwitchCommand() throws JposException {
		int iIndex = 0;
		int[] aiTargetNo = new int[8];
		ByteArrayOutputStream objOutputStream = new java.io.ByteArrayOutputStream();
		byte[] abyCommand = new byte[0];

		java.util.Arrays.fill(aiTargetNo, 0);

		// 変更対象のスイッチ番号を数える
		int iCount = 0;
		// A switch is included once if any requested bit is definite and differs from a known
		// current value. Switches whose current value is unknown are skipped.
		for (int i = 0; i < m_abyMemSWSupportNo.length; i++) {
			iIndex = m_abyMemSWSupportNo[i] - 1;
			if (m_abyCurrentMemorySwitch[iIndex][0] != 50) {
				for (int j = 0; j < 8; j++) {
					if ((m_abyMemorySwitch[iIndex][j] == 50)
							|| (m_abyMemorySwitch[iIndex][j] == m_abyCurrentMemorySwitch[iIndex][j])) {
						continue;
					} else {
						aiTargetNo[iCount++] = m_abyMemSWSupportNo[i];
						break;
					}
				}
			}
		}

		if (iCount != 0) {
			// The length byte counts 9 bytes per switch (the number plus 8 characters), plus 1.
			// For example, two switches give 19.
			byte[] abyMemorySwitch = { (byte) 0x1d, (byte) 0x28, (byte) 0x45,
					(byte) (iCount * 9 + 1), (byte) 0, (byte) 3, };

			try {
				objOutputStream.write(abyMemorySwitch);

				for (int i = 0; i < iCount; i++) {
					// メモリスイッチの番号と設定値を追加
					objOutputStream.write(aiTargetNo[i]);
					// Writes the whole 8-byte requested row, with 50 left in place for bits that
					// should not change.
					objOutputStream.write(m_abyMemorySwitch[aiTargetNo[i] - 1]);
				}
			} catch (IOException objEx) {
				// 発生しない
			}
		}

		abyCommand = objOutputStream.toByteArray();
		objOutputStream = null;

		return abyCommand;
	}

	/**
	 * その他のユーザ設定更新コマンドを作成する。 サブクラスでオーバーライド
	 * 
	 * @return ユーザ更新コマンド
	 * @throws JposException
	 *             不正
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException {
		return new byte[0];
	}	
	
	/**
	 * ファクトリ設定を行う。
	 * 
	 * @throws JposException
	 *             ポートタイムアウト
	 */
	protected void updateFactorySetting() throws JposException {
	}

	/**
	 * プリンタの設定を決定します。 サブクラスでオーバーライド
	 * 
	 * @throws JposException
	 *             パラメータ不正
	 */
	protected void decidePrinterSetting() throws JposException {
	}

	/**
	 * NV イメージとプリンタの設定を行い、ステータスを取得します。
	 * 
	 * @exception JposException
	 *                UPOS例外を通知。
	 */

	protected void initializePOSPrinter() throws JposException {
		long lNVImageAckTimeout = 0;
		// NVイメージの設定
		checkNVImageSetting();

		// プリンタの設定を実行します。
		setPrinterSetting();

		// 設定コマンドの送信時間分、ステータス取得のタイムアウトを延長
		if (m_abyPrinterSetting != null) {
			// The extra status wait scales with the setting length: bytes times m_fBaseTime plus
			// 10 s, truncated to int. For example, 500 bytes at 0.2 ms per byte gives 10100 ms.
			lNVImageAckTimeout = (int) (m_abyPrinterSetting.length * m_fBaseTime)
					+ 10000L;
		}
		getPrinterStatus(false, lNVImageAckTimeout);
		// Cleared so the next run sends no caller setting unless setPrinterSetting(byte[]) is
		// called again.
		m_abyPrinterSetting = null;
	}

	/**
	 * NVイメージの設定を確認します。
	 * 
	 * @throws JposException
	 *             発生
	 */
	protected void checkNVImageSetting() throws JposException {
		long lNVImageAckTimeout = 0;

		// Runs only when an NV image name is set and the key code command is not empty.
		if (m_strLogicalName != null && m_strLogicalName.length() != 0) {
			if (m_abyGetKeyCodeCommand == null
					|| m_abyGetKeyCodeCommand.length == 0) {
				return;
			}
			byte[] abyAckData = new byte[] { 0x06 };
			int iRepeat = 0;
			int iResponseType = 7;

			// At most two passes. The second pass reads the key codes again after the images were
			// sent, with the wait extended by the size of what was sent.
			do {
				ByteArrayOutputStream objKeyCode = new ByteArrayOutputStream();
				synchronized (m_lockResponse) {
					boolean bFinish = false;
					try {
						setWaitResponceMode(iResponseType);
						outputData(m_abyGetKeyCodeCommand, true);
					} catch (JposException objEx) {
						resetWaitResponceMode();
						throw objEx;
					}
					// 最終ブロックを受信するまで ACK を返しながらキーコードを受信
					do {
						waitResponse(iResponseType, m_lTimeout + lNVImageAckTimeout);
						// Each block needs at least 4 bytes and an even payload. Bytes 3 to
						// length-2 are appended; for example, a 10-byte block adds 6 bytes.
						if (m_abyResponseData == null
								|| (m_abyResponseData.length < 4)
								|| ((m_abyResponseData.length - 4) % 2) != 0) {
							// 例外の発行
							throw new JposException( JposConst.JPOS_E_TIMEOUT, 0x0000,
									"Could not complete processing within the given amount of time.");
						}
						objKeyCode.write(m_abyResponseData, 3,
								(m_abyResponseData.length - 3) - 1);

						// Byte 2 equal to 0x40 marks the last block. Otherwise the request type is
						// set again, because waitResponse resets it to -1 and the next block would
						// be ignored.
						if (m_abyResponseData[2] == 0x40) {
							bFinish = true;
						} else {
							setWaitResponceMode(iResponseType);
						}
						// The ACK is sent without the select prefix and with input clearing.
						outputData(abyAckData, false, -1,true);

					} while (!bFinish);
				}
				
				// NVImageの取得処理
				CheckNVImage objCheckNVImage = new CheckNVImage();
				byte[] abyCommand = objCheckNVImage.getNVImageSetting(m_strLogicalName, objKeyCode.toByteArray(), m_iNVLevel);
				objCheckNVImage = null;
				// A null or empty result ends the method, including on the first pass.
				if( abyCommand == null || abyCommand.length == 0 ) {
					return;
				}
				// Sent with the select prefix, a 10 s write timeout and input clearing.
				outputData(abyCommand, true, 10000L,true);
				// For example, a 2000-byte command at 0.2 ms per byte gives 10400 ms of extra wait
				// in the second pass.
				lNVImageAckTimeout = (int) (abyCommand.length * m_fBaseTime)
							+ 10000L;
			} while (++iRepeat < 2);
		}
	}
	
	protected void setOfflineResponse () throws JposException {
		// Nothing to send when no offline response command is defined.
		if( m_abyOfflineResponseSetting == null || m_abyOfflineResponseSetting.length == 0) {
			return;
		}
		
		// Offline Response の設定
		outputData(m_abyOfflineResponseSetting, true);
	}

	/**
	 * プリンタの設定を実行します。
	 * 
	 * @throws JposException
	 *             発生
	 */
	protected void setPrinterSetting() throws JposException {
		int iData = -1;
		byte[] abyCommand = null;

		ByteArrayOutputStream objOutputStream = new java.io.ByteArrayOutputStream();

		try {
			// offline Commandの設定（最初に実施）
			if (m_abyOfflineResponseSetting != null && m_abyOfflineResponseSetting.length != 0) {
				// Order in the batch: offline response, then each non-empty extra command, then
				// the caller's setting.
				objOutputStream.write(m_abyOfflineResponseSetting);
			}
			if (m_abySettingCommand != null && m_abySettingCommand.length != 0) {
				iData = m_abySettingCommand.length;
				for(int i=0;i<iData;i++) {
					if( m_abySettingCommand[i] == null || m_abySettingCommand[i].length == 0) {
						continue;
					}
					objOutputStream.write(m_abySettingCommand[i]);
				}
			}
			if (m_abyPrinterSetting != null && m_abyPrinterSetting.length != 0) {
				objOutputStream.write(m_abyPrinterSetting);
			}
		} catch (IOException objEx) {
			// 発生しない
		}

		// Nothing is sent when all three parts are empty.
		if (objOutputStream.size() > 0) {
			abyCommand = objOutputStream.toByteArray();
			// 設定実行
			outputData(abyCommand, true);
		}
	}

	/**
	 * デバイス選択コマンドを付加してデータを送信します。
	 * 
	 * @param byData
	 *            送信コマンド
	 * @param bDeleteInputBuffer
	 *            受信バッファを削除するか
	 * @throws JposException
	 */
	protected void outputData(byte[] byData, boolean bDeleteInputBuffer)
			throws JposException {
		// Adds the select prefix and uses no write timeout.
		outputData(byData, true, -1, bDeleteInputBuffer);
	}

	/**
	 * データを送信します。
	 * 
	 * @param byData
	 *            送信コマンド
	 * @param bSelectDevice
	 *            デバイス選択コマンドを付加するか
	 * @param lTimeOut
	 *            タイムアウト
	 * @param bDeleteInputBuffer
	 * 			  受信バッファを削除するか
	 * 
	 * @throws JposException
	 */
	protected void outputData(byte[] byData, boolean bSelectDevice, long lTimeOut,boolean bDeleteInputBuffer) throws JposException {
		// Layout is [pending nulls][select command][data]. For example, 2 nulls, the 3-byte select
		// command and 5 data bytes make 10 bytes.
		int iSelectCommandSize = 0;
		// 送信
		byte[] byOutputData = new byte[byData.length];

		if (bSelectDevice) {
			// 送信予定のヌルデータがある場合は先頭に付加する（一回のみ）
			if (getNullDataSize() > 0) {
				// The pending null count is used up here, so only the first prefixed send of a run
				// carries the nulls. Sends without the prefix do not include them.
				iSelectCommandSize += getNullDataSize();
				m_iNullDataSize = 0;
			}
			
			byOutputData = new byte[byData.length + iSelectCommandSize + m_abySelectDeviceCommand.length];
			java.util.Arrays.fill(byOutputData, (byte) 0);

			// Select Device コマンドの設定
			System.arraycopy(m_abySelectDeviceCommand, 0, byOutputData,
					iSelectCommandSize, m_abySelectDeviceCommand.length);
			iSelectCommandSize += m_abySelectDeviceCommand.length;
		}
		System.arraycopy(byData, 0, byOutputData, iSelectCommandSize,
				byData.length);
		// In synchronous mode the same assembled bytes go to outputDataSync.
		if( !m_bAsync ) {
			outputDataSync(byOutputData, lTimeOut, bDeleteInputBuffer);
			return;
		}

		try {
			int iCleanKind = 0;
			// 入力バッファを削除する
			if( bDeleteInputBuffer ) {
				// Clean kind 1 is passed when the caller asks for the input buffer to be cleared;
				// otherwise 0.
				iCleanKind = 1;
			}
			// A timeout of -1 is passed on as -1; any other value is cast to int.
			if( lTimeOut == -1 ) {
				m_objPortControl.writePort(byOutputData, byOutputData.length,
						getOutputBufferSize(), 0, iCleanKind, -1, this);
			} else {
				m_objPortControl.writePort(byOutputData, byOutputData.length,
						getOutputBufferSize(), 0, iCleanKind, (int) lTimeOut, this);
			}
		} catch (CommControlException e) {
			// Any port error is reported as offline.
			throw new JposException(JposConst.JPOS_E_OFFLINE, 0,
					"The device is offline.");
		}
	}
	
	/**
	 * 同期処理
	 * @param byData
	 * @param lTimeOut
	 * @param bDeleteInputBuffer
	 * @throws JposException
	 */
	protected void outputDataSync(byte[] byData, long lTimeOut, boolean bDeleteInputBuffer) throws JposException {
		int iCleanKind = 0;
		if( bDeleteInputBuffer ) {
			iCleanKind = 1;
		}
		long lStartTime = System.currentTimeMillis();
		long lEndTime = lStartTime + lTimeOut;
		int iWriteReturn = 0;
		int iReturnSize = 0;
		// タイムアウト指定なしの場合は、一回のみ送信
		if( lTimeOut == -1 ) {
			// With -1 the end time equals the start time, so the write runs once. With a positive
			// timeout, partial writes continue from iReturnSize.
			lEndTime = lStartTime;
		}
		outputLoop: do {
			try {
				// 送信処理（同期）
				iWriteReturn = m_objPortControl.writePortSync(byData, iReturnSize, (byData.length - iReturnSize), 
						iCleanKind, this);
				iReturnSize += iWriteReturn; 
				// 送信完了の場合は、処理終了
				if( iReturnSize == byData.length ) {
					break outputLoop;
				}
			}catch (CommControlException e) {
				throw new JposException(JposConst.JPOS_E_OFFLINE, 0,
						"The device is offline.");
			}
			// 送信バイトが無かった場合は、現在時刻をとる。
			if( iWriteReturn == 0) {
				// The deadline is compared only with the time of the last zero-byte write. A write
				// that keeps making progress is therefore not cut off by the timeout.
				lStartTime = System.currentTimeMillis();
			}
		}while(lEndTime >= lStartTime);
		
		// An incomplete write is reported as offline.
		if( iReturnSize != byData.length ) {
			throw new JposException(JposConst.JPOS_E_OFFLINE, 0,
					"The device is offline.");
		}
	}

	/**
	 * 複数のレスポンスを待ちます。
	 * 
	 * @param objResponseInfo
	 *            要求したレスポンスの情報
	 * @param lTimeOut
	 *            タイムアウト値
	 */
	protected void waitResponse(HashMap objResponseInfo, long lTimeOut) {
		long lCurrentTime = 0;
		long lWaitTime = lTimeOut;
		Object[] objKey = m_mapResponseInfo.keySet().toArray();
		java.util.Arrays.sort(objKey);

		// The expected reply count comes from the map passed in, which is m_mapResponseInfo in
		// this class. An empty map returns at once.
		int iSize = objResponseInfo.size();
		if (iSize == 0) {
			return;
		}

		synchronized (m_lockResponse) {
			// Each wake-up recomputes the time left, so the total wait stays close to lTimeOut.
			// For example, with 1000 ms and a wake-up after 300 ms, the method waits a further 700
			// ms.
			lCurrentTime = System.currentTimeMillis() + lTimeOut;
			while (m_vResponseData.size() != iSize) {
				try {
					m_lockResponse.wait(lWaitTime);
				} catch (InterruptedException e) {
				}
				lWaitTime = lCurrentTime - System.currentTimeMillis();

				if (lWaitTime <= 0) {
					break;
				}
			}

			return;
		}
	}

	/**
	 * レスポンスを一定時間待ちます。
	 * 
	 * @param iType
	 * @param lTimeOut
	 */
	protected void waitResponse(int iType, long lTimeOut) {
		// In synchronous mode the reply is read in this thread instead of waiting for events.
		if( !m_bAsync ) {
			waitResponseSync(iType, lTimeOut);
			return;
		}
		
		long lCurrentTime = 0;
		long lWaitTime = lTimeOut;
		synchronized (m_lockResponse) {
			lCurrentTime = System.currentTimeMillis() + lTimeOut;
			while (m_abyResponseData == null) {
				try {
					m_lockResponse.wait(lWaitTime);
				} catch (InterruptedException e) {
				}
				lWaitTime = lCurrentTime - System.currentTimeMillis();

				if (lWaitTime <= 0) {
					break;
				}
			}
			// The request type is cleared on exit, so a late reply is no longer stored. After a
			// timeout m_abyResponseData stays null, which each caller checks.
			m_iRequestDataType = -1;

			return;
		}
	}
	
	/**
	 * 同期レスポンス待ち
	 * @param iType
	 * @param lTimeOut
	 */
	protected void waitResponseSync(int iType, long lTimeOut) {
		long lLimitTime = System.currentTimeMillis() + lTimeOut;
		int iReadPort = 0;
		// Reads up to 86 bytes per call and passes only the bytes received to the same parser as
		// the asynchronous path. That parser is what fills m_abyResponseData.
		byte[] abyData = new byte[86];
		int iSize = 86;
		long lWaitTime = lTimeOut;
		while (m_abyResponseData == null ) {
			try {
				// Each read is given the full lTimeOut, so the total wait can exceed lTimeOut by
				// up to one read.
				iReadPort = m_objPortControl.readPortSync(abyData, iSize, (int)lTimeOut, this);
				if( iReadPort > 0 ) {
					// 受信したバイトだけ取り出す
					byte[] abySyncData = new byte[iReadPort];
					System.arraycopy(abyData, 0, abySyncData, 0, iReadPort);
					// データの解析を行う
					analyzeResponseData(abySyncData);
				}
			} catch (CommControlException e) {
				// A port error ends the wait just like a timeout.
				break;
			}

			lWaitTime = lLimitTime - System.currentTimeMillis();
			if (lWaitTime <= 0) {
				break;
			}
		}

		m_iRequestDataType = -1;
		return;
	}

	// デバイスのリセット後、オンラインに戻るまで待つ
	protected void waitDeviceReset() {
		long lCurrentTime = 0;
		long lMsResetBackTime = 1000;
		switch( m_iPortType ) {
		case 0:
		case 1:
		case 3:
		case 5:
			lMsResetBackTime = 1000;
			break;
		}
		// This limit is used only for port type 2.
		long lLimitTime = System.currentTimeMillis() + lMsResetBackTime;
		synchronized (m_lockResponse) {
			m_bWaitingOnline = true;
			// クローズされるか、オンラインになるまで待つ
			while (m_bOpen == true) {
				// For other port types, each pass first pauses 1000 ms in 50 ms waits. A notify
				// ends only the current 50 ms wait, and the pause runs to its end.
				if (m_iPortType != 2) {
					lCurrentTime = System.currentTimeMillis() + lMsResetBackTime;
					while (lCurrentTime >= System.currentTimeMillis()) {
						try {
							m_lockResponse.wait(50);
						} catch (InterruptedException e) {
						}
					}
				} else if (m_iPortType == 2 && lLimitTime < System.currentTimeMillis()) {
					// For port type 2 there is no pause: the method returns once the limit has
					// passed, even if the device is not back.
					return;
				}

				int iPowerStatus;
				try {
					iPowerStatus = m_objPortControl.getPowerStatus();
				} catch (Exception exP) {
					// A power-status error counts as 3, which convertPowerStatus keeps as 3, so
					// the device is not treated as online.
					iPowerStatus = 3;
				}

				iPowerStatus = convertPowerStatus(iPowerStatus);
				int iHandlerStatus = m_objPortControl.getPowerStatusFromStatusProcessThread();
				// The wait ends only when both the port's power status and the status thread's
				// report are 0. Until then it keeps polling while m_bOpen is true.
				if (iPowerStatus == 0 && iHandlerStatus == 0) {
					break;
				}

				try {
					m_lockResponse.wait(50);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * 電源状態の変化を受け取り、オンラインになった場合は待機を解除します。
	 */
	public void commPowerOccurred(CommPowerEvent event) {
		synchronized (m_lockResponse) {
			// The power state is stored on every event. On state 0 the waiting flag is cleared and
			// one waiter is woken.
			int iPowerState = convertPowerStatus(event.getPower());
			m_iPowerState = iPowerState;
			// Onlineのステータス
			if (iPowerState == 0) {
				m_bWaitingOnline = false;
				// Waitしてる場合は解除
				m_lockResponse.notify();
			}
		}

	}

	/**
	 * Comm の電源状態を内部の定義に変換する。
	 * 
	 * @param iPowerStatus
	 *            Comm で定義された電源状態
	 * @return 内部で定義された電源状態
	 */
	protected int convertPowerStatus(int iPowerStatus) {
		// 0 and 2 map to 0, 1 and 3 map to 3, 4 stays 4, and any other value maps to 0.
		int iPowerState = 0;
		switch (iPowerStatus) {
		case 0:
		case 2:
			iPowerState = 0;
			break;
		case 1:
		case 3:
			iPowerState = 3;
			break;
		case 4:
			iPowerState = 4;
			break;
		}
		return iPowerState;
	}

	/**
	 * 受信データを解析します。
	 * 
	 * @param event
	 *            受信イベント
	 */
	public void commDataOccurred(CommDataEvent event) {
		// Runs on the port's event thread. The parser fields are updated without a lock; only the
		// hand-off into m_abyResponseData and m_vResponseData happens under m_lockResponse.
		analyzeResponseData(event.getData());
	}

	/**
	 * 受信データを 1 バイトずつ解析します。
	 * 
	 * @param abyData 受信バイト
	 */
	protected void analyzeResponseData(byte[] abyData) {
		for (int i = 0; i < abyData.length; i++) {
			// 再度解析を行う場合のフラグを停止しておく。
			m_bReAnalyze = false;

			// Integer.MIN_VALUE, the field's starting value, equals 0x80000000, which is the idle
			// state. States 1 to 3 are status frames, and any other value is a header block of
			// that type.
			switch (m_iResponseDataType) {
			case 0x80000000:
				m_iDataCount = 0;
				// An idle byte is tried as the start of each frame in a fixed order: status,
				// extended, ink, defined header, real-time, then ID. The first match decides the
				// state.
				if (analyzeASB(abyData[i])) {
					m_iResponseDataType = 1;
				} else if (analyzeExtASB(abyData[i])) {
					m_iResponseDataType = 2;
				} else if (analyzeInkASB(abyData[i])) {
					m_iResponseDataType = 3;
				} else if (analyzeDefineHeader(abyData[i])) {
					// For example, 0x3d enters state 6 and 0x5f enters state 8.
					m_iResponseDataType = getDataType(abyData[i]);
				} else if (analyzeDLEEOT(abyData[i])) {
					// リアルタイムステータスの応答
					if (m_iRequestDataType == 8192) {
						synchronized (m_lockResponse) {
							m_abyResponseData = new byte[] { abyData[i] };
							m_lockResponse.notify();
						}
					}
					m_iResponseDataType = 0x80000000;
				}else if (analyzeGSI(abyData[i])) {
					// プリンタ ID の応答
					if (m_iRequestDataType == 5) {
						synchronized (m_lockResponse) {
							m_abyResponseData = new byte[] { abyData[i] };
							m_lockResponse.notify();
						}
					}else if( m_mapResponseInfo.size() != 0) {
						synchronized (m_lockResponse) {
							m_vResponseData.add(new byte[] { abyData[i] });
							// すべて揃ったら通知
							if( m_mapResponseInfo.size() == m_vResponseData.size() ) {
								m_lockResponse.notify();
							}
						}
					}
					m_iResponseDataType = 0x80000000;
				}
				break;
			case 1:
				if (!analyzeASB(abyData[i])) {
					m_iResponseDataType = 0x80000000;
					// 解析できなかったバイトは先頭として再解析する
					if (m_bReAnalyze) {
						// m_bReAnalyze is set only when the byte did not fit the frame. Stepping i
						// back feeds that byte again from the idle state, so it can start a new
						// frame. A completed frame does not set the flag, so its last byte is not
						// processed twice.
						--i;
					}
				}
				break;

			case 2:
				if (!analyzeExtASB(abyData[i])) {
					m_iResponseDataType = 0x80000000;
					if (m_bReAnalyze) {
						--i;
					}
				}
				break;
			case 3:
				if (!analyzeInkASB(abyData[i])) {
					m_iResponseDataType = 0x80000000;
					if (m_bReAnalyze) {
						--i;
					}
				}
				break;
			default:
				// When a header block ends or is aborted, the parser returns to idle.
				if (!analyzeDefineHeader(abyData[i])) {
					m_iResponseDataType = 0x80000000;
				}
				break;
			}
		}
	}

	/**
	 * ASB の受信データを解析します。
	 * 
	 * @param byBuf 受信バイト
	 * @return true:解析中、false:該当なしまたは解析完了
	 */
	protected boolean analyzeASB(byte byBuf) {
		boolean bFlag = false;
		switch (m_iDataCount) {
		case 0:
			// After bits 0x6c are masked off, the first byte must equal 0x10. For example, 0x14
			// passes and 0x11 fails.
			bFlag = (byBuf & ~0x6c) == 0x10;
			if (bFlag) {
				m_iASB = 0;
				clearTempData();
			}
			break;
		case 1:
		case 2:
		case 3:
			// The next three bytes must have no bits outside 0x6f. For example, 0x0f passes and
			// 0x10 fails.
			bFlag = (byBuf & ~0x6f) == 0x00;
			break;
		default:
			break;
		}

		if (bFlag) {
			m_iASB <<= 8;
			// Bytes are shifted in big-endian order. Each accepted byte has bit 7 clear, so sign
			// extension adds no high bits. For example, 14 00 00 0f gives 0x1400000F.
			m_iASB |= byBuf;
			m_iDataCount++;
			addTempData(byBuf);
		} else {
			// 該当なし
			m_bReAnalyze = true;
			m_iDataCount = 0;
		}

		// 4 バイト揃ったら完了
		if (m_iDataCount == 4) {
			// The frame is stored as the reply only when type 1 is requested. m_iCurrentASB is
			// updated for every complete frame.
			if (m_iRequestDataType == m_iResponseDataType) {
				synchronized (m_lockResponse) {
					byte[] abyWorkData = getTempData();
					m_abyResponseData = new byte[abyWorkData.length];
					System.arraycopy(abyWorkData, 0, m_abyResponseData, 0,
							abyWorkData.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}
			}
			m_iCurrentASB = m_iASB;
			m_iDataCount = 0;
			clearTempData();
			// Returns false on completion so the caller goes idle without re-reading this byte.
			bFlag = false;
		}

		return bFlag;
	}

	/**
	 * 拡張 ASB の受信データを解析します。
	 * 
	 * @param byBuf
	 *            受信バイト
	 * @return true:解析中、false:該当なしまたは解析完了
	 */
	protected boolean analyzeExtASB(byte byBuf) {
		// A frame is 0x39, a byte with 0x40 set, 0x40, then 0x00, and the value is the second byte
		// only. For example, 39 41 40 00 gives 0x41.
		if (m_iDataCount == 0 && byBuf == 0x39) {
			m_iExtASB = 0;
			m_iDataCount++;
			clearTempData();
			addTempData(byBuf);
			return true;

		} else if (m_iDataCount == 1 && (byBuf & 0x40) == 0x40) {
			m_iExtASB = byBuf;
			m_iDataCount++;
			addTempData(byBuf);
			return true;

		} else if (m_iDataCount == 2 && byBuf == 0x40) {
			m_iDataCount++;
			addTempData(byBuf);
			return true;

		} else if (m_iDataCount == 3 && byBuf == 0x00) {
			addTempData(byBuf);
			if (m_iRequestDataType == m_iResponseDataType) {
				synchronized (m_lockResponse) {
					byte[] byWorkData = getTempData();
					m_abyResponseData = new byte[byWorkData.length];
					System.arraycopy(byWorkData, 0, m_abyResponseData,
							0, byWorkData.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}
			}
			m_iCurrentExtASB = m_iExtASB;
			m_iDataCount = 0;
			clearTempData();
			return false;
		}
		// A byte that does not fit clears the partial frame and flags the byte for reanalysis.
		clearTempData();
		// 解析対象外のデータ
		m_bReAnalyze = true;
		m_iDataCount = 0;
		return false;
	}

	/**
	 * インク ASB の受信データを解析します。
	 * 
	 * @param byBuf
	 *            受信バイト
	 * @return true:解析中、false:該当なしまたは解析完了
	 */
	protected boolean analyzeInkASB(byte byBuf) {
		// Ink frame: 0x35, two bytes with 0x40 set, then 0x00. The value is (b1 << 8) | b2, so 35
		// 41 42 00 gives 0x4142.
		if (m_iDataCount == 0 && byBuf == 0x35) {
			m_iInkASB = 0;
			m_iDataCount++;
			clearTempData();
			addTempData(byBuf);
			return true;

		} else if (m_iDataCount == 1 && (byBuf & 0x40) == 0x40) {
			m_iInkASB = byBuf & 0xff;
			m_iDataCount++;
			addTempData(byBuf);
			return true;

		} else if (m_iDataCount == 2 && (byBuf & 0x40) == 0x40) {
			m_iInkASB <<= 8;
			m_iInkASB |= byBuf & 0xff;
			m_iDataCount++;
			addTempData(byBuf);
			return true;

		} else if (m_iDataCount == 3 && byBuf == 0x00) {
			addTempData(byBuf);
			if (m_iRequestDataType == m_iResponseDataType) {
				synchronized (m_lockResponse) {
					byte[] byWorkData = getTempData();
					m_abyResponseData = new byte[byWorkData.length];
					System.arraycopy(byWorkData, 0, m_abyResponseData,
							0, byWorkData.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}
			}
			m_iCurrentInkASB = m_iInkASB;
			m_iDataCount = 0;
			clearTempData();
			return false;
		}
		clearTempData();
		// 解析対象外のデータ
		m_bReAnalyze = true;
		m_iDataCount = 0;
		return false;
	}

	/**
	 * ヘッダで始まり NUL で終わるレスポンスの解析を行います。
	 * 
	 * @param byData
	 *            受信バイト
	 * @return true:解析中、false:該当なしまたは解析完了
	 */
	protected boolean analyzeDefineHeader(byte byData) {
		// m_bDataFlag marks a block in progress, from a header byte listed in m_abyResponseHeader
		// up to a NUL.
		if (!m_bDataFlag) {
			// ヘッダでなければ対象外
			if (!confirmHeaderType(byData)) {
				return false;
			}
			clearTempData();
			addTempData(byData);
			m_bDataFlag = true;
			return true;
		} else if (m_bDataFlag && byData == 0x00) {
			// 受信終了
			addTempData(byData);
			byte[] byResonseData = getTempData();
			// The type comes from the first byte. For example, a block starting with 0x5f decodes
			// to 8 and is stored only if 8 was requested. Otherwise it goes to the batch Vector
			// while a batch is pending, or is dropped.
			int iResponseType = decodeData(byResonseData);
			// 取得データが要求データと一致する場合
			if (m_iRequestDataType == iResponseType) {
				synchronized (m_lockResponse) {
					m_abyResponseData = new byte[byResonseData.length];
					System.arraycopy(byResonseData, 0, m_abyResponseData, 0,
							byResonseData.length);
					// Unlike status frames, the request type is not reset here; waitResponse
					// resets it when it returns.
					m_lockResponse.notify();
				}
			} else if( m_mapResponseInfo.size() != 0) {
				synchronized (m_lockResponse) {
					byte[] byCopy = new byte[byResonseData.length];
					System.arraycopy(byResonseData, 0, byCopy, 0,
							byResonseData.length);
					
					m_vResponseData.add(byCopy);
					// すべて揃ったら通知
					if( m_mapResponseInfo.size() == m_vResponseData.size() ) {
						m_lockResponse.notify();
					}
				}
			}

			m_bDataFlag = false;
			clearTempData();
			return false;
		} else if (m_bDataFlag) {
			// For blocks of type 7 or 8, a byte with bit 7 set right after the header aborts the
			// block; as the third byte it aborts only blocks that decode to 8. For example, 5f 80
			// aborts at once.
			if ((m_iResponseDataType == 7)
					|| (m_iResponseDataType == 8)) {
				// 先頭付近に上位ビットの立ったバイトが来た場合は解析を打ち切る
				int iSize = getTempDataSize();
				if (byData < 0 && iSize == 1) {
					m_bDataFlag = false;
					clearTempData();
					return false;
				} else if (byData < 0 && iSize == 2) {
					int iResponseType = decodeData(getTempData());
					if(8 == iResponseType) {
						m_bDataFlag = false;
						clearTempData();
						return false;
					}
				}
			}

			addTempData(byData);
			return true;
		}

		return false;
	}

	/**
	 * 電源投入の応答を受信した場合に、オンライン待ちを解除します。
	 * 
	 * @param abyResponseData 受信データ
	 */
	protected void notifyPowerResponse(byte[] abyResponseData) {
		if (m_iPortType == 0
				|| m_iPortType == 1) {
			// Only on port types 0 and 1, a 3-byte reply starting 3B 31 clears the waiting flag
			// and wakes one waiter.
			if (abyResponseData[0] == (byte) 0x3B
					&& abyResponseData[1] == 0x31
					&& abyResponseData.length == 3) {
				synchronized (m_lockResponse) {
					m_bWaitingOnline = false;
					// Waitしてる場合は解除
					m_lockResponse.notify();
				}
			}
		}
	}


	/**
	 * リアルタイムステータスの応答かを判定します。
	 * 
	 * @param byData
	 *            1Byte
	 * @return true:リアルタイムステータス、false:該当なし
	 */
	protected boolean analyzeDLEEOT(byte byData) {
		// Matches bytes whose bits under mask 0x93 equal 0x12, such as 0x12, 0x16 or 0x72. A
		// status frame's first byte gives 0x10 under the same mask, so no byte matches both.
		if ((byData & 0x93) == 0x12) {
			return true;
		}
		return false;
	}
	
	/**
	 * プリンタ ID の応答かを判定します。
	 * 
	 * @param byData
	 *            1Byte
	 * @return true:プリンタ ID、false:該当なし
	 */
	protected boolean analyzeGSI(byte byData) {
		// Any byte with bits 0x80 and 0x10 both clear qualifies, including 0x00. Each frame-start
		// byte in this class has 0x10 set, so none of them reaches this check.
		if ((byData & 0x90) == 0x00) {
			return true;
		}
		return false;
	}

	/**
	 * 抽出したデータを元に、レスポンスタイプを取得します。
	 * 
	 * @param abyData
	 * @return レスポンスタイプ（該当なしの場合は 8）
	 */
	protected int decodeData(byte[] abyData) {
		int iDecodedData = 8;
		// Blocks shorter than 2 bytes, or with an unknown first byte, give 8. For example, {0x3d,
		// 0x00} gives 6.
		if( abyData.length < 2 ) {
			return iDecodedData;
		}
		
		for (int i = 0; i < m_abyResponseHeader.length; i++) {
			if (abyData[0] == m_abyResponseHeader[i]) {
				iDecodedData = m_aiResponseConstant[i];
				break;
			}
		}
		
		return iDecodedData;
	}

	/**
	 * 定義されたヘッダのコードかを判定します。
	 * 
	 * @param byData
	 *            1Byte
	 * @return true:定義された情報、false:定義外
	 */
	protected boolean confirmHeaderType(byte byData) {
		// m_abyResponseHeader and m_aiResponseConstant are parallel arrays. A subclass changing
		// one must change the other in the same order, or types will not match.
		boolean bFlag = false;
		int iLength = m_abyResponseHeader.length;
		for (int i = 0; i < iLength; i++) {
			if (m_abyResponseHeader[i] == byData) {
				bFlag = true;
				break;
			}
		}
		
		return bFlag;
	}
	
	/**
	 * ヘッダからデータの受信タイプを取得します。
	 * 
	 * @param byData
	 * @return レスポンスタイプ
	 */
	protected int getDataType(byte byData) {
		// Returns -1 for an unknown byte. In this class it is called only after confirmHeaderType
		// has accepted the byte.
		int iType = -1;
		int iLength = m_abyResponseHeader.length;
		for (int i = 0; i < iLength; i++) {
			if (m_abyResponseHeader[i] == byData) {
				iType = m_aiResponseConstant[i];
				break;
			}
		}
		return iType;
	}

	/**
	 * データを解析用バッファに追加します。
	 * 
	 * @param byData
	 *            追加するデータ
	 */
	protected void addTempData(byte byData) {
		// Each call copies the whole buffer into a new array one byte longer, so building an
		// n-byte frame copies on the order of n squared bytes.
		int iLength = m_abyTempData.length;
		byte[] abyNewTemp = new byte[iLength + 1];

		// データをコピー
		System.arraycopy(m_abyTempData, 0, abyNewTemp, 0, iLength);
		abyNewTemp[abyNewTemp.length - 1] = byData;
		m_abyTempData = abyNewTemp;
	}

	/**
	 * データを解析用バッファに追加します。
	 * 
	 * @param abyData
	 *            追加するデータ
	 */
	protected void addTempData(byte[] abyData) {
		int iLength = m_abyTempData.length;
		int iNewLength = abyData.length;
		byte[] byNewTemp = new byte[iLength + iNewLength];

		// データをコピーする
		System.arraycopy(m_abyTempData, 0, byNewTemp, 0, iLength);
		System.arraycopy(abyData, 0, byNewTemp, iLength, iNewLength);
		m_abyTempData = byNewTemp;
	}

	/**
	 * 解析用バッファの現在の内容を取得します。
	 * 
	 * @return 解析用バッファ
	 */
	protected byte[] getTempData() {
		// Returns the live buffer, not a copy. Callers that keep the data copy it, and
		// clearTempData replaces the array instead of changing it.
		return m_abyTempData;
	}

	/**
	 * 解析用バッファサイズを取得します。
	 * 
	 * @return 解析用バッファサイズ
	 */
	protected int getTempDataSize() {
		return m_abyTempData.length;
	}

	/**
	 * 解析用バッファをクリアします。
	 */
	protected void clearTempData() {
		// A new empty array replaces the old one, so a buffer that getTempData returned earlier
		// keeps its contents.
		m_abyTempData = null;
		m_abyTempData = new byte[0];
	}
	
	/**
	 * プリンタ状態管理クラスの取得
	 * 
	 * @return プリンタの状態管理
	 */
	public PrinterStateCapStruct getPrinterStateCapStruct(){
		return m_PrinterStateCapStruct;
	}

	/**
	 * ASB の情報を初期化します。
	 * 
	 */
	protected void initializeASBInformation() {
		// A new holder is made on each setPortControl. Power-reporting capability 1 or 2 is copied
		// and any other value gives 0; if the query throws, the holder keeps its defaults.
		if( m_PrinterStateCapStruct != null ){
			m_PrinterStateCapStruct = null;
		}
		m_PrinterStateCapStruct = new PrinterStateCapStruct();
		try {
			switch (m_objPortControl.getCapPowerStatus()) {
				case 1:
					m_PrinterStateCapStruct.setCapPowerReporting(1);
					break;
				case 2:
					m_PrinterStateCapStruct.setCapPowerReporting(2);
					break;
				default:
					m_PrinterStateCapStruct.setCapPowerReporting(0);
					break;
			}
		} catch (Exception exP) {
			// 無視
		}
	}
	
	/**
	 * 初期化完了を通知するためのリスナーを追加します。
	 * 
	 * @param objListener
	 * 				リスナーインターフェース
	 */
	public void addPrinterInitializeListener(PrinterInitializeListener objListener ){
		// Re-enables initialization after close(). Null and duplicate listeners are not added.
		m_bInitSuspend = false;
		
		if( objListener != null && !m_objInitListener.contains(objListener)) {
			m_objInitListener.add(objListener);
		}
		
		// 表示用のリスナーのみの場合
		if ((objListener instanceof DisplayPortControl)
				&& m_objInitListener.size() == 1) {
			m_bForDisplayInstance = true;
		} else {
			m_bForDisplayInstance = false;
		}
		
	}

	/**
	 * 初期化完了を通知するためのリスナーを削除します。
	 * 
	 * @param objListener
	 * 				リスナーインターフェース
	 */
	public void removePrinterInitializeListener(PrinterInitializeListener objListener ) {
		if( objListener != null ) {
			m_objInitListener.remove(objListener);
			// リスナーがなくなった場合は、次回を初回の初期化とする
			if( m_objInitListener.size() == 0 ) {
				m_bFirstInitialize = true;
				m_iResetCounter = 0;
			}
		}
	}

	/**
	 * 1 バイトあたりの送信時間の基準値を算出します。
	 * @param objInit
	 * @return 基準値
	 */
	protected float getBaseTime(PortInitStruct objInit ) {
		float fBaseTime = 0;
		// Non-zero port types and port-handler structs use 0.2 ms per byte. Otherwise the struct
		// must be a SerialInitStruct, and 10000 / baud gives about 1.04 ms per byte at 9600 baud.
		if (objInit.getPortType() != 0) {
			fBaseTime = 0.2f;
		} else if ((Object) objInit instanceof PortHandlerInitStruct) {
			fBaseTime = 0.2f;
		} else {
			// ボーレートから算出
			fBaseTime = 10000 / (float)((SerialInitStruct)(Object)objInit).getBaudRate();
		}
		return fBaseTime;
	}
	
	/**
	 * ヌル情報の設定。
	 * @param iNullSize
	 */
	public void setNullDataSize(int iNullSize,boolean bWriteFirstEsc) {
		m_iNullDataSize = iNullSize;
		// On port type 0 the count is dropped unless bWriteFirstEsc is true. Other port types keep
		// it.
		if( false == bWriteFirstEsc && m_iPortType == 0) {
			m_iNullDataSize = 0;
		}
	}
	
	/**
	 * 送信前に付加するヌルデータの数を返す。
	 * 
	 * @return ヌルの数
	 */
	public int getNullDataSize() {
		return m_iNullDataSize;
	}
	
	/**
	 * ポートの初期化が終了しているかの確認処理を行う。
	 * @throws JposException
	 */
	protected void checkPortHandlerInitialized() throws JposException {
		try {
			// Returns quietly when the port reports it is initialized, or when the check itself
			// fails. Otherwise it throws a no-hardware error unless close() has suspended
			// initialization.
			if( m_objPortControl.checkPortInitialize() == true ) {
				return;
			}
		} catch (CommControlException e) {
			return;
		}
		
		if( m_bInitSuspend == true ) {
			return;
		}
		
		throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off.");
	}
	
	/**
	 * 待機するレスポンスの種類をセットし、受信データをクリアする。
	 * 
	 * @param iResponseType
	 */
	protected void setWaitResponceMode(int iResponseType) {
		synchronized (m_lockResponse) {
			// The type is set and the old reply cleared together under the lock, so the null check
			// in waitResponse can end only on a reply parsed after this call.
			m_iRequestDataType = iResponseType;
			m_abyResponseData = null;
		}
	}

	/**
	 * 待機するレスポンスの種類のリセットを行う。
	 * 
	 */
	protected void resetWaitResponceMode() {
		synchronized (m_lockResponse) {
			// Used after a send or wait error, so a late reply is not stored as the answer to a
			// request that has already failed.
			m_iRequestDataType = -1;
		}
	}

}
