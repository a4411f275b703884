/*
 * Tracks the status of five electronic-journal activities (printing from file, querying, erasing
 * content, printer printing, saving from printer), each holding one of the EJ_* codes, plus
 * storage and transaction flags. Callers set the activity states, and most of those setters then
 * call getState() on the shared EJProperties. The printer-printing state is not set by callers; it
 * is re-read from the PrinterLock each time it is queried. getIsIdle, getIsBusy, getIsError and
 * getIsSuspended fold the fields and the CommandQueue length into single answers. The lock and the
 * queue are injected after construction, and reset() drops the lock again.
 */
package com.valvanix.upos.ej.state;

import com.valvanix.upos.ej.AccessToEJService;
import com.valvanix.upos.ej.EJException;
import com.valvanix.upos.ej.EJProperties;
import com.valvanix.upos.ej.cmd.CommandQueue;
import com.valvanix.upos.ej.cmd.PrinterLock;

/**
 * Holds the state of the EJ peripheral and allows the privileged
 * classes to manipulate it.
 */
public class EJState {

	protected int iPrintingFromFileState;
	protected int iQueryingState;
	protected int iEraseContentState;
	protected int iPrinterPrintingState;
	protected int iSavingFromPrinterState;

	protected boolean bIsMediumNearFull;
	protected boolean bIsStorageEnabled;
	protected boolean bIsTransactionStart;

	protected AccessToEJService m_EJService;
	public final static int EJ_IDLE = 0;
	public final static int EJ_BUSY = 1;
	public final static int EJ_SUSPENDED = 2;
	public final static int EJ_ERROR = 3;

	protected CommandQueue m_CommandQueue;
	protected EJProperties m_EJProperties;

	/**
	 * Package-private; while it is null, getPrinterPrintingState reports EJ_IDLE without doing any
	 * lock check.
	 */
	PrinterLock m_PrinterLock;

	public EJState(AccessToEJService ejservice, EJProperties ejproperties) {
		m_EJService = ejservice;
		m_EJProperties = ejproperties;
	}

	public void setPrinterLock(PrinterLock printerlock) {
		m_PrinterLock = printerlock;
	}

	public void setCommandQueue(CommandQueue commandqueue) {
		m_CommandQueue = commandqueue;
	}

	/**
	 * Unlike resetAllStates, this also clears the three flags and drops the printer lock, but it
	 * keeps the command queue.
	 */
	public void reset() {
		iEraseContentState = EJ_IDLE;
		iPrintingFromFileState = EJ_IDLE;
		iQueryingState = EJ_IDLE;
		iPrinterPrintingState = EJ_IDLE;
		iSavingFromPrinterState = EJ_IDLE;

		bIsMediumNearFull = false;
		bIsStorageEnabled = false;
		bIsTransactionStart = false;

		m_PrinterLock = null;
		m_EJProperties.getState();
	}

	public void resetAllStates() {
		iEraseContentState = EJ_IDLE;
		iPrintingFromFileState = EJ_IDLE;
		iQueryingState = EJ_IDLE;
		iPrinterPrintingState = EJ_IDLE;
		iSavingFromPrinterState = EJ_IDLE;
		// update ej state...
		m_EJProperties.getState();
	}

	public void setSavingFromPrinterState(int ast) {
		iSavingFromPrinterState = ast;
		m_EJProperties.getState();
	}

	public int getSavingFromPrinterState() {
		return iSavingFromPrinterState;
	}

	public int getPrinterPrintingState() throws EJException {
		if (m_PrinterLock == null) {
			return EJ_IDLE;
		}

		// Any EJException from testLock propagates, including out of getIsIdle and getIsBusy. Only
		// the value 2 maps to EJ_BUSY, and every other value, for example 0, stores EJ_IDLE, so
		// this method never stores EJ_ERROR or EJ_SUSPENDED.
		int lockState = m_PrinterLock.testLock(m_EJService);
		if (lockState == 2) {
			iPrinterPrintingState = EJ_BUSY;
		} else {
			iPrinterPrintingState = EJ_IDLE;
		}

		return iPrinterPrintingState;
	}

	public void setErasingContentState(int st) {
		iEraseContentState = st;
		m_EJProperties.getState();
	}

	public int getErasingContentState() {
		return iEraseContentState;
	}

	public void setPrintingFromFileState(int st) {
		iPrintingFromFileState = st;
		m_EJProperties.getState();
	}

	public int getPrintingFromFileState() {
		return iPrintingFromFileState;
	}

	public void setQueryingState(int st) {
		iQueryingState = st;
		m_EJProperties.getState();
	}

	public int getQueryingState() {
		return iQueryingState;
	}

	public void setIsMediumNearFull(boolean isnearfull) {
		bIsMediumNearFull = isnearfull;
	}

	public boolean getIsMediumNearFull() {
		return bIsMediumNearFull;
	}

	public boolean getIsIdle() throws EJException {
		// With no lock set, the field is left unchanged, so the check below uses whatever value it
		// last held.
		getPrinterPrintingState(); // update local printer state

		// A single queued command is enough to make this false, and a null queue counts as empty.
		return iPrintingFromFileState == EJ_IDLE && iQueryingState == EJ_IDLE
		        && iEraseContentState == EJ_IDLE
		        && iPrinterPrintingState == EJ_IDLE
		        && iSavingFromPrinterState == EJ_IDLE
		        && (m_CommandQueue == null || m_CommandQueue.getCount() == 0);
	}

	public boolean getIsBusy() throws EJException {
		return !getIsIdle();
	}

	public boolean getIsError() {
		return iPrintingFromFileState == EJ_ERROR || iQueryingState == EJ_ERROR
		        || iEraseContentState == EJ_ERROR
		        || iPrinterPrintingState == EJ_ERROR
		        || iSavingFromPrinterState == EJ_ERROR;
	}

	/**
	 * The erasing and printer-printing states are not consulted here, so only the other three
	 * activities can report suspension.
	 */
	public boolean getIsSuspended() {
		return iPrintingFromFileState == EJ_SUSPENDED
		        || iQueryingState == EJ_SUSPENDED
		        || iSavingFromPrinterState == EJ_SUSPENDED;
	}

	public void setIsStorageEnabled(boolean isstorageenabled) {
		// Only a change from false to true raises the transaction-start flag. Disabling storage
		// leaves the flag set until setIsTransactionStart(false) or reset() clears it.
		if (!bIsStorageEnabled && isstorageenabled) {
			bIsTransactionStart = true;
		}

		bIsStorageEnabled = isstorageenabled;
	}

	public boolean getIsStorageEnabled() {
		return bIsStorageEnabled;
	}

	public boolean getIsTransactionStart() {
		return bIsTransactionStart;
	}

	public void setIsTransactionStart(boolean onoff) {
		bIsTransactionStart = onoff;
	}
}
