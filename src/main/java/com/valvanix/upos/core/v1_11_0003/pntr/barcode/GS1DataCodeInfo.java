/*
 * Offers two static encode calls that GS1DataCreator uses to size a barcode. Each call builds a
 * fresh bridge object, copies the input in, runs the native encoder, and copies the module size, X
 * size and Y size into the caller's BarcodeOutputStruct. The native library is loaded once, when
 * this class is initialised, which happens before either static method can run. Both methods are
 * synchronized static, so they lock the class object and never run at the same time.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;


public class GS1DataCodeInfo {

    GS1DataCodeInfo() {}

    static {
        System.loadLibrary("ThermalPtrBcd10_1_11_0003");
    }

    /**
     * The output struct is filled even when the return code is nonzero; callers must check the
     * code before using it.
     */
    public synchronized static int EncodeGS1Barcode(GS1InputStruct cGS1InputParam, BarcodeOutputStruct cBarcodeOutputStruct) {

        EncodeGS1Barcode cEncodeGS1Barcode = new EncodeGS1Barcode();
        int iReturnCode = 0;

        cEncodeGS1Barcode.SetInput(cGS1InputParam);
        iReturnCode = cEncodeGS1Barcode.C_EncodeGS1Barcode();
        cBarcodeOutputStruct.iBarcodeModuleSize = cEncodeGS1Barcode.Output_iBarcodeModuleSize;
        cBarcodeOutputStruct.iBarcodeSizeX = cEncodeGS1Barcode.Output_iBarcodeSizeX;
        cBarcodeOutputStruct.iBarcodeSizeY = cEncodeGS1Barcode.Output_iBarcodeSizeY;

        return iReturnCode;
    }

    /**
     * This follows the same steps as EncodeGS1Barcode, but with the composite bridge;
     * GS1DataCreator.checkSize_128 is its caller.
     */
    public synchronized static int EncodeCompositBarcode(CompositInputStruct cCompositInputParam, BarcodeOutputStruct cBarcodeOutputStruct) {

        EncodeCompositBarcode cEncodeCompositBarcode = new EncodeCompositBarcode();
        int iReturnCode = 0;

        cEncodeCompositBarcode.SetInput(cCompositInputParam);
        iReturnCode = cEncodeCompositBarcode.C_EncodeCompositBarcode();
        cBarcodeOutputStruct.iBarcodeModuleSize = cEncodeCompositBarcode.Output_iBarcodeModuleSize;
        cBarcodeOutputStruct.iBarcodeSizeX = cEncodeCompositBarcode.Output_iBarcodeSizeX;
        cBarcodeOutputStruct.iBarcodeSizeY = cEncodeCompositBarcode.Output_iBarcodeSizeY;

        return iReturnCode;
    }

}
