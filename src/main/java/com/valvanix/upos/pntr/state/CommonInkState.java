/*
 * Tracks up to nine ink cartridges and turns raw ink status words into per-cartridge states,
 * blocking errors and change events. setPrinterCapStruct must run first, since it fixes how many
 * slots are used and the analysis methods read the struct without a null check. analyzeInkASB
 * decodes a status word through analyzePrimaryInkASB and analyzeCustom1InkASB, stores the result
 * in m_aiCartridgeState and passes the previous states to notifyInkStateOPOS, which reports to the
 * one registered StateCallback. checkDetailsOfInkASB decodes and stores the same way but throws
 * instead of notifying, and confirmCondition re-checks the stored states without a new status
 * word.
 */
package com.valvanix.upos.pntr.state;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateCapStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateConst;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateInkStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateCallback;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateEvent;

import com.valvanix.uposcommon.IllegalParameterException;

import java.util.Arrays;
import com.valvanix.uposcommon.ErrorExtendedConst;

public class CommonInkState implements BaseInkState {
    /**
     * Last event type reported per slot (0 before any report); compared with each newly derived
     * type so a repeated type is not sent again.
     */
    protected int[] m_aiLastCartridgeEventType = new int[9];
    /**
     * Highest slot index in use: cartridge count minus one for counts 1 to 9, else 0. Every loop
     * runs 0..m_iEndIndex inclusive, so slot 0 is always processed.
     */
    protected int m_iEndIndex = 0;
    /**
     * The single receiver of ink events; replaced by addStateCallback, cleared by
     * removeStateCallback, and it must be set before any notification is sent.
     */
    protected StateCallback m_objStateCallBack = null;
    protected PrinterStateCapStruct m_PrinterStateCapStruct = null;
    /**
     * Current state per slot: 0 when no decoder bit is set, else 1011 to 1014 from the ASB
     * decoders; confirmCondition treats 1014, 1013 and 1012 as blocking.
     */
    protected int[] m_aiCartridgeState = new int[9];
    /**
     * Read by notifyInkStateOPOS: true lets a slot keep an earlier 1013 or 1011 when the new
     * reading drops it. That method resets it to true after each pass, so a false setting lasts
     * for one analysis only.
     */
    protected volatile boolean m_bCoverStatus = true;

    public CommonInkState() {
        Arrays.fill(this.m_aiLastCartridgeEventType, 0);
        Arrays.fill(this.m_aiCartridgeState, 0);
    }

