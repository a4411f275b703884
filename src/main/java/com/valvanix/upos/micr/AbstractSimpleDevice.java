/*
 * Reads a check in one pass: waiting for insertion only records state 1120 and sends nothing,
 * while startMICRProcess writes the clamp-time command and the read command together. No status
 * reply is awaited before reading. endMICRProcess sends the end-read command and waits for state
 * 1124, falling back to cancelMICRProcess if either step throws. Errors from the state object when
 * changing state are ignored.
 */
package com.valvanix.upos.micr;
import com.valvanix.upos.core.v1_11_0003.micr.CommonMICRService;

import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 * 抽象的スループット処理MICRデバイスサービスクラス
 * 
 */
public abstract class AbstractSimpleDevice extends CommonMICRService {

	/*
	 * Command
	 */
	protected byte[] m_abyCancelWaitInsert = null;

	protected byte[] m_abyEject = null;

	protected byte[] m_abyMICRRead = null;

	protected byte[] m_abyEndMICRRead = null;

	protected byte[] m_abyCancelMICR = null;

	protected void initializeCommand() {
		super.initializeCommand();

		m_abyCancelWaitInsert = new byte[] { 0x10, 0x05, 0x03 };

		m_abyEject = new byte[] { 0x0c };

		// This 20-byte command ends with the low byte of m_iCheckType as it stood when this method
		// ran.
		m_abyMICRRead = new byte[] { 0x1b, 0x4a, 0x00, 0x1c, 0x28, 0x66, 0x08, 0x00, 0x00, (byte) 0xff, 0x01,
				0x01, 0x02, 0x01, 0x03, 0x01, 0x1c, 0x61, 0x30, (byte) (m_iCheckType & 0xff) };

		m_abyEndMICRRead = new byte[] { 0x1c, 0x61, 0x31 };

		m_abyCancelMICR = new byte[] { 0x10, 0x14, 0x08, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08 };
	}

	protected void changeWaitInsertionMode() throws JposException {
		try {
			m_objMICRState.setMICRSelect(1120);
		} catch (IllegalParameterException e) {
		} catch (PrinterStateException e) {
		}
	}

	protected void cancelWaitInsertionMode() throws JposException {
		// No command is sent; only the state is reset.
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

	/**
	 * クランプ時間コマンドとMICR読み取りコマンドを連結して送信する
	 */
	protected void startMICRProcess() throws JposException {
		checkPrinterCondition();

		try {
			m_objMICRState.setMICRSelect(1123);
		} catch (IllegalParameterException e) {
		} catch (PrinterStateException e) {
		}

		// For example, a 5-byte clamp command gives a 25-byte command with the read command
		// starting at offset 5.
		int iClampLength = m_abyClampTimeCommand.length;
		int iMICRLength = m_abyMICRRead.length;
		byte[] abyCommand = new byte[iClampLength + iMICRLength];

		System.arraycopy(m_abyClampTimeCommand, 0, abyCommand, 0, iClampLength);
		System.arraycopy(m_abyMICRRead, 0, abyCommand, iClampLength, iMICRLength);

		// Data wait mode is set before the write; if the write fails, it is cleared and the state
		// is reset to unknown.
		setMICRDataWaitMode(true);
		try {
			outputData(abyCommand, true, true);
		} catch (JposException e) {
			setMICRDataWaitMode(false);
			changeUnknownMode();
			throw e;
		}
	}

	protected void endMICRProcess() {
		try {
			outputData(m_abyEndMICRRead);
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
}
