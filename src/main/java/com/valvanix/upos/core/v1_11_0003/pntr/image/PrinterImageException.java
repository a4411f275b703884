/*
 * A checked exception that carries a primary error code, an extended error code, a message and an
 * optional underlying exception. Every shorter constructor passes to the four-argument one, using
 * 0 for the extended code, "" for the message and null for the underlying exception. The
 * underlying exception is kept in its own field and is not passed to the superclass as the cause,
 * so callers must read it through getOrgException.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.image;

public class PrinterImageException extends Exception {

    private int m_iErrorCode = 0;
	
    private int m_iErrorCodeExtended = 0;
    
    private Exception m_OrgException = null;
    
    
    public PrinterImageException(int ErrorCode) {
        this(ErrorCode, 0, "", null);
    }
    
    
    public PrinterImageException(int ErrorCode, Exception orgEx) {
        this(ErrorCode, 0, "", orgEx);
    }
    
    
    public PrinterImageException(int ErrorCode,
    						String message) {
        this(ErrorCode, 0, message, null);
    }
    
    
    public PrinterImageException(int ErrorCode,
    						String message,
                            Exception orgEx) {
        this(ErrorCode, 0, message, orgEx);
    }
    
    
    public PrinterImageException(int ErrorCode,
								 int ErrorCodeExtended) {
        this(ErrorCode, ErrorCodeExtended, "", null);
    }
    
    
    public PrinterImageException(int ErrorCode,
								 int ErrorCodeExtended,
                                 Exception orgEx) {
        this(ErrorCode, ErrorCodeExtended, "", orgEx);
    }
    
    
    public PrinterImageException(int ErrorCode,
                                 int ErrorCodeExtended,
    							 String message) {
        this(ErrorCode, ErrorCodeExtended, message, null);
    }
    
    
    /**
     * Only the message reaches the superclass; both codes and orgEx are stored in this class's
     * fields.
     */
    public PrinterImageException(int ErrorCode,
                                 int ErrorCodeExtended,
    							 String message,
                                 Exception orgEx) {
        super(message);
    
        m_iErrorCode = ErrorCode;
		m_iErrorCodeExtended = ErrorCodeExtended;
        m_OrgException = orgEx;
    }
    
    
    public int getErrorCode() {
        return m_iErrorCode;
    }
    public int getErrorCodeExtended() {
        return m_iErrorCodeExtended;
    }
    public Exception getOrgException() {
        return m_OrgException;
    }

}
