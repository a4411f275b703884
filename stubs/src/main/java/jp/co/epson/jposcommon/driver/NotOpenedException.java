package jp.co.epson.jposcommon.driver;

/**
 * Stand-in for the Linux USB printer driver's NotOpenedException (a device driver, not available here):
 * thrown by the {@link PrinterDriver} stand-in when the device is not open.
 */
public class NotOpenedException extends Exception {

	public NotOpenedException() {
		super();
	}

	public NotOpenedException(String strMessage) {
		super(strMessage);
	}
}
