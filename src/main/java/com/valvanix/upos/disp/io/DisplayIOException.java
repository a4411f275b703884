/*
 * Exception carrying an integer error code and an optional inner throwable. A code alone gives an
 * empty message, and a code with a throwable gives "Error.". The error code field is protected, so
 * subclasses can read or change it, and printStackTrace prints the inner trace after its own.
 */
package com.valvanix.upos.disp.io;

public class DisplayIOException extends Exception
{

    public DisplayIOException(int iErrorCode)
    {
        this(iErrorCode, "", ((Throwable) (null)));
    }

    public DisplayIOException(int iErrorCode, String strMessage)
    {
        this(iErrorCode, strMessage, ((Throwable) (null)));
    }

    public DisplayIOException(int iErrorCode, Throwable objThrowable)
    {
        this(iErrorCode, "Error.", objThrowable);
    }

    public DisplayIOException(int iErrorCode, String strMessage, Throwable objThrowable)
    {
        super(strMessage);
        m_iErrorCode = 0;
        m_objThrowable = null;
        m_iErrorCode = iErrorCode;
        m_objThrowable = objThrowable;
    }

    public int getErrorCode()
    {
        return m_iErrorCode;
    }

    public Throwable getThrowable()
    {
        return m_objThrowable;
    }

    /**
     * The inner throwable is not registered as the superclass cause, so this override is the only
     * place its trace is printed.
     */
    public void printStackTrace()
    {
        super.printStackTrace();
        if (m_objThrowable != null)
        {
            System.out.println("inner exception stack trace.");
            m_objThrowable.printStackTrace();
        }
    }

    protected int m_iErrorCode;
    private Throwable m_objThrowable;
}
