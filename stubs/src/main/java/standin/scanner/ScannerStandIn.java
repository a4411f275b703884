package standin.scanner;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a serial bar code scanner (a device), for runs and tests on this machine: a
 * pseudo-terminal pair made by socat. The service opens one end as its serial port (getPortName,
 * the entry's PortName); send writes the bytes the scanner sends for a label to the other end.
 * Start: java standin.scanner.ScannerStandIn  - prints the port name, then sends each line typed
 * on standard input followed by CR (the scanners' usual suffix). Needs socat.
 */
public class ScannerStandIn implements Closeable {

	private final Process m_objSocat;
	private String m_strPortName;
	private String m_strDeviceEnd;
	private final OutputStream m_objOut;

	public ScannerStandIn() throws IOException {
		m_objSocat = new ProcessBuilder("socat", "-d", "-d", "pty,raw,echo=0", "pty,raw,echo=0").start();
		BufferedReader objErr = new BufferedReader(new InputStreamReader(m_objSocat.getErrorStream()));
		Pattern objPty = Pattern.compile("PTY is (\\S+)");
		String strLine;
		while (m_strDeviceEnd == null && (strLine = objErr.readLine()) != null) {
			Matcher m = objPty.matcher(strLine);
			if (m.find()) {
				if (m_strPortName == null) {
					m_strPortName = m.group(1);
				} else {
					m_strDeviceEnd = m.group(1);
				}
			}
		}
		if (m_strDeviceEnd == null) {
			m_objSocat.destroy();
			throw new IOException("socat made no pseudo-terminal pair");
		}
		Thread objDrain = new Thread(() -> {
			try {
				while (objErr.readLine() != null) {
				}
			} catch (IOException e) {
			}
		});
		objDrain.setDaemon(true);
		objDrain.start();
		m_objOut = new FileOutputStream(m_strDeviceEnd);
	}

	/** The serial port the service opens. */
	public String getPortName() {
		return m_strPortName;
	}

	/** The scanner's end of the pair (what the service writes to the port arrives here). */
	public String getDeviceEnd() {
		return m_strDeviceEnd;
	}

	/** Sends bytes as the scanner does after reading a label. */
	public synchronized void send(byte[] abyData) throws IOException {
		m_objOut.write(abyData);
		m_objOut.flush();
	}

	public void close() throws IOException {
		try {
			m_objOut.close();
		} finally {
			m_objSocat.destroy();
		}
	}

	public static void main(String[] astrArgs) throws Exception {
		try (ScannerStandIn objScanner = new ScannerStandIn()) {
			System.out.println("scanner port: " + objScanner.getPortName());
			BufferedReader objIn = new BufferedReader(new InputStreamReader(System.in));
			String strLine;
			while ((strLine = objIn.readLine()) != null) {
				objScanner.send((strLine + "\r").getBytes("ISO-8859-1"));
			}
		}
	}
}
