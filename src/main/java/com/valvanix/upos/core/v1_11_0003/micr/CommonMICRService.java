package com.valvanix.upos.core.v1_11_0003.micr;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.CommSendEvent;
import com.valvanix.pos.comm.CommSendListener;
import com.valvanix.pos.comm.PortControlFactory;
import com.valvanix.pos.comm.PortControl_USBSerialCompatible;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.BaseCheckHealth;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.DataEventEx;
import com.valvanix.upos.ErrorEventEx;
import com.valvanix.upos.micr.decode.BaseMICRDataDecoder;
import com.valvanix.upos.micr.decode.MICRDecoderException;
import com.valvanix.upos.pntr.BaseUPOSExceptionCreator;
import com.valvanix.upos.core.v1_11_0003.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.init.preInit.PrinterPreInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.pntr.io.PrinterResponseEvent;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.io.ResponseAnalyzerFactory;
import com.valvanix.upos.pntr.state.BaseConfirmState;
import com.valvanix.upos.pntr.state.BaseMICRState;
import com.valvanix.upos.pntr.state.BaseStateAnalyzer;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateCapStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateConst;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommHelper;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import com.valvanix.uposcommon.util.XML.XMLParserException;

import java.util.Hashtable;

import javax.swing.JOptionPane;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.MICRService111;
import com.valvanix.upos.micr.MICRDataStruct;
import com.valvanix.upos.micr.MICRProperties;

