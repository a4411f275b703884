/*
 * Message texts used as exception descriptions for image errors.
 */
package com.valvanix.upos.pntr.image;

public interface PrinterImageErrorStringConst
{
	String ERROR_STR_IMG_INVALID_FILE_TYPE		= "The file type is different.";
	String ERROR_STR_IMG_INVALID_FILE_FORMAT	= "The file format is illegal.";
	String ERROR_STR_IMG_INVALID_ALIGNMENT		= "\"alignment\" parameter is illegal.";
	/**
	 * PrintBitmap uses this message both for bad widths and for images whose dot size exceeds the
	 * paper when an explicit width was given.
	 */
	String ERROR_STR_IMG_INVALID_WIDTH			= "\"width\" parameter is illegal.";
	String ERROR_STR_IMG_INVALID_BMPNO			= "\"bitmapNumber\" parameter is illegal.";
	String ERROR_STR_IMG_NOEXISTS_FILE			= "The file was not found.";
	String ERROR_STR_IMG_NOT_ACCESS_URL			= "Could not access to the URL";
	String ERROR_STR_IMG_NOT_CREATE_IMAGE1		= "Could not create an image object.";
	String ERROR_STR_IMG_NOT_CREATE_IMAGE2		= "Could not create an image object with JAI.";
	String ERROR_STR_IMG_TOOBIG					= "This image is too big.";
	String ERROR_STR_IMG_SIZE_ERROR				= "The image size value is 0 or negative numeral.";
	String ERROR_STR_IMG_NOT_GET_PIXEL_ERROR	= "The pixel data could not acquire.";
}
