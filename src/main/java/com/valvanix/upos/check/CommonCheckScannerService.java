/*
 * Implements the JavaPOS CheckScanner service on a printer's slip station. open reads the service
 * entry and the configured device file, then builds the port control, the exception creator, the
 * image converter and the file store; claim opens the port and creates the printer state,
 * initialization, response analyzer and scanning control from configured class names. The
 * insertion calls step the slip state's check selection from 1100 through 1130, 1131 and 1132, and
 * endInsertion scans; the scanning thread hands its result to scanImage through the m_objScanWait
 * monitor. retrieveImage and storeImage re-encode the held scan with the current ImageFormat,
 * Color and Quality, whole or cut to a crop area, and the memory methods work on the file store.
 * Subclasses supply only the device capabilities.
 */
package com.valvanix.upos.check;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.PortControlFactory;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.BaseCheckHealth;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.check.image.ImageComponentFactory;
import com.valvanix.upos.check.image.ImageDataStruct;
import com.valvanix.upos.check.image.ImageException;
import com.valvanix.upos.check.image.ScanImageConverter;
import com.valvanix.upos.check.scan.BaseScanningControl;
import com.valvanix.upos.check.scan.ScanCapStruct;
import com.valvanix.upos.check.scan.ScanCompleteEvent;
import com.valvanix.upos.check.scan.ScanConst;
import com.valvanix.upos.check.scan.ScanErrorEvent;
import com.valvanix.upos.check.scan.ScanException;
import com.valvanix.upos.check.scan.ScanImageDataStruct;
import com.valvanix.upos.check.scan.ScanListener;
import com.valvanix.upos.check.scan.ScanSettingStruct;
import com.valvanix.upos.check.scan.ScanningControl;
import com.valvanix.upos.pntr.BaseUPOSExceptionCreator;
import com.valvanix.upos.core.v1_11_0003.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.pntr.io.ResponseAnalyzerFactory;
import com.valvanix.upos.pntr.state.BaseCheckState;
import com.valvanix.upos.pntr.state.BaseConfirmState;
import com.valvanix.upos.pntr.state.BaseStateAnalyzer;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.ThermalCheckScannerConst;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommHelper;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnitConversion;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import com.valvanix.uposcommon.util.XML.XMLParserException;

import java.awt.Rectangle;
import java.io.File;

import jpos.CheckScannerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.CheckScannerService111;
import jpos.services.EventCallbacks;

/**
 * Check scanner service of a printer that scans checks on its slip station. It joins the check.*
 * classes: the properties (CheckScannerProperties), the crop areas (CropAreaContainer), the image
 * store (StorageMemory, one file per image in the entry's StorageDirectory), the image conversion
 * (check.image ScanImageConverter: format, color, resolution, crop) and the scanning control on the
 * printer's port (check.scan: insertion sheet, scan command, data packets). The printer's state,
 * initialization and response analyzer are the classes the configuration file names, as for the
 * MICR of the same slip station. Subclasses give the device's capabilities.
 */
