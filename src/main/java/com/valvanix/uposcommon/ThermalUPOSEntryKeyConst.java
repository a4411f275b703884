package com.valvanix.uposcommon;

/**
 * Using as the entry name of the configuration file to read.
 */
public interface ThermalUPOSEntryKeyConst{

// ********************************************************************************************
// *1. Common Entries 
// ********************************************************************************************

	/**
	 * Name of configuration file
	 */
	public static final String THERMAL_UPOS_CONFIG_FILE = "ConfigurationFile";


	/**
	 * Name of physical device
	 */
	public static final String THERMAL_UPOS_DEVICE_NAME = "PhysicalDevice";

	/**
	 * Name of device description
	 */
	public static final String THERMAL_UPOS_DEVICE_DESCRIPTION = "DeviceDesc";

	/**
	 * Name of device category
	 */
	public static final String THERMAL_UPOS_DEVICE_CATEGORY = "deviceCategory";

	/**
	 * Name of UPOS version
	 */
	public static final String THERMAL_UPOS_VERSION = "jposVersion";

	/**
	 * Whether or not to support statistics
	 */
	public static final String THERMAL_UPOS_SUPPORT_STATS = "SupportStatistics";

	/**
	 * Whether or not to support Firmware
	 */
	public static final String THERMAL_UPOS_SUPPORT_FIRMWARE = "SupportFirmware";

	/**
	 * Progress Range
	 */
	public static final String THERMAL_UPOS_FIRM_PROGRESS_RANGE = "FirmProgressRange";

	/**
	 * Communication Log Retention
	 */
	public static final String THERMAL_UPOS_FIRM_RECORD_LOG = "FirmRecordLog";

	/**
	 * Notification of all events
	 */
	public static final String THERMAL_UPOS_FIRM_NOTIFY_ALL_PROGRESS_EVENTS = "FirmNotifyAllProgressEvents";

	/**
	 * Log File Name
	 */
	public static final String THERMAL_UPOS_FIRM_LOG_FILE_NAME = "FirmLogFileName";

	/**
	 * Log File Size
	 */
	public static final String THERMAL_UPOS_FIRM_LOG_FILE_SIZE = "FirmLogFileSize";



// ********************************************************************************************
// *2. Pos Printer Device Common Entries 
// ********************************************************************************************  

	/**
	 * Physical printer name
	 */
	public static final String THERMAL_UPOS_PRN_PHYSICAL_PRINTER = "PhysicalPrinterName";

	/**
	 * Longest waiting time for background initialization
	 */
	public static final String THERMAL_UPOS_PRN_COMMON_INIT_RES_TIMEOUT = "InitializeResponseTimeout";

	/**
	 * Longest waiting time for waiting thread end of opening and background initialization
	 */
	public static final String THERMAL_UPOS_PRN_COMMON_INIT_THREAD_TIME = "InitializeThreadTime";

	/**
	 * Whether or not to use MemorySwitch
	 */
	public static final String THERMAL_UPOS_PRN_COMMON_MEMORY_SWITCH = "MemorySwitch";

	/**
	 * Clamp Time
	 */
	public static final String THERMAL_UPOS_PRN_COMMON_SLP_CLAMP_TIME = "DefaultSlpClampTime";

	/**
	 * Compatible device
	 */
	public static final String THERMAL_UPOS_PRN_COMMON_COMPATIBLE_DEVICE = "CompatibleDevice";

	/**
	 * Execution device of offline mode
	 */
	public static final String THERMAL_UPOS_PRN_COMMON_OFFLINE_EXECUTION_DEVICE = "OfflineExecutionDevice";

	/**
	 * Initialization data of offline mode
	 */
	public static final String THERMAL_UPOS_PRN_COMMON_OFFLINE_EXECUTION_INIT_SETTING = "OfflineExecutionInitializeSetting";

	/**
	 * Processing method during printing error
	 */
	public static final String THERMAL_UPOS_PRN_OUTPUT_ERROR = "OutputErrorOption";

	/**
	 * Completeness type during printing
	 */
	public static final String THERMAL_UPOS_PRN_COMPLETE_TYPE = "OutputCompleteType";

	/**
	 * Asynchronous processing size during printing
	 */
	public static final String THERMAL_UPOS_PRN_ASYNC_PROCESS_SIZE = "AsyncProcessingSize";

	/**
	 * Whether or not to support double byte
	 */
	public static final String THERMAL_UPOS_PRN_TWO_BYTES_CHAR = "TwoByteCharacter";

