package com.valvanix.upos.check.image;

import com.valvanix.uposcommon.util.CommonStruct;

import java.awt.Rectangle;

/**
 * <code>ImageConfigStruct</code> is data class for user configuration.
 *
 */
public class ImageConfigStruct extends CommonStruct
{

/*
//##////////////////////////////////////////////////////////////////////////////
//##// Description : Fields
//##////////////////////////////////////////////////////////////////////////////
*/

	/**
	 * The clockwise rotation.
	 */
	private int m_iRotate = 1;

	/**
	 * The trim is enable or disable.
	 * true : Trim the image.
	 * false: Do nothing.
	 */
	private boolean m_bTrim = true;

	/**
	 * The sharpness is enable or disable.
	 * true : Enhance sharpness.
	 * false: Do nothing.
	 */
	private boolean m_bSharpness = false;

	/**
	 * The comment is a string of user comment.
	 */
	private String m_strComment = "";

	/**
	 * The threshold is a threshold value of mono color.
	 */
	private int m_iThreshold = 128;

	/**
	 * The quality is a compressing quality of JPEG data.
	 */
	private int m_iQuality = 75;

	/**
	 * The default rectangle for image trim is rectangle information for
	 * uncompressed and unrotated image.
	 * <code>null</code> is normal image,
	 * or rectangle is narrow image.
	 */
	private Rectangle m_objDefaultRect = null;

	/**
	 * The contrast is image's contrast values.
	 * range is 0 - 100, or {@link ImageConst#IMAGE_CONTRAST_AUTOCONTRAST}.
	 * {@link ImageConst#IMAGE_CONTRAST_AUTOCONTRAST} is automatic contrast setting.
	 */
	private int m_iContrast = 50;

/*
//##////////////////////////////////////////////////////////////////////////////
//##// Description : Map Accessor Methods
//##////////////////////////////////////////////////////////////////////////////
*/

	/**
	 * Store m_iRotate.
	 *
	 * @param p_iRotate Rotation
	 */
	public void setRotate(int p_iRotate)
	{
		// Stored without a range check. The default 1 equals IMAGE_ROTATE_90, and only the
		// IMAGE_ROTATE_ values 0 to 3 are defined.
		this.m_iRotate = p_iRotate;
	}

	/**
	 * Get m_iRotate.
	 *
	 * @return m_iRotate
	 */
	public int getRotate()
	{
		return this.m_iRotate;
	}

	/**
	 * Store m_bTrim.
	 *
	 * @param p_bTrim Trim Flag
	 */
	public void setTrim(final boolean p_bTrim)
	{
		this.m_bTrim = p_bTrim;
	}

	/**
	 * Get m_bTrim.
	 *
	 * @return m_bTrim
	 */
	public boolean getTrim()
	{
		return this.m_bTrim;
	}

	/**
	 * Store m_bSharpness.
	 *
	 * @param p_bSharpness Sharpness Flag
	 */
	public void setSharpness(final boolean p_bSharpness)
	{
		this.m_bSharpness = p_bSharpness;
	}

	/**
	 * Get m_bSharpness.
	 *
	 * @return m_bSharpness
	 */
	public boolean getSharpness()
	{
		return this.m_bSharpness;
	}

	/**
	 * Store m_strComment.
	 *
	 * @param p_strComment Comment
	 */
	public void setComment(final String p_strComment)
	{
		// null is accepted and replaces the default empty string.
		this.m_strComment = p_strComment;
	}

	/**
	 * Get m_strComment.
	 *
	 * @return strComment
	 */
	public String getComment()
	{
		return this.m_strComment;
	}

	/**
	 * Store m_iThreshold.
	 *
	 * @param p_iThreshold Threshold
	 */
	public void setThreshold(final int p_iThreshold)
	{
		// Stored as given; the default is 128.
		this.m_iThreshold = p_iThreshold;
	}

	/**
	 * Get m_iThreshold.
	 *
	 * @return iThreshold
	 */
	public int getThreshold()
	{
		return this.m_iThreshold;
	}

	/**
	 * Store m_iQuality.
	 *
	 * @param p_iQuality Compressing Quality
	 */
	public void setQuality(final int p_iQuality)
	{
		// Not clamped here, unlike ImageData.setCompressQuality, which limits the value to 1 to
		// 100.
		this.m_iQuality = p_iQuality;
	}

	/**
	 * Get m_iQuality.
	 *
	 * @return iQuality
	 */
	public int getQuality()
	{
		return this.m_iQuality;
	}

	/**
	 * Store m_objDefaultRect.
	 *
	 * @param p_objDefaultRect Default Rectangle
	 */
	public void setDefaultRect(final Rectangle p_objDefaultRect)
	{
		// Stores the caller's Rectangle itself, not a copy, so later changes to it show here.
		// ImageData.setImageArea, by contrast, clones its argument.
		this.m_objDefaultRect = p_objDefaultRect;
	}

	/**
	 * Get m_objDefaultRect.
	 *
	 * @return DefaultRect
	 */
	public Rectangle getDefaultRect()
	{
		// Returns the held instance, so changes made through it alter this configuration. null
		// means a normal image.
		return this.m_objDefaultRect;
	}

	/**
	 * Store m_iContrast.
	 *
	 * @param p_iContrast image contrast value
	 */
	public void setContrast(int p_iContrast)
	{
		// No range check. -1 (IMAGE_CONTRAST_AUTOCONTRAST) is valid next to 0 to 100, so negative
		// values must not be rejected.
		this.m_iContrast = p_iContrast;
	}

	/**
	 * Get m_iContrast.
	 *
	 * @return image contrast value
	 */
	public int getContrast()
	{
		return this.m_iContrast;
	}

/*
//##////////////////////////////////////////////////////////////////////////////
//##// Description : Constructor
//##////////////////////////////////////////////////////////////////////////////
*/

	/**
	 * Create the new Default ImageConfigStruct.
	 */
	public ImageConfigStruct()
	{
	}

}
