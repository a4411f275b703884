/*
 * Builds 1D bar code commands and checks their bytes: for ITF, the module, width and margin the
 * creator settles on, including the smallest and largest modules it allows; for GS1 DataBar
 * stacked, the header of its GS ( k command.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** 1D bar codes at 360 dpi: module size chosen from the 360 dpi tables, GS w offset by 0x40. */
class HiResCodeCreatorTest {

	private static HiResCodeCreator itf(int width) throws Exception {
		HiResCodeCreator c = new HiResCodeCreator();
		// Symbology 106 selects ITF in these tests.
		c.setSymbologyType(106);
		// The maximum width is large, so only the requested width limits the module size.
		c.setMaxWidth(10000);
		c.setHeight(80);
		c.setWidth(width);
		return c;
	}

	@Test
	void itfTakesTheLargestModuleThatFitsTheWidth() throws Exception {
		HiResCodeCreator c = itf(400);
		byte[] cmd = c.createBarCodeCommand("12345678".getBytes());
		// module 6 needs 52 + 50*8 = 452 dots, module 5 needs 43 + 41*8 = 371
		assertArrayEquals(new byte[] {0x1D, 0x68, 80, 0x1D, 0x77, 0x45}, java.util.Arrays.copyOf(cmd, 6));
		// The width is changed to the 371 dots that module 5 needs, not the 400 requested.
		assertEquals(371, c.getWidth());
		assertEquals(50, c.getLeftMargin());                 // 10 quiet-zone modules of 5
		byte[] tail = java.util.Arrays.copyOfRange(cmd, cmd.length - 10, cmd.length);
		// The command ends with the symbology byte 70 and the data length 8, then the digits as
		// given.
		assertArrayEquals(new byte[] {70, 8, '1', '2', '3', '4', '5', '6', '7', '8'}, tail);
	}

	@Test
	void itfNeverGoesBelowModuleFourOrAboveTwelve() throws Exception {
		HiResCodeCreator narrow = itf(10);
		// Even a width of 10 dots gives module 4 (0x44).
		assertEquals(0x44, narrow.createBarCodeCommand("12".getBytes())[5]);
		HiResCodeCreator wide = itf(9999);
		// A very large width stops at module 12 (0x4C).
		assertEquals(0x4C, wide.createBarCodeCommand("12".getBytes())[5]);
	}

	@Test
	void gs1StackedSendsTheEncodersModuleWidth() throws Exception {
		GS1DataStackedCreator c = new GS1DataStackedCreator();
		c.setSymbologyType(133);
		c.setMaxWidth(1000);
		c.setWidth(400);
		byte[] cmd = c.createBarCodeCommand("0123456789012".getBytes());
		// DataBar stacked is 50 modules wide: 400 dots give module width 8
		assertEquals(400, c.getWidth());
		// GS ( k with a parameter length of 3 and 0, then function 51 67 and the module width 8.
		assertArrayEquals(new byte[] {29, 40, 107, 3, 0, 51, 67, 8}, java.util.Arrays.copyOf(cmd, 8));
	}
}
