/*
 * Drives a USB printer port on Linux through a PrinterDriver handle, covering open, close, read,
 * write and numeric ioctl control. Instances configured with the same port name share one open
 * handle through g_mapPortInstance, where a LinUsbIoItem counts users and records which pipe each
 * has claimed. checkExistingPort reuses a registered handle, portOpenImpl opens and registers a
 * new one, and portCloseImpl closes the device only when the last user leaves. Reads, writes and
 * control calls all lock the shared handle, so endpoint selection and the transfer that follows
 * stay together.
 */
package com.valvanix.pos.comm;

import jp.co.epson.jposcommon.driver.BusyException;
import jp.co.epson.jposcommon.driver.IoctlFailException;
import jp.co.epson.jposcommon.driver.NotConnectedException;
import jp.co.epson.jposcommon.driver.NotOpenedException;
import jp.co.epson.jposcommon.driver.PrinterDriver;

public class LinUsbIO extends CommonUsbIO {

	/**
	 * Shared record for one port name, holding the device path, the open handle, a user count that
	 * starts at 1 for the opener, and one in-use flag per pipe type.
	 */
	protected class LinUsbIoItem {

		protected int m_iInstanceCount = 0;

		protected String m_strPortFileName = null;

		protected PrinterDriver m_objDriver = null;

		/**
		 * Set by addUsePipe; checkExistingPort refuses a second claim on a pipe whose flag is
		 * already set.
		 */
		protected boolean m_bTMUsed = false;

		protected boolean m_bDMUsed = false;

		protected LinUsbIoItem(String strPortName, PrinterDriver objDriver) {
			m_strPortFileName = strPortName;
			m_objDriver = objDriver;
			m_iInstanceCount = 1;
		}

		/**
		 * Resets the count, path and handle but not the pipe flags; portCloseImpl calls it just
		 * before removing the entry from the map.
		 */
		public void clear() {
			m_iInstanceCount = 0;
			m_strPortFileName = null;
			m_objDriver = null;
		}

		public String getUSBFileName() {
			return m_strPortFileName;
		}

		public PrinterDriver getPortInstance() {
			return m_objDriver;
		}

		public void counterIncrement() {
			m_iInstanceCount++;
		}

		/**
		 * Returns the count after decrementing; portCloseImpl closes the device once this reaches
		 * 0 or less.
		 */
		public int counterDecrement() {
			return --m_iInstanceCount;
		}

		/**
		 * A pipe type other than TM or DM only prints a message and changes no flag.
		 */
		public void addUsePipe(int iPipeType) {
			switch (iPipeType) {
				case CommControlConst.USB_PIPE_TM:
					m_bTMUsed = true;
					break;
				case CommControlConst.USB_PIPE_DM:
					m_bDMUsed = true;
					break;
				default:
					System.out.println("invalid programing path! <<LinUsbIO - LinUsbIoItem - addUsePipe>>");
			}
		}

		public void removeUsePipe(int iPipeType) {
			switch (iPipeType) {
				case CommControlConst.USB_PIPE_TM:
					m_bTMUsed = false;
					break;
				case CommControlConst.USB_PIPE_DM:
					m_bDMUsed = false;
					break;
				default:
					System.out.println("invalid programing path! <<LinUsbIO - LinUsbIoItem - removeUsePipe>>");
			}
		}

		/**
		 * An unknown pipe type prints a message and reports false.
		 */
		public boolean isUsed(int iPipeType) {
			boolean bUsed = false;
			switch (iPipeType) {
				case CommControlConst.USB_PIPE_TM:
					bUsed = m_bTMUsed;
					break;
				case CommControlConst.USB_PIPE_DM:
					bUsed = m_bDMUsed;
					break;
				default:
					System.out.println("invalid programing path! <<LinUsbIO - LinUsbIoItem - isUsed>>");
			}
			return bUsed;
		}
	}

	/**
	 * Handle this instance works through; it may be the same object other instances hold. Null
	 * means not open: reads and writes then return 0 and ioControlHelper raises
	 * PORT_ERROR_POWEROFF.
	 */
	protected PrinterDriver m_objPort = null;

