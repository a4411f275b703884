/*
 * Holds a barcode module size and its X and Y sizes as public int fields, all 0 until assigned.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

public class BarcodeOutputStruct {

	public int iBarcodeModuleSize = 0;
	public int iBarcodeSizeX = 0;
	public int iBarcodeSizeY = 0;
}
