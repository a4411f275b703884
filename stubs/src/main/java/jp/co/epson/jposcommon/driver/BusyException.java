package jp.co.epson.jposcommon.driver;

/**
 * Stand-in for the Linux USB printer driver's BusyException (a device driver, not available here):
 * thrown by the {@link PrinterDriver} stand-in when the device is held by another user.
 */
public class BusyException extends Exception {

	public BusyException() {
		super();
	}

	public BusyException(String strMessage) {
		super(strMessage);
	}
}
