/*
 * Shared base for the format codecs. Encoding crops the image to its image area, rescales it to
 * the target resolution, and then passes the raster to the JAI codec named by m_strFormatString.
 * Decoding streams the bytes through the matching JAI decoder. Subclasses set m_strFormatString
 * and m_iFormat in their constructors and may override encodeImage, decodeImage or
 * createEncodeParam. The m_i fields hold working state for a single encode call: encode fills them
 * and encodeHelper updates them, which is why the public methods synchronize on the instance.
 */
package com.valvanix.upos.check.image;

import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.ImageEncodeParam;
import com.sun.media.jai.codec.ImageEncoder;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;

/**
 * It is the abstract class to help you implement the encoder and decoder. 
 */
public abstract class CommonCodec implements BaseImageEncoder, BaseImageDecoder 
{
	protected String m_strFormatString = "";
	protected int m_iFormat = 0;
	/**
	 * This default is overwritten at the start of every two-argument encode.
	 */
	protected int m_iXResolution = 200;
	protected int m_iYResolution = 200;
	protected int m_iImageHeight = 0;
	protected int m_iImageWidth = 0;

	/**
	 * The target resolution passed on equals the source resolution, so encodeHelper skips scaling,
	 * and clearing the image area skips cropping. The whole image is therefore encoded unchanged.
	 */
	public synchronized ImageDataStruct encode(ImageData objData)
	{
		int iXResolution = objData.getXResolution();
		int iYResolution = objData.getYResolution();

		Rectangle objRect = objData.getImageArea();

		objData.setImageArea(null);

		ImageDataStruct pDataStruct
			= encode(objData, iXResolution, iYResolution);

		// Puts the caller's image area back once encoding has returned.
		objData.setImageArea(objRect);

		return pDataStruct;
	}

	public synchronized ImageDataStruct encode(ImageData objData,
	                                           int iXResolution,
	                                           int iYResolution)
	{
		// The fields are seeded with the source size and resolution. If encodeHelper crops or
		// scales, it overwrites them, so the struct below records the size and resolution of the
		// output.
		m_iXResolution = objData.getXResolution();
		m_iYResolution = objData.getYResolution();
		m_iImageHeight = objData.getHeight();
		m_iImageWidth = objData.getWidth();

		// The returned struct keeps the input's color value and takes its format from the
		// subclass.
		byte[] baData = encodeHelper(objData, iXResolution, iYResolution);

		ImageDataStruct pDataStruct = new ImageDataStruct();
		pDataStruct.setData(baData);
		pDataStruct.setColor(objData.getColor());
		pDataStruct.setFormat(m_iFormat);
		pDataStruct.setHeight(m_iImageHeight);
		pDataStruct.setWidth(m_iImageWidth);
		pDataStruct.setXResolution(m_iXResolution);
		pDataStruct.setYResolution(m_iYResolution);

		return pDataStruct;
	}

	public synchronized RenderedImage decode(ImageDataStruct objData)
	{
		return decodeImage(objData);
	}

	protected RenderedImage decodeImage(ImageDataStruct objData)
	{
		byte[] baData = objData.getData();

		ByteArrayInputStream objStream = new ByteArrayInputStream(baData);
		// JAI chooses the decoder by format name, and no decode parameters are passed.
		ImageDecoder pDecoder
			= com.sun.media.jai.codec.ImageCodec.createImageDecoder(m_strFormatString,
			                                 objStream, null);

		RenderedImage objImage = null;

		try
		{
			// Any decode failure is swallowed, and null is returned.
			objImage=pDecoder.decodeAsRenderedImage();
		}catch(Exception e){}

		return objImage;
	}

	protected byte[] encodeHelper(ImageData objData, int iXResolution,
	                              int iYResolution)
	{
		RenderedImage objImage = objData.getImage();

		Rectangle objRect = objData.getImageArea();

		if (objRect != null)
		{
			ParameterBlock objCrop = new ParameterBlock();
			objCrop.addSource(objImage);
			// The image area is relative to the image's top-left corner, while JAI crop uses
			// absolute coordinates, so the minimum X and Y are added. For example, minX 10 plus
			// area x 5 crops from x 15.
			objCrop.add((float)(objRect.getX()+objImage.getMinX()));
			objCrop.add((float)(objRect.getY()+objImage.getMinY()));
			objCrop.add((float)objRect.getWidth());
			objCrop.add((float)objRect.getHeight());

			objImage = JAI.create("crop", objCrop, null);

			m_iImageHeight = objImage.getHeight();
			m_iImageWidth = objImage.getWidth();
		}

		// Example: a 200 dpi source encoded at 100 dpi scales by 0.5, so 1000 pixels become 500.
		// Nearest-neighbour interpolation creates no new gray levels.
		if (m_iXResolution != iXResolution || m_iYResolution != iYResolution)
		{
			try
			{
			float fXScale = (float)iXResolution/m_iXResolution;
			float fYScale = (float)iYResolution/m_iYResolution;

			ParameterBlock objScale = new ParameterBlock();
			objScale.addSource(objImage);
			objScale.add(fXScale);
			objScale.add(fYScale);
			objScale.add(0.0f);
			objScale.add(0.0f);
			objScale.add(Interpolation.getInstance(Interpolation.
									   INTERP_NEAREST));

			// If JAI.create throws, the assignments below are skipped, and the struct reports the
			// unscaled resolution and size.
			objImage = JAI.create("scale", objScale, null);

			m_iXResolution = iXResolution;
			m_iYResolution = iYResolution;

			m_iImageHeight = objImage.getHeight();
			m_iImageWidth = objImage.getWidth();
			}catch(Throwable t){}
		}	

		// createEncodeParam is the hook through which subclasses supply format options.
		return encodeImage(objData, objImage,
		                   createEncodeParam(objData));
	}

	protected byte[] encodeImage(ImageData objImage, RenderedImage objRender,
	                             Object objParam)
	{
		ImageEncodeParam objEncode=null;

		// Anything that is not an ImageEncodeParam, including null, is passed to JAI as no
		// parameters.
		if (objParam instanceof ImageEncodeParam)
		{
			objEncode = (ImageEncodeParam)objParam;
		}

		ByteArrayOutputStream objStream = new ByteArrayOutputStream();

		ImageEncoder pEncoder
			= com.sun.media.jai.codec.ImageCodec.createImageEncoder(m_strFormatString,
			                                 objStream, objEncode);

		try
		{
		// An encoder error returns no bytes, never a partial image; callers treat empty as failed.
		pEncoder.encode(objRender.getData(), objRender.getColorModel());
		}catch(Exception e)
		{
			return new byte[0];
		}

		return objStream.toByteArray();
	}


	/**
	 * By default no encode parameters are used.
	 */
	protected Object createEncodeParam(ImageData objImage)
	{
		return null;
	}
}
