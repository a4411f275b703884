/*
 * Uses its parent's MaxiCode validation and command layout unchanged, but selects mode 3 and
 * replaces the postal code rule. The postal code must be 1 to 6 characters, each an uppercase
 * letter, a space, a byte from 0x22 to 0x2f, a digit or a colon; any other byte throws.
 */
package com.valvanix.upos.pntr.barcode;

import com.valvanix.uposcommon.ErrorExtendedConst;

public class Maxi3Creator extends Maxi2Creator {
    public Maxi3Creator() {
        // Mode
        m_iMode = 3;    // MaxiCode Mode 3
        // Mode byte for printer command
        m_byMode = 0x33;    // MaxiCode Mode 3
        // Maximum Length for secondary message
        m_iMaxLength = 70;
    }

    protected void checkPostalCode(byte[] data) throws PrintBarCodeException {
        if (data.length < 1 || data.length > 6)
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        for (int i = 0; i < data.length; i++) {
            // 'A' - 'Z'
            if (data[i] >= 0x41 && data[i] <= 0x5a) {
            }
            // ' '  (0x20)
            else if (data[i] == 0x20) {
            }
            // "#$%&'()*+,-./
            else if (data[i] >= 0x22 && data[i] <= 0x2f) {
            }
            // '0'-'9'
            else if (data[i] >= 0x30 && data[i] <= 0x39) {
            }
            // ':'
            else if (data[i] == 0x3a) {
            } else {
                throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
            }
        }
    }
}
