package com.valvanix.upos.msr.decode;

/**
 * Error Information string.
 *
 */
public interface MSRDecoderErrorStringConst {
    /** Error string : Illegal Track data */
    static final String ERROR_STR_NOT_EQUAL_TRACK_DATA
            = " is Illegal";
    /** Error string : Illegal Account number */
    static final String ERROR_STR_ACCOUNTNUMBER             = "account number error";
    /** Error string : Illegal Length of Account number */
    static final String ERROR_STR_ACCOUNTNUMBER_LENGTH      = "account number length error";
    /** Error string : Illegal second field  */
    static final String ERROR_STR_SECONDFIELD               = "second field error";
    /** Error string : Illegal length of second field */
    static final String ERROR_STR_SECONDFIELD_LENGTH        = "second field length error";
    /** Error string : Illegal expiration date */
    static final String ERROR_STR_EXPIRATION_DATE             = "expiration date error";
    /** Error string : Illegal Service Code */
    static final String ERROR_STR_SERVICE_CODE              = "service code error";
    /** Error string : Illegal  sername */
    static final String ERROR_STR_SERNAME                   = "sername error";
    /** Error string : Illegal length */
    static final String ERROR_STR_TRACK_INVALID_LENGTH   = "track length error";
}
