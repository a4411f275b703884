/*
 * Entry points feeding raw status into state: header bytes, ASB, ink ASB, extended ASB and power
 * state.
 */
package com.valvanix.upos.pntr.state;

import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseStateAnalyzer {
    void analyze37Header(byte[] abHeader) throws IllegalParameterException;

    void analyzeASB(int iASB);

    void analyzeInkASB(int iASB);

    void analyzeExtASB(int iExtASB);

    void analyzePowerState(int iPowerState);
}
