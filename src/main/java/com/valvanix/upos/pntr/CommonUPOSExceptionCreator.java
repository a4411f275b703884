package com.valvanix.upos.pntr;

import com.valvanix.pos.comm.CommControlException;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.uposcommon.ErrorExtendedConst;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * <P>A Class that generates JavaPOS exceptions for using it in common among UPOS printer classes.</P>
 */
public class CommonUPOSExceptionCreator implements BaseUPOSExceptionCreator {
	
	/** Error information. */
	protected int m_iErrorCode = 0;
	/** Extended error information. */
	protected int m_iErrorCodeExtended = 0;
	/** The error message that was set. */
	protected String m_strMessage = "";
	
	/**
	 * Converts the PrinterStateException into JposException
	 * @param objStateException Printer state control exception.
	 * @param bExecuteAsync True if asynchronous processing, false if not.
	 * @return UPOS exceptions.
	 */
	public JposException createJposException(PrinterStateException objStateException, boolean bExecuteAsync) {
		m_iErrorCode = 0;
		m_iErrorCodeExtended = 0;
		m_strMessage = "";

		// Convert the state error code into UPOS error code
		convertErrorCode(objStateException);

		return createJposException(m_iErrorCode, m_iErrorCodeExtended, m_strMessage, objStateException);
	}

	/**
	 * <P>Converts the PrinterStateException into JposException.</P>
	 * <P>Functions almost identically to createJposException(PrinterStateException, boolean) method,
	 * but because it takes an execution category as an argument, the mapping can depend on the category.</P>
	 * @param objStateException Printer state control exption.
	 * @param iExecCategory Execution category.
	 * @param bExecuteAsync True if asynchronous processing, false if not.
	 * @return UPOS exceptions.
	 * @see BaseUPOSExceptionCreator#createJposException(PrinterStateException, boolean)
	 */
	public JposException createJposException(PrinterStateException objStateException, int iExecCategory, boolean bExecuteAsync) {
		m_iErrorCode = 0;
		m_iErrorCodeExtended = 0;
		m_strMessage = "";

		// Convert the state error code into UPOS error code
		convertErrorCode(objStateException, iExecCategory);

		return createJposException(m_iErrorCode, m_iErrorCodeExtended, m_strMessage, objStateException);
	}
		
	/**
	 * Converts the CommConrolException into JposException
	 * @param objCommControlException Communications exception class.
	 * @return UPOS exceptions.
	 */
	public JposException createJposException(CommControlException objCommControlException) {
		m_iErrorCode = 0;
		m_iErrorCodeExtended = 0;
		m_strMessage = "";

		// Convert the communication error code into UPOS error code
		convertErrorCode(objCommControlException);

		return createJposException(m_iErrorCode, m_iErrorCodeExtended, m_strMessage, objCommControlException);
	}

	/**
	 * Creates JposException class instance.
	 * @param iErrorCode Error information.
	 * @param strMsg Error message.
	 * @param objActException Actual exception.
	 * @return UPOS exceptions.
	 * @see BaseUPOSExceptionCreator#createJposException(int, int, String, Exception)
	 */
	public JposException createJposException(int iErrorCode, String strMsg, Exception objActException) {
		return createJposException(iErrorCode, 0, strMsg, objActException);
	}
	
	/**
	 * Creates JposException class instance.
	 * @param iErrorCode Error information.
	 * @param iErrorCodeExtended Extended error information.
	 * @param strMsg Error message.
	 * @param objActException Actual exception..
	 * @return UPOS exceptions.
	 */
	public JposException createJposException(int iErrorCode, int iErrorCodeExtended, String strMsg, Exception objActException) {
		m_iErrorCode = 0;
		m_iErrorCodeExtended = 0;
		m_strMessage = "";

		convertErrorCode(iErrorCode, iErrorCodeExtended, strMsg);

		if (m_strMessage == null) {
		  m_strMessage = "";
		}

		if (objActException != null){
		  return new JposException(m_iErrorCode, m_iErrorCodeExtended, m_strMessage, objActException);
		} else {
		  return new JposException(m_iErrorCode, m_iErrorCodeExtended, m_strMessage);
		}
	}

