/*
 * Builds text trace lines for one device service and writes them through a TraceService that may
 * be shared with other helpers using the same file name. startTrace stores the settings and, only
 * when tracing is enabled, acquires the service; each logging method returns at once while no
 * service is held. Otherwise it builds a line from the createGeneralInformation prefix, a kind
 * tag, the caller's numeric id, the name and any formatted values, then passes it to
 * writeTraceFile. endTrace releases the service, which also makes isTraceMode false.
 */
package com.valvanix.upos.trace;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.sql.Time;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.EventObject;

import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceInstance;

public class CommonTraceServiceHelper {
    /**
     * Non-null only between a startTrace with tracing enabled and endTrace; every logging method
     * checks it and does nothing while it is null.
     */
    protected TraceService                  m_objTrace          = null;
    protected String                        m_strDeviceCategory = null;
    protected String                        m_strDeviceName     = null;
    /**
     * Used with the category in every line prefix; until initializeDeviceInformation runs, the
     * prefix shows "null(null):".
     */
    protected String                        m_strLogicalName    = null;
    protected String                        m_strTraceFile      = null;
    /**
     * Passed to TraceService, which compares it with the file length plus the character count of
     * the next line before appending.
     */
    protected int                           m_iMaxFileSize      = 0;
    protected boolean                       m_bTraceEnable      = false;

    /* *************************************************************************
     * Create new Instance method
     **************************************************************************/
    public Object createServiceInstance(String strClassName) {
        // Invokes the public no-argument constructor; any failure, such as an unknown class, no
        // such constructor, a throwing constructor or a class that is not a JposServiceInstance,
        // is swallowed and yields null, so callers must check the result.
        JposServiceInstance objInstance = null;
        try {
            Class objClass = Class.forName(strClassName);
            Class ctorParams[] = new Class[] {};
            Constructor ctorInfo = objClass.getConstructor(ctorParams);
            Object ctorArgs[] = new Object[] {};
            objInstance = (JposServiceInstance)ctorInfo.newInstance(ctorArgs);
        } catch (Exception ex) {
        }
        return objInstance;
    }

    public void initializeDeviceInformation(String strDeviceCategory, String strDeviceName,
            String strLogicalName) {
        this.m_strDeviceCategory = strDeviceCategory;
        this.m_strDeviceName = strDeviceName;
        this.m_strLogicalName = strLogicalName;
    }

    /* *************************************************************************
     * TraceService method
     **************************************************************************/
    public void startTrace(boolean bTraceEnable, String strTraceFile, int iMaxFileSize) {
        // The settings are stored even when tracing is disabled.
        this.m_bTraceEnable = bTraceEnable;
        this.m_strTraceFile = strTraceFile;
        this.m_iMaxFileSize = iMaxFileSize;

        if (this.m_bTraceEnable == false) {
            return;
        }
        // An equal file name returns the already registered instance with its reference count
        // raised, so helpers share one file, and each must call endTrace once to release its
        // share.
        this.m_objTrace = TraceService.createTraceService(this.m_strTraceFile, this.m_iMaxFileSize);
    }

    public void endTrace() {
        if (m_objTrace != null) {
            // Decrements the shared reference count; the file is released only when the last
            // holder ends.
            m_objTrace.endTrace();
            // Clearing the field turns later logging into no-ops and stops a repeated endTrace
            // from decrementing the shared count again.
            m_objTrace = null;
        }
    }

    public boolean isTraceMode() {
        return (this.m_objTrace != null);
    }

    public void callMethod(long lMethod, String strMethodName) {
        // An empty array yields an empty pair of parentheses, e.g. "CallMethod[1] - claim()".
        this.callMethod(lMethod, strMethodName, new Object[0]);
    }

