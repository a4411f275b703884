/*
 * Drives a Windows serial port through a native library: init checks a SerialInitStruct and turns
 * its bit length, stop bits and parity into the numeric codes the native side expects, portOpen
 * gets a handle and pushes baud, framing, flow control and timeouts, and the read, write and
 * status methods then call native functions on that handle. The handle lives in m_iHandle, with -1
 * meaning closed. m_aiCommState, m_abOverseeState and m_aiCommTimeout are shared arrays reused on
 * every native settings call, so each call sends the whole current configuration rather than only
 * the change. Each public method begins with checkInitialize or checkOpenPort from the base class,
 * which sets the order of calls: init, then portOpen, then I/O, then portClose.
 */
package com.valvanix.pos.comm;

public class WinSerialIO extends CommonPortIO
{

    /**
     * The defaults are 9600 baud, 8 data bits, no parity and one stop bit, in the native codes
     * used by validateSetting. m_iHandle starts at -1 so closeSerialPort does nothing before a
     * port is opened. The arrays are sized to the slots the native calls read: three timeouts
     * (interval, read, write) and six state values (baud, parity, stop bits, bit length, and the
     * RTS/CTS and DTR/DSR control values written by setFlowTypeImpl).
     */
    public WinSerialIO()
    {
        m_iBaudRate = 9600;
        m_iBitLength = 8;
        m_iParity = 0;
        m_iStopBits = 0;
        m_iFlowType = 1;
        m_bDtrDsrFlow = true;
        m_bRtsCtsFlow = true;
        m_iPortEventValue = 0;
        m_iHandle = -1;
        m_iCurrentFlowType = 1;
        m_aiCommTimeout = new int[3];
        m_aiCommState = new int[6];
        m_abOverseeState = new boolean[2];
        m_iPortError = 0;
    }

    protected synchronized native int nativePortOpen(String portName);

    protected synchronized native void nativePortClose(int handle);

    protected native int nativeWriteFile(int handle, byte buffer[], int offset, int length);

    protected native int nativeReadFile(int handle, byte buffer[], int length);

    protected native int nativeCreateOverlappedStruct();

    protected native void nativeDeleteOverlappedStruct(int overlapped);

    protected native boolean nativeSetCommTimeout(int handle, int timeouts[]);

    protected native boolean nativeSetCommState(int handle, boolean overseeState[], int commState[]);

    protected native boolean nativeGetCommModemStatus(int handle, int modemStatus[]);

    protected native boolean nativeClearCommError(int handle, int errors[]);

    /**
     * Rejects a second init, and any struct that is not a SerialInitStruct, before touching
     * settings. m_bInitialize becomes true only after validateSetting succeeds, so init may be
     * called again after a validation exception. Fields assigned before the failing check keep
     * their new values.
     */
    public void init(PortInitStruct initStruct)
        throws CommControlException
    {
        if(m_bInitialize)
            throwCommException(CommControlConst.PORT_ERROR_INITIALIZED);
        if(!(initStruct instanceof SerialInitStruct))
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        initializeCommonSettings(initStruct);
        validateSetting((SerialInitStruct)initStruct);
        m_bInitialize = true;
    }

