package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.core.v1_11_0003.ej.LogDataPrinter;
import com.valvanix.upos.ej.io.DataSourceProvider;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.uposcommon.IllegalParameterException;

import jpos.ElectronicJournal;
import jpos.JposConst;
import jpos.JposException;

/**
 * A object of this class is run when a synchronous <code>PrintDataLog()</code> is called.
 * <br>It transmits log data to the output device.
 */
public class PrintLogSync {

	protected DataSourceProvider m_DataIO;
	protected com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService m_EJService;
	protected LogDataPrinter m_OutputToPrinter;
	protected String m_strQueryFileName = "";
	protected boolean m_IsInit = false;
	protected boolean m_bAsync = false;
	protected int m_OutputID;
	protected long m_CurrentTrans;
	protected boolean m_bCloseDataSourceProvider;
	protected ElectronicJournal m_EventSource = null;

	/**
	 * Assigns instances - DataSourceProvider, AccessToEJService, LogDataPrinter instances.
	 */
	public void setInstance(DataSourceProvider dataIO,
							com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService ejService,
							LogDataPrinter outputToPrinter,
							boolean bCloseDataSourceProvider)
	{
		m_DataIO = dataIO;
		m_EJService = ejService;
		m_OutputToPrinter = outputToPrinter;
		m_IsInit = true;

		m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();
		
		m_bCloseDataSourceProvider = bCloseDataSourceProvider;
	}

	/**
	 * Records whether the call is asynchronous.
	 * @param bAsync
	 * @throws EJException
	 */
	public void setAsync(boolean bAsync, int outputID) throws EJException {
		if (!m_IsInit)
			throw new EJException(EJConst.ERROR_INTERNAL, "Thread not initialized");

		m_bAsync = bAsync;
	}


	/**
	 * If synchronous method call, run method runs on the thread of the caller.
	 * @throws EJException
	 * @throws JposException
	 */
	public void run() throws EJException, JposException {
		boolean finished = false;
		while (!finished) {
			if (!m_IsInit)
				throw new EJException(EJConst.ERROR_INTERNAL, "Thread not initialized");
			
			OutputDataStruct outputDS = null; 
			try {
				// Holding the data source lock makes the transaction capture and the read one
				// step, so no other reader can move the position between them.
				synchronized(m_DataIO) {
					m_CurrentTrans = m_DataIO.getCurrentTransaction();
					outputDS	   = m_DataIO.readDataSimple();
				}
			}
			catch(EJException e) {
				throw e;
			}
			// It is likely the current file has reached the end of file.
			if (outputDS == null) {
				// A null record ends the loop; the file is closed only if the caller asked for it
				// in setInstance.
				if (m_bCloseDataSourceProvider) {
					m_DataIO.closeCurrentFile();
				}
				finished = true;
				break;
			} else {
				try {
					// The printer lock is held across confirmCondition and the output, so the
					// checked condition still applies when the record is written.
					synchronized(m_OutputToPrinter) {
						
						// confirmCondition + ejOutputToPrinter
						try {
							m_EJService.confirmCondition();
						} catch (IllegalParameterException e) {
							throw new JposException(-1, e.getMessage(), e);
						} catch (PrinterStateException e) {
							// Extended code 1024 is rethrown with code 111 and the same extended
							// code; every other printer state error is converted by the service.
							if( e.getErrorCodeExtended() == 1024 ){
								throw new JposException(JposConst.JPOS_E_FAILURE, 1024, e.getMessage(), e);
							}
							else{
								throw m_EJService.createUPOSException(e);
							}
						}
						
						m_OutputToPrinter.ejOutputToPrinter(outputDS);
					}
				} catch(JposException e) {
					// Before any JposException leaves this method, the service is given the dummy
					// data length from the data source.
					m_EJService.setSizeDummyDataToSend(m_DataIO.getDummyDataLength());
					throw e;
				}
			}
		}
	}	
}
