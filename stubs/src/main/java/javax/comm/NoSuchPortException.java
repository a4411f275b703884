package javax.comm;

/**
 * Stand-in for javax.comm.NoSuchPortException of the Java serial API (not served here): thrown by the
 * serial port stand-in of this package, which hands on to com.fazecast:jSerialComm.
 */
public class NoSuchPortException extends Exception {

	public NoSuchPortException() {
		super();
	}

	public NoSuchPortException(String strMessage) {
		super(strMessage);
	}
}
