/*
 * Tracks the slip station of a printer by turning status words (ASB and extended ASB) into sensor
 * flags, a slip mode, a paper state and a print side. Each analyzeASB or analyzeExtASB call runs
 * parse, then mode renewal, then paper and side renewal, then event firing, and only afterwards
 * stores the new word and the last paper state and side that the next call compares against. The
 * confirm methods read the current mode, the sensor flags and a one-shot form-control hint, and
 * throw a PrinterStateException when the requested station cannot run in that mode. setSelect
 * moves the mode in response to explicit requests, while the renew methods move it from sensor
 * readings. Changes in paper state and print side reach the single registered StateCallback
 * through fireEvent.
 */
package com.valvanix.upos.pntr.state;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateCapStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateCallback;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateEvent;

import com.valvanix.upos.CommonProperties;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateConst;

/**
 * Mutators and the analysis methods are synchronized on the instance, while getters,
 * setFormControlMode and confirmCondition are not, so they may run during an analysis.
 */
public class CommonSlipState implements BaseSlipState
{
	/*----------------------------------------------------------------------------------*
	 * Constant Definitions
	 *----------------------------------------------------------------------------------*/

	// Sensor Bits Definitions
	// ============================================================================== //
	// Only the bits is 0 will be defined.
	// ============================================================================== //
	protected int m_iASB_TOF_Bit = 0;					// TOF(PaperTop)
	/**
	 * Each mask holds the ASB bit for one sensor and is replaced by setPrinterCapStruct. A mask of
	 * 0 means the sensor is not read, so its flag below keeps its previous value.
	 */
	protected int m_iASB_BOF_Bit = 0;					// BOF(PaperBottom)
	protected int m_iASB_SelectSlip_Bit = 0;			// Select Slip
	protected int m_iASB_PrintableSlip_Bit = 0;			// Printable Slip
	protected int m_iASB_Vali_Bit = 0;					// Vali Something
	protected int m_iASB_Ejection_Bit = 0;				// Ejection
	protected int m_iASB_SelectVali_Bit = 0;			// Select Vali
	protected int m_iASB_PrintableVali_Bit = 0;			// Printable Vali
	protected int m_iASB_WaitInsertion_Bit = 0;			// Wait Insertion
	protected int m_iASB_WaitRemoval_Bit = 0;			// Wait Removal
	protected int m_iASB_Card_Bit = 0;					// Card Sensor(Check Scanner, Pass-book printer only)
	protected int m_iASB_PaperWidth_Bit = 0;			// Paper Width Sensor
	protected int m_iASB_SlipNearEnd = 0;				// Slip Near End

	/**
	 * The flags are true when their ASB bit is clear, except wait insertion and wait removal,
	 * which are true when the bit is set (see parseASB).
	 */
	protected boolean m_bTOFSensor = false;				// TOF On/Off
	protected boolean m_bBOFSensor = false;				// BOF On/Off
	protected boolean m_bSelectSlip = false;			// Select Slip On/Off
	protected boolean m_bPrintableSlip = false;			// Printable Slip On/Off
	protected boolean m_bValiSensor = false;			// Vali Something Sensor On/Off
	protected boolean m_bEjectionSensor = false;		// Ejection On/Off
	protected boolean m_bSelectVali = false;			// Select Vali On/Off
	protected boolean m_bPrintableVali = false;			// Printable Vali On/Off
	protected boolean m_bWaitInsertion = false;			// Wait Insertion On/Off
	protected boolean m_bWaitRemoval = false;			// Wait Removal On/Off
	protected boolean m_bCardSensor = false;			// Card Sensor On/Off(Check Scanner, Pass-book printer only)
	protected boolean m_bPaperWidthSensor = false;		// Paper Width Sensor On/Off

	/**
	 * -1 means no ASB has been processed yet. In that case parseASB reads every used bit instead
	 * of only the changed ones.
	 */
	protected int m_iCurrentASB = -1;					// Current ASB
	protected int m_iNewASB = -1;						// New ASB
	/**
	 * The OR of the sensor masks, rebuilt by setPrinterCapStruct. The near-end mask is left out,
	 * so a change in that bit alone does not pass the change test in parseASB. checkPaperEmpty
	 * reads that bit straight from m_iNewASB instead.
	 */
	protected int m_iUsingASBBits = 0;					// Using ASB Bits

	// Extended Sensor Bits Definitions
	// ============================================================================== //
	// Only the bits is 0 will be defined.
	// ============================================================================== //
	protected int m_iExtASB_SelectMICR_Bit = 0x01000000;	// MICR is Selected
	/**
	 * These defaults stay in force until setPrinterCapStruct overwrites them with the capability
	 * values.
	 */
	protected int m_iExtASB_SelectCard_Bit = 0x02000000;	// Card is Selected
	protected int m_iExtASB_SelectReverse_Bit = 0x20000000;	// Reverse(Back) is Selected
	protected boolean m_bSelectMICR = false;			// MICR Mode On/Off
	protected boolean m_bSelectCard = false;			// Card Mode On/Off
	protected boolean m_bSelectReverse = false;			// Reverse Mode(Print Side) On/Off
	/**
	 * Unlike the other extended flags, the offline flag is true when its bit is set.
	 */
	protected int m_iExtASB_SlpOffline_Bit = 0;			// Slip Station Offline
	protected boolean m_bSlpOffline = false;			// Slip Station Offline On/Off

	/**
	 * -1 means no extended ASB has been processed, so parseExtASB then reads every used extended
	 * bit.
	 */
	protected int m_iCurrentExtASB = -1;				// Current Extended ASB
	protected int m_iNewExtASB = -1;					// New Extended ASB
	protected int m_iUsingExtASBBits = 0;				// Using Extended ASB Bits


	/*----------------------------------------------------------------------------------*
	 * Member Variable Definitions
	 *----------------------------------------------------------------------------------*/

	// Slip Mode Definitions
	protected volatile int m_iCurrentSlipMode = -1; 	// Current Slip Mode
	/**
	 * checkPaperSide sets this to 1 (front), 2 (back), 3 (selected but not printable) or -1
	 * (unknown). fireEvent restores the last side when this holds 4.
	 */
	protected int m_iSlipPrintSide = -1;				// Slip Side to be printed
	protected int m_iLastSlipPrintSide = -1;			// last Slip Side to be printed
	/**
	 * 0 OK, 1 near end, 2 empty. The starting value 2 means no slip until a status word shows one,
	 * and the value indexes m_aiStateBase when an event fires.
	 */
	protected int m_iSlipPaperState = 2;				// Slip Paper State
	protected int m_iLastSlipPaperState = 2;			// last Slip Paper State
	/**
	 * Holds 1 or 2 once setCheckMode has run. confirmCheckScannerCondition can also force it to 1.
	 */
	protected int m_iCheckScannerMode = -1;				// Check Scanner Mode
	/**
	 * Only one callback is held, so a second addStateCallback replaces the first.
	 */
	protected StateCallback m_objStateCallBack = null;		// StateCallback Reference

