/*
 * Abstract base of port I/O that keeps the settings common to the port types plus the initialized
 * and open flags guarding each operation. checkInitialize and checkOpenPort turn a wrong state
 * into a CommControlException whose message comes from getErrorCodeString, and
 * initializeCommonSettings copies and validates the shared part of a PortInitStruct. term closes
 * an open port, dropping any failure, and clears the initialized flag so that init can run again.
 * Most I/O methods are abstract; the five-argument portWrite and checkPowerStatus(int) supply
 * defaults, and CommonNetIO overrides the latter.
 */
package com.valvanix.pos.comm;

public abstract class CommonPortIO implements BasePortIO
{
	protected boolean 
	m_bInitialize = false;
	/**
	 * Declared volatile, so a change made by one thread is seen by other threads calling
	 * isPortOpen or checkOpenPort.
	 */
	protected volatile boolean 
	m_bOpen = false;

	protected String
	m_strPortName = "";
	/**
	 * Each defaults to 0x1000 (4096); initializeCommonSettings rejects sizes that are zero or
	 * negative.
	 */
	protected int
	m_iOutputBufferSize = 0x1000;
	protected int
	m_iInputBufferSize = 0x1000;
	/**
	 * Each defaults to 100; after initializeCommonSettings a timeout may be 0 but not negative.
	 */
	protected int
	m_iOutputTimeout = 100;
	protected int
	m_iInputTimeout = 100;
	protected int
	m_iOfflineCount = 2;
	protected int
	m_iOfflineRetryIntervalTime = 25;
	/**
	 * True exactly when the init struct's read thread interval is negative.
	 */
	protected boolean
	m_bSleepRead = false;
	protected String 
	m_strDeviceID = "";
	/**
	 * Null until initializeCommonSettings runs; after that it is an empty array when no device ID
	 * is given, or one parsed int per comma-separated entry.
	 */
	protected int[] 
	m_aiDeviceIDs = null;
	
	protected void checkInitialize() throws CommControlException
	{
	    if(!m_bInitialize)
        {
            throwCommException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }
	}
	
	protected void checkOpenPort() throws CommControlException
	{
	    // The init check runs first, so an uninitialized port reports PORT_ERROR_NOT_INITIALIZED
	    // rather than PORT_ERROR_NOT_OPEN.
	    checkInitialize();
	    
	    if(!m_bOpen)
        {
            throwCommException(CommControlConst.PORT_ERROR_NOT_OPEN);
        }
	}
	
	/*
	 * initializeCommonSettings
	 * The initialization processing common to port types
	 */
	protected void
	initializeCommonSettings(PortInitStruct initStruct) throws CommControlException
	{
		// Fields are assigned before validation, so a struct rejected below still leaves its
		// values in these fields.
		m_strPortName = initStruct.getPortName();
		m_iOutputBufferSize = initStruct.getOutputBufferSize();
		m_iInputBufferSize = initStruct.getInputBufferSize();
		m_iOutputTimeout = initStruct.getOutputTimeout();
		m_iInputTimeout = initStruct.getInputTimeout();
		m_iOfflineCount = initStruct.getOfflineCount();
		m_iOfflineRetryIntervalTime = initStruct.getOfflineRetryIntervalTime();
		m_strDeviceID = initStruct.getDeviceID();
		
		
		// A missing or empty name is reported as PORT_ERROR_INIT_INFO, not as PORT_ERROR_BADPORT.
		if(m_strPortName == null || "".equals(m_strPortName))
		{
			// bad port name
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}
		// Zero timeouts pass but zero buffer sizes do not; for example, an output size of 0 with a
		// timeout of 0 throws because of the size.
		if(m_iOutputBufferSize <= 0 || m_iInputBufferSize <= 0 || m_iOutputTimeout < 0 || m_iInputTimeout < 0)
		{
			// out of range
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}
		if(initStruct.getReadThreadInterval() < 0)
		{
			m_bSleepRead = true;
		}
		else
		{
			m_bSleepRead = false;
		}
		if(m_strDeviceID == null || m_strDeviceID.length() == 0)
		{
			m_aiDeviceIDs = new int[0];
		}
		else
		{
			// For example, "1,2," gives {1, 2} because split drops trailing empty strings, while
			// "1,,2" and "1, 2" fail because parseInt rejects an empty entry and one that starts
			// with a space.
			String[] astDeviceIDs = m_strDeviceID.split(",");
			m_aiDeviceIDs = new int[astDeviceIDs.length];
			for(int iCount = 0;iCount < astDeviceIDs.length;iCount++)
			{
				try
				{
					m_aiDeviceIDs[iCount] = Integer.parseInt(astDeviceIDs[iCount]);
				}
				catch(Exception e)
				{
					// Any parse failure becomes PORT_ERROR_INIT_INFO, and the entries parsed
					// before it stay in the array.
					throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
				}
			}
		}
	}
	
	protected void throwCommException(int iErrorCode) throws CommControlException
	{
	    throwCommException(iErrorCode, getErrorCodeString(iErrorCode));
	}
	
	protected void throwCommException(int iErrorCode, String strMessage) throws CommControlException
	{
	    throw new CommControlException(iErrorCode, strMessage);
	}
	
