/*
 * Adds listener registration with an explicit numeric priority; CommonPrinterState_191 treats
 * priority 4 as the next free slot.
 */
package com.valvanix.upos.pntr.state;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;

import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseConfirmState_191 extends BaseConfirmState {
    void addStateListener(StateListener objListener, int iNotifyType, int iPriority) throws IllegalParameterException;
}
