package com.valvanix.upos.micr;

/**
 * Interface defines constants used by Magnetic Ink Character Recognition interface.
 * Error codes, Event numbers are found in the UPOSMICRConst class.
 *
 */
public interface UPOSMICRConst
{
    //------------------------------------------------- MICRConst Constants -------------------------------------------------

    /** check type personal. */
    static final int MICR_CT_PERSONAL = 1;

    /** check type business. */
    static final int MICR_CT_BUSINESS = 2;

    /** check type unknown. */
    static final int MICR_CT_UNKNOWN = 99;

    /** check country USA. */
    static final int MICR_CC_USA = 1;

    /** check country CANADA. */
    static final int MICR_CC_CANADA = 2;

    /** check country MEXICO. */
    static final int MICR_CC_MEXICO = 3;

    /** check country UNKNOWN. */
    static final int MICR_CC_UNKNOWN = 99;

    //------------------------------------------------- Micr Control characters Constants -------------------------------------------------

    /** Micr Control Character (A) Transit */
    static final String MICR_CONTROL_CHAR_A = "/";

    /** Micr Control Character (B) On-Us */
    static final String MICR_CONTROL_CHAR_B = "#";

    /** Micr Control Character (C) Amount */
    static final String MICR_CONTROL_CHAR_C = "=";

    /** Micr Control Character (D) Amount-on-Us */
    static final String MICR_CONTROL_CHAR_D = ">";

    /** Micr Control Character (E) Dummy-on-Us */
    static final String MICR_CONTROL_CHAR_E = "^";

    //------------------------------------------------- Error Codes Specific to the Micr -------------------------------------------------

    /** No Check */
    static final int UPOS_EMICR_NOCHECK = 200 + 1;

    /** Check */
    static final int UPOS_EMICR_CHECK = 200 + 2;

    /** BadData */
    static final int UPOS_EMICR_BADDATA = 200 + 3;

    /** NoData */
    static final int UPOS_EMICR_NODATA = 200 + 4;

    /** Bad Size */
    static final int UPOS_EMICR_BADSIZE = 200 + 5;

    /** Micr Jam */
    static final int UPOS_EMICR_JAM = 200 + 6;

    /** Check Digit */
    static final int UPOS_EMICR_CHECKDIGIT = 200 + 7;

    /** Cover Open */
    static final int UPOS_EMICR_COVEROPEN = 200 + 8;

}
