/*
 * A contract for turning a bitmap, given as a file name or as bytes in memory, into printer image
 * command bytes, and for checking page mode images. The command methods take a color type, width
 * in bytes and height, with data and command structures. Getters expose the sideways-print and
 * page-mode structures, and clearImageData discards held image data.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.image;

import com.valvanix.uposcommon.IllegalParameterException;

import java.awt.Dimension;
import com.valvanix.upos.pntr.image.ImageClassNameStruct;
import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.ImageDataStruct;
import com.valvanix.upos.pntr.image.PageModeImageStruct;
import com.valvanix.upos.pntr.image.SidewayPrintImageStruct;

public interface BasePrintBitmap
{
	public void setClassNameStruct(ImageClassNameStruct objClassNameStruct) throws Exception;

	public byte[] getImageCommand(String strFilename,
			int iColorType,
			int iWidthBytes,
			int iDestHeight,
	        ImageDataStruct objImageDataStruct,
	        ImageCommandStruct objImageCommandStruct) throws IllegalParameterException, PrinterImageException;
	
	/**
	 * Takes raw bitmap bytes instead of a file name, and a pixel height where the file variant
	 * takes a destination height.
	 */
	public byte[] getMemoryBitmapImageCommand(byte[] abyBitmap,
			int iColorType,
			int iWidthBytes,
			int iPixelHeight,
	        ImageDataStruct objImageDataStruct,
	        ImageCommandStruct objImageCommandStruct) throws IllegalParameterException, PrinterImageException;
	
	public SidewayPrintImageStruct getSidewayPrintImageStruct();

	public void clearImageData();

	/**
	 * Takes both a file name and bitmap bytes, plus the page mode area size. It returns nothing
	 * and reports problems only through its declared exceptions.
	 */
	public void checkPageModeImage(int iStation, 
			String strFilename,
			byte[] abyBitmap,
			int iColorType,
			int iWidthBytes,
			int iDestHeight,
			Dimension objPageModeArea,
			ImageDataStruct objImageDataStruct,
			ImageCommandStruct objImageCommandStruct) throws IllegalParameterException, PrinterImageException;

	public PageModeImageStruct getPageModeImageStruct() throws PrinterImageException;

}