	protected String getErrorCodeString(int iErrorCode)
    {
        // Codes with no case keep their decimal form; for example, PORT_ERROR_BUSY (0x0D) gives
        // "13", and NATIVE, POWEROFF, ILLEGAL and FAILURE likewise give their own numbers.
        String strErrorCode = String.valueOf(iErrorCode);
        
        switch(iErrorCode)
        {
        case CommControlConst.PORT_ERROR_NOTSUPPORT:
            strErrorCode = "The setting is not supported.";
            break;
        case CommControlConst.PORT_ERROR_INITIALIZED:
            strErrorCode = "It had already been initialized.";
            break;
        case CommControlConst.PORT_ERROR_NOT_INITIALIZED:
            strErrorCode = "It is not initialized.";
            break;
        case CommControlConst.PORT_ERROR_BADPORT:
            strErrorCode = "The port name is illegal.";
            break;
        case CommControlConst.PORT_ERROR_NOT_OPEN:
            strErrorCode = "The port is not open.";
            break;
        case CommControlConst.PORT_ERROR_PORTUSED:
            strErrorCode = "The port is being used by the other system.";
            break;
        case CommControlConst.PORT_ERROR_STREAM:
            strErrorCode = "Failed in the acquisition of the input/output stream.";
            break;
        case CommControlConst.PORT_ERROR_INIT_INFO:
            strErrorCode = "The contents of the initialization information class are illegal.";
            break;
        case CommControlConst.PORT_ERROR_PARAM:
            strErrorCode = "The parameter is illegal.";
            break;
        case CommControlConst.PORT_ERROR_ALREADYOPEN:
            strErrorCode = "The port is already open.";
            break;
        }
        
        return strErrorCode;
    }
	
	/**
	 * Has no init check, so calling it on an uninitialized or already terminated port only leaves
	 * m_bInitialize false.
	 */
	public void
	term() throws CommControlException
	{	    	
		// Any failure while closing is dropped. m_bInitialize is cleared, so a later init can
		// set the port up again.
		if(m_bOpen)
		{
			try
			{
				// In CommonNetIO, portClose clears m_bOpen only when portCloseImpl succeeds, so
				// after a failed close here m_bOpen stays true while m_bInitialize turns false.
				portClose();
			}
			catch(Exception e)
			{
				// not processing
			}
		}
		m_bInitialize = false;
	}
	
	public abstract void	init(PortInitStruct initStruct) throws CommControlException;
	
	public abstract void    portOpen() throws CommControlException;
	
	public abstract void    portClose() throws CommControlException;
	
	public abstract void    portReconnect() throws CommControlException;
	
	public abstract void    portReset() throws CommControlException;
	
	public abstract int  	portWrite(byte[] writeBuf, int iOffset, int iSize) throws CommControlException;
	
	public abstract int  	portWrite(byte[] writeBuf, int iOffset, int iSize, int iTimeout) throws CommControlException;
	
	/**
	 * iTimeout and flow are not used; the call goes to the three-argument portWrite, which in
	 * CommonNetIO applies m_iOutputTimeout.
	 */
	public int portWrite(byte[] writeBuf, int iOffset, int iSize, int iTimeout, int flow) throws CommControlException {
	    return portWrite(writeBuf, iOffset, iSize);
	}
	
	public abstract int  	portRead(byte[] readBuf, int iOffset) throws CommControlException;
	
	public abstract int   	portRead(byte[] readBuf, int iOffset, int iTimeout) throws CommControlException;
	
	public abstract void 	portClear(int  iRemoveTarget) throws CommControlException;	
	
	public abstract void	portIoControl(CommonIOStruct ioTargetStruct) throws CommControlException;
    
	public abstract int   	checkPowerStatus() throws CommControlException; 
	
	public abstract int    	checkPortStatus() throws CommControlException;
	
	public int checkPowerStatus(int iSequent) throws CommControlException
    {
	   checkOpenPort();
	   
	   // Only 0x00, 0x01 or 0x02 pass; after that the value plays no further part, since the
	   // no-argument checkPowerStatus receives none of it.
	   if( iSequent != CommControlConst.PORT_FLOW_CONTROL_FIXED_ON
        && iSequent != CommControlConst.PORT_FLOW_CONTROL_FREE 
        && iSequent != CommControlConst.PORT_FLOW_CONTROL_FIXED_ON 
        && iSequent != CommControlConst.PORT_FLOW_CONTROL_FIXED_OFF)
    {
           throwCommException(CommControlConst.PORT_ERROR_PARAM);
    }
	   
	   return checkPowerStatus();
    }
		
	public abstract void 	setFlowType(int iFlowType) throws CommControlException;
	
	public abstract int 	getFlowType() throws CommControlException;
	
	public abstract int	    getCapPowerStatus() throws CommControlException;
	
	public abstract int	getFlowControl() throws CommControlException;
	
    /**
     * Has no state check, so it returns false before init and after close.
     */
    public boolean		isPortOpen()
    {
    	return m_bOpen;
    }
    
    public String getPortName() throws CommControlException
    {
        // Has no init check, so before init this returns the empty default name.
        return m_strPortName;   
    }
}