    /**
     * Checks the states stored by the last analysis, without a new status word, and throws the
     * most serious problem over all slots: 1014 (not mounted) before 1013 (replace) before 1012
     * (head cleaning). Example: states [1012, 1014] with iFunction 1 throw the SLP
     * cartridge-removed code; slots at 1011 or 0 never throw.
     */
    public void confirmCondition(int iFunction) throws PrinterStateException {
        int[] aiCartridgeState = new int[9];

        for(int i = 0; i < 9; ++i) {
            aiCartridgeState[i] = 0;
        }

        boolean bNoInkCartridge = false;
        boolean bReplaceInkCartridge = false;
        boolean bInkHeadCleaning = false;

        for(int i = 0; i <= this.m_iEndIndex; ++i) {
            aiCartridgeState[i] = this.m_aiCartridgeState[i];
        }

        for(int i = 0; i <= this.m_iEndIndex; ++i) {
            switch(aiCartridgeState[i]) {
            case 1011:
                break;
            case 1012:
                bInkHeadCleaning = true;
                break;
            case 1013:
                bReplaceInkCartridge = true;
                break;
            case 1014:
                bNoInkCartridge = true;
                break;
            default:
                break;
            }
        }

        if (bNoInkCartridge) {
            int iErrorCode;
            // iFunction 0, 1 and 2 select the REC, SLP and JRN variant of the error code; any
            // other value falls back to REC.
            switch(iFunction) {
            case 0:
                iErrorCode = PrinterStateConst.EPSON_EX_REC_CARTRIDGE_REMOVED;
                break;
            case 1:
                iErrorCode = PrinterStateConst.EPSON_EX_SLP_CARTRIDGE_REMOVED;
                break;
            case 2:
                iErrorCode = PrinterStateConst.EPSON_EX_JRN_CARTRIDGE_REMOVED;
                break;
            default:
                iErrorCode = PrinterStateConst.EPSON_EX_REC_CARTRIDGE_REMOVED;
            }

            throw new PrinterStateException(iErrorCode, "Ink cartridge is not mounted.");
        } else if (bReplaceInkCartridge) {
            int iErrorCode;
            switch(iFunction) {
            case 0:
                iErrorCode = PrinterStateConst.EPSON_EX_REC_CARTRIDGE_EMPTY;
                break;
            case 1:
                iErrorCode = PrinterStateConst.EPSON_EX_SLP_CARTRIDGE_EMPTY;
                break;
            case 2:
                iErrorCode = PrinterStateConst.EPSON_EX_JRN_CARTRIDGE_EMPTY;
                break;
            default:
                iErrorCode = PrinterStateConst.EPSON_EX_REC_CARTRIDGE_EMPTY;
            }

            throw new PrinterStateException(iErrorCode, "Replace Ink cartridge");
        } else if (bInkHeadCleaning) {
            int iErrorCode;
            switch(iFunction) {
            case 0:
                iErrorCode = PrinterStateConst.EPSON_EX_REC_HEAD_CLEANING;
                break;
            case 1:
                iErrorCode = PrinterStateConst.EPSON_EX_SLP_HEAD_CLEANING;
                break;
            case 2:
                iErrorCode = PrinterStateConst.EPSON_EX_JRN_HEAD_CLEANING;
                break;
            default:
                iErrorCode = PrinterStateConst.EPSON_EX_REC_HEAD_CLEANING;
            }

            throw new PrinterStateException(iErrorCode, "Ink head is under cleaning.");
        }
    }

