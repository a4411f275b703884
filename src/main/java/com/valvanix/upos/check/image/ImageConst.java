package com.valvanix.upos.check.image;

/**
 * <code>ImageConst</code> is interface of constants for image.
 *
 */
public interface ImageConst
{

/*
//##////////////////////////////////////////////////////////////////////////////
//##// Description : Constants for IMAGE
//##////////////////////////////////////////////////////////////////////////////
*/

	/**
	 * Image rotation : None.
	 */
	public static final int IMAGE_ROTATE_NONE = 0;

	/**
	 * Image rotation : Cw 90 degree.
	 */
	public static final int IMAGE_ROTATE_90   = 1;

	/**
	 * Image rotation : Cw 180 degree.
	 */
	public static final int IMAGE_ROTATE_180  = 2;

	/**
	 * Image rotation : Cw 270 degree.
	 */
	public static final int IMAGE_ROTATE_270  = 3;

	/**
	 * Trim image : None Trim.
	 */
	public static final int IMAGE_TRIM_NONE   = 0;

	/**
	 * Trim image : Trim a top line.
	 */
	public static final int IMAGE_TRIM_TOP    = 1;

	/**
	 * Trim image : Trim a bottom line.
	 */
	public static final int IMAGE_TRIM_BOTTOM = 2;

	/**
	 * Trim image : Trim a left line.
	 */
	public static final int IMAGE_TRIM_LEFT   = 4;

	/**
	 * Trim image : Trim a right line.
	 */
	public static final int IMAGE_TRIM_RIGHT  = 8;

	/**
	 * Trim image : Trim all around.
	 */
	public static final int IMAGE_TRIM_ALL    = IMAGE_TRIM_TOP | IMAGE_TRIM_BOTTOM |
	                                            IMAGE_TRIM_LEFT | IMAGE_TRIM_RIGHT;

	/**
	 * Trim type of image : Simple trim.
	 * If image is check, trim is never failed.
	 */
	public static final int IMAGE_TRIM_TYPE_SIMPLE       = 0;

	/**
	 * Trim type of image : Intersection trim.
	 * If image is not check, trim is failed.
	 */
	public static final int IMAGE_TRIM_TYPE_INTERSECTION = 1;

	/**
	 * Image format : RAW.
	 */
	public static final int IMAGE_FORMAT_RAW     = 0;

	/**
	 * Image format : BMP.
	 */
	public static final int IMAGE_FORMAT_BMP     = 1;

	/**
	 * Image format : TIFF.
	 */
	public static final int IMAGE_FORMAT_TIFF    = 2;

	/**
	 * Image format : JPEG.
	 */
	public static final int IMAGE_FORMAT_JPEG    = 3;

	/**
	 * Image color type : mono color.
	 */
	public static final int IMAGE_COLOR_MONO      = 1;

	/**
	 * Image color type : grayscale color.
	 */
	public static final int IMAGE_COLOR_GRAYSCALE = 2;

	/**
	 * Empty value.
	 */
	public static final int IMAGE_PROP_EMPTY_VALUE = -1;

	/**
	 * Set constant gamma value.
	 */
	public static final int IMAGE_CONTRAST_CONSTART     = 0;

	/**
	 * Set gamma value by contrast ratio.
	 */
	public static final int IMAGE_CONTRAST_GAMMA        = 1;

	/**
	 * Set gamma value by intensity.
	 */
	public static final int IMAGE_CONTRAST_INTENSITY    = 2;

	/**
	 * Image contrast is automatic.
	 */
	public static final int IMAGE_CONTRAST_AUTOCONTRAST = -1;

}
