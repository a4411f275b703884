package com.valvanix.upos;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmware;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.firm.FirmwareInitStruct;
import com.valvanix.upos.core.v1_11_0003.firm.FirmwareLogStruct;
import com.valvanix.upos.stat.BaseStatistics;
import com.valvanix.upos.stat.StatisticsDataStruct;
import com.valvanix.upos.stat.StatisticsFactory;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.UPOSEntry;

import java.awt.Frame;
import java.util.HashMap;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.BaseService;
import jpos.services.EventCallbacks;

/**
 * User Service のベースとなるクラス<BR>
 * UPOS のオーバーロードメソッドのカプセル化をする。<BR>
 *
 */
public abstract class CommonService 
	implements BaseService, 
			   ServiceEventCallback,
			   CheckHealthCallback
{
	
    /** Open処理済かを示す 
     * @see serviceOpen
     * @see serviceClose
     */
    protected boolean m_bOpen = false;
    
    /** Public なプロパティをチェックするためのクラス
     * @see CommonProperties
     */
	protected CommonProperties m_objProperties = null;
	
	/** イベント通知要求を処理するクラス
	 * @see ServiceEventThread
	 */
	protected ServiceEventThread m_objEventThread = null;
	
	/** マネージャに返すイベント通知のキュー
	 * @see ServiceEventQueue
	 */
	protected ServiceEventQueue m_objEventQueue = null;
	
	/** マネージャの Listener へイベント通知を実施するクラス
	 * @see EventCallbacks
	 */
	protected EventCallbacks m_objCb = null; // event callback interface
	
	/** マネージャより与えられている Exclusive Right Preference の状態 */
	protected int m_iClaimLevel = ServiceConst.SERVICE_CL_EXCLUSIVE;
	
	/** create された CheckHealth Dialog のインスタンスを保持する
	 * @see BaseCheckHealth
	 * @see CommonCheckHealthDialog
	 * @see createCheckHealthDialog
	 * @see destroyCheckHealthDialog
	 */
	protected BaseCheckHealth m_objHealth = null;
	
    /** サポートする CheckHealth Level をビットで保持する (1:内部, 2:外部, 4:インタラクティブ)
     * @see setSupportCheckHealth
     * @see checkHealth
     */
    protected int m_iSupportCheckHealth = 0;
    
	/** Interactive CheckHealth で使用される Dialog タイトル */
	protected String m_strHealthTitle = null;
	
	/** Interactive CheckHealth で使用される Dialog メッセージ */
	protected String m_strHealthMessage = null;
	
	/** Interactive CheckHealth で使用される Diaglog のボタン設定 */
	protected boolean m_bHealthButton = false;
	
	/** Interactive CheckHealth で使用される Diaglog のボタンラベル */
	protected String m_strHealthButtonLabel = null;

	/** DeviceServiceDescription プロパティの値を保持する */
	protected String m_strDeviceServiceDescription = "";
	
	/** DeviceServiceVersion プロパティの値を保持する */
	protected int m_iDeviceServiceVersion = 0;
	
	/** PhysicalDeviceDescription プロパティの値を保持する */
	protected String m_strPhysicalDeviceDescription = "";
	
	/** PhysicalDeviceName プロパティの値を保持する */
	protected String m_strPhysicalDeviceName = "";
		
	/** 対象のデバイスサービスから UPOS のレジストリ情報へアクセスするために保持する */
    protected UPOSEntry m_objEntry = null;
    
    /** オープン時の論理デバイス名を保持する */
    protected String m_strLogicalName = "";
    
    /** 論理デバイス名ごとの Exclusive 状態を保持する
     * @see isExclusiveAccess
     * @see setExclusiveAccess
     */
    protected static HashMap g_mapExclusiveStatus = new HashMap();
    
    /** 統計情報の管理を行う
     * @see BaseStatistics
     */
    protected BaseStatistics m_objStatistics = null;
    
    /** device 種別を保持し、Statistics へ渡すために保持する */
    protected String m_strCategoryName = "";
    
    /** デバイスサービスで採用しているバージョン情報を保持する */
    public String m_strUPOSVersion = "";
    
    /** デバイスサービスで採用しているバージョン(スペック)情報を保持する */
    public static String m_strUPOSSpec = "";
    
    /** 統計情報のセーブファイルを保持する */
    protected String m_strSaveFileName = "";
    
    /** 統計情報でログを取得する際に使用する */
    protected StatisticsDataStruct m_objStatisticsStruct = null;

	/** ファームウェア管理を行う
	 * @see BaseFirmware
	 */
    protected BaseFirmware m_objFirmware = null;
    
    /** ファームウェア処理で使用するセットアップ情報 */
	protected FirmwareInitStruct m_objFirmwareInitStruct = null;
    
	/** ファームウェア用ログ出力情報 */
	protected FirmwareLogStruct m_objFirmwareLogStruct = null;
    
	/** ファームウェア処理中断のための待機用 */
	protected Object m_objWaitFirmwareProcessStop = new Object();
	
	/** 開発開始年の YYYY形式*/
	protected int m_iDevelopmentStart = 2003;	

    /** デバイスサービス制御に使用するプロパティクラスを作成する
     * 	@see CommonProperties
     */
	public CommonService()
	{
		m_objProperties = new CommonProperties();
		// Under the JavaPOS major*1000000 + minor*1000 + build encoding, 1009001 reads as 1.9.1.
		m_iDeviceServiceVersion = 1009001;
	}
	
	/** デバイスサービスの基底クラス制御用のインスタンスを削除する 
	 * <BR>
	 * Open されている場合は close を実施する。<BR>
	 */
	public void deleteInstance()
	{
		if (m_bOpen) {
			// Errors from close are swallowed so teardown always finishes. m_objProperties is then
			// null, so this must be the last call on the instance.
			try { close(); }
			catch (Exception e) { ; }
		}
			
		m_objProperties = null;
	}

    
	/**
	 * ヘルスチェック時メッセージを保持する <BR>
	 * <BR>
	 * @return ヘルスチェック時メッセージ
	 * @exception JposException オープンされていない場合 
	 * @see CommonProperties#getCheckHealthText
	 */
	public String getCheckHealthText() throws JposException
	{
		checkOpen();
		return m_objProperties.getCheckHealthText();
	}

	/**
	 *	アプリからの処理占有状態を保持する <BR>
	 * <BR>
	 * @return ture (占有)/false (非占有)
	 * @exception JposException オープンされていない場合
	 * @see CommonProperties#getClaimed
	 */
	public boolean getClaimed() throws JposException
	{
		checkOpen();
		return m_objProperties.getClaimed();
	}
	
	/**
	 * アプリからのデバイスの有効化状態を保持する <BR>
	 * <BR>
	 * @return true (有効)/false (無効)
	 * @exception JposException オープンされていない場合もしくは占有されていない。
	 * @see CommonProperties#getDeviceEnabled
	 */
	public boolean getDeviceEnabled() throws JposException
	{
		// Under claim level 3 reading DeviceEnabled needs the caller's own claim. Every other
		// level only needs the service to be open.
		if (m_iClaimLevel != ServiceConst.SERVICE_CL_EXCLUSIVE) {
			checkOpen();
		} else {
			checkOpenClaim();
		}

		return m_objProperties.getDeviceEnabled();
	}
	
    /**
     * アプリからのデバイスの有効化状態を設定する <BR>
     * <BR>
     * (注意)<BR>
     * 派生クラス先では本メソッドをオーバーライドして実装を行うこと。<BR>
     * @param deviceEnabled  true (有効)/false (無効)
     * @exception JposException オープンされていない場合もしくは占有されていない。もしくは disable/enable に失敗した場合。
     * @see CommonProperties#setDeviceEnabled
     */
	public abstract void setDeviceEnabled(boolean deviceEnabled) throws JposException;

	/**
     * デバイスサービスの説明を保持する <BR>
	 * <BR>
	 * @return デバイスサービス説明
	 * @exception JposException オープンされていない場合
	 * @see m_strDeviceServiceDescription
	 */
	public String getDeviceServiceDescription() throws JposException
	{
		checkOpen();
		return m_strDeviceServiceDescription;
	}

	/**
	 * デバイスサービス規約バージョンを保持する <BR>
	 * <BR>
	 * @return デバイスサービス規約バージョン
	 * @exception JposException オープンされていない場合
	 * @see m_iDeviceServiceVersion
	 */
	public int getDeviceServiceVersion() throws JposException
	{
		checkOpen();
		return m_iDeviceServiceVersion;
	}

	/**
	 * デバイスからのイベント発行停止フラグ <BR>
	 * <BR>
	 * @return true (停止)/false(イベント発行可能)
	 * @exception JposException オープンされていない場合
	 * @see CommonProperties#getFreezeEvents
	 */
	public boolean getFreezeEvents() throws JposException
	{
		checkOpen();
		return m_objProperties.getFreezeEvents();
	}
	
	/**
	 * デバイスからのイベント発行停止フラグを設定する <BR>
	 * <BR>
	 * @exception JposException オープンされていない場合
	 * @see CommonProperties#setFreezeEvents
	 */
	public synchronized void setFreezeEvents(boolean freezeEvents) throws JposException
	{
		checkOpen();
		m_objProperties.setFreezeEvents(freezeEvents);
		// Wakes the event thread, so events held while frozen are looked at again as soon as the
		// flag changes.
		notifyEvent();
	}
	
	/**
	 * デバイス詳細説明を保持する <BR>
	 * <BR>
	 * @return デバイス詳細説明
	 * @exception JposException オープンされていない場合 
	 * @see m_strPhysicalDeviceDescription
	 */
	public String getPhysicalDeviceDescription() throws JposException
	{
		checkOpen();
		return m_strPhysicalDeviceDescription;
	}
	
	/**
	 * デバイス接続インターフェイス情報を保持する <BR>
	 * <BR>
	 * @return デバイス接続インターフェイス情報
	 * @exception JposException オープンされていない場合 
	 * @see m_strPhysicalDeviceName
	 */
	public String getPhysicalDeviceName() throws JposException
	{
		checkOpen();
		return m_strPhysicalDeviceName;
	}
	
	/**
	 * デバイスサービスの処理状態を保持する
	 * <BR>
	 * オープンされていない場合は 1 (CLOSED) を返す。
	 * @return デバイスサービスの処理状態
	 * @see CommonProperties#getState
	 */
	public int getState()
	{
		try {
			checkOpen();
		} catch (JposException e) {
			// Returns state 1 (CLOSED) instead of throwing, so callers can read State before open
			// and after close.
			return JposConst.JPOS_S_CLOSED;
		}

		return m_objProperties.getState();
	}
		
	/**
	 * デバイスサービスの電源監視機能の有無を保持する <BR>
	 * <BR>
	 * @return 電源監視機能の有無
	 * @exception JposException オープンされていない場合 
	 * @see CommonProperties#getCapPowerReporting
	 */
	public int getCapPowerReporting() throws JposException
	{
		checkOpen();
		return m_objProperties.getCapPowerReporting();
	}
	
	/**
	 * デバイスサービスの電源監視機能を保持する <BR>
	 * <BR>
	 * 1 (有効)/0 (無効)<BR>
	 * @return 電源監視機能
	 * @exception JposException オープンされていない場合 
	 * @see CommonProperties#getPowerNotify
	 */
	public int getPowerNotify() throws JposException
	{
		checkOpen();
		return m_objProperties.getPowerNotify();
	}
	
	/**
	 * デバイス電源監視機能を設定する <BR>
	 * <BR>
	 * value が 1 (有効) か 0 (無効) であること<BR>
	 * <BR>
	 * 有効にする場合はプロパティ CapPowerReporting が 0 でないこと <BR>
	 * <BR>
	 * @param value 電源監視機能値
	 * @see CommonProperties#getDeviceEnabled
     * @see CommonProperties#getCapPowerReporting
     * @see CommonProperties#setPowerNotify
	 */
	public synchronized void setPowerNotify(int value) throws JposException
	{
		checkOpen();
			
		// 引数チェック
		if ((value != JposConst.JPOS_PN_ENABLED) && (value != JposConst.JPOS_PN_DISABLED)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, 
									"Parameter is illegal.");
		}
		if ((value == JposConst.JPOS_PN_ENABLED) && (m_objProperties.getCapPowerReporting() == JposConst.JPOS_PR_NONE)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, 
									"There is no function.");
		}
		
		// デバイスの有効化状態を確認。すでに有効化されている場合は例外発行
		if (m_objProperties.getDeviceEnabled()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									1005, 
									"Enable state.");
		}

		m_objProperties.setPowerNotify(value);
	}
	
	/**
	 * デバイスサービスの電源状態を保持する <BR>
	 * <BR>
	 * @return 電源状態
	 * @exception JposException オープンされていない場合 
	 * @see CommonProperties#getPowerState
	 */
	public int getPowerState() throws JposException
	{
		checkOpen();
		return m_objProperties.getPowerState();
	}
	
	/**
	 * AutoDisable を設定する <BR>
	 * <BR>
	 * @param autoDisable true (自動無効化する)/false (しない)
	 * @exception JposException オープンされていない場合 
	 * @see CommonProperties#setAutoDisable
	 */
	public synchronized void setAutoDisable(boolean autoDisable)  throws JposException
	{
		checkOpen();
		m_objProperties.setAutoDisable(autoDisable);
	}
	
	/**
	 * AutoDisable の状態を保持する <BR>
	 * <BR>
	 * @return AutoDisable の状態
	 * @exception JposException オープンされていない場合 
	 * @see CommonProperties#getAutoDisable
	 */
	public boolean getAutoDisable() throws JposException
	{
		checkOpen();
		return m_objProperties.getAutoDisable();
	}
	
	/**
	 * 取得データ数を保持する <BR>
	 * <BR>
	 * @return 取得データ数
	 * @exception JposException オープンされていない場合
	 * @see CommonProperties#getDataCount
	 */
	public int getDataCount() throws JposException
	{
		checkOpen();
		return m_objProperties.getDataCount();
	}
	
	/**
	 * データイベント有効状態を保持する <BR>
	 * <BR>
	 * @return ture (許可)/false (禁止)
	 * @exception JposException オープンされていない場合
	 * @see CommonProperties#getDataEventEnabled
	 */
	public boolean getDataEventEnabled() throws JposException
	{
		checkOpen();
		return m_objProperties.getDataEventEnabled();

	}
	
	/**
	 * デバイスサービス生成OutputIDを保持する <BR>
	 * <BR>
	 * @return デバイスサービス生成OutputID
	 * @exception JposException オープンされていない場合
	 * @see CommonProperties#getOutputID
	 */
	public int getOutputID() throws JposException
	{
		checkOpen();
		return m_objProperties.getOutputID();
	}
	
	/**
	 * 統計情報機能の有無を保持する <BR>
	 * <BR>
	 * @return true (統計情報機能あり)/false (統計情報機能なし)
	 * @exception JposException オープンされていない場合
	 * @see CommonProperties#getCapStatisticsReporting
	 */
	public boolean getCapStatisticsReporting() throws JposException
	{
		checkOpen();
		return m_objProperties.getCapStatisticsReporting();
	}
	
	/**
	 * 統計情報のリセット・更新機能の有無を保持する <BR>
	 * <BR>
	 * @return true (機能あり)/false (機能なし)
	 * @exception JposException オープンされていない場合
	 * @see CommonProperties#getCapUpdateStatistics
	 */
	public boolean getCapUpdateStatistics() throws JposException
	{
		checkOpen();
		return m_objProperties.getCapUpdateStatistics();
	}
	
	/**
	 * ファームウェアのアップデート機能の有無を保持する <BR>
	 * <BR>
	 * @return true (機能あり)/false (機能なし)
	 * @exception JposException オープンされていない場合
	 * @see CommonProperties#getCapUpdateFirmware
	 */
	public boolean getCapUpdateFirmware() throws JposException
	{
		checkOpen();
		return m_objProperties.getCapUpdateFirmware();
	}
	
	/**
	 * ファームウェアのバージョン比較機能の有無を保持する <BR>
	 * <BR>
	 * @return true (機能あり)/false (機能なし)
	 * @exception JposException オープンされていない場合
	 * @see CommonProperties#getCapCompareFirmwareVersion
	 */
	public boolean getCapCompareFirmwareVersion() throws JposException
	{
		checkOpen();
		return m_objProperties.getCapCompareFirmwareVersion();
	}

	/**
     * ヘルスチェックを実行する <BR>
	 * <BR>
	 * @param level ヘルスチェックレベル種別 <BR>
	 * 1 (内部診断) <BR>
	 * 2 (外部診断) <BR>
	 * 3 (インタラクティブ診断実施) <BR>
	 * @exception JposException 状態不正、未サポート、引数不正、もしくは診断が失敗した場合
	 * @see doCheckHealthInternal
	 * @see doCheckHealthExternal
	 * @see doCheckHealthInteractive
	 */
	synchronized public void checkHealth(int level) throws JposException
	{
		// 状態チェック
		checkOpenClaimEnable();
		// The open, claim and enable checks run before the level is validated. A disabled device
		// therefore reports 105 even for an invalid level.
		switch (level)
		{
			// Level 1 maps to bit 1, level 2 to bit 2, and level 3 to bit 4. With
			// m_iSupportCheckHealth = 5, levels 1 and 3 run and level 2 fails with 106.
			case JposConst.JPOS_CH_INTERNAL:
				if ((m_iSupportCheckHealth & ServiceConst.SERVICE_CH_INTERNAL) == 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 
											ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
											"Function is not supported.");
				}
				
				try
				{
					doCheckHealthInternal();
					m_objProperties.setCheckHealthText("Internal HCheck:Successful");
				} catch (JposException jpe)
				{
					// CheckHealthText records the failure before the exception is rethrown, so the
					// text always reflects the last attempt.
					m_objProperties.setCheckHealthText("Internal HCheck: Error - " + jpe.getMessage());
					throw jpe;
				}
				break;
				
			case JposConst.JPOS_CH_EXTERNAL:
				if ((m_iSupportCheckHealth & ServiceConst.SERVICE_CH_EXTERNAL) == 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 
											ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
											"Function is not supported.");
				}
				
				try
				{
					doCheckHealthExternal();
					m_objProperties.setCheckHealthText("External HCheck:Successful");
				} catch (JposException jpe)
				{
					m_objProperties.setCheckHealthText("External HCheck: Error - " + jpe.getMessage());
					throw jpe;
				}
				break;
				
			case JposConst.JPOS_CH_INTERACTIVE:
				if ((m_iSupportCheckHealth & ServiceConst.SERVICE_CH_INTERACTIVE) == 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 
											ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
											"Function is not supported.");
				}
				
				// A subclass hook. An exception thrown here ends the check before any dialog
				// exists.
				checkExtendInteractive();
				
				//　ヘルスダイアログインスタンスを作成
				m_objHealth = createCheckHealthDialog();
				// Only an override of createCheckHealthDialog can return null here. That case is
				// reported as unsupported.
				if (m_objHealth == null) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 
											ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
											"Function is not supported.");
				}
				
				//　ヘルスダイアログイン情報を設定し表示
				m_objHealth.setTitle(m_strHealthTitle);
				m_objHealth.setMessage(m_strHealthMessage);
				m_objHealth.setActionButtonVisible(m_bHealthButton);
				m_objHealth.setActionButtonText(m_strHealthButtonLabel);
				// m_objHealth stays non-null for as long as the dialog is in use, which is what
				// isHealthMode reports.
				m_objHealth.showDialog();
				//　成功・失敗は例外をチェック
				JposException jpex = (JposException)m_objHealth.getException();
				// A failure stored by the dialog still releases the dialog and clears m_objHealth
				// before the exception is rethrown.
				if (jpex != null) {
					destroyCheckHealthDialog(m_objHealth);
					m_objHealth = null;
					m_objProperties.setCheckHealthText("Interactive HCheck: Error - " + jpex.getMessage());
					throw jpex;
				}
					
				m_objProperties.setCheckHealthText("Interactive HCheck: " + m_objHealth.getResultString());
				
				//　ヘルスチェック情報を削除
				destroyCheckHealthDialog(m_objHealth);
				m_objHealth = null;
				break;
			
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 
										 ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, 
										 "Parameter is illegal.");
		}
	}

	/** directIO を実行する <BR>
	 * <BR>
	 * 本クラスでは未サポートとし、オープン済であれば常に例外をスローする。<BR>
	 * 派生クラスでオーバーライドして対処する。<BR>
	 * <BR>
	 * @param command 機能コード
	 * @param data パラメータ
	 * @param obj 引数
	 * @exception JposException オープンされていない場合、もしくは未サポートの場合
	 */
	synchronized public void directIO(int command, int[] data, Object obj) throws JposException
	{
		checkOpen();
		// Even with the service open this always fails with 106, so a subclass must override it to
		// support directIO.
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 
								ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
								"Function is not supported.");
	}

	/** インタラクティブCheckHealthを実行する <BR> 
	 * <BR>
	 * @param buBtn Interactive CheckHealth で使用されるダイアログ
	 * @exception JposException ユーザ定義で例外を発生させた場合
	 * @see doCheckHealthInteractive
	 */
	public void actionCheckHealthInteractive(BaseCheckHealth buBtn) throws JposException
	{
		// Called back from the dialog. A subclass that does not override doCheckHealthInteractive
		// gets 106 here.
		doCheckHealthInteractive(buBtn);
	}
	
	/** DataEvent をマネージャへ通知する <BR> 
	 * <BR>
	 * @param de データイベントでマネージャ通知クラス
	 * @see invokeDataEvent
	 */
	public void fireDataEvent(DataEvent de)
	{
		invokeDataEvent(de);
	}
	
	/** ErrorEvent をマネージャへ通知する <BR> 
	 * <BR>
	 * @param ee エラーイベントでマネージャ通知クラス
	 * @see invokeErrorEvent
	 */
	public void fireErrorEvent(ErrorEvent ee)
	{
		invokeErrorEvent(ee);
	}
	
	/** StatusUpdateEvent をマネージャへ通知する <BR> 
	 * <BR>
	 * @param sue ステータス変更イベントでマネージャ通知クラス
	 * @see invokeStatusUpdateEvent
	 */
	public void fireStatusUpdateEvent(StatusUpdateEvent sue)
	{
		invokeStatusUpdateEvent(sue);
	}
	
	/** OutputCompleteEvent をマネージャへ通知する <BR> 
	 * <BR>
	 * @param oce 出力完了イベントでマネージャ通知クラス
	 * @see invokeOutputCompleteEvent
	 */
	public void fireOutputCompleteEvent(OutputCompleteEvent oce)
	{
		invokeOutputCompleteEvent(oce);
	}
	
	/** DirectIOEvent をマネージャへ通知する <BR> 
	 * <BR>
	 * @param die directIO発行時のユーザ定義を対処したイベントでマネージャ通知クラス
	 * @see invokeDirectIOEvent
	 */
	public void fireDirectIOEvent(DirectIOEvent die)
	{
		invokeDirectIOEvent(die);
	}
	
    /**
     * UPOS のレジストリ情報へアクセスするエントリを作成する<BR>
     * <BR>
     * 作成に失敗した場合は m_objEntry を null とする。<BR>
     * @param deviceName デバイス名
     * @see UPOSEntry
     */
	protected void createUPOSEntry(String deviceName)
	{
		m_objEntry = new UPOSEntry();
		try {
			m_objEntry.createEntry(deviceName);
		} catch (IllegalParameterException ipe) {
			m_objEntry = null;
		}
		
	}

	/**
	 * デバイスサービスを Close する<BR>
	 * @exception JposException close 呼び出し時にデバイスサービスが OPEN 状態でない場合
	 * @see stopEventThread
	 * @see ServiceEventQueue
	 * @see CommonProperties#reset
	 */
	protected void serviceClose() throws JposException
	{
		if (!m_bOpen) {
			throw new JposException(JposConst.JPOS_E_CLOSED, 
									"Service is not open.");
		}
		
		// スレッドとイベントキュー破棄
		if (m_objEventThread != null) stopEventThread();
		
		m_objEventQueue.removeAll();
		m_objEventQueue = null;
		
		if (m_objProperties != null) m_objProperties.reset();
		
		// After this the invoke* methods and getEventSource have no callback, so they must only
		// run between serviceOpen and serviceClose.
		m_objCb = null;
		
		m_bOpen = false;
	}

	/**
	 * デバイスサービスを Open する<BR>
	 * <BR>
	 * 論理デバイス名から UPOS のレジストリ情報を読み込み、イベントキューを生成する。<BR>
	 * <BR>
	 * @param deviceName 論理デバイス名
	 * @param cb イベントコールバック
	 * @param claimLevel 排他レベル
	 * @exception JposException オープン済の場合、もしくは引数が不正な場合
	 */
	protected void serviceOpen(String deviceName, EventCallbacks cb, int claimLevel) throws JposException
	{
		// The order of checks fixes which error wins: already open (106 with no text), then a null
		// or empty name, then an unreadable registry entry, then a null callback.
		if (m_bOpen) throw new JposException(JposConst.JPOS_E_ILLEGAL);
	    
		// UPOS のレジストリ読み込み (accessしていなければ実施)
		if (deviceName == null || ("".equals(deviceName)))
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, 
									"The 1st parameter is illegal.");
		
		// An entry is created only when none exists, and serviceClose does not clear m_objEntry. A
		// later open on the same instance keeps the entry read the first time.
		if (m_objEntry == null) {
			createUPOSEntry(deviceName);
			if (m_objEntry == null) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 
										ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, 
										"The 1st parameter is illegal.");
			}
		}
	
		// cb 未設定チェック
		if (cb == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"The 2nd parameter is illegal.");
		}
	
		m_objCb = cb;
		m_iClaimLevel = claimLevel;
		
		m_strLogicalName = deviceName;
		
		// カテゴリ名・スペック・バージョンを保持する
		try {
			m_strCategoryName = m_objEntry.getStringValue("deviceCategory");
			m_strUPOSSpec = m_objEntry.getStringValue("Upos.Spec_c");
			m_strUPOSVersion = m_objEntry.getStringValue("jposVersion");
		} catch (Exception e) { }
		
		// イベントキュー生成
		m_objEventQueue = new ServiceEventQueue();
		// m_bOpen is set last, so every method guarded by checkOpen sees a callback and an event
		// queue whenever it sees the service as open.
		m_bOpen = true;
	}

	/**
	 * デバイスイベントを発行するスレッドを立ち上げる <BR>
	 * <BR>
	 * @see ServiceEventThread
	 */
	protected void startEventThread()
	{
		m_objEventThread = new ServiceEventThread();
		// The thread receives the current queue, so this must run after serviceOpen has created
		// it.
		m_objEventThread.initializeThread(this, m_objProperties, m_objEventQueue);
		m_objEventThread.start();
	}
	
	/**
	 * デバイスイベントを発行するスレッドを停止する <BR>
	 * <BR>
	 * @see ServiceEventThread
	 */
	protected void stopEventThread()
	{
		if (m_objEventThread == null) return;
		
		m_objEventThread.stopThread();
		m_objEventThread = null;
	}
	
	/**
	 * イベントリストを全クリアする <BR>
	 * <BR>
	 * @see ServiceEventQueue
	 */
	protected void clearAllEvents()
	{
		if (m_objEventQueue == null) return;

		m_objEventQueue.removeAll();
	}

	/**
	 * 入力系のイベントリストをクリアする<BR>
	 * <BR>
	 * @see ServiceEventQueue
	 * @see notifyEvent
	 */
	protected void clearInputEvents()
	{
		if (m_objEventQueue == null) return;

		m_objEventQueue.removeInputEvents();
		
		// The thread is woken after the removal so it re-reads the queue.
		notifyEvent();
	}

	/**
	 * 出力系のイベントリストをクリアする<BR>
	 * <BR>
	 * @see ServiceEventQueue
	 * @see notifyEvent
	 */
	protected void clearOutputEvents()
	{
		if (m_objEventQueue == null) return;

		m_objEventQueue.removeOutputEvents();

		notifyEvent();
	}

	/**
	 * イベントをキューに登録する<BR>
	 * <BR>
	 * デバイスが有効化されていない場合、もしくはイベント種別とイベントの型が一致しない場合は登録しない。<BR>
	 * @param eventID イベント種別 (1:Data, 2:Error, 3:StatusUpdate, 4:OutputComplete, 5:DirectIO, 101:DataEx, 102:ErrorEx)
	 * @param je イベント
	 * @see EventData
	 * @see ServiceEventQueue
	 * @see notifyEvent
	 */
	protected void queueEvent(int eventID, JposEvent je)
	{	
		if (m_objProperties == null) return;

		// Events raised while the device is disabled are dropped, not kept for later.
		if (!m_objProperties.getDeviceEnabled()) return;

		if (m_objEventQueue == null) return;
	
		boolean enabled = false;
		switch (eventID)
		{
			case ServiceConst.SERVICE_EVENT_DATA:
				enabled = (je instanceof DataEvent);  // true時のみイベントが発行される
				break;
		
			case ServiceConst.SERVICE_EVENT_ERROR:
				enabled = (je instanceof ErrorEvent);
				break;
			
			case ServiceConst.SERVICE_EVENT_STATUSUPDATE:
				enabled = (je instanceof StatusUpdateEvent);
				break;
			
			case ServiceConst.SERVICE_EVENT_OUTPUTCOMPLETE:
				enabled = (je instanceof OutputCompleteEvent);
				break;

			case ServiceConst.SERVICE_EVENT_DIRECTIO:
				enabled = (je instanceof DirectIOEvent);
				break;

			case ServiceConst.SERVICE_EVENT_DATA_EX:
				enabled = (je instanceof DataEventEx);
				break;

			case ServiceConst.SERVICE_EVENT_ERROR_EX:
				enabled = (je instanceof ErrorEventEx);
				break;
			default:
				break;
		}
		
		// An unknown eventID, or an event whose type does not match its ID, is dropped without an
		// error. Only queued events wake the thread.
		if (enabled) {
			m_objEventQueue.queueEvent(new EventData(eventID, je));
			notifyEvent();
		}
	}
	
	/**
	 * ヘルスチェック用ダイアログを作成する <BR>
	 * <BR>
	 * 自身を CheckHealthCallback として登録する <BR>
	 * <BR>
	 * @see BaseCheckHealth
     * @see CommonCheckHealthDialog
	 */
	protected BaseCheckHealth createCheckHealthDialog()
	{
		// The new Frame serves only as the dialog's owner. Registering this service as its
		// callback routes the dialog's action to actionCheckHealthInteractive.
		Frame frame = new Frame();
		BaseCheckHealth buCheckHealth = new CommonCheckHealthDialog(frame);
		frame = null;
		buCheckHealth.addActionCallback(this);
		
		return buCheckHealth;
	}
	
	/**
	 * ヘルスチェック用ダイアログを削除する <BR>
	 * <BR>
	 * @see BaseCheckHealth
     * @see CommonCheckHealthDialog
	 */
	protected void destroyCheckHealthDialog(BaseCheckHealth dcObj)
	{
		// The callback is removed before the dialog is destroyed, so no action reaches this
		// service from a dialog being torn down.
		dcObj.removeActionCallback();
		dcObj.destroyDialog();
	}

	/** m_iSupportCheckHealth を設定する <BR>
	 * <BR>
	 * 派生クラスで Device で対応する Model に応じて設定する <BR>
	 * <BR>
	 * @param iSupportCheckHealth ヘルスチェックレベル設定値
	 * @see checkHealth
	 */
	protected void setSupportCheckHealth(int iSupportCheckHealth)
	{
		m_iSupportCheckHealth = iSupportCheckHealth;
	}
	
	/**
	 * 内部ヘルスチェックを実行する <BR>
	 * <BR>
	 * 派生クラスでオーバーライドして実装する。失敗時は JposException をスローする。<BR>
	 * 本クラスでは未サポートとして例外をスローする。<BR>
	 * @exception JposException 未サポートもしくは失敗した場合
     */
	protected void doCheckHealthInternal() throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 
								ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
								"Function is not supported.");
	}
	
	/**
	 * 外部ヘルスチェックを実行する <BR>
	 * <BR>
	 * 派生クラスでオーバーライドして実装する。失敗時は JposException をスローする。<BR>
	 * 本クラスでは未サポートとして例外をスローする。<BR>
	 * @exception JposException 未サポートもしくは失敗した場合
     */
	protected void doCheckHealthExternal() throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 
								ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
								"Function is not supported.");
	}
	
	/** (I)nteractive ヘルスチェックを実行する <BR>
	 * <BR>
	 * 派生クラスでオーバーライドして実装する。失敗時は JposException をスローする。<BR>
	 * 本クラスでは未サポートとして例外をスローする。<BR>
	 * @exception JposException 未サポートもしくは失敗した場合
     */	
	protected void doCheckHealthInteractive(BaseCheckHealth buBtn) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 
								ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
								"Function is not supported.");
	}
	
	/** Interactive CheckHealth  ダイアログ設定を行うフィールドの値をセットする <BR>
	 * <BR>
	 * @param strTitle タイトル文字
	 * @param strMessage 説明
	 * @param bButtonVisible ボタン表示可否
	 * @param strButtonCaption ボタン文字
	 * @see BaseCheckHealth
	 */
	protected void configCheckHealthDialog(String strTitle, String strMessage, boolean bButtonVisible, String strButtonCaption)
	{
		m_strHealthTitle = strTitle;
		m_strHealthMessage = strMessage;
		m_bHealthButton = bButtonVisible;
		m_strHealthButtonLabel = strButtonCaption;
	}
	
	/**
	 *  Open 済であることをチェックする <BR>
	 * <BR>
	 * @exception JposException デバイスサービスが OPEN 状態でない場合
	 */
	protected void checkOpen() throws JposException
	{
		if (!m_bOpen) {
			throw new JposException(JposConst.JPOS_E_CLOSED, 
									"Service is not open.");
		}
		
	}
	
	/** 
	 * Open & Claim 済であることをチェックする <BR>
	 * <BR>
	 * @exception JposException オープンされていない場合、他オブジェクトが排他権を取得している場合、もしくは排他権を取得していない場合
	 */
	protected void checkOpenClaim() throws JposException
	{
		// オープンチェック
		checkOpen();
		
		// 他オブジェクトが排他権を取得している場合
		if (((m_iClaimLevel == ServiceConst.SERVICE_CL_SHAREABLE) || 
		     (m_iClaimLevel == ServiceConst.SERVICE_CL_EXCLUSIVE)) && 
			(!m_objProperties.getClaimed()) && 
			(isExclusiveAccess())) {
				// Under claim levels 2 and 3, a caller that does not hold the claim is refused
				// with 102 while another instance holds the shared flag. Any other level passes
				// this test with only the open check.
				throw new JposException(JposConst.JPOS_E_CLAIMED, 
										"The exclusive access right had been acquired by the other object.");
		}
		
		// 排他権を取得していない場合
		if ((m_iClaimLevel == ServiceConst.SERVICE_CL_EXCLUSIVE) && (!m_objProperties.getClaimed())) {
		   // Under level 3 the caller must hold the claim itself, so 103 follows even when nobody
		   // else holds it.
		   throw new JposException(JposConst.JPOS_E_NOTCLAIMED, 
		                           "The exclusive access right had not been acquired.");
		}
	}
	
	/** 
	 * Open & Enable 済であることをチェックする <BR>
	 * <BR>
	 * @exception JposException オープンされていない場合、もしくはデバイスサービスが disable 状態の場合
	 */
	protected void checkOpenEnable() throws JposException
	{
		// オープンチェック
		checkOpen();

		if (!m_objProperties.getDeviceEnabled()) {
			throw new JposException(JposConst.JPOS_E_DISABLED, 
									"Disable state.");
		}
	}
	
	/** 
	 * Open & Claim & Enable 済であることをチェックする<BR>
	 * <BR>
	 * @exception JposException オープン・クレーム・有効化のいずれかがされていない場合に例外をスローする。
	 */
	protected void checkOpenClaimEnable() throws JposException
	{
		// claim チェック
		checkOpenClaim();
		
		// enable チェック
		if (!m_objProperties.getDeviceEnabled()) {
			throw new JposException(JposConst.JPOS_E_DISABLED, 
									"Disable state.");
		}
	}
	
    /** (I)nteractive チェックヘルス時の固有実施したい内容を追加したい場合に本メソッドをオーバーライドする。<BR>
     * <BR>
     * 本メソッドは checkOpenClaimEnable() メソッド呼び出し後かつ <BR>
     * createCheckHealthDialog() メソッド呼び出し前にコールされる。  <BR>
     * <BR>
     * 本メソッドで例外をスローした場合はこの時点で処理を終了する。 <BR>
     * @exception JposException ユーザ定義で例外を発生させた場合
     */
	protected void checkExtendInteractive() throws JposException
	{
		// Empty by default, so interactive checks proceed straight to the dialog.
		return;
	}
	
    /**
     * 他のデバイスサービスが同一論理デバイス名で排他権を取得しているかを参照する <BR>
     * <BR>
     * デバイスサービス同士で Exclusive 状態を共通の HashMap にて管理している。 <BR>
     * 自身がクレーム済の場合は false を返す。 <BR>
     * <BR>
     * @return true (排他中)/false (排他されていない)
     * @see setExclusiveAccess
     */
    protected boolean isExclusiveAccess()
    {
    	// The owner must not see its own flag as a foreign lock. Otherwise checkOpenClaim would
    	// reject the instance that holds the claim.
    	if (m_objProperties.getClaimed()) return false;
    	
		boolean eStatus = false;
		// g_mapExclusiveStatus is static, so every service instance in the JVM shares it keyed by
		// logical name. Every read and write locks the map itself.
		synchronized (g_mapExclusiveStatus)
		{
			// A logical name that was never claimed has no entry and counts as not exclusive.
			if (g_mapExclusiveStatus.containsKey(m_strLogicalName)) {
				eStatus = ((ExclusiveStatusStruct)g_mapExclusiveStatus.get(m_strLogicalName)).getExclusive();
			}
		}
		
		return eStatus;
    }
    
    /**
     * ヘルスチェック中かを返す <BR>
     * <BR>
     * @return true(ヘルスチェック中)/(false)ヘルスチェック中でない
     * @see createCheckHealthDialog
     * @see destroyCheckHealthDialog
     */
    protected boolean isHealthMode()
    {
    	return (m_objHealth != null);
    }
    
    /**
     * ヘルスチェックダイアログ BaseCheckHealth を返す <BR>
     * <BR>
     * @return ヘルスチェックインスタンス
     */
    protected BaseCheckHealth getHealthDialog()
    {
    	return m_objHealth;
    }
	
	/**
	 * イベントの通知を Notify する  <BR>
	 * <BR>
	 * @see ServiceEventThread
	 */
	protected void notifyEvent()
	{
		if (m_objEventThread == null) return;

		m_objEventThread.notifyEventThread();
	}

	/** イベントソースを返す <BR>
	 * 
	 * @return イベントソース
	 * @see EventCallbacks
	 */
	protected Object getEventSource()
	{
		// Valid only while a callback is held, that is, between serviceOpen and serviceClose.
		return m_objCb.getEventSource();
	}
	
	/**
	 * DataEvent をマネージャへ通知する <BR>
	 * 
	 * @param de データイベントでマネージャ通知クラス
	 * @see fireDataEvent
	 */
	protected void invokeDataEvent(DataEvent de)
	{
		m_objCb.fireDataEvent(de);
	}
	
	/**
	 * ErrorEvent をマネージャへ通知する <BR>
	 * 
	 * @param ee エラーイベントでマネージャ通知クラス
	 * @see fireErrorEvent
	 */
	protected void invokeErrorEvent(ErrorEvent ee)
	{
		m_objCb.fireErrorEvent(ee);
	}
	
	/**
	 * StatusUpdateEvent をマネージャへ通知する <BR>
	 * 
	 * @param sue ステータス変更イベントでマネージャ通知クラス
	 * @see fireStatusUpdateEvent
	 */
	protected void invokeStatusUpdateEvent(StatusUpdateEvent sue)
	{
		m_objCb.fireStatusUpdateEvent(sue);
	}
	
	/**
	 * OutputCompleteEvent をマネージャへ通知する <BR>
	 * 
	 * @param oce 出力完了イベントでマネージャ通知クラス
	 * @see fireOutputCompleteEvent
	 */
	protected void invokeOutputCompleteEvent(OutputCompleteEvent oce)
	{
		m_objCb.fireOutputCompleteEvent(oce);
	}
	
	/**
	 * DirectIOEvent をマネージャへ通知する <BR>
	 * 
	 * @param die directIO発行時のユーザ定義を対処したイベントでマネージャ通知クラス
	 * @see fireDirectIOEvent
	 */
	protected void invokeDirectIOEvent(DirectIOEvent die)
	{
		m_objCb.fireDirectIOEvent(die);
	}
	
	/**
	 * 排他権の取得を試みる <BR>
	 * <BR>
	 * iTimeout が -1 の場合は取得できるまで待ち続ける。
	 * <BR>
	 * @exception JposException タイムアウト時間内に排他権を取得できなかった場合
	 */
	protected void claimExclusivePretension(int iTimeout) throws JposException
	{	
		long lStart = 0l;
		// A timeout of -1 disables the elapsed-time test, so the loop waits until the flag is
		// free. Any other negative value gives up after the first 50 ms sleep.
		boolean fWaitForever = (iTimeout == JposConst.JPOS_FOREVER);
		boolean fAcquired = false;
		
		// タイムアウトを設定し、開始時刻を保持 (無限待ちも可)
		if (iTimeout != JposConst.JPOS_FOREVER) lStart = System.currentTimeMillis();
		
		// Polls every 50 ms until no other instance holds the flag for this logical name. The
		// timeout is tested only after a sleep, so a timeout of 0 still makes one check and one
		// sleep. With 120, checks run near 0, 50 and 100 ms, and the loop gives up near 150 ms.
		// Interrupts are swallowed and the loop goes on.
		while (true)
		{
			// 他オブジェクトで排他されていないときだけ取得する
			synchronized (g_mapExclusiveStatus)
			{
				if (!isExclusiveAccess())
				{
					setExclusiveAccess(true);
					fAcquired = true;
					break;
				}
			}
			
			try {
				Thread.sleep(50);
			} catch (InterruptedException ie) { }
			
			if (!fWaitForever) { 
				if (System.currentTimeMillis() - lStart >= iTimeout) break;
			}
		}
		
		// Error 112 is the JavaPOS timeout code. Reaching here means the flag for this logical
		// name was never set by this call.
		if (!fAcquired) {
			throw new JposException(JposConst.JPOS_E_TIMEOUT, 
									"Could not complete processing within the given amount of time.");
		}
		
		
	}
	
	/** Exclusive Access フラグを解放する <BR>
	 * <BR>
	 * @see setExclusiveAccess
	 */
	protected void releaseExclusiveAccess()
	{
		setExclusiveAccess(false);
	}
	
    /**
     * デバイスサービスの Exclusive 状態を設定する <BR>
     * <BR>
     * デバイスサービス同士で Exclusive 状態を共通の HashMap にて論理デバイス名ごとに管理している。 <BR>
     * <BR>
     * @param fExcusive true (排他中)/false (解放)
     * @see isExclusiveAccess
     */
	protected void setExclusiveAccess(boolean fExcusive)
	{
		// 自 LogicalName がExclusive Status 管理マップに登録されていない場合は
		// 新規生成し、オーナー名に自らの LogicalName を設定する
		synchronized (g_mapExclusiveStatus)
		{
			ExclusiveStatusStruct eStruct = null;
			// The entry is created on first use, so even a release for a never-claimed name leaves
			// an entry whose flag is false.
			if (!g_mapExclusiveStatus.containsKey(m_strLogicalName))
			{
				eStruct = new ExclusiveStatusStruct(m_strLogicalName);
				g_mapExclusiveStatus.put(m_strLogicalName, eStruct);
			}
					
			((ExclusiveStatusStruct)g_mapExclusiveStatus.get(m_strLogicalName)).setExclusive(fExcusive);
		}
	}

	/** 
	 * 統計情報をリセットする <BR>
	 * <BR>
	 * @param strStatisticsBuffer 統計情報記録データの項目名
	 * @exception JposException 状態不正、未サポート、もしくは引数が null の場合
	 * @see BaseStatistics
	 */
	synchronized public void resetStatistics(String strStatisticsBuffer) throws JposException
	{
		checkOpenClaimEnable();
		
		if (!m_objProperties.getCapStatisticsReporting()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, 
									"There is no function.");
		}
		
		if (!m_objProperties.getCapUpdateStatistics()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, 
									"There is no function.");
		}	
		
		if (strStatisticsBuffer == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, 
									"Parameter is illegal.");
		}
			
		// Statistics 管理クラスがNULLの時は処理を行わない
		if (m_objStatistics == null) return;
		
		m_objStatistics.resetStatistics(m_strCategoryName, strStatisticsBuffer);
	}
	
	/**
	 * 統計情報を取得する <BR>
	 * <BR>
	 * stringBuffer[0] に指定された項目の統計情報を stringBuffer[0] に格納して返す。<BR>
	 * <BR>
	 * @param stringBuffer 統計情報の項目名および取得結果
	 * @exception JposException 状態不正、未サポート、もしくは引数が null か空の場合
	 * @see BaseStatistics
	 */
	synchronized public void retrieveStatistics(String[] stringBuffer) throws JposException
	{
		checkOpenClaimEnable();
		
		if (!m_objProperties.getCapStatisticsReporting()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, 
									"There is no function.");
		}
		
		// stringBuffer[0] is both the item request and the result slot, so at least one element is
		// required.
		if (stringBuffer == null || stringBuffer.length == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, 
									"Parameter is illegal.");
		}
		
		// Statistics 管理クラスがNULLの時は処理を行わない
		if (m_objStatistics == null) return;

		stringBuffer[0] = m_objStatistics.retrieveStatistics(m_strCategoryName, stringBuffer[0]);
	}
	
	/** 
	 * 統計情報を更新する <BR>
	 * <BR>
	 * @param stringBuffer 統計情報記録データ
	 * @exception JposException 状態不正、未サポート、もしくは引数が null の場合
	 * @see BaseStatistics
	 */
	synchronized public void updateStatistics(String stringBuffer) throws JposException
	{
		checkOpenClaimEnable();
		
		if (!m_objProperties.getCapStatisticsReporting()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, 
									"There is no function.");
		}
		
		if (!m_objProperties.getCapUpdateStatistics()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, 
									"There is no function.");
		}
		
		if (stringBuffer == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, 
									"Parameter is illegal.");
		}
		
		// Statistics 管理クラスがNULLの時は処理を行わない
		if (m_objStatistics == null) return;
		
		m_objStatistics.updateStatistics(m_strCategoryName, stringBuffer);
	}

	/**
	 * 統計情報インスタンスを生成し、参照を保持する <BR>
	 * <BR>
	 * @param portControl ポート制御クラス
	 * @see StatisticsFactory#createInstance
	 */
	protected void createStatisticsInstance(BasePortControl portControl)
	{
		// StatisticsDataStruct がNULLの時は処理を行わない
		if (m_objStatisticsStruct == null) return;
		
		// The save file name comes from the category and the struct, and it is also the key
		// deleteStatisticsInstance releases. createDataStruct must run first.
		m_strSaveFileName = StatisticsFactory.getSaveFileName(m_strCategoryName, m_objStatisticsStruct);
		m_objStatistics = StatisticsFactory.createInstance(m_strSaveFileName, m_strCategoryName, m_objStatisticsStruct, portControl);
	}
	
	/**
	 * StatisticsDataStruct データ情報を設定する<BR>
	 * <BR>
	 * @param className 派生クラス名
	 * @param assemName アセンブリ名
	 * @param strSerialNo 派生クラス毎に取得したシリアル番号
	 * @param strVersion 派生クラス毎に取得したファームバージョン
	 * @param portType 接続ポートの種別
	 * @see createStatisticsInstance
	 */
	protected void createDataStruct(String className, String assemName, String strSerialNo, String strVersion, int portType)
	{
		if (m_objStatisticsStruct != null) m_objStatisticsStruct = null;
		
		// 各派生クラス情報をファイル名生成用にセットする
		m_objStatisticsStruct = new StatisticsDataStruct();
		m_objStatisticsStruct.setClassName(className);
		m_objStatisticsStruct.setAssemName(assemName);
		// Physical name and UPOS version are copied at call time, so this runs after serviceOpen
		// and after the physical name is known.
		m_objStatisticsStruct.setPhysicalName(m_strPhysicalDeviceName);
		m_objStatisticsStruct.setUPOSVersion(m_strUPOSVersion);
		m_objStatisticsStruct.setSerialNumber(strSerialNo);
		m_objStatisticsStruct.setFirmwareVersion(strVersion);
		m_objStatisticsStruct.setPortType(portType);
	}
	
	/**
	 * 生成された統計情報インスタンスを破棄する <BR>
	 * <BR>
	 * @see StatisticsFactory#deleteInstance
	 */
	protected void deleteStatisticsInstance()
	{
		// Only the struct reference is cleared here. m_objStatistics keeps its reference.
		StatisticsFactory.deleteInstance(m_strSaveFileName);
		m_objStatisticsStruct = null;
	}
	
	/**
	 * 統計情報を保存する<BR>
	 * <BR>
	 * @param reset 保存時のフラグ
	 */
	protected void saveStatisticsData(boolean reset)
	{
		if (m_objStatistics == null) return;
		
		m_objStatistics.saveStatisticsData(m_strCategoryName, reset);
	}
	
	/** 
	 * 各デバイスサービスのデータを集計する<BR>
	 * <BR>
	 * @param target 集計対象
	 * @param nCount 加算数
	 */ 
	protected void countData(int target, int nCount)
	{
		if (m_objStatistics == null) return;

		m_objStatistics.countData(m_strCategoryName, target, nCount);
	}
	
	/**
	 * statistics の指定領域に記録されたデータを返す<BR>
	 * <BR>
	 * 統計情報インスタンスがない場合は空文字を返す。<BR>
	 * @param key 項目名
	 * @exception JposException 取得に失敗した場合
	 */ 
	protected String getStatisticsData(String key) throws JposException
	{
		if (m_objStatistics == null) return "";

		return m_objStatistics.getStatisticsData(m_strCategoryName, key);
	}
	
	/**
	 * 各派生クラス側で取得した情報を統計情報として保持する <BR>
	 * <BR>
	 * @param target 対象
	 * @param strKey 設定する値
	 */ 
	protected void setStringData(int target, String strKey)
	{
		if (m_objStatistics == null) return;

		m_objStatistics.setData(m_strCategoryName, target, strKey);
	}

	/**
	 * 各派生クラス側で update された統計情報の項目プロパティを更新する <BR>
	 * <BR>
	 * @param target 対象
	 * @param key 項目名
	 * @param value 値
	 */
	protected void updateStatisticsProperty(int target, String key, String value)
	{
		if (m_objStatistics == null) return;
		
		m_objStatistics.updateItemProperty(m_strCategoryName, target, key, value);
	}
	
	/**
	 * デバイスサービスの初期化結果を統計情報へ通知する<BR>
	 * <BR>
	 * @param error エラー有無
	 * @param errorCode エラーコード
	 */
	public void notifyInitialization(boolean error, int errorCode)
	{
		if (m_objStatistics == null) return;
		
		m_objStatistics.notifyInitialization(error, errorCode);
	}
	
	/**
	 * デバイスの固有SN を統計情報用として取得するためのメソッド <BR>
	 * <BR>
	 * @return シリアル番号 (StatisticsDataStruct がない場合は null)
	 */
	public String getDeviceSerialNumber()
	{
		// Returns null until createDataStruct has run, and again after deleteStatisticsInstance.
		if (m_objStatisticsStruct == null) return null;
		
		return m_objStatisticsStruct.getSerialNumber();
	}
	
	/**
	 * デバイスデータ取得フラグを統計情報へ設定する
	 * @param flag 取得フラグ
	 */
	public void setGetDeviceDataFlag(boolean flag)
	{
		if (m_objStatistics == null) return;
		
		m_objStatistics.setGetDeviceDataFlag(flag);
	}
	
	/**
	 * ファームウェアのアップデートを行う <BR>
	 * <BR>
	 * @param firmwareFileName ファームウェアファイル名
	 * @exception JposException 状態不正、引数不正、未サポート、もしくはアップデートに失敗した場合
	 * @see getCapUpdateFirmware 
	 * @see BaseFirmware#updateFirmware
	 */
	synchronized public void updateFirmware(String firmwareFileName) throws JposException
	{
		// 基本状態のチェック
		checkOpenClaimEnable();

		// 引数値をチェック
		if ((firmwareFileName == null) || (firmwareFileName.equals(""))) {
			 throw new JposException(JposConst.JPOS_E_ILLEGAL,
			                         ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, 
			                         "Parameter is illegal.");
		}
		
		// 機能の有無
		if (!m_objProperties.getCapUpdateFirmware()) {
			 throw new JposException(JposConst.JPOS_E_ILLEGAL, 
			                         ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, 
			                         "There is no function.");
		} 
		
		if (m_objFirmware == null) {
			 // No firmware instance is reported as a plain JposException with code -1 and the
			 // method name.
			 throw new JposException(-1, 
			                         0,
			                         "updateFirmware",
			                         null);
		} else {
			try {
				m_objFirmware.updateFirmware(firmwareFileName);
			} catch (JposException je) {
				// Errors from the firmware keep their own codes. Only IllegalParameterException is
				// wrapped.
				throw je;
			} catch (IllegalParameterException ipe) {
				 throw new JposException(-1, 
				                         0,
				                         "updateFirmware", 
				                         ipe);
			}
		}
	}
	
	/**
	 * ファームウェアバージョンの比較を行う <BR>
	 * <BR>
	 * @param firmwareVersion ファームウェアバージョン
	 * @param result 比較結果 (result[0] に格納)
	 * @exception JposException 状態不正、引数不正、未サポート、もしくは比較に失敗した場合
	 * @see getCapCompareFirmwareVersion 
	 * @see BaseFirmware#compareFirmware
	 */
	synchronized public void compareFirmwareVersion(String firmwareVersion, int[] result) throws JposException
	{
		// 基本状態のチェック
		checkOpenClaimEnable();

		// 引数値をチェック
		if ((firmwareVersion == null) || (firmwareVersion.equals(""))) {
			 throw new JposException(JposConst.JPOS_E_ILLEGAL, 
			                         ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, 
			                         "The 1st parameter is illegal.");
		}
		
		if ((result == null) || (result.length == 0)) {
			 throw new JposException(JposConst.JPOS_E_ILLEGAL, 
			                         ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, 
			                         "The 2nd parameter is illegal.");
		}
		
		// 機能の有無
		if (!m_objProperties.getCapCompareFirmwareVersion()) {
			 throw new JposException(JposConst.JPOS_E_ILLEGAL, 
			                         ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, 
			                         "There is no function.");
		} 
		
		if (m_objFirmware == null) {
			 throw new JposException(-1, 
			                         0,
			                         "compareFirmwareVersion",
			                         null);
		}
		
		try {
			// result[0] is written only when the comparison returns. Any further elements are left
			// untouched.
			result[0] = m_objFirmware.compareFirmware(firmwareVersion);
		} catch (JposException je) {
			//	そのまま次の階層へスローする
			throw je;
		} catch (IllegalParameterException ipe) {
			 throw new JposException(-1, 
			                         0,
			                         "compareFirmwareVersion", 
			                         ipe);
		}
	}
	
	/**
	 * ファームウェア処理のインスタンスを生成し、初期化する<BR>
	 * <BR>
	 * 初期化結果が false の場合はファームウェア関連機能を無効にしてインスタンスを破棄する。<BR>
	 * @param firmwareClassName ファームウェア処理のクラス名称
	 * @param firmwareAssemName ファームウェア処理のアセンブリ名称
	 * @exception JposException 初期化情報がない場合、もしくはインスタンス生成・初期化に失敗した場合
	 * @see createFirmwareInstance
	 * @see BaseFirmware#initializeFirmware
	 */
	protected void initializeFirmwareInstance(String firmwareClassName, String firmwareAssemName) throws JposException
	{
		if (m_objFirmwareInitStruct == null) {
			 throw new JposException(JposConst.JPOS_E_NOSERVICE, 
			                         "Could not create an instance.");
		}
		
		boolean ret = true;
		
		try {
			createFirmwareInstance(firmwareClassName, firmwareAssemName);
				
			// createFirmwareInstance must succeed first, since initialization runs on the instance
			// it stores.
			ret = m_objFirmware.initializeFirmware(m_objFirmwareInitStruct);
		} catch (JposException je) {
			// Any failure finalizes and drops whatever m_objFirmware holds, along with the init
			// and log structs.
			finalizeFirmwareInstance();
			throw je;
		} catch (IllegalParameterException ipe) {
			finalizeFirmwareInstance();
			 throw new JposException(-1,
			                         0,
			                         "initializeFirmwareInstance", 
			                         ipe);
		}
	
		// A false result turns off both firmware capabilities and discards the instance and both
		// structs. A retry must rebuild the structs first.
		if (!ret) { 
			// ファームウェア機能を無効とし、インスタンスを破棄する
			m_objProperties.setCapCompareFirmwareVersion(false);
			m_objProperties.setCapUpdateFirmware(false);
			finalizeFirmwareInstance();
		}
	}
	
	/**
	 * ファームウェアのファイナライズを実施し、インスタンスを破棄する <BR>
	 * <BR>
	 * @see BaseFirmware#finalizeFirmware
	 * @see deleteFirmwareInstance
	 */
	protected void finalizeFirmwareInstance()
	{
		if (m_objFirmware == null) return;
	
		m_objFirmware.finalizeFirmware();
		deleteFirmwareInstance();
	}
	
	/**
	 * ファームウェア処理を実行するためのデータ構造を作成し、内部に保持する <BR>
	 * <BR>
	 * @see FirmwareInitStruct
	 */
	protected void createFirmwareInitStruct(
		PortInitStruct portInitStruct,
		BaseNotifyFirmProcess process,
		BaseFirmEventListener listener,
		boolean fProcessAllEvent,
		int iProcessCycle)
	{
		m_objFirmwareInitStruct = new FirmwareInitStruct();
		m_objFirmwareInitStruct.setFirmProgressRange(iProcessCycle);
		m_objFirmwareInitStruct.setNotifyAllProgressEvent(fProcessAllEvent);
		m_objFirmwareInitStruct.setNotifyProcess(process);
		m_objFirmwareInitStruct.setFirmEventListener(listener);
		// The log struct is captured as it is now, so createFirmwareLogStruct must run before this
		// method or the init struct carries null.
		m_objFirmwareInitStruct.setLogStruct(m_objFirmwareLogStruct);
		m_objFirmwareInitStruct.setPortInitStruct(portInitStruct);
	}
	
	/**
	 * ファームウェアの途中経過のログ情報を作成し、内部に保持する <BR>
	 * <BR>
	 * @param strLogFile ログファイル名
	 * @param iFileSize ログファイルサイズ
	 * @see FirmwareLogStruct
	 */
	protected void createFirmwareLogStruct(String strLogFile, int iFileSize)
	{
		m_objFirmwareLogStruct = new FirmwareLogStruct();
		// Category and physical device name are copied at call time, so this belongs after
		// serviceOpen and after the physical name is set.
		m_objFirmwareLogStruct.setDeviceCategory(m_strCategoryName);
		m_objFirmwareLogStruct.setDeviceName(m_strPhysicalDeviceName);
		m_objFirmwareLogStruct.setServiceVersion(m_iDeviceServiceVersion);
		m_objFirmwareLogStruct.setLogFileName(strLogFile);
		m_objFirmwareLogStruct.setLogFileSize(iFileSize);
	}
	
	/**
	 * ファームウェア処理をコントロールするインスタンスを生成し、生成した参照を内部に保持する <BR>
	 * <BR>
	 * @param firmwareClassName ファームウェア処理のインスタンスを生成するためのクラス名称
	 * @param firmwareAssemName ファームウェア処理のインスタンスを生成するためのアセンブリ名称
	 * @exception JposException インスタンス生成時に例外が発生した場合
	 * @see initializeFirmwareInstance
	 */
	protected void createFirmwareInstance(String firmwareClassName, String firmwareAssemName) throws JposException
	{
		try {
			Class objFirmwareClass = Class.forName(firmwareClassName);
			// Needs a public no-argument constructor. A class that is not a BaseFirmware fails the
			// cast, and that failure is turned into 104 with the others.
			m_objFirmware = (BaseFirmware)objFirmwareClass.newInstance();
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, 
							        "Could not create an instance.", 
							        e);			
		}	
	}
	
	/**
	 * ファームウェア処理のインスタンスと関連情報の参照を解放する <BR>
	 */
	protected void deleteFirmwareInstance()
	{
		m_objFirmware = null;
		m_objFirmwareLogStruct = null;
		m_objFirmwareInitStruct = null;
	}
	
	/**
	 * ファームウェア処理の中断を要求し、中断状態となるまで待機する <BR>
	 * <BR>
	 * @see BaseFirmware#suspendRecoverFromFirmwareProcess
	 */
	protected void suspendRecoverFromFirmwareProcess()
	{
		if (m_objFirmware == null) return;
		
		// There is no upper bound on the wait. The loop returns only once the firmware reports the
		// suspended state, re-requesting every round.
		while (true)
		{
			// 中断を要求する
			m_objFirmware.suspendRecoverFromFirmwareProcess();
			
			// suspendRecover 状態となっていることを確認
			if (m_objFirmware.isSuspendRecoverFromFirmwareProcess()) break;
		
			// 待機
			synchronized (m_objWaitFirmwareProcessStop)
			{
				try {
					// The private monitor serves as a 10 ms pause. Nothing in this class notifies
					// it, so each round waits the full 10 ms.
					m_objWaitFirmwareProcessStop.wait(10);
				} catch (InterruptedException ie) { }
			}
		}
	}
	
	/**
	 * DeviceServiceDescription 情報を作成し、保持する <BR>
	 * <BR>
	 * @param strDeviceServiceDescription 元となる説明文字列
	 * @param strJavaPOSFIP 著作権表記の終了年
	 */
	protected void createDeviceDescription(String strDeviceServiceDescription, String strJavaPOSFIP)
	{
		final String ORGANIZE = "EXAMPLECORP";
		
		// 組織名が含まれる場合はその後ろの文字列を説明として使用する
		String description = strDeviceServiceDescription;
		// Text up to and including the organization marker is dropped, and the rest is trimmed.
		// Without the marker the whole string is kept.
		int iFirst = strDeviceServiceDescription.indexOf(ORGANIZE);
		if (iFirst != -1) {
			description = strDeviceServiceDescription.substring(iFirst + ORGANIZE.length());
			description = description.trim();
		}
		
		// POSPrinter の場合は Printer という文字列に修正する
		if (description.indexOf("POSPrinter") != -1) {
			// replaceAll takes a regular expression. "POSPrinter" has no metacharacters, so every
			// occurrence is replaced literally.
			description = description.replaceAll("POSPrinter", "Printer");
		}
		
		// 著作権表記を追加する
		StringBuffer sbTmp = new StringBuffer();
		sbTmp.append(description);
		sbTmp.append(" Service Driver, Copyright(c) EXAMPLECORP ");
		sbTmp.append(String.valueOf(m_iDevelopmentStart));
		// With m_iDevelopmentStart 2003 and a later year Y, the text ends "2003-Y". An equal or
		// earlier year leaves just "2003". A non-numeric value unequal to "2003" throws
		// NumberFormatException.
		if (!strJavaPOSFIP.equals(String.valueOf(m_iDevelopmentStart)) && 
		    (Integer.parseInt(strJavaPOSFIP) > m_iDevelopmentStart)) {
			sbTmp.append("-");
			sbTmp.append(strJavaPOSFIP);
		}
		
		// デバイスサービスの説明を更新
		m_strDeviceServiceDescription = null;
		m_strDeviceServiceDescription = sbTmp.toString();
	}
}
