package com.valvanix.upos.core.v1_11_0003.pntr;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.PortControlFactory;
import com.valvanix.pos.comm.PortControl_USBSerialCompatible;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.BaseCheckHealth;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.firm.FirmProcessEndEvent;
import com.valvanix.upos.core.v1_11_0003.firm.FirmProcessErrorEvent;
import com.valvanix.upos.core.v1_11_0003.firm.FirmProgressEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeControlFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BaseBarCodeCommandCreator;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.ExtentionFontHelper;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseBitmapGradation;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BasePrintBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.image.PrinterImageException;
import com.valvanix.upos.core.v1_11_0003.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.init.preInit.PrinterPreInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncDataQueue;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncThread;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputToPrinter;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BaseStationSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateCapStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateConst;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateInkStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStatePropStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.upos.pntr.BaseUPOSExceptionCreator;
import com.valvanix.upos.pntr.CommonUPOSExceptionCreator;
import com.valvanix.upos.pntr.ImageCommandControl;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.upos.pntr.cmd.BaseAnalyzeESCSequence;
import com.valvanix.upos.pntr.cmd.BaseCommandCreator;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.pntr.cmd.BasePageMode;
import com.valvanix.upos.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.pntr.cmd.CharacterInformationStruct;
import com.valvanix.upos.pntr.cmd.PrinterCommandException;
import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.ImageControlFactory;
import com.valvanix.upos.pntr.image.ImageDataStruct;
import com.valvanix.upos.pntr.image.PageModeImageStruct;
import com.valvanix.upos.pntr.image.SidewayPrintImageStruct;
import com.valvanix.upos.pntr.io.PrinterResponseEvent;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.io.ResponseAnalyzerFactory;
import com.valvanix.upos.pntr.nv.CheckNVImage;
import com.valvanix.upos.pntr.nv.NVImage;
import com.valvanix.upos.pntr.nv.NVImageControl;
import com.valvanix.upos.pntr.nv.NVImageStruct;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.pntr.state.BaseConfirmState;
import com.valvanix.upos.pntr.state.BasePrinterState;
import com.valvanix.upos.pntr.state.BaseStateAnalyzer;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommHelper;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnitConversion;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import com.valvanix.uposcommon.util.XML.XMLParserException;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringTokenizer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService111;


/**
 * Abstract JavaPOS 1.11 printer service. It implements the response, initialization, state and
 * firmware listener interfaces itself, so the same object both drives the device and receives
 * those callbacks.
 *
 * Abstract base for the printer services. It holds the settings read from the registry entry and
 * the device XML, plus the class names resolved from that XML, which later setup steps use.
 *
 * Printer受け口クラス
 * This class handles the POSPrinter service of UPOS, the port, page mode
 * and the control instances of the printer.
 *
 * Abstract class of Printer Control
 *
 * Abstract base for printer services. The per-station arrays below are indexed by the value
 * getStationIndex returns (0, 1 or 2), not by the station number itself.
 *
 * Abstract printer service that implements the JavaPOS POSPrinterService111 interface and the
 * listener interfaces. Its per station arrays are indexed by station index. The station settings
 * array holds five entries, while the command, transaction, rotation, page mode, bar code type and
 * module width arrays hold three.
 *
 * Implements the Service for the POS printing duties.
 *
 * Slip station service for changing the print side, inserting a slip and removing a slip. Each
 * public operation checks the state, sends its command, then polls every 50 ms for the expected
 * slip state.
 *
 * UPOS定義のPOSプリンタサービスUPOS Version 1.11 準拠の共通機能の基本クラス。
 *
 * Printer service base shared by the station-specific services. The per-station arrays hold up to
 * three entries indexed by station index; this class reads only indexes 0 and 1, and a null entry
 * means that station has no such handler.
 *
 * Base POS printer service that queues JavaPOS events, makes error handling wait for the
 * application's response, and maps receipt (0), journal (2) and slip capabilities to per-station
 * properties. Locks are always taken in the order m_objWaitErrorResponse, then m_objDataQueue,
 * then m_objProperties; keep that order in new code so no two threads wait on each other.
 *
 * Station indices used below: 0 = receipt, 1 = slip, 2 = journal.
 *
 * Every property accessor casts m_objProperties to PrinterCommonProperties, so a subclass must
 * supply that type or these methods throw ClassCastException.
 *
 * CommonServiceの拡張抽象クラス(POSPrinter)
 * 各種Serviceクラスを生成するためのスーパークラスとなる。
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener,
			POSPrinterService111, BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {

	protected XMLParser m_objXMLParser = null;
	/**
	 * Device Information Object
	 */
    /** XML definition file of input information */
	// Member Variable
	/** This object has all parameter of XML device information. */
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
	/**
	 * Port Setting Information Object
	 */
	protected PortInitStruct m_objPortInitStruct = null;
	/**
	 * Port Control Object
	 */
	// メンバ変数
	/* アクセス系クラス */
	/** ポートコントロールオブジェクト。 */
	protected BasePortControl m_objPort = null;
	/**
	 * Setting Information Object
	 */
	// UPOSデバイス設定管理
	/**
	 * deviceセッティングクラスオブジェクト
	 */
	protected BasePrinterSetting m_objDeviceSetting = null;
    /** Print information */
	/** Print parameter */
    /**
     * Printer Setting object
     */
	// プリンタ（プロパティ）設定管理
	/**
	 * printerセッティングクラスオブジェクト
	 */
	/** プリンター環境管理オブジェクト。 */
	protected BasePrinterSetting m_objPrinterSetting = null;
	/**
	 * This array holds five station entries, while the per-station arrays below hold three. Index
	 * them with their own bounds.
	 */
	/**
	 * Five station-setting slots. The command, page mode and bitmap arrays below have three slots,
	 * indexed 0 = receipt, 1 = slip, 2 = journal.
	 */
    /** Station Configurations format information */
  /**
   * There are five slots, indexed by station index and null until filled. setLineSpacing and the
   * update methods dereference them without a check.
   */
	/** ステーション別環境管理オブジェクト。 */
	protected BaseStationSetting[] m_aobjStationSetting = { null, null, null, null, null };
	/**
	 * Printer State Confirmation Object
	 */
	// 状態管理
	/**
	 * Confirmに使用するプリンターの状態を更新するクラス
	 */
	/** プリンター状態取得オブジェクト。 */
	protected BasePrinterState m_objConfirmState = null;
	/**
	 * Command Generation Object
	 */
    /** Print Control information */
	/** Command Setter */
	/**
	 * These arrays are indexed by station index 0 to 2. A null entry means the feature is off for
	 * that station.
	 */
    /**
     * BaseCommandSetter instances
     */
	// コマンド作成
	/** 印字コマンド設定オブジェクト。 */
	protected BaseCommandSetter[] m_aobjCommandSetter = { null, null, null };
	/**
	 * Printer Device Capabilities Structure
	 */
    /** Capabilities of device */
	/** Device capability information */
    /**
     * DeviceCapabilityStruct instances
     */
	/**
	 * Provides the per-station print DPI used to convert between dots and map mode units.
	 */
	protected DeviceCapabilityStruct m_objCapStruct = null;

    /** Manager to buffer data */
    /**
     * BaseTransactionPrint instances
     */
	// トランザクション印字
	protected BaseTransactionPrint[] m_aobjTransactionPrint = { null, null, null };

    /** Manager to Rotation */
	/** Rotate Print Object */
    /**
     * BaseRotatePrint instances
     */
	// 回転印字
	/** 回転印字オブジェクト。 */
	protected BaseRotatePrint[] m_aobjRotatePrint = { null, null, null };

    /** Manager to PageMode */
	/** Page Mode Object */
    /**
     * BasePageMode instances
     */
	// ページモード
	protected BasePageMode[] m_aobjPageMode = { null, null, null };
	/**
	 * Response Analyzer Object
	 */
	/** レスポンス解析オブジェクト。 */
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
	/**
	 * Printer Output Control Object
	 */
	protected BaseOutputToPrinter m_objOutputToPrinter = null;
	/**
	 * Asynchronous Output Queue
	 */
	// キューデータ
	/**
	 * StationQueueコレクションクラスオブジェクト
	 */
	protected AsyncDataQueue m_objDataQueue = null;
	/**
	 * Asynchronous Thread Processing Object
	 */
	protected AsyncThread m_objAsyncThread = null;
	/**
	 * Printer Initialize Object
	 */
	/**
	 * printer deviceの初期化を行うクラス
	 */
	/* プリンター初期化系クラス */
	/** プリンター初期化オブジェクト。 */
	protected BasePrinterInitialization m_objPrinterInit = null;
	/**
	 * UPOS Exception Creator
	 */
	// 例外管理
	/** UPOS用例外クリエイタオブジェクト。 */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
	/**
	 * NV Image Control Object
	 */
	protected NVImageControl m_objNVControl = null;

	/**
	 * Image Conversion Structure
	 */
	/** Image Data Analysis Object */
	protected ImageDataStruct[] m_aobjImageDataStruct = { null, null, null };

	/**
	 * Image Data Storage Structure
	 */
	/** Object that maintains the image command */
	protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();

	/**
	 * Image Control Factory
	 */
	protected ImageControlFactory m_objImageControlFactory = null;

	/**
	 * Set Bitmap Instance
	 */
	/** SetBitmap Object */
    /**
     * BaseSetBitmap instances
     */
	protected BaseSetBitmap[] m_aobjSetBitmap = { null, null, null };

    /** Output information(Output Notification) */
	/** Object that maintains number of print */
    /**
     * printing data counts
     */
	protected StatisticsPrintStruct m_objPrintStruct = null;

	protected int m_iDownloadFreeSize = 0;
	/**
	 * Null means no response block is pending. matchingNVImage polls until it is set.
	 */
	// レスポンスデータ
	protected byte[] m_abyResponseData = null;
    /** Bar code Type */
	protected HashMap[] m_aMapBarCodeType = { null, null, null };

	/* プロパティー系クラス */
	/** 内部一時処理用文字リスト。 */
	protected HashMap m_objInternalCharList = null;

	/**
	 * This object serves only as a monitor for handing m_iErrorResponse between threads. It starts
	 * at -1.
	 */
    /**
     * Monitor for a waiter on m_iErrorResponse. disableDevice stores 11 and clearOutput stores 12,
     * each under this lock and followed by notify.
     */
	/**
	 * ErrorEventに対してのResponse待ち用 lock object
	 */
	protected Object m_objWaitErrorResponse = new Object();
	/**
	 * ErrorEventに対してのResponse
	 */
	protected int m_iErrorResponse = -1;

    /** CODE 128 Type (mode of convert) */
	protected int m_iCode128Type = 0;

    /** Binary conversion type */
	protected int m_iBinaryConversion = 0;
	/** Setting value of emphasis printing for the slip station */
    /**
     * Designate the slipEmphasis(for slip rotate printing)
     */
	protected int m_iSlipEmphasis = -1;
	/**
	 * Process Current Slip Status
	 */
    /**
     * The default of 1 is the value setSlipStation selects when it is given 0.
     */
	protected int m_iCurrentSlipIndex = 1;

	protected int m_iSupportFunction = 0;
	/**
	 * These flags are volatile because they are written and read from different threads without a
	 * lock.
	 */
	/**
	 * These flags are written when responses arrive and read by other calls. Volatile makes each
	 * write visible across threads.
	 */
	protected volatile boolean m_bCancelSlip = false;
	/** エラー解除指示フラグ。 */
	protected volatile boolean m_bClearError = false;
	/**
	 * Initialize Command String
	 */
	protected byte[] m_abyInitializeCommand = null;
	/**
	 * 初期化+ハードリセット回数
	 */
	protected int m_iResetCounter = 0;
	/**
	 * Claim Error Counters
	 */
	protected int m_iClaimErrorCount = 0;

	/**
	 * Start of the window in which a printer response may be reported as a DirectIOEvent; see
	 * fireResponseEvent.
	 */
	protected long m_lDirectIOOutputTime = 0;
	/**
	 * This value is a long despite its "i" prefix.
	 */
	/**
	 * Length of that window in milliseconds.
	 */
	protected long m_iXMLDirectIOEventTimeout = 5000;
    /**
     * flag of creating escape command
     */
	protected boolean m_bCreateResponseCommand = false;
    /**
     * flag for LF appending
     */
	protected boolean m_bAppendLF = false;
	/** ファームウェア処理後の初回初期化であるかを示すフラグ。 */
	protected boolean m_bFirstInitializeFirmwareRecovery = true;
	protected boolean m_bCapFirmwareSupport = false;
	/* その他 */
	/** ブザー鳴動をサポートするかどうかのフラグ。 */
	protected boolean m_bSupportBuzzer = false;

	/**
	 * -1 means no station has been selected yet.
	 */
	/** 最後に選択したステーション。 */
	protected int m_iLastSelectStation = -1;

	protected int m_iXmlPortType = 0;
	/**
	 * Use Statistics
	 */
	protected boolean m_bXmlSupportStats = false;
	/**
	 * It is the wait time till a thread re-tries when printer is in the
	 * process.
	 */
	protected int m_iXmlInitThreadTime = 1000;
	protected int m_iXmlJposCompatible = 0;
	protected String m_strXmlConfigFile = "";
	/**
	 * Time-out (Initialization)
	 */
	protected int m_iXmlInitializeResponseTimeout = 1000;
	/**
	 * Memory Switch Value
	 */
	protected int m_iXmlMemorySwitch = 0;
	protected int m_iXmlOutputErrorOption = 0;
	/**
	 * The value 2 suppresses response events unless the other-function bit is set.
	 */
	protected int m_iXmlOutputCompleteType = 2;
	/**
	 * Asynchronous number-of-processing-requirement
	 */
	protected int m_iXmlAsyncProcessingSize = 2;
	/* xmlデータ */
	/** 2バイト文字指定。 */
	protected int m_iXmlTwoByteCharacter = 0;
	protected int m_iXmlRecPaperSize = 80;
	/**
	 * Use 2 colors
	 */
	protected boolean m_bXmlTwoColor = false;
	/**
	 * Custom 1 Color Printing
	 */
	protected int m_rgbXmlCustom1Color = 0;
	/**
	 * Halftone
	 */
	protected int m_iXmlHalftone = 0;

	/**
	 * Use NV Memory
	 */
	protected boolean m_bXmlUsedNVRAM = false;
	/**
	 * NV Memory Level
	 */
	protected int m_iXmlNVRAMLevel = 1;
	/**
	 * Slip Reverse Eject
	 */
	protected boolean m_bXmlSlpReverseEject = false;

	protected boolean m_bXmlUsedInterCharacterSet = false;
	/**
	 * The limit value of Transmit data time.
	 */
    /**
     * Transmit timeout in milliseconds. disableDevice waits at most twice this value for pending
     * output.
     */
	/**
	 * Passed as the timeout to every waitImmediateRequest call in this class.
	 */
	/**
	 * This timeout is passed to waitImmediateRequest when a clear is sent.
	 */
	protected long m_lXmlTransmitTimeout = 30000;
	// 伝票クランプ時間
	protected int m_iXmlSlipClampTime = 0;

	protected boolean m_bXmlSupportFirmware = false;
	/** ファームウェア処理の進捗間隔の指示。 */
	protected int m_iXmlFirmProgressRange = 0;
	/** ファームウェア処理の経過をファイルに出力するかのフラグ。 */
	protected boolean m_bXmlFirmRecordLog = false;
	/** ファームウェア処理の進捗状況全てを通知するかのフラグ。 */
	protected boolean m_bXmlFirmNotifyAllProgressEvents = false;
	/** ファームウェア処理の履歴を取得するファイル名。 */
	protected String m_strXmlFirmLogFileName = null;
	/** ファームウェア処理の履歴を取得するファイルのサイズ。 */
	protected int m_iXmlFirmLogFileSize = 0;

	/**
	 * The upper limit of send data 
	 */
	protected int m_iXmlOutputBufferSize = 62;
	protected boolean m_bXmlSupportBuzzer = false;
    /** Minimum Module Width */
	protected int[] m_aiBarcodeMinimumModuleElement = { 0, 0, 0 };

	/**
	 * Response Analyze Class
	 */
	protected String m_strXmlResAnalyzeClass = null;
	/**
	 * Asynchronous Output Class
	 */
	protected String m_strXmlOutputClass = null;
	/**
	 * Asynchronous Thread Class
	 */
	protected String m_strXmlAsyncThreadClass = null;
	protected String m_strXmlExceptionClass = null;
	/**
	 * Initialization Class
	 */
	protected String m_strXmlInitClass = null;
	// XML setting data
	protected String m_strXmlCmdSetClass = null;
	protected String m_strXmlNormalClass = null;
	protected String m_strXmlTransClass = null;
	protected String m_strXmlRotateClass = null;
	protected String m_strXmlPageModeClass = null;
	protected String[] m_astrXmlCmdSetClass = { null, null, null };
    /**
     * Class name of  Normal Printing
     */
	protected String[] m_astrXmlNormalClass = { null, null, null };
    /**
     * Class name of Trans action printing
     */
	protected String[] m_astrXmlTransClass = { null, null, null };
    /**
     * Class name of rotation printing
     */
	protected String[] m_astrXmlRotateClass = { null, null, null };
	protected String[] m_astrXmlPageModeClass = { null, null, null };
	/**
	 *StatisticsClass
	 */
	protected String m_strXmlStatisticsClass = null;
	/** デバイス毎に異なる、ファームウェア処理を行うクラス名。 */
	protected String m_strXmlFirmwareClass = null;

	protected String m_strXmlResAnalyzeClassAssem = null;
	protected String m_strXmlOutputClassAssem = null;
	protected String m_strXmlAsyncThreadClassAssem = null;
	protected String m_strXmlExceptionClassAssem = null;
	protected String m_strXmlInitClassAssem = null;
	protected String m_strXmlCmdSetClassAssem = null;
	protected String m_strXmlNormalClassAssem = null;
	protected String m_strXmlTransClassAssem = null;
	protected String m_strXmlRotateClassAssem = null;
	protected String m_strXmlPageModeClassAssem = null;
	protected String[] m_astrXmlCmdSetClassAssem = { null, null, null };
	protected String[] m_astrXmlNormalClassAssem = { null, null, null };
	protected String[] m_astrXmlTransClassAssem = { null, null, null };
	protected String[] m_astrXmlRotateClassAssem = { null, null, null };
	protected String[] m_astrXmlPageModeClassAssem = { null, null, null };
	/**
	 * Assembly name
	 */
	protected String m_strXmlStatisticsClassAssem = null;
	/** デバイス毎に異なる、ファームウェア処理を行うアセンブリ名。 */
	protected String m_strXmlFirmwareClassAssem = null;

    /** Type of the data and image transfer */
	public static int imageDataType = 0;
	protected BasePrinterInitialization m_objPrinterPreInit = null;
	/** 初期化済みかどうかのフラグ。 */
	protected boolean m_bInitialized = false;
	protected boolean m_bDuringDeviceEnabled = false;
	protected boolean m_bStatusUpdateDone = false;
	protected boolean m_bInitNotifyStatusUpdate = false;
	protected long m_lDelayTime = -1;
	protected int m_iCheckError = 0;
	protected long m_lStartTimeForCheck = 0;
	protected String m_strSerialNumber = "";
	public static boolean m_setBitmap;
	public static int m_bitmapNumber;

	protected String m_strXmlRecCharactersPerLine = "";
	protected String m_strXmlSlipCharactersPerLine = "";
  /**
   * This stays at -1 until set and is used only as the receipt fallback when the station line
   * spacing is 0.
   */
	protected int m_iXmlRecLineSpacing = -1;
	protected int m_iXmlSlipLineSpacing = -1;
	protected int m_iXmlDefaultCodePage = -1;

	protected String m_strXMLExFontCodePage = null;
	protected String m_strXMLExFontBaseLine = null;
	protected String m_strXMLExFontCount = null;
	protected String m_strXMLExFontHeight = null;
	protected String m_strXMLExFontWidht = null;
	protected String m_strXMLExFontLineFeed = null;
	protected String m_strXMLExFontRegistered = null;
	protected String m_strXMLExFontStation = null;
	protected ExtentionFontHelper m_objExFontHelper = null;

    /** Gradation of image */
	/** ビットマップ印字の階調タイプ。 */
	protected int m_iGradationType = 0;
	/** メロディ印字の停止指示フラグ。 */
	protected volatile boolean m_bMelodyStop = false;
	/** メロディ印字固定パラメータ。 */
	protected int[][] m_iMelodyParameter = null;
    /**
     * for slip printing
     */
	/** 伝票回転印字フォント種別指定の有無。 */
	protected boolean m_bIsSlipRotateFontType = false;
    /**
     * for slip printing
     */
	/** 伝票回転印字フォント種別。 */
	protected int m_iSlipRotateFontType = 0;
	/**
	 * Endorse IS Font
	 */
	/** Endorsement uses the front print properties. */
	protected boolean m_bEndorseFont = false;
	protected String m_strXmlEndorseCharactersPerLine = "";
	protected int m_iXmlEndorseLineSpacing = -1;
    /** USBｼﾘｱﾙｺﾝﾊﾟﾁﾌﾞﾙ有効設定を取得したか */
	/**
	 * USB Serial Compatible
	 */
	protected boolean m_bUSBSerialCompatible = false;
    /** function1右移行のUSBｼﾘｱﾙｺﾝﾊﾟﾁﾌﾞﾙ有効設定を取得したか */
	protected boolean m_bIsFunction_USBSerialCompatible = false;
    /** Barcode Information */
	/** バーコード変換テーブルの種類。 */
	protected int m_iBarCodeSymbology = 0;
    /** オフライン印刷要求コマンド実行 */
	protected boolean m_bOfflineCommandExecuteSetting = false;
    /** オフライン印刷要求コマンド実行（初回Initialize前のみ） */
	/**
	 * Offline Command Execute Function
	 */
	/**
	 * When true, state checks pass -1 instead of the station to confirmCondition.
	 */
	//Command executes offline status.
	/** オフラインコマンド実行中かどうかのフラグ */
	protected boolean m_bOfflineCommandExecute = false;
	protected int m_iSelectRecFontAB = 0;
    /** スリップ紙種別 */
	// 伝票用紙種別
	/* 選択伝票切替 */
	/** 選択伝票の指定 */
	protected int m_iSlipPaperType = 2;
	/** 選択伝票切替をサポートするかどうかの判定フラグ */
	protected boolean m_bSelectSlipPaperFunc = false;
	protected boolean m_bXMLDefalutICSMatchingUnicodeModule = false;

	static {
		// Loaded when the class is first initialized, before any instance exists, so the native
		// method T can be bound. If the library cannot be found, class initialization fails with
		// UnsatisfiedLinkError and no service of this type can be created.
		System.loadLibrary("ThermalFirmNativeAccess_1_11_0003");
		// These statics are shared by every instance in the JVM, not kept per open device. They
		// are reset only here, once per class load.
		m_setBitmap = false;
		m_bitmapNumber = 0;
	}

	// Implemented in the ThermalFirmNativeAccess native library.
	protected native int T(byte[] abyData, int iValue1, int iValue2);

	/**
	 * Synchronized, so open cannot interleave with close or other synchronized calls on the same
	 * instance. The steps run strictly in order, and a throw from any step skips everything after
	 * it.
	 */
	public synchronized void open(String deviceName, EventCallbacks cb) throws JposException {
		this.serviceOpen(deviceName, cb, 3);

		this.initializeServiceSetting();

		this.initializeClassSetting();

		this.createCommInstance();

		this.createCommandInstance();

		this.initializeProperties();

		this.initializeCommonPropertiesByExtentionFont();

		this.initializeFirmware();

		this.initializeUsingCommand();

		this.initializePropertiesByExtentionFont();

		this.setSupportCheckHealth(7);
		super.configCheckHealthDialog("POSPrinter Service", "Click [Print] button.", true, "Print");
		this.resetDefaultStation();
		try {

			// Any failure here, including a non-numeric ServiceObjectVersion that makes parseInt
			// throw, closes the service before rethrowing. The original exception is kept as the
			// cause.
			m_iDeviceServiceVersion = Integer.parseInt(m_objXMLDeviceInfo.getValue("POSPrinterVersion", "ServiceObjectVersion"));
			createDeviceDescription(m_objEntry.getStringValue("DeviceDesc"), m_objXMLDeviceInfo.getValue("POSPrinterVersion", "UpdatedYear"));
		} catch (Exception e) {
			this.serviceClose();
			throw new JposException(-1, e.getMessage(), e);
		}
		// The event thread starts only after every setup step has succeeded, so events are never
		// delivered for a half-opened service.
		this.startEventThread();
		// The state becomes IDLE last, so it is reported only when open has fully completed.
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	/**
	 * Synchronized, so close cannot run concurrently with open on the same instance.
	 */
	public synchronized void close() throws JposException {
		checkOpen();
		// Release runs only while claimed. An unclaimed service skips straight to teardown.
		if (m_objProperties.getClaimed()) {
			this.release();
		}
		// Page mode, bitmap and image objects are deleted before the command and communication
		// objects.
		this.deletePageModeInstance();
		this.deleteSetBitmapInstance();
		this.deleteImageCommandStruct();
		this.deleteImageDataStruct();

		// Teardown runs roughly in reverse of creation. Command objects go before the
		// communication objects, which open created first.
		this.deleteCommandInstance();
		this.deleteFirmware();
		this.deletePropInstance();
		this.deleteCommInstance();

		this.deleteOtherInstance();

		// The event thread is stopped only after the device objects are gone, and serviceClose
		// runs last.
		this.stopEventThread();
		this.serviceClose();
	}
    

    /**
     * ｻｰﾋﾞｽ毎ﾃﾞﾌｫﾙﾄ設定値を読み込みXMLから値を設定する。
     * 
     * @throws JposException
     *             AppInfoからのサービス毎ﾃﾞﾌｫﾙﾄ設定値の読み出しに失敗した場合。
     */
    protected void initializeServiceSetting()
    	throws JposException
    {
    	// 変数の初期化
		m_iXmlPortType                  = 0;
		// Every read below falls back to whatever value the field already has, so these resets
		// keep a second call from inheriting values from an earlier configuration. Fields left out
		// of this block, such as DirectIOEventTimeout, OutputBufferSize, the line spacings,
		// DefaultCodePage and the slip clamp time, keep their field initializer or their last
		// value when the key is missing.
		m_iXmlInitializeResponseTimeout = 1000;
		m_iXmlMemorySwitch              = 0;
		m_iXmlOutputErrorOption         = 0;
		m_iXmlOutputCompleteType        = 2;
		m_iXmlAsyncProcessingSize       = 2;
		m_iXmlTwoByteCharacter          = 0;
		m_iXmlRecPaperSize              = 80;
		m_bXmlTwoColor                  = false;
		m_rgbXmlCustom1Color            = 0;
		m_iXmlHalftone                  = 0;
		m_strXmlRecCharactersPerLine    = "";
		m_strXmlSlipCharactersPerLine   = "";
		m_bXmlUsedNVRAM                 = false;
		m_iXmlNVRAMLevel                = 1;
		m_bXmlSlpReverseEject           = false;
		m_bXmlUsedInterCharacterSet     = false;
		m_lXmlTransmitTimeout           = 30000;
		m_bXmlSupportStats              = false;
		m_iXmlInitThreadTime            = 1000;
		m_bXmlSupportFirmware		= false;
		m_iXmlFirmProgressRange		= 10;
		m_bXmlFirmRecordLog			= true;
		m_bXmlFirmNotifyAllProgressEvents = true;
		m_strXmlFirmLogFileName			= "Firmware.log";
		m_iXmlFirmLogFileSize			= 1000;
		m_bXmlSupportBuzzer             = false;
		m_strXmlEndorseCharactersPerLine= "";
		Arrays.fill(m_aiBarcodeMinimumModuleElement, 0);

        // Only ConfigurationFile, PhysicalPrinterName and PortType are required, and a missing one
        // fails with error code 104. Any other key that is missing or unreadable is skipped
        // silently.
        try {
            m_iXMLDirectIOEventTimeout = m_objEntry.getIntValue("DirectIOEventTimeout");
        }
        catch (Exception p) {
        }
    	// 文字列チェック
        try {
            m_strXmlConfigFile              = m_objEntry.getStringValue("ConfigurationFile");
        }
        catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        try {
        	m_strPhysicalDeviceName = m_objEntry.getStringValue("PhysicalPrinterName");
        }
        catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

    	try {
    		m_iXmlPortType = m_objEntry.getIntValue("PortType");
    	}
    	catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
    	}
    	
    	// Port types 3 and 5 turn buzzer support on, as does SupportBuzzer further down. Nothing
    	// in this method turns it off again.
    	if (m_iXmlPortType == 3 ||
    		m_iXmlPortType == 5)
    	{
    		m_bSupportBuzzer = true;
    	}

    	try {
    		m_iXmlInitializeResponseTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
    	}
    	catch (Exception e) {
    	}
    	try {
    		m_iXmlMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
    	}
    	catch (Exception e) {
    	}
    	try {
    		m_iXmlOutputErrorOption = m_objEntry.getIntValue("OutputErrorOption");
    	}
			catch (Exception e) {
			}
    	try {
    		m_iXmlOutputCompleteType = m_objEntry.getIntValue("OutputCompleteType");
    	}
			catch (Exception e) {
			}
    	
    	// AsyncProcessingSize is read only after OutputCompleteType, because it is used only for
    	// type 2, where it falls back to 2. Any other type forces 1.
    	if (m_iXmlOutputCompleteType == 2) {
    		try {
    			m_iXmlAsyncProcessingSize = m_objEntry.getIntValue("AsyncProcessingSize");
    		}
	    	catch (Exception e) {
	    		m_iXmlAsyncProcessingSize = 2;
	    	}
    	}
    	else {
    		m_iXmlAsyncProcessingSize = 1;
    	}
    	try {
    		m_iXmlTwoByteCharacter = m_objEntry.getIntValue("TwoByteCharacter");
    	}
			catch (Exception e) {
			}
    	try {
    		m_iXmlRecPaperSize = m_objEntry.getIntValue("RecPaperSize");
    	}
			catch (Exception e) {
			}
    	try {
    		m_bXmlTwoColor = m_objEntry.getBooleanValue("TwoColor");
    	}
			catch (Exception e) {
			}
    	if (m_bXmlTwoColor) {
    	    try {
    	    	// Integer.decode accepts decimal, "0x"/"#" hex and leading-zero octal, so
    	    	// "0xFF0000", "#FF0000" and "16711680" all give the same value. A missing or
    	    	// malformed value falls back to 16711680, which is 0xFF0000.
    	    	m_rgbXmlCustom1Color = Integer.decode(m_objEntry.getStringValue("Custom1Color"));
    	    }
				catch (Exception e) {
					m_rgbXmlCustom1Color = 16711680;
				}
    	}
    	else {
    		m_rgbXmlCustom1Color = 0;
    	}
		    	

    	try {
    		m_iXmlHalftone = m_objEntry.getIntValue("Halftone");
    	}
			catch (Exception e) {
			}
    	try {
    		m_strXmlRecCharactersPerLine = m_objEntry.getStringValue("RecCharactersPerLine");
    	}
			catch (Exception e) {
			}
    	try {
    		m_strXmlSlipCharactersPerLine = m_objEntry.getStringValue("SlipCharactersPerLine");
    	}
			catch (Exception e) {
			}
    	try {
    		m_iXmlRecLineSpacing = m_objEntry.getIntValue("RecLineSpacing");
    	}
			catch (Exception e) {
			}
    	try {
    		m_iXmlSlipLineSpacing = m_objEntry.getIntValue("SlipLineSpacing");
    	}
			catch (Exception e) {
			}

		try {
            m_iXmlDefaultCodePage = m_objEntry.getIntValue("DefaultCodePage");
    	}
		catch (Exception e) {
		}

    	try {
    		m_bXmlUsedNVRAM = m_objEntry.getBooleanValue("UsedNVRAM");
    	}
		catch (Exception e) {
		}
		// NVRAMControlLevel only matters when UsedNVRAM is true. Otherwise the level is pinned to
		// 1, whatever the entry says.
		if (m_bXmlUsedNVRAM) {
			try {
				m_iXmlNVRAMLevel = m_objEntry.getIntValue("NVRAMControlLevel");
			}
			catch (Exception e) {
				m_iXmlNVRAMLevel = 1;
			}
		}
		else {
			m_iXmlNVRAMLevel = 1;
		}


    	try {
    		m_bXmlSlpReverseEject = m_objEntry.getBooleanValue("SlpReverseEject");
    	}
			catch (Exception e) {
			}
    	try {
    		m_bXmlUsedInterCharacterSet = m_objEntry.getBooleanValue("UsedInterCharacterSet");
    	}
			catch (Exception e) {
			}
    	try {
    		m_lXmlTransmitTimeout = m_objEntry.getLongValue("PrinterTransmitTimeout");
    	}
			catch (Exception e) {
			}
    	try {
    		m_bXmlSupportStats = m_objEntry.getBooleanValue("SupportStatistics");
    	}
			catch (Exception e) {
			}
    	try {
    		m_iXmlInitThreadTime = m_objEntry.getIntValue("InitializeThreadTime");
    	}
			catch (Exception e) {
			}
    	try {
    		// POSPrinterSlpClampTime takes precedence, and DefaultSlpClampTime is tried only when
    		// it is absent. If neither is present, the previous value remains.
    		m_iXmlSlipClampTime = m_objEntry.getIntValue("POSPrinterSlpClampTime");
    	}
			catch (Exception e) {
				try {
					m_iXmlSlipClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
				}
				catch (Exception ee) {
				}
			}
    	try {
    		m_bXmlSupportFirmware = m_objEntry.getBooleanValue("SupportFirmware");
    	}
			catch (Exception e) {
    			m_bXmlSupportFirmware = false;
			}
        // The capability flag mirrors the XML setting and must be assigned after SupportFirmware
        // has been read.
        m_bCapFirmwareSupport = m_bXmlSupportFirmware;
    	try {
    		m_iXmlFirmProgressRange = m_objEntry.getIntValue("FirmProgressRange");
    	}
			catch (Exception e) {
    			m_iXmlFirmProgressRange = 10;
			}
    	try {
    		m_bXmlFirmRecordLog = m_objEntry.getBooleanValue("FirmRecordLog");
    	}
			catch (Exception e) {
    			m_bXmlFirmRecordLog = true;
			}
    	try {
    		m_bXmlFirmNotifyAllProgressEvents = m_objEntry.getBooleanValue("FirmNotifyAllProgressEvents");
    	}
			catch (Exception e) {
    			m_bXmlFirmNotifyAllProgressEvents = true;
			}

		try {
    		m_strXmlFirmLogFileName = m_objEntry.getStringValue("FirmLogFileName");
    	}
			catch (Exception e) {
    			m_strXmlFirmLogFileName = "Firmware.log";
			}

		try {
    		m_iXmlFirmLogFileSize = m_objEntry.getIntValue("FirmLogFileSize");
    	}
			catch (Exception e) {
    			m_iXmlFirmLogFileSize = 1000;
			}

        try {
            m_iXmlOutputBufferSize = m_objEntry.getIntValue("OutputBufferSize");
        }
    	catch (Exception e) {
        }

        //Buzzer有効設定
        try {
            m_bXmlSupportBuzzer = m_objEntry.getBooleanValue("SupportBuzzer");
        }
            catch (Exception e) {
        }
        if (m_bXmlSupportBuzzer) {
            m_bSupportBuzzer = true;
        }


        // 要素0:レシート、1:スリップ、2:ジャーナル
        try {
            // Array index 0 is receipt, 1 is slip and 2 is journal. Each missing entry resets its
            // own slot to 0.
            m_aiBarcodeMinimumModuleElement[2] = m_objEntry.getIntValue("JrnBarcodeMinimumModuleElement");
        }
        catch (Exception e) {
            m_aiBarcodeMinimumModuleElement[2] = 0;
        }
        
        try {
            m_aiBarcodeMinimumModuleElement[0] = m_objEntry.getIntValue("RecBarcodeMinimumModuleElement");
        }
        catch (Exception e) {
            m_aiBarcodeMinimumModuleElement[0] = 0;
        }
        
        try {
            m_aiBarcodeMinimumModuleElement[1] = m_objEntry.getIntValue("SlpBarcodeMinimumModuleElement");
        }
        catch (Exception e) {
            m_aiBarcodeMinimumModuleElement[1] = 0;
        }
        try {
            //グラデーション方式設定
            m_iGradationType = m_objEntry.getIntValue("GradationMethod");
        }
        catch (Exception e) {

        }
        try {
            // Only modes 1 and 2 change the endorse font flag. Any other value leaves it as it
            // was.
            switch (m_objEntry.getIntValue("EndorseFontMode"))
            {
				case 1:
    				m_bEndorseFont = false;
    				break;
				case 2:
    				m_bEndorseFont = true;
    				break;			
    		}
    	}
    	catch (Exception e) {
        }
        try {
            m_strXmlEndorseCharactersPerLine = m_objEntry.getStringValue("EndorseCharactersPerLine");
    	}
		catch (Exception e) {
		}

        try {
            m_iXmlEndorseLineSpacing = m_objEntry.getIntValue("EndorseLineSpacing");
    	}
		catch (Exception e) {
		}
        
        // データ受信タイプがUSBシリアルコンパチブル有効に設定されている場合はどちらでも有効
        // 通信はPOS機能のUSBシリアルコンパチブル有効の設定に従う
        try {
            // All three conditions must hold: the entry flag, port type 2, and
            // m_bIsFunction_USBSerialCompatible. That last field has to be set before this method
            // runs. If the key is missing, the flag keeps its previous value instead of being
            // cleared.
            if (m_objEntry.getBooleanValue("Upos.USB_Serial") &&
            		m_iXmlPortType == 2 && 
            		m_bIsFunction_USBSerialCompatible)
            	m_bUSBSerialCompatible = true;
            else
            	m_bUSBSerialCompatible = false;
        }
        catch (Exception e) {
        }

        // オフライン印刷要求コマンド実行設定
        try {
        	m_bOfflineCommandExecuteSetting = m_objEntry.getBooleanValue("OfflineExecutionDevice");
        }
        catch (Exception e) {
        }
        // オフライン印刷要求コマンド実行設定(初回Initialize前)
        try {
            m_bOfflineCommandExecute = m_objEntry.getBooleanValue("OfflineExecutionInitializeSetting");
        }
        catch (Exception e) {
        }
    	
        // スリップ紙種別
        try {
            // Only 1 and 2 are accepted. Any other value keeps the current slip paper type, which
            // starts at 2.
            switch (m_objEntry.getIntValue("SlipPaperType"))
            {
				case 1:
					m_iSlipPaperType = 1;
    				break;
				case 2:
					m_iSlipPaperType = 2;
    				break;			
    		}
    	}
    	catch (Exception e) {
        }
        
        // 拡張デフォルトICSダウンロード機能
        try {
            m_bXMLDefalutICSMatchingUnicodeModule = m_objEntry.getBooleanValue("DefaultICSMatchingUnicodeModule");
        }
        catch (Exception e) {
    	}
        
    }

	/**
	 * コマンドエミュレーション、外部出力設定値の初期設定。
	 * @throws JposException
	 *             XMLのﾊﾟｰｻｰﾛｰﾄﾞに失敗した場合。
	 */
	protected void initializeClassSetting()
		throws JposException
	{
	// XMLﾊﾟｰｻｰﾛｰﾄﾞ
		try {
			// The parser and device info are built only once. Later calls reuse them even if
			// m_strXmlConfigFile or m_strPhysicalDeviceName has changed since then. executeParser
			// runs before the parser object is created and its tree is loaded.
			if (m_objXMLParser == null) {
				XMLParser.executeParser(m_strXmlConfigFile);
				m_objXMLParser = new XMLParser();
				m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);
			}
			if (m_objXMLDeviceInfo == null) {
				m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo(m_strPhysicalDeviceName);
			}
		// IOクラス名の取得
			getIOClassName();
		// 初期化クラス名の取得
			getInitClassName();
		// ステータスクラス名の取得
			getStateClassName();
		// コマンドエミュレーションクラス名の取得
			getCommandClassName();
		// 画像クラス名の取得
			getImageClassName();
		// バーコードクラス名の取得
			getBarCodeClassName();
		// 統計クラス名の取得
			getStatisticsClassName();
        // ファームウェアクラス名の取得
        	getFirmwareClassName();					
		}
		catch (JposException p) {
		//
        //JPOS例外はそのまま
        //
			throw p;
		}
		catch (Exception e) {
			// Any non-JposException failure, including a missing device node, is reported as error
			// code 104 with the cause attached.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, "The information is not described in XML.", e);
		}
	}
	
	/**
	 * XML設定値を元にIO、例外クラス名を取得し、例外生成クラスを生成。
	 * 
	 * @throws JposException
	 *             XMLに異常があった場合。
	 */
	protected void getIOClassName()
	    throws JposException
	{
	// レスポンス解析、応答監視スレッド
        try {
            m_strXmlResAnalyzeClass   = m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
            m_strXmlResAnalyzeClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
	        // Must agree with the branch in initializeServiceSetting: type 2 selects the EndPrint*
	        // classes, and every other type selects the Transmit* classes.
	        if (m_iXmlOutputCompleteType == 2) {
	            m_strXmlOutputClass        = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutput");
	            m_strXmlOutputClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutputAssem");
	            m_strXmlAsyncThreadClass   = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThread");
	            m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThreadAssem");
	        }
	        else
	        {
	            m_strXmlOutputClass        = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutput");
	            m_strXmlOutputClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutputAssem");
	            m_strXmlAsyncThreadClass   = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThread");
	            m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThreadAssem");
	        }
            // Cleared here so that the emptiness check further down can only see a name chosen on
            // this call.
            m_strXmlExceptionClass = null;

            // The exception class comes from a two-by-two choice. JposCompatible 0 selects the
            // Upos* entries and any other value the Jpos* entries. OutputErrorOption 0 selects the
            // plain entry and any other value the *Option entry.
            if (m_iXmlJposCompatible == 0) { // UPOS規格固有
                if (m_iXmlOutputErrorOption == 0) {
                    // 規格準拠
                    m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposException");
                    m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");
                }
                else {
                    // 再送考慮
                    m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOption");
                    m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOptionAssem");
                }
            }
            else
            {
                // Jpos例外
                if (m_iXmlOutputErrorOption == 0) {
                    // 規格準拠
                    m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposException");
                    m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionAssem");
                }
                else {
                    // 再送考慮
                    m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOption");
                    m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOptionAssem");
                }
            }
    	// 文字列チェック
            if (m_strXmlResAnalyzeClass.length() == 0) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
            }
            if (m_strXmlOutputClass.length() == 0) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
            }
            if (m_strXmlAsyncThreadClass.length() == 0) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
            }
            if (m_strXmlExceptionClass.length() == 0) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
            }

            // 例外ｸﾗｽの生成
            try {
            	// If the class cannot be loaded or instantiated, the failure is swallowed. Should
            	// a creator already exist from an earlier call, that creator is kept; otherwise
            	// the common creator below is used. Opening therefore does not fail because of
            	// this name.
            	m_objUPOSExceptionCreator = (BaseUPOSExceptionCreator) Class.forName(m_strXmlExceptionClass).newInstance();
            } catch (Exception e) {}
            if (m_objUPOSExceptionCreator == null) {
            	m_objUPOSExceptionCreator = new CommonUPOSExceptionCreator();
            }
        }
        catch (JposException e) {
            throw e;
        }
        catch (Exception e) {
            // Unexpected failures use error code -1 and carry the method name, unlike the 104 used
            // for missing settings.
            throw new JposException(-1, "getIOClassName", e);
        }
    }

	/**
	 * XML設定値を元に初期化クラス名を取得。
	 * 
	 * @throws JposException
	 *             XMLに異常があった場合。
	 */
	protected void getInitClassName()
	    throws JposException
	{
	// 初期化
        try {
        	// Only the init class name is required to be non-empty. The Assem value is stored
        	// without any check.
        	m_strXmlInitClass             = m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
        	m_strXmlInitClassAssem        = m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");

            // 文字列ﾁｪｯｸ
            if (m_strXmlInitClass.length() == 0) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
            }
        }
        catch (JposException e) {
            throw e;
        }
    	catch (Exception e) {
            throw new JposException(-1, "getInitClassName", e);
        }
    }

	/**
	 * デバイスの状態管理クラス名の取得。このクラスでは何もしない。
	 * 
	 * @throws JposException
	 *             XMLに異常があった場合。
	 */
	protected void getStateClassName()
	    throws JposException
	{

	}

	// ///////////////////////////////////////////////////////////////////
	// Internal Method
	// ///////////////////////////////////////////////////////////////////

	/**
	 * Command function reading method 
	 * Reads the command setter, command creator and page mode class names from the XML configuration.
	 * Station indexes: 0 = receipt, 1 = slip, 2 = journal.
	 * 
	 * コマンドクラスの読み込み(XML上から取得)
	 */
	protected void getCommandClassName() throws JposException
	{
		// ミドル用クラス名取得
		try
		{
			m_strXmlCmdSetClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetter");
			m_strXmlNormalClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreator");
			m_strXmlTransClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "TransactionCommandCreator");
			m_strXmlRotateClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreator");
			m_strXmlPageModeClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "PageModeCommandCreator");
			// All four shared names must be non-empty to be used. The page mode name is not
			// checked. If any one is empty, all four are nulled, which forces the per-station
			// lookup below.
			if (m_strXmlCmdSetClass.length() == 0 || m_strXmlNormalClass.length() == 0
					|| m_strXmlTransClass.length() == 0 || m_strXmlRotateClass.length() == 0)
			{
				m_strXmlCmdSetClass = null;
				m_strXmlNormalClass = null;
				m_strXmlTransClass = null;
				m_strXmlRotateClass = null;
			}
			else
			{
				// Assembly names are read only when the shared class names are usable.
				m_strXmlCmdSetClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetterAssem");
				m_strXmlNormalClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreatorAssem");
				m_strXmlTransClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"TransactionCommandCreatorAssem");
				m_strXmlRotateClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreatorAssem");
				m_strXmlPageModeClassAssem = m_objXMLDeviceInfo
						.getValue("PrinterCommand", "PageModeCommandCreatorAssem");
			}
		}
		catch (Exception e)
		{
			// Any lookup failure, including a missing key, is reported with error code -1.
			throw new JposException(-1, "getCommandClassName All", e);
		}

		// ミドル用名称がXMLに無い場合
		if (m_strXmlCmdSetClass == null)
		{
			// ジャーナル
			try
			{
				m_astrXmlCmdSetClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"JrnCommandSetter");
				m_astrXmlNormalClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"JrnNormalCommandCreator");
				m_astrXmlTransClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"JrnTransactionCommandCreator");
				m_astrXmlRotateClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"JrnRotateCommandCreator");
				m_astrXmlPageModeClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"JrnPageModeCommandCreator");
				// A station with any empty name gets all five names set to "". This marks the
				// station as having no usable command classes.
				if (m_astrXmlCmdSetClass[2].length() == 0
						|| m_astrXmlNormalClass[2].length() == 0
						|| m_astrXmlTransClass[2].length() == 0
						|| m_astrXmlRotateClass[2].length() == 0
						|| m_astrXmlPageModeClass[2].length() == 0)
				{
					m_astrXmlCmdSetClass[2] = "";
					m_astrXmlNormalClass[2] = "";
					m_astrXmlTransClass[2] = "";
					m_astrXmlRotateClass[2] = "";
					m_astrXmlPageModeClass[2] = "";
				}
			}
			catch (Exception e)
			{
				throw new JposException(-1, "getCommandClassName Journal", e);
			}

			// レシート
			try
			{
				m_astrXmlCmdSetClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"RecCommandSetter");
				m_astrXmlNormalClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"RecNormalCommandCreator");
				m_astrXmlTransClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"RecTransactionCommandCreator");
				m_astrXmlRotateClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"RecRotateCommandCreator");
				m_astrXmlPageModeClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"RecPageModeCommandCreator");
				if (m_astrXmlCmdSetClass[0].length() == 0
						|| m_astrXmlNormalClass[0].length() == 0
						|| m_astrXmlTransClass[0].length() == 0
						|| m_astrXmlRotateClass[0].length() == 0
						|| m_astrXmlPageModeClass[0].length() == 0)
				{
					m_astrXmlCmdSetClass[0] = "";
					m_astrXmlNormalClass[0] = "";
					m_astrXmlTransClass[0] = "";
					m_astrXmlRotateClass[0] = "";
					m_astrXmlPageModeClass[0] = "";
				}
			}
			catch (Exception e)
			{
				throw new JposException(-1, "getCommandClassName Receipt", e);
			}

			// スリップ
			try
			{
				m_astrXmlCmdSetClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpCommandSetter");
				m_astrXmlNormalClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpNormalCommandCreator");
				m_astrXmlTransClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpTransactionCommandCreator");
				m_astrXmlRotateClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpRotateCommandCreator");
				m_astrXmlPageModeClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpPageModeCommandCreator");
				if (m_astrXmlCmdSetClass[1].length() == 0
						|| m_astrXmlNormalClass[1].length() == 0
						|| m_astrXmlTransClass[1].length() == 0
						|| m_astrXmlRotateClass[1].length() == 0
						|| m_astrXmlPageModeClass[1].length() == 0)
				{
					m_astrXmlCmdSetClass[1] = "";
					m_astrXmlNormalClass[1] = "";
					m_astrXmlTransClass[1] = "";
					m_astrXmlRotateClass[1] = "";
					m_astrXmlPageModeClass[1] = "";
				}
			}
			catch (Exception e)
			{
				throw new JposException(-1, "getCommandClassName Slip", e);
			}

			// それでもなかった場合
			if (m_astrXmlCmdSetClass[2] == null
					&& m_astrXmlCmdSetClass[0] == null
					&& m_astrXmlCmdSetClass[1] == null)
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			}
			// At least one station needs a complete set of names. Otherwise the service reports
			// JPOS_E_NOSERVICE.
			if (m_astrXmlCmdSetClass[2].length() == 0
					&& m_astrXmlCmdSetClass[0].length() == 0
					&& m_astrXmlCmdSetClass[1].length() == 0)
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			}

			// Missing assembly entries are tolerated. A parse error leaves that field and every
			// later one in this block at their previous value.
			try
			{
				m_astrXmlCmdSetClassAssem[2] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "JrnCommandSetterAssem");
				m_astrXmlNormalClassAssem[2] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "JrnNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[2] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "JrnTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[2] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "JrnRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[2] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "JrnPageModeCommandCreatorAssem");

				m_astrXmlCmdSetClassAssem[0] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "RecCommandSetterAssem");
				m_astrXmlNormalClassAssem[0] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "RecNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[0] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "RecTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[0] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "RecRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[0] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "RecPageModeCommandCreatorAssem");

				m_astrXmlCmdSetClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpCommandSetterAssem");
				m_astrXmlNormalClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpPageModeCommandCreatorAssem");
			}
			catch (XMLParserException e)
			{
			}
		}
	}

	/**
	 * Image function reading method
	 * 
	 * イメージクラスの読み込み
	 */
	protected void getImageClassName() throws JposException
	{
		// Does nothing at this level. Subclasses may override it to read image class names.
		return;
	}

	/**
	 * BarCode function reading method
	 */
	protected void getBarCodeClassName() throws JposException
	{
		// Does nothing at this level. Subclasses may override it to read barcode class names.
		return;
	}

	/**
	 * Statistics function reading method 
	 * 
	 * 統計クラスの読み込み
	 */
	protected void getStatisticsClassName() throws JposException
	{
		try
		{
			m_strXmlStatisticsClass = m_objXMLDeviceInfo.getValue("Common", "Statistics");
			m_strXmlStatisticsClassAssem = m_objXMLDeviceInfo.getValue("Common", "StatisticsAssem");
			// A statistics class is mandatory. An empty name ends with JPOS_E_NOSERVICE.
			if (m_strXmlStatisticsClass.length() == 0)
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			}
		}
		catch (JposException e)
		{
			// This rethrow keeps the NOSERVICE code, which the generic catch below would otherwise
			// replace with -1.
			throw e;
		}
		catch (Exception e)
		{
			throw new JposException(-1, "getStatisticsClassName", e);
		}
	}

	/**
	 * Firmware function reading method 
	 * 
	 * ファームウェアクラスの読み込み
	 */
	protected void getFirmwareClassName() throws JposException
	{
		try
		{
			m_strXmlFirmwareClass = m_objXMLDeviceInfo.getValue("Common", "Firmware");
			m_strXmlFirmwareClassAssem = m_objXMLDeviceInfo.getValue("Common", "FirmwareAssem");
		}
		catch (Exception e)
		{
			throw new JposException(-1, "getFirmwareClassName", e);
		}
		// An empty firmware name turns the capability off. A non-empty name leaves
		// m_bCapFirmwareSupport as it already was.
		if (m_strXmlFirmwareClass.length() == 0)
		{
			m_bCapFirmwareSupport = false;
		}
	}

	/**
	 * Communication instance creation
	 * Creates the port settings from the entry and the port instance.
	 */
	protected void createCommInstance() throws JposException
	{
		try
		{
			m_objPortInitStruct = CommHelper.getIoStruct(m_objEntry);
			// create Instance
			// インスタンス生成
			m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);
		}
		catch (Exception e)
		{
			// Any failure while building the port settings or the port is reported as
			// JPOS_E_NOSERVICE.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", e);
		}

		// インスタンス生成に失敗した場合
		if (m_objPort == null)
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}
	}

	/**
	 * Communication Instance deletion
	 * Deletes the port instance and its settings.
	 * 通信設定用クラスのインスタンスを破棄する。
	 */
	protected void deleteCommInstance()
	{
		if (m_objPort != null)
		{
			// The factory instance is looked up by the init struct, so the struct must still be
			// set at this point. It is cleared only afterwards.
			PortControlFactory.deleteInstance(m_objPortInitStruct);
		}
		m_objPort = null;
		m_objPortInitStruct = null;
	}

	/**
	 * Command Setter's Instance creation
	 * インスタンス生成
	 */
	protected abstract void createCommandInstance() throws JposException;

	/**
	 * Command Setter's Instance deletion
	 * Discards the Command Setter instances.
	 * 生成したCommandSetterのインスタンスを破棄する。
	 */
	protected void deleteCommandInstance()
	{
		// The capability struct is dropped together with the command setters.
		m_objCapStruct = null;
		int iMax = m_aobjCommandSetter.length;
		for (int iLoop = 0; iLoop < iMax; iLoop++)
		{
			m_aobjCommandSetter[iLoop] = null;
		}
	}

	protected void deletePropInstance()
	{
		m_objPrinterSetting = null;
		m_objDeviceSetting = null;
		int iMax = m_aobjStationSetting.length;
		for (int iLoop = 0; iLoop < iMax; iLoop++)
		{
			m_aobjStationSetting[iLoop] = null;
		}

		if (m_objProperties != null)
		{
			// The properties are reset before the reference is dropped.
			m_objProperties.reset();
		}
		m_objProperties = null;
	}

	/**
	 * Interface deletion method
	 * 各種インスタンスの削除
	 */
	protected void deleteOtherInstance()
	{
		clearInternalCharList();
		m_objXMLParser = null;
		m_objXMLDeviceInfo = null;
		m_objUPOSExceptionCreator = null;
	}

	/**
	 * Property Initialization Method 
	 * Initializes the common and station properties and sets the statistics and firmware capabilities.
	 * 
	 * プロパティ初期化処理
	 */
	protected void initializeProperties()
	{
		// The character list is set before any property initializer runs. The statistics and
		// firmware capability flags are written last, after common and station initialization.
		setInternalCharList();

		initializeCommonProperties();

		initializeJournalProperties();
		initializeReceiptProperties();
		initializeSlipProperties();

		m_objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
		m_objProperties.setCapUpdateStatistics(m_bXmlSupportStats);
		m_objProperties.setCapCompareFirmwareVersion(m_bCapFirmwareSupport);
		m_objProperties.setCapUpdateFirmware(m_bCapFirmwareSupport);
	}

	/** 
	 * Creates and sets up the page mode instance of a station that supports page mode.
	 */
	protected void initializePageModeStation(int iStation) throws JposException
	{
		// m_objProperties must be a PrinterCommonProperties here, or the cast throws
		// ClassCastException.
		PrinterCommonProperties prop = (PrinterCommonProperties) m_objProperties;

		// ページモード
		if (prop.getCapStnPageMode(iStation))
		{
			// A null or empty class name makes Class.forName fail, which createPageModeInstance
			// reports as JposException -1.
			BasePageMode pagemode = createPageModeInstance(m_astrXmlPageModeClass[iStation],
					m_astrXmlPageModeClassAssem[iStation]);
			try
			{
				pagemode.initializePageModeInstance(iStation, prop);
				pagemode.setCommandCreator(m_aobjCommandSetter[iStation]);
				pagemode.setDeviceCapability(m_objCapStruct);
				pagemode.setImageInstance(m_aobjSetBitmap[iStation]);
				try
				{
					// A rejected service reference is ignored. Other parameter errors below are
					// converted to JposException -1.
					pagemode.setPrinterService(this);
				}
				catch (IllegalParameterException e)
				{
				}
				// スリップ
				if (iStation == 1)
				{
					// Only the slip station (index 1) takes the emphasis setting, which starts at
					// -1.
					pagemode.setEmphasis(m_iSlipEmphasis);
				}
			}
			catch (IllegalParameterException e)
			{
				throw new JposException(-1, e.getMessage(), e);
			}
			// The instance is stored only after setup succeeds. A failed setup leaves the slot
			// unchanged.
			m_aobjPageMode[iStation] = pagemode;
		}
	}

	/**
	 * PageMode's Instance creation Method
	 * ページモードのインスタンス生成 
	 */
	protected BasePageMode createPageModeInstance(String strClassName, String strAssemName) throws JposException
	{
		BasePageMode pagemode = null;
		Class c = null;
		try
		{
			// The class needs a public no-argument constructor and must extend BasePageMode.
			// Otherwise the call fails with JposException -1.
			c = Class.forName(strClassName);

			pagemode = (BasePageMode) c.newInstance();
		}
		catch (Exception e)
		{
			throw new JposException(-1, e.getMessage(), e);
		}
		return pagemode;
	}

	/**
	 * PageMode's Instance deletion Method 
	 * ページモードのインスタンス削除(ジャーナル、レシート、スリップ)
	 */
	protected void deletePageModeInstance()
	{
		// Stations are deleted in the order journal (2), receipt (0), slip (1).
		deletePageModeInstance(2);
		deletePageModeInstance(0);
		deletePageModeInstance(1);
	}

	/**
	 * ページモードのインスタンス削除(ステーション別)
	 */
	protected void deletePageModeInstance(int iStation)
	{
		// The null check makes repeated deletion harmless.
		if (m_aobjPageMode[iStation] != null)
		{
			m_aobjPageMode[iStation].deleteInstance();
			m_aobjPageMode[iStation] = null;
		}

	}

	// ///////////////////////////////////////////////////////
	// Base_Methodメソッドオーバーロード
	// ///////////////////////////////////////////////////////

	/**
	 * Claim a printer. 
	 * 
	 * Checks the open state and the timeout value, returns at once when already claimed,
	 * acquires the exclusive access, opens the port, initializes the device and sets Claimed.
	 * 
	 * 排他設定＋デバイス初期化処理
	 */
	public synchronized void claim(int iTimeout) throws JposException
	{
		checkOpen();

		// -1 waits forever, other negative values are illegal
		if ((iTimeout != -1) && (iTimeout < 0))
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"Parameter is illegal.");
		}

		// A repeated claim returns at once without reopening the port or reinitializing the
		// device.
		if (m_objProperties.getClaimed() == true)
		{
			return;
		}

		// Exclusive access is taken before the port is opened. Claimed is set only after both of
		// these and claimDevice have succeeded.
		claimExclusivePretension(iTimeout);

		openPort();

		claimDevice();

		m_objProperties.setClaimed(true);

		return;
	}

	/**
	 * Device Initialization Method 
	 * On failure the device is released and the port closed.
	 * 
	 * 初期化処理
	 */
	protected void claimDevice() throws JposException
	{
		BasePrinterInitialization init = null;
		try
		{			
			// バージョンごとに処理を分ける 
			String strUpos = CommonProperties.getUposVersion();

			// Only the exact strings "false" and "true" select a path. Any other value skips
			// initialization here, yet claim still goes on to set Claimed.
			if ( strUpos.equals("false") == true )
			{
				initializeDevice();	
				init = m_objPrinterInit;
				// 初期化処理Clsインスタンス生成とDeviceの初期化処理
				m_objPrinterPreInit = new PrinterPreInitialization(m_objEntry);
				m_objPrinterInit = m_objPrinterPreInit;
				updateProperties();
				updateUsingCommand();
				m_objPrinterInit = init;
			}
			else if( strUpos.equals("true") == true )
			{
				initializeDevice();	
				updateProperties();
				updateUsingCommand();

				initializeImageSetting();
				initializeBarCodeSetting();
				initializeStatistics();
			}
		}
		catch (JposException e)
		{
			// The swap is only made in the "false" path, so m_objPrinterInit is restored only
			// there before unwinding.
			if ( CommonProperties.getUposVersion().equals("false") == true )
			{
				m_objPrinterInit = init;
			}

			// デバイス初期化Release(初期化で異常が出た場合などで上がってくる)
			releaseDevice();
			closePort();
			throw e;
		}

		return;
	}

	/**
	 * Release a printer. 
	 *
	 * If Claimed is "false", JposException (Illegal) is thrown.
	 * If the device is enabled, the data queue and printer locks are cleared and the device is disabled.
	 * Then the device is released, the port closed and Claimed set to "false".
	 * 
	 * 排他解除＋デバイス離脱処理
	 */
	public synchronized void release() throws JposException
	{
		checkOpen();

		if (m_objProperties.getClaimed() == false)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 0,
					"The exclusive access right had not been acquired.");
		}

		// DeviceEnabledProperty "true"の場合、disableDevice()で固有の離脱処理を行なう
		if (m_objProperties.getDeviceEnabled() == true)
		{
			// Queued data is discarded and printer locks are cleared before disableDevice runs, so
			// nothing remains to be sent while disabling.
			if (m_objDataQueue != null)
			{
				m_objDataQueue.removeAll(true);
			}
			clearAllPrinterLocks();

			disableDevice();
			m_objProperties.setDeviceEnabled(false);
		}

		// Device release and port close run whether or not the device was enabled.
		releaseDevice();

		// 通信処理
		closePort();
		m_objProperties.setClaimed(false);

		return;
	}

	/**
	 * Release Device Method
	 * Recovers errors, stops the firmware recovery, deletes the instances,
	 * clears the events and releases the exclusive access.
	 */
	protected void releaseDevice()
	{
		// Error recovery runs first, while the confirm-state and output instances still exist.
		// Exclusive access is released last.
		releaseRecoverError();

		suspendRecoverFromFirmwareProcess();

		deleteStatistics();

		// 出力用クラス削除
		deleteOutputInstance();

		deleteInitInformation();

		deleteResponseInstance();

		clearBufferingData();

		if ( CommonProperties.getUposVersion().equals("false") == true )
		{
			// m_bInitialized is reset only when the UPOS version string is "false".
			m_bInitialized = false; 
		}

		clearAllEvents();

		releaseExclusiveAccess();
	}

	/**
	 * Recover error
	 * 
	 * エラーの復帰処理
	 */
	protected void releaseRecoverError()
	{
		if (m_objConfirmState != null)
		{
			int iState = m_objConfirmState.getPrinterPropStruct().getErrorState();
			// 復帰処理の失敗は無視する
			if ((iState == 5002) || (iState == 5003))
			{
				try
				{
					recoverError();
				}
				catch (JposException e)
				{
				}
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Port Open
	 * 
	 * @exception JposException
	 */
	protected void openPort() throws JposException {
		try {
			// USB serial mode must be set before the port is opened.
			if (m_objPort instanceof PortControl_USBSerialCompatible) {
				((PortControl_USBSerialCompatible) m_objPort)
						.setUSBSerialMode(m_bUSBSerialCompatible);
			}
			m_objPort.openPort();
		} catch (CommControlException e) {
			// On open failure, exclusive access is released and a claim error is counted.
			// initializeStatistics reports that count and resets it.
			releaseExclusiveAccess();
			
			m_iClaimErrorCount++;
			throw m_objUPOSExceptionCreator.createJposException(e);
		}
	}

	/**
	 * Port close
	 */
	protected void closePort() {
		// Close errors are ignored so that the reservation delete below still runs. This method
		// never throws.
		try {
			m_objPort.closePort();
		} catch (CommControlException e) {
		}
		
		try {
			m_objPort.deletePortReserveObject(this);
		} catch (CommControlException e) {
		}
	}
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Printer Initialize 
	 * 
	 * @exception JposException
	 */
	protected void initializeDevice() throws JposException {
		// Order matters: initializePrinter uses the state, analyzer and initialization objects
		// created here.
		createResponseInstance();

		// Initialize printer
		initializePrinter();
		
		if (CommonProperties.getUposVersion().equals("true")) {
			// Create Output Instance
			createOutputInstance();
		}
	}

	/**
	 * Create Response Analize Instance
	 */
	protected void createResponseInstance() throws JposException {
		try {
			// The state object is created first because the analyzer is linked to it below. It
			// must also implement BaseStateAnalyzer, or the cast fails.
			m_objConfirmState = (BasePrinterState) PrinterStateFactory
					.createInstance(m_objEntry, m_strPhysicalDeviceName);
			if (m_objConfirmState == null) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 0,
						"Could not create an instance.");
			}
			m_objConfirmState.setUsbSerialMode(m_bUSBSerialCompatible);
			
			m_objResponseAnalyzer = ResponseAnalyzerFactory.createInstance(
					m_objPort, m_strXmlResAnalyzeClass, null);
			if (m_objResponseAnalyzer == null) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 0,
						"Could not create an instance.");
			}
			m_objResponseAnalyzer
					.setStateAnalyze((BaseStateAnalyzer) m_objConfirmState);
			
			if (m_objPort instanceof PortControl_USBSerialCompatible) {
				((PortControl_USBSerialCompatible) m_objPort)
						.setEndorseFontMode(m_bEndorseFont);
			}
			
			m_objPrinterInit = PrinterInitializeFactory.createInstance(m_objPort, m_strXmlInitClass, null);
			
			if (m_objPrinterInit == null) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, "Could not create an instance.");
			}			
			
			// Printer Status-Capability Structure 
			PrinterStateCapStruct lStateCap = m_objPrinterInit.getPrinterStateCapStruct();

			// The capability structure is set here before the device is initialized.
			// initializePrinter sets it again after initializeDevice when the version string is
			// "true".
			m_objConfirmState.setPrinterCapStruct(lStateCap);
			
			
		} catch (IllegalParameterException e) {
			// Parameter errors are reported as JposException code -1.
			throw new JposException(-1, e.getMessage(), e);
		}
	}

	/**
	 * Delete Response Analize Instance
	 */
	protected void deleteResponseInstance() {

		// Parts are released in reverse order of creation. Each is released only if present, so
		// this can follow a partial creation or run again.
		if (m_objPrinterInit != null) {
			m_objPrinterInit.removePrinterInitializeListener(this);
			PrinterInitializeFactory.deleteInstance(m_objPort);
			m_objPrinterInit = null;
		}

		if (m_objResponseAnalyzer != null) {
			if (CommonProperties.getUposVersion().equals("true")) {
				m_objResponseAnalyzer.removePrinterResponseListener(this);
			}
			ResponseAnalyzerFactory.deleteInstance(m_objPort);
			m_objResponseAnalyzer = null;
		}

		if (m_objConfirmState != null) {
			PrinterStateFactory.deleteInstance(m_objConfirmState);
			m_objConfirmState = null;
			// Restores the slip index to its initial value.
			m_iCurrentSlipIndex = 1;
		}
	}

	/*********************************************************************************************************************************
	 * Printer Control Initialize 
	 * 
	 * @exception JposException
	 *********************************************************************************************************************************/
	protected void initializePrinter() throws JposException {
		String lstrUposVersion = CommonProperties.getUposVersion();

		try {
			// Must run before initializeDevice, since it loads timeouts, device settings and the
			// setting bytes into the initialization object.
			setInitInformation();

			if(lstrUposVersion.equals("true")) {
				// Initialize printer
				m_objPrinterInit.initializeDevice();
				
				// This flag is updated only after initializeDevice succeeds. On the failure path
				// it still holds its earlier value, initially false.
				m_bOfflineCommandExecute = m_objPrinterInit.getPrinterStateCapStruct().getOfflineCommandExecuteFunction();
			}
			
			// Listeners are registered only after initialization succeeded, because the failure
			// path throws before reaching here.
			m_objResponseAnalyzer.addPrinterResponseListener(this, true);
			m_objPrinterInit.addPrinterInitializeListener(this);
		} catch (JposException e) {
			m_iClaimErrorCount++;

			try {
				// Queries the state to turn the failure into a specific error. Codes -2 and 2004
				// are ignored so the ASB check and the original exception decide what is thrown.
				// Any other code is thrown instead.
				m_objConfirmState.confirmCondition(-1);
			} catch (IllegalParameterException e2) {
				throw new JposException(-1, e2
						.getMessage(), e2);
			} catch (PrinterStateException e2) {
				if (e2.getErrorCode() != -2
						&& e2.getErrorCode() != PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE) {
					throw m_objUPOSExceptionCreator
							.createJposException(e2, false);
				}
			}

			// Check the last automatic status received during initialization
			int erro1 = m_objPrinterInit.getLastASB();
			int erro2 = m_objPrinterInit.getLastInkASB();
			// Integer.MIN_VALUE means no automatic status was received. The ASB check is then
			// skipped and the original exception propagates.
			if (erro1 != Integer.MIN_VALUE) {
				try {
					m_objConfirmState.checkDetailsOfASB(erro1, erro2);
				} catch (PrinterStateException e2) {
					// When offline command execution is supported, state error 201 yields the
					// original initialization exception, not the state exception.
					if (m_bOfflineCommandExecute && e2.getErrorCode() == POSPrinterConst.JPOS_EPTR_COVER_OPEN) {
						throw e;
					}
					throw m_objUPOSExceptionCreator
							.createJposException(e2, false);
				}
			}
			// Reached only when no state check produced its own exception.
			throw e;
		}

		try {
			if(lstrUposVersion.equals("true")) {
				// Printer Status-Capability Structure 
				PrinterStateCapStruct lStateCap = m_objPrinterInit.getPrinterStateCapStruct();
	
				m_objConfirmState.setPrinterCapStruct(lStateCap);
			}
		} catch (IllegalParameterException e) {
			throw new JposException(
					-1,
					e.getMessage(), e);
		}
	}

	/*********************************************************************************************************************************
	 * Set Initialize Information
	 *********************************************************************************************************************************/
	protected void setInitInformation() {

		m_objPrinterInit.setInitializeTimeout(m_iXmlInitializeResponseTimeout);
		m_objPrinterInit.setInitializeThreadTime(m_iXmlInitThreadTime);
		m_objPrinterInit.checkDetailInformation(m_bXmlSupportStats);

		// NVRAM
		if (m_bXmlUsedNVRAM) {
			m_objPrinterInit.setNVImageSetting(m_strLogicalName,
					m_iXmlNVRAMLevel);
		}

		m_objPrinterInit.setDeviceSetting(7, new Integer(m_iXmlMemorySwitch));
		m_objPrinterInit.setDeviceSetting(13, new Integer(m_iXmlOutputBufferSize));

		// Printer setting commands sent on initialization
		{
			// Setting bytes are sent in this order: the initialize command if set, then downloaded
			// image commands, then slip reverse eject when station 1 is present.
			ByteArrayOutputStream lstream = new ByteArrayOutputStream();

			try {
				if (m_abyInitializeCommand != null) {
					lstream.write(m_abyInitializeCommand);
				}

				lstream.write(getDownloadImageData());

				// Slip reverse eject
				if (getCapPresent(1)) {
					lstream
							.write(m_aobjCommandSetter[1]
									.getCommandSlipReverseEject(m_bXmlSlpReverseEject));
				}
			} catch (IOException e) {
			}
			m_objPrinterInit.setPrinterSetting(lstream.toByteArray());
		}

		// The transmit image size is used once and then cleared. Without device settings, 128 is
		// used with the flag true.
		if (m_objDeviceSetting != null) {
			m_objPrinterInit.setNullDataSize(
					m_objDeviceSetting.getTransmitImageSize(), false);
			m_objDeviceSetting.clearTransmitImageSize();
		} else {
			m_objPrinterInit.setNullDataSize(128, true);
		}
	}

	/*********************************************************************************************************************************
	 * Get Download Image Data
	 *  
	 *********************************************************************************************************************************/
	protected byte[] getDownloadImageData() {
		// Each station with a bitmap instance needs a command setter at the same index. The
		// getCommandSelectSettingSheet call is outside the try, so a missing setter throws.
		ByteArrayOutputStream lstream = new ByteArrayOutputStream();
		
		for(int i = 0; i < m_aobjSetBitmap.length; i++) { //散帳票ごと
			if(m_aobjSetBitmap[i] != null) { //散帳票が設定されている場合のみ
				int lilRamIndex = 0;
	            
				byte[] lbytSelectSettingSheet = m_aobjCommandSetter[i].getCommandSelectSettingSheet(i);
				// Image slots are numbered 1 to 20 inclusive.
				for (int j = 1; j <= 20; j++) {
					try {
						int liCommandType = m_aobjSetBitmap[i].getImageCommandType(j);
						if (liCommandType == 257// ロゴ登録情報保持メソッドコード
								|| liCommandType == 289// NVロゴ登録コマンドメソッドコード
								|| liCommandType == 290) {// ロゴ登録取消コマンドメソッドコード
							// The sheet select command is repeated before every matching setting
							// command, so each one targets its own station.
							lstream.write(lbytSelectSettingSheet);// 散帳票コマンド					
							lstream.write(m_aobjSetBitmap[i].getSettingCommand(j));
						}
					}
					catch (Exception e) {
					}
				}
			}
		}
			
		return lstream.toByteArray();
	}

	/*********************************************************************************************************************************
	 * Delete Initialize Information
	 *********************************************************************************************************************************/
	protected void deleteInitInformation() {
		if (m_objPrinterInit != null) {

			// Overwrites the values loaded by setInitInformation, so a later initialization does
			// not reuse them.
			m_objPrinterInit.setNVImageSetting("", 0);
			m_objPrinterInit.setPrinterSetting(new byte[0]);
			Integer iNoInfomation = new Integer(-1);
			m_objPrinterInit.setDeviceSetting(
					6, iNoInfomation);
			m_objPrinterInit.setDeviceSetting(
					1, iNoInfomation);
			m_objPrinterInit.setDeviceSetting(
					2, iNoInfomation);
			m_objPrinterInit.setDeviceSetting(
					3, iNoInfomation);
		}
	}

	/*********************************************************************************************************************************
	 * Output Instance Generate
	 * 
	 * @exception JposException
	 *********************************************************************************************************************************/
	protected void createOutputInstance() throws JposException {
		try {
			// Everything here is created only while no async thread exists, so a repeated call
			// changes nothing.
			if (m_objAsyncThread == null) {

				m_objOutputToPrinter = (BaseOutputToPrinter) Class.forName(
						m_strXmlOutputClass).newInstance();

				if (m_objOutputToPrinter == null) {
					throw new JposException(-1,
							"Could not create an instance.");
				}

				// Buffer clear is reported as supported only when bit 0x4000 of getOtherFunction
				// is set. For example, 0x4001 gives true and 0x0001 gives false.
				m_objOutputToPrinter.setSupportedBufferClear((m_objPrinterInit
						.getOtherFunction() & 0x4000) == 0x4000);

				m_objOutputToPrinter.open(m_objPort, this,
						m_objResponseAnalyzer);
				m_objOutputToPrinter
						.setCreateExceptionClass(m_objUPOSExceptionCreator);
				m_objDataQueue = new AsyncDataQueue();

				if (m_objDataQueue == null) {
					throw new JposException(-1,
							"Could not create an instance.");
				}
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);

				m_objAsyncThread = (AsyncThread) Class.forName(
						m_strXmlAsyncThreadClass).newInstance();
				if (m_objAsyncThread == null) {
					throw new JposException(-1,
							"Could not create an instance.");
				}
				m_objAsyncThread.setInstance(m_objOutputToPrinter, this,
						(POSPrinter) getEventSource(), m_objDataQueue);
				// The thread is started and then suspended at once, so it exists without running.
				m_objAsyncThread.start();
				m_objAsyncThread.suspendThread();
			}
		} catch (Exception e) {
			// Any failure here, such as a class lookup, instantiation or cast failure, is rethrown
			// as code -1 with the cause kept.
			throw new JposException(-1, e.getMessage(), e);
		}
	}

	/*********************************************************************************************************************************
	 * Output Instance Delete
	 *********************************************************************************************************************************/
	protected void deleteOutputInstance() {
		if (m_objDataQueue != null) {
			// Queued output is removed before waiting for idle and stopping the thread. The output
			// object is closed only after the thread is stopped.
			m_objDataQueue.removeAll(true);
			m_objDataQueue = null;
		}

		if (m_objAsyncThread != null) {

			// Wait until the service is idle or twice the transmit timeout has passed
			Object lobjObject = new Object();
			long llStartTime = System.currentTimeMillis();
			synchronized (lobjObject) {
				// Waits at most twice the transmit timeout for the service to reach JPOS_S_IDLE,
				// polling every 25 ms. With the default 30000 ms this is up to 60000 ms. An
				// interrupt is ignored and the loop goes on.
				while (((llStartTime + m_lXmlTransmitTimeout * 2) >= System
						.currentTimeMillis())
						&& (m_objProperties.getState() != JposConst.JPOS_S_IDLE)) {
					try {
						lobjObject.wait(25);
					} catch (InterruptedException e) {
					}
				}
			}

			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}

		if (m_objOutputToPrinter != null) {
			m_objOutputToPrinter.close();
			m_objOutputToPrinter = null;
		}

		clearWritingData(true);
	}

	/*********************************************************************************************************************************
	 * Image Setting Initialize
	 * 
	 * @exception JposException
	 *********************************************************************************************************************************/
	protected void initializeImageSetting() throws JposException {
		// A new factory is made on every call. Bitmap instances already present are kept.
		m_objImageControlFactory = new ImageControlFactory();
		// 画像コントロールインスタンス生成
		createSetBitmapInstance();
		// 画像コマンドデータ構造体生成
		createImageDataStruct();

		if (m_bXmlUsedNVRAM){
			// Uses the same logical name and level that setInitInformation passes to the
			// initialization object.
			m_objNVControl = NVImage.getInstance(m_strLogicalName, m_iXmlNVRAMLevel);
		}
		// 画像コマンド構造体生成。
		createImageCommandStruct();
	}

	/*********************************************************************************************************************************
	 * Set Bitmap Instance Generate
	 * 
	 * @exception JposException
	 *********************************************************************************************************************************/
	protected void createSetBitmapInstance() throws JposException {
		// Only stations 0 and 1 get bitmap instances here, so slot 2 is never filled by this
		// method.
		if (getCapBitmap(0)) {
			if(m_aobjSetBitmap[0] == null) {
				m_aobjSetBitmap[0] = m_objImageControlFactory
						.createSetBitmap(m_objXMLDeviceInfo);	
			}
		}
		if (getCapBitmap(1)) {
			if(m_aobjSetBitmap[1] == null) {
				m_aobjSetBitmap[1] = m_objImageControlFactory
				.createSetBitmap(m_objXMLDeviceInfo);	
			}
		}
		
	}

	/*********************************************************************************************************************************
	 * Set Bitmap Instance Delete
	 *********************************************************************************************************************************/
	protected void deleteSetBitmapInstance() {
		int liCount = m_aobjSetBitmap.length;
		for(int i = 0; i < liCount; i++) {
			m_aobjSetBitmap[i] = null;
		}
		
		if (m_objNVControl != null) {
			m_objNVControl = null;
		}		
	}

	/*********************************************************************************************************************************
	 * Image Data Struct Generate
	 *********************************************************************************************************************************/
	protected void createImageDataStruct() {
		//ステーション0情報格納
		if(getCapBitmap(0)) {
			int liIndex = 0;
			if(m_aobjImageDataStruct[liIndex] == null) {
				// The structure is created once, but the settings below are applied again on every
				// call.
				m_aobjImageDataStruct[liIndex] 
						= new ImageDataStruct(getLineWidth(liIndex, false));					
			}

			//ハーフトーン
			m_aobjImageDataStruct[liIndex].setReduceMode(m_iXmlHalftone);
			//画像アドジャスト処理を利用しない
			m_aobjImageDataStruct[liIndex].setAdjustingWithDMA(false);
			//設定最大画像サイズ
			m_aobjImageDataStruct[liIndex].setMaxPaperWidth(getLineWidth(liIndex, false));
			
			//二色印刷
			if (!m_bXmlTwoColor) {
				m_aobjImageDataStruct[liIndex].setColor(new int[] { 0 });
			} else {
				// Two-color mode uses black plus the configured custom color. Otherwise only one
				// color is used.
				m_aobjImageDataStruct[liIndex].setColor(new int[] { 0, m_rgbXmlCustom1Color });
			}

			//縦横印字密度設定
			int liDpiX = m_objCapStruct.getPrintDpiX(liIndex);
			int liDpiY = m_objCapStruct.getPrintDpiY(liIndex);
			// The ratio is set only when the densities differ. For example, X 180 and Y 360 gives
			// 360 / 180 = 2.0.
			if (liDpiX != liDpiY) {
				m_aobjImageDataStruct[liIndex]
						.setDPIRatio((float) liDpiY / liDpiX);
			}
		}
		
		//ステーション1情報格納
		if(getCapBitmap(1)) {
			int liIndex = 1;
			if(m_aobjImageDataStruct[liIndex] == null) {
				m_aobjImageDataStruct[liIndex] 
						= new ImageDataStruct(getLineWidth(liIndex, false));					
			}

			//ハーフトーン
			m_aobjImageDataStruct[liIndex].setReduceMode(m_iXmlHalftone);
			//画像アドジャスト処理を利用しない
			m_aobjImageDataStruct[liIndex].setAdjustingWithDMA(false);
			//設定最大画像サイズ
			m_aobjImageDataStruct[liIndex].setMaxPaperWidth(getLineWidth(liIndex, false));
			//単色印刷
			m_aobjImageDataStruct[liIndex].setColor(new int[] { 0 });

			//縦横印字密度設定
			int liDpiX = m_objCapStruct.getPrintDpiX(liIndex);
			int liDpiY = m_objCapStruct.getPrintDpiY(liIndex);
			if (liDpiX != liDpiY) {
				m_aobjImageDataStruct[liIndex]
						.setDPIRatio((float) liDpiY / liDpiX);
			}
		}
	}

	/*********************************************************************************************************************************
	 * Image Data Struct Delete
	 *********************************************************************************************************************************/
	protected void deleteImageDataStruct() {
		int liCount = m_aobjImageDataStruct.length;
		for(int i = 0; i < liCount; i++) {
			m_aobjImageDataStruct[i] = null;
		}
	}

	/*********************************************************************************************************************************
	 * Image Command Struct Generate
	 *********************************************************************************************************************************/
	protected abstract void createImageCommandStruct();

	/*********************************************************************************************************************************
	 * Image Command Struct Class Delete
	 *********************************************************************************************************************************/
	protected void deleteImageCommandStruct() {
		// Both station entries are cleared before the reference is dropped.
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(null);
		m_objImageCommandControl.setStationIndex(1);
		m_objImageCommandControl.setImageCommandInfo(null);
		// After this the field is null, so this method cannot run again until a new control is
		// assigned.
		m_objImageCommandControl = null;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	/*********************************************************************************************************************************
	 * Barcode setting Init
	 * 
	 * @exception JposException
	 *********************************************************************************************************************************/
	protected void initializeBarCodeSetting() throws JposException {
		setBarCodeList();
	}

	/*********************************************************************************************************************************
	 * Set Barcode List
	 *********************************************************************************************************************************/
	protected abstract void setBarCodeList();

	///////////////////////////////////////////////////////////////////////////////
	/*********************************************************************************************************************************
	 * Statistics Initialize
	 *********************************************************************************************************************************/
	protected void initializeStatistics() {
		if (m_bXmlSupportStats) {
			// Statistics use the serial number and firmware version read during initialization, so
			// this must follow initializePrinter.
			createDataStruct(m_strXmlStatisticsClass,
					m_strXmlStatisticsClassAssem, m_objPrinterInit
							.getSerialNo(), m_objPrinterInit.getFirmVersion(),
					m_objPortInitStruct.getPortType());
			createStatisticsInstance(m_objPort);

			// Claim errors counted since the last reset are recorded under 1012.
			countData(1012, m_iClaimErrorCount);
		}

		// The counter is reset whether or not statistics are enabled.
		m_iClaimErrorCount = 0;
	}

	/*********************************************************************************************************************************
	 * Statistics delete
	 *********************************************************************************************************************************/
	protected void deleteStatistics() {
		// Data is saved before the statistics instance is deleted.
		saveStatisticsData(true);
		deleteStatisticsInstance();
	}

    /**
     * The power check runs before the no-op return below, so a repeated enable still fails when
     * the power is reported as 4. set_service runs before checkOpenClaim.
     */
    public synchronized void setDeviceEnabled(boolean enable) throws JposException {

        if (m_objPrinterInit != null) {
            m_objPrinterInit.set_service(this);
        }

        checkOpenClaim();

        String uposVersion = CommonProperties.getUposVersion();

        if (uposVersion.equals("false")) {

            try {

                if (enable) {
                    int powerState = m_objPort.getPowerStatus();

                    // For USB-serial compatible devices, power state 4 is treated as 3, so the
                    // power-off error below cannot fire for them.
                    if ((m_bUSBSerialCompatible)
                            && (powerState == 4)) {
                        powerState = 3;
                    }

                    if ((powerState == 4) &&
                            (!(super.getDeviceEnabled()))) {
                        throw new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF,
                                "The power supply of the device is off.");
                    }
                }
            } catch (CommControlException ex) {

                // A CommControlException is reported as power-off only when the device is not yet
                // enabled and the message matches this exact text. Any other comm failure is
                // swallowed, and enabling continues.
                try {
                    if ((super.getDeviceEnabled())
                            ||
                            (!(ex.getMessage()
                                    .equals("Enpc response was incorrect.")))) {
                        // do nothing
                    } else
                        throw new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF,
                                "The power supply of the device is off.");
                } catch (PrinterStateException ex2) {
                    throw this.m_objUPOSExceptionCreator.createJposException(
                            ex2, false);
                }
            } catch (PrinterStateException ex) {
                throw this.m_objUPOSExceptionCreator.createJposException(ex,
                        false);
            }

        }

        if (enable == m_objProperties.getDeviceEnabled()) {
            return;
        }

        m_objProperties.setDeviceEnabled(enable);
        // Under "true", every change clears m_bStatusUpdateDone, so the next enableDevice
        // registers the state listener again.
        if (uposVersion.equals("true")) {
            this.m_bStatusUpdateDone = false;
        }
        if (enable) {
            this.m_bInitNotifyStatusUpdate = false;

            if (uposVersion.equals("false")) {
                createOutputInstance();
                this.m_bDuringDeviceEnabled = true;

                if (!(this.m_bInitialized)) {
                    // One incremented counter is handed to the analyzer, m_iResetCounter,
                    // initializeDevice and the progress checks, so all of them refer to the same
                    // reset cycle. For example, a counter of 5 becomes 6 everywhere.
                    int beforePowerCounter = this.m_objPrinterInit
                            .getResetCounter();
                    this.m_objResponseAnalyzer
                            .setPowerCounter(++beforePowerCounter);
                    this.m_iResetCounter = beforePowerCounter;
                    this.m_objPrinterInit.initializeDevice(beforePowerCounter);

                    int result = this.m_objPrinterInit
                            .checkInitializeProgress(beforePowerCounter);
                    // Unless the progress check returns 2, initialization is announced and state
                    // confirmation starts with the same counter.
                    if (result != 2) {

                        notifyInitialization(true, beforePowerCounter);
                        this.m_objConfirmState
                                .startInitialize(beforePowerCounter);
                    }
                    // m_bInitialized is tested again because the calls above may complete
                    // initialization. checkInitialized failures are ignored so that
                    // deviceStatusUpdate still registers the listener.
                    if (!(this.m_bInitialized)) {
                        try {
                            checkInitialized();
                        } catch (Exception ex) {
                        }
                        deviceStatusUpdate();
                    }
                } else {
                    enableDevice();
                }

            } else if (uposVersion.equals("true")) {
                enableDevice();
            }
        } else {
            disableDevice();
        }

    }

    /**
     * Builds the same listener mask as enableDevice, but ignores registration and image-setting
     * errors. It sets m_bStatusUpdateDone so that enableDevice later skips registration.
     */
    protected void deviceStatusUpdate() {
        // Listener mask: 152 plus optional bits. When every condition below holds, the mask is
        // 152|1|2|4|32|64|256 = 511.
        int state = 152;

        PrinterCommonProperties printerProperties = (PrinterCommonProperties) m_objProperties;
        int cartridgeNotify = printerProperties.getCartridgeNotify();

        if (1 == m_objProperties.getPowerNotify()) {
            state |= 0x1;
        }

        if (cartridgeNotify == 1) {
            state |= 0x2;
        }

        // 0x2000000 equals 33554432, so this holds exactly when that single bit of
        // getOtherFunction is set. The two checks below follow the same pattern.
        if ((m_objPrinterInit
                .getOtherFunction() & 0x2000000) == 33554432) {
            state |= 4;
        }

        if (getCapPresent(1)) {
            state |= 32;
        }

        if ((m_objPrinterInit
                .getOtherFunction() & 0x40) == 64) {
            state |= 64;
        }

        if ((m_objPrinterInit
                .getOtherFunction() & 0x100) == 256) {
            state |= 256;
        }

        try {
            this.m_objConfirmState.addStateListener(this, state, true);
        } catch (IllegalParameterException ex) {
        }

        fireFlagWhenIdleEvent(printerProperties.getFlagWhenIdle());

        // The status update is sent once per enable. setDeviceEnabled clears the flag when
        // enabling.
        if (!(this.m_bInitNotifyStatusUpdate)) {
            this.m_objConfirmState.notifyStatusUpdate(this);
            this.m_bInitNotifyStatusUpdate = true;
        }

        try {
            initializeImageSetting();
        } catch (JposException ex) {
        }

        this.m_bStatusUpdateDone = true;
    }

    /**
     * Registers the state listener only if deviceStatusUpdate has not already done so, then
     * resumes the async thread.
     */
    protected void enableDevice() throws JposException {
        if (!(this.m_bStatusUpdateDone)) {
            int state = 152;

            PrinterCommonProperties printerProperties = (PrinterCommonProperties) m_objProperties;
            int cartridgeNotify = printerProperties.getCartridgeNotify();

            if (1 == m_objProperties.getPowerNotify()) {
                state |= 0x1;
            }

            if (cartridgeNotify == 1) {
                state |= 0x2;
            }

            if ((m_objPrinterInit
                    .getOtherFunction() & 0x2000000) == 33554432) {
                state |= 4;
            }

            if (getCapPresent(1)) {
                state |= 32;
            }

            if ((m_objPrinterInit
                    .getOtherFunction() & 0x40) == 64) {
                state |= 64;
            }

            if ((m_objPrinterInit
                    .getOtherFunction() & 0x100) == 256) {
                state |= 256;
            }

            try {
                this.m_objConfirmState.addStateListener(this, state, true);
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, 0,
                        ex.getMessage(), ex);
            }

            fireFlagWhenIdleEvent(printerProperties.getFlagWhenIdle());

            if (!(this.m_bInitNotifyStatusUpdate)) {
                this.m_objConfirmState.notifyStatusUpdate(this);
                this.m_bInitNotifyStatusUpdate = true;
            }

        }

        String uposVersion = CommonProperties.getUposVersion();

        if (uposVersion.equals("false")) {
            this.m_objAsyncThread.resumeThread();

            // Under "false", properties, commands, image, barcode and statistics are set up only
            // while not yet initialized. The thread resumes either way.
            if (!(this.m_bInitialized)) {
                updateProperties();
                updateUsingCommand();
                initializeImageSetting();
                initializeBarCodeSetting();
                initializeStatistics();
            }

        } else if (uposVersion.equals("true")) {
            this.m_objAsyncThread.resumeThread();
        }
    }

    /**
     * Under "false", a failure to remove the listener is ignored, so disabling still completes.
     */
    protected void disableDevice() throws JposException {
        String uposVersion = CommonProperties.getUposVersion();

        this.m_bStatusUpdateDone = false;

        try {
            this.m_objConfirmState.removeStateListener(this);
        } catch (IllegalParameterException ex) {
            if (uposVersion.equals("true")) {
                throw new JposException(-1, 0,
                        ex.getMessage(), ex);
            }
        }

        if (uposVersion.equals("false")) {
        }

        // The power state is set and the async thread suspended before the drain wait.
        this.m_objProperties.setPowerState(2000);
        this.m_objAsyncThread.suspendThread();

        // Wait for pending output, at most twice the transmit timeout.
        Object entity = new Object();
        long currentTime = System.currentTimeMillis();
        synchronized (entity) {
            // Polls every 25 ms until the deadline passes, the async thread reports suspended, or
            // nothing is processing. With the default 30000 ms timeout the wait is at most 60000
            // ms. entity is local, so only the timeout ends each wait, and interrupts are ignored.
            while ((currentTime + this.m_lXmlTransmitTimeout * 2L >= System
                    .currentTimeMillis())
                    && (!(this.m_objAsyncThread.isSuspend()))
                    && (this.m_objDataQueue.getProcessingCount() != 0)) {
                try {
                    entity.wait(25L);
                } catch (InterruptedException localInterruptedException) {
                }
            }
        }

        // Wakes any waiter only after the drain wait has ended.
        synchronized (this.m_objWaitErrorResponse) {
            this.m_iErrorResponse = 11;
            this.m_objWaitErrorResponse.notify();
        }

    }

    protected void doCheckHealthInternal() throws JposException {
        int station = this.m_objDeviceSetting.getStation();

        // For offline command execution, the last selected station is checked, falling back to 0
        // when none has been selected yet.
        if (this.m_bOfflineCommandExecute) {
            station = this.m_iLastSelectStation;
            if (this.m_iLastSelectStation == -1) {
                station = 0;
            }

        }

        try {
            this.m_objConfirmState.confirmCondition(station);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        } catch (PrinterStateException ex2) {
            throw this.m_objUPOSExceptionCreator.createJposException(ex2,
                    false);
        }
    }

    protected void doCheckHealthExternal() throws JposException {
        String checkData = "External HCheck !!\n" +
                "JavaPOS Driver\n" + "ServiceVersion = " +
                Integer.toString(this.m_iDeviceServiceVersion) + "\n" +
                "DeviceName = " + this.m_strPhysicalDeviceName + "\n";

        // executeNormalPrint uses m_iLastSelectStation, so resetDefaultStation runs first when it
        // is still -1.
        if (this.m_iLastSelectStation == -1) {
            resetDefaultStation();
        }

        executeNormalPrint(this.m_iLastSelectStation, checkData);
    }

    protected void doCheckHealthInteractive(BaseCheckHealth checkHealthObj)
            throws JposException {
        String checkData = "Interactive HCheck !!\n" +
                "JavaPOS Driver\n" + "ServiceVersion = " +
                Integer.toString(this.m_iDeviceServiceVersion) + "\n" +
                "DeviceName = " + this.m_strPhysicalDeviceName + "\n";

        if (this.m_iLastSelectStation == -1) {
            resetDefaultStation();
        }

        executeNormalPrint(this.m_iLastSelectStation, checkData);
    }

    /**
     * Refused with 113 while electronic-journal async output is active. Order: events are cleared,
     * the queue is emptied, any waiter is woken with 12, buffers are flushed, then state is
     * updated.
     */
    public synchronized void clearOutput() throws JposException {
        checkOpenClaim();

        if (this.m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(JposConst.JPOS_E_BUSY, 0,
                    "Printer is being used by another process.");
        }

        clearOutputEvents();

        if (this.m_objDataQueue != null) {
            this.m_objDataQueue.removeAll(true);
        }

        synchronized (this.m_objWaitErrorResponse) {
            this.m_iErrorResponse = 12;
            this.m_objWaitErrorResponse.notify();
        }

        clearBufferingData();

        this.m_bCreateResponseCommand = false;
        // With no queue, the state is left unchanged. A non-empty queue gives state 3. An empty
        // queue gives state 2 and clears async output.
        if ((this.m_objDataQueue == null) || (!(this.m_objDataQueue.isEmpty()))) {
            if (this.m_objDataQueue != null) {
                synchronized (this.m_objProperties) {
                    this.m_objProperties.setState(JposConst.JPOS_S_BUSY);
                }
            }
        } else {
            synchronized (this.m_objProperties) {
                this.m_objProperties.setState(JposConst.JPOS_S_IDLE);
            }
            if (this.m_objConfirmState != null) {
                this.m_objConfirmState.setAsyncOutput(false);
            }
        }

        ((PrinterCommonProperties) this.m_objProperties)
                .setErrorLevel(1);
        ((PrinterCommonProperties) this.m_objProperties)
                .setErrorString("");

        clearAllPrinterLocks();
    }

    /**
     * Flushes and drops the per-station rotate and transaction buffers. Page mode instances are
     * deleted, not flushed. Rotation mode is reset to 1 on every station that has a setting
     * object, even one with no rotate buffer.
     */
    protected void clearBufferingData() {
        int i;
        int size = this.m_aobjRotatePrint.length;
        for (i = 0; i < size; ++i) {
            if (this.m_aobjRotatePrint[i] != null) {
                this.m_aobjRotatePrint[i].flushRotateData();
                this.m_aobjRotatePrint[i] = null;
            }

            if (this.m_objPrinterSetting
                    .getStationSettingObject(i) != null) {
                this.m_objPrinterSetting.getStationSettingObject(
                        i).setRotationMode(1);
            }
        }

        size = this.m_aobjTransactionPrint.length;
        for (i = 0; i < size; ++i) {
            if (this.m_aobjTransactionPrint[i] != null) {
                this.m_aobjTransactionPrint[i].flushData();
                this.m_aobjTransactionPrint[i] = null;
            }
        }

        int pageModeSize = this.m_aobjPageMode.length;
        for (i = 0; i < pageModeSize; ++i) {
            if (this.m_aobjPageMode[i] != null) {
                this.m_aobjPageMode[i].deleteInstance();
                this.m_aobjPageMode[i] = null;
            }
        }
    }

    /**
     * Maps station 2 to index 0, 4 to 1 and 1 to 2. For example, station 4 gives index 1. Any
     * other value throws before confirmStation.
     */
    protected int getStationIndex(int station)
            throws JposException {
        int index = 0;

        switch (station) {
            case 1:
                index = 2;
                break;
            case 2:
                index = 0;
                break;
            case 4:
                index = 1;
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                        "\"station\" parameter is illegal.");
        }

        confirmStation(index);
        return index;
    }

    public synchronized void printBarCode(int station, String data, int symbology,
            int height, int width, int alignment, int textPosition)
            throws JposException {
        checkOpenClaimEnable();
        if (CommonProperties.getUposVersion()
                .equals("false")) {
            checkInitialized();
        }

        int index = getStationIndex(station);
        // Station 1 maps to a valid index but is rejected for barcodes. getStationIndex runs
        // first, so unknown stations and confirmStation errors are reported before this one.
        if (station == 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                    "\"station\" parameter is illegal.");
        }

        if (!(getCapBarCode(index))) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
                    "There is no function.");
        }

        if ((this.m_aobjPageMode[index] != null) &&
                (this.m_aobjPageMode[index].isPageMode()) &&
                (!(checkPageModePrintBarcode(index)))) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
                    "There is no function.");
        }

        // Parameters are validated in the caller's units before conversion. Only positive values
        // are converted, and only when the map mode is not 1. Alignment uses the X resolution,
        // like width.
        int newHeight = height;
        int newWidth = width;
        int newAlignment = alignment;

        checkPrintBarCodeParameter(index, data, symbology, newHeight,
                newWidth, newAlignment, textPosition);

        int mapMode = ((PrinterCommonProperties) this.m_objProperties)
                .getMapMode();
        if (mapMode != 1) {
            if (newHeight > 0)
                newHeight = UnitConversion.convertMapToDot(
                        height, mapMode, this.m_objCapStruct
                                .getPrintDpiY(index));

            if (newWidth > 0)
                newWidth = UnitConversion.convertMapToDot(
                        width, mapMode, this.m_objCapStruct
                                .getPrintDpiX(index));

            if (newAlignment > 0) {
                newAlignment = UnitConversion.convertMapToDot(
                        alignment, mapMode, this.m_objCapStruct
                                .getPrintDpiX(index));
            }
        }

        byte[] convertedData = null;
        try {
            // Every conversion failure is reported as an illegal data parameter, and the original
            // exception is not attached.
            convertedData = convertBarCodeData(data, symbology);
        } catch (JposException ex) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                    "\"data\" parameter is illegal.");
        }

        // Page mode builds the barcode with alignment 0 and passes the alignment separately. It
        // returns before any statistics are recorded.
        if ((this.m_aobjPageMode[index] != null) &&
                (this.m_aobjPageMode[index].isPageMode())) {
            try {
                BaseBarCodeCommandCreator pageModeBarCode = createBarCodeInstance(
                        index, newHeight, newWidth, 0, textPosition,
                        getRotateModeFromPageModeDirection(index));

                executePageModePrintBarcode(index, symbology, newAlignment,
                        convertedData, pageModeBarCode);

                return;
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }

        }

        boolean isSideways = false;
        boolean isNormalPrint = true;
        boolean isTransactionBuffering = false;
        int rotation = ((PrinterCommonProperties) this.m_objProperties)
                .getRotateSpecial();

        // An active rotate-barcode mode replaces RotateSpecial. A 90-degree rotation makes the
        // print sideways.
        if ((this.m_aobjRotatePrint[index] != null) &&
                (this.m_aobjRotatePrint[index].isRotateBarcode())) {
            rotation = this.m_aobjRotatePrint[index]
                    .getMode();
            if (this.m_aobjRotatePrint[index].isRotate90()) {
                isSideways = true;
            }

        }

        int currentRotation = checkRotatePrint(index, rotation, false, false,
                true);

        if ((isSideways) || (currentRotation == 1)) {
            isNormalPrint = false;
        }

        // Transaction buffering applies only to non-sideways barcodes.
        if ((!(isSideways)) && (this.m_aobjTransactionPrint[index] != null)) {
            isTransactionBuffering = true;
        }

        BarCodeCommandStruct s = null;
        BaseBarCodeCommandCreator barcodeCommandCreator;
        try {
            barcodeCommandCreator = createBarCodeInstance(index, newHeight,
                    newWidth, newAlignment, textPosition, currentRotation);

            s = barcodeCommandCreator
                    .createBarCodeCommand(symbology, convertedData,
                            isNormalPrint);
            // After normal-orientation commands are built, the print uses rotation 1.
            if (isNormalPrint)
                currentRotation = 1;
        } catch (PrintBarCodeException ex) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(), ex
                    .getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
        // Sideways barcodes record no statistics here.
        if (isSideways) {
            printSidewayBarCode(index, s, currentRotation);
        } else {
            printNormalBarCode(index, s.getCommand(),
                    currentRotation, isTransactionBuffering);

            StatisticsPrintStruct statistics = new StatisticsPrintStruct(
                    index);
            statistics.setCharPrintedCount(s.getHeight(), s
                    .getWidth(), this.m_objCapStruct
                    .getDefaultCharHeight(index), this.m_objCapStruct
                    .getDefaultCharWidth(index), this.m_objPrinterSetting
                    .getLineSpacing());
            statistics.setBarCodePrintedCount(1);

            // Statistics are recorded now, or held in the transaction until it is printed.
            if (!(isTransactionBuffering))
                setPrintedData(statistics);
            else
                this.m_aobjTransactionPrint[index].incrementPrintData(statistics);

        }

    }

    protected void checkPrintBarCodeParameter(int stationIndex, String data,
            int symbology, int height, int width, int alignment,
            int textPosition)
            throws JposException {
        if ((data == null) || (data.length() == 0)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                    "\"data\" parameter is illegal.");
        }
        checkBarCodeType(stationIndex, symbology);
        setBarCodeSymbology(symbology);
        int rotation = ((PrinterCommonProperties) this.m_objProperties)
                .getRotateSpecial();
        // Rotation source priority: page mode direction first, then rotate-barcode mode, then
        // RotateSpecial.
        if ((this.m_aobjRotatePrint[stationIndex] != null) &&
                (this.m_aobjRotatePrint[stationIndex].isRotateBarcode())) {
            rotation = this.m_aobjRotatePrint[stationIndex]
                    .getMode();
        }

        if ((this.m_aobjPageMode[stationIndex] != null) &&
                (this.m_aobjPageMode[stationIndex].isPageMode()))
            rotation = getRotateModeFromPageModeDirection(stationIndex);

        checkBarCodeSize(stationIndex, height, width, alignment,
                checkRotatePrint(stationIndex, rotation, false, false, true));
        // Only -11, -12 and -13 are accepted for textPosition. Note that setBarCodeSymbology has
        // already run even when this check throws.
        if ((textPosition == -11) ||
                (textPosition == -12) ||
                (textPosition == -13))
            return;
        throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                "\"textPosition\" parameter is illegal.");
    }

    protected void checkBarCodeType(int stationIndex, int symbology)
            throws JposException {
        // A station without a symbology map fails with -1 before the symbology is examined.
        if (this.m_aMapBarCodeType[stationIndex] == null) {
            throw new JposException(-1, "There is no function.");
        }

        switch (symbology) {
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
            case 121:
            case 122:
            case 123:
            case 131:
            case 132:
            case 201:
            case 202:
            case 501:
                break;

            default:
                // Unlisted values of 501 or above pass this switch. Unlisted values below 501,
                // such as 124, are rejected with 1004.
                if (symbology < 501)
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                            "\"symbology\" parameter is illegal.");
                break;
        }

        Integer sym = new Integer(symbology);
        // The symbology must also be a key in this station's map. For example, 600 passes the
        // switch but is rejected with 1003 unless it is mapped.
        if (((Integer) this.m_aMapBarCodeType[stationIndex].get(sym)) == null)
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
                    "\"symbology\" parameter is illegal.");
    }

    /*************************************************************************
     * Check the BarCode Size
     * 
     * @param lStation      The station device is wanting to print.
     * 
     * @param lHeight       Vertical dimension.
     * 
     * @param lWidth      Horizontal dimension.
     * 
     * @param lAlignment      	Horizontal alignment.
     * 
     * @param iRotate			Rotate direction.
     * 
     * @exception JposException 106: In the case of a parametar error .
     *************************************************************************/
    protected void checkBarCodeSize(int lStation, int lHeight, int lWidth,
            int lAlignment, int iRotate) throws JposException {
    	
        if (lHeight <= 0) {
        	// "HEIGHT" parameter is illegal.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                    "\"height\" parameter is illegal."); 
        }

        if (lWidth <= 0) {
        	// "lWidth" parameter is illegal.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                    "\"width\" parameter is illegal."); 
        }

        if (lAlignment < 0) {
            // Only -1, -2 and -3 are accepted as negative alignments
            if (lAlignment != -1
                    && lAlignment != -2
                    && lAlignment != -3) {
            	// "Alignment" parameter is illegal.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                        "\"alignment\" parameter is illegal.");
            }
        }

        int iLineWidth = getLineWidth(lStation, true);
        int iMaxPageHeight = getMaxPageHeight(lStation, true);
        // The limits are copied before the rotation check so that the sideways swap below
        // exchanges the two values instead of overwriting one with the other.
        int rowMaxHeight = iMaxPageHeight;
        int rowMaxWidth = iLineWidth;
        
        // Sideways rotation: the page height limits the bar code width
        if (iRotate == 257
                || iRotate == 258) {
            // Rotations 257 and 258 turn the bar code onto its side. Its width then runs along the
            // page height and its height runs across the line. For example, a 512 line width and a
            // 2000 page height become a 2000 width limit and a 512 height limit.
            iLineWidth = rowMaxHeight;
            iMaxPageHeight = rowMaxWidth;
        }

        // Symbology type 1 bar codes are limited to 255 dots high, whatever the page height is.
        if (getBarCodeType(m_iBarCodeSymbology) == 1) {
            int iWkLineLen = 255;

            /* Map Mode */
            int iMapMode = ((PrinterCommonProperties) m_objProperties)
                    .getMapMode();

            // Map mode 1 needs no conversion. Every other map mode turns the 255 dot limit into
            // the caller's units, using the vertical DPI of the station, before it is compared
            // with lHeight.
            if (iMapMode != 1) {
                iWkLineLen = UnitConversion.convertDotToMap(
                        iWkLineLen,
                        iMapMode,
                        m_objCapStruct.getPrintDpiY(lStation));
            }

            if (lHeight > iWkLineLen) {
            	// "Height" parameter is illegal.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                        "\"height\" parameter is illegal.");
            }
        }

        if (lWidth > iLineWidth) {
        	// "lWidth" parameter is illegal.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                    "\"width\" parameter is illegal.");
        }

        int iAlignment = 0;
        
        if (lAlignment > 0) {
            iAlignment = lAlignment;

            if (iAlignment > iLineWidth) {
            	// "Alignment" parameter is illegal.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                        "\"alignment\" parameter is illegal.");
            }

            // A positive alignment is a left margin, so the margin plus the width must fit the
            // line. For example, with a 512 line width, a margin of 400 and a width of 200 give
            // 600, which is rejected.
            if (lWidth + iAlignment > iLineWidth) {
            	// "lWidth" parameter is illegal.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                        "\"width\" parameter is illegal.");
            }

            byte[] clCmd = m_aobjCommandSetter[lStation]
                    .getCommandLeftMargin(iAlignment, lStation);

            // An empty command means the command setter cannot produce this margin. It is reported
            // with extended code 1003 rather than the range error 1004.
            if (clCmd.length == 0) {
            	// "Alignment" parameter is illegal.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
                        "\"alignment\" parameter is illegal.");
            }
        } else if (lAlignment == -2
                || lAlignment == -3) {
            // Only -2 and -3 need an alignment command. -1 and 0 pass without a command check.
            byte[] clCmd = m_aobjCommandSetter[lStation].getCommandAlignment(
                    lAlignment, lStation);

            if (clCmd.length == 0) {
            	// "Alignment" parameter is illegal.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
                        "\"alignment\" parameter is illegal.");
            }
        }
    }

    /**************************************************************************
     * Convert the bar coude data
     * 
     * @param strData        Printing data.
     * 
     * @param iType            Barcode Symbology.
     * 
     * @return converted data
     * 
     * @exception JposException If the characters to be printed(or rotate print
     *                          data) are illegal, 106 is thrown.
     *************************************************************************/
    public byte[] convertBarCodeData(String strData, int iType)
            throws JposException {
        // Return value
        byte[] clRet;

        // Print date wrk information
        char[] szPrintData;

        // Create appropriate printing data
        if (getBarCodeType(iType) != 1) {
            // Non type 1 symbologies use the configured binary conversion. That path can throw 106
            // when the data length does not fit the chosen format.
            clRet = convertStringToBytes(strData,
                    m_iBinaryConversion);
        } else {
            // Prepend the Code128 code set to CODE128 bar code data
            String strPrintData = strData;
            // Only symbologies 110 and 123 get a code set prefix; other type 1 data is copied as
            // is.
            if ((iType == 110)
                    || (iType == 123)) {
                strPrintData = appendCode128Function(strData);
            }

            szPrintData = strPrintData.toCharArray();

            // Create an array work variable
            clRet = new byte[szPrintData.length];
            byte[] clDataBuff = new byte[2];
            char[] szWkData = new char[1];

            for (int j = 0; j < szPrintData.length; j++) {
                szWkData[0] = szPrintData[j];
                // The char is split into a low byte and a high byte. Only characters up to 0xFF
                // fit in one byte, so any character with a nonzero high byte is rejected.
                clDataBuff[0] = (byte) (szWkData[0] & (char) 0x00ff);
                clDataBuff[1] = (byte) ((szWkData[0] & (char) 0xff00) >> 8);

                // If the high byte is not zero
                if (clDataBuff[1] != 0x00) {
                	// "strData" parameter is illegal.
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                            "\"data\" parameter is illegal."); 
                }

                clRet[j] = clDataBuff[0];
            }
        }

        return clRet;
    }

    /*************************************************************************
     * Append CODE128 function
     * 
     * @param strBarCodeData  The bar code data
     * 
     * @return The bar code data that appended Code128 function
     * 
     * @exception JposException The original data is illegal.
     *************************************************************************/
    protected String appendCode128Function(String strBarCodeData)
            throws JposException {
        String strRet = null;
        // Data that already starts with a code set prefix ({A, {B or {C) is passed through
        // unchanged.
        if (!(strBarCodeData.startsWith("{A")
                || strBarCodeData.startsWith("{B") || strBarCodeData
                .startsWith("{C"))) {
            String strFunction = "";

            switch (m_iCode128Type) {
            case 0:
                strFunction = "{A";
                break;
            case 1:
                strFunction = "{B";
                break;
            case 2:
                strFunction = "{C";
                break;
            // Any m_iCode128Type other than 0, 1 or 2 leaves the prefix empty, so the data is
            // returned as given. For example, type 2 with "1234" gives "{C1234".
            default:
                break;
            }

            strRet = strFunction + strBarCodeData;
        } else {
            strRet = strBarCodeData;
        }
        return strRet;
    }

    /*************************************************************************
     * Instantiate of the of barcode control class 
     * 
     * @param lStation        			The station.
     * 
     * @param lHeight        			Vertical dimension.
     * 
     * @param lWidth        			Horizontal dimension.
     * 
     * @param lAlignment        		Horizontal alignment.
     * 
     * @param lTextPosition   			Position of text.
     * 
     * @param iRotate        			Rotate direction.
     * 
     * @return Barcode control class.
     * 
     * @exception JposException  		In the case of a parametar error is thrown.
     * @throws IllegalParameterException 
     *************************************************************************/
    public BaseBarCodeCommandCreator createBarCodeInstance(int lStation,
            int lHeight, int lWidth, int lAlignment, int lTextPosition,
            int iRotate) throws JposException,
            IllegalParameterException {
        BaseBarCodeCommandCreator objRet = null;

        try {
            // Instantiating
            objRet = this.createBarCodeCommandCreator(lStation);
            int iWidth = getLineWidth(lStation, false);
            int iHeight = getMaxPageHeight(lStation, false);
            // Sideways rotation: the page height limits the bar code width
            if (iRotate == 257
                    || iRotate == 258) {
                // Only the width limit is swapped for sideways rotation. The height limit is
                // replaced right below in every case.
                iWidth = iHeight;
            }

            if (getBarCodeType(m_iBarCodeSymbology) == 1) {
                iHeight = 255;
            } else {
                // Integer.MAX_VALUE means there is no height limit for symbologies other than type
                // 1.
                iHeight = Integer.MAX_VALUE;
            }

            objRet.setMaxWidth(iWidth);
            objRet.setMaxHeight(iHeight);

            /* Decide the font */
            int iWkFont = 0x00;
            int iWkFontIndex = m_aobjStationSetting[lStation].getFontIndex();

            // Font indexes 0, 1 and 2 become the values 1, 2 and 4. Any other index falls back to
            // 1.
            switch (iWkFontIndex) {
            case 0:
                iWkFont = 1;
                break;
            case 1:
                iWkFont = 2;
                break;
            case 2:
                iWkFont = 4;
                break;
            default:
                // If outside the range, default set to FontA
                iWkFont = 1;
                break;
            }

            objRet.setFont(iWkFont);

            /* Information of BARCODE */
            int iIndex = lStation;

            // The minimum module width array has only three entries, while the station settings
            // array has five. Stations 3 and 4 therefore read the module width stored at index 1.
            // Indexing that array with 3 or 4 directly would throw ArrayIndexOutOfBoundsException.
            if (lStation == 3
                    || lStation == 4) {
                iIndex = 1;
            }

            objRet.setHeight(lHeight);
            objRet.setWidth(lWidth);
            objRet.setFontHeight(m_aobjStationSetting[lStation]
                    .getCurrentCharHeight());
            objRet.setAlignment(lAlignment);
            objRet.setText(lTextPosition);
            objRet.setRotateMode(iRotate);
            objRet.setWithMargin(true);

            /* Minimum Module Width */
            objRet.setMinimumModuleSize(m_aiBarcodeMinimumModuleElement[iIndex]);
        } catch (IllegalParameterException e) {
            // Does Not Support the Function
            throw e;
        }
        // Return value
        return objRet;
    }

    /*************************************************************************
     * Create the BarCodeCommandCreator
     * 
     * @param lStation      The station
     * 
     * @return The BarCodeCommandCreator
     *************************************************************************/
    protected BaseBarCodeCommandCreator createBarCodeCommandCreator(
            int lStation) throws JposException {
        // Return value
        BaseBarCodeCommandCreator objRet = null;
        
        // Instantiating
        try {
            // Any exception from the factory is swallowed. A failed creation and a null result
            // both end in the same JposException with code -1.
            objRet = BarCodeControlFactory.create(lStation, m_objXMLDeviceInfo);
        } catch(Exception  e) {
            // A failed creation is reported below
        }
        
        if (objRet == null) {
            throw new JposException(-1,
                    "Could not create an instance.");
        }
        return objRet;
    }

    /*************************************************************************
     * Process the printBarCode method in the printing operation 
     * 
     * @param lStation			The station
     * 
     * @param clPrintData     	Print Data
     * 
     * @param iMode        		Rotate print setting
     * 
     * @param bTransaction        Transaction print flag
     * 
     * @exception JposException  In the case of a parametar error is thrown.
     *************************************************************************/
    protected void printNormalBarCode(int lStation, byte[] clPrintData,
            int iMode, boolean bTransaction) throws JposException {
        // Get the Station Settings
        BasePrinterSetting objKeepSetting = m_objPrinterSetting
                .getPrinterSetting(lStation);

        // Set the rotation Info
        objKeepSetting.setRotationMode(iMode);

        // Backup the buffer Info
        objKeepSetting.setBuffer(true);
        // The clone is taken after the rotation mode and the buffer flag are set. The reset copy
        // therefore carries the same rotation and differs only in having buffering off.
        BasePrinterSetting objResetSetting = (BasePrinterSetting) objKeepSetting
                .clone();
        objResetSetting.setBuffer(false);

        // Normal Print the BarCode
        if (!bTransaction) {
            OutputDataStruct objOutput = new OutputDataStruct();

            // Set the Data Information
            objOutput.setDataInformation(clPrintData, objKeepSetting,
                    objResetSetting, true);

            // Outside a transaction the data is sent at once in the current async mode. Inside a
            // transaction it is queued by addTransactionData instead.
            sendOutputData(objOutput, getAsyncMode(), true, false);
        } else {
            // Add the List
            addTransactionData(lStation, clPrintData, objKeepSetting,
                    objResetSetting);
        }
    }
    
    /*************************************************************************
     * Process of side-way print for BarCode
     * 
     * @param lStation			The station
     * 
     * @param stData     		The bar code data
     * 
     * @param iMode        		Rotate mode
     * 
     * @exception JposException  In the case of a parametar error is thrown.
     *************************************************************************/
    protected void printSidewayBarCode(int lStation, BarCodeCommandStruct stData,
            int iMode) throws JposException {
        // Both slip checks apply only to station 1. Other stations go straight to appending the
        // rotated data.
        try {
            // Checks for the slip station
            if (1 == lStation) {
                // Print side of the slip
                int iSide = ((PrinterCommonProperties) m_objProperties)
                        .getSlpPrintSide();

                // Printing on side 2 is not supported
                if (iSide == 2) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
                            "Function is not supported."); 
                }

                // Check the Slip Setting
                if (m_aobjRotatePrint[lStation].getStartSetting()
                        .getSlipSelection() != (m_objPrinterSetting)
                        .getSlipSelection()) {
                    // The printer state is illegal.
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                            "The printer state is illegal.");
                }
            }

            // Get the Printer Setting
            BasePrinterSetting objWkSetting = m_objPrinterSetting
                    .getPrinterSetting(lStation);
            objWkSetting.setRotationMode(iMode);

            m_aobjRotatePrint[lStation].appendBarcodeData(stData, objWkSetting,
                    (PrinterCommonProperties) m_objProperties);
        } catch (PrinterCommandException e) {
            // The error code and extended code of the command exception are kept. An
            // IllegalParameterException becomes code -1.
            throw new JposException(e.getErrorCode(),
                    e.getErrorCodeExtended(), e.getMessage());
        } catch (IllegalParameterException e) {
            throw new JposException(-1, e.getMessage(), e);
        }
    }

    /*************************************************************************
     * Check the PageMode Printing 
     * 
     * @param lStation  	The station
     * 
     * @return True : can print in PageMode ; False : not able to print in PageMode
     *************************************************************************/
    protected boolean checkPageModePrintBarcode(int lStation) {
        // Return Value
        boolean bRet = false;

        // Get the Direction Print
        int iDirection = ((PrinterCommonProperties) m_objProperties)
                .getPageModePrintDirection(lStation);

        int iDescriptor = 0x000000;

        // Create the Descriptor (Depend on the Direction)
        int iWkDescriptor = ((PrinterCommonProperties) m_objProperties)
                .getPageModeDescriptor(lStation);

        // Directions 1 and 3 need descriptor bit 2, and directions 2 and 4 need bit 8. An unknown
        // direction leaves the mask at 0, so the result is then always false. For example,
        // direction 2 with descriptor 0x0A gives 0x0A & 8 = 8, which is true.
        switch (iDirection) {
        case 1:
            iDescriptor = 2;
            break;
        case 2:
            iDescriptor = 8;
            break;
        case 3:
            iDescriptor = 2;
            break;
        case 4:
            iDescriptor = 8;

            break;
        default:
            break;
        }

        // Can Print on the PageMode
        if ((iWkDescriptor & iDescriptor) != 0) {
            bRet = true;
        }
        // Return Value
        return bRet;
    }
    
    /*************************************************************************
     * Process the PageMode Print 
     * 
     * @param lStation     The station
     * 
     * @param type        	The bar code type
     * 
     * @param lAlignment   Horizontal alignment.
     * 
     * @param clData        The bar code data
     * 
     * @param objCreator   The creator of BarCodeCommandStruct
     * 
     * @exception JposException If the characters to be printed(or rotate print
     *                          data) are illegal, 106 is thrown.
     *************************************************************************/
    protected void executePageModePrintBarcode(int lStation, int type,
            int lAlignment, byte[] clData, BaseBarCodeCommandCreator objCreator)
            throws JposException {
        BarCodeCommandStruct objCommand = null;

        // Get the Command Struct
        try {
            objCommand = objCreator.createBarCodeCommand(type, clData, false);

            // Set the alignment
            objCommand.setAlignment(lAlignment);
        } catch (PrintBarCodeException e) {
            // Invalid characters to be printed.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    e.getErrorCode(), e.getMessage(), e); 
        } catch (IllegalParameterException e) {
            // Does Not Support the Function
            throw new JposException(-1, e.getMessage(), e);
        }

        // Get the keepsetting
        BasePrinterSetting objKeepSetting = m_objPrinterSetting
                .getPrinterSetting(lStation);

        // The bar code is only stored in the page buffer here; nothing is sent to the device by
        // this call.
        try {
            // Store the data
            m_aobjPageMode[lStation].appendBarcodeData(objCommand,
                    objKeepSetting, (PrinterCommonProperties) m_objProperties);
        } catch (PrinterCommandException e) {
            // Invalid characters to be printed.
            throw new JposException(e.getErrorCode(),
                    e.getErrorCodeExtended(), e.getMessage(), e);
        } catch (IllegalParameterException e) {
            // Does Not Support
            throw new JposException(-1, e.getMessage(), e);
        }
    }
    
    /*************************************************************************
     * Get the rotate mode from direction(PageMode)
     *
     * @param lStation   The station
     *
     * @return Return the rotate print mode 
     *************************************************************************/
    protected int getRotateModeFromPageModeDirection(int lStation) {
        // Return Value
        int iRet = 1;

        // Direction Setting
        if (m_aobjPageMode[lStation] != null && m_aobjPageMode[lStation].isPageMode()) {
            // Get the Direction Print
            int iDirection = ((PrinterCommonProperties) m_objProperties)
                    .getPageModePrintDirection(lStation);

            // Convert the direction to a rotation mode
            switch (iDirection) {
            // Directions 2 and 4 map to the sideways modes 258 and 257, the same pair that
            // checkBarCodeSize treats as swapping width and height. Outside page mode, or for an
            // unknown direction, 1 is returned.
            case 1:
                iRet = 1;
                break;
            case 2:
                iRet = 258;
                break;
            case 3:
                iRet = 259;
                break;
            case 4:
                iRet = 257;

                break;
            default:
                break;
            }       
        } 
        // Return Value
        return iRet;
    }
    
    /*************************************************************************
     * Add the barcode info to the list 
     * 
     * @param lStation   The station
     * 
     * @param iType     The barcode type
     *************************************************************************/
    protected void addBarCodeList(int lStation, int iType) {
        // The map is created on first use, so a null entry means no types are registered for that
        // station.
        if (m_aMapBarCodeType[lStation] == null) {
            m_aMapBarCodeType[lStation] = new HashMap(0);
        }

        Integer ceType = new Integer(iType);
        // The first registration of a type wins. Later calls for the same type leave the stored
        // station unchanged.
        if (m_aMapBarCodeType[lStation].get(ceType) == null) {
            Integer ceIndex = new Integer(lStation);
            m_aMapBarCodeType[lStation].put(ceType, ceIndex);
        }
    }
    
    /*************************************************************************
     * clear the bar code type
     *************************************************************************/ 
    protected void clearBarcodeList() {
        if (m_aMapBarCodeType[0] != null) {
            m_aMapBarCodeType[0].clear();
            // The entry is set to null after clearing, so addBarCodeList creates a fresh map on
            // its next call.
            m_aMapBarCodeType[0] = null;
        }

        if (m_aMapBarCodeType[1] != null) {
            m_aMapBarCodeType[1].clear();
            m_aMapBarCodeType[1] = null;
        }
    }
    
    /*************************************************************************
     * Convert a string to byte array
     *
     * @param strData     The data
     * 
     * @param iConversion The conversion type
     * @return                byte array
     *
     * @exception JposException If the print data format number is illegal, 106
     *                          is thrown.
     *************************************************************************/
    protected byte[] convertStringToBytes(String strData, int iConversion)
            throws JposException {
        // Return value
        byte[] clRet;

        int i = 0;
        int j = 0;

        switch (iConversion) {
        case 1:

            // Nibble conversion: two characters make one byte
            if (strData.length() % 2 != 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL); // "strData" parameter is illegal.
            }

            // Character-string c Set in the byte array
            char[] szHex = strData.toCharArray();
            int iHiValue = 0;
            int iLowValue = 0;
            byte bData = 0;

            // Create of data to be printed
            clRet = new byte[szHex.length / 2];

            j = 0;
            // Each character minus '0' is taken as one nibble, with the first character as the
            // high nibble. For example, "12" gives 0x12, and "1234" gives two bytes, 0x12 and
            // 0x34.
            for (i = 0; i < szHex.length; i += 2) {
                // Processing of the most significant
                iHiValue = szHex[i] - '0';
                iLowValue = szHex[i + 1] - '0';

                // Store the number of print characters
                bData = (byte) (iHiValue << 4 | iLowValue);
                clRet[j++] = bData;
            }
            break;
        case 2:

            // Decimal conversion: three digits make one byte
            if (strData.length() % 3 != 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL); // "strData" parameter is illegal.
            }

            // Character-string c Set in the byte array
            char[] szWkData = strData.toCharArray();
            int iValue = 0;

            // Create of data to be printed
            clRet = new byte[szWkData.length / 3];

            j = 0;
            for (i = 0; i < szWkData.length; i += 3) {
                // Three characters give one byte as a decimal value; for example, "065" gives 65.
                // The byte cast keeps only the low eight bits, so "300" is stored as 44.
                iValue = (szWkData[i] - '0') * 100
                        + (szWkData[i + 1] - '0') * 10 + (szWkData[i + 2] - '0');

                clRet[j++] = (byte) iValue;
            }
            break;
        default:
            // Convert for Unicode
            String strDefaultEncoding = ByteArray.getCodePageString(ByteArray
                    .getCodePageIndex(getCharacterSet()));

            // The encoding comes from the current character set. If getBytes fails for any reason,
            // the platform default charset is used instead, so this branch never throws.
            try {
                clRet = strData.getBytes(strDefaultEncoding);
            } catch (Exception e) {
                clRet = strData.getBytes();
            }
            break;
        }
        return clRet;
    }

    /*********************************************************************************
     * Print the Bitmap
     * 
     * @param lStation
     *            Index of print station.
     * 
     * @param strFileName
     *            Print the file name that contains the bitmap.
     * 
     * @param lWidth
     *            Width of bitmap.
     * 
     * @param lAlignment
     *            Horizontal alignmen.
     * 
     * @exception JposException
     *                Bad Station Setting, Bad Mode Setting, The file type is
     *                different.
     ********************************************************************************/
    public synchronized void printBitmap(int lStation,
            String strFileName, int lWidth, int lAlignment)
            throws JposException {
        // ++++++++++++++++++++ Occurrence processing section
        // Checking the device is on or off 
        checkOpenClaimEnable();

        // Change the Station value to the Station index
        int iIndex = getStationIndex(lStation);

        // The raw station value 1 is rejected before any capability or mode checks run.
        if (lStation == 1) {
        	// "Station" parameter is illegal.
            throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"station\" parameter is illegal.");
        }

        //No function
        if (getCapBitmap(iIndex) == false) {
        	//There is no function
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "There is no function.");
        }

        // When you set a PageMode
        if (m_aobjPageMode[iIndex] != null && m_aobjPageMode[iIndex].isPageMode() && !checkPageModePrintBitmap(iIndex)) {
            // Can not able to print on PageMode direction
        	//There is no function
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "There is no function.");
        }

        // Check the Bitmap file
        if (strFileName == null || strFileName.length() == 0) {
            // Bad Mode Setting
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                    "The file type is different.");
        }

        // For Gradation print
        if (m_iGradationType == 0x01) {
            // In case of Side By Side
            if (m_aobjRotatePrint[iIndex] != null
                    && m_aobjRotatePrint[iIndex].isRotate90()
                    && m_aobjRotatePrint[iIndex].isRotateBitmap()) {
                throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        1005,
                        "The printer state is illegal."); // The printer state is illegal.
            }

            // In case of PageMode
            if (m_aobjPageMode[iIndex] != null
                    && m_aobjPageMode[iIndex].isPageMode()) {
                throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        1005,
                        "The printer state is illegal."); // The printer state is illegal.
            }
        }

        // Variable to save the print contents
        int iWkWidth = lWidth;
        int iWkAlignment = lAlignment;
        BasePrintBitmap objPaintBitmap = null;
        byte[] clPrintData = null;

        // Parameter check 
        checkBitmapParameter(iIndex, iWkWidth, iWkAlignment, false);

        // ++++++++++++++++++++ Preprocessing section
        // Map Mode
        int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();

        // Horizontal number of printable dots
        int iWkPrintDots = m_objCapStruct.getPrintDpiX(iIndex);

        // Check the rotate
        if (m_aobjRotatePrint[iIndex] != null
                && m_aobjRotatePrint[iIndex].isRotate90()
                && m_aobjRotatePrint[iIndex].isRotateBitmap()) {
            // When the bitmap is printed rotated by 90 degrees, its width runs along the paper
            // feed, so the vertical DPI is used for unit conversion.
            iWkPrintDots = m_objCapStruct.getPrintDpiY(iIndex);
        }

        // Check the PagMode
        boolean bPageMode = false;
        if (m_aobjPageMode[iIndex] != null
                && m_aobjPageMode[iIndex].isPageMode()) {
            bPageMode = true;
            int iDirection = ((PrinterCommonProperties) m_objProperties)
                    .getPageModePrintDirection(iIndex);

            // If direction is 4 or 2, take the
            // relationship of page X to physical Y.
            if (iDirection == 4
                    || iDirection == 2) {
                // Page directions 2 and 4 are the sideways ones, so page X follows the physical Y
                // axis and takes the vertical DPI.
                iWkPrintDots = m_objCapStruct.getPrintDpiY(iIndex);
            }
        }

        // Conversion required when the print width and alignment is not 0 
        if (iMapMode != 1) {
            // Parameter: If there is calculation of lWidth  
            if (iWkWidth > 0) {
                // Only positive values are converted. Zero and negative alignment codes reach
                // getPrintBitmapCommand unchanged.
                iWkWidth = UnitConversion.convertMapToDot(lWidth, iMapMode,
                        iWkPrintDots);
            }

            // Parameter: If there is calculation of lAlignment  
            if (iWkAlignment > 0) {
                iWkAlignment = UnitConversion.convertMapToDot(lAlignment, iMapMode,
                        iWkPrintDots);
            }
        }

        // Conversion required when the LineSide and lWidth is not 0 
        if (iMapMode != 1 && iWkWidth > 0) {
            // Parameter: If there is calculation of lWidth  
            iWkWidth = UnitConversion.convertMapToDot(lWidth, iMapMode,
                    m_objCapStruct.getPrintDpiX(iIndex));
        }

        // When you set a PageMode
        if (bPageMode) {
            executePageModePrintFileBitmap(iIndex, strFileName, iWkWidth,
                    iWkAlignment);
        } else {
            // Check for print direction
            boolean bSideWay = false;
            int iRotation = 1;
            if (m_aobjRotatePrint[iIndex] != null
                    && m_aobjRotatePrint[iIndex].isRotateBitmap()) {
                iRotation = m_aobjRotatePrint[iIndex].getMode();

                if (m_aobjRotatePrint[iIndex].isRotate90()) {
                    bSideWay = true;
                }
            }

            // Figure out the print direction
            int iCheckRotate = checkRotatePrint(iIndex, iRotation, false, true,
                    false);

            // Check the Print Data( if a normal data exists, print the
            // existing data)
            boolean bWriteTransaction = false;
            // Bitmap data joins a pending transaction only when the bitmap is not printed
            // sideways. Sideways output goes through printSidewayBitmap instead.
            if (!bSideWay && m_aobjTransactionPrint[iIndex] != null) {
                bWriteTransaction = true;
            }

            // ++++++++++++++++++++ Main processing
            // Create the BasePrintBitmap class
            objPaintBitmap = new ImageControlFactory().createPrintBitmap(m_objXMLDeviceInfo);

            // ++++++++++++++++++++ Postprocessing section
            // When you set a gradation print
            if (objPaintBitmap instanceof BaseBitmapGradation) {
                ((BaseBitmapGradation) objPaintBitmap)
                        .setGradationType(m_iGradationType);
            }

            // Check the Bitmap file is .bmp or .jpg or .jpeg
            if (strFileName.endsWith(".bmp")) {
                // Data Type is bitmap
                imageDataType = 1;
            } else if (strFileName.endsWith(".jpg")
                    || strFileName.endsWith("jpeg")
                    || strFileName.endsWith("jpe")) {
                // Data type is JPEG
                imageDataType = 2;
            } else {
                // Other type are not supported
                imageDataType = 3;
            }

            // Generate of data to be printed. 
            clPrintData = this.getPrintBitmapCommand(iIndex, imageDataType,
                    strFileName, null, iWkWidth, iWkAlignment, objPaintBitmap,
                    iCheckRotate);

            // When side way printing is necessary
            if (bSideWay) {
                this.printSidewayBitmap(iIndex, objPaintBitmap, iCheckRotate);
            } else {
                // Send of data to be printed 
				try {
					this.printNormalBitmap(iIndex, clPrintData, iCheckRotate,
					        bWriteTransaction);
					
					// ++++++++++++++++++++ Postprocessing
					// Output of notification（Asynchronous output）
					if (!bWriteTransaction) {
					    // A direct print reports its statistics now. Inside a transaction the
					    // count is added to the transaction and reported with it.
					    this.setPrintedData(m_objPrintStruct);
					} else {
					    m_aobjTransactionPrint[iIndex]
					            .incrementPrintData(m_objPrintStruct);
					}
				} catch (JposException e) {
					throw e;
				} finally {
		            // The statistics are cleared even when printing fails, so the next print does
		            // not report this call's data.
		            m_objPrintStruct = null;
				}           
            }
        }
    }
	///////////////////////////////////////////////////////////////////////////////
	// Method of Device.PrinterImages
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * Gets the image print command data，OPOS ActiveXstandard function
	 * "printBitmap".
	 * @param stationIndex Index of the station
	 * @param station Print station (not used here)
	 * @param zfileName image file name
	 * @param abBuffer Output matter of BMP file format
	 * @param width Width of print
	 * @param alignment Alignment
	 * @return Image print command data
	 * @throws JposException Exception occurs
	 */
	protected byte[] getPrintBitmapCommand(int stationIndex,
		int station,
		String zfileName,
		byte[] abBuffer,
		int width,
		int alignment,
		BasePrintBitmap objPrintBitmap,
		int rotation) throws JposException
	{
		byte[] abCommand = null;
		try
		{
			// Set default value into object maintain the command data
			m_objImageCommandControl.setStationIndex(stationIndex);
			m_objImageCommandControl.setSetBitmap(false);
			m_objImageCommandControl.setLetterQuality(getLetterQuality(stationIndex));
			
			ImageCommandStruct objCmdStruct =
				getImageCommandStruct(stationIndex, rotation, -1);
			ImageDataStruct objImageDataStruct =
				getImageDataStruct(stationIndex, rotation);
			adjustImageStruct(stationIndex, rotation, objCmdStruct, objImageDataStruct);
			
			// A buffer wins over a file name when both are given. An empty or null name with no
			// buffer is rejected.
			if (zfileName != null && !zfileName.equals("")
				&& abBuffer == null)
			{
				abCommand =
				objPrintBitmap.getImageCommand(zfileName,
					width,
					alignment,
					rotation,
					objImageDataStruct,
					objCmdStruct);
			} else if (abBuffer != null)
			{
				abCommand =
					objPrintBitmap.getMemoryBitmapImageCommand(abBuffer,
						width,
						alignment,
						rotation,
						objImageDataStruct,
						objCmdStruct);
			} else
			{
				// Neither a file name nor image data was given
				throw new PrinterImageException(
					JposConst.JPOS_E_NOEXIST,
					"The file was not found.");
			}
			// printSidewayBitmap reads and then clears this struct, so this method must run first
			// for each sideways image.
			m_objPrintStruct = new StatisticsPrintStruct(stationIndex);
			int nPrintWidth = width;
			// Width -11 takes the statistics width from the image itself, e.g. a 384-dot-wide
			// image counts as 384.
			if(width==-11)
				nPrintWidth=objImageDataStruct.getOrgImageWidth();
			m_objPrintStruct.setCharPrintedCount(nPrintWidth, objImageDataStruct.getOrgImageWidth(), objImageDataStruct.getOrgImageHeight(), m_objCapStruct.getDefaultCharHeight(stationIndex), m_objCapStruct.getDefaultCharWidth(stationIndex), m_objPrinterSetting.getLineSpacing());
		} catch (PrinterImageException e)
		{
			throw new JposException(
				e.getErrorCode(),
				e.getErrorCodeExtended(),
				e.getMessage(),
				e);
		} catch (IllegalParameterException e)
		{
			throw new JposException(-1, e.getMessage(),e);
		} catch (JposException e)
		{
			// Rethrown as is, so the generic catch below cannot rewrap it with code -1.
			throw e;
		} catch (Exception e)
		{
			throw new JposException(-1, e.getMessage(),e);
		} finally
		{
			// Image data is dropped on success and on every failure path alike.
			objPrintBitmap.clearImageData();
		}
		return abCommand;
	}

	/**
	 * Prints a normal image。
	 * @param nStation Print Setting
	 * @param abImageCommand Image command
	 * @param alignment Alignment
	 * @param bOnTransaction Does it execute in scope of transaction?
	 * @throws JposException OPOS standard exception, method internal exception
	 */
	protected void printNormalBitmap(int nStation,
		byte[] abImageCommand,
		int alignment,
		boolean bOnTransaction)
		throws JposException
	{
		BasePrinterSetting objPrinterSetting =
		m_objPrinterSetting.getPrinterSetting(nStation);
		objPrinterSetting.setRotationMode(1);
		objPrinterSetting.setBuffer(true);
		
		// The device-side flags are set on the clone, so objPrinterSetting keeps buffering on. The
		// transmit size is exactly this command's length.
		BasePrinterSetting objDevicePrinterSetting =
				(BasePrinterSetting) objPrinterSetting.clone();
		objDevicePrinterSetting.setBuffer(false);
		objDevicePrinterSetting.clearTransmitImageSize();
		objDevicePrinterSetting.incrementTransmitImageSize(abImageCommand.length);
		// Send Command
		if (!bOnTransaction)
		{
			OutputDataStruct objData = new OutputDataStruct();
			objData.setDataInformation(
				abImageCommand,
				objPrinterSetting,
				objDevicePrinterSetting,
				true);
			sendOutputData(objData, getAsyncMode(), true, false);
		} else
		{
			// add into Transaction Buffer
			addTransactionData(
				nStation,
				abImageCommand,
				objPrinterSetting,
				objDevicePrinterSetting);
		}
		return;
	}

	/**
	 * Prints a sideways image。
	 * @param nStation Print Setting
	 * @param nRotationMode Rotation mode
	 * @param objPrintBitmap Image accounting class
	 * @throws JposException OPOS standard exception, method internal exception
	 */
	protected void printSidewayBitmap(int nStation,
		BasePrintBitmap objPrintBitmap,
		int nRotationMode) throws JposException
	{
		// Chk parameter
		try
		{
			// Slip station: check the print side and the slip selection
			if (nStation == 1)
			{
				// Print side 2 is rejected for sideways printing on the slip.
				if(((PrinterCommonProperties) m_objProperties).getSlpPrintSide()==2)
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
						ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
						"Function is not supported.");

				// The slip selected when rotate print started must still be the current selection.
				if(m_aobjRotatePrint[nStation].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection())
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1005,
						"The printer state is illegal.");

			}
			// Parameter
			BasePrinterSetting objPrinterSetting =
				m_objPrinterSetting.getPrinterSetting(nStation);
			objPrinterSetting.setRotationMode(nRotationMode);
			// Add the command data
			SidewayPrintImageStruct objSidewayPrint =
				objPrintBitmap.getSidewayPrintImageStruct();
			m_aobjRotatePrint[nStation].appendBitmapData(
				objSidewayPrint,
				objPrinterSetting,
				(PrinterCommonProperties) m_objProperties);
			m_aobjRotatePrint[nStation].incrementPrintData(m_objPrintStruct);
		} catch (PrinterCommandException ex)
		{
			throw new JposException(
				ex.getErrorCode(),
				ex.getErrorCodeExtended(),
				ex.getMessage());
		} catch (IllegalParameterException e)
		{
			throw new JposException(-1, e.getMessage(),e);
		} finally
		{
			objPrintBitmap.clearImageData();
			// The statistics struct is used for one image only.
			m_objPrintStruct = null;
		}
	}

	/**
	 * Check whether or not print a image in page mode
	 * @param station Print Setting
	 * @return Check result
	 */
	protected boolean checkPageModePrintBitmap(int station)
	{
		int nPageDirection;
		boolean bExecute = false;

		nPageDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(station);
		// Descriptor bit required for the print direction
		int nLinePosition=0;
		// Direction 1 or 3 needs descriptor bit 1, and 2 or 4 needs bit 4. Any other direction
		// gives 0, so the result is false. Example: direction 2 with descriptor 5 gives 5 & 4 = 4,
		// so the image is printed.
		switch(nPageDirection)
		{
			case 1:
			case 3:
				nLinePosition =1;
				break;
			case 2:
			case 4:
				nLinePosition =4;		
				break;
			default :
				nLinePosition =0;		
		}
		
		int nDescriptor = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(station);
		if((nDescriptor & nLinePosition)!=0)
			bExecute = true;
		
		return bExecute;
	}


	/**
	 * Carry out print in the page mode
	 * @param station Print Setting
	 * @param imageType  Type of image (file, memory)
	 * @param zfileName file name (for an image from a file)
	 * @param abImage Image data (for an image from memory)
	 * @param width Width（dot）
	 * @param nHorizontalPosistion Position of output position
	 * @throws JposException Print function error
	 */
	protected void executePageModePrintBitmap(int station,
												int imageType,
												String zfileName,
												byte[] abImage,
												int width,
												int nHorizontalPosistion)
	throws JposException
	{
		PrinterCommonProperties properties = (PrinterCommonProperties) m_objProperties;
		int nDirection =((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(station);
		int nRotate = getRotateModeFromPageModeDirection(station);

		// Get a image command data
		// Set default value into object maintain the command data
		m_objImageCommandControl.setStationIndex(station);
		m_objImageCommandControl.setSetBitmap(false);
		m_objImageCommandControl.setLetterQuality(getLetterQuality(station));
		
		// The command struct uses 258, while the data struct uses the rotation derived from the
		// page direction.
		ImageCommandStruct objCmdStruct = getImageCommandStruct(station, 258, -1);
		ImageDataStruct objImageDataStruct = getImageDataStruct(station, nRotate);
		adjustImageStruct(station, nRotate, objCmdStruct, objImageDataStruct);

		BasePrintBitmap objPrintBitmap =
			new ImageControlFactory().createPrintBitmap(
				m_objXMLDeviceInfo);

		int nHorizon = nHorizontalPosistion;
		 // A position of -1 uses the current page-mode horizontal position.
		 if ( nHorizon == -1 )
		 {
		 	nHorizon = properties.getPageModeHorizontalPosition(station);
		 }

		Rectangle obj = properties.getPageModePrintArea(station);
		PageModeImageStruct objPageImage = null;
		try
		{
			objPrintBitmap.checkPageModeImage(
				imageType,
				zfileName,
				abImage,
				width,
				nHorizon,
				nDirection,
				obj.getSize(),
				objImageDataStruct,
				objCmdStruct);
			objPageImage = objPrintBitmap.getPageModeImageStruct();
		} catch (PrinterImageException e)
		{
			// This one error is ignored; nothing is printed in that case.
			if (  e.getErrorCodeExtended()!=POSPrinterConst.JPOS_EPTR_TOOBIG
			   || e.getErrorCode()!=JposConst.JPOS_E_EXTENDED )
				throw new JposException(e.getErrorCode(),e.getErrorCodeExtended(),e.getMessage(), e);
		} catch (Exception e)
		{
			throw new JposException(-1, e.getMessage(),e);
		} finally
		{
			objPrintBitmap.clearImageData();
		}
		// Also returns when the check passes but no page-mode struct is produced.
		if ( objPageImage == null )
			return;

		BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(station);
		try
		{
			m_aobjPageMode[station].appendBitmapData(
				objPageImage,
				objPrinterSetting,
				properties);
		} catch (PrinterCommandException ex)
		{
			throw new JposException(ex.getErrorCode(),ex.getErrorCodeExtended(),ex.getMessage());
		} catch (IllegalParameterException e)
		{
			throw new JposException(-1, e.getMessage(),e);
		}
		return;
	}

	/**
	 * set Bitmap to printer。
	 * @param bitmapNumber bitmaptNumber
	 * @param station printer station
	 * @param zfileName Image Source File Name
	 * @param width print width
	 * @param alignment print align
	 * @throws JposException OPOS standard exception, method internal exception
	 */
	public synchronized void setBitmap(int bitmapNumber,
		int station,
		String zfileName,
		int width,
		int alignment) throws JposException
	{
		// These static fields are set before any check, so they keep these values even when a
		// later check throws.
		m_setBitmap = true;
		m_bitmapNumber = bitmapNumber;
		
		checkOpenClaimEnable();
		int nStationIndex = getStationIndex(station);
		// Specification does not support journal
		if ( station == 1 )
			throw new JposException( JposConst.JPOS_E_ILLEGAL,ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"\"station\" parameter is illegal.");
		
		// Chk function
		if(!getCapBitmap(nStationIndex))
			throw new JposException( JposConst.JPOS_E_ILLEGAL,ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,"There is no function.");

		// Chk bitmap number
		if(  bitmapNumber < 1
		  || bitmapNumber > 20 )
			throw new JposException( JposConst.JPOS_E_ILLEGAL,ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"\"bitmapNumber\" parameter is illegal.");

		
		if( zfileName == null )
			throw new JposException( JposConst.JPOS_E_ILLEGAL,ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"The file type is different.");

		// An empty file name deletes the registered bitmap
		if ( zfileName.length() == 0 )
		{
			deleteBitmap(nStationIndex, bitmapNumber,true);
			return;
		}

		// Chk parameter
		int nWidth = width;
		int nAlignment = alignment;
		checkBitmapParameter(nStationIndex, nWidth, nAlignment, true);
		// Convert parameters of the mapping mode
		int nMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
		// Only positive values are converted to dots with the X DPI. The negative values -11, -1,
		// -2 and -3 pass unchanged.
		if(((PrinterCommonProperties) m_objProperties).getMapMode()!=1)
		{
			if( nWidth > 0 )
				nWidth = UnitConversion.convertMapToDot(width,nMapMode,m_objCapStruct.getPrintDpiX(nStationIndex));
			if( nAlignment > 0 )
				nAlignment = UnitConversion.convertMapToDot(alignment,nMapMode,m_objCapStruct.getPrintDpiX(nStationIndex));
		}
		// Set default value into object maintain the command data
		m_objImageCommandControl.setStationIndex(nStationIndex);
		m_objImageCommandControl.setSetBitmap(true);
		m_objImageCommandControl.setLetterQuality(getLetterQuality(nStationIndex));

		boolean bExecute = false;
		try
		{
			// Try the available image commands until one succeeds
			do
			{
				// Get Command
				ImageCommandStruct objStruct =
				getImageCommandStruct(
					nStationIndex,
					1,
					0);
				if( objStruct == null )
					throw new JposException( -1,"setBitmap");

				// Determine file downloading type
				int nType = objStruct.getCommandType();
				// Test 0x300 before 0x100, because a type with both bits would also match the
				// 0x100 test. Both bits mean an NV download, only 0x100 a VRAM download, and
				// neither a memory image. If no NV control exists, bExecute stays false and the
				// loop asks for the next command.
				if( (nType & 0x300)
					== 0x300 )
			   { // NV image download
					if ( m_objNVControl != null )
					{
						bExecute = setNVRAMDownloadImage(
							bitmapNumber,
							nStationIndex,
							zfileName,
							nWidth,
							nAlignment,
							objStruct);
					}
				} else if ( (nType & 0x100)
					== 0x100 )
				{ // VRAM download
					bExecute = setVRAMDownloadImage(
						bitmapNumber,
						nStationIndex,
						zfileName,
						nWidth,
						nAlignment,
						objStruct);
				} else
				{ // Memory image
					bExecute = setMemoryImage(
						bitmapNumber,
						nStationIndex,
						zfileName,
						nWidth,
						nAlignment,
						objStruct);
				}// Determine file downloading type
			} while (!bExecute);
		} catch (JposException e)
		{
			throw e;
		} finally
		{
			// Cleared on every exit, including after a failed registration.
			m_aobjSetBitmap[nStationIndex].clearImageData();
		}
		return;
	}

	/**
	 * Carry out image printing in page mode from an image file.
	 * @param station Print Setting
	 * @param zFile file name
	 * @param width Print width. Page mode specification take place
	 * @param nAlignment Position of output position. Page mode specification take place
	 * @throws JposException Print function error
	 */
	protected void executePageModePrintFileBitmap(int station, String zFile, int width, int nAlignment)
	throws JposException
	{
		executePageModePrintBitmap(station, imageDataType, zFile, null, width, nAlignment);
	}

	/**
	 * Carry out image printing in page mode from image data in memory.
	 * @param station Print Setting
	 * @param aData Image data
	 * @param width Print width. Page mode specification take place
	 * @param nAlignment Position of output position. Page mode specification take place
	 * @throws JposException Print function error
	 */
	protected void executePageModePrintMemoryBitmap(int station, byte aData[], int width, int nAlignment)
	throws JposException
	{
		executePageModePrintBitmap(station, imageDataType, null, aData, width, nAlignment);
	}

	/**
	 * Chk parameter of image print。
	 * @param station printer station
	 * @param width print width
	 * @param alignment print align
	 * @param dummy true to skip the width check for rotated printing
	 * @throws JposException Print function error
	 */
	protected void checkBitmapParameter(int station, int width, int alignment,
			boolean dummy) throws JposException
	{
		// Chk Width
		if (width <= 0 && width != -11)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"width\" parameter is illegal.");
		
		// Negative alignment is allowed only for -1, -2 and -3. Zero and positive dot positions
		// pass here.
		if (alignment<0 && alignment!=-1 && alignment!=-2 && alignment!=-3)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"alignment\" parameter is illegal.");
		
		// On the slip with print side 2 and no endorsement font, only alignment 0 or -1 is
		// accepted.
		if(    station == 1
			&& ((PrinterCommonProperties)m_objProperties).getSlpPrintSide()==2
			&& m_bEndorseFont == false
			&& (   alignment == -2
				|| alignment == -3
				|| alignment > 0 ) )
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"alignment\" parameter is illegal.");
		
		// Chk Rotate
		boolean bRotate90 = false;
		if(  m_aobjRotatePrint[station] != null
		  && m_aobjRotatePrint[station].isRotateBitmap()
		  && m_aobjRotatePrint[station].isRotate90() )
		   bRotate90 = true;
		if( m_aobjPageMode[station]!=null && m_aobjPageMode[station].isPageMode())
		{
			int nPageModeDirectrion = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(station);
			// Directions 2 and 4 count as a 90-degree rotation, like a rotated bitmap in rotate
			// print mode.
			if(  (  (nPageModeDirectrion==4)
				   || (nPageModeDirectrion==2) )
				   )
				bRotate90 = true;
		}

		// Limit of Print Width
		int nLineWidth =  getLineWidth(station, true);
		int nLineWidthOriginal = nLineWidth;

		// When rotated, the limit becomes the maximum page height. The width must still fit the
		// unrotated line width, e.g. line 512 and page 1000 reject width 600 but pass 500.
		if( bRotate90 != false && dummy == false )
		{
			nLineWidth = getMaxPageHeight(station, true);
			if (width>nLineWidthOriginal)
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"width\" parameter is illegal.");
		}

		if( width > nLineWidth )
			throw new JposException( JposConst.JPOS_E_ILLEGAL,ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"\"width\" parameter is illegal.");

		// Chk alignment
		int station2=station;
		// The slip station looks up commands by the current slip selection, not by index 1.
		if( station2 ==1 )
		{
			station2 = m_objPrinterSetting.getSlipSelection();
		}
		if( alignment > 0 )
		{
			if( alignment > nLineWidth )
				throw new JposException( JposConst.JPOS_E_ILLEGAL,ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"\"alignment\" parameter is illegal.");
			// Example: limit 512, width 400, alignment 200 gives 600 and is rejected.
			if( width+alignment > nLineWidth )
				throw new JposException( JposConst.JPOS_E_ILLEGAL,ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"\"width\" parameter is illegal.");

			// An empty command means the printer has no such margin or alignment, which is
			// reported as extended code 1003.
			if( m_aobjCommandSetter[station].getCommandLeftMargin(alignment,station2).length == 0 )
				throw new JposException( JposConst.JPOS_E_ILLEGAL,ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,"\"alignment\" parameter is illegal.");
		}
		// Chk,  If there is  this function
		else if(  alignment == -2
			   || alignment == -3 )
		{
			if( m_aobjCommandSetter[station].getCommandAlignment(alignment,station2).length == 0 )
				throw new JposException( JposConst.JPOS_E_ILLEGAL,ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,"\"alignment\" parameter is illegal.");
		}
		return;
	}

	/**
	 * Gets an object corresponding to a print mode
	 * @param nStation Print Setting
	 * @param resolutionType Resolution
	 * @param nSubUsage Sub usage
	 * @return Contained parameter value
	 */
	protected ImageCommandStruct getImageCommandStruct(int nStation,
		int resolutionType,
		int nSubUsage)
	{
		// nStation is not used. The station comes from setStationIndex, so callers must set it
		// before this call.
		return m_objImageCommandControl
			.nextImageCommandStruct(resolutionType, nSubUsage);
	}

	/**
	 * Gets a copy of the image data settings of the station. For rotated
	 * modes the paper size and the DPI ratio are adjusted.
	 * @param nStation Print Setting
	 * @param resolutionType Resolution
	 * @return Contained parameter value
	 */
	protected ImageDataStruct getImageDataStruct(
		int nStation,
		int resolutionType) throws JposException
	{
		// The initialization check runs only when the version string equals "false".
		if( CommonProperties.getUposVersion().equals("false"))
		{
			checkInitialized();
		}
		// The per-station template is cloned so that the adjustments below do not alter it.
		ImageDataStruct objImageDataStruct =
			(ImageDataStruct) m_aobjImageDataStruct[nStation].clone();
		// For 257 and 258 the media is treated as turned: max paper width takes the page height
		// and max height takes the line width.
		boolean bSetMediaInfo =
			resolutionType == 257
				|| resolutionType == 258;

		int nDPIX = m_objCapStruct.getPrintDpiX(nStation);
		int nDPIY = m_objCapStruct.getPrintDpiY(nStation);
		if (bSetMediaInfo)
		{
			objImageDataStruct.setMaxPaperWidth(m_objCapStruct.getMaxPageHeight(nStation));
			objImageDataStruct.setMaxPaperHeight(getLineWidth(nStation, false));
		
			// The ratio is set only for unequal DPI, e.g. 180 by 360 gives 0.5.
			if (nDPIX != nDPIY)
				objImageDataStruct.setDPIRatio((float) nDPIX / nDPIY);
		}
		return objImageDataStruct;
	}

	/**
	 * adjusts the information in the ImageDataStruct .  Not used. In a case
	 * that there are changes in these, override here.
	 * @param nStation Print Setting
	 * @param resolutionType Resolution
	 * @param objCmdStruct Image command settings
	 * @param objImageDataStruct Contained parameter value
	 */
	protected void adjustImageStruct(
		int nStation,
		int resolutionType,
		ImageCommandStruct objCmdStruct,
		ImageDataStruct objImageDataStruct)
	{
	}

	/**
	 * Registers the image as an NV image for "SetBitmap", downloading it to
	 * the printer if it is not registered yet.
	 * @param zfileName image file name
	 * @param nAlignment Alignment
	 * @return false if the image could not be registered
	 * @throws JposException Exception occurs
	 */
	protected boolean setNVRAMDownloadImage(
		int nBitmapNumber,
		int nStationIndex,
		String zfileName,
		int nWidth,
		int nAlignment,
		ImageCommandStruct objCmdStruct)
		throws JposException
	{
		int nKeyCode = 0;
		boolean bNewBitmap = false;

		//=== NV Images
		NVImageStruct objNVImageStruct = new NVImageStruct();
		// Backslashes become slashes so the same file given with either separator matches one
		// registry entry.
		objNVImageStruct.setFileName(zfileName.replace('\\','/'));
		// The key code stays 0 when the registry cannot take another file. A new image then cannot
		// be stored.
		if (m_objNVControl.canRegistoryFile())
			nKeyCode = m_objNVControl.getNextKeyCode();
		objCmdStruct.setKeyCode(nKeyCode);

		//=== File Download
		byte[] abCommand = null;
		// Make command
		ImageDataStruct objImageDataStruct =
			getImageDataStruct(nStationIndex, 1);
		adjustImageStruct(
			nStationIndex,
			1,
			objCmdStruct,
			objImageDataStruct);
		try
		{
			abCommand =
				m_aobjSetBitmap[nStationIndex].checkImage(
					nBitmapNumber,
					zfileName,
					nWidth,
					nAlignment,
					objImageDataStruct,
					objCmdStruct);

			// Chk exist
			objNVImageStruct.setImageHeight(objImageDataStruct.getOrgImageHeight());
			objNVImageStruct.setImageWidth(objImageDataStruct.getOrgImageWidth());
			objNVImageStruct.setPrintingDPI(m_objCapStruct.getPrintDpiX(nStationIndex));
			objNVImageStruct.setUsedColor(objImageDataStruct.getColor().length);
			objNVImageStruct.setReducingColorType(objImageDataStruct.getReduceMode());
			objNVImageStruct.setKeyCode(nKeyCode);
			objNVImageStruct.setCheckSum(m_aobjSetBitmap[nStationIndex].getCheckSum());
			objNVImageStruct.setAlignment(nAlignment);

			// Returns the key code of a matching registered image, or -1. An unknown image with no
			// free key code (0) returns false, so the caller moves on to the next command type.
			int nExist = m_objNVControl.checkRegistoryFile(objNVImageStruct);
			if (nExist != -1)
				nKeyCode = nExist;
			else if (nKeyCode != 0)
				bNewBitmap = true;
			else
				return false;
		} catch (PrinterImageException ex)
		{
			throw new JposException(ex.getErrorCode(),ex.getErrorCodeExtended(),ex.getMessage(), ex);
		} 
		catch (IllegalParameterException ex)
		{
			throw new JposException(-1,0,ex.getMessage(), ex);
		}

		if (bNewBitmap != false)
		{
			// Check Download Size
			if(!checkNVRAMDownloadSize(
						nStationIndex,
						objCmdStruct.getImageWidth(),
						objCmdStruct.getImageHeight(),
						objImageDataStruct.getColor().length,
						true))
				return false;
			// The image is registered only after the command was sent, so a send that throws
			// leaves the registry unchanged.
			sendOutputCommand(abCommand, true, true, 10000);
			m_objNVControl.registoryFile(objNVImageStruct);
			m_objNVControl.setRegistorCommand(abCommand);
		}
		//=== Link the NV image to the bitmap number
		if (nKeyCode != 0)
		{
			try
			{
				objCmdStruct.setKeyCode(nKeyCode);
				m_aobjSetBitmap[nStationIndex].setBitmap(
					nBitmapNumber, objCmdStruct);
				// The DirectIO event carries the key code for both reused and new images. Only a
				// new download is counted.
				queueEvent(5, new DirectIOEvent(getEventSource(),
					110, 3, new Integer(nKeyCode)));
				if(bNewBitmap)
					countData(2007, 1);
			} 
			catch (PrinterImageException ex)
			{
				throw new JposException(ex.getErrorCode(), ex.getMessage());
			}
			catch (IllegalParameterException ex)
			{
				throw new JposException(-1,0,ex.getMessage(), ex);
			}
		}
		return true;
	}

	/**
	 * Check Download size in the case of NVRAM.
	 * @param nStation Print setting
	 * @param width Width
	 * @param height Height
	 * @param colors number of using colors
	 * @param doMatching match the NV images first
	 * @return Judgment results
	 */
	protected boolean checkNVRAMDownloadSize(
			int nStation, int width, int height, int colors,
			boolean doMatching)
			throws JposException
	{
		// The NV images are matched with the printer before the size is checked.
		if( doMatching ) matchingNVImage( nStation );
		return checkNVRAMDownloadSize(width, height, colors);
	}

	protected void matchingNVImage(int iStation) throws JposException {
		byte[] byCommand = { 29, 40, 76, 4, 0, 48, 64, 75, 67 };
		byte[] byAckNak = { 6 };
		ByteArrayOutputStream objOutputStream = new ByteArrayOutputStream();
		boolean bFinishPoll = false;
		// Reset before the request so an older block is not taken as the reply.
		this.m_abyResponseData = null;
		try {
			// Station 1 switches form control mode to 6 before its condition is checked.
			if (iStation == 1) {
				this.m_objConfirmState.setFormControlMode(6);
			}
			// With m_bOfflineCommandExecute set, confirmCondition gets -1 instead of the station.
			if (!this.m_bOfflineCommandExecute) {
				this.m_objConfirmState.confirmCondition(iStation);
			} else {
				this.m_objConfirmState.confirmCondition(-1);
			}
		} catch (IllegalParameterException objEx) {
			throw new JposException(-1, 0, objEx.getMessage(), objEx);
		} catch (PrinterStateException objEx) {
			throw this.m_objUPOSExceptionCreator.createJposException(objEx, false);
		}
		this.m_objAsyncThread.waitImmediateRequest(true, this.m_lXmlTransmitTimeout);
		Object objLockImage = new Object();
		sendOutputCommand(byCommand, 1, true, true);
		this.m_objAsyncThread.waitImmediateRequest(false, this.m_lXmlTransmitTimeout);
		// Collect the response blocks, acknowledging each one, until the final block arrives
		do {
			synchronized (objLockImage) {
				// objLockImage is local and never notified, so wait(50) acts as a 50 ms sleep.
				// Only a block arriving or confirmOffline throwing ends the wait. An interrupt is
				// swallowed and polling goes on.
				while (this.m_abyResponseData == null) {
					try {
						this.m_objConfirmState.confirmOffline();
					} catch (PrinterStateException objEx) {
						throw this.m_objUPOSExceptionCreator.createJposException(objEx, false);
					}
					try {
						objLockImage.wait(50L);
					} catch (InterruptedException interruptedException) {}
				}
			}
			// Each block needs at least 4 bytes and an even count beyond those 4. A 4-byte block
			// is accepted and adds nothing to the output.
			if (this.m_abyResponseData == null || this.m_abyResponseData.length < 4
					|| (this.m_abyResponseData.length - 4) % 2 != 0)
				throw new JposException(JposConst.JPOS_E_FAILURE, "レスポンスが不正");
			// Skips the first 3 bytes and the last byte of each block. A 12-byte block adds bytes
			// 3 to 10, which is 8 bytes.
			objOutputStream.write(this.m_abyResponseData, 3, this.m_abyResponseData.length - 4);
			// A value of 64 at index 2 marks the final block. Any other value keeps the loop
			// asking for more.
			if (this.m_abyResponseData[2] == 64)
				bFinishPoll = true;
			// Cleared before the byAckNak send, so a block that arrives after that send is not
			// wiped, and the loop waits for a new block instead of reusing this one.
			this.m_abyResponseData = null;
			sendOutputCommand(byAckNak, 1, true, false);
		} while (!bFinishPoll);
		byte[] byCommand2 = (new CheckNVImage()).getNVImageSetting(this.m_strLogicalName, objOutputStream
				.toByteArray(), this.m_iXmlNVRAMLevel);
		// A null or empty result from CheckNVImage means no command is sent.
		if (byCommand2 != null && byCommand2.length != 0)
			sendOutputCommand(byCommand2, true, true, 10000);
	}

	protected boolean checkNVRAMDownloadSize(int iBrightness, int iContrast, int iColor) throws JposException {
		byte[] byCommand = { 29, 40, 76, 2, 0, 48, 3 };
		this.m_iDownloadFreeSize = -1;
		Object objLockFreeSize = new Object();
		sendOutputCommand(byCommand, 1, true, true);
		synchronized (objLockFreeSize) {
			// -1 means no free size has been received yet. This loop polls every 50 ms until the
			// value changes or confirmOffline throws.
			while (this.m_iDownloadFreeSize == -1) {
				try {
					this.m_objConfirmState.confirmOffline();
				} catch (PrinterStateException objEx) {
					throw this.m_objUPOSExceptionCreator.createJposException(objEx, false);
				}
				try {
					objLockFreeSize.wait(50L);
				} catch (InterruptedException interruptedException) {}
			}
		}
		return checkGraphDownloadSize(iBrightness, iContrast, iColor, this.m_iDownloadFreeSize);
	}

	/**
	 * In this class the check always fails, so checkNVRAMDownloadSize returns false unless a
	 * subclass overrides this.
	 */
	protected boolean checkGraphDownloadSize(int iBrightness, int iContrast, int iColor, int iFreeMemorySize) {
		return false;
	}

	protected boolean setVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName, int iPrinterWidth,
			int iGammaValue, ImageCommandStruct objImageCommandStruct) throws JposException {
		boolean bClearMode = false;
		// Only one download bitmap number is held at a time. A different number than the one
		// already held is refused before anything changes.
		if (this.m_objImageCommandControl.getDownloadBitmapNo() != -1 &&
				iBitmapNumber != this.m_objImageCommandControl.getDownloadBitmapNo())
			return false;
		int iCurrentBitmapNo = this.m_objImageCommandControl.getDownloadBitmapNo();
		// The slot is cleared while the new image is built and sent. It is restored to the
		// previous number when the size check fails or the send throws.
		this.m_objImageCommandControl.setDownloadBitmapNo(-1);
		byte[] byGSPCmd = null;
		ByteArray objByteArray = new ByteArray();
		ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);
		adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);
		try {
			byte[] byCommand = this.m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iStationIndex);
			byGSPCmd = this.m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iPrinterWidth,
					iGammaValue, objImageDataStruct, objImageCommandStruct);
			if (byGSPCmd == null || byGSPCmd.length == 0)
				return false;
			objByteArray.append(byCommand);
			objByteArray.append(byGSPCmd);
			byGSPCmd = objByteArray.getBytes();
		} catch (PrinterImageException objEx) {
			throw new JposException(objEx.getErrorCode(), objEx.getErrorCodeExtended(), objEx.getMessage(), objEx);
		} catch (IllegalParameterException objEx) {
			throw new JposException(objEx.getErrorCode(), objEx.getMessage());
		}
		try {
			if (iStationIndex == 1)
				this.m_objConfirmState.setFormControlMode(6);
			if (!this.m_bOfflineCommandExecute) {
				this.m_objConfirmState.confirmCondition(iStationIndex);
			} else {
				this.m_objConfirmState.confirmCondition(-1);
			}
		} catch (IllegalParameterException objEx) {
			throw new JposException(-1, 0, objEx.getMessage(), objEx);
		} catch (PrinterStateException objEx) {
			throw this.m_objUPOSExceptionCreator.createJposException(objEx, false);
		}
		if (!checkVRAMDownloadSize(objImageCommandStruct.getImageWidth(), objImageCommandStruct.getImageHeight(),
				objImageDataStruct.getColor().length, this.m_objImageCommandControl.getDownloadMemorySize())) {
			if (iCurrentBitmapNo != -1)
				this.m_objImageCommandControl.setDownloadBitmapNo(iCurrentBitmapNo);
			return false;
		}
		try {
			this.m_objAsyncThread.waitImmediateRequest(true, this.m_lXmlTransmitTimeout);
			sendOutputCommand(byGSPCmd, true, true);
			this.m_objAsyncThread.waitImmediateRequest(false, this.m_lXmlTransmitTimeout);
		} catch (JposException objEx) {
			if (iCurrentBitmapNo != -1)
				this.m_objImageCommandControl.setDownloadBitmapNo(iCurrentBitmapNo);
			throw objEx;
		}
		// Errors from setBitmap are ignored. Once the send succeeded, the slot is recorded as
		// iBitmapNumber.
		try {
			this.m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
		} catch (PrinterImageException printerImageException) {

		} catch (IllegalParameterException illegalParameterException) {}
		this.m_objImageCommandControl.setDownloadBitmapNo(iBitmapNumber);
		// The third argument is 2 here and 1 in setMemoryImage. That is the only difference
		// between the two notifications.
		queueEvent(5, new DirectIOEvent(getEventSource(), 110, 2, new Integer(0)));
		return true;
	}

	protected boolean checkVRAMDownloadSize(int iImageWidth, int iImageHeight, int iColors, int iMemorySize)
			throws JposException {
		// Counts 8x8-dot blocks, rounding each side up. A 100 x 50 image needs 13 * 7 = 91, and is
		// refused only when 91 exceeds iMemorySize.
		if ((iImageWidth + 7) / 8 * ((iImageHeight + 7) / 8) > iMemorySize)
			return false;
		return true;
	}

	protected boolean setMemoryImage(int iBitmapNumber, int iStationIndex, String strFileName, int iPrinterWidth,
			int iGammaValue, ImageCommandStruct objImageCommandStruct) throws JposException {
		// A null second struct means the single-struct checkImage and setBitmap forms are used.
		ImageCommandStruct objImageCommandStruct2 = getImageCommandStruct(iStationIndex, 258, 0);
		ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);
		adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);
		try {
			if (objImageCommandStruct2 == null) {
				this.m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iPrinterWidth, iGammaValue,
						objImageDataStruct, objImageCommandStruct);
				this.m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
			} else {
				this.m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iPrinterWidth, iGammaValue,
						objImageDataStruct, objImageCommandStruct, objImageCommandStruct2);
				this.m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct,
						objImageCommandStruct2);
			}
		} catch (PrinterImageException objEx) {
			throw new JposException(objEx.getErrorCode(), objEx.getErrorCodeExtended(), objEx.getMessage(), objEx);
		} catch (IllegalParameterException objEx) {
			throw new JposException(-1, 0, objEx.getMessage(), objEx);
		}
		queueEvent(5, new DirectIOEvent(getEventSource(), 110, 1, new Integer(0)));
		return true;
	}

	protected void deleteBitmap(int iBitmap, int iBitmapNumber, boolean iErrorCont) throws JposException {
		boolean bClearMode = false;
		try {
			// The non-volatile copy is removed only when iErrorCont is true, m_objNVControl exists
			// and the bitmap has a key code other than -1. The key is dropped from m_objNVControl
			// before the delete command is sent.
			if (iErrorCont && this.m_objNVControl != null &&
					this.m_aobjSetBitmap[iBitmap].getKeyCode(iBitmapNumber) != -1) {
				int iKekKey = this.m_aobjSetBitmap[iBitmap].getKeyCode(iBitmapNumber);
				this.m_objNVControl.deleteKeyCode(iKekKey);
				byte byCommand[] = this.m_objNVControl.getDeleteNVImageCommand(iKekKey);
				sendOutputCommand(byCommand, true, true);
				countData(2007, 1);
			}
			// The type is read before deleteBitmap, while the entry still exists. Type 257 also
			// clears the single download slot used by setVRAMDownloadImage.
			int iCommandType = this.m_aobjSetBitmap[iBitmap].getImageCommandType(iBitmapNumber);
			this.m_aobjSetBitmap[iBitmap].deleteBitmap(iBitmapNumber);
			if (iCommandType == 257) {
				this.m_objImageCommandControl.setStationIndex(iBitmap);
				this.m_objImageCommandControl.setDownloadBitmapNo(-1);
			}
		} catch (IllegalParameterException objEx) {
			throw new JposException(-1, 0, objEx.getMessage(), objEx);
		}
	}

	public synchronized void printNormal(int iStation, String strData) throws JposException {
		checkOpenClaimEnable();
		int iStationIndex = getStationIndex(iStation);
		if (strData == null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
		String strConvertData = strData;
		// For character sets 254 and 255, strData is text that m_iBinaryConversion turns into
		// bytes. Any conversion failure is reported as an illegal 2nd parameter.
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			byte[] abyData = null;
			try {
				abyData = convertStringToBytes(strData, this.m_iBinaryConversion);
			} catch (JposException objEx) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
			}
			char[] chData = new char[abyData.length];
			for (int iCh = 0; iCh < chData.length; iCh++)
				chData[iCh] = (char)(abyData[iCh] & 0xFF);
			strConvertData = new String(chData);
		}
		strConvertData = replaceCRLF(strConvertData);
		boolean bRotateSideways = false;
		boolean bTransaction = false;
		boolean bPageModePrint = false;
		// Sideways rotation takes precedence. Page mode and transaction buffering apply only when
		// the station is not rotated 90 degrees.
		if (this.m_aobjRotatePrint[iStationIndex] != null && this.m_aobjRotatePrint[iStationIndex].isRotate90())
			bRotateSideways = true;
		if (!bRotateSideways && this.m_aobjPageMode[iStationIndex] != null &&
				this.m_aobjPageMode[iStationIndex].isPageMode())
			bPageModePrint = true;
		if (!bRotateSideways && this.m_aobjTransactionPrint[iStationIndex] != null)
			bTransaction = true;
		if (bPageModePrint) {
			executePageModePrint(iStationIndex, strConvertData);
		} else if (!bRotateSideways) {
			executeNormalPrint(iStationIndex, strConvertData, bTransaction, true, false);
		} else {
			executeSidewayPrint(iStationIndex, strConvertData);
		}
	}

	public synchronized void printImmediate(int iStation, String strData) throws JposException {
		checkOpenClaimEnable();
		int iStationIndex = getStationIndex(iStation);
		if (strData == null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
		String strConvertData = strData;
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			byte[] abyData = null;
			try {
				abyData = convertStringToBytes(strData, this.m_iBinaryConversion);
			} catch (JposException objEx) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
			}
			char[] chData = new char[abyData.length];
			for (int iCh = 0; iCh < chData.length; iCh++)
				chData[iCh] = (char)(abyData[iCh] & 0xFF);
			strConvertData = new String(chData);
		}
		strConvertData = replaceCRLF(strConvertData);
		this.m_objAsyncThread.waitImmediateRequest(true, this.m_lXmlTransmitTimeout);
		try {
			executeNormalPrint(iStationIndex, strConvertData, false, true, true);
		} finally {
			this.m_objAsyncThread.waitImmediateRequest(false, this.m_lXmlTransmitTimeout);
		}
	}

	public synchronized void printMemoryBitmap(int iStation, byte[] abyData, int iType, int iWidth, int iAlignment)
			throws JposException {
		checkOpenClaimEnable();
		// Type 0 passes this range check, but checkImageType has no decoder for it and returns
		// false.
		if (iType < 0 || iType > 3)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The file format is illegal.");
		if (!checkImageType(abyData, iType))
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The file format is illegal.");
		int iStationIndex = getStationIndex(iStation);
		// getStationIndex runs first, so an unknown station fails there before this station-1
		// rejection.
		if (iStation == 1)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"station\" parameter is illegal.");
		if (!getCapBitmap(iStationIndex))
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "There is no function.");
		if (this.m_aobjPageMode[iStationIndex] != null && this.m_aobjPageMode[iStationIndex].isPageMode()
				&& !checkPageModePrintBitmap(iStationIndex))
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "There is no function.");
		int iRealWidth = iWidth;
		int iRealAlignment = iAlignment;
		checkBitmapParameter(iStationIndex, iRealWidth, iRealAlignment, false);
		int iMapMode = ((PrinterCommonProperties)this.m_objProperties).getMapMode();
		int iDpiX = this.m_objCapStruct.getPrintDpiX(iStationIndex);
		// When the page is turned, the vertical resolution is the one that runs along the bitmap
		// width. Page-mode directions 2 and 4 likewise switch to the vertical resolution.
		if (this.m_aobjRotatePrint[iStationIndex] != null && this.m_aobjRotatePrint[iStationIndex].isRotate90()
				&& this.m_aobjRotatePrint[iStationIndex].isRotateBitmap())
			iDpiX = this.m_objCapStruct.getPrintDpiY(iStationIndex);
		boolean bPageModePrint = false;
		if (this.m_aobjPageMode[iStationIndex] != null && this.m_aobjPageMode[iStationIndex].isPageMode()) {
			bPageModePrint = true;
			int iPageModeDirection = ((PrinterCommonProperties)this.m_objProperties)
					.getPageModePrintDirection(iStationIndex);
			if (iPageModeDirection == 4 || iPageModeDirection == 2)
				iDpiX = this.m_objCapStruct.getPrintDpiY(iStationIndex);
		}
		if (iMapMode != 1) {
			// Only positive values are converted from map units to dots. Zero and negative values
			// are passed on as given.
			if (iRealWidth > 0)
				iRealWidth = UnitConversion.convertMapToDot(iWidth, iMapMode, iDpiX);
			if (iRealAlignment > 0)
				iRealAlignment = UnitConversion.convertMapToDot(iAlignment, iMapMode, iDpiX);
		}
		if (iMapMode != 1 && iRealWidth > 0)
			iRealWidth = UnitConversion.convertMapToDot(iWidth, iMapMode, this.m_objCapStruct.getPrintDpiX(iStationIndex));
		if (bPageModePrint) {
			executePageModePrintMemoryBitmap(iStationIndex, abyData, iRealWidth, iRealAlignment);
			return;
		}
		int iRotateMode = 1;
		boolean bRotateSideways = false;
		boolean bTransaction = false;
		if (this.m_aobjRotatePrint[iStationIndex] != null && this.m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
			iRotateMode = this.m_aobjRotatePrint[iStationIndex].getMode();
			if (this.m_aobjRotatePrint[iStationIndex].isRotate90())
				bRotateSideways = true;
		}
		int iTurnMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);
		if (!bRotateSideways && this.m_aobjTransactionPrint[iStationIndex] != null)
			bTransaction = true;
		BasePrintBitmap objPrintBitmap = (new ImageControlFactory()).createPrintBitmap(this.m_objXMLDeviceInfo);
		byte[] byCommand = getPrintBitmapCommand(iStationIndex, iType, null, abyData, iRealWidth, iRealAlignment,
				objPrintBitmap, iTurnMode);
		if (bRotateSideways) {
			printSidewayBitmap(iStationIndex, objPrintBitmap, iTurnMode);
		} else {
			try {
				printNormalBitmap(iStationIndex, byCommand, iTurnMode, bTransaction);
				if (!bTransaction) {
					setPrintedData(this.m_objPrintStruct);
				} else {
					this.m_aobjTransactionPrint[iStationIndex].incrementPrintData(this.m_objPrintStruct);
				}
			} catch (JposException objJEx) {
				throw objJEx;
			} finally {
				// Cleared even when printing throws, so the next call does not reuse this
				// statistics record.
				this.m_objPrintStruct = null;
			}
		}
	}

	/**
	 * JAI is reached by reflection, so missing classes also give false. Catching Throwable covers
	 * class-loading errors.
	 */
	public boolean checkImageType(byte[] abyData, int iType) {
		boolean bCheckImage = true;
		try {
			ByteArrayInputStream objImageData = new ByteArrayInputStream(abyData);
			Class<?> planarImage = Class.forName("javax.media.jai.PlanarImage");
			Class<?> imageCodec = Class.forName("com.sun.media.jai.codec.ImageCodec");
			// Only checks that the decoder class is available
			Class.forName("com.sun.media.jai.codec.ImageDecoder");
			Class<?> imageDecodeParam = Class.forName("com.sun.media.jai.codec.ImageDecodeParam");
			Object objImage = null;
			Object objDecode = null;
			try {
				// A failure here is ignored because wrapRenderedImage is static and tolerates a
				// null receiver.
				objImage = planarImage.newInstance();
			} catch (Exception exception) {}
			Method objCreateImageDecoder = imageCodec.getMethod("createImageDecoder", new Class[] { String.class,
					InputStream.class, imageDecodeParam });
			if (iType == 1) {
				objDecode = objCreateImageDecoder.invoke(imageCodec, new Object[] { "bmp", objImageData, null });
			} else if (iType == 2) {
				objDecode = objCreateImageDecoder.invoke(imageCodec, new Object[] { "jpeg", objImageData, null });
			} else if (iType == 3) {
				objDecode = objCreateImageDecoder.invoke(imageCodec, new Object[] { "gif", objImageData, null });
			}
			// For a type outside 1 to 3, objDecode is still null. The exception that follows is
			// caught below and yields false.
			Method objDecodeAsRenderedImage = objDecode.getClass().getMethod("decodeAsRenderedImage");
			// Fully decoding the image is the format check itself. Any decode error makes the
			// result false.
			RenderedImage objRenderedImage = (RenderedImage)objDecodeAsRenderedImage.invoke(objDecode, (Object[])null);
			Object[] aobjParameter = { objRenderedImage };
			Method objWrapRenderedImage = planarImage.getMethod("wrapRenderedImage",
					new Class[] { RenderedImage.class });
			objWrapRenderedImage.invoke(objImage, aobjParameter);
		} catch (Exception objEx) {
			bCheckImage = false;
		} catch (Throwable objthr) {
			bCheckImage = false;
		}
		return bCheckImage;
	}

	public synchronized void printTwoNormal(int iStations, String strData1, String strData2) throws JposException {
		checkOpenClaimEnable();
		// Each station pair is accepted both as its plain value and as that value plus 32768, for
		// example 5 and 32773.
		switch (iStations) {
			case 5:
			case 32773:
				if (!getCapConcurrentJrnSlp())
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "The specified station is not mounted.");
				break;
			case 6:
			case 32774:
				if (!getCapConcurrentRecSlp())
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "The specified station is not mounted.");
				break;
			case 3:
			case 32771:
				if (!getCapConcurrentJrnRec())
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "The specified station is not mounted.");
				break;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"station\" parameter is illegal.");
		}
	}

    protected void executeNormalPrint(int aiStationNo, String astrCommand, boolean abIsTrans, boolean abIsBtmData, boolean abIsBCdData) throws JposException
    {
        // Application's change of printer setting will occur before realizing the printing

        byte[] abytPrintData = null;

        // Acquire print setting per station
        BasePrinterSetting objPreviousSetting = m_objPrinterSetting.getPrinterSetting(aiStationNo);

        // Application's change of printer setting will not affect printing itself.
        BasePrinterSetting objSetting = (BasePrinterSetting)objPreviousSetting.clone();

        // Create Print Data
        abytPrintData = createNormalData(aiStationNo, astrCommand, objPreviousSetting, objSetting);


        // Reflect the relevant setting is transaction buffering.
        if (abIsTrans == false)
        {
            // Set data
            OutputDataStruct  objOutputStruct = new OutputDataStruct();
            // The data carries both settings: the one before and the predicted one after the
            // command.
            objOutputStruct.setDataInformation(abytPrintData, objPreviousSetting, objSetting, true);

            // Execute printing
            try
            {
                sendOutputData(objOutputStruct, getAsyncMode(), abIsBtmData, abIsBCdData);

                // Statistics are recorded only after a successful send. The finally clears them
                // either way, so a failed send is never counted.
                setPrintedData(m_objPrintStruct);
            }
            catch (JposException objException)
            {
                throw objException;
            }
            finally
            {
                m_objPrintStruct = null;
            }
        }
        else
        {
            // This call needs the station's transaction object to exist.
            addTransactionData(aiStationNo, abytPrintData, objPreviousSetting, objSetting);

            // Flag setting for line-feed is not added to data in the buffer within the character strings after line-feed code
            if (!astrCommand.endsWith("\n"))
            {
                // When the string does not end in "\n", a single 0x0a is added when the
                // transaction ends. An empty string also sets the flag. The flag is one field
                // shared by every station.
                m_bAppendLF = true;
            }
            else
            {
                m_bAppendLF = false;
            }
        }

        // When a change of print setting is emitted, reflect that setting into their own held values.

        // * The settings to communicate to printer in transaction mode will not be reflected.
        //   The reflection will occur at the time of transaction printing.

        //-----------------------------------------------------
        //         Common property(can be reflected)
        //-----------------------------------------------------

        if (objSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface())
        {
            // Font and Unicode table settings are copied back even when the data only went into
            // the transaction buffer.
            m_objPrinterSetting.setFontTypeface(objSetting.getFontTypeface());
        }

        // The predicted setting must have a non-null typeface name.
        if (objSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName()) == false)
        {
            m_objPrinterSetting.setFontTypefaceName(objSetting.getFontTypefaceName());
        }

        // Character code table for Unicode
        m_objPrinterSetting.setCharacterTableForUnicode(objSetting.getCharacterTableForUnicode());

        // International character set for Unicode
        m_objPrinterSetting.setInternationalCharForUnicode(objSetting.getInternationalCharForUnicode());

        // Kanji mode
        m_objPrinterSetting.setKanjiModeForUnicode(objSetting.getKanjiModeForUnicode());
    }


    /**
     * This overload never uses transaction buffering. It passes false where the other overload
     * passes getAsyncMode(), with the bitmap flag on and the barcode flag off.
     */
    protected void executeNormalPrint(int aiStationNo, String astrCommand) throws JposException
    {
        // Acquire print setting per station
        BasePrinterSetting objPreviousSetting = m_objPrinterSetting.getPrinterSetting(aiStationNo);

        // Application's change of printer setting will not affect printing itself.
        BasePrinterSetting objSetting = (BasePrinterSetting)objPreviousSetting.clone();


        // Create PrintData
        byte[] abytPrintData = createNormalData(aiStationNo, astrCommand, objPreviousSetting, objSetting);


        // Set data
        OutputDataStruct  objOutputStruct = new OutputDataStruct();
        objOutputStruct.setDataInformation(abytPrintData, objPreviousSetting, objSetting, true);

        // Execute printing
        try
        {
            sendOutputData(objOutputStruct, false, true, false);

            setPrintedData(m_objPrintStruct);
        }
        catch (JposException objException)
        {
            throw objException;
        }
        finally
        {
            m_objPrintStruct = null;
        }


        //-----------------------------------------------------
        //         Common property(can be reflected)
        //-----------------------------------------------------

        if (objSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface())
        {
            m_objPrinterSetting.setFontTypeface(objSetting.getFontTypeface());
        }

        if (objSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName()) == false)
        {
            m_objPrinterSetting.setFontTypefaceName(objSetting.getFontTypefaceName());
        }

        // Character code table for Unicode
        m_objPrinterSetting.setCharacterTableForUnicode(objSetting.getCharacterTableForUnicode());

        // International character set for Unicode
        m_objPrinterSetting.setInternationalCharForUnicode(objSetting.getInternationalCharForUnicode());

        // Kanji mode
        m_objPrinterSetting.setKanjiModeForUnicode(objSetting.getKanjiModeForUnicode());
    }


    protected void executeSidewayPrint(int aiStationNo, String astrCommand) throws JposException
    {
        BasePrinterSetting objPreviousSetting = null;

        // Duplex printing capability inspection
        if (aiStationNo == 1)
        {
            if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2)
            {
                // Rotation on a slip that prints on both sides is refused before anything is
                // buffered.
                throw (new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
                            "Function is not supported."));
            }

            // Inspection for changes within the print position for some printing such as rotation
            if (m_aobjRotatePrint[aiStationNo].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection())
            {
                // The slip selection must not have changed since the rotation started.
                throw (new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            1005,
                            "The printer state is illegal."));
            }
        }

        // The font index is changed only long enough to take the settings snapshot at the
        // getPrinterSetting call below. It is restored straight after, so rotated slip data uses
        // the rotate font while the held setting keeps its own. The override applies only when the
        // slip line-chars list has exactly two entries, e.g. "42,56". A font type other than 0 or
        // 1 keeps the current index.
        int iFontIndex = m_objPrinterSetting.getFontIndex();

        if ((aiStationNo == 1))
        {
            if ( ((PrinterCommonProperties)m_objProperties).getStnLineCharsList(aiStationNo).split(",").length == 2 )
            {
                if ( m_iSlipRotateFontType == 0 )
                {
                    m_objPrinterSetting.setFontIndex(0);
                }
                else if ( m_iSlipRotateFontType == 1 )
                {
                    m_objPrinterSetting.setFontIndex(1);
                }

                setSlpCharcterFontInfo();
            }
        }

        // This snapshot must be taken between the override above and the restore below. Taken
        // after the restore, the buffered rotated data would use the normal font.
        objPreviousSetting = m_objPrinterSetting.getPrinterSetting(aiStationNo);

        if (aiStationNo == 1)
        {
            // The font index is restored for station index 1 even when it was not overridden
            // above, which leaves it unchanged.
            m_objPrinterSetting.setFontIndex(iFontIndex);

            setSlpCharcterFontInfo();
        }

        if ( (aiStationNo == 1) && (m_bIsSlipRotateFontType == true) )
        {
            // The slip rotate font is handed over only when it is enabled.
            m_aobjRotatePrint[aiStationNo].setSlipRotateFont(m_bIsSlipRotateFontType);
            m_aobjRotatePrint[aiStationNo].setSlipRotateFontType(m_iSlipRotateFontType);
        }

        // Hold print data in the buffer
        try
        {
            // Data is only buffered here. It is sent when executeRotatePrint ends the 90 degree
            // rotation.
            m_aobjRotatePrint[aiStationNo].appendPrintData(
                astrCommand,
                objPreviousSetting,
                (PrinterCommonProperties)m_objProperties);
        }
        catch (PrinterCommandException objException)
        {
            // The printer's error code and extended code are kept. Parameter errors below have no
            // extended code and become -1.
            throw new JposException(objException.getErrorCode(),
                objException.getErrorCodeExtended(),
                objException.getMessage(),
                objException);
        }
        catch (IllegalParameterException objParamException)
        {
            throw new JposException(-1,
                objParamException.getMessage(),
                objParamException);
        }
    }

    /**
     * executes Page Mode printing
     *
     * @param aiStationNo,
     * @param astrCommand
     * @throws JposException If it occurs error of attributes of parameters,
     *                       throws exception.
     */
    protected void executePageModePrint(int aiStationNo, String astrCommand) throws JposException
    {
        // Acquire print setting per station
        BasePrinterSetting objPreviousSetting = m_objPrinterSetting.getPrinterSetting(aiStationNo);

        // Hold print data in the buffer
        try
        {
            // The station's page mode object must exist.
            m_aobjPageMode[aiStationNo].appendPrintData(
                astrCommand,
                objPreviousSetting,
                (PrinterCommonProperties)m_objProperties);
        }
        catch (PrinterCommandException objException)
        {
            throw new JposException(objException.getErrorCode(),
                objException.getErrorCodeExtended(),
                objException.getMessage(),
                objException);
        }
        catch (IllegalParameterException objParamException)
        {
            throw new JposException(-1,
                objParamException.getMessage(),
                objParamException);
        }
    }

    /**
     * Analyzes the character string passed by method argument, converts it into printer command data and creates print data.
     *
     * @param aiStationNo    station number
     * @param astrCommand    substitution character string
     * @param objPreviousSetting print settings just before(before modification)
     * @param objSetting         print settings predicted
     * @return converted data
     * @throws JposException
     */
    protected byte[] createNormalData(int aiStationNo,
                                      String astrCommand,
                                      BasePrinterSetting objPreviousSetting,
                                      BasePrinterSetting objSetting) throws JposException
    {
        byte[] abytData = new byte[0];

        try
        {
            // Instance generation of BaseAnalyzeESCSequence
            String strClassName = m_astrXmlNormalClass[aiStationNo];

            if ((astrCommand.indexOf("\u001b|cA") == -1) &&
               (astrCommand.indexOf("\u001b|rA") == -1) &&
               (strClassName.indexOf("_thermal") != -1))
            {
                strClassName = strClassName.substring(0, strClassName.indexOf("_thermal"));
            }

            // A new analyzer is created for every call, so no parse state carries over between
            // print calls.
            BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)Class.forName(strClassName).newInstance();

            // Information of  printer generation command such as command format contained in xml file etc.
            objESCSequence.setCommandCreator(m_aobjCommandSetter[aiStationNo]);

            // Device capability
            objESCSequence.setDeviceCapability(m_objCapStruct);

            // Set Bitmap instance
            if (m_aobjSetBitmap[aiStationNo] != null)
            {
                objESCSequence.setImageInstance(m_aobjSetBitmap[aiStationNo]);
            }

            // Inform the instance of itself
            objESCSequence.setPrinterService(this);

            // Acquire converted command
            abytData = objESCSequence.createPrintCommand(
                    astrCommand,
                    (PrinterCommonProperties)m_objProperties,
                    objSetting);

            // This flag is only ever set here, never cleared.
            if (objESCSequence.getESCCommandIncluded())
            {
                m_bCreateResponseCommand = true;
            }

            // The feed flag stored on the previous setting is read later through getBuffer().
            // addTransactionData, for example, uses it to decide whether to insert a line feed
            // between buffered chunks.
            objPreviousSetting.setBuffer(objESCSequence.getNeedFeed());

            // Transfer printing data count
            m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
            // Each call counts as one printed line regardless of how many lines the string holds.
            m_objPrintStruct.setLinePrintedCount(1);
        }
        catch (PrinterCommandException objException)
        {
            throw new JposException(objException.getErrorCode(),
                objException.getErrorCodeExtended(),
                objException.getMessage(),
                objException);
        }
        catch (IllegalParameterException objParamException)
        {
            throw new JposException(-1,
                objParamException.getMessage(),
                objParamException);
        }
        catch (Exception objException)
        {
            // Class loading, instantiation, cast and other runtime failures all end up here as a
            // -1 JposException.
            throw new JposException(-1,
                objException.getMessage(),
                objException);
        }

        return abytData;
    }


    /* Prints the RotatePrint attribute data which is passed by argument. */
    public synchronized void rotatePrint(int iStation, int aiRotationAttribute)
        throws JposException
    {
        boolean btmData = false;
        boolean bcdData = false;

        checkOpenClaimEnable();

        int aiStationNo = getStationIndex(iStation);

        // Station 1 does not accept rotation printing.
        if (iStation == 1)
        {
            // This test uses the raw station argument, not the index. getStationIndex has already
            // run, so an unknown station may be rejected there first.
            throw (new JposException(
                JposConst.JPOS_E_ILLEGAL,
                ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                "\"station\" parameter is illegal."));
        }

        // Check RotatePrint attribute (bitmap and barcode flags)
        btmData = (aiRotationAttribute & 0x2000) != 0;
        bcdData = (aiRotationAttribute & 0x1000) != 0;

        int iRotationType = 0;

        // Change the rotation attribute
        iRotationType = checkRotatePrint(aiStationNo, aiRotationAttribute, true, btmData, bcdData);

        // A normal rotation combined with the bitmap or barcode flag is rejected. The list checks
        // in checkRotatePrint run first, so this case can fail there with 1003 before reaching
        // this 1004.
        if (iRotationType == 1)
        {
            if ((btmData == true) || (bcdData == true))
            {
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                    "The 2nd parameter is illegal.");
            }
        }

        // Page Mode in execution
        if (m_aobjPageMode[aiStationNo] != null)
        {
            if (m_aobjPageMode[aiStationNo].isPageMode() == true)
            {
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1005,
                    "Under pagemode printing.");
            }
        }

        // A repeat of the same full attribute, flags included, is a no-op. The page mode check
        // above still runs first.
        if (m_aobjRotatePrint[aiStationNo] != null)
        {
            // Can be executed if the rotation function is inspected previously.
            // If it is the same as the previous designated rotation function, it is over.
            if (m_aobjRotatePrint[aiStationNo].getMode() == aiRotationAttribute)
            {
                return;
            }
        }

        // Before the function-setting of rotation according to current station state
        int iModeBefore = 1;

        if (m_aobjRotatePrint[aiStationNo] != null)
        {
            // The bitmap and barcode bits are removed before comparing. Changing only those flags
            // (258 to 258|0x2000) skips the flush and only updates the stored mode below. With no
            // rotation object the previous mode counts as normal (1).
            iModeBefore = (m_aobjRotatePrint[aiStationNo].getMode() & ~0x3000);
        }

        if (iModeBefore != iRotationType)
        {
            // Since the change of rotation and printing are realized at the same time, flush the buffer
            executeRotatePrint(aiStationNo, iRotationType, this.getAsyncMode());
        }

        // Reflect the value to be set.
        if (m_aobjRotatePrint[aiStationNo] != null)
        {
            m_aobjRotatePrint[aiStationNo].setMode(aiRotationAttribute);
        }
    }

    /**
     * Processing of RotatePrint.
     * Animates rotation according to executeRotatePrint attribute
     *
     * @param aiStationNo
     * @param aiRotationAttribute
     * @param abIsSyncData
     * @throws JposException
     */
    protected void executeRotatePrint(int aiStationNo, int aiRotationAttribute, boolean abIsSyncData)
        throws JposException
    {
        // Masking ~0x3000 leaves only the rotation type, e.g. 0x1000|257 gives 257.
        int iRotationType = (aiRotationAttribute & ~0x3000);

        if (m_aobjRotatePrint[aiStationNo] != null)
        {
            if (m_aobjRotatePrint[aiStationNo].isRotate90() == true)
            {
                // Ending 90 degree rotation

                // Also throw exception in case of a duplex printer
                if (aiStationNo == 1)
                {
                    if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2)
                    {
                        throw (new JposException(
                                    JposConst.JPOS_E_ILLEGAL,
                                    ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
                                    "Function is not supported."));
                    }
                }

                // If data exists within the buffer, flush the buffer
                if (m_aobjRotatePrint[aiStationNo].getRotateData().length != 0)
                {
                    ByteArray objByteArray = new ByteArray();

                    // Add print command
                    objByteArray.append(m_aobjRotatePrint[aiStationNo].getRotateData());

                    // print settings just before
                    BasePrinterSetting objOldSetting = m_aobjRotatePrint[aiStationNo].getStartSetting();
                    BasePrinterSetting objNewSetting = m_objPrinterSetting.getPrinterSetting(aiStationNo);
                    // The old setting is marked as needing a feed before the data and the new one
                    // as not, so buffered rotated data ends on a fresh line.
                    objOldSetting.setBuffer(true);
                    objNewSetting.setBuffer(false);

                    // Property comparison
                    long iCompareResult =
                        (m_objPrinterSetting.getIndependentProperties() |
                            m_aobjRotatePrint[aiStationNo].getPrintSetting().compareProperties(objNewSetting));

                    if (iCompareResult != 0)
                    {
                        objByteArray.append(
                            m_aobjCommandSetter[aiStationNo].getAppendedCommand(iCompareResult, objNewSetting));
                    }

                    // Transfer printing data count
                    m_objPrintStruct = m_aobjRotatePrint[aiStationNo].getStatisticsPrintStruct();

                    // Reflect the relevant setting in transaction buffering
                    if (m_aobjTransactionPrint[aiStationNo] != null)
                    {
                        // Inside a transaction the rotated data joins the transaction buffer, and
                        // addTransactionData consumes m_objPrintStruct. m_bCreateResponseCommand
                        // is set only on the direct send path.
                        addTransactionData(aiStationNo, objByteArray.getBytes(), objOldSetting, objNewSetting);
                    }
                    else
                    {
                        // Set the print data
                        OutputDataStruct objOutputStruct = new OutputDataStruct();
                        objOutputStruct.setDataInformation(objByteArray.getBytes(), objOldSetting, objNewSetting, true);

                        // Return escape command existence information to itself
                        if (m_aobjRotatePrint[aiStationNo].getESCCommandIncluded())
                        {
                            m_bCreateResponseCommand = true;
                        }

                        try
                        {
                            sendOutputData(objOutputStruct, abIsSyncData, true, false);

                            setPrintedData(m_objPrintStruct);
                        }
                        catch (JposException objException)
                        {
                            // Invalidate the buffered data
                            m_aobjRotatePrint[aiStationNo].undoRotateData();

                            throw objException;
                        }
                        finally
                        {
                            m_objPrintStruct = null;
                        }
                    }
                }
            }

            // Flush while buffering
            m_aobjRotatePrint[aiStationNo].flushRotateData();
            m_aobjRotatePrint[aiStationNo] = null;
        }

        // When rotation printing is desired
        if (iRotationType != 1)
        {
            // Generate the object of rotation operation.
            try
            {
                m_aobjRotatePrint[aiStationNo] =
                    (BaseRotatePrint)Class.forName(m_astrXmlRotateClass[aiStationNo]).newInstance();
            }
            catch (Exception objException)
            {
                throw new JposException(
                    -1,
                    objException.getMessage(),
                    objException);
            }

            // Set m_objCommandSetter
            try
            {
                m_aobjRotatePrint[aiStationNo].setCommandCreator(m_aobjCommandSetter[aiStationNo]);

                // Set m_objCapStruct
                m_aobjRotatePrint[aiStationNo].setDeviceCapability(m_objCapStruct);

                // Unlike createNormalData, the bitmap instance is passed even when it is null.
                m_aobjRotatePrint[aiStationNo].setImageInstance(m_aobjSetBitmap[aiStationNo]);

                // Inform the instance of this service
                m_aobjRotatePrint[aiStationNo].setPrinterService(this);
            }
            catch (IllegalParameterException objEx)
            {
                throw new JposException(-1,
                    objEx.getMessage(),
                    objEx);
            }

            // Set start position property
            m_aobjRotatePrint[aiStationNo].setStartSetting(m_objPrinterSetting.getPrinterSetting(aiStationNo));

            // Make an investigation whether it is a Slip Printer.
            if (aiStationNo == 1)
            {
                // Slip emphasis is passed only for station index 1.
                m_aobjRotatePrint[aiStationNo].setSlipEmphasis(m_iSlipEmphasis);
            }
        }

        // Reflect the value to be set.
        if (m_aobjRotatePrint[aiStationNo] != null)
        {
            m_aobjRotatePrint[aiStationNo].setMode(aiRotationAttribute);
        }

        // Set the property according to print position.

        m_objPrinterSetting.setRotationMode(
            iRotationType);
    }

    /**
     * Judges whether you can change the print position and designate the rotation function attribute that is acceptable to that station.
     *
     * @param aiStationIndex     station number
     * @param aiRotationAttribute rotation attribute
     * @param abIsStation        possibility of capability such as print position can be judged
     * @param abBitmap           flag which exists based on PTR_RP_BITMAP
     * @param abBarCode          flag which exists based on PTR_RP_BARCODE
     * @return available rotation mode(mode excluding the bitmap and barcode attributes)
     * @throws JposException
     */
    protected int checkRotatePrint(
        int aiStationIndex, int aiRotationAttribute, boolean abIsStation, boolean abBitmap, boolean abBarCode)
        throws JposException
    {
        // Get only rotation flag
        int iRotationType = (aiRotationAttribute & ~0x3000);

        // Accept only normal, right 90, left 90 and 180 degree rotation.
        if (iRotationType == 1 ||
            iRotationType == 257 ||
            iRotationType == 258 ||
            iRotationType == 259)
        {
            // If there is no capability, throw exception
            // If rotation print is possible only with bitmap or BARCODE, an exception will occur by the inspection below.
        }
        else
        {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,
                ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                "The 2nd parameter is illegal.");
        }

        // When it is checkable that they want to be rotated, examine the capability of rotation printing
        if (abIsStation == true)
        {
            // 90 degree rotation
            if ((iRotationType == 258) && (!getCapLeft90(aiStationIndex))
                || (iRotationType == 257) && (!getCapRight90(aiStationIndex))
                || (iRotationType == 259) && (!getCapRotate180(aiStationIndex)))
            {
                // When specified either 90 degree rotation or 180 degree rotation is not supported, throw error.
                throw (new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
                            "Rotation printing is not supported."));
            }
        }

        // bitmap
        if (abBitmap == true)
        {
            // With the bitmap flag, even a normal rotation (1) must appear in the bitmap rotation
            // list.
            checkRotateList(iRotationType, getBitmapRotationList(aiStationIndex));
        }

        if (abBarCode == true)
        {
            // BARCODE
            checkRotateList(iRotationType, getBarCodeRotationList(aiStationIndex));
        }

        return iRotationType;
    }

    /**
     * Verifies that the possible rotation flag is appropriate.
     *
     * @param aiRotationType rotationMode Verification target of flag
     * @param aiList         array of possible flag
     * @throws JposException
     */
    protected void checkRotateList(int aiRotationType, int[] aiList)
        throws JposException
    {
        if (aiList != null)
        {
            if (aiList.length != 0)
            {
                // When rotation is specified to capability array, judge it is acceptable.
                boolean bIncluded = false;

                for (int iTemp = 0; iTemp < aiList.length; iTemp++)
                {
                    if (aiList[iTemp] == aiRotationType)
                    {
                        bIncluded = true;
                        break;
                    }
                }

                if (bIncluded)
                {
                    // Properly specified
                }
                else
                {
                    throw (new JposException(
                                JposConst.JPOS_E_ILLEGAL,
                                ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
                                "Rotation printing is not supported."));
                }
            }
            else
            {
                throw (new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
                            "Rotation printing is not supported."));
            }
        }
        else
        {
            throw (new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
                        "Rotation printing is not supported."));
        }
    }

    public synchronized void transactionPrint(int iStation, int aiControl)
        throws JposException
    {
        checkOpenClaimEnable();

        int aiStationNo = getStationIndex(iStation);

        // Accept only transaction start (11) and end (12)
        if (aiControl == 11 ||
            aiControl == 12)
        {
        }
        else
        {
            throw (new JposException(
                JposConst.JPOS_E_ILLEGAL,
                ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                "The 2nd parameter is illegal."));
        }
        // A repeated start keeps the existing buffer instead of discarding it.
        if (m_aobjTransactionPrint[aiStationNo] != null)
        {
            if (m_aobjTransactionPrint[aiStationNo].getMode() == aiControl)
            {
                return;
            }
        }

        // Ending when no transaction is active is silently ignored.
        if (m_aobjTransactionPrint[aiStationNo] == null)
        {
            if (aiControl == 12)
            {
                return;
            }
        }

        executeTransactionPrint(aiStationNo, aiControl, this.getAsyncMode());
    }


    /**
     * Executes or cancels the transactionPrint().
     *
     * @param aiStationNo
     * @param aiControl
     * @param abIsSync
     * @throws JposException
     */
    protected void executeTransactionPrint(int aiStationNo, int aiControl, boolean abIsSync)
        throws JposException
    {
        switch (aiControl)
        {
            case 11:
                // Generate TransactionStruct

                // Investigate that rotation printing is not in progress
                if (m_aobjRotatePrint[aiStationNo] != null)
                {
                    if (m_aobjRotatePrint[aiStationNo].isRotate90() == true)
                    {
                        throw (new JposException(
                                    JposConst.JPOS_E_ILLEGAL,
                                    1005,
                                    "Under rotation printing."));
                    }
                }

                // The slot is cleared before creation, so a failure below leaves no stale
                // transaction object.
                m_aobjTransactionPrint[aiStationNo] = null;

                // Generate and initialize a TransactionPrint object
                try
                {
                    m_aobjTransactionPrint[aiStationNo] =
                        (BaseTransactionPrint)Class.forName(
                            m_astrXmlTransClass[aiStationNo]).newInstance();

                    m_aobjTransactionPrint[aiStationNo].setMode(11);

                    // The start and current print settings both begin from the station setting as
                    // it is at transaction start.
                    m_aobjTransactionPrint[aiStationNo].setStartSetting(
                        m_objPrinterSetting.getPrinterSetting(aiStationNo));

                    m_aobjTransactionPrint[aiStationNo].setPrintSetting(
                        m_objPrinterSetting.getPrinterSetting(aiStationNo));
                }
                catch (PrinterCommandException objException)
                {
                    throw new JposException(
                        objException.getErrorCode(),
                        objException.getErrorCodeExtended(),
                        objException.getMessage(),
                        objException);
                }
                catch (IllegalParameterException objParamException)
                {
                    throw new JposException(-1,
                        objParamException.getMessage(),
                        objParamException);
                }
                catch (Exception objException)
                {
                    throw new JposException(-1,
                        objException.getMessage(),
                        objException);
                }
                break;

            case 12:
                if (m_aobjTransactionPrint[aiStationNo] != null)
                {
                    // If it is in rotation printing, finish and then rerun
                    if (m_aobjRotatePrint[aiStationNo] != null)
                    {
                        // A 90 degree rotation still open at transaction end is closed first.
                        // Because the transaction object is still set, executeRotatePrint(1) adds
                        // the rotated data to the transaction buffer. This must happen before
                        // getData() below, or that data would be missing from this transaction.
                        // The second call then restores the same rotation with a fresh rotation
                        // object.
                        if (m_aobjRotatePrint[aiStationNo].isRotate90() == true)
                        {
                            // Store rotation attribute
                            int iRotationAttr = m_aobjRotatePrint[aiStationNo].getMode();

                            // Rotate once to return to the state before 90 degree rotation
                            executeRotatePrint(aiStationNo, 1, abIsSync);

                            // Return to original attribute
                            executeRotatePrint(aiStationNo, iRotationAttr, abIsSync);
                        }
                    }

                    // Add FEED code if analysis of character string has ceased while data transfer
                    if (m_bAppendLF)
                    {
                        // FEED code only
                        m_aobjTransactionPrint[aiStationNo].appendData(new byte[] {
                                (byte)0x0a
                        });
                        // The feed is added once and the shared flag is cleared.
                        m_bAppendLF = false;
                    }

                    // Acquire accumulated data
                    byte[] abytPrintData = m_aobjTransactionPrint[aiStationNo].getData();

                    // If there is no print data, it is over.
                    if ((abytPrintData == null) || (abytPrintData.length == 0))
                    {
                        // Continue the process so that it is informed with the flush of buffer information
                    }
                    else
                    {
                        // Create OutputDataStruct
                        BasePrinterSetting objOldSetting =
                            m_aobjTransactionPrint[aiStationNo].getStartSetting();
                        BasePrinterSetting objNewSetting =
                            m_aobjTransactionPrint[aiStationNo].getPrintSetting();

                        OutputDataStruct objOutputStruct = new OutputDataStruct();

                        // Set OutputDataStruct
                        objOutputStruct.setDataInformation(abytPrintData, objOldSetting, objNewSetting, true);

                        // Printing data
                        try
                        {
                            // Send printing content(print data)
                            sendOutputData(objOutputStruct, abIsSync, true, false);

                            // Acquire the printing data count of the transaction
                            m_objPrintStruct = m_aobjTransactionPrint[aiStationNo].getStatisticsPrintStruct();

                            // Reflect printing data count
                            setPrintedData(m_objPrintStruct);
                        }
                        catch (JposException objException)
                        {
                            // On a send failure the flushData() and nulling below are skipped. The
                            // transaction object and its buffered data survive, and a later end of
                            // transaction tries to send them again.
                            throw objException;
                        }
                        finally
                        {
                            m_objPrintStruct = null;
                        }
                    }

                    // Flush the buffer!
                    m_aobjTransactionPrint[aiStationNo].flushData();

                    m_aobjTransactionPrint[aiStationNo] = null;
                }
                break;
        }
    }


    /**
     * Reflect data to the buffer of transaction printing.
     *
     * @param aiStationNo
     * @param abytData    Print data
     * @param objOldSetting Print setting for backing up.
     *                      We include it since can also be write some contents of print setting after composition regarding some print setting.
     * @param objNewSetting print position setting after change
     * @throws JposException
     */
    protected void addTransactionData(
        int aiStationNo, byte[] abytData, BasePrinterSetting objOldSetting, BasePrinterSetting objNewSetting)
        throws JposException
    {
        // Verify Slip Rotation Slip print position
        if (aiStationNo == 1)
        {
            // Within a transaction, the slip selection must match the one captured when the
            // transaction started.
            if (m_aobjTransactionPrint[aiStationNo].getStartSetting().getSlipSelection() !=
                m_objPrinterSetting.getSlipSelection())
            {
                throw (new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            1005,
                            "The printer state is illegal."));
            }
        }

        // Adjust the property of appended buffer
        if (objOldSetting.getBuffer() == true)
        {
            // Properly add feed if buffering is not empty.
            if (m_aobjTransactionPrint[aiStationNo].getData().length != 0)
            {
                // A line feed goes between chunks only when the buffer already holds data and both
                // the incoming previous setting and the buffer's last setting carry the feed flag.
                if (m_aobjTransactionPrint[aiStationNo].getPrintSetting().getBuffer() == true)
                {
                    // FEED code only
                    m_aobjTransactionPrint[aiStationNo].appendData(new byte[] {
                            (byte)0x0a
                    });
                }
            }
        }

        // Property comparison
        long iCompareResult =
            m_aobjTransactionPrint[aiStationNo].getPrintSetting().compareProperties(objOldSetting);

        // Add Map command only if compareProperties() has judged that is it is a different property
        if (iCompareResult != 0)
        {
            // Append the character string of change command
            m_aobjTransactionPrint[aiStationNo].appendData(
                m_aobjCommandSetter[aiStationNo].getAppendedCommand(iCompareResult, objOldSetting));
        }

        // Add Print data
        m_aobjTransactionPrint[aiStationNo].appendData(abytData);

        // Set PrintSetting
        m_aobjTransactionPrint[aiStationNo].setPrintSetting(objNewSetting);

        // Add printing data count
        if (m_objPrintStruct != null)
        {
            // The statistics are consumed here and cleared, so the caller's later setPrintedData
            // or finally does not count them a second time. The transaction branch of
            // executeNormalPrint has no finally and relies on this.
            m_aobjTransactionPrint[aiStationNo].incrementPrintData(m_objPrintStruct);
            m_objPrintStruct = null;
        }
    }

    public synchronized void cutPaper(int iPercentage) throws JposException
    {
        checkOpenClaimEnable();

        if (!getCapRecPapercut())
        {
            throw (new JposException(JposConst.JPOS_E_ILLEGAL,
                        ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
                        "There is no function."));
        }

        // The accepted range is 0 to 100 inclusive.
        if ((iPercentage < 0) || (iPercentage > 100))
        {
            throw (new JposException(JposConst.JPOS_E_ILLEGAL,
                        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                        "Parameter is illegal."));
        }

        // The cutter always works on the station index for 2, whatever the current station.
        int aiStationNo = getStationIndex(2);

        // Page Mode in execution
        if (m_aobjPageMode[aiStationNo] != null)
        {
            if (m_aobjPageMode[aiStationNo].isPageMode() == true)
            {
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1005,
                    "Under pagemode printing.");
            }
        }

        // Nothing to cut
        if (iPercentage == 0)
        {
            return;
        }

        // Only the 90 degree modes (257, 258) block cutting. Normal (1) and 180 degree (259)
        // rotations allow it.
        int iTmpRotation = m_objPrinterSetting.getStationSettingObject(aiStationNo).getRotationMode();

        // Cutting is not allowed during 90 degree rotation
        switch (iTmpRotation)
        {
            case 257:
            case 258:
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1005,
                    "Under rotation printing.");
        }

        // Acquire cut command
        byte[] abytCommand = m_aobjCommandSetter[aiStationNo].getCommandCutter(iPercentage);

        BasePrinterSetting objSetting = m_objPrinterSetting.getPrinterSetting(aiStationNo);
        // The clone is taken before the feed flag is forced on, so only the previous setting
        // carries it. In a transaction this can place a line feed before the cut.
        BasePrinterSetting objNewSetting = (BasePrinterSetting)objSetting.clone();

        // Turn feed mode on forcibly
        objSetting.setBuffer(true);

        // Transaction buffering investigation
        if (m_aobjTransactionPrint[aiStationNo] == null)
        {
            // Perform printing here since there is no need to consider the state of buffering
            OutputDataStruct objOutputStruct = new OutputDataStruct();

            objOutputStruct.setDataInformation(
                abytCommand, objSetting, objNewSetting, true);

            sendOutputData(objOutputStruct, this.getAsyncMode(), true, false);

            // Outside a transaction the cut is counted immediately. Inside one it is counted
            // through the transaction's statistics when the transaction is sent.
            countData(2008, 1);
        }
        else
        {
            // Reflect the settings in transaction buffering
            // Return printing data count
            m_objPrintStruct = new StatisticsPrintStruct(aiStationNo);
            m_objPrintStruct.setRecPaperCutCount(1);

            addTransactionData(aiStationNo, abytCommand, objSetting, objNewSetting);
        }
    }

	public synchronized void changePrintSide(int iSide) throws JposException {
		int iMode = -1;
		checkOpenClaimEnable();

		confirmStation(0x00000001);

		if (!getCapSlpBothSidesPrint()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "There is no function.");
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
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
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
						throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_SLP_EMPTY, "A form was drawn out.");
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
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}
		
		if ((getCapRecMarkFeed() & iType) == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "There is no function.");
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
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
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
				if (ex.getErrorCode() == PrinterStateConst.EPSON_EX_INVALID_MODE) {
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
				if (ex.getErrorCode() != PrinterStateConst.EPSON_EX_INVALID_MODE) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				// Error code 1 while the slip state is -1, 1100 or 1110 is reported as extended
				// 204. In any other state it is an illegal call.
				if ((iSlipSelect != -1) && (iSlipSelect != 1100) && (iSlipSelect != 1110)) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, ex.getMessage(), ex);
				}
				throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_SLP_EMPTY, ex.getMessage(), ex);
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
						throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_SLP_EMPTY, "A form was drawn out.");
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
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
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
				if (ex.getErrorCode() != PrinterStateConst.EPSON_EX_INVALID_MODE) {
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
				if (ex.getErrorCode() != PrinterStateConst.EPSON_EX_INVALID_MODE) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				// Error code 1 during states 1114, 1115, 1134 or 1135 is reported as extended 205.
				// In any other state it is an illegal call.
				if ((iSlipSelect != 1114) && (iSlipSelect != 1115) && (iSlipSelect != 1134)
						&& (iSlipSelect != 1135)) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, ex.getMessage(), ex);
				}
				throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_SLP_FORM, ex.getMessage(), ex);
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
		}
	}

	public synchronized void validateData(int station, String data) throws JposException {
		checkOpenClaimEnable();
		int stationIndex = getStationIndex(station);
		if (data == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 2nd parameter is illegal.");
		}
		String converted = data;
		// For character sets 254 and 255, the string is first converted to bytes according to
		// m_iBinaryConversion. Each byte then becomes the char of the same unsigned value, 0 to
		// 255, so byte -1 maps to char 255 rather than a sign-extended char.
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			byte bytes[] = null;
			try {
				bytes = convertStringToBytes(data, m_iBinaryConversion);
			} catch (JposException exception) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
						"The 2nd parameter is illegal.");
			}
			char chars[] = new char[bytes.length];
			for (int index = 0; index < chars.length; index++)
				chars[index] = (char) (bytes[index] & 0xff);

			converted = new String(chars);
		}
		converted = replaceCRLF(converted);
		try {
			String className = null;
			className = m_astrXmlNormalClass[stationIndex];
			// The "_thermal" suffix is stripped from the configured class name unless the original
			// data holds "\033|cA" or "\033|rA". Only data with those sequences gets the suffixed
			// analyzer. The check uses data, not the converted text.
			if (data.indexOf("\033|cA") == -1 && data.indexOf("\033|rA") == -1
					&& className.indexOf("_thermal") != -1)
				className = className.substring(0, className.indexOf("_thermal"));
			// The analyzer is instantiated by name on every call. A null or unknown class name
			// surfaces as a JposException with code -1 through the generic catch.
			BaseAnalyzeESCSequence sequence = (BaseAnalyzeESCSequence) Class
					.forName(className).newInstance();
			sequence.setCommandCreator(m_aobjCommandSetter[stationIndex]);
			sequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[stationIndex] != null)
				sequence.setImageInstance(m_aobjSetBitmap[stationIndex]);
			sequence.setPrinterService(this);
			BasePrinterSetting printerSetting = m_objPrinterSetting
					.getPrinterSetting(stationIndex);
			sequence.setDevicePrintersetting(printerSetting);
			sequence.validateData(converted,
					(PrinterCommonProperties) m_objProperties,
					printerSetting);
			sequence.setDevicePrintersetting(null);
		} catch (PrinterCommandException exception) {
			throw new JposException(exception.getErrorCode(),
					exception.getErrorCodeExtended(),
					exception.getMessage());
		} catch (Exception exception) {
			throw new JposException(-1, exception.getMessage(), exception);
		}
	}

	protected String replaceCRLF(String text) {
		String result = null;
		String current = text;
		String crlf = "\r\n";
		String lf = "\n";
		int position = 0;
		// Replaces CR LF with LF, repeated at most three times.
		for (int count = 0; count < 3; count++) {
			// Each pass removes one CR from a run of CRs before LF. For example, "\r\r\n" needs
			// two passes, and "\r\r\r\r\n" still ends as "\r\n" after the third. Text without CR
			// LF comes back unchanged, and null text throws NullPointerException.
			position = current.indexOf(crlf);
			if (position == -1) {
				result = current;
				break;
			}
			current = current.replaceAll(crlf, lf);
			result = current;
		}

		return result;
	}

	public synchronized void setLogo(int location, String data) throws JposException {
		checkOpenClaimEnable();
		if (location < 1 || location > 2)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 1st parameter is illegal.");
		// Location must be 1 or 2. Logo data may not contain the "\033|tL" or "\033|bL" sequences.
		if (data == null || data.indexOf("\033|tL") != -1
				|| data.indexOf("\033|bL") != -1)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 2nd parameter is illegal.");
		String converted = data;
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			byte bytes[] = null;
			try {
				bytes = convertStringToBytes(data, m_iBinaryConversion);
			} catch (JposException exception) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
						"The 2nd parameter is illegal.");
			}
			char chars[] = new char[bytes.length];
			for (int index = 0; index < chars.length; index++)
				chars[index] = (char) (bytes[index] & 0xff);

			converted = new String(chars);
		}
		converted = replaceCRLF(converted);
		// The same logo goes to every station that has a command setter. If one throws, stations
		// earlier in the array keep the new logo.
		int count = m_aobjCommandSetter.length;
		for (int index = 0; index < count; index++)
			if (m_aobjCommandSetter[index] != null)
				try {
					m_aobjCommandSetter[index].setLogo(location, converted);
				} catch (IllegalParameterException exception) {
					throw new JposException(-1, exception
							.getMessage(), exception);
				}

	}

	public void clearPrintArea() throws JposException {
		checkOpenClaimEnable();
		int pageModeStation = 0;
		pageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		if (pageModeStation == 0)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
					"Invalid value is set to the PageModeStation property.");
		int stationIndex = getStationIndex(pageModeStation);
		// With no page mode instance there is nothing to clear, so the call returns without error.
		if (m_aobjPageMode[stationIndex] == null)
			return;
		try {
			m_aobjPageMode[stationIndex]
					.clearPrintArea((PrinterCommonProperties) m_objProperties);
		} catch (PrinterCommandException exception) {
			throw new JposException(-1,
					"clearPrintArea: Throw PrinterCommandException.",
					exception);
		} catch (IllegalParameterException exception) {
			throw new JposException(-1,
					"clearPrintArea: Throw IllegalParameterException.",
					exception);
		}
	}

	public void pageModePrint(int control) throws JposException {
		checkOpenClaimEnable();
		// The initialization check runs only when getUposVersion returns the string "false".
		if (CommonProperties.getUposVersion().equals("false"))
			checkInitialized();
		int pageModeStation = 0;
		pageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		if (pageModeStation == 0)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
					"Invalid value is set to the PageModeStation property.");
		int stationIndex = getStationIndex(pageModeStation);
		if (!((PrinterCommonProperties) m_objProperties)
				.getCapStnPageMode(stationIndex))
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
					"Station that was specified with the PageModeStation property is not supporting this function.");
		boolean asyncMode = ((PrinterCommonProperties) m_objProperties)
				.getAsyncMode();
		switch (control) {
		case 1:
			// Entering page mode when already in it does nothing. Entry is refused while rotation
			// printing is active on the station.
			if (m_aobjPageMode[stationIndex] != null && m_aobjPageMode[stationIndex].isPageMode())
				return;
			if (m_aobjRotatePrint[stationIndex] != null)
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
						"Under rotation printing.");
			break;

		case 3:
			if (m_aobjPageMode[stationIndex] != null && m_aobjPageMode[stationIndex].isPageMode())
				printPageMode(stationIndex, asyncMode);
			else
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
						"Not pagemode printing.");
			break;

		case 2:
			if (m_aobjPageMode[stationIndex] != null && m_aobjPageMode[stationIndex].isPageMode())
				printPageMode(stationIndex, asyncMode);
			else
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
						"Not pagemode printing.");
			break;

		case 4:
			if (m_aobjPageMode[stationIndex] == null || !m_aobjPageMode[stationIndex].isPageMode())
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
						"Not pagemode printing.");
			break;

		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"Parameter is illegal.");
		}
		// The page mode instance is created lazily on the first accepted control. Its start
		// setting records the station setting at that moment.
		if (m_aobjPageMode[stationIndex] == null) {
			initializePageModeStation(stationIndex);
			m_aobjPageMode[stationIndex].setStartSetting(m_objPrinterSetting
					.getPrinterSetting(stationIndex));
		}
		try {
			m_aobjPageMode[stationIndex].setMode(control,
					(PrinterCommonProperties) m_objProperties);
		} catch (Exception exception) {
			throw new JposException(-1, "pageModePrint: setMode.",
					exception);
		}
		// Once setMode leaves page mode the instance is dropped, so the next entry starts from a
		// fresh one.
		if (!m_aobjPageMode[stationIndex].isPageMode())
			deletePageModeInstance(stationIndex);
	}

	protected void printPageMode(int stationIndex, boolean asyncMode) throws JposException {
		ByteArray array = new ByteArray();
		array
				.append(m_aobjPageMode[stationIndex]
						.getPageModeData((PrinterCommonProperties) m_objProperties));
		BasePrinterSetting startSetting = m_aobjPageMode[stationIndex]
				.getStartSetting();
		BasePrinterSetting printerSetting = m_objPrinterSetting
				.getPrinterSetting(stationIndex);
		// The start setting is marked buffered and the current setting unbuffered before both are
		// handed to the transaction or output path.
		startSetting.setBuffer(true);
		printerSetting.setBuffer(false);
		// Restore commands cover every property that differs between the page mode end setting and
		// the current station setting, plus the independent properties, which are always OR'd in.
		// When the mask is 0, nothing is appended.
		long changedProperties = m_objPrinterSetting.getIndependentProperties()
				| m_aobjPageMode[stationIndex].getEndSetting().compareProperties(
						printerSetting);
		if (changedProperties != 0L)
			array.append(m_aobjCommandSetter[stationIndex].getAppendedCommand(changedProperties,
					printerSetting));
		m_objPrintStruct = m_aobjPageMode[stationIndex].getStatisticsPrintStruct();
		// Inside a transaction the page data is queued rather than sent, and m_objPrintStruct
		// keeps its value. On direct output it is cleared in finally, even when sending fails.
		if (m_aobjTransactionPrint[stationIndex] != null) {
			addTransactionData(stationIndex, array.getBytes(), startSetting,
					printerSetting);
		} else {
			OutputDataStruct outputData = new OutputDataStruct();
			outputData.setDataInformation(array.getBytes(),
					startSetting, printerSetting, true);
			try {
				sendOutputData(outputData, asyncMode, true, false);
				setPrintedData(m_objPrintStruct);
			} finally {
				m_objPrintStruct = null;
			}
		}
	}

	public synchronized void directIO(int command, int data[], Object object)
			throws JposException {
		checkOpenClaimEnable();
		// Both data and object must be non-null for every command, including commands that ignore
		// them.
		if (data == null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 2nd parameter is illegal.");
		if (object == null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 3rd parameter is illegal.");
		switch (command) {
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
					"Function is not supported.");

		case 1:
			getSupportFunction(data);
			break;

		case 2:
			setBinaryConversionType(data);
			break;

		case 3:
			setCode128Type(data);
			break;

		case 100:
			if (!(object instanceof byte[]))
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
						"The 3rd parameter is illegal.");
			// Raw output is refused with code 113 while getEJAsyncOutputStatus reports true. The
			// send time is recorded before sending.
			if (m_objConfirmState.getEJAsyncOutputStatus())
				throw new JposException(JposConst.JPOS_E_BUSY, 0,
						"Printer is being used by another process.");
			m_lDirectIOOutputTime = System.currentTimeMillis();
			sendOutputCommand(m_objPrinterSetting.getStation(),
					(byte[]) object, 1, true, false);
			break;

		case 101:
			if (!(object instanceof byte[]))
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
						"The 3rd parameter is illegal.");
			if (m_objConfirmState.getEJAsyncOutputStatus())
				throw new JposException(JposConst.JPOS_E_BUSY, 0,
						"Printer is being used by another process.");
			m_lDirectIOOutputTime = System.currentTimeMillis();
			sendOutputCommand((byte[]) object, 1, false, false);
			// Unlike command 100, this path sends without a station and then calls
			// updateProperties(null) on the device setting.
			m_objDeviceSetting.updateProperties(null);
			break;

		case 500:
		case 501:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
					"Function is not supported.");

		case 110:
			setPanelSwitch(data);
			break;

		case 120:
			recoverError();
			break;

		case 121:
			executeHardwareReset();
			break;

		case 200:
			executeFlashBitmap(data, object);
			break;

		case 201:
			executeFlashBitmapColor(data, object);
			break;

		case 210:
			deleteNVImage(data);
			break;

		case 300:
			setSlipStation(data);
			break;

		case 400:
		case 401:
		case 402:
		case 403:
			executeLabelCommand(command, data, object);
			break;

		case 600:
		case 610:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
					"Function is not supported.");

		case 310:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
					"Function is not supported.");

		case 800:
			ringBuzzerWithTime(data);
			break;

		case 2000:
			selectSlipPaperType(data[0]);
			break;

		case 1900:
			getOfflineCondition(data);
			break;
		case -92196:
			// Waits while the service state is busy.
			Object lock = new Object();
			synchronized (lock) {
				for (; getState() == JposConst.JPOS_S_BUSY;)
					try {
						lock.wait(10L);
					} catch (Exception exception) {
					}
			}
			break;
		}
	}

	protected void executeHardwareReset() throws JposException {
		checkOpenClaimEnable();
		// Hardware reset applies only to port types 2, 3 and 5. After the port reset, a failure to
		// clear the slip selection is ignored, and the device setting is refreshed before the
		// power event fires.
		if (m_iXmlPortType == 3 || m_iXmlPortType == 5
				|| m_iXmlPortType == 2) {
			try {
				m_objPort.resetPort();
			} catch (CommControlException exception) {
				throw m_objUPOSExceptionCreator.createJposException(exception);
			}
			try {
				m_objConfirmState.setSlipSelect(-1);
			} catch (Exception exception) {
			}
			m_objDeviceSetting.updateProperties(null);
			m_objResponseAnalyzer.firePowerEvent(this);
		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
					"Function is not supported.");
		}
	}

	/**
	 * data must hold exactly one element: 0 to disable or 1 to enable. An empty command from the
	 * station 0 setter is rejected with code 106.
	 */
	protected void setPanelSwitch(int data[]) throws JposException {
		if (data == null || data.length != 1)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 2nd parameter is illegal.");
		if (data[0] != 0 && data[0] != 1)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 2nd parameter is illegal.");
		if (m_objConfirmState.getEJAsyncOutputStatus())
			throw new JposException(JposConst.JPOS_E_BUSY, 0,
					"Printer is being used by another process.");
		boolean enable = true;
		enable = data[0] != 0;
		byte command[] = m_aobjCommandSetter[0].getCommandPanelSwitch(enable);
		if (command.length != 0)
			sendOutputCommand(m_objPrinterSetting.getStation(), command,
					true, true);
		else
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The 1st parameter is illegal.");
	}

	protected void executeFlashBitmap(int data[], Object object)
			throws JposException {
		if (data == null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 2nd parameter is illegal.");
		if (object == null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 3rd parameter is illegal.");
		int station = m_objPrinterSetting.getStation();
		if (!getCapBitmap(station))
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
					"Function is not supported.");
		if (data.length != 1)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 2nd parameter is illegal.");
		// The flash image number must be 1 to 255. The command is built here only to test support
		// and is built again when appended.
		if (data[0] < 1 || data[0] > 255)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 2nd parameter is illegal.");
		boolean letterQuality = false;
		letterQuality = getLetterQuality(station);
		byte bitmapCommand[] = m_aobjCommandSetter[station]
				.getCommandPrintFlashBitmap(station, data[0], letterQuality);
		if (bitmapCommand.length == 0)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
					"Function is not supported.");
		if (!(object instanceof String))
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 3rd parameter is illegal.");
		// A non-numeric position string becomes code 106, 1004. The catch spans the whole output
		// block.
		try {
			int position = Integer.parseInt((String) object);
			ByteArray array = new ByteArray();
			byte alignmentCommand[] = null;
			byte marginCommand[] = null;
			byte resetCommand[] = null;
			// Positions -1, -2 and -3 select an alignment with a zero left margin. Any other
			// value, 0 included, becomes a left margin with alignment -1.
			switch (position) {
			default:
				alignmentCommand = m_aobjCommandSetter[station]
						.getCommandAlignment(-1, station);
				marginCommand = m_aobjCommandSetter[station].getCommandLeftMargin(position,
						station);
				break;

			case -3:
			case -2:
			case -1:
				alignmentCommand = m_aobjCommandSetter[station].getCommandAlignment(position, station);
				marginCommand = m_aobjCommandSetter[station].getCommandLeftMargin(0, station);
				break;
			}
			array.append(alignmentCommand);
			array.append(marginCommand);
			array.append(m_aobjCommandSetter[station]
					.getCommandPrintFlashBitmap(station, data[0], letterQuality));
			// Afterwards a nonzero margin is reset to 0 and an alignment of -2 or -3 is reset to
			// -1. Positions -1 and 0 need no reset.
			switch (position) {
			default:
				resetCommand = m_aobjCommandSetter[station].getCommandLeftMargin(0,
						station);
				break;

			case -1:
			case 0:
				break;

			case -3:
			case -2:
				resetCommand = m_aobjCommandSetter[station].getCommandAlignment(-1, station);
				break;
			}
			if (resetCommand != null)
				array.append(resetCommand);
			sendOutputCommand(station, array.getBytes(), true, true);
		} catch (NumberFormatException exception) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 3rd parameter is illegal.");
		}
	}

	protected void executeFlashBitmapColor(int data[], Object object)
			throws JposException {
		int station = 0;
		int position = 0;
		if (data == null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 2nd parameter is illegal.");
		if (object == null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 3rd parameter is illegal.");
		station = m_objPrinterSetting.getStation();
		if (!getCapBitmap(station))
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
					"Function is not supported.");
		if (data.length != 1)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 2nd parameter is illegal.");
		// Flash color bitmaps are refused on station 1 when slip selection is 4.
		if (station == 1
				&& ((PrinterCommonProperties) m_objProperties)
						.getSlipSelection() == 4)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
					"Function is not supported.");
		// Two key codes packed into the upper and lower 16 bits.
		byte keyCode1 = (byte) ((data[0] >> 16) & 0xffff);
		byte keyCode2 = (byte) (data[0] & 0xffff);
		// Each key code has been narrowed to its low 8 bits, so data[0] = 0x00410042 gives key
		// codes 0x41 and 0x42, and 0x01410142 gives the same pair. Both must fall in 32 to 126.
		if (keyCode1 < 32 || keyCode1 > 126)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 2nd parameter is illegal.");
		if (keyCode2 < 32 || keyCode2 > 126)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 2nd parameter is illegal.");
		if (!(object instanceof String))
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 3rd parameter is illegal.");
		try {
			position = Integer.parseInt((String) object);
		} catch (NumberFormatException exception) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The 3rd parameter is illegal.");
		}
		boolean letterQuality = false;
		letterQuality = getLetterQuality(station);
		byte bitmapCommand[] = m_aobjCommandSetter[station]
				.getCommandPrintFlashBitmapColor(station, keyCode1, keyCode2, letterQuality);
		if (bitmapCommand.length == 0)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
					"Function is not supported.");
		ByteArray array = new ByteArray();
		byte alignmentCommand[] = null;
		byte marginCommand[] = null;
		byte resetCommand[] = null;
		// Position rules match executeFlashBitmap: -1 to -3 set alignment, other values set the
		// left margin, and the matching reset follows the bitmap.
		switch (position) {
		default:
			alignmentCommand = m_aobjCommandSetter[station].getCommandAlignment(-1, station);
			marginCommand = m_aobjCommandSetter[station].getCommandLeftMargin(position, station);
			break;

		case -3:
		case -2:
		case -1:
			alignmentCommand = m_aobjCommandSetter[station].getCommandAlignment(position, station);
			marginCommand = m_aobjCommandSetter[station].getCommandLeftMargin(0, station);
			break;
		}
		array.append(alignmentCommand);
		array.append(marginCommand);
		array.append(m_aobjCommandSetter[station]
				.getCommandPrintFlashBitmapColor(station, keyCode1, keyCode2, letterQuality));
		switch (position) {
		default:
			resetCommand = m_aobjCommandSetter[station].getCommandLeftMargin(0, station);
			break;

		case -1:
		case 0:
			break;

		case -3:
		case -2:
			resetCommand = m_aobjCommandSetter[station].getCommandAlignment(-1, station);
			break;
		}
		if (resetCommand != null)
			array.append(resetCommand);
		sendOutputCommand(station, array.getBytes(), true, true);
	}

	/**
	 * Deletes NV images. The array must hold exactly one index, and -1 deletes all of them.
	 * Without NV control it always fails as not supported, even for a valid index.
	 */
	protected void deleteNVImage(int[] pintNVIndexes) throws JposException {
        if (pintNVIndexes == null)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
        }
        if (m_objNVControl != null)
        {
            byte[]  lobjDeleteCommand = new byte[0];  //削除コマンド
            int     lintDeleteKeyCode = 0;            //削除するキーコード
            int     lintCount            = 0;
            int[]   lintStation          = {0, 1};
            int     lintStationIndex     = 0;
            
            if (pintNVIndexes.length != 1)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
            }
            try
            {
                // The state of every station that has a bitmap handler is checked before anything
                // is deleted, so a state error leaves the NV images and key codes unchanged.
                for (int i = 0; i < lintStation.length; i++)
                {
                    if (m_aobjSetBitmap[lintStation[i]] != null)
                    {
                        if (lintStation[i] == 1)
                        {
                            // Only station 1 switches form control mode before its check.
                            m_objConfirmState.setFormControlMode(6);
                        }
                        if(!m_bOfflineCommandExecute)
                        {
                            m_objConfirmState.confirmCondition(lintStation[i]);
                        }
                        else
                        {
                            // In offline command mode the check is made with -1 instead of the
                            // station index.
                            m_objConfirmState.confirmCondition(-1);
                        }
                    }
                }
            }
            catch (IllegalParameterException e)
            {
                throw new JposException(-1, 0, e.getMessage(), e);
            }
            catch (PrinterStateException e)
            {
                throw m_objUPOSExceptionCreator.createJposException(e, false);
            }
            // The key code is dropped from NV control before any printer command is sent, and a
            // later send failure does not restore it.
            m_objNVControl.deleteKeyCode(pintNVIndexes[0]);
            // -1 deletes all NV images
            if (pintNVIndexes[0] == -1)
            {
                try
                {
                    // Delete-all sends one device command and counts it once, then clears every
                    // bitmap slot that still holds a key code on both stations.
                    lobjDeleteCommand = m_objNVControl.getDeleteNVImageCommand(-1);
                    sendOutputCommand(lobjDeleteCommand, true, true);
                    countData(2007, 1);
                    for (int i = 0; i < lintStation.length; i++)
                    {
                        if (m_aobjSetBitmap[lintStation[i]] != null)
                        {
                            // Bitmap slots run from 1 to 20, and a key code of -1 marks an unused
                            // slot.
                            for (int j = 1; j <= 20; j++)
                            {
                                if (m_aobjSetBitmap[lintStation[i]].getKeyCode(j) != -1)
                                {
                                    deleteBitmap(lintStation[i], j, false);
                                }
                            }
                        }
                    }
                }
                catch (JposException e)
                {
                    throw e;
                }
                catch (IllegalParameterException e)
                {
                    throw new JposException(-1, 0, e.getMessage(), e);
                }
            }
            else
            {
                try
                {
                    for (int i = 0; i < lintStation.length; i++)
                    {
                        if (m_aobjSetBitmap[i] != null)
                        {
                            for (int j = 1; j <= 20; j++)
                        	{
                        		if (m_aobjSetBitmap[i].getKeyCode(j) != -1)
                        		{
                        			if (m_aobjSetBitmap[i].getKeyCode(j) == pintNVIndexes[0])
                        			{
                        				lintStationIndex = i;
                        				lintDeleteKeyCode = j;
                        				lintCount++;
                        				break;
                        			}
                        		}
                        	}
                            if (lobjDeleteCommand.length != 0)
                        	{
                        		break;
                        	}
                        }
                    }
                    if ((lobjDeleteCommand.length != 0) && (lintCount > 0))
                    {
                        sendOutputCommand(lobjDeleteCommand, true, true);
                        countData(2007, 1);
                        deleteBitmap(lintStation[lintStationIndex], lintDeleteKeyCode, false);
                    }
                }
                catch (JposException e)
                {
                    throw e;
                }
                catch (IllegalParameterException e)
                {
                    throw new JposException(-1, 0, e.getMessage(), e);
                }
            }
        }
        else
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
        }
	}
    
    /**
     * Parses the counter mode string into exactly five non-negative integers separated by ';'.
     * Ranges: fields 0, 1 and 4 are 0..65535, and fields 2 and 3 are 0..255. For example, "10;
     * 20;1;2;300" gives {10, 20, 1, 2, 300}. A null or empty string, a wrong field count or any
     * bad field is reported as an illegal 3rd parameter.
     */
    protected int[] parseCountMode(String pstrCountMode) throws JposException
    {
        int[] lintCountMode;
        
        if ((pstrCountMode != null) && !pstrCountMode.equals(""))
        {
            // StringTokenizer skips empty tokens, so "1;;2;3;4;5" counts as five fields. Spaces
            // around a field are trimmed before parsing.
            StringTokenizer lobjTokenizer = new StringTokenizer(pstrCountMode, ";");
            
            lintCountMode = new int[lobjTokenizer.countTokens()];
            if (lintCountMode.length != 5)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
            }
            for (int i = 0; lobjTokenizer.hasMoreTokens(); i++)
            {
                try
                {
                    lintCountMode[i] = Integer.parseInt(lobjTokenizer.nextToken().trim());
                }
                catch (NumberFormatException e)
                {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
                }
                if (lintCountMode[i] < 0)
                {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
                }
            }
            if (lintCountMode[0] > 65535)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
            }
            if (lintCountMode[1] > 65535)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
            }
            if (lintCountMode[2] > 255)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
            }
            if (lintCountMode[3] > 255)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
            }
            if (lintCountMode[4] > 65535)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
            }
        }
        else
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
        }
        return lintCountMode;
    }

	/**
	 * Sends the clear-error command for the current station. A station of -1 or a station without
	 * a command setter returns without doing anything or raising an error.
	 */
	protected void recoverError() throws JposException {
        int         lintStationIndex = m_objPrinterSetting.getStation();  //ステーション
        byte[]      lobjCommand      = new byte[0];          //クリアエラーコマンド

        if (lintStationIndex != -1)
        {
            if (m_aobjCommandSetter[lintStationIndex] != null)
            {
                // While EJ asynchronous output is running the command is refused as busy rather
                // than queued behind it.
                if (!m_objConfirmState.getEJAsyncOutputStatus())
                {
                    lobjCommand = m_aobjCommandSetter[lintStationIndex].getCommandClearError();
                    if (lobjCommand.length != 0)
                    {
                        sendOutputCommand(lobjCommand, 1, false, true);
                        m_objDeviceSetting.updateProperties(null);
                        // Failure to reset the slip selection is ignored. By then the command has
                        // been sent and the properties have been refreshed.
                        try
                        {
                            m_objConfirmState.setSlipSelect(-1);
                        }
                        catch (Exception e)
                        {
                            
                        }
                                
                    }
                    else
                    {
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
                    }
                }
                else
                {
                    throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
                }
            }
        }
	}
       
	/**
	 * Selects which slip is used. The input must be a single value, 0 or 1, and the device must
	 * report slip function bit 2. The change is refused during page mode, when the slip print side
	 * is not 0, or when a rotate or transaction print on station 1 was started with a different
	 * slip.
	 */
	protected void setSlipStation(int[] pintStation) throws JposException {
        int     lintSlip          = 1;

        if (pintStation == null)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
        }
        if ((m_objPrinterInit.getSlipFunction() & 2) != 2)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
        }
        if (pintStation.length != 1)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
        }
        if ((pintStation[0] != 0) && (pintStation[0] != 1))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
        }
        if ((m_aobjPageMode[1] != null) && (m_aobjPageMode[1].isPageMode()))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under pagemode printing.");
        }
        if(((PrinterCommonProperties)m_objProperties).getSlpPrintSide() != 0)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
        }
        // An input of 0 maps to slip selection 1, and an input of 1 maps to 3.
        if (pintStation[0] == 1)
        {
            lintSlip = 3;
        }
        if ((m_aobjRotatePrint[1] != null)  && (m_aobjRotatePrint[1].getStartSetting().getSlipSelection() != lintSlip))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
        }
        if ((m_aobjTransactionPrint[1] != null) && (m_aobjTransactionPrint[1].getStartSetting().getSlipSelection() != lintSlip))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
        }
        // The field is set before the updates below, and any exception from them is swallowed.
        // After such a failure the field, the confirm state and the settings can disagree.
        m_iCurrentSlipIndex = lintSlip;
        try
        {
            m_objConfirmState.selectSlipInstance(m_iCurrentSlipIndex);
            m_objPrinterSetting.setSlipSelection(m_iCurrentSlipIndex);
            ((PrinterCommonProperties)m_objProperties).setSlipSelection(m_iCurrentSlipIndex);
        }
        catch (Exception e)
        {
        }
	}

	/**
	 * Accepts one value of 0, 1 or 2. It is stored only when the current station supports barcode
	 * type 110.
	 */
	protected void setCode128Type(int[] pintCode128Type) throws JposException {
        if ((pintCode128Type == null) || (pintCode128Type.length != 1))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
        }
        if ((pintCode128Type[0] != 0) && (pintCode128Type[0] != 1) && (pintCode128Type[0] != 2))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
        }
        try
        {
            checkBarCodeType(m_objPrinterSetting.getStation(), 110);
        }
        catch (JposException e)
        {
            // Any rejection from the barcode check is reported as not supported, with the original
            // exception kept as the cause.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.", e);
        }
        m_iCode128Type = pintCode128Type[0];
	}

	/**
	 * Accepts one value of 0, 1 or 2. No device capability is checked, unlike setCode128Type.
	 */
	protected void setBinaryConversionType(int[] pintBinaryConv) throws JposException
	{
        if ((pintBinaryConv == null) || (pintBinaryConv.length != 1))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
        }
        if ((pintBinaryConv[0] != 0) && (pintBinaryConv[0] != 1) && (pintBinaryConv[0] != 2))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
        }
        m_iBinaryConversion = pintBinaryConv[0];
	}

	/**
	 * Label counter commands. These need bit 0x100 of the device's other-function flags. The label
	 * parameter array must be non-null for every command type, including the ones that don't read
	 * it.
	 */
	protected void executeLabelCommand(int   pintCmdType, int[] pintLabelParam, Object  pobjParam) throws JposException {
        byte[] lobjCommand = new byte[0];     //　ｺｰﾄﾞ格納用
        
        if (pintLabelParam == null)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
        }
        if ((m_objPrinterInit.getOtherFunction() & 0x100) != 0x100)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
        }
        // Command types other than 400 to 403 return without error and send nothing. Every command
        // is built by the station 0 command setter and sent for station 0.
        switch (pintCmdType)
        {
                        case 400:
                        {
                                if ((pintLabelParam == null) || (pintLabelParam.length != 1))
                        {
                                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
                        }
                        // For type 400 the 2nd parameter must be one value of 0, 1 or 2, and the
                        // 3rd parameter must be a decimal string in 0..5.
                        if ((pintLabelParam[0] != 2) && (pintLabelParam[0] != 1) && (pintLabelParam[0] != 0))
                        {
                                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
                        }
                        if ((pobjParam == null) || !(pobjParam instanceof String))
                        {
                            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
                        }
                        int lintCounterMode = 0;   //入力情報

                        try
                        {
                            lintCounterMode = Integer.parseInt((String)pobjParam);
                        }
                        catch(NumberFormatException e)
                        {
                            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
                        }
                        if ((lintCounterMode > 5) || (lintCounterMode < 0))
                        {
                            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
                        }
                        lobjCommand = m_aobjCommandSetter[0].getCommandCounterFormat(lintCounterMode, pintLabelParam[0]);
                        if (lobjCommand.length != 0)
                        {
                                // An empty command from the setter means the device can't build
                                // it, so the request is reported as not supported.
                                sendOutputCommand(0, lobjCommand, true, true);
                        }
                        else
                        {
                                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
                        }
                        break;
                }
            case 401:
            {
                if ((pobjParam == null) || !(pobjParam instanceof String))
                {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
                }
                // For type 401 the 3rd parameter uses the five-field format checked by
                // parseCountMode. The label parameter array is not read.
                int[] lintCounterMode = parseCountMode((String)pobjParam);  //入力情報

                lobjCommand = m_aobjCommandSetter[0].getCommandCounterMode(lintCounterMode[0], lintCounterMode[1], lintCounterMode[2], lintCounterMode[3], lintCounterMode[4]);
                if (lobjCommand.length != 0)
                {
                    sendOutputCommand(0, lobjCommand, true, true);
                }
                else
                {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
                }
                break;
            }
                case 402:
                {
                        lobjCommand = m_aobjCommandSetter[0].getCommandCounterPrint();
                        if (lobjCommand.length != 0)
                        {
                                sendOutputCommand(0, lobjCommand, true, true);
                        }
                        else
                        {
                                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
                        }
                        break;
                }
                case 403:
                {
                        if ((pintLabelParam == null) || (pintLabelParam.length != 1))
                        {
                                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
                        }
                        // For type 403 the counter value must fit in 0..65535.
                        if ((pintLabelParam[0] > 65535) || (pintLabelParam[0] < 0))
                        {
                            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
                        }
                        lobjCommand = m_aobjCommandSetter[0].getCommandCounterValue(pintLabelParam[0]);
                        if (lobjCommand.length != 0)
                        {
                                sendOutputCommand(0, lobjCommand, true, true);
                        }
                        else
                        {
                                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
                        }
                        break;
                }
        }
	}

    protected void getSupportFunction(int[] pintResult) throws JposException
    {
        if ((pintResult == null) || (pintResult.length != 1))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
        }
        pintResult[0] = m_iSupportFunction;
    }
    
    /**
     * Only available in offline command mode. It reports 0 when none of the conditions below
     * matches.
     */
    protected void getOfflineCondition(int[] pintResult) throws JposException
    {
        if ((pintResult == null) || (pintResult.length != 1))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
        }
        if(m_bOfflineCommandExecute)
        {
            PrinterStatePropStruct lobjPropStruct    = m_objConfirmState.getPrinterPropStruct();        //状態情報
            boolean                lbooRecOffline    = false;
            boolean                lbooSlpOffline    = false;
            boolean                lbooOfflineExec   = false;
            int                    lintOfflineCond   = 0;
            int                    lintState         = 0;
            boolean                lbooNotFound      = false;

            // The checks run in priority order and the first match wins. Power 2002, error 5001
            // and error 5004 give 5, and error 5002 or 5003 gives 4. Next, the receipt offline
            // flag alone gives 1 and the slip offline flag alone gives 2. Both flags without
            // offline execute give 3. Finally, power 2003 or 2004 gives 5.
            if (!lbooNotFound && lobjPropStruct.getPowerState() == 2002)
			{
				lintOfflineCond	= 5;
				lbooNotFound	= true;
			}
			if (!lbooNotFound && lobjPropStruct.getErrorState() == 5001)
			{
				lintOfflineCond	= 5;
				lbooNotFound	= true;
			}
			if (!lbooNotFound && lobjPropStruct.getErrorState() == 5004)
			{
				lintOfflineCond	= 5;
				lbooNotFound	= true;
			}
			if (!lbooNotFound && ((lobjPropStruct.getErrorState() == 5002) || (lobjPropStruct.getErrorState() == 5003)))
			{
				lintOfflineCond	= 4;
				lbooNotFound = true;
			}
			if (!lbooNotFound)
			{
				lbooRecOffline = lobjPropStruct.getRecOffline();
				lbooSlpOffline = lobjPropStruct.getSlpOffline();
				lbooOfflineExec = lobjPropStruct.getOfflineExecute();
			}
			if (!lbooNotFound && lbooRecOffline && !lbooSlpOffline)
			{
				lintOfflineCond = 1;
				lbooNotFound = true;
			}
			if (!lbooNotFound && lbooSlpOffline && !lbooRecOffline)
			{
				lintOfflineCond = 2;
				lbooNotFound = true;
			}
			// When both stations are offline and offline execute is set, this branch is skipped.
			// The result is then 5 or 0, depending on the power state checked next.
			if (!lbooNotFound && lbooSlpOffline && lbooRecOffline && !lbooOfflineExec)
			{
				lintOfflineCond = 3;
				lbooNotFound = true;
			}
			if(!lbooNotFound)
			{
				lintState	= lobjPropStruct.getPowerState();
				if(lintState == 2004 || lintState == 2003)
				{
					lintOfflineCond	= 5;
					lbooNotFound	= true;
				}
			}
            pintResult[0] = lintOfflineCond;
        }
        else
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
        }
    }

	/**
	 * The overloads fill in defaults: the configured XML completion type, a port timeout of -1 and
	 * no recovery flag.
	 */
	protected void sendOutputCommand(byte[] pobjCommand, boolean pbooAsyncFlag, boolean pbooAddFlag) throws JposException
	{
		sendOutputCommand(pobjCommand, m_iXmlOutputCompleteType, pbooAsyncFlag, pbooAddFlag, -1);
	}

	protected void sendOutputCommand(byte[] pobjCommand, boolean pbooAsyncFlag, boolean pbooAddFlag, int pintOutputTimeout) throws JposException
	{
		sendOutputCommand(pobjCommand, m_iXmlOutputCompleteType,pbooAsyncFlag, pbooAddFlag, pintOutputTimeout);
	}

	protected void sendOutputCommand(byte[] pobjCommand, int pintCompleteType, boolean pbooAsyncFlag, boolean pbooAddFlag) throws JposException
	{
		sendOutputCommand(pobjCommand, pintCompleteType, pbooAsyncFlag, pbooAddFlag, -1);
	}

	protected void sendOutputCommand(byte[] pobjCommand, int pintCompleteType, boolean pbooAsyncFlag, boolean pbooAddFlag, int pintOutputTimeout) throws JposException
	{
		sendOutputCommand(pobjCommand, pintCompleteType, pbooAsyncFlag, pbooAddFlag, pintOutputTimeout, false);
	}

	protected void sendOutputCommand(byte[] pobjCommand, int pintCompleteType, boolean pbooAsyncFlag, boolean pbooAddFlag, int pintOutputTimeout, boolean pbooRecovery) throws JposException
	{
        OutputDataStruct lobjOutStruct = new OutputDataStruct();  //出力情報

        lobjOutStruct.setDataInformation(pobjCommand, null, null, pbooAddFlag, pbooRecovery);
        lobjOutStruct.setPortTimeout(pintOutputTimeout);
		sendOutputData(lobjOutStruct, pintCompleteType, false, pbooAsyncFlag, false);
	}

    protected void sendOutputCommand(int pintStationIndex, byte[] pobjCommand, boolean pbooAsyncFlag, boolean pbooAddFlag) throws JposException
	{
		sendOutputCommand(pintStationIndex, pobjCommand, m_iXmlOutputCompleteType, pbooAsyncFlag, pbooAddFlag);
	}

	protected void sendOutputCommand(int pintStationIndex, byte[] pobjCommand, int pintCompleteType, boolean pbooAsyncFlag, boolean pbooAddFlag) throws JposException
	{
		BasePrinterSetting     lobjPrinterSetting = null;                       //サブクラス用情報
		OutputDataStruct       lobjOutStruct = new OutputDataStruct();      //出力情報

		lobjPrinterSetting = m_objPrinterSetting.getPrinterSetting(pintStationIndex);   //サブクラス取得
		// The output carries both the station's live setting and a clone of it, taken when the
		// command is built.
		lobjOutStruct.setDataInformation(pobjCommand, lobjPrinterSetting, (BasePrinterSetting)lobjPrinterSetting.clone(), pbooAddFlag);
		sendOutputData(lobjOutStruct, pintCompleteType, false, pbooAsyncFlag, false);
	}

	protected void sendOutputData(OutputDataStruct pobjOutputData, boolean pbooAsyncFlag, boolean pbooTransmitFlag, boolean pbooDirectFlag) throws JposException
	{
		sendOutputData(pobjOutputData, m_iXmlOutputCompleteType, pbooAsyncFlag, pbooTransmitFlag, pbooDirectFlag);
	}

	/**
	 * Sends data to the printer directly or puts it on the asynchronous queue. Only asynchronous
	 * data that is not direct goes to the queue.
	 */
	protected void sendOutputData(OutputDataStruct pobjOutputData, int pintCompleteType, boolean pbooAsyncFlag, boolean pbooTransmitFlag, boolean pbooDirectFlag) throws JposException
	{
		int       lintTransmitFlag  = 1;             //送信ﾌﾗｸﾞ
		int       lintCommandID    = 0;             //コマンドID

		// The initialization check runs only when the UPOS version property is the string "false".
		if (CommonProperties.getUposVersion().equals("false"))
		{
			checkInitialized();
		}
		int[] lintOutStation	= pobjOutputData.getStationIndex();
		// Before output to station index 1, a slip insertion still in state 1124 is ended.
		if (lintOutStation[0] == 1)
		{
			int lintSlpState = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

			if(lintSlpState == 1124)
			{
				endInsertion();
			}
		}

		// Synchronous output that is not direct is refused as busy while the queue still holds
		// data, so it cannot overtake data that is already queued.
		if(!pbooAsyncFlag && !pbooDirectFlag && !m_objDataQueue.isEmpty())
		{
			throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
		}
		if (!pbooTransmitFlag)
		{
			lintTransmitFlag = 0;
		}
		// The DirectIO output time is captured once for the next output after a response command
		// is requested, and the flag is then cleared.
		if (m_bCreateResponseCommand)
		{
			m_lDirectIOOutputTime = System.currentTimeMillis();
			m_bCreateResponseCommand = false;
		}
		// The output ID advances only for queued data. Direct and synchronous output reuses the
		// current ID without incrementing it.
		lintCommandID = m_objProperties.getOutputID();
		if (pbooAsyncFlag && !pbooDirectFlag)
		{
			// Locks are taken in the order queue, then properties. Other code that takes both must
			// use the same order to avoid deadlock.
			synchronized (m_objDataQueue)
			{
				synchronized (m_objProperties)
				{
					// Only an idle device is moved to busy. Other states are left as they are.
					if(m_objProperties.getState() == JposConst.JPOS_S_IDLE)
					{
						m_objProperties.setState(JposConst.JPOS_S_BUSY);
					}
				}
				if (m_objConfirmState != null)
				{
					m_objConfirmState.setAsyncOutput(true);
				}
				lintCommandID++;
				m_objProperties.setOutputID(lintCommandID);
				pobjOutputData.setTransmitInformation(lintCommandID, lintTransmitFlag, pintCompleteType, m_lXmlTransmitTimeout, m_iXmlOutputBufferSize);
				m_objDataQueue.setData(pobjOutputData);
			}
		}
		else
		{
			pobjOutputData.setTransmitInformation(lintCommandID, lintTransmitFlag, pintCompleteType, m_lXmlTransmitTimeout, m_iXmlOutputBufferSize);
			m_objOutputToPrinter.outputToPrinter(pobjOutputData);
		}
	}

	protected void setPrintedData(StatisticsPrintStruct pobjPrintedData)
	{
		if ((m_objStatistics != null) && (pobjPrintedData != null))
		{
			m_objStatistics.setPrintData(pobjPrintedData);
		}
	}
	
	/**
	 * Events are dropped when they are null or while the device is disabled.
	 */
	public void updateState(StateEvent pobjEvent) {
        if (pobjEvent != null && m_objProperties.getDeviceEnabled())
        {
            int lintID = pobjEvent.getEventType();
            int  lintStateValue  =  pobjEvent.getState();
            
            switch (lintID)
            {
            case 1:
                updateStatusUpdate(lintStateValue);
                break;
            case 2:
                updateSpecifics(lintStateValue);
                break;
            case 3:
                // Case 3 falls through to default, which only breaks.
                setErrorCount(lintStateValue);
            default:
                break;
            }
        }
	}

	protected void updateStatusUpdate(int pintStatus)
	{
		// State properties are refreshed before deciding whether to raise an event, so they are
		// updated even when the event is suppressed.
		updateStateProperties();
		// power state changes are only reported when power notification is enabled
		if ((((pintStatus == 2001)
					  || (pintStatus == 2003)
			|| (pintStatus == 2002) || (pintStatus == 2004))
				   && (m_objProperties.getPowerNotify() != JposConst.JPOS_PN_ENABLED)));
		else
		{
			// Codes 2001 to 2004 are queued only when power notification is enabled. All other
			// codes are always queued.
			queueEvent(3, new StatusUpdateEvent(getEventSource(), pintStatus));
		}
	}
	
	/**
	 * Update the properties from the state data received from the printer.
	 */
	protected void updateStateProperties() {
		try {
			PrinterStatePropStruct		objStateProp = m_objConfirmState.getPrinterPropStruct();
			PrinterStateInkStruct		objStateInk = null;
			
			//Ink cartridge
			if (((PrinterCommonProperties)m_objProperties).getCartridgeNotify() == 1) {
				objStateInk = m_objConfirmState.getPrinterInkStruct();
			}
			
			// The stations are indexes 0 to 2, matching the three command setter slots.
			for (int i = 0; i < 3; i++) {
				if (getCapPresent(i)) {
					//Paper
					switch (objStateProp.getPaperState(i)) {
					case 0:			//Paper adequate.
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(false, i);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(false, i);
						break;
						
					case 1:			//Paper near end.
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(true, i);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(false, i);
						break;
						
					// Any paper state other than 0 or 1 counts as empty.
					default:		//Paper empty.
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(false, i);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(true, i);
						break;
					}
					
					//Ink cartridge
					if (objStateInk != null) {
						int		iCartridge;
						
						// Cartridge 2 reads ink slot 1; every other cartridge reads slot 0.
						switch (getCurrentCartridge(i)) {
						case 2:
							iCartridge = 1;
							break;
							
						default:
							iCartridge = 0;
							break;
						}
						
						int		iCartState;
						
						switch (objStateInk.getInkCartridgeState(iCartridge)) {
						case 0:
							iCartState = 0;
							break;
							
						case 1011:
							iCartState = 4;
							break;
							
						case 1012:
							iCartState = 8;
							break;
							
						case 1013:
							iCartState = 2;
							break;
							
						case 1014:
							iCartState = 1;
							break;
							
						// Cartridge states not listed above map to this value.
						default:
							iCartState = 268435456;
							break;
						}
						
						((PrinterCommonProperties)m_objProperties).setStnCartridgeState(iCartState, i);
					}
				}
			}
			
			//Cover open
			if (!((PrinterCommonProperties)m_objProperties).getCoverOpen()) {
				if (objStateProp.getCoverOpen()) {		//Closed --> Open
					switch (m_objPrinterSetting.getStation()) {
					case 1:
						countData(2020, 1);
						break;
						
					default:
						countData(2016, 1);
						break;
					}
				}
			}
			((PrinterCommonProperties)m_objProperties).setCoverOpen(objStateProp.getCoverOpen());
			
			//Power state.
			if (m_objProperties.getPowerNotify() == 1) {
				int		iPowerState = objStateProp.getPowerState();
				
				// A power state of 0 becomes 2003, or 2004 when power reporting capability is 1.
				// In USB serial compatible mode, 2002 and 2003 also become 2004. Any value outside
				// 2001 to 2004 becomes 2001.
				if (iPowerState == 0) {
					iPowerState = 2003;
					if (m_objProperties.getCapPowerReporting() == 1) {
						iPowerState = 2004;
					}
				}
				
				if (m_bUSBSerialCompatible) {
					if (iPowerState == 2002 || iPowerState == 2003) {
						iPowerState = 2004;
					}
				}
				
				switch (iPowerState) {
				case 2001:
				case 2002:
				case 2003:
				case 2004:
					break;
					
				default:
					iPowerState = 2001;
					break;
				}
				
				((PrinterCommonProperties)m_objProperties).setPowerState(iPowerState);
			}
		}
		catch (IllegalParameterException e1) {}
	}
	
	/**
	 * Specific update process
	 */
	protected void updateSpecifics(int printSide) {
		// Canceling only raises the flag. The cancel itself happens when the next response of type
		// 1 arrives.
		if (printSide == 3) {	//Canceling slip print
			//Used to determine the clear condition timing.
			m_bCancelSlip = true;
		}
		else {
			int side;
			
			switch (printSide) {
			case 1:
				side = 1;
				break;
				
			case 2:
				side = 2;
				break;
				
			// Any side other than 1 or 2 is treated as side 0.
			default:
				side = 0;
				break;
			}
			updateSlipProperties(side);
		}
	}
	 
	/**
	 * Update slip property data.
	 */
	protected void updateSlipProperties(int printSide) {
		((PrinterCommonProperties)m_objProperties).setSlpPrintSide(printSide);
		
		try {
			int		selectStn;
			int		mode;
			
			switch (printSide) {
			case 1:
				selectStn = m_iCurrentSlipIndex;
				mode = 1;
				
				m_iLastSelectStation = 1;
				break;
				
			case 2:
				selectStn = 4;
				mode = 1;
				
				m_iLastSelectStation = 1;
				break;
				
			default:
				selectStn = m_iCurrentSlipIndex;
				mode 	  = 0;
				
				resetDefaultStation();
				break;
			}
			
			m_objDeviceSetting.setStation(-1);			//Save property always.
			
			//Update station status.
			m_objConfirmState.selectSlipInstance(selectStn);
			
			m_objPrinterSetting.setSlipSelection(selectStn);
			
			//Update SlipSelection information.
			((PrinterCommonProperties)m_objProperties).setSlipSelection(selectStn);
			
			// The mode is stored last, after the slip selection. If an earlier step throws, the
			// exception is swallowed and later steps are skipped.
			m_objPrinterSetting.setStation(mode);
		}
		catch (Exception e) {}
	}
	
	/**
	 * Check error status condition. (Update error count)
	 */
	protected void setErrorCount(int errorStn) {
		int					iOldEnd = m_objDeviceSetting.getErrorState();
		
		switch (errorStn) {
		case 0:			//Processing completed normally.
			//Reset end-condition
			if (iOldEnd != 0) {
				m_objDeviceSetting.setErrorState(0);
			}
			break;
			
		case 5001:
			//Count up the error, if it is not already the last error condition.
			if ((iOldEnd & 8) == 0x00) {
				countData(2010, 1);
				m_objDeviceSetting.setErrorState(8);
			}
			break;
			
		case 5002:
			if ((iOldEnd & 2) == 0x00) {
				countData(2009, 1);
				m_objDeviceSetting.setErrorState(2);
			}
			break;
			
		case 5003:
			// An open cover is not counted here. It only schedules a clear for the next response
			// of type 1. When offline command execution is supported, the clear is scheduled only
			// if a station reports offline.
			if (((PrinterCommonProperties)m_objProperties).getCoverOpen()) {
				//Check command execution if offline.
				if (m_bOfflineCommandExecute) {
					PrinterStatePropStruct		objProp = m_objConfirmState.getPrinterPropStruct();
					boolean						bRecOffline = objProp.getRecOffline();
					boolean						bSlpOffline = objProp.getSlpOffline();
					
					if (bRecOffline || bSlpOffline) {
						m_bClearError = true;
					}
				}
				else {
					m_bClearError = true;
				}
			}
			else {
				if (((iOldEnd & 4)) == 0x00) {
					countData(2003, 1);
					m_objDeviceSetting.setErrorState(4);
				}
			}
			break;
			
		case 5004:
			//Count up only while the cover is closed.
			if (!((PrinterCommonProperties)m_objProperties).getCoverOpen()) {
				if ((iOldEnd & 1) == 0x00) {
					countData(2006, 1);
					m_objDeviceSetting.setErrorState(1);
				}
			}
			break;
			
		default:	//Other error code, do not perform count up.
			break;
		}
	}
	
	/**
	 * Used for cancel error condition.
	 */
	protected void cancelErrorCondition() {
		int		iSelect = m_objPrinterSetting.getStation();
		
		int		iOther = m_objPrinterInit.getOtherFunction();
		byte[]	abyCommand;
		
		// A station of -1, or one without a command setter, falls back to index 0.
		if (iSelect == -1 || m_aobjCommandSetter[iSelect] == null) {
			iSelect = 0;
		}
		
		// With this function bit set, pending port data is removed first and the clear-data
		// command is sent instead of clear-error.
		if ((iOther & 0x200000) != 0) {
			clearWritingData(true);
			abyCommand = m_aobjCommandSetter[iSelect].getCommandClearData();
		}
		else {
			abyCommand = m_aobjCommandSetter[iSelect].getCommandClearError();
		}
		
		try {
			// The clear flag is raised before the command is sent and dropped again only when
			// sending throws.
			m_objConfirmState.setClear(true);
			OutputDataStruct					objData = new OutputDataStruct();
			objData.setDataInformation(abyCommand, null, null, true);
			// Every call with true here is matched by the call with false in the finally block.
			m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
			m_objOutputToPrinter.setIgnoreWaitForPrint(true);
			sendOutputData(objData, 1, false, false, true);
			m_objOutputToPrinter.setIgnoreWaitForPrint(false);
			
			try {
				//Update slip station.
				m_objConfirmState.setSlipSelect(-1);
			}
			catch (Exception e) {
				
			}
			
			m_objDeviceSetting.updateProperties(null);
		}
		catch (JposException e) {
			m_objConfirmState.setClear(false);
		} finally {
			m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
		}
	}
	
	/**
	 * It has received a printer initialization completion notification.
	 */
	@Override
	public void notifyInitComplete(PrinterInitializeEvent objEvent) {
		if (CommonProperties.getUposVersion().equals("false")) {
			if (m_bDuringDeviceEnabled) {
				try {
					enableDevice();
				}
				catch (JposException e) {}
				m_bDuringDeviceEnabled = false;
			}
			
			//Set the initialization flag.
			m_bInitialized = true;
		}
		
		if (m_bXmlSupportStats) {
			notifyInitialization(false, objEvent.getResetCount());
			saveStatisticsData(false);
			// Statistics are rebuilt only when both serial numbers are non-empty and differ.
			if (m_objPrinterInit.getSerialNo() != null && m_objPrinterInit.getSerialNo().length() != 0) {
				if (getDeviceSerialNumber() != null && getDeviceSerialNumber().length() != 0) {
					if (!(getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo()))) {
						//When a serial number that is different from the one held has been specified by initialization, re-create.
						deleteStatisticsInstance();
						
						createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());
						createStatisticsInstance(m_objPort);
					}
				}
			}
		}
		
		// Only a reset count newer than the stored one refreshes the properties and resets the
		// character settings. Otherwise only the international character set and kanji mode are
		// reapplied.
		if (objEvent.getResetCount() > m_iResetCounter) {
			if (m_objDeviceSetting != null) {
				m_objDeviceSetting.updateProperties(null);
				
				if (m_objPrinterSetting != null) {
					m_objPrinterSetting.resetCharacterSettingForUnicode();
					
					switch ((Integer)m_objPrinterInit.getDeviceSetting(2)) {
					case 2:
						m_objPrinterSetting.setInternationalCharForUnicode(8);
						m_objPrinterSetting.setKanjiModeForUnicode(-1);
						break;
						
					case 4:
					case 16:
						if (m_bXMLDefalutICSMatchingUnicodeModule) {
							m_objPrinterSetting.setInternationalCharForUnicode(0);
						}
						else {
							m_objPrinterSetting.setInternationalCharForUnicode(15);
						}
						m_objPrinterSetting.setKanjiModeForUnicode(-1);
						break;
						
					default:
						m_objPrinterSetting.setInternationalCharForUnicode(0);
						m_objPrinterSetting.setKanjiModeForUnicode(-1);
						break;
					}
				}
			}
		}
		else {
			if (m_objPrinterSetting != null) {
				switch ((Integer)m_objPrinterInit.getDeviceSetting(2)) {
				case 2:
					m_objPrinterSetting.setInternationalCharForUnicode(8);
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
					
				case 4:
				case 16:
					if (m_bXMLDefalutICSMatchingUnicodeModule) {
						m_objPrinterSetting.setInternationalCharForUnicode(0);
					}
					else {
						m_objPrinterSetting.setInternationalCharForUnicode(15);
					}
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
					
				default:
					m_objPrinterSetting.setInternationalCharForUnicode(0);
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
				}
			}
		}
		
		//Get offline command execute function.
		m_bOfflineCommandExecute = m_objPrinterInit.getPrinterStateCapStruct().getOfflineCommandExecuteFunction();
		
		//End initialization processing.
		m_objConfirmState.endInitialize(objEvent.getResetCount());
	}
	
	/**
	 * It has received a response from printer.
	 */
	@Override
	public void notifyPrinterResponse(PrinterResponseEvent objEvent) {
		// Responses are ignored while the device is disabled.
		if (objEvent == null || !m_objProperties.getDeviceEnabled()) {
			return;
		}
		
		switch (objEvent.getResponseType())
		{
			
			case 1:
				//Clear error condition.
				if (m_bCancelSlip) {
					cancelErrorCondition();
					m_bCancelSlip = false;
				}
				
				if (m_bClearError) {
					cancelErrorCondition();
					m_bClearError = false;
				}
				break;
				
			case 8:
				notifyPowerEvent(objEvent);
				break;
				
			case 32:
			case 65536:
				fireResponseEvent(objEvent.getResponseByte());
				break;
				
			case 64:
				byte[]						abyGSResponseData = objEvent.getResponseByteArray();
				
				//Invalid data.
				if (abyGSResponseData.length < 3) {
					break;
				}
				
				convertGSResponse((abyGSResponseData[1] & 0xff), abyGSResponseData);
				break;
				
			case 256:
				byte[] abyResponseData = objEvent.getResponseByteArray();
				// The melody stops only on exactly '7', 'T', '0' followed by a zero byte.
				if(abyResponseData.length >= 4) {
					// response "7T0" stops the melody
					if(abyResponseData[0] == '7' &&
						abyResponseData[1] == 'T' &&
						abyResponseData[2] == '0' &&
						abyResponseData[3] == 0x00
					) {
						m_bMelodyStop = true;
					}
				}
				break;
			
			case 1024:
				byte[]			abyRSResponseData = objEvent.getResponseByteArray();
				
				//Invalid data.
				if (abyRSResponseData.length < 3) {
					break;
				}
				
				// Only header 58 is kept. Other RS responses are discarded.
				if ((abyRSResponseData[1] & 0xff) == 58) {
					m_abyResponseData = abyRSResponseData;
				}
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Power notification processing.
	 *
	 * @param objEvent Response event
	 */
	protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
		String	uposVersion = CommonProperties.getUposVersion();
		
		switch (objEvent.getResponseInt()) {
		// The properties are refreshed here and again after setInitInformation, so they reflect
		// the new init information.
		case 1:
			clearWritingData(true);
			m_bMelodyStop = true;
			if (m_objPrinterInit != null) {
				if (m_objDeviceSetting != null) {
					m_objDeviceSetting.updateProperties(null);
					if (m_objPrinterSetting != null) {
						m_objPrinterSetting.resetCharacterSettingForUnicode();
						switch ((Integer)m_objPrinterInit.getDeviceSetting(2)) {
						case 2:
							m_objPrinterSetting.setInternationalCharForUnicode(8);
							m_objPrinterSetting.setKanjiModeForUnicode(-1);
							break;
							
						case 4:
						case 16:
							if (m_bXMLDefalutICSMatchingUnicodeModule) {
								m_objPrinterSetting.setInternationalCharForUnicode(0);
							}
							else {
								m_objPrinterSetting.setInternationalCharForUnicode(15);
							}
							m_objPrinterSetting.setKanjiModeForUnicode(-1);
							break;
							
						default:
							m_objPrinterSetting.setInternationalCharForUnicode(0);
							m_objPrinterSetting.setKanjiModeForUnicode(-1);
							break;
						}
					}
				}
				
				try
				{
					m_objConfirmState.setSlipSelect(-1);
				}
				catch (Exception e) {}
				
				// The reset counter must be stored before initializeDevice and the progress check,
				// which both use it. When progress is not 2, initialization is restarted and
				// announced.
				m_iResetCounter = objEvent.getResetCounter();
				setInitInformation();
				if (m_objDeviceSetting != null) {
					m_objDeviceSetting.updateProperties(null);
				}
				m_objPrinterInit.initializeDevice(m_iResetCounter);
				if (m_objPrinterInit != null && m_objPrinterInit.checkInitializeProgress(m_iResetCounter) != 2) {
					if (uposVersion.equals("false")) {
						m_bInitialized = false;
					}
					notifyInitialization(true, m_iResetCounter);
					m_objConfirmState.startInitialize(m_iResetCounter);
				}
			}
			break;
			
		case 2002:
			clearWritingData(true);
			try
			{
				m_objConfirmState.setSlipSelect(-1);
			}
			catch (Exception e) {}
			
			m_objDeviceSetting.updateProperties(null);
			m_objPrinterSetting.resetCharacterSettingForUnicode();
			switch ((Integer)m_objPrinterInit.getDeviceSetting(2)) {
			case 2:
				m_objPrinterSetting.setInternationalCharForUnicode(8);
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
				break;
				
			case 4:
			case 16:
				if (m_bXMLDefalutICSMatchingUnicodeModule) {
					m_objPrinterSetting.setInternationalCharForUnicode(0);
				}
				else {
					m_objPrinterSetting.setInternationalCharForUnicode(15);
				}
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
				break;
				
			default:
				m_objPrinterSetting.setInternationalCharForUnicode(0);
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
				break;
			}
			// After the settings are reset, the statistics are saved with true.
			saveStatisticsData(true);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Convert response data which has "GS" header.
	 *
	 * @param iHeader	  Response header.
	 * @param abyResponse Response data.
	 */
	protected void convertGSResponse(int iHeader, byte[] abyResponse) {
		switch (iHeader) {
		case 35:
			clearWritingData(true);
			
			int iStateCap = m_objPrinterInit.getOtherFunction();
			// The cancel runs only when bit 0x4000 is clear and bit 0x2000 is set.
			if ((iStateCap & 0x4000) == 0) {
				if ((iStateCap & 0x2000) != 0) {
					cancelErrorCondition();
				}
			}
			break;
			
		case 36:
			cancelErrorCondition();
			// A cancel done here also settles any clear still pending from the cover or slip
			// paths.
			m_bCancelSlip = false;
			m_bClearError = false;
			break;
			
		case 37:
			// Pending clears are dropped only when offline command execution is supported. The
			// clear flag is reset either way.
			if (m_bOfflineCommandExecute) {
				m_bCancelSlip = false;
				m_bClearError = false;
			}
			if (m_objConfirmState != null) {
				m_objConfirmState.setClear(false);
			}
			break;
			
		case 49:
		case 50:
			//Decimal ASCII digits between the header and the terminator.
			int					iFreePos = 0;
			int					iFreeSize = 0;
			
			// Digits run from index 2 up to the byte before the last, read right to left, so the
			// ones place is the last digit. Bytes {x, 49, '1', '2', '8', t} give 8 + 2*10 + 1*100
			// = 128.
			for (int i = abyResponse.length - 2; i > 1; i--, iFreePos++) {
				iFreeSize = (int)(iFreeSize + (abyResponse[i] - 0x30) * Math.pow(10, iFreePos));
			}
			m_iDownloadFreeSize = iFreeSize;
			break;
			
		case 0x72:
			m_abyResponseData = abyResponse;
			break;
			
		default:
			//nop
			break;
		}
	}
	
	/**
	 * Eliminate port data.
	 *
	 * @param bSendingOnly Kind of data
	 */
	protected void clearWritingData(boolean bSendingOnly) {
		int				iCondition;
		
		// A value of 1 removes port data. Sending-only adds 2, giving 3.
		iCondition = 1;
		if (bSendingOnly) {
			iCondition |= 2;
		}
		
		try {
			m_objPort.removeData(iCondition, -1, m_objOutputToPrinter);
		}
		catch (CommControlException e) {}
	}
	
	public BaseConfirmState getConfirmState() {
		return m_objConfirmState;
	}
	
	public BaseConfirmState getConfirmStateCommon() {
		return m_objConfirmState;
	}
	
	@Override
	public BasePrinterSetting getPrinterSetting() {
		return m_objDeviceSetting;
	}
	
	/**
	 * Return command class.
	 */
	public BaseCommandCreator getCommandCreator(int iCurrentStation) {
		// A station of -1 maps to index 0. Any other value indexes the array directly, so a value
		// outside 0 to 2 throws ArrayIndexOutOfBoundsException, and an empty slot returns null.
		if (iCurrentStation == -1) {
			return m_aobjCommandSetter[0];
		}
		else {
			return m_aobjCommandSetter[iCurrentStation];
		}
	}
	
	/**
	 * Set error.
	 */
	public void setErrorEventInformation(int eventStation, int errorLevel, String errorString) {
		// Locking the properties object lets readers that hold the same lock see the state and the
		// error fields change together.
		synchronized (m_objProperties) {
			m_objProperties.setState(JposConst.JPOS_S_ERROR);
			((PrinterCommonProperties)m_objProperties).setErrorStation(eventStation);
			((PrinterCommonProperties)m_objProperties).setErrorLevel(errorLevel);
			((PrinterCommonProperties)m_objProperties).setErrorString(errorString);
		}
	}

	/**
	 * ステータス変化を通知するイベント
	 * @param objEvent
	 */
	public void fireJposEvent(JposEvent objEvent) {

		// Queue type: 4 is output complete, 2 is error, and any other event is queued as 0.
		int iEventType = 0;
		if (objEvent instanceof OutputCompleteEvent) {

			//complete通知の後の処理
			iEventType = 4;
			if (m_objDataQueue != null) {

				synchronized (m_objDataQueue) {

					// State returns to idle only after the last queued job completes; earlier
					// completions leave it busy.
					if (m_objDataQueue.isEmpty()) {

						setErrorEventProperties(JposConst.JPOS_S_IDLE, 1, "");
						if (this.m_objConfirmState != null) this.m_objConfirmState.setAsyncOutput(false);
					}
				}
			}
			else {

				setErrorEventProperties(JposConst.JPOS_S_IDLE, 1, "");
				if (this.m_objConfirmState != null) this.m_objConfirmState.setAsyncOutput(false);
			}
		}
		else if (objEvent instanceof ErrorEvent) {

			synchronized (m_objWaitErrorResponse) {

				//有効状態ならResponseを待つためにキューイングする
				if (m_objProperties.getDeviceEnabled()) {

					// While enabled, the pending response is reset to -1 so waitErrorEventResponse
					// blocks until the application answers through fireErrorEvent.
					m_iErrorResponse = -1;
					iEventType = 2;
				}
				else {

					// While disabled, the event is not queued, and 11 is stored so any waiter is
					// released right away.
					m_iErrorResponse = 11;
					synchronized (m_objProperties) {

						m_objProperties.setState(JposConst.JPOS_S_IDLE);
					}
					if (this.m_objConfirmState != null) this.m_objConfirmState.setAsyncOutput(false);

					return;
				}
			}
		}

		//イベントキューイング
		this.queueEvent(iEventType, objEvent);

		//正常復帰イベントの通知
		fireFlagWhenIdleEvent(((PrinterCommonProperties) this.m_objProperties).getFlagWhenIdle());
	}

	public void waitErrorEventResponse() {

		synchronized (m_objWaitErrorResponse) {

			// Interrupts are swallowed and the loop waits again, so this returns only after
			// fireErrorEvent or a disabled-state ErrorEvent stores a value other than -1.
			while (m_iErrorResponse == -1) {

				try {

					m_objWaitErrorResponse.wait();
				}
				catch (InterruptedException e) {}
			}

			// A response of 12 discards all queued output and clears the processing count. State
			// goes back to idle only if the queue is left empty after that.
			if (m_iErrorResponse == 12) {

				synchronized (m_objDataQueue) {

					m_objDataQueue.removeAll(true);
					m_objDataQueue.resetProcessingCount();
					if (m_objDataQueue.isEmpty()) {

						setErrorEventProperties(JposConst.JPOS_S_IDLE, 1, "");
						if (this.m_objConfirmState != null) this.m_objConfirmState.setAsyncOutput(false);

						//正常復帰イベントの通知
						fireFlagWhenIdleEvent(((PrinterCommonProperties) this.m_objProperties).getFlagWhenIdle());
					}
				}
			}
			else {

				if (m_objDataQueue != null) m_objDataQueue.resetProcessingCount();
			}
		}
	}

	public void updateDeviceSetting(int iStation, BasePrinterSetting objDeviceSetting) {

		m_objDeviceSetting.updateStationProperty(objDeviceSetting, iStation);

		this.m_iLastSelectStation = iStation;

		// A null setting means normal printing, and the printer setting is reset to defaults
		// before the station is set.
		if (objDeviceSetting == null) {

			m_objPrinterSetting.updateProperties(null);
		}
		m_objPrinterSetting.setStation(iStation);

		//通常印字用のPrinterSettingを更新する場合
		if (objDeviceSetting == null) {

			try {

				int iInputLineChars = ((PrinterCommonProperties) this.m_objProperties).getStnLineChars(iStation);//入力された文字数

				String str = this.getLineCharsList(iStation);

				String[] lineChars = str.split(",");
				// The requested width must be in the range 1 to the last list entry, so the list
				// is read as ascending. An out-of-range value throws, the catch below swallows it,
				// and line chars and font stay unchanged.
				if (!(iInputLineChars <= 0 || iInputLineChars > Integer.parseInt(lineChars[lineChars.length - 1]))) {

					//入力された文字数より大きい(or 同じ)の文字設定から適切なフォントIndexを求める
					int j = 0;
					// Rounds up to the first listed width that is at least the request; its
					// position becomes the font index. With "42,56" and a request of 48, the
					// result is 56 with font index 1.
					for (j = 0; j < lineChars.length; j++) {

						if (iInputLineChars <= Integer.parseInt(lineChars[j].trim())) {

							iInputLineChars = Integer.parseInt(lineChars[j].trim());
							break;
						}
					}

					//m_objPrinterSettingにとりあえずフォントIndex値だけは反映しておく
					m_objPrinterSetting.getStationSettingObject(iStation).setFontIndex(j);

					//適切な文字数(フォントIndex）を反映する
					((PrinterCommonProperties) this.m_objProperties).setStnLineChars(iInputLineChars, iStation);
					setCharcterFontInfo(iStation);
				}
				else
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
			}
			catch (JposException e) {}
		}
		//指定されたセッティングのフォント設定処理
		else {

			//入力されたフォントIndexのみ設定
			if (iStation == -1) iStation = objDeviceSetting.getStation();

			if (iStation == 1) {

				iStation = m_objPrinterSetting.getSlipSelection();
			}

			m_objPrinterSetting.getStationSettingObject(iStation).setFontIndex(objDeviceSetting.getFontIndex());
		}
	}

	public void fireErrorEvent(ErrorEvent objErrorEvent) {

		// The application's handler runs first, so the response it sets is what gets stored and
		// handed to the waiting thread.
		invokeErrorEvent(objErrorEvent);

		synchronized (m_objWaitErrorResponse) {

			m_iErrorResponse = objErrorEvent.getErrorResponse();
			m_objWaitErrorResponse.notify();
		}
	}

	public void fireStatusUpdateEvent(StatusUpdateEvent sue) {

		// Clearing the flag when status 1001 passes makes the idle notice from
		// fireFlagWhenIdleEvent fire once until the flag is set again.
		if (sue.getStatus() == POSPrinterConst.PTR_SUE_IDLE) {

			((PrinterCommonProperties) this.m_objProperties).setFlagWhenIdle(false);
		}

		super.fireStatusUpdateEvent(sue);
	}

	/**
	 * 正常復帰を通知するメソッド
	 * @param bIsFlagWhenIdle
	 */
	protected void fireFlagWhenIdleEvent(boolean bIsFlagWhenIdle) {

		// Queues status 1001 only when all three hold: the flag is set, the state is idle and the
		// device is enabled.
		if (bIsFlagWhenIdle && getState() == JposConst.JPOS_S_IDLE && this.m_objProperties.getDeviceEnabled()) {

			queueEvent(3, new StatusUpdateEvent(getEventSource(), POSPrinterConst.PTR_SUE_IDLE));//正常状態へ復帰したことを通知
		}
	}

	protected void fireResponseEvent(byte bResponse) {

		//Device初期化が完了しない限りはUseDeviceに通知しない
		if (this.m_objPrinterInit.checkInitializeProgress(m_iResetCounter) != 2) return;

		long lCurrentTime = System.currentTimeMillis();

		// Only responses inside the timeout window after m_lDirectIOOutputTime are reported.
		if (m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout < lCurrentTime) return;
		if (this.m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1120
			) return;
		// Moving the start time back by one timeout closes the window. For example, with output at
		// 10000 and a timeout of 5000, a response at 12000 fires. The start then becomes 5000, so
		// later responses are dropped until the next DirectIO output.
		m_lDirectIOOutputTime -= m_iXMLDirectIOEventTimeout;

		boolean bIsFireEvent = false;

		// An event fires if bit 0x00080000 of the other-function value is set, or if
		// m_iXmlOutputCompleteType is anything but 2.
		if ((m_objPrinterInit.getOtherFunction() & 0x00080000) != 0) bIsFireEvent = true;
		else { if (m_iXmlOutputCompleteType != 2) bIsFireEvent = true; }

		if (bIsFireEvent) queueEvent(5, new DirectIOEvent(getEventSource(), 0, 0, new Byte(bResponse)));
	}

	/**
	 * State・ErrorLevel・ErrorStringのプロパティを更新する
	 * @param iState
	 * @param iErrorLevel
	 * @param iErrorString
	 */
	protected void setErrorEventProperties(int iState, int iErrorLevel, String iErrorString) {

		// All three values are written under one lock, so readers never see a new state with an
		// old error level or string.
		synchronized (m_objProperties) {

			PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
			objProperties.setState(iState);
			objProperties.setErrorLevel(iErrorLevel);
			objProperties.setErrorString(iErrorString);
		}
	}

	/**********************************************************************************************************************/
	/**********************************************************************************************************************/
	/********************************************************* Property *************************************************/
	/**********************************************************************************************************************/
	/**********************************************************************************************************************/
	public int getCapCharacterSet() throws JposException {

		checkOpen();
		return((PrinterCommonProperties) m_objProperties).getCapCharacterSet();
	}

	public boolean getCapConcurrentJrnRec() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapConcurrentJrnRec();
	}

	public boolean getCapConcurrentJrnSlp() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapConcurrentJrnSlp();
	}

	public boolean getCapConcurrentRecSlp() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapConcurrentRecSlp();
	}

	public boolean getCapCoverSensor() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapCoverSensor();
	}

	public boolean getCapJrn2Color() throws JposException {

		checkOpen();
		return getCap2Color(2);
	}

	public boolean getCapJrnBold() throws JposException {

		checkOpen();
		return getCapBold(2);
	}

	public int getCapJrnCartridgeSensor() throws JposException {

		checkOpen();
		return getCapCartridgeSensor(2);
	}

	public int getCapJrnColor() throws JposException {

		checkOpen();
		return getCapColor(2);
	}

	public boolean getCapJrnDhigh() throws JposException {

		checkOpen();
		return getCapDhigh(2);
	}

	public boolean getCapJrnDwide() throws JposException {

		checkOpen();
		return getCapDwide(2);
	}

	public boolean getCapJrnDwideDhigh() throws JposException {

		checkOpen();
		return getCapDwideDhigh(2);
	}

	public boolean getCapJrnEmptySensor() throws JposException {

		checkOpen();
		return getCapEmptySensor(2);
	}

	public boolean getCapJrnItalic() throws JposException {

		checkOpen();
		return getCapItalic(2);
	}

	public boolean getCapJrnNearEndSensor() throws JposException {

		checkOpen();
		return getCapNearEndSensor(2);
	}

	public boolean getCapJrnPresent() throws JposException {

		checkOpen();
		return getCapPresent(2);
	}

	public boolean getCapJrnUnderline() throws JposException {

		checkOpen();
		return getCapUnderline(2);
	}

	public boolean getCapMapCharacterSet() throws JposException {

		checkOpen();
		return((PrinterCommonProperties) m_objProperties).getCapMapCharacterSet();
	}

	public boolean getCapRec2Color() throws JposException {

		checkOpen();
		return getCap2Color(0);
	}

	public boolean getCapRecBarCode() throws JposException {

		checkOpen();
		return getCapBarCode(0);
	}

	public boolean getCapRecBitmap() throws JposException {

		checkOpen();
		return getCapBitmap(0);
	}

	public boolean getCapRecBold() throws JposException {

		checkOpen();
		return getCapBold(0);
	}

	public int getCapRecCartridgeSensor() throws JposException {

		checkOpen();
		return getCapCartridgeSensor(0);
	}

	public int getCapRecColor() throws JposException {

		checkOpen();
		return getCapColor(0);
	}

	public boolean getCapRecDhigh() throws JposException {

		checkOpen();
		return getCapDhigh(0);
	}

	public boolean getCapRecDwide() throws JposException {

		checkOpen();
		return getCapDwide(0);
	}

	public boolean getCapRecDwideDhigh() throws JposException {

		checkOpen();
		return getCapDwideDhigh(0);
	}

	public boolean getCapRecEmptySensor() throws JposException {

		checkOpen();
		return getCapEmptySensor(0);
	}

	public boolean getCapRecItalic() throws JposException {

		checkOpen();
		return getCapItalic(0);
	}

	public boolean getCapRecLeft90() throws JposException {

		checkOpen();
		return getCapLeft90(0);
	}

	public int getCapRecMarkFeed() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapRecMarkFeed();
	}

	public boolean getCapRecNearEndSensor() throws JposException {

		checkOpen();
		return getCapNearEndSensor(0);
	}

	public boolean getCapRecPapercut() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapRecPapercut();
	}

	public boolean getCapRecPresent() throws JposException {

		checkOpen();
		return getCapPresent(0);
	}

	public boolean getCapRecRight90() throws JposException {

		checkOpen();
		return getCapRight90(0);
	}

	public boolean getCapRecRotate180() throws JposException {

		checkOpen();
		return getCapRotate180(0);
	}

	public boolean getCapRecStamp() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapRecStamp();
	}

	public boolean getCapRecUnderline() throws JposException {

		checkOpen();
		return getCapUnderline(0);
	}

	public boolean getCapSlp2Color() throws JposException {

		checkOpen();
		return getCap2Color(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpBarCode() throws JposException {

		checkOpen();
		return getCapBarCode(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpBitmap() throws JposException {

		checkOpen();
		return getCapBitmap(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpBold() throws JposException {

		checkOpen();
		return getCapBold(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpBothSidesPrint() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapSlpBothSidesPrint();
	}

	public int getCapSlpCartridgeSensor() throws JposException {

		checkOpen();
		return getCapCartridgeSensor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public int getCapSlpColor() throws JposException {

		checkOpen();
		return getCapColor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpDhigh() throws JposException {

		checkOpen();
		return getCapDhigh(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpDwide() throws JposException {

		checkOpen();
		return getCapDwide(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpDwideDhigh() throws JposException {

		checkOpen();
		return getCapDwideDhigh(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpEmptySensor() throws JposException {

		checkOpen();
		return getCapEmptySensor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpFullslip() throws JposException {

		checkOpen();
		boolean bFullSlip = ((PrinterCommonProperties) m_objProperties).getCapSlpFullslip();
		// Reported as false when the slip selection is 3, whatever the stored capability says.
		if (3 == ((PrinterCommonProperties) this.m_objProperties).getSlipSelection()) {

			bFullSlip = false;
		}
		return bFullSlip;
	}

	public boolean getCapSlpItalic() throws JposException {

		checkOpen();
		return getCapItalic(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpLeft90() throws JposException {

		checkOpen();
        return getCapLeft90(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpNearEndSensor() throws JposException {

		checkOpen();
		return getCapNearEndSensor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpPresent() throws JposException {

		checkOpen();
		// Unlike the other slip capabilities, presence is read for station 1 rather than the
		// current slip selection.
		return getCapPresent(1);
	}

	public boolean getCapSlpRight90() throws JposException {

		checkOpen();
		return getCapRight90(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpRotate180() throws JposException {

		checkOpen();
		return getCapRotate180(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapSlpUnderline() throws JposException {

		checkOpen();
		return getCapUnderline(((PrinterCommonProperties) m_objProperties).getSlipSelection());
	}

	public boolean getCapTransaction() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapTransaction();
	}

	protected boolean getCap2Color(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStn2Color(iStation);
	}

	protected boolean getCapBold(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnBold(iStation);
	}

	protected int getCapCartridgeSensor(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnCartridgeSensor(iStation);
	}

	protected int getCapColor(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnColor(iStation);
	}

	protected boolean getCapDhigh(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnDhigh(iStation);
	}

	protected boolean getCapDwide(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnDwide(iStation);
	}

	protected boolean getCapDwideDhigh(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnDwideDhigh(iStation);
	}

	protected boolean getCapEmptySensor(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnEmptySensor(iStation);
	}

	protected boolean getCapItalic(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnItalic(iStation);
	}

	protected boolean getCapNearEndSensor(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnNearEndSensor(iStation);
	}

	protected boolean getCapPresent(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnPresent(iStation);
	}

	protected boolean getCapUnderline(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnUnderline(iStation);
	}

	protected boolean getCapBarCode(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnBarCode(iStation);
	}

	protected boolean getCapBitmap(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnBitmap(iStation);
	}

	protected boolean getCapLeft90(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnLeft90(iStation);
	}

	protected boolean getCapRight90(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnRight90(iStation);
	}

	protected boolean getCapRotate180(int iStation) {

		return ((PrinterCommonProperties) m_objProperties).getCapStnRotate180(iStation);
	}

	public boolean getAsyncMode() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getAsyncMode();
	}

	public void setAsyncMode(boolean asyncMode) throws JposException {

		checkOpen();
		((PrinterCommonProperties) m_objProperties).setAsyncMode(asyncMode);
	}

	public int getCartridgeNotify() throws JposException {

		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCartridgeNotify();
	}

	public void setCartridgeNotify(int cartridgeNotify) throws JposException {

		checkOpen();
		// Can only be changed while the device is disabled.
		if (((PrinterCommonProperties) m_objProperties).getDeviceEnabled()) {

			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Enable state.");
		}

		switch (cartridgeNotify) {

			// Value 1 is accepted only if at least one station has a cartridge sensor; 0 is always
			// accepted; anything else is rejected.
			case 1:

				//いずれのステーションにもカートリッジセンサーが無い場合はエラー
				if (!((getCapJrnCartridgeSensor() != 0)
						|| (getCapRecCartridgeSensor() != 0)
						|| (getCapSlpCartridgeSensor() != 0))) {

					throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "There is no function.");
				}
				break;

			case 0:

				break;
			default:

				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}
		((PrinterCommonProperties) m_objProperties).setCartridgeNotify(cartridgeNotify);
	}

	public int getCharacterSet() throws JposException {

		// Reading requires open, claimed and enabled, while getCharacterSetList needs only open.
		checkOpenClaimEnable();
		return ((PrinterCommonProperties) m_objProperties).getCharacterSet();
	}

	public void setCharacterSet(int characterSet) throws JposException {

		checkOpenClaimEnable();
		boolean bIsUnicode = false;

		// The old set must be checked before it is overwritten below, to tell whether this call
		// leaves Unicode (254 or 255).
		if ((255 == ((PrinterCommonProperties) this.m_objProperties).getCharacterSet())
				|| (254 == ((PrinterCommonProperties) this.m_objProperties).getCharacterSet())) bIsUnicode = true;

		String str = getCharacterSetList();

		String[] characterSetList = str.split(",");
		boolean bIsSuccess = false;
		for (int i = 0; i < characterSetList.length; i++) {

			// The new set must appear in the comma-separated list; entries are trimmed, and a
			// non-numeric entry throws NumberFormatException.
			if (Integer.parseInt(characterSetList[i].trim()) == characterSet) {

				bIsSuccess = true;
				break;
			}
		}
		if (!bIsSuccess) {

			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}

		((PrinterCommonProperties)m_objProperties).setCharacterSet(characterSet);

		switch (characterSet) {

			case 254:
			case 255:

				// Both Unicode sets select their table and set kanji mode to -1.
				m_objPrinterSetting.setCharacterTableForUnicode(characterSet);
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
				break;
			default:

				//Unicodeから他の文字セットへ切り替える場合
				if (bIsUnicode) {

					// The table is reset to 0xffff only when leaving Unicode. A switch between two
					// non-Unicode sets leaves the printer setting untouched.
					m_objPrinterSetting.setCharacterTableForUnicode(0xffff);
				}
				break;
		}
	}

	public String getCharacterSetList() throws JposException {

		checkOpen();
		return convertListProperty(((PrinterCommonProperties) this.m_objProperties).getCharacterSetList(), false);
	}
	
	/**
	 * Joins the entries with commas, in array order; an empty array gives "". With the rotation
	 * flag each code becomes its text token, so {1, 257} gives "0,R90"; without it the numbers are
	 * written as they are, so {42, 56} gives "42,56". A code outside the four rotation values adds
	 * an empty token.
	 */
	protected String convertListProperty(int[] lists, boolean flagRotationProperty){
	    StringBuffer buffer = new StringBuffer();
	    String strText = ""; 
        for(int i=0;i<lists.length;i++) {
        	if (buffer.length() > 0) {
        	    buffer.append(","); 
        	}
        	if (flagRotationProperty) {
            	// Reset for each entry so a code that matches no case appends nothing instead of
            	// the previous entry's token.
            	strText = "";
            	// rotation codes: 1 = normal, 257 = right 90, 258 = left 90, 259 = 180
        	    switch (lists[i]) {
        	        case 1:
        	            strText = "0";
        	            break;
        	        case 257:
        	            strText = "R90";
        	            break;
        	        case 258:
        	            strText = "L90";
        	            break;
        	        case 259:
        	            strText = "180";
        	            break;
        	    }
        	    buffer.append(strText); 
        	} else {
        	    buffer.append(lists[i]); 
        	}
        }
        return buffer.toString();
	}
	
    //----------------------------------------------------------------
    // 下記メソッドは、jpos.POSPrinterServiceを実装しています。
    //
    // Implements jpos.POSPrinterService.
    //----------------------------------------------------------------
    @Override
    public boolean getCoverOpen() throws JposException {
		checkOpenClaimEnable();
	    return ((PrinterCommonProperties)m_objProperties).getCoverOpen();
    }
    @Override
    public int getErrorLevel() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getErrorLevel();
    }
    @Override
    public int getErrorStation() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getErrorStation();
    }
    @Override
    public String getErrorString() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getErrorString();
    }
    @Override
    public boolean getFlagWhenIdle() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
    }
    @Override
    public void setFlagWhenIdle(boolean blnFlagWhenIdle) throws JposException {
		checkOpen();
		// Setting the value it already has returns before storing, so no FlagWhenIdle event is
		// fired for a no-op.
		if (getFlagWhenIdle() == blnFlagWhenIdle) {
		    return;
		}
	    ((PrinterCommonProperties)m_objProperties).setFlagWhenIdle(blnFlagWhenIdle);
		// The event is fired only after the new value is stored, so handlers that read the
		// property see the new value.
		fireFlagWhenIdleEvent(blnFlagWhenIdle);
    }
    @Override
    public String getFontTypefaceList() throws JposException {
		checkOpen();
		StringBuffer buffer = new StringBuffer();
        String[] strLists = ((PrinterCommonProperties)m_objProperties).getFontTypefaceList();
        for(int i=0;i<strLists.length;i++) {
        	// A separator is written before an entry only from the second one on and only when
        	// that entry is non-empty. For example, {"A", "", "B"} gives "A,B".
        	if ((i >= 1) && (strLists[i] != null) && (!strLists[i].equals(""))) {
        	    buffer.append(","); 
        	}
        	buffer.append(strLists[i]); 
        }
        return buffer.toString();
    }
    @Override
    public int getJrnCartridgeState() throws JposException {
		// Cartridge state needs only open and claim, not enable, and does not call confirmStation.
		checkOpenClaim();
	    return getCartridgeState(2);
    }
    @Override
    public int getJrnCurrentCartridge() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    return getCurrentCartridge(2);
    }
    @Override
    public void setJrnCurrentCartridge(int cCartridgeType) throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    setCurrentCartridge(2, cCartridgeType);
    }
    @Override
    public boolean getJrnEmpty() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    return getEmpty(2);
    }
    @Override
    public boolean getJrnLetterQuality() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    return getLetterQuality(2);
    }
    @Override
    public void setJrnLetterQuality(boolean blnJrnLetterQuality) throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    setLetterQuality(2, blnJrnLetterQuality);
    }
    @Override
    public int getJrnLineChars() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    return getLineChars(2);
    }
    @Override
    public void setJrnLineChars(int nJrnLineChars) throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    setLineChars(2, nJrnLineChars);
    }
    @Override
    public String getJrnLineCharsList() throws JposException {
		// Line chars lists can be read while only open, without claim or enable.
		checkOpen();
		confirmStation(2);
	    return getLineCharsList(2);
    }
    @Override
    public int getJrnLineHeight() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    // Line height is held in dots. It is reported in the current map mode using the vertical
	    // DPI of the station.
	    return UnitConversion.convertDotToMap(getLineHeight(2),
				                              ((PrinterCommonProperties)m_objProperties).getMapMode(),
				                              m_objCapStruct.getPrintDpiY(2));
    }
    @Override
    public void setJrnLineHeight(int nJrnLineHeight) throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    // The value given in map mode units is converted to dots with the station's vertical DPI
	    // and cast to int before storing.
	    setLineHeight(2,
	    		      UnitConversion.convertMapToDot(nJrnLineHeight,
						                                  ((PrinterCommonProperties)m_objProperties).getMapMode(),
								                          m_objCapStruct.getPrintDpiY(2)));
    }
    @Override
    public int getJrnLineSpacing() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    return UnitConversion.convertDotToMap(getLineSpacing(2),
				                              ((PrinterCommonProperties)m_objProperties).getMapMode(),
				                              m_objCapStruct.getPrintDpiY(2));
    }
    @Override
    public void setJrnLineSpacing(int nJrnLineSpacing) throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    setLineSpacing(2,
		    		   UnitConversion.convertMapToDot(nJrnLineSpacing,
						                                   ((PrinterCommonProperties)m_objProperties).getMapMode(),
								                           m_objCapStruct.getPrintDpiY(2)));
    }
    @Override
    public int getJrnLineWidth() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    return getLineWidth(2, true);
    }
    @Override
    public boolean getJrnNearEnd() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    return getNearEnd(2);
    }
    @Override
    public boolean getMapCharacterSet() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getMapCharacterSet();
    }
    @Override
    public void setMapCharacterSet(boolean blnMapCharacterSet) throws JposException {
		checkOpen();
		// Turning mapping off is always allowed. Turning it on needs the capability, otherwise
		// 1003 is thrown and the value is left unchanged.
		if ((!getCapMapCharacterSet()) && (blnMapCharacterSet)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "There is no function.");
		}
	    ((PrinterCommonProperties)m_objProperties).setMapCharacterSet(blnMapCharacterSet);
    }
    @Override
    public int getMapMode() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getMapMode();
    }
    @Override
    public void setMapMode(int nMode) throws JposException {
		checkOpen();
		// map modes 1 to 4 are accepted
		switch (nMode) {
		    case 1:
            case 2:
            case 3:
            case 4:
            	((PrinterCommonProperties)m_objProperties).setMapMode(nMode);
            	break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}
    }
    @Override
    public String getRecBarCodeRotationList() throws JposException {
		checkOpen();
		confirmStation(0);
        return convertListProperty(getBarCodeRotationList(0), true);
    }
    @Override
    public String getRecBitmapRotationList() throws JposException {
	    checkOpen();
		confirmStation(0);
	    return convertListProperty(getBitmapRotationList(0), true);
    }
    @Override
    public int getRecCartridgeState() throws JposException {
		checkOpenClaim();
	    return getCartridgeState(0);
    }
    @Override
    public int getRecCurrentCartridge() throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    return getCurrentCartridge(0);
    }
    @Override
    public void setRecCurrentCartridge(int nRecCurrentCartridge) throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    setCurrentCartridge(0, nRecCurrentCartridge);
    }
    @Override
    public boolean getRecEmpty() throws JposException {
	    checkOpenClaimEnable();
	    confirmStation(0);
	    return getEmpty(0);
    }
    @Override
    public boolean getRecLetterQuality() throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    return getLetterQuality(0);
    }
    @Override
    public void setRecLetterQuality(boolean blnRecLetterQuality) throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    setLetterQuality(0, blnRecLetterQuality);
    }
    @Override
    public int getRecLineChars() throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    return getLineChars(0);
    }
    @Override
    public void setRecLineChars(int nRecLineChars) throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    setLineChars(0, nRecLineChars);
		// Sideways limits are recomputed after the new line chars value is stored, so they reflect
		// it.
		updateSidewaysMaxChars(0);
		updateSidewaysMaxLines(0);
    }
    @Override
    public String getRecLineCharsList() throws JposException {
		checkOpen();
		confirmStation(0);
	    return getLineCharsList(0);
    }
    @Override
    public int getRecLineHeight() throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    return UnitConversion.convertDotToMap(getLineHeight(0),
				                              ((PrinterCommonProperties)m_objProperties).getMapMode(),
				                              m_objCapStruct.getPrintDpiY(0));
    }
    @Override
    public void setRecLineHeight(int nRecLineHeight) throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    setLineHeight(0,
	    		      UnitConversion.convertMapToDot(nRecLineHeight,
			                                              ((PrinterCommonProperties)m_objProperties).getMapMode(),
							                              m_objCapStruct.getPrintDpiY(0)));
    }
    @Override
    public int getRecLineSpacing() throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    return UnitConversion.convertDotToMap(getLineSpacing(0),
				                              ((PrinterCommonProperties)m_objProperties).getMapMode(),
				                              m_objCapStruct.getPrintDpiY(0));
    }
    @Override
    public void setRecLineSpacing(int nRecLineSpacing) throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    setLineSpacing(0,
	    		       UnitConversion.convertMapToDot(nRecLineSpacing,
						                                   ((PrinterCommonProperties)m_objProperties).getMapMode(),
								                           m_objCapStruct.getPrintDpiY(0)));
	    // On the receipt, a spacing change also recomputes LinesToPaperCut before the sideways
	    // line limit. The slip setter updates only the sideways line limit.
	    updateRecLinesToPaperCut();
		updateSidewaysMaxLines(0);
    }
    @Override
    public int getRecLinesToPaperCut() throws JposException {
	    checkOpenClaimEnable();
		confirmStation(0);
	    return ((PrinterCommonProperties)m_objProperties).getRecLinesToPaperCut();
    }
    @Override
    public int getRecLineWidth() throws JposException {
	    checkOpenClaimEnable();
		confirmStation(0);
	    return getLineWidth(0, true);
    }
    @Override
    public boolean getRecNearEnd() throws JposException {
	    checkOpenClaimEnable();
		confirmStation(0);
	    return getNearEnd(0);
    }
    @Override
    public int getRecSidewaysMaxChars() throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    return getSidewaysMaxChars(0);
    }
    @Override
    public int getRecSidewaysMaxLines() throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    return getSidewaysMaxLines(0);
    }
    @Override
    public int getRotateSpecial() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
    }
    @Override
    public void setRotateSpecial(int nRotateSpecial) throws JposException {
		checkOpen();
		boolean blnErrFlag = false;
		// Special rotation is checked only against the receipt bar code rotation list, even though
		// only open is required. Reading that list also runs confirmStation(0), so a failure there
		// propagates out of this setter.
		String strRotationList = getRecBarCodeRotationList();
		switch (nRotateSpecial) {
		    case 1:
		    	break;
		    case 257:
		    	blnErrFlag = (strRotationList.indexOf("R90") == -1);
		    	break;
		    case 258:
		    	blnErrFlag = (strRotationList.indexOf("L90") == -1);
		    	break;
		    case 259:
		    	blnErrFlag = (strRotationList.indexOf("180") == -1);
		    	break;
		    default:
		    	blnErrFlag = true;
			    break;
		}
		// An empty rotation list rejects every value, including 1, which the switch above
		// otherwise always accepts.
		if (strRotationList.equals("")) {
		    blnErrFlag = true;
		}
		// On rejection the stored RotateSpecial keeps its previous value.
		if (blnErrFlag) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "There is no function.");
		}
	    ((PrinterCommonProperties)m_objProperties).setRotateSpecial(nRotateSpecial);
    }
    @Override
    public String getSlpBarCodeRotationList() throws JposException {
	    checkOpen();
	    // Slip properties read and write data at the index returned by getSlipSelection rather
	    // than at index 1. confirmStation(1) still checks the slip station itself.
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return convertListProperty(getBarCodeRotationList(nSlipSelection), true);
    }
    @Override
    public String getSlpBitmapRotationList() throws JposException {
	    checkOpen();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return convertListProperty(getBitmapRotationList(nSlipSelection), true);
    }
    @Override
    public int getSlpCartridgeState() throws JposException {
		checkOpenClaim();
	    return getCartridgeState(1);
    }
    @Override
    public int getSlpCurrentCartridge() throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return getCurrentCartridge(nSlipSelection);
    }
    @Override
    public void setSlpCurrentCartridge(int nSlpCurrentCartridge) throws JposException {
		checkOpenClaimEnable();
		int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);
		setCurrentCartridge(nSlipSelection, nSlpCurrentCartridge);
    }
    @Override
    public boolean getSlpEmpty() throws JposException {
		checkOpenClaimEnable();
		confirmStation(1);
	    // Unlike most slip properties, paper empty and near end always use index 1, whatever the
	    // slip selection is.
	    return getEmpty(1);
    }
    @Override
    public boolean getSlpLetterQuality() throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return getLetterQuality(nSlipSelection);
    }
    @Override
    public void setSlpLetterQuality(boolean blnSlpLetterQuality) throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    setLetterQuality(nSlipSelection, blnSlpLetterQuality);
    }
    @Override
    public int getSlpLineChars() throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return getLineChars(nSlipSelection);
    }
    @Override
    public void setSlpLineChars(int nSlpLineChars) throws JposException {
		checkOpenClaimEnable();
		int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);
		setLineChars(nSlipSelection, nSlpLineChars);
		updateSidewaysMaxChars(nSlipSelection);
		updateSidewaysMaxLines(nSlipSelection);
    }
    @Override
    public String getSlpLineCharsList() throws JposException {
	    checkOpen();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return getLineCharsList(nSlipSelection);
    }
    @Override
    public int getSlpLineHeight() throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return UnitConversion.convertDotToMap(getLineHeight(nSlipSelection),
				                              ((PrinterCommonProperties)m_objProperties).getMapMode(),
				                              m_objCapStruct.getPrintDpiY(nSlipSelection));
    }
    @Override
    public void setSlpLineHeight(int nSlpLineHeight) throws JposException {
		checkOpenClaimEnable();
		int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);
		setLineHeight(nSlipSelection,
				      UnitConversion.convertMapToDot(nSlpLineHeight,
									                      ((PrinterCommonProperties)m_objProperties).getMapMode(),
											              m_objCapStruct.getPrintDpiY(nSlipSelection)));
    }
    @Override
    public int getSlpLinesNearEndToEnd() throws JposException {
	    checkOpenClaimEnable();
	    ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
		return ((PrinterCommonProperties)m_objProperties).getSlpLinesNearEndToEnd();
    }
    @Override
    public int getSlpLineSpacing() throws JposException {
		checkOpenClaimEnable();
		confirmStation(1);
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return UnitConversion.convertDotToMap(getLineSpacing(nSlipSelection),
				                              ((PrinterCommonProperties)m_objProperties).getMapMode(),
				                              m_objCapStruct.getPrintDpiY(nSlipSelection));
    }
    @Override
    public void setSlpLineSpacing(int nSlpLineSpacing) throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    setLineSpacing(nSlipSelection,
	    		       UnitConversion.convertMapToDot(nSlpLineSpacing,
			                                               ((PrinterCommonProperties)m_objProperties).getMapMode(),
			                                               m_objCapStruct.getPrintDpiY(nSlipSelection)));
		// The sideways line limit is refreshed after the new spacing is stored.
		updateSidewaysMaxLines(nSlipSelection);
    }
    @Override
    public int getSlpLineWidth() throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
		return getLineWidth(nSlipSelection, true);
    }
    @Override
    public int getSlpMaxLines() throws JposException {
	    checkOpenClaimEnable();
	    confirmStation(1);
	    // A printer with full slip capability always reports 0 here, whatever value is stored.
	    if (getCapSlpFullslip()) {
		    return 0;
	    }
	    return ((PrinterCommonProperties)m_objProperties).getSlpMaxLines();
    }
    @Override
    public boolean getSlpNearEnd() throws JposException {
		checkOpenClaimEnable();
		confirmStation(1);
		return getNearEnd(1);
    }
    @Override
    public int getSlpPrintSide() throws JposException {
		checkOpenClaimEnable();
		confirmStation(1);
	    return ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
    }
    @Override
    public int getSlpSidewaysMaxChars() throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return getSidewaysMaxChars(nSlipSelection);
    }
    @Override
    public int getSlpSidewaysMaxLines() throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return getSidewaysMaxLines(nSlipSelection);
    }
    @Override
    public boolean getCapConcurrentPageMode() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getCapConcurrentPageMode();
    }
    @Override
    public boolean getCapRecPageMode() throws JposException {
		checkOpen();
	    return getCapPageMode(0);
    }
    /**
     * Reports page mode capability for the given station index.
     */
    protected boolean getCapPageMode(int nStation) {
	    return ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(nStation);
    }
    @Override
    public boolean getCapSlpPageMode() throws JposException {
		checkOpen();
	    return getCapPageMode(1);
    }
    @Override
    public String getPageModeArea() throws JposException {
		checkOpen();
		String strArea = "";
		// A PageModeStation of 0 means no page mode station is set. The area is then "", and the
		// descriptor and horizontal position are 0.
		int nPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
	    if (nPageModeStation == 0x0000) {
	        return strArea;
	    }
	    // From here on the PageModeStation value is used only as the local index returned by
	    // getStationIndex.
	    int nLocalStation = getStationIndex(nPageModeStation);
    	Dimension objArea = ((PrinterCommonProperties)m_objProperties).getPageModeArea(nLocalStation);
    	int nTemp1 = (int)objArea.getWidth();
    	int nTemp2 = (int)objArea.getHeight();
	    // Page mode data is read at the local station index. For the slip, the DPI used to convert
	    // it comes from the slip selection index instead.
	    int nSlipSelection = nLocalStation;
	    if (nLocalStation == 1) {
	    	nSlipSelection =  ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    }
	    // Width is converted with the horizontal DPI and height with the vertical DPI. The result
	    // is "width,height" in the current map mode, so converted values 512 and 800 give
	    // "512,800".
	    nTemp1 = UnitConversion.convertDotToMap(nTemp1,
                                                ((PrinterCommonProperties)m_objProperties).getMapMode(),
							                    m_objCapStruct.getPrintDpiX(nSlipSelection));
	    nTemp2 = UnitConversion.convertDotToMap(nTemp2,
				                                ((PrinterCommonProperties)m_objProperties).getMapMode(),
						                        m_objCapStruct.getPrintDpiY(nSlipSelection));
	    StringBuffer buffer = new StringBuffer();
	    buffer.append(nTemp1);
	    buffer.append(",");
	    buffer.append(nTemp2);
	    return buffer.toString();
    }
    @Override
    public int getPageModeDescriptor() throws JposException {
		checkOpen();
		int nRet = 0;
		int nPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
	    if (nPageModeStation == 0x0000) {
	        return nRet;
	    }
	    int nLocalStation = getStationIndex(nPageModeStation);
	    // The descriptor is returned as stored for the station, with no unit conversion.
	    return ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(nLocalStation);
    }
    @Override
    public int getPageModeHorizontalPosition() throws JposException {
		checkOpen();
		int nTemp = 0;
		int nPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
	    if (nPageModeStation == 0x0000) {
	        return nTemp;
	    }
	    int nLocalStation = getStationIndex(nPageModeStation);
	    nTemp = ((PrinterCommonProperties)m_objProperties).getPageModeHorizontalPosition(nLocalStation);
	    int nSlipSelection = nLocalStation;
	    if (nLocalStation == 1) {
	    	nSlipSelection =  ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    }
	    // Stored in dots and converted with the horizontal DPI, like the page area width.
	    nTemp = UnitConversion.convertDotToMap(nTemp,
                                               ((PrinterCommonProperties)m_objProperties).getMapMode(),
							                   m_objCapStruct.getPrintDpiX(nSlipSelection));
	    return nTemp;
    }
    @Override
    public void setPageModeHorizontalPosition(int nNewValue) throws JposException {
		checkOpen();
		int nPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
	    // The page mode station is checked before the value, so with no station set the error is
	    // 1005 even for a negative value.
	    if (nPageModeStation == 0x0000) {
		    throw new JposException(JposConst.JPOS_E_ILLEGAL , 1005, "Invalid value is set to the PageModeStation property.");
	    }
	    // Negative positions are rejected with 1004 before any conversion and leave the stored
	    // position unchanged.
	    if (nNewValue < 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
	    }
	    int nLocalStation = getStationIndex(nPageModeStation);
	    int nSlipSelection = nLocalStation;
	    if (nLocalStation == 1) {
	    	nSlipSelection =  ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    }
	    // The position is stored in dots for the selected station. Reads convert it back with the
	    // same horizontal DPI, so a value that is not a whole number of dots may not read back
	    // exactly.
	    int nNewStatus = UnitConversion.convertMapToDot(nNewValue,
		                                                     ((PrinterCommonProperties)m_objProperties).getMapMode(),
								                             m_objCapStruct.getPrintDpiX(nSlipSelection));
	    ((PrinterCommonProperties)m_objProperties).setPageModeHorizontalPosition(nNewStatus, nLocalStation);
    }

  /**
   * Returns "x,y,width,height" in the current map mode, or "" when no PageModeStation is set.
   * Despite their names, x2 and y2 hold the width and height.
   */
  public String getPageModePrintArea() throws JposException {

    // Open Check
    checkOpen();

    int iStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

    if (iStation == 0) {
      return "";
    }
    int iStationIndex = getStationIndex(iStation);

    // 印字領域を取得
    Rectangle rcPrint =
        ((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex);

    StringBuffer sb = new StringBuffer();

    // 印字領域
    int x = (int) rcPrint.getX();
    int y = (int) rcPrint.getY();
    int x2 = (int) rcPrint.getWidth();
    int y2 = (int) rcPrint.getHeight();

    // スリップ　給紙台セット済を考慮
    if (iStationIndex == 0x01) {
      // The print area was already read with the page mode station index. From here on the index
      // only chooses which DPI to use, so the slip selection replaces it.
      iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    }

    int dispX = UnitConversion.convertDotToMap(x,
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiX(iStationIndex));
    int dispY = UnitConversion.convertDotToMap(y,
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiY(iStationIndex));
    int dispX2 = UnitConversion.convertDotToMap(x2,
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiX(iStationIndex));
    int dispY2 = UnitConversion.convertDotToMap(y2,
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiY(iStationIndex));

    sb.append(dispX);
    sb.append(",");

    sb.append(dispY);
    sb.append(",");

    sb.append(dispX2);
    sb.append(",");

    sb.append(dispY2);

    return sb.toString();
  }

  public void setPageModePrintArea(String printArea) throws JposException {

    // Open Check
    checkOpen();

    int iStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

    if (iStation == 0) {
      // 106/1005
      throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
          "Invalid value is set to the PageModeStation property.");
    }

    // The -1 limit keeps trailing empty fields, so "1,2,3,4," splits into five fields and is
    // rejected instead of being accepted as four.
    String[] saPrintArea = printArea.split(",", -1);

    if (saPrintArea.length != 4) {
      // 106/1004
      throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
          "Parameter is illegal.");
    }

    int[] iaPrintArea = new int[saPrintArea.length];

    for (int i = 0; i < saPrintArea.length; i++) {
      try {
        iaPrintArea[i] = Integer.parseInt(saPrintArea[i]);
      } catch (NumberFormatException e) {
        // 数字ではないのでエラー
        // 106/1004
        throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
            "Parameter is illegal.");
      }
    }

    int iStationIndex = getStationIndex(iStation);
    // iS keeps the page mode station index for reading and storing the area. iStationIndex may be
    // replaced by the slip selection and is used only for the DPI lookup.
    int iS = iStationIndex;

    // スリップ　給紙台セット済を考慮
    if (iStationIndex == 0x01) {
      iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    }

    // PageModeArea取得
    Dimension dmSize = ((PrinterCommonProperties) m_objProperties).getPageModeArea(iS);

    int dispX2 = UnitConversion.convertDotToMap((int) dmSize.getWidth(),
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiX(iStationIndex));
    int dispY2 = UnitConversion.convertDotToMap((int) dmSize.getHeight(),
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiY(iStationIndex));

    // The bounds check runs in map units against the PageModeArea converted with the same DPI. The
    // conversions back to dots below can still round past the area, which the trimming further
    // down handles.
    if (dispX2 < (iaPrintArea[0] + iaPrintArea[2])
        || dispY2 < (iaPrintArea[1] + iaPrintArea[3])) {
      // 印字可能エリア(PageModeArea)を超える値が指定された.
      // 106/1004
      throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
          "Parameter is illegal.");
    }

    // マップモードを変換(dot)
    int x = UnitConversion.convertMapToDot(iaPrintArea[0],
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiX(iStationIndex));
    int y = UnitConversion.convertMapToDot(iaPrintArea[1],
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiY(iStationIndex));
    int x2 = UnitConversion.convertMapToDot(iaPrintArea[2],
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiX(iStationIndex));
    int y2 = UnitConversion.convertMapToDot(iaPrintArea[3],
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiY(iStationIndex));

    // Negative values are rejected only after conversion to dots, so the range check above has
    // already run on them.
    if ((x < 0) || (y < 0) || (x2 < 0) || (y2 < 0)) {
      // 負数が指定された
      // 106/1004
      throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
          "Parameter is illegal.");
    }

    // PageModeAreaからのはみ出しドット数
    int width2 = (x + x2) - (int) dmSize.getWidth();
    int height2 = (y + y2) - (int) dmSize.getHeight();

    // Only an overrun of exactly 1 or 2 dots is trimmed. For example, a 512-dot area with x=0 and
    // x2 converting to 513 gives width2=1, so x2 becomes 512. With an overrun of 2, both x and the
    // width drop by one. Larger overruns are stored unchanged.
    if (((int) dmSize.getWidth() < (x + x2)) || ((int) dmSize.getHeight() < (y + y2))) {

      // 単位変換の丸めによる1～2ドットのはみ出しを補正する
      if (width2 == 0x01) {
        x2--;
      }

      if (width2 == 0x02) {
        x2--;
        x--;
      }

      if (height2 == 0x01) {
        y2--;
      }

      if (height2 == 0x02) {
        y2--;
        y--;
      }
    }

    ((PrinterCommonProperties) m_objProperties).setPageModePrintArea(
        new Rectangle(x, y, x2, y2), iS);

    return;
  }

  public int getPageModePrintDirection() throws JposException {

    // Open Check
    checkOpen();

    int iStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

    if (iStation == 0) {
      // 未設定時は0
      return 0;
    }
    int iStationIndex = getStationIndex(iStation);

    // 印字開始位置を取得
    return ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(iStationIndex);
  }

  public void setPageModePrintDirection(int printDirection) throws JposException {

    // Open Check
    checkOpen();

    int iStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

    if (iStation == 0) {
      // 106/1005
      throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
          "Invalid value is set to the PageModeStation property.");
    }

    // Only directions 1 to 4 are accepted.
    switch (printDirection) {

      case 1:
      case 2:
      case 3:
      case 4:
        break;

      default:
        // 106/1004
        throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
            "Parameter is illegal.");
    }

    // 印字開始位置を設定
    int iStationIndex = getStationIndex(iStation);

    ((PrinterCommonProperties) m_objProperties).setPageModePrintDirection(printDirection,
        iStationIndex);

    return;

  }

  public int getPageModeStation() throws JposException {

    // Open Check
    checkOpen();

    // ページモードステーションを返す
    return ((PrinterCommonProperties) m_objProperties).getPageModeStation();
  }

  public void setPageModeStation(int i) throws JposException {

    // Open Check
    checkOpen();

    // ステーション定数をステーション番号に変換
    int iStationIndex = 0;
    // Only 2 maps to index 0 and only 4 maps to index 1. Any other value, including 0, is
    // rejected, so this setter can never clear PageModeStation back to unset.
    switch (i) {

    case 2:

      iStationIndex = 0;
      break;

    case 4:

      iStationIndex = 1;
      break;

    default:
      // 106/1004
      throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
          "Parameter is illegal.");

    }

    // PageModeに対応しているステーションかチェック
    if (!((PrinterCommonProperties) m_objProperties).getCapStnPageMode(iStationIndex)) {
      // 106/1003
      throw new JposException(
          JposConst.JPOS_E_ILLEGAL,
          ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
          "Station that was specified with the PageModeStation property is not supporting this function.");
    }

    ((PrinterCommonProperties) m_objProperties).setPageModeStation(i);

    return;
  }

  public int getPageModeVerticalPosition() throws JposException {

    // Open Check
    checkOpen();

    int iStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

    // An unset page mode station reads as position 0.
    if (iStation == 0) {
      // 未設定時は0
      return 0;
    }
    int iStationIndex = getStationIndex(iStation);

    // 垂直位置を取得(dot)
    int value =
        ((PrinterCommonProperties) m_objProperties).getPageModeVerticalPosition(iStationIndex);

    // スリップ　給紙台セット済を考慮
    if (iStationIndex == 0x01) {
      iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    }

    value = UnitConversion.convertDotToMap(value,
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiY(iStationIndex));

    return value;
  }

  public void setPageModeVerticalPosition(int i) throws JposException {

    // Open Check
    checkOpen();

    int iStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

    if (iStation == 0) {
      // 106/1005
      throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
          "Invalid value is set to the PageModeStation property.");
    }

    // Negative positions are rejected before the unit conversion.
    if (i < 0) {
      // 106/1004
      throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
          "Parameter is illegal.");
    }

    // マップモードを変換(dot)
    int iStationIndex = getStationIndex(iStation);

    int iS = iStationIndex;

    // スリップ　給紙台セット済を考慮
    if (iStationIndex == 0x01) {
      iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    }

    i = UnitConversion.convertMapToDot(i,
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiY(iStationIndex));

    ((PrinterCommonProperties) m_objProperties).setPageModeVerticalPosition(i, iS);

    return;
  }


  /**
   * [説明] BarCodeRotation の一覧を取得する。
   */
  protected int[] getBarCodeRotationList(int iStation) {

    // BarCodeRotationList
    return ((PrinterCommonProperties) m_objProperties).getStnBarCodeRotationList(iStation);
  }

  /**
   * [説明] BitmapRotation の一覧を取得する。
   */
  protected int[] getBitmapRotationList(int iStation) {

    // BitmapRotationList
    return ((PrinterCommonProperties) m_objProperties).getStnBitmapRotationList(iStation);
  }

  /**
   * Returns 268435456 when cartridge notification is 0, when the device is disabled, or when
   * either check throws.
   */
  protected int getCartridgeState(int i) {

    try {

      // 通知が無効、またはデバイスが無効の場合は不明を返す
      if ((getCartridgeNotify() == 0) || (!getDeviceEnabled())) {
        return 268435456;
      }

    } catch (JposException e) {
      return 268435456;
    }

    return ((PrinterCommonProperties) m_objProperties).getStnCartridgeState(i);
  }

  protected int getCurrentCartridge(int i) {
    return ((PrinterCommonProperties) m_objProperties).getStnCurrentCartridge(i);
  }

  protected void setCurrentCartridge(int i, int i2) throws JposException {
    // CapColorに応じて指定可能なカートリッジかを判定する
    int capColor = getCapColor(i);

    boolean isParamErr = false;

    // When the top bit of CapColor is set, only the fixed full-color values are allowed. Otherwise
    // i2 must be one of the single bits 1 to 64 and also present in CapColor; for example,
    // CapColor 3 allows 1 and 2 but rejects 4.
    if ((capColor & 0x80000000) == 0x80000000) {
      // フルカラー(許す色指定をチェックする)
      switch (i2) {

        case 1:
        case 256:
        case 512:
        case 1024:
          break;

        default:
          // 設定値が正しくない
          isParamErr = true;
          break;
      }
    } else {
      // カスタムカラー(CapColorに含まれない色指定をチェックする)
      switch (i2) {

        case 1:
        case 2:
        case 4:
        case 8:
        case 16:
        case 32:
        case 64:
          if ((capColor & i2) == 0x00000000) {
            // 設定不可能な値が設定される
            isParamErr = true;
          }
          break;
        default:
          // 設定値が正しくない
          isParamErr = true;
      }
    }

    if (isParamErr) {
      // 106/1004
      throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
          "Parameter is illegal.");
    }
    // カートリッジ通知が有効ならインク状態を反映する
    if (((PrinterCommonProperties) m_objProperties).getCartridgeNotify() == 0x01) {
      // If the ink state cannot be read, the stored cartridge state is left as it was, but the
      // current cartridge is still updated below.
      PrinterStateInkStruct psis = m_objConfirmState.getPrinterInkStruct();
      int i3 = 0;

      // Only cartridge 2 reads ink slot 1. Every other cartridge reads slot 0.
      if (i2 == 2) {
        i3 = 0x01;
      }
      try {
        int iValue = psis.getInkCartridgeState(i3);
        // Ink status codes are mapped to cartridge state values, and any unlisted code becomes
        // 268435456.
        switch (iValue) {

        case 0:
          iValue = 0;
          break;

        case 1011:
          iValue = 4;
          break;

        case 1012:
          iValue = 8;
          break;

        case 1013:
          iValue = 2;
          break;

        case 1014:
          iValue = 1;
          break;

        default:
          iValue = 268435456;
          break;

        }
        ((PrinterCommonProperties) m_objProperties).setStnCartridgeState(iValue, i);
      } catch (IllegalParameterException ex) {
        // 取得できない場合は状態を更新しない
      }

    }
    // 現在使用カートリッジ
    ((PrinterCommonProperties) m_objProperties).setStnCurrentCartridge(i2, i);

  }

  protected boolean getEmpty(int i) {
    return ((PrinterCommonProperties) m_objProperties).getStnEmpty(i);
  }

  protected boolean getLetterQuality(int i) {
    return ((PrinterCommonProperties) m_objProperties).getStnLetterQuality(i);
  }

  protected void setLetterQuality(int i, boolean b) throws JposException {
    ((PrinterCommonProperties) m_objProperties).setStnLetterQuality(b, i);
    // The station is selected on the printer setting before the quality value is passed to it.
    m_objPrinterSetting.setStation(i);
    int iLetterQuality = 0x00;
    if (b) {
      iLetterQuality = 0x01;
    }
    m_objPrinterSetting.setLetterQuality(iLetterQuality);
    return;
  }

  /**
   * Stations without Left90 report 0 lines.
   */
  protected int getSidewaysMaxLines(int station) {
    if (getCapLeft90(station) != true) {
      return 0;
    }

    return ((PrinterCommonProperties) m_objProperties).getStnSidewaysMaxLines(station);
  }

  protected int getSidewaysMaxChars(int i) {
    return ((PrinterCommonProperties) m_objProperties).getStnSidewaysMaxChars(i);
  }

  protected int getLineChars(int i) {
    return ((PrinterCommonProperties) m_objProperties).getStnLineChars(i);
  }

  protected void setLineChars(int i, int i2) throws JposException {
    // The list must be comma separated and ascending, with the largest value last, because the
    // upper limit is taken from the last entry. That last entry is parsed without trim.
    String[] astrLineChars = getLineCharsList(i).split(",");
    int iFontIndex = 0;

    // 不正なLineCharsが設定されるか判定
    if ((i2 <= 0) || (i2 > Integer.parseInt(astrLineChars[astrLineChars.length - 1]))) {
      // 範囲外の値は例外
      // 106/1004
      throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
          "Parameter is illegal.");
    }

    // 一覧から指定値以上で最小の桁数を選ぶ
    for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {

      // This picks the first entry that is not below the request, and its position becomes the
      // font index. For example, with the list "42,56", a request of 50 becomes 56 with font index
      // 1.
      if (i2 <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
        i2 = Integer.parseInt(astrLineChars[iFontIndex].trim());
        break;
      }
    }

    // フォントの種類を決定
    m_objPrinterSetting.getStationSettingObject(i).setFontIndex(iFontIndex);
    // 桁数を保持
    ((PrinterCommonProperties) m_objProperties).setStnLineChars(i2, i);

    // 文字のフォント情報を設定する。
    setCharcterFontInfo(i);

    return;
  }

  protected String getLineCharsList(int station) {
    return ((PrinterCommonProperties) m_objProperties).getStnLineCharsList(station);
  }

  protected int getLineHeight(int i) {
    return ((PrinterCommonProperties) m_objProperties).getStnLineHeight(i);
  }

  protected void setLineHeight(int i, int i2) throws JposException {
    // 0以下の値は例外
    if (i2 <= 0) {
      // 106/1004
      throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
          "Parameter is illegal.");
    }

    return;
  }

  protected int getLineSpacing(int i) {
    return ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(i);
  }

  protected void setLineSpacing(int station, int lineSpacing) throws JposException {
    setLineSpacing(station, lineSpacing, true);
  }

  protected void setLineSpacing(int station, int lineSpacing, boolean mustCheckMinMax)
      throws JposException {
    int lineSpaceMin = 0;
    int lineSpaceMax = 0;

    // Passing false skips both the minimum and maximum checks. With checks on, a value below the
    // minimum throws, while a value above the maximum is clamped; for example, 300 with a maximum
    // of 255 becomes 255.
    if (mustCheckMinMax) {
      // 最小値を取得する
      lineSpaceMin = m_objCapStruct.getLineSpacingMin(station);

      // 最小値未満の値は例外
      if (lineSpacing < lineSpaceMin) {
        // 106/1004
        throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
            "Parameter is illegal.");
      }

      lineSpaceMax = m_objCapStruct.getLineSpacingMax(station);

      // 最大値を超える場合は最大値を設定する
      if (lineSpacing > lineSpaceMax) {
        lineSpacing = lineSpaceMax;
      }
    }

    ((PrinterCommonProperties) m_objProperties).setStnLineSpacing(lineSpacing, station);
    // The slot for this station must be non-null here. The same object is then copied into the
    // printer setting.
    m_aobjStationSetting[station].setLineSpacing(lineSpacing);

    // プリンタ設定に保存
    setPrinterSetting(station);

    return;
  }


  protected int getLineWidth(int iStation, boolean useDisplayUnit) {

    int iLineWidth = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(iStation);

    if (useDisplayUnit) {
      int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();

      // マップモードがDOTでない場合は変換する
      if (iMapMode != 1) {
        iLineWidth =
            // ポジションはX座標で評価
            UnitConversion.convertDotToMap(iLineWidth, iMapMode,
                m_objCapStruct.getPrintDpiX(iStation));
      }
    }
    return iLineWidth;
  }

  /**
   * [説明] 最大印字長(縦方向)。
   */
  protected int getMaxPageHeight(int station, boolean useDisplayUnit) {
    int maxPageHeight = m_objCapStruct.getMaxPageHeight(station);

    if (useDisplayUnit) {
      int mapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();

      // マップモードがDOTでない場合は変換する
      if (mapMode != 1) {
        maxPageHeight =
            // ポジションはY座標で評価
            UnitConversion.convertDotToMap(maxPageHeight, mapMode,
                m_objCapStruct.getPrintDpiY(station));
      }
    }
    return maxPageHeight;
  }

  protected boolean getNearEnd(int iStation) {

    // ニアエンドの判定
    return ((PrinterCommonProperties) m_objProperties).getStnNearEnd(iStation);
  }

  /**
   * [説明] ステーションの搭載を確認する。
   *
   * @param station ステーション定数
   */
  protected void confirmStation(int station) throws JposException {

    // 実装済みか
    if (!getCapPresent(station)) {
      // 106/1003
      throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED,
          "The specified station is not mounted.");
    }
  }

  /**
   * [説明] 文字のフォント情報を設定する。
   */
  protected void setCharcterFontInfo(int station) {

    // ステーションごとに設定する
    switch (station) {

      case 0:

        setRecCharcterFontInfo();
        break;

      case 1:

        setSlpCharcterFontInfo();
        break;

      case 2:

        setJrnCharcterFontInfo();
        break;

      default:
        break;

    }

  }

  /**
   * [説明] ジャーナル印字における文字のフォント情報を設定する。
   */
  protected void setJrnCharcterFontInfo() {

  }

  /**
   * [説明] レシート印字における文字のフォント情報を設定する。
   */
  protected void setRecCharcterFontInfo() {

  }

  /**
   * [説明] スリップ印字における文字のフォント情報を設定する。
   */
  protected void setSlpCharcterFontInfo() {

  }

  /**
   * [説明] プリンタ設定に保存する。
   */
  protected void setPrinterSetting(int i) {
    // Stores the station setting object itself, not a copy.
    m_objPrinterSetting.setStationSettingObject(i, m_aobjStationSetting[i]);
  }

  /**
   * [説明] RecLinesToPaperCutプロパティを更新する
   */
  protected void updateRecLinesToPaperCut() {
    // This always works on the receipt station, index 0.
    int iDistCutter = 0;
    int iCharHeight = 0;
    int iLineSpace = 0;
    int recLinesToPaperCut = -1;
    int iCharSelect = 0;
    int iIndex = 0;

    // Stationの行間設定
    iLineSpace = m_aobjStationSetting[iIndex].getLineSpacing();

    // A station line spacing of 0 falls back to the XML value. If that value is also 0, the
    // property is set to -1.
    if (iLineSpace == 0) {
      iLineSpace = m_iXmlRecLineSpacing;
    }

    if (iLineSpace != 0) {

      // Station用のヘッドからカッター位置までの距離(ドット)
      iDistCutter = m_objCapStruct.getDistanceHeadToCutter(iIndex);

      // Ceiling division: a 100-dot distance at 30-dot spacing gives 4 lines.
      recLinesToPaperCut = iDistCutter / iLineSpace;
      if ((iDistCutter % iLineSpace) != 0) {
        recLinesToPaperCut++;
      }

      // フォントの選択
      iCharSelect = m_aobjStationSetting[iIndex].getFontIndex();
      CharacterInformationStruct cisCharInfo = m_objCapStruct.getFontInfo(iCharSelect, iIndex);

      // NULLなら比較しない
      if (cisCharInfo != null) {
        // 文字高さ
        iCharHeight = cisCharInfo.getHeight();

        // 文字高さを元に、ヘッドからカッター位置までの距離領域ドット数の必要高さ
        int iLinesByCharHeight = iDistCutter / iCharHeight;
        if ((iDistCutter % iCharHeight) != 0) {
          iLinesByCharHeight++;
        }

        // 行間が文字高さよりも小さければ文字高さを取る
        if (iLineSpace < iCharHeight) {
          recLinesToPaperCut = iLinesByCharHeight;
        }
      }
    }

    ((PrinterCommonProperties) m_objProperties).setRecLinesToPaperCut(recLinesToPaperCut);

    return;
  }

  /**
   * [説明] SidewaysMaxCharsプロパティを更新する
   */
  protected void updateSidewaysMaxChars(int iIndex) {
    int iCharWidth = 0;
    int iSidewaysMaxChars = 0;

    // 文字の幅を取得 プリンタ設定で設定された文字サイズ
    iCharWidth = m_aobjStationSetting[iIndex].getCurrentCharWidth();

    // 領域ドット数を文字幅で割り算を行い、最大値を算出
    iSidewaysMaxChars = getMaxPageHeight(iIndex, false) / iCharWidth;

    // Without Left90 the value is zeroed first. If Right90 is supported, the slip override below
    // can still set a non-zero value.
    if (getCapLeft90(iIndex) != true) {
      iSidewaysMaxChars = 0;
    }

    if ((getCapLeft90(iIndex) == true) || (getCapRight90(iIndex) == true)) {
      // This override applies only to indexes 1 and 3 when the slip rotate flag is set. Type 1
      // uses the width of font 1 with the height doubled; for example, height 1000 and width 24
      // give 2000/24 = 83.
      if ((iIndex == 1 || iIndex == 3) && m_bIsSlipRotateFontType) {
        int iMultiplier = 1;
        int iFontWidth;
        if (m_iSlipRotateFontType == 1) {
          iFontWidth = m_objCapStruct.getFontInfo(1, iIndex).getWidth();
          iMultiplier = 2;
        } else {
          iFontWidth = m_objCapStruct.getFontInfo(0, iIndex).getWidth();
        }
        iSidewaysMaxChars = (getMaxPageHeight(iIndex, false) * iMultiplier) / iFontWidth;
      }

    }
    ((PrinterCommonProperties) m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChars, iIndex);

    return;
  }

  /**
   * [説明] SidewaysMaxLinesプロパティを更新する
   */
  protected void updateSidewaysMaxLines(int iIndex) {
    int iLineSpace = 0;
    int iMaxPageWidth = 0;
    int iCharHeight = 0;
    int iBaseLineDot = 0;
    int iSidewaysMaxLines = 0;

    // 行間の設定
    iLineSpace = ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(iIndex);

    // 行幅
    iMaxPageWidth = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(iIndex);

    // 文字の高さを取得 プリンタ設定で設定された文字サイズ
    iCharHeight = m_aobjStationSetting[iIndex].getCurrentCharHeight();

    // ベースラインドット数
    iBaseLineDot = m_objCapStruct.getBaseLineDots(iIndex);

    // Spacing smaller than the character height is raised to that height, so lines never overlap
    // in the count.
    if (iLineSpace < iCharHeight) {
      // 行間が文字高さより小さい場合は文字高さを使う
      iLineSpace = iCharHeight;
    }

    // Ceiling division after removing the baseline dots: width 512, baseline 20 and spacing 24
    // give 492/24 = 20 remainder 12, so 21 lines.
    if (((iMaxPageWidth - iBaseLineDot) % iLineSpace) != 0) {
      iSidewaysMaxLines = ((iMaxPageWidth - iBaseLineDot) / iLineSpace) + 1;
    } else {
      iSidewaysMaxLines = (iMaxPageWidth - iBaseLineDot) / iLineSpace;
    }

    if (getCapLeft90(iIndex) != true) {
      iSidewaysMaxLines = 0;
    }

    ((PrinterCommonProperties) m_objProperties).setStnSidewaysMaxLines(iSidewaysMaxLines, iIndex);

    return;
  }

  protected int getInternalCharConst(int iKey) {

    // Returns 0xFFFFFFFF (-1) when the map is null or the key is absent.
    int iResult = 0xFFFFFFFF;

    if ((m_objInternalCharList != null)
        && (m_objInternalCharList.containsKey(new Integer(iKey)))) {
      // リストからもらう
      iResult = ((Integer) m_objInternalCharList.get(new Integer(iKey))).intValue();
    }

    return iResult;
  }

	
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
							( errParam2.getErrorCode() != PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE )) {
						initializeErrorFromFirmwareRecover();
						throw m_objUPOSExceptionCreator.createJposException( errParam2, false );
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
						throw m_objUPOSExceptionCreator.createJposException( errParam2, false );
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
			throw new JposException(-1,"checkDeviceCondition",e);
		} catch (PrinterStateException e) {
			throw m_objUPOSExceptionCreator.createJposException(e,false);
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
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
		}
		// args must hold exactly one non-negative value.
		if (args == null || args.length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
		}
		if (args[0] < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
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
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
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
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
		}

		int i = 0;
		//第１引数INDEX取得
		for (i = 0; i<m_iMelodyParameter.length; i++) {
			if (m_iMelodyParameter[i][0] == melodyType) {
				break;
			}
			else {
				if (i == m_iMelodyParameter.length - 1) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
				}
			}
		}
		
		if (!(parameters instanceof String)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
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
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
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
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
			}
			
			if (melodyData[1] < 100 || melodyData[1]>60000) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
			}
			
			if (melodyData[1]%100 != 0) {
				melodyData[1] -= melodyData[1]%100; 
			}
			
			return melodyData;
			
		} catch (NumberFormatException e ) {
			// Non-numeric text, including surrounding spaces, is reported as the same 1004 error.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.",e);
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
		Object objWaitLock = new Object();
		synchronized ( objWaitLock ) {
			while ( m_bMelodyStop == false ){
				
				if ( END_MILLI_TIME <= System.currentTimeMillis() ) {
					// 完了イベントがこず、待ち時間を経過した
					throw new JposException( JposConst.JPOS_E_FAILURE, 1007,	
										"Could not complete processing within the specified period." );
				}
				
				try {
					// 様子を見つつ処理を行う
					m_objConfirmState.confirmOffline();
				} catch ( PrinterStateException stateEx ) {
					// Only codes 2002 and 5010 end the wait early, with 5010 reported as 5009.
					// Other state errors are ignored and polling goes on.
					if ( stateEx.getErrorCode() == PrinterStateConst.EPSON_EX_POWER_OFF ) {
						throw m_objUPOSExceptionCreator.createJposException(stateEx, true);
						
					} else if ( stateEx.getErrorCode() == PrinterStateConst.EPSON_EX_INIT ) {
						throw m_objUPOSExceptionCreator.createJposException(
																			JposConst.JPOS_E_FAILURE,
																			5009,
																			"The printer power was restored.",
																			null );
					}
				}

				// An interrupt is ignored; the loop keeps polling until stop or the deadline.
				try {
					// 待機状態にする
					objWaitLock.wait(50);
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
			throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported." );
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
			throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal." );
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
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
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
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
			}
		}
	}

}