	// Event state per slip paper state (0: OK, 1: near end, 2: empty)
	protected final int[] m_aiStateBase = {
		29,
		28,
		27,
	};

	/**
	 * Set when a removal is detected and read and cleared by isRemovalSuccess. setSelect clears it
	 * for most requests.
	 */
	protected boolean m_bRemovalMode = false;			// Slip Removal Mode On/Off
	/**
	 * A hint from 1 to 6, or -1 for none, used by the confirm methods. confirmCondition resets it
	 * to -1 after each check unless it is 5.
	 */
	protected int m_iFormControl = -1;					// Form Control from Common Layer
	/**
	 * Cleared when pre-scan mode (1133) is entered through setSelect.
	 */
	protected boolean m_bPreScanFlag = false;			// Pre-scan mode flag


	/*----------------------------------------------------------------------------------*
	 * Member Method Definitions
	 *----------------------------------------------------------------------------------*/

	public void confirmCondition() throws PrinterStateException
	{
		// Category -1 falls to the default branch, so this overload checks the general
		// command-execution condition.
		confirmCondition(-1);
	}
	/**
	 * Dispatches on the station category, clears removal mode when form control 4 passed its
	 * check, and always consumes the form-control hint. For example, confirmCondition(1) with
	 * m_iFormControl 2 in mode 1112 passes and leaves m_iFormControl at -1.
	 */
	public void confirmCondition(int iCategory) throws PrinterStateException
	{
		try
		{
			// Check Printer Condition
			switch(iCategory)
			{
				// Categories 0 and 2 share the journal/receipt check. 1, 5 and 6 select the slip,
				// check-scanner and MICR checks, and any other value checks command execution.
				case 0:
					confirmJournalReceiptCondition();
				break;

				case 1:
					confirmSlipCondition();
				break;

				case 2:
					confirmJournalReceiptCondition();
				break;

				case 5:
					confirmCheckScannerCondition();
				break;

				case 6:
					confirmMICRCondition();
				break;

				default:
					confirmCmdExecCondition();
				break;
			} // End of switch
			// Reset Removal Mode of FormControl
			if(m_iFormControl == 4 && m_bRemovalMode)
				m_bRemovalMode = false;
		}
		catch(PrinterStateException pse)
		{
			// Rethrown unchanged. The finally block below still resets the form-control hint.
			throw pse;
		}
		finally
		{
			// A hint of 5 survives the check, while every other hint applies to one confirmation
			// only.
			if(m_iFormControl != 5)
				m_iFormControl = -1;
		}
	}