    /**
     * Maps each library constant to the code passed to the native layer: stop bits 1, 1.5 and 2
     * become 0, 1 and 2, and parity none, odd, even, mark and space becomes 0 to 4. An unknown
     * value throws PORT_ERROR_INIT_INFO. Checks run in the order baud, bit length, stop bits,
     * parity, flow type, so the first bad field stops the rest.
     */
    protected void validateSetting(SerialInitStruct serialInit)
        throws CommControlException
    {
        validateBaudrateSetting(serialInit);
        switch(serialInit.getBitLength())
        {
        case CommControlConst.SERIAL_BL_7BITS:
            m_iBitLength = 7;
            break;

        case CommControlConst.SERIAL_BL_8BITS:
            m_iBitLength = 8;
            break;

        default:
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
            break;
        }
        switch(serialInit.getStopBits())
        {
        case CommControlConst.SERIAL_STOP_1BIT:
            m_iStopBits = 0;
            break;

        case CommControlConst.SERIAL_STOP_1_5BITS:
            m_iStopBits = 1;
            break;

        case CommControlConst.SERIAL_STOP_2BITS:
            m_iStopBits = 2;
            break;

        default:
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
            break;
        }
        switch(serialInit.getParity())
        {
        case CommControlConst.SERIAL_PARITY_NONE:
            m_iParity = 0;
            break;

        case CommControlConst.SERIAL_PARITY_ODD:
            m_iParity = 1;
            break;

        case CommControlConst.SERIAL_PARITY_EVEN:
            m_iParity = 2;
            break;

        case CommControlConst.SERIAL_PARITY_MARK:
            m_iParity = 3;
            break;

        case CommControlConst.SERIAL_PARITY_SPACE:
            m_iParity = 4;
            break;

        default:
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
            break;
        }
        // Only the three listed flow types pass; XON/XOFF is rejected here with
        // PORT_ERROR_INIT_INFO, whereas setFlowTypeImpl reports it as PORT_ERROR_NOTSUPPORT. The
        // value is stored untranslated because setFlowTypeImpl switches on the same constants.
        switch(serialInit.getFlowType())
        {
        case CommControlConst.SERIAL_FT_NONE:
        case CommControlConst.SERIAL_FT_DTR_DSR:
        case CommControlConst.SERIAL_FT_RTS_CTS:
            break;

        default:
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
            break;
        }
        m_iFlowType = serialInit.getFlowType();
    }

    /**
     * m_bOpen is set only after the handle is obtained and the settings are applied. Any exception
     * therefore leaves the object not open with m_iHandle back at -1, and portOpen can be retried.
     */
    public void portOpen()
        throws CommControlException
    {
        checkInitialize();
        if(m_bOpen)
            throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
        openSerialPort();
        try
        {
            initializePortSetting();
        }
        catch(CommControlException e)
        {
            closeSerialPort();
            throw e;
        }
        m_bOpen = true;
    }

    /**
     * Copies the baud rate as given with no range check; because it is protected, a subclass can
     * override it to restrict rates. The value later becomes a divisor in initializePortSetting.
     */
    protected void validateBaudrateSetting(SerialInitStruct serialInit)
    {
        m_iBaudRate = serialInit.getBaudRate();
    }

    /**
     * Like portClear, portReset and portReconnect, this only checks that the port is open (and
     * here also that ioStruct is non-null); no native call is made.
     */
    public void portIoControl(CommonIOStruct ioStruct)
        throws CommControlException
    {
        checkOpenPort();
        if(ioStruct == null)
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
    }

    public void portClear(int clearType)
        throws CommControlException
    {
        checkOpenPort();
    }

    public void portReset()
        throws CommControlException
    {
        checkOpenPort();
    }

    public void portReconnect()
        throws CommControlException
    {
        checkOpenPort();
    }

    /**
     * m_bOpen is cleared before the handle is closed, so calls that go through checkOpenPort are
     * refused from this point on. closeSerialPort then resets m_iHandle to -1.
     */
    public void portClose()
        throws CommControlException
    {
        checkOpenPort();
        m_bOpen = false;
        closeSerialPort();
    }

    /**
     * A -1 from nativePortOpen means the name could not be opened, and nothing needs closing. If
     * pushing the settings fails, the handle is closed before the exception propagates so it is
     * not left open.
     */
    protected void openSerialPort()
        throws CommControlException
    {
        m_iHandle = nativePortOpen(m_strPortName);
        if(m_iHandle == -1)
            throwCommException(CommControlConst.PORT_ERROR_BADPORT);
        try
        {
            initializePortSetting();
        }
        catch(CommControlException e)
        {
            closeSerialPort();
            throw e;
        }
    }

    /**
     * The -1 sentinel makes repeated calls, and calls made before opening, do nothing. Resetting
     * it after the native close stops the same handle from being closed twice.
     */
    protected void closeSerialPort()
    {
        if(m_iHandle == -1)
        {
            return;
        } else
        {
            nativePortClose(m_iHandle);
            m_iHandle = -1;
            return;
        }
    }

