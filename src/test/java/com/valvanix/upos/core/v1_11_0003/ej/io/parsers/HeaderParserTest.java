/*
 * Checks that a binary header assembled into text lines parses back to the same file name, log
 * number and last transaction, and that the same lines fail as a marker header or once one of them
 * is changed.
 */
package com.valvanix.upos.core.v1_11_0003.ej.io.parsers;

import static org.junit.jupiter.api.Assertions.*;

import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import org.junit.jupiter.api.Test;

/** Electronic journal file headers: a header of another file type or with an unknown line is rejected. */
class HeaderParserTest {

	@Test
	void headerOfAnotherFileTypeOrWithAnUnknownLineIsRejected() throws Exception {
		BinaryHeaderStruct header = new BinaryHeaderStruct();
		header.setFileName("log1.dat");
		header.setLogNumber(12);
		header.setLastTransaction(123456789012L);
		String[] lines = HeaderParser.assembleBinaryHeader(header);
		BinaryHeaderStruct parsed = HeaderParser.parseBinaryHeader(lines);
		assertEquals("log1.dat", parsed.getFileName());
		assertEquals(12, parsed.getLogNumber());
		assertEquals(123456789012L, parsed.getLastTransaction());

		// Lines written for a binary header are not accepted by the marker header parser.
		assertThrows(EJException.class, () -> HeaderParser.parseMarkerHeader(lines));
		// The array is changed in place, so this step has to follow the checks that use the
		// unchanged lines.
		lines[6] = "LogNumberX";
		assertThrows(EJException.class, () -> HeaderParser.parseBinaryHeader(lines));
	}
}