	/**
	 * <P>Converts PrintStateException errors to JavaPOS error.
	 * It does not depend on the object of the error, and always converted using the specified mapping logic.</P>
	 * @param objStateException Printer state control exception.
	 * @param iExecCategory Execution category.
	 */
	protected void convertErrorCode(PrinterStateException objStateException, int iExecCategory) {
		// Compatibility setting
		String strCompatible = CommonProperties.getUposVersion();

		// Only the execution categories 5 to 9 use a category specific mapping.
		if (iExecCategory != 5 &&
			iExecCategory != 6 &&
			iExecCategory != 7 &&
			iExecCategory != 8 &&
			iExecCategory != 9) {
			// other categories use the normal mapping
			convertErrorCode(objStateException);
			return;
		}
		
		if (iExecCategory == 9) {
			// set normal code
			convertErrorCode(objStateException);

			if (m_iErrorCode == JposConst.JPOS_E_EXTENDED) {
				// JPOS_E_FAILURE変更
				m_iErrorCode = JposConst.JPOS_E_FAILURE;
			}
			if (m_iErrorCode == JposConst.JPOS_E_OFFLINE) {
				// JPOS_E_FAILURE変更
				m_iErrorCode = JposConst.JPOS_E_FAILURE;
			}
			if (m_iErrorCode == JposConst.JPOS_E_ILLEGAL && m_strMessage.equals("Waiting for the completion of a form removal.")) {
				// JPOS_E_FAILURE変更
				m_iErrorCode = JposConst.JPOS_E_FAILURE;
				m_iErrorCodeExtended = 1024;
			}
			return;
		}

		int iErrorCode = objStateException.getErrorCode();
		objStateException.getErrorCodeExtended();
		m_strMessage = objStateException.getMessage();
		switch (iErrorCode) {
			case 0:
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = 0;
				break;
			case 1:
				m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				m_iErrorCodeExtended = 1005;
				break;
			case 3:
				m_iErrorCode = JposConst.JPOS_E_BUSY;
				m_iErrorCodeExtended = 0;
				break;
			case 108:
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = 0;
				break;
			case 201:
				if (iExecCategory == 6) {
					if (strCompatible.equals("true")) {
						// JPOS_E_EXTENDED変更
						m_iErrorCode = JposConst.JPOS_E_EXTENDED;
					}
					else {
						// JPOS_E_FAILURE変更
						m_iErrorCode = JposConst.JPOS_E_FAILURE;
					}
					m_iErrorCodeExtended = 208;
					break;
				}
				if (strCompatible.equals("true")) {
					m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				}
				else {
					m_iErrorCode = JposConst.JPOS_E_FAILURE;
				}
				m_iErrorCodeExtended = POSPrinterConst.JPOS_EPTR_COVER_OPEN;
				break;
			case 202:
			case 203:
			case 204:
			case 208:
			case 209:
			case 210:
			case 211:
			case 212:
			case 213:
			case 214:
			case 215:
			case 216:
				if (strCompatible.equals("true")) {
					m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				}
				else {
					m_iErrorCode = JposConst.JPOS_E_FAILURE;
				}
				// The extended code is the state code itself
				m_iErrorCodeExtended = iErrorCode;
				break;
			case 1022:
				if (strCompatible.equals("true")) {
					m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				}
				else {
					m_iErrorCode = JposConst.JPOS_E_FAILURE;
				}
				m_iErrorCodeExtended = 5005;
				break;
			case 1023:
				m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				m_iErrorCodeExtended = 5006;
				break;
			case 1024:
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = 5007;
				break;
			case 1027:
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = 5012;
				break;
			case 2002:
				m_iErrorCode = JposConst.JPOS_E_NOHARDWARE;
				m_iErrorCodeExtended = 5008;
				break;
			case 2003:
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = 0;
				break;
			case 2004:
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = 5009;
				break;
			case 5001:
			case 5002:
			case 5003:
			case 5004:
				if (strCompatible.equals("true")) {
					m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				}
				else {
					m_iErrorCode = JposConst.JPOS_E_FAILURE;
				}
				m_iErrorCodeExtended = iErrorCode;
				break;
			case 5010:
			case 5011:
			case 5013:
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = iErrorCode;
				break;
			default:
				m_iErrorCode = -1;
				m_iErrorCodeExtended = 0;
		}

	}

