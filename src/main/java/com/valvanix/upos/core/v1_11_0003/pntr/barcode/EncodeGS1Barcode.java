/*
 * Bridges a GS1 barcode request to native code, in the same way as the composite bridge. SetInput
 * copies each GS1InputStruct field into the matching public field. C_EncodeGS1Barcode then runs
 * natively on this instance, and its results are read from the Output_ fields by GS1DataCodeInfo.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;


public class EncodeGS1Barcode {

        public int iBarcodeType;
        public String pBarcodeData;
        public int iBarcodeDataSize;
        public int iBarcodeSizeX;
        public int iBarcodeSizeY;
        public int iResolutionX;
        public int iResolutionY;
        public int iPrintAreaX;
        public int iPrintAreaY;
        public int iHRIFontSizeY;
        public int iHRIFontSizeX;

        /**
         * Java never writes these; they are read only after C_EncodeGS1Barcode returns.
         */
        public int Output_iBarcodeModuleSize;
        public int Output_iBarcodeSizeX;
        public int Output_iBarcodeSizeY;

    public EncodeGS1Barcode() {}

    public void SetInput(GS1InputStruct input) {

        iBarcodeType = input.iBarcodeType;
        pBarcodeData = input.pBarcodeData;
        iBarcodeDataSize = input.iBarcodeDataSize;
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
     * This is native, resolved from the library loaded by GS1DataCodeInfo; a return of 0 is
     * treated as success by GS1DataCreator.
     */
    public native int C_EncodeGS1Barcode();

}
