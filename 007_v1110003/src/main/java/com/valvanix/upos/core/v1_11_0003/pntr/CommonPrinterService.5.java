package com.valvanix.upos.core.v1_11_0003.pntr;

import com.valvanix.pos.comm.v3_0001.BasePortControl;
import com.valvanix.pos.comm.v3_0001.CommControlException;
import com.valvanix.upos.core.v1_11_0003.BaseCheckHealth;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonProperties;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.PrintBarCodeException;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BasePageMode;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncDataQueue;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncThread;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.BasePrinterState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.upos.core.v1_11_0003.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnitConversion;
import java.util.HashMap;

import jpos.JposException;
import jpos.services.POSPrinterService111;

/**
 * Abstract base for printer services. The per-station arrays below are indexed by the value
 * getStationIndex returns (0, 1 or 2), not by the station number itself.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
        PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService111, BaseNotifyFirmProcess,
        BaseFirmEventListener, BaseGetConfirmState {
    protected BasePortControl m_objPort = null;

    protected BasePrinterSetting m_objDeviceSetting = null;
    protected BasePrinterSetting m_objPrinterSetting = null;
    protected BasePrinterState m_objConfirmState = null;
    protected DeviceCapabilityStruct m_objCapStruct = null;
    protected BaseTransactionPrint[] m_aobjTransactionPrint = { null, null, null };
    protected BaseRotatePrint[] m_aobjRotatePrint = { null, null, null };
    protected BasePageMode[] m_aobjPageMode = { null, null, null };

    protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
    protected AsyncDataQueue m_objDataQueue = null;
    protected AsyncThread m_objAsyncThread = null;
    protected BasePrinterInitialization m_objPrinterInit = null;
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

    protected HashMap[] m_aMapBarCodeType = { null, null, null };

    /**
     * Monitor for a waiter on m_iErrorResponse. disableDevice stores 11 and clearOutput stores 12,
     * each under this lock and followed by notify.
     */
    protected Object m_objWaitErrorResponse = new Object();
    protected int m_iErrorResponse = -1;
    protected int m_iResetCounter = 0;
    protected boolean m_bCreateResponseCommand = false;
    protected int m_iLastSelectStation = -1;
    /**
     * Transmit timeout in milliseconds. disableDevice waits at most twice this value for pending
     * output.
     */
    protected long m_lXmlTransmitTimeout = 30000L;
    protected boolean m_bInitialized = false;
    protected boolean m_bDuringDeviceEnabled = false;
    protected boolean m_bStatusUpdateDone = false;
    protected boolean m_bInitNotifyStatusUpdate = false;
    protected boolean m_bUSBSerialCompatible = false;
    protected boolean m_bOfflineCommandExecute = false;

    /**
     * The power check runs before the no-op return below, so a repeated enable still fails when
     * the power is reported as 4. set_service runs before checkOpenClaim.
     */
    public synchronized void setDeviceEnabled(boolean enable) throws JposException {

        if (m_objPrinterInit != null) {
            m_objPrinterInit.set_service(this);
        }

        checkOpenClaim();

        String uposVersion = CommonProperties.getUposVersion();

        if (uposVersion.equals("false")) {

            try {

                if (enable) {
                    int powerState = m_objPort.getPowerStatus();

                    // For USB-serial compatible devices, power state 4 is treated as 3, so the
                    // power-off error below cannot fire for them.
                    if ((m_bUSBSerialCompatible)
                            && (powerState == 4)) {
                        powerState = 3;
                    }

                    if ((powerState == 4) &&
                            (!(super.getDeviceEnabled()))) {
                        throw new PrinterStateException(2002,
                                "The power supply of the device is off.");
                    }
                }
            } catch (CommControlException ex) {

                // A CommControlException is reported as power-off only when the device is not yet
                // enabled and the message matches this exact text. Any other comm failure is
                // swallowed, and enabling continues.
                try {
                    if ((super.getDeviceEnabled())
                            ||
                            (!(ex.getMessage()
                                    .equals("Enpc response was incorrect.")))) {
                        // do nothing
                    } else
                        throw new PrinterStateException(2002,
                                "The power supply of the device is off.");
                } catch (PrinterStateException ex2) {
                    throw this.m_objUPOSExceptionCreator.createJposException(
                            ex2, false);
                }
            } catch (PrinterStateException ex) {
                throw this.m_objUPOSExceptionCreator.createJposException(ex,
                        false);
            }

        }

        if (enable == m_objProperties.getDeviceEnabled()) {
            return;
        }

        m_objProperties.setDeviceEnabled(enable);
        // Under "true", every change clears m_bStatusUpdateDone, so the next enableDevice
        // registers the state listener again.
        if (uposVersion.equals("true")) {
            this.m_bStatusUpdateDone = false;
        }
        if (enable) {
            this.m_bInitNotifyStatusUpdate = false;

            if (uposVersion.equals("false")) {
                createOutputInstance();
                this.m_bDuringDeviceEnabled = true;

                if (!(this.m_bInitialized)) {
                    // One incremented counter is handed to the analyzer, m_iResetCounter,
                    // initializeDevice and the progress checks, so all of them refer to the same
                    // reset cycle. For example, a counter of 5 becomes 6 everywhere.
                    int beforePowerCounter = this.m_objPrinterInit
                            .getResetCounter();
                    this.m_objResponseAnalyzer
                            .setPowerCounter(++beforePowerCounter);
                    this.m_iResetCounter = beforePowerCounter;
                    this.m_objPrinterInit.initializeDevice(beforePowerCounter);

                    int result = this.m_objPrinterInit
                            .checkInitializeProgress(beforePowerCounter);
                    // Unless the progress check returns 2, initialization is announced and state
                    // confirmation starts with the same counter.
                    if (result != 2) {

                        notifyInitialization(true, beforePowerCounter);
                        this.m_objConfirmState
                                .startInitialize(beforePowerCounter);
                    }
                    // m_bInitialized is tested again because the calls above may complete
                    // initialization. checkInitialized failures are ignored so that
                    // deviceStatusUpdate still registers the listener.
                    if (!(this.m_bInitialized)) {
                        try {
                            checkInitialized();
                        } catch (Exception ex) {
                        }
                        deviceStatusUpdate();
                    }
                } else {
                    enableDevice();
                }

            } else if (uposVersion.equals("true")) {
                enableDevice();
            }
        } else {
            disableDevice();
        }

    }

    /**
     * Builds the same listener mask as enableDevice, but ignores registration and image-setting
     * errors. It sets m_bStatusUpdateDone so that enableDevice later skips registration.
     */
    protected void deviceStatusUpdate() {
        // Listener mask: 152 plus optional bits. When every condition below holds, the mask is
        // 152|1|2|4|32|64|256 = 511.
        int state = 152;

        PrinterCommonProperties printerProperties = (PrinterCommonProperties) m_objProperties;
        int m_cartridgeNotify = printerProperties.getCartridgeNotify();

        if (1 == m_objProperties.getPowerNotify()) {
            state |= 0x1;
        }

        if (m_cartridgeNotify == 1) {
            state |= 0x2;
        }

        // 0x2000000 equals 33554432, so this holds exactly when that single bit of
        // getOtherFunction is set. The two checks below follow the same pattern.
        if ((m_objPrinterInit
                .getOtherFunction() & 0x2000000) == 33554432) {
            state |= 4;
        }

        if (getCapPresent(1)) {
            state |= 32;
        }

        if ((m_objPrinterInit
                .getOtherFunction() & 0x40) == 64) {
            state |= 64;
        }

        if ((m_objPrinterInit
                .getOtherFunction() & 0x100) == 256) {
            state |= 256;
        }

        try {
            this.m_objConfirmState.addStateListener(this, state, true);
        } catch (IllegalParameterException ex) {
        }

        fireFlagWhenIdleEvent(printerProperties.getFlagWhenIdle());

        // The status update is sent once per enable. setDeviceEnabled clears the flag when
        // enabling.
        if (!(this.m_bInitNotifyStatusUpdate)) {
            this.m_objConfirmState.notifyStatusUpdate(this);
            this.m_bInitNotifyStatusUpdate = true;
        }

        try {
            initializeImageSetting();
        } catch (JposException ex) {
        }

        this.m_bStatusUpdateDone = true;
    }

    /**
     * Registers the state listener only if deviceStatusUpdate has not already done so, then
     * resumes the async thread.
     */
    protected void enableDevice() throws JposException {
        if (!(this.m_bStatusUpdateDone)) {
            int state = 152;

            PrinterCommonProperties printerProperties = (PrinterCommonProperties) m_objProperties;
            int m_cartridgeNotify = printerProperties.getCartridgeNotify();

            if (1 == m_objProperties.getPowerNotify()) {
                state |= 0x1;
            }

            if (m_cartridgeNotify == 1) {
                state |= 0x2;
            }

            if ((m_objPrinterInit
                    .getOtherFunction() & 0x2000000) == 33554432) {
                state |= 4;
            }

            if (getCapPresent(1)) {
                state |= 32;
            }

            if ((m_objPrinterInit
                    .getOtherFunction() & 0x40) == 64) {
                state |= 64;
            }

            if ((m_objPrinterInit
                    .getOtherFunction() & 0x100) == 256) {
                state |= 256;
            }

            try {
                this.m_objConfirmState.addStateListener(this, state, true);
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, 0,
                        ex.getMessage(), ex);
            }

            fireFlagWhenIdleEvent(printerProperties.getFlagWhenIdle());

            if (!(this.m_bInitNotifyStatusUpdate)) {
                this.m_objConfirmState.notifyStatusUpdate(this);
                this.m_bInitNotifyStatusUpdate = true;
            }

        }

        String uposVersion = CommonProperties.getUposVersion();

        if (uposVersion.equals("false")) {
            this.m_objAsyncThread.resumeThread();

            // Under "false", properties, commands, image, barcode and statistics are set up only
            // while not yet initialized. The thread resumes either way.
            if (!(this.m_bInitialized)) {
                updateProperties();
                updateUsingCommand();
                initializeImageSetting();
                initializeBarCodeSetting();
                initializeStatistics();
            }

        } else if (uposVersion.equals("true")) {
            this.m_objAsyncThread.resumeThread();
        }
    }

    /**
     * Under "false", a failure to remove the listener is ignored, so disabling still completes.
     */
    protected void disableDevice() throws JposException {
        String uposVersion = CommonProperties.getUposVersion();

        this.m_bStatusUpdateDone = false;

        try {
            this.m_objConfirmState.removeStateListener(this);
        } catch (IllegalParameterException ex) {
            if (uposVersion.equals("true")) {
                throw new JposException(-1, 0,
                        ex.getMessage(), ex);
            }
        }

        if (uposVersion.equals("false")) {
        }

        // The power state is set and the async thread suspended before the drain wait.
        this.m_objProperties.setPowerState(2000);
        this.m_objAsyncThread.suspendThread();

        // Wait for pending output, at most twice the transmit timeout.
        Object entity = new Object();
        long currentTime = System.currentTimeMillis();
        synchronized (entity) {
            // Polls every 25 ms until the deadline passes, the async thread reports suspended, or
            // nothing is processing. With the default 30000 ms timeout the wait is at most 60000
            // ms. entity is local, so only the timeout ends each wait, and interrupts are ignored.
            while ((currentTime + this.m_lXmlTransmitTimeout * 2L >= System
                    .currentTimeMillis())
                    && (!(this.m_objAsyncThread.isSuspend()))
                    && (this.m_objDataQueue.getProcessingCount() != 0)) {
                try {
                    entity.wait(25L);
                } catch (InterruptedException localInterruptedException) {
                }
            }
        }

        // Wakes any waiter only after the drain wait has ended.
        synchronized (this.m_objWaitErrorResponse) {
            this.m_iErrorResponse = 11;
            this.m_objWaitErrorResponse.notify();
        }

    }

    protected void doCheckHealthInternal() throws JposException {
        int station = this.m_objDeviceSetting.getStation();

        // For offline command execution, the last selected station is checked, falling back to 0
        // when none has been selected yet.
        if (this.m_bOfflineCommandExecute) {
            station = this.m_iLastSelectStation;
            if (this.m_iLastSelectStation == -1) {
                station = 0;
            }

        }

        try {
            this.m_objConfirmState.confirmCondition(station);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        } catch (PrinterStateException ex2) {
            throw this.m_objUPOSExceptionCreator.createJposException(ex2,
                    false);
        }
    }

    protected void doCheckHealthExternal() throws JposException {
        String checkData = "External HCheck !!\n" +
                "JavaPOS Driver\n" + "ServiceVersion = " +
                Integer.toString(this.m_iDeviceServiceVersion) + "\n" +
                "DeviceName = " + this.m_strPhysicalDeviceName + "\n";

        // executeNormalPrint uses m_iLastSelectStation, so resetDefaultStation runs first when it
        // is still -1.
        if (this.m_iLastSelectStation == -1) {
            resetDefaultStation();
        }

        executeNormalPrint(this.m_iLastSelectStation, checkData);
    }

    protected void doCheckHealthInteractive(BaseCheckHealth checkHealthObj)
            throws JposException {
        String checkData = "Interactive HCheck !!\n" +
                "JavaPOS Driver\n" + "ServiceVersion = " +
                Integer.toString(this.m_iDeviceServiceVersion) + "\n" +
                "DeviceName = " + this.m_strPhysicalDeviceName + "\n";

        if (this.m_iLastSelectStation == -1) {
            resetDefaultStation();
        }

        executeNormalPrint(this.m_iLastSelectStation, checkData);
    }

    /**
     * Refused with 113 while electronic-journal async output is active. Order: events are cleared,
     * the queue is emptied, any waiter is woken with 12, buffers are flushed, then state is
     * updated.
     */
    public synchronized void clearOutput() throws JposException {
        checkOpenClaim();

        if (this.m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(113, 0,
                    "Printer is being used by another process.");
        }

        clearOutputEvents();

        if (this.m_objDataQueue != null) {
            this.m_objDataQueue.removeAll(true);
        }

        synchronized (this.m_objWaitErrorResponse) {
            this.m_iErrorResponse = 12;
            this.m_objWaitErrorResponse.notify();
        }

        clearBufferingData();

        this.m_bCreateResponseCommand = false;
        // With no queue, the state is left unchanged. A non-empty queue gives state 3. An empty
        // queue gives state 2 and clears async output.
        if ((this.m_objDataQueue == null) || (!(this.m_objDataQueue.isEmpty()))) {
            if (this.m_objDataQueue != null) {
                synchronized (this.m_objProperties) {
                    this.m_objProperties.setState(3);
                }
            }
        } else {
            synchronized (this.m_objProperties) {
                this.m_objProperties.setState(2);
            }
            if (this.m_objConfirmState != null) {
                this.m_objConfirmState.setAsyncOutput(false);
            }
        }

        ((PrinterCommonProperties) this.m_objProperties)
                .setErrorLevel(1);
        ((PrinterCommonProperties) this.m_objProperties)
                .setErrorString("");

        clearAllPrinterLocks();
    }

    /**
     * Flushes and drops the per-station rotate and transaction buffers. Page mode instances are
     * deleted, not flushed. Rotation mode is reset to 1 on every station that has a setting
     * object, even one with no rotate buffer.
     */
    protected void clearBufferingData() {
        int i;
        int size = this.m_aobjRotatePrint.length;
        for (i = 0; i < size; ++i) {
            if (this.m_aobjRotatePrint[i] != null) {
                this.m_aobjRotatePrint[i].flushRotateData();
                this.m_aobjRotatePrint[i] = null;
            }

            if (this.m_objPrinterSetting
                    .getStationSettingObject(i) != null) {
                this.m_objPrinterSetting.getStationSettingObject(
                        i).setRotationMode(1);
            }
        }

        size = this.m_aobjTransactionPrint.length;
        for (i = 0; i < size; ++i) {
            if (this.m_aobjTransactionPrint[i] != null) {
                this.m_aobjTransactionPrint[i].flushData();
                this.m_aobjTransactionPrint[i] = null;
            }
        }

        int pageModeSize = this.m_aobjPageMode.length;
        for (i = 0; i < pageModeSize; ++i) {
            if (this.m_aobjPageMode[i] != null) {
                this.m_aobjPageMode[i].deleteInstance();
                this.m_aobjPageMode[i] = null;
            }
        }
    }

    /**
     * Maps station 2 to index 0, 4 to 1 and 1 to 2. For example, station 4 gives index 1. Any
     * other value throws before confirmStation.
     */
    protected int getStationIndex(int station)
            throws JposException {
        int index = 0;

        switch (station) {
            case 1:
                index = 2;
                break;
            case 2:
                index = 0;
                break;
            case 4:
                index = 1;
                break;
            default:
                throw new JposException(106, 1004,
                        "\"station\" parameter is illegal.");
        }

        confirmStation(index);
        return index;
    }

    public synchronized void printBarCode(int station, String data, int symbology,
            int height, int width, int alignment, int textPosition)
            throws JposException {
        checkOpenClaimEnable();
        if (CommonProperties.getUposVersion()
                .equals("false")) {
            checkInitialized();
        }

        int index = getStationIndex(station);
        // Station 1 maps to a valid index but is rejected for barcodes. getStationIndex runs
        // first, so unknown stations and confirmStation errors are reported before this one.
        if (station == 1) {
            throw new JposException(106, 1004,
                    "\"station\" parameter is illegal.");
        }

        if (!(getCapBarCode(index))) {
            throw new JposException(106, 1003,
                    "There is no function.");
        }

        if ((this.m_aobjPageMode[index] != null) &&
                (this.m_aobjPageMode[index].isPageMode()) &&
                (!(checkPageModePrintBarcode(index)))) {
            throw new JposException(106, 1003,
                    "There is no function.");
        }

        // Parameters are validated in the caller's units before conversion. Only positive values
        // are converted, and only when the map mode is not 1. Alignment uses the X resolution,
        // like width.
        int newHeight = height;
        int newWidth = width;
        int newAlignment = alignment;

        checkPrintBarCodeParameter(index, data, symbology, newHeight,
                newWidth, newAlignment, textPosition);

        int mapMode = ((PrinterCommonProperties) this.m_objProperties)
                .getMapMode();
        if (mapMode != 1) {
            if (newHeight > 0)
                newHeight = UnitConversion.convertMapToDot(
                        height, mapMode, this.m_objCapStruct
                                .getPrintDpiY(index));

            if (newWidth > 0)
                newWidth = UnitConversion.convertMapToDot(
                        width, mapMode, this.m_objCapStruct
                                .getPrintDpiX(index));

            if (newAlignment > 0) {
                newAlignment = UnitConversion.convertMapToDot(
                        alignment, mapMode, this.m_objCapStruct
                                .getPrintDpiX(index));
            }
        }

        byte[] convertedData = null;
        try {
            // Every conversion failure is reported as an illegal data parameter, and the original
            // exception is not attached.
            convertedData = convertBarCodeData(data, symbology);
        } catch (JposException ex) {
            throw new JposException(106, 1004,
                    "\"data\" parameter is illegal.");
        }

        // Page mode builds the barcode with alignment 0 and passes the alignment separately. It
        // returns before any statistics are recorded.
        if ((this.m_aobjPageMode[index] != null) &&
                (this.m_aobjPageMode[index].isPageMode())) {
            try {
                BaseBarCodeCommandCreator pageModeBarCode = createBarCodeInstance(
                        index, newHeight, newWidth, 0, textPosition,
                        getRotateModeFromPageModeDirection(index));

                executePageModePrintBarcode(index, symbology, newAlignment,
                        convertedData, pageModeBarCode);

                return;
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }

        }

        boolean isSideways = false;
        boolean isNormalPrint = true;
        boolean isTransactionBuffering = false;
        int rotation = ((PrinterCommonProperties) this.m_objProperties)
                .getRotateSpecial();

        // An active rotate-barcode mode replaces RotateSpecial. A 90-degree rotation makes the
        // print sideways.
        if ((this.m_aobjRotatePrint[index] != null) &&
                (this.m_aobjRotatePrint[index].isRotateBarcode())) {
            rotation = this.m_aobjRotatePrint[index]
                    .getMode();
            if (this.m_aobjRotatePrint[index].isRotate90()) {
                isSideways = true;
            }

        }

        int currentRotation = checkRotatePrint(index, rotation, false, false,
                true);

        if ((isSideways) || (currentRotation == 1)) {
            isNormalPrint = false;
        }

        // Transaction buffering applies only to non-sideways barcodes.
        if ((!(isSideways)) && (this.m_aobjTransactionPrint[index] != null)) {
            isTransactionBuffering = true;
        }

        BarCodeCommandStruct s = null;
        BaseBarCodeCommandCreator barcodeCommandCreator;
        try {
            barcodeCommandCreator = createBarCodeInstance(index, newHeight,
                    newWidth, newAlignment, textPosition, currentRotation);

            s = barcodeCommandCreator
                    .createBarCodeCommand(symbology, convertedData,
                            isNormalPrint);
            // After normal-orientation commands are built, the print uses rotation 1.
            if (isNormalPrint)
                currentRotation = 1;
        } catch (PrintBarCodeException ex) {
            throw new JposException(106, ex.getErrorCode(), ex
                    .getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
        // Sideways barcodes record no statistics here.
        if (isSideways) {
            printSidewayBarCode(index, s, currentRotation);
        } else {
            printNormalBarCode(index, s.getCommand(),
                    currentRotation, isTransactionBuffering);

            StatisticsPrintStruct statistics = new StatisticsPrintStruct(
                    index);
            statistics.setCharPrintedCount(s.getHeight(), s
                    .getWidth(), this.m_objCapStruct
                    .getDefaultCharHeight(index), this.m_objCapStruct
                    .getDefaultCharWidth(index), this.m_objPrinterSetting
                    .getLineSpacing());
            statistics.setBarCodePrintedCount(1);

            // Statistics are recorded now, or held in the transaction until it is printed.
            if (!(isTransactionBuffering))
                setPrintedData(statistics);
            else
                this.m_aobjTransactionPrint[index].incrementPrintData(statistics);

        }

    }

    protected void checkPrintBarCodeParameter(int stationIndex, String data,
            int symbology, int height, int width, int alignment,
            int textPosition)
            throws JposException {
        if ((data == null) || (data.length() == 0)) {
            throw new JposException(106, 1004,
                    "\"data\" parameter is illegal.");
        }
        checkBarCodeType(stationIndex, symbology);
        setBarCodeSymbology(symbology);
        int rotation = ((PrinterCommonProperties) this.m_objProperties)
                .getRotateSpecial();
        // Rotation source priority: page mode direction first, then rotate-barcode mode, then
        // RotateSpecial.
        if ((this.m_aobjRotatePrint[stationIndex] != null) &&
                (this.m_aobjRotatePrint[stationIndex].isRotateBarcode())) {
            rotation = this.m_aobjRotatePrint[stationIndex]
                    .getMode();
        }

        if ((this.m_aobjPageMode[stationIndex] != null) &&
                (this.m_aobjPageMode[stationIndex].isPageMode()))
            rotation = getRotateModeFromPageModeDirection(stationIndex);

        checkBarCodeSize(stationIndex, height, width, alignment,
                checkRotatePrint(stationIndex, rotation, false, false, true));
        // Only -11, -12 and -13 are accepted for textPosition. Note that setBarCodeSymbology has
        // already run even when this check throws.
        if ((textPosition == -11) ||
                (textPosition == -12) ||
                (textPosition == -13))
            return;
        throw new JposException(106, 1004,
                "\"textPosition\" parameter is illegal.");
    }

    protected void checkBarCodeType(int stationIndex, int symbology)
            throws JposException {
        // A station without a symbology map fails with -1 before the symbology is examined.
        if (this.m_aMapBarCodeType[stationIndex] == null) {
            throw new JposException(-1, "There is no function.");
        }

        switch (symbology) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 131:
            case 132:
            case 201:
            case 202:
            case 501:
                break;

            default:
                // Unlisted values of 501 or above pass this switch. Unlisted values below 501,
                // such as 124, are rejected with 1004.
                if (symbology < 501)
                    throw new JposException(106, 1004,
                            "\"symbology\" parameter is illegal.");
                break;
        }

        Integer sym = new Integer(symbology);
        // The symbology must also be a key in this station's map. For example, 600 passes the
        // switch but is rejected with 1003 unless it is mapped.
        if (((Integer) this.m_aMapBarCodeType[stationIndex].get(sym)) == null)
            throw new JposException(106, 1003,
                    "\"symbology\" parameter is illegal.");
    }

}
