package com.valvanix.upos.pntr.io;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputToPrinter;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.CommSendEvent;
import com.valvanix.pos.comm.CommSendListener;
import com.valvanix.upos.pntr.BaseUPOSExceptionCreator;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateConst;
import com.valvanix.uposcommon.IllegalParameterException;

import java.io.ByteArrayOutputStream;

import jpos.JposException;
import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * This class handles the output to the printer.
 * Provides common methods and members.
 *
 */
public abstract class CommonOutputToPrinter implements BaseOutputToPrinter, CommSendListener {

	/**
	 * The class that handles communication.<br>
	 */
	protected BasePortControl m_objPort = null;
	
	/**
	 * Access to the service instance.
	 */
	protected BaseAccessToService m_Service = null;

	/**
	 * Object that analyzes response from printer .<br>
	 */
	protected BasePrinterResponseAnalyzer m_ResponseAnalyzer = null;
	
	/**
	 * ID that is transmitted to the printer.<br>
	 */
	protected int m_iTransmitID = 0;
	
	/**
	 * Last ID handed to the port for transmission.
	 */
	protected int m_iLastTransmitID = 0;
	
	/**
	 * Last ID whose transmission to the printer has completed.
	 */
	protected int m_iLastTransmittedID = 0;
	
	/**
	 * ID of the last printed.<br>
	 */
	protected int m_iLastPrintedID = 0;
	
	/**
	 * The last ID found an error.<br>
	 */
	protected int m_iLastErrorID = 0;
	
	/**
	 * ID during which the power ON of the printer was detected.<br>
	 */
	protected int m_iLastPowerONID = 0;
	
	/**
	 * Object to use lock the processing transmitted to the printer.
	 */
	protected Object m_objLockTransmitted = new Object();
	
	/**
	 * Object to use lock the processing of the print completion.
	 */
	protected Object m_objLockPrinted = new Object();
	
	/**
	 * Stations of the output data whose state is verified.<br>
	 */
	protected int[] m_aiStationIndex = null;
	
	/**
	 * Object to use to create an exception to be thrown from the API methods.<br>
	 */
	protected BaseUPOSExceptionCreator m_UPOSExceptionCreator = null;
	
	/**
	 * For each end setting of the output data, whether waiting for removal is expected.<br>
	 */
	protected volatile boolean[] m_abBecomeWaitRemoval = null;
	
	/**
	 * Data is output to the printer, have sent the LF at the end of the data, if the Buffer property is true flag.<br>
	 */
	protected volatile boolean m_bAppendedLF = false;
	
	/**
	 * If true, does not wait for output is finished.<br>
	 */
	protected boolean m_bIgnoreWaitPrint = false;
	
	/**
	 * When support buffer clearing Printer is true, the false does not support.<br>
	 */
	protected volatile boolean m_bSupportedClearBuffer = true;
	
	/**
	 * Initializes the class with the specified parameters.
	 * @param objPort Object class that handles communication.
	 * @param objService Objects that encapsulate the printer and the related methods and state management.
	 */
	public void open(BasePortControl objPort, BaseAccessToService objService) {

		// These keep a port and service that were already set.
		if (m_objPort == null) {
			m_objPort = objPort;
		}
		if (m_Service == null) {
			m_Service = objService;
		}
		
		if (m_objPort != null) m_objPort.addCommSendListener(this);
	}
	
	/**
	 * Called when this instance is deleted.<br>
	 */
	public void deleteService() {
		
	}
	
	/**
	 * Sets whether the printer supports clearing its buffer.
	 * @param bFlag true if buffer clearing is supported, otherwise false.
	 */
	public void setSupportedBufferClear(boolean bFlag) {
		m_bSupportedClearBuffer = bFlag;
	}
	
	/**
	 * Initializes the class with the specified parameters.
	 * @param objPort Object class that handles communication.
	 * @param objService Objects that encapsulate the printer and the related methods and state management.
	 * @param objAnalyzer Object that analyzes response from printer.
	 */
	public void open(BasePortControl objPort, BaseAccessToService objService, BasePrinterResponseAnalyzer objAnalyzer) {
		
		m_objPort = objPort;
		m_Service = objService;
		m_ResponseAnalyzer = objAnalyzer;
		
		if (m_objPort != null) m_objPort.addCommSendListener(this);
	}
	
