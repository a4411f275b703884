/*
 * Stand-in for the codec registry of the Java Advanced Imaging codec package
 * (com.sun.media.jai.codec), which no registry serves. Decoders and encoders are made by
 * format name ("bmp", "jpeg", "gif", "png", "tiff") and hand on to the javax.imageio readers
 * and writers of that format; a name javax.imageio has no plug-in for gives null.
 */
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class ImageCodec
{
	private ImageCodec()
	{
	}

	public static ImageDecoder createImageDecoder(String strName, InputStream objIn,
	                                              ImageDecodeParam objParam)
	{
		if (!ImageIO.getImageReadersByFormatName(strName).hasNext())
		{
			return null;
		}
		return new ImageDecoder(strName, objIn);
	}

	public static ImageEncoder createImageEncoder(String strName, OutputStream objOut,
	                                              ImageEncodeParam objParam)
	{
		if (!ImageIO.getImageWritersByFormatName(strName).hasNext())
		{
			return null;
		}
		return new ImageEncoder(strName, objOut, objParam);
	}

	/**
	 * Names the format whose signature starts the stream (none, or one name), and leaves the
	 * stream where it was.
	 */
	public static String[] getDecoderNames(SeekableStream objStream)
	{
		byte[] abyHead = new byte[4];
		int iRead = 0;
		try
		{
			long lStart = objStream.getFilePointer();
			int iCount = 0;
			while (iRead < abyHead.length
			       && (iCount = objStream.read(abyHead, iRead, abyHead.length - iRead)) > 0)
			{
				iRead += iCount;
			}
			objStream.seek(lStart);
		}
		catch (IOException e)
		{
			return new String[0];
		}

		String strName = null;
		if (iRead >= 2 && abyHead[0] == 'B' && abyHead[1] == 'M')
		{
			strName = "bmp";
		}
		else if (iRead >= 2 && (abyHead[0] & 0xff) == 0xFF && (abyHead[1] & 0xff) == 0xD8)
		{
			strName = "jpeg";
		}
		else if (iRead >= 4 && abyHead[0] == 'G' && abyHead[1] == 'I' && abyHead[2] == 'F' && abyHead[3] == '8')
		{
			strName = "gif";
		}
		else if (iRead >= 4 && (abyHead[0] & 0xff) == 0x89 && abyHead[1] == 'P' && abyHead[2] == 'N' && abyHead[3] == 'G')
		{
			strName = "png";
		}
		else if (iRead >= 4 && ((abyHead[0] == 'I' && abyHead[1] == 'I' && abyHead[2] == 42 && abyHead[3] == 0)
		                        || (abyHead[0] == 'M' && abyHead[1] == 'M' && abyHead[2] == 0 && abyHead[3] == 42)))
		{
			strName = "tiff";
		}
		return (strName == null) ? new String[0] : new String[] { strName };
	}
}
