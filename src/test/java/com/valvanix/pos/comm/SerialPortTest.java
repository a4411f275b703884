package com.valvanix.pos.comm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Job 2: a serial port (SerialInitStruct -> LinSerialIO) on a pseudo-terminal pair made by socat. */
@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SerialPortTest {

	private static Process g_objSocat;
	private static String g_strPort;
	private static String g_strOtherEnd;

	@BeforeAll
	static void makePtyPair() throws Exception {
		assumeTrue(new File("/usr/bin/socat").exists() || new File("/bin/socat").exists(), "socat is not installed");
		g_objSocat = new ProcessBuilder("socat", "-d", "-d", "pty,raw,echo=0", "pty,raw,echo=0").start();
		BufferedReader objErr = new BufferedReader(new InputStreamReader(g_objSocat.getErrorStream()));
		Pattern objPty = Pattern.compile("PTY is (\\S+)");
		String strLine;
		while ((g_strOtherEnd == null) && (strLine = objErr.readLine()) != null) {
			Matcher m = objPty.matcher(strLine);
			if (m.find()) {
				if (g_strPort == null) {
					g_strPort = m.group(1);
				} else {
					g_strOtherEnd = m.group(1);
				}
			}
		}
		assertNotNull(g_strOtherEnd);
		Thread objDrain = new Thread(() -> {
			try {
				while (objErr.readLine() != null) {
				}
			} catch (java.io.IOException e) {
			}
		});
		objDrain.setDaemon(true);
		objDrain.start();
	}

	@AfterAll
	static void stopSocat() {
		if (g_objSocat != null) {
			g_objSocat.destroy();
		}
	}

	static SerialInitStruct settings(String strPort) {
		SerialInitStruct objInit = new SerialInitStruct();
		objInit.setPortName(strPort);
		objInit.setIoClassName("com.valvanix.pos.comm.LinSerialIO");
		objInit.setFlowType(0);
		return objInit;
	}

	@Test
	void writesAndReads() throws Exception {
		SerialInitStruct objInit = settings(g_strPort);
		BasePortControl objPort = PortControlFactory.createInstance(objInit);
		assertNotNull(objPort);
		LinkedBlockingQueue<CommDataEvent> queue = new LinkedBlockingQueue<CommDataEvent>();
		objPort.addCommDataListener(queue::add);
		try (FileInputStream objIn = new FileInputStream(g_strOtherEnd);
				FileOutputStream objOut = new FileOutputStream(g_strOtherEnd)) {
			objPort.openPort();
			byte[] abyData = { 0x1b, 0x40, 'h', 'i' };
			objPort.writePort(abyData, abyData.length, 1, 0, this);
			byte[] abyGot = new byte[abyData.length];
			int iGot = 0;
			while (iGot < abyGot.length) {
				iGot += objIn.read(abyGot, iGot, abyGot.length - iGot);
			}
			assertArrayEquals(abyData, abyGot);

			objOut.write(new byte[] { 0x12, 0x34 });
			objOut.flush();
			ByteArrayCollector objCollect = new ByteArrayCollector();
			while (objCollect.size() < 2) {
				CommDataEvent objEvent = queue.poll(5, TimeUnit.SECONDS);
				assertNotNull(objEvent);
				objCollect.write(objEvent.getData(), 0, objEvent.getLength());
			}
			assertArrayEquals(new byte[] { 0x12, 0x34 }, objCollect.toByteArray());
			objPort.closePort();
		} finally {
			PortControlFactory.deleteInstance(objInit);
		}
	}

	@Test
	void missingPortIsBadPort() throws Exception {
		SerialInitStruct objInit = settings("/dev/no-such-tty");
		BasePortControl objPort = PortControlFactory.createInstance(objInit);
		try {
			CommControlException e = assertThrows(CommControlException.class, objPort::openPort);
			assertEquals(CommControlConst.PORT_ERROR_BADPORT, e.getErrorCode());
		} finally {
			PortControlFactory.deleteInstance(objInit);
		}
	}

	private static class ByteArrayCollector extends java.io.ByteArrayOutputStream {
	}
}
