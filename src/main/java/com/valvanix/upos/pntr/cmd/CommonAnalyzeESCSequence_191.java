package com.valvanix.upos.pntr.cmd;

/**
 * ESC sequence analyzer that drops bitmap commands for one station.
 */
public class CommonAnalyzeESCSequence_191 extends CommonAnalyzeESCSequence implements BaseAnalyzeESCSequence {

    protected byte[] createBitmapCommand( int bitmapNum, boolean printBitmap ) throws PrinterCommandException {

        byte[] UpdateDataCommand = new byte[ 0 ];

        UpdateDataCommand = super.createBitmapCommand( bitmapNum, printBitmap );
        /* station 1 is resolved to the selected slip side; no bitmap command is sent for station 4 */
        int station = m_objPrinterSetting.getStation();
        if ( station == 1 )
            station = m_objPrinterSetting.getSlipSelection();

        // An empty array, never null, is returned when the command is dropped.
        if( station == 4 ) {
            UpdateDataCommand = new byte[ 0 ];
        }
        return UpdateDataCommand;
    }

}
