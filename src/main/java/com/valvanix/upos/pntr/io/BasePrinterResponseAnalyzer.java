/*
 * Registers and removes PrinterResponseListener objects, with a polling flag and an optional int
 * flag. It is wired to a state analyzer, an output-response callback and a port control, and fires
 * power events.
 */
package com.valvanix.upos.pntr.io;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.upos.pntr.state.BaseStateAnalyzer;

public interface BasePrinterResponseAnalyzer {
    
    public void addPrinterResponseListener(PrinterResponseListener listener, boolean polling);
    public void addPrinterResponseListener(PrinterResponseListener listener, int flag, boolean polling);
    public void removePrinterResponseListener(PrinterResponseListener listener);
    
    public void setStateAnalyze(BaseStateAnalyzer stateAnalyze);
    public void setOutputResponse(BaseOutputResponse response);
    public void setBasePortControl(BasePortControl base);

    public void firePowerEvent(PrinterResponseListener listener);
    public void setPowerCounter(int power);
}
