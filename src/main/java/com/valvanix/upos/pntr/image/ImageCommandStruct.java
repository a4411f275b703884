/*
 * Carries the parameters that the image command builders read: function flags, scales, image size,
 * maximum command height and line feed dots. The setters do no checks. The builders shown reject
 * scales outside 1..16 themselves. Defaults are scales 1, an image size of 1x1, a maximum command
 * height of 0 and 8 line feed dots.
 */
package com.valvanix.upos.pntr.image;

import com.valvanix.uposcommon.util.CommonStruct;

public class ImageCommandStruct extends CommonStruct
{
	private int m_iCommandType = 0;

	/**
	 * GraphColumnImage tests bit 0x80000000 of this for high resolution, and GraphRasterImage
	 * tests bit 0x100 to pick its short header.
	 */
	private int m_iFunctionType = 0;

	private int m_iWidthScale = 1;

	private int m_iHeightScale = 1;

	private int m_iImageWidth = 1;

	/**
	 * The column builder derives its block feed heights from this, and both builders use it for
	 * the sideway dot height.
	 */
	private int m_iImageHeight = 1;

	/**
	 * GraphRasterImage divides by this value, so the default of 0 has to be replaced with a
	 * positive value before that builder runs.
	 */
	private int m_iMaxCommandHeight = 0;

	/**
	 * GraphRasterImage checks only whether this is nonzero, to decide whether to cap chunks at 254
	 * rows.
	 */
	private int m_iLineFeedDots = 8;

	private int m_iKeyCode = 0;
	
	private boolean m_bNormalPrint = false;
	
	private boolean m_bPageModePrint = false;

	public int getCommandType()
	{
		return m_iCommandType;
	}

	public int getFunctionType()
	{
		return m_iFunctionType;
	}

	public int getWidthScale()
	{
		return m_iWidthScale;
	}

	public int getHeightScale()
	{
		return m_iHeightScale;
	}

	public int getImageWidth()
	{
		return m_iImageWidth;
	}

	public int getImageHeight()
	{
		return m_iImageHeight;
	}

	public int getMaxCommandHeight()
	{
		return m_iMaxCommandHeight;
	}

	public int getLineFeedDots()
	{
		return m_iLineFeedDots;
	}

	public void setCommandType(int value)
	{
		m_iCommandType = value;
	}

	public void setFunctionType(int value)
	{
		m_iFunctionType = value;
	}

	public void setWidthScale(int value)
	{
		m_iWidthScale = value;
	}

	public void setHeightScale(int value)
	{
		m_iHeightScale = value;
	}

	public void setImageWidth(int value)
	{
		m_iImageWidth = value;
	}

	public void setImageHeight(int value)
	{
		m_iImageHeight = value;
	}

	public void setMaxCommandHeight(int value)
	{
		m_iMaxCommandHeight = value;
	}

	public void setLineFeedDots(int value)
	{
		m_iLineFeedDots = value;
	}
	
	public int getKeyCode()
	{
	    return m_iKeyCode;
	}
	
	public void setKeyCode(int key)
	{
	    m_iKeyCode = key;
	}
	
	public void setNormal(boolean bvalue)
	{
	    m_bNormalPrint = bvalue;
	}
	
	public boolean getNormal()
	{
	    return m_bNormalPrint;
	}
	
	public void setPageMode(boolean bvalue)
	{
	    m_bPageModePrint = bvalue;
	}
	
	public boolean getPageMode()
	{
	    return m_bPageModePrint;
	}
}
