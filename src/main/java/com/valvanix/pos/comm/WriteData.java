/*
 * Holds one queued write: a private copy of the first iLength bytes, plus its flow type, ID,
 * timeout, sender and maximum chunk size, so later changes to the caller's array do not reach the
 * queued data.
 */
package com.valvanix.pos.comm;

public class WriteData {

	/**
	 * An iLength larger than abyData makes the arraycopy throw.
	 */
	public WriteData(byte[] abyData, int iLength, int iMaxOutputSize,
			int iFlow, int iID, int iTimeout, Object objSender) {
		m_abyData = null;
		m_iLength = 0;
		m_iMaxOutputSize = 10;
		m_iID = 0;
		m_iFlow = 0;
		m_iTimeout = 0;
		m_objSender = null;
		m_abyData = new byte[iLength];
		System.arraycopy(abyData, 0, m_abyData, 0, iLength);
		m_iLength = iLength;
		m_iMaxOutputSize = iMaxOutputSize;
		m_iFlow = iFlow;
		m_iID = iID;
		m_iTimeout = iTimeout;
		m_objSender = objSender;
	}

	/**
	 * Leaves the maximum output size at its default of 10.
	 */
	public WriteData(byte[] abyData, int iLength, int iFlow, int iID,
			int iTimeout, Object objSender) {
		m_abyData = null;
		m_iLength = 0;
		m_iMaxOutputSize = 10;
		m_iID = 0;
		m_iFlow = 0;
		m_iTimeout = 0;
		m_objSender = null;
		m_abyData = new byte[iLength];
		System.arraycopy(abyData, 0, m_abyData, 0, iLength);
		m_iLength = iLength;
		m_iFlow = iFlow;
		m_iID = iID;
		m_iTimeout = iTimeout;
		m_objSender = objSender;
	}

	public byte[] getData() {
		return m_abyData;
	}

	public int getLength() {
		return m_iLength;
	}

	public int getID() {
		return m_iID;
	}

	public int getFlow() {
		return m_iFlow;
	}

	public int getTimeout() {
		return m_iTimeout;
	}

	public Object getSenderObject() {
		return m_objSender;
	}

	/**
	 * Raises any value below 10 to 10 and keeps it; for example, 4 becomes 10.
	 */
	public int getMaxOutputSize() {
		if (m_iMaxOutputSize < 10)
		{
			m_iMaxOutputSize = 10;
		}
		return m_iMaxOutputSize;
	}

	private byte m_abyData[];
	private int m_iLength;
	private int m_iMaxOutputSize;
	private int m_iID;
	private int m_iFlow;
	private int m_iTimeout;
	private Object m_objSender;
}
