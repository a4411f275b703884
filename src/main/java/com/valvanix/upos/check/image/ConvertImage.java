/*
 * Converts a check image in up to three steps, always in this order: threshold to 1-bit, crop, and
 * rotate by quarter turns. Each step updates width, height and color in the image's data struct.
 * Any step that runs sets objData to null, and only then is a new ImageData built from the final
 * rendered image, with its data bytes cleared. If no step runs, the input object is returned.
 * setImageConfig keeps a clone of the given config, or a default one for null.
 */
package com.valvanix.upos.check.image;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.JAI;
import javax.media.jai.operator.TransposeDescriptor;
import javax.media.jai.operator.TransposeType;

/**
 * It is to help you implement the convert image.
 */
public class ConvertImage extends CommonComponent implements BaseConvertImage
{
	protected ImageConfigStruct m_objConfig = null;

	public ConvertImage(ImageComponentFactory objFactory)
	{
		super(objFactory);

		m_objConfig = new ImageConfigStruct();
	}

	public void setImageConfig(ImageConfigStruct objConfig)
	{
		if (objConfig != null)
		{
			m_objConfig=(ImageConfigStruct)objConfig.clone();
		}
		else
		{
			m_objConfig = new ImageConfigStruct();
		}
	}

	/**
	 * A null image returns null.
	 */
	public ImageData executeConvert(ImageData objImage, int iMode)
	{
		if (objImage == null)
		{
			return null;
		}

		ImageData objData = objImage;

		RenderedImage objRender = objImage.getImage();
		ImageDataStruct objDataStruct = objImage.getImageDataStruct();

		// Convert color to the 1-bit mode
		if (objImage.getColor() != iMode
		    &&iMode == 1)
		{
			// Conversion happens only when the target mode is 1 and the image is not already 1.
			objRender = createMonoImage(objRender, objImage);

			// createMonoImage already cropped to the area when trim is on, so clearing it keeps
			// the trim step below from cropping a second time.
			objImage.setImageArea(null);
			objDataStruct.setWidth(objRender.getWidth());
			objDataStruct.setHeight(objRender.getHeight());
			objDataStruct.setColor(iMode);
			objData = null;
		}

		// Trim the image
		if ((m_objConfig.getTrim() && objImage.getImageArea() != null)
		     ||(!(m_objConfig.getTrim()) && m_objConfig.getDefaultRect() != null))
		{
			// With trim on, the image area is used. Otherwise the default rectangle is used,
			// anchored at the right edge.
			Rectangle objTrimRect = objImage.getImageArea();

			if (objTrimRect == null)
			{
				Rectangle objRect = m_objConfig.getDefaultRect();

				// x is the width minus the rect width plus rect.x. Example: width 1600 and rect
				// (0,10,400,300) give a crop at (1200,10) of size 400x300.
				objTrimRect = new Rectangle(objDataStruct.getWidth()-
											   objRect.width          +objRect.x,
											   0                      +objRect.y,
											   objRect.width,
											   objRect.height);
			}

			// Get the intersect area
			Rectangle objRect2 = new Rectangle(objDataStruct.getWidth(),
			                                   objDataStruct.getHeight());
			// Clips the crop to the image bounds.
			objTrimRect = objTrimRect.intersection(objRect2);

			ParameterBlock objPar = new ParameterBlock();
			objPar.addSource(objRender);
			objPar.add((float)objTrimRect.getX()); // The x origin
			objPar.add((float)objTrimRect.getY()); // The y origin
			objPar.add((float)objTrimRect.getWidth());  // The width
			objPar.add((float)objTrimRect.getHeight()); // The height

			objRender = JAI.create("crop", objPar, null);

			objDataStruct.setWidth(objRender.getWidth());
			objDataStruct.setHeight(objRender.getHeight());

			objData = null;
		}

		// rotate image
		if (m_objConfig.getRotate() != 0)
		{
			TransposeType objType = TransposeDescriptor.ROTATE_90;

			// Codes 1, 2 and 3 select 90, 180 and 270 degrees. Any other nonzero code keeps the
			// initial ROTATE_90.
			switch (m_objConfig.getRotate())
			{
			case 1:
				objType = TransposeDescriptor.ROTATE_90;
				break;
			case 2:
				objType = TransposeDescriptor.ROTATE_180;
				break;
			case 3:
				objType = TransposeDescriptor.ROTATE_270;
				break;
			default:
				break;
			}

			ParameterBlock objPar = new ParameterBlock();
			objPar.addSource(objRender);
			objPar.add(objType);
			objRender = JAI.create("transpose", objPar, null);

			objDataStruct.setWidth(objRender.getWidth());
			objDataStruct.setHeight(objRender.getHeight());

			objData = null;
		}

		if (objData == null)
		{
			// Clearing the bytes lets the new ImageData use the rendered image, built with the
			// factory's codec.
			objDataStruct.setData(null);
			objData = new ImageData(m_objFactory.createImageCodec(),
			                        objDataStruct, objRender);
		}

		return objData;
	}

