/*
 * Carries the buffers for one portIoControl call. The caller sets the send data with its length
 * and, optionally, a receive array; after the call, the same struct holds the receive array and
 * the number of bytes the native side wrote into it. Every setter stores the array reference as
 * given.
 */
package com.valvanix.pos.comm;

//-----------------------------------------------------------------------------
// 目的   ：　PortHandlerに渡すIOStruct
//-----------------------------------------------------------------------------
public class PortHandlerIOStruct extends CommonIOStruct {

	//送信データ
	private byte[] m_SendData = null;
	//送信サイズ
	private int m_SendByte = 0;

	//返ってきたデータの保持データ
	private byte[] m_RecvData = null;
	//返ってきたデータの保持サイズ
	private int m_RecvByte = 0;

	//-------------------------------------------------------------------------
	// 目的   ：　データ設定
	// 引数   ：　第一引数送信データ
	// 引数   ：　第二引数送信データの長さ
	// 戻り値 ：　なし
	//-------------------------------------------------------------------------
	public void setSendData(byte[] bSendData, int iSendByte) {
		//byte配列格納
		m_SendData = bSendData;
		//サイズ指定
		m_SendByte = iSendByte;
		// The length is stored separately and not checked against the array, so it may describe
		// only a prefix of it.
		return;
	}

	/**
	 * The receive buffer and the received data share one field, so this array is the one
	 * portIoControl fills and later hands back through getRecvData.
	 */
	public void setRecvBuffer(byte[] bRequest) {
		//byte配列格納
		m_RecvData = bRequest;
		return;
	}

	//-------------------------------------------------------------------------
	// 目的   ：　データ取得
	// 引数   ：　なし
	// 戻り値 ：　返ってきたデータ、またはその長さ
	//-------------------------------------------------------------------------
	public byte[] getRecvData() {
		// Only the first getRecvByte() bytes of this array are reply data.
		return m_RecvData;
	}

	public int getRecvByte() {
		return m_RecvByte;
	}

	public byte[] getSendData() {
		return m_SendData;
	}

	public int getSendByte() {
		return m_SendByte;
	}

	public byte[] getRecvBuffer() {
		return m_RecvData;
	}

	public void setRecvData(byte[] bData) {
		//byte配列格納
		m_RecvData = bData;
		return;
	}

	/**
	 * portIoControl sets this count after each successful call, and it can be smaller than the
	 * receive array's length.
	 */
	public void setRecvByte(int iRecvByte) {
		//返ってきたByteサイズ格納
		m_RecvByte = iRecvByte;
		return;
	}
}
