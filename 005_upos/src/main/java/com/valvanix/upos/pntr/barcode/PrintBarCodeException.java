package com.valvanix.upos.pntr.barcode;

/**
 * Carries a numeric error code with the message. Its constructors are package-private, so only
 * this package creates it.
 */
public class PrintBarCodeException extends Exception {
    protected int m_iErrorCode = 0;

    PrintBarCodeException(int errorCode) {
        this(errorCode, "");
    }

    PrintBarCodeException(int errorCode, String description) {
        super(description);
        m_iErrorCode = errorCode;
    }

    public int getErrorCode() {
        return m_iErrorCode;
    }
}
