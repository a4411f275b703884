/*
 * Exception that carries an integer error code and an optional inner throwable alongside its
 * message. The constructors without a message build one from the code, so code 5 gives
 * "ErrorCode:5". The inner throwable is kept in its own field rather than passed to the superclass
 * as a cause, and printStackTrace prints its trace after this one's.
 */
package com.valvanix.upos.disp.image;

public class DisplayImageException extends Exception
{

    public DisplayImageException(int iErrorCode)
    {
        this(iErrorCode, (new StringBuffer()).append("ErrorCode:").append(
            String.valueOf(iErrorCode)).toString(), ((Throwable) (null)));
    }

    public DisplayImageException(int iErrorCode, String strMessage)
    {
        this(iErrorCode, strMessage, ((Throwable) (null)));
    }

    public DisplayImageException(int iErrorCode, Throwable objThrowable)
    {
        this(iErrorCode, (new StringBuffer()).append("ErrorCode:").append(
            String.valueOf(iErrorCode)).toString(), objThrowable);
    }

    public DisplayImageException(int iErrorCode, String strMessage, Throwable objThrowable)
    {
        super(strMessage);
        // These defaults are overwritten at once by the next two assignments.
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

    public void printStackTrace()
    {
        super.printStackTrace();
        // The separator line goes to System.out, while both stack traces go to System.err.
        if (m_objThrowable != null)
        {
            System.out.println("inner exception stack trace.");
            m_objThrowable.printStackTrace();
        }
    }

    private int m_iErrorCode;
    private Throwable m_objThrowable;
}
