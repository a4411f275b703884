package com.valvanix.upos.pntr;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.firm.BaseFirmEventListener;
import com.valvanix.upos.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.pntr.cmd.BaseCommandCreator;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.pntr.init.PrinterInitializeEvent;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.io.AsyncDataQueue;
import com.valvanix.upos.pntr.io.AsyncThread;
import com.valvanix.upos.pntr.io.BaseAccessToService;
import com.valvanix.upos.pntr.io.BaseOutputToPrinter;
import com.valvanix.upos.pntr.io.OutputDataStruct;
import com.valvanix.upos.pntr.io.PrinterResponseEvent;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.pntr.state.BaseConfirmState;
import com.valvanix.upos.pntr.state.BasePrinterState;
import com.valvanix.upos.pntr.state.PrinterStateInkStruct;
import com.valvanix.upos.pntr.state.PrinterStatePropStruct;
import com.valvanix.upos.pntr.state.StateEvent;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.uposcommon.IllegalParameterException;

import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService111;

/**
 * Base printer service that turns state, response, initialization and firmware notifications into
 * POSPrinter properties and queued JavaPOS events.
 */
public abstract class CommonPrinterService extends CommonService implements
        BaseAccessToService, PrinterResponseListener,
        PrinterInitializeListener, StateListener, POSPrinterService111,
        BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {

    /////////////////////////////////////////////////////////////////////////
    // Member Value definition
    /////////////////////////////////////////////////////////////////////////
    /** Port Information */
    protected PortInitStruct m_objPortInitStruct = null;
    /** Printer Port Status Monitor */
    protected BasePortControl m_objPort = null;
    /** JavaPOS Property Setting when Logical Name is changed */
    protected BasePrinterSetting m_objDeviceSetting = null;
    /** JavaPOS Property Setting */
    protected BasePrinterSetting m_objPrinterSetting = null;
    /** State Data Confirming Object */
    protected BasePrinterState m_objConfirmState = null;
    /** Command Creation Object */
    protected BaseCommandSetter[] m_aobjCommandSetter = { null, null, null };
    /** Data Output Object */
    protected BaseOutputToPrinter m_objOutputToPrinter = null;
    /** Data Output Queue for One Station */
    protected AsyncDataQueue m_objDataQueue = null;
    /** Asynchronous Output Processing Thread */
    protected AsyncThread m_objAsyncThread = null;
    /** Printer Initialization Object */
    protected BasePrinterInitialization m_objPrinterInit = null;
    /** Free Size for Download */
    protected int m_iDownloadFreeSize = 0;
    /** Response Data Cache */
    protected byte[] m_abyResponseData = null;
    /**
     * Monitor for m_iErrorResponse, where -1 means no error answer has arrived yet.
     */
    protected Object m_objWaitErrorResponse = new Object();
    protected int m_iErrorResponse = -1;
    /** Present Slip Type (Different Definition from Specification Expression) */
    protected int m_iCurrentSlipIndex = 1;
    /** Flag for Cancelling Slip */
    protected volatile boolean m_bCancelSlip = false;
    /**
     * Set when an error arrives with the cover open, and consumed on the next type 1 response.
     */
    protected volatile boolean m_bClearError = false;
    /**
     * Reset count from the last power-on response. It is compared against initialization events to
     * spot a newer reset.
     */
    protected int m_iResetCounter = 0;
    /** Time When DirectIOXMLOutput Command is Sent */
    protected long m_lDirectIOOutputTime = 0;
    /** Timeout Period for OutputCompleteEvent in DirectIOXMLOutput Command */
    protected long m_iXMLDirectIOEventTimeout = 5000;
    /** Last Selected Station */
    protected int m_iLastSelectStation = -1;
    /** Flag for Statistics Function in XMLOutput of DirectIO */
    protected boolean m_bXmlSupportStats = false;
    /** Type of OutputCompleteEvent Distribution for DirectIO Command XMLOutput */
    protected int m_iXmlOutputCompleteType = 2;
    /** Processing Timeout Period by Asynchronous Output Thread */
    protected long m_lXmlTransmitTimeout = 30000;
    /** Class Name for Statistics Function */
    protected String m_strXmlStatisticsClass = null;
    /** Class Assembly Name for Statistics Function */
    protected String m_strXmlStatisticsClassAssem = null;

    protected boolean m_bInitialized = false;
    /**
     * Records an enable requested before initialization finished, so notifyInitComplete can
     * perform it.
     */
    protected boolean m_bDuringDeviceEnabled = false;


    /////////////////////////////////////////////////////////////////////////
    // StateListener
    /////////////////////////////////////////////////////////////////////////
    public void updateState(StateEvent event) {
        // Events are dropped while the device is disabled. Types other than 1 to 3 are ignored.
        if (event == null || !m_objProperties.getDeviceEnabled()) {
            return;
        }
        int evtType = event.getEventType();
        int evtCode = event.getState();
        switch (evtType) {
        case 1:
            updateStatusUpdate(evtCode);
            break;
        case 2:
            updateSpecifics(evtCode);
            break;
        case 3:
            setErrorCount(evtCode);
            break;
        }
    }

    // For StatusUpdate
    protected void updateStatusUpdate(int iState) {
        // Firstly, Update Related Properties
        updateStateProperties();
        // Fire the Event When needed
        if ((iState != 2001)
                && (iState != 2003)
                && (iState != 2002)
                && (iState != 2004)) {
            queueEvent(3,
                    new StatusUpdateEvent(getEventSource(), iState));
            return;
        }
        if (m_objProperties.getPowerNotify() == 1) {
            queueEvent(3,
                    new StatusUpdateEvent(getEventSource(), iState));
        }
    }

    // For Printer Property Update
    protected void updateStateProperties() {
        // An IllegalParameterException stops the update where it occurs. Properties set before
        // that point keep their new values.
        try {
            // We can consider:Printing Cover Open, Near End, IJ Cartridge Near
            // End
            PrinterStatePropStruct objPropStruct = m_objConfirmState
                    .getPrinterPropStruct();
            PrinterStateInkStruct objInkStruct = null;
            if (((PrinterCommonProperties) m_objProperties)
                    .getCartridgeNotify() == 1) {
                objInkStruct = m_objConfirmState.getPrinterInkStruct();
            }
            for (int i = 0; i < 3; i++) {
                if (!getCapPresent(i)) {
                    continue;
                }
                // Paper Near End Property
                int iState = objPropStruct.getPaperState(i);
                // Paper state 0 is normal, 1 is near end, and any other value is empty. Near end
                // and empty are never both set for a station.
                if (iState == 0) {
                    ((PrinterCommonProperties) m_objProperties)
                            .setStnNearEnd(false, i);
                    ((PrinterCommonProperties) m_objProperties).setStnEmpty(
                            false, i);
                } else if (iState == 1) {
                    ((PrinterCommonProperties) m_objProperties).setStnNearEnd(
                            true, i);
                    ((PrinterCommonProperties) m_objProperties).setStnEmpty(
                            false, i);
                } else {
                    ((PrinterCommonProperties) m_objProperties).setStnNearEnd(
                            false, i);
                    ((PrinterCommonProperties) m_objProperties).setStnEmpty(
                            true, i);
                }
                // IJ Near End Property
                if (objInkStruct != null) {
                    int iInk = 0;
                    // Cartridge 2 reads ink slot 1, and every other cartridge reads slot 0.
                    switch (getCurrentCartridge(i)) {
                    case 2:
                        iInk = 1;
                        break;
                    default:
                        iInk = 0;
                    }
                    // 268435456 is 0x10000000, the UnifiedPOS unknown cartridge state. Any
                    // unlisted ink code keeps that value.
                    int iUposInkState = 268435456;
                    switch (objInkStruct.getInkCartridgeState(iInk)) {
                    case 0:
                        iUposInkState = 0;
                        break;
                    case 1011:
                        iUposInkState = 4;
                        break;
                    case 1012:
                        iUposInkState = 8;
                        break;
                    case 1013:
                        iUposInkState = 2;
                        break;
                    case 1014:
                        iUposInkState = 1;
                        break;
                    }
                    ((PrinterCommonProperties) m_objProperties)
                            .setStnCartridgeState(iUposInkState, i);
                }
            }
            // The cover-open count is taken only on a closed-to-open change. The stored property
            // must therefore be read before it is overwritten below.
            if ((!((PrinterCommonProperties) m_objProperties).getCoverOpen())
                    && (objPropStruct.getCoverOpen())) {
                switch (m_objPrinterSetting.getStation()) {
                case 1:
                    countData(2020, 1);
                    break;
                default:
                    countData(2016, 1);
                }
            }
            ((PrinterCommonProperties) m_objProperties)
                    .setCoverOpen(objPropStruct.getCoverOpen());
            if (m_objProperties.getPowerNotify() == 1) {
                int iPower = 2001;
                // Power states other than 2001 to 2004 fall back to 2001.
                switch (objPropStruct.getPowerState()) {
                case 2001:
                    iPower = 2001;
                    break;
                case 2002:
                    iPower = 2002;
                    break;
                case 2003:
                    iPower = 2003;
                    break;
                case 2004:
                    iPower = 2004;
                    break;
                }
                ((PrinterCommonProperties) m_objProperties)
                        .setPowerState(iPower);
            }
        } catch (IllegalParameterException e) {
        }
    }

    // For Specific Processing
    protected void updateSpecifics(int iEvtCode) {
        // Code 3 only marks the slip for cancellation. The actual clear is sent when the next type
        // 1 response arrives.
        if (iEvtCode == 3) {
            m_bCancelSlip = true;
            return;
        }
        int iSide = 0;
        switch (iEvtCode) {
        case 1:
            iSide = 1;
            break;
        case 2:
            iSide = 2;
            break;
        }
        updateSlipProperties(iSide);
    }

    protected void updateSlipProperties(int iSide) {
        ((PrinterCommonProperties) m_objProperties).setSlpPrintSide(iSide);
        try {
            int iSelect;
            int iStation;
            // Side 1 keeps the current slip index, and side 2 selects index 4. Any other side
            // restores the default station and selects station 0.
            switch (iSide) {
            case 1:
                iSelect = m_iCurrentSlipIndex;
                iStation = 1;
                m_iLastSelectStation = 1;
                break;
            case 2:
                iSelect = 4;
                iStation = 1;
                m_iLastSelectStation = 1;
                break;
            default:
                iSelect = m_iCurrentSlipIndex;
                resetDefaultStation();
                iStation = 0;
                break;
            }
            // Any exception below is swallowed, so a failure can leave the selection only partly
            // applied.
            m_objDeviceSetting
                    .setStation(-1);
            m_objConfirmState.selectSlipInstance(iSelect);
            m_objPrinterSetting.setSlipSelection(iSelect);
            ((PrinterCommonProperties) m_objProperties)
                    .setSlipSelection(iSelect);
            m_objPrinterSetting.setStation(iStation);
        } catch (Exception e) {

        }
    }

    // For Error Information
    protected void setErrorCount(int iCode) {
        int iValue = m_objDeviceSetting.getErrorState();
        switch (iCode) {
        case 0:
            if (iValue != 0) {
                m_objDeviceSetting.setErrorState(0);
            }
            break;
        // setErrorState replaces the whole value rather than adding a bit, so each of these errors
        // is counted once until a different error or code 0 changes the stored state.
        case 0x1389:
            if ((iValue & 0x8) == 0) {
                countData(2010, 1);
                m_objDeviceSetting.setErrorState(0x8);
            }
            break;
        case 0x138a:
            if ((iValue & 0x2) == 0) {
                countData(2009, 1);
                m_objDeviceSetting.setErrorState(0x2);
            }
            break;
        case 0x138b:
            // While the cover is open, this error is not counted. Instead a clear is deferred
            // until the next type 1 response arrives.
            if (((PrinterCommonProperties) m_objProperties).getCoverOpen()) {
                m_bClearError = true;
            } else if ((iValue & 0x4) == 0) {
                countData(2003, 1);
                m_objDeviceSetting.setErrorState(0x4);
            }
            break;
        case 0x138c:
            // This error is ignored entirely while the cover is open.
            if (((PrinterCommonProperties) m_objProperties).getCoverOpen()) {
                break;
            }
            if ((iValue & 0x1) == 0) {
                countData(2006, 1);
                m_objDeviceSetting.setErrorState(0x1);
            }
            break;
        }
    }

    protected void cancelErrorCondition() {
        int iStation = m_objPrinterSetting.getStation();
        int iOther = m_objPrinterInit.getOtherFunction();
        byte[] aby = new byte[0];
        // When bit 0x200000 is set, pending port data is discarded and the clear-data command is
        // used. Otherwise only the clear-error command is sent. The station index must be 0 to 2
        // to select a setter.
        if ((iOther & 0x200000) != 0) {
            clearWritingData(true);
            aby = m_aobjCommandSetter[iStation].getCommandClearData();
        } else {
            aby = m_aobjCommandSetter[iStation].getCommandClearError();
        }
        try {
            // The clear flag is raised before sending and lowered again only if sending throws a
            // JposException.
            m_objConfirmState.setClear(true);
            OutputDataStruct objData = new OutputDataStruct();
            objData.setDataInformation(aby, null, null, true);
            // The async thread is held so the clear command goes out ahead of queued output. The
            // finally block always releases it, even when sending fails.
            m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
            m_objOutputToPrinter.setIgnoreWaitForPrint(true);
            sendOutputData(objData, 1,
                    false, false, true);
            m_objOutputToPrinter.setIgnoreWaitForPrint(false);
            try {
                m_objConfirmState.setSlipSelect(-1);
            } catch (Exception ex) {
                // No Care
            }

            m_objDeviceSetting.updateProperties(null);
        } catch (JposException e) {
            m_objConfirmState.setClear(false);
        } finally {
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // PrinterInitializeListener
    /////////////////////////////////////////////////////////////////////////
    public void notifyInitComplete(PrinterInitializeEvent event) {

        String ver = CommonProperties.getUposVersion();
        // Only when getUposVersion returns "false" is an enable deferred during initialization
        // carried out here. Its exception is dropped, and the pending flag is cleared either way.
        if (ver.equals("false")) {

            if (m_bDuringDeviceEnabled) {
                try {
                    enableDevice();
                } catch (JposException e) {

                }
                m_bDuringDeviceEnabled = false;
            }

            m_bInitialized = true;
        }
        if (m_bXmlSupportStats) {
            notifyInitialization(false, event.getResetCount());
            // Save for Real Time
            saveStatisticsData(false);
            // Statistics are rebuilt only when both serial numbers are non-empty and differ,
            // meaning a different printer now answers on the port.
            if (m_objPrinterInit.getSerialNo() != null) {
                // For the case special mistake
                if ((m_objPrinterInit.getSerialNo().length() == 0)
                        || (getDeviceSerialNumber() == null)
                        || (getDeviceSerialNumber().length() == 0)) {
                    // No Care
                } else if (getDeviceSerialNumber().equals(
                        m_objPrinterInit.getSerialNo())) {
                    // No Care
                } else {
                    // Reset HashTable
                    deleteStatisticsInstance();
                    createDataStruct(m_strXmlStatisticsClass,
                            m_strXmlStatisticsClassAssem, m_objPrinterInit
                                    .getSerialNo(), m_objPrinterInit
                                    .getFirmVersion(),
                            m_objPortInitStruct.getPortType());
                    createStatisticsInstance(m_objPort);
                }
            }
        }
        // Property settings are reapplied only when this initialization belongs to a reset newer
        // than the last one recorded.
        if ((event.getResetCount() > m_iResetCounter)
                && (m_objDeviceSetting != null)) {
            m_objDeviceSetting.updateProperties(null);
        }
        // The state object is told last, after properties and statistics reflect the new device.
        m_objConfirmState.endInitialize(event.getResetCount());
    }

    /////////////////////////////////////////////////////////////////////////
    // The Saved Printer Response Arrives
    /////////////////////////////////////////////////////////////////////////
    public void notifyPrinterResponse(PrinterResponseEvent event) {
        if ((event == null) || (!m_objProperties.getDeviceEnabled())) {
            return;
        }
        switch (event.getResponseType()) {
        case 64:

            byte[] ab2 = event.getResponseByteArray();
            // In case of General Error, Close Reason Byte of Data
            // Transmission
            if (ab2.length < 3) {
                return;
            }
            int iResponseId2 = ab2[1] & 0xff;
            convertGSResponse(iResponseId2, ab2);
            break;
        case 8:
            notifyPowerEvent(event);
            break;
        case 32:
        case 65536:
            fireResponseEvent(event.getResponseByte());
            break;
        case 1024:
            byte[] ab = event.getResponseByteArray();
            // In case of General Error, Close Reason Byte of Data
            // Transmission
            if (ab.length < 3) {
                return;
            }
            int iResponseId = ab[1] & 0xff;
            // Only replies with the ':' identifier are cached for a reader of m_abyResponseData.
            if (iResponseId != ':') {
                // No Care Right Now.
            } else {
                m_abyResponseData = ab;
            }
            break;
        case 1:
            // Deferred slip-cancel and error-clear requests run here in that order. If both are
            // pending, cancelErrorCondition runs twice.
            if (m_bCancelSlip) {
                cancelErrorCondition();
                m_bCancelSlip = false;
            }
            if (m_bClearError) {
                cancelErrorCondition();
                m_bClearError = false;
            }
            break;
        }

    }

    protected void notifyPowerEvent(PrinterResponseEvent event) {
        String ver = CommonProperties.getUposVersion();
        switch (event.getResponseInt()) {
        case 1:
            clearWritingData(true);
            // Reset Power On
            if (m_objPrinterInit != null) {
                try {
                    m_objConfirmState.setSlipSelect(-1);
                } catch (Exception e) {
                }

                // The reset counter is stored before initialization starts, because
                // initializeDevice and the progress check both take it.
                m_iResetCounter = event.getResetCounter();
                // Initializing Property
                setInitInformation();
                if (m_objDeviceSetting != null) {
                    m_objDeviceSetting.updateProperties(null);
                }
                // Regenerate the Memory Information in Printer
                m_objPrinterInit.initializeDevice(m_iResetCounter);
                if (m_objPrinterInit != null) {
                    // A progress value of 2, the same value fireResponseEvent requires before
                    // forwarding, skips the start-of-initialization notification.
                    if (m_objPrinterInit.checkInitializeProgress(m_iResetCounter) == 2) {
                        return;
                    }
                    // Initialize
                    if (ver.equals("false")) {
                        m_bInitialized = false;
                    }
                    notifyInitialization(true, m_iResetCounter);
                    m_objConfirmState.startInitialize(m_iResetCounter);
                }
            }
            break;
        case 2002:
            // The same cleanup as a reset, except that statistics are saved and no
            // reinitialization starts.
            clearWritingData(true);
            try {
                m_objConfirmState.setSlipSelect(-1);
            } catch (Exception e) {

            }
            // Reset Property Setting Contents (if Multi Property Setting)
            m_objDeviceSetting.updateProperties(null);
            saveStatisticsData(true);
            break;
        }
    }

    protected void convertGSResponse(int iCode, byte[] ab) {
        switch (iCode) {
        case '#':
            clearWritingData(true);
            int iOther = m_objPrinterInit.getOtherFunction();
            // Right Now We Consider Just Error Code (Not Paper Empty)
            if ((iOther & 0x4000) != 0) {
                // No Care
            } else if ((iOther & 0x2000) != 0) {
                cancelErrorCondition();
            }
            break;
        case '$':
            cancelErrorCondition();
            // The printer has reported a clear here, so any deferred cancel or clear requests are
            // dropped.
            m_bCancelSlip = false;
            m_bClearError = false;
            break;
        case '%':

            if (m_objConfirmState != null) {
                m_objConfirmState.setClear(false);
            }
            break;
        case '1':
            // Free Size (decimal digits between the header and the last byte)
        case '2':
            int iSize = 0;
            int iMulti = 0;
            // Digits run from index 2 up to the byte before the last, least significant first.
            // Example: {hdr, '1', '3', '5', '0', end} gives 0*1 + 5*10 + 3*100 = 350. A reply of
            // exactly 3 bytes has no digits and gives 0.
            for (int i = ab.length - 2; i > 1; i--) {
                iSize += (int) ((ab[i] - '0') * Math.pow(10, iMulti));
                iMulti++;
            }
            m_iDownloadFreeSize = iSize;
            break;
        case 'r':
            m_abyResponseData = ab;
            break;
        }
    }

    protected void clearWritingData(boolean bOutput) {
        // Bit 1 is always requested, and bOutput adds bit 2, giving 3.
        int iCommand = 1;
        if (bOutput) {
            iCommand |= 2;
        }
        try {
            m_objPort.removeData(iCommand, -1, m_objOutputToPrinter);
        } catch (CommControlException e) {
            // No Care
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // BaseAccessToService's method
    /////////////////////////////////////////////////////////////////////////
    public BaseConfirmState getConfirmState() {
        return m_objConfirmState;
    }

    public BaseConfirmState getConfirmStateCommon() {
        return m_objConfirmState;
    }

    public BasePrinterSetting getPrinterSetting() {
        // Returns the logical-name setting m_objDeviceSetting, not m_objPrinterSetting.
        return m_objDeviceSetting;
    }

    public BaseCommandCreator getCommandCreator(int iStation) {
        if (iStation == -1) {
            return m_aobjCommandSetter[iStation];
        }
        return m_aobjCommandSetter[iStation];
    }

    public void setErrorEventInformation(int iErrorStation, int iErrorLevel,
            String strErrorCode) {
        // Error state 4 and its station, level and text are set under one lock so readers see a
        // consistent set.
        synchronized (m_objProperties) {
            m_objProperties.setState(4);
            ((PrinterCommonProperties) m_objProperties)
                    .setErrorStation(iErrorStation);
            ((PrinterCommonProperties) m_objProperties)
                    .setErrorLevel(iErrorLevel);
            ((PrinterCommonProperties) m_objProperties)
                    .setErrorString(strErrorCode);
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // // Event Fire
    // /////////////////////////////////////////////////////////////////////
    public void fireJposEvent(JposEvent objJposEvent) {
        // Process Complete Event and Error Condition
        int iType = 0;
        if (objJposEvent instanceof OutputCompleteEvent) {
            iType = 4;
            if (m_objDataQueue != null) {
                synchronized (m_objDataQueue) {
                    // Checked under the queue lock so an entry added concurrently cannot be
                    // missed. Idle state and the end of async output are set only once the last
                    // queued job has completed.
                    if (m_objDataQueue.isEmpty()) {
                        setErrorEventProperties(2,
                                1, "");
                        if (m_objConfirmState != null) {
                            m_objConfirmState.setAsyncOutput(false);
                        }
                    }
                }
            } else {
                setErrorEventProperties(2,
                        1, "");
                if (m_objConfirmState != null) {
                    m_objConfirmState.setAsyncOutput(false);
                }
            }
        } else if (objJposEvent instanceof ErrorEvent) {
            // The wait, store and notify on m_iErrorResponse all happen under this monitor.
            // Resetting it to -1 makes waitErrorEventResponse block until fireErrorEvent stores
            // the application's answer.
            synchronized (m_objWaitErrorResponse) {
                if (m_objProperties.getDeviceEnabled()) {
                    m_iErrorResponse = -1;
                    iType = 2;
                } else {
                    // Device is disabled: answer the error here and go back
                    // to idle without queueing the event
                    m_iErrorResponse = 11;
                    synchronized (m_objProperties) {
                        m_objProperties.setState(2);
                    }
                    if (m_objConfirmState != null) {
                        m_objConfirmState.setAsyncOutput(false);
                    }
                    return;
                }
            }
        }
        queueEvent(iType, objJposEvent);
        fireFlagWhenIdleEvent(((PrinterCommonProperties) m_objProperties)
                .getFlagWhenIdle());
    }

    // /////////////////////////////////////////////////////////////////////
    // // Event Wait
    // /////////////////////////////////////////////////////////////////////
    public void waitErrorEventResponse() {
        synchronized (m_objWaitErrorResponse) {
            // An interrupt is swallowed and the wait resumes, so this returns only after an answer
            // other than -1 is stored.
            while (m_iErrorResponse == -1) {
                try {
                    m_objWaitErrorResponse.wait();
                } catch (InterruptedException e) {
                }
            }
            // Process Response
            switch (m_iErrorResponse) {
            // 12 is the JavaPOS clear response. All queued output is dropped, and if the queue is
            // then empty the service returns to idle and a pending FlagWhenIdle event may fire.
            case 12:
                synchronized (m_objDataQueue) {
                    m_objDataQueue.removeAll(true);
                    m_objDataQueue.resetProcessingCount();
                    if (m_objDataQueue.isEmpty()) {
                        setErrorEventProperties(2,
                                1, "");
                        if (m_objConfirmState != null) {
                            m_objConfirmState.setAsyncOutput(false);
                        }
                        fireFlagWhenIdleEvent(((PrinterCommonProperties) m_objProperties)
                                .getFlagWhenIdle());
                    }
                }
                break;
            default:
                if (m_objDataQueue != null) {
                    m_objDataQueue.resetProcessingCount();
                }
            }
        }
    }

    public void updateDeviceSetting(int station, BasePrinterSetting setting) {
        m_objDeviceSetting.updateStationProperty(setting, station);
        m_iLastSelectStation = station;
    }

    public void fireErrorEvent(ErrorEvent objErrEvent) {
        invokeErrorEvent(objErrEvent);
        synchronized (m_objWaitErrorResponse) {
            m_iErrorResponse = objErrEvent.getErrorResponse();
            m_objWaitErrorResponse.notify();
        }
    }

    public void fireStatusUpdateEvent(StatusUpdateEvent event) {
        // 1001 is the idle status. Delivering it clears FlagWhenIdle, so one request yields one
        // idle event.
        if (event.getStatus() == 1001) {
            ((PrinterCommonProperties) m_objProperties)
                    .setFlagWhenIdle(false);
        }
        super.fireStatusUpdateEvent(event);
    }

    /**
     * This method fires Flag When Idle Status Update Event.
     * 
     * @param enabled
     *            Flag When Idle
     */
    protected void fireFlagWhenIdleEvent(boolean enabled) {
        // The idle event is queued only when the flag is set, the state is idle (2) and the device
        // is enabled.
        if (enabled && (getState() == 2)
                && m_objProperties.getDeviceEnabled()) {
            queueEvent(
                    3,
                    new StatusUpdateEvent(getEventSource(),
                            1001));
        }
    }

    protected void fireResponseEvent(byte response) {
        // Import : For Initialize
        if (m_objPrinterInit.checkInitializeProgress(m_iResetCounter) != 2) {
            return;
        }
        // For Detecting Timeout
        if (m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout < System
                .currentTimeMillis()) {
            return;
        }
        // Import: Send After Asking for Detailed Information
        if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1120) {
            return;
        }
        // Pushing the send time back by one timeout closes the window, so one DirectIO output
        // yields at most one event. Example: output sent at 10000 ms with a 5000 ms timeout,
        // response at 12000 ms passes (15000 >= 12000), then the time becomes 5000 and a later
        // response fails the check above.
        m_lDirectIOOutputTime -= m_iXMLDirectIOEventTimeout;
        boolean bFire = false;
        // Bit 0x80000 forces the event. Otherwise it fires unless the output-complete type is 2.
        if ((m_objPrinterInit.getOtherFunction() & 0x80000) != 0) {
            bFire = true;
        } else if (m_iXmlOutputCompleteType != 2) {
            bFire = true;
        }
        if (bFire) {
            queueEvent(5,
                    new DirectIOEvent(getEventSource(), 0, 0, new Byte(response)));
        }
    }

    protected void setErrorEventProperties(int iState, int iLevel,
            String strCode) {
        synchronized (m_objProperties) {
            PrinterCommonProperties objProperty = (PrinterCommonProperties) m_objProperties;
            objProperty.setState(iState);
            objProperty.setErrorLevel(iLevel);
            objProperty.setErrorString(strCode);
        }
    }

    /**
     * <p>
     * This method returns the character sets that the Pos Printer supports.
     * 
     * @return Returned Value Character Sets
     * @exception JposException
     */
    public int getCapCharacterSet() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties)
                .getCapCharacterSet();
    }

    /**
     * <p>
     * This method returns whether the journal and receipt stations can print
     * at the same time.
     * 
     * @return Returned Value Capability
     * @exception JposException
     */
    public boolean getCapConcurrentJrnRec() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties)
                .getCapConcurrentJrnRec();
    }

    /**
     * <p>
     * This method returns whether the journal and slip stations can print
     * at the same time.
     * 
     * @return Returned Value Capability
     * @exception JposException
     */
    public boolean getCapConcurrentJrnSlp() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties)
                .getCapConcurrentJrnSlp();
    }

    /**
     * <p>
     * This method returns whether the receipt and slip stations can print
     * at the same time.
     * 
     * @return Returned Value Capability
     * @exception JposException
     */
    public boolean getCapConcurrentRecSlp() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties)
                .getCapConcurrentRecSlp();
    }

    /**
     * <p>
     * This method returns whether the printer has a cover sensor.
     * 
     * @return Returned Value Capability
     * @exception JposException
     */
    public boolean getCapCoverSensor() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties).getCapCoverSensor();
    }

    /**
     * <p>
     * This method returns whether the journal station can print in two colors.
     * 
     * @return Returned Value Capability
     * @exception JposException
     */
    public boolean getCapJrn2Color() throws JposException {
        checkOpen();
        return getCap2Color(2);
    }

    /**
     * <p>
     * This method returns whether the journal station can print bold characters.
     * 
     * @return Returned Value Capability
     * @exception JposException
     */
    public boolean getCapJrnBold() throws JposException {
        checkOpen();
        return getCapBold(2);
    }

}
