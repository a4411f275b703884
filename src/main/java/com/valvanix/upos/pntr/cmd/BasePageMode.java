/*
 * Declares the contract for one station's page-mode buffer. Collaborators (the bitmap helper,
 * printer service, device capability and command creator) are handed in through setters, each of
 * which may reject its argument with IllegalParameterException. Text, barcode and bitmap data are
 * then appended along with the printer setting in effect and the shared properties, and the
 * collected bytes are read back through getPageModeData. Statistics and the start and end settings
 * can be queried around that flow.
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

public interface BasePageMode {

    /**
     * Takes the station and the shared properties together, so properties given here can be
     * refreshed later through updateProperties.
     */
    void initializePageModeInstance( int station,  PrinterCommonProperties props ) throws IllegalParameterException;

    void deleteInstance();

    void updateProperties( PrinterCommonProperties props ) throws IllegalParameterException;

    /**
     * Density is set per station and can fail with a command error, while getDensity takes no
     * station and returns a single value.
     */
    void setDensity(  int station ) throws PrinterCommandException;

    int getDensity();

    /**
     * Get station.
     *
     * @return station.
     */
    int getStation();

    void setImageInstance( BaseSetBitmap image ) throws IllegalParameterException;

    void setPrinterService( CommonPrinterService printerService ) throws IllegalParameterException;

    void setDeviceCapability( DeviceCapabilityStruct deviceCapability ) throws IllegalParameterException;

    void setCommandCreator( BaseCommandCreator commandCreator ) throws IllegalParameterException;

    /**
     * Each append method receives both the printer setting in effect and the shared properties,
     * and may fail with either a parameter error or a command error.
     */
    void appendPrintData( String data, BasePrinterSetting printerSetting,
                          PrinterCommonProperties props ) throws IllegalParameterException, PrinterCommandException;

    void appendBarcodeData( BarCodeCommandStruct struct, BasePrinterSetting printerSetting,
                            PrinterCommonProperties props ) throws IllegalParameterException, PrinterCommandException;

    void appendBitmapData( PageModeImageStruct imageData, BasePrinterSetting printSetting,
                           PrinterCommonProperties props ) throws IllegalParameterException, PrinterCommandException;

    byte[] getPageModeData( PrinterCommonProperties props );

    StatisticsPrintStruct getStatisticsPrintStruct();

    boolean isPageMode();

    void setMode( int mode, PrinterCommonProperties props ) throws IllegalParameterException, PrinterCommandException;

    void clearPrintArea( PrinterCommonProperties props ) throws IllegalParameterException, PrinterCommandException;

    /**
     * The start setting can be written and read back, but the end setting below is only readable.
     */
    void setStartSetting( BasePrinterSetting printerSetting );

    BasePrinterSetting getStartSetting();

    BasePrinterSetting getEndSetting();

    void setEmphasis( int emphasis );
}
