/*
 * Defines the common state contract that the check, MICR and printer state interfaces extend:
 * setup from a class-name struct, condition checks that take a function code and report a blocking
 * state by throwing PrinterStateException, listener registration with a notify type and placement,
 * and access to the capability struct. The two-argument confirmCondition also covers commands that
 * may run while a station is offline.
 */
package com.valvanix.upos.pntr.state;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateCapStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateClassNameStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;

import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseConfirmState {
    void initialize(PrinterStateClassNameStruct objClassNameStruct) throws PrinterStateException, IllegalParameterException;

    void notifyStatusUpdate(StateListener objListener);

    void confirmCondition(int iFunction) throws PrinterStateException, IllegalParameterException;

    /**
     * As confirmCondition(int), for a command that the printer may execute while a station is
     * offline (bOfflineCmd).
     */
    void confirmCondition(int iFunction, boolean bOfflineCmd) throws PrinterStateException, IllegalParameterException;

    void confirmOffline() throws PrinterStateException;

    void checkDetailsOfASB(int iASB, int iFunction) throws PrinterStateException;

    void addStateListener(StateListener objListener) throws IllegalParameterException;

    /**
     * CommonPrinterState_191 maps bAtTop true to priority 0 and false to the appended priority 4.
     */
    void addStateListener(StateListener objListener, int iNotifyType, boolean bAtTop) throws IllegalParameterException;

    void removeStateListener(StateListener objListener) throws IllegalParameterException;

    void setPowerNotify(boolean bNotify);

    boolean getAsyncOutputStatus();

    boolean getEJAsyncOutputStatus();

    void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException;

    PrinterStateCapStruct getPrinterCapStruct();

    void startInitialize(int iType);

    void endInitialize(int iType);

    boolean isRemovalSuccess();
}
