package com.valvanix.upos.check.image;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;

/**
 * <code>ImageData</code> is encapsulator for image data.
 *
 */
public class ImageData
{

/*
//##////////////////////////////////////////////////////////////////////////////
//##// Description : Fields
//##////////////////////////////////////////////////////////////////////////////
*/

	/**
	 * This parent codec.
	 */
	protected ImageCodec m_objCodec = null;

	/**
	 * ImageDataStruct.
	 */
	protected ImageDataStruct m_objImageData = null;

	/**
	 * RenderedImage.
	 */
	protected RenderedImage m_objRendered = null;

	/**
	 * The image area for mask.
	 */
	protected Rectangle m_objImageArea = null;

	/**
	 * Raw data of image.
	 */
	protected byte[] m_abyRawData = null;

	/**
	 * Compress quality of JPEG.
	 */
	protected int m_iCompressQuality = 75;

/*
//##////////////////////////////////////////////////////////////////////////////
//##// Description : Map Accessor Methods
//##////////////////////////////////////////////////////////////////////////////
*/

	/**
	 * Get the ImageDataStruct.
	 * <br>
	 * If the data of the ImageDataStruct is null,
	 * create new data according to the ImageEncoder.
	 *
	 * @return the ImageDataStruct.
	 */
	public ImageDataStruct getImageDataStruct()
	{
		// Set memory data
		if (m_objImageData.getData() == null && m_objRendered != null)
		{
			// Encodes from a RAW copy because this object's struct has no data yet. The result is
			// written into m_objImageData, so later calls skip encoding.
			ImageData        objMemory  = new ImageData(m_objCodec, getRawData());
			ImageDataStruct  objMsgData = null;
			BaseImageEncoder objEncoder = null;

			// Create ImageEncoder by format
			objEncoder = m_objCodec.createImageEncoder(m_objImageData.getFormat());

			// Encode same format
			objMsgData = objEncoder.encode(objMemory);

			// Set encoded data
			m_objImageData.setData(objMsgData.getData());
		}

		// If the data is null and no rendered image is held, the struct is returned with null
		// data.
		return this.m_objImageData;
	}

	/**
	 * Get the ImageCodec.
	 *
	 * @return ImageCodec
	 */
	public ImageCodec getImageCodec()
	{
		return this.m_objCodec;
	}

	/**
	 * Get the Raw data. (mono color)
	 * <br>
	 * If no raw data is held,
	 * create new data according to the ImageEncoder.
	 *
	 * @return data.
	 */
	public ImageDataStruct getRawData()
	{
		// Format 0 is IMAGE_FORMAT_RAW. Its bytes come straight from the struct and are kept in
		// m_abyRawData. Any other format is encoded again on every call, and nothing is kept.
		ImageDataStruct objMsgData = null;      // Return Message Data object

		// ----------------------------------------------
		// Set raw data
		if (m_abyRawData == null && m_objImageData.getFormat() == 0)
		{
			// If raw, same data
			m_abyRawData = m_objImageData.getData();
		}

		// ----------------------------------------------
		// Create message data
		if (m_abyRawData != null)
		{
			// RAW data
			byte[] abyTemp = m_objImageData.getData();
			// The encoded array is detached during the clone so the copy never refers to it. It is
			// put back right after.
			m_objImageData.setData(null);

			// Create clone
			objMsgData = (ImageDataStruct)m_objImageData.clone();

			// Restores original structure
			m_objImageData.setData(abyTemp);

			// Set RAW data and format
			objMsgData.setData(m_abyRawData);
			// The clone keeps size, color and resolution; only the data and format change to RAW.
			objMsgData.setFormat(0);
		}
		else
		{
			// Other data
			BaseImageEncoder objEncoder = null;

			// Create ImageEncoder by RAW
			objEncoder = m_objCodec.createImageEncoder(0);

			// Encode RAW(mono color) format
			objMsgData = objEncoder.encode(this);
		}

		return objMsgData;
	}

