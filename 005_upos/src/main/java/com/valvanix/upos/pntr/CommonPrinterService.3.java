package com.valvanix.upos.pntr;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.firm.BaseFirmEventListener;
import com.valvanix.upos.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.pntr.cmd.BasePageMode;
import com.valvanix.upos.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.image.BaseSetBitmap;
import com.valvanix.upos.pntr.image.ImageControlFactory;
import com.valvanix.upos.pntr.image.ImageDataStruct;
import com.valvanix.upos.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.pntr.init.PrinterInitializeFactory;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.init.preInit.PrinterPreInitialization;
import com.valvanix.upos.pntr.io.AsyncDataQueue;
import com.valvanix.upos.pntr.io.AsyncThread;
import com.valvanix.upos.pntr.io.BaseAccessToService;
import com.valvanix.upos.pntr.io.BaseOutputToPrinter;
import com.valvanix.upos.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.io.ResponseAnalyzerFactory;
import com.valvanix.upos.pntr.nv.NVImage;
import com.valvanix.upos.pntr.nv.NVImageControl;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.state.BasePrinterState;
import com.valvanix.upos.pntr.state.BaseStateAnalyzer;
import com.valvanix.upos.pntr.state.PrinterStateCapStruct;
import com.valvanix.upos.pntr.state.PrinterStateException;
import com.valvanix.upos.pntr.state.PrinterStateFactory;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jpos.JposException;
import jpos.POSPrinter;
import jpos.services.POSPrinterService111;

/**
 * Abstract base of a POSPrinter service. The three-slot arrays below are indexed by station
 * number, and every per-station array uses the same index. The shown code fills only slots 0 and 1
 * with bitmap and image data; slot 2 is used only by page mode.
 */
public abstract class CommonPrinterService extends CommonService implements
		BaseAccessToService, PrinterResponseListener,
		PrinterInitializeListener, StateListener, POSPrinterService111,
		BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {

	// Device XML information
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

	// For port parameters
	protected PortInitStruct m_objPortInitStruct = null;

	// For Control port
	protected BasePortControl m_objPort = null;

	// Received from the printer
	protected BasePrinterSetting m_objDeviceSetting = null;

	// Printer status confirmation
	protected BasePrinterState m_objConfirmState = null;

	// For printer commands
	protected BaseCommandSetter m_aobjCommandSetter[] = { null, null, null };
	protected DeviceCapabilityStruct m_objCapStruct = null;
	protected BasePageMode m_aobjPageMode[] = { null, null, null };

	// For response analyzer
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;

	// For printing output
	protected BaseOutputToPrinter m_objOutputToPrinter = null;
	/**
	 * The queue and the async thread are created and deleted together with m_objOutputToPrinter.
	 */
	protected AsyncDataQueue m_objDataQueue = null; // Connector
	protected AsyncThread m_objAsyncThread = null;

	// For printer initialization
	protected BasePrinterInitialization m_objPrinterInit = null;

	// For creating a JposException
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

	// For NVRAM control
	protected NVImageControl m_objNVControl = null;
	// For print image
	protected ImageDataStruct m_aobjImageDataStruct[] = { null, null, null };
	protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();
	protected ImageControlFactory m_objImageControlFactory = null;
	// For create print image data
	protected BaseSetBitmap m_aobjSetBitmap[] = { null, null, null };
	/**
	 * Station index starting at 1; it is reset to 1 in deleteResponseInstance.
	 */
	protected int m_iCurrentSlipIndex = 1;

	//
	// Properties related to powered-off, offline and recover
	//
	protected byte m_abyInitializeCommand[] = null;
	// The number of consecutive failures on Claim()
	protected int m_iClaimErrorCount = 0;

	//
	// Logical device setting values
	//

	// Statistics support
	protected boolean m_bXmlSupportStats = false;

	// Initialization thread time
	protected int m_iXmlInitThreadTime = 1000;

	// Initialization response timeout
	protected int m_iXmlInitializeResponseTimeout = 1000;

	// Firmware memory switch(set in power-on reset mode)
	protected int m_iXmlMemorySwitch = 0x00;

	// Asynchronous output stack size
	protected int m_iXmlAsyncProcessingSize = 2;

	// 2-color printing mode
	protected boolean m_bXmlTwoColor = false;

	// Custom 1color
	protected int m_rgbXmlCustom1Color = 0x00000000;

	// Halftone
	protected int m_iXmlHalftone = 0;

	// Image Registration to NV Memory
	protected boolean m_bXmlUsedNVRAM = false;

	// The level of recycling of images registered to NV memory
	protected int m_iXmlNVRAMLevel = 1;

	//
	// Setting of commands last issued to a printer
	//
	// Slip reverse fed
	protected boolean m_bXmlSlpReverseEject = false;

	// Transmission timeout
	protected long m_lXmlTransmitTimeout = 30000;
	// Output buffer size
	protected int m_iXmlOutputBufferSize = 62;

	//
	// Class Name
	//

	// Analyzer
	protected String m_strXmlResAnalyzeClass = null;

	// Print output/Asynchronous
	protected String m_strXmlOutputClass = null,
			m_strXmlAsyncThreadClass = null;

	// Initialization
	protected String m_strXmlInitClass = null;

	// Data statistics/Operational time
	protected String m_strXmlStatisticsClass = null,
			m_strXmlStatisticsClassAssem = null;

	// Initialization (Sub-information)
	protected BasePrinterInitialization m_objPrinterPreInit = null;

	// Connected state information
	protected boolean m_bInitialized = false;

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

}