	/**
	 * Size of receipt
	 */
	public static final String THERMAL_UPOS_PRN_REC_PAPER_SIZE = "RecPaperSize";

	/**
	 * Whether or not to support Two Color print
	 */
	public static final String THERMAL_UPOS_PRN_TWO_COLOR = "TwoColor";

	/**
	 * Used flash memory size
	 */
	public static final String THERMAL_UPOS_PRN_USED_NVRAM = "UsedNVRAM";

	/**
	 * Flash memory writing level
	 */
	public static final String THERMAL_UPOS_PRN_NVRAM_LEVEL = "NVRAMControlLevel";

	/**
	 * Whether or not to work compatible for U375
	 */
	public static final String THERMAL_UPOS_PRN_U375_COMPATIBLE = "U375Compatible";

	/**
	 * Whether or not to invert paper ejection side(slip)
	 */
	public static final String THERMAL_UPOS_PRN_SLIP_EJECT_SIDE = "SlpReverseEject";

	/**
	 * Number of characters in one line for receipt
	 */
	public static final String THERMAL_UPOS_PRN_REC_COLUMNS = "RecMoreColumns";

	/**
	 * Number of characters in one line for slip
	 */
	public static final String THERMAL_UPOS_PRN_SLP_COLUMNS = "SlpMoreColumns";

	/**
	 * All information in PageMode data
	 */
	public static final String THERMAL_UPOS_PRN_PAGEMODE_EXT = "PageModeExt";

	/**
	 * Automatic Power Off timeout
	 */
	public static final String THERMAL_UPOS_PRN_AUTO_POWER_OFF = "AutoPowerOff";

	/**
	 * Timeout for writing
	 */
	public static final String THERMAL_UPOS_PRN_TRANSMIT_TIMEOUT = "PrinterTransmitTimeout";

	/**
	 * Interval between data events
	 */
	public static final String THERMAL_UPOS_PRN_DIRECTIO_EVENT_TIMEOUT = "DirectIOEventTimeout";

	/**
	 * Information about receipt – whether or not to support NearEnd sensor
	 */
	public static final String THERMAL_UPOS_PRN_REC_NEAREND_SENSOR = "RecNearEndSensor";

	/**
	 * Custom color 1
	 */
	public static final String THERMAL_UPOS_PRN_CUSTOM1_COLOR = "Custom1Color";

	/**
	 * Halftone pattern
	 */
	public static final String THERMAL_UPOS_PRN_HALF_TONE = "Halftone";

	/**
	 * Type of stamp pattern
	 */
	public static final String THERMAL_UPOS_PRN_STAMP = "Stamp";

	/**
	 * Support or use of international code
	 */
	public static final String THERMAL_UPOS_INTER_CHARACTER = "UsedInterCharacterSet";

	/**
	 * Information about whether or not present Cutter
	 */
	public static final String THERMAL_UPOS_PRN_PRESENT_CUTTER = "Cutter";

	/**
	 * Information about whether or not present Peeler
	 */
	public static final String THERMAL_UPOS_PRN_PRESENT_PEELER = "Peeler";

	/**
	 * Information about whether or not used Peeler
	 */
	public static final String THERMAL_UPOS_PRN_USED_PEELER = "UsedPeeler";

	/**
	 * Receipt Paper Type
	 */
	public static final String THERMAL_UPOS_PRN_REC_PAPER_TYPE = "RecPaperType";

	/**
	 * Clamp Time
	 */
	public static final String THERMAL_UPOS_PRN_SLP_CLAMP_TIME = "POSPrinterSlpClampTime";

	/**
	 * Support or use of KanjiTwoWaysPrint
	 */
	public static final String THERMAL_UPOS_PRN_KANJI_TWOWAYS_PRINT = "KanjiTwoWaysPrint";

	/**
	 * Support of Buzzer
	 */
	public static final String THERMAL_UPOS_PRN_SUPPORT_BUZZER = "SupportBuzzer";

	/**
	 * Minimum barcode module(journal)
	 */
	public static final String THERMAL_UPOS_PRN_JRN_BARCODE_MIN_MODULE = "JrnBarcodeMinimumModuleElement";

	/**
	 * Minimum barcode module(receipt)
	 */
	public static final String THERMAL_UPOS_PRN_REC_BARCODE_MIN_MODULE = "RecBarcodeMinimumModuleElement";

	/**
	 * Minimum barcode module(slip)
	 */
	public static final String THERMAL_UPOS_PRN_SLP_BARCODE_MIN_MODULE = "SlpBarcodeMinimumModuleElement";

