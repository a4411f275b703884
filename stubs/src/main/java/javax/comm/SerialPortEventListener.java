package javax.comm;

import java.util.EventListener;

/**
 * Stand-in for javax.comm.SerialPortEventListener of the Java serial API: receives the line
 * events of a {@link SerialPort}.
 */
public interface SerialPortEventListener extends EventListener {

	public void serialEvent(SerialPortEvent event);
}