	/**
	 * Releases the resources owned by the application that uses this class.<br>
	 */
	public void close() {
		
		if (m_objPort != null) {
			// Deregistering stops the port from delivering send events to this instance after
			// close.
			m_objPort.removeCommSendListener(this);
		}
		m_abBecomeWaitRemoval = null;
		m_aiStationIndex = null;
		m_objPort = null;
		m_Service = null;
		m_UPOSExceptionCreator = null;
	}
	
	/**
	 * Assigns the handler that you want to use the error generation creating.
	 * @param objUPOSExceptionCreator Error generation object.
	 */
	public void setCreateExceptionClass(BaseUPOSExceptionCreator objUPOSExceptionCreator) {
		
		m_UPOSExceptionCreator = objUPOSExceptionCreator;
	}
	
	/**
	 * Outputs the specified data to the printer.
	 * @param objData Object that has information required for the output processing.
	 * @throws JposException If the data could not be output.
	 */
	public synchronized void outputToPrinter(OutputDataStruct objData)  throws JposException {
		
		// m_UPOSExceptionCreator must be set before output, or these checks cannot throw.
		if (objData == null) throw m_UPOSExceptionCreator.createJposException(-1, "", null);
		if (m_objPort == null || m_Service == null) throw m_UPOSExceptionCreator.createJposException(-1, "", null);
		int iOutputType = objData.getTransmitType();
		// Output type 2 waits for a printer response, so it needs a response analyzer.
		if (iOutputType == 2 && m_ResponseAnalyzer == null) throw m_UPOSExceptionCreator.createJposException(-1, "", null);
		ByteArrayOutputStream bosData = new ByteArrayOutputStream();
		BasePrinterSetting[] aryEndSetting = objData.getEndSetting();
		
		try {
			//The current error state, checked to be should be executed output.
			m_aiStationIndex = objData.getStationIndex();
			if (objData.getFlowType() != 0) {
				try {
					checkError(m_aiStationIndex, false);
				} catch (JposException e) {
					if (e.getOrigException() != null && e.getOrigException() instanceof PrinterStateException) {
						PrinterStateException objPrinterStateException = (PrinterStateException) e.getOrigException();
						// Only a PrinterStateException with code 2004 lets output go ahead; any
						// other error is rethrown.
						if (objPrinterStateException.getErrorCode() != PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE) {
							throw e;
						}
					} else {
						throw e;
					}
				}
			}
			
			//Item information that is required to determine the status printer extracted from the output data.
			if (aryEndSetting == null) {
				// With no end settings there is one false entry, so checkError can still read
				// index 0.
				m_abBecomeWaitRemoval = new boolean[]{false};
			} else {
				m_abBecomeWaitRemoval = new boolean[aryEndSetting.length];
				for (int i=0;i < aryEndSetting.length;i++) {
					m_abBecomeWaitRemoval[i] = aryEndSetting[i].getBecomeWaitRemoval();
				}
			}
			
			if (objData.getAppendDeviceSelect() == true) {
				byte[] aryByte = new byte[]{0x1b, 0x3d, 0x01};
				bosData.write(aryByte);
			}
			
			//Create output data.
			bosData.write(createOutputData(objData));
	
			//Assign the transmission ID and append the response command if required.
			m_iTransmitID = m_iLastTransmitID + 1;
			objData.setTransmitID(m_iTransmitID);
			if (iOutputType == 2) {
				// The response command carries the transmission ID so that the printer's reply can
				// be matched to this output.
				bosData.write(getResponseCommand(m_iTransmitID));
			}
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			throw m_UPOSExceptionCreator.createJposException(-1, "", e);
		}
		
		//Start sending.
		long lOutputTime = objData.getTimeoutTime();
		try {
			// Any negative port timeout is passed on as -1.
			if (objData.getPortTimeout() < 0) {
				m_objPort.writePort(bosData.toByteArray(), bosData.size(), objData.getMaxOutputSize(), m_iTransmitID, objData.getFlowType(),
						-1, this);
			} else {
				m_objPort.writePort(bosData.toByteArray(), bosData.size(), objData.getMaxOutputSize(), m_iTransmitID, objData.getFlowType(),
					objData.getPortTimeout(), this);
			}
		} catch (CommControlException e) {
			// The port did not accept the data, so the ID is given back; m_iLastTransmitID is not
			// advanced, and the next call reuses the same ID.
			m_iTransmitID--;
			checkError(m_aiStationIndex, false);
			throw m_UPOSExceptionCreator.createJposException(e);
		}
		// The last transmit ID is advanced only after the port has accepted the data.
		m_iLastTransmitID = m_iTransmitID;
		
		boolean bePrint = true;
		// Type 1 waits only for transmission and type 2 also waits for printing; other types
		// return at once, with bePrint true.
		if (iOutputType == 1 || iOutputType == 2) {
			bePrint = waitEndOfTransmit(lOutputTime);
		}
		if (bePrint && iOutputType == 2) {
			bePrint = waitEndOfPrint(m_iTransmitID, lOutputTime);
		}
		//Output has finished or timed out, so waiting for removal is no longer expected.
		for (int i=0;i < m_abBecomeWaitRemoval.length;i++) {
			m_abBecomeWaitRemoval[i] = false;
		}
		if (aryEndSetting != null) {
			for (int i=0;i < aryEndSetting.length;i++) {
				if (bePrint) {
					aryEndSetting[i].clearTransmitImageSize();
				} else {
					// If the printer cannot clear its buffer, a buffered station keeps its setting
					// unless the state check reports one of the listed codes.
					if (m_bSupportedClearBuffer == false && aryEndSetting[i].getBuffer()) {
						try {
							checkError(m_aiStationIndex);
						} catch (JposException e) {
							int iErrorCode = e.getErrorCode();
							int iErrorCodeExtended2 = e.getErrorCodeExtended();
							if (iErrorCode == JposConst.JPOS_E_NOHARDWARE ||
									iErrorCodeExtended2 == 5008 ||
									iErrorCodeExtended2 == 5003 ||
									iErrorCodeExtended2 == 5005 ||
									iErrorCodeExtended2 == 5002 ||
									iErrorCodeExtended2 == 5010 ||
									iErrorCodeExtended2 == 5001 ||
									iErrorCodeExtended2 == POSPrinterConst.JPOS_EPTR_SLP_EMPTY) {
								aryEndSetting[i].setStation(-1);
							}
						}
					} else {
						aryEndSetting[i].setStation(-1);
					}
				}
			}
		} else {
			// An LF was appended in buffer mode with no end settings, so the buffer is recorded as
			// off.
			if (m_bAppendedLF) m_Service.getPrinterSetting().setBuffer(false);
		}
		if (aryEndSetting != null) {
			for (int i=0;i < aryEndSetting.length;i++) {
				// The station array must have at least as many entries as the end settings.
				int iStationIndex = m_aiStationIndex[i];
				m_Service.updateDeviceSetting(iStationIndex, aryEndSetting[i]);
			}
		}
		if (bePrint == false) {
			try {
				// A current printer error is reported before a timeout or power-on result. The
				// station array is cleared on both paths.
				checkError(m_aiStationIndex);
			} catch (JposException e) {
				m_aiStationIndex = null;
				throw e;
			}
			m_aiStationIndex = null;
			//If the printer power was restored during this transmission, report the restoration; otherwise report a timeout.
			if (m_iLastPowerONID == m_iTransmitID) {
				throw m_UPOSExceptionCreator.createJposException(JposConst.JPOS_E_FAILURE, 5009, "The printer power was restored.", null);
			} else {
				throw m_UPOSExceptionCreator.createJposException(JposConst.JPOS_E_FAILURE, 1007, "It could not complete output within the specified period.", null);
			}
		}
	}
	
