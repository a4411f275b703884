/*
 * Holds output entries in arrival order and hands them to a consumer thread. Entries before index
 * m_iProcessingCount have been handed out but not yet removed. getOutputDataStruct blocks until an
 * entry beyond them exists and the count is below m_iMaxProcessingSize, then advances the count.
 * setData, removeAt and removeAll call notify so that a blocked consumer re-checks its condition.
 */
package com.valvanix.upos.pntr.io;

import java.util.Vector;

public class AsyncDataQueue {

    private Vector m_vAsyncOutputDataStruct = null;
    /**
     * Limit on entries handed out at once; with the default of 1, one entry must be finished
     * before the next is returned.
     */
    private volatile int m_iMaxProcessingSize = 1;
    /**
     * Count of leading entries already handed out, and so the index of the next entry
     * getOutputDataStruct returns.
     */
    private volatile int m_iProcessingCount = 0;

    /**
     * 非同期書き込み処理を行うクラスコンストラクタ。
     */
    public AsyncDataQueue(){
        // メンバ変数の初期化
        m_vAsyncOutputDataStruct = new Vector(0);
        m_iProcessingCount = 0;

        m_vAsyncOutputDataStruct.removeAllElements();
    }

    public void setMaxProcessingSize(int iMaxProcessingSize){
        m_iMaxProcessingSize = iMaxProcessingSize;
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

    /**
     * 非同期書き込み用の出力データキューの末尾に、出力データ格納用クラスを追加する処理。
     * @param data  出力データ格納用クラスを指定する。
     */
    public synchronized void setData(OutputDataStruct data){

        // 出力データキューに出力データ格納用クラスを追加する。
        m_vAsyncOutputDataStruct.addElement(data);

        // 待ち状態を解除し、スレッドの処理を再開する。
        this.notify();
    }

    /**
     * 非同期書き込み用の出力データキューから指定した IDのデータを削除する。
     * @param iOutputID 出力 IDを指定する。
     */
    public synchronized void removeAt(int iOutputID){
        // Only the first entry with a matching ID is removed, and notify runs only when a match is
        // found.
        int iCount = m_vAsyncOutputDataStruct.size();
        for(int i = 0; i < iCount; i++){
            if(((OutputDataStruct)(m_vAsyncOutputDataStruct.elementAt(i))).getOutputID() == iOutputID){
                m_vAsyncOutputDataStruct.removeElementAt(i);
                // 待ち状態を解除し、スレッドの処理を再開する。
                this.notify();
                break;
            }
        }
    }

    /**
     * 非同期書き込み用の出力データキューからデータを全て削除する。
     * @param force 強制的に全てのデータを削除する場合は trueを設定する。
     *              処理中のデータを残し、それ以外を削除する場合は
     *              falseを設定する。
     */
    public synchronized void removeAll(boolean force){
        if (force) {
            m_vAsyncOutputDataStruct.removeAllElements();
        }else{
            // Walks down from the tail so that each removal leaves the indices still to be visited
            // in place; the first m_iProcessingCount entries are kept.
            for(int i = m_vAsyncOutputDataStruct.size() - 1; i >= m_iProcessingCount; i--){
                m_vAsyncOutputDataStruct.removeElementAt(i);
            }
        }
        // 待ち状態を解除し、スレッドの処理を再開する。
        this.notify();
    }

    /**
     * 非同期書き込み用の出力データキューから次に処理する出力データ格納用クラスを取得する処理。
     * 取得できるデータが無い間は待機する。
     * @return  待機中に割り込まれた場合は nullを返す。
     *          nullが返ってきた場合は、スレッドが停止されたものと処理する。
     * @see OutputDataStruct
     */
    public synchronized OutputDataStruct getOutputDataStruct(){
        // 取り出せるデータが無い間、または処理数が上限に達している間は待機する。
        while(m_vAsyncOutputDataStruct.size() == 0 ||
                m_iProcessingCount >= m_iMaxProcessingSize ||
                m_vAsyncOutputDataStruct.size() <= m_iProcessingCount){
            // Example with max 2 and queue [A,B,C]: two calls return A and then B and leave the
            // count at 2, so a third call waits here.
            try{
                this.wait();
            }catch(InterruptedException e){
                return null;
            }
        }

        // 出力データを取り出す。
        OutputDataStruct output = (OutputDataStruct)(m_vAsyncOutputDataStruct.elementAt(m_iProcessingCount));
        // After removeAt(A's ID) and a decrement, the queue is [B,C] with count 1 and the next
        // call returns C; a removal must be paired with a decrement or reset because it shifts the
        // handed-out entries down.
        m_iProcessingCount++;
        return output;
    }

    /**
     * 非同期書き込み用の出力データキューの登録データ件数を取得する。
     * @return 登録データ件数を返す。
     */
    public synchronized int getSize(){
        return m_vAsyncOutputDataStruct.size();
    }

    /**
     * 非同期書き込み用の出力データキューが空か判定する。
     * @return trueを返す場合は、データとしてすでにいかなる要素も存在しない。
     *         falseを返す場合は、少なくとも 1つの要素が存在する。
     */
    public synchronized boolean isEmpty(){
        return m_vAsyncOutputDataStruct.isEmpty();
    }

    public synchronized void decrementProcessingCount(){
        m_iProcessingCount--;
        // Clamped so that an extra decrement cannot make the hand-out index negative.
        if (m_iProcessingCount < 0) {
            m_iProcessingCount = 0;
        }
    }

}
