/*
 * Bridges a composite-barcode request to native code. SetInput copies every field of a
 * CompositInputStruct into the matching public field. The native C_EncodeCompositBarcode is then
 * called on the same instance, and afterwards the Output_ fields are read back. GS1DataCodeInfo
 * drives that sequence and loads the native library that holds the implementation.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;


public class EncodeCompositBarcode {

        public int iBarcodeType;
        public String pPDFData;
        public String pCompositData;
        public int iPDFDataSize;
        public int iCompositDataSize;
        public int iBarcodeSizeX;
        public int iBarcodeSizeY;
        public int iResolutionX;
        public int iResolutionY;
        public int iPrintAreaX;
        public int iPrintAreaY;
        public int iHRIFontSizeY;
        public int iHRIFontSizeX;

        /**
         * No Java code assigns these three fields; GS1DataCodeInfo reads them straight after the
         * native call, so their values come from that call.
         */
        public int Output_iBarcodeModuleSize;
        public int Output_iBarcodeSizeX;
        public int Output_iBarcodeSizeY;

    public EncodeCompositBarcode() {}

    public void SetInput(CompositInputStruct input) {

        iBarcodeType = input.iBarcodeType;
        pPDFData = input.pPDFData;
        pCompositData = input.pCompositData;
        iPDFDataSize = input.iPDFDataSize;
        iCompositDataSize = input.iCompositDataSize;
        iBarcodeSizeX = input.iBarcodeSizeX;
        iBarcodeSizeY = input.iBarcodeSizeY;
        iResolutionX = input.iResolutionX;
        iResolutionY = input.iResolutionY;
        iPrintAreaX = input.iPrintAreaX;
        iPrintAreaY = input.iPrintAreaY;
        iHRIFontSizeY = input.iHRIFontSizeY;
        iHRIFontSizeX = input.iHRIFontSizeX;
    }

    /**
     * This is implemented in the library loaded by GS1DataCodeInfo's static block; its int result
     * is passed back unchanged as the encode return code.
     */
    public native int C_EncodeCompositBarcode();
}