    public void callMethod(long lMethod, String strMethodName, Object objParams[]) {
        if (this.m_objTrace == null)
            return;

        StringBuffer oBuffer = new StringBuffer();
        oBuffer.append(this.createGeneralInformation());

        oBuffer.append("CallMethod[");
        oBuffer.append(lMethod);
        oBuffer.append("] - ");
        oBuffer.append(strMethodName);
        oBuffer.append("(");
        if (objParams != null) {
            // Example: params {"COM1", 5} with id 3 and name open give CallMethod[3] -
            // open("COM1",class java.lang.Integer(5)).
            for (int iParam = 0; iParam < objParams.length; iParam++) {
                if (iParam != 0) {
                    oBuffer.append(",");
                }
                oBuffer.append(this.createObjectString(objParams[iParam]));
            }
        }
        oBuffer.append(")");
        oBuffer.append("\r\n");
        this.m_objTrace.writeTraceFile(oBuffer.toString());
    }

    public void callEndMethod(long lMethod, String strMethodName, Object objParams[]) {
        if (this.m_objTrace == null)
            return;

        StringBuffer oBuffer = new StringBuffer();
        oBuffer.append(this.createGeneralInformation());

        oBuffer.append("CallEnd[");
        oBuffer.append(lMethod);
        oBuffer.append("] - ");
        oBuffer.append(strMethodName);
        // Unlike callMethod, a null array leaves out the parentheses entirely, so only the tag, id
        // and name are written.
        if (objParams != null) {
            oBuffer.append("(");
            for (int iParam = 0; iParam < objParams.length; iParam++) {
                if (iParam != 0) {
                    oBuffer.append(",");
                }
                oBuffer.append(this.createObjectString(objParams[iParam]));
            }
            oBuffer.append(")");
        }
        oBuffer.append("\r\n");
        this.m_objTrace.writeTraceFile(oBuffer.toString());
    }

    public void callGetProperty(long lMethod, String strMethodName) {
        if (this.m_objTrace == null)
            return;

        StringBuffer oBuffer = new StringBuffer();
        oBuffer.append(this.createGeneralInformation());

        oBuffer.append("GetProperty[");
        oBuffer.append(lMethod);
        oBuffer.append("] - ");
        oBuffer.append(strMethodName);

        oBuffer.append("\r\n");
        this.m_objTrace.writeTraceFile(oBuffer.toString());
    }

    public void callSetProperty(long lMethod, String strMethodName, Object objValue) {
        if (this.m_objTrace == null)
            return;

        StringBuffer oBuffer = new StringBuffer();
        oBuffer.append(this.createGeneralInformation());

        oBuffer.append("SetProperty[");
        oBuffer.append(lMethod);
        oBuffer.append("] - ");
        oBuffer.append(strMethodName);
        oBuffer.append(" ");
        oBuffer.append(this.createObjectString(objValue));

        oBuffer.append("\r\n");
        this.m_objTrace.writeTraceFile(oBuffer.toString());
    }

    public void returnFunction(long lMethod, String strMethodName, boolean bNeedReturnValue,
            Object objReturnValue) {
        if (this.m_objTrace == null)
            return;

        StringBuffer oBuffer = new StringBuffer();
        oBuffer.append(this.createGeneralInformation());

        oBuffer.append("CallEnd[");
        oBuffer.append(lMethod);
        oBuffer.append("] - ");
        oBuffer.append(strMethodName);
        // The line uses the same "CallEnd" tag as callEndMethod; the return value is added only
        // when the flag is true, and a null value prints as null.
        if (bNeedReturnValue == true) {
            oBuffer.append(" Return: ");
            oBuffer.append(this.createObjectString(objReturnValue));
        }

        oBuffer.append("\r\n");
        this.m_objTrace.writeTraceFile(oBuffer.toString());
    }

    public void fireEvent(long lMethod, String strEventName, EventObject objEvent) {
        if (this.m_objTrace == null)
            return;

        StringBuffer oBuffer = new StringBuffer();
        oBuffer.append(this.createGeneralInformation());
        oBuffer.append("FireEvent[");
        oBuffer.append(lMethod);
        oBuffer.append("] - ");
        oBuffer.append(strEventName);
        // Event details follow the name with no separator, e.g. "FireEvent[7] -
        // StatusUpdateEvent(Status = 2)".
        oBuffer.append(this.createEventString(objEvent));
        oBuffer.append("\r\n");

        this.m_objTrace.writeTraceFile(oBuffer.toString());
    }

