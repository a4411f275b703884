/*
 * A contract for registering bitmaps under integer key codes and producing printer commands for
 * them. checkImage builds command bytes for a station from an image file, and setBitmap stores
 * command structures under a key. Later calls use that key to get printing, setting,
 * sideways-print or page-mode output, read its command type, or delete it.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.image;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.upos.pntr.image.ImageClassNameStruct;
import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.ImageDataStruct;
import com.valvanix.upos.pntr.image.PageModeImageStruct;
import com.valvanix.upos.pntr.image.SidewayPrintImageStruct;

public interface BaseSetBitmap
{
	public void setClassNameStruct(ImageClassNameStruct objClassNameStruct) throws Exception;

	public byte[] getCheckFreeSizeCommand(int iTargetStation);

	public byte[] checkImage(int iTargetStation,
			String strFilename,
			int iColorType,
			int iWidthBytes,
			ImageDataStruct objImageDataStruct,
	        ImageCommandStruct objImageCommandStruct) throws IllegalParameterException, PrinterImageException;

	/**
	 * A variant that takes separate logo and logo-image command structures, the same pair the
	 * two-structure setBitmap takes.
	 */
	public byte[] checkImage(int iTargetStation,
			String strFilename,
			int iColorType,
			int iWidthBytes,
			ImageDataStruct objImageDataStruct,
	        ImageCommandStruct objLogoCommandStruct,
	        ImageCommandStruct objLogoImageCommandStruct)
			throws IllegalParameterException, PrinterImageException;

	/**
	 * Takes the stored key and an alignment; it can fail on a bad key or on image processing.
	 */
	public byte[] getPrintingCommand(int iKeyCode, int iAlignment) throws IllegalParameterException, PrinterImageException;
	
	public byte[] getSettingCommand(int iKeyCode) throws IllegalParameterException;

	public SidewayPrintImageStruct getSidewayPrintImageStruct(int iKeyCode, int iAlignment) throws IllegalParameterException, PrinterImageException;

	public void setBitmap(int iKeyCode, ImageCommandStruct objDefBitmapLogoStruct, ImageCommandStruct objDefBitmapLogoImageStruct) throws IllegalParameterException, PrinterImageException;
	public void setBitmap(int iKeyCode, ImageCommandStruct objDefBitmapLogoStruct) throws IllegalParameterException, PrinterImageException;
	
	public int getCheckSum();
	
	/**
	 * Maps a position index to a stored key code, and throws IllegalParameterException for an
	 * index it rejects.
	 */
	public int getKeyCode(int iIndex) throws IllegalParameterException;
	
	public int getImageCommandType(int iKeyCode) throws IllegalParameterException;

	public void deleteBitmap(int iKey) throws IllegalParameterException;

	public void clearImageData();

	/**
	 * It has no public modifier, but as an interface method it is still public and abstract. It
	 * adds a start X point and a page mode area width to the key and alignment.
	 */
	PageModeImageStruct getPageModeImageStruct(int iKeyCode, int iAlignment, int iStartXPoint, int iPageModeAreaWidth) throws IllegalParameterException, PrinterImageException;
}
