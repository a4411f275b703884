package com.valvanix.upos.drw;

/**
 * This interface specifies the set of constants used by the Cash Drawer device control.
 *
 */
public interface UPOSCashDrawerConst
{

    //------------------------------------------------- Drawer State Constants -------------------------------------------------

    /** Specifies that the drawer is closed. The device has reported that the drawer closed. */
    static final int CASH_SUE_DRAWERCLOSED = 0;

    /** Specifies that the drawer is open. The device has reported that the drawer opened. */
    static final int CASH_SUE_DRAWEROPEN = 1;

}
