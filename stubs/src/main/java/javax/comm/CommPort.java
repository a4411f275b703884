package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for javax.comm.CommPort of the Java serial API: an open communication port, as
 * returned by {@link CommPortIdentifier#open(String, int)}. Only the members the port layer calls.
 */
public abstract class CommPort {

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	/** Sets how long (ms) a read waits for its first byte. */
	public abstract void enableReceiveTimeout(int iTimeout) throws UnsupportedCommOperationException;

	public abstract void close();
}
