package com.valvanix.uposcommon.util.XML;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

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
	void rejectsDeviceInfoAgainstSchema() {
		XMLParserException e = assertThrows(XMLParserException.class,
				() -> XMLParser.executeParser(DIR + "DeviceInfoInvalid.xml"));
		assertEquals(XMLParserConst.ERROR_ANALYZE, e.getErrorCode());
	}
}
