/*
 * Tracks a printer's status across its journal, receipt, slip-family and ink state objects, which
 * initialize builds by reflection from class names and then registers itself as their callback.
 * Device status words arrive through analyzeASB, analyzeExtASB, analyzeInkASB, analyze37Header and
 * analyzePowerState. Each one updates a shared property struct, hands the word on to the station
 * objects and pushes changes to registered listeners, filtered by each listener's notify-type bit
 * mask. The confirm methods turn the stored state into PrinterStateException throws in a fixed
 * priority order. initialize has to run first, because most methods dereference the property and
 * capability structs it creates. In USB serial compatible mode, power states are corrected
 * according to reporting capability and listener type.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.state;

import com.valvanix.upos.core.v1_11_0003.micr.CommonMICRService;
import com.valvanix.upos.core.v1_11_0003.pntr.CommonPrinterService;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import com.valvanix.upos.pntr.state.BaseCheckState;
import com.valvanix.upos.pntr.state.BaseInkState;
import com.valvanix.upos.pntr.state.BaseMICRState;
import com.valvanix.upos.pntr.state.BasePrinterState;
import com.valvanix.upos.pntr.state.BaseRollState;
import com.valvanix.upos.pntr.state.BaseSlipState;
import com.valvanix.upos.pntr.state.BaseStateAnalyzer;

import jpos.POSPrinterConst;

/**
 * USBシリアル互換モードに対応したプリンタの状態管理クラス.
 * 各ステーションの状態クラスを保持し、状態の解析、確認およびリスナへの状態通知を行う.
 */
public class PrinterState_USBSerialCompatible implements BasePrinterState, BaseStateAnalyzer, BaseMICRState, BaseCheckState, StateCallback, BaseState_USBSerialCompatible{
	/** ASBの値. */
	protected int m_iAsb;
	/** 拡張ASBの値. */
	protected int m_iExtAsb;
	/** 状態通知の種類. */
	protected int m_iNotifyType;
	/** デフォルト状態通知の種類. */
	protected int m_iDefaultNotifyType;
	/** リスナと状態通知種別の組み合わせ集合. */
	protected Hashtable m_hListenerNotifyType;
	/** プリンタの状態構造体プロパティ. */
	protected PrinterStatePropStruct m_PrinterStatePropStruct;
	/** プリンタの仕様構造体プロパティ. */
	protected PrinterStateCapStruct m_PrinterStateCapStruct;
	/** プリンタのインク状態構造体プロパティ. */
	protected PrinterStateInkStruct m_PrinterStateInkStruct;
	/** リスナのリスト. */
	protected Vector m_vStateListener;
	/** ジャーナル状態処理用. */
	protected BaseRollState m_JournalState;
	/** レシート状態処理用. */
	protected BaseRollState m_ReceiptState;
	/** 選択されているスリップ状態処理用.  */
	protected BaseSlipState m_CurrentSlipState;
	/** スリップ状態処理用. */
	protected BaseSlipState m_SlipState;
	/** バリデーション状態処理用. */
	protected BaseSlipState m_ValidationState;
	/** スリップリバース状態処理用. */
	protected BaseSlipState m_SlipReverseState;
	/** インク状態処理用. */
	protected BaseInkState m_InkState;
	/**
	 * {@link #getPrinterPropStruct()}の呼び出し中であればtrue,
	 * それ以外はfalse
	 */
	protected boolean m_bCalledService;
	/** {@link #analyzeASB(int)}が呼び出されていればtrue. */
	protected boolean m_bGotASB;
	/** 非同期出力中であればtrue，それ以外はfalse. */
	protected volatile boolean m_bAsyncMode;
	/** EJ非同期出力中であればtrue，それ以外はfalse. */
	protected volatile boolean m_bEJAsyncMode;
	/** 内部バッファのデータが破棄された時間のMilliseconds(ミリ秒). */
	protected long m_lExecuteClearTime;
	/** リセットカウンタ. */
	protected int m_iResetCounter;
	/** デバイス側が初期化中であればtrue,それ以外はfalse. */
	protected boolean m_bInitializing;
	/** 暫定処理を実行中であればtrue，それ以外はfalse. */
	protected volatile boolean m_bFirmwareProcess;
	/** ファームウェアを書き換え中であればtrue，それ以外はfalse. */
	protected volatile boolean m_bFirmwareUpdate;
	/** ブザー状態. trueの間はオフライン系の電源状態を通知しない. */
	protected boolean m_bBuzzer;
	/** 最後に受け取った電源状態. */
	protected int m_iLastPowerState;
	/** 補正後の電源状態. */
	protected int m_iTempPowerState;
	/** 優先順位とリスナの組み合わせ集合. */
	protected Hashtable m_hListenerPriority;

	/** USBシリアル通信対応フラグ */
	protected boolean m_bUSBSerialCompatible;
	/** オフライン実行中の場合は、true */
	protected boolean m_bOfflineExecute;

	/**
	 * 唯一のコンストラクタ.
	 */
	public PrinterState_USBSerialCompatible(){
		/** ASBの値 */
		m_iAsb = -1;
		// Both status words start at -1. For m_iAsb, -1 together with m_bGotASB false is what
		// confirmOfflineIndependentStation reads as "no status word received yet".
		m_iExtAsb = -1;
		/** 状態通知の種類 */
		m_iNotifyType = 0;
		// Listeners added through the one-argument addStateListener get mask 1. That mask passes
		// the filters for notify types that include bit 1, the bit notifyPowerState checks.
		m_iDefaultNotifyType = 1;
		/** リスナと状態通知種別の組み合わせ集合 */
		m_hListenerNotifyType = null;
		/** プリンタの状態構造体プロパティ */
		m_PrinterStatePropStruct = null;
		/** プリンタの仕様構造体プロパティ */
		m_PrinterStateCapStruct = null;
		/** プリンタのインク状態構造体プロパティ */
		m_PrinterStateInkStruct = null;
		/** リスナのリスト */
		m_vStateListener = null;
		/** ジャーナル状態処理用 */
		m_JournalState = null;
		/** レシート状態処理用 */
		m_ReceiptState = null;
		/** 選択されているスリップ状態処理用 */
		m_CurrentSlipState = null;
		/** スリップ状態処理用 */
		m_SlipState = null;
		/** バリデーション状態処理用 */
		m_ValidationState = null;
		/** スリップリバース状態処理用 */
		m_SlipReverseState = null;
		/** インク状態処理用 */
		m_InkState = null;
		/** getPrinterPropStruct()の呼び出し中であればtrue,それ以外はfalse */
		m_bCalledService = false;
		/** analyzeASBが呼び出されていればtrue */
		m_bGotASB = false;
		/** 非同期出力中であればtrue，それ以外はfalse */
		m_bAsyncMode = false;
		// Both async flags are volatile and are set from outside through setAsyncOutput and
		// setEJAsyncOutput. The confirm methods read them last, after every device check, and
		// reject output with code 3.
		m_bEJAsyncMode = false;
		/** 内部バッファのデータが破棄された時間のMilliseconds(ミリ秒). */
		m_lExecuteClearTime = 0;
		/** リセットカウンタ */
		m_iResetCounter = 0;
		/** デバイス側が初期化中であればtrue，それ以外はfalse */
		m_bInitializing = false;
		/** 暫定処理を実行中であればtrue，それ以外はfalse */
		m_bFirmwareProcess = false;
		/** ファームウェアを書き換え中であればtrue，それ以外はfalse */
		m_bFirmwareUpdate = false;
		// While this flag is set, analyzePowerState drops changes to 2003 or 2004.
		// setBuzzer(false) later replays the last raw state if it was one of those.
		m_bBuzzer = false;
		// Holds the raw value last passed to analyzePowerState, before any correction. setBuzzer
		// reads it and then resets it to 0.
		m_iLastPowerState = 0;
		// Holds the corrected power state from before the zero-capability override.
		// notifyStatusUpdate falls back to it when the struct's stored power state is 0.
		m_iTempPowerState = 0;
		// The listener containers stay null until the first addStateListener call. Notify paths
		// test for null and do nothing while no listener was ever added.
		m_hListenerPriority = null;
		/** USBシリアル通信対応フラグ */
		m_bUSBSerialCompatible = false;
		/** オフライン実行中の場合は、true */
		m_bOfflineExecute = false;
	}