    /**
     * Decodes a fresh status word, stores it as the current state, then throws by the same
     * precedence as confirmCondition. Storing happens before throwing, so a later confirmCondition
     * sees these states too. When the capability struct reports no cartridges, nothing is stored
     * or thrown.
     */
    public synchronized void checkDetailsOfInkASB(int iASB, int iFunction) throws PrinterStateException {
        int iState = 0;
        int[] aiCartridgeState = new int[9];

        for(int i = 0; i < 9; ++i) {
            aiCartridgeState[i] = 0;
        }

        boolean bNoInkCartridge = false;
        boolean bReplaceInkCartridge = false;
        boolean bInkHeadCleaning = false;
        if (this.m_PrinterStateCapStruct.getCartridgeNumber() > 0) {
            // Only slots 0 and 1 are decoded from the ASB; any further slot up to m_iEndIndex is
            // stored as 0.
            aiCartridgeState[0] = this.analyzePrimaryInkASB(iASB);
            if (this.m_iEndIndex >= 1) {
                aiCartridgeState[1] = this.analyzeCustom1InkASB(iASB);
            }

            for(int i = 0; i <= this.m_iEndIndex; ++i) {
                this.m_aiCartridgeState[i] = aiCartridgeState[i];
            }

            for(int i = 0; i <= this.m_iEndIndex; ++i) {
                iState = aiCartridgeState[i];
                switch(iState) {
                case 1011:
                    break;
                case 1012:
                    bInkHeadCleaning = true;
                    break;
                case 1013:
                    bReplaceInkCartridge = true;
                    break;
                case 1014:
                    bNoInkCartridge = true;
                    break;
                default:
                    break;
                }
            }

            if (bNoInkCartridge) {
                int iErrorCode;
                switch(iFunction) {
                case 0:
                    iErrorCode = PrinterStateConst.EPSON_EX_REC_CARTRIDGE_REMOVED;
                    break;
                case 1:
                    iErrorCode = PrinterStateConst.EPSON_EX_SLP_CARTRIDGE_REMOVED;
                    break;
                case 2:
                    iErrorCode = PrinterStateConst.EPSON_EX_JRN_CARTRIDGE_REMOVED;
                    break;
                default:
                    iErrorCode = PrinterStateConst.EPSON_EX_REC_CARTRIDGE_REMOVED;
                }

                throw new PrinterStateException(iErrorCode, "Ink cartridge is not mounted.");
            } else if (bReplaceInkCartridge) {
                int iErrorCode;
                switch(iFunction) {
                case 0:
                    iErrorCode = PrinterStateConst.EPSON_EX_REC_CARTRIDGE_EMPTY;
                    break;
                case 1:
                    iErrorCode = PrinterStateConst.EPSON_EX_SLP_CARTRIDGE_EMPTY;
                    break;
                case 2:
                    iErrorCode = PrinterStateConst.EPSON_EX_JRN_CARTRIDGE_EMPTY;
                    break;
                default:
                    iErrorCode = PrinterStateConst.EPSON_EX_REC_CARTRIDGE_EMPTY;
                }

                throw new PrinterStateException(iErrorCode, "Replace Ink cartridge");
            } else if (bInkHeadCleaning) {
                int iErrorCode;
                switch(iFunction) {
                case 0:
                    iErrorCode = PrinterStateConst.EPSON_EX_REC_HEAD_CLEANING;
                    break;
                case 1:
                    iErrorCode = PrinterStateConst.EPSON_EX_SLP_HEAD_CLEANING;
                    break;
                case 2:
                    iErrorCode = PrinterStateConst.EPSON_EX_JRN_HEAD_CLEANING;
                    break;
                default:
                    iErrorCode = PrinterStateConst.EPSON_EX_REC_HEAD_CLEANING;
                }

                throw new PrinterStateException(iErrorCode, "Ink head is under cleaning.");
            }
        }
    }

    /**
     * Rejects null, then derives m_iEndIndex from the cartridge count: 2 gives 1 (slots 0 and 1),
     * 9 gives 8, and 0, a negative count or one above 9 give 0, keeping loops inside the
     * nine-element arrays.
     */
    public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException {
        if (objCapStruct == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCapStruct");
        } else {
            this.m_PrinterStateCapStruct = objCapStruct;
            int iCount = this.m_PrinterStateCapStruct.getCartridgeNumber();
            if (iCount > 0 && iCount <= 9) {
                this.m_iEndIndex = iCount - 1;
            } else {
                this.m_iEndIndex = 0;
            }

        }
    }

    /**
     * Holds one callback only; registering another replaces the previous one.
     */
    public synchronized void addStateCallback(StateCallback objCallback) throws IllegalParameterException {
        if (objCallback == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCallback");
        } else {
            this.m_objStateCallBack = objCallback;
        }
    }

    /**
     * Clears the registered callback whatever objCallback is, including null or a different
     * callback, and never throws.
     */
    public synchronized void removeStateCallback(StateCallback objCallback) throws IllegalParameterException {
        this.m_objStateCallBack = null;
    }

    /**
     * Snapshots the stored states before decoding, because notifyInkStateOPOS needs the previous
     * reading to decide whether a slot keeps a 1013 or 1011 state. With no cartridges reported,
     * nothing is decoded, stored or sent.
     */
    public synchronized void analyzeInkASB(int iASB) {
        int[] aiCartridgeState = new int[9];
        int[] aiCartridgeOldState = new int[9];
        Arrays.fill(aiCartridgeState, 0);
        Arrays.fill(aiCartridgeOldState, 0);

        for(int i = 0; i <= this.m_iEndIndex; ++i) {
            aiCartridgeOldState[i] = this.m_aiCartridgeState[i];
        }

        if (this.m_PrinterStateCapStruct.getCartridgeNumber() > 0) {
            aiCartridgeState[0] = this.analyzePrimaryInkASB(iASB);
            if (this.m_iEndIndex >= 1) {
                aiCartridgeState[1] = this.analyzeCustom1InkASB(iASB);
            }

            for(int i = 0; i <= this.m_iEndIndex; ++i) {
                this.m_aiCartridgeState[i] = aiCartridgeState[i];
            }

            this.notifyInkStateOPOS(aiCartridgeOldState);
        }

    }