    public void endEvent(long lMethod, String strEventName, EventObject objEvent) {
        if (this.m_objTrace == null)
            return;

        StringBuffer oBuffer = new StringBuffer();
        oBuffer.append(this.createGeneralInformation());
        oBuffer.append("EndEvent[");
        oBuffer.append(lMethod);
        oBuffer.append("] - ");
        oBuffer.append(strEventName);
        // A null event is allowed here and logs only the tag, id and name.
        if (objEvent != null) {
            oBuffer.append(this.createEventString(objEvent));
        }

        oBuffer.append("\r\n");

        this.m_objTrace.writeTraceFile(oBuffer.toString());
    }

    public void throwException(long lMethod, Exception exCaught) {
        if (this.m_objTrace == null)
            return;

        StringBuffer oBuffer = new StringBuffer();
        Exception exLoop = exCaught;
        oBuffer.append(this.createGeneralInformation());
        oBuffer.append("Error[");
        oBuffer.append(lMethod);
        oBuffer.append("] - ");
        // The top-level message is written once; a null message appears as the text null.
        oBuffer.append(exCaught.getMessage());
        oBuffer.append("\r\n");
        // Each pass writes one exception's class name and full stack trace; a JposException
        // continues with its original exception, while any other type ends the chain.
        do {
            oBuffer.append(exLoop.getClass().getName());
            oBuffer.append("\r\n");
            oBuffer.append("## StackTrace ##\r\n");
            try {
                StringWriter sw = new StringWriter();
                exLoop.printStackTrace(new PrintWriter(sw));
                oBuffer.append(sw.toString());
                // StringWriter.close declares IOException, which is why the catch exists.
                sw.close();
                sw = null;
            } catch (IOException ex) {
            }
            oBuffer.append("\r\n");
            if (exLoop instanceof JposException) {
                exLoop = ((JposException)exLoop).getOrigException();
                // The separator is written for every JposException, even when it has no original
                // exception and the loop then stops.
                oBuffer.append("---------InnerException-----------\r\n");
            } else {
                exLoop = null;
            }
        } while (exLoop != null);

        this.m_objTrace.writeTraceFile(oBuffer.toString());
    }

    protected String createGeneralInformation() {
        StringBuffer oResult = new StringBuffer();
        // The prefix is the default-locale date, java.sql.Time's HH:mm:ss, then the unpadded
        // millisecond field, so 5 ms prints as ".5", e.g. "14:03:07.5 | Printer1(POSPrinter):"
        // after the date.
        DateFormat oDateFormat = DateFormat.getDateInstance();
        Time oTime = null;
        Calendar oCalendar = null;

        oCalendar = Calendar.getInstance();
        oTime = new Time(oCalendar.getTimeInMillis());
        try {
            oResult.append(oDateFormat.format(oCalendar.getTime()));
            oResult.append(" ");
            oResult.append(oTime.toString() + ".");
            oResult.append(String.valueOf(oCalendar.get(Calendar.MILLISECOND)) + " | ");
            oResult.append(this.m_strLogicalName + "(" + this.m_strDeviceCategory + "):");
        } catch (Exception ex) {
        }
        return oResult.toString();
    }

