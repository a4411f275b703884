/*
 * Takes bitmap commands from the parent class but returns an empty array when the effective
 * station is 4; a station value of 1 is first replaced by the slip selection.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.cmd;

import com.valvanix.upos.pntr.cmd.BaseAnalyzeESCSequence;
import com.valvanix.upos.pntr.cmd.PrinterCommandException;

public class UnicodeAnalyzeESCSequence_191 extends UnicodeAnalyzeESCSequence implements BaseAnalyzeESCSequence
{
    protected byte[] createBitmapCommand(int nBitmapNumber, boolean blnSelect)
            throws PrinterCommandException
    {
        byte[] byData = new byte[0];
        // The parent call always runs first, even when its bytes are then dropped.
        byte[] bByte = super.createBitmapCommand(nBitmapNumber, blnSelect);

        int nStation = this.m_objPrinterSetting.getStation();
        if (nStation == 1) {
            nStation = this.m_objPrinterSetting.getSlipSelection();
        }
        if (nStation == 4) {
            bByte = byData;
        }
        return bByte;
    }
}