    /**
     * Sends at most one event for all slots. Each slot's state maps to an event type (0 to 48,
     * 1011 to 46, 1012 to 47, 1013 and 1014 to 45); a previous 1013 or 1011 is held without any
     * cover check, and held states are written back into the caller's aiCartridgeState array. Only
     * slots whose type differs from the last one sent raise a flag.
     */
    protected void notifyInkStateJavaPOS(int[] aiCartridgeState, int[] aiCartridgeOldState) {
        int[] aiCartridgeEventType = new int[9];

        for(int i = 0; i < 9; ++i) {
            aiCartridgeEventType[i] = 48;
        }

        boolean bNoInkCartridge = false;
        boolean bReplaceInkCartridge = false;
        boolean bInkHeadCleaning = false;
        boolean bChangeState = false;

        for(int i = 0; i <= this.m_iEndIndex; ++i) {
            switch(aiCartridgeState[i]) {
            case 0:
                aiCartridgeEventType[i] = 48;
                if (aiCartridgeOldState[i] == 1013) {
                    aiCartridgeState[i] = 1013;
                    aiCartridgeEventType[i] = 45;
                } else if (aiCartridgeOldState[i] == 1011) {
                    aiCartridgeState[i] = 1011;
                    aiCartridgeEventType[i] = 46;
                }

                if (this.m_aiLastCartridgeEventType[i] != aiCartridgeEventType[i]) {
                    bChangeState = true;
                }
                break;
            case 1011:
                aiCartridgeEventType[i] = 46;
                if (aiCartridgeOldState[i] == 1013) {
                    aiCartridgeState[i] = 1013;
                    aiCartridgeEventType[i] = 45;
                }

                if (this.m_aiLastCartridgeEventType[i] != aiCartridgeEventType[i]) {
                    bReplaceInkCartridge = true;
                }
                break;
            case 1012:
                aiCartridgeEventType[i] = 47;
                if (this.m_aiLastCartridgeEventType[i] != aiCartridgeEventType[i]) {
                    bInkHeadCleaning = true;
                }
                break;
            case 1013:
                aiCartridgeEventType[i] = 45;
                if (this.m_aiLastCartridgeEventType[i] != aiCartridgeEventType[i]) {
                    bNoInkCartridge = true;
                }
                break;
            case 1014:
                aiCartridgeEventType[i] = 45;
                if (this.m_aiLastCartridgeEventType[i] != aiCartridgeEventType[i]) {
                    bNoInkCartridge = true;
                }
            }
        }

        // A changed slot in state 1013 or 1014 selects event 45, one in 1012 selects 47 and one
        // decoded as 1011 selects 46, ranked in that order; a changed slot at 0 alone sends 48,
        // and no change sends nothing. Example: slot 0 changes to 1012 and slot 1 to 1014, so one
        // 45 event is sent.
        int iEventType = 48;

        if (bNoInkCartridge) {
            iEventType = 45;
        } else if (bInkHeadCleaning) {
            iEventType = 47;
        } else if (bReplaceInkCartridge) {
            iEventType = 46;
        } else if (!bChangeState) {
            // Nothing changed since the last notification
            return;
        }

        try {
            StateEvent objEvent = new StateEvent(1, iEventType);
            this.m_objStateCallBack.updateState(objEvent, 2);

            for(int i = 0; i <= this.m_iEndIndex; ++i) {
                // Every slot records the single type sent, not its own type. If updateState
                // throws, nothing is recorded, so the next call may send again.
                this.m_aiLastCartridgeEventType[i] = iEventType;
            }
        } catch (IllegalParameterException e) {
            return;
        }

    }

