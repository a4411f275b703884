/*
 * Builds fixed printer byte sequences for kanji mode and its reset, and for character table and
 * international character selection.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.cmd;

public class UnicodeCharacterCode
{
    /**
     * 0 gives no bytes, 932 a three-byte sequence, and any other value the same two-byte sequence.
     */
    protected byte[] createKANJICommand(int nCpsType)
    {
        byte[] b;
        if (nCpsType == 0) {
            return new byte[0];
        }

        if (nCpsType == 932) {
            b = new byte[3];
            b[0] = 28;
            b[1] = 67;
            b[2] = 1;
        } else {
            b = new byte[2];
            b[0] = 28;
            b[1] = 38;
        }

        return b;
    }

    /**
     * A new five-byte array is built on each call.
     */
    protected byte[] createKANJIResetCommand()
    {
        byte[] b = new byte[5];
        b[0] = 28;
        b[1] = 67;
        b[2] = 0;
        b[3] = 28;
        b[4] = 46;

        return b;
    }

    /**
     * Only tables 254 and 255 produce a command; any other value gives an empty array.
     */
    protected byte[] createCharTableSelectCommand(int character)
    {
        byte[] b;
        if ((character == 255) || (character == 254)) {
            b = new byte[3];
            b[0] = 27;
            b[1] = 116;
            b[2] = ((byte)(character & 0xFF));
        }
        else {
            return new byte[0];
        }

        return b;
    }

    protected byte[] createInternationalCharSelectCommand(int nCharType, int nCodepageType)
    {
        byte[] b = new byte[3];
        b[0] = 27;
        b[1] = 82;
        b[2] = ((byte)nCharType);

        // Only the low byte is tested, so -1 or 511 also count as 255. With code page 932 the
        // value becomes 8, with 936 it becomes 15, and with any other code page it stays 0xFF.
        if (((byte)nCharType & 0xFF) == 255) {
            if (nCodepageType == 932)
                b[2] = 8;
            else if (nCodepageType == 936)
                b[2] = 15;
        }
        else {
            b[2] = ((byte)nCharType);
        }
        return b;
    }
}
