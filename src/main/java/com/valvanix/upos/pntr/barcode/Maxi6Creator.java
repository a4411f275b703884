package com.valvanix.upos.pntr.barcode;

import com.valvanix.uposcommon.ErrorExtendedConst;

/**
 * Mode 6 keeps mode byte 0x36 because its checkSize never switches modes.
 */
public class Maxi6Creator extends Maxi4_5Creator {
    public Maxi6Creator() {
        // Mode
        m_iMode = 6;    // MaxiCode Mode 6
        // Mode byte for printer command
        m_byMode = 0x36;    // MaxiCode Mode 6
        // Maximum Length for secondary message
        m_iMaxLength = 80;
    }

    //---------------------------------------------------------------------------
    //  Check size
    //---------------------------------------------------------------------------
    protected void checkSize(byte[] data) throws PrintBarCodeException {
        // Only the length limit is checked, without the parent's mode 4/5 switch.
        if (data.length > m_iMaxLength)
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        m_iWidth = 210;
        m_iHeight = 200;
    }
}
