/*
 * Contract for ink cartridge state, implemented by CommonInkState: the capability struct fixes how
 * many cartridges are tracked, ink status words are decoded into per-cartridge states, one
 * StateCallback receives change events, and confirmCondition or checkDetailsOfInkASB throw
 * PrinterStateException when a cartridge blocks the requested function.
 */
package com.valvanix.upos.pntr.state;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateCapStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateInkStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateCallback;

import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseInkState {
    void confirmCondition(int iFunction) throws PrinterStateException;

    void checkDetailsOfInkASB(int iASB, int iFunction) throws PrinterStateException;

    void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException;

    void addStateCallback(StateCallback objCallback) throws IllegalParameterException;

    void removeStateCallback(StateCallback objCallback) throws IllegalParameterException;

    void analyzeInkASB(int iASB);

    PrinterStateInkStruct getPrinterInkStruct();

    void setCoverStatus(boolean bCoverStatus);
}
