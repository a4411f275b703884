/*
 * Drives a USB port through native open, read, write and device-control calls loaded from a JNI
 * library, behind the CommonUsbIO hooks. portOpenImpl resolves a device path with getUsePortName,
 * and openUsbPort adds a pipe suffix, opens a handle, sets timeouts and flow support, then drains
 * pending input. Resolved paths are cached in the shared g_mapPortInstance under the requested
 * port name, so checkExistingPort can reopen without searching again. Every control request goes
 * through deviceIoControl, which shapes its argument with getIoParameterObject and unpacks the
 * reply with getIoResultObject. Status and config replies carry bit flags that the power, flow and
 * flow-support methods read.
 */
package com.valvanix.pos.comm;

public class WinUsbIO extends CommonUsbIO {

	static {
		System.loadLibrary("jp_co_epson_pos_comm_WinUsbIO");
	}

	/**
	 * The native methods are synchronized on this instance, so native calls made through one
	 * object never overlap.
	 */
	protected native synchronized int nativePortOpen(String strPortName);

	protected native synchronized void nativePortClose(int iHandle);

	protected native synchronized int nativeDeviceIoControl(int iHandle,
			int iIoControlCode, Object objInBuffer, Object[] objOutBufferArray);

	protected native synchronized int nativeWriteFile(int iHandle,
			byte[] abyBuff, int iPos, int iLength);

	protected native synchronized int nativeReadFile(int iHandle,
			byte[] abyBuff, int iSize);

	protected native synchronized String nativeFindPortName(int iIndex);

	/**
	 * Open handle from nativePortOpen, or -1 when no port is open; openUsbPort sets it and
	 * closeUsbPort resets it.
	 */
	protected int m_iHandle;

	public WinUsbIO() {
		m_iHandle = -1;
	}

	/**
	 * Only the name type is checked here and usbInit is not read; logical or unknown types are
	 * reported as PORT_ERROR_INIT_INFO.
	 */
	protected void initializeUsbSettings(UsbInitStruct usbInit) throws CommControlException {
		switch (m_iPortNameType) {
		case CommControlConst.USB_PORT_TYPE_DEVICE:
		case CommControlConst.USB_PORT_TYPE_PORTNAME:
		case CommControlConst.USB_PORT_TYPE_SERIALNUMBER:
		case CommControlConst.USB_PORT_TYPE_FIRST_PORT:
			break;

		case CommControlConst.USB_PORT_TYPE_LOGICAL:
		default:
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
			break;
		}
	}

	/**
	 * Reopens the cached path for this port name. An open failure yields false instead of an
	 * exception, so the caller can resolve the name again. The open runs while the map lock is
	 * held, so other code syncing on the map waits for it.
	 */
	protected boolean checkExistingPort() {
		boolean bExists = false;
		synchronized (g_mapPortInstance) {
			if (g_mapPortInstance.containsKey(m_strPortName)) {
				String strPortPath = "";
				try {
					strPortPath = (String) g_mapPortInstance
							.get(m_strPortName);
					openUsbPort(strPortPath, m_iPipeType);
					bExists = true;
					m_strSymbolicLinkName = strPortPath;
				} catch (CommControlException comexp) {
					bExists = false;
				}
			}
		}
		return bExists;
	}

	/**
	 * For FIRST_PORT only the exact name "USB" starts the lookup. Any other name, an unmatched
	 * type or a failed lookup leaves null, which is reported as PORT_ERROR_BADPORT.
	 */
	protected String getUsePortName() throws CommControlException {
		String strPortPath = null;
		switch (m_iPortNameType) {
		case CommControlConst.USB_PORT_TYPE_DEVICE:
			strPortPath = getPortNameFromDevice(m_strPortName);
			break;

		case CommControlConst.USB_PORT_TYPE_PORTNAME:
			strPortPath = m_strPortName;
			break;

		case CommControlConst.USB_PORT_TYPE_SERIALNUMBER:
			strPortPath = getPortNameFromSerialNumber(m_strPortName);
			break;

		case CommControlConst.USB_PORT_TYPE_FIRST_PORT:
			if ("USB".compareTo(m_strPortName) == 0) {
				strPortPath = getPortNameFromFirst();
			}
			break;
		}
		if (strPortPath == null) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
		return strPortPath;
	}

