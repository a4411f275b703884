/*
 * Drives a check and card scanner that shares a printer port, turning scan requests into byte
 * commands and turning printer responses into scan results for registered listeners. Public calls
 * run on the caller's thread, refuse to start while a scan is active, and hand scan jobs to a
 * ScanProcessThread created with this object. The methods marked as called on another thread carry
 * out the send and receive steps of a scan. Every write goes through outputData, which serializes
 * writes, manages exclusive use of the port and waits for the port's send confirmation.
 * Information queries pair initializeWaitInformation with waitInformationResponse, and
 * analyzeScanInformationData fills in the answer when a matching printer response arrives.
 */
package com.valvanix.upos.check.scan;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.CommPortEvent;
import com.valvanix.pos.comm.CommPortListener;
import com.valvanix.pos.comm.CommSendEvent;
import com.valvanix.pos.comm.CommSendListener;
import com.valvanix.upos.pntr.io.PrinterResponseEvent;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.state.BaseCheckState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * Must be set up with initializeInstance before any other call, because the locks, the listener
 * list, the analyzer and the scan thread all start out null.
 */
public class ScanningControl
implements BaseScanningControl, BaseScanProcess, CommSendListener, CommPortListener, PrinterResponseListener
{
    /**
     * Printer state polled while checkScanFeasible waits for an answer, so an error such as
     * missing media ends the wait early.
     */
    protected BaseCheckState m_objState = null;
    /**
     * Binary or ASCII analyzer chosen once from the capabilities; it turns received packets into
     * image data.
     */
    protected CommonPacketAnalyzer m_objAnalyzer = null;

    protected BasePortControl m_objPort = null;

    /**
     * Private copy of the capabilities, so changes made by the caller after setup have no effect
     * here.
     */
    protected ScanCapStruct m_objCapStruct = null;

    protected ScanProcessThread m_objThread = null;
    /**
     * Set after a successful preScan and cleared when a scan ends, is cancelled or is reset;
     * createSettingCommand reads it to decide whether to send the image-setting block again.
     */
    protected boolean m_bPreScanExec = false;

    /**
     * Held for the whole of outputData, so only one write and its confirmation wait run at a time.
     */
    protected Object m_objWriteLock = null;
    /**
     * Monitor shared by outputData, waitOutput and commSendOccurred for the send result.
     */
    protected Object m_objWriteWait = null;
    /**
     * Monitor guarding m_iWaitInfoType and m_abyInfoData between the waiting thread and the
     * response handler.
     */
    protected Object m_objWaitInfo = null;
    /**
     * Set to 2 before each write and overwritten by commSendOccurred; if no confirmation arrives
     * within the timeout it stays 2, and 3 is turned into a power-off exception.
     */
    protected int m_iOutputResult = 0;
    protected volatile boolean m_bOutputResult = false;
    /**
     * Which information answer is awaited, 1 to 4; 0 means none, so analyzeScanInformationData
     * ignores every response.
     */
    protected int m_iWaitInfoType = 0;
    protected byte[] m_abyInfoData = null;

    /**
     * True while this object holds the port exclusively; while it is true outputData sends
     * commands without the select-printer prefix.
     */
    protected boolean m_bPortExclusive = false;
    /**
     * Prefix placed before every command sent while the port is not held exclusively.
     */
    protected byte[] m_abySelectPrinter = { 0x1B, 0x3D, 0x01 };

    protected byte[] m_abyResponseACK = { 0x06 };
    protected byte[] m_abyResponseNAK = { 0x15 };
    protected byte[] m_abyResponseCAN = { 0x18 };
    protected byte[] m_abyCancelInsert = { 0x10, 0x05, 0x03 };
    protected byte[] m_abyCancelInsertCard = {
            0x10, 0x14, 0x08, 0x01, 0x03, 0x14, 0x01,
            0x06, 0x02, 0x08
    };

    /**
     * Settings given by setScanSetting; scan, store and preScan copy them so a later change cannot
     * alter a scan already started.
     */
    protected ScanSettingStruct m_objCurrentSetting = null;
    /**
     * Settings of the scan being run; createAreaSettingCommand, cancelScanProcess and
     * endScanProcess read it.
     */
    protected ScanSettingStruct m_objScanningSetting = null;

    /**
     * ID used by scan(): 0xFFFF when storage is supported, otherwise 1.
     */
    protected int m_iDefaultID = 1;
    protected int m_iFreeMemorySize = 0;
    protected String m_strStorageList = "";

    protected Vector m_vEventListener = null;

    /**
     * Set when an error response reports code 1 or 2002 during reading; cancelScanProcess and
     * endScanProcess then skip the normal cancel and cleanup commands.
     */
    protected boolean m_bPowerOFF = false;
    /**
     * True from sending the scan or retrieve command until endScanProcess; error responses only
     * abort reception while it is set.
     */
    protected boolean m_bReadStart = false;
    /**
     * Set by commPortOccurred and consumed by a response of type 65536, which then aborts packet
     * reception; other responses clear it.
     */
    protected boolean m_bReceiveError = false;

    /**
     * Clamp time in milliseconds, sent in units of 100 ms by selectActiveSheet(3).
     */
    protected int m_iClampTime = 0;

    public void initializeInstance(BasePortControl a_objPort, BaseCheckState a_objState, ScanCapStruct a_objCapStruct)
    {
        // The value of the structure is copied.
        m_objCapStruct = (ScanCapStruct)a_objCapStruct.clone();

        // Starts from a default setting until setScanSetting supplies one.
        m_objCurrentSetting = new ScanSettingStruct();

        if (m_objCapStruct.getSupportStorage()) {
            // Sets ID that can be executed in the device.
            m_iDefaultID = 0xFFFF;
        } else {
            m_iDefaultID = 1;
        }

        // The same capability also picks the byte sent by createReceiveFormatCommand, so analyzer
        // and device format stay matched.
        if (m_objCapStruct.getSupportBinary()) {
            m_objAnalyzer = new BinaryPacketAnalyzer();
        } else {
            m_objAnalyzer = new AsciiPacketAnalyzer();
        }

        m_vEventListener = new Vector();

        m_objWriteLock = new Object();
        m_objWriteWait = new Object();
        m_objWaitInfo = new Object();

        // The reference to the other instance is memorized.
        m_objState = a_objState;
        m_objPort = a_objPort;

        // It registers a port monitoring listener.
        m_objPort.addCommSendListener(this);
        m_objPort.addCommPortListener(this);

        // Generates and activates scan processing thread.
        m_objThread = new ScanProcessThread();
        m_objThread.initializeThread(this);
        m_objThread.startThread();
    }

    /**
     * Stops the scan thread before detaching from the port, so no scan step runs against a port
     * reference that has been cleared.
     */
    public void deleteInstance()
    {
        // Makes scan processing thread stop.
        m_objThread.stopThread();
        m_objThread = null;

        // A port monitoring listener is cancelled.
        m_objPort.removeCommPortListener(this);
        m_objPort.removeCommSendListener(this);
        m_objPort = null;

        m_objState = null;

        m_vEventListener.removeAllElements();
        m_vEventListener = null;

        m_objAnalyzer.deleteInstance();
        m_objAnalyzer = null;

        m_objWriteLock = null;
        m_objWriteWait = null;
        m_objWaitInfo = null;
    }

    public ScanCapStruct getCapStruct()
    {
        // Returns a copy so callers cannot change the stored capabilities.
        return (ScanCapStruct)m_objCapStruct.clone();
    }

    /**
     * Sends raw bytes through the same path as internal commands; it is refused while a scan is
     * running.
     */
    public synchronized void output(byte[] a_abyData, boolean a_bPriority, boolean a_bExclusive)
            throws ScanException
    {
        checkScanning();

        outputData(a_abyData, a_bPriority, a_bExclusive);
    }

    /**
     * Hands a copy of the current setting to the scan thread, with storage off and the default ID.
     */
    public synchronized void scan() throws ScanException
    {
        // If scanning is under processing, an error is reported.
        checkScanning();

        ScanSettingStruct scanSetting = (ScanSettingStruct)m_objCurrentSetting.clone();
        scanSetting.setStorage(false);
        scanSetting.setID(m_iDefaultID);

        m_objThread.startScan(scanSetting);
    }

    /**
     * Sheet values other than 1 and 2 fall back to 1. Sheet 3 is selected with exclusive use
     * before the prescan, and the final sheet select is non-exclusive, so a successful path ends
     * with the port released.
     */
    public synchronized void preScan(int a_iActiveSheet)
            throws ScanException
    {
        checkScanning();

        int iActiveSheet = a_iActiveSheet;
        if (iActiveSheet != 1 && iActiveSheet != 2) {
            iActiveSheet = 1;
        }

        // Sheet 3 is sent as an exclusive command, so the port stays held through the prescan
        // query.
        selectActiveSheet(3);
        try {
            preScanImage();
            selectActiveSheet(iActiveSheet);
        } catch (ScanException e) {
            // On failure a type 1 setting is recorded as the scanning setting and the scan thread
            // is resumed before the exception is passed on.
            m_objScanningSetting = (ScanSettingStruct)m_objCurrentSetting.clone();
            m_objScanningSetting.setType(1);

            m_objThread.resumeThread();
            throw e;
        }

        // Only set when the prescan and sheet select both succeed.
        m_bPreScanExec = true;
    }

    public synchronized void store(int a_iID) throws ScanException
    {
        checkScanning();

        // Same as scan() except the image is stored under the caller's ID; the ID goes out as two
        // bytes, so only its low 16 bits are sent.
        ScanSettingStruct scanSetting = (ScanSettingStruct)m_objCurrentSetting.clone();
        scanSetting.setStorage(true);
        scanSetting.setID(a_iID);

        m_objThread.startScan(scanSetting);
    }

    public synchronized void retrieve(int a_iID) throws ScanException
    {
        checkScanning();

        // A fresh setting of type 3 makes startScanProcess send the retrieve command without the
        // setting command.
        ScanSettingStruct scanSetting = new ScanSettingStruct();
        scanSetting.setID(a_iID);
        scanSetting.setType(3);
        scanSetting.setSide(0);

        m_objThread.startScan(scanSetting);
    }

    /**
     * Queries free memory and waits up to 10 s for an answer whose second byte is 0x41. Byte 0 is
     * not checked, bytes from index 2 up to but not including the last are read as decimal digits
     * from their low four bits, and the last byte is skipped. For example, digit bytes '1','2','8'
     * followed by one end byte give 128.
     */
    public synchronized void updateFreeMemorySize() throws ScanException
    {
        checkScanning();

        byte[] abyQueryFree = { 0x1D, 0x28, 0x47, 0x02, 0x00, 0x47, 0x30 };
        byte[] abyData;

        // The wait type is armed before sending, so an answer arriving straight after the write is
        // not missed.
        initializeWaitInformation(2);
        outputData(abyQueryFree, true, false);

        abyData = waitInformationResponse(10000);
        if (abyData == null) {
            throw new ScanException(ScanConst.CHECK_EXCEPTION_TIMEOUT);
        } else if (abyData.length < 4 || abyData[1] != 0x41) {
            throw new ScanException(ScanConst.CHECK_EXCEPTION_RESPONSE_ERROR, "Failed to obtain the information.");
        }

        int iMemorySize = 0;
        for (int i = 2, iMax = abyData.length - 1; i < iMax; i++) {
            iMemorySize *= 10;
            iMemorySize += abyData[i] & 0x0F;
        }
        m_iFreeMemorySize = iMemorySize;
    }

    /**
     * Reads the stored image names in blocks: the first pass sends the query, and each later pass
     * sends ACK to request the next block. Block bytes from index 3 to the second-to-last are
     * collected, and a block whose byte 2 is 0x40 is the last one. On a timeout or a block shorter
     * than 4 bytes the loop stops with an error and CAN is sent instead.
     */
    public synchronized void updateStorageList() throws ScanException
    {
        checkScanning();

        ByteArrayOutputStream objName = new ByteArrayOutputStream();
        ScanException exception = null;
        boolean bContinue = true;
        byte[] abyCommand = { 0x1D, 0x28, 0x47, 0x04, 0x00, 0x46, 0x30, 0x49, 0x44 };

        while (bContinue) {
            initializeWaitInformation(3);
            // Sent as exclusive, so the port stays held across all blocks until the final
            // non-exclusive write releases it.
            outputData(abyCommand, true, true);
            byte[] abyData = waitInformationResponse(10000);

            if (abyData == null) {
                exception = new ScanException(ScanConst.CHECK_EXCEPTION_TIMEOUT);
                abyCommand = m_abyResponseCAN;
                break;
            } else if (abyData.length < 4) {
                exception = new ScanException(ScanConst.CHECK_EXCEPTION_RESPONSE_ERROR,
                        "Failed to obtain the information.");
                abyCommand = m_abyResponseCAN;
                break;
            }

            objName.write(abyData, 3, abyData.length - 4);
            if (abyData[2] == 0x40) {
                bContinue = false;
            }
            abyCommand = m_abyResponseACK;
        }

        // The closing write is ACK on success or CAN on failure; it is sent even when an exception
        // is pending, so the device and the port exclusivity are both left in order.
        outputData(abyCommand, true, false);

        if (exception != null) {
            throw exception;
        }

        byte[] abyName = objName.toByteArray();
        String strName = new String(abyName).replace('\u001f', ',');
        if (strName.endsWith(",")) {
            strName = strName.substring(0, strName.length() - 1);
        }

        m_strStorageList = strName;
    }

    public int getFreeMemorySize()
    {
        return m_iFreeMemorySize;
    }

    public String getStorageList()
    {
        return m_strStorageList;
    }

    /**
     * Does nothing when no scan is running.
     */
    public synchronized void cancel()
    {
        if (m_objThread.isScanning()) {
            m_objThread.cancelScan();
        }
    }

    public synchronized boolean isScanning()
    {
        return m_objThread.isScanning();
    }

    /**
     * Ignored while a scan runs; otherwise clears the scanning setting, the analyzer state and the
     * prescan flag.
     */
    public synchronized void resetScanProcess()
    {
        if (m_objThread.isScanning()) {
            return;
        }

        m_objScanningSetting = null;
        m_objAnalyzer.reset();
        m_bPreScanExec = false;
    }

    public void setReadTimeout(int a_iTimeout, int a_iDataTimeout)
    {
        m_objThread.setTimeout(a_iTimeout, a_iDataTimeout);
    }

    public void setClampTime(int a_iClampTime)
    {
        // Negative times are stored as 0.
        int iClampTime = a_iClampTime < 0 ? 0 : a_iClampTime;
        m_iClampTime = iClampTime;
    }

    public synchronized void setScanSetting(ScanSettingStruct a_objSetting)
    {
        m_objCurrentSetting = (ScanSettingStruct)a_objSetting.clone();
    }

    /**
     * A listener already registered is not added twice.
     */
    public void addScanListener(ScanListener a_objListener)
    {
        if (!m_vEventListener.contains(a_objListener)) {
            m_vEventListener.addElement(a_objListener);
        }
    }

    public void removeScanListener(ScanListener a_objListener)
    {
        if (m_vEventListener.contains(a_objListener)) {
            m_vEventListener.removeElement(a_objListener);
        }
    }

    public PrinterResponseListener getPrinterResponseListener()
    {
        return this;
    }

    /**
     * Routes printer responses by type. Type 2048 carries scan packet data and is forwarded to the
     * scan thread only while scanning. Types 1024 and 64 may answer a pending information query.
     * Type 8 reports error codes, 8192 reports input errors during reading, and 65536 aborts
     * reception when a port error was flagged earlier.
     */
    public void notifyPrinterResponse(PrinterResponseEvent a_objEvent)
    {
        int iParam = a_objEvent.getResponseType();

        // when the packet analyzer is under scanning state and receiving data.
        if (iParam == 2048 && m_objThread.isScanning()) {
            // The input error flag is updated.
            boolean bError = false;
            if (a_objEvent.getInputError() == 1) {
                bError = true;
            }
            m_objThread.setPacketData(a_objEvent.getResponseByteArray(), bError);
            // Any response that arrives clears a pending port error, so only a port error followed
            // directly by a 65536 response aborts reception.
            m_bReceiveError = false;
        }
        // Responses that may carry scan information data.
        else if (iParam == 1024 || iParam == 64) {
            if (m_objThread.isScanning() && m_bReadStart && a_objEvent.getInputError() == 1) {
                m_objThread.setPacketData(null, true);
            }
            m_bReceiveError = false;

            // Every such response is offered to the information waiter, whether or not a scan is
            // running.
            analyzeScanInformationData(a_objEvent.getResponseByteArray());
        }
        else if (iParam == 8) {
            // Error codes 1 and 2002 cancel the scan as a power off.
            if (m_objThread.isScanning() && m_bReadStart) {
                int iErrCode = a_objEvent.getResponseInt();
                if (iErrCode == 0x0001 || iErrCode == 0x07D2) {
                    m_bPowerOFF = true;
                    m_objThread.cancelScan();
                }
            }
        }
        else if (iParam == 8192) {
            // An input error aborts the packet reception.
            if (m_objThread.isScanning() && m_bReadStart) {
                if (a_objEvent.getInputError() == 1) {
                    m_objThread.setPacketData(null, true);
                }
            }
            m_bReceiveError = false;
        }
        // A pending receive error aborts the packet reception.
        else if (iParam == 65536) {
            if (m_objThread.isScanning() && m_bReceiveError) {
                m_objThread.setPacketData(null, true);
                m_bReceiveError = false;
            }
        }
    }

    // [Attention] The method is called another thread.
    public void commSendOccurred(CommSendEvent a_objEvent)
    {
        // Records the send result and wakes waitOutput; the flag makes a confirmation that arrives
        // before the wait starts still count.
        synchronized (m_objWriteWait) {
            m_iOutputResult = a_objEvent.getType();
            m_bOutputResult = true;
            m_objWriteWait.notify();
        }
    }

    // [Attention] The method is called another thread.
    public void commPortOccurred(CommPortEvent a_objEvent)
    {
        // Only raises the flag; reception is aborted later, when a 65536 response finds it set.
        m_bReceiveError = true;
    }

    // [Attention] The method is called another thread.
    public void startScanProcess(ScanSettingStruct a_objSetting) throws ScanException
    {
        byte[] abyCommand = null;

        // The receive error flag is cancelled.
        m_bReceiveError = false;

        m_objScanningSetting = a_objSetting;

        int iType = a_objSetting.getType();
        outputData(createReceiveFormatCommand(), true, true);

        if (iType == 3) {
            abyCommand = createRetrieveCommand(a_objSetting);
        } else {
            outputData(createSettingCommand(a_objSetting), true, true);
            abyCommand = createScanCommand(a_objSetting);
        }

        m_objAnalyzer.initializeAnalyzer(a_objSetting);

        // Types 1 and 2 select sheets 3 and 4, both sent as exclusive, so the port stays held
        // until reading starts; retrieve selects no sheet.
        switch (iType) {
        case 1:
            selectActiveSheet(3);
            break;
        case 2:
            selectActiveSheet(4);
            break;
        default:
            break;
        }

        checkScanFeasible(a_objSetting);

        if (iType == 1 && a_objSetting.getPreScan()) {
            preScanImage();
        }

        // Reading starts only after every check has passed; m_bReadStart then lets error responses
        // abort reception.
        outputData(abyCommand, true, true);
        m_bReadStart = true;
    }

    // [Attention] The method is called another thread.
    public int receiveDataPacket(byte[] a_abyData)
    {
        byte[] abyResponse = m_abyResponseACK;
        int iResult = 1;

        // for processing data packet.
        switch (m_objAnalyzer.analyzePacketData(a_abyData)) {
        case 1:
            // Data for the next packet is waited.
            iResult = 1;
            break;
        case 3:
            if (notifyError(m_objAnalyzer.getResult()) != 2) {
                iResult = 2;
            }
            break;
        case 4:
            iResult = 0;

            // A finished scan that answers with CAN still reports its image data through
            // notifyScanEnd below.
            abyResponse = m_abyResponseCAN;
            break;
        default:
            iResult = 0;
            break;
        }

        if (iResult != 2) {
            // The response is transmitted to the device.
            try {
                // Replies are sent at normal priority; a failed send is ignored so the result
                // still reaches the scan thread.
                outputData(abyResponse, false, true);
            } catch (ScanException e) {
                // ignored
            }
        }

        if (iResult == 0) {
            notifyScanEnd(m_objAnalyzer.getImageData());
        }

        return iResult;
    }

    // [Attention] The method is called another thread.
    public int receiveErrorPacket()
    {
        // Reports error 102 to the listeners; only when they answer 3 is a NAK sent and 1 returned
        // to wait for the packet again. Otherwise, or when the NAK cannot be sent, 2 is returned.
        int iResult = 2;

        if (notifyError(102) == 3) {
            try {
                outputData(m_abyResponseNAK, false, true);
                iResult = 1;
            } catch (ScanException e) {
                // ignored
            }
        }

        return iResult;
    }

    // [Attention] The method is called another thread.
    public void cancelScanProcess()
    {
        // Sends CAN and then a cancel-insert command; the card variant is used only for a type 2
        // scan that had not yet started reading. After a power-off only error 4 is reported and
        // nothing is sent.
        byte[] abyData = m_abyResponseCAN;

        m_bPreScanExec = false;

        if (m_bPowerOFF) {
            notifyError(4);
            return;
        }

        try {
            boolean bExclusive = true;
            outputData(abyData, false, bExclusive);

            abyData = m_abyCancelInsert;
            if (m_objScanningSetting != null && !m_bReadStart) {
                if (m_objScanningSetting.getType() == 2) {
                    abyData = m_abyCancelInsertCard;
                }
            }

            outputData(abyData, false, bExclusive);
        } catch (ScanException e) {
            // ignored
        }
    }

    // [Attention] The method is called another thread.
    public void endScanProcess() throws ScanException
    {
        // After a power-off, exclusive use of the port is released and the flag cleared, without
        // sending the sheet reset.
        m_bReadStart = false;

        if (m_bPowerOFF) {
            if (m_bPortExclusive) {
                exclusivePort(false);
            }
            m_bPowerOFF = false;
            return;
        }

        if (m_objScanningSetting == null) {
            return;
        }

        int iType = m_objScanningSetting.getType();
        if (iType == 1
            || iType == 2) {
            // Sheet 0 is sent as a non-exclusive command, so it also releases the port held during
            // the scan.
            selectActiveSheet(0);
        }
    }

    // [Attention] The method is called another thread.
    public void notifyReceiveTimeout()
    {
        // Error 101 reports a receive timeout to the listeners.
        notifyError(101);
    }

    // [Attention] The method is called another thread.
    public void notifyCanceled()
    {
        // Error -1 reports a cancelled scan to the listeners.
        notifyError(-1);
    }

    protected void checkScanning() throws ScanException
    {
        if (m_objThread.isScanning()) {
            throw new ScanException(ScanConst.CHECK_EXCEPTION_INVALID_MODE, "Under scanning.");
        }
    }

    /**
     * Writes one command and waits up to 10 s for the send result, all under the write lock. A
     * caller asking for exclusivity when it is not held acquires it first; a caller asking for
     * non-exclusive output while it is held releases it after the write. Priority true maps to 1
     * and false to 100.
     */
    protected void outputData(byte[] a_abyData, boolean a_bPriority, boolean a_bExclusive)
            throws ScanException
    {
        synchronized (m_objWriteLock) {
            byte[] abyData = a_abyData;
            boolean bExclusiveOpen = false;

            if (!m_bPortExclusive) {
                abyData = new byte[m_abySelectPrinter.length + a_abyData.length];
                System.arraycopy(m_abySelectPrinter, 0, abyData, 0, m_abySelectPrinter.length);
                System.arraycopy(a_abyData, 0, abyData, m_abySelectPrinter.length, a_abyData.length);
            }

            if (!m_bPortExclusive && a_bExclusive) {
                exclusivePort(a_bExclusive);
                bExclusiveOpen = true;
            }

            int iPriority = a_bPriority ? 1
                                        : 100;
            // Reset before writing, so a confirmation left over from an earlier write cannot be
            // taken for this one.
            m_iOutputResult = 2;
            m_bOutputResult = false;
            try {
                try {
                    m_objPort.writePort(abyData, abyData.length,
                            0, iPriority, this);
                } catch (CommControlException e) {
                    throw new ScanException(ScanConst.CHECK_EXCEPTION_INNER_COMM, e);
                }
    
                // A timeout returns 2 and is not treated as an error here; only result 3 throws.
                int iResult = waitOutput(10000);
                if (iResult == 3) {
                    throw new ScanException(ScanConst.CHECK_EXCEPTION_POWER_OFF);
                }
    
                if (m_bPortExclusive && !a_bExclusive) {
                    exclusivePort(a_bExclusive);
                }
            } catch (ScanException e) {
                // The exclusive state opened here is released on failure.
                if (bExclusiveOpen) {
                    try {
                        exclusivePort(false);
                    } catch (ScanException ignored) {
                    }
                }
                throw e;
            }
        }
    }

    /**
     * Loops until the result flag is set or the deadline passes, recomputing the remaining time
     * after each wake; an interrupt is swallowed and waiting continues until the deadline.
     */
    protected int waitOutput(int a_iTimeout)
    {
        long lEndTime = System.currentTimeMillis() + a_iTimeout;
        long lWaitTime = 0;
        synchronized (m_objWriteWait) {
            while (true) {
                if (m_bOutputResult) {
                    break;
                }
    
                lWaitTime = lEndTime - System.currentTimeMillis();
                if (lWaitTime <= 0) {
                    break;
                }
    
                try {
                    m_objWriteWait.wait(lWaitTime);
                } catch (InterruptedException e) {
                }
            }
    
            return m_iOutputResult;
        }
    }

    protected void exclusivePort(boolean a_bFlag) throws ScanException
    {
        try {
            m_objPort.exclusivePort(a_bFlag, this);
        } catch (CommControlException e) {
            throw new ScanException(ScanConst.CHECK_EXCEPTION_INNER_COMM, e);
        }
        // The flag changes only after the port accepts the change, so a failure leaves it as it
        // was.
        m_bPortExclusive = a_bFlag;
    }

    /**
     * Each wait type expects a given byte at index 1 of the response. On a match the data is
     * stored, the wait type is cleared so later responses are ignored, and the waiter is woken;
     * responses of one byte or less never match.
     */
    protected void analyzeScanInformationData(byte[] a_abyData)
    {
        synchronized (m_objWaitInfo) {
            int iWaitChar = 0;

            // Specifies the character to stop reception from m_iWaitInfoType.
            switch (m_iWaitInfoType) {
            case 1:
                iWaitChar = 0x40; // '@'
                break;
            case 2:
                iWaitChar = 0x41; // 'A'
                break;
            case 3:
                iWaitChar = 0x76; // 'v'
                break;
            case 4:
                iWaitChar = 0x3A; // ':'
                break;
            }

            if (iWaitChar != 0 && a_abyData.length > 1 && a_abyData[1] == iWaitChar) {
                m_abyInfoData = a_abyData;
                m_iWaitInfoType = 0;
                m_objWaitInfo.notify();
            }
        }
    }

    /**
     * Clears the previous answer and arms the wait; it must be called before the query is sent.
     */
    protected void initializeWaitInformation(int a_iType)
    {
        synchronized (m_objWaitInfo) {
            m_abyInfoData = null;
            m_iWaitInfoType = a_iType;
        }
    }

    /**
     * Passes no printer state, so the condition check and its exception never run; returns null on
     * timeout.
     */
    protected byte[] waitInformationResponse(long a_lWaitTime)
    {
        try {
            return waitInformationResponse(a_lWaitTime, null);
        } catch (ScanException e) {
            // cannot occur
        }
        return null;
    }

    /**
     * Waits until the answer arrives or less than 50 ms remain, then returns the answer or null.
     * With a printer state given, the state is checked on every pass and each wait lasts at most
     * 100 ms, so the check repeats about ten times per second; a state error ends the wait and is
     * thrown wrapped in a ScanException.
     */
    protected byte[] waitInformationResponse(long a_lWaitTime, BaseCheckState a_objState)
            throws ScanException
    {
        ScanException exception = null;
        long lWaitTime = a_lWaitTime;
        long lEndTime = System.currentTimeMillis() + lWaitTime;

        synchronized (m_objWaitInfo) {
            while (true) {
                if (m_abyInfoData != null) {
                    break;
                }
    
                lWaitTime = lEndTime - System.currentTimeMillis();
                // If the duration is within 50ms, reception is stopped. 
                if (lWaitTime < 50) {
                    break;
                }
    
                // The printer condition is checked while waiting.
                if (a_objState != null) {
                    try {
                        a_objState.confirmCondition(5);
                    } catch (IllegalParameterException e) {
                        // ignored
                    } catch (PrinterStateException e) {
                        exception = new ScanException(ScanConst.CHECK_EXCEPTION_INNER_STATE, e);
                        break;
                    }
                    lWaitTime = 100;
                }
    
                try {
                    m_objWaitInfo.wait(lWaitTime);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and waiting stops, returning whatever answer
                    // has arrived so far, possibly null.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
    
            if (exception != null) {
                throw exception;
            }
    
            return m_abyInfoData;
        }
    }

    /**
     * Wraps the single image in a one-element array and calls every listener in registration
     * order, then clears the prescan flag so the next setting command is sent in full.
     */
    protected void notifyScanEnd(ScanImageDataStruct a_objImageData)
    {
        ScanImageDataStruct[] aobjImages;
        aobjImages = new ScanImageDataStruct[1];
        aobjImages[0] = a_objImageData;

        ScanCompleteEvent event = new ScanCompleteEvent(this, aobjImages);

        int iSize = m_vEventListener.size();
        ScanListener objListener = null;
        for (int i = 0; i < iSize; i++) {
            objListener = (ScanListener)(m_vEventListener.elementAt(i));
            objListener.scanComplete(event);
        }

        m_bPreScanExec = false;
    }

    /**
     * Calls every listener with the same event and returns the response read from the event
     * afterwards; receiveDataPacket and receiveErrorPacket use that value to choose their next
     * step.
     */
    protected int notifyError(int a_iError)
    {
        int iSize;
        int iResult;
        ScanListener objListener = null;
        ScanErrorEvent event;
        event = new ScanErrorEvent(this, a_iError, 1);
        iSize = m_vEventListener.size();
        for (int i = 0; i < iSize; i++) {
            objListener = (ScanListener)(m_vEventListener.elementAt(i));
            objListener.scanError(event);
        }
        iResult = event.getErrorResponse();

        return iResult;
    }

    /**
     * Only types 1 and 2 are checked. The status query is answered with ':' at index 1, and byte 2
     * is tested against the type's flag; for example 0x0C & 0x04 is non-zero, so a type 1 scan is
     * refused.
     */
    protected void checkScanFeasible(ScanSettingStruct a_objSetting)
            throws ScanException
    {
        int iValidFlag;

        switch (a_objSetting.getType()) {
        case 1:
            iValidFlag = 0x04;
            break;
        case 2:
            iValidFlag = 0x08;
            break;
        default:
            return;
        }

        byte[] abyCommand = { 0x1D, 0x28, 0x47, 0x02, 0x00, 0x20, 0x30 };
        initializeWaitInformation(4);

        outputData(abyCommand, true, true);

        byte[] abyData;
        try {
            abyData = waitInformationResponse(10000, m_objState);
        } catch (ScanException e) {
            // A wrapped printer state exception with code 1 is reported as media not inserted,
            // with a message that depends on the scan type.
            if (e.getErrorCode() == 302) {
                PrinterStateException pe = (PrinterStateException)e.getThrowable();
                if (pe.getErrorCode() == 1) {
                    String pstrMsg;
                    if (a_objSetting.getType() == 1) {
                        pstrMsg = "Check paper is not inserted.";
                    } else {
                        pstrMsg = "Card is not inserted.";
                    }

                    throw new ScanException(
                            ScanConst.CHECK_EXCEPTION_NOT_INSERT,
                            pstrMsg);
                }
            }
            throw e;
        }

        if (abyData == null) {
            throw new ScanException(ScanConst.CHECK_EXCEPTION_TIMEOUT);
        }

        if ((abyData[2] & iValidFlag) != 0) {
            throw new ScanException(ScanConst.CHECK_EXCEPTION_INVALID_MODE,
                    "Scanning cannot be executed under the current condition.");
        }
    }

    /**
     * Sheets 1 and 2 change bytes 5 and 6 of a non-exclusive command, and any other value, such as
     * 0, sends it unchanged. Sheets 3 and 4 send longer sequences as exclusive commands, so the
     * port stays held for the steps that follow.
     */
    protected void selectActiveSheet(int a_iSheet) throws ScanException
    {
        boolean bExclusive = false;
        byte[] abyCommand = { 0x1D, 0x28, 0x47, 0x02, 0x00, 0x50, 0x02 };

        switch (a_iSheet) {
        case 1:
            abyCommand[5] = 0x30;
            abyCommand[6] = 0x04;
            break;

        case 2:
            abyCommand[5] = 0x30;
            abyCommand[6] = 0x44;
            break;

        case 3:
            abyCommand = new byte[18];
            abyCommand[0] = 0x1B;
            abyCommand[1] = 0x4A;
            abyCommand[2] = 0x00;
            // Clamp Time (100ms)
            abyCommand[3] = 0x1B;
            abyCommand[4] = 0x66;
            abyCommand[5] = 0x00;
            // Clamp time in units of 100 ms by integer division, for example 1250 ms gives 12; the
            // byte cast keeps only the low eight bits of the quotient.
            abyCommand[6] = (byte)(m_iClampTime / 100);
            abyCommand[7] = 0x1B;
            abyCommand[8] = 0x63;
            abyCommand[9] = 0x30;
            abyCommand[10] = 0x04;
            abyCommand[11] = 0x1D;
            abyCommand[12] = 0x28;
            abyCommand[13] = 0x47;
            abyCommand[14] = 0x02;
            abyCommand[15] = 0x00;
            abyCommand[16] = 0x50;
            abyCommand[17] = 0x20;
            bExclusive = true;
            break;

        case 4:
            abyCommand = new byte[17];
            abyCommand[0] = 0x1B;
            abyCommand[1] = 0x4A;
            abyCommand[2] = 0x00;
            abyCommand[3] = 0x1D;
            abyCommand[4] = 0x28;
            abyCommand[5] = 0x47;
            abyCommand[6] = 0x02;
            abyCommand[7] = 0x00;
            abyCommand[8] = 0x50;
            abyCommand[9] = 0x10;
            abyCommand[10] = 0x1D;
            abyCommand[11] = 0x28;
            abyCommand[12] = 0x47;
            abyCommand[13] = 0x02;
            abyCommand[14] = 0x00;
            abyCommand[15] = 0x53;
            abyCommand[16] = 0x30;
            bExclusive = true;
            break;
        }

        outputData(abyCommand, true, bExclusive);
    }

    /**
     * Requests a prescan and waits up to 10 s for an answer with '@' at index 1; byte 5 of the
     * answer must also be 0x40.
     */
    protected void preScanImage() throws ScanException
    {
        byte[] abyCommand = { 0x1D, 0x28, 0x47, 0x02, 0x00, 0x43, 0x30 };

        initializeWaitInformation(1);
        outputData(abyCommand, true, true);

        byte[] abyData = waitInformationResponse(10000);

        if (abyData == null) {
            throw new ScanException(ScanConst.CHECK_EXCEPTION_TIMEOUT);
        } else if (abyData.length < 6 || abyData[5] != 0x40) {
            throw new ScanException(ScanConst.CHECK_EXCEPTION_RESPONSE_ERROR, "Failed prescanning.");
        }
    }

    /**
     * The last byte is 0x31 for the ASCII analyzer and 0x30 for the binary one, following the same
     * capability check as initializeInstance.
     */
    protected byte[] createReceiveFormatCommand()
    {
        byte[] abyCommand = { 0x1C, 0x28, 0x67, 0x02, 0x00, 0x3C, 0x31 };

        if (m_objCapStruct.getSupportBinary()) {
            abyCommand[6] = 0x30;
        }

        return abyCommand;
    }

    /**
     * Builds area commands only when the scanning setting has type 1, so m_objScanningSetting must
     * be set first. Coordinates are single bytes: right is x plus width and bottom is y plus
     * height, for example x 10 and width 50 give 60. A null read area leaves them all zero.
     */
    protected byte[] createAreaSettingCommand(ScanSettingStruct a_objSetting)
    {
        if (m_objScanningSetting.getType() != 1) {
            return new byte[0];
        }

        ByteArray objCommand = new ByteArray();
        byte[] abyScanArea = { 0x1C, 0x28, 0x67, 0x05, 0x00, 0x29, 0x00, 0x00, 0x00, 0x00 };
        byte[] abyPara = null;
        Rectangle objRange = a_objSetting.getReadArea();
        if (objRange != null) {
            abyScanArea[6] = (byte)(objRange.x & 0xff); // scanning area setting (left)
            abyScanArea[7] = (byte)(objRange.y & 0xff); // scanning area setting (top)
            abyScanArea[8] = (byte)((objRange.x + objRange.width) & 0xff); // scanning area setting (right)
            abyScanArea[9] = (byte)((objRange.y + objRange.height) & 0xff); // scanning area setting (bottom)
        }
        objCommand.append(abyScanArea);

        abyPara = new byte[] { 0x1C, 0x28, 0x67, 0x02, 0x00, 0x38, 0x00 };
        objCommand.append(abyPara);

        Rectangle[] objArray = a_objSetting.getFilterAreas();
        if (objArray != null) {
            int iCount = objArray.length;
            for (int i = 0; i < iCount; i++) {
                if (objArray[i] == null) {
                    continue;
                }
                abyPara = new byte[] { 0x1C, 0x28, 0x67, 0x06, 0x00, 0x39, 0x00,
                        0x00, 0x00, 0x00, 0x00 };
                // Filters are numbered by array position plus one, and null entries are skipped
                // without renumbering, so areas at positions 0 and 2 become numbers 1 and 3.
                abyPara[6] = (byte)((i + 1) & 0xff);
                abyPara[7] = (byte)(objArray[i].x & 0xff);
                abyPara[8] = (byte)(objArray[i].y & 0xff);
                abyPara[9] = (byte)((objArray[i].x + objArray[i].width) & 0xff);
                abyPara[10] = (byte)((objArray[i].y + objArray[i].height) & 0xff);
                objCommand.append(abyPara);
            }
        }

        return objCommand.getBytes();
    }

    /**
     * Concatenates the scan-unit select, the area commands, a format command and, when needed, an
     * image-setting command.
     */
    protected byte[] createSettingCommand(ScanSettingStruct a_objSetting) {
        ByteArray objCommand = new ByteArray();
        int iColor = a_objSetting.getColor();
        int iFormat = a_objSetting.getFormat();
        int iThreshold = a_objSetting.getThreshold();
        boolean bSharpness = a_objSetting.getSharpness();

        objCommand.append(createSelectScanUnitCommand(a_objSetting));

        objCommand.append(createAreaSettingCommand(a_objSetting));

        byte[] abyDataCom = { 0x1C, 0x28, 0x67, 0x03, 0x00, 0x32,
                0x30, 0x30 };
        // Format 2 sets byte 7 to 0x31; format 3 depends on color; format 4 sets both bytes; any
        // other format keeps 0x30 0x30.
        switch (iFormat) {
        case 2:
            abyDataCom[7] = 0x31;
            break;

        case 3:
            if (iColor == 1) {
                abyDataCom[6] = 0x31;
                abyDataCom[7] = 0x30;
            } else {
                abyDataCom[7] = 0x32;
            }
            break;
        case 4:
            abyDataCom[6] = 0x32;
            abyDataCom[7] = 0x31;
            break;
        }
        objCommand.append(abyDataCom);

        // The image-setting block is skipped only after a prescan with color 1 and sharpness off;
        // in every other case it is sent.
        if (!m_bPreScanExec
            || iColor != 1
            || bSharpness) {
            abyDataCom = new byte[] { 0x1C, 0x28, 0x67, 0x05, 0x00, 0x28,
                    0x30, 0x01, 0x31, 0x00 };
            if (iColor == 2) {
                abyDataCom[7] = 0x08;
            }

            if (bSharpness) {
                abyDataCom[8] = 0x32;
            }
            // Only the low byte of the threshold is sent, so 300 becomes 0x2C.
            abyDataCom[9] = (byte)(iThreshold & 0xFF);
            objCommand.append(abyDataCom);
        }

        return objCommand.getBytes();
    }

    /**
     * Byte 6 holds the ID low byte and byte 7 the high byte, so ID 1 gives 0x01 0x00 and 0xFFFF
     * gives 0xFF 0xFF; byte 8 becomes 0x31 when the image is stored.
     */
    protected byte[] createScanCommand(ScanSettingStruct a_objSetting) {
        byte[] abyCommand = { 0x1D, 0x28, 0x47, 0x05, 0x00, 0x41, 0x01, 0x00, 0x30, 0x30 };
        int iID = a_objSetting.getID();

        if (a_objSetting.getStorage()) {
            abyCommand[8] = 0x31;
        }

        abyCommand[6] = (byte)(iID & 0xFF);
        abyCommand[7] = (byte)((iID & 0xFF00) >> 8);

        return abyCommand;
    }

    /**
     * Uses the same low-byte-then-high-byte ID layout as createScanCommand, at bytes 6 and 7.
     */
    protected byte[] createRetrieveCommand(ScanSettingStruct a_objSetting)
    {
        byte[] abyCommand = { 0x1D, 0x28, 0x47, 0x03, 0x00, 0x42, 0x01, 0x00 };

        int iID = a_objSetting.getID();

        abyCommand[6] = (byte)(iID & 0xFF);
        abyCommand[7] = (byte)((iID & 0xFF00) >> 8);

        return abyCommand;
    }

    /**
     * Returns an empty array when card scanning is unsupported, so createSettingCommand then sends
     * no unit select; type 2 sets byte 6 to 0x31.
     */
    protected byte[] createSelectScanUnitCommand(ScanSettingStruct a_objSetting)
    {
        if (!m_objCapStruct.getSupportCard()) {
            return new byte[0];
        }

        byte[] abyCommand = { 0x1C, 0x28, 0x67, 0x02, 0x00, 0x20, 0x30 };

        if (a_objSetting.getType() == 2) {
            // Medium loaded to the scanner is selected.
            abyCommand[6] = 0x31;
        }

        return abyCommand;
    }
}

/* End of File */
