package com.valvanix.upos.pntr;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.PortControlFactory;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.BaseCheckHealth;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.firm.BaseFirmEventListener;
import com.valvanix.upos.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.firm.FirmProcessEndEvent;
import com.valvanix.upos.firm.FirmProcessErrorEvent;
import com.valvanix.upos.firm.FirmProgressEvent;
import com.valvanix.upos.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.upos.pntr.cmd.BaseAnalyzeESCSequence;
import com.valvanix.upos.pntr.cmd.BaseCommandCreator;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.pntr.cmd.BasePageMode;
import com.valvanix.upos.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.cmd.PrinterCommandException;
import com.valvanix.upos.pntr.image.BasePrintBitmap;
import com.valvanix.upos.pntr.image.BaseSetBitmap;
import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.ImageControlFactory;
import com.valvanix.upos.pntr.image.ImageDataStruct;
import com.valvanix.upos.pntr.image.PageModeImageStruct;
import com.valvanix.upos.pntr.image.PrinterImageException;
import com.valvanix.upos.pntr.image.SidewayPrintImageStruct;
import com.valvanix.upos.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.pntr.init.PrinterInitializeEvent;
import com.valvanix.upos.pntr.init.PrinterInitializeFactory;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.init.preInit.PrinterPreInitialization;
import com.valvanix.upos.pntr.io.AsyncDataQueue;
import com.valvanix.upos.pntr.io.AsyncThread;
import com.valvanix.upos.pntr.io.BaseAccessToService;
import com.valvanix.upos.pntr.io.BaseOutputToPrinter;
import com.valvanix.upos.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.pntr.io.OutputDataStruct;
import com.valvanix.upos.pntr.io.PrinterResponseEvent;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.io.ResponseAnalyzerFactory;
import com.valvanix.upos.pntr.nv.CheckNVImage;
import com.valvanix.upos.pntr.nv.NVImage;
import com.valvanix.upos.pntr.nv.NVImageControl;
import com.valvanix.upos.pntr.nv.NVImageStruct;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.BaseStationSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.pntr.state.BaseConfirmState;
import com.valvanix.upos.pntr.state.BasePrinterState;
import com.valvanix.upos.pntr.state.BaseStateAnalyzer;
import com.valvanix.upos.pntr.state.PrinterStateCapStruct;
import com.valvanix.upos.pntr.state.PrinterStateException;
import com.valvanix.upos.pntr.state.PrinterStateFactory;
import com.valvanix.upos.pntr.state.PrinterStateInkStruct;
import com.valvanix.upos.pntr.state.PrinterStatePropStruct;
import com.valvanix.upos.pntr.state.StateEvent;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommHelper;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnitConversion;
import com.valvanix.uposcommon.util.ByteArray;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import com.valvanix.uposcommon.util.XML.XMLParserException;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringTokenizer;
import javax.media.jai.PlanarImage;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService111;

import static jpos.JposConst.*;

/**
 * Abstract base for the POS printer services. It reads implementation class names from the XML
 * device info into these fields and builds the port, property and page-mode objects from them.
 * <p>
 * Abstract base of a POSPrinter service. The three-slot arrays below are indexed by station
 * number, and every per-station array uses the same index. The shown code fills only slots 0 and 1
 * with bitmap and image data; slot 2 is used only by page mode.
 * <p>
 * UnifiedPOS POSPrinterサービスインスタンスの基本クラスです。 <P>
 * POSPrinterServiceインターフェースで定義されたプロパティ、メソッドの機能の実装を行います。
 * <P>
 * <p>
 * Abstract base for the printer service. It implements the JavaPOS POSPrinterService111 interface
 * along with the response, initialization, state and firmware listeners. The per-station arrays
 * hold three entries indexed by station number, and a null entry means that station has no such
 * object.
 * <p>
 * Base printer service that turns state, response, initialization and firmware notifications into
 * POSPrinter properties and queued JavaPOS events.
 * <p>
 * Base printer service. Its station getters select a unit index that the properties and capability
 * struct are keyed by: receipt uses 0 and journal uses 2. Slip capabilities use the current slip
 * selection, but slip presence uses 1. Property getters check only that the device is open. Status
 * and line settings also require claim and enable.
 * <p>
 * Common functions for POS thermal printer device service
 * <p>
 * 汎用プリンタサービスクラスです。
 * このクラスを継承して、RECやSLP、JRNにおける印刷処理、
 * および各ステーションへのアクセスに対して独自の処理を実装します。
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
		PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService111, BaseNotifyFirmProcess,
		BaseFirmEventListener, BaseGetConfirmState {

	// common setting----

	// Setting - XML parser
	protected XMLParser m_objXMLParser = null;
	// Device XML information
	//XML定義情報
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

	/**
	 * Raw HashMap, so its entries are untyped.
	 * <p>
	 * コードページと内部定数の対応を格納しているコレクションクラスです。
	 */
	protected HashMap m_objInternalCharList = null;

	// Setting - communication
	/**
	 * Port type
	 */
	protected int m_iXmlPortType = 0;

	// Setting - Printer Command
	// トランザクション印字データの末尾がLFでない場合にtrueとなる
	protected boolean m_bAppendLF = false;

	// Setting - 1 or 2 color
	// Halftone
	protected int m_iXmlHalftone = 0;
	// Setting - Initialize
	// Statistics support
	/**
	 * Flag for Statistics Function in XMLOutput of DirectIO
	 */
	protected boolean m_bXmlSupportStats = false;
	// Initialization response timeout
	protected int m_iXmlInitializeResponseTimeout = 1000;
	// Transmission timeout
	//XML定義の送信待ちタイムアウト時間
	// 即時印字時のタイムアウト待ち時間
	/**
	 * Timeout of the data transmission (ms)
	 * <p>
	 * Processing Timeout Period by Asynchronous Output Thread
	 */
	protected long m_lXmlTransmitTimeout = 30000;

	// Device information
	protected boolean m_bCapFirmwareSupport = false;

	/**
	 * ブザ―をコントロールできるかチェックするためのフラグです。
	 */
	protected boolean m_bSupportBuzzer = false;

	// Field for status update
	protected boolean m_bStatusUpdateDone = false;

	// For port parameters
	/**
	 * Port Information
	 */
	protected PortInitStruct m_objPortInitStruct = null;
	// For Control port
	/**
	 * object of port driver
	 * <p>
	 * Printer Port Status Monitor
	 * <p>
	 * プリンタデバイスを操作するためのポートクラスです。
	 */
	protected BasePortControl m_objPort = null;
	// Received from the printer
	/**
	 * object of device setting
	 * <p>
	 * JavaPOS Property Setting when Logical Name is changed
	 */
	protected BasePrinterSetting m_objDeviceSetting = null;
	//プリンタ設定のインスタンス
	/**
	 * object of printer setting
	 * <p>
	 * JavaPOS Property Setting
	 * <p>
	 * Must be set before setCharacterSet is called, because the character set and international
	 * character are written to it.
	 * <p>
	 * プリンタ固有の設定クラスです。
	 */
	protected BasePrinterSetting m_objPrinterSetting = null;
	/**
	 * Five station setting slots. The command, image and barcode arrays below hold three.
	 * <p>
	 * Five station-setting slots; deletePropInstance clears them all.
	 * <p>
	 * Station settings have five slots (stations 0 to 4), while the per-station arrays below have
	 * three.
	 * <p>
	 * ステーションを設定します。
	 */
	protected BaseStationSetting[] m_aobjStationSetting = {null, null, null, null, null};
	// Printer status confirmation
	//プリンタステートの確認を行う為のインスタンス
	/**
	 * object of printer state
	 * <p>
	 * State Data Confirming Object
	 * <p>
	 * 確実な状態のみを保管するための状態クラスです。
	 */
	protected BasePrinterState m_objConfirmState = null;
	// For printer commands
	//ステーションごとのコマンドインスタンスを保持する。
	/**
	 * Per-station arrays are indexed 0 receipt, 1 slip, 2 journal, matching the Rec, Slp and Jrn
	 * keys read in getCommandClassName.
	 * <p>
	 * Each three-element array is indexed by getStationIndex: receipt 0, slip 1, journal 2.
	 * <p>
	 * Each array holds one entry per station index 0 to 2, as returned by getStationIndex.
	 * <p>
	 * Per-station arrays hold three entries indexed by station index; slip-only code uses
	 * index 1.
	 * <p>
	 * object of printer command setting
	 * <p>
	 * Command Creation Object
	 */
	protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};
	//Sキャパのインスタンス（プロパティ値の保持）
	/**
	 * Capability struct
	 * <p>
	 * Device capability information
	 * <p>
	 * プリンタの機能情報を取得するためのクラス、機能情報を設定します。
	 */
	protected DeviceCapabilityStruct m_objCapStruct = null;
	/**
	 * object of request for transaction print
	 */
	protected BaseTransactionPrint[] m_aobjTransactionPrint = {null, null, null};
	//90度回転印字コントロールのインスタンス
	/**
	 * object of request for rotattion print
	 */
	protected BaseRotatePrint[] m_aobjRotatePrint = {null, null, null};
	//PageMode印字コントロールのインスタンス
	/**
	 * object of request for pagemode
	 */
	protected BasePageMode[] m_aobjPageMode = {null, null, null};
	// For response analyzer
	/**
	 * Object of response analyzer
	 * <p>
	 * プリンタサービスのレスポンスを解析するクラスです。
	 */
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
	// For printing output
	/**
	 * Object of output data to printer controller
	 * <p>
	 * Data Output Object
	 */
	protected BaseOutputToPrinter m_objOutputToPrinter = null;
	/**
	 * The queue and the async thread are created and deleted together with m_objOutputToPrinter.
	 * <p>
	 * object of asynchronous data queue
	 * <p>
	 * Data Output Queue for One Station
	 */
	protected AsyncDataQueue m_objDataQueue = null; // Connector
	//非同期印字のインスタンス
	/**
	 * Asynchronous Output Processing Thread
	 */
	protected AsyncThread m_objAsyncThread = null;
	// For printer initialization
	/**
	 * object of printer information deviced error
	 * <p>
	 * Printer Initialization Object
	 * <p>
	 * プリンタサービスの初期化シーケンスを担当するクラスです。
	 */
	protected BasePrinterInitialization m_objPrinterInit = null;
	// For creating a JposException
	//UnifiedPOS仕様に準拠した形でJposExceptionを返す為に作成するインスタンス
	/**
	 * Class to create UPOSException exception objects
	 * <p>
	 * UPOS例外を生成するクラスです。
	 */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
	// For NVRAM control
	//NV印字コントロール用の制御
	/**
	 * NV image control
	 */
	protected NVImageControl m_objNVControl = null;
	// For print image
	//前処理で画像データの情報（画像サイズ等）を保持する為の構造体
	protected ImageDataStruct[] m_aobjImageDataStruct = {null, null, null};
	//画像コマンド構造体を生成するクラス
	/**
	 * Created with the instance rather than in open, so it exists even before open.
	 */
	protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();
	protected ImageControlFactory m_objImageControlFactory = null;
	// For create print image data
	//setBitmap()内処理にて使用
	/**
	 * The number of bitmap information
	 */
	protected BaseSetBitmap[] m_aobjSetBitmap = {null, null, null};
	protected StatisticsPrintStruct m_objPrintStruct = null;
	//プリンタからのダウンロード可能サイズを格納する変数
	/**
	 * Free Size for Download
	 */
	protected int m_iDownloadFreeSize = 0;
	//プリンタからの情報を格納する変数
	/**
	 * Response Data Cache
	 */
	protected byte[] m_abyResponseData = null;
	/**
	 * One map per station slot. The array always holds three entries.
	 */
	protected HashMap[] m_aMapBarCodeType = {null, null, null};
	/**
	 * Monitor for m_iErrorResponse, where -1 means no error answer has arrived yet.
	 */
	protected Object m_objWaitErrorResponse = new Object();
	/**
	 * -1 until set. disableDevice sets it to 11 and clearOutput sets it to 12 before notifying
	 * m_objWaitErrorResponse.
	 */
	protected int m_iErrorResponse = -1;
	/**
	 * Type of CODE128
	 */
	protected int m_iCode128Type = 0;
	/**
	 * Binary Conversion
	 */
	protected int m_iBinaryConversion = 0;
	/**
	 * Stays -1 unless set elsewhere; passed only to the slip page-mode instance.
	 */
	protected int m_iSlipEmphasis = -1;
	/**
	 * Station index starting at 1; it is reset to 1 in deleteResponseInstance.
	 * <p>
	 * Current Slip Index
	 * <p>
	 * Present Slip Type (Different Definition from Specification Expression)
	 */
	protected int m_iCurrentSlipIndex = 1;
	/**
	 * OPOSPrinter for Support Function
	 */
	protected int m_iSupportFunction = 0;
	/**
	 * Volatile so that a change made by one thread is seen by another without a lock.
	 * <p>
	 * Flag for Cancelling Slip
	 */
	protected volatile boolean m_bCancelSlip = false;
	/**
	 * Set when an error arrives with the cover open, and consumed on the next type 1 response.
	 */
	protected volatile boolean m_bClearError = false;
	protected byte[] m_abyInitializeCommand = null;
	/**
	 * Reset count from the last power-on response. It is compared against initialization events to
	 * spot a newer reset.
	 */
	protected int m_iResetCounter = 0;
	// The number of consecutive failures on Claim()
	protected int m_iClaimErrorCount = 0;
	/**
	 * Last output time in case of DirectIO
	 * <p>
	 * Time When DirectIOXMLOutput Command is Sent
	 */
	protected long m_lDirectIOOutputTime = 0L;
	/**
	 * Timeout Period for OutputCompleteEvent in DirectIOXMLOutput Command
	 */
	protected long m_iXMLDirectIOEventTimeout = 5000L;
	// 印字データにESCコマンドが含まれていた場合にtrueとなる
	/**
	 * Creation state of response commands
	 */
	protected boolean m_bCreateResponseCommand = false;
	/**
	 * ファーム処理復帰時に初回の初期化を行うためのフラグです。
	 */
	protected boolean m_bFirstInitializeFirmwareRecovery = true;
	/**
	 * -1 means no station has been chosen yet. Health check printing calls resetDefaultStation
	 * first.
	 * <p>
	 * Last Selected Station
	 * <p>
	 * 最後に選択されたステーションの情報です。
	 */
	protected int m_iLastSelectStation = -1;
	// Initialization thread time
	protected int m_iXmlInitThreadTime = 1000;
	protected int m_iXmlJposCompatible = 0;
	protected String m_strXmlConfigFile = "";
	// Firmware memory switch(set in power-on reset mode)
	protected int m_iXmlMemorySwitch = 0;
	protected int m_iXmlOutputErrorOption = 0;
	/**
	 * 2 selects the end-print classes in getIOClassName; any other value selects the transmit
	 * classes.
	 * <p>
	 * Standard of output complete
	 * <p>
	 * Type of OutputCompleteEvent Distribution for DirectIO Command XMLOutput
	 */
	protected int m_iXmlOutputCompleteType = 2;
	// Asynchronous output stack size
	protected int m_iXmlAsyncProcessingSize = 2;
	protected int m_iXmlTwoByteCharacter = 0;
	protected int m_iXmlRecPaperSize = 80;
	// 2-color printing mode
	protected boolean m_bXmlTwoColor = false;
	// Custom 1color
	protected int m_rgbXmlCustom1Color = 0;
	// Image Registration to NV Memory
	protected boolean m_bXmlUsedNVRAM = false;
	// The level of recycling of images registered to NV memory
	//画像の重複チェックレベル
	protected int m_iXmlNVRAMLevel = 1;
	//
	// Setting of commands last issued to a printer
	//
	// Slip reverse fed
	protected boolean m_bXmlSlpReverseEject = false;
	// When true, the international character set is not derived from the character set
	protected boolean m_bXmlUsedInterCharacterSet = false;
	protected int m_iXmlSlipClampTime = 0;
	protected boolean m_bXmlSupportFirmware = false;
	/**
	 * ファームウェアの更新に関するプロパティの設定値です。
	 * 進捗通知の間隔です。
	 */
	protected int m_iXmlFirmProgressRange = 0;
	/**
	 * ファームウェアの更新に関するプロパティの設定値です。
	 * ログを保存するかどうかです。
	 */
	protected boolean m_bXmlFirmRecordLog = false;
	/**
	 * ファームウェアの更新に関するプロパティの設定値です。
	 * すべての進捗イベントを通知するかどうかです。
	 */
	protected boolean m_bXmlFirmNotifyAllProgressEvents = false;
	/**
	 * ファームウェアの更新に関するプロパティの設定値です。
	 * ログファイル名です。
	 */
	protected String m_strXmlFirmLogFileName = null;
	/**
	 * ファームウェアの更新に関するプロパティの設定値です。
	 * ログファイルサイズです。
	 */
	protected int m_iXmlFirmLogFileSize = 0;
	// Output buffer size
	protected int m_iXmlOutputBufferSize = 62;
	protected boolean m_bXmlSupportBuzzer = false;
	protected int[] m_aiBarcodeMinimumModuleElement = {0, 0, 0};
	// Analyzer
	protected String m_strXmlResAnalyzeClass = null;
	// Print output/Asynchronous
	protected String m_strXmlOutputClass = null;
	protected String m_strXmlAsyncThreadClass = null;
	protected String m_strXmlExceptionClass = null;
	// Initialization
	protected String m_strXmlInitClass = null;
	protected String m_strXmlCmdSetClass = null;
	protected String m_strXmlNormalClass = null;
	protected String m_strXmlTransClass = null;
	protected String m_strXmlRotateClass = null;
	protected String m_strXmlPageModeClass = null;
	protected String[] m_astrXmlCmdSetClass = {null, null, null};
	// XMLに記述されている印刷データ出力処理のクラス名
	protected String[] m_astrXmlNormalClass = {null, null, null};
	protected String[] m_astrXmlTransClass = {null, null, null};
	protected String[] m_astrXmlRotateClass = {null, null, null};
	protected String[] m_astrXmlPageModeClass = {null, null, null};
	// Data statistics/Operational time
	/**
	 * Class Name for Statistics Function
	 */
	protected String m_strXmlStatisticsClass = null;
	/**
	 * ファームウェアの更新に関するプロパティの設定値です。<br>
	 * クラス名です。
	 */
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
	protected String[] m_astrXmlCmdSetClassAssem = {null, null, null};
	protected String[] m_astrXmlNormalClassAssem = {null, null, null};
	protected String[] m_astrXmlTransClassAssem = {null, null, null};
	protected String[] m_astrXmlRotateClassAssem = {null, null, null};
	protected String[] m_astrXmlPageModeClassAssem = {null, null, null};
	/**
	 * Class Assembly Name for Statistics Function
	 */
	protected String m_strXmlStatisticsClassAssem = null;
	/**
	 * ファームウェアの更新に関するプロパティの設定値です。<br>
	 * アセンブリです。
	 */
	protected String m_strXmlFirmwareClassAssem = null;
	//ドライバ内部にて利用する画像データの種類
	/**
	 * Static, so it is shared by every instance in the JVM rather than held per device.
	 * <p>
	 * Static, so the latest printBitmap call on any instance sets it.
	 */
	public static int imageDataType = 0;
	// Initialization (Sub-information)
	protected BasePrinterInitialization m_objPrinterPreInit = null;
	// Connected state information
	/**
	 * 初期化完了の状態を保持する変数です。
	 */
	protected boolean m_bInitialized = false;
	/**
	 * Records an enable requested before initialization finished, so notifyInitComplete can
	 * perform it.
	 */
	protected boolean m_bDuringDeviceEnabled = false;
	protected boolean m_bInitNotifyStatusUpdate = false;
	protected long m_lDelayTime = -1L;
	protected int m_iCheckError = 0;
	protected long m_lStartTimeForCheck = 0L;
	protected String m_strSerialNumber = "";
	/**
	 * Static and shared by all instances, like m_bitmapNumber. A change made through one device is
	 * seen by every other device.
	 */
	public static boolean m_setBitmap;
	public static int m_bitmapNumber;
	protected String m_strXmlRecCharactersPerLine = "";
	protected String m_strXmlSlipCharactersPerLine = "";
	protected int m_iXmlRecLineSpacing = -1;
	protected int m_iXmlSlipLineSpacing = -1;
	/**
	 * バーコードシンボルを設定します。
	 */
	protected int m_iBarCodeSymbology = 1;

	// Name is bound to the native library
	protected native int T(byte[] data, int offset, int length);

	static {
		// Runs once, when the class is loaded. If the library cannot be found, loading the class
		// fails with UnsatisfiedLinkError, so no instance can be created.
		System.loadLibrary("jp_co_epson_upos_firm_FirmNativeAccess");
		m_setBitmap = false;
		m_bitmapNumber = 0;
	}

	// ------------------------------------------------------------
	//
	// Method for JavaPOS
	//
	// ------------------------------------------------------------
	public synchronized void open(String logicalDeviceName, EventCallbacks cb) throws JposException {
		// The order of these steps matters. The settings read from the entry name the
		// configuration file and the physical device, which the class setting step parses. The
		// later steps create instances from the class names that step stores.
		serviceOpen(logicalDeviceName, cb, 3);

		// Initialize setting
		initializeServiceSetting();

		initializeClassSetting();

		// Create communication instance
		createCommInstance();
		createCommandInstance();

		// Instantiate each property
		initializeProperties();

		initializeFirmware();

		initializeUsingCommand();

		setSupportCheckHealth(7);
		super.configCheckHealthDialog("POSPrinter Service", "Click [Print] button.", true, "Print");

		resetDefaultStation();

		// Integer.parseInt throws on a missing or non-numeric version. That failure, or one from
		// the description, closes the service and is rethrown with error code -1.
		try {

			// Get the service object version number for DeviceServiceVersion
			m_iDeviceServiceVersion = Integer.parseInt(m_objXMLDeviceInfo.getValue(
					"POSPrinterVersion", "ServiceObjectVersion"));
			createDeviceDescription(m_objEntry.getStringValue("DeviceDesc"),
					m_objXMLDeviceInfo.getValue("POSPrinterVersion",
							"UpdatedYear"));

		}
		catch (Exception er) {
			serviceClose();
			throw new JposException(-1, er.getMessage(), er);
		}

		// Start Event Thread
		startEventThread();

		// The state becomes idle only after every instance and the event thread exist. An earlier
		// failure leaves the state unchanged.
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	/**
	 * Releases a claimed device first so the claim is dropped before its instances are deleted.
	 * The event thread stops only after all instances are gone, and serviceClose always runs last.
	 */
	public synchronized void close() throws JposException {
		checkOpen();

		if (m_objProperties.getClaimed()) {
			release();
		}

		deletePageModeInstance();
		deleteSetBitmapInstance();
		deleteImageCommandStruct();
		deleteImageDataStruct();
		deleteCommandInstance();
		deleteFirmware();
		deletePropInstance();
		deleteCommInstance();
		deleteOtherInstance();
		stopEventThread();
		serviceClose();
	}

	/**
	 * Sets the entry-driven settings back to their defaults so a key that is absent on a later
	 * open does not keep the value from an earlier one. Some of these defaults differ from the
	 * field initializers, such as a progress range of 10 and a record log of true.
	 */
	protected void initializeServiceSetting() throws JposException {

		m_iXmlPortType = 0;
		m_iXmlInitializeResponseTimeout = 1000;
		m_iXmlMemorySwitch = 0;
		m_iXmlOutputErrorOption = 0;
		m_iXmlOutputCompleteType = 2;
		m_iXmlAsyncProcessingSize = 2;
		m_iXmlTwoByteCharacter = 0;
		m_iXmlRecPaperSize = 80;
		m_bXmlTwoColor = false;
		m_rgbXmlCustom1Color = 0;
		m_iXmlHalftone = 0;
		m_strXmlRecCharactersPerLine = "";
		m_strXmlSlipCharactersPerLine = "";
		m_bXmlUsedNVRAM = false;
		m_iXmlNVRAMLevel = 1;
		m_bXmlSlpReverseEject = false;
		m_bXmlUsedInterCharacterSet = false;
		m_lXmlTransmitTimeout = 30000;
		m_bXmlSupportStats = false;
		m_iXmlInitThreadTime = 1000;
		m_bXmlSupportFirmware = false;
		m_iXmlFirmProgressRange = 10;
		m_bXmlFirmRecordLog = true;
		m_bXmlFirmNotifyAllProgressEvents = true;
		m_strXmlFirmLogFileName = "Firmware.log";
		m_iXmlFirmLogFileSize = 1000;
		m_bXmlSupportBuzzer = false;
		Arrays.fill(m_aiBarcodeMinimumModuleElement, 0);

		// Optional key. If it is absent, the field keeps its initial value of 5000. The int read
		// is widened to long.
		try {
			m_iXMLDirectIOEventTimeout = m_objEntry.getIntValue("DirectIOEventTimeout");
		}
		catch (Exception ex) {
			// do nothing.
		}

		// ConfigurationFile, PhysicalPrinterName and PortType are the only keys this method
		// requires. Missing any of them makes open fail with JPOS_E_NOSERVICE. Every other key
		// falls back to a default.
		try {
			m_strXmlConfigFile = m_objEntry.getStringValue("ConfigurationFile");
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

		// Port types 3 and 5 enable the buzzer. SupportBuzzer below can also enable it. This
		// method only ever sets the flag to true, never back to false.
		if (m_iXmlPortType == 3 || m_iXmlPortType == 5) {
			m_bSupportBuzzer = true;
		}

		try {
			m_iXmlInitializeResponseTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
		}
		catch (Exception er) {
			// not service
		}

		try {
			m_iXmlMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
		}
		catch (Exception er) {
			// not service
		}

		try {
			m_iXmlOutputErrorOption = m_objEntry.getIntValue("OutputErrorOption");
		}
		catch (Exception er) {
			// not service
		}

		try {
			m_iXmlOutputCompleteType = m_objEntry.getIntValue("OutputCompleteType");
		}
		catch (Exception er) {
			// not service
		}
		// XML:OutputCompleteType is 2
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
		catch (Exception er) {
			// not service
		}

		try {
			m_iXmlRecPaperSize = m_objEntry.getIntValue("RecPaperSize");
		}
		catch (Exception er) {
			// not service
		}

		try {
			m_bXmlTwoColor = m_objEntry.getBooleanValue("TwoColor");
		}
		catch (Exception er) {
			// not service
		}
		// Custom1Color is read only for two-color printing. Integer.decode accepts decimal, 0x or
		// # hex, and leading-zero octal text. An absent or unparsable value falls back to
		// 16711680. Single-color printing always uses 0.
		if (m_bXmlTwoColor) {
			try {
				m_rgbXmlCustom1Color = Integer.decode(m_objEntry.getStringValue("Custom1Color"))
						.intValue();
			}
			catch (Exception er) {
				m_rgbXmlCustom1Color = 16711680;
			}
		}
		else {
			m_rgbXmlCustom1Color = 0;
		}

		try {
			m_iXmlHalftone = m_objEntry.getIntValue("Halftone");
		}
		catch (Exception er) {
			// not service
		}

		try {
			m_strXmlRecCharactersPerLine = m_objEntry.getStringValue("RecCharactersPerLine");

		}
		catch (Exception er) {
			// not service
		}

		try {
			m_strXmlSlipCharactersPerLine = m_objEntry.getStringValue("SlipCharactersPerLine");

		}
		catch (Exception er) {
			// not service
		}

		try {
			m_iXmlRecLineSpacing = m_objEntry.getIntValue("RecLineSpacing");
		}
		catch (Exception er) {
			// not service
		}

		try {
			m_iXmlSlipLineSpacing = m_objEntry.getIntValue("SlipLineSpacing");
		}
		catch (Exception er) {
			// not service
		}

		try {
			m_bXmlUsedNVRAM = m_objEntry.getBooleanValue("UsedNVRAM");
		}
		catch (Exception er) {
			// not service
		}
		// The NVRAM control level is read only when NVRAM is used, and it falls back to 1. When
		// NVRAM is not used the level is always 1.
		if (m_bXmlUsedNVRAM) {
			try {
				m_iXmlNVRAMLevel = m_objEntry.getIntValue("NVRAMControlLevel");
			}
			catch (Exception er) {
				m_iXmlNVRAMLevel = 1;
			}
		}
		else {
			m_iXmlNVRAMLevel = 1;
		}

		try {
			m_bXmlSlpReverseEject = m_objEntry.getBooleanValue("SlpReverseEject");
		}
		catch (Exception er) {
			// not service
		}

		try {
			m_bXmlUsedInterCharacterSet = m_objEntry.getBooleanValue("UsedInterCharacterSet");
		}
		catch (Exception er) {
			// not service
		}

		try {
			m_lXmlTransmitTimeout = m_objEntry.getLongValue("PrinterTransmitTimeout");
		}
		catch (Exception er) {
			// not service
		}

		try {
			m_bXmlSupportStats = m_objEntry.getBooleanValue("SupportStatistics");
		}
		catch (Exception er) {
			// not service
		}

		try {
			m_iXmlInitThreadTime = m_objEntry.getIntValue("InitializeThreadTime");
		}
		catch (Exception er) {
			// not service
		}

		// The printer-specific clamp time takes priority and DefaultSlpClampTime is the fallback.
		// If both are missing, the field keeps its earlier value because it is not reset above.
		try {
			m_iXmlSlipClampTime = m_objEntry.getIntValue("POSPrinterSlpClampTime");
		}
		catch (Exception er) {
			try {
				m_iXmlSlipClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
			}
			catch (Exception ex) {
				// not service
			}
		}

		// Firmware support
		try {
			m_bXmlSupportFirmware = m_objEntry.getBooleanValue("SupportFirmware");
		}
		catch (Exception er) {
			m_bXmlSupportFirmware = false;
		}
		// The firmware capability always mirrors the configured SupportFirmware flag, which is
		// false when the key is absent.
		m_bCapFirmwareSupport = m_bXmlSupportFirmware;

		// Firmware progress range
		try {
			m_iXmlFirmProgressRange = m_objEntry.getIntValue("FirmProgressRange");
		}
		catch (Exception er) {
			m_iXmlFirmProgressRange = 10;
		}

		// Firmware record log
		try {
			m_bXmlFirmRecordLog = m_objEntry.getBooleanValue("FirmRecordLog");
		}
		catch (Exception er) {
			m_bXmlFirmRecordLog = true;
		}

		// Firmware notify all events
		try {
			m_bXmlFirmNotifyAllProgressEvents = m_objEntry.getBooleanValue("FirmNotifyAllProgressEvents");
		}
		catch (Exception er) {
			m_bXmlFirmNotifyAllProgressEvents = true;
		}

		// Firmware log file name
		try {
			m_strXmlFirmLogFileName = m_objEntry.getStringValue("FirmLogFileName");
		}
		catch (Exception er) {
			m_strXmlFirmLogFileName = "Firmware.log";
		}

		// Firmware log file size
		try {
			m_iXmlFirmLogFileSize = m_objEntry.getIntValue("FirmLogFileSize");
		}
		catch (Exception er) {
			m_iXmlFirmLogFileSize = 1000;
		}

		try {
			m_iXmlOutputBufferSize = m_objEntry.getIntValue("OutputBufferSize");
		}
		catch (Exception er) {
			// not service
		}

		// Device has buzzer or not
		try {
			m_bXmlSupportBuzzer = m_objEntry.getBooleanValue("SupportBuzzer");
		}
		catch (Exception er) {
			// not service
		}
		if (m_bXmlSupportBuzzer) {
			m_bSupportBuzzer = true;
		}

		// Station indexes: 0 = receipt, 1 = slip, 2 = journal
		try {
			// Each station with no minimum module element configured gets 0.
			m_aiBarcodeMinimumModuleElement[2] = m_objEntry
					.getIntValue("JrnBarcodeMinimumModuleElement");
		}
		catch (Exception er) {
			m_aiBarcodeMinimumModuleElement[2] = 0;
		}

		try {
			m_aiBarcodeMinimumModuleElement[0] = m_objEntry
					.getIntValue("RecBarcodeMinimumModuleElement");
		}
		catch (Exception er) {
			m_aiBarcodeMinimumModuleElement[0] = 0;
		}

		try {
			m_aiBarcodeMinimumModuleElement[1] = m_objEntry
					.getIntValue("SlpBarcodeMinimumModuleElement");
		}
		catch (Exception er) {
			m_aiBarcodeMinimumModuleElement[1] = 0;
		}

	}

	/**
	 * Runs after initializeServiceSetting, because it needs m_strXmlConfigFile and
	 * m_strPhysicalDeviceName from there. A JposException from the class-name getters is rethrown
	 * unchanged so it keeps its own error code. Any other failure is wrapped as JPOS_E_NOSERVICE.
	 */
	protected void initializeClassSetting() throws JposException {
		try {

			// The parser is built only once per instance and kept after close, so a later open
			// reuses the tree already loaded. executeParser must run before the parser is
			// constructed.
			if (m_objXMLParser == null) {
				XMLParser.executeParser(m_strXmlConfigFile);
				m_objXMLParser = new XMLParser();
				m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);

			}

			// The device info is cached the same way. It must be set before open reads the service
			// version from it.
			if (m_objXMLDeviceInfo == null) {
				m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo(m_strPhysicalDeviceName);
			}

			getIOClassName();
			getInitClassName();
			getStateClassName();
			getCommandClassName();
			getImageClassName();
			getBarCodeClassName();
			getStatisticsClassName();

			getFirmwareClassName();

		}
		catch (JposException jposex) {
			throw jposex;
		}
		catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, 0,
					"The information is not described in XML.", ex);
		}
	}

    /**
     * Reads the response-analyzer, output, async-thread and exception-creator names, then creates
     * the exception creator. m_objXMLDeviceInfo must already be set.
     */
    protected void getIOClassName() throws JposException {
        try {
            this.m_strXmlResAnalyzeClass = this.m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
            this.m_strXmlResAnalyzeClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
            // Complete type 2, the default, selects the end-print output and thread classes. Any
            // other value selects the transmit pair.
            if (this.m_iXmlOutputCompleteType == 2) {
                this.m_strXmlOutputClass = this.m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutput");
                this.m_strXmlOutputClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutputAssem");
                this.m_strXmlAsyncThreadClass = this.m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThread");
                this.m_strXmlAsyncThreadClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThreadAssem");
            } else {
                this.m_strXmlOutputClass = this.m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutput");
                this.m_strXmlOutputClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutputAssem");
                this.m_strXmlAsyncThreadClass = this.m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThread");
                this.m_strXmlAsyncThreadClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThreadAssem");
            }
            this.m_strXmlExceptionClass = null;
            // Two flags choose one of four exception-creator keys. JPOS-compatible 0 picks the
            // Upos keys, and error option 0 picks the plain key over the Option one.
            if (this.m_iXmlJposCompatible == 0) {
                if (this.m_iXmlOutputErrorOption == 0) {
                    this.m_strXmlExceptionClass = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "UposException");
                    this.m_strXmlExceptionClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");
                } else {
                    this.m_strXmlExceptionClass = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOption");
                    this.m_strXmlExceptionClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOptionAssem");
                }
            } else if (this.m_iXmlOutputErrorOption == 0) {
                this.m_strXmlExceptionClass = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "JposException");
                this.m_strXmlExceptionClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionAssem");
            } else {
                this.m_strXmlExceptionClass = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOption");
                this.m_strXmlExceptionClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOptionAssem");
            }
            // Required names: an empty value gives error 104. A null value fails on length() and
            // comes out as error -1 through the generic catch.
            if (this.m_strXmlResAnalyzeClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
            if (this.m_strXmlOutputClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
            if (this.m_strXmlAsyncThreadClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
            if (this.m_strXmlExceptionClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
            // The null test below reads the field, not a local, so a creator left from an earlier
            // call is kept when loading fails. deleteOtherInstance clears it, so the next call
            // after that reloads it.
            try {
                // Only the class name is used to load it; the Assem value is read but not used. A
                // load failure and a failed cast are both swallowed and end in the fallback below.
                this.m_objUPOSExceptionCreator = (BaseUPOSExceptionCreator) Class.forName(this.m_strXmlExceptionClass).newInstance();
            } catch (Exception e) {
            }
            // Fall back to the common creator when the configured class cannot be loaded
            if (this.m_objUPOSExceptionCreator == null) {
                this.m_objUPOSExceptionCreator = new CommonUPOSExceptionCreator();
            }
        } catch (JposException e) {
            throw e;
        } catch (Exception e2) {
            throw new JposException(-1, "getIOClassName", e2);
        }
    }

    protected void getInitClassName() throws JposException {
        try {
            this.m_strXmlInitClass = this.m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
            this.m_strXmlInitClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");
            if (this.m_strXmlInitClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
        } catch (JposException e) {
            throw e;
        } catch (Exception e2) {
            throw new JposException(-1, "getInitClassName", e2);
        }
    }

    protected void getStateClassName() throws JposException {
    }

    /**
     * Reads one command class set shared by all stations, or failing that, one set per station.
     */
    protected void getCommandClassName() throws JposException {
        try {
            this.m_strXmlCmdSetClass = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetter");
            this.m_strXmlNormalClass = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreator");
            this.m_strXmlTransClass = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "TransactionCommandCreator");
            this.m_strXmlRotateClass = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreator");
            this.m_strXmlPageModeClass = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "PageModeCommandCreator");
            // The common set needs only these four names; the page-mode name may be empty. If any
            // of the four is empty, all four are set to null, which sends the code to the
            // per-station reads below.
            if (this.m_strXmlCmdSetClass.length() != 0 && this.m_strXmlNormalClass.length() != 0 && this.m_strXmlTransClass.length() != 0 && this.m_strXmlRotateClass.length() != 0) {
                this.m_strXmlCmdSetClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetterAssem");
                this.m_strXmlNormalClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreatorAssem");
                this.m_strXmlTransClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "TransactionCommandCreatorAssem");
                this.m_strXmlRotateClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreatorAssem");
                this.m_strXmlPageModeClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "PageModeCommandCreatorAssem");
            } else {
                this.m_strXmlCmdSetClass = null;
                this.m_strXmlNormalClass = null;
                this.m_strXmlTransClass = null;
                this.m_strXmlRotateClass = null;
            }
        } catch (Exception e) {
            throw new JposException(-1, "getCommandClassName All", e);
        }
        // No common command classes: read them per station
        if (this.m_strXmlCmdSetClass == null) {
            try {
                this.m_astrXmlCmdSetClass[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnCommandSetter");
                this.m_astrXmlNormalClass[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnNormalCommandCreator");
                this.m_astrXmlTransClass[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnTransactionCommandCreator");
                this.m_astrXmlRotateClass[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnRotateCommandCreator");
                this.m_astrXmlPageModeClass[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnPageModeCommandCreator");
                // Each station is all-or-nothing over five names, page mode included. One empty
                // name blanks the whole station to "", so a half-configured station is treated as
                // absent.
                if (this.m_astrXmlCmdSetClass[2].length() == 0 || this.m_astrXmlNormalClass[2].length() == 0 || this.m_astrXmlTransClass[2].length() == 0 || this.m_astrXmlRotateClass[2].length() == 0 || this.m_astrXmlPageModeClass[2].length() == 0) {
                    this.m_astrXmlCmdSetClass[2] = "";
                    this.m_astrXmlNormalClass[2] = "";
                    this.m_astrXmlTransClass[2] = "";
                    this.m_astrXmlRotateClass[2] = "";
                    this.m_astrXmlPageModeClass[2] = "";
                }
            } catch (Exception e2) {
                throw new JposException(-1, "getCommandClassName Journal", e2);
            }
            try {
                this.m_astrXmlCmdSetClass[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecCommandSetter");
                this.m_astrXmlNormalClass[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecNormalCommandCreator");
                this.m_astrXmlTransClass[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecTransactionCommandCreator");
                this.m_astrXmlRotateClass[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecRotateCommandCreator");
                this.m_astrXmlPageModeClass[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecPageModeCommandCreator");
                if (this.m_astrXmlCmdSetClass[0].length() == 0 || this.m_astrXmlNormalClass[0].length() == 0 || this.m_astrXmlTransClass[0].length() == 0 || this.m_astrXmlRotateClass[0].length() == 0 || this.m_astrXmlPageModeClass[0].length() == 0) {
                    this.m_astrXmlCmdSetClass[0] = "";
                    this.m_astrXmlNormalClass[0] = "";
                    this.m_astrXmlTransClass[0] = "";
                    this.m_astrXmlRotateClass[0] = "";
                    this.m_astrXmlPageModeClass[0] = "";
                }
            } catch (Exception e3) {
                throw new JposException(-1, "getCommandClassName Receipt", e3);
            }
            try {
                this.m_astrXmlCmdSetClass[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpCommandSetter");
                this.m_astrXmlNormalClass[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpNormalCommandCreator");
                this.m_astrXmlTransClass[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpTransactionCommandCreator");
                this.m_astrXmlRotateClass[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpRotateCommandCreator");
                this.m_astrXmlPageModeClass[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpPageModeCommandCreator");
                if (this.m_astrXmlCmdSetClass[1].length() == 0 || this.m_astrXmlNormalClass[1].length() == 0 || this.m_astrXmlTransClass[1].length() == 0 || this.m_astrXmlRotateClass[1].length() == 0 || this.m_astrXmlPageModeClass[1].length() == 0) {
                    this.m_astrXmlCmdSetClass[1] = "";
                    this.m_astrXmlNormalClass[1] = "";
                    this.m_astrXmlTransClass[1] = "";
                    this.m_astrXmlRotateClass[1] = "";
                    this.m_astrXmlPageModeClass[1] = "";
                }
            } catch (Exception e4) {
                throw new JposException(-1, "getCommandClassName Slip", e4);
            }
            if (this.m_astrXmlCmdSetClass[2] == null && this.m_astrXmlCmdSetClass[0] == null && this.m_astrXmlCmdSetClass[1] == null) {
                throw new JposException(104, "The information is not described in XML.");
            }
            // At least one of journal, receipt or slip must have a complete set; otherwise error
            // 104 is thrown, the same as for the other required names.
            if (this.m_astrXmlCmdSetClass[2].length() == 0 && this.m_astrXmlCmdSetClass[0].length() == 0 && this.m_astrXmlCmdSetClass[1].length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
            // Assem names are optional here. An XMLParserException stops the reads without an
            // error, so the slots already read keep their values and the rest keep what they held
            // before.
            try {
                this.m_astrXmlCmdSetClassAssem[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnCommandSetterAssem");
                this.m_astrXmlNormalClassAssem[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnNormalCommandCreatorAssem");
                this.m_astrXmlTransClassAssem[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnTransactionCommandCreatorAssem");
                this.m_astrXmlRotateClassAssem[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnRotateCommandCreatorAssem");
                this.m_astrXmlPageModeClassAssem[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnPageModeCommandCreatorAssem");
                this.m_astrXmlCmdSetClassAssem[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecCommandSetterAssem");
                this.m_astrXmlNormalClassAssem[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecNormalCommandCreatorAssem");
                this.m_astrXmlTransClassAssem[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecTransactionCommandCreatorAssem");
                this.m_astrXmlRotateClassAssem[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecRotateCommandCreatorAssem");
                this.m_astrXmlPageModeClassAssem[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecPageModeCommandCreatorAssem");
                this.m_astrXmlCmdSetClassAssem[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpCommandSetterAssem");
                this.m_astrXmlNormalClassAssem[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpNormalCommandCreatorAssem");
                this.m_astrXmlTransClassAssem[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpTransactionCommandCreatorAssem");
                this.m_astrXmlRotateClassAssem[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpRotateCommandCreatorAssem");
                this.m_astrXmlPageModeClassAssem[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpPageModeCommandCreatorAssem");
            } catch (XMLParserException e5) {
            }
        }
    }

    protected void getImageClassName() throws JposException {
    }

    protected void getBarCodeClassName() throws JposException {
    }

    protected void getStatisticsClassName() throws JposException {
        try {
            this.m_strXmlStatisticsClass = this.m_objXMLDeviceInfo.getValue("Common", "Statistics");
            this.m_strXmlStatisticsClassAssem = this.m_objXMLDeviceInfo.getValue("Common", "StatisticsAssem");
            if (this.m_strXmlStatisticsClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
        } catch (JposException e) {
            throw e;
        } catch (Exception e2) {
            throw new JposException(-1, "getStatisticsClassName", e2);
        }
    }

    protected void getFirmwareClassName() throws JposException {
        try {
            this.m_strXmlFirmwareClass = this.m_objXMLDeviceInfo.getValue("Common", "Firmware");
            this.m_strXmlFirmwareClassAssem = this.m_objXMLDeviceInfo.getValue("Common", "FirmwareAssem");
        } catch (Exception e) {
            throw new JposException(-1, "getFirmwareClassName", e);
        }
        // Unlike the other readers, an empty name is not an error. It only turns firmware
        // capability off and never turns it on. This check is outside the try, so it is not
        // wrapped like the reads above.
        if (this.m_strXmlFirmwareClass.length() == 0) {
            this.m_bCapFirmwareSupport = false;
        }
    }

    protected void createCommInstance() throws JposException {
        try {
            // m_objEntry supplies the port settings. Any failure while building the struct or the
            // port is reported as error 104 and keeps the cause.
            this.m_objPortInitStruct = CommHelper.getIoStruct(this.m_objEntry);
            this.m_objPort = PortControlFactory.createInstance(this.m_objPortInitStruct);
        } catch (Exception e) {
            throw new JposException(104, "The information is not described in XML.", e);
        }
        // The factory may return no port without throwing; that case is also error 104.
        if (this.m_objPort == null) {
            throw new JposException(104, "Could not create an instance.");
        }
    }

    protected void deleteCommInstance() {
        // The factory release is keyed by the init struct and runs only if a port exists. The
        // fields are cleared either way, so a second call does nothing.
        if (this.m_objPort != null) {
            PortControlFactory.deleteInstance(this.m_objPortInitStruct);
        }
        this.m_objPort = null;
        this.m_objPortInitStruct = null;
    }

    protected abstract void createCommandInstance() throws JposException;

    /**
     * Clears only the capability struct and the command setters; the page-mode and bitmap slots
     * are left as they are.
     */
    protected void deleteCommandInstance() {
        this.m_objCapStruct = null;
        int iSize = this.m_aobjCommandSetter.length;
        for (int i = 0; i < iSize; i++) {
            this.m_aobjCommandSetter[i] = null;
        }
    }

    protected void deletePropInstance() {
        this.m_objPrinterSetting = null;
        this.m_objDeviceSetting = null;
        int iSize = this.m_aobjStationSetting.length;
        for (int i = 0; i < iSize; i++) {
            this.m_aobjStationSetting[i] = null;
        }
        // Reset before the reference is dropped, so the properties object is cleared even if
        // something else still holds it.
        if (this.m_objProperties != null) {
            this.m_objProperties.reset();
        }
        this.m_objProperties = null;
    }

    /**
     * Clearing the exception creator here lets the next getIOClassName load a fresh one.
     */
    protected void deleteOtherInstance() {
        clearInternalCharList();
        this.m_objXMLParser = null;
        this.m_objXMLDeviceInfo = null;
        this.m_objUPOSExceptionCreator = null;
    }

    protected void initializeProperties() {
        // The internal character list is set before any property group is initialized; the
        // stations follow in journal, receipt, slip order.
        setInternalCharList();
        initializeCommonProperties();
        initializeJournalProperties();
        initializeReceiptProperties();
        initializeSlipProperties();
        // The capability flags are copied last, from values set while the class names were read.
        // The firmware and statistics readers must therefore run before this method.
        this.m_objProperties.setCapStatisticsReporting(this.m_bXmlSupportStats);
        this.m_objProperties.setCapUpdateStatistics(this.m_bXmlSupportStats);
        this.m_objProperties.setCapCompareFirmwareVersion(this.m_bCapFirmwareSupport);
        this.m_objProperties.setCapUpdateFirmware(this.m_bCapFirmwareSupport);
    }

    /**
     * iStation must be 0 to 2, since it indexes the three-slot arrays. Nothing is done unless the
     * station reports page-mode capability.
     */
    protected void initializePageModeStation(int iStation) throws JposException {
        // m_objProperties must be a PrinterCommonProperties; any other type fails this cast with a
        // ClassCastException.
        PrinterCommonProperties objPrtCommProp = (PrinterCommonProperties) this.m_objProperties;
        if (objPrtCommProp.getCapStnPageMode(iStation)) {
            Object obj = null;
            BasePageMode objPageMode = null;
            if (obj != null) {
                objPageMode = (BasePageMode) obj;
            }
            if (objPageMode == null) {
                // The per-station page-mode names are filled only on the per-station path of
                // getCommandClassName. When the common command set was used, these slots are still
                // null here.
                objPageMode = createPageModeInstance(this.m_astrXmlPageModeClass[iStation], this.m_astrXmlPageModeClassAssem[iStation]);
            }
            try {
                objPageMode.initializePageModeInstance(iStation, objPrtCommProp);
                objPageMode.setCommandCreator(this.m_aobjCommandSetter[iStation]);
                objPageMode.setDeviceCapability(this.m_objCapStruct);
                objPageMode.setImageInstance(this.m_aobjSetBitmap[iStation]);
                // A rejected service reference is ignored; the page-mode instance is still set up
                // and stored.
                try {
                    objPageMode.setPrinterService(this);
                } catch (IllegalParameterException e) {
                }
                // Emphasis is applied only to the slip station (index 1).
                if (iStation == 1) {
                    objPageMode.setEmphasis(this.m_iSlipEmphasis);
                }
                // The slot is stored only after every setter succeeded. An
                // IllegalParameterException leaves the previous entry in place and surfaces as
                // error -1 with the same message.
                this.m_aobjPageMode[iStation] = objPageMode;
            } catch (IllegalParameterException e2) {
                throw new JposException(-1, e2.getMessage(), e2);
            }
        }
    }

	/**
	 * An instance of a page mode class is created.
	 *
	 * @param strClass
	 *            The name of a class
	 * @param strAssembly
	 *            Name of the assembly which a class is contained (not used)
	 * @exception JposException
	 *                Failed in creation of an instance
	 */
	protected BasePageMode createPageModeInstance(String strClass,
			String strAssembly) throws JposException {
		try {
			// The class needs an accessible no-argument constructor. A missing class or a wrong
			// type becomes a -1 JposException; strAssembly is ignored.
			return (BasePageMode) Class.forName(strClass).newInstance();

		} catch (Exception e) {
			JposException je = new JposException(
					-1, e.getMessage(), e);
			throw je;
		}
	}

	/**
	 * The instance of a page mode is deleted.
	 */
	protected void deletePageModeInstance() {
		deletePageModeInstance(2);
		deletePageModeInstance(0);
		deletePageModeInstance(1);
	}

	/**
	 * The instance of a page mode is deleted.
	 *
	 * @param iMode
	 *            The mode of deleting an instance object.
	 */
	protected void deletePageModeInstance(int iMode) {
		// iMode must be 0 to 2. Slots are nulled after deleteInstance, so deleting twice does
		// nothing the second time.
		if (m_aobjPageMode[iMode] != null) {
			m_aobjPageMode[iMode].deleteInstance();
			m_aobjPageMode[iMode] = null;
		}
	}

	//
	// Public functions
	//

	/**
	 * Obtain the exclusive access right to a printer.
	 *
	 * @param iTimeout
	 *            Waiting time in milliseconds
	 * @exception jpos.JposException
	 *                jpos.JPOSException occurs under above conditions.
	 */
	public synchronized void claim(int iTimeout) throws JposException {
		checkOpen();

		// -1 is the JavaPOS wait-forever value; any other negative timeout is rejected. An already
		// claimed device returns without opening the port again.
		if ((iTimeout != -1) && (iTimeout < 0)) {
			throw new JposException(106, 1004,
					"Parameter is illegal.");

		} else if (m_objProperties.getClaimed()) {
			// The device had already been acquired the exclusive access right
			return;
		}
		// Acquires the control right of a port/Confirms the mutual exclusion
		// right of a printer object with other objects
		claimExclusivePretension(iTimeout);

		// Port is opened
		openPort();

		claimDevice();

		// Claimed is set only after claimDevice has succeeded.
		m_objProperties.setClaimed(true);
	}

	/**
	 * Performs processing related to Claim.
	 */
	protected void claimDevice() throws JposException {
		BasePrinterInitialization objPrinterInit = null;
		try {
			String strUposVersion = CommonProperties.getUposVersion();
			// Only "false" and "true" select a branch; any other value runs neither, and claim
			// still completes.
			if (strUposVersion.equals("false")) {
				initializeDevice();
				objPrinterInit = m_objPrinterInit;
				m_objPrinterPreInit = new PrinterPreInitialization(m_objEntry);
				m_objPrinterInit = m_objPrinterPreInit;
				updateProperties();
				updateUsingCommand();

				m_objPrinterInit = objPrinterInit;

			} else if (strUposVersion
					.equals("true")) {
				initializeDevice();
				updateProperties();
				updateUsingCommand();

				initializeImageSetting();
				initializeBarCodeSetting();

				initializeStatistics();
			}

		} catch (JposException je) {
			if (CommonProperties.getUposVersion().equals(
					"false")) {
				// This puts back the object saved above. The saved reference is still null if the
				// failure came before it was taken.
				m_objPrinterInit = objPrinterInit;
			}
			// A failed claim undoes its own setup, device objects first and then the port, so
			// claim() never sets Claimed after a failure.
			releaseDevice();
			closePort();
			throw je;
		}
	}

	/**
	 * Releases the exclusive access right to a printer.
	 *
	 * @exception jpos.JposException
	 *                jpos.JPOSException occurs under above conditions.
	 */
	public synchronized void release() throws JposException {
		checkOpen();

		if (!m_objProperties.getClaimed()) {
			throw new JposException(106, 0,
					"The exclusive access right had not been acquired.");

		} else if (m_objProperties.getDeviceEnabled()) {
			// Stops the asynchronous output and inhibits requests being
			// notified
			if (m_objDataQueue != null)
				m_objDataQueue.removeAll(true);
			// Queued output is dropped and locks are cleared before the disable command is sent,
			// so no queued data follows it.
			clearAllPrinterLocks();

			// Sends a command which sets power-off mode to a printer
			disableDevice();

			m_objProperties.setDeviceEnabled(false);
		}

		// Device objects are released before the port is closed; the factories delete their
		// instances by m_objPort.
		releaseDevice();
		closePort();

		m_objProperties.setClaimed(false);
	}

	/**
	 * Performs processing related to Release.
	 */
	protected void releaseDevice() {
		// This runs first because deleteResponseInstance later nulls m_objConfirmState, and
		// recovery is then skipped.
		releaseRecoverError();
		suspendRecoverFromFirmwareProcess(); // After setting property
		deleteStatistics(); // After the setting of property
		deleteOutputInstance();
		deleteInitInformation(); // After the above of initialization
		deleteResponseInstance(); // After deleteInitInfomation
		clearBufferingData();

		if (CommonProperties.getUposVersion().equals(
				"false"))
			m_bInitialized = false;

		clearAllEvents();
		releaseExclusiveAccess();
	}

	/**
	 * Recovering error processing is terminated.
	 */
	protected void releaseRecoverError() {
		if (m_objConfirmState != null) {
			int iState = m_objConfirmState.getPrinterPropStruct()
					.getErrorState();
			// Recovery is tried only for these two error states, and its failure is ignored so
			// release always continues.
			if (iState == 5002 || iState == 5003) {
				try {
					recoverError();
				} catch (JposException e) {
					// Nothing
				}
			}
		}
	}

	//
	// Allows accessing of a class related to an event
	//

	/**
	 * Opens a port.
	 *
	 * @exception jpos.JposException
	 *                jpos.JPOSException occurs under above conditions.
	 */
	protected void openPort() throws JposException {
		try {
			m_objPort.openPort();

		} catch (CommControlException cce) {
			// The exclusive access gained in claimExclusivePretension is given back here, so the
			// caller does not have to. The failure also counts toward the claim error count.
			releaseExclusiveAccess();

			m_iClaimErrorCount++;

			JposException jpe = m_objUPOSExceptionCreator
					.createJposException(cce);
			throw jpe;
		}
	}

	/**
	 * Closes a port.
	 */
	protected void closePort() {
		// Close and reserve removal are independent; a failure in the first does not skip the
		// second. Both failures are ignored because this also runs on failure paths.
		try {
			m_objPort.closePort();
		} catch (CommControlException cce) {
			// nothing process
		}
		// Because there is a reserve, it will release just in
		// case here.
		try {
			m_objPort.deletePortReserveObject(this);
		} catch (CommControlException cce) {
			// nothing process
		}
	}

	/**
	 * A printer is initialized and picks up the latest status of a printer.
	 *
	 * @exception jpos.JposException
	 *                Communications failure or the initialization for printer
	 *                failures.
	 */
	protected void initializeDevice() throws JposException {
		// The analyzer, state and initialization objects must exist before initializePrinter uses
		// them.
		createResponseInstance();
		initializePrinter();
		// Create an instance object which carries out a printer output
		if (CommonProperties.getUposVersion().equals(
				"true")) {
			createOutputInstance();
		}
	}

	/**
	 * A response analyzer object, an initialization class object and a
	 * confirmation of status class object is created.
	 *
	 * @exception jpos.JposException
	 *                Failed in creation of an instance
	 */
	protected void createResponseInstance() throws JposException {
		try {
			//
			// A confirmation of status instance is created.
			//
			m_objConfirmState = (BasePrinterState) PrinterStateFactory
					.createInstance(m_objEntry, m_strPhysicalDeviceName);
			if (m_objConfirmState == null)
				throw new JposException(104, 0, "Could not create an instance.");

			//
			// An analyzer instance is created.
			//
			m_objResponseAnalyzer = ResponseAnalyzerFactory.createInstance(
					m_objPort, m_strXmlResAnalyzeClass, null);
			if (m_objResponseAnalyzer == null)
				throw new JposException(104, 0, "Could not create an instance.");

			//
			// A printer object for initialization is created.
			//
			m_objPrinterInit = PrinterInitializeFactory.createInstance(m_objPort,
					m_strXmlInitClass, null);
			if (m_objPrinterInit == null)
				throw new JposException(104, 0, "Could not create an instance.");

			// The capabilities are set here before initialization, and again after it in "true"
			// mode with the values the initialization produced.
			PrinterStateCapStruct objState = m_objPrinterInit.getPrinterStateCapStruct();
			m_objConfirmState.setPrinterCapStruct(objState);
			//
			// The status object is assigned to an analyzer.
			//
			m_objResponseAnalyzer
					.setStateAnalyze((BaseStateAnalyzer) m_objConfirmState);

		} catch (IllegalParameterException ipe) {
			throw new JposException(-1, ipe.getMessage(), ipe);
		}
	}

	/**
	 * An response analyzer object, an initialization class object and a
	 * confirmation of status class object is discarded.
	 */
	protected void deleteResponseInstance() {
		//
		// A initialization object is deleted.
		//
		if (m_objPrinterInit != null) {
			
			m_objPrinterInit.removePrinterInitializeListener(this);
			
			PrinterInitializeFactory.deleteInstance(m_objPort);
			m_objPrinterInit = null;
		}

		//
		// An analyzer object is deleted.
		//
		if (m_objResponseAnalyzer != null) {
			if (CommonProperties.getUposVersion().equals(
					"true"))
				m_objResponseAnalyzer
						.removePrinterResponseListener(this);
			ResponseAnalyzerFactory.deleteInstance(m_objPort);
			m_objResponseAnalyzer = null;
		}

		//
		// A status object is deleted.
		//
		if (m_objConfirmState != null) {
			PrinterStateFactory.deleteInstance(m_objConfirmState);
			m_objConfirmState = null;

			// The slip index goes back to its starting value of 1 together with the state object.
			m_iCurrentSlipIndex = 1;
		}
	}

	/**
	 * A communications passage is opened to a printer with Claim() call, and
	 * after that time, the current status is picked up and DIReect I/O
	 * Initialize() is called and the printer is initialized.
	 *
	 * @exception jpos.JposException
	 *                Communications failure or initialization for printer
	 *                failures exception
	 */
	protected void initializePrinter() throws JposException {
		String strVer = CommonProperties.getUposVersion();
		try {
			//
			// The initial value according to the type of a printer is set.
			//
			setInitInformation();

			// Initialization of the real ASB and status is carried out.
			if (strVer.equals("true")) {
				// Only "true" mode sends the real initialization to the printer.
				m_objPrinterInit.initializeDevice();
			}

			//
			// The event for an analyzer and that for initialization are
			// registered respectively.
			//
			m_objResponseAnalyzer
					.addPrinterResponseListener(this,
							true);
			m_objPrinterInit
					.addPrinterInitializeListener(this);

		} catch (JposException je) {
			m_iClaimErrorCount++;

			//
			// Even if real ASB is unreadable, if it could read a condition, it
			// should compare with a current state on occasion.
			// The extended status event is called, when the current status does
			// not correspond with a condition.
			//
			try {
				// A PrinterStateException with code -2 or 2004 is tolerated here. Any other code
				// is thrown in place of the original failure.
				m_objConfirmState
						.confirmCondition(-1);

			} catch (IllegalParameterException ipe) {
				throw new JposException(-1, ipe.getMessage(), ipe);

			} catch (PrinterStateException pse) {

				// Other errors than these two are reported as they are
				if (pse.getErrorCode() != -2
						&& pse.getErrorCode() != 2004) {
					throw m_objUPOSExceptionCreator.createJposException(pse,
							false);
				}
			}

			int iASB = m_objPrinterInit.getLastASB();
			int iInkASB = m_objPrinterInit.getLastInkASB();
			// Integer.MIN_VALUE means no ASB was read, so the details check is skipped. An
			// exception from the check replaces the original failure.
			if (iASB != Integer.MIN_VALUE) {
				try {
					m_objConfirmState.checkDetailsOfASB(iASB, iInkASB);

				} catch (PrinterStateException pse) {
					throw m_objUPOSExceptionCreator.createJposException(pse,
							false);
				}
			}
			// If the state checks raise nothing, the original initialization failure is rethrown.
			throw je;
		}

		try {
			if (strVer.equals("true")) {
				//
				// If status object is supported according to a printer, the
				// capability of the corresponding function is written into the
				// status object.
				//
				PrinterStateCapStruct objState = m_objPrinterInit.getPrinterStateCapStruct();
				m_objConfirmState.setPrinterCapStruct(objState);
			}

		} catch (IllegalParameterException ipe) {
			throw new JposException(-1, ipe.getMessage(), ipe);
		}

	}

	/**
	 * The original setting value is notified investigation of the printer to
	 * initialization class object.
	 */
	protected void setInitInformation() {
		m_objPrinterInit.setInitializeTimeout(m_iXmlInitializeResponseTimeout);
		m_objPrinterInit.setInitializeThreadTime(m_iXmlInitThreadTime);
		m_objPrinterInit.checkDetailInformation(m_bXmlSupportStats);
		if (m_bXmlUsedNVRAM) {
			m_objPrinterInit.setNVImageSetting(m_strLogicalName,
					m_iXmlNVRAMLevel);
		}

		//
		// A memory switch is set the instruction just after Initialize().
		// (A firmware memory switch is changed to a value set earlier at
		// the
		// time of Open().)
		//
		m_objPrinterInit.setDeviceSetting(
				7,
				new Integer(m_iXmlMemorySwitch));
		m_objPrinterInit.setDeviceSetting(
				13,
				new Integer(m_iXmlOutputBufferSize));

		//
		// A NULL digit
		//
		int iSize = 128;

		// The stream is built in this order: any initialize command, then the NV image downloads,
		// then slip reverse eject. The catch only satisfies OutputStream.write(byte[]);
		// ByteArrayOutputStream keeps everything in memory.
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		try {
			//
			// Any command
			//
			if (m_abyInitializeCommand != null)
				bao.write(m_abyInitializeCommand);

			//
			// Links a bitmap registered to NVRAM to the transmission stream
			//
			bao.write(getDownloadImageData());

			// This reads m_aobjCommandSetter[1], which must be set whenever station 1 is present.
			if (getCapPresent(1)) {
				//
				// Setting of reverse exhaust of the slip
				//
				bao.write(m_aobjCommandSetter[1]
						.getCommandSlipReverseEject(m_bXmlSlpReverseEject));
			}

		} catch (IOException e) {
		}

		//
		// Sets transmission stream to the initialization class
		//
		m_objPrinterInit.setPrinterSetting(bao.toByteArray());
		// A transmit image size from the device setting wins over the default of 128 and is
		// cleared after use, so it applies to one initialization only.
		if (m_objDeviceSetting != null) {
			//
			// It is NULL digits in virtual settings
			// (It gives priority to this, in a case which displays various bar
			// codes.)
			//
			m_objPrinterInit.setNullDataSize(m_objDeviceSetting.getTransmitImageSize(), 
					false);

			// Release Image size
			m_objDeviceSetting.clearTransmitImageSize();
		} else {
			m_objPrinterInit.setNullDataSize(iSize,true);
		}
	}

	/**
	 * The buffer in which a command for downloading data to a printer is stored
	 * is returned.
	 *
	 * @return Byte stream for communications
	 */
	protected byte[] getDownloadImageData() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		byte abySetting[] = new byte[] {};

		for (int i = 0; i < m_aobjSetBitmap.length; i++) {
			if (m_aobjSetBitmap[i] != null) {
				// A bitmap slot needs a command setter at the same index. This call sits outside
				// the try, so its exceptions propagate to the caller.
				abySetting = m_aobjCommandSetter[i]
						.getCommandSelectSettingSheet(i);
				int iCmd;
				// Image numbers 1 to 20 are scanned. Only command types 257, 289 and 290 emit a
				// select-sheet command followed by the image's setting command.
				for (int j = 1; j <= 20; j++) {
					try {
						iCmd = m_aobjSetBitmap[i]
								.getImageCommandType(j);

						if (iCmd == 257
								|| iCmd == 289
								|| iCmd == 290) {
							// A sheet for registration of selection
							bao.write(abySetting);
							bao.write(m_aobjSetBitmap[i]
									.getSettingCommand(j));
						}
					} catch (Exception e) {
					}
				}
			}
		}
		// The result is an empty array when no bitmap slot is set.
		return bao.toByteArray();
	}

	/**
	 * The data which passed to an initialization object are cleared.
	 *
	 * @see #setInitInformation()
	 */
	protected void deleteInitInformation() {
		if (m_objPrinterInit != null) {
			m_objPrinterInit.setNVImageSetting("", 0);
			// This also clears the NV image name and level set in setInitInformation.
			m_objPrinterInit.setPrinterSetting(new byte[0]); // Since byte[0]
			// exists, it
			// cannot cancel
			// by null
			// assignment.
			Integer intObj = new Integer(-1);
			m_objPrinterInit.setDeviceSetting(
					6,
					intObj);
			m_objPrinterInit.setDeviceSetting(
					1,
					intObj);
			m_objPrinterInit.setDeviceSetting(
					2,
					intObj);
			m_objPrinterInit.setDeviceSetting(
					3,
					intObj);
		}
	}

	/**
	 * An instance object which carries out a printer output is created.
	 *
	 * @exception jpos.JposException
	 *                Failed in creation of an instance
	 */
	protected void createOutputInstance() throws JposException {
		try {
			// Only created when not created yet.
			if (m_objAsyncThread == null) {
				//
				// The instance object for output is created.
				//
				m_objOutputToPrinter = (BaseOutputToPrinter) Class.forName(m_strXmlOutputClass).newInstance();
				if (m_objOutputToPrinter == null)
					throw new JposException(-1,
							"Could not create an instance.");
				m_objOutputToPrinter
						.setSupportedBufferClear((m_objPrinterInit
								.getOtherFunction() & 0x4000) == 0x4000);
				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
				// Create method for JposException
				m_objOutputToPrinter
						.setCreateExceptionClass(m_objUPOSExceptionCreator);

				//
				// A connector between an output object and a thread object is
				// created.
				//
				m_objDataQueue = new AsyncDataQueue();
				if (m_objDataQueue == null)
					throw new JposException(-1,
							"Could not create an instance.");
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);

				//
				// A printer asynchronous thread instance object is created, and
				// starts in a dormant state.
				//
				m_objAsyncThread = (AsyncThread) Class.forName(m_strXmlAsyncThreadClass).newInstance();
				if (m_objAsyncThread == null)
					throw new JposException(-1,
							"Could not create an instance.");
				m_objAsyncThread.setInstance(m_objOutputToPrinter, this,
						(POSPrinter) getEventSource(), m_objDataQueue);
				// The thread is started and then suspended at once, so it exists but does not
				// process the queue until it is resumed.
				m_objAsyncThread.start();
				m_objAsyncThread.suspendThread();
			}

		} catch (Exception e) {
			// Every failure, including an unknown class name or a failed cast, becomes a -1
			// JposException. Fields assigned before the failure stay set; deleteOutputInstance
			// checks each one separately.
			throw new JposException(-1, e.getMessage(), e);
		}
	}

	/**
	 * The instance object which carries out a printer output is deleted.
	 */
	protected void deleteOutputInstance() {
		//
		// A connector between an output object and a thread object is deleted.
		//
		if (m_objDataQueue != null) {
			// The queue is emptied before the thread is waited for and stopped, so the thread has
			// no further data to pick up.
			m_objDataQueue.removeAll(true);
			m_objDataQueue = null;
		}

		//
		// If thread processing is in the middle, processing waits for the
		// finish.
		//
		if (m_objAsyncThread != null) {
			Object objNoWhile = new Object();
			long lPrevTime = System.currentTimeMillis();
			synchronized (objNoWhile) {
				// The wait lasts up to twice the transmission timeout, polled every 25 ms; with
				// the default 30000 that is 60000 ms. State 2 is the JavaPOS idle state. Nothing
				// notifies the local lock, so wait(25) acts as a sleep, and an interrupt only
				// starts the next poll. The thread is stopped whether or not idle was reached.
				while (((lPrevTime + m_lXmlTransmitTimeout * 2) >= System
						.currentTimeMillis())
						&& (m_objProperties.getState() != 2))
				// The time out is twice the transmission timeout. While a
				// print is in progress the state is not idle, so the wait
				// is repeated until it comes into an idle state.
				{
					try {
						objNoWhile.wait(25);
					} catch (InterruptedException e) {
					}
				}
			}
			//
			// A printer asynchronous thread is suspended.
			//
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}

		//
		// The instance object which carries out a printer output is deleted.
		//
		if (m_objOutputToPrinter != null) {
			m_objOutputToPrinter.close();
			m_objOutputToPrinter = null;

		}

		clearWritingData(true);
	}

	/**
	 * The device control of registration or bitmap printing is carried out.
	 *
	 * @exception JposException
	 *                Failed in creation of an image control.
	 */
	protected void initializeImageSetting() throws JposException {
		//
		// A bitmap control factory object is created.
		//
		m_objImageControlFactory = new ImageControlFactory();

		// The control class of a bitmap is created.
		createSetBitmapInstance();

		//
		// A structure of data is decided.
		//
		createImageDataStruct();

		//
		// NV bitmap control class
		//
		if (m_bXmlUsedNVRAM)
			m_objNVControl = NVImage.getInstance(m_strLogicalName,
					m_iXmlNVRAMLevel);

		//
		// It turns to possible to print with a command. A command structure is
		// created.
		//
		createImageCommandStruct();

	}

	/**
	 * A control class object of a bitmap is created assigned to each
	 * station.
	 *
	 * @exception JposException
	 *                Generation of a file class object finished in failure.
	 */
	protected void createSetBitmapInstance() throws JposException {
		// Only slots 0 and 1 get a bitmap control, and an existing control is kept.
		if (getCapBitmap(0) && m_aobjSetBitmap[0] == null) {
			m_aobjSetBitmap[0] = m_objImageControlFactory
					.createSetBitmap(m_objXMLDeviceInfo);
		}

		if (getCapBitmap(1) && m_aobjSetBitmap[1] == null) {
			m_aobjSetBitmap[1] = m_objImageControlFactory
					.createSetBitmap(m_objXMLDeviceInfo);
		}

	}

	/**
	 * A control class object of a bitmap is deleted assigned to each station.
	 */
	protected void deleteSetBitmapInstance() {
		int iCount = m_aobjSetBitmap.length;
		for (int i = 0; i < iCount; i++) {
			m_aobjSetBitmap[i] = null;
		}

		if (m_objNVControl != null) {
			m_objNVControl = null;
		}
	}

	/**
	 * A structure of a bitmap object is created.
	 */
	protected void createImageDataStruct() {
		//
		// Create of a new instance when not instantiated
		//
		if (getCapBitmap(0)) {
			int iStation = 0;
			if (m_aobjImageDataStruct[iStation] == null) {
				m_aobjImageDataStruct[iStation] = new ImageDataStruct(
						getLineWidth(iStation, false));
			}

			// Halftone
			m_aobjImageDataStruct[iStation].setReduceMode(m_iXmlHalftone);

			// Skew
			m_aobjImageDataStruct[iStation].setAdjustingWithDMA(false);

			// Paper width
			m_aobjImageDataStruct[iStation]
					.setMaxPaperWidth(getLineWidth(iStation, false));

			//
			// Color palette register
			//
			if (m_bXmlTwoColor == false) {
				// Only slot 0 gets the custom color, as the second palette entry in two-color
				// mode. Slot 1 always has a single color.
				m_aobjImageDataStruct[iStation]
						.setColor(new int[] { 0x00000000 });
			} else {
				m_aobjImageDataStruct[iStation]
						.setColor(new int[] { 0x00000000,
								m_rgbXmlCustom1Color });
			}

			// The ratio is Y divided by X as a float; for example X 180 and Y 360 give 2.0.
			// Integer division would turn 203/180 into 1. When the two are equal, the ratio is not
			// set.
			int iDpi_X = m_objCapStruct.getPrintDpiX(iStation);
			int iDpi_Y = m_objCapStruct.getPrintDpiY(iStation);
			if (iDpi_X != iDpi_Y)
				m_aobjImageDataStruct[iStation].setDPIRatio(iDpi_Y
						/ (float) iDpi_X);

		}

		if (getCapBitmap(1)) {
			int iStation = 1;

			if (m_aobjImageDataStruct[iStation] == null) {
				m_aobjImageDataStruct[iStation] = new ImageDataStruct(
						getLineWidth(iStation, false));
			}

			// Halftone
			m_aobjImageDataStruct[iStation].setReduceMode(m_iXmlHalftone);

			// Skew
			m_aobjImageDataStruct[iStation].setAdjustingWithDMA(false);

			// Paper width
			m_aobjImageDataStruct[iStation]
					.setMaxPaperWidth(getLineWidth(iStation, false));

			//
			// Color palette register
			//
			m_aobjImageDataStruct[iStation].setColor(new int[] { 0x00000000 });

			int iDpi_X = m_objCapStruct.getPrintDpiX(iStation);
			int iDpi_Y = m_objCapStruct.getPrintDpiY(iStation);
			if (iDpi_X != iDpi_Y)
				m_aobjImageDataStruct[iStation].setDPIRatio(iDpi_Y
						/ (float) iDpi_X);

		}
	}

	/**
	 * A structure of a bitmap object is deleted.
	 */
	protected void deleteImageDataStruct() {
		int iCount = m_aobjImageDataStruct.length;
		for (int i = 0; i < iCount; i++) {
			m_aobjImageDataStruct[i] = null;
		}
	}

	/**
	 * A structure of data is decided.
	 */
	protected abstract void createImageCommandStruct();

	/**
	 * Each member object is deleted.
	 */
	protected void deleteImageCommandStruct() {
		// The station index has to be selected before each setImageCommandInfo(null). After this
		// method the field is null.
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(null);
		m_objImageCommandControl.setStationIndex(1);
		m_objImageCommandControl.setImageCommandInfo(null);

		m_objImageCommandControl = null;
	}

	/**
	 * A bar code is registered and an object is generated.
	 */
	protected void initializeBarCodeSetting() throws JposException {
		//
		// Register to the generation of a bar code instance
		//
		setBarCodeList();
	}

	/**
	 * A bar code is registered and an object is generated.
	 */
	protected abstract void setBarCodeList();

	/**
	 * A statistics object is generated when statistics are supported, and the
	 * number of failures during claim is counted.
	 */
	protected void initializeStatistics() {
		// The claim failure count is reported under 1012 only when statistics are supported. It is
		// always reset, so the next count starts from zero.
		if (m_bXmlSupportStats) {
			createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
					m_objPrinterInit.getSerialNo(), m_objPrinterInit
							.getFirmVersion(), m_objPortInitStruct
							.getPortType());
			createStatisticsInstance(m_objPort);
			countData(1012, m_iClaimErrorCount);
		}
		m_iClaimErrorCount = 0;
	}

	/**
	 * The statistics data are saved and the statistics object is deleted.
	 */
	protected void deleteStatistics() {
		// The data is saved before the instance is deleted.
		saveStatisticsData(true);
		deleteStatisticsInstance();
	}

	public synchronized void setDeviceEnabled(boolean enable) throws JposException {
		if (m_objPrinterInit != null) {
			m_objPrinterInit.set_service(this);
		}
		checkOpenClaim();
		String flag = CommonProperties.getUposVersion();
		if (flag.equals("false")) {
			if (enable) {
				try {
					// The power check runs only while the device is still disabled, before the
					// enable state changes. A failure is reported as power off (2002).
					if (m_objPort.getPowerStatus() == 4) {
						if(super.getDeviceEnabled() == false) {				
							throw new PrinterStateException(2002, "The power supply of the device is off.");
						}
					}
				} catch (CommControlException e) {
					// Only this specific communication error counts as power off. Any other
					// CommControlException is ignored and enabling continues.
					try {
						if (super.getDeviceEnabled() == false) {
							if(e.getMessage().equals("Enpc response was incorrect.") == true){
								throw new PrinterStateException(2002, "The power supply of the device is off.");	
							}
						}
					} catch (PrinterStateException exe) {
						throw m_objUPOSExceptionCreator.createJposException(exe, false);
					}
				} catch (PrinterStateException e) {
					throw m_objUPOSExceptionCreator.createJposException(e, false);
				}
			}
		}
		if (enable == m_objProperties.getDeviceEnabled()) {
			return;
		}
		m_objProperties.setDeviceEnabled(enable);
		if (flag.equals("true") == true) {
			// Clearing this makes enableDevice register the state listener again on the next
			// enable.
			m_bStatusUpdateDone = false;
		}
		if (enable) {
			m_bInitNotifyStatusUpdate = false;
			if(flag.equals("false") ==true){
				createOutputInstance();
				m_bDuringDeviceEnabled = true;
				if (!m_bInitialized) {
					// The same incremented counter goes to the response analyzer, m_iResetCounter,
					// initializeDevice and the confirm state, so they all refer to one
					// initialization.
					int power_counter = m_objPrinterInit.getResetCounter();
					power_counter++;
					m_objResponseAnalyzer.setPowerCounter(power_counter);
					m_iResetCounter = power_counter;
					m_objPrinterInit.initializeDevice(power_counter);
					if (m_objPrinterInit.checkInitializeProgress(power_counter) != 2) {
						notifyInitialization(true, power_counter);
						m_objConfirmState.startInitialize(power_counter);
					}
					if (!m_bInitialized) {
						// A failure here is ignored so that status listeners are still registered
						// through deviceStatusUpdate.
						try {					
							checkInitialized();
						} catch (Exception e) {
						}
						deviceStatusUpdate();
					}
				} else {
					enableDevice();
				}
			} else if (flag.equals("true")== true) {
				enableDevice();
			}
		} else {
			disableDevice();
		}
	}

	protected void deviceStatusUpdate() {
		int flag_when_idle = ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();
		// The base mask 152 is always requested, and options are ORed in. For example, with power
		// and cartridge notification both enabled, the mask is 152 | 1 | 2 = 155. This must match
		// the mask built in enableDevice.
		int max_returned_flags = 152;
		if(JPOS_PN_ENABLED == m_objProperties.getPowerNotify()){
			max_returned_flags |= 1;
		}
		if(flag_when_idle == JPOS_PN_ENABLED){
			max_returned_flags |= 2;
		}

		if((m_objPrinterInit.getOtherFunction() & 0x2000000) == 0x2000000){
			max_returned_flags |= 4;
		}

		if(this.getCapPresent(1)){
			max_returned_flags |= 0x20;
		}
		
		if((m_objPrinterInit.getOtherFunction() & 0x40) == 0x40){
			max_returned_flags |= 0x40;
		}
		if((m_objPrinterInit.getOtherFunction() & 0x100) == 0x100){
			max_returned_flags |= 0x100;
		}

		try {					
			// A failure to register is ignored here, whereas enableDevice rethrows it as a
			// JposException.
			m_objConfirmState.addStateListener(this, max_returned_flags, true);
		} catch (IllegalParameterException e2) {
		}
		fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());
		//
		// notify the first status update
		//
		if (!m_bInitNotifyStatusUpdate) {
			m_objConfirmState.notifyStatusUpdate(this);
			m_bInitNotifyStatusUpdate = true;
		}
		
		// initialize image data type... 
		try {
			this.initializeImageSetting();
		} catch (JposException j) {
		}
		m_bStatusUpdateDone = true;
	}

	/**
	 *  @exception JposException		This method was failed.
	 */
	protected void enableDevice() throws JposException {
		//
		//  Register the state listener with the statuses to be notified.
		//
		if (!m_bStatusUpdateDone) {
			int flag_when_idle = ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();
			int max_returned_flags = 152;
			if(JPOS_PN_ENABLED == m_objProperties.getPowerNotify()){
				max_returned_flags |= 1;
			}
			if (flag_when_idle == JPOS_PN_ENABLED){
				max_returned_flags |= 2;
			}

			if ((m_objPrinterInit.getOtherFunction() & 0x2000000) == 0x2000000) {
				max_returned_flags |= 4;
			}
	
			if(getCapPresent(1)){
				max_returned_flags |= 0x20;
			}

			if ((m_objPrinterInit.getOtherFunction() & 0x40) == 0x40) {
				max_returned_flags |= 0x40;
			}
			if ((m_objPrinterInit.getOtherFunction() & 0x100) == 0x100) {
				max_returned_flags |= 0x100;
			}

			try {
				m_objConfirmState.addStateListener(this, max_returned_flags, true);
			} catch (IllegalParameterException e2) {
				throw new JposException(-1, 0, e2.getMessage(), e2);
			}
			fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());
			if (!m_bInitNotifyStatusUpdate) {
				m_objConfirmState.notifyStatusUpdate(this);
				m_bInitNotifyStatusUpdate = true;
			}
		}
		//
		//  Start the asynchronous output.
		//
		String flag = CommonProperties.getUposVersion();
		if (flag.equals("false")) {
			m_objAsyncThread.resumeThread();
			if (!m_bInitialized) {
				updateProperties();
				updateUsingCommand();
				initializeImageSetting();
				initializeBarCodeSetting();
				initializeStatistics();
			}
		} else if (flag.equals("true") == true) {
			m_objAsyncThread.resumeThread();
		}
	}

	/**
	 *  @exception JposException		This method was failed.
	 */
	protected void disableDevice() throws JposException {
		String flag = CommonProperties.getUposVersion();
		
		//
		//  Update about the status update 
		//
		m_bStatusUpdateDone = false;
		//
		//  Delete the state listener
		//
		try {
			m_objConfirmState.removeStateListener(this);
		} catch (IllegalParameterException e) {
			// Only in the "true" mode is a failure to remove the listener reported. Otherwise
			// disabling continues.
			if (flag.equals("true")) {
				throw new JposException(-1, 0, e.getMessage(), e);
			}
		}
		// 2000 is the JavaPOS unknown power state, set while the device is disabled.
		m_objProperties.setPowerState(2000);
		//
		//  Suspend the asynchronous output thread and wait until the data in process has been handled.
		//
		m_objAsyncThread.suspendThread();
		Object obj = new Object();
		long sleep_time = 25;
		long expire_time = System.currentTimeMillis();
		synchronized (obj) {
			// Waits at most twice the transmit timeout (60000 ms by default), polling every 25 ms.
			// It stops early once the thread is suspended or nothing is being processed.
			// Interrupts are ignored.
			while (expire_time + m_lXmlTransmitTimeout * 2 >= System.currentTimeMillis()) {
				if (m_objAsyncThread.isSuspend() == true || m_objDataQueue.getProcessingCount() == 0) {
					break;
				}
				try {
					obj.wait(sleep_time);
				} catch (InterruptedException e) {
				}
			}
		}
		synchronized (m_objWaitErrorResponse) {
			// 11 tells a thread waiting on m_objWaitErrorResponse that the device was disabled.
			// clearOutput uses 12 instead.
			m_iErrorResponse = 11;
			m_objWaitErrorResponse.notify();
		}
	}

	protected void doCheckHealthInternal() throws JposException {
		int station = m_objDeviceSetting.getStation();
		try {
			m_objConfirmState.confirmCondition(station);
		} catch (IllegalParameterException e) {
			throw new JposException(-1, 0, e.getMessage(), e);
		} catch (PrinterStateException e) {
			throw m_objUPOSExceptionCreator.createJposException(e, false);
		}
	}

	protected void doCheckHealthExternal() throws JposException {
		String buffer = "External HCheck !!\n";
		buffer = buffer + "JavaPOS Driver\n";
		buffer = buffer + "ServiceVersion = " + Integer.toString(m_iDeviceServiceVersion) + "\n";
		buffer = buffer + "DeviceName = " + m_strPhysicalDeviceName + "\n";
		// When no station has been chosen yet, resetDefaultStation runs before the test text is
		// printed.
		if (m_iLastSelectStation == -1) {
			resetDefaultStation();
		}
		executeNormalPrint(m_iLastSelectStation, buffer);
	}

	protected void doCheckHealthInteractive(BaseCheckHealth base) throws JposException {
		String buffer = "Interactive HCheck !!\n";
		buffer = buffer + "JavaPOS Driver\n";
		buffer = buffer + "ServiceVersion = " + Integer.toString(m_iDeviceServiceVersion) + "\n";
		buffer = buffer + "DeviceName = " + m_strPhysicalDeviceName + "\n";
		if (m_iLastSelectStation == -1) {
			resetDefaultStation();
		}
		executeNormalPrint(m_iLastSelectStation, buffer);
	}

	/**
	 *  List of the data that have not been sent to the printer is deleted. (Data written in a buffer is also deleted.) It cancels each mode (page mode and rotation printing mode) this time.
	 *  However, if EJ is being output that note that error.<br>
	 *  The main process does the following.
	 *  <ul>
	 *      <li>Deletes the transmission data, buffering data, and the AsyncOutcompleteEvent that are held in internal.</li>
	 *      <li>Deletes the internal queue that holds processing.</li>
	 *      <li>The <code>ConfirmState</code> object's asynchronous output processing status is set to "false".</li>
	 *      <li>The <code>Properties</code> object's saved status is changed to "STATE_IDLE", or to "STATE_BUSY" while data remains in the queue.</li>
	 *      <li>It cancels for every setup that the buffering method is used.</li>
	 *      <li>Immediately, they cancel the locks for the printers.</li>
	 *      <li>The error state is canceled.  Since PtrErrorLevel/ErrorLeve, PtrErrorString/ErrorString are changed.</li>
	 *  </ul>
	 * 
	 *  @exception JposException		This method was failed.
	 *      113 : During EJ asynchronous output
	 * 
	 *  @see jpos.services.POSPrinterService111#clearOutput
	 */
	public synchronized void clearOutput() throws JposException {
		checkOpenClaim();
		// Rejected with 113 before anything is cleared, so an EJ output in progress keeps its
		// queue and buffers.
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(113, 0, "Printer is being used by another process.");
		}
		clearOutputEvents();
		if (m_objDataQueue != null) {
			m_objDataQueue.removeAll(true);
		}
		synchronized (m_objWaitErrorResponse) {
			// Wakes any thread waiting for an error response with code 12, meaning the output was
			// cleared.
			m_iErrorResponse = 12;
			m_objWaitErrorResponse.notify();
		}
		clearBufferingData();
		m_bCreateResponseCommand = false;
		// If entries remain after removeAll, the state stays BUSY and the asynchronous output flag
		// is not reset.
		if (m_objDataQueue != null && m_objDataQueue.isEmpty()) {
			synchronized (m_objProperties) {
				m_objProperties.setState(JPOS_S_IDLE);
			}
			if (m_objConfirmState != null) {
				m_objConfirmState.setAsyncOutput(false);
			}
		} else {
			if (m_objDataQueue != null) {
				synchronized (m_objProperties) {
					m_objProperties.setState(JPOS_S_BUSY);
				}
			}
		}
		((PrinterCommonProperties)m_objProperties).setErrorLevel(1);
		((PrinterCommonProperties)m_objProperties).setErrorString("");
		clearAllPrinterLocks();
	}

	protected void clearBufferingData() {
		//
		//  Clear the Buffering data -- data for the rotation printing
		//
		int count = m_aobjRotatePrint.length;
		for(int i = 0; i < count; i++){
			if (m_aobjRotatePrint[i] != null) {
				m_aobjRotatePrint[i].flushRotateData();
				// Nulling the slot means the next print that needs rotation, transaction or page
				// mode creates a fresh object.
				m_aobjRotatePrint[i] = null;
			}
			if (this.m_objPrinterSetting.getStationSettingObject(i) != null) {
				// Each station's rotation setting returns to mode 1 (normal), whether or not
				// rotation data was buffered.
				m_objPrinterSetting.getStationSettingObject(i).setRotationMode(1);
			}
		}
		//
		//  Clear the transaction print data
		//
		count = m_aobjTransactionPrint.length;
		for (int i = 0; i < count; i++) {
			if (m_aobjTransactionPrint[i] != null) {
				m_aobjTransactionPrint[i].flushData();
				m_aobjTransactionPrint[i] = null;
			}
		}
		//
		//  Cancel the page mode
		//
		count = m_aobjPageMode.length;
		for (int i = 0; i < count; i++) {
			if (m_aobjPageMode[i] != null) {
				m_aobjPageMode[i].deleteInstance();
				m_aobjPageMode[i] = null;
			}
		}
	}

	/**
	 *  Returns the internal index of the station.<br>
	 * 
	 *  @param station	The station used in a printing
	 */
	protected int getStationIndex(int station) throws JposException {
		// Maps the JavaPOS station value to the slot used by every three-element array in this
		// class: 1 to 2, 2 to 0 and 4 to 1. Any other value, including 0 or a combination, is
		// rejected before confirmStation.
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
			throw new JposException(JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
		}
		confirmStation(index);
		return index;
	}

	/**
	 *  Prints a barcode on the station.<p>
	 * 
	 *  @exception JposException		This method was failed.
	 * 
	 *  @see jpos.services.POSPrinterService111#printBarCode
	 */
	public synchronized void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException {
		checkOpenClaimEnable();
		if (CommonProperties.getUposVersion().equals("false")) {
			checkInitialized();
		}
		int index = getStationIndex(station);
		// Journal (station 1) cannot print barcodes. This check comes after getStationIndex, so an
		// error from confirmStation takes precedence.
		if (station == 1) {
			throw new JposException(JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
		}
		if (!getCapBarCode(index)) {
			throw new JposException(JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		if (m_aobjPageMode[index] != null && m_aobjPageMode[index].isPageMode()) {
			if (!checkPageModePrintBarcode(index)) {
				throw new JposException(JPOS_E_ILLEGAL, 1003, "There is no function.");
			}
		}
		int use_height = height;
		int use_width = width;
		int use_alignment = alignment;
		checkPrintBarCodeParameter(index, data, symbology, use_height, use_width, use_alignment, textPosition);
		int map = ((PrinterCommonProperties)m_objProperties).getMapMode();
		// Map mode 1 is dots and needs no conversion. Only positive values are converted, so the
		// negative alignment constants -1, -2 and -3 pass through unchanged.
		if (map != 1) {
			if (use_height > 0) {
				use_height = UnitConversion.convertMapToDot(height, map, m_objCapStruct.getPrintDpiY(index));
			}
			if (use_width > 0) {
				use_width = UnitConversion.convertMapToDot(width, map, m_objCapStruct.getPrintDpiX(index));
			}
			if (use_alignment > 0) {
				use_alignment = UnitConversion.convertMapToDot(alignment, map, m_objCapStruct.getPrintDpiX(index));
			}
		}
		byte[] objData = null;
		try {
			objData = convertBarCodeData(data, symbology);
		} catch (JposException je) {
			// Any conversion failure is reported as an illegal data parameter. The original error
			// code is dropped.
			throw new JposException(JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
		}
		// Page mode returns early. The barcode instance gets an alignment of 0 and a rotation
		// taken from the page mode direction, and use_alignment goes to
		// executePageModePrintBarcode.
		if (m_aobjPageMode[index] != null && m_aobjPageMode[index].isPageMode()) {
			try {
				executePageModePrintBarcode(index, symbology, use_alignment, objData, createBarCodeInstance(index, use_height, use_width, 0, textPosition, getRotateModeFromPageModeDirection(index)));
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
			return;
		}
		int pagemode_type = 1;
		boolean is_sideways = false;
		boolean create_barcode_command = false;
		boolean use_transaction_data = false;
		int rotate_mode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
		if (m_aobjRotatePrint[index] != null && m_aobjRotatePrint[index].isRotateBarcode()) {
			rotate_mode = m_aobjRotatePrint[index].getMode();
			if (m_aobjRotatePrint[index].isRotate90()) {
				is_sideways = true;
			}
		}
		int mode = checkRotatePrint(index, rotate_mode, false, false, true);
		// Buffered 90-degree rotation does not build a barcode command or use transaction data.
		// Such barcodes go to printSidewayBarCode and are left out of the statistics below.
		if (!is_sideways) {
			if (mode != 1) {
				create_barcode_command = true;
			}
		}
		if (!is_sideways) {
			if (m_aobjTransactionPrint[index] != null) {
				use_transaction_data = true;
			}
		}
		BarCodeCommandStruct bcc = null;
		try {
			bcc = createBarCodeInstance(index, use_height, use_width, use_alignment, textPosition, mode).createBarCodeCommand(symbology, objData, create_barcode_command);
			// If a barcode command is built, it calls printNormal with normal printing regardless...
			if (create_barcode_command) {
				// The built command already carries the rotation, so the data is sent as normal
				// printing (mode 1) to avoid rotating it a second time.
				mode = 1;
			}
		} catch (PrintBarCodeException e) {
			throw new JposException(JPOS_E_ILLEGAL, e.getErrorCode(), e.getMessage(), e);
		} catch (IllegalParameterException e) {
			throw new JposException(-1, e.getMessage(), e);
		}
		if (is_sideways) {
			printSidewayBarCode(index, bcc, mode);
		} else {
			printNormalBarCode(index, bcc.getCommand(), mode, use_transaction_data);
			StatisticsPrintStruct sps = new StatisticsPrintStruct(index);
			sps.setCharPrintedCount(bcc.getHeight(), bcc.getWidth(),
				m_objCapStruct.getDefaultCharHeight(index), m_objCapStruct.getDefaultCharWidth(index), m_objPrinterSetting.getLineSpacing());
			sps.setBarCodePrintedCount(1);
			// Inside a transaction, the counts are added to that transaction rather than recorded
			// straight away.
			if (!use_transaction_data) {
				setPrintedData(sps);
			} else {
				m_aobjTransactionPrint[index].incrementPrintData(sps);
			}
			sps = null;
		}
	}

	/**
	* Check if printBarCode parameter is valid or not.
	*/	
	protected void checkPrintBarCodeParameter(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException {
		//
		//  data
		//
		if (data == null || data.length() == 0) {
			throw new JposException(JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
		}
		//
		//  symbology
		//
		checkBarCodeType(station, symbology);
		// This must stay ahead of checkBarCodeSize below, whose height limit depends on
		// m_iBarCodeSymbology.
		setBarCodeSymbology(symbology);
		//
		//  size
		//
		int rotate_mode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
		if (m_aobjRotatePrint[station] != null && m_aobjRotatePrint[station].isRotateBarcode()) {
			rotate_mode = m_aobjRotatePrint[station].getMode();
		}

		if (m_aobjPageMode[station] != null && m_aobjPageMode[station].isPageMode()) {
			rotate_mode = getRotateModeFromPageModeDirection(station);
		}
		int mode = checkRotatePrint(station, rotate_mode, false, false, true);
		checkBarCodeSize(station, height, width, alignment, mode);

		// textPosition
		if (textPosition != -11
			&& textPosition != -12
			&& textPosition != -13) {
			throw new JposException(JPOS_E_ILLEGAL, 1004, "\"textPosition\" parameter is illegal.");
		}
	}

	/**
	* Check if symbology type is valid or not.
	*/	
	protected void checkBarCodeType(int station, int symbology) throws JposException {
		if (m_aMapBarCodeType[station] == null) {
			throw new JposException(-1, "There is no function.");
		}
		switch (symbology) { // These are specified at the UPOS.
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
			// Any code above 501 is accepted here as a vendor-specific symbology. Every code must
			// still be present in the station's barcode type map.
			if (symbology < 501) {
				throw new JposException(JPOS_E_ILLEGAL, 1004, "\"symbology\" parameter is illegal.");
			}
			break;
		}

		Integer index = new Integer(symbology);
		if (m_aMapBarCodeType[station].get(index) == null) {
			throw new JposException(JPOS_E_ILLEGAL, 1003, "\"symbology\" parameter is illegal.");
		}
	}	

	/**
	* Check if barcode size is valid or not.
	*/
	protected void checkBarCodeSize(int station, int height, int width, int alignment, int mode) throws JposException {
		if (height <= 0) {
			throw new JposException(JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
		}
		if (width <= 0) {
			throw new JposException(JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}
		if (alignment < 0) {
			// -1, -2 and -3 are the JavaPOS left, centre and right alignments. Any other negative
			// value is illegal.
			if (alignment != -2
				&& alignment != -3
				&& alignment != -1) {
				throw new JposException(JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
			}
		}
		int max_width = getLineWidth(station, true);
		int max_height = getMaxPageHeight(station, true);
		// 257 and 258 are the JavaPOS right and left 90-degree rotations. The usable width and
		// height swap for them, so a rotated barcode is checked against the page height.
		if (mode == 258 || mode == 257) {
			int tmp_max_height = max_width;
			max_width = max_height;
			max_height = tmp_max_height;
		}
		// The 255-dot height limit applies only to barcode types 1 and 99. It is converted into
		// the current map mode because height is still in map units here, since printBarCode
		// converts only after this check. The type comes from m_iBarCodeSymbology, so
		// setBarCodeSymbology must run before this method.
		if (getBarCodeType(this.m_iBarCodeSymbology) == 1 || getBarCodeType(this.m_iBarCodeSymbology) == 99) {
			int max_barcode_height = 255; // dots
			int map = ((PrinterCommonProperties)m_objProperties).getMapMode();
			if (map != 1) {
				max_barcode_height = UnitConversion.convertDotToMap(max_barcode_height, map, m_objCapStruct.getPrintDpiY(station));
			}
			if (height > max_barcode_height) {
				throw new JposException(JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
			}
		}
		if (width > max_width) {
			throw new JposException(JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}
		if (alignment > 0) {
			if (alignment > max_width) {
				throw new JposException(JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
			}
			// For example, with a line width of 512, a width of 400 and an alignment of 150, the
			// total is 550, which exceeds 512 and is rejected.
			if (width + alignment > max_width) {
				throw new JposException(JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
			}
			// A positive alignment is a left margin. It is rejected if the station cannot produce
			// a margin command for that amount.
			if (m_aobjCommandSetter[station].getCommandLeftMargin(alignment, station).length == 0) { // unsupported space
				throw new JposException(JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
			}
		} else {
			// Left alignment (-1) needs no command. Centre and right are rejected if the station
			// has no alignment command.
			if (alignment == -3
				|| alignment == -2) {
				if (m_aobjCommandSetter[station].getCommandAlignment(alignment, station).length == 0) {
					throw new JposException(JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
				}
			}
		}
	}

    /**
     * Bar code type 1 takes the text as one byte per character; other types go through
     * convertStringToBytes with the binary-conversion mode.
     */
    public byte[] convertBarCodeData(String data, int symbology) throws JposException {
        byte[] barCodeData = null;
        if (getBarCodeType(symbology) != 1) {
            barCodeData = convertStringToBytes(data, m_iBinaryConversion);
        } else {
            String barCodeText = data;
            // Symbologies 110 and 123 get a code-set prefix when the data carries none.
            if (symbology == 110 || symbology == 123) {
                barCodeText = appendCode128Function(data);
            }
            char[] chBarCode = barCodeText.toCharArray();
            byte[] byBarCode = new byte[chBarCode.length];
            byte[] bytesSymbol = new byte[2];
            char[] wk = new char[1];
            for (int ii = 0; ii < chBarCode.length; ii++) {
                wk[0] = chBarCode[ii];
                bytesSymbol[0] = (byte)(wk[0] & 0xFF);
                bytesSymbol[1] = (byte)((wk[0] & 0xFF00) >> 8);
                // A character above 0xFF cannot become one byte. 'A' (0x0041) gives 0x41, but
                // U+0141 is rejected with 106/1004.
                if (bytesSymbol[1] != 0) {
                    throw new JposException(106, 1004, "\"data\" parameter is illegal.");
                }
                byBarCode[ii] = bytesSymbol[0];
            }
            barCodeData = byBarCode;
        }
        return barCodeData;
    }

    /**
     * Data already starting with {A, {B or {C keeps its own code set. Otherwise m_iCode128Type 0,
     * 1 or 2 selects {A, {B or {C, so "123" with type 1 becomes "{B123".
     */
    protected String appendCode128Function(String data) throws JposException {
        String barCodeData = null;
        if (data.startsWith("{A") || data.startsWith("{B") || data.startsWith("{C")) {
            barCodeData = data;
        } else {
            String wkStr = "";
            switch(m_iCode128Type) {
                case 0:
                    wkStr = "{A";
                    break;
                case 1:
                    wkStr = "{B";
                    break;
                case 2:
                    wkStr = "{C";
                    break;
            }
            barCodeData = wkStr + data;
        }
        return barCodeData;
    }

    public com.valvanix.upos.pntr.barcode.BaseBarCodeCommandCreator createBarCodeInstance(int station, int height, int width, int alignment, int textPosition, int rotate) throws JposException,
        IllegalParameterException {
        com.valvanix.upos.pntr.barcode.BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
        try {
            objBarCodeCommandCreator = createBarCodeCommandCreator(station);
            int maxWidth = getLineWidth(station, false);
            int maxHeight = getMaxPageHeight(station, false);
            // Rotations 257 and 258 swap the available width and height.
            if (rotate == 257 || rotate == 258) {
                int iWk = maxWidth;
                maxWidth = maxHeight;
                maxHeight = iWk;
            }
            // The height cap comes only from the type of m_iBarCodeSymbology. Type 2 is
            // effectively unlimited and every other type is capped at 255.
            if (getBarCodeType(m_iBarCodeSymbology) == 2) {
                maxHeight = 2147483647;
            } else {
                maxHeight = 255;
            }
            objBarCodeCommandCreator.setMaxWidth(maxWidth);
            objBarCodeCommandCreator.setMaxHeight(maxHeight);
            int iFont = 0;
            // Font index 0, 1 and 2 maps to font codes 1, 2 and 4; an unknown index falls back to
            // 1.
            switch(m_aobjStationSetting[station].getFontIndex()) {
                case 0:
                    iFont = 1;
                    break;
                case 1:
                    iFont = 2;
                    break;
                case 2:
                    iFont = 4;
                    break;
                default:
                    iFont = 1;
                    break;
            }
            objBarCodeCommandCreator.setFont(iFont);
            // Stations 3 and 4 share the slip station's module size
            int iIndex = station;
            if (iIndex == 3 || iIndex == 4) {
                iIndex = 1;
            }
            objBarCodeCommandCreator.setHeight(height);
            objBarCodeCommandCreator.setWidth(width);
            // Station settings have five slots, so the unmapped station is used here.
            objBarCodeCommandCreator.setFontHeight(m_aobjStationSetting[station].getCurrentCharHeight());
            objBarCodeCommandCreator.setAlignment(alignment);
            objBarCodeCommandCreator.setText(textPosition);
            objBarCodeCommandCreator.setRotateMode(rotate);
            objBarCodeCommandCreator.setWithMargin(true);
            // The module-size table has three entries, so stations 3 and 4 would overflow it
            // without the remap above.
            objBarCodeCommandCreator.setMinimumModuleSize(m_aiBarcodeMinimumModuleElement[iIndex]);
        } catch (IllegalParameterException ex) {
            throw ex;
        }
        return objBarCodeCommandCreator;
    }

    protected com.valvanix.upos.pntr.barcode.BaseBarCodeCommandCreator createBarCodeCommandCreator(int station) throws JposException {
        com.valvanix.upos.pntr.barcode.BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
        // Any factory exception is discarded. Both that and a null result surface as JposException
        // -1, so callers never receive null.
        try {
            objBarCodeCommandCreator = com.valvanix.upos.pntr.barcode.BarCodeControlFactory.create(station, m_objXMLDeviceInfo);
        } catch (Exception ex) {
        }
        if (objBarCodeCommandCreator == null) {
            throw new JposException(-1, "Could not create an instance.");
        }
        return objBarCodeCommandCreator;
    }

    protected void printNormalBarCode(int station, byte[] barCodeCommand, int rotate, boolean transaction) throws JposException {
        BasePrinterSetting objNormalSetting = m_objPrinterSetting.getPrinterSetting(station);
        objNormalSetting.setRotationMode(rotate);
        objNormalSetting.setBuffer(true);
        // The clone is taken after rotation and buffering are set, so the output copy carries the
        // same rotation and differs only in having buffering off.
        BasePrinterSetting objOutputSetting = (BasePrinterSetting)objNormalSetting.clone();
        objOutputSetting.setBuffer(false);
        // Outside a transaction the command goes out now in the current async mode; inside one it
        // is queued with both settings.
        if (transaction == false) {
            OutputDataStruct objOutputDataStruct = new OutputDataStruct();
            objOutputDataStruct.setDataInformation(barCodeCommand, objNormalSetting, objOutputSetting, true);
            sendOutputData(objOutputDataStruct, getAsyncMode(), true, false);
        } else {
            addTransactionData(station, barCodeCommand, objNormalSetting, objOutputSetting);
        }
    }

    protected void printSidewayBarCode(int station, com.valvanix.upos.pntr.barcode.BarCodeCommandStruct objBarCodeCommandStruct, int rotate) throws JposException {
        try {
            // On station 1, sideways printing is refused when the slip print side is 2. The slip
            // selection must also still match the one captured when rotate printing started.
            if (station == 1) {
                if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2)
                    throw new JposException(106, 1003, "Function is not supported.");

                if (m_aobjRotatePrint[station].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection()) {
                    throw new JposException(106, 1005, "The printer state is illegal.");
                }
            }
            BasePrinterSetting objNormalSetting = m_objPrinterSetting.getPrinterSetting(station);
            objNormalSetting.setRotationMode(rotate);
            m_aobjRotatePrint[station].appendBarcodeData(objBarCodeCommandStruct, objNormalSetting, (PrinterCommonProperties)m_objProperties);
        } catch (com.valvanix.upos.pntr.cmd.PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Directions 1 and 3 test descriptor bit 2 and directions 2 and 4 test bit 8. Any other
     * direction leaves the mask at 0 and reports unsupported. Descriptor 10 with direction 4 gives
     * 10 & 8, so true.
     */
    protected boolean checkPageModePrintBarcode(int station) {
        int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(station);
        int iDescriptor = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(station);
        int iAnd = 0;
        switch(iDirection) {
            case 1:
                iAnd = 2;
                break;
            case 2:
                iAnd = 8;
                break;
            case 3:
                iAnd = 2;
                break;
            case 4:
                iAnd = 8;
            }
        boolean availabel = false;
        if ((iDescriptor & iAnd) != 0) {
            availabel = true;
        }
        return availabel;
    }

    protected void executePageModePrintBarcode(int station, int symbology, int alignment, byte[] barCodeData, com.valvanix.upos.pntr.barcode.BaseBarCodeCommandCreator objBarCodeCommandCreator) throws JposException {
        com.valvanix.upos.pntr.barcode.BarCodeCommandStruct objBarCodeCommandStruct = null;
        try {
            // The command is built first so its alignment is set before it enters the page buffer.
            // Bar code errors become 106 with the creator's code as extended code.
            objBarCodeCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(symbology, barCodeData, false);
            objBarCodeCommandStruct.setAlignment(alignment);
        } catch (com.valvanix.upos.pntr.barcode.PrintBarCodeException ex) {
            throw new JposException(106, ex.getErrorCode(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
        BasePrinterSetting objNormalSetting = m_objPrinterSetting.getPrinterSetting(station);
        try {
            m_aobjPageMode[station].appendBarcodeData(objBarCodeCommandStruct, objNormalSetting, (PrinterCommonProperties)m_objProperties);
        } catch (com.valvanix.upos.pntr.cmd.PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Returns 1 outside page mode or for an unknown direction. Directions 2, 3 and 4 map to 258,
     * 259 and 257.
     */
    protected int getRotateModeFromPageModeDirection(int station) {
        int iRotate = 1;
        if (m_aobjPageMode[station] != null && m_aobjPageMode[station].isPageMode()) {
            int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(station);
            switch(iDirection) {
                case 1:
                    iRotate = 1;
                    break;
                case 2:
                    iRotate = 258;
                    break;
                case 3:
                    iRotate = 259;
                    break;
                case 4:
                    iRotate = 257;
            }
        }
        return iRotate;
    }

    /**
     * There is one map per station, created on first use, keyed by symbology with the station as
     * value. A symbology already present is left unchanged.
     */
    protected void addBarCodeList(int station, int symbology) {
        if (m_aMapBarCodeType[station] == null) {
            m_aMapBarCodeType[station] = new java.util.HashMap(0);
        }
        Integer objKey = new Integer(symbology);
        if (m_aMapBarCodeType[station].get(objKey) == null) {
            Integer objStation = new Integer(station);
            m_aMapBarCodeType[station].put(objKey, objStation);
        }
    }

    /**
     * Only the maps for stations 0 and 1 are reset. Each is dropped, so the next addBarCodeList
     * recreates it.
     */
    protected void clearBarcodeList() {
        if (m_aMapBarCodeType[0] != null) {
            m_aMapBarCodeType[0].clear();
            m_aMapBarCodeType[0] = null;
        }
        if (m_aMapBarCodeType[1] != null) {
            m_aMapBarCodeType[1].clear();
            m_aMapBarCodeType[1] = null;
        }
    }

    /**
     * Mode 1 packs two digit characters per byte, mode 2 reads three decimal digits per byte, and
     * any other mode encodes text with the code page of the current character set.
     */
    protected byte[] convertStringToBytes(String data, int mode) throws JposException {
        byte[] byteWk = null;
        switch(mode) {
            case 1:
                // Characters are consumed in pairs, so odd lengths throw 106.
                if (data.length() % 2 != 0) {
                    throw new JposException(106);
                }
                int iCount = 0;
                int ii = 0;
                char[] chWk = data.toCharArray();
                byteWk = new byte[chWk.length / 2];
                int iNum1 = 0;
                int iNum2 = 0;
                for (iCount = 0, ii = 0; ii < chWk.length; ii += 2) {
                    iNum1 = chWk[ii] - 48;
                    iNum2 = chWk[ii + 1] - 48;
                    // Each character minus '0' becomes one nibble, so "12" gives 0x12 and "99"
                    // gives 0x99.
                    byteWk[iCount++] = (byte)(iNum1 << 4 | iNum2);
                }
                break;
            case 2:
                // Characters are consumed in threes, so other lengths throw 106.
                if (data.length() % 3 != 0) {
                    throw new JposException(106);
                }
                iCount = 0;
                ii = 0;
                chWk = data.toCharArray();
                byteWk = new byte[chWk.length / 3];
                for (iCount = 0, ii = 0; ii < chWk.length; ii += 3) {
                    // "065" gives 65. The cast keeps the low 8 bits, so "255" gives byte -1 and
                    // "300" gives 44.
                    int iNum = (chWk[ii] - 48) * 100 + (chWk[ii + 1] - 48) * 10 + (chWk[ii + 2] - 48);
                    byteWk[iCount++] = (byte)iNum;
                }
                break;
            default:
                String strCharSet = ByteArray.getCodePageString(ByteArray.getCodePageIndex(getCharacterSet()));
                try {
                    byteWk = data.getBytes(strCharSet);
                } catch (Exception ex) {
                    // If the code page name cannot be used, the platform default charset encodes
                    // instead.
                    byteWk = data.getBytes();
                }
                break;
        }
        return byteWk;
    }

    public synchronized void printBitmap(int station, String fileName, int width, int alignment) throws JposException {
        checkOpenClaimEnable();
        int iStation = getStationIndex(station);
        // A station argument of 1 is refused for bitmaps before any capability check.
        if (station == 1) {
            throw new JposException(106, 1004, "\"station\" parameter is illegal.");
        }
        if (getCapBitmap(iStation) == false) {
            throw new JposException(106, 1003, "There is no function.");
        }
        if (m_aobjPageMode[iStation] != null && m_aobjPageMode[iStation].isPageMode() && 
            checkPageModePrintBitmap(iStation) == false) {
            throw new JposException(106, 1003, "There is no function.");
        }
        if (fileName == null || fileName.length() == 0) {
            throw new JposException(106, 1004, "The file type is different.");
        }
        int iPrintWidth = width;
        int iAlignment = alignment;
        checkBitmapParameter(iStation, iPrintWidth, iAlignment, false);
        int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        int iDpi = m_objCapStruct.getPrintDpiX(iStation);
        // A rotated bitmap at 90 degrees runs across the other axis, so the Y resolution applies
        // to its width.
        if (m_aobjRotatePrint[iStation] != null && m_aobjRotatePrint[iStation].isRotate90() && 
            m_aobjRotatePrint[iStation].isRotateBitmap()) {
            iDpi = m_objCapStruct.getPrintDpiY(iStation);
        }
        boolean bPageMode = false;
        if (m_aobjPageMode[iStation] != null && m_aobjPageMode[iStation].isPageMode()) {
            bPageMode = true;
            int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStation);
            // Directions 2 and 4 map to rotations 258 and 257, which swap width and height, so the
            // width is measured with the Y resolution.
            if (iDirection == 4 || iDirection == 2)
                iDpi = m_objCapStruct.getPrintDpiY(iStation);
        }
        // Map mode 1 is dots in UnifiedPOS, so values pass through. Otherwise only positive values
        // are converted, leaving negative UnifiedPOS constants such as -11 (as-is width) or
        // negative alignment codes untouched.
        if (iMapMode != 1) {
            if (iPrintWidth > 0)
                iPrintWidth = UnitConversion.convertMapToDot(width, iMapMode, iDpi);
            if (iAlignment > 0) {
                iAlignment = UnitConversion.convertMapToDot(alignment, iMapMode, iDpi);
            }
        }
        // This recomputes the width from the original argument with the X resolution, so the width
        // always ends in X-resolution dots and only the alignment keeps the resolution picked
        // above.
        if (iMapMode != 1 && iPrintWidth > 0) {
            iPrintWidth = UnitConversion.convertMapToDot(width, iMapMode, m_objCapStruct.getPrintDpiX(iStation));
        }
        // Page mode returns here, before rotation and transaction handling, so neither applies to
        // a page-mode bitmap.
        if (bPageMode) {
            executePageModePrintFileBitmap(iStation, fileName, iPrintWidth, iAlignment);
            return;
        }
        int iOutputType = 1;
        boolean bSideways = false;
        boolean bTransaction = false;
        if (m_aobjRotatePrint[iStation] != null && m_aobjRotatePrint[iStation].isRotateBitmap()) {
            iOutputType = m_aobjRotatePrint[iStation].getMode();
            if (m_aobjRotatePrint[iStation].isRotate90()) {
                bSideways = true;
            }
        }
        iOutputType = checkRotatePrint(iStation, iOutputType, false, true, false);
        // Sideways output goes through the rotate buffer, so only upright bitmaps can join a
        // transaction.
        if (bSideways == false && m_aobjTransactionPrint[iStation] != null) {
            bTransaction = true;
        }
        BasePrintBitmap objPrintBitmap = new ImageControlFactory().createPrintBitmap(m_objXMLDeviceInfo);
        // The type code is 1 for .bmp, 2 for the JPEG endings and 3 for anything else. The "jpeg"
        // and "jpe" checks also match names without a dot.
        if (fileName.endsWith(".bmp"))
            imageDataType = 1;
        else if (fileName.endsWith(".jpg") || fileName.endsWith("jpeg") || fileName.endsWith("jpe"))
            imageDataType = 2;
        else {
            imageDataType = 3;
        }
        byte[] bytesBitmap = getPrintBitmapCommand(iStation, imageDataType, fileName, null, iPrintWidth, iAlignment, objPrintBitmap, iOutputType);
        if (bSideways) {
            printSidewayBitmap(iStation, objPrintBitmap, iOutputType);
        } else {
            try {
                printNormalBitmap(iStation, bytesBitmap, iOutputType, bTransaction);
                if (bTransaction == false) {
                    setPrintedData(m_objPrintStruct);
                } else {
                    m_aobjTransactionPrint[iStation].incrementPrintData(m_objPrintStruct);
                }
            } catch (JposException ex) {
                throw ex;
            } finally {
                // m_objPrintStruct is filled by getPrintBitmapCommand and consumed above. Clearing
                // it even on failure keeps one call's statistics out of the next.
                m_objPrintStruct = null;
            }
        }
    }

    protected byte[] getPrintBitmapCommand(int station, int imageDataType, String filename, byte[] bytesImage, int iPrintWidth, int alignment, BasePrintBitmap objPrintBitmap, int iOutputType) throws JposException {
        byte[] imageDataCommand = null;
        ImageDataStruct imageDataStruct = null;
        ImageCommandStruct imageCommandStruct = null;
        try {
            m_objImageCommandControl.setStationIndex(station);
            m_objImageCommandControl.setSetBitmap(false);
            m_objImageCommandControl.setLetterQuality(getLetterQuality(station));
            imageCommandStruct = getImageCommandStruct(station, iOutputType, -1);
            imageDataStruct = getImageDataStruct(station, iOutputType);
            adjustImageStruct(station, iOutputType, imageCommandStruct, imageDataStruct);
            // A file name is used only when no in-memory image is given. With neither, error 109
            // is raised.
            if (filename != null && !filename.equals("") && bytesImage == null) {
                imageDataCommand = objPrintBitmap.getImageCommand(filename, iPrintWidth, alignment, iOutputType, imageDataStruct, imageCommandStruct);
            } else if (bytesImage != null) {
                imageDataCommand = objPrintBitmap.getMemoryBitmapImageCommand(bytesImage, iPrintWidth, alignment, iOutputType, imageDataStruct, imageCommandStruct);
            } else {
                throw new com.valvanix.upos.pntr.image.PrinterImageException(109, "The file was not found.");
            }
            m_objPrintStruct = new StatisticsPrintStruct(station);
            int iAdvanceWidth = iPrintWidth;
            // -11 is the UnifiedPOS as-is width, so the statistics use the image's own width; a
            // 384-dot-wide file counts as 384.
            if (iPrintWidth == -11) {
                iAdvanceWidth = imageDataStruct.getOrgImageWidth();
            }
            m_objPrintStruct.setCharPrintedCount(iAdvanceWidth, imageDataStruct.getOrgImageWidth(), imageDataStruct.getOrgImageHeight(), m_objCapStruct.getDefaultCharHeight(station), m_objCapStruct.getDefaultCharWidth(station), m_objPrinterSetting.getLineSpacing());
        } catch (com.valvanix.upos.pntr.image.PrinterImageException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        } catch (JposException ex) {
            // This sits before the generic catch so a JposException keeps its own codes instead of
            // being wrapped as -1.
            throw ex;
        } catch (Exception ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        } finally {
            objPrintBitmap.clearImageData();
        }
        return imageDataCommand;
    }

    protected void printNormalBitmap(int station, byte[] bytesBitmap, int iOutputType, boolean bTransaction) throws JposException {
        BasePrinterSetting objNormalSetting = m_objPrinterSetting.getPrinterSetting(station);
        objNormalSetting.setRotationMode(1);
        objNormalSetting.setBuffer(true);
        // The clone is taken after buffering is set, so the output copy differs only in buffering
        // and transmit size.
        BasePrinterSetting objOutputSetting = (BasePrinterSetting)objNormalSetting.clone();
        objOutputSetting.setBuffer(false);
        // The output copy's transmit size is reset and then set to exactly this command's length,
        // e.g. 1200 bytes.
        objOutputSetting.clearTransmitImageSize();
        objOutputSetting.incrementTransmitImageSize(bytesBitmap.length);
        if (bTransaction == false) {
            OutputDataStruct objOutputDataStruct = new OutputDataStruct();
            objOutputDataStruct.setDataInformation(bytesBitmap, objNormalSetting, objOutputSetting, true);
            sendOutputData(objOutputDataStruct, getAsyncMode(), true, false);
        } else {
            addTransactionData(station, bytesBitmap, objNormalSetting, objOutputSetting);
        }
    }

    protected void printSidewayBitmap(int station, BasePrintBitmap objPrintBitmap, int iOutputType) throws JposException {
        try {
            if (station == 1) {
                if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2)
                    throw new JposException(106, 1003, "Function is not supported.");

                if (m_aobjRotatePrint[station].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection()) {
                    throw new JposException(106, 1005, "The printer state is illegal.");
                }
            }
            BasePrinterSetting objNormalSetting = m_objPrinterSetting.getPrinterSetting(station);
            objNormalSetting.setRotationMode(iOutputType);
            SidewayPrintImageStruct objSidewayPrintImageStruct = objPrintBitmap.getSidewayPrintImageStruct();
            m_aobjRotatePrint[station].appendBitmapData(objSidewayPrintImageStruct, objNormalSetting, (PrinterCommonProperties)m_objProperties);

            m_aobjRotatePrint[station].incrementPrintData(m_objPrintStruct);
            }
        catch (com.valvanix.upos.pntr.cmd.PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        } finally {
            // Image data and the statistics struct are released even if appending fails, so
            // nothing carries into the next bitmap.
            objPrintBitmap.clearImageData();
            m_objPrintStruct = null;
        }
    }

    /**
     * Directions 1 and 3 test descriptor bit 1 and directions 2 and 4 test bit 4; other directions
     * report unsupported. Descriptor 2 with direction 1 gives 2 & 1 = 0, so false.
     */
    protected boolean checkPageModePrintBitmap(int station) {
        int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(station);
        int iDescriptor = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(station);
        int iAnd = 0;
        switch(iDirection) {
            case 1:
                iAnd = 1;
                break;
            case 2:
                iAnd = 4;
                break;
            case 3:
                iAnd = 1;
                break;
            case 4:
                iAnd = 4;
            }
        boolean availabel = false;
        if ((iDescriptor & iAnd) != 0) {
            availabel = true;
        }
        return availabel;
    }

	//---------------------------------------------------
    //ページモードでのビットマップ印字
    //---------------------------------------------------
    /**
     * executePageModePrintBitmap <pre>
     * ページモードの印字データとしてビットマップを登録します。
     * ファイル名、もしくはイメージデータのバイト配列を指定します。
     * </pre>
     *
     * @param station ステーションインデックス
     * @param dataType 画像の種類です。
     * @param fileName 画像ファイル名です。
     * @param data イメージデータへのバイト配列です。
     * @param width ビットマップの幅です。
     * @param alignment ビットマップの位置です。-1の場合はページモードの水平位置を使用します。
     * @throws JposException
     */
    protected void executePageModePrintBitmap(int station, int dataType, String fileName, byte []data, int width, int alignment)
    	throws JposException{
    	
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//ページモードでの印字方向を保持
		int iPageModePrintDirection = objProperties.getPageModePrintDirection(station);

		// ページモードの回転印字状態の保持している値を取得
		int iRotate = getRotateModeFromPageModeDirection(station);

    	//画像コマンド制御の設定
		m_objImageCommandControl.setStationIndex(station);
		m_objImageCommandControl.setSetBitmap(false);

		m_objImageCommandControl.setLetterQuality(getLetterQuality(station));

    	//コマンド格納のインスタンス構造体の取得
		ImageCommandStruct structCommand = getImageCommandStruct(
				station, 258, -1);
		//画像データの前処理に必要なデータを格納した構造体の取得。
		ImageDataStruct structImageData = getImageDataStruct(station, iRotate);
		//インスタンスのステータスを設定する
		adjustImageStruct(station, iRotate, structCommand, structImageData);
		BasePrintBitmap objImage = new ImageControlFactory().createPrintBitmap(
				m_objXMLDeviceInfo);

		//alignmentの引数にて-1が設定されているかの確認
		int iAlignment;
		// -1 means the current page-mode horizontal position; any other value is passed through as
		// given.
		if(alignment == -1 ){
			iAlignment = objProperties.getPageModeHorizontalPosition(station);
		}else{
			iAlignment = alignment;
		}

		Rectangle	rect = objProperties.getPageModePrintArea(station);    	
		PageModeImageStruct structPageImage = null;
		try{
	    	//画像データ（width,alignment)を内部のダウンロード、画像出力コマンドに変換し、
	    	//構造体に格納するための準備をする
			objImage.checkPageModeImage(dataType, fileName, data, width, iAlignment,
					iPageModePrintDirection, rect.getSize(), structImageData, structCommand);

			//前処理にて出力バッファの情報を取得
			structPageImage = objImage.getPageModeImageStruct();

    	}catch (PrinterImageException e) {
			// This one error pair is swallowed; structPageImage then stays null and the method
			// returns without buffering anything.
			if((e.getErrorCodeExtended()==206) && (e.getErrorCode() == 114)) 
			{
				// 該当するエラーの場合は読み飛ばします。
			}else {
				// その他のエラーの場合、例外処理をスローします。
				throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
			}
		}catch(Exception e){
			throw new JposException(-1,e.getMessage(),e);
		}finally {
			// Image data is released on every exit, including the swallowed and rethrown errors
			// above.
			objImage.clearImageData();
		}

		 // 画像データがない場合は終了します。
		if (null == structPageImage)
		{
			return;	
		}

		BasePrinterSetting objPrinterSetting = null;
		//ステーションのプリンタ設定を取得
		objPrinterSetting = m_objPrinterSetting.getPrinterSetting(station);

		//ページモードでの画像編集のデータをバッファリング
		try {
			// The station's page-mode control must exist here.
			m_aobjPageMode[station].appendBitmapData(structPageImage, objPrinterSetting, objProperties );
		} catch (PrinterCommandException e) {
			throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(),
					e.getMessage());
		} catch (IllegalParameterException e) {
			throw new JposException(-1 ,e.getMessage(),e);
		}

    }



    //---------------------------------------------------
    // POSPrinterService111　setBitmap()
    //---------------------------------------------------
    /**
     * setBitmap <pre>
     * ビットマップをダウンロードします。
     * ＜引数 bitmapNumber の値について＞
     * 有効な値は1から20です。
     * ＜引数 fileName の値について＞
     * 空文字の場合はビットマップの削除を行います。
     * </pre>
     *
     * @param bitmapNumber ビットマップ番号を設定します。
     * @param station ステーションを設定します。
     * @param fileName 画像ファイル名を設定します。
     * @param width ビットマップの幅を設定します。
     * @param alignment ビットマップの印字位置を設定します。
     * @exception JposException
     * パラメータ不正やダウンロードに失敗した場合にスローします。
     */


    public synchronized void setBitmap(int bitmapNumber, int station, String	fileName, int width, int alignment)		throws JposException{

    	// These static fields are set before any validation, so they hold the last requested
    	// number even when the call throws, and they are shared by every service instance.
    	m_setBitmap = true;
    	m_bitmapNumber = bitmapNumber;
    	
		checkOpenClaimEnable();

        //有効なパラメータか
		int iStationIndex = getStationIndex(station);

		//station が 1 の場合は処理を行わない。
        if(station == 1 ){
            throw new JposException(106, 1004,
                                    "\"station\" parameter is illegal.");
        }
		//BitmapのCapability対応状況の確認
		if(getCapBitmap(iStationIndex) != true  ){
	    	throw new JposException(106, 1003,
	    			"There is no function.");
		}
        //ビットマップ番号の範囲チェック
        if( (bitmapNumber < 1) || (bitmapNumber > 20) ){
        	throw new JposException(106, 1004,
                                    "\"bitmapNumber\" parameter is illegal.");
        }

        //fileNameチェック
        if(fileName == null){
        	throw new JposException(106, 1004,
                                    "The file type is different.");
        }
        // An empty name deletes the bitmap and returns before the download loop, so the cleanup in
        // its finally block does not run.
        if(fileName.length()==0){
            //ファイル名の文字数が0の場合はビットマップの削除を行う
        	deleteBitmap(iStationIndex, bitmapNumber, true);
            return;
        }

        //width、alignmentの範囲チェック
        int iSetWidth = width;
        int iSetAlignment = alignment;
        // This check runs on the caller's map-mode values, before dot conversion, and with
        // checkSize true, so the rotated page-height limit is not applied for setBitmap.
        checkBitmapParameter(iStationIndex, iSetWidth, iSetAlignment, true);

        int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        //ドット単位の場合は変換不要
        if(((PrinterCommonProperties)m_objProperties).getMapMode() != 1){
            //setBitmapメソッドのwidthと印字位置の引数はドットに変換
            if(iSetWidth > 0){
                iSetWidth = UnitConversion.convertMapToDot(width, iMapMode,
                                   m_objCapStruct.getPrintDpiX(iStationIndex));
            }

            if( iSetAlignment > 0 ){
                iSetAlignment = UnitConversion.convertMapToDot(alignment, iMapMode,
                                   m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

		m_objImageCommandControl.setStationIndex(iStationIndex);
		m_objImageCommandControl.setSetBitmap(true);

		m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));


        // ループ用カウンタ
        int 	iLoop = 0;

        try{
            //コマンド構造体を順に取得し、ダウンロードが完了するまで繰り返す
        	while(true){

        		//コマンド格納のインスタンスや構造体の取得
        		ImageCommandStruct structCommand = getImageCommandStruct(iStationIndex, 1, 0);
                if(structCommand == null){
                	throw new JposException(-1, "setBitmap");
                }

                int iImageCommandType = structCommand.getCommandType();
                boolean bLoopFinish = false;
                // The combined mask is tested before the single bit because a type with both bits
                // set also passes the 0x100 test; swapping the branches would send NVRAM types
                // down the VRAM path.
                if( (iImageCommandType & 0x300) == 0x300){
                	// NVRAM
                	if(m_objNVControl == null){
                		// Without an NV control the NVRAM structure is skipped and the next
                		// command structure is requested instead.
                		continue;
                	}
                	bLoopFinish = setNVRAMDownloadImage(bitmapNumber, iStationIndex, fileName, iSetWidth, iSetAlignment, structCommand);
                }else if( (iImageCommandType & 0x100) == 0x100){
                	// VRAM
                	bLoopFinish = setVRAMDownloadImage(bitmapNumber, iStationIndex, fileName, iSetWidth, iSetAlignment, structCommand);
                }else{
                	// Memory
                	bLoopFinish = setMemoryImage(bitmapNumber, iStationIndex, fileName, iSetWidth, iSetAlignment, structCommand);
                }
                // A setter returns false when its storage cannot take the image (no free key code,
                // NVRAM too full, another number already in VRAM, or empty image data); the loop
                // then requests the next command structure. Only a null structure ends it without
                // success, by throwing.
                if( bLoopFinish){
                	break;
                }
            }
        }catch(JposException e){
            throw e;
        }finally {
    		// Runs on success and on every exception from the loop, releasing the station's image
    		// data.
    		m_aobjSetBitmap[iStationIndex].clearImageData();
        }

    }

    /**
     * ファイル名を指定してページモードのビットマップ印字を行います。
     * @param station ステーションインデックス
     * @param fileName 画像ファイル名
     * @param width ビットマップの幅
     * @param alignment ビットマップの位置
     * @throws JposException
     */
    protected void executePageModePrintFileBitmap(int station, String fileName, int width, int alignment)
    	throws JposException{
    	executePageModePrintBitmap(station, imageDataType, fileName, null, width, alignment);
    }

    /**
     * イメージデータを指定してページモードのビットマップ印字を行います。
     * @param station ステーションインデックス
     * @param data イメージデータへのバイト配列
     * @param width ビットマップの幅
     * @param alignment ビットマップの位置
     * @throws JposException
     */
    protected void executePageModePrintMemoryBitmap(int station, byte []data, int width, int alignment)
    	throws JposException{
    	executePageModePrintBitmap(station, imageDataType, null, data, width, alignment);
    }

	//---------------------------------------------------
    //ビットマップのパラメータチェック
    //---------------------------------------------------
    /**
     * ビットマップの幅と印字位置のパラメータをチェックします。
     * @param station ステーションインデックス
     * @param iWidth ビットマップの幅
     * @param iAlignment ビットマップの印字位置
     * @param checkSize trueの場合は回転印字時の高さによるチェックを行わない
     * @throws JposException
     */
    protected void checkBitmapParameter(int station, int iWidth, int iAlignment, boolean checkSize) throws JposException {

        // -11 is the only width that is not positive yet still accepted.
        if(iWidth <= 0 && iWidth != -11){
			throw new JposException(106, 1004,
            "\"width\" parameter is illegal.");
        }
        // -1, -2 and -3 are the only negative alignments accepted.
        if(iAlignment < 0 && iAlignment != -1 && iAlignment != -2 && iAlignment != -3){
			throw new JposException(106, 1004,
			"\"alignment\" parameter is illegal.");
        }
        // On station index 1 with print side 2, only alignment -1 and 0 remain allowed.
        if(station == 1 && ((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2
        		&& (iAlignment == -2 || iAlignment == -3 || iAlignment > 0)){
			throw new JposException(106, 1004,
			"\"alignment\" parameter is illegal.");
        }

        boolean bRotatePrint = false;
        // Rotation applies when the bitmap is rotated by 90 degrees, or when page mode is on with
        // print direction 2 or 4.
        if(m_aobjRotatePrint[station] != null){
	       	if(m_aobjRotatePrint[station].isRotateBitmap()){
	       		if(m_aobjRotatePrint[station].isRotate90()){
	       			bRotatePrint = true;
	       		}
	       	}
        }
        if( (m_aobjPageMode[station] != null)){
        	if(m_aobjPageMode[station].isPageMode()){
				PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        		int iPageModePrintDirection =
        			objProperties.getPageModePrintDirection(station);
        		if(	(iPageModePrintDirection == 4) ||
        				(iPageModePrintDirection == 2 )){
        			bRotatePrint = true;
        		}
        	}
        }

        int iLineWidth = getLineWidth(station, true);
        int iMaxPageHeight = iLineWidth;
        // When rotated and checkSize is false, the limit becomes the maximum page height, but the
        // width must still fit the line width. With line width 512 and page height 1000, width 600
        // fails here.
        if(bRotatePrint && (checkSize != true)){
        	iMaxPageHeight = getMaxPageHeight(station, true);
        	if(iWidth > iLineWidth ){
    			//width error
    			throw new JposException(106, 1004,
                "\"width\" parameter is illegal.");
        	}
        }

        // Unrotated, the limit stays the line width.
        if(iWidth > iMaxPageHeight){
        	//width error
			throw new JposException(106, 1004,
            "\"width\" parameter is illegal.");
        }

    	if(iAlignment > 0){
    		if(iAlignment > iMaxPageHeight){
				throw new JposException(106, 1004,
    			"\"alignment\" parameter is illegal.");
    		}

    		// Width plus alignment must fit the limit. With a limit of 1000, width 400 at
    		// alignment 700 fails because 1100 > 1000.
    		if((iWidth + iAlignment) > iMaxPageHeight){
				throw new JposException(106, 1004,
    			"\"width\" parameter is illegal.");
    		}
    		//Alignment値（左マージン）からのコマンドの作成
    		if(m_aobjCommandSetter[station].getCommandLeftMargin(iAlignment, station).length == 0){
				throw new JposException(106, 1003,
    			"\"alignment\" parameter is illegal.");
    		}
    	}else {
    		// -1 needs no command; only -2 and -3 must map to an alignment command.
    		if((iAlignment == -2) || (iAlignment == -3)){
        		//Alignment値のコマンドに置き換え
        		if(m_aobjCommandSetter[station].getCommandAlignment(iAlignment, station).length == 0){
    				throw new JposException(106, 1003,
        			"\"alignment\" parameter is illegal.");
        		}
    		}
    	}
    }

    /**
     * 画像に対するコマンドの為の構造体を取得します。
     * @param station 印字出力エリアを設定します。
     * @param imageMode 画像モードを設定します。
     * @param dotLine ドットライン数を設定します。
     * @return ImageCommandStruct コマンド格納のインスタンス構造体
     */
    protected ImageCommandStruct getImageCommandStruct(int station, int imageMode, int dotLine){
    	return m_objImageCommandControl.nextImageCommandStruct(imageMode, dotLine);
    }

    /**
     * 画像データの処理の際に利用する構造体の取得
     * 回転印字の場合は用紙幅、高さ、DPI比率を設定します。
     * @param station 印字出力エリアを設定します。
     * @param imageMode 回転印字の有無を設定します。
     * @return ImageDataStruct 画像データの際に利用する構造体
     * @throws JposException 初期化されていないとき
     */
    protected ImageDataStruct getImageDataStruct(int station, int imageMode)
    	throws JposException{

    	// Initialization is only checked when the version string equals "false".
    	if (CommonProperties.getUposVersion().equals("false")) {
    		checkInitialized();
    	}

    	//ステーションごとの構造体を複製にて利用
    	ImageDataStruct objImageStruct = (ImageDataStruct)m_aobjImageDataStruct[station].clone();

    	//回転印字時は幅等が変わります。
    	boolean bRotatePrint = false;
        // Only modes 257 and 258 swap the paper limits; setBitmap always passes 1 and so never
        // rotates.
        if(imageMode == 257 || imageMode == 258	){

        	bRotatePrint = true;
        }
        int iDpiX = m_objCapStruct.getPrintDpiX(station);
        
        int iDpiY = m_objCapStruct.getPrintDpiY(station);
		if (bRotatePrint) {
			//回転印字の場合有効になる
			objImageStruct.setMaxPaperWidth(m_objCapStruct.getMaxPageHeight(station));
			objImageStruct.setMaxPaperHeight(getLineWidth(station, false));

			//DPIが異なる場合は比率を設定
			if(iDpiX != iDpiY){
				// Set only when the two resolutions differ; for example, 180 dpi in X and 360 dpi
				// in Y give a ratio of 0.5.
				objImageStruct.setDPIRatio((float)iDpiX / (float)iDpiY);
			}
            
		}

        return objImageStruct;
    }

    /**
     * サブクラスで構造体の内容を調整します。
     * @param station 印字出力エリアを設定します。
     * @param imageMode 画像モードを設定します。
     * @param structCommand 印字コマンドの為の情報を格納した構造体
     * @param structImageData 印字データの際に使用する構造体
     */
    protected void adjustImageStruct(int station, int imageMode, ImageCommandStruct structCommand, ImageDataStruct  structImageData){
    }

    /**
     * 画像をNVRAMにセットします。 
     * @param bitmapNumber ビットマップ番号を設定します。 
     * @param station 印字出力エリアを設定します。 
     * @param fileName 画像ファイル名を設定します。
     * @param width ビットマップの幅を設定します。
     * @param alignment 印字位置を設定します。
     * @param structCommand 印字コマンドの為の情報を格納した構造体
     * @return 画像のダウンロード完了の場合はtrue、失敗の場合はfalseを返す
     * @throws JposException
     */
    protected boolean setNVRAMDownloadImage(int bitmapNumber, 
    										int station,
											String fileName,  
											int width, 
											int alignment, 
											ImageCommandStruct structCommand
	)throws JposException {

    	int iRegisterSuccess = 0;
    	int iKeyCode = 0;
    	
    	NVImageStruct structNV = new NVImageStruct();
    	// Backslashes become forward slashes so a file name written with either separator is
    	// stored the same way.
    	structNV.setFileName(fileName.replace('\\', '/'));

    	// Key code 0 stands for "no new key available"; it is only replaced when the NV control
    	// can register another file.
    	if(m_objNVControl.canRegistoryFile() == true){
    		//新規のKeyCodeを取得
    		iKeyCode = m_objNVControl.getNextKeyCode();
    	}
    	structCommand.setKeyCode(iKeyCode);

    	byte []abyData = null;

        ImageDataStruct structImageData = getImageDataStruct(station, 1);
        adjustImageStruct(station, 1, structCommand, structImageData);
		try{
			abyData = m_aobjSetBitmap[station].checkImage(bitmapNumber, fileName, width, alignment, structImageData, structCommand);

			structNV.setImageHeight(structImageData.getOrgImageHeight());
			structNV.setImageWidth(structImageData.getOrgImageWidth());
			structNV.setPrintingDPI(m_objCapStruct.getPrintDpiX(station));
			structNV.setUsedColor(structImageData.getColor().length);
			structNV.setReducingColorType(structImageData.getReduceMode());
			structNV.setKeyCode(iKeyCode);
			structNV.setCheckSum(m_aobjSetBitmap[station].getCheckSum());
			structNV.setAlignment(alignment);

    		int iRegisterKeyCode = m_objNVControl.checkRegistoryFile(structNV);

    		// An already registered image reuses its key code and is not sent again. A new image
    		// needs a free key code; otherwise false moves setBitmap on to the next command
    		// structure.
    		if(iRegisterKeyCode != -1){
    			//登録済みの画像の場合はそのKeyCodeを使用
    			iKeyCode = iRegisterKeyCode;
    		}else{
    			//キーコードが取得できていない場合
    			if(iKeyCode == 0){
    				return false;
    			}else {
    				//新規登録のフラグ
    				iRegisterSuccess = 1;
    			}
    		}
		}catch (PrinterImageException e) {
			throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
		} catch (IllegalParameterException e) {
			throw new JposException(-1,0,e.getMessage(),e);
		}

    	// Only a new registration is size-checked, sent and recorded; the size check first reads
    	// and matches the printer's NV images.
    	if(iRegisterSuccess == 1){

    		// A false result here makes setBitmap try the next command structure.
    		if(!checkNVRAMDownloadSize(station, structCommand.getImageWidth(), structCommand.getImageHeight(), structImageData.getColor().length, true )){
    			//NVRAMの転送サイズオーバーの場合は処理を行わない
    			return false;
    		}
    	    // The command is sent before the registry is updated, so a send that throws leaves the
    	    // registry unchanged.
    	    sendOutputCommand(abyData, true, true, 10000);

    	    //NVRegistoryに登録
    	    m_objNVControl.registoryFile(structNV);

    	    //登録コマンドを保持
    	    m_objNVControl.setRegistorCommand(abyData);
    	}

        if(iKeyCode != 0){
		    try {
				structCommand.setKeyCode(iKeyCode);

				m_aobjSetBitmap[station].setBitmap(bitmapNumber, structCommand);

				//ビットマップデータ収納完了通知
	            queueEvent(5,
	                           new DirectIOEvent( getEventSource(),
	                                              110,
	                                              3,
	                                              new Integer(iKeyCode)));
	            
	            // Only images actually transferred are counted; reused key codes are not.
	            if(iRegisterSuccess == 1){
	    			//画像転送数のカウント
	    			countData(2007, 1);
	            }

			} catch (PrinterImageException e) {
				throw new JposException(e.getErrorCode(), e.getMessage());

			} catch (IllegalParameterException e) {
				throw new JposException(-1,0,e.getMessage(),e);
			}
		}
        return true;
    }

    /**
     * NVRAMにダウンロード可能なサイズか確認します。
     * @param station 印字出力エリアを設定します。
     * @param iWidth ビットマップの幅を設定します。
     * @param iHeight ビットマップの高さを設定します。
     * @param iColorCount 色数を設定します。
     * @param bMatching NV画像の照合を行う場合はtrue
     * @return ダウンロード可能な場合はtrue、それ以外の場合はfalseを返す
     * @throws JposException
     */
    protected boolean checkNVRAMDownloadSize(int station, int iWidth, int iHeight, int iColorCount, boolean bMatching) 
    	throws JposException{
    	boolean bDownloadEnable = false;

	    if(bMatching){
			//NV画像の照合
			matchingNVImage(station);
	    }
    	//ダウンロード可能なサイズか確認
    	bDownloadEnable = checkNVRAMDownloadSize(iWidth, iHeight, iColorCount);
    	
    	return bDownloadEnable;
    }

    /**
     * プリンタに登録されたNV画像の情報を取得し、照合します。
     * @param station 印字出力エリアを設定します。
     */
    protected void matchingNVImage(int station) throws JposException{
    	//GS ( L コマンド
    	byte[] abyNVRequestCommand = new byte[]{
    			(byte) 0x1d, (byte) 0x28, (byte) 0x4c, (byte) 0x04, (byte) 0x00, (byte) 0x30, (byte) 0x40, (byte) 0x4b, (byte) 0x43
    			};

    	byte[] abyReceiveSuccess = new byte[] {(byte)0x06};

    	int iDataPosition = 3;

    	//最後の応答を受信するまでループし続ける
    	boolean bResponseFull = false;

    	//応答用ストリーム   	
    	ByteArrayOutputStream objInputBuf = new ByteArrayOutputStream();

    	// Cleared before the request is sent so the loop below waits for a fresh response and not
    	// one left from an earlier exchange.
    	m_abyResponseData = null;


		try {
	    	// Station index 1 switches the form control mode before its state is confirmed.
	    	if(station == 1){
				m_objConfirmState.setFormControlMode(6);
			}
			m_objConfirmState.confirmCondition(station);
		} catch (IllegalParameterException e) {
			throw new JposException(-1,0,e.getMessage(),e);
		} catch (PrinterStateException e) {
			throw m_objUPOSExceptionCreator.createJposException(e, false);
		}

		//非同期印字の終了を待つ
		m_objAsyncThread.waitImmediateRequest(true,m_lXmlTransmitTimeout);

		// The lock object is local and never handed out, so nothing can notify it; wait(50) just
		// makes the loop poll every 50 ms.
		Object objKey = new Object();

		// 要求コマンドの送信
        sendOutputCommand(abyNVRequestCommand, 1, true, true);
        m_objAsyncThread.waitImmediateRequest(false,m_lXmlTransmitTimeout);

    	do{
    		//応答が来るまで待ち続ける
    		synchronized (objKey) {
    			while(m_abyResponseData == null){
    				try {
						// Checking for offline on every poll turns a printer that never answers
						// into an exception instead of an endless wait.
						m_objConfirmState.confirmOffline();
					} catch (PrinterStateException e) {
						throw m_objUPOSExceptionCreator.createJposException(e, false);
					}

    				try {
						objKey.wait(50);
					} catch (InterruptedException e) {
					}
				}
    		}

    		//データチェック
    		if((m_abyResponseData!=null) && (m_abyResponseData.length >= 4) && ((m_abyResponseData.length-4)%2 == 0)){
    			objInputBuf.write(m_abyResponseData, iDataPosition, m_abyResponseData.length-4);

    			//最後の応答かどうかの判定
    			bResponseFull = (m_abyResponseData[2] == 0x40);

    			m_abyResponseData = null;
    		}else{
    			throw new JposException(111, "\u30ec\u30b9\u30dd\u30f3\u30b9\u304c\u4e0d\u6b63");
    		}

    		// 受信完了の応答を送信
    		sendOutputCommand(abyReceiveSuccess, 1, true, false);
    	}while(bResponseFull == false);

    	// The collected payload is compared at m_iXmlNVRAMLevel, which is 1 unless changed, and
    	// may yield a command to send.
    	byte[] abyCommand = new CheckNVImage().getNVImageSetting(m_strLogicalName, objInputBuf.toByteArray(), m_iXmlNVRAMLevel);

    	//送信するコマンドがない場合は終了
        if((abyCommand == null) || (abyCommand.length == 0)){
            return;
        }else{
	        sendOutputCommand(abyCommand, true, true, 10000);
        }
    }

    /**
     * プリンタからダウンロード可能なサイズを取得し、判定します。
     * @param iWidth ビットマップの幅を設定します。
     * @param iHeight ビットマップの高さを設定します。
     * @param iColorCount 色数を設定します。
     * @return ダウンロード可能な場合は true を返す
     */
    protected boolean checkNVRAMDownloadSize(int iWidth, int iHeight, int iColorCount)
    	throws JposException{
		byte[] abyNVReceiveImageGetMaxHeightCommand = new byte[]{
				(byte) 0x1d, (byte) 0x28, (byte) 0x4c, (byte) 0x02, (byte) 0x00, (byte) 0x30, (byte) 0x03
				};
		
		// -1 marks "no answer yet"; the response side must overwrite it, or the loop below keeps
		// polling until confirmOffline throws.
		m_iDownloadFreeSize = -1;

    	Object objKey = new Object();

		// 空き容量の要求コマンドの送信
		sendOutputCommand(abyNVReceiveImageGetMaxHeightCommand, 1, true, true);
		
   		synchronized (objKey) {
   			while(m_iDownloadFreeSize == -1){
   				try {
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException e) {
					throw m_objUPOSExceptionCreator.createJposException(e, false);
				}

   				try {
					objKey.wait(50);
				} catch (InterruptedException e) {
				}
			}
   		}

		return checkGraphDownloadSize(iWidth, iHeight, iColorCount, m_iDownloadFreeSize);
    }

    /**
     * ダウンロード可能なサイズかを判定します。
     * @param iWidth ビットマップの幅を設定します。
     * @param iHeight ビットマップの高さを設定します。
     * @param iColorCount 色数を設定します。
     * @param iDownloadFreeSpace ダウンロード可能な空き容量を設定します。
     * @return ダウンロード可能な場合は true を返す
     */
    protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColorCount, int iDownloadFreeSpace) {
    	// This base version always reports no room, so a new NVRAM registration only goes ahead in
    	// a subclass that overrides it.
    	return false;
    }


    /**
     * VRAM画像のセットを行います。
     * @param bitmapNumber ビットマップ番号を設定します。
     * @param station 印字出力エリアを設定します。
     * @param fileName 画像ファイル名を設定します。
     * @param width ビットマップの幅を設定します。
     * @param alignment 印字位置を設定します。
     * @param structCommand 画像に対するコマンドの情報を格納
     * @return 画像のダウンロード完了の場合はtrue、失敗の場合はfalseを返す
     * @throws JposException
     */
    protected boolean setVRAMDownloadImage(int bitmapNumber, 
								    		int station,
											String fileName,  
											int width, 
											int alignment, 
											ImageCommandStruct structCommand
	)throws JposException {

    	boolean bSucceed = false;

        //別のビットマップ番号がダウンロード済みの場合は何もせずに終了
        if(m_objImageCommandControl.getDownloadBitmapNo() != -1){

        	if(bitmapNumber != m_objImageCommandControl.getDownloadBitmapNo()){
        		return bSucceed;
        	}
        }

        int iPreBitmapNo = m_objImageCommandControl.getDownloadBitmapNo();

        // The stored number is cleared during the download; it is put back at the failure exits
        // below so a failed size check or send leaves the earlier bitmap recorded.
        m_objImageCommandControl.setDownloadBitmapNo(-1);


    	byte []abyData = null;

    	//データ格納のバッファクラス
        ByteArray objBitmap = new ByteArray();

        ImageDataStruct structImageData =
        	getImageDataStruct(station, 1);
        adjustImageStruct(station, 1, structCommand, structImageData);

        byte[]abySettingSheet = null;
        byte[]abyData2 = null;
		try{
			abySettingSheet = m_aobjCommandSetter[station].getCommandSelectSettingSheet(station);
			abyData = m_aobjSetBitmap[station].checkImage(bitmapNumber, fileName, width, alignment, structImageData, structCommand);
			if((abyData == null)||(abyData.length == 0)){
				return bSucceed;
			}

			objBitmap.append( abySettingSheet );
			objBitmap.append( abyData );

			abyData2 = objBitmap.getBytes();
				
		}catch (PrinterImageException e) {
			throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
		} catch (IllegalParameterException e) {
			throw new JposException(e.getErrorCode(), e.getMessage());
		}

    	try {
    		//転送前にプリンタの状態を確認する
    		if(station == 1){
				m_objConfirmState.setFormControlMode(6);
			}
			m_objConfirmState.confirmCondition(station);
		} catch (IllegalParameterException e) {
			throw new JposException(-1,0,e.getMessage(),e);
		} catch (PrinterStateException e) {
			throw m_objUPOSExceptionCreator.createJposException(e, false);
		}

        boolean bDownloadEnable = false;
        // The VRAM limit comes from the command control, not from a printer query.
        bDownloadEnable =checkVRAMDownloadSize(structCommand.getImageWidth(), structCommand.getImageHeight(), structImageData.getColor().length, m_objImageCommandControl.getDownloadMemorySize());

        if(bDownloadEnable == false){
        	if(iPreBitmapNo != -1){
        		//bitmapNoを戻す。
        		m_objImageCommandControl.setDownloadBitmapNo(iPreBitmapNo);
        	}
        	return bSucceed;
        }

        try{
            //非同期印字の終了を待つ
            m_objAsyncThread.waitImmediateRequest(true,m_lXmlTransmitTimeout);

                // 画像データ出力
    			sendOutputCommand(abyData2, true, true);
                m_objAsyncThread.waitImmediateRequest(false,m_lXmlTransmitTimeout);
        }catch(JposException e){
        	if(iPreBitmapNo != -1){
        		//bitmapNoを戻す。
        		m_objImageCommandControl.setDownloadBitmapNo(iPreBitmapNo);
        	}
        	throw e;
        }
        //ビットマップ番号を保持しておく
        try {
			// Errors from recording the bitmap are ignored; the download number is still stored
			// and the completion event still queued.
			m_aobjSetBitmap[station].setBitmap(bitmapNumber, structCommand);
		} catch (PrinterImageException e) {

		} catch (IllegalParameterException e) {

		}
		// ダウンロードしたビットマップ番号の保持
        m_objImageCommandControl.setDownloadBitmapNo(bitmapNumber);
		//ビットマップデータ収納完了通知
        queueEvent(5,
                       new DirectIOEvent( getEventSource(),
                                          110,
                                          2,
                                          new Integer(0)));

        return true;
    }

    /**
     * VRAMに格納可能か
     * @param iWidth ビットマップの幅を設定します。
     * @param iHeight ビットマップの高さを設定します。
     * @param iColorCount 色数を設定します。
     * @param iVRAMMemorySize VRAMのメモリサイズを設定します。
     * @return 格納可能な場合は true を返す
     */
    protected boolean checkVRAMDownloadSize(int iWidth, int iHeight, int iColorCount, int iVRAMMemorySize)
    	throws JposException{
    	//8ドット単位のブロック数で判定
    	if(((iWidth + 7) / 8 * ((iHeight + 7) / 8)) > iVRAMMemorySize){
    		return false;
    	}else{
    		return true;
    	}
    }


	/**
	*<p>Sets a bitmap image in memory for the given station.
	*
	*<p>On success a DirectIOEvent with event number 110 is queued.
	*</p>
	*/

	protected boolean setMemoryImage(int nBitmapNumber, int iStationIndex,
			String strFileName, int nWidth, int nHeight,
			ImageCommandStruct objImageStruct) throws JposException
	{
		// Get the image command structure for command type 258, if any
		ImageCommandStruct objCommandStruct = this.getImageCommandStruct(iStationIndex, 258, 0);

		// Get the image data structure
		ImageDataStruct objDataStruct = this.getImageDataStruct(iStationIndex, 1);

		//  The image shall be adjusted
		this.adjustImageStruct(iStationIndex, 1, objImageStruct, objDataStruct);

		try {
			// Check if a command structure was found or not
			if( objCommandStruct == null ) {
				m_aobjSetBitmap[iStationIndex].checkImage(nBitmapNumber, strFileName, nWidth, nHeight, objDataStruct, objImageStruct);
				m_aobjSetBitmap[iStationIndex].setBitmap(nBitmapNumber, objImageStruct);
			} else {
				m_aobjSetBitmap[iStationIndex].checkImage(nBitmapNumber, strFileName, nWidth, nHeight, objDataStruct, objImageStruct, objCommandStruct);
				m_aobjSetBitmap[iStationIndex].setBitmap(nBitmapNumber, objImageStruct, objCommandStruct);
			}
		} catch (PrinterImageException e) {
			// Image errors keep their own codes; parameter errors become -1 with extended code 0.
			throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
		} catch (IllegalParameterException e) {
			throw new JposException(-1, 0, e.getMessage(), e);
		}

		// A DirectIOEvent shall be generated.
		this.queueEvent(5,
				new DirectIOEvent(this.getEventSource(),
						110,
						1,
						new Integer(0)));
		return true;
	}

	
	/**
	 * <p>
	 * Deletes the specified bitmap from the POS Printer.
	 * </p>
	 * 
	 * @param iStationIndex the printer station index
	 * @param nBitmapNumber number identifying the bitmap to delete
	 * @param blnDelNVRAM whether the image in NVRAM shall be erased too
	 * @throws JposException
	 */
	protected void deleteBitmap(int iStationIndex, int nBitmapNumber,
			boolean blnDelNVRAM) throws JposException
	{
		int i = 0, iKeyCode;
		try {
			// Case that an image in NVRAM shall be erased
			if ( (blnDelNVRAM) && (m_objNVControl != null) && (m_aobjSetBitmap[iStationIndex].getKeyCode(nBitmapNumber) != -1) ) {
				iKeyCode = m_aobjSetBitmap[iStationIndex].getKeyCode(nBitmapNumber);
				m_objNVControl.deleteKeyCode(iKeyCode);
				this.sendOutputCommand(m_objNVControl.getDeleteNVImageCommand(iKeyCode), true, true);
				// Increment the NVRAM processing statistics
				this.countData(2007, 1);
			}

			// Remember the image command type before deleting
			i = m_aobjSetBitmap[iStationIndex].getImageCommandType(nBitmapNumber);
			// Delete a bitmap
			m_aobjSetBitmap[iStationIndex].deleteBitmap(nBitmapNumber);
			// Reset the download bitmap number for command type 257
			if (i == 257) { // DL
				// A deleted type 257 bitmap also clears the download number for this station.
				m_objImageCommandControl.setStationIndex(iStationIndex);
				m_objImageCommandControl.setDownloadBitmapNo(-1);
			}
		} catch (IllegalParameterException e) {
			throw new JposException(-1, 0, e.getMessage(), e);
		}
	}

	/**
	 * <p>
	 * Prints a normal line of data on the POS Printer.
	 * </p>
	 * 
	 * @param iStation the station code
	 * @param strData the data to be printed
	 * @throws JposException
	 */
	public synchronized void printNormal(int iStation, String strData)
			throws JposException
	{
		boolean blnRotatePrint = false; // If the printer is rotated 90
		boolean blnPageModePrint = false; // If it is printed in page mode
		boolean blnTransPrint = false; // If it is printed in transaction mode
		int iStationIndex;
		String strChangedData = null;

		// Check if it is open in the Claimed state
		this.checkOpenClaimEnable();

		// Check the station argument to be valid or not.
		iStationIndex = this.getStationIndex(iStation);

		// Check the invalid null parameter or not
		if (strData == null) {
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");
		}

		// Check the character set to be binary or not
		strChangedData = strData;
		if (this.getCharacterSet() == 254 || this.getCharacterSet() == 255) {
			byte[] abytCommand = null;
			try {
				// Change the parameter data to byte form
				abytCommand = this.convertStringToBytes(strData, m_iBinaryConversion);
			} catch (JposException objJposErr) {
				throw new JposException(106, 1004, "The 2nd parameter is illegal.");
			}

			// Change from byte to string
			char[] acData = new char[abytCommand.length];
			for (int i = 0; i < acData.length; i++) {
				// The mask keeps each byte in 0..255, so byte -1 becomes char 255 rather than
				// 0xFFFF. The string then carries exactly one byte per char.
				acData[i] = (char) (abytCommand[i] & 0x00FF);
			}
			strChangedData = new String(acData);
		}

		// Replace all CRLFs to LFs
		strChangedData = this.replaceCRLF(strChangedData);

		// Check the print mode
		if (m_aobjRotatePrint[iStationIndex] != null	&& m_aobjRotatePrint[iStationIndex].isRotate90()) {
			// 回転印字中
			blnRotatePrint = true;
		}
		// Rotation takes priority: while rotated 90, page mode and transaction buffering are both
		// ignored.
		if (!blnRotatePrint && m_aobjPageMode[iStationIndex] != null	&& m_aobjPageMode[iStationIndex].isPageMode()) {
			// ページモード印字中
			blnPageModePrint = true;
		}
		if (!blnRotatePrint && m_aobjTransactionPrint[iStationIndex] != null) {
			// トランザクションモード
			blnTransPrint = true;
		}

		// プリントモードに応じた印字処理の実行
		if (blnPageModePrint) {
			// ページ印字モード
			this.executePageModePrint(iStationIndex, strChangedData);
		} else if (!blnRotatePrint) {
			// 通常印字モード
			this.executeNormalPrint(iStationIndex, strChangedData,blnTransPrint, true, false);
		} else {
			// 回転印字モード
			this.executeSidewayPrint(iStationIndex, strChangedData);
		}
	}

	/**
	* <P>
	* 指定されたステーションにデータを即時印字します。
	*/
	public synchronized void printImmediate(int iStation, String strData)
			throws JposException
	{
		this.checkOpenClaimEnable();

		int iStationIndex;
		String strChangedData = null;

		// Check the station to be valid or not
		iStationIndex = getStationIndex(iStation);

		// Check the parameter to be null or not
		if (strData == null) {
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");
		}

		// Check the character set to be binary or not
		strChangedData = strData;
		if (this.getCharacterSet() == 254 || this.getCharacterSet() == 255) {
			byte[] abytCommand = null;
			try {
				// Change the parameter data to byte form
				abytCommand = this.convertStringToBytes(strData,m_iBinaryConversion);
			} catch (JposException objJposErr) {
				throw new JposException(106,1004, "The 2nd parameter is illegal.");
			}

			// Change from byte to string
			char[] acData = new char[abytCommand.length];
			for (int i = 0; i < acData.length; i++) {
				acData[i] = (char) (abytCommand[i] & 0x00FF);
			}
			strChangedData = new String(acData);
		}

		// Replace all CRLFs to LFs
		strChangedData = replaceCRLF(strChangedData);

		// 即時印字要求の開始を待つ
		m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);

		try {
			// 通常印字処理を実行
			this.executeNormalPrint(iStationIndex, strChangedData, false, true, true);
		} finally {
			// 即時印字要求の終了を待つ
			m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
		}
	}

	/**
	 *<p>Prints a bitmap stored in memory on the POS Printer.
	 *</p>
	 */
	public synchronized void printMemoryBitmap(int iStation, byte[] abytData, int iType, int nWidth, int nHeight) throws JposException
	{
		int iStationIndex;		// The station index number
		int iPageModePrintDirection = 1;

		// Checks that it is open in "Claimed" state
		this.checkOpenClaimEnable();

		// Checks for the ImageType outside the range of values
		if (iType < 0 || iType > 3) {
			throw new JposException(106,1004, "The file format is illegal.");
		}
		// Checks for the image type being correct
		if (!checkImageType(abytData, iType)) {
			throw new JposException(106, 1004, "The file format is illegal.");
		}

		// Checks for the station being valid
		iStationIndex = getStationIndex(iStation);
		// getStationIndex runs first, so an invalid station fails there. Station code 1 is then
		// rejected explicitly.
		if (iStation == 1) {
			throw new JposException(106, 1004, "\"station\" parameter is illegal.");
		}
		// Checks for the method to be enabled or not
		if (!getCapBitmap(iStationIndex)) {
			throw new JposException(106, 1003, "There is no function.");
		}
		// In page mode a bitmap is allowed only if checkPageModePrintBitmap accepts it.
		if (m_aobjPageMode[iStationIndex] != null && 
				m_aobjPageMode[iStationIndex].isPageMode() && (!checkPageModePrintBitmap(iStationIndex))) {
			throw new JposException(106, 1003, "There is no function.");
		}

		int nResultWidth = nWidth;
		int nResultHeight = nHeight;
		// Checks for the width and height to be greater than the maximum value
		checkBitmapParameter(iStationIndex, nResultWidth, nResultHeight, false);

		// Gets the map mode
		int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

		// Sets the DPI according to the print direction
		int nXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);
		// The Y DPI is used only when the station is rotated 90 with the bitmap flag set.
		if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90()
				&& m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
			nXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
		}

		// In case of pagemode
		boolean blnPageModePrint = false; // If it is printed in the page mode
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			blnPageModePrint = true;

			// Check the page mode printing direction
			iPageModePrintDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);

			// Use the Y DPI for page mode printing directions 4 and 2
			if ((iPageModePrintDirection == 4) || (iPageModePrintDirection == 2)) {
				nXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
			}
		}

		// In case that the map mode is not dots, it is changed to dots
		if (iMapMode != 1) {
			// Widths and heights of zero or less skip conversion and pass through unchanged.
			if (nResultWidth > 0) {
				nResultWidth = UnitConversion.convertMapToDot(nWidth, iMapMode, nXDPI);
			}
			if (nResultHeight > 0) {
				nResultHeight = UnitConversion.convertMapToDot(nHeight, iMapMode, nXDPI);
			}
		}

		// Converts the width according to the X DPI of the station
		if (iMapMode != 1 && nResultWidth > 0) {
			// This overwrites the width from the block above, so the width is always converted
			// with the station X DPI. The Y DPI chosen for rotation or page direction 2 or 4 only
			// reaches the height.
			nResultWidth = UnitConversion.convertMapToDot(nWidth, iMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
		}

		// Checks for the print mode
		if (blnPageModePrint) {
			// Executes the print process in page mode
			this.executePageModePrintMemoryBitmap(iStationIndex, abytData, nResultWidth, nResultHeight);
			return;
		}
		// Checks the state of the printer
		int iRotation = 1, iCurrentMode = 0;
		boolean blnRotatePrint = false;	// If the printer is rotated 90 or not
		boolean blnTransPrint = false;	// If it is printed in the transaction mode
		BasePrintBitmap objPrintBitmap;
		if (m_aobjRotatePrint[iStationIndex] != null	&& m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
			iRotation = m_aobjRotatePrint[iStationIndex].getMode();
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				blnRotatePrint = true;
			}
		}
		// Checks the current rotation mode for getting the printing image
		iCurrentMode = this.checkRotatePrint(iStationIndex, iRotation, false,true, false);

		// Prints normally if not in the rotation print mode
		if (!blnRotatePrint && m_aobjTransactionPrint[iStationIndex] != null) {
			blnTransPrint = true;
		}

		// Acquires the command according to the bitmap type
		objPrintBitmap = new ImageControlFactory().createPrintBitmap(m_objXMLDeviceInfo);
		byte[] abytCommand = this.getPrintBitmapCommand(iStationIndex,iType, null, abytData, nResultWidth, nResultHeight,
				objPrintBitmap, iCurrentMode);

		// Executes the print for the bitmap
		if (blnRotatePrint) {
			// In case of rotation print
			this.printSidewayBitmap(iStationIndex, objPrintBitmap, iCurrentMode);
		} else {
			try {
				// In normal print
				this.printNormalBitmap(iStationIndex, abytCommand, iCurrentMode, blnTransPrint);

				// Adds the statistics data for the image print
				if (!blnTransPrint) {
					// Outside a transaction the statistics are recorded at once; inside one they
					// build up on the transaction object.
					this.setPrintedData(m_objPrintStruct);
				} else {
					m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
				}
			} catch (JposException objJposErr) {
				// An exception is re-thrown
				throw objJposErr;
			} finally {
				// The statistics are cleared even on failure, so a later call never reports this
				// bitmap.
				m_objPrintStruct = null;
			}
		}
	}

	/**
	 * Checks whether the data can be decoded as an image of the given type
	 * (1: BMP, 2: JPEG, 3: GIF).
	 * 
	 * @param data the data as byte array
	 * @param imageType the file type
	 * @return <code>true</code> if <code>data</code> can be decoded as the given type
	 */
	public boolean checkImageType(byte[] data, int imageType)
	{
		boolean result = true;
		try {
			ByteArrayInputStream	stream = new ByteArrayInputStream(data);
			ImageDecoder			decoder = null;
			if (imageType == 1) {
				decoder = ImageCodec.createImageDecoder("bmp", stream, null);
			} else if (imageType == 2) {
				decoder = ImageCodec.createImageDecoder("jpeg", stream, null);
			} else if (imageType == 3) {
				decoder = ImageCodec.createImageDecoder("gif", stream, null);
			}
			// Any failure lands in the catch and gives false. This covers a null decoder for an
			// unknown type, null data and corrupt data. The whole image is decoded just to test
			// it.
			PlanarImage.wrapRenderedImage(decoder.decodeAsRenderedImage());
		} catch (Exception e) {
			result = false;
		}
		return (result);
	}

	/**
	*<p>Checks the station for printing two lines of normal data on the POS Printer.
	*</p>
	*/
	public synchronized void printTwoNormal(int iStation,
			 	String strData1, String strData2) throws JposException
	{
		// Checks that it is open in "Claimed" state
		this.checkOpenClaimEnable();

		// Checks for the station being valid
		switch (iStation) {
		// Each pair accepts both the combined station code and 0x8000 plus that code, for example
		// 3 and 32771.
		case 3:
		case 32771:
			if (!getCapConcurrentJrnRec()) {
				throw new JposException(106,1003, "The specified station is not mounted.");
			}
			break;
		case 5:
		case 32773:
			if (!getCapConcurrentJrnSlp()) {
				throw new JposException(106,1003, "The specified station is not mounted.");
			}
			break;
		case 6:
		case 32774:
			if (!getCapConcurrentRecSlp()) {
				throw new JposException(106,1003, "The specified station is not mounted.");
			}
			break;
		default:
			// Any other code, including a single station, is rejected.
			throw new JposException(106,1004, "\"station\" parameter is illegal.");
		}

	}

	// =========================================================
	// 　内部処理メソッド
	// =========================================================

	/**
	 * <P>
	 * 通常印刷処理を実行します。<BR>
	 * 
	 */
	protected void executeNormalPrint(int iStationIndex, String strData,
										boolean blnTransPrint, boolean blnAppendJet, boolean blnPrintOut) throws JposException
	{
		OutputDataStruct 	objDataStruct = null;
		BasePrinterSetting 		objOldPrinterSetting = null;
		BasePrinterSetting 		objNewPrinterSetting = null;

		// 印字処理に関する初期設定を行う
		objOldPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The clone lets createNormalData record the state after the data in the new setting,
		// while the old one keeps the starting state. Both go to the output together.
		objNewPrinterSetting = (BasePrinterSetting) objOldPrinterSetting.clone();

		// データ送信
		byte[] abytData = this.createNormalData(iStationIndex, strData, objOldPrinterSetting, objNewPrinterSetting);
		if ( blnTransPrint == false ) {
			// 非トランザクション印字時
			objDataStruct = new OutputDataStruct();
			objDataStruct.setDataInformation(abytData, objOldPrinterSetting, objNewPrinterSetting, true);
			try {
				this.sendOutputData(objDataStruct, getAsyncMode(), blnAppendJet, blnPrintOut);

				// 実際の印字成功時の統計処理を行う
				this.setPrintedData(m_objPrintStruct);
				
			} catch (JposException objJposErr) {
				// 例外再スロー
				throw objJposErr;
				
			} finally {
				// The statistics are cleared even on failure, so a later call never reports this
				// call's data.
				m_objPrintStruct = null;
			}
		} else {
			// トランザクション印字時
			this.addTransactionData(iStationIndex, abytData, objOldPrinterSetting, objNewPrinterSetting);
			// データ末尾にLFがあるかないかのチェック
			if (!strData.endsWith("\n")) {
				// Each transactional call overwrites this flag, so only the most recent data
				// decides whether an LF is appended.
				m_bAppendLF = true;
			} else {
				m_bAppendLF = false;
			}
		}
		// TypeFaceの更新
		if (objNewPrinterSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			m_objPrinterSetting.setFontTypeface(objNewPrinterSetting	.getFontTypeface());
		}
		if (!objNewPrinterSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())) {
			m_objPrinterSetting.setFontTypefaceName(objNewPrinterSetting.getFontTypefaceName());
		}

	}

	/**
	 * <P>
	 * 通常印刷処理を実行します。<BR>
	 * この場合は、非同期モードを使わずに送信します。
	 * 
	 */
	protected void executeNormalPrint(int iStationIndex, String strData) throws JposException
	{
		OutputDataStruct 	objDataStruct = null;
		BasePrinterSetting 		objOldPrinterSetting = null;
		BasePrinterSetting 		objNewPrinterSetting = null;

		// 印字処理に関する初期設定を行う
		objOldPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		objNewPrinterSetting = (BasePrinterSetting) objOldPrinterSetting.clone();

		// データ送信
		byte[] abytData = this.createNormalData(iStationIndex, strData,
				objOldPrinterSetting, objNewPrinterSetting);
		
			// 非トランザクション印字時
			objDataStruct = new OutputDataStruct();
			objDataStruct.setDataInformation(abytData, objOldPrinterSetting, objNewPrinterSetting, true);
			try {
				// This call always sends synchronously, whatever getAsyncMode returns.
				this.sendOutputData(objDataStruct, false, true, false);

				// 実際の印字成功時の統計処理を行う
				this.setPrintedData(m_objPrintStruct);
				
			} catch (JposException objJposErr) {
				// 例外再スロー
				throw objJposErr;
				
			} finally {
				m_objPrintStruct = null;
			}
		
		// TypeFaceの更新
		if (objNewPrinterSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			m_objPrinterSetting.setFontTypeface(objNewPrinterSetting.getFontTypeface());
		}
		if (!objNewPrinterSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())) {
			m_objPrinterSetting.setFontTypefaceName(objNewPrinterSetting.getFontTypefaceName());
		}

	}

	/**
	 * <P>
	 * 回転印字データを追加します。
	 */
	protected void executeSidewayPrint(int iStationIndex, String strData) throws JposException
	{
		BasePrinterSetting objPrintSetting = null;

		// For station index 1 the slip print side and the slip selection are checked before data
		// is appended.
		if (iStationIndex == 1) {
			// 印字面の設定値が2の場合はエラーとする
			if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2) {
				throw new JposException(106,1003, "Function is not supported.");
			}

			// 回転印字開始時から挿入紙選択が変わっていないか確認する
			if (m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection()) {
				throw new JposException(106, 1005, "The printer state is illegal.");
			}
		}

		// 現状印字設定を取得
		objPrintSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

		// 回転印字処理を実行
		try {
			m_aobjRotatePrint[iStationIndex].appendPrintData(strData,objPrintSetting, (PrinterCommonProperties)m_objProperties);
		} catch (PrinterCommandException e) {
			throw new JposException(e.getErrorCode(),e.getErrorCodeExtended(), e.getMessage(), e);
		} catch (IllegalParameterException e) {
			throw new JposException(-1,e.getMessage(), e);
		}
	}

	/**
	 * <P>
	 * ページモード印字データを追加します。
	 */
	protected void executePageModePrint(int iStationIndex, String strData) throws JposException
	{
		BasePrinterSetting objPrintSetting = null;

		// 現状印字設定を取得
		objPrintSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

		// ページ印字処理を実行
		try {
			m_aobjPageMode[iStationIndex].appendPrintData(strData,objPrintSetting, (PrinterCommonProperties)m_objProperties);
		} catch (PrinterCommandException e) {
			throw new JposException(e.getErrorCode(),e.getErrorCodeExtended(), e.getMessage(), e);
		} catch (IllegalParameterException e) {
			throw new JposException(-1,e.getMessage(), e);
		}
	}

	/**
	 * <P>
	 * 通常印字の印字データを生成します。<BR>
	 * 
	 */
	protected byte[] createNormalData(int iStationIndex, String strData, BasePrinterSetting objOldPrinterSetting, BasePrinterSetting objNewPrinterSetting) throws JposException
	{
		byte[] 		abytResult = new byte[0];
		
		try {
			// データに ESC|cA / ESC|rA が含まれない場合は、"_thermal" を除いたクラス名を使用する
			String strEscAnalyzeClass =  m_astrXmlNormalClass[iStationIndex];
			// When the data has neither ESC|cA nor ESC|rA, everything from the first "_thermal"
			// onward is cut from the class name, so "X_thermal" becomes "X". A name without
			// "_thermal" is used as it is.
			if( (strData.indexOf("\u001B|cA")==-1) && (strData.indexOf("\u001B|rA")==-1) && (strEscAnalyzeClass.indexOf("_thermal")!=-1) ) {
				strEscAnalyzeClass = strEscAnalyzeClass.substring(0,strEscAnalyzeClass.indexOf("_thermal"));
			}
			
			// ESC解析クラスをインスタンス化
			BaseAnalyzeESCSequence objAnalyzeESC = (BaseAnalyzeESCSequence) Class.forName(strEscAnalyzeClass).newInstance();
			
			//  印字データ生成のためクラス群に対する初期設定
			objAnalyzeESC.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objAnalyzeESC.setDeviceCapability(m_objCapStruct);
			if( m_aobjSetBitmap[iStationIndex] != null ) {
				objAnalyzeESC.setImageInstance(m_aobjSetBitmap[iStationIndex]);				
			}
			objAnalyzeESC.setPrinterService(this);
			
			// 印字データ生成処理を委譲
			abytResult = objAnalyzeESC.createPrintCommand(strData, (PrinterCommonProperties)m_objProperties, objNewPrinterSetting);
			
			// ESCコマンドを含むかどうかの判定
			if( objAnalyzeESC.getESCCommandIncluded() ) {
				// This method only ever sets the flag; it never clears it.
				m_bCreateResponseCommand = true;
			}
			// The feed requirement from the analysis is stored on the starting setting, not the
			// new one.
			objOldPrinterSetting.setBuffer(objAnalyzeESC.getNeedFeed());
			
			// 印字データ生成後、必要な統計情報の取得
			m_objPrintStruct = objAnalyzeESC.getStatisticsPrintStruct();
			// The count is fixed at 1 per call, however many LFs the data holds.
			m_objPrintStruct.setLinePrintedCount(1);	// 呼び出し一回につき1行

		} catch(PrinterCommandException e) {
			throw new JposException(e.getErrorCode(),e.getErrorCodeExtended(), e.getMessage(), e);
		} catch(IllegalParameterException e) {
			throw new JposException(-1,e.getMessage(), e);
		} catch(Exception e) {
			throw new JposException(-1,e.getMessage(), e);
		}
		
		// 生成した印字データを返す
		return (abytResult);
	}

	/**
	* <P>
	* 指定された回転印字モードを設定します。
	*/
	public synchronized void rotatePrint(int iStation, int iRotation) throws JposException
	{
		this.checkOpenClaimEnable();

		int iStationIndex, iCurrentMode = 1;
		iStationIndex = getStationIndex(iStation);
		if (iStation == 1) {
			throw new JposException(106, 1004, "\"station\" parameter is illegal.");
		}
		// Check for invalid parameters
		boolean blnRotateBitmap = ((iRotation & 0x2000) != 0) ? true : false;
		boolean blnRotateBarcode = ((iRotation & 0x1000) != 0) ? true : false;
		iCurrentMode = checkRotatePrint(iStationIndex, iRotation, true,	blnRotateBitmap, blnRotateBarcode);
		// The bitmap or barcode flags are an error when the resolved mode is 1.
		if (iCurrentMode == 1	&& (blnRotateBitmap || blnRotateBarcode)) {
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");
		}

		// In case of pagemode
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			throw new JposException(106,1005, "Under pagemode printing.");
		}

		// A case with no change
		if (m_aobjRotatePrint[iStationIndex] != null&& m_aobjRotatePrint[iStationIndex].getMode() == iRotation) {
			return;
		}

		// Set previous mode to default
		int iPreviousMode = 1;
		if (m_aobjRotatePrint[iStationIndex] != null) {
			// The bitmap and barcode flags shall be ignored
			iPreviousMode = m_aobjRotatePrint[iStationIndex].getMode()
					& ~0x3000;
		}
		// Execute a rotation execution when differing
		if (iPreviousMode != iCurrentMode) {
			executeRotatePrint(iStationIndex, iCurrentMode, getAsyncMode());
		}

		// 設定を更新
		if (m_aobjRotatePrint[iStationIndex] != null) {
			m_aobjRotatePrint[iStationIndex].setMode(iRotation);
		}
	}

	protected void executeRotatePrint(
			int iStation,
			int iMode,
			boolean bAsyncMode)
			throws JposException
		{
			// strip the bitmap/barcode rotation flags
			int iRotateMode = iMode & ~0x3000;
			BasePrinterSetting objNewSetting;
			ByteArray objArray;
			long lDiff;
			OutputDataStruct objOutput;


			if (m_aobjRotatePrint[iStation] != null)
			{
				if (m_aobjRotatePrint[iStation].isRotate90())
				{
					// Rotated data for the slip cannot be flushed while printing on side 2.
					if ((iStation == 1) && (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2))
					{
						throw new JposException(106, 1003, "Function is not supported.");
					}
					if (m_aobjRotatePrint[iStation].getRotateData().length != 0)
					{
						objArray = new ByteArray();

						objArray.append(m_aobjRotatePrint[iStation].getRotateData());

						BasePrinterSetting objOldSetting = m_aobjRotatePrint[iStation].getStartSetting();
						objNewSetting = m_objPrinterSetting.getPrinterSetting(iStation);
						objOldSetting.setBuffer(true);
						objNewSetting.setBuffer(false);


						// Independent properties are always re-sent, and any property that differs
						// from the current setting is appended so the printer ends in the current
						// setting.
						lDiff = m_objPrinterSetting.getIndependentProperties()
							| m_aobjRotatePrint[iStation].getPrintSetting().compareProperties(objNewSetting);

						if (lDiff != 0)
						{
							objArray.append(m_aobjCommandSetter[iStation].getAppendedCommand(lDiff, objNewSetting));
						}

						m_objPrintStruct = m_aobjRotatePrint[iStation].getStatisticsPrintStruct();

						// With an open transaction, rotated data is appended to the transaction
						// buffer and is not sent now.
						if (m_aobjTransactionPrint[iStation] != null)
						{
							addTransactionData(iStation, objArray.getBytes(), objOldSetting, objNewSetting);
						}
						else
						{
							objOutput = new OutputDataStruct();
							objOutput.setDataInformation(objArray.getBytes(), objOldSetting , objNewSetting, true);
							if (m_aobjRotatePrint[iStation].getESCCommandIncluded())
							{
								m_bCreateResponseCommand = true;
							}
							try
							{
								sendOutputData(objOutput,bAsyncMode,true,false);
								setPrintedData(m_objPrintStruct);
							}
							catch (JposException oe)
							{
								// On a send failure the rotated data is restored so it is not
								// lost; the print statistics are recorded only after a successful
								// send.
								m_aobjRotatePrint[iStation].undoRotateData();
								throw oe;
							}
							finally
							{
								m_objPrintStruct = null;
							}
						}
					}
				}
				// The old rotation buffer is always discarded, even when it held no data or the
				// mode was not a 90 degree one.
				m_aobjRotatePrint[iStation].flushRotateData();
				m_aobjRotatePrint[iStation] = null;
			}
			// Mode 1 (normal) needs no buffer, so the slot stays null after this.
			if (iRotateMode != 1)
			{
				try
				{
					m_aobjRotatePrint[iStation] = (BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStation]).newInstance();
				}
				catch (Exception oe)
				{
					throw new JposException(-1, oe.getMessage(), oe);
				}
				try
				{
					m_aobjRotatePrint[iStation].setCommandCreator(m_aobjCommandSetter[iStation]);
					m_aobjRotatePrint[iStation].setDeviceCapability(m_objCapStruct);
					m_aobjRotatePrint[iStation].setImageInstance(m_aobjSetBitmap[iStation]);
					m_aobjRotatePrint[iStation].setPrinterService(this);
				}
				catch(IllegalParameterException oe)
				{
					throw new JposException(-1, oe.getMessage(), oe);
				}
				m_aobjRotatePrint[iStation].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStation));
				if (iStation == 1)
				{
					m_aobjRotatePrint[iStation].setSlipEmphasis(m_iSlipEmphasis);
				}
			}

			if (m_aobjRotatePrint[iStation] != null)
			{
				// The buffer gets the full mode including the 0x3000 flags, while the printer
				// setting gets the stripped mode.
				m_aobjRotatePrint[iStation].setMode(iMode);
			}
			m_objPrinterSetting.setRotationMode(iRotateMode);
		}


	protected int checkRotatePrint(
			int iStation,
			int iMode,
			boolean bCheckCapability,
			boolean bCheckBitmap,
			boolean bCheckBarcode)
			throws JposException
		{
			// Example: 0x1000 | 257 = 4353 is reduced to 257; the returned value is the stripped
			// mode.
			int iRotateMode = iMode & ~0x3000;

			// 1: normal, 257: right 90, 258: left 90, 259: rotate 180
			if ((iRotateMode != 1) && (iRotateMode != 257)
			&& (iRotateMode != 258) && (iRotateMode != 259))
			{
				throw new JposException(106, 1004, "The 2nd parameter is illegal.");
			}
			if (bCheckCapability) {
				if (((iRotateMode == 258) && !getCapLeft90(iStation))
				|| ((iRotateMode == 257) && !getCapRight90(iStation))
				|| ((iRotateMode == 259) && !getCapRotate180(iStation)))
				{
					throw new JposException(106, 1003, "Rotation printing is not supported.");
				}
			}
			if (bCheckBitmap) {
				checkRotateList(iRotateMode, getBitmapRotationList(iStation));
			}
			if (bCheckBarcode) {
				checkRotateList(iRotateMode, getBarCodeRotationList(iStation));
			}
			return iRotateMode;
		}


	protected void checkRotateList(
			int iMode,
			int[] aiRotationType)
			throws JposException {
			int i;
			boolean bCheck = false;

			// A null or empty list means the station supports no rotation for this data type.
			if ((aiRotationType == null) || (aiRotationType.length == 0)) {
				throw new JposException(106, 1003, "Rotation printing is not supported.");
			}
			for (i = 0; i < aiRotationType.length; i++) {
				if (aiRotationType[i] == iMode) {
					bCheck = true;
					break;
				}
			}
			if (!bCheck) {
				throw new JposException(106, 1003, "Rotation printing is not supported.");
			}
		}


	public synchronized void transactionPrint(int iStation, int iControl) throws JposException
		{
			checkOpenClaimEnable();
			int iStationIndex = getStationIndex(iStation);

			// 11 starts buffering a transaction, 12 prints the buffered data and ends it
			if ((iControl != 11) && (iControl != 12))
			{
				throw new JposException(106, 1004, "The 2nd parameter is illegal.");
			}
			// Repeating the control already in effect is a no-op, and ending a transaction that
			// was never started is also a no-op.
			if ((m_aobjTransactionPrint[iStationIndex] != null)
				&& (m_aobjTransactionPrint[iStationIndex].getMode() == iControl))
			{
				return;
			}
			if ((m_aobjTransactionPrint[iStationIndex] == null) && (iControl == 12))
			{
				return;
			}
			executeTransactionPrint(iStationIndex, iControl, getAsyncMode());
		}


	protected void executeTransactionPrint(
			int iStation,
			int iControl,
			boolean bAsyncMode)
			throws JposException
		{
			switch (iControl)
			{
				case 11:
					if ((m_aobjRotatePrint[iStation] != null) && m_aobjRotatePrint[iStation].isRotate90())
					{
						throw new JposException(106, 1005, "Under rotation printing.");
					}
					// The field is cleared first so a failed class load leaves no half-built
					// transaction open.
					m_aobjTransactionPrint[iStation] = null;
					try
					{
						m_aobjTransactionPrint[iStation] = (BaseTransactionPrint)Class.forName(m_astrXmlTransClass[iStation]).newInstance();
						m_aobjTransactionPrint[iStation].setMode(11);
						m_aobjTransactionPrint[iStation].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStation));
						m_aobjTransactionPrint[iStation].setPrintSetting(m_objPrinterSetting.getPrinterSetting(iStation));
					}
					catch (PrinterCommandException oe)
					{
						throw new JposException(oe.getErrorCode(), oe.getErrorCodeExtended(), oe.getMessage(), oe);
					}
					catch (IllegalParameterException oe)
					{
						throw new JposException(-1, oe.getMessage(), oe);
					}
					catch (Exception oe)
					{
						throw new JposException(-1, oe.getMessage(), oe);
					}
					break;

				case 12:
					if (m_aobjTransactionPrint[iStation] != null)
					{
						// flush the pending rotated data into the transaction, then restore the rotation mode
						if ((m_aobjRotatePrint[iStation] != null) && m_aobjRotatePrint[iStation].isRotate90())
						{
							int iRotateMode = m_aobjRotatePrint[iStation].getMode();
							executeRotatePrint(iStation, 1, bAsyncMode);
							executeRotatePrint(iStation, iRotateMode, bAsyncMode);
						}
						if (m_bAppendLF)
						{
							m_aobjTransactionPrint[iStation].appendData(new byte[] { 10 });
							m_bAppendLF = false;
						}
						byte[] abyData = m_aobjTransactionPrint[iStation].getData();
						if ((abyData != null) && (abyData.length != 0))
						{
							BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStation].getStartSetting();
							BasePrinterSetting objPrintSetting = m_aobjTransactionPrint[iStation].getPrintSetting();
							OutputDataStruct objOutput = new OutputDataStruct();
							objOutput.setDataInformation(abyData, objStartSetting, objPrintSetting, true);
							try
							{
								sendOutputData(objOutput, bAsyncMode, true, false);
								m_objPrintStruct = m_aobjTransactionPrint[iStation].getStatisticsPrintStruct();
								setPrintedData(m_objPrintStruct);
							}
							catch (JposException oe)
							{
								throw oe;
							}
							finally
							{
								m_objPrintStruct = null;
							}
						}
						// An empty transaction still ends here without sending anything.
						m_aobjTransactionPrint[iStation].flushData();
						m_aobjTransactionPrint[iStation] = null;
					}
					break;

				default:
					break;
			}
		}


	protected void addTransactionData(
			int iStation,
			byte[] abyData,
			BasePrinterSetting objStartSetting,
			BasePrinterSetting objEndSetting)
			throws JposException
		{
			// On the slip, data may only join a transaction started with the same slip selection.
			if ((iStation == 1)
				&& (m_aobjTransactionPrint[iStation].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection()))
			{
				throw new JposException(106, 1005, "The printer state is illegal.");
			}
			// A line feed separates two buffered segments, but only when the transaction already
			// holds data.
			if (objStartSetting.getBuffer()
				&& (m_aobjTransactionPrint[iStation].getData().length != 0)
				&& m_aobjTransactionPrint[iStation].getPrintSetting().getBuffer())
			{
				m_aobjTransactionPrint[iStation].appendData(new byte[] { 10 });
			}
			// Commands are inserted to move from the setting the last segment ended in to the one
			// this segment starts in.
			long lDiff = m_aobjTransactionPrint[iStation].getPrintSetting().compareProperties(objStartSetting);
			if (lDiff != 0)
			{
				m_aobjTransactionPrint[iStation].appendData(m_aobjCommandSetter[iStation].getAppendedCommand(lDiff, objStartSetting));
			}
			m_aobjTransactionPrint[iStation].appendData(abyData);
			// The end setting becomes the reference for the next appended segment.
			m_aobjTransactionPrint[iStation].setPrintSetting(objEndSetting);
			if (m_objPrintStruct != null)
			{
				// The statistics are counted once with the transaction and cleared so the caller
				// does not count them again.
				m_aobjTransactionPrint[iStation].incrementPrintData(m_objPrintStruct);
				m_objPrintStruct = null;
			}
		}


	public synchronized void cutPaper(int iPercentage) throws JposException
		{
			checkOpenClaimEnable();
			if (!getCapRecPapercut())
			{
				throw new JposException(106, 1003, "There is no function.");
			}
			// Values outside 0 to 100 fall through to the parameter error; 0 only passes the page
			// mode check and cuts nothing.
			if ((iPercentage >= 0) && (iPercentage <= 100))
			{
				// receipt station
				int iStation = getStationIndex(2);
				if ((m_aobjPageMode[iStation] != null) && m_aobjPageMode[iStation].isPageMode())
				{
					throw new JposException(106, 1005, "Under pagemode printing.");
				}
				if (iPercentage == 0)
				{
					return;
				}
				switch (m_objPrinterSetting.getStationSettingObject(iStation).getRotationMode())
				{
					case 257:
					case 258:
						throw new JposException(106, 1005, "Under rotation printing.");
					default:
					{
						byte[] abyCutCommand = m_aobjCommandSetter[iStation].getCommandCutter(iPercentage);
						BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStation);
						// The clone is taken before the start setting is marked buffered, so the
						// end setting keeps its own buffer flag.
						BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
						objStartSetting.setBuffer(true);
						if (m_aobjTransactionPrint[iStation] == null)
						{
							OutputDataStruct objOutput = new OutputDataStruct();
							objOutput.setDataInformation(abyCutCommand, objStartSetting, objEndSetting, true);
							sendOutputData(objOutput, getAsyncMode(), true, false);
							countData(2008, 1);
						}
						else
						{
							// Inside a transaction the cut is counted with the transaction
							// statistics when it is printed, not now.
							m_objPrintStruct = new StatisticsPrintStruct(iStation);
							m_objPrintStruct.setRecPaperCutCount(1);
							addTransactionData(iStation, abyCutCommand, objStartSetting, objEndSetting);
						}
						return;
					}
				}
			}
			throw new JposException(106, 1004, "Parameter is illegal.");
		}


	/**
	 * Changes the printing side of the slip.
	 * @param iSide 1 or 2 for a given side, 3 to switch to the other side
	 * @exception jpos.JposException
	 */
	public synchronized void changePrintSide(int iSide) throws JposException
		{
			checkOpenClaimEnable();
			confirmStation(1);

			if (!getCapSlpBothSidesPrint())
			{
				throw new JposException(106, 1003, "There is no function.");
			}
			try
			{
				m_objConfirmState.confirmCondition(1);
			}
			catch(IllegalParameterException oe)
			{
				throw new JposException(-1, oe.getMessage(), oe);
			}
			catch(PrinterStateException oe)
			{
				throw m_objUPOSExceptionCreator.createJposException(oe, false);
			}
			if ((m_aobjPageMode[1] != null) && m_aobjPageMode[1].isPageMode())
			{
				throw new JposException(106, 1005, "Under pagemode printing.");
			}
			int iCurrent = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
			int iNewSide = -1;
			switch (iSide)
			{
				case 1:
				case 2:
					if (iCurrent != iSide)
					{
						iNewSide = iSide;
					}
					break;

				case 3:
					// Any current side other than 1 switches to side 1.
					if (iCurrent == 1)
					{
						iNewSide = 2;
					}
					else
					{
						iNewSide = 1;
					}
					break;
				default:
					throw new JposException(106, 1004, "Parameter is illegal.");
			}
			// Pending asynchronous output fails the call even when no side change is needed.
			if (!m_objDataQueue.isEmpty())
			{
				throw new JposException(113, "Under asynchronous output.");
			}
			if (iNewSide == -1)
			{
				return;
			}
			// Buffered slip data is printed before the side changes, so it lands on the current
			// side.
			sendBufferingData(iNewSide);
			m_objConfirmState.setFormControlMode(5);
			sendChangeSideCommand(iNewSide);

			try
			{
				waitChangeSide(5000);
				countData(2011, 1); // printing statistics : [Change Print Side...]
			}
			catch(JposException oe)
			{
				countData(2012, 1); // printing statistics : [Change Print Side failed...]
				throw oe;
			}
			finally
			{
				m_objConfirmState.setFormControlMode(-1);
			}
		}

	protected void sendBufferingData(int iSide)
		throws JposException
	{
		int iStation = 1;

		// flush pending rotated data before turning to the second side
		if ((iSide == 2)
			&& (m_aobjRotatePrint[iStation] != null)
			&& m_aobjRotatePrint[iStation].isRotate90()
			&& (m_aobjRotatePrint[iStation].getStartSetting().getSlipSelection() == m_objPrinterSetting.getSlipSelection()))
		{
			executeRotatePrint(iStation, 1, false);
		}

		if ((m_aobjTransactionPrint[iStation] != null)
			&& (m_aobjTransactionPrint[iStation].getStartSetting().getSlipSelection() == m_objPrinterSetting.getSlipSelection()))
		{
			executeTransactionPrint(iStation, 12, false);
		}
	}

	protected void sendChangeSideCommand(int iSide)
		throws JposException
	{
		ByteArray objSideCommand = new ByteArray();
		ByteArray objTOFCommand = new ByteArray();
		ByteArray objResetSideCommand = new ByteArray();
		JposException objFirst = null;
		// The reset side is always the opposite of the requested one.
		int iResetSide = 2;
		if (iSide == 2)
		{
			iResetSide = 1;
		}
		boolean bChangeSide = false;

		objSideCommand.append(m_aobjCommandSetter[1].getCommandSlipSide(iSide));
		objTOFCommand.append(m_aobjCommandSetter[1].getCommandSlipTOF());
		objResetSideCommand.append(m_aobjCommandSetter[1].getCommandSlipSide(iResetSide));

		try
		{
			try
			{
				m_objConfirmState.setSlipSelect(1116);
			}
			catch (Exception oe)
			{
				// Failures are matched on the exact message text; any other text maps to error -1
				// instead of 111.
				if (oe.getMessage().equals("An Error occured while transmitting data"))
				{
					throw new JposException(111, oe.getMessage(), oe);
				}
				else
				{
					throw new JposException(-1, oe.getMessage(), oe);
				}
			}
			try
			{
				m_objConfirmState.confirmOffline();
			}
			catch(PrinterStateException oe)
			{
				throw m_objUPOSExceptionCreator.createJposException(oe, false);
			}
			sendOutputCommand(objSideCommand.getBytes(), 1, true, true, -1, true);

			bChangeSide = true;
		}
		catch(JposException oe)
		{
			objFirst = oe;
		}
		// Each step runs only while no earlier step has failed: select the slip, check the slip
		// can be rewound, then top of form.
		if (objFirst == null)
		{
			try
			{
				checkSlipPosition(iSide);
			}
			catch(JposException oe)
			{
				objFirst = oe;
			}
		}
		if (objFirst == null)
		{
			try
			{
				sendOutputCommand(objTOFCommand.getBytes(), 1, true, true, -1, true);
			}
			catch(JposException oe)
			{
				objFirst = oe;
			}
		}
		if (objFirst == null)
		{
			return;
		}

		// restore the previous side if the side command was already sent
		if (bChangeSide)
		{
			try
			{
				sendOutputCommand(objResetSideCommand.getBytes(), 1, true, true);
			}
			catch(JposException oe)
			{
				objFirst = oe;
			}
		}
		throw objFirst;
	}

	protected void checkSlipPosition(int iSide)
		throws JposException
	{
		ByteArray objArray = new ByteArray();
		Object objSync = new Object();

		objArray.append(m_aobjCommandSetter[1].getCommandSlipCheckCanTOF());

		// The field is cleared before the command is sent, so the loop below ends only when a new
		// reply is stored into it; there is no timeout, and only a failing condition check ends
		// the wait early.
		m_abyResponseData = null;

		sendOutputCommand(objArray.getBytes(), 1, true, true);

		synchronized (objSync)
		{
			while (m_abyResponseData == null)
			{
				try
				{
					m_objConfirmState.confirmCondition(1);
				}
				catch(PrinterStateException oe)
				{
					throw m_objUPOSExceptionCreator.createJposException(oe, false);
				}
				catch(IllegalParameterException oe)
				{
					throw new JposException(-1, 0, oe.getMessage(), oe);
				}
				try
				{
					objSync.wait(50);
				}
				catch(InterruptedException oe)
				{}
			}
		}
		// Any reply shorter than 4 bytes is rejected, because bytes 1 and 2 are read next.
		if ((m_abyResponseData == null) || (m_abyResponseData.length < 4))
		{
			throw new JposException(111, 1009, "The response from the printer is illegal.");
		}
		// Byte 1 of the reply must have every bit of 0x3a set; any other pattern is treated as a
		// malformed response, and the following check on bit 0 of byte 2 only runs on a
		// well-formed reply.
		if ((m_abyResponseData[1] & 0x3a) != 0x3a)
		{
			throw new JposException(111, 1009, "The response from the printer is illegal.");
		}

		if ((m_abyResponseData[2] & 0x01) == 0x01)
		{
			throw new JposException(106, 1005, "The slip cannot be rewound under the current state.");
		}
	}

	/**
	 * Polls the slip state until the side change has completed or the timeout has passed.
	 * @param iTimeout timeout in milliseconds
	 * @exception JposException
	 */
	protected void waitChangeSide(int iTimeout)
		throws JposException
	{
		Object objSync = new Object();
		long lTimeout = System.currentTimeMillis() + iTimeout;
		int iStation = 1;
		boolean bInitialized = false;
		boolean bWait = true;
		boolean bSync = false;

		synchronized (objSync)
		{
			while (true)
			{
				// 1113 marks completion; until then each pass checks for offline and for a
				// drawn-out form.
				if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1113)
				{
					bSync = true;
					break;
				}

				try
				{
					m_objConfirmState.confirmOffline();
				}
				catch(PrinterStateException oe)
				{
					throw m_objUPOSExceptionCreator.createJposException(oe, false);
				}

				try
				{
					if (m_objConfirmState.getPrinterPropStruct().getPaperState(iStation) == 2)
					{
						throw new JposException(114, 204, "A form was drawn out.");
					}
				}
				catch(IllegalParameterException oe)
				{
					throw new JposException(-1, oe.getMessage(), oe);
				}
				try
				{
					objSync.wait(50);
				}
				catch(InterruptedException oe)
				{}

				// The deadline is tested after the 50 ms wait, so at least one full poll always
				// happens; 5000 ms allows about 100 polls.
				if (lTimeout < System.currentTimeMillis())
				{
					break;
				}
			}
		}

		if (bSync == false)
		{
			throw new JposException(111, "Could not complete processing within the specified period.");
		}
	}

	/**
	 * Checks the mark-feed type against the receipt mark-feed capability.
	 * @param iMarkFeedType one of the mark-feed types 1, 2, 4 or 8
	 * @exception JposException if the type is illegal or not supported
	 */
	public synchronized void markFeed(int iMarkFeedType) throws JposException
		{
			checkOpenClaimEnable();

			// Only a single type is accepted; a combined value such as 3 is rejected even when the
			// capability covers both bits.
			if ((iMarkFeedType != 4)
				&& (iMarkFeedType != 2)
				&& (iMarkFeedType != 8)
				&& (iMarkFeedType != 1))
			{
				throw new JposException(106, 1004, "Parameter is illegal.");
			}
			if ((getCapRecMarkFeed() & iMarkFeedType) == 0)
			{
				throw new JposException(106, 1003, "There is no function.");
			}
		}

	/**
	 * Puts the slip station into insertion mode and waits until a form has been inserted.
	 * @param iTimeout timeout in milliseconds, or -1 to wait forever
	 * @exception JposException
	 */
	public synchronized void beginInsertion(int iTimeout) throws JposException
		{
			checkOpenClaimEnable();
			if (CommonProperties.getUposVersion().equals("false"))
			{
				checkInitialized();
			}
			// -1 means wait without limit; any other negative value is illegal, while 0 is
			// allowed.
			if (iTimeout != -1)
			{
				if (iTimeout < 0)
				{
					throw new JposException(106, 1004, "Parameter is illegal.");
				}
			}
			confirmStation(1);

			int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

			// 1124 returns at once without checking or sending anything.
			if (iSlipSelect == 1124)
			{
				return;
			}

			checkBeginInsertionFeasible(iSlipSelect);
			sendInsertionCommand(iSlipSelect);
			waitInsertion(iTimeout);
		}

	protected void checkBeginInsertionFeasible(int iSlipSelect)
			throws JposException
		{
			// Setting the form control mode and checking the condition are done under the state
			// object's lock, so no other thread using that lock runs between them.
			synchronized (m_objConfirmState)
			{
				try
				{
					m_objConfirmState.setFormControlMode(1);
					m_objConfirmState.confirmCondition(1);
				}
				catch(PrinterStateException oe)
				{
					// Error code 1 is reported as an illegal state; other state errors go through
					// the exception creator.
					if (oe.getErrorCode() == 1)
					{
						throw new JposException(106, 1005, oe.getMessage(), oe);
					}
					else
					{
						throw m_objUPOSExceptionCreator.createJposException(oe, false);
					}
				}
				catch(IllegalParameterException oe)
				{
					throw new JposException(-1, oe.getMessage(), oe);
				}
			}
			if (!m_objDataQueue.isEmpty())
			{
				throw new JposException(113, "Under asynchronous output.");
			}
		}

	protected void sendInsertionCommand(int iSlipSelect)
			throws JposException
		{
			// The insertion command is sent only from state 1100; from other states the call just
			// waits.
			if (iSlipSelect == 1100)
			{
				try
				{
					m_objConfirmState.setSlipSelect(1110);
				}
				catch(Exception oe)
				{
					if (oe.getMessage().equals("An Error occured while transmitting data"))
					{
						throw new JposException(111, oe.getMessage(), oe);
					}
					else
					{
						throw new JposException(-1, oe.getMessage(), oe);
					}
				}
			}
		}

	/**
	 * Polls the slip state until a form has been inserted or the timeout has passed.
	 * @param iTimeout timeout in milliseconds, or -1 to wait forever
	 * @throws JposException
	 */
	protected void waitInsertion(int iTimeout)
			throws JposException
		{
			Object objSync = new Object();
			long lTimeout = System.currentTimeMillis() + iTimeout;
			boolean bInitialized = false;
			// With -1 the computed deadline is ignored and the loop ends only on 1111 or an
			// exception.
			boolean bWait = iTimeout == -1;
			boolean bSync = false;

			synchronized (objSync)
			{
				while (true)
				{
					if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1111)
					{
						bSync = true;
						break;
					}

					try
					{
						m_objConfirmState.confirmOffline();
					}
					catch(PrinterStateException oe)
					{
						throw m_objUPOSExceptionCreator.createJposException(oe, false);
					}

					try
					{
						objSync.wait(50);
					}
					catch(InterruptedException oe)
					{}
					// With a timeout of 0 a single poll of about 50 ms runs before the timeout
					// error unless the form is already in.
					if ((lTimeout < System.currentTimeMillis()) && (bWait == false))
					{
						break;
					}
				}
			}

			if (!bSync)
			{
				throw new JposException(112, "Could not complete processing within the given amount of time.");
			}

		}


    public synchronized void endInsertion() throws JposException {
    	String uposVersion = CommonProperties.getUposVersion();
    	checkOpenClaimEnable();
    	// checkInitialized runs only when the UPOS version setting reads "false".
    	if(uposVersion.equals("false")){
    		checkInitialized();
    	}
    	
        confirmStation(1);
        
        int slipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		
        checkEndInsertionFeasible(slipSelect);
        
        sendLoadingCommand(slipSelect);
        
        try {
            // The wait is 10000 ms plus the configured slip clamp time, so a clamp time of 2000
            // gives a 12000 ms limit.
            waitLoading(slipSelect, 10000 + this.m_iXmlSlipClampTime);
            
			countData(2002, 1);
			
        } catch (JposException e) {
        	// Any failure while waiting cancels the insertion before rethrowing; if
        	// cancelInsertion itself throws, that exception propagates instead of e.
        	cancelInsertion();
        	throw e;
        }
    }

	protected void checkEndInsertionFeasible(int slipSelect) throws JposException {
		
    	// The form control mode is set and the condition confirmed under the state object's lock,
    	// as one step.
    	synchronized(m_objConfirmState) {
    		
    		try {
				m_objConfirmState.setFormControlMode(2);
				m_objConfirmState.confirmCondition(1);
            
    		} catch (PrinterStateException e) {
			
            	// Only error code 1 is mapped here by slip state; any other code is converted by
            	// the exception creator.
            	if( e.getErrorCode() != 1 ) {
            		throw m_objUPOSExceptionCreator.createJposException(e, false);
            	} else {
                    // These slip states report the condition as an extended error
                    if( slipSelect == -1
                        || slipSelect == 1100
                        || slipSelect == 1110 ) {
                        throw new JposException(JposConst.JPOS_E_EXTENDED, 204, e.getMessage(), e);
                    } else {
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, e.getMessage(), e);
                    }
                }
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
			
        }
        
		// The queue is checked after the lock is released; pending asynchronous output makes the
		// call busy.
		if( !m_objDataQueue.isEmpty() ) {
			throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
		}
    }

	
	protected void sendLoadingCommand(int slipSelect) throws JposException {
		byte[] loadCommand;
		int stationNumber = 1;
		ByteArray command;
		
		loadCommand = new byte[0];
		
        // Only states 1111 and 1124 produce a load command; any other state sends nothing and
        // leaves the slip state as it is.
        if (slipSelect == 1111) {
        	command = new ByteArray();
            // The clamp time command goes ahead of the end-insertion command in the same buffer,
            // so both are sent in one write.
            command.append(m_aobjCommandSetter[stationNumber].getCommandSlipClampTime(this.m_iXmlSlipClampTime));
            command.append(m_aobjCommandSetter[stationNumber].
                getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
            loadCommand = command.getBytes();
            
        } else if (slipSelect == 1124) {
			loadCommand = m_aobjCommandSetter[stationNumber].getCommandSlipTOF();
        }
        
        if( loadCommand.length != 0 ) {
        	
            sendOutputCommand(loadCommand, 1, true, true, -1, true);
            
            try {
                // The state moves to 1112 only after the send returns; a send failure leaves it
                // unchanged.
                m_objConfirmState.setSlipSelect(1112);
            } catch (Exception e) {
            	// A transmission error message maps to JPOS_E_FAILURE; any other message maps to
            	// error code -1.
            	if( e.getMessage().equals("An Error occured while transmitting data") ){
            		throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
            	} else {
            		throw new JposException(-1, e.getMessage(), e);
            	}
            }
        }
	}

	
	protected void waitLoading(int slipSelect, int waitingTime) throws JposException {
		Object stateLock = new Object();
		long time;
		int i = 1;
		boolean m_bCompleted = false;
		
			// The deadline is fixed once, and the do-while polls at least once even for a zero
			// wait.
			time = System.currentTimeMillis() + waitingTime;
	
			// Poll until the slip is loaded or the waiting time has passed
			synchronized( stateLock ) {
				do {
					// The state is tested before the offline check, so a completed load counts as
					// success even if the printer has since gone offline.
					if( m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1113) {
                		m_bCompleted = true;
						break;
					}
					
					try {
						m_objConfirmState.confirmOffline();
					} catch (PrinterStateException e) {
						throw m_objUPOSExceptionCreator.createJposException(e, false);
					}
					try {
						// Paper state 2 on station index 1 during loading aborts with extended
						// code 204.
						if( m_objConfirmState.getPrinterPropStruct().getPaperState(i) == 2 ) {
							throw new JposException(JposConst.JPOS_E_EXTENDED, 204, "A form was drawn out.");
						}
					} catch (IllegalParameterException e1) {
						throw new JposException(-1, e1.getMessage(), e1);
					}
					
					try {
						// Polls run every 50 ms; an interrupt only jumps to the loop condition, so
						// the deadline still ends the loop.
						stateLock.wait(50L);
					} catch (InterruptedException e) {
						continue;
					}
				
				} while( time >= System.currentTimeMillis() );
			}
			
            if( m_bCompleted == true ) {
                return;
            } else {
	            // A loading timeout is reported as JPOS_E_FAILURE, while a removal timeout uses
	            // JPOS_E_TIMEOUT.
	            throw new JposException(JposConst.JPOS_E_FAILURE, "Could not complete processing within the specified period.");
            }
		
	}

	
	protected void cancelInsertion() throws JposException {
		byte[] cancelInsertionCmd;
		byte[] removeCmd;
        ByteArray command;
		
        cancelInsertionCmd = m_aobjCommandSetter[1].getCommandSlipCancelInsertion();
        removeCmd = m_aobjCommandSetter[1].getCommandSlipRemove();
        // Both commands must be non-empty; otherwise nothing is sent, properties are not refreshed
        // and the slip state is kept.
        if( cancelInsertionCmd.length != 0 &&
            removeCmd.length != 0 ) {
            
            command = new ByteArray();
            command.append(cancelInsertionCmd);
            command.append(removeCmd);
			
            sendOutputCommand(command.getBytes(), 1, false, true);
    		// Device properties are refreshed after the raw command is sent and before the slip
    		// state is reset to -1.
    		this.m_objDeviceSetting.updateProperties(null);
			try {
	            m_objConfirmState.setSlipSelect(-1);
			} catch (Exception e) {
            	if( e.getMessage().equals("An Error occured while transmitting data") ){
            		throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
            	} else {
            		throw new JposException(-1, e.getMessage(), e);
            	}
            }
        }
	}

	
    public synchronized void beginRemoval(int timeout) throws JposException {
    	String uposVersion = CommonProperties.getUposVersion();
    	checkOpenClaimEnable();
    	if(uposVersion.equals("false")){
    		checkInitialized();
    	}
    	
        // JPOS_FOREVER is accepted and any other negative value is rejected; zero gives a single
        // poll.
        if (timeout != JposConst.JPOS_FOREVER && timeout < 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        confirmStation(1);
        
	    int slipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		
        checkBeginRemovalFeasible(slipSelect);

        sendEjectCommand(slipSelect);
        
        waitRemoval(timeout);
	}

	
    protected void checkBeginRemovalFeasible(int slipSelect) throws JposException {

        synchronized(m_objConfirmState) {
        	try {
    			m_objConfirmState.setFormControlMode(3);
    			m_objConfirmState.confirmCondition(1);
    		} catch (PrinterStateException e) {
    			// State 1100 with a successful removal counts as already removed and returns
    			// early, which also skips the busy-queue check.
    			if( slipSelect == 1100
    				&& m_objConfirmState.isRemovalSuccess() ) {
    				return;
    			} else if( e.getErrorCode() != 1 ) {
    				throw m_objUPOSExceptionCreator.createJposException(e, false);
    			} else {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, e.getMessage(), e);
				}
    		} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
    		}

        }

        if( !m_objDataQueue.isEmpty() ) {
            throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
        } 

    }

    
	protected void sendEjectCommand(int slipSelect) throws JposException {
		try {
			// Eject is sent only from state 1113 or 1124; from any other state, waitRemoval just
			// waits for 1100.
			if (slipSelect == 1113
			|| slipSelect == 1124) {
				sendOutputCommand(m_aobjCommandSetter[1].getCommandSlipRemove(), 0, false, true, -1, true);
				
				m_objConfirmState.setSlipSelect(1114);
				
			}
		} catch (IllegalParameterException e) {
			throw new JposException(-1, e.getMessage(), e);
		} catch (PrinterStateException e) {
        	if( e.getMessage().equals("An Error occured while transmitting data") ){
        		throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
        	} else {
        		throw new JposException(-1, e.getMessage(), e);
        	}
        }
	}

	
	protected void waitRemoval(int waitingTime) throws JposException {
		Object stateLock = new Object();
		long time;
		boolean m_bCompleted = false;
		// With JPOS_FOREVER the deadline is ignored, and the loop ends only on state 1100 or an
		// offline exception.
		boolean m_bForever = (waitingTime == JposConst.JPOS_FOREVER) ? true : false;
		
			time = System.currentTimeMillis() + waitingTime;
	
			// Poll until the slip is removed or the waiting time has passed
			synchronized( stateLock ) {
				do {
					if( m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1100) {
						m_objConfirmState.isRemovalSuccess();
						m_bCompleted = true;
						break;
					}
					
					try {
						m_objConfirmState.confirmOffline();
					} catch (PrinterStateException e) {
						throw m_objUPOSExceptionCreator.createJposException(e, false);
					}
					
					try {
						stateLock.wait(50L);
					} catch (InterruptedException e) {
						continue;
					}
				} while( time >= System.currentTimeMillis() || m_bForever );
			}
			
			if( m_bCompleted == true ) {
				return;
			} else {
				throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
			}
		
	}

	
    /**
     * endRemoval sends no command; it only validates the current state.
     */
    public synchronized void endRemoval() throws JposException {
    	
    	String uposVersion = CommonProperties.getUposVersion();
    	checkOpenClaimEnable();
    	if(uposVersion.equals("false")){
    		checkInitialized();
    	}
    	
        confirmStation(1);
        
        int slipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		
        checkEndRemovalFeasible(slipSelect);
        

    }

	protected void checkEndRemovalFeasible(int slipSelect) throws JposException {
		
    	synchronized(m_objConfirmState) {
    		
    		try {
				m_objConfirmState.setFormControlMode(4);
				m_objConfirmState.confirmCondition(1);
            
    		} catch (PrinterStateException e) {
			
            	if( e.getErrorCode() != 1 ) {
            		throw m_objUPOSExceptionCreator.createJposException(e, false);
            	} else {
                    // These slip states report the condition as extended code 205.
                    if( slipSelect == 1114
                        || slipSelect == 1115
                        || slipSelect == 1134
                        || slipSelect == 1135 ) {
                        throw new JposException(JposConst.JPOS_E_EXTENDED, 205, e.getMessage(), e);
                    } else {
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, e.getMessage(), e);
                    }
                }
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
			
        }
        
    }

    
    public synchronized void validateData(int station, String data)
            throws JposException {

        checkOpenClaimEnable();

        int stn = getStationIndex(station);

        if( data == null ) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        byte[] strByte = null;
        String convertData = data;
               
        if( getCharacterSet() == 254 ||  
                getCharacterSet() == 255) {  

            try {  
                strByte = convertStringToBytes(data, m_iBinaryConversion);  
            } catch (JposException ex) {  
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");  
            }   
            char[] converted = new char[strByte.length];  
            for (int i = 0; i < converted.length; i++) {  
                converted[i] = (char)((byte)strByte[i] & 0x00FF);  
            }  
              
            convertData = new String(converted);  
        }  
        convertData = replaceCRLF(convertData);  
        
        try {
        	
        	String className = this.m_astrXmlNormalClass[stn];
        	
			// Without centering or right alignment the non-thermal analyzer class is used
			if( data.indexOf("\u001b|cA") == -1 &&
				data.indexOf("\u001b|rA") == -1 &&
				className.indexOf("_thermal") != -1 ) {
				className = className.substring(0, className.indexOf("_thermal"));
				
			}
			
			Class outpClass = Class.forName(className);
            // A new analyzer is built on every call by reflection, so the class must have a public
            // no-argument constructor.
            BaseAnalyzeESCSequence analyzeESCSequence = (BaseAnalyzeESCSequence) outpClass.newInstance();
         
            analyzeESCSequence.setCommandCreator(m_aobjCommandSetter[stn]);
            analyzeESCSequence.setDeviceCapability(m_objCapStruct);
            
			if(m_aobjSetBitmap[stn] != null){
				analyzeESCSequence.setImageInstance(m_aobjSetBitmap[stn]);
			}
            
			analyzeESCSequence.setPrinterService(this);
            
			BasePrinterSetting printerSetting = m_objPrinterSetting.getPrinterSetting(stn);
			
			analyzeESCSequence.setDevicePrintersetting(printerSetting);

            analyzeESCSequence.validateData(convertData, (PrinterCommonProperties) m_objProperties, printerSetting);
            
			analyzeESCSequence.setDevicePrintersetting(null);

		} catch (PrinterCommandException e) {
            // PrinterCommandException codes pass through unchanged; any other exception becomes
            // error code -1.
            throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage());
		} catch (Exception e) {
			
			throw new JposException(-1, e.getMessage(), e);
		}
    }

    
    protected String replaceCRLF(String data) {  
        String result = null;
        String CRLF = "\r\n";  
        String LF = "\n";  
          
        // A single replaceAll pass can leave a new CRLF behind: "a\r\r\nb" becomes "a\r\nb", then
        // "a\nb". Up to three passes are made.
        for( int i = 0; i < 3; i++ ){  
              
            if( data.indexOf(CRLF) == -1 ){  
                result = data;  
                break;                  
            } else {  
                result = data.replaceAll(CRLF, LF);  
                data = result;  
            }  
              
        }  
          
        // When the input has no CRLF, it is returned unchanged.
        return result;
    }  

    
    public synchronized void setLogo(int location, String data)
            throws JposException {
        checkOpenClaimEnable();
        
        // Only locations 1 and 2 are accepted.
        if (location < 1 || location > 2) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "The 1st parameter is illegal.");
        }

		// The logo data may not contain the top or bottom logo escape sequences.
		if(data == null || (data.indexOf("\u001b|tL") != -1) || (data.indexOf("\u001b|bL") != -1)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,	1004, "The 2nd parameter is illegal.");
		}

		String newData = data;

        byte[] strTmp = null;
        String convertData;
        
		if( getCharacterSet() == 254 ||
	            getCharacterSet() == 255) {
			try {
				strTmp = convertStringToBytes(data, m_iBinaryConversion);
			} catch (JposException ex) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}
			char[] converted = new char[strTmp.length];
			for (int i = 0; i < converted.length; i++) {
				converted[i] = (char)((byte)strTmp[i] & 0x00FF);
			}
			convertData = new String (converted);
			newData = convertData;
				
		}
		newData = this.replaceCRLF(newData);  
        int size = m_aobjCommandSetter.length;
        
        // The same logo is set on every station that has a command setter; a failure stops the
        // loop, and earlier stations keep the new logo.
        for(int w = 0; w < size; w++){
        	if( m_aobjCommandSetter[w] != null ){
        		try {
            		m_aobjCommandSetter[w].setLogo(location, newData);
                }
				catch (IllegalParameterException e) {
					throw new JposException(-1, e.getMessage(), e);
				}
		    }
		}
    }

    
    public void clearPrintArea() throws JposException {
        checkOpenClaimEnable();
        
        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // PageModeStation 0 is rejected before the station index is looked up.
        if( station == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
        }
        
        int stn = getStationIndex(station);
        
		// Without a page-mode instance there is nothing to clear, so the call returns without
		// error.
		if (m_aobjPageMode[stn] == null) {
			return;
		}
		
		try {
			m_aobjPageMode[stn].clearPrintArea((PrinterCommonProperties) m_objProperties);
		} catch (PrinterCommandException e) {
			throw new JposException(-1, "clearPrintArea: Throw PrinterCommandException.", e);
		} catch (IllegalParameterException e) {
			throw new JposException(-1, "clearPrintArea: Throw IllegalParameterException.", e);
		}
       
    }

    
	public void pageModePrint(int control) throws JposException {
		checkOpenClaimEnable();
        String uposVersion = CommonProperties.getUposVersion();		
        if(uposVersion.equals("false")){
        	checkInitialized();
        }
        
        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		if( station == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");	
		}
        
        int stn = getStationIndex(station);
        
		if (!((PrinterCommonProperties) m_objProperties).getCapStnPageMode(stn)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
					"Station that was specified with the PageModeStation property is not supporting this function.");
		}
    
		boolean async = ((PrinterCommonProperties) m_objProperties).getAsyncMode();
        switch (control) {
            case 1:
 				// Control 1 is a no-op when page mode is already active; rotation printing blocks
 				// entering it.
 				if (m_aobjPageMode[stn] != null && m_aobjPageMode[stn].isPageMode()) {
					return;
				} else if( m_aobjRotatePrint[stn] != null ) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");	
				}
                break;
            case 2:
 				if (m_aobjPageMode[stn] != null && m_aobjPageMode[stn].isPageMode()) {
					printPageMode(stn, async);
				} else {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");	
				}
                break;
            case 3:

				if (m_aobjPageMode[stn] != null && m_aobjPageMode[stn].isPageMode()) {
					printPageMode(stn, async);
				} else {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");	
				}
                break;
            case 4:
				if (m_aobjPageMode[stn] == null || !m_aobjPageMode[stn].isPageMode()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");	
				}
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                		1004, "Parameter is illegal.");
        }
        
        // Only control 1 can get here with no instance, because controls 2 to 4 have already
        // thrown in that case.
        if( this.m_aobjPageMode[stn] == null ){
        	
        	initializePageModeStation(stn);
        	
        	m_aobjPageMode[stn].setStartSetting(m_objPrinterSetting.getPrinterSetting(stn));
        }
        
        try {
			m_aobjPageMode[stn].setMode(control,
					(PrinterCommonProperties) m_objProperties);
		} catch (Exception e) {
			throw new JposException(-1, "pageModePrint: setMode.", e);
		}
    
        
        // Once setMode leaves page mode, the instance is dropped, so the next control 1 builds a
        // fresh one.
        if( !m_aobjPageMode[stn].isPageMode() ){
       		deletePageModeInstance(stn);
        }
    }

	
	protected void printPageMode(int stn, boolean async)
			throws JposException {

		ByteArray command = new ByteArray();

		command.append(m_aobjPageMode[stn]
						.getPageModeData((PrinterCommonProperties) m_objProperties));

		BasePrinterSetting pageStartSetting = m_aobjPageMode[stn].getStartSetting();
		BasePrinterSetting pageEndSetting = m_objPrinterSetting.getPrinterSetting(stn);
		pageStartSetting.setBuffer(true);
		pageEndSetting.setBuffer(false);
        long independentProp = m_objPrinterSetting.getIndependentProperties();

		// Independent properties are always included, plus any differing between the page end
		// setting and the current setting; a non-zero mask appends a restoring command.
		long prop = independentProp |
			m_aobjPageMode[stn].getEndSetting().compareProperties(pageEndSetting);

		if (prop != 0) {
			command.append(m_aobjCommandSetter[stn].getAppendedCommand(
					prop, pageEndSetting));
		}
		
		// On the transaction branch this field keeps its value; only the direct-send branch clears
		// it, in the finally block.
		m_objPrintStruct = m_aobjPageMode[stn].getStatisticsPrintStruct();
		if (m_aobjTransactionPrint[stn] != null) {
			addTransactionData(stn, command.getBytes(), pageStartSetting, pageEndSetting);
		} else {
			OutputDataStruct outputData = new OutputDataStruct();
			outputData.setDataInformation(command.getBytes(), pageStartSetting, pageEndSetting, true);
			try{
				sendOutputData(outputData, async, true, false);
				this.setPrintedData(m_objPrintStruct);
			} finally {
				m_objPrintStruct = null;
			}
		}
		
	}

    
	
	public synchronized void directIO(int command, 
		int[] data, 
		Object obj) throws JposException {
		
		checkOpenClaimEnable();
		
		// Both data and obj must be non-null for every command, including those that never read
		// obj.
		if( data == null ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		if( obj == null ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		
		switch( command ) {
			case 1:
				this.getSupportFunction(data);
				break;
			case 2:
				this.setBinaryConversionType(data);
				break;
			case 3 :
				this.setCode128Type(data);
				break;
			case 110:
				this.setPanelSwitch(data);
				break;
			case 800:
				this.ringBuzzerWithTime(data);
				break;
			case 200:
				this.executeFlashBitmap(data, obj);
				break;
			case 100:
				// Raw output requires obj to be a byte array.
				if (!(obj instanceof byte[])) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
				}

				if (m_objConfirmState.getEJAsyncOutputStatus()) {
					throw new JposException(JposConst.JPOS_E_BUSY, 0,
							"Printer is being used by another process.");
				}

				// The timestamp is taken before sending, whether or not the send succeeds.
				m_lDirectIOOutputTime = System.currentTimeMillis();
				this.sendOutputCommand(m_objPrinterSetting.getStation(),
						(byte[]) obj, 1, true, false);

				break;
			case 101:
				if (!(obj instanceof byte[])) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
				}

				if (m_objConfirmState.getEJAsyncOutputStatus()) {
					throw new JposException(JposConst.JPOS_E_BUSY, 0,
							"Printer is being used by another process.");
				}
				m_lDirectIOOutputTime = System.currentTimeMillis();
				
				this.sendOutputCommand((byte[])obj, 1, false, false);

				// Only command 101 refreshes device properties after sending; command 100 does
				// not.
				this.m_objDeviceSetting.updateProperties(null);
				break;
			case -92196:
				// Wait until the device is no longer busy
    			final Object tmpLock = new Object();

    			synchronized( tmpLock ) {
					// The state is polled every 10 ms with no limit, and the loop returns only
					// once the state is no longer JPOS_S_BUSY.
					while (getState() == JposConst.JPOS_S_BUSY) {
						try {
							tmpLock.wait(10);
						} catch (Exception e) {
							continue;
						}
					}
				}
				break;
			case 210:
				this.deleteNVImage(data);
				break;
			case 300:
				this.setSlipStation(data);
				break;
			case 310:
			case 500:
			case 501:
			case 600:
			case 610:
				// These command codes are recognised but always rejected as unsupported.
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
			case 400 :
			case 401:
			case 402:
			case 403:
				this.executeLabelCommand(command, data, obj);
				break;
			case 120:
				this.recoverError();
				break;
			case 121:
				this.executeHardwareReset();
				break;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
						"Function is not supported.");
		}
		
	}

    /**
     * Execute hardware reset
     * 
     * @throws JposException
     */
    protected void executeHardwareReset() throws JposException {
        // Only port types 2, 3 and 5 support hardware reset. Other types are rejected after the
        // open/claim/enable check.
        checkOpenClaimEnable();
        if (m_iXmlPortType != 3
                && m_iXmlPortType != 5
                && m_iXmlPortType != 2) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }
        try {
            // The port is reset first. The stored slip selection is then cleared, properties are
            // re-read, and a power event is fired last, so listeners see the refreshed state.
            m_objPort.resetPort();
        } catch (CommControlException e) {
            throw m_objUPOSExceptionCreator.createJposException(e);
        }
        try {
            m_objConfirmState.setSlipSelect(-1);
        } catch (Exception e) {
            // Canceling the slip status is unnecessary.
        }
        m_objDeviceSetting.updateProperties(null);
        m_objResponseAnalyzer.firePowerEvent(this);
    }

    /**
     * Sets the Panel Switch
     * 
     * @param iArgData
     * @throws JposException
     */
    protected void setPanelSwitch(int[] iArgData) throws JposException {
        if (iArgData == null || iArgData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }

        if (!(iArgData[0] == 0 || iArgData[0] == 1)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }

        // While electronic-journal asynchronous output runs, the panel-switch command is refused
        // as busy.
        if (m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(JposConst.JPOS_E_BUSY, 0,
                    "Printer is being used by another process.");
        }

        boolean bSetPanelSwitch = true;
        // 1 enables the panel switch and 0 disables it. Any other value was rejected above.
        if (iArgData[0] == 0) {
            bSetPanelSwitch = false;
        }
        byte[] abytPanelSwitch = m_aobjCommandSetter[0]
                .getCommandPanelSwitch(bSetPanelSwitch);
        // An empty command from the command setter means the printer does not support it.
        if (abytPanelSwitch.length != 0) {
            sendOutputCommand(m_objPrinterSetting.getStation(), abytPanelSwitch,
                    true, true);
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    "The 1st parameter is illegal.");
        }
    }

    /**
     * Execute print bitmap
     * 
     * @param iArgData
     * @param strAlignment
     * @throws JposException
     */
    protected void executeFlashBitmap(int[] iArgData, Object strAlignment)
            throws JposException {

        if (iArgData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (strAlignment == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }

        int iStation = m_objPrinterSetting.getStation();
        if (!getCapBitmap(iStation)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }
        if (iArgData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        // Flash bitmap numbers run 1 through 255 inclusive.
        if (!(1 <= iArgData[0] && iArgData[0] <= 255)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }

        boolean bLetterQuality = getLetterQuality(iStation);
        byte[] abytFlashCommand = null;

        // This command is built only to test support. An empty result means the station cannot
        // print flash bitmaps. The command is built again below inside the alignment sequence.
        abytFlashCommand = m_aobjCommandSetter[iStation]
                .getCommandPrintFlashBitmap(iStation, iArgData[0],
                        bLetterQuality);

        if (abytFlashCommand.length == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }
        // The alignment parameter must be a String holding an integer. -1, -2 and -3 select an
        // alignment with a zero left margin. Any other value keeps alignment -1 and is used as the
        // left margin. Afterwards the changed setting is put back. For example, "150" sends
        // alignment(-1), left margin(150), bitmap, left margin(0). "-2" sends alignment(-2), left
        // margin(0), bitmap, alignment(-1).
        if (strAlignment instanceof String) {
            try {
                int iAlignment = Integer.parseInt((String) strAlignment);
                ByteArray objAlignCommand = new ByteArray();
                byte[] abytAlignment = null;
                byte[] abytLeftMergin = null;
                byte[] abytAlignAfter = null;

                // -1, -2, -3 select an alignment; other values are a left margin
                switch (iAlignment) {
                case -3:
                case -2:
                case -1:
                    // Set Alignment and Margin
                    abytAlignment = m_aobjCommandSetter[iStation]
                            .getCommandAlignment(iAlignment, iStation);
                    abytLeftMergin = m_aobjCommandSetter[iStation]
                            .getCommandLeftMargin(0, iStation);
                    break;
                default:
                    // Set Alignment and Margin
                    abytAlignment = m_aobjCommandSetter[iStation]
                            .getCommandAlignment(-1, iStation);
                    abytLeftMergin = m_aobjCommandSetter[iStation]
                            .getCommandLeftMargin(iAlignment, iStation);
                    break;
                }
                objAlignCommand.append(abytAlignment);
                objAlignCommand.append(abytLeftMergin);
                objAlignCommand.append(m_aobjCommandSetter[iStation]
                        .getCommandPrintFlashBitmap(iStation, iArgData[0],
                                bLetterQuality));
                // Restore the alignment or margin after printing
                switch (iAlignment) {
                case -3:
                case -2:
                    abytAlignAfter = m_aobjCommandSetter[iStation]
                            .getCommandAlignment(-1, iStation);
                    break;
                // With -1, alignment is already -1, and with 0 the margin is already 0, so nothing
                // is restored.
                case -1:
                case 0:
                    break;
                default:
                    abytAlignAfter = m_aobjCommandSetter[iStation]
                            .getCommandLeftMargin(0, iStation);
                    break;
                }
                if (abytAlignAfter != null) {
                    objAlignCommand.append(abytAlignAfter);
                }
                sendOutputCommand(iStation, objAlignCommand.getBytes(), true,
                        true);

            } catch (NumberFormatException e) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 3rd parameter is illegal.");
            }
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }
    }

    /**
     * Delete NV image
     * 
     * @param iArgData
     * @throws JposException
     */
    protected void deleteNVImage(int[] iArgData) throws JposException {
        if (iArgData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (m_objNVControl == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }
        if (iArgData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }

        final int iMaxKeyCode = 20;
        final int[] aiStation = new int[] { 0, 1 };
        byte[] abytDeleteCommand = new byte[] {};

        int iListCondition = 0;
        int iStationIndex = 0;
        int iKeyIndex = 0;

        // Each station that has bitmap data must pass its print-condition check before anything is
        // deleted. Station 1 is put into form control mode 6 first.
        try {
            for (int iLoop = 0; iLoop < aiStation.length; iLoop++) {
                // Set Station ID
                int iManageState = aiStation[iLoop];
                if (m_aobjSetBitmap[iManageState] != null) {
                    // Set print condition
                    if (iManageState == 1) {
                        m_objConfirmState.setFormControlMode(6);
                    }
                    m_objConfirmState.confirmCondition(iManageState);
                }
            }
        } catch (IllegalParameterException e) {
            throw new JposException(-1, 0, e
                    .getMessage(), e);
        } catch (PrinterStateException e) {
            throw m_objUPOSExceptionCreator.createJposException(e, false);
        }
        // Deletes key code from record NV image information or the list.
        m_objNVControl.deleteKeyCode(iArgData[0]);
        // Key code -1 means delete every NV image. That path sends the delete command, counts
        // statistic 2007 once, and clears every registered key slot on stations 0 and 1.
        if (iArgData[0] != -1) {
            // Case of delete NVImage
            // Check bitmap condition
            try {
                for (int iLoop = 0; iLoop < aiStation.length; iLoop++) {
                    // Set Station ID
                    int iManageState = aiStation[iLoop];
                    if (m_aobjSetBitmap[iManageState] != null) {
                        // Key slots run 1 through iMaxKeyCode inclusive, and -1 marks an empty
                        // slot. Only the first matching slot of each station is recorded, and a
                        // later station overwrites the recorded indices.
                        for (int iKey = 1; iKey <= iMaxKeyCode; iKey++) {
                            // Check keycode from saving key code array.
                            if ((m_aobjSetBitmap[iManageState]
                                    .getKeyCode(iKey) != -1)
                                    && (m_aobjSetBitmap[iManageState]
                                            .getKeyCode(iKey) == iArgData[0])) {
                                iStationIndex = iLoop;
                                iKeyIndex = iKey;
                                iListCondition++;
                                break;
                            }
                        }
                        if (abytDeleteCommand.length != 0) {
                            break;
                        }
                    }
                }
                if ((abytDeleteCommand.length != 0) && (iListCondition > 0)) {
                    sendOutputCommand(abytDeleteCommand, true, true);
                    countData(2007, 1);
                    deleteBitmap(aiStation[iStationIndex], iKeyIndex, false);
                }
            } catch (JposException e) {
                throw e;
            } catch (IllegalParameterException e) {
                throw new JposException(-1, 0, e
                        .getMessage(), e);
            }
        } else {
            // Case of delete all information
            try {
                sendOutputCommand(m_objNVControl
                        .getDeleteNVImageCommand(iArgData[0]), true, true);
                countData(2007, 1);
                for (int iLoop = 0; iLoop < aiStation.length; iLoop++) {
                    // Set Station ID
                    int iManageState = aiStation[iLoop];
                    if (m_aobjSetBitmap[iManageState] != null) {
                        for (iKeyIndex = 1; iKeyIndex <= iMaxKeyCode; iKeyIndex++) {
                            // Clear key code of saving array
                            if (m_aobjSetBitmap[iManageState]
                                    .getKeyCode(iKeyIndex) != -1) {
                                deleteBitmap(aiStation[iLoop], iKeyIndex, false);
                            }
                        }
                    }
                }
            } catch (JposException e) {
                throw e;
            } catch (IllegalParameterException e) {
                throw new JposException(-1, 0, e
                        .getMessage(), e);
            }
        }
    }

    /**
     * Analyzes the count mode 
     * 
     * @param strCountMode
     * @return
     * @throws JposException
     */
    protected int[] parseCountMode(String strCountMode) throws JposException {
        if (strCountMode == null || strCountMode == "") {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }

        // StringTokenizer skips empty tokens, so "1;;2;3;4;5" counts as five values. Surrounding
        // spaces are removed by trim before parsing.
        StringTokenizer stContent = new StringTokenizer(strCountMode, ";");
        int[] aiContent = new int[stContent.countTokens()];
        // Carry out check of parameter String
        if (aiContent.length != 5) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }
        int iCount = 0;
        while (stContent.hasMoreTokens()) {
            aiContent[iCount] = Integer.parseInt(stContent.nextToken().trim());
            if (aiContent[iCount] < 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 3rd parameter is illegal.");
            }
            iCount++;
        }
        // Check index of parameter String
        if (aiContent[0] > 0xFFFF) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }
        if (aiContent[1] > 0xFFFF) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }
        if (aiContent[2] > 0xFF) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }
        if (aiContent[3] > 0xFF) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }
        if (aiContent[4] > 0xFFFF) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }
        return aiContent;
    }

    /**
     * Initializes the station and clears the error 
     * 
     * @throws JposException
     */
    protected void recoverError() throws JposException {
        int iStation = m_objPrinterSetting.getStation();
        // With no station selected, or no command setter for it, this returns silently and sends
        // nothing.
        if (iStation == -1 || m_aobjCommandSetter[iStation] == null) {
            return;
        }
        if (m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(JposConst.JPOS_E_BUSY, 0,
                    "Printer is being used by another process.");
        }
        byte[] abytRecover = m_aobjCommandSetter[iStation].getCommandClearError();
        if (abytRecover.length != 0) {
            // The clear-error command uses output-complete type 1 and does not wait for a
            // response. Properties are refreshed after it is sent, and the slip selection is
            // cancelled last.
            sendOutputCommand(abytRecover, 1, false, true);
            m_objDeviceSetting.updateProperties(null);
            // Cancel slip status
            try {
                m_objConfirmState.setSlipSelect(-1);
            } catch (Exception e) {
                // Canceling the slip status is unnecessary.
            }
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }
    }

  
    /**
     * Sets the slip station. 
     * 
     * @param iArgData
     * @throws JposException
     */
    protected void setSlipStation(int[] iArgData) throws JposException {
        if (iArgData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        // Bit 2 of the slip function flags must be set for slip-station switching.
        if ((m_objPrinterInit.getSlipFunction() & 2) != 2) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }
        if (iArgData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (!(iArgData[0] == 0 || iArgData[0] == 1)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (m_aobjPageMode[1] != null) {
            if (m_aobjPageMode[1].isPageMode()) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                        "Under pagemode printing.");
            }
        }
        // Check the side
        if (((PrinterCommonProperties) m_objProperties).getSlpPrintSide() != 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                    "The printer state is illegal.");
        }
        // Check the slip station information of request to print
        int iNextReq = 1;
        if (iArgData[0] == 1) {
            iNextReq = 3;
        }

        // Carry out setting check of rotation print
        if (m_aobjRotatePrint[1] != null
                && m_aobjRotatePrint[1].getStartSetting().getSlipSelection() != iNextReq) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                    "The printer state is illegal.");
        }
        // Carry out setting check of transaction print
        if (m_aobjTransactionPrint[1] != null
                && m_aobjTransactionPrint[1].getStartSetting().getSlipSelection() != iNextReq) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                    "The printer state is illegal.");
        }
        // The index is stored before the state objects are switched, so it keeps the new value
        // even if a step below fails.
        m_iCurrentSlipIndex = iNextReq;

        try {
            m_objConfirmState
                    .selectSlipInstance(m_iCurrentSlipIndex);
            // Set slip station
            m_objPrinterSetting
                    .setSlipSelection(m_iCurrentSlipIndex);
            ((PrinterCommonProperties) m_objProperties)
                    .setSlipSelection(m_iCurrentSlipIndex);
        } catch (Exception e) {
            // Failures while switching the slip station are ignored.
        }
    }

    /**
     * Sets the type of Code128 
     * 
     * @param iArgData
     * @throws JposException
     */
    protected void setCode128Type(int[] iArgData) throws JposException {
        if (iArgData == null || iArgData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (!(iArgData[0] == 0 || iArgData[0] == 1 || iArgData[0] == 2)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        // Code 110 must be an accepted barcode type on the current station. Otherwise the request
        // is reported as unsupported, with the original exception as its cause.
        try {
            checkBarCodeType(m_objPrinterSetting.getStation(),
                    110);
        } catch (JposException e) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.", e);
        }
        m_iCode128Type = iArgData[0];
    }

    /**
     * Sets the type of binary conversion 
     * 
     * @param iArgData
     * @throws JposException
     */
    protected void setBinaryConversionType(int[] iArgData) throws JposException {
        if (iArgData == null || iArgData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (!(iArgData[0] == 0
                || iArgData[0] == 1 || iArgData[0] == 2)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        // Only 0, 1 and 2 are stored. The value is kept here and is not sent to the printer.
        m_iBinaryConversion = iArgData[0];
    }

    /**
     * Executes command or data for Label printing 
     * 
     * @param iCategory
     * @param iArgData
     * @param strData
     * @throws JposException
     */
    protected void executeLabelCommand(int iCategory, int[] iArgData,
            Object strData) throws JposException {
        if (iArgData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        // Label commands need bit 0x100 of the other-function flags. They always go through the
        // command setter of station index 0.
        if ((m_objPrinterInit.getOtherFunction() & 0x100) != 0x100) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }
        byte[] result = null;
        int iStation = 0;
        // Categories other than 400 to 403 fall through and do nothing.
        switch (iCategory) {
        case 400:
            if (iArgData == null || iArgData.length != 1) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 2nd parameter is illegal.");
            }
            if (iArgData[0] != 2
                    && iArgData[0] != 1
                    && iArgData[0] != 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 2nd parameter is illegal.");
            }
            if ((strData == null) || (!(strData instanceof String))) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 3rd parameter is illegal.");
            }
            int iLength = 0;
            try {
                iLength = Integer.parseInt((String) strData);
            } catch (NumberFormatException e) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 3rd parameter is illegal.");
            }
            // The counter format length must be 0 through 5, and the mode must be 0, 1 or 2.
            if (iLength > 5 || iLength < 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 3rd parameter is illegal.");
            }
            // Send launch command
            result = m_aobjCommandSetter[iStation].getCommandCounterFormat(
                    iLength, iArgData[0]);
            if (result.length == 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                        "Function is not supported.");
            }
            sendOutputCommand(iStation, result, true, true);
            break;

        case 401:
            if ((strData == null) || (!(strData instanceof String))) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 3rd parameter is illegal.");
            }
            // Get information
            int[] aiCountMode = parseCountMode((String) strData);
            result = m_aobjCommandSetter[iStation].getCommandCounterMode(
                    aiCountMode[0], aiCountMode[1], aiCountMode[2],
                    aiCountMode[3], aiCountMode[4]);

            if (result.length == 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                        "Function is not supported.");
            }
            sendOutputCommand(iStation, result, true, true);
            break;

        case 402:
            result = m_aobjCommandSetter[iStation].getCommandCounterPrint();
            if (result.length == 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                        "Function is not supported.");
            }
            sendOutputCommand(iStation, result, true, true);
            break;

        case 403:
            if (iArgData == null || iArgData.length != 1) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 2nd parameter is illegal.");
            }
            // The counter value must fit in 16 bits, 0 through 65535.
            if (!(iArgData[0] <= 0xFFFF && iArgData[0] >= 0)) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 2nd parameter is illegal.");
            }
            result = m_aobjCommandSetter[iStation]
                    .getCommandCounterValue(iArgData[0]);
            if (result.length == 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                        "Function is not supported.");
            }
            sendOutputCommand(iStation, result, true, true);
            break;
        }
    }

    /**
     * Gets the flag to support the function 
     * 
     * @param iArgData
     * @throws JposException
     */
    protected void getSupportFunction(int[] iArgData) throws JposException {
        if (iArgData == null || iArgData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        // iArgData is an output parameter, and its only element receives the support flags.
        iArgData[0] = m_iSupportFunction;
    }

    /**
     * This uses the configured output-complete type, with port timeout -1 and DirectIO off.
     */
    protected void sendOutputCommand(byte[] data, boolean bAtResponseTime,
            boolean bFlush) throws JposException {
        sendOutputCommand(data, m_iXmlOutputCompleteType, bAtResponseTime, bFlush,
                -1);
    }

    protected void sendOutputCommand(byte[] data, boolean bAtResponseTime,
            boolean bFlush, int iPortTimeout) throws JposException {
        sendOutputCommand(data, m_iXmlOutputCompleteType, bAtResponseTime, bFlush,
                iPortTimeout);
    }

    protected void sendOutputCommand(byte[] data, int iOutputCompleteType,
            boolean bAtResponseTime, boolean bFlush) throws JposException {
        sendOutputCommand(data, iOutputCompleteType, bAtResponseTime, bFlush,
                -1);
    }

    protected void sendOutputCommand(byte[] data, int iOutputCompleteType,
            boolean bAtResponseTime, boolean bFlush, int iPortTimeout)
            throws JposException {
        sendOutputCommand(data, iOutputCompleteType, bAtResponseTime, bFlush,
                iPortTimeout, false);
    }

    /**
     * Every sendOutputCommand overload ends here or in the station variant. The flush flag travels
     * inside the data structure, while the call itself is always synchronous and non-flush, so the
     * busy check in sendOutputData applies to each command sent.
     */
    protected void sendOutputCommand(byte[] data, int iOutputCompleteType,
            boolean bAtResponseTime, boolean bFlush, int iPortTimeout,
            boolean bDirectIO) throws JposException {
        OutputDataStruct objOutputData = new OutputDataStruct();
        objOutputData.setDataInformation(data, null, null, bFlush, bDirectIO);
        objOutputData.setPortTimeout(iPortTimeout);
        sendOutputData(objOutputData, iOutputCompleteType, false, bAtResponseTime,
                false);
    }

    protected void sendOutputCommand(int iStationID, byte[] data,
            boolean bAtResponseTime, boolean bFlush) throws JposException {
        sendOutputCommand(iStationID, data, m_iXmlOutputCompleteType, bAtResponseTime,
                bFlush);
    }

    protected void sendOutputCommand(int iStationID, byte[] data,
            int iOutputCompleteType, boolean bAtResponseTime, boolean bFlush)
            throws JposException {
        OutputDataStruct objOutputData = new OutputDataStruct();
        BasePrinterSetting objChangedProp = m_objPrinterSetting
                .getPrinterSetting(iStationID);
        // Both the live station setting and a clone taken now are handed over, so the output
        // carries the settings as they were at request time.
        objOutputData.setDataInformation(data, objChangedProp,
                (BasePrinterSetting) objChangedProp.clone(), bFlush);
        sendOutputData(objOutputData, iOutputCompleteType, false, bAtResponseTime,
                false);
    }

    protected void sendOutputData(OutputDataStruct objOutputData,
                                  boolean bAsyncOutput,
                                                       boolean bResponse,
                                                       boolean bFlush)
        throws JposException {
        sendOutputData(objOutputData, m_iXmlOutputCompleteType, bAsyncOutput, 
                           bResponse, bFlush);
    }

    /**
     * All output funnels through here. Asynchronous non-flush data is queued under a new output
     * ID, and everything else is written at once under the current ID without incrementing it. A
     * synchronous, non-flush request is refused with JPOS_E_BUSY while queued asynchronous data
     * remains, so direct commands never overtake queued print data.
     */
    protected void sendOutputData(OutputDataStruct objOutputData,
                                  int                    iOutputCompleteType,
                                  boolean                bAsyncOutput,
                                  boolean                bResponse,
                                  boolean                bFlush)
        throws JposException {
        
        // Check the property condition
        if (CommonProperties.getUposVersion().equals("false")) {
            checkInitialized();
        }
        // Eject the paper
        if ((objOutputData.getStationIndex()[0] == 1)
                && (m_objConfirmState.getPrinterPropStruct()
                        .getSlipSelect() == 1124)) {
            endInsertion();
        }
        if (!bAsyncOutput && !bFlush) {
            // Synchronous output is refused while asynchronous data remains
            if (m_objDataQueue.isEmpty() == false) {
                throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
            }           
        }

        int iResponse = 0;
        if (bResponse) {
            iResponse = 1;
        }
        // This is a one-shot flag. The first output after it is set records the time and clears
        // it, so later outputs do not move the timestamp.
        if (m_bCreateResponseCommand) {
            // Check the command-response method
            m_lDirectIOOutputTime = System.currentTimeMillis();
            m_bCreateResponseCommand = false;
        }
        // Add the output id
        int iOutputID = m_objProperties.getOutputID();
        if (bAsyncOutput && !bFlush) {
            // Lock order is data queue first, then properties. Any other code taking both locks
            // must use the same order to avoid deadlock. Holding the queue lock also keeps the ID
            // increment and the enqueue together, so queued data stays in ID order.
            synchronized (m_objDataQueue) {
                synchronized (m_objProperties) {
                    // The state moves only from IDLE to BUSY. Other states, such as ERROR, are
                    // left unchanged.
                    if (m_objProperties.getState() == JposConst.JPOS_S_IDLE) {
                        // Switch to busy while output is queued
                        m_objProperties.setState(JposConst.JPOS_S_BUSY);
                    }
                }
                if (m_objConfirmState != null) {
                    m_objConfirmState.setAsyncOutput(true);
                }
                // The ID is bumped and stored before the data is queued, so the ID recorded with
                // each queued item is unique. For example, a current ID of 7 queues the data as 8.
                iOutputID++;
                m_objProperties.setOutputID(iOutputID);
                objOutputData.setTransmitInformation(iOutputID, iResponse,
                        iOutputCompleteType, m_lXmlTransmitTimeout,
                        m_iXmlOutputBufferSize);
                m_objDataQueue.setData(objOutputData);
            }
        } else {
            // Carry out simultaneous output.
            objOutputData.setTransmitInformation(iOutputID, iResponse,
                    iOutputCompleteType, m_lXmlTransmitTimeout,
                    m_iXmlOutputBufferSize);
            m_objOutputToPrinter.outputToPrinter(objOutputData);
        }
    }

    /**
     * Sets the print data to the statistical information.
     */
    protected void setPrintedData(StatisticsPrintStruct objPrintStruct) {
        // With no statistics object or no print data, this returns without recording anything.
        if (m_objStatistics == null || objPrintStruct == null) {
            return;
        }
        m_objStatistics.setPrintData(objPrintStruct);
    }


    /////////////////////////////////////////////////////////////////////////
    // StateListener
    /////////////////////////////////////////////////////////////////////////
    public void updateState(StateEvent event) {
        // Events are dropped while the device is disabled. Types other than 1 to 3 are ignored.
        if (event == null || !m_objProperties.getDeviceEnabled()) {
            return;
        }
        int evtType = event.getEventType();
        int evtCode = event.getState();
        switch (evtType) {
        case 1:
            updateStatusUpdate(evtCode);
            break;
        case 2:
            updateSpecifics(evtCode);
            break;
        case 3:
            setErrorCount(evtCode);
            break;
        }
    }

    // For StatusUpdate
    protected void updateStatusUpdate(int iState) {
        // Firstly, Update Related Properties
        updateStateProperties();
        // Fire the Event When needed
        if ((iState != 2001)
                && (iState != 2003)
                && (iState != 2002)
                && (iState != 2004)) {
            queueEvent(3,
                    new StatusUpdateEvent(getEventSource(), iState));
            return;
        }
        if (m_objProperties.getPowerNotify() == 1) {
            queueEvent(3,
                    new StatusUpdateEvent(getEventSource(), iState));
        }
    }

    // For Printer Property Update
    protected void updateStateProperties() {
        // An IllegalParameterException stops the update where it occurs. Properties set before
        // that point keep their new values.
        try {
            // We can consider:Printing Cover Open, Near End, IJ Cartridge Near
            // End
            PrinterStatePropStruct objPropStruct = m_objConfirmState
                    .getPrinterPropStruct();
            PrinterStateInkStruct objInkStruct = null;
            if (((PrinterCommonProperties) m_objProperties)
                    .getCartridgeNotify() == 1) {
                objInkStruct = m_objConfirmState.getPrinterInkStruct();
            }
            for (int i = 0; i < 3; i++) {
                if (!getCapPresent(i)) {
                    continue;
                }
                // Paper Near End Property
                int iState = objPropStruct.getPaperState(i);
                // Paper state 0 is normal, 1 is near end, and any other value is empty. Near end
                // and empty are never both set for a station.
                if (iState == 0) {
                    ((PrinterCommonProperties) m_objProperties)
                            .setStnNearEnd(false, i);
                    ((PrinterCommonProperties) m_objProperties).setStnEmpty(
                            false, i);
                } else if (iState == 1) {
                    ((PrinterCommonProperties) m_objProperties).setStnNearEnd(
                            true, i);
                    ((PrinterCommonProperties) m_objProperties).setStnEmpty(
                            false, i);
                } else {
                    ((PrinterCommonProperties) m_objProperties).setStnNearEnd(
                            false, i);
                    ((PrinterCommonProperties) m_objProperties).setStnEmpty(
                            true, i);
                }
                // IJ Near End Property
                if (objInkStruct != null) {
                    int iInk = 0;
                    // Cartridge 2 reads ink slot 1, and every other cartridge reads slot 0.
                    switch (getCurrentCartridge(i)) {
                    case 2:
                        iInk = 1;
                        break;
                    default:
                        iInk = 0;
                    }
                    // 268435456 is 0x10000000, the UnifiedPOS unknown cartridge state. Any
                    // unlisted ink code keeps that value.
                    int iUposInkState = 268435456;
                    switch (objInkStruct.getInkCartridgeState(iInk)) {
                    case 0:
                        iUposInkState = 0;
                        break;
                    case 1011:
                        iUposInkState = 4;
                        break;
                    case 1012:
                        iUposInkState = 8;
                        break;
                    case 1013:
                        iUposInkState = 2;
                        break;
                    case 1014:
                        iUposInkState = 1;
                        break;
                    }
                    ((PrinterCommonProperties) m_objProperties)
                            .setStnCartridgeState(iUposInkState, i);
                }
            }
            // The cover-open count is taken only on a closed-to-open change. The stored property
            // must therefore be read before it is overwritten below.
            if ((!((PrinterCommonProperties) m_objProperties).getCoverOpen())
                    && (objPropStruct.getCoverOpen())) {
                switch (m_objPrinterSetting.getStation()) {
                case 1:
                    countData(2020, 1);
                    break;
                default:
                    countData(2016, 1);
                }
            }
            ((PrinterCommonProperties) m_objProperties)
                    .setCoverOpen(objPropStruct.getCoverOpen());
            if (m_objProperties.getPowerNotify() == 1) {
                int iPower = 2001;
                // Power states other than 2001 to 2004 fall back to 2001.
                switch (objPropStruct.getPowerState()) {
                case 2001:
                    iPower = 2001;
                    break;
                case 2002:
                    iPower = 2002;
                    break;
                case 2003:
                    iPower = 2003;
                    break;
                case 2004:
                    iPower = 2004;
                    break;
                }
                ((PrinterCommonProperties) m_objProperties)
                        .setPowerState(iPower);
            }
        } catch (IllegalParameterException e) {
        }
    }

    // For Specific Processing
    protected void updateSpecifics(int iEvtCode) {
        // Code 3 only marks the slip for cancellation. The actual clear is sent when the next type
        // 1 response arrives.
        if (iEvtCode == 3) {
            m_bCancelSlip = true;
            return;
        }
        int iSide = 0;
        switch (iEvtCode) {
        case 1:
            iSide = 1;
            break;
        case 2:
            iSide = 2;
            break;
        }
        updateSlipProperties(iSide);
    }

    protected void updateSlipProperties(int iSide) {
        ((PrinterCommonProperties) m_objProperties).setSlpPrintSide(iSide);
        try {
            int iSelect;
            int iStation;
            // Side 1 keeps the current slip index, and side 2 selects index 4. Any other side
            // restores the default station and selects station 0.
            switch (iSide) {
            case 1:
                iSelect = m_iCurrentSlipIndex;
                iStation = 1;
                m_iLastSelectStation = 1;
                break;
            case 2:
                iSelect = 4;
                iStation = 1;
                m_iLastSelectStation = 1;
                break;
            default:
                iSelect = m_iCurrentSlipIndex;
                resetDefaultStation();
                iStation = 0;
                break;
            }
            // Any exception below is swallowed, so a failure can leave the selection only partly
            // applied.
            m_objDeviceSetting
                    .setStation(-1);
            m_objConfirmState.selectSlipInstance(iSelect);
            m_objPrinterSetting.setSlipSelection(iSelect);
            ((PrinterCommonProperties) m_objProperties)
                    .setSlipSelection(iSelect);
            m_objPrinterSetting.setStation(iStation);
        } catch (Exception e) {

        }
    }

    // For Error Information
    protected void setErrorCount(int iCode) {
        int iValue = m_objDeviceSetting.getErrorState();
        switch (iCode) {
        case 0:
            if (iValue != 0) {
                m_objDeviceSetting.setErrorState(0);
            }
            break;
        // setErrorState replaces the whole value rather than adding a bit, so each of these errors
        // is counted once until a different error or code 0 changes the stored state.
        case 0x1389:
            if ((iValue & 0x8) == 0) {
                countData(2010, 1);
                m_objDeviceSetting.setErrorState(0x8);
            }
            break;
        case 0x138a:
            if ((iValue & 0x2) == 0) {
                countData(2009, 1);
                m_objDeviceSetting.setErrorState(0x2);
            }
            break;
        case 0x138b:
            // While the cover is open, this error is not counted. Instead a clear is deferred
            // until the next type 1 response arrives.
            if (((PrinterCommonProperties) m_objProperties).getCoverOpen()) {
                m_bClearError = true;
            } else if ((iValue & 0x4) == 0) {
                countData(2003, 1);
                m_objDeviceSetting.setErrorState(0x4);
            }
            break;
        case 0x138c:
            // This error is ignored entirely while the cover is open.
            if (((PrinterCommonProperties) m_objProperties).getCoverOpen()) {
                break;
            }
            if ((iValue & 0x1) == 0) {
                countData(2006, 1);
                m_objDeviceSetting.setErrorState(0x1);
            }
            break;
        }
    }

    protected void cancelErrorCondition() {
        int iStation = m_objPrinterSetting.getStation();
        int iOther = m_objPrinterInit.getOtherFunction();
        byte[] aby = new byte[0];
        // When bit 0x200000 is set, pending port data is discarded and the clear-data command is
        // used. Otherwise only the clear-error command is sent. The station index must be 0 to 2
        // to select a setter.
        if ((iOther & 0x200000) != 0) {
            clearWritingData(true);
            aby = m_aobjCommandSetter[iStation].getCommandClearData();
        } else {
            aby = m_aobjCommandSetter[iStation].getCommandClearError();
        }
        try {
            // The clear flag is raised before sending and lowered again only if sending throws a
            // JposException.
            m_objConfirmState.setClear(true);
            OutputDataStruct objData = new OutputDataStruct();
            objData.setDataInformation(aby, null, null, true);
            // The async thread is held so the clear command goes out ahead of queued output. The
            // finally block always releases it, even when sending fails.
            m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
            m_objOutputToPrinter.setIgnoreWaitForPrint(true);
            sendOutputData(objData, 1,
                    false, false, true);
            m_objOutputToPrinter.setIgnoreWaitForPrint(false);
            try {
                m_objConfirmState.setSlipSelect(-1);
            } catch (Exception ex) {
                // No Care
            }

            m_objDeviceSetting.updateProperties(null);
        } catch (JposException e) {
            m_objConfirmState.setClear(false);
        } finally {
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // PrinterInitializeListener
    /////////////////////////////////////////////////////////////////////////
    public void notifyInitComplete(PrinterInitializeEvent event) {

        String ver = CommonProperties.getUposVersion();
        // Only when getUposVersion returns "false" is an enable deferred during initialization
        // carried out here. Its exception is dropped, and the pending flag is cleared either way.
        if (ver.equals("false")) {

            if (m_bDuringDeviceEnabled) {
                try {
                    enableDevice();
                } catch (JposException e) {

                }
                m_bDuringDeviceEnabled = false;
            }

            m_bInitialized = true;
        }
        if (m_bXmlSupportStats) {
            notifyInitialization(false, event.getResetCount());
            // Save for Real Time
            saveStatisticsData(false);
            // Statistics are rebuilt only when both serial numbers are non-empty and differ,
            // meaning a different printer now answers on the port.
            if (m_objPrinterInit.getSerialNo() != null) {
                // For the case special mistake
                if ((m_objPrinterInit.getSerialNo().length() == 0)
                        || (getDeviceSerialNumber() == null)
                        || (getDeviceSerialNumber().length() == 0)) {
                    // No Care
                } else if (getDeviceSerialNumber().equals(
                        m_objPrinterInit.getSerialNo())) {
                    // No Care
                } else {
                    // Reset HashTable
                    deleteStatisticsInstance();
                    createDataStruct(m_strXmlStatisticsClass,
                            m_strXmlStatisticsClassAssem, m_objPrinterInit
                                    .getSerialNo(), m_objPrinterInit
                                    .getFirmVersion(),
                            m_objPortInitStruct.getPortType());
                    createStatisticsInstance(m_objPort);
                }
            }
        }
        // Property settings are reapplied only when this initialization belongs to a reset newer
        // than the last one recorded.
        if ((event.getResetCount() > m_iResetCounter)
                && (m_objDeviceSetting != null)) {
            m_objDeviceSetting.updateProperties(null);
        }
        // The state object is told last, after properties and statistics reflect the new device.
        m_objConfirmState.endInitialize(event.getResetCount());
    }

    /////////////////////////////////////////////////////////////////////////
    // The Saved Printer Response Arrives
    /////////////////////////////////////////////////////////////////////////
    public void notifyPrinterResponse(PrinterResponseEvent event) {
        if ((event == null) || (!m_objProperties.getDeviceEnabled())) {
            return;
        }
        switch (event.getResponseType()) {
        case 64:

            byte[] ab2 = event.getResponseByteArray();
            // In case of General Error, Close Reason Byte of Data
            // Transmission
            if (ab2.length < 3) {
                return;
            }
            int iResponseId2 = ab2[1] & 0xff;
            convertGSResponse(iResponseId2, ab2);
            break;
        case 8:
            notifyPowerEvent(event);
            break;
        case 32:
        case 65536:
            fireResponseEvent(event.getResponseByte());
            break;
        case 1024:
            byte[] ab = event.getResponseByteArray();
            // In case of General Error, Close Reason Byte of Data
            // Transmission
            if (ab.length < 3) {
                return;
            }
            int iResponseId = ab[1] & 0xff;
            // Only replies with the ':' identifier are cached for a reader of m_abyResponseData.
            if (iResponseId != ':') {
                // No Care Right Now.
            } else {
                m_abyResponseData = ab;
            }
            break;
        case 1:
            // Deferred slip-cancel and error-clear requests run here in that order. If both are
            // pending, cancelErrorCondition runs twice.
            if (m_bCancelSlip) {
                cancelErrorCondition();
                m_bCancelSlip = false;
            }
            if (m_bClearError) {
                cancelErrorCondition();
                m_bClearError = false;
            }
            break;
        }

    }

    protected void notifyPowerEvent(PrinterResponseEvent event) {
        String ver = CommonProperties.getUposVersion();
        switch (event.getResponseInt()) {
        case 1:
            clearWritingData(true);
            // Reset Power On
            if (m_objPrinterInit != null) {
                try {
                    m_objConfirmState.setSlipSelect(-1);
                } catch (Exception e) {
                }

                // The reset counter is stored before initialization starts, because
                // initializeDevice and the progress check both take it.
                m_iResetCounter = event.getResetCounter();
                // Initializing Property
                setInitInformation();
                if (m_objDeviceSetting != null) {
                    m_objDeviceSetting.updateProperties(null);
                }
                // Regenerate the Memory Information in Printer
                m_objPrinterInit.initializeDevice(m_iResetCounter);
                if (m_objPrinterInit != null) {
                    // A progress value of 2, the same value fireResponseEvent requires before
                    // forwarding, skips the start-of-initialization notification.
                    if (m_objPrinterInit.checkInitializeProgress(m_iResetCounter) == 2) {
                        return;
                    }
                    // Initialize
                    if (ver.equals("false")) {
                        m_bInitialized = false;
                    }
                    notifyInitialization(true, m_iResetCounter);
                    m_objConfirmState.startInitialize(m_iResetCounter);
                }
            }
            break;
        case 2002:
            // The same cleanup as a reset, except that statistics are saved and no
            // reinitialization starts.
            clearWritingData(true);
            try {
                m_objConfirmState.setSlipSelect(-1);
            } catch (Exception e) {

            }
            // Reset Property Setting Contents (if Multi Property Setting)
            m_objDeviceSetting.updateProperties(null);
            saveStatisticsData(true);
            break;
        }
    }

    protected void convertGSResponse(int iCode, byte[] ab) {
        switch (iCode) {
        case '#':
            clearWritingData(true);
            int iOther = m_objPrinterInit.getOtherFunction();
            // Right Now We Consider Just Error Code (Not Paper Empty)
            if ((iOther & 0x4000) != 0) {
                // No Care
            } else if ((iOther & 0x2000) != 0) {
                cancelErrorCondition();
            }
            break;
        case '$':
            cancelErrorCondition();
            // The printer has reported a clear here, so any deferred cancel or clear requests are
            // dropped.
            m_bCancelSlip = false;
            m_bClearError = false;
            break;
        case '%':

            if (m_objConfirmState != null) {
                m_objConfirmState.setClear(false);
            }
            break;
        case '1':
            // Free Size (decimal digits between the header and the last byte)
        case '2':
            int iSize = 0;
            int iMulti = 0;
            // Digits run from index 2 up to the byte before the last, least significant first.
            // Example: {hdr, '1', '3', '5', '0', end} gives 0*1 + 5*10 + 3*100 = 350. A reply of
            // exactly 3 bytes has no digits and gives 0.
            for (int i = ab.length - 2; i > 1; i--) {
                iSize += (int) ((ab[i] - '0') * Math.pow(10, iMulti));
                iMulti++;
            }
            m_iDownloadFreeSize = iSize;
            break;
        case 'r':
            m_abyResponseData = ab;
            break;
        }
    }

    protected void clearWritingData(boolean bOutput) {
        // Bit 1 is always requested, and bOutput adds bit 2, giving 3.
        int iCommand = 1;
        if (bOutput) {
            iCommand |= 2;
        }
        try {
            m_objPort.removeData(iCommand, -1, m_objOutputToPrinter);
        } catch (CommControlException e) {
            // No Care
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // BaseAccessToService's method
    /////////////////////////////////////////////////////////////////////////
    public BaseConfirmState getConfirmState() {
        return m_objConfirmState;
    }

    public BaseConfirmState getConfirmStateCommon() {
        return m_objConfirmState;
    }

    public BasePrinterSetting getPrinterSetting() {
        // Returns the logical-name setting m_objDeviceSetting, not m_objPrinterSetting.
        return m_objDeviceSetting;
    }

    public BaseCommandCreator getCommandCreator(int iStation) {
        if (iStation == -1) {
            return m_aobjCommandSetter[iStation];
        }
        return m_aobjCommandSetter[iStation];
    }

    public void setErrorEventInformation(int iErrorStation, int iErrorLevel,
            String strErrorCode) {
        // Error state 4 and its station, level and text are set under one lock so readers see a
        // consistent set.
        synchronized (m_objProperties) {
            m_objProperties.setState(4);
            ((PrinterCommonProperties) m_objProperties)
                    .setErrorStation(iErrorStation);
            ((PrinterCommonProperties) m_objProperties)
                    .setErrorLevel(iErrorLevel);
            ((PrinterCommonProperties) m_objProperties)
                    .setErrorString(strErrorCode);
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // // Event Fire
    // /////////////////////////////////////////////////////////////////////
    public void fireJposEvent(JposEvent objJposEvent) {
        // Process Complete Event and Error Condition
        int iType = 0;
        if (objJposEvent instanceof OutputCompleteEvent) {
            iType = 4;
            if (m_objDataQueue != null) {
                synchronized (m_objDataQueue) {
                    // Checked under the queue lock so an entry added concurrently cannot be
                    // missed. Idle state and the end of async output are set only once the last
                    // queued job has completed.
                    if (m_objDataQueue.isEmpty()) {
                        setErrorEventProperties(2,
                                1, "");
                        if (m_objConfirmState != null) {
                            m_objConfirmState.setAsyncOutput(false);
                        }
                    }
                }
            } else {
                setErrorEventProperties(2,
                        1, "");
                if (m_objConfirmState != null) {
                    m_objConfirmState.setAsyncOutput(false);
                }
            }
        } else if (objJposEvent instanceof ErrorEvent) {
            // The wait, store and notify on m_iErrorResponse all happen under this monitor.
            // Resetting it to -1 makes waitErrorEventResponse block until fireErrorEvent stores
            // the application's answer.
            synchronized (m_objWaitErrorResponse) {
                if (m_objProperties.getDeviceEnabled()) {
                    m_iErrorResponse = -1;
                    iType = 2;
                } else {
                    // Device is disabled: answer the error here and go back
                    // to idle without queueing the event
                    m_iErrorResponse = 11;
                    synchronized (m_objProperties) {
                        m_objProperties.setState(2);
                    }
                    if (m_objConfirmState != null) {
                        m_objConfirmState.setAsyncOutput(false);
                    }
                    return;
                }
            }
        }
        queueEvent(iType, objJposEvent);
        fireFlagWhenIdleEvent(((PrinterCommonProperties) m_objProperties)
                .getFlagWhenIdle());
    }

    // /////////////////////////////////////////////////////////////////////
    // // Event Wait
    // /////////////////////////////////////////////////////////////////////
    public void waitErrorEventResponse() {
        synchronized (m_objWaitErrorResponse) {
            // An interrupt is swallowed and the wait resumes, so this returns only after an answer
            // other than -1 is stored.
            while (m_iErrorResponse == -1) {
                try {
                    m_objWaitErrorResponse.wait();
                } catch (InterruptedException e) {
                }
            }
            // Process Response
            switch (m_iErrorResponse) {
            // 12 is the JavaPOS clear response. All queued output is dropped, and if the queue is
            // then empty the service returns to idle and a pending FlagWhenIdle event may fire.
            case 12:
                synchronized (m_objDataQueue) {
                    m_objDataQueue.removeAll(true);
                    m_objDataQueue.resetProcessingCount();
                    if (m_objDataQueue.isEmpty()) {
                        setErrorEventProperties(2,
                                1, "");
                        if (m_objConfirmState != null) {
                            m_objConfirmState.setAsyncOutput(false);
                        }
                        fireFlagWhenIdleEvent(((PrinterCommonProperties) m_objProperties)
                                .getFlagWhenIdle());
                    }
                }
                break;
            default:
                if (m_objDataQueue != null) {
                    m_objDataQueue.resetProcessingCount();
                }
            }
        }
    }

    public void updateDeviceSetting(int station, BasePrinterSetting setting) {
        m_objDeviceSetting.updateStationProperty(setting, station);
        m_iLastSelectStation = station;
    }

    public void fireErrorEvent(ErrorEvent objErrEvent) {
        invokeErrorEvent(objErrEvent);
        synchronized (m_objWaitErrorResponse) {
            m_iErrorResponse = objErrEvent.getErrorResponse();
            m_objWaitErrorResponse.notify();
        }
    }

    public void fireStatusUpdateEvent(StatusUpdateEvent event) {
        // 1001 is the idle status. Delivering it clears FlagWhenIdle, so one request yields one
        // idle event.
        if (event.getStatus() == 1001) {
            ((PrinterCommonProperties) m_objProperties)
                    .setFlagWhenIdle(false);
        }
        super.fireStatusUpdateEvent(event);
    }

    /**
     * This method fires Flag When Idle Status Update Event.
     * 
     * @param enabled
     *            Flag When Idle
     */
    protected void fireFlagWhenIdleEvent(boolean enabled) {
        // The idle event is queued only when the flag is set, the state is idle (2) and the device
        // is enabled.
        if (enabled && (getState() == 2)
                && m_objProperties.getDeviceEnabled()) {
            queueEvent(
                    3,
                    new StatusUpdateEvent(getEventSource(),
                            1001));
        }
    }

    protected void fireResponseEvent(byte response) {
        // Import : For Initialize
        if (m_objPrinterInit.checkInitializeProgress(m_iResetCounter) != 2) {
            return;
        }
        // For Detecting Timeout
        if (m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout < System
                .currentTimeMillis()) {
            return;
        }
        // Import: Send After Asking for Detailed Information
        if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1120) {
            return;
        }
        // Pushing the send time back by one timeout closes the window, so one DirectIO output
        // yields at most one event. Example: output sent at 10000 ms with a 5000 ms timeout,
        // response at 12000 ms passes (15000 >= 12000), then the time becomes 5000 and a later
        // response fails the check above.
        m_lDirectIOOutputTime -= m_iXMLDirectIOEventTimeout;
        boolean bFire = false;
        // Bit 0x80000 forces the event. Otherwise it fires unless the output-complete type is 2.
        if ((m_objPrinterInit.getOtherFunction() & 0x80000) != 0) {
            bFire = true;
        } else if (m_iXmlOutputCompleteType != 2) {
            bFire = true;
        }
        if (bFire) {
            queueEvent(5,
                    new DirectIOEvent(getEventSource(), 0, 0, new Byte(response)));
        }
    }

    protected void setErrorEventProperties(int iState, int iLevel,
            String strCode) {
        synchronized (m_objProperties) {
            PrinterCommonProperties objProperty = (PrinterCommonProperties) m_objProperties;
            objProperty.setState(iState);
            objProperty.setErrorLevel(iLevel);
            objProperty.setErrorString(strCode);
        }
    }

    /**
     * <p>
     * This method returns the character sets that the Pos Printer supports.
     * 
     * @return Returned Value Character Sets
     * @exception JposException
     */
    public int getCapCharacterSet() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties)
                .getCapCharacterSet();
    }

    /**
     * <p>
     * This method returns whether the journal and receipt stations can print
     * at the same time.
     * 
     * @return Returned Value Capability
     * @exception JposException
     */
    public boolean getCapConcurrentJrnRec() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties)
                .getCapConcurrentJrnRec();
    }

    /**
     * <p>
     * This method returns whether the journal and slip stations can print
     * at the same time.
     * 
     * @return Returned Value Capability
     * @exception JposException
     */
    public boolean getCapConcurrentJrnSlp() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties)
                .getCapConcurrentJrnSlp();
    }

    /**
     * <p>
     * This method returns whether the receipt and slip stations can print
     * at the same time.
     * 
     * @return Returned Value Capability
     * @exception JposException
     */
    public boolean getCapConcurrentRecSlp() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties)
                .getCapConcurrentRecSlp();
    }

    /**
     * <p>
     * This method returns whether the printer has a cover sensor.
     * 
     * @return Returned Value Capability
     * @exception JposException
     */
    public boolean getCapCoverSensor() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties).getCapCoverSensor();
    }

    /**
     * <p>
     * This method returns whether the journal station can print in two colors.
     * 
     * @return Returned Value Capability
     * @exception JposException
     */
    public boolean getCapJrn2Color() throws JposException {
        checkOpen();
        return getCap2Color(2);
    }

    /**
     * <p>
     * This method returns whether the journal station can print bold characters.
     * 
     * @return Returned Value Capability
     * @exception JposException
     */
    public boolean getCapJrnBold() throws JposException {
        checkOpen();
        return getCapBold(2);
    }

  /**
   * Gets the cartridge sensor capability of the Journal station.
   */
  public int getCapJrnCartridgeSensor() throws JposException {
    checkOpen();
    return getCapCartridgeSensor(2);
  }

  /**
   * Gets the Journal station color capability.
   */
  public int getCapJrnColor() throws JposException {
    checkOpen();
    return getCapColor(2);
  }

  /**
   * Determines whether the Journal station supports double-high printing.
   */
  public boolean getCapJrnDhigh() throws JposException {
    checkOpen();
    return getCapDhigh(2);
  }

  /**
   * Determines whether the Journal station supports double-wide printing.
   */
  public boolean getCapJrnDwide() throws JposException {
    checkOpen();
    return getCapDwide(2);
  }

  /**
   * Determines whether the Journal station supports double-wide and double-high printing.
   */
  public boolean getCapJrnDwideDhigh() throws JposException {
    checkOpen();
    return getCapDwideDhigh(2);
  }

  /**
   * Determines whether the Journal station has an empty/not empty sensor.
   */
  public boolean getCapJrnEmptySensor() throws JposException {
    checkOpen();
    return getCapEmptySensor(2);
  }

  /**
   * Determines whether the Journal station supports italic printing.
   */
  public boolean getCapJrnItalic() throws JposException {
    checkOpen();
    return getCapItalic(2);
  }

  /**
   * Determines whether the Journal station has a near-end sensor
   */
  public boolean getCapJrnNearEndSensor() throws JposException {
    checkOpen();
    return getCapNearEndSensor(2);
  }

  /**
   * Determines whether the Journal station is present.
   */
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
    // Read straight from the properties, and setMapCharacterSet consults it before allowing true.
    return ((PrinterCommonProperties) m_objProperties).getCapMapCharacterSet();
  }

  /**
   * Determines whether the Receipt station supports 2-color printing
   */
  public boolean getCapRec2Color() throws JposException {
    checkOpen();
    return getCap2Color(0);
  }

  /**
   * Determines whether the Receipt station can print bar codes.
   */
  public boolean getCapRecBarCode() throws JposException {
    checkOpen();
    return getCapBarCode(0);
  }

  /**
   * Determines whether the Receipt station can print bitmaps.
   */
  public boolean getCapRecBitmap() throws JposException {
    checkOpen();
    return getCapBitmap(0);
  }

  /**
   * Indicates if the Receipt station supports bold printing.
   */
  public boolean getCapRecBold() throws JposException {
    checkOpen();
    return getCapBold(0);
  }

  /** Gets the cartridge sensor capability of the Receipt station. */
  public int getCapRecCartridgeSensor() throws JposException {
    checkOpen();
    return getCapCartridgeSensor(0);
  }

  /**
   * Gets the Receipt station color capability.
   */
  public int getCapRecColor() throws JposException {
    checkOpen();
    return getCapColor(0);
  }

  /**
   * Determines whether the Receipt station supports double-high printing.
   */
  public boolean getCapRecDhigh() throws JposException {
    checkOpen();
    return getCapDhigh(0);
  }

  /**
   * Determines whether the Receipt station supports double-wide printing.
   */
  public boolean getCapRecDwide() throws JposException {
    checkOpen();
    return getCapDwide(0);
  }

  /**
   * Determines whether the Receipt station supports double-wide and double-high printing.
   */
  public boolean getCapRecDwideDhigh() throws JposException {
    checkOpen();
    return getCapDwideDhigh(0);
  }

  /**
   * Determines whether the Receipt station has an empty/not empty sensor.
   */
  public boolean getCapRecEmptySensor() throws JposException {
    checkOpen();
    return getCapEmptySensor(0);
  }

  /**
   * Determines whether the Receipt station supports italic printing.
   */
  public boolean getCapRecItalic() throws JposException {
    checkOpen();
    return getCapItalic(0);
  }

  /**
   * Indicates if the printer is capable of rotating Receipt station characters 90 degrees
   * counter-clockwise.
   */
  public boolean getCapRecLeft90() throws JposException {
    checkOpen();
    return getCapLeft90(0);
  }

  /**
   * Indicates the mark feed capability of the Receipt station.
   */
  public int getCapRecMarkFeed() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getCapRecMarkFeed();
  }

  /**
   * Determines whether the Receipt station has a near-end sensor
   */
  public boolean getCapRecNearEndSensor() throws JposException {
    checkOpen();
    return getCapNearEndSensor(0);
  }

  /**
   * Indicates whether the printer can cut the paper
   */
  public boolean getCapRecPapercut() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getCapRecPapercut();
  }

  /**
   * Determines whether the Receipt station is present.
   */
  public boolean getCapRecPresent() throws JposException {
    checkOpen();
    return getCapPresent(0);
  }

  /**
   * Indicates if the printer is capable of rotating Receipt station characters 90 degrees
   * clockwise.
   */
  public boolean getCapRecRight90() throws JposException {
    checkOpen();
    return getCapRight90(0);
  }

  /**
   * Indicates if the printer is capable of rotating Receipt station characters 180 degrees.
   */
  public boolean getCapRecRotate180() throws JposException {
    checkOpen();
    return getCapRotate180(0);
  }

  /**
   * Indicates if the Receipt station has a stamp function.
   */
  public boolean getCapRecStamp() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getCapRecStamp();
  }

  public boolean getCapRecUnderline() throws JposException {
    checkOpen();
    return getCapUnderline(0);
  }

  /**
   * Determines whether the Slip station can print bar codes.
   */
  public boolean getCapSlpBarCode() throws JposException {
    checkOpen();
    // The capability is looked up for the unit given by the current slip selection, so it changes
    // when the selection changes.
    return getCapBarCode(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station supports 2-color printing
   */
  public boolean getCapSlp2Color() throws JposException {
    checkOpen();
    return getCap2Color(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station can print bitmaps.
   */
  public boolean getCapSlpBitmap() throws JposException {
    checkOpen();
    return getCapBitmap(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Indicates if the Slip station supports bold printing.
   */
  public boolean getCapSlpBold() throws JposException {
    checkOpen();
    return getCapBold(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  public boolean getCapSlpBothSidesPrint() throws JposException {
    checkOpen();
    return (((PrinterCommonProperties) m_objProperties).getCapSlpBothSidesPrint());
  }

  /** Gets the cartridge sensor capability of the Slip station. */
  public int getCapSlpCartridgeSensor() throws JposException {
    checkOpen();
    return getCapCartridgeSensor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Gets the Slip station color capability.
   */
  public int getCapSlpColor() throws JposException {
    checkOpen();
    return getCapColor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station supports double-high printing.
   */
  public boolean getCapSlpDhigh() throws JposException {
    checkOpen();
    return getCapDhigh(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station supports double-wide printing.
   */
  public boolean getCapSlpDwide() throws JposException {
    checkOpen();
    return getCapDwide(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station supports double-wide and double-high printing.
   */
  public boolean getCapSlpDwideDhigh() throws JposException {
    checkOpen();
    return getCapDwideDhigh(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station has an empty/not empty sensor.
   */
  public boolean getCapSlpEmptySensor() throws JposException {
    checkOpen();
    return getCapEmptySensor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Full slip is reported as unavailable when slip selection 3 is active.
   */
  public boolean getCapSlpFullslip() throws JposException {
    // Slip selection 3 always reports no full-slip support, even when the properties report the
    // capability. Other slip capabilities just pass the selection through as the unit index.
    checkOpen();
    boolean bRet = ((PrinterCommonProperties) m_objProperties).getCapSlpFullslip();
    if (3 == ((PrinterCommonProperties) m_objProperties).getSlipSelection())
      bRet = false;
    return bRet;
  }

  /**
   * Determines whether the Slip station supports italic printing.
   */
  public boolean getCapSlpItalic() throws JposException {
    checkOpen();
    return getCapItalic(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Indicates if the printer is capable of rotating Slip station characters 90 degrees
   * counter-clockwise.
   */
  public boolean getCapSlpLeft90() throws JposException {
    checkOpen();
    return getCapLeft90(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station has a near-end sensor
   */
  public boolean getCapSlpNearEndSensor() throws JposException {
    checkOpen();
    return getCapNearEndSensor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station is present.
   */
  public boolean getCapSlpPresent() throws JposException {
    checkOpen();
    // Presence always checks unit 1, whatever the slip selection is. The other slip capability
    // getters query the unit returned by getSlipSelection() instead.
    return getCapPresent(1);
  }

  /**
   * Indicates if the printer is capable of rotating Slip station characters 90 degrees
   * clockwise.
   */
  public boolean getCapSlpRight90() throws JposException {
    checkOpen();
    return getCapRight90(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Indicates if the Slip station characters can be rotated 180 degrees.
   */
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

  /**
   * Each helper reads the capability for a station unit index directly from the properties,
   * without any open check. Public callers perform the check first.
   */
  protected boolean getCap2Color(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStn2Color(nUnit);
  }

  protected boolean getCapBold(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnBold(nUnit);
  }

  protected int getCapCartridgeSensor(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnCartridgeSensor(nUnit);
  }

  protected int getCapColor(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnColor(nUnit);
  }

  protected boolean getCapDhigh(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnDhigh(nUnit);
  }

  protected boolean getCapDwide(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnDwide(nUnit);
  }

  protected boolean getCapDwideDhigh(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnDwideDhigh(nUnit);
  }

  protected boolean getCapEmptySensor(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnEmptySensor(nUnit);
  }

  protected boolean getCapItalic(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnItalic(nUnit);
  }

  protected boolean getCapNearEndSensor(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnNearEndSensor(nUnit);
  }

  protected boolean getCapPresent(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnPresent(nUnit);
  }

  protected boolean getCapUnderline(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnUnderline(nUnit);
  }

  protected boolean getCapBarCode(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnBarCode(nUnit);
  }

  protected boolean getCapBitmap(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnBitmap(nUnit);
  }

  protected boolean getCapLeft90(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnLeft90(nUnit);
  }

  protected boolean getCapRight90(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnRight90(nUnit);
  }

  protected boolean getCapRotate180(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnRotate180(nUnit);
  }

  /**
   * Get AsyncMode
   */
  public boolean getAsyncMode() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getAsyncMode();
  }

  /**
   * Set AsyncMode
   */
  public void setAsyncMode(boolean enable) throws JposException {
    // Only open is required to change this setting. The value is stored without validation.
    checkOpen();
    ((PrinterCommonProperties) m_objProperties).setAsyncMode(enable);
  }

  /**
   * Gets the cartridge sensor status notification setting.
   */
  public int getCartridgeNotify() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getCartridgeNotify();
  }

  /**
   * Sets the cartridge sensor status notification setting.
   */
  public void setCartridgeNotify(int notify) throws JposException {
    checkOpen();
    // Not allowed while the device is enabled
    if (((PrinterCommonProperties) m_objProperties).getDeviceEnabled())
      throw new JposException(106, 1005, "Enable state.");
    // 0 is always accepted. 1 is accepted only if at least one of the journal, receipt or slip
    // stations reports a non-zero cartridge sensor capability. Any other value is rejected. The
    // property is written only after these checks pass.
    switch (notify) {
      case 1:
        if ((getCapJrnCartridgeSensor() == 0
            && getCapRecCartridgeSensor() == 0 && (getCapSlpCartridgeSensor() == 0)))
          throw new JposException(106, 1003, "There is no function.");
        break;
      case 0:
        break;
      default:
        throw new JposException(106, 1004, "Parameter is illegal.");
    }
    ((PrinterCommonProperties) m_objProperties).setCartridgeNotify(notify);
  }

  /**
   * Gets the character set.
   */
  public int getCharacterSet() throws JposException {
    // Reading the character set requires open, claimed and enabled, while the list needs only
    // open.
    checkOpenClaimEnable();
    return ((PrinterCommonProperties) m_objProperties).getCharacterSet();
  }

  /**
   * Sets the character set.
   */
  public void setCharacterSet(int value) throws JposException {
    // Requires open, claimed and enabled. The value must appear in getCharacterSetList(), or the
    // call fails with "Parameter is illegal." and nothing is changed.
    checkOpenClaimEnable();
    String sSet = getCharacterSetList();
    String[] sArray = sSet.split(",");
    int iValue = 0;
    boolean bFound = false;
    for (int i = 0; i < sArray.length; i++) {
      // Entries come from an int list joined by convertListProperty, so each one parses back to
      // the stored number. Example: "437, 850" checks 437 and 850.
      iValue = Integer.parseInt(sArray[i].trim());
      if (iValue == value) {
        bFound = true;
        break;
      }
    }
    if (!bFound) {
      throw new JposException(106, 1004, "Parameter is illegal.");
    }

    ((PrinterCommonProperties) m_objProperties).setCharacterSet(value);
    m_objPrinterSetting.setCharacterSet(value);
    if ( !m_bXmlUsedInterCharacterSet ) {
      int nInterCharacterSet = getInternalCharConst(value);
      m_objPrinterSetting.setInternationalCharacter(nInterCharacterSet);
    }
  }

  /**
   * Gets the list of supported character sets.
   */
  public String getCharacterSetList() throws JposException {
    checkOpen();
    return convertListProperty(((PrinterCommonProperties) m_objProperties).getCharacterSetList(),
        false);
  }

  /**
   * Joins the values with commas; with bRotateValue set, rotation codes are written as
   * "0", "R90", "L90" or "180".
   */
  protected String convertListProperty(int[] objList, boolean bRotateValue) {
    // Values are joined with commas only, with no spaces. With bRotateValue set, {1, 257, 259}
    // gives "0,R90,180". A code outside the switch appends an empty item but keeps its comma, so
    // {1, 5} gives "0,". An empty array gives "".
    StringBuffer objBuf = new StringBuffer();
    for (int iLoop = 0; iLoop < objList.length; iLoop++) {
      if (objBuf.length() > 0)
        objBuf.append(",");
      if (bRotateValue) {
        String sVal = "";
        switch (objList[iLoop]) {
          case 1:
            sVal = "0";
            break;
          case 257:
            sVal = "R90";
            break;
          case 258:
            sVal = "L90";
            break;
          case 259:
            sVal = "180";
            break;
          default:
        }
        objBuf.append(sVal);
      } else {
        // Without rotation mapping, the numbers are appended as decimal text, e.g. {437, 850}
        // gives "437,850".
        objBuf.append(objList[iLoop]);
      }
    }
    return objBuf.toString();
  }

  /**
   * Indicates whether the printer cover is open.
   */
  public boolean getCoverOpen() throws JposException {
    // The cover state requires open, claimed and enabled.
    checkOpenClaimEnable();
    return ((PrinterCommonProperties) m_objProperties).getCoverOpen();
  }

  /** Error level. */
  public int getErrorLevel() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getErrorLevel();
  }

  /** Station where the error occurred. */
  public int getErrorStation() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getErrorStation();
  }

  /** Error character string */
  public String getErrorString() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getErrorString();
  }

  /**
   * Gets the FlagWhenIdle property
   */
  public boolean getFlagWhenIdle() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getFlagWhenIdle();
  }

  /** Sets the FlagWhenIdle property */
  public void setFlagWhenIdle(boolean value) throws JposException {
    checkOpen();
    // Setting the current value again is a no-op, so the event fires only on a real change, after
    // the new value is stored.
    if (this.getFlagWhenIdle() == value) {
      return;
    }
    ((PrinterCommonProperties) m_objProperties).setFlagWhenIdle(value);
    this.fireFlagWhenIdleEvent(value);
  }

  /**
   * Gets the list of typefaces supported by the printer.
   */
  public String getFontTypefaceList() throws JposException {
    checkOpen();
    StringBuffer objBuf = new StringBuffer();
    String ssList[] = ((PrinterCommonProperties) m_objProperties).getFontTypefaceList();
    for (int i = 0; i < ssList.length; i++) {
      // A comma is written only before a non-empty entry after the first. Empty entries therefore
      // add nothing, so {"A", "", "B"} gives "A,B".
      if ((i >= 1) && ((ssList[i] != null) && !ssList[i].equals(""))) {
        objBuf.append(",");
      }
      objBuf.append(ssList[i]);
    }
    return objBuf.toString();
  }

  /**
   * Get journal cartridge status.
   */
  public int getJrnCartridgeState() throws JposException {
    // Cartridge state needs only open and claim, not enable, unlike the current cartridge getters
    // and setters.
    checkOpenClaim();
    return getCartridgeState(2);
  }

  /**
   * Get the journal printing cartridge.
   */
  public int getJrnCurrentCartridge() throws JposException {
    checkOpenClaimEnable();
    // Every journal status and setting accessor below confirms station 2 before touching it.
    confirmStation(2);// Confirm of the station status.
    return getCurrentCartridge(2);
  }

  /**
   * Set the journal printing cartridge.
   */
  public void setJrnCurrentCartridge(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);// Confirm of the station status.
    setCurrentCartridge(2, value);
  }

  /**
   * Indicates whether the journal station is out of paper.
   */
  public boolean getJrnEmpty() throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);// Confirm of the station status.
    return getEmpty(2);
  }

  /**
   * Gets the journal letter quality.
   */
  public boolean getJrnLetterQuality() throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);// Confirm of the station status.
    return getLetterQuality(2);
  }

  /**
   * Sets the journal letter quality.
   */
  public void setJrnLetterQuality(boolean value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);// Confirm of the station status.
    setLetterQuality(2, value);
  }

  public int getJrnLineChars() throws JposException {
    checkOpenClaimEnable();
    confirmStation(2); // Confirm of the station status.
    return getLineChars(2);
  }

  /** Sets the number of characters per line in journal printing. */
  public void setJrnLineChars(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(2); // Confirm of the station status.
    setLineChars(2, value);
  }

  /**
   * Gets the list of supported characters per line for the journal station.
   */
  public String getJrnLineCharsList() throws JposException {
    // Only open is required here, but the station is still confirmed before the list is read.
    checkOpen();
    confirmStation(2); // Confirm of the station status.
    return getLineCharsList(2);
  }

  public int getJrnLineHeight() throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);
    // Line height is stored in dots and reported in the current map mode units, using the journal
    // station's vertical dpi. A map mode change therefore changes the value returned without
    // changing the stored height.
    return UnitConversion.convertDotToMap(getLineHeight(2),
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(2));
  }

  public void setJrnLineHeight(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);
    // The value is given in map mode units and converted to dots with the journal station's
    // vertical dpi before it is stored. Reading it back may differ from the input if the
    // conversion rounds.
    setLineHeight(2, UnitConversion.convertMapToDot(value,
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(2)));
  }

  /**
   * Gets the journal station line spacing.
   */
  public int getJrnLineSpacing() throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);
    // Line spacing is stored in dots and returned in map mode units, using the journal vertical
    // dpi.
    return UnitConversion.convertDotToMap(getLineSpacing(2),
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(2));
  }

  /**
   * Sets the journal station line spacing.
   */
  public void setJrnLineSpacing(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);
    // Converted to dots with the journal vertical dpi before being stored. Unlike the receipt
    // setter, nothing derived is refreshed afterwards.
    setLineSpacing(2, UnitConversion.convertMapToDot(value,
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(2)));
  }

  public int getJrnLineWidth() throws JposException {
    checkOpenClaimEnable();
    confirmStation(2); // Confirm of the station status.
    // The flag passed here is the same one the receipt line width uses.
    return getLineWidth(2, true);
  }

  public boolean getJrnNearEnd() throws JposException {
    checkOpenClaimEnable();
    confirmStation(2); // Confirm of the station status.
    return getNearEnd(2);
  }

  public boolean getMapCharacterSet() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getMapCharacterSet();
  }

  public void setMapCharacterSet(boolean value) throws JposException {
    checkOpen();
    // Turning mapping on requires the capability, but turning it off is always allowed.
    if (!getCapMapCharacterSet() && (value == true))
      throw new JposException(106, 1003, "There is no function.");
    ((PrinterCommonProperties) m_objProperties).setMapCharacterSet(value);
  }

  public int getMapMode() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getMapMode();
  }

  public void setMapMode(int value) throws JposException {
    checkOpen();
    // Only 1 to 4 are accepted. Any other value throws and leaves the mode unchanged. No claim or
    // enable is needed.
    switch (value) {
      case 1:
      case 2:
      case 3:
      case 4:
        ((PrinterCommonProperties) m_objProperties).setMapMode(value);
        return;
      default:
        throw new JposException(106, 1004, "Parameter is illegal.");
    }
  }

  /**
   * List of supported bar code rotations of the receipt station, comma separated.
   */
  public String getRecBarCodeRotationList() throws JposException {
    // Only open is required, and the receipt station is confirmed first. Rotation codes are
    // rendered as text such as "R90".
    checkOpen();
    confirmStation(0);
    return convertListProperty(getBarCodeRotationList(0), true);
  }

  /**
   * List of supported bitmap rotations of the receipt station, comma separated.
   */
  public String getRecBitmapRotationList() throws JposException {
    // Only open is required, and the receipt station is confirmed first. Rotation codes are
    // rendered as text such as "R90".
    checkOpen();
    confirmStation(0);
    return convertListProperty(getBitmapRotationList(0), true);
  }

  /**
   * Gets the receipt station cartridge status.
   */
  public int getRecCartridgeState() throws JposException {
    // Needs only open and claim, not enable.
    checkOpenClaim();
    return getCartridgeState(0);
  }

  /**
   * Get the receipt printing cartridge.
   */
  public int getRecCurrentCartridge() throws JposException {
    checkOpenClaimEnable();
    // Every receipt status and setting accessor confirms station 0 before touching it.
    confirmStation(0);
    return getCurrentCartridge(0);
  }

  /**
   * Set the receipt printing cartridge.
   */
  public void setRecCurrentCartridge(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(0);
    setCurrentCartridge(0, value);
  }

  public boolean getRecEmpty() throws JposException {
    checkOpenClaimEnable();
    confirmStation(0);
    return getEmpty(0);
  }

  /**
   * Gets the receipt letter quality. Indicates whether the Receipt station is currently set to print
   * in Letter Quality or Draft Quality.
   */
  public boolean getRecLetterQuality() throws JposException {
    checkOpenClaimEnable();
    confirmStation(0);
    return getLetterQuality(0);
  }

  /**
   * Sets the receipt letter quality.
   */
  public void setRecLetterQuality(boolean value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(0);
    setLetterQuality(0, value);
  }

  public int getRecLineChars() throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm of the station status.
    return getLineChars(0);
  }

  /** Sets the number of characters per line in RECEIPT station printing. */
  public void setRecLineChars(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm of the station status.
    // The sideways limits are refreshed after the new line chars are stored. Journal line chars
    // have no such refresh.
    setLineChars(0, value);
    updateSidewaysMaxChars(0);
    updateSidewaysMaxLines(0);
  }

  /**
   * Gets the list of supported characters per line for the receipt station.
   */
  public String getRecLineCharsList() throws JposException {
    checkOpen();
    confirmStation(0); // Confirm of the station status.
    return getLineCharsList(0);
  }

  public int getRecLineHeight() throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm of the station status.
    // Stored in dots and returned in map mode units, using the receipt station's vertical dpi.
    return UnitConversion.convertDotToMap(getLineHeight(0),
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(0));
  }

  public void setRecLineHeight(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm of the station status.
    // Converted from map mode units to dots with the receipt vertical dpi before it is stored.
    setLineHeight(0, UnitConversion.convertMapToDot(value,
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(0)));
  }

  /**
   * Gets the receipt station line spacing setting.
   */
  public int getRecLineSpacing() throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm of the station status.
    return UnitConversion.convertDotToMap(getLineSpacing(0),
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(0));
  }

  /**
   * Sets the receipt station line spacing setting.
   */
  public void setRecLineSpacing(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm of the station status.
    // Converted to dots with the receipt vertical dpi. The refresh calls below run only after the
    // new spacing has been stored.
    setLineSpacing(0, UnitConversion.convertMapToDot(value,
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(0)));
    // Lines to paper cut and sideways max lines are recomputed after every spacing change.
    // getRecLinesToPaperCut only reads the stored value.
    updateRecLinesToPaperCut();
    updateSidewaysMaxLines(0);
  }

  /**
   * Returns the number of lines to feed before the receipt paper can be cut.
   */
  public int getRecLinesToPaperCut() throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm status
    // The value is maintained by the refresh in setRecLineSpacing.
    return ((PrinterCommonProperties) m_objProperties).getRecLinesToPaperCut();
  }

  public int getRecLineWidth() throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm of the station status.
    return getLineWidth(0, true);
  }

    //
    // Public methods of abstract class
    //

    /**
     * Indicates whether or not the paper for the receipt station is near the
     * end.
     * 
     * @return true if the receipt paper is near the end; otherwise false.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public boolean getRecNearEnd() throws JposException {
        // Status values need the device opened, claimed and enabled. The receipt is station index
        // 0.
        checkOpenClaimEnable();
        // Whether or not there is a station
        confirmStation(0);

        return getNearEnd(0);
    }

    /**
     * Returns the maximum number of characters that can be printed on the
     * receipt station when the print direction is rotated sideways.
     * 
     * @return Maximum number of characters for sideways printing.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getRecSidewaysMaxChars() throws JposException {
        checkOpenClaimEnable();
        // Whether or not there is a station
        confirmStation(0);

        return getSidewaysMaxChars(0);
    }

    /**
     * Returns the maximum number of lines that can be printed on the receipt
     * station when the print direction is rotated sideways.
     * 
     * @return Maximum number of lines for sideways printing.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getRecSidewaysMaxLines() throws JposException {
        checkOpenClaimEnable();
        // Whether or not there is a station
        confirmStation(0);

        return getSidewaysMaxLines(0);
    }

    /**
     * Returns the special rotation direction.
     * 
     * @return The special rotation direction.
     * @throws JposException
     *             If the device is not opened.
     */
    public int getRotateSpecial() throws JposException {
        checkOpen();
        // Reading or setting RotateSpecial needs only an open device, not a claim.
        return ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
    }

    /**
     * Sets the special rotation direction. The rotation must be contained in
     * the receipt barcode rotation list.
     * 
     * @param rotation
     *            The special rotation direction
     * @throws JposException
     *             If the device is not opened or the rotation is not
     *             supported.
     */
    public void setRotateSpecial(int rotation) throws JposException {
        checkOpen();

        boolean notSupported = false;
        // The check always uses the receipt barcode rotation list, whatever station is in use.
        // Support means the list contains the token anywhere in the string.
        String rotationList = getRecBarCodeRotationList();
        switch (rotation) {
        case 1: // normal
            break;

        case 257: // right 90
            // indexOf is a plain substring test, so any entry whose text contains "R90" counts as
            // support.
            if (-1 == rotationList.indexOf("R90")) {
                notSupported = true;
            }
            break;

        case 258: // left 90
            if (-1 == rotationList.indexOf("L90")) {
                notSupported = true;
            }
            break;

        case 259: // rotate 180
            if (-1 == rotationList.indexOf("180")) {
                notSupported = true;
            }
            break;

        default:
            notSupported = true;
            break;
        }
        // No rotation supported at all
        if (rotationList.equals("")) {
            notSupported = true;
        }
        if (notSupported) {
            // Nothing is stored when the rotation is rejected, so the previous RotateSpecial stays
            // in effect.
            throw new JposException(106, 1003, "There is no function.");
        }
        ((PrinterCommonProperties) m_objProperties).setRotateSpecial(rotation);
    }

    /**
     * Returns the barcode rotation list of the selected slip station.
     * 
     * @return Rotation list as a comma-delimited string.
     * @throws JposException
     *             If the device is not opened or the station is not present.
     */
    public String getSlpBarCodeRotationList() throws JposException {
        checkOpen();
        // The rotation list is read for the selected slip, but confirmStation always checks slip
        // index 1 for presence.
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        // List properties need only an open device, not a claim or enable.
        return convertListProperty(getBarCodeRotationList(stnIndex), true);
    }

    /**
     * Returns the bitmap rotation list of the selected slip station.
     * 
     * @return Rotation list as a comma-delimited string.
     * @throws JposException
     *             If the device is not opened or the station is not present.
     */
    public String getSlpBitmapRotationList() throws JposException {
        checkOpen();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return convertListProperty(getBitmapRotationList(stnIndex), true);
    }

    /**
     * Returns the cartridge state of the slip station.
     * 
     * @return The cartridge state.
     * @throws JposException
     *             If the device is not opened or claimed.
     */
    public int getSlpCartridgeState() throws JposException {
        checkOpenClaim();
        // The state is read for slip index 1, not the selected slip, and needs only open and
        // claim. An unknown state comes back while the device is disabled.
        return getCartridgeState(1);
    }

    /**
     * Returns the current cartridge of the selected slip station.
     * 
     * @return The current cartridge.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpCurrentCartridge() throws JposException {
        checkOpenClaimEnable();
        // Cartridge, letter quality, line and sideways values are all kept per selected slip.
        // Changing SlipSelection changes what these getters return.
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getCurrentCartridge(stnIndex);
    }

    /**
     * Sets the current cartridge of the selected slip station.
     * 
     * @param cartridge
     *            The cartridge
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public void setSlpCurrentCartridge(int cartridge) throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        setCurrentCartridge(stnIndex, cartridge);
    }

    /**
     * Indicates whether or not the slip station is out of paper.
     * 
     * @return true if the slip is empty.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public boolean getSlpEmpty() throws JposException {
        checkOpenClaimEnable();
        confirmStation(1);
        // Paper state is read for slip index 1 whatever slip is selected, the same as near end
        // below.
        return getEmpty(1);
    }

    /**
     * Returns the letter quality setting of the selected slip station.
     * 
     * @return true if letter quality is set.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public boolean getSlpLetterQuality() throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getLetterQuality(stnIndex);
    }

    /**
     * Sets the letter quality of the selected slip station.
     * 
     * @param letterQuality
     *            Letter quality
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public void setSlpLetterQuality(boolean letterQuality) throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        setLetterQuality(stnIndex, letterQuality);
    }

    /**
     * Returns the number of characters per line of the selected slip station.
     * 
     * @return Characters per line.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpLineChars() throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getLineChars(stnIndex);
    }

    /**
     * Sets the number of characters per line of the selected slip station and
     * updates the sideways maximums.
     * 
     * @param lineChars
     *            Characters per line
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public void setSlpLineChars(int lineChars) throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        setLineChars(stnIndex, lineChars);
        // Both sideways maximums depend on the characters per line, so they are recomputed here.
        // If this is skipped, they keep values for the old width.
        updateSidewaysMaxChars(stnIndex);
        updateSidewaysMaxLines(stnIndex);
    }

    /**
     * Returns the list of supported characters per line of the selected slip
     * station.
     * 
     * @return Comma-delimited list.
     * @throws JposException
     *             If the device is not opened or the station is not present.
     */
    public String getSlpLineCharsList() throws JposException {
        checkOpen();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getLineCharsList(stnIndex);
    }

    /**
     * Returns the line height of the selected slip station in map mode units.
     * 
     * @return Line height.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpLineHeight() throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        // m_objCapStruct starts as null in this class and is dereferenced for the DPI here and in
        // every page mode conversion. It has to be assigned before any of these getters or setters
        // run. Line height is kept in dots and converted with the vertical DPI.
        return UnitConversion.convertDotToMap(getLineHeight(stnIndex),
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex));
    }

    /**
     * Sets the line height of the selected slip station in map mode units.
     * 
     * @param lineHeight
     *            Line height
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public void setSlpLineHeight(int lineHeight) throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        // The map-unit value is turned into dots with the vertical DPI of the selected slip before
        // it is stored, so reading it back may differ by rounding.
        setLineHeight(stnIndex, UnitConversion.convertMapToDot(lineHeight,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex)));
    }

    /**
     * Returns the number of lines between near end and end of the slip.
     * 
     * @return Number of lines.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpLinesNearEndToEnd() throws JposException {
        checkOpenClaimEnable();
        ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return ((PrinterCommonProperties) m_objProperties).getSlpLinesNearEndToEnd();
    }

    /**
     * Returns the line spacing of the selected slip station in map mode units.
     * 
     * @return Line spacing.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpLineSpacing() throws JposException {
        checkOpenClaimEnable();
        confirmStation(1);
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return UnitConversion.convertDotToMap(getLineSpacing(stnIndex),
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex));
    }

    /**
     * Sets the line spacing of the selected slip station in map mode units and
     * updates the sideways maximum lines.
     * 
     * @param lineSpacing
     *            Line spacing
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public void setSlpLineSpacing(int lineSpacing) throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        setLineSpacing(stnIndex, UnitConversion.convertMapToDot(lineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex)));
        // Line spacing affects only how many lines fit sideways, so only the sideways line maximum
        // is recomputed.
        updateSidewaysMaxLines(stnIndex);
    }

    /**
     * Returns the line width of the selected slip station.
     * 
     * @return Line width.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpLineWidth() throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        // The line width is read for the selected slip.
        return getLineWidth(stnIndex, true);
    }

    /**
     * Returns the maximum number of lines printable on the slip. 0 for a full
     * slip printer.
     * 
     * @return Maximum number of lines.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpMaxLines() throws JposException {
        checkOpenClaimEnable();
        confirmStation(1);
        // A full slip printer always reports 0 lines, whatever is stored in the property.
        if (getCapSlpFullslip()) {
            return 0;
        }
        return ((PrinterCommonProperties) m_objProperties).getSlpMaxLines();
    }

    /**
     * Indicates whether or not the slip station is near the end.
     * 
     * @return true if the slip is near the end.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public boolean getSlpNearEnd() throws JposException {
        checkOpenClaimEnable();
        confirmStation(1);
        return getNearEnd(1);
    }

    /**
     * Returns the current print side of the slip.
     * 
     * @return Print side.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpPrintSide() throws JposException {
        checkOpenClaimEnable();
        confirmStation(1);
        return ((PrinterCommonProperties) m_objProperties).getSlpPrintSide();
    }

    /**
     * Returns the maximum number of characters of the selected slip station
     * when printing sideways.
     * 
     * @return Maximum number of characters.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpSidewaysMaxChars() throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getSidewaysMaxChars(stnIndex);
    }

    /**
     * Returns the maximum number of lines of the selected slip station when
     * printing sideways.
     * 
     * @return Maximum number of lines.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpSidewaysMaxLines() throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getSidewaysMaxLines(stnIndex);
    }

    /**
     * Indicates whether or not two or more stations can be used in page mode
     * concurrently.
     * 
     * @return true if the stations can be used concurrently in page mode.
     * @throws JposException
     *             If the device is not opened.
     */
    public boolean getCapConcurrentPageMode() throws JposException {
        checkOpen();

        // Capabilities need only an open device.
        return ((PrinterCommonProperties) m_objProperties).getCapConcurrentPageMode();
    }

    /**
     * Shows whether or not the receipt station supports page mode.
     * 
     * @return true if the receipt station supports page mode.
     * @throws JposException
     *             If the device is not opened.
     */
    public boolean getCapRecPageMode() throws JposException {
        checkOpen();
        // Page mode support is a per-station capability, and the receipt is index 0.
        return getCapPageMode(0);
    }

    /**
     * Shows whether or not the station supports page mode.
     * 
     * @param station
     *            Station index
     * @return true if the station specified in the argument supports page
     *         mode.
     */
    protected boolean getCapPageMode(int station) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnPageMode(station);
    }

    /**
     * Shows whether or not the slip station supports page mode.
     * 
     * @return true if the slip station supports page mode.
     * @throws JposException
     *             If the device is not opened.
     */
    public boolean getCapSlpPageMode() throws JposException {
        checkOpen();
        return getCapPageMode(1);
    }

    /**
     * Returns the width and height of the page mode area.
     * 
     * @return A string of the form "width,height" in map mode units. Returns an
     *         empty string if no page mode station is set.
     * @throws JposException
     *             If the device is not opened.
     */
    public String getPageModeArea() throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            // With no page mode station, the getters return an empty string or 0 instead of
            // throwing. The setters throw instead.
            return "";
        }

        // Get the management station
        int stnIndex = getStationIndex(station);

        // Acquire the print area
        Dimension dimArea = ((PrinterCommonProperties) m_objProperties)
                .getPageModeArea(stnIndex);
        int width = (int) dimArea.getWidth();
        int height = (int) dimArea.getHeight();
        // For the slip, unit conversion uses the selected slip
        if (stnIndex == 1) {
            // The area is stored under slip index 1. The DPI lookup, however, uses whichever slip
            // is selected, so the same stored dots can show different map values after the
            // selection changes.
            stnIndex = ((PrinterCommonProperties) m_objProperties)
                    .getSlipSelection();
        }
        width = UnitConversion.convertDotToMap(width,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(stnIndex));
        height = UnitConversion.convertDotToMap(height,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex));

        // The result is "width,height" in map units; a converted width of 512 and height of 800
        // give "512,800".
        StringBuffer objBufArea = new StringBuffer();
        objBufArea.append(width);
        objBufArea.append(",");
        objBufArea.append(height);

        return objBufArea.toString();
    }

    /**
     * Returns the page mode descriptor of the page mode station.
     * 
     * @return The page mode descriptor. 0 if no page mode station is set.
     * @throws JposException
     *             If the device is not opened.
     */
    public int getPageModeDescriptor() throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            return 0;
        }
        // Get the management station
        int stnIndex = getStationIndex(station);

        // Acquired printable side
        return ((PrinterCommonProperties) m_objProperties).getPageModeDescriptor(stnIndex);
    }

    /**
     * Returns the horizontal start position in the page mode print area.
     * 
     * @return The horizontal position in map mode units. 0 if no page mode
     *         station is set.
     * @throws JposException
     *             If the device is not opened.
     */
    public int getPageModeHorizontalPosition() throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            return 0;
        }
        // Get the management station
        int stnIndex = getStationIndex(station);

        // Acquire the print size
        int startX = ((PrinterCommonProperties) m_objProperties).getPageModeHorizontalPosition(stnIndex);
        // For the slip, unit conversion uses the selected slip
        if (stnIndex == 1) {
            stnIndex = ((PrinterCommonProperties) m_objProperties)
                    .getSlipSelection();
        }
        startX = UnitConversion.convertDotToMap(startX,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(stnIndex));

        return startX;
    }

    /**
     * Sets the horizontal start position in the page mode print area.
     * 
     * @param startX
     *            The horizontal position in map mode units
     * @throws JposException
     *             If the device is not opened, no page mode station is set or
     *             the value is negative.
     */
    public void setPageModeHorizontalPosition(int startX) throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            // Setters need a page mode station first, because the stored values are kept per
            // station and the DPI depends on which station it is.
            throw new JposException(106, 1005,
                    "Invalid value is set to the PageModeStation property.");
        }

        // If the values are not correct
        if (startX < 0) {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }
        // Get the management station
        int stnIndex = getStationIndex(station);

        // For the slip, unit conversion uses the selected slip
        int targetStn = stnIndex;

        if (targetStn == 1) {
            targetStn = ((PrinterCommonProperties) m_objProperties)
                    .getSlipSelection();
        }
        // The position is stored in dots on the station index. Only the DPI comes from the
        // selected slip.
        startX = UnitConversion.convertMapToDot(startX,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(targetStn));

        ((PrinterCommonProperties) m_objProperties)
                .setPageModeHorizontalPosition(startX, stnIndex);
    }

    /**
     * Returns the page mode print area.
     * 
     * @return A string of the form "startx,starty,width,height" in map mode
     *         units. Returns an empty string if no page mode station is set.
     * @throws JposException
     *             If the device is not opened.
     */
    public String getPageModePrintArea() throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            return "";
        }
        // Get the management station
        int stnIndex = getStationIndex(station);

        // Getting the print area
        Rectangle recPrintArea = ((PrinterCommonProperties) m_objProperties)
                .getPageModePrintArea(stnIndex);
        // The result is built as "startx,starty,width,height". X values use the horizontal DPI and
        // Y values the vertical DPI.
        StringBuffer objBufArea = new StringBuffer();
        int startX = (int) recPrintArea.getX();
        int startY = (int) recPrintArea.getY();
        int width = (int) recPrintArea.getWidth();
        int height = (int) recPrintArea.getHeight();
        // For the slip, unit conversion uses the selected slip
        if (stnIndex == 1) {
            stnIndex = ((PrinterCommonProperties) m_objProperties)
                    .getSlipSelection();
        }
        startX = UnitConversion.convertDotToMap(startX,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(stnIndex));
        startY = UnitConversion.convertDotToMap(startY,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex));
        width = UnitConversion.convertDotToMap(width,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(stnIndex));
        height = UnitConversion.convertDotToMap(height,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex));

        objBufArea.append(startX);
        objBufArea.append(",");
        objBufArea.append(startY);
        objBufArea.append(",");
        objBufArea.append(width);
        objBufArea.append(",");
        objBufArea.append(height);

        return objBufArea.toString();
    }

    /**
     * Sets the page mode print area. If the converted area exceeds the page
     * mode area by one or two dots, the area is reduced to fit.
     * 
     * @param printArea
     *            A string of the form "startx,starty,width,height" in map mode
     *            units
     * @throws JposException
     *             If the device is not opened, no page mode station is set or
     *             the value is illegal.
     */
    public void setPageModePrintArea(String printArea) throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            throw new JposException(106, 1005,
                    "Invalid value is set to the PageModeStation property.");
        }
        // Parse in the comma-delimited
        String[] mtchData = printArea.split(",", -1);

        if (mtchData.length != 4) {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }

        int[] areaVal = new int[4];
        for (int i = 0; i < mtchData.length; i++) {
            try {
                // Integer.parseInt accepts a leading sign but not spaces. "0, 0, 100, 100" is
                // rejected, and "-5" gets through to the negative check below.
                areaVal[i] = Integer.parseInt(mtchData[i]);
            } catch (NumberFormatException ex) {
                throw new JposException(106, 1004, "Parameter is illegal.");
            }
        }

        // Get the management station
        int stnIndex = getStationIndex(station);

        // For the slip, unit conversion uses the selected slip
        int targetStn = stnIndex;

        // Storage stays on the station index, but the DPI used for the conversions below comes
        // from the selected slip, since slips can differ in resolution.
        if (targetStn == 1) {
            targetStn = ((PrinterCommonProperties) m_objProperties)
                    .getSlipSelection();
        }
        // Get the papers size
        Dimension dimPaper = ((PrinterCommonProperties) m_objProperties)
                .getPageModeArea(stnIndex);
        int paperWidth = UnitConversion.convertDotToMap((int)
                dimPaper.getWidth(),
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(targetStn));
        int paperHeight = UnitConversion.convertDotToMap((int)
                dimPaper.getHeight(),
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(targetStn));

        // Check whether the size is not correct
        if (paperWidth < (areaVal[0] + areaVal[2])
                || paperHeight < (areaVal[1] + areaVal[3])) {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }

        int touchX = UnitConversion.convertMapToDot(areaVal[0],
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(targetStn));
        int touchY = UnitConversion.convertMapToDot(areaVal[1],
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(targetStn));
        int touchWidth = UnitConversion.convertMapToDot(areaVal[2],
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(targetStn));
        int touchHeight = UnitConversion.convertMapToDot(areaVal[3],
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(targetStn));

        // Negative values are not allowed
        if (touchX < 0 || touchY < 0 || touchWidth < 0 || touchHeight < 0) {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }

        // If the area exceeds the paper size by one or two dots, reduce it
        if ((int) dimPaper.getWidth() < (touchX + touchWidth)
                || (int) dimPaper.getHeight() < (touchY + touchHeight)) {
            // The paper check above compares map units, but each value is then rounded to dots on
            // its own, so the dot sums can end one or two dots past the paper. Only an overflow of
            // exactly 1 or 2 is trimmed. Larger overflows are stored unchanged, and a negative
            // overflow on one axis leaves that axis alone.
            int overflowW = touchX + touchWidth - (int) dimPaper.getWidth();
            int overflowH = touchY + touchHeight - (int) dimPaper.getHeight();

            if (overflowW == 1) {
                touchWidth--;
            }
            // An overflow of 2 takes one dot off the width and moves the origin back one dot, so
            // the far edge moves in by two. For example, on a 512-dot paper, x 100 and width 414
            // end at 514; after trimming, x 99 and width 413 end at 512.
            if (overflowW == 2) {
                touchWidth--;
                touchX--;
            }
            if (overflowH == 1) {
                touchHeight--;
            }
            if (overflowH == 2) {
                touchHeight--;
                touchY--;
            }
        }
        // The rectangle is stored in dots under the station index (0 or 1), not under the selected
        // slip index used for the DPI.
        Rectangle recPrintArea = new Rectangle(touchX, touchY, touchWidth, touchHeight);

        ((PrinterCommonProperties) m_objProperties).setPageModePrintArea(
                recPrintArea, stnIndex);
    }

    /**
     * Returns the print direction in page mode.
     * 
     * @return The print direction. 0 if no page mode station is set.
     * @throws JposException
     *             If the device is not opened.
     */
    public int getPageModePrintDirection() throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            return 0;
        }
        // Get the management station
        int stnIndex = getStationIndex(station);

        // The direction is returned as stored, with no conversion.
        return ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(stnIndex);
    }

    /**
     * Specifies the print direction in page mode.
     * 
     * @param printDirection
     *            Print direction, 1 to 4
     * @throws JposException
     *             If the device is not opened, no page mode station is set or
     *             the direction is illegal.
     */
    public void setPageModePrintDirection(int printDirection)
            throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            throw new JposException(106, 1005,
                    "Invalid value is set to the PageModeStation property.");
        }
        // Check the parameters
        switch (printDirection) {
        case 1:
        case 2:
        case 3:
        case 4:
            // Get the management station
            int stnIndex = getStationIndex(station);

            ((PrinterCommonProperties) m_objProperties)
                    .setPageModePrintDirection(printDirection, stnIndex);
            return;

        default:
            throw new JposException(106, 1004, "Parameter is illegal.");
        }
    }

    /**
     * Returns the page mode station.
     * 
     * @return The page mode station.
     * @throws JposException
     *             If the device is not opened.
     */
    public int getPageModeStation() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties).getPageModeStation();
    }

    /**
     * Specifies the page mode station.
     * 
     * @param station
     *            Page mode station: 2 for receipt, 4 for slip
     * @throws JposException
     *             If the device is not opened, the station is illegal or the
     *             station does not support page mode.
     */
    public void setPageModeStation(int station) throws JposException {
        checkOpen();

        // Determine the management station
        int stnIndex;

        // Only the page mode station values 2 (receipt) and 4 (slip) are accepted. They map to the
        // station indexes 0 and 1 used for all per-station properties.
        switch (station) {
        case 2: // receipt
            stnIndex = 0;
            break;

        case 4: // slip
            stnIndex = 1;
            break;

        default:
            throw new JposException(106, 1004, "Parameter is illegal.");
        }

        // When the station does not support
        if (!((PrinterCommonProperties) m_objProperties)
                .getCapStnPageMode(stnIndex)) {
            throw new JposException(106, 1003,
                    "Station that was specified with the PageModeStation property is not supporting this function.");
        }
        ((PrinterCommonProperties) m_objProperties).setPageModeStation(station);
    }

    /**
     * Returns the vertical start position in the page mode print area.
     * 
     * @return The vertical position in map mode units. 0 if no page mode
     *         station is set.
     * @throws JposException
     *             If the device is not opened.
     */
    public int getPageModeVerticalPosition() throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            return 0;
        }
        // Get the management station
        int stnIndex = getStationIndex(station);

        // Acquire the print size
        int startY = ((PrinterCommonProperties) m_objProperties).getPageModeVerticalPosition(stnIndex);
        // For the slip, unit conversion uses the selected slip
        if (stnIndex == 1) {
            stnIndex = ((PrinterCommonProperties) m_objProperties)
                    .getSlipSelection();
        }
        startY = UnitConversion.convertDotToMap(startY,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex));

        return startY;
    }

    /**
     * Sets the vertical start position in the page mode print area.
     * 
     * @param startY
     *            The vertical position in map mode units
     * @throws JposException
     *             If the device is not opened, no page mode station is set or
     *             the value is negative.
     */
    public void setPageModeVerticalPosition(int startY) throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            throw new JposException(106, 1005,
                    "Invalid value is set to the PageModeStation property.");
        }

        // If the values are not correct
        if (startY < 0) {
            // As with the horizontal position, the sign is checked in map units, before the dot
            // conversion.
            throw new JposException(106, 1004, "Parameter is illegal.");
        }
        // Get the management station
        int stnIndex = getStationIndex(station);

        // For the slip, unit conversion uses the selected slip
        int targetStn = stnIndex;

        if (targetStn == 1) {
            targetStn = ((PrinterCommonProperties) m_objProperties)
                    .getSlipSelection();
        }
        startY = UnitConversion.convertMapToDot(startY,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(targetStn));

        ((PrinterCommonProperties) m_objProperties)
                .setPageModeVerticalPosition(startY, stnIndex);
    }

    //
    // Method of protected
    //

    /**
     * Acquires the barcode rotation angles of the station.
     * 
     * @param station
     *            Stations
     * @return Barcode rotation angles that can be used.
     */
    protected int[] getBarCodeRotationList(int station) {
        // The list is returned as stored for that station index. Formatting into a comma-delimited
        // string is done by the public getters.
        return ((PrinterCommonProperties) m_objProperties)
                .getStnBarCodeRotationList(station);
    }

    /**
     * Acquires the bitmap rotation angles of the station.
     * 
     * @param station
     *            Stations
     * @return Bitmap rotation angles that can be used.
     */
    protected int[] getBitmapRotationList(int station) {
        return ((PrinterCommonProperties) m_objProperties)
                .getStnBitmapRotationList(station);
    }

    /**
     * Gets the status of the cartridge of the specified station.
     * 
     * @param station
     *            Stations
     * @return The cartridge state, or the unknown state if cartridge
     *         notification is disabled or the device is not enabled.
     */
    protected int getCartridgeState(int station) {
        try {
            // Notification disabled or device disabled: state unknown
            if ((getCartridgeNotify() == 0) || !getDeviceEnabled()) {
                return 268435456;
            }
        } catch (JposException ex) {
            return 268435456;
        }

        return ((PrinterCommonProperties) m_objProperties)
                .getStnCartridgeState(station);
    }

    /**
     * Acquires the current cartridge of the station.
     * 
     * @param station
     *            Stations
     * @return The current cartridge.
     */
    protected int getCurrentCartridge(int station) {
        return ((PrinterCommonProperties) m_objProperties)
                .getStnCurrentCartridge(station);
    }

    /** 現在選択されているカートリッジをセットします。 */
    protected void setCurrentCartridge(int station, int cartridge) throws JposException {
        boolean bIsError = false;
        int iSelectableCartridge = getCapColor(station);
        // When the top bit of the capability is set, only 0x01, 0x100, 0x200 and 0x400 are
        // accepted, and they are not checked against the mask. Otherwise the cartridge must be one
        // of the single bits 0x01 to 0x40 and also be set in the capability. For example, a
        // capability of 0x05 accepts 0x01 and 0x04 but rejects 0x02.
        if ((iSelectableCartridge & 0x80000000) == 0x80000000) {
            // この場合は、任意のインクカートリッジかどうか
            switch (cartridge) {
                case 0x01:
                case 0x100:
                case 0x200:
                case 0x400:
                    break;
                default:
                    bIsError = true;
            }
        } else {
            // カラーにおけるインク・カートリッジか
            switch (cartridge) {
                case 0x01:
                case 0x02:
                case 0x04:
                case 0x08:
                case 0x10:
                case 0x20:
                case 0x40:
                    // 存在しない場合のエラーを渡します。
                    if ((iSelectableCartridge & cartridge) == 0) {
                        bIsError = true;
                    }
                    break;
                default:
                    bIsError = true;
            }
        }
        if (bIsError == true) {
            throw new JposException(106, 1004,
                    "Parameter is illegal.");
        }
        PrinterStateInkStruct objInkStruct = null;
        // Cartridge state is refreshed only when CartridgeNotify is 1. Cartridge 2 reads ink slot
        // 1, and every other cartridge reads slot 0.
        if (((PrinterCommonProperties) m_objProperties).getCartridgeNotify() == 1) {
            objInkStruct = m_objConfirmState.getPrinterInkStruct();
            int iInkColor = 0;
            if (cartridge == 2) {
                iInkColor = 1;
            }

            try {
                // Device ink states are mapped to property values, and an unlisted state becomes
                // 268435456. If the state cannot be read, the stored state is kept, but the
                // current cartridge below is still updated.
                switch (objInkStruct.getInkCartridgeState(iInkColor)) {
                    case 0:
                        iInkColor = 0;
                        break;
                    case 1011:
                        iInkColor = 4;
                        break;
                    case 1012:
                        iInkColor = 8;
                        break;
                    case 1013:
                        iInkColor = 2;
                        break;
                    case 1014:
                        iInkColor = 1;
                        break;
                    default:
                        iInkColor = 268435456;
                        break;
                }
                ((PrinterCommonProperties) m_objProperties).setStnCartridgeState(iInkColor, station);
            } catch (IllegalParameterException objException) {
                // 状態を取得できない場合は更新しません
            }
        }
        ((PrinterCommonProperties) m_objProperties).setStnCurrentCartridge(cartridge, station);
    }

    /** ステーションの用紙量判定を取得します。 */
    protected boolean getEmpty(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnEmpty(station);
    }

    /** ステーションの印刷品質を取得します。 */
    protected boolean getLetterQuality(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnLetterQuality(station);
    }

    /** ステーションごと文字印刷の品質を設定します。 */
    protected void setLetterQuality(int station, boolean flag) throws JposException {
        ((PrinterCommonProperties) m_objProperties).setStnLetterQuality(flag, station);
        // The station is selected on the setting object before the quality is passed, with true
        // sent as 1 and false as 0.
        m_objPrinterSetting.setStation(station);
        int iLetterQuality = 0;
        if (flag == true) iLetterQuality = 1;
        m_objPrinterSetting.setLetterQuality(iLetterQuality);
    }

    /** 
     * ステーションの軸回転印刷時の最大行数を取得します。
     * 値を返す前に、軸回転用の動作を行えるかどうか、フラグを確認します。
     */
    protected int getSidewaysMaxLines(int station) {
        // Returns 0 without Left90 regardless of the stored value. getSidewaysMaxChars has no such
        // check and relies on the 0 stored by updateSidewaysMaxChars.
        if (getCapLeft90(station) == false) {
            return 0;
        }
        return ((PrinterCommonProperties) m_objProperties).getStnSidewaysMaxLines(station);
    }

    /**
     * ステーションの軸回転印刷時の最大文字数を取得します。
     */
    protected int getSidewaysMaxChars(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnSidewaysMaxChars(station);
    }

    /** ステーションごと文字数を取得します。 */
    protected int getLineChars(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnLineChars(station);
    }

    /** ステーションごと1行文字数を設定します。 */

    protected void setLineChars(int station, int lineChars) throws JposException {
        // The list is comma separated, and its last entry is taken as the maximum. The request is
        // rounded up to the first entry not below it, and that entry's position becomes the font
        // index. With "42,56", 50 becomes 56 with font index 1, while 0 and 57 are rejected.
        String lineCharsList = getLineCharsList(station);
        String[] saLineList = lineCharsList.split(",");
        boolean flag = false;
        if (lineChars <= 0 || lineChars > Integer.parseInt(saLineList[saLineList.length - 1])) {
            throw new JposException(106, 1004,
                    "Parameter is illegal.");
        }
        int iFontTableIndex = 0;
        for (iFontTableIndex = 0; iFontTableIndex < saLineList.length; iFontTableIndex++) {
            if (lineChars <= Integer.parseInt(saLineList[iFontTableIndex].trim())) {
                lineChars = Integer.parseInt(saLineList[iFontTableIndex].trim());
                break;
            }
        }
        m_objPrinterSetting.getStationSettingObject(station).setFontIndex(iFontTableIndex);
        ((PrinterCommonProperties) m_objProperties).setStnLineChars(lineChars, station);
        // Runs after the new line chars are stored, so the font information is rebuilt from them.
        setCharcterFontInfo(station);
    }

    /** ステーションごとの１行文字数のリスト */
    protected String getLineCharsList(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnLineCharsList(station);
    }

    /** ステーションごと行高さ(ドット)を返します。 */
    protected int getLineHeight(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnLineHeight(station);
    }

    /** ステーションごと行高さ(ドット)を設定します。 */
    protected void setLineHeight(int station, int lineHeight)
            throws JposException {
        // 値の検査のみ行い、行高さは変更しません
        if (lineHeight <= 0) {
            throw new JposException(106, 1004,
                    "Parameter is illegal.");
        }
    }

    /**
     * ステーションごとの改行ピッチを取得します。
     */
    protected int getLineSpacing(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(station);
    }

    /**
     * ステーションごとの改行ピッチを設定します。
     */
    protected void setLineSpacing(int station, int lineSpacing)
            throws JposException {
        setLineSpacing(station, lineSpacing, true);
    }

    protected void setLineSpacing(int station, int lineSpacing, boolean flag)
            throws JposException {
        // The range check runs only when flag is true, and false stores the value unchecked. A
        // value below the minimum throws, and one above the maximum is clamped.
        if (flag == true) {
            // 範囲チェック
            boolean bIsError = false;
            if (lineSpacing < m_objCapStruct.getLineSpacingMin(station)) {
                throw new JposException(106, 1004,
                        "Parameter is illegal.");
            }
            // 最大値を超えた場合、最大値を設定
            int iLineSpacingMax = m_objCapStruct.getLineSpacingMax(station);
            if (lineSpacing > iLineSpacingMax) {
                lineSpacing = iLineSpacingMax;
            }
        }
        ((PrinterCommonProperties) m_objProperties).setStnLineSpacing(lineSpacing, station);
        // The value is stored in the property, then in the station setting, then pushed to the
        // printer setting. The station slot must already be filled.
        m_aobjStationSetting[station].setLineSpacing(lineSpacing);
        // プリンタ設定に反映する
        setPrinterSetting(station);
    }

    /** ステーションごと行幅(ドット)を返します。 */
    protected int getLineWidth(int station, boolean flag) {
        int iLineWidth = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(station);
        // フラグが真の場合のみマップモードの単位に変換します
        if (flag == true) {
            // Map mode 1 is returned in dots unchanged. Width converts with the horizontal DPI,
            // while page height converts with the vertical DPI.
            int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
            if (iMapMode != 1) {
                // DPIは横方向に設定
                iLineWidth = UnitConversion.convertDotToMap(iLineWidth, iMapMode, m_objCapStruct
                        .getPrintDpiX(station));
            }
        }
        return iLineWidth;
    }

    /**
     * 最大用紙長（DOT）を取得します。
     */
    protected int getMaxPageHeight(int station, boolean flag) {
        int iMaxPageHeight = m_objCapStruct.getMaxPageHeight(station);
        // フラグが真の場合のみマップモードの単位に変換します
        if (flag == true) {
            int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
            if (iMapMode != 1) {
                // DPIは縦方向に設定
                iMaxPageHeight = UnitConversion.convertDotToMap(iMaxPageHeight, iMapMode, m_objCapStruct
                        .getPrintDpiY(station));
            }
        }
        return iMaxPageHeight;
    }

    /**
     * ステーションごとのニアエンドセンサ状態を取得します。
     */
    protected boolean getNearEnd(int station) {
        return ((PrinterCommonProperties) m_objProperties).getStnNearEnd(station);
    }

    /**
     * 指定したステーションが有効かどうかを判断します。<br>
     * エラーが出る場合では、JposExceptionをスローします。
     * @param station ステーションが設定されます。
     * @throws JposException 
     */
    protected void confirmStation(int station) throws JposException {
        if (getCapPresent(station) == false) {
            throw new JposException(106, 1003,
                    "The specified station is not mounted.");
        }
    }

    /*----------------------------------------------------------------------------------------------*/
    /* 内部メソッド                                                                                 */
    /*----------------------------------------------------------------------------------------------*/

    /**
     * ステーションごとのCharcterSet(UINT)によって決定された出力文字コード、フォント、出力文字数のリストと
     * キャラクタマトリックスの情報を設定します。
     */
    protected void setCharcterFontInfo(int station) {
        // Stations 0, 1 and 2 go to the receipt, slip and journal hooks, and other values do
        // nothing. The hooks are empty here.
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
        }
    }

    protected void setJrnCharcterFontInfo() {
    }

    protected void setRecCharcterFontInfo() {
    }

    protected void setSlpCharcterFontInfo() {
    }

    /**
     * ステーションの設定をプリンタ設定に反映します。
     * @param station
     */
    protected void setPrinterSetting(int station) {
        m_objPrinterSetting.setStationSettingObject(station, m_aobjStationSetting[station]);
    }

    /**
     * レシートの印字位置から用紙カット位置までの行数を更新します。<br>
     * 行数 = ヘッドからカッターまでの距離(DOT) / 改行ピッチ(DOT) (余りがあれば切り上げ)
     */
    protected void updateRecLinesToPaperCut() {
        int iLinesToPaperCut = -1; // 算出できない場合の値
        int station = 0;
        int iLineSpacing = m_aobjStationSetting[station].getLineSpacing();
        // Receipt only (station 0). This is a ceiling division: a head-to-cutter distance of 100
        // dots with 30 dot spacing gives 4 lines. Zero spacing leaves -1.
        if (iLineSpacing != 0) {
            int iDistance = m_objCapStruct.getDistanceHeadToCutter(station);
            iLinesToPaperCut = iDistance / iLineSpacing;
            if (iDistance % iLineSpacing != 0) {
                //                続き・あまりありの場合、1行足す
                iLinesToPaperCut++;
            }
        }
        ((PrinterCommonProperties) m_objProperties).setRecLinesToPaperCut(iLinesToPaperCut);
    }

    /**
     * 軸回転時の文字列の横方向印刷数をステーション別に計算します。(SideWays MaxChar)<br>
     * 
     * 
     * @param iStation
     */
    protected void updateSidewaysMaxChars(int iStation) {
        int iLinesOriginal = 0;
        int iFontWidth = m_aobjStationSetting[iStation].getCurrentCharWidth();
        int iMaxPage = getMaxPageHeight(iStation, false);
        // The font width must be non-zero, and the division runs even when Left90 is unsupported.
        // For example, 2000 dots of page height and 12 dot wide characters give 166.
        iLinesOriginal = iMaxPage / iFontWidth;
        int iSidewaysMaxChars = iLinesOriginal;
        if (getCapLeft90(iStation) == false) {
            //            設定不可な場合
            iSidewaysMaxChars = 0;
        }
        ((PrinterCommonProperties) m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChars, iStation);
    }

    /**
     * 軸回転時の文字列の縦方向印刷数をステーション別に計算します。(SideWays MaxLine)<br>
     * 縦数 = (行幅(DOT) - ベースライン(DOT)) / 改行ピッチ(DOT) + 1<br>
     * @param iStation
     */
    protected void updateSidewaysMaxLines(int iStation) {
        int iLinesOriginal = 0;

        // 算出式 => {行幅(DOT)- ベースライン(DOT)} / 改行ピッチ(DOT) + 1
        int iLineSpacing = ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(iStation);
        int iLineWidth = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(iStation);
        int iFontHeight = m_aobjStationSetting[iStation].getCurrentCharHeight();
        int iBaseLine = m_objCapStruct.getBaseLineDots(iStation);

        // Spacing narrower than the font is raised to the font height. For example, line width
        // 576, base line 24 and spacing 30 give 552 / 30 + 1 = 19 lines.
        if (iLineSpacing < iFontHeight) {
            iLineSpacing = iFontHeight;
        }
        iLinesOriginal = (iLineWidth - iBaseLine) / iLineSpacing + 1;
        int iMaxLines = iLinesOriginal;
        if (getCapLeft90(iStation) == false) {
            //            設定不可な場合
            iMaxLines = 0;
        }
        ((PrinterCommonProperties) m_objProperties).setStnSidewaysMaxLines(iMaxLines, iStation);
    }

    /**
     * コードページに対応する内部定数を取得します。
     * @param iCharSet
     * @return int
     */
    protected int getInternalCharConst(int iCharSet) {
        int iConst = -1;
        // Returns -1 when the list has not been built, was cleared, or lacks the code page.
        if (m_objInternalCharList != null && m_objInternalCharList.containsKey(new Integer(iCharSet))) {
            iConst = ((Integer) m_objInternalCharList.get(new Integer(iCharSet))).intValue();
        }
        return iConst;
    }

    protected void addInternalCharList(int iCharSet, int iConst) {
        if (m_objInternalCharList == null) m_objInternalCharList = new HashMap(0);
        // The first mapping for a code page wins, so entries added before setInternalCharList take
        // precedence over its defaults.
        if (m_objInternalCharList.containsKey(new Integer(iCharSet)) == false) {
            //            プロパティ内に未設定である場合のみ追加を行う
            m_objInternalCharList.put(new Integer(iCharSet), new Integer(iConst));
        }
    }

    /**
     * コードページと内部定数の対応を設定します。
     */
    protected void setInternalCharList() {
        addInternalCharList(863, 1); // フランス(カナダ)
        addInternalCharList(865, 9); // 北欧
        addInternalCharList(932, 8); // 日本
        addInternalCharList(936, 15); // 簡体字中国語
        addInternalCharList(949, 13); // 韓国
    }

    /**
     * 設定されたリストを解放します。
     */
    protected void clearInternalCharList() {
        if (m_objInternalCharList != null) {
            // Nulled after clearing, so lookups return -1 until entries are added again.
            m_objInternalCharList.clear();
            m_objInternalCharList = null;
        }
    }

    /*----------------------------------------------------------------------------------------------*/
    /* サブクラスで実装するメソッド                                                                 */
    /*----------------------------------------------------------------------------------------------*/
    /**
     * プロパティの初期化を行います。
     */
    protected abstract void initializeCommonProperties();

    /**
     * 汎用プリンタ機のプロパティの初期化を行います。<br>
     * 共通機能で出来ないものを実現する際に使用します。
     */
    protected abstract void initializeJournalProperties();

    protected abstract void initializeReceiptProperties();

    protected abstract void initializeSlipProperties();

    protected abstract void updateProperties();

    /*----------------------------------------------------------------------------------------------*/
    /* プロパティ更新(CapState連動)処理                                                             */
    /*----------------------------------------------------------------------------------------------*/
    /**
     * デバイスとの通信を使ってプロパティを初期化します。
     */
    protected abstract void initializeUsingCommand() throws JposException;

    /**
     * デバイスとの通信を使ってプロパティを更新します。
     * @throws JposException
     */
    protected abstract void updateUsingCommand() throws JposException;

    /**
     * ファームの更新状態を確認してから、処理します。
     * @throws JposException
     */
    protected void initializeFirmware() throws JposException {
        // ファーム機能の有無を確認
        boolean bFirmCompare = m_objProperties.getCapCompareFirmwareVersion();
        boolean bFirmUpdate = m_objProperties.getCapUpdateFirmware();
        // Firmware support is prepared only when either capability is present. The log structure
        // is created before the port structure, and both before the instance.
        if (bFirmCompare == true || bFirmUpdate == true) {
            // ログ情報を設定
            if (m_bXmlFirmRecordLog == true) {
                // ログファイルの自動保存を行う場合
                createFirmwareLogStruct(m_strXmlFirmLogFileName, m_iXmlFirmLogFileSize);
            }
            // ポート構造体を設定
            createFirmwareInitStruct(m_objPort.getPortInitStruct(), this,
                    this, m_bXmlFirmNotifyAllProgressEvents, m_iXmlFirmProgressRange);
            // インスタンス生成
            initializeFirmwareInstance(m_strXmlFirmwareClass, m_strXmlFirmwareClassAssem);
        }
    }

    /**
     * ファームウェアの終了処理
     */
    protected void deleteFirmware() {
        finalizeFirmwareInstance();
    }

    public void processStartOfFirm() throws JposException {
        // Firmware work needs the port to itself. More than one opener means another service
        // shares it, so the call fails before anything is stopped. Asynchronous receive is stopped
        // before the close, and a failed close is ignored.
        synchronized (m_objPort) {
            if (m_objPort.getOpenCounter() > 1) {
                throw new JposException(106, 1005,
                        "The same communication port is using another.");
            }
            //　非同期の受信を停止
            setGetDeviceDataFlag(false);
            // ポートをクローズします
            try {
                m_objPort.closePort(this);
            } catch (CommControlException objException) {
                // クローズの失敗は無視します
            }
        }
        // ファーム処理復帰時の初期化フラグを設定
        m_bFirstInitializeFirmwareRecovery = true;
        // ファーム処理開始
        m_objConfirmState.startFirmwareProcess();
        m_objConfirmState.startFirmwareUpdate();
    }

    /**
     * Reopens the port only when nobody holds it, restarts asynchronous receive, then runs the
     * open-time initialization once per firmware session. Every failure path calls
     * initializeErrorFromFirmwareRecover before throwing, so a power event is raised and recovery
     * is not attempted again.
     */
    public void processEndOfFirm() throws JposException {
        // ファーム更新終了
        m_objConfirmState.endFirmwareUpdate();
        synchronized (m_objPort) {
            // ポートオープンのみ行う
            if (m_objPort.getOpenCounter() == 0) {
                // 0の場合のみポートをオープン
                try {
                    m_objPort.openPort(this);
                } catch (CommControlException objException) {
                    throw new JposException(111, 0,
                            "The error occurred during recovery of firmware processing.", objException);
                }
            }
        }
        // 非同期の受信を開始
        setGetDeviceDataFlag(true);
        // 復帰時処理(デバイスOpen時と同じ初期化を行う)
        if (m_bFirstInitializeFirmwareRecovery == true) {
            try {
                m_objConfirmState.endFirmwareProcess();
                m_objPrinterInit.initializeDevice();
                // Cleared only after initializeDevice succeeds, so a later end notification does
                // not initialize twice.
                m_bFirstInitializeFirmwareRecovery = false;
                return;
            } catch (JposException objException) {
                // デバイス状態を確認します
                try {
                    m_objConfirmState.confirmCondition(-1);
                } catch (IllegalParameterException objEx) {
                    initializeErrorFromFirmwareRecover();
                    throw new JposException(-1, objEx.getMessage(), objEx);
                } catch (PrinterStateException objCException) {
                    // Error codes -2 and 2004 are tolerated here; they fall through to the status
                    // detail check instead of ending recovery at once.
                    if (objCException.getErrorCode() != -2
                            && objCException.getErrorCode() != 2004) {
                        initializeErrorFromFirmwareRecover();
                        throw m_objUPOSExceptionCreator.createJposException(objCException, false);
                    }
                }
                int iStatus = m_objPrinterInit.getLastASB();
                int iInkStatus = m_objPrinterInit.getLastInkASB();
                // A status of Integer.MIN_VALUE skips the detail check. If the detail check
                // passes, the original initialization exception is still thrown at the end.
                if (iStatus != Integer.MIN_VALUE) {
                    try {
                        m_objConfirmState.checkDetailsOfASB(iStatus, iInkStatus);
                    } catch (PrinterStateException objParseException) {
                        initializeErrorFromFirmwareRecover();
                        throw m_objUPOSExceptionCreator.createJposException(objParseException, false);
                    }
                }
                initializeErrorFromFirmwareRecover();
                throw objException;
            }
        }
    }

    /**
     * ファームウェア処理後にエラーが生じた場合に、POWERイベントを通知します。
     */
    protected void initializeErrorFromFirmwareRecover() {
        // The power event is fired between startFirmwareProcess and endFirmwareProcess. The
        // recovery flag is cleared so processEndOfFirm will not initialize again.
        m_objConfirmState.startFirmwareProcess();

        // 復帰時の初期化を再度行わないようにフラグを落とします
        m_bFirstInitializeFirmwareRecovery = false;
        m_objResponseAnalyzer.firePowerEvent(this);
        m_objConfirmState.endFirmwareProcess();
    }

    public void firmProgressEventOccurred(FirmProgressEvent objEvent) {
        // ステータスイベントを発生させる
        int iUBaseStatus = 0;
        int iUExtendedStatus = 0;
        Object objdata = null;
        // The progress value itself becomes the status of the queued StatusUpdateEvent.
        int iFirmProgress = objEvent.getProgress();
        // ステータス通知イベントの追加
        queueEvent(3, new StatusUpdateEvent(getEventSource(),
                iFirmProgress));
    }

    public void firmProcessEndEventOccurred(FirmProcessEndEvent objEvent) {
        // ステータスイベントを発生させる
        int iUBaseStatus = 0;
        int iUExtendedStatus = 0;
        Object objdata = null;
        // The end result itself becomes the status of the queued StatusUpdateEvent.
        int iResult = objEvent.getResult();
        // ステータス通知イベントの追加
        queueEvent(3, new StatusUpdateEvent(getEventSource(),
                iResult));
    }

    /**
     * Firmware errors are not turned into events; only progress and end results reach the
     * application.
     */
    public void firmProcessErrorEventOccurred(FirmProcessErrorEvent objEvent) {
        // エラーイベントは通知しません
    }

    /**
     * デバイスチェック ＞ 発行コマンドのチェック
     */
    public void checkDeviceCondition() throws JposException {
        try {
            // The device condition is checked before the busy state, so a device error is reported
            // in preference to the asynchronous-output error.
            m_objConfirmState.confirmCondition(-1);
        } catch (IllegalParameterException objException) {
            throw new JposException(-1, "checkDeviceCondition", objException);
        } catch (PrinterStateException objCException) {
            throw m_objUPOSExceptionCreator.createJposException(objCException, false);
        }
        // 非同期メソッドの実行チェック
        if (m_objProperties.getState() == 3) {
            throw new JposException(113,
                    "Under asynchronous output.");
        }
    }

    protected void checkInitialized() throws JposException {
        // Fails only when initialization did not complete and a status was nonzero, and a detailed
        // status error takes precedence over the generic one. With both statuses zero, it returns
        // without error even if not initialized.
        if (m_bInitialized == false) {
            // 初期化時のステータスが正常でない場合は詳細を確認します
            int iStatus = m_objPrinterInit.getLastASB();
            int iInkStatus = m_objPrinterInit.getLastInkASB();
            if (iStatus != 0
                    || iInkStatus != 0) {
                try {
                    m_objConfirmState.checkDetailsOfASB(iStatus, iInkStatus);
                } catch (PrinterStateException objParseException) {
                    throw m_objUPOSExceptionCreator.createJposException(objParseException, false);
                }
                throw new JposException(111,
                        "It is not initialized.");
            }
        }
    }

    /**
     * 接続されたポート名を取得します。
     * @return
     * @throws JposException 
     */
    public String getConnectedPortName() throws JposException {
        String strPortName = null;
        try {
            strPortName = m_objPort.getConnectedPortName();
        } catch (CommControlException objException) {
            throw m_objUPOSExceptionCreator.createJposException(objException);
        }
        return strPortName;
    }

    /**
     * 音を鳴らします。鳴動時間は最大510までで、2で割った値をコマンドに設定します。
     * @param iArgs
     * @throws JposException
     */
    protected void ringBuzzerWithTime(int[] iArgs) throws JposException {
        // Buzzer support is checked before the arguments; exactly one non-negative value is
        // required.
        if (m_bSupportBuzzer == false) {
            throw new JposException(106, 1003,
                    "Function is not supported.");
        }

        if (iArgs == null || iArgs.length != 1) {
            throw new JposException(106, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (iArgs[0] < 0) {
            throw new JposException(106, 1004,
                    "The 2nd parameter is illegal.");
        }
        // 一単位255(0xFF)を1回に送れる。
        int iCurrentValue = (iArgs[0] > 510) ? 510 : iArgs[0];

        // The time is capped at 510 so that half of it fits one command byte. For example, 301
        // gives 150 in both bytes and a 300 ms wait, since an odd value loses its last unit.
        byte bCommand[] = new byte[] {
                0X1B, 0X70, 0X01, (byte) (iCurrentValue / 2), (byte) (iCurrentValue / 2)
        };
        try {

            m_objConfirmState.setBuzzer(true);
            sendOutputCommand(m_objPrinterSetting.getStation(), bCommand, 2, true, false);

            Thread.sleep((long) (iCurrentValue / 2 * 2)); // 鳴動時間待ち

        } catch (JposException objException) {
            throw objException;
        } catch (InterruptedException objEx) {
        } finally {
            // Always cleared, including when sending fails or the wait is interrupted. An
            // interrupt only ends the wait early.
            m_objConfirmState.setBuzzer(false);
        }
    }

    /**
     * トランザクションに使用できるステーションを設定します。
     */
    protected void resetDefaultStation() {
        // 各ステーションの搭載状況を確認し、既定のステーションを選択します。
        if (getCapPresent(0)) {
            // The preference order is station 0, then 2, then 1. With none present, 0 is still
            // chosen.
            m_iLastSelectStation = 0;
        } else {
            if (getCapPresent(2)) {
                m_iLastSelectStation = 2;
            } else {
                if (getCapPresent(1)) {
                    m_iLastSelectStation = 1;
                } else {
                    m_iLastSelectStation = 0;
                }
            }
        }
    }

    /**
     * デバイスからすべてのLockを落とします。<br>
     * 必要に応じてサブクラスで実装します。
     */
    protected void clearAllPrinterLocks() {
    }

    public void setBarCodeSymbology(int m_iBarCodeSymbology) {
        this.m_iBarCodeSymbology = m_iBarCodeSymbology;
    }

    /**
     * 印刷処理に渡されるバーコードタイプをもとに、<br>
     * 内部で使用するバーコードタイプを取得します。<br>
     * 
     * @param iSymbology 印刷処理に渡されるバーコードタイプが設定されます。
     * @return 内部で使用されるバーコードタイプが設定されます。
     */
    protected int getBarCodeType(int iSymbology) {
        int iCBarCodeSymbology;
        // The upper 16 bits are checked first: any value whose high half is 201 maps to 4,
        // whatever its low half. Remaining listed codes map to 1 or 2, and anything else maps to
        // 99.
        switch (iSymbology >> 16) {
            case 201: {
                iCBarCodeSymbology = 4;
                return iCBarCodeSymbology;
            }
            default:
        }

        switch (iSymbology) {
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
                iCBarCodeSymbology = 1;
                break;
            case 123:
                iCBarCodeSymbology = 1;
                break;
            case 131:
            case 132:
            case 506:
            case 507:
                iCBarCodeSymbology = 1;
                break;
            case 201:
                iCBarCodeSymbology = 2;
                break;
            case 202:
            case 501:
            case 502:
            case 503:
                iCBarCodeSymbology = 2;
                break;
            case 504:
            case 505:
                iCBarCodeSymbology = 2;
                break;
            case 508:
            case 509:
            case 510:
                iCBarCodeSymbology = 2;
                break;
            default:
                iCBarCodeSymbology = 99;
                break;
        }
        return iCBarCodeSymbology;
    }

}