	/**
	 * Receipt character per line
	 */
	public static final String THERMAL_UPOS_PRN_REC_CHARACTERS_PER_LINE = "RecCharactersPerLine";

	/**
	 * Slip character per line
	 */
	public static final String THERMAL_UPOS_PRN_SLIP_CHARACTERS_PER_LINE = "SlipCharactersPerLine";

	/**
	 * Receipt line spacing
	 */
	public static final String THERMAL_UPOS_PRN_REC_LINE_SPACING = "RecLineSpacing";

	/**
	 * Slip line spacing
	 */
	public static final String THERMAL_UPOS_PRN_SLIP_LINE_SPACING = "SlipLineSpacing";

	/**
	 * Default code page
	 */
	public static final String THERMAL_UPOS_PRN_DEFAULT_CODEPAGE = "DefaultCodePage";

	/**
	 * Font Count
	 */
	public static final String THERMAL_UPOS_PRN_EXFONT_COUNT = "ExFontCount";

	/**
	 * Font Width
	 */
	public static final String THERMAL_UPOS_PRN_EXFONT_WIDTH = "ExFontWidth";

	/**
	 * Font Height
	 */
	public static final String THERMAL_UPOS_PRN_EXFONT_HEIGHT = "ExFontHeight";

	/**
	 * Font Base Line
	 */
	public static final String THERMAL_UPOS_PRN_EXFONT_BASELINE = "ExFontBaseLine";

	/**
	 * Font Line Feed
	 */
	public static final String THERMAL_UPOS_PRN_EXFONT_LINEFEED = "ExLineFeed";

	/**
	 * Font Registered
	 */
	public static final String THERMAL_UPOS_PRN_EXFONT_REGISTERD = "ExRegistered";

	/**
	 * Font Code Page
	 */
	public static final String THERMAL_UPOS_PRN_EXFONT_CODEPAGE = "ExCodePage";

	/**
	 * Font Station
	 */
	public static final String THERMAL_UPOS_PRN_EXFONT_STATION = "ExStation";

	/**
	 * Gradation Method
	 */
	public static final String THERMAL_UPOS_PRN_GRADATION_METHOD = "GradationMethod";

	/**
	 * Endorse Font Mode
	 */
	public static final String THERMAL_UPOS_PRN_ENDORSE_FONT_MODE = "EndorseFontMode";

	/**
	 * Endorse Character Per Line
	 */
	public static final String THERMAL_UPOS_PRN_ENDORSE_CHARACTERS_PER_LINE = "EndorseCharactersPerLine";

	/**
	 * Endorse line space
	 */
	public static final String THERMAL_UPOS_PRN_ENDORSE_LINE_SPACING = "EndorseLineSpacing";

	/**
	 * Name of physical device for USB(Serial)
	 */
	public static final String THERMAL_UPOS_PRN_USB_SERIAL_COMPATIBLE = "Upos.USB_Serial";

	/**
	 * Slip paper type
	 */
	public static final String THERMAL_UPOS_PRN_SELECT_SLIP_PAPER_TYPE = "SlipPaperType";

	/**
	 * Default ICS Matching Unicode Module
	 */
	public static final String THERMAL_UPOS_PRN_ICS_MATCHING_UNICODE_MODULE = "DefaultICSMatchingUnicodeModule";


// ********************************************************************************************
// *3. Pos Printer Device Original Entries 
// ********************************************************************************************		  

// ********************************************************************************************
// *4. MICR Device Common Entries 
// ********************************************************************************************

	/**
	 * Check Digit Verification
	 */
	public static final String THERMAL_UPOS_MICR_VERIFY_CD = "VerifyCheckDigit";

	/**
	 * MICR Type
	 */
	public static final String THERMAL_UPOS_MICR_CHECK_TYPE = "MICRType";

	/**
	 * Default value for response timeout to IOCTL data reading
	 */
	public static final String THERMAL_UPOS_MICR_RES_TIMEOUT = "ResponseTime";

	/**
	 * Standard processing time setup when there are no methods to start next processing including EndInsertion
	 */
	public static final String THERMAL_UPOS_MICR_SLP_CLAMP_TIME = "MICRSlpClampTime";

	/**
	 * Use to support for CMC7 and analytic information presence or absence
	 */
	public static final String THERMAL_UPOS_MICR_PARSE_CMC7 = "ParseCMC7";


// ********************************************************************************************
// *5. Image Scanner(Check Scanner) Device Common Entries 
// ********************************************************************************************

