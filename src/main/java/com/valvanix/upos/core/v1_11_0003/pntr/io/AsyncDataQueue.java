/*
 * A blocking FIFO of output jobs. Entries before index m_iProcessingCount have already been handed
 * out. getOutputDataStruct hands out the next entry, waiting while m_iMaxProcessingSize jobs are
 * in progress or no untaken entry is left. Finished jobs are removed by output ID, and each change
 * wakes one waiting thread.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

public class AsyncDataQueue{
	//キュー
	private java.util.Vector m_vAsyncOutputDataStruct = new java.util.Vector(0);
	//処理数の最大値
	private volatile int m_iMaxProcessingSize = 1;
	//処理中数
	private volatile int m_iProcessingCount = 0;

	public AsyncDataQueue(){
		m_iProcessingCount = 0;
		m_vAsyncOutputDataStruct.removeAllElements();
	}
	public void setMaxProcessingSize(int size){
		m_iMaxProcessingSize = size;
	}
	public void resetProcessingCount(){
		m_iProcessingCount = 0;
	}
	public int getProcessingCount(){
		return m_iProcessingCount;
	}
	public int getMaxProcessingSize(){
		return m_iMaxProcessingSize;
	}

	//キューにデータを追加する。
	public synchronized void setData(OutputDataStruct data){
		m_vAsyncOutputDataStruct.addElement(data);
		//待機中のスレッドに通知する。
		notify();
	}
	public synchronized void removeAt(int id){
		int count = m_vAsyncOutputDataStruct.size();
		for(int i =0; i < count; i++){
			OutputDataStruct data = (OutputDataStruct)m_vAsyncOutputDataStruct.elementAt(i);
			// Only the first entry with this output ID is removed; any duplicates stay.
			if(data.getOutputID() == id){
				m_vAsyncOutputDataStruct.removeElementAt(i);
				notify();
				break;
			}
		}
		
	}
	//データを削除する。nocheckがfalseの場合は未処理のデータのみ削除する。
	public synchronized void removeAll(boolean nocheck){
		if(nocheck){
			m_vAsyncOutputDataStruct.removeAllElements();
		}else{
			// Goes down from the end and keeps the first m_iProcessingCount entries, which are in
			// progress. With 5 entries and a count of 2, indexes 4, 3 and 2 are removed.
			for(int i = (m_vAsyncOutputDataStruct.size() - 1); i >= m_iProcessingCount; i--){
				m_vAsyncOutputDataStruct.removeElementAt(i);
			}
		}
		//待機中のスレッドに通知する。
		notify();
	}

	//キューの未処理データの先頭を取得する。
	public synchronized OutputDataStruct getOutputDataStruct(){
		//処理できるデータがないときは待つ。
		while((m_vAsyncOutputDataStruct.size() == 0)
			|| (m_iProcessingCount >= m_iMaxProcessingSize)
			|| (m_vAsyncOutputDataStruct.size() <= m_iProcessingCount)){
			// The conditions are rechecked after each wake-up; an interrupt ends the wait with
			// null.
			try{
				wait();
			}catch(InterruptedException e){
				//割り込まれた場合はnullを返す。
				return null;
			}
		}
		//処理中数の位置のデータを取得する
		OutputDataStruct data = (OutputDataStruct)m_vAsyncOutputDataStruct.elementAt(m_iProcessingCount);
		//処理中数を加算する。
		m_iProcessingCount++;

		return data;
	}
	public synchronized int getSize(){
		return m_vAsyncOutputDataStruct.size();
	}
	
	public synchronized boolean isEmpty(){
		
		return m_vAsyncOutputDataStruct.isEmpty();
	}
	
	public synchronized void decrementProcessingCount(){
		m_iProcessingCount--;
		// Clamped so that a decrement after resetProcessingCount stays at zero.
		if(m_iProcessingCount < 0)
			m_iProcessingCount = 0;
	}
}
