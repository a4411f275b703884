package com.valvanix.upos.STEP4.pntr.init;

import com.valvanix.pos.comm.PortHandlerIOStruct;
import com.valvanix.pos.comm.PortHandlerInitStruct;
import com.valvanix.uposcommon.core.v1_11_0003.util.GetPHInfomation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import jpos.JposConst;
import jpos.JposException;

public class STEP4_Initialization extends Thermal1stIII_Initialization{

    /**
     * Flag that indicates if the static information is initialized or not. <br><br>
     */
    protected boolean m_bFirstInitialized = false;


    /**
     * Initializes the ASB information etc. <br><br>
     */
    protected void initializeObject(int objCount) {
        super.initializeObject(objCount);

        // Response command, printer status
        m_abyGSISupportFunction =
            new byte[]{
                    (byte)0x01,
                    (byte)0x03,
                    (byte)0x6f, // Memory switch status
                    (byte)0x70, // Paper size information
                    (byte)0x71  // Set power reporting
            };

        // Printer paper size
        m_iDeviceRecPaperSize = Integer.MIN_VALUE;

        // Device check
        m_bCheckEPSONDevice = true;
    }


    /**
     * Checks and gets the printer information in detail if it is necessary. <br><br>
     * @param bCheck  Whether to acquire printer information in details. true : get
     * the information in details, false : doesn't get the information in details. <br><br>
     */
    public void checkDetailInformation(boolean bCheck) {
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
                        (byte)0x70, // Paper size information
                        (byte)0x71  // Set power reporting
                };
        }
    }


    /**
     * Initializes the POS printer common information. <br><br>
     * @exception JposException  <br>
     * If the POS printer can't access the device.
     */
    protected void initializeCommon() throws JposException{
        if (m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct){
            // If use the auto-interface.

            /////////////////////////////////////////////////////////////////////
            // Checking to initialize PortHandler
            this.checkPortHandlerInitialized();
        }

        // Getting static information
        getDeviceInformation();

        /////////////////////////////////////////////////////////////////////
        // Reset the printer
        resetPrinter();


        /////////////////////////////////////////////////////////////////////
        // Getting DSR and paper empty status.
        try{
            getPrinterStatus(false);
        }
        catch (JposException e){
            throw e;
        }


        /////////////////////////////////////////////////////////////////////
        // Checking the devices for POS.
        try{
            checkEPSONDeviceForPCS();
        }
        catch (JposException e){
            throw e;
        }


        /////////////////////////////////////////////////////////////////////
        // Checking the printer function.
        try{
            checkPrinterFunction();
        }
        catch (JposException e){
            throw e;
        }



        /////////////////////////////////////////////////////////////////////
        // Checking the printer Setting.
        try{
            checkPrinterSetting();
        }
        catch (JposException e){
            throw e;
        }


        /////////////////////////////////////////////////////////////////////
        // Updating the printer setting.
        try{
            updatePrinterSetting();
        }
        catch (JposException e){
            throw e;
        }

        //////////////////////////////////////////////////////////////////
        // Deciding the printer setting.
        try{
            decidePrinterSetting();
        }
        catch (JposException e){
            throw e;
        }
        

        /////////////////////////////////////////////////////////////////////
        // Beginning the status supervision.
        try{
            getPrinterStatus(true);
        }
        catch (JposException e){
            throw e;
        }
    }


    /**
     * Get the information of a printer. <br><br>
     * Get characteristics item from the printer. <br><br>
     */
    protected void getDeviceInformation(){

        // GS ( I 
        String strNul = new String("\u0000");
        String strEncode;
        if (System.getProperty("os.name").startsWith("Windows")){
            strEncode = "UTF-16LE";
        }
        else{
            strEncode = System.getProperty("file.encoding");
        }
        int staticSize = 1; 
        try{
            staticSize = strNul.getBytes(strEncode).length;
        }
        catch(Exception e){}


        if (!(this.m_objPortControl.getPortInitStruct()
                instanceof PortHandlerInitStruct)){
            // Previous interface

            // Paper size
            m_iDeviceRecPaperSize = 0;
            return;
        }


        // The static information is acquired only once.
        if (m_bFirstInitialized) {
            return;
        }

        PortHandlerIOStruct phProductName = GetPHInfomation.getDeviceInformation(
                                                                "TM.PrinterID.69",
                                                                1074200587,
                                                                m_objPortControl);
        try{
            String strModelName = new String(phProductName.getRecvData(),
                                      0,
                                      phProductName.getRecvByte() - staticSize, 
                                      strEncode);

            if (strModelName.length() >= 1){
                // The model name is a non blank,
                // analyze for the language.
                analyzeLanguage(strModelName);
            }
        }
        catch(Exception e){}


        // Paper size
        PortHandlerIOStruct phPaperSize = GetPHInfomation.getDeviceInformation(
                                                               "TM.PrinterID.112",
                                                               1074200587,
                                                               m_objPortControl);
        String strPaperSize="";
        try{
            strPaperSize = new String(phPaperSize.getRecvData(),
                                0,
                                phPaperSize.getRecvByte() - staticSize, 
                                strEncode);
        }
        catch(Exception e){}

        if (strPaperSize.length() >= 1){
            // The paper width is a non blank,
            // analyze for the paper-size.
            if (strPaperSize.charAt(0) == '1'){
                m_iDeviceRecPaperSize = 58 * 100;
            }
            else{
                m_iDeviceRecPaperSize = 80 * 100;
            }
        }


        // Type ID
        PortHandlerIOStruct phTypeID = GetPHInfomation.getDeviceInformation(
                                                                "TM.PrinterID.2",
                                                                1074200586,
                                                                m_objPortControl);

        int iRecvByte = phTypeID.getRecvByte();
        byte[] byRecvData = phTypeID.getRecvData();

        if (iRecvByte == 4){

            byte[] byTypeID = new byte[iRecvByte];
            System.arraycopy(byRecvData, 0, byTypeID, 0, iRecvByte);
            ByteBuffer bb = ByteBuffer.allocate(byTypeID.length); 
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(byTypeID);
            m_iTypeID = bb.getInt(0);           
        }


        // Manufacturer
        PortHandlerIOStruct phManufacturerName = GetPHInfomation.getDeviceInformation(
                            "TM.PrinterID.66",
                            1074200587,
                            m_objPortControl);
        try{
            String strManufacturer = new String(phManufacturerName.getRecvData(),
                                        0,
                                        phManufacturerName.getRecvByte() - staticSize, 
                                        strEncode);

            if (strManufacturer.length() >= 1){
                // The manufacturer is a non blank, analyze it.
                m_strManufacturerName = strManufacturer;
                m_bFirstInitialized = true;
            }
        }
        catch(Exception e){}


        // Serial number
        PortHandlerIOStruct phSerialNo = GetPHInfomation.getDeviceInformation(
                "TM.PrinterID.68",
                1074200587,
                m_objPortControl);
        try{
            String strSerialNumber = new String(phSerialNo.getRecvData(),
                                        0,
                                        phSerialNo.getRecvByte() - staticSize, 
                                        strEncode);

            if (strSerialNumber.length() >= 1){
                // The serial number is a non blank.
                m_strSerialNo = strSerialNumber;
            }
        }
        catch(Exception e){}


        if (m_bCheckDetailInfo == false){

            // Firmware version
            PortHandlerIOStruct phFimware = GetPHInfomation.getDeviceInformation(
                                                                  "TM.PrinterID.65",
                                                                  1074200587,
                                                                  m_objPortControl);
            try{
                String strFirmwareVersion = new String(phFimware.getRecvData(),
                                            0,
                                            phFimware.getRecvByte() - staticSize, 
                                            strEncode);

                if (strFirmwareVersion.length() >= 1){
                    // The firmware is a non blank, analyze it.
                    m_strFirmVersion = strFirmwareVersion;
                }
            }
            catch(Exception e){}


            // Device name
            PortHandlerIOStruct phDeviceTypeID = 
                    GetPHInfomation.getDeviceInformation("TM.PrinterID.67",
                                                         1074200587,
                                                         m_objPortControl); 
            try{
                String strDeviceType = new String(phDeviceTypeID.getRecvData(),
                                        0,
                                        phDeviceTypeID.getRecvByte() - staticSize, 
                                        strEncode);

                if (strDeviceType.length() >= 1){
                    // The device name is a non blank.
                    m_strDeviceName = strDeviceType;
                }
            }
            catch(Exception e){}
        }
    }


    /**
     * Checks for a printer function <br><br>
     * @exception JposException 
     * If a printer do not have the immediate feedback direction function.
     */
    protected void checkPrinterFunction() throws JposException{

        super.checkPrinterFunction();

        if(m_iDeviceID != Integer.MIN_VALUE ||
                (m_abyGSICommand == null || m_abyGSICommand.length == 0)){

            // The device ID is already known, or there is no command.
            return;
        }

        /////////////////////////////////////////////////////////////////////
        //
        // Response to immediate feedback direction (GS(I) function
        //
        /////////////////////////////////////////////////////////////////////
        int iFuncID;            // function ID
        int iResponseType = -1; // response type

        // Get the response synchronization.
        synchronized(m_lockResponse){
            ByteArrayOutputStream bsData = new ByteArrayOutputStream();

            // Initializing.
            m_mapResponseInfo.clear();


            ////////////////////////////////////////////////////////////////
            // Checking each item separately.
            // MID (0x24)
            iFuncID = 0x24;
            m_abyGSICommand[2] = (byte)iFuncID;
            // Get the type of an response
            iResponseType = checkPrinterFuncResType(iFuncID);

            if(iResponseType != -1){
                try{
                    // Setting the command, and saving the response key.
                    bsData.write(m_abyGSICommand);

                    m_mapResponseInfo.put(new Byte((byte)iFuncID),
                                          new Integer(iResponseType));
                }
                catch(IOException e){
                }

                // Before sending, delete the previous response data.
                m_vResponseData.clear();

                // Sending the command to the printer.
                outputData(bsData.toByteArray(), true);

                // Waiting for the response --- response end
                waitResponse(m_mapResponseInfo, m_lTimeout);


                if (m_vResponseData.size() != m_mapResponseInfo.size()){
                    // Message:  Could not complete.
                    throw new JposException(
                            JposConst.JPOS_E_TIMEOUT,
                            0,
                            "Could not complete processing within the " +
                            "given amount of time.");
                }

                // Function ID order sorting
                Object[] objKeys = m_mapResponseInfo.keySet().toArray();
                Arrays.sort(objKeys);

                for(int iPos = 0; iPos < m_vResponseData.size(); iPos++){

                    // Analyzing the vector response data in order.
                    analyzePrinterFunction(((Byte)objKeys[iPos]).intValue(),
                                           ((byte[])m_vResponseData.elementAt(iPos)));
                }

                // Cleaning up
                m_mapResponseInfo.clear();
                m_vResponseData.clear();
            }
        }
    }


    /**
     * Analyze the device response of the printer function. <br><br>
     * @param iFuncID  function ID of an item of a processing object <br>
     * @param byData  response data of the printer
     * @exception JposException  <br>
     * If there is an error in contents of the response data.
     */
    protected void analyzePrinterFunction(int iFuncID, byte[] byData)
    throws JposException{
        try{
            switch (iFuncID) {
            case 0x24:
                try{
                    // Getting the response to GS(I.

                    // It is taken as MID if it is numeric data of 1 byte to 5 bytes.
                    String strDeviceID = new String(byData, 2, (byData.length - 3));
                    int iID = Integer.parseInt(strDeviceID);

                    // Get length 1 to 5 bytes and data 1 to 65535.
                    if (strDeviceID.length() >= 1  &&
                            strDeviceID.length() <= 5  &&
                            (1 <= iID && iID <= 0xFFFF)){
                        m_iDeviceID = iID;
                    }
                }
                catch (Exception e){
                }
                break;


            default:
                super.analyzePrinterFunction(iFuncID, byData);
                break;
            }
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
    protected int checkPrinterFuncResType(int iFuncID){
        int iResponseType = -1;

        switch (iFuncID) {
        // Specific response type
        case 0x24:
            // MID
            iResponseType = 6;
            break;


        default:
            iResponseType = super.checkPrinterFuncResType(iFuncID);
            break;
        }
        return iResponseType;
    }
}
