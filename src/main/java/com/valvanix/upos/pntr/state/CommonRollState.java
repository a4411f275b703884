package com.valvanix.upos.pntr.state;

import com.valvanix.uposcommon.IllegalParameterException;

/**
 * <B> Description of class CommonRollState </B>
 * 
 * <p>
 * This class is a roll paper common process.
 * This class confirm paper status.
 * </p>
 */

public class CommonRollState implements BaseRollState {

	/** station (0: receipt, 2: journal) */
	protected int m_iStation = 0;

	/** paper state (-1: unknown, 0: ok, 1: near-end, 2: end) */
	protected int m_iPaperState = -1;

	/** near-end sensor ASB setting value */
	protected int m_iNearEndASB = 0x00000000;

	/** end sensor ASB setting value */
	protected int m_iEndASB = 0x00000000;

	/** UPOS state values indexed by paper state (ok, near-end, end) */
	protected int[] m_aiSUEPaper = {
		26,
		25,
		24 };

	/** observers for printer state */
	protected StateCallback m_objStateCallBack = null;
	
	/** printer capability information */
	protected PrinterStateCapStruct m_PrinterStateCapStruct = null;
	
	/** asb information */
	protected int m_iNewASB = 0xFFFFFFFF;

	/**
	 *  <B> Description of constructor </B>
	 *  
	 *  <p>
	 *  Creates roll paper common process module.
	 *	</p>
	 *  	
	 * @param iStation Station
	 */
	public CommonRollState(int iStation) {
		// Station sets in accordance with parameter.
		if(iStation == 2) {
			// journal station
			m_iStation = iStation;
		} else {
			// receipt station
			m_iStation = 0;
		}
	}

	/**
	 *  <B> Description of method confirmCondition </B>
	 *  
	 *  <p>
	 *  Confirms condition of out of paper.
	 *	</p>
	 *
	 * @exception  PrinterStateException Paper is out.
	 */
	public void confirmCondition() throws PrinterStateException {
		// Only the end state (2) throws here; near-end (1), ok (0) and the initial unknown state
		// (-1) all pass without exception.
		if(m_iPaperState == 2) {
			// If paper state is end,
			// Exception is thrown.
			
			if(m_iStation == 2) {
				// If station is journal,
				// Journal out error exception is thrown.
				throw new PrinterStateException(
					202,
					"Out of journal form.");
			}
			else {
				// If station is not journal,
				// Receipt out error exception is thrown.
				throw new PrinterStateException(
					203,
					"Out of receipt form.");
			}
		}
	}
	
	/**
	 *  <B> Description of method setPrinterCapStruct</B>
	 *  
	 *  <p>
	 *  Set printer information.
	 *	</p>
	 * 
	 * @param objPntrCap Printer information (Log. Device information)
	 * @exception IllegalParameterException Printer information is null.
	 * @see PrinterStateCapStruct
	 */
	public void setPrinterCapStruct(PrinterStateCapStruct objPntrCap) throws IllegalParameterException {
		if(objPntrCap == null) {
			// It is an error in case printer capability is null.
			throw new IllegalParameterException(
				1004, "objCallback");
		}

		// Set printer capability.
		m_PrinterStateCapStruct = objPntrCap;
		
		// Set asb
		switch(m_iStation) {
		// Rewrites the UPOS state table and sensor masks for this station. Until this runs, both
		// masks stay 0, so checkASB never matches and paper state is always 0.
		case 0:
			// receipt station
			m_aiSUEPaper[0] = 26;
			m_aiSUEPaper[1] = 25;
			m_aiSUEPaper[2] = 24;
			m_iNearEndASB = m_PrinterStateCapStruct.getASB_RecNearEnd();
			m_iEndASB = m_PrinterStateCapStruct.getASB_RecEnd();
			break;
		case 2:
			// journal station
			m_aiSUEPaper[0] = 23;
			m_aiSUEPaper[1] = 22;
			m_aiSUEPaper[2] = 21;
			m_iNearEndASB = m_PrinterStateCapStruct.getASB_JrnNearEnd();
			m_iEndASB = m_PrinterStateCapStruct.getASB_JrnEnd();
			break;
		default:
			break;
		}
	}
	
	/**
	 *  <B> Description of method addStateCallback</B>
	 *  
	 *  <p>
	 *  Register printer state protocol.
	 *	</p>
	 *
	 * @param objCallback Callback
	 * @exception  IllegalParameterException Callback is null.
	 * @see StateCallback
	 */
	public void addStateCallback(StateCallback objCallback) throws IllegalParameterException {
		if(objCallback == null) {
			// It is an error in case callback is null.
			throw new IllegalParameterException(
				1004, "objCallback");
		}
		// Register printer state callback.
		m_objStateCallBack = objCallback;
	}

	/**
	 *  <B> Description of method removeStateCallback</B>
	 *  
	 *  <p>
	 *  Remove printer state protocol.
	 *	</p>
	 * 
	 * @param objCallback Callback
	 * @see StateCallback
	 */
	public void removeStateCallback(StateCallback objCallback) throws IllegalParameterException {
		// Only one callback is held, so this clears it whatever argument is passed.
		m_objStateCallBack = null;
	}
	
