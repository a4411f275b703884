/*
 * Drives a customer display through a communication port taken from PortControlFactory, and can
 * optionally share that port with the printer state, initialization and response-analyzer objects
 * built when a POS printer name is configured. The call order is initializeInstance, then
 * openPort, then any number of outputToDisplay or setter calls, then closePort and
 * finalizeInstance. Each output call wraps the caller's bytes in device-select, initialize,
 * window-select and attribute commands, writes them, and blocks until the port reports a matching
 * send event or a baud-derived timeout expires. Blink rate, brightness and blink/reverse
 * attributes are cached, and most commands that set them are built only when a requested value
 * differs from the cache. Power events from the port are converted through CommHelper and passed
 * on to registered DisplayStatusListener objects.
 */
package com.valvanix.upos.disp.io;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.CommPowerEvent;
import com.valvanix.pos.comm.CommPowerListener;
import com.valvanix.pos.comm.CommSendEvent;
import com.valvanix.pos.comm.CommSendListener;
import com.valvanix.pos.comm.PortControlFactory;
import com.valvanix.pos.comm.SerialInitStruct;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.disp.CommonDisplayService;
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
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateCapStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateFactory;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommHelper;
import com.valvanix.uposcommon.util.UPOSEntry;

import java.util.Enumeration;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;

/**
 * Registers itself with the port for power and send callbacks, with the response analyzer for
 * printer responses and with the printer initializer for completion callbacks; these callbacks can
 * arrive on threads other than the caller's.
 */
public class DisplayPortControl implements CommPowerListener, CommSendListener, PrinterResponseListener, PrinterInitializeListener {
    /**
     * Builds the device command bytes; it is created in initializeInstance and set back to null in
     * finalizeInstance, and every output path dereferences it.
     */
    protected DisplayIOCommand m_objDisplayIOCommand = null;
    /**
     * Created lazily by addDisplayStatusListener, so it stays null until the first listener is
     * added.
     */
    protected Vector m_vDisplayStatusListener = null;
    /**
     * Raw power-reporting capability read from the port in initializeInstance; it is fed to every
     * CommHelper power conversion.
     */
    protected int m_iCapPowerReporting = 0;
    protected CommonDisplayService m_objDisplayService = null;
    /**
     * Converted power state, refreshed by openPort and commPowerOccurred; a change in this value
     * is what triggers a status event.
     */
    protected int m_iCurrentPowerState = 2000;
    protected int m_iCurrentEventPowerState = 2000;
    /**
     * Created from the port init struct in initializeInstance; a non-null value marks the instance
     * as initialized.
     */
    protected BasePortControl m_objPort = null;
    /**
     * Set right after the port opens and cleared at the end of closePort; checkPortOpen relies on
     * it.
     */
    protected boolean m_bPortOpen = false;
    protected BaseConfirmState m_objBaseConfirmState = null;
    public BasePrinterInitialization m_objPrinterInit = null;
    protected BasePrinterResponseAnalyzer m_objBasePrinterResponse = null;
    /**
     * These three send-handshake fields are read and written only under m_objWaitingSendEnd:
     * outputToDisplay clears them, commSendOccurred fills them and waitSendEnd reads them.
     */
    protected boolean m_bFireSendEvent = false;
    protected int m_iSendEventType = 0;
    protected int m_iSendEventID = 0;
    /**
     * Held in device units (1..254); getBlinkRate multiplies by 100, so the initial value 16 is
     * reported as 1600.
     */
    protected volatile int m_iCurrentBlinkRate = 16;
    /**
     * Device brightness level 0..4; at level 0, checkBlinkCommand produces no blink command.
     */
    protected volatile int m_iCurrentDeviceBrightness = 4;
    protected DisplayPortStruct m_objDisplayPortStruct = null;
    /**
     * Bit 1 is blink and bit 2 is reverse; they are updated by saveAttributes only after a send is
     * confirmed.
     */
    protected int m_iCurrentAttributes = 0;
    protected Object m_objWaitingSendEnd = new Object();
    protected boolean m_bSupportZOder = false;
    protected boolean m_bTransparent = false;
    /**
     * A negative value means no graphic window, so no window number matches it in outputToDisplay.
     */
    protected int m_iGraphicWindowNo = -1;
    /**
     * Passed to writePort and to the printer initializer; createPrinterInstance replaces it with
     * the "OutputBufferSize" entry when that entry can be read.
     */
    protected int m_iXmlOutputBufferSize = 10;

    /**
     * Stores the struct, adjusts its flow type, then creates the port from its init struct;
     * calling it a second time without finalizeInstance fails with DISPLAY_ERROR_INITIALIZED.
     */
    public synchronized void initializeInstance(DisplayPortStruct displayPortStruct) throws IllegalParameterException, DisplayIOException {
        if (displayPortStruct == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objDisplayPortStruct");
        }
        if (this.m_objPort != null) {
            throw new DisplayIOException(DisplayIOConst.DISPLAY_ERROR_INITIALIZED, "The port is already initialized.");
        }
        this.m_objDisplayPortStruct = displayPortStruct;
        // This must run before the port is created so that the port is built from the adjusted
        // serial flow type.
        checkFlowType();
        this.m_objPort = PortControlFactory.createInstance(this.m_objDisplayPortStruct.getPortInitStruct());
        if (this.m_objPort == null) {
            throw new DisplayIOException(DisplayIOConst.DISPLAY_ERROR_BADPORT, "The port name is illegal. or couldn't be connected to the device.");
        }
        this.m_objDisplayIOCommand = new DisplayIOCommand();
        this.m_iCapPowerReporting = this.m_objPort.getCapPowerStatus();
    }

