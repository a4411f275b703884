/*
 * Checks that setDeviceInformation hands a four-byte integer to the port as its receive buffer,
 * lowest byte first.
 */
package com.valvanix.uposcommon.core.v1_11_0003.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.PortHandlerIOStruct;

/** Rules of the values the port handler is given to cache. */
class GetPHInfomationTest {

	@Test
	void fourByteSetSendsAllBytesLittleEndian() {
		final PortHandlerIOStruct[] aobjSent = new PortHandlerIOStruct[1];
		// A dynamic proxy acts as the port: it keeps the ioControl argument and answers false to
		// boolean calls and null to every other call.
		BasePortControl objPort = (BasePortControl) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { BasePortControl.class }, (proxy, method, args) -> {
					if (method.getName().equals("ioControl")) {
						aobjSent[0] = (PortHandlerIOStruct) args[0];
					}
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
		GetPHInfomation.setDeviceInformation("TM.PrinterID.33", Integer.valueOf(0x01020304), 1611071501, objPort);
		assertArrayEquals(new byte[] { 4, 3, 2, 1 }, aobjSent[0].getRecvBuffer());
	}
}
