package com.valvanix.upos.msr.io;

/**
 * <P>An exception class defining IO error of MSR(Magnetic Stripe Reader).</P>
 */
public class MSRIOException extends Exception {
	
	/** Error Information */
	private int m_iErrorCode = 0;
	/** Extended error information */
	private int m_iErrorCodeExtended = 0;
	
	/** Original exception */
	private Exception m_objException = null;
	
	/**
	 * Constructor.
	 * @param iErrorCode Error code.
	 * @see MSRIOException#MSRIOException(int, int)
	 */
	public MSRIOException(int iErrorCode) {
		this(iErrorCode, 0);
	}
	
	/**
	 * Constructor.
	 * @param iErrorCode Error code.
	 * @param iErrorCodeExtended Extended error code.
	 * @see MSRIOException#MSRIOException(int, int, String)
	 */
	public MSRIOException(int iErrorCode, int iErrorCodeExtended) {
		this(iErrorCode, iErrorCodeExtended, "");
	}

	/**
	 * Constructor.
	 * @param iErrorCode Error code.
	 * @param iErrorCodeExtended Extended error code.
	 * @param strMsg Error message.
	 * @see MSRIOException#MSRIOException(int, int, String, Exception)
	 */
	public MSRIOException(int iErrorCode, int iErrorCodeExtended, String strMsg) {
		this(iErrorCode, iErrorCodeExtended, strMsg, null);
	}

	/**
	 * Constructor.
	 * @param iErrorCode Error code.
	 * @param iErrorCodeExtended Extended error code.
	 * @param strMsg Error message.
	 * @param objException Actual exception.
	 */
	public MSRIOException(int iErrorCode, int iErrorCodeExtended, String strMsg, Exception objException) {
		super(strMsg);
		
		m_iErrorCode = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;
		m_objException = objException;
	}

	/**
	 * Returns error codes.
	 * @return Error codes.
	 */
	public int getErrorCode() {
		return m_iErrorCode;
	}
	
	/**
	 * Returns extended error code.
	 * @return Extended error code.
	 */
	public int getErrorCodeExtended() {
		return m_iErrorCodeExtended;
	}
	
	/**
	 * Returns the original exception.
	 * @return Actual Exception.
	 */
	public Exception getOrgException() {
		return m_objException;
	}

}
