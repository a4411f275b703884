/*
 * Contract for an object that takes alignment, size, rotation, text, font and margin settings
 * through setters, reports capabilities through the getCap methods, and builds a
 * BarCodeCommandStruct from a symbology code and data bytes.
 */
package com.valvanix.upos.pntr.barcode;

import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseBarCodeCommandCreator
{
	public	int getCapAlignment();
	public	int getCapRotateMode();
	public	int getCapText();

	public	void setAlignment(int iAlignment) throws IllegalParameterException;
	public	void setHeight(int iHeight) throws IllegalParameterException;
	public	void setWidth(int iWidth) throws IllegalParameterException;
	public	void setMaxHeight(int iHeight) throws IllegalParameterException;
	public	void setMaxWidth(int iWidth) throws IllegalParameterException;
	public	void setRotateMode(int iRotateMode) throws IllegalParameterException;
	public	void setText(int iText) throws IllegalParameterException;
	public	void setFont(int iFont) throws IllegalParameterException;
	public 	void setWithMargin(boolean blWithMargin);
	
	public	void setFontHeight(int iFontHeight);
	
	/**
	 * The feed flag is passed per call rather than stored. Rejected arguments raise
	 * IllegalParameterException, and failures while building the barcode raise
	 * PrintBarCodeException.
	 */
	public	BarCodeCommandStruct createBarCodeCommand(int iSymbologyType, byte[] abData, boolean blFeed)
		throws IllegalParameterException, PrintBarCodeException;
	
	public	void	setMinimumModuleSize(int iMinimumModuleSize);
}