    /**
     * Writes the base state with no flow control (slots 4 and 5 both 1), then sets
     * m_iCurrentFlowType to -1 so that setFlowTypeImpl's early return cannot skip reapplying the
     * configured flow type. Timeouts are set last, with the interval slot derived from the line
     * speed.
     */
    protected void initializePortSetting()
        throws CommControlException
    {
        m_abOverseeState[0] = false;
        m_abOverseeState[1] = false;
        m_aiCommState[0] = m_iBaudRate;
        m_aiCommState[1] = m_iParity;
        m_aiCommState[2] = m_iStopBits;
        m_aiCommState[3] = m_iBitLength;
        m_aiCommState[4] = 1;
        m_aiCommState[5] = 1;
        if(!nativeSetCommState(m_iHandle, m_abOverseeState, m_aiCommState))
            throwCommException(CommControlConst.PORT_ERROR_NATIVE);
        m_iCurrentFlowType = -1;
        setFlowTypeImpl(m_iFlowType);
        // Bits per character: data bits, stop bits, start bit and optional parity bit
        int bitsPerChar = m_iBitLength + m_iStopBits / 2 + 1;
        if(m_iParity != 0)
            bitsPerChar++;
        // Integer division gives whole milliseconds per bit; that is multiplied by bitsPerChar and
        // by 4, then 1 is added. Stop-bit code 0 or 1 adds 0 and code 2 adds 1. At 9600 baud, 8
        // bits, one stop bit and no parity: bitsPerChar = 8 + 0 + 1 = 9 and 1000 / 9600 = 0, so
        // the interval is 1. At 110 baud: 1000 / 110 = 9 and 9 * 9 * 4 = 324, so the interval is
        // 325.
        int intervalTimeout = (1000 / m_iBaudRate) * bitsPerChar * 4;
        intervalTimeout++;
        m_aiCommTimeout[0] = intervalTimeout;
        m_aiCommTimeout[1] = m_iInputTimeout;
        m_aiCommTimeout[2] = m_iOutputTimeout;
        if(!nativeSetCommTimeout(m_iHandle, m_aiCommTimeout))
            throwCommException(CommControlConst.PORT_ERROR_NATIVE);
    }

    public int portWrite(byte buffer[], int offset, int length)
        throws CommControlException
    {
        checkOpenPort();
        return portWriteImpl(buffer, offset, length, m_iOutputBufferSize, m_iOutputTimeout);
    }

    public int portWrite(byte buffer[], int offset, int length, int timeout)
        throws CommControlException
    {
        checkOpenPort();
        return portWriteImpl(buffer, offset, length, m_iOutputBufferSize, timeout);
    }

    /**
     * The caller's bufferSize caps how many bytes this single call sends.
     */
    public int portWrite(byte buffer[], int offset, int length, int bufferSize, int timeout)
        throws CommControlException
    {
        checkOpenPort();
        return portWriteImpl(buffer, offset, length, bufferSize, m_iOutputTimeout);
    }

    public int portRead(byte buffer[], int length)
        throws CommControlException
    {
        checkOpenPort();
        return portReadImpl(buffer, length, m_iInputTimeout);
    }

    public int portRead(byte buffer[], int length, int timeout)
        throws CommControlException
    {
        checkOpenPort();
        return portReadImpl(buffer, length, timeout);
    }

    /**
     * Sends at most one chunk. With length 100 and bufferSize 64, only 64 bytes go out, and the
     * return value tells the caller to resend from offset + 64. The write timeout slot is cached,
     * so the native timeout call happens only when the timeout differs from the last one used. Any
     * exception from the native write becomes a return of 0, so 0 can mean nothing was written or
     * that the native call failed.
     */
    protected int portWriteImpl(byte buffer[], int offset, int length, int bufferSize, int timeout)
        throws CommControlException
    {
        if(buffer == null || offset < 0 || length <= 0 || timeout < 0)
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        if(buffer.length < offset + length)
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        int writeLength = length;
        if(bufferSize < length)
            writeLength = bufferSize;
        if(m_aiCommTimeout[2] != timeout)
        {
            m_aiCommTimeout[2] = timeout;
            if(!nativeSetCommTimeout(m_iHandle, m_aiCommTimeout))
                throwCommException(CommControlConst.PORT_ERROR_NATIVE);
        }
        int written = 0;
        try
        {
            written = nativeWriteFile(m_iHandle, buffer, offset, writeLength);
        }
        catch(Exception e)
        {
            written = 0;
        }
        return written;
    }