	/**
	 * Packs pixels darker than the threshold as set bits, MSB first, then decodes the packed bytes
	 * through the format 0 codec into a 1-bit image.
	 */
	protected RenderedImage createMonoImage(RenderedImage objImage,
	                                        ImageData objData)
	{
		Raster objRaster = null;

		// With trim on and an image area set, only the area's overlap with the image is read.
		if (m_objConfig.getTrim() && objData.getImageArea() != null)
		{
			objRaster = objImage.getData(objData.getImageArea().intersection(
				new Rectangle(objImage.getMinX(), objImage.getMinY(),
				              objImage.getWidth(), objImage.getHeight())));
		}
		else
		{
			objRaster = objImage.getData();
		}

		int iHeight = objRaster.getHeight();
		int iWidth = objRaster.getWidth();
		int iThreshold = m_objConfig.getThreshold();

		DataBuffer objBuffer = objRaster.getDataBuffer();
		byte[] baRaster = ((DataBufferByte)objBuffer).getData();

		// Rows are rounded up to whole bytes: a width of 10 gives 2 bytes per row.
		int iNewWidthBytes = (iWidth+7)/8;
		byte[] baNewRaster = new byte[iNewWidthBytes*iHeight];

		int iX = 0, iY = 0;
		int iSx = 0, iSy = 0;
		int iSmall = 0;

		byte[] baMark = { (byte)0x80, (byte)0x40, (byte)0x20, (byte)0x10, 
						  (byte)0x08, (byte)0x04, (byte)0x02, (byte)0x01 };

		for (iY = 0; iY < iHeight; iY++)
		{
			for (iX = 0; iX < iWidth; iX++)
			{
				// Pixel x goes to byte x/8 under mask 0x80>>(x&7). For example, pixel 9 goes to
				// byte 1 with mask 0x40.
				iSx = iX/8;
				iSmall   = iX&7;

				// A value equal to the threshold counts as light and leaves its bit clear.
				if ((baRaster[iY*iWidth+iX]&0xff) < iThreshold)
				{
					baNewRaster[iY*iNewWidthBytes+iSx] |= baMark[iSmall];
				}
			}
		}

		ImageDataStruct objDataStruct = new ImageDataStruct();

		objDataStruct.setData(baNewRaster);
		objDataStruct.setColor(1);
		objDataStruct.setFormat(0);
		objDataStruct.setHeight(iHeight);
		objDataStruct.setWidth(iWidth);
		objDataStruct.setXResolution(objData.getXResolution());
		objDataStruct.setYResolution(objData.getYResolution());

		// Format 0 is the raw binary codec
		BaseImageDecoder pDecoder
			= objData.getImageCodec().createImageDecoder(0);
		// Resolution is copied from the source so the new image keeps its dpi.
		objImage = pDecoder.decode(objDataStruct);

		return objImage;
	}
}
