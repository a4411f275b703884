/*
 * Extends the confirm-state contract for the printer as a whole: it exposes ink and property
 * structs, chooses the slip instance, notify type and slip selection, toggles asynchronous output
 * for normal and EJ output, and brackets firmware processing and updating with start and end
 * calls. The slip setters can reject a value or fail on printer state.
 */
package com.valvanix.upos.pntr.state;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateInkStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStatePropStruct;

import com.valvanix.uposcommon.IllegalParameterException;

public interface BasePrinterState extends BaseConfirmState {
    PrinterStateInkStruct getPrinterInkStruct();

    PrinterStatePropStruct getPrinterPropStruct();

    void selectSlipInstance(int iInstance) throws PrinterStateException, IllegalParameterException;

    void setNotifyType(int iNotifyType) throws IllegalParameterException;

    void setSlipSelect(int iSelect) throws PrinterStateException, IllegalParameterException;

    void setAsyncOutput(boolean bAsync);

    void setEJAsyncOutput(boolean bAsync);

    void setClear(boolean bClear);

    void setFormControlMode(int iMode);

    void startFirmwareProcess();

    void endFirmwareProcess();

    void startFirmwareUpdate();

    void endFirmwareUpdate();

    void setBuzzer(boolean bBuzzer);

    /**
     * Sets whether the printer is connected in USB-serial compatible mode.
     */
    void setUsbSerialMode(boolean bUseUsbSerial);
}
