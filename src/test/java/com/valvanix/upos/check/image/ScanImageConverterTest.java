/*
 * Feeds raw gray scans or encoded images into ScanImageConverter and decodes its output with
 * ImageIO to check sizes, colours, TIFF tags, JPEG size by quality and sharpening results. rawGray
 * builds an 8-bit buffer from a function of x and y. converter sets format, colour, 200 dpi and an
 * image config with trimming off. encode and decode convert between BufferedImage and bytes. A
 * test calls convertImage on raw data or updateImageDataBytes on encoded data, then reads the
 * result with getImageDataBytes.
 */
package com.valvanix.upos.check.image;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;

/** Check-image conversions through the imaging library stand-in. */
class ScanImageConverterTest
{
	private static final int BLACK = 0x000000;
	private static final int WHITE = 0xFFFFFF;

	/** A raw 8-bit gray scan (format 0, color 2) at 200 dpi. */
	private static ImageDataStruct rawGray(int iWidth, int iHeight, IntBinaryOperator objValue)
	{
		byte[] abyData = new byte[iWidth * iHeight];
		for (int y = 0; y < iHeight; y++)
		{
			for (int x = 0; x < iWidth; x++)
			{
				// Row-major: pixel (x, y) of a 16-wide scan sits at y * 16 + x. The cast keeps the
				// low eight bits, so values from 128 to 255 become negative bytes; for example,
				// 200 becomes -56.
				abyData[y * iWidth + x] = (byte)objValue.applyAsInt(x, y);
			}
		}
		ImageDataStruct objData = new ImageDataStruct();
		objData.setFormat(0);
		objData.setColor(2);
		objData.setWidth(iWidth);
		objData.setHeight(iHeight);
		objData.setXResolution(200);
		objData.setYResolution(200);
		objData.setData(abyData);
		return objData;
	}

	private static ScanImageConverter converter(int iFormat, int iColor, ImageConfigStruct objConfig) throws Exception
	{
		ScanImageConverter objConverter = new ScanImageConverter();
		objConverter.setFormat(iFormat);
		objConverter.setColor(iColor);
		objConverter.setXResolution(200);
		objConverter.setYResolution(200);
		// Trimming is turned off so the decoded sizes checked in the tests are those of the scan;
		// the config passed in is changed here.
		objConfig.setTrim(false);
		objConverter.setImageConfig(objConfig);
		return objConverter;
	}

	private static byte[] encode(BufferedImage objImage, String strFormat) throws Exception
	{
		ByteArrayOutputStream objOut = new ByteArrayOutputStream();
		// ImageIO.write returns false when no writer exists for the format name.
		assertTrue(ImageIO.write(objImage, strFormat, objOut));
		return objOut.toByteArray();
	}

	private static BufferedImage decode(byte[] abyData) throws Exception
	{
		BufferedImage objImage = ImageIO.read(new ByteArrayInputStream(abyData));
		// ImageIO.read returns null rather than throwing for bytes no reader recognises.
		assertTrue(objImage != null, "output is no readable image");
		return objImage;
	}

	private static int rgb(BufferedImage objImage, int x, int y)
	{
		// Drops the alpha byte so colours compare with the 24-bit constants.
		return objImage.getRGB(x, y) & 0xFFFFFF;
	}