    /**
     * Closes the port if it is open, releases the factory instance keyed by the same init struct,
     * and drops all listeners; after this, initializeInstance may be called again.
     */
    public synchronized void finalizeInstance() throws DisplayIOException {
        if (this.m_bPortOpen) {
            closePort();
        }
        if (!(this.m_objPort == null || this.m_objDisplayPortStruct == null)) {
            PortControlFactory.deleteInstance(this.m_objDisplayPortStruct.getPortInitStruct());
        }
        this.m_objDisplayIOCommand = null;
        this.m_objDisplayPortStruct = null;
        if (this.m_vDisplayStatusListener != null) {
            this.m_vDisplayStatusListener.removeAllElements();
        }
        this.m_vDisplayStatusListener = null;
        this.m_objPort = null;
    }

    /**
     * Opens the port, builds any printer objects, subscribes to port events and takes an initial
     * power reading; if any step after the open fails, the port is closed again before the
     * exception propagates.
     */
    public synchronized void openPort(UPOSEntry objEntry) throws DisplayIOException, JposException, IllegalParameterException {
        if (objEntry == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objEntry");
        }
        checkPortInstance();
        if (this.m_bPortOpen) {
            throw new DisplayIOException(DisplayIOConst.DISPLAY_ERROR_OPENED, "The port is already open.");
        }
        try {
            this.m_objPort.openPort();
            // The flag is set before the remaining steps so that the closePort calls in the inner
            // catch blocks pass checkPortOpen.
            this.m_bPortOpen = true;
            try {
                createPrinterInstance(objEntry);
                this.m_objPort.addCommPowerListener(this);
                this.m_objPort.addCommSendListener(this);
                // The power state is read after the listeners are added, so a change that arrives
                // during setup is still delivered through commPowerOccurred.
                int iPowerStatus = this.m_objPort.getPowerStatus();
                this.m_iCurrentPowerState = CommHelper.getPowerStatus(iPowerStatus, this.m_iCapPowerReporting, this.m_objDisplayPortStruct.getPortInitStruct());
                this.m_iCurrentEventPowerState = CommHelper.getEventPowerStatus(iPowerStatus, this.m_iCapPowerReporting, this.m_objDisplayPortStruct.getPortInitStruct());
            } catch (DisplayIOException ex) {
                closePort();
                throw ex;
            } catch (CommControlException ex1) {
                closePort();
                throw new DisplayIOException(DisplayIOConst.COMMUNICATION_ERROR, ex1.getMessage(), ex1);
            } catch (JposException ex3) {
                closePort();
                throw ex3;
            }
        } catch (CommControlException ex2) {
            throw new DisplayIOException(DisplayIOConst.COMMUNICATION_ERROR, ex2.getMessage(), ex2);
        }
    }

    /**
     * Fails with DISPLAY_ERROR_NOT_OPENED when the port is not open; printer objects are released
     * before the port listeners are removed, and a failure of the physical close is ignored so the
     * flag is still cleared.
     */
    public synchronized void closePort() throws DisplayIOException {
        checkPortOpen();
        destroyPrinterInstance();
        this.m_objPort.removeCommPowerListener(this);
        this.m_objPort.removeCommSendListener(this);
        try {
            this.m_objPort.closePort();
        } catch (CommControlException e) {
        }
        this.m_bPortOpen = false;
    }

    /**
     * Uses command flag 0x8000, which makes checkAttributeCommand emit nothing and leaves the
     * attribute cache untouched; a device-select prefix is still added because bit 0x10000 is
     * clear.
     */
    public synchronized void outputToDisplay(byte[] abyOutputData, int iWindowNumber) throws IllegalParameterException, DisplayIOException {
        outputToDisplay(abyOutputData, iWindowNumber, convertAttributes(this.m_iCurrentAttributes, false), 32768);
    }

    /**
     * Flag 3 enables both the blink bit and the reverse bit, so both attributes are compared with
     * the cache and saved after a confirmed send.
     */
    public synchronized void outputToDisplay(byte[] abyOutputData, int iWindowNumber, int iAttribute) throws IllegalParameterException, DisplayIOException {
        outputToDisplay(abyOutputData, iWindowNumber, iAttribute, 3);
    }

