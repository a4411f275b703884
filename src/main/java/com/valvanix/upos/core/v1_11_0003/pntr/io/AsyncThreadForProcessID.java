/*
 * A pipelined worker sends several jobs without waiting and keeps each one in m_vProcessingData,
 * oldest first. Jobs are completed as transmit IDs are confirmed, either here through waitPrinted
 * or by the printer output calling notifyID after setInstance registers this object. Each
 * completion removes the front record, drops the job from the queue, lowers the in-progress count
 * and fires an OutputCompleteEvent. Every place that takes both locks takes m_vProcessingData
 * before m_DataQueue.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import jpos.JposConst;
import jpos.POSPrinterConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

public class AsyncThreadForProcessID extends AsyncThread implements BaseOutputResponse{

	/**
	 * A record of one sent job: its output ID for events and queue removal, its transmit ID
	 * matched against confirmations, its stations for errors, and the timeout given to
	 * waitPrinted.
	 */
	class ProcessingDataStruct{
		private int m_iOutputID = 0;
		private int m_iTransmitID = 0;
		private int[] m_aiStationIndex = null;
		private long m_lTimeoutTime = 0;

		protected int getOutputID(){return m_iOutputID;}
		protected int getTransmitID(){return m_iTransmitID;}
		protected int[] getStationIndex(){return m_aiStationIndex;}
		protected long getTimeoutTime(){return m_lTimeoutTime;}

		protected void setOutputID(int _id){m_iOutputID = _id;}
		protected void setTransmitID(int _id){m_iTransmitID = _id;}
		protected void setStationIndex(int[] station){m_aiStationIndex = station;}
		protected void setTimeoutTime(long timeout){m_lTimeoutTime = timeout;}
	}

	protected java.util.Vector				m_vProcessingData = new java.util.Vector(0);

	public void setInstance(BaseOutputToPrinter op, BaseAccessToService service, POSPrinter source, AsyncDataQueue data){
		m_OutputToPrinter = op;
		m_Service = service;
		m_EventSource = source;
		m_DataQueue = data;

		//他の応答先が登録されている間は待機し、自身を出力応答先として登録する
		while((m_OutputToPrinter != null) &&
			(((BaseOutputToPrinterForID)m_OutputToPrinter).getOutputResponse() != null) &&
			(((BaseOutputToPrinterForID)m_OutputToPrinter).getOutputResponse() instanceof AsyncThreadForProcessID == false)){
			try{
				Thread.sleep(25);
			}catch(java.lang.InterruptedException e){
			}
		}
		((BaseOutputToPrinterForID)m_OutputToPrinter).setOutputResponse(this);
	}

	protected void threadProcess(){
		OutputDataStruct data = null;
		if(m_OutputToPrinter == null || m_Service == null ||
			m_EventSource == null || m_DataQueue == null){
			return;
		}

		//処理中のデータが上限に達している場合は完了を待つ
		if((m_DataQueue.getMaxProcessingSize() == m_vProcessingData.size()) ||
			((m_DataQueue.getSize() != 0) && (m_DataQueue.getSize() == m_DataQueue.getProcessingCount()))){
			waitTransaction();
		}
		//中断された場合は抜ける。
		if(m_bSuspend){
			return;
		}

		//即時印字要求が通知されたとき
		if(m_bImmediateRequest){
			//以降の処理をスキップする。
			m_bSuspend = true;
			interrupt();
			return;
		}

		//次のデータが見つかるまで処理を待つ。nullの場合は割り込まれたとき。
		data = m_DataQueue.getOutputDataStruct();
		if(data == null){
			return;
		}
		//イベント発生時に送信するID
		int outputID = data.getOutputID();

		try{
			//送信タイプを設定する。
			data.setTransmitType(2);
			((BaseOutputToPrinterForID)m_OutputToPrinter).asyncOutputToPrinter(data);

			synchronized(m_vProcessingData){
				ProcessingDataStruct d = new ProcessingDataStruct();
				d.setOutputID(outputID);
				d.setStationIndex(data.getStationIndex());
				d.setTransmitID(data.getTransmitID());
				d.setTimeoutTime(data.getTimeoutTime());
				// The job is recorded before the zero-timeout check below, so it is completed at
				// once if it is already printed; otherwise it stays pending.
				m_vProcessingData.add(d);
				//waitPrintedを実行
				waitTransaction(data.getStationIndex(), outputID, data.getTransmitID(), 0);
			}
		}catch(jpos.JposException e){
			int[] station = data.getStationIndex();
			//エラーが発生したので、キューを修正する。
			synchronized(m_vProcessingData){
				synchronized(m_DataQueue){
					//処理中のデータがあり、拡張エラーコードが1005の場合はリトライ
					if((m_vProcessingData.size() > 0) &&
						(e.getErrorCodeExtended() == 1005)){
							// With extended code 1005 and jobs still pending, stepping the count
							// back makes the job just taken the next one handed out, and no error
							// event is fired. With 3 in progress, the count drops to 2 and index 2
							// is returned again.
							m_DataQueue.decrementProcessingCount();
							return;
					}else{
						//すべてのデータをクリア
						//エラーが起きたステーションを記録する。
						if(m_vProcessingData.size() > 0){
							station = ((ProcessingDataStruct)(m_vProcessingData.firstElement())).getStationIndex();
						}
						// Any other failure drops all pending records and sets the count to 0.
						// Every job still queued, including jobs already sent, is then handed out
						// again from index 0, and the error uses the oldest pending job's
						// stations.
						m_DataQueue.resetProcessingCount();
						m_vProcessingData.removeAllElements();
					}
				}
			}

			fireErrorEvent(station, e);
		}
	}
	protected void waitTransaction(){
		boolean errflg = false;
		int[] station = null;

		synchronized(m_vProcessingData){
			if(m_vProcessingData.size() > 0){
				// Waits up to the stored timeout for the oldest job. On success, the loop
				// re-checks that job with timeout 0, which removes it and fires its event. The
				// loop then moves through later jobs until one is not yet printed or none is left.
				ProcessingDataStruct d = (ProcessingDataStruct)m_vProcessingData.firstElement();
				//最初の転送IDに対して出力完了を待つ
				int outputID = d.getOutputID();
				int id = d.getTransmitID();
				long timeout = d.getTimeoutTime();
				station = d.getStationIndex();
				//waitPrinted
				if(((BaseOutputToPrinterForID)m_OutputToPrinter).waitPrinted(station, id, timeout)){
					//完了したIDのデータを削除する。
					do{
						//vectorの最初を参照して完了した出力と比較する。
						if(m_vProcessingData.size() > 0){
							d = (ProcessingDataStruct)m_vProcessingData.firstElement();
							id = d.getTransmitID();
							outputID = d.getOutputID();
							station = d.getStationIndex();
						}else{
							break;
						}
						//出力完了待ち
						// trueが帰ってきたら次の処理へ、falseが帰ってきたらループを抜ける。
					}while(waitTransaction(station, outputID, id, 0));
				}else{
					//エラーに入る。
					errflg = true;
					//すべてのデータをクリア
					m_vProcessingData.removeAllElements();
					synchronized(m_DataQueue){
						m_DataQueue.resetProcessingCount();
					}
				}
			}
		}

		// The error comes from getError for the oldest job's stations and is fired after the locks
		// are released.
		if(errflg){
			//エラー発生
			fireErrorEvent(station, ((BaseOutputToPrinterForID)m_OutputToPrinter).getError(station));
		}
	}
	protected boolean waitTransaction(int[] station, int outputID, int transmitID, long endTime){
		boolean ret = false;
		// Returns the result of waitPrinted. Only a success whose transmit ID matches the oldest
		// record completes that record; a success for another ID removes nothing but still returns
		// true.
		if(((BaseOutputToPrinterForID)m_OutputToPrinter).waitPrinted(station, transmitID, endTime)){
			//正常に完了
			ret = true;

			synchronized(m_vProcessingData){
				synchronized(m_DataQueue){
					//先頭のデータ
					if(m_vProcessingData.size() > 0){
						ProcessingDataStruct d = (ProcessingDataStruct)m_vProcessingData.firstElement();
						if(transmitID == d.getTransmitID()){
							m_vProcessingData.remove(0);
							//キューからデータの削除
							m_DataQueue.removeAt(outputID);
							//処理中データ数の削除
							m_DataQueue.decrementProcessingCount();
							//イベントの発生
							fireOutputCompleteEvent(outputID);
						}
					}
				}
			}
		}
		return ret;
	}

	protected void fireOutputCompleteEvent(int outputID){
		//出力完了イベントの発生
		OutputCompleteEvent oce = new OutputCompleteEvent(m_EventSource, outputID);
		m_Service.fireJposEvent(oce);
	}

	protected void fireErrorEvent(int[] station, JposException e){
		//ステーション番号から状態値へ変換する
		int errorStation = 0;
		// Uses the same station and level mapping as AsyncThread: 0, 1 and 2 give receipt, slip
		// and journal, two stations give receipt plus journal, and 5001 and 5008 are fatal.
		switch(station[0]){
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
		if(station.length == 2){
			//MultiStation
			errorStation = POSPrinterConst.PTR_TWO_RECEIPT_JOURNAL;
		}

		int errorLevel;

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
		m_Service.waitErrorEventResponse();
	}

	/**
	 * 印字完了した転送IDの通知を受け取る。
	 */
	public void notifyID(int id){
		//完了したIDのデータを削除する。
		synchronized(m_vProcessingData){
			//キューがない場合は何もしない。
			if(m_DataQueue == null){
				return;
			}
			synchronized(m_DataQueue){
				//vectorの最初を参照して完了した出力と比較する。
				if(m_vProcessingData.size() > 0){
					ProcessingDataStruct d = (ProcessingDataStruct)m_vProcessingData.firstElement();
					int outputID = d.getOutputID();
					int transmitID = d.getTransmitID();

					while(m_vProcessingData.size() > 0){
						//notifyIDで通知されたIDより大きな
						//IDは削除しない。
						if(id < transmitID){
							break;
						}
						m_vProcessingData.remove(0);
						//キューからデータの削除
						m_DataQueue.removeAt(outputID);
						//処理中データ数の削除
						m_DataQueue.decrementProcessingCount();
						//イベントの発生
						fireOutputCompleteEvent(outputID);

						if(m_vProcessingData.isEmpty()){
							break;
						}
						d = (ProcessingDataStruct)m_vProcessingData.firstElement();
						outputID = d.getOutputID();
						transmitID = d.getTransmitID();
					}
				}
			}
		}
	}
	/**
	 * 状態応答の通知を受け取る。何もしない。
	 */
	public void notifyStateResponse(int state){
	}
}
