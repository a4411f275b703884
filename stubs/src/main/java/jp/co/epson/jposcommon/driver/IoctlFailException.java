package jp.co.epson.jposcommon.driver;

/**
 * Stand-in for the Linux USB printer driver's IoctlFailException (a device driver, not available here):
 * thrown by the {@link PrinterDriver} stand-in when a control request failed.
 */
public class IoctlFailException extends Exception {

	public IoctlFailException() {
		super();
	}

	public IoctlFailException(String strMessage) {
		super(strMessage);
	}
}
