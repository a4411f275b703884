package com.valvanix.pos.comm;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is the abstract class which performs the communication function via USB.
 * This class handles USB port interface, and the subclasses for each OS are 
 * handling actual port control function.
 */
public abstract class	CommonUsbIO extends CommonPortIO {
	/**
	 * Checked by setFlowType: 0 permits only flow off, 1 permits only flow on, and any other value
	 * permits both.
	 */
	protected int		m_iFlowControl = CommControlConst.PORT_FLOW_CONTROL_FIXED_ON;
	/**
	 * Reported by getCapPowerStatus. init lowers it to 1 when the 81/80 pipe pair is selected.
	 */
	protected int		m_iCapPower = 2;
	protected int		m_iOutPipe = 0;
	protected int		m_iInPipe = 1;
	protected int		m_iPortNameType = 0;
	protected int		m_iPipeType = 1;
	/**
	 * False after close and during a reconnect. Reads, writes and I/O control then return without
	 * touching the device.
	 */
	protected boolean	m_bPortConnect = false;
	/**
	 * Shared by every instance. portReconnect locks it, so only one reconnect runs at a time
	 * across all ports.
	 */
	protected static Map	g_mapPortInstance;

	protected String	m_strSerialNumber = null;
	protected String	m_strSymbolicLinkName = null;

	static{
		g_mapPortInstance = new HashMap();
	}
	
	/**
	 * This function is implementation after USB has initialized.
	 * @throws CommControlException  Throw an exception when failed to open port.
	 */
	protected abstract void	portOpenImpl() throws CommControlException;

	
	/**
	 * This function check the port whether it has already opened.
	 * @return True when the port has already opened. 
	 */
	protected abstract boolean	checkExistingPort();

	/**
	 * This function open USB port.
	 * @param strPortName	Port name to open.
	 * @param iPipeType		Pipe type.
	 * @throws CommControlException Throws when failed to open USB port.
	 */
	protected abstract void	openUsbPort(String strPortName, int iPipeType) throws CommControlException;

	/**
	 * This function close USB Port.
	 */
	protected abstract void	closeUsbPort();

	/**
	 * This function write data to specified port.
	 * @param iPipeType		Pipe type
	 * @param buf			The output data object.
	 * @param iOffset		Offset position of the Array.
	 * @param iByte			The number of bytes be writen.
	 * @return				Return bytes which were written succecefully. 
	 * @throws CommControlException  Throw an exception when it failed to write data to port.
	 */
	protected abstract int	portWriteImpl(int iPipeType, byte buf[], int iOffset, int iByte) throws CommControlException;
	/**
	 * This function read data from specified port.
	 * @param iPipeType		Pipe type
	 * @param buf			The Object to store input data.
	 * @param iByte			The number of bytes be wanted to read.
	 * @return				Return bytes which were read succecefully.
	 * @throws CommControlException  Throw an exception when it failed to read data from port.
	 */
	protected abstract int	portReadImpl(int iPipeType, byte buf[], int iByte) throws CommControlException;
	
	/**
	 * This function controls the specified functions for USB port.
	 * @param struct		UsbIOStruct
	 * @throws CommControlException
	 */
	protected abstract void usbIoControl(UsbIOStruct struct) throws CommControlException;

	/**
	 * This function deletes data of specified direction in port driver.
	 * @param iDirection	Set the direction to which input is performed.
	 * @throws CommControlException  Throw an exception when it failed to clear port.
	 */
	protected abstract void	portClearImpl(int iDirection) throws CommControlException;

	/**
	 * This function check power status.
	 * @throws CommControlException  Throw an exception when it failed to get power status.
	 */
	protected abstract int	checkPowerStatusImpl() throws CommControlException;

	/**
	 * This function check port status.
	 * @throws CommControlException  Throw an exception when it failed to get port status.
	 */
	protected abstract int	checkPortStatusImpl() throws CommControlException;
	
	/**
	 * This function reset port.
	 * @throws CommControlException  Throw an exception when it failed to reset port.
	 */
	protected abstract void portResetImpl() throws CommControlException;

