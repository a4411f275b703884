/*
 * Runs queued writes in the background. Each threadProcess pass takes one WriteData from the
 * DataQueue and writes it through m_objBasePortIO in chunks. Before each chunk it checks power
 * status and flow control, and after a failed attempt it sleeps m_iTransmitRetryTime ms. Send
 * events report power-off, timeout and completion. Other threads cancel the current write with
 * clearWriteData through a volatile flag, and setDataQueue must run before the thread processes or
 * stops.
 */
package com.valvanix.pos.comm;

public class WriteProcessThread extends PortProcessThread {

	public WriteProcessThread() {
		m_objDataQueue = null;
		m_iCurrentID = 0;
		m_objCurrentSender = null;
		m_bRemoveWriteData = false;
		m_bWriting = false;
		m_iCurrentFlow = 1;
		m_bStopWriteTheread = false;
		m_iTransmitRetryTime = 100;
	}

	public boolean getWriting() {
		return m_bWriting;
	}

	public void setDataQueue(DataQueue objDataQueue) {
		m_objDataQueue = objDataQueue;
	}

	/**
	 * Cancels only the write in progress, and only when it came from the same sender; queued
	 * entries are left alone.
	 */
	public void clearWriteData(Object objSender) {
		if (objSender == null)
		{
			return;
		}
		if (objSender == m_objCurrentSender)
		{
			m_bRemoveWriteData = true;
		}
	}

	public void clearWriteData(int iID, Object objSender) {
		if (objSender == null)
		{
			return;
		}
		if (iID == CommControlConst.PORT_REMOVE_ID_ALL_DATA)
		{
			clearWriteData(objSender);
			return;
		}
		if (iID == m_iCurrentID && objSender == m_objCurrentSender)
		{
			m_bRemoveWriteData = true;
		}
	}

	/**
	 * Queues null to wake the queue reader, then polls every 50 ms until the queue is empty and no
	 * write is running before stopping the base thread.
	 */
	public void stopThread() {
		Object objSync = new Object();
		m_bStopWriteTheread = true;
		m_objDataQueue.queueData(null);
		while (!m_objDataQueue.isEmpty() || m_bWriting)
		{
			try {
				synchronized (objSync) {
					objSync.wait(50L);
				}
			} catch (InterruptedException e) {
			}
		}
		super.stopThread();
	}

	protected void initializeThread() {
		m_iThreadInterval = m_objPortInitStruct.getWriteThreadInterval();
		m_iTransmitRetryTime = m_objPortInitStruct.getTransmitRetryTime();
	}

