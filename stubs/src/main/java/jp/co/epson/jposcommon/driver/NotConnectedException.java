package jp.co.epson.jposcommon.driver;

/**
 * Stand-in for the Linux USB printer driver's NotConnectedException (a device driver, not available here):
 * thrown by the {@link PrinterDriver} stand-in when no device is connected under the name.
 */
public class NotConnectedException extends Exception {

	public NotConnectedException() {
		super();
	}

	public NotConnectedException(String strMessage) {
		super(strMessage);
	}
}
