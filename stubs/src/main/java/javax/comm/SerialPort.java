/*
 * Maps javax.comm calls onto a jSerialComm port. Unlike the javax.comm SerialPort, which also
 * offers baud rate and flow control access and data-available, break and modem-line events, this
 * class can only set the line parameters and the receive timeout, drive DTR and RTS, read CTS and
 * DSR, and report framing, overrun and parity errors.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

import com.fazecast.jSerialComm.SerialPortDataListener;

/**
 * Stand-in for javax.comm.SerialPort of the Java serial API: an open RS-232C port, handing on to
 * com.fazecast:jSerialComm. Only the members the port layer calls.
 */
public class SerialPort extends CommPort {

	public static final int DATABITS_5 = 5;
	public static final int DATABITS_6 = 6;
	public static final int DATABITS_7 = 7;
	public static final int DATABITS_8 = 8;

	public static final int STOPBITS_1 = 1;
	public static final int STOPBITS_2 = 2;
	public static final int STOPBITS_1_5 = 3;

	public static final int PARITY_NONE = 0;
	public static final int PARITY_ODD = 1;
	public static final int PARITY_EVEN = 2;
	public static final int PARITY_MARK = 3;
	public static final int PARITY_SPACE = 4;

	private com.fazecast.jSerialComm.SerialPort m_objPort;
	private SerialPortEventListener m_objListener = null;
	private boolean m_bFramingError = false;
	private boolean m_bOverrunError = false;
	private boolean m_bParityError = false;

	SerialPort(com.fazecast.jSerialComm.SerialPort objPort) {
		m_objPort = objPort;
	}

	public InputStream getInputStream() throws IOException {
		InputStream objStream = m_objPort.getInputStream();
		if (objStream == null) {
			throw new IOException("The port is not open.");
		}
		return objStream;
	}

	public OutputStream getOutputStream() throws IOException {
		OutputStream objStream = m_objPort.getOutputStream();
		if (objStream == null) {
			throw new IOException("The port is not open.");
		}
		return objStream;
	}

	public void enableReceiveTimeout(int iTimeout) throws UnsupportedCommOperationException {
		if (iTimeout < 0) {
			throw new UnsupportedCommOperationException("timeout " + iTimeout);
		}
		// jSerialComm waits without end for a timeout of 0, so 0 waits the shortest time instead.
		if (!m_objPort.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING,
				Math.max(iTimeout, 1), 0)) {
			throw new UnsupportedCommOperationException("timeout " + iTimeout);
		}
	}

	public void setSerialPortParams(int iBaudRate, int iDataBits, int iStopBits, int iParity)
			throws UnsupportedCommOperationException {
		int iStop;
		switch (iStopBits) {
		case STOPBITS_1:
			iStop = com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
			break;
		case STOPBITS_1_5:
			iStop = com.fazecast.jSerialComm.SerialPort.ONE_POINT_FIVE_STOP_BITS;
			break;
		case STOPBITS_2:
			iStop = com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS;
			break;
		default:
			throw new UnsupportedCommOperationException("stop bits " + iStopBits);
		}
		int iPar;
		switch (iParity) {
		case PARITY_NONE:
			iPar = com.fazecast.jSerialComm.SerialPort.NO_PARITY;
			break;
		case PARITY_ODD:
			iPar = com.fazecast.jSerialComm.SerialPort.ODD_PARITY;
			break;
		case PARITY_EVEN:
			iPar = com.fazecast.jSerialComm.SerialPort.EVEN_PARITY;
			break;
		case PARITY_MARK:
			iPar = com.fazecast.jSerialComm.SerialPort.MARK_PARITY;
			break;
		case PARITY_SPACE:
			iPar = com.fazecast.jSerialComm.SerialPort.SPACE_PARITY;
			break;
		default:
			throw new UnsupportedCommOperationException("parity " + iParity);
		}
		if (iBaudRate <= 0 || iDataBits < DATABITS_5 || iDataBits > DATABITS_8
				|| !m_objPort.setComPortParameters(iBaudRate, iDataBits, iStop, iPar)) {
			throw new UnsupportedCommOperationException("baud rate " + iBaudRate + ", data bits " + iDataBits);
		}
	}

	public boolean isCTS() {
		return m_objPort.getCTS();
	}

	public boolean isDSR() {
		return m_objPort.getDSR();
	}

	public void setDTR(boolean bOn) {
		if (bOn) {
			m_objPort.setDTR();
		} else {
			m_objPort.clearDTR();
		}
	}

	public void setRTS(boolean bOn) {
		if (bOn) {
			m_objPort.setRTS();
		} else {
			m_objPort.clearRTS();
		}
	}

	public void addEventListener(SerialPortEventListener objListener) throws TooManyListenersException {
		if (m_objListener != null) {
			throw new TooManyListenersException();
		}
		m_objListener = objListener;
		updateListener();
	}

	public void removeEventListener() {
		m_objListener = null;
		updateListener();
	}

	public void notifyOnFramingError(boolean bEnable) {
		m_bFramingError = bEnable;
		updateListener();
	}

	public void notifyOnOverrunError(boolean bEnable) {
		m_bOverrunError = bEnable;
		updateListener();
	}

	public void notifyOnParityError(boolean bEnable) {
		m_bParityError = bEnable;
		updateListener();
	}

	public void close() {
		m_objListener = null;
		m_objPort.removeDataListener();
		m_objPort.closePort();
	}

	/** Registers with jSerialComm for the error events asked for. */
	private void updateListener() {
		m_objPort.removeDataListener();
		final SerialPortEventListener objListener = m_objListener;
		final int iEvents = (m_bFramingError ? com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_FRAMING_ERROR : 0)
				| (m_bOverrunError ? (com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_FIRMWARE_OVERRUN_ERROR
						| com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_SOFTWARE_OVERRUN_ERROR) : 0)
				| (m_bParityError ? com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_PARITY_ERROR : 0);
		if (objListener == null || iEvents == 0) {
			return;
		}
		m_objPort.addDataListener(new SerialPortDataListener() {
			public int getListeningEvents() {
				return iEvents;
			}

			public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent objEvent) {
				int iType = objEvent.getEventType();
				if ((iType & com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_FRAMING_ERROR) != 0) {
					objListener.serialEvent(new SerialPortEvent(SerialPort.this, SerialPortEvent.FE));
				}
				if ((iType & (com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_FIRMWARE_OVERRUN_ERROR
						| com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_SOFTWARE_OVERRUN_ERROR)) != 0) {
					objListener.serialEvent(new SerialPortEvent(SerialPort.this, SerialPortEvent.OE));
				}
				if ((iType & com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_PARITY_ERROR) != 0) {
					objListener.serialEvent(new SerialPortEvent(SerialPort.this, SerialPortEvent.PE));
				}
			}
		});
	}
}
