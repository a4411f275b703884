package javax.comm;

import java.util.EventObject;

/**
 * Stand-in for javax.comm.SerialPortEvent of the Java serial API: a line event of a
 * {@link SerialPort}, made from a com.fazecast:jSerialComm event.
 */
public class SerialPortEvent extends EventObject {

	/** Data has arrived */
	public static final int DATA_AVAILABLE = 1;
	/** Overrun error */
	public static final int OE = 7;
	/** Parity error */
	public static final int PE = 8;
	/** Framing error */
	public static final int FE = 9;

	private int m_iEventType;

	public SerialPortEvent(SerialPort objSource, int iEventType) {
		super(objSource);
		m_iEventType = iEventType;
	}

	public int getEventType() {
		return m_iEventType;
	}
}
