package com.valvanix.upos.pntr.image;

import com.valvanix.uposcommon.IllegalParameterException;

import java.awt.Dimension;

/**
 * The common interface for the print bitmap command.<br>
 * <br>
 */
public interface BasePrintBitmap {
	/**
	 * Set the class name structure.
	 * @param objClassNameStruct Common structure.
	 */
	public void setClassNameStruct(ImageClassNameStruct objClassNameStruct)
					throws Exception;

	/**
	 * Return the image data command corresponding to the specified parameter.
	 * @param iWidth Width of the image data.<br>
	 * Negative value = the width is automatically calculated.<br>
	 * 0 = one dot.<br>
	 * Positive value = width specification.<br>
	 * @param iHeight Height of the image data.<br>
	 * Negative value = the vertical size is automatically calculated.<br>
	 * 0 = one dot.<br>
	 * Positive value = vertical size is specified.<br>
	 * @param iAlignment Size adjust value alignment.<br>
	 * PTR_BM_LEFT,PTR_BM_RIGHT, PTR_BM_CENTER or PTR_BM_TO_RIGHT.<br>
	 * @return Command text.
	 */
	byte[] getImageCommand(
					String sFileName,
					int iWidth,
					int iHeight,
					int iAlignment,
					ImageDataStruct objImageDataStruct,
					ImageCommandStruct objImageCommandStruct)
					throws IllegalParameterException, PrinterImageException;

	/**
	 * Return the image data command corresponding to the specified parameter.
	 * @param abytBitmapData Bitmap data.
	 * @param iWidth Width of the image data.<br>
	 * Negative value = the width is automatically calculated.<br>
	 * 0 = one dot.<br>
	 * Positive value = width specification.<br>
	 * @param iHeight Height of the image data.<br>
	 * Negative value = the vertical size is automatically calculated.<br>
	 * 0 = one dot.<br>
	 * Positive value = vertical size is specified.<br>
	 * @param iAlignment Size adjust value alignment.<br>
	 * PTR_BM_LEFT,PTR_BM_RIGHT, PTR_BM_CENTER or PTR_BM_TO_RIGHT.<br>
	 * @return Command text.
	 */
	byte[] getMemoryBitmapImageCommand(
					byte[] abytBitmapData,
					int iWidth,
					int iHeight,
					int iAlignment,
					ImageDataStruct objImageDataStruct,
					ImageCommandStruct objImageCommandStruct)
					throws IllegalParameterException, PrinterImageException;

	/**
	 * Return the Bit image command corresponding to the specified parameter when side way printing mode.
	 * @return SidewayPrintImageStruct Image data class for side-way printing.
	 */
	SidewayPrintImageStruct getSidewayPrintImageStruct();

	/**
	 * Clear the image data.
	 */
	public void clearImageData();

	/**
	 * Set the V-DRAT field position, width, height and bitmap in Page mode.
	 * @param iMode Page Mode.
	 * @param sFileName Bitmap file name.
	 * @param abytBitmapData Bitmap data.
	 * @param iItemNum Item number.
	 * @param iVertical Vertical field position.
	 * @param iHorizontal Horizontal field position.
	 * @param objVdrat V-DRAT field size.
	 * @param objImageDataStruct Image data during function test.
	 * @param objImageCommandStruct Command structure of the image.
	 */
	void checkPageModeImage(
					int iMode,
					String sFileName,
					byte[] abytBitmapData,
					int iItemNum,
					int iVertical,
					int iHorizontal,
					Dimension objVdrat,
					ImageDataStruct objImageDataStruct,
					ImageCommandStruct objImageCommandStruct)
					throws IllegalParameterException, PrinterImageException;

	/**
	 * Return the command for the image in Page mode.
	 * @return PageModeImageStruct The structure of the page mode image.
	 * @throws PrinterImageException returns when can not be identified the image in Page Mode.
	 */
	PageModeImageStruct getPageModeImageStruct()
					throws PrinterImageException;
}