	/**
	 * Converts PrintStateException errors to JavaPOS error.
	 * It does not depend on the object of the error, and always converted using the specified mapping logic.
	 * @param objStateException Printer state control exception.
	 */
	protected void convertErrorCode(PrinterStateException objStateException) {
		// Compatibility setting
		String strCompatible = CommonProperties.getUposVersion();

		int iErrorCode = objStateException.getErrorCode();
		objStateException.getErrorCodeExtended();
		m_strMessage = objStateException.getMessage();
		switch (iErrorCode) {
			case 0:
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = 0;
				break;
			case 1:
				m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				m_iErrorCodeExtended = 1005;
				break;
			case 3:
				m_iErrorCode = JposConst.JPOS_E_BUSY;
				m_iErrorCodeExtended = 0;
				break;
			case 108:
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = 0;
				break;
			case 201:
			case 202:
			case 203:
			case 204:
			case 208:
			case 209:
			case 210:
			case 211:
			case 212:
			case 213:
			case 214:
			case 215:
			case 216:
				m_iErrorCode = JposConst.JPOS_E_EXTENDED;
				// The extended code is the state code itself
				m_iErrorCodeExtended = iErrorCode;
				break;
			case 1022:
				m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				m_iErrorCodeExtended = 5005;
				break;
			case 1023:
				m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				m_iErrorCodeExtended = 5006;
				break;
			case 1024:
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = 5007;
				break;
			case 1027:
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = 5012;
				break;
			case 2002:
				m_iErrorCode = JposConst.JPOS_E_NOHARDWARE;
				m_iErrorCodeExtended = 5008;
				break;
			case 2003:
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = 0;
				break;
			case 2004:
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = 5009;
				break;
			case 5001:
			case 5003:
			case 5004:
				if (strCompatible.equals("true")) {
					m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				}
				else {
					m_iErrorCode = JposConst.JPOS_E_FAILURE;
				}
				m_iErrorCodeExtended = iErrorCode;
				break;
			case 5002:
			case 5010:
			case 5011:
			case 5013:
			case 5014:
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = iErrorCode;
				break;
			default:
				m_iErrorCode = -1;
				m_iErrorCodeExtended = 0;
		}

	}
	
	/**
	 * Converts CommConrolException errors to JavaPOS error.
	 * It does not depend on the object of the error, and always converted using the specified mapping logic.
	 * @param objCommControlException Communications exception class.
	 */
	protected void convertErrorCode(CommControlException objCommControlException) {
		
		int iCode = objCommControlException.getErrorCode();
		m_strMessage = objCommControlException.getMessage();

		switch (iCode) {
			case 2: // STATUS_NOT_INITIALIZE
				m_iErrorCode = JposConst.JPOS_E_CLOSED;
				m_iErrorCodeExtended = 0;
				m_strMessage = "It is not initialized.";
				break;
			case 3: // STATUS_INVALID_DEVICE
				m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				m_iErrorCodeExtended = 1001;
				m_strMessage = "The port name is illegal. or couldn't be connected to the device.";
				break;
			case 4: // STATUS_NOT_OPEN
				m_iErrorCode = JposConst.JPOS_E_NOTCLAIMED;
				m_iErrorCodeExtended = 0;
				m_strMessage = "The port is not open.";
				break;
			case 5: // STATUS_ALREADY_USED
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = 1001;
				m_strMessage = "The port is being used by the other system.";
				break;
			case 6: // STATUS_IO_STREAM
				m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				m_iErrorCodeExtended = 0;
				m_strMessage = "Failed in the acquisition of the input/output stream.";
				break;
			case 7: // STATUS_ILLEGAL_PARAM
				m_iErrorCode = JposConst.JPOS_E_NOSERVICE;
				m_iErrorCodeExtended = 0;
				m_strMessage = "The contents of the initialization information class are illegal.";
				break;
			case 8: // STATUS_PARAMETER_ERROR
				m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				m_iErrorCodeExtended = ErrorExtendedConst.THERMAL_EX_INVALID_VALUE;
				m_strMessage = "Parameter is illegal.";
				break;
			case 9: // STATUS_UNSUPPORT_PARAM
				m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				m_iErrorCodeExtended = ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED;
				m_strMessage = "The setting is not supported.";
				break;
			case 10: // STATUS_NATIVE_ERROR
				m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				m_iErrorCodeExtended = 0;
				m_strMessage = "Failed the native method processing.";
				break;
			case 11: // STATUS_PORT_OPENED
				m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				m_iErrorCodeExtended = 1005;
				m_strMessage = "The port is already open.";
				break;
			case 12: // STATUS_POWER_OFF
				m_iErrorCode = JposConst.JPOS_E_NOHARDWARE;
				m_iErrorCodeExtended = 0;
				m_strMessage = "The power supply of the device is off.";
				break;
			case 13: // STATUS_DEVICE_BUSY
				m_iErrorCode = JposConst.JPOS_E_OFFLINE;
				m_iErrorCodeExtended = 0;
				m_strMessage = "The device is busy.";
				break;
			case 20:
				m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				m_iErrorCodeExtended = 1005;
				m_strMessage = objCommControlException.getMessage();
				break;
			case 21:
				m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
				m_iErrorCodeExtended = 0;
				m_strMessage = objCommControlException.getMessage();
				break;
			default:
				m_iErrorCode = -1;
				m_iErrorCodeExtended = 0;
		}

	}
	
	/**
	 * Converts errors to JavaPOS error.
	 * It does not depend on the object of the error, and always converted using the specified mapping logic.
	 * @param iErrorCode Error code.
	 * @param iErrorCodeExtended Extended error code.
	 * @param strMsg Error message.
	 */
	protected void convertErrorCode(int iErrorCode, int iErrorCodeExtended, String strMsg) {
		m_iErrorCode = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;
		m_strMessage = strMsg;
	}

}