	/**
	 * Create transmission data.
	 * @param objData Object that has information required for the output processing.
	 * @return Output data array.
	 * @throws JposException If the output data could not be created.
	 */
	protected byte[] createOutputData(OutputDataStruct objData) throws JposException {
		
		ByteArrayOutputStream bosData = new ByteArrayOutputStream();
		
		//Work on a copy of the current settings.
		BasePrinterSetting objInitial = (BasePrinterSetting) m_Service.getPrinterSetting().clone();

		byte[][] aryData = objData.getOutputData();
		BasePrinterSetting[] aryStartSetting = objData.getStartSetting();
		BasePrinterSetting[] aryEndSetting = objData.getEndSetting();
		
		try {
			//Create output data.
			long lOld = 0;
			boolean bExecLF;
			m_bAppendedLF = false;
			for (int i=0;i < aryData.length;i++) {
				int iDeviceSelect = objInitial.getStation();
				boolean bBuffer = objInitial.getBuffer();
				bExecLF = false;
				// A line feed is sent only while buffering: when LF was requested and there are no
				// start settings, when the next segment selects another station, or when it stays
				// buffered.
				if (bBuffer) {
					if (aryStartSetting == null) {
						if (objData.getAppendLF()) {
							bExecLF = true;
							if (aryEndSetting == null) m_bAppendedLF = true;
						}
					} else {
						int iStartStation = aryStartSetting[i].getStation();
						if (iStartStation != iDeviceSelect) {
							bExecLF = true;
						} else {
							boolean bStartBuffer = aryStartSetting[i].getBuffer();
							if (bStartBuffer) bExecLF = true;
						}
					}
				}
				if (aryStartSetting != null && aryEndSetting != null) {
					if (aryEndSetting[i].getBuffer() != true) {
						if (bBuffer) {
							int iRotationMode = objInitial.getRotationMode();
							int iNextRotationMode = aryStartSetting[i].getRotationMode();
							// When the segment ends unbuffered and the rotation mode changes to
							// 0x01, or to a mode with all of the 0x103 bits set, a line feed is
							// forced.
							if ((iRotationMode != iNextRotationMode) && (iNextRotationMode == 0x01 || (iNextRotationMode & 0x103) == 0x103)) {
								bExecLF = true;
							}
						}
					}
					// A nonzero result means properties differ and selects the commands to append;
					// it stays 0 when either settings array is null.
					lOld = objInitial.compareProperties(aryStartSetting[i]);
				}

				// With no station selected and no buffering, entering a buffered segment without a
				// line feed first writes a line-head command.
				if (iDeviceSelect == -1 && bBuffer != true && aryStartSetting != null) {
					if (aryStartSetting[i].getBuffer() && bExecLF != true) {
						byte[] arySetupModeParam = m_Service.getCommandCreator(aryStartSetting[i].getStation())
								.getCommandLineHead(1, aryStartSetting[i].getStation());
						bosData.write(arySetupModeParam, 0, arySetupModeParam.length);
					}
				}
				if (bExecLF) {
					byte[] aryLF = new byte[]{0x0a};
					bosData.write(aryLF, 0, aryLF.length);
				}
				if (lOld != 0) {
					byte[] aryAppednedCommand = m_Service.getCommandCreator(aryStartSetting[i].getStation())
							.getAppendedCommand(lOld, aryStartSetting[i]);
					bosData.write(aryAppednedCommand, 0, aryAppednedCommand.length);
				}
				bosData.write(aryData[i]);
				// The end settings are applied to the copy for every segment but the last, so the
				// next segment is compared against the state that the previous one left.
				if (aryEndSetting != null && i < (aryData.length-1)) {
					objInitial.updateStationProperty(aryEndSetting[i], aryEndSetting[i].getStation());
				}
			}
		} catch (Exception e) {
			throw m_UPOSExceptionCreator.createJposException(-1, "", e);
		}
		return bosData.toByteArray();
	}
	