public abstract class CommonMICRService extends CommonService implements MICRService111, CommSendListener,
		PrinterResponseListener, StateListener, PrinterInitializeListener, BaseGetConfirmState {

	protected PortInitStruct m_objPortStruct = null;
	protected BasePortControl m_objPort = null;
	protected BasePrinterResponseAnalyzer m_objPrinterResponse = null;
	protected BasePrinterInitialization m_objPrinterInit = null;
	protected BaseUPOSExceptionCreator m_objExceptionCreator = null;
	protected int m_iPrinterInitializeCount = 0;
	protected int m_iPrinterInitializeTimeout = 1000;
	protected int m_iPrinterInitializeInterval = 25;
	protected int m_iPrinterMemorySwitch = 0;
	protected BaseMICRState m_objMICRState = null;
	protected String m_strAnalyzerClassName = null;
	protected String m_strAnalyzerAssemblyName = null;
	protected String m_strInitClassName = null;
	protected String m_strInitAssemblyName = null;
	protected String m_strExceptionClassName = null;
	protected String m_strExceptionAssemblyName = null;
	protected String m_strDeviceName = null;
	protected String m_strStatisticsClassName = null;
	protected String m_strStatisticsAssemblyName = null;
	protected boolean m_bSupportStatistics = false;
	/**
	 * Always within 0 to 6400 after initializePrinterSetting.
	 */
	protected int m_iClampTime = 0;
	protected int m_iClaimErrorCount = 0;

	protected String m_strDecodeClassName = null;
	protected String m_strDecodeAssemblyName = null;
	protected BaseMICRDataDecoder m_objDecode = null;
	protected int m_iDigitCheck = 1;
	protected int m_iCheckType = 0;
	/**
	 * Milliseconds; replaced by ResponseTime at open.
	 */
	protected int m_iMICRResponseTimeout = 40000;
	/**
	 * Set by the calling thread and read on the response thread, hence volatile.
	 */
	protected volatile boolean m_bWaitMICRData = false;
	protected volatile boolean m_bMICRDataReceived = false;
	/**
	 * Maps event id to the MICRDataStruct queued with that event.
	 */
	protected Hashtable m_vMICRDataQueue = null;
	protected boolean m_bPortOpen = false;
	protected int m_iFlow = 1;
	protected boolean m_bPowerOFF = false;
	protected Object m_objWriteLock = null;
	protected Object m_objWriteWait = null;
	protected int m_iOutputResult = 0;
	protected volatile boolean m_bOutputResult = false;
	protected boolean m_bPortExclusive = false;

	protected byte[] m_abySelectPrinter = { 0x1B, 0x3D, 0x01 };
	protected byte[] m_abyCleaningCommand = null;
	protected byte[] m_abyClampTimeCommand = null;
	protected byte[] m_abyResponseMICRData = null;
	protected BasePrinterInitialization m_objPrinterPreInit = null;
	protected boolean m_bDuringDeviceEnabled = false;
	protected boolean m_bInitialized = false;
	protected boolean m_bStatusUpdateDone = false;
	protected boolean m_bUSBSerialCompatible = false;
	protected BaseMICRDataDecoder m_objDecode_E13B = null;
	protected BaseMICRDataDecoder m_objDecode_CMC7 = null;
	protected boolean m_bParseCMC7 = false;
	protected String m_strDecodeClassName_CMC7 = "";
	protected boolean m_bIsFunction_USBSerialCompatible = false;
	protected boolean m_bOfflineCommandExecuteSetting = false;
	protected boolean m_bOfflineCommandExecute = false;

	// ////////////////////////////////////////////////////////////////////////
	public CommonMICRService() {
		m_objProperties = new MICRProperties();
		this.m_strDeviceServiceDescription = "";
		this.m_strPhysicalDeviceDescription = "";
		this.m_strPhysicalDeviceName = "";
	}

	// ////////////////////////////////////////////////////////////////////////
	// Properties
	// ////////////////////////////////////////////////////////////////////////

	public boolean getCapValidationDevice() throws JposException {
		// check status of this service class
		checkOpen();

		return (((MICRProperties) super.m_objProperties).getCapValidationDevice());

	}// getCapValidationDevice()

	// ////////////////////////////////////////////////////////////////////////

	public String getAccountNumber() throws JposException {
		// check status of this service class
		checkOpen();

		return (((MICRProperties) super.m_objProperties).getAccountNumber());

	}// getAccountNumber()

	// ////////////////////////////////////////////////////////////////////////

	public String getAmount() throws JposException {
		// check status of this service class
		checkOpen();

		return (((MICRProperties) super.m_objProperties).getAmount());

	}// getAmount()

	// ////////////////////////////////////////////////////////////////////////

	public String getBankNumber() throws JposException {
		// check status of this service class
		checkOpen();

		return (((MICRProperties) super.m_objProperties).getBankNumber());

	}// getBankNumber()

	// ////////////////////////////////////////////////////////////////////////

	public int getCheckType() throws JposException {
		// check status of this service class
		checkOpen();

		return (((MICRProperties) super.m_objProperties).getCheckType());

	}// getCheckType()

	// ////////////////////////////////////////////////////////////////////////

	public int getCountryCode() throws JposException {
		// check status of this service class
		checkOpen();

		return (((MICRProperties) super.m_objProperties).getCountryCode());

	}// getCountryCode()

	// ////////////////////////////////////////////////////////////////////////

	public String getEPC() throws JposException {
		// check status of this service class
		checkOpen();

		return (((MICRProperties) super.m_objProperties).getEPC());

	}// getEPC()

	// ////////////////////////////////////////////////////////////////////////

	public String getRawData() throws JposException {
		// check status of this service class
		checkOpen();

		return (((MICRProperties) super.m_objProperties).getRawData());

	}// getRawData()

	// ////////////////////////////////////////////////////////////////////////

	public String getSerialNumber() throws JposException {
		// check status of this service class
		checkOpen();

		return (((MICRProperties) super.m_objProperties).getSerialNumber());

	}// getSerialNumber()

	// ////////////////////////////////////////////////////////////////////////

	public String getTransitNumber() throws JposException {
		// check status of this service class
		checkOpen();

		return (((MICRProperties) super.m_objProperties).getTransitNumber());

	}// getTransitNumber()

	// ////////////////////////////////////////////////////////////////////////
	// Methods
	// ////////////////////////////////////////////////////////////////////////

	public synchronized void setDeviceEnabled(boolean p_bDeviceEnabled) throws JposException {
		String strVersion = CommonProperties.getUposVersion();
		if (m_objPrinterInit != null) {
			m_objPrinterInit.set_service(this);
		}

		// Check if device has been opened and claimed
		// Throws Jpos-Exception
		checkOpenClaim();

		if (strVersion.equals("false")) {
			// This power check runs before the same-value test, but it only throws while the
			// device is not yet enabled.
			if (p_bDeviceEnabled) {
				// Check if power is off
				try {
					int iPowerState = m_objPort.getPowerStatus();
					// In USB-serial compatible mode, power status 4 is read as 3, so it never
					// blocks enabling.
					if (m_bUSBSerialCompatible) {
						if (iPowerState == 4) {
							iPowerState = 3;
						}
					}
					if (iPowerState == 4) {
						if (!super.getDeviceEnabled()) {
							throw new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF, "The power supply of the device is off.");
						}
					}
				} catch (CommControlException cce) {
					try {
						if (!super.getDeviceEnabled()) {
							// Only a CommControlException with exactly this message is treated as
							// power off. Any other communication error is ignored, and enabling
							// goes on.
							if (cce.getMessage().equals("Enpc response was incorrect.")) {
								throw new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF, "The power supply of the device is off.");
							}
						}
					} catch (PrinterStateException pse) {
						throw m_objExceptionCreator.createJposException(pse, false);
					}
				} catch (PrinterStateException pse) {
					throw m_objExceptionCreator.createJposException(pse, false);
				}
			}
		}

		// Verify value
		if (super.m_objProperties.getDeviceEnabled() == p_bDeviceEnabled) {
			return;
		}
		// In "true" mode the flag is cleared on every change, so doDeviceEnabled always registers
		// the state listener and reports status again.
		if (strVersion.equals("true")) {
			m_bStatusUpdateDone = false;
		}
		if (strVersion.equals("false")) {
			// In "false" mode enabling can finish asynchronously. m_bDuringDeviceEnabled tells
			// notifyInitComplete to complete the enable once initialization ends.
			if (p_bDeviceEnabled) {
				// Queue Device Enabled
				m_objPrinterResponse.addPrinterResponseListener(this, false);
				m_bDuringDeviceEnabled = true;
				if (!m_bInitialized) {
					int iResetCount = m_objPrinterInit.getResetCounter();
					// Each enable that starts initialization uses the next reset counter. The
					// response analyzer is told the same number before initialization starts.
					++iResetCount;
					m_objPrinterResponse.setPowerCounter(iResetCount);
					m_objPrinterInit.initializeDevice(iResetCount);
					// Progress value 2 skips the notification and the state-initialize call.
					if (m_objPrinterInit.checkInitializeProgress(iResetCount) != 2) {
						this.notifyInitialization(true, iResetCount);
						m_objMICRState.startInitialize(iResetCount);
					}
					// While initialization is still pending, DeviceEnabled is set now through
					// deviceStatusUpdate, and m_bStatusUpdateDone stops doDeviceEnabled from
					// registering a second time later.
					if (!m_bInitialized) {
						// Device Status update
						deviceStatusUpdate();
					}
				} else {
					// Do MICR Initialization
					doDeviceEnabled(p_bDeviceEnabled);
				}
			} else {
				doDeviceEnabled(p_bDeviceEnabled);
			}
		} else if (strVersion.equals("true")) {
			// Do MICR Initialization
			doDeviceEnabled(p_bDeviceEnabled);
		}
	}

	protected void deviceStatusUpdate() {
		try {
			int iStateListenerType = 0;
			// The listener type is a bit set: 64 when the other-function value has bit 0x40, plus
			// 1 when PowerNotify is 1. With both it is 65.
			if ((m_objPrinterInit.getOtherFunction() & 0x40) != 0) {
				iStateListenerType = 64;
			}
			if (1 == super.m_objProperties.getPowerNotify()) {
				iStateListenerType |= 1;
			}
			m_objMICRState.addStateListener(this, iStateListenerType, false);
		} catch (IllegalParameterException ipe) {

		}

		// If DeviceEnabled cannot be set, the listener added above is removed again. The status
		// notification and m_bStatusUpdateDone still follow.
		try {
			super.m_objProperties.setDeviceEnabled(true);
		} catch (Exception ex) {
			try {
				m_objMICRState.removeStateListener(this);
			} catch (IllegalParameterException ipe) {

			}
		}
		m_objMICRState.notifyStatusUpdate(this);

		m_bStatusUpdateDone = true;
	}

	protected void doDeviceEnabled(boolean p_bDeviceEnabled) {
		String strVersion = CommonProperties.getUposVersion();
		if (p_bDeviceEnabled) {
			// m_bStatusUpdateDone makes sure the state listener is added and the status is
			// reported only once per enable.
			if (!m_bStatusUpdateDone) {
				try {
					int iStateListenerType = 0;
					if ((m_objPrinterInit.getOtherFunction() & 0x40) != 0) {
						iStateListenerType = 64;
					}
					if (1 == super.m_objProperties.getPowerNotify()) {
						iStateListenerType |= 1;
					}
					m_objMICRState.addStateListener(this, iStateListenerType, false);
				} catch (IllegalParameterException ipe) {

				}
				// Set "DeviceEnabled" and notify current status
				super.m_objProperties.setDeviceEnabled(true);
				m_objMICRState.notifyStatusUpdate(this);
			}
			if (strVersion.equals("false")) {
				if (!m_bInitialized) {
					try {
						extendDeviceSetting();
					} catch (JposException e) {
					}
					initializeCommand();
					initializeStatistics();
				}
			}
		} else {
			// PowerState goes back to 2000 on disable. updateState suppresses a state equal to the
			// current one, so this lets the first state after the next enable be reported.
			m_bStatusUpdateDone = false;
			m_bDuringDeviceEnabled = false;
			// Reset "DeviceEnabled" to "false"
			super.m_objProperties.setDeviceEnabled(false);
			try {
				m_objMICRState.removeStateListener(this);
			} catch (IllegalParameterException ipe) {
			}
			// In "true" mode the response listener stays registered until release, when
			// deletePrinterInstance removes it.
			if (strVersion.equals("false")) {
				m_objPrinterResponse.removePrinterResponseListener(this);
			}
			m_objProperties.setPowerState(2000);
		}
	}

	// /////////////////////////////////////////////////////////////////
	// DataEventEnabled
	// /////////////////////////////////////////////////////////////////
	public synchronized void setDataEventEnabled(boolean p_bDataEventEnabled) throws JposException {
		// Check if device has been opened
		// Throws Jpos-Exception
		checkOpen();

		// Verify value
		if (super.m_objProperties.getDataEventEnabled() == p_bDataEventEnabled) {
			return;
		}

		// Queue dataEventEnable
		super.m_objProperties.setDataEventEnabled(p_bDataEventEnabled);

		// Notify all events waiting on queue
		notifyEvent();
	}

	// /////////////////////////////////////////////////////////////////
	// Open
	// /////////////////////////////////////////////////////////////////
	public synchronized void open(String p_strDeviceName, EventCallbacks p_objEventCallbacks) throws JposException {
		// service object open processing
		serviceOpen(p_strDeviceName, p_objEventCallbacks, 3);

		// reset properties
		m_objProperties.reset();

		// set CheckHealth Devices (MICR = 4)
		setSupportCheckHealth(4);

		// set CheckHealth Dialog
		configCheckHealthDialog("MICR Service", "Insert Check", true, "Read MICR");

		try {
			// read service settings
			this.initializeServiceSetting();

			// read printer settings
			this.initializePrinterSetting();

			// prepare communication class
			this.createPortControl();
		} catch (JposException jpe) {
			// close service class
			this.serviceClose();

			// rethrow JposException
			throw jpe;
		}

		// The exception creator can only be built after readDeviceConfig has read its class name.
		// A failure in this block also undoes the decoder, the exception creator and the port.
		try {
			// load XML
			BaseXMLDeviceInfo objDeviceInfo = this.loadDeviceInfo(m_strPhysicalDeviceName);

			// read specification information
			this.readDeviceConfig(objDeviceInfo);

			this.createUPOSExceptionCreator();

			// prepare data decoding object
			m_objDecode = this.createMICRDecoder(objDeviceInfo);

			this.extendOpen(objDeviceInfo);

		} catch (JposException jpe) {
			m_objDecode = null;
			this.deleteUPOSExceptionCreator();
			this.deletePortControl();

			// close service class
			this.serviceClose();

			// rethrow JposException
			throw jpe;
		}
		// The queue and lock objects are created only after every step has succeeded. close,
		// clearInput and the fire methods all assume they are non-null.
		this.initializeProperties();

		m_vMICRDataQueue = new Hashtable();
		m_objWriteLock = new Object();
		m_objWriteWait = new Object();

		// event thread start
		this.startEventThread();

		// set status to STATE_IDLE(2)
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	// /////////////////////////////////////////////////////////////////
	// Close
	// /////////////////////////////////////////////////////////////////
	public synchronized void close() throws JposException {
		// Check if device is open
		// Throws Jpos-Exception
		checkOpen();

		// Check if device is claimed
		if (m_objProperties.getClaimed()) {
			// Release runs first, so the device is disabled and the port closed before the event
			// thread stops and the queue is dropped.
			this.release();
		}

		this.extendClose();

		// event thread stop
		this.stopEventThread();

		// dispose member variables.
		this.deleteUPOSExceptionCreator();
		this.deletePortControl();
		m_vMICRDataQueue.clear();
		m_vMICRDataQueue = null;

		m_objWriteLock = null;
		m_objWriteWait = null;

		m_objProperties.setState(JposConst.JPOS_S_CLOSED);

		// service close processing
		serviceClose();
	}

	// /////////////////////////////////////////////////////////////////
	// Claim
	// /////////////////////////////////////////////////////////////////
	public synchronized void claim(int p_iTimeout) throws JposException {
		// Check if device has been opened
		// Throws Jpos-Exception
		checkOpen();

		// Verify value
		if (p_iTimeout != -1 && p_iTimeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}
		// Claiming twice is not an error, but release on an unclaimed device throws.
		if (m_objProperties.getClaimed()) {
			return;
		}

		this.claimExclusivePretension(p_iTimeout);
		try {
			this.openPort();
			this.startDeviceControl();
		} catch (JposException jpe) {
			// If anything fails after exclusive access is gained, the port is closed and exclusive
			// access is released again.
			this.closePort();
			this.releaseExclusiveAccess();
			throw jpe;
		}

		// Queue claim
		m_objProperties.setClaimed(true);
	}

	// /////////////////////////////////////////////////////////////////
	// Release
	// /////////////////////////////////////////////////////////////////
	public synchronized void release() throws JposException {
		// Check if device has been opened
		// Throws Jpos-Exception
		checkOpen();

		if (m_objProperties.getClaimed() == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The exclusive access right had not been acquired.");
		}

		// The device is disabled first, so its listeners are removed while the printer objects
		// still exist.
		if (m_objProperties.getDeviceEnabled() == true) {
			this.doDeviceEnabled(false);
		}

		this.endDeviceControl();
		this.closePort();
		this.clearAllEvents();
		this.doClearInput();
		this.releaseExclusiveAccess();

		// Reset claim
		m_objProperties.setClaimed(false);
	}

	// /////////////////////////////////////////////////////////////////
	// ClearInput
	// /////////////////////////////////////////////////////////////////
	public synchronized void clearInput() throws JposException {
		// Check if device has been opened and claimed
		// Throws Jpos-Exception
		checkOpenClaim();

		this.doClearInput();
	}

	protected void doClearInput() {
		// clear already queued MICR data.
		synchronized (this.m_vMICRDataQueue) {
			// Queued input events and their stored data are dropped together under the queue lock.
			// The fire methods then find no entry and skip them.
			this.clearInputEvents();
			this.m_vMICRDataQueue.clear();

			this.m_objProperties.setDataCount(0);
		}
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	// /////////////////////////////////////////////////////////////////
	// ClearInputProperties
	// /////////////////////////////////////////////////////////////////
	public void clearInputProperties() throws JposException {
		// Check if device has been opened and claimed
		// Throws Jpos-Exception
		this.checkOpenClaim();
		((MICRProperties) super.m_objProperties).setAccountNumber("");
		((MICRProperties) super.m_objProperties).setAmount("");
		((MICRProperties) super.m_objProperties).setBankNumber("");
		((MICRProperties) super.m_objProperties).setCheckType(99);
		((MICRProperties) super.m_objProperties).setCountryCode(99);
		((MICRProperties) super.m_objProperties).setEPC("");
		((MICRProperties) super.m_objProperties).setRawData("");
		((MICRProperties) super.m_objProperties).setSerialNumber("");
		((MICRProperties) super.m_objProperties).setTransitNumber("");
	}

	// /////////////////////////////////////////////////////////////////
	// DirectIO
	// /////////////////////////////////////////////////////////////////
	public synchronized void directIO(int p_iCommand, int[] p_piData, Object p_objData) throws JposException {
		// Check if device has been opened, claimed and enabled
		// Throws Jpos-Exception
		checkOpenClaimEnable();

		// Both data arguments must be non-null for every command, including cleaning, which uses
		// neither.
		if (p_piData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
		}
		if (p_objData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 3rd parameter is illegal.");
		}

		switch (p_iCommand) {
		case 0:
			this.directIO_Cleaning();
			break;
		default:
			super.directIO(p_iCommand, p_piData, p_objData);
			break;
		}// switch

	}// directIO()

	protected void directIO_Cleaning() throws JposException {
		// Get MICR status
		m_objMICRState.getMICRSelect();

		checkPrinterCondition();

		// Cleaning first enters the insertion-wait state with a zero timeout, which is a single
		// status check.
		try {
			this.doBeginInsertion(0);
		} catch (JposException jpe) {
			// cancel insertion standby if MICR status is 1120.
			if (m_objMICRState.getMICRSelect() == 1120) {
				try {
					this.cancelWaitInsertionMode();
				} catch (JposException jpe2) {
				}
			}

			// A timeout (112) or the extended codes 1005 and 1024 are all reported as 106/1005.
			if (jpe.getErrorCode() == JposConst.JPOS_E_TIMEOUT || jpe.getErrorCodeExtended() == 1005
					|| jpe.getErrorCodeExtended() == 1024) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Cleaning cannot be executed under the current condition.");
			} else {
				throw jpe;
			}
		}
		// The cleaning command goes out with flow control and without exclusive port access.
		this.outputData(m_abyCleaningCommand);
	}

	// ////////////////////////////////////////////////////////////////////////
	// BeginInsertion
	// ////////////////////////////////////////////////////////////////////////

	public synchronized void beginInsertion(int p_iTimeout) throws JposException {
		String strVersion = CommonProperties.getUposVersion();

		// Check if device is claimed and enabled
		// Throws Jpos-Exception
		checkOpenClaimEnable();

		if (strVersion.equals("false")) {
			// In "false" mode the operation is refused only when initialization is incomplete and
			// a nonzero ASB or ink ASB has been recorded.
			this.checkInitialized();
		}

		if (p_iTimeout != -1 && p_iTimeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}

		this.checkStateIdle();

		this.doBeginInsertion(p_iTimeout);
	}

	protected void doBeginInsertion(int p_iTimeout) throws JposException {
		// Get current insertion standby state information
		int iMICRState = m_objMICRState.getMICRSelect();

		// Check if beginInsertion can be executed
		this.checkBeginInsertionFeasible(iMICRState);

		// Exclusive processing for MICR status value
		if (iMICRState == 1100) {
			try {
				this.changeWaitInsertionMode();
			} catch (JposException jpe) {
				throw jpe;
			}
		}
		this.waitMICRStateChange(1121, p_iTimeout);
	}

	/**
	 * checks whether beginInsertion can be executed and throws the UPOS error if
	 * not.
	 */
	protected void checkBeginInsertionFeasible(int p_iMICRStatus) throws JposException {
		// The form control mode and the condition check are done under the state object's lock, so
		// another thread locking the state cannot change the mode in between.
		synchronized (m_objMICRState) {
			try {
				m_objMICRState.setFormControlMode(1);
				m_objMICRState.confirmCondition(6);
			} catch (PrinterStateException pse) {
				// Only error code 1 is mapped here; extended 1024 keeps its code under 111. Every
				// other error code goes through the exception creator.
				if (pse.getErrorCode() != PrinterStateConst.EPSON_EX_INVALID_MODE) {
					throw this.createUPOSException(pse);
				}

				if (pse.getErrorCodeExtended() == 1024) {
					throw (new JposException(JposConst.JPOS_E_FAILURE, 1024, pse.getMessage(), pse));
				} else {
					throw (new JposException(JposConst.JPOS_E_ILLEGAL, 1005, pse.getMessage(), pse));
				}
			} catch (IllegalParameterException ipe) {
				throw (new JposException(-1, ipe.getMessage(), ipe));
			}// try()
		}// synchronized (m_objMICRState)
	}// checkBeginInsertionFeasible()

	// ////////////////////////////////////////////////////////////////////////
	// BeginRemoval
	// ////////////////////////////////////////////////////////////////////////

	public synchronized void beginRemoval(int p_iTimeout) throws JposException {
		String strVersion = CommonProperties.getUposVersion();

		// Check if device is claimed and enabled
		// Throws Jpos-Exception
		checkOpenClaimEnable();

		if (strVersion.equals("false")) {
			this.checkInitialized();
		}

		if (p_iTimeout != -1 && p_iTimeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.");
		}

		this.doBeginRemoval(p_iTimeout);
	}

	/**
	 * Unlike beginInsertion and endInsertion, State does not have to be idle here, so removal is
	 * possible after an error event.
	 */
	protected void doBeginRemoval(int p_iTimeout) throws JposException {
		// Get current insertion standby state information
		int iMICRState = m_objMICRState.getMICRSelect();
		// Check if beginRemoval can be executed
		this.checkBeginRemovalFeasible(iMICRState);

		// Exclusive processing for MICR status value
		if (iMICRState == 1124) {
			try {
				this.changeEjectMode();
			} catch (JposException jpe) {
				throw jpe;
			}
		}
		this.waitMICRStateChange(1100, p_iTimeout);

		m_objMICRState.isRemovalSuccess();
	}

	/**
	 * checks whether beginRemoval can be executed and throws the UPOS error if
	 * not.
	 */
	protected void checkBeginRemovalFeasible(int p_iMICRStatus) throws JposException {
		synchronized (m_objMICRState) {
			try {
				m_objMICRState.setFormControlMode(3);
				m_objMICRState.confirmCondition(6);
			} catch (PrinterStateException pse) {
				// If the form is already ejected (1100) and removal succeeded, a failed condition
				// check is ignored. The wait for 1100 that follows then returns at once.
				if (p_iMICRStatus == 1100 && m_objMICRState.isRemovalSuccess()) {
					// do nothing when already ejected and removal succeeded
				} else {
					if (pse.getErrorCode() != PrinterStateConst.EPSON_EX_INVALID_MODE) {
						throw this.createUPOSException(pse);
					}

					throw (new JposException(JposConst.JPOS_E_ILLEGAL, 1005, pse.getMessage(), pse));
				}
			} catch (IllegalParameterException ipe) {
				throw (new JposException(-1, ipe.getMessage(), ipe));
			}// try()
		}// synchronized (m_objMICRState)
	}// checkBeginRemovalFeasible()

	// ////////////////////////////////////////////////////////////////////////
	// EndInsertion
	// ////////////////////////////////////////////////////////////////////////
	public synchronized void endInsertion() throws JposException {
		String strVersion = CommonProperties.getUposVersion();
		// Check if device is claimed and enabled
		// Throws Jpos-Exception
		checkOpenClaimEnable();

		if (strVersion.equals("false")) {
			this.checkInitialized();
		}

		this.checkStateIdle();

		this.doEndInsertion();
	}

	protected void doEndInsertion() throws JposException {
		// Get current insertion standby state information
		int iMICRState = m_objMICRState.getMICRSelect();

		try {
			// Check if endInsertion can be executed
			this.checkEndInsertionFeasible(iMICRState);
		} catch (JposException jpe) {
			// cancel insertion standby if MICR status is 1120.
			if (iMICRState == 1120) {
				try {
					this.cancelWaitInsertionMode();
				} catch (JposException jpe2) {
				}
			}
			throw jpe;
		}

		// The MICR command is started only after the feasibility check passes. From here on, any
		// failure cancels MICR processing.
		try {
			this.startMICRProcess();
		} catch (JposException jpe) {
			throw jpe;
		}

		try {
			// get MICR data
			this.waitMICRData(m_iMICRResponseTimeout);

			// analyze response string and create MICR event.
			int iResult = this.analyzeMICRDataResponse(m_abyResponseMICRData);

			// cancel MICR process on paper jam or when no check was inserted
			if (iResult == MICRConst.JPOS_EMICR_JAM || iResult == MICRConst.JPOS_EMICR_NOCHECK) {
				this.cancelMICRProcess();
			} else {
				// finish MICR process.
				this.endMICRProcess();
			}

		} catch (JposException jpe) {
			// Wait mode is turned off before cancelling, so no response arrives into a buffer
			// nobody will read.
			this.setMICRDataWaitMode(false);
			this.cancelMICRProcess();
			throw jpe;
		}

	}

	/**
	 * checks whether endInsertion can be executed and throws the UPOS error if
	 * not.
	 */
	protected void checkEndInsertionFeasible(int p_iMICRStatus) throws JposException {
		synchronized (m_objMICRState) {
			try {
				m_objMICRState.setFormControlMode(2);
				m_objMICRState.confirmCondition(6);
			} catch (PrinterStateException pse) {
				if (pse.getErrorCode() != PrinterStateConst.EPSON_EX_INVALID_MODE) {
					throw this.createUPOSException(pse);
				}

				if (pse.getErrorCodeExtended() == 1024) {
					throw (new JposException(JposConst.JPOS_E_FAILURE, 1024, pse.getMessage(), pse));
				}

				// With no check present (states -1, 1100, 1110, 1120) the error is 114/201. Any
				// other state gives 106/1005.
				if (p_iMICRStatus == -1 || p_iMICRStatus == 1100 || p_iMICRStatus == 1110
						|| p_iMICRStatus == 1120) {
					throw (new JposException(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NOCHECK, pse.getMessage(), pse));
				} else {
					throw (new JposException(JposConst.JPOS_E_ILLEGAL, 1005, pse.getMessage(), pse));
				}
			} catch (IllegalParameterException ipe) {
				throw (new JposException(-1, ipe.getMessage(), ipe));
			}// try()
		}// synchronized (m_objMICRState)
	}// checkEndInsertionFeasible()

	// ////////////////////////////////////////////////////////////////////////
	// EndRemoval
	// ////////////////////////////////////////////////////////////////////////
	public synchronized void endRemoval() throws JposException {
		String strVersion = CommonProperties.getUposVersion();
		// Check if device is claimed and enabled
		// Throws Jpos-Exception
		checkOpenClaimEnable();

		if (strVersion.equals("false")) {
			this.checkInitialized();
		}

		this.doEndRemoval();

	}

	protected void doEndRemoval() throws JposException {
		// Get current insertion standby state information
		int iMICRState = m_objMICRState.getMICRSelect();

		// Check if endRemoval can be executed
		this.checkEndRemovalFeasible(iMICRState);

	}

	/**
	 * checks whether endRemoval can be executed and throws the UPOS error if
	 * not.
	 */
	protected void checkEndRemovalFeasible(int p_iMICRStatus) throws JposException {
		synchronized (m_objMICRState) {
			try {
				m_objMICRState.setFormControlMode(4);
				m_objMICRState.confirmCondition(6);
			} catch (PrinterStateException pse) {
				if (pse.getErrorCode() != PrinterStateConst.EPSON_EX_INVALID_MODE) {
					throw this.createUPOSException(pse);
				}

				// These states give 114/202. Any other state gives 106/1005.
				if (p_iMICRStatus == 1114 || p_iMICRStatus == 1115 || p_iMICRStatus == 1125
						|| p_iMICRStatus == 1126) {
					throw (new JposException(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_CHECK, pse.getMessage(), pse));
				} else {
					throw (new JposException(JposConst.JPOS_E_ILLEGAL, 1005, pse.getMessage(), pse));
				}// endif
			} catch (IllegalParameterException ipe) {
				throw (new JposException(-1, ipe.getMessage(), ipe));
			}// try()
		}// synchronized (m_objMICRState)
	}// checkEndRemovalFeasible()

	// ////////////////////////////////////////////////////////////////////////
	// Events
	// ////////////////////////////////////////////////////////////////////////

	// ////////////////////////////////////////////////////////////////////////

	public void fireDataEvent(DataEvent p_objDataEvent) {
		synchronized (this.m_vMICRDataQueue) {
			int iEventID = ((DataEventEx) p_objDataEvent).getEventId();
			MICRDataStruct objMICRData = (MICRDataStruct) this.m_vMICRDataQueue.remove(new Integer(iEventID));

			// The entry is missing when clearInput has emptied the map after the event was queued.
			// Such an event is dropped without reaching the application.
			if (objMICRData == null) {
				// prevent to return unreversed data in event handling.
				return;
			}

			((MICRProperties) super.m_objProperties).setMICRData(objMICRData);
			// DataCount never drops below 0.
			if (this.m_objProperties.getDataCount() != 0) {
				this.m_objProperties.setDataCount(this.m_objProperties.getDataCount() - 1);
			}

		}// synchronized ( this.m_vMICRDataQueue )

		// DataEventEnabled is cleared before the handler runs. The application must set it again
		// to receive the next event.
		this.m_objProperties.setDataEventEnabled(false);
		invokeDataEvent(p_objDataEvent);
	}// fireDataEvent()

	protected void checkInitialized() throws JposException {
		// If both last ASB values are 0, this passes even though initialization has not completed.
		if (!m_bInitialized) {
			// Initialize insufficient
			int iErrorStatus = m_objPrinterInit.getLastASB();
			int iInkStatus = m_objPrinterInit.getLastInkASB();
			if (iErrorStatus != 0 || iInkStatus != 0) {
				try {

					// A more specific exception from the ASB details is thrown before the generic
					// 111.
					m_objMICRState.checkDetailsOfASB(iErrorStatus, iInkStatus);
				} catch (PrinterStateException pse) {
					throw createUPOSException(pse);
				}
				throw new JposException(JposConst.JPOS_E_FAILURE, "It is not initialized.");
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////

	public void fireErrorEvent(ErrorEvent p_objErrorEvent) {
		synchronized (this.m_vMICRDataQueue) {
			if (p_objErrorEvent.getErrorLocus() == 2) {
				ErrorEventEx objUEvent = null;
				Integer objEventID = null;
				MICRDataStruct objMICRData = null;

				objUEvent = (ErrorEventEx) p_objErrorEvent;
				objEventID = new Integer(objUEvent.getEventId());
				// An input-locus error with no stored data still gets an empty MICRDataStruct, so
				// the properties never show a previous check.
				if (this.m_vMICRDataQueue.containsKey(objEventID)) {
					objMICRData = (MICRDataStruct) this.m_vMICRDataQueue.remove(objEventID);
				} else {
					objMICRData = new MICRDataStruct();
				}
				((MICRProperties) super.m_objProperties).setMICRData(objMICRData);
			}
		}// synchronized ( this.m_vMICRDataQueue )

		invokeErrorEvent(p_objErrorEvent);

		// The response is read after the handler has run, so a response set by the application
		// decides whether input is cleared. doClearInput also returns State to idle (2).
		if (p_objErrorEvent.getErrorLocus() == 2 || p_objErrorEvent.getErrorResponse() == 12) {
			this.doClearInput();
		}
	}// fireErrorEvent()

	// ////////////////////////////////////////////////////////////////////////
	// Listener Interfaces
	// ////////////////////////////////////////////////////////////////////////
	public void notifyPrinterResponse(PrinterResponseEvent p_objPrinterResponse) {
		String strVersion = CommonProperties.getUposVersion();
		// Response type 8 with value 1 restarts initialization with the device's reset counter.
		// Exceptions from initializeDevice are ignored.
		if (p_objPrinterResponse.getResponseType() == 8) {
			// monitor power status
			if (p_objPrinterResponse.getResponseInt() == 1) {
				m_iPrinterInitializeCount = p_objPrinterResponse.getResetCounter();
				if (m_iPrinterInitializeCount != 0 && m_objPrinterInit != null) {
					try {
						m_objPrinterInit.initializeDevice(m_iPrinterInitializeCount);
					} catch (Exception ex) {
					}

					if (m_objPrinterInit.checkInitializeProgress(m_iPrinterInitializeCount) != 2) {
						if (strVersion.equals("false")) {
							// In "false" mode a device reset makes the service uninitialized again
							// until notifyInitComplete runs.
							m_bInitialized = false;
						}
						this.notifyInitialization(true, m_iPrinterInitializeCount);
						m_objMICRState.startInitialize(m_iPrinterInitializeCount);
					}
				}
			} else if (p_objPrinterResponse.getResponseInt() == 2002) {
			}
		} else if (p_objPrinterResponse.getResponseType() == 8192
				|| p_objPrinterResponse.getResponseType() == 512) {
			// monitor MICR data
			if (this.m_bWaitMICRData) {
				byte[] abyMICRData = p_objPrinterResponse.getResponseByteArray();
				if (this.checkMICRResponse(abyMICRData)) {
					// receive micr data sequences
					// Notify receiving MICR data
					this.updateMICRData(abyMICRData);
				}
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////

	public void updateState(StateEvent e) throws IllegalParameterException {
		// analyze change information
		if (e.getEventType() != 1) {
			// early return for non information state.
			return;
		}

		// m_bPowerOFF is updated before the PowerNotify and DeviceEnabled tests, so it follows the
		// device even when no event is sent. State 2004 leaves it unchanged.
		synchronized (m_objProperties) {
			int newState = 2000;
			int tempSt = e.getState();

			switch (tempSt) {
			case 2001:
				newState = 2001;
				m_bPowerOFF = false;
				break;
			case 2002:
				newState = 2002;
				m_bPowerOFF = true;
				break;
			case 2003:
				newState = 2003;
				m_bPowerOFF = false;
				break;
			case 2004:
				newState = 2004;
				break;
			default:
				break;
			}

			// verify recurrences
			if (m_objProperties.getPowerNotify() != 1) {
				return;
			}
			if (m_objProperties.getDeviceEnabled() == false) {
				return;
			}

			// Any state other than 2001 to 2004 leaves newState at 2000 and sends no event.
			if (newState == 2000) {
				return;
			}

			// A repeat of the current power state is not reported twice.
			if (newState == m_objProperties.getPowerState()) {
				return;
			}

			// notify event.
			StatusUpdateEvent event = new StatusUpdateEvent(getEventSource(), tempSt);
			m_objProperties.setPowerState(newState);
			this.queueEvent(3, event);
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// PrinterInitializeListener Interfaces
	// ////////////////////////////////////////////////////////////////////////
	public void notifyInitComplete(PrinterInitializeEvent p_objEvent) {
		String strVersion = CommonProperties.getUposVersion();

		// m_bInitialized must be set only after doDeviceEnabled(true). doDeviceEnabled runs
		// extendDeviceSetting, initializeCommand and initializeStatistics only while it is still
		// false.
		if (strVersion.equals("false")) {
			if (m_bDuringDeviceEnabled) {
				// Open run
				doDeviceEnabled(true);
				m_bDuringDeviceEnabled = false;
			} else {
				// notify current status
				m_objMICRState.notifyStatusUpdate(this);
			}
			// An enable that a disable cancelled before this point initializes again on the next enable.
			m_bInitialized = super.m_objProperties.getDeviceEnabled();
		}

		if (m_bSupportStatistics) {
			this.notifyInitialization(false, p_objEvent.getResetCount());
			this.saveStatisticsData(false);

			// compare serial no and delete the previous data if serial no
			// is different.
			String strSerial = m_objPrinterInit.getSerialNo();
			// Statistics are rebuilt only when both serial numbers are non-empty and differ. A
			// null or empty serial number on either side keeps the existing statistics.
			if (strSerial != null && strSerial.length() != 0 && getDeviceSerialNumber() != null
					&& getDeviceSerialNumber().length() != 0) {
				if (!getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo())) {
					this.deleteStatisticsInstance();
					this.initializeStatistics();
				}
			}
		}
		// The offline-execution capability is refreshed from the capability struct after each
		// completed initialization.
		m_bOfflineCommandExecute = m_objPrinterInit.getPrinterStateCapStruct().getOfflineCommandExecuteFunction();
		m_objMICRState.endInitialize(p_objEvent.getResetCount());
	}

	// ////////////////////////////////////////////////////////////////////////
	// CommSendListener Interfaces
	// ////////////////////////////////////////////////////////////////////////
	public void commSendOccurred(CommSendEvent p_objCommSendEvent) {
		// This pairs with waitOutput. The result and flag are set under m_objWriteWait before the
		// notify, so the waiter cannot miss them.
		synchronized (m_objWriteWait) {
			m_iOutputResult = p_objCommSendEvent.getType();
			m_bOutputResult = true;
			m_objWriteWait.notify();
		}
	}// commSendOccurred()

	// /////////////////////////////////////////////////////////////////
	// CheckHealth
	// /////////////////////////////////////////////////////////////////
	protected void checkExtendInteractive() throws JposException {
		this.checkStateIdle();
	}

	protected void doCheckHealthInteractive(BaseCheckHealth p_objCheckHealthCommon) throws JposException {
		// The loop retries only on timeout (112). Cancel leaves the loop, and endInsertion is
		// still attempted afterwards.
		while (true) {
			try {
				this.doBeginInsertion(1000);
				break;
			} catch (JposException jpe) {
				if (jpe.getErrorCode() != JposConst.JPOS_E_TIMEOUT) {
					throw jpe;
				}

				// ask user to insert check...
				int iAnswer = JOptionPane.showConfirmDialog(null, "Please insert a check.", "beginInsertion",
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
				if (iAnswer != JOptionPane.OK_OPTION) {
					break;
				}
			}// try()
		}// while

		try {
			this.doEndInsertion();
		} finally {
			// Removal is always attempted, even when endInsertion failed, and its errors are
			// ignored so the first error is the one reported.
			try {
				this.doBeginRemoval(0);
				this.doEndRemoval();
			} catch (JposException jpe) {
			}
		}

		// callback
		JposException objJposException = (JposException) p_objCheckHealthCommon.getException();
		if (objJposException != null) {
			throw objJposException;
		}
	}

	// ****************************************************************
	// Internal methods
	// ****************************************************************

	/**
	 * This method is called by open procedure. Reads the service settings from
	 * the entry.
	 */
	protected void initializeServiceSetting() throws JposException {
		try {
			// SupportStatistics, MICRType, VerifyCheckDigit, ResponseTime and PortType are
			// required, and any read failure aborts open. The later keys are optional, and a
			// failed read keeps the current value.
			m_bSupportStatistics = m_objEntry.getBooleanValue("SupportStatistics");
		} catch (Throwable e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		try {
			m_iCheckType = m_objEntry.getIntValue("MICRType");
		} catch (Throwable e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		// MICRType must be 0 or 1, and VerifyCheckDigit must also be 0 or 1.
		if (m_iCheckType != 0 && m_iCheckType != 1) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		try {
			m_iDigitCheck = m_objEntry.getIntValue("VerifyCheckDigit");
		} catch (Throwable e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		if (m_iDigitCheck != 1 && m_iDigitCheck != 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		try {
			m_iMICRResponseTimeout = m_objEntry.getIntValue("ResponseTime");
		} catch (Throwable e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		// ResponseTime is in milliseconds and may be 0, but not negative.
		if (m_iMICRResponseTimeout < 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		int iPortType = -1;
		try {
			iPortType = m_objEntry.getIntValue("PortType");
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		try {
			// USB-serial compatibility requires the entry, PortType 2, and
			// m_bIsFunction_USBSerialCompatible already set to true.
			if (m_objEntry.getBooleanValue("Upos.USB_Serial") == true && iPortType == 2
					&& m_bIsFunction_USBSerialCompatible) {
				m_bUSBSerialCompatible = true;
			} else {
				m_bUSBSerialCompatible = false;
			}
		} catch (Exception e) {

		}

		try {
			m_bOfflineCommandExecuteSetting = m_objEntry.getBooleanValue("OfflineExecutionDevice");
		} catch (Exception e) {

		}

		try {
			m_bOfflineCommandExecute = m_objEntry.getBooleanValue("OfflineExecutionInitializeSetting");
		} catch (Exception e) {

		}
		try {
			// Only the value 1 enables the CMC7 decoder; any other value disables it.
			switch (m_objEntry.getIntValue("ParseCMC7")) {
			case 1:
				m_bParseCMC7 = true;
				break;
			default:
				m_bParseCMC7 = false;
				break;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * This method is called by open procedure. Reads the printer settings from
	 * the entry.
	 */
	protected void initializePrinterSetting() throws JposException {
		try {
			m_iPrinterInitializeTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
		} catch (Throwable e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		try {
			m_iPrinterInitializeInterval = m_objEntry.getIntValue("InitializeThreadTime");
		} catch (Throwable e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		try {
			m_iPrinterMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
		} catch (Throwable e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		// MICRSlpClampTime falls back to DefaultSlpClampTime and then to 0. The result is clamped
		// to the range 0 to 6400.
		try {
			m_iClampTime = m_objEntry.getIntValue("MICRSlpClampTime");
		} catch (Throwable e) {
			try {
				m_iClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
			} catch (Throwable e2) {
				m_iClampTime = 0;
			}
		}
		if (m_iClampTime < 0) {
			m_iClampTime = 0;
		}
		if (6400 < m_iClampTime) {
			m_iClampTime = 6400;
		}
	}

	/**
	 * Loads the device information from the configuration file.
	 */
	protected BaseXMLDeviceInfo loadDeviceInfo(String p_strDeviceName) throws JposException {
		String strFileName = "";

		// get file
		try {
			strFileName = m_objEntry.getStringValue("ConfigurationFile");
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		// An empty file name is rejected the same way as a missing one.
		if (strFileName.length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		// Load XML
		try {
			XMLParser.executeParser(strFileName);
			XMLParser objParser = new XMLParser();
			return objParser.getDeviceInfo(p_strDeviceName);
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
	}

	/**
	 * This method is called by open procedure. Reads the class names and
	 * version information from the device information.
	 */
	protected void readDeviceConfig(BaseXMLDeviceInfo p_objDeviceInfo) throws JposException {
		// Specific setting
		try {
			m_strDeviceName = p_objDeviceInfo.getDeviceName();

			// statistics
			m_strStatisticsClassName = p_objDeviceInfo.getValue("Common", "Statistics");
			m_strStatisticsAssemblyName = p_objDeviceInfo.getValue("Common", "StatisticsAssem");

			// analyzer
			m_strAnalyzerClassName = p_objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
			m_strAnalyzerAssemblyName = p_objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");

			// initializer
			m_strInitClassName = p_objDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
			m_strInitAssemblyName = p_objDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");

			// UPOSException
			m_strExceptionClassName = p_objDeviceInfo.getValue("PrinterCommon", "UposException");
			m_strExceptionAssemblyName = p_objDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");

			// MICR decode
			m_strDecodeClassName = p_objDeviceInfo.getValue("MICRDecode", "MICRDecode");
			m_strDecodeAssemblyName = p_objDeviceInfo.getValue("MICRDecode", "MICRDecodeAssem");
			m_strDecodeClassName_CMC7 = p_objDeviceInfo.getValue("MICRDecode", "MICRDecode_CMC7");

			// Device version
			m_iDeviceServiceVersion = Integer
					.parseInt(p_objDeviceInfo.getValue("MICRVersion", "ServiceObjectVersion"));

			// Device description
			String strDesc = m_objEntry.getStringValue("DeviceDesc");
			String strYear = p_objDeviceInfo.getValue("MICRVersion", "UpdatedYear");
			this.createDeviceDescription(strDesc, strYear);

		} catch (XMLParserException pe) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		} catch (Exception e) {
			throw new JposException(-1, 0, e.getMessage(), e);
		}
	}// readDeviceConfig()

	/**
	 * create decoding class object
	 */
	protected BaseMICRDataDecoder createMICRDecoder(BaseXMLDeviceInfo p_objDeviceInfo) throws JposException {
		BaseMICRDataDecoder objDecode = null;

		try {
			objDecode = (BaseMICRDataDecoder) Class.forName(m_strDecodeClassName).newInstance();
		} catch (ClassNotFoundException e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		} catch (IllegalAccessException e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		} catch (InstantiationException e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		try {
			// The digit-check setting applies only to the E13B decoder.
			objDecode.setDigitEnable(m_iDigitCheck);
		} catch (MICRDecoderException e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		// The CMC7 decoder exists only when ParseCMC7 is 1. If MICRType is 1 without it, the
		// chosen decoder is null, and setMICRData then stores raw data without decoding.
		if (m_bParseCMC7 == true) {
			try {
				m_objDecode_CMC7 = (BaseMICRDataDecoder) Class.forName(m_strDecodeClassName_CMC7).newInstance();
			} catch (ClassNotFoundException e) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
			} catch (IllegalAccessException e) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
			} catch (InstantiationException e) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
			}
		}
		m_objDecode_E13B = objDecode;
		BaseMICRDataDecoder decode = null;

		// select the decoder for the configured check type.
		switch (m_iCheckType) {
		case 1:
			decode = m_objDecode_CMC7;
			break;
		default:
			decode = m_objDecode_E13B;
			break;
		}
		return decode;
	}

	/**
	 * initialize properties. This method is called by open().
	 */
	protected void initializeProperties() {
		int iCapPower = this.m_objPort.getCapPowerStatus();
		// In USB-serial compatible mode, power-reporting capability 2 is downgraded to 1. Values
		// other than 1 and 2 become 0.
		if (m_bUSBSerialCompatible && iCapPower == 2) {
			iCapPower = 1;
		}
		// initialize common functions
		switch (iCapPower) {
		case 1:
			m_objProperties.setCapPowerReporting(1);
			break;
		case 2:
			m_objProperties.setCapPowerReporting(2);
			break;
		default:
			m_objProperties.setCapPowerReporting(0);
			break;
		}

		((MICRProperties) super.m_objProperties).setCapValidationDevice(false);
		m_objProperties.setCapStatisticsReporting(this.m_bSupportStatistics);
		m_objProperties.setCapUpdateStatistics(this.m_bSupportStatistics);
	}

	/**
	 * extension hook called at the end of open().
	 */
	protected void extendOpen(BaseXMLDeviceInfo p_objDeviceInfo) throws JposException {

	}

	/**
	 * dispose all objects which is created in open() method.
	 */
	protected void extendClose() {

	}

	/**
	 * This method are called by claim procedure. Function and Statistics is
	 * initialized. In case of transaction device such as serial, Initialize
	 * printer is called.
	 */
	protected void startDeviceControl() throws JposException {
		String strVersion = CommonProperties.getUposVersion();
		BasePrinterInitialization BaseTemp = null;

		try {
			this.createPrinterInstance();
		} catch (JposException jpe) {
			throw jpe;
		}// try()

		try {
			// initialize function information and start monitoring ASB
			this.initializePrinter();
			if (strVersion.equals("false")) {
				// In "false" mode m_objPrinterInit is swapped with a pre-initialization object
				// while extendDeviceSetting and initializeCommand run. It is restored on both the
				// normal and the error path.
				this.m_objPrinterPreInit = new PrinterPreInitialization(m_objEntry);
				BaseTemp = m_objPrinterInit;
				m_objPrinterInit = m_objPrinterPreInit;
			}

			this.extendDeviceSetting();

			// set MICR common variables
			this.initializeCommand();
			if (strVersion.equals("false")) {
				m_objPrinterInit = BaseTemp;
			}
		} catch (JposException jpe) {
			if (strVersion.equals("false")) {
				m_objPrinterInit = BaseTemp;
			}

			this.deletePrinterInstance();
			throw jpe;
		}// try()

		// In "false" mode statistics start in doDeviceEnabled after initialization ends, not
		// during claim.
		if (strVersion.equals("true")) {
			// initialize Statistics
			this.initializeStatistics();
		}
	}

	/**
	 * This method are called by release procedure.
	 */
	protected void endDeviceControl() {
		String strVersion = CommonProperties.getUposVersion();
		// finalize statistics
		this.deleteStatistics();

		// delete list class instances
		this.deletePrinterInstance();
		// In "false" mode initialization starts over on the next enable after a new claim.
		if (strVersion.equals("false")) {
			m_bInitialized = false;
		}
	}

	/**
	 * extension hook for device settings, called by claim procedure.
	 */
	protected void extendDeviceSetting() throws JposException {

	}

	/**
	 * This method are called by claim procedure. set general MICR printer
	 * control command.
	 */
	protected void initializeCommand() {
		m_abyCleaningCommand = new byte[] { 0x1C, 0x63 };
		// The clamp time is sent in units of 100. For example, 6400 gives 64, and 150 truncates to
		// 1.
		m_abyClampTimeCommand = new byte[] { 0x1B, 0x66, 0x00, (byte) (m_iClampTime / 100) };
	}// initializeCommand()

	/**
	 * This method are called by open procedure. It is created port class
	 * instance.
	 */
	protected void createPortControl() throws JposException {
		BasePortControl objPort = null;

		// analyze port information from service XML entry
		try {
			m_objPortStruct = CommHelper.getIoStruct(m_objEntry);
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		// check comm_type is compatible with usb serial and change port type.
		if (m_bUSBSerialCompatible) {
			this.m_objPortStruct.setPortType(0);
		}

		// prepare IO object
		objPort = PortControlFactory.createInstance(m_objPortStruct);
		if (objPort == null) {
			// Clearing the struct makes the later deletePortControl call do nothing.
			m_objPortStruct = null;
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		m_iFlow = CommHelper.getFlowType(m_objPortStruct);

		this.m_objPort = objPort;
	}

	/**
	 * This method are called by close procedure. dispose port class
	 */
	protected void deletePortControl() {
		// Safe to call repeatedly; after the first call the struct is null.
		if (m_objPortStruct == null) {
			return;
		}

		PortControlFactory.deleteInstance(m_objPortStruct);
		m_objPort = null;
		m_objPortStruct = null;
	}

	/**
	 * This method are called by open procedure. It is created exception
	 * generator class instance.
	 */
	protected void createUPOSExceptionCreator() throws JposException {
		try {
			m_objExceptionCreator = (BaseUPOSExceptionCreator) Class.forName(m_strExceptionClassName).newInstance();
		} catch (ClassNotFoundException cnf) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		} catch (IllegalAccessException iaie) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		} catch (InstantiationException ie) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}
	}

	/**
	 * This method are called by close procedure. dispose exception generator
	 * class instance.
	 */
	protected void deleteUPOSExceptionCreator() {
		m_objExceptionCreator = null;
	}

	/**
	 * This method are called by claim procedure. ASB factory class is
	 * initialized.
	 */
	protected void createPrinterInstance() throws JposException {
		m_objMICRState = (BaseMICRState) PrinterStateFactory.createInstance(m_objEntry, m_strDeviceName);
		m_objPrinterInit = PrinterInitializeFactory.createInstance(m_objPort, m_strInitClassName,
				m_strInitAssemblyName);
		m_objPrinterResponse = ResponseAnalyzerFactory.createInstance(m_objPort, m_strAnalyzerClassName,
				m_strAnalyzerAssemblyName);

		// If any of the three objects is missing, every object already created is deleted again
		// before the throw.
		if (m_objMICRState == null || m_objPrinterInit == null || m_objPrinterResponse == null) {
			this.deletePrinterInstance();
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Could not create an instance.");
		}

		m_objMICRState.setUsbSerialMode(this.m_bUSBSerialCompatible);
	}

	/**
	 * This method are called by release procedure. dispose ASB factory class
	 */
	protected void deletePrinterInstance() {
		String strVersion = CommonProperties.getUposVersion();
		if (m_objPrinterResponse != null) {
			if (strVersion.equals("true")) {
				m_objPrinterResponse.removePrinterResponseListener(this);
			}
			ResponseAnalyzerFactory.deleteInstance(m_objPort);
			m_objPrinterResponse = null;
		}
		// The objects are deleted through factories keyed by the port. m_objPort must still be set
		// when this runs.
		if (m_objPrinterInit != null) {
			m_objPrinterInit.removePrinterInitializeListener(this);
			PrinterInitializeFactory.deleteInstance(m_objPort);
			m_objPrinterInit = null;
		}
		if (m_objMICRState != null) {
			PrinterStateFactory.deleteInstance(m_objMICRState);
			m_objMICRState = null;
		}
	}

	/**
	 * This method are called by claim procedure. Function and Statistics is
	 * initialized. In case of transaction device such as serial, Initialize
	 * printer is called.
	 */
	protected void initializePrinter() throws JposException {
		String strVersion = CommonProperties.getUposVersion();
		// reset initialize count
		m_iPrinterInitializeCount = 0;

		// Set printer capabilities
		try {
			m_objMICRState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
		} catch (IllegalParameterException e) {
		}

		m_objPrinterResponse.setStateAnalyze((BaseStateAnalyzer) m_objMICRState);
		// Set initialize timeout
		m_objPrinterInit.setInitializeTimeout(m_iPrinterInitializeTimeout);

		// Set initialize thread interval
		m_objPrinterInit.setInitializeThreadTime(m_iPrinterInitializeInterval);

		m_objPrinterInit.checkDetailInformation(m_bSupportStatistics);

		// Set memory switch setting (7)
		m_objPrinterInit.setDeviceSetting(7, new Integer(m_iPrinterMemorySwitch));

		try {
			if (strVersion.equals("true")) {
				// In "true" mode claim fails with busy (113) while asynchronous output is pending,
				// and initialization runs here synchronously.
				if (m_objMICRState.getAsyncOutputStatus() == true
						|| m_objMICRState.getEJAsyncOutputStatus() == true) {
					throw new JposException(JposConst.JPOS_E_BUSY, 0, "The device is busy.");
				}
				m_objPrinterInit.initializeDevice();
				m_bOfflineCommandExecute = m_objPrinterInit.getPrinterStateCapStruct()
						.getOfflineCommandExecuteFunction();

				m_objPrinterResponse.addPrinterResponseListener(this, false);
			}
			m_objPrinterInit.addPrinterInitializeListener(this);

		} catch (JposException jpe) {
			// Before the original exception is rethrown, a more specific exception may be thrown
			// from the current condition or from the last ASB values. The state errors -2 and 2004
			// do not replace it.
			m_iClaimErrorCount++;

			try {
				this.m_objMICRState.confirmCondition(-1);
			} catch (IllegalParameterException ipe) {
				throw new JposException(-1, ipe.getMessage(), ipe);
			} catch (PrinterStateException pse) {
				if (pse.getErrorCode() != -2 && pse.getErrorCode() != PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE) {
					throw this.createUPOSException(pse);
				}
			}

			int iErrorStatus = m_objPrinterInit.getLastASB();
			int iInkStatus = m_objPrinterInit.getLastInkASB();
			// The ASB detail check is skipped when the last ASB is Integer.MIN_VALUE.
			if (iErrorStatus != Integer.MIN_VALUE) {
				try {
					m_objMICRState.checkDetailsOfASB(iErrorStatus, iInkStatus);
				} catch (PrinterStateException pse) {
					throw this.createUPOSException(pse);
				}
			}
			throw jpe;
		}
		// The capability struct is set again with the value returned after initialization.
		PrinterStateCapStruct cap = m_objPrinterInit.getPrinterStateCapStruct();
		// Set printer capabilities
		try {
			m_objMICRState.setPrinterCapStruct(cap);
		} catch (IllegalParameterException e) {
		}
	}

	/**
	 * This method are called by claim procedure. Initialize statistics.
	 */
	protected void initializeStatistics() {
		if (m_objProperties.getCapStatisticsReporting() == false && m_objProperties.getCapUpdateStatistics() == false) {
			return;
		}

		// create data container object
		this.createDataStruct(m_strStatisticsClassName, m_strStatisticsAssemblyName, m_objPrinterInit.getSerialNo(),
				m_objPrinterInit.getFirmVersion(), m_objPortStruct.getPortType());

		// create statistics object
		this.createStatisticsInstance(m_objPort);

		// store claim error count
		this.countData(1012, m_iClaimErrorCount);
		m_iClaimErrorCount = 0;
	}

	/**
	 * This method are called by release procedure. Finalize statistics.
	 */
	protected void deleteStatistics() {
		if (m_objProperties.getCapStatisticsReporting() == false && m_objProperties.getCapUpdateStatistics() == false) {
			return;
		}

		// save statistics data.
		this.saveStatisticsData(true);

		// dispose statistics object
		this.deleteStatisticsInstance();
	}

	/**
	 * This method are called by claim procedure. opens the port.
	 */
	protected void openPort() throws JposException {
		// Opening twice does nothing. The send listener is required for waitOutput to receive
		// write results.
		if (m_bPortOpen == true) {
			return;
		}

		try {
			if (m_objPort instanceof PortControl_USBSerialCompatible) {
				((PortControl_USBSerialCompatible) m_objPort).setUSBSerialMode(m_bUSBSerialCompatible);
			}
			m_objPort.openPort();
		} catch (CommControlException cce) {
			m_iClaimErrorCount++;
			throw this.createUPOSException(cce);
		}

		m_bPowerOFF = false;
		m_objPort.addCommSendListener(this);

		m_bPortOpen = true;
	}

	/**
	 * closes the port.
	 */
	protected void closePort() {
		if (m_bPortOpen == false) {
			return;
		}

		try {
			// Exclusivity is released before closing, and errors from either step are ignored so
			// release can finish.
			this.exclusivePort(false);
		} catch (JposException jpe) {
		}
		m_objPort.removeCommSendListener(this);

		try {
			m_objPort.closePort();
		} catch (CommControlException cce) {
		}

		m_bPortOpen = false;
	}

	/**
	 * This method execute exclusive port control.
	 */
	protected void exclusivePort(boolean p_bExclusive) throws JposException {
		try {
			m_objPort.exclusivePort(p_bExclusive, this);
		} catch (CommControlException cce) {
			throw this.createUPOSException(cce);
		}
		// The flag changes only after the port has accepted the change.
		m_bPortExclusive = p_bExclusive;
	}

	/**
	 * check if current state is idle.
	 */
	protected void checkStateIdle() throws JposException {
		if (this.m_objProperties.getState() != JposConst.JPOS_S_IDLE) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "State property is not idle.");
		}
	}

	/**
	 * check if current condition has error or not.
	 */
	protected void checkPrinterCondition() throws JposException {
		this.checkPrinterCondition(-1);
	}

	/**
	 * check if current condition has error or not.
	 */
	protected void checkPrinterCondition(int p_iConfirmType) throws JposException {
		// check if power is off.
		try {
			// Type -1 checks only whether the device is offline. An IllegalParameterException is
			// ignored.
			if (p_iConfirmType != -1) {
				m_objMICRState.confirmCondition(p_iConfirmType);
			} else {
				m_objMICRState.confirmOffline();
			}
		} catch (IllegalParameterException ipe) {
		} catch (PrinterStateException pse) {
			throw this.createUPOSException(pse);
		}

	}// checkPrinterCondition()

	/**
	 * writes the output command to device using flow control.
	 */
	protected void outputData(byte[] p_abyData) throws JposException {
		this.outputData(p_abyData, true, false);
	}

	/**
	 * writes the output command to device.
	 */
	protected void outputData(byte[] p_abyData, boolean p_bUseFlow) throws JposException {
		this.outputData(p_abyData, p_bUseFlow, false);
	}

	/**
	 * writes the output command to device.
	 */
	protected void outputData(byte[] p_abyData, boolean p_bUseFlow, boolean p_bExclusive) throws JposException {
		synchronized (this.m_objWriteLock) {
			byte[] abySendData = p_abyData;

			boolean blnTempExclusive = false;

			// prepare MICR command and append select printer command.
			if (!m_bPortExclusive) {
				// Without port exclusivity, every command is prefixed with m_abySelectPrinter. For
				// example, the 2-byte cleaning command goes out as 5 bytes. With exclusivity held,
				// no prefix is added.
				abySendData = new byte[m_abySelectPrinter.length + p_abyData.length];
				System.arraycopy(m_abySelectPrinter, 0, abySendData, 0, m_abySelectPrinter.length);
				System.arraycopy(p_abyData, 0, abySendData, m_abySelectPrinter.length, p_abyData.length);
			}

			// exclusive port if requested and not set yet.
			if (!m_bPortExclusive && p_bExclusive) {
				this.exclusivePort(p_bExclusive);
				blnTempExclusive = true;
			}

			// set out going flow
			int iOutFlow = m_iFlow;
			if (p_bUseFlow == false) {
				iOutFlow = 0;
			}

			// send command to printer.
			m_iOutputResult = 2;
			m_bOutputResult = false;
			try {
				try {
					this.m_objPort.writePort(abySendData, abySendData.length, 0, iOutFlow, this);
				} catch (CommControlException cce) {
					throw this.createUPOSException(cce);
				}

				// wait for send completed.
				if (this.waitOutput(10000) == 3) {
					throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off.");
				}
			} catch (JposException jpe) {
				if (blnTempExclusive) {
					try {
						this.exclusivePort(false);
					} catch (JposException jpe2) {
					}
				}
				throw jpe;
			} finally {
				// A write that does not ask for exclusivity gives up any exclusivity still held.
				// Exclusivity therefore never outlasts an exclusive write unless the next write
				// also asks for it.
				if (m_bPortExclusive && !p_bExclusive) {
					this.exclusivePort(p_bExclusive);
				}
			}
		}// synchronized ( this.m_objWriteLock )
	}

	/**
	 * wait output completion.
	 */
	protected int waitOutput(int p_iTimeout) {
		int iReturn = 0;
		long lngTimeLimit = System.currentTimeMillis() + p_iTimeout; // get time
		long lngPresent = 0;

		// wait output result
		synchronized (this.m_objWriteWait) {
			while (true) {
				if (m_bOutputResult) {
					break;
				} else {
					// The remaining time is recomputed after each wake-up, so spurious wake-ups
					// and interrupts do not extend the total wait.
					lngPresent = lngTimeLimit - System.currentTimeMillis();
					if (lngPresent <= 0) {
						break;
					}
					try {
						m_objWriteWait.wait(lngPresent);
					} catch (InterruptedException ex) {
					}
				}
			}

			iReturn = this.m_iOutputResult;

		}// synchronized ( this.m_objWriteWait )

		return (iReturn);
	}

	/**
	 * Create Jpos exception from communication exception
	 */
	protected JposException createUPOSException(CommControlException p_objException) {
		return (m_objExceptionCreator.createJposException(p_objException));
	}

	/**
	 * Create Jpos exception from Printer exception
	 */
	protected JposException createUPOSException(PrinterStateException p_objException) {
		return (m_objExceptionCreator.createJposException(p_objException, 6, false));
	}

	/**
	 * notifies MICR data and return the event.
	 */
	protected void setMICRData(String p_strData, int p_iStatus) {
		MICRDataStruct objData = new MICRDataStruct();

		int iJposErrorCode = 0;
		int iJposErrorCodeExtended = 0;

		// An unrecognized character is marked by "?". Data containing one is counted under 3003
		// instead of 3001 and is still decoded.
		if (p_strData.indexOf("?") < 0) { // "?" = unrecognized character
			// set statistics
			this.countData(3001, 1);
		} else {
			// set statistics
			this.countData(3003, 1);
		}

		// store micr data(before decode).
		if (m_iCheckType == 1) {
			// For CMC7, the raw data uses letters in place of these symbols.
			objData.setRawData(p_strData.replace("/".charAt(0), 'i').replace("#".charAt(0), 't')
					.replace("=".charAt(0), 'a').replace(">".charAt(0), 'u').replace("^".charAt(0), 'r'));
		} else {
			objData.setRawData(p_strData);
		}

		if (m_objDecode != null) {
			// decode micr data
			try {

				m_objDecode.decodeData(p_strData);

				objData.setAccountNumber(m_objDecode.getAccountNumber());
				objData.setAmount(m_objDecode.getAmount());
				objData.setBankNumber(m_objDecode.getBankNumber());
				objData.setEPC(m_objDecode.getEPC());
				objData.setSerialNumber(m_objDecode.getSerialNumber());
				objData.setTransitNumber(m_objDecode.getTransitNumber());
				objData.setCheckType(m_objDecode.getCheckType());
				objData.setCountryCode(m_objDecode.getCountryCode());

			} catch (MICRDecoderException me) {
				iJposErrorCode = JposConst.JPOS_E_EXTENDED;
				iJposErrorCodeExtended = MICRConst.JPOS_EMICR_BADDATA;

				// Decoder error code 1 is reported as extended 207; every other decode failure is
				// reported as 203.
				if (me.getErrorCode() == 1) {
					iJposErrorCodeExtended = MICRConst.JPOS_EMICR_CHECKDIGIT;
				}
			} finally {
				// This runs even when decoding fails, and it replaces the raw data set above
				// whenever a decoder exists. The CMC7 character substitution therefore only
				// survives when m_objDecode is null.
				objData.setRawData(m_objDecode.getRawData());
			}
		}

		// set abnormal result with error information from printer analysis.
		if (p_iStatus != 0) {
			int[] aiExtendedError = new int[1];
			int iSetJposErrorCode = this.analyzeMICRError(p_iStatus, aiExtendedError);
			if (iSetJposErrorCode != 0) {
				iJposErrorCode = iSetJposErrorCode;
				iJposErrorCodeExtended = aiExtendedError[0];
			}
		}

		this.queueDataEvent(objData, iJposErrorCode, iJposErrorCodeExtended);
	}// setMICRData()

	/**
	 * queue data event. this method is called from setMICRData() internally.
	 */
	protected void queueDataEvent(MICRDataStruct p_objData, int p_iJposErrorCode, int p_iJposErrorCodeExtended) {
		// In health mode no event is queued. The result goes to the health dialog instead, and the
		// method returns before AutoDisable is applied.
		if (this.isHealthMode()) {
			BaseCheckHealth objCheckHealthCommon = this.getHealthDialog();
			if (p_iJposErrorCode != 0) {
				objCheckHealthCommon.setError(new JposException(p_iJposErrorCode, p_iJposErrorCodeExtended,
						this.getErrorString(p_iJposErrorCode, p_iJposErrorCodeExtended)));
			} else {
				objCheckHealthCommon.setTextField(p_objData.getRawData());
			}
			return;
		} else {
			// store MICR data
			synchronized (this.m_vMICRDataQueue) {
				if (p_iJposErrorCode != 0) {
					// queue error data.
					ErrorEventEx objErrorEvent = new ErrorEventEx(this.getEventSource(), p_iJposErrorCode,
							p_iJposErrorCodeExtended, 2, 12);
					// An error moves State to 4 (set here) and queues an input-locus (2) error
					// event with response 12. The data stays in the map so fireErrorEvent can
					// expose it.
					m_objProperties.setState(JposConst.JPOS_S_ERROR);
					this.queueEvent(102, objErrorEvent);
					this.m_vMICRDataQueue.put(new Integer(objErrorEvent.getEventId()), p_objData);
				} else {
					// queue normal data
					DataEventEx objDataEvent = new DataEventEx(this.getEventSource(), 0);
					this.queueEvent(101, objDataEvent);
					this.m_vMICRDataQueue.put(new Integer(objDataEvent.getEventId()), p_objData);
					// DataCount only counts data events; error events are not counted.
					this.m_objProperties.setDataCount(this.m_objProperties.getDataCount() + 1);
				}
			}// synchronized this.m_vMICRDataQueue
		}// isHealthMode()

		// AutoDisable disables the device after every queued data or error result outside health
		// mode.
		if (m_objProperties.getAutoDisable()) {
			this.doDeviceEnabled(false);
		}
	}// queueDataEvent()

	/**
	 * queue error event without MICR data.
	 */
	protected void queueErrorEvent(int p_iJposErrorCode, int p_iJposErrorCodeExtended) {
		// count
		this.countData(3002, 1);

		if (this.isHealthMode()) {
			BaseCheckHealth objCheckHealthCommon = this.getHealthDialog();
			objCheckHealthCommon.setError(new JposException(p_iJposErrorCode, p_iJposErrorCodeExtended,
					this.getErrorString(p_iJposErrorCode, p_iJposErrorCodeExtended)));
		} else {
			// store MICR data
			synchronized (this.m_vMICRDataQueue) {
				// queue error data.
				ErrorEventEx objErrorEvent = new ErrorEventEx(this.getEventSource(), p_iJposErrorCode,
						p_iJposErrorCodeExtended, 2, 12);
				m_objProperties.setState(JposConst.JPOS_S_ERROR);
				this.queueEvent(102, objErrorEvent);
			}// synchronized m_vMICRDataQueue
		}// isHealthMode()
	}// queueErrorEvent()

	/**
	 * waits until the MICR status becomes the given value or the timeout
	 * elapses.
	 */
	protected void waitMICRStateChange(int p_iMICRStatus, int p_iTimeout) throws JposException {
		long lngTimeLimit = System.currentTimeMillis() + p_iTimeout;
		boolean blnSuccess = false;
		boolean blnNoLimit = false;

		Object objWait = new Object();

		if (p_iTimeout == -1) {
			blnNoLimit = true;
		}

		// The loop body always runs once, and the limit is tested after the 50 ms wait. A timeout
		// of 0 therefore means one status check. A timeout of -1 never expires, and 1000 allows
		// about 20 checks.
		do {
			// check MICR status periodically and finish when it matches.
			if (m_objMICRState.getMICRSelect() == p_iMICRStatus) {
				blnSuccess = true;
				break;
			}// if

			// check if current property is on error.
			this.checkPrinterCondition();

			// wait for a short time
			try {
				synchronized (objWait) {
					objWait.wait(50);
				}// synchronized(objWait)
			} catch (InterruptedException ie) {
			}
		} while (System.currentTimeMillis() <= lngTimeLimit || blnNoLimit);

		// check if transaction is succeeded
		if (!blnSuccess) {
			throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
		}
	}

	/**
	 * changes current state to 'no operation'.
	 */
	protected void changeUnknownMode() {
		try {
			m_objMICRState.setMICRSelect(-1);
		} catch (IllegalParameterException ie) {
		} catch (PrinterStateException pse) {
		}// try()
	}

	/**
	 * change MICR data wait mode. If you set true, current thread wait for MICR
	 * data reception by using "waitMICRData".
	 */
	protected void setMICRDataWaitMode(boolean p_bDataWait) {
		// set wait mode
		if (p_bDataWait) {
			// reset to receive new MICR data.
			m_abyResponseMICRData = null;
			m_bMICRDataReceived = false;
		}
		m_bWaitMICRData = p_bDataWait;
	}

	/**
	 * checks whether the response is MICR data.
	 */
	protected boolean checkMICRResponse(byte[] p_abyResponse) {
		if (p_abyResponse == null) {
			return (false);
		}

		int iLen = p_abyResponse.length - 1; // zero cross.

		// The response needs at least 4 bytes, because the last byte is not counted. For example,
		// a 4-byte array gives iLen 3 and passes.
		if (iLen < 3) { // 0 1 2 len
			return (false);
		}

		if (p_abyResponse[0] != 55) {
			return (false);
		}

		if (p_abyResponse[1] != 42 && p_abyResponse[1] != 63) {
			return (false);
		}

		return (true);
	}

	/**
	 * store MICR data from byte array.
	 */
	protected void updateMICRData(byte[] p_abyResponse) {
		// The buffer is written before the volatile flag. A thread that sees m_bMICRDataReceived
		// as true also sees the buffer.
		m_abyResponseMICRData = p_abyResponse;
		m_bMICRDataReceived = true;
	}

	/**
	 * analyzes MICR data response and generate JPOS error event if it has error
	 * code.
	 */
	protected int analyzeMICRDataResponse(byte[] p_abyData) {
		// Returns 0 when the buffer is null or is not a MICR response. This happens after
		// checkWaitingError has already queued its own error event, so no second event is queued
		// here.
		int iErrorCode = 0;

		// check if MICR data wave
		if (!this.checkMICRResponse(p_abyData)) {
			return (iErrorCode);
		}

		// The last byte is never part of the data; it is excluded by taking length - 1 as the end.
		// For example, a 10-byte response with the value 31 at index 5 gives a start of 6, an end
		// of 9, and a 3-byte data string from indexes 6 to 8.
		int iLen = p_abyData.length - 1; // zero cross.
		int iStat = p_abyData[2];
		boolean blnValid = false;
		int iStartPos = 3;
		int iMICRStatus = 0;

		if ((iStat & 8) != 0) {
			iMICRStatus = p_abyData[3] & 0x3f;

			// get start position of original MICR data
			for (int n = 0; n < p_abyData.length; ++n) {
				if (p_abyData[n] == 31) {
					iStartPos = n + 1;
				}
			}// for (n)
		}

		// If the start is at or past the end, there is no data. An error event is then queued
		// instead of a data event.
		if (iStartPos < iLen) {
			blnValid = true;
		}

		String strData = null;

		// create original MICR data.
		if (blnValid) {
			// This uses the platform default charset to turn the bytes into characters.
			strData = new String(p_abyData, iStartPos, (iLen - iStartPos));
		}

		// set MICR data
		if (strData != null) {
			// regular data procedure
			this.setMICRData(strData, iMICRStatus);
		} else {
			// generate error event
			if (iMICRStatus != 0) {
				int[] aiExtendedError = new int[1];
				int iJposErrorCode = this.analyzeMICRError(iMICRStatus, aiExtendedError);
				if (iJposErrorCode != 0) {
					// With no data present, extended code 203 is reported as 204. Every path that
					// has no data queues exactly one error event and returns the extended code,
					// which doEndInsertion checks for 201 and 206.
					if (aiExtendedError[0] == MICRConst.JPOS_EMICR_BADDATA) {
						aiExtendedError[0] = MICRConst.JPOS_EMICR_NODATA;
					}
					this.queueErrorEvent(iJposErrorCode, aiExtendedError[0]);
					iErrorCode = aiExtendedError[0];
				} else {
					this.queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA);
					iErrorCode = MICRConst.JPOS_EMICR_NODATA;
				}
			} else {
				this.queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA);
				iErrorCode = MICRConst.JPOS_EMICR_NODATA;
			}
		}

		return (iErrorCode);
	}// analyzeMICRDataResponse()

	/**
	 * analyzes MICR data response status and generate JPOS error event if it
	 * has error code.
	 */
	protected int analyzeMICRError(int p_iMICRStatus, int[] p_piExtendedError) {
		int iJposErrorCode = JposConst.JPOS_E_EXTENDED;
		int iJposErrorCodeExtended = 0;

		switch (p_iMICRStatus) {
		case 1:
			iJposErrorCodeExtended = MICRConst.JPOS_EMICR_NODATA;
			break;
		case 2:
			iJposErrorCodeExtended = MICRConst.JPOS_EMICR_NOCHECK;
			break;
		case 3:
			iJposErrorCodeExtended = MICRConst.JPOS_EMICR_NOCHECK;
			break;
		case 4:
			iJposErrorCodeExtended = MICRConst.JPOS_EMICR_BADSIZE;
			break;
		case 5:
			iJposErrorCodeExtended = MICRConst.JPOS_EMICR_NODATA;
			break;
		case 6:
			iJposErrorCodeExtended = MICRConst.JPOS_EMICR_BADDATA;
			break;
		case 7:
			iJposErrorCodeExtended = MICRConst.JPOS_EMICR_NODATA;
			break;
		case 8:
			iJposErrorCodeExtended = MICRConst.JPOS_EMICR_BADDATA;
			break;
		case 9:
			iJposErrorCodeExtended = MICRConst.JPOS_EMICR_COVEROPEN;
			break;
		case 10:
			iJposErrorCodeExtended = MICRConst.JPOS_EMICR_JAM;
			break;
		default:
			iJposErrorCode = 0;
			break;
		}

		// Unknown statuses return 0 and leave the array untouched. For example, status 6 gives 114
		// and extended code 203.
		if (iJposErrorCode != 0 && p_piExtendedError != null && p_piExtendedError.length != 0) {
			p_piExtendedError[0] = iJposErrorCodeExtended;
		}

		return (iJposErrorCode);
	}

	/**
	 * Returns null outside a claim, because the state object only exists between claim and
	 * release.
	 */
	public BaseConfirmState getConfirmStateCommon() {
		return this.m_objMICRState;
	}

	/**
	 * gets error string from JPOS error code. This method is called when having
	 * error to get error string.
	 */
	protected String getErrorString(int p_iErrCode, int p_iErrCodeEx) {
		String strMessage = "";

		// Only the extended code selects the text, and an unknown code gives an empty string.
		switch (p_iErrCodeEx) {
		case MICRConst.JPOS_EMICR_NOCHECK:
			strMessage = "Check paper is not inserted.";
			break;
		case MICRConst.JPOS_EMICR_CHECK:
			strMessage = "A form is being inserted.";
			break;
		case MICRConst.JPOS_EMICR_BADDATA:
			strMessage = "Unrecognized characters in the check!!";
			break;
		case MICRConst.JPOS_EMICR_NODATA:
			strMessage = "Magnetic Wave Form not detected!!";
			break;
		case MICRConst.JPOS_EMICR_BADSIZE:
			strMessage = "Invalid check size!!";
			break;
		case MICRConst.JPOS_EMICR_JAM:
			strMessage = "Paper jam error!!";
			break;
		case MICRConst.JPOS_EMICR_CHECKDIGIT:
			strMessage = "Check digit error!!";
			break;
		case MICRConst.JPOS_EMICR_COVEROPEN:
			strMessage = "The cover is open.";
			break;
		case 5008:
			strMessage = "The power supply of the device is off.";
			break;
		case 5009:
			strMessage = "The power supply of the printer is off or the printer is offline.";
			break;
		default:
			strMessage = "";
		}
		return (strMessage);
	}

	/**
	 * wait MICR data and create MICR event from current value of MICR data
	 * response.
	 */
	protected void waitMICRData(int p_iTimeout) throws JposException {
		// wait for set event
		long lngTimeLimit = System.currentTimeMillis() + p_iTimeout;

		Object objWait = new Object();

		// wait for MICR data
		while (true) {
			if (m_bMICRDataReceived == true) {
				break;
			}// if

			// wait for a short time
			try {
				synchronized (objWait) {
					objWait.wait(50);
				}// synchronized(objWait)
			} catch (InterruptedException ie) {
			}// try()

			// check if form condition is error
			this.checkWaitingError();

			// check limit
			if (System.currentTimeMillis() >= lngTimeLimit) {
				break;
			}// if
		}// while()

		// change wait mode to none.
		this.setMICRDataWaitMode(false);

		// control return value.
		if (!m_bMICRDataReceived) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 1007, "Could not complete processing within the specified period.");
		}
	}// waitMICRData()

	/**
	 * check if current condition has error or not, and queue an error event if
	 * it has.
	 */
	protected void checkWaitingError() throws JposException {
		// check if power is off.
		try {
			this.checkPrinterCondition(6);
		} catch (JposException jpe2) {
			int iJposErrorCode = jpe2.getErrorCode();
			int iJposErrorCodeExtended = jpe2.getErrorCodeExtended();
			// Setting the received flag is what ends the waitMICRData loop. The buffer may still
			// be null, and analyzeMICRDataResponse then returns 0.
			this.m_bMICRDataReceived = true;
			this.queueErrorEvent(iJposErrorCode, iJposErrorCodeExtended);
		}// try
	}// checkWaitingError()

	/**
	 * To wait insertion mode from the eject mode, execute initialize or reset
	 * printer order.
	 */
	protected abstract void changeWaitInsertionMode() throws JposException;

	/**
	 * To unknown mode from wait insertion, execute initialize or reset printer
	 * order.
	 */
	protected abstract void cancelWaitInsertionMode() throws JposException;

	/**
	 * To release paper, execute eject order.
	 */
	protected abstract void changeEjectMode() throws JposException;

	/**
	 * execute start MICR processing
	 */
	protected abstract void startMICRProcess() throws JposException;

	/**
	 * execute finish MICR processing
	 */
	protected abstract void endMICRProcess();

	/**
	 * execute cancellation of MICR processing
	 */
	protected abstract void cancelMICRProcess();

	// selects the decoder and check type by check font
	protected void setSelectCheckFont(int checkfont) throws JposException {
		// Font 1 selects E13B with check type 0, and font 2 selects CMC7 with check type 1. Font 2
		// leaves m_objDecode null when ParseCMC7 was off.
		switch (checkfont) {
		case 1:
			m_objDecode = m_objDecode_E13B;
			m_iCheckType = 0;
			break;
		case 2:
			m_objDecode = m_objDecode_CMC7;
			m_iCheckType = 1;
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "The 2nd parameter is illegal.");
		}
	}
}
