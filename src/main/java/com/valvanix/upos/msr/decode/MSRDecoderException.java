package com.valvanix.upos.msr.decode;

/**
 * This class is Exception class in decoder.
 *
 */
public class MSRDecoderException extends Exception {

    /** error code */
    protected int m_iErrorCode = 0;


    /**
     * The exception for initialization.
     * Without the error message.
     * @param   iErrorCode    error code
     */
    public MSRDecoderException(int iErrorCode) {
        // Passes an empty message rather than null, so getMessage() gives "" for exceptions built
        // with a code only.
        this(iErrorCode,"");
    }


    /**
     * The exception for initialization.
     *
     * @param   iErrorCode    error code
     * @param   strMessage    error message
     */
    public MSRDecoderException(int iErrorCode, String strMessage) {
        super(strMessage);
        // The code is held apart from the message; callers branch on getErrorCode().
        m_iErrorCode = iErrorCode;
    }


    /**
     * Get  error code.
     *
     * @return   error code
     */
    public int getErrorCode() {
        return m_iErrorCode;
    }
}
