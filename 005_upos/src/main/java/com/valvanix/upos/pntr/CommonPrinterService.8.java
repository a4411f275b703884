package com.valvanix.upos.pntr;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.firm.BaseFirmEventListener;
import com.valvanix.upos.firm.BaseNotifyFirmProcess;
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

import jpos.JposException;
import jpos.services.POSPrinterService111;

abstract public class CommonPrinterService extends CommonService 
	implements BaseAccessToService,
			PrinterResponseListener, 
			PrinterInitializeListener,
			StateListener,
			POSPrinterService111,
			BaseNotifyFirmProcess,
			BaseFirmEventListener,
			BaseGetConfirmState
{
		protected BasePrinterSetting m_objPrinterSetting = null;
		protected BasePrinterState m_objConfirmState = null;
		/**
		 * Per-station arrays hold three entries indexed by station index; slip-only code uses
		 * index 1.
		 */
		protected BaseCommandSetter[] m_aobjCommandSetter = { null, null, null };
		protected DeviceCapabilityStruct m_objCapStruct = null;
		protected BaseTransactionPrint[] m_aobjTransactionPrint = { null, null, null };
		protected BaseRotatePrint[] m_aobjRotatePrint = { null, null, null };
		protected BasePageMode[] m_aobjPageMode = { null, null, null };
		protected AsyncDataQueue m_objDataQueue = null;
		protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
		protected BaseSetBitmap[] m_aobjSetBitmap = { null, null, null };
		protected StatisticsPrintStruct m_objPrintStruct = null;
		protected byte[] m_abyResponseData = null;
		protected int m_iSlipEmphasis = -1;
		protected boolean m_bCreateResponseCommand = false;
		protected boolean m_bAppendLF = false;
		protected String[] m_astrXmlTransClass = { null, null, null };
		protected String[] m_astrXmlRotateClass = { null, null, null };

	protected void executeRotatePrint(
			int iStation,
			int iMode,
			boolean bAsyncMode)
			throws JposException
		{
			// strip the bitmap/barcode rotation flags
			int iRotateMode = iMode & ~0x3000;
			BasePrinterSetting objNewSetting;
			ByteArray objArray;
			long lDiff;
			OutputDataStruct objOutput;


			if (m_aobjRotatePrint[iStation] != null)
			{
				if (m_aobjRotatePrint[iStation].isRotate90())
				{
					// Rotated data for the slip cannot be flushed while printing on side 2.
					if ((iStation == 1) && (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2))
					{
						throw new JposException(106, 1003, "Function is not supported.");
					}
					if (m_aobjRotatePrint[iStation].getRotateData().length != 0)
					{
						objArray = new ByteArray();

						objArray.append(m_aobjRotatePrint[iStation].getRotateData());

						BasePrinterSetting objOldSetting = m_aobjRotatePrint[iStation].getStartSetting();
						objNewSetting = m_objPrinterSetting.getPrinterSetting(iStation);
						objOldSetting.setBuffer(true);
						objNewSetting.setBuffer(false);


						// Independent properties are always re-sent, and any property that differs
						// from the current setting is appended so the printer ends in the current
						// setting.
						lDiff = m_objPrinterSetting.getIndependentProperties()
							| m_aobjRotatePrint[iStation].getPrintSetting().compareProperties(objNewSetting);

						if (lDiff != 0)
						{
							objArray.append(m_aobjCommandSetter[iStation].getAppendedCommand(lDiff, objNewSetting));
						}

						m_objPrintStruct = m_aobjRotatePrint[iStation].getStatisticsPrintStruct();

						// With an open transaction, rotated data is appended to the transaction
						// buffer and is not sent now.
						if (m_aobjTransactionPrint[iStation] != null)
						{
							addTransactionData(iStation, objArray.getBytes(), objOldSetting, objNewSetting);
						}
						else
						{
							objOutput = new OutputDataStruct();
							objOutput.setDataInformation(objArray.getBytes(), objOldSetting , objNewSetting, true);
							if (m_aobjRotatePrint[iStation].getESCCommandIncluded())
							{
								m_bCreateResponseCommand = true;
							}
							try
							{
								sendOutputData(objOutput,bAsyncMode,true,false);
								setPrintedData(m_objPrintStruct);
							}
							catch (JposException oe)
							{
								// On a send failure the rotated data is restored so it is not
								// lost; the print statistics are recorded only after a successful
								// send.
								m_aobjRotatePrint[iStation].undoRotateData();
								throw oe;
							}
							finally
							{
								m_objPrintStruct = null;
							}
						}
					}
				}
				// The old rotation buffer is always discarded, even when it held no data or the
				// mode was not a 90 degree one.
				m_aobjRotatePrint[iStation].flushRotateData();
				m_aobjRotatePrint[iStation] = null;
			}
			// Mode 1 (normal) needs no buffer, so the slot stays null after this.
			if (iRotateMode != 1)
			{
				try
				{
					m_aobjRotatePrint[iStation] = (BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStation]).newInstance();
				}
				catch (Exception oe)
				{
					throw new JposException(-1, oe.getMessage(), oe);
				}
				try
				{
					m_aobjRotatePrint[iStation].setCommandCreator(m_aobjCommandSetter[iStation]);
					m_aobjRotatePrint[iStation].setDeviceCapability(m_objCapStruct);
					m_aobjRotatePrint[iStation].setImageInstance(m_aobjSetBitmap[iStation]);
					m_aobjRotatePrint[iStation].setPrinterService(this);
				}
				catch(IllegalParameterException oe)
				{
					throw new JposException(-1, oe.getMessage(), oe);
				}
				m_aobjRotatePrint[iStation].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStation));
				if (iStation == 1)
				{
					m_aobjRotatePrint[iStation].setSlipEmphasis(m_iSlipEmphasis);
				}
			}

			if (m_aobjRotatePrint[iStation] != null)
			{
				// The buffer gets the full mode including the 0x3000 flags, while the printer
				// setting gets the stripped mode.
				m_aobjRotatePrint[iStation].setMode(iMode);
			}
			m_objPrinterSetting.setRotationMode(iRotateMode);
		}


	protected int checkRotatePrint(
			int iStation,
			int iMode,
			boolean bCheckCapability,
			boolean bCheckBitmap,
			boolean bCheckBarcode)
			throws JposException
		{
			// Example: 0x1000 | 257 = 4353 is reduced to 257; the returned value is the stripped
			// mode.
			int iRotateMode = iMode & ~0x3000;

			// 1: normal, 257: right 90, 258: left 90, 259: rotate 180
			if ((iRotateMode != 1) && (iRotateMode != 257)
			&& (iRotateMode != 258) && (iRotateMode != 259))
			{
				throw new JposException(106, 1004, "The 2nd parameter is illegal.");
			}
			if (bCheckCapability) {
				if (((iRotateMode == 258) && !getCapLeft90(iStation))
				|| ((iRotateMode == 257) && !getCapRight90(iStation))
				|| ((iRotateMode == 259) && !getCapRotate180(iStation)))
				{
					throw new JposException(106, 1003, "Rotation printing is not supported.");
				}
			}
			if (bCheckBitmap) {
				checkRotateList(iRotateMode, getBitmapRotationList(iStation));
			}
			if (bCheckBarcode) {
				checkRotateList(iRotateMode, getBarCodeRotationList(iStation));
			}
			return iRotateMode;
		}


	protected void checkRotateList(
			int iMode,
			int[] aiRotationType)
			throws JposException {
			int i;
			boolean bCheck = false;

			// A null or empty list means the station supports no rotation for this data type.
			if ((aiRotationType == null) || (aiRotationType.length == 0)) {
				throw new JposException(106, 1003, "Rotation printing is not supported.");
			}
			for (i = 0; i < aiRotationType.length; i++) {
				if (aiRotationType[i] == iMode) {
					bCheck = true;
					break;
				}
			}
			if (!bCheck) {
				throw new JposException(106, 1003, "Rotation printing is not supported.");
			}
		}


	public synchronized void transactionPrint(int iStation, int iControl) throws JposException
		{
			checkOpenClaimEnable();
			int iStationIndex = getStationIndex(iStation);

			// 11 starts buffering a transaction, 12 prints the buffered data and ends it
			if ((iControl != 11) && (iControl != 12))
			{
				throw new JposException(106, 1004, "The 2nd parameter is illegal.");
			}
			// Repeating the control already in effect is a no-op, and ending a transaction that
			// was never started is also a no-op.
			if ((m_aobjTransactionPrint[iStationIndex] != null)
				&& (m_aobjTransactionPrint[iStationIndex].getMode() == iControl))
			{
				return;
			}
			if ((m_aobjTransactionPrint[iStationIndex] == null) && (iControl == 12))
			{
				return;
			}
			executeTransactionPrint(iStationIndex, iControl, getAsyncMode());
		}


	protected void executeTransactionPrint(
			int iStation,
			int iControl,
			boolean bAsyncMode)
			throws JposException
		{
			switch (iControl)
			{
				case 11:
					if ((m_aobjRotatePrint[iStation] != null) && m_aobjRotatePrint[iStation].isRotate90())
					{
						throw new JposException(106, 1005, "Under rotation printing.");
					}
					// The field is cleared first so a failed class load leaves no half-built
					// transaction open.
					m_aobjTransactionPrint[iStation] = null;
					try
					{
						m_aobjTransactionPrint[iStation] = (BaseTransactionPrint)Class.forName(m_astrXmlTransClass[iStation]).newInstance();
						m_aobjTransactionPrint[iStation].setMode(11);
						m_aobjTransactionPrint[iStation].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStation));
						m_aobjTransactionPrint[iStation].setPrintSetting(m_objPrinterSetting.getPrinterSetting(iStation));
					}
					catch (PrinterCommandException oe)
					{
						throw new JposException(oe.getErrorCode(), oe.getErrorCodeExtended(), oe.getMessage(), oe);
					}
					catch (IllegalParameterException oe)
					{
						throw new JposException(-1, oe.getMessage(), oe);
					}
					catch (Exception oe)
					{
						throw new JposException(-1, oe.getMessage(), oe);
					}
					break;

				case 12:
					if (m_aobjTransactionPrint[iStation] != null)
					{
						// flush the pending rotated data into the transaction, then restore the rotation mode
						if ((m_aobjRotatePrint[iStation] != null) && m_aobjRotatePrint[iStation].isRotate90())
						{
							int iRotateMode = m_aobjRotatePrint[iStation].getMode();
							executeRotatePrint(iStation, 1, bAsyncMode);
							executeRotatePrint(iStation, iRotateMode, bAsyncMode);
						}
						if (m_bAppendLF)
						{
							m_aobjTransactionPrint[iStation].appendData(new byte[] { 10 });
							m_bAppendLF = false;
						}
						byte[] abyData = m_aobjTransactionPrint[iStation].getData();
						if ((abyData != null) && (abyData.length != 0))
						{
							BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStation].getStartSetting();
							BasePrinterSetting objPrintSetting = m_aobjTransactionPrint[iStation].getPrintSetting();
							OutputDataStruct objOutput = new OutputDataStruct();
							objOutput.setDataInformation(abyData, objStartSetting, objPrintSetting, true);
							try
							{
								sendOutputData(objOutput, bAsyncMode, true, false);
								m_objPrintStruct = m_aobjTransactionPrint[iStation].getStatisticsPrintStruct();
								setPrintedData(m_objPrintStruct);
							}
							catch (JposException oe)
							{
								throw oe;
							}
							finally
							{
								m_objPrintStruct = null;
							}
						}
						// An empty transaction still ends here without sending anything.
						m_aobjTransactionPrint[iStation].flushData();
						m_aobjTransactionPrint[iStation] = null;
					}
					break;

				default:
					break;
			}
		}


	protected void addTransactionData(
			int iStation,
			byte[] abyData,
			BasePrinterSetting objStartSetting,
			BasePrinterSetting objEndSetting)
			throws JposException
		{
			// On the slip, data may only join a transaction started with the same slip selection.
			if ((iStation == 1)
				&& (m_aobjTransactionPrint[iStation].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection()))
			{
				throw new JposException(106, 1005, "The printer state is illegal.");
			}
			// A line feed separates two buffered segments, but only when the transaction already
			// holds data.
			if (objStartSetting.getBuffer()
				&& (m_aobjTransactionPrint[iStation].getData().length != 0)
				&& m_aobjTransactionPrint[iStation].getPrintSetting().getBuffer())
			{
				m_aobjTransactionPrint[iStation].appendData(new byte[] { 10 });
			}
			// Commands are inserted to move from the setting the last segment ended in to the one
			// this segment starts in.
			long lDiff = m_aobjTransactionPrint[iStation].getPrintSetting().compareProperties(objStartSetting);
			if (lDiff != 0)
			{
				m_aobjTransactionPrint[iStation].appendData(m_aobjCommandSetter[iStation].getAppendedCommand(lDiff, objStartSetting));
			}
			m_aobjTransactionPrint[iStation].appendData(abyData);
			// The end setting becomes the reference for the next appended segment.
			m_aobjTransactionPrint[iStation].setPrintSetting(objEndSetting);
			if (m_objPrintStruct != null)
			{
				// The statistics are counted once with the transaction and cleared so the caller
				// does not count them again.
				m_aobjTransactionPrint[iStation].incrementPrintData(m_objPrintStruct);
				m_objPrintStruct = null;
			}
		}


	public synchronized void cutPaper(int iPercentage) throws JposException
		{
			checkOpenClaimEnable();
			if (!getCapRecPapercut())
			{
				throw new JposException(106, 1003, "There is no function.");
			}
			// Values outside 0 to 100 fall through to the parameter error; 0 only passes the page
			// mode check and cuts nothing.
			if ((iPercentage >= 0) && (iPercentage <= 100))
			{
				// receipt station
				int iStation = getStationIndex(2);
				if ((m_aobjPageMode[iStation] != null) && m_aobjPageMode[iStation].isPageMode())
				{
					throw new JposException(106, 1005, "Under pagemode printing.");
				}
				if (iPercentage == 0)
				{
					return;
				}
				switch (m_objPrinterSetting.getStationSettingObject(iStation).getRotationMode())
				{
					case 257:
					case 258:
						throw new JposException(106, 1005, "Under rotation printing.");
					default:
					{
						byte[] abyCutCommand = m_aobjCommandSetter[iStation].getCommandCutter(iPercentage);
						BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStation);
						// The clone is taken before the start setting is marked buffered, so the
						// end setting keeps its own buffer flag.
						BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
						objStartSetting.setBuffer(true);
						if (m_aobjTransactionPrint[iStation] == null)
						{
							OutputDataStruct objOutput = new OutputDataStruct();
							objOutput.setDataInformation(abyCutCommand, objStartSetting, objEndSetting, true);
							sendOutputData(objOutput, getAsyncMode(), true, false);
							countData(2008, 1);
						}
						else
						{
							// Inside a transaction the cut is counted with the transaction
							// statistics when it is printed, not now.
							m_objPrintStruct = new StatisticsPrintStruct(iStation);
							m_objPrintStruct.setRecPaperCutCount(1);
							addTransactionData(iStation, abyCutCommand, objStartSetting, objEndSetting);
						}
						return;
					}
				}
			}
			throw new JposException(106, 1004, "Parameter is illegal.");
		}


	/**
	 * Changes the printing side of the slip.
	 * @param iSide 1 or 2 for a given side, 3 to switch to the other side
	 * @exception jpos.JposException
	 */
	public synchronized void changePrintSide(int iSide) throws JposException
		{
			checkOpenClaimEnable();
			confirmStation(1);

			if (!getCapSlpBothSidesPrint())
			{
				throw new JposException(106, 1003, "There is no function.");
			}
			try
			{
				m_objConfirmState.confirmCondition(1);
			}
			catch(IllegalParameterException oe)
			{
				throw new JposException(-1, oe.getMessage(), oe);
			}
			catch(PrinterStateException oe)
			{
				throw m_objUPOSExceptionCreator.createJposException(oe, false);
			}
			if ((m_aobjPageMode[1] != null) && m_aobjPageMode[1].isPageMode())
			{
				throw new JposException(106, 1005, "Under pagemode printing.");
			}
			int iCurrent = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
			int iNewSide = -1;
			switch (iSide)
			{
				case 1:
				case 2:
					if (iCurrent != iSide)
					{
						iNewSide = iSide;
					}
					break;

				case 3:
					// Any current side other than 1 switches to side 1.
					if (iCurrent == 1)
					{
						iNewSide = 2;
					}
					else
					{
						iNewSide = 1;
					}
					break;
				default:
					throw new JposException(106, 1004, "Parameter is illegal.");
			}
			// Pending asynchronous output fails the call even when no side change is needed.
			if (!m_objDataQueue.isEmpty())
			{
				throw new JposException(113, "Under asynchronous output.");
			}
			if (iNewSide == -1)
			{
				return;
			}
			// Buffered slip data is printed before the side changes, so it lands on the current
			// side.
			sendBufferingData(iNewSide);
			m_objConfirmState.setFormControlMode(5);
			sendChangeSideCommand(iNewSide);

			try
			{
				waitChangeSide(5000);
				countData(2011, 1); // printing statistics : [Change Print Side...]
			}
			catch(JposException oe)
			{
				countData(2012, 1); // printing statistics : [Change Print Side failed...]
				throw oe;
			}
			finally
			{
				m_objConfirmState.setFormControlMode(-1);
			}
		}

	protected void sendBufferingData(int iSide)
		throws JposException
	{
		int iStation = 1;

		// flush pending rotated data before turning to the second side
		if ((iSide == 2)
			&& (m_aobjRotatePrint[iStation] != null)
			&& m_aobjRotatePrint[iStation].isRotate90()
			&& (m_aobjRotatePrint[iStation].getStartSetting().getSlipSelection() == m_objPrinterSetting.getSlipSelection()))
		{
			executeRotatePrint(iStation, 1, false);
		}

		if ((m_aobjTransactionPrint[iStation] != null)
			&& (m_aobjTransactionPrint[iStation].getStartSetting().getSlipSelection() == m_objPrinterSetting.getSlipSelection()))
		{
			executeTransactionPrint(iStation, 12, false);
		}
	}

	protected void sendChangeSideCommand(int iSide)
		throws JposException
	{
		ByteArray objSideCommand = new ByteArray();
		ByteArray objTOFCommand = new ByteArray();
		ByteArray objResetSideCommand = new ByteArray();
		JposException objFirst = null;
		// The reset side is always the opposite of the requested one.
		int iResetSide = 2;
		if (iSide == 2)
		{
			iResetSide = 1;
		}
		boolean bChangeSide = false;

		objSideCommand.append(m_aobjCommandSetter[1].getCommandSlipSide(iSide));
		objTOFCommand.append(m_aobjCommandSetter[1].getCommandSlipTOF());
		objResetSideCommand.append(m_aobjCommandSetter[1].getCommandSlipSide(iResetSide));

		try
		{
			try
			{
				m_objConfirmState.setSlipSelect(1116);
			}
			catch (Exception oe)
			{
				// Failures are matched on the exact message text; any other text maps to error -1
				// instead of 111.
				if (oe.getMessage().equals("An Error occured while transmitting data"))
				{
					throw new JposException(111, oe.getMessage(), oe);
				}
				else
				{
					throw new JposException(-1, oe.getMessage(), oe);
				}
			}
			try
			{
				m_objConfirmState.confirmOffline();
			}
			catch(PrinterStateException oe)
			{
				throw m_objUPOSExceptionCreator.createJposException(oe, false);
			}
			sendOutputCommand(objSideCommand.getBytes(), 1, true, true, -1, true);

			bChangeSide = true;
		}
		catch(JposException oe)
		{
			objFirst = oe;
		}
		// Each step runs only while no earlier step has failed: select the slip, check the slip
		// can be rewound, then top of form.
		if (objFirst == null)
		{
			try
			{
				checkSlipPosition(iSide);
			}
			catch(JposException oe)
			{
				objFirst = oe;
			}
		}
		if (objFirst == null)
		{
			try
			{
				sendOutputCommand(objTOFCommand.getBytes(), 1, true, true, -1, true);
			}
			catch(JposException oe)
			{
				objFirst = oe;
			}
		}
		if (objFirst == null)
		{
			return;
		}

		// restore the previous side if the side command was already sent
		if (bChangeSide)
		{
			try
			{
				sendOutputCommand(objResetSideCommand.getBytes(), 1, true, true);
			}
			catch(JposException oe)
			{
				objFirst = oe;
			}
		}
		throw objFirst;
	}

	protected void checkSlipPosition(int iSide)
		throws JposException
	{
		ByteArray objArray = new ByteArray();
		Object objSync = new Object();

		objArray.append(m_aobjCommandSetter[1].getCommandSlipCheckCanTOF());

		// The field is cleared before the command is sent, so the loop below ends only when a new
		// reply is stored into it; there is no timeout, and only a failing condition check ends
		// the wait early.
		m_abyResponseData = null;

		sendOutputCommand(objArray.getBytes(), 1, true, true);

		synchronized (objSync)
		{
			while (m_abyResponseData == null)
			{
				try
				{
					m_objConfirmState.confirmCondition(1);
				}
				catch(PrinterStateException oe)
				{
					throw m_objUPOSExceptionCreator.createJposException(oe, false);
				}
				catch(IllegalParameterException oe)
				{
					throw new JposException(-1, 0, oe.getMessage(), oe);
				}
				try
				{
					objSync.wait(50);
				}
				catch(InterruptedException oe)
				{}
			}
		}
		// Any reply shorter than 4 bytes is rejected, because bytes 1 and 2 are read next.
		if ((m_abyResponseData == null) || (m_abyResponseData.length < 4))
		{
			throw new JposException(111, 1009, "The response from the printer is illegal.");
		}
		// Byte 1 of the reply must have every bit of 0x3a set; any other pattern is treated as a
		// malformed response, and the following check on bit 0 of byte 2 only runs on a
		// well-formed reply.
		if ((m_abyResponseData[1] & 0x3a) != 0x3a)
		{
			throw new JposException(111, 1009, "The response from the printer is illegal.");
		}

		if ((m_abyResponseData[2] & 0x01) == 0x01)
		{
			throw new JposException(106, 1005, "The slip cannot be rewound under the current state.");
		}
	}

	/**
	 * Polls the slip state until the side change has completed or the timeout has passed.
	 * @param iTimeout timeout in milliseconds
	 * @exception JposException
	 */
	protected void waitChangeSide(int iTimeout)
		throws JposException
	{
		Object objSync = new Object();
		long lTimeout = System.currentTimeMillis() + iTimeout;
		int iStation = 1;
		boolean bInitialized = false;
		boolean bWait = true;
		boolean bSync = false;

		synchronized (objSync)
		{
			while (true)
			{
				// 1113 marks completion; until then each pass checks for offline and for a
				// drawn-out form.
				if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1113)
				{
					bSync = true;
					break;
				}

				try
				{
					m_objConfirmState.confirmOffline();
				}
				catch(PrinterStateException oe)
				{
					throw m_objUPOSExceptionCreator.createJposException(oe, false);
				}

				try
				{
					if (m_objConfirmState.getPrinterPropStruct().getPaperState(iStation) == 2)
					{
						throw new JposException(114, 204, "A form was drawn out.");
					}
				}
				catch(IllegalParameterException oe)
				{
					throw new JposException(-1, oe.getMessage(), oe);
				}
				try
				{
					objSync.wait(50);
				}
				catch(InterruptedException oe)
				{}

				// The deadline is tested after the 50 ms wait, so at least one full poll always
				// happens; 5000 ms allows about 100 polls.
				if (lTimeout < System.currentTimeMillis())
				{
					break;
				}
			}
		}

		if (bSync == false)
		{
			throw new JposException(111, "Could not complete processing within the specified period.");
		}
	}

	/**
	 * Checks the mark-feed type against the receipt mark-feed capability.
	 * @param iMarkFeedType one of the mark-feed types 1, 2, 4 or 8
	 * @exception JposException if the type is illegal or not supported
	 */
	public synchronized void markFeed(int iMarkFeedType) throws JposException
		{
			checkOpenClaimEnable();

			// Only a single type is accepted; a combined value such as 3 is rejected even when the
			// capability covers both bits.
			if ((iMarkFeedType != 4)
				&& (iMarkFeedType != 2)
				&& (iMarkFeedType != 8)
				&& (iMarkFeedType != 1))
			{
				throw new JposException(106, 1004, "Parameter is illegal.");
			}
			if ((getCapRecMarkFeed() & iMarkFeedType) == 0)
			{
				throw new JposException(106, 1003, "There is no function.");
			}
		}

	/**
	 * Puts the slip station into insertion mode and waits until a form has been inserted.
	 * @param iTimeout timeout in milliseconds, or -1 to wait forever
	 * @exception JposException
	 */
	public synchronized void beginInsertion(int iTimeout) throws JposException
		{
			checkOpenClaimEnable();
			if (CommonProperties.getUposVersion().equals("false"))
			{
				checkInitialized();
			}
			// -1 means wait without limit; any other negative value is illegal, while 0 is
			// allowed.
			if (iTimeout != -1)
			{
				if (iTimeout < 0)
				{
					throw new JposException(106, 1004, "Parameter is illegal.");
				}
			}
			confirmStation(1);

			int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

			// 1124 returns at once without checking or sending anything.
			if (iSlipSelect == 1124)
			{
				return;
			}

			checkBeginInsertionFeasible(iSlipSelect);
			sendInsertionCommand(iSlipSelect);
			waitInsertion(iTimeout);
		}

	protected void checkBeginInsertionFeasible(int iSlipSelect)
			throws JposException
		{
			// Setting the form control mode and checking the condition are done under the state
			// object's lock, so no other thread using that lock runs between them.
			synchronized (m_objConfirmState)
			{
				try
				{
					m_objConfirmState.setFormControlMode(1);
					m_objConfirmState.confirmCondition(1);
				}
				catch(PrinterStateException oe)
				{
					// Error code 1 is reported as an illegal state; other state errors go through
					// the exception creator.
					if (oe.getErrorCode() == 1)
					{
						throw new JposException(106, 1005, oe.getMessage(), oe);
					}
					else
					{
						throw m_objUPOSExceptionCreator.createJposException(oe, false);
					}
				}
				catch(IllegalParameterException oe)
				{
					throw new JposException(-1, oe.getMessage(), oe);
				}
			}
			if (!m_objDataQueue.isEmpty())
			{
				throw new JposException(113, "Under asynchronous output.");
			}
		}

	protected void sendInsertionCommand(int iSlipSelect)
			throws JposException
		{
			// The insertion command is sent only from state 1100; from other states the call just
			// waits.
			if (iSlipSelect == 1100)
			{
				try
				{
					m_objConfirmState.setSlipSelect(1110);
				}
				catch(Exception oe)
				{
					if (oe.getMessage().equals("An Error occured while transmitting data"))
					{
						throw new JposException(111, oe.getMessage(), oe);
					}
					else
					{
						throw new JposException(-1, oe.getMessage(), oe);
					}
				}
			}
		}

	/**
	 * Polls the slip state until a form has been inserted or the timeout has passed.
	 * @param iTimeout timeout in milliseconds, or -1 to wait forever
	 * @throws JposException
	 */
	protected void waitInsertion(int iTimeout)
			throws JposException
		{
			Object objSync = new Object();
			long lTimeout = System.currentTimeMillis() + iTimeout;
			boolean bInitialized = false;
			// With -1 the computed deadline is ignored and the loop ends only on 1111 or an
			// exception.
			boolean bWait = iTimeout == -1;
			boolean bSync = false;

			synchronized (objSync)
			{
				while (true)
				{
					if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1111)
					{
						bSync = true;
						break;
					}

					try
					{
						m_objConfirmState.confirmOffline();
					}
					catch(PrinterStateException oe)
					{
						throw m_objUPOSExceptionCreator.createJposException(oe, false);
					}

					try
					{
						objSync.wait(50);
					}
					catch(InterruptedException oe)
					{}
					// With a timeout of 0 a single poll of about 50 ms runs before the timeout
					// error unless the form is already in.
					if ((lTimeout < System.currentTimeMillis()) && (bWait == false))
					{
						break;
					}
				}
			}

			if (!bSync)
			{
				throw new JposException(112, "Could not complete processing within the given amount of time.");
			}

		}

}
