/*
 * Tracks a printer's combined status by building journal, receipt, slip-family and ink station
 * objects through reflection in initialize, then feeding them status words through analyzeASB,
 * analyzeExtASB, analyzeInkASB, analyzePowerState and analyze37Header, and copying their results
 * into a shared property struct. Registered StateListener objects get StateEvent notifications,
 * filtered by a per-listener bit mask of notify types; slip events of notify type 64 go to a
 * single listener picked by priority. The confirm* methods turn the current flags, error state and
 * station states into PrinterStateException codes before output is attempted. initialize must run
 * before most other calls, because the property and ink structs it creates are dereferenced
 * without null checks; setPrinterCapStruct supplies the bit masks that the status analysis tests
 * against.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.state;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import com.valvanix.upos.pntr.state.BaseCheckState;
import com.valvanix.upos.pntr.state.BaseInkState;
import com.valvanix.upos.pntr.state.BaseMICRState;
import com.valvanix.upos.pntr.state.BasePrinterState;
import com.valvanix.upos.pntr.state.BaseRollState;
import com.valvanix.upos.pntr.state.BaseSlipState;
import com.valvanix.upos.pntr.state.BaseStateAnalyzer;

import jpos.POSPrinterConst;

public class CommonPrinterState implements BasePrinterState, BaseStateAnalyzer, BaseMICRState, BaseCheckState, StateCallback
{
    /**
     * m_iAsb holds the last status word passed to analyzeASB; -1 together with m_bGotASB false
     * makes confirmOfflineIndependentStation report that no status was acquired, and
     * analyzePowerState puts it back to -1 on state 2002. m_iDefaultNotifyType (1) is the mask
     * used by the one-argument addStateListener, which is the bit notifyPowerState tests.
     */
    protected int  m_iAsb = -1,
                 m_iExtAsb = -1,
           m_iNotifyType = 0,
    m_iDefaultNotifyType = 1;
    /**
     * Maps each listener to an Integer bit mask of the notify types it accepts; created lazily
     * together with m_vStateListener and m_hListenerPriority, so a non-empty table implies the
     * vector exists.
     */
    protected Hashtable m_hListenerNotifyType = null;

    /**
     * Property snapshot shared with callers through clones; updated by the analyze methods and by
     * updatePropStruct.
     */
    protected PrinterStatePropStruct   m_PrinterStatePropStruct = null;
    /**
     * Capability struct whose ASB bit masks and power-reporting mode drive every status decision;
     * set by setPrinterCapStruct or created empty by initialize.
     */
    protected PrinterStateCapStruct    m_PrinterStateCapStruct = null;
    /**
     * Ink snapshot, refreshed from m_InkState after ink analysis and after type-1 events.
     */
    protected PrinterStateInkStruct    m_PrinterStateInkStruct  = null;

    /**
     * Registration order of listeners; also the lock object for broadcasting and for adding and
     * removing listeners.
     */
    protected Vector m_vStateListener = null;

    /**
     * Roll-paper stations; the journal is built with constructor argument 2 and the receipt with
     * 0, the same indices updatePropStruct uses for their paper state.
     */
    protected BaseRollState m_JournalState        = null,
                            m_ReceiptState        = null;

    /**
     * m_CurrentSlipState points at whichever of the three slip-family objects is selected; the
     * validation and slip-reverse fields may hold the very same object as m_SlipState when their
     * class names match.
     */
    protected BaseSlipState m_CurrentSlipState    = null,
                            m_SlipState           = null,
                            m_ValidationState     = null,
                            m_SlipReverseState    = null;

    /**
     * Ink station; null when no ink class name was given, in which case ink queries return null or
     * are skipped.
     */
    protected BaseInkState  m_InkState              = null;

    /**
     * m_bCalledService is true only while getPrinterPropStruct runs, so the slip's getSelect can
     * tell a caller-driven refresh from an event-driven one; m_bGotASB turns true on the first
     * analyzeASB and false on power states 1 and 2002.
     */
    protected boolean m_bCalledService = false,
                      m_bGotASB        = false;

    /**
     * Async output flags, written from other threads through the setters and read by the final
     * checks of the confirm methods, which reject output with code 3 while they are set.
     */
    protected volatile boolean m_bAsyncMode    = false,
                                m_bEJAsyncMode = false;

    /**
     * Start time in milliseconds of a clear operation; while nonzero and less than 5000 ms old,
     * confirmOfflineIndependentStation rejects output.
     */
    protected long m_lExecuteClearTime = 0;
    /**
     * Highest reset counter seen by startInitialize; lower or stale counters cannot restart or end
     * initialization.
     */
    protected int  m_iResetCounter     = 0;
    /**
     * True between startInitialize and a matching endInitialize; blocks output with the init error
     * code.
     */
    protected boolean m_bInitializing   = false;

    /**
     * Volatile firmware flags toggled by the start/end methods and checked before any other
     * readiness test except power-off.
     */
    protected volatile boolean m_bFirmwareProcess = false,
                               m_bFirmwareUpdate  = false;

    /**
     * While the buzzer flag is set, power states 2003 and 2004 are not stored or notified;
     * m_iLastPowerState keeps the last raw input so setBuzzer(false) can replay it, and
     * m_iTempPowerState keeps the normalized value for notifyStatusUpdate.
     */
    protected boolean m_bBuzzer = false;
    protected int     m_iLastPowerState = 0,
                      m_iTempPowerState = 0;

    /**
     * Set from the extended status word by analyzeExtASB and copied into the property struct by
     * updatePropStruct.
     */
    protected boolean m_bOfflineExecute = false;

    /**
     * Maps an Integer priority to a listener, the reverse direction of m_hListenerNotifyType; used
     * to pick one target for notify type 64.
     */
    protected Hashtable m_hListenerPriority = null;


    /**
     * Builds every station object named in objClassStruct; an empty name leaves that station null.
     * Any failure clears all stations and throws, so the object never runs with some stations
     * created and others missing.
     */
    public synchronized void initialize(PrinterStateClassNameStruct objClassStruct) throws PrinterStateException, IllegalParameterException
    {
        // The class-name getters are called without null checks, so each name must be a string; an
        // empty string means the station is not present.
        if (objClassStruct == null)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objClassStruct");

        String sJournalClassName       = objClassStruct.getJournalClassName(),
               sReceiptClassName       = objClassStruct.getReceiptClassName(),
               sSlipClassName          = objClassStruct.getSlipClassName(),
               sValidationClassName    = objClassStruct.getValidationClassName(),
               sSlipReverseClassName   = objClassStruct.getSlipReverseClassName(),
               sInkClassName           = objClassStruct.getInkClassName();


        // Failures are collected instead of thrown at once, so every station is still tried before
        // the all-or-nothing reset below.
        boolean bFailed = false;

        // Roll stations need a public constructor taking a single int; if none exists the loop
        // finishes with the field still null and bFailed stays false.
        if (!sJournalClassName.equals(""))
        {
            try
            {
                // getConstructors lists only public constructors; the parameter type's toString is
                // "int" for the primitive, so an Integer-typed constructor does not match.
                Constructor[] objConstructors        = Class.forName(sJournalClassName).getConstructors();
                Object objArgs[]              = null;

                for(int ii=0; ii < objConstructors.length; ++ii)
                {
                    Class[] objParameterTypes = objConstructors[ii].getParameterTypes();

                    if ( (objParameterTypes.length == 1) && (objParameterTypes[0].toString().equals("int")) )
                    {
                        objArgs = new Object[1];
                        // Journal stations are numbered 2, receipt 0 and slip 1 across this class,
                        // matching the paper-state indices in updatePropStruct and
                        // notifyPaperState.
                        objArgs[0] = new Integer(2);
                        m_JournalState = (BaseRollState)(objConstructors[ii].newInstance( objArgs ));
                        m_JournalState.addStateCallback(this);
                        break;
                    }
                }
            }
            catch (Exception ex)
            {
                bFailed = true;
            }
        }

        // Same lookup as the journal, but with constructor argument 0 for the receipt.
        if (!sReceiptClassName.equals(""))
        {
            try
            {
                Constructor[] objConstructors        = Class.forName(sReceiptClassName).getConstructors();
                Object objArgs[]              = null;

                for(int ii=0; ii < objConstructors.length; ++ii)
                {
                    Class[] objParameterTypes = objConstructors[ii].getParameterTypes();

                    if ( (objParameterTypes.length == 1) && (objParameterTypes[0].toString().equals("int")) )
                    {
                        objArgs = new Object[1];
                        objArgs[0] = new Integer(0);
                        m_ReceiptState = (BaseRollState)(objConstructors[ii].newInstance( objArgs ));
                        m_ReceiptState.addStateCallback(this);
                        break;
                    }
                }
            }
            catch (Exception ex)
            {
                bFailed = true;
            }
        }

        // Slip, validation, slip-reverse and ink classes are built with their no-argument
        // constructors through Class.newInstance.
        if (!sSlipClassName.equals(""))
        {
            try
            {
                m_SlipState = (BaseSlipState)(Class.forName(sSlipClassName).newInstance());
                m_SlipState.addStateCallback(this);
            }
            catch (Exception ex)
            {
                bFailed = true;
            }
        }

        // When validation names the same class as slip, the existing slip object is reused, so it
        // receives one callback registration and selectSlipInstance(3) then selects the same
        // object as selectSlipInstance(1).
        if (!sValidationClassName.equals(""))
        {
            if(sValidationClassName.equals(sSlipClassName))
            {
                m_ValidationState = m_SlipState;
            }
            else
            {
                try
                {
                    m_ValidationState = (BaseSlipState)(Class.forName(sValidationClassName).newInstance());
                    m_ValidationState.addStateCallback(this);
                }
                catch (Exception ex)
                {
                    bFailed = true;
                }
            }
        }

        // Slip-reverse sharing works the same way as validation sharing above.
        if (!sSlipReverseClassName.equals(""))
        {
            if (sSlipReverseClassName.equals(sSlipClassName))
            {
                m_SlipReverseState = m_SlipState;
            }
            else
            {
                try
                {
                    m_SlipReverseState = (BaseSlipState)(Class.forName(sSlipReverseClassName).newInstance());
                    m_SlipReverseState.addStateCallback(this);
                }
                catch (Exception ex)
                {
                    bFailed = true;
                }
            }
        }

        if (!sInkClassName.equals(""))
        {
            try
            {
                m_InkState = (BaseInkState)(Class.forName(sInkClassName).newInstance());
                m_InkState.addStateCallback(this);
            }
            catch (Exception ex)
            {
                bFailed = true;
            }
        }

        // Any station failure drops every station, including those created successfully, and
        // throws code -1, so the caller can retry initialize as a whole.
        if(bFailed)
        {
            m_JournalState   = null;
            m_ReceiptState   = null;
            m_SlipState      = null;
            m_ValidationState = null;
            m_SlipReverseState = null;
            m_InkState       = null;
            throw new PrinterStateException(-1, "Sub class instance is not created.");
        }

        // Fresh property and ink structs replace any earlier ones, so re-initializing discards the
        // previous snapshot.
        m_PrinterStatePropStruct = new PrinterStatePropStruct();
        m_PrinterStateInkStruct  = new PrinterStateInkStruct();


        // The default current slip is slip, else validation, else slip reverse; with none of them
        // present, slip-dependent confirm paths throw IllegalParameterException.
        if (m_SlipState != null)
            m_CurrentSlipState = m_SlipState;
        else if (m_ValidationState != null)
            m_CurrentSlipState = m_ValidationState;
        else if (m_SlipReverseState != null)
            m_CurrentSlipState = m_SlipReverseState;
        else
            m_CurrentSlipState = null;


        // A capability struct set earlier through setPrinterCapStruct is kept; only a missing one
        // is replaced with defaults.
        if (m_PrinterStateCapStruct == null)
        {
            m_PrinterStateCapStruct = new PrinterStateCapStruct();
        }
    }


    /**
     * Sends one listener a full snapshot of power, cover, paper, ink and battery; each part is
     * still gated by isNeedNotifyState and, for the targeted send, by that listener's own mask.
     */
    public synchronized void notifyStatusUpdate(StateListener objListener)
    {
        // A stored power state of 0 means none has been recorded yet, so the normalized value from
        // the last analyzePowerState is sent instead.
        if (m_PrinterStatePropStruct.getPowerState() != 0)
            notifyPowerState(m_PrinterStatePropStruct.getPowerState(), objListener);
        else
            notifyPowerState(m_iTempPowerState, objListener);

        // Both battery flags are passed as true so that the current supply and battery states are
        // reported even if they have not changed.
        notifyCoverState(objListener);
        notifyPaperState(objListener);
        notifyInkState(objListener);
        notifyBatteryState(true, true, objListener);
    }

    /**
     * Notify type 8 carries the cover: state 11 when the property struct says the cover is open
     * and 12 otherwise.
     */
    protected void notifyCoverState(StateListener objListener)
    {
        if (isNeedNotifyState(8))
        {
            int iState = 0;

            if(m_PrinterStatePropStruct.getCoverOpen())
                iState = 11;
            else
                iState = 12;

            notifyState(iState, objListener, 8);
        }
    }


    /**
     * Notify type 16 carries paper state, one event per present station; the stored paper-state
     * value indexes a three-entry table, so it must be 0 to 2.
     */
    protected void notifyPaperState(StateListener objListener)
    {
        if (isNeedNotifyState(16))
        {
            int iState = 0;

            if (m_JournalState != null)
            {
                // Journal paper state 0 maps to 23, 1 to 22 and 2 to 21; the receipt and slip
                // tables follow the same reversed order.
                int iJournalState[] = new int[]{23, 22, 21};

                try
                {
                    iState = iJournalState[m_PrinterStatePropStruct.getPaperState(2)];
                    notifyState(iState, objListener, 16);
                }catch ( IllegalParameterException ex )
                {
                }
            }

            if (m_ReceiptState != null)
            {
                int iReceiptState[] = new int[]{26, 25, 24};

                try
                {
                    iState = iReceiptState[m_PrinterStatePropStruct.getPaperState(0)];
                    notifyState(iState, objListener, 16);
                }catch ( IllegalParameterException ex )
                {
                }
            }

            // The slip event reflects whichever slip-family object is current, read from property
            // index 1.
            if (m_CurrentSlipState != null)
            {
                int iSlipState[] = new int[]{29, 28, 27};

                try
                {
                    iState = iSlipState[m_PrinterStatePropStruct.getPaperState(1)];
                    notifyState(iState, objListener, 16);
                }catch ( IllegalParameterException ex )
                {
                }
            }
        }
    }

    /**
     * Reports power under notify type 1 only when power reporting is enabled, normalizing the raw
     * state against the reporting mode and storing the result back as the property power state.
     */
    protected void notifyPowerState(int iPowerState, StateListener objListener)
    {
        int iState = 0;

        if (m_PrinterStateCapStruct.getCapPowerReporting() != 0)
        {
            if (isNeedNotifyState(1))
            {
                // With reporting mode 1, states 2002 and 2003 both collapse to 2004; with mode 2,
                // 2004 becomes 2003; state 0 becomes 2001. An unlisted value leaves iState at 0
                // and 0 is sent.
                switch (iPowerState)
                {
                    case 0:
                        iState = 2001;
                        break;
                    case 2001:
                        iState = 2001;
                        break;
                    // Example: mode 1 and input 2002 give 2004; mode 2 and input 2002 keep 2002.
                    case 2002:
                        if (m_PrinterStateCapStruct.getCapPowerReporting() == 1)
                            iState = 2004;
                        else
                            iState = 2002;
                        break;
                    case 2003:
                        if (m_PrinterStateCapStruct.getCapPowerReporting() == 1)
                            iState = 2004;
                        else
                            iState = 2003;
                        break;
                    case 2004:
                        if (m_PrinterStateCapStruct.getCapPowerReporting() == 2)
                            iState = 2003;
                        else
                            iState = 2004;
                        break;
                }

                notifyState(iState, objListener, 1);

                // Storing the reported value lets notifyStatusUpdate and checkNotifyOffline see
                // what listeners were last told.
                try
                {
                    m_PrinterStatePropStruct.setPowerState( iState );
                }
                catch (IllegalParameterException ex)
                {

                }
            }
        }
    }


    /**
     * Gathers per-cartridge states and hands them to the OPOS-style notifier;
     * notifyInkStateJavaPOS is not called from here.
     */
    protected void notifyInkState(StateListener objListener)
    {
        if (isNeedNotifyState(2))
        {
            // Nine slots bound the cartridge count; slots that are not filled stay 0, which the
            // notifiers treat as no condition.
            int iState[] = new int[9];
            Arrays.fill(iState, 0);

            try
            {
                // If a cartridge read throws IllegalParameterException, the slots read so far are
                // kept and the rest stay 0.
                int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();

                if(iCartridgeNumber >= 1)
                {
                    for (int ii = 0; ii < iCartridgeNumber; ++ii)
                        iState[ii] = m_PrinterStateInkStruct.getInkCartridgeState(ii);
                }
            }
            catch (IllegalParameterException ex)
            {

            }

            notifyInkStateOPOS(iState,objListener);
        }
    }

    /**
     * Produces a single triple of journal, receipt and slip ink events for the worst condition
     * over all cartridges: 1013 or 1014 first, then 1012, then 1011. When no cartridge has a
     * non-zero state, the default ids 44, 48 and 52 are sent.
     */
    protected void notifyInkStateJavaPOS(int[] iState,StateListener objListener)
    {
        int iJrnId = 44,
            iRcpId = 48,
            iSlpId = 52;
        boolean bEmpty = false;

        int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();

        // Example: states {1011, 1014} give ids 41, 45 and 49 from this pass, and the later passes
        // are skipped because bEmpty is already true.
        for(int ii=0;ii < iCartridgeNumber ;ii++)
        {
             if(iState[ii] == 1014 || iState[ii] == 1013)
            {
                iJrnId = 41;
                iRcpId = 45;
                iSlpId = 49;
                bEmpty = true;
            }
        }

        // Each fallback pass runs only when no stronger condition was found earlier.
        if(!bEmpty)
        {
             for(int ii=0;ii < iCartridgeNumber ;ii++)
             {
                 if(iState[ii] == 1012)
                 {
                     iJrnId = 43;
                     iRcpId = 47;
                     iSlpId = 51;

                     bEmpty = true;
                 }
             }
        }

        if(!bEmpty)
        {
             for(int ii=0;ii < iCartridgeNumber ;ii++)
             {
                 if(iState[ii] == 1011)
                 {
                     iJrnId = 42;
                     iRcpId = 46;
                     iSlpId = 50;
                     bEmpty = true;
                 }
             }
        }

        // Here bEmpty is reused to mean that every cartridge is zero; any other non-zero state
        // leaves it false and nothing is sent.
        if(!bEmpty)
        {
            bEmpty = true;

            for(int ii=0;ii < iCartridgeNumber; ii++)
            {
                if (iState[ii] != 0)
                    bEmpty = false;

            }
        }

        // Each id is sent only for a station that exists; the current slip stands for all
        // slip-family stations.
        if(bEmpty)
        {
            if(m_JournalState != null)
            notifyState(iJrnId, objListener, 2);
            if(m_ReceiptState != null)
            notifyState(iRcpId, objListener, 2);
            if(m_CurrentSlipState != null)
            notifyState(iSlpId, objListener, 2);
        }
    }

    /**
     * Sends one ink triple per cartridge that is in condition 1011 to 1014, rather than one for
     * the worst condition; if no cartridge qualifies, the default triple 44, 48 and 52 is sent
     * once.
     */
    protected void notifyInkStateOPOS(int[] iState,StateListener objListener)
    {
        int iJrnId = 44,
            iRcpId = 48,
            iSlpId = 52;
        boolean bOnlineFlag = true;
        int iNoticeCount=0;

        int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();

        // Example: states {1012, 0, 1011} send 43, 47, 51 and then 42, 46, 50; the zero cartridge
        // sends nothing because bOnlineFlag stays true for it.
        for(int ii=0;ii < iCartridgeNumber ;ii++)
        {
             if(iState[ii] == 1014 || iState[ii] == 1013)
            {
                 iJrnId = 41;
                 iRcpId = 45;
                 iSlpId = 49;
                 bOnlineFlag = false;
            }
             else if(iState[ii] == 1012)
             {
                 iJrnId = 43;
                 iRcpId = 47;
                 iSlpId = 51;
                 bOnlineFlag = false;
             }
             else if(iState[ii] == 1011)
             {
                 iJrnId = 42;
                 iRcpId = 46;
                 iSlpId = 50;
                 bOnlineFlag = false;
             }

            // The ids are not reset between cartridges, but only a cartridge that just matched
            // clears bOnlineFlag, so stale ids are never resent.
            if(!bOnlineFlag)
            {
                if(m_JournalState != null)
                notifyState(iJrnId, objListener, 2);
                if(m_ReceiptState != null)
                notifyState(iRcpId, objListener, 2);
                if(m_CurrentSlipState != null)
                notifyState(iSlpId, objListener, 2);

                iNoticeCount++;
                // bOnlineFlag is restored for the next cartridge, so after the loop it is true and
                // the fallback below depends on iNoticeCount alone.
                bOnlineFlag = true;
            }
        }

        // iNoticeCount of 0 means no cartridge reported a condition, including the case of zero
        // cartridges.
        if(bOnlineFlag && iNoticeCount == 0)
        {
            if(m_JournalState != null)
            notifyState(iJrnId, objListener, 2);
            if(m_ReceiptState != null)
            notifyState(iRcpId, objListener, 2);
            if(m_CurrentSlipState != null)
            notifyState(iSlpId, objListener, 2);
        }
    }

    /**
     * Under notify type 4, sends 100001 or 100002 for supply states 1015 and 1016, and battery
     * codes 100003 to 100008 that are tied to the matching supply state; the flags let
     * analyze37Header report only what changed.
     */
    protected void notifyBatteryState(boolean bIsPowerSupplyStateChange, boolean bIsBatteryStateChange, StateListener objListener)
    {
        if (isNeedNotifyState(4))
        {
            int iPowerSupplyState = m_PrinterStatePropStruct.getPowerSupplyState(),
                iBatteryState = m_PrinterStatePropStruct.getBatteryState();

            // Any supply state other than 1015 and 1016 produces no supply event.
            if (bIsPowerSupplyStateChange == true)
            {
                switch(iPowerSupplyState)
                {
                    case 1015:
                        notifyState(100001, objListener, 4);
                        break;
                    case 1016:
                        notifyState(100002, objListener, 4);
                        break;
                }
            }

            // Battery states 0 and 1017 to 1019 are reported only with supply 1016 and 1021 only
            // with supply 1015; 1020 is reported regardless of supply.
            if (bIsBatteryStateChange == true)
            {
                switch(iBatteryState)
                {
                    // Example: supply 1016 and battery 1018 send 100005; supply 1015 with battery
                    // 1018 sends nothing for the battery.
                    case 0:
                        if(iPowerSupplyState == 1016)
                            notifyState(100003, objListener, 4);
                        break;
                    case 1017:
                        if(iPowerSupplyState == 1016)
                            notifyState(100004, objListener, 4);
                        break;
                    case 1018:
                        if(iPowerSupplyState == 1016)
                            notifyState(100005, objListener, 4);
                        break;
                    case 1019:
                        if(iPowerSupplyState == 1016)
                            notifyState(100006, objListener, 4);
                        break;
                    case 1020:
                        notifyState(100008, objListener, 4);
                        break;
                    case 1021:
                        if(iPowerSupplyState == 1015)
                            notifyState(100007, objListener, 4);
                        break;
                }
            }
        }
    }

    /**
     * Error changes use notify type 128, which notifyState turns into event type 3.
     */
    protected void notifyErrorState(int iErrorCode, StateListener objListener)
    {
        if (isNeedNotifyState(128))
            notifyState(iErrorCode, objListener, 128);
    }

    /**
     * Sends an event of type 1 straight to notifyEvent without any mask filter; a null listener
     * broadcasts to all.
     */
    protected void notifyState(int iState, StateListener objListener)
    {
        int iEventType = 1;

        notifyEvent(new StateEvent(iEventType, iState), objListener);
    }


    /**
     * Maps the notify type to an event type: 32 and 64 give 2, 128 gives 3, 256 gives 4 and every
     * other type gives 1. A null listener broadcasts to all listeners whose mask overlaps
     * iNotifyType.
     */
    protected void notifyState(int iState, StateListener objListener, int iNotifyType)
    {
        int iEventType = 1;

        // Example: notify type 8 (cover) yields event type 1 and notify type 128 yields event type
        // 3.
        switch(iNotifyType)
        {
            case 32:
            case 64:
                iEventType = 2;
                break;

            case 128:
                iEventType = 3;
                break;

            case 256:
                iEventType = 4;
                break;
        }

        StateEvent objEvent = new StateEvent(iEventType, iState);

        if (objListener != null)
            notifyEvent(objEvent, objListener, iNotifyType);
        else
            notifyEvent(objEvent, iNotifyType);
    }


    /**
     * Unfiltered delivery to one listener or to all of them; exceptions from a listener are
     * swallowed so one failing listener does not stop the rest.
     */
    protected void notifyEvent(StateEvent objEvent, StateListener objListener)
    {
        if(objListener != null)
        {
            try
            {
                objListener.updateState(objEvent);
            }
            catch(Exception ex)
            {

            }
        }

        else
        {
            // A null vector means no listener was ever added.
            if (m_vStateListener == null)
                return;

            synchronized (m_vStateListener)
            {
                if (!m_vStateListener.isEmpty())
                {
                    Enumeration enu = m_vStateListener.elements();

                    while (enu.hasMoreElements())
                    {
                        try
                        {
                            StateListener objListen = (StateListener) enu.nextElement();
                            objListen.updateState(objEvent);
                        }
                        catch (Exception ex)
                        {

                        }
                    }
                }
            }
        }
    }


    /**
     * Delivers to one listener if its mask shares any bit with iNotifyType; a listener that was
     * never registered has no mask entry, and the resulting exception is swallowed so nothing is
     * sent.
     */
    protected void notifyEvent(StateEvent objEvent, StateListener objListener, int iNotifyType)
    {
        if (objListener != null)
        {
            try
            {
                if (m_hListenerNotifyType == null) return;

                synchronized (m_hListenerNotifyType)
                {
                    // Masks are stored as Integer objects in addStateListener, so the cast holds
                    // for registered listeners.
                    int iStatesToNotify = ((Integer) (m_hListenerNotifyType.get(objListener))).intValue();

                    // Any overlap suffices here, unlike isNeedNotifyState and getTargetListener,
                    // which require every bit of the type to be present.
                    if ( (iNotifyType & iStatesToNotify) != 0)
                    {
                        objListener.updateState(objEvent);
                    }
                }
            }
            catch (Exception ex)
            {

            }
        }

        else
        {
            notifyEvent(objEvent, iNotifyType);
        }
    }


    /**
     * Broadcasts to every registered listener whose mask overlaps iNotifyType, in registration
     * order, holding the vector's lock during the walk.
     */
    protected void notifyEvent(StateEvent objEvent, int iNotifyType)
    {
        StateListener objListener = null;

        if (m_vStateListener == null)
            return;

        // Emptiness is tested before taking the lock; the enumeration itself runs under the lock
        // so adds and removes wait.
        if (!m_vStateListener.isEmpty())
        {
            synchronized (m_vStateListener)
            {
                Enumeration enu = m_vStateListener.elements();

                while (enu.hasMoreElements())
                {
                    try
                    {
                        objListener = (StateListener) enu.nextElement();

                        // Example: a listener with mask 6 receives types 2 and 4 but not type 8.
                        int iStatesToNotify = ((Integer)(m_hListenerNotifyType.get(objListener))).intValue();

                        if ( (iNotifyType & iStatesToNotify) != 0)
                        {
                            objListener.updateState(objEvent);
                        }
                    }
                    catch (Exception ex)
                    {

                    }
                }
            }
        }
    }

    /**
     * Stores the given struct by reference and hands the same object to each station, so later
     * changes the caller makes to it are seen by all of them; a shared slip and validation object
     * receives it twice.
     */
    public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException
    {
        if (objCapStruct == null)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCapStruct");

        try
        {
            // Assigned before the stations so that a station throwing IllegalParameterException
            // still leaves this object on the new capabilities.
            m_PrinterStateCapStruct = objCapStruct;

            //Assign capabilities
            if (m_JournalState != null)
                m_JournalState.setPrinterCapStruct(objCapStruct);

            if (m_ReceiptState != null)
                m_ReceiptState.setPrinterCapStruct(objCapStruct);

            if (m_SlipState != null)
                m_SlipState.setPrinterCapStruct(objCapStruct);

            if (m_ValidationState != null)
                m_ValidationState.setPrinterCapStruct(objCapStruct);

            if (m_SlipReverseState != null)
                m_SlipReverseState.setPrinterCapStruct(objCapStruct);

            if (m_InkState != null)
                m_InkState.setPrinterCapStruct(objCapStruct);

        }
        catch (IllegalParameterException ex)
        {
            throw ex;
        }
    }


    /**
     * Returns a clone so callers cannot change the capabilities this object works with.
     */
    public PrinterStateCapStruct getPrinterCapStruct()
    {
        return (PrinterStateCapStruct)m_PrinterStateCapStruct.clone();
    }


    /**
     * Refreshes the cached ink struct from the ink station and returns a clone; without an ink
     * station it returns null.
     */
    public PrinterStateInkStruct getPrinterInkStruct()
    {
        if(m_InkState != null)
        {
            m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
            return (PrinterStateInkStruct)m_PrinterStateInkStruct.clone();
        }else
        {
            return null;
        }
    }


    /**
     * Refreshes the property struct from the stations before cloning it, so the copy reflects
     * current station state.
     */
    public synchronized PrinterStatePropStruct getPrinterPropStruct()
    {
        // The flag is set only for the duration of the refresh, so getSelect inside
        // updatePropStruct sees true for this caller-driven call and false for event-driven ones.
        m_bCalledService = true;
        updatePropStruct();
        m_bCalledService = false;
        return (PrinterStatePropStruct)m_PrinterStatePropStruct.clone();
    }


    /**
     * Switches the current slip object: 1 selects slip, 3 validation and 4 slip reverse; the newly
     * selected object is told which one was current before. Selecting the already current object
     * changes nothing; a missing station throws -1 and any other number throws
     * IllegalParameterException.
     */
    public synchronized void selectSlipInstance(int iInstance) throws PrinterStateException, IllegalParameterException
    {
        switch (iInstance)
        {
            case 1:
                if(m_SlipState != null)
                {
                    if (m_CurrentSlipState == m_SlipState)
                        return;

                    // Handing over the previous instance lets the new station take over from it;
                    // this runs before the field changes, so it receives the old value.
                    m_SlipState.setLastInstance(m_CurrentSlipState);
                    m_CurrentSlipState = m_SlipState;
                }else
                    throw new PrinterStateException(-1, "Does not exist a selected station.");
                break;
            case 3:
                if(m_ValidationState != null)
                {
                    if(m_CurrentSlipState == m_ValidationState)
                        return;

                    m_ValidationState.setLastInstance(m_CurrentSlipState);
                    m_CurrentSlipState = m_ValidationState;
                }else
                    throw new PrinterStateException(-1, "Does not exist a selected station.");
                break;
            case 4:
                if(m_SlipReverseState != null)
                {
                    if(m_CurrentSlipState == m_SlipReverseState)
                        return;

                    m_SlipReverseState.setLastInstance(m_CurrentSlipState);
                    m_CurrentSlipState = m_SlipReverseState;
                }else
                    throw new PrinterStateException(-1, "Does not exist a selected station.");
                break;
            default:
                throw new IllegalParameterException( ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iInstance("+iInstance+")" );
        }
    }

    public synchronized void setNotifyType(int iNotifyType)
    {
        return;
    }


    /**
     * Starts an initialization only for a newer reset counter; example: after startInitialize(3),
     * a late startInitialize(2) is ignored.
     */
    public void startInitialize(int iResetCounter)
    {
        if (m_iResetCounter < iResetCounter)
        {
            m_iResetCounter = iResetCounter;
            m_bInitializing = true;
        }
    }


    /**
     * Ends initialization only for a counter at least as new as the stored one; example: with 3
     * stored, endInitialize(2) leaves the flag set and endInitialize(3) clears it.
     */
    public void endInitialize(int iResetCounter)
    {
        if (m_iResetCounter <= iResetCounter)
            m_bInitializing = false;
    }


    /**
     * Delegates to the current slip; without one, removal is reported as not successful.
     */
    public boolean isRemovalSuccess()
    {
        if(m_CurrentSlipState == null)
            return false;

        return m_CurrentSlipState.isRemovalSuccess();
    }


    /**
     * Chooses the confirmation rules from the capability struct: with offline command execution
     * the offline-command variant is used, otherwise the standard one; the bOfflineCmd flag
     * defaults to false here.
     */
    public void confirmCondition(int iStation) throws PrinterStateException, IllegalParameterException
    {
        if(m_PrinterStateCapStruct.getOfflineCommandExecuteFunction())
            confirmConditionForOfflineCommnad(iStation,false);
        else
            confirmConditionForNotOfflineCommand(iStation);
    }

    /**
     * Checks that output to a station may start, throwing the most relevant PrinterStateException.
     * The device-wide check runs first, but its offline and auto-recoverable errors are held back,
     * so that a station-specific error, or an offline error from the other stations, can be
     * reported in their place.
     */
    protected void confirmConditionForNotOfflineCommand(int iStation) throws PrinterStateException ,IllegalParameterException
    {
        boolean bConfirmIndependentOffline = false,
                  bStHasError = false;
        PrinterStateException objIndependentOfflineEx = null,
                                  objStEx = null;

        int iParam = iStation;

        // Station 9 is checked like the receipt (0) by every station-specific step, while the
        // final async check below still uses the original 9.
        if(iParam == 9)
            iParam = 0;

        // Slip-family stations 1, 5 and 6 need a current slip, 0 needs the receipt and 2 needs the
        // journal; any station other than those and -1, 7 and 8 is rejected.
        switch (iParam)
        {
            case 1:
            case 5:
            case 6:

                if (m_CurrentSlipState == null)
                    throw new IllegalParameterException( ErrorExtendedConst.THERMAL_EX_INVALID_VALUE );
                bConfirmIndependentOffline = true;

                break;

            case 0:

                if (m_ReceiptState == null)
                    throw new IllegalParameterException( ErrorExtendedConst.THERMAL_EX_INVALID_VALUE );
                bConfirmIndependentOffline = true;

                break;

            case 2:
                if(m_JournalState == null)
                    throw new IllegalParameterException( ErrorExtendedConst.THERMAL_EX_INVALID_VALUE );

                bConfirmIndependentOffline = true;
                break;

            // These stations skip the station-specific check and go through only the device-wide
            // and all-station checks.
            case -1:
            case 7:
            case 8:
                break;

            default:

                throw new IllegalParameterException( ErrorExtendedConst.THERMAL_EX_INVALID_VALUE );
        }


        // Power-off, firmware, initialization, missing status, clearing, cover, ink and other hard
        // errors propagate at once; only the offline and auto-recoverable codes are deferred.
        try
        {
            confirmOfflineIndependentStation(iParam);
        }catch(PrinterStateException ex)
        {
            // The deferred exception is rethrown below only when the stored status word has the
            // offline bit set; otherwise the station checks decide the outcome.
            if(ex.getErrorCode() == PrinterStateConst.EPSON_EX_ASB_OFFLINE || ex.getErrorCode() == PrinterStateConst.EPSON_EX_ERROR_AUTO_RECOVERABLE)
                objIndependentOfflineEx = ex;
            else
                throw ex;
        }


        // An invalid-mode error from the station is held back so that offline and power-off
        // conditions take precedence over it.
        if (bConfirmIndependentOffline)
        {
            try
            {
                confirmConditionSt(iParam);
            }
            catch(IllegalParameterException ex)
            {
                throw ex;
            }
            catch (PrinterStateException ex)
            {
                if(ex.getErrorCode() == PrinterStateConst.EPSON_EX_INVALID_MODE)
                {
                    bStHasError = true;
                    objStEx = ex;
                }
                else
                    throw ex;
            }
        }


        // Reads the offline bit from the last stored status word, not from a fresh device query.
        boolean bOfflineFlag = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline());

        if(bOfflineFlag)
        {
            if(objIndependentOfflineEx != null)
                throw objIndependentOfflineEx;
        }


        // When offline, the other roll stations may report a more specific cause first; the
        // current slip is checked whenever the station is not a slip-family one.
        try
        {
            confirmConditionAllStation(iParam);

        }catch(PrinterStateException ex)
        {
            throw ex;
        }


        // Example: reporting mode 1 with stored power state 2004 turns an offline device into the
        // power-off-offline code rather than the plain offline code.
        if(bOfflineFlag)
        {
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
                    m_PrinterStatePropStruct.getPowerState() == 2004)
                throw new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");

            throw new PrinterStateException(PrinterStateConst.EPSON_EX_ASB_OFFLINE, "The device is offline.");
        }

        if(bStHasError)
            throw objStEx;

        // The same power-off test is repeated for the case where no offline bit is set.
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
            m_PrinterStatePropStruct.getPowerState() == 2004)
            throw new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");


        // Rules for concurrent output: stations 0, 1 and 2 are blocked by EJ async output, 5 and 6
        // by either async mode, and 9 by normal async output only.
        switch (iStation)
        {
            case 0:
            case 1:
            case 2:
                if (m_bEJAsyncMode)
                    throw new PrinterStateException(3, "Under asynchronous output.");
                break;
            case 5:
            case 6:
                if (m_bAsyncMode || m_bEJAsyncMode)
                    throw new PrinterStateException(3, "Under asynchronous output.");
                break;
            case 9:
                if (m_bAsyncMode)
                    throw new PrinterStateException(3, "Under asynchronous output.");
                break;
        }
    }

  /**
   * Same dispatch as the one-argument form, but lets the caller mark the request as an offline
   * command, which sends it to the standard rules.
   */
  public void confirmCondition(int station ,boolean bOfflineCmd) throws PrinterStateException, IllegalParameterException
  {
      if(m_PrinterStateCapStruct.getOfflineCommandExecuteFunction())
          confirmConditionForOfflineCommnad(station,bOfflineCmd);
      else
          confirmConditionForNotOfflineCommand(station);
  }

    /**
     * Variant used when the printer can execute commands while offline: cover-open is also
     * deferred, a station-offline result becomes the device offline error, and output to station 7
     * or any offline command goes through the standard rules instead.
     */
    protected void confirmConditionForOfflineCommnad(int station ,boolean bOfflineCmd) throws PrinterStateException, IllegalParameterException
    {
         // Station 7 and offline commands need the full standard checks, so this variant returns
         // right after them.
         if((station == 7) || bOfflineCmd)
         {
             confirmConditionForNotOfflineCommand(station);
             return;
         }

         boolean bConfirmIndependentOffline = false,
                   bStHasError = false;
         PrinterStateException objIndependentOfflineEx = null,
                                   objStEx = null;

         int iParam = station;

         if(iParam == 9)
             iParam = 0;

         switch (iParam)
         {
             case 1:
             case 5:
             case 6:

                 if (m_CurrentSlipState == null)
                     throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
                 bConfirmIndependentOffline = true;

                 break;

             case 0:

                 if (m_ReceiptState == null)
                     throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
                 bConfirmIndependentOffline = true;

                 break;

             case 2:
                 if (m_JournalState == null)
                     throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);

                 bConfirmIndependentOffline = true;
                 break;

             case -1:
             case 7:
             case 8:
                 break;

             default:

                 throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
         }

         // Cover-open is deferred here as well, in addition to the offline and auto-recoverable
         // codes deferred by the standard rules.
         try
         {
             confirmOfflineIndependentStation(iParam);
         }catch(PrinterStateException ex)
         {
             if(ex.getErrorCode() == PrinterStateConst.EPSON_EX_ASB_OFFLINE || ex.getErrorCode() == POSPrinterConst.JPOS_EPTR_COVER_OPEN ||
                ex.getErrorCode() == PrinterStateConst.EPSON_EX_ERROR_AUTO_RECOVERABLE)
                 objIndependentOfflineEx = ex;
             else
                 throw ex;
         }

         if (bConfirmIndependentOffline)
         {
             // For a slip-family station whose slip reports itself offline, a deferred cover-open
             // is thrown before the station check.
             if((iParam == 1 || iParam == 6 ||
                 iParam == 5) && m_CurrentSlipState.getStnOffline())
             {
                 if(objIndependentOfflineEx != null )
                 {
                     if(objIndependentOfflineEx.getErrorCode() == POSPrinterConst.JPOS_EPTR_COVER_OPEN)
                         throw objIndependentOfflineEx;
                 }
             }
             try
             {
                 confirmConditionSt(iParam);
             }
             catch(IllegalParameterException ex)
             {
                 throw ex;
             }
             catch (PrinterStateException ex)
             {
                 // A station-offline result turns into the device offline error, unless a deferred
                 // cover-open explains it, in which case the cover-open is thrown.
                 if(ex.getErrorCode() == PrinterStateConst.EPSON_EX_STATION_OFFLINE)
                 {
                     if(objIndependentOfflineEx != null && objIndependentOfflineEx.getErrorCode() == POSPrinterConst.JPOS_EPTR_COVER_OPEN)
                         throw objIndependentOfflineEx;

                     throw new PrinterStateException(PrinterStateConst.EPSON_EX_ASB_OFFLINE, "The device is offline.");
                 }

                 // Invalid mode is held back, as in the standard rules, until offline and
                 // power-off have been checked.
                 if(ex.getErrorCode() == PrinterStateConst.EPSON_EX_INVALID_MODE)
                 {
                     bStHasError = true;
                     objStEx = ex;
                 }
                 else
                     throw ex;
             }
         }

         // When the offline bit is set, a deferred offline or auto-recoverable exception is thrown
         // here; a deferred cover-open is not, and is rethrown only through the slip paths above.
         boolean bOfflineFlag = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline());

         if(bOfflineFlag)
         {
             if(objIndependentOfflineEx != null )
             {
                 if(objIndependentOfflineEx.getErrorCode() != POSPrinterConst.JPOS_EPTR_COVER_OPEN)
                    throw objIndependentOfflineEx;
             }
         }

         // For non-slip stations the current slip is still asked to confirm, whatever the offline
         // bit; unlike the standard rules, the other roll stations are not consulted.
         if(m_CurrentSlipState!= null && iParam != 1 && iParam!= 6 && iParam != 5 )
         {
             try
             {
                 m_CurrentSlipState.confirmCondition(iParam);
             } catch (PrinterStateException ex)
             {
                 throw ex;
             }
         }


         // Offline with a deferred non-cover exception ends in the power-off-offline or offline
         // code; this branch is reached only if the check at 1124 did not already throw.
         if(bOfflineFlag)
         {
             if(objIndependentOfflineEx != null )
             {
                 if(objIndependentOfflineEx.getErrorCode() != POSPrinterConst.JPOS_EPTR_COVER_OPEN)
                 {
                     if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
                             m_PrinterStatePropStruct.getPowerState() == 2004)
                         throw new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");

                   throw new PrinterStateException(PrinterStateConst.EPSON_EX_ASB_OFFLINE, "The device is offline.");
                 }
             }
         }

         if(bStHasError)
         {
             throw objStEx;
         }


         if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
             m_PrinterStatePropStruct.getPowerState() == 2004)
             throw new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");

         // Same concurrent-output rules as at the end of the standard confirmation.
         switch (station)
         {
             case 0:
             case 1:
             case 2:
                 if (m_bEJAsyncMode)
                     throw new PrinterStateException(3, "Under asynchronous output.");
                 break;
             case 5:
             case 6:
                 if (m_bAsyncMode || m_bEJAsyncMode)
                     throw new PrinterStateException(3, "Under asynchronous output.");
                 break;
             case 9:
                 if (m_bAsyncMode)
                     throw new PrinterStateException(3, "Under asynchronous output.");
                 break;
         }
     }

    /**
     * Runs the confirmation of the one station that iStation names; slip-family numbers are passed
     * through so the slip object can tell slip, check and MICR apart. A number outside 0, 1, 2, 5
     * and 6 does nothing.
     */
    protected void confirmConditionSt(int iStation) throws PrinterStateException, IllegalParameterException
    {
        switch(iStation)
        {
            case 0:

                if(m_ReceiptState != null)
                    try
                    {
                        m_ReceiptState.confirmCondition();
                    } catch (PrinterStateException ex)
                    {
                        throw ex;
                    }
                else
                    throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);

                break;

            case 5:
            case 6:
            case 1:

                if(m_CurrentSlipState != null)
                {
                    try
                    {
                        m_CurrentSlipState.confirmCondition(iStation);
                    }
                    catch(PrinterStateException ex)
                    {
                        throw ex;
                    }
                }else
                    throw new IllegalParameterException( ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
                break;
            case 2:
                if(m_JournalState != null)
                {
                    try
                    {
                        m_JournalState.confirmCondition();
                    }
                    catch(PrinterStateException ex )
                    {
                        throw ex;
                    }
                }else
                    throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE);
                break;
        }

    }

    /**
     * Confirms the stations other than the requested one: the roll stations only while the stored
     * status word has the offline bit set, and the current slip whenever the request is not
     * slip-family, so a specific station reason is thrown before the generic offline error.
     */
    protected void confirmConditionAllStation(int iStation) throws PrinterStateException
    {
        // Example: station 0 while offline checks the journal but not the receipt, then the
        // current slip.
        if(checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline()))
        {
            if(m_ReceiptState != null && iStation != 0)
            {
                try
                {
                  m_ReceiptState.confirmCondition();
                }catch(PrinterStateException ex)
                {
                    throw ex;
                }
            }

            if(m_JournalState != null && iStation != 2)
            {
                try
                {
                    m_JournalState.confirmCondition();
                }catch(PrinterStateException ex)
                {
                    throw ex;
                }
            }
        }

        // Slip-family requests were already confirmed by confirmConditionSt, so the slip is
        // skipped for 1, 5 and 6.
        if(m_CurrentSlipState != null &&
          iStation != 1 && iStation != 6 && iStation!= 5 )
        {
            try
            {
               m_CurrentSlipState.confirmCondition(iStation);
            }
            catch(PrinterStateException ex)
            {
                throw ex;
            }
        }
    }

    /**
     * Checks whether the device as a whole is usable, throwing offline, power-off or station
     * errors; the offline-command variant is used when the capability struct enables it.
     */
    public void confirmOffline() throws PrinterStateException
    {
        if(m_PrinterStateCapStruct.getOfflineCommandExecuteFunction())
            confirmOfflineForOfflineCommand();
        else
        {
            PrinterStateException objIndependentOfflineEx = null;
            // Picks one present station for the device-wide check: receipt over journal over slip;
            // example: with only journal and slip present the station is 2, and with none present
            // it stays 0.
            int iStation = 0;
            if(m_SlipState != null)
                iStation = 1;
            if(m_JournalState != null)
                iStation = 2;
            if(m_ReceiptState != null)
                iStation = 0;

            // As in confirmConditionForNotOfflineCommand, offline and auto-recoverable errors are
            // held back so station errors can take precedence.
            try
            {
                confirmOfflineIndependentStation(iStation);
            }catch(PrinterStateException ex)
            {
                if(ex.getErrorCode() == PrinterStateConst.EPSON_EX_ASB_OFFLINE ||
                        ex.getErrorCode() == PrinterStateConst.EPSON_EX_ERROR_AUTO_RECOVERABLE)
                    objIndependentOfflineEx = ex;
                else
                    throw ex;
            }
    
    
            // With the offline bit set, each roll station may throw its own cause first, then the
            // deferred exception, then power-off-offline, and finally the plain offline code.
            if(checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline()))
            {
                if(m_ReceiptState != null)
                {
                    try
                    {
                        m_ReceiptState.confirmCondition();
                    } catch (PrinterStateException ex)
                    {
                         throw ex;
                    }
                }
    
                if(m_JournalState != null)
                {
                    try
                    {
                        m_JournalState.confirmCondition();
                    } catch (PrinterStateException ex)
                    {
                         throw ex;
                    }
                }
                
                // The deferred exception is rethrown only in the offline case; without the offline
                // bit it is dropped and only the power-off test below remains.
                if(objIndependentOfflineEx!= null )
                {
                    throw objIndependentOfflineEx;
                }
    
                if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
                    m_PrinterStatePropStruct.getPowerState() == 2004)
                    throw new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
    
                throw new PrinterStateException(PrinterStateConst.EPSON_EX_ASB_OFFLINE, "The device is offline.");
            }
    
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
                m_PrinterStatePropStruct.getPowerState() == 2004)
                throw new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
        }

    }

    /**
     * Offline-command form of confirmOffline: the same station choice, with cover-open also
     * deferred.
     */
    protected void confirmOfflineForOfflineCommand() throws PrinterStateException
    {
        PrinterStateException objIndependentOfflineEx = null;
        int station = 0;
        if(m_SlipState != null)
            station= 1;
        if(m_JournalState != null)
            station = 2;
        if(m_ReceiptState != null)
            station = 0 ;

        // Apart from non-deferred errors from the device-wide check, only the power-off-offline
        // case below escapes this method.
        try
        {
            confirmOfflineIndependentStation(station);
        }catch(PrinterStateException ex)
        {
            if(ex.getErrorCode() == PrinterStateConst.EPSON_EX_ASB_OFFLINE ||
               ex.getErrorCode() == POSPrinterConst.JPOS_EPTR_COVER_OPEN ||
               ex.getErrorCode() == PrinterStateConst.EPSON_EX_ERROR_AUTO_RECOVERABLE)
                objIndependentOfflineEx = ex;
            else
                throw ex;
        }


            checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline());

            // Power-off-offline applies only to reporting mode 1 with stored power state 2004.
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
                    m_PrinterStatePropStruct.getPowerState() == 2004)
            {
                throw new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
            }
    }


    /**
     * Decodes a status word given by the caller without storing it: it updates the cover flag,
     * passes the ink and roll station words on, and throws the highest-priority condition found.
     */
    public void checkDetailsOfASB(int iASB,int iInkASB) throws PrinterStateException
    {
        int iASB_Offline = m_PrinterStateCapStruct.getASB_Offline(),
            iASB_Cover = m_PrinterStateCapStruct.getASB_Cover(),
            iASB_PaperFeed = m_PrinterStateCapStruct.getASB_PaperFeed(),
            iASB_Mechanical = m_PrinterStateCapStruct.getASB_Mechanical(),
            iASB_Autocutter  = m_PrinterStateCapStruct.getASB_Autocutter(),
            iASB_UnRecoverable = m_PrinterStateCapStruct.getASB_UnRecoverable(),
            iASB_Automatically = m_PrinterStateCapStruct.getASB_Automatically(),
            iASB_JrnEnd        = m_PrinterStateCapStruct.getASB_JrnEnd(),
            iASB_RecEnd        = m_PrinterStateCapStruct.getASB_RecEnd();

        // checkASB treats a zero mask from the capability struct as absent, so capabilities
        // without a given bit never raise its flag.
        boolean bOfflineFlag = checkASB( iASB, iASB_Offline ),
                bCoverFlag   = checkASB( iASB, iASB_Cover),
                bFeedFlag    = checkASB( iASB, iASB_PaperFeed),
                bMechanicFlag= checkASB( iASB, iASB_Mechanical),
                bAutoCutFlag = checkASB( iASB, iASB_Autocutter),
                bUnRecoverbleFlag = checkASB(iASB ,iASB_UnRecoverable),
                bAutomaicFlag     = checkASB(iASB ,iASB_Automatically);

        // The cover flag is written before any exception is thrown, so the property struct
        // reflects the word even when this method throws.
        if(m_PrinterStatePropStruct != null)  m_PrinterStatePropStruct.setCoverOpen(bCoverFlag);

        // The ink station receives the separate ink word; the second argument is fixed at 0 here.
        if(m_InkState != null) m_InkState.checkDetailsOfInkASB( iInkASB ,0);

        if(m_ReceiptState != null)
            m_ReceiptState.checkDetailsOfASB(iASB);

        if(m_JournalState != null)
            m_JournalState.checkDetailsOfASB(iASB);

        // Priority: unrecoverable, cutter, mechanical, cover open, paper feed, auto-recoverable,
        // then offline; example: a word with both the cover and offline bits set throws
        // cover-open.
        if(bUnRecoverbleFlag)
            throw new PrinterStateException( PrinterStateConst.EPSON_EX_ERROR_UNRECOVERABLE ,"Unrecoverble error.");
        else if(bAutoCutFlag)
            throw new PrinterStateException( PrinterStateConst.EPSON_EX_ERROR_CUTTER ,"Cutter error.");
        else if(bMechanicFlag)
            throw new PrinterStateException( PrinterStateConst.EPSON_EX_ERROR_MECHANICAL , "Mechanical error.");
        else if(bCoverFlag)
            throw new PrinterStateException( POSPrinterConst.JPOS_EPTR_COVER_OPEN , "The cover is open.");
        else if(bFeedFlag)
            throw new PrinterStateException( PrinterStateConst.EPSON_EX_ASB_OFFLINE , "Under paper feeding.");
        else if(bAutomaicFlag)
            throw new PrinterStateException( PrinterStateConst.EPSON_EX_ERROR_AUTO_RECOVERABLE, "Auto-recoverable error.");
        else if(bOfflineFlag)
            throw new PrinterStateException( PrinterStateConst.EPSON_EX_ASB_OFFLINE ,"The device is offline.");
    }

    /**
     * Device-wide readiness test shared by all confirm methods; each check throws its own code, in
     * a fixed order that decides which condition is reported when several are present.
     */
    protected void confirmOfflineIndependentStation(int station) throws PrinterStateException
    {
        // In reporting mode 2, stored power state 2002 is reported as power-off before anything
        // else.
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 2 && m_PrinterStatePropStruct.getPowerState() == 2002)
        {
            throw new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF, "The power supply of the device is off.");
        }

        // Firmware update, firmware process and initialization all block output before the status
        // word is even considered.
        if (m_bFirmwareUpdate)
            throw new PrinterStateException(PrinterStateConst.EPSON_EX_FIRMWARE_UPDATING, "Rewriting the firmware.");

        if (m_bFirmwareProcess)
            throw new PrinterStateException(PrinterStateConst.EPSON_EX_FIRMWARE_PROCESS, "The printer is executing firmware process.");

        if (m_bInitializing)
            throw new PrinterStateException(PrinterStateConst.EPSON_EX_INIT, "The printer is currently being initialized.");

        // No status word yet: reporting mode 1, or mode 2 with power state 2003, is reported as
        // power-off-offline; otherwise code -2 says the status was not acquired.
        if(m_bGotASB == false && m_iAsb == -1)
        {
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1)
                throw new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
            else if (m_PrinterStateCapStruct.getCapPowerReporting() == 2 &&
                m_PrinterStatePropStruct.getPowerState() == 2003)
                throw new PrinterStateException(PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");

            throw new PrinterStateException(-2, "ASB had not been acquired.");
        }

        // Example: setClear(true) at time 10000 rejects output until the clock reaches 15000; the
        // first check after that zeroes the field so later checks skip it.
        if(m_lExecuteClearTime != 0)
        {
            if(m_lExecuteClearTime + 5000 > System.currentTimeMillis())
                throw new PrinterStateException(PrinterStateConst.EPSON_EX_CLEAR,"Deleting the data within the printer.");
            else
                m_lExecuteClearTime = 0;
        }

        // The error state comes from analyzeASB: 5001 unrecoverable, 5002 cutter, 5003 mechanical,
        // 5004 auto-recoverable, 0 none.
        int iErrorCode = m_PrinterStatePropStruct.getErrorState();

        if (iErrorCode == 5001)
            throw new PrinterStateException(PrinterStateConst.EPSON_EX_ERROR_UNRECOVERABLE, "Unrecoverble error.");

        if (iErrorCode == 5002)
            throw new PrinterStateException(PrinterStateConst.EPSON_EX_ERROR_CUTTER, "Cutter error.");

        // A mechanical error with the receipt reporting jam state 1022 gets the label-form
        // message; when the cover is open, the cover-open error below is thrown instead.
        if (iErrorCode == 5003)
        {
            String sMessage = "Mechanical error.";
            if (m_ReceiptState != null)
            {
                if (m_ReceiptState.getPaperJamState() == 1022)
                {
                    sMessage = "The printer is jammed with a label form";
                }
            }
            // The open-cover test is what sends a mechanical error with the cover open on to the
            // cover-open code.
            if (!m_PrinterStatePropStruct.getCoverOpen())
                throw new PrinterStateException(PrinterStateConst.EPSON_EX_ERROR_MECHANICAL, sMessage);
        }

        if (m_PrinterStatePropStruct.getCoverOpen())
             throw new PrinterStateException(POSPrinterConst.JPOS_EPTR_COVER_OPEN, "The cover is open.");


        // The ink station may throw for the given station before the paper-feed and
        // auto-recoverable checks run.
        if (m_InkState != null)
        {
            try
            {
                m_InkState.confirmCondition(station);
            } catch (PrinterStateException ex)
            {
                throw ex;
            }
        }

        // Paper feeding is reported with the offline code, which the confirm methods treat as
        // deferrable.
        if (m_PrinterStatePropStruct.getPaperFeed())
            throw new PrinterStateException(PrinterStateConst.EPSON_EX_ASB_OFFLINE, "Under paper feeding.");

        // The auto-recoverable error is checked last, so cover, ink and feed conditions are
        // reported ahead of it.
        if (iErrorCode == 5004)
            throw new PrinterStateException(PrinterStateConst.EPSON_EX_ERROR_AUTO_RECOVERABLE, "Auto-recoverable error.");
    }

    /**
     * Registers a background listener with the default mask, so it receives notify type 1 only.
     */
    public synchronized void addStateListener(StateListener objListener) throws IllegalParameterException
    {
        addStateListener(objListener, m_iDefaultNotifyType,false);
    }


    /**
     * Registers a listener once; foreground listeners get priority 0 and background ones the first
     * free priority from 4 upward. A listener already registered is left unchanged, including its
     * mask.
     */
    public synchronized void addStateListener(StateListener objListener, int iNotifyType,boolean bForeground) throws IllegalParameterException
    {
        if (objListener == null)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objListener");

        if (m_vStateListener == null)
        {
            m_vStateListener = new Vector();
            m_hListenerNotifyType = new Hashtable();
            m_hListenerPriority = new Hashtable();
        }

        synchronized (m_vStateListener)
        {
            if (!m_vStateListener.contains(objListener))
            {
                // Priority 0 is stored without checking for an existing holder, so Hashtable.put
                // replaces whatever listener held it in the priority table, while both stay in the
                // vector.
                if(bForeground)
                {
                    addStateListener( objListener,iNotifyType,0);
                }else
                {
                    addStateListener( objListener,iNotifyType,4);
                }
            }
        }
    }


    /**
     * Removes a listener from the vector, the mask table and the priority table; removing one that
     * is not registered does nothing.
     */
    public synchronized void removeStateListener(StateListener objListener) throws IllegalParameterException
    {
        if (objListener == null)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objListener");

        if (m_vStateListener == null)
            return;

        synchronized (m_vStateListener)
        {
            if(m_vStateListener != null)
            {
                if(m_vStateListener.contains(objListener))
                {
                    m_vStateListener.removeElement(objListener);
                    m_hListenerNotifyType.remove(objListener);

                    // The priority table is keyed by priority, so the listener's entries are found
                    // by scanning values.
                    Enumeration enu = m_hListenerPriority.keys();

                    while( enu.hasMoreElements() )
                    {
                        Object objKey   = enu.nextElement(),
                               objValue = m_hListenerPriority.get(objKey);

                        if (objValue != null && objValue.equals(objListener))
                            m_hListenerPriority.remove(objKey);
                    }
                }

            }

        }//synchronized
    }


    public synchronized void setPowerNotify(boolean iNotify)
    {
        return;
    }


    /**
     * Handles a status reply whose first byte is '7' and whose second byte selects the handler;
     * the caller must pass at least three bytes.
     */
    public synchronized void analyze37Header(byte[] abyData) throws IllegalParameterException
    {
        // Unknown second bytes are ignored without error.
        if (abyData.length < 3 || abyData[0] != '7')
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "abyData");

        switch (abyData[1])
        {
            case '#':
                if (m_ReceiptState != null)
                {
                    m_ReceiptState.analyze37Header(abyData);
                }
                break;
            // The '%' reply ends the clear wait at once instead of waiting out the 5000 ms window.
            case '%':
                m_lExecuteClearTime = 0;
                break;
            case 'N':
                if (m_CurrentSlipState != null)
                {
                    m_CurrentSlipState.analyze37Header(abyData);
                }
                break;
            // 'E' carries power-supply and battery data: byte 2 selects the supply and byte 3 the
            // battery level.
            case 'E':
            {
                boolean bPowerSupplyStateChange = false,
                        bBatteryStateChange     = false;

                int iPowerSupplyState = 0,
                    iBatteryState     = 0;

                // Byte 2 '0' gives supply 1015 and '1' gives 1016; any other byte leaves supply
                // and battery at 0.
                switch (abyData[2])
                {
                    case '0':
                        iPowerSupplyState = 1015;

                        // With supply 1015, byte 3 '0' to '3' gives battery 1021 and '4' gives
                        // 1020; other bytes leave battery 0.
                        switch (abyData[3])
                        {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                                iBatteryState = 1021;
                                break;
                            case '4':
                                iBatteryState = 1020;
                        }
                        break;
                    case '1':
                        iPowerSupplyState = 1016;

                        // With supply 1016, byte 3 '0' gives 0 and '1' to '3' give 1017 to 1019.
                        switch(abyData[3])
                        {
                            case '0':
                                iBatteryState = 0;
                                break;
                            case '1':
                                iBatteryState = 1017;
                                break;
                            case '2':
                                iBatteryState = 1018;
                                break;
                            case '3':
                                iBatteryState = 1019;
                                break;
                        }
                }


                // Changes are measured against the stored values before they are overwritten, so
                // only the parts that changed are reported.
                if (m_PrinterStatePropStruct.getPowerSupplyState() != iPowerSupplyState)
                    bPowerSupplyStateChange = true;

                if (m_PrinterStatePropStruct.getBatteryState() != iBatteryState)
                    bBatteryStateChange = true;

                try
                {
                    m_PrinterStatePropStruct.setPowerSupplyState(iPowerSupplyState);
                    m_PrinterStatePropStruct.setBatteryState(iBatteryState);
                }
                catch (IllegalParameterException ex) { throw ex; }


                // Example: stored 1016/1017 and data "7E13" leave the supply unchanged and move
                // the battery to 1019, so only event 100006 is broadcast.
                notifyBatteryState(bPowerSupplyStateChange, bBatteryStateChange, null);

                break;
            }
        }
    }


    /**
     * Decodes a fresh status word: it updates the cover, feed and error state, notifies cover and
     * error changes, forwards the word to the stations, stores it and refreshes the property
     * struct.
     */
    public synchronized void analyzeASB(int iStatus)
    {
        // Marking the status as acquired lets the confirm methods move past the "ASB had not been
        // acquired" check.
        m_bGotASB = true;

        int iASB_Cover = m_PrinterStateCapStruct.getASB_Cover(),
            iASB_PaperFeed = m_PrinterStateCapStruct.getASB_PaperFeed(),
            iASB_Mechanical = m_PrinterStateCapStruct.getASB_Mechanical(),
            iASB_Autocutter  = m_PrinterStateCapStruct.getASB_Autocutter(),
            iASB_UnRecoverable = m_PrinterStateCapStruct.getASB_UnRecoverable(),
            iASB_Automatically= m_PrinterStateCapStruct.getASB_Automatically();

        boolean bCoverFlag     = checkASB(iStatus, iASB_Cover),
                bFeedFlag      = checkASB(iStatus, iASB_PaperFeed),
                bMechanicFlag  = checkASB(iStatus, iASB_Mechanical),
                bAutoCutFlag   = checkASB(iStatus, iASB_Autocutter),
                bUnRecoverbleFlag = checkASB(iStatus, iASB_UnRecoverable),
                bAutomaicFlag     = checkASB(iStatus  ,iASB_Automatically);


        // The previous cover and error values are captured before the update so that only
        // transitions are notified.
        boolean bCoverOpen = m_PrinterStatePropStruct.getCoverOpen();

        int iTmpErrorState = m_PrinterStatePropStruct.getErrorState();

        m_PrinterStatePropStruct.setCoverOpen(bCoverFlag);
        m_PrinterStatePropStruct.setPaperFeed(bFeedFlag);
        int iErrorState = 0;

        // Priority: unrecoverable 5001, cutter 5002, mechanical 5003, auto-recoverable 5004, else
        // 0; example: a word with both the cutter and mechanical bits set stores 5002.
        if (bUnRecoverbleFlag == true)
            iErrorState = 5001;
        else if (bAutoCutFlag == true)
            iErrorState = 5002;
        else if (bMechanicFlag == true)
            iErrorState = 5003;
        else if(bAutomaicFlag)
            iErrorState = 5004;


        try
        {
            m_PrinterStatePropStruct.setErrorState(iErrorState);
        } catch (IllegalParameterException e)
        {
        }

        // The ink station hears about the cover only when it changes, before listeners are
        // notified.
        if (bCoverFlag != bCoverOpen)
        {
            if(m_InkState != null)
                m_InkState.setCoverStatus(bCoverFlag);

            notifyCoverState(null);
        }

        // A change back to 0 is also sent, so listeners see errors clear.
        if (iErrorState != iTmpErrorState)
         notifyErrorState(iErrorState, null);

        // The stations analyze the word after the device-level fields are set, so their callbacks
        // see the updated cover and error state.
        if (m_JournalState != null)
            m_JournalState.analyzeASB(iStatus);

        if (m_ReceiptState != null)
            m_ReceiptState.analyzeASB(iStatus);

        if (m_CurrentSlipState != null)
            m_CurrentSlipState.analyzeASB(iStatus);

        // The word is stored only after the stations have run; the confirm methods read this
        // stored value for the offline bit.
        m_iAsb = iStatus;

        // Copies the updated station state into the property struct.
        updatePropStruct();
    }


    /**
     * Tests that every bit of iTarget is set in iStatus; a target of 0 means the capability has no
     * such bit and always yields false.
     */
    protected boolean checkASB(int iStatus, int iTarget)
    {
        if (iTarget == 0)
        {
            return false;
        }
        else
        {
            // Example: status 0x0C with target 0x08 is true; with target 0x18 it is false because
            // bit 0x10 is clear.
            return ((iStatus & iTarget) == iTarget);
        }
    }


    /**
     * Passes the ink word to the ink station and caches its resulting struct; without an ink
     * station nothing happens.
     */
    public synchronized void analyzeInkASB(int iInkAsb)
    {
        if(m_InkState != null)
        {
            m_InkState.analyzeInkASB(iInkAsb);
            m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
        }
    }


    /**
     * Stores the extended word, updates the offline-execute flag from its capability mask,
     * forwards the word to the stations and refreshes the property struct.
     */
    public synchronized void analyzeExtASB(int iExtAsb)
    {
        m_iExtAsb = iExtAsb;

        // With a zero ExtASB capability mask the flag is false.
        m_bOfflineExecute =    checkASB( iExtAsb , m_PrinterStateCapStruct.getExtASB_OfflineExecute());

        if (m_JournalState != null)
            m_JournalState.analyzeExtASB(iExtAsb);

        if (m_ReceiptState != null)
            m_ReceiptState.analyzeExtASB(iExtAsb);

        if (m_CurrentSlipState != null)
            m_CurrentSlipState.analyzeExtASB(iExtAsb);

        updatePropStruct();
    }


    /**
     * Records a power-state change: it normalizes the state to the reporting mode, stores it and
     * notifies listeners, except for the first report of online after startup and, while the
     * buzzer is on, the 2003 and 2004 states.
     */
    public synchronized void analyzePowerState(int iPowerState)
    {
        // The offline-command variant adds one more rule that can suppress 2003 and 2004.
        if(m_PrinterStateCapStruct.getOfflineCommandExecuteFunction())
        {
            analyzePowerStateForOfflineCommand(iPowerState);
            return;
        }

        int iTmpState = iPowerState;
        m_iLastPowerState = iPowerState;

        // States 1 and 2002 deselect the slip and mark the status word as missing, so output is
        // refused until analyzeASB runs again.
        if (iTmpState == 2002 || iTmpState == 1)
        {
            if (m_CurrentSlipState != null)
            {
                try
                {
                    m_CurrentSlipState.setSelect(-1);
                }catch(Exception ex){}
            }

            m_bGotASB = false;
            // State 1 also resets the ink station's cover status and returns without touching the
            // power state.
            if (iTmpState == 1)
            {
                if (m_InkState != null)
                    m_InkState.setCoverStatus(false);
                return;
            }
            else
                m_iAsb = -1;
        }



        // Same normalization as notifyPowerState: with reporting mode 1, 2002 and 2003 become
        // 2004; with mode 2, 2004 becomes 2003.
        switch (iTmpState)
        {
            case 2002:
            case 2003:
                if (m_PrinterStateCapStruct.getCapPowerReporting() == 1)
                    iTmpState = 2004;
                break;
            case 2004:
                if (m_PrinterStateCapStruct.getCapPowerReporting() == 2)
                    iTmpState = 2003;
                break;
        }

        // The normalized value is kept even when reporting is off, so notifyStatusUpdate has a
        // value to send while the property power state is still 0.
        m_iTempPowerState = iTmpState;

        // With reporting mode 0 the stored power state stays 0, so it never differs from the
        // initial value and nothing is notified.
        if(m_PrinterStateCapStruct.getCapPowerReporting() == 0)
            iTmpState = 0;

        if (m_PrinterStatePropStruct.getPowerState() != iTmpState)
        {
            int iState = 0;

            // iState 1 marks the first transition out of the initial 0.
            if (m_PrinterStatePropStruct.getPowerState() == 0)
                iState = 1;

            // While the buzzer is on, offline states are neither stored nor notified, so a later
            // call with the same state still sees a change.
            if(m_bBuzzer && (iTmpState == 2003 || iTmpState == 2004))
            {
            }else
            {
                try
                {
                    m_PrinterStatePropStruct.setPowerState(iTmpState);
                } catch (IllegalParameterException e)
                {
                }


                // The first move from 0 to 2001 or 0 is stored silently; example: startup then
                // 2001 stores 2001 with no event, and a later 2004 stores and notifies it.
                if(!(iState == 1 && (iTmpState == 2001 || iTmpState == 0)))
                {
                    notifyPowerState(iTmpState, null);
                }
            }
        }
    }

    /**
     * Same as analyzePowerState, except that 2003 and 2004 are also held back when
     * checkNotifyOffline returns false, that is, in reporting mode 2 with no hard error recorded.
     */
    protected void analyzePowerStateForOfflineCommand(int iPowerState)
    {
        int iTmpState = iPowerState;
        m_iLastPowerState = iPowerState;

        if (iTmpState == 2002 || iTmpState == 1)
        {
            if (m_CurrentSlipState != null)
            {
                try
                {
                    m_CurrentSlipState.setSelect(-1);
                }catch(Exception ex){}
            }

            m_bGotASB = false;
            if (iTmpState == 1)
            {
                if (m_InkState != null)
                    m_InkState.setCoverStatus(false);
                return;
            }
            else
                m_iAsb = -1;
        }



        switch (iTmpState)
        {
            case 2002:
            case 2003:
                if (m_PrinterStateCapStruct.getCapPowerReporting() == 1)
                    iTmpState = 2004;
                break;
            case 2004:
                if (m_PrinterStateCapStruct.getCapPowerReporting() == 2)
                    iTmpState = 2003;
                break;
        }

        m_iTempPowerState = iTmpState;

        if(m_PrinterStateCapStruct.getCapPowerReporting() == 0)
            iTmpState = 0;

        if (m_PrinterStatePropStruct.getPowerState() != iTmpState)
        {
            int iState = 0;

            if (m_PrinterStatePropStruct.getPowerState() == 0)
                iState = 1;

            // Suppressed states leave the stored power state unchanged, so the next call with the
            // same state is compared against the old value again.
            if(
                    (m_bBuzzer && (iTmpState == 2003 || iTmpState == 2004)) ||
                    (!checkNotifyOffline() && (iTmpState == 2003 || iTmpState == 2004))
                )
            {
            }else
            {
                try
                {
                    m_PrinterStatePropStruct.setPowerState(iTmpState);
                } catch (IllegalParameterException e)
                {
                }


                if(!(iState == 1 && (iTmpState == 2001 || iTmpState == 0)))
                {
                    notifyPowerState(iTmpState, null);
                }
            }
        }
    }

    /**
     * Decides whether offline power states are reported in offline-command mode: yes in reporting
     * mode 1, or when any error state 5001 to 5004 is stored.
     */
    protected boolean checkNotifyOffline()
    {
        if(m_PrinterStateCapStruct.getCapPowerReporting() == 1 )
            return true;

        int iErrorCode = m_PrinterStatePropStruct.getErrorState();

        if (iErrorCode == 5001)
            return true;

        if (iErrorCode == 5002)
            return true;

        if (iErrorCode == 5003)
            return true;

        if (iErrorCode == 5004)
            return true;

        return false;
    }


    /**
     * Copies offline-execute, paper states, station offline flags and the slip selection from the
     * stations into the property struct; a setter that rejects a value stops the remaining
     * updates.
     */
    protected void updatePropStruct()
    {
            // Paper indices follow the station numbers: journal 2, receipt 0 and current slip 1.
            m_PrinterStatePropStruct.setOfflineExecute(m_bOfflineExecute);
            //Update PrinterProperties
            if (m_JournalState != null)
            {
                try
                {
                    m_PrinterStatePropStruct.setPaperState(2, m_JournalState.getPaperState());
                }catch(IllegalParameterException ex)
                {
                    return;
                }
            }

            if (m_ReceiptState != null)
            {
                m_PrinterStatePropStruct.setRecOffline( m_ReceiptState.getStnOffline());

                try
                {
                    m_PrinterStatePropStruct.setPaperState(0, m_ReceiptState.getPaperState());
                }
                catch(IllegalParameterException ex)
                {
                    return;
                }
            }

            if (m_CurrentSlipState != null )
            {
                m_PrinterStatePropStruct.setSlpOffline( m_CurrentSlipState.getStnOffline());

                try
                {
                    m_PrinterStatePropStruct.setPaperState(1, m_CurrentSlipState.getPaperState());
                }
                catch(IllegalParameterException ex)
                {
                    return;
                }

                // Asks the slip for its selection in mode 1, passing whether a caller of
                // getPrinterPropStruct triggered this refresh.
                int iSelect = m_CurrentSlipState.getSelect(1, m_bCalledService);

                try
                {
                    m_PrinterStatePropStruct.setSlipSelect(iSelect);
                }
                catch(IllegalParameterException ex)
                {
                    return;
                }
            }
    }

    /**
     * Sets the selection on the current slip and refreshes the property struct so that the new
     * selection is visible at once; without a slip it throws -1.
     */
    public synchronized void setSlipSelect(int iSlipSelect) throws PrinterStateException, IllegalParameterException
    {
        try
        {
            if (m_CurrentSlipState != null)
            {
                m_CurrentSlipState.setSelect(iSlipSelect);
                updatePropStruct();
            }else
                throw new PrinterStateException(-1, "Slip is not supported.");
        }
        catch (PrinterStateException ex)
        {
            throw ex;
        }
        catch (IllegalParameterException ex)
        {
            throw ex;
        }
    }

    public synchronized void setMICRSelect(int iMICRSelect) throws PrinterStateException, IllegalParameterException
    {
          setSlipSelect( iMICRSelect );
    }

    /**
     * Reads the selection in mode 6; requires a current slip.
     */
    public int getMICRSelect()
    {
        int iMode = -1;

        iMode = m_CurrentSlipState.getSelect( 6, true);

        return iMode;
    }

    public synchronized void setCheckSelect(int iSelect) throws PrinterStateException, IllegalParameterException
    {
          setSlipSelect( iSelect );
    }

    /**
     * Reads the selection in mode 5; requires a current slip.
     */
    public int getCheckSelect()
    {
        return m_CurrentSlipState.getSelect(5,true);
    }

    /**
     * Forwards the check mode to the current slip; without one it throws -1.
     */
    public synchronized void setCheckMode(int iMode) throws PrinterStateException, IllegalParameterException
    {
        if(m_CurrentSlipState != null)
        {
            try
            {
                m_CurrentSlipState.setCheckMode(iMode);
                return;
            }catch(PrinterStateException ex)
            {
                throw ex;
            }
            catch(IllegalParameterException ex)
            {
                throw ex;
            }
        }
        else
            throw new PrinterStateException(-1, "Slip is not supported.");
    }

    /**
     * Returns -1 when there is no current slip.
     */
    public int getCheckMode()
    {
        int iMode = -1;

        if(m_CurrentSlipState != null)
            iMode = m_CurrentSlipState.getCheckMode();

        return iMode;
    }

    /**
     * Callback used by the station objects this object registered with in initialize: ink events
     * are fanned out per station, a type-2 event with state 5 goes to one listener picked by
     * priority, and everything else is broadcast to listeners whose mask overlaps iNotifyType.
     */
    public void updateState(StateEvent objEvent, int iNotifyType)  throws  IllegalParameterException
    {
        if (objEvent == null)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objEvent");

        int iState = objEvent.getState();

        // States 45 to 48 are ink conditions that become one event per present station.
        switch (iState)
        {
            case 45:
            case 46:
            case 47:
            case 48:

                updateInkState(objEvent);

                break;
            default:
                // This event is delivered to a single listener; isNeedNotifyState(64) returning
                // true implies listeners are registered, so the vector used as the lock exists.
                if(objEvent.getEventType() == 2 && iState == 5)
                {
                    if(isNeedNotifyState(64))
                    {
                        synchronized(m_vStateListener)
                        {
                            StateListener objEventListener = null;

                            // For slip selections 1130, 1132 and 1133 the listener at priority 1
                            // is tried first.
                            switch(m_CurrentSlipState.getSelect(5,false))
                            {
                                case 1130:
                                case 1132:
                                case 1133:

                                    objEventListener = getTargetListener(1,64);

                                    break;
                            }

                            // Priority 2 is the next choice, whatever the selection.
                            if(objEventListener == null)
                                objEventListener = getTargetListener(2,64);

                            // Otherwise the lowest priority from 0 up to the largest key whose
                            // listener accepts type 64 is used; example: keys {0, 4, 5} try 0, 1,
                            // 2, … and stop at the first match or at 5.
                            if(objEventListener == null && m_hListenerPriority.size() > 0 )
                            {
                                int iLaststPriority = 0,
                                    iMaxPriority    = 0;
                                Enumeration enuKey = m_hListenerPriority.keys();
                                while(enuKey.hasMoreElements())
                                    iMaxPriority = Math.max(iMaxPriority, ((Integer)enuKey.nextElement()).intValue());
                                // The loop ends at the largest key even if no listener matched,
                                // leaving objEventListener null.
                                while(true)
                                {
                                    objEventListener = getTargetListener(iLaststPriority,64);
                                    if(objEventListener != null || iLaststPriority >= iMaxPriority)
                                        break;
                                    iLaststPriority++;
                                }
                            }

                            // The chosen listener still passes through the mask check in
                            // notifyEvent.
                            if(objEventListener != null)
                                notifyEvent(objEvent, objEventListener, 64);
                        }
                    }

                }else
                    notifyEvent(objEvent , iNotifyType );

                break;
        }

        // Type-1 events refresh the cached ink struct and the property struct after the listeners
        // have been notified.
        if (objEvent.getEventType() == 1)
        {
            if (m_InkState != null)
                m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();

            updatePropStruct();
        }
    }

    /**
     * Callback without a notify type: ink states are fanned out per station as above, and every
     * other event is broadcast to all listeners without mask filtering.
     */
    public void updateState(StateEvent objEvent)  throws  IllegalParameterException
    {
        if (objEvent == null)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objEvent");

        int iState = objEvent.getState();

        switch (iState)
        {
            case 45:
            case 46:
            case 47:
            case 48:

                updateInkState(objEvent);

                break;
            default:

                // A null listener selects the broadcast path of notifyEvent.
                notifyEvent(objEvent, null);

                break;
        }

        if (objEvent.getEventType() == 1)
        {
            if (m_InkState != null)
                m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();

            updatePropStruct();
        }
    }

    /**
     * Rewrites one ink event into a per-station triple and broadcasts each to listeners with mask
     * bit 2; the same event object is reused, so after the call it holds the last station's id.
     */
    protected void updateInkState(StateEvent objEvent) throws  IllegalParameterException
    {
        if (objEvent == null)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objEvent");

        // Without any listener wanting ink notifications nothing is sent and the event keeps its
        // original state.
        if(!isNeedNotifyState(2))
            return;

        int iJrnId = 44,
            iRcpId = 48,
            iSlpId = 52;

        int iState = objEvent.getState();

        // 45 maps to 41/45/49, 46 to 42/46/50, 47 to 43/47/51 and 48 to the defaults 44/48/52 for
        // journal, receipt and slip.
        switch(iState)
        {
            case 45:

                 iJrnId = 41;
                 iRcpId = 45;
                 iSlpId = 49;
                 break;

            case 46:

                 iJrnId = 42;
                 iRcpId = 46;
                 iSlpId = 50;
                 break;

            case 47:

                 iJrnId = 43;
                 iRcpId = 47;
                 iSlpId = 51;
                 break;

            case 48:

                 iJrnId = 44;
                 iRcpId = 48;
                 iSlpId = 52;
                 break;


                default:
                    throw new IllegalParameterException( ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iState("+iState+")" );
        }


        // Each present station gets its own id; example: state 46 with journal and receipt present
        // sends 42 then 46.
        if (m_JournalState != null)
        {
            objEvent.setState(iJrnId);
            notifyEvent(objEvent, 2);
        }
        if (m_ReceiptState != null)
        {
            objEvent.setState(iRcpId);
            notifyEvent(objEvent, 2);
        }
        if (m_CurrentSlipState != null)
        {
            objEvent.setState(iSlpId);
            notifyEvent(objEvent, 2);
        }
    }

    /**
     * Normal async output blocks stations 5, 6 and 9 in the confirm methods.
     */
    public void setAsyncOutput(boolean iAsyncMode)
    {
        m_bAsyncMode = iAsyncMode;
    }

    public void setEJAsyncOutput(boolean iAsyncMode)
    {
        m_bEJAsyncMode = iAsyncMode;
    }


    public boolean getAsyncOutputStatus()
    {
        return m_bAsyncMode;
    }

    public boolean getEJAsyncOutputStatus()
    {
        return m_bEJAsyncMode;
    }


    /**
     * Starts or cancels the clear window that confirmOfflineIndependentStation enforces for 5000
     * ms.
     */
    public void setClear(boolean bStartClear)
    {
        if(bStartClear)
            m_lExecuteClearTime= System.currentTimeMillis();
        else
            m_lExecuteClearTime = 0;
    }

    /**
     * Forwards the form control mode to the current slip; ignored without one.
     */
    public void setFormControlMode(int iControlMode)
    {
        if(m_CurrentSlipState != null)
            m_CurrentSlipState.setFormControlMode(iControlMode);
    }

    /**
     * The firmware flags block every confirm path until cleared; they are not reset by other
     * calls.
     */
    public void startFirmwareProcess()
    {
        m_bFirmwareProcess = true;

    }
    public void endFirmwareProcess()
    {
        m_bFirmwareProcess = false;
    }

    public void startFirmwareUpdate()
    {
        m_bFirmwareUpdate = true;
    }

    public void endFirmwareUpdate()
    {
        m_bFirmwareUpdate = false;
    }

    /**
     * Returns true when at least one listener's mask contains every bit of iStates, which lets the
     * notify methods skip building events nobody wants.
     */
    protected boolean isNeedNotifyState(int iStates)
    {
        boolean bNeed = false;

        // With no listeners registered the answer is false and no lock is taken.
        if(m_hListenerNotifyType == null || m_hListenerNotifyType.isEmpty() ) return false;

        synchronized(m_hListenerNotifyType)
        {
            Enumeration enu = m_hListenerNotifyType.elements();

            while (enu.hasMoreElements())
            {
                try
                {
                    int iSettingStates = ((Integer) (enu.nextElement())).intValue();

                    // Example: masks {1, 6} make isNeedNotifyState(2) true through mask 6 and
                    // isNeedNotifyState(8) false.
                    if ( (iStates & iSettingStates ) == iStates)
                    {
                        bNeed = true;
                        break;
                    }
                }catch(Exception ex)
                {
                    return false;
                }
            }

        }

        return bNeed;
    }

    /**
     * Turning the buzzer off replays a held-back offline power state, so listeners learn about a
     * state suppressed while the buzzer was on.
     */
    public void setBuzzer(boolean bBuzzer)
    {
        if(m_bBuzzer != bBuzzer)
        {
            // notifyPowerState still applies the reporting mode and notify-type checks, and it
            // stores the replayed value as the power state.
            if(!bBuzzer)
            {
                if(m_iLastPowerState == 2003 ||
                   m_iLastPowerState == 2004 )
                {
                    // The raw last state is replayed; notifyPowerState normalizes it, so 2003
                    // under reporting mode 1 is sent as 2004.
                    notifyPowerState(m_iLastPowerState,null);
                }

                m_iLastPowerState= 0;
            }
        }

        m_bBuzzer = bBuzzer;
    }

    /**
     * Registers a listener with an explicit mask and priority; priority 4 means the next free slot
     * from 4 upward, and any other value is stored as given, so Hashtable.put replaces an earlier
     * holder of that priority in the priority table.
     */
    public synchronized void addStateListener(StateListener objListener, int iNotifyType,int iPrintStatusPriority) throws IllegalParameterException
    {
        if (objListener == null)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objListener");

        if (m_vStateListener == null)
        {
            m_vStateListener = new Vector();
            m_hListenerNotifyType = new Hashtable();
            m_hListenerPriority = new Hashtable();
        }

        synchronized (m_vStateListener)
        {
            if (!m_vStateListener.contains(objListener))
            {
                Integer objNotifyType = new Integer(iNotifyType ),
                        objPriority   = null;

                // Example: with priorities 4 and 5 taken, a request for 4 is given 6.
                int iPriority = iPrintStatusPriority;

                // an unspecified priority takes the first free slot from 4 upward
                if(iPriority == 4)
                {
                    iPriority = 4;

                    while(true)
                    {
                        objPriority = new Integer( iPriority );
                        Object objValue = m_hListenerPriority.get(objPriority);
                        if( objValue == null)
                            break;
                        else
                            iPriority++;
                    }
                }

                // A fresh Integer is built for the key; Hashtable compares keys with equals, so
                // lookups with new Integer values find it.
                objPriority   = new Integer( iPriority );

                m_vStateListener.add(objListener);
                m_hListenerNotifyType.put(objListener , objNotifyType);
                // The listener is added to all three tables together, which the removal and lookup
                // code relies on.
                m_hListenerPriority.put(objPriority, objListener);
            }
        }
    }

    /**
     * Returns the listener at the given priority only if its mask contains every bit of
     * iNotifyType, else null.
     */
    protected StateListener getTargetListener(int iPriority,int iNotifyType)
    {
        StateListener objListener = null,
                      objTargetListener = null;
        int iNotify = 0;

        objListener = (StateListener)m_hListenerPriority.get(new Integer(iPriority));

        if(objListener != null)
        {
            iNotify = ((Integer) m_hListenerNotifyType.get(objListener) ).intValue();
            // Example: a mask of 65 qualifies for type 64, while a mask of 1 does not.
            if ((iNotify & iNotifyType) == iNotifyType)
                    objTargetListener = objListener;
            else
                objTargetListener = null;
        }

        return objTargetListener;
    }

    public void setUsbSerialMode(boolean bUseUsbSerial)
    {
    }
}
