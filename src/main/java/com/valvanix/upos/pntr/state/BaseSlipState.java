/*
 * Extends the roll-state contract for a slip station with a function-aware confirmCondition and
 * get/set pairs for selection, print side and check mode; CommonPrinterState_191 calls
 * getSelect(5, false) to route events.
 */
package com.valvanix.upos.pntr.state;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;

import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseSlipState extends BaseRollState {
    void confirmCondition(int iFunction) throws PrinterStateException;

    void setSelect(int iSelect) throws PrinterStateException, IllegalParameterException;

    int getSelect(int iFunction, boolean bCheck);

    void setPrintSide(int iSide) throws PrinterStateException, IllegalParameterException;

    int getPrintSide();

    void setCheckMode(int iMode) throws PrinterStateException, IllegalParameterException;

    int getCheckMode();

    void setLastInstance(Object objInstance);

    boolean isRemovalSuccess();

    void setFormControlMode(int iMode);
}
