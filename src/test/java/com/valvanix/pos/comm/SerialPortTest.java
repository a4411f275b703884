/*
 * Runs a serial port from PortControlFactory with LinSerialIO over a pseudo-terminal pair from
 * ScannerStandIn: the port opens one end, the test reads the other end and sends through the pair
 * object. The pair is made once for the class and closed after all tests, and every test is
 * skipped when socat is absent. Each test releases its port in finally. The class timeout runs
 * tests on a separate thread, so a blocked read fails after 30 seconds instead of hanging.
 */
package com.valvanix.pos.comm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.scanner.ScannerStandIn;

/** Job 2: a serial port (SerialInitStruct -> LinSerialIO) on a pseudo-terminal pair made by socat. */
@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SerialPortTest {

	private static ScannerStandIn g_objPtys;

	@BeforeAll
	static void makePtyPair() throws Exception {
		assumeTrue(new File("/usr/bin/socat").exists() || new File("/bin/socat").exists(), "socat is not installed");
		g_objPtys = new ScannerStandIn();
	}

	@AfterAll
	static void stopSocat() throws Exception {
		// Null when the assumption in makePtyPair failed, since AfterAll still runs after a
		// BeforeAll that did not complete.
		if (g_objPtys != null) {
			g_objPtys.close();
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
		SerialInitStruct objInit = settings(g_objPtys.getPortName());
		BasePortControl objPort = PortControlFactory.createInstance(objInit);
		assertNotNull(objPort);
		LinkedBlockingQueue<CommDataEvent> queue = new LinkedBlockingQueue<CommDataEvent>();
		objPort.addCommDataListener(queue::add);
		try (FileInputStream objIn = new FileInputStream(g_objPtys.getDeviceEnd())) {
			objPort.openPort();
			byte[] abyData = { 0x1b, 0x40, 'h', 'i' };
			objPort.writePort(abyData, abyData.length, 1, 0, this);
			byte[] abyGot = new byte[abyData.length];
			int iGot = 0;
			// One read may return fewer bytes than asked, so the loop keeps reading from the
			// offset reached until all four have arrived.
			while (iGot < abyGot.length) {
				iGot += objIn.read(abyGot, iGot, abyGot.length - iGot);
			}
			assertArrayEquals(abyData, abyGot);

			g_objPtys.send(new byte[] { 0x12, 0x34 });
			ByteArrayCollector objCollect = new ByteArrayCollector();
			// The two bytes sent from the device end may come in one event or split across
			// several. Events are appended until two bytes are gathered, and each wait is limited
			// to five seconds.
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
		// createInstance succeeds for a path that does not exist; the error comes only from
		// openPort, with the BADPORT code.
		BasePortControl objPort = PortControlFactory.createInstance(objInit);
		try {
			CommControlException e = assertThrows(CommControlException.class, objPort::openPort);
			assertEquals(CommControlConst.PORT_ERROR_BADPORT, e.getErrorCode());
		} finally {
			PortControlFactory.deleteInstance(objInit);
		}
	}

	@Test
	void otherOutputBufferSizeIsOtherPort() throws Exception {
		SerialInitStruct objFirst = settings(g_objPtys.getPortName());
		SerialInitStruct objOther = settings(g_objPtys.getPortName());
		objOther.setOutputBufferSize(256);
		BasePortControl objPort = PortControlFactory.createInstance(objFirst);
		try {
			BasePortControl objOtherPort = PortControlFactory.createInstance(objOther);
			// Released before the checks so a failing assertion cannot leave it held. The two
			// structs differ only in output buffer size, so that field must count in the factory's
			// comparison.
			PortControlFactory.deleteInstance(objOther);
			assertNotNull(objOtherPort);
			assertTrue(objOtherPort != objPort);
		} finally {
			PortControlFactory.deleteInstance(objFirst);
		}
	}

	/**
	 * A ByteArrayOutputStream under its own name, used for size, write and toByteArray.
	 */
	private static class ByteArrayCollector extends java.io.ByteArrayOutputStream {
	}
}
