package com.valvanix.upos.pntr.image;

import com.valvanix.uposcommon.IllegalParameterException;

/**
 * The common interface for the set bitmap command.<br>
 * <br>
 */
public interface BaseSetBitmap {
	/**
	 * This is declared to throw Exception, so callers must handle any checked exception. The other
	 * methods select a stored bitmap instance by bitmap number. The overloads that take a second
	 * ImageCommandStruct fill a low and a high bitmap instance in one call, as setBitmap
	 * documents.
	 */
	public void setClassNameStruct(ImageClassNameStruct objClassNameStruct)
					throws Exception;
	/**
	 * Return the command to free check.
	 * @return The free check command.
	 */
	byte[] getCheckFreeSizeCommand(int iSwFixedImageMode);

	/**
	 * Return the image data command corresponding to the specified parameter.
	 * @param sFileName file name.
	 * @param iWidth Width of the image data.
	 * @param iHeight Height of the image data.
	 * @return Command text.
	 */
	byte[] checkImage(
					int iBitmapNumber,
					String sFileName,
					int iWidth,
					int iHeight,
					ImageDataStruct objImageDataStruct,
					ImageCommandStruct objImageCommandStruct)
					throws IllegalParameterException, PrinterImageException;

	/**
	 * Return the image data command corresponding to the specified parameter.
	 * @param sFileName file name.
	 * @param iWidth Width of the image data.
	 * @param iHeight Height of the image data.
	 * @return Command text.
	 */
	byte[] checkImage(
					int iBitmapNumber,
					String sFileName,
					int iWidth,
					int iHeight,
					ImageDataStruct objImageDataStruct,
					ImageCommandStruct objImageCommandStruct,
					ImageCommandStruct objSecondImageCommandStruct)
					throws IllegalParameterException, PrinterImageException;

	/**
	 * Return the command for print image. 
	 * @param iAlignment Size adjust value alignment.
	 * @return Command text.
	 */
	byte[] getPrintingCommand(
					int iBitmapNumber,
					int iAlignment)
					throws IllegalParameterException, PrinterImageException;

	/**
	 * Return the settings of setting printer.
	 * @return Settings.
	 */
	byte[] getSettingCommand(int iConfigNumber)
					throws IllegalParameterException;

	/**
	 * Return the image data command corresponding to the specified parameter when side way printing mode.
	 * @param iBitmapNumber bitmap number.
	 * @return SidewayPrintImageStruct Image data class for side-way printing.
	 */
	SidewayPrintImageStruct getSidewayPrintImageStruct(
					int iBitmapNumber,
					int iAlignment)
					throws IllegalParameterException, PrinterImageException;

	/**
	 * Set the bitmap data to bitmap instances.
	 */
	void setBitmap(
					int iBitmapNumber,
					ImageCommandStruct objImageCommandStruct)
					throws IllegalParameterException, PrinterImageException;

	/**
	 * Set the bitmap data to low bitmap and high bitmap instances.
	 */
	void setBitmap(
					int iBitmapNumber,
					ImageCommandStruct objImageCommandStruct,
					ImageCommandStruct objSecondCommandStruct)
					throws IllegalParameterException, PrinterImageException;

	/**
	 * Return the check sum data.
	 * @return Check sum data.
	 */
	int getCheckSum();

	/**
	 * Return the keycode in the specifeid bitmap instance.
	 * @param iBitmapNumber bitmap number.
	 * @return Key code data.
	 */
	int getKeyCode(int iBitmapNumber)
					throws IllegalParameterException;

	/**
	 * Return the command type in the specifeid bitmap instance.
	 * @param iBitmapNumber bitmap number.
	 * @return Command type.
	 */
	int getImageCommandType(int iBitmapNumber)
					throws IllegalParameterException;

	/**
	 * Delete the specified bitmap data.
	 * @param iBitmapNumber bitmap number.
	 */
	void deleteBitmap(int iBitmapNumber)
					throws IllegalParameterException;

	/**
	 * Clear the image data.
	 */
	public void clearImageData();

	/**
	 * Return the command for the bitmap in the Page mode.
	 * @return PageModeImageStruct The structure of the bitmap in the Page mode.
	 * @throws PrinterImageException returns when can not be identified the image in Page Mode.
	 */
	public PageModeImageStruct getPageModeImageStruct(
					int iWidth,
					int iHeight,
					int iHorizontalAlign,
					int iVerticalAlign)
					throws IllegalParameterException, PrinterImageException;
}
