/*
 * Runs the start-up and recovery sequence for a printer behind a BasePortControl. It registers
 * itself as data and power listener, sends query and setting commands, and waits on m_lockResponse
 * until the byte parser in analyzeResponseData fills m_abyResponseData (one answer) or
 * m_vResponseData (a batch). setPortControl must come first: it lets the subclass prepare for the
 * port type, builds the capability struct and starts an InitializationThread. initialize() then
 * runs initializeCommon (identity, functions, memory switches) and initializePOSPrinter (NV image,
 * setting commands, final status), raising m_iInitProgress at each stage. Fields holding
 * Integer.MIN_VALUE mean "not yet read"; subclasses fill the empty command arrays and override the
 * empty hook methods.
 */
package com.valvanix.upos.pntr.init;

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
import com.valvanix.upos.pntr.nv.CheckNVImage;
import com.valvanix.upos.pntr.state.PrinterStateCapStruct;
import com.valvanix.uposcommon.IllegalParameterException;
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
 * Abstract: subclasses must supply initializeObject and setMemorySwitchSetting. Steps whose
 * command array is left empty here (ExtASB, InkASB, memory-switch read, key codes, offline
 * response, realtime status) return early or send nothing until a subclass fills them.
 */
public abstract class AbstractPrinterInitialization implements BasePrinterInitialization, BaseInitializationCallback, CommDataListener, CommPowerListener {
	/**
	 * 初期化のためのPortHandler
	 */
	protected BasePortControl m_objPortControl = null;
	/**
	 * プリンタ初期化成功時に各種情報を保持しておくServiceクラスの参照
	 */
	protected BaseGetConfirmState m_Service = null;
	
	/**
	 * デバイスのASB情報を保持しておく変数
	 */
	protected volatile int m_iCurrentASB = Integer.MIN_VALUE;
	
	/**
	 * デバイスのExtASB情報を保持しておく変数
	 */
	protected volatile int m_iCurrentExtASB = Integer.MIN_VALUE;
	
	/**
	 * デバイスのInkASB情報を保持しておく変数
	 */
	protected volatile int m_iCurrentInkASB = Integer.MIN_VALUE;
	
	/**
	 * スリップ機能の設定を保持しておく変数<br>
	 * CAP_SLP_RT_ASYMMETRIC 2<br>
	 * CAP_SLP_RT_SYMMETRIC 4<br>
	 * CAP_SLP_EXIST_START_ASYMMETRIC 8<br>
	 * CAP_SLP_EXIST_START_SYMMETRIC 16<br>
	 * CAP_SLP_EXIST_END_ASYMMETRIC 32
	 */
	protected int m_iSlipFunction = Integer.MIN_VALUE;
	
	/**
	 * プロパティCOMPROP_COLOR_CARTRIDGEに入っている初期化値を格納する
	 */
	protected int m_iColorSetting = -1;
	/**
	 * デバイスのカラー設定状態を格納する
	 */
	protected int m_iDeviceColorSetting = Integer.MIN_VALUE;
	
	/**
	 * プロパティCOMPROP_ENABLED_LANGUAGESに入っている初期化値を格納する
	 */
	protected int m_iLanguageType = -1;
	/**
	 * デバイスの言語設定状態を格納する
	 */
	protected int m_iDeviceLanguageType = Integer.MIN_VALUE;
	
	/**
	 * プロパティCOMPROP_SHEET_SIZEに入っている初期化値を格納する
	 */
	protected int m_iReceiptPaperSize = -1;
	/**
	 * デバイスの用紙サイズ設定状態を格納する
	 */
	protected int m_iDeviceRecPaperSize = Integer.MIN_VALUE;
	
	/**
	 * プロパティCOMPROP_AUTO_POWER_OFFに入っている初期化値を格納する
	 */
	protected int m_iAutoPowerOff = -1;
	/**
	 * デバイスのAutoPowerOff設定状態を格納する
	 */
	protected int m_iDeviceAutoPowerOff = Integer.MIN_VALUE;
	
	/**
	 * プロパティCOMPROP_SHARPNESSに入っている初期化値を格納する
	 */
	protected int m_iSharpnessWith = -1;
	/**
	 * デバイスの鮮鋭度設定状態を格納する
	 */
	protected int m_iDeviceSharpnessWith = Integer.MIN_VALUE;
	
	/**
	 * プロパティCOMPROP_IMAGE_COMM_TYPEに入っている初期化値を格納する
	 */
	protected int m_iImageCommType = -1;
	/**
	 * デバイスのImageCommType設定状態を格納する
	 */
	protected int m_iDeviceImageCommType = Integer.MIN_VALUE;
	
	/**
	 * デバイス関連の情報(ULTRAHIGH_SPEED, VARIABLE, CASSETTELESS等)を格納する。
	 */
	protected int m_iOtherFunction = Integer.MIN_VALUE;
	
	/**
	 * デバイス初期化の進捗状態を保持する
	 */
	protected int m_iInitProgress = 0;
	/**
	 *  デバイスの復旧カウンタ<br>
	 *  0　初回接続の状態<br>
	 *  1～　リセットをかけた回数
	 */
	protected int m_iResetCounter = 0;
	/**
	 * デバイスの電源状態をカウントするための変数
	 */
	protected volatile int m_iPowerCounter = 0;
	/**
	 * ロゴ印刷(NV_IMAGEを使用したプリンタの場合)にて使用する。
	 */
	protected String m_strLogicalName = null;
	/**
	 * ロゴ印刷(NV_IMAGEを使用したプリンタの場合)にて使用する。
	 */
	protected int m_iNVLevel = 2;

	/**
	 * クライアントでプリンタの設定をする際の設定コマンドが格納される
	 */
	protected byte[] m_abyPrinterSetting = null;
	
	/**
	 * デバイスにコマンドで設定するメモリスイッチの設定値を入れておく<br>
	 * 2=変更しない(デフォルト), 0=ビットOFF, 1=ビットON<br>
	 * 設定項目1～8のビット8～1の順でバイト値に格納する<br>
	 * {0,2,2,2,0,2,2,1}の値を設定したい場合は30 32 32 32 30 32 32 31を代入する
	 */
	protected byte[][] m_abyMemorySwitch = {
			{50,50,50,50,50,50,50,50},
			{50,50,50,50,50,50,50,50},
			{50,50,50,50,50,50,50,50},
			{50,50,50,50,50,50,50,50},
			{50,50,50,50,50,50,50,50},
			{50,50,50,50,50,50,50,50},
			{50,50,50,50,50,50,50,50},
			{50,50,50,50,50,50,50,50}
	};
	
	/**
	 * デバイスのメモリスイッチの設定値を入れておく<br>
	 * 2=不明, 0=ビットOFF, 1=ビットON<br>
	 * 設定項目1～8(index0～7)のビット8～1(index0～7)に格納<br>
	 * メモリスイッチ1のビット2が1ならabyCurrentMemorySwitch[0][6]に1を格納
	 */
	protected byte[][] m_abyCurrentMemorySwitch = {
			{50,50,50,50,50,50,50,50},
			{50,50,50,50,50,50,50,50},
			{50,50,50,50,50,50,50,50},
			{50,50,50,50,50,50,50,50},
			{50,50,50,50,50,50,50,50},
			{50,50,50,50,50,50,50,50},
			{50,50,50,50,50,50,50,50},
			{50,50,50,50,50,50,50,50}
	};
	
	
	/**
	 * デバイスに要求を出した後のアクション待ちをするタイムアウト時間を示す<br>
	 * デフォルトは1000ms
	 */
	protected long m_lTimeout = 1000;
	
	/**
	 * 初期化スレッドが起動される間隔を示す。<br>
	 * デフォルトは1000ms
	 */ 
	protected long m_lThreadSleepTime = 1000;
	
	/**
	 * ファームウェアIDを保持する
	 */
	protected int m_iFirmID = Integer.MIN_VALUE;
	
	/**
	 * ファームウェアバージョンを保持する
	 */
	protected String m_strFirmVersion = null;
	
	/**
	 * シリアルNumberを保持する
	 */
	protected String m_strSerialNo = null;
	
	/**
	 * EPSONのデバイスかどうかをチェックするかどうかを保持する
	 */
	protected boolean m_bCheckEPSONDevice = false;
	
	/**
	 * 初回の初期化かどうかを保持する
	 */
	protected boolean m_bFirstInitialize = true;
	
	/**
	 * 初期化のためのスレッド
	 */
	protected InitializationThread m_InitThread = null;
	
	/**
	 *ASBを解析するのに使う <br>
	 *BIT0 Automatic cutter error occurred<br>
	 *BIT1 Slip paper ready status changed<br>
	 *BIT2 Journal paper ready status changed<br>
	 *BIT3 Slip paper empty status changed<br>
	 *BIT4 Journal paper empty status changed<br>
	 *BIT6 Recoverable error occurred<br>
	 *BIT7 Autorecoverable error occurred<br>
	 *BIT8 Journal paper near end<br>
	 *BIT9 Slip paper paper near end<br>
	 *BIT12 Journal lever state<br>
	 *BIT14 Autocutter state<br>
	 *BIT16 Coiled paper near end<br>
	 *BIT17 Coiled paper ready state changed<br>
	 *BIT18 Coiled paper out<br>
	 *BIT20 RFID read completion event<br>
	 *BIT21 RFID board detection event<br>
	 *BIT22 RFID error event<br>
	 *BIT23 Coiled paper lever state<br>
	 *BIT25 Slip lever state<br>
	 *BIT26 Journal jaming error<br>
	 *BIT28 Journal top margin<br>
	 *BIT29 Slip top margin<br>
	 *BIT30 Coiled paper top margin<br>
	 *BIT31 Change of recovery<br>
	 */
	protected int m_iASB = Integer.MIN_VALUE;
	
	
	/**
	 *ExtASBを解析するのに使う <br>
	 *
	 */
	protected int m_iExtASB = Integer.MIN_VALUE;
	
	/**
	 *InkASBを解析するのに使う <br>
	 *
	 */
	protected int m_iInkASB = Integer.MIN_VALUE;
	
	/**
	 * デバイスのIDを保持する。<br>
	 * Logo、Cassetteの有無など
	 */
	protected int m_iDeviceID = Integer.MIN_VALUE;
	
	/**
	 * デバイスインストールされているメカと言語を保持する
	 */
	protected int m_iTypeID = Integer.MIN_VALUE;
	
	/**
	 * カスタムIDを保持する<br>
	 * 0x00000000 Epson Standard type<br>
	 * 0x000000ff No custom ID<br>
	 */
	protected int m_iCustomID = Integer.MIN_VALUE;
	
	/**
	 * プリンタ情報を保持する<br>
	 * 0x00000001/0x00000101 Receipt printer (Small)<br>
	 * 0x00000002/0x00000102 Receipt printer (Large)<br>
	 * 0x00000004/0x00000104 Slip printer<br>
	 * 0x00000002/0x00008002 Receipt printer (Stub)<br>
	 * 0x00000004/0x00008004 Slip printer<br>
	 * RSの時 0x00000001/0x00000101<br>
	 * RLの時 0x00000002/0x00000102<br>
	 * SA  のとき 0x00000004/0x00000104
	 */
	protected long m_lTypeInfo = Integer.MIN_VALUE;
	
	/**
	 * ブートコードのバージョン
	 */
	protected String m_strBootVersion = null;
	
	/**
	 * メーカ名称
	 */
	protected String m_strManufacturerName = null;
	
	/**
	 * デバイス名称
	 */
	protected String m_strDeviceName = null;
	
	/**
	 * 接続ポートのタイプを保持する
	 */
	protected int m_iPortType = 0;
	
	/**
	 * デバイスをセレクト状態にするコマンド
	 */
	protected byte[] m_abySelectDeviceCommand = {0x1B,0x3D,0x01};
	
	/**
	 * プリンタの初期化を行うコマンド
	 */
	protected byte[] m_abyInitCommand = {0x10,0x05,0x01,0x1B,0x40};
	
	/**
	 * プリンタのASBを取得するためのコマンド
	 */
	protected byte[] m_abyASBCommand = {0x1D,0x61,(byte)0xFF};
	
	/**
	 * プリンタのExtASBを取得するためのコマンド
	 */
	protected byte[] m_abyExtASBCommand = new byte[0];
	
	/**
	 * プリンタのInkASBを取得するためのコマンド
	 */
	protected byte[] m_abyInkASBCommand = new byte[0];
	
	/**
	 * プリンタの機能を取得するためのコマンド
	 */
	protected byte[] m_abyGSICommand = {0x1D,0x49,0x00};
	
	/**
	 *  m_abyGSICommandで取得する機能番号一覧
	 *  
	 *  1 デバイスID
	 *  2 プリンタTID
	 *  3 Firmware ID
	 * 33 プリンタタイプ情報
	 * 65 Firmware Version
	 * 67 Printer Name
	 * 68 Serial Number
	 * 69 Language
	 */
	protected byte[] m_abyGSISupportFunction= {1,2,3};
	
	
	/**
	 * プリンタの状態を取得するためのコマンド
	 */
	protected byte[] m_abyDLEEOTCommand = {0x10,0x04,0};
	
	/**
	 * プリンタの状態を取得するためのコマンド<br>
	 * (2バイトコマンドのもの)
	 */
	protected byte[] m_abyDLEEOT2BytesCommand = {0x10,0x04,0,0};
	
	/**
	 * m_abyDLEEOTCommandで取得する機能番号一覧
	 * 
	 * 1 リアルタイムステータス転送(オンライン・オフライン状態)
	 * 2 リアルタイムステータス転送（紙切れセンサ)
	 * 3 リアルタイムステータス転送(プリンタステータス)
	 * 4 Xoff転送
	 * 5 リアルタイムステータス転送(Near End)
	 * 6 リアルタイムステータス転送(ロータリレバー状態)
	 * 7 リアルタイムステータス転送(CR/VP状態)
	 * 
	 * 2バイトコマンドのものは以下の場合<br>
	 * 1 リアルタイムステータス転送(CR/VP状態)
	 */
	protected byte[][] m_abyDLEEOTSupportFunction = new byte[0][0];
	
	
	/**
	 * メモリスイッチを取得するためのコマンド
	 */
	protected byte[] m_abyGetMemSWCommand = new byte[0];
	
	/**
	 * m_abyGetMemSWCommandをサポートするメモリスイッチ<br>
	 */
	protected byte[] m_abyMemSWSupportNo = new byte[0];
	
	
	/**
	 * オフラインレスポンス設定のコマンドが格納される
	 */
	protected byte[] m_abyOfflineResponseSetting = new byte[0];
	
	
	/**
	 * NVイメージのキーコード一覧を取得するコマンドが格納される
	 */
	protected byte[] m_abyGetKeyCodeCommand = new byte[0];
	
	/**
	 * m_iOfflineResponseなどの設定したい設定コマンドが可変で中に入っているので２次元配列でしているが、
	 * 設定すべきコマンドの数だけ使用する
	 */
	protected byte[][] m_abySettingCommand = null;
	
	/**
	 * リクエストしたコマンドの種類を示す<br>
	 * 1 ASB<br>
	 * 2 ExtASB<br>
	 * 3 InkASB<br>
	 * 5 真偽値（GSI、EPSONの確認）<br>
	 * 6 プリンタタイプ情報（GSI）<br>
	 * 7 メモリスイッチ等<br>
	 * 8 文字列（GSI）<br>
	 * 8192 リアルタイムステータス<br>
	 * -1 レスポンス待ちなし<br>
	 */
	protected int m_iRequestDataType = -1;
	
	/**
	 * レスポンスのタイプを保持する<br>
	 * 1 ASB<br>
	 * 2 ExtASB<br>
	 * 3 InkASB<br>
	 * その他 m_aiResponseConstantの値(ヘッダ付きの応答)<br>
	 * MinValue 何もしていない状態<br>
	 */
	protected int m_iResponseDataType = Integer.MIN_VALUE;
	
	/**
	 * 一時的にresponseのデータを保持しておく
	 */
	protected byte[] m_abyResponseData = null;
	
	/**
	 * multiple 用のインスタンス
	 */
	protected HashMap	m_mapResponseInfo  = new HashMap(0);
	
	/**
	 * プリンタ情報(multiple用)
	 */
	protected Vector	m_vResponseData = new Vector(0);
	
	/**
	 * レスポンス受信用のオブジェクト
	 */
	protected Object m_lockResponse = new Object();
	
	/**
	 * デバイスから受け取ったデータのヘッダ情報
	 * 0tx 59	; 
	 * 1tx 55	; 
	 * 2tx 61	; 
	 * 3tx 95	; 
	 * 4tx 91	; 
	 * 5tx 123	; 
	 */
	protected byte[] m_abyResponseHeader = {0x3B,0x37,0x3D,0x5F,0x5B,0x7B};
	