	@Test
	void grayScanBecomesRotatedGroup4TiffWithResolutionTags() throws Exception
	{
		ImageConfigStruct objConfig = new ImageConfigStruct();
		objConfig.setRotate(1);
		ScanImageConverter objConverter = converter(2, 1, objConfig);

		// Columns 0-7 darker than the threshold 128, columns 8-15 lighter.
		objConverter.convertImage(rawGray(16, 8, (x, y) -> x < 8 ? 100 : 200));
		byte[] abyTiff = objConverter.getImageDataBytes();

		ImageReader objReader = ImageIO.getImageReadersByFormatName("tiff").next();
		try (ImageInputStream objIn = ImageIO.createImageInputStream(new ByteArrayInputStream(abyTiff)))
		{
			objReader.setInput(objIn);
			BufferedImage objImage = objReader.read(0);
			// A clockwise quarter turn: source column x becomes row x.
			assertEquals(8, objImage.getWidth());
			assertEquals(16, objImage.getHeight());
			// One bit per pixel: threshold 128 turns 100 into black and 200 into white. The
			// quarter turn puts the black source columns 0-7 into rows 0-7 of the 8-wide result.
			assertEquals(1, objImage.getColorModel().getPixelSize());
			assertEquals(BLACK, rgb(objImage, 0, 0));
			assertEquals(BLACK, rgb(objImage, 7, 7));
			assertEquals(WHITE, rgb(objImage, 0, 8));
			assertEquals(WHITE, rgb(objImage, 7, 15));

			TIFFDirectory objDir = TIFFDirectory.createFromMetadata(objReader.getImageMetadata(0));
			assertEquals(4, objDir.getTIFFField(259).getAsInt(0));		// Compression: CCITT T.6
			// Tags 282 and 283 are XResolution and YResolution, each the rational 200/1, so 200
			// dpi survives the conversion.
			assertArrayEquals(new long[] { 200, 1 }, objDir.getTIFFField(282).getAsRational(0));
			assertArrayEquals(new long[] { 200, 1 }, objDir.getTIFFField(283).getAsRational(0));
			assertEquals(2, objDir.getTIFFField(296).getAsInt(0));		// ResolutionUnit: inch
		}
		finally
		{
			// Disposed in finally so the reader is freed even when an assertion fails.
			objReader.dispose();
		}
	}

	@Test
	void bmpAreaIsCroppedAndScaledToTheNewResolution() throws Exception
	{
		ScanImageConverter objConverter = converter(1, 2, new ImageConfigStruct());
		// Stripes of 10 columns: green, red, blue, green.
		int[] aiStripe = { 0x00FF00, 0xFF0000, 0x0000FF, 0x00FF00 };
		BufferedImage objSource = new BufferedImage(40, 20, BufferedImage.TYPE_3BYTE_BGR);
		for (int y = 0; y < 20; y++)
		{
			for (int x = 0; x < 40; x++)
			{
				// Column x gets stripe x / 10, so columns 10-19 are red and 20-29 blue.
				objSource.setRGB(x, y, aiStripe[x / 10]);
			}
		}
		objConverter.updateImageDataBytes(encode(objSource, "bmp"));

		// Held at 200 dpi, asked for at 100 dpi: the area of 20 x 10 becomes 10 x 5.
		objConverter.setXResolution(100);
		objConverter.setYResolution(100);
		// The area starts at column 10 and is 20 wide, so it covers only the red and blue stripes.
		// Halving maps columns 10-19 to 0-4 and 20-29 to 5-9, and the checks below sample the
		// corners of each half.
		BufferedImage objImage = decode(objConverter.getImageDataBytes(new Rectangle(10, 4, 20, 10)));

		assertEquals(10, objImage.getWidth());
		assertEquals(5, objImage.getHeight());
		assertEquals(0xFF0000, rgb(objImage, 0, 0));
		assertEquals(0xFF0000, rgb(objImage, 4, 4));
		assertEquals(0x0000FF, rgb(objImage, 5, 0));
		assertEquals(0x0000FF, rgb(objImage, 9, 4));
	}

	@Test
	void jpegInputIsRecognisedAndReencoded() throws Exception
	{
		ScanImageConverter objConverter = new ScanImageConverter_191();
		objConverter.setFormat(1);
		objConverter.setColor(2);
		BufferedImage objSource = new BufferedImage(24, 16, BufferedImage.TYPE_BYTE_GRAY);
		// One bright pixel on black gives the JPEG some content. ScanImageConverter_191 must still
		// read the size and re-encode the image as format 1, whose bytes start with BM, the BMP
		// signature.
		objSource.getRaster().setSample(3, 3, 0, 255);

		objConverter.updateImageDataBytes(encode(objSource, "jpeg"));

		assertEquals(24, objConverter.getImageWidth());
		assertEquals(16, objConverter.getImageHeight());
		assertEquals(2, objConverter.getImageColor());
		byte[] abyBmp = objConverter.getImageDataBytes();
		assertEquals('B', abyBmp[0]);
		assertEquals('M', abyBmp[1]);
		assertEquals(24, decode(abyBmp).getWidth());
	}