	// Journal and Receipt Printer Condition
	protected void confirmJournalReceiptCondition() throws PrinterStateException
	{
		// When this value equals the string "true", the exceptions below carry no extended code.
		// Otherwise they carry extended code 1024.
		String sSupportVersion = CommonProperties.getUposVersion();
		switch(m_iCurrentSlipMode)
		{
			// No slip mode has been set, so nothing blocks the journal or receipt.
			case -1:
				break;
			// In unselected or wait-insertion mode the journal and receipt are allowed only while
			// checkUnSelected finds no slip, validation, MICR or card selection.
			case 1100:
			case 1111:
				if(!checkUnSelected())
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Slip mode is selected.");
				break;
			case 1112:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a form insertion.");
			// The journal and receipt are always refused while a slip is selected. The message
			// says "Out of slip form" when the paper state is 2 (empty).
			case 1113:
			case 1124:
				if(m_iSlipPaperState == 2)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Out of slip form");
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Slip mode is selected.");
			case 1114:
			case 1115:
				if(sSupportVersion.equals("true"))
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a form removal.");
				else
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, 1024, "Waiting for the completion of a form removal.");
			case 1116:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Switching the print side.");
			case 1123:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Under MICR mode operation.");
			case 1132:
			case 1133:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Under CheckScanner mode operation.");
			case 1135:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a check paper removal.");
			// Any mode not listed, such as 1110, is refused.
			default:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Unknown");
		} // End of switch
	}

	// Slip Condition
	protected void confirmSlipCondition() throws PrinterStateException
	{
		// Slip printing is allowed only when the mode and the form-control hint agree. For
		// example, mode 1111 with hint 2 passes, while mode 1112 with hint 1 throws.
		switch(m_iCurrentSlipMode)
		{
			case -1:
				// With no mode yet, any pending hint lets the check pass even when the slip is not
				// printable.
				if(!m_bPrintableSlip && m_iFormControl == -1)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_SLP_EMPTY, "Out of slip form");
				break;
			case 1100:
				if(m_iFormControl != 1 && m_iFormControl != 4 &&
						m_iFormControl != 6)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Slip form is not inserted.");
				break;
			case 1111:
				if(m_iFormControl != 1
						&& m_iFormControl != 2
						&& m_iFormControl != 6)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Slip form is not inserted.");
				break;
			case 1112:
				if(m_iFormControl != 2)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a form insertion.");
				break;
			case 1113:
			case 1124:
				// Hints 1 and 4, and hint 2 in mode 1113, are refused before the paper is
				// examined. So an empty slip with hint 1 reports invalid mode, not slip empty.
				if(m_iFormControl == 1 || m_iFormControl == 4)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Slip mode is selected.");
				if(m_iCurrentSlipMode == 1113 && m_iFormControl == 2)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Slip mode is selected.");
				if(m_iSlipPaperState == 2)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_SLP_EMPTY, "Out of slip form");
				if(!m_bPrintableSlip)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_SLP_EMPTY, "Out of slip form");
				break;
			case 1114:
			case 1115:
				// Hint 3 passes during eject or waiting removal. Otherwise the error code is slip
				// empty when the slip is selected but not printable with no hint, or when the hint
				// is 6, and invalid mode in every other case.
				if(m_iFormControl == 3)
					break;
				if(!m_bPrintableSlip && m_bSelectSlip && m_iFormControl == -1)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_SLP_EMPTY, "Waiting for the completion of a form removal.");
				if(m_iFormControl == 6)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_SLP_EMPTY, "Waiting for the completion of a form removal.");
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a form removal.");
			case 1116:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Switching the print side.");
			case 1123:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Under MICR mode operation.");
			case 1132:
			case 1133:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Under CheckScanner mode operation.");
			case 1135:
				// After a check removal only hint 3 lets the slip proceed.
				if(m_iFormControl != 3)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a check paper removal.");
				break;
			default:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Unknown");
		} // End of switch
	}

	// CheckScanner Condition
	protected void confirmCheckScannerCondition() throws PrinterStateException
	{
		// Same version-dependent choice of extended code as in confirmJournalReceiptCondition.
		String sSupportVersion = CommonProperties.getUposVersion();
		switch(m_iCurrentSlipMode)
		{
			case -1:
				break;
			case 1100:
			case 1111:
				// In card mode (check mode 2) the accepted hints depend on whether a card is
				// waiting for insertion: hints 1 or 2 when it is, hints 1 or 4 when it is not.
				if(m_iCheckScannerMode == 2)
				{
					if(!checkCardWaitInsertionMode())
					{
						if(m_iFormControl != 1
								&& m_iFormControl != 4)
							throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Card is not inserted.");
					}
					else
					{
						if(m_iFormControl != 1
								&& m_iFormControl != 2)
							throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Card is not inserted.");
					}
					break;
				}
				// For check paper, mode 1100 accepts hints 1 or 4 and mode 1111 accepts hints 1 or
				// 2.
				if(m_iCurrentSlipMode == 1100
						? m_iFormControl != 1 && m_iFormControl != 4
						: m_iFormControl != 1 && m_iFormControl != 2)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Check paper is not inserted.");
				break;
			case 1112:
				// Same version-dependent choice of extended code as in
				// confirmJournalReceiptCondition.
				if(sSupportVersion.equals("true"))
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a form insertion.");
				else
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, 1024, "Waiting for the completion of a form removal.");
			case 1113:
			case 1124:
				// Hint 3 switches the check mode to 1 as a side effect before passing.
				if(m_iFormControl == 3)
				{
					m_iCheckScannerMode = 1;
					break;
				}
				// Without hint 3, a selected slip passes only in check mode 1 with hint 1 or 2.
				if(m_iCheckScannerMode == 1
						&& (m_iFormControl == 1
								|| m_iFormControl == 2))
					break;
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Slip mode is selected.");
			case 1114:
			case 1115:
				if(m_iFormControl == 3)
				{
					m_iCheckScannerMode = 1;
					break;
				}
				if(sSupportVersion.equals("true"))
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a form removal.");
				else
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, 1024, "Waiting for the completion of a form removal.");
			case 1116:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Switching the print side.");
			case 1123:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Under MICR mode operation.");
			case 1132:
			case 1133:
				// In check mode 1 the check is refused while the slip select flag is on but all
				// four paper sensors read off.
				if(m_iCheckScannerMode == 1)
				{
					if(m_bSelectSlip && !m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor && !m_bEjectionSensor)
						throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a form removal.");
					break;
				}
				// In card mode the check is refused while the card is selected, the card sensor is
				// off, and either wait flag is on.
				if(m_iCheckScannerMode == 2 && m_bSelectCard && !m_bCardSensor)
					if(m_bWaitInsertion || m_bWaitRemoval)
						throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a form removal.");
				break;
			case 1135:
				// Only hint 3 passes after a check removal.
				if(m_iFormControl == 3)
					break;
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a check paper removal.");
			default:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Unknown");
		} // End of switch
	}

	// MICR Condition
	protected void confirmMICRCondition() throws PrinterStateException
	{
		// MICR reading follows the same hint rules as check paper: mode 1100 accepts hints 1 or 4,
		// mode 1111 accepts hints 1 or 2, and hint 3 lets selected or ejecting modes pass.
		switch(m_iCurrentSlipMode)
		{
			case -1:
				break;
			case 1100:
				if(m_iFormControl == 1
						|| m_iFormControl == 4)
					break;
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Check paper is not inserted.");
			case 1111:
				if(m_iFormControl == 1
						|| m_iFormControl == 2)
					break;
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Check paper is not inserted.");
			case 1112:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a form insertion.");
			case 1113:
			case 1124:
				if(m_iFormControl == 3)
					break;
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Slip mode is selected.");
			case 1114:
			case 1115:
				if(m_iFormControl == 3)
					break;
				// Same version-dependent choice of extended code as in
				// confirmJournalReceiptCondition.
				String sSupportVersion = CommonProperties.getUposVersion();
				if(sSupportVersion.equals("true"))
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a form removal.");
				else
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, 1024, "Waiting for the completion of a form removal.");
			case 1116:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Switching the print side.");
			case 1123:
				// In MICR mode the check is refused once all four paper sensors read off.
				if(!m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor && !m_bEjectionSensor)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a form removal.");
				break;
			case 1132:
			case 1133:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Under CheckScanner mode operation.");
			case 1135:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a check paper removal.");
			default:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Unknown");
		} // End of switch
	}

	// Print Command Request
	protected void confirmCmdExecCondition() throws PrinterStateException
	{
		// Commands pass freely with no mode, unselected or wait-insertion. In selected modes they
		// are refused only when the paper state is 2 (empty).
		switch(m_iCurrentSlipMode)
		{
			case -1:
			case 1100:
			case 1111:
				break;
			case 1112:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a form insertion.");
			case 1113:
			case 1124:
				if(m_iSlipPaperState == 2)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Out of slip form");
				break;
			case 1114:
			case 1115:
				// Hint 3 lets a command run during eject or waiting removal.
				if(m_iFormControl == 3)
					break;
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a form removal.");
			case 1116:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Switching the print side.");
			case 1123:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Under MICR mode operation.");
			case 1132:
			case 1133:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Under CheckScanner mode operation.");
			case 1135:
				if(m_iFormControl == 3)
					break;
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Waiting for the completion of a check paper removal.");
			default:
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Unknown");
		} // End of switch
	}

	/**
	 * Empty in this class.
	 */
	public void setLastInstance( Object objCaller )
	{
	}

	/**
	 * @see BaseSlipState#setPrinterCapStruct(PrinterStateCapStruct)
	 */
	public synchronized void setPrinterCapStruct(
		PrinterStateCapStruct objCapStruct) throws IllegalParameterException
	{
		// Copies every mask from the capability structure, then rebuilds the two used-bit unions.
		if(objCapStruct == null)
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCapStruct");

		// Set State Mask(Slip State)
		m_iASB_TOF_Bit = objCapStruct.getASB_TOF();
		m_iASB_BOF_Bit = objCapStruct.getASB_BOF();
		m_iASB_SelectSlip_Bit = objCapStruct.getASB_SelectSlip();
		m_iASB_PrintableSlip_Bit = objCapStruct.getASB_PrintableSlip();
		m_iASB_Vali_Bit = objCapStruct.getASB_Vali();
		m_iASB_Ejection_Bit = objCapStruct.getASB_Ejection();
		m_iASB_SelectVali_Bit = objCapStruct.getASB_SelectVali();
		m_iASB_PrintableVali_Bit = objCapStruct.getASB_PrintableVali();
		m_iASB_WaitInsertion_Bit = objCapStruct.getASB_WaitInsertion();
		m_iASB_WaitRemoval_Bit = objCapStruct.getASB_WaitRemoval();
		m_iASB_Card_Bit = objCapStruct.getASB_Card();
		m_iASB_PaperWidth_Bit = objCapStruct.getASB_PaperWidth();
		m_iASB_SlipNearEnd = objCapStruct.getASB_SlipNearEnd();

		// Set Extended State Mask(Slip State)
		m_iExtASB_SelectMICR_Bit = objCapStruct.getExtASB_SelectMICR();
		m_iExtASB_SelectCard_Bit = objCapStruct.getExtASB_SelectCard();
		m_iExtASB_SelectReverse_Bit = objCapStruct.getExtASB_SelectReverse();
		m_iExtASB_SlpOffline_Bit = objCapStruct.getExtASB_SlpOffline();

		// After the masks change, the re-parse below forces parseASB to re-read the last ASB even
		// when no bit changed. It runs only when an ASB has been received.
		m_iUsingASBBits = m_iASB_TOF_Bit;
		m_iUsingASBBits |= m_iASB_BOF_Bit;
		m_iUsingASBBits |= m_iASB_SelectSlip_Bit;
		m_iUsingASBBits |= m_iASB_PrintableSlip_Bit;
		m_iUsingASBBits |= m_iASB_Vali_Bit;
		m_iUsingASBBits |= m_iASB_Ejection_Bit;
		m_iUsingASBBits |= m_iASB_SelectVali_Bit;
		m_iUsingASBBits |= m_iASB_PrintableVali_Bit;
		m_iUsingASBBits |= m_iASB_WaitInsertion_Bit;
		m_iUsingASBBits |= m_iASB_WaitRemoval_Bit;
		m_iUsingASBBits |= m_iASB_Card_Bit;
		m_iUsingASBBits |= m_iASB_PaperWidth_Bit;

		// The extended union covers all four extended masks, so any change among them passes the
		// change test in parseExtASB.
		m_iUsingExtASBBits = m_iExtASB_SelectMICR_Bit;
		m_iUsingExtASBBits |= m_iExtASB_SelectCard_Bit;
		m_iUsingExtASBBits |= m_iExtASB_SelectReverse_Bit;
		m_iUsingExtASBBits |= m_iExtASB_SlpOffline_Bit;

		// Re-parse the last ASB with the new masks
		if(m_iNewASB != -1)
			parseASB(true);
	}

	/**
	 * @see BaseSlipState#addStateCallback(StateCallback)
	 */
	public synchronized void addStateCallback(StateCallback objCallback) throws
					IllegalParameterException
	{
		// A null callback is refused. A valid one replaces any callback already held.
		if(objCallback == null)
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCallback");
		m_objStateCallBack = objCallback;
	}

	/**
	 * @see BaseSlipState#removeStateCallback(StateCallback)
	 */
	public synchronized void removeStateCallback(StateCallback objCallback) throws
					IllegalParameterException
	{
		// Clears whatever callback is held, whatever the argument is.
		m_objStateCallBack = null;
	}

	/**
	 * @see BaseSlipState#getPaperState()
	 */
	public int getPaperState()
	{
		// 0, 1 or 2, as last set by checkPaperEmpty.
		return m_iSlipPaperState;
	}

	/**
	 * @see BaseSlipState#getPaperJamState()
	 */
	public int getPaperJamState()
	{
		// Jam state is reported as 0 in every case here.
		return 0;
	}

	/**
	 * @see BaseSlipState#getPrintSide()
	 */
	public int getPrintSide()
	{
		// checkPaperSide recomputes the side on each analysis. So a side stored by setPrintSide,
		// where 2 is accepted only in mode 1113 or 1124, lasts until the next status word.
		return m_iSlipPrintSide;
	}

	/**
	 * @see BaseSlipState#setPrintSide(int)
	 */
	public synchronized void setPrintSide(int iPrintSide) throws PrinterStateException,
					IllegalParameterException
	{
		// Check the changed print side
		if(iPrintSide != 1 && iPrintSide != 2)
			throw new IllegalParameterException(
				ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iPrintSide(" + iPrintSide + ")");

		// Check current condition
		if(iPrintSide == 2 &&
			m_iCurrentSlipMode != 1113 && m_iCurrentSlipMode != 1124)
				throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Slip mode is not selected.");

		// Set the changed print side
		m_iSlipPrintSide = iPrintSide;
	}

	/**
	 * @see BaseSlipState#getCheckMode()
	 */
	public int getCheckMode()
	{
		// Returns -1 until setCheckMode or confirmCheckScannerCondition sets the mode.
		return m_iCheckScannerMode;
	}

	/**
	 * @see BaseSlipState#setCheckMode(int)
	 */
	public synchronized void setCheckMode(int iCheckMode) throws PrinterStateException,
					IllegalParameterException
	{
		// Check the changed check mode
		if(iCheckMode != 1 && iCheckMode != 2)
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iCheckMode(" + iCheckMode + ")");

		// Check current condition
		if(m_iCurrentSlipMode == 1132 || m_iCurrentSlipMode == 1133)
			throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Under CheckScanner mode operation.");
		else if(iCheckMode == 2 &&
			(m_iCurrentSlipMode == 1113 || m_iCurrentSlipMode == 1124))
			throw new PrinterStateException(PrinterStateConst.EPSON_EX_INVALID_MODE, "Slip mode is selected.");

		// Reached only for 1 or 2 when no check-scanner mode is active. For example, requesting 2
		// during mode 1113 throws, while requesting 1 succeeds.
		m_iCheckScannerMode = iCheckMode;
	}

	/**
	 * @see BaseSlipState#getSelect(int, boolean)
	 */
	public int getSelect(int iSlpType, boolean bForMethod)
	{
		// Maps the internal mode to the mode value seen from the requested station.
		int iRet = -1;
		switch(iSlpType)
		{
			// Type 5 gives the check-scanner view and type 6 the MICR view. Any other type gives
			// the slip view.
			case 5:
				iRet = getCheckScannerSelect();
			break;

			case 6:
				iRet = getMICRSelect();
			break;

			default:
				iRet = getSlipSelect();
		}
		return iRet;
	}

	// Get Slip Select
	protected int getSlipSelect()
	{
		// Slip view: most modes report themselves, and a finished check removal (1135) reports as
		// waiting removal (1115).
		int iModeType = -1;
		switch(m_iCurrentSlipMode)
		{
			case -1:
				iModeType = -1;
			break;

			case 1100:
				iModeType = 1100;
			break;

			case 1110:
				iModeType = 1110;
			break;

			case 1111:
				iModeType = 1111;
			break;

			case 1112:
				iModeType = 1112;
			break;

			case 1113:
				iModeType = 1113;
			break;

			case 1114:
				iModeType = 1114;
			break;

			case 1115:
			case 1135:
				iModeType = 1115;
			break;

			case 1116:
				iModeType = 1116;
			break;

			case 1124:
				iModeType = 1124;
			break;

			// Modes with no slip meaning, such as 1123 or 1132, report 1101.
			default:
				iModeType = 1101;
			break;
		} // End of switch

		return iModeType;
	}

	// Get MICR Select
	protected int getMICRSelect()
	{
		// MICR view: the slip modes are translated. For example, 1110 reports 1120, 1111 reports
		// 1121, 1114 reports 1125, and 1115 or 1135 report 1126.
		int iModeType = -1;
		switch(m_iCurrentSlipMode)
		{
			case -1:
				iModeType = -1;
			break;

			case 1100:
				iModeType = 1100;
			break;

			case 1110:
				iModeType = 1120;
			break;

			case 1111:
				iModeType = 1121;
			break;

			case 1113:
			case 1124:
				iModeType = 1124;
			break;

			case 1114:
				iModeType = 1125;
			break;

			case 1115:
			case 1135:
				iModeType = 1126;
			break;

			case 1122:
				iModeType = 1122;
			break;

			case 1123:
				iModeType = 1123;
			break;

			default:
				iModeType = 1101;
			break;
		} // End of switch
		return iModeType;
	}

	// Get Check Scanner Select
	protected int getCheckScannerSelect()
	{
		// Check-scanner view: the result depends on both the mode and whether a card is waiting in
		// card mode.
		int iModeType = -1;
		switch(m_iCurrentSlipMode)
		{
			case -1:
				iModeType = -1;
			break;

			// In mode 1100 with card mode active and a card waiting, the view reports 1131 instead
			// of 1100.
			case 1100:
				iModeType = 1100;
				if(m_iCheckScannerMode == 2 && checkCardWaitInsertionMode())
					iModeType = 1131;
			break;

			// In card mode with no card waiting, the wait-insertion modes report 1100, because the
			// check paper is not what is waiting.
			case 1110:
				iModeType = 1130;
				if(m_iCheckScannerMode == 2 && !checkCardWaitInsertionMode())
					iModeType = 1100;
			break;

			case 1111:
				iModeType = 1131;
				if(m_iCheckScannerMode == 2 && !checkCardWaitInsertionMode())
					iModeType = 1100;
			break;

			// A selected slip reports 1131 only in check mode 1. Card mode reports 1101.
			case 1113:
			case 1124:
				if(m_iCheckScannerMode == 1)
					iModeType = 1131;
				else
					iModeType = 1101;
			break;

			// All removal-related modes report 1135 here.
			case 1114:
			case 1115:
			case 1135:
				iModeType = 1135;
			break;

			case 1132:
			case 1133:
				iModeType = m_iCurrentSlipMode;
			break;

			default:
				iModeType = 1101;
			break;
		}
		return iModeType;
	}

	// Check it is card wait-insertion
	protected boolean checkCardWaitInsertionMode()
	{
		// True only when the card sensor is on and every selection and wait flag is off.
		boolean bRet = false;
		if(m_bCardSensor && !m_bSelectSlip && !m_bPrintableSlip &&
			!m_bSelectVali && !m_bPrintableVali && !m_bWaitInsertion && !m_bWaitRemoval &&
			!m_bSelectMICR && !m_bSelectCard)
		{
			bRet = true;
		}
		return bRet;
	}

	/**
	 * @see BaseSlipState#setSelect(int)
	 */
	public synchronized void setSelect(int iSlpType) throws
					PrinterStateException, IllegalParameterException
	{
		// Validates each request against the current mode. Requests 1110, 1120 and 1130 only
		// validate and leave the mode unchanged.
		switch(iSlpType)
		{
			case -1: // -1
				m_iCurrentSlipMode = -1;
			break;

			case 1110: // 1110
				if(m_iCurrentSlipMode != 1100 &&
					m_iCurrentSlipMode != 1111)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_FAILURE, 1008,
						"An Error occured while transmitting data");
			break;

			// A form-insertion request from 1124 goes straight to selected (1113). From 1111 or
			// 1112 it goes to 1112.
			case 1112: // 1112
				if(m_iCurrentSlipMode != 1111 &&
					m_iCurrentSlipMode != 1124 &&
					m_iCurrentSlipMode != 1112)
					throw new PrinterStateException(PrinterStateConst.EPSON_EX_FAILURE, 1008,
						"An Error occured while transmitting data");
				if(m_iCurrentSlipMode == 1124)
					m_iCurrentSlipMode = 1113;
				else
					m_iCurrentSlipMode = 1112;
			break;

			case 1114: // 1114
				if(m_iCurrentSlipMode != 1113 &&
					m_iCurrentSlipMode != 1124 &&
					m_iCurrentSlipMode != 1114)
					throw new PrinterStateException(-1,
						"SLIP_EJECT is not set in " + m_iCurrentSlipMode + " mode.");
				m_iCurrentSlipMode = 1114;
			break;

			// A side change is allowed only while a slip is selected.
			case 1116: // 1116
				if(m_iCurrentSlipMode != 1113 &&
					m_iCurrentSlipMode != 1124)
					throw new PrinterStateException(-1,
						"SLIP_CHANGING is not set in " + m_iCurrentSlipMode + " mode.");
				m_iCurrentSlipMode = 1116;
			break;

			case 1120: // 1120
				if(m_iCurrentSlipMode != 1100 &&
					m_iCurrentSlipMode != 1111)
					throw new PrinterStateException(-1,
						"MICR_WAIT_INSERTION is not set in " + m_iCurrentSlipMode + " mode.");
			break;

			case 1123: // 1123
				if(m_iCurrentSlipMode != 1111 &&
					m_iCurrentSlipMode != 1123)
					throw new PrinterStateException(-1,
						"MICR_SELECTED is not set in " + m_iCurrentSlipMode + " mode.");
				m_iCurrentSlipMode = 1123;
			break;

			// MICR eject and check eject (1134) both end in the shared eject mode 1114.
			case 1125: // 1125
				if(m_iCurrentSlipMode != 1113 &&
					m_iCurrentSlipMode != 1124 &&
					m_iCurrentSlipMode != 1114)
					throw new PrinterStateException(-1,
						"MICR_EJECT is not set in " + m_iCurrentSlipMode + " mode.");
				m_iCurrentSlipMode = 1114;
			break;

			case 1130: // 1130
				if(m_iCurrentSlipMode != 1100 &&
					m_iCurrentSlipMode != 1111)
					throw new PrinterStateException(-1,
						"CHECK_WAIT_INSERTION is not set in " + m_iCurrentSlipMode + " mode.");
			break;

			case 1132: // 1132
				if(m_iCheckScannerMode == 2)
				{
					// Because && binds tighter than ||, in card mode this throws unless the mode
					// is already 1132, or the mode is 1100 or 1111 while a card is waiting.
					if((m_iCurrentSlipMode != 1100 && m_iCurrentSlipMode != 1111 ||
						!checkCardWaitInsertionMode()) &&
						m_iCurrentSlipMode != 1132)
						throw new PrinterStateException(-1,
							"CHECK_SELECTED is not set in " + m_iCurrentSlipMode + " mode.");
				}
				else if(m_iCurrentSlipMode != 1111 &&
					m_iCurrentSlipMode != 1113 &&
					m_iCurrentSlipMode != 1124 &&
					m_iCurrentSlipMode != 1132)
					throw new PrinterStateException(-1,
						"CHECK_SELECTED is not set in " + m_iCurrentSlipMode + " mode.");
				m_iCurrentSlipMode = 1132;
			break;

			// Pre-scan is refused in card mode and allowed only from a selected slip.
			case 1133: // 1133
				if(m_iCheckScannerMode == 2)
					throw new PrinterStateException(-1, "CHECK_PRESCAN is not set in " + m_iCurrentSlipMode + " mode.");
				if(m_iCurrentSlipMode != 1113 &&
					m_iCurrentSlipMode != 1124)
					throw new PrinterStateException(-1,
						"CHECK_PRESCAN is not set in " + m_iCurrentSlipMode + " mode.");
				m_iCurrentSlipMode = 1133;
				m_bPreScanFlag = false;
			break;

			case 1134: // 1134
				if(m_iCurrentSlipMode != 1113 &&
					m_iCurrentSlipMode != 1124 &&
					m_iCurrentSlipMode != 1114)
					throw new PrinterStateException(-1,
						"CHECK_EJECT is not set in " + m_iCurrentSlipMode + " mode.");
				m_iCurrentSlipMode = 1114;
			break;

			// Any other value, including modes such as 1100, 1111 or 1113, is rejected as a
			// parameter error.
			default:
				throw new IllegalParameterException(
					ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iSelect(" + iSlpType + ")");
		} // End of switch

		// Eject requests and check selection keep a pending removal result, and every other
		// request drops it.
		if(iSlpType != 1114
				&& iSlpType != 1125
				&& iSlpType != 1134
				&& iSlpType != 1132)
			m_bRemovalMode = false;
	}

	/**
	 * @see BaseSlipState#isRemovalSuccess()
	 */
	public synchronized boolean isRemovalSuccess()
	{
		// Reads and clears the flag, so a second call after one removal returns false.
		boolean bRet = m_bRemovalMode;
		m_bRemovalMode = false;
		return bRet;
	}

	/**
	 * @see BaseSlipState#setFormControlMode(int)
	 */
	public void setFormControlMode(int iFormControl)
	{
		// Any value outside 1 to 6 collapses to -1, meaning no hint.
		if(iFormControl == 1 ||
		   iFormControl == 2 ||
		   iFormControl == 3 ||
		   iFormControl == 4 ||
		   iFormControl == 5 ||
		   iFormControl == 6)
			m_iFormControl = iFormControl;
		else
			m_iFormControl = -1;
	}

	/**
	 * @see BaseSlipState#analyzeASB(int)
	 */
	public synchronized void analyzeASB(int iASB)
	{
		// Set the pointer of using ASB bits for callback thread
		m_iNewASB = iASB;

		// Parse each status of ASB
		parseASB(false);
		// Renew each status of ASB
		renewSlipState();
		// Renew state of paper
		renewSlipPaperState();
		// Fire callback event
		fireEvent();

		// Stored only after firing, so each step above compares against the previous ASB, paper
		// state and side. If these were stored earlier, no change would be seen and no event would
		// fire.
		m_iCurrentASB = iASB;
		m_iLastSlipPaperState = m_iSlipPaperState;
		m_iLastSlipPrintSide = m_iSlipPrintSide;
	}

	/**
	 * @see BaseSlipState#analyzeExtASB(int)
	 */
	public synchronized void analyzeExtASB(int iExtASB)
	{
		// Set the pointer of using ASB bits for callback thread
		m_iNewExtASB = iExtASB;

		// Parse each status of ASB
		parseExtASB();
		// Renew each status of ASB
		renewSlipState();
		// Renew state of paper
		renewSlipPaperState();
		// Fire callback event
		fireEvent();

		// As in analyzeASB, the extended word and last values are stored only after events fire.
		m_iCurrentExtASB = iExtASB;
		m_iLastSlipPaperState = m_iSlipPaperState;
		m_iLastSlipPrintSide = m_iSlipPrintSide;
	}

	/**
	 * @see BaseSlipState#analyze37Header(byte[])
	 */
	public void analyze37Header(byte[] data) throws IllegalParameterException
	{
	}

	/*******************************************************************************************
	 * Name: parseASB()
	 * Description: Parse each status of ASB
	 ******************************************************************************************/
	protected void parseASB( boolean bClearTemp )
	{
		// Calculate the changing bits of The New ASB
		int iParsingASB = 0;
		// On the first call every used bit counts as changed. Later only the changed used bits
		// count: for example, current 0x0F, new 0x0B and mask 0x04 give (0x0F^0x0B)&0x04 = 0x04,
		// so the flags are re-read.
		if(m_iCurrentASB == -1)
			iParsingASB = m_iUsingASBBits;
		else
			iParsingASB = (m_iCurrentASB ^ m_iNewASB) & m_iUsingASBBits;

		// If the changing ASB is 0, immediate return
		if(!bClearTemp && iParsingASB == 0)
			return;

		// TOF(Paper Top)
		if(m_iASB_TOF_Bit != 0)
			m_bTOFSensor = (m_iNewASB & m_iASB_TOF_Bit) == 0;
		// BOF(Paper Bottom)
		if(m_iASB_BOF_Bit != 0)
			m_bBOFSensor = (m_iNewASB & m_iASB_BOF_Bit) == 0;
		// Select Slip
		if(m_iASB_SelectSlip_Bit != 0)
			m_bSelectSlip = (m_iNewASB & m_iASB_SelectSlip_Bit) == 0;
		// Printable Slip
		if(m_iASB_PrintableSlip_Bit != 0)
			m_bPrintableSlip = (m_iNewASB & m_iASB_PrintableSlip_Bit) == 0;
		// Vali
		if(m_iASB_Vali_Bit != 0)
			m_bValiSensor = (m_iNewASB & m_iASB_Vali_Bit) == 0;
		// Ejection
		if(m_iASB_Ejection_Bit != 0)
			m_bEjectionSensor = (m_iNewASB & m_iASB_Ejection_Bit) == 0;
		// Select Vali
		if(m_iASB_SelectVali_Bit != 0)
			m_bSelectVali = (m_iNewASB & m_iASB_SelectVali_Bit) == 0;
		// Printable Vali
		if(m_iASB_PrintableVali_Bit != 0)
			m_bPrintableVali = (m_iNewASB & m_iASB_PrintableVali_Bit) == 0;
		// Wait Insertion
		if(m_iASB_WaitInsertion_Bit != 0)
			m_bWaitInsertion = (m_iNewASB & m_iASB_WaitInsertion_Bit) == m_iASB_WaitInsertion_Bit;
		// Wait Removal
		if(m_iASB_WaitRemoval_Bit != 0)
			m_bWaitRemoval = (m_iNewASB & m_iASB_WaitRemoval_Bit) == m_iASB_WaitRemoval_Bit;
		// Card Sensor
		if(m_iASB_Card_Bit != 0)
			m_bCardSensor = (m_iNewASB & m_iASB_Card_Bit) == 0;
		// Paper Width
		if(m_iASB_PaperWidth_Bit != 0)
			m_bPaperWidthSensor = (m_iNewASB & m_iASB_PaperWidth_Bit) == 0;
	}

	/*******************************************************************************************
	 * Name: parseExtASB()
	 * Description: Parse each status of Extended ASB
	 ******************************************************************************************/
	protected void parseExtASB()
	{
		// Calculate the changing bits of The New Ext-ASB
		int iParsingASB = 0;
		// Same change test as parseASB, but with no forcing flag, so an unchanged extended word
		// returns at once.
		if(m_iCurrentExtASB == -1)
			iParsingASB = m_iUsingExtASBBits;
		else
			iParsingASB = (m_iCurrentExtASB ^ m_iNewExtASB) & m_iUsingExtASBBits;

		// If the changing ASB is 0, immediate return
		if(iParsingASB == 0)
			return;

		// Select MICR
		if(m_iExtASB_SelectMICR_Bit != 0)
			m_bSelectMICR = (m_iNewExtASB & m_iExtASB_SelectMICR_Bit) == 0;
		// Select Card
		if(m_iExtASB_SelectCard_Bit != 0)
			m_bSelectCard = (m_iNewExtASB & m_iExtASB_SelectCard_Bit) == 0;
		// Reverse(Back) Mode if Status_SelectMICR or Status_SelectCard isn't ON
		if(m_iExtASB_SelectReverse_Bit != 0 && !m_bSelectMICR && !m_bSelectCard)
			m_bSelectReverse = (m_iNewExtASB & m_iExtASB_SelectReverse_Bit) == m_iExtASB_SelectReverse_Bit;
		// Slip station offline (active high)
		if(m_iExtASB_SlpOffline_Bit != 0)
			m_bSlpOffline = (m_iNewExtASB & m_iExtASB_SlpOffline_Bit) != 0;
	}

	/**
	 * @see BaseRollState#getStnOffline()
	 */
	public boolean getStnOffline()
	{
		// True when the offline bit in the last extended ASB was set.
		return m_bSlpOffline;
	}

	/*******************************************************************************************
	 * Name: renewSlipState()
	 * Description: Renew each status of Slip State
	 ******************************************************************************************/
	protected void renewSlipState()
	{
		// Each case calls only the checks for transitions out of that mode, and a later check can
		// overwrite a mode set by an earlier one.
		switch(m_iCurrentSlipMode)
		{
			// With no mode, the removal check runs last and wins when wait removal is on. In that
			// case removal mode is not set, because the mode is still -1 when the check starts.
			case -1:
				checkUnSelectedMode();
				checkSlipWaitInsertionMode();
				checkSlipRemovalMode();
			break;

			// Unselected mode
			case 1100:
				// In unselected mode the mode becomes 1111 when TOF and BOF sense paper with
				// nothing selected.
				checkSlipWaitingInsertionMode();
				checkSlipWaitInsertionMode();
			break;

			// Slip wait-insertion
			case 1111:
				// If the paper sensors read off, checkUnSelectedMode lands on 1100. If paper is
				// sensed, it becomes 1111, then 1113 once the slip is selected and printable.
				checkUnSelectedMode();
				checkSlipWaitInsertionMode();
				checkSelectMode();
			break;

			case 1112:
				checkSelectMode();
			break;

			// Slip prepared removal
			case 1114:
				// Removal is tested first. If all selection flags then clear, the unselected check
				// overrides it with 1100.
				checkSlipRemovalMode();
				checkUnSelectedMode();
			break;

			// Slip waiting removal
			case 1115:
				checkUnSelectedMode();
			break;

			// After analyzeASB, m_iCurrentASB equals m_iNewASB, so only a new ASB can move a side
			// change on to selected. An extended-ASB call sees no change here.
			case 1116:
			{
				// Judge if the printable slip bit has changed
				if(((m_iNewASB ^ m_iCurrentASB) & m_iASB_PrintableSlip_Bit) != 0)
					checkSelectMode();
			}
			break;

			case 1123:
				checkValidationPrintMode();
			break;

			case 1132:
				// Check removal needs MICR or card still selected, while the unselected test below
				// needs both off, so at most one of them changes the mode.
				checkCheckRemovalMode();
			{
				// Judge if the state turns unselected
				if((((m_iNewExtASB ^ m_iCurrentExtASB) & m_iExtASB_SelectMICR_Bit) != 0 ||
				    ((m_iNewExtASB ^ m_iCurrentExtASB) & m_iExtASB_SelectCard_Bit) != 0) &&
				   !m_bSelectMICR && !m_bSelectCard)
				{
					// The XORs see a change only during analyzeExtASB, because analyzeASB leaves
					// both extended words equal.
					checkUnSelectedMode();
				} // End of if
			}
			break;

			// Shares the MICR move to 1124, which has no effect here because
			// checkValidationPrintMode acts only in mode 1123.
			case 1133:
				checkValidationPrintMode();
			break;

			case 1135:
				checkUnSelectedMode();
			break;

			default:
			break;
		} // End of switch
	}

	// Check un-Selected mode
	protected void checkUnSelectedMode()
	{
		// Unselected mode
		if(!m_bSelectSlip && !m_bPrintableSlip && !m_bSelectVali && !m_bPrintableVali &&
		   !m_bWaitInsertion && !m_bWaitRemoval && !m_bSelectMICR && !m_bSelectCard)
		{
			// Otherwise the mode is left unchanged.
			m_iCurrentSlipMode = 1100;
			return;
		} // End of if
	}

	// Check un-Selected mode
	protected boolean checkUnSelected()
	{
		// Same test as checkUnSelectedMode, but it returns the result instead of changing the
		// mode.
		if(!m_bSelectSlip && !m_bPrintableSlip && !m_bSelectVali && !m_bPrintableVali &&
		   !m_bWaitInsertion && !m_bWaitRemoval && !m_bSelectMICR && !m_bSelectCard)
		{
			return true;
		} // End of if
		return false;
	}

	// Check slip waiting-insertion mode
	protected void checkSlipWaitingInsertionMode()
	{
	}

	// Check slip wait-insertion mode
	protected void checkSlipWaitInsertionMode()
	{
		// TOF and BOF Sensor checking
		if(((m_iASB_TOF_Bit != 0 && m_bTOFSensor) || m_iASB_TOF_Bit == 0) &&
		   ((m_iASB_BOF_Bit != 0 && m_bBOFSensor) || m_iASB_BOF_Bit == 0) &&
		   !m_bValiSensor &&
		   !m_bSelectSlip && !m_bPrintableSlip && !m_bSelectVali &&
		   !m_bPrintableVali && !m_bWaitInsertion && !m_bWaitRemoval &&
		   !m_bSelectMICR && !m_bSelectCard)
		{
			// A TOF or BOF with mask 0 counts as sensing paper, so with neither mask set only the
			// selection and validation flags decide.
			m_iCurrentSlipMode = 1111;
			return;
		} // End of if
	}

	// Check select mode
	protected void checkSelectMode()
	{
		// Enough feeding, so the state changes selected from wait-insertion
		if(m_bSelectSlip && m_bPrintableSlip &&
		   !m_bWaitInsertion && !m_bWaitRemoval)
		{
			// The mode changes only when the slip is selected and printable with no wait pending.
			m_iCurrentSlipMode = 1113;
			return;
		} // End of if
	}

	// Check slip removal mode
	protected void checkSlipRemovalMode()
	{
		// Nothing happens when the printer reports no wait-removal bit.
		if(m_iASB_WaitRemoval_Bit != 0)
		{
			if(m_bWaitRemoval)
			{
				// Removal from no mode (-1) reaches 1115 without flagging a removal result.
				if(m_iCurrentSlipMode != -1)
					m_bRemovalMode = true;
				m_iCurrentSlipMode = 1115;
				return;
			} // End of if

			switch(m_iCurrentSlipMode)
			{
				// During eject, a slip or validation that is still selected but no longer
				// printable also counts as waiting removal.
				case 1114:
					if((m_bSelectSlip || m_bSelectVali) && !m_bPrintableVali && !m_bPrintableSlip && !m_bWaitInsertion)
					{
						m_bRemovalMode = true;
						m_iCurrentSlipMode = 1115;
					} // End of if
				break;
			} // End of switch
		} // End of if
	}

	// Check validation-printing mode
	protected void checkValidationPrintMode()
	{
		// MICR mode moves to 1124 once the slip is selected and printable.
		if(m_iCurrentSlipMode == 1123)
		{
			// Enough feeding, mode select
			if(m_bSelectSlip && m_bPrintableSlip &&
			   !m_bWaitInsertion && !m_bWaitRemoval)
			{
				m_iCurrentSlipMode = 1124;
				return;
			} // End of if
		} // End of if
	}

	// Check check-removal mode
	protected void checkCheckRemovalMode()
	{
		// A check is done and waiting removal when only the wait-removal flag is on among the
		// selection and wait flags, while MICR or card is still selected.
		if(m_iCurrentSlipMode == 1132 &&
		   !m_bSelectSlip && !m_bPrintableSlip &&
		   !m_bSelectVali && !m_bPrintableVali &&
		   !m_bWaitInsertion && m_bWaitRemoval &&
		   (m_bSelectMICR || m_bSelectCard))
		{
			m_iCurrentSlipMode = 1135;
			m_bRemovalMode = true;
		}
	}

	/*******************************************************************************************
	 * Name: renewSlipPaperState()
	 * Description: Renew state of papers
	 ******************************************************************************************/
	protected void renewSlipPaperState()
	{
		// Side is computed before paper state. fireEvent later compares both against their last
		// values.
		checkPaperSide();
		checkPaperEmpty();
	}

	// Check the side which be printed
	protected void checkPaperSide()
	{
		// Side is known only in the selected and side-change modes. Selected but not printable
		// overrides the reverse flag with 3.
		if(m_iCurrentSlipMode == 1113 || m_iCurrentSlipMode == 1124 ||
			m_iCurrentSlipMode == 1116)
		{
			if(m_bSelectReverse)
				m_iSlipPrintSide = 2; // Reverse(Back)
			else
				m_iSlipPrintSide = 1; // Normal(Front)
			// Selected but not printable
			if((m_iCurrentSlipMode == 1113 || m_iCurrentSlipMode == 1124) &&
				!m_bPrintableSlip && m_bSelectSlip)
				m_iSlipPrintSide = 3;
		} // End of if
		else
		{
			// Unknown
			m_iSlipPrintSide = -1;
		} // End of if-else
	}

	// Check paper/empty
	/*
		Slip Paper State
		0: Paper is OK
		1: Slip Paper is Near End
		2: Slip Paper is Empty
	*/
	protected void checkPaperEmpty()
	{
		// Check Current Mode
		if(m_iCurrentSlipMode == -1 || m_iCurrentSlipMode == 1100 ||
		   m_iCurrentSlipMode == 1110 ||
		   m_iCurrentSlipMode == 1111 || m_iCurrentSlipMode == 1112)
		{
			// Before selection, any TOF or BOF with a mask that reads off means no slip (2).
			// Otherwise the state is 0, never near end.
			if((m_iASB_TOF_Bit != 0 && !m_bTOFSensor) ||
			   (m_iASB_BOF_Bit != 0 && !m_bBOFSensor))
				// Slip is ejected
				m_iSlipPaperState = 2;
			else
				// Slip is inloaded
				m_iSlipPaperState = 0;
			// End of if-else
			return;
		} // End of if

		// Slip ejection or waiting removal
		if(m_iCurrentSlipMode == 1114 || m_iCurrentSlipMode == 1115)
		{
			// During eject or waiting removal the state can only become 2, once every sensor and
			// flag is off.
			if(!m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor && !m_bSelectSlip &&
			   !m_bSelectVali && !m_bPrintableVali && !m_bWaitInsertion && !m_bWaitRemoval &&
			   !m_bSelectMICR && !m_bSelectCard)
				m_iSlipPaperState = 2;
			return;
		} // End of if

		// Paper state is not changed in these modes
		if(m_iCurrentSlipMode == 1116 ||
		   m_iCurrentSlipMode == 1123 ||
		   m_iCurrentSlipMode == 1132 ||
		   m_iCurrentSlipMode == 1133)
			return;

		// From empty, the state returns to 0 when TOF and BOF, where present, sense paper. Near
		// end is not checked on that same update.
		if(m_iSlipPaperState == 2)
		{
			// Slip is inloaded
			if((m_iASB_TOF_Bit == 0 || m_bTOFSensor) &&
			   (m_iASB_BOF_Bit == 0 || m_bBOFSensor))
				m_iSlipPaperState = 0;
		} // End of if
		else
		{
			// Check near end sensor
			if(m_iASB_SlipNearEnd != 0 &&
			   (m_iNewASB & m_iASB_SlipNearEnd) == m_iASB_SlipNearEnd)
			{
				// The near-end bit is active high and is read straight from the new ASB. The empty
				// test below can still override it with 2.
				m_iSlipPaperState = 1;
			} // End of if

			// Check sensor of empty
			if(!m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor && !m_bEjectionSensor && !m_bPrintableSlip &&
			   m_bSelectSlip && !m_bSelectVali && !m_bPrintableVali && !m_bWaitInsertion && !m_bWaitRemoval &&
			   !m_bSelectMICR && !m_bSelectCard)
			{
				// Slip is ejected
				m_iSlipPaperState = 2;
			} // End of if
		} // End of if-else
	}

	/**
	 * @see BaseSlipState#checkDetailsOfASB(int)
	 */
	public void checkDetailsOfASB(int a_iReservedASBDetails)
		throws PrinterStateException
	{
	}

	/*******************************************************************************************
	 * Name: fireEvent()
	 * Description: Fire state events to the registered callback.
	 ******************************************************************************************/
	protected void fireEvent()
	{
		// Paper State
		if(m_iLastSlipPaperState != m_iSlipPaperState &&
		   m_objStateCallBack != null)
		{
			// The paper state indexes the table. For example, a change from 0 to 2 sends an event
			// with type 1 and value 27.
			StateEvent objSlipEvent = new
				StateEvent( 1,
							m_aiStateBase[m_iSlipPaperState] );
			try
			{
				// Exceptions from the callback are swallowed, so the print-side check below and
				// the bookkeeping in analyzeASB still run.
				m_objStateCallBack.updateState(objSlipEvent, 16);
			}
			catch(Exception e)
			{
			}
		} // End of if

		// Print Side
		if(m_iLastSlipPrintSide != m_iSlipPrintSide && m_objStateCallBack != null)
		{
			// Sends the new side, such as 2 or -1, as an event of type 2.
			StateEvent objSlipEvent = new
				StateEvent( 2, m_iSlipPrintSide );
			try
			{
			m_objStateCallBack.updateState(objSlipEvent,
								32);
			}
			catch(Exception e)
			{
			}
		}
		// Restore the last print side after reporting side 4
		if(m_iSlipPrintSide == 4)
			m_iSlipPrintSide = m_iLastSlipPrintSide;
	} // End of fireEvent()
}