	/**
	 * デバイスから受け取ったデータの種類を示す
	 * 4 ';' 電源転送
	 * 7 '7' メモリスイッチ等
	 * 6 '=' プリンタタイプ情報（GSI）
	 * 8 '_' 文字列（GSI）
	 * 9 '[' ...
	 * 10 '{' ...
	 */
	protected int[] m_aiResponseConstant = {4,7,6,8,9,10};
	
	/**
	 * OPOSDefineを処理するのに使う
	 */
	protected boolean m_bDataFlag = false;
	
	/**
	 * OPOSDefineが終了して再解析を行う際に使う
	 */
	protected boolean m_bReAnalyze = false;
	
	/**
	 * ASB・ExtASB・InkASBの解析に使う
	 */
	protected int m_iDataCount = 0;
	
	/**
	 * デバイスから受け取ったデータの一時保存用
	 */
	protected byte[] m_abyTempData = new byte[0];
	
	/**
	 * 非同期モードかどうかを示す<br>
	 * -初期値は非同期モードにしておく
	 */
	protected boolean m_bAsync = true;
	
	/**
	 * デバイスがリセットした後の復帰を待っている状態かどうかを示す
	 */
	protected volatile boolean m_bWaitingOnline = false;
	
	/**
	 * ポートのOpen状態を保持する
	 */
	protected boolean m_bOpen = false;
	
	/**
	 * プリンタの能力／状態情報を保持しておくクラス
	 */
	protected PrinterStateCapStruct m_PrinterStateCapStruct = null;
	
	/**
	 * デバイス側にて詳細情報が取得できるかどうかを保持する
	 */
	protected boolean m_bCheckDetailInfo = true;
	
	/**
	 * 出力データ数からデータ送信時間を換算する際の基準時間を算出して保持する
	 */
	protected float m_fBaseTime = 0;
	
	/**
	 * デバイスの初期化処理終了後に通知を行うためのリスト
	 */
	protected Vector m_objInitListener = new Vector(0);
	
	/**
	 * ヌルデータ送信の設定サイズを保持する
	 */
	protected int m_iNullDataSize = 0;
	
	/**
	 * OFFLINE状態にした時刻を保持する
	 */
	protected volatile long m_lOfflineTime = 0;
	
	/**
	 * デバイスの電源状態を保持する<br>
	 * 0: NORMAL (Deviceに通電状態)<br>
	 * 3: OFF (Deviceが電源OFFの状態)<br>
	 * 4: OFFLINE (Device通電状態だが接続（同期）が行えなかった状態)<br>
	 */
	protected volatile int m_iPowerState = 0;
	
	/**
	 * デフォルトメモリスイッチ設定を使用するか否かを保持する<br>
	 * 0 = 使用しない<br>
	 * 1 = 使用する
	 */
	protected int m_iDefaultMemSwitch = 0;

	/**
	 * 出力バッファサイズをmsで保持する
	 */
	protected int m_iOutputBufferSize = 10;
	
	/**
	 * 初期化スレッドを動かすか否かを保持する
	 */
	protected boolean m_bInitSuspend = false;
	
	/**
	 * 通知リスナが１件の場合且つインスタンスの型が'instanceof DisplayPortControl'の場合
	 * true、それ以外の場合false
	 */
	protected boolean m_bForDisplayInstance = false;
	
	
	
	/**
	 * 自身のportを設定する。<br>
	 * 既にportが設定されている場合は何もしない
	 * 
	 * @param objPortControl 自身が使用するPortHandlerのインスタンス
	 */
	public synchronized void setPortControl(BasePortControl objPortControl){
		// Only the first non-null port is accepted. A later call, or a call with null, changes
		// nothing, including m_bOpen; a new port is taken only after close has nulled the
		// reference.
		if( objPortControl != null && m_objPortControl == null ){
			m_objPortControl = objPortControl;
			// initializeObject and getBaseTime run only when the port supplies an init struct.
			// Without one, m_iPortType stays 0 and m_fBaseTime stays 0, so duration extensions
			// later add only their fixed 10000 ms.
			PortInitStruct objInit = m_objPortControl.getPortInitStruct();
			if(objInit != null){
				m_iPortType = objInit.getPortType();
				this.initializeObject(m_iPortType);
				// 送信時間を求める際の基準時間を設定する。
				m_fBaseTime = getBaseTime(objInit);
			}
			
			// The capability struct is rebuilt before the thread starts, from the port's
			// power-reporting capability.
			initializeASBInformation();
			
			//初期化スレッド起動
			if( m_InitThread == null ){
				// The local lock is never notified, so this simply polls every 50 ms, swallowing
				// interrupts, until the new thread reports itself suspended. The caller still
				// holds this object's monitor meanwhile, so the other synchronized methods cannot
				// run from another thread until setPortControl returns.
				final Object lock = new Object();
				m_InitThread = new InitializationThread();
				m_InitThread.setSleepTime(m_lThreadSleepTime);
				m_InitThread.start(AbstractPrinterInitialization.this);
				synchronized(lock){
					while( ! m_InitThread.isSuspend() ){
						try {
							lock.wait(50);
						} catch (InterruptedException e) {
						}
					}
				}
			}
		
			// Set last. waitDeviceReset loops only while this is true, and close clears it.
			m_bOpen = true;
		}
		
	}
	
	/**
	 * 機種に応じてインスタンス化するデータを変更する。
	 * 
	 * @param iType PortType
	 */
	protected abstract void initializeObject(int iType);
	
	/**
	 * 自身をクローズする
	 */
	public void close(){
		// Raised first so that checkPortHandlerInitialized returns quietly instead of throwing
		// no-hardware while the object is shutting down; addPrinterInitializeListener lowers it
		// again.
		m_bInitSuspend = true;
		// m_bOpen is cleared under the response lock and one waiter is woken; a thread in
		// waitDeviceReset then leaves its outer loop because the port is no longer open.
		synchronized (m_lockResponse){
			m_bOpen = false;
			m_lockResponse.notify();
		}
		// Listeners are dropped directly, not through removePrinterInitializeListener, so
		// m_iResetCounter and m_bFirstInitialize keep their values across close.
		m_objInitListener.removeAllElements();
		if(m_InitThread != null){
			m_InitThread.stopThread();
			m_InitThread = null;
		}
		// With the port reference null and m_InitThread null, a later setPortControl accepts a
		// port again and starts a fresh thread.
		m_PrinterStateCapStruct = null;
		m_objPortControl = null;
	}
	
	/**
	 * デバイスの初期化処理に使用できるメソッド
	 *  
	 * @throws JposException デバイスの初期化処理でエラーが発生する可能性がある
	 */
	synchronized public void initializeDevice() throws JposException{
		// The status words are set back to "not read" so getLastASB and the other getters return
		// Integer.MIN_VALUE until an answer arrives or initialize clears the sign bit.
		m_iCurrentASB = Integer.MIN_VALUE;
		m_iCurrentExtASB = Integer.MIN_VALUE;
		m_iCurrentInkASB = Integer.MIN_VALUE;
		// Runs the sequence directly, without the reset-counter check, listener notification and
		// service update done by initialize(int).
		initialize();
	}
	
	/**
	 * 初期化スレッドは起動しないで設定値をデバイスに送信するメソッド
	 * 
	 * @param iPowerCounter デバイスの電源状態を示すカウンタ
	 * @param bForce オフラインリセットの判定を省略するか否か
	 */
	synchronized public void initializeDevice(int iPowerCounter, boolean bForce){
		// With bForce the caller's power counter is compared with the last one accepted; an equal
		// or smaller value means that power event was already handled and nothing happens.
		if (bForce){
			// 強制的に設定値を送信したい場合は、既に通知済みの電源カウンタと比較する。
			// (既に通知されている電源カウンタより大きい値が判定したいオフラインリセットの電源カウンタになる)
			if (m_iPowerCounter >= iPowerCounter){
				return;
			}
			// オフラインリセットの連続発生時は、出力値に差分のみ反映する。
			int iLastPowerCounter = m_iPowerCounter;
			m_iPowerCounter = iPowerCounter;
			// Only the difference is added to the reset counter. Example: m_iResetCounter 3,
			// m_iPowerCounter 5, caller passes 7; m_iPowerCounter becomes 7 and 3 + 7 - 5 = 5 is
			// passed on, which is above 3, so the device is reinitialised.
			iPowerCounter = (m_iResetCounter + iPowerCounter) - iLastPowerCounter;
		}
		// Without bForce the argument is used as the reset counter unchanged.
		initializeDevice(iPowerCounter);
	}
	
	/**
	 * ResetCounterを取得するメソッド
	 * 
	 * @return ResetCounter
	 */
	public int getResetCounter(){
		return m_iResetCounter;
	}
	
	/**
	 * デバイス初期化を行う<br>
	 * 初期化に失敗した場合は初期化スレッドを再開する<br>
	 * <br>
	 * オフラインリセットやオートメイテッドオフラインによる復帰時に呼ぶ<br>
	 * 
	 */
    synchronized public void initializeDevice(int iResetCounter){
		// Reset counters only move forward: a value equal to or below the one already handled
		// returns at once, so the same reset is never processed twice.
		if( m_iResetCounter >= iResetCounter ){
			return;
		}
		if( iResetCounter == 0 ){
			m_bFirstInitialize = true;
		}
		m_iResetCounter = iResetCounter;
		// Work is done here only if the init thread reports itself suspended; otherwise only the
		// new counter is recorded.
		if( m_InitThread.isSuspend() ){
			// Progress and status words are reset before the retry. With m_bCheckDetailInfo, the
			// firmware version and serial number are also forgotten, so checkPrinterFuncResType
			// asks for functions 65 and 68 again.
			m_iInitProgress = 0;
			m_iCurrentASB = Integer.MIN_VALUE;
			m_iCurrentExtASB = Integer.MIN_VALUE;
			m_iCurrentInkASB = Integer.MIN_VALUE;
			if( m_bCheckDetailInfo ){
				m_strFirmVersion = null;
				m_strSerialNo = null;
			}
			// Any failure hands the retry to the init thread with the new counter instead of
			// reaching the caller.
			try{
				initialize(m_iResetCounter);
			}catch(Exception e){
				if (m_InitThread != null){
					m_InitThread.resumeThread(m_iResetCounter);
				}
			}
		}
		
	}
    
    /**
     * プリンタの状態取得待ちをするタイムアウト時間を設定する
     * @param lTime プリンタの状態取得待ちをするタイムアウト時間
     */
    public void setInitializeTimeout(long lTime){
    	// Used as the base wait of every waitResponse call in the sequence; it takes effect on the
    	// next request.
    	m_lTimeout = lTime;
    }
    
    /**
     * プリンタ初期化スレッドの動作間隔を設定する。
     * 
     * @param lThreadSleepTime 起動間隔
     */
    public void setInitializeThreadTime(long lThreadSleepTime){
    	// Read only when setPortControl starts the thread, so it must be set before the port is
    	// attached.
    	m_lThreadSleepTime = lThreadSleepTime;
    }
    
    /**
	 * デバイス側の情報で判定できるものも判定するかどうか設定する。<br>
	 * false:デバイス側で判定できるものは判定しない（プロパティ設定優先）<br>
	 * true:デバイス側で判定できるものも判定する（デフォルト値）
	 * @param bCheck　詳細な情報を取得するか否か
	 */
    public void checkDetailInformation(boolean bCheck){
    	// Consulted only by initializeDevice(int) when it decides whether to forget the firmware
    	// version and serial number before a recovery.
    	m_bCheckDetailInfo = bCheck;
    }
    
    /**
     * デバイスの情報を取得するメソッド
     * 
     * 戻り値はスリップ機能の設定を保持しておく変数
     * 
     */
	public int getSlipFunction(){
		return m_iSlipFunction;
	}
	
	/**
	 * デバイス設定を行うメソッド
	 * 
	 * @param iSettingsType 設定タイプ
	 * @param objData データ
	 */
	public void setDeviceSetting(int iSettingsType, Object objData) {
		// Each handled code expects an Integer, and any other object type throws
		// ClassCastException. Codes with no case (for example 4, 5 or 10 to 12) are ignored.
		switch (iSettingsType) {
		case 1:	//カラー
			// The setters only store the requested value; nothing in this class sends these fields
			// to the device.
			setColorSetting(((Integer) objData).intValue());
			break;
		case 2:	//言語
			setLanguageType(((Integer) objData).intValue());
			break;
		case 3:	//用紙サイズ
			setReceiptPaperSize(((Integer) objData).intValue());
			break;
		case 6:	//自動パワーオフ
			setAutoPowerOff(((Integer) objData).intValue());
			break;
		case 7:	//メモリスイッチ
			// Code 7 is passed on to the subclass's setMemorySwitchSetting.
			setMemorySwitchSetting(((Integer) objData).intValue());
			break;
		case 8:	//鮮鋭度
			setSharpness(((Integer) objData).intValue());
			break;
		case 9:	//ImageCommType
			setImageCommType(((Integer) objData).intValue());
			break;
		case 13:	//出力バッファサイズ
			setOutputBufferSize(((Integer) objData).intValue());
			break;
		}
	}
	
	/**
	 * デバイス設定情報の取得を行う
	 * 
	 * @param iSettingsType 設定タイプ
	 * @return デバイス設定情報
	 */
	public Object getDeviceSetting(int iSettingsType) {
		// Returns null for codes with no case. Most getters report the value read from the device
		// (the m_iDevice fields), not the one requested, so a value passed to setDeviceSetting is
		// not echoed back. Code 13 is the exception because the output buffer size has a single
		// field.
		Object ret = null;
		switch (iSettingsType) {
		case 1:	//カラー
			ret = new Integer(getColorSetting());
			break;
			
		case 2:	//言語
			ret = new Integer(getLanguageType());
			break;
			
		case 3:	//用紙サイズ
			ret = new Integer(getReceiptPaperSize());
			break;
			
		case 6:	//自動パワーオフ
			ret = new Integer(getAutoPowerOff());
			break;
			
		case 7:	//メモリスイッチ
			// Returns the live cache array, not a copy, so a caller that edits it changes the
			// cached device state used by createMemorySwitchCommand.
			ret = getMemorySwitch();
			break;
			
		case 8:	//鮮鋭度
			ret = new Integer(getSharpness());
			break;
			
		case 9:	//ImageCommType
			ret = new Integer(getImageCommType());
			break;
			
		case 13:	//出力バッファサイズ
			ret = new Integer(getOutputBufferSize());
			break;
		}
		return ret;
	}

	/**
	 * カラーの設定を行うメソッド
	 * 
	 * @param iColor 設定するカラー
	 */
	public void setColorSetting( int iColor ){
		m_iColorSetting = iColor;
	}
	
	/**
	 * カラーの取得を行うメソッド
	 */
	protected int getColorSetting(){
		// Returns the device-side field, not m_iColorSetting, so it stays Integer.MIN_VALUE unless
		// a subclass fills it.
		return m_iDeviceColorSetting;
	}
	
	/**
	 * 言語の設定を行うメソッド
	 * 
	 * @param iLanguage 設定する言語
	 */
	public void setLanguageType( int iLanguage ){
		m_iLanguageType = iLanguage;
	}
	
	/**
	 * 言語の取得を行うメソッド
	 */
	public int getLanguageType(){
		// Integer.MIN_VALUE before any query. It is set by bit 0 of the type ID or type
		// information and by the function 69 string. initialize then clears the sign bit, so an
		// unread value becomes 0.
		return m_iDeviceLanguageType;
	}
	
	/**
	 * 用紙サイズの設定を行うメソッド
	 * 
	 * @param iSize 設定する用紙サイズ
	 */
	public void setReceiptPaperSize( int iSize ){
		m_iReceiptPaperSize = iSize;
	}
	/**
	 * As with the other getters, this returns the device value and not m_iReceiptPaperSize.
	 */
	public int getReceiptPaperSize(){
		return m_iDeviceRecPaperSize;
	}
	
	/**
	 * 自動パワーオフの設定を行うメソッド
	 * 
	 * @param iPowerOff 設定する自動パワーオフの状態
	 */
	public void setAutoPowerOff(int iPowerOff){
		m_iAutoPowerOff = iPowerOff;
	}
	
	/**
	 * 自動パワーオフの状態を取得するメソッド
	 */
	protected int getAutoPowerOff(){
		return m_iDeviceAutoPowerOff;
	}
	
	/**
	 * 鮮鋭度の設定を行うメソッド
	 * 
	 * @param iSharpness 設定する鮮鋭度
	 */
	protected void setSharpness(int iSharpness){
		m_iSharpnessWith = iSharpness;
	}
	
	/**
	 * 鮮鋭度を返すメソッド
	 */
	protected int getSharpness(){
		return m_iDeviceSharpnessWith;
	}
	
