/*
 * Builds a journal log file in a JUnit temporary folder with 0 as its fifth constructor argument,
 * writes one eight-byte record, and checks that the last transaction reported afterwards is 8, the
 * length of that record.
 */
package com.valvanix.upos.ej.io.files;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.ej.io.DiskInformationNativeAccess;

/** Journal log file (.ejl): a 1024-byte header, then the appended content records. */
class BinaryFileTest {

	@Test
	void zeroMaximumSizeTakesContentAfterTheHeader(@TempDir Path objDir) throws Exception {
		// Every call on this proxy returns null, so it can only answer methods whose results are
		// objects or void; a primitive result would make the call throw.
		AccessToEJService objService = (AccessToEJService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AccessToEJService.class }, (objProxy, objMethod, aArgs) -> null);
		BinaryFile objFile = new BinaryFile("EJ", "DEV", "127.0.0.1", objDir.toString(), 0,
				new DiskInformationNativeAccess(), objService);
		objFile.initializeInstance(1);
		objFile.create(objFile.getFullPath());
		objFile.writeContent(new byte[] { 8, 0, 0, 0, 'a', 'b', 'c', 'd' });
		assertEquals(8, objFile.getLastTransaction());
		objFile.close();
	}
}
