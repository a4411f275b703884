/*
 * Builds GS v 0 raster image commands with RasterImage and checks the header bytes, the ESC $
 * position prefix that alignment adds, the size and command stored in the sideways struct, and the
 * null result for unsupported modes, a null mode or no rows.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.image;

import static org.junit.jupiter.api.Assertions.*;

import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.SidewayPrintImageStruct;
import org.junit.jupiter.api.Test;

/** GS v 0 raster bit image command built from rows of packed dots. */
class RasterImageTest {

	private static ImageCommandStruct mode(int functionType) {
		ImageCommandStruct s = new ImageCommandStruct();
		s.setFunctionType(functionType);
		// A width scale of 2 doubles the dot width stored in the sideways struct.
		s.setWidthScale(2);
		s.setHeightScale(1);
		return s;
	}

	@Test
	void headerCarriesModeAndLittleEndianSizesThenTheRows() {
		byte[][] rows = new byte[3][300];
		rows[2][299] = (byte) 0xAA;
		SidewayPrintImageStruct side = new SidewayPrintImageStruct();
		byte[] cmd = new RasterImage().getImageCommand(rows, null, mode(0x31), side);

		// GS v 0, then mode 0x31, then 0x2C + 0x01*256 = 300 bytes per row and 3 rows, each
		// little-endian.
		assertArrayEquals(new byte[] {0x1D, 0x76, 0x30, 0x31, 0x2C, 0x01, 0x03, 0x00},
				java.util.Arrays.copyOf(cmd, 8));
		// Eight header bytes followed by 3 rows of 300 bytes.
		assertEquals(8 + 900, cmd.length);
		// Rows are copied in order, so the last byte of the last row ends the command.
		assertEquals((byte) 0xAA, cmd[cmd.length - 1]);
		assertEquals(300 * 8 * 2, side.getDotWidth());       // 8 dots a byte, times the width scale
		assertEquals(3, side.getDotHeight());
		// The sideways struct holds the same bytes the method returns.
		assertArrayEquals(cmd, side.getPrintingCommand());
	}

	@Test
	void alignmentPutsAbsolutePositionFirstUnlessZero() {
		RasterImage r = new RasterImage();
		r.setAlignmentEnable(true);
		r.setHorizontalPosition(0x0123);
		byte[] cmd = r.getImageCommand(new byte[][] {{1}}, null, mode(0), null);
		// ESC $ carries 0x0123 as 0x23, 0x01 and comes before GS v 0; mode 0 is sent as 0x00.
		assertArrayEquals(new byte[] {0x1B, 0x24, 0x23, 0x01, 0x1D, 0x76, 0x30, 0x00}, java.util.Arrays.copyOf(cmd, 8));

		r.setHorizontalPosition(0);
		// A position of zero leaves out ESC $, so the command starts with GS.
		assertEquals(0x1D, r.getImageCommand(new byte[][] {{1}}, null, mode(0), null)[0]);
	}

	@Test
	void rejectsUnsupportedModesAndEmptyData() {
		RasterImage r = new RasterImage();
		// Modes 0x04 and 0x34 give null, while 0x00, 0x31 and 0x33 are accepted.
		assertNull(r.getImageCommand(new byte[][] {{1}}, null, mode(0x04), null));
		assertNull(r.getImageCommand(new byte[][] {{1}}, null, mode(0x34), null));
		assertNull(r.getImageCommand(new byte[][] {{1}}, null, null, null));
		// No rows give null, as a null mode does.
		assertNull(r.getImageCommand(new byte[0][], null, mode(0), null));
		assertNotNull(r.getImageCommand(new byte[][] {{1}}, null, mode(0x33), null));
	}
}
