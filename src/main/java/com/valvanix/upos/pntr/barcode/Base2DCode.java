/*
 * Adds top and bottom image margins to BaseCode for two-dimensional barcodes.
 */
package com.valvanix.upos.pntr.barcode;

public interface Base2DCode
		extends BaseCode
{
	public	int		getTopMargin();
	public	int		getBottomMargin();
}
