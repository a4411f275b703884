package com.valvanix.upos.pntr;

/**
 * This interface specifies the set of constants used by the POS Printer device control.
 *
 */
public interface UPOSPOSPrinterConst
{

    //------------------------------------------------- CharacterSet Constants -------------------------------------------------

    /** Specifies that the printer can print Kanji (double-byte) characters. The UnifiedPOS value. */
    static final int PTR_CCS_KANJI = 11;

}
