package com.valvanix.upos.ej;
import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.DriveInfo;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.core.v1_11_0003.ej.EJProperties;
import com.valvanix.upos.core.v1_11_0003.ej.LogDataPrinter;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.PortControlFactory;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.BaseCheckHealth;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.DataEventEx;
import com.valvanix.upos.ErrorEventEx;
import com.valvanix.upos.EventData;
import com.valvanix.upos.ServiceConst;
import com.valvanix.upos.ej.cmd.AsyncThread;
import com.valvanix.upos.ej.cmd.BinaryFileWriteImplementor;
import com.valvanix.upos.ej.cmd.BinaryFileWriteRunner;
import com.valvanix.upos.ej.cmd.CommandQueue;
import com.valvanix.upos.ej.cmd.EraseMediumImplementor;
import com.valvanix.upos.ej.cmd.EraseMediumRunner;
import com.valvanix.upos.ej.cmd.EraseMediumSync;
import com.valvanix.upos.ej.cmd.FreeSpaceMonitorThread;
import com.valvanix.upos.ej.cmd.PrintContentFileRunner;
import com.valvanix.upos.ej.cmd.PrintContentRunner;
import com.valvanix.upos.ej.cmd.PrintLogImplementor;
import com.valvanix.upos.ej.cmd.PrintLogSync;
import com.valvanix.upos.ej.cmd.PrinterLock;
import com.valvanix.upos.ej.cmd.PrinterLockFactory;
import com.valvanix.upos.ej.cmd.QueryContentImplementor;
import com.valvanix.upos.ej.cmd.QueryContentRunner;
import com.valvanix.upos.ej.cmd.QueryContentSync;
import com.valvanix.upos.ej.io.BinaryIO;
import com.valvanix.upos.ej.io.DiskInformationNativeAccess;
import com.valvanix.upos.ej.io.MarkerIO;
import com.valvanix.upos.ej.io.QueryIO;
import com.valvanix.upos.ej.io.TransactionDataQueue;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.MarkerContentStruct;
import com.valvanix.upos.core.v1_11_0003.ej.state.EJState;
import com.valvanix.upos.pntr.BaseUPOSExceptionCreator;
import com.valvanix.upos.pntr.CommonUPOSExceptionCreator;
import com.valvanix.upos.pntr.cmd.BaseCommandCreator;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.core.v1_11_0003.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToServiceEJ;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputToPrinter;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputToPrinterFactory;
import com.valvanix.upos.pntr.io.PrinterResponseEvent;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.io.ResponseAnalyzerFactory;
import com.valvanix.upos.pntr.state.BaseConfirmState;
import com.valvanix.upos.pntr.state.BasePrinterState;
import com.valvanix.upos.pntr.state.BaseStateAnalyzer;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateCapStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateConst;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.upos.stat.BaseStatistics;
import com.valvanix.upos.stat.StatisticsConst;
import com.valvanix.upos.stat.StatisticsFactory;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.ThermalElectronicJournalConst;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommHelper;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import jpos.ElectronicJournalConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.ElectronicJournalService111;
import jpos.services.EventCallbacks;

