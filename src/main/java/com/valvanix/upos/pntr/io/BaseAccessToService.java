/*
 * Service access used by the output threads: it fires events and records error details, waits for
 * the error response, and provides state, settings and command creators.
 */
package com.valvanix.upos.pntr.io;

import com.valvanix.upos.pntr.cmd.BaseCommandCreator;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.state.BaseConfirmState;

import jpos.events.JposEvent;

public interface BaseAccessToService {
    public BaseConfirmState getConfirmState();

    public BasePrinterSetting getPrinterSetting();

    public BaseCommandCreator getCommandCreator(int parameter);

    public void setErrorEventInformation(int station, int errorCode, String message);

    public void fireJposEvent(JposEvent e);

    public void waitErrorEventResponse();

    public void updateDeviceSetting(int destination, BasePrinterSetting setting);
}