	/**
	 * Only checks that the port name type is one of the four handled by getUsePortName; any other
	 * type raises PORT_ERROR_INIT_INFO.
	 */
	protected void initializeUsbSettings(UsbInitStruct usbInitStruct) throws CommControlException {
		switch (m_iPortNameType) {
			case CommControlConst.USB_PORT_TYPE_DEVICE:
			case CommControlConst.USB_PORT_TYPE_PORTNAME:
			case CommControlConst.USB_PORT_TYPE_SERIALNUMBER:
			case CommControlConst.USB_PORT_TYPE_FIRST_PORT:
				break;
			default:
				throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}
	}

	/**
	 * Turns the configured name into a device path. The device type falls back to a serial number
	 * lookup when the device lookup gives null and a serial number is stored. FIRST_PORT resolves
	 * only when the name is exactly "USB" (case-sensitive). Any unresolved case raises
	 * PORT_ERROR_BADPORT.
	 */
	protected String getUsePortName() throws CommControlException {

		String strUsePortName = null;

		switch (m_iPortNameType) {
			case CommControlConst.USB_PORT_TYPE_DEVICE:
				strUsePortName = getPortNameFromDevice(m_strPortName);
				if (strUsePortName == null && m_strSerialNumber != null) {
					strUsePortName = getPortNameFromSerialNumber(m_strSerialNumber);
				}
				break;
			case CommControlConst.USB_PORT_TYPE_PORTNAME:
				strUsePortName = m_strPortName;
				break;
			case CommControlConst.USB_PORT_TYPE_SERIALNUMBER:
				strUsePortName = getPortNameFromSerialNumber(m_strPortName);
				break;
			case CommControlConst.USB_PORT_TYPE_FIRST_PORT:
				if ("USB".compareTo(m_strPortName) == 0) {
					strUsePortName = getPortNameFromFirst();
				}
				break;
			default:
				break;
		}

		if (strUsePortName == null) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

		return strUsePortName;
	}

	/**
	 * Opens a new handle, then registers it under the configured name rather than the resolved
	 * path, so that later instances configured with the same name find it in checkExistingPort.
	 */
	protected void portOpenImpl() throws CommControlException {
		PrinterDriver objPort = null;
		String strUsePortName = getUsePortName();

		openUsbPort(strUsePortName, m_iPipeType);

		m_strSymbolicLinkName = strUsePortName;

		synchronized (g_mapPortInstance) {
			if (!g_mapPortInstance.containsKey(m_strPortName)) {
				LinUsbIoItem item = new LinUsbIoItem(m_strSymbolicLinkName, m_objPort);
				item.addUsePipe(m_iPipeType);
				g_mapPortInstance.put(m_strPortName, item);
			}
		}
	}

	/**
	 * Tries to join a handle already registered under the configured name. A claimed pipe or
	 * failing settings raise exceptions that are caught here, giving false with m_objPort cleared;
	 * the count and pipe flag are touched only after both checks pass.
	 */
	protected boolean checkExistingPort() {
		boolean bExisted = false;
		LinUsbIoItem item;

		synchronized (g_mapPortInstance) {
			try {
				if (g_mapPortInstance.containsKey(m_strPortName)) {
					item = (LinUsbIoItem) g_mapPortInstance.get(m_strPortName);

					if (item.isUsed(m_iPipeType)) {
						throwCommException(CommControlConst.PORT_ERROR_PORTUSED);
					}

					// The shared handle must be adopted first, because initializePortSettings
					// sends its ioctls through m_objPort.
					m_objPort = item.getPortInstance();
					initializePortSettings(m_iPipeType);

					item.addUsePipe(m_iPipeType);
					item.counterIncrement();
					bExisted = true;

					m_strSymbolicLinkName = item.getUSBFileName();
				}
			} catch (CommControlException e) {
				m_objPort = null;
				bExisted = false;
			}
		}

		return bExisted;
	}

