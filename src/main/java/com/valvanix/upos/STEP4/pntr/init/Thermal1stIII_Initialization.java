package com.valvanix.upos.STEP4.pntr.init;

import com.valvanix.upos.pntr.init.Verifiability;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import jpos.JposConst;
import jpos.JposException;

/**
 * This class is for initializing the printer. <br><br>
 *
 */
public class Thermal1stIII_Initialization extends Thermal1stII_Initialization{


    /**
     * Same supported list as the parent plus 0x6f, so the memory switch status is also queried and
     * analyzePrinterFunction can read the color setting from it.
     */
    protected void initializeObject(int objCount) {
        super.initializeObject(objCount);

        // Response command, Printer status
        m_abyGSISupportFunction =
            new byte[]{
                (byte)0x01,
                (byte)0x02, // Type ID
                (byte)0x03,
                (byte)0x45, // Language
                (byte)0x6f, // Memory switch status
                (byte)0x70, // Paper size information
                (byte)0x71  // Set power reporting
            };
    }


    /**
     * Checks and gets the printer information in details if it is necessary. <br><br>
     * @param bCheck  Whether to acquire printer information in details. true : get
     * the information in details, false : doesn't get the information in details. <br><br>
     */
    public void checkDetailInformation(boolean bCheck) {
        // The parent's list is replaced in both branches, and both lists here keep 0x6f.
        super.checkDetailInformation(bCheck);

        if (bCheck == true){
            // Check the detail information

            // Response command
            m_abyGSISupportFunction =
                new byte[]{
                        (byte)0x01,
                        (byte)0x02, // Type ID
                        (byte)0x03,
                        (byte)0x41, // Firmware version
                        (byte)0x42, // Manufacturer
                        (byte)0x43, // Device name
                        (byte)0x44, // Serial number
                        (byte)0x45, // Language
                        (byte)0x6f, // Memory switch status
                        (byte)0x70, // Paper size information
                        (byte)0x71  // Set power reporting
                };
        }
        else{
            // Response command
            m_abyGSISupportFunction =
                new byte[]{
                        (byte)0x01,
                        (byte)0x02, // Type ID
                        (byte)0x03,
                        (byte)0x45, // Language
                        (byte)0x6f, // Memory switch status
                        (byte)0x70, // Paper size information
                        (byte)0x71  // Set power reporting
                };
        }
    }


