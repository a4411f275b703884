package com.valvanix.upos.micr.decode;

/**
 * This exception is thrown by {@link BaseMICRDataDecoder BaseMICRDataDecoder}.
 */
public class MICRDecoderException extends Exception {
    /**
     * The decoder sets this to a MICRDecoderConst ERROR code.
     */
    protected int m_iErrorCode;

    /**
     * Constructs an <code>MICRDecoderException</code>
     * with the specified errorCode.
     */
    public MICRDecoderException(int code) {
        // An empty message is passed, so getMessage returns "" rather than null.
        this(code, "");
    }

    /**
     * Constructs an <code>MICRDecoderException</code> with
     * the specified detail message and errorCode.
     */
    public MICRDecoderException(int code, String message) {
        super(message);
        m_iErrorCode = code;
    }

    /**
     * Returns the error code.
     */
    public int getErrorCode() {
        return m_iErrorCode;
    }
}