    protected String createObjectString(Object objValue) {
        String strResult = null;
        Class oClass = null;

        // null prints as the word null, and strings are wrapped in double quotes.
        if (objValue == null) {
            strResult = "null";
        } else if (objValue instanceof String) {
            strResult = new StringBuffer().append("\"").append(objValue.toString()).append("\"")
                    .toString();
        } else if (objValue instanceof byte[]) {
            String strTemp = "[";
            byte abyteLoop[] = (byte[])objValue;

            for (int iByteLoop = 0; iByteLoop < abyteLoop.length; iByteLoop = iByteLoop + 1) {
                if (iByteLoop != 0) {
                    strTemp = new StringBuffer().append(strTemp).append(",").toString();
                }
                // Masking with 0xFF prints each byte unsigned and without padding, so -1 gives
                // 0xff and 10 gives 0xa; an empty array gives "[]".
                strTemp = new StringBuffer().append(strTemp).append("0x")
                        .append(Integer.toHexString(abyteLoop[iByteLoop] & 0x000000FF)).toString();
            }
            strTemp = new StringBuffer().append(strTemp).append("]").toString();
            strResult = strTemp;
        } else if (objValue.getClass().isArray()) {
            String strTemp = "[";
            // Other arrays, including primitive ones, are formatted element by element through
            // recursion, with Array.get boxing primitives, so int[]{1,2} gives [class
            // java.lang.Integer(1),class java.lang.Integer(2)].
            for (int iArrayLoop = 0; iArrayLoop < Array.getLength(objValue); iArrayLoop = iArrayLoop + 1) {
                if (iArrayLoop != 0) {
                    strTemp = new StringBuffer().append(strTemp).append(",").toString();
                }
                strTemp = new StringBuffer().append(strTemp)
                        .append(this.createObjectString(Array.get(objValue, iArrayLoop))).toString();
            }
            strTemp = new StringBuffer().append(strTemp).append("]").toString();
            strResult = strTemp;
        } else {
            oClass = objValue.getClass();
            // A value's runtime class is never a primitive type, so boxed numbers and other
            // objects take the else branch and print as the class followed by toString in
            // parentheses.
            if (oClass.isPrimitive()) {
                strResult = objValue.toString();
            } else {
                strResult = new StringBuffer().append(oClass.toString()).append("(")
                        .append(objValue.toString()).append(")").toString();
            }
        }
        return strResult;
    }

    protected String createEventString(EventObject objEvent) {
        String strResult = null;

        // Known JavaPOS event types print their key fields in parentheses; any other event falls
        // back to its own toString.
        if (objEvent instanceof StatusUpdateEvent) {
            strResult = new StringBuffer().append("(Status = ")
                    .append(((StatusUpdateEvent)objEvent).getStatus()).append(")").toString();
        } else if (objEvent instanceof DataEvent) {
            strResult = new StringBuffer().append("(Status = ").append(((DataEvent)objEvent).getStatus())
                    .append(")").toString();
        } else if (objEvent instanceof ErrorEvent) {
            ErrorEvent oEvent = (ErrorEvent)objEvent;

            strResult = new StringBuffer().append("(ErrorCode = ").append(oEvent.getErrorCode()).append(",")
                    .toString();
            strResult = new StringBuffer().append(strResult).append("ErrorCodeExtended = ")
                    .append(oEvent.getErrorCodeExtended()).append(",").toString();
            strResult = new StringBuffer().append(strResult).append("ErrorLoucs = ")
                    .append(oEvent.getErrorLocus()).append(",").toString();
            strResult = new StringBuffer().append(strResult).append("ErrorResponse = ")
                    .append(oEvent.getErrorResponse()).append(")").toString();
        } else if (objEvent instanceof OutputCompleteEvent) {
            strResult = new StringBuffer().append("(OutputId = ")
                    .append(((OutputCompleteEvent)objEvent).getOutputID()).append(")").toString();
        } else if (objEvent instanceof DirectIOEvent) {
            DirectIOEvent oEvent = (DirectIOEvent)objEvent;

            // The object is passed through String.valueOf, so a null object prints as null.
            strResult = new StringBuffer().append("(Data = ").append(oEvent.getData()).append(",").toString();
            strResult = new StringBuffer().append(strResult).append("Object = ")
                    .append(String.valueOf(oEvent.getObject())).append(")").toString();
        } else {
            strResult = objEvent.toString();
        }
        return strResult;
    }

}