    /**
     * Analyzes the firmware version by an ID. <br><br>
     *
     */
    protected void analyzeFirmwareVersionByID(){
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
            // Only when both 0x0c bits of byte 3 are set (0x0c or 0x0d, but not 0x08) are the
            // device and requested color both set to 1. With them equal,
            // createOtherUserSettingCommand sends nothing. Otherwise both keep their values.
            case 0x6f:
                // Memory switch status
                // Both bits set : mono color setting
                if ((byData[3] & 0x0c) == 0x0c){
                    m_iDeviceColorSetting = 1;
                    m_iColorSetting = 1;
                }
                break;


            default:
                // Nothing is processed especially, so
                // replying to that effect as it is.
                super.analyzePrinterFunction(iFuncID, byData);
                break;
            }
        }
        catch (JposException e){
            // A JposException from the parent passes through unwrapped. Anything else, such as an
            // index error on a short response, becomes JPOS_E_FAILURE.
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
     * Gets the type of response in ESC/POS command. <br><br>
     * @param iFuncID  One function ID <br>
     * @return Response type ID, or -1 if the function is not checked. <br>
     */
    protected int checkPrinterFuncResType(int iFuncID) {
        int iResponseType = -1;

        switch (iFuncID) {
        // Specific response type
        case 0x6f:
            // Call an immediate reply type.
            iResponseType = 8;
            break;


        default:
            iResponseType = super.checkPrinterFuncResType(iFuncID);
            break;
        }

        return iResponseType;
    }


    /**
     * Checks the device. <br><br>
     * @exception JposException <br>
     * The device could not be verified.<br>
     * <br>
     */
    protected void checkEPSONDevice() throws JposException{

        super.checkEPSONDevice();

        Verifiability vfCheck = new Verifiability();

        // 0x7f7f & 0xff leaves 0x7f, so the value is 0 to 127 and iRandomNumber >> 8 is always 0.
        // For example, 0x12345678 gives 0x78.
        int iRandomNumber = new Random(System.currentTimeMillis()).nextInt() & 0x7f7f & 0xff;

        byte[] byCommand
            = vfCheck.getVerifiabilityCommand(49, iRandomNumber, iRandomNumber >> 8);

        // Get the response synchronization.
        synchronized(m_lockResponse){
            try{
                setWaitResponceMode(10);

                // Sending the command to the printer.
                outputData(byCommand, true);

                // Waiting for a response.
                waitResponse(10, (long)m_lTimeout);
            }
            catch (JposException e){
                // Clear the wait mode before rethrowing so a later wait doesn't start in mode 10.
                resetWaitResponceMode();
                throw e;
            }


            // Checking the contents of a response.
            if (m_abyResponseData == null || m_abyResponseData.length < 20){
                // Message:  The port name is illegal. or couldn't be connected to the device.
                throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        1001,
                        "The port name is illegal. or couldn't be connected to the device.");
            }

            // The response needs at least 20 bytes. The 16 bytes from offset 3 must match the
            // value sent, or JPOS_E_ILLEGAL with code 1001 is thrown.
            if (vfCheck.checkPattern(1,
                                     iRandomNumber,
                                     new String(m_abyResponseData, 3, 16)) == false){
                // Message:  The port name is illegal. or couldn't be connected to the device.
                throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        1001,
                        "The port name is illegal. or couldn't be connected to the device.");
            }
        }
    }


    /**
     * Creates the other user setting change command. <br><br>
     * @exception JposException  <br>
     * If the POS printer can't access the device.
     */
    protected byte[] createOtherUserSettingCommand()
            throws JposException{
        // Processing instruction variable
        ByteArrayOutputStream byOutData = new ByteArrayOutputStream();

        // Initializing
        byte[] byOneCommand = new byte[0];

        //////////////////////////////////////////////////////////////////////
        // Color setting
        if (m_iDeviceColorSetting != m_iColorSetting &&
                m_iColorSetting != -1){

            // Built only when a color change is requested and differs from the device's current
            // setting. Bytes 6 to 8 are filled in below.
            byOneCommand = new byte[]{ 0x1d, (byte)0x28, 0x45, 0x04, 0x00,
            /*6*/           0x05, 0x00,        // Function (5)
                            0x00, 0x00};       // Setting values

            byOneCommand[6] = (byte)'t';

            byOneCommand[7] = 1;

            // Byte 8 becomes 1 only when bit 2 of m_iColorSetting is set. For example, 3 gives 1,
            // and 1 leaves it 0.
            if ((m_iColorSetting & 2) == 2){
                byOneCommand[8] = (byte)0x01;
            }

            try{
                byOutData.write(byOneCommand);
            }
            catch(IOException e){
            }
        }


        // Empty when no color change is needed.
        return byOutData.toByteArray();
    }


    /**
     * (An inside processing method) Decides printer setting. <br><br>
     * @exception JposException <br>
     * You do not use the printer communication port.<br>
     */
    protected void decidePrinterSetting() throws JposException{

        //////////////////////////////////////////////////////////////////////
        // Color setting
        if (m_iColorSetting != -1){
            // If you want to change the color setting
            // The changed information
            m_iDeviceColorSetting = m_iColorSetting;
        }

        // The color is decided first, then the parent decides the paper size.
        super.decidePrinterSetting();
    }


    /**
     * Checks the setting of a printer. <br><br>
     * @exception JposException <br>
     * If the response is not received in time.<br>
     */
    protected void checkUserSetting() throws JposException{
        // Checking the printer function.
        super.checkPrinterFunction();

        // The checkPrinterFunction call above goes up the parent chain, so an override of it in a
        // subclass is not run from here.
        byte[] byCommand = new byte[]{ 0x1d, (byte)0x28, 0x45, 0x02, 0x00,
        /*6*/           0x06,    // Function (6) : Get user setting
                        0x00};   // Setting ID

        ////////////////////////////////////////////////////////////////////////
        // Getting the color setting
        if (m_iDeviceColorSetting == Integer.MIN_VALUE){

            // Get the response synchronization.
            synchronized(m_lockResponse){

                // Reached only while the color setting is still unknown, for example when the 0x6f
                // analysis did not find both bits set.
                byCommand[6] = (byte)'t';
                try{
                    // Waiting for a response.
                    setWaitResponceMode(7);
    
                    // Sending the command to the printer.
                    outputData(byCommand, true);

                    // Waiting for a response.
                    waitResponse(7,
                                 m_lTimeout);
                }
                catch (JposException e){
                    // Clear the wait mode before rethrowing so a later wait doesn't start in mode
                    // 7.
                    resetWaitResponceMode();
                    throw e;
                }


                // Checking the contents of the response.
                if (m_abyResponseData == null){
                    // Message:  Could not complete.
                    throw new JposException(
                            JposConst.JPOS_E_TIMEOUT,
                            0,
                            "Could not complete processing within the " +
                            "given amount of time.");
                }

                // Start from 1 and add bit 2 when response byte 6 is 0x32, so the result is 1 or
                // 3. createOtherUserSettingCommand tests the same bit.
                m_iDeviceColorSetting = 1;

                // Checking the response of the color setting
                if (m_abyResponseData[6] == 0x32){
                    m_iDeviceColorSetting |= 2;
                }
            }
        }
    }
}