	/**
	 * ImageCommTypeの設定を行うメソッド
	 * 
	 * @param iType 設定するImageCommType
	 */
	protected void setImageCommType(int iType){
		m_iImageCommType = iType;
	}
	
	/**
	 * ImageCommTypeを返すメソッド
	 */
	protected int getImageCommType(){
		return m_iDeviceImageCommType;
	}
	
	
	/**
	 * 個別にメモリスイッチを設定を行うメソッド<br>
	 * 
	 * @param iMemorySwitch 設定するメモリスイッチ<br>
	 * 1～8 のいずれかで指定
	 * @param abyMemorySwitch メモリスイッチの設定値<br>
	 * バイト配列 0～7 はビット8～ビット1 '2'=変更しない(デフォルト), '0'=ビットOFF, '1'=ビットON
	 */
	public void setMemorySwitch(int iMemorySwitch,byte[] abyMemorySwitch){
		//メモリスイッチの番号を示す場合(1～8まで)
		if( iMemorySwitch < 1 || iMemorySwitch > 8){
			// Switch numbers outside 1 to 8 are ignored silently.
			return;
		}
		//値は8つ入っているはずなのでそれ以外の場合は受け付けない
		if( abyMemorySwitch == null || abyMemorySwitch.length != 8 ){
			// Anything other than exactly eight values is ignored, and the stored row stays
			// unchanged.
			return;
		}
		
		//送られてきた設定値をデバイスに設定するコマンドに沿うように変形する<br>
		//これでビット1が後ろ(インデックス7)になるようにする<br>
		//MemorySWの番号は1～8までとする(インデックス0～7を表す)
		for( int iLoop = 0 ; iLoop < 8 ; iLoop++ ){
			// Bytes are copied into row iMemorySwitch-1 in the same order, index 0 being bit 8.
			// Anything other than ASCII '0' (0x30) or '1' (0x31) is stored as '2' (0x32), meaning
			// "leave this bit alone". Example: {'1', 5, '0', ...} is stored as '1','2','0',...
			m_abyMemorySwitch[iMemorySwitch-1][iLoop] = abyMemorySwitch[iLoop];
			if( m_abyMemorySwitch[iMemorySwitch-1][iLoop] != 0x30 && m_abyMemorySwitch[iMemorySwitch-1][iLoop] != 0x31 ){
				//'0'、'1'以外は変更しない扱いにする
				m_abyMemorySwitch[iMemorySwitch-1][iLoop] = 0x32;
			}
		}
		
		return;
	}
	
	/**
	 * 個別にメモリスイッチを設定を行うメソッド<br>
	 * 
	 * @param iMemorySwitch 設定するメモリスイッチ<br>
	 * 1～8 のいずれかで指定
	 * @param iBit メモリスイッチのビット<br>
	 * 1～8 のいずれかで指定
	 * @param bFlg メモリスイッチの設定値（ビット）<br>
	 * TRUE=ビットON,FALSE=ビットOFF
	 */
	public void setMemorySwitch(int iMemorySwitch, int iBit, boolean bFlg){
		//メモリスイッチの番号を示す場合(1～8まで)
		if( iMemorySwitch < 1 || iMemorySwitch > 8){
			return;
		}
		//メモリスイッチのビットを示す場合(1～8まで)
		if( iBit < 1 || iBit > 8){
			return;
		}
		//送られてきた設定値をデバイスに設定するコマンドに沿うように変形する<br>
		//これでビット1が後ろ(インデックス7)になるようにする<br>
		//MemorySWの番号は1～8までとする(インデックス0～7を表す)
		m_abyMemorySwitch[iMemorySwitch-1][8-iBit] = (byte)(bFlg ? 0x31 : 0x30);
		return;
		
	}
	
	/**
	 * メモリスイッチ設定を行うメソッド<br>
	 * 
	 * @param iMS メモリスイッチ設定値<br>
	 * 2次元配列の０番目を設定項目1、1番目を設定項目2...とする<br>
	 * さらに2次元配列の0番目がビット8、7番目がビット1となるので注意が必要<br>
	 * デフォルトは 2、変更なし
	 */
	abstract protected void setMemorySwitchSetting( int iMS );
	
	/**
	 * メモリスイッチ取得を行うメソッド<br>
	 * 
	 * @return abyMemorySwitch メモリスイッチの設定値 <br>
	 * 2次元配列の０番目を設定項目1、1番目を設定項目2...とする<br>
	 * さらに2次元配列の0番目がビット8、7番目がビット1となるので注意が必要<br>
	 * デフォルトは 2（不明）
	 */
	protected byte[][] getMemorySwitch(){
		// Returns the cache of values read from the device, not the requested m_abyMemorySwitch; a
		// '2' there means that bit was never read.
		return m_abyCurrentMemorySwitch;
	}
	
	/**
	 * 出力バッファサイズを設定するメソッド
	 * 
	 * @param n 出力バッファサイズ(ms)
	 */
	protected void setOutputBufferSize(int n){
		m_iOutputBufferSize = n;
	}
	
	/**
	 * 出力バッファサイズを返すメソッド
	 */
	protected int getOutputBufferSize(){
		return m_iOutputBufferSize;
	}
	
	/**
	 * ファームウェアIDを返すメソッド
	 * 
	 * @return ファームウェアID
	 */
	public int getFirmID(){
		return m_iFirmID;
	}
	
	
	/**
	 * ファームウェアバージョンを取得するメソッド
	 * 
	 * @return ファームウェアバージョン
	 */
	public String getFirmVersion(){
		return m_strFirmVersion;
	}
	
	/**
	 * Serial番号を取得するメソッド<br>
	 * 
	 * @return Serial番号
	 */
	public String getSerialNo(){
		return m_strSerialNo;
	}
	
	/**
	 * その他の情報を取得するメソッド
	 * 
	 * @return デバイス関連の情報
	 */
	public int getOtherFunction(){
		return m_iOtherFunction;
	}
	
	/**
	 * デバイスの初期化情報の取得を行うメソッド<br>
	 * 
	 * @param iResetCount リセットカウンタ（未使用）<br>
	 * @return 0:初期化未完了<br>
	 * 1:デバイス情報取得済み<br>
	 * 2:初期化完了<br>
	 * 最上位ビット:エラー発生<br>
	 */
	public int checkInitializeProgress(int iResetCount){
		// The argument is ignored. The value is 0 while running or not yet started, 1 after
		// initializeCommon and 2 when finished; a failure ORs in the sign bit, so a failure during
		// initializePOSPrinter yields 0x80000001.
		return m_iInitProgress;
	}
	
	/**
	 * プリンタの設定を行うメソッド<br>
	 * プリンタに設定するコマンドがパラメータとして入っているのでデバイスに送るのみ<br>
	 * 
	 * @param abySetting　設定コマンド
	 */
	public void setPrinterSetting(byte[] abySetting){
		
		// null clears any pending setting. Otherwise a private copy is kept, so later changes to
		// the caller's array do not alter what setPrinterSetting sends.
		if( abySetting == null){
			m_abyPrinterSetting = null;
			return;
		}
		m_abyPrinterSetting = new byte[abySetting.length];
		System.arraycopy(abySetting,0,m_abyPrinterSetting,0,abySetting.length);
		
		return;
	}
	
	/**
	 * Serviceクラスの参照を保持しておくメソッド
	 * 
	 * @param objService BaseGetConfirmState
	 */
	public void set_service(BaseGetConfirmState objService){
		// Used by initialize(int) only when the UPOS version property reads "false", and cleared
		// there afterwards.
		m_Service = objService;
	}
	
	/**
	 * NVロゴの設定を行うメソッド<br>
	 * プリントしたい論理名と感度を設定すると自動で判断して転送してくれる<br>
	 * 
	 * @param strLogicalName 設定したい論理名
	 * @param iLevel 感度の設定値
	 */
	public void setNVImageSetting(String strLogicalName,int iLevel){
		// Read by checkNVImageSetting; a null or empty name makes that step return without
		// contacting the device.
		m_strLogicalName = strLogicalName;
		m_iNVLevel = iLevel;
	}
	
	/**
	 * 非同期モードの設定を行うメソッド
	 * 
	 * @param bAsync 非同期か否か
	 */
	public void setAsyncMode(boolean bAsync){
		// Read by initialize(), outputData and waitResponse to choose between listener-fed parsing
		// (async) and direct readPortSync polling (sync). The cleanup in initialize always puts
		// the port back into async mode.
		m_bAsync = bAsync;
	}
	
	/**
	 * 内部プロパティに持っているASB情報を取得するためのメソッド
	 * 
	 * @return 最新の内部プロパティに持っているASB情報
	 */
	synchronized public int getLastASB(){
		// Integer.MIN_VALUE means no status word has been stored yet.
		return m_iCurrentASB;
	}
	
	/**
	 * 内部プロパティに持っているExtASB情報を取得するためのメソッド
	 * 
	 * @return 最新の内部プロパティに持っているExtASB情報
	 */
	synchronized public int getLastExtASB(){
		return m_iCurrentExtASB;
	}
	
	/**
	 * 内部プロパティに持っているInkASB情報を取得するためのメソッド
	 * 
	 * @return 最新の内部プロパティに持っているInkASB情報
	 */
	public int getLastInkASB(){
		return m_iCurrentInkASB;
	}
	
	/**
	 * デバイスの初期化（復旧）を行うメソッド<br>
	 * 現在は初期化スレッドの初期化メソッド呼び出し時に使用する
	 * 
	 * @param iReset デバイスリセットが発生したか（復旧カウンタ）
	 * @throws JposException 初期化に失敗
	 */
	synchronized public void initialize(int iReset)throws JposException{
		
		try{
			// Pending data the port holds for this object is cleared before the run; a port error
			// here is ignored.
			m_objPortControl.removeData(3,-1,this);
		}
		catch(CommControlException e){}
		
		//デバイスの初期化を行う
		initialize();
		
		//リスナーのサイズ確認
		synchronized(m_objInitListener){
			// Listeners are notified only when initialize() returned normally, because an
			// exception skips this block. Each listener receives the same event carrying the
			// current reset counter.
			if( ! m_objInitListener.isEmpty() ){
				int iLoop = m_objInitListener.size();
				PrinterInitializeEvent oEvent = new PrinterInitializeEvent();
				oEvent.setResetCount(m_iResetCounter);
				for( int iCount = 0 ; iCount < iLoop ; iCount++ ){
					((PrinterInitializeListener)(m_objInitListener.elementAt(iCount))).notifyInitComplete(oEvent);
				}
			}
		}
		// The capability struct is pushed to the service only when the property string equals
		// "false". The reference is dropped afterwards, so this happens once per set_service call.
		if( CommonProperties.getUposVersion().equals("false") ){
			if( m_Service != null ){
				try{
					m_Service.getConfirmStateCommon().setPrinterCapStruct(m_PrinterStateCapStruct);
				}
				catch(IllegalParameterException e){}
				//Service参照のクリア
				m_Service = null;
			}
		}
	}
	
	
	/**
	 * デバイスの初期化（復旧）を行うメソッド<br>
	 * 
	 * @throws JposException 初期化に失敗
	 */
	synchronized protected void initialize()throws JposException{
		
		// Progress restarts at 0 on each run.
		m_iInitProgress = 0;
		// Registration and mode failures are ignored. The port is put into the configured
		// sync/async mode so that outputData and waitResponse use the same path.
		try{
			//ポートの設定を行う
			m_objPortControl.addCommDataListener(this);
			m_objPortControl.addCommPowerListener(this);
			m_objPortControl.setAsyncMode(m_bAsync);
		}catch(CommControlException e){}
		
		try{
			// Batch buffers are emptied so that answers left from an earlier run are not counted.
			m_vResponseData.clear();
    	 	m_mapResponseInfo.clear();
			initializeCommon();	//まずコマンドで初期化する
			
			// The sign bit is cleared from fields that were never fully read. For example,
			// Integer.MIN_VALUE becomes 0, and MIN_VALUE with 0x08 OR'd in by checkTypeID becomes
			// 0x08. The language and other-function fields below follow the same rule.
			if( m_iSlipFunction < 0 ){
				m_iSlipFunction &= ~ Integer.MIN_VALUE;
			}
			
			if( m_iDeviceLanguageType < 0 ){
				m_iDeviceLanguageType &= ~ Integer.MIN_VALUE;
			}
			if( m_iOtherFunction < 0 ){
				m_iOtherFunction &= ~ Integer.MIN_VALUE;
			}
			// Stage 1: device information is known.
			m_iInitProgress = 0x00000001;
			
			// The sequence stops here if initializeCommon threw, so the OPOS-level settings are
			// never sent to a device that failed identification.
			initializePOSPrinter(); //OPOSの設定で初期化する
			
			// Any status word that no answer updated during the run loses its sign bit, so the
			// getters report 0 rather than "not read".
			if( m_iCurrentASB < 0 ){
				m_iCurrentASB &= ~ Integer.MIN_VALUE;
			}
			if( m_iCurrentExtASB < 0 ){
				m_iCurrentExtASB &= ~ Integer.MIN_VALUE;
			}
			if( m_iCurrentInkASB < 0 ){
				m_iCurrentInkASB &= ~ Integer.MIN_VALUE;
			}
			// Stage 2: done. Clearing m_bFirstInitialize makes later runs skip resetPrinter.
			m_iInitProgress = 0x00000002;
			m_bFirstInitialize = false;
		}catch(JposException e){
			// The error bit is OR'd into whatever stage had been reached.
			m_iInitProgress |= Integer.MIN_VALUE;
			// For errors other than no-hardware, the status words lose their sign bit so the
			// getters return a value. With no hardware they stay at Integer.MIN_VALUE.
			if( e.getErrorCode() != JposConst.JPOS_E_NOHARDWARE ){ //No hardwareの時はステータスを未取得のままにする
				m_iCurrentASB &= ~ Integer.MIN_VALUE;
				m_iCurrentExtASB &= ~ Integer.MIN_VALUE;
				m_iCurrentInkASB &= ~ Integer.MIN_VALUE;
			}
			throw e;
		}finally{
			// The cleanup runs on success and on failure. It discards any unsent null-padding
			// request, empties the batch buffers, returns the port to async mode and removes this
			// object's listeners, so data arriving between runs no longer reaches
			// analyzeResponseData.
			m_iNullDataSize = 0;
			m_vResponseData.clear();
    	 	m_mapResponseInfo.clear();
			try{
				//非同期モードにしてリスナ登録を解除
				m_objPortControl.setAsyncMode(true);
				m_objPortControl.removeCommDataListener(this);
				m_objPortControl.removeCommPowerListener(this);
			}catch(CommControlException e){}	
		}
		
	}

	/**
	 * デバイスの初期化（復旧）を行うメソッド<br>
	 * プリンタに依存しない機能の初期化を行う
	 * 
	 * @throws JposException 初期化に失敗
	 */
	protected void initializeCommon()throws JposException{
		
		// PortHandlerの場合はポートの初期化完了の確認を行う
		if(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct){
			// The steps of initializeCommon run in a fixed order: port-handler check (PortHandler
			// ports only), device information, reset (first run only), ASB read, identity check,
			// function queries, memory switch and setting checks, setting writes (which may reset
			// the device and wait for it), the decide hook, and a full status read. Any
			// JposException ends the chain at that step.
			checkPortHandlerInitialized();
		}
		
		//メーカ名、デバイス名などの設定を行う
		getDeviceInformation();
		
		//プリンタのリセットを行う
		resetPrinter();
		
		//プリンタ状態がOfflineにならないか確認する
		getPrinterStatus(false);
		
		//EPSONデバイスかの確認を行う
		checkEPSONDevice();
		
		//プリンタの各種情報を取得し、判断できるものは判断をしてしまう。
		checkPrinterFunction();
		
		//判断できない情報を取得し、判断する。
		checkPrinterSetting();
		
		//プリンタ情報を更新する。
		updatePrinterSetting();
					
		//コマンドの組み立てなど…
		decidePrinterSetting();
		
		//設定コマンドを送り終わった後に再度プリンタの状態を取得する。
		getPrinterStatus(true);
	}
	
	/**
	 * デバイス情報（メーカ、名前等）の取得を行うメソッド<br>
	 * プリンタのデバイス情報を取得して自身のプロパティに保持する<br>
	 * <br>
	 * この情報がなくともデバイスの処理を行う場合は何もしなくて良い
	 */
	protected void getDeviceInformation(){
		
	}
	
	/**
	 * プリンタの情報を取得以外のコマンドを送信（現在はリセットのみ）<br>
	 */
	protected void resetPrinter(){
		
		//初回の初期化でない場合は実行しない
		if( !m_bFirstInitialize ){
			// Runs only on the first initialization, or again after every listener has been
			// removed; recoveries skip the reset command.
			return;
		}
		
		//Display用のインスタンスの場合は実行しない
		if(m_bForDisplayInstance){
			// Also skipped when the only registered listener is a DisplayPortControl.
			return;
		}
		
		// Sent with the select prefix but without strobe. A send failure is swallowed, so the
		// sequence moves on to the status read, which then reports the problem.
		try{ 
			//プリンタのリセットを行う
			outputData(m_abyInitCommand,false);
		}catch(Exception e){
		}
	}
	