	/**
	 * Get the format type.
	 *
	 * @return format type
	 */
	public int getFormat()
	{
		return this.m_objImageData.getFormat();
	}

	/**
	 * Get the image color.
	 *
	 * @return color
	 */
	public int getColor()
	{
		return m_objImageData.getColor();
	}

	/**
	 * Get the image xResolution.
	 *
	 * @return xresolution
	 */
	public int getXResolution()
	{
		return m_objImageData.getXResolution();
	}

	/**
	 * Get the image yResolution.
	 *
	 * @return yresolution
	 */
	public int getYResolution()
	{
		return m_objImageData.getYResolution();
	}

	/**
	 * Get the image width.
	 *
	 * @return width
	 */
	public int getWidth()
	{
		return m_objImageData.getWidth();
	}

	/**
	 * Get the image height.
	 *
	 * @return height
	 */
	public int getHeight()
	{
		return m_objImageData.getHeight();
	}

	/**
	 * Get the image.
	 * <br>
	 * If the RenderedImage of this class is null,
	 * Create the RenderedImage,
	 * and Set it to this class.
	 *
	 * @return RenderedImage.
	 */
	public RenderedImage getImage()
	{
		// Get the image.
		if (m_objRendered == null)
		{
			// The decoder is chosen by the struct's format. The decoded image is kept, so later
			// changes to the struct's data are not reflected.
			BaseImageDecoder objDecoder = m_objCodec.createImageDecoder(m_objImageData.getFormat());

			m_objRendered = objDecoder.decode(m_objImageData);
		}

		return this.m_objRendered;
	}

	/**
	 * Get a target area.
	 *
	 * @return image area
	 */
	public Rectangle getImageArea()
	{
		return this.m_objImageArea;
	}

	/**
	 * Set a target area.
	 *
	 * @param p_objImageArea target area to set on image
	 */
	public void setImageArea(final Rectangle p_objImageArea)
	{
		// Set clone
		if (p_objImageArea == null)
		{
			m_objImageArea = null;
		}
		else
		{
			// Copied so later changes to the caller's Rectangle do not move the area. getImageArea
			// still returns the held copy itself.
			m_objImageArea = (Rectangle)p_objImageArea.clone();
		}
	}

	/**
	 * Get compress quality.
	 *
	 * @return compress quality
	 */
	public int getCompressQuality()
	{
		return this.m_iCompressQuality;
	}

	/**
	 * Set compress quality.
	 *
	 * @param p_iCompressQuality compress quality
	 */
	public void setCompressQuality(final int p_iCompressQuality)
	{
		int iQuality = p_iCompressQuality;

		// Clamped to 1 to 100. For example, 0 or -5 becomes 1, and 150 becomes 100.
		if (iQuality <= 0)   {iQuality = 1;}
		if (100 < iQuality) {iQuality = 100;}

		this.m_iCompressQuality = iQuality;
	}

/*
//##////////////////////////////////////////////////////////////////////////////
//##// Description : Constructor
//##////////////////////////////////////////////////////////////////////////////
*/

	/**
	 * Create the new Default ImageData.
	 *
	 * @param p_objCodec codec
	 * @param p_objImageData image data
	 */
	public ImageData(final ImageCodec p_objCodec, final ImageDataStruct p_objImageData)
	{
		this(p_objCodec, p_objImageData, null);
	}

	/**
	 * Create the new ImageData.
	 *
	 * @param p_objCodec codec
	 * @param p_objImageData image data
	 * @param p_objRendered rendered image
	 */
	public ImageData(final ImageCodec p_objCodec, final ImageDataStruct p_objImageData, final RenderedImage p_objRendered)
	{
		// Set fields
		m_objCodec     = p_objCodec;
		// Held by reference; getImageDataStruct may write encoded data into this struct. A null
		// rendered image is decoded on demand in getImage.
		m_objImageData = p_objImageData;
		m_objRendered  = p_objRendered;
	}

}
