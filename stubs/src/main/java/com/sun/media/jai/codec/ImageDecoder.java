/*
 * Stand-in for the image decoder of the Java Advanced Imaging codec package
 * (com.sun.media.jai.codec), which no registry serves. Reads the first image of its stream
 * with the javax.imageio reader of its format.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

public class ImageDecoder
{
	private final String m_strName;
	private final InputStream m_objIn;

	ImageDecoder(String strName, InputStream objIn)
	{
		m_strName = strName;
		m_objIn = objIn;
	}

	public RenderedImage decodeAsRenderedImage() throws IOException
	{
		ImageReader objReader = ImageIO.getImageReadersByFormatName(m_strName).next();
		try (ImageInputStream objInput = new MemoryCacheImageInputStream(m_objIn))
		{
			objReader.setInput(objInput, true, true);
			return objReader.read(0);
		}
		finally
		{
			objReader.dispose();
		}
	}
}