	/**
	 * プリンタの状態を取得するコマンドを送信・レスポンスの取得・解析を行う	<br>
	 * bAll がfalseの場合はASB、trueの場合はASB・ExtASB・InkASBを送信する<br>
	 * <br>
	 * 取得メソッドを作るときにこのメソッドを呼ぶようにすればよい<br>
	 * 
	 * @param bAll true(すべてのステータス情報を取得する)
	 * @throws JposException 取得失敗
	 */
	protected void getPrinterStatus(boolean bAll)throws JposException{
		// Adds no extra wait beyond m_lTimeout.
		getPrinterStatus(bAll,0);
	}
	
	/**
	 * プリンタの状態を取得するコマンドを送信・レスポンスの取得・解析を行う	<br>
	 * bAll がfalseの場合はASB、trueの場合はASB・ExtASB・InkASBを送信する<br>
	 * <br>
	 * 取得メソッドを作るときにこのメソッドを呼ぶようにすればよい<br>
	 * 
	 * @param bAll true(すべてのステータス情報を取得する)
	 * @param lDuration ステータス取得時の待ち時間
	 * @throws JposException 取得失敗
	 */
	protected void getPrinterStatus(boolean bAll, long lDuration)throws JposException{
		// A failed or unanswered request always ends in getRealtimeStatus, which always throws.
		// The method therefore either reads every configured status word or ends with an
		// exception; the flag only routes the failure to that call.
		boolean bErrFlg = false;

		// Each request follows the same pattern under m_lockResponse. setWaitResponceMode arms the
		// parser for a type and clears the old answer, the command is sent with strobe, and the
		// thread waits; the parser then stores the complete frame and notifies.
		if( m_abyASBCommand != null && m_abyASBCommand.length != 0 ){
			synchronized(m_lockResponse){
				try{
					setWaitResponceMode(1);
					outputData(m_abyASBCommand,true);
					// lDuration is added only to the ASB wait so that a long setting transfer can
					// finish first. Example: the default 1000 ms plus 10000 ms from
					// initializePOSPrinter gives 11000 ms.
					waitResponse(1,m_lTimeout + lDuration);
				}catch(JposException e){
					resetWaitResponceMode();
					bErrFlg = true;
				}
				
				// A null answer means the wait timed out without a matching frame.
				if( bErrFlg || m_abyResponseData == null ){	
					getRealtimeStatus();
				}
			}
		}
				
		if(bAll){
			// ExtASB and InkASB are requested only for bAll, and only when a subclass has filled
			// their command arrays.
			if( m_abyExtASBCommand != null && m_abyExtASBCommand.length != 0 ){
				synchronized(m_lockResponse){
					try{
						setWaitResponceMode(2);
						outputData(m_abyExtASBCommand,true);
						waitResponse(2,m_lTimeout);
					}catch(JposException e){
						resetWaitResponceMode();
						bErrFlg = true;
					}
					
					if( bErrFlg || m_abyResponseData == null ){
						getRealtimeStatus();
					}
				}
			}
			
			if( m_abyInkASBCommand != null && m_abyInkASBCommand.length != 0 ){
				synchronized(m_lockResponse){
					try{
						setWaitResponceMode(3);
						outputData(m_abyInkASBCommand,true);
						waitResponse(3,m_lTimeout);
					}catch(JposException e){
						resetWaitResponceMode();
						bErrFlg = true;
					}
					
					if( bErrFlg || m_abyResponseData == null ){
						getRealtimeStatus();
					}
				}
			}
		}
	}
	
	/**
	 * リアルタイムステータスを取得しステータス情報に変換する<br>
	 * 変換後は常にオフラインの例外を投げる
	 *
	 * @throws JposException 取得失敗またはオフライン
	 */
	protected void getRealtimeStatus()throws JposException{
		// When no realtime command is configured, nothing is queried. The stored status words are
		// overwritten with the working words as they stand, and the offline exception is still
		// thrown.
		if( m_abyDLEEOTCommand != null && m_abyDLEEOTCommand.length != 0 ){
			//都度初期化
			m_iASB  = 0x00000000;
			m_iExtASB  = 0x00000000;
			m_iInkASB  = 0x00000000;
			
			int iRequestDataType = 8192;	//リアルタイムステータスの応答待ち
			
			int iDataCount = 0;
			synchronized(m_lockResponse){
	    		byte[] abyCommand = null;
	    	 	
	    	 	// Each support entry is one query. A one-byte entry fills byte 2 of the three-byte
	    	 	// command; a two-byte entry also fills byte 3 of the four-byte form and becomes
	    	 	// iNumber; any other length is skipped. Example: entry {7,1} sends 0x10 0x04 0x07
	    	 	// 0x01 and is parsed with iNumber 1. The shared command arrays are changed in
	    	 	// place.
	    	 	for(int iLoop = 0; iLoop < m_abyDLEEOTSupportFunction.length; iLoop++){
		       		if( m_abyDLEEOTSupportFunction[iLoop].length == 1 ){
		       			abyCommand = m_abyDLEEOTCommand;
		       			iDataCount = 0;
		       		}
		       		else if( m_abyDLEEOTSupportFunction[iLoop].length == 2 ){
		       			abyCommand = m_abyDLEEOT2BytesCommand;
			       		abyCommand[3] = m_abyDLEEOTSupportFunction[iLoop][1];
			 			//フラグ解析用
		       			iDataCount = m_abyDLEEOTSupportFunction[iLoop][1];
		       		}
		       		else{
		       			continue;
		       		}
		 			abyCommand[2] = m_abyDLEEOTSupportFunction[iLoop][0];
		
		    	 	try{
		       			// Sent without the select prefix or strobe. Type 8192 makes the parser
		       			// accept the first byte that passes analyzeDLEEOT as the answer.
		       			setWaitResponceMode(iRequestDataType);
		        		outputData(abyCommand,false,-1,false);
		        		waitResponse(iRequestDataType,m_lTimeout);
		
			        	// Silence here is reported as no hardware (power off) rather than offline.
			        	if( m_abyResponseData == null ){
			        		throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off.");
			        	}
			 			// Only the first byte of the answer is decoded.
			 			convRealtimeStatusToASB(m_abyDLEEOTSupportFunction[iLoop][0], iDataCount, m_abyResponseData[0]);
		        	}catch(JposException e){
		        		resetWaitResponceMode();
		        		throw e;
		        	}	
	    	 	}
			}
			
			// Slip function flags are copied into the ASB: bit 0x1 sets 0x2 and bit 0x2 sets 0x8.
			// An unread slip field (MIN_VALUE) has neither bit set.
			if( (m_iSlipFunction  & 0x00000001) != 0 ){
				m_iASB |= 0x00000002;
			}
			if( (m_iSlipFunction  & 0x00000002) != 0 ){
				m_iASB |= 0x00000008;
			}
		}
	
	   	//設定値を持っておく
	   	m_iCurrentASB = m_iASB;
	   	// The derived words become the reported status before the exception, so the getters
	   	// reflect the realtime reading even though the caller sees offline.
	   	m_iCurrentExtASB = m_iExtASB;
	   	m_iCurrentInkASB = m_iInkASB;

	   	//オフライン処理
	   	throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
	}
	
	/**
	 * リアルタイムステータスをASBに変換し、ステータス情報として設定する<br>
	 * 
	 * @param iFunction リアルタイムステータスFunction
	 * @param iNumber ファンクションのパラメータ
	 * @param byStatus リアルタイムステータス情報
	 */
	protected void convRealtimeStatusToASB(int iFunction, int iNumber, byte byStatus){
		// Each case tests bits 0x04, 0x08, 0x20 and 0x40 of the status byte and sets or clears one
		// fixed bit in m_iASB (m_iInkASB for function 7). Bits not listed for a function are left
		// untouched, and unknown functions change nothing. Example: function 6 with byte 0x44 sets
		// 0x4 and 0x40.
		switch (iFunction) {
		
		//JPOS_RT_TRANSMISSION_OF_INFORMATION_RECEIPT
		case 1:{
			if((byStatus & 0x00000004) != 0){
				m_iASB |= 0x04000000;	//ASB_JRN_COVER_OPEN
			}
			else{
				// Each AND mask is the complement of the bit set just above, so only that bit is
				// cleared.
				m_iASB &= 0xFBFFFFFF;
			}	
			
			if((byStatus & 0x00000008) != 0){
				m_iASB |= 0x08000000;	//ASB_JRN_PAPER
			}
			else{
				m_iASB &= 0xF7FFFFFF;
			}	
			
			if((byStatus & 0x00000040) != 0){
				m_iASB |= 0x00020000;	//ASB_RECEIPT_PRESENT_CHANGED
			}
			else{
				m_iASB &= 0xFFFDFFFF;
			}
			break;
		}
		//JPOS_RT_TRANSMISSION_OF_REAL_TIME_RECEIPT
		case 2:{
			if((byStatus & 0x00000004) != 0){
				m_iASB |= 0x20000000;	//ASB_SLP_COVER_OPEN
			}
			else{
				m_iASB &= 0xDFFFFFFF;
			}	
			
			if((byStatus & 0x00000008) != 0){
				m_iASB |= 0x40000000;	//ASB_SLP_PAPER
			}
			else{
				m_iASB &= 0xBFFFFFFF;
			}	
			break;
		}
		//JPOS_RT_TRANSMISSION_OF_EXPRESSION_PRINTER_STATUS
		case 3:{
			if((byStatus & 0x00000004) != 0){//JRNカバーオープン状態
				m_iASB |= 0x00040000;
			}
			else{
				m_iASB &= 0xFFFBFFFF;
			}
			if((byStatus & 0x00000008) != 0){//SLPカバーオープン状態
				m_iASB |= 0x00080000;
			}
			else{
				m_iASB &= 0xFFF7FFFF;
			}
			if((byStatus & 0x00000020) != 0){//プリンタポジション状態
				m_iASB |= 0x00200000;
			}
			else{
				m_iASB &= 0xFFDFFFFF;
			}
			if((byStatus & 0x00000040) != 0){//プリンタ動作状態
				m_iASB |= 0x00400000;
			}
			else{
				m_iASB &= 0xFFBFFFFF;
			}
			break;
		}
		//JPOS_RT_TRANSMISSION_OF_XOFF_SIGNAL
		case 4:{
			if((byStatus & 0x00000004) != 0){
				m_iASB |= 0x00000100;
			}
			else{
				m_iASB &= 0xFFFFFEFF;
			}
			if((byStatus & 0x00000008) != 0){
				m_iASB |= 0x00000200;
			}
			else{
				m_iASB &= 0xFFFFFDFF;
			}
			if((byStatus & 0x00000020) != 0){
				m_iASB |= 0x00000400;
			}
			else{
				m_iASB &= 0xFFFFFBFF;
			}
			if((byStatus & 0x00000040) != 0){
				m_iASB |= 0x00000800;
			}
			else{
				m_iASB &= 0xFFFFF7FF;
			}
			break;
		}
		//JPOS_RT_TRANSMISSION_OF_INFORMATION_NEAR_END	
		case 5:{
			if((byStatus & 0x00000004) != 0){
				m_iASB |= 0x00000001; //ASB_JRN_NEAR_END
			}
			else{
				m_iASB &= 0xFFFFFFFE;
			}
			
			if((byStatus & 0x00000020) != 0){
				m_iASB |= 0x00002000;	//ASB_MEDIA_NEAR_END
			}
			else{
				m_iASB &= 0xFFFFDFFF;
			}
			if((byStatus & 0x00000040) != 0){//Cutter Error
				m_iASB |= 0x00004000;
			}
			else{
				m_iASB &= 0xFFFFBFFF;
			}
			break;
		}
		//JPOS_RT_TRANSMISSION_OF_INFORMATION_ROLL_PAPER
		case 6:{
			if((byStatus & 0x00000004) != 0){
				m_iASB |= 0x00000004; //ASB_RSP_EMPTY
			}
			else{
				m_iASB &= 0xFFFFFFFB;
			}
			if((byStatus & 0x00000040) != 0){
				m_iASB |= 0x00000040; //ASB_RSP_NEAR_END
			}
			else{
				m_iASB &= 0xFFFFFFBF;
			}
			break;
		}
		//JPOS_RT_TRANSMISSION_OF_CR_VP_SIGNALS
		case 7:{
			// Function 7 uses iNumber, the second byte of the two-byte query, to choose which ink
			// bits the byte maps to. Other iNumber values change nothing.
			if(iNumber == 1){
				if((byStatus & 0x00000004) != 0){
					m_iInkASB |= 0x00000100; //ASB_INK_RIBBON_CARTRIDGE_SET
				}
				else{
					m_iInkASB &= 0xFFFFFEFF;
				}
				if((byStatus & 0x00000008) != 0){
					m_iInkASB |= 0x00000200; //ASB_INK_RIBBON_CARTRIDGE_PRESENT
				}
				else{
					m_iInkASB &= 0xFFFFFDFF;
				}	
				if((byStatus & 0x00000020) != 0){
					m_iInkASB |= 0x00000400; //ASB_INK_RIBBON_CARTRIDGE_EMPTY
				}
				else{
					m_iInkASB &= 0xFFFFFBFF;
				}
				if((byStatus & 0x00000040) != 0){
					m_iInkASB |= 0x00002000; 
				}
				else{
					m_iInkASB &= 0xFFFFDFFF;
				}
			}
			else if(iNumber == 2){
				if((byStatus & 0x00000004) != 0){
					m_iInkASB |= 0x00000001;
				}
				else{
					m_iInkASB &= 0xFFFFFFFE;
				}
				if((byStatus & 0x00000008) != 0){
					m_iInkASB |= 0x00000002;
				}
				else{
					m_iInkASB &= 0xFFFFFFFD;
				}	
				if((byStatus & 0x00000020) != 0){
					m_iInkASB |= 0x00000800;
				}
				else{
					m_iInkASB &= 0xFFFFF7FF;
				}
			}
			break;
		}
		default:{
			break;
		}		
		}
	}
	
	/**
	 * 接続されているプリンタがEPSONデバイスかを判断するメソッド<br>
	 * <br>
	 * カスタムIDをまだ取得していない場合にのみ行う<br><br>
	 */
	protected void checkEPSONDevice()throws JposException{
		//Status情報を要求する
		byte[] abyDefineCommand = {0x1D, 0x49, 0x04};
		
		//情報をすでに持っているかどうか調べる
		if( m_iCustomID != Integer.MIN_VALUE ){
			// A known custom ID skips the query, so after one success the check is not repeated on
			// recovery.
			return;
		}
		
		synchronized(m_lockResponse){
			try{
				// Type 5 makes the parser accept the first byte that passes analyzeGSI as the
				// answer.
				setWaitResponceMode(5);
				outputData(abyDefineCommand,true);
				waitResponse(5,m_lTimeout);
			}catch(JposException e){
				resetWaitResponceMode();
				//リセットが発生している可能性もあるため、ここで例外を投げる
				throw e;
			}
			
			// Only a first byte of 0 passes, so a successful check always records custom ID 0. Any
			// other byte throws illegal, and no answer throws failure.
			if( m_abyResponseData == null ){
				//レスポンスなし
				throw new JposException(JposConst.JPOS_E_FAILURE,0,"No response from the device.");
			}
			else if( m_abyResponseData[0] != 0 ){
				//EPSON standard以外
				throw new JposException(JposConst.JPOS_E_ILLEGAL,1001
						,"The port name is illegal. or couldn't be connected to the device.");
			}else{
				m_iCustomID = m_abyResponseData[0] & 0x000000FF;
			}
		}
	}
	
