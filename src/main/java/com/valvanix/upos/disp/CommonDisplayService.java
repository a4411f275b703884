/*
 * Implements a JavaPOS LineDisplayService111 service. Open reads the registry entry and XML device
 * files, creates the port control, window, glyph, image and exception-creator classes they name,
 * and builds window 0. Claim opens the port and sends or schedules an initialize sequence, and
 * enable restores per-window settings and starts power reporting. Text, bitmap, glyph, descriptor
 * and window calls edit a BaseDisplayWindow held in m_aobjBaseDisplayWindow and send its output
 * command through m_objDisplayPortControl, usually undoing the window's data if the send fails.
 * The string from CommonProperties.getUposVersion(), "true" or "false", selects between two flows
 * for enabling, claiming and error mapping.
 */
package com.valvanix.upos.disp;

import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.PortControlFactory;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.BaseCheckHealth;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.disp.glyph.DisplayGlyph;
import com.valvanix.upos.disp.glyph.DisplayGlyphException;
import com.valvanix.upos.disp.image.BaseSetImage;
import com.valvanix.upos.disp.image.DisplayImageConst;
import com.valvanix.upos.disp.image.DisplayImageException;
import com.valvanix.upos.disp.io.DisplayIOConst;
import com.valvanix.upos.disp.io.DisplayIOException;
import com.valvanix.upos.disp.io.DisplayIntializationThread;
import com.valvanix.upos.disp.io.DisplayPortControl;
import com.valvanix.upos.disp.io.DisplayPortStruct;
import com.valvanix.upos.disp.io.DisplayStatusEvent;
import com.valvanix.upos.disp.io.DisplayStatusListener;
import com.valvanix.upos.disp.win.BaseDisplayWindow;
import com.valvanix.upos.disp.win.BaseGraphicWindow;
import com.valvanix.upos.disp.win.CapEscapeSequenceStruct;
import com.valvanix.upos.disp.win.CapWindowStruct;
import com.valvanix.upos.disp.win.ClassNameStruct;
import com.valvanix.upos.disp.win.DisplayWindowConst;
import com.valvanix.upos.disp.win.DisplayWindowException;
import com.valvanix.upos.pntr.BaseUPOSExceptionCreator;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.ThermalLineDisplayConst;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommHelper;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import com.valvanix.uposcommon.util.XML.XMLParserException;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplayConst;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.LineDisplayService111;

/**
 * Public methods check the open, claim and enable state through CommonService helpers, validate
 * arguments against LineDisplayProperties, then delegate to the current window and the port
 * control. As a DisplayStatusListener it turns status changes reported by the port control into
 * StatusUpdateEvents. Every createException helper below throws, so code after one of those calls
 * runs only when its check passed.
 */
