/*
 * Checked exception carrying a common keylock error code from KeylockIOConst, a platform-specific
 * extended code such as the hook's return value, and an optional cause.
 */
package com.valvanix.upos.keylock.io;

/**
 * キーロック入出力に関する例外クラスです。<p>
 */
public class KeylockIOException extends Exception {
    private int m_iErrorCode = 0;
    private int m_iErrorCodeExtended = 0;
    private Exception m_objException = null;

    /**
     * Shorter constructors default the extended code to 0, the message to an empty string and the
     * cause to null.
     */
    public KeylockIOException(int iErrorCode) {
        this(iErrorCode, 0);
    }

    public KeylockIOException(int iErrorCode, int iErrorCodeExtended) {
        this(iErrorCode, iErrorCodeExtended, "");
    }

    public KeylockIOException(int iErrorCode, int iErrorCodeExtended, String sErrorMessage) {
        this(iErrorCode, iErrorCodeExtended, sErrorMessage, null);
    }

    public KeylockIOException(int iErrorCode, int iErrorCodeExtended, String sErrorMessage, Exception objException) {
        // The cause is kept only in its own field and not passed to Exception, so it is read
        // through getOrgException rather than getCause.
        super(sErrorMessage);

        m_iErrorCode = iErrorCode;
        m_iErrorCodeExtended = iErrorCodeExtended;
        m_objException = objException;
    }

    /**
     * Keylock 共通のエラーコードを返します。<br>
     * @return 共通のエラーコード
     */
    public int getErrorCode() {
        return m_iErrorCode;
    }

    /**
     * プラットフォーム毎に拡張したエラーコードを返します。<br>
     * @return 拡張エラーコード
     */
    public int getErrorCodeExtended() {
        return m_iErrorCodeExtended;
    }

    /**
     * 発生元例外を返します。<br>
     * @return 発生元例外
     */
    public Exception getOrgException() {
        return m_objException;
    }
}
