/*
 * Drives a cash drawer through a printer's communication port. initializeInstance builds the port
 * and the exception creator from configuration, the open variants open the device and build the
 * printer state, initialization and response objects, and the close methods and finalizeInstance
 * tear them down. Printer responses, initialization completion and state changes come back through
 * the three listener interfaces and become StatusUpdateEvents handed to the
 * CashDrawerEventCallback, with drawer open or closed derived from ASB bits. Behaviour splits on
 * CommonProperties.getUposVersion() being "false" or "true": in "false" mode completion arrives
 * through notifyInitComplete, which sets m_bInitialized, while in "true" mode initializeDevice()
 * runs directly. Calls must follow initializeInstance, an open variant, writes, a close, then
 * finalizeInstance.
 */
package com.valvanix.upos.core.v1_11_0003.drw;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.PortControlFactory;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.pntr.BaseUPOSExceptionCreator;
import com.valvanix.upos.core.v1_11_0003.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.pntr.io.PrinterResponseEvent;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.io.ResponseAnalyzerFactory;
import com.valvanix.upos.pntr.state.BaseConfirmState;
import com.valvanix.upos.pntr.state.BaseStateAnalyzer;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateConst;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommHelper;
import com.valvanix.uposcommon.util.UPOSEntry;

import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import com.valvanix.upos.drw.CashDrawerSettingsStruct;

