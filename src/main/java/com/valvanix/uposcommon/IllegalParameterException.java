package com.valvanix.uposcommon;

/**
 * Occurs when the set Parameters are invalid.
 * <p>
 * It has an error code.
 * </p>
 */
public class IllegalParameterException extends Exception {

	private int m_iErrorCode = 0;

	/**
	 * Initializes.
	 * 
	 * @param iErrorCode error code
	 */
	public IllegalParameterException(int iErrorCode) {
		// An empty message means getMessage returns only the code's description, or an empty
		// string for any other code.
		this(iErrorCode, "");
	}

	/**
	 * Initializes.
	 * 
	 * @param iErrorCode error code
	 * @param sMessage message
	 */
	public IllegalParameterException(int iErrorCode, String sMessage) {
		super(sMessage);
		m_iErrorCode = iErrorCode;
	}

	/**
	 * Returns the error code as a non-negative value.
	 */
	public int getErrorCode() {
		int iResult = m_iErrorCode;
		// A stored -1004 is reported as 1004, but Integer.MIN_VALUE stays negative because its
		// negation overflows.
		if (iResult < 0) {
			 iResult *= -1;
		}

		return iResult;
	}

	/**
	 * The message string of this <code>Throwable</code>, followed by
	 * a description of the error code when one is known.
	 * @return a message string, never null.
	 */
	@Override
	public String getMessage() {
		String sText = super.getMessage();

		if (sText == null) {
			sText = "";
		}

		// This switches on the raw stored code, so -1004 gets no description even though
		// getErrorCode reports 1004.
		switch(m_iErrorCode) {
		case ErrorExtendedConst.THERMAL_EX_NOTSUPPORTED:
			sText += "An unsupported parameter value was set.";
			break;
		case ErrorExtendedConst.THERMAL_EX_INVALID_VALUE:
			sText += "An undefined parameter value was set.";
			break;
		}

		return sText;
	}

}
