/*
 * Background writer that takes transactions from a TransactionDataQueue and writes each one
 * through BinaryIO. When the queue is empty it fires an OutputCompleteEvent and stops. setInstance
 * must be called before the thread runs. Progress goes to the service's state struct as a saving
 * state: 1 while running or resumed, 2 when suspended, 3 after a write failure, and 0 when stopped
 * or complete. A write failure becomes an error event with locus OUTPUT, and the thread blocks
 * until it is answered. Any answer but CLEAR retries the same transaction; CLEAR stops the thread.
 */
package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.ErrorEventEx;
import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.BinaryIO;
import com.valvanix.upos.ej.io.TransactionDataQueue;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;
import com.valvanix.uposcommon.ThermalElectronicJournalConst;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.JposConst;
import jpos.events.OutputCompleteEvent;

public class BinaryFileWriteImplementor extends CommonThread 
{
	protected BinaryIO m_BinaryIO;
	protected AccessToEJService m_EJService;
	protected TransactionDataQueue m_TransactionQueue;
	protected boolean m_IsInit = false;
	/**
	 * Whether a transaction was open when run began; if so, each successful write clears the
	 * struct's transaction-start flag.
	 */
	protected boolean m_TransacStart = true;
	protected boolean m_bOutputFinished = false;
	/**
	 * Response to the last write error event, reset to -1 before each inner loop; only
	 * JPOS_ER_CLEAR changes the flow.
	 */
	protected int m_iOutputErrorResponse = -1;
	
	public BinaryFileWriteImplementor() 
	{
	}
	
	public void setInstance(TransactionDataQueue transactionQueue, AccessToEJService eJService, BinaryIO binaryIO)
	{
		m_TransactionQueue = transactionQueue;
		m_EJService = eJService;
		m_BinaryIO = binaryIO;
		m_IsInit = true;
	}
	
	public void run() 
	{
		//処理開始
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(1);
		m_TransacStart = m_EJService.getEJProperties().getStateStruct().getIsTransactionStart();
		// Clears the control flags, so the outer loop ends only through stopThread, completion or
		// a CLEAR response.
		m_bStop = false;
		m_bSuspend = false;
		m_bOutputFinished = false;
		while(!m_bStop)
		{
			// While suspended, waits on its own monitor with m_bSuspendedThread set; an interrupt
			// just loops back to test the flags.
			if(m_bSuspend)
			{
				synchronized(this)
				{
					try
					{
						m_bSuspendedThread = true;
						this.wait();
					}
					catch(InterruptedException ie)
					{
					}
				}  //syncronized
			}
			else
			{
				//実行前に初期化を行う
				m_iOutputErrorResponse = -1;
				m_bSuspendedThread = false;
				//印刷が終了するまで印刷を行い続ける
				while(!m_bOutputFinished && !m_bSuspend && !m_bStop)
				{
					threadProcess();
					//エラーの応答がCLEARの場合は終了する
					if(m_iOutputErrorResponse == JposConst.JPOS_ER_CLEAR)
					{
						m_bOutputFinished = true;
						m_bStop = true;
					}
				} //while(!m_bOutputFinished)
				// Reset so that the next outer iteration writes again.
				m_bOutputFinished = false;
			}  //IF
		} //while(!m_bStop)
	}
	
	
	/**
	 * Each control override calls the base class first, then records the saving state: 1 here, 2
	 * for suspend, 0 for stop.
	 */
	public void resumeThread()
	{
		super.resumeThread();
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(1);
	}
	
	
	public void suspendThread()
	{
		super.suspendThread();
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(2);
	}
	
	
	public void stopThread()
	{
		// Exceptions from the base stop are ignored, so state 0 is still recorded.
		try{super.stopThread();} catch(Exception e){}
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(0);
	}
	
	
	
