package standin.printer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a network receipt printer (a device, not available here), for runs and tests on
 * this machine. It listens on a TCP data port and a UDP status port, speaking what the port
 * layer's NetIO speaks:
 * <ul>
 * <li>TCP: every byte received is kept (in memory, and in a file when one is given). Status
 * requests in the data are answered on the same connection: DLE EOT n (0x10 0x04 n, one status
 * byte), GS a n (0x1D 0x61 n, automatic status back: 4 bytes now and on every state change while
 * n is not 0), GS r 1 (paper sensor status), the printer information requests GS I n and the
 * user setting request GS ( E fn 6 that the ST-EP4 services send while starting (this printer's
 * identity: an 80 mm ST-EP4, one-byte characters, single colour), and any command/answer pair
 * added with {@link #setAnswer(byte[], byte[])}.</li>
 * <li>UDP: ENPC requests ("EPSON" header, command in byte 9) answered with an ENPC reply: basic
 * information, status (offline), buffer size, flow setting, connection timer clear, reset,
 * flush, forced send, and the address of the host connected on TCP.</li>
 * </ul>
 * States are set with setCoverOpen/setPaperEmpty/setOffline/setDrawerOpen. A cover open or paper
 * empty printer is offline too.
 * <p>
 * Slip station with a MICR reader (the bits {@link SlipPrinterInitialization} names): a check put
 * in with {@link #insertSlip()} covers the top and bottom of form sensors; the MICR read command
 * FS a 0 n answers the line set with {@link #setMicrLine(String)} ("7*", 0x08, status, 0x1F, the
 * line, NUL; status "no check" when none is in); the end of the MICR read, FS a 1, selects the slip
 * for printing; the check scanner's paper path (GS ( G fn 0x50 0x20) takes the check in, reported
 * in the extended status ("9", bit 0 clear, "@", NUL), its scan answered as {@link
 * #setScanAnswers(int, byte[])} sets; FF ejects the check (its status follows
 * 100 ms later, as the check leaves). Commands carrying values (ESC = n, ESC J n, ESC f m n,
 * GS ( and FS ( with their length) are stepped over whole.
 * <p>
 * Start: {@code java standin.printer.PrinterStandIn [host] [tcpPort] [udpPort] [file]}
 * (defaults 127.0.0.1 9100 3289, no file).
 */
public class PrinterStandIn implements Closeable {

	private final ServerSocket m_objServer;
	private final DatagramSocket m_objUdp;
	private final OutputStream m_objFile;
	private final ByteArrayOutputStream m_objReceived = new ByteArrayOutputStream();
	private final List<byte[][]> m_listAnswers = new ArrayList<byte[][]>();
	private volatile Socket m_objClient = null;
	private volatile boolean m_bClosed = false;
	private final Thread[] m_aobjThreads;
	private boolean m_bCoverOpen = false;
	private boolean m_bPaperEmpty = false;
	private boolean m_bOffline = false;
	private boolean m_bDrawerOpen = false;
	private boolean m_bAsb = false;
	private boolean m_bSlipIn = false;
	private boolean m_bSlipSelected = false;
	private boolean m_bCheckPath = false;
	private String m_strMicrLine = "";
	private final Object m_objSendLock = new Object();

	/**
	 * Starts listening on 127.0.0.1.
	 *
	 * @param iTcpPort data port (0: any free port, see {@link #getTcpPort()})
	 * @param iUdpPort status port (0: any free port, see {@link #getUdpPort()})
	 */
	public PrinterStandIn(int iTcpPort, int iUdpPort) throws IOException {
		this("127.0.0.1", iTcpPort, iUdpPort, null);
	}

	/**
	 * Starts listening.
	 *
	 * @param strHost address to listen on
	 * @param iTcpPort data port (0: any free port)
	 * @param iUdpPort status port (0: any free port)
	 * @param strFile file the received bytes are appended to, or null
	 */
	public PrinterStandIn(String strHost, int iTcpPort, int iUdpPort, String strFile) throws IOException {
		InetAddress objAddress = InetAddress.getByName(strHost);
		m_objServer = new ServerSocket();
		m_objServer.setReuseAddress(true);
		m_objServer.bind(new InetSocketAddress(objAddress, iTcpPort));
		m_objUdp = new DatagramSocket(new InetSocketAddress(objAddress, iUdpPort));
		m_objFile = (strFile == null) ? null : new FileOutputStream(strFile, true);
		answerDeviceRequests();
		m_aobjThreads = new Thread[] { startThread("tcp", new Runnable() {
			public void run() {
				acceptLoop();
			}
		}), startThread("udp", new Runnable() {
			public void run() {
				udpLoop();
			}
		}) };
	}

	public int getTcpPort() {
		return m_objServer.getLocalPort();
	}

	public int getUdpPort() {
		return m_objUdp.getLocalPort();
	}

	/** Returns every byte received on TCP (and by ENPC forced send) so far. */
	public synchronized byte[] getReceived() {
		return m_objReceived.toByteArray();
	}

	public synchronized void clearReceived() {
		m_objReceived.reset();
	}

	/** Waits until at least iCount bytes have been received; returns whether they were. */
	public synchronized boolean waitForReceived(int iCount, long lTimeoutMillis) throws InterruptedException {
		long lEnd = System.currentTimeMillis() + lTimeoutMillis;
		while (m_objReceived.size() < iCount) {
			long lLeft = lEnd - System.currentTimeMillis();
			if (lLeft <= 0) {
				return false;
			}
			wait(lLeft);
		}
		return true;
	}

	/** The answers to the printer information and user setting requests: header, value, NUL. */
	private void answerDeviceRequests() {
		setAnswer(new byte[] { 0x1d, 0x49, 0x01 }, new byte[] { 0x20 });	// model
		setAnswer(new byte[] { 0x1d, 0x49, 0x02 }, new byte[] { 0x02 });	// type: autocutter
		setAnswer(new byte[] { 0x1d, 0x49, 0x03 }, new byte[] { 0x40 });	// ROM version
		String[][] aastrInfo = { { "24", "3d", "020" }, { "41", "5f", "1.00" }, { "43", "5f", "ST-EP4" },
				{ "44", "5f", "0000001" }, { "45", "5f", "ANK" }, { "70", "5f", "2" }, { "71", "5f", "1" } };
		for (String[] astr : aastrInfo) {
			byte[] abyText = astr[2].getBytes(java.nio.charset.StandardCharsets.US_ASCII);
			byte[] abyReply = new byte[abyText.length + 2];
			abyReply[0] = (byte) Integer.parseInt(astr[1], 16);
			System.arraycopy(abyText, 0, abyReply, 1, abyText.length);
			setAnswer(new byte[] { 0x1d, 0x49, (byte) Integer.parseInt(astr[0], 16) }, abyReply);
		}
		setAnswer(new byte[] { 0x1d, 0x28, 0x45, 0x02, 0x00, 0x06, 0x74 },
				new byte[] { 0x37, 0x27, 0x74, 0x1f, 0x31, 0x1f, 0x31, 0x00 });	// print colour: single
	}

	/** Answers abyReply on TCP whenever abyCommand is received. */
	public synchronized void setAnswer(byte[] abyCommand, byte[] abyReply) {
		m_listAnswers.add(new byte[][] { abyCommand.clone(), abyReply.clone() });
	}

	public void setCoverOpen(boolean b) {
		synchronized (this) {
			m_bCoverOpen = b;
		}
		sendAsb();
	}

	public void setPaperEmpty(boolean b) {
		synchronized (this) {
			m_bPaperEmpty = b;
		}
		sendAsb();
	}

	public void setOffline(boolean b) {
		synchronized (this) {
			m_bOffline = b;
		}
		sendAsb();
	}

	public void setDrawerOpen(boolean b) {
		synchronized (this) {
			m_bDrawerOpen = b;
		}
		sendAsb();
	}

	/** A check is put into the slip station. */
	public void insertSlip() {
		synchronized (this) {
			m_bSlipIn = true;
		}
		sendAsb();
	}

	/**
	 * The check scanner's answers: to the scan feasibility request (GS ( G fn 0x20) the state byte
	 * (bit 2 set: scanning not possible), and, when abyImage is not null, to the scan command
	 * (GS ( G fn 0x41) the image as one last binary data block.
	 */
	public void setScanAnswers(int iFeasibility, byte[] abyImage) {
		setAnswer(new byte[] { 0x1d, 0x28, 0x47, 2, 0, 0x20, 0x30 }, new byte[] { '7', ':', (byte) iFeasibility, 0 });
		if (abyImage != null) {
			byte[] abyPacket = new byte[abyImage.length + 5];
			System.arraycopy(new byte[] { 'S', 0x20, 0x40, (byte) abyImage.length, (byte) (abyImage.length >> 8) }, 0, abyPacket, 0, 5);
			System.arraycopy(abyImage, 0, abyPacket, 5, abyImage.length);
			setAnswer(new byte[] { 0x1d, 0x28, 0x47, 5, 0, 0x41, 1, 0, 0x30, 0x30 }, abyPacket);
		}
	}

	/** The line the MICR reader reads from the next check. */
	public synchronized void setMicrLine(String strLine) {
		m_strMicrLine = strLine;
	}

	public void close() throws IOException {
		m_bClosed = true;
		m_objUdp.close();
		m_objServer.close();
		Socket objClient = m_objClient;
		if (objClient != null) {
			objClient.close();
		}
		if (m_objFile != null) {
			m_objFile.close();
		}
		// a socket closed while its thread waits in it is released when that thread leaves: the
		// ports are free for the next stand-in once both threads have ended
		try {
			for (Thread objThread : m_aobjThreads) {
				objThread.join(1000);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private synchronized boolean isOfflineState() {
		return m_bOffline || m_bCoverOpen || m_bPaperEmpty;
	}

	// ---- TCP ----

	private void acceptLoop() {
		while (!m_bClosed) {
			try {
				Socket objClient = m_objServer.accept();
				m_objClient = objClient;
				serveClient(objClient);
			} catch (IOException e) {
				// next client, or closed
			}
		}
	}

	private void serveClient(Socket objClient) throws IOException {
		InputStream objIn = objClient.getInputStream();
		byte[] abyBuffer = new byte[4096];
		byte[] abyPending = new byte[0];
		int iRead;
		try {
			while ((iRead = objIn.read(abyBuffer)) > 0) {
				synchronized (this) {
					m_objReceived.write(abyBuffer, 0, iRead);
					if (m_objFile != null) {
						m_objFile.write(abyBuffer, 0, iRead);
						m_objFile.flush();
					}
					notifyAll();
				}
				byte[] abyAll = new byte[abyPending.length + iRead];
				System.arraycopy(abyPending, 0, abyAll, 0, abyPending.length);
				System.arraycopy(abyBuffer, 0, abyAll, abyPending.length, iRead);
				abyPending = answerCommands(abyAll, objClient.getOutputStream());
			}
		} finally {
			m_objClient = null;
			objClient.close();
		}
	}

	/** Answers the status requests in abyData; returns the bytes of an unfinished request. */
	private byte[] answerCommands(byte[] abyData, OutputStream objOut) throws IOException {
		int i = 0;
		while (i < abyData.length) {
			int iLeft = abyData.length - i;
			int b = abyData[i] & 0xff;
			int iCommand = commandLength(abyData, i);
			if ((b == 0x10 || b == 0x1d || b == 0x1c) && iLeft < 3 || b == 0x1c && abyData[i + 2] == 0x30 && iLeft < 4
					|| iCommand < 0) {
				break;
			}
			if (b == 0x1c && abyData[i + 1] == 0x61 && (abyData[i + 2] == 0x30 || abyData[i + 2] == 0x31)) {
				i += slipCommand(abyData[i + 2], objOut);
				continue;
			}
			if (startsWith(abyData, i, new byte[] { 0x1d, 0x28, 0x47, 0x02, 0x00, 0x50, 0x20 })) {
				synchronized (this) {
					m_bCheckPath = m_bSlipIn;
				}
				sendStatus(true);
				i += 7;
				continue;
			}
			if (b == 0x10 && abyData[i + 1] == 0x04) {
				objOut.write(realtimeStatus(abyData[i + 2] & 0xff));
				objOut.flush();
				i += 3;
				continue;
			}
			if (b == 0x1d && abyData[i + 1] == 0x72) {
				synchronized (this) {
					objOut.write(m_bPaperEmpty ? 0x0c : 0x00);
				}
				objOut.flush();
				i += 3;
				continue;
			}
			if (b == 0x1d && abyData[i + 1] == 0x61) {
				synchronized (this) {
					m_bAsb = (abyData[i + 2] != 0);
				}
				sendAsb();
				i += 3;
				continue;
			}
			byte[] abyReply = null;
			int iLength = 0;
			boolean bBegun = false;	// the rest is the start of a request: it comes whole in the next read
			synchronized (this) {
				for (byte[][] aaby : m_listAnswers) {
					if (startsWith(abyData, i, aaby[0])) {
						abyReply = aaby[1];
						iLength = aaby[0].length;
						break;
					}
					if (abyData.length - i < aaby[0].length) {
						bBegun |= startsWith(aaby[0], 0, java.util.Arrays.copyOfRange(abyData, i, abyData.length));
					}
				}
			}
			if (abyReply != null) {
				objOut.write(abyReply);
				objOut.flush();
				i += iLength;
				continue;
			}
			if (bBegun) {
				break;
			}
			if (iCommand > 0) {
				i += iCommand;
				continue;
			}
			if (b == 0x0c) {
				i += slipCommand(abyData[i], objOut);
				continue;
			}
			i++;
		}
		byte[] abyRest = new byte[abyData.length - i];
		System.arraycopy(abyData, i, abyRest, 0, abyRest.length);
		return abyRest;
	}

	private static boolean startsWith(byte[] abyData, int iStart, byte[] abyPrefix) {
		if (abyPrefix.length == 0 || abyData.length - iStart < abyPrefix.length) {
			return false;
		}
		for (int i = 0; i < abyPrefix.length; i++) {
			if (abyData[iStart + i] != abyPrefix[i]) {
				return false;
			}
		}
		return true;
	}

	/** The length of a command carrying values (ESC = n, ESC J n, ESC f m n, GS/FS ( fn pL pH ...), 0 for others, -1 when not all here. */
	private static int commandLength(byte[] abyData, int i) {
		int iLeft = abyData.length - i;
		int iLength = 0;
		if (abyData[i] == 0x1b && iLeft > 1) {
			iLength = (abyData[i + 1] == 0x3d || abyData[i + 1] == 0x4a) ? 3 : abyData[i + 1] == 0x66 ? 4 : 0;
		} else if ((abyData[i] == 0x1d || abyData[i] == 0x1c) && iLeft > 1 && abyData[i + 1] == 0x28) {
			iLength = iLeft < 5 ? 5 : 5 + (abyData[i + 3] & 0xff) + ((abyData[i + 4] & 0xff) << 8);
		}
		return iLength > iLeft ? -1 : iLength;
	}

	/** MICR read (0x30), end of MICR read (0x31), eject (FF); returns the command's length. */
	private int slipCommand(byte byCommand, OutputStream objOut) throws IOException {
		boolean bChanged;
		boolean bCheckPath;
		synchronized (this) {
			if (byCommand == 0x30) {
				byte[] abyLine = (m_bSlipIn ? m_strMicrLine : "").getBytes(java.nio.charset.StandardCharsets.US_ASCII);
				byte[] abyReply = new byte[abyLine.length + 6];
				System.arraycopy(new byte[] { 0x37, 0x2a, 0x08, (byte) (m_bSlipIn ? 0x40 : 0x42), 0x1f }, 0, abyReply, 0, 5);
				System.arraycopy(abyLine, 0, abyReply, 5, abyLine.length);
				objOut.write(abyReply);
				objOut.flush();
				return 4;
			}
			bChanged = m_bSlipIn;
			m_bSlipSelected = m_bSlipIn && byCommand == 0x31;
			m_bSlipIn &= byCommand == 0x31;
			bCheckPath = m_bCheckPath && !m_bSlipIn;
			m_bCheckPath &= m_bSlipIn;
		}
		if (bChanged) {
			if (byCommand == 0x0c) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
			sendAsb();
		}
		if (bCheckPath) {
			sendStatus(true);
		}
		return byCommand == 0x0c ? 1 : 3;
	}

	/** The byte answered to DLE EOT n. */
	private synchronized int realtimeStatus(int n) {
		switch (n) {
		case 1: // printer status
			return 0x12 | (m_bDrawerOpen ? 0x04 : 0) | (isOfflineState() ? 0x08 : 0);
		case 2: // offline cause
			return 0x12 | (m_bCoverOpen ? 0x04 : 0) | (m_bPaperEmpty ? 0x20 : 0);
		case 3: // error cause
			return 0x12;
		case 4: // roll paper sensor
			return 0x12 | (m_bPaperEmpty ? 0x60 : 0);
		default:
			return 0x12;
		}
	}

	/** Sends the 4 automatic status bytes when automatic status back is on. */
	private void sendAsb() {
		sendStatus(false);
	}

	/**
	 * Sends the automatic status, or the extended status (the check scanner's paper path), when
	 * automatic status back is on; status words go out in the order of the state changes.
	 */
	private void sendStatus(boolean bExtended) {
		synchronized (m_objSendLock) {
			byte[] abyAsb;
			synchronized (this) {
				if (!m_bAsb) {
					return;
				}
				abyAsb = bExtended ? new byte[] { 0x39, (byte) (m_bCheckPath ? 0x42 : 0x43), 0x40, 0x00 }
					: new byte[] {
						(byte) (0x10 | (m_bDrawerOpen ? 0x04 : 0) | (isOfflineState() ? 0x08 : 0) | (m_bCoverOpen ? 0x20 : 0)),
						0x00,
						(byte) ((m_bPaperEmpty ? 0x0f : 0x00) | (m_bSlipIn ? 0 : 0x60)),
						(byte) (m_bSlipSelected ? 0x00 : 0x03) };
			}
			Socket objClient = m_objClient;
			if (objClient == null) {
				return;
			}
			try {
				OutputStream objOut = objClient.getOutputStream();
				objOut.write(abyAsb);
				objOut.flush();
			} catch (IOException e) {
				// client gone
			}
		}
	}

	// ---- UDP (ENPC) ----

	private void udpLoop() {
		byte[] abyBuffer = new byte[1500];
		while (!m_bClosed) {
			try {
				DatagramPacket objPacket = new DatagramPacket(abyBuffer, abyBuffer.length);
				m_objUdp.receive(objPacket);
				byte[] abyReply = answerEnpc(abyBuffer, objPacket.getLength());
				if (abyReply != null) {
					m_objUdp.send(new DatagramPacket(abyReply, abyReply.length, objPacket.getSocketAddress()));
				}
			} catch (IOException e) {
				// next request, or closed
			}
		}
	}

	/** Builds the ENPC reply to a request, or null when the request is not ENPC. */
	private byte[] answerEnpc(byte[] abyRequest, int iLength) throws IOException {
		if (iLength < 14 || abyRequest[0] != 'E' || abyRequest[1] != 'P' || abyRequest[2] != 'S'
				|| abyRequest[3] != 'O' || abyRequest[4] != 'N') {
			return null;
		}
		byte[] abyData;
		switch (abyRequest[9]) {
		case 0x00: // basic information: both flow controls
			abyData = new byte[] { 0x00, 0x04 };
			break;
		case 0x10: // status
			abyData = new byte[] { (byte) (isOfflineState() ? 0x10 : 0x00), 0x00 };
			break;
		case 0x11: // forced send: the data after the 17-byte header
			if (iLength > 17) {
				synchronized (this) {
					m_objReceived.write(abyRequest, 17, iLength - 17);
					notifyAll();
				}
			}
			abyData = new byte[] { 0x00 };
			break;
		case 0x14: { // buffer: used 0 of 65536
			abyData = new byte[] { 0, 0, 0, 0, 0, 1, 0, 0 };
			break;
		}
		case 0x15: // flow setting: the set flow back
			abyData = new byte[] { (byte) (iLength > 14 ? (abyRequest[14] & 0x01) : 0) };
			break;
		case 0x17: { // address of the host connected on TCP (a connection just made may still wait for the accept thread)
			for (int i = 0; i < 25 && m_objClient == null; i++) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
			}
			Socket objClient = m_objClient;
			abyData = (objClient == null) ? new byte[4] : objClient.getInetAddress().getAddress();
			break;
		}
		default: // reset, flush, timer clear: done
			abyData = new byte[] { 0x00 };
			break;
		}
		byte[] abyReply = new byte[14 + abyData.length];
		System.arraycopy(abyRequest, 0, abyReply, 0, 10);
		abyReply[5] = (byte) Character.toLowerCase((char) abyRequest[5]);
		abyReply[12] = (byte) (abyData.length >> 8);
		abyReply[13] = (byte) abyData.length;
		System.arraycopy(abyData, 0, abyReply, 14, abyData.length);
		return abyReply;
	}

	private static Thread startThread(String strName, Runnable objRun) {
		Thread objThread = new Thread(objRun, "PrinterStandIn-" + strName);
		objThread.setDaemon(true);
		objThread.start();
		return objThread;
	}

	/** Runs the stand-in until the process is stopped. */
	public static void main(String[] astrArgs) throws Exception {
		String strHost = astrArgs.length > 0 ? astrArgs[0] : "127.0.0.1";
		int iTcp = astrArgs.length > 1 ? Integer.parseInt(astrArgs[1]) : 9100;
		int iUdp = astrArgs.length > 2 ? Integer.parseInt(astrArgs[2]) : 3289;
		String strFile = astrArgs.length > 3 ? astrArgs[3] : null;
		PrinterStandIn objPrinter = new PrinterStandIn(strHost, iTcp, iUdp, strFile);
		System.out.println("PrinterStandIn on " + strHost + " tcp " + objPrinter.getTcpPort() + " udp " + objPrinter.getUdpPort());
		Thread.currentThread().join();
	}
}
