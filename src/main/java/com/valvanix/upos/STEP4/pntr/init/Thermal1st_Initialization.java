package com.valvanix.upos.STEP4.pntr.init;

import com.valvanix.upos.core.v1_11_0003.pntr.init.AbstractPrinterInitialization;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.GetPHInfomation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jpos.JposConst;
import jpos.JposException;

/**
 * This class is for initializing the printer. <br><br>
 *
 */
public class Thermal1st_Initialization extends AbstractPrinterInitialization{

    /** Power reporting setting. <br><br> */
    protected int m_iSetPowerReporting = -1;


    /**
     * Sets the supported function bits and the command tables. The counts 1, 3 and 5 below turn
     * off the immediate response transmission.
     */
    protected void initializeObject(int objCount) {
        /////////////////////////////////////////////////////////////////
        // Supported functions
        m_iOtherFunction |= 0x80000;
        m_iOtherFunction |= 0x100000;
        m_iOtherFunction |= 0x200000;
        m_iOtherFunction |= 0x2000;
        m_iOtherFunction |= 0x4000;
        m_iOtherFunction |= 0x400000;

        // Response command, Printer status
        m_abyGSISupportFunction =
            new byte[] {(byte)0x01,
                (byte)0x02, // Type ID
                (byte)0x03,
                (byte)0x45, // Language
                (byte)0x70, // Paper size information
                (byte)0x71};// Set power reporting

        // Response command, printer status
        m_abyDLEEOTSupportFunction = new byte[][] {{(byte)1},
                                                   {(byte)2},
                                                   {(byte)3},
                                                   {(byte)4}};

        // Setting command
        m_abySettingCommand = new byte[][]{ {0x1d, (byte)0x50,
                       (byte)0xb4, (byte)0xb4,

                       0x1b, 'c', '3', 0x00,
                       0x1b, 'c', '4', 0x00 }};

        //------------------------------
        // Printer paper size
        m_iDeviceRecPaperSize = 0;

        //------------------------------
        // Transmission setting of immediate response data
        byte[] abyShareEnable =
                new byte[]{
                        0x1d, 0x28, 0x48, 0x03, 0x00,
                        0x31, 0x30, 0x01,

                        0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x01,

                        0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x01};

        //------------------------------
        // Transmission setting of other immediate response data
        switch (objCount) {
        // For these counts, the last byte of each of the three commands (indexes 7, 14 and 21) is
        // cleared to 0. Bits 0x2000 and 0x4000 are dropped because those responses will not
        // arrive. Other counts keep all three enabled.
        case 1:
        case 3:
        case 5:
            // Transmission disabled
            abyShareEnable[7] = 0x00;
            abyShareEnable[14] = 0x00;
            abyShareEnable[21] = 0x00;

            // So the response is not received.
            m_iOtherFunction &= ~0x2000;
            m_iOtherFunction &= ~0x4000;

            break;

        default:

            break;
        }

        // Power reporting is then requested as 1. It returns to -1 once a 0x71 response confirms
        // it or updateFactorySetting has sent the change.
        m_abyOfflineResponseSetting = abyShareEnable;


        // Reporting power
        m_iSetPowerReporting = 1;
    }


    /**
     * Checks and gets the printer information in detail if it is necessary. <br><br>
     * @param bCheck  Whether to acquire printer information in details. true : get
     * the information in details, false : doesn't get the information in details. <br><br>
     */
    public void checkDetailInformation(boolean bCheck) {
        // The parent's list is always replaced. Only the true branch adds 0x41 to 0x44.
        super.checkDetailInformation(bCheck);

        if (bCheck == true){
            // Check the detail information

            // Response command
            m_abyGSISupportFunction =
                new byte[] {(byte)0x01,
                    (byte)0x02, // Type ID
                    (byte)0x03,
                    (byte)0x41, // Firmware version
                    (byte)0x42, // Manufacturer
                    (byte)0x43, // Device name
                    (byte)0x44, // Serial number
                    (byte)0x45, // Language
                    (byte)0x70, // Paper information
                    (byte)0x71};// Printer power reporting
        }
        else{

            // Response command
            m_abyGSISupportFunction =
                new byte[] {(byte)0x01,
                    (byte)0x02, // Type ID
                    (byte)0x03,
                    (byte)0x45, // Language
                    (byte)0x70, // Paper information
                    (byte)0x71};// Reporting power
        }
    }


