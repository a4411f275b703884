/*
 * Writes a small half-black image with ImageIO and runs it through CheckImageFile, reading it from
 * a path, a URL or raw bytes. It is then scaled with convImageToPixels and reduced with
 * reduceColor to rows of one bit per pixel, where the assertions expect a set bit for a black
 * pixel.
 */
package com.valvanix.upos.pntr.image;
import com.valvanix.upos.core.v1_11_0003.pntr.image.PrinterImageException;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Bitmap reading and scaling through the imaging library stand-in. */
class CheckImageFileTest
{
	/**
	 * JUnit gives each test its own folder, so every test writes its own logo.bmp.
	 */
	@TempDir
	File m_objDir;

	/** 8 x 2, left half black, right half white. */
	private static BufferedImage halfBlack()
	{
		BufferedImage objImage = new BufferedImage(8, 2, BufferedImage.TYPE_3BYTE_BGR);
		for (int y = 0; y < 2; y++)
		{
			for (int x = 0; x < 8; x++)
			{
				// Columns 0 to 3 are black and 4 to 7 white in both rows.
				objImage.setRGB(x, y, x < 4 ? 0x000000 : 0xFFFFFF);
			}
		}
		return objImage;
	}

	private File bmpFile() throws Exception
	{
		File objFile = new File(m_objDir, "logo.bmp");
		ImageIO.write(halfBlack(), "bmp", objFile);
		return objFile;
	}

	@Test
	void bmpFileIsScaledAndReducedToMonoRows() throws Exception
	{
		CheckImageFile objCheck = new CheckImageFile();
		objCheck.checkFile(bmpFile().getPath());

		// Twice as wide, and the height follows at fHDPI 1.
		objCheck.convImageToPixels(16, 1.0f);
		objCheck.reduceColor(new int[] { 0 }, 0);

		assertEquals(16, objCheck.getWidth());
		assertEquals(4, objCheck.getHeight());
		// Sixteen pixels a row pack into the two bytes 0xFF and 0x00, eight black then eight
		// white.
		byte[][] abyRows = objCheck.getPrimaryColorData();
		assertEquals(4, abyRows.length);
		for (byte[] abyRow : abyRows)
		{
			assertArrayEquals(new byte[] { (byte)0xFF, 0x00 }, abyRow);
		}
	}

	@Test
	void bmpUrlIsReadAfterItsFormatIsDetected() throws Exception
	{
		CheckImageFile objCheck = new CheckImageFile();
		objCheck.checkFile(bmpFile().toURI().toURL().toString());

		objCheck.convImageToPixels(-11, 1.0f);
		objCheck.reduceColor(new int[] { 0 }, 0);
		// A single byte 0xF0 per row means the row stayed 8 pixels wide, with its first four bits
		// set.
		assertArrayEquals(new byte[] { (byte)0xF0 }, objCheck.getPrimaryColorData()[1]);
	}

	@Test
	void bitmapBytesAreDecodedWhateverTheirFormatAndGarbageIsRefused() throws Exception
	{
		ByteArrayOutputStream objOut = new ByteArrayOutputStream();
		ImageIO.write(halfBlack(), "gif", objOut);
		CheckImageFile objCheck = new CheckImageFile();

		// GIF bytes are accepted as well, and width and height are read from them.
		objCheck.setBitmapData(objOut.toByteArray());
		assertEquals(8, objCheck.getWidth());
		assertEquals(2, objCheck.getHeight());

		// Five bytes that form no image give error code 109.
		PrinterImageException objError = assertThrows(PrinterImageException.class,
			() -> objCheck.setBitmapData(new byte[] { 1, 2, 3, 4, 5 }));
		assertEquals(109, objError.getErrorCode());
	}
}
