/*
 * Runs network ports from PortControlFactory against a new PrinterStandIn for each test, started
 * before the test and closed after it. Each test builds its settings from the printer's reported
 * TCP and UDP ports and gets a port through the factory. Every createInstance is paired with a
 * deleteInstance in finally. The tests cover writing and getting status data back as
 * CommDataListener events, power status, a listener removing itself during delivery, and the
 * factory sharing and releasing ports by equal settings.
 */
package com.valvanix.pos.comm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.printer.PrinterStandIn;

/** Job 1: a network port (NetInitStruct -> NetIO) against the printer stand-in on this machine. */
class NetPortTest {

	private PrinterStandIn m_objPrinter;

	@BeforeEach
	void startPrinter() throws Exception {
		m_objPrinter = new PrinterStandIn(0, 0);
	}

	@AfterEach
	void stopPrinter() throws Exception {
		m_objPrinter.close();
	}

	/**
	 * Returns a new struct on each call, so two calls give equal but distinct settings, which the
	 * sharing test relies on.
	 */
	private NetInitStruct settings() {
		NetInitStruct objInit = new NetInitStruct();
		objInit.setPortName("127.0.0.1");
		objInit.setIoClassName("com.valvanix.pos.comm.NetIO");
		objInit.setTcpPort(m_objPrinter.getTcpPort());
		objInit.setUdpPort(m_objPrinter.getUdpPort());
		objInit.setUdpReceiveTimeout(200);
		return objInit;
	}

	@Test
	void writesReadsAndReportsPower() throws Exception {
		NetInitStruct objInit = settings();
		BasePortControl objPort = PortControlFactory.createInstance(objInit);
		assertNotNull(objPort);
		LinkedBlockingQueue<CommDataEvent> queue = new LinkedBlockingQueue<CommDataEvent>();
		// The queue lets the test block for an event with a timeout instead of polling.
		objPort.addCommDataListener(queue::add);
		try {
			objPort.openPort();
			assertEquals(0, objPort.getPowerStatus());

			// DLE EOT 1: the stand-in answers one printer status byte.
			byte[] abyData = { 'A', 'B', 0x10, 0x04, 0x01 };
			objPort.writePort(abyData, abyData.length, 1, 0, this);
			assertTrue(m_objPrinter.waitForReceived(abyData.length, 5000));
			// The printer must get all five bytes in the order written, the two letters before the
			// command.
			assertArrayEquals(abyData, m_objPrinter.getReceived());
			CommDataEvent objEvent = queue.poll(5, TimeUnit.SECONDS);
			assertNotNull(objEvent);
			assertArrayEquals(new byte[] { 0x12 }, objEvent.getData());

			m_objPrinter.setCoverOpen(true);
			// Once the cover is opened on the printer, the reported power status must change from
			// 0 to 3.
			assertEquals(3, objPort.getPowerStatus());
			objPort.closePort();
		} finally {
			PortControlFactory.deleteInstance(objInit);
		}
	}

	@Test
	void listenerLeavingOnItsEventLetsTheNextOneHearIt() throws Exception {
		NetInitStruct objInit = settings();
		BasePortControl objPort = PortControlFactory.createInstance(objInit);
		assertNotNull(objPort);
		LinkedBlockingQueue<CommDataEvent> queue = new LinkedBlockingQueue<CommDataEvent>();
		// The first listener is done after one event and removes itself while the event is delivered.
		objPort.addCommDataListener(new CommDataListener() {
			public void commDataOccurred(CommDataEvent objEvent) {
				// Removing a listener during delivery must not stop the listener added after it
				// from hearing the same event; the poll below proves that it does.
				objPort.removeCommDataListener(this);
			}
		});
		objPort.addCommDataListener(queue::add);
		try {
			objPort.openPort();
			byte[] abyData = { 0x10, 0x04, 0x01 };
			objPort.writePort(abyData, abyData.length, 1, 0, this);
			CommDataEvent objEvent = queue.poll(5, TimeUnit.SECONDS);
			assertNotNull(objEvent);
			assertArrayEquals(new byte[] { 0x12 }, objEvent.getData());
			objPort.closePort();
		} finally {
			PortControlFactory.deleteInstance(objInit);
		}
	}

	@Test
	void factorySharesOnePortForEqualSettings() throws Exception {
		NetInitStruct objFirst = settings();
		NetInitStruct objSame = settings();
		NetInitStruct objOther = settings();
		// One TCP port higher makes the settings unequal, so the factory must hand out a separate
		// port.
		objOther.setTcpPort(objOther.getTcpPort() + 1);
		BasePortControl objPort = PortControlFactory.createInstance(objFirst);
		try {
			assertSame(objPort, PortControlFactory.createInstance(objSame));
			BasePortControl objOtherPort = PortControlFactory.createInstance(objOther);
			assertNotNull(objOtherPort);
			assertTrue(objOtherPort != objPort);
			PortControlFactory.deleteInstance(objOther);
			// Still held once: the port survives one delete.
			PortControlFactory.deleteInstance(objSame);
			// Holder count: first and same give two, and deleting same leaves one, so this create
			// returns the same port and makes two again. The delete below leaves one, and the
			// delete in finally releases it.
			assertSame(objPort, PortControlFactory.createInstance(objFirst));
			PortControlFactory.deleteInstance(objFirst);
		} finally {
			PortControlFactory.deleteInstance(objFirst);
		}
		// Released: a new port is made.
		BasePortControl objNew = PortControlFactory.createInstance(objFirst);
		assertTrue(objNew != objPort);
		PortControlFactory.deleteInstance(objFirst);
	}
}
