/*
 * Carries a printer state error code and an optional extended code alongside the exception
 * message. The three shorter constructors all delegate to the four-argument one, filling a missing
 * extended code with 0 and a missing message with an empty string.
 */
package com.valvanix.upos.pntr.state;

public class PrinterStateException extends Exception {
	
	private int	m_iErrorCode					= 0;
	private int	m_iErrorCodeExtended			= 0;
	
	public PrinterStateException( int iErrorCode ) {
		this( iErrorCode , 0 , "" );
	}
	
	public PrinterStateException( int iErrorCode , int iErrorCodeExtended ) {
		this( iErrorCode , iErrorCodeExtended , "" );
	}
	
	public PrinterStateException( int iErrorCode , String sMessage ) {
		this( iErrorCode , 0 , sMessage );
	}
	
	public PrinterStateException( int iErrorCode , int iErrorCodeExtended , String sMessage ) {
		super( sMessage );
		m_iErrorCode = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;
	}
	
	public int getErrorCode() {
		return m_iErrorCode;
	}
	
	public int getErrorCodeExtended() {
		return m_iErrorCodeExtended;
	}
}
