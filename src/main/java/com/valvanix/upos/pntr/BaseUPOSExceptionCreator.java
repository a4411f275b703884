package com.valvanix.upos.pntr;

import com.valvanix.pos.comm.CommControlException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;

import jpos.JposException;

/**
 * <P>It is an Interface that is a base class of JavaPOS exception creator.</P>
 * <P>It defines interfaces that derived class of this should implement to perform exception conversion.</P>
 */
public interface BaseUPOSExceptionCreator {
	/**
	 * Converts the PrinterStateException into JposException
	 * @param objStateException Exceptions printer state control.
	 * @param bExecuteAsync True if asynchronous processing, false if not.
	 * @return UPOS exceptions.
	 */
	public JposException createJposException(PrinterStateException objStateException, boolean bExecuteAsync);
	
	/**
	 * Converts the PrinterStateException into JposException
	 * @param objStateException Exceptions printer state control.
	 * @param iExecCategory Execution category.
	 * @param bExecuteAsync True if asynchronous processing, false if not.
	 * @return UPOS exceptions.
	 */
	public JposException createJposException(PrinterStateException objStateException, int iExecCategory, boolean bExecuteAsync);
		
	/**
	 * Converts the CommConrolException into JposException
	 * @param objCommControlException Communications exception class.
	 * @return UPOS exceptions.
	 */
	public JposException createJposException(CommControlException objCommControlException);
		
	/**
	 * Creates JposException class instance.
	 * @param iErrorCode Error code.
	 * @param strMsg Error message.
	 * @param objActException Actual exception.
	 * @return UPOS exceptions.
	 */
	public JposException createJposException(int iErrorCode, String strMsg, Exception objActException);
	
	/**
	 * Creates JposException class instance.
	 * @param iErrorCode Error code.
	 * @param iErrorCodeExtended Extended error code.
	 * @param strMsg Error message.
	 * @param objActException Actual exception.
	 * @return UPOS exceptions.
	 */
	public JposException createJposException(int iErrorCode, int iErrorCodeExtended, String strMsg, Exception objActException);
}
