/*
 * Drives a check through insertion, MICR reading and ejection as separate printer commands, and
 * records each stage in the MICR state object. startMICRProcess sends an initialize command, then
 * blocks until a status reply whose second byte matches the awaited ID arrives. That reply comes
 * through notifyPrinterResponse, which hands it to analyzeMICRStateResponse, and the two sides
 * meet on m_objWaitMICRState. That lock exists only between extendOpen and extendClose, and
 * initializeResponseWaitMode must run before the command that triggers the reply, because a reply
 * that arrives outside wait mode is dropped.
 */
package com.valvanix.upos.micr;
import com.valvanix.upos.core.v1_11_0003.micr.CommonMICRService;

import com.valvanix.upos.pntr.io.PrinterResponseEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;

/**
 * 抽象的順序処理MICRデバイスサービスクラス
 * 
 */
public abstract class AbstractSequentialDevice extends CommonMICRService {

	/*
	 * Command
	 */
	protected byte[] m_abyChangeWaitInsertion = null;

	protected byte[] m_abyEndWaitInsertion = null;

	protected byte[] m_abyCancelWaitInsert = null;

	protected byte[] m_abyEject = null;

	protected byte[] m_abyMICRReadInitialize = null;

	protected byte[] m_abyMICRRead = null;

	protected byte[] m_abyEndMICRRead = null;

	protected byte[] m_abyCancelMICR = null;

	/*
	 * Lock Object
	 */
	protected Object m_objWaitMICRState = null;

	/*
	 * Status
	 */
	protected byte[] m_abyMICRStateResponse = null;

	/**
	 * ID that the awaited status reply must carry in its second byte; set by
	 * initializeResponseWaitMode.
	 */
	protected byte m_byStateID = 0;

	/**
	 * True only while a reply is awaited; analyzeMICRStateResponse accepts one matching reply and
	 * then clears it.
	 */
	protected boolean m_bMICRStateWaitMode = false;

	protected void extendOpen(BaseXMLDeviceInfo deviceInfo) throws JposException {
		m_objWaitMICRState = new Object();
	}

	protected void extendClose() {
		m_objWaitMICRState = null;
	}

	protected void initializeCommand() {
		super.initializeCommand();

		m_abyChangeWaitInsertion = new byte[] { 0x1d, 0x54, 0x01, 0x1d, 0x28, 0x47, 0x02, 0x00, 0x50, 0x04,
				0x1d, 0x28, 0x47, 0x02, 0x00, 0x51, 0x30 };

		m_abyCancelWaitInsert = new byte[] { 0x1d, 0x28, 0x47, 0x02, 0x00, 0x55, 0x30 };
		m_abyMICRReadInitialize = new byte[] { 0x1d, 0x54, 0x01, 0x1c, 0x28, 0x66, 0x08, 0x00, 0x00, (byte) 0xff,
				0x01, 0x01, 0x02, 0x01, 0x03, 0x01, 0x1d, 0x28, 0x47, 0x02, 0x00, 0x52, 0x30, 0x1d, 0x28, 0x47,
				0x02, 0x00, 0x50, 0x20, 0x1d, 0x28, 0x47, 0x02, 0x00, 0x20, 0x30 };

		// The last byte is the low byte of m_iCheckType at the time of this call, so a later
		// change of check type does not alter this array.
		m_abyMICRRead = new byte[] { 0x1d, 0x28, 0x47, 0x04, 0x00, 0x3c, 0x01, 0x00, (byte) (m_iCheckType & 0xff) };

		m_abyEndMICRRead = new byte[] { 0x1d, 0x28, 0x47, 0x02, 0x00, 0x30, 0x04 };

		// Eject and cancel-MICR share the cancel-wait-insert array, so changing the contents of
		// one changes all three.
		m_abyEject = m_abyCancelWaitInsert;

		m_abyCancelMICR = m_abyCancelWaitInsert;
	}

	/**
	 * タイムアウトは最低3000msとする（-1 は無制限のためそのまま）
	 */
	protected void doBeginInsertion(int iTimeout) throws JposException {
		int iNewTimeout = iTimeout;

		// For example, 1000 becomes 3000, 5000 stays, and -1 passes unchanged, but -5 also becomes
		// 3000.
		if (iNewTimeout < 3000 && iNewTimeout != -1)
			iNewTimeout = 3000;

		super.doBeginInsertion(iNewTimeout);
	}