public class CashDrawerPortControl
    implements PrinterResponseListener, StateListener, PrinterInitializeListener
{
    /**
     * Non-null from initializeInstance until finalizeInstance; initializeInstance,
     * finalizeInstance and the open variants test its presence.
     */
    protected BasePortControl m_objPort;
    /**
     * True once the device has been opened through this object; checkPortOpen guards closes,
     * writes and status updates on it.
     */
    protected boolean m_bPortOpen;
    /**
     * Flow type taken from the port init struct in initializeInstance and passed to every first
     * write attempt.
     */
    protected int m_iFlowType;
    protected BaseUPOSExceptionCreator m_objExceptionCreator;
    protected Object m_objEventSource;
    protected CashDrawerEventCallback m_objEventCallback;
    protected CashDrawerProperties m_objProperties;
    protected CashDrawerSettingsStruct m_objDrawerSettings;
    protected PortInitStruct m_objPortInitStruct;
    protected BasePrinterInitialization m_objPrinterInit;
    protected BasePrinterResponseAnalyzer m_objPrinterResponse;
    protected BaseConfirmState m_objConfirmState;
    /**
     * Feature bits copied from the printer initialization object; isSupportRealTimeCommand tests
     * bit 0x100000 of it.
     */
    protected int m_iPrnterOtherFunction;
    /**
     * Reset counter from the last power-on response; 0 means none is pending, which makes
     * checkPrinterInitialize return at once, and destroyPrinterInstance puts it back to 0.
     */
    protected int m_iResetCounter;
    /**
     * Output buffer size passed to the first write attempt; 10 until initializeInstance replaces
     * it with the value from the port init struct.
     */
    protected int m_iXmlOutputBufferSize;
    /**
     * Volatile because response and state callbacks set it while callers poll it through
     * isPowerOffReceived and clear it with resetPowerOffReceived.
     */
    protected volatile boolean m_bPowerOffReceived;
    protected boolean m_bOfflineCommandExecuteSetting;
    protected boolean m_bOfflineCommandExecute;
    /**
     * Used in "false" mode: set by notifyInitComplete, cleared by notifyPrinterResponse on a new
     * reset and by closePort(boolean); while it is false, writePort refuses to send if an ASB is
     * recorded.
     */
    protected boolean m_bInitialized;
    /**
     * Set by the open variants in "false" mode so that the next notifyInitComplete fires one
     * status update and then clears it.
     */
    protected boolean m_bDuringDeviceEnabled;
    /**
     * Lets the open variants skip createPrinterInstance when the printer objects survive a close,
     * as the "false" branch of closePort() leaves them.
     */
    protected boolean m_bPrinterInstanceCreated;

    public CashDrawerPortControl()
    {
        m_objPort                       = null;
        m_bPortOpen                     = false;
        m_iFlowType                     = 0;
        m_objExceptionCreator           = null;
        m_objEventSource                = null;
        m_objEventCallback              = null;
        m_objProperties                 = null;
        m_objDrawerSettings             = null;
        m_objPortInitStruct             = null;
        m_objPrinterInit                = null;
        m_objPrinterResponse            = null;
        m_objConfirmState               = null;
        m_iPrnterOtherFunction          = 0;
        m_iResetCounter                 = 0;
        m_iXmlOutputBufferSize          = 10;
        m_bPowerOffReceived             = false;
        m_bOfflineCommandExecuteSetting = false;
        m_bOfflineCommandExecute        = false;
        m_bInitialized                  = false;
        m_bDuringDeviceEnabled          = false;
        m_bPrinterInstanceCreated       = false;
    }

    public void initializeInstance(UPOSEntry uposentry, Object eventSource, CashDrawerProperties pntrproperties,
                                   CashDrawerSettingsStruct drawersettingsstruct,
                                   CashDrawerEventCallback eventCallback)
            throws JposException, IllegalParameterException
    {
        // A non-null port means initializeInstance already ran; once the port exists, any later
        // failure here leaves it set, so another call is refused until finalizeInstance clears it.
        if (m_objPort != null)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
        }
        if (eventSource == null)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objEventSource");
        }
        if (pntrproperties == null)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objProperties");
        }
        if (drawersettingsstruct == null)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objDrawerSettingInfo");
        }
        if (eventCallback == null)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "db");
        }
        // References are kept before the port lookup, and createUPOSExceptionCreator below reads
        // the exception class name from m_objDrawerSettings, so these assignments must come first.
        m_objEventSource   = eventSource;
        m_objProperties    = pntrproperties;
        m_objDrawerSettings = drawersettingsstruct;
        m_objEventCallback = eventCallback;
        try
        {
            // Port settings are looked up by printer name; any failure, including a missing entry,
            // becomes JPOS_E_NOSERVICE with the cause attached.
            m_objPortInitStruct = CommHelper.getIoStruct(uposentry, m_objDrawerSettings.getPrinterName());
        }
        catch (Exception exception)
        {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", exception);
        }
        m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);
        if (m_objPort == null)
        {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }
        createUPOSExceptionCreator();
        // A port capability of 1 or 2 is copied unchanged into CapPowerReporting; any other value
        // reports 0.
        switch (m_objPort.getCapPowerStatus())
        {
            case 1:
                m_objProperties.setCapPowerReporting(1);
                break;
            case 2:
                m_objProperties.setCapPowerReporting(2);
                break;
            default:
                m_objProperties.setCapPowerReporting(0);
                break;
        }
        // Replaces the default buffer size of 10 with the configured one that writePort uses.
        m_iFlowType            = CommHelper.getFlowType(m_objPortInitStruct);
        m_iXmlOutputBufferSize = m_objPortInitStruct.getOutputBufferSize();
    }

    /**
     * Returns quietly when no port exists, so repeated calls do nothing. Otherwise it closes an
     * open port, destroys the printer objects, releases the port through the factory and drops
     * the references. The drawer settings and the port init struct are kept.
     */
    public void finalizeInstance()
            throws JposException
    {
        if (m_objPort == null)
        {
            return;
        }
        if (m_bPortOpen)
        {
            closePort();
        }
        destroyPrinterInstance();
        PortControlFactory.deleteInstance(m_objPortInitStruct);
        m_objPort                       = null;
        m_objEventSource                = null;
        m_objProperties                 = null;
        m_objEventCallback              = null;
        deleteUPOSExceptionCreator();
    }

    /**
     * Opens the device and re-wires the existing printer objects without creating or initializing
     * them, so createPrinterInstance must have run before; the port is marked open before that
     * wiring.
     */
    public void openPort()
            throws JposException
    {
        if (m_objPort == null)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
        }
        try
        {
            m_objPort.openPort();
            m_bPortOpen = true;
        }
        catch (CommControlException commcontrolexception)
        {
            throw m_objExceptionCreator.createJposException(commcontrolexception);
        }
        // A cap struct failure is ignored, leaving the confirm state with whatever struct it had;
        // the state analyzer link below is set regardless.
        try
        {
            m_objConfirmState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
        }
        catch (Exception exception)
        {
        }
        m_objPrinterResponse.setStateAnalyze((BaseStateAnalyzer)m_objConfirmState);
    }

    /**
     * Opens the device and builds the printer objects but runs no printer initialization, unlike
     * openPort(UPOSEntry). In "true" mode an open port is refused and the device is always opened;
     * in "false" mode an open port is reused and the device is opened only when closed. Each
     * offline setting keeps its old value if reading it from the entry fails. Success ends with
     * m_bPortOpen set.
     */
    public void openPortWithoutInitialize(UPOSEntry uposentry)
            throws IllegalParameterException, JposException
    {
        String uposVersion = CommonProperties.getUposVersion();
        if (m_objPort == null)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
        }
        if (uposVersion.equals("true") && m_bPortOpen)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
        }
        if (uposentry == null)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objEntry");
        }
        try
        {
            if (uposVersion.equals("false"))
            {
                if (!m_bPortOpen)
                {
                    m_objPort.openPort();
                }
            }
            else if (uposVersion.equals("true"))
            {
                m_objPort.openPort();
            }
        }
        catch (CommControlException commcontrolexception)
        {
            throw m_objExceptionCreator.createJposException(commcontrolexception);
        }
        try
        {
            m_bOfflineCommandExecuteSetting = uposentry.getBooleanValue("OfflineExecutionDevice");
        }
        catch (Exception exception)
        {
        }
        try
        {
            m_bOfflineCommandExecute = uposentry.getBooleanValue("OfflineExecutionInitializeSetting");
        }
        catch (Exception exception1)
        {
        }
        // In "false" mode this arms a single status update for the next notifyInitComplete.
        if (uposVersion.equals("false"))
        {
            m_bDuringDeviceEnabled = true;
        }
        try
        {
            // Printer objects left by a "false" mode closePort() are reused rather than built
            // again.
            if (!m_bPrinterInstanceCreated)
            {
                createPrinterInstance(uposentry);
            }
        }
        catch (JposException jposexception)
        {
            // On failure the printer objects are torn down and the device closed, ignoring close
            // errors. The original exception reaches the caller and m_bPortOpen is cleared once
            // the device closes.
            destroyPrinterInstance();
            try
            {
                m_objPort.closePort();
                m_bPortOpen = false;
            }
            catch (CommControlException commcontrolexception1)
            {
            }
            throw jposexception;
        }
        m_bPortOpen = true;
    }

    /**
     * Follows the same steps as openPortWithoutInitialize, then calls initializePrinterInstance
     * inside the same guarded block, so an initialization failure also destroys the printer
     * objects and closes the device before the exception is rethrown.
     */
    public void openPort(UPOSEntry uposentry)
            throws IllegalParameterException, JposException
    {
        String uposVersion = CommonProperties.getUposVersion();
        if (m_objPort == null)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
        }
        if (uposVersion.equals("true") && m_bPortOpen)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
        }
        if (uposentry == null)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objEntry");
        }
        try
        {
            if (uposVersion.equals("false"))
            {
                if (!m_bPortOpen)
                {
                    m_objPort.openPort();
                }
            }
            else if (uposVersion.equals("true"))
            {
                m_objPort.openPort();
            }
        }
        catch (CommControlException commcontrolexception)
        {
            throw m_objExceptionCreator.createJposException(commcontrolexception);
        }
        try
        {
            m_bOfflineCommandExecuteSetting = uposentry.getBooleanValue("OfflineExecutionDevice");
        }
        catch (Exception exception)
        {
        }
        try
        {
            m_bOfflineCommandExecute = uposentry.getBooleanValue("OfflineExecutionInitializeSetting");
        }
        catch (Exception exception1)
        {
        }
        if (uposVersion.equals("false"))
        {
            m_bDuringDeviceEnabled = true;
        }
        try
        {
            if (!m_bPrinterInstanceCreated)
            {
                createPrinterInstance(uposentry);
            }
            // Runs even when the printer objects were reused, so a reopened port repeats the
            // wiring and, in "false" mode, either restarts initialization or only fires a status
            // update if m_bInitialized is still true.
            initializePrinterInstance();
        }
        catch (JposException jposexception)
        {
            destroyPrinterInstance();
            try
            {
                m_objPort.closePort();
                m_bPortOpen = false;
            }
            catch (CommControlException commcontrolexception1)
            {
            }
            throw jposexception;
        }
        m_bPortOpen = true;
    }

    /**
     * Requires an open port, then always destroys the printer objects; the device is closed only
     * when closeDevice is true. Close errors are swallowed and leave m_bPortOpen true.
     * m_bInitialized is cleared in every case, so the next "false" mode open starts initialization
     * again.
     */
    public void closePort(boolean closeDevice)
            throws JposException
    {
        checkPortOpen();
        destroyPrinterInstance();
        try
        {
            if (closeDevice)
            {
                m_objPort.closePort();
                m_bPortOpen = false;
            }
        }
        catch (CommControlException commcontrolexception)
        {
        }
        m_bInitialized = false;
    }

    /**
     * In "false" mode only the device is closed: the printer objects and m_bInitialized survive
     * for the next open, and m_bPortOpen stays true if the close fails. In "true" mode the printer
     * objects are destroyed and m_bPortOpen is cleared even when the close fails.
     */
    public void closePort()
            throws JposException
    {
        String uposVersion = CommonProperties.getUposVersion();
        if (uposVersion.equals("false"))
        {
            checkPortOpen();
            try
            {
                m_objPort.closePort();
                m_bPortOpen = false;
            }
            catch (Exception exception)
            {
            }
        }
        else if (uposVersion.equals("true"))
        {
            checkPortOpen();
            destroyPrinterInstance();
            try
            {
                m_objPort.closePort();
            }
            catch (Exception exception1)
            {
            }
            m_bPortOpen = false;
        }
    }

    /**
     * Sends the data in one write after checking the printer state. On a failed write it checks
     * initialization progress and state again and, with retry true, sends once more through the
     * other writePort overload with 0 and 100 as its last numbers.
     */
    public void writePort(byte data[], boolean retry)
            throws IllegalParameterException, JposException
    {
        String uposVersion = CommonProperties.getUposVersion();
        checkPortOpen();
        if (uposVersion.equals("false"))
        {
            // Only "false" mode checks initialization; there an uninitialized printer with a
            // recorded ASB is refused before any data is sent.
            checkInitialized();
        }
        if (data == null || data.length == 0)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "abyData");
        }
        // The returned exception is ignored here: the call throws only for the states it treats as
        // blocking, and a returned exception still lets the write go ahead.
        checkOutputToPtinter();
        try
        {
            m_objPort.writePort(data, data.length, m_iXmlOutputBufferSize, 0, m_iFlowType,
                    -1, this);
        }
        catch (CommControlException commcontrolexception)
        {
            // Error code 12 is converted straight to a JposException with no state check and no
            // retry.
            if (commcontrolexception.getErrorCode() == 12)
            {
                throw m_objExceptionCreator.createJposException(commcontrolexception);
            }
            else
            {
                // Throws JPOS_E_OFFLINE while initialization for the last reset counter is still
                // running, before any retry.
                checkPrinterInitialize();
                JposException jposexception = checkOutputToPtinter();
                // When the printer state shows nothing wrong, the failure is reported as
                // JPOS_E_OFFLINE with the port error as its cause.
                if (jposexception == null)
                {
                    jposexception = new JposException(JposConst.JPOS_E_OFFLINE, "The device is offline.", commcontrolexception);
                }
                if (!retry)
                {
                    throw jposexception;
                }
                // A failed retry is converted from the second port error, not from the
                // state-derived exception built above.
                try
                {
                    m_objPort.writePort(data, data.length, 0, 100, this);
                }
                catch (CommControlException commcontrolexception1)
                {
                    throw m_objExceptionCreator.createJposException(commcontrolexception1);
                }
            }
        }
    }

    protected void checkPortOpen()
            throws JposException
    {
        if (!m_bPortOpen)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
        }
        else
        {
            return;
        }
    }

    /**
     * Instantiates the exception creator class named in the drawer settings through its
     * no-argument constructor; each of the three reflective failures caught here becomes
     * JPOS_E_NOSERVICE without the cause attached.
     */
    protected void createUPOSExceptionCreator()
            throws JposException
    {
        try
        {
            m_objExceptionCreator = (BaseUPOSExceptionCreator)Class
                    .forName(m_objDrawerSettings.getExceptionClassName())
                    .newInstance();
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }
        catch (IllegalAccessException illegalaccessexception)
        {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }
        catch (InstantiationException instantiationexception)
        {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }
    }

    protected void deleteUPOSExceptionCreator()
    {
        m_objExceptionCreator = null;
    }

    /**
     * Called by the printer initialization object when an initialization finishes. In "false" mode
     * it refreshes the feature bits and sets m_bInitialized; if an open variant armed
     * m_bDuringDeviceEnabled, it also fires one status update and disarms it. In both modes it
     * reads offline command support from the cap struct and ends the confirm state's
     * initialization for the event's reset count.
     */
    public void notifyInitComplete(PrinterInitializeEvent printerinitializeevent)
    {
        if (CommonProperties.getUposVersion().equals("false"))
        {
            m_iPrnterOtherFunction = m_objPrinterInit.getOtherFunction();
            m_bInitialized         = true;
            if (m_bDuringDeviceEnabled)
            {
                fireStatusUpdateEvent();
                m_bDuringDeviceEnabled = false;
            }
        }
        m_bOfflineCommandExecute = m_objPrinterInit.getPrinterStateCapStruct().getOfflineCommandExecuteFunction();
        m_objConfirmState.endInitialize(printerinitializeevent.getResetCount());
    }

    /**
     * Handles responses from the analyzer, acting only on object type 0x40000000 and ignoring
     * response types other than 8 and 1.
     */
    public void notifyPrinterResponse(PrinterResponseEvent printerresponseevent)
    {
        String uposVersion = CommonProperties.getUposVersion();
        // Response type 8 with value 1 carries a reset counter. A non-zero counter records a
        // power-off and restarts device initialization for that counter. Unless
        // checkInitializeProgress then returns 2, it also marks the printer uninitialized in
        // "false" mode and starts the confirm state's initialization.
        if (printerresponseevent.getResponseType() == 8)
        {
            if (printerresponseevent.getResponseObjectType() != 0x40000000)
            {
                return;
            }
            if (printerresponseevent.getResponseInt() == 1)
            {
                // Kept so checkPrinterInitialize can test this counter's progress during a later
                // failed write.
                m_iResetCounter = printerresponseevent.getResetCounter();
                if (m_iResetCounter != 0)
                {
                    m_bPowerOffReceived = true;
                    m_objPrinterInit.initializeDevice(m_iResetCounter);
                    if (m_objPrinterInit.checkInitializeProgress(m_iResetCounter) != 2)
                    {
                        if (uposVersion.equals("false"))
                        {
                            m_bInitialized = false;
                        }
                        m_objConfirmState.startInitialize(m_iResetCounter);
                    }
                }
            }
        }
        else if (printerresponseevent.getResponseType() == 1)
        {
            // Response type 1 passes its value to fireDrawerEvent as an ASB, which produces a
            // drawer open or closed event.
            if (printerresponseevent.getResponseObjectType() != 0x40000000)
            {
                return;
            }
            fireDrawerEvent(printerresponseevent.getResponseInt(), false);
        }
    }

    /**
     * Receives the state events registered in initializePrinterInstance. Only event type 1
     * carrying one of the four power states is forwarded to the callback, with the state as its
     * status; JPOS_SUE_POWER_OFF also records a power-off for isPowerOffReceived.
     */
    public void updateState(StateEvent stateevent)
    {
        int state;

        if (stateevent.getEventType() != 1)
        {
            return;
        }
        state = stateevent.getState();
        if (state != JposConst.JPOS_SUE_POWER_ONLINE && state != JposConst.JPOS_SUE_POWER_OFFLINE && state != JposConst.JPOS_SUE_POWER_OFF && state != JposConst.JPOS_SUE_POWER_OFF_OFFLINE)
        {
            return;
        }
        if (state == JposConst.JPOS_SUE_POWER_OFF)
        {
            m_bPowerOffReceived = true;
        }
        StatusUpdateEvent statusupdateevent = new StatusUpdateEvent(m_objEventSource, state);

        m_objEventCallback.fireCashDrawerStatusUpdate(statusupdateevent);
    }

    /**
     * Silently does nothing when the port is closed. Otherwise the confirm state is asked to
     * report status to this listener, then the drawer state is derived from the last ASB recorded
     * by the printer initialization object.
     */
    public void fireStatusUpdateEvent()
    {
        try
        {
            checkPortOpen();
        }
        catch (JposException jposexception)
        {
            return;
        }
        m_objConfirmState.notifyStatusUpdate(this);
        fireDrawerEvent(m_objPrinterInit.getLastASB(), true);
    }

    /**
     * Synchronized on this object, so drawer events from the response path and from
     * fireStatusUpdateEvent are built and delivered one at a time.
     */
    protected synchronized void fireDrawerEvent(int asb, boolean fromStatusUpdate)
    {
        int level;

        level = asb;
        // An open pulse level of 0 inverts the ASB before masking, so the sensor bit reads open
        // when clear: with asb 0x4000000 and level 0 the masked value is 0 and
        // CASH_SUE_DRAWERCLOSED is sent, while any other level sends CASH_SUE_DRAWEROPEN.
        if (m_objDrawerSettings.getOpenPulseLevel() == 0)
        {
            level = ~asb;
        }
        // Drawer sensor bit in the ASB; the second drawer pin uses another bit
        int mask = 0x4000000;
        // Only a multi-drawer device configured for pin 1 tests 0x40; a device without
        // multi-drawer detection tests 0x4000000 whatever its pin number.
        if (m_objProperties.getCapStatusMultiDrawerDetect() && m_objDrawerSettings.getPinNumber() == 1)
        {
            mask = 0x40;
        }
        // Every call sends exactly one event, open or closed, whether or not the drawer changed.
        boolean opened = (level & mask) == mask;
        int status    = opened ? CashDrawerConst.CASH_SUE_DRAWEROPEN : CashDrawerConst.CASH_SUE_DRAWERCLOSED;
        StatusUpdateEvent statusupdateevent = new StatusUpdateEvent(m_objEventSource, status);

        m_objEventCallback.fireCashDrawerStatusUpdate(statusupdateevent);
    }

    /**
     * Links the confirm state to the response analyzer, passes the drawer settings to the printer
     * initialization object and starts initialization. A JposException from the start is rethrown,
     * or replaced by a more specific state error when the confirm state or the last ASB yields
     * one. On success the cap struct is applied again and this object subscribes to state events.
     */
    protected void initializePrinterInstance()
            throws JposException
    {
        String uposVersion = CommonProperties.getUposVersion();
        try
        {
            m_objConfirmState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
        }
        catch (IllegalParameterException illegalparameterexception)
        {
        }
        m_objPrinterResponse.setStateAnalyze((BaseStateAnalyzer)m_objConfirmState);
        m_iPrnterOtherFunction = m_objPrinterInit.getOtherFunction();
        m_objPrinterInit.setInitializeThreadTime(m_objDrawerSettings.getInitThreadTime());
        m_objPrinterInit.setInitializeTimeout(m_objDrawerSettings.getInitResponseTimeout());
        m_objPrinterInit.checkDetailInformation(m_objDrawerSettings.getSupportStatistics());
        // The memory switch value is handed over boxed as device setting 7.
        Integer integer                = new Integer(m_objDrawerSettings.getMemorySwitch());

        m_objPrinterInit.setDeviceSetting(7, integer);
        try
        {
            if (uposVersion.equals("false"))
            {
                // In "false" mode an already initialized printer only gets a status update;
                // otherwise initialization runs with the next reset counter, for example 4 when
                // getResetCounter returns 3.
                if (!m_bInitialized)
                {
                    int resetCounter = m_objPrinterInit.getResetCounter();
                    resetCounter++;
                    // A progress of exactly 2 for the new counter skips startInitialize, but
                    // registering the listeners and starting the device still happen.
                    if (m_objPrinterInit.checkInitializeProgress(resetCounter) != 2)
                    {
                        m_objConfirmState.startInitialize(resetCounter);
                    }
                    // Listeners are registered before initializeDevice, so a completion or
                    // response raised while it runs already reaches notifyInitComplete or
                    // notifyPrinterResponse.
                    m_objPrinterResponse.addPrinterResponseListener(this, false);
                    m_objPrinterInit.addPrinterInitializeListener(this);
                    m_objPrinterResponse.setPowerCounter(resetCounter);
                    m_objPrinterInit.initializeDevice(resetCounter);
                }
                else
                {
                    fireStatusUpdateEvent();
                }
            }
            else if (uposVersion.equals("true"))
            {
                // "true" mode initializes without a counter, reads offline command support right
                // after, then registers the listeners.
                m_objPrinterInit.initializeDevice();
                m_bOfflineCommandExecute = m_objPrinterInit.getPrinterStateCapStruct()
                        .getOfflineCommandExecuteFunction();
                m_objPrinterResponse.addPrinterResponseListener(this, false);
                m_objPrinterInit.addPrinterInitializeListener(this);
            }
        }
        catch (JposException jposexception)
        {
            // On failure the confirm state is checked with condition -1. An
            // IllegalParameterException becomes a JposException with code -1, and a
            // PrinterStateException other than -2 or EPSON_EX_POWER_OFF_OFFLINE is converted and
            // thrown in place of the original.
            try
            {
                m_objConfirmState.confirmCondition(-1);
            }
            catch (IllegalParameterException illegalparameterexception1)
            {
                throw new JposException(-1, illegalparameterexception1.getMessage(),
                        illegalparameterexception1);
            }
            catch (PrinterStateException printerstateexception)
            {
                if (printerstateexception.getErrorCode() != -2 &&
                    printerstateexception.getErrorCode() != PrinterStateConst.EPSON_EX_POWER_OFF_OFFLINE)
                {
                    throw m_objExceptionCreator.createJposException(printerstateexception, 8, false);
                }
            }
            int lastASB                    = m_objPrinterInit.getLastASB();
            int lastInkASB                 = m_objPrinterInit.getLastInkASB();
            // Unless the last ASB is 0x80000000, its details may yield a more specific exception;
            // if none is thrown, the original initialization error is rethrown.
            if (lastASB != 0x80000000)
            {
                try
                {
                    m_objConfirmState.checkDetailsOfASB(lastASB, lastInkASB);
                }
                catch (PrinterStateException printerstateexception1)
                {
                    throw m_objExceptionCreator.createJposException(printerstateexception1, 8, false);
                }
            }
            throw jposexception;
        }
        // Once initialization has started, the cap struct is applied again and state events of
        // type 1 are subscribed so power changes reach updateState; failures of both steps are
        // ignored.
        try
        {
            m_objConfirmState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
        }
        catch (IllegalParameterException illegalparameterexception2)
        {
        }
        try
        {
            m_objConfirmState.addStateListener(this, 1, false);
        }
        catch (IllegalParameterException illegalparameterexception3)
        {
        }
    }

    /**
     * Builds the three printer objects through their factories, keyed by printer name or by port
     * and the configured class names. The flag is set first. If any factory returns null, all
     * three objects are torn down, which clears the flag, and a JPOS_E_FAILURE names the first
     * missing one, checked in the order confirm state, initialization, response analyzer.
     */
    public void createPrinterInstance(UPOSEntry uposentry)
            throws JposException
    {
        m_bPrinterInstanceCreated = true;
        m_objConfirmState =
                PrinterStateFactory.createInstance(uposentry, m_objDrawerSettings.getPrinterName());
        m_objPrinterInit  = PrinterInitializeFactory
                .createInstance(m_objPort, m_objDrawerSettings.getPrinterInitClassName(),
                        m_objDrawerSettings.getPrinterInitAssemName());
        m_objPrinterResponse = ResponseAnalyzerFactory
                .createInstance(m_objPort, m_objDrawerSettings.getPrinterAnalyzerClassName(),
                        m_objDrawerSettings.getPrinterAnalyzerAssemName());
        if (m_objConfirmState == null)
        {
            destroyPrinterInstance();
            throw new JposException(JposConst.JPOS_E_FAILURE, "BaseConfirmStateCould not create an instance.");
        }
        if (m_objPrinterInit == null)
        {
            destroyPrinterInstance();
            throw new JposException(JposConst.JPOS_E_FAILURE, "BasePrinterInitializationCould not create an instance.");
        }
        if (m_objPrinterResponse == null)
        {
            destroyPrinterInstance();
            throw new JposException(JposConst.JPOS_E_FAILURE, "BasePrinterResponseAnalyzerCould not create an instance.");
        }
        else
        {
            return;
        }
    }

    /**
     * Skips null members, so it can run after a partial createPrinterInstance or run twice. Each
     * object is unhooked from this listener before its factory instance is released. The reset
     * counter returns to 0, so checkPrinterInitialize skips its check until a new power-on
     * response arrives.
     */
    public void destroyPrinterInstance()
    {
        m_bPrinterInstanceCreated = false;
        if (m_objPrinterResponse != null)
        {
            m_objPrinterResponse.removePrinterResponseListener(this);
            ResponseAnalyzerFactory.deleteInstance(m_objPort);
            m_objPrinterResponse = null;
        }
        if (m_objPrinterInit != null)
        {
            m_objPrinterInit.removePrinterInitializeListener(this);
            PrinterInitializeFactory.deleteInstance(m_objPort);
            m_objPrinterInit = null;
        }
        if (m_objConfirmState != null)
        {
            try
            {
                m_objConfirmState.removeStateListener(this);
            }
            catch (IllegalParameterException illegalparameterexception)
            {
            }
            PrinterStateFactory.deleteInstance(m_objConfirmState);
            m_objConfirmState = null;
        }
        m_iResetCounter = 0;
    }

    /**
     * Checks whether the printer state allows output through condition 8 and returns null when it
     * does. A failing check is turned into a JposException. It is thrown for extended codes 107,
     * 5001 and 5003, and whenever real-time commands are unsupported; otherwise it is returned, so
     * a printer with real-time command support can still be written to.
     */
    public JposException checkOutputToPtinter()
            throws JposException
    {
        JposException jposexception = null;
        try
        {
            m_objConfirmState.confirmCondition(8);
        }
        catch (IllegalParameterException illegalparameterexception1)
        {
            throw new JposException(-1, illegalparameterexception1.getMessage(),
                    illegalparameterexception1);
        }
        catch (PrinterStateException printerstateexception)
        {
            PrinterStateException printerstateexception2 = printerstateexception;
            // For error -2 the last ASB is examined unless it is 0x80000000, and a more detailed
            // PrinterStateException found there replaces the original.
            if (printerstateexception.getErrorCode() == -2)
            {
                int lastASB = m_objPrinterInit.getLastASB();
                int lastInkASB = m_objPrinterInit.getLastInkASB();
                if (lastASB != 0x80000000)
                {
                    try
                    {
                        m_objConfirmState.checkDetailsOfASB(lastASB, lastInkASB);
                    }
                    catch (PrinterStateException printerstateexception1)
                    {
                        printerstateexception2 = printerstateexception1;
                    }
                }
            }
            jposexception = m_objExceptionCreator.createJposException(printerstateexception2, 8, false);
            int errorCodeExtended = jposexception.getErrorCodeExtended();
            if (errorCodeExtended == 107 || errorCodeExtended == 5001 || errorCodeExtended == 5003)
            {
                throw jposexception;
            }
            if (!isSupportRealTimeCommand())
            {
                throw jposexception;
            }
        }
        return jposexception;
    }

    /**
     * Matters only after a power-on response has stored a reset counter. Progress passes when its
     * top bit is clear and bit 2 is set: 2 passes, while 0 or 0x80000002 throws JPOS_E_OFFLINE.
     */
    protected void checkPrinterInitialize()
            throws JposException
    {
        if (m_iResetCounter == 0)
        {
            return;
        }
        int progress = m_objPrinterInit.checkInitializeProgress(m_iResetCounter);
        if ((progress & 0x80000000) == 0 && (progress & 2) != 0)
        {
            return;
        }
        else
        {
            throw new JposException(JposConst.JPOS_E_OFFLINE, "The printer is currently being initialized.");
        }
    }

    /**
     * Before initialization completes, a recorded ASB or ink ASB blocks output. Its details are
     * checked first, so a specific state error is thrown if there is one; otherwise a generic
     * JPOS_E_FAILURE is thrown. With both values at 0 the check passes even though the printer is
     * uninitialized.
     */
    protected void checkInitialized()
            throws JposException
    {
        if (!m_bInitialized)
        {
            int lastASB = m_objPrinterInit.getLastASB();
            int lastInkASB = m_objPrinterInit.getLastInkASB();
            if (lastASB != 0 || lastInkASB != 0)
            {
                try
                {
                    m_objConfirmState.checkDetailsOfASB(lastASB, lastInkASB);
                }
                catch (PrinterStateException printerstateexception)
                {
                    throw m_objExceptionCreator.createJposException(printerstateexception, 8, false);
                }
                throw new JposException(JposConst.JPOS_E_FAILURE, "It is not initialized.");
            }
        }
    }

    /**
     * Tests bit 0x100000 of the feature bits; until initializePrinterInstance or
     * notifyInitComplete copies them, the value is 0 and the result is false.
     */
    public boolean isSupportRealTimeCommand()
    {
        boolean supported = false;
        if ((m_iPrnterOtherFunction & 0x100000) != 0)
        {
            supported = true;
        }
        return supported;
    }

    public PortInitStruct getPortInitStruct()
    {
        return m_objPortInitStruct;
    }

    public BaseUPOSExceptionCreator getExceptionCreator()
    {
        return m_objExceptionCreator;
    }

    public BasePortControl getPort()
    {
        return m_objPort;
    }

    /**
     * Set by power-off responses and power-off state events; stays true until
     * resetPowerOffReceived.
     */
    public boolean isPowerOffReceived()
    {
        return m_bPowerOffReceived;
    }

    public void resetPowerOffReceived()
    {
        m_bPowerOffReceived = false;
    }
}
