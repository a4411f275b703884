package javax.comm;

/**
 * Stand-in for javax.comm.UnsupportedCommOperationException of the Java serial API (not served here): thrown by the
 * serial port stand-in of this package, which hands on to com.fazecast:jSerialComm.
 */
public class UnsupportedCommOperationException extends Exception {

	public UnsupportedCommOperationException() {
		super();
	}

	public UnsupportedCommOperationException(String strMessage) {
		super(strMessage);
	}
}
