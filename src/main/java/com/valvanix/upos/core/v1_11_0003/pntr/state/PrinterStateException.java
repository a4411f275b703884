/*
 * Carries a printer-state failure as a main error code, an optional extended code and a message.
 * The shorter constructors delegate to the four-argument form, passing 0 for the extended code and
 * an empty string for the message.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.state;

public class PrinterStateException extends Exception {

	private int m_iErrorCode = 0;
	private int m_iErrorCodeExtended = 0;

	public PrinterStateException(int i_iErrorCode) {
		this(i_iErrorCode, 0, "");
	}
	public PrinterStateException(int i_iErrorCode, int i_iErrorCodeExtended) {
		this(i_iErrorCode, i_iErrorCodeExtended, "");
	}
	public PrinterStateException(int i_iErrorCode, String i_sErrorString) {
		this(i_iErrorCode, 0, i_sErrorString);
	}
	public PrinterStateException(int i_iErrorCode, int i_iErrorCodeExtended, String i_sErrorString) {
		super(i_sErrorString);
		m_iErrorCode = i_iErrorCode;
		m_iErrorCodeExtended = i_iErrorCodeExtended;
	}

	public int getErrorCode() {
		return m_iErrorCode;
	}

	public int getErrorCodeExtended() {
		return m_iErrorCodeExtended;
	}
}
