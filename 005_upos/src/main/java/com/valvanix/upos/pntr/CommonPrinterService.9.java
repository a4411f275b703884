package com.valvanix.upos.pntr;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.firm.BaseFirmEventListener;
import com.valvanix.upos.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.pntr.cmd.BaseAnalyzeESCSequence;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.pntr.cmd.BasePageMode;
import com.valvanix.upos.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.cmd.PrinterCommandException;
import com.valvanix.upos.pntr.image.BaseSetBitmap;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.io.AsyncDataQueue;
import com.valvanix.upos.pntr.io.BaseAccessToService;
import com.valvanix.upos.pntr.io.OutputDataStruct;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.pntr.state.BasePrinterState;
import com.valvanix.upos.pntr.state.PrinterStateException;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService111;

public abstract class CommonPrinterService extends CommonService implements
		BaseAccessToService, PrinterResponseListener,
		PrinterInitializeListener, StateListener, POSPrinterService111,
		BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {

    
    protected BasePrinterSetting m_objDeviceSetting	= null;
    protected BasePrinterSetting m_objPrinterSetting	= null;
    protected BasePrinterState m_objConfirmState	= null;
    protected BaseCommandSetter[] m_aobjCommandSetter	= new BaseCommandSetter[]{null, null, null};
    protected DeviceCapabilityStruct m_objCapStruct	= null;
    protected BaseTransactionPrint[] m_aobjTransactionPrint	= new BaseTransactionPrint[]{null, null, null};
    protected BaseRotatePrint[] m_aobjRotatePrint 	= new BaseRotatePrint[]{null, null, null};
    protected BasePageMode[] m_aobjPageMode 		= new BasePageMode[]{null, null, null};
    protected AsyncDataQueue m_objDataQueue 		= null;
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator	= null;
    protected BaseSetBitmap[] m_aobjSetBitmap		= new BaseSetBitmap[]{null, null, null};
    protected StatisticsPrintStruct m_objPrintStruct	= null;
    
    protected int m_iBinaryConversion = 0;
    protected long m_lDirectIOOutputTime = 0;
    protected int m_iXmlSlipClampTime = 0;
    protected String[] m_astrXmlNormalClass = new String[]{null, null,
            null};


    public synchronized void endInsertion() throws JposException {
    	String uposVersion = CommonProperties.getUposVersion();
    	checkOpenClaimEnable();
    	// checkInitialized runs only when the UPOS version setting reads "false".
    	if(uposVersion.equals("false")){
    		checkInitialized();
    	}
    	
        confirmStation(1);
        
        int slipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		
        checkEndInsertionFeasible(slipSelect);
        
        sendLoadingCommand(slipSelect);
        
        try {
            // The wait is 10000 ms plus the configured slip clamp time, so a clamp time of 2000
            // gives a 12000 ms limit.
            waitLoading(slipSelect, 10000 + this.m_iXmlSlipClampTime);
            
			countData(2002, 1);
			
        } catch (JposException e) {
        	// Any failure while waiting cancels the insertion before rethrowing; if
        	// cancelInsertion itself throws, that exception propagates instead of e.
        	cancelInsertion();
        	throw e;
        }
    }

	protected void checkEndInsertionFeasible(int slipSelect) throws JposException {
		
    	// The form control mode is set and the condition confirmed under the state object's lock,
    	// as one step.
    	synchronized(m_objConfirmState) {
    		
    		try {
				m_objConfirmState.setFormControlMode(2);
				m_objConfirmState.confirmCondition(1);
            
    		} catch (PrinterStateException e) {
			
            	// Only error code 1 is mapped here by slip state; any other code is converted by
            	// the exception creator.
            	if( e.getErrorCode() != 1 ) {
            		throw m_objUPOSExceptionCreator.createJposException(e, false);
            	} else {
                    // These slip states report the condition as an extended error
                    if( slipSelect == -1
                        || slipSelect == 1100
                        || slipSelect == 1110 ) {
                        throw new JposException(JposConst.JPOS_E_EXTENDED, 204, e.getMessage(), e);
                    } else {
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, e.getMessage(), e);
                    }
                }
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
			
        }
        
		// The queue is checked after the lock is released; pending asynchronous output makes the
		// call busy.
		if( !m_objDataQueue.isEmpty() ) {
			throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
		}
    }
	
	protected void sendLoadingCommand(int slipSelect) throws JposException {
		byte[] loadCommand;
		int stationNumber = 1;
		ByteArray command;
		
		loadCommand = new byte[0];
		
        // Only states 1111 and 1124 produce a load command; any other state sends nothing and
        // leaves the slip state as it is.
        if (slipSelect == 1111) {
        	command = new ByteArray();
            // The clamp time command goes ahead of the end-insertion command in the same buffer,
            // so both are sent in one write.
            command.append(m_aobjCommandSetter[stationNumber].getCommandSlipClampTime(this.m_iXmlSlipClampTime));
            command.append(m_aobjCommandSetter[stationNumber].
                getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
            loadCommand = command.getBytes();
            
        } else if (slipSelect == 1124) {
			loadCommand = m_aobjCommandSetter[stationNumber].getCommandSlipTOF();
        }
        
        if( loadCommand.length != 0 ) {
        	
            sendOutputCommand(loadCommand, 1, true, true, -1, true);
            
            try {
                // The state moves to 1112 only after the send returns; a send failure leaves it
                // unchanged.
                m_objConfirmState.setSlipSelect(1112);
            } catch (Exception e) {
            	// A transmission error message maps to JPOS_E_FAILURE; any other message maps to
            	// error code -1.
            	if( e.getMessage().equals("An Error occured while transmitting data") ){
            		throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
            	} else {
            		throw new JposException(-1, e.getMessage(), e);
            	}
            }
        }
	}
	
	protected void waitLoading(int slipSelect, int waitingTime) throws JposException {
		Object stateLock = new Object();
		long time;
		int i = 1;
		boolean m_bCompleted = false;
		
			// The deadline is fixed once, and the do-while polls at least once even for a zero
			// wait.
			time = System.currentTimeMillis() + waitingTime;
	
			// Poll until the slip is loaded or the waiting time has passed
			synchronized( stateLock ) {
				do {
					// The state is tested before the offline check, so a completed load counts as
					// success even if the printer has since gone offline.
					if( m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1113) {
                		m_bCompleted = true;
						break;
					}
					
					try {
						m_objConfirmState.confirmOffline();
					} catch (PrinterStateException e) {
						throw m_objUPOSExceptionCreator.createJposException(e, false);
					}
					try {
						// Paper state 2 on station index 1 during loading aborts with extended
						// code 204.
						if( m_objConfirmState.getPrinterPropStruct().getPaperState(i) == 2 ) {
							throw new JposException(JposConst.JPOS_E_EXTENDED, 204, "A form was drawn out.");
						}
					} catch (IllegalParameterException e1) {
						throw new JposException(-1, e1.getMessage(), e1);
					}
					
					try {
						// Polls run every 50 ms; an interrupt only jumps to the loop condition, so
						// the deadline still ends the loop.
						stateLock.wait(50L);
					} catch (InterruptedException e) {
						continue;
					}
				
				} while( time >= System.currentTimeMillis() );
			}
			
            if( m_bCompleted == true ) {
                return;
            } else {
	            // A loading timeout is reported as JPOS_E_FAILURE, while a removal timeout uses
	            // JPOS_E_TIMEOUT.
	            throw new JposException(JposConst.JPOS_E_FAILURE, "Could not complete processing within the specified period.");
            }
		
	}
	
	protected void cancelInsertion() throws JposException {
		byte[] cancelInsertionCmd;
		byte[] removeCmd;
        ByteArray command;
		
        cancelInsertionCmd = m_aobjCommandSetter[1].getCommandSlipCancelInsertion();
        removeCmd = m_aobjCommandSetter[1].getCommandSlipRemove();
        // Both commands must be non-empty; otherwise nothing is sent, properties are not refreshed
        // and the slip state is kept.
        if( cancelInsertionCmd.length != 0 &&
            removeCmd.length != 0 ) {
            
            command = new ByteArray();
            command.append(cancelInsertionCmd);
            command.append(removeCmd);
			
            sendOutputCommand(command.getBytes(), 1, false, true);
    		// Device properties are refreshed after the raw command is sent and before the slip
    		// state is reset to -1.
    		this.m_objDeviceSetting.updateProperties(null);
			try {
	            m_objConfirmState.setSlipSelect(-1);
			} catch (Exception e) {
            	if( e.getMessage().equals("An Error occured while transmitting data") ){
            		throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
            	} else {
            		throw new JposException(-1, e.getMessage(), e);
            	}
            }
        }
	}
	
    public synchronized void beginRemoval(int timeout) throws JposException {
    	String uposVersion = CommonProperties.getUposVersion();
    	checkOpenClaimEnable();
    	if(uposVersion.equals("false")){
    		checkInitialized();
    	}
    	
        // JPOS_FOREVER is accepted and any other negative value is rejected; zero gives a single
        // poll.
        if (timeout != JposConst.JPOS_FOREVER && timeout < 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        confirmStation(1);
        
	    int slipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		
        checkBeginRemovalFeasible(slipSelect);

        sendEjectCommand(slipSelect);
        
        waitRemoval(timeout);
	}
	
    protected void checkBeginRemovalFeasible(int slipSelect) throws JposException {

        synchronized(m_objConfirmState) {
        	try {
    			m_objConfirmState.setFormControlMode(3);
    			m_objConfirmState.confirmCondition(1);
    		} catch (PrinterStateException e) {
    			// State 1100 with a successful removal counts as already removed and returns
    			// early, which also skips the busy-queue check.
    			if( slipSelect == 1100
    				&& m_objConfirmState.isRemovalSuccess() ) {
    				return;
    			} else if( e.getErrorCode() != 1 ) {
    				throw m_objUPOSExceptionCreator.createJposException(e, false);
    			} else {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, e.getMessage(), e);
				}
    		} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
    		}

        }

        if( !m_objDataQueue.isEmpty() ) {
            throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
        } 

    }
    
	protected void sendEjectCommand(int slipSelect) throws JposException {
		try {
			// Eject is sent only from state 1113 or 1124; from any other state, waitRemoval just
			// waits for 1100.
			if (slipSelect == 1113
			|| slipSelect == 1124) {
				sendOutputCommand(m_aobjCommandSetter[1].getCommandSlipRemove(), 0, false, true, -1, true);
				
				m_objConfirmState.setSlipSelect(1114);
				
			}
		} catch (IllegalParameterException e) {
			throw new JposException(-1, e.getMessage(), e);
		} catch (PrinterStateException e) {
        	if( e.getMessage().equals("An Error occured while transmitting data") ){
        		throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
        	} else {
        		throw new JposException(-1, e.getMessage(), e);
        	}
        }
	}
	
	protected void waitRemoval(int waitingTime) throws JposException {
		Object stateLock = new Object();
		long time;
		boolean m_bCompleted = false;
		// With JPOS_FOREVER the deadline is ignored, and the loop ends only on state 1100 or an
		// offline exception.
		boolean m_bForever = (waitingTime == JposConst.JPOS_FOREVER) ? true : false;
		
			time = System.currentTimeMillis() + waitingTime;
	
			// Poll until the slip is removed or the waiting time has passed
			synchronized( stateLock ) {
				do {
					if( m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1100) {
						m_objConfirmState.isRemovalSuccess();
						m_bCompleted = true;
						break;
					}
					
					try {
						m_objConfirmState.confirmOffline();
					} catch (PrinterStateException e) {
						throw m_objUPOSExceptionCreator.createJposException(e, false);
					}
					
					try {
						stateLock.wait(50L);
					} catch (InterruptedException e) {
						continue;
					}
				} while( time >= System.currentTimeMillis() || m_bForever );
			}
			
			if( m_bCompleted == true ) {
				return;
			} else {
				throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
			}
		
	}
	
    /**
     * endRemoval sends no command; it only validates the current state.
     */
    public synchronized void endRemoval() throws JposException {
    	
    	String uposVersion = CommonProperties.getUposVersion();
    	checkOpenClaimEnable();
    	if(uposVersion.equals("false")){
    		checkInitialized();
    	}
    	
        confirmStation(1);
        
        int slipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		
        checkEndRemovalFeasible(slipSelect);
        

    }

	protected void checkEndRemovalFeasible(int slipSelect) throws JposException {
		
    	synchronized(m_objConfirmState) {
    		
    		try {
				m_objConfirmState.setFormControlMode(4);
				m_objConfirmState.confirmCondition(1);
            
    		} catch (PrinterStateException e) {
			
            	if( e.getErrorCode() != 1 ) {
            		throw m_objUPOSExceptionCreator.createJposException(e, false);
            	} else {
                    // These slip states report the condition as extended code 205.
                    if( slipSelect == 1114
                        || slipSelect == 1115
                        || slipSelect == 1134
                        || slipSelect == 1135 ) {
                        throw new JposException(JposConst.JPOS_E_EXTENDED, 205, e.getMessage(), e);
                    } else {
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, e.getMessage(), e);
                    }
                }
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
			
        }
        
    }
    
    public synchronized void validateData(int station, String data)
            throws JposException {

        checkOpenClaimEnable();

        int stn = getStationIndex(station);

        if( data == null ) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        byte[] strByte = null;
        String convertData = data;
               
        if( getCharacterSet() == 254 ||  
                getCharacterSet() == 255) {  

            try {  
                strByte = convertStringToBytes(data, m_iBinaryConversion);  
            } catch (JposException ex) {  
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");  
            }   
            char[] converted = new char[strByte.length];  
            for (int i = 0; i < converted.length; i++) {  
                converted[i] = (char)((byte)strByte[i] & 0x00FF);  
            }  
              
            convertData = new String(converted);  
        }  
        convertData = replaceCRLF(convertData);  
        
        try {
        	
        	String className = this.m_astrXmlNormalClass[stn];
        	
			// Without centering or right alignment the non-thermal analyzer class is used
			if( data.indexOf("\u001b|cA") == -1 &&
				data.indexOf("\u001b|rA") == -1 &&
				className.indexOf("_thermal") != -1 ) {
				className = className.substring(0, className.indexOf("_thermal"));
				
			}
			
			Class outpClass = Class.forName(className);
            // A new analyzer is built on every call by reflection, so the class must have a public
            // no-argument constructor.
            BaseAnalyzeESCSequence analyzeESCSequence = (BaseAnalyzeESCSequence) outpClass.newInstance();
         
            analyzeESCSequence.setCommandCreator(m_aobjCommandSetter[stn]);
            analyzeESCSequence.setDeviceCapability(m_objCapStruct);
            
			if(m_aobjSetBitmap[stn] != null){
				analyzeESCSequence.setImageInstance(m_aobjSetBitmap[stn]);
			}
            
			analyzeESCSequence.setPrinterService(this);
            
			BasePrinterSetting printerSetting = m_objPrinterSetting.getPrinterSetting(stn);
			
			analyzeESCSequence.setDevicePrintersetting(printerSetting);

            analyzeESCSequence.validateData(convertData, (PrinterCommonProperties) m_objProperties, printerSetting);
            
			analyzeESCSequence.setDevicePrintersetting(null);

		} catch (PrinterCommandException e) {
            // PrinterCommandException codes pass through unchanged; any other exception becomes
            // error code -1.
            throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage());
		} catch (Exception e) {
			
			throw new JposException(-1, e.getMessage(), e);
		}
    }
    
    protected String replaceCRLF(String data) {  
        String result = null;
        String CRLF = "\r\n";  
        String LF = "\n";  
          
        // A single replaceAll pass can leave a new CRLF behind: "a\r\r\nb" becomes "a\r\nb", then
        // "a\nb". Up to three passes are made.
        for( int i = 0; i < 3; i++ ){  
              
            if( data.indexOf(CRLF) == -1 ){  
                result = data;  
                break;                  
            } else {  
                result = data.replaceAll(CRLF, LF);  
                data = result;  
            }  
              
        }  
          
        // When the input has no CRLF, it is returned unchanged.
        return result;
    }  
    
    public synchronized void setLogo(int location, String data)
            throws JposException {
        checkOpenClaimEnable();
        
        // Only locations 1 and 2 are accepted.
        if (location < 1 || location > 2) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "The 1st parameter is illegal.");
        }

		// The logo data may not contain the top or bottom logo escape sequences.
		if(data == null || (data.indexOf("\u001b|tL") != -1) || (data.indexOf("\u001b|bL") != -1)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,	1004, "The 2nd parameter is illegal.");
		}

		String newData = data;

        byte[] strTmp = null;
        String convertData;
        
		if( getCharacterSet() == 254 ||
	            getCharacterSet() == 255) {
			try {
				strTmp = convertStringToBytes(data, m_iBinaryConversion);
			} catch (JposException ex) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}
			char[] converted = new char[strTmp.length];
			for (int i = 0; i < converted.length; i++) {
				converted[i] = (char)((byte)strTmp[i] & 0x00FF);
			}
			convertData = new String (converted);
			newData = convertData;
				
		}
		newData = this.replaceCRLF(newData);  
        int size = m_aobjCommandSetter.length;
        
        // The same logo is set on every station that has a command setter; a failure stops the
        // loop, and earlier stations keep the new logo.
        for(int w = 0; w < size; w++){
        	if( m_aobjCommandSetter[w] != null ){
        		try {
            		m_aobjCommandSetter[w].setLogo(location, newData);
                }
				catch (IllegalParameterException e) {
					throw new JposException(-1, e.getMessage(), e);
				}
		    }
		}
    }
    
    public void clearPrintArea() throws JposException {
        checkOpenClaimEnable();
        
        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // PageModeStation 0 is rejected before the station index is looked up.
        if( station == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
        }
        
        int stn = getStationIndex(station);
        
		// Without a page-mode instance there is nothing to clear, so the call returns without
		// error.
		if (m_aobjPageMode[stn] == null) {
			return;
		}
		
		try {
			m_aobjPageMode[stn].clearPrintArea((PrinterCommonProperties) m_objProperties);
		} catch (PrinterCommandException e) {
			throw new JposException(-1, "clearPrintArea: Throw PrinterCommandException.", e);
		} catch (IllegalParameterException e) {
			throw new JposException(-1, "clearPrintArea: Throw IllegalParameterException.", e);
		}
       
    }
    
	public void pageModePrint(int control) throws JposException {
		checkOpenClaimEnable();
        String uposVersion = CommonProperties.getUposVersion();		
        if(uposVersion.equals("false")){
        	checkInitialized();
        }
        
        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		if( station == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");	
		}
        
        int stn = getStationIndex(station);
        
		if (!((PrinterCommonProperties) m_objProperties).getCapStnPageMode(stn)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
					"Station that was specified with the PageModeStation property is not supporting this function.");
		}
    
		boolean async = ((PrinterCommonProperties) m_objProperties).getAsyncMode();
        switch (control) {
            case 1:
 				// Control 1 is a no-op when page mode is already active; rotation printing blocks
 				// entering it.
 				if (m_aobjPageMode[stn] != null && m_aobjPageMode[stn].isPageMode()) {
					return;
				} else if( m_aobjRotatePrint[stn] != null ) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");	
				}
                break;
            case 2:
 				if (m_aobjPageMode[stn] != null && m_aobjPageMode[stn].isPageMode()) {
					printPageMode(stn, async);
				} else {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");	
				}
                break;
            case 3:

				if (m_aobjPageMode[stn] != null && m_aobjPageMode[stn].isPageMode()) {
					printPageMode(stn, async);
				} else {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");	
				}
                break;
            case 4:
				if (m_aobjPageMode[stn] == null || !m_aobjPageMode[stn].isPageMode()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");	
				}
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                		1004, "Parameter is illegal.");
        }
        
        // Only control 1 can get here with no instance, because controls 2 to 4 have already
        // thrown in that case.
        if( this.m_aobjPageMode[stn] == null ){
        	
        	initializePageModeStation(stn);
        	
        	m_aobjPageMode[stn].setStartSetting(m_objPrinterSetting.getPrinterSetting(stn));
        }
        
        try {
			m_aobjPageMode[stn].setMode(control,
					(PrinterCommonProperties) m_objProperties);
		} catch (Exception e) {
			throw new JposException(-1, "pageModePrint: setMode.", e);
		}
    
        
        // Once setMode leaves page mode, the instance is dropped, so the next control 1 builds a
        // fresh one.
        if( !m_aobjPageMode[stn].isPageMode() ){
       		deletePageModeInstance(stn);
        }
    }
	
	protected void printPageMode(int stn, boolean async)
			throws JposException {

		ByteArray command = new ByteArray();

		command.append(m_aobjPageMode[stn]
						.getPageModeData((PrinterCommonProperties) m_objProperties));

		BasePrinterSetting pageStartSetting = m_aobjPageMode[stn].getStartSetting();
		BasePrinterSetting pageEndSetting = m_objPrinterSetting.getPrinterSetting(stn);
		pageStartSetting.setBuffer(true);
		pageEndSetting.setBuffer(false);
        long independentProp = m_objPrinterSetting.getIndependentProperties();

		// Independent properties are always included, plus any differing between the page end
		// setting and the current setting; a non-zero mask appends a restoring command.
		long prop = independentProp |
			m_aobjPageMode[stn].getEndSetting().compareProperties(pageEndSetting);

		if (prop != 0) {
			command.append(m_aobjCommandSetter[stn].getAppendedCommand(
					prop, pageEndSetting));
		}
		
		// On the transaction branch this field keeps its value; only the direct-send branch clears
		// it, in the finally block.
		m_objPrintStruct = m_aobjPageMode[stn].getStatisticsPrintStruct();
		if (m_aobjTransactionPrint[stn] != null) {
			addTransactionData(stn, command.getBytes(), pageStartSetting, pageEndSetting);
		} else {
			OutputDataStruct outputData = new OutputDataStruct();
			outputData.setDataInformation(command.getBytes(), pageStartSetting, pageEndSetting, true);
			try{
				sendOutputData(outputData, async, true, false);
				this.setPrintedData(m_objPrintStruct);
			} finally {
				m_objPrintStruct = null;
			}
		}
		
	}
    
	
	public synchronized void directIO(int command, 
		int[] data, 
		Object obj) throws JposException {
		
		checkOpenClaimEnable();
		
		// Both data and obj must be non-null for every command, including those that never read
		// obj.
		if( data == null ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		if( obj == null ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		
		switch( command ) {
			case 1:
				this.getSupportFunction(data);
				break;
			case 2:
				this.setBinaryConversionType(data);
				break;
			case 3 :
				this.setCode128Type(data);
				break;
			case 110:
				this.setPanelSwitch(data);
				break;
			case 800:
				this.ringBuzzerWithTime(data);
				break;
			case 200:
				this.executeFlashBitmap(data, obj);
				break;
			case 100:
				// Raw output requires obj to be a byte array.
				if (!(obj instanceof byte[])) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
				}

				if (m_objConfirmState.getEJAsyncOutputStatus()) {
					throw new JposException(JposConst.JPOS_E_BUSY, 0,
							"Printer is being used by another process.");
				}

				// The timestamp is taken before sending, whether or not the send succeeds.
				m_lDirectIOOutputTime = System.currentTimeMillis();
				this.sendOutputCommand(m_objPrinterSetting.getStation(),
						(byte[]) obj, 1, true, false);

				break;
			case 101:
				if (!(obj instanceof byte[])) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
				}

				if (m_objConfirmState.getEJAsyncOutputStatus()) {
					throw new JposException(JposConst.JPOS_E_BUSY, 0,
							"Printer is being used by another process.");
				}
				m_lDirectIOOutputTime = System.currentTimeMillis();
				
				this.sendOutputCommand((byte[])obj, 1, false, false);

				// Only command 101 refreshes device properties after sending; command 100 does
				// not.
				this.m_objDeviceSetting.updateProperties(null);
				break;
			case -92196:
				// Wait until the device is no longer busy
    			final Object tmpLock = new Object();

    			synchronized( tmpLock ) {
					// The state is polled every 10 ms with no limit, and the loop returns only
					// once the state is no longer JPOS_S_BUSY.
					while (getState() == JposConst.JPOS_S_BUSY) {
						try {
							tmpLock.wait(10);
						} catch (Exception e) {
							continue;
						}
					}
				}
				break;
			case 210:
				this.deleteNVImage(data);
				break;
			case 300:
				this.setSlipStation(data);
				break;
			case 310:
			case 500:
			case 501:
			case 600:
			case 610:
				// These command codes are recognised but always rejected as unsupported.
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
			case 400 :
			case 401:
			case 402:
			case 403:
				this.executeLabelCommand(command, data, obj);
				break;
			case 120:
				this.recoverError();
				break;
			case 121:
				this.executeHardwareReset();
				break;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
						"Function is not supported.");
		}
		
	}
	
}
