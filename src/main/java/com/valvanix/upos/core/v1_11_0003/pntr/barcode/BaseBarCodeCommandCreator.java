/*
 * Contract for the barcode command creators that BarCodeControlFactory constructs. It covers
 * capability getters, setters for size, alignment, rotation, text, font and margins, and
 * createBarCodeCommand, which returns the finished command with its layout.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;

public interface BaseBarCodeCommandCreator {
	public abstract int getCapAlignment();
	
	public abstract int getCapRotateMode();
	
	public abstract int getCapText();
	
	public abstract void setAlignment(int paramInt)
			throws IllegalParameterException;
	
	public abstract void setHeight(int paramInt)
			throws IllegalParameterException;
	
	public abstract void setWidth(int paramInt)
			throws IllegalParameterException;
	
	public abstract void setMaxHeight(int paramInt)
			throws IllegalParameterException;
	
	public abstract void setMaxWidth(int paramInt)
			throws IllegalParameterException;
	
	public abstract void setRotateMode(int paramInt)
			throws IllegalParameterException;
	
	public abstract void setText(int paramInt)
			throws IllegalParameterException;
	
	public abstract void setFont(int paramInt)
			throws IllegalParameterException;
	
	public abstract void setWithMargin(boolean paramBoolean);
	
	public abstract void setFontHeight(int paramInt);

	/**
	 * Returns the command bytes together with width, height, alignment, HRI lines and margins in
	 * one BarCodeCommandStruct.
	 */
	public abstract BarCodeCommandStruct createBarCodeCommand(
		int iSymbologyType, byte[] aby, boolean bIsScale)
			throws IllegalParameterException, PrintBarCodeException;

	public void setMinimumModuleSize(int size);
}