	/**
	 * A write ends when all bytes are sent, when it is removed or when power is off. Each chunk
	 * that sends bytes pushes the deadline forward; for example, with a 1000 ms timeout, a chunk
	 * sent at t=500 moves the deadline to 1500. A timeout fires its event once and retries
	 * continue until a stop is requested.
	 */
	protected void threadProcess() {
		byte abyData[] = null;
		int iLength = 0;
		int iTimeout = 0;
		int iFlow = 0;
		int iMaxOutputSize = 0;
		int iTotalWriteSize = 0;
		int iWriteSize = 0;
		long lNowTime;
		long lWriteTimeoutTime;
		boolean bTimeout;
		int iPowerStatus = 0;
		WriteData writeData = m_objDataQueue.getNextData();
		if (writeData == null)
		{
			return;
		}
		m_bWriting = true;
		m_bRemoveWriteData = false;
		abyData = writeData.getData();
		iLength = writeData.getLength();
		iTimeout = writeData.getTimeout();
		iFlow = writeData.getFlow();
		iMaxOutputSize = writeData.getMaxOutputSize();
		m_iCurrentID = writeData.getID();
		m_objCurrentSender = writeData.getSenderObject();
		lNowTime = System.currentTimeMillis();
		lWriteTimeoutTime = lNowTime + (long) iTimeout;
		bTimeout = false;
		while ((iTotalWriteSize != iLength) && (!bTimeout || !m_bStopWriteTheread) && !m_bRemoveWriteData) {
			// Flow type 100 skips the power check and counts as UNKNOWN; after an attempt that
			// sends nothing it falls back to 0.
			if (iFlow == 100) {
				iPowerStatus = CommControlConst.PORT_POWER_UNKNOWN;
			} else {
				try {
					iPowerStatus = m_objBasePortIO.checkPowerStatus();
				} catch (CommControlException commcntlexp) {
					
				}
				if (iPowerStatus == CommControlConst.PORT_POWER_POWEROFF) {
					fireSendEvent(writeData, CommControlConst.PORT_EVENT_SEND_POWEROFF, iTotalWriteSize, iFlow);
					break;
				}
			}

			iFlow = checkFlowControl(iFlow, iPowerStatus);
			iWriteSize = 0;
			if (isOnline(iFlow, iPowerStatus) || iFlow == 100 || iFlow == 0) {
				try {
					// Sends the remaining bytes starting at the current offset, with
					// iMaxOutputSize passed in; an exception counts as zero bytes sent.
					iWriteSize = m_objBasePortIO.portWrite(abyData, iTotalWriteSize, iLength - iTotalWriteSize, iMaxOutputSize, -1);
				} catch (CommControlException commcntlexp1) {
					
				}
				if (iWriteSize > 0) {
					lWriteTimeoutTime = System.currentTimeMillis()
							+ (long) iTimeout;
					iTotalWriteSize += iWriteSize;
					continue;
				}
			}
			if (iFlow == 100) {
				iFlow = 0;
			}
			if (!bTimeout && lWriteTimeoutTime < System.currentTimeMillis()) {
				fireSendEvent(writeData, CommControlConst.PORT_EVENT_SEND_TIMEOUT, iTotalWriteSize, iFlow);
				bTimeout = true;
			}
			try {
				Thread.sleep((long) m_iTransmitRetryTime);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		writeEnd(writeData, iTotalWriteSize, iFlow);
	}

	/**
	 * Flow 100 is applied directly, or drops to 0 if setting it fails. When power is neither
	 * ONLINE nor UNKNOWN, checkNoFlowQueue can force flow 0. The port is updated only when the
	 * flow differs from m_iCurrentFlow.
	 */
	protected int checkFlowControl(int iFlow, int iPowerStatus) {
		int iSetFlowControl = 0;
		try {
			iSetFlowControl = m_objBasePortIO.getFlowControl();
		} catch (CommControlException commcntlexp) {
			
		}
		if (iFlow == 100) {
			try {
				m_objBasePortIO.setFlowType(iFlow);
				m_iCurrentFlow = iFlow;
				return iFlow;
			} catch (CommControlException commcntlexp1) {
				iFlow = 0;
			}
		}
		if (iPowerStatus != CommControlConst.PORT_POWER_ONLINE && iPowerStatus != CommControlConst.PORT_POWER_UNKNOWN) {
			if (iFlow == 0 && iSetFlowControl != CommControlConst.PORT_FLOW_CONTROL_FIXED_ON) {
				iFlow = 0;
			} else if (m_objDataQueue.checkNoFlowQueue()) {
				iFlow = 0;
			}
		}
		if (m_iCurrentFlow != iFlow) {
			try {
				m_objBasePortIO.setFlowType(iFlow);
				m_iCurrentFlow = iFlow;
			} catch (CommControlException commcntlexp2) {
			}
		}
		return iFlow;
	}

	/**
	 * The END event fires only for a complete write. Clearing the current ID and sender stops
	 * later clearWriteData calls from matching this finished entry.
	 */
	protected void writeEnd(WriteData writeData, int iTotalWriteSize, int iFlow) {
		if (iTotalWriteSize == writeData.getLength()) {
			fireSendEvent(writeData, CommControlConst.PORT_EVENT_SEND_END, iTotalWriteSize, iFlow);
		}
		m_iCurrentID = 0;
		m_objCurrentSender = null;
		m_bWriting = false;
	}

	protected void fireSendEvent(WriteData writeData, int iCode,
			int iTotalWriteSize, int iFlow) {
		int iID = 0;
		Object objSender = null;
		iID = writeData.getID();
		objSender = writeData.getSenderObject();
		CommSendEvent commSendEvent = new CommSendEvent(iCode, iFlow, iID,
				iTotalWriteSize, objSender, m_objBasePortControl);
		fireEventsForCallback(CommControlConst.PORT_EVENT_TYPE_SEND, commSendEvent);
	}

	/**
	 * A nonzero status counts as online when the bit for the chosen flow is clear. For example,
	 * status 1 with flow 2 is online, but status 1 with flow 1 is not.
	 */
	protected boolean isOnline(int iFlow, int iPowerStatus) {
		if (iPowerStatus == CommControlConst.PORT_POWER_ONLINE || iPowerStatus == CommControlConst.PORT_POWER_UNKNOWN) {
			return true;
		}
		if (iPowerStatus == CommControlConst.PORT_POWER_POWEROFF) {
			return false;
		}
		if (iFlow == 2 && (iPowerStatus & 2) == 0) {
			return true;
		}
		return iFlow == 1 && (iPowerStatus & 1) == 0;
	}

	protected DataQueue m_objDataQueue;
	protected int m_iCurrentID;
	protected Object m_objCurrentSender;
	protected volatile boolean m_bRemoveWriteData;
	protected volatile boolean m_bWriting;
	protected int m_iCurrentFlow;
	protected volatile boolean m_bStopWriteTheread;
	protected int m_iTransmitRetryTime;
}
