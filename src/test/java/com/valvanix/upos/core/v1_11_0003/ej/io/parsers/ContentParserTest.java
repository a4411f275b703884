/*
 * Tests round trips through the electronic journal content parser: a binary log image record is
 * assembled into bytes and parsed back, and colon-separated marker text is parsed and assembled
 * again. A single getInstance call runs before any test, and the byte checks depend on the
 * statistic id 2005 being known. Malformed input comes back as EJException with error code 2, and
 * toInt on an empty array gives code 19.
 */
package com.valvanix.upos.core.v1_11_0003.ej.io.parsers;

import static org.junit.jupiter.api.Assertions.*;

import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import java.util.Arrays;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Electronic journal files: log image records (7-bit length fields, statistics) and marker files. */
class ContentParserTest {

	@BeforeAll
	static void loadStatisticIds() {
		// The instance itself is discarded; only the side effect of creating it is wanted before
		// the first parse.
		ContentParser.getInstance();
	}

	/**
	 * Builds a new struct on every call, so the comparison after parsing is made against an
	 * untouched copy.
	 */
	private static BinaryContentStruct record() {
		BinaryContentStruct s = new BinaryContentStruct();
		s.setPrintCommand(new byte[] {0x1B, 0x40, 'H', 'e', 'l', 'l', 'o'});
		s.setErrorImageSize(300);
		s.addStatistics(2005, 1000);
		return s;
	}

	@Test
	void logImageRoundTripsThroughSevenBitFields() throws Exception {
		byte[] file = ContentParser.assembleBinaryContent(record());
		assertEquals(12 + 5 + 7, file.length);
		// Each four-byte field holds seven bits per byte, least significant first: 24 is the whole
		// file length, 7 the print command length and 44 + 2*128 = 300 the error image size. The
		// statistic takes five bytes, 5 for id 2005 and then 104 + 7*128 = 1000.
		assertArrayEquals(new byte[] {24, 0, 0, 0, 7, 0, 0, 0, 44, 2, 0, 0, 5, 104, 7, 0, 0}, Arrays.copyOf(file, 17));

		BinaryContentStruct back = ContentParser.parseBinaryContent(file);
		assertArrayEquals(record().getPrintCommand(), back.getPrintCommand());
		assertEquals(300, back.getErrorImageSize());
		assertEquals(Integer.valueOf(1000), back.getStatistics().get(Integer.valueOf(2005)));
		// The same encoding read on its own: 5 + 1*128 = 133.
		assertEquals(133, ContentParser.toInt(new byte[] {5, 1, 0, 0}));
	}

	@Test
	void logImageRejectsWrongLengthAndUnknownStatistic() throws Exception {
		byte[] file = ContentParser.assembleBinaryContent(record());
		// Without its last byte the file no longer matches its stored length of 24.
		assertEquals(2, assertThrows(EJException.class,
				() -> ContentParser.parseBinaryContent(Arrays.copyOf(file, file.length - 1))).getErrorCode());
		byte[] badId = file.clone();
		badId[12] = 0;                                      // id 2000 is no statistic
		assertEquals(2, assertThrows(EJException.class, () -> ContentParser.parseBinaryContent(badId)).getErrorCode());
		// An empty array is an error here, not a zero.
		assertEquals(19, assertThrows(EJException.class, () -> ContentParser.toInt(new byte[0])).getErrorCode());
	}

	@Test
	void markerIsNameLogNumberPosition() throws Exception {
		// Name, log number and position are split at the colons, and assembling the struct gives
		// the same text back.
		MarkerContentStruct m = ContentParser.parseMarkerContent("A:3:120");
		assertEquals("A", m.getMarkerName());
		assertEquals(3, m.getLogNumber());
		assertEquals(120L, m.getMarkerPosition());
		assertEquals("A:3:120", ContentParser.assembleMarkerContent(m));
		// A non-numeric log number and a fourth field are both rejected with code 2.
		assertEquals(2, assertThrows(EJException.class, () -> ContentParser.parseMarkerContent("A:B:3")).getErrorCode());
		assertEquals(2, assertThrows(EJException.class, () -> ContentParser.parseMarkerContent("A:1:2:3")).getErrorCode());
		// Null text gives null instead of throwing.
		assertNull(ContentParser.parseMarkerContent(null));
	}
}
