/*
 * Adds priority-ordered listener registration to the inherited printer state and uses it to route
 * one kind of event to a single listener. Listeners are kept in three collections that change
 * together: the inherited vector, the listener-to-notify-type table, and m_hListenerPriority.
 * updateState passes ink events (states 45 to 48) to updateInkState, sends type-2 events with
 * state 5 to one receiver chosen by slip selection and priority, broadcasts everything else
 * through notifyEvent, and refreshes the ink and property structs after type-1 events.
 */
package com.valvanix.upos.pntr.state;
import com.valvanix.upos.core.v1_11_0003.pntr.state.CommonPrinterState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;

import com.valvanix.uposcommon.IllegalParameterException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import com.valvanix.uposcommon.ErrorExtendedConst;

public class CommonPrinterState_191 extends CommonPrinterState implements BaseConfirmState_191 {
    /**
     * Maps priority number to listener. Each priority holds one listener, so putting a taken
     * number replaces its entry here while the earlier listener stays in the vector.
     */
    protected Hashtable m_hListenerPriority = null;

    /**
     * Rejects null and silently ignores a listener that is already registered. All three
     * collections are created together when the vector is absent.
     */
    public synchronized void addStateListener(StateListener objListener, int iNotifyType, int iPriority) throws IllegalParameterException {
        if (objListener == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objListener");
        }

        if (this.m_vStateListener == null) {
            this.m_vStateListener = new Vector();
            this.m_hListenerNotifyType = new Hashtable();
            this.m_hListenerPriority = new Hashtable();
        }

        synchronized(this.m_vStateListener) {
            if (this.m_vStateListener.contains(objListener)) {
                return;
            }

            // Priority 4 means "append": take the next free slot
            int iNewPri = iPriority;
            // Example: with priorities 4 and 5 taken, the listener gets 6. Any other priority is
            // used as given.
            if (iPriority == 4) {
                while(true) {
                    if (this.m_hListenerPriority.get(new Integer(iNewPri)) == null) {
                        break;
                    }

                    ++iNewPri;
                }
            }

            Integer objNotifyType = new Integer(iNotifyType);
            Integer objPriority = new Integer(iNewPri);
            this.m_vStateListener.add(objListener);
            this.m_hListenerNotifyType.put(objListener, objNotifyType);
            this.m_hListenerPriority.put(objPriority, objListener);
        }

    }

    public synchronized void addStateListener(StateListener objListener, int iNotifyType, boolean bAtTop) throws IllegalParameterException {
        if (objListener == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objListener");
        }

        if (this.m_vStateListener == null) {
            this.m_vStateListener = new Vector();
            this.m_hListenerNotifyType = new Hashtable();
            this.m_hListenerPriority = new Hashtable();
        }

        synchronized(this.m_vStateListener) {
            if (this.m_vStateListener.contains(objListener)) {
                return;
            }

            // Priority 0 puts the listener first and 4 appends it. The nested call re-enters
            // monitors this thread already holds, which Java allows.
            if (bAtTop) {
                this.addStateListener(objListener, iNotifyType, 0);
            } else {
                this.addStateListener(objListener, iNotifyType, 4);
            }

        }
    }

    /**
     * Removes the listener from all three collections, dropping every priority entry that holds
     * it. Null is rejected, and an empty registry is a no-op.
     */
    public synchronized void removeStateListener(StateListener objListener) throws IllegalParameterException {
        if (objListener == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objListener");
        } else if (this.m_vStateListener == null) {
            return;
        } else {
            synchronized(this.m_vStateListener) {
                if (this.m_vStateListener != null && this.m_vStateListener.contains(objListener)) {
                    this.m_vStateListener.removeElement(objListener);
                    this.m_hListenerNotifyType.remove(objListener);
                    Enumeration objKeys = this.m_hListenerPriority.keys();

                    while(true) {
                        Object objKey;
                        do {
                            if (!objKeys.hasMoreElements()) {
                                return;
                            }

                            objKey = objKeys.nextElement();
                        } while(this.m_hListenerPriority.get(objKey) == null);

                        if (this.m_hListenerPriority.get(objKey).equals(objListener)) {
                            this.m_hListenerPriority.remove(objKey);
                        }
                    }
                }
            }
        }
    }

    public void updateState(StateEvent objEvent, int iNotifyType) throws IllegalParameterException {
        if (objEvent == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objEvent");
        } else {
            int iState;
            // States 45 to 48 are the ink event types CommonInkState sends; they go to
            // updateInkState instead of the listeners.
            if ((iState = objEvent.getState()) != 45 && iState != 47 && iState != 46 && iState != 48) {
                // A type-2 event with state 5 reaches at most one listener whose notify type
                // includes 64, and only when isNeedNotifyState(64) allows it; otherwise nothing is
                // delivered.
                if (objEvent.getEventType() == 2 && iState == 5) {
                    if (this.isNeedNotifyState(64)) {
                        synchronized(this.m_vStateListener) {
                            StateListener receiver = null;
                            // Selections 1130, 1132 and 1133 try priority 1, then fall through to
                            // the default, which tries priority 2 and then the scan below.
                            // Example: selection 1130, priority 1 lacks bit 64, no priority 2,
                            // priority 0 has it, so priority 0 receives.
                            switch(this.m_CurrentSlipState.getSelect(5, false)) {
                            case 1130:
                            case 1132:
                            case 1133:
                                receiver = this.getTargetListener(1, 64);
                            default:
                                if (receiver == null) {
                                    receiver = this.getTargetListener(2, 64);
                                }

                                // Fall back to the first listener by priority
                                if (receiver == null && this.m_hListenerPriority.size() > 0) {
                                    // Tries every number from 0 up to the highest key, so gaps
                                    // simply return null; keys {0, 4, 7} give tries at 0 through
                                    // 7.
                                    int iMaxPriority = 0;
                                    Enumeration objPriKeys = this.m_hListenerPriority.keys();
                                    while(objPriKeys.hasMoreElements()) {
                                        iMaxPriority = Math.max(iMaxPriority, ((Integer)objPriKeys.nextElement()).intValue());
                                    }
                                    for(int i = 0; receiver == null && i <= iMaxPriority; ++i) {
                                        receiver = this.getTargetListener(i, 64);
                                    }
                                }

                                if (receiver != null) {
                                    this.notifyEvent(objEvent, receiver, 64);
                                }
                            }
                        }
                    }
                } else {
                    this.notifyEvent(objEvent, iNotifyType);
                }
            } else {
                this.updateInkState(objEvent);
            }

            // Type-1 events, which CommonInkState sends, refresh the cached ink struct and then
            // the property struct, whichever path handled them.
            if (objEvent.getEventType() == 1) {
                if (this.m_InkState != null) {
                    this.m_PrinterStateInkStruct = this.m_InkState.getPrinterInkStruct();
                }

                this.updatePropStruct();
            }

        }
    }

    /**
     * Returns the listener at priority iPri only when its notify type has every bit of
     * iNotifyType: 0x41 matches 64 (0x41 & 0x40 == 0x40), while 0x01 does not.
     */
    protected StateListener getTargetListener(int iPri, int iNotifyType) {
        StateListener receiver;
        if ((receiver = (StateListener)this.m_hListenerPriority.get(new Integer(iPri))) != null && (((Integer)this.m_hListenerNotifyType.get(receiver)).intValue() & iNotifyType) == iNotifyType) {
            return receiver;
        } else {
            return null;
        }
    }
}
