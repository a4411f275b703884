package javax.comm;

import java.io.File;

import com.fazecast.jSerialComm.SerialPortInvalidPortException;

/**
 * Stand-in for javax.comm.CommPortIdentifier of the Java serial API: finds a serial port by
 * name (a device path such as /dev/ttyS0 or /dev/pts/3, or a system name such as ttyS0) and
 * opens it, handing on to com.fazecast:jSerialComm.
 */
public class CommPortIdentifier {

	private com.fazecast.jSerialComm.SerialPort m_objPort;

	private CommPortIdentifier(com.fazecast.jSerialComm.SerialPort objPort) {
		m_objPort = objPort;
	}

	/**
	 * Returns the identifier of an existing port.
	 *
	 * @throws NoSuchPortException when no such port exists on this machine
	 */
	public static CommPortIdentifier getPortIdentifier(String strPortName) throws NoSuchPortException {
		if (strPortName == null || strPortName.equals("")) {
			throw new NoSuchPortException(strPortName);
		}
		com.fazecast.jSerialComm.SerialPort objPort;
		try {
			objPort = com.fazecast.jSerialComm.SerialPort.getCommPort(strPortName);
		} catch (SerialPortInvalidPortException e) {
			throw new NoSuchPortException(strPortName);
		}
		if (objPort == null || !new File(objPort.getSystemPortPath()).exists()) {
			throw new NoSuchPortException(strPortName);
		}
		return new CommPortIdentifier(objPort);
	}

	/**
	 * Opens the port.
	 *
	 * @param strOwner name of the owner (kept for the caller's sake only)
	 * @param iTimeout ms to wait for the port (the open is tried once)
	 * @throws PortInUseException when the port cannot be opened
	 */
	public CommPort open(String strOwner, int iTimeout) throws PortInUseException {
		if (!m_objPort.openPort()) {
			throw new PortInUseException(m_objPort.getSystemPortPath());
		}
		return new SerialPort(m_objPort);
	}
}