	/**
	 * This function sets the flow control state.
	 * @param on    The flag to set.
	 * @throws CommControlException  Throw an exception when it failed to set flow control status.
	 */
	protected abstract void setFlow(boolean on) throws CommControlException;

	/**
	 * This function checks Flow Control status.
	 * @return      Flow Control Status.
	 * @throws CommControlException  Throw an exception when it failed to get flow control status.
	 */
	protected abstract boolean getFlow() throws CommControlException;

	/**
	 * This function set read data time-out.
	 * @param timeout   Set timeout value.
	 * @throws CommControlException  Throw an exception when it failed to set read timeout.
	 */
	protected abstract void setReadTimeout(int timeout) throws CommControlException;

	/**
	 * This function set write data time-out.
	 * @param timeout   Set timeout value.
	 * @throws CommControlException  Throw an exception when it failed to set write timeout.
	 */
	protected abstract void setWriteTimeout(int timeout) throws CommControlException;

	/**
	 * This function initialize time-out.
	 * @throws CommControlException
	 */
	protected abstract void	initializeTimeout() throws CommControlException;
	
	/**
	 * This function creates port name from the port index.
	 * @param iSerialNo Port index
	 * @return The port name, or null when there is no port for the index.
	 */
	protected abstract String createPortName(int iSerialNo);

	/**
	 * This function gets the serial number of USB device.
	 * @return The serial number.
	 */
	protected abstract String getSerialNumber();

	/**
	 * This function initializes common settings for USB communication.
	 * @param struct    PortInitArgument.
	 * @throws CommControlException
	 * @see com.valvanix.pos.comm.PortInitStruct
	 */
	public void	init(PortInitStruct struct) throws CommControlException {
		// Rejected before any field changes, so a second init leaves the first configuration
		// intact.
		if(m_bInitialize)throw new CommControlException(CommControlConst.PORT_ERROR_INITIALIZED);
		
		// Checked before the base settings are applied, so a wrong argument type changes nothing.
		if(!(struct instanceof UsbInitStruct))
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);

		//Call Base class's initialization.
		initializeCommonSettings(struct);

		UsbInitStruct usbStruct =(UsbInitStruct)struct;

		m_iOutPipe = usbStruct.getOutPipe();
		m_iInPipe = usbStruct.getInPipe();
		m_iPortNameType = usbStruct.getPortNameType();