	/**
	 * Degree of sharpness
	 */
	public static final String THERMAL_UPOS_CHECK_SHARP_WITH = "SharpnessWith";


	/**
	 * 画像のRotation回転数
	 */
	public static final String THERMAL_UPOS_CHECK_ROTATE_IMAGE = "RotateImage";

	/**
	 * Specification whether it is flash memory、NVRAM、TEMP
	 */
	public static final String THERMAL_UPOS_CHECK_STORE_MODE = "DeviceStorageMode";

	/**
	 * TrimMargin
	 */
	public static final String THERMAL_UPOS_CHECK_TRIM_MARGIN = "TrimMargin";

	/**
	 * PreScan
	 */
	public static final String THERMAL_UPOS_CHECK_PRESCAN = "PreScan";

	/**
	 * Sharpness Mono Centre Weight
	 */
	public static final String THERMAL_UPOS_CHECK_SHARP_MONO_TB_CENTER = "SharpnessMonoCenterWeight";

	/**
	 * Sharpness Mono Edges Weight
	 */
	public static final String THERMAL_UPOS_CHECK_SHARP_MONO_TB_EDGES = "SharpnessMonoEdgesWeight";

	/**
	 * Sharpness Mono Table Size
	 */
	public static final String THERMAL_UPOS_CHECK_SHARP_MONO_TB_SIZE = "SharpnessMonoTableSize";

	/**
	 * Sharpness Grayscale Center Weight
	 */
	public static final String THERMAL_UPOS_CHECK_SHARP_GRAY_TB_CENTER = "SharpnessGrayScaleCenterWeight";

	/**
	 * Sharpness Grayscale Edge Weight
	 */
	public static final String THERMAL_UPOS_CHECK_SHARP_GRAY_TB_EDGES = "SharpnessGrayScaleEdgesWeight";

	/**
	 * Sharpness Grayscale Table Size
	 */
	public static final String THERMAL_UPOS_CHECK_SHARP_GRAY_TB_SIZE = "SharpnessGrayScaleTableSize";

	/**
	 * Threshold for Monochrome
	 */
	public static final String THERMAL_UPOS_CHECK_THRESHOLD = "Threshold";

	/**
	 * BlackThreshold for Grayscale
	 */
	public static final String THERMAL_UPOS_CHECK_BLACK_THRESHOLD = "BlackThreshold";

	/**
	 * WhiteThreshold for Grayscale
	 */
	public static final String THERMAL_UPOS_CHECK_WHITE_THRESHOLD = "WhiteThreshold";

	/**
	 * Croping Threshold
	 */
	public static final String THERMAL_UPOS_CHECK_CROP_THRESHOLD = "CropingThreshold";

	/**
	 * JPEG Compression for Monochrome
	 */
	public static final String THERMAL_UPOS_CHECK_JPEG_COMP_MONO = "JPEGCompressMono";

	/**
	 * JPEG Compression for Grayscale
	 */
	public static final String THERMAL_UPOS_CHECK_JPEG_COMP_GRAY = "JPEGCompressGrayScale";

	/**
	 * Read Binary
	 */
	public static final String THERMAL_UPOS_CHECK_READ_BINARY = "ReadBinary";

	/**
	 * Read Timeout
	 */
	public static final String THERMAL_UPOS_CHECK_READ_TIMEOUT="ReadTimeout";

	/**
	 * Retry Count
	 */
	public static final String THERMAL_UPOS_CHECK_RETRY_COUNT="RetryCount";

	/**
	 * Storage Directory set to CheckData.
	 */
	public static final String THERMAL_UPOS_CHECK_STORE_DIR = "StorageDirectory";

	/**
	 * Standard processing time setup when there are no methods to start following processing including endInsertion.
	 */
	public static final String THERMAL_UPOS_CHECK_SLP_CLAMP_TIME = "CheckScannerSlpClampTime";

	/**
	 * Contrast Type
	 */
	public static final String THERMAL_UPOS_CHECK_CONTRAST_TYPE = "ContrastType";

	/**
	 * Contrast Ratio
	 */    
	public static final String THERMAL_UPOS_CHECK_CONTRAST_RATIO = "ContrastRatio";

// ********************************************************************************************
// *6. Cash Drawer Device Common Entries 
// ********************************************************************************************    

	/**
	 * PinNumber
	 */
	public static final String THERMAL_UPOS_DRW_PIN_NO = "PinNumber";

