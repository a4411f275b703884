/*
 * Stand-in for the image encoder of the Java Advanced Imaging codec package
 * (com.sun.media.jai.codec), which no registry serves. Writes one image to its stream with
 * the javax.imageio writer of its format, taking the JPEG quality, or the TIFF compression
 * and extra tag fields, from the encode parameters.
 */
package com.sun.media.jai.codec;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class ImageEncoder
{
	private final String m_strName;
	private final OutputStream m_objOut;
	private final ImageEncodeParam m_objParam;

	ImageEncoder(String strName, OutputStream objOut, ImageEncodeParam objParam)
	{
		m_strName = strName;
		m_objOut = objOut;
		m_objParam = objParam;
	}

	public void encode(Raster objRaster, ColorModel objModel) throws IOException
	{
		// The raster may start anywhere; the image written starts at 0,0.
		WritableRaster objCopy = objRaster.createCompatibleWritableRaster(objRaster.getWidth(),
		                                                                  objRaster.getHeight());
		objCopy.setRect(-objRaster.getMinX(), -objRaster.getMinY(), objRaster);
		BufferedImage objImage = new BufferedImage(objModel, objCopy,
		                                           objModel.isAlphaPremultiplied(), null);

		ImageWriter objWriter = ImageIO.getImageWritersByFormatName(m_strName).next();
		try (ImageOutputStream objOutput = new MemoryCacheImageOutputStream(m_objOut))
		{
			ImageWriteParam objWriteParam = objWriter.getDefaultWriteParam();
			IIOMetadata objMetadata = null;

			// Parameters other than JPEGEncodeParam and TIFFEncodeParam, and any JPEG setting
			// besides quality, are ignored in this stub, whereas JAI's encoders apply their
			// format's settings.
			if (m_objParam instanceof JPEGEncodeParam)
			{
				objWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				objWriteParam.setCompressionQuality(((JPEGEncodeParam)m_objParam).getQuality());
			}
			else if (m_objParam instanceof TIFFEncodeParam)
			{
				TIFFEncodeParam objTiff = (TIFFEncodeParam)m_objParam;
				// Only COMPRESSION_GROUP4 selects a compression type here; JAI's TIFF encoder also
				// applies its other schemes, such as PackBits.
				if (objTiff.getCompression() == TIFFEncodeParam.COMPRESSION_GROUP4)
				{
					objWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
					objWriteParam.setCompressionType("CCITT T.6");
				}
				if (objTiff.getExtraFields() != null)
				{
					TIFFDirectory objDir = TIFFDirectory.createFromMetadata(objWriter.getDefaultImageMetadata(
						ImageTypeSpecifier.createFromRenderedImage(objImage), objWriteParam));
					for (TIFFField objField : objTiff.getExtraFields())
					{
						objDir.addTIFFField(objField.toImageIOField());
					}
					objMetadata = objDir.getAsMetadata();
				}
			}

			objWriter.setOutput(objOutput);
			objWriter.write(null, new IIOImage(objImage, null, objMetadata), objWriteParam);
			objOutput.flush();
		}
		finally
		{
			objWriter.dispose();
		}
	}
}