    /**
     * Reads into buffer starting at index 0, up to min(length, m_iInputBufferSize) bytes, and
     * returns the count the native read reports. The read timeout slot is cached like the write
     * slot. When nothing arrives and m_bSleepRead is set, it sleeps 25 ms before returning, which
     * slows a caller polling in a tight loop; an interrupt during that sleep is ignored.
     */
    protected int portReadImpl(byte buffer[], int length, int timeout)
        throws CommControlException
    {
        if(buffer == null || length <= 0 || timeout < 0)
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        if(buffer.length < length)
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        int readLength = length;
        if(length > m_iInputBufferSize)
            readLength = m_iInputBufferSize;
        if(m_aiCommTimeout[1] != timeout)
        {
            m_aiCommTimeout[1] = timeout;
            if(!nativeSetCommTimeout(m_iHandle, m_aiCommTimeout))
                throwCommException(CommControlConst.PORT_ERROR_NATIVE);
        }
        int read = 0;
        read = nativeReadFile(m_iHandle, buffer, readLength);
        if(read == 0 && m_bSleepRead)
            try
            {
                Thread.sleep(25L);
            }
            catch(Exception e) { }
        return read;
    }

    /**
     * Polls the modem lines for about 100 ms, waiting m_iOfflineRetryIntervalTime between reads on
     * a local lock object, and stops as soon as a read shows both lines on. It returns the last
     * subCheckPowerStatus value, so a nonzero result means the device still looked off when the
     * deadline passed. An interrupt does not end the loop.
     */
    public int checkPowerStatus()
        throws CommControlException
    {
        checkOpenPort();
        int status = subCheckPowerStatus();
        long deadline = System.currentTimeMillis() + 100L;
        Object lock = new Object();
        for(; status != 0 && System.currentTimeMillis() < deadline; status = subCheckPowerStatus())
            try
            {
                synchronized(lock)
                {
                    lock.wait(m_iOfflineRetryIntervalTime);
                }
            }
            catch(InterruptedException e) { }
        return status;
    }

    /**
     * Status bit 1 means DSR is off and bit 2 means CTS is off, so 0 means both are on. For
     * example, modem status 0x10 (CTS only) gives 1, and 0 gives 3. The raw modem bits are kept in
     * m_iPortError, which checkPortStatusImpl reads later.
     */
    protected int subCheckPowerStatus()
        throws CommControlException
    {
        int status = 0;
        int modemStatus[] = new int[1];
        modemStatus[0] = 0;
        if(!nativeGetCommModemStatus(m_iHandle, modemStatus))
            throwCommException(CommControlConst.PORT_ERROR_NATIVE);
        m_iPortError = modemStatus[0];
        // 0x20: DSR on, 0x10: CTS on
        if((modemStatus[0] & 0x20) == 0)
            status |= 1;
        if((modemStatus[0] & 0x10) == 0)
            status |= 2;
        if(status == 0)
            status = 0;
        return status;
    }

    /**
     * Reads the modem status once and tests one line: type 1 checks DSR (bit 1) and type 2 checks
     * CTS (bit 2). Type 0 discards this read and runs the polling checkPowerStatus, which reads
     * the lines again. Any other type throws PORT_ERROR_PARAM.
     */
    public int checkPowerStatus(int checkType)
        throws CommControlException
    {
        checkOpenPort();
        int status = 0;
        int modemStatus[] = new int[1];
        modemStatus[0] = 0;
        if(!nativeGetCommModemStatus(m_iHandle, modemStatus))
            throwCommException(CommControlConst.PORT_ERROR_NATIVE);
        m_iPortError = modemStatus[0];
        switch(checkType)
        {
        case 0:
            status = checkPowerStatus();
            break;

        case 1:
            if((modemStatus[0] & 0x20) == 0)
                status |= 1;
            break;

        case 2:
            if((modemStatus[0] & 0x10) == 0)
                status |= 2;
            break;

        default:
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
            break;
        }
        if(status == 0)
            status = 0;
        return status;
    }

    public int checkPortStatus()
        throws CommControlException
    {
        checkOpenPort();
        return checkPortStatusImpl();
    }

