/*
 * One-dimensional barcode contract that adds text position, symbology and font selection, plus a
 * font height lookup, to BaseCode.
 */
package com.valvanix.upos.pntr.barcode;

import com.valvanix.uposcommon.IllegalParameterException;

public interface Base1DCode
		extends BaseCode
{
	public void setText(int iText) throws IllegalParameterException;

	public void setSymbologyType(int iSymbologyType) throws IllegalParameterException;

	public	void	setFont(int iFont) throws IllegalParameterException;
	// the method which returns font height
	public	int		getFontHeight(int iFont);
}
