package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.core.v1_11_0003.ej.LogDataPrinter;
import com.valvanix.upos.ej.io.DataSourceProvider;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;
import com.valvanix.uposcommon.ThermalElectronicJournalConst;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

/**
 * <p> PrintLog에 의해 요청이 있는 경우 별도의 쓰레드 기능을 수행하게 된다.
 * DataSourceProvider에서 한번에 출력할 log data를 획득해 내어, BaseOutputToPrinter에 전달한다.
 * CommonThread 클래스를 상속받았으며, ID처리하는 기능이 없으므로 BaseOutputResponse interface를 구현하지 않는다.
 *
 * @see com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputToPrinter
 */
public class PrintLogImplementor
	extends CommonThread
{
	/**
	 * EJ데이터를 읽어 드릴 Stream Layer 객체(File이나 Device)
	 */
	protected DataSourceProvider m_DataIO;

	/**
	 * EJ출력과 관련된 공통 상태 정보와 인쇄 기능 및 에러 처리를 담당하는 Interface
	 */
	protected AccessToEJService m_EJService;

	/**
	 * 읽어 드린 EJ데이터를 인쇄하는 Interface
	 */
	protected LogDataPrinter m_OutputToPrinter;

	/**
	 * File에서 EJ data를 읽어오는 경우 이의 이름을 알고 있는 문자열
	 */
	protected String m_strQueryFileName = "";

	/**
	 * 클래스가 정상적으로 초기화 되었는지에 대한 플래그 변수
	 */
	protected boolean m_IsInit = false;

	/**
	 * 이 쓰레드가 동기로 수행될 것인지 비동기로 수행될 것인지에 대한 플래그
	 */
	protected boolean m_bAsync = false;

	/**
	 * 출력되는 ID값
	 */
	protected int m_OutputID;

	/**
	 * Transaction position taken just before each read. Error paths restore it so that the failed
	 * record is read again.
	 */
	protected long m_CurrentTrans;

	/**
	 * When true, reaching the end of data closes the current file.
	 */
	protected boolean m_bCloseDataSourceProvider;

	/**
	 * Source of every fired event, taken from the service in setInstance.
	 */
	protected ElectronicJournal m_EventSource = null;

	/**
	 * 모든 출력이 끝났는지 확인하는 플래그
	 */
	protected boolean m_bOutputFinished = false;

	/**
	 * 에러 이벤트에 대한 응답을 보관하는 멤버
	 */
	protected int m_iOutputErrorResponse = -1;

	/**
	 * Position at the start of run. A retry answer to an error event rewinds here; if it cannot be
	 * read, transaction 0 and log number 1 are used.
	 */
	protected long m_lStartTrans;

	protected int m_iStartLogNumber;

	public void setInstance(DataSourceProvider DataIO, AccessToEJService serviceImpl,
			LogDataPrinter OutputToPrinter, boolean bCloseDataSourceProvider)
	{
		m_DataIO = DataIO;
		m_EJService = serviceImpl;
		m_OutputToPrinter = OutputToPrinter;
		m_IsInit = true;
		m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();
		m_bCloseDataSourceProvider = bCloseDataSourceProvider;
	}

	/**
	 * setInstance must come first, otherwise this throws error 19. The output ID is kept only in
	 * async mode, where it goes into the OutputCompleteEvent.
	 */
	public void setAsync(boolean bAsync, int OutputID) throws EJException
	{
		if (! m_IsInit)
			throw new EJException (19, "Thread not initialized");

		m_bAsync = bAsync;

		if(bAsync)
			m_OutputID = OutputID;
		else
		{
			// no sleep timeout for synchronous printing
			m_lSleepTimeout = 0;
		}
	}

	public void start()
	{
		super.start();
	}

	public void run()
	{
		// The printing state is 1 while running, 2 while suspended, 3 after an error and 0 when
		// stopped or finished.
		m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(1);

		if(m_bAsync == true)
		{
			int nState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(nState);
		}

		// if the current position cannot be read, record 1 is assumed.
		try
		{
			m_lStartTrans    = m_DataIO.getCurrentTransaction();
			m_iStartLogNumber     = m_DataIO.getCurrentLogNumber();
		}
		catch (EJException e)
		{
			// just assign the current to the top point
			m_iStartLogNumber = 1;
			m_lStartTrans = 0;
		}

		m_bStop = false;
		m_bSuspend = false;

		while (!m_bStop)
		{
			// Suspended: the thread sleeps on its own monitor until notified or interrupted, then
			// checks the flags again.
			if (m_bSuspend == true)
			{
				synchronized (this)
				{
					try
					{
						m_bSuspendedThread = true;
						this.wait();
					}
					catch (InterruptedException e)
					{	}
					continue;
				}
			}

			// Performs tasks such as initialization immediately before executing the actual loop.
			m_iOutputErrorResponse = -1;
			m_bSuspendedThread = false;
			while (m_bOutputFinished == false)
			{
				// After a retry answer, reading restarts from the position saved at the start of
				// run, unless the service reports itself suspended. Rewind errors are ignored.
				if(m_iOutputErrorResponse == JposConst.JPOS_ER_RETRY)
				{
					try
					{
						if(m_EJService.getSuspended() == false)
						{
							m_DataIO.setCurrentLogNumber(m_iStartLogNumber);
							m_DataIO.setCurrentTransaction(m_lStartTrans);
						}
					}
					catch(JposException eResp)
					{
						// DO NO THING
					}
					catch(EJException eResp)
					{
						// ignored
					}
					m_iOutputErrorResponse = -1;
				}

				threadProcess();

				// A suspend or stop set during threadProcess ends the inner loop; the outer loop
				// then waits or exits.
				if (m_bStop || m_bSuspend)
					break;
			}
		}
	}

	public void resumeThread()
	{
		super.resumeThread();

		m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(1);

		if(m_bAsync == true)
		{
			int nState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(nState);
		}
	}

	public void suspendThread()
	{
		// State 2 is set before suspending.
		m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(2);
		super.suspendThread();
	}


	public void stopThread()
	{
		// State 0 is set first; any exception from stopping the thread is ignored.
		m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(0);

		try
		{
			super.stopThread();
		}
		catch(Exception e)
		{
		}
	}

	protected void threadProcess()
	{
		if(m_IsInit == false)
			analyzeandFireErrorEvent(new EJException(EJConst.ERROR_INTERNAL, "Thread not initialized"));

		// When suspended, nothing is read on this pass.
		if(m_bSuspend == true)
		{
			interrupt();
			return;
		}

		OutputDataStruct result= null;
		try
		{
			// The position is captured under the same lock as the read, so the error path can
			// rewind to just before this record.
			synchronized (m_DataIO)
			{
				// save the current pointer so it can be restored on
				// the event of an error.
				m_CurrentTrans = m_DataIO.getCurrentTransaction();
				result = m_DataIO.readDataSimple();
			}
		}
		catch(EJException e)
		{
			m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(3);
			analyzeandFireErrorEvent(e);
			// restore current pointer and remain in suspend mode to retry
			try
			{
				m_DataIO.setCurrentTransaction(m_CurrentTrans);
			}
			catch (EJException eresp)
			{ /*do nothing*/ }
			// A read failure suspends the thread after the error answer.
			m_bSuspend = true;
			return;
		}

		// null result means the end of the data
		if (result == null)
		{
			if(m_bCloseDataSourceProvider)
			{
				try
				{
					m_DataIO.closeCurrentFile();
				}
				catch(EJException e)
				{
					analyzeandFireErrorEvent(e);
				}
			}

			m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(0);

			// Only async mode fires OutputCompleteEvent and sets m_bOutputFinished. Sync mode ends
			// the loops through m_bStop alone.
			if(m_bAsync)
			{
				OutputCompleteEvent outComp = new OutputCompleteEvent(m_EventSource, m_OutputID);
				m_EJService.fireJposEvent(outComp, this);
				m_EJService.waitErrorEventResponse();
				m_bOutputFinished = true;
			}
			m_bStop = true;
			return;
		}

		try
		{
			synchronized (m_OutputToPrinter)
			{
				try
				{
					// confirm whether printer device is capable of printing
					m_EJService.confirmCondition();
				}
				catch (IllegalParameterException e)
				{
					ErrorEvent err = new ErrorEvent(m_EventSource, JposConst.JPOS_E_FAILURE,
												  0,
												  JposConst.JPOS_EL_OUTPUT,
												  JposConst.JPOS_ER_RETRY);
					m_iOutputErrorResponse = -1;
					m_EJService.fireJposEvent(err, this);

					m_EJService.waitErrorEventResponse();
					// Evaluate the response to the error event
					m_iOutputErrorResponse = m_EJService.getErrorResponse();
					return;
				}
				catch (PrinterStateException e)
				{
					try
					{
						// extended code 1024 is reported as a failure keeping that code
						if (e.getErrorCodeExtended() == 1024)
							throw new JposException(JposConst.JPOS_E_FAILURE,
									1024, e.getMessage(), e);
						else
							throw m_EJService.createUPOSException(e);
					}
					catch(JposException emsg)
					{
						ErrorEvent err = new ErrorEvent(m_EventSource, emsg.getErrorCode(),
												  emsg.getErrorCodeExtended(),
												  JposConst.JPOS_EL_OUTPUT,
												  JposConst.JPOS_ER_RETRY);

						m_iOutputErrorResponse = -1;
						m_EJService.fireJposEvent(err, this);

						m_EJService.waitErrorEventResponse();
						// Evaluate the response to the error event
						m_iOutputErrorResponse = m_EJService.getErrorResponse();
						return;
					}
				}

				// send the converted data to the printer.
				m_OutputToPrinter.ejOutputToPrinter(result);
			}
		}
		catch(JposException e)
		{
			// The dummy data length goes to the service before the event is fired.
			m_EJService.setSizeDummyDataToSend(m_DataIO.getDummyDataLength());
			m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(3);

			ErrorEvent err = new ErrorEvent(m_EventSource, e.getErrorCode(),
			                                  e.getErrorCodeExtended(),
			                                  JposConst.JPOS_EL_OUTPUT,
			                                  JposConst.JPOS_ER_RETRY);
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(err, this);
			// restore current pointer and remain in suspend mode to retry
			try
			{
				m_DataIO.setCurrentTransaction(m_CurrentTrans);
			}
			catch (EJException emsg)
			{ /*do nothing*/ }

			m_EJService.waitErrorEventResponse();

			// Evaluate the response to the error event
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
			// Unlike a failed condition check, a failed send suspends the thread after the answer.
			m_bSuspend = true;
			return;
		}
	}

	public void analyzeandFireErrorEvent(Exception e)
	{
		int nResExt = 0;
		int nErrCode = JposConst.JPOS_E_FAILURE;
		// Only EJException codes are mapped; any other exception gives JPOS_E_FAILURE with
		// extended code 0. For example, code 2 or 3 gives JPOS_E_ILLEGAL with 12005, and unlisted
		// codes give JPOS_E_FAILURE with 0.
		if (e instanceof EJException)
		{
			switch(((EJException)e).getErrorCode())
			{
			case EJConst.ERROR_FILE_NAME_NOT_FOUND:
				nErrCode = JposConst.JPOS_E_NOEXIST;
				break;
			case EJConst.ERROR_FILE_CONTENT_ERROR:
			case EJConst.ERROR_FILE_HEADER_ERROR:
				nErrCode = JposConst.JPOS_E_ILLEGAL;
				nResExt = ThermalElectronicJournalConst.UPOS_EEJ_BADFILE;
				break;
			case EJConst.ERROR_FILE_AUTHORIZATION_ERROR:
				nErrCode = JposConst.JPOS_E_FAILURE;
				nResExt = 1011;
				break;
			case EJConst.ERROR_FILE_SIZE_EXCEEDED:
				nErrCode = JposConst.JPOS_E_EXTENDED;
				nResExt = 1012;
				break;
			case EJConst.ERROR_MEDIUM_FULL:
				nErrCode = JposConst.JPOS_E_EXTENDED;
				nResExt = ElectronicJournalConst.JPOS_EEJ_MEDIUM_FULL;
				break;
			case EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE:
				nErrCode = JposConst.JPOS_E_EXTENDED;
				nResExt = ElectronicJournalConst.JPOS_EEJ_NOT_ENOUGH_SPACE;
				break;
			default:
				nErrCode = JposConst.JPOS_E_FAILURE;
				break;
			}
		}
		ErrorEvent ee = new ErrorEvent(m_EventSource, nErrCode, nResExt,
									   JposConst.JPOS_EL_OUTPUT,
									   JposConst.JPOS_ER_RETRY);
		// -1 means no answer yet. The call blocks until the answer arrives, and run checks the
		// stored answer for JPOS_ER_RETRY.
		m_iOutputErrorResponse = -1;
		m_EJService.fireJposEvent(ee, this);
		m_EJService.waitErrorEventResponse();
		m_iOutputErrorResponse = m_EJService.getErrorResponse();
		return;
	}

}
