/*
 * Exception holding an integer error code beside its message; the one-argument constructor uses an
 * empty message, and getErrorCode returns the stored code.
 */
package com.valvanix.upos.pntr.barcode;

/**
 * Carries a numeric error code with the message.
 */
public class PrintBarCodeException extends Exception {
    protected int m_iErrorCode = 0;

    public PrintBarCodeException(int errorCode) {
        this(errorCode, "");
    }

    public PrintBarCodeException(int errorCode, String description) {
        super(description);
        m_iErrorCode = errorCode;
    }

    public int getErrorCode() {
        return m_iErrorCode;
    }
}
