package com.valvanix.upos.msr.io;

/**
 * Constant definition.
 *
 */
public interface MSRIOConst {

    /** Track length pf MSR. tracks 1 to 4. */
    static final int TRACK_LENGTH = 4;

    /** No sentinel is defined. */
    static final char NO_SENTINEL = 0x00;

    /** A shift in / shift out is supported. */
    static final boolean SUPPORT_SHIFT_IN_OUT = true;

    //The read track status value is held.
    /** Track processing is not performed yet. */
    static final int TRACK_UNPROCESSING = -1;
    /** track status : No error */
    static final int TRACK_STATUS_SUCCESS = 0;

    /** track status : Illegal start sentinel */
    static final int ERROR_TRACK_START_SENTINEL = 1;

    /** track status : Illegal end sentinel */
    static final int ERROR_TRACK_END_SENTINEL = 2;
    /** track status : Illegal parity */
    static final int ERROR_TRACK_PARITY = 3;

    /** track status : Illegal LRC */
    static final int ERROR_TRACK_LRC = 4;


    //The read status value is held.
    /** status : Success in MSR read */
    static final int CARD_READ_SUCCESS      = 0;

    /** status : Error in MSROpen */
    static final int ERROR_MSR_OPEN_DEVICE    = 1;

    /** status : Error in MSRClose */
    static final int ERROR_MSR_CLOSE_DEVICE   = 2;

    /** status : Error in MSREnable */
    static final int ERROR_MSR_ENABLE_DEVICE  = 3;

    /** status : Error in MSRDisable */
    static final int ERROR_MSR_DISABLE_DEVICE = 4;

    /** status : intput error ion MSR */
    static final int ERROR_MSR_BADPARAM       = 5;

    /** status : Illegal call of MSR */
    static final int ERROR_MSR_ILLEGAL        = 6;


    /** Track information value : track1 Yes. */
    static final byte TRACK_INFO_USE_TRACK1  = 0x01;

    /** Track information value : track2 Yes. */
    static final byte TRACK_INFO_USE_TRACK2  = 0x02;

    /** Track information value : track3 Yes. */
    static final byte TRACK_INFO_USE_TRACK3  = 0x04;

    /** Track information value :  The use of JIS type2 card */
    static final byte TRACK_INFO_USE_JIS2    = 0x08;

    /** Track information value :  The use of General card */
    static final byte TRACK_INFO_USE_GENERAL_FOOTER    = 0x10;

    /** Track information value :  Use the 106 type keyboard 0x20 */
    static final byte TRACK_INFO_USE_KBTYPE_106    = 0x20;

    /** Track information value : I assume supporting shift in and out */
    static final byte TRACK_INFO_SUPPORT_SHIFT_IN_OUT = 0x40;

    //Only the spece chracter is valid. It is use a different from the
    //ASCII code or the Keyboard
    /** track3  start sentinel */
    static final char JIS2_REST_TRACK3_START_SENTINEL = ' ';
    /** track3  end sentinel */
    static final char JIS2_REST_TRACK3_END_SENTINEL = ' ';



    /**  No matches has been done */
    static final int NOT_FOUND = -1;

    /** Sentinel flag information : No error */
    static final int SENTINEL_CONDITION_SUCCESS     = 0;

    /** Sentinel flag information : Header character missing error */
    static final int SENTINEL_CONDITION_START_ERROR = 1;

    /** Sentinel flag information : Footer character missing error */
    static final int SENTINEL_CONDITION_END_ERROR   = 2;

    /** Sentinel flag information : Neither header or footer
                                    character is found.*/
    static final int SENTINEL_CONDITION_NOT_FOUND   = 3;

}
