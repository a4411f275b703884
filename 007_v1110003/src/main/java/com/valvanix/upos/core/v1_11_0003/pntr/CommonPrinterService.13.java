package com.valvanix.upos.core.v1_11_0003.pntr;

import com.valvanix.pos.comm.v3_0001.BasePortControl;
import com.valvanix.pos.comm.v3_0001.CommControlException;
import com.valvanix.pos.comm.v3_0001.PortInitStruct;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonProperties;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseCommandCreator;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.core.v1_11_0003.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncThread;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputToPrinter;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.BaseConfirmState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.BasePrinterState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateInkStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStatePropStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.uposcommon.IllegalParameterException;

import jpos.JposException;
import jpos.services.POSPrinterService111;

public abstract class CommonPrinterService extends CommonService 
				implements BaseAccessToService, PrinterResponseListener,
					PrinterInitializeListener, StateListener, POSPrinterService111, BaseNotifyFirmProcess, 
					BaseFirmEventListener, BaseGetConfirmState {
	
	protected PortInitStruct					m_objPortInitStruct								= null;
	protected BasePortControl					m_objPort										= null;
	protected BasePrinterSetting				m_objDeviceSetting								= null;
	protected BasePrinterSetting				m_objPrinterSetting								= null;
	protected BasePrinterState					m_objConfirmState								= null;
	protected BaseCommandSetter[]				m_aobjCommandSetter								= {null, null, null};
	protected BaseOutputToPrinter				m_objOutputToPrinter							= null;
	protected AsyncThread						m_objAsyncThread								= null;
	protected BasePrinterInitialization			m_objPrinterInit								= null;
	protected int								m_iDownloadFreeSize								= 0;
	protected byte[]							m_abyResponseData								= null;
	protected int								m_iCurrentSlipIndex								= 1;
	/**
	 * These flags are written when responses arrive and read by other calls. Volatile makes each
	 * write visible across threads.
	 */
	protected volatile boolean					m_bCancelSlip									= false;
	protected volatile boolean					m_bClearError									= false;
	protected int								m_iResetCounter									= 0;
	/**
	 * -1 means no station has been selected yet.
	 */
	protected int								m_iLastSelectStation							= -1;
	protected boolean							m_bXmlSupportStats								= false;
	/**
	 * This timeout is passed to waitImmediateRequest when a clear is sent.
	 */
	protected long								m_lXmlTransmitTimeout							= 30000L;
	protected String							m_strXmlStatisticsClass							= null;
	protected String							m_strXmlStatisticsClassAssem					= null;
	protected boolean							m_bInitialized									= false;
	protected boolean							m_bDuringDeviceEnabled							= false;
	protected volatile boolean					m_bMelodyStop									= false;
	
	protected boolean							m_bUSBSerialCompatible							= false;
	
	//Command executes offline status.
	protected boolean							m_bOfflineCommandExecute							= false;
	
	protected boolean							m_bXMLDefalutICSMatchingUnicodeModule			= false;
	
	/**
	 * Update the properties from the state data received from the printer.
	 */
	protected void updateStateProperties() {
		try {
			PrinterStatePropStruct		objStateProp = m_objConfirmState.getPrinterPropStruct();
			PrinterStateInkStruct		objStateInk = null;
			
			//Ink cartridge
			if (((PrinterCommonProperties)m_objProperties).getCartridgeNotify() == 1) {
				objStateInk = m_objConfirmState.getPrinterInkStruct();
			}
			
			// The stations are indexes 0 to 2, matching the three command setter slots.
			for (int i = 0; i < 3; i++) {
				if (getCapPresent(i)) {
					//Paper
					switch (objStateProp.getPaperState(i)) {
					case 0:			//Paper adequate.
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(false, i);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(false, i);
						break;
						
					case 1:			//Paper near end.
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(true, i);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(false, i);
						break;
						
					// Any paper state other than 0 or 1 counts as empty.
					default:		//Paper empty.
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(false, i);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(true, i);
						break;
					}
					
					//Ink cartridge
					if (objStateInk != null) {
						int		iCartridge;
						
						// Cartridge 2 reads ink slot 1; every other cartridge reads slot 0.
						switch (getCurrentCartridge(i)) {
						case 2:
							iCartridge = 1;
							break;
							
						default:
							iCartridge = 0;
							break;
						}
						
						int		iCartState;
						
						switch (objStateInk.getInkCartridgeState(iCartridge)) {
						case 0:
							iCartState = 0;
							break;
							
						case 1011:
							iCartState = 4;
							break;
							
						case 1012:
							iCartState = 8;
							break;
							
						case 1013:
							iCartState = 2;
							break;
							
						case 1014:
							iCartState = 1;
							break;
							
						// Cartridge states not listed above map to this value.
						default:
							iCartState = 268435456;
							break;
						}
						
						((PrinterCommonProperties)m_objProperties).setStnCartridgeState(iCartState, i);
					}
				}
			}
			
			//Cover open
			if (!((PrinterCommonProperties)m_objProperties).getCoverOpen()) {
				if (objStateProp.getCoverOpen()) {		//Closed --> Open
					switch (m_objPrinterSetting.getStation()) {
					case 1:
						countData(2020, 1);
						break;
						
					default:
						countData(2016, 1);
						break;
					}
				}
			}
			((PrinterCommonProperties)m_objProperties).setCoverOpen(objStateProp.getCoverOpen());
			
			//Power state.
			if (m_objProperties.getPowerNotify() == 1) {
				int		iPowerState = objStateProp.getPowerState();
				
				// A power state of 0 becomes 2003, or 2004 when power reporting capability is 1.
				// In USB serial compatible mode, 2002 and 2003 also become 2004. Any value outside
				// 2001 to 2004 becomes 2001.
				if (iPowerState == 0) {
					iPowerState = 2003;
					if (m_objProperties.getCapPowerReporting() == 1) {
						iPowerState = 2004;
					}
				}
				
				if (m_bUSBSerialCompatible) {
					if (iPowerState == 2002 || iPowerState == 2003) {
						iPowerState = 2004;
					}
				}
				
				switch (iPowerState) {
				case 2001:
				case 2002:
				case 2003:
				case 2004:
					break;
					
				default:
					iPowerState = 2001;
					break;
				}
				
				((PrinterCommonProperties)m_objProperties).setPowerState(iPowerState);
			}
		}
		catch (IllegalParameterException e1) {}
	}
	
	/**
	 * Specific update process
	 */
	protected void updateSpecifics(int printSide) {
		// Canceling only raises the flag. The cancel itself happens when the next response of type
		// 1 arrives.
		if (printSide == 3) {	//Canceling slip print
			//Used to determine the clear condition timing.
			m_bCancelSlip = true;
		}
		else {
			int side;
			
			switch (printSide) {
			case 1:
				side = 1;
				break;
				
			case 2:
				side = 2;
				break;
				
			// Any side other than 1 or 2 is treated as side 0.
			default:
				side = 0;
				break;
			}
			updateSlipProperties(side);
		}
	}
	 
	/**
	 * Update slip property data.
	 */
	protected void updateSlipProperties(int printSide) {
		((PrinterCommonProperties)m_objProperties).setSlpPrintSide(printSide);
		
		try {
			int		selectStn;
			int		mode;
			
			switch (printSide) {
			case 1:
				selectStn = m_iCurrentSlipIndex;
				mode = 1;
				
				m_iLastSelectStation = 1;
				break;
				
			case 2:
				selectStn = 4;
				mode = 1;
				
				m_iLastSelectStation = 1;
				break;
				
			default:
				selectStn = m_iCurrentSlipIndex;
				mode 	  = 0;
				
				resetDefaultStation();
				break;
			}
			
			m_objDeviceSetting.setStation(-1);			//Save property always.
			
			//Update station status.
			m_objConfirmState.selectSlipInstance(selectStn);
			
			m_objPrinterSetting.setSlipSelection(selectStn);
			
			//Update SlipSelection information.
			((PrinterCommonProperties)m_objProperties).setSlipSelection(selectStn);
			
			// The mode is stored last, after the slip selection. If an earlier step throws, the
			// exception is swallowed and later steps are skipped.
			m_objPrinterSetting.setStation(mode);
		}
		catch (Exception e) {}
	}
	
	/**
	 * Check error status condition. (Update error count)
	 */
	protected void setErrorCount(int errorStn) {
		int					iOldEnd = m_objDeviceSetting.getErrorState();
		
		switch (errorStn) {
		case 0:			//Processing completed normally.
			//Reset end-condition
			if (iOldEnd != 0) {
				m_objDeviceSetting.setErrorState(0);
			}
			break;
			
		case 5001:
			//Count up the error, if it is not already the last error condition.
			if ((iOldEnd & 8) == 0x00) {
				countData(2010, 1);
				m_objDeviceSetting.setErrorState(8);
			}
			break;
			
		case 5002:
			if ((iOldEnd & 2) == 0x00) {
				countData(2009, 1);
				m_objDeviceSetting.setErrorState(2);
			}
			break;
			
		case 5003:
			// An open cover is not counted here. It only schedules a clear for the next response
			// of type 1. When offline command execution is supported, the clear is scheduled only
			// if a station reports offline.
			if (((PrinterCommonProperties)m_objProperties).getCoverOpen()) {
				//Check command execution if offline.
				if (m_bOfflineCommandExecute) {
					PrinterStatePropStruct		objProp = m_objConfirmState.getPrinterPropStruct();
					boolean						bRecOffline = objProp.getRecOffline();
					boolean						bSlpOffline = objProp.getSlpOffline();
					
					if (bRecOffline || bSlpOffline) {
						m_bClearError = true;
					}
				}
				else {
					m_bClearError = true;
				}
			}
			else {
				if (((iOldEnd & 4)) == 0x00) {
					countData(2003, 1);
					m_objDeviceSetting.setErrorState(4);
				}
			}
			break;
			
		case 5004:
			//Count up only while the cover is closed.
			if (!((PrinterCommonProperties)m_objProperties).getCoverOpen()) {
				if ((iOldEnd & 1) == 0x00) {
					countData(2006, 1);
					m_objDeviceSetting.setErrorState(1);
				}
			}
			break;
			
		default:	//Other error code, do not perform count up.
			break;
		}
	}
	
	/**
	 * Used for cancel error condition.
	 */
	protected void cancelErrorCondition() {
		int		iSelect = m_objPrinterSetting.getStation();
		
		int		iOther = m_objPrinterInit.getOtherFunction();
		byte[]	abyCommand;
		
		// A station of -1, or one without a command setter, falls back to index 0.
		if (iSelect == -1 || m_aobjCommandSetter[iSelect] == null) {
			iSelect = 0;
		}
		
		// With this function bit set, pending port data is removed first and the clear-data
		// command is sent instead of clear-error.
		if ((iOther & 0x200000) != 0) {
			clearWritingData(true);
			abyCommand = m_aobjCommandSetter[iSelect].getCommandClearData();
		}
		else {
			abyCommand = m_aobjCommandSetter[iSelect].getCommandClearError();
		}
		
		try {
			// The clear flag is raised before the command is sent and dropped again only when
			// sending throws.
			m_objConfirmState.setClear(true);
			OutputDataStruct					objData = new OutputDataStruct();
			objData.setDataInformation(abyCommand, null, null, true);
			// Every call with true here is matched by the call with false in the finally block.
			m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
			m_objOutputToPrinter.setIgnoreWaitForPrint(true);
			sendOutputData(objData, 1, false, false, true);
			m_objOutputToPrinter.setIgnoreWaitForPrint(false);
			
			try {
				//Update slip station.
				m_objConfirmState.setSlipSelect(-1);
			}
			catch (Exception e) {
				
			}
			
			m_objDeviceSetting.updateProperties(null);
		}
		catch (JposException e) {
			m_objConfirmState.setClear(false);
		} finally {
			m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
		}
	}
	
	/**
	 * It has received a printer initialization completion notification.
	 */
	@Override
	public void notifyInitComplete(PrinterInitializeEvent objEvent) {
		if (CommonProperties.getUposVersion().equals("false")) {
			if (m_bDuringDeviceEnabled) {
				try {
					enableDevice();
				}
				catch (JposException e) {}
				m_bDuringDeviceEnabled = false;
			}
			
			//Set the initialization flag.
			m_bInitialized = true;
		}
		
		if (m_bXmlSupportStats) {
			notifyInitialization(false, objEvent.getResetCount());
			saveStatisticsData(false);
			// Statistics are rebuilt only when both serial numbers are non-empty and differ.
			if (m_objPrinterInit.getSerialNo() != null && m_objPrinterInit.getSerialNo().length() != 0) {
				if (getDeviceSerialNumber() != null && getDeviceSerialNumber().length() != 0) {
					if (!(getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo()))) {
						//When a serial number that is different from the one held has been specified by initialization, re-create.
						deleteStatisticsInstance();
						
						createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());
						createStatisticsInstance(m_objPort);
					}
				}
			}
		}
		
		// Only a reset count newer than the stored one refreshes the properties and resets the
		// character settings. Otherwise only the international character set and kanji mode are
		// reapplied.
		if (objEvent.getResetCount() > m_iResetCounter) {
			if (m_objDeviceSetting != null) {
				m_objDeviceSetting.updateProperties(null);
				
				if (m_objPrinterSetting != null) {
					m_objPrinterSetting.resetCharacterSettingForUnicode();
					
					switch ((Integer)m_objPrinterInit.getDeviceSetting(2)) {
					case 2:
						m_objPrinterSetting.setInternationalCharForUnicode(8);
						m_objPrinterSetting.setKanjiModeForUnicode(-1);
						break;
						
					case 4:
					case 16:
						if (m_bXMLDefalutICSMatchingUnicodeModule) {
							m_objPrinterSetting.setInternationalCharForUnicode(0);
						}
						else {
							m_objPrinterSetting.setInternationalCharForUnicode(15);
						}
						m_objPrinterSetting.setKanjiModeForUnicode(-1);
						break;
						
					default:
						m_objPrinterSetting.setInternationalCharForUnicode(0);
						m_objPrinterSetting.setKanjiModeForUnicode(-1);
						break;
					}
				}
			}
		}
		else {
			if (m_objPrinterSetting != null) {
				switch ((Integer)m_objPrinterInit.getDeviceSetting(2)) {
				case 2:
					m_objPrinterSetting.setInternationalCharForUnicode(8);
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
					
				case 4:
				case 16:
					if (m_bXMLDefalutICSMatchingUnicodeModule) {
						m_objPrinterSetting.setInternationalCharForUnicode(0);
					}
					else {
						m_objPrinterSetting.setInternationalCharForUnicode(15);
					}
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
					
				default:
					m_objPrinterSetting.setInternationalCharForUnicode(0);
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
				}
			}
		}
		
		//Get offline command execute function.
		m_bOfflineCommandExecute = m_objPrinterInit.getPrinterStateCapStruct().getOfflineCommandExecuteFunction();
		
		//End initialization processing.
		m_objConfirmState.endInitialize(objEvent.getResetCount());
	}
	
	/**
	 * It has received a response from printer.
	 */
	@Override
	public void notifyPrinterResponse(PrinterResponseEvent objEvent) {
		// Responses are ignored while the device is disabled.
		if (objEvent == null || !m_objProperties.getDeviceEnabled()) {
			return;
		}
		
		switch (objEvent.getResponseType())
		{
			
			case 1:
				//Clear error condition.
				if (m_bCancelSlip) {
					cancelErrorCondition();
					m_bCancelSlip = false;
				}
				
				if (m_bClearError) {
					cancelErrorCondition();
					m_bClearError = false;
				}
				break;
				
			case 8:
				notifyPowerEvent(objEvent);
				break;
				
			case 32:
			case 65536:
				fireResponseEvent(objEvent.getResponseByte());
				break;
				
			case 64:
				byte[]						abyGSResponseData = objEvent.getResponseByteArray();
				
				//Invalid data.
				if (abyGSResponseData.length < 3) {
					break;
				}
				
				convertGSResponse((abyGSResponseData[1] & 0xff), abyGSResponseData);
				break;
				
			case 256:
				byte[] abyResponseData = objEvent.getResponseByteArray();
				// The melody stops only on exactly '7', 'T', '0' followed by a zero byte.
				if(abyResponseData.length >= 4) {
					// response "7T0" stops the melody
					if(abyResponseData[0] == '7' &&
						abyResponseData[1] == 'T' &&
						abyResponseData[2] == '0' &&
						abyResponseData[3] == 0x00
					) {
						m_bMelodyStop = true;
					}
				}
				break;
			
			case 1024:
				byte[]			abyRSResponseData = objEvent.getResponseByteArray();
				
				//Invalid data.
				if (abyRSResponseData.length < 3) {
					break;
				}
				
				// Only header 58 is kept. Other RS responses are discarded.
				if ((abyRSResponseData[1] & 0xff) == 58) {
					m_abyResponseData = abyRSResponseData;
				}
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Power notification processing.
	 *
	 * @param objEvent Response event
	 */
	protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
		String	uposVersion = CommonProperties.getUposVersion();
		
		switch (objEvent.getResponseInt()) {
		// The properties are refreshed here and again after setInitInformation, so they reflect
		// the new init information.
		case 1:
			clearWritingData(true);
			m_bMelodyStop = true;
			if (m_objPrinterInit != null) {
				if (m_objDeviceSetting != null) {
					m_objDeviceSetting.updateProperties(null);
					if (m_objPrinterSetting != null) {
						m_objPrinterSetting.resetCharacterSettingForUnicode();
						switch ((Integer)m_objPrinterInit.getDeviceSetting(2)) {
						case 2:
							m_objPrinterSetting.setInternationalCharForUnicode(8);
							m_objPrinterSetting.setKanjiModeForUnicode(-1);
							break;
							
						case 4:
						case 16:
							if (m_bXMLDefalutICSMatchingUnicodeModule) {
								m_objPrinterSetting.setInternationalCharForUnicode(0);
							}
							else {
								m_objPrinterSetting.setInternationalCharForUnicode(15);
							}
							m_objPrinterSetting.setKanjiModeForUnicode(-1);
							break;
							
						default:
							m_objPrinterSetting.setInternationalCharForUnicode(0);
							m_objPrinterSetting.setKanjiModeForUnicode(-1);
							break;
						}
					}
				}
				
				try
				{
					m_objConfirmState.setSlipSelect(-1);
				}
				catch (Exception e) {}
				
				// The reset counter must be stored before initializeDevice and the progress check,
				// which both use it. When progress is not 2, initialization is restarted and
				// announced.
				m_iResetCounter = objEvent.getResetCounter();
				setInitInformation();
				if (m_objDeviceSetting != null) {
					m_objDeviceSetting.updateProperties(null);
				}
				m_objPrinterInit.initializeDevice(m_iResetCounter);
				if (m_objPrinterInit != null && m_objPrinterInit.checkInitializeProgress(m_iResetCounter) != 2) {
					if (uposVersion.equals("false")) {
						m_bInitialized = false;
					}
					notifyInitialization(true, m_iResetCounter);
					m_objConfirmState.startInitialize(m_iResetCounter);
				}
			}
			break;
			
		case 2002:
			clearWritingData(true);
			try
			{
				m_objConfirmState.setSlipSelect(-1);
			}
			catch (Exception e) {}
			
			m_objDeviceSetting.updateProperties(null);
			m_objPrinterSetting.resetCharacterSettingForUnicode();
			switch ((Integer)m_objPrinterInit.getDeviceSetting(2)) {
			case 2:
				m_objPrinterSetting.setInternationalCharForUnicode(8);
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
				break;
				
			case 4:
			case 16:
				if (m_bXMLDefalutICSMatchingUnicodeModule) {
					m_objPrinterSetting.setInternationalCharForUnicode(0);
				}
				else {
					m_objPrinterSetting.setInternationalCharForUnicode(15);
				}
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
				break;
				
			default:
				m_objPrinterSetting.setInternationalCharForUnicode(0);
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
				break;
			}
			// After the settings are reset, the statistics are saved with true.
			saveStatisticsData(true);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Convert response data which has "GS" header.
	 *
	 * @param iHeader	  Response header.
	 * @param abyResponse Response data.
	 */
	protected void convertGSResponse(int iHeader, byte[] abyResponse) {
		switch (iHeader) {
		case 35:
			clearWritingData(true);
			
			int iStateCap = m_objPrinterInit.getOtherFunction();
			// The cancel runs only when bit 0x4000 is clear and bit 0x2000 is set.
			if ((iStateCap & 0x4000) == 0) {
				if ((iStateCap & 0x2000) != 0) {
					cancelErrorCondition();
				}
			}
			break;
			
		case 36:
			cancelErrorCondition();
			// A cancel done here also settles any clear still pending from the cover or slip
			// paths.
			m_bCancelSlip = false;
			m_bClearError = false;
			break;
			
		case 37:
			// Pending clears are dropped only when offline command execution is supported. The
			// clear flag is reset either way.
			if (m_bOfflineCommandExecute) {
				m_bCancelSlip = false;
				m_bClearError = false;
			}
			if (m_objConfirmState != null) {
				m_objConfirmState.setClear(false);
			}
			break;
			
		case 49:
		case 50:
			//Decimal ASCII digits between the header and the terminator.
			int					iFreePos = 0;
			int					iFreeSize = 0;
			
			// Digits run from index 2 up to the byte before the last, read right to left, so the
			// ones place is the last digit. Bytes {x, 49, '1', '2', '8', t} give 8 + 2*10 + 1*100
			// = 128.
			for (int i = abyResponse.length - 2; i > 1; i--, iFreePos++) {
				iFreeSize = (int)(iFreeSize + (abyResponse[i] - 0x30) * Math.pow(10, iFreePos));
			}
			m_iDownloadFreeSize = iFreeSize;
			break;
			
		case 0x72:
			m_abyResponseData = abyResponse;
			break;
			
		default:
			//nop
			break;
		}
	}
	
	/**
	 * Eliminate port data.
	 *
	 * @param bSendingOnly Kind of data
	 */
	protected void clearWritingData(boolean bSendingOnly) {
		int				iCondition;
		
		// A value of 1 removes port data. Sending-only adds 2, giving 3.
		iCondition = 1;
		if (bSendingOnly) {
			iCondition |= 2;
		}
		
		try {
			m_objPort.removeData(iCondition, -1, m_objOutputToPrinter);
		}
		catch (CommControlException e) {}
	}
	
	public BaseConfirmState getConfirmState() {
		return m_objConfirmState;
	}
	
	public BaseConfirmState getConfirmStateCommon() {
		return m_objConfirmState;
	}
	
	@Override
	public BasePrinterSetting getPrinterSetting() {
		return m_objDeviceSetting;
	}
	
	/**
	 * Return command class.
	 */
	public BaseCommandCreator getCommandCreator(int iCurrentStation) {
		// A station of -1 maps to index 0. Any other value indexes the array directly, so a value
		// outside 0 to 2 throws ArrayIndexOutOfBoundsException, and an empty slot returns null.
		if (iCurrentStation == -1) {
			return m_aobjCommandSetter[0];
		}
		else {
			return m_aobjCommandSetter[iCurrentStation];
		}
	}
	
	/**
	 * Set error.
	 */
	public void setErrorEventInformation(int eventStation, int errorCode, String errorCodeJavaFormat) {
		// Locking the properties object lets readers that hold the same lock see the state and the
		// error fields change together.
		synchronized (m_objProperties) {
			m_objProperties.setState(4);
			((PrinterCommonProperties)m_objProperties).setErrorStation(eventStation);
			((PrinterCommonProperties)m_objProperties).setErrorLevel(errorCode);
			((PrinterCommonProperties)m_objProperties).setErrorString(errorCodeJavaFormat);
		}
	}
	
}