	/**
	 * Open failures map to BADPORT when the device is not connected and to BUSY when it is busy;
	 * m_objPort is cleared before each is raised.
	 */
	protected void openUsbPort(String strPort, int iType) throws CommControlException {
		if (strPort == null) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

		m_objPort = new PrinterDriver();

		try {
			m_objPort.open(strPort);
		} catch (NotConnectedException e) {
			m_objPort = null;
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		} catch (BusyException e) {
			m_objPort = null;
			throwCommException(CommControlConst.PORT_ERROR_BUSY);
		}

		// Any failure while applying settings closes the new handle and is reported as
		// PORT_ERROR_BUSY, whatever its cause.
		try {
			initializePortSettings(iType);
		} catch (CommControlException e) {
			try {
				m_objPort.close();
			} catch (NotOpenedException e1) {
			}
			m_objPort = null;
			throwCommException(CommControlConst.PORT_ERROR_BUSY);
		}

		// Discard any data still pending in the device
		{
			// The loop stops only on a read of 0 bytes. portReadImpl also returns 0 when a read
			// throws, so a failing device ends the loop too, and each empty read may add 25 ms
			// when m_bSleepRead is set.
			byte[] byBuf = new byte[4096];
			int iRead = 0;
			do {
				iRead = portReadImpl(iType, byBuf, byBuf.length);
				if (iRead == 0) {
					break;
				}
			} while (true);
		}
	}

	/**
	 * Releases this instance's pipe and user slot; only the last user closes the device and drops
	 * the map entry. m_objPort is cleared either way, so this instance stops using the shared
	 * handle.
	 */
	protected void portCloseImpl() {
		if (m_objPort == null) {
			return;
		}

		LinUsbIoItem item;
		synchronized (g_mapPortInstance) {
			if (g_mapPortInstance.containsKey(m_strPortName)) {
				item = (LinUsbIoItem) g_mapPortInstance.get(m_strPortName);
				item.removeUsePipe(m_iPipeType);
				if (item.counterDecrement() <= 0) {
					// Closes through m_objPort, which is the handle stored in the item, so the
					// device closes for every sharer.
					closeUsbPort();
					item.clear();
					g_mapPortInstance.remove(m_strPortName);
				}
			}
		}

		m_objPort = null;
	}

	/**
	 * A handle that is already closed is tolerated: NotOpenedException is ignored and the field is
	 * still cleared.
	 */
	protected void closeUsbPort() {
		if (m_objPort == null) {
			return;
		}

		try {
			m_objPort.close();
		} catch (NotOpenedException e) {
		}

		m_objPort = null;
	}

	/**
	 * Copies the requested slice into a new array, because the driver write takes a whole array.
	 * For example, offset 2 and length 3 send bytes 2 to 4. Any failure leaves the result at 0.
	 */
	protected int portWriteImpl(int iType, byte[] byData, int iOffset, int iLength) throws CommControlException {
		if (m_objPort == null) {
			return 0;
		}

		int iWroteLen = 0;

		// Holding the handle's lock keeps another sharer from changing the write endpoint between
		// setWriteEndPoint and write.
		synchronized (m_objPort) {
			byte[] byWriteData = new byte[iLength];
			System.arraycopy(byData, iOffset, byWriteData, 0, iLength);
			try {
				setWriteEndPoint(iType);
				iWroteLen = m_objPort.write(byWriteData);
			} catch (Throwable e) {
			}
		}

		return iWroteLen;
	}