	protected void threadProcess() 
	{
		if(!m_IsInit)
		{
			// Reports an internal error event when setInstance has not been called.
			analyzeandFireErrorEvent(new EJException(EJConst.ERROR_INTERNAL, "Thread not initialized"));
		}

		//Suspendの時には抜ける	
		if (m_bSuspend) 
		{
			this.interrupt();
			return;
		}
		
		//トランザクションを取り出す
		OutputToEJStruct outputStruct = null;
		// Only peeks; the entry is polled after a successful write, so a failed write leaves it at
		// the head for the retry.
		synchronized (m_TransactionQueue.getSyncRoot())
		{
			outputStruct = m_TransactionQueue.peek();
		}

		if (outputStruct == null)
		{
			//印刷完了としてステータスを置く
			m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(0);
			// Records completion, fires OutputCompleteEvent and blocks on waitErrorEventResponse
			// before both loops end.
			ElectronicJournal ej = (ElectronicJournal)m_EJService.getEJEventSource();
			OutputCompleteEvent oce = new OutputCompleteEvent(ej, -99);
			m_EJService.fireJposEvent(oce, this);
			m_EJService.waitErrorEventResponse();
			m_bOutputFinished = true;
			m_bStop = true;
			return;
		} 
		else 
		{
			try 
			{
				//書き込みとデキューをBinaryIOで排他する
				synchronized(m_BinaryIO)
				{
					m_BinaryIO.writeBinary(outputStruct.getPrintCommand(), outputStruct.getStatisticsPrintStruct(),outputStruct.getDummyDataSize());
					//書き込み後にデキューする
					m_TransactionQueue.poll();
					if(m_TransacStart == true)
					{
						m_EJService.getEJProperties().getStateStruct().setIsTransactionStart(false);
					}
				}

				m_bOutputFinished = true;
			} 
			catch(Exception ex) 
			{
				// m_bOutputFinished stays false, so the inner loop calls this method again unless
				// the blocking response was CLEAR.
				m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(3);
				analyzeandFireErrorEvent(ex);
				//この変数で最終的な応答に基づき、処理を続行させる
				m_iOutputErrorResponse = m_EJService.getErrorResponse();
				return;
			}
		}  //END_IF_ELSE
	}


	/**
	 * Maps an EJException code to an error code and extended code, then fires an ErrorEventEx with
	 * locus OUTPUT and default response RETRY and blocks until it is answered. Any other exception
	 * maps to JPOS_E_FAILURE with extended code 0. Example: ERROR_MEDIUM_FULL gives
	 * JPOS_E_EXTENDED with JPOS_EEJ_MEDIUM_FULL, and an unlisted EJException code gives
	 * JPOS_E_ILLEGAL with 0.
	 */
	public void analyzeandFireErrorEvent(Exception e)
	{
		int iErrorCode = JposConst.JPOS_E_FAILURE;
		int iErrorCodeExtended = 0;

		if(e instanceof EJException)
		{
			switch(((EJException)e).getErrorCode())
			{
				case EJConst.ERROR_FILE_NAME_NOT_FOUND:
					iErrorCode = JposConst.JPOS_E_NOEXIST;
					iErrorCodeExtended = 0;
					break;
				case EJConst.ERROR_FILE_CONTENT_ERROR:
				case EJConst.ERROR_FILE_HEADER_ERROR:
					iErrorCode = JposConst.JPOS_E_ILLEGAL;
					iErrorCodeExtended = ThermalElectronicJournalConst.UPOS_EEJ_BADFILE;
					break;
				case EJConst.ERROR_FILE_AUTHORIZATION_ERROR:
					iErrorCode = JposConst.JPOS_E_FAILURE;
					iErrorCodeExtended = 1011;
					break;
				case EJConst.ERROR_FILE_SIZE_EXCEEDED:
					iErrorCode = JposConst.JPOS_E_EXTENDED;
					iErrorCodeExtended = 1012;
					break;
				case EJConst.ERROR_MEDIUM_FULL:
					iErrorCode = JposConst.JPOS_E_EXTENDED;
					iErrorCodeExtended = ElectronicJournalConst.JPOS_EEJ_MEDIUM_FULL;
					break;
				case EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE:
					iErrorCode = JposConst.JPOS_E_EXTENDED;
					iErrorCodeExtended = ElectronicJournalConst.JPOS_EEJ_NOT_ENOUGH_SPACE;
					break;
				default:
					iErrorCode = JposConst.JPOS_E_ILLEGAL;
					iErrorCodeExtended = 0;
					break;
			}
		}

		ElectronicJournal ejes = (ElectronicJournal)m_EJService.getEJEventSource();
		ErrorEventEx errorEvent = new ErrorEventEx(
											ejes,iErrorCode,
											iErrorCodeExtended,
											JposConst.JPOS_EL_OUTPUT,
											JposConst.JPOS_ER_RETRY
		                             );
		m_EJService.fireJposEvent(errorEvent, this);
		m_EJService.waitErrorEventResponse();
	}  //END_analyzeandFireErrorEvent
}
