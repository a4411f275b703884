package com.valvanix.upos.pntr.state;

import com.valvanix.uposcommon.IllegalParameterException;

/**
 * MICR state: adds MICR selection and form control to the shared confirm operations.
 */
public interface BaseMICRState extends BaseConfirmState {
    void setMICRSelect(int iSelect) throws PrinterStateException, IllegalParameterException;

    int getMICRSelect();

    void setFormControlMode(int iMode);

    boolean getAsyncOutputStatus();

    void setClear(boolean bClear);
}