    /**
     * Sends per-slot events from the states just stored. When the new reading is 0 or 1011 after a
     * previous 1013, or 0 after a previous 1011, and the cover flag is true, the slot keeps its
     * old state in m_aiCartridgeState and reports that state's type. Example: previous 1013 and
     * new 0 with the cover flag true leaves the slot at 1013 with type 45; with the flag false it
     * becomes 0 with type 48.
     */
    protected void notifyInkStateOPOS(int[] aiCartridgeOldState) {
        int[] aiCartridgeEventType = new int[9];
        Arrays.fill(aiCartridgeEventType, 48);
        boolean bClearState = true;

        for(int i = 0; i <= this.m_iEndIndex; ++i) {
            switch(this.m_aiCartridgeState[i]) {
            case 0:
                aiCartridgeEventType[i] = 48;
                if (aiCartridgeOldState[i] == 1013 && this.getCoverStatus()) {
                    this.m_aiCartridgeState[i] = 1013;
                    aiCartridgeEventType[i] = 45;
                } else if (aiCartridgeOldState[i] == 1011 && this.getCoverStatus()) {
                    this.m_aiCartridgeState[i] = 1011;
                    aiCartridgeEventType[i] = 46;
                }
                break;
            case 1011:
                aiCartridgeEventType[i] = 46;
                if (aiCartridgeOldState[i] == 1013 && this.getCoverStatus()) {
                    this.m_aiCartridgeState[i] = 1013;
                    aiCartridgeEventType[i] = 45;
                }
                break;
            case 1012:
                aiCartridgeEventType[i] = 47;
                break;
            case 1013:
                aiCartridgeEventType[i] = 45;
                break;
            case 1014:
                aiCartridgeEventType[i] = 45;
            }
        }

        // Reset only after every slot has read the flag, so a false set before this pass applies
        // to this pass only.
        this.setCoverStatus(true);

        // A slot sends its type only when it is not 48 and differs from the type last sent for it.
        // The type is recorded either way, so a slot that went back to 48 can report its next
        // problem again.
        for(int i = 0; i <= this.m_iEndIndex; ++i) {
            int iEventType;
            if ((iEventType = aiCartridgeEventType[i]) != 48) {
                if (this.m_aiLastCartridgeEventType[i] != iEventType) {
                    StateEvent objEvent = new StateEvent(1, iEventType);

                    try {
                        this.m_objStateCallBack.updateState(objEvent, 2);
                    } catch (IllegalParameterException e) {
                        // A failing callback ends the pass: later slots keep their old last type
                        // and no clear event is sent.
                        return;
                    }
                }

                bClearState = false;
            }

            this.m_aiLastCartridgeEventType[i] = iEventType;
        }

        // Every cartridge is fine: report the cleared state
        if (bClearState) {
            // Sent on every pass in which all slots map to 48, even when the previous pass also
            // sent one.
            StateEvent objEvent = new StateEvent(1, 48);

            try {
                this.m_objStateCallBack.updateState(objEvent, 2);
            } catch (IllegalParameterException e) {
                return;
            }
        }

    }

