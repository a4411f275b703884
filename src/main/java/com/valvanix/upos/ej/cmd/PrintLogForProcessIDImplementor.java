package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.ErrorEventEx;
import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.core.v1_11_0003.ej.LogDataPrinter;
import com.valvanix.upos.ej.io.DataSourceProvider;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputResponse;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputToPrinterForID_EJ;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.OutputCompleteEvent;

/**
 * <p> PrintLog에 의해 요청이 있는 경우 별도의 쓰레드 기능을 수행하게 된다.
 * 가용 버퍼용량 및 처리ID에 따라 비동기로 출력되는 기능을 수행한다.
 * PrintLogImplementor를 상속받았으며, BaseOutputResponse interface를 구현하고 있다.
 * DataSourceProvider에서 한번에 출력할 log data를 획득해 내어, BaseOutputToPrinter에 전달한 후,
 * 프린터로 보내진 log data에 대해 처리가 완료되었다는 응답은 notifyID를 통해 전달된다.
 *
 * @see com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputResponse
 * @see com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputToPrinterForID_EJ
 */
public class PrintLogForProcessIDImplementor
	extends PrintLogImplementor
	implements BaseOutputResponse
{
	/**
	 * OutputToPrinter에서 수행된 log data를 응답하기 위한 lock 객체
	 */
	protected Object m_objLockLastReturned = new Object();

	/**
	 * 응답을 기다리기 전까지 연속으로 출력할 log data의 갯수
	 */
	protected int m_iMaxProcessingSize;

	/**
	 * 처리된 log data의 갯수
	 */
	protected int m_iProcessingCount;

	/**
	 * 송신시 설정한 ProcessID
	 */
	protected int m_iLastSentProcessID;

	/**
	 * 프린터로부터 비동기 완료 응답을 받은 ProcessID
	 */
	protected int m_iLastReturnedID;

	/**
	 * 이 객체로 교체되기 전의 응답처리자
	 */
	protected BaseOutputResponse m_objPrevCallee;

	/**
	 * Transaction 완료 대기 시간
	 */
	protected long m_lWaitTransactionTimeout;

	/**
	 * <p> 스레드 동작에 필요한 공통 객체들을 받아 멤버 객체들을 초기화 한다.<br>
	 * 인자중 bCloseDataSourceProvider가 true일 경우 데이터를 모두 읽은 뒤 DataIO의 closeCurrentFile이 호출된다.
	 *
	 * @param DataIO FileIO나 DeviceIO객체
	 * @param serviceImpl EJService
	 * @param OutputToPrinter log data를 인쇄하는 객체
	 * @param bCloseDataSourceProvider 스레드 종료시 fileClose 설정
	 *
	 * @see com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService
	 * @see com.valvanix.upos.ej.io.DataSourceProvider
	 * @see com.valvanix.upos.core.v1_11_0003.ej.LogDataPrinter
	 */
	public void setInstance(DataSourceProvider DataIO, AccessToEJService serviceImpl,
			LogDataPrinter OutputToPrinter, boolean bCloseDataSourceProvider)
	{
		// Must run first: it assigns m_EJService, which the next line reads.
		super.setInstance(DataIO, serviceImpl, OutputToPrinter, bCloseDataSourceProvider);
		m_iMaxProcessingSize = m_EJService.getMaxProcessingSize();
		m_lWaitTransactionTimeout = serviceImpl.getTransmitTimeout();
		// A transmit timeout of 0 falls back to 30 * 1000 = 30000, which waitTransaction passes to
		// Object.wait as milliseconds.
		if (m_lWaitTransactionTimeout == 0)
			m_lWaitTransactionTimeout = 30 * 1000;
	}

	/**
	 * 쓰레드에 의해 수행되는 부분, 핵심기능을 수행한다.
	 */
	public void run()
	{
		// The current response handler is saved before this object replaces it, so that notifyID
		// calls reach this thread. stopThread, the end of data and notifyID during a suspend put
		// the saved handler back.
		m_objPrevCallee = ((BaseOutputToPrinterForID_EJ) m_OutputToPrinter).getOutputResponse();
		((BaseOutputToPrinterForID_EJ) m_OutputToPrinter).setOutputResponse(this);
		m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(1);
		if(m_bAsync)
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
			if (m_bSuspend)
			{
				synchronized (this)
				{
					try
					{
						m_bSuspendedThread = true;
						this.wait();
					}
					catch (InterruptedException e)
					{
						// When woken by an interrupt with neither suspend nor stop pending, this
						// object and state 1 are registered again, because notifyID may have
						// handed responses back to the saved handler while suspended.
						if ((m_bSuspend == false) && (m_bStop == false))
						{
							((BaseOutputToPrinterForID_EJ) m_OutputToPrinter).setOutputResponse(this);
							m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(1);
						}
					}
					continue;
				}
			}

			// Performs tasks such as initialization immediately before executing the actual loop.
			m_iOutputErrorResponse = -1;
			m_bSuspendedThread = false;
			while (m_bOutputFinished == false)
			{
				// After a retry answer to an error event, reading restarts from the position saved
				// at the start of run, not from the failed record. This is skipped while the
				// service reports itself suspended, and errors from the rewind are ignored.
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
					catch(EJException e)
					{
						// ignored
					}
				}
				threadProcess();
				if (m_bStop || m_bSuspend)
					break;
			}
		}
	}

	/**
	 * 쓰레드를 종료 시킨다.
	 */
	public void stopThread()
	{
		((BaseOutputToPrinterForID_EJ) m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
		m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(0);
		super.stopThread();
	}

	/**
	 * run함수가 쓰레드 실행의 전체비즈니스 로직 부분이라면, 이 threadProcess는 output loop에 포함되는 영역만을 포함한다.
	 * 즉, data에 대한 파일입출력 및 출력명령 발생, 비동기 출력시 이에 대한 응답처리를 포함한다.
	 */
	protected void threadProcess()
	{
		if(m_IsInit == false)
			analyzeandFireErrorEvent(new EJException(EJConst.ERROR_INTERNAL, "Thread not initialized"));
		if(m_bSuspend == true)
		{
			interrupt();
			return;
		}

		OutputDataStruct result = null;

		try
		{
			// The position is captured under the same lock as the read, so error paths can rewind
			// to just before this record.
			synchronized (m_DataIO)
			{
				// save the current pointer so it can be restored on
				// the event of an error.
				m_CurrentTrans = m_DataIO.getCurrentTransaction();
				result = m_DataIO.readDataSimple();
			}
		}
		catch(Exception e)
		{
			// Any read failure, not only an EJException, sets state 3, reports an event, rewinds
			// and suspends the thread.
			m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(3);
			analyzeandFireErrorEvent(e);
			// restore current pointer and remain in suspend mode to retry
			try
			{
				m_DataIO.setCurrentTransaction(m_CurrentTrans);
			}
			catch (EJException eresp)
			{ /*do nothing*/ }
			m_bSuspend = true;
			return;
		}

		// A null read marks the end of data. Every ID already sent must be acknowledged before the
		// file is closed and completion is reported.
		if(result == null)
		{
			try
			{
				waitTransaction(m_lWaitTransactionTimeout);
			}
			catch(JposException e)
			{
				// If the acknowledgements do not arrive, a retry error is fired and the method
				// returns without finishing. The end is then found again on the next pass, or
				// after a rewind if the answer is retry.
				m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(3);
				ErrorEventEx err = new ErrorEventEx(m_EventSource, e.getErrorCode(),
				                                  e.getErrorCodeExtended(),
				                                  JposConst.JPOS_EL_OUTPUT,
				                                  JposConst.JPOS_ER_RETRY);
				m_iOutputErrorResponse = -1;
				m_EJService.fireJposEvent(err, this);
				// restore the original start point
				try
				{
					m_DataIO.setCurrentTransaction(m_CurrentTrans);
				}
				catch (EJException eresp)
				{ /*do nothing*/ }
				m_EJService.waitErrorEventResponse();
				// Evaluate the response to the error event
				m_iOutputErrorResponse = m_EJService.getErrorResponse();
				return;
			}

			if (m_bCloseDataSourceProvider)
				try
				{
					m_DataIO.closeCurrentFile();
				}
				catch(EJException e)
				{
					// ignore the error
				}

			((BaseOutputToPrinterForID_EJ) m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
			m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(0);

			if(m_bAsync)
			{
				OutputCompleteEvent outComp = new OutputCompleteEvent(m_EventSource, m_OutputID);
				m_EJService.fireJposEvent(outComp, this);
			}
			// Set in sync mode as well, which ends the inner loop of run.
			m_bOutputFinished = true;
			m_bStop = true;
			return;
		}
		try
		{
			// Each record carries its own timeout. It replaces the configured value for all later
			// waits, including the wait at the end of data.
			m_lWaitTransactionTimeout = result.getTimeoutTime();

			// Flow control: once m_iMaxProcessingSize records have gone out without waiting, all
			// of them must be acknowledged before the next send. With a size of 4, records 1 to 4
			// are sent, then the thread waits until the returned ID reaches the fourth record's
			// ID.
			if(m_iProcessingCount >= m_iMaxProcessingSize)
			{
				waitTransaction(m_lWaitTransactionTimeout);
				m_iProcessingCount = 0;
			}

			synchronized (m_OutputToPrinter)
			{
				try
				{
					// confirm whether printer device is capable of printing
					m_EJService.confirmCondition();
				}
				catch (IllegalParameterException e)
				{
					ErrorEventEx err = new ErrorEventEx(m_EventSource, JposConst.JPOS_E_FAILURE,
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
						ErrorEventEx err = new ErrorEventEx(m_EventSource, emsg.getErrorCode(),
												  emsg.getErrorCodeExtended(),
												  JposConst.JPOS_EL_OUTPUT,
												  JposConst.JPOS_ER_RETRY);
						// before generating the error event set current location back
						// to the beginning of the printing sequence.
						try
						{
							m_DataIO.setCurrentTransaction(m_CurrentTrans);
						}
						catch (EJException eresp)
						{ /*do nothing*/ }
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

				// The ID is recorded only after the send returns. If the send throws, the last
				// sent ID stays at the previous record.
				m_iLastSentProcessID = result.getTransmitID();
			}

			m_iProcessingCount++;
			m_iOutputErrorResponse = -1;
		}
		catch(JposException e)
		{
			int iDummyDataLength = m_DataIO.getDummyDataLength();
			m_EJService.setSizeDummyDataToSend(iDummyDataLength);
			m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(3);

			ErrorEventEx err = new ErrorEventEx(m_EventSource, e.getErrorCode(),
			                                  e.getErrorCodeExtended(),
			                                  JposConst.JPOS_EL_OUTPUT,
			                                  JposConst.JPOS_ER_RETRY);
			// restore current pointer and remain in suspend mode to retry
			try
			{
				m_DataIO.setCurrentTransaction(m_CurrentTrans);
			}
			catch (EJException emsg)
			{ /*do nothing*/ }
			// The thread is not suspended here. The next pass reads again from the restored
			// position, or from the start of run if the answer is retry.
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(err, this);
			m_EJService.waitErrorEventResponse();

			// Evaluate the response to the error event
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
			return;
		}
	}

	/**
	 * 모든 프린터 응답을 받을 때까지 일정시간동안 대기한다.
	 *
	 * @param lTimeout 대기 타임아웃
	 *
	 * @exception JposException unsuccessful
	 */
	protected void waitTransaction(long lTimeout) throws JposException
	{
		long lDest = System.currentTimeMillis() + ((lTimeout == 0) ? 30 * 1000 : lTimeout);
		synchronized (m_objLockLastReturned)
		{
			// The loop runs while the last acknowledged ID is below the last sent ID. Each wait is
			// bounded by the time left until the deadline, and the loop also ends once the
			// deadline has passed.
			while (m_iLastReturnedID < m_iLastSentProcessID)
			{
				long lRemain = lDest - System.currentTimeMillis();
				if (lRemain <= 0)
					break;
				try
				{
					m_objLockLastReturned.wait( lRemain );
				}
				catch (InterruptedException e)
				{
				}
			}
		}
		if (m_iLastReturnedID < m_iLastSentProcessID)
			throw new JposException(JposConst.JPOS_E_FAILURE, 1007,
					"It could not complete output within the specified period.", null);
	}

	/**
	 * BaseOutputToPrinterForID_EJ로부터 처리 완료된 ProcessID를 받아 대기 중인 쓰레드를 깨운다.
	 * 일시정지 중 마지막으로 송신한 ID까지 응답을 받으면 이전 응답처리자를 복원한다.
	 *
	 * @param nProcessID 프린터로 부터 획득한 ProcessID값
	 *
	 * @see com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputResponse#notifyID
	 */
	public void notifyID(int nProcessID)
	{
		synchronized (m_objLockLastReturned)
		{
			// IDs are compared as numbers, so they must grow with each send. The latest reported
			// ID overwrites any earlier one, and only the print thread waits on this lock.
			m_iLastReturnedID = nProcessID;
			m_objLockLastReturned.notify();
		}
		// While suspended, once the last sent ID is acknowledged the saved handler takes responses
		// back. run registers this object again on resume.
		if (m_bSuspend && nProcessID >= m_iLastSentProcessID)
			((BaseOutputToPrinterForID_EJ) m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
	}

	/**
	 * 기능이 지원되지 않음
	 *
	 * @param nState
	 *
	 * @see com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputResponse#notifyStateResponse
	 */
	public void notifyStateResponse(int nState)
	{
	}
}
