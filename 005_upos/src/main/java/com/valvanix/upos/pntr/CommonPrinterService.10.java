package com.valvanix.upos.pntr;
import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.firm.BaseFirmEventListener;
import com.valvanix.upos.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.pntr.cmd.BasePageMode;
import com.valvanix.upos.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.pntr.image.BaseSetBitmap;
import com.valvanix.upos.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.io.AsyncDataQueue;
import com.valvanix.upos.pntr.io.BaseAccessToService;
import com.valvanix.upos.pntr.io.BaseOutputToPrinter;
import com.valvanix.upos.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.pntr.io.OutputDataStruct;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.nv.NVImageControl;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.pntr.state.BasePrinterState;
import com.valvanix.upos.pntr.state.PrinterStateException;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.ByteArray;
import java.util.StringTokenizer;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService111;

/**
 * Abstract base for the printer service. It implements the JavaPOS POSPrinterService111 interface
 * along with the response, initialization, state and firmware listeners. The per-station arrays
 * hold three entries indexed by station number, and a null entry means that station has no such
 * object.
 */
public abstract class CommonPrinterService extends CommonService implements
        BaseAccessToService, PrinterResponseListener,
        PrinterInitializeListener, StateListener, POSPrinterService111,
        BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {

    /** object of port driver */
    protected BasePortControl m_objPort = null;

    /** object of device setting */
    protected BasePrinterSetting m_objDeviceSetting = null;
    /** object of printer setting */
    protected BasePrinterSetting m_objPrinterSetting = null;

    /** object of printer state */
    protected BasePrinterState m_objConfirmState = null;

    /** object of printer command setting */
    protected BaseCommandSetter[] m_aobjCommandSetter = new BaseCommandSetter[] {
            null, null, null };        
    /** object of request for transaction print */
    protected BaseTransactionPrint[] m_aobjTransactionPrint = new BaseTransactionPrint[] {
            null, null, null };
    /** object of request for rotattion print */
    protected BaseRotatePrint[] m_aobjRotatePrint = new BaseRotatePrint[] {
            null, null, null };
    /** object of request for pagemode */
    protected BasePageMode[] m_aobjPageMode = new BasePageMode[] { null, null,
            null };
    
    
    /** Object of response analyzer */
    protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
    /** Object of output data to printer controller */
    protected BaseOutputToPrinter m_objOutputToPrinter = null;

   

    /** object of asynchronous data queue */
    protected AsyncDataQueue m_objDataQueue = null;

    /** object of printer information deviced error */
    protected BasePrinterInitialization m_objPrinterInit = null;

    /** Class to create UPOSException exception objects */
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

    /** NV image control */
    protected NVImageControl m_objNVControl = null;
    /** The number of bitmap information */
    protected BaseSetBitmap[] m_aobjSetBitmap = { null, null, null };
    /** Type of CODE128 */
    protected int m_iCode128Type = 0;
    /** Binary Conversion */
    protected int m_iBinaryConversion = 0;

    /** Current Slip Index */
    protected int m_iCurrentSlipIndex = 1;
    /** OPOSPrinter for Support Function */
    protected int m_iSupportFunction = 0;
    /** Last output time in case of DirectIO */
    protected long m_lDirectIOOutputTime = 0;
    /** Creation state of response commands */
    protected boolean m_bCreateResponseCommand = false;
    /** Port type  */
    protected int m_iXmlPortType = 0;
    /** Standard of output complete*/
    protected int m_iXmlOutputCompleteType = 2;
    /** Transmission timeout */
    protected long m_lXmlTransmitTimeout = 30000;
    /** Output buffer size */
    protected int m_iXmlOutputBufferSize = 62;

    /**
     * Execute hardware reset
     * 
     * @throws JposException
     */
    protected void executeHardwareReset() throws JposException {
        // Only port types 2, 3 and 5 support hardware reset. Other types are rejected after the
        // open/claim/enable check.
        checkOpenClaimEnable();
        if (m_iXmlPortType != 3
                && m_iXmlPortType != 5
                && m_iXmlPortType != 2) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }
        try {
            // The port is reset first. The stored slip selection is then cleared, properties are
            // re-read, and a power event is fired last, so listeners see the refreshed state.
            m_objPort.resetPort();
        } catch (CommControlException e) {
            throw m_objUPOSExceptionCreator.createJposException(e);
        }
        try {
            m_objConfirmState.setSlipSelect(-1);
        } catch (Exception e) {
            // Canceling the slip status is unnecessary.
        }
        m_objDeviceSetting.updateProperties(null);
        m_objResponseAnalyzer.firePowerEvent(this);
    }

    /**
     * Sets the Panel Switch
     * 
     * @param iArgData
     * @throws JposException
     */
    protected void setPanelSwitch(int[] iArgData) throws JposException {
        if (iArgData == null || iArgData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }

        if (!(iArgData[0] == 0 || iArgData[0] == 1)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }

        // While electronic-journal asynchronous output runs, the panel-switch command is refused
        // as busy.
        if (m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(JposConst.JPOS_E_BUSY, 0,
                    "Printer is being used by another process.");
        }

        boolean bSetPanelSwitch = true;
        // 1 enables the panel switch and 0 disables it. Any other value was rejected above.
        if (iArgData[0] == 0) {
            bSetPanelSwitch = false;
        }
        byte[] abytPanelSwitch = m_aobjCommandSetter[0]
                .getCommandPanelSwitch(bSetPanelSwitch);
        // An empty command from the command setter means the printer does not support it.
        if (abytPanelSwitch.length != 0) {
            sendOutputCommand(m_objPrinterSetting.getStation(), abytPanelSwitch,
                    true, true);
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    "The 1st parameter is illegal.");
        }
    }

    /**
     * Execute print bitmap
     * 
     * @param iArgData
     * @param strAlignment
     * @throws JposException
     */
    protected void executeFlashBitmap(int[] iArgData, Object strAlignment)
            throws JposException {

        if (iArgData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (strAlignment == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }

        int iStation = m_objPrinterSetting.getStation();
        if (!getCapBitmap(iStation)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }
        if (iArgData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        // Flash bitmap numbers run 1 through 255 inclusive.
        if (!(1 <= iArgData[0] && iArgData[0] <= 255)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }

        boolean bLetterQuality = getLetterQuality(iStation);
        byte[] abytFlashCommand = null;

        // This command is built only to test support. An empty result means the station cannot
        // print flash bitmaps. The command is built again below inside the alignment sequence.
        abytFlashCommand = m_aobjCommandSetter[iStation]
                .getCommandPrintFlashBitmap(iStation, iArgData[0],
                        bLetterQuality);

        if (abytFlashCommand.length == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }
        // The alignment parameter must be a String holding an integer. -1, -2 and -3 select an
        // alignment with a zero left margin. Any other value keeps alignment -1 and is used as the
        // left margin. Afterwards the changed setting is put back. For example, "150" sends
        // alignment(-1), left margin(150), bitmap, left margin(0). "-2" sends alignment(-2), left
        // margin(0), bitmap, alignment(-1).
        if (strAlignment instanceof String) {
            try {
                int iAlignment = Integer.parseInt((String) strAlignment);
                ByteArray objAlignCommand = new ByteArray();
                byte[] abytAlignment = null;
                byte[] abytLeftMergin = null;
                byte[] abytAlignAfter = null;

                // -1, -2, -3 select an alignment; other values are a left margin
                switch (iAlignment) {
                case -3:
                case -2:
                case -1:
                    // Set Alignment and Margin
                    abytAlignment = m_aobjCommandSetter[iStation]
                            .getCommandAlignment(iAlignment, iStation);
                    abytLeftMergin = m_aobjCommandSetter[iStation]
                            .getCommandLeftMargin(0, iStation);
                    break;
                default:
                    // Set Alignment and Margin
                    abytAlignment = m_aobjCommandSetter[iStation]
                            .getCommandAlignment(-1, iStation);
                    abytLeftMergin = m_aobjCommandSetter[iStation]
                            .getCommandLeftMargin(iAlignment, iStation);
                    break;
                }
                objAlignCommand.append(abytAlignment);
                objAlignCommand.append(abytLeftMergin);
                objAlignCommand.append(m_aobjCommandSetter[iStation]
                        .getCommandPrintFlashBitmap(iStation, iArgData[0],
                                bLetterQuality));
                // Restore the alignment or margin after printing
                switch (iAlignment) {
                case -3:
                case -2:
                    abytAlignAfter = m_aobjCommandSetter[iStation]
                            .getCommandAlignment(-1, iStation);
                    break;
                // With -1, alignment is already -1, and with 0 the margin is already 0, so nothing
                // is restored.
                case -1:
                case 0:
                    break;
                default:
                    abytAlignAfter = m_aobjCommandSetter[iStation]
                            .getCommandLeftMargin(0, iStation);
                    break;
                }
                if (abytAlignAfter != null) {
                    objAlignCommand.append(abytAlignAfter);
                }
                sendOutputCommand(iStation, objAlignCommand.getBytes(), true,
                        true);

            } catch (NumberFormatException e) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 3rd parameter is illegal.");
            }
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }
    }

    /**
     * Delete NV image
     * 
     * @param iArgData
     * @throws JposException
     */
    protected void deleteNVImage(int[] iArgData) throws JposException {
        if (iArgData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (m_objNVControl == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }
        if (iArgData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }

        final int iMaxKeyCode = 20;
        final int[] aiStation = new int[] { 0, 1 };
        byte[] abytDeleteCommand = new byte[] {};

        int iListCondition = 0;
        int iStationIndex = 0;
        int iKeyIndex = 0;

        // Each station that has bitmap data must pass its print-condition check before anything is
        // deleted. Station 1 is put into form control mode 6 first.
        try {
            for (int iLoop = 0; iLoop < aiStation.length; iLoop++) {
                // Set Station ID
                int iManageState = aiStation[iLoop];
                if (m_aobjSetBitmap[iManageState] != null) {
                    // Set print condition
                    if (iManageState == 1) {
                        m_objConfirmState.setFormControlMode(6);
                    }
                    m_objConfirmState.confirmCondition(iManageState);
                }
            }
        } catch (IllegalParameterException e) {
            throw new JposException(-1, 0, e
                    .getMessage(), e);
        } catch (PrinterStateException e) {
            throw m_objUPOSExceptionCreator.createJposException(e, false);
        }
        // Deletes key code from record NV image information or the list.
        m_objNVControl.deleteKeyCode(iArgData[0]);
        // Key code -1 means delete every NV image. That path sends the delete command, counts
        // statistic 2007 once, and clears every registered key slot on stations 0 and 1.
        if (iArgData[0] != -1) {
            // Case of delete NVImage
            // Check bitmap condition
            try {
                for (int iLoop = 0; iLoop < aiStation.length; iLoop++) {
                    // Set Station ID
                    int iManageState = aiStation[iLoop];
                    if (m_aobjSetBitmap[iManageState] != null) {
                        // Key slots run 1 through iMaxKeyCode inclusive, and -1 marks an empty
                        // slot. Only the first matching slot of each station is recorded, and a
                        // later station overwrites the recorded indices.
                        for (int iKey = 1; iKey <= iMaxKeyCode; iKey++) {
                            // Check keycode from saving key code array.
                            if ((m_aobjSetBitmap[iManageState]
                                    .getKeyCode(iKey) != -1)
                                    && (m_aobjSetBitmap[iManageState]
                                            .getKeyCode(iKey) == iArgData[0])) {
                                iStationIndex = iLoop;
                                iKeyIndex = iKey;
                                iListCondition++;
                                break;
                            }
                        }
                        if (abytDeleteCommand.length != 0) {
                            break;
                        }
                    }
                }
                if ((abytDeleteCommand.length != 0) && (iListCondition > 0)) {
                    sendOutputCommand(abytDeleteCommand, true, true);
                    countData(2007, 1);
                    deleteBitmap(aiStation[iStationIndex], iKeyIndex, false);
                }
            } catch (JposException e) {
                throw e;
            } catch (IllegalParameterException e) {
                throw new JposException(-1, 0, e
                        .getMessage(), e);
            }
        } else {
            // Case of delete all information
            try {
                sendOutputCommand(m_objNVControl
                        .getDeleteNVImageCommand(iArgData[0]), true, true);
                countData(2007, 1);
                for (int iLoop = 0; iLoop < aiStation.length; iLoop++) {
                    // Set Station ID
                    int iManageState = aiStation[iLoop];
                    if (m_aobjSetBitmap[iManageState] != null) {
                        for (iKeyIndex = 1; iKeyIndex <= iMaxKeyCode; iKeyIndex++) {
                            // Clear key code of saving array
                            if (m_aobjSetBitmap[iManageState]
                                    .getKeyCode(iKeyIndex) != -1) {
                                deleteBitmap(aiStation[iLoop], iKeyIndex, false);
                            }
                        }
                    }
                }
            } catch (JposException e) {
                throw e;
            } catch (IllegalParameterException e) {
                throw new JposException(-1, 0, e
                        .getMessage(), e);
            }
        }
    }

    /**
     * Analyzes the count mode 
     * 
     * @param strCountMode
     * @return
     * @throws JposException
     */
    protected int[] parseCountMode(String strCountMode) throws JposException {
        if (strCountMode == null || strCountMode == "") {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }

        // StringTokenizer skips empty tokens, so "1;;2;3;4;5" counts as five values. Surrounding
        // spaces are removed by trim before parsing.
        StringTokenizer stContent = new StringTokenizer(strCountMode, ";");
        int[] aiContent = new int[stContent.countTokens()];
        // Carry out check of parameter String
        if (aiContent.length != 5) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }
        int iCount = 0;
        while (stContent.hasMoreTokens()) {
            aiContent[iCount] = Integer.parseInt(stContent.nextToken().trim());
            if (aiContent[iCount] < 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 3rd parameter is illegal.");
            }
            iCount++;
        }
        // Check index of parameter String
        if (aiContent[0] > 0xFFFF) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }
        if (aiContent[1] > 0xFFFF) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }
        if (aiContent[2] > 0xFF) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }
        if (aiContent[3] > 0xFF) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }
        if (aiContent[4] > 0xFFFF) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }
        return aiContent;
    }

    /**
     * Initializes the station and clears the error 
     * 
     * @throws JposException
     */
    protected void recoverError() throws JposException {
        int iStation = m_objPrinterSetting.getStation();
        // With no station selected, or no command setter for it, this returns silently and sends
        // nothing.
        if (iStation == -1 || m_aobjCommandSetter[iStation] == null) {
            return;
        }
        if (m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(JposConst.JPOS_E_BUSY, 0,
                    "Printer is being used by another process.");
        }
        byte[] abytRecover = m_aobjCommandSetter[iStation].getCommandClearError();
        if (abytRecover.length != 0) {
            // The clear-error command uses output-complete type 1 and does not wait for a
            // response. Properties are refreshed after it is sent, and the slip selection is
            // cancelled last.
            sendOutputCommand(abytRecover, 1, false, true);
            m_objDeviceSetting.updateProperties(null);
            // Cancel slip status
            try {
                m_objConfirmState.setSlipSelect(-1);
            } catch (Exception e) {
                // Canceling the slip status is unnecessary.
            }
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }
    }

  
    /**
     * Sets the slip station. 
     * 
     * @param iArgData
     * @throws JposException
     */
    protected void setSlipStation(int[] iArgData) throws JposException {
        if (iArgData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        // Bit 2 of the slip function flags must be set for slip-station switching.
        if ((m_objPrinterInit.getSlipFunction() & 2) != 2) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }
        if (iArgData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (!(iArgData[0] == 0 || iArgData[0] == 1)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (m_aobjPageMode[1] != null) {
            if (m_aobjPageMode[1].isPageMode()) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                        "Under pagemode printing.");
            }
        }
        // Check the side
        if (((PrinterCommonProperties) m_objProperties).getSlpPrintSide() != 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                    "The printer state is illegal.");
        }
        // Check the slip station information of request to print
        int iNextReq = 1;
        if (iArgData[0] == 1) {
            iNextReq = 3;
        }

        // Carry out setting check of rotation print
        if (m_aobjRotatePrint[1] != null
                && m_aobjRotatePrint[1].getStartSetting().getSlipSelection() != iNextReq) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                    "The printer state is illegal.");
        }
        // Carry out setting check of transaction print
        if (m_aobjTransactionPrint[1] != null
                && m_aobjTransactionPrint[1].getStartSetting().getSlipSelection() != iNextReq) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                    "The printer state is illegal.");
        }
        // The index is stored before the state objects are switched, so it keeps the new value
        // even if a step below fails.
        m_iCurrentSlipIndex = iNextReq;

        try {
            m_objConfirmState
                    .selectSlipInstance(m_iCurrentSlipIndex);
            // Set slip station
            m_objPrinterSetting
                    .setSlipSelection(m_iCurrentSlipIndex);
            ((PrinterCommonProperties) m_objProperties)
                    .setSlipSelection(m_iCurrentSlipIndex);
        } catch (Exception e) {
            // Failures while switching the slip station are ignored.
        }
    }

    /**
     * Sets the type of Code128 
     * 
     * @param iArgData
     * @throws JposException
     */
    protected void setCode128Type(int[] iArgData) throws JposException {
        if (iArgData == null || iArgData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (!(iArgData[0] == 0 || iArgData[0] == 1 || iArgData[0] == 2)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        // Code 110 must be an accepted barcode type on the current station. Otherwise the request
        // is reported as unsupported, with the original exception as its cause.
        try {
            checkBarCodeType(m_objPrinterSetting.getStation(),
                    110);
        } catch (JposException e) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.", e);
        }
        m_iCode128Type = iArgData[0];
    }

    /**
     * Sets the type of binary conversion 
     * 
     * @param iArgData
     * @throws JposException
     */
    protected void setBinaryConversionType(int[] iArgData) throws JposException {
        if (iArgData == null || iArgData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (!(iArgData[0] == 0
                || iArgData[0] == 1 || iArgData[0] == 2)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        // Only 0, 1 and 2 are stored. The value is kept here and is not sent to the printer.
        m_iBinaryConversion = iArgData[0];
    }

    /**
     * Executes command or data for Label printing 
     * 
     * @param iCategory
     * @param iArgData
     * @param strData
     * @throws JposException
     */
    protected void executeLabelCommand(int iCategory, int[] iArgData,
            Object strData) throws JposException {
        if (iArgData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        // Label commands need bit 0x100 of the other-function flags. They always go through the
        // command setter of station index 0.
        if ((m_objPrinterInit.getOtherFunction() & 0x100) != 0x100) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }
        byte[] result = null;
        int iStation = 0;
        // Categories other than 400 to 403 fall through and do nothing.
        switch (iCategory) {
        case 400:
            if (iArgData == null || iArgData.length != 1) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 2nd parameter is illegal.");
            }
            if (iArgData[0] != 2
                    && iArgData[0] != 1
                    && iArgData[0] != 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 2nd parameter is illegal.");
            }
            if ((strData == null) || (!(strData instanceof String))) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 3rd parameter is illegal.");
            }
            int iLength = 0;
            try {
                iLength = Integer.parseInt((String) strData);
            } catch (NumberFormatException e) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 3rd parameter is illegal.");
            }
            // The counter format length must be 0 through 5, and the mode must be 0, 1 or 2.
            if (iLength > 5 || iLength < 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 3rd parameter is illegal.");
            }
            // Send launch command
            result = m_aobjCommandSetter[iStation].getCommandCounterFormat(
                    iLength, iArgData[0]);
            if (result.length == 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                        "Function is not supported.");
            }
            sendOutputCommand(iStation, result, true, true);
            break;

        case 401:
            if ((strData == null) || (!(strData instanceof String))) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 3rd parameter is illegal.");
            }
            // Get information
            int[] aiCountMode = parseCountMode((String) strData);
            result = m_aobjCommandSetter[iStation].getCommandCounterMode(
                    aiCountMode[0], aiCountMode[1], aiCountMode[2],
                    aiCountMode[3], aiCountMode[4]);

            if (result.length == 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                        "Function is not supported.");
            }
            sendOutputCommand(iStation, result, true, true);
            break;

        case 402:
            result = m_aobjCommandSetter[iStation].getCommandCounterPrint();
            if (result.length == 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                        "Function is not supported.");
            }
            sendOutputCommand(iStation, result, true, true);
            break;

        case 403:
            if (iArgData == null || iArgData.length != 1) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 2nd parameter is illegal.");
            }
            // The counter value must fit in 16 bits, 0 through 65535.
            if (!(iArgData[0] <= 0xFFFF && iArgData[0] >= 0)) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 2nd parameter is illegal.");
            }
            result = m_aobjCommandSetter[iStation]
                    .getCommandCounterValue(iArgData[0]);
            if (result.length == 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                        "Function is not supported.");
            }
            sendOutputCommand(iStation, result, true, true);
            break;
        }
    }

    /**
     * Gets the flag to support the function 
     * 
     * @param iArgData
     * @throws JposException
     */
    protected void getSupportFunction(int[] iArgData) throws JposException {
        if (iArgData == null || iArgData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        // iArgData is an output parameter, and its only element receives the support flags.
        iArgData[0] = m_iSupportFunction;
    }

    /**
     * This uses the configured output-complete type, with port timeout -1 and DirectIO off.
     */
    protected void sendOutputCommand(byte[] data, boolean bAtResponseTime,
            boolean bFlush) throws JposException {
        sendOutputCommand(data, m_iXmlOutputCompleteType, bAtResponseTime, bFlush,
                -1);
    }

    protected void sendOutputCommand(byte[] data, boolean bAtResponseTime,
            boolean bFlush, int iPortTimeout) throws JposException {
        sendOutputCommand(data, m_iXmlOutputCompleteType, bAtResponseTime, bFlush,
                iPortTimeout);
    }

    protected void sendOutputCommand(byte[] data, int iOutputCompleteType,
            boolean bAtResponseTime, boolean bFlush) throws JposException {
        sendOutputCommand(data, iOutputCompleteType, bAtResponseTime, bFlush,
                -1);
    }

    protected void sendOutputCommand(byte[] data, int iOutputCompleteType,
            boolean bAtResponseTime, boolean bFlush, int iPortTimeout)
            throws JposException {
        sendOutputCommand(data, iOutputCompleteType, bAtResponseTime, bFlush,
                iPortTimeout, false);
    }

    /**
     * Every sendOutputCommand overload ends here or in the station variant. The flush flag travels
     * inside the data structure, while the call itself is always synchronous and non-flush, so the
     * busy check in sendOutputData applies to each command sent.
     */
    protected void sendOutputCommand(byte[] data, int iOutputCompleteType,
            boolean bAtResponseTime, boolean bFlush, int iPortTimeout,
            boolean bDirectIO) throws JposException {
        OutputDataStruct objOutputData = new OutputDataStruct();
        objOutputData.setDataInformation(data, null, null, bFlush, bDirectIO);
        objOutputData.setPortTimeout(iPortTimeout);
        sendOutputData(objOutputData, iOutputCompleteType, false, bAtResponseTime,
                false);
    }

    protected void sendOutputCommand(int iStationID, byte[] data,
            boolean bAtResponseTime, boolean bFlush) throws JposException {
        sendOutputCommand(iStationID, data, m_iXmlOutputCompleteType, bAtResponseTime,
                bFlush);
    }

    protected void sendOutputCommand(int iStationID, byte[] data,
            int iOutputCompleteType, boolean bAtResponseTime, boolean bFlush)
            throws JposException {
        OutputDataStruct objOutputData = new OutputDataStruct();
        BasePrinterSetting objChangedProp = m_objPrinterSetting
                .getPrinterSetting(iStationID);
        // Both the live station setting and a clone taken now are handed over, so the output
        // carries the settings as they were at request time.
        objOutputData.setDataInformation(data, objChangedProp,
                (BasePrinterSetting) objChangedProp.clone(), bFlush);
        sendOutputData(objOutputData, iOutputCompleteType, false, bAtResponseTime,
                false);
    }

    protected void sendOutputData(OutputDataStruct objOutputData,
                                  boolean bAsyncOutput,
                                                       boolean bResponse,
                                                       boolean bFlush)
        throws JposException {
        sendOutputData(objOutputData, m_iXmlOutputCompleteType, bAsyncOutput, 
                           bResponse, bFlush);
    }

    /**
     * All output funnels through here. Asynchronous non-flush data is queued under a new output
     * ID, and everything else is written at once under the current ID without incrementing it. A
     * synchronous, non-flush request is refused with JPOS_E_BUSY while queued asynchronous data
     * remains, so direct commands never overtake queued print data.
     */
    protected void sendOutputData(OutputDataStruct objOutputData,
                                  int                    iOutputCompleteType,
                                  boolean                bAsyncOutput,
                                  boolean                bResponse,
                                  boolean                bFlush)
        throws JposException {
        
        // Check the property condition
        if (CommonProperties.getUposVersion().equals("false")) {
            checkInitialized();
        }
        // Eject the paper
        if ((objOutputData.getStationIndex()[0] == 1)
                && (m_objConfirmState.getPrinterPropStruct()
                        .getSlipSelect() == 1124)) {
            endInsertion();
        }
        if (!bAsyncOutput && !bFlush) {
            // Synchronous output is refused while asynchronous data remains
            if (m_objDataQueue.isEmpty() == false) {
                throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
            }           
        }

        int iResponse = 0;
        if (bResponse) {
            iResponse = 1;
        }
        // This is a one-shot flag. The first output after it is set records the time and clears
        // it, so later outputs do not move the timestamp.
        if (m_bCreateResponseCommand) {
            // Check the command-response method
            m_lDirectIOOutputTime = System.currentTimeMillis();
            m_bCreateResponseCommand = false;
        }
        // Add the output id
        int iOutputID = m_objProperties.getOutputID();
        if (bAsyncOutput && !bFlush) {
            // Lock order is data queue first, then properties. Any other code taking both locks
            // must use the same order to avoid deadlock. Holding the queue lock also keeps the ID
            // increment and the enqueue together, so queued data stays in ID order.
            synchronized (m_objDataQueue) {
                synchronized (m_objProperties) {
                    // The state moves only from IDLE to BUSY. Other states, such as ERROR, are
                    // left unchanged.
                    if (m_objProperties.getState() == JposConst.JPOS_S_IDLE) {
                        // Switch to busy while output is queued
                        m_objProperties.setState(JposConst.JPOS_S_BUSY);
                    }
                }
                if (m_objConfirmState != null) {
                    m_objConfirmState.setAsyncOutput(true);
                }
                // The ID is bumped and stored before the data is queued, so the ID recorded with
                // each queued item is unique. For example, a current ID of 7 queues the data as 8.
                iOutputID++;
                m_objProperties.setOutputID(iOutputID);
                objOutputData.setTransmitInformation(iOutputID, iResponse,
                        iOutputCompleteType, m_lXmlTransmitTimeout,
                        m_iXmlOutputBufferSize);
                m_objDataQueue.setData(objOutputData);
            }
        } else {
            // Carry out simultaneous output.
            objOutputData.setTransmitInformation(iOutputID, iResponse,
                    iOutputCompleteType, m_lXmlTransmitTimeout,
                    m_iXmlOutputBufferSize);
            m_objOutputToPrinter.outputToPrinter(objOutputData);
        }
    }

    /**
     * Sets the print data to the statistical information.
     */
    protected void setPrintedData(StatisticsPrintStruct objPrintStruct) {
        // With no statistics object or no print data, this returns without recording anything.
        if (m_objStatistics == null || objPrintStruct == null) {
            return;
        }
        m_objStatistics.setPrintData(objPrintStruct);
    }
}
