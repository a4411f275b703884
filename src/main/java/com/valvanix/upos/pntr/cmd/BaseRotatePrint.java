/*
 * Declares the contract for building rotated (sideways) print data. It has the same collaborator
 * setters and append methods as page mode, but bitmaps arrive as sideway image structures. The
 * collected bytes are read with getRotateData, cleared with flushRotateData or rolled back with
 * undoRotateData. A settable mode sits beside flags that report whether the rotation is 90 degrees
 * and whether barcodes or bitmaps are rotated. Slip emphasis and rotate-font options are also
 * settable.
 */
package com.valvanix.upos.pntr.cmd;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;

import com.valvanix.upos.core.v1_11_0003.pntr.CommonPrinterService;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.pntr.image.SidewayPrintImageStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseRotatePrint {

    void setImageInstance( BaseSetBitmap image ) throws IllegalParameterException;

    void setPrinterService( CommonPrinterService printerService ) throws IllegalParameterException;

    void setDeviceCapability( DeviceCapabilityStruct deviceCapability ) throws IllegalParameterException;

    void setCommandCreator( BaseCommandCreator commandCreator ) throws IllegalParameterException;

    void appendPrintData( String data, BasePrinterSetting printerSetting,
                          PrinterCommonProperties props ) throws IllegalParameterException, PrinterCommandException;

    void appendBarcodeData( BarCodeCommandStruct struct, BasePrinterSetting printerSetting,
                            PrinterCommonProperties props ) throws IllegalParameterException, PrinterCommandException;

    void appendBitmapData( SidewayPrintImageStruct imageData, BasePrinterSetting printerSetting,
                           PrinterCommonProperties props ) throws IllegalParameterException, PrinterCommandException;

    /**
     * Reading does not clear the data; flushRotateData does that separately.
     */
    byte[] getRotateData();

    void flushRotateData();

    void setStartSetting( BasePrinterSetting printerSetting );

    BasePrinterSetting getStartSetting();

    BasePrinterSetting getPrintSetting();

    /**
     * The integer mode is stored and returned as given, and the three boolean queries below are
     * exposed separately from it.
     */
    void setMode( int mode );

    int getMode();

    boolean isRotate90();

    boolean isRotateBarcode();

    boolean isRotateBitmap();

    void undoRotateData();

    StatisticsPrintStruct getStatisticsPrintStruct();

    /**
     * Takes a statistics structure from the caller, unlike getStatisticsPrintStruct, which hands
     * one out.
     */
    void incrementPrintData( StatisticsPrintStruct statisticsprint );

    void setSlipEmphasis( int emphasis );

    /**
     * Reports whether escape-sequence commands were found in the appended data.
     */
    boolean getESCCommandIncluded();

    /**
     * Sets whether the slip rotate font is in use.
     */
    void setSlipRotateFont( boolean slipRotateFont );

    /**
     * Sets the slip rotate font type (0 or 1).
     */
    void setSlipRotateFontType( int slipRotateFontType );

}
