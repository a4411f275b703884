package com.valvanix.upos.ej.cmd;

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

/**
 * <p> PrintLog에 의해 요청이 있는 경우 가용 버퍼용량 및 처리ID에 따라 출력하는 기능을 수행한다.
 * BaseOutputResponse interface를 구현하고 있다.
 * DataSourceProvider에서 한번에 출력할 log data를 획득해 내어, BaseOutputToPrinter에 전달한 후,
 * 프린터로 보내진 log data에 대해 처리가 완료되었다는 응답은 notifyID를 통해 전달된다.
 *
 * @see com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputResponse
 * @see com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputToPrinterForID_EJ
 */
public class PrintLogForProcessIDSync
	extends PrintLogSync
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
	 * <p> 동작에 필요한 공통 객체들을 받아 멤버 객체들을 초기화 한다.<br>
	 * 인자중 bCloseDataSourceProvider가 true일 경우 데이터를 모두 읽은 뒤 DataIO의 closeCurrentFile이 호출된다.
	 *
	 * @param DataIO FileIO나 DeviceIO객체
	 * @param serviceImpl EJService
	 * @param OutputToPrinter log data를 인쇄하는 객체
	 * @param bCloseDataSourceProvider 종료시 fileClose 설정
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
		// A transmit timeout of 0 falls back to 30 * 1000 = 30000, passed to Object.wait as
		// milliseconds.
		if (m_lWaitTransactionTimeout == 0)
			m_lWaitTransactionTimeout = 30 * 1000;
	}

	/**
	 * 핵심기능을 수행한다.
	 *
	 * @exception EJException invalid configure.
	 * @exception JposException eject error
	 */
	public void run() throws EJException, JposException
	{
		// The previous handler is saved so that it can be put back at the end of data and before
		// each caught exception is rethrown.
		m_objPrevCallee = ((BaseOutputToPrinterForID_EJ) m_OutputToPrinter).getOutputResponse();
		((BaseOutputToPrinterForID_EJ) m_OutputToPrinter).setOutputResponse(this);

		if (m_IsInit == false)
			throw new EJException(EJConst.ERROR_INTERNAL, "Thread not initialized");

		boolean isFinished = false;
		OutputDataStruct result = null;

		while (!isFinished)
		{
			try
			{
				synchronized (m_DataIO)
				{
					m_CurrentTrans = m_DataIO.getCurrentTransaction();
					result = m_DataIO.readDataSimple();
				}
			}
			catch (EJException e)
			{
				((BaseOutputToPrinterForID_EJ) m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
				throw e;
			}

			// A null read marks the end of data. All sent IDs must be acknowledged before the file
			// is closed.
			if (result == null)
			{
				try
				{
					waitTransaction(m_lWaitTransactionTimeout);
				}
				catch (JposException e)
				{
					((BaseOutputToPrinterForID_EJ) m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
					throw e;
				}
				isFinished = true;
				if (m_bCloseDataSourceProvider)
				{
					m_DataIO.closeCurrentFile();
				}
				((BaseOutputToPrinterForID_EJ) m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
				return;
			}

			try
			{
				// The record's own timeout replaces the configured one for all later waits.
				m_lWaitTransactionTimeout = result.getTimeoutTime();

				// After m_iMaxProcessingSize sends, the loop blocks until every sent ID is
				// acknowledged, then counts from 0 again.
				if (m_iProcessingCount >= m_iMaxProcessingSize)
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
						throw new JposException(-1,
										e.getMessage(), e);
					}
					catch (PrinterStateException e)
					{
						// extended code 1024 is reported as a failure keeping that code
						if (e.getErrorCodeExtended() == 1024)
							throw new JposException(JposConst.JPOS_E_FAILURE,
									1024, e.getMessage(), e);
						else
							throw m_EJService.createUPOSException(e);
					}

					// send the converted data to the printer.
					m_OutputToPrinter.ejOutputToPrinter(result);

					// Recorded only after the send returns, so a failed send leaves the previous
					// ID as the one to wait for.
					m_iLastSentProcessID = result.getTransmitID();
				}

				m_iProcessingCount++;
			}
			catch(JposException e)
			{
				// Before the exception leaves run, the dummy data length goes to the service and
				// the previous handler is restored.
				int iDummyDataLength = m_DataIO.getDummyDataLength();
				m_EJService.setSizeDummyDataToSend(iDummyDataLength);
				((BaseOutputToPrinterForID_EJ) m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
				throw e;
			}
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
			// Waits while the acknowledged ID is below the last sent ID, until the deadline
			// passes or the thread is interrupted.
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
					Thread.currentThread().interrupt();
					break;
				}
			}
			if (m_iLastReturnedID < m_iLastSentProcessID)
				throw new JposException(JposConst.JPOS_E_FAILURE, 1007,
						"It could not complete output within the specified period.", null);
		}
	}

	/**
	 * BaseOutputToPrinterForID_EJ로부터 처리 완료된 ProcessID를 받아 대기 중인 쪽을 깨운다.
	 *
	 * @param nProcessID 프린터로 부터 획득한 ProcessID값
	 *
	 * @see com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputResponse#notifyID
	 */
	public void notifyID(int nProcessID)
	{
		synchronized (m_objLockLastReturned)
		{
			// The latest reported ID overwrites the earlier one. IDs must grow with each send for
			// the comparison in waitTransaction to hold.
			m_iLastReturnedID = nProcessID;
			m_objLockLastReturned.notify();
		}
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