	/**
	 * OpenPulseLevel
	 */
	public static final String THERMAL_UPOS_DRW_OPEN_PULSE_LEVEL = "OpenPulseLevel";

	/**
	 * PulseONTime(ms)
	 */
	public static final String THERMAL_UPOS_DRW_ON_TIME = "PulseONTime";

	/**
	 * PulseOFFTime(ms)
	 */
	public static final String THERMAL_UPOS_DRW_OFF_TIME = "PulseOFFTime";

	/**
	 * PulseStep(ms)
	 */
	public static final String THERMAL_UPOS_DRW_PULSE_STEP = "PulseStep";

	/**
	 * OpenWaitTimeout
	 */
	public static final String THERMAL_UPOS_DRW_WAIT_OPEN_TIMEOUT = "OpenWaitTimeout";

	/**
	 * DirectIO関数に対応したDrawer対応プロパティ
	 */
	public static final String THERMAL_UPOS_DRW_MULTIDRAWER_STATUS_SUPPORT = "MultiDrawerStatusSupport";


	/**
	 * ForceSend
	 */
	public static final String THERMAL_UPOS_DRW_FORCESEND = "ForceSend";

// ********************************************************************************************
// *7. Customer Display Device Common Entries 
// ********************************************************************************************

	/**
	 * ConnectionType
	 */
	public static final String THERMAL_UPOS_DISP_CONNECTION_TYPE = "ConnectionType";

	/**
	 * CharacterMode属性の値
	 */
	public static final String THERMAL_UPOS_DISP_CHAR_MODE = "CharacterMode";

	/**
	 * Whether or not double byte can be used
	 */
	public static final String THERMAL_UPOS_DISP_TWO_BYTES_CHAR = "TwoByteCharacter";

	/**
	 * Set value of GraphicWindowLogicalArea
	 */
	public static final String THERMAL_UPOS_DISP_GRAPHIC_LOGICAL_AREA = "GraphicWindowLogicalArea";

	/**
	 * Name of Configuration file which is used after switching by GraphicMode
	 */
	public static final String THERMAL_UPOS_DISP_PRINTER_CONFIG_FILE = "PrinterConfigurationFile";

// ********************************************************************************************
// *8. Bar Code Scanner Device Common Entries 
// ********************************************************************************************

	/**
	 * UsePrefix(true/false)
	 */
	public static final String THERMAL_UPOS_SCAN_USEPREFIX = "UsePrefix";

	/**
	 * Head
	 */
	public static final String THERMAL_UPOS_SCAN_PREFIX = "Head";

	/**
	 * Term
	 */
	public static final String THERMAL_UPOS_SCAN_SUFFIX = "Term";

	/**         
	 * Support or non-support of UPCA
	 */
	public static final String THERMAL_UPOS_SCAN_UPCA = "UPCA";

	/**             
	 * Support or non-support of UPCAS
	 */
	public static final String THERMAL_UPOS_SCAN_UPCAS = "UPCAS";

	/**
	 * Support or non-support of UPCE
	 */
	public static final String THERMAL_UPOS_SCAN_UPCE = "UPCE";

	/**
	 * Support or non-support of UPCES
	 */
	public static final String THERMAL_UPOS_SCAN_UPCES = "UPCES";

	/**
	 * Support or non-support of UPCD1
	 */
	public static final String THERMAL_UPOS_SCAN_UPCD1 = "UPCD1";

	/**
	 * Support or non-support of UPCD2
	 */
	public static final String THERMAL_UPOS_SCAN_UPCD2 = "UPCD2";

	/**
	 * Support or non-support of UPCD3
	 */
	public static final String THERMAL_UPOS_SCAN_UPCD3 = "UPCD3";

	/**
	 * Support or non-support of UPCD4
	 */
	public static final String THERMAL_UPOS_SCAN_UPCD4 = "UPCD4";

	/**
	 * Support or non-support of UPCD5
	 */
	public static final String THERMAL_UPOS_SCAN_UPCD5 = "UPCD5";

	/**
	 * Support or non-support of JAN8
	 */
	public static final String THERMAL_UPOS_SCAN_JAN8 = "JAN8";

	/**
	 * Support or non-support of JAN13
	 */
	public static final String THERMAL_UPOS_SCAN_JAN13 = "JAN13";

	/**
	 * Support or non-support of EAN8
	 */
	public static final String THERMAL_UPOS_SCAN_EAN8 = "EAN8";

	/**
	 * Support or non-support of EAN8S
	 */
	public static final String THERMAL_UPOS_SCAN_EAN8S = "EAN8S";

