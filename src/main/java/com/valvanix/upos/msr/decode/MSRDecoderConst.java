package com.valvanix.upos.msr.decode;

/**
 * This interface is constants for decode processing.
 *
 */
public interface MSRDecoderConst {

    /* This is Success-Status code. */
    /** Track Decode Success */
    static final int TRACK_SUCCESS = 0;
    /** Card Decode Success */
    static final int CARD_SUCCESS  = 0;

    /* This is Error Status code. */
    /** Error code in Decode Process : Account number is Illegal */
    static final int ERROR_ACCOUNTNUMBER        = 100;
    /** Error code in Decode Process : Length of Account number is Illegal */
    static final int ERROR_ACCOUNTNUMBER_LENGTH = 101;
    /** Error code in Decode Process : Second field is Illegal */
    static final int ERROR_SECONDFIELD          = 102;
    /** Error code in Decode Process : Length of Second field is Illegal */
    static final int ERROR_SECONDFIELD_LENGTH   = 103;
    /** Error code in Decode Process : Length of Expiration Date is Illegal */
    static final int ERROR_EXPIRATION_DATE_LENGTH   = 104;
    /** Error code in Decode Process : Expiration Date is Illegal */
    static final int ERROR_EXPIRATION_DATE_DIGIT    = 105;
    /** Error code in Decode Process : Length of Service Code is Illegal */
    static final int ERROR_SERVICE_CODE_LENGTH  = 106;
    /** Error code in Decode Process : Service Code is Illegal */
    static final int ERROR_SERVICE_CODE_DIGIT   = 107;
    /** Error code in Decode Process : Name is Illegal */
    static final int ERROR_SERNAME              = 108;
    /** Error code in Decode Process : length is Illegal */
    static final int ERROR_TRACK_INVALID_LENGTH = 109; 

    /** Error code in Decode Process : Other error occurred */
    static final int ERROR_TRACK_FAILURE = 200;

    /* This is the not-yet-checked status code. */
    /** Does not check yet at Track Decode Process. */
    static final int TRACK_NOCHECK = -1;
    /** Does not check yet at Card Decode Process. */
    static final int CARD_NOCHECK = -1;

    /** Error code in check information process : Illegal Track error */
    static final int ERROR_WRONG_TRACK                = 1000;
    /** Error code in check information process : Account number is different */
    static final int ERROR_NOT_EQUAL_ACCOUNTNUMBER    = 1001;
    /** Error code in check information process :
                                Expiration date is different */
    static final int ERROR_NOT_EQUAL_EXPIRATION_DATE  = 1002;
    /** Error code in check information process : Service Code is different */
    static final int ERROR_NOT_EQUAL_SERVICE_CODE     = 1003;

    /* This is the value for the Track Number. */
    /** Track number : TRACK1 */
    static final int TRACK1_NUMBER = 1;
    /** Track number : TRACK2 */
    static final int TRACK2_NUMBER = 2;
    /** Track number : TRACK3 */
    static final int TRACK3_NUMBER = 3;
    /** Track number : TRACK4 */
    static final int TRACK4_NUMBER = 4;

    /** This is the number of the sentinel */
    static final int SENTINEL_COUNT = 4;

    /* This is the value of the MSR information. */
    /** Track data is usable. */
    static final int MSR_TR_1_2_3 = 7;

    /* This is the value of the ErrorReportingType. */
    /** Error reporting type : CARD */
    static final int MSR_ERT_CARD = 0;
    /** Error report type : TRACK */
    static final int MSR_ERT_TRACK = 1;
}
