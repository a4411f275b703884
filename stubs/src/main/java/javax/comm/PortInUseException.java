package javax.comm;

/**
 * Stand-in for javax.comm.PortInUseException of the Java serial API (not served here): thrown by the
 * serial port stand-in of this package, which hands on to com.fazecast:jSerialComm.
 */
public class PortInUseException extends Exception {

	public PortInUseException() {
		super();
	}

	public PortInUseException(String strMessage) {
		super(strMessage);
	}
}
