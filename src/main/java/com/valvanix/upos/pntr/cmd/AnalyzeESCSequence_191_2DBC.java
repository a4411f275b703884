/*
 * Builds the bitmap command through the inherited builder, then discards it and returns an empty
 * array whenever the resolved station is 4.
 */
package com.valvanix.upos.pntr.cmd;

public class AnalyzeESCSequence_191_2DBC extends AnalyzeESCSequence_2DBC implements
                                                                       BaseAnalyzeESCSequence {

    protected byte[] createBitmapCommand(int iCount, boolean bUseSetBitmapFunction)
                                                                               throws PrinterCommandException {
        
        byte[] cmd = new byte[0];
        
        cmd = super.createBitmapCommand(iCount, bUseSetBitmapFunction);

        // Station 1 is first replaced by the slip selection, so the test below sees the resolved
        // station.
        int station = m_objPrinterSetting.getStation();
        if (station == 1) {
            station = m_objPrinterSetting.getSlipSelection();
        }

        if (station == 4) {
            
            cmd = new byte[0];
        }
        
        return cmd;
    }
}