	/**
	 * 指定されたクラス名に応じたステートクラスの生成を行う.
	 */
	public synchronized void initialize(PrinterStateClassNameStruct objClassStruct) throws PrinterStateException, IllegalParameterException{
		// A null struct is rejected before any station reference is touched.
		if(objClassStruct == null){
			throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"objClassStruct"));
		}
		// Names must be non-null, because each is tested with equals(""). An empty name leaves
		// that station absent.
		String strJournalClassName = objClassStruct.getJournalClassName();
		String strReceiptClassName = objClassStruct.getReceiptClassName();
		String strSlipClassName = objClassStruct.getSlipClassName();
		String strValidationClassName = objClassStruct.getValidationClassName();
		String strSlipReverseClassName = objClassStruct.getSlipReverseClassName();
		String strInkClassName = objClassStruct.getInkClassName();
		// A failure does not stop the sequence: every station is attempted, and this flag decides
		// at the end whether all of them are discarded.
		boolean bExceptionFlg = false;
		// Roll states are built through a public constructor whose only parameter is the primitive
		// int, since the toString of int.class is "int". The journal gets position 2, the index
		// used for its paper state in updatePropStruct and notifyPaperState.
		if(!strJournalClassName.equals("")){
			try{
				//指定された名前のクラス
				Class kRollClass = Class.forName(strJournalClassName);
				//上記クラスのコンストラクタ
				Constructor[] kConst = kRollClass.getConstructors();
				Object objParam = null;
				for(int i = 0;i < kConst.length;i++){
					//コンストラクタの引数の型
					Class[] kParamType = kConst[i].getParameterTypes();
					// If no such constructor exists, the loop ends with m_JournalState unchanged
					// and no failure recorded.
					if(kParamType.length == 1 && kParamType[0].toString().equals("int")){
						Integer intPos = new Integer(2);
						//ジャーナル状態クラスを生成し、
						m_JournalState = (BaseRollState)kConst[i].newInstance(intPos);
						//状態変化の通知先として登録する
						m_JournalState.addStateCallback(this);
						// Stops scanning once the instance exists and is registered as a callback.
						break;
					}
				}
				
			}catch(Exception e){
				// Any failure lands here: class lookup, the cast, or an exception thrown by the
				// constructor. References already created are cleared below.
				bExceptionFlg = true;
			}
		}
		if(!strReceiptClassName.equals("")){
			try{
				Class kRollClass = Class.forName(strReceiptClassName);
				//上記クラスのコンストラクタ
				Constructor[] kConst = kRollClass.getConstructors();
				Object objParam = null;
				for(int i = 0;i < kConst.length;i++){
					//コンストラクタの引数の型
					Class[] kParamType = kConst[i].getParameterTypes();
					if(kParamType.length == 1 && kParamType[0].toString().equals("int")){
						// The receipt is created with position 0, the index used for its paper
						// state in updatePropStruct and notifyPaperState.
						Integer intPos = new Integer(0);
						//レシート状態クラスを生成し、
						m_ReceiptState = (BaseRollState)kConst[i].newInstance(intPos);
						//状態変化の通知先として登録する
						m_ReceiptState.addStateCallback(this);
						break;
					}
				}
			}catch(Exception e){
				bExceptionFlg = true;
			}
		}
		// Slip-family and ink states are created through their public no-argument constructor via
		// Class.newInstance.
		if(!strSlipClassName.equals("")){
			try{
				//スリップ状態クラスの生成
				m_SlipState = (BaseSlipState)Class.forName(strSlipClassName).newInstance();
				//状態変化の通知先として登録する
				m_SlipState.addStateCallback(this);
			}catch(Exception e){
				bExceptionFlg = true;
			}
		}
		if(!strValidationClassName.equals("")){
			// When validation uses the same class name as slip, it reuses the slip instance. One
			// object then serves both selections and is registered as a callback only once.
			if(strValidationClassName.equals(strSlipClassName)){
				m_ValidationState = m_SlipState;
			}else{
				try{
					m_ValidationState = (BaseSlipState)Class.forName(strValidationClassName).newInstance();
					m_ValidationState.addStateCallback(this);
				}catch(Exception e){
					bExceptionFlg = true;
				}
			}
		}
		if(!strSlipReverseClassName.equals("")){
			// The same sharing rule applies to slip reverse: an equal name means the slip instance
			// itself.
			if(strSlipReverseClassName.equals(strSlipClassName)){
				m_SlipReverseState = m_SlipState;
			}else{
				try{
					m_SlipReverseState = (BaseSlipState)Class.forName(strSlipReverseClassName).newInstance();
					m_SlipReverseState.addStateCallback(this);
				}catch(Exception e){
					bExceptionFlg = true;
				}
			}
		}
		if(!strInkClassName.equals("")){
			try{
				m_InkState = (BaseInkState)Class.forName(strInkClassName).newInstance();
				m_InkState.addStateCallback(this);
			}catch(Exception e){
				bExceptionFlg = true;
			}
		}
		// On any failure all six station references are nulled, so a partial set never survives,
		// and the property and ink structs are not created.
		if(bExceptionFlg){
			m_JournalState = null;
			m_ReceiptState = null;
			m_SlipState = null;
			m_ValidationState = null;
			m_SlipReverseState = null;
			m_InkState = null;
			throw(new PrinterStateException(-1, "Sub class instance is not created."));
		}
		// Every successful call replaces the property and ink structs with fresh ones.
		m_PrinterStatePropStruct = new PrinterStatePropStruct();
		m_PrinterStateInkStruct = new PrinterStateInkStruct();
		//各状態クラスを生成した後選択されているスリップ状態クラスをみつける
		if(m_SlipState != null){
			// The default selection prefers slip, then validation, then slip reverse. With none of
			// them, slip paper and ink notifications are skipped and slip-station checks reject
			// the station.
			m_CurrentSlipState = m_SlipState;
		}else if(m_ValidationState != null){
			m_CurrentSlipState = m_ValidationState;
		}else if(m_SlipReverseState != null){
			m_CurrentSlipState = m_SlipReverseState;
		}else{
			m_CurrentSlipState = null;
		}
		// An existing capability struct, for example one set earlier through setPrinterCapStruct,
		// is kept. Only a missing one is created empty.
		if(m_PrinterStateCapStruct == null){
			m_PrinterStateCapStruct = new PrinterStateCapStruct();
		}
	}

	/**
	 * 指定されたリスナに対して現在の状態をまとめて通知する.
	 */
	public synchronized void notifyStatusUpdate(StateListener objListener){
		// A stored power state of 0 is replaced by m_iTempPowerState. analyzePowerState fills that
		// field even when it stores 0 for zero-capability devices or skips storing.
		if(m_PrinterStatePropStruct.getPowerState() != 0){
			notifyPowerState(m_PrinterStatePropStruct.getPowerState(),objListener);
		}else{
			notifyPowerState(m_iTempPowerState, objListener);
		}
		// The remaining categories follow in a fixed order: cover, paper, ink, battery. Each call
		// checks for itself whether any listener wants that notify bit.
		notifyCoverState(objListener);
		notifyPaperState(objListener);
		notifyInkState(objListener);
		// Both flags are true, so supply and battery states are sent whether or not they changed.
		notifyBatteryState(true, true, objListener);
	}

	/**
	 * カバー状態をリスナに通知する.
	 */
	protected void notifyCoverState(StateListener objListener){
		// Bit 8 is the cover notify type. Open maps to state 11 and closed to 12, and notifyState
		// sends them as event type 1.
		if(isNeedNotifyState(8)){
			int iCoverState = 0;
			if(m_PrinterStatePropStruct.getCoverOpen()){
				iCoverState = 11;
			}else{
				iCoverState = 12;
			}
			notifyState(iCoverState,objListener,8);
		}
	}

	/**
	 * 紙情報状態をリスナに通知する.
	 */
	protected void notifyPaperState(StateListener objListener){
		// Each station's stored paper state indexes a three-entry table, so it must be 0 to 2. For
		// example, journal state 1 yields 22 and receipt state 2 yields 24.
		if(isNeedNotifyState(16)){
			int iPaperState = 0;
			if(m_JournalState != null){
				int[] iEjBitmap = {23, 22, 21};
				try{
					// The station numbers passed to getPaperState match the creation positions: 2
					// for journal, 0 for receipt, 1 for slip.
					iPaperState = iEjBitmap[m_PrinterStatePropStruct.getPaperState(2)];
					notifyState(iPaperState,objListener,16);
				}catch(IllegalParameterException e){
					
				}
			}
			if(m_ReceiptState != null){
				int[] iRpBitmap = {26, 25, 24};
				try{
					iPaperState = iRpBitmap[m_PrinterStatePropStruct.getPaperState(0)];
					notifyState(iPaperState,objListener,16);
				}catch(IllegalParameterException e){
					
				}
			}
			// Slip paper uses station index 1, whichever slip variant is currently selected.
			if(m_CurrentSlipState != null){
				int[] iSpBitmap = {29, 28, 27};
				try{
					iPaperState = iSpBitmap[m_PrinterStatePropStruct.getPaperState(1)];
					notifyState(iPaperState,objListener,16);
				}catch(IllegalParameterException e){
					
				}
			}
		}
	}

	/**
	 * 電源情報状態をリスナに通知する.
	 */
	protected void notifyPowerState(int iPowerState, StateListener objListener){
		int iState = 0;
		// Nothing is sent when power reporting capability is 0 or when no listener has bit 1 set.
		if(m_PrinterStateCapStruct.getCapPowerReporting() != 0){
			if(isNeedNotifyState(1)){
				// For one listener, the value is corrected for that listener first. For a
				// broadcast, the raw value goes out and notifyEvent corrects it per listener,
				// because notify type 1 triggers correction there.
				if(objListener != null){
					iState = notifyPowerState_USBSerial(iPowerState, objListener);
				}else{
					iState = iPowerState;
				}
				notifyState(iState,objListener,1);
			}
		}
	}

	/**
	 * デバイスの全インク状態をリスナに通知する.
	 */
	protected void notifyInkState(StateListener objListener){
		if(isNeedNotifyState(2)){
			// Up to getCartridgeNumber cartridges fill a nine-slot array, so the count must not
			// exceed nine; slots past the count stay 0.
			int[] iInkState = new int[9];
			Arrays.fill(iInkState, 0);
			// An IllegalParameterException from a cartridge lookup stops the filling, but whatever
			// was collected is still sent.
			try{
				int iCartridgeNum = m_PrinterStateCapStruct.getCartridgeNumber();
				if(iCartridgeNum >= 1){
					for(int i = 0; i < iCartridgeNum; i++){
						iInkState[i] = m_PrinterStateInkStruct.getInkCartridgeState(i);
					}
				}
			}catch(IllegalParameterException e){
			}
			notifyInkStateOPOS(iInkState,objListener);
		}
	}

	/**
	 * インク状態をリスナに通知する. JavaPOSの場合のイベント通知仕様
	 */
	protected void notifyInkStateJavaPOS(int[] iInkState, StateListener objListener){
		// Chooses one worst-case triple across all cartridges: 1013 or 1014 wins over 1012, which
		// wins over 1011. For example, cartridges {1011, 1012} give 43/47/51.
		int iJournalInkState = 44;
		int iReceiptInkState = 48;
		int iSlipInkState = 52;
		boolean bFlg = false;
		int iCnt = m_PrinterStateCapStruct.getCartridgeNumber();
		for(int i=0;i<iCnt;i++){
			if(iInkState[i] == 1014 || iInkState[i] == 1013){
				iJournalInkState = 41;
				iReceiptInkState = 45;
				iSlipInkState = 49;
				bFlg = true;
			}
		}
		if(!bFlg){
			for(int i=0;i<iCnt;i++){
				if(iInkState[i] == 1012){
					iJournalInkState = 43;
					iReceiptInkState = 47;
					iSlipInkState = 51;
					bFlg = true;
				}
			}
			if(!bFlg){
				for(int i=0;i<iCnt;i++){
					if(iInkState[i] == 1011){
						iJournalInkState = 42;
						iReceiptInkState = 46;
						iSlipInkState = 50;
						bFlg = true;
					}
				}
				// With no recognised value, the default triple 44/48/52 is sent only if every
				// cartridge is 0 or there are none. Any other value returns without a
				// notification.
				if(!bFlg){
					bFlg = true;
					for(int i=0;i<iCnt;i++){
						if(iInkState[i] != 0){
							bFlg = false;
						}
					}
					if(!bFlg){
						return;
					}
				}
			}
		}
		// Each station that is present gets one event with its own state from the chosen triple,
		// all as notify type 2.
		if(m_JournalState != null){
			notifyState(iJournalInkState,objListener,2);
		}
		if(m_ReceiptState != null){
			notifyState(iReceiptInkState,objListener,2);
		}
		if(m_CurrentSlipState != null){
			notifyState(iSlipInkState,objListener,2);
		}
	}

	/**
	 * インク状態をリスナに通知する. OPOSの場合のイベント通知仕様
	 */
	protected void notifyInkStateOPOS(int[] iInkState, StateListener objListener){
		// Sends one triple per cartridge whose value is recognised, in cartridge order. For
		// example, cartridges {1012, 1011} produce 43/47/51 and then 42/46/50.
		int iJournalInkState = 44;
		int iReceiptInkState = 48;
		int iSlipInkState = 52;
		boolean bFlg = true;
		int iCheckFlg = 0;
		int iCnt = m_PrinterStateCapStruct.getCartridgeNumber();
		for(int i=0;i<iCnt;i++){
			if(iInkState[i] == 1014 || iInkState[i] == 1013){
				iJournalInkState = 41;
				iReceiptInkState = 45;
				iSlipInkState = 49;
				bFlg = false;
			}else if(iInkState[i] == 1012){
				iJournalInkState = 43;
				iReceiptInkState = 47;
				iSlipInkState = 51;
				bFlg = false;
			}else if(iInkState[i] == 1011){
				iJournalInkState = 42;
				iReceiptInkState = 46;
				iSlipInkState = 50;
				bFlg = false;
			}
			// bFlg is false only for the current cartridge. It is set back to true after sending,
			// and iCheckFlg counts the cartridges that produced events.
			if(!bFlg){
				if(m_JournalState != null){
					notifyState(iJournalInkState,objListener,2);
				}
				if(m_ReceiptState != null){
					notifyState(iReceiptInkState,objListener,2);
				}
				if(m_CurrentSlipState != null){
					notifyState(iSlipInkState,objListener,2);
				}
				bFlg = true;
				iCheckFlg++;
			}
		}
		// When no cartridge matched 1011 to 1014, including when there are no cartridges, the
		// default triple is sent once.
		if(bFlg && iCheckFlg == 0){
			if(m_JournalState != null){
				notifyState(44,objListener,2);
			}
			if(m_ReceiptState != null){
				notifyState(48,objListener,2);
			}
			if(m_CurrentSlipState != null){
				notifyState(52,objListener,2);
			}
		}
	}

	/**
	 * バッテリ状態通知イベントを送る.
	 */
	protected void notifyBatteryState(boolean bNotifyPowerSupply, boolean bNotifyBattery, StateListener objListener){
		// Bit 4 gates both parts. The caller's two flags choose whether the supply part, the
		// battery part or both are sent.
		if(isNeedNotifyState(4)){
			int iPowerState = m_PrinterStatePropStruct.getPowerSupplyState();
			int iBatteryState = m_PrinterStatePropStruct.getBatteryState();
			//電源状態
			if(bNotifyPowerSupply){
				// Supply states 1015 and 1016 map to 100001 and 100002; any other supply value
				// sends nothing.
				switch(iPowerState){
				case 1015:
					notifyState(100001,objListener,4);
					break;
				case 1016:
					notifyState(100002,objListener,4);
					break;
				default:
					break;
				}
			}
			//バッテリ状態
			if(bNotifyBattery){
				// Battery events also depend on the supply state. Battery 0, 1017, 1018 and 1019
				// are sent only with supply 1016, 1021 only with supply 1015, and 1020 always. For
				// example, supply 1015 with battery 1020 gives 100008.
				switch(iBatteryState){
				case 0:
					if(iPowerState == 1016){
						notifyState(100003,objListener,4);
					}
					break;
				case 1017:
					if(iPowerState == 1016){
						notifyState(100004,objListener,4);
					}
					break;
				case 1018:
					if(iPowerState == 1016){
						notifyState(100005,objListener,4);
					}
					break;
				case 1019:
					if(iPowerState == 1016){
						notifyState(100006,objListener,4);
					}
					break;
				case 1020:
					notifyState(100008,objListener,4);
					break;
				case 1021:
					if(iPowerState == 1015){
						notifyState(100007,objListener,4);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * エラー状態をリスナに通知する.
	 */
	protected void notifyErrorState(int iErrorState, StateListener objListener){
		// Error states go out as notify type 128, which notifyState turns into event type 3.
		if(isNeedNotifyState(128)){
			notifyState(iErrorState,objListener,128);
		}
	}
	
	/**
	 * 状態通知イベントを生成し、リスナに送る.
	 */
	protected void notifyState(int iState,StateListener objListener){
		// Always uses event type 1 and skips mask filtering. A null listener means every
		// registered listener.
		StateEvent objStateEvent = new StateEvent(1,iState);
		notifyEvent(objStateEvent,objListener);
	}
	
	/**
	 * 通知種類に応じたイベント種別の状態通知イベントを生成し、リスナに送る.
	 */
	protected void notifyState(int iState,StateListener objListener,int iNotifyType){
		int iEventType = 0;
		// Maps notify bits to event types: 32 and 64 give 2, 128 gives 3, 256 gives 4, and
		// anything else gives 1. For example, cover (8) and paper (16) both become type 1.
		switch(iNotifyType){
			case 32:
			case 64:
				iEventType = 2;
				break;
			case 128:
				iEventType = 3;
				break;
			case 256:
				iEventType = 4;
				break;
			default:
				iEventType = 1;
				break;
		}
		StateEvent objStateEvent = new StateEvent(iEventType,iState);
		// A specific listener must still pass the mask check in notifyEvent. Null fans out to
		// every listener whose mask shares a bit with the type.
		if(objListener != null){
			notifyEvent(objStateEvent,objListener,iNotifyType);
		}else{
			notifyEvent(objStateEvent,iNotifyType);
		}
	}
	
	/**
	 * 状態通知イベントを送る.
	 * objListenerがnullの場合は、登録されている全リスナに送る.
	 */
	protected void notifyEvent(StateEvent objEvent,StateListener objListener){
		// Exceptions thrown by the listener are swallowed, so a failing listener does not
		// propagate into the status analysis that triggered it.
		if(objListener != null){
			try{
				objListener.updateState(objEvent);
			}catch(Exception e){
			}
		}else{
			if(m_vStateListener == null){
				return;
			}
			// Iteration holds the vector's monitor, which addStateListener and removeStateListener
			// also take, so the list does not change mid-broadcast.
			synchronized(m_vStateListener){
				if(!m_vStateListener.isEmpty()){
					Enumeration oEnum = m_vStateListener.elements();
					while(oEnum.hasMoreElements()){
						try{
							StateListener listener = (StateListener)oEnum.nextElement();
							//status notification
							listener.updateState(objEvent);
						}catch(Exception e){
							continue;
						}
					}
				}
			}
		}
	}
	
	/**
	 * 通知種類が有効なリスナに状態通知イベントを送る.
	 * objListenerがnullの場合は、登録されている全リスナが対象となる.
	 */
	protected void notifyEvent(StateEvent objEvent,StateListener objListener,int iNotifyType){
		if(objListener != null){
			try{
				if(m_hListenerNotifyType == null){
					return;
				}
				synchronized(m_hListenerNotifyType){
					// A listener that was never registered has no mask entry. The resulting
					// exception is caught below and the event is dropped.
					int iType = ((Integer)m_hListenerNotifyType.get(objListener)).intValue();
					// Any shared bit is enough here; for example, mask 3 passes type 1.
					// isNeedNotifyState, in contrast, requires all bits of the type.
					if ((iNotifyType & iType) == 0) {
						return;
					}
					objListener.updateState(objEvent);
				}
			}catch(Exception e){
			}
		}else{
			notifyEvent(objEvent,iNotifyType);
		}
	}
	
	/**
	 * 登録されている全リスナのうち、通知種類が有効なリスナに状態通知イベントを送る.
	 * 電源状態の通知の場合は、リスナごとに通知する電源状態を補正する.
	 */
	protected void notifyEvent(StateEvent objEvent,int iNotifyType){
		if(m_vStateListener == null){
			return;
		}
		// Does nothing without listeners. The emptiness check runs before taking the vector's
		// monitor.
		if(!m_vStateListener.isEmpty()){
			synchronized(m_vStateListener){
				Enumeration oEnum = m_vStateListener.elements();
				StateListener listener = null;
				int iNotify = 0;
				while(oEnum.hasMoreElements()){
					try{
						listener = (StateListener)oEnum.nextElement();
						//status notification
						if (iNotifyType == 1) {
							// For power notifications (type 1), the event's state is replaced
							// before the mask check by the value corrected for this listener.
							// notifyPowerState_USBSerial also writes that value into the property
							// struct.
							objEvent.setState(notifyPowerState_USBSerial(objEvent.getState(), listener));
						}
						// A listener receives the event when its mask shares at least one bit with
						// the notify type.
						iNotify = ((Integer)m_hListenerNotifyType.get(listener)).intValue();
						if ((iNotifyType & iNotify) == 0) {
							continue;
						}
						listener.updateState(objEvent);
					}catch(Exception e){
						continue;
					}
				}
			}
		}
	}

	/**
	 * 仕様構造体プロパティを設定し、各状態クラスにも設定する.
	 */
	public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException{
		if(objCapStruct == null){
			throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"objCapStruct"));
		}
		// The same struct object is handed to every station state, so they all share it with this
		// class.
		m_PrinterStateCapStruct = objCapStruct;
		// Stops at the first station that rejects the struct. Earlier stations are already updated
		// by then, and so is m_PrinterStateCapStruct.
		try{
			if(m_JournalState != null){
				m_JournalState.setPrinterCapStruct(objCapStruct);
			}
			if(m_ReceiptState != null){
				m_ReceiptState.setPrinterCapStruct(objCapStruct);
			}
			if(m_SlipState != null){
				m_SlipState.setPrinterCapStruct(objCapStruct);
			}
			if(m_ValidationState != null){
				m_ValidationState.setPrinterCapStruct(objCapStruct);
			}
			if(m_SlipReverseState != null){
				m_SlipReverseState.setPrinterCapStruct(objCapStruct);
			}
			if(m_InkState != null){
				m_InkState.setPrinterCapStruct(objCapStruct);
			}
		}catch(IllegalParameterException e){
			throw(e);
		}
	}
	
	/**
	 * プリンタの仕様を返す.
	 * 返されるオブジェクトはコピーであり、呼び出し元が何らかの処理を行っても、
	 * 内部状態には影響がない.
	 *
	 * @return printerCapStructのコピー.
	 */
	public PrinterStateCapStruct getPrinterCapStruct(){
		// Returns a clone, so callers cannot change the shared struct. The field is non-null only
		// after initialize or setPrinterCapStruct.
		return (PrinterStateCapStruct)m_PrinterStateCapStruct.clone();
	}
	
	/**
	 * プリンタのインク残量状態を返す.
	 * 返されるオブジェクトはコピーであり、呼び出し元が何らかの処理を行っても、
	 * 内部状態には影響がない.
	 *
	 * @return printerInkStructのコピー. インク状態クラスがない場合はnull.
	 */
	public PrinterStateInkStruct getPrinterInkStruct(){
		if(m_InkState != null){
			// The cached ink struct is refreshed from the ink state before cloning, so the copy
			// reflects the ink state's current view.
			m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
			return (PrinterStateInkStruct)m_PrinterStateInkStruct.clone();
		}
		return null;
	}

	/**
	 * プリンタのプロパティを最新の状態に更新して返す.
	 * 返されるオブジェクトはコピーであり、呼び出し元が何らかの処理を行っても、
	 * 内部状態には影響がない.
	 *
	 * @return printerPropStructのコピー.
	 */
	public synchronized PrinterStatePropStruct getPrinterPropStruct(){
		// The flag is true only while updatePropStruct runs from here. updatePropStruct passes it
		// as the second argument of the selected slip state's getSelect.
		m_bCalledService = true;
		updatePropStruct();
		m_bCalledService = false;
		return (PrinterStatePropStruct)m_PrinterStatePropStruct.clone();
	}
	/**
	 * 選択されているスリップ状態クラスを変更する.
	 * これにより、以後のスリップのコントロールが対象のクラスに対して行われる.
	 *
	 * @param  iInstance スリップインスタンス.
	 * @throws PrinterStateException 対象のスリップ状態クラスが存在しない場合Thrown.
	 * @throws IllegalParameterException iInstanceに規定外の値を指定した場合Thrown.
	 */
	public synchronized void selectSlipInstance(int iInstance) throws PrinterStateException, IllegalParameterException{
		// Instances 1, 3 and 4 select slip, validation and slip reverse. Selecting the state that
		// is already current returns at once, without calling setLastInstance.
		switch(iInstance){
		case 1:
			if(m_SlipState != null){
				if(m_CurrentSlipState == m_SlipState){
					return;
				}
				// The newly selected state receives the previous selection before the switch.
				// Validation or reverse may be the very same object as slip, in which case the
				// early return applies.
				m_SlipState.setLastInstance(m_CurrentSlipState);
				m_CurrentSlipState = m_SlipState;
			}else{
				throw(new PrinterStateException(-1, "Does not exist a selected station."));
			}
			break;
		case 3:
			if(m_ValidationState != null){
				if(m_CurrentSlipState == m_ValidationState){
					return;
				}
				m_ValidationState.setLastInstance(m_CurrentSlipState);
				m_CurrentSlipState = m_ValidationState;
			}else{
				throw(new PrinterStateException(-1, "Does not exist a selected station."));
			}
			break;
		case 4:
			if(m_SlipReverseState != null){
				if(m_CurrentSlipState == m_SlipReverseState){
					return;
				}
				m_SlipReverseState.setLastInstance(m_CurrentSlipState);
				m_CurrentSlipState = m_SlipReverseState;
			}else{
				throw(new PrinterStateException(-1, "Does not exist a selected station."));
			}
			break;
		// Any other number, such as 0 or 2, is rejected with IllegalParameterException.
		default:
			throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"iInstance("+iInstance+")"));
		}
	}

	/**
	 * 通知種類の変更要求を受け取る. 本クラスでは何も行わない.
	 *
	 * @param  iNotifyType 新たな通知の種類.
	 */
	public synchronized void setNotifyType(int iNotifyType){
	}
	
	/**
	 * 初期化開始通知を処理する.
	 */
	public void startInitialize(int iResetCounter){
		// Only a strictly higher reset counter starts initialization, so a repeated or older start
		// is ignored. For example, a counter of 3 after 3 does nothing.
		if(m_iResetCounter < iResetCounter){
			m_iResetCounter = iResetCounter;
			m_bInitializing = true;
		}
	}

	/**
	 * 初期化終了通知を処理する.
	 */
	public void endInitialize(int iResetCounter){
		// An end for the current counter or a later one clears the flag, but an end with a lower
		// counter leaves it set. For example, start(5) followed by end(4) keeps the device
		// initializing.
		if(m_iResetCounter <= iResetCounter){
			m_bInitializing = false;
		}
	}
	
	/**
	 * 排出が成功している場合true
	 */
	public boolean isRemovalSuccess(){
		// Without a selected slip state, removal counts as unsuccessful.
		if(m_CurrentSlipState == null){
			return false;
		}
		return m_CurrentSlipState.isRemovalSuccess();
	}

	/**
	 * ステーション毎の詳細な状態のチェックを行う.
	 * オフラインコマンド実行機能の有無に応じて処理を切り替える.
	 * 状態が正常ではない場合{@link PrinterStateException}がThrownされる.
	 *
	 * @param  iStation チェック対象のステーション.
	 * @throws PrinterStateException 何らかの状態異常があった場合thrown.
	 * @throws IllegalParameterException 引数iStationが無効な場合thrown.
	 */
	public void confirmCondition(int iStation) throws PrinterStateException, IllegalParameterException{
		// The capability flag chooses the check path. This overload always checks as a non-offline
		// command, so on the offline-feature path only station 7 falls back to the stricter
		// checks.
		if(m_PrinterStateCapStruct.getOfflineCommandExecuteFunction()){
			confirmConditionForOfflineCommnad(iStation,false);
		}else{
			confirmConditionForNotOfflineCommand(iStation);
		}
	}

	/**
	 * オフラインコマンド実行機能をサポートしない場合に、ステーション毎の詳細な状態のチェックを行う.
	 * 状態が正常ではない場合{@link PrinterStateException}がThrownされる.
	 *
	 * @param  iStation チェック対象のステーション.
	 * @throws PrinterStateException 何らかの状態異常があった場合thrown.
	 * @throws IllegalParameterException 引数iStationが無効な場合thrown.
	 */
	protected void confirmConditionForNotOfflineCommand(int iStation) throws PrinterStateException, IllegalParameterException{
		boolean bnotStation = false;
		PrinterStateException stationException = null;
		PrinterStateException independentException = null;
		
		//EJ非同期のステーション確認用.
		int iTempStation = iStation;
		
		// Station 9 is checked as receipt station 0. The original value stays in iTempStation for
		// the final asynchronous check, where 9 tests only m_bAsyncMode.
		if (iStation == 9) iStation = 0;

		// Stations -1, 7 and 8 check only device-wide state. Stations 0 and 2 and the slip group
		// 1, 5, 6 also need their station object, otherwise IllegalParameterException. Any other
		// value is invalid.
		switch(iStation){
			//デバイスのチェックだけ行う.
			case -1:
			case 7:
			case 8:
				break;
			//レシートステーションの状態チェック
			case 0:
				if(m_ReceiptState == null){
					throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE));
				}
				bnotStation = true;
				break;
			//スリップステーションの状態チェック
			case 1:
			case 5:
			case 6:
				if(m_CurrentSlipState == null){
					throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE));
				}
				bnotStation = true;
				break;
			//ジャーナルステーションの状態チェック
			case 2:
				if(m_JournalState == null){
					throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE));
				}
				bnotStation = true;
				break;
			default:
				throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE));
		}

		// Device-wide checks run first. Offline and auto-recoverable errors are held back and
		// raised only if the status word shows offline, and are dropped otherwise; every other
		// failure is thrown at once.
		try{
			//各ステーション非依存で共通の状態チェック
			confirmOfflineIndependentStation(iStation);
		}catch(PrinterStateException e){
			if(e.getErrorCode() == PrinterStateConst.EPSON_EX_ASB_OFFLINE || e.getErrorCode() == PrinterStateConst.EPSON_EX_ERROR_AUTO_RECOVERABLE){
				independentException = e;
			}else{
				//それ以外はすぐに通知する.
				throw(e);
			}
		}
		// Among station failures, only invalid-mode is deferred; all others propagate immediately.
		if(bnotStation){
			try{
				//選択されたステーションの状態チェック
				confirmConditionSt(iStation);
			}catch(IllegalParameterException e){
				throw(e);
			}catch(PrinterStateException e){
				if(e.getErrorCode() == PrinterStateConst.EPSON_EX_INVALID_MODE){
					stationException = e;
				}else{
					//それ以外はすぐに通知する.
					throw(e);
				}
			}
		}
		boolean isOffline = false;
		// When the stored status word has the offline bit set, a held device-wide error wins over
		// everything that follows.
		if(checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline())){
			isOffline = true;
			if(independentException != null){
				throw(independentException);
			}
		}
		try{
			// Other stations are checked as well. Receipt and journal are checked only while
			// offline; the selected slip is checked whenever iStation is not a slip station.
			confirmConditionAllStation(iStation);
		}catch(PrinterStateException e){
			throw(e);
		}
		// Still offline after those checks: capability 1 with stored power 2004 gives
		// power-off-offline, anything else gives plain offline.
		if(isOffline){
			int iCapPowerCorrect = m_PrinterStateCapStruct.getCapPowerReporting();
			if(iCapPowerCorrect == 1 && m_PrinterStatePropStruct.getPowerState() == 2004){
				throw(new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline."));
			}else{
				throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ASB_OFFLINE, "The device is offline."));
			}
		}
		// A deferred invalid-mode error is raised only once the offline bit is known to be clear.
		if(stationException != null){
			throw(stationException);
		}
		// With the offline bit clear, capability 1 with stored power 2004 still fails.
		int iCapPowerCorrect = m_PrinterStateCapStruct.getCapPowerReporting();
		if(iCapPowerCorrect == 1 && m_PrinterStatePropStruct.getPowerState() == 2004){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline."));
		}
		//EJ非同期のステーション確認.
		switch (iTempStation) {
			// Asynchronous output is checked last. Stations 0, 1 and 2 are blocked by EJ async
			// output, 5 and 6 by either flag, and 9 only by the normal async flag, all with error
			// code 3.
			case 0:
			case 1:
			case 2:
				if (m_bEJAsyncMode) {
					throw(new PrinterStateException(3, "Under asynchronous output."));
				}
				break;
			case 5:
			case 6:
				if (m_bAsyncMode || m_bEJAsyncMode) {
					throw(new PrinterStateException(3, "Under asynchronous output."));
				}
				break;
			case 9:
				if (m_bAsyncMode) {
					throw(new PrinterStateException(3, "Under asynchronous output."));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * コマンドの実行種別に応じたステーション毎の詳細な状態のチェックを行う.
	 * オフラインコマンド実行機能の有無に応じて処理を切り替える.
	 *
	 * @param  iStation チェック対象のステーション.
	 * @param  bOffline オフラインコマンドの場合true.
	 * @throws PrinterStateException 何らかの状態異常があった場合thrown.
	 * @throws IllegalParameterException 引数iStationが無効な場合thrown.
	 */
	public void confirmCondition(int iStation, boolean bOffline) throws PrinterStateException, IllegalParameterException{
		// Dispatches like the one-argument form, except that bOffline true sends the
		// offline-feature path straight to the non-offline checks.
		if(m_PrinterStateCapStruct.getOfflineCommandExecuteFunction()){
			confirmConditionForOfflineCommnad(iStation,bOffline);
		}else{
			confirmConditionForNotOfflineCommand(iStation);
		}
	}
	
	/**
	 * オフラインコマンド実行機能をサポートする場合に、ステーション毎の詳細な状態のチェックを行う.
	 * iStationが7の場合、またはオフラインコマンドの場合は
	 * {@link #confirmConditionForNotOfflineCommand(int)}と同じチェックを行う.
	 *
	 * @param  iStation チェック対象のステーション.
	 * @param  bOffline オフラインコマンドの場合true.
	 * @throws PrinterStateException 何らかの状態異常があった場合thrown.
	 * @throws IllegalParameterException 引数iStationが無効な場合thrown.
	 */
	protected void confirmConditionForOfflineCommnad(int iStation, boolean bOffline) throws PrinterStateException, IllegalParameterException{
		// Station 7 and offline commands reuse the non-offline checks unchanged. The rest of the
		// method relaxes offline and cover handling.
		if (iStation == 7 || bOffline) {
			confirmConditionForNotOfflineCommand(iStation);
			return;
		}
		boolean bnotStation = false;
		PrinterStateException stationException = null;
		PrinterStateException independentException = null;
		
		//EJ非同期のステーション確認用.
		int iTempStation = iStation;
		
		// As in the non-offline path, station 9 is checked as 0 while iTempStation keeps 9 for the
		// final async check.
		if (iStation == 9) iStation = 0;

		switch(iStation){
			//デバイスのチェックだけ行う.
			case -1:
			case 7:
			case 8:
				break;
			//レシートステーションの状態チェック
			case 0:
				if(m_ReceiptState == null){
					throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE));
				}
				bnotStation = true;
				break;
			//スリップステーションの状態チェック
			case 1:
			case 5:
			case 6:
				if(m_CurrentSlipState == null){
					throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE));
				}
				bnotStation = true;
				break;
			//ジャーナルステーションの状態チェック
			case 2:
				if(m_JournalState == null){
					throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE));
				}
				bnotStation = true;
				break;
			default:
				throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE));
		}

		try{
			//各ステーション非依存で共通の状態チェック
			confirmOfflineIndependentStation(iStation);
		}catch(PrinterStateException e){
			// Cover open is held back here too, in addition to offline and auto-recoverable.
			if(e.getErrorCode() == PrinterStateConst.EPSON_EX_ASB_OFFLINE || e.getErrorCode() == POSPrinterConst.JPOS_EPTR_COVER_OPEN || e.getErrorCode() == PrinterStateConst.EPSON_EX_ERROR_AUTO_RECOVERABLE){
				independentException = e;
			}else{
				//それ以外はすぐに通知する.
				throw(e);
			}
		}
		if(bnotStation){
			try{
				//選択されたステーションの状態チェック
				if((iStation == 1 || iStation == 6 || iStation == 5) && m_CurrentSlipState.getStnOffline()) {
					if(independentException != null && independentException.getErrorCode() == POSPrinterConst.JPOS_EPTR_COVER_OPEN) {
						throw(independentException);
					}
				}
				confirmConditionSt(iStation);
			}catch(IllegalParameterException e){
				throw(e);
			}catch(PrinterStateException e){
				// A station-offline result is replaced by the held cover-open error if there is
				// one, and by a plain device-offline error otherwise.
				if(e.getErrorCode() == PrinterStateConst.EPSON_EX_STATION_OFFLINE){
					if(independentException != null && independentException.getErrorCode() == POSPrinterConst.JPOS_EPTR_COVER_OPEN) {
						throw(independentException);
					}else {
						throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ASB_OFFLINE, "The device is offline."));
					}
				}else if(e.getErrorCode() == PrinterStateConst.EPSON_EX_INVALID_MODE){
					stationException = e;
				}else{
					//それ以外はすぐに通知する.
					throw(e);
				}
			}
		}
		boolean isOffline = false;
		if(checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline())){
			isOffline = true;
			// With the offline bit set, held errors other than cover open are raised here. A held
			// cover open goes no further on this path.
			if(independentException != null && independentException.getErrorCode() != POSPrinterConst.JPOS_EPTR_COVER_OPEN) {
				throw(independentException);
			}
		}
		
		//スリップ以外のステーションでも、選択されているスリップの状態を確認する.
		if (m_CurrentSlipState != null && (iStation != 1 && iStation != 6 && iStation != 5)) {
			try {
				m_CurrentSlipState.confirmCondition(iStation);
			} catch (PrinterStateException e) {
				throw(e);
			}
		}
		
		// Being offline without a held non-cover error does not fail here, so the offline bit
		// alone does not block this path.
		if(isOffline){
			if(independentException != null && independentException.getErrorCode() != POSPrinterConst.JPOS_EPTR_COVER_OPEN) {
				int iCapPowerCorrect = m_PrinterStateCapStruct.getCapPowerReporting();
				if(iCapPowerCorrect == 1 && m_PrinterStatePropStruct.getPowerState() == 2004){
					throw(new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline."));
				}else{
					throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ASB_OFFLINE, "The device is offline."));
				}
			}
		}
		// A deferred invalid-mode error is raised after the offline handling.
		if(stationException != null){
			throw(stationException);
		}
		// Capability 1 with stored power 2004 fails regardless of the offline bit.
		int iCapPowerCorrect = m_PrinterStateCapStruct.getCapPowerReporting();
		if(iCapPowerCorrect == 1 && m_PrinterStatePropStruct.getPowerState() == 2004){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline."));
		}
		//EJ非同期のステーション確認.
		switch (iTempStation) {
			// The final async-output rules are the same as in
			// confirmConditionForNotOfflineCommand.
			case 0:
			case 1:
			case 2:
				if (m_bEJAsyncMode) {
					throw(new PrinterStateException(3, "Under asynchronous output."));
				}
				break;
			case 5:
			case 6:
				if (m_bAsyncMode || m_bEJAsyncMode) {
					throw(new PrinterStateException(3, "Under asynchronous output."));
				}
				break;
			case 9:
				if (m_bAsyncMode) {
					throw(new PrinterStateException(3, "Under asynchronous output."));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 指定されたステーションの状態クラスで状態チェックを行う.
	 *
	 * @param  iStation チェック対象のステーション.
	 * @throws PrinterStateException 状態が正常でない場合thrown.
	 * @throws IllegalParameterException 対象の状態クラスが存在しない場合thrown.
	 */
	protected void confirmConditionSt(int iStation) throws PrinterStateException, IllegalParameterException{
		// Delegates to the station object. Slip stations pass the station number on; roll stations
		// take no argument. Numbers outside 0, 1, 2, 5 and 6 do nothing.
		switch(iStation){
			case 0:
				if(m_ReceiptState == null){
					throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE));
				}
				try{
					m_ReceiptState.confirmCondition();
				}catch(PrinterStateException e){
					throw(e);
				}
				break;
			case 1:
			case 5:
			case 6:
				if(m_CurrentSlipState == null){
					throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE));
				}
				try{
					m_CurrentSlipState.confirmCondition(iStation);
				}catch(PrinterStateException e){
					throw(e);
				}
				break;
			case 2:
				if(m_JournalState == null){
					throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE));
				}
				try{
					m_JournalState.confirmCondition();
				}catch(PrinterStateException e){
					throw(e);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 指定されたステーション以外の状態チェックを行う.
	 * レシート、ジャーナルはオフライン時のみチェックする.
	 *
	 * @param  iStation チェック対象外のステーション.
	 * @throws PrinterStateException 状態が正常でない場合thrown.
	 */
	protected void confirmConditionAllStation(int iStation) throws PrinterStateException{
		// Receipt and journal are checked only when the offline bit is set, skipping the station
		// the caller already checked.
		if(checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline())){
			if(m_ReceiptState != null && iStation != 0){
				try{
					m_ReceiptState.confirmCondition();
				}catch(PrinterStateException e){
					throw(e);
				}
			}
			if(m_JournalState != null && iStation != 2){
				try{
					m_JournalState.confirmCondition();
				}catch(PrinterStateException e){
					throw(e);
				}
			}
		}
		// The selected slip is checked for any non-slip station, regardless of the offline bit,
		// and receives the caller's station number.
		if(m_CurrentSlipState != null && iStation != 1 && iStation != 6 && iStation != 5){
			try{
				m_CurrentSlipState.confirmCondition(iStation);
			}catch(PrinterStateException e){
				throw(e);
			}
		}
	}

	/**
	 * デバイスがオフラインかどうかのチェックを行う.
	 *
	 * @throws PrinterStateException オフライン、または状態が正常でない場合thrown.
	 */
	public void confirmOffline() throws PrinterStateException{
		if(m_PrinterStateCapStruct.getOfflineCommandExecuteFunction()){
			confirmOfflineForOfflineCommand();
			return;
		}
		PrinterStateException independentException = null;
		// The station for the device-wide checks is receipt if present, else journal, else slip,
		// else 0, because later assignments override earlier ones. For example, slip plus journal
		// without receipt gives 2.
		int iStation = 0;
		if(m_SlipState != null){
			iStation = 1;
		}
		if(m_JournalState != null){
			iStation = 2;
		}
		if(m_ReceiptState != null){
			iStation = 0;
		}
		try{
			confirmOfflineIndependentStation(iStation);
		}catch(PrinterStateException e){
			// Offline and auto-recoverable errors are held back; every other device-wide error
			// throws at once.
			if(e.getErrorCode() == PrinterStateConst.EPSON_EX_ASB_OFFLINE || e.getErrorCode() == PrinterStateConst.EPSON_EX_ERROR_AUTO_RECOVERABLE){
				independentException = e;
			}else{
				throw(e);
			}
		}
		// With the offline bit set, this always throws. Receipt, then journal, are checked first,
		// then the held error, then the power-off-offline case, and finally plain offline.
		if(checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline())){
			if(m_ReceiptState != null){
				try{
					m_ReceiptState.confirmCondition();
				}catch(PrinterStateException e){
					throw(e);
				}
			}
			if(m_JournalState != null){
				try{
					m_JournalState.confirmCondition();
				}catch(PrinterStateException e){
					throw(e);
				}
			}
			if(independentException != null){
				throw(independentException);
			}
			if(m_PrinterStateCapStruct.getCapPowerReporting() == 1 && m_PrinterStatePropStruct.getPowerState() == 2004){
				throw(new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline."));
			}
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ASB_OFFLINE, "The device is offline."));
		}
		// Without the offline bit, only capability 1 with stored power 2004 fails.
		if(m_PrinterStateCapStruct.getCapPowerReporting() == 1 && m_PrinterStatePropStruct.getPowerState() == 2004){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline."));
		}
	}

	/**
	 * オフラインコマンド実行機能をサポートする場合に、デバイスがオフラインかどうかのチェックを行う.
	 *
	 * @throws PrinterStateException 状態が正常でない場合thrown.
	 */
	protected void confirmOfflineForOfflineCommand() throws PrinterStateException{
		// Chooses the station with the same receipt, journal, slip priority as confirmOffline.
		int iStation = 0;
		if(m_SlipState != null){
			iStation = 1;
		}
		if(m_JournalState != null){
			iStation = 2;
		}
		if(m_ReceiptState != null){
			iStation = 0;
		}
		try{
			confirmOfflineIndependentStation(iStation);
		}catch(PrinterStateException e){
			// Offline, cover-open and auto-recoverable errors are ignored entirely. After them,
			// only capability 1 with stored power 2004 can still fail.
			if(e.getErrorCode() != PrinterStateConst.EPSON_EX_ASB_OFFLINE && e.getErrorCode() != POSPrinterConst.JPOS_EPTR_COVER_OPEN && e.getErrorCode() != PrinterStateConst.EPSON_EX_ERROR_AUTO_RECOVERABLE){
				throw(e);
			}
		}
		checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline());
		if(m_PrinterStateCapStruct.getCapPowerReporting() == 1 && m_PrinterStatePropStruct.getPowerState() == 2004){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline."));
		}
	}

	/**
	 * 指定されたASBの詳細を解析し、異常があれば例外を投げる.
	 * カバー状態はプロパティ構造体に反映し、インク、レシート、ジャーナルの各状態クラスにも解析させる.
	 *
	 * @param  iAsb ASBの値.
	 * @param  iInkAsb インクASBの値.
	 * @throws PrinterStateException 状態が正常でない場合thrown.
	 */
	public void checkDetailsOfASB(int iAsb, int iInkAsb) throws PrinterStateException{
		// Bit masks come from the capability struct. A mask of 0 never counts as set, because
		// checkASB returns false for it.
		int iOfflineBit = m_PrinterStateCapStruct.getASB_Offline();
		int iCoverBit = m_PrinterStateCapStruct.getASB_Cover();
		int iPFBit = m_PrinterStateCapStruct.getASB_PaperFeed();
		int iErrorBit = m_PrinterStateCapStruct.getASB_Mechanical();
		int iCutterBit = m_PrinterStateCapStruct.getASB_Autocutter();
		int iUnRecoverableBit = m_PrinterStateCapStruct.getASB_UnRecoverable();
		int iAutoRecoverableBit = m_PrinterStateCapStruct.getASB_Automatically();
		m_PrinterStateCapStruct.getASB_JrnEnd();
		m_PrinterStateCapStruct.getASB_RecEnd();
		
		boolean bOffline = checkASB(iAsb,iOfflineBit);
		boolean bOpen = checkASB(iAsb,iCoverBit);
		boolean bPF = checkASB(iAsb,iPFBit);
		boolean bError = checkASB(iAsb,iErrorBit);
		boolean bCutter = checkASB(iAsb,iCutterBit);
		boolean bUnRecoverable = checkASB(iAsb,iUnRecoverableBit);
		boolean bAutoRecoverable = checkASB(iAsb,iAutoRecoverableBit);
		
		// Cover state is recorded, and the ink, receipt and journal objects analyse the word,
		// before any throw. Their state is therefore updated even when this method fails.
		if(m_PrinterStatePropStruct != null){
			m_PrinterStatePropStruct.setCoverOpen(bOpen);
		}
		if(m_InkState != null){
			m_InkState.checkDetailsOfInkASB(iInkAsb, 0);
		}
		if(m_ReceiptState != null){
			m_ReceiptState.checkDetailsOfASB(iAsb);
		}
		if(m_JournalState != null){
			m_JournalState.checkDetailsOfASB(iAsb);
		}
		// Only the first matching condition is thrown, in this order: unrecoverable, cutter,
		// mechanical, cover, paper feed, auto-recoverable, offline. For example, a word with both
		// the cover and offline bits throws cover open.
		if(bUnRecoverable){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ERROR_UNRECOVERABLE, "Unrecoverble error."));
		}
		if(bCutter){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ERROR_CUTTER, "Cutter error."));
		}
		if(bError){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ERROR_MECHANICAL, "Mechanical error."));
		}
		if(bOpen){
			throw(new PrinterStateException(POSPrinterConst.JPOS_EPTR_COVER_OPEN, "The cover is open."));
		}
		// Paper feed is reported with the offline error code and its own message.
		if(bPF){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ASB_OFFLINE, "Under paper feeding."));
		}
		if(bAutoRecoverable){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ERROR_AUTO_RECOVERABLE, "Auto-recoverable error."));
		}
		if(bOffline){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ASB_OFFLINE, "The device is offline."));
		}
	}

	/**
	 * ステーションに依存しない共通のデバイス状態チェックを行う.なお、状態チェックの順序は下記の通り.
	 *
	 * <OL>
	 * <LI>電源状態</LI>
	 * <LI>ファームウェアの書き換え中、処理中</LI>
	 * <LI>初期化中</LI>
	 * <LI>ASBの未取得</LI>
	 * <LI>内部バッファのデータ破棄中</LI>
	 * <LI>デバイスエラー</LI>
	 * <LI>カバーオープン</LI>
	 * <LI>インク状態</LI>
	 * <LI>紙送り</LI>
	 * <LI>自動回復可能エラー</LI>
	 * </OL>
	 * @param  iStation チェック対象のステーション.
	 * @throws PrinterStateException 状態が正常でない場合thrown.
	 */
	protected void confirmOfflineIndependentStation(int iStation) throws PrinterStateException{
		// In USB serial compatible mode, capability 2 is treated as 1 for stations up to 4 and for
		// station 6. It stays 2 for station 5 and for stations above 6.
		int iCapPowerCorrect = m_PrinterStateCapStruct.getCapPowerReporting();
		if (m_bUSBSerialCompatible) {
			if (iCapPowerCorrect == 2 && (iStation <= 4 || iStation == 6)) {
				iCapPowerCorrect = 1;
			}
		}
		//電源状態
		if(iCapPowerCorrect == 2 && m_PrinterStatePropStruct.getPowerState() == 2002){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF, "The power supply of the device is off."));
		}
		//暫定処理を行っているか
		if(m_bFirmwareUpdate)
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_FIRMWARE_UPDATING, "Rewriting the firmware."));
		if(m_bFirmwareProcess)
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_FIRMWARE_PROCESS, "The printer is executing firmware process."));
		//初期化中の場合
		if(m_bInitializing){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_INIT, "The printer is currently being initialized."));
		}
		//ASBが一度も来ていない場合
		if(!m_bGotASB && m_iAsb == -1){
			if(iCapPowerCorrect == 1){
				throw(new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline."));
			}else if(iCapPowerCorrect == 2 && m_PrinterStatePropStruct.getPowerState() == 2003){
				throw(new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline."));
			}else{
				throw(new PrinterStateException(-2, "ASB had not been acquired."));
			}
		}
		//データ破棄から5秒間はデータ破棄中とし、その後は解除する.
		if(m_lExecuteClearTime != 0){
			if(m_lExecuteClearTime + 5000 > System.currentTimeMillis()){
				throw(new PrinterStateException(PrinterStateConst.EPSON_EX_CLEAR, "Deleting the data within the printer."));
			}
			m_lExecuteClearTime = 0;
		}
		//デバイスのエラー通知を受け取っている場合
		int iErrorStatus = m_PrinterStatePropStruct.getErrorState();
		// These error values come from analyzeASB: 5001 unrecoverable, 5002 cutter, 5003
		// mechanical, 5004 auto-recoverable.
		if(iErrorStatus == 5001){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ERROR_UNRECOVERABLE, "Unrecoverble error."));
		}
		if(iErrorStatus == 5002){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ERROR_CUTTER, "Cutter error."));
		}
		if(iErrorStatus == 5003){
			String strMessage = "Mechanical error.";
			// A receipt paper jam state of 1022 changes only the message of the mechanical error.
			if(m_ReceiptState != null && m_ReceiptState.getPaperJamState() == 1022){
				strMessage = "The printer is jammed with a label form";
			}
			//カバーオープン中はカバーオープンを優先する
			if(!m_PrinterStatePropStruct.getCoverOpen()){
				throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ERROR_MECHANICAL, strMessage));
			}
		}
		//カバーのチェック
		if(m_PrinterStatePropStruct.getCoverOpen()){
			throw(new PrinterStateException(POSPrinterConst.JPOS_EPTR_COVER_OPEN, "The cover is open."));
		}
		//インクカートリッジのチェック
		if(m_InkState != null){
			try{
				m_InkState.confirmCondition(iStation);
			}catch(PrinterStateException e){
				throw(e);
			}
		}
		//紙送り
		if(m_PrinterStatePropStruct.getPaperFeed()){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ASB_OFFLINE, "Under paper feeding."));
		}
		//デバイスの自動回復可能エラー通知を受け取っている場合
		if(iErrorStatus == 5004){
			throw(new PrinterStateException(PrinterStateConst.EPSON_EX_ERROR_AUTO_RECOVERABLE, "Auto-recoverable error."));
		}
	}
	
	/**
	 * リスナを登録する.本メソッドは、
	 * {@link #addStateListener(StateListener, int, boolean)}において、デフォルトの通知種類で
	 * isFirstFlagをfalseとして呼び出されたものと同じである.
	 */
	public synchronized void addStateListener (StateListener eListener)	throws IllegalParameterException{
		// Registers with mask m_iDefaultNotifyType and a priority slot searched from 4 upward.
		addStateListener(eListener, m_iDefaultNotifyType, false);
	}

	/**
	 * リスナを登録する.
	 * isFirstFlagがtrueの場合は優先順位0に、falseの場合は4以降の空いている優先順位に登録する.
	 * 既に登録済みのリスナは登録しない.
	 *
	 * @param  eListener リスナ.
	 * @param  iNotifyType 通知の種類.
	 * @param  isFirstFlag リスナの優先順位を最先頭にするかの判定.trueであれば最先頭になる.
	 * @throws IllegalParameterException eListenerにnullを渡した場合Thrown.
	 */
	public synchronized void addStateListener (StateListener eListener, int iNotifyType, boolean isFirstFlag) throws IllegalParameterException {
		if (eListener == null){
			throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"objListener"));
		}
		// The three containers are created together on first use and are never reset.
		if (m_vStateListener == null){
			m_vStateListener = new Vector<StateListener>();
			m_hListenerNotifyType = new Hashtable<StateListener,Integer>();
			m_hListenerPriority = new Hashtable<Integer, StateListener>();
		}
		synchronized(m_vStateListener){
			// A listener already in the list is ignored and keeps its original mask and priority.
			if (!m_vStateListener.contains(eListener)){
				if (isFirstFlag) {
					// isFirstFlag targets slot 0 directly. A listener already mapped to slot 0
					// loses that priority entry but stays in the list.
					addStateListener(eListener, iNotifyType, 0);
				} else {
					addStateListener(eListener, iNotifyType, 4);
				}
			}
		}
	}
	
	/**
	 * リスナを登録解除する.
	 * 登録解除の結果、当該リスナを担当していた優先順位のスロットは空となる.<br>
	 * @param  eListener リスナ.
	 * @throws IllegalParameterException eListenerにnullを渡した場合Thrown.
	 */
	public synchronized void removeStateListener (StateListener eListener) throws IllegalParameterException{
		if (eListener == null){
			throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"objListener"));
		}
		if (m_vStateListener == null){
			return;
		}
		synchronized(m_vStateListener){
			// Removal also drops the listener's mask, so isNeedNotifyState no longer counts it.
			if ((m_vStateListener != null) && (m_vStateListener.contains(eListener))) {
				m_vStateListener.removeElement(eListener);
				m_hListenerNotifyType.remove(eListener);
				//このリスナと登録された優先順位のスロットも空きになる.
				Enumeration eEnum = m_hListenerPriority.keys();
				while(eEnum.hasMoreElements()){
					Object key = eEnum.nextElement();
					Object value = m_hListenerPriority.get(key);
					if(value != null && value.equals(eListener)){
						m_hListenerPriority.remove(key);
					}
				}
			}
		}
	}
	
	/**
	 * 電源通知設定の要求を受け取る. 本クラスでは何も行わない.
	 */
	public synchronized void setPowerNotify(boolean powerNotify){
	}
	
	/**
	 * '7'で始まるヘッダ情報を解析する.
	 * <ol>
	 * <li>第1バイトが'7'でないか、パラメータが3バイトに満たなかった場合IllegalParameterExceptionがThrownされる</li>
	 * <li>第2バイトが'#'ならレシート状態クラスに解析させる</li>
	 * <li>第2バイトが'%'ならデータ破棄中を解除する</li>
	 * <li>第2バイトが'E'なら電源供給状態とバッテリ状態を解析して通知する</li>
	 * <li>第2バイトが'N'なら選択されているスリップ状態クラスに解析させる</li>
	 * </ol>
	 *
	 * @param  abyData ヘッダ情報.
	 * @throws IllegalParameterException 無効なヘッダ情報.
	 */
	public synchronized void analyze37Header(byte[] abyData) throws IllegalParameterException{
		// Byte 0 must be 0x37 and at least three bytes must be present. Byte 1 selects the
		// handler, and unknown values are ignored.
		if(abyData.length < 3 || abyData[0] != 0x37){
			throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"abyData"));
		}
		switch(abyData[1]){
			//Receipt Station zone
			case 0x23:
				if(m_ReceiptState != null){
					m_ReceiptState.analyze37Header(abyData);
				}
				break;
			// 0x25 ends the data-clear window at once instead of after 5000 ms.
			case 0x25:
				m_lExecuteClearTime = 0;
				break;
			case 0x45:
				int iPowerSupply = 0;
				int iBattery = 0;
				boolean bPowerSupply = false;
				boolean bBattery = false;
				// Byte 3 is read too, so this record needs at least four bytes. Byte 2 gives the
				// supply: 0x30 maps to 1015, 0x31 to 1016. With 1015, byte 3 0x34 gives battery
				// 1020 and 0x30 to 0x33 give 1021. With 1016, 0x30 to 0x33 give 0, 1017, 1018,
				// 1019. Unmatched bytes leave 0.
				switch(abyData[2]){
					case 0x30:
						iPowerSupply = 1015;
						if(abyData[3] == 0x34){
							iBattery = 1020;
						}else if(abyData[3] >= 0x30 && abyData[3] <= 0x33){
							iBattery = 1021;
						}
						break;
					case 0x31:
						iPowerSupply = 1016;
						switch(abyData[3]){
							case 0x30:
								iBattery = 0;
								break;
							case 0x31:
								iBattery = 1017;
								break;
							case 0x32:
								iBattery = 1018;
								break;
							case 0x33:
								iBattery = 1019;
								break;
						}
						break;
				}
				// Change flags are computed against the stored values before they are overwritten,
				// so notifyBatteryState broadcasts only the parts that changed.
				if(m_PrinterStatePropStruct.getPowerSupplyState() != iPowerSupply){
					bPowerSupply = true;
				}
				if(m_PrinterStatePropStruct.getBatteryState() != iBattery){
					bBattery = true;
				}
				try{
					m_PrinterStatePropStruct.setPowerSupplyState(iPowerSupply);
					m_PrinterStatePropStruct.setBatteryState(iBattery);
				}catch(IllegalParameterException e){
					throw(e);
				}
				notifyBatteryState(bPowerSupply,bBattery,null);
				break;
			//Slip Station zone
			case 0x4E:
				if(m_CurrentSlipState != null){
					m_CurrentSlipState.analyze37Header(abyData);
				}
				break;
		}
	}
	
	/**
	 * ASBの値を解析する.
	 * カバーオープン、紙送り、エラー状態をプロパティ構造体に反映し、
	 * 変化があった場合はカバー状態、エラー状態を通知する.
	 * その後、各ステーションの状態クラスにもASBを解析させる.
	 *
	 * @param  iAsb ASBの値.
	 */
	public synchronized void analyzeASB(int iAsb){
		// Marks that a status word arrived, which clears the no-status condition in
		// confirmOfflineIndependentStation.
		m_bGotASB = true;
		int iCoverBit = m_PrinterStateCapStruct.getASB_Cover();
		int iPFBit = m_PrinterStateCapStruct.getASB_PaperFeed();
		int iErrorBit = m_PrinterStateCapStruct.getASB_Mechanical();
		int iCutterBit = m_PrinterStateCapStruct.getASB_Autocutter();
		int iUnRecoverableBit = m_PrinterStateCapStruct.getASB_UnRecoverable();
		int iAutoRecoverableBit = m_PrinterStateCapStruct.getASB_Automatically();
		
		boolean bOpen = checkASB(iAsb,iCoverBit);
		boolean bPF = checkASB(iAsb,iPFBit);
		boolean bError = checkASB(iAsb,iErrorBit);
		boolean bCutter = checkASB(iAsb,iCutterBit);
		boolean bUnRecoverable = checkASB(iAsb,iUnRecoverableBit);
		boolean bAutoRecoverable = checkASB(iAsb, iAutoRecoverableBit);
		
		// The old cover and error values are read before the setters run, so that changes can be
		// detected.
		boolean bOldOpen = m_PrinterStatePropStruct.getCoverOpen();
		int iPrevious = m_PrinterStatePropStruct.getErrorState();
		
		m_PrinterStatePropStruct.setCoverOpen(bOpen);
		
		m_PrinterStatePropStruct.setPaperFeed(bPF);
		
		// When several bits are set, the error priority is unrecoverable 5001, cutter 5002,
		// mechanical 5003, auto-recoverable 5004, else 0. For example, the cutter and mechanical
		// bits together give 5002.
		int iNow = 0;
		if (bUnRecoverable) {
			iNow = 5001;
		} else if (bCutter) {
			iNow = 5002;
		} else if (bError) {
			iNow = 5003;
		} else if (bAutoRecoverable) {
			iNow = 5004;
		}
		
		try{
			m_PrinterStatePropStruct.setErrorState(iNow);
		}catch(IllegalParameterException e){
			//nop
		}
		// Cover and error notifications fire only on change, and both go to all listeners. The ink
		// state is told about cover changes first.
		if(bOpen != bOldOpen) {
			if(m_InkState != null) {
				m_InkState.setCoverStatus(bOpen);
			}
			notifyCoverState(null);
		}
		if(iNow != iPrevious){
			notifyErrorState(iNow,null);
		}
		// Stations analyse the word before m_iAsb is stored, so m_iAsb still holds the previous
		// word during those calls. updatePropStruct then pulls in their results.
		if(m_JournalState != null){
			m_JournalState.analyzeASB(iAsb);
		}
		if(m_ReceiptState != null){
			m_ReceiptState.analyzeASB(iAsb);
		}
		if(m_CurrentSlipState != null){
			m_CurrentSlipState.analyzeASB(iAsb);
		}
		m_iAsb = iAsb;
		updatePropStruct();
	}
	
	/**
	 * iAsbにiBitmapの全ビットがセットされているかをチェックする.<br>
	 * iBitmapがゼロの場合，直ちに false が返される.
	 * @return 全ビットがセットされていればtrue.
	 * @param  iAsb ASBの値.<br>
	 * @param  iBitmap 比較相手となるビット.
	 */
	protected boolean checkASB(int iAsb, int iBitmap){
		// Every mask bit must be set. For example, mask 0x0C against word 0x04 is false, and
		// against 0x0E it is true.
		if(iBitmap == 0){
			return false;
		}
		return ((iAsb & iBitmap) == iBitmap);
	}
	
	/**
	 * インクASBの値を解析する.
	 *
	 * @param  iInkAsb インクASBの値.
	 */
	public synchronized void analyzeInkASB(int iInkAsb){
		// Without an ink state the value is ignored; otherwise the cached ink struct is refreshed.
		if(m_InkState != null){
			m_InkState.analyzeInkASB(iInkAsb);
			m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
		}
	}

	/**
	 * 拡張ASBの値を解析する.
	 * オフライン実行状態を判定し、各ステーションの状態クラスにも拡張ASBを解析させる.
	 *
	 * @param  iExtAsb 拡張ASBの値.
	 */
	public synchronized void analyzeExtASB(int iExtAsb){
		// The offline-execute flag is derived from the capability mask. updatePropStruct copies it
		// into the property struct at the end.
		m_iExtAsb = iExtAsb;
		//オフライン実行状態について.
		m_bOfflineExecute = checkASB(iExtAsb, m_PrinterStateCapStruct.getExtASB_OfflineExecute());
		if(m_JournalState != null){
			m_JournalState.analyzeExtASB(iExtAsb);
		}
		if(m_ReceiptState != null){
			m_ReceiptState.analyzeExtASB(iExtAsb);
		}
		if(m_CurrentSlipState != null){
			m_CurrentSlipState.analyzeExtASB(iExtAsb);
		}
		updatePropStruct();
	}

	/**
	 * ドライバから電源の状態を受け取る.
	 * 電源状態の報告能力に応じて値を補正し、プロパティ構造体に格納して通知する.
	 *
	 * @param  iPowerState 電源状態.
	 */
	public synchronized void analyzePowerState(int iPowerState){
		if(m_PrinterStateCapStruct.getOfflineCommandExecuteFunction()){
			analyzePowerStateForOfflineCommand(iPowerState);
			return;
		}
		int iDrvPowerState = iPowerState;
		m_iLastPowerState = iPowerState;
		// States 2002 and 1 reset the slip selection to -1 and forget the status word. For 1, the
		// method stops after clearing the ink cover status, leaving m_iAsb and the stored power
		// state unchanged.
		if(iDrvPowerState == 2002 || iDrvPowerState == 1){
			if (m_CurrentSlipState != null) {
				try {
					m_CurrentSlipState.setSelect(-1);
				} catch (Exception e) {
					//nop
				}
			}
			m_bGotASB = false;
			if(iDrvPowerState == 1){
				if(m_InkState != null) {
					m_InkState.setCoverStatus(false);
				}
				return;
			}
			// For 2002, m_iAsb -1 together with m_bGotASB false makes the device-wide checks
			// report "no status word" until analyzeASB runs again.
			m_iAsb = -1;
		}
		int iCapPowerCorrect = m_PrinterStateCapStruct.getCapPowerReporting();
		// Here, unlike the device-wide checks, USB serial compatible mode treats capability 2 as 1
		// for every station.
		if (m_bUSBSerialCompatible && iCapPowerCorrect == 2) {
			iCapPowerCorrect = 1;
		}
		// Correction rules: with capability 1, 2002 and 2003 become 2004; with capability 2, 2004
		// becomes 2003. For example, USB serial mode with capability 2 turns an incoming 2003 into
		// 2004.
		if(iDrvPowerState == 2002 || iDrvPowerState == 2003){
			if(iCapPowerCorrect == 1){
				iDrvPowerState = 2004;
			}
		}else if(iDrvPowerState == 2004){
			if(iCapPowerCorrect == 2){
				iDrvPowerState = 2003;
			}
		}
		m_iTempPowerState = iDrvPowerState;
		// Capability 0 stores 0, but m_iTempPowerState keeps the corrected value for
		// notifyStatusUpdate.
		if(iCapPowerCorrect == 0){
			iDrvPowerState = 0;
		}
		if(m_PrinterStatePropStruct.getPowerState() != iDrvPowerState){
			boolean bOldFlg = false;
			//check Power failure
			if(m_PrinterStatePropStruct.getPowerState() == 0){
				bOldFlg = true;
			}
			// In USB serial mode, a first state of 2004 is neither stored nor sent.
			if (m_bUSBSerialCompatible && bOldFlg && iDrvPowerState == 2004) {
				return;
			}
			if(m_bBuzzer){
				if(iDrvPowerState == 2003 || iDrvPowerState == 2004){
					return;
				}
			}
			try{
				m_PrinterStatePropStruct.setPowerState(iDrvPowerState);
			}catch(IllegalParameterException e){
				//nop
			}
			// Coming from a stored 0, a change to 2001 or 0 is stored silently; every other change
			// is broadcast.
			if(!bOldFlg || (iDrvPowerState != 2001 && iDrvPowerState != 0)){
				notifyPowerState(iDrvPowerState,null);
			}
		}
	}

	/**
	 * ドライバから電源の状態を受け取る.(オフライン実行を行う場合)
	 * {@link #checkNotifyOffline()}がfalseの場合、オフライン系の電源状態は反映、通知しない.
	 *
	 * @param  iPowerState 電源状態.
	 */
	protected void analyzePowerStateForOfflineCommand(int iPowerState){
		// Follows the same steps as analyzePowerState, with one extra condition for holding back
		// 2003 and 2004.
		int iDrvPowerState = iPowerState;
		m_iLastPowerState = iPowerState;
		if(iDrvPowerState == 2002 || iDrvPowerState == 1){
			if (m_CurrentSlipState != null) {
				try {
					m_CurrentSlipState.setSelect(-1);
				} catch (Exception e) {
					//nop
				}
			}
			m_bGotASB = false;
			if(iDrvPowerState == 1){
				if(m_InkState != null) {
					m_InkState.setCoverStatus(false);
				}
				return;
			}
			m_iAsb = -1;
		}
		int iCapPowerCorrect = m_PrinterStateCapStruct.getCapPowerReporting();
		if (m_bUSBSerialCompatible && iCapPowerCorrect == 2) {
			iCapPowerCorrect = 1;
		}
		if(iDrvPowerState == 2002 || iDrvPowerState == 2003){
			if(iCapPowerCorrect == 1){
				iDrvPowerState = 2004;
			}
		}else if(iDrvPowerState == 2004){
			if(iCapPowerCorrect == 2){
				iDrvPowerState = 2003;
			}
		}
		m_iTempPowerState = iDrvPowerState;
		if(iCapPowerCorrect == 0){
			iDrvPowerState = 0;
		}
		if(m_PrinterStatePropStruct.getPowerState() != iDrvPowerState){
			boolean bOldFlg = false;
			//check Power failure
			if(m_PrinterStatePropStruct.getPowerState() == 0){
				bOldFlg = true;
			}
			if (m_bUSBSerialCompatible && bOldFlg && iDrvPowerState == 2004) {
				return;
			}
			// Besides the buzzer, 2003 and 2004 are also held back whenever checkNotifyOffline
			// returns false.
			if(m_bBuzzer || !checkNotifyOffline()){
				if(iDrvPowerState == 2003 || iDrvPowerState == 2004){
					return;
				}
			}
			try{
				m_PrinterStatePropStruct.setPowerState(iDrvPowerState);
			}catch(IllegalParameterException e){
				//nop
			}
			if(!bOldFlg || (iDrvPowerState != 2001 && iDrvPowerState != 0)){
				notifyPowerState(iDrvPowerState,null);
			}
		}
	}

	/**
	 * オフライン系の電源状態を通知するか否かを判定する.
	 * 電源状態の報告能力が1の場合、またはデバイスエラーが発生している場合にtrueを返す.
	 * 
	 * @return 通知を行うなら true.
	 */
	protected boolean checkNotifyOffline(){
		// Capability 1, or any error state from 5001 to 5004, allows offline power states.
		// Capability 2 without an error suppresses them.
		if(m_PrinterStateCapStruct.getCapPowerReporting() == 1){
			return true;
		}else if(m_PrinterStatePropStruct.getErrorState() == 5001){
			return true;
		}else if(m_PrinterStatePropStruct.getErrorState() == 5002){
			return true;
		}else if(m_PrinterStatePropStruct.getErrorState() == 5003){
			return true;
		}else if(m_PrinterStatePropStruct.getErrorState() == 5004){
			return true;
		}
		return false;
	}


	/**
	 * 保持する各ステーション状態クラスの値でプロパティ構造体を更新する.
	 */
	protected void updatePropStruct(){
		m_PrinterStatePropStruct.setOfflineExecute(m_bOfflineExecute);
		// Stations are copied in the order journal, receipt, slip. A rejected paper state returns
		// early, leaving later stations and the slip selection at their previous values.
		if(m_JournalState != null){
			try{
				m_PrinterStatePropStruct.setPaperState(2,m_JournalState.getPaperState());
			}catch(IllegalParameterException e){
				return;
			}
		}
		if(m_ReceiptState != null){
			m_PrinterStatePropStruct.setRecOffline(m_ReceiptState.getStnOffline());
			try{
				m_PrinterStatePropStruct.setPaperState(0,m_ReceiptState.getPaperState());
			}catch(IllegalParameterException e){
				return;
			}
		}
		if(m_CurrentSlipState != null){
			m_PrinterStatePropStruct.setSlpOffline(m_CurrentSlipState.getStnOffline());
			try{
				m_PrinterStatePropStruct.setPaperState(1,m_CurrentSlipState.getPaperState());
			}catch(IllegalParameterException e){
				return;
			}
			// The slip selection is read with station 1 and the m_bCalledService flag.
			int iSlipSelect = m_CurrentSlipState.getSelect(1,m_bCalledService);
			try{
				m_PrinterStatePropStruct.setSlipSelect(iSlipSelect);
			}catch(IllegalParameterException e){
				return;
			}
		}
	}

	/**
	 * 選択されているスリップ状態クラスに選択状態を設定する.
	 *
	 * @param  iSelect 選択状態.
	 * @throws PrinterStateException スリップ状態クラスが存在しない場合Thrown.
	 */
	public synchronized void setSlipSelect(int iSelect) throws PrinterStateException, IllegalParameterException{
		if(m_CurrentSlipState == null){
			throw(new PrinterStateException(-1, "Slip is not supported."));
		}
		try{
			m_CurrentSlipState.setSelect(iSelect);
		}catch(PrinterStateException e){
			throw(e);
		}catch(IllegalParameterException e){
			throw(e);
		}
		// The property struct is refreshed only after the slip state accepts the value; a rejected
		// value throws first.
		updatePropStruct();
	}
	
	/**
	 * MICRの選択状態を設定する.
	 * {@link #setSlipSelect(int)}と同じ処理を行う.
	 *
	 * @param  iSelect 選択状態.
	 * @throws PrinterStateException スリップ状態クラスが存在しない場合Thrown.
	 */
	public synchronized void setMICRSelect(int iSelect) throws PrinterStateException, IllegalParameterException{
		// MICR and check selection share the slip selection.
		setSlipSelect(iSelect);
	}

	/**
	 * MICRの選択状態を取得する.
	 */
	public int getMICRSelect(){
		int iSelect = -1;
		// Requires a selected slip state. Reads with station 6 and true as the second argument.
		return(m_CurrentSlipState.getSelect(6,true));
	}

	/**
	 * Checkの選択状態を設定する.
	 * {@link #setSlipSelect(int)}と同じ処理を行う.
	 *
	 * @param  iSelect 選択状態.
	 * @throws PrinterStateException スリップ状態クラスが存在しない場合Thrown.
	 */
	public synchronized void setCheckSelect(int iSelect) throws PrinterStateException, IllegalParameterException{
		setSlipSelect(iSelect);
	}

	/**
	 * Checkの選択状態を取得する.
	 */
	public int getCheckSelect(){
		int iSelect = -1;
		// Requires a selected slip state. Reads with station 5 and true as the second argument.
		return(m_CurrentSlipState.getSelect(5,true));
	}
	
	/**
	 * 選択されているスリップ状態クラスにCheckModeを設定する.
	 *
	 * @param  iCheckMode 設定するCheckMode.
	 * @throws PrinterStateException スリップ状態クラスが存在しない場合Thrown.
	 */
	public synchronized void setCheckMode(int iCheckMode) throws PrinterStateException, IllegalParameterException{
		if(m_CurrentSlipState == null){
			throw(new PrinterStateException(-1, "Slip is not supported."));
		}
		try{
		m_CurrentSlipState.setCheckMode(iCheckMode);
		}catch(PrinterStateException e){
			throw(e);
		}catch(IllegalParameterException e){
			throw(e);
		}
	}
	
	/**
	 * 現在のCheckModeの値を返す.
	 *
	 * @return CheckMode. スリップ状態クラスが存在しない場合は-1.
	 */
	public int getCheckMode(){
		// -1 means no slip state is selected.
		int iCheckMode = -1;
		if(m_CurrentSlipState != null){
			iCheckMode = m_CurrentSlipState.getCheckMode();
		}
		return iCheckMode;
	}
	
	/**
	 * 各状態クラスからの状態通知を処理する.
	 * インク状態はインク状態として通知し、イベント種別2の状態5は優先順位に従って
	 * 選ばれた1つのリスナにのみ通知する. それ以外は通知種類が有効な全リスナに通知する.
	 *
	 * @param  eEvent 通知された状態.
	 * @param  iNotifyType 通知の種類.
	 * @throws IllegalParameterException eEventにnullを渡した場合Thrown.
	 */
	public void updateState(StateEvent eEvent, int iNotifyType) throws IllegalParameterException{
		if(eEvent == null){
			throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"objEvent"));
		}
		int iEvent = eEvent.getState();
		// States 45 to 48 are treated as ink notifications and re-sent once per station.
		switch(iEvent){
		case 45:
		case 46:
		case 47:
		case 48:
			updateInkState(eEvent);
			break;
		default:
			// Event type 2 with state 5 goes to a single listener chosen by priority. Slot 1 is
			// tried first when the slip's check selection is 1130, 1132 or 1133, then slot 2, then
			// slots 0 up to the highest key in use. Each candidate needs all bits of 64 in its
			// mask.
			if (eEvent.getEventType() == 2 && iEvent == 5) {
				if (isNeedNotifyState(64)) {
					StateListener sListener = null;
					// isNeedNotifyState returning true implies the listener containers exist. The
					// selected slip state must also exist.
					synchronized(m_vStateListener) {
						switch(m_CurrentSlipState.getSelect(5, false)) {
							case 1130:
							case 1132:
							case 1133:
								sListener = getTargetListener(1, 64);
								break;
						}
						if (sListener == null) {
							sListener = getTargetListener(2, 64);
						}
						// The scan ends at the highest slot in use, or earlier when a slot yields a
						// listener that has type 64.
						if (sListener == null && m_hListenerPriority.size() > 0) {
							// For example, with keys {0, 4, 7} and no match in slots 1 or 2, slots
							// 0 through 7 are tried in order and empty ones are skipped.
							int priority = 0;
							int maxPriority = 0;
							Enumeration keys = m_hListenerPriority.keys();
							while(keys.hasMoreElements()) {
								maxPriority = Math.max(maxPriority, ((Integer)keys.nextElement()).intValue());
							}
							while(sListener == null && priority <= maxPriority) {
								sListener = getTargetListener(priority, 64);
								priority++;
							}
						}
						if (sListener != null) {
							notifyEvent(eEvent, sListener, 64);
						}
					}
				}
			} else {
				// Other events go to listeners whose mask shares a bit with the caller's notify
				// type.
				notifyEvent(eEvent, iNotifyType);
			}
		}
		// Type-1 events refresh the ink cache and the property struct after delivery.
		if(eEvent.getEventType() == 1){
			if(m_InkState != null){
				m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
			}
			updatePropStruct();
		}
	}
	
	/**
	 * 各状態クラスからの状態通知を処理する.
	 * インク状態はインク状態として通知し、それ以外は全リスナに通知する.
	 *
	 * @param  eEvent 通知された状態.
	 * @throws IllegalParameterException eEventにnullを渡した場合Thrown.
	 */
	public void updateState(StateEvent eEvent) throws IllegalParameterException{
		if(eEvent == null){
			throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"objEvent"));
		}
		int iEvent = eEvent.getState();
		switch(iEvent){
		case 45:
		case 46:
		case 47:
		case 48:
			updateInkState(eEvent);
			break;
		default:
			// Non-ink events go to every listener, without mask filtering.
			notifyEvent(eEvent,null);
		}
		if(eEvent.getEventType() == 1){
			if(m_InkState != null){
				m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
			}
			updatePropStruct();
		}
	}

	/**
	 * インク状態の通知を処理し、各ステーションのインク状態として通知する.
	 *
	 * @param  eEvent 通知された状態.
	 * @throws IllegalParameterException eEventにnull、または規定外の状態を渡した場合Thrown.
	 */
	protected void updateInkState(StateEvent eEvent) throws IllegalParameterException{
		if(eEvent == null){
			throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"objEvent"));
		}
		// Ink events are dropped unless some listener's mask contains bit 2.
		if(!isNeedNotifyState(2)){
			return;
		}
		//インク種別
		int iJrNeer = 44;
		int iRpNeer = 48;
		int iSpNeer = 52;
		int iEvent = eEvent.getState();
		// Mapping for journal, receipt and slip: 45 gives 41/45/49, 46 gives 42/46/50, 47 gives
		// 43/47/51, 48 gives 44/48/52.
		switch(iEvent){
		case 45:
			iJrNeer = 41;
			iRpNeer = 45;
			iSpNeer = 49;
			break;
		case 46:
			iJrNeer = 42;
			iRpNeer = 46;
			iSpNeer = 50;
			break;
		case 47:
			iJrNeer = 43;
			iRpNeer = 47;
			iSpNeer = 51;
			break;
		case 48:
			iJrNeer = 44;
			iRpNeer = 48;
			iSpNeer = 52;
			break;
		default:
			throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"iState("+iEvent+")"));
		}
		// The same event object is reused and its state overwritten for each station present, so
		// after return it holds the last station's value.
		if(m_JournalState != null){
			eEvent.setState(iJrNeer);
			notifyEvent(eEvent,2);
		}
		if(m_ReceiptState != null){
			eEvent.setState(iRpNeer);
			notifyEvent(eEvent,2);
		}
		if(m_CurrentSlipState != null){
			eEvent.setState(iSpNeer);
			notifyEvent(eEvent,2);
		}
	}

	/**
	 * 非同期出力中か否かのフラグをセットする.
	 */
	public void setAsyncOutput(boolean bFlg){
		m_bAsyncMode = bFlg;
	}
	
	/**
	 * EJが非同期出力中か否かのフラグをセットする.
	 */
	public void setEJAsyncOutput(boolean bFlg){
		m_bEJAsyncMode = bFlg;
	}

	/**
	 * 非同期出力中か否かのフラグを返す.{@link #setAsyncOutput(boolean)},{@link #m_bAsyncMode}も参照のこと.
	 */
	public boolean getAsyncOutputStatus(){
		return m_bAsyncMode;
	}
	
	/**
	 * EJが非同期出力中か否かのフラグを返す.
	 */
	public boolean getEJAsyncOutputStatus(){
		return m_bEJAsyncMode;
	}
	

	/**
	 * データバッファクリアを設定する.trueの場合はこのメソッドが呼び出された時間(現在のMilliseconds(ミリ秒))をセットする.
	 *
	 * @param  bFlg trueであればクリア開始.falseであれば解除.
	 */
	public void setClear(boolean bFlg){
		// The timestamp starts the 5000 ms clear window checked in
		// confirmOfflineIndependentStation.
		if(bFlg){
			m_lExecuteClearTime = System.currentTimeMillis();
		}else{
			m_lExecuteClearTime = 0;
		}
	}
	
	/**
	 * 選択されているスリップ状態クラスにフォーム制御モードを設定する.
	 */
	public void setFormControlMode(int iMode){
		if(m_CurrentSlipState != null){
			m_CurrentSlipState.setFormControlMode(iMode);
		}
	}
	
	/**
	 * 暫定処理の開始を受け取る.
	 */
	public void startFirmwareProcess(){
		// Volatile flags read by confirmOfflineIndependentStation, which checks the update flag
		// before the process flag.
		m_bFirmwareProcess = true;
	}
	
	/**
	 * 暫定処理が終了したことを受け取る.
	 */
	public void endFirmwareProcess(){
		m_bFirmwareProcess = false;
	}
	
	/**
	 * ファームウェア書き換えの開始を受け取る.
	 */
	public void startFirmwareUpdate(){
		m_bFirmwareUpdate = true;
	}
	
	/**
	 * ファームウェア書き換えが終了したことを受け取る.
	 */
	public void endFirmwareUpdate(){
		m_bFirmwareUpdate = false;
	}

	/**
	 * 状態通知が必要かを判定する.{@link #m_hListenerNotifyType}のいずれかに個別の状態通知種類フラグが含まれていれば有効.
	 * @param iNotifyType チェックしたい通知種類値
	 * @return trueなら必要
	 */
	protected boolean isNeedNotifyState(int iNotifyType){
		if(m_hListenerNotifyType == null || m_hListenerNotifyType.isEmpty()){
			return false;
		}
		synchronized(m_hListenerNotifyType){
			boolean bFlg = false;
			int iNotify = 0;
			Enumeration oEnum = m_hListenerNotifyType.elements();
			while(oEnum.hasMoreElements()){
				try{
					iNotify = ((Integer)oEnum.nextElement()).intValue();
				}catch(Exception e){
					// A mask that is not an Integer makes the whole check return false.
					return false;
				}
				// At least one listener's mask must contain every requested bit. For example, type
				// 2 passes with mask 3, while type 3 fails against masks 1 and 2.
				if((iNotifyType & iNotify) == iNotifyType){
					bFlg = true;
					break;
				}
			}
			return bFlg;
		}
	}
	
	/**
	 * ブザー状態を設定する.
	 * ブザーが解除された場合は、保留していたオフライン系の電源状態を通知する.
	 */
	public void setBuzzer(boolean bFlg){
		// Only turning the buzzer off replays a held 2003 or 2004 to all listeners, corrected per
		// listener by notifyEvent, and then clears the last state. Turning it on just sets the
		// flag.
		if(m_bBuzzer != bFlg){
			if(!bFlg){
				if(m_iLastPowerState == 2003 || m_iLastPowerState == 2004){
					notifyPowerState(m_iLastPowerState,null);
				}
				m_iLastPowerState = 0;
			}
		}
		m_bBuzzer = bFlg;
	}
	
	/**
	 * リスナを登録する.
	 * iPriorityが4の場合は、4以降で最初に空いている優先順位のスロットに登録する.
	 * 既に登録済みのリスナは登録しない.
	 * @param  eListener リスナ.
	 * @param  iNotifyType 通知の種類.
	 * @param  iPriority 優先順位のスロット番号.
	 * @throws IllegalParameterException eListenerにnullを渡した場合Thrown.
	 */
	public synchronized void addStateListener(StateListener eListener, int iNotifyType, int iPriority) throws IllegalParameterException{
		if(eListener == null){
			throw(new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"objListener"));
		}
		if(m_vStateListener == null){
			m_vStateListener = new Vector<StateListener>();
			m_hListenerNotifyType = new Hashtable<StateListener,Integer>();
			m_hListenerPriority = new Hashtable<Integer, StateListener>();
		}
		synchronized(m_vStateListener){
			if(!m_vStateListener.contains(eListener)){
				// Only slot 4 searches upward for a free slot; for example, with 4 and 5 taken the
				// listener goes to 6. Any other slot number is used as given and replaces its
				// current holder in the priority table.
				if (iPriority == 4) {
					//指定位置に空きがあるかのチェック.
					while (m_hListenerPriority.get(new Integer(iPriority)) != null) {
						iPriority++;
					}
				}
				Integer intNotifyType = new Integer(iNotifyType);
				Integer intPriority = new Integer(iPriority);
				m_vStateListener.add(eListener);
				m_hListenerNotifyType.put(eListener,intNotifyType);
				m_hListenerPriority.put(intPriority, eListener);
			}
		}
	}
	
	/**
	 * 優先順位のスロット番号から、合致しかつ状態通知種別が有効なリスナを返す.
	 */
	protected StateListener getTargetListener(int iPriority, int iNotifyType) {
		// The listener's mask must contain every bit of the notify type.
		StateListener sListener = (StateListener)m_hListenerPriority.get(new Integer(iPriority));
		if (sListener != null) {
			if ((((Integer)m_hListenerNotifyType.get(sListener)).intValue() & iNotifyType) == iNotifyType) {
				return sListener;
			}
		}
		return null;
	}
	
	/**
	 * プリンターに対してUSBシリアル通信に対応して動作するか否かを設定する
	 */
	public void setUsbSerialMode(boolean bMode){
		// Read by confirmOfflineIndependentStation, both analyzePowerState paths and
		// notifyPowerState_USBSerial, which then treat capability 2 as 1.
		m_bUSBSerialCompatible = bMode;
		return;
	}
	
	/**
	 * リスナの種類と電源状態の報告能力に応じて、通知する電源状態を補正する.
	 * 補正後の値はプロパティ構造体にも格納される.
	 */
	protected int notifyPowerState_USBSerial(int iPowerState, StateListener objListener){
		int iState = 0;
		int iCapPowerCorrect = m_PrinterStateCapStruct.getCapPowerReporting();
		if (objListener != null) {
			// The capability downgrade applies only to CommonPrinterService or CommonMICRService
			// listeners.
			if ((objListener instanceof CommonPrinterService || objListener instanceof CommonMICRService) && m_bUSBSerialCompatible && iCapPowerCorrect == 2) {
				iCapPowerCorrect = 1;
			}
		}
		// The result stays 0 when capability is 0, when no listener wants bit 1, or when the input
		// is not 0 or 2001 to 2004.
		if(iCapPowerCorrect != 0){
			if(isNeedNotifyState(1)){
				// 0 and 2001 both give 2001. Under capability 1, 2002 and 2003 give 2004; under
				// capability 2, 2004 gives 2003. For example, 2003 sent to a printer service in
				// USB serial mode with capability 2 becomes 2004.
				switch(iPowerState){
					case 0:
						iState = 2001;
						break;
					case 2001:
						iState = 2001;
						break;
					case 2002:
						if(iCapPowerCorrect == 1){
							iState = 2004;
						}else{
							iState = 2002;
						}
						break;
					case 2003:
						if(iCapPowerCorrect == 1){
							iState = 2004;
						}else{
							iState = 2003;
						}
						break;
					case 2004:
						if(iCapPowerCorrect == 2){
							iState = 2003;
						}else{
							iState = 2004;
						}
						break;
				}
			}
		}
		try {
			// The result, 0 included, overwrites the stored power state, so each per-listener
			// correction also changes what getPrinterPropStruct and notifyStatusUpdate read later.
			m_PrinterStatePropStruct.setPowerState(iState);
		} catch (IllegalParameterException e) {
			
		}
		return iState;
	}
	
}