/** Electronic Journal Common Service object. */
public abstract class CommonEJService
extends CommonService
implements ElectronicJournalService111, StateListener, PrinterResponseListener, PrinterInitializeListener, AccessToEJService
{
	// メンバ変数の宣言

	protected EJState				m_EJStateStruct = null;		// 状態フラグデータの構造体
	protected MarkerIO				m_objMarkerIO = null;		// マーカファイルへのアクセスクラス
	protected BinaryIO				m_objBinaryIO	= null;		// EJファイルへのアクセスクラス
	protected QueryIO				m_objQueryIO	= null;		// クエリ用クラス
	protected TransactionDataQueue	m_TransactionQueue = null;	// 書き込みデータキュー
	protected LogDataPrinter		m_objOutputToPrinter = null;// プリンタへの出力クラス
	protected CommandQueue			m_CommandQueue = null;		// コマンドキュー
	protected FreeSpaceMonitorThread m_FreeSpaceMonitorThread = null;	// ファイルフリースペースモニタスレッド
	protected AsyncThread			m_AsyncThread = null;		// EJ非同期動作スレッド処理用
	protected PrinterLock			m_PrinterLock = null;		// ロックオブジェクト
	protected XMLParser				m_objXMLParser = null;
	protected BaseXMLDeviceInfo		m_objXMLDeviceInfo = null;
	protected BaseCommandCreator	m_objCommandCreator = null;	// コマンド作成クラスのインスタンス
	protected PortInitStruct		m_objPortInitStruct = null;	// ポートアクセスクラスの初期化情報構造体
	protected BasePortControl		m_objPort = null;			// ポートアクセスクラス
	protected BaseUPOSExceptionCreator	m_objUPOSExceptionCreator = null;	// ユーポスエクセプションクラス
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;		// プリンタレスポンス解析クラス  
	protected BasePrinterState		m_objConfirmState = null;	// プリンタ状態確認クラス
	protected BasePrinterInitialization	m_objPrinterInit = null; 	// プリンタ初期化クラス
	protected volatile boolean	m_bClearError = false;		// error clear requested by cancelError, done at the next status response
	
	protected Object				m_objbDummyDataLockObject = new Object();	// ダミーデータ送出用ロックオブジェクト
	protected int			    	m_iDummyDataSize       = -1;				// ダミーデータのサイズ
	protected String				m_strLogicalName = "";		// 論理名

    protected long					m_lXmlNearFullSize			= 0;	// XML Near Full Size
    protected long					m_lMaxFileSize				= 0;	// XML Maximum EJ Size
    protected String				m_strXmlDirectory			= "";	// XML EJDirectory
    protected long					m_lXmlMaxQuerySize			= 0;	// XML Maximum Query Size
    protected long					m_lXmlMaxMarkerSize			= 0;	// XML Maximum Marker Size
    protected int					m_iXmlOutputCompleteType	= 0;	// XML Output Complete Type
    protected int					m_iXmlOutputBufferSize		= 0;	// XML Output Buffer Size
    protected int					m_iXmlAsyncProcessingSize	= 0;	// XML Maximum Async Processing Size
    protected int					m_iXmlPortType				= 0;	// XML Port Type
    protected int					m_iXmlInitializeResponseTimeout	= 0;	// XML Initialize Response Timeout
    protected int					m_iXmlInitThreadTime		= 0;	// XML Initialize Thread Time
    protected long					m_lXmlTransmitTimeout		= 0;	// XML Transmit Timeout
    protected int					m_iXmlOutputErrorOption		= 0;	// XML Output Error Option

    protected String				m_strXmlDeviceName			= "";	// XML Device Name
    
    // クラス生成用プロパティ
    protected String				m_strXmlResAnalyzeClass				= "";	// XML class Response Analyzer
    protected String				m_strXmlResAnalyzeClassAssem		= "";	// XML class Response Analyzer Assembly
    protected String				m_strXmlInitClass					= "";	// XML class Initialization
    protected String				m_strXmlInitClassAssem				= "";	// XML class Initialization Assembly
    protected String				m_strXmlEJIOClass					= "";	// XML class EJIO
    protected String				m_strXmlEJIOClassAssem				= "";	// XML class EJIO Assembly
    protected String				m_strXmlOutputClass					= "";	// XML class Output
    protected String				m_strXmlOutputClassAssem			= "";	// XML class Output Assembly
    protected String				m_strXmlExceptionClass				= "";	// XML class Exception
    protected String				m_strXmlExceptionClassAssem			= "";	// XML class Exception Assembly
    protected String				m_strXmlStatisticsClass				= "";	// XML class Statistics
    protected String				m_strXmlStatisticsClassAssem		= "";	// XML class Statistics Assembly
    
    protected String				m_strXmlConfigFile			= "";	// XML Name
    protected String				m_strXmlCmdSetClass			= "";	// XML class Command Setter
    protected String				m_strXmlCmdSetClassAssem	= "";	// XML class Command Setter Assembly
    
    protected String				m_strPortname				= "";	// Port Name

    protected int				m_iClaimErrorCount = 0; 
    protected boolean			m_bInitialized = false;				// 初期化済みフラグ
    protected boolean			m_bDuringDeviceEnabled = false;		// DeviceEnabledがtrueのinit中
    
    protected int[]				m_aiConfirmStateStations		= null;
	// 統計情報
    protected boolean  		m_bSettingStatistics		= false;	// 統計情報有効にするフラグ
    
	protected int m_iClusterSize				= 512;		// クラスタのサイズ
	private int m_iPreviousPowerState		= 0;		// 過去の電源状態

    protected ErrorEvent  ServiceErrorEvent;
    protected volatile int					m_iErrorResponse        = -1;
    protected Object						m_objWaitErrorResponse	= new Object();	///< エラー処理待ちオブジェクト
    protected boolean     					m_bInputError           = false;			///< 入力エラーの場合に使用

    protected DiskInformationNativeAccess	m_objDiskInfo = null;		///< Native側のDiskInformationNativeAccessにアクセスするためのオブジェクト

    protected boolean m_bMediumFull;

    ///< デバイス使用不可の状態に行われたイベント型を格納しておくキュー
    protected TemporaryEventQueueForEJ	m_objSuspendEventQueue = null;

    // 統計関連
    protected BaseStatistics    m_objPtrStatistics = null;
    
	/** コンストラクタ */
	public CommonEJService()
	{
		m_objProperties = new EJProperties();
	}

	public boolean getAsyncMode()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getAsyncMode();
	}

	public synchronized void setAsyncMode(boolean bAsyncMode)
	throws JposException
	{
		checkOpen();
		((EJProperties)m_objProperties).setAsyncMode(bAsyncMode);
	}

	public synchronized void setAutoDisable(boolean bAutoDisable)
	    throws JposException
	{
	    checkOpen();
	    ((EJProperties)m_objProperties).setAutoDisable(bAutoDisable);
	}

	public boolean getAutoDisable()
	{
	    return ((EJProperties)m_objProperties).getAutoDisable();
	}

	public boolean getCapAddMarker()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapAddMarker();
	}

	public boolean getCapCompareFirmwareVersion()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapCompareFirmwareVersion();
	}

	public boolean getCapErasableMedium()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapErasableMedium();
	}

	public boolean getCapInitializeMedium()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapInitializeMedium();
	}

	public boolean getCapMediumIsAvailable()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapMediumIsAvailable();
	}

	public boolean getCapPrintContent()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapPrintContent();
	}

	public boolean getCapPrintContentFile()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapPrintContentFile();
	}

	public boolean getCapRetrieveCurrentMarker()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapRetrieveCurrentMarker();
	}

	public boolean getCapRetrieveMarker()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapRetrieveMarker();
	}

	public boolean getCapRetrieveMarkerByDateTime()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapRetrieveMarkerByDateTime();
	}

	public boolean getCapRetrieveMarkersDateTime()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapRetrieveMarkerDateTime();
	}

	public int getCapStation()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapStation();
	}

	public boolean getCapStatisticsReporting()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapStatisticsReporting();
	}

	public boolean getCapStorageEnabled()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapStorageEnabled();
	}

	public boolean getCapSuspendPrintContent()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapSuspendPrintContent();
	}

	public boolean getCapSuspendQueryContent()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapSuspendQueryContent();
	}

	public boolean getCapUpdateFirmware()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapUpdateFirmware();
	}

	public boolean getCapUpdateStatistics()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapUpdateStatistics();
	}

	public boolean getCapWaterMark()
	throws JposException
	{
		checkOpen();
		return ((EJProperties)m_objProperties).getCapWaterMark();
	}

	/**
	 * 初期化しているかどうかのフラグを確認する。
	 * まだ初期化していない場合、例外の送出を行う。
	 */
	protected void checkInitialized()
	throws JposException
	{
			if( m_bInitialized == false ){
				int iASB = m_objPrinterInit.getLastASB();
				int iInkASB = m_objPrinterInit.getLastInkASB();
				
				if( iASB != 0 || iInkASB != 0 ){
					try {
						m_objConfirmState.checkDetailsOfASB(iASB, iInkASB);
					} 
					catch( PrinterStateException e ) {
						throw createUPOSException(e);
					}
					throw new JposException( JposConst.JPOS_E_FAILURE, "It is not initialized." );
				}
			}
	    return;
	}

	public boolean getDeviceEnabled()
	throws JposException
	{
		checkOpen();
		return super.getDeviceEnabled();
	}

	public synchronized void setDeviceEnabled( boolean deviceEnabled ) throws JposException
	{
		// チェックを行う
		checkOpenClaim();
		
		if ( super.getDeviceEnabled() == deviceEnabled ) {
			return;
		}

		//	変数に格納	
		m_objProperties.setDeviceEnabled( deviceEnabled );

		if( m_objDiskInfo == null ) {
			// m_objDiskInfoが生成されていない場合は、ここでインスタンスを生成する
			m_objDiskInfo = new DiskInformationNativeAccess();
			m_objDiskInfo.Initialize( m_strXmlDirectory );
		}
		
		if( deviceEnabled == true ){
	
			// 電源状態を変数に設定 
			m_iPreviousPowerState = 0;
			// パスを選択
			File objDir = new File( m_strXmlDirectory );
			if ( !objDir.exists() ){
				// ディレクトリが存在しない場合は生成
				objDir.mkdir();
			}
	
			// バイナリファイルを読み込む
			try {
				m_objBinaryIO = new BinaryIO( this );
				m_objBinaryIO.loadFile();
			}
			catch( EJException e ) {
				if ( e.getErrorCode() == EJConst.ERROR_FILE_HEADER_ERROR )
				{
					// とりあえずはファイルがなければロードしない
				}
			}		
	
			// マーカファイルを読み込む
			try {
				m_objMarkerIO = new MarkerIO( this );
				m_objMarkerIO.loadMarkerContents();
			}
			catch( EJException e ) {
				if ( e.getErrorCode() == EJConst.ERROR_FILE_HEADER_ERROR ){}
			}

			try {

				// デバイスをEnableにしたフラグをONにしておく
				m_bDuringDeviceEnabled = true;

				if(!m_bInitialized ) {
					int nPowerCount = m_objPrinterInit.getResetCounter()+1;
					
					m_objResponseAnalyzer.setPowerCounter(nPowerCount);
					// デバイス初期化を呼び出す
					m_objPrinterInit.initializeDevice(nPowerCount);
					if ( m_objPrinterInit.checkInitializeProgress(nPowerCount) != 2 ) {
						notifyInitialization(true, nPowerCount);

						// 確認状態変化スレッドを開始する
						m_objConfirmState.startInitialize(nPowerCount);
					}

					// ConfirmStateにイベントを送信する(手動)
					m_objConfirmState.notifyStatusUpdate(this);

				}
				else {
					// フラグがかかっている可能性があるので状態イベントを送る
					fireFlagWhenIdleEvent(((EJProperties)m_objProperties).getFlagWhenIdle());

					// ConfirmStateにイベントを送信する(手動)
					m_objConfirmState.notifyStatusUpdate(this);
				}

				// デバイス可にする
				m_objProperties.setDeviceEnabled( true );

				// キューからイベントを出す
				EventData EvtData	= null;
				int		iEvtType	= 0;
				JposEvent oEvt		= null;
				
				boolean bErrStatus	= false;
				int		iEvtCnt		= 0;
	
				while( !m_objSuspendEventQueue.isEmpty() ) {
					EvtData = m_objSuspendEventQueue.peekEvent();
					iEvtType = EvtData.getEventType();
	
					oEvt = EvtData.getEventObject();
	
					// 最初のイベントがエラーイベントであれば、待っているエラー応答を解除する
					if( bErrStatus == false && ( iEvtType == ServiceConst.SERVICE_EVENT_ERROR_EX ||
							iEvtType == ServiceConst.SERVICE_EVENT_ERROR ) )
					{
						switch( ((ErrorEvent)oEvt).getErrorLocus() ) {
							case JposConst.JPOS_EL_OUTPUT:
								synchronized( m_objWaitErrorResponse ) {
									m_iErrorResponse = JposConst.JPOS_ER_RETRY;
									m_objWaitErrorResponse.notify();
								}
								break;
							case JposConst.JPOS_EL_INPUT:
								synchronized( m_objWaitErrorResponse ) {
									m_iErrorResponse = JposConst.JPOS_ER_CLEAR;
									m_objWaitErrorResponse.notify();
								}
								break;
							case JposConst.JPOS_EL_INPUT_DATA:
								synchronized( m_objWaitErrorResponse ) {
									m_iErrorResponse = JposConst.JPOS_ER_CONTINUEINPUT;
									m_objWaitErrorResponse.notify();
								}
								break;
							default:
								break;
						}
					}
					bErrStatus = true;
					m_objSuspendEventQueue.checkAndRemoveFirstEvent( EvtData );
					queueEvent( iEvtType, oEvt);
					iEvtCnt++;
				}
				
				// スレッドを開始する
				if( ! m_AsyncThread.isSuspend() ){
					m_AsyncThread.start();
				}
			}
			catch (Exception e ) {
				// エラーが起きた場合はデバイスを「使用可」にしない
				setDeviceEnabled( false );
				analyzeAndThrowEJException( e );
			}

			// リジュームしておく
			m_AsyncThread.outputResume();
		}

		// 使用不可の処理
		else {
			
			// モニタスレッドを終了する
			stopFreeSpaceMonitor();

			if( ((EJProperties)m_objProperties).getStorageEnabled() ){
				((EJProperties)m_objProperties).setStorageEnabled( false );
				
				m_objOutputToPrinter.setEJRelatedInstances( this, null );
			}

			// PowerStateを不明にする
			((EJProperties)m_objProperties).setPowerState( JposConst.JPOS_PS_UNKNOWN );
			
			// リカバエラーを発行
			releaseRecoverError();

			// サスペンドしておく
			m_AsyncThread.outputSuspend();

			// フラグをオフにする
			m_objProperties.setDeviceEnabled( false );
		}
	}

	/** CommonService より継承 */
	public synchronized void release()
	throws JposException
	{
		// チェックを行う
		checkOpen();

		if( super.getClaimed() != true ){
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				0,
				"The exclusive access right had not been acquired." );
		}

		// アンサスペンドを行う
		((EJProperties)m_objProperties).setSuspended( false );

		// デバイスを解放する
		if( getDeviceEnabled() == true ){
			setDeviceEnabled( false );		// DeviceEnabledにFalseをセット
		}
		
		// プリンタクラスのロックオブジェクトを破棄
		((EJProperties)m_objProperties).setPrinterLockObject( null );
	
		try {
			// 処理があれば止める
			if( m_AsyncThread != null ) {
				m_AsyncThread.pauseCurrentJob();
			}
		}
		catch( EJException e ) {
			analyzeAndThrowEJException( e );
		}
	
		// ファイルを閉じる
		try {
			if( m_objBinaryIO != null ){
				m_objBinaryIO.closeCurrentFile();
			}
			if( m_objQueryIO != null ){
				m_objQueryIO.closeCurrentFile();
			}
			if( m_objMarkerIO != null ){
				m_objMarkerIO.closeCurrentFile();
			}
		}
		catch( EJException e ) {
		}

		// スレッドを終了させる
		if( m_AsyncThread != null ) {
			try {
				m_AsyncThread.clearAll();
				m_AsyncThread.stopThread();
			}
			catch( EJException e ) {
				analyzeAndThrowEJException( e );
			}
		}
		try {
			// ロック状態でなくなるまでアンロック
			while( m_PrinterLock != null && m_PrinterLock.testLock(this) == 1 ){
				m_PrinterLock.decrementLockCount( this );
			}
		}
		catch( EJException e ) {
			analyzeAndThrowEJException( e );
		}
	
		if( m_objResponseAnalyzer != null ) {
			m_objResponseAnalyzer.removePrinterResponseListener( this );
		}
	
		if( m_objConfirmState != null ) {
			try { m_objConfirmState.removeStateListener( this ); }
			catch( IllegalParameterException e ) {
			}
		}
		if( m_objPrinterInit != null ) {
			m_objPrinterInit.removePrinterInitializeListener( this );
		}
	
		// 統計情報解放処理を行う
		saveStatisticsData(true);

		deleteStatisticsInstance();

		if( m_objOutputToPrinter != null ) {
			m_objOutputToPrinter.setEJRelatedInstances( null, null );
			m_objOutputToPrinter.setConfirmState(null);
			OutputToPrinterFactory.deleteInstance( m_objPort );
		}

		if( m_objPrinterInit != null ) {
			PrinterInitializeFactory.deleteInstance( m_objPort );
		}
		m_bInitialized = false;

		if( m_objResponseAnalyzer != null ) {
			ResponseAnalyzerFactory.deleteInstance( m_objPort );
		}
		if( m_objConfirmState != null ) {
			PrinterStateFactory.deleteInstance( m_objConfirmState );
		}

		// ポートクラスを解放し、ポートクラスの予約を解除する。		
		closePort();

		// イベントキューを破棄
		clearAllEvents();

		// 排他アクセスを解除
		releaseExclusiveAccess();
				
		// CommonServiceに任せる
		m_objProperties.setClaimed(false);
	}
	
	protected void closePort() {
		try { m_objPort.closePort(); } catch( CommControlException e ){  
		}
		try { m_objPort.deletePortReserveObject( this );} catch( CommControlException e ){ }
		
	}

	/** CommonService より継承 */
	public boolean getFlagWhenIdle() throws JposException
	{
	// チェックを行う
		checkOpen();
		
		return ((EJProperties)m_objProperties).getFlagWhenIdle();
	}

	/** CommonService より継承 */
	public synchronized void setFlagWhenIdle(boolean flagWhenIdle) throws JposException
	{
	// チェックを行う
		checkOpen();

		if( getFlagWhenIdle() == flagWhenIdle ){
			return;
		}

		((EJProperties)m_objProperties).setFlagWhenIdle( flagWhenIdle );
		
		// イベントの送出を行う
		fireFlagWhenIdleEvent( flagWhenIdle );
	}

	public long getMediumFreeSpace()
	throws JposException
	{
	// チェックを行う
		checkOpen();
	
		if( getDeviceEnabled() ){
			return m_objDiskInfo.getMediumFreeSpace();
		}
		else {
			return 0;
		}
	}

	public String getMediumID()
	throws JposException
	{
	// チェックを行う
		checkOpen();

		if( getDeviceEnabled() ){
			return m_objDiskInfo.getDriveLetter();
		}
		else {
			return "";
		}
	}

	public boolean getMediumIsAvailable()
	throws JposException
	{
	// チェックを行う
		checkOpen();

		if( getDeviceEnabled() ){
			return DriveInfo.isReady(m_strXmlDirectory);
		}
		else {
			return false;
		}
	}

	public long getMediumSize()
	throws JposException
	{
	// チェックを行う
		checkOpen();

		if( getDeviceEnabled() ){
			return m_objDiskInfo.getMediumSize();
		}
		else {
			return 0;
		}
	}

	public int getOutputID()
	throws JposException
	{
	// チェックを行う
		checkOpen();

		return ((EJProperties)m_objProperties).getOutputID();
	}

	public int getPowerNotify()
	    throws JposException
	{
		return super.getPowerNotify();
	}

	public synchronized void setPowerNotify(int notify)
	    throws JposException
	{
		super.setPowerNotify( notify );
		((EJProperties)m_objProperties).setPowerNotify( notify );
	}

	public int getPowerState()
	    throws JposException
	{
		// チェックを行う
		checkOpen();

		return ((EJProperties)m_objProperties).getPowerState();
	}

	public int getStation()
	throws JposException
	{
	// チェックを行う
		checkOpen();

		return ((EJProperties)m_objProperties).getStation();
	}

	public synchronized void setStation(int station)
	throws JposException
	{

	// チェックを行う
		checkOpen();

		if( getCapStation() != station ){	// ステーションがサポートされていない場合
			throw new JposException(	JposConst.JPOS_E_ILLEGAL,
										ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
										"There is no function." );
		}

	//	変数に格納	
		((EJProperties)m_objProperties).setStation( station );
	}

	public boolean getStorageEnabled()
	throws JposException
	{
	//	チェックを行う
		checkOpenClaimEnable();
		return ((EJProperties)m_objProperties).getStorageEnabled();
	}

	//	ストレージの開始
	public synchronized void setStorageEnabled(boolean storageEnabled)
	throws JposException
	{
	//	チェックを行う
		checkOpenClaimEnable();

		if( storageEnabled == false ){
			// ストレージをOFFにする場合
			m_objOutputToPrinter.setEJRelatedInstances( this, null );
		}
		else {
			// 既にtrueの場合は何も行わない
			if( !((EJProperties)m_objProperties).getStorageEnabled() ){
				try {
					//	バイナリAccessファイルにまだロードされていなければ
					if( m_objBinaryIO.getIsLoaded() == false ){
						//	ロードを行う
						m_objBinaryIO.loadFile();
					}
					//	マーカAccessファイルにまだロードされていなければ
					if( m_objMarkerIO.getIsLoaded() == false ){
						//	ロードを行う
						m_objMarkerIO.loadMarkerContents();
					}
				}
				catch (EJException e ) {
					m_objOutputToPrinter.setEJRelatedInstances( this, null );
					analyzeAndThrowEJException(e);
					return;
				}
				m_objOutputToPrinter.setEJRelatedInstances( this, m_TransactionQueue );
			}
		}
		// STORAGEのステータスを切り替える。
		m_TransactionQueue.setStorageEnable( storageEnabled );
		
		//	変数に格納	
		((EJProperties)m_objProperties).setStorageEnabled( storageEnabled );
	}

	public boolean getSuspended() 
	throws JposException
	{
		// チェックを行う
		checkOpen();
		
		return ((EJProperties)m_objProperties).getSuspended();
	}

	public boolean getWaterMark() 
	throws JposException
	{
		// チェックを行う
		checkOpen();
		
		return ((EJProperties)m_objProperties).getWaterMark();
	}

	public synchronized void setWaterMark(boolean bWaterMark)
	throws JposException
	{
	//	チェックを行う
		checkOpen();

		// サポートされているか調べる
		if( getCapWaterMark() == false ){
			throw new JposException(	JposConst.JPOS_E_ILLEGAL,
										ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
										"There is no function." );
		}
		
	//	変数に格納	
		((EJProperties)m_objProperties).setWaterMark( bWaterMark );
	}

	/**  マーカーの書き込みを行う */
	public synchronized void addMarker(String marker)
	throws JposException
	{
	// チェックを行う
		checkOpenClaimEnable();

	// パラメータチェック
		if( marker == null ) 
		{
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
				"Parameter is illegal." );
		}

	// 状態チェックを行う
		checkState();

	//	他に印字が存在する場合はエラーを返す
		try {
			// サスペンド中であればエラーを返す
			if( ((EJProperties)m_objProperties).getSuspended() )
			{
				throw new JposException(
							JposConst.JPOS_E_BUSY,
							ThermalElectronicJournalConst.UPOS_EEJ_PRINTING,
							"PosPrinter is Printing" );
			}

			// ロックオブジェクトがロック中の場合のエラー
			if( m_PrinterLock.testLock(this) == 1 ){
				throw new JposException(
							JposConst.JPOS_E_BUSY,
							ThermalElectronicJournalConst.UPOS_EEJ_PRINTING,
							"PosPrinter is Printing" );
			}
		}
		catch( EJException e ) {
			analyzeAndThrowEJException( e );
		}

		// 確認状態クラスが非同期モードを使用しているかで判定する
		if ( m_objConfirmState.getAsyncOutputStatus() != false ) {
			throw new JposException(
						JposConst.JPOS_E_BUSY,
						ThermalElectronicJournalConst.UPOS_EEJ_PTR_PRINTING,
						"PosPrinter is Printing");
		}
		
		try {
			//	バイナリAccessファイルにまだロードされていなければ
			if( m_objBinaryIO.getIsLoaded() == false ){
				//	ロードを行う
				m_objBinaryIO.loadFile();
			}
			//	マーカAccessファイルにまだロードされていなければ
			if( m_objMarkerIO.getIsLoaded() == false ){
				//	ロードを行う
				m_objMarkerIO.loadMarkerContents();
			}
		}
		catch( EJException e )
		{
			// ロードできなければエラーを返す。
			if ( e.getErrorCode() == EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE ){
				e = new EJException(
					EJConst.ERROR_MEDIUM_FULL,
					"The medium is full" );
			}

			analyzeAndThrowEJException( e );
			return;
		}
	// ここまできたら書き込み処理を行う
		try {
			// マーカのチェックを行う			
			m_objMarkerIO.checkMarker( marker, false );
	
			// マーカ書き込み処理を行う
			long lPos = m_objBinaryIO.getAbsoluteLastTransaction();
			int iLog  = m_objBinaryIO.getAbsoluteLastLog();

			m_objMarkerIO.addMarkerContent( marker, iLog, lPos );

			m_EJStateStruct.setIsTransactionStart( true );
		}
		catch( EJException e ) {
			analyzeAndThrowEJException( e );
		}
	}

	public synchronized void cancelPrintContent() 
	throws JposException
	{
	// チェックを行う
		checkOpenClaimEnable();

		// サスペンド中か判定
		if( ((EJProperties)m_objProperties).getSuspended() == false ){
			// サスペンドされていない場合はエラー
			throw new JposException (
							JposConst.JPOS_E_ILLEGAL,
							1005,
							"Print Content Process is not suspended");
		}

		// アウトプットをクリアする
		clearOutput();

		// プリントFromFileの状態を引き戻す
		((EJProperties)m_objProperties).getStateStruct().setPrintingFromFileState( 0 );
		updateState();
		
		// サスペンドフラグをOFFにする。
		((EJProperties)m_objProperties).setSuspended( false );
		
		try {
			m_AsyncThread.continueCurrentJob();
		}
		catch( EJException e ) {
			analyzeAndThrowEJException( e );
		}
	}

	// クエリのキャンセルは実装しない
	public synchronized void cancelQueryContent()
	throws JposException
	{
		// チェックを行う
		checkOpenClaimEnable();
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
			ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
			"There is no function.");
	}

	/** CommonService より継承 */
	public synchronized void clearOutput()
	throws JposException
	{
	// チェックを行う
		checkOpenClaim();

		try {
		
			// キューをクリアする前に一度エラー応答をセットする。
			synchronized( m_objWaitErrorResponse ) {
				m_iErrorResponse = JposConst.JPOS_ER_CLEAR;
			}

			// 処理中のランナーが書き込み処理ならば書き込みキューをすべてクリアする
			if( m_AsyncThread.getCurrentRunner() instanceof BinaryFileWriteRunner ){
				m_TransactionQueue.clear();
			}
			
			// 開いているクエリファイルをクローズする。
			if(m_objQueryIO != null)
			{
				try
				{
					m_objQueryIO.closeCurrentFile();
				}
				catch(Exception e){}
			}
			
			// サスペンド中の場合はロックのサスペンドを解除する
			if( ((EJProperties)m_objProperties).getSuspended() == true ){
				m_PrinterLock.unsuspendLock( this );
			}

			// 全てのスレッドからペンディングされている処理を消す。
			int iClearCount = m_AsyncThread.clearAllOutputs();
			
			for(int i = 0; i < iClearCount; i++) {
				// ロックオブジェクトがロック状態ならば、ロックオブジェクトのカウンタを戻す。
				if( m_PrinterLock.testLock(this) == 1 ){
					m_PrinterLock.decrementLockCount( this );
				}
			}
			
			// サスペンド状態にある場合は回復させる
			((EJProperties)m_objProperties).setSuspended(false);
			
			// エラーを回復させる
			if( super.getDeviceEnabled() ){
				recoverError();
			}

			// 既に発生している出力イベントを削除する
			super.clearOutputEvents();
			m_objSuspendEventQueue.removeOutputEvents();

			// スレッドをリジュームさせる
			m_AsyncThread.continueCurrentJob();

			// ステートを更新
			updateState();
		}
		catch( EJException e ) {
			// 例外を変換
			analyzeAndThrowEJException( e );
		} 
	}

	public synchronized void clearInput()
	throws JposException
	{
		// チェックを行う
		checkOpenClaim();

		try {

			// 全ての列の入力をクリアさせる。
			int iClearCount = m_AsyncThread.clearAllInputs();

			// 列の中に入っているロック中プロセスのロックカウンタを戻す。
			for(int i = 0; i < iClearCount; i++) {
				// ロックオブジェクトがロック状態ならば、ロックオブジェクトのカウンタを戻す。
				if( m_PrinterLock.testLock(this) == 1 ){
					m_PrinterLock.decrementLockCount( this );
				}
			}
		}
		catch( EJException e ) {
			// 例外を変換
			analyzeAndThrowEJException( e );
		} 
				
		// 既に発生している入力イベントを削除し
		super.clearInputEvents();

		// デバイス停止時のバッファを削除する
		m_objSuspendEventQueue.removeInputEvents();
				
		// 入力エラーフラグをOFFにする。
		m_bInputError = false;
				
		// DataCountを0にする
		m_objProperties.setDataCount( 0 );

		// readingフラグをおろす
		m_EJStateStruct.setQueryingState( 0 );
		updateState();
	}

	// ファームウェア比較はサポートしない
	public synchronized void compareFirmwareVersion(
						String firmwareFileName, int[] result)
	throws JposException
	{
		// チェックを行う
		checkOpenClaimEnable();

		throw new JposException(JposConst.JPOS_E_ILLEGAL,
			ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
			"There is no function.");
	}

	public synchronized void eraseMedium()
	throws JposException
	{
		int iOutPutID = -1;		// 出力ID 最初に-1で初期化しておく。

	// チェックを行う
		checkOpenClaimEnable();
		
		// 非同期モードの判定を行う
		boolean bAsync = ((EJProperties)m_objProperties).getAsyncMode();
		
	// 状態チェックを行う / 非同期での場合
		if( bAsync == false ){
			checkState();
		}
		else {
			// OutputIDを出す。
			iOutPutID = ((EJProperties)m_objProperties).getOutputID();
			++iOutPutID;
			((EJProperties)m_objProperties).setOutputID( iOutPutID );
		}

		// 非同期処理
		if( bAsync == true ) {
			// 非同期型の処理の場合は、スレッドで処理する。
			EraseMediumImplementor		impl = new EraseMediumImplementor();
			impl.setInstance( m_objBinaryIO, m_objMarkerIO, this );

			// ランナーのインスタンスを生成し初期化する.
			EraseMediumRunner	runner = new EraseMediumRunner();
			runner.initializeInstance( impl );
			runner.setRunnerSpecifics( bAsync, iOutPutID );
			
			// ペンディングに積む前に、デバイスの処理をチェックする。
			try {
				// 確認状態クラスが非同期モードを使用しているかで判定する
				if (m_objConfirmState.getAsyncOutputStatus() != false) {
					throw new JposException(
								JposConst.JPOS_E_BUSY,
								ThermalElectronicJournalConst.UPOS_EEJ_PTR_PRINTING,
								"PosPrinter is Printing");
				}

				// ロックオブジェクトがロック状態ならば、エラーを返す。
				if( m_PrinterLock.testLock(this) == 1 ){
					throw new JposException(
								JposConst.JPOS_E_BUSY,
								ThermalElectronicJournalConst.UPOS_EEJ_PRINTING,
								"PosPrinter is Printing" );
				}

				// エラーを出さない場合はロックをかける。
				m_PrinterLock.incrementLockCount( this );
			}
			catch( EJException e ) {
				analyzeAndThrowEJException( e );
			}

			// ランナーをペンディングする
			m_CommandQueue.offer( runner );
			updateState();
		}
		// 同期処理 実行終了の処理も含む
		else {
			
			try {
				// 確認状態クラスが非同期モードを使用しているかで判定する
				if (m_objConfirmState.getAsyncOutputStatus() != false) {
					throw new JposException(
								JposConst.JPOS_E_BUSY,
								ThermalElectronicJournalConst.UPOS_EEJ_PTR_PRINTING,
								"PosPrinter is Printing");
				}

				// ロックオブジェクトがロック状態ならば、エラーを返す。
				if( m_PrinterLock.testLock(this) == 1 ){
					throw new JposException(
								JposConst.JPOS_E_BUSY,
								ThermalElectronicJournalConst.UPOS_EEJ_PRINTING,
								"PosPrinter is Printing" );
				}

				// エラーを出さない場合はロックをかける。
				m_PrinterLock.incrementLockCount( this );
			}
			catch( EJException e ) {
				analyzeAndThrowEJException( e );
			}
		
			try {
				// ランナ−のコマンド実行前のオブジェクトを作る。
				EraseMediumSync runner = new EraseMediumSync();
				runner.setInstance( m_objBinaryIO, m_objMarkerIO, this );

				// ランナーの「実行部分」をコール
				runner.setAsync( bAsync, iOutPutID );
				runner.run();

				// 統計情報をカウントする
				countData( StatisticsConst.UPOS_DVS_EJ_ERASE_COUNT, 1 );
				
				m_EJStateStruct.setIsTransactionStart( true );
			}	
			catch( EJException e ) {
				analyzeAndThrowEJException( e );
			}
			finally {
				// ここでも例外が出る場合があるのでtry~catch文で捕まえる。
				try {
					// ロックオブジェクトのカウンタをアンロック
					if( m_PrinterLock.testLock(this) == 1 ){
						m_PrinterLock.decrementLockCount(this);
					}	
				}
				catch( EJException e ) {
					analyzeAndThrowEJException( e );
				}
			}
		}
	}
	
	// 媒体の初期化は実装しない
	public synchronized void initializeMedium(
						String mediumID)
	throws JposException
	{
		// チェックを行う
		checkOpenClaimEnable();
		
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
			ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
			"There is no function.");
	}

	// CommonService から継承
	public synchronized void open(
						String logicalName,
						EventCallbacks cb)
	throws JposException
	{
	// チェックを行う
		serviceOpen( logicalName, cb, ServiceConst.SERVICE_CL_EXCLUSIVE );

		// PropertyをResetする
		m_objProperties.reset();

		// 論理名を保持しておく
		m_strLogicalName = logicalName;
		
		// 統計情報有効にするフラグ
		m_bSettingStatistics = true;
		
		createUPOSEntry( logicalName );
		
		m_bSettingStatistics = false;

		try
		{
			// EJ共通の設定を読み取る
			initializeEJConfig();
			// プリンタの設定を読み取る
			initializePrinterConfig();
			
			// クラス設定をXMLから読み取る
			initializeClassSetting();
			
			// プロパティークラスのイニシャライズ
			((EJProperties)m_objProperties).initInstance( this, m_strXmlDirectory, m_strXmlDeviceName, this.m_strLogicalName );

			// 状態構造体を取得する。
			m_EJStateStruct = ((EJProperties)m_objProperties).getStateStruct();

			// CAPプロパティの初期化
			initializeCapProperties();
		}
		catch( JposException e )
		{
			close();
			throw e;
		}
		
		// 対応するCheckHealthの種別を設定
		setSupportCheckHealth( 7 );

		configCheckHealthDialog("ElectronicJournal Service", "Click [Print] button", true, "Print");

		// XMLから受け取ったバージョン番号を元にサービスバージョンを作る
		try
		{
			m_iDeviceServiceVersion = Integer.parseInt(m_objXMLDeviceInfo.getValue( "ElectronicJournalVersion" , "ServiceObjectVersion" ));
		
			// ここでポート構造体を作る
			m_objPortInitStruct = CommHelper.getIoStruct(m_objEntry);
			createDeviceDescription( m_objEntry.getStringValue( "DeviceDesc" ), m_objXMLDeviceInfo.getValue( "ElectronicJournalVersion", "UpdatedYear" ) );
		}
		catch( Exception e )
		{
			close();
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", e );
		}

		// ここまできたら共通で使えるインスタンスを生成する
		m_objPort = PortControlFactory.createInstance( m_objPortInitStruct );			
		if( m_objPort == null )
		{
			close();
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "Could not create an instance." );
		}

		// プロパティにポート名を格納
		switch( m_objPortInitStruct.getPortType() ) {
			case 0	:	m_strPortname = "Serial";
						break;
			case 1	:	m_strPortname = "Parallel";
						break;
			case 2	:   m_strPortname = "USB";
						break;
			case 3	:   m_strPortname = "Ethernet";
						break;
			case 5	:	m_strPortname = "Wireless";
						break;
			default	:	break;
		}

		// デバイス使用不可の状態に行われたイベント型を格納しておくキューを生成
		m_objSuspendEventQueue = new TemporaryEventQueueForEJ();

		startEventThread();

		m_objProperties.setState( JposConst.JPOS_S_IDLE );
	}

	// CommonService から継承
	synchronized public void close()
	throws JposException
	{
	// チェックを行う
		checkOpen();

		// クレームさせたままの場合を考慮
		if( super.getClaimed()){
			release();
		}

		// デバイス使用不可の状態に行われたイベント型を格納しておくキューを解放
		if( m_objSuspendEventQueue != null ){
			m_objSuspendEventQueue.removeAll();
		}
		m_objSuspendEventQueue = null;

		// 容量関係のスレッドを開放する
		stopFreeSpaceMonitor();
		
		// コマンドファクトリをnullにする
		m_objCommandCreator = null;

		// プロパティの開放処理
		((EJProperties)m_objProperties).reset();

		// PortControlクラスを解放する
		if( m_objPort != null ) {
			PortControlFactory.deleteInstance( m_objPortInitStruct );
		}

		m_objPort = null;
		m_objPortInitStruct = null;
		
		// 不要なインスタンスを開放する。
		m_objXMLParser = null;
		m_objXMLDeviceInfo = null;
		
		m_objUPOSExceptionCreator = null;

		// スレッド関係を解放する
		m_AsyncThread = null;

		// 各クラスのインスタンスをnullにする
		m_objConfirmState = null;
		m_objResponseAnalyzer = null;
		m_objPrinterInit = null;
		m_objOutputToPrinter = null;

		m_objMarkerIO = null;
		m_objQueryIO = null;
		m_objBinaryIO = null;
		// ServiceState
		m_objProperties.setState( JposConst.JPOS_S_CLOSED );
		
		serviceClose();
	}

	public synchronized void claim(
						int time)
	throws JposException
	{
	// チェックを行う
		checkOpen();

		if( time == JposConst.JPOS_FOREVER ||
			time >= 0 ){
		}
		else {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
				"Parameter is illegal." );
		}
			
		if( super.getClaimed() ){
			// 既にクレーム状態は返す
			return;
		}

		// 共通処理
		claimExclusivePretension( time );

		// プロパティの共通処理を行う
		m_objProperties.setClaimed( true );

		try {
			// PortControlのオープン処理を行う
			openPort();

			// インスタンスを生成する
			createInstances();

			// プリンタの初期化ができるものを実行する
			initializePrinterInstances(); 

			// アウトプットクラスにインスタンスをセットする
			m_objOutputToPrinter.setEJRelatedInstances( this, null );

			// ポートロックオブジェクトを設定する
			((EJProperties)m_objProperties).setPrinterLockObject( m_PrinterLock );
		
		} 
		catch (JposException e)
		{
			// ここでリリース処理を行う
			release();			// ここでclearEventsが行われる。
			
			// 排他アクセスを解除
			releaseExclusiveAccess();

			// プロパティのリセット
			m_objProperties.setClaimed( false );
					
			throw e;
		}
		catch (Exception e ) {
			
			// ここでリリース処理を行う
			release();			// ここでclearEventsが行われる。

			// 排他アクセスを解除
			releaseExclusiveAccess();

			// プロパティのリセット
			m_objProperties.setClaimed( false );
					
			// エラーを変換して返す。
			analyzeAndThrowEJException( e );
		}
	}

	public synchronized void printContent(
						String fromMarker,
						String toMarker)
	throws JposException
	{
		// チェックを行う
		checkOpenClaimEnable();
		checkInitialized();

		// パラメータチェック
		if( fromMarker == null ){
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"Parameter is illegal." );
		}
		if( toMarker == null ){
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 2nd parameter is illegal." );
		}

		int iOutPutID = -1;		// 出力ID 最初に-1で初期化しておく。

		// 同期モードの判定を行う
		boolean bAsync = ((EJProperties)m_objProperties).getAsyncMode();

		// 状態チェックを行う
		if( bAsync == false ){
			checkState();
		}

		MarkerContentStruct mcsFrom = null;
		MarkerContentStruct mcsTo = null;
		
		try {
			//	バイナリAccessファイルにまだロードされていなければ
			if( m_objBinaryIO.getIsLoaded() == false ){
				//	ロードを行う
				m_objBinaryIO.loadFile();
			}
			//	マーカAccessファイルにまだロードされていなければ
			if( m_objMarkerIO.getIsLoaded() == false ){
				//	ロードを行う
				m_objMarkerIO.loadMarkerContents();
			}

		}				
		catch( EJException e ) {
			analyzeAndThrowEJException(e);
			return;
		}

		// マーカをチェックする
		try {
			// マーカを検索する
			if( fromMarker.equals("") != true ){
				mcsFrom = m_objMarkerIO.getMarkerContentStruct( fromMarker );
			}
			if( toMarker.equals("") != true ){
				mcsTo = m_objMarkerIO.getMarkerContentStruct( toMarker );
			}
			
			// マーカの位置チェック
			m_objMarkerIO.checkMarkerOrder( fromMarker, toMarker );
		}
		catch( EJException e ) {
			analyzeAndThrowEJException( e );
		}

		// ログファイルをロードするパラメータ
		int iStartLogNumber = 1;
		int iEndLogNumber   = 0;
		long lStartPos = 0;
		long lEndPos = 0;
		
		if( mcsFrom != null ){
			iStartLogNumber = mcsFrom.getLogNumber();
			lStartPos = mcsFrom.getMarkerPosition();
		}
		else {
			try {
				m_objMarkerIO.fileExists( iStartLogNumber );
			}
			catch( EJException e ){
				if( bAsync == false ){
					analyzeAndThrowEJException(e);
				}
				else {
					analyzeAndThrowEJException(e);
				}
			}
		}

		if( mcsTo != null ){
			iEndLogNumber= mcsTo.getLogNumber();
			lEndPos = mcsTo.getMarkerPosition();
		}
		else {
			try {
				iEndLogNumber = m_objBinaryIO.getAbsoluteLastLog();
				lEndPos	= m_objBinaryIO.getAbsoluteLastTransaction();
				
				// EJがあるかないかのチェック
				m_objMarkerIO.fileExists( iEndLogNumber );
			}
			catch( EJException e ) {
				if( bAsync == false ){
					analyzeAndThrowEJException(e);
				}
				else {
					analyzeAndThrowEJException(e);
				}
			}
		}

		// プリンタの状態判定
		try{
			confirmCondition();
		}
		catch( IllegalParameterException e ) {
			throw new JposException( -1, e.getMessage(), e );
		}
		catch( PrinterStateException e ) {
			if( bAsync == false ){
				int iPrinterOptionalCode = e.getErrorCodeExtended();
				if( iPrinterOptionalCode == 1024 ){
					throw new JposException( JposConst.JPOS_E_FAILURE,
									1024,
									e.getMessage(),
									e );
				}
				else {
					throw createUPOSException( e );
				}
			}
		}
		
		// 非同期の場合はここでOutputIDをインクリメントさせる。
		if( bAsync == true ) {
			// OutputIDを出す。
			iOutPutID = ((EJProperties)m_objProperties).getOutputID();
			++iOutPutID;
			((EJProperties)m_objProperties).setOutputID( iOutPutID );
		}
		
		if( bAsync == true ) {
			// 非同期型の処理の場合は、スレッドで処理する。
			PrintLogImplementor impl = (PrintLogImplementor)createInstance( m_strXmlEJIOClass, m_strXmlEJIOClassAssem );

			impl.setInstance( m_objBinaryIO, this, m_objOutputToPrinter, false );

			// ランナーのインスタンスを生成し初期化する.
			PrintContentRunner	runner = new PrintContentRunner();
			runner.initializeInstance( impl, m_objBinaryIO );
			runner.setRunnerSpecifics( iStartLogNumber, iEndLogNumber,
										lStartPos, lEndPos,
										bAsync, iOutPutID );

			try {
	
				// 確認状態クラスが非同期モードを使用しているかで判定する
				if (m_objConfirmState.getAsyncOutputStatus() != false) {
					throw new JposException(
								JposConst.JPOS_E_BUSY,
								ThermalElectronicJournalConst.UPOS_EEJ_PTR_PRINTING,
								"PosPrinter is Printing");
				}

				// ロック状態でもロックオブジェクトはインクリメントし、キューに積む
				m_PrinterLock.incrementLockCount( this );
			
			}
			catch( EJException e ) {
				analyzeAndThrowEJException( e );
			}
	
			// ランナーをペンディングする
			m_CommandQueue.offer( runner );
			
			updateState();
			
		}
		// 同期処理
		else {
			
			try {

				// 確認状態クラスが非同期モードを使用しているかで判定する
				if (m_objConfirmState.getAsyncOutputStatus() != false) {
					throw new JposException(
								JposConst.JPOS_E_BUSY,
								ThermalElectronicJournalConst.UPOS_EEJ_PTR_PRINTING,
								"PosPrinter is Printing");
				}
	
				// ロックオブジェクトがロック状態ならば、エラーを返す。
				if( m_PrinterLock.testLock(this) == 1 ){
					throw new JposException(
								JposConst.JPOS_E_BUSY,
								ThermalElectronicJournalConst.UPOS_EEJ_PRINTING,
								"PosPrinter is Printing" );
				}

				// ロックオブジェクトがロック中でない場合は普通に処理を行う。
				m_PrinterLock.incrementLockCount( this );

			}
			catch( EJException e ) {
				analyzeAndThrowEJException( e );
			}
		
			try {
			
				// ランナ−のコマンド実行前のオブジェクトを作る。
				PrintLogSync runner = new PrintLogSync();
		
				runner.setInstance( m_objBinaryIO, this, m_objOutputToPrinter, false );

				// バイナリファイルを読み込む
				m_objBinaryIO.loadFiles( iStartLogNumber, iEndLogNumber,
											lStartPos, lEndPos );

				// ランナーの「実行部分」をコール
				runner.setAsync( bAsync, iOutPutID );
				runner.run();
		
			}
			catch( EJException e ) {
				analyzeAndThrowEJException( e );				
			}
			finally {
				try {
					// ロックオブジェクトのカウンタをアンロック
					if( m_PrinterLock.testLock(this) == 1 ){
						m_PrinterLock.decrementLockCount(this);
					}
				}
				catch( EJException e ) {
					analyzeAndThrowEJException( e );				
				}
			}
		}
	}

	public synchronized void printContentFile(
						String fileName)
	throws JposException
	{
	// チェックを行う
		checkOpenClaimEnable();
		checkInitialized();

	// パラメータチェック
		if( fileName == null || fileName.equals("")== true ){
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
				"Parameter is illegal." );
		}

		int iOutPutID = -1;		// 出力ID 最初に-1で初期化しておく。

		// 非同期モードの判定を行う
		boolean bAsync = ((EJProperties)m_objProperties).getAsyncMode();
		
	// 状態チェックを行う
		if( bAsync == false ){
			checkState();
		}

		// 最初にファイルをチェックしておく。
		fileName = fileNameCheck( fileName, true );

		// プリンタの状態判定
		try{
			confirmCondition();
		}
		catch( IllegalParameterException e ) {
			throw new JposException( -1, e.getMessage(), e );
		}
		catch( PrinterStateException e ) {
			if( bAsync == false ){
				int iPrinterOptionalCode = e.getErrorCodeExtended();
				if( iPrinterOptionalCode == 1024 ){
					throw new JposException( JposConst.JPOS_E_FAILURE,
									1024,
									e.getMessage(),
									e );
				}
				else {
					throw createUPOSException( e );
				}
			}
		}

		// ファイルをロードしておく
		m_objQueryIO = new QueryIO( this );
		
		// ファイルを開く
		try {
			m_objQueryIO.loadFile( fileName, true );
		}
		catch( EJException e ) {
			if( m_objQueryIO != null ){
				try {
					m_objQueryIO.closeCurrentFile();
				}
				catch( EJException caught ){ }
			}
			analyzeAndThrowEJException( e );
		}
		
		// 非同期の場合はここでOutputIDをインクリメントさせる。
		if( bAsync == true ) {
			// OutputIDを出す。
			iOutPutID = ((EJProperties)m_objProperties).getOutputID();
			++iOutPutID;
			((EJProperties)m_objProperties).setOutputID( iOutPutID );
		}
		
		if( bAsync == true ) {
			// 非同期型の処理の場合は、スレッドで処理する。
			PrintLogImplementor impl = (PrintLogImplementor)createInstance( m_strXmlEJIOClass, m_strXmlEJIOClassAssem );
			impl.setInstance( m_objQueryIO, this, m_objOutputToPrinter, true );

			// ランナーのインスタンスを生成し初期化する.
			PrintContentFileRunner	runner = new PrintContentFileRunner();
			runner.initializeInstance( impl, m_objQueryIO );
			runner.setRunnerSpecifics( fileName, bAsync, iOutPutID );

			try {
				// 確認状態クラスが非同期モードを使用しているかで判定する
				if (m_objConfirmState.getAsyncOutputStatus() != false) {
					throw new JposException(
								JposConst.JPOS_E_BUSY,
								ThermalElectronicJournalConst.UPOS_EEJ_PTR_PRINTING,
								"PosPrinter is Printing");
				}

				// ロック状態でもロックオブジェクトはインクリメントし、キューに積む
				m_PrinterLock.incrementLockCount( this );
		
			}
			catch( EJException e ) {
				analyzeAndThrowEJException( e );
			}
	
			// ランナーをペンディングする
			m_CommandQueue.offer( runner );
			
			updateState();
		}		
		// 同期処理
		else {
			try {
				// 確認状態クラスが非同期モードを使用しているかで判定する
				if (m_objConfirmState.getAsyncOutputStatus() != false) {
					throw new JposException(
								JposConst.JPOS_E_BUSY,
								ThermalElectronicJournalConst.UPOS_EEJ_PTR_PRINTING,
								"PosPrinter is Printing");
				}
	
				// ロックオブジェクトがロック状態ならば、エラーを返す。
				if( m_PrinterLock.testLock(this) == 1 ){
					throw new JposException(
								JposConst.JPOS_E_BUSY,
								ThermalElectronicJournalConst.UPOS_EEJ_PRINTING,
								"PosPrinter is Printing" );
				}

				// ロックオブジェクトがロック中でない場合は普通に処理を行う。
				m_PrinterLock.incrementLockCount( this );

			}
			catch( EJException e ) {
				analyzeAndThrowEJException( e );
			}
		
			try {
				// ランナ−のコマンド実行前のオブジェクトを作る。
				PrintLogSync runner = new PrintLogSync();
		
				runner.setInstance( m_objQueryIO, this, m_objOutputToPrinter, false );

				// ランナーの「実行部分」をコール
				runner.setAsync( bAsync, iOutPutID );
				runner.run();
			}
			catch( EJException e ) {
				analyzeAndThrowEJException( e );				
			}
			finally{
				
				// ファイルクローズ処理
				if( m_objQueryIO != null ){
					try {
						m_objQueryIO.closeCurrentFile();
					}
					catch( Exception e ) {}
				}
				try {
					// ロックオブジェクトのカウンタをアンロック
					if( m_PrinterLock.testLock(this) == 1 ){
						m_PrinterLock.decrementLockCount(this);
					}
				}
				catch( EJException e ) {
					analyzeAndThrowEJException( e );				
				}
			}
		}
	}

	public synchronized void directIO(
						int command,
						int[] data,
						Object obj)
	throws JposException
	{
		// チェックを行う
		checkOpenClaimEnable();

		switch( command )
		{
		case 0:
			// デバイスのエラーを回復させる
			recoverError();
			break;
		default:
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
					"Function is not supported.");
		}
	}

	/** EJの内容をファイルへ出力する */
	public synchronized void queryContent(
						String fileName,
						String fromMarker,
						String toMarker)
	throws JposException
	{
		// チェックを行う
		checkOpenClaimEnable();

		// パラメータチェック
		if( fileName == null || fileName.equals("")== true ){
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
				"Parameter is illegal." );
		}
		if( fromMarker == null ){
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 2nd parameter is illegal." );
		}
		if( toMarker == null ){
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 3rd parameter is illegal." );
		}

		int iOutPutID = -1;		// 出力ID クエリでは常に-1

		// 同期モードの判定を行う
		boolean bAsync = ((EJProperties)m_objProperties).getAsyncMode();

		// 状態チェックを行う
		if( bAsync == false ){
			checkStateForInput();
		}
		
		MarkerContentStruct mcsFrom = null;
		MarkerContentStruct mcsTo = null;
		
		try {
			//	バイナリAccessファイルにまだロードされていなければ
			if( m_objBinaryIO.getIsLoaded() == false ){
				//	ロードを行う
				m_objBinaryIO.loadFile();
			}
			//	マーカAccessファイルにまだロードされていなければ
			if( m_objMarkerIO.getIsLoaded() == false ){
				//	ロードを行う
				m_objMarkerIO.loadMarkerContents();
			}

		}
		catch( EJException e ) {
			analyzeAndThrowEJException(e);
			return;
		}

		// マーカをチェックする
		try {
			// マーカを検索する
			if( fromMarker.equals("") != true ){
				mcsFrom = m_objMarkerIO.getMarkerContentStruct( fromMarker );
			}
			if( toMarker.equals("") != true ){
				mcsTo = m_objMarkerIO.getMarkerContentStruct( toMarker );
			}
			
			// マーカの位置チェック
			m_objMarkerIO.checkMarkerOrder( fromMarker, toMarker );
		}
		catch( EJException e ) {
			analyzeAndThrowEJException( e );
		}
		
		// 出力ファイル名をチェックする。
		fileName = fileNameCheck( fileName, false );

		// ログファイルをロードするパラメータ
		int iStartLogNumber = 1;
		int iEndLogNumber   = 0;
		long lStartPos = 0;
		long lEndPos = 0;
		
		if( mcsFrom != null ){
			iStartLogNumber = mcsFrom.getLogNumber();
			lStartPos = mcsFrom.getMarkerPosition();
		}
		else {
			try {
				// 指定したログナンバーに対応するファイルが存在するかチェックする
				// 存在しない場合は例外が出る。
				m_objMarkerIO.fileExists( iStartLogNumber );
			}
			catch( EJException e ) {
				if( bAsync == false ){
					analyzeAndThrowEJException(e);
				}
				else {
					analyzeAndThrowEJException(e);
				}
			}
		}

		if( mcsTo != null ){
			iEndLogNumber= mcsTo.getLogNumber();
			lEndPos = mcsTo.getMarkerPosition();
		}
		else {
			try {
				// 終了ポジションには最新のものを入れる
				iEndLogNumber = m_objBinaryIO.getAbsoluteLastLog();
				lEndPos	= m_objBinaryIO.getAbsoluteLastTransaction();
				
				// EJがあるかないかのチェック
				m_objMarkerIO.fileExists( iEndLogNumber );
			}
			catch( EJException e ) {
				if( bAsync == false ){
					analyzeAndThrowEJException(e);
				}
				else {
					analyzeAndThrowEJException(e);
				}
			}
		}
		
		// クエリファイルをロードしておく
		m_objQueryIO = new QueryIO( this );
		
		if( bAsync == true ) {
			// 非同期型の処理の場合は、スレッドで処理する。
			QueryContentImplementor		impl = new QueryContentImplementor();

			impl.setInstance( m_objQueryIO, m_objBinaryIO, this );

			// ランナーのインスタンスを生成し初期化する.
			QueryContentRunner	runner = new QueryContentRunner();
			runner.initializeInstance( impl, m_objQueryIO, m_objBinaryIO );
			runner.setRunnerSpecifics( fileName, iStartLogNumber, iEndLogNumber,
										lStartPos, lEndPos, bAsync, iOutPutID );
			
			try {
				// 確認状態クラスが非同期モードを使用しているかで判定する
				if (m_objConfirmState.getAsyncOutputStatus() != false) {
					throw new JposException(
								JposConst.JPOS_E_BUSY,
								ThermalElectronicJournalConst.UPOS_EEJ_PTR_PRINTING,
								"PosPrinter is Printing");
				}

				// ロック状態でもロックオブジェクトはインクリメントし、キューに積む
				m_PrinterLock.incrementLockCount( this );
		
			}
			catch( EJException e ) {
				analyzeAndThrowEJException( e );
			}

			// ランナーをペンディングする
			m_CommandQueue.offer( runner );
			
			updateState();

		}
		// 同期処理
		else {			

			try {
				// 確認状態クラスが非同期モードを使用しているかで判定する
				if (m_objConfirmState.getAsyncOutputStatus() != false) {
					throw new JposException(
								JposConst.JPOS_E_BUSY,
								ThermalElectronicJournalConst.UPOS_EEJ_PTR_PRINTING,
								"PosPrinter is Printing");
				}

				// ロックオブジェクトがロック状態ならば、エラーを返す。
				if( m_PrinterLock.testLock(this) == 1 ){
					throw new JposException(
								JposConst.JPOS_E_BUSY,
								ThermalElectronicJournalConst.UPOS_EEJ_PRINTING,
								"PosPrinter is Printing" );
				}

				// エラーを出さない場合はロックをかける。
				m_PrinterLock.incrementLockCount( this );
			}
			catch( EJException e ) {			
				analyzeAndThrowEJException( e );
			}
		
			try {
				// バイナリファイルを読み込む
				m_objBinaryIO.loadFiles( iStartLogNumber, iEndLogNumber,
										 lStartPos, lEndPos );
				m_objQueryIO.loadFile( fileName, false );
			}
			// バイナリファイルの読み込み中にエラーが起こる可能性がある。
			catch( EJException e ) {
				// 問題が起きた場合は、作成しようとした
				// クエリファイルがあるならばそれを削除する
				try {
					// クエリIOを閉じる。
					m_objQueryIO.closeCurrentFile();
				}
				catch( EJException caught ){ }
				
				File objQueryFile = new File( fileName );
				if( objQueryFile.exists() ) {
					objQueryFile.delete();
				}

				try {
					// インクリメントしていたのでロックカウンタを戻す
					if( m_PrinterLock.testLock(this) == 1 ){
						m_PrinterLock.decrementLockCount(this);
					}
				}
				catch( EJException caught ) {
					analyzeAndThrowEJException( caught );
				}

				// 例外を再スロー
				analyzeAndThrowEJException( e );
			}
			
			try {
			
				// ランナ−のコマンド実行前のオブジェクトを作る。
				QueryContentSync runner = new QueryContentSync();

				// ランナーの「実行部分」をコール
				runner.setInstance( m_objQueryIO, m_objBinaryIO, this );
				runner.setAsync( bAsync, iOutPutID );
				runner.run();
			
			}
			catch( EJException e ) {
				analyzeAndThrowEJException( e );				
			}
			finally{			
				// ファイルを閉じる
				try {
					// クエリIOを閉じる。
					m_objQueryIO.closeCurrentFile();
				}
				catch( Exception e ) {}

				try {
					// ロックオブジェクトのカウンタをアンロック
					if( m_PrinterLock.testLock(this) == 1 ){
						m_PrinterLock.decrementLockCount(this);
					}
				}
				catch( EJException e ) {
					analyzeAndThrowEJException( e );				
				}

			}
		}		
	}

	public synchronized void resumePrintContent()
	throws JposException
	{
	
	try {
	
		// チェックを行う
			checkOpenClaimEnable();
	
			// 処理中でなければ何もしない
			if( m_EJStateStruct.getIsIdle() == true ){
				return;
			}
			if( ((EJProperties)m_objProperties).getSuspended() == true ){
				try {
					// 確認状態クラスが非同期モードを使用しているかで判定する
					if (m_objConfirmState.getAsyncOutputStatus() != false) {
						throw new JposException(
									JposConst.JPOS_E_BUSY,
									ThermalElectronicJournalConst.UPOS_EEJ_PTR_PRINTING,
									"PosPrinter is Printing");
					}
		
					// ロックをアンサスペンドする。
					m_PrinterLock.unsuspendLock( this );

				}
				catch( EJException e ) {
					analyzeAndThrowEJException( e );
				}
				
				// もう一度、デバイス状態を取得する
				if (m_objConfirmState.getAsyncOutputStatus() != false) {
					throw new JposException(
								JposConst.JPOS_E_BUSY,
								ThermalElectronicJournalConst.UPOS_EEJ_PTR_PRINTING,
								"PosPrinter is Printing");
				}
				
				// 非同期出力フラグを立てておく
				m_objConfirmState.setEJAsyncOutput( true );

				// スレッドを復帰させる。
				m_AsyncThread.continueCurrentJob();
			}
			// サスペンドフラグの解除
			((EJProperties)m_objProperties).setSuspended( false );

		} 
		catch( EJException e ) {
			analyzeAndThrowEJException( e );
		}
	}

	public synchronized void resumeQueryContent()
	throws JposException
	{
		// チェックを行う
		checkOpenClaimEnable();
			
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
			ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
			"There is no function.");
	}

	public synchronized void retrieveCurrentMarker(
						int markerType,
						String[] str)
	throws JposException
	{
		// チェックを行う
		checkOpenClaimEnable();

		throw new JposException(JposConst.JPOS_E_ILLEGAL,
			ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
			"There is no function.");
	}

	public synchronized void retrieveMarkerByDateTime(
						int markerType,
						String dateTime,
						String markerNumber,
						String[] str)
	throws JposException
	{
		// チェックを行う
		checkOpenClaimEnable();
		
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
			ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
			"There is no function.");

	}

	public synchronized void retrieveMarkersDateTime(
						String marker,
						String[] str)
	throws JposException
	{
		// チェックを行う
		checkOpenClaimEnable();
	
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
			ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
			"There is no function.");

	}

	/** CommonService より継承　*/
	public synchronized void retrieveStatistics(
						String[] statisticsBuffer)
	throws JposException
	{
	// チェックを行う
		checkOpenClaimEnable();

		retrieveStatisticsImp( statisticsBuffer );
		
	}
	
	protected synchronized void retrieveStatisticsImp( String[] strStatistics )
	throws JposException
	{
		checkOpenClaimEnable();
	
		setStringData( StatisticsConst.UPOS_DVS_EJ_MEDIUM_FREE_SPACE,
						"" + m_objDiskInfo.getMediumFreeSpace() );
		setStringData( StatisticsConst.UPOS_DVS_EJ_MEDIUM_SIZE,
						"" + m_objDiskInfo.getMediumSize() );

		super.retrieveStatistics( strStatistics );
	}

	public synchronized void suspendPrintContent()
	throws JposException
	{
	// チェックを行う
		checkOpenClaimEnable();

		try {
			// 処理中でなければ本メソッドはエラー
			if( ((EJProperties)m_objProperties).getState() == JposConst.JPOS_S_IDLE ||
				(((EJProperties)m_objProperties).getState() == JposConst.JPOS_S_BUSY &&
					m_PrinterLock.testLock(this) == 2 ) ){
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										1005,
										"Print process is Idle." );
			}
			if( ((EJProperties)m_objProperties).getSuspended() == true ) {
				// 既にサスペンドになっている場合は処理を行わない。
				return;
			}
		
			// 印字処理のスレッドをサスペンドさせる。
			Object[] objRunners = {
							PrintContentFileRunner.class,
							PrintContentRunner.class
			};
			m_AsyncThread.suspendSpecific( objRunners );
		
			// 状態が「エラー状態」であるならば、エラーから抜ける。
			if( ((EJProperties)m_objProperties).getState() == JposConst.JPOS_S_ERROR ){
				recoverError();
			}
			
			// ロック状態であればロックをサスペンドする
			if( m_PrinterLock.testLock(this) == 1 ){
				
				m_PrinterLock.suspendLock( this );
				
			}
		} 
		catch( EJException e ) {
			analyzeAndThrowEJException( e );
		}

	}

	public synchronized void suspendQueryContent()
	throws JposException
	{
		// チェックを行う
		checkOpenClaimEnable();
			
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
			ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
			"There is no function.");
	}

	public synchronized void updateFirmware(
						String firmwareFileName)
	throws JposException
	{
		// チェックを行う
		checkOpenClaimEnable();
			
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
			ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
			"There is no function.");
	}

	public void updateStatistic(String statisticsBuffer) throws JposException
	{
		updateStatisticsImp( statisticsBuffer );
	}

	protected synchronized void updateStatisticsImp (String statisticsBuffer )
	throws JposException
	{
		// チェックを行う
		checkOpenClaimEnable();

		updateStatistics( statisticsBuffer );
	}

	/** 非同期モードの場合、状態を更新し確認状態クラスに通知する */
	protected void updateState()
	{
		if( ((EJProperties)m_objProperties).getAsyncMode() ){
			int iState = ((EJProperties)m_objProperties).getState();
			m_objProperties.setState( iState );
			if( m_objConfirmState != null ){
				if( iState == JposConst.JPOS_S_IDLE ){
					m_objConfirmState.setEJAsyncOutput( false );
				}
				else {
					m_objConfirmState.setEJAsyncOutput( true );
				}
			}
		}
	}

	// ポートのオープンにおいてエラーが返った場合Jposエラーに変換する
	protected void openPort()
	throws JposException
	{
		try {
			m_objPort.openPort();
		}
		catch( CommControlException e ) {

			m_iClaimErrorCount++;
			throw m_objUPOSExceptionCreator.createJposException( e );
		}

	}

	/**
	 * 必要なインスタンスを作成する<br>
	 * @exception JposException <br>
	 */
	protected void createInstances()
	throws JposException
	{
		// 共通のインスタンスの作成
		createCommonInstances();

		// 非同期のロックオブジェクトのインスタンスを生成
		createLockObject();

		// EJ関係インスタンス生成
		createEJInstances();
	}

	/**
	 * 各ステーションのプリンタの状態を確認する。<br>
	 * 状態に問題があれば例外を送出する。
	 * @exception PrinterStateException
	 */
	public void confirmCondition()
	throws PrinterStateException, IllegalParameterException
	{
		int iConfirmStateStationsLength = m_aiConfirmStateStations.length;
		
		for( int i = 0; i < iConfirmStateStationsLength; i++ )
		{
			try {
				// デバイス状態を確認し、例外が出ればそのまま送出する
				m_objConfirmState.confirmCondition( m_aiConfirmStateStations[i] );
			}
			catch( PrinterStateException e ) {
				throw e;
			}
		}
	}

	/**
	 * 共通のインスタンスを作る<br>
	 * @exception JposException <br>
	 */
	protected void createCommonInstances()
	throws JposException
	{
		try {
		
		m_objConfirmState = (BasePrinterState)PrinterStateFactory.createInstance( m_objEntry, m_strXmlDeviceName );
		
		if( m_objConfirmState == null )
		{
			throw new JposException( JposConst.JPOS_E_NOSERVICE, 0, "Could not create an instance." ); 
		}			

		m_objResponseAnalyzer = ResponseAnalyzerFactory.createInstance( m_objPort, m_strXmlResAnalyzeClass , m_strXmlResAnalyzeClassAssem );
		
		if( m_objResponseAnalyzer == null )
		{
			throw new JposException( JposConst.JPOS_E_NOSERVICE, 0, "Could not create an instance." ); 
		}			

		m_objPrinterInit = PrinterInitializeFactory.createInstance( m_objPort, m_strXmlInitClass, m_strXmlInitClassAssem );
		
		if( m_objPrinterInit == null )
		{
			throw new JposException( JposConst.JPOS_E_NOSERVICE, 0, "Could not create an instance." ); 
		}			
		
		m_objOutputToPrinter = (LogDataPrinter)OutputToPrinterFactory.createInstance( m_objPort, m_strXmlOutputClass, m_strXmlOutputClassAssem );

		if( m_objOutputToPrinter == null )
		{
			throw new JposException( JposConst.JPOS_E_NOSERVICE, 0, "Could not create an instance." ); 
		}	
		}
		catch( JposException e ){
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "Could not create an instance.", e ); 
		}

		// コマンドセットクラスを生成する。
		try {
			BaseCommandSetter objCommandSetter = (BaseCommandSetter)createInstance( m_strXmlCmdSetClass, m_strXmlCmdSetClassAssem );	

			// デバイス名から型名を生成する。
			String strDeviceType =  m_strXmlDeviceName.toString();
			int iDeviceType = strDeviceType.indexOf( '-' );
			 BaseAccessToServiceEJ	objAccess;	// BaseAccessToServiceEJクラスのインスタンス
			
			objAccess = (BaseAccessToServiceEJ)createInstance( "com.valvanix.upos." + strDeviceType.substring(iDeviceType + 1) + ".pntr." 
																+ strDeviceType.substring(iDeviceType + 1) +"Service",
																"Acme.opos.tm.service" );
			m_objCommandCreator = objAccess.getCommandCreator(0,objCommandSetter);
		}
		catch( Exception e ) {
			throw new JposException( JposConst.JPOS_E_FAILURE,
										e.getMessage(),
										e );
		}
	}

	/**
	 *	非同期キューのロックオブジェクトを作る<br>
	@exception JposException <br>
	*/
	protected void createLockObject()
	throws JposException
	{
		try{
			m_PrinterLock = PrinterLockFactory.createInstance(m_objPort);	
		}
		catch( Exception e ){
			throw new JposException(-1, e.getMessage(), e);
		}

	}

	/**
	 *	EJ関係のインスタンスを作る <br>
	 */
	protected void createEJInstances()
	{
		// コマンドキューを生成
		if( m_CommandQueue == null ){
			m_CommandQueue = new CommandQueue();
		}
		((EJProperties)m_objProperties).setCommandQueue( m_CommandQueue );
		
		// 書き込みキューのインスタンスを作る
		if ( m_TransactionQueue == null ){
			m_TransactionQueue = new TransactionDataQueue( this );
		}

		if( m_AsyncThread == null || !m_AsyncThread.isAlive() ){
			m_AsyncThread = new AsyncThread( m_CommandQueue, this );
		}
	}

	/** インスタンスをリフレクションを用いて生成する<br>
	 * @param strClassName	クラス名<br>
	 * @param strPacakgeName	パッケージ名（未使用）<br>
	 */
	protected Object createInstance(String strClassName, String strPacakgeName)
	throws JposException
	{
		Object objInstance = null;
		
		try {
			Class cls = Class.forName( strClassName );
			objInstance = cls.newInstance();
		}
		catch( Exception e ) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
										"Could not create an instance.");
		}
		return objInstance;
	}

	/**
	 * プリンタ初期化クラスに初期化情報を設定します。<br>
	 */
	protected void setInitInformation()
	{
		// 初期化情報を設定する
		m_objPrinterInit.setInitializeTimeout( m_iXmlInitializeResponseTimeout );
		m_objPrinterInit.setInitializeThreadTime( m_iXmlInitThreadTime );
		
		m_objPrinterInit.checkDetailInformation( true );
		
		// 送信バッファのサイズを伝える
		m_objPrinterInit.setDeviceSetting(13, new Integer( m_iXmlOutputBufferSize ) );
	}

	/**
	 * ＥＪ共通設定を読み込みます。<br>
	 * 読み込む内容は以下。<br>
	 * <ul>
	 * <li>MaximumEJSize</li>
	 * <li>NotifyNearFullEJSize</li>
	 * <li>MaxQueryFileSize</li>
	 * <li>MaxMarkerFileSize</li>
	 * <li>EJDirectory</li>
	 * </ul>
	 * @exception JposException <br>
	 */
	protected void initializeEJConfig()
	throws JposException
	{

		final int MAXIMUM_EJSIZE_INITIAL_VALUE			= 2048;	// Maximum EJ Size
		final int NOTIFY_NEAR_FULL_EJSIZE_INITIAL_VALUE	= 10;	// XML Near Full Size
		final int MAX_QUERY_FILE_SIZE_INITIAL_VALUE		= 2048;	// Maximum Query Size
		final int MAX_MARKER_FILE_SIZE_INITIAL_VALUE	= 2048;	// Maximum Marker Size

		int iMaximumEJSize				= MAXIMUM_EJSIZE_INITIAL_VALUE;
		int iNotifyNearFullEJSize		= NOTIFY_NEAR_FULL_EJSIZE_INITIAL_VALUE;
		int iMaxQueryFileSize			= MAX_QUERY_FILE_SIZE_INITIAL_VALUE;
		int iMaxMarkerFileSize			= MAX_MARKER_FILE_SIZE_INITIAL_VALUE;

		m_strXmlDirectory = System.getProperty("user.dir");
		
		// 以下からキーを読み込む。設定がない場合は初期値のまま
		try
		{
			iMaximumEJSize			 = m_objEntry.getIntValue( "MaximumEJSize" );
		}
		catch( Exception e )
		{
		}

		try
		{
			iNotifyNearFullEJSize	 = m_objEntry.getIntValue( "NotifyNearFullEJSize" );
		}
		catch( Exception e )
		{
		}

		try
		{
			iMaxQueryFileSize		 = m_objEntry.getIntValue( "MaxQueryFileSize" );
		}
		catch( Exception e )
		{
		}

		try
		{
			iMaxMarkerFileSize		 = m_objEntry.getIntValue( "MaxMarkerFileSize" );
		}
		catch( Exception e )
		{
		}
		
		try {
			m_strXmlDirectory		 = m_objEntry.getStringValue( "EJDirectory" );
		}
		catch( Exception e )
		{			
		}			
		
		// KB単位の値をバイト単位に変換して設定
		m_lXmlNearFullSize = (long)(iNotifyNearFullEJSize * Math.pow( 2, 10 ));
		m_lMaxFileSize		= (long)(iMaximumEJSize * Math.pow( 2, 10 ));
		m_lXmlMaxQuerySize	= (long)(iMaxQueryFileSize * Math.pow( 2, 10 ));
		m_lXmlMaxMarkerSize = (long)(iMaxMarkerFileSize * Math.pow( 2, 10 ));
	}

	/**
	 * プリンタ共通設定を読み込みます。<br>
	 * 読み込む内容は以下。<br>
	 * <ul>
	 * <li>ConfigurationFile</li>
	 * <li>PhysicalDevice</li>
	 * <li>OutputErrorOption</li>
	 * <li>PortType</li>
	 * <li>OutputCompleteType</li>
	 * <li>AsyncProcessingSize</li>
	 * <li>PrinterTransmitTimeout</li>
	 * <li>OutputBufferSize</li>
	 * <li>InitializeResponseTimeout</li>
	 * <li>InitializeThreadTime</li>
	 * </ul>
	 * @exception JposException <br>
	 */
	protected void initializePrinterConfig()
	throws JposException
	{
	
		final int	PORTCONTROL_COMPLETE_TYPE_PRINTED			= 2;	// End Print Complete Type

		final int	OUTPUT_ASYNC_PROCESS_SIZE_INITIAL_VALUE = 2;	// Maximum Async Processing Size
		final long	PRINTER_TRANSMIT_TIMEOUT_INITIAL_VALUE  = 30000;	// XML Transmit Timeout
		
		// デフォルト値設定
		m_iXmlPortType					= 0;		// XML Port Type
		m_iXmlOutputCompleteType		= PORTCONTROL_COMPLETE_TYPE_PRINTED;	// XML Output Complete Type
		m_iXmlAsyncProcessingSize		= OUTPUT_ASYNC_PROCESS_SIZE_INITIAL_VALUE;	// XML Maximum Async Processing Size
		m_lXmlTransmitTimeout			= PRINTER_TRANSMIT_TIMEOUT_INITIAL_VALUE;	// XML Transmit Timeout
		m_iXmlOutputErrorOption			= 0;

		// XML設定ファイルの名前
		try {
			m_strXmlConfigFile = m_objEntry.getStringValue( "ConfigurationFile" );
		}
		catch( Exception e ) {

			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.");
				
		}
		
		// DeviceName 必須
		try{
			m_strXmlDeviceName		= m_objEntry.getStringValue( "PhysicalDevice" );
			m_strPhysicalDeviceName = m_strXmlDeviceName;
		}
		catch( Exception e ) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.");
		}

		// 例外エラーの返し方オプション
		try {
			m_iXmlOutputErrorOption			= m_objEntry.getIntValue( "OutputErrorOption" );
		}
		catch( Exception e ) {
		//設定がない場合はデフォルトを設定
		}

		try {
			m_iXmlPortType			= m_objEntry.getIntValue( "PortType" );
		}
		catch( Exception e ) {
		//設定がない場合はデフォルトを設定
		}

		try {
			m_iXmlOutputCompleteType	= m_objEntry.getIntValue( "OutputCompleteType" );
		}
		catch( Exception e ) {
		//設定がない場合はデフォルトを設定
		}

		if(m_iXmlOutputCompleteType == PORTCONTROL_COMPLETE_TYPE_PRINTED )
		{
			try {
				m_iXmlAsyncProcessingSize	= m_objEntry.getIntValue( "AsyncProcessingSize" );
			}
			catch( Exception e ) {
				//設定がない場合はデフォルトを設定
				m_iXmlAsyncProcessingSize = OUTPUT_ASYNC_PROCESS_SIZE_INITIAL_VALUE;
			}
		}
		else
		{
			m_iXmlAsyncProcessingSize = 1;
		}

		try {
			m_lXmlTransmitTimeout		= m_objEntry.getLongValue( "PrinterTransmitTimeout" );
		}
		catch( Exception e ) {
			//設定がない場合はデフォルトを設定				
		}

		try {
			m_iXmlOutputBufferSize		= m_objEntry.getIntValue( "OutputBufferSize" );
		}
		catch( Exception e ) {
			// 設定がない場合、なにもしない
		}

		try {
			m_iXmlInitializeResponseTimeout	= m_objEntry.getIntValue( "InitializeResponseTimeout" );
		}
		catch( Exception e ) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.");
		}
		
		try {
			m_iXmlInitThreadTime 		= m_objEntry.getIntValue( "InitializeThreadTime" );
		}
		catch( Exception e ) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.");
		}
	}

	/**
	 * 各クラス設定をXMLファイルから読み込みます。<br>
	 * @exception JposException <br>
	 */
	protected void initializeClassSetting()
	throws JposException
	{
	
	try {
			
		if ( m_objXMLParser == null ){
				
			XMLParser.executeParser( m_strXmlConfigFile );
			
			m_objXMLParser = new XMLParser();
			
			// Deviceノードを設定
			m_objXMLParser.loadDeviceTree( m_strXmlDeviceName );
		}

		if ( m_objXMLDeviceInfo == null ){
		
			// デバイス情報ノードの設定
			m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo( m_strXmlDeviceName );
		}
		
		// クラス名探し
		getIOClassName();
		getInitClassName();
				
		getCmdClassName();
		
		getEJIOClassName();

		// 統計情報用クラスを選択する
		getStatisticsClassName();
	} 
	catch( JposException e ) {
		throw e;
	}
	catch( Exception e ) {
		throw new JposException( JposConst.JPOS_E_NOSERVICE,
									0,
									"The information is not described in XML.",
									e);
	}
		
	}
	
	/**
	 * 統計情報設定をXMLファイルから読み込みます。<br>
	 * 読み込むキーは　
	 * <ul>
	 * <li>Statistics</li>
	 * <li>StatisticsAssem</li>
	 * </ul>
	 * @exception JposException <br>
	 */
	protected void getStatisticsClassName()
	throws JposException
	{
			
		try {
			m_strXmlStatisticsClass			= m_objXMLDeviceInfo.getValue( 
												"Common",
												"Statistics" );
			m_strXmlStatisticsClassAssem	= m_objXMLDeviceInfo.getValue( 
												"Common",
												"StatisticsAssem" );
			if ( m_strXmlStatisticsClass.length() == 0 ){
				throw new JposException(JposConst.JPOS_E_NOSERVICE,
										"The information is not described in XML.");
			}
		}
		catch( JposException de )
		{
			throw de;
		}
		catch( Exception xe )
		{
			throw new JposException(-1,
									"GetStatisticsClassName",
									xe);
		}
	}
	
	/**
	 * 統計情報初期化処理を行います。<br>
	 */
	protected void initializeStatistics()
	{
		// CAPSの判定
		if (!((EJProperties)m_objProperties).getCapStatisticsReporting() &&
			!((EJProperties)m_objProperties).getCapUpdateStatistics() ){
			
			return;
		}

		//  統計情報クラスを作る
		createDataStruct(
			m_strXmlStatisticsClass,
			m_strXmlStatisticsClassAssem, 
			m_objPrinterInit.getSerialNo(),
			m_objPrinterInit.getFirmVersion(),
			m_objPortInitStruct.getPortType());
			
		createStatisticsInstance(m_objPort);

		// クレーム失敗回数をセットする
		countData(StatisticsConst.UPOS_DVS_COMMON_COMMUNICATION_ERROR_COUNT, m_iClaimErrorCount);
		m_iClaimErrorCount = 0;
	}

	/**
	 * 初期化クラス名を設定ファイルから取得する。<br>
	 */
	protected void getInitClassName()
	throws JposException
	{
		try {
			m_strXmlInitClass = m_objXMLDeviceInfo.getValue( 
												"PrinterInitialize",
												"PrinterInitialization" );
			m_strXmlInitClassAssem = m_objXMLDeviceInfo.getValue( 
												"PrinterInitialize",
												"PrinterInitializationAssem" );		
			if ( m_strXmlInitClass.length() == 0 ){
				throw new JposException(JposConst.JPOS_E_NOSERVICE,
										"The information is not described in XML.");
			}

		}
		catch( JposException de )
		{
			throw de;
		}		
		catch( Exception xe )
		{

			throw new JposException(-1,
									"GetInitClassName",
									xe);
		}
		
	}

	/**
	 * 送信処理種別に応じたEJ入出力クラス名を設定ファイルから取得する。<br>
	 */
	protected void getEJIOClassName()
	throws JposException
	{
		try {
			
			if( m_iXmlOutputCompleteType == 2 )
			{
				m_strXmlEJIOClass = m_objXMLDeviceInfo.getValue( 
												"ElectronicJournalIO",
												"EndPrintPrintThread" );
  				m_strXmlEJIOClassAssem = m_objXMLDeviceInfo.getValue( 
												"ElectronicJournalIO",
												"EndPrintPrintThreadAssem" );
			}
			else
			{
				m_strXmlEJIOClass = m_objXMLDeviceInfo.getValue( 
												"ElectronicJournalIO",
												"TransmitPrintThread" );
				m_strXmlEJIOClassAssem = m_objXMLDeviceInfo.getValue( 
												"ElectronicJournalIO",
												"TransmitPrintThreadAssem" );
			}

			if ( m_strXmlEJIOClass.length() == 0|| 
				 m_strXmlEJIOClassAssem.length() == 0){
				throw new JposException(JposConst.JPOS_E_NOSERVICE,
										"The information is not described in XML.");
			}
			
		}
		catch( Exception e ) {
			
			throw new JposException(-1,
									"GetEJIOClassName",
									e);
		}
		
	}

	/**
	 * コマンド設定クラスを設定する。<br>
	 * 設定がない場合は空文字列にする。
	 * @exception JposException <br>
	 */
	protected void getCmdClassName()
	throws JposException
	{
		try {
			m_strXmlCmdSetClass = m_objXMLDeviceInfo.getValue( 
												"PrinterCommand",
												"RecCommandSetter" );
			m_strXmlCmdSetClassAssem = m_objXMLDeviceInfo.getValue( 
												"PrinterCommand",
												"RecCommandSetterAssem");
			if ( m_strXmlCmdSetClass.length() == 0 ||
				 m_strXmlCmdSetClassAssem.length() == 0){
				 m_strXmlCmdSetClass = "";
				 m_strXmlCmdSetClassAssem = "";
			}
		}
		catch( Exception e ) {
			
			throw new JposException(-1,
									"GetCommandClassName Receipt",
									e);
		}

	}

	/**
	 *	各種入出力関係のクラス名称を設定する。 <br>
	 */
	protected void getIOClassName()
	throws JposException
	{
		try {
	        // ResponseAnalyzer名を取得
			m_strXmlResAnalyzeClass = m_objXMLDeviceInfo.getValue( 
												"PrinterIO",
												"ResponseAnalyzer" );
			m_strXmlResAnalyzeClassAssem = m_objXMLDeviceInfo.getValue( 
												"PrinterIO",
												"ResponseAnalyzerAssem" );
	
			// 送信処理種別の出力クラスを設定する。
			if( m_iXmlOutputCompleteType == 2 )
			{
				m_strXmlOutputClass = m_objXMLDeviceInfo.getValue( 
												"PrinterIO",
												"EndPrintOutput" );
				m_strXmlOutputClassAssem = m_objXMLDeviceInfo.getValue( 
												"PrinterIO",
												"EndPrintOutputAssem");
			}
			else
			{
				m_strXmlOutputClass = m_objXMLDeviceInfo.getValue( 
												"PrinterIO",
												"TransmitOutput" );
		 		m_strXmlOutputClassAssem = m_objXMLDeviceInfo.getValue( 
												"PrinterIO",
												"TransmitOutputAssem" );
			}

			m_strXmlExceptionClass = null;

			if( m_iXmlOutputErrorOption == 0 )
			{
				m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue( 
												"PrinterCommon",
												"UposException" );
				m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue( 
												"PrinterCommon",
												"UposExceptionAssem");
			}
			else
			{
				m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue( 
												"PrinterCommon",
												"UposExceptionOption" );
				m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue( 
												"PrinterCommon",
												"UposExceptionOptionAssem" );
			}
			
			if ( m_strXmlResAnalyzeClass.length() == 0 ){
				throw new JposException(JposConst.JPOS_E_NOSERVICE,
										"The information is not described in XML.");
			}
			if ( m_strXmlOutputClass.length() == 0 ){
				throw new JposException(JposConst.JPOS_E_NOSERVICE,
										"The information is not described in XML.");
			}
			if ( m_strXmlExceptionClass.length() == 0 ){
				throw new JposException(JposConst.JPOS_E_NOSERVICE,
										"The information is not described in XML.");
			}

			// uposエラーを返すクラスを生成する。生成できない場合は共通クラスを使う
			try {
				m_objUPOSExceptionCreator = (BaseUPOSExceptionCreator)createInstance( m_strXmlExceptionClass, m_strXmlExceptionClassAssem );
			}
			catch (Exception e ) {
			}
			if( m_objUPOSExceptionCreator == null ){
				m_objUPOSExceptionCreator = new CommonUPOSExceptionCreator();
			}

		}
		// 例外を伝える
		catch( JposException de ) {
			throw de;
		}
		catch( Exception e ) {
			throw new JposException(-1,
									"GetIOClassName",
									e);
		}
	}

	protected void checkOpen()
	throws JposException
	{
		super.checkOpen();
	}
	
	protected void checkOpenClaim()
	throws JposException
	{
		super.checkOpenClaim();
	}

	protected void checkOpenClaimEnable()
	throws JposException
	{
		super.checkOpenClaimEnable();
	}

	protected void checkStateForInput()
	throws JposException
	{
		// 入力エラーがある場合はエラーを返す
		if( m_bInputError == true && ((EJProperties)m_objProperties).getState() == JposConst.JPOS_S_ERROR ){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1010,
									"Error State");
		}
		checkState();
	}

	/**
	 * EJの処理状態を確認する。<br>
	 * 処理中の場合は例外を送出する。
	 * @exception JposException <br>
	 */
	protected void checkState()
	throws JposException
	{
		// アイドル状態の場合は即抜け
		if( ((EJProperties)m_objProperties).getState() == JposConst.JPOS_S_IDLE ){
			return;
		}
		
		if( m_EJStateStruct.getPrintingFromFileState() != 0 ){
			throw new JposException( JposConst.JPOS_E_BUSY,
									ThermalElectronicJournalConst.UPOS_EEJ_PTR_PRINTING,
									"EJ Printing is in Progress" );
		}			
		else if( m_EJStateStruct.getErasingContentState() != 0 ){

			// 多重呼び出しを許可しない
			throw new JposException( JposConst.JPOS_E_NOEXIST,
									0,
									"Erase Medium is in Process" );

		}
		else if( m_EJStateStruct.getQueryingState() != 0 ){

			// 多重呼び出しを許可しない
			throw new JposException( JposConst.JPOS_E_BUSY,
									ThermalElectronicJournalConst.UPOS_EEJ_MEDIUM_USED,
									"Storage Medium is in use" );

		}
		else if( m_EJStateStruct.getSavingFromPrinterState() != 0 ){

			// 多重呼び出しを許可しない
			throw new JposException( JposConst.JPOS_E_BUSY,
									ThermalElectronicJournalConst.UPOS_EEJ_MEDIUM_USED,
									"Storage Medium is in use" );

		}
		// プリンタが印字中の場合
		else {
			try {
				if( m_EJStateStruct.getPrinterPrintingState() != 0 ){
					throw new JposException( JposConst.JPOS_E_BUSY,
										ThermalElectronicJournalConst.UPOS_EEJ_PTR_PRINTING,
										"PosPrinter is Printing" );
				}
			}
			catch( EJException e ) {
				analyzeAndThrowEJException( e );
			}
		}
	}

	protected void sendDummyData( int iSize )
	throws JposException
	{
		// ダミーデータをいれる
		if( iSize > 0 ){
		
			byte[] byData = new byte[ iSize ];
		
			OutputDataStruct ods = new OutputDataStruct();
			ods.setDataInformation( byData, null, null, false );
			ods.setTransmitInformation( 0, 0,
							1,
							m_lXmlTransmitTimeout );
			
			m_objOutputToPrinter.ejOutputToPrinter( ods ); 
		}			
	}

	/** 例外変換メソッド */
	protected void analyzeAndThrowEJException( Exception e )
	throws JposException
	{		
		if( e instanceof EJException ){
            
			int iJposError;
			int iJposExtended;

			// エラーコード判定を行う
            int iErrorCode = ((EJException)e).getErrorCode();
    
			switch( iErrorCode ){
			case EJConst.ERROR_FILE_NAME_ILLEGAL:
			case EJConst.ERROR_FILE_NAME_NOT_FOUND:
			case EJConst.ERROR_MARKER_NOT_EXIST:
			case EJConst.ERROR_MARKER_LOGFILE_NOT_EXIST:
				iJposError = JposConst.JPOS_E_NOEXIST;
				iJposExtended = 0;
				break;
			case EJConst.ERROR_FILE_CONTENT_ERROR:
			case EJConst.ERROR_FILE_HEADER_ERROR:
				iJposError = JposConst.JPOS_E_ILLEGAL;
				iJposExtended = ThermalElectronicJournalConst.UPOS_EEJ_BADFILE;
				break;
			case EJConst.ERROR_FILE_AUTHORIZATION_ERROR:
				iJposError = JposConst.JPOS_E_FAILURE;
				iJposExtended = 1011;
				break;
			case EJConst.ERROR_FILE_OPEN_ERROR:
			case EJConst.ERROR_FILE_CREATE_ERROR:
			case EJConst.ERROR_FILE_WRITE_ERROR:
			case EJConst.ERROR_FILE_READ_ERROR:
			case EJConst.ERROR_FILE_ACCESS:
				iJposError = JposConst.JPOS_E_FAILURE;
				iJposExtended = 0;
				break;
			case EJConst.ERROR_FILE_SIZE_EXCEEDED:
				iJposError = JposConst.JPOS_E_FAILURE;
				iJposExtended = 1012;
				break;
			case EJConst.ERROR_MARKER_ORDER:
				iJposError = JposConst.JPOS_E_ILLEGAL;
				iJposExtended = ThermalElectronicJournalConst.UPOS_EEJ_MARKER_ORDER;
				break;
			case EJConst.ERROR_MARKER_ILLEGAL_CHAR:
			case EJConst.ERROR_MARKER_ILLEGAL_LENGTH:
			case EJConst.ERROR_MARKER_EMPTY:
				iJposError = JposConst.JPOS_E_ILLEGAL;
				iJposExtended = ErrorExtendedConst.THERMAL_EX_INVALID_VALUE;
				break;
			case EJConst.ERROR_MARKER_EXISTS:
				throw new JposException(
					JposConst.JPOS_E_EXISTS, 
					0,
					e.getMessage());
			case EJConst.ERROR_MEDIUM_ERASE_FAIL:
				iJposError = JposConst.JPOS_E_FAILURE;
				iJposExtended = 1011;
				break;
			case EJConst.ERROR_MEDIUM_FULL:
				iJposError = JposConst.JPOS_E_EXTENDED;
				iJposExtended = ElectronicJournalConst.JPOS_EEJ_MEDIUM_FULL;
				break;
			case EJConst.ERROR_INTERNAL:
				iJposError = JposConst.JPOS_E_FAILURE;
				iJposExtended = 0;
				break;
			case EJConst.ERROR_FILE_CORRUPT_MEDIUM:
				iJposError = JposConst.JPOS_E_EXTENDED;
				iJposExtended = ElectronicJournalConst.JPOS_EEJ_CORRUPTED_MEDIUM;
				break;
			case EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE:
				iJposError = JposConst.JPOS_E_EXTENDED;
				iJposExtended = ElectronicJournalConst.JPOS_EEJ_NOT_ENOUGH_SPACE;
				break;
			default:
				iJposError = -1; 
				iJposExtended = -1;
				break;
			}
			
			// 拡張エラーがある場合
			if( iJposExtended != -1 ){
				throw new JposException(iJposError, iJposExtended, e.getMessage(), e );
			}
			// ない場合
			else {
				throw new JposException(iJposError, e.getMessage(), e );
			}
            
		}
		else if( e instanceof JposException ){
			throw (JposException)e;
		}
		else {
			throw new JposException(-1,
									e.getMessage(),
									e);
		} 
	}

	/**
	 * ファイル名をチェックし、フルパスのファイル名を返す。<br>
	 * @param strFileName ファイル名
	 * @param bExists trueの場合はファイルが存在すること、falseの場合は存在しないことを確認する
	 */
	protected String fileNameCheck( String strFileName, boolean bExists ) throws JposException
	{
		File objFile;
		File objBasefile;
		String strFullPathFileName;
		String strDirPathName;
		boolean bAhead = false;
		String strParentName = "";

		// OSに依存する操作を行う
		String strOSName = System.getProperty( "os.name" );

		String strAnalyzeTargetOSName = strOSName.toLowerCase();

		// 'windows'という文字列があるか探す
		if( ( strAnalyzeTargetOSName.indexOf( "windows" )  ) == -1 ){

			// Windows以外
	
			// ファイル名の最後が/でないかチェック
			if( strFileName.charAt( strFileName.length() - 1 ) == '/' ){

				throw new JposException( JposConst.JPOS_E_ILLEGAL,
										ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
										"Filename contains illegal characters.");
			}
			// 使用できない文字があるか調べる
			for( int i = 0; i < strFileName.length(); i++ ){
				char fileNameCh = strFileName.charAt(i);
							
				// 制御コードがあるか
				if( fileNameCh > 0 &&
					fileNameCh < 0x20 ){
					throw new JposException( JposConst.JPOS_E_ILLEGAL,
											ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
											"Filename contains illegal characters.");
				}
			}
	
			// フルパスになっているかカレントディレクトリ下のものか判定する。
			if( strFileName.startsWith( "/" ) ){
				strFullPathFileName = strFileName;
			}
			else {
				File objCurrentPath= new File( "." );				
				String strCurrentPath = "";

				try {
					strCurrentPath = objCurrentPath.getCanonicalPath();
				}
				catch( Exception e ) {}

				strFullPathFileName = strCurrentPath + "/" + strFileName;
			}
		}
		
		// Windows
		else {
			// ファイル名の最後が区切り文字でないかチェック
			if( strFileName.length() > 0 && strFileName.charAt( strFileName.length() - 1 ) == '\\' ){
				throw new JposException( JposConst.JPOS_E_ILLEGAL,
										ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
										"Filename contains illegal characters.");
			}
	
			// 使用できない文字があるか調べる
			for( int i = 0; i < strFileName.length(); i++ ){
				char fileNameCh = strFileName.charAt( i );
							
				if( fileNameCh == '\u0000' ||
					( fileNameCh > 0 && fileNameCh < 0x20 ) ||
					fileNameCh == '"' ||
					fileNameCh == '*' ||
					fileNameCh == '/' ||
					fileNameCh == '<' ||
					fileNameCh == '>' ||
					fileNameCh == '?' ||
					fileNameCh == '|' ){
						
					throw new JposException( JposConst.JPOS_E_ILLEGAL,
											ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
											"Filename contains illegal characters.");
				}
			}

			// :の位置をチェックする
			for( int i = 0; i < strFileName.length(); i++ ){
				if( strFileName.charAt( i ) == ':' ) {
					
					if( i == strFileName.length() - 1 ) {
						throw new JposException( JposConst.JPOS_E_ILLEGAL,
												ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
												"Filename contains illegal characters.");
											
					}
					else if( strFileName.length() > i + 1 && strFileName.charAt( i + 1 ) != '\\' ) {
						throw new JposException( JposConst.JPOS_E_ILLEGAL,
											ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
											"Filename contains illegal characters.");
						
					}
				}
			}

			// :が無いものはドライブ指定なしとしてカレントディレクトリ下とする。
			if( strFileName.split( ":" ).length == 1 ){
				File objCurrentPath= new File( "." );				
				String strCurrentPath = "";

				try {
					strCurrentPath = objCurrentPath.getCanonicalPath();
				}
				catch( Exception e ) {}
			
				strFullPathFileName = strCurrentPath + "\\" + strFileName;
			}
			else {
				strFullPathFileName = strFileName;				
			}
		}
		
		// ファイル名長さのチェックを行う
		if( strFullPathFileName.length() >= 260 ){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"Filename too long.");
		}

		// ディレクトリ部分を取り出す
		strDirPathName = strFullPathFileName.substring(0, strFullPathFileName.lastIndexOf(System.getProperty("file.separator"))+1);

		objBasefile = new File( strDirPathName );

		// ディレクトリチェックを行う。
		if( objBasefile.isDirectory() == true &&
			objBasefile.exists() == false ){
			
			throw new JposException(
				JposConst.JPOS_E_NOEXIST,
				0, 
				"Directory does not exist");
		}
	
		objFile = new File( strFullPathFileName );

		// 存在する祖先をたどり、それがファイルであれば作成できないと判断する
		strParentName = objFile.getParent();
		while ( strParentName != null ) {
			
			File objParentFile = new File( strParentName );
			if( objParentFile.exists() == true ){
				if( objParentFile.isFile() == true ) bAhead = true;
				break;
			}
			else {
				strParentName = objParentFile.getParent();
				if( strParentName == null ) break;
			}
		}
		
		if( bExists == false && ( objFile.exists() == true || bAhead == true ) ){
			throw new JposException(
						JposConst.JPOS_E_EXISTS,
						0,
						"File Already exists");
		}
		else if( bExists == true && objFile.exists() == false ){
			throw new JposException(
						JposConst.JPOS_E_NOEXIST,
						0,
						"File does not exist");
		}
		
		return strFullPathFileName;
	}

	/**
	 * フリースペースモニタスレッドを終了させます。<br>
	 */
	protected void stopFreeSpaceMonitor(){		
		
		try {
			m_FreeSpaceMonitorThread.stopThread();
			m_FreeSpaceMonitorThread = null;
		}
		catch( Exception e ){
		}
	}

	/**
	 * フリースペースモニタを生成し、開始する。<br>
	 */
	protected void startFreeSpaceMonitor()
	throws EJException
	{
		if( m_FreeSpaceMonitorThread != null &&
			m_FreeSpaceMonitorThread.isAlive() ){
			// 既にスレッドが存在する場合は、エラー
			throw new EJException(
						EJConst.ERROR_INTERNAL,
						"Another Monitor Thread is Running");
		}

		//	スレッドスタート
		m_FreeSpaceMonitorThread =
			new FreeSpaceMonitorThread( this, m_lXmlNearFullSize );
		m_FreeSpaceMonitorThread.start();
	}

	/**
	 * 回復可能なエラー状態であればエラーを回復させる。
	 */
	protected void releaseRecoverError(){

		if( m_objConfirmState != null ){

			// 状態を確認する。
			int iErrorState = m_objConfirmState.getPrinterPropStruct().getErrorState();

			if( iErrorState == PrinterStateConst.PTR_STATE_ERROR_CUTTER ||
				iErrorState == PrinterStateConst.PTR_STATE_ERROR_MECHANICAL ){

				try {
					recoverError();
				}
				catch( JposException e ){}
			}
		}
	}

	/**
	 * プリンタの初期化インスタンスを設定し、状態を初期化する<br>
	 */
	protected void initializePrinterInstances()
	throws JposException
	{
		// プリンタレスポンス解析クラスの設定
		m_objResponseAnalyzer.setStateAnalyze( (BaseStateAnalyzer)m_objConfirmState );
		m_objResponseAnalyzer.addPrinterResponseListener( this, true );
		
		// 初期化情報を設定
		setInitInformation();
		
		m_objPrinterInit.addPrinterInitializeListener( this );

		PrinterStateCapStruct objStateCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
			
		try{
			m_objConfirmState.setPrinterCapStruct( objStateCapStruct );
		}
		catch( IllegalParameterException e ) {
			analyzeAndThrowEJException( e );
		}
			
		// 受け取る状態イベントの種別
		int iCondition = 152;

		// 電源通知に対応する場合は電源イベントも受け取る
		if( JposConst.JPOS_PR_STANDARD == ((EJProperties)m_objProperties).getCapPowerReporting() ||
			JposConst.JPOS_PR_ADVANCED == ((EJProperties)m_objProperties).getCapPowerReporting() ){
			iCondition |= 1;
		}

		// リスナーを登録する。
		try { 
			m_objConfirmState.addStateListener( this, iCondition, true );
		}
		catch( Exception e ) {
			throw new JposException(-1, 0, e.getMessage() , e );
		}

		// バッファクリア処理を設定する。
		((BaseOutputToPrinter)m_objOutputToPrinter).setSupportedBufferClear( ( m_objPrinterInit.getOtherFunction() & 0x4000 ) == 0x4000 );

		((BaseOutputToPrinter)m_objOutputToPrinter).open( m_objPort, null, m_objResponseAnalyzer );
		
		m_objOutputToPrinter.setConfirmState( m_objConfirmState );
		((BaseOutputToPrinter)m_objOutputToPrinter).setCreateExceptionClass( m_objUPOSExceptionCreator );
	
		// 統計情報用初期化処理を行う
		initializeStatistics();
		}

	protected void initializeCapProperties(){
		
		// CAPSプロパティをリセットする
		((EJProperties)m_objProperties).reset();

		((EJProperties)m_objProperties).setCapAddMarker( true );
		((EJProperties)m_objProperties).setCapCompareFirmwareVersion( false );
		((EJProperties)m_objProperties).setCapErasableMedium( true );
		((EJProperties)m_objProperties).setCapInitializeMedium( false );
		((EJProperties)m_objProperties).setCapMediumIsAvailable( false );
		
		if( m_iXmlPortType != 1 &&
			m_iXmlPortType != 0 ){
			
			((EJProperties)m_objProperties).setCapPowerReporting( JposConst.JPOS_PR_ADVANCED );
		}
		else{
			((EJProperties)m_objProperties).setCapPowerReporting( JposConst.JPOS_PR_STANDARD );
		}
		
		((EJProperties)m_objProperties).setCapPrintContent( true );
		((EJProperties)m_objProperties).setCapPrintContentFile( true );
		((EJProperties)m_objProperties).setCapRetrieveCurrentMarker( false );
		((EJProperties)m_objProperties).setCapRetrieveMarker( false );
		((EJProperties)m_objProperties).setCapRetrieveMarkerByDateTime( false );
		((EJProperties)m_objProperties).setCapRetrieveMarkerDateTime( false );
		((EJProperties)m_objProperties).setCapStation( 1 );
		((EJProperties)m_objProperties).setCapStatisticsReporting( true );
		((EJProperties)m_objProperties).setCapStatisticsReporting( true );
		((EJProperties)m_objProperties).setCapStorageEnabled( true );
		((EJProperties)m_objProperties).setCapSuspendPrintContent( true );
		((EJProperties)m_objProperties).setCapSuspendQueryContent( false );
		((EJProperties)m_objProperties).setCapUpdateFirmware( false );
		((EJProperties)m_objProperties).setCapUpdateStatistics( true );
		((EJProperties)m_objProperties).setCapWaterMark( false );
	}

	/**
	 * 回復可能なエラーをクリアさせる。<br>
	 */
	protected void recoverError()
	throws JposException{

		// 状態確認オブジェクトにアクセス
		if( m_objConfirmState != null ){

			// エラーコードを取得
			int iState = m_objConfirmState.getPrinterPropStruct().getErrorState();

			// 回復可能なエラーでなければ何もしない
			if( iState != PrinterStateConst.PTR_STATE_ERROR_CUTTER &&
				iState != PrinterStateConst.PTR_STATE_ERROR_MECHANICAL ){
				return;
			}
		}

		byte[] byClearCommand = m_objCommandCreator.getCommandClearError();
		if( byClearCommand.length != 0 ){
			OutputDataStruct ods = new OutputDataStruct();
			ods.setDataInformation( byClearCommand, null, null, false );
			ods.setTransmitInformation( 0, 0,
							1,
							m_lXmlTransmitTimeout );
			
			m_objOutputToPrinter.ejOutputToPrinter( ods ); 
			return;
		}

		throw new JposException( JposConst.JPOS_E_ILLEGAL,
								ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
								"Function is not supported.");
	}

	/**
	 * FlagWhenIdleが有効でアイドル状態の場合、状態イベントを送出する<br>
	 * @param bFlagWhenIdle FlagWhenIdleプロパティの値<br>
	 */
	protected void fireFlagWhenIdleEvent( boolean bFlagWhenIdle )
	{
		if( bFlagWhenIdle == true
			&& (getState() == JposConst.JPOS_S_IDLE)
			&& m_objProperties.getDeviceEnabled() ){
	
			((EJProperties)m_objProperties).setFlagWhenIdle( false );
		
			queueEvent( ServiceConst.SERVICE_EVENT_STATUSUPDATE, new StatusUpdateEvent( getEventSource(), ElectronicJournalConst.EJ_SUE_IDLE ) );
		}
	}

	/**
	 * チェックヘルスで印字するデータを作成する<br>
	 * @param strLines 印字する行<br>
	 */
	protected OutputDataStruct makeCheckHealthMessage( String[] strLines )
	{
		byte byLineFeed = 10;
		byte[] byLineSpacing = { 27, 36, 0, 0 };
		byte[] byResetPrintMode = { 27, 33, 0 };
		int iLineFeedCount = 0;
		int iCharCount = 0;
		int iLines = strLines.length;

		ByteArray objData = new ByteArray();
		for( int i = 0; i < iLines; i++ ){
			try {
				objData.append( strLines[i].getBytes( "UTF-8" ) );
			}
			catch( UnsupportedEncodingException e ) {}

			objData.append( byLineFeed );

			// 最終行以外は行の区切りを入れる
			if( i != iLines - 1 ){
				objData.append( byLineSpacing );
			}
			iLineFeedCount++;
			iCharCount += strLines[i].length() + 1;
		}
		objData.append( byResetPrintMode );

		OutputDataStruct ods = new OutputDataStruct();
		ods.setDataInformation( objData.getBytes(), null, null, false );
		ods.setTransmitInformation( 0, 0, m_iXmlOutputCompleteType, m_lXmlTransmitTimeout );

		// 統計情報用の印字情報
		StatisticsPrintStruct objPrintStruct = new StatisticsPrintStruct( 0 );
		objPrintStruct.setCharPrintedCount( iCharCount );
		objPrintStruct.setLinePrintedCount( 1 );
		objPrintStruct.setLineFeedCount( iLineFeedCount );
		ods.setStatisticsPrintStruct( objPrintStruct );

		return ods;
	}

	/**
	 * 非同期処理からのイベント通知<br>
	 * @param source 通知元<br>
	 */
	public void fireJposEvent( JposEvent event, Object source )
	{
		int iEventType = 0;

		try {		
			if( event instanceof OutputCompleteEvent ){
				iEventType = ServiceConst.SERVICE_EVENT_OUTPUTCOMPLETE;

				if( source instanceof BinaryFileWriteImplementor ){
					// 書き込み回数をカウントする
					countData( StatisticsConst.UPOS_DVS_EJ_WRITE_COUNT, 1 );
				}
				else {
					// イベント送出
					queueEvent( iEventType, event);
				}

				if( ( source instanceof PrintLogImplementor ||
					  source instanceof EraseMediumImplementor ) &&
					m_PrinterLock.testLock(this) == 1 ){

					// ロックオブジェクトのロックカウンタを減らす。
					m_PrinterLock.decrementLockCount( this );
				}

				if( source instanceof EraseMediumImplementor ){
					m_EJStateStruct.setIsTransactionStart( true );
				}

				// 印字処理の場合は読み込みファイルをクローズする
				if( source instanceof PrintLogImplementor ){
					if( m_objQueryIO != null )
						m_objQueryIO.closeCurrentFile();
				}

				// 実行中の処理を終了させる
				m_AsyncThread.finalizeCurrentProcess( );
				
				// ステートの更新
				updateState();
			
			}
			else if( event instanceof DataEvent || event instanceof DataEventEx ) 
			{
				iEventType = ServiceConst.SERVICE_EVENT_DATA_EX;
				
				// 実行中のスレッドの処理を終了させる。
				m_AsyncThread.finalizeCurrentProcess( );

				// ロックオブジェクトのロックカウンタを減らす。
				if ( source instanceof QueryContentImplementor && 
					 m_PrinterLock.testLock(this) == 1 ){
					m_PrinterLock.decrementLockCount( this );
				}
				
				// ステートの更新
				updateState();

				// データ数を増やす
				int iCurrentDataCount = m_objProperties.getDataCount();
				m_objProperties.setDataCount(++iCurrentDataCount);

				if( m_objProperties.getDeviceEnabled() ) {
					queueEvent( iEventType, event );
				}
				else {
					m_objSuspendEventQueue.queueEvent( new EventData( iEventType, event ) );
				}
				// 自動無効化の設定がある場合は
				if( getAutoDisable() == true ){
					if( getStorageEnabled() == true ){
						m_objOutputToPrinter.setEJRelatedInstances( this, null );
						((EJProperties)m_objProperties).setStorageEnabled( false );
					}
					((EJProperties)m_objProperties).setPowerState( JposConst.JPOS_PS_UNKNOWN );
					
					// リカバエラーを発行
					releaseRecoverError();
		
					// サスペンドにする
					m_AsyncThread.outputSuspend();
					
					// フラグをオフにする
					m_objProperties.setDeviceEnabled( false );
				}

			} 
			else if( event instanceof ErrorEvent || event instanceof ErrorEventEx ) {

				iEventType = ServiceConst.SERVICE_EVENT_ERROR_EX;
				m_iErrorResponse = -1;

				// 入力に関するエラーの場合は実行中の処理を終了させる
				if( ( (ErrorEvent)event ).getErrorLocus() == JposConst.JPOS_EL_INPUT ) {
					m_AsyncThread.finalizeCurrentProcess( );

					// 入力エラーフラグをONにする
					m_bInputError = true;
				}
				// 出力のエラーに関してはエラー状態を更新する
				else if( ( (ErrorEvent)event ).getErrorLocus() == JposConst.JPOS_EL_OUTPUT ){

					if(source instanceof BinaryFileWriteImplementor) {

						m_EJStateStruct.setSavingFromPrinterState( 3 );
					}
					else if( source instanceof EraseMediumImplementor ) {

						m_EJStateStruct.setErasingContentState( 3 );							
					}
					else if( source instanceof PrintLogImplementor ) {

						m_EJStateStruct.setPrintingFromFileState( 3 );
					}
					
				}

				// 書き込みエラーならエラーカウンターを増やす。
				if(source instanceof BinaryFileWriteImplementor ){
					countData( StatisticsConst.UPOS_DVS_EJ_FAILED_WRITE_COUNT, 1 );
				}

				// デバイスが使用不可の場合はバッファリングしておく。
				if(m_objProperties.getDeviceEnabled() ){
					queueEvent( iEventType, event );
				}
				else {
					m_objSuspendEventQueue.queueEvent( new EventData( iEventType, event ) );
				}
			}
			else if( event instanceof StatusUpdateEvent) {

				// イベントを発行
				StatusUpdateEvent stueve = (StatusUpdateEvent)event;
				queueEvent( ServiceConst.SERVICE_EVENT_STATUSUPDATE, stueve );					
				
				if( stueve.getStatus() == ElectronicJournalConst.EJ_SUE_SUSPENDED ){
					
					((EJProperties)m_objProperties).setSuspended( true );
					// この段階でconfirmStateを更新しておく。
					m_objConfirmState.setEJAsyncOutput( false );
				}
			} 

			// 指定がある場合はFlagWhenIdleイベントを送出する
			fireFlagWhenIdleEvent( ((EJProperties)m_objProperties).getFlagWhenIdle() );
		}
		catch( Exception e ) {
		}
	}
		
	/** DataEvent用のオーバーライドメソッド */
	public void fireDataEvent( DataEvent e )
	{
		int iCurrentDataCount = m_objProperties.getDataCount();
		
		iCurrentDataCount--;
		
		m_objProperties.setDataCount( iCurrentDataCount );
		m_objProperties.setDataEventEnabled(false);
		
		invokeDataEvent( e );
	}

	public void fireStatusUpdateEvent( StatusUpdateEvent event )
	{
		if( event.getStatus() == ElectronicJournalConst.EJ_SUE_SUSPENDED ){
			
			((EJProperties)m_objProperties).setSuspended( true );
		}

		super.fireStatusUpdateEvent( event );
	}

	/**
	 * エラーイベントを送出し、アプリケーションの応答に従って処理する。
	 */
	public void fireErrorEvent( ErrorEvent event )
	{
		invokeErrorEvent( event );
		
		try {
			
			if ( getSuspended() == true )
			{
				synchronized( m_objWaitErrorResponse ) {
					m_iErrorResponse = event.getErrorResponse();
				}
				switch( event.getErrorLocus() )
				{
					case JposConst.JPOS_EL_OUTPUT:
						switch( event.getErrorResponse() ){
						// クリアする場合はペンディングされている出力をクリアする
						case JposConst.JPOS_ER_CLEAR:
						{
							int iUnSuspends = m_AsyncThread.clearAllOutputs();
							m_TransactionQueue.clear();
							for( int i = 0; i < iUnSuspends; i++ ){
								if( m_PrinterLock.testLock(this) == 1 ){
									m_PrinterLock.decrementLockCount(this);
								}
							}
		
							if( m_AsyncThread.getCurrentRunner() instanceof PrintContentFileRunner &&
								m_objQueryIO != null ){
								m_objQueryIO.closeCurrentFile();
							}
		
							if( m_AsyncThread.getCurrentRunner() instanceof PrintContentRunner ) {
								m_objQueryIO.closeCurrentFile();
							}
		
							// 消去処理でエラーが起きた場合は そのフラグを消す。
							if( m_AsyncThread.getCurrentRunner() instanceof EraseMediumRunner ) {
								m_EJStateStruct.setErasingContentState( 0 );
							}

							super.clearOutputEvents();
							m_objSuspendEventQueue.removeOutputEvents();
							
							// 状態を変化させる。
							updateState();
							break; 
						}
						default :
							break;
						}
						break;
					default:
						break;
				}
			}

			if ( getSuspended() == false )
			{
				synchronized( m_objWaitErrorResponse ) {
					m_iErrorResponse = event.getErrorResponse();
				}
				switch( event.getErrorLocus() )
				{
				case JposConst.JPOS_EL_OUTPUT:
					switch( event.getErrorResponse() ){
					case JposConst.JPOS_ER_RETRY:
						if( m_AsyncThread.getCurrentRunner() instanceof BinaryFileWriteRunner ){
							// スレッドはリジュームさせる。
							m_AsyncThread.continueCurrentJob();
						}
						else {
							m_AsyncThread.continueCurrentJob();
						}
						break;
						
					// クリアする場合はペンディングされている出力をクリアする
					case JposConst.JPOS_ER_CLEAR:
					{
						int iUnSuspends = m_AsyncThread.clearAllOutputs();
						m_TransactionQueue.clear();
						for( int i = 0; i < iUnSuspends; i++ ){
							if( m_PrinterLock.testLock(this) == 1 ){
								m_PrinterLock.decrementLockCount(this);
							}								
						}
	
						if( m_AsyncThread.getCurrentRunner() instanceof PrintContentFileRunner &&
							m_objQueryIO != null ){
							m_objQueryIO.closeCurrentFile();
						}
	
						if( m_AsyncThread.getCurrentRunner() instanceof PrintContentRunner ) {
							m_objQueryIO.closeCurrentFile();
						}
	
						// 消去処理でエラーが起きた場合は そのフラグを消す。
						if( m_AsyncThread.getCurrentRunner() instanceof EraseMediumRunner ) {
							m_EJStateStruct.setErasingContentState( 0 );
						}

						super.clearOutputEvents();
						m_objSuspendEventQueue.removeOutputEvents();

						// 状態を変化させる。
						updateState();
						break; 
					}
					default :
						super.clearOutputEvents();
						m_objSuspendEventQueue.removeOutputEvents();
						break;
					}
					break;
					
				case JposConst.JPOS_EL_INPUT:
					switch( event.getErrorResponse() ){
					case JposConst.JPOS_ER_CLEAR:
						// ロック中プロセスのロックカウンタを戻す。
						if( m_PrinterLock.testLock(this) == 1 ){
							m_PrinterLock.decrementLockCount(this);
						}

						// 入力に残っているイベントを削除する。
						super.clearInputEvents();
			
						// 実行中の処理を終了させる。
						m_AsyncThread.finalizeCurrentProcess( );

						// デバイス停止時のバッファを削除する
						m_objSuspendEventQueue.removeInputEvents();
						
						// DataCountを0にする
						m_objProperties.setDataCount( 0 );

						// 入力エラーフラグをOFFにする。
						m_bInputError = false;

						// queryingフラグをクリアする。
						m_EJStateStruct.setQueryingState( 0 );
						
						break;
					default :
						break;
					}
					
					// キューが空であればqueryingフラグをおろす
					if( m_CommandQueue.getCount() == 0 ){
						m_EJStateStruct.setQueryingState( 0 );
					}
					break;
				case JposConst.JPOS_EL_INPUT_DATA:
					switch( event.getErrorResponse() ){
					case JposConst.JPOS_ER_CLEAR:
						// 入力に残っているイベントを削除する。
						super.clearInputEvents();
			
						// 実行中の処理を終了させる。
						m_AsyncThread.finalizeCurrentProcess( );

						// デバイス停止時のバッファを削除する
						m_objSuspendEventQueue.removeInputEvents();
						
						// DataCountを0にする
						m_objProperties.setDataCount( 0 );

						// 入力エラーフラグをOFFにする。
						m_bInputError = false;

						// queryingフラグをクリアする。
						m_EJStateStruct.setQueryingState( 0 );
						
						break;
					default :
						break;
					}
					
					// キューが空であればqueryingフラグをおろす
					if( m_CommandQueue.getCount() == 0 ){
						m_EJStateStruct.setQueryingState( 0 );
					}
					break;
				default:
					break;
				}
			}
		}
		catch( Exception e ){}

		// 状態を更新する
		updateState();

		// 指定がある場合はFlagWhenIdleイベントを送出する
		fireFlagWhenIdleEvent( ((EJProperties)m_objProperties).getFlagWhenIdle() );
	}

	/** 書き込みランナーをコマンドキューに積む */
	public void setBinaryWriteRunnerToQueue(){
		
		BinaryFileWriteImplementor impl = new BinaryFileWriteImplementor();
		impl.setInstance( m_TransactionQueue, this, m_objBinaryIO );
	
		// ランナーのインスタンスを生成し初期化する.
		BinaryFileWriteRunner	runner = new BinaryFileWriteRunner();
		runner.initializeInstance( impl, m_objBinaryIO, m_objMarkerIO );
		
		m_CommandQueue.offer( runner );
	}

	/** プリンタ状態の変更通知 */
	public void updateState( StateEvent se )
	throws IllegalParameterException
	{
		// nullの場合とデバイスが有効でない場合はイベントを処理しない
		if( se == null || m_objProperties.getDeviceEnabled() == false ){
			return;
		}

		int eventType = se.getEventType();
		
		int iEvent = se.getState();
		
		switch( eventType ) {
		
		// パワーの通知
		case 1:
			if( ( iEvent == JposConst.JPOS_SUE_POWER_ONLINE ||
				  iEvent == JposConst.JPOS_SUE_POWER_OFFLINE ||
				  iEvent == JposConst.JPOS_SUE_POWER_OFF ||
				  iEvent == JposConst.JPOS_SUE_POWER_OFF_OFFLINE ) &&
				((EJProperties)m_objProperties).getPowerNotify() == JposConst.JPOS_PN_ENABLED ){				
				if( m_iPreviousPowerState !=  iEvent ){
					// 変化があるタイミングのみ電源通知を送信
					queueEvent( ServiceConst.SERVICE_EVENT_STATUSUPDATE, new StatusUpdateEvent( getEJEventSource(), iEvent ) );
				}
				m_iPreviousPowerState = iEvent;
				((EJProperties)m_objProperties).setPowerState( iEvent );
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Requests the clearing of a recoverable printer error (cover open, paper end while the
	 * printer executes commands offline); it is done at the next status response.
	 */
	public void cancelError(){
		m_bClearError = true;
	}

	public BaseConfirmState getConfirmStateCommon(){
		return m_objConfirmState;
	}

	/**
	 * The device this journal service works with: the physical device named in the XML.
	 */
	public String getCompatibleDevice(){
		return m_strXmlDeviceName;
	}

	public void setCommonState( int iState ){
		// 共通処理のステートを設定
		m_objProperties.setState( iState );
	}

	public void doCheckHealthInternal() 
	throws JposException
	{
		try {
			checkState();

			Random random = new Random();
			int iRandomBase = random.nextInt(10000);

			String fileName = m_strXmlDirectory + System.getProperty("file.separator") + "CheckHealthFile" + iRandomBase;

			File checkHealthFile = new File(fileName);
			
			// EJディレクトリへの書き込みを確認する
			if(! checkHealthFile.exists() ){
				checkHealthFile.createNewFile();
				RandomAccessFile raf = new RandomAccessFile( fileName, "rws" );
				
				// 書き込む文字列を作成
				String strCheckHealth = "CheckHealth !!" + "\n";
				strCheckHealth += "ACME UPOS ADK" + "\n";
				strCheckHealth += "ServiceVersion = " + m_iDeviceServiceVersion + "\n";
				strCheckHealth += "DeviceName = " + m_strXmlDeviceName + "\n";
				
				try {
					raf.writeBytes( strCheckHealth );
				}
				finally {
					raf.close();
				}
	
			}
			checkHealthFile.delete();
		
		}
		catch( Exception e ) {
			analyzeAndThrowEJException( e );
		}

		try {
			confirmCondition();
		}
		catch( PrinterStateException e ) {

			throw createUPOSException(e);
		}
		catch( IllegalParameterException e ) {

			analyzeAndThrowEJException( e );
		}
	}

	public void doCheckHealthExternal() 
	throws JposException
	{
		// 内部テストを行う
		doCheckHealthInternal();

		String[] strCheckHealth = new String[5];
		strCheckHealth[0] = "External HCheck !!";
		strCheckHealth[1] = "ACME UPOS ADK";
		strCheckHealth[2] = "ElectronicJournal Service";
		strCheckHealth[3] = "ServiceVersion = " + m_iDeviceServiceVersion;
		strCheckHealth[4] = "DeviceName = " + m_strXmlDeviceName;

		OutputDataStruct objOutputDataStruct = makeCheckHealthMessage( strCheckHealth );
		
		// プリンタに送出
		m_objOutputToPrinter.ejOutputToPrinter( objOutputDataStruct );
	}

	public void doCheckHealthInteractive( BaseCheckHealth objCheckHealth )
	throws JposException
	{
		// 内部テストを行う
		doCheckHealthInternal();

		String[] strInteractiveHealth = new String[4];
		strInteractiveHealth[0] = "Interactive HCheck !!";
		strInteractiveHealth[1] = "ACME UPOS ADK";
		strInteractiveHealth[2] = "ServiceVersion = " + m_iDeviceServiceVersion;
		strInteractiveHealth[3] = "DeviceName = " + m_strXmlDeviceName;

		OutputDataStruct objOutputDataStruct = makeCheckHealthMessage( strInteractiveHealth );

		// プリンタに送出
		m_objOutputToPrinter.ejOutputToPrinter( objOutputDataStruct );
	}

	/** CommonService より継承 */
	public void actionCheckHealthInteractive( BaseCheckHealth objCheckHealth )
	throws JposException
	{
			doCheckHealthInteractive(objCheckHealth);
	}

	public void getHeaderVeriSpecifics(
			String[] strLogicalName,
			String[] strDeviceName,
			String[] strPortName,
			String[] strModuleName )
	{
		strLogicalName[0] = m_strLogicalName;
		strPortName[0]    = m_strPortname;
		strModuleName[0]  = m_strXmlDirectory;
		strDeviceName[0]  = m_strXmlDeviceName;
	}

	public int getTransmitType(){
		
		return m_iXmlOutputCompleteType;
	}
	
	public long getTransmitTimeout(){
		
		return m_lXmlTransmitTimeout;
	}

	public int getOutputBufferSize()
	{
		return m_iXmlOutputBufferSize;
	}

	public int getMaxProcessingSize(){
		
		return m_iXmlAsyncProcessingSize;
	}

	public long getMaxFileSize()
	{
		return m_lMaxFileSize;
	}
	
	public long getMaxMarkerFileSize()
	{
		return m_lXmlMaxMarkerSize;
	}
	
	public long getMaxQueryFileSize()
	{
		return m_lXmlMaxQuerySize;
	}

	public EJProperties getEJProperties(){
		return ((EJProperties)m_objProperties);
	}

	/**
	 * EJ統計印刷情報を設定する。
	 *
	 * @param objStatisticsPrintStruct	統計情報印刷用構造体<br>
	 */
	public void setStatisticsPrintData( StatisticsPrintStruct objStatisticsPrintStruct )
	{
		if( m_objPtrStatistics != null && objStatisticsPrintStruct != null ) {
			m_objPtrStatistics.setPrintData( objStatisticsPrintStruct );
		}
	}

	public void notifyPrinterResponse(PrinterResponseEvent e ){
	
		int iResponseData = e.getResponseInt();		// レスポンスデータ

		// A clear requested by cancelError is sent at the next status response.
		if (e.getResponseType() == 1 && m_bClearError) {
			m_bClearError = false;
			try {
				recoverError();
			}
			catch( JposException je ){
			}
		}

		if ((e.getResponseType() == 8) &&
				iResponseData == 1 ) {
		    
			int iResetCounter = e.getResetCounter();
	
			if( iResetCounter != 0 && m_objPrinterInit != null ){
				// 電源オンに対する初期化を行う
				m_objPrinterInit.initializeDevice( iResetCounter );
				// 初期化が終わっていなければ状態確認スレッドを開始する。
				if( m_objPrinterInit.checkInitializeProgress( iResetCounter ) != 2 ){
					m_bInitialized = false;
					notifyInitialization( true, iResetCounter );
					
					m_objConfirmState.startInitialize( iResetCounter );
				}
			}
		}
		
		if( iResponseData == 2001 ){	// 書き込み容量切り替え通知
			synchronized( m_objbDummyDataLockObject ){
				if( m_iDummyDataSize > 0 ){
					try {
						synchronized( m_objOutputToPrinter )
						{
							sendDummyData( m_iDummyDataSize );
							
							// リセット値を-1にする
							m_iDummyDataSize = -1;
						}
					}
					catch( JposException je ){
					}
				}
			}
		}

		if( iResponseData == 2002 ){
			saveStatisticsData( true );
		}
		
		return;
	}

	public void notifyInitComplete( PrinterInitializeEvent e ){
		
		// 初期化フラグをオンにする
		m_bInitialized = true;
		
		// DeviceEnable中に起動した場合のみ
		if( m_bDuringDeviceEnabled == true ) {
		
			fireFlagWhenIdleEvent( ((EJProperties)m_objProperties).getFlagWhenIdle() );

			// ConfirmStateにイベントを送信する(手動)
			m_objConfirmState.notifyStatusUpdate( this );

		}

		notifyInitialization( false, e.getResetCount() );
		
		// 統計情報データを保存する
		saveStatisticsData( false );

		// 統計情報のシリアルナンバーと読んだものが違う場合は作り直す
		if( m_objPrinterInit.getSerialNo() != null &&
			m_objPrinterInit.getSerialNo().length() != 0 &&
			getDeviceSerialNumber() != null &&
			getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo())== false ){

			deleteStatisticsInstance();

			// 統計情報クラスを作る
			createDataStruct(
				m_strXmlStatisticsClass,
				m_strXmlStatisticsClassAssem, 
				m_objPrinterInit.getSerialNo(),
				m_objPrinterInit.getFirmVersion(),
				m_objPortInitStruct.getPortType());
				
			createStatisticsInstance(m_objPort);

		}
				
		// 確認状態クラスに終了を伝える
		m_objConfirmState.endInitialize( e.getResetCount() );

		m_bDuringDeviceEnabled = false;
		
		return;
	}

	public void setSizeDummyDataToSend( int iSize ){
		synchronized( m_objbDummyDataLockObject ){
			m_iDummyDataSize = iSize;
		}
		
	}

	public Object getEJEventSource(){
		
		return getEventSource();
	}

	public JposException createUPOSException( PrinterStateException e ){
		
		return m_objUPOSExceptionCreator.createJposException( e, 9, false);
	}

	public synchronized void retrieveMarker( int location, int sequenceNumber, int numberOfMarkers, String[] markers )
	throws JposException
	{
		checkOpenClaimEnable();
		
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
				ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
				"There is no function.");

	}

	public synchronized void setDataEventEnabled( boolean dataEventEnabled )
	throws JposException
	{
		checkOpen();
		if (m_objProperties.getDataEventEnabled() == dataEventEnabled) {
			return;
		}		
		m_objProperties.setDataEventEnabled( dataEventEnabled );
		
		notifyEvent();
	}
	
	/** エラーイベントへの応答を待つ */
	public void waitErrorEventResponse(){
		
		while( m_iErrorResponse == -1 ){
			synchronized( m_objWaitErrorResponse ){
				try {
					m_objWaitErrorResponse.wait(10);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	public int getErrorResponse(){
		int i = -1;
		synchronized( m_objWaitErrorResponse ){
			i = m_iErrorResponse;
		}
		return i;
	}

	/// ディスク情報クラスのアクセサー
	public DiskInformationNativeAccess getDiskInfo(){
		return m_objDiskInfo;
	}

	public void fireMediumStatusUpDateEvent( long lFreeSpace ){

		// ステートを取得する
		EJState EJState = getEJProperties().getStateStruct();

		// -1の場合は無視する
		if( lFreeSpace != -1 ){
			
			if( EJState.getIsMediumNearFull() ){
				if( m_lXmlNearFullSize < lFreeSpace ){
					
					EJState.setIsMediumNearFull( false );
					
					m_bMediumFull = false;
				}
				else if( lFreeSpace == 0 ){
					if( m_bMediumFull == false ){
						fireJposEvent(
								new StatusUpdateEvent(
								getEJEventSource(),
								ElectronicJournalConst.EJ_SUE_MEDIUM_FULL ),
								this );

						m_bMediumFull = true;
					}
				}
				else if( m_bMediumFull &&
						 m_lXmlNearFullSize > lFreeSpace &&
						 lFreeSpace > 0 ){
						m_bMediumFull = false;	
				}
			}
			
			else {
				
				if( lFreeSpace < m_lXmlNearFullSize &&
						lFreeSpace > 0){
					EJState.setIsMediumNearFull( true );
					
					fireJposEvent(
							new StatusUpdateEvent(
							getEJEventSource(),
							ElectronicJournalConst.EJ_SUE_MEDIUM_NEAR_FULL ),
							this );
					
				}
				else if( lFreeSpace == 0 &&
						m_bMediumFull == false ){
					EJState.setIsMediumNearFull( true );

					fireJposEvent(
							new StatusUpdateEvent(
							getEJEventSource(),
							ElectronicJournalConst.EJ_SUE_MEDIUM_NEAR_FULL ),
							this );
					
					fireJposEvent(
							new StatusUpdateEvent(
							getEJEventSource(),
							ElectronicJournalConst.EJ_SUE_MEDIUM_FULL ),
							this );
					
					m_bMediumFull = true;
				}
			}
		}
	}	

	/**
	 * 統計情報インスタンスを作る
	 * 
	 * @param objPort ポートコントロールインスタンス
	 */
	protected void createStatisticsInstance( BasePortControl objPort )
	{
		super.createStatisticsInstance( objPort );
		
		if( m_objStatisticsStruct == null ){
			return;
		}

		m_objPtrStatistics = StatisticsFactory.createInstance( 
      				StatisticsFactory.getSaveFileName( "POSPrinter", m_objStatisticsStruct ),
      				"POSPrinter",
      				m_objStatisticsStruct,
      				objPort );
	}
}
