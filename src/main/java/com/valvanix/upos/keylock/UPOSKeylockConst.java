package com.valvanix.upos.keylock;

/**
 * This interface defines constants used by Keylock interface.
 *
 */
public interface UPOSKeylockConst
{

    //------------------------------------------------- waitForKeylockChange Constants -------------------------------------------------

    /** Specified that call returns at any Keylock Position change */
    static final int LOCK_KP_ANY = 0;

    /** Specified that call returns when Keylock Position goes to LOCK */
    static final int LOCK_KP_LOCK = 1;

    /** Specified that call returns when Keylock Position goes to NORM */
    static final int LOCK_KP_NORM = 2;

    /** Specified that call returns when Keylock Position goes to SUPR */
    static final int LOCK_KP_SUPR = 3;

}
