package com.valvanix.upos.pntr.image;

import com.valvanix.uposcommon.IllegalParameterException;

/**
 * The common interface for imaging.<br>
 * <br>
 */
public interface BaseCheckImageFile {
	/**
	 * Reset a member.
	 */
	void clear();
	/**
	 * Reset the image information.
	 */
	void resetImageInfo() throws PrinterImageException;
	/**
	 * Read the image file.
	 * @param sImageFileName Image file name.
	 */
	void checkFile(String sImageFileName)
					throws IllegalParameterException, PrinterImageException;
	/**
	 * Read the image file and transform a data array.
	 */
	void convImageToPixels(
			int iWidth,
			float iHeight)
					throws IllegalParameterException, PrinterImageException;
	/**
	 * Reduce the colors of the image information.
	 */
	void reduceColor(int[] wColorTable, int iColorTable) throws PrinterImageException;

	/**
	 * Reduce the colors of the image information.
	 */
	void reduceColor(
			int[] wColorTable,
			int iColorTable,
			int iHighTable) throws PrinterImageException;
	/**
	 * Return the primary color data.
	 * @return primary color data.
	 */
	byte[][] getPrimaryColorData();
	/**
	 * Return the arbitrary color data 1.
	 * @return arbitrary color data 1.
	 */
	byte[][] getCostom1ColorData();
	/**
	 * Return the height of the image.
	 * @return Height of the image.
	 */
	int getHeight();
	/**
	 * Return the width of the image.
	 * @return Width of the image.
	 */
	int getWidth();
	/**
	 * Set the bit map data directly without carrying out image conversion processing.
	 * @param abytBitmapData Pixel array of the bit map to be processed.
	 */
	void setBitmapData(byte[] abytBitmapData)
					throws PrinterImageException;
}
