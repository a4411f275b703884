/*
 * Holds the input values for composite barcode encoding. EncodeCompositBarcode.SetInput copies
 * them field by field, and every field starts at 0 or null until the caller sets it.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;


public class CompositInputStruct {

    public int iBarcodeType = 0;
    public String pPDFData = null;
    public String pCompositData = null;
    public int iPDFDataSize = 0;
    public int iCompositDataSize = 0;
    public int iBarcodeSizeX = 0;
    public int iBarcodeSizeY = 0;
    public int iResolutionX = 0;
    public int iResolutionY = 0;
    public int iPrintAreaX = 0;
    public int iPrintAreaY = 0;
    public int iHRIFontSizeY = 0;
    public int iHRIFontSizeX = 0;

}
