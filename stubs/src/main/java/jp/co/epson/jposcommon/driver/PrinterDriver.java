package jp.co.epson.jposcommon.driver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Linux USB printer driver's PrinterDriver (a device driver with its own kernel
 * module, not available here): a plain device file stand-in. open takes the device file path
 * (/dev/usb/usbtmN), write and read pass the bytes through the file, and the driver's control
 * requests (ioCtl) are accepted without changing their parameters, as no driver is there to
 * answer them.
 */
public class PrinterDriver {

	private FileOutputStream m_objOut = null;
	private FileInputStream m_objIn = null;

	/**
	 * Opens the device file.
	 *
	 * @throws NotConnectedException when the file does not exist
	 * @throws BusyException when it cannot be opened
	 */
	public void open(String strDeviceName) throws NotConnectedException, BusyException {
		File objFile = new File(strDeviceName);
		if (!objFile.exists()) {
			throw new NotConnectedException(strDeviceName);
		}
		try {
			m_objOut = new FileOutputStream(objFile, true);
			m_objIn = new FileInputStream(objFile);
		} catch (IOException e) {
			closeStreams();
			throw new BusyException(strDeviceName);
		}
	}

	public void close() throws NotOpenedException {
		if (m_objOut == null) {
			throw new NotOpenedException();
		}
		closeStreams();
	}

	/** Writes the bytes and returns how many were written. */
	public int write(byte[] abyData) throws NotOpenedException, IOException {
		if (m_objOut == null) {
			throw new NotOpenedException();
		}
		m_objOut.write(abyData);
		m_objOut.flush();
		return abyData.length;
	}

	/** Returns the bytes waiting, at most iLength of them (none when nothing waits). */
	public byte[] read(int iLength) throws NotOpenedException, IOException {
		if (m_objIn == null) {
			throw new NotOpenedException();
		}
		int iRead = Math.min(iLength, m_objIn.available());
		byte[] abyData = new byte[Math.max(iRead, 0)];
		if (iRead > 0) {
			iRead = m_objIn.read(abyData);
			if (iRead < abyData.length) {
				byte[] abyShort = new byte[Math.max(iRead, 0)];
				System.arraycopy(abyData, 0, abyShort, 0, abyShort.length);
				abyData = abyShort;
			}
		}
		return abyData;
	}

	/** Accepts a control request of the driver; the parameter is left as it is. */
	public void ioCtl(int iCommandID, Object objParam) throws NotOpenedException, NotConnectedException, IoctlFailException {
		if (m_objOut == null) {
			throw new NotOpenedException();
		}
	}

	private void closeStreams() {
		try {
			if (m_objOut != null) {
				m_objOut.close();
			}
			if (m_objIn != null) {
				m_objIn.close();
			}
		} catch (IOException e) {
		}
		m_objOut = null;
		m_objIn = null;
	}
}