    /**
     * Uses the error bits the native clear call reports. When it reports none, it falls back to
     * m_iPortError and then zeroes that field, so the fallback value is seen only once. For
     * example, errors 0x0A (framing and overrun) give status 3.
     */
    protected int checkPortStatusImpl()
        throws CommControlException
    {
        int status = 0;
        int errors[] = new int[1];
        errors[0] = 0;
        if(!nativeClearCommError(m_iHandle, errors))
            throw new CommControlException(CommControlConst.PORT_ERROR_NATIVE);
        if(errors[0] == 0)
            errors[0] = m_iPortError;
        m_iPortError = 0;
        // 8: framing error, 2: overrun, 4: parity error
        if((errors[0] & 8) == 8)
            status |= 1;
        if((errors[0] & 2) == 2)
            status |= 2;
        if((errors[0] & 4) == 4)
            status |= 4;
        return status;
    }

    /**
     * This and getFlowControl only check initialization and then return fixed values: 1 here and
     * PORT_FLOW_CONTROL_FREE there.
     */
    public int getCapPowerStatus()
        throws CommControlException
    {
        checkInitialize();
        return 1;
    }

    public int getFlowControl()
        throws CommControlException
    {
        checkInitialize();
        return CommControlConst.PORT_FLOW_CONTROL_FREE;
    }

    public int getFlowType()
        throws CommControlException
    {
        checkOpenPort();
        return getFlowTypeImpl();
    }

    /**
     * Derives the type from the shared state array, not from m_iCurrentFlowType. Slot 4 equal to 2
     * (set for RTS/CTS) gives 2; otherwise slot 5 equal to 2 (set for DTR/DSR) gives 1; otherwise
     * the result is 0.
     */
    protected int getFlowTypeImpl()
        throws CommControlException
    {
        int flowType = 0;
        if(m_aiCommState[4] == 2)
            flowType = 2;
        else
        if(m_aiCommState[5] == 2)
            flowType = 1;
        return flowType;
    }

    public void setFlowType(int flowType)
        throws CommControlException
    {
        checkOpenPort();
        setFlowTypeImpl(flowType);
    }

    /**
     * Returns early when the requested type is already active. Each supported type sets the
     * oversee flags and slots 4 and 5 together, then sends the whole state array, so the baud and
     * framing values are resent as well. m_iCurrentFlowType changes only after the native call
     * succeeds, so a failed change is tried again on the next call.
     */
    protected void setFlowTypeImpl(int flowType)
        throws CommControlException
    {
        if(m_iCurrentFlowType == flowType)
            return;
        switch(flowType)
        {
        case CommControlConst.SERIAL_FT_NONE:
            m_abOverseeState[0] = false;
            m_abOverseeState[1] = false;
            m_aiCommState[4] = 1;
            m_aiCommState[5] = 1;
            break;

        case CommControlConst.SERIAL_FT_DTR_DSR:
            m_abOverseeState[0] = false;
            m_abOverseeState[1] = true;
            m_aiCommState[4] = 1;
            m_aiCommState[5] = 2;
            break;

        case CommControlConst.SERIAL_FT_RTS_CTS:
            m_abOverseeState[0] = true;
            m_abOverseeState[1] = false;
            m_aiCommState[4] = 2;
            m_aiCommState[5] = 1;
            break;

        case CommControlConst.SERIAL_FT_XON_XOFF:
            throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
            break;

        default:
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
            break;
        }
        if(!nativeSetCommState(m_iHandle, m_abOverseeState, m_aiCommState))
            throwCommException(CommControlConst.PORT_ERROR_NATIVE, "Failed : WinSerialIO.SetCommState");
        m_iCurrentFlowType = flowType;
    }

    /**
     * Loads the native library when the class is initialized, before any native method can run. If
     * the library cannot be found, loadLibrary throws UnsatisfiedLinkError and class
     * initialization fails.
     */
    static 
    {
        System.loadLibrary("jp_co_epson_pos_comm_WinSerialIO");
    }

    protected int m_iBaudRate;
    protected int m_iBitLength;
    protected int m_iParity;
    protected int m_iStopBits;
    protected int m_iFlowType;
    protected boolean m_bDtrDsrFlow;
    protected boolean m_bRtsCtsFlow;
    protected int m_iPortEventValue;
    protected int m_iHandle;
    /**
     * Flow type last applied to the device; -1 forces the next setFlowTypeImpl call to apply its
     * type.
     */
    protected int m_iCurrentFlowType;
    protected int m_aiCommTimeout[];
    protected int m_aiCommState[];
    protected boolean m_abOverseeState[];
    /**
     * Last raw modem status read, used once by checkPortStatusImpl when the native error call
     * reports nothing.
     */
    protected int m_iPortError;
}
