/*
 * Declares how transaction print bytes are collected, along with a start setting, a current print
 * setting, a mode and print statistics.
 */
package com.valvanix.upos.pntr.cmd;

import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;

/**
 * Collects transaction print data as raw bytes, together with its start setting and its current
 * print setting.
 */
public interface BaseTransactionPrint {

    public void appendData( byte[] binary );

    public byte[] getData();

    public void flushData();

    public void setPrintSetting( BasePrinterSetting setting );

    public BasePrinterSetting getPrintSetting();

    public void setStartSetting( BasePrinterSetting setting );

    public BasePrinterSetting getStartSetting();

    /**
     * Changing the mode is the only call here that declares checked exceptions, so it can fail on
     * an illegal parameter or on a printer command error.
     */
    public void setMode( int mode ) throws IllegalParameterException, PrinterCommandException;

    public int getMode();

    public StatisticsPrintStruct getStatisticsPrintStruct();

    public void incrementPrintData( StatisticsPrintStruct struct );
}
