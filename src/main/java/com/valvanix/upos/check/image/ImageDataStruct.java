package com.valvanix.upos.check.image;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * <code>ImageDataStruct</code> is data class for image.
 *
 */
public class ImageDataStruct extends CommonStruct
{

/*
//##////////////////////////////////////////////////////////////////////////////
//##// Description : Fields
//##////////////////////////////////////////////////////////////////////////////
*/

	/**
	 * The image data.
	 */
	private byte[] m_abyData = null;

	/**
	 * The image height.
	 */
	private int m_iHeight = 0;

	/**
	 * The image width.
	 */
	private int m_iWidth = 0;

	/**
	 * The format of image.
	 * <br>
	 * One of the IMAGE_FORMAT_ constants; IMAGE_FORMAT_RAW by default.
	 */
	private int m_iFormat = 0;

	/**
	 * The image color type.
	 * <br>
	 * IMAGE_COLOR_MONO or IMAGE_COLOR_GRAYSCALE; IMAGE_COLOR_MONO by default.
	 */
	private int m_iColor = 1;

	/**
	 * The xResolution is horizontal size of one pixel.
	 */
	private int m_iXResolution = 0;

	/**
	 * The iYResolution is vertical size of one pixel.
	 */
	private int m_iYResolution = 0;

/*
//##////////////////////////////////////////////////////////////////////////////
//##// Description : Map Accessor Methods
//##////////////////////////////////////////////////////////////////////////////
*/

	/**
	 * Store m_abyData.
	 *
	 * @param p_abyData image data
	 */
	public void setData(final byte[] p_abyData)
	{
		// The array is stored by reference, not copied. ImageData.getRawData sets this to null for
		// a moment around clone() and then restores it.
		this.m_abyData = p_abyData;
	}

	/**
	 * Get m_abyData.
	 *
	 * @return image data
	 */
	public byte[] getData()
	{
		return this.m_abyData;
	}

	/**
	 * Store m_iHeight.
	 *
	 * @param p_iHeight image height
	 */
	public void setHeight(final int p_iHeight)
	{
		this.m_iHeight = p_iHeight;
	}

	/**
	 * Get m_iHeight.
	 *
	 * @return iHeight
	 */
	public int getHeight()
	{
		return this.m_iHeight;
	}

	/**
	 * Store m_iWidth.
	 *
	 * @param p_iWidth image width
	 */
	public void setWidth(final int p_iWidth)
	{
		// Width and height are not checked against the data length or against negative values.
		this.m_iWidth = p_iWidth;
	}

	/**
	 * Get m_iWidth.
	 *
	 * @return iWidth
	 */
	public int getWidth()
	{
		return this.m_iWidth;
	}

	/**
	 * Store m_iFormat.
	 *
	 * @param p_iFormat image format
	 */
	public void setFormat(final int p_iFormat)
	{
		// No validation. 0 is IMAGE_FORMAT_RAW, and ImageData tests for the literal 0, so that
		// value must keep its meaning.
		this.m_iFormat = p_iFormat;
	}

	/**
	 * Get m_iFormat.
	 *
	 * @return iFormat
	 */
	public int getFormat()
	{
		return this.m_iFormat;
	}

	/**
	 * Store m_iColor.
	 *
	 * @param p_iColor image color
	 */
	public void setColor(final int p_iColor)
	{
		// The default 1 equals IMAGE_COLOR_MONO; other values are stored unchecked.
		this.m_iColor = p_iColor;
	}

	/**
	 * Get m_iColor.
	 *
	 * @return iColor
	 */
	public int getColor()
	{
		return this.m_iColor;
	}

	/**
	 * Store m_iXResolution.
	 *
	 * @param p_iXResolution image xResolution
	 */
	public void setXResolution(final int p_iXResolution)
	{
		// Stays 0 until set; nothing here derives it from the data.
		this.m_iXResolution = p_iXResolution;
	}

	/**
	 * Get m_iXResolution.
	 *
	 * @return iXResolution
	 */
	public int getXResolution()
	{
		return this.m_iXResolution;
	}

	/**
	 * Store m_iYResolution.
	 *
	 * @param p_iYResolution image yResolution
	 */
	public void setYResolution(final int p_iYResolution)
	{
		this.m_iYResolution = p_iYResolution;
	}

	/**
	 * Get m_iYResolution.
	 *
	 * @return iYResolution
	 */
	public int getYResolution()
	{
		return this.m_iYResolution;
	}

/*
//##////////////////////////////////////////////////////////////////////////////
//##// Description : Constructor
//##////////////////////////////////////////////////////////////////////////////
*/

	/**
	 * Create the new Default ImageDataStruct.
	 */
	public ImageDataStruct()
	{
	}

}
