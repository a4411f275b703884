/*
 * Extends the confirm-state contract with get/set pairs for a check selection and a check mode,
 * either of whose setters can reject a value or fail on printer state.
 */
package com.valvanix.upos.pntr.state;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;

import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseCheckState extends BaseConfirmState {
    void setCheckSelect(int iSelect) throws PrinterStateException, IllegalParameterException;

    int getCheckSelect();

    void setCheckMode(int iMode) throws PrinterStateException, IllegalParameterException;

    int getCheckMode();

    void setFormControlMode(int iMode);

    boolean getAsyncOutputStatus();
}
