/*
 * Declares the contract for one page-mode print area. Beyond the usual collaborator setters, it is
 * initialised with a station, a printable size and a horizontal spacing value. It then keeps a
 * print direction, horizontal and vertical positions and an area rectangle, each with its own
 * getter. Appended text, barcode and bitmap data build a byte buffer that getPageModeData reads
 * and flushPageModeData clears.
 */
package com.valvanix.upos.pntr.cmd;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;

import com.valvanix.upos.core.v1_11_0003.pntr.CommonPrinterService;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.pntr.image.PageModeImageStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;

import java.awt.Dimension;
import java.awt.Rectangle;

public interface BasePageModeArea {

    void setImageInstance( BaseSetBitmap image ) throws IllegalParameterException;

    void setPrinterService( CommonPrinterService printerService ) throws IllegalParameterException;

    void setDeviceCapability( DeviceCapabilityStruct deviceCapability ) throws IllegalParameterException;

    void setCommandCreator( BaseCommandCreator commandCreator ) throws IllegalParameterException;

    /**
     * Takes the printable size as a Dimension, while the area set below is a Rectangle that also
     * carries an offset.
     */
    void initializePageMode( int station, Dimension printableArea, int spaceX );

    int getPageModeStation();

    void setPrintDirection( int printDirection );

    int getPrintDirection();

    void setHorizontalPosition( int horizontalPosition );

    int getHorizontalPosition();

    void setVerticalPosition( int verticalPosition );

    int getVerticalPosition();

    void setPageModeArea( Rectangle printArea );

    Rectangle getPageModeArea();

    void appendPrintData( String data, BasePrinterSetting printerSetting,
                          PrinterCommonProperties props ) throws IllegalParameterException, PrinterCommandException;

    void appendBarcodeData( BarCodeCommandStruct struct, BasePrinterSetting printerSetting,
                            PrinterCommonProperties props ) throws IllegalParameterException, PrinterCommandException;

    void appendBitmapData( PageModeImageStruct imageData, BasePrinterSetting printerSetting,
                            PrinterCommonProperties props ) throws IllegalParameterException, PrinterCommandException;

    /**
     * Unlike the page-mode getter, this takes no properties argument. Reading and flushing are
     * separate calls, so a caller that wants a fresh buffer calls flushPageModeData after reading.
     */
    byte[] getPageModeData();

    void flushPageModeData();

    void setStartSetting( BasePrinterSetting printerSetting );

    BasePrinterSetting getStartSetting();

    /**
     * Alongside the settable start setting, this exposes the setting currently in effect while
     * data is appended.
     */
    BasePrinterSetting getPrintSetting();

    StatisticsPrintStruct getStatisticsPrintStruct();

    void setEmphasis( int emphasis );

}
