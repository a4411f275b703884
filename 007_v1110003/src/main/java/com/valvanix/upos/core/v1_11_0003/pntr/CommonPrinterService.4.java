package com.valvanix.upos.core.v1_11_0003.pntr;

import com.valvanix.pos.comm.v3_0001.BasePortControl;
import com.valvanix.pos.comm.v3_0001.CommControlException;
import com.valvanix.pos.comm.v3_0001.PortControl_USBSerialCompatible;
import com.valvanix.pos.comm.v3_0001.PortInitStruct;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonProperties;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.image.ImageControlFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.image.ImageDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncDataQueue;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncThread;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputToPrinter;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.ResponseAnalyzerFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.nv.NVImage;
import com.valvanix.upos.core.v1_11_0003.pntr.nv.NVImageControl;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.state.BasePrinterState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.BaseStateAnalyzer;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateCapStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.services.POSPrinterService111;

//
// Abstract class of Printer Control
//
public abstract class CommonPrinterService extends CommonService implements
		BaseAccessToService, PrinterResponseListener,
		PrinterInitializeListener, StateListener, POSPrinterService111,
		BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {

	////////////////////////////////////////////////////////////////////////////
	/**
	 * Device Information Object
	 */
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

	/**
	 * Port Setting Information Object
	 */
	protected PortInitStruct m_objPortInitStruct = null;

	/**
	 * Port Control Object
	 */
	protected BasePortControl m_objPort = null;

	/**
	 * Setting Information Object
	 */
	protected BasePrinterSetting m_objDeviceSetting = null;

	/**
	 * Printer State Confirmation Object
	 */
	protected BasePrinterState m_objConfirmState = null;

	/**
	 * Command Generation Object
	 */
	protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};
    
	/**
	 * Printer Device Capabilities Structure
	 */
	protected DeviceCapabilityStruct m_objCapStruct = null;

	/**
	 * Response Analyzer Object
	 */
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;

	/**
	 * Printer Output Control Object
	 */
	protected BaseOutputToPrinter m_objOutputToPrinter = null;

	/**
	 * Asynchronous Output Queue
	 */
	protected AsyncDataQueue m_objDataQueue = null;

	/**
	 * Asynchronous Thread Processing Object
	 */
	protected AsyncThread m_objAsyncThread = null;

	/**
	 * Printer Initialize Object
	 */
	protected BasePrinterInitialization m_objPrinterInit = null;

	/**
	 * UPOS Exception Creator
	 */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

	/**
	 * NV Image Control Object
	 */
	protected NVImageControl m_objNVControl = null;

	/**
	 * Image Conversion Structure
	 */
	protected ImageDataStruct[] m_aobjImageDataStruct = {null, null, null};

	/**
	 * Image Data Storage Structure
	 */
	protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();

	/**
	 * Image Control Factory
	 */
	protected ImageControlFactory m_objImageControlFactory = null;

	/**
	 * Set Bitmap Instance
	 */
	protected BaseSetBitmap[] m_aobjSetBitmap = {null, null, null};

	/**
	 * Process Current Slip Status
	 */
	protected int m_iCurrentSlipIndex = 1;

	/**
	 * Initialize Command String
	 */
	protected byte[] m_abyInitializeCommand = null;

	/**
	 * Claim Error Counters
	 */
	protected int m_iClaimErrorCount = 0;
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Use Statistics
	 */
	protected boolean m_bXmlSupportStats = false;

	/**
	 * It is the wait time till a thread re-tries when printer is in the
	 * process.
	 */
	protected int m_iXmlInitThreadTime = 1000;

	/**
	 * Time-out (Initialization)
	 */
	protected int m_iXmlInitializeResponseTimeout = 1000;

	/**
	 * Memory Switch Value
	 */
	protected int m_iXmlMemorySwitch = 0;

	/**
	 * Asynchronous number-of-processing-requirement
	 */
	protected int m_iXmlAsyncProcessingSize = 2;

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


	/**
	 * The limit value of Transmit data time.
	 */
	protected long m_lXmlTransmitTimeout = 30000;

	/**
	 * The upper limit of send data 
	 */
	protected int m_iXmlOutputBufferSize = 62;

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

	/**
	 * Initialization Class
	 */
	protected String m_strXmlInitClass = null;

	/**
	 *StatisticsClass
	 */
	protected String m_strXmlStatisticsClass = null;

	/**
	 * Assembly name
	 */
	protected String m_strXmlStatisticsClassAssem = null;

	/**
	 * Endorse IS Font
	 */
	protected boolean m_bEndorseFont = false;

	/**
	 * USB Serial Compatible
	 */
	protected boolean m_bUSBSerialCompatible = false;

	/**
	 * Offline Command Execute Function
	 */
	protected boolean m_bOfflineCommandExecute = false;
	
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
						&& e2.getErrorCode() != 2004) {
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
					if (m_bOfflineCommandExecute && e2.getErrorCode() == 201) {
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
						.getOtherFunction() & (int) 0x4000) == (int) 0x4000);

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

}
