package com.valvanix.pos.SetupPOS.port;

/**
 * Carries the raw native return code, which is any non-zero value, not only the CONFIG_ERR_
 * constants.
 */
public class PCSConfigException extends Exception {
    private int m_unErrorCode = 0;

    /**
     * Contructor
     *
     * @param errorCode Error code number
     */
    public PCSConfigException(int errorCode) {
        m_unErrorCode = errorCode;
    }

    /**
     * Gets the error code number stored in this class.
     *
     * @return Error code number
     */
    public int getErrorCode() {
        return m_unErrorCode;
    }
}
