package com.valvanix.upos.pntr;
import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.firm.BaseFirmEventListener;
import com.valvanix.upos.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.pntr.cmd.BasePageMode;
import com.valvanix.upos.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.image.BaseSetBitmap;
import com.valvanix.upos.pntr.image.ImageControlFactory;
import com.valvanix.upos.pntr.image.ImageDataStruct;
import com.valvanix.upos.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.io.AsyncDataQueue;
import com.valvanix.upos.pntr.io.AsyncThread;
import com.valvanix.upos.pntr.io.BaseAccessToService;
import com.valvanix.upos.pntr.io.BaseOutputToPrinter;
import com.valvanix.upos.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.nv.NVImageControl;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.BaseStationSetting;
import com.valvanix.upos.pntr.state.BasePrinterState;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import java.util.Arrays;
import java.util.HashMap;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService111;

public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
		PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService111, BaseNotifyFirmProcess,
		BaseFirmEventListener, BaseGetConfirmState {

	// common setting----

	// Setting - XML parser
	protected XMLParser m_objXMLParser = null;
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

	/**
	 * Raw HashMap, so its entries are untyped.
	 */
	protected HashMap m_objInternalCharList = null;

	// Setting - communication
	protected int m_iXmlPortType = 0;

	// Setting - Printer Command
	protected boolean m_bAppendLF = false;

	// Setting - 1 or 2 color
	protected int m_iXmlHalftone = 0;
	// Setting - Initialize
	protected boolean m_bXmlSupportStats = false;
	protected int m_iXmlInitializeResponseTimeout = 1000;
	protected long m_lXmlTransmitTimeout = 30000;

	// Device information
	protected boolean m_bCapFirmwareSupport = false;

	protected boolean m_bSupportBuzzer = false;

	// Field for status update
	protected boolean m_bStatusUpdateDone = false;

	protected PortInitStruct m_objPortInitStruct = null;
	protected BasePortControl m_objPort = null;
	protected BasePrinterSetting m_objDeviceSetting = null;
	protected BasePrinterSetting m_objPrinterSetting = null;
	/**
	 * Five station setting slots. The command, image and barcode arrays below hold three.
	 */
	protected BaseStationSetting[] m_aobjStationSetting = {null, null, null, null, null};
	protected BasePrinterState m_objConfirmState = null;
	protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};
	protected DeviceCapabilityStruct m_objCapStruct = null;
	protected BaseTransactionPrint[] m_aobjTransactionPrint = {null, null, null};
	protected BaseRotatePrint[] m_aobjRotatePrint = {null, null, null};
	protected BasePageMode[] m_aobjPageMode = {null, null, null};
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
	protected BaseOutputToPrinter m_objOutputToPrinter = null;
	protected AsyncDataQueue m_objDataQueue = null;
	protected AsyncThread m_objAsyncThread = null;
	protected BasePrinterInitialization m_objPrinterInit = null;
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
	protected NVImageControl m_objNVControl = null;
	protected ImageDataStruct[] m_aobjImageDataStruct = {null, null, null};
	/**
	 * Created with the instance rather than in open, so it exists even before open.
	 */
	protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();
	protected ImageControlFactory m_objImageControlFactory = null;
	protected BaseSetBitmap[] m_aobjSetBitmap = {null, null, null};
	protected StatisticsPrintStruct m_objPrintStruct = null;
	protected int m_iDownloadFreeSize = 0;
	protected byte[] m_abyResponseData = null;
	/**
	 * One map per station slot. The array always holds three entries.
	 */
	protected HashMap[] m_aMapBarCodeType = {null, null, null};
	protected Object m_objWaitErrorResponse = new Object();
	protected int m_iErrorResponse = -1;
	protected int m_iCode128Type = 0;
	protected int m_iBinaryConversion = 0;
	protected int m_iSlipEmphasis = -1;
	protected int m_iCurrentSlipIndex = 1;
	protected int m_iSupportFunction = 0;
	/**
	 * Volatile so that a change made by one thread is seen by another without a lock.
	 */
	protected volatile boolean m_bCancelSlip = false;
	protected volatile boolean m_bClearError = false;
	protected byte[] m_abyInitializeCommand = null;
	protected int m_iResetCounter = 0;
	protected int m_iClaimErrorCount = 0;
	protected long m_lDirectIOOutputTime = 0L;
	protected long m_iXMLDirectIOEventTimeout = 5000L;
	protected boolean m_bCreateResponseCommand = false;
	protected boolean m_bFirstInitializeFirmwareRecovery = true;
	protected int m_iLastSelectStation = -1;
	protected int m_iXmlInitThreadTime = 1000;
	protected int m_iXmlJposCompatible = 0;
	protected String m_strXmlConfigFile = "";
	protected int m_iXmlMemorySwitch = 0;
	protected int m_iXmlOutputErrorOption = 0;
	protected int m_iXmlOutputCompleteType = 2;
	protected int m_iXmlAsyncProcessingSize = 2;
	protected int m_iXmlTwoByteCharacter = 0;
	protected int m_iXmlRecPaperSize = 80;
	protected boolean m_bXmlTwoColor = false;
	protected int m_rgbXmlCustom1Color = 0;
	protected boolean m_bXmlUsedNVRAM = false;
	protected int m_iXmlNVRAMLevel = 1;
	protected boolean m_bXmlSlpReverseEject = false;
	protected boolean m_bXmlUsedInterCharacterSet = false;
	protected int m_iXmlSlipClampTime = 0;
	protected boolean m_bXmlSupportFirmware = false;
	protected int m_iXmlFirmProgressRange = 0;
	protected boolean m_bXmlFirmRecordLog = false;
	protected boolean m_bXmlFirmNotifyAllProgressEvents = false;
	protected String m_strXmlFirmLogFileName = null;
	protected int m_iXmlFirmLogFileSize = 0;
	protected int m_iXmlOutputBufferSize = 62;
	protected boolean m_bXmlSupportBuzzer = false;
	protected int[] m_aiBarcodeMinimumModuleElement = {0, 0, 0};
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
	protected String[] m_astrXmlCmdSetClass = {null, null, null};
	protected String[] m_astrXmlNormalClass = {null, null, null};
	protected String[] m_astrXmlTransClass = {null, null, null};
	protected String[] m_astrXmlRotateClass = {null, null, null};
	protected String[] m_astrXmlPageModeClass = {null, null, null};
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
	protected String[] m_astrXmlCmdSetClassAssem = {null, null, null};
	protected String[] m_astrXmlNormalClassAssem = {null, null, null};
	protected String[] m_astrXmlTransClassAssem = {null, null, null};
	protected String[] m_astrXmlRotateClassAssem = {null, null, null};
	protected String[] m_astrXmlPageModeClassAssem = {null, null, null};
	protected String m_strXmlStatisticsClassAssem = null;
	protected String m_strXmlFirmwareClassAssem = null;
	/**
	 * Static, so it is shared by every instance in the JVM rather than held per device.
	 */
	public static int imageDataType = 0;
	protected BasePrinterInitialization m_objPrinterPreInit = null;
	protected boolean m_bInitialized = false;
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

}