	/**
	 * Support or non-support of EAN13
	 */
	public static final String THERMAL_UPOS_SCAN_EAN13 = "EAN13";

	/**
	 * Support or non-support of EAN13S
	 */
	public static final String THERMAL_UPOS_SCAN_EAN13S = "EAN13S";

	/**
	 * Support or non-support of EAN128
	 */
	public static final String THERMAL_UPOS_SCAN_EAN128 = "EAN128";

	/**
	 * Support or non-support of TF
	 */
	public static final String THERMAL_UPOS_SCAN_TF = "TF";

	/**
	 * Support or non-support of ITF
	 */
	public static final String THERMAL_UPOS_SCAN_ITF = "ITF";

	/**
	 * Support or non-support of Codabar
	 */
	public static final String THERMAL_UPOS_SCAN_CODABAR = "Codabar";

	/**
	 * Support or non-support of CODE39
	 */
	public static final String THERMAL_UPOS_SCAN_CODE39 = "CODE39";

	/**
	 * Support or non-support of CODE93
	 */
	public static final String THERMAL_UPOS_SCAN_CODE93 = "CODE93";

	/**
	 * Support or non-support of CODE128
	 */
	public static final String THERMAL_UPOS_SCAN_CODE128 = "CODE128";

	/**
	 * Support or non-support of OCRA
	 */
	public static final String THERMAL_UPOS_SCAN_OCRA = "OCRA";

	/**
	 * Support or non-support of OCRB
	 */
	public static final String THERMAL_UPOS_SCAN_OCRB = "OCRB";

	/**
	 * Support or non-support of PDF417
	 */
	public static final String THERMAL_UPOS_SCAN_PDF417 = "PDF417";

	/**
	 * Support or non-support of MAXICODE
	 */
	public static final String THERMAL_UPOS_SCAN_MAXICODE = "MAXICODE";

// ********************************************************************************************
// *9. Key Lock Device Common Entries 
// ********************************************************************************************

	/**
	 * Scan code
	 */
	public static final String THERMAL_UPOS_LOCK_SCANCODE = "ScanCode";

	/**
	 * Mapping table data array setting of JPOS definition key position
	 */
	public static final String THERMAL_UPOS_LOCK_KEYPOSITION_MAP = "KeyPositionMap";

	/**
	 * Name of specific key position used
	 */
	public static final String THERMAL_UPOS_LOCK_DEVICE_KEYPOSITION = "DeviceKeyPosition";

	/**
	 * Mapping table data array setting of device specific key position
	 */
	public static final String THERMAL_UPOS_LOCK_DEVICE_KEYPOSITION_MAP = "DeviceKeyPositionMap";

	/**
	 * Port Name on Keylock
	 */
	public static final String THERMAL_UPOS_LOCK_PORT_NAME_KEYLOCK = "PortNameKeylock";

// ********************************************************************************************
// *10. Magnetic Linear/Stripe Reader Device Common Entries 
// ********************************************************************************************
	
	/**
	 * Start Sentinel information corresponding to Track1 data.
	 */
	public static final String THERMAL_UPOS_MSR_START_SENTINEL_1 = "Track1StartSentinel";
	
	/**
	 * Start Sentinel information corresponding to Track2 data
	 */
	public static final String THERMAL_UPOS_MSR_START_SENTINEL_2 = "Track2StartSentinel";
	
	/**
	 * Start Sentinel information corresponding to Track3 data
	 */
	public static final String THERMAL_UPOS_MSR_START_SENTINEL_3 = "Track3StartSentinel";
	
	/**
	 * Start Sentinel information corresponding to Track4 data
	 */
	public static final String THERMAL_UPOS_MSR_START_SENTINEL_4 = "Track4StartSentinel";
	
	/**
	 * End Sentinel information corresponding to Track1 data.
	 */
	public static final String THERMAL_UPOS_MSR_END_SENTINEL_1 = "Track1EndSentinel";
	
	/**
	 * End Sentinel information corresponding to Track2 data
	 */
	public static final String THERMAL_UPOS_MSR_END_SENTINEL_2 = "Track2EndSentinel";
	
	/**
	 * End Sentinel information corresponding to Track3 data
	 */
	public static final String THERMAL_UPOS_MSR_END_SENTINEL_3 = "Track3EndSentinel";
	
	/**
	 * End Sentinel information corresponding to Track4 data
	 */
	public static final String THERMAL_UPOS_MSR_END_SENTINEL_4 = "Track4EndSentinel";
	
