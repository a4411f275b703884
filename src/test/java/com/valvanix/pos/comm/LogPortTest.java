package com.valvanix.pos.comm;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.printer.PrinterStandIn;

/** Job 3: the log port (PortLogStruct -> LogPortIO) wrapping a network port writes its log. */
class LogPortTest {

	@Test
	void logsOpenWriteAndClose(@TempDir File objDir) throws Exception {
		File objLog = new File(objDir, "comm.log");
		try (PrinterStandIn objPrinter = new PrinterStandIn(0, 0)) {
			NetInitStruct objInit = new NetInitStruct();
			objInit.setPortName("127.0.0.1");
			objInit.setIoClassName("com.valvanix.pos.comm.NetIO");
			objInit.setTcpPort(objPrinter.getTcpPort());
			objInit.setUdpPort(objPrinter.getUdpPort());
			PortLogStruct objLogInit = new PortLogStruct();
			objLogInit.setLogClassName("com.valvanix.pos.comm.LogPortIO");
			objLogInit.setLogFileName(objLog.getPath());
			objLogInit.setLogLevel(3);
			objInit.setLogStruct(objLogInit);

			BasePortControl objPort = PortControlFactory.createInstance(objInit);
			assertNotNull(objPort);
			try {
				objPort.openPort();
				// The bytes L, O, G are 4c 4f 47 in hex, the form the log check at the end looks
				// for.
				byte[] abyData = { 'L', 'O', 'G' };
				objPort.writePort(abyData, abyData.length, 1, 0, this);
				assertTrue(objPrinter.waitForReceived(abyData.length, 5000));
				objPort.closePort();
			} finally {
				// Released in finally so a failed open or write leaves no port held by the
				// factory.
				PortControlFactory.deleteInstance(objInit);
			}
		}
		String strLog = new String(Files.readAllBytes(objLog.toPath()), Charset.defaultCharset());
		assertTrue(strLog.contains("portOpen"));
		assertTrue(strLog.contains("portWrite"));
		assertTrue(strLog.contains("4c 4f 47"));
		assertTrue(strLog.contains("portClose"));
	}
}