	/**
	 *  <B> Description of method analyzeASB</B>
	 *  
	 *  <p>
	 *  ASB analysis.
	 *	</p>
	 *
	 * @param iASB ASB
	 */
	public void analyzeASB(int iASB) {
		// Save ASB.
		m_iNewASB = iASB;
		
		// Confirm paper state (before).
		int iLastPaperState = m_iPaperState;
		
		// Analyze state.
		setASB();
		
		// Confirm paper state (after).
		int iNewPaperState = m_iPaperState;
		
		// Confirm paper position if there is a change in paper sensor.
		if(iLastPaperState != iNewPaperState) {
			// Notify that paper sensor state is changed.
			try {
				// setASB leaves m_iPaperState in 0..2, so the index is in range; for example, a
				// journal near-end change sends m_aiSUEPaper[1] = 22.
				StateEvent objEvent = new StateEvent(1, m_aiSUEPaper[m_iPaperState]);
				if(m_objStateCallBack != null) {
					m_objStateCallBack.updateState(objEvent, 16);
				}
			} catch (IllegalParameterException e) {
				return;
			}
		}
	}
	
	/**
	 *  <B> Description of method analyzeExtASB</B>
	 *  
	 *  <p>
	 *  Expansion ASB analysis.
	 *	</p>
	 *
	 * @param iExtASB Expansion ASB
	 */
	public void analyzeExtASB(int iExtASB) {
		// nothing to analyze for roll paper
	}
	
	/**
	 *  <B> Description of method analyze37Header</B>
	 *  
	 *  <p>
	 *  Checks the header of a 0x37 response.
	 *	</p>
	 *
	 * @param abyData Response data
	 * @exception IllegalParameterException The header is invalid.
	 */
	public void analyze37Header(byte[] abyData) throws IllegalParameterException {
		// Length is tested first, so an empty or short array is rejected before byte 0 is read.
		if(abyData.length >= 3 &&
			abyData[0] == (byte)0x37) {
			// header is valid
		} else {
			throw new IllegalParameterException(1004, "abyData");
		}
	}

	/**
	 * <B> Description of method setASB </B>
	 *  
	 *  <p>
	 *  Sets print station state.
	 *  </p>
	 */
	protected void setASB() {
		// Check sensor state.
		if(checkASB(m_iNewASB, m_iEndASB)) {
			// If end sensor is ASB,
			m_iPaperState = 2;
		} else if(checkASB(m_iNewASB, m_iNearEndASB)) {
			// If near-end sensor is ASB,
			m_iPaperState = 1;
		} else {
			// If both sensor are not ASB,
			m_iPaperState = 0;
		}
	}

	/**
	 * <B> Description of method getPaperState </B>
	 *  
	 *  <p>
	 *  Get paper state.
	 *  </p>
	 *  
	 * @return Paper state
	 */
	public int getPaperState() {
		return m_iPaperState;
	}

	/**
	 * <B> Description of method getPaperJamState </B>
	 *  
	 *  <p>
	 *  Get paper jam state.
	 *  </p>
	 *  
	 * @return Paper jam state position
	 */
	public int getPaperJamState() {
		// Roll paper has no jam position to report, so this is always 0.
		return 0;
	}
	/**
	 * <B> Description of method checkDetailsOfASB </B>
	 *  
	 *  <p>
	 *  ASB analysis. 
	 *  </p>
	 *  
	 * @param iASB ASB
	 * @exception PrinterStateException Paper is out.
	 */
	public void checkDetailsOfASB(int iASB) throws PrinterStateException {

		// Check sensor state.
		if(checkASB(iASB, m_iEndASB)) {
			// If end sensor is ASB,
			m_iPaperState = 2;
		} else if(checkASB(iASB, m_iNearEndASB)) {
			// If near-end sensor is ASB,
			m_iPaperState = 1;
		} else {
			// If both sensor are not ASB,
			m_iPaperState = 0;
		}

		// check asb
		if(checkASB(iASB, m_iEndASB)) {
			// throw Journal out error exception
			int iStateCode = 202;
			// Starts with the journal code; only station 0 switches to the receipt code 203.
			String strStateDetail = "Out of journal form.";
			if(m_iStation == 0) {
				iStateCode = 203;
				strStateDetail = "Out of receipt form.";
			}
			// m_iPaperState is already 2 when this throws, so getPaperState reports the end state
			// afterwards. Unlike analyzeASB, m_iNewASB is not updated and no callback is notified.
			throw new PrinterStateException(
				iStateCode,
				strStateDetail);
		}
	}

	/**
	 * <B> Description of method checkASB </B>
	 *  
	 *  <p>
	 *  ASB analysis. 
	 *  </p>
	 *  
	 * @param iASB ASB
	 * @param iDetailASB checked iASB
	 * @return result
	 */
	protected boolean checkASB(int iASB, int iDetailASB) {

		// A zero mask means no ASB bit is assigned to this sensor. Without this check, (x & 0) ==
		// 0 would report the sensor as active for every ASB.
		if(iDetailASB == 0) {
			return false;
		}
		
		// Every bit of the mask must be set. With mask 0x18, ASB 0x08 gives false and ASB 0x1C
		// gives true.
		return ((iASB & iDetailASB) == iDetailASB);
	}
}
