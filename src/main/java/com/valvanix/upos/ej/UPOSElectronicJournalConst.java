package com.valvanix.upos.ej;

/**
 * This interface specifies the set of constants used by the Electronic Journal
 * device control.
 *
 *
 */
public interface UPOSElectronicJournalConst
{
    //------------------------------------------------- Electronic Journal Sources -------------------------------------------------

    /** Source of the Electronic Journal receipt station **/
    static final int EJ_S_RECEIPT = 1;

    /** Source of the Electronic Journal slip station **/
    static final int EJ_S_SLIP = 2;

    /** Source of the Electronic Journal journal station **/
    static final int EJ_S_JOURNAL = 4;

    //------------------------------------------------- Error Codes Specific to the Electronic Journal -------------------------------------------------

    /** The item already exists. **/
    static final int UPOS_EEJ_EXISTING = 200 + 1;

    /** Medium full. **/
    static final int UPOS_EEJ_MEDIUM_FULL = 200 + 2;

    /** Multiple markers exist. **/
    static final int UPOS_EEJ_MULTIPLE_MARKER = 200 + 3;

    /** Uninitialized medium */
    static final int UPOS_EEJ_UNINITIALIZED_MEDIUM = 200 + 4;

    /** Corrupted medium */
    static final int UPOS_EEJ_CORRUPTED_MEDIUM = 200 + 5;

    /** Unknown data format */
    static final int UPOS_EEJ_UNKNOWN_DATA_FORMAT = 200 + 6;

    /** Not enough space to write */
    static final int UPOS_EEJ_NOT_ENOUGH_SPACE = 200 + 7;

    /** Multiple markers */
    static final int UPOS_EEJ_MULTIPLE_MARKERS = 200 + 8;

    //------------------------------------------------- StatusUpdate Codes Specific to the Electronic Journal -------------------------------------------------

    /** Medium is inserted */
    static final int EJ_SUE_MEDIUM_INSERTED = 4;

    /** Medium is nearly full */
    static final int EJ_SUE_NEAR_FULL = 1;

    /** Medium is full */
    static final int EJ_SUE_FULL = 2;

    /** Medium is removed */
    static final int EJ_SUE_MEDIUM_REMOVED = 3;

    /** Communication with the medium has been stopped */
    static final int EJ_SUE_MEDIUM_SUSPENDED = 5;

    /** Idle */
    static final int EJ_SUE_IDLE = 1001;

}