	/**
	 * Selects the read endpoint, reads at most iReadLen bytes and copies them to the start of
	 * byData. Errors are swallowed, and the method then returns 0 unless the read had already
	 * returned its data.
	 */
	protected int portReadImpl(int iType, byte[] byData, int iReadLen) throws CommControlException {
		if (m_objPort == null) {
			return 0;
		}

		int iRet = 0;

		synchronized (m_objPort) {
			try {
				setReadEndPoint(iType);
				byte[] byReadData = null;
				byReadData = m_objPort.read(iReadLen);
				iRet = byReadData.length;
				System.arraycopy(byReadData, 0, byData, 0, iRet);
			} catch (Throwable e) {
			}
		}

		// An empty read when m_bSleepRead is set takes at least 25 ms, so callers that poll in a
		// loop are slowed down.
		if (iRet == 0 && m_bSleepRead) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
			}
		}

		return iRet;
	}

	/**
	 * The translation runs in three steps: it maps the command to a native code, builds an int
	 * array that the ioctl fills in place, then reads the result from that same array. An
	 * unsupported command fails in the first step, before the device is touched.
	 */
	protected void usbIoControl(UsbIOStruct usbIoStruct) throws CommControlException {

		int commandID = usbIoStruct.getCommandID();

		Object inData = null;
		Object outData = usbIoStruct.getOutData();

		int nativeCommandId = getNativeIoCommandID(commandID);
		Object nativeCommandParam = getNativeIoCommandParam(commandID, outData);

		ioControlHelper(nativeCommandId, nativeCommandParam);

		inData = getNativeIoCommandResult(commandID, nativeCommandParam);
		usbIoStruct.setInData(inData);
	}

	/**
	 * The get and set status codes differ by pipe, chosen from this instance's m_iPipeType rather
	 * than a parameter.
	 */
	protected int getNativeIoCommandID(int commandID) throws CommControlException {
		int iRet = 0;

		switch (commandID) {
			case CommControlConst.USB_CTL_GET_UB_CONFIG:
				iRet = 1795;
				break;
			case CommControlConst.USB_CTL_GET_UB_STATUS:
				if (m_iPipeType == CommControlConst.USB_PIPE_TM) {
					iRet = 1796;
				} else {
					iRet = 1798;
				}
				break;
			case CommControlConst.USB_CTL_SET_UB_STATUS:
				if (m_iPipeType == CommControlConst.USB_PIPE_TM) {
					iRet = 1797;
				} else {
					iRet = 1799;
				}
				break;
			case CommControlConst.USB_CTL_SET_TIMEOUT:
				iRet = 1813;
				break;
			case CommControlConst.USB_CTL_HARD_RESET:
				iRet = 1811;
				break;
			default:
				throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
		}

		return iRet;
	}

	/**
	 * SET_UB_STATUS needs an Integer, and SET_TIMEOUT needs an int array of length 4, of which
	 * only the last element is sent; {10, 20, 30, 500} becomes {500}. HARD_RESET sends an empty
	 * array.
	 */
	protected Object getNativeIoCommandParam(int commandID, Object inParam) throws CommControlException {
		Object objRet = null;
		Integer iParam = null;
		int iInParam[] = null;

		switch (commandID) {
			case CommControlConst.USB_CTL_GET_UB_CONFIG:
			case CommControlConst.USB_CTL_GET_UB_STATUS:
				iInParam = new int[1];
				objRet = iInParam;
				break;
			case CommControlConst.USB_CTL_SET_UB_STATUS:
				if (!(inParam instanceof Integer)) {
					throwCommException(CommControlConst.PORT_ERROR_PARAM);
				}
				iParam = (Integer) inParam;
				iInParam = new int[]{iParam.intValue()};
				objRet = iInParam;
				break;
			case CommControlConst.USB_CTL_SET_TIMEOUT:
				{
					if (!(inParam instanceof int[])) {
						throwCommException(CommControlConst.PORT_ERROR_PARAM);
					}

					int iTmpParam[] = (int[]) inParam;
					if (iTmpParam.length != 4) {
						throwCommException(CommControlConst.PORT_ERROR_PARAM);
					}

					iInParam = new int[]{iTmpParam[3]};
					objRet = iInParam;
				}
				break;
			case CommControlConst.USB_CTL_HARD_RESET:
				iInParam = new int[0];
				objRet = iInParam;
				break;
			default:
				throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
		}

		return objRet;
	}

	/**
	 * Only the two get commands return a value, boxing element 0 of the array the ioctl filled;
	 * the set and reset commands return null.
	 */
	protected Object getNativeIoCommandResult(int commandID, Object nativeReturn) throws CommControlException {
		Object objRet = null;
		int iRet[] = null;

		switch (commandID) {
			case CommControlConst.USB_CTL_GET_UB_CONFIG:
				{
					iRet = (int[]) nativeReturn;
					objRet = new Integer(iRet[0]);
				}
				break;
			case CommControlConst.USB_CTL_GET_UB_STATUS:
				{
					iRet = (int[]) nativeReturn;
					objRet = new Integer(iRet[0]);
				}
				break;
			case CommControlConst.USB_CTL_SET_UB_STATUS:
				break;
			case CommControlConst.USB_CTL_SET_TIMEOUT:
				break;
			case CommControlConst.USB_CTL_HARD_RESET:
				break;
			default:
				throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
		}

		return objRet;
	}

	/**
	 * No clear operation is issued on this platform.
	 */
	protected void portClearImpl(int iType) throws CommControlException {
	}

	protected int checkPowerStatusImpl() throws CommControlException {
		return getPowerStatusHelper(m_iPipeType);
	}

	/**
	 * Always reports 0.
	 */
	protected int checkPortStatusImpl() throws CommControlException {
		return 0;
	}

	/**
	 * Sends the same native code and empty array that usbIoControl uses for USB_CTL_HARD_RESET.
	 */
	protected void portResetImpl() throws CommControlException {
		int[] aParam = new int[0];

		ioControlHelper(1811, aParam);


	}

	protected void setFlow(boolean bFlow) throws CommControlException {
		setFlowHelper(m_iPipeType, bFlow);
	}

	protected boolean getFlow() throws CommControlException {
		return getFlowHelper(m_iPipeType);
	}

	/**
	 * Read timeouts are not passed to the device; only the write timeout goes through
	 * setTimeoutHelper.
	 */
	protected void setReadTimeout(int iMillSeconds) throws CommControlException {
	}

	protected void setWriteTimeout(int iMillSeconds) throws CommControlException {
		setTimeoutHelper(iMillSeconds);
	}

	protected void initializeTimeout() throws CommControlException {
		setTimeoutHelper(m_iOutputTimeout);
	}

	/**
	 * Flow control is FIXED_ON unless the device configuration reports support, which makes it
	 * FREE. Enabling flow afterwards passes the check in setFlowHelper in both modes.
	 */
	protected void initializePortSettings(int iType) throws CommControlException {

		initializeTimeout();

		m_iFlowControl = CommControlConst.PORT_FLOW_CONTROL_FIXED_ON;
		if (getFlowSupportHelper()) {
			m_iFlowControl = CommControlConst.PORT_FLOW_CONTROL_FREE;
		}
		setFlowHelper(iType, true);
	}

	protected void setTimeoutHelper(int iMillSeconds) throws CommControlException {
		int[] aParam = new int[]{iMillSeconds};

		ioControlHelper(1813, aParam);

	}

	/**
	 * An iType of 1 selects endpoint 0; any other value selects 1.
	 */
	protected void setReadEndPoint(int iType) throws CommControlException {
		int iEndPointNo = 0;

		if (iType != 1) {
			iEndPointNo = 1;
		}

		int[] aParam = new int[]{iEndPointNo};

		ioControlHelper(1794, aParam);

	}

	/**
	 * Uses the same iType to endpoint rule as setReadEndPoint, with its own native code.
	 */
	protected void setWriteEndPoint(int iType) throws CommControlException {
		int iEndPointNo = 0;

		if (iType != 1) {
			iEndPointNo = 1;
		}

		int[] aParam = new int[]{iEndPointNo};

		ioControlHelper(1793, aParam);

	}

	/**
	 * Reads the configuration word with the code used for USB_CTL_GET_UB_CONFIG. A word of 6 gives
	 * true, since 6 & 2 equals 2, and a word of 5 gives false.
	 */
	protected boolean getFlowSupportHelper() throws CommControlException {
		int[] aParam = new int[1];
		boolean bSupport = false;

		aParam[0] = 0x0000;
		ioControlHelper(1795, aParam);

		// bit 1 of the attribute flags marks hardware flow control support
		if ((aParam[0] & 2) == 2) {
			bSupport = true;
		}

		return bSupport;
	}

	/**
	 * Refuses a request that conflicts with a fixed mode before any device call; FREE accepts
	 * both. It then writes 0 to enable or 2 to disable, using the status code chosen by iType.
	 */
	protected void setFlowHelper(int iType, boolean bEnable) throws CommControlException {
		switch (m_iFlowControl) {
			case CommControlConst.PORT_FLOW_CONTROL_FIXED_OFF:
				if (bEnable) {
					throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
				}
				break;
			case CommControlConst.PORT_FLOW_CONTROL_FIXED_ON:
				if (!bEnable) {
					throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
				}
				break;
			default:
				break;
		}

		int iCommandID = 1797;
		int[] aParam = new int[1];

		if (iType != 1) {
			iCommandID = 1799;
		}

		aParam[0] = 0;
		if (!bEnable) {
			aParam[0] = 2;
		}

		ioControlHelper(iCommandID, aParam);

	}

	/**
	 * Mirrors setFlowHelper, where a status with value 2 set means flow is off. A status of 3
	 * gives false and a status of 1 gives true.
	 */
	protected boolean getFlowHelper(int iType) throws CommControlException {
		boolean bActive = true;
		int iStatusBit = 2;

		if ((getUbStatusHelper(iType) & iStatusBit) == iStatusBit) {
			bActive = false;
		}

		return bActive;
	}

	/**
	 * Status bit 0 set gives 3, a failed status read gives 4, and otherwise 0; a status of 2 gives
	 * 0.
	 */
	protected int getPowerStatusHelper(int iType) throws CommControlException {
		int iStatus = 0;

		try {
			if ((getUbStatusHelper(iType) & 1) == 1) {
				iStatus = 3;
			}
		} catch (CommControlException e) {
			iStatus = 4;
		}

		return iStatus;
	}

	/**
	 * An iType of 1 uses 1796, and any other value uses 1798, the same pair getNativeIoCommandID
	 * picks for USB_CTL_GET_UB_STATUS. The ioctl fills element 0 in place.
	 */
	protected int getUbStatusHelper(int iType) throws CommControlException {
		int iCommandID = 1796;
		int[] aParam = new int[1];

		if (iType != 1) {
			iCommandID = 1798;
		}

		aParam[0] = 0x0000;

		ioControlHelper(iCommandID, aParam);


		return aParam[0];
	}

	/**
	 * Turns driver exceptions into CommControlException codes. The ioctl runs under the handle's
	 * lock so it cannot interleave with a read or write by another sharer.
	 */
	protected void ioControlHelper(int iCommandID, Object objVal) throws CommControlException {
		if (m_objPort == null) {
			throwCommException(CommControlConst.PORT_ERROR_POWEROFF);
		}
		try {
			synchronized (m_objPort) {
				m_objPort.ioCtl(iCommandID, objVal);
			}
		} catch (NotOpenedException e) {
			throwCommException(CommControlConst.PORT_ERROR_NOT_OPEN);
		} catch (NotConnectedException e) {
			throwCommException(CommControlConst.PORT_ERROR_POWEROFF);
		} catch (IoctlFailException e) {
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}
	}

	/**
	 * Index 3 gives "/dev/usb/usbtm3"; an index of 16 or more gives null.
	 */
	protected String createPortName(int iListIndex) {
		String strPortName = null;

		if (iListIndex < 16) {
			StringBuffer sb = new StringBuffer("/dev/usb/usbtm");
			sb.append(iListIndex);
			strPortName = sb.toString();
		}

		return strPortName;
	}

	/**
	 * Returns null when the ioctl fails, since the exception is swallowed, or when the driver
	 * leaves the element unset.
	 */
	protected String getSerialNumber() {
		String[] aSerialNumber = new String[1];

		try {
			aSerialNumber[0] = null;

			ioControlHelper(1812, aSerialNumber);
		} catch (CommControlException e) {
		}

		return aSerialNumber[0];
	}
}