public class CommonDisplayService extends CommonService implements
		LineDisplayService111, DisplayStatusListener {

	/**
	 * Parsed device XML section for the display; read in readServiceSetting, handed to each new
	 * window and to the image registry, and cleared on close.
	 */
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

	protected BaseUPOSExceptionCreator m_objExceptionCreator = null;

	/**
	 * Windows indexed by window number: slot 0 holds the base window built at open, and slots 1
	 * through DeviceWindows hold windows from createWindow; an empty slot is null. The length is
	 * m_iMaxWindowCount.
	 */
	protected BaseDisplayWindow[] m_aobjBaseDisplayWindow = null;

	/**
	 * Window numbers in refresh order, packed at the front and padded with -1. updateWindowNumber
	 * moves a number to the end of the used part, and getRefreshCommand replays windows in this
	 * order.
	 */
	protected int[] m_aiWindowNumber = null;

	/**
	 * Created from the XML class name; every output, online check, status and graphic-window call
	 * goes through it. Null after close.
	 */
	protected DisplayPortControl m_objDisplayPortControl = null;

	/**
	 * Escape capabilities built once at open while m_bNextCreateGraphic is false and shared by
	 * every text window; graphic windows get their own struct in createWindowSetting.
	 */
	protected CapEscapeSequenceStruct m_objCapEscapeSequenceStruct = null;

	/**
	 * Bitmap registry, created only when CapBitmap is true; setBitmap stages images here, and its
	 * download command goes out with the initialize sequence, with a graphic createWindow, or at
	 * once when a graphic window exists.
	 */
	protected BaseSetImage m_objBaseSetImage = null;

	/**
	 * Set by a successful setBitmap; the next graphic createWindow then puts the image download
	 * command in front of the window creation command and clears this flag.
	 */
	protected boolean m_bChangeImageRegistry = false;

	protected int m_iPortType = 0;

	/**
	 * Failures counted by portOpen and sendInitializeCommand; initializeStatistics records the
	 * count under 1012 and resets it to 0.
	 */
	protected int m_iClaimErrorCount = 0;

	protected DisplayServiceCommand m_objCommand = null;

	protected ClassNameStruct m_objWindowClassName = null;

	/**
	 * One state per descriptor index: 0 off, 1 on. Null when CapDescriptors is false, so every use
	 * checks the capability or null first.
	 */
	protected int[] m_aiDescriptors = null;

	protected String m_strCharacterSetListProperty = "";

	protected String m_strCustomGlyphListProperty = "";

	protected String m_strScreenModeListProperty = "";

	/**
	 * Marquee type, marquee format and inter-character wait per window number while the device is
	 * disabled. saveDisableProperties fills these three arrays on disable, the setters write here
	 * while disabled, and restoreDisableProperties pushes them back into the windows on enable.
	 */
	protected int[] m_aiDisableMarqueeType = null;

	protected int[] m_aiDisableMarqueeFormat = null;

	protected int[] m_aiDisableIChar = null;

	protected int m_iLineSpacing = 0;
	
	/**
	 * Number of window slots, DeviceWindows + 1 because slot 0 is the base window; it sizes the
	 * window array, the refresh-order list and the three shadow arrays.
	 */
	protected int m_iMaxWindowCount = 0;
	
	/**
	 * Index into m_aiCharacterWidth and m_aiCharacterHeight and selector in setFontType: 0 maps to
	 * window font type 1 and 1 to type 2.
	 */
	protected int m_iCurrentGraphicFontType = 1;
	
	/**
	 * Number of fonts; sizes the character size arrays, the glyph registry array and the glyph
	 * size arrays. initializeDisplayService sets it to 1.
	 */
	protected int m_iSupportFontCount = 0;

	protected DisplayGlyph[] m_aobjDisplayGlyph = null;

	/**
	 * Font index whose glyph registry checkDefineGlyphParam uses when no graphic window exists.
	 */
	protected int m_iGlyphDefaultFont = 0;

	protected int[] m_aiCharacterWidth = null;

	protected int[] m_aiCharacterHeight = null;

	protected int m_iMultibyteWidth = 0;

	protected boolean m_bSupportMultibyteCommand = false;

	/**
	 * When true, the next createWindow builds a graphic window with graphic size limits, the
	 * graphic class and escape set, and a possible image download. createWindow clears it in
	 * finally and disableDevice clears it as well.
	 */
	protected boolean m_bNextCreateGraphic = false;

	/**
	 * Passed into a new window's struct and to the port control through setGraphicWindowInfo.
	 */
	protected boolean m_bTransparent = false;

	/**
	 * Upper bounds checkCreateWindowParam applies to a new window's logical size: the character
	 * limits for text windows, the graphic limits for graphic windows.
	 */
	protected int m_iMaxCharacterRows = 0;

	protected int m_iMaxCharacterColumns = 0;

	protected int m_iMaxGraphicRows = 0;

	protected int m_iMaxGraphicColumns = 0;

	/**
	 * True from a "false"-mode enable request until threadIntialize_Display handles it; tells that
	 * method whether an enable is still pending.
	 */
	protected boolean m_bDuringDeviceEnabled = false;

	/**
	 * True once device initialization finished. setDeviceEnabled enables at once only when this is
	 * set, and release clears it in "false" mode.
	 */
	protected boolean m_bInitialized = false;

	/**
	 * Started on claim in "false" mode when the port control has no printer init object; stopped
	 * and cleared on release.
	 */
	public DisplayIntializationThread m_InitThread = null;

	/**
	 * Sleep interval in milliseconds handed to the initialization thread.
	 */
	protected long m_lThreadSleepTime = 1000;

	/**
	 * Settings read from the registry entry and the XML files in readServiceSetting,
	 * readDisplayInstanceName and readPrinterSetting. The class names feed createInstance and the
	 * printer values feed the port struct.
	 */
	protected boolean m_bXMLSupportStatistics = false;

	protected String m_strXMLPrinterName = "";

	protected int m_iXMLPrinterMemorySwitch = 0;

	protected int m_iXMLPrinterInitResponseTimeout = 0;

	protected int m_iXMLPrinterInitThreadInterval = 0;

	protected String m_strXMLPrinterSettingFileName = "";

	protected String m_strXMLDeviceSettingFileName = "";

	protected int m_iXMLTwoByteChar = 0;

	protected int m_iXMLCharacterMode = 0;

	protected boolean m_bXMLGraphicLogicalArea = false;

	protected int m_iXMLConnectionType = 0;

	protected String m_strXMLBitmapRegistryClassName = "";

	protected String m_strXMLGlyphRegistryClassName = "";

	protected String m_strXMLTextWindowClassName = "";

	protected String m_strXMLGraphicWindowClassName = "";

	protected String m_strXMLPortClassName = "";

	protected String m_strXMLStatisticsClassName = "";

	protected String m_strXMLExceptionCreatorClassName = "";

	protected String m_strXMLBitmapRegistryAssemName = "";

	protected String m_strXMLGlyphRegistryAssemName = "";

	protected String m_strXMLTextWindowAssemName = "";

	protected String m_strXMLGraphicWindowAssemName = "";

	protected String m_strXMLPortAssemName = "";

	protected String m_strXMLStatisticsAssemName = "";

	protected String m_strXMLExceptionCreatorAssemName = "";

	protected String m_strXMLPrinterInitClassName = "";

	protected String m_strXMLPrinterAnalyzerClassName = "";

	protected String m_strXMLPrinterInitAssemName = "";

	protected String m_strXMLPrinterAnalyzerAssemName = "";

	/**
	 * Port settings of this instance, used for its own power status check.
	 */
	protected DisplayPortStruct m_objPortStruct = null;

	/**
	 * True once power reporting was hooked up for this enable; prevents a second listener
	 * registration. It is cleared on disable, on each "true"-mode setDeviceEnabled call, and when
	 * delivering the status fails.
	 */
	protected boolean m_bStatusUpdateDone = false;

	/**
	 * Last power status seen by displayStatusOccurred; reset to 0 on every enable, so the first
	 * reported status that is not 0 is queued.
	 */
	private int m_iPreviousPowerState = 0;

	public CommonDisplayService() {
		// The many casts to LineDisplayProperties in this class rely on this assignment.
		m_objProperties = new LineDisplayProperties();
	}

	/**
	 * In "false" mode an enable request first checks the power status, then sets DeviceEnabled,
	 * starts device initialization, and enables at once only if initialization had already
	 * finished; otherwise it only hooks up power reporting and leaves the rest to
	 * threadIntialize_Display. In "true" mode enableDevice runs directly. Disabling clears the
	 * status flag and calls disableDevice. A request equal to the current state returns after the
	 * checks.
	 */
	public synchronized void setDeviceEnabled(boolean deviceEnabled)
			throws JposException {

		String strUposVersionType = CommonProperties.getUposVersion();

		checkOpenClaim();

		if (strUposVersionType.equals("true")) {
			// Forces enableDevice to register the status listener again on this call.
			m_bStatusUpdateDone = false;
		}

		if (strUposVersionType.equals("false")) {
			try {
				// Refuse to enable while the device reports power off/offline.
				if (deviceEnabled == true) {

					// The power status is read through a new port control built from this
					// instance's port settings. Status 4 refuses an enable while the device is still
					// disabled. If the status cannot be read (CommControlException), enabling goes
					// on.
					int powerState = PortControlFactory.createInstance(
							m_objPortStruct.getPortInitStruct())
							.getPowerStatus();

					if (powerState == 4
							&& super.getDeviceEnabled() == false) {
						String strMessage = "The power supply of the device is off.";
						throw new PrinterStateException(2002, strMessage);
					}
				}
			} catch (PrinterStateException e) {
				// The power refusal is wrapped as a PRINTER_ERROR so that createException converts
				// it through the exception creator, like other printer errors.
				try {
					throw new DisplayIOException(DisplayIOConst.PRINTER_ERROR, e.getMessage(), e);
				} catch (DisplayIOException e1) {
					createException(e1);
				}
			} catch (CommControlException e) {
			}
		}

		// A repeated request changes nothing; for an enable, the power check above has still run.
		if (super.m_objProperties.getDeviceEnabled() == deviceEnabled) {
			return;
		}

		if (strUposVersionType.equals("false")) {
			// DeviceEnabled is set before initialization because threadIntialize_Display reads it
			// to decide whether the application still wants the device enabled.
			m_objDisplayPortControl.setDisplayservice(this);

			super.m_objProperties.setDeviceEnabled(deviceEnabled);
		}

		if (deviceEnabled) {
			// Reset so that displayStatusOccurred reports the first status after this enable.
			m_iPreviousPowerState = 0;

			if (strUposVersionType.equals("false")) {

				// Marks the enable as pending until threadIntialize_Display clears it.
				m_bDuringDeviceEnabled = true;
				m_objDisplayPortControl.device_Intialize(this);

				if (m_bInitialized) {
					enableDevice();

				} else {
					// Initialization is not finished, so only power reporting is set up now;
					// enableDevice runs later from threadIntialize_Display.
					deviceStatusUpdate();
				}
			}
			else if (strUposVersionType.equals("true")) {
				enableDevice();
			}
		} else {

			m_bStatusUpdateDone = false;

			disableDevice();
		}
	}

	/**
	 * With PowerNotify 1 and no listener yet, this registers itself and asks the port control to
	 * deliver the current status. If that delivery fails, the listener is removed, the flag stays
	 * false and a program error is thrown. In every other case the flag ends up true, including
	 * when PowerNotify is not 1.
	 */
	protected void deviceStatusUpdate() throws JposException {
		if (super.getPowerNotify() == 1) {
			if (m_bStatusUpdateDone == false) {
				m_objDisplayPortControl.addDisplayStatusListener(this);
				try {
					m_objDisplayPortControl.handleDisplayPortStatusEvent();
				} catch (DisplayIOException e) {
					m_objDisplayPortControl.removeDisplayStatusListener(this);
					m_bStatusUpdateDone = false;
					createExceptionProgramError("enableDevice", e);
				}
			}
		}
		m_bStatusUpdateDone = true;
	}

	/**
	 * Opens the base service, then builds everything in subOpenDevice. If that fails,
	 * subCloseDevice tears down whatever was built and closes the base service before the error is
	 * passed on.
	 */
	public synchronized void open(String logicalName, EventCallbacks cb)
			throws JposException {

		serviceOpen(logicalName, cb, 3);
		try {
			subOpenDevice(logicalName);
		} catch (JposException e) {
			subCloseDevice();
			throw e;
		}
	}

	/**
	 * Releases first when still claimed, which also disables the device, then tears the service
	 * down.
	 */
	public synchronized void close() throws JposException {

		checkOpen();
		if (m_objProperties.getClaimed() == true) {
			release();
		}
		subCloseDevice();
	}

	/**
	 * Accepts -1 or any timeout of 0 or more, and a claim while already claimed returns without
	 * work. If acquiring exclusive access fails, subReleaseDevice resets the claim state. If
	 * claiming the device fails, exclusive access is also given back.
	 */
	public synchronized void claim(int timeout) throws JposException {
		checkOpen();

		if (timeout != -1 && timeout < 0) {
			createExceptionBadParam(0, "timeout", null);
		}

		if (m_objProperties.getClaimed() == true) {
			return;
		}

		try {
			claimExclusivePretension(timeout);
		} catch (JposException e) {

			subReleaseDevice();
			throw e;
		}

		try {
			subClaimDevice(timeout);
		} catch (JposException e) {

			subReleaseDevice();
			releaseExclusiveAccess();
			throw e;
		}
	}

	/**
	 * The order matters. Disabling first stops listeners and window threads; then, in "false"
	 * mode, the init thread is stopped and initialization forgotten; then the port and statistics
	 * are closed; exclusive access is given up last.
	 */
	public synchronized void release() throws JposException {

		checkOpen();

		if (m_objProperties.getClaimed() == false) {
			String strMessage = "The exclusive access right had not been acquired.";
			throw new JposException(JposConst.JPOS_E_ILLEGAL, strMessage);
		}

		if (m_objProperties.getDeviceEnabled() == true) {
			setDeviceEnabled(false);
		}

		String strUposVersion = CommonProperties.getUposVersion();
		if (strUposVersion.equals("false")) {

			m_bInitialized = false;

			if (m_InitThread != null) {
				m_InitThread.stopThread();
				m_InitThread = null;
			}
		}

		subReleaseDevice();

		releaseExclusiveAccess();

	}

	/**
	 * Completes a pending enable. If setDeviceEnabled(true) is still waiting, it enables (unless
	 * the application has disabled the device since), sends the initialize sequence and clears the
	 * waiting flag. The device is marked initialized in either case.
	 */
	public void threadIntialize_Display() throws JposException {

		if (getDuringDeviceEnable() == true) {
			if (m_objProperties.getDeviceEnabled()) {
				enableDevice();
			}
			sendInitializeCommand();

			setDuringDeviceEnable(false);
		}

		setDevice_Initalized(true);
	}

	/**
	 * Needs the device open, claimed and enabled, and both data and object must be non-null for
	 * every command. Command 100 writes the byte array in object straight to the display; any
	 * other command goes to the base class.
	 */
	public synchronized void directIO(int command, int[] data, Object object)
			throws JposException {

		checkOpenClaimEnable();

		if (data == null) {
			createExceptionBadParam(2, "data", null);
		}

		if (object == null) {
			createExceptionBadParam(3, "object", null);
		}

		switch (command) {

		case 100:
			doDirectIOOutput(object);
			break;
		default:
			super.directIO(command, data, object);
		}

	}

	/**
	 * Capability getters need only the service open; they return values loaded into
	 * LineDisplayProperties at open.
	 */
	public int getCapBlink() throws JposException {
		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapBlink();
	}

	public boolean getCapBitmap() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapBitmap();
	}

	public boolean getCapBlinkRate() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapBlinkRate();
	}

	public boolean getCapBrightness() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapBrightness();
	}

	public int getCapCharacterSet() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapCharacterSet();
	}

	public int getCapCursorType() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapCursorType();
	}

	public boolean getCapCustomGlyph() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapCustomGlyph();
	}

	/**
	 * Accessors for the pending-enable and initialized flags used by the initialization flow.
	 */
	public boolean getDuringDeviceEnable() {
		return this.m_bDuringDeviceEnabled;
	}

	public void setDuringDeviceEnable(boolean bEnableStart) {
		this.m_bDuringDeviceEnabled = bEnableStart;
	}

	public boolean getDevice_Initalized() {
		return this.m_bInitialized;
	}

	public void setDevice_Initalized(boolean bInitialized) {

		this.m_bInitialized = bInitialized;

	}

	public boolean getCapDescriptors() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapDescriptors();
	}

	public boolean getCapHMarquee() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapHMarquee();
	}

	public boolean getCapICharWait() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapICharWait();
	}

	public boolean getCapMapCharacterSet() throws JposException {
		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapMapCharacterSet();
	}

	public int getCapReadBack() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapReadBack();
	}

	public int getCapReverse() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapReverse();

	}

	public boolean getCapScreenMode() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapScreenMode();
	}

	public boolean getCapVMarquee() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCapVMarquee();
	}

	public int getBlinkRate() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getBlinkRate();
	}

	/**
	 * Needs CapBlinkRate and a rate above 0. The stored property is read back from the port
	 * control after the set, so it holds the value the port control kept.
	 */
	public synchronized void setBlinkRate(int blinkRate) throws JposException {

		checkOpen();

		if (((LineDisplayProperties) m_objProperties).getCapBlinkRate() == false) {
			createExceptionCapability(null);
		}

		if (blinkRate <= 0) {
			createExceptionBadParam(0, "blinkRate", null);
		}

		try {
			m_objDisplayPortControl.setBlinkRate(blinkRate);

		} catch (DisplayIOException e) {
			// In "false" mode a printer error with the form-removal message becomes JPOS_E_FAILURE
			// with extended code 1024; every other I/O error goes through createException. The
			// other output paths in this class use the same mapping.
			if (CommonProperties.getUposVersion().equals("false")) {
				if (e.getErrorCode() == DisplayIOConst.PRINTER_ERROR
						&& e.getMessage().equals(
								"Waiting for the completion of a form removal.")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, 1024, e.getMessage(), e);
				}
			}
			createException(e);
		} catch (IllegalParameterException e) {
			createExceptionProgramError("setBlinkRate", e);
		}

		int iRate = m_objDisplayPortControl.getBlinkRate();

		((LineDisplayProperties) m_objProperties).setBlinkRate(iRate);
	}

	public int getCharacterSet() throws JposException {

		checkOpenClaimEnable();

		return ((LineDisplayProperties) m_objProperties).getCharacterSet();
	}

	/**
	 * Needs the device enabled, and the value must be one of the CharacterSetList entries.
	 */
	public synchronized void setCharacterSet(int characterSet)
			throws JposException {

		checkOpenClaimEnable();

		checkCharacterSetParam(characterSet);

		((LineDisplayProperties) m_objProperties).setCharacterSet(characterSet);
	}

	public String getCharacterSetList() throws JposException {

		checkOpen();

		return m_strCharacterSetListProperty;
	}

	public int getColumns() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getColumns();
	}

	public int getCurrentWindow() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCurrentWindow();
	}

	/**
	 * Valid numbers are 0 through DeviceWindows, because the array has DeviceWindows + 1 slots,
	 * and the slot must hold a window. changeWindowNumber then makes that window's properties the
	 * device's.
	 */
	public synchronized void setCurrentWindow(int windowNumber)
			throws JposException {

		checkOpen();

		int iDeviceWindows = ((LineDisplayProperties) m_objProperties)
				.getDeviceWindows();

		if (windowNumber < 0 || windowNumber > iDeviceWindows) {

			createExceptionBadParam(0, "currentWindow", null);
		}

		if (m_aobjBaseDisplayWindow[windowNumber] == null) {
			createExceptionBadParam(0, "currentWindow", null);
		}

		changeWindowNumber(windowNumber);
	}

	public int getCursorColumn() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCursorColumn();
	}

	/**
	 * Accepts 0 through Columns inclusive; the current window applies the value, and an
	 * IllegalParameterException from it becomes a program error.
	 */
	public synchronized void setCursorColumn(int cursorColumn)
			throws JposException {

		checkOpen();

		if (cursorColumn < 0
				|| ((LineDisplayProperties) m_objProperties).getColumns() < cursorColumn) {
			createExceptionBadParam(0, "cursorColumn", null);
		}

		try {
			getCurrentDisplayWindow().setCursorColumn(cursorColumn);
		} catch (IllegalParameterException e) {
			createExceptionProgramError("setCursorColumn", e);
		}
	}

	public int getCursorRow() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCursorRow();
	}

	/**
	 * Accepts 0 through Rows - 1.
	 */
	public synchronized void setCursorRow(int cursorRow) throws JposException {

		checkOpen();

		if (cursorRow < 0
				|| ((LineDisplayProperties) m_objProperties).getRows() <= cursorRow) {
			createExceptionBadParam(0, "cursorRow", null);
		}

		try {
			getCurrentDisplayWindow().setCursorRow(cursorRow);
		} catch (IllegalParameterException e) {
			createExceptionProgramError("setCursorRow", e);
		}
	}

	public int getCursorType() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCursorType();
	}

	/**
	 * checkCursorTypeParam tests the value against the CapCursorType bits before the window
	 * applies it.
	 */
	public synchronized void setCursorType(int cursorType) throws JposException {

		checkOpen();

		checkCursorTypeParam(cursorType);

		try {
			getCurrentDisplayWindow().setCursorType(cursorType);
		} catch (IllegalParameterException e) {
			createExceptionProgramError("setCursorType", e);
		}
	}

	public boolean getCursorUpdate() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getCursorUpdate();
	}

	public synchronized void setCursorUpdate(boolean cursorUpdate)
			throws JposException {

		checkOpen();

		getCurrentDisplayWindow().setCursorUpdate(cursorUpdate);
	}

	public String getCustomGlyphList() throws JposException {

		checkOpen();

		return m_strCustomGlyphListProperty;
	}

	public int getDeviceBrightness() throws JposException {

		checkOpenClaimEnable();

		return ((LineDisplayProperties) m_objProperties).getDeviceBrightness();
	}

	/**
	 * Needs CapBrightness and a value from 0 to 100. The online check runs before the brightness
	 * command, and the property is stored only after both succeed.
	 */
	public synchronized void setDeviceBrightness(int deviceBrightness)
			throws JposException {

		checkOpenClaimEnable();

		if (((LineDisplayProperties) m_objProperties).getCapBrightness() == false) {
			createExceptionCapability(null);
		}

		if (deviceBrightness < 0 || 100 < deviceBrightness) {
			createExceptionBadParam(0, "deviceBrightness", null);
		}

		try {
			m_objDisplayPortControl.checkPrinterOnline();
			m_objDisplayPortControl.setDeviceBrightness(deviceBrightness);
		} catch (DisplayIOException e) {
			if (CommonProperties.getUposVersion().equals("false")) {
				if (e.getErrorCode() == DisplayIOConst.PRINTER_ERROR
						&& e.getMessage().equals(
								"Waiting for the completion of a form removal.")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, 1024, e.getMessage(), e);
				}
			}
			createException(e);

		} catch (IllegalParameterException e) {
			createExceptionProgramError("setDeviceBrightness", e);
		}

		((LineDisplayProperties) m_objProperties)
				.setDeviceBrightness(deviceBrightness);
	}

	public int getDeviceColumns() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getDeviceColumns();
	}

	public int getDeviceDescriptors() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getDeviceDescriptors();
	}

	public int getDeviceRows() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getDeviceRows();
	}

	public int getDeviceWindows() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getDeviceWindows();
	}

	public int getGlyphHeight() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getGlyphHeight();
	}

	public int getGlyphWidth() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getGlyphWidth();
	}

	/**
	 * While disabled the value comes from the shadow array entry of the current window, because
	 * disableDevice saved it there and the setter writes there while disabled.
	 */
	public int getInterCharacterWait() throws JposException {

		checkOpen();

		int result = 0;

		if (m_objProperties.getDeviceEnabled() == false) {
			int iCurrentWindow = ((LineDisplayProperties) m_objProperties)
					.getCurrentWindow();

			result = m_aiDisableIChar[iCurrentWindow];
		} else
		{
			result = ((LineDisplayProperties) m_objProperties)
					.getInterCharacterWait();
		}
		return result;
	}

	/**
	 * While disabled only the shadow entry changes. When enabled, the window takes the new wait.
	 * Dropping from a non-zero wait to 0 sends the window's queued output at once, unless a
	 * marquee type is set, and then clears the teletype data. For example, with wait 50 and text
	 * still queued, setInterCharacterWait(0) sends the rest in one write.
	 */
	public synchronized void setInterCharacterWait(int interCharacterWait)
			throws JposException {

		checkOpen();

		if (((LineDisplayProperties) m_objProperties).getCapICharWait() == false) {
			createExceptionCapability(null);
		}

		if (interCharacterWait < 0) {
			createExceptionBadParam(0, "interCharacterWait", null);
		}

		BaseDisplayWindow window = getCurrentDisplayWindow();
		int iCurrentWindow = ((LineDisplayProperties) m_objProperties)
				.getCurrentWindow();
		// Taken before the window changes; it decides whether to flush and is the value restored
		// if the flush fails.
		int iOldInterCharacterWait = ((LineDisplayProperties) m_objProperties)
				.getInterCharacterWait();

		if (m_objProperties.getDeviceEnabled() == false) {
			m_aiDisableIChar[iCurrentWindow] = interCharacterWait;
			return;
		}

		try {
			window.setInterCharacterWait(interCharacterWait);
		} catch (IllegalParameterException e) {
			createExceptionProgramError("setInterCharacterWait", e);
		}

		if (interCharacterWait == 0 && iOldInterCharacterWait != 0) {

			if (window.getWindowProperties().getMarqueeType() == 0) {
				byte[] bData = window.getOutputCommand();
				int iWaitMode = window.getAttribute();

				try {
					sendCommand(bData, iCurrentWindow, iWaitMode);

				} catch (JposException e) {
					// Rollback: restore the old wait, let the window's display thread run again,
					// discard the unsent data, then report the send error.
					try {
						window.setInterCharacterWait(iOldInterCharacterWait);
					} catch (IllegalParameterException ee) {
						createExceptionProgramError("setInterCharacterWait",
								ee);
					}

					try {
						window.setDisplayThreadSuspend(false);
					} catch (DisplayWindowException ee) {

					}

					window.undoData();

					throw e;
				}
			}
			window.clearTeletypeData();
		}
	}

	public boolean getMapCharacterSet() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getMapCharacterSet();
	}

	/**
	 * Setting false is always allowed; true needs CapMapCharacterSet.
	 */
	public synchronized void setMapCharacterSet(boolean mapCharacterSet)
			throws JposException {

		checkOpen();

		if (((LineDisplayProperties) m_objProperties)
				.getCapMapCharacterSet() == false
				&& mapCharacterSet == true) {
			createExceptionCapability(null);
		}

		((LineDisplayProperties) m_objProperties)
				.setMapCharacterSet(mapCharacterSet);
	}

	/**
	 * Read from the shadow array while disabled, as in getInterCharacterWait.
	 */
	public int getMarqueeFormat() throws JposException {

		checkOpen();

		int result = 0;

		if (m_objProperties.getDeviceEnabled() == false) {
			int iCurrentWindow = ((LineDisplayProperties) m_objProperties)
					.getCurrentWindow();

			result = m_aiDisableMarqueeFormat[iCurrentWindow];
		} else
		{
			result = ((LineDisplayProperties) m_objProperties)
					.getMarqueeFormat();
		}
		return result;
	}

	/**
	 * Not allowed on window 0. checkMarqueeFormatParam accepts 0 or 1 and needs marquee capability
	 * plus a window that differs from its viewport. While disabled only the shadow entry is
	 * written.
	 */
	public synchronized void setMarqueeFormat(int marqueeFormat)
			throws JposException {

		checkOpen();

		checkBaseWindowNumber();

		checkMarqueeFormatParam(marqueeFormat);

		if (m_objProperties.getDeviceEnabled() == true) {
			try {
				getCurrentDisplayWindow().setMarqueeFormat(marqueeFormat);
			} catch (IllegalParameterException e) {
				createExceptionProgramError("setMarqueeFormat", e);
			}
		} else {
			int iCurrentWindow = ((LineDisplayProperties) m_objProperties)
					.getCurrentWindow();
			m_aiDisableMarqueeFormat[iCurrentWindow] = marqueeFormat;
		}
	}

	public int getMarqueeRepeatWait() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties)
				.getMarqueeRepeartWait();
	}

	/**
	 * The marquee check runs before the range check: it needs a marquee capability and a window
	 * that is not the same size as its viewport in both directions.
	 */
	public synchronized void setMarqueeRepeatWait(int marqueeRepeatWait)
			throws JposException {

		checkOpen();

		int iErrorCode = 3;
		BaseDisplayWindow window = getCurrentDisplayWindow();
		int iCurrentWindow = ((LineDisplayProperties) m_objProperties)
				.getCurrentWindow();

		checkMarqueeDirection(iErrorCode, window);

		if (marqueeRepeatWait < 0) {
			createExceptionBadParam(0, "marqueeRepeatWait", null);
		}

		try {
			window.setMarqueeRepeatWait(marqueeRepeatWait);
		} catch (IllegalParameterException e) {
			createExceptionProgramError("setMarqueeRepeatWait", e);
		}
	}

	public int getMarqueeType() throws JposException {

		checkOpen();

		int result = 0;

		if (m_objProperties.getDeviceEnabled() == false) {
			int iCurrentWindow = ((LineDisplayProperties) m_objProperties)
					.getCurrentWindow();

			result = m_aiDisableMarqueeType[iCurrentWindow];
		} else
		{
			result = ((LineDisplayProperties) m_objProperties).getMarqueeType();
		}
		return result;
	}

	/**
	 * Not allowed on window 0. The online check runs even while disabled.
	 */
	public synchronized void setMarqueeType(int marqueeType)
			throws JposException {

		checkOpen();

		checkBaseWindowNumber();

		checkMarqueeTypeParam(marqueeType);

		boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();

		int iOldMarqueeType = ((LineDisplayProperties) m_objProperties)
				.getMarqueeType();

		try {
			m_objDisplayPortControl.checkPrinterOnline();
		} catch (DisplayIOException e) {
			if (CommonProperties.getUposVersion().equals("false")) {
				if (e.getErrorCode() == DisplayIOConst.PRINTER_ERROR
						&& e.getMessage().equals(
								"Waiting for the completion of a form removal.")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, 1024, e.getMessage(), e);
				}
			}
			createException(e);

		}

		if (bDeviceEnabled == true) {

			try {
				getCurrentDisplayWindow().setMarqueeType(marqueeType);
			} catch (Exception e) {
				createExceptionProgramError("setMarqueeType", e);
			}

			// Switching from type 5 to 0 sends the output the window has built up.
			// subDisplayTextAt does not send while the type is 5, so text held during that time
			// goes to the display here.
			if (iOldMarqueeType == 5 && marqueeType == 0) {

				byte[] bData = getCurrentDisplayWindow().getOutputCommand();
				int iCurrentWindow = ((LineDisplayProperties) m_objProperties)
						.getCurrentWindow();
				int iWaitMode = getCurrentDisplayWindow().getAttribute();

				try {

					// A wait mode of -1 selects the output overload without a wait mode.
					if (iWaitMode == -1) {

						m_objDisplayPortControl.outputToDisplay(bData,
								iCurrentWindow);
					} else {
						m_objDisplayPortControl.outputToDisplay(bData,
								iCurrentWindow, iWaitMode);
					}

				} catch (DisplayIOException e) {

				} catch (IllegalParameterException e) {
					createExceptionProgramError("setMarqueeType", e);

				}
			}
		} else {
			// While disabled only the shadow entry changes; enableDevice applies it to the window.
			int iCurrentWindow = ((LineDisplayProperties) m_objProperties)
					.getCurrentWindow();
			m_aiDisableMarqueeType[iCurrentWindow] = marqueeType;
		}
	}

	public int getMarqueeUnitWait() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getMarqueeUnitWait();

	}

	/**
	 * Same checks as setMarqueeRepeatWait.
	 */
	public synchronized void setMarqueeUnitWait(int marqueeUnitWait)
			throws JposException {

		checkOpen();

		int iErrorCode = 3;
		BaseDisplayWindow window = getCurrentDisplayWindow();
		int iCurrentWindow = ((LineDisplayProperties) m_objProperties)
				.getCurrentWindow();

		checkMarqueeDirection(iErrorCode, window);

		if (marqueeUnitWait < 0) {
			createExceptionBadParam(0, "marqueeUnitWait", null);
		}

		try {
			window.setMarqueeUnitWait(marqueeUnitWait);
		} catch (IllegalParameterException e) {
			createExceptionProgramError("setMarqueeUnitWait", e);
		}

	}

	public int getMaximumX() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getMaximumX();
	}

	public int getMaximumY() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getMaximumY();
	}

	public int getRows() throws JposException {

		checkOpen();

		return ((LineDisplayProperties) m_objProperties).getRows();
	}

	public int getScreenMode() throws JposException {

		checkOpenClaim();

		return ((LineDisplayProperties) m_objProperties).getScreenMode();
	}

	/**
	 * Allowed only while claimed and disabled. Non-zero modes need CapScreenMode, and a mode equal
	 * to the current one returns before the range check. Values from 0 through the length of
	 * ScreenModeList pass; only the property changes here.
	 */
	public synchronized void setScreenMode(int screenMode) throws JposException {

		checkOpenClaim();

		if (m_objProperties.getDeviceEnabled() == true) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Enable state.");
		}

		if (((LineDisplayProperties) m_objProperties).getCapScreenMode() == false && screenMode != 0) {
			createExceptionCapability(null);
		}


		if (((LineDisplayProperties) m_objProperties).getScreenMode() == screenMode) {
			return;
		}

		DisplayScreenMode[] objScreenModeList = ((LineDisplayProperties) m_objProperties)
				.getScreenModeList();

		if (screenMode < 0 || objScreenModeList.length < screenMode) {
			createExceptionBadParam(0, "screenMode", null);
		}

		((LineDisplayProperties) m_objProperties).setScreenMode(screenMode);
	}

	public String getScreenModeList() throws JposException {

		checkOpen();

		return m_strScreenModeListProperty;
	}

	/**
	 * Only a running marquee blocks clearing; marquee type 5 does not. The clear is sent without
	 * the marquee and wait test. On failure a teletype window's display thread is resumed; on
	 * success its queued teletype data is dropped.
	 */
	public synchronized void clearText() throws JposException {

		checkOpenClaimEnable();

		BaseDisplayWindow window = getCurrentDisplayWindow();

		checkMarquee(window, false);

		try {
			window.clearText();
		} catch (DisplayWindowException e) {
			createExceptionProgramError("clearText", e);
		}

		try {
			sendCommandAndSaveData(false, false, 0);
		} catch (JposException e) {

			if (window.isTeletypeMode()) {
				try {
					window.setDisplayThreadSuspend(false);
				} catch (DisplayWindowException ee) {
				}
			}

			throw e;
		}

		if (window.isTeletypeMode()) {
			window.clearTeletypeData();
		}
	}

	public synchronized void displayText(String data, int attribute)
			throws JposException {

		// Writes at the current cursor row and column.
		this.subDisplayTextAt(((LineDisplayProperties) m_objProperties)
				.getCursorRow(), ((LineDisplayProperties) m_objProperties)
				.getCursorColumn(), data, attribute);
	}

	public synchronized void displayTextAt(int row, int column, String data,
			int attribute) throws JposException {

		subDisplayTextAt(row, column, data, attribute);
	}

	/**
	 * Accepts directions 1 to 4 and units above 0; blocked while a marquee runs, while the marquee
	 * type is 5 and in teletype mode.
	 */
	public synchronized void scrollText(int direction, int units)
			throws JposException {

		checkOpenClaimEnable();

		checkScrollTextParam(direction, units);

		BaseDisplayWindow window = getCurrentDisplayWindow();

		checkMarquee(window, true);

		checkTeletype(window);

		try {
			window.scrollText(direction, units);
		} catch (Exception e) {
			createExceptionProgramError("scrollText", e);
		}

		sendCommandAndSaveData(false, false, 0);
	}

	/**
	 * Needs CapDescriptors; sends the clear-all command with window argument 999, then resets
	 * every stored descriptor state to 0.
	 */
	public synchronized void clearDescriptors() throws JposException {

		checkOpenClaimEnable();

		if (((LineDisplayProperties) m_objProperties).getCapDescriptors() == false) {
			createExceptionCapability(null);
		}

		sendCommand(m_objCommand.getAllDescriptorClearCommand(), 999);

		initializeDescriptor();
	}

	/**
	 * descriptor must be from 0 to DeviceDescriptors - 1 and attribute 0, 1 or 2, and turning off
	 * a descriptor that is already off is skipped. Off goes through sendCommand; on and blink use
	 * the four-argument output with wait mode 0 or 1, 1 for attribute 2. The array changes only
	 * after the send succeeds, and getRefreshCommand replays its non-zero entries.
	 */
	public synchronized void setDescriptor(int descriptor, int attribute)
			throws JposException {

		checkOpenClaimEnable();

		int iDeviceDescriptors = ((LineDisplayProperties) m_objProperties)
				.getDeviceDescriptors();

		if (((LineDisplayProperties) m_objProperties).getCapDescriptors() == false) {
			createExceptionCapability(null);
		}

		if (descriptor < 0 || iDeviceDescriptors <= descriptor) {
			createExceptionBadParam(1, "descriptor", null);
		}
		if (attribute != 1 && attribute != 0 && attribute != 2) {
			createExceptionBadParam(2, "attribute", null);
		}

		if (m_aiDescriptors[descriptor] == attribute && attribute == 0) {
			return;
		}

		byte[] bCommand = m_objCommand.createDescriptorCommand(descriptor,
				attribute);

		int iWaitMode = 0;

		if (attribute == 2) {
			iWaitMode = 1;
		}

		try {
			if (attribute == 0) {
				sendCommand(bCommand, 999);
			} else {
				m_objDisplayPortControl.outputToDisplay(bCommand, 999,
						iWaitMode, 1);
			}
		} catch (DisplayIOException e) {

			if (CommonProperties.getUposVersion().equals("false")) {
				if (e.getErrorCode() == DisplayIOConst.PRINTER_ERROR
						&& e.getMessage().equals(
								"Waiting for the completion of a form removal.")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, 1024, e.getMessage(), e);
				}
			}

			createException(e);

		} catch (IllegalParameterException e) {
			createExceptionProgramError("setDescriptor", e);
		}

		// A blinking descriptor is stored as "on".
		if (attribute == 2) {
			attribute = 1;
		}

		m_aiDescriptors[descriptor] = attribute;
	}

	/**
	 * Validates, takes the lowest free window number from 1 and builds the window. The image
	 * download (graphic window with a changed registry), the window creation command and the glyph
	 * settings go out as a single write. After success the window becomes current and is appended
	 * to the refresh order. A failure after a number was chosen deletes and clears that slot.
	 */
	public synchronized void createWindow(int viewportRow, int viewportColumn,
			int viewportHeight, int viewportWidth, int windowHeight,
			int windowWidth) throws JposException {

		int iWindowNumber = -1;

		try {
			checkOpenClaimEnable();

			checkCreateWindowParam(viewportRow, viewportColumn, viewportHeight,
					viewportWidth, windowHeight, windowWidth);

			iWindowNumber = searchCreateWindowNumber();

			// The logical size may exceed the viewport in one direction only;
			// checkMarqueeDirection later requires such a difference for marquee settings.
			CapWindowStruct objWindowStruct = new CapWindowStruct();
			objWindowStruct.setStartRow(viewportRow);
			objWindowStruct.setStartColumn(viewportColumn);

			objWindowStruct.setViewportRows(viewportHeight);
			objWindowStruct.setViewportColumns(viewportWidth);

			objWindowStruct.setLogicalRows(windowHeight);
			objWindowStruct.setLogicalColumns(windowWidth);
			int iCapBlinkAttribute = ((LineDisplayProperties) m_objProperties)
					.getCapBlink();
			objWindowStruct.setCapBlinkAttribute(iCapBlinkAttribute);
			int iCapReverseAttribute = ((LineDisplayProperties) m_objProperties)
					.getCapReverse();
			objWindowStruct.setCapReverseAttribute(iCapReverseAttribute);
			objWindowStruct.setWindowNumber(iWindowNumber);
			objWindowStruct.setTransparent(m_bTransparent);

			ByteArray objByteArray = new ByteArray(new byte[] {});

			if (m_bNextCreateGraphic == true
					&& m_bChangeImageRegistry == true) {
				objByteArray.append(getImageSettingCommand());
			}

			objByteArray.append(subCreateWindow(objWindowStruct));

			// Glyph settings follow the creation command, as getRefreshCommand also does after
			// each window creation command.
			objByteArray.append(getGlyphSettingCommand());

			sendCommand(objByteArray.getBytes(), 999);

			if (m_bNextCreateGraphic == true) {
				// The port control learns which window number is the graphic one and whether it is
				// transparent.
				m_objDisplayPortControl.setGraphicWindowInfo(iWindowNumber,
						m_bTransparent);

				if (m_bChangeImageRegistry == true) {
					if (m_objBaseSetImage != null) {

						// The downloaded images are now on the device, so the registry's numbering
						// is updated and the change flag cleared.
						m_objBaseSetImage.updateNumber();
					}
					m_bChangeImageRegistry = false;
				}
			}
			changeWindowNumber(iWindowNumber);

			updateWindowNumber(iWindowNumber, true);

			setMinimumWaitValue();
		} catch (JposException e) {

			// -1 means the failure came before a number was chosen, so no slot needs cleanup.
			if (iWindowNumber != -1) {

				if (m_aobjBaseDisplayWindow[iWindowNumber] != null) {

					try {
						m_aobjBaseDisplayWindow[iWindowNumber]
								.deleteBaseDisplayWindow();
					} catch (DisplayWindowException ee) {
					}
					m_aobjBaseDisplayWindow[iWindowNumber] = null;
				}
			}

			throw e;

		} finally {
			m_bNextCreateGraphic = false;
		}
	}

	/**
	 * Window 0 cannot be destroyed. The window's destroy command is sent first; if that fails the
	 * window stays, with its display thread resumed. On success the slot is freed, the number
	 * leaves the refresh order, window 0 becomes current and, for a graphic window, the port
	 * control's graphic window info is reset to -1.
	 */
	public synchronized void destroyWindow() throws JposException {

		checkOpenClaimEnable();

		int iCurrentWindow = ((LineDisplayProperties) m_objProperties)
				.getCurrentWindow();
		checkBaseWindowNumber();

		BaseDisplayWindow objWindow = getCurrentDisplayWindow();
		// Read before destroyWindow because the type decides the graphic cleanup afterwards.
		int iCurrentWindowType = objWindow.getCurrentWindowType();

		try {
			objWindow.destroyWindow();
		} catch (DisplayWindowException e) {
			createExceptionProgramError("destroyWindow", e);
		}

		byte[] bData = objWindow.getOutputCommand();

		try {
			sendCommand(bData, 999);
		} catch (JposException e) {

			try {
				objWindow.setDisplayThreadSuspend(false);
			} catch (DisplayWindowException ee) {
			}

			throw e;
		}

		try {
			objWindow.deleteBaseDisplayWindow();
		} catch (DisplayWindowException e) {
		}

		m_aobjBaseDisplayWindow[iCurrentWindow] = null;

		updateWindowNumber(iCurrentWindow, false);

		changeWindowNumber(0);

		if (iCurrentWindowType == 2) {

			m_objDisplayPortControl.setGraphicWindowInfo(-1, false);
		}

		setMinimumWaitValue();
	}

	/**
	 * The window must be from 0 to DeviceWindows and exist, and no marquee may be running. Its
	 * display thread is suspended while the window rebuilds its output and resumed afterwards only
	 * for a teletype window. On success the window becomes current and moves to the end of the
	 * refresh order.
	 */
	public synchronized void refreshWindow(int window) throws JposException {

		checkOpenClaimEnable();

		int iDeviceWindows = ((LineDisplayProperties) m_objProperties)
				.getDeviceWindows();

		if (window < 0 || window > iDeviceWindows) {
			createExceptionBadParam(0, "window", null);
		}

		BaseDisplayWindow objWindow = m_aobjBaseDisplayWindow[window];
		if (objWindow == null) {
			createExceptionBadParam(0, "window", null);
		}

		checkMarquee(objWindow, false);

		try {
			objWindow.setDisplayThreadSuspend(true);
		} catch (DisplayWindowException e) {
		}

		try {
			objWindow.refreshWindow();
		} catch (DisplayWindowException e) {
			if (objWindow.isTeletypeMode()) {
				try {
					objWindow.setDisplayThreadSuspend(false);
				} catch (DisplayWindowException ee) {
				}
			}

			createExceptionProgramError("refreshWindow", e);

		}

		byte[] bData = objWindow.getOutputCommand();
		try {
			sendCommand(bData, window);

		} catch (JposException e) {
			throw e;

		} finally {

			if (objWindow.isTeletypeMode()) {
				try {
					objWindow.setDisplayThreadSuspend(false);
				} catch (DisplayWindowException e) {
				}
			}
		}
		changeWindowNumber(window);

		updateWindowNumber(window, true);
	}

	/**
	 * Needs CapCustomGlyph. The glyph registry that checkDefineGlyphParam picks by size builds the
	 * command, and a DisplayGlyphException becomes JPOS_E_ILLEGAL with UPOS_EDISP_TOOMANYDEFGLYPH.
	 * If the send fails the registry's glyph data is cleared; after a successful send it is saved.
	 */
	public synchronized void defineGlyph(int glyphCode, byte[] glyph)
			throws JposException {

		checkOpenClaimEnable();

		if (((LineDisplayProperties) m_objProperties).getCapCustomGlyph() == false) {
			createExceptionCapability(null);
		}

		DisplayGlyph objDisplayGlyph = checkDefineGlyphParam(glyphCode, glyph);

		byte[] bData = null;

		try {
			bData = objDisplayGlyph.getGlyphCommand(glyphCode, glyph);
		} catch (DisplayGlyphException e) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ThermalLineDisplayConst.UPOS_EDISP_TOOMANYDEFGLYPH, e.getMessage(), e);
		} catch (IllegalParameterException e) {
			createExceptionProgramError("defineGlyph", e);
		}
		try {
			sendCommand(bData, 999);
		} catch (JposException e) {

			objDisplayGlyph.clearGlyphData();

			throw e;
		}
		objDisplayGlyph.saveGlyphData();
	}

	/**
	 * Needs a non-zero CapReadBack and an array with at least one element; the character under the
	 * cursor of the current window goes to aChar[0].
	 */
	public synchronized void readCharacterAtCursor(int[] aChar)
			throws JposException {

		checkOpenClaimEnable();

		if (((LineDisplayProperties) m_objProperties).getCapReadBack() == 0) {
			createExceptionCapability(null);
		}

		if (aChar == null || aChar.length == 0) {
			createExceptionBadParam(0, "aChar", null);
		}
		BaseDisplayWindow objWindow = getCurrentDisplayWindow();

		aChar[0] = objWindow.getCursorCharacter();

	}

	public synchronized void displayBitmap(String fileName, int width,
			int alignmentX, int alignmentY) throws JposException {

		subDisplayBitmap(fileName, width, alignmentX, alignmentY);
	}

	public synchronized void setBitmap(int bitmapNumber, String fileName,
			int width, int alignmentX, int alignmentY) throws JposException {

		subSetBitmap(bitmapNumber, fileName, width, alignmentX, alignmentY);
	}

	/**
	 * Queues a StatusUpdateEvent only when PowerNotify is 1, the device is enabled and the status
	 * differs from the last one seen. The event carries getEventPowerStatus while PowerState takes
	 * getPowerStatus. For example, statuses A, A, B arriving after an enable give events for the
	 * first A and for B.
	 */
	public void displayStatusOccurred(DisplayStatusEvent displayStatusEvent) {

		if (displayStatusEvent == null) {
			return;
		}

		int iPowerState = displayStatusEvent.getPowerStatus();
		int iEventNumber = displayStatusEvent.getEventPowerStatus();

		if (m_objProperties.getPowerNotify() == 1
				&& m_objProperties.getDeviceEnabled() == true) {

			if (m_iPreviousPowerState != iPowerState) {
				StatusUpdateEvent event = new StatusUpdateEvent(
						getEventSource(), iEventNumber);

				m_objProperties.setPowerState(iPowerState);

				queueEvent(3, event);
			}

			m_iPreviousPowerState = iPowerState;

		}
	}

	/**
	 * Restores the shadowed marquee and wait settings, resumes the display threads of marquee and
	 * teletype windows, sets DeviceEnabled and hooks up power reporting once. If delivering the
	 * current status fails, the listener is removed and the flag cleared before the program error,
	 * so a later enable tries again.
	 */
	protected void enableDevice() throws JposException {

		restoreDisableProperties();

		for (int i = 0; i < m_iMaxWindowCount; i++) {
			BaseDisplayWindow objWindow = m_aobjBaseDisplayWindow[i];

			if (objWindow == null) {
				continue;
			}

			if (objWindow.isMarqueeMode() == true
					|| objWindow.isTeletypeMode() == true) {
				try {
					objWindow.setDisplayThreadSuspend(false);
				} catch (DisplayWindowException e) {
				}
			}

		}
		m_objProperties.setDeviceEnabled(true);

		if (m_objProperties.getPowerNotify() == 1) {

			if (m_bStatusUpdateDone == false) {
				m_objDisplayPortControl.addDisplayStatusListener(this);
				m_bStatusUpdateDone = true;

				try {

					m_objDisplayPortControl.handleDisplayPortStatusEvent();

				} catch (DisplayIOException e) {
					m_objDisplayPortControl.removeDisplayStatusListener(this);
					m_bStatusUpdateDone = false;

					createExceptionProgramError("enableDevice", e);

				}
			}

		}
	}

	/**
	 * For each existing window, applies the shadowed format, then the type, then the
	 * inter-character wait. If the wait is now 0 while the window had a non-zero one, the queued
	 * output is sent at once and the teletype data cleared; a send error stops the loop and
	 * propagates.
	 */
	protected void restoreDisableProperties() throws JposException {

		BaseDisplayWindow objWindow = null;
		int iMarqueeType = 0;
		int iMarqueeFormat = 0;
		int iIChar = 0;
		byte[] bData = null;
		int iWaitMode = 0;
		int iICaharCurrentWait = 0;

		for (int i = 0; i < m_iMaxWindowCount; i++) {

			objWindow = m_aobjBaseDisplayWindow[i];

			if (objWindow == null) {
				continue;
			}

			iMarqueeFormat = m_aiDisableMarqueeFormat[i];
			iMarqueeType = m_aiDisableMarqueeType[i];
			iIChar = m_aiDisableIChar[i];

			// Read before the new values are applied, to detect a drop to 0.
			iICaharCurrentWait = objWindow.getWindowProperties()
					.getInterCharacterWait();

			try {
				objWindow.setMarqueeFormat(iMarqueeFormat);
				objWindow.setMarqueeType(iMarqueeType);
				objWindow.setInterCharacterWait(iIChar);
			} catch (Exception e) {

				createExceptionProgramError("restoreDisableProperties", e);
			}

			if (iIChar == 0 && iICaharCurrentWait != 0) {
				iWaitMode = objWindow.getAttribute();
				bData = objWindow.getOutputCommand();

				try {
					sendCommand(bData, i, iWaitMode);
				} catch (JposException e) {
					throw e;
				}
				objWindow.clearTeletypeData();
			}
		}
	}

	/**
	 * Stops status delivery, sets PowerState to 2000 and suspends every window's display thread,
	 * ignoring errors from that. It then saves the per-window settings to the shadow arrays and
	 * only afterwards clears DeviceEnabled.
	 */
	protected void disableDevice() throws JposException {

		if (CommonProperties.getUposVersion().equals("false")) {
			m_objDisplayPortControl.deleteResponseListener();
		}

		m_objDisplayPortControl.removeDisplayStatusListener(this);

		m_objProperties.setPowerState(2000);

		BaseDisplayWindow objWindow = null;

		for (int i = 0; i < m_iMaxWindowCount; i++) {

			objWindow = m_aobjBaseDisplayWindow[i];
			if (objWindow == null) {
				continue;
			}

			try {
				objWindow.setDisplayThreadSuspend(true);
			} catch (DisplayWindowException e) {
			}
		}
		m_bNextCreateGraphic = false;

		saveDisableProperties();

		m_objProperties.setDeviceEnabled(false);
	}

	/**
	 * Copies each existing window's marquee format, marquee type and inter-character wait into the
	 * shadow arrays; slots without a window keep their old values.
	 */
	protected void saveDisableProperties() {

		BaseDisplayWindow objWindow = null;
		int iMarqueeType = 0;
		int iMarqueeFormat = 0;
		int iIChar = 0;

		for (int i = 0; i < m_iMaxWindowCount; i++) {
			objWindow = m_aobjBaseDisplayWindow[i];
			if (objWindow == null) {
				continue;
			}

			iMarqueeFormat = objWindow.getWindowProperties()
					.getMarqueeFormat();
			iMarqueeType = objWindow.getWindowProperties().getMarqueeType();

			iIChar = objWindow.getWindowProperties().getInterCharacterWait();

			m_aiDisableMarqueeFormat[i] = iMarqueeFormat;
			m_aiDisableMarqueeType[i] = iMarqueeType;
			m_aiDisableIChar[i] = iIChar;
		}
	}

	/**
	 * The order is required. Settings and class names come first because every createInstance call
	 * uses them. The port control must exist before initializeDisplayService and
	 * initializeProperties, which call it, and the properties and m_iMaxWindowCount must be set
	 * before descriptors, images, glyphs and windows. The state becomes 2 only after the version
	 * fields were read.
	 */
	protected void subOpenDevice(String logicalName) throws JposException {

		readServiceSetting();

		m_objExceptionCreator = (BaseUPOSExceptionCreator) createInstance(
				m_strXMLExceptionCreatorClassName,
				m_strXMLExceptionCreatorAssemName);

		m_objCommand = new DisplayServiceCommand();

		initializeDisplayPortControl();

		initializeDisplayService();

		initializeProperties();

		// m_bNextCreateGraphic is false here, so this builds the text-window escape set.
		m_objCapEscapeSequenceStruct = this.createCapEscapeStruct();

		initializeCheckHealth();

		initializeDescriptor();

		initializeSetImage();

		initializeDisplayGlyph();

		this.specificDisplayOpen(logicalName);

		this.initializeDisplayWindow();

		// A missing entry or a non-numeric ServiceObjectVersion becomes a program error.
		try {
			super.m_iDeviceServiceVersion = Integer
					.parseInt(this.m_objXMLDeviceInfo.getValue(
							"LineDisplayVersion", "ServiceObjectVersion"));

			createDeviceDescription(m_objEntry.getStringValue("DeviceDesc"),
					this.m_objXMLDeviceInfo.getValue("LineDisplayVersion",
							"UpdatedYear"));
		} catch (Exception e) {
			createExceptionProgramError("SubOpenDevice", e);
		}

		startEventThread();

		m_objProperties.setState(2);

	}

	/**
	 * Hook for subclasses; runs after glyphs and images are set up and before windows are created.
	 */
	protected void specificDisplayOpen(String logicalName) throws JposException {

	}

	/**
	 * PhysicalDevice, DeviceDesc, ConfigurationFile and PortType are required, and a missing one
	 * is JPOS_E_NOSERVICE. SupportStatistics, ConnectionType, TwoByteCharacter, CharacterMode and
	 * GraphicWindowLogicalArea are optional. The device XML is then parsed and its class names
	 * read before the printer settings, which depend on ConnectionType and PortType.
	 */
	protected void readServiceSetting() throws JposException {
		try {
			m_strPhysicalDeviceName = m_objEntry
					.getStringValue("PhysicalDevice");
			m_strPhysicalDeviceDescription = m_objEntry
					.getStringValue("DeviceDesc");

			m_strXMLDeviceSettingFileName = m_objEntry
					.getStringValue("ConfigurationFile");
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}

		// Defaults are set first so a missing optional key leaves a known value rather than one
		// from an earlier open.
		m_bXMLSupportStatistics = false;
		m_iXMLConnectionType = 0;
		m_iXMLTwoByteChar = 0;
		m_iXMLCharacterMode = 0;
		m_bXMLGraphicLogicalArea = false;

		try {
			m_bXMLSupportStatistics = m_objEntry
					.getBooleanValue("SupportStatistics");
		} catch (Exception e) {

		}

		try {
			m_iXMLConnectionType = m_objEntry.getIntValue("ConnectionType");
		} catch (Exception e) {

		}

		try {
			m_iXMLTwoByteChar = m_objEntry.getIntValue("TwoByteCharacter");
		} catch (Exception e2) {


		}

		try {
			m_iXMLCharacterMode = m_objEntry.getIntValue("CharacterMode");
		} catch (Exception e2) {


		}

		try {
			m_bXMLGraphicLogicalArea = m_objEntry
					.getBooleanValue("GraphicWindowLogicalArea");
		} catch (Exception e2) {


		}

		try {
			m_iPortType = m_objEntry.getIntValue("PortType");

		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.", e);
		}

		m_objXMLDeviceInfo = this.getDeviceInfo(m_strPhysicalDeviceName,
				m_strXMLDeviceSettingFileName);

		this.readDisplayInstanceName(m_objXMLDeviceInfo);

		this.readPrinterSetting();

	}

	/**
	 * Reads the implementation class names, then their assembly names, from the device XML. Each
	 * block stops at its first missing value and raises a program error.
	 */
	protected void readDisplayInstanceName(BaseXMLDeviceInfo objXMLDeviceInfo)
			throws JposException {

		this.m_objWindowClassName = new ClassNameStruct();
		String strGetValueCheck = "";

		try {
			m_strXMLStatisticsClassName = objXMLDeviceInfo.getValue(
					"Common", "Statistics");
			m_strXMLExceptionCreatorClassName = objXMLDeviceInfo.getValue(
					"PrinterCommon", "UposException");
			m_strXMLBitmapRegistryClassName = objXMLDeviceInfo.getValue(
					"DisplayImage", "SetImage");
			m_strXMLGlyphRegistryClassName = objXMLDeviceInfo.getValue(
					"DisplayGlyph", "DisplayGlyph");
			m_strXMLTextWindowClassName = objXMLDeviceInfo.getValue(
					"DisplayWindow", "TextWindow");
			m_strXMLGraphicWindowClassName = objXMLDeviceInfo.getValue(
					"DisplayWindow", "GraphicWindow");

			m_strXMLPortClassName = objXMLDeviceInfo.getValue(
					"DisplayIO", "DisplayPortControl");

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayWindow", "AnalyzeTextData");
			m_objWindowClassName.setAnalyzeTextData(strGetValueCheck);

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayWindow", "TextDisplayData");
			m_objWindowClassName.setTextDisplayData(strGetValueCheck);

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayWindow", "TextMarquee");
			m_objWindowClassName.setTextMarquee(strGetValueCheck);

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayWindow", "TextTeletype");
			m_objWindowClassName.setTextTeletype(strGetValueCheck);

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayWindow", "GraphicDisplayData");
			m_objWindowClassName.setGraphicDisplayData(strGetValueCheck);

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayWindow", "GraphicMarquee");
			m_objWindowClassName.setGraphicMarquee(strGetValueCheck);

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayWindow", "GraphicTeletype");
			m_objWindowClassName.setGraphicTeletype(strGetValueCheck);

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayImage", "DisplayImage");
			m_objWindowClassName.setDisplayImage(strGetValueCheck);

		} catch (XMLParserException e) {

			this.createExceptionProgramError("readDisplayInstanceName(Class)",
					e);
		}

		try {
			m_strXMLStatisticsAssemName = objXMLDeviceInfo.getValue(
					"Common", "StatisticsAssem");
			m_strXMLExceptionCreatorAssemName = objXMLDeviceInfo.getValue(
					"PrinterCommon", "UposExceptionAssem");
			m_strXMLBitmapRegistryAssemName = objXMLDeviceInfo.getValue(
					"DisplayImage", "SetImageAssem");
			m_strXMLGlyphRegistryAssemName = objXMLDeviceInfo.getValue(
					"DisplayGlyph", "DisplayGlyphAssem");
			m_strXMLTextWindowAssemName = objXMLDeviceInfo.getValue(
					"DisplayWindow", "TextWindowAssem");
			m_strXMLGraphicWindowAssemName = objXMLDeviceInfo.getValue(
					"DisplayWindow", "GraphicWindowAssem");
			m_strXMLPortAssemName = objXMLDeviceInfo.getValue(
					"DisplayIO", "DisplayPortControlAssem");

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayWindow", "AnalyzeTextDataAssem");
			m_objWindowClassName.setAnalyzeTextDataAssem(strGetValueCheck);

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayWindow", "TextDisplayDataAssem");
			m_objWindowClassName.setTextDisplayDataAssem(strGetValueCheck);

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayWindow", "TextMarqueeAssem");
			m_objWindowClassName.setTextMarqueeAssem(strGetValueCheck);

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayWindow", "TextTeletypeeAssem");
			m_objWindowClassName.setTextTeletypeAssem(strGetValueCheck);

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayWindow", "GraphicDisplayDataAssem");
			m_objWindowClassName
					.setGraphicDisplayDataAssem(strGetValueCheck);

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayWindow", "GraphicMarqueeAssem");
			m_objWindowClassName.setGraphicMarqueeAssem(strGetValueCheck);

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayWindow", "GraphicTeletypeeAssem");
			m_objWindowClassName.setGraphicTeletypeAssem(strGetValueCheck);

			strGetValueCheck = objXMLDeviceInfo.getValue(
					"DisplayImage", "DisplayImageAssem");
			m_objWindowClassName.setDisplayImageAssem(strGetValueCheck);

		} catch (XMLParserException e) {

			this.createExceptionProgramError("readDisplayInstanceName(Assem)",
					e);
		}
	}

	/**
	 * Printer settings are read only when the connection type is neither 0 nor 4, the port type is
	 * not 2 and PhysicalPrinterName is non-empty. PrinterConfigurationFile is then required. The
	 * response timeout and thread interval default to 1000 and the memory switch to 0.
	 */
	protected void readPrinterSetting() throws JposException {

		if (m_iXMLConnectionType == 0 || m_iXMLConnectionType == 4
				|| m_iPortType == 2) {
			return;
		}

		try {
			m_strXMLPrinterName = m_objEntry
					.getStringValue("PhysicalPrinterName");
		} catch (Exception e) {

		}

		if (m_strXMLPrinterName == null || m_strXMLPrinterName.length() == 0) {
			return;
		}

		try {
			m_strXMLPrinterSettingFileName = m_objEntry
					.getStringValue("PrinterConfigurationFile");
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}

		m_iXMLPrinterInitResponseTimeout = 1000;
		m_iXMLPrinterMemorySwitch = 0;
		m_iXMLPrinterInitThreadInterval = 1000;


		try {
			m_iXMLPrinterInitResponseTimeout = m_objEntry
					.getIntValue("InitializeResponseTimeout");
		}

		catch (Exception e1) {

		}

		try {
			m_iXMLPrinterInitThreadInterval = m_objEntry
					.getIntValue("InitializeThreadTime");
		}

		catch (Exception e1) {

		}

		try {
			m_iXMLPrinterMemorySwitch = m_objEntry
					.getIntValue("MemorySwitch");
		}

		catch (Exception e1) {

		}

		BaseXMLDeviceInfo objXMLDeviceInfo = this.getDeviceInfo(
				m_strXMLPrinterName, m_strXMLPrinterSettingFileName);

		this.readPrinterInstanceName(objXMLDeviceInfo);
	}

	protected void readPrinterInstanceName(BaseXMLDeviceInfo objXMLDeviceInfo)
			throws JposException {

		try {
			m_strXMLPrinterInitClassName = objXMLDeviceInfo.getValue(
					"PrinterInitialize", "PrinterInitialization");
			m_strXMLPrinterAnalyzerClassName = objXMLDeviceInfo.getValue(
					"PrinterIO", "ResponseAnalyzer");
			m_strXMLPrinterInitAssemName = objXMLDeviceInfo.getValue(
					"PrinterInitialize", "PrinterInitializationAssem");
			m_strXMLPrinterAnalyzerAssemName = objXMLDeviceInfo.getValue(
					"PrinterIO", "ResponseAnalyzerAssem");
		} catch (XMLParserException e) {

			this.createExceptionProgramError("readPrinterInstanceName", e);
		}

	}

	/**
	 * Parses configFileName, then fetches the section for configName through a new parser; any
	 * failure is JPOS_E_NOSERVICE.
	 */
	protected BaseXMLDeviceInfo getDeviceInfo(String configName,
			String configFileName) throws JposException {

		XMLParser objXMLParser = null;
		BaseXMLDeviceInfo ret = null;
		try {
			XMLParser.executeParser(configFileName);
			objXMLParser = new XMLParser();
			ret = objXMLParser.getDeviceInfo(configName);
			return ret;
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.", e);
		}
	}

	/**
	 * Defaults are one font, text windows up to 50 rows by 200 columns, character size arrays
	 * sized by the font count, no multibyte command and no Z-order support at the port control.
	 */
	protected void initializeDisplayService() {

		m_iSupportFontCount = 1;

		m_iMaxCharacterColumns = 200;

		m_iMaxCharacterRows = 50;

		m_aiCharacterWidth = new int[m_iSupportFontCount];
		m_aiCharacterHeight = new int[m_iSupportFontCount];

		m_bSupportMultibyteCommand = false;

		m_objDisplayPortControl.setSupportZOder(false);

	}

	/**
	 * For example, DeviceWindows 4 gives slots 0 through 4. The shadow arrays use the same size so
	 * they line up with window numbers.
	 */
	protected void initializeProperties() {

		this.initializePropertyValue();

		m_iMaxWindowCount = ((LineDisplayProperties) m_objProperties)
				.getDeviceWindows() + 1;

		this.initializeTwoByte();

		this.initializeCharacterMode();

		this.createCharacterSetListProperty();

		this.createCustomGlyphListProperty();

		this.createScreenModeListProperty();

		m_aiDisableMarqueeType = new int[m_iMaxWindowCount];
		m_aiDisableMarqueeFormat = new int[m_iMaxWindowCount];
		m_aiDisableIChar = new int[m_iMaxWindowCount];

	}

	/**
	 * Resets the properties to their defaults; the statistics capabilities then follow
	 * SupportStatistics and power reporting comes from the port control.
	 */
	protected void initializePropertyValue() {

		((LineDisplayProperties) m_objProperties).reset();

		boolean bCapStatistics = m_bXMLSupportStatistics;
		m_objProperties.setCapStatisticsReporting(bCapStatistics);
		m_objProperties.setCapUpdateStatistics(bCapStatistics);

		int iCapPowerReporting = m_objDisplayPortControl
				.getCapPowerReporting();
		m_objProperties.setCapPowerReporting(iCapPowerReporting);
	}

	/**
	 * Check-health support level 4 with a dialog; doCheckHealthInteractive supplies the text it
	 * shows.
	 */
	protected void initializeCheckHealth() {

		int iCheckHealthText = 4;

		this.setSupportCheckHealth(iCheckHealthText);

		configCheckHealthDialog("LineDisplay Service",
				"Click [Display] Button", true, "Display");
	}

	/**
	 * Creates the window array and the refresh-order list filled with -1, builds window 0 over the
	 * whole device, lists it first and makes it current. The command returned by createBaseWindow
	 * is not sent here.
	 */
	protected void initializeDisplayWindow() throws JposException {

		((LineDisplayProperties) m_objProperties).getDeviceWindows();

		m_aobjBaseDisplayWindow = new BaseDisplayWindow[m_iMaxWindowCount];

		m_aiWindowNumber = new int[m_iMaxWindowCount];
		int iIndex = 0;
		for (iIndex = 0; iIndex < m_aiWindowNumber.length; iIndex++) {
			m_aiWindowNumber[iIndex] = -1;
		}

		createBaseWindow();

		this.updateWindowNumber(0, true);

		changeWindowNumber(0);

		this.setMinimumWaitValue();
	}

	/**
	 * createDisplayPortStruct also overwrites m_iPortType with the type from the port settings.
	 * The struct goes into m_objPortStruct only after the port control initialized.
	 */
	protected void initializeDisplayPortControl() throws JposException {

		DisplayPortStruct objPort = this.createDisplayPortStruct();

		m_objDisplayPortControl = (DisplayPortControl) createInstance(
				m_strXMLPortClassName, m_strXMLPortAssemName);

		try {
			m_objDisplayPortControl.initializeInstance(objPort);
		} catch (DisplayIOException e) {
			createException(e);
		} catch (IllegalParameterException e) {
			this.createExceptionProgramError("initializeDisplayPortControl",
					e);
		}

		m_objPortStruct = objPort;
	}

	/**
	 * Runs only with CapCustomGlyph. It creates one glyph registry per font, each sized from the
	 * width, height and pattern-count arrays, which must have m_iSupportFontCount entries.
	 */
	protected void initializeDisplayGlyph() throws JposException {

		if (((LineDisplayProperties) m_objProperties).getCapCustomGlyph() == false) {
			return;
		}

		DisplayGlyph objDisplayGlyph = null;
		m_aobjDisplayGlyph = new DisplayGlyph[m_iSupportFontCount];

		int[] aiGlyphWidth = this.getGlyphWidthSize();
		int[] aiGlyphHeight = this.getGlyphHeightSize();
		int[] aiMaxPatternNumber = this.getMaxGlyphCount();
		int iIndex = 0;

		for (iIndex = 0; iIndex < m_iSupportFontCount; iIndex++) {

			objDisplayGlyph = (DisplayGlyph) createInstance(
					m_strXMLGlyphRegistryClassName,
					m_strXMLGlyphRegistryAssemName);

			objDisplayGlyph.initializeInstance(aiGlyphWidth[iIndex],
					aiGlyphHeight[iIndex], aiMaxPatternNumber[iIndex]);

			m_aobjDisplayGlyph[iIndex] = objDisplayGlyph;
		}
	}

	/**
	 * Runs only with CapBitmap.
	 */
	protected void initializeSetImage() throws JposException {

		LineDisplayProperties objProp = ((LineDisplayProperties) m_objProperties);
		if (objProp.getCapBitmap() == false) {
			return;
		}

		m_objBaseSetImage = (BaseSetImage) createInstance(
				m_strXMLBitmapRegistryClassName,
				m_strXMLBitmapRegistryAssemName);

		m_objBaseSetImage.initInstance(m_objXMLDeviceInfo);

	}

	/**
	 * With CapDescriptors, allocates DeviceDescriptors entries, all 0; clearDescriptors calls this
	 * again to reset every state.
	 */
	protected void initializeDescriptor() {

		int iDeviceDescriptors = ((LineDisplayProperties) m_objProperties)
				.getDeviceDescriptors();
		LineDisplayProperties objProp = ((LineDisplayProperties) m_objProperties);
		if (objProp.getCapDescriptors() == false) {
			return;
		}

		m_aiDescriptors = new int[iDeviceDescriptors];

		int iIndex = 0;
		for (iIndex = 0; iIndex < m_aiDescriptors.length; iIndex++) {
			m_aiDescriptors[iIndex] = 0;
		}
	}

	/**
	 * Hooks for subclasses, called from initializeProperties; empty here.
	 */
	protected void initializeTwoByte() {
	}

	protected void initializeCharacterMode() {
	}

	/**
	 * Builds the port settings from the registry entry through CommHelper, and failing to read
	 * them is JPOS_E_NOSERVICE. Printer fields are copied only when readPrinterSetting found a
	 * printer name.
	 */
	protected DisplayPortStruct createDisplayPortStruct() throws JposException {

		DisplayPortStruct objPort = new DisplayPortStruct();

		PortInitStruct objComm = null;

		try {
			objComm = CommHelper.getIoStruct(this.m_objEntry);
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}

		objPort.setPortInitStruct(objComm);

		int iPortType = objComm.getPortType();
		objPort.setPortType(iPortType);
		m_iPortType = iPortType;

		int iFlowType = CommHelper.getFlowType(objComm);
		objPort.setFlowType(iFlowType);

		objPort.setConnectType(m_iXMLConnectionType);

		objPort.setSupportStatistics(m_bXMLSupportStatistics);

		if (m_strXMLPrinterName != null && m_strXMLPrinterName.length() != 0) {
			objPort.setPOSPrinterName(m_strXMLPrinterName);

			objPort.setPrinterMemorySwitch(m_iXMLPrinterMemorySwitch);

			objPort
					.setPrinterInitResponseTimeout(m_iXMLPrinterInitResponseTimeout);

			objPort
					.setPrinterInitThreadInterval(m_iXMLPrinterInitThreadInterval);

			objPort.setPrinterAnalyzerClassName(m_strXMLPrinterAnalyzerClassName);

			objPort.setPrinterAnalyzerAssemName(m_strXMLPrinterAnalyzerAssemName);

			objPort.setPrinterInitClassName(m_strXMLPrinterInitClassName);

			objPort.setPrinterInitAssemName(m_strXMLPrinterInitAssemName);
		}
		return objPort;
	}

	/**
	 * Only font 0 gets a value here; other entries stay 0 if more fonts are declared.
	 */
	protected int[] getGlyphWidthSize() {

		int[] aiReturnArray = new int[m_iSupportFontCount];

		aiReturnArray[0] = ((LineDisplayProperties) m_objProperties)
				.getGlyphWidth();

		return aiReturnArray;
	}

	protected int[] getGlyphHeightSize() {

		int[] aiReturnArray = new int[m_iSupportFontCount];

		LineDisplayProperties objProp = ((LineDisplayProperties) m_objProperties);
		aiReturnArray[0] = objProp.getGlyphHeight();

		return aiReturnArray;
	}

	/**
	 * Font 0 allows 4 glyph patterns.
	 */
	protected int[] getMaxGlyphCount() {

		int[] aiReturnArray = new int[m_iSupportFontCount];

		aiReturnArray[0] = 4;

		return aiReturnArray;
	}

	/**
	 * Joins each screen mode's toString with commas and no trailing comma; an empty list gives an
	 * empty string.
	 */
	protected void createScreenModeListProperty() {

		DisplayScreenMode[] objMode = ((LineDisplayProperties) m_objProperties)
				.getScreenModeList();
		StringBuffer objBuffer = new StringBuffer();

		int iLength = objMode.length;
		int iIndex = 0;
		String strSplit = ",";

		for (iIndex = 0; iIndex < iLength; iIndex++) {

			objBuffer.append(objMode[iIndex].toString());
			if (iIndex != iLength - 1) {
				objBuffer.append(strSplit);
			}
		}
		m_strScreenModeListProperty = objBuffer.toString();
	}

	protected void createCustomGlyphListProperty() {

		RangeOfCharacters[] objRange = ((LineDisplayProperties) m_objProperties)
				.getCustomGlyphList();
		StringBuffer objBuffer = new StringBuffer();

		int iLength = objRange.length;
		int iIndex = 0;
		String strSplit = ",";

		for (iIndex = 0; iIndex < iLength; iIndex++) {

			objBuffer.append(objRange[iIndex].toString());
			if (iIndex != iLength - 1) {
				objBuffer.append(strSplit);
			}
		}
		m_strCustomGlyphListProperty = objBuffer.toString();
	}

	/**
	 * For example, character sets 101 and 998 give "101,998".
	 */
	protected void createCharacterSetListProperty() {

		int[] objCharacterSet = ((LineDisplayProperties) m_objProperties)
				.getCharacterSetList();
		StringBuffer objBuffer = new StringBuffer();

		int iLength = objCharacterSet.length;
		int iIndex = 0;
		String strSplit = ",";

		for (iIndex = 0; iIndex < iLength; iIndex++) {

			objBuffer.append(objCharacterSet[iIndex]);
			if (iIndex != iLength - 1) {
				objBuffer.append(strSplit);
			}
		}
		m_strCharacterSetListProperty = objBuffer.toString();
	}

	/**
	 * Teardown runs in dependency order: the event thread, then windows, glyphs, images and
	 * descriptors, then the port control they used, the subclass hook and the cached settings.
	 * State 1 is set before the base service closes.
	 */
	protected void subCloseDevice() throws JposException {

		this.stopEventThread();

		this.finalizeDisplayWindow();

		this.finalizeDisplayGlyph();
		this.finalizeSetImage();

		this.finalizeDescriptor();

		this.finalizeDisplayPortControl();

		this.specificDisplayClose();

		this.finalizeDisplayService();

		m_objExceptionCreator = null;

		m_objProperties.setState(1);

		serviceClose();
	}

	protected void specificDisplayClose() throws JposException {

	}

	protected void finalizeDisplayService() {

		m_objXMLDeviceInfo = null;

		m_objCapEscapeSequenceStruct = null;

		m_objWindowClassName = null;

		m_aiCharacterWidth = null;
		m_aiCharacterHeight = null;
		this.m_strCharacterSetListProperty = null;
		this.m_strCustomGlyphListProperty = null;
		this.m_strScreenModeListProperty = null;

		this.m_aiDisableMarqueeType = null;
		this.m_aiDisableMarqueeFormat = null;
		this.m_aiDisableIChar = null;

		m_objCommand = null;
	}

	/**
	 * Errors from finalizing the port are ignored so close always completes.
	 */
	protected void finalizeDisplayPortControl() {

		if (m_objDisplayPortControl != null) {
			try {
				m_objDisplayPortControl.finalizeInstance();
			} catch (DisplayIOException e) {
			}
			m_objDisplayPortControl = null;
		}
	}

	protected void finalizeDisplayGlyph() {

		if (this.m_aobjDisplayGlyph != null) {

			int iLength = m_aobjDisplayGlyph.length;
			DisplayGlyph objGlyph = null;
			int iIndex = 0;

			for (iIndex = 0; iIndex < iLength; iIndex++) {
				objGlyph = m_aobjDisplayGlyph[iIndex];
				if (m_aobjDisplayGlyph[iIndex] != null) {
					objGlyph.deleteInstance();
					m_aobjDisplayGlyph[iIndex] = null;
				}
			}
			m_aobjDisplayGlyph = null;
		}
	}

	protected void finalizeSetImage() {

		if (this.m_objBaseSetImage != null) {
			m_objBaseSetImage.destroyInstance();
			m_objBaseSetImage = null;
		}
	}

	protected void finalizeDescriptor() {

		m_aiDescriptors = null;

	}

	/**
	 * Each window is destroyed and then deleted; an error from either still leaves the slot null.
	 */
	protected void finalizeDisplayWindow() {

		if (m_aobjBaseDisplayWindow != null) {

			BaseDisplayWindow objWindow = null;
			int iIndex = 0;

			for (iIndex = 0; iIndex < m_iMaxWindowCount; iIndex++) {
				objWindow = m_aobjBaseDisplayWindow[iIndex];
				if (objWindow != null) {
					try {
						objWindow.destroyWindow();
						objWindow.deleteBaseDisplayWindow();
					} catch (DisplayWindowException e) {
					}
					m_aobjBaseDisplayWindow[iIndex] = null;
				}
			}
			m_aobjBaseDisplayWindow = null;
		}
		m_aiWindowNumber = null;
	}

	/**
	 * Opens the port. In "false" mode it starts the initialization thread, only when the port
	 * control has no printer init object, leaves it suspended, and registers this service with the
	 * port control. In "true" mode the initialize sequence is sent at once. Statistics are set up
	 * before Claimed becomes true, so the claim errors counted above are recorded.
	 */
	protected void subClaimDevice(int timeout) throws JposException {

		this.portOpen();

		String strUposVersionType = CommonProperties.getUposVersion();

		if (strUposVersionType.equals("false")) {

			if (m_objDisplayPortControl.m_objPrinterInit == null) {
				m_InitThread = new DisplayIntializationThread();
				m_InitThread.setSleepTime(this.m_lThreadSleepTime);
				m_InitThread.start(this);

				m_InitThread.suspendThread();
			}
		}

		if (strUposVersionType.equals("false")) {
			if (m_objDisplayPortControl != null) {
				m_objDisplayPortControl.setDisplayservice(this);
			}
		}

		if (strUposVersionType.equals("true")) {
			this.sendInitializeCommand();
		}

		this.initializeStatistics();

		m_objProperties.setClaimed(true);

	}

	/**
	 * Hook for subclasses; empty here.
	 */
	protected void specificDisplayClaim(int timeout) throws JposException {

	}

	/**
	 * In "false" mode port error code 20 returns without an exception. Other failures add to
	 * m_iClaimErrorCount before the exception is thrown.
	 */
	protected void portOpen() throws JposException {

		try {
			m_objDisplayPortControl.openPort(m_objEntry);
		} catch (DisplayIOException e) {

			if (CommonProperties.getUposVersion().equals("false")) {
				if (e.getErrorCode() == 20) {
					return;
				}
			}

			m_iClaimErrorCount++;

			this.createException(e);

		} catch (IllegalParameterException e) {
			m_iClaimErrorCount++;
			this.createExceptionProgramError("portOpen", e);
		}

	}

	/**
	 * Sends, in one write with window argument 999 and flags 0x100 | 0x20000, the initialize
	 * bytes, the glyph and image settings, and a refresh of every listed window plus the set
	 * descriptors. A failed send counts as a claim error. Afterwards the image registry's
	 * numbering is updated.
	 */
	public void sendInitializeCommand() throws JposException {

		ByteArray byInit = new ByteArray(new byte[] {});

		byInit.append(this.getInitializeCommand());

		byInit.append(this.getSettingCommand());
		byInit.append(this.getRefreshCommand());

		try {
			m_objDisplayPortControl.outputToDisplay(byInit.getBytes(), 999,
					0, 0x100 | 0x20000);
		} catch (DisplayIOException e) {

			if (CommonProperties.getUposVersion().equals("false")) {
				if (e.getErrorCode() == DisplayIOConst.PRINTER_ERROR
						&& e.getMessage().equals(
								"Waiting for the completion of a form removal.")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, 1024, e.getMessage(), e);
				}
			}

			m_iClaimErrorCount++;

			this.createException(e);
		} catch (IllegalParameterException e) {
			this.createExceptionProgramError("sendInitializeCommand", e);
		}

		if (m_objBaseSetImage != null) {
			m_objBaseSetImage.updateNumber();
		}
	}

	/**
	 * Runs only with the statistics capability: creates the statistics data and instance, records
	 * the claim error count under 1012 and resets the count.
	 */
	public void initializeStatistics() {

		if (m_objProperties.getCapStatisticsReporting() == false) {
			return;
		}

		this.createDataStruct(m_strXMLStatisticsClassName,
				m_strXMLStatisticsAssemName, "", "", m_iPortType);

		this.createStatisticsInstance(null);

		this.countData(1012, m_iClaimErrorCount);

		m_iClaimErrorCount = 0;
	}

	/**
	 * Empty here; subclasses can return a device initialize sequence.
	 */
	protected byte[] getInitializeCommand() {

		return new byte[] {};
	}

	protected byte[] getSettingCommand() throws JposException {

		ByteArray byData = new ByteArray(new byte[] {});

		byData.append(this.getGlyphSettingCommand());

		byData.append(this.getImageSettingCommand());
		return byData.getBytes();
	}

	/**
	 * Walks m_aiWindowNumber in order and stops at the first -1, which is sound because
	 * updateWindowNumber keeps used entries packed. For each window it appends the creation
	 * command plus glyph settings when one exists, then the refreshed output, and finally each
	 * non-zero descriptor's command. For example, order [0,2,-1] with descriptor 1 on gives window
	 * 0 output, window 2 output and the descriptor 1 command.
	 */
	protected byte[] getRefreshCommand() throws JposException {

		ByteArray byData = new ByteArray(new byte[] {});

		if (m_aobjBaseDisplayWindow != null
				&& m_aobjBaseDisplayWindow.length != 0) {

			BaseDisplayWindow objWindow = null;
			byte[] bTempData = null;
			byte[] bCreateWindowCommand = null;
			int iWindowNumber = 0;
			int iIndex = 0;

			for (iIndex = 0; iIndex < m_iMaxWindowCount; iIndex++) {
				iWindowNumber = m_aiWindowNumber[iIndex];

				if (iWindowNumber == -1) {
					break;
				}

				objWindow = m_aobjBaseDisplayWindow[iWindowNumber];

				if (objWindow == null) {
					continue;
				}

				bCreateWindowCommand = objWindow.getCreateWindowCommand();
				if (bCreateWindowCommand.length != 0) {

					byData.append(bCreateWindowCommand);

					byData.append(this.getGlyphSettingCommand());
				}

				try {
					objWindow.refreshWindow();
					bTempData = objWindow.getOutputCommand();
					byData.append(bTempData);
				} catch (DisplayWindowException e) {
					this.createExceptionProgramError("getRefreshCommand", e);
				}
			}
		}

		if (m_aiDescriptors != null && m_aiDescriptors.length != 0) {

			ByteArray byData_descriptor = new ByteArray(new byte[] {});
			int iAttribute = 0;
			int iIndex = 0;

			for (iIndex = 0; iIndex < m_aiDescriptors.length; iIndex++) {

				if (m_aiDescriptors[iIndex] != 0) {
					iAttribute = m_aiDescriptors[iIndex];

					byData_descriptor.append(m_objCommand
							.createDescriptorCommand(iIndex, iAttribute));
				}
			}
			byData.append(byData_descriptor.getBytes());
		}
		return byData.getBytes();
	}

	/**
	 * Empty when there are no glyph registries; otherwise the glyph-on command followed by every
	 * registry's stored glyph data.
	 */
	protected byte[] getGlyphSettingCommand() throws JposException {

		ByteArray byRet = new ByteArray(new byte[] {});

		if (m_aobjDisplayGlyph == null || m_aobjDisplayGlyph.length == 0) {
			return byRet.getBytes();
		}

		byRet.append(m_objCommand.getGlyphOnCommand());

		int iLength = m_aobjDisplayGlyph.length;
		DisplayGlyph objGlyph = null;
		byte[] aTempGlyph = null;
		int iIndex = 0;

		for (iIndex = 0; iIndex < iLength; iIndex++) {

			objGlyph = m_aobjDisplayGlyph[iIndex];

			try {
				aTempGlyph = objGlyph.getAllGlyphDataCommand();
				byRet.append(aTempGlyph);
			} catch (DisplayGlyphException e) {
				this.createExceptionProgramError("getGlyphSettingCommand", e);
			}
		}
		return byRet.getBytes();
	}


	protected byte[] getImageSettingCommand() throws JposException {

		byte[] byData = new byte[] {};

		if (m_objBaseSetImage != null) {
			byData = m_objBaseSetImage.getDownloadCommand();
		}

		return byData;
	}

	
	
	/**
	 * Statistics are saved before the port closes; queued events are dropped and Claimed is
	 * cleared last.
	 */
	protected void subReleaseDevice() throws JposException {

		this.specificDisplayRelease();

		this.deleteStatistics();

		this.portClose();

		this.clearAllEvents();

		m_objProperties.setClaimed(false);
	}

	protected void specificDisplayRelease() throws JposException {

	}

	/**
	 * Close errors are ignored so release always completes.
	 */
	protected void portClose() throws JposException {

		try {
			m_objDisplayPortControl.closePort();
		} catch (DisplayIOException e) {
		}
	}

	protected void deleteStatistics() {

		this.saveStatisticsData(true);

		this.deleteStatisticsInstance();
	}


	/**
	 * object must be a byte array; it is written as given with window argument 999 and flag
	 * 0x10000, with the same error mapping as sendCommand.
	 */
	protected void doDirectIOOutput(Object object) throws JposException {

		if (object == null || !(object instanceof byte[])) {
			createExceptionBadParam(3, "object", null);
		}

		byte[] bData = (byte[]) object;

		try {
			m_objDisplayPortControl.outputToDisplay(bData, 999, 0, 0x10000);
		} catch (DisplayIOException e) {

			if (CommonProperties.getUposVersion().equals("false")) {
				if (e.getErrorCode() == DisplayIOConst.PRINTER_ERROR
						&& e.getMessage().equals(
								"Waiting for the completion of a form removal.")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, 1024, e.getMessage(), e);
				}
			}
			createException(e);
		} catch (IllegalParameterException e) {
			this.createExceptionProgramError("doDirectIOOutput", e);
		}

	}

	/**
	 * Throws JPOS_E_BUSY if any window is in marquee or teletype mode.
	 */
	protected void checkExtendInteractive() throws JposException {

		BaseDisplayWindow objWindow = null;

		for (int i = 0; i < m_iMaxWindowCount; i++) {
			objWindow = m_aobjBaseDisplayWindow[i];

			if (objWindow == null) {
				continue;
			}

			if (objWindow.isMarqueeMode() == true
					|| objWindow.isTeletypeMode() == true) {
				String strMessage = "All the windows are not in the immediate mode.";
				throw new JposException(JposConst.JPOS_E_BUSY, strMessage);
			}
		}

	}

	/**
	 * Writes a fixed header and the physical device name at row 0, column 0 of the current window.
	 * subDisplayTextAt's checks apply, so the device must be enabled.
	 */
	protected void doCheckHealthInteractive(BaseCheckHealth objCheck)
			throws JposException {

		StringBuffer objBuffer = new StringBuffer();

		objBuffer.append("Interactive HCheck!!\n");

		objBuffer.append("DeviceName=").append(m_strPhysicalDeviceName);

		this.subDisplayTextAt(0, 0, objBuffer.toString(), 0);
	}

	/**
	 * Linear search in CharacterSetList; a value that is not found is a bad parameter.
	 */
	protected void checkCharacterSetParam(int characterSet)
			throws JposException {

		int[] aiGetCharacterSet = ((LineDisplayProperties) m_objProperties)
				.getCharacterSetList();

		boolean bFound = false;

		int iIndex = 0;

		for (iIndex = 0; iIndex < aiGetCharacterSet.length; iIndex++) {

			if (characterSet == aiGetCharacterSet[iIndex]) {
				bFound = true;
				break;
			}
		}

		if (bFound == false) {
			createExceptionBadParam(0, "characterSet", null);
		}
	}

	/**
	 * A zero CapCursorType rejects everything. A value with the 0x10000000 bit needs capability
	 * bits 0x40 and 1, and the shape left after removing that bit must be non-zero; a value
	 * without it needs bit 1 clear. The shape must then be 0, or 2 to 6 with bit 2, 4, 8, 0x10 or
	 * 0x20 set. For example, 0x10000003 with capability 0x45 passes, shape 3 tested against bit 4.
	 */
	protected void checkCursorTypeParam(int cursorType) throws JposException {

		int iCapCursorType = ((LineDisplayProperties) m_objProperties)
				.getCapCursorType();
		if (iCapCursorType == 0) {
			createExceptionCapability(null);
		}

		int iCounter = cursorType;

		// 0x10000000 is the blink flag combined with a cursor shape.
		if ((cursorType & 0x10000000) != 0) {

			if ((iCapCursorType & 0x40) == 0) {
				createExceptionCapability(null);
			} else if ((iCapCursorType & 1) == 0) {
				createExceptionCapability(null);
			} else {
				iCounter &= 0xEFFFFFFF;
			}

			if (iCounter == 0) {
				createExceptionBadParam(0, "cursorType", null);
			}

		} else {
			if ((iCapCursorType & 1) != 0) {
				createExceptionCapability(null);
			}
		}

		switch (iCounter) {

		case 0:
			break;

		case 2:
			if ((iCapCursorType & 2) == 0) {
				createExceptionCapability(null);
			}
			break;

		case 3:
			if ((iCapCursorType & 4) == 0) {
				createExceptionCapability(null);
			}
			break;

		case 4:
			if ((iCapCursorType & 8) == 0) {
				createExceptionCapability(null);
			}
			break;

		case 5:
			if ((iCapCursorType & 0x10) == 0) {
				createExceptionCapability(null);
			}
			break;

		case 6:
			if ((iCapCursorType & 0x20) == 0) {
				createExceptionCapability(null);
			}
			break;

		default:
			createExceptionBadParam(0, "cursorType", null);
		}

	}

	/**
	 * Formats 0 and 1 both need a marquee capability and a window that differs from its viewport.
	 */
	protected void checkMarqueeFormatParam(int format) throws JposException {

		BaseDisplayWindow window = getCurrentDisplayWindow();

		switch (format) {
		case 0:
			checkMarqueeDirection(3, window);
			break;
		case 1:
			checkMarqueeDirection(3, window);
			break;

		default:
			createExceptionBadParam(0, "marqueeFormat", null);

		}
	}

	/**
	 * Type 0 needs nothing. Types 1 and 2 need logical rows that differ from the viewport, 3 and 4
	 * differing columns, and 5 a difference in either direction; other values are bad parameters.
	 */
	protected void checkMarqueeTypeParam(int type) throws JposException {

		BaseDisplayWindow window = getCurrentDisplayWindow();

		switch (type) {
		case 0:
			break;

		case 1:
			checkMarqueeDirection(2, window);
			break;

		case 2:
			checkMarqueeDirection(2, window);
			break;

		case 3:
			checkMarqueeDirection(1, window);
			break;

		case 4:
			checkMarqueeDirection(1, window);
			break;

		case 5:
			checkMarqueeDirection(3, window);
			break;

		default:
			createExceptionBadParam(0, "marqueeType", null);

		}
	}

	/**
	 * row must be from 0 to Rows - 1 and column from 0 to Columns inclusive; data must be non-null
	 * and attribute 0 to 3.
	 */
	protected void checkDisplayTextAtParam(int row, int column, String data,
			int attribute) throws JposException {

		if (row < 0 || row >= ((LineDisplayProperties) m_objProperties)
				.getRows()) {
			createExceptionBadParam(-1, "row", null);
		}

		if (column < 0
				|| column > ((LineDisplayProperties) m_objProperties)
						.getColumns()) {
			createExceptionBadParam(-1, "column", null);
		}

		if (data == null) {
			createExceptionBadParam(-1, "data", null);
		}

		if (attribute != 0 && attribute != 1 && attribute != 2
				&& attribute != 3) {
			this.createExceptionBadParam(-1, "attribute", null);
		}
	}

	/**
	 * A graphic window is measured against MaximumY, MaximumX and the graphic limits, a text
	 * window against the device rows, columns and character limits. The viewport must lie inside
	 * the device, and the logical window must be at least the viewport, within the limits, and
	 * larger in one direction only. For example, on a 2 by 20 device a 2 by 40 window passes,
	 * while 4 by 40 fails on windowHeight.
	 */
	protected void checkCreateWindowParam(int viewportRow,
			int viewportColumn, int viewportHeight, int viewportWidth,
			int windowHeight, int windowWidth) throws JposException {

		int iIDeviceRows = 0;
		int iDeviceColumns = 0;
		int iMaxRows = 0;
		int iMaxColumns = 0;

		if (this.m_bNextCreateGraphic == true) {
			iIDeviceRows = ((LineDisplayProperties) m_objProperties)
					.getMaximumY();
			iDeviceColumns = ((LineDisplayProperties) m_objProperties)
					.getMaximumX();

			iMaxRows = this.m_iMaxGraphicRows;
			iMaxColumns = this.m_iMaxGraphicColumns;
		} else {
			iIDeviceRows = ((LineDisplayProperties) m_objProperties)
					.getDeviceRows();
			iDeviceColumns = ((LineDisplayProperties) m_objProperties)
					.getDeviceColumns();

			iMaxRows = this.m_iMaxCharacterRows;
			iMaxColumns = this.m_iMaxCharacterColumns;
		}

		if (viewportRow < 0 || viewportRow > iIDeviceRows - 1) {

			this.createExceptionBadParam(1, "viewportRow", null);

		}

		if (viewportColumn < 0 || viewportColumn > iDeviceColumns - 1) {

			this.createExceptionBadParam(2, "viewportColumn", null);

		}

		if (viewportHeight <= 0 || viewportHeight + viewportRow > iIDeviceRows) {
			this.createExceptionBadParam(3, "viewportHeight", null);
		}

		if (viewportWidth <= 0
				|| viewportWidth + viewportColumn > iDeviceColumns) {
			this.createExceptionBadParam(4, "viewportWidth", null);
		}

		if (windowHeight < viewportHeight || windowHeight > iMaxRows) {
			this.createExceptionBadParam(5, "windowHeight", null);
		}
		if (windowWidth < viewportWidth || windowWidth > iMaxColumns) {
			this.createExceptionBadParam(6, "windowWidth", null);
		}

		// A graphic window without GraphicWindowLogicalArea must be exactly its viewport size.
		if (this.m_bNextCreateGraphic == true) {
			if (this.m_bXMLGraphicLogicalArea == false) {
				if (windowHeight > viewportHeight) {
					this.createExceptionBadParam(5, "windowHeight", null);
				}
				if (windowWidth > viewportWidth) {
					this.createExceptionBadParam(6, "windowWidth", null);
				}
			}
		}

		if (windowHeight > viewportHeight && windowWidth > viewportWidth) {
			this.createExceptionBadParam(5, "windowHeight", null);
		}

	}

	/**
	 * The limits come from the current window's logical size. fileName must be non-empty, width
	 * -11 or from 1 to the window columns, and each alignment -1, -2, -3 or from 0 to size - 1.
	 * When both are 0 or more, alignmentX + width may not exceed the columns: with 40 columns,
	 * alignmentX 30 and width 20 fail.
	 */
	protected void checkDisplayBitmapParam(String fileName, int width,
			int alignmentX, int alignmentY) throws JposException {

		BaseDisplayWindow window = getCurrentDisplayWindow();

		int iWindowColumns = window.getCapWindowStruct().getLogicalColumns();
		int iWindowRows = window.getCapWindowStruct().getLogicalRows();

		if (fileName == null || fileName.equals("")) {
			createExceptionBadParam(-1, "fileName", null);
		}

		// -11 requests the bitmap's own size.
		if (width != -11 && width <= 0 || width > iWindowColumns) {
			createExceptionBadParam(-1, "width", null);
		}

		if (alignmentX != -1 && alignmentX != -3 && alignmentX != -2
				&& alignmentX < 0 || alignmentX >= iWindowColumns) {
			createExceptionBadParam(-1, "alignmentX", null);
		}

		if (alignmentY != -1 && alignmentY != -3 && alignmentY != -2
				&& alignmentY < 0 || alignmentY >= iWindowRows) {
			createExceptionBadParam(-1, "alignmentY", null);
		}

		if (alignmentX >= 0 && width >= 0
				&& alignmentX + width > iWindowColumns) {
			createExceptionBadParam(-1, "width", null);
		}

	}

	/**
	 * bitmapNumber must be from 1 to 100 and fileName non-null. An empty file name skips the rest;
	 * otherwise width and alignment are checked as in checkDisplayBitmapParam, but against
	 * m_iMaxGraphicColumns and m_iMaxGraphicRows.
	 */
	protected void checkSetBitmapParam(int bitmapNumber, String fileName,
			int width, int alignmentX, int alignmentY) throws JposException {

		if (bitmapNumber <= 0 || bitmapNumber > 100) {
			createExceptionBadParam(-1, "bitmapNumber", null);
		}

		if (fileName == null) {
			createExceptionBadParam(-1, "fileName", null);
		}

		if (!fileName.equals("")) {

			if (width != -11 && width <= 0) {
				createExceptionBadParam(-1, "width", null);
			}

			if (alignmentX != -1 && alignmentX != -3 && alignmentX != -2
					&& alignmentX < 0 || alignmentX >= m_iMaxGraphicColumns) {
				createExceptionBadParam(-1, "alignmentX", null);
			}

			if (alignmentY != -1 && alignmentY != -3 && alignmentY != -2
					&& alignmentY < 0 || alignmentY >= m_iMaxGraphicRows) {
				createExceptionBadParam(-1, "alignmentY", null);
			}

			if (alignmentX >= 0 && width >= 0
					&& alignmentX + width > m_iMaxGraphicColumns) {
				createExceptionBadParam(-1, "width", null);
			}
		}
	}

	/**
	 * glyphCode must lie in one of the CustomGlyphList ranges. The glyph is accepted when its
	 * length equals height × ((width + 7) / 8), each row padded to whole bytes, for one of the
	 * candidate registries. A 5 by 7 glyph needs 7 × 1 = 7 bytes, and a 12 by 16 glyph needs 16 ×
	 * 2 = 32. The first matching registry is returned.
	 */
	protected DisplayGlyph checkDefineGlyphParam(int code, byte[] glyph)
			throws JposException {

		RangeOfCharacters[] rRange = ((LineDisplayProperties) m_objProperties)
				.getCustomGlyphList();
		int iLength = rRange.length;
		int iIndex = 0;

		char cFrom = '\0';
		char cTo = '\0';
		boolean bFound = false;

		for (iIndex = 0; iIndex < iLength; iIndex++) {

			cFrom = rRange[iIndex].getFrom();
			cTo = rRange[iIndex].getTo();

			if (cFrom <= code && code <= cTo) {
				bFound = true;
				break;
			}
		}

		if (bFound == false) {
			createExceptionBadParam(1, "glyphCode", null);

		}

		if (glyph == null) {
			createExceptionBadParam(2, "glyph", null);
		}

		DisplayGlyph[] aobjGlyph = null;

		// With a graphic window every font's glyph size is accepted.
		if (checkGraphicWindow() != -1) {
			aobjGlyph = m_aobjDisplayGlyph;
		} else {
			aobjGlyph = new DisplayGlyph[1];
			aobjGlyph[0] = m_aobjDisplayGlyph[this.m_iGlyphDefaultFont];
		}

		DisplayGlyph objDisplayGlyph = null;
		bFound = false;

		for (iIndex = 0; iIndex < aobjGlyph.length; iIndex++) {

			objDisplayGlyph = aobjGlyph[iIndex];

			int iByteWidth = objDisplayGlyph.getGlyphWidth();
			int iHeight = objDisplayGlyph.getGlyphHeight();

			int iByteMatrix = iHeight * ((iByteWidth + 7) / 8);

			if (iByteMatrix == glyph.length) {
				bFound = true;
				break;
			}
		}

		if (bFound == false) {
			createExceptionBadParam(2, "glyph", null);
		}

		return objDisplayGlyph;
	}

	protected void checkScrollTextParam(int direction, int units)
			throws JposException {

		switch (direction) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		default:
			createExceptionBadParam(1, "direction", null);
		}

		if (units <= 0) {
			createExceptionBadParam(2, "units", null);
		}

	}

	/**
	 * Pushes each existing window's minimum marquee wait and inter-character wait, taken from the
	 * two hooks below; called after windows are created or destroyed.
	 */
	protected void setMinimumWaitValue() throws JposException {

		int iMarqueeWait = 0;
		int iIChar = 0;

		for (int iIndex = 0; iIndex < m_iMaxWindowCount; iIndex++) {

			if (m_aobjBaseDisplayWindow[iIndex] == null) {
				continue;
			}

			iMarqueeWait = this.getMinMarqueeWait(iIndex);

			iIChar = this.getMinInterCharacterWait(iIndex);

			try {
				m_aobjBaseDisplayWindow[iIndex].setMinimumThreadWait(
						iMarqueeWait, iIChar);
			} catch (IllegalParameterException e) {
				createExceptionProgramError("setMinimumWaitValue", e);
			}
		}
	}

	/**
	 * The minimum is 0 here; subclasses can override it per window number, as with
	 * getMinInterCharacterWait.
	 */
	protected int getMinMarqueeWait(int window) {

		return 0;
	}

	protected int getMinInterCharacterWait(int window) {

		return 0;
	}

	/**
	 * Window 0 covers the whole device with the viewport equal to the logical size; returns its
	 * creation command.
	 */
	protected byte[] createBaseWindow() throws JposException {

		int iRows = ((LineDisplayProperties) m_objProperties)
				.getDeviceRows();
		int iColumns = ((LineDisplayProperties) m_objProperties)
				.getDeviceColumns();

		CapWindowStruct objWindowStruct = new CapWindowStruct();
		objWindowStruct.setStartRow(0);
		objWindowStruct.setStartColumn(0);

		objWindowStruct.setViewportRows(iRows);
		objWindowStruct.setViewportColumns(iColumns);

		objWindowStruct.setLogicalRows(iRows);
		objWindowStruct.setLogicalColumns(iColumns);

		int iCapBlinkAttribute = ((LineDisplayProperties) m_objProperties)
				.getCapBlink();
		objWindowStruct.setCapBlinkAttribute(iCapBlinkAttribute);

		int iCapReverseAttribute = ((LineDisplayProperties) m_objProperties)
				.getCapReverse();
		objWindowStruct.setCapReverseAttribute(iCapReverseAttribute);

		objWindowStruct.setWindowNumber(0);

		return subCreateWindow(objWindowStruct);
	}

	/**
	 * Chooses the graphic or text class by m_bNextCreateGraphic, configures and creates the
	 * window, and stores it in its slot before returning its output command. A class that cannot
	 * be created passes on as JPOS_E_NOSERVICE for window 0 and as a program error for any other
	 * window.
	 */
	protected byte[] subCreateWindow(CapWindowStruct objWindowStruct)
			throws JposException {

		BaseDisplayWindow objWindow = null;

		String strClassName = "";
		String strAssemName = "";

		int iWindowNumber = objWindowStruct.getWindowNumber();

		if (this.m_bNextCreateGraphic == true) {
			strClassName = this.m_strXMLGraphicWindowClassName;
			strAssemName = this.m_strXMLGraphicWindowAssemName;
		} else {
			strClassName = this.m_strXMLTextWindowClassName;
			strAssemName = this.m_strXMLTextWindowAssemName;
		}

		try {
			objWindow = (BaseDisplayWindow) createInstance(strClassName,
					strAssemName);
		} catch (JposException e) {
			if (iWindowNumber == 0) {
				throw e;

			} else {
				this.createExceptionProgramError("subCreateWindow", e);
			}
		}

		this.createWindowSetting(objWindow);

		try {
			objWindow.createWindow(objWindowStruct, m_objXMLDeviceInfo,
					m_objDisplayPortControl);
		} catch (Exception e) {
			this.createExceptionProgramError("subCreateWindow", e);
		}

		m_aobjBaseDisplayWindow[iWindowNumber] = objWindow;

		return objWindow.getOutputCommand();
	}

	/**
	 * Graphic windows get a fresh graphic escape set, the multibyte width, font type, line spacing
	 * and the image registry; text windows share m_objCapEscapeSequenceStruct.
	 */
	protected void createWindowSetting(BaseDisplayWindow objNewWindow)
			throws JposException {

		CapEscapeSequenceStruct objEscape = null;

		try {
			objNewWindow.setInstanceClassName(this.m_objWindowClassName);
		} catch (IllegalParameterException e) {
			this.createExceptionProgramError("createWindowSetting", e);
		}

		if (this.m_bNextCreateGraphic == true) {

			objEscape = createCapEscapeStruct();

			try {
				((BaseGraphicWindow) objNewWindow)
						.setMultibyteCharWidth(m_iMultibyteWidth);
			} catch (IllegalParameterException e) {
				this.createExceptionProgramError("createWindowSetting", e);
			}

			this.setFontType(objNewWindow);

			this.setLineSpacing(objNewWindow);

			if (m_objBaseSetImage != null) {
				try {

					((BaseGraphicWindow) objNewWindow)
							.setBaseSetImage(m_objBaseSetImage);
				} catch (IllegalParameterException e) {
					this.createExceptionProgramError("createWindowSetting", e);
				}
			}
		}
		else {
			objEscape = this.m_objCapEscapeSequenceStruct;
		}

		try {
			objNewWindow.setCapEscapeSequence(objEscape);
		} catch (IllegalParameterException e) {
			this.createExceptionProgramError("createWindowSetting", e);
		}

		objNewWindow.setSupportMultibyteCommand(m_bSupportMultibyteCommand);
	}

	protected CapEscapeSequenceStruct createCapEscapeStruct() {

		CapEscapeSequenceStruct objEscape = new CapEscapeSequenceStruct();

		if (this.m_bNextCreateGraphic == true) {

			objEscape.setESCBitmap(true);
			objEscape.setESCBlink(false);
			objEscape.setESCBold(true);
			objEscape.setESCHorizontalRate(8);
			objEscape.setESCReverse(true);
			objEscape.setESCVerticalRate(8);
		} else {

			objEscape.setESCBitmap(false);
			objEscape.setESCBlink(false);
			objEscape.setESCBold(false);
			objEscape.setESCHorizontalRate(0);
			objEscape.setESCReverse(true);
			objEscape.setESCVerticalRate(0);
		}
		return objEscape;
	}

	/**
	 * Acts only on window type 2. Font index 0 maps to type 1 and index 1 to type 2, passed with
	 * the character width and height at that index; any other index is a program error.
	 */
	protected void setFontType(BaseDisplayWindow objDisplayWindow)
			throws JposException {

		if (objDisplayWindow.getCurrentWindowType() == 2) {
			int iType = 0;

			switch (this.m_iCurrentGraphicFontType) {
			case 0:
				iType = 1;
				break;
			case 1:
				iType = 2;
				break;

			default:
				this.createExceptionProgramError("setFontType", null);

			}

			try {
				objDisplayWindow.setFontType(iType,
						this.m_aiCharacterWidth[this.m_iCurrentGraphicFontType],
						this.m_aiCharacterHeight[this.m_iCurrentGraphicFontType]);
			} catch (Exception e) {
				this.createExceptionProgramError("setFontType", e);
			}
		}
	}

	protected void setLineSpacing(BaseDisplayWindow objDisplayWindow)
			throws JposException {

		if (objDisplayWindow.getCurrentWindowType() == 2) {

			try {
				objDisplayWindow.setLineSpacing(this.m_iLineSpacing);
			} catch (Exception e) {
				this.createExceptionProgramError("setLineSpacing", e);
			}
		}
	}

	/**
	 * Shared by displayText, displayTextAt and the interactive health check; needs the device
	 * enabled and no running marquee. The window converts the text: a bad escape bitmap or text
	 * outside the view becomes a bad "data" parameter, and other window errors become code -1 with
	 * the window error as extended code. Each call that finishes adds 1 to statistic 5001.
	 */
	protected void subDisplayTextAt(int row, int column, String data,
			int attribute) throws JposException {

		checkOpenClaimEnable();

		checkDisplayTextAtParam(row, column, data, attribute);

		BaseDisplayWindow window = getCurrentDisplayWindow();

		checkMarquee(window, false);

		int iCharacterSet = ((LineDisplayProperties) m_objProperties)
				.getCharacterSet();

		try {
			window.displayTextAt(row, column, data, attribute, iCharacterSet);

		} catch (IllegalParameterException e) {
			createExceptionProgramError("subDisplayTextAt", e);

		} catch (DisplayWindowException e) {

			int iErrorCode = e.getErrorCode();
			String strMessage = e.getMessage();

			int iJposError = 0;
			int iExtendError = 0;

			switch (iErrorCode) {

			case DisplayWindowConst.DISPLAY_WINDOW_ERROR_ESC_BITMAP:

				createExceptionBadParam(-1, "data", e);

				break;
			case DisplayWindowConst.DISPLAY_WINDOW_ERROR_VIEW_OVER:

				createExceptionBadParam(-1, "data", e);

				break;

			default:
				iJposError = -1;
				iExtendError = iErrorCode;

				break;
			}
			throw new JposException(iJposError, iExtendError, strMessage, e);
		}

		// While the marquee type is 5 nothing is sent, so the text waits for setMarqueeType(0).
		if (((LineDisplayProperties) m_objProperties).getMarqueeType() != 5) {

			// With marqueeCheck true, output is sent only when the window has marquee type 0 and
			// inter-character wait 0.
			sendCommandAndSaveData(true, true, window.getAttribute());

		}

		this.countData(5001, 1);
	}

	/**
	 * Needs CapBitmap and a window that is not a text window (type 1), then passes the parameter,
	 * marquee, type 5 and teletype checks. An illegal position maps to JPOS_E_ILLEGAL, an image
	 * error to createException(DisplayImageException), and others to code -1 with the window error
	 * code.
	 */
	protected void subDisplayBitmap(String fileName, int width,
			int alignmentX, int alignmentY) throws JposException {

		checkOpenClaimEnable();

		if (((LineDisplayProperties) m_objProperties).getCapBitmap() == false) {
			createExceptionCapability(null);
		}

		BaseDisplayWindow window = getCurrentDisplayWindow();
		window.getCapWindowStruct();


		if (window.getCurrentWindowType() == 1) {
			String strMessage = "This operation cannot be performed in the current window mode.";
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, strMessage);
		}

		checkDisplayBitmapParam(fileName, width, alignmentX, alignmentY);

		checkMarquee(window, true);

		checkTeletype(window);

		try {
			window.displayBitmap(fileName, width, alignmentX, alignmentY);
		} catch (IllegalParameterException e) {
			createExceptionProgramError("displayBitmap", e);

		} catch (DisplayWindowException e) {

			int iJposError = 0;
			int iExtendError = 0;
			String strErrMsg = "";

			int iErrorCode = e.getErrorCode();
			switch (iErrorCode) {

			case DisplayWindowConst.DISPLAY_WINDOW_ERROR_ILLEGAL_POSITION:

				iJposError = JposConst.JPOS_E_ILLEGAL;
				strErrMsg = e.getMessage();

				break;
			case DisplayWindowConst.DISPLAY_WINDOW_ERROR_ILLEGAL_IMAGE:

				DisplayImageException ex = (DisplayImageException) e
						.getThrowable();
				this.createException(ex);

				break;
			default:

				iJposError = -1;
				iExtendError = iErrorCode;
				strErrMsg = "displayBitmap";
			}
			throw new JposException(iJposError, iExtendError, strErrMsg, e);
		}

		sendCommandAndSaveData(false, false, 0);

		this.countData(5001, 1);
	}

	/**
	 * When a graphic window exists, the number must not be on screen there and no marquee may run.
	 * The image is registered and m_bChangeImageRegistry set. With a graphic window and a
	 * non-empty file the download goes out at once, and a failed send clears the work image.
	 * Without a graphic window the download waits for a graphic createWindow or the initialize
	 * sequence.
	 */
	protected void subSetBitmap(int bitmapNumber, String fileName, int width,
			int alignmentX, int alignmentY) throws JposException {

		checkOpenClaimEnable();

		if (((LineDisplayProperties) m_objProperties).getCapBitmap() == false) {
			createExceptionCapability(null);
		}

		checkSetBitmapParam(bitmapNumber, fileName, width, alignmentX,
				alignmentY);

		int iGraphicNumber = checkGraphicWindow();

		if (iGraphicNumber != -1) {

			BaseDisplayWindow objWindow = m_aobjBaseDisplayWindow[iGraphicNumber];

			try {
				if (((BaseGraphicWindow) objWindow)
						.isDisplayImage(bitmapNumber) == true) {
					String strMessage = "The image that is registered to the specified number is currently being indicated.";
					throw new JposException(JposConst.JPOS_E_ILLEGAL, strMessage);
				}
			} catch (IllegalParameterException e) {
				createExceptionProgramError("setBitmap", e);
			}

			checkMarquee(objWindow, false);
		}
		try {
			m_objBaseSetImage.setBitmap(bitmapNumber, fileName, width,
					alignmentX, alignmentY);
			m_bChangeImageRegistry = true;
		} catch (DisplayImageException e) {
			this.createException(e);
		} catch (IllegalParameterException e) {
			this.createExceptionProgramError("setBitmap", e);
		}

		if (iGraphicNumber != -1 && fileName.length() != 0) {

			byte[] bData = m_objBaseSetImage.getDownloadCommand();
			try {
				this.sendCommand(bData, 999);

			} catch (JposException e) {

				m_objBaseSetImage.clearWorkImage();
				throw e;
			}
			m_objBaseSetImage.updateNumber();

		}
		m_objBaseSetImage.saveWorkImage();

	}

	/**
	 * Does nothing for null data; I/O errors get the form-removal mapping in "false" mode,
	 * otherwise createException.
	 */
	protected void sendCommand(byte[] data, int window) throws JposException {

		if (data != null) {

			try {
				m_objDisplayPortControl.outputToDisplay(data, window);
			} catch (DisplayIOException e) {

				if (CommonProperties.getUposVersion().equals("false")) {
					if (e.getErrorCode() == DisplayIOConst.PRINTER_ERROR
							&& e
									.getMessage()
									.equals(
											"Waiting for the completion of a form removal.")) {
						throw new JposException(JposConst.JPOS_E_FAILURE, 1024, e.getMessage(), e);
					}
				}

				createException(e);
			} catch (IllegalParameterException e) {
				this.createExceptionProgramError("sendCommand", e);
			}
		}
	}

	/**
	 * Same as the overload above, with an explicit wait mode.
	 */
	protected void sendCommand(byte[] data, int window, int waitMode)
			throws JposException {

		if (data != null) {

			try {
				m_objDisplayPortControl.outputToDisplay(data, window, waitMode);
			} catch (DisplayIOException e) {

				if (CommonProperties.getUposVersion().equals("false")) {
					if (e.getErrorCode() == DisplayIOConst.PRINTER_ERROR
							&& e
									.getMessage()
									.equals(
											"Waiting for the completion of a form removal.")) {
						throw new JposException(JposConst.JPOS_E_FAILURE, 1024, e.getMessage(), e);
					}
				}
				createException(e);
			} catch (IllegalParameterException e) {
				this.createExceptionProgramError("sendCommand", e);
			}
		}
	}

	/**
	 * Sends the current window's output to the current window number. With marqueeCheck the send
	 * is skipped unless the window has marquee type 0 and inter-character wait 0. A failed send
	 * undoes the window's data before throwing; saveData runs after a send or a skipped send.
	 */
	protected void sendCommandAndSaveData(boolean marqueeCheck,
			boolean waitModeUse, int waitMode) throws JposException {

		BaseDisplayWindow window = getCurrentDisplayWindow();

		byte[] bData = window.getOutputCommand();

		int iCurrentWindow = ((LineDisplayProperties) this.m_objProperties)
				.getCurrentWindow();

		boolean bState = false;

		if (marqueeCheck == true) {

			int iMarqueeType = window.getWindowProperties().getMarqueeType();
			int iICharWait = window.getWindowProperties()
					.getInterCharacterWait();
			if (iMarqueeType == 0 && iICharWait == 0) {
				bState = true;
			}
		} else {

			bState = true;
		}

		if (bData != null && bState == true) {

			try {
				if (waitModeUse == true) {
					m_objDisplayPortControl.outputToDisplay(bData,
							iCurrentWindow, waitMode);

				} else {
					m_objDisplayPortControl.outputToDisplay(bData,
							iCurrentWindow);
				}

			} catch (DisplayIOException e) {

				window.undoData();

				if (CommonProperties.getUposVersion().equals("false")) {
					if (e.getErrorCode() == DisplayIOConst.PRINTER_ERROR
							&& e
									.getMessage()
									.equals(
											"Waiting for the completion of a form removal.")) {
						throw new JposException(JposConst.JPOS_E_FAILURE, 1024, e.getMessage(), e);
					}
				}

				createException(e);

			} catch (IllegalParameterException e) {

				window.undoData();

				this.createExceptionProgramError("sendCommandAndSaveData", e);
			}
		}

		window.saveData();
	}

	/**
	 * Creates the object by no-argument reflection from className; any failure is
	 * JPOS_E_NOSERVICE.
	 */
	protected Object createInstance(String className, String assemName)
			throws JposException {

		Object objInstance = null;

		try {
			objInstance = Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}
		return objInstance;
	}

	/**
	 * Case 1 needs CapHMarquee and logical columns that differ from the viewport columns. Case 2
	 * needs CapVMarquee for text windows, and for any window logical rows that differ from the
	 * viewport rows. Case 3 needs either capability and a window not equal to its viewport in both
	 * directions. Other cases are program errors.
	 */
	protected void checkMarqueeDirection(int error, BaseDisplayWindow window)
			throws JposException {

		boolean blCapHMarquee = ((LineDisplayProperties) m_objProperties)
				.getCapHMarquee();
		boolean blCapVMarquee = ((LineDisplayProperties) m_objProperties)
				.getCapVMarquee();


		CapWindowStruct objWindowStruct = window.getCapWindowStruct();
		int iCurrentWindowType = window.getCurrentWindowType();

		int iWindowColumns = objWindowStruct.getLogicalColumns();
		int iWindowRows = objWindowStruct.getLogicalRows();
		int iWindowViewportColumns = objWindowStruct.getViewportColumns();
		int iWindowViewportRows = objWindowStruct.getViewportRows();



		switch (error) {
		case 1:

			if (blCapHMarquee == false) {
				this.createExceptionCapability(null);
			}
			if (iWindowColumns == iWindowViewportColumns) {
				String strMessage = "The sizes of the window and the view port are the same.";
				throw new JposException(JposConst.JPOS_E_ILLEGAL, strMessage);
			}
			break;

		case 2:

			if (iCurrentWindowType == 1) {
				if (blCapVMarquee == false) {
					this.createExceptionCapability(null);
				}
			}

			if (iWindowRows == iWindowViewportRows) {
				String strMessage = "The sizes of the window and the view port are the same.";
				throw new JposException(JposConst.JPOS_E_ILLEGAL, strMessage);
			}
			break;

		case 3:

			if (blCapHMarquee == false && blCapVMarquee == false) {
				this.createExceptionCapability(null);
			}
			boolean bRet = checkWindowSize(objWindowStruct);

			if (bRet == true) {
				String strMessage = "The sizes of the window and the view port are the same.";
				throw new JposException(JposConst.JPOS_E_ILLEGAL, strMessage);
			}
			break;

		default:
			this.createExceptionProgramError("checkMarqueeDirection", null);
		}
	}

	/**
	 * A running marquee always blocks; with blCheckINI, marquee type 5 blocks too. Both use
	 * extended code 1005.
	 */
	protected void checkMarquee(BaseDisplayWindow window, boolean blCheckINI)
			throws JposException {

		if (window.isMarqueeMode() == true) {
			String strMessage = "Marquee is in execution.";
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, strMessage);
		}

		if (blCheckINI == true) {
			int iMarqueeType = window.getWindowProperties().getMarqueeType();
			if (iMarqueeType == 5) {
				String strMessage = "Marquee initialization mode";
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, strMessage);
			}
		}
	}

	protected void checkTeletype(BaseDisplayWindow window) throws JposException {

		if (window.isTeletypeMode() == true) {
			String strMessage = "Teletype mode";
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, strMessage);
		}
	}

	/**
	 * Lowest window number whose type is 2, or -1 when there is none.
	 */
	protected int checkGraphicWindow() {

		int iGraphicWindow = -1;
		BaseDisplayWindow objWindow = null;

		for (int i = 0; i < m_iMaxWindowCount; i++) {
			objWindow = m_aobjBaseDisplayWindow[i];
			if (objWindow == null) {
				continue;
			}
			if (objWindow.getCurrentWindowType() == 2) {
				iGraphicWindow = i;
				break;
			}
		}
		return iGraphicWindow;
	}

	/**
	 * Window 0 is the base window; marquee and destroy operations refuse it.
	 */
	protected void checkBaseWindowNumber() throws JposException {

		int iCurrentWindow = ((LineDisplayProperties) m_objProperties)
				.getCurrentWindow();
		if (iCurrentWindow == 0) {
			String strMessage = "This operation cannot be performed when the window number is \"0\".";
			throw new JposException(JposConst.JPOS_E_ILLEGAL, strMessage);
		}
	}

	/**
	 * Removes window from the list by shifting later entries left, then, if blAdd, writes it into
	 * the first -1 slot, just after the used entries. For example, [0,2,1,-1] with (2, true)
	 * becomes [0,1,-1,-1] and then [0,1,2,-1]; with (2, false) it stays [0,1,-1,-1].
	 */
	protected void updateWindowNumber(int window, boolean blAdd) {

		int iLength = m_aiWindowNumber.length;
		int iIndex = 0;

		for (iIndex = 0; iIndex < iLength; iIndex++) {

			if (m_aiWindowNumber[iIndex] != window) {
				continue;
			}
			m_aiWindowNumber[iIndex] = -1;

			for (int i = iIndex + 1; i < iLength; i++) {
				m_aiWindowNumber[i - 1] = m_aiWindowNumber[i];
			}

			m_aiWindowNumber[iLength - 1] = -1;
			break;
		}

		if (blAdd) {
			for (iIndex = 0; iIndex < iLength; iIndex++) {
				if (m_aiWindowNumber[iIndex] == -1) {
					m_aiWindowNumber[iIndex] = window;
					break;
				}
			}
		}
	}

	/**
	 * Returns the first empty slot from 1. If slots 1 through DeviceWindows are all used, the loop
	 * ends at DeviceWindows + 1 and the call fails with UPOS_EDISP_TOOMANYWINDOW. For example,
	 * DeviceWindows 3 with windows 1 and 3 in use returns 2.
	 */
	protected int searchCreateWindowNumber() throws JposException {

		int iCreateableWindow = 0;
		BaseDisplayWindow objWindow = null;

		int iDeviceWindow = ((LineDisplayProperties) m_objProperties)
				.getDeviceWindows();

		for (iCreateableWindow = 1; iCreateableWindow < m_iMaxWindowCount; iCreateableWindow++) {

			objWindow = m_aobjBaseDisplayWindow[iCreateableWindow];
			if (objWindow != null) {
				continue;
			} else {
				break;
			}
		}

		if (iDeviceWindow < iCreateableWindow) {
			String strMessage = "Cannot create windows anymore.";
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ThermalLineDisplayConst.UPOS_EDISP_TOOMANYWINDOW, strMessage);
		}

		return iCreateableWindow;
	}

	/**
	 * Indexed by CurrentWindow, which changeWindowNumber sets only to a slot that holds a window.
	 */
	protected BaseDisplayWindow getCurrentDisplayWindow() {

		int iCurrentWindow = ((LineDisplayProperties) m_objProperties)
				.getCurrentWindow();

		return m_aobjBaseDisplayWindow[iCurrentWindow];
	}

	/**
	 * Out-of-range numbers and empty slots are ignored. Otherwise the window's property set
	 * becomes the device's window properties before CurrentWindow changes, so the per-window
	 * getters then read that window.
	 */
	protected void changeWindowNumber(int window) {

		BaseDisplayWindow objWindow = null;

		int iDeviceWindows = ((LineDisplayProperties) m_objProperties)
				.getDeviceWindows();

		if (window < 0 || window > iDeviceWindows) {
			return;
		}

		objWindow = m_aobjBaseDisplayWindow[window];

		if (objWindow == null) {
			return;
		}

		((LineDisplayProperties) m_objProperties).setWindowProperties(objWindow
				.getWindowProperties());

		((LineDisplayProperties) m_objProperties).setCurrentWindow(window);
	}

	/**
	 * True only when the logical and viewport sizes match in both directions.
	 */
	protected boolean checkWindowSize(CapWindowStruct objWindowStruct) {

		int iWindowColumns = objWindowStruct.getLogicalColumns();
		int iWindowRows = objWindowStruct.getLogicalRows();

		int iWindowViewportColumns = objWindowStruct.getViewportColumns();
		int iWindowViewportRows = objWindowStruct.getViewportRows();

		boolean bRet = false;

		if (iWindowColumns == iWindowViewportColumns
				&& iWindowRows == iWindowViewportRows) {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Always throws JPOS_E_ILLEGAL with THERMAL_EX_INVALID_VALUE. Index 0 gives a generic message;
	 * any other index names the parameter, so index 2 with "glyph" gives "\"glyph\" parameter is
	 * illegal."
	 */
	protected void createExceptionBadParam(int index, String param, Exception e)
			throws JposException {

		String strMessage = "";

		if (index == 0) {

			strMessage = "Parameter is illegal.";
		} else {

			strMessage = "\"" + param + "\"" + " parameter is illegal.";
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, strMessage, e);
	}

	/**
	 * Always throws JPOS_E_ILLEGAL with THERMAL_EX_NOTSUPPORTED.
	 */
	protected void createExceptionCapability(Exception e) throws JposException {

		String strMessage = "There is no function.";
		throw new JposException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED, strMessage, e);
	}

	/**
	 * Always throws with error code -1 and the caller's method name as message.
	 */
	protected void createExceptionProgramError(String strMessage, Exception e)
			throws JposException {

		throw new JposException(-1, strMessage, e);
	}

	/**
	 * Maps image errors: 1 to JPOS_E_NOEXIST, 2 and 3 to JPOS_E_EXTENDED with JPOS_EDISP_TOOBIG
	 * (201) or JPOS_EDISP_BADFORMAT (202), 4 to JPOS_E_ILLEGAL, and 11 to a bad "width" parameter.
	 * Always throws.
	 */
	protected void createException(DisplayImageException e)
			throws JposException {

		int iErrorCode = e.getErrorCode();
		int iJposErrorCode = 0;
		int iJposErrorCodeExtend = 0;
		String strMessage = e.getMessage();

		switch (iErrorCode) {

		case DisplayImageConst.IMAGE_E_NOEXIST:

			iJposErrorCode = JposConst.JPOS_E_NOEXIST;

			break;
		case DisplayImageConst.IMAGE_E_TOOBIG:

			iJposErrorCode = JposConst.JPOS_E_EXTENDED;
			iJposErrorCodeExtend = LineDisplayConst.JPOS_EDISP_TOOBIG;

			break;
		case DisplayImageConst.IMAGE_E_BADFORMAT:

			iJposErrorCode = JposConst.JPOS_E_EXTENDED;
			iJposErrorCodeExtend = LineDisplayConst.JPOS_EDISP_BADFORMAT;

			break;
		case DisplayImageConst.IMAGE_E_BUFFER_FULL:

			iJposErrorCode = JposConst.JPOS_E_ILLEGAL;

			break;
		case DisplayImageConst.IMAGE_E_BAD_PARAM_WIDTH:

			this.createExceptionBadParam(-1, "width", e);

			break;
		default:

			iJposErrorCode = -1;
			iJposErrorCodeExtend = iErrorCode;
		}

		throw new JposException(iJposErrorCode, iJposErrorCodeExtend, strMessage, e);
	}

	/**
	 * Always throws. A bad port becomes JPOS_E_NOSERVICE, a timeout JPOS_E_FAILURE with extended
	 * 1008, a printer instance failure JPOS_E_FAILURE, power off JPOS_E_NOHARDWARE, and both
	 * offline codes JPOS_E_OFFLINE. UPOS_ERROR rethrows the wrapped JposException, and
	 * communication and printer errors are converted by the exception creator made at open.
	 * Unknown codes become -1 with the code as extended.
	 */
	protected void createException(DisplayIOException e) throws JposException {

		int iJposErrorCode = 0;
		int iJposErrorCodeExtend = 0;
		String strMessage = e.getMessage();
		Throwable objThrowable = e.getThrowable();
		int iErrorCode = e.getErrorCode();
		
		switch (iErrorCode) {
		case DisplayIOConst.DISPLAY_ERROR_BADPORT:

			iJposErrorCode = JposConst.JPOS_E_NOSERVICE;
			strMessage = "Could not create an instance.";
			break;
		case DisplayIOConst.DISPLAY_ERROR_TIMEOUT:

			iJposErrorCode = JposConst.JPOS_E_FAILURE;
			iJposErrorCodeExtend = 1008;
			break;
		case DisplayIOConst.DISPLAY_ERROR_PRN_CREATE_INSTANCE:

			iJposErrorCode = JposConst.JPOS_E_FAILURE;
			break;
		case DisplayIOConst.DISPLAY_ERROR_POWER_OFF:

			iJposErrorCode = JposConst.JPOS_E_NOHARDWARE;
			break;
		case DisplayIOConst.DISPLAY_ERROR_OFFLINE:

			iJposErrorCode = JposConst.JPOS_E_OFFLINE;
			break;
		case DisplayIOConst.DISPLAY_ERROR_OFF_OFFLINE:

			iJposErrorCode = JposConst.JPOS_E_OFFLINE;
			break;
		case DisplayIOConst.UPOS_ERROR:

			throw (JposException) objThrowable;

		case DisplayIOConst.COMMUNICATION_ERROR:

			throw m_objExceptionCreator
					.createJposException((CommControlException) objThrowable);

		case DisplayIOConst.PRINTER_ERROR:

			throw m_objExceptionCreator
					.createJposException((PrinterStateException) objThrowable,
							7, false);

		default:
			iJposErrorCode = -1;
			iJposErrorCodeExtend = iErrorCode;
		}
		throw new JposException(iJposErrorCode, iJposErrorCodeExtend,
				strMessage, e);
	}
}