		//Set pipe type.
		if((m_iInPipe==1) && (m_iOutPipe==0))
			m_iPipeType = 1;
		else if((m_iInPipe==81) && (m_iOutPipe==80))
			m_iPipeType = 2;
		else
			//Throw exception. 
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);

		// For the 1/0 pipe pair m_iCapPower keeps its default of 2.
		if(m_iPipeType == 2)
			m_iCapPower = 1;

		initializeUsbSettings(usbStruct);

		// Set last, so an exception from any earlier step leaves the object uninitialized and init
		// can be called again.
		m_bInitialize = true;
	}

	/**
	 * This function initializes USB settings for each OS.
	 * @param usbSturct UsbInitArgument
	 * @throws CommControlException
	 * @see com.valvanix.pos.comm.UsbInitStruct
	 */
	protected void	initializeUsbSettings(UsbInitStruct usbSturct) throws CommControlException {
	}

	/**
	 * A port that already exists is reused rather than reopened. The serial number is read in both
	 * cases.
	 */
	public void	portOpen() throws CommControlException {
		//Check the port have initialize.
		checkInitialize();
		//Check the port have opened.
		if(m_bOpen)
			//Throw exception.
			throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
		
		//Open port.
		if(!checkExistingPort()){
			portOpenImpl();
		}
		
		//Get serial number from connecting device.
		m_strSerialNumber = getSerialNumber();

		m_bOpen = true;
		m_bPortConnect = true;
	}


	public void	portClose() throws CommControlException {
		checkOpenPort();

		// Flags are cleared before the device is released, and portCloseImpl declares no
		// exception, so the port always ends up marked closed.
		m_bOpen = false;
		m_bPortConnect = false;

		portCloseImpl();
	}

	
	/**
	 * This function close port communication implementation of USB.
	 */
	protected void portCloseImpl(){
		closeUsbPort();
	}

	
	public void portReconnect() throws CommControlException {
		checkOpenPort();

		// If reopening throws, m_bPortConnect stays false while m_bOpen stays true. Later I/O then
		// returns 0 until a reconnect succeeds.
		synchronized(g_mapPortInstance){
			m_bPortConnect = false;

			portCloseImpl();
			if(!checkExistingPort())
				portOpenImpl();
						
			//Get serial number from connecting device.
			m_strSerialNumber = getSerialNumber();

			m_bPortConnect = true;
		}
	}
	

	public void	portReset() throws CommControlException {
		checkOpenPort();
		
		this.portResetImpl();
	}

	
	/**
	 * Writes at most m_iOutputBufferSize bytes per call. For example, 3000 bytes with a 1024-byte
	 * buffer writes at most 1024, so callers must loop on the returned count.
	 */
	public int	portWrite(byte buf[], int iOffset, int iByte)  throws CommControlException {

		checkOpenPort();

		//Check Argument.
		if(buf == null) 
			throwCommException(CommControlConst.PORT_ERROR_PARAM);

		if((iOffset < 0)||(iByte <= 0)) 
			throwCommException(CommControlConst.PORT_ERROR_PARAM);

		if((buf.length) < (iOffset +  iByte)) 
			throwCommException(CommControlConst.PORT_ERROR_PARAM);

		int iWriteSize  = iByte;

		//Get actual output data size.
		if(m_iOutputBufferSize < iByte)
			iWriteSize = m_iOutputBufferSize;

		// Arguments are still validated while disconnected, so bad input throws even when nothing
		// would be written.
		if(!m_bPortConnect)
			return(0);

		return(portWriteImpl(m_iPipeType,  buf, iOffset, iWriteSize));
	}
	

	public int portWrite(byte buf[], int iOffset, int iByte, int iTimeout) throws CommControlException {

		//Check status.
		checkOpenPort();
		
		//Check Argument.
		if(buf == null) 
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		if((iOffset < 0)|| (iByte <= 0) || (iTimeout < 0))
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		if((buf.length) < (iOffset +  iByte))
			throwCommException(CommControlConst.PORT_ERROR_PARAM);

		// The timeout is changed only when it differs from the default. A failed change is ignored
		// and the write uses the current timeout. Only a successful change is undone in the
		// finally block.
		boolean fDefaultWriteTimeValue = true;

		if(!m_bPortConnect)
			return(0);

		//Set timeout
		if((iTimeout != m_iOutputTimeout)){
			try {
				setWriteTimeout(iTimeout);
				fDefaultWriteTimeValue = false;
			} catch(CommControlException cex) {
				//No operation
			}
		}

		int iWriteSize  = iByte;

		//Get actual output data size.
		if(m_iOutputBufferSize < iByte)
			iWriteSize = m_iOutputBufferSize;
		try {
			return(portWriteImpl(m_iPipeType, buf, iOffset, iWriteSize));
		} catch (CommControlException cex) {
			throw cex;
		} finally {
			//restore Timeout value.
			if(!fDefaultWriteTimeValue){
				// Restore failures are swallowed so they cannot replace the write result or its
				// exception.
				try {
					initializeTimeout();
				} catch (CommControlException cex) {
					//No operation
				}
			}
		}
	}


	public int	portRead(byte buf[], int iByte)  throws CommControlException {

		checkOpenPort();

		//check Argument.
		if(buf == null || iByte <= 0) 
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		if((buf.length) < (iByte))
			throwCommException(CommControlConst.PORT_ERROR_PARAM);

		// The 25 ms pause keeps callers that poll a disconnected port from spinning.
		if(!m_bPortConnect){
			if(m_bSleepRead){
				try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					//No operation
				}
			}
			return(0);
		}

		// Capped like writes. For example, asking for 2048 bytes with a 512-byte input buffer
		// reads at most 512.
		int iReadSize  = iByte;

		//Get actual input data size.
		if(m_iInputBufferSize < iByte)
			iReadSize = m_iInputBufferSize;

		return(portReadImpl(m_iPipeType, buf, iReadSize));
	}
	

	public int	portRead(byte buf[],  int iByte, int iTimeout)  throws CommControlException {

		checkOpenPort();

		//check Argument.
		if(buf == null ||(iByte <= 0) || (iTimeout < 0))
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		if((buf.length) < iByte)
			throwCommException(CommControlConst.PORT_ERROR_PARAM);

		boolean fDefaultTimeout = true;

		if(!m_bPortConnect)
		{
			if(m_bSleepRead){
				try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					//No operation
				}
			}
			return(0);
		}

		// Same rule as the timed write: the timeout changes only when it differs from the default,
		// and it is restored only if the change succeeded.
		if(iTimeout != m_iInputTimeout){
			try{
				//Modifying timer-out values.
				setReadTimeout(iTimeout);
				fDefaultTimeout=false;
			} catch(CommControlException cex) {			
				//No operation
			}
		}

		int iReadSize  = iByte;

		//Get actual input data size.
		if(m_iInputBufferSize < iByte)
			iReadSize = m_iInputBufferSize;

		try
		{
			return(portReadImpl(m_iPipeType, buf, iReadSize));
		} catch (CommControlException cex) {
			throw cex;
		} finally {
			//restore Timeout value.
			if(!fDefaultTimeout){
				try {
					initializeTimeout();
				} catch(CommControlException cex){
					//No operation
				}
			}
		}
	}

	
	public void	portClear(int iDirection)  throws CommControlException {

		checkOpenPort();

		this.portClearImpl(iDirection);
	}

	
	public void	portIoControl(CommonIOStruct struct)  throws CommControlException {

		checkOpenPort();

		if(!(struct instanceof UsbIOStruct))
			throwCommException(CommControlConst.PORT_ERROR_PARAM);

		if(!m_bPortConnect)
			return;

		usbIoControl((UsbIOStruct)struct);

	}

	public int	checkPowerStatus() throws CommControlException {

		checkOpenPort();

		// 4 is returned without querying the device.
		if(!m_bPortConnect)
			return CommControlConst.PORT_POWER_POWEROFF;

		int retVal = checkPowerStatusImpl();

		Object	lock = new Object();

		// A non-zero status is queried again up to m_iOfflineCount times,
		// m_iOfflineRetryIntervalTime ms apart. For example, count 3 and interval 100 give at most
		// 4 queries over about 300 ms. The wait on a private object only serves as a delay.
		if(retVal != 0){
			int iCnt = 0;
			do {
				try {
					synchronized(lock){
						lock.wait(m_iOfflineRetryIntervalTime);
					}
				}
				catch(Exception ex) {
					//no operation
				}

				retVal = checkPowerStatusImpl();

				if(retVal == 0)
					break;	//power state goes online.

				iCnt++;
			} while(iCnt < m_iOfflineCount);
		}

		return(retVal);
	}
	
	public int	checkPortStatus() throws CommControlException {

		checkOpenPort();

		return(checkPortStatusImpl());
	}

	public void setFlowType(int iFlowType) throws CommControlException {

		checkOpenPort();

		boolean fTgtFlowCond = true;

		// Types 1 and 2 both mean flow on.
		switch(iFlowType){
		case 0:
			fTgtFlowCond = false;
			break;
		case 1:
		case 2:
			fTgtFlowCond = true;
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		switch(m_iFlowControl){
		case CommControlConst.PORT_FLOW_CONTROL_FIXED_OFF:
			if(fTgtFlowCond){
				throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
			}
			break;
		case CommControlConst.PORT_FLOW_CONTROL_FIXED_ON:
			if(!fTgtFlowCond){
				throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
			}
			break;
		}

		// The mode check above still runs while disconnected, so a disallowed type throws 9 even
		// then.
		if(!m_bPortConnect)
			return;

		// Repeats setFlow until the device reports the wanted state. There is no retry limit.
		while(getFlow() != fTgtFlowCond){
			setFlow(fTgtFlowCond);
		}
	}

	public int	getFlowType() throws CommControlException {

		checkOpenPort();
		// Only 0 or 1 is returned, so a port set with type 2 reads back as 1.
		int	iFlowType = 1;

		if(getFlow()  == false)
			iFlowType = 0;

		return(iFlowType);
	}


	/**
	 * Available after init, without opening the port.
	 */
	public int	getCapPowerStatus() throws CommControlException {
		checkInitialize();
		return m_iCapPower;
	}

	
	public int	getFlowControl() throws CommControlException {
		checkInitialize();
		return(m_iFlowControl);
	}

	
	/**
	 * This function gets port name which specified by the device id.
	 * @param strDeviceID   Device name.
	 * @return				If port name is retrieved ,return its all characters. otherwise return null.
	 */
	protected String getPortNameFromDevice(String strDeviceID) {
		if(strDeviceID == null)
			return null;

		int iPortNo = 0;
		String strPortName = null;

		//Search port name.
		for(strPortName = createPortName(iPortNo);strPortName != null;strPortName = createPortName(++iPortNo)){
			try {
				//Open port.
				openUsbPort(strPortName, 1);

				//Check device ID
				if(checkPtrID(strDeviceID)){
					//Close Port.
					closeUsbPort();

					break;
				}
			} catch(CommControlException cex) {
				//Not found port.
			} finally {
				// Runs after every attempt, including after a failed open and after the explicit
				// close on a match. closeUsbPort must therefore tolerate a port that is not open
				// or already closed.
				closeUsbPort();
			}
		}
		
		//Get found port name.
		return(strPortName);

	}

	/**
	 * This function check printer name.
	 * @param strName   Printer name.
	 * @return          Ture if it has same name and false if it not.
	 */
	protected boolean checkPtrName(String strName) throws CommControlException {
		if(strName == null)
			return false;

		String	strPtrName = new String(strName);

		// TM-U210 is matched under the name TM-U200.
		if(strPtrName.equals("TM-U210"))
			strPtrName = "TM-U200";

		byte command[] = {0x1d,0x49,0x43};

		//Written data count.
		int iWriteSize = 0;
		int op=0;
		long tick = System.currentTimeMillis() + 500;
		Object	lock = new Object();

		// Partial writes resume at the offset already sent. Retries run every 25 ms for up to 500
		// ms.
		do {
			//Write printer name control command.
			iWriteSize += portWriteImpl(1, command, iWriteSize, command.length - iWriteSize);
			try {
				synchronized(lock){
					lock.wait(25);
				}
			} catch(InterruptedException imex) {
				//No operation
			}
		} while (iWriteSize < 3 && System.currentTimeMillis() < tick);

		if (iWriteSize >= command.length){
			byte	bufRead[] = new byte[1024];
			String	strCompanyName = new String();
			int iReadSize = 0;
			boolean fExit = false;
			boolean fReadCompanyName = false;
			// Collection starts at the first '_' (95), and a NUL seen before any '_' is ignored.
			// The whole reply must arrive within 1 s or the check fails.
			tick = System.currentTimeMillis() + 1000;

			//The name follows '_' and is terminated by NUL.
			do{
				iReadSize = portReadImpl(1, bufRead, bufRead.length);
				if(0 < iReadSize){
					for(int idx_iReadSize = 0; idx_iReadSize < iReadSize; idx_iReadSize++){
						switch(bufRead[idx_iReadSize]){
							case 0: {
								if(fReadCompanyName){
									fExit = true;
									fReadCompanyName = false;
								}
								break;
							}
							case 95: {
								fReadCompanyName = true;
								break;
							}
							default: {
								if(fReadCompanyName){
									strCompanyName += (char)bufRead[idx_iReadSize];
								}
								break;
							}
						}
					}
				} else{
					try {
						synchronized(lock){
							lock.wait(25);
						}
					} catch(InterruptedException imex){
						//No operation
					}
				}
			}while(!fExit && System.currentTimeMillis() < tick);

			if(!fExit){
				return(false);
			} else{
				String strBufCompanyName = new String(strCompanyName);
				if(strPtrName.equals(strBufCompanyName))
					return(true);

				// For these two reply names a mismatch is final. For the three requested names
				// below, the printer ID decides instead.
				switch(strBufCompanyName){
				case "TM-H6000II":
				case "TM-T88III":
					return false;
				default: {
					//Some printers have to be checked by printer ID.
					if(strName.equals("TM-H5000II") || strName.equals("TM-H6000") || strName.equals("TM-T88II")){
						return(checkPtrID(strName));
					}
				}
				}
				return(false);
			}
		}
		else{
			//Timeout.
			return(false);
		}
	}

	/**
	 * This function check printer ID some printer have no command such as "GS I C".
	 */
	protected boolean checkPtrID(String strName) throws CommControlException {
		if(strName == null)
			return false;

		int i;
		byte bufRead[] = new byte[16];
		//Discard pending input data.
		do{
			// The loop ends only when a read returns 0, so stale bytes are not taken as the reply.
			i = portReadImpl(1, bufRead, bufRead.length);
		}while(i != 0);

		byte command[] = {0x1d,0x49,0x31};

		int iWriteSize = 0;
		long tick = System.currentTimeMillis() + 500;
		Object	lock = new Object();

		do {
			iWriteSize += portWriteImpl(1, command, iWriteSize, command.length - iWriteSize);
			try {
				synchronized(lock){
					lock.wait(25);
				}
			} catch(InterruptedException imex) {
				//No operation
			}
		} while (iWriteSize < 3 && System.currentTimeMillis() < tick);

		if (iWriteSize >= command.length) {
			int iReadSize = 0;

			long tickEnd = System.currentTimeMillis() + 1000;

			do{
				iReadSize = portReadImpl(1, bufRead, bufRead.length);
				if(iReadSize > 0)
					break;
				else
				{
					try {
						synchronized(lock){
							lock.wait(25);
						}
					} catch(InterruptedException imex) {
						//No operation
					}
				}
			}while(System.currentTimeMillis() < tickEnd);

			// The reply must be exactly one byte, matched against m_aiDeviceIDs. strName is used
			// only for the null check.
			if(iReadSize != 1){
				return(false);
			}
			else
			{
				boolean fSuccess =false;

				for(i=0; i < m_aiDeviceIDs.length;i++)
				{
					if(m_aiDeviceIDs[i] == bufRead[0])
					{
						fSuccess = true;
						break;
					}
				}
				return(fSuccess);
			}
		}
		else
		{
			//Timeout.
			return(false);
		}
	}

	/**
	 * This function gets first USB printer port name.
	 * @return		Port name.
	 */
	protected String getPortNameFromFirst(){
		int i=0;
		String strPortName = createPortName(i);

		// Returns the first name that opens with the current pipe type, closing it again, or null
		// when none opens.
		for(;strPortName != null;strPortName = createPortName(++i))
		{
			try {
				//Open port.
				openUsbPort(strPortName, m_iPipeType);

				break;
			}
			catch(CommControlException cex) {
				//Not found port.
			} finally{
				//Close Port.
				closeUsbPort();
			}
		}

		return(strPortName);
	}
	
	protected String getUsePortName() throws CommControlException{
		return null;
	}

	/**
	 * This function gets port name from serial number.
	 * @param strSerialNo   Serial number.
	 * @return				If port name is retrieved ,return its all characters. otherwise return null.
	 */
	protected String getPortNameFromSerialNumber(String strSerialNo)
	{
		if(strSerialNo == null)
			return(null);

		int i=0;
		String strPortName = createPortName(i);

		// A port is matched by the serial number read after opening it. Open failures move on to
		// the next index.
		for(;strPortName != null;strPortName = createPortName(++i))
		{
			try {
				//Open port.
				openUsbPort(strPortName, m_iPipeType);

				String strCurSerialNo = getSerialNumber();

				if(strSerialNo.equals(strCurSerialNo))
				{
					//Serial No. was match.
					break;
				}
			}
			catch(CommControlException cex) {}
			finally { 
				//Close port.
				closeUsbPort();
			}
		}

		return(strPortName);
	}

	/**
	 * Gets the symbolic link name of the USB port.
	 */
	public String getPortName() throws CommControlException {
		String strSymbolicLinkName;

		// Error 2 when no symbolic link name has been set.
		if(m_strSymbolicLinkName == null)
			throwCommException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);

		strSymbolicLinkName=m_strSymbolicLinkName;

		return strSymbolicLinkName;
	}

}