	/**
	 * Other Sentinel information common to all tracks
	 */
	public static final String THERMAL_UPOS_MSR_GENERAL_FOOTER = "GeneralFooter";
	
	/**
	 * Longest waiting time to wait thread end of KeyboardHook
	 */
	public static final String THERMAL_UPOS_MSR_THREAD_STOP_TIMEOUT = "HookThreadStopTimeout";
	
	/**
	 * Longest waiting time to wait receiving next key data from MSR device.
	 */
	public static final String THERMAL_UPOS_MSR_CHAR_INTERVAL_TIMEOUT = "CharIntervalTimeout";
	
	/**
	 * Key Type
	 */
	public static final String THERMAL_UPOS_MSR_KEYBOARD_TYPE = "KeyboardType";
	
	/**
	 * Whether or not using shift in/shift out
	 */
	public static final String THERMAL_UPOS_MSR_USE_SHIFT_INOUT = "UseShiftInOut";
	
// ********************************************************************************************
// *11. Communication Port Device Common Definition  
// ********************************************************************************************

	/**
	 * Name of connection port
	 */
	public static final String THERMAL_UPOS_COMM_PORT_NAME = "PortName";
	
	/**
	 * Type of connection port
	 */
	public static final String THERMAL_UPOS_COMM_PORT_TYPE = "PortType";
	
	/**
	 * 通信ポートインターフェース名
	 */
	public static final String THERMAL_UPOS_COMM_PORT_TYPE_NAME = "PortInterfaceName";
	
	/**
	 * RP1向けEPURASSupport(True/False)
	 */
	public static final String THERMAL_UPOS_COMM_PORT_EPURAS_SUPPORT = "RP1EPurasSupport";
	
	/**
	 * 論理ポートインターフェース名
	 */
	public static final String THERMAL_UPOS_COMM_PORT_LOGICAL_TYPE_NAME = "LogicalPortInterfaceName";
	
	/**
	 * デバイスに対する io.writeで使用するバッファサイズ(バイト)
	 */
	public static final String THERMAL_UPOS_COMM_OUT_BUFF_SIZE = "OutputBufferSize";
	
	/**
	 * オープン中、オフラインとなっている間に存在する次の出力命令待ちを続けるtimeout(ms)
	 */
	public static final String THERMAL_UPOS_COMM_OUT_TIMEOUT = "OutputTimeout";
	
	/**
	 * オフライン中でも出力を待ち続けるtimeout(ms)
	 */
	public static final String THERMAL_UPOS_COMM_QUEUE_TIMEOUT = "QueuingOfflineTimeout";
	
	/**
	 * デバイス用の送信スレッドが送信データを取出してから送信完了するまでの間で送信処理待ちするtimeout(ms)
	 */
	public static final String THERMAL_UPOS_COMM_TRANSMIT_TIMEOUT = "TransmitTimeout";
	
	/**
	 * 出力タイムアウトとなった際に出力からリトライするまでの待ち時間(ms)
	 */
	public static final String THERMAL_UPOS_COMM_TRANSMIT_RETRY_TIME = "TransmitRetryTime";
	
	/**
	 * 送信スレッドが次の出力データの取出まで待機する時間(ms)
	 */
	public static final String THERMAL_UPOS_COMM_WRITE_THREAD_INTERVAL = "WriteThreadInterval";
	
	/**
	 * 受信で使用するバッファサイズ(バイト)
	 */
	public static final String THERMAL_UPOS_COMM_IN_BUFF_SIZE = "InputBufferSize";
	
	/**
	 * 通信チャネルで受信待ちが完了しない場合のio.readを終了するTimeout(ms)オープン中にオフラインになった場合も適用される。
	 */
	public static final String THERMAL_UPOS_COMM_IN_TIMEOUT = "InputTimeout";
	
	/**
	 * 送信データに対する応答待ち時間(ms)
	 */
	public static final String THERMAL_UPOS_COMM_RECEIVE_TIMEOUT = "ReceiveTimeout";
	
	/**
	 * 応答を受信したが、コマンドエラーやCRCエラー等が発生した場合にコマンド再送時を用いる待ち時間(ms)
	 */
	public static final String THERMAL_UPOS_COMM_RECEIVE_RETRY_TIME = "ReceiveRetryTime";
	
	/**
	 * 受信スレッドが次の受信データの取出まで待機する間隔時間(ms)
	 */
	public static final String THERMAL_UPOS_COMM_READ_THREAD_INTERVAL = "ReadThreadInterval";
	
