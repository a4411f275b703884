/*
 * Checks XMLParser on device-info files: a schema-valid file from the test resources, a file given
 * by absolute path that starts with a comment and pulls its port from a subfolder, and a file the
 * schema rejects. executeParser is static and loads the file. A new XMLParser then answers
 * getDeviceInfo from what was loaded, so each test parses before it looks up a device.
 */
package com.valvanix.uposcommon.util.XML;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.valvanix.pos.comm.NetInitStruct;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommHelper;

/** Job 4: XMLParser reads a device-info file that passes its schema and rejects one that does not. */
class XMLParserTest {

	private static final String DIR = "com/valvanix/uposcommon/util/XML/";

	@Test
	void readsValidDeviceInfo() throws Exception {
		XMLParser.executeParser(DIR + "DeviceInfo.xml");
		BaseXMLDeviceInfo objInfo = new XMLParser().getDeviceInfo("TestPrinter");
		assertEquals("127.0.0.1", objInfo.getValue("LINUX_Ethernet", "PortName"));
		// The port settings the services build from it.
		NetInitStruct objInit = (NetInitStruct) CommHelper.getIoStruct(objInfo);
		assertEquals("com.valvanix.pos.comm.NetIO", objInit.getIoClassName());
		assertEquals(9100, objInit.getTcpPort());
	}

	@Test
	void readsCommentedDeviceInfoWithSubfolderReference(@TempDir Path dir) throws Exception {
		// Given by absolute path, led by a comment, and pulling its port from a subfolder.
		Files.createDirectories(dir.resolve("sub"));
		Files.writeString(dir.resolve("sub/Port.xml"), "<LINUX_Ethernet><Key Name=\"PortName\">"
				+ "<Value Value=\"192.168.0.9\"/></Key></LINUX_Ethernet>");
		Path main = dir.resolve("Commented.xml");
		// The reference is a path relative to the main file's folder, and the value asserted below
		// comes from that subfolder file.
		Files.writeString(main, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- Site settings -->\n"
				+ "<Setting xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xsi:noNamespaceSchemaLocation=\"XMLSchema.xsd\">"
				+ "<CommentedPrinter Version=\"1\"><reference>sub/Port.xml</reference></CommentedPrinter></Setting>");
		XMLParser.executeParser(main.toAbsolutePath().toString());
		BaseXMLDeviceInfo objInfo = new XMLParser().getDeviceInfo("CommentedPrinter");
		assertEquals("192.168.0.9", objInfo.getValue("LINUX_Ethernet", "PortName"));
	}

	@Test
	void rejectsDeviceInfoAgainstSchema() {
		XMLParserException e = assertThrows(XMLParserException.class,
				() -> XMLParser.executeParser(DIR + "DeviceInfoInvalid.xml"));
		assertEquals(XMLParserConst.ERROR_ANALYZE, e.getErrorCode());
	}
}