    /**
     * The flag bits read here are: 1 for blink, 2 for reverse, 0x100 to resend the cached
     * attributes, 0x8000 for no attribute commands, 0x10000 to skip device select, and 0x20000 for
     * raw data with an initialize prefix and no attribute commands. The call checks the port, the
     * printer state and the power state before building anything.
     */
    public synchronized void outputToDisplay(byte[] abyOutputData, int iWindowNumber, int iAttribute, int iCommandFlg) throws IllegalParameterException, DisplayIOException {
        if (abyOutputData == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "abyOutputData");
        } else if (iWindowNumber < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iWindowNumber");
        } else {
            checkPortOpen();
            checkPOSPrinter();
            checkOnline();
            int iAttrFlg = convertAttributes(iAttribute, true);
            ByteArray objContent = new ByteArray(new byte[0]);
            // When there is no attribute change and the data is empty, nothing is written and no
            // attributes are saved.
            if ((0x20000 & iCommandFlg) == 0) {
                objContent.append(checkAttributeCommand(iAttrFlg, iCommandFlg));
                objContent.append(abyOutputData);
                if (objContent.length() == 0) {
                    return;
                }
            } else {
                objContent.append(abyOutputData);
            }
            // The graphic window is selected before the data and window 0 is selected after it.
            // Window 999, used by the blink and brightness setters, gets no window command. Any
            // other window is prefixed with a window 0 selection whose second argument is the
            // inverse of the transparency flag.
            if (this.m_bSupportZOder) {
                if (this.m_iGraphicWindowNo == iWindowNumber) {
                    objContent.insert(0, this.m_objDisplayIOCommand.getSelectWindowCommand(iWindowNumber, true));
                    objContent.append(this.m_objDisplayIOCommand.getSelectWindowCommand(0, false));
                } else if (iWindowNumber != 999) {
                    objContent.insert(0, this.m_objDisplayIOCommand.getSelectWindowCommand(0, !this.m_bTransparent));
                }
            }
            // Each prefix is inserted at index 0, so the final order is device select, then
            // initialize, then window select, then attributes, then data, then the trailing window
            // select.
            if ((0x20000 & iCommandFlg) != 0) {
                objContent.insert(0, createInitializeCommand());
            }
            if ((0x10000 & iCommandFlg) == 0) {
                objContent.insert(0, this.m_objDisplayIOCommand.getSelectDeviceCommand());
            }
            byte[] abyData = objContent.getBytes();
            // Window 0 is sent and awaited under the ID 300.
            if (iWindowNumber == 0) {
                iWindowNumber = 300;
            }
            // The fields are cleared before the write so that a send event left over from an
            // earlier write cannot satisfy this wait; clearing them after the write could erase
            // this write's own event.
            synchronized (this.m_objWaitingSendEnd) {
                this.m_iSendEventID = 0;
                this.m_bFireSendEvent = false;
                this.m_iSendEventType = 0;
            }
            try {
                // The window number, or 300, is the ID that the port reports back in CommSendEvent
                // and that waitSendEnd matches.
                this.m_objPort.writePort(abyData, abyData.length, this.m_iXmlOutputBufferSize, iWindowNumber, this.m_objDisplayPortStruct.getFlowType(), -1, this);
            } catch (CommControlException ex) {
                // outputError always throws, so a failed write never reaches the wait.
                outputError(101, iWindowNumber, ex);
            }
            // For 100 bytes at 9600 baud the wait is about 100 × 10 × 1.042 ≈ 1041 ms. A timeout,
            // or an event type other than 1, removes the pending data and throws error 7.
            if (waitSendEnd((long) getWaitingTime(abyData.length), iWindowNumber)) {
                saveAttributes(iAttrFlg, iCommandFlg);
            } else {
                outputError(7, iWindowNumber, null);
            }
        }
    }

    /**
     * Converts from device units back to caller units, for example 16 to 1600.
     */
    public int getBlinkRate() {
        return convertBlinkRate(this.m_iCurrentBlinkRate, false);
    }

    /**
     * The rate is rounded to device units, so 1549 becomes 15 and 1550 becomes 16. A command is
     * sent only when the port is open, the value changed and the brightness is not 0. The cache is
     * updated even when nothing is sent, so later attribute commands use the new rate.
     */
    public synchronized void setBlinkRate(int iBlinkRate) throws IllegalParameterException, DisplayIOException {
        if (iBlinkRate <= 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iBlinkRate");
        }
        ByteArray objContent = new ByteArray(new byte[0]);
        int iDeviceBlinkRate = convertBlinkRate(iBlinkRate, true);
        objContent.append(checkBlinkRate(iDeviceBlinkRate));
        if (objContent.length() != 0 && this.m_bPortOpen) {
            try {
                outputToDisplay(objContent.getBytes(), 999);
            } catch (IllegalParameterException e) {
            } catch (DisplayIOException ex) {
                throw ex;
            }
        }
        this.m_iCurrentBlinkRate = iDeviceBlinkRate;
    }

    /**
     * Caller values 0..100 map to device levels 0..4, so several inputs share one level; for
     * example, 59 gives level 2, and both 80 and 100 give level 4.
     */
    public synchronized void setDeviceBrightness(int iDeviceBrightness) throws IllegalParameterException, DisplayIOException {
        if (iDeviceBrightness < 0 || iDeviceBrightness > 100) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iDeviceBrightness");
        }
        ByteArray objContent = new ByteArray(new byte[0]);
        int iDeviceBrightness2 = convertDeviceBrightness(iDeviceBrightness, true);
        objContent.append(checkDeviceBrightness(iDeviceBrightness2));
        if (objContent.length() != 0 && this.m_bPortOpen) {
            try {
                outputToDisplay(objContent.getBytes(), 999);
            } catch (IllegalParameterException e) {
            } catch (DisplayIOException ex) {
                throw ex;
            }
        }
        this.m_iCurrentDeviceBrightness = iDeviceBrightness2;
    }

    public synchronized void setSupportZOder(boolean bSupportZOder) {
        this.m_bSupportZOder = bSupportZOder;
    }

    /**
     * A negative window number forces transparency off, so other windows are then selected with an
     * opaque (true) flag.
     */
    public synchronized void setGraphicWindowInfo(int iGraphicWindowNo, boolean bTransparent) {
        this.m_iGraphicWindowNo = iGraphicWindowNo;
        this.m_bTransparent = bTransparent;
        if (this.m_iGraphicWindowNo < 0) {
            this.m_bTransparent = false;
        }
    }

    /**
     * Values 0, 1 and 2 pass through unchanged; any other capability is reported as 0.
     */
    public int getCapPowerReporting() {
        return convertCapPowerReporting(this.m_iCapPowerReporting);
    }

    /**
     * Runs on the port's callback thread without the instance lock. Listeners are notified only
     * when the converted power state changes, and they receive the new values before the cache is
     * updated.
     */
    public void commPowerOccurred(CommPowerEvent commPowerEvent) {
        int iPowerState = commPowerEvent.getPower();
        int iConvertedPowerState = CommHelper.getPowerStatus(iPowerState, this.m_iCapPowerReporting, this.m_objDisplayPortStruct.getPortInitStruct());
        int iConvertedEventPowerState = CommHelper.getEventPowerStatus(iPowerState, this.m_iCapPowerReporting, this.m_objDisplayPortStruct.getPortInitStruct());
        if (this.m_iCurrentPowerState != iConvertedPowerState) {
            fireDisplayPortStatusEvent(iConvertedPowerState, iConvertedEventPowerState, this);
        }
        this.m_iCurrentPowerState = iConvertedPowerState;
        this.m_iCurrentEventPowerState = iConvertedEventPowerState;
    }

    /**
     * waitSendEnd is called only from the synchronized outputToDisplay, so at most one thread
     * waits and notify is enough to wake it.
     */
    public void commSendOccurred(CommSendEvent commSendEvent) {
        synchronized (this.m_objWaitingSendEnd) {
            this.m_iSendEventID = commSendEvent.getID();
            this.m_iSendEventType = commSendEvent.getType();
            this.m_bFireSendEvent = true;
            this.m_objWaitingSendEnd.notify();
        }
    }

    /**
     * Only a response with type 8, the given object type and value 1, together with a non-zero
     * reset counter, restarts device initialization; the confirm state starts tracking it unless
     * checkInitializeProgress reports 2.
     */
    public void notifyPrinterResponse(PrinterResponseEvent printerResponseEvent) {
        if (printerResponseEvent.getResponseType() == 8 && printerResponseEvent.getResponseObjectType() == 1073741824 && printerResponseEvent.getResponseInt() == 1) {
            int iCount = printerResponseEvent.getResetCounter();
            if (iCount != 0) {
                this.m_objPrinterInit.initializeDevice(iCount);
                if (this.m_objPrinterInit.checkInitializeProgress(iCount) != 2) {
                    this.m_objBaseConfirmState.startInitialize(iCount);
                }
            }
        }
    }

    public void setDisplayservice(CommonDisplayService disService) {
        this.m_objDisplayService = disService;
    }

    /**
     * In "false" version mode, a completion during device enable resends the initialize command
     * (its failure is ignored), resets statistics and clears the enable flag; endInitialize is
     * then called at the end in every case.
     */
    public void notifyInitComplete(PrinterInitializeEvent printerInitializeEvent) {
        String strVersion = CommonProperties.getUposVersion();
        if (strVersion.equals("false")) {
            if (this.m_objDisplayService.getDuringDeviceEnable()) {
                this.m_objBaseConfirmState.endInitialize(printerInitializeEvent.getResetCount());
                try {
                    this.m_objDisplayService.sendInitializeCommand();
                } catch (JposException e) {
                }
                this.m_objDisplayService.initializeStatistics();
                this.m_objDisplayService.setDuringDeviceEnable(false);
            }
            this.m_objDisplayService.setDevice_Initalized(true);
        }
        this.m_objBaseConfirmState.endInitialize(printerInitializeEvent.getResetCount());
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    public synchronized void addDisplayStatusListener(DisplayStatusListener objDisplayStatusListener) {
        if (objDisplayStatusListener != null) {
            if (this.m_vDisplayStatusListener == null) {
                this.m_vDisplayStatusListener = new Vector();
            }
            if (!this.m_vDisplayStatusListener.contains(objDisplayStatusListener)) {
                this.m_vDisplayStatusListener.addElement(objDisplayStatusListener);
            }
        }
    }

    /**
     * The vector is trimmed but kept when empty, so firing later still finds a non-null list.
     */
    public synchronized void removeDisplayStatusListener(DisplayStatusListener objDisplayStatusListener) {
        if (objDisplayStatusListener != null) {
            if (this.m_vDisplayStatusListener != null && this.m_vDisplayStatusListener.contains(objDisplayStatusListener)) {
                this.m_vDisplayStatusListener.removeElement(objDisplayStatusListener);
                this.m_vDisplayStatusListener.trimToSize();
            }
        }
    }

    /**
     * Re-sends the cached power state to all listeners; the port must be open.
     */
    public void handleDisplayPortStatusEvent() throws DisplayIOException {
        checkPortOpen();
        fireDisplayPortStatusEvent(this.m_iCurrentPowerState, this.m_iCurrentEventPowerState, this);
    }

    /**
     * Listeners are called one after another on the caller's thread, and any exception from one of
     * them stops the rest.
     */
    protected void fireDisplayPortStatusEvent(int iPowerState, int iEventPowerState, Object objSource) {
        DisplayStatusEvent displayStatusEvent = new DisplayStatusEvent(iPowerState, iEventPowerState, objSource);
        Enumeration enmListener = null;
        if (this.m_vDisplayStatusListener != null) {
            enmListener = this.m_vDisplayStatusListener.elements();
        }
        if (enmListener != null) {
            while (enmListener.hasMoreElements()) {
                ((DisplayStatusListener) enmListener.nextElement()).displayStatusOccurred(displayStatusEvent);
            }
        }
    }

    protected void checkPortInstance() throws DisplayIOException {
        if (this.m_objPort == null) {
            throw new DisplayIOException(DisplayIOConst.DISPLAY_ERROR_NOT_INITIALIZED, "The port is not initialized.");
        }
    }

    protected void checkPortOpen() throws DisplayIOException {
        checkPortInstance();
        if (!this.m_bPortOpen) {
            throw new DisplayIOException(DisplayIOConst.DISPLAY_ERROR_NOT_OPENED, "The port is not open.");
        }
    }

    /**
     * Wakes on notify, on timeout or spuriously, then recomputes the remaining time from the
     * start. For example, with waitMS 1041, waking after 400 ms on an event for another ID waits
     * 641 ms more. An interrupt does not end the wait early. The result is true only when the
     * matching ID arrived with type 1.
     */
    protected boolean waitSendEnd(long waitMS, int iPortType) {
        boolean bSend = false;
        long iNext = waitMS;
        synchronized (this.m_objWaitingSendEnd) {
            long iStartTime = System.currentTimeMillis();
            // Wait for the send event of this ID until the remaining time runs out.
            while (!this.m_bFireSendEvent || this.m_iSendEventID != iPortType) {
                try {
                    this.m_objWaitingSendEnd.wait(iNext);
                    if (this.m_bFireSendEvent && this.m_iSendEventID == iPortType) {
                        break;
                    }
                    iNext = waitMS - (System.currentTimeMillis() - iStartTime);
                } catch (InterruptedException e) {
                    iNext = waitMS - (System.currentTimeMillis() - iStartTime);
                }
                // The 20 ms floor in getWaitingTime means the first wait is never wait(0), which
                // would block with no limit; this check keeps later waits from reaching 0 as well.
                if (iNext <= 0) {
                    break;
                }
            }
            if (this.m_bFireSendEvent && this.m_iSendEventID == iPortType && this.m_iSendEventType == 1) {
                bSend = true;
            }
        }
        return bSend;
    }

    /**
     * One byte at 19200 baud gives 1 × 10 × 0.52 = 5 ms, which is raised to the 20 ms floor.
     */
    protected int getWaitingTime(int dataLength) {
        int iTime = (int) ((((float) dataLength) * 10.0f) * getBaseTime());
        if (iTime < 20) {
            return 20;
        }
        return iTime;
    }

    /**
     * 10000 divided by the baud rate is the time in milliseconds for ten bits. Port type 2 is
     * timed at 19200 baud, port type 0 at the serial struct's baud rate, and every other port type
     * at 9600.
     */
    protected float getBaseTime() {
        int iBaudRate = 0;
        if (this.m_objDisplayPortStruct.getPortType() == 2) {
            iBaudRate = 19200;
        } else if (this.m_objDisplayPortStruct.getPortType() == 0) {
            if (this.m_objDisplayPortStruct.getPortInitStruct() instanceof SerialInitStruct) {
                iBaudRate = ((SerialInitStruct) this.m_objDisplayPortStruct.getPortInitStruct()).getBaudRate();
            }
        } else {
            iBaudRate = 9600;
        }
        return 10000.0f / ((float) iBaudRate);
    }

    /**
     * Asks the port to discard data still queued under that ID, ignoring any failure, and then
     * always throws. Code 101 takes its message from ex, so ex must be non-null for it; every
     * other code except 7 gets an empty message.
     */
    protected void outputError(int iErrorCode, int iPortType, Exception ex) throws DisplayIOException {
        try {
            this.m_objPort.removeData(3, iPortType, this);
        } catch (CommControlException e) {
        }
        String strMessage = "";
        switch (iErrorCode) {
            case 7:
                strMessage = "The transmission became timeout.";
                break;
            case 101:
                strMessage = ex.getMessage();
                break;
        }
        throw new DisplayIOException(iErrorCode, strMessage, ex);
    }

    /**
     * Power states 2002, 2003 and 2004 fail with codes 30, 31 and 32; every other state, including
     * one the port cannot report, passes.
     */
    protected void checkOnline() throws DisplayIOException {
        int iCheckCode = 0;
        int iPowerStatus = 0;
        boolean bError = false;
        String strMessage = "";
        try {
            iPowerStatus = CommHelper.getPowerStatus(this.m_objPort.getPowerStatus(), this.m_iCapPowerReporting, this.m_objDisplayPortStruct.getPortInitStruct());
        } catch (CommControlException ex) {
            throw new DisplayIOException(DisplayIOConst.COMMUNICATION_ERROR, ex.getMessage(), ex);
        }
        switch (iPowerStatus) {
            case 2003:
                bError = true;
                iCheckCode = 31;
                strMessage = "The device is offline.";
                break;
            case 2004:
                bError = true;
                iCheckCode = 32;
                strMessage = "The device is busy.";
                break;
            case 2002:
                bError = true;
                iCheckCode = 30;
                strMessage = "The power supply of the device is off.";
                break;
        }
        if (bError) {
            throw new DisplayIOException(iCheckCode, strMessage);
        }
    }

    /**
     * Applies only to connect type 2, port type 0 and flow 1. The inner port-type test repeats the
     * outer one and so always passes, which means the struct's flow type becomes 2 even when the
     * init struct is not serial.
     */
    protected void checkFlowType() {
        if (this.m_objDisplayPortStruct.getConnectType() == 2 && this.m_objDisplayPortStruct.getPortType() == 0 && this.m_objDisplayPortStruct.getFlowType() == 1) {
            if (this.m_objDisplayPortStruct.getPortInitStruct() instanceof SerialInitStruct) {
                this.m_objDisplayPortStruct.setFlowType(2);
                ((SerialInitStruct) this.m_objDisplayPortStruct.getPortInitStruct()).setFlowType(2);
            }
            if (this.m_objDisplayPortStruct.getPortType() == 0) {
                this.m_objDisplayPortStruct.setFlowType(2);
            }
        }
    }

    /**
     * In "false" version mode with a printer, it subscribes to responses and marks the enable as
     * in progress. If the device is not yet initialized, it starts a new initialization with the
     * reset counter plus one, for example 4 becoming 5. Without a printer, it runs the display's
     * own initialization thread, and if that throws, the thread is resumed.
     */
    public void device_Intialize(CommonService commonService) {
        String strVersion = CommonProperties.getUposVersion();
        if (strVersion.equals("false") && this.m_objPrinterInit != null) {
            this.m_objBasePrinterResponse.addPrinterResponseListener(this, false);
            this.m_objDisplayService.setDuringDeviceEnable(true);
            if (!this.m_objDisplayService.getDevice_Initalized()) {
                int iCounter = this.m_objPrinterInit.getResetCounter();
                int iCounter2 = iCounter + 1;
                try {
                    this.m_objBasePrinterResponse.setPowerCounter(iCounter2);
                    this.m_objPrinterInit.initializeDevice(iCounter2);
                } catch (Exception e) {
                }
                // Progress 2 from checkInitializeProgress skips the service notification and the
                // confirm-state start.
                if (this.m_objPrinterInit.checkInitializeProgress(iCounter2) != 2) {
                    commonService.notifyInitialization(true, iCounter2);
                    this.m_objBaseConfirmState.startInitialize(iCounter2);
                }
            }
        } else if (strVersion.equals("false") && this.m_objPrinterInit == null && this.m_objDisplayService.m_InitThread != null && !this.m_objDisplayService.getDevice_Initalized()) {
            try {
                this.m_objDisplayService.threadIntialize_Display();
            } catch (JposException ex) {
                this.m_objDisplayService.m_InitThread.resumeThread();
            }
        }
    }

    /**
     * Printer objects are built only for a non-empty printer name on port type 0; the name must
     * not be null because equals is called on it.
     */
    protected void createPrinterInstance(UPOSEntry objEntry) throws DisplayIOException, JposException {
        String strVersion = CommonProperties.getUposVersion();
        // This read runs before initalizePrinter, so the configured value is passed on. A
        // missing or invalid entry keeps the previous value, 10 the first time.
        try {
            this.m_iXmlOutputBufferSize = objEntry.getIntValue("OutputBufferSize");
        } catch (Exception e) {
        }
        // All three objects are created before the check, so a partial failure leaves the created
        // ones set; the caller's closePort releases them through destroyPrinterInstance.
        if (!this.m_objDisplayPortStruct.getPOSPrinterName().equals("")) {
            if (this.m_objDisplayPortStruct.getPortType() == 0) {
                this.m_objBaseConfirmState = PrinterStateFactory.createInstance(objEntry, this.m_objDisplayPortStruct.getPOSPrinterName());
                this.m_objPrinterInit = PrinterInitializeFactory.createInstance(this.m_objPort, this.m_objDisplayPortStruct.getPrinterInitClassName(), this.m_objDisplayPortStruct.getPrinterInitAssemName());
                this.m_objBasePrinterResponse = ResponseAnalyzerFactory.createInstance(this.m_objPort, this.m_objDisplayPortStruct.getPrinterAnalyzerClassName(), this.m_objDisplayPortStruct.getPrinterAnalyzerAssemName());
                if (!isPOSPrinterInstance()) {
                    throw new DisplayIOException(DisplayIOConst.DISPLAY_ERROR_PRN_CREATE_INSTANCE, "Failed to create an instance of the printer.");
                }
                initalizePrinter();
                // In "true" mode the response listener is added here; in "false" mode,
                // device_Intialize adds it.
                if (strVersion.equals("true")) {
                    this.m_objBasePrinterResponse.addPrinterResponseListener(this, false);
                }
                this.m_objPrinterInit.addPrinterInitializeListener(this);
            }
        }
    }

    /**
     * Each object's listener is removed before its factory instance is deleted, and each field is
     * cleared so that a repeated call is a no-op.
     */
    protected void destroyPrinterInstance() {
        if (this.m_objBasePrinterResponse != null) {
            this.m_objBasePrinterResponse.removePrinterResponseListener(this);
            ResponseAnalyzerFactory.deleteInstance(this.m_objPort);
            this.m_objBasePrinterResponse = null;
        }
        if (this.m_objPrinterInit != null) {
            this.m_objPrinterInit.removePrinterInitializeListener(this);
            PrinterInitializeFactory.deleteInstance(this.m_objPort);
            this.m_objPrinterInit = null;
        }
        if (this.m_objBaseConfirmState != null) {
            PrinterStateFactory.deleteInstance(this.m_objBaseConfirmState);
            this.m_objBaseConfirmState = null;
        }
    }

    /**
     * Returns true only when the confirm state, the initializer and the response analyzer all
     * exist.
     */
    protected boolean isPOSPrinterInstance() {
        return (this.m_objBaseConfirmState == null || this.m_objPrinterInit == null || this.m_objBasePrinterResponse == null) ? false : true;
    }

    /**
     * Any failure while removing the listener is ignored.
     */
    public void deleteResponseListener() {
        try {
            if (this.m_objBasePrinterResponse != null) {
                this.m_objBasePrinterResponse.removePrinterResponseListener(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing without a printer; a printer state failure for condition 7 becomes
     * PRINTER_ERROR, and a parameter error is ignored.
     */
    public void checkPrinterOnline() throws DisplayIOException {
        if (isPOSPrinterInstance()) {
            try {
                this.m_objBaseConfirmState.confirmCondition(7);
            } catch (IllegalParameterException e) {
            } catch (PrinterStateException ex) {
                throw new DisplayIOException(DisplayIOConst.PRINTER_ERROR, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Called before every display output, so a printer fault blocks display writes on a shared
     * port.
     */
    protected void checkPOSPrinter() throws DisplayIOException {
        if (isPOSPrinterInstance()) {
            try {
                this.m_objBaseConfirmState.confirmCondition(7);
            } catch (IllegalParameterException e) {
            } catch (PrinterStateException ex) {
                throw new DisplayIOException(DisplayIOConst.PRINTER_ERROR, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Copies the initializer's capability struct into the confirm state, applies the timeouts and
     * settings, and in "true" mode runs the device initialization. The capability struct is copied
     * again at the end so that the confirm state sees values the initialization changed.
     */
    protected void initalizePrinter() throws DisplayIOException, JposException {
        String strVersion = CommonProperties.getUposVersion();
        if (isPOSPrinterInstance()) {
            PrinterStateCapStruct objStateCapStruct = this.m_objPrinterInit.getPrinterStateCapStruct();
            try {
                this.m_objBaseConfirmState.setPrinterCapStruct(objStateCapStruct);
            } catch (IllegalParameterException e) {
            }
            try {
                // In "true" mode the call refuses to initialize while an asynchronous or EJ
                // asynchronous output is still running.
                if (strVersion.equals("true") && (this.m_objBaseConfirmState.getAsyncOutputStatus() || this.m_objBaseConfirmState.getEJAsyncOutputStatus())) {
                    throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
                }
                Integer objTimeout = new Integer(this.m_objDisplayPortStruct.getPrinterMemorySwitch());
                this.m_objPrinterInit.setDeviceSetting(7, objTimeout);
                this.m_objBasePrinterResponse.setStateAnalyze((BaseStateAnalyzer) this.m_objBaseConfirmState);
                this.m_objPrinterInit.setInitializeThreadTime(this.m_objDisplayPortStruct.getPrinterInitThreadInterval());
                this.m_objPrinterInit.setInitializeTimeout(this.m_objDisplayPortStruct.getPrinterInitResponseTimeout());
                this.m_objPrinterInit.checkDetailInformation(this.m_objDisplayPortStruct.getSupportStatistics());
                // This uses the buffer size read from the entry in createPrinterInstance, which
                // runs just before this method.
                this.m_objPrinterInit.setDeviceSetting(13, new Integer(this.m_iXmlOutputBufferSize));
                try {
                    if (strVersion.equals("true")) {
                        this.m_objPrinterInit.initializeDevice();
                    }
                } catch (JposException ex) {
                    // When initialization fails, the confirm state is checked first. Error codes
                    // -2 and 2004 are tolerated, any other code is reported, and the last ASB
                    // (unless it equals Integer.MIN_VALUE) is checked for detail; if neither
                    // produces an error, the original failure is wrapped as UPOS_ERROR.
                    try {
                        this.m_objBaseConfirmState.confirmCondition(-1);
                    } catch (IllegalParameterException e) {
                    } catch (PrinterStateException ex2) {
                        if (!(ex2.getErrorCode() == -2 || ex2.getErrorCode() == 2004)) {
                            throw new DisplayIOException(DisplayIOConst.PRINTER_ERROR, ex2.getMessage(), ex2);
                        }
                    }
                    int iLastASB = this.m_objPrinterInit.getLastASB();
                    int iLastInkASB = this.m_objPrinterInit.getLastInkASB();
                    if (iLastASB != Integer.MIN_VALUE) {
                        try {
                            this.m_objBaseConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
                        } catch (PrinterStateException ex22) {
                            throw new DisplayIOException(DisplayIOConst.PRINTER_ERROR, ex22.getMessage(), ex22);
                        }
                    }
                    throw new DisplayIOException(DisplayIOConst.UPOS_ERROR, ex);
                }
            } catch (JposException ex3) {
                throw ex3;
            }
            PrinterStateCapStruct objStateCapStruct2 = this.m_objPrinterInit.getPrinterStateCapStruct();
            try {
                this.m_objBaseConfirmState.setPrinterCapStruct(objStateCapStruct2);
            } catch (IllegalParameterException e2) {
            }
        }
    }

    protected boolean isBlinkAttribute(int iAttribute) {
        return (1 & iAttribute) != 0;
    }

    protected boolean isReverseAttribute(int iAttribute) {
        return (2 & iAttribute) != 0;
    }

    /**
     * Builds only the commands for changed attributes. For example, with flag 3, a cache of 0 and
     * a request of 2, blink is unchanged, so only a reverse command is produced.
     */
    protected byte[] checkAttributeCommand(int iAttribute, int iCommandFlg) {
        ByteArray objContent = new ByteArray(new byte[0]);
        if ((0x8000 & iCommandFlg) == 0) {
            if ((0x100 & iCommandFlg) != 0) {
                objContent.append(getCurrentAttributeCommand());
            } else {
                if ((1 & iCommandFlg) != 0) {
                    objContent.append(checkBlinkAttribute(isBlinkAttribute(iAttribute)));
                }
                if ((2 & iCommandFlg) != 0) {
                    objContent.append(checkReverseAttribute(isReverseAttribute(iAttribute)));
                }
            }
        }
        return objContent.getBytes();
    }

    /**
     * Unlike checkBlinkCommand, this sends the blink command whatever the brightness or the
     * previous value.
     */
    protected byte[] getCurrentAttributeCommand() {
        ByteArray objContent = new ByteArray(new byte[0]);
        objContent.append(this.m_objDisplayIOCommand.getBlinkAttributeCommand(isBlinkAttribute(this.m_iCurrentAttributes), this.m_iCurrentBlinkRate));
        objContent.append(this.m_objDisplayIOCommand.getReverseAttributeCommand(isReverseAttribute(this.m_iCurrentAttributes)));
        return objContent.getBytes();
    }

    /**
     * Only the bits enabled in the flag are written. The value -2 clears bit 1 and -3 clears bit
     * 2, so flag 0x100 alone saves nothing.
     */
    protected void saveAttributes(int iAttribute, int iCommandFlg) {
        if ((1 & iCommandFlg) != 0) {
            if (isBlinkAttribute(iAttribute)) {
                this.m_iCurrentAttributes |= 1;
            } else {
                this.m_iCurrentAttributes &= -2;
            }
        }
        if ((2 & iCommandFlg) != 0) {
            if (isReverseAttribute(iAttribute)) {
                this.m_iCurrentAttributes |= 2;
            } else {
                this.m_iCurrentAttributes &= -3;
            }
        }
    }

    protected byte[] checkBlinkAttribute(boolean bAttribute) {
        return checkBlinkCommand(bAttribute, this.m_iCurrentBlinkRate);
    }

    protected byte[] checkBlinkRate(int iBlinkRate) {
        return checkBlinkCommand(isBlinkAttribute(this.m_iCurrentAttributes), iBlinkRate);
    }

    /**
     * Returns empty bytes when the brightness is 0 or when neither the blink state nor the rate
     * differs from the cache.
     */
    protected byte[] checkBlinkCommand(boolean bAttribute, int iBlinkRate) {
        ByteArray objContent = new ByteArray(new byte[0]);
        if (this.m_iCurrentDeviceBrightness != 0 && (bAttribute != isBlinkAttribute(this.m_iCurrentAttributes) || iBlinkRate != this.m_iCurrentBlinkRate)) {
            objContent.append(this.m_objDisplayIOCommand.getBlinkAttributeCommand(bAttribute, iBlinkRate));
        }
        return objContent.getBytes();
    }

    protected byte[] checkReverseAttribute(boolean bAttribute) {
        ByteArray objContent = new ByteArray(new byte[0]);
        if (isReverseAttribute(this.m_iCurrentAttributes) != bAttribute) {
            objContent.append(this.m_objDisplayIOCommand.getReverseAttributeCommand(bAttribute));
        }
        return objContent.getBytes();
    }

    /**
     * Leaving level 0 re-sends the blink command, because checkBlinkCommand produced none while
     * the brightness was 0.
     */
    protected byte[] checkDeviceBrightness(int iDeviceBrightness) {
        ByteArray objContent = new ByteArray(new byte[0]);
        if (iDeviceBrightness != this.m_iCurrentDeviceBrightness) {
            objContent.append(this.m_objDisplayIOCommand.getDeviceBrightnessCommand(iDeviceBrightness));
            if (this.m_iCurrentDeviceBrightness == 0) {
                objContent.append(this.m_objDisplayIOCommand.getBlinkAttributeCommand(isBlinkAttribute(this.m_iCurrentAttributes), this.m_iCurrentBlinkRate));
            }
        }
        return objContent.getBytes();
    }

    protected int convertCapPowerReporting(int iCapPowerReporting) {
        int iCapStatus = 0;
        switch (iCapPowerReporting) {
            case 0:
                iCapStatus = 0;
                break;
            case 1:
                iCapStatus = 1;
                break;
            case 2:
                iCapStatus = 2;
                break;
        }
        return iCapStatus;
    }

    // The device value is the rate divided by 100, rounded and kept within 1..254.
    protected int convertBlinkRate(int iRate, boolean bConvertToDevice) {
        int iValue = 0;
        if (bConvertToDevice) {
            // For example, 1549 gives 15, 1550 gives 16, 30 gives 0 and is raised to 1, and 26000
            // gives 260 and is capped at 254.
            if (iRate % 100 >= 50) {
                iValue = (iRate / 100) + 1;
            } else {
                iValue = iRate / 100;
            }
            if (iValue == 0) {
                iValue = 1;
            }
            if (iValue >= 255) {
                iValue = 254;
            }
        } else {
            iValue = iRate * 100;
        }
        return iValue;
    }

    // Maps a 0..100 brightness to device levels 0..4 and back.
    protected int convertDeviceBrightness(int iRate, boolean bConvertToDevice) {
        if (bConvertToDevice) {
            // Integer division means 0..19 give level 0 and 20..39 give level 1; in the reverse
            // direction, level 4 is reported as 100 instead of 80.
            int iValue = iRate / 20;
            if (iValue > 4) {
                return 4;
            }
            return iValue;
        }
        int iValue2 = iRate * 20;
        if (iValue2 == 80) {
            return 100;
        }
        return iValue2;
    }

    /**
     * Both directions keep only bits 1 and 2, so an input of 7 becomes 3.
     */
    protected int convertAttributes(int iAttributeInput, boolean bConvertToDevice) {
        int iValue = 0;
        if (bConvertToDevice) {
            if ((iAttributeInput & 1) != 0) {
                iValue = 0 | 1;
            }
            if ((iAttributeInput & 2) != 0) {
                iValue |= 2;
            }
        } else {
            if (isBlinkAttribute(iAttributeInput)) {
                iValue = 0 | 1;
            }
            if (isReverseAttribute(iAttributeInput)) {
                iValue |= 2;
            }
        }
        return iValue;
    }

    /**
     * The initialize command is followed by the cached blink, reverse and brightness commands, so
     * those settings are sent again right after it.
     */
    protected byte[] createInitializeCommand() {
        ByteArray objContent = new ByteArray(new byte[0]);
        objContent.append(this.m_objDisplayIOCommand.getInitializeCommand());
        objContent.append(getCurrentAttributeCommand());
        objContent.append(this.m_objDisplayIOCommand.getDeviceBrightnessCommand(this.m_iCurrentDeviceBrightness));
        return objContent.getBytes();
    }
}
