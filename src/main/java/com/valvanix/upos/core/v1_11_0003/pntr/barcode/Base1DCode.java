/*
 * Adds to BaseCode the text position, symbology, font and font-height lookup that 1D codes need;
 * the GS1 creator sets text, symbology and font before calling createBarCodeCommand.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

import com.valvanix.uposcommon.IllegalParameterException;

public interface Base1DCode extends BaseCode
{
	public void setText(int iText) throws IllegalParameterException;
	public void setSymbologyType(int iSymbologyType) throws IllegalParameterException;	
	public void setFont(int iFont) throws IllegalParameterException;	
	public int getFontHeight(int iFont);

}
