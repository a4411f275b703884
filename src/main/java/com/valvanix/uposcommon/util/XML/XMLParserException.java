package com.valvanix.uposcommon.util.XML;

/**
 * This class defines an Exception with an error code that you would use 
 * with <code>XMLParser</code>.
 */
public class XMLParserException extends Exception
{
    /**
     * It stores a error code.
     */
    private int m_iErrorCode = 0;
    
    /**
     * The constructor
     * @param iErrorCode error code defined in this class.
     * errors will be defined in this class.
     */
    public XMLParserException(int iErrorCode)
    {
        // Uses an empty message, so getMessage returns "" rather than null.
        this(iErrorCode, "");
    }
    
    /**
     * The constructor
     * @param iErrorCode error code defined in this class.
     * These errors will be defined in this class.
     * @param strMessage the error message.
     */
    public XMLParserException(int iErrorCode, String strMessage)
    {
        super(strMessage);
        m_iErrorCode = iErrorCode;
    }
    
    /**
     * The constructor
     * @param iErrorCode error code defined in this class.
     * These errors will be defined in this class.
     * @param strMessage the error message.
     * @param throwable The Exception which comes from underlying Exceptions.
     */
    public XMLParserException(int iErrorCode, String strMessage,Throwable throwable) 
    {
        // Keeps the underlying parser exception reachable through getCause.
        super(strMessage,throwable);
        m_iErrorCode = iErrorCode;
    }
    
    /**
     * This method retrieves the value for an error code.
     * @return The corresponding error code.
     */
    public int getErrorCode()
    {
        // The parser uses ERROR_PARAM for null or empty arguments and ERROR_ANALYZE for load,
        // parse and validation failures.
        return m_iErrorCode;
    }
}
