/*
 * Extends the confirm-state contract for a MICR station with a selection value that setMICRSelect
 * may reject, plus setters for form control mode, clearing and USB-serial compatible mode.
 */
package com.valvanix.upos.pntr.state;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;

import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseMICRState extends BaseConfirmState {
    void setMICRSelect(int iSelect) throws PrinterStateException, IllegalParameterException;

    int getMICRSelect();

    void setFormControlMode(int iMode);

    boolean getAsyncOutputStatus();

    void setClear(boolean bClear);

    /**
     * Sets whether the printer is connected in USB-serial compatible mode.
     */
    void setUsbSerialMode(boolean bUseUsbSerial);
}