	protected void checkEndInsertionFeasible(int iTimeout) throws JposException {
		try {
			super.checkEndInsertionFeasible(iTimeout);
		} catch (JposException e) {
			// Only a no-check error with a timeout of exactly 1100 is remapped to illegal with
			// extended code 1005; every other failure is rethrown unchanged.
			if (e.getErrorCode() == JposConst.JPOS_E_EXTENDED && e.getErrorCodeExtended() == MICRConst.JPOS_EMICR_NOCHECK && iTimeout == 1100) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "EndInsertion cannot be executed under the current condition.");
			} else {
				throw e;
			}
		}
	}

	protected void changeWaitInsertionMode() throws JposException {
		checkPrinterCondition();

		outputData(m_abyChangeWaitInsertion);

		try {
			m_objMICRState.setMICRSelect(1120);
		} catch (IllegalParameterException e) {
		} catch (PrinterStateException e) {
		}
	}

	protected void cancelWaitInsertionMode() throws JposException {
		outputData(m_abyCancelWaitInsert);
		changeUnknownMode();
	}

	protected void changeEjectMode() throws JposException {
		checkPrinterCondition();

		outputData(m_abyEject);

		try {
			m_objMICRState.setMICRSelect(1125);
		} catch (IllegalParameterException e) {
		} catch (PrinterStateException e) {
		}
	}

	protected void startMICRProcess() throws JposException {
		try {
			m_objMICRState.setMICRSelect(1122);
		} catch (IllegalParameterException e) {
		} catch (PrinterStateException e) {
		}

		byte[] abyRet = null;

		// Armed before the initialize command is sent, so a reply that arrives quickly is not
		// dropped.
		initializeResponseWaitMode((byte) 58);

		try {
			outputData(m_abyMICRReadInitialize, true, true);
		} catch (JposException e) {
			changeUnknownMode();
			throw e;
		}

		// Waits up to 10 seconds and gets null on timeout, which checkExecuteMICRRead treats as
		// not readable.
		abyRet = waitMICRResponse(10000L);
		// When reading is not possible, tries to eject while ignoring any error from that, then
		// reports illegal.
		if (!checkExecuteMICRRead(abyRet)) {
			try {
				changeEjectMode();
			} catch (JposException e) {
			}

			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "EndInsertion cannot be executed under the current condition.");
		}

		try {
			m_objMICRState.setMICRSelect(1123);
		} catch (IllegalParameterException e) {
		} catch (PrinterStateException e) {
		}

		// Data wait mode is set before the read command is written; if the write fails, it is
		// cleared and the state is reset to unknown.
		setMICRDataWaitMode(true);
		try {
			outputData(m_abyMICRRead, true, true);
		} catch (JposException e) {
			setMICRDataWaitMode(false);
			changeUnknownMode();
			throw e;
		}
	}

	protected void endMICRProcess() {
		try {
			outputData(m_abyEndMICRRead);
			// If either the write or the wait for state 1124 throws, the read is cancelled
			// instead.
			waitMICRStateChange(1124, 10000);
		} catch (JposException ije) {
			cancelMICRProcess();
		}
	}

	protected void cancelMICRProcess() {
		try {
			outputData(m_abyCancelMICR, false);
		} catch (JposException ije) {
		}

		// The state becomes unknown even when sending the cancel command failed.
		changeUnknownMode();
	}

	protected void checkWaitingError() throws JposException {
		try {
			checkPrinterCondition(6);
		} catch (JposException e) {
			int iErrorCode = e.getErrorCode();
			int iErrorCodeExtended = e.getErrorCodeExtended();

			// Marks MICR data as received, then queues the printer error as an event instead of
			// throwing it.
			m_bMICRDataReceived = true;

			queueErrorEvent(iErrorCode, iErrorCodeExtended);
		}
	}

	/**
	 * ステータス3バイト目のビット1が0ならMICR読み取り可能
	 */
	protected boolean checkExecuteMICRRead(byte[] abyStatus) {
		boolean bRet = false;
		if (abyStatus != null && abyStatus.length >= 4) {
			// For example, a third byte of 0x03 has bit 0x02 set and gives false, while 0x01 gives
			// true; null or fewer than 4 bytes also gives false.
			if ((abyStatus[2] & 0x02) == 0) {
				bRet = true;
			}
		}
		return bRet;
	}

	protected void initializeResponseWaitMode(byte byID) {
		synchronized (m_objWaitMICRState) {
			m_abyMICRStateResponse = null;
			m_byStateID = byID;
			m_bMICRStateWaitMode = true;
		}
	}

	protected byte[] waitMICRResponse(long waitTime) {
		byte[] abyRet = null;

		long lStartTime = System.currentTimeMillis();
		// Each wait uses only the time left before this fixed deadline, so wakeups and interrupts
		// do not extend the total; with 10000, a wakeup after 4000 waits 6000 more.
		long lEndTime = lStartTime + waitTime;
		long lConTime = 0;
		synchronized (m_objWaitMICRState) {
			while (m_abyMICRStateResponse == null) {
				lConTime = lEndTime - System.currentTimeMillis();
				if (lConTime <= 0) {
					break;
				}

				try {
					m_objWaitMICRState.wait(lConTime);
				} catch (InterruptedException e) {
				}
			}
			// The reply if one arrived, otherwise null.
			abyRet = m_abyMICRStateResponse;
		}
		return abyRet;
	}

	protected void analyzeMICRStateResponse(byte[] ba) {
		synchronized (m_objWaitMICRState) {
			if (!m_bMICRStateWaitMode)
				return;

			if (ba == null || ba.length < 2)
				return;

			// A reply with a different ID is ignored and waiting continues.
			if (ba[1] == m_byStateID) {
				m_abyMICRStateResponse = ba;
				m_bMICRStateWaitMode = false;
				m_objWaitMICRState.notify();
			}
		}
	}

	public void notifyPrinterResponse(PrinterResponseEvent e) {
		super.notifyPrinterResponse(e);

		// The superclass sees every response first; only type 1024 is checked against the awaited
		// status.
		if (e.getResponseType() == 1024) {
			byte[] ba = e.getResponseByteArray();
			analyzeMICRStateResponse(ba);
		}
	}
}