	@Test
	void jpegInputIsRecognisedByTheBaseConverter() throws Exception
	{
		ScanImageConverter objConverter = new ScanImageConverter();
		objConverter.setFormat(1);
		objConverter.setColor(2);
		BufferedImage objSource = new BufferedImage(24, 16, BufferedImage.TYPE_BYTE_GRAY);

		// JPEG data starts with the byte 0xFF.
		objConverter.updateImageDataBytes(encode(objSource, "jpeg"));

		// Only the size is read back; unlike the test above, no output is requested.
		assertEquals(24, objConverter.getImageWidth());
		assertEquals(16, objConverter.getImageHeight());
	}

	@Test
	void jpegQualityOfTheConfigReachesTheEncoder() throws Exception
	{
		int[] aiSize = new int[2];
		int[] aiQuality = { 10, 95 };
		for (int i = 0; i < 2; i++)
		{
			ImageConfigStruct objConfig = new ImageConfigStruct();
			objConfig.setRotate(0);
			objConfig.setQuality(aiQuality[i]);
			ScanImageConverter objConverter = converter(3, 2, objConfig);
			// The pattern changes from pixel to pixel, so the encoder has detail to drop at low
			// quality and the two file sizes can differ.
			objConverter.convertImage(rawGray(64, 64, (x, y) -> (x * 37 + y * 91) % 256));
			byte[] abyJpeg = objConverter.getImageDataBytes();
			assertEquals(64, decode(abyJpeg).getWidth());
			aiSize[i] = abyJpeg.length;
		}
		// Only the order of the sizes is checked, not the bytes; the message shows both sizes on
		// failure.
		assertTrue(aiSize[0] < aiSize[1], "quality 10 gave " + aiSize[0] + " bytes, 95 gave " + aiSize[1]);
	}

	@Test
	void graySharpnessWeighsTheCentreAgainstItsFourNeighbours() throws Exception
	{
		ImageConfigStruct objConfig = new ImageConfigStruct();
		objConfig.setRotate(0);
		objConfig.setSharpness(true);
		ScanImageConverter objConverter = converter(2, 2, objConfig);

		// A flat 100 with one pixel of 120; the 3 x 3 kernel gives the centre 3.0 and the four
		// neighbours -0.5 each.
		objConverter.convertImage(rawGray(20, 20, (x, y) -> (x == 10 && y == 10) ? 120 : 100));
		BufferedImage objImage = decode(objConverter.getImageDataBytes());

		assertEquals(160, objImage.getRaster().getSample(10, 10, 0));	// 3 * 120 - 0.5 * 400
		assertEquals(90, objImage.getRaster().getSample(10, 9, 0));		// 3 * 100 - 0.5 * 420
		assertEquals(90, objImage.getRaster().getSample(11, 10, 0));
		assertEquals(100, objImage.getRaster().getSample(5, 5, 0));		// flat stays flat
		// At (11, 11) all four neighbours are 100, so 3 * 100 - 0.5 * 400 = 100.
		assertEquals(100, objImage.getRaster().getSample(11, 11, 0));	// diagonal not weighed
	}

	@Test
	void monoSharpnessKeepsTheLastRowsOfAFlatScanWhite() throws Exception
	{
		ImageConfigStruct objConfig = new ImageConfigStruct();
		objConfig.setRotate(0);
		objConfig.setSharpness(true);
		ScanImageConverter objConverter = converter(2, 1, objConfig);

		// A flat light gray sharpens to itself and stays white in the bi-tonal result, down to
		// the last row.
		objConverter.convertImage(rawGray(20, 20, (x, y) -> 200));
		// Flat 200 sharpens to 3 * 200 - 0.5 * 800 = 200, above the threshold 128, so each pixel
		// should be white; row 19 checks that the last row is white too.
		BufferedImage objImage = decode(objConverter.getImageDataBytes());

		assertEquals(20, objImage.getHeight());
		assertEquals(WHITE, rgb(objImage, 10, 10));
		assertEquals(WHITE, rgb(objImage, 10, 19));
	}
}
