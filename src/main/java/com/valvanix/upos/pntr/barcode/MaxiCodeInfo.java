package com.valvanix.upos.pntr.barcode;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.ErrorExtendedConst;

/**
 * Codeword count of a MaxiCode mode 2 or 3 message. The postal code, country and service class
 * go into the primary message; the optional "[)>" RS "01" GS "yy" header and the rest of the data
 * go into the secondary message, which holds 84 codewords in these modes. A character of code set
 * A takes one codeword, a character of set B one after a latch or shift, any other byte a shift
 * and itself, and a run of 9 digits six codewords.
 */
class MaxiCodeInfo {
    /** Secondary message capacity (codewords) in modes 2 and 3 */
    private static final int SECONDARY_CAPACITY = 84;
    private static final String SET_A = "\rABCDEFGHIJKLMNOPQRSTUVWXYZ\u001c\u001d\u001e \"#$%&'()*+,-./0123456789:";
    private static final String SET_B = "`abcdefghijklmnopqrstuvwxyz\u001c\u001d\u001e{}~\u007f;<=>?[\\]^_ ,./:@!|";

    private byte[] m_abyData;
    private byte m_byMode;

    MaxiCodeInfo(byte[] data, byte byMode) {
        m_abyData = data;
        m_byMode = byMode;
    }

    /**
     * Throws when the secondary message needs more codewords than the symbol holds.
     */
    void checkData() throws IllegalParameterException {
        if (m_byMode != 0x32 && m_byMode != 0x33)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "mode");
        if (getSecondaryCodeWordCount() > SECONDARY_CAPACITY)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "data");
    }

    int getSecondaryCodeWordCount() {
        byte[] data = m_abyData;
        int start = 0;
        int header = 0;
        // The 9-byte header goes to the secondary message, the three primary fields do not.
        if (data.length >= 9 && data[0] == '[' && data[1] == ')' && data[2] == '>' && data[3] == 0x1e
                && data[4] == '0' && data[5] == '1' && data[6] == 0x1d) {
            header = 9;
        }
        int gs = 0;
        for (start = header; start < data.length && gs < 3; start++) {
            if (data[start] == 0x1d)
                gs++;
        }
        int count = 0;
        boolean bSetA = true;
        for (int i = 0; i < data.length; i++) {
            if (i == header)
                i = start;
            if (i >= data.length)
                break;
            int digits = 0;
            int end = (i < header) ? header : data.length;
            while (i + digits < end && data[i + digits] >= '0' && data[i + digits] <= '9')
                digits++;
            if (digits >= 9) {
                count += 6;
                i += 8;
                continue;
            }
            char c = (char) (data[i] & 0xff);
            boolean bInA = SET_A.indexOf(c) >= 0;
            boolean bInB = SET_B.indexOf(c) >= 0;
            if ((bSetA && bInA) || (!bSetA && bInB)) {
                count += 1;
            } else if (bInA || bInB) {
                // A latch pays when the next byte stays in the other set, otherwise a shift.
                char next = (i + 1 < data.length) ? (char) (data[i + 1] & 0xff) : 0;
                if ((bInA ? SET_A : SET_B).indexOf(next) >= 0 && next != 0)
                    bSetA = bInA;
                count += 2;
            } else {
                count += 2;
            }
        }
        return count;
    }
}