	/**
	 * Gets the command appended to the output data to receive a response from the printer.<br>
	 * @param iTransmitID Transmission ID.
	 * @return Acquired command.
	 */
	protected abstract byte[] getResponseCommand(int iTransmitID);
	
	/**
	 * Wait until the contents of the output buffer is to be sent to the printer.<br>
	 * @param lOutputTime Timeout time(ms).
	 * @return It is returned true if the transmission is completed within the specified time,
	 *          If the time runs out will return false.
	 */
	protected boolean waitEndOfTransmit(long lOutputTime) {
		
		long lWait = lOutputTime;
		long lStartTime = System.currentTimeMillis();
		synchronized (m_objLockTransmitted) {
			// An error event for this ID also ends the wait, but the check below still returns
			// false because the transmitted ID never reached it.
			while (m_iLastTransmittedID < m_iTransmitID && m_iLastErrorID < m_iTransmitID) {
				try {
					// A timeout of 0 waits until notified. A negative timeout makes wait throw, so
					// lOutputTime must not be negative.
					m_objLockTransmitted.wait(lWait);
				} catch (InterruptedException e) {
					//Keep waiting for the remaining time.
				}
				// Wakeups may come early, so only the remaining time is waited; with 5000 ms and a
				// wakeup after 1200 ms, 3800 ms remain.
				lWait = lOutputTime - (System.currentTimeMillis()-lStartTime);
				if (lWait <= 0) break;
			}
			if (m_iLastTransmittedID < m_iTransmitID) {
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Checks the state specified device.
	 * @param aiStation Device to be verified.
	 * @throws JposException If the printer is in an error state.
	 */
	protected void checkError(int[] aiStation) throws JposException {
		checkError(aiStation, true);
	}
	
	/**
	 * Checks the state specified device.
	 * @param aiStation Device to be verified.
	 * @param bDetail Flag passed on to the exception creator.
	 * @throws JposException If the printer is in an error state.
	 */
	protected void checkError(int[] aiStation, boolean bDetail) throws JposException {
		
		// This tests the member rather than the argument; once an output has ended and cleared it,
		// every check returns at once.
		if (m_aiStationIndex == null) return;
		
		for (int i=0;i < aiStation.length;i++) {
			try {
				// A station the state check rejects with IllegalParameterException is skipped.
				if (aiStation[i] == -1) {
					m_Service.getConfirmState().confirmOffline();
				} else {
					m_Service.getConfirmState().confirmCondition(aiStation[i]);
				}
			} catch (IllegalParameterException e) {
			} catch (PrinterStateException e) {
				// Error code 1 is ignored for every station but the last one checked.
				if (i < (aiStation.length-1) && e.getErrorCode() == PrinterStateConst.EPSON_EX_INVALID_MODE) {
					continue;
				}
				else if (e.getErrorCode() == PrinterStateConst.EPSON_EX_STATE_LABEL_REMOVAL && m_abBecomeWaitRemoval != null && m_abBecomeWaitRemoval[i] == true) {
					continue;
				}
				throw m_UPOSExceptionCreator.createJposException(e, bDetail);
			}
		}
	}
	
	/**
	 * Wait until everything is printed.<br>
	 * @param iLastID Print ID.
	 * @param lOutputTime Timeout time(ms).
	 * @return It returns true if it is completed within the specified time,
	 *          If the time runs out will return false.
	 */
	protected abstract boolean waitEndOfPrint(int iLastID, long lOutputTime);
	
	/**
	 * If you do not want to wait for output is complete, give true.<br>
	 * @param bFlag true to not wait until the output is complete, otherwise false.
	 */
	public void setIgnoreWaitForPrint(boolean bFlag) {
		
		m_bIgnoreWaitPrint = bFlag;
	}

	/**
	 * When a communication event occurs, called from the communication control class.<br>
	 * @param objEvent Information that has been sent from the communication event.
	 */
	public void commSendOccurred(CommSendEvent objEvent) {
		
		synchronized (m_objLockTransmitted) {
			
			int iID = objEvent.getID();
			int iEventType = objEvent.getType();
			if (iEventType == 1) {
				// IDs only ever move forward, so a late event for an older transmission cannot
				// undo progress for a newer one.
				if (m_iLastTransmittedID < iID) m_iLastTransmittedID = iID;
			} else {
				if (m_iLastErrorID < iID) m_iLastErrorID = iID;
			}
			// This wakes the thread blocked in waitEndOfTransmit so it can check the IDs again.
			m_objLockTransmitted.notify();
		}
	}

	/**
	 * Recovers the printer from an error found while printing: when the printer executes commands
	 * while offline, cancelError is called on the service for 114/201, 114/203 and 111/5003.
	 * @param e the error found.
	 */
	protected void recoverError(JposException e) {
		
		if (m_Service == null
			|| m_Service.getConfirmState().getPrinterCapStruct().getOfflineCommandExecuteFunction() == false) {
			return;
		}
		if (e.getErrorCode() == JposConst.JPOS_E_EXTENDED
			&& (e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_COVER_OPEN || e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_REC_EMPTY)) {
			m_Service.cancelError();
		} else if (e.getErrorCode() == JposConst.JPOS_E_FAILURE && e.getErrorCodeExtended() == 5003) {
			m_Service.cancelError();
		}
	}
}