    // Reads the primary cartridge state from the high byte of the ASB
    protected synchronized int analyzePrimaryInkASB(int iASB) {
        int iState = 0;
        // Only bits 8 to 15 are used. Within that byte, 0x04 gives 1014, else 0x02 gives 1013,
        // else 0x20 gives 1012, else 0x01 gives 1011, else 0. Example: iASB 0x0600 has both 0x04
        // and 0x02 set, so 1014 wins.
        int ibNoInkCartridgeNootNoise = (iASB & 0xFF00) >> 8;
        int ibNoInkCartridgeTemp = ibNoInkCartridgeNootNoise & 4;
        boolean bNoInkCartridge = ibNoInkCartridgeTemp != 0;
        ibNoInkCartridgeTemp = ibNoInkCartridgeNootNoise & 2;
        boolean bReplaceInkCartridge = ibNoInkCartridgeTemp != 0;
        ibNoInkCartridgeTemp = ibNoInkCartridgeNootNoise & 32;
        boolean bInkHeadCleaning = ibNoInkCartridgeTemp != 0;
        ibNoInkCartridgeTemp = ibNoInkCartridgeNootNoise & 1;
        boolean bPresentInkCartridge = ibNoInkCartridgeTemp != 0;
        boolean bUnknownStatus = !bNoInkCartridge && !bReplaceInkCartridge && !bInkHeadCleaning && !bPresentInkCartridge;
        if (bUnknownStatus) {
            iState = 0;
        } else if (bNoInkCartridge) {
            iState = 1014;
        } else if (bReplaceInkCartridge) {
            iState = 1013;
        } else if (bInkHeadCleaning) {
            iState = 1012;
        } else if (bPresentInkCartridge) {
            iState = 1011;
        }

        return iState;
    }

    // Reads the second cartridge state from both bytes of the ASB
    protected synchronized int analyzeCustom1InkASB(int iASB) {
        int iState = 0;
        // Mixes both bytes: high-byte 0x08 gives 1014, else low-byte 0x02 gives 1013, else
        // high-byte 0x20 gives 1012, else low-byte 0x01 gives 1011, else 0. Example: iASB 0x2001
        // sets high 0x20 and low 0x01, so the result is 1012. The high-byte 0x20 bit is also read
        // by the primary decoder, so it marks both slots.
        int ibNoInkCartridgeNoot = (iASB & 0xFF00) >> 8;
        int ibNoInkCartridgeNoootCorf = iASB & 255;
        int ibNoInkCartridgeNoise = ibNoInkCartridgeNoot & 8;
        boolean bNoInkCartridge = ibNoInkCartridgeNoise != 0;
        int ibNoInkCartridgeTemp = ibNoInkCartridgeNoootCorf & 2;
        boolean bReplaceInkCartridge = ibNoInkCartridgeTemp != 0;
        ibNoInkCartridgeNoise = ibNoInkCartridgeNoot & 32;
        boolean bInkHeadCleaning = ibNoInkCartridgeNoise != 0;
        ibNoInkCartridgeTemp = ibNoInkCartridgeNoootCorf & 1;
        boolean bPresentInkCartridge = ibNoInkCartridgeTemp != 0;
        boolean bUnknownStatus = !bNoInkCartridge && !bReplaceInkCartridge && !bInkHeadCleaning && !bPresentInkCartridge;
        if (bUnknownStatus) {
            iState = 0;
        }

        if (bNoInkCartridge) {
            iState = 1014;
        } else if (bReplaceInkCartridge) {
            iState = 1013;
        } else if (bInkHeadCleaning) {
            iState = 1012;
        } else if (bPresentInkCartridge) {
            iState = 1011;
        }

        return iState;
    }

    /**
     * Builds a new struct on every call from the stored states for slots 0..m_iEndIndex. If the
     * struct rejects an entry, the remaining slots stay unset and the partly filled struct is
     * still returned.
     */
    public PrinterStateInkStruct getPrinterInkStruct() {
        PrinterStateInkStruct objInkStruct = new PrinterStateInkStruct();

        try {
            for(int i = 0; i <= this.m_iEndIndex; ++i) {
                objInkStruct.setInkCartridgeState(i, this.m_aiCartridgeState[i]);
            }
        } catch (IllegalParameterException e) {
        }

        return objInkStruct;
    }

    public void setCoverStatus(boolean bCoverStatus) {
        if (this.m_bCoverStatus == bCoverStatus) {
            return;
        }

        this.m_bCoverStatus = bCoverStatus;
    }

    protected boolean getCoverStatus() {
        return this.m_bCoverStatus;
    }
}
