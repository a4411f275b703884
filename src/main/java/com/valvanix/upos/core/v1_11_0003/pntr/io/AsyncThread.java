/*
 * A worker takes one job at a time from the shared AsyncDataQueue and sends it synchronously
 * through BaseOutputToPrinter. It then reports the result to the service as an OutputCompleteEvent
 * or an ErrorEvent. setInstance must supply all four references first, because threadProcess
 * returns at once while any of them is null. waitImmediateRequest lets a caller hold the worker
 * back for an immediate print and release it later.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;

import jpos.JposConst;
import jpos.POSPrinterConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

public class AsyncThread extends CommonThread{

	protected BaseOutputToPrinter	m_OutputToPrinter = null;
	protected BaseAccessToService	m_Service = null;
	protected POSPrinter			m_EventSource = null;
	protected AsyncDataQueue		m_DataQueue = null;

	protected volatile boolean		m_bImmediateRequest = false;

	public void stopThread(){
		super.stopThread();

		m_OutputToPrinter = null;
		m_Service = null;
		m_EventSource = null;
		if( m_DataQueue != null ){
			// removeAll(true) also wakes a worker that is blocked in getOutputDataStruct.
			m_DataQueue.removeAll(true);
		}
		m_DataQueue = null;
	}

	public void setInstance(BaseOutputToPrinter op, BaseAccessToService service, POSPrinter source, AsyncDataQueue data){
		m_OutputToPrinter = op;
		m_Service = service;
		m_EventSource = source;
		m_DataQueue = data;
	}

	public void waitImmediateRequest(boolean req, long timeout){
		m_bImmediateRequest = req;

		if(req){
			//即時印字要求の場合は、スレッドの中断を待機する
			final Object OBJECT = new Object();
			long endTime = System.currentTimeMillis() + timeout;
			synchronized(OBJECT){
				// 最大timeoutの時間、待機する。
				while(endTime >= System.currentTimeMillis()){
					try{
						OBJECT.wait(50);
					}catch(InterruptedException e){
					}
					if(m_DataQueue.isEmpty()){
						// キューが空になった場合は、ループを抜ける。
						break;
					}
					if(m_bSuspendedThread){
						// スレッドが中断状態の場合、ループを抜ける。
						break;
					}
				}
			}
		}else{
			m_bSuspend = false;
			interrupt();
		}
	}

	protected void threadProcess(){
		if(m_OutputToPrinter == null || m_Service == null ||
			m_EventSource == null || m_DataQueue == null){
			return;
		}

		//即時印字要求が通知されたとき
		if(m_bImmediateRequest){
			//以降の処理をスキップする
			m_bSuspend = true;
			interrupt();
			return;
		}

		//次のデータが見つかるまで処理を待つ。nullの場合は割り込まれたとき。
		OutputDataStruct data = m_DataQueue.getOutputDataStruct();
		if(data == null){
			return;
		}
		//イベント発生時に送信する値
		int outputID = data.getOutputID();

		try{
			m_OutputToPrinter.outputToPrinter(data);

			//キューから削除
			try{
				// The entry and the count are cleared before the completion event is fired; a
				// failure here is ignored.
				m_DataQueue.removeAt(outputID);
				//処理数の削除
				m_DataQueue.resetProcessingCount();
			}catch(java.lang.Exception e){
			}

			OutputCompleteEvent oce = new OutputCompleteEvent(m_EventSource, outputID);
			m_Service.fireJposEvent(oce);
		}catch(JposException e){

			//ステーション番号から状態値へ変換する
			int errorStation = 0;

			// Station 0, 1 or 2 of the first start setting maps to receipt, slip or journal, and
			// any other value leaves 0. Two start settings mean receipt plus journal. On this path
			// the entry stays in the queue and the count is unchanged.
			switch(data.getStartSetting()[0].getStation()){
				case 0:
					errorStation = POSPrinterConst.PTR_S_RECEIPT;
				break;
				case 1:
					errorStation = POSPrinterConst.PTR_S_SLIP;
				break;
				case 2:
					errorStation = POSPrinterConst.PTR_S_JOURNAL;
				break;
			}
			if(data.getStartSetting().length == 2){
				//MultiStation
				errorStation = POSPrinterConst.PTR_TWO_RECEIPT_JOURNAL;
			}

			int errorLevel;

			// Extended codes 5001 and 5008 are reported as fatal, and any other code as
			// recoverable.
			switch(e.getErrorCodeExtended()){
				case 5001:
					errorLevel = POSPrinterConst.PTR_EL_FATAL;
					break;
				case 5008:
					errorLevel = POSPrinterConst.PTR_EL_FATAL;
					break;
				default:
					errorLevel = POSPrinterConst.PTR_EL_RECOVERABLE;
					break;
			}

			m_Service.setErrorEventInformation(errorStation, errorLevel, e.getMessage());
			ErrorEvent errevent = new ErrorEvent(
				m_EventSource,
				e.getErrorCode(),
				e.getErrorCodeExtended(),
				JposConst.JPOS_EL_OUTPUT,
				JposConst.JPOS_ER_RETRY
			);
			m_Service.fireJposEvent(errevent);
			// Called after the event is fired, so this worker takes no further job until it
			// returns.
			m_Service.waitErrorEventResponse();
		}
	}
}
