package com.valvanix.upos.pntr;
import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.upos.BaseCheckHealth;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.firm.BaseFirmEventListener;
import com.valvanix.upos.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.pntr.cmd.BasePageMode;
import com.valvanix.upos.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.io.AsyncDataQueue;
import com.valvanix.upos.pntr.io.AsyncThread;
import com.valvanix.upos.pntr.io.BaseAccessToService;
import com.valvanix.upos.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.pntr.state.BasePrinterState;
import com.valvanix.upos.pntr.state.PrinterStateException;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.UnitConversion;
import java.util.HashMap;

import jpos.JposException;
import jpos.services.POSPrinterService111;

public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
										 PrinterResponseListener, PrinterInitializeListener,
										 StateListener, POSPrinterService111, BaseNotifyFirmProcess,
										 BaseFirmEventListener, BaseGetConfirmState{
			//
			//  Object of Printer Settings
			//
	protected BasePortControl		m_objPort = null;
	protected BasePrinterSetting	m_objDeviceSetting = null;
	protected BasePrinterSetting	m_objPrinterSetting = null;
	protected BasePrinterState		m_objConfirmState = null;
	/**
	 * Each three-element array is indexed by getStationIndex: receipt 0, slip 1, journal 2.
	 */
	protected BaseCommandSetter[]	m_aobjCommandSetter = {null, null, null};
	protected DeviceCapabilityStruct m_objCapStruct = null;
	protected BaseTransactionPrint[] m_aobjTransactionPrint = {null, null, null};
	protected BaseRotatePrint[]		m_aobjRotatePrint = {null, null, null};
	protected BasePageMode[]		m_aobjPageMode = {null, null, null};
			//
			//  Object of Response
			//
	protected BasePrinterResponseAnalyzer	m_objResponseAnalyzer = null;
	protected AsyncDataQueue		m_objDataQueue = null;
	protected AsyncThread			m_objAsyncThread = null;
			//
			//  Object of Initialize
			//
	protected BasePrinterInitialization m_objPrinterInit = null;
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
			//
			//  Object of BarCode Type
			//
	protected HashMap[]				m_aMapBarCodeType = {null, null, null};
			//
			//  Flag and Others
			//
	protected Object				m_objWaitErrorResponse = new Object();
	/**
	 * -1 until set. disableDevice sets it to 11 and clearOutput sets it to 12 before notifying
	 * m_objWaitErrorResponse.
	 */
	protected int					m_iErrorResponse = -1;
	protected int					m_iResetCounter = 0;
	protected boolean				m_bCreateResponseCommand = false;
	/**
	 * -1 means no station has been chosen yet. Health check printing calls resetDefaultStation
	 * first.
	 */
	protected int					m_iLastSelectStation = -1;
			/** Timeout of the data transmission (ms) */
	protected long					m_lXmlTransmitTimeout = 30000L;
	protected boolean				m_bInitialized = false;
	protected boolean				m_bDuringDeviceEnabled = false;
	protected boolean				m_bStatusUpdateDone = false;
	protected boolean				m_bInitNotifyStatusUpdate = false;
	protected int					m_iBarCodeSymbology = 1;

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

}
