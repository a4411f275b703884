/*
 * Checks how ByteArray and UnicodeByteArray build byte buffers: ints wider than a byte are
 * dropped, strings are encoded by the selected code page, and kanji text gets its mode prefix only
 * once.
 */
package com.valvanix.uposcommon.core.v1_11_0003.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Rules of the byte buffers the printer commands are built in. */
class ByteArrayTest {

	@Test
	void intsAboveOneByteAreDroppedAndHighBytesKept() {
		ByteArray objBytes = new ByteArray();
		objBytes.append(0x1b);
		objBytes.append(0xc8);
		objBytes.append(0x100);
		// The buffer is 0x1b, 0xc8 at this point because 0x100 was dropped; inserting at 0 gives
		// 0x10, 0x1b, 0xc8, and setAt(1) then replaces 0x1b.
		objBytes.insert(0, 0x10);
		objBytes.setAt(1, 0x1d);
		assertArrayEquals(new byte[] { 0x10, 0x1d, (byte) 0xc8 }, objBytes.getBytes());
	}

	@Test
	void textIsEncodedByTheCodePage() {
		ByteArray objBytes = new ByteArray();
		objBytes.setCodePage(ByteArray.CODE932);
		objBytes.append("\u65e5A");
		assertArrayEquals(new byte[] { (byte) 0x93, (byte) 0xfa, 'A' }, objBytes.getBytes());

		ByteArray objOther = new ByteArray();
		objOther.setCodePage(ByteArray.CODE858);
		objOther.append("\u20ac");
		objOther.insert(0, (byte) 'x');
		assertArrayEquals(new byte[] { 'x', (byte) 0xd5 }, objOther.getBytes());
	}

	@Test
	void unicodeBufferPutsKanjiModeOnceAndCastsPlainText() throws Exception {
		UnicodeByteArray objBytes = new UnicodeByteArray();
		objBytes.append_Kanji("\u65e5", 932);
		objBytes.append_Kanji("\u672c", 932);
		assertEquals(UnicodeByteArray.KANJI_MODE_ON, objBytes.getKanjiMode());
		// The three prefix bytes come only before the first character; the second character's
		// bytes follow directly.
		assertArrayEquals(new byte[] { 0x1c, 'C', 0x01, (byte) 0x93, (byte) 0xfa, (byte) 0x96, (byte) 0x7b },
				objBytes.getBytes());

		UnicodeByteArray objPlain = new UnicodeByteArray();
		// With code page 255 each character is cast to one byte, so U+00E9 becomes 0xe9.
		objPlain.setCodePage(255);
		objPlain.append_Unicode("\u00e9a");
		assertArrayEquals(new byte[] { (byte) 0xe9, 'a' }, objPlain.getBytes());
	}
}