	/**
	 * インターフェースが一度崩れた際に待機させた後に復旧検知を行う待ち時間(ms)
	 */
	public static final String THERMAL_UPOS_COMM_OFFLINE_RETRY_TIME = "OfflineRetryIntervalTime";
	
	/**
	 * インターフェースが一度崩れた場合に復旧を確認する回数
	 */
	public static final String THERMAL_UPOS_COMM_OFFLINE_COUNT = "OfflineCount";
	
	/**
	 * デバイスの状態を監視する時間(ms)
	 */
	public static final String THERMAL_UPOS_COMM_STATE_THREAD_INTERVAL = "StatusThreadInterval";
	
	/**
	 * Log出力用オブジェクト
	 */
	public static final String THERMAL_UPOS_COMM_LOG_OBJECT = "LogObject";
	
// ********************************************************************************************
// *12. Communication Device Common Definition  
// ********************************************************************************************
	
	/**
	 * ボーレート
	 */
	public static final String THERMAL_UPOS_SERIAL_BAUD_RATE = "BaudRate";
	
	/**
	 * ビット長
	 */
	public static final String THERMAL_UPOS_SERIAL_BIT_LENGTH = "BitLength";
	
	/**
	 * パリティ
	 */
	public static final String THERMAL_UPOS_SERIAL_PARITY = "Parity";
	
	/**
	 * ストップビット
	 */
	public static final String THERMAL_UPOS_SERIAL_STOP_BITS = "StopBits";
	
	/**
	 * フロー制御
	 */
	public static final String THERMAL_UPOS_SERIAL_FLOW_TYPE = "FlowType";
	
// ********************************************************************************************
// *13. Communication USB Device Common Definition  
// ********************************************************************************************

	/**
	 * 出力用の名前
	 */
	public static final String THERMAL_UPOS_USB_OUT_PIPE = "OutPipe";
	
	/**
	 * 入力用の名前
	 */
	public static final String THERMAL_UPOS_USB_IN_PIPE = "InPipe";
	
// ********************************************************************************************
// *14. Communication Ethernet Device Common Definition  
// ********************************************************************************************

	/**
	 * TCPポート番号
	 */
	public static final String THERMAL_UPOS_ETHER_TCP_PORT = "TcpPort";

	/**
	 * UDPポート番号
	 */
	public static final String THERMAL_UPOS_ETHER_UDP_PORT = "UdpPort";

	/**
	 * 再試行の間隔
	 */
	public static final String THERMAL_UPOS_ETHER_UDP_RETRY_INTERVAL = "UdpRetryIntervalTime";

	/**
	 * 再試行回数
	 */
	public static final String THERMAL_UPOS_ETHER_UDP_RETRY_COUNT = "UdpRetryCount";

	/**
	 * 送信タイムアウト[ms]
	 */
	public static final String THERMAL_UPOS_ETHER_UDP_TRANSMIT_TIMEOUT = "UdpTransmitTimeout";

	/**
	 * 受信タイムアウト[ms]
	 */
	public static final String THERMAL_UPOS_ETHER_UDP_RETRY_TIMEOUT = "UdpReceiveTimeout";

// ********************************************************************************************
// *15. Electronic Journal Device Common Definition  
// ********************************************************************************************

	/**
	 * 接続ドライブ
	 */
	public static final String THERMAL_UPOS_EJ_CONNECTION_DEVICE = "ConnectionDriveEJ";

	/**
	 * 最大ファイルサイズ(KB)
	 */
	public static final String THERMAL_UPOS_EJ_MAX_FILE_SIZE = "MaximumEJSize";

	/**
	 * Maximum of MarkerFileSize
	 */
	public static final String THERMAL_UPOS_EJ_MAX_MARKER_FILE_SIZE = "MaxMarkerFileSize";

	/**
	 * Maximum of QueryFileSize
	 */
	public static final String THERMAL_UPOS_EJ_MAX_QUERY_FILE_SIZE = "MaxQueryFileSize";

	/**
	 * Size(KB) to notify NearFull
	 */
	public static final String THERMAL_UPOS_EJ_NEAR_END_SIZE = "NotifyNearFullEJSize";

	/**
	 * Path for a file initially written.
	 */
	public static final String THERMAL_UPOS_EJ_ROOT_DRIVE = "EJDirectory";

	/**
	 * UPOSのバージョン
	 */
	public static final String THERMAL_UPOS_SPEC = "Upos.Spec_c";

}
