/*
 * Adds top and bottom margins to BaseCode, which the GS1 creator copies unscaled into its result.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

public interface Base2DCode extends BaseCode
{
	public int getTopMargin();
	public int getBottomMargin();
}