public abstract class CommonCheckScannerService extends CommonService implements CheckScannerService111,
		ScanListener, StateListener, PrinterInitializeListener, BaseGetConfirmState {

	/**
	 * Key under which PortControlFactory created m_objPort; deletePortControl uses its non-null
	 * value to tell whether there is a port control to delete.
	 */
	protected PortInitStruct m_objPortStruct = null;
	protected BasePortControl m_objPort = null;
	protected BasePrinterResponseAnalyzer m_objPrinterResponse = null;
	protected BasePrinterInitialization m_objPrinterInit = null;
	protected BaseUPOSExceptionCreator m_objExceptionCreator = null;
	/**
	 * Slip-station state shared with the scanning control; it holds the check selection that the
	 * insertion and removal steps poll and set. It lives from claim to release.
	 */
	protected BaseCheckState m_objCheckState = null;
	protected BaseScanningControl m_objScanning = null;
	protected ScanImageConverter m_objConverter = null;
	/**
	 * Image file store for storeImage, retrieveMemory and clearImage, created at open and sized by
	 * getStorageCapacity.
	 */
	protected StorageMemory m_objStorage = null;
	/**
	 * Crop areas in dots, created in initializeProperties with MaxCropAreas slots.
	 */
	protected CropAreaContainer m_objCropAreas = null;
	/**
	 * Scan capabilities filled by the subclass in initializeDeviceCapability and handed to the
	 * scanning control at claim.
	 */
	protected ScanCapStruct m_objScanCap = null;

	/**
	 * Class names read from the configured device file; the factories and Class.forName calls of
	 * open and claim instantiate them.
	 */
	protected String m_strAnalyzerClassName = null;
	protected String m_strInitClassName = null;
	protected String m_strInitAssemblyName = null;
	protected String m_strExceptionClassName = null;
	protected String m_strScanningClassName = null;
	protected String m_strImageClassName = null;
	protected String m_strDeviceName = null;

	/**
	 * Defaults only: initializeServiceSetting requires InitializeResponseTimeout,
	 * InitializeThreadTime and MemorySwitch, so a successful open always replaces these three
	 * values.
	 */
	protected int m_iPrinterInitializeTimeout = 1000;
	protected int m_iPrinterInitializeInterval = 25;
	protected int m_iPrinterMemorySwitch = 0;
	protected boolean m_bSupportStatistics = false;
	/**
	 * Optional entry keys: each keeps this default when its key is missing.
	 */
	protected int m_iClampTime = 0;
	/**
	 * Milliseconds that scanImage waits for the scan result; the same value also goes to the
	 * scanning control together with m_iRetryCount.
	 */
	protected int m_iReadTimeout = 80000;
	protected int m_iRetryCount = 5000;
	/**
	 * Passed as the scan setting's threshold on every scan.
	 */
	protected int m_iThreshold = 128;
	protected boolean m_bReadBinary = false;
	/**
	 * Default only, since StorageDirectory is a required key; relative paths resolve against the
	 * working directory in getStorageCapacity.
	 */
	protected String m_strStorageDirectory = "CSStore";

	/**
	 * Guards openPort and closePort so that a repeated call does nothing.
	 */
	protected boolean m_bPortOpen = false;
	/**
	 * True once the printer initialization has completed, either at claim or through
	 * notifyInitComplete; release clears it so that the next enable initializes again.
	 */
	protected boolean m_bInitialized = false;
	/**
	 * Keeps doDeviceEnabled from adding the state listener and sending the first status update
	 * twice while the device stays enabled.
	 */
	protected boolean m_bStatusUpdateDone = false;

	/** The image of the last scan, as the scanning control handed it over. */
	protected ScanImageDataStruct m_objScanImage = null;
	/** Set by retrieveMemory: the held image came from memory, not from the scanner. */
	protected boolean m_bRetrievedMemory = false;

	/** Scan result handed over from the scanning thread. */
	protected Object m_objScanWait = new Object();
	/**
	 * Guarded by m_objScanWait: scanComplete and scanError write these three fields on the
	 * scanning thread, and scanImage resets and reads them.
	 */
	protected ScanImageDataStruct m_objScanResult = null;
	protected int m_iScanError = 0;
	protected boolean m_bScanDone = false;

	/**
	 * Bytes that doBeginRemoval sends through the scanning control to eject an inserted check.
	 */
	protected byte[] m_abyEject = { 0x0c };

	/**
	 * The properties object must be a CheckScannerProperties, because getCheckProperties casts to
	 * it. The descriptions stay empty until readDeviceConfig builds them.
	 */
	public CommonCheckScannerService() {
		m_objProperties = new CheckScannerProperties();
		this.m_strDeviceServiceDescription = "";
		this.m_strPhysicalDeviceDescription = "";
		this.m_strPhysicalDeviceName = "";
	}

	/**
	 * Sets the device's capabilities (properties and scan capabilities) after the properties were
	 * reset at open.
	 */
	protected abstract void initializeDeviceCapability(CheckScannerProperties objProp, ScanCapStruct objCap);

	/**
	 * Cast is valid only because the constructor installed CheckScannerProperties.
	 */
	protected CheckScannerProperties getCheckProperties() {
		return (CheckScannerProperties) m_objProperties;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Properties
	// ////////////////////////////////////////////////////////////////////////

	public boolean getCapAutoGenerateFileID() throws JposException {
		checkOpen();
		return getCheckProperties().getCapAutoGenerateFileID();
	}

	public boolean getCapAutoGenerateImageTagData() throws JposException {
		checkOpen();
		return getCheckProperties().getCapAutoGenerateImageTagData();
	}

	public boolean getCapAutoSize() throws JposException {
		checkOpen();
		return getCheckProperties().getCapAutoSize();
	}

	public int getCapColor() throws JposException {
		checkOpen();
		return getCheckProperties().getCapColor();
	}

	public boolean getCapConcurrentMICR() throws JposException {
		checkOpen();
		return getCheckProperties().getCapConcurrentMICR();
	}

	public boolean getCapDefineCropArea() throws JposException {
		checkOpen();
		return getCheckProperties().getCapDefineCropArea();
	}

	public int getCapImageFormat() throws JposException {
		checkOpen();
		return getCheckProperties().getCapImageFormat();
	}

	public boolean getCapImageTagData() throws JposException {
		checkOpen();
		return getCheckProperties().getCapImageTagData();
	}

	public boolean getCapMICRDevice() throws JposException {
		checkOpen();
		return getCheckProperties().getCapMICRDevice();
	}

	public boolean getCapStoreImageFiles() throws JposException {
		checkOpen();
		return getCheckProperties().getCapStoreImageFiles();
	}

	public boolean getCapValidationDevice() throws JposException {
		checkOpen();
		return getCheckProperties().getCapValidationDevice();
	}

	public boolean getCapAutoContrast() throws JposException {
		checkOpen();
		return getCheckProperties().getCapAutoContrast();
	}

	public boolean getCapContrast() throws JposException {
		checkOpen();
		return getCheckProperties().getCapContrast();
	}

	public int getColor() throws JposException {
		checkOpen();
		return getCheckProperties().getColor();
	}

	/**
	 * Accepts only Color 1 to 5 whose bit is set in CapColor. Example: with CapColor 3, Color 2
	 * tests 3 & (1 << 1) = 2 and is accepted; Color 3 tests 3 & 4 = 0 and is refused.
	 */
	public void setColor(int iColor) throws JposException {
		checkOpen();
		// CapColor is a bit set (CHK_CCL_*); Color n is bit n-1 (CHK_CL_MONO 1 -> CHK_CCL_MONO 1,
		// CHK_CL_GRAYSCALE 2 -> CHK_CCL_GRAYSCALE 2, ...).
		if (iColor < 1 || iColor > 5 || (getCheckProperties().getCapColor() & (1 << (iColor - 1))) == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}
		getCheckProperties().setColor(iColor);
	}

	public boolean getConcurrentMICR() throws JposException {
		checkOpen();
		return getCheckProperties().getConcurrentMICR();
	}

	public void setConcurrentMICR(boolean bConcurrentMICR) throws JposException {
		checkOpen();
		if (bConcurrentMICR && !getCheckProperties().getCapConcurrentMICR()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
		}
		getCheckProperties().setConcurrentMICR(bConcurrentMICR);
	}

	public int getContrast() throws JposException {
		checkOpen();
		return getCheckProperties().getContrast();
	}

	/**
	 * Contrast needs CapContrast. -1 is accepted only when CapAutoContrast is set; any other value
	 * must lie in 0..100, so 101 or -2 is refused.
	 */
	public void setContrast(int iContrast) throws JposException {
		checkOpen();
		if (!getCheckProperties().getCapContrast()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, "Function is not supported.");
		}
		// 0..100, or CHK_AUTOMATIC_CONTRAST (-1) when the device has automatic contrast.
		if (iContrast == -1 ? !getCheckProperties().getCapAutoContrast() : (iContrast < 0 || iContrast > 100)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}
		getCheckProperties().setContrast(iContrast);
	}

	public int getCropAreaCount() throws JposException {
		checkOpen();
		return getCheckProperties().getCropAreaCount();
	}

	public int getDocumentHeight() throws JposException {
		checkOpen();
		return getCheckProperties().getDocumentHeight();
	}

	/**
	 * Zero passes, and clearInputProperties uses it to reset the height; only negative sizes are
	 * refused.
	 */
	public void setDocumentHeight(int iHeight) throws JposException {
		checkOpen();
		if (iHeight < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}
		getCheckProperties().setDocumentHeight(iHeight);
	}

	public int getDocumentWidth() throws JposException {
		checkOpen();
		return getCheckProperties().getDocumentWidth();
	}

	public void setDocumentWidth(int iWidth) throws JposException {
		checkOpen();
		if (iWidth < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}
		getCheckProperties().setDocumentWidth(iWidth);
	}

	public String getFileID() throws JposException {
		checkOpen();
		return getCheckProperties().getFileID();
	}

	/**
	 * A null FileID is stored as an empty string, as clearInputProperties also does.
	 */
	public void setFileID(String strFileID) throws JposException {
		checkOpen();
		getCheckProperties().setFileID(strFileID == null ? "" : strFileID);
	}

	public int getFileIndex() throws JposException {
		checkOpen();
		return getCheckProperties().getFileIndex();
	}

	public void setFileIndex(int iFileIndex) throws JposException {
		checkOpen();
		getCheckProperties().setFileIndex(iFileIndex);
	}

	/**
	 * Callers never get null: before any retrieve, or after clearInputProperties, this returns an
	 * empty array.
	 */
	public byte[] getImageData() throws JposException {
		checkOpen();
		byte[] abyData = getCheckProperties().getImageData();
		return abyData == null ? new byte[0] : abyData;
	}

	public int getImageFormat() throws JposException {
		checkOpen();
		return getCheckProperties().getImageFormat();
	}

	/**
	 * Same bit test as setColor, against CapImageFormat: format n is accepted only if bit n-1 is
	 * set.
	 */
	public void setImageFormat(int iFormat) throws JposException {
		checkOpen();
		// CapImageFormat is a bit set (CHK_CIF_*); ImageFormat n is bit n-1.
		if (iFormat < 1 || iFormat > 5 || (getCheckProperties().getCapImageFormat() & (1 << (iFormat - 1))) == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}
		getCheckProperties().setImageFormat(iFormat);
	}

	public int getImageMemoryStatus() throws JposException {
		checkOpen();
		return getCheckProperties().getImageMemoryStatus();
	}

	public String getImageTagData() throws JposException {
		checkOpen();
		return getCheckProperties().getImageTagData();
	}

	public void setImageTagData(String strTagData) throws JposException {
		checkOpen();
		getCheckProperties().setImageTagData(strTagData == null ? "" : strTagData);
	}

	public int getMapMode() throws JposException {
		checkOpen();
		return getCheckProperties().getMapMode();
	}

	public void setMapMode(int iMapMode) throws JposException {
		checkOpen();
		// CHK_MM_DOTS 1, CHK_MM_TWIPS 2, CHK_MM_ENGLISH 3, CHK_MM_METRIC 4
		if (iMapMode < 1 || iMapMode > 4) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}
		getCheckProperties().setMapMode(iMapMode);
	}

	public int getMaxCropAreas() throws JposException {
		checkOpen();
		return getCheckProperties().getMaxCropAreas();
	}

	public int getQuality() throws JposException {
		checkOpen();
		return getCheckProperties().getQuality();
	}

	/**
	 * Only values from the device's quality list are accepted. Example: with list {100, 200}, 200
	 * is stored and 150 is refused.
	 */
	public void setQuality(int iQuality) throws JposException {
		checkOpen();
		int[] aiList = getCheckProperties().getQualityList();
		for (int i = 0; i < aiList.length; i++) {
			if (aiList[i] == iQuality) {
				getCheckProperties().setQuality(iQuality);
				return;
			}
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
	}

	/**
	 * Joins the list with commas and no spaces, so {100, 200} gives "100,200" and an empty list
	 * gives "".
	 */
	public String getQualityList() throws JposException {
		checkOpen();
		int[] aiList = getCheckProperties().getQualityList();
		StringBuffer objList = new StringBuffer();
		for (int i = 0; i < aiList.length; i++) {
			if (i != 0) {
				objList.append(',');
			}
			objList.append(aiList[i]);
		}
		return objList.toString();
	}

	public int getRemainingImagesEstimate() throws JposException {
		checkOpen();
		return getCheckProperties().getRemainingImagesEstimate();
	}

	// ////////////////////////////////////////////////////////////////////////
	// Open, close, claim, release, enable
	// ////////////////////////////////////////////////////////////////////////

	public synchronized void open(String p_strDeviceName, EventCallbacks p_objEventCallbacks) throws JposException {
		// the scanner shares the slip station with the MICR (claim level 3, as the MICR)
		serviceOpen(p_strDeviceName, p_objEventCallbacks, 3);

		// Reset runs before any capability is set, so initializeProperties and the subclass write
		// onto cleared properties.
		m_objProperties.reset();

		// interactive check health: insert a check, the scanned image is shown
		setSupportCheckHealth(4);
		configCheckHealthDialog("CheckScanner Service", "Insert Check", true, "Scan Image");

		// Up to this point only the service and the settings exist, so a failure needs only
		// serviceClose.
		try {
			this.initializeServiceSetting();
			this.createPortControl();
		} catch (JposException jpe) {
			this.serviceClose();
			throw jpe;
		}

		// Each failure in this block undoes the converter, the store, the exception creator and
		// the port control before closing the service.
		try {
			BaseXMLDeviceInfo objDeviceInfo = this.loadDeviceInfo(m_strPhysicalDeviceName);
			this.readDeviceConfig(objDeviceInfo);
			this.createUPOSExceptionCreator();
			this.createImageConverter();

			m_objStorage = new StorageMemory();
			m_objStorage.initializeInstance(m_strStorageDirectory, this.getStorageCapacity());
		} catch (JposException jpe) {
			m_objConverter = null;
			m_objStorage = null;
			this.deleteUPOSExceptionCreator();
			this.deletePortControl();
			this.serviceClose();
			throw jpe;
		}

		// Must follow createPortControl, which supplies the port's power capability, and the store
		// creation, because it reads the store's memory status.
		this.initializeProperties();

		this.startEventThread();
		// State 2 is the idle state that checkStateIdle requires.
		m_objProperties.setState(2);
	}

	/**
	 * Releases first when claimed, so the port and printer objects are gone before the store, crop
	 * areas and converter are torn down.
	 */
	public synchronized void close() throws JposException {
		checkOpen();

		if (m_objProperties.getClaimed()) {
			this.release();
		}

		this.stopEventThread();

		m_objStorage.deleteInstance();
		m_objStorage = null;
		m_objCropAreas.deleteInstance();
		m_objCropAreas = null;
		m_objConverter.clean();
		m_objConverter = null;
		m_objScanImage = null;
		this.deleteUPOSExceptionCreator();
		this.deletePortControl();

		m_objProperties.setState(1);
		serviceClose();
	}

	/**
	 * Only -1 or a non-negative timeout passes. A repeated claim returns without doing anything.
	 * On failure the printer objects, the port and exclusive access are undone in reverse order of
	 * setup.
	 */
	public synchronized void claim(int p_iTimeout) throws JposException {
		checkOpen();

		if (p_iTimeout != -1 && p_iTimeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}
		if (m_objProperties.getClaimed()) {
			return;
		}

		this.claimExclusivePretension(p_iTimeout);
		try {
			this.openPort();
			this.createPrinterInstance();
			this.initializePrinter();
		} catch (JposException jpe) {
			this.deletePrinterInstance();
			this.closePort();
			this.releaseExclusiveAccess();
			throw jpe;
		}

		m_objProperties.setClaimed(true);
	}

	/**
	 * Order matters: disable detaches the state listener before deletePrinterInstance destroys the
	 * state object, and the port closes only after the objects that use it are gone.
	 */
	public synchronized void release() throws JposException {
		checkOpen();

		if (m_objProperties.getClaimed() == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The exclusive access right had not been acquired.");
		}

		if (m_objProperties.getDeviceEnabled() == true) {
			this.doDeviceEnabled(false);
		}

		this.deletePrinterInstance();
		this.closePort();
		this.clearAllEvents();
		this.releaseExclusiveAccess();
		m_bInitialized = false;

		m_objProperties.setClaimed(false);
	}

	/**
	 * When the UPOS version setting is "true", initializePrinter already initialized at claim. In
	 * the "false" mode the first enable starts initialization here, and later enables skip it once
	 * m_bInitialized is set.
	 */
	public synchronized void setDeviceEnabled(boolean p_bDeviceEnabled) throws JposException {
		String strVersion = CommonProperties.getUposVersion();

		checkOpenClaim();

		if (super.m_objProperties.getDeviceEnabled() == p_bDeviceEnabled) {
			return;
		}

		if (p_bDeviceEnabled && strVersion.equals("false")) {
			// Enabling starts the printer's initialization; DeviceEnabled is set at once and the
			// initialization completes on its own thread (notifyInitComplete).
			if (!m_bInitialized) {
				// The reset count increases on each start and is given to the response analyzer,
				// the initialization and the check state alike, so all three track the same
				// initialization run.
				int iResetCount = m_objPrinterInit.getResetCounter() + 1;
				m_objPrinterResponse.setPowerCounter(iResetCount);
				m_objPrinterInit.initializeDevice(iResetCount);
				// A progress value other than 2 makes the service report the initialization and
				// tells the check state that it has started.
				if (m_objPrinterInit.checkInitializeProgress(iResetCount) != 2) {
					this.notifyInitialization(true, iResetCount);
					m_objCheckState.startInitialize(iResetCount);
				}
			}
		}
		doDeviceEnabled(p_bDeviceEnabled);
	}

	/**
	 * Enabling registers for state events (bit 1 when PowerNotify is 1) and sets DeviceEnabled
	 * before asking for a status update, because updateState drops events while the device is
	 * disabled. Disabling detaches the listener and sets PowerState to 2000, the JavaPOS unknown
	 * state.
	 */
	protected void doDeviceEnabled(boolean p_bDeviceEnabled) {
		if (p_bDeviceEnabled) {
			if (!m_bStatusUpdateDone) {
				try {
					int iStateListenerType = 0;
					if (1 == super.m_objProperties.getPowerNotify()) {
						iStateListenerType |= 1;
					}
					m_objCheckState.addStateListener(this, iStateListenerType, false);
				} catch (IllegalParameterException ipe) {
				}
				super.m_objProperties.setDeviceEnabled(true);
				m_objCheckState.notifyStatusUpdate(this);
				m_bStatusUpdateDone = true;
			}
		} else {
			m_bStatusUpdateDone = false;
			super.m_objProperties.setDeviceEnabled(false);
			try {
				m_objCheckState.removeStateListener(this);
			} catch (IllegalParameterException ipe) {
			}
			m_objProperties.setPowerState(2000);
		}
	}

	/**
	 * Only a real change of the flag is stored, and it wakes the event thread through notifyEvent.
	 */
	public synchronized void setDataEventEnabled(boolean p_bDataEventEnabled) throws JposException {
		checkOpen();
		if (super.m_objProperties.getDataEventEnabled() == p_bDataEventEnabled) {
			return;
		}
		super.m_objProperties.setDataEventEnabled(p_bDataEventEnabled);
		notifyEvent();
	}

	// ////////////////////////////////////////////////////////////////////////
	// Insertion, removal and scan
	// ////////////////////////////////////////////////////////////////////////

	public synchronized void beginInsertion(int p_iTimeout) throws JposException {
		checkOpenClaimEnable();
		this.checkInitialized();
		if (p_iTimeout != -1 && p_iTimeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}
		this.checkStateIdle();
		this.doBeginInsertion(p_iTimeout);
	}

	/**
	 * checkFormControl(1) validates the slip station first. The selection moves to 1130 only from
	 * 1100, so in other selections the code just waits for 1131.
	 */
	protected void doBeginInsertion(int p_iTimeout) throws JposException {
		int iCheckState = m_objCheckState.getCheckSelect();
		this.checkFormControl(1);
		if (iCheckState == 1100) {
			// check waiting for insertion (the slip state only checks that it may)
			try {
				m_objCheckState.setCheckSelect(1130);
			} catch (IllegalParameterException e) {
			} catch (PrinterStateException e) {
			}
		}
		// the slip state reports the check inserted (1131) from the printer's slip status
		this.waitCheckStateChange(1131, p_iTimeout);
	}

	public synchronized void endInsertion() throws JposException {
		checkOpenClaimEnable();
		this.checkInitialized();
		this.checkStateIdle();
		this.doEndInsertion();
	}

	/**
	 * When the scan step fails while the selection is still 1130, the selection becomes -1 through
	 * changeUnknownMode before the error propagates. The state object's own exceptions become code
	 * -1 or ILLEGAL with 1005.
	 */
	protected void doEndInsertion() throws JposException {
		try {
			this.checkFormControl(2);
			// the inserted check is selected for scanning
			m_objCheckState.setCheckSelect(1132);
		} catch (JposException jpe) {
			if (m_objCheckState.getCheckSelect() == 1130) {
				changeUnknownMode();
			}
			throw jpe;
		} catch (IllegalParameterException e) {
			throw new JposException(-1, e.getMessage(), e);
		} catch (PrinterStateException e) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, e.getMessage(), e);
		}

		// Runs only after the selection reached 1132.
		this.scanImage();
	}

	/**
	 * Unlike beginInsertion, removal does not require the idle State.
	 */
	public synchronized void beginRemoval(int p_iTimeout) throws JposException {
		checkOpenClaimEnable();
		this.checkInitialized();
		if (p_iTimeout != -1 && p_iTimeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}
		this.doBeginRemoval(p_iTimeout);
	}

	/**
	 * Ejects only a check reported inserted (1131) or selected (1132), then sets 1134. In every
	 * case it waits until the selection returns to 1100.
	 */
	protected void doBeginRemoval(int p_iTimeout) throws JposException {
		int iCheckState = m_objCheckState.getCheckSelect();
		this.checkFormControl(3);
		if (iCheckState == 1131 || iCheckState == 1132) {
			try {
				m_objScanning.output(m_abyEject, true, false);
			} catch (ScanException e) {
				throw createScanException(e);
			}
			try {
				m_objCheckState.setCheckSelect(1134);
			} catch (IllegalParameterException e) {
			} catch (PrinterStateException e) {
			}
		}
		this.waitCheckStateChange(1100, p_iTimeout);
	}

	/**
	 * Only the slip-station condition for step 4 is confirmed; the check selection is not changed.
	 */
	public synchronized void endRemoval() throws JposException {
		checkOpenClaimEnable();
		this.checkInitialized();
		this.checkFormControl(4);
	}

	/**
	 * Scans the inserted check through the scanning control and holds the image in the
	 * converter (check.image); fires StatusUpdateEvent CHK_SUE_SCANCOMPLETE (11).
	 */
	protected void scanImage() throws JposException {
		// Mono (Color 1) scans as scanner color 1 and every other Color as 2. Quality is used as
		// both resolutions.
		CheckScannerProperties objProp = getCheckProperties();
		ScanSettingStruct objSetting = new ScanSettingStruct();
		objSetting.setType(1);
		objSetting.setColor(objProp.getColor() == 1 ? 1 : 2);
		objSetting.setThreshold(m_iThreshold);
		objSetting.setXResolution(objProp.getQuality());
		objSetting.setYResolution(objProp.getQuality());
		m_objScanning.setScanSetting(objSetting);

		// The previous scan's result is cleared under the lock before scan() starts, so a leftover
		// completion cannot end this wait.
		synchronized (m_objScanWait) {
			m_bScanDone = false;
			m_objScanResult = null;
			m_iScanError = 0;
		}
		try {
			m_objScanning.scan();
		} catch (ScanException e) {
			changeUnknownMode();
			throw createScanException(e);
		}

		// The deadline is fixed once; the loop recomputes the remaining time after each wake-up,
		// so spurious or early notifications do not lengthen it. Example: with ReadTimeout 80000
		// and a wake after 30000 ms, the next wait is about 50000 ms.
		long lEnd = System.currentTimeMillis() + m_iReadTimeout;
		synchronized (m_objScanWait) {
			while (!m_bScanDone) {
				long lWait = lEnd - System.currentTimeMillis();
				if (lWait <= 0) {
					break;
				}
				try {
					m_objScanWait.wait(lWait);
				} catch (InterruptedException e) {
				}
			}
		}
		// On timeout the scan is cancelled before the error is thrown, so the scanning control
		// does not go on waiting for data.
		if (!m_bScanDone) {
			m_objScanning.cancel();
			throw new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_TIMEOUT, CheckScannerErrorStringConst.ERROR_STR_SCAN_TIMEOUT);
		}
		// The result arrives before the scanning control ends its scan, so this waits for the end
		// before the image is used.
		this.waitScanEnd();
		// A null result means scanError, or a completion with an empty array; the stored error
		// code then chooses the exception.
		if (m_objScanResult == null) {
			throw createScanErrorException(m_iScanError);
		}
		if (m_objScanResult.getData() == null) {
			throw new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_NODATA, CheckScannerErrorStringConst.ERROR_STR_SCAN_NODATA);
		}

		// The new scan replaces any image from retrieveMemory, so image retrieval works again.
		m_objScanImage = m_objScanResult;
		m_bRetrievedMemory = false;
		// Converting at once makes an encoding failure surface as an error of this endInsertion.
		this.holdImage();
		this.queueEvent(3, new StatusUpdateEvent(getEventSource(), CheckScannerConst.CHK_SUE_SCANCOMPLETE));
	}

	// ////////////////////////////////////////////////////////////////////////
	// Image data, crop areas and memory
	// ////////////////////////////////////////////////////////////////////////

	public synchronized void defineCropArea(int iCropAreaID, int iX, int iY, int iCX, int iCY) throws JposException {
		checkOpenClaimEnable();
		if (iCropAreaID == -2) {
			// CHK_CROP_AREA_RESET_ALL
			m_objCropAreas.removeAll();
		} else {
			m_objCropAreas.defineCropArea(iCropAreaID, toDots(iX), toDots(iY), toDots(iCX), toDots(iCY));
		}
		getCheckProperties().setCropAreaCount(m_objCropAreas.getDefineCropCount());
	}

	/** A crop coordinate in MapMode units as dots of the scan resolution (Quality); negative values (CHK_CROP_AREA_RIGHT/BOTTOM) stay. */
	private int toDots(int iValue) {
		// The conversion uses MapMode and Quality at the time of definition, so a later change of
		// either does not move areas already stored.
		return iValue < 0 ? iValue : UnitConversion.convertMapToDot(iValue, getCheckProperties().getMapMode(), getCheckProperties().getQuality());
	}

	public synchronized void retrieveImage(int iCropAreaID) throws JposException {
		checkOpenClaimEnable();
		getCheckProperties().setImageData(this.createImageBytes(iCropAreaID));
	}

	/**
	 * The new entry carries the current FileID and ImageTagData, and its index becomes FileIndex.
	 */
	public synchronized void storeImage(int iCropAreaID) throws JposException {
		checkOpenClaimEnable();
		CheckScannerProperties objProp = getCheckProperties();
		byte[] abyImage = this.createImageBytes(iCropAreaID);
		int iIndex = m_objStorage.store(abyImage, objProp.getFileID(), objProp.getImageTagData());
		objProp.setFileIndex(iIndex);
		this.updateMemoryProperties();
	}

	public synchronized void retrieveMemory(int iBy) throws JposException {
		checkOpenClaimEnable();
		CheckScannerProperties objProp = getCheckProperties();
		// Codes 1, 2 and 3 select lookup by FileID, FileIndex or ImageTagData.
		int iIndex = this.locateImage(iBy, 1, 2, 3);

		// One-element arrays act as output parameters that retrieve fills with the stored FileID
		// and tag.
		String[] astrFileID = { "" };
		String[] astrTag = { "" };
		byte[] abyImage = m_objStorage.retrieve(iIndex, astrFileID, astrTag);

		objProp.setImageData(abyImage);
		objProp.setFileID(astrFileID[0]);
		objProp.setImageTagData(astrTag[0]);
		objProp.setFileIndex(iIndex);
		// the scanned image is no longer the one the properties describe
		m_bRetrievedMemory = true;
	}

	/**
	 * 1 clears the whole store; codes 2, 3 and 4 delete one entry found by FileID, FileIndex or
	 * ImageTagData.
	 */
	public synchronized void clearImage(int iBy) throws JposException {
		checkOpenClaimEnable();
		if (iBy == 1) {
			// CHK_CLR_ALL
			m_objStorage.deleteAll();
		} else {
			m_objStorage.deleteAt(this.locateImage(iBy, 2, 3, 4));
		}
		this.updateMemoryProperties();
	}

	/**
	 * Finds the stored image named by FileID, FileIndex or ImageTagData (the three codes differ
	 * between clearImage and retrieveMemory).
	 */
	protected int locateImage(int iBy, int iByFileID, int iByFileIndex, int iByTagData) throws JposException {
		// Any index of 0 or less counts as missing. Example: after clearInputProperties FileIndex
		// is 0, so a lookup by index fails with NOEXIST, and a FileID or tag the store does not
		// know fails the same way.
		CheckScannerProperties objProp = getCheckProperties();
		int iIndex = -1;
		if (iBy == iByFileID) {
			iIndex = m_objStorage.getFileIndexFromFileID(objProp.getFileID());
		} else if (iBy == iByFileIndex) {
			iIndex = objProp.getFileIndex();
		} else if (iBy == iByTagData) {
			iIndex = m_objStorage.getFileIndexFromImageTagData(objProp.getImageTagData());
		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}
		if (iIndex <= 0) {
			throw new JposException(JposConst.JPOS_E_NOEXIST, CheckScannerErrorStringConst.ERROR_STR_NOEXIST_IMAGE);
		}
		return iIndex;
	}

	/**
	 * The held scanned image in the ImageFormat, Color and Quality of the properties, whole
	 * (CHK_CROP_AREA_ENTIRE_IMAGE) or cut to a defined crop area.
	 */
	protected byte[] createImageBytes(int iCropAreaID) throws JposException {
		if (m_bRetrievedMemory) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, CheckScannerErrorStringConst.ERROR_STR_AFTER_RETRIEVE_MEMORY);
		}
		if (m_objScanImage == null) {
			throw new JposException(JposConst.JPOS_E_NOEXIST, CheckScannerErrorStringConst.ERROR_STR_NOEXIST_IMAGE);
		}
		this.holdImage();
		Rectangle objArea = null;
		// -1 takes the whole image; the container gets the image size to resolve the area, and a
		// null area also falls back to the whole image.
		if (iCropAreaID != -1) {
			objArea = m_objCropAreas.getCropArea(iCropAreaID, m_objConverter.getImageWidth(),
					m_objConverter.getImageHeight());
		}
		byte[] abyImage = objArea == null ? m_objConverter.getImageDataBytes() : m_objConverter.getImageDataBytes(objArea);
		if (abyImage == null || abyImage.length == 0) {
			throw new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_ENCODE, CheckScannerErrorStringConst.ERROR_STR_SCAN_COMPRESS);
		}
		return abyImage;
	}

	/**
	 * Hands the scanned image to the converter (check.image) with the ImageFormat, Color and
	 * Quality of the properties: a RAW scan is converted, a coded one (BMP, TIFF) is decoded.
	 */
	protected void holdImage() throws JposException {
		CheckScannerProperties objProp = getCheckProperties();
		ScanImageDataStruct objScan = m_objScanImage;
		try {
			// CHK_IF_TIFF 2, CHK_IF_BMP 3, CHK_IF_JPEG 4 -> the converter's 2 TIFF, 1 BMP, 3 JPEG
			switch (objProp.getImageFormat()) {
			case 3:
				m_objConverter.setFormat(1);
				break;
			case 4:
				m_objConverter.setFormat(3);
				break;
			default:
				m_objConverter.setFormat(2);
				break;
			}
			m_objConverter.setColor(objProp.getColor() == 1 ? 1 : 2);
			m_objConverter.setXResolution(objScan.getXResolution() > 0 ? objScan.getXResolution() : objProp.getQuality());
			m_objConverter.setYResolution(objScan.getYResolution() > 0 ? objScan.getYResolution() : objProp.getQuality());
			if (objScan.getFormat() == 0) {
				ImageDataStruct objRaw = new ImageDataStruct();
				objRaw.setData(objScan.getData());
				objRaw.setWidth(objScan.getWidth());
				objRaw.setHeight(objScan.getHeight());
				objRaw.setColor(objScan.getColor());
				objRaw.setXResolution(objScan.getXResolution());
				objRaw.setYResolution(objScan.getYResolution());
				m_objConverter.convertImage(objRaw);
			} else {
				m_objConverter.updateImageDataBytes(objScan.getData());
			}
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_ENCODE, CheckScannerErrorStringConst.ERROR_STR_SCAN_COMPRESS, e);
		}
	}

	/**
	 * The bytes the image store may use: the free space of the disk that holds the storage
	 * directory (its nearest existing folder), at most what an int holds.
	 */
	protected int getStorageCapacity() {
		// Walks up from the absolute path until a folder exists, since the store folder may not be
		// created yet. Example: a missing "CSStore" under an existing working directory measures
		// that directory.
		File objDir = new File(m_strStorageDirectory).getAbsoluteFile();
		while (objDir != null && !objDir.exists()) {
			objDir = objDir.getParentFile();
		}
		long lFree = (objDir == null) ? 0 : objDir.getUsableSpace();
		// Clamps to int: 5 GB of free space gives Integer.MAX_VALUE (2147483647), and a path with
		// no existing ancestor gives 0.
		return (int) Math.min(lFree, Integer.MAX_VALUE);
	}

	protected void updateMemoryProperties() {
		getCheckProperties().setImageMemoryStatus(m_objStorage.getImageMemoryStatus());
		getCheckProperties().setRemainingImagesEstimate(m_objStorage.getRemainingImagesEstimate());
	}

	/**
	 * Drops queued input events and returns DataCount to 0 and State to idle.
	 */
	public synchronized void clearInput() throws JposException {
		checkOpenClaim();
		this.clearInputEvents();
		m_objProperties.setDataCount(0);
		m_objProperties.setState(2);
	}

	/**
	 * Resets only what a scan or retrieve set; the held scan and the store are unchanged.
	 */
	public void clearInputProperties() throws JposException {
		checkOpenClaim();
		CheckScannerProperties objProp = getCheckProperties();
		objProp.setImageData(null);
		objProp.setFileID("");
		objProp.setFileIndex(0);
		objProp.setImageTagData("");
		objProp.setDocumentHeight(0);
		objProp.setDocumentWidth(0);
	}

	// ////////////////////////////////////////////////////////////////////////
	// Check health
	// ////////////////////////////////////////////////////////////////////////

	protected BaseCheckHealth createCheckHealthDialog() {
		CheckScannerHealthDialog objDialog = new CheckScannerHealthDialog(null);
		objDialog.setComponentFactory(new ImageComponentFactory());
		return objDialog;
	}

	/**
	 * The interactive check health may start only from the idle State.
	 */
	protected void checkExtendInteractive() throws JposException {
		this.checkStateIdle();
	}

	/**
	 * The do* steps skip the open, claim, enable and initialization checks of the public methods.
	 * ImageFormat is forced to 3 directly on the properties, without the CapImageFormat check, and
	 * restored in finally.
	 */
	protected void doCheckHealthInteractive(BaseCheckHealth p_objCheckHealth) throws JposException {
		CheckScannerProperties objProp = getCheckProperties();
		int iFormat = objProp.getImageFormat();
		// called back from the health dialog: the internal steps, not the synchronized methods
		try {
			// the check is to be inserted within the time the scan waits for its first data
			this.doBeginInsertion(m_iReadTimeout);
			this.doEndInsertion();
			// the dialog decodes the image with check.image (converter format 1: BMP)
			objProp.setImageFormat(3);
			ImageDataStruct objImage = new ImageDataStruct();
			objImage.setFormat(1);
			objImage.setData(this.createImageBytes(-1));
			((CheckScannerHealthDialog) p_objCheckHealth).setImageBytes(objImage);
		} finally {
			// Cleanup ejects with a zero timeout, so the wait gives up after about one 50 ms poll.
			// Its errors are swallowed so they cannot hide the exception of the scan.
			objProp.setImageFormat(iFormat);
			try {
				this.doBeginRemoval(0);
				this.checkFormControl(4);
			} catch (JposException jpe) {
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// Listeners
	// ////////////////////////////////////////////////////////////////////////

	public void scanComplete(ScanCompleteEvent objEvent) {
		// Only the first image of the array is used; a null or empty array leaves no result.
		synchronized (m_objScanWait) {
			ScanImageDataStruct[] aobjData = objEvent.getScanDataArray();
			m_objScanResult = (aobjData != null && aobjData.length > 0) ? aobjData[0] : null;
			m_bScanDone = true;
			m_objScanWait.notifyAll();
		}
	}

	public void scanError(ScanErrorEvent objEvent) {
		synchronized (m_objScanWait) {
			m_iScanError = objEvent.getErrorCode();
			m_objScanResult = null;
			m_bScanDone = true;
			m_objScanWait.notifyAll();
		}
	}

	/**
	 * Only event type 1 with a state in 2001..2004 counts, and only while PowerNotify is 1, the
	 * device is enabled and the state differs from PowerState. The accepted state is both stored
	 * and queued as the status of a StatusUpdateEvent.
	 */
	public void updateState(StateEvent e) throws IllegalParameterException {
		if (e.getEventType() != 1) {
			return;
		}
		synchronized (m_objProperties) {
			int iState = e.getState();
			if (iState < 2001 || iState > 2004) {
				return;
			}
			if (m_objProperties.getPowerNotify() != 1 || !m_objProperties.getDeviceEnabled()
					|| iState == m_objProperties.getPowerState()) {
				return;
			}
			m_objProperties.setPowerState(iState);
			this.queueEvent(3, new StatusUpdateEvent(getEventSource(), iState));
		}
	}

	/**
	 * m_bInitialized is set here only in the "false" mode, where enable started the
	 * initialization; endInitialize runs in both modes with the event's reset count.
	 */
	public void notifyInitComplete(PrinterInitializeEvent p_objEvent) {
		if (CommonProperties.getUposVersion().equals("false")) {
			m_objCheckState.notifyStatusUpdate(this);
			m_bInitialized = true;
		}
		m_objCheckState.endInitialize(p_objEvent.getResetCount());
	}

	public BaseConfirmState getConfirmStateCommon() {
		return this.m_objCheckState;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Internal methods
	// ////////////////////////////////////////////////////////////////////////

	protected void initializeServiceSetting() throws JposException {
		// The five keys in this block are required: any failure, even a type mismatch, makes open
		// fail with NOSERVICE.
		try {
			m_bSupportStatistics = m_objEntry.getBooleanValue("SupportStatistics");
			m_iPrinterInitializeTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
			m_iPrinterInitializeInterval = m_objEntry.getIntValue("InitializeThreadTime");
			m_iPrinterMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
			m_strStorageDirectory = m_objEntry.getStringValue("StorageDirectory");
		} catch (Throwable e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		// optional keys keep their defaults
		try {
			m_iReadTimeout = m_objEntry.getIntValue("ReadTimeout");
		} catch (Throwable e) {
		}
		try {
			m_iRetryCount = m_objEntry.getIntValue("RetryCount");
		} catch (Throwable e) {
		}
		try {
			m_iThreshold = m_objEntry.getIntValue("Threshold");
		} catch (Throwable e) {
		}
		try {
			// image data sent in binary blocks (else as hexadecimal text)
			m_bReadBinary = m_objEntry.getBooleanValue("ReadBinary");
		} catch (Throwable e) {
		}
		// Clamp time comes from the check-scanner key, else the shared slip key, else 0.
		try {
			m_iClampTime = m_objEntry.getIntValue("CheckScannerSlpClampTime");
		} catch (Throwable e) {
			try {
				m_iClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
			} catch (Throwable e2) {
				m_iClampTime = 0;
			}
		}
	}

	protected BaseXMLDeviceInfo loadDeviceInfo(String p_strDeviceName) throws JposException {
		String strFileName = "";
		// A missing or empty ConfigurationFile name, and any parser failure, all end in NOSERVICE.
		try {
			strFileName = m_objEntry.getStringValue("ConfigurationFile");
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		if (strFileName.length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		try {
			XMLParser.executeParser(strFileName);
			XMLParser objParser = new XMLParser();
			return objParser.getDeviceInfo(p_strDeviceName);
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
	}

	protected void readDeviceConfig(BaseXMLDeviceInfo p_objDeviceInfo) throws JposException {
		try {
			m_strDeviceName = p_objDeviceInfo.getDeviceName();
			m_strAnalyzerClassName = p_objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
			m_strInitClassName = p_objDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
			m_strInitAssemblyName = p_objDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");
			m_strExceptionClassName = p_objDeviceInfo.getValue("PrinterCommon", "UposException");
			m_strScanningClassName = p_objDeviceInfo.getValue("CheckScannerScan", "CheckScannerScan");
			m_strImageClassName = p_objDeviceInfo.getValue("CheckScannerImage", "CheckScannerImage");

			// A non-numeric ServiceObjectVersion falls to the general catch and becomes a
			// JposException with code -1.
			m_iDeviceServiceVersion = Integer
					.parseInt(p_objDeviceInfo.getValue("CheckScannerVersion", "ServiceObjectVersion"));
			String strDesc = m_objEntry.getStringValue("DeviceDesc");
			String strYear = p_objDeviceInfo.getValue("CheckScannerVersion", "UpdatedYear");
			this.createDeviceDescription(strDesc, strYear);
		} catch (XMLParserException pe) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		} catch (Exception e) {
			throw new JposException(-1, 0, e.getMessage(), e);
		}
	}

	protected void createImageConverter() throws JposException {
		try {
			// Checked and unchecked failures both become NOSERVICE; an ImageException keeps its
			// own message.
			m_objConverter = (ScanImageConverter) Class.forName(m_strImageClassName).newInstance();
			m_objConverter.initializeInstance();
		} catch (ImageException e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, e.getMessage(), e);
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.", e);
		}
	}

	protected void initializeProperties() {
		CheckScannerProperties objProp = getCheckProperties();
		// Power capability 1 and 2 pass through unchanged; any other value reports no power
		// reporting (0).
		switch (this.m_objPort.getCapPowerStatus()) {
		case 1:
			objProp.setCapPowerReporting(1);
			break;
		case 2:
			objProp.setCapPowerReporting(2);
			break;
		default:
			objProp.setCapPowerReporting(0);
			break;
		}
		objProp.setCapStatisticsReporting(false);
		objProp.setCapUpdateStatistics(false);
		objProp.setCapStoreImageFiles(true);
		objProp.setCapDefineCropArea(true);

		m_objScanCap = new ScanCapStruct();
		// The subclass runs before the binary flag is set, so ReadBinary from the entry always
		// overrides its choice. The crop container is sized after it, because the subclass sets
		// MaxCropAreas.
		this.initializeDeviceCapability(objProp, m_objScanCap);
		m_objScanCap.setSupportBinary(m_bReadBinary);

		m_objCropAreas = new CropAreaContainer();
		m_objCropAreas.initializeInstance(objProp.getMaxCropAreas());
		this.updateMemoryProperties();
	}

	protected void createPortControl() throws JposException {
		try {
			m_objPortStruct = CommHelper.getIoStruct(m_objEntry);
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		// On a null port the struct is cleared too, so deletePortControl does nothing for it
		// later.
		BasePortControl objPort = PortControlFactory.createInstance(m_objPortStruct);
		if (objPort == null) {
			m_objPortStruct = null;
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}
		this.m_objPort = objPort;
	}

	protected void deletePortControl() {
		if (m_objPortStruct == null) {
			return;
		}
		PortControlFactory.deleteInstance(m_objPortStruct);
		m_objPort = null;
		m_objPortStruct = null;
	}

	protected void createUPOSExceptionCreator() throws JposException {
		try {
			m_objExceptionCreator = (BaseUPOSExceptionCreator) Class.forName(m_strExceptionClassName).newInstance();
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}
	}

	protected void deleteUPOSExceptionCreator() {
		m_objExceptionCreator = null;
	}

	/**
	 * Creates the printer's state, initialization and response analyzer (the classes the
	 * configuration names) and the scanning control on the port.
	 */
	protected void createPrinterInstance() throws JposException {
		// The analyzer is created with the initialization assembly name as well. Any null among
		// the three throws, and claim's undo path deletePrinterInstance handles objects that were
		// created only in part.
		m_objCheckState = (BaseCheckState) PrinterStateFactory.createInstance(m_objEntry, m_strDeviceName);
		m_objPrinterInit = PrinterInitializeFactory.createInstance(m_objPort, m_strInitClassName,
				m_strInitAssemblyName);
		m_objPrinterResponse = ResponseAnalyzerFactory.createInstance(m_objPort, m_strAnalyzerClassName,
				m_strInitAssemblyName);
		if (m_objCheckState == null || m_objPrinterInit == null || m_objPrinterResponse == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Could not create an instance.");
		}

		try {
			m_objScanning = (BaseScanningControl) Class.forName(m_strScanningClassName).newInstance();
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Could not create an instance.", e);
		}
		// The scanning control receives the port, the state and the capabilities, and listens to
		// printer responses so that it can collect scan data from the analyzer.
		m_objScanning.initializeInstance(m_objPort, m_objCheckState, m_objScanCap);
		m_objScanning.setReadTimeout(m_iReadTimeout, m_iRetryCount);
		m_objScanning.setClampTime(m_iClampTime);
		m_objScanning.addScanListener(this);
		m_objPrinterResponse.addPrinterResponseListener(m_objScanning.getPrinterResponseListener(), false);

		// the slip station scans checks (check mode 1; 2 would be cards)
		try {
			m_objCheckState.setCheckMode(1);
		} catch (IllegalParameterException e) {
		} catch (PrinterStateException e) {
		}
	}

	protected void deletePrinterInstance() {
		// The scanning control's response listener is detached before the control is deleted. The
		// analyzer and the initialization are deleted by their port key; the state object is
		// deleted by reference.
		if (m_objScanning != null) {
			if (m_objPrinterResponse != null) {
				m_objPrinterResponse.removePrinterResponseListener(m_objScanning.getPrinterResponseListener());
			}
			m_objScanning.removeScanListener(this);
			m_objScanning.deleteInstance();
			m_objScanning = null;
		}
		if (m_objPrinterResponse != null) {
			ResponseAnalyzerFactory.deleteInstance(m_objPort);
			m_objPrinterResponse = null;
		}
		if (m_objPrinterInit != null) {
			m_objPrinterInit.removePrinterInitializeListener(this);
			PrinterInitializeFactory.deleteInstance(m_objPort);
			m_objPrinterInit = null;
		}
		if (m_objCheckState != null) {
			PrinterStateFactory.deleteInstance(m_objCheckState);
			m_objCheckState = null;
		}
	}

	/**
	 * The check state serves as the response analyzer's state analyzer, so printer status updates
	 * the slip selection that the insertion steps poll. The "true" mode initializes synchronously
	 * here; the listener is added afterwards for later completions.
	 */
	protected void initializePrinter() throws JposException {
		try {
			m_objCheckState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
		} catch (IllegalParameterException e) {
		}
		m_objPrinterResponse.setStateAnalyze((BaseStateAnalyzer) m_objCheckState);
		m_objPrinterInit.setInitializeTimeout(m_iPrinterInitializeTimeout);
		m_objPrinterInit.setInitializeThreadTime(m_iPrinterInitializeInterval);
		m_objPrinterInit.checkDetailInformation(m_bSupportStatistics);
		m_objPrinterInit.setDeviceSetting(7, new Integer(m_iPrinterMemorySwitch));
		if (CommonProperties.getUposVersion().equals("true")) {
			m_objPrinterInit.initializeDevice();
			m_bInitialized = true;
		}
		m_objPrinterInit.addPrinterInitializeListener(this);
	}

	protected void openPort() throws JposException {
		if (m_bPortOpen) {
			return;
		}
		try {
			// Port failures are translated by the configured exception creator, which
			// createUPOSExceptionCreator built at open.
			m_objPort.openPort();
		} catch (CommControlException cce) {
			throw m_objExceptionCreator.createJposException(cce);
		}
		m_bPortOpen = true;
	}

	protected void closePort() {
		if (!m_bPortOpen) {
			return;
		}
		// A failure while closing is ignored and the flag still drops, so release can go on.
		try {
			m_objPort.closePort();
		} catch (CommControlException cce) {
		}
		m_bPortOpen = false;
	}

	protected void checkStateIdle() throws JposException {
		if (this.m_objProperties.getState() != 2) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "State property is not idle.");
		}
	}

	/**
	 * As the MICR: the operation is refused while the printer's initialization has not completed
	 * and the last status it saw was not zero.
	 */
	protected void checkInitialized() throws JposException {
		// An uninitialized printer passes only when both last statuses are zero. Otherwise
		// checkDetailsOfASB may throw a specific error, and failing that a generic FAILURE is
		// thrown.
		if (!m_bInitialized) {
			int iErrorStatus = m_objPrinterInit.getLastASB();
			int iInkStatus = m_objPrinterInit.getLastInkASB();
			if (iErrorStatus != 0 || iInkStatus != 0) {
				try {
					m_objCheckState.checkDetailsOfASB(iErrorStatus, iInkStatus);
				} catch (PrinterStateException pse) {
					throw m_objExceptionCreator.createJposException(pse, false);
				}
				throw new JposException(JposConst.JPOS_E_FAILURE, "It is not initialized.");
			}
		}
	}

	/**
	 * Checks the check-scanner condition of the slip station for the form control step (1 begin
	 * insertion, 2 end insertion, 3 begin removal, 4 end removal).
	 */
	protected void checkFormControl(int iFormControl) throws JposException {
		// Mode setting and condition check run under the state object's lock, so they pair up
		// against other users of that lock. Error code 1 becomes NOCHECK for step 2 and ILLEGAL
		// with 1005 for other steps; other codes go through the exception creator.
		synchronized (m_objCheckState) {
			try {
				m_objCheckState.setFormControlMode(iFormControl);
				m_objCheckState.confirmCondition(5);
			} catch (PrinterStateException pse) {
				if (pse.getErrorCode() != 1) {
					throw m_objExceptionCreator.createJposException(pse, false);
				}
				if (iFormControl == 2) {
					throw new JposException(JposConst.JPOS_E_EXTENDED, CheckScannerConst.JPOS_ECHK_NOCHECK, pse.getMessage(), pse);
				}
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, pse.getMessage(), pse);
			} catch (IllegalParameterException ipe) {
				throw new JposException(-1, ipe.getMessage(), ipe);
			}
		}
	}

	/**
	 * Polls the selection about every 50 ms; confirmOffline on each round ends the wait with the
	 * printer's error. -1 waits without limit. Any other timeout checks at least once: with 0, one
	 * poll and one 50 ms pause pass before the timeout error.
	 */
	protected void waitCheckStateChange(int iCheckState, int iTimeout) throws JposException {
		long lTimeLimit = System.currentTimeMillis() + iTimeout;
		Object objWait = new Object();
		do {
			if (m_objCheckState.getCheckSelect() == iCheckState) {
				return;
			}
			try {
				m_objCheckState.confirmOffline();
			} catch (PrinterStateException pse) {
				throw m_objExceptionCreator.createJposException(pse, false);
			}
			try {
				synchronized (objWait) {
					objWait.wait(50);
				}
			} catch (InterruptedException ie) {
			}
		} while (iTimeout == -1 || System.currentTimeMillis() <= lTimeLimit);
		throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
	}

	/**
	 * The scanning control reports the image before it ends the scan on its own thread (sheet
	 * released, port exclusivity given back); until then it refuses every other command ("Under
	 * scanning."). Waits for that end, as long as one output may take.
	 */
	protected void waitScanEnd() {
		// Only ScanningControl offers isScanning; for other scanning classes this returns at once.
		if (!(m_objScanning instanceof ScanningControl)) {
			return;
		}
		// Gives up silently after 10000 ms, polling every 20 ms; a scan still running then shows
		// up as an error of the next command.
		long lTimeLimit = System.currentTimeMillis() + 10000;
		Object objWait = new Object();
		while (((ScanningControl) m_objScanning).isScanning() && System.currentTimeMillis() < lTimeLimit) {
			try {
				synchronized (objWait) {
					objWait.wait(20);
				}
			} catch (InterruptedException ie) {
			}
		}
	}

	/**
	 * -1 marks the selection as unknown; the state object's own errors are ignored.
	 */
	protected void changeUnknownMode() {
		try {
			m_objCheckState.setCheckSelect(-1);
		} catch (IllegalParameterException e) {
		} catch (PrinterStateException e) {
		}
	}

	/**
	 * The JposException of a refused scanning-control call (ScanConst.CHECK_EXCEPTION_*).
	 */
	protected JposException createScanException(ScanException e) {
		// Inner communication and state errors are unwrapped to the exception creator only when
		// the cause has the matching type; otherwise, and for unlisted codes, a generic FAILURE
		// results.
		Throwable objCause = e.getThrowable();
		switch (e.getErrorCode()) {
		case ScanConst.CHECK_EXCEPTION_TIMEOUT:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_TIMEOUT, CheckScannerErrorStringConst.ERROR_STR_SCAN_TIMEOUT, e);
		case ScanConst.CHECK_EXCEPTION_INVALID_MODE:
			return new JposException(JposConst.JPOS_E_ILLEGAL, 1005, e.getMessage(), e);
		case ScanConst.CHECK_EXCEPTION_RESPONSE_ERROR:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_RESPONSE, CheckScannerErrorStringConst.ERROR_STR_SCAN_RECEIVE, e);
		case ScanConst.CHECK_EXCEPTION_POWER_OFF:
			return new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off.", e);
		case ScanConst.CHECK_EXCEPTION_NOT_INSERT:
			// JPOS_ECHK_NOCHECK
			return new JposException(JposConst.JPOS_E_EXTENDED, CheckScannerConst.JPOS_ECHK_NOCHECK, e.getMessage(), e);
		case ScanConst.CHECK_EXCEPTION_INNER_COMM:
			if (objCause instanceof CommControlException) {
				return m_objExceptionCreator.createJposException((CommControlException) objCause);
			}
			break;
		case ScanConst.CHECK_EXCEPTION_INNER_STATE:
			if (objCause instanceof PrinterStateException) {
				return m_objExceptionCreator.createJposException((PrinterStateException) objCause, false);
			}
			break;
		default:
			break;
		}
		return new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
	}

	/**
	 * The JposException of an error the scanning control reported while scanning
	 * (ScanConst.CHECK_ERROR_*), with the check scanner's extended codes (UPOS_ECHK_*).
	 */
	protected JposException createScanErrorException(int iScanError) {
		// Both cancel codes map to UPOS_ECHK_CANCEL, and coverage, insertion, feed and unlisted
		// codes all end as UPOS_ECHK_PTRERROR with their own messages.
		switch (iScanError) {
		case ScanConst.CHECK_ERROR_PROCESS_CANCELED:
		case ScanConst.CHECK_ERROR_CANCEL:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_CANCEL, CheckScannerErrorStringConst.ERROR_STR_SCAN_CANCEL);
		case ScanConst.CHECK_ERROR_NODATA:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_NODATA, CheckScannerErrorStringConst.ERROR_STR_SCAN_NODATA);
		case ScanConst.CHECK_ERROR_COVEROPEN:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_PTRERROR, CheckScannerErrorStringConst.ERROR_STR_SCAN_COVEROPEN);
		case ScanConst.CHECK_ERROR_BADSIZE:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_BADSIZE, CheckScannerErrorStringConst.ERROR_STR_SCAN_BADSIZE);
		case ScanConst.CHECK_ERROR_INSERTION:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_PTRERROR, CheckScannerErrorStringConst.ERROR_STR_SCAN_INSERTION);
		case ScanConst.CHECK_ERROR_COMPRESS:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_ENCODE, CheckScannerErrorStringConst.ERROR_STR_SCAN_COMPRESS);
		case ScanConst.CHECK_ERROR_FEED:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_PTRERROR, CheckScannerErrorStringConst.ERROR_STR_SCAN_FEED);
		case ScanConst.CHECK_ERROR_MEMORY_SPACE:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_TMSTORE_NOROOM, CheckScannerErrorStringConst.ERROR_STR_SCAN_MEMORY_SPACE);
		case ScanConst.CHECK_ERROR_MEMORY_WRITE:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_TMSTORE_WRITE, CheckScannerErrorStringConst.ERROR_STR_SCAN_MEMORY_WRITE);
		case ScanConst.CHECK_ERROR_MEMORY_DELETE:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_DATAERROR, CheckScannerErrorStringConst.ERROR_STR_SCAN_MEMORY_DELETE);
		case ScanConst.CHECK_ERROR_MEMORY_READ:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_DATAERROR, CheckScannerErrorStringConst.ERROR_STR_SCAN_MEMORY_READ);
		case ScanConst.CHECK_ERROR_TIMEOUT:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_TIMEOUT, CheckScannerErrorStringConst.ERROR_STR_SCAN_TIMEOUT);
		case ScanConst.CHECK_ERROR_RECEIVE:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_RESPONSE, CheckScannerErrorStringConst.ERROR_STR_SCAN_RECEIVE);
		default:
			return new JposException(JposConst.JPOS_E_EXTENDED, ThermalCheckScannerConst.UPOS_ECHK_PTRERROR, CheckScannerErrorStringConst.ERROR_STR_SCAN_PTRERROR);
		}
	}
}
