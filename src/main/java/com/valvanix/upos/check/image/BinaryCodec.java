/*
 * Writes and reads raw pixel bytes with no container format. Encoding returns the rendered image's
 * byte buffer as it is, and decoding builds a BufferedImage of the struct's width and height and
 * copies the struct's bytes into its buffer.
 */
package com.valvanix.upos.check.image;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;

public class BinaryCodec extends CommonCodec
{
	public BinaryCodec()
	{
		// Format code 0 is the case ImageCodec maps to this class.
		m_iFormat = 0;
	}

	protected byte[] encodeImage(ImageData objImage, RenderedImage objRender,
	                             Object objParam)
	{
		// Instead being encoded in a fancy manner, it directly produces 
		// the data in binary format
		DataBufferByte objBuffer
			= (DataBufferByte)objRender.getData().getDataBuffer();

		// The cast requires a byte-backed raster; a raster with any other buffer type throws
		// ClassCastException.
		return objBuffer.getData();
	}

	protected RenderedImage decodeImage(ImageDataStruct objData)
	{
		BufferedImage objImage = null;
		int iWidth = objData.getWidth();
		int iHeight = objData.getHeight();
		IndexColorModel objModel = null;

		// Color 1 is a 1-bit image, everything else is 8-bit gray
		if (objData.getColor() == 1)
		{
			// Palette index 0 is white and index 1 is black, so a set bit shows as black, which
			// matches createMonoImage in ConvertImage setting bits for dark pixels.
			byte[] baData1 = { (byte)0xff, (byte)0x00 };
			byte[] baData2 = { (byte)0xff, (byte)0x00 };
			byte[] baData3 = { (byte)0xff, (byte)0x00 };

			objModel = new IndexColorModel(1, 2, baData1, baData2, baData3);

			// A 1-bit binary image packs eight pixels per byte with each row padded to a whole
			// byte, the same layout createMonoImage builds with (width+7)/8 bytes per row.
			objImage
				= new BufferedImage(iWidth, iHeight,
									BufferedImage.TYPE_BYTE_BINARY,
									objModel);
		}
		else objImage = new BufferedImage(iWidth, iHeight,
		                                  BufferedImage.TYPE_BYTE_GRAY);

		Raster objRaster = objImage.getRaster();

		DataBufferByte objBuffer = (DataBufferByte)objRaster.getDataBuffer();
		byte[] baData4 = objData.getData();
		int iSize1 = baData4.length;

		// Input with more bytes than the buffer holds makes setElem throw; shorter input leaves
		// the remaining elements at zero.
		for (int iIndex = 0; iIndex < iSize1; iIndex++)
		{
			objBuffer.setElem(iIndex, baData4[iIndex]);
		}

		objImage.setData(objRaster);

		return objImage;
	}
}