    /**
     * Specifies a method in which the software refers to the DIP setting. <br><br>
     *
     * @param iMode  Mode ID.
     */
    protected void setMemorySwitchSetting(int iMode){
        // iMode is ignored, and the default memory switch is always 0.
        m_iDefaultMemSwitch = 0;
    }


    /**
     * Analyzes the firmware version by an ID. <br><br>
     *
     */
    protected void analyzeFirmwareVersionByID(){
        // Firmware IDs below 68 lose these functions, the offline response setting and the pending
        // power reporting request. Below 43 the paper size is also fixed at 8000, so ID 40 takes
        // both branches.
        if (m_iFirmID < 68){
            m_iOtherFunction &= ~0x80000;
            m_iOtherFunction &= ~0x200000;
            m_iOtherFunction &= ~0x2000;
            m_iOtherFunction &= ~0x4000;


            // There is no response.
            m_abyOfflineResponseSetting = new byte[]{};

            m_iSetPowerReporting = -1;


            // Bit 0x400000 is removed only when m_iPortType is 0.
            if (m_iPortType == 0){
                m_iOtherFunction &= ~0x400000;
            }
        }


        if (m_iFirmID < 43){
            m_iDeviceRecPaperSize = 80 * 100;
        }
    }


    /**
     * Gets the type of response in ESC/POS command. <br><br>
     * @param iFuncID  One function ID <br>
     * @return Response type ID, or -1 if the function is not checked. <br>
     */
    protected int checkPrinterFuncResType(int iFuncID){
        int iResponseType = -1;

        switch (iFuncID) {
        case 0x70:
            // Paper size
            iResponseType = 8;
            break;

        // Without a pending power reporting request this stays -1, so 0x71 is left out of the
        // query.
        case 0x71:
            // Power reporting
            if (m_iSetPowerReporting != -1){
                iResponseType = 8;
            }
            break;


        default:
            iResponseType = super.checkPrinterFuncResType(iFuncID);
            break;
        }

        return iResponseType;
    }


    /**
     * Analyzes the device response of the printer function. <br><br>
     * @param iFuncID  function ID of an item of a processing object <br>
     * @param byData  response data of the printer
     * @exception JposException  <br>
     * If there is an error in contents of the response data.
     */
    protected void analyzePrinterFunction(int iFuncID, byte[] byData)
            throws JposException{

        try{
            switch (iFuncID) {
            // Byte 1 equal to '1' (0x31) means 58 mm, and anything else means 80 mm. Sizes are
            // kept as mm times 100, for example 5800. The raw byte is cached under the key that
            // getDeviceInformation reads back with the same '1' rule.
            case 0x70:
                // Paper size

                // 1 byte ('1' ... 58 mm, otherwise ... 80 mm)
                if (byData[1] == (byte)0x31){
                    m_iDeviceRecPaperSize = 58 * 100;
                }
                else{
                    m_iDeviceRecPaperSize = 80 * 100;
                }

                // Setting GetDeviceInformation.
                GetPHInfomation.setDeviceInformation(
                                      "TM.PrinterID.112",
                                      new String(byData, 1, 1),
                                      1611071503,
                                      m_objPortControl);
                break;


            // The request clears only when the reported state matches it. On a mismatch it stays
            // pending, so updateFactorySetting still sends it.
            case 0x71:
                // Reporting power

                if (byData[1] == (byte)0x31){
                    // Power reporting enabled

                    if (m_iSetPowerReporting == 1){
                        // Completing the setting of power reporting
                        m_iSetPowerReporting = -1;
                    }
                }
                else{
                    // Power reporting disabled

                    if (m_iSetPowerReporting == 0){
                        // Completing the setting power reporting stop
                        m_iSetPowerReporting = -1;
                    }
                }
                break;


            default:
                // Calling basic process
                super.analyzePrinterFunction(iFuncID, byData);
                break;
            }
        }
        catch (JposException e){
            // Rethrown unwrapped. Other failures, such as byData shorter than 2 bytes, become
            // JPOS_E_FAILURE.
            throw e;
        }
        catch (Exception e) {
            // Message:  The response of a printer can't be received.
            throw new JposException(
                    JposConst.JPOS_E_FAILURE,
                    0,
                    "No response from the device.",
                    e);
        }
    }


