package com.valvanix.upos.core.v1_11_0003.pntr;

import com.valvanix.pos.comm.v3_0001.BasePortControl;
import com.valvanix.pos.comm.v3_0001.PortInitStruct;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BasePageMode;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.ExtentionFontHelper;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.image.ImageControlFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.image.ImageDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncDataQueue;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncThread;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputToPrinter;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.nv.NVImageControl;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BaseStationSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.state.BasePrinterState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.upos.core.v1_11_0003.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import java.util.HashMap;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService111;


/**
 * Abstract JavaPOS 1.11 printer service. It implements the response, initialization, state and
 * firmware listener interfaces itself, so the same object both drives the device and receives
 * those callbacks.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener,
			POSPrinterService111, BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {

	protected XMLParser m_objXMLParser = null;
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
	protected PortInitStruct m_objPortInitStruct = null;
	protected BasePortControl m_objPort = null;
	protected BasePrinterSetting m_objDeviceSetting = null;
	protected BasePrinterSetting m_objPrinterSetting = null;
	/**
	 * This array holds five station entries, while the per-station arrays below hold three. Index
	 * them with their own bounds.
	 */
	protected BaseStationSetting[] m_aobjStationSetting = { null, null, null, null, null };
	protected BasePrinterState m_objConfirmState = null;
	protected BaseCommandSetter[] m_aobjCommandSetter = { null, null, null };
	protected DeviceCapabilityStruct m_objCapStruct = null;

	protected BaseTransactionPrint[] m_aobjTransactionPrint = { null, null, null };

	protected BaseRotatePrint[] m_aobjRotatePrint = { null, null, null };

	protected BasePageMode[] m_aobjPageMode = { null, null, null };
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
	protected BaseOutputToPrinter m_objOutputToPrinter = null;
	protected AsyncDataQueue m_objDataQueue = null;
	protected AsyncThread m_objAsyncThread = null;
	protected BasePrinterInitialization m_objPrinterInit = null;
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
	protected NVImageControl m_objNVControl = null;

	protected ImageDataStruct[] m_aobjImageDataStruct = { null, null, null };

	protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();

	protected ImageControlFactory m_objImageControlFactory = null;

	protected BaseSetBitmap[] m_aobjSetBitmap = { null, null, null };

	protected StatisticsPrintStruct m_objPrintStruct = null;

	protected int m_iDownloadFreeSize = 0;
	protected byte[] m_abyResponseData = null;
	protected HashMap[] m_aMapBarCodeType = { null, null, null };

	protected HashMap m_objInternalCharList = null;

	/**
	 * This object serves only as a monitor for handing m_iErrorResponse between threads. It starts
	 * at -1.
	 */
	protected Object m_objWaitErrorResponse = new Object();
	protected int m_iErrorResponse = -1;

	protected int m_iCode128Type = 0;

	protected int m_iBinaryConversion = 0;
	protected int m_iSlipEmphasis = -1;
	protected int m_iCurrentSlipIndex = 1;

	protected int m_iSupportFunction = 0;
	/**
	 * These flags are volatile because they are written and read from different threads without a
	 * lock.
	 */
	protected volatile boolean m_bCancelSlip = false;
	protected volatile boolean m_bClearError = false;
	protected byte[] m_abyInitializeCommand = null;
	protected int m_iResetCounter = 0;
	protected int m_iClaimErrorCount = 0;

	protected long m_lDirectIOOutputTime = 0;
	/**
	 * This value is a long despite its "i" prefix.
	 */
	protected long m_iXMLDirectIOEventTimeout = 5000;
	protected boolean m_bCreateResponseCommand = false;
	protected boolean m_bAppendLF = false;
	protected boolean m_bFirstInitializeFirmwareRecovery = true;
	protected boolean m_bCapFirmwareSupport = false;
	protected boolean m_bSupportBuzzer = false;

	protected int m_iLastSelectStation = -1;

	protected int m_iXmlPortType = 0;
	protected boolean m_bXmlSupportStats = false;
	protected int m_iXmlInitThreadTime = 1000;
	protected int m_iXmlJposCompatible = 0;
	protected String m_strXmlConfigFile = "";
	protected int m_iXmlInitializeResponseTimeout = 1000;
	protected int m_iXmlMemorySwitch = 0;
	protected int m_iXmlOutputErrorOption = 0;
	protected int m_iXmlOutputCompleteType = 2;
	protected int m_iXmlAsyncProcessingSize = 2;
	protected int m_iXmlTwoByteCharacter = 0;
	protected int m_iXmlRecPaperSize = 80;
	protected boolean m_bXmlTwoColor = false;
	protected int m_rgbXmlCustom1Color = 0;
	protected int m_iXmlHalftone = 0;

	protected boolean m_bXmlUsedNVRAM = false;
	protected int m_iXmlNVRAMLevel = 1;
	protected boolean m_bXmlSlpReverseEject = false;

	protected boolean m_bXmlUsedInterCharacterSet = false;
	protected long m_lXmlTransmitTimeout = 30000;
	protected int m_iXmlSlipClampTime = 0;

	protected boolean m_bXmlSupportFirmware = false;
	protected int m_iXmlFirmProgressRange = 0;
	protected boolean m_bXmlFirmRecordLog = false;
	protected boolean m_bXmlFirmNotifyAllProgressEvents = false;
	protected String m_strXmlFirmLogFileName = null;
	protected int m_iXmlFirmLogFileSize = 0;

	protected int m_iXmlOutputBufferSize = 62;
	protected boolean m_bXmlSupportBuzzer = false;
	protected int[] m_aiBarcodeMinimumModuleElement = { 0, 0, 0 };

	protected String m_strXmlResAnalyzeClass = null;
	protected String m_strXmlOutputClass = null;
	protected String m_strXmlAsyncThreadClass = null;
	protected String m_strXmlExceptionClass = null;
	protected String m_strXmlInitClass = null;
	protected String m_strXmlCmdSetClass = null;
	protected String m_strXmlNormalClass = null;
	protected String m_strXmlTransClass = null;
	protected String m_strXmlRotateClass = null;
	protected String m_strXmlPageModeClass = null;
	protected String[] m_astrXmlCmdSetClass = { null, null, null };
	protected String[] m_astrXmlNormalClass = { null, null, null };
	protected String[] m_astrXmlTransClass = { null, null, null };
	protected String[] m_astrXmlRotateClass = { null, null, null };
	protected String[] m_astrXmlPageModeClass = { null, null, null };
	protected String m_strXmlStatisticsClass = null;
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
	protected String m_strXmlStatisticsClassAssem = null;
	protected String m_strXmlFirmwareClassAssem = null;

	public static int imageDataType = 0;
	protected BasePrinterInitialization m_objPrinterPreInit = null;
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

	protected int m_iGradationType = 0;
	protected volatile boolean m_bMelodyStop = false;
	protected int[][] m_iMelodyParameter = null;
	protected boolean m_bIsSlipRotateFontType = false;
	protected int m_iSlipRotateFontType = 0;
	protected boolean m_bEndorseFont = false;
	protected String m_strXmlEndorseCharactersPerLine = "";
	protected int m_iXmlEndorseLineSpacing = -1;
	protected boolean m_bUSBSerialCompatible = false;
	protected boolean m_bIsFunction_USBSerialCompatible = false;
	protected int m_iBarCodeSymbology = 0;
	protected boolean m_bOfflineCommandExecuteSetting = false;
	protected boolean m_bOfflineCommandExecute = false;
	protected int m_iSelectRecFontAB = 0;
	protected int m_iSlipPaperType = 2;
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

}