	/**
	 * 接続されているプリンタがEPSONデバイスかを判断するメソッド<br>
	 * （初回接続時のデバイスチェック用）<br>
	 * <br>
	 * PortHandlerの検出情報に応じてカスタムIDを確認する<br><br>
	 */
	protected void checkEPSONDeviceForPCS()throws JposException{
		// Does nothing unless m_bCheckEPSONDevice is set.
		if(m_bCheckEPSONDevice == false){
			return;
		}
		
		PortHandlerIOStruct objRet = null;
		int iValue = 0;
		
		// EPSONデバイスの検出情報をPortHandlerより取得
		objRet = GetPHInfomation.getDeviceInformation("", 1074003970, m_objPortControl);
		// The handler's stored result is read as a four-byte little-endian int; for example, bytes
		// 02 00 00 00 give 2. Any other length leaves iValue at 0, which the switch below treats
		// as already confirmed.
		int iByte = objRet.getRecvByte();
		byte[] data = objRet.getRecvData();
		if (iByte == 4){
			byte [] abyValueMachineID = new byte[iByte];
			System.arraycopy(data, 0, abyValueMachineID, 0, iByte);
			
			ByteBuffer bb = ByteBuffer.allocate(abyValueMachineID.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(abyValueMachineID);
			iValue = bb.getInt(0);
		}
		
		// 0 returns, 1 throws illegal, 2 and 3 rerun checkEPSONDevice, and any other value does
		// nothing.
		switch(iValue){
		case 0:
			// 確認済みの場合は何もせずにリターンする。
			return;
			
		case 1:
			// EPSON以外のデバイスが接続されている場合
			throw new JposException(JposConst.JPOS_E_ILLEGAL,1001,"The port name is illegal. or couldn't be connected to the device.");
			
		case 2:
		case 3:
			// 再確認が必要な場合はcheckEPSONDeviceを行い、プリンタのCustomIDを確認する。
			byte [] abyValueCheckEs = null;
			
			// On success 0 0 0 0 is stored. The finally block writes the outcome back to the
			// handler even when the exception propagates.
			try{
				//Epsonデバイスかの確認を行う
				checkEPSONDevice();
				//エラー無くレスポンスが返ってきた場合
				abyValueCheckEs = new byte[]{0x00, 0x00, 0x00, 0x00};
				
			}catch(JposException e){
				// A failure is recorded as 3 when the custom ID is not 0 and there was either no
				// answer or one of 20 or more bytes; otherwise it is recorded as 1. Either way the
				// original exception is rethrown.
				if(m_iCustomID != 0x00 && (m_abyResponseData == null || m_abyResponseData.length >= 20)){
					// レスポンス無し、または想定外のレスポンスの場合
					abyValueCheckEs = new byte[]{0x03, 0x00, 0x00, 0x00};
					throw e;
				}
				// EPSONデバイス以外のレスポンスと判断
				abyValueCheckEs = new byte[]{0x01, 0x00, 0x00, 0x00};
				throw e;
			}finally{
				// 確認結果をPortHandlerに設定する
				GetPHInfomation.setDeviceInformation("", abyValueCheckEs, 1610874882, m_objPortControl);
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * プリンタの各種情報を取得し、解析するメソッド<br>
	 * 
	 * @throws JposException 情報の取得に失敗
	 */
	protected void checkPrinterFunctionDivided()throws JposException{
		//Status情報を要求する
		long lStart = System.currentTimeMillis();
		int iDataCount = 0;

		// Sends one request per function number and waits for each answer before the next.
		// Functions whose value is already known (type -1) are skipped.
		if( m_abyGSICommand == null || m_abyGSICommand.length == 0){
			return;
		}
		
		synchronized(m_lockResponse){
			for( int iLoop = 0 ; iLoop < m_abyGSISupportFunction.length ; iLoop++ ){
				// Byte 2 of the shared GSI command is overwritten with the function number on each
				// pass.
				m_abyGSICommand[2] = m_abyGSISupportFunction[iLoop];
				iDataCount = checkPrinterFuncResType(m_abyGSISupportFunction[iLoop]);
				if( iDataCount == -1 ){
					continue;
				}
				
				try{
					setWaitResponceMode(iDataCount);
					outputData(m_abyGSICommand,true);
					waitResponse(iDataCount,m_lTimeout);
				}catch(JposException e){
					resetWaitResponceMode();
					throw e;
				}
				// A missing answer is a timeout. Each answer is parsed at once, so a later
				// function's check can see values set by an earlier one.
				if( m_abyResponseData == null){
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}
				analyzePrinterFunction(m_abyGSISupportFunction[iLoop],m_abyResponseData);
			}
		}
	}
	
	/**
	 * プリンタの各種情報を複数取得し、解析するメソッド<br>
	 * 
	 * @throws JposException 情報の取得に失敗
	 */
	protected void checkPrinterFunction()throws JposException{
		//Status情報を要求する
		long lStart = System.currentTimeMillis();
		int iDataCount = 0;
		ByteArrayOutputStream byOutArray;
		
		// Without a GSI command there is nothing to ask, and all identity fields keep their
		// current values.
		if( m_abyGSICommand == null || m_abyGSICommand.length == 0){
			return;
		}
		
		synchronized(m_lockResponse){
			//レスポンス待ちのIDと取得コマンドを保持しておく。
			byOutArray = new ByteArrayOutputStream();
			// All needed queries are joined into one transmission. m_mapResponseInfo records
			// function number to expected type, and a non-empty map is what makes the parser
			// append each completed answer to m_vResponseData.
			m_mapResponseInfo.clear();
			for(int iLoop = 0; iLoop < m_abyGSISupportFunction.length; iLoop++){
				m_abyGSICommand[2] = m_abyGSISupportFunction[iLoop];
				iDataCount = checkPrinterFuncResType(m_abyGSISupportFunction[iLoop]);
				if( iDataCount == -1 ){
					continue;
				}
				try{
					byOutArray.write(m_abyGSICommand);
					//保持しておく
					m_mapResponseInfo.put(new Byte(m_abyGSISupportFunction[iLoop]),new Integer(iDataCount));
				}catch (IOException e) {}
			}
			
	    	 //まとめて送信し、すべてのレスポンスを待つ
	    	 m_vResponseData.clear();
	    	 // When every value is already known, the map is empty. Only the select prefix (plus
	    	 // any pending null padding) is then sent, the wait returns at once, and the size
	    	 // check passes.
	    	 outputData(byOutArray.toByteArray(), true);
	    	 waitResponse(m_mapResponseInfo, m_lTimeout);

	    	 // セット数のチェック
	    	 if( m_vResponseData.size() != m_mapResponseInfo.size())
	    	 {
	    		 // Any shortfall counts as a timeout, and nothing partial is analysed.
	    		 throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
	    	 }
			
	    	 
	    	 // レスポンスは機能番号の昇順に並んでいるものとする
	    	 Object keyArray[] = m_mapResponseInfo.keySet().toArray();
	    	 // Answers are paired with function numbers by sorting the Byte keys in ascending
	    	 // order and matching by position. Example: with 1, 3 and 65 needed, the first answer
	    	 // goes to 1, the second to 3 and the third to 65. The pairing holds only if the
	    	 // device answers in that order.
	    	 java.util.Arrays.sort(keyArray);
	    	 for( int iLoop = 0 ; iLoop < m_vResponseData.size() ; iLoop++ ){
	    		 analyzePrinterFunction(((Byte)keyArray[iLoop]).intValue(),(byte[])m_vResponseData.elementAt(iLoop));
	    	 }
			
	    	 // レスポンス待ちのIDとレスポンス情報をクリア
	    	 m_mapResponseInfo.clear();
	    	 // Clearing the map disarms batch collection in the parser.
	    	 m_vResponseData.clear();
		}
	}
	
	/**
	 * プリンタの各種情報を取得するにあたって、<br>
	 * 取得が不要なものは-1を返す<br>
	 * 取得するものはそのレスポンスの解析に使用するタイプを返す<br>
	 * 
	 * @param iFunc 取得する機能番号
	 * @return レスポンスを取得するタイプ
	 */
	protected int checkPrinterFuncResType(int iFunc){
		// Returns the request type the parser expects: 5 for the single-byte IDs 1 to 4, 6 for
		// type information 33, and 8 for the string answers 65, 67, 68 and 69. It returns -1 when
		// the value is already known or the number is unlisted; function 66 therefore always
		// yields -1.
		int iDataCount = -1;
		
		switch(iFunc){
		case 1:{
			if( m_iDeviceID == Integer.MIN_VALUE ){
				iDataCount = 5;
			}
			break;
		}
		case 2:{
			if( m_iTypeID == Integer.MIN_VALUE ){
				iDataCount = 5;
			}
			break;
		}
		case 3:{
			if( m_iFirmID == Integer.MIN_VALUE ){
				iDataCount = 5;
			}
			break;
		}
		case 4:{
			if( m_iCustomID == Integer.MIN_VALUE ){
				iDataCount = 5;
			}
			break;
		}
		case 33:{
			if( m_lTypeInfo == Integer.MIN_VALUE ){
				iDataCount = 6;
			}
			break;
		}
		case 65:{
			if( m_strFirmVersion == null ){
				iDataCount = 8;
			}
			break;
		}
		case 67:{
			if( m_strDeviceName == null ){
				iDataCount = 8;
			}
			break;
		}
		case 68:{
			if( m_strSerialNo == null ){
				iDataCount = 8;
			}
			break;
		}
		case 69:{
			if( m_iDeviceLanguageType == Integer.MIN_VALUE ){
				iDataCount = 8;
			}
			break;
		}
		default:{
			break;
		}
		}
		return iDataCount;
	}
	
	/**
	 * プリンタの各種情報を解析し、各種プロパティに保持する<br>
	 * 
	 * @param iFunction 機能番号
	 * @param data 解析する情報
	 */
	protected void analyzePrinterFunction(int iFunction, byte[] data) throws JposException{
		
		//例外を引き継げるようにエラーを出す
		try{
			// Any exception while slicing an answer (for example, one too short for its range) is
			// rethrown as a failure with the cause attached.
			switch(iFunction){
	
			case 1:{
				// Single-byte answers are stored unsigned (0 to 255).
				m_iDeviceID = data[0] & 0x000000ff;
				break;
			}		
			case 2:{
				//プリンタTIDを得た時点で言語も考慮
				m_iTypeID = data[0] & 0x000000ff;
				checkTypeID(m_iTypeID);
				break;
			}		
			case 3:{
				m_iFirmID = data[0] & 0x000000ff;
				//ID判断
				analyzeFirmwareVersionByID();
				break;
			}		
			case 4:{
				m_iCustomID = data[0] & 0x000000ff;
				break;
			}		
			case 33:{
				// Type information is packed little-endian from index 2 up to the byte before the
				// last. Example: {h, x, 0x01, 0x20, 0x00} gives 0x2001; checkTypeInfo then leaves
				// the language alone (bit 0 set) and adds slip flag 0x02.
				m_lTypeInfo = 0;
				for(int iCount = 2 ; iCount < data.length - 1 ; iCount++){
					m_lTypeInfo = m_lTypeInfo | ((data[iCount] & 0x000000ff) << (8 * (iCount - 2)));
				}
				//プリンタ種類Typeidから判断できるもの
				checkTypeInfo(m_lTypeInfo);
				break;
			}
			case 65:{
				// String answers drop the header byte and the trailing 0x00 and are decoded with
				// the platform charset. Example: {header,'A','B',0x00} becomes "AB".
				m_strFirmVersion = new String(data,1,(data.length - 2));
				//Version判断
				analyzeFirmwareVersionByString();
				break;
			}		
			case 66:{
				m_strManufacturerName = new String(data,1,(data.length - 2));
				break;
			}		
			case 67:{
				m_strDeviceName = new String(data,1,(data.length - 2));
				break;
			}		
			case 68:{
				m_strSerialNo = new String(data,1,(data.length - 2));
				break;
			}		
			case 69:{
				//プリンタ言語Typeから判断できるもの
				analyzeLanguage(new String(data,1,(data.length - 2)));
				break;
			}	
			default:{	
				break;
			}		
			}
		}catch(Exception e){
			throw new JposException(JposConst.JPOS_E_FAILURE,0,"No response from the device.", e);
		}
	}
	
	/**
	 * プリンタTIDの情報を解析し、各種プロパティに保持する<br>
	 * 
	 * @param iTypeID 解析する情報
	 */
	protected void checkTypeID(int iTypeID){
		//言語の解析
		if((iTypeID & 0x01) == 0){
			// A clear bit 0 forces English; a set bit leaves the language as it was. Flags are
			// OR'd into fields that may still carry the unread sign bit until initialize clears
			// it.
			m_iDeviceLanguageType = 1; //LANG_ENGLISH
		}
		
		//カセットレスの解析
		if((iTypeID & 0x02) != 0){
			m_iOtherFunction |= 0x00001000;//RecOther_CASSETTELESS
		}
		
		//スリップタイプ
		if((iTypeID & 0x08) != 0){
			m_iSlipFunction  |= 0x00000008;//SlipPrinter_RS_ASYMETRIC
		}
		//スリップタイプ
		if((iTypeID & 0x40) != 0){
			m_iSlipFunction  |= 0x00000004;//SlipPrinter_RS_SYMETRIC
		}
	}
	
	/**
	 * プリンタタイプ情報を解析し、各種プロパティに保持する<br>
	 * 
	 * @param lInfo 解析する情報
	 */
	protected void checkTypeInfo(long lInfo){
		//言語の解析
		if((lInfo & 0x01) == 0){
			// Same scheme for the wider type information. Flags are only added here, so a bit
			// already set by checkTypeID stays set.
			m_iDeviceLanguageType = 1; //LANG_ENGLISH
		}
		//カセットレスの解析
		if((lInfo & 0x02) != 0){
			m_iOtherFunction |= 0x00001000;//RecOther_CASSETTELESS
		}

		//スリップタイプ
		if((lInfo & 0x08) != 0){
			m_iSlipFunction  |= 0x00000008;//SlipPrinter_RS_ASYMETRIC
		}
		//スリップタイプ
		if((lInfo & 0x10) != 0){
			m_iSlipFunction  |= 0x00000010;//RoughSlipEjector_1_SLIP
		}
		//スリップタイプ
		if((lInfo & 0x20) != 0){
			m_iSlipFunction  |= 0x00000004;//SlipPrinter_RS_SYMETRIC
		}		
		
		if((lInfo & 0x0100) != 0){
			m_iOtherFunction |= 0x00000001;//RecOther_ULTRAHIGH_SPEED
		}
				
		if((lInfo & 0x0200) != 0){
			m_iOtherFunction |= 0x00000002;//RecOther_VARIABLE
		}
				
		// スリップイジェクター
		if((lInfo & 0x0400) != 0){
			m_iSlipFunction |= 0x00000020;//RoughSlipEjector_2_SLIP
		}
				
		if((lInfo & 0x2000) != 0){
			m_iSlipFunction |= 0x00000002;//SlipPrinter_RS_STATION_EXIST
		}
	}
	
	/**
	 * 言語文字を解析するメソッド<br>
	 * 
	 * @param S 解析する文字
	 */
	protected void analyzeLanguage(String S){
		//大文字に変換して判定する
		String str = S.toUpperCase();
		
		// Matching ignores case, and the first match wins in this order. Example: "Japanese,
		// GB2312" yields 2, and a string naming none of these yields 1.
		if(str.indexOf("JAPANESE")!= -1){
			m_iDeviceLanguageType = 2;//LANG_JAPANESE
		}else if(str.indexOf("GB2312")!= -1){
			m_iDeviceLanguageType = 8;//LANG_GB2312
		}else if(str.indexOf("GB18030")!= -1){
			m_iDeviceLanguageType = 16;//LANG_GB18030
		}else if(str.indexOf("BIG-5")!= -1){
			m_iDeviceLanguageType = 4;//LANG_BIG_5
		}else{
			m_iDeviceLanguageType = 1;//LANG_ENGLISH
		}
	}
	
	/**
	 * ファームウェアIDを解析するメソッド<br>
	 */
	protected void analyzeFirmwareVersionByID(){
		
	}
	
	/**
	 * ファームウェアバージョンを解析するメソッド<br>
	 */
	protected void analyzeFirmwareVersionByString(){
		
	}
	
	/**
	 * プリンタの設定を取得・判断する。 <br>
	 * 
	 * @throws JposException 設定に失敗
	 */
	protected void checkPrinterSetting()throws JposException{
		//まずメモリスイッチの状態を取得
		checkMemorySwitch();
		
		//ユーザ設定項目を判断
		checkUserSetting();
		
		//工場出荷設定を判断
		checkFactorySetting();
	}
	
	/**
	 * メモリスイッチを取得し、自身に保持するメソッド<br>
	 * 
	 * @throws JposException 取得に失敗
	 */
	protected void checkMemorySwitch()throws JposException{
		//メモリスイッチを取得する
		int iRequestDataType = 7;
		
		// Skipped unless a subclass provides both the read command and the list of supported
		// switch numbers.
		if( m_abyGetMemSWCommand == null || m_abyGetMemSWCommand.length == 0){
			return;
		}
		
		synchronized(m_lockResponse){
			int iIndex = 0;
    	 	// Only switches whose first cached bit is still '2' (unread) are queried, so values
    	 	// read on an earlier run are reused. Byte 6 of the shared command is set to the switch
    	 	// number, which must be 1 to 8 to index a row.
    	 	for( int iCount = 0 ; iCount < m_abyMemSWSupportNo.length ; iCount++ ){
    	 		iIndex = m_abyMemSWSupportNo[iCount] - 1;
    	 		//未取得(0x32)の場合のみ取得する
	       		if( m_abyCurrentMemorySwitch[iIndex][0] == 0x32 ){
	       			m_abyGetMemSWCommand[6] = m_abyMemSWSupportNo[iCount];
		        	 try{
	 					setWaitResponceMode(iRequestDataType);
	        	 		outputData(m_abyGetMemSWCommand,true);
	        	 		waitResponse(iRequestDataType,m_lTimeout);
		        	 }
		        	 catch(JposException e){
		        		 resetWaitResponceMode();
		        		 throw e;
		        	 }
	        	
	        		// A valid answer is exactly 11 bytes. Bytes 2 to 9 are the eight bit
	        		// characters, copied in order with bit 8 first; any other length is treated as
	        		// a timeout.
	        		if( m_abyResponseData != null && m_abyResponseData.length == 11 ){
				
	        			for( int iCount2 = 0 ; iCount2 < 8 ; iCount2++ ){
	        				m_abyCurrentMemorySwitch[iIndex][iCount2] = m_abyResponseData[iCount2 + 2];
	        			}
	        		}else{
	        			throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
	        		}
	        	}
	 	 	}
		}
	}
	
	/**
	 * ユーザ設定を取得し、自身に保持するメソッド<br>
	 * 
	 * @throws JposException 取得に失敗
	 */
	protected void checkUserSetting()throws JposException{
		
	}
	
	/**
	 * 工場出荷設定を取得し、自身に保持するメソッド<br>
	 * 
	 * @throws JposException 取得に失敗
	 */
	protected void checkFactorySetting()throws JposException{
		
	}
	
	/**
	 * プリンタに送る設定を更新するメソッド<br>
	 * 
	 * @throws JposException 更新に失敗
	 */
	protected void updatePrinterSetting()throws JposException{
		//ユーザ設定を更新する
		updateUserSetting();
		
		//工場出荷設定を更新する
		updateFactorySetting();
	}
	
	/**
	 * ユーザ設定情報を元にプリンタ設定値の更新・出力を行うメソッド<br>
	 * 
	 * @throws JposException 情報の出力に失敗
	 */
	protected void updateUserSetting()throws JposException{
		synchronized(m_lockResponse){

			//設定したコマンドを組み立てる
			byte[] abyMemorySW = createMemorySwitchCommand();
			byte[] abyOtherCommand = createOtherUserSettingCommand();
			
			if(abyMemorySW.length == 0 && abyOtherCommand.length == 0){
				return;
			}
			
			// The input command is sent first and must be answered by a three-byte reply of type
			// 7. Only then do the settings and the output command go out as one block.
			byte[] abyInputCommand = {0x1D, 0x28, 0x45,(byte)0x03, 0x00, 0x01, 0x49, 0x4E};
			byte[] abyOutputCommand = {0x1D, 0x28, 0x45,(byte)0x04, 0x00, 0x02, 0x4F, 0x55, 0x54};
			
        	//IN実行レスポンス待ちを行う
			try{
				setWaitResponceMode(7);
				outputData(abyInputCommand,true);
				waitResponse(7,m_lTimeout);
			}catch(JposException e){
				resetWaitResponceMode();
				throw e;
			}
		    			
			if(m_abyResponseData == null || m_abyResponseData.length != 3){
        		throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
			}
			
        	//出力コマンド&OUT実行コマンドを連続発行
        	ByteArrayOutputStream byOutArray = new ByteArrayOutputStream();
        	try{
        		byOutArray.write(abyMemorySW);
        		byOutArray.write(abyOtherCommand);
        		byOutArray.write(abyOutputCommand);
			}catch (IOException e){}
        	
        	//デバイスのリセット後の復帰を待つ
        	m_lOfflineTime = 0;
        	m_bWaitingOnline = true;
        	
	    	outputData(byOutArray.toByteArray(), true);
        	waitDeviceReset();
        	
        	//メモリスイッチの状態を自身のプロパティに持っておく
        	if(abyMemorySW.length != 0){
        		int iIndex = 0;
        	 	for( int iCount = 0 ; iCount < m_abyMemSWSupportNo.length ; iCount++ ){
        	 		iIndex = m_abyMemSWSupportNo[iCount] - 1;
        	 		if(m_abyCurrentMemorySwitch[iIndex][0] != 0x32){
        	 			for( int iCount2 = 0 ; iCount2 < 8 ; iCount2++ ){
            	 			if(m_abyMemorySwitch[iIndex][iCount2] != 0x32
            	 				&& m_abyMemorySwitch[iIndex][iCount2] != m_abyCurrentMemorySwitch[iIndex][iCount2]){
            	 				m_abyCurrentMemorySwitch[iIndex][iCount2] = m_abyMemorySwitch[iIndex][iCount2];
            	 			}
            	 		}
        	 		}
       	 		}
        	}
        	
        	// With m_iDefaultMemSwitch 1, the method throws after the settings have already been
        	// sent, which ends the initialization chain with a failure.
        	if(m_iDefaultMemSwitch == 1){
        		//明示的なエラーを投げる。
        		throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
        	}
        	
		}
		
	}
	
	/**
	 * 設定値の保持をもとにメモリスイッチの設定コマンドを作るメソッド<br>
	 * <br>
	 * @return メモリスイッチ設定コマンド
	 */
	protected byte[] createMemorySwitchCommand()throws JposException{
		int iSetCount = 0;
		int iIndex = 0;
		int iCount2 = 0;
		int[] aiLogicalNo = new int[8]; //設定項目が1～８までなので8個分にしとく
		ByteArrayOutputStream byOutArray = new ByteArrayOutputStream();
		
		Arrays.fill(aiLogicalNo, 0);
		// A supported switch is included only if it was read (its first cached bit is not '2') and
		// at least one requested '0' or '1' differs from the cache. The inner loop stops at the
		// first such difference.
		for( int iCount = 0 ; iCount < m_abyMemSWSupportNo.length ; iCount++ ){
			
    	 	iIndex = m_abyMemSWSupportNo[iCount] - 1;
       		if( m_abyCurrentMemorySwitch[iIndex][0] != 0x32 ){
				for( iCount2 = 0 ; iCount2 < 8 ; iCount2++ ){
					if(m_abyMemorySwitch[iIndex][iCount2] != 0x32
						&& m_abyMemorySwitch[iIndex][iCount2] != m_abyCurrentMemorySwitch[iIndex][iCount2]){

						//変更が必要なメモリスイッチ番号を保持する
						aiLogicalNo[iSetCount++] = m_abyMemSWSupportNo[iCount];
						break;
					}
				}
       		}
    	 }
	
		//メモリスイッチ設定コマンドを組み立てる
		if( iSetCount != 0 ){
			// The length byte is 9 per switch plus 1, and each entry is the switch number followed
			// by its eight bit characters. Example: switches 1 and 3 give a length byte of 19 and
			// 6 + 18 = 24 bytes in all. Any '2' characters in an included row are sent as they
			// are.
			byte[] byHeader = {0x1D, 0x28, 0x45,(byte)((9 * iSetCount) + 1), 0x00, 0x03};
			try{
				byOutArray.write(byHeader);
				
				for( int iCount = 0 ; iCount < iSetCount ; iCount++ ){
					byOutArray.write(aiLogicalNo[iCount]);
					byOutArray.write(m_abyMemorySwitch[aiLogicalNo[iCount] - 1]);
				}
			}catch (IOException e){}
		}
		
		return byOutArray.toByteArray();
	}
	
	/**
	 * その他のユーザ設定に関するコマンドを作るメソッド<br>
	 * 
	 * @return その他の設定コマンド
	 */
	protected byte[] createOtherUserSettingCommand()throws JposException{
		// By default this adds nothing; bytes returned here travel in the same block as the memory
		// switch settings.
		return new byte[0];
	}
	
	/**
	 * 工場出荷設定情報を元にプリンタ設定値の更新・出力を行うメソッド<br>
	 * 
	 * @throws JposException 情報の出力に失敗
	 */
	protected void updateFactorySetting()throws JposException{
	}
	
	/**
	 * プリンタ設定値の決定を行うメソッド<br>
	 * 
	 * @throws JposException 情報の出力に失敗
	 */
	protected void decidePrinterSetting()throws JposException{
		//設定値群を取得し、判断する
		
	}
	
	/**
	 * プリンタの初期化に必要なコマンドを送信する<br>
	 * 
	 * @throws JposException 設定に失敗
	 */
	protected void initializePOSPrinter()throws JposException{
		
		//LOGO印刷機能を使えるようにする
		checkNVImageSetting();
		
		//プリンタの設定をクライアント側で書き換えるときのコマンドを送信する
		setPrinterSetting();
		
		//プリンタ状態を見る
		long lDuration = 0;

		// The final ASB wait is stretched by the transfer time of the client setting (m_fBaseTime
		// per byte) plus 10 s. Example: 2000 bytes on a 9600-baud serial port give 2000 × 1.0417 ≈
		// 2083 ms, so 12083 ms is added to m_lTimeout.
		if(m_abyPrinterSetting != null){
			lDuration = (int)(m_abyPrinterSetting.length * m_fBaseTime) + 10000;// 送信時間から計算した時間を足す 
		}
		
		// The client setting is discarded only after this read succeeds, so after a failure it
		// stays and is sent again on the next run.
		getPrinterStatus(false,lDuration);
		
		
		//設定値を破棄する。
		m_abyPrinterSetting = null;
	}
	
	/**
	 * プリンタがNVロゴを使用可能な場合コマンドを送信する<br>
	 * 
	 * @throws JposException 設定に失敗
	 */
	protected void checkNVImageSetting() throws JposException{
		
		//プリンタ転送するコマンドを取得する
		if( m_strLogicalName == null || m_strLogicalName.length() == 0 ){
			return;
		}
		
		if( m_abyGetKeyCodeCommand == null || m_abyGetKeyCodeCommand.length == 0){
			return;
		}
		
		// Runs at most two rounds. Each round fetches the key code list, lets CheckNVImage build a
		// transfer and sends it, and the next round's wait is lengthened by that transfer time. A
		// round that builds nothing ends the method.
		byte byAnswer[] = {0x06};
		long lDuration = 0;
		int iFlagCount = 0;
		do{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream(); 
			synchronized(m_lockResponse){
	        	
				int iRequestDataType = 7;
				boolean bEOT = false;
	        	// The parser is armed for type 7 under m_lockResponse before the request goes out.
	        	try{
	        		setWaitResponceMode(iRequestDataType);
					//コマンド送信
					outputData(m_abyGetKeyCodeCommand,true);
	        	}catch(JposException e){
	        		resetWaitResponceMode();
	        		throw e;
	        	}
				
				// The list arrives in blocks. An accepted block has at least 4 bytes and an even
				// payload, and bytes 3 up to the one before the last are appended; a 10-byte block
				// contributes 6 bytes. A block whose byte 2 is 0x40 is the last one, and any
				// malformed or missing block ends the step with a timeout.
				do{
					
					waitResponse(iRequestDataType,m_lTimeout + lDuration);
	
	            	if(m_abyResponseData != null && m_abyResponseData.length >= 4
	            			&& (m_abyResponseData.length - 4) % 2 == 0 ){
	            		byteStream.write(m_abyResponseData,3,m_abyResponseData.length - 4);
						if(m_abyResponseData[2] == 0x40){
							bEOT = true;
						}
	            	}else{
	            		//正しいレスポンスがない場合は初期化を終了。
	            		throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
	            	}
					
					//レスポンスを確認した旨の返答をする
					if( !bEOT ){
						// Each block is acknowledged with the single byte 0x06, sent without the
						// select prefix. The parser is rearmed before the acknowledgement, except
						// after the last block, so the next block is not lost.
						setWaitResponceMode(iRequestDataType);
					}
					outputData(byAnswer,false,-1,true);
	
				}while ( !bEOT );
			}
				
			CheckNVImage objNvImage = new CheckNVImage();
			byte[] abyPrinterSetting = objNvImage.getNVImageSetting(m_strLogicalName,byteStream.toByteArray(),m_iNVLevel);
			//送信するものがなければ終了
			if( abyPrinterSetting == null || abyPrinterSetting.length == 0){
				return;
			}
			// Sent with strobe and a 10000 ms write timeout.
			outputData(abyPrinterSetting,true,10000,true);
			lDuration = (int)(abyPrinterSetting.length * m_fBaseTime) + 10000;// 送信時間から計算した時間を足す
			
			iFlagCount++;
		}while(iFlagCount < 2);
		
	}
	
	/**
	 * プリンタのオフライン状態のレスポンス設定を行う<br>
	 * 
	 * @throws JposException 設定に失敗
	 */
	protected void setOfflineResponse()throws JposException{
		
		//プリンタ転送するコマンドを取得する
		if( m_abyOfflineResponseSetting == null || m_abyOfflineResponseSetting.length == 0){
			// setPrinterSetting already includes this command in its combined block; this method
			// sends it on its own.
			return;
		}
		
		outputData(m_abyOfflineResponseSetting,true);
	}
	
	/**
	 * プリンタの設定を書き換えたい場合にコマンドを送信する<br>
	 * 
	 * @throws JposException 設定に失敗
	 */
	protected void setPrinterSetting()throws JposException{
		//プリンタ転送するコマンドを取得する
		ByteArrayOutputStream byOutArray = new ByteArrayOutputStream();
		// Joins the offline response setting, each non-empty m_abySettingCommand entry in index
		// order, and the client's m_abyPrinterSetting, then sends them once. Nothing is sent when
		// all are empty.
		try{
			
			//複数設定されたコマンドは１つの配列にまとめる。
			if( m_abyOfflineResponseSetting != null && m_abyOfflineResponseSetting.length != 0){
				byOutArray.write(m_abyOfflineResponseSetting);
			}
			if( m_abySettingCommand != null && m_abySettingCommand.length != 0){
				//設定したいものがある分送る。
				int iLen = m_abySettingCommand.length;
				for( int iLoop = 0 ;iLoop < iLen ; iLoop++ ){
					if(m_abySettingCommand[iLoop] != null && m_abySettingCommand[iLoop].length != 0){
						byOutArray.write(m_abySettingCommand[iLoop]);
					}
				}
			}
			if(m_abyPrinterSetting != null && m_abyPrinterSetting.length != 0){
				byOutArray.write(m_abyPrinterSetting);
			}
		}catch(IOException e){
		}
		
		if( byOutArray.size() > 0 ){
			outputData(byOutArray.toByteArray(),true);
		}
	}
	
	/**
	 * プリンタに最終的にコマンドを送信する<br>
	 * タイムアウトはこの場合基本的に-1として扱う
	 * 
	 * @param abyData 送信データ
	 * @param bGetStrobe ストローブ権を取得するか否か
	 * @throws JposException 出力失敗
	 */
	protected void outputData(byte[] abyData ,boolean bGetStrobe)throws JposException{
		// Short form: select prefix and no explicit timeout.
		outputData(abyData,true,-1,bGetStrobe);
	}
	
	/**
	 * プリンタに最終的にコマンドを送信する<br>
	 * 
	 * @param abyData 送信データ
	 * @param bSelectMode Nullデータを送ってからデバイスの選択を行うか否か
	 * @param lTimeout タイムアウト(-1を指定すればタイムアウトなし、非同期モードであればPortHandler任せ)
	 * @param bGetStrobe ストローブ権を取得するか否か
	 * @throws JposException 出力失敗
	 */
	protected void outputData(byte[] abyData,boolean bSelectMode, long lTimeout, boolean bGetStrobe)throws JposException{
		byte[] abySend = new byte[abyData.length];
		int iNullLen = 0;
		
		//デバイスのセレクトを行うかどうか
		//bSelectModeがTRUEの時はNull送信を行う
		if( bSelectMode){
			//先にヌルデータを出力する場合(設定がある場合のみ)
			if( getNullDataSize() > 0){
				// Null padding is used once: the pending size is zeroed as soon as it is taken.
				iNullLen = getNullDataSize();
				m_iNullDataSize = 0; //１回だけ送るため。
			}
			
			// The buffer holds iNullLen zero bytes, then the select command, then the data.
			// Example: 3 null bytes, the 3-byte select command and a 5-byte command make an
			// 11-byte buffer, with the command starting at index 6.
			abySend = new byte[abyData.length + iNullLen + m_abySelectDeviceCommand.length];
			Arrays.fill(abySend,(byte)0x00); //ヌルデータで埋める
			System.arraycopy(m_abySelectDeviceCommand,0,abySend,iNullLen,m_abySelectDeviceCommand.length);
			iNullLen += m_abySelectDeviceCommand.length;
		}
		System.arraycopy(abyData,0,abySend,iNullLen,abyData.length);
		
		//同期モードの場合
		if(!m_bAsync){
			// Sync mode writes directly and returns. The async path below hands the whole buffer
			// to writePort with this object as owner.
			outputDataSync(abySend,lTimeout,bGetStrobe);
			return;
		}

		//非同期モードの場合
		int iOnStrobe = 1;	//ON
		if( ! bGetStrobe ){
			iOnStrobe = 0;	//OFF
		}
		
		try{
			// -1 is passed on unchanged; any other timeout is narrowed to int.
			if( lTimeout == -1 ){
				m_objPortControl.writePort(abySend,abySend.length,getOutputBufferSize(),0,iOnStrobe,-1,this);
			}else{
				m_objPortControl.writePort(abySend,abySend.length,getOutputBufferSize(),0,iOnStrobe,(int)lTimeout,this);
			}
		}catch(CommControlException e){
			// Any port error is reported as offline.
			throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
		}
	}
	
	/**
	 * プリンタに最終的にコマンドを送信する(同期)<br>
	 * タイムアウトはこの場合基本的に-1として扱う
	 * 
	 * @param abyData 送信データ
	 * @param lTimeout タイムアウト
	 * @param bGetStrobe ストローブ権を取得するか否か
	 * @throws JposException 出力失敗
	 */
	protected void outputDataSync(byte[] abyData,long lTimeout,boolean bGetStrobe)throws JposException{
		
		int iLimit = abyData.length;
		int iOffset = 0;
		int iWrite = 0;
		int iOnStrobe  = 0;
		if( bGetStrobe ){
			iOnStrobe = 1;
		}
		long lStartTime = System.currentTimeMillis();
		long lCurrentTime = lStartTime;
		// The clock is read only after a write that moved no bytes. The timeout therefore limits
		// stalls, not total time: the loop continues while each call writes something. With -1 the
		// end time equals the start, so the first stall after the starting millisecond ends the
		// loop.
		long lEndTime =  lStartTime + lTimeout;
		if( lTimeout == -1 ){
			lEndTime =  lCurrentTime;
		}
		
		do{
			try {
				iWrite = m_objPortControl.writePortSync(abyData,iOffset,iLimit-iOffset,iOnStrobe,this);
			}catch(CommControlException e){
				throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
			}
			iOffset += iWrite;
		
			if(iOffset == iLimit){
				break;
			}
			
			if( iWrite == 0){
				lCurrentTime = System.currentTimeMillis();
			}
			
		}while( lEndTime >= lCurrentTime );
		// Any bytes left unwritten are reported as offline.
		if( iLimit != iOffset ){
			throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
		}
	}
		
	/**
	 * レスポンスの受信を待ち合せる
	 * 
	 * @param resInfo   受信を待ち合わせるレスポンス情報
	 * @param iTimeout 受信待ちタイムアウト時間
	 */
	protected void waitResponse(HashMap resInfo, long iTimeout) {
    	 // セット数取得
    	Object keyArray[] = m_mapResponseInfo.keySet().toArray();
    	java.util.Arrays.sort(keyArray);
    	 // Returns at once for an empty map. Otherwise it waits in slices until the vector holds
    	 // as many answers as the map has entries or the total time is used up; an early wake just
    	 // recomputes the remaining time.
    	 int iRet = resInfo.size();
    	 if(0 == iRet){
    		 return;
    	 }
    	 synchronized(m_lockResponse) {
    		long lStartTime = System.currentTimeMillis();
    		long lEndTime = lStartTime + iTimeout;
    		long lPartTime = iTimeout;
    		 while( iRet != m_vResponseData.size() ){
	   				try{
	   					m_lockResponse.wait(lPartTime);
	   				}catch(InterruptedException e){
	   				}
	   				lPartTime = lEndTime - System.currentTimeMillis(); 
	   				if( lPartTime <= 0){
	   					break;
	   				}
    		 }
    	 }
	}
	
	/**
	 * レスポンスの受信を待ち合せる
	 * 
	 * @param iType     受信を待ち合わせるレスポンスタイプ
	 * @param iTimeout 受信待ちタイムアウト時間
	 */
	protected void waitResponse(int iType, long iTimeout) {
		
		if(!m_bAsync){
			//同期モードの場合
			waitResponseSync(iType,iTimeout);
			return;
		}
		
	 	// Waits until the parser stores an answer or the timeout runs out, and a timeout leaves
	 	// m_abyResponseData null. Example: with 1000 ms and an empty wake after 400 ms, the next
	 	// wait lasts about 600 ms.
	 	synchronized(m_lockResponse){
 		   	long lStartTime = System.currentTimeMillis();
	   		long lEndTime = lStartTime + iTimeout;
	   		long lPartTime = iTimeout;
	   		while(m_abyResponseData == null ){
	   			try{
	   				m_lockResponse.wait(lPartTime);
	   			}catch(InterruptedException e){

	   			}
   				lPartTime = lEndTime - System.currentTimeMillis(); 
   				if( lPartTime <= 0){
   					break;
   				}
	   		 }
    		 // Disarms the parser, so a late single answer is not stored as a response; batch
    		 // collection depends only on the map.
    		 m_iRequestDataType = -1;
		}
	}
	
	/**
	 * レスポンスの受信を待ち合せる（同期モード用）
	 * 
	 * @param iType     受信を待ち合わせるレスポンスタイプ
	 * @param iTimeout 受信待ちタイムアウト時間
	 */
	protected void waitResponseSync(int iType, long iTimeout) {

		// Polls the port directly. Each readPortSync reads up to 86 bytes with the full timeout
		// and feeds them to the same parser, which sets m_abyResponseData once a matching frame is
		// complete; a port error or the deadline ends the loop.
		long lStartTime = System.currentTimeMillis();
		long lEndTime = lStartTime + iTimeout;
		long lPartTime = iTimeout;
		int iNum = 0;
		byte[] iBuf = new byte[86];
		
		while(m_abyResponseData == null ){
			try{
				iNum = m_objPortControl.readPortSync(iBuf, 86, (int)iTimeout, this);
			}catch(CommControlException e){
				break;
			}
			if( iNum > 0){
				byte[] abyInput = new byte[iNum];
				System.arraycopy(iBuf,0,abyInput,0,iNum);
				analyzeResponseData(abyInput);
			}
			lPartTime = lEndTime - System.currentTimeMillis();
			if( lPartTime <= 0){
				break;
			}
		 }
		// Disarms the parser as in the async path.
		m_iRequestDataType = -1; 
	}
	
	/**
	 * デバイスのリセット後、レスポンスの待ち受けが出来る状態になるまで待つ
	 */
	protected void waitDeviceReset(){
		
		int iPowerCount = 0;
		int iPowerStatus = 0;
		long lOfflineTime = 0;
		long lWaitTime = 0;
		long lTimeout = 1000;
		
		switch( m_iPortType ){
		case 0:
		case 1:
		case 3:
		case 5:{
			lTimeout = 1000;
			break;
		}
		default:{
			break;
		}
		}
		
		int iOfflineTimer = 0;
		
		// The deadline is checked only for port type 2.
		lOfflineTime = System.currentTimeMillis() + lTimeout;
		
		synchronized(m_lockResponse){
			m_bWaitingOnline = true;
			// Loops while the port is open. Port types other than 2 first pass about lTimeout in
			// 50 ms waits, and a notify only shortens one slice; port type 2 does not pause here
			// and gives up once the deadline has passed. The power status is then polled.
			while(m_bOpen){
				
				if(m_iPortType != 2){
					lWaitTime = System.currentTimeMillis() + lTimeout;
					while( lWaitTime >= System.currentTimeMillis()){
						try{
							m_lockResponse.wait(50);
						}catch(InterruptedException e){
						}
					}
				}else if(m_iPortType == 2 && lOfflineTime < System.currentTimeMillis()){
					//時間内に復帰しなければ待ち合わせを終了する
					return;
				}
				try{
					iPowerStatus = m_objPortControl.getPowerStatus();
				}catch(Exception e){
					// A failing status query counts as power off (3).
					iPowerStatus = 3;
				}
				
				iPowerCount = convertPowerStatus(iPowerStatus);
				
				//電源チェックを行い電源ON状態と判断すれば復帰させる
				if( iPowerCount == 0 && m_objPortControl.getPowerStatusFromStatusProcessThread() == 0 ){
					break;
				}
	
	    		try{
	    			m_lockResponse.wait(50);
				}catch(InterruptedException e){
				}
	    	   	
	    		if( iOfflineTimer != 0){
	    			break;
	    		}
			}
	
	   		//ここに来る場合
	   		//1.オンラインになった
	   		//2.ポートが閉じられた
		}
	}
	
	/**
	 * 電源状態の通知を受け取り、<br>
	 * 正常状態になった場合は復帰待ちを解除する
	 * 
	 * @param objEvent 電源状態の通知イベント
	 */
	public void commPowerOccurred(CommPowerEvent objEvent) {
		// Records the mapped state. On normal power it also clears m_bWaitingOnline and wakes one
		// waiter; waitDeviceReset still confirms the power itself before returning.
		synchronized(m_lockResponse){
			int iPower = convertPowerStatus(objEvent.getPower());
			m_iPowerState = iPower;
			if(iPower == 0){
				m_bWaitingOnline = false;
				m_lockResponse.notify();
			}
		}
	}
	
	/**
	 * ポートの電源状態を内部の電源状態に変換する<br>
	 * 0,2 -> 0 (正常)<br>
	 * 1,3 -> 3 (OFF)<br>
	 * 4 -> 4 (OFFLINE)<br>
	 * その他 -> 0
	 * 
	 * @param iPower ポートの電源状態
	 * @return 変換後の電源状態
	 */
	protected int convertPowerStatus(int iPower){
		
		// Example: port value 2 maps to 0, 3 maps to 3, and an unlisted 7 maps to 0 (normal).
		int iRet = 0;	//正常時
		switch(iPower)
		{
		case 0:
		case 2:
			iRet = 0;
			break;
			
		case 1:
		case 3:
			iRet = 3;
			break;
			
		case 4:
			iRet = 4;
			break;
		}
		return iRet;
	}
	
	/**
	 * デバイスのレスポンスを受信するメソッド
	 * 
	 * @param event ポートから読み込んだデータ
	 */
	public void commDataOccurred(CommDataEvent event) {
		// Called for each chunk the port delivers while this object is registered, which
		// initialize() arranges only for the length of a run.
		analyzeResponseData(event.getData());
	}
	
	/**
	 * 受信したデータを保持して、ASB，ExtASB、InkASB、情報(TypeIDなど)、
	 * リアルタイムステータスなどに分けて解析してデータを取得する
	 * 
	 * @param abyResponse 受信データ
	 */
	protected void analyzeResponseData(byte[] abyResponse){
		// A byte-at-a-time state machine keyed by m_iResponseDataType. MIN_VALUE means between
		// frames, 1 to 3 mean inside an ASB, ExtASB or InkASB frame, and any other value means
		// inside a header answer. The state lives in fields, so a frame split across two chunks is
		// still assembled.
		for( int iLoop = 0 ; iLoop < abyResponse.length ; iLoop++){
			// Cleared for every byte; only the three status-word parsers set it.
			m_bReAnalyze = false;
			
			switch(m_iResponseDataType){
			
			//レスポンスが特に来ていないとき(ASBからの始まりとする)
			case Integer.MIN_VALUE:{
				// A new frame is tried as ASB, ExtASB, InkASB, header answer, realtime byte and
				// GSI byte, in that order, and the first parser that accepts the byte sets the
				// state. A byte that no parser accepts is dropped.
				m_iDataCount = 0;
				if(analyzeASB(abyResponse[iLoop])){
					m_iResponseDataType = 1;
				}else if(analyzeExtASB(abyResponse[iLoop])){
					m_iResponseDataType = 2;
				}else if(analyzeInkASB(abyResponse[iLoop])){
					m_iResponseDataType = 3;
				}else if(analyzeDefineHeader(abyResponse[iLoop])){
					m_iResponseDataType = getDataType(abyResponse[iLoop]);
				}else if(analyzeDLEEOT(abyResponse[iLoop])){
					// A realtime byte is a complete answer in itself and is stored only if a
					// realtime query is armed.
					if(m_iRequestDataType == 8192){
						synchronized(m_lockResponse){
							m_abyResponseData = new byte[]{abyResponse[iLoop]};
							m_lockResponse.notify();
						}
					}
					m_iResponseDataType = Integer.MIN_VALUE;
				}else if(analyzeGSI(abyResponse[iLoop])){
					if(m_iRequestDataType == 5){
						synchronized(m_lockResponse){
							m_abyResponseData = new byte[]{abyResponse[iLoop]};
							m_lockResponse.notify();
						}
					}else if( m_mapResponseInfo.size() != 0 ){
						//mapに情報がはいっている＝multipleの応答待ち
						synchronized(m_lockResponse){
							// In a batch, a single-byte GSI answer joins the vector, and the
							// waiter is woken once the count matches the map.
							m_vResponseData.add( (Object)(new byte[]{abyResponse[iLoop]}) );
					    	 //すべてそろっていれば通知する
							if( m_mapResponseInfo.size() == m_vResponseData.size() ){
								m_lockResponse.notify();
							}
						}
					}
					m_iResponseDataType = Integer.MIN_VALUE;
				}
				break;
			}
			
			//ASBが検出された時の処理
			case 1:{

				// When the frame parser rejects a byte, the state returns to between frames. If
				// the parser flagged m_bReAnalyze, the index steps back so the same byte is tried
				// as the start of a new frame.
				if( ! analyzeASB(abyResponse[iLoop])){
					m_iResponseDataType = Integer.MIN_VALUE;
					if( m_bReAnalyze ){
						iLoop --;
					}
				}
				break;
			}
			
			//ExtASBの解析中
			case 2:{
				if( ! analyzeExtASB(abyResponse[iLoop])){
					m_iResponseDataType = Integer.MIN_VALUE;
					if( m_bReAnalyze ){
						iLoop --;
					}
				}
				break;
			}
			
			//InkASBの解析中
			case 3:{
				if( ! analyzeInkASB(abyResponse[iLoop])){
					m_iResponseDataType = Integer.MIN_VALUE;
					if( m_bReAnalyze ){
						iLoop --;
					}
				}
				break;
			}
			
			//Defineの場合の処理
			default:{
				// Header answers end on their 0x00 terminator or on a rejected byte; m_bReAnalyze
				// is not consulted here.
				if( ! analyzeDefineHeader(abyResponse[iLoop])){
					m_iResponseDataType = Integer.MIN_VALUE;
				}
				break;
			}
			}
		}
	}
	
	/**
	 * ASBの解析を行う。情報の保持なども行う
	 * 
	 * @param byInfo 解析するASB
	 * @return ASB終了ならfalse、継続ならtrueを返す
	 */
	protected boolean analyzeASB(byte byInfo){
		boolean bFlg = false;
		
		switch(m_iDataCount){
		// ASBの1バイト目(0x10に0x6Cのビットのみ付加されたものを受け付ける)
		case 0:{
			// The first byte must equal 0x10 once bits 0x6C are masked out, so 0x14 and 0x7C pass
			// but 0x11 fails. An accepted byte starts a new word from 0.
			bFlg = ((byInfo & ~(0x6C)) == 0x10);
			if(bFlg){
				//バイトをクリア
				m_iASB = 0;
				clearTempData();
			}
			break;
		}
		
		// ASBの2,3,4バイト目(0x6Fのビットのみのものを受け付ける)	
		case 1:
		case 2:
		case 3:{
			// Bytes 2 to 4 may use only the bits in 0x6F.
			bFlg = ((byInfo & ~(0x6F)) == 0);
			break;
		}
		default:{
			break;
		}
		
		}
		
		if(bFlg){
			// Bytes are shifted in big-endian order; for example, 0x14, 0x00, 0x01, 0x20 build
			// 0x14000120.
			m_iASB <<= 8;
			m_iASB = m_iASB | byInfo;
			m_iDataCount++;
			addTempData(byInfo);
		}else{
			// A rejected byte resets the count and asks the caller to read it again as a new
			// frame.
			m_bReAnalyze = true;
			m_iDataCount = 0;
		}
		
		// After the fourth byte the word is published: as the response if an ASB was requested,
		// and always as m_iCurrentASB. Returning false then closes the frame.
		if(m_iDataCount == 4){
			if(m_iRequestDataType == m_iResponseDataType){
				synchronized(m_lockResponse){
					byte[] temp = getTempData();
					m_abyResponseData = new byte[temp.length];
					System.arraycopy(temp,0,m_abyResponseData,0,temp.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}
			}

			//設定値を持っておく
			m_iCurrentASB = m_iASB;
			m_iDataCount = 0;
			clearTempData();
			bFlg = false;
		}
		
		return bFlg;
	}
	
	/**
	 * ExtASBの解析を行う。情報の保持なども行う
	 * 
	 * @param byInfo 解析するExtASB
	 * @return ExtASB終了ならfalse、継続ならtrueを返す
	 */
	protected boolean analyzeExtASB(byte byInfo){
		// A four-byte frame: 0x39, a byte with bit 0x40 (kept as the value), 0x40, then 0x00.
		// Example: 39 45 40 00 sets m_iCurrentExtASB to 0x45.
		if(m_iDataCount == 0 && byInfo==0x39){
			m_iExtASB =(byte)0x00;
			m_iDataCount++;
			clearTempData();
			addTempData(byInfo);
		}
		else if(m_iDataCount==1 && (byInfo & 0x40)==0x40){
			m_iExtASB = byInfo;
			m_iDataCount++;
			addTempData(byInfo);
		}
		else if(m_iDataCount==2 && byInfo==0x40){
			m_iDataCount++;
			addTempData(byInfo);
		}
		else if((m_iDataCount==3) && byInfo==0x00){
			addTempData(byInfo);
			if(m_iRequestDataType == m_iResponseDataType){
				synchronized(m_lockResponse){
					byte[] temp = getTempData();
					m_abyResponseData = new byte[temp.length];
					System.arraycopy(temp,0,m_abyResponseData,0,temp.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}
			}
			m_iCurrentExtASB = m_iExtASB;
			m_iDataCount = 0;	
			clearTempData();
			return false;
		}
		else{	
			// Any other byte aborts the frame and flags the byte to be read again.
			clearTempData();
			m_bReAnalyze = true;
			m_iDataCount = 0;
			return false;
		}
 
		return true;
	}
	
	/**
	 * InkASBの解析を行う。情報の保持なども行う
	 * 
	 * @param byInfo 解析するInkASB
	 * @return InkASB終了ならfalse、継続ならtrueを返す
	 */
	protected boolean analyzeInkASB(byte byInfo){
		// A frame of 0x35, two bytes each with bit 0x40, then 0x00. The two bytes form a 16-bit
		// value, so 35 41 42 00 gives 0x4142.
		if( m_iDataCount == 0 && byInfo == 0x35 ){
			m_iInkASB = 0x00;
			m_iDataCount++;
			clearTempData();
			addTempData(byInfo);
		}
		else if (m_iDataCount == 1 && (byInfo & 0x40)==0x40){
			// Masked with 0xFF so the byte is not sign-extended.
			m_iInkASB = byInfo & 0xFF;
			m_iDataCount++;
			addTempData(byInfo);
		}
		else if((m_iDataCount == 2) && (byInfo & 0x40) == 0x40){
			m_iInkASB = (m_iInkASB << 8) | (byInfo & 0xFF);
			m_iDataCount++;
			addTempData(byInfo);
		}
		else if((m_iDataCount == 3) && (byInfo == 0x00)){
			addTempData(byInfo);
			if(m_iRequestDataType == m_iResponseDataType){
				synchronized(m_lockResponse){
					byte[] temp = getTempData();
					m_abyResponseData = new byte[temp.length];
					System.arraycopy(temp,0,m_abyResponseData,0,temp.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}
			}
			m_iCurrentInkASB = m_iInkASB;
			m_iDataCount = 0;
			clearTempData();
			return false;
		}
		else{	
			clearTempData();
			m_bReAnalyze = true;
			m_iDataCount = 0;
			return false;
		}
		
		return true;
	}
	
	/**
	 * デバイスから受信したOPOSDefineに対する応答を解析して
	 * 必要な情報を保持する。
	 * 
	 * @param byInfo 解析する情報
	 * @return 受信データ継続ならtrue、終了ならばfalseを返す
	 */
	protected boolean analyzeDefineHeader(byte byInfo){
		boolean bFlg = false;
		
		// The first byte must be one of m_abyResponseHeader; it starts a fresh buffer and sets
		// m_bDataFlag for the bytes that follow.
		if(!m_bDataFlag){
			bFlg = confirmHeaderType(byInfo);
			if( bFlg ){
				clearTempData();
				addTempData(byInfo);
				m_bDataFlag = true;
			}else{
				return false;	//ヘッダ確認に失敗した場合は処理終了
			}
			return true;	//処理継続
		}
		
		// 0x00 ends the answer. The collected bytes, terminator included, are typed by their
		// header through decodeData; they become the single response when that type is armed, or
		// join the batch vector while a batch is pending.
		if( m_bDataFlag && byInfo == 0x00 ){
			//終了条件
			//0x00がくるまで処理を行う
			addTempData(byInfo);
			
			//とりあえずデータを取得する
			byte[] temp = getTempData();
			int iType = decodeData(temp);
			if(m_iRequestDataType == iType){	
				synchronized(m_lockResponse){
					m_abyResponseData = new byte[temp.length];
					System.arraycopy(temp,0,m_abyResponseData,0,temp.length);
					m_lockResponse.notify();
				}
			}else if( m_mapResponseInfo.size() != 0 ){
				//mapに情報がはいっている＝multipleの応答待ち
				synchronized(m_lockResponse){
					byte[] abyTemp = new byte[temp.length];
					System.arraycopy(temp,0,abyTemp,0,temp.length);
					m_vResponseData.add( (Object)(abyTemp) );
			    	 //すべてそろっていれば通知する
					if( m_mapResponseInfo.size() == m_vResponseData.size() ){
						m_lockResponse.notify();
					}
				}
			}
			
			m_bDataFlag = false;
			clearTempData();
			return false;
		}
		else if(m_bDataFlag){
			
			// While a type 7 or 8 answer is being collected, a byte with the top bit set right
			// after the header discards the answer. The same byte after two collected bytes
			// discards it only when the header decodes to 8. Example: a header followed by 0x85 is
			// dropped.
			if(m_iResponseDataType == 7 || m_iResponseDataType == 8){
				int iAryNum = getTempDataSize();
				if( byInfo < 0 && iAryNum == 1){
					//ヘッダの直後に不正な値が来た場合は破棄する
					m_bDataFlag = false;
					clearTempData();
					return false;
				}else if( byInfo < 0 && iAryNum == 2 ){
					//文字列応答の場合も不正な値なら破棄する
					byte[] abyOpos = getTempData();
					int iId = decodeData(abyOpos);
					if(iId == 8){
						m_bDataFlag = false;
						clearTempData();
						return false;
					}
				}
			} 
			// Every other byte is appended until the terminator arrives.
			addTempData(byInfo);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * 電源転送の解析を行う。
	 * 
	 * @param data 解析したいデバイスデータ
	 */
	protected void notifyPowerResponse(byte[] data){
		// Only for port types 0 and 1: a three-byte answer starting 0x3B 0x31 ends the online
		// wait, just as a normal power event does.
		if((m_iPortType == 0 || m_iPortType == 1)
				&& data[0] == 0x3B && data[1] == 0x31 && data.length == 3){
			synchronized(m_lockResponse){
				m_bWaitingOnline = false;
				m_lockResponse.notify();
			}
		}
	}
	
	
	/**
	 * DLEEOTのデータの解析を行う
	 * 
	 * @param byInfo 解析したいデータ
	 * @return DLEEOTの応答ならtrue
	 */
	protected boolean analyzeDLEEOT(byte byInfo){
		// After masking with 0x93 the byte must equal 0x12, meaning bits 0x10 and 0x02 are set and
		// bits 0x80 and 0x01 are clear. For example, 0x16 and 0x1E pass and 0x13 fails.
		if((byInfo & 0x93) == 0x12){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * GSIに対する応答の解析を行う
	 * 
	 * @param byInfo 解析したいデータ
	 * @return GSIの応答ならtrue
	 */
	protected boolean analyzeGSI(byte byInfo){
		// Accepts any byte with bits 0x80 and 0x10 clear, such as 0x00 or 0x6F. Because it is
		// tried last, it only sees bytes rejected by the earlier tests.
		if((byInfo & 0x90) == 0x00){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * OPOSDefineの応答を種類から判断して返答する
	 * 
	 * @param data 種類を解析するためのデータ
	 * @return データの種類(該当なしの場合は8)
	 */
	protected int decodeData(byte[] data){
		// Falls back to 8 both for arrays shorter than two bytes and for unknown headers. Example:
		// data starting 0x3D maps to 6, because 0x3D is the third header and 6 the third constant.
		int iRet = 8;
		
		if( data.length < 2 ){
			return iRet;
		}
		
		for(int iLoop = 0; iLoop < m_abyResponseHeader.length; iLoop++){
			if(data[0] == m_abyResponseHeader[iLoop]){
				iRet = m_aiResponseConstant[iLoop];
				break;
			}
		}
		
		return iRet;
	}
	
	/**
	 * 該当するOPOSヘッダが存在するか確認する
	 * 
	 * @param data 確認する1バイト目のデータ
	 * @return 該当するOPOSヘッダがある場合はtrue、ないならfalseを返す
	 */
	protected boolean confirmHeaderType(byte data){
		boolean bFlg = false;
		for(int iLoop = 0, iLen = m_abyResponseHeader.length;iLoop < iLen;iLoop++){
			if(m_abyResponseHeader[iLoop] == data){
				bFlg = true;
				break;
			}
		}
		
		return bFlg;
	}
	
	/**
	 * 該当するデータ種類を返す。
	 * 
	 * @param data OPOSDefine1バイト目のデータ
	 * @return 対応するデータがある場合はm_aiResponseConstantの値、なければ-1
	 */
	protected int getDataType(byte data){
		// Unlike decodeData, an unknown byte gives -1. The parser calls this only after
		// confirmHeaderType has succeeded, so there it always finds a constant.
		int iRet = -1;
		
		for(int iLoop = 0; iLoop < m_abyResponseHeader.length; iLoop++){
			if(m_abyResponseHeader[iLoop] == data){
				iRet = m_aiResponseConstant[iLoop];
				break;
			}
		}
		
		return iRet;
	}
	
	/**
	 * データの追加を行う
	 * 
	 * @param data 追加するデータ
	 */
	protected void addTempData(byte data){
		// Grows the buffer by one full copy per byte.
		int iLen = m_abyTempData.length;
		byte[] temp = new byte[iLen+1];
		System.arraycopy(m_abyTempData,0,temp,0,iLen);
		temp[iLen] = data;
		m_abyTempData = temp;
	}
	
	/**
	 * データの追加を行う
	 * 
	 * @param data 追加するデータ
	 */
	protected void addTempData(byte [] data){
		int iLen1 = m_abyTempData.length;
		int iLen2 = data.length;
		byte[] temp = new byte[iLen1+iLen2];
		System.arraycopy(m_abyTempData,0,temp,0,iLen1);
		System.arraycopy(data,0,temp,iLen1,iLen2);
		m_abyTempData = temp;
	}
	
	/**
	 * データを取得する
	 * 
	 * @return 受信データ総て
	 */
	protected byte[] getTempData(){
		// Returns the live buffer; the parsers copy it before publishing, because the next
		// clearTempData replaces it.
		return m_abyTempData;
	}
	
	/**
	 * Tempデータのサイズを取得する。
	 * 
	 * @return テンポラリバッファのサイズ
	 */
	protected int getTempDataSize(){
		return m_abyTempData.length;
	}
	
	/**
	 * データのクリアを行う
	 */
	protected void clearTempData(){
		m_abyTempData = null;
		m_abyTempData = new byte[0];
	}
	
	/**
	 * プリンタの能力／状態情報を保持しておくクラスを取得するメソッド
	 * 
	 * @return プリンタの能力／状態情報を保持しておくクラス
	 */
	public PrinterStateCapStruct getPrinterStateCapStruct(){
		return m_PrinterStateCapStruct;
	}
	/**
	 * 各種Cap情報を自身で持っておき、必要な時に使用する<br>
	 * ASBで情報が取れない場合はこっちを参考にする
	 */
	protected void initializeASBInformation(){
		// The struct is always replaced, so values stored in an older one are lost. Port
		// capability 1 maps to standard reporting, 2 to advanced and anything else to none; if the
		// query throws, the struct keeps its defaults.
		if( m_PrinterStateCapStruct != null ){
			m_PrinterStateCapStruct = null;
		}
		m_PrinterStateCapStruct = new PrinterStateCapStruct();
		try{
			switch(m_objPortControl.getCapPowerStatus()){
			case 1:{
				m_PrinterStateCapStruct.setCapPowerReporting(JposConst.JPOS_PR_STANDARD);
				break;
			}
			case 2:{
				m_PrinterStateCapStruct.setCapPowerReporting(JposConst.JPOS_PR_ADVANCED);
				break;
			}
			default:{
				m_PrinterStateCapStruct.setCapPowerReporting(JposConst.JPOS_PR_NONE);
				break;
			}
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 初期化完了通知リスナを登録するメソッド
	 * 
	 * @param objListener 登録するリスナ
	 */
	public void addPrinterInitializeListener(PrinterInitializeListener objListener){
		// Adding a listener, even null, lowers the suspension flag that close raised.
		m_bInitSuspend = false;
		if(objListener != null){
			if(!m_objInitListener.contains(objListener)){
				m_objInitListener.add(objListener);
			}
		}
		// Recomputed on every call. It is true only when this listener is a DisplayPortControl and
		// is the sole entry, so adding a second listener clears it, and a null argument also
		// leaves it false.
		if(objListener instanceof DisplayPortControl && m_objInitListener.size()==1){
			m_bForDisplayInstance = true;
		}else{
			m_bForDisplayInstance = false;
		}
	}
	
	/**
	 * 初期化完了通知リスナを削除するメソッド
	 * 
	 * @param listener 削除するリスナ
	 */
	public void removePrinterInitializeListener(PrinterInitializeListener listener){
		if(listener != null){
			m_objInitListener.remove(listener);
			// When the last listener goes, the next run counts as first again. resetPrinter will
			// send the reset, and the reset counter restarts from 0, so initializeDevice(1) is
			// accepted again.
			if(m_objInitListener.size()==0){
				m_bFirstInitialize = true;
				m_iResetCounter = 0;
			}
		}
	}
	
	/**
	 * データ送信時間を算出するための基準時間(ms)を返す<br>
	 * 
	 * @param objInit ポートの初期化情報
	 * @return baseTime
	 */
	protected float getBaseTime(PortInitStruct objInit){
		float baseTime = 0.0f;
		
		// Milliseconds per byte: 0.2 for non-zero port types and PortHandler ports; otherwise
		// 10000 divided by the serial baud rate, about ten bit times per byte. Example: 19200 baud
		// gives about 0.52 ms.
		if (objInit.getPortType() != 0){
			baseTime = 0.2f;
		}else if(objInit instanceof PortHandlerInitStruct ){
			//基本的にはPortHandlerの場合は基準時間は0.2msとして計算しておく。
			//細かい計算は出来ず、おおよその時間のみ求める。
			baseTime = 0.2f;
		}else{
			baseTime = 10000.0f/((SerialInitStruct)objInit).getBaudRate();
		}
		return baseTime;
	}
	
	/**
	 * ヌルデータ送信数の保持を行う。<br>
	 * bEnforceがfalseでポートタイプが0の場合は保持しない
	 * 
	 * @param iSize 保持するヌルデータ数
	 * @param bEnforce 強制的に保持するか否か
	 */
	public void setNullDataSize(int iSize, boolean bEnforce){
		m_iNullDataSize = iSize;	
		
		// On port type 0 the request is ignored unless bEnforce is set. The stored size is
		// consumed by the next outputData with a select prefix and cleared by initialize's
		// cleanup.
		if(bEnforce == false && m_iPortType == 0){
			m_iNullDataSize = 0;
			return;
		}
	}
	
	/**
	 * ヌルデータ送信数を取得する
	 * 
	 * @return NullDataのサイズ
	 */
	public int getNullDataSize(){
		return m_iNullDataSize;
	}
	
	/**
	 * PortHandlerがInitializeされていることを確認する<br>
	 * 
	 * @throws JposException 例外
	 */
	protected void checkPortHandlerInitialized() throws JposException {
		try{
			//PortHandlerの初期化確認
			if(m_objPortControl.checkPortInitialize()){
				return;
			}
		}catch(CommControlException e){
			//確認できない場合は何もしない
			return;
		}
		
        // 初期化が停止されていないかを確認する
		if (m_bInitSuspend){
			return;	//Suspendなので、何も考慮しない
		}
		
		throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off.");
		
	}
	
	/**
	 * レスポンス待ちの直前にRequestDataTypeをセットする
	 * @param iNo 待ち合わせるレスポンスタイプ
	 */
	protected void setWaitResponceMode(int iNo) {
		synchronized(m_lockResponse){
			// Arming and clearing happen together under the lock, so a waiter never takes an
			// answer left over from an earlier request.
			m_iRequestDataType = iNo;
	   		m_abyResponseData = null;
		}
		return;
	}
	
	/**
	 * 例外が出た時などにRequestDataTypeを-1に戻す
	 */
	protected void resetWaitResponceMode() {
		// Disarms after a failed send; the last stored answer is left unchanged.
		synchronized(m_lockResponse){
   		   	m_iRequestDataType = -1;
		}
		return;
	}
}