    /**
     * (An inside processing method) Updates printer setting. <br><br>
     * @exception JposException <br>
     * The changing of a setting is unsuccessful.<br>
     *
     * @see #updatePrinterSetting
     */
    protected void updateFactorySetting() throws JposException{
        // Nothing is sent unless power reporting or the paper size has a pending request.
        if (m_iSetPowerReporting == -1 &&
                this.m_iReceiptPaperSize == -1){

            // There is no change in the setting
            return;
        }


        // Processing instruction variable
        ByteArrayOutputStream byOutData = new ByteArrayOutputStream();

        // Command sent before the setting
        byte[] byOneInitializeCommand =
            new byte[]{0x1c, (byte)0x7c, 0x7f,
                       (byte)m_iDeviceID,
                       1,
                       (byte)0xfe,
                       (byte)0x80,
                       0,
                       0};          

        //////////////////////////
        // Setting supply power reporting and paper size
        byte[] byDipSwAll =
                new byte[]{0x1d, 0x28, 0x43, 0x06, 0x00,
                            0x00, 0x01,
                            (byte)0x80,
                            0x23,
                            0x34,
                            0x42
                            };
        // Turning power reporting off replaces the last byte 0x42 with 0x40.
        if (m_iSetPowerReporting == 0){
            byDipSwAll[byDipSwAll.length - 1] = 0x40;
        }

        // Command sent after the setting
        byte[] byEndCommand =
            new byte[]{0x1c, (byte)0x7c, 0x7f,
                       (byte)m_iDeviceID,
                       2,
                       (byte)0xfd,
                       0x01,
                       0,
                       0};

        // ----------------------------------------------------------------
        // Printer paper setting
        // Use the current paper size if no paper size is requested.
        int iSetTmpPaperSize = this.m_iReceiptPaperSize;

        // Without a requested size the device's current size is kept, so a power reporting change
        // alone doesn't change the paper size.
        if (this.m_iReceiptPaperSize == -1){
            iSetTmpPaperSize = m_iDeviceRecPaperSize;
        }

        // 58 mm adds bit 0x01 to the last byte, so 0x42 becomes 0x43 and 0x40 becomes 0x41.
        if (iSetTmpPaperSize == 58 * 100){
            byDipSwAll[byDipSwAll.length - 1] |= 0x01;
        }


        // The three parts go out as one buffer in this order: the leading command, the setting,
        // then the closing command.
        try{
            byOutData.write(byOneInitializeCommand);
            byOutData.write(byDipSwAll);
            byOutData.write(byEndCommand);
        }
        catch(IOException e){
        }

        // The offline time and waiting flag are reset before sending so waitDeviceReset tracks the
        // restart after this command. The lock keeps other response handling out until it returns.
        synchronized(m_lockResponse){
            m_lOfflineTime = 0;
            m_bWaitingOnline = true;

            // Sending the command to the printer.
            outputData(byOutData.toByteArray(), true);

            //////////////////////////////////////////////////////////////
            // Wait a wake-up process
            waitDeviceReset();
        }


        // Resetting the supply power reporting setting.
        m_iSetPowerReporting = -1;
    }


    /**
     * (An inside processing method) Decides printer setting. <br><br>
     * @exception JposException <br>
     * You do not use the printer communication port.<br>
     */
    protected void decidePrinterSetting() throws JposException{

        //////////////////////////////////////////////////////////////////////
        // Paper settings
        if (m_iReceiptPaperSize != -1){
            // If you want to change the paper setting
            // The changed information
            m_iDeviceRecPaperSize = m_iReceiptPaperSize;
        }
    }


    /**
     * Initializes information on the stateStruct. <br><br>
     */
    protected void initializeASBInformation(){

        // All setters share one try, so if one throws IllegalParameterException, the ones after it
        // are skipped and the error is dropped.
        try{
            super.initializeASBInformation();

            m_PrinterStateCapStruct.setASB_Offline(134217728);

            m_PrinterStateCapStruct.setASB_Cover(536870912);

            m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);


            m_PrinterStateCapStruct.setASB_Autocutter(524288);


            m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);

            m_PrinterStateCapStruct.setASB_Automatically(4194304);

            m_PrinterStateCapStruct.setASB_RecNearEnd(512);

            m_PrinterStateCapStruct.setASB_RecEnd(2048);
        }
        catch (IllegalParameterException e) {
        }
    }
}
