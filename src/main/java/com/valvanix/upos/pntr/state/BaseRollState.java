/*
 * Contract for a roll-paper station's state, kept apart from the confirm-state hierarchy: it
 * decodes the status word (ASB), the extended status and a header byte array into paper and
 * paper-jam states, reports to one StateCallback, and offers condition checks that throw
 * PrinterStateException; BaseSlipState builds on it.
 */
package com.valvanix.upos.pntr.state;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateCapStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateCallback;

import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseRollState {
    void confirmCondition() throws PrinterStateException;

    void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException;

    void addStateCallback(StateCallback objCallback) throws IllegalParameterException;

    void removeStateCallback(StateCallback objCallback) throws IllegalParameterException;

    void analyzeASB(int iASB);

    void analyzeExtASB(int iExtASB);

    void analyze37Header(byte[] abHeader) throws IllegalParameterException;

    int getPaperState();

    int getPaperJamState();

    void checkDetailsOfASB(int iFunction) throws PrinterStateException;

    /**
     * Reports whether the extended status shows the station offline.
     */
    boolean getStnOffline();
}
