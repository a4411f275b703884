/*
 * Sends print requests to a port and, when a request is marked for the EJ, also queues a filtered
 * copy of it on the EJ transaction queue. outputToPrinter and ejOutputToPrinter both run through
 * the synchronized outputToPrinterImp. That method builds the byte stream, writes it with a new
 * transmit ID and waits for transmit or print end according to the transmit type. It then updates
 * or clears the end settings and throws on timeout or power-restore. The m_PrinterLastUsedByEJ
 * flag links the two entry points: ejOutputToPrinter sets it, and the next outputToPrinter resets
 * its start settings and clears it. close drops the confirm state and EJ references, so
 * setEJRelatedInstances must be called again after a reopen.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.LogDataPrinter;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateConst;
import com.valvanix.upos.ej.cmd.OutputToEJStruct;
import com.valvanix.upos.ej.io.TransactionDataQueue;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.state.BaseConfirmState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import java.io.ByteArrayOutputStream;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import com.valvanix.upos.pntr.io.CommonOutputToPrinter;

public abstract class CommonOutputToPrinterAndEJ extends CommonOutputToPrinter implements LogDataPrinter
{

	/**
	 * Set by setConfirmState or fetched from the service on the first output; checkError calls it
	 * for every station, and close nulls it.
	 */
	protected BaseConfirmState m_objConfirmState;
	/**
	 * Both this and m_EJService come from setEJRelatedInstances; if either is null,
	 * outputToPrinter queues no EJ copy.
	 */
	protected TransactionDataQueue m_TransactionQueue;
	protected AccessToEJService m_EJService;
	
	/**
	 * Set after a successful ejOutputToPrinter and cleared at the end of every outputToPrinter;
	 * while set, the next outputToPrinter resets its start setting first.
	 */
	protected boolean m_PrinterLastUsedByEJ;
	
	/**
	 * Lets a second open call skip reopening the port and only attach a service if none is held.
	 */
	protected boolean m_bIsOpen;

	/**
	 * Chosen on each outputToPrinter call; when true, outputToPrinterImp appends the response
	 * command and waits for print end even for transmit types other than 2.
	 */
	protected boolean m_bUseProcessID;

	public CommonOutputToPrinterAndEJ()
	{
		m_objConfirmState = null;
		m_PrinterLastUsedByEJ = false;

		m_bIsOpen = false;
		
		m_bUseProcessID = false;
	}
	
	/**
	 * The argument is used only while no service is attached; otherwise the service's own confirm
	 * state replaces it.
	 */
	public void setConfirmState(BaseConfirmState confirmState)
	{
		if (m_Service == null)
		{
			m_objConfirmState = confirmState;
		}
		else
		{
			m_objConfirmState = m_Service.getConfirmState();
		}
	}
	
	/**
	 * No null checks here; passing null for either argument turns off the EJ copy in
	 * outputToPrinter.
	 */
	public void setEJRelatedInstances(AccessToEJService ejService,
										TransactionDataQueue ejTransactionQueue)
	{
		m_EJService = ejService;
		m_TransactionQueue = ejTransactionQueue;
	}
	
	/**
	 * With supportChecking true, a service is required and the bytes come from createOutputData;
	 * with false (ejOutputToPrinter), the first buffer of the struct is sent as it is.
	 */
	protected synchronized void outputToPrinterImp(OutputDataStruct outputStruct,
													boolean supportChecking) throws JposException
	{
		int						aiCommandID;
    	ByteArrayOutputStream 	cDataStream;
		BasePrinterSetting[]	cEndPrinterSetting;
		long					lTimeout;
		
		// Fetched lazily because checkError dereferences it when the flow type is nonzero or
		// output fails.
		if (m_Service != null && m_objConfirmState == null)
		{
			m_objConfirmState = m_Service.getConfirmState();
		}

		if (outputStruct == null)
		{
			throw m_UPOSExceptionCreator.createJposException(-1,
															"",
															null);
		}

		// A port is always needed, but a service only when supportChecking is set, so EJ output
		// can run without one.
		if (m_objPort == null || (m_Service == null && supportChecking))
		{
			
			throw m_UPOSExceptionCreator.createJposException(-1,
															"",
															null);
		}

		aiCommandID = outputStruct.getTransmitType();
		// waiting for the print end needs a response analyzer
		if ((aiCommandID == 2
				|| m_bUseProcessID == true) && m_ResponseAnalyzer == null)
		{
			throw m_UPOSExceptionCreator.createJposException(-1,
															"",
															null);
		}

		cDataStream = new ByteArrayOutputStream();

		cEndPrinterSetting = outputStruct.getEndSetting();
		try
		{
			// Stored in the field so checkError and the end-setting loop below can read it; it is
			// set to null only on the failure path.
			m_aiStationIndex = outputStruct.getStationIndex();

			// For a nonzero flow type the state is checked before sending; a PrinterStateException
			// with code 2004 is tolerated, and any other error is thrown.
			if ((outputStruct.getFlowType() != 0))
			{
				try
				{
					checkError(m_aiStationIndex,
								false);
				}
				catch (JposException e)
				{
					if (e.getOrigException() == null
						|| (e.getOrigException() instanceof PrinterStateException) == false
						|| ((PrinterStateException) e.getOrigException()).getErrorCode()
																		!= 2004)
					{
						throw e;
					}
				}
			}

			// One flag per end setting, read by position in checkError to tolerate the
			// label-removal state; with no end settings there is a single false entry.
			if (cEndPrinterSetting == null)
			{
				m_abBecomeWaitRemoval = new boolean[1];
				m_abBecomeWaitRemoval[0] = false;
			}
			else
			{
				m_abBecomeWaitRemoval = new boolean[cEndPrinterSetting.length];
				for (int i = 0; i < cEndPrinterSetting.length; i++)
				{
					m_abBecomeWaitRemoval[i] = cEndPrinterSetting[i].getBecomeWaitRemoval();
				}
			}

			if (outputStruct.getAppendDeviceSelect() == true)
			{
				// ESC = 1 : select the printer as the destination device
				cDataStream.write(new byte[] { 0x1b, 0x3d, 0x01 });
			}

			byte[] output = null;
			if (supportChecking == true)
			{
				output = createOutputData(outputStruct);
			}
			else
			{
				output = outputStruct.getOutputData()[0];
			}

			cDataStream.write(output);

			// The ID is committed only after writePort succeeds and is rolled back on a port
			// error; for example, with last ID 41 this send uses 42 and falls back to 41 on
			// failure.
			m_iTransmitID = m_iLastTransmitID + 1;
			outputStruct.setTransmitID(m_iTransmitID);

			// The response command carries the transmit ID, so waitEndOfPrint can match the
			// printer's reply to this send.
			if (aiCommandID == 2 || 
					m_bUseProcessID == true)
			{
				cDataStream.write(getResponseCommand(m_iTransmitID));			
			}
		}
		catch (JposException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw m_UPOSExceptionCreator.createJposException(-1,
															"",
															e);
		}

		lTimeout = outputStruct.getTimeoutTime();

		try
		{
			// With a negative port timeout (default -1), the full stream sent, including the
			// device-select prefix and any response command, is written back into the struct as
			// its only buffer.
			if (outputStruct.getPortTimeout() < 0)
			{
				m_objPort.writePort(cDataStream.toByteArray(),
									cDataStream.size(),
									outputStruct.getMaxOutputSize(),
									m_iTransmitID,
									outputStruct.getFlowType(),
									-1,
									this);

				byte[][] dataBuf = new byte[1][];
				dataBuf[0] = cDataStream.toByteArray();
				outputStruct.setOutputData(dataBuf);
			}
			else
			{
				m_objPort.writePort(cDataStream.toByteArray(),
									cDataStream.size(),
									outputStruct.getMaxOutputSize(),
									m_iTransmitID,
									outputStruct.getFlowType(),
									outputStruct.getPortTimeout(),
									this);
			}
		}
		catch (CommControlException e)
		{
			// checkError runs before the port error is wrapped, so a printer-state error is thrown
			// in its place.
			m_iTransmitID--;

			checkError(m_aiStationIndex,
						false);
			throw m_UPOSExceptionCreator.createJposException(e);
		}

		m_iLastTransmitID = m_iTransmitID;

		boolean bExecute = true;

		if (aiCommandID == 1 || aiCommandID == 2)
		{
			bExecute = waitEndOfTransmit(lTimeout);
		}

		if (bExecute == true && (aiCommandID == 2 ||
				m_bUseProcessID == true))
		{
			bExecute = waitEndOfPrint(m_iTransmitID,
										lTimeout);
		}

		// Flags are reset once waiting ends, so later checkError calls no longer tolerate label
		// removal.
		for (int i = 0; i < m_abBecomeWaitRemoval.length; i++)
		{
			m_abBecomeWaitRemoval[i] = false;
		}

		// On success each end setting's transmit image size is cleared. On failure, a buffered
		// setting on a printer that cannot clear its buffer is checked: the listed codes mark
		// station -1, and other errors go to recoverError.
		if (cEndPrinterSetting != null)
		{
			for (int i = 0; i < cEndPrinterSetting.length; i++)
			{
				if (bExecute == true)
				{
					cEndPrinterSetting[i].clearTransmitImageSize();
				}
				else
				{
					if (m_bSupportedClearBuffer == false
						&& cEndPrinterSetting[i].getBuffer() == true)
					{
						try
						{
							checkError(m_aiStationIndex);
						}
						catch (JposException e)
						{
							int iResultCode = e.getErrorCode();
							int iResultCodeExtended = e.getErrorCodeExtended();

							if (iResultCode != 107
								&& iResultCodeExtended != 5008
								&& iResultCodeExtended != 5003
								&& iResultCodeExtended != 5005
								&& iResultCodeExtended != 5002
								&& iResultCodeExtended != 5010
								&& iResultCodeExtended != 5001
								&& iResultCodeExtended != 204)
							{
								recoverError(e);
							}
							else
							{
								cEndPrinterSetting[i].setStation(-1);
							}
						}
					}
					else
					{
						cEndPrinterSetting[i].setStation(-1);
					}
				}
			}
		}
		else
		{
			// Without end settings, the service's buffer flag is cleared only when m_bAppendedLF
			// is set.
			if (m_bAppendedLF == true)
			{
				m_Service.getPrinterSetting().setBuffer(false);
			}
		}

		if (cEndPrinterSetting != null && m_Service != null)
		{
			for (int i = 0; i < cEndPrinterSetting.length; i++)
			{
				m_Service.updateDeviceSetting(m_aiStationIndex[i],
												cEndPrinterSetting[i]);
			}
		}

		// On failure a printer-state error is passed to recoverError and rethrown first; otherwise
		// code 5009 is thrown when the last power-on ID equals this transmit ID, else code 1007.
		if (bExecute == false)
		{
			try
			{
				checkError(m_aiStationIndex);
			}
			catch (JposException e)
			{
			    m_aiStationIndex = null;
				recoverError(e);
				
				throw e;
			}

			m_aiStationIndex = null;
			
			if (m_iLastPowerONID == m_iTransmitID)
			{
				throw m_UPOSExceptionCreator.createJposException(JposConst.JPOS_E_FAILURE,
																5009,
																"The printer power was restored.",
																null);
			}
			else
			{
				throw m_UPOSExceptionCreator.createJposException(JposConst.JPOS_E_FAILURE,
																1007,
																"It could not complete output within the specified period.",
																null);
			}
		}
	}

	public void outputToPrinter(OutputDataStruct outputStruct) throws JposException
	{
		// The start setting is reset and stepped through stations 2, 1 and 0, ending on 0; then
		// the service is told to update each station with a null setting.
		if (m_PrinterLastUsedByEJ == true)
		{
			
			BasePrinterSetting[] cStartPrinterSetting;
			
			cStartPrinterSetting = outputStruct.getStartSetting();
			if (cStartPrinterSetting != null)
			{
				if (cStartPrinterSetting[0] != null)
				{
					cStartPrinterSetting[0].updateProperties(null);
					cStartPrinterSetting[0].setStation(2);
					cStartPrinterSetting[0].setStation(1);
					cStartPrinterSetting[0].setStation(0);
				}
			}
			
			if (cStartPrinterSetting != null)
			{
				for (int i = 0; i < cStartPrinterSetting.length; i++)
				{
					this.m_Service.updateDeviceSetting(outputStruct.getStationIndex()[i],
														null);
				}
			}
		}

		// Waiting for print end is forced only when an EJ copy will follow and the wait is not
		// ignored, so the copy is queued after printing.
		if (outputStruct.getWriteToEJ() == true && 
				m_EJService != null && 
				m_TransactionQueue != null &&
				m_bIgnoreWaitPrint == false)
		{
			m_bUseProcessID = true;
		}
		else
		{
			m_bUseProcessID = false;
		}
		
		outputToPrinterImp(outputStruct,
							true);
		
		// Runs only if printing did not throw; a suspended EJ service gets no copy.
		if (outputStruct.getWriteToEJ() == true &&
				m_EJService != null &&
				m_TransactionQueue != null &&
				m_EJService.getSuspended() == false)
		{
			ByteArray outputData;
			OutputToEJStruct ejStruct;
			byte[][] newData;
			
			StatisticsPrintStruct statStruct;
			
			outputData = new ByteArray();
			// The same three-byte device-select prefix that outputToPrinterImp can add.
			outputData.append(new byte[] { 0x1b, 0x3d, 0x01});
			long lCommandID;
			
			if (m_EJService.getEJProperties().getStateStruct().getIsTransactionStart() == true)
			{
				// A clone is used so replacing station -1 with 0 does not change the service's
				// setting; a nonzero compareProperties result becomes appended commands at the
				// start of the copy.
				BasePrinterSetting tmpPrinterSetting = (BasePrinterSetting)m_Service.getPrinterSetting().clone();

				if (tmpPrinterSetting.getStation() == -1)
				{
					tmpPrinterSetting.setStation(0);
				}

				lCommandID = tmpPrinterSetting.compareProperties(null);

				if (lCommandID != 0)
				{
					outputData.append(
						m_Service.getCommandCreator(
								0).
												getAppendedCommand(
																lCommandID,
																tmpPrinterSetting));
				}
			}
			
			// cutter and GS ( H commands are blanked out before the data goes to the EJ
			byte[][] originalData = outputStruct.getOutputData();
			// Both replacements zero bytes in place, so the struct's original buffer is changed
			// too before setOutputData stores the filtered array.
			newData = new byte[1][];
			newData[0] = replaceCutterCommand(originalData[0]);
			
			byte[] cutData = newData[0];
			newData = new byte[1][];
			newData[0] = replaceGSHCommand(cutData);
			
			outputStruct.setOutputData(newData);
			
			outputData.append(createOutputData(outputStruct));

			int iDummyCommandSize;
			
			// The statistics struct is cloned, or a new one with argument 0 is created, so the
			// queued entry shares no object with the caller.
			statStruct = outputStruct.getStatisticsPrintStruct();
			if (statStruct != null)
			{
				statStruct = (StatisticsPrintStruct) statStruct.clone();
			}
			else
			{
				statStruct = new StatisticsPrintStruct(0);
			}
			
			iDummyCommandSize = this.findDummyDataSize(newData[0]);
			
			ejStruct = new OutputToEJStruct(statStruct,
											outputData.getBytes(),
											iDummyCommandSize);
			
			// Offered under the queue's sync root so any consumer that locks the same root sees
			// whole entries.
			synchronized (m_TransactionQueue.getSyncRoot())
			{
				m_TransactionQueue.offer(ejStruct);
			}
		}
		// Cleared even when no EJ copy was made.
		m_PrinterLastUsedByEJ = false;
	}
	
	// returns the largest parameter length found after a GS ( L command
	protected int findDummyDataSize(byte[] sourceData)
	{
		byte[] dataCompare;		
		boolean bResult = true;
		
		dataCompare = new byte[]{ 0x1d, 0x28, 0x4c };
		
		int flag_index = 0;
		
		int max_size = 0;
		
		// Data shorter than five bytes is never scanned and returns 0.
		int source_length = sourceData.length;
		int compare_length = dataCompare.length;
		int i=0,j=0;
		
		for (i=0; i+compare_length+1<source_length; i++)
		{
			

			for (j=0; j<compare_length; j++)
			{
				if (sourceData[i+j] != dataCompare[j])
				{
					bResult = false;
					break;
				}
			}

			
			if (bResult == true)
			{
				// The two bytes after the match are little-endian, so 05 00 gives 5 and 00 01
				// gives 256.
				flag_index = (sourceData[i+compare_length] & 0xff) + 256 * (sourceData[i+compare_length+1] & 0xff);

				if (max_size < flag_index)
				{
					max_size = flag_index;
				}

				// The scan index moves flag_index + 1 here and 1 more in the loop; with a match at
				// 0 and length 5, scanning resumes at 7.
				i = i + (flag_index-1) + 2;
				
				// The scan stops early once the index plus the largest length reaches the last
				// byte.
				if (i+max_size > source_length-1)
				{
					bResult = true;
					break;
				}
			}
			else
			{
				bResult = true;
			}
		}
	
		return max_size;
	}	

	// zeroes every GS ( H command, matched on its first three bytes
	protected byte[] replaceGSHCommand(byte[] sourceData)
	{
		byte[] dataCompare;		
		boolean bResult = true;

		// Only the first three bytes are compared; on a match all 11 bytes are zeroed and scanning
		// resumes after them.
		dataCompare = new byte[]{ 0x1d, 0x28, 0x48, 0x00, 0x00, 0x00, 0x00, 0x0, 0x0, 0x0, 0x0 };
		
		int source_length = sourceData.length;
		int compare_length = dataCompare.length;
		int i=0,j=0;

		// Only starts where 11 bytes fit are tried, so with 20 bytes starts 0 to 9 are checked and
		// a match in the last 10 bytes is left unchanged.
		while (i < source_length-compare_length+1)
		{
			for (j=i; j<i+3; j++)
			{
				if (j-i <3)
				{
					if (dataCompare[j-i] != sourceData[j])
					{
						bResult = false;
						break;
					}
				}
			}

			if (bResult == false)
			{
				i++;
			}
			

			if (bResult == true)
			{
				for (j=i; j<i+compare_length; j++)
				{
					sourceData[j] = 0;
				}
				i = i+compare_length;
			}

			bResult = true;
		}

		return sourceData;
	}	
	
	protected byte[] replaceCutterCommand(byte[] sourceData)
	{
		byte[] dataCompare;
		byte[] resultData;

		// The pattern is the command creator's cutter command for argument 100; every pass below
		// edits sourceData in place, so the returned array is that same array.
		dataCompare = this.m_Service.getCommandCreator(0).getCommandCutter(100);
		
		// A 9-byte pattern gets one pass with index 5 skipped, then also falls into the else
		// branch for two passes that compare every byte.
		if (dataCompare.length == 9)
		{
			this.replaceCommand(sourceData, 
								dataCompare,
								5);
		}
		
		// A 10-byte pattern gets one pass with index 6 skipped; any other length gets two
		// full-compare passes.
		if (dataCompare.length == 10)
		{
			resultData = this.replaceCommand(sourceData, 
											 dataCompare,
											 6);
		}
		else 
		{
			this.replaceCommand(sourceData, 
								dataCompare,
								-1);
			resultData = this.replaceCommand(sourceData, 
									 		 dataCompare,
									 		 -1);
		}
		
		return resultData;
	}
	
	// zeroes every occurrence of dataCompare; the byte at byPassIndex is not compared
	protected byte[] replaceCommand(byte[] sourceData,
									byte[] dataCompare,
									int	byPassIndex)
	{
		boolean bResult = true;
		
		int source_length = sourceData.length;
		int compare_length = dataCompare.length;
		int i=0,j=0;

		// Every possible start is checked. With 12 source bytes and a 10-byte pattern, starts 0 to
		// 2 are tried.
		while (i <= source_length-compare_length)
		{
			for (j=i; j<i+compare_length; j++)
			{
				// A byPassIndex of -1 never equals j - i, so every byte is compared.
				if (j-i !=byPassIndex)
				{
					if (dataCompare[j-i] != sourceData[j])
					{
						bResult = false;
						break;
					}
				}
			}
						
			if (bResult == false)
			{
				i++;
			}
			
			if (bResult == true)
			{
				for (j=i; j<i+compare_length; j++)
				{
					sourceData[j] = 0;
				}
				// After a match the scan jumps past the zeroed bytes, so overlapping matches are
				// not zeroed twice.
				i = i+compare_length;
			}
			
			bResult = true;
		}

		return sourceData;
	}

	public void open(BasePortControl objPort,
					BaseAccessToService cService)
	{
		// When already open, the port is not reopened; a service is only attached if none is held
		// and a non-null one is given.
		if (m_bIsOpen == true)
		{
			if (m_Service == null)
			{
				if (cService != null)
				{
					m_Service = cService;
				}
			}
			
			return;
		}
		
		super.open(objPort, 
				cService);
		
		m_bIsOpen = true;
	}
	
	public void deleteService()
	{
		// Detaches the service; until one is attached again, outputToPrinterImp rejects output
		// with supportChecking set, and setConfirmState keeps its argument.
		m_Service = null;
	}
	
	public void close()
	{
		// Clearing m_bIsOpen lets the next open call reach super.open again.
		super.close();
		
		m_bIsOpen = false;
		
		m_objConfirmState = null;
		m_TransactionQueue = null;
		m_EJService = null;
	}

	public void ejOutputToPrinter(OutputDataStruct outputStruct) throws JposException
	{
		try
		{
			// EJ data is sent as it is and, unlike outputToPrinter, creates no EJ copy of itself.
			outputToPrinterImp(outputStruct,
								false);
			if (outputStruct.getStatisticsPrintStruct() != null)
			{
				this.m_EJService.setStatisticsPrintData(outputStruct.getStatisticsPrintStruct());
			}
			// Marking the printer as last used by the EJ makes the next outputToPrinter reset its
			// start setting.
			if (m_PrinterLastUsedByEJ == false)
			{
				m_PrinterLastUsedByEJ = true;
			}
			if (this.m_Service != null)
			{				
				this.m_Service.updateDeviceSetting(0,
													null);
			}
		}
		catch (JposException e)
		{
			// Listed extended codes are rethrown with JPOS_E_FAILURE as the main code, keeping the
			// extended code and the original exception as cause; other errors pass through
			// unchanged.
			if ( e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_COVER_OPEN ||
					e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_JRN_EMPTY ||
					e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_REC_EMPTY ||
					e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_REC_CARTRIDGE_REMOVED ||
					e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_REC_CARTRIDGE_EMPTY ||
					e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_REC_HEAD_CLEANING ||
					e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_SLP_CARTRIDGE_REMOVED ||
					e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_SLP_CARTRIDGE_EMPTY ||
					e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_SLP_HEAD_CLEANING ||
					e.getErrorCodeExtended() == PrinterStateConst.EPSON_EX_ERROR_MECHANICAL ||
					e.getErrorCodeExtended() == PrinterStateConst.EPSON_EX_ERROR_CUTTER ||
					e.getErrorCodeExtended() == PrinterStateConst.EPSON_EX_ERROR_UNRECOVERABLE ||
					e.getErrorCodeExtended() == PrinterStateConst.EPSON_EX_ERROR_AUTO_RECOVERABLE)
			{
				throw new JposException(JposConst.JPOS_E_FAILURE,
										e.getErrorCodeExtended(),
										e.getMessage(),
										e);
			}
			else
			{
				throw e;
			}
		}
	}
	
	protected void checkError(int[] aiStationIndex,
								boolean bChangeState) throws JposException
	{		
		// The early return tests the field m_aiStationIndex, not the argument, so a non-null
		// argument is skipped while the field is null.
		if (m_aiStationIndex == null)
		{
			return;
		}
		
		for (int i = 0; i < aiStationIndex.length; i++)
		{
			try
			{
				// Station -1 asks only whether the printer is offline; other indexes check that
				// station's condition.
				if (aiStationIndex[i] == -1)
				{
					m_objConfirmState.confirmOffline();
				}
				else
				{
					m_objConfirmState.confirmCondition(aiStationIndex[i]);
				}
			}
			catch (IllegalParameterException lp)
			{
			}
			catch (PrinterStateException spse)
			{
				// An invalid-mode error is ignored except on the last station, and a label-removal
				// error is ignored where that station's wait-removal flag is set; for three
				// stations, invalid mode on 0 or 1 is ignored but on 2 is thrown.
				if ((i > aiStationIndex.length - 2
					|| spse.getErrorCode() != PrinterStateConst.EPSON_EX_INVALID_MODE)
					&& (spse.getErrorCode() != PrinterStateConst.EPSON_EX_STATE_LABEL_REMOVAL
						|| m_abBecomeWaitRemoval == null
						|| m_abBecomeWaitRemoval[i] == false))
				{
					throw m_UPOSExceptionCreator.createJposException(spse,
																	bChangeState);
				}
			}
			
		}
	}
	
	protected void recoverError(JposException e)
	{
		if (m_EJService == null)
		{
			super.recoverError(e);
			return;
		}
		
		// With an EJ service, errors are cancelled only if the printer can run commands while
		// offline; errors other than the three matched below are left alone.
		if (m_EJService.getConfirmStateCommon().getPrinterCapStruct().getOfflineCommandExecuteFunction() ==false)
		{
			return;
		}

		if (e.getErrorCode() == JposConst.JPOS_E_EXTENDED
			&& (e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_COVER_OPEN
				|| e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_REC_EMPTY))
		{
			m_EJService.cancelError();
		}
		else if (e.getErrorCode() == JposConst.JPOS_E_FAILURE
			&& e.getErrorCodeExtended() == PrinterStateConst.EPSON_EX_ERROR_MECHANICAL)
		{
			m_EJService.cancelError();
		}		
	}
}
