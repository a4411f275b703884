package sun.io;

import java.nio.charset.Charset;

/**
 * Stand-in for sun.io.Converters of old Java runtimes (gone from the JDK): only the member the
 * ByteArray classes call, handing on to java.nio.charset.
 */
public class Converters {

	/** Returns the name of the runtime's default encoding. */
	public static String getDefaultEncodingName() {
		return Charset.defaultCharset().name();
	}
}