	protected void portOpenImpl() throws CommControlException {
		String strPortPath = null;
		strPortPath = getUsePortName();
		openUsbPort(strPortPath, m_iPipeType);
		m_strSymbolicLinkName = strPortPath;
		synchronized (g_mapPortInstance) {
			// Only the first path resolved for a name is stored; later opens never overwrite it.
			if (!g_mapPortInstance.containsKey(m_strPortName)) {
				g_mapPortInstance.put(m_strPortName, strPortPath);
			}
		}
	}

	/**
	 * Pipe type 1 opens "<path>\TM" and type 2 opens "<path>\DM"; for a path P with type 2 the
	 * handle is opened on "P\DM". Any other pipe type is rejected as a bad port.
	 */
	protected void openUsbPort(String strPortPath, int iPipeType)
			throws CommControlException {
		if (strPortPath == null) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
		String strPortName = strPortPath;
		if (iPipeType == 1) {
			strPortName = (new StringBuffer()).append(strPortName)
					.append("\\TM").toString();
		} else
		if (iPipeType == 2) {
			strPortName = (new StringBuffer()).append(strPortName)
					.append("\\DM").toString();
		} else {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
		m_iHandle = nativePortOpen(strPortName);
		if (m_iHandle == -1) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
		// If setup fails after the handle is open, the handle is closed before reporting busy, so
		// the port is not left open.
		try {
			initializeTimeout();
			initializeFlowSupport();
			setFlow(true);
		} catch (CommControlException comexp) {
			closeUsbPort();
			throwCommException(CommControlConst.PORT_ERROR_BUSY);
		}
		// Discard any data still pending on the pipe
		byte[] abyBuffer = new byte[16];
		int iSize = 0;
		// Reads 16-byte chunks until one returns 0; portReadImpl also turns a native error into 0,
		// so a failing read ends the loop too.
		for (; (iSize = portReadImpl(iPipeType, abyBuffer, abyBuffer.length)) != 0;)
			;
	}

	/**
	 * Calling this again after the port is closed does nothing, because the handle is already -1.
	 */
	protected void closeUsbPort() {
		if (m_iHandle == -1) {
			return;
		} else {
			nativePortClose(m_iHandle);
			m_iHandle = -1;
			return;
		}
	}

	/**
	 * Timeout array layout: positions 1 and 3 hold the input and output timeouts, and 0 and 2 stay
	 * zero. This replaces only the input value and keeps m_iOutputTimeout.
	 */
	protected void setReadTimeout(int iReadTimeout) throws CommControlException {
		int aiTimeout[] = { 0, iReadTimeout, 0, m_iOutputTimeout };
		deviceIoControl(2236432, aiTimeout);
	}

	protected void setWriteTimeout(int iWriteTimeout)
			throws CommControlException {
		int aiTimeout[] = { 0, m_iInputTimeout, 0, iWriteTimeout };
		deviceIoControl(2236432, aiTimeout);
	}

	protected void initializeTimeout() throws CommControlException {
		int aiTimeout[] = { 0, m_iInputTimeout, 0, m_iOutputTimeout };
		deviceIoControl(2236432, aiTimeout);
	}

	protected int portWriteImpl(int iPipeType, byte abyData[], int iOffset,
			int iSize) throws CommControlException {
		return nativeWriteFile(m_iHandle, abyData, iOffset, iSize);
	}

	/**
	 * A negative native result is treated as a lost connection: it returns 0 and clears
	 * m_bPortConnect. A zero result pauses 25 ms only when m_bSleepRead is set, which slows
	 * repeated polling.
	 */
	protected int portReadImpl(int iPipeType, byte abyBuffer[],
			int iTimeoutTime) throws CommControlException {
		int iResult = nativeReadFile(m_iHandle, abyBuffer, iTimeoutTime);
		if (iResult < 0) {
			iResult = 0;
			m_bPortConnect = false;
		} else if (iResult == 0)
		if (m_bSleepRead) {
			try {
				Thread.sleep(25L);
			} catch (InterruptedException interruptedexception) {
			}
		}
		return iResult;
	}

	/**
	 * Translates the public command ID, sends the request's out data and stores the reply as its
	 * in data; the reply is null for commands that return nothing.
	 */
	protected void usbIoControl(UsbIOStruct usbIO)
			throws CommControlException {
		int iCommandID = usbIO.getCommandID();
		Object objOutData = usbIO.getOutData();
		Object objInData = deviceIoControl(
				getNativeIoCommandID(iCommandID), objOutData);
		usbIO.setInData(objInData);
	}

	/**
	 * The native call puts its reply in objOutBufferArray[0]; a negative return is reported as
	 * PORT_ERROR_NATIVE.
	 */
	protected Object deviceIoControl(int iCommandID, Object objInBuffer)
			throws CommControlException {
		Object objOutBufferArray[] = new Object[1];
		Object objIoParam = getIoParameterObject(iCommandID, objInBuffer);
		if (nativeDeviceIoControl(m_iHandle, iCommandID, objIoParam,
				objOutBufferArray) < 0) {
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}
		return getIoResultObject(iCommandID, objOutBufferArray);
	}

	/**
	 * Maps the public command constants to the native codes that the other methods switch on;
	 * unlisted commands are reported as unsupported.
	 */
	protected int getNativeIoCommandID(int iCommandID)
			throws CommControlException {
		int iNativeIoCommandID = 0;
		switch (iCommandID) {
		case CommControlConst.USB_CTL_GET_UB_CONFIG:
			iNativeIoCommandID = 2236608;
			break;

		case CommControlConst.USB_CTL_GET_UB_STATUS:
			iNativeIoCommandID = 2236612;
			break;

		case CommControlConst.USB_CTL_SET_UB_STATUS:
			iNativeIoCommandID = 2236616;
			break;

		case CommControlConst.USB_CTL_SET_TIMEOUT:
			iNativeIoCommandID = 2236432;
			break;

		case CommControlConst.USB_CTL_HARD_RESET:
			iNativeIoCommandID = 2236924;
			break;

		default:
			throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
			break;
		}
		return iNativeIoCommandID;
	}

	/**
	 * The set-status code needs an Integer, which is wrapped in a one-element array; for example,
	 * Integer 2 becomes {2}. The timeout code needs an int[] of exactly four entries. Config,
	 * status and reset pass the input through unchanged, and any other code is a parameter error.
	 */
	protected Object getIoParameterObject(int iNativeIoCommandID,
			Object objInBuffer) throws CommControlException {
		Object objIoParam = objInBuffer;
		switch (iNativeIoCommandID) {
		case 2236608:
		case 2236612:
		case 2236924:
			objIoParam = objInBuffer;
			break;

		case 2236616: {
			if (!(objInBuffer instanceof Integer)) {
				throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}
			objIoParam = (Object) (new int[] { ((Integer) objInBuffer)
					.intValue() });
			break;
		}

		case 2236432: {
			if (!(objInBuffer instanceof int[])) {
				throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}
			if (((int[]) objInBuffer).length != 4) {
				throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}
			objIoParam = objInBuffer;
			break;
		}

		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		}
		return objIoParam;
	}

	/**
	 * Only the status and config codes produce a value: a one-element int[] reply becomes an
	 * Integer, and any other shape is a native error. All other codes return null.
	 */
	protected Object getIoResultObject(int iNativeIoCommandID,
			Object objOutBufferArray[]) throws CommControlException {
		Object objIoResult = null;
		switch (iNativeIoCommandID) {
		default:
			break;

		case 2236612:
			if (!(objOutBufferArray[0] instanceof int[])) {
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
			}
			int aiBuff1[] = (int[]) objOutBufferArray[0];
			if (aiBuff1.length != 1) {
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
			}
			objIoResult = new Integer(aiBuff1[0]);
			break;

		case 2236608:
			if (!(objOutBufferArray[0] instanceof int[])) {
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
			}
			int aiBuff0[] = (int[]) objOutBufferArray[0];
			if (aiBuff0.length != 1) {
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
			}
			objIoResult = new Integer(aiBuff0[0]);
			break;
		}
		return objIoResult;
	}

	protected void portClearImpl(int iClearOperation)
			throws CommControlException {
	}

	/**
	 * Status bit 1 means OFFLINE. For example, status 3 gives OFFLINE and status 2 gives 0. Any
	 * failed status request is reported as POWEROFF instead of being thrown.
	 */
	protected int checkPowerStatusImpl() throws CommControlException {
		int iPowerStatus = 0;
		try {
			Integer objFlow = null;
			objFlow = (Integer) deviceIoControl(2236612, null);
			if ((objFlow.intValue() & 1) == 1) {
				iPowerStatus = CommControlConst.PORT_POWER_OFFLINE;
			}
		} catch (CommControlException commcntlexp) {
			iPowerStatus = CommControlConst.PORT_POWER_POWEROFF;
		}
		return iPowerStatus;
	}

	protected int checkPortStatusImpl() throws CommControlException {
		return 0;
	}

	protected void portResetImpl() throws CommControlException {
		deviceIoControl(2236924, null);
	}

	/**
	 * Fixed modes reject a request for the opposite state. Flow on sends 0 and flow off sends 2,
	 * which matches the bit-2 test in getFlow.
	 */
	protected void setFlow(boolean bFlow) throws CommControlException {
		switch (m_iFlowControl) {
		case CommControlConst.PORT_FLOW_CONTROL_FIXED_OFF:
			if (bFlow)
			{
				throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
			}
			break;

		case CommControlConst.PORT_FLOW_CONTROL_FIXED_ON:
			if (!bFlow)
			{
				throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
			}
			break;
		}
		int iFlow = 0;
		if (!bFlow)
		{
			iFlow = 2;
		}
		Integer objFlowMode = new Integer(iFlow);
		deviceIoControl(2236616, objFlowMode);
	}

	/**
	 * Status bit 2 means flow is off; for example, status 2 gives false and status 1 gives true.
	 */
	protected boolean getFlow() throws CommControlException {
		Integer objFlow = null;
		objFlow = (Integer) deviceIoControl(2236612, null);
		boolean bFlow = true;
		if ((objFlow.intValue() & 2) == 2)
		{
			bFlow = false;
		}
		return bFlow;
	}

	/**
	 * Config bit 2 allows free flow control, and otherwise flow is fixed on. openUsbPort calls
	 * this before setFlow(true), so the fixed-mode check sees the device's reported mode.
	 */
	protected void initializeFlowSupport() throws CommControlException {
		Integer objFlowControl = null;
		objFlowControl = (Integer) deviceIoControl(2236608, null);
		m_iFlowControl = CommControlConst.PORT_FLOW_CONTROL_FIXED_ON;
		if ((objFlowControl.intValue() & 2) == 2)
		{
			m_iFlowControl = CommControlConst.PORT_FLOW_CONTROL_FREE;
		}
	}

	protected String createPortName(int iDeviceId) {
		return nativeFindPortName(iDeviceId);
	}

	protected String getSerialNumber() {
		return null;
	}

	/**
	 * Enumerates indexes 0, 1, 2 and so on until the native lookup returns null. It compares
	 * case-insensitively and accepts a name only where the serial occurs after its first
	 * character. It returns null when nothing matches, because the loop exits only on null.
	 */
	protected String getPortNameFromSerialNumber(String SerialNumber) {
		if (SerialNumber == null) {
			return null;
		}
		String strPortName = null;
		String strSerialNumber = SerialNumber.toUpperCase();
		int iDeviceId = 0;
		for (strPortName = createPortName(iDeviceId); strPortName != null; strPortName = createPortName(iDeviceId))
		{
			if (strPortName.toUpperCase().indexOf(strSerialNumber) > 0)
			{
				return strPortName;
			}
			iDeviceId++;
		}

		return strPortName;
	}
}
