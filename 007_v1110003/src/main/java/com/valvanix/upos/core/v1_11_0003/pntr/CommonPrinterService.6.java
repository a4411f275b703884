package com.valvanix.upos.core.v1_11_0003.pntr;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeControlFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BaseBarCodeCommandCreator;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.PrintBarCodeException;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BasePageMode;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.PrinterCommandException;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseBitmapGradation;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BasePrintBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.image.ImageControlFactory;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BaseStationSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.upos.core.v1_11_0003.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnitConversion;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import java.util.HashMap;

import jpos.JposException;
import jpos.services.POSPrinterService111;

/**
 * Abstract printer service that implements the JavaPOS POSPrinterService111 interface and the
 * listener interfaces. Its per station arrays are indexed by station index. The station settings
 * array holds five entries, while the command, transaction, rotation, page mode, bar code type and
 * module width arrays hold three.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
        PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService111,
        BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {

    /** XML definition file of input information */
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

    /** Print information */
    protected BasePrinterSetting m_objPrinterSetting = null;

    /** Station Configurations format information */
    protected BaseStationSetting[] m_aobjStationSetting = { null, null, null, null,
            null };

    /** Print Control information */
    protected BaseCommandSetter[] m_aobjCommandSetter = { null, null, null };

    /** Capabilities of device */
    protected DeviceCapabilityStruct m_objCapStruct = null;

    /** Manager to buffer data */
    protected BaseTransactionPrint[] m_aobjTransactionPrint = { null, null, null };

    /** Manager to Rotation */
    protected BaseRotatePrint[] m_aobjRotatePrint = { null, null, null };

    /** Manager to PageMode */
    protected BasePageMode[] m_aobjPageMode = { null, null, null };

    /** Output information(Output Notification) */
    protected StatisticsPrintStruct m_objPrintStruct = null;

    /** Bar code Type */
    protected HashMap[] m_aMapBarCodeType = { null, null, null };

    /** CODE 128 Type (mode of convert) */
    protected int m_iCode128Type = 0;

    /** Binary conversion type */
    protected int m_iBinaryConversion = 0;

    /** Minimum Module Width */
    protected int[] m_aiBarcodeMinimumModuleElement = { 0, 0, 0 };

    /** Type of the data and image transfer */
    public static int imageDataType = 0x00;

    /** Gradation of image */
    protected int m_iGradationType = 0;

    /** Barcode Information */
    protected int m_iBarCodeSymbology = 0;

    /*************************************************************************
     * Check the BarCode Size
     * 
     * @param lStation      The station device is wanting to print.
     * 
     * @param lHeight       Vertical dimension.
     * 
     * @param lWidth      Horizontal dimension.
     * 
     * @param lAlignment      	Horizontal alignment.
     * 
     * @param iRotate			Rotate direction.
     * 
     * @exception JposException 106: In the case of a parametar error .
     *************************************************************************/
    protected void checkBarCodeSize(int lStation, int lHeight, int lWidth,
            int lAlignment, int iRotate) throws JposException {
    	
        if (lHeight <= 0) {
        	// "HEIGHT" parameter is illegal.
            throw new JposException(106, 1004,
                    "\"height\" parameter is illegal."); 
        }

        if (lWidth <= 0) {
        	// "lWidth" parameter is illegal.
            throw new JposException(106, 1004,
                    "\"width\" parameter is illegal."); 
        }

        if (lAlignment < 0) {
            // Only -1, -2 and -3 are accepted as negative alignments
            if (lAlignment != -1
                    && lAlignment != -2
                    && lAlignment != -3) {
            	// "Alignment" parameter is illegal.
                throw new JposException(106, 1004,
                        "\"alignment\" parameter is illegal.");
            }
        }

        int iLineWidth = getLineWidth(lStation, true);
        int iMaxPageHeight = getMaxPageHeight(lStation, true);
        // The limits are copied before the rotation check so that the sideways swap below
        // exchanges the two values instead of overwriting one with the other.
        int rowMaxHeight = iMaxPageHeight;
        int rowMaxWidth = iLineWidth;
        
        // Sideways rotation: the page height limits the bar code width
        if (iRotate == 257
                || iRotate == 258) {
            // Rotations 257 and 258 turn the bar code onto its side. Its width then runs along the
            // page height and its height runs across the line. For example, a 512 line width and a
            // 2000 page height become a 2000 width limit and a 512 height limit.
            iLineWidth = rowMaxHeight;
            iMaxPageHeight = rowMaxWidth;
        }

        // Symbology type 1 bar codes are limited to 255 dots high, whatever the page height is.
        if (getBarCodeType(m_iBarCodeSymbology) == 1) {
            int iWkLineLen = 255;

            /* Map Mode */
            int iMapMode = ((PrinterCommonProperties) m_objProperties)
                    .getMapMode();

            // Map mode 1 needs no conversion. Every other map mode turns the 255 dot limit into
            // the caller's units, using the vertical DPI of the station, before it is compared
            // with lHeight.
            if (iMapMode != 1) {
                iWkLineLen = UnitConversion.convertDotToMap(
                        iWkLineLen,
                        iMapMode,
                        m_objCapStruct.getPrintDpiY(lStation));
            }

            if (lHeight > iWkLineLen) {
            	// "Height" parameter is illegal.
                throw new JposException(106, 1004,
                        "\"height\" parameter is illegal.");
            }
        }

        if (lWidth > iLineWidth) {
        	// "lWidth" parameter is illegal.
            throw new JposException(106, 1004,
                    "\"width\" parameter is illegal.");
        }

        int iAlignment = 0;
        
        if (lAlignment > 0) {
            iAlignment = lAlignment;

            if (iAlignment > iLineWidth) {
            	// "Alignment" parameter is illegal.
                throw new JposException(106, 1004,
                        "\"alignment\" parameter is illegal.");
            }

            // A positive alignment is a left margin, so the margin plus the width must fit the
            // line. For example, with a 512 line width, a margin of 400 and a width of 200 give
            // 600, which is rejected.
            if (lWidth + iAlignment > iLineWidth) {
            	// "lWidth" parameter is illegal.
                throw new JposException(106, 1004,
                        "\"width\" parameter is illegal.");
            }

            byte[] clCmd = m_aobjCommandSetter[lStation]
                    .getCommandLeftMargin(iAlignment, lStation);

            // An empty command means the command setter cannot produce this margin. It is reported
            // with extended code 1003 rather than the range error 1004.
            if (clCmd.length == 0) {
            	// "Alignment" parameter is illegal.
                throw new JposException(106, 1003,
                        "\"alignment\" parameter is illegal.");
            }
        } else if (lAlignment == -2
                || lAlignment == -3) {
            // Only -2 and -3 need an alignment command. -1 and 0 pass without a command check.
            byte[] clCmd = m_aobjCommandSetter[lStation].getCommandAlignment(
                    lAlignment, lStation);

            if (clCmd.length == 0) {
            	// "Alignment" parameter is illegal.
                throw new JposException(106, 1003,
                        "\"alignment\" parameter is illegal.");
            }
        }
    }

    /**************************************************************************
     * Convert the bar coude data
     * 
     * @param strData        Printing data.
     * 
     * @param iType            Barcode Symbology.
     * 
     * @return converted data
     * 
     * @exception JposException If the characters to be printed(or rotate print
     *                          data) are illegal, 106 is thrown.
     *************************************************************************/
    public byte[] convertBarCodeData(String strData, int iType)
            throws JposException {
        // Return value
        byte[] clRet;

        // Print date wrk information
        char[] szPrintData;

        // Create appropriate printing data
        if (getBarCodeType(iType) != 1) {
            // Non type 1 symbologies use the configured binary conversion. That path can throw 106
            // when the data length does not fit the chosen format.
            clRet = convertStringToBytes(strData,
                    m_iBinaryConversion);
        } else {
            // Prepend the Code128 code set to CODE128 bar code data
            String strPrintData = strData;
            // Only symbologies 110 and 123 get a code set prefix; other type 1 data is copied as
            // is.
            if ((iType == 110)
                    || (iType == 123)) {
                strPrintData = appendCode128Function(strData);
            }

            szPrintData = strPrintData.toCharArray();

            // Create an array work variable
            clRet = new byte[szPrintData.length];
            byte[] clDataBuff = new byte[2];
            char[] szWkData = new char[1];

            for (int j = 0; j < szPrintData.length; j++) {
                szWkData[0] = szPrintData[j];
                // The char is split into a low byte and a high byte. Only characters up to 0xFF
                // fit in one byte, so any character with a nonzero high byte is rejected.
                clDataBuff[0] = (byte) (szWkData[0] & (char) 0x00ff);
                clDataBuff[1] = (byte) ((szWkData[0] & (char) 0xff00) >> 8);

                // If the high byte is not zero
                if (clDataBuff[1] != 0x00) {
                	// "strData" parameter is illegal.
                    throw new JposException(106, 1004,
                            "\"data\" parameter is illegal."); 
                }

                clRet[j] = clDataBuff[0];
            }
        }

        return clRet;
    }

    /*************************************************************************
     * Append CODE128 function
     * 
     * @param strBarCodeData  The bar code data
     * 
     * @return The bar code data that appended Code128 function
     * 
     * @exception JposException The original data is illegal.
     *************************************************************************/
    protected String appendCode128Function(String strBarCodeData)
            throws JposException {
        String strRet = null;
        // Data that already starts with a code set prefix ({A, {B or {C) is passed through
        // unchanged.
        if (!(strBarCodeData.startsWith("{A")
                || strBarCodeData.startsWith("{B") || strBarCodeData
                .startsWith("{C"))) {
            String strFunction = "";

            switch (m_iCode128Type) {
            case 0:
                strFunction = "{A";
                break;
            case 1:
                strFunction = "{B";
                break;
            case 2:
                strFunction = "{C";
                break;
            // Any m_iCode128Type other than 0, 1 or 2 leaves the prefix empty, so the data is
            // returned as given. For example, type 2 with "1234" gives "{C1234".
            default:
                break;
            }

            strRet = strFunction + strBarCodeData;
        } else {
            strRet = strBarCodeData;
        }
        return strRet;
    }

    /*************************************************************************
     * Instantiate of the of barcode control class 
     * 
     * @param lStation        			The station.
     * 
     * @param lHeight        			Vertical dimension.
     * 
     * @param lWidth        			Horizontal dimension.
     * 
     * @param lAlignment        		Horizontal alignment.
     * 
     * @param lTextPosition   			Position of text.
     * 
     * @param iRotate        			Rotate direction.
     * 
     * @return Barcode control class.
     * 
     * @exception JposException  		In the case of a parametar error is thrown.
     * @throws IllegalParameterException 
     *************************************************************************/
    public BaseBarCodeCommandCreator createBarCodeInstance(int lStation,
            int lHeight, int lWidth, int lAlignment, int lTextPosition,
            int iRotate) throws JposException,
            IllegalParameterException {
        BaseBarCodeCommandCreator objRet = null;

        try {
            // Instantiating
            objRet = this.createBarCodeCommandCreator(lStation);
            int iWidth = getLineWidth(lStation, false);
            int iHeight = getMaxPageHeight(lStation, false);
            // Sideways rotation: the page height limits the bar code width
            if (iRotate == 257
                    || iRotate == 258) {
                // Only the width limit is swapped for sideways rotation. The height limit is
                // replaced right below in every case.
                iWidth = iHeight;
            }

            if (getBarCodeType(m_iBarCodeSymbology) == 1) {
                iHeight = 255;
            } else {
                // Integer.MAX_VALUE means there is no height limit for symbologies other than type
                // 1.
                iHeight = Integer.MAX_VALUE;
            }

            objRet.setMaxWidth(iWidth);
            objRet.setMaxHeight(iHeight);

            /* Decide the font */
            int iWkFont = 0x00;
            int iWkFontIndex = m_aobjStationSetting[lStation].getFontIndex();

            // Font indexes 0, 1 and 2 become the values 1, 2 and 4. Any other index falls back to
            // 1.
            switch (iWkFontIndex) {
            case 0:
                iWkFont = 1;
                break;
            case 1:
                iWkFont = 2;
                break;
            case 2:
                iWkFont = 4;
                break;
            default:
                // If outside the range, default set to FontA
                iWkFont = 1;
                break;
            }

            objRet.setFont(iWkFont);

            /* Information of BARCODE */
            int iIndex = lStation;

            // The minimum module width array has only three entries, while the station settings
            // array has five. Stations 3 and 4 therefore read the module width stored at index 1.
            // Indexing that array with 3 or 4 directly would throw ArrayIndexOutOfBoundsException.
            if (lStation == 3
                    || lStation == 4) {
                iIndex = 1;
            }

            objRet.setHeight(lHeight);
            objRet.setWidth(lWidth);
            objRet.setFontHeight(m_aobjStationSetting[lStation]
                    .getCurrentCharHeight());
            objRet.setAlignment(lAlignment);
            objRet.setText(lTextPosition);
            objRet.setRotateMode(iRotate);
            objRet.setWithMargin(true);

            /* Minimum Module Width */
            objRet.setMinimumModuleSize(m_aiBarcodeMinimumModuleElement[iIndex]);
        } catch (IllegalParameterException e) {
            // Does Not Support the Function
            throw e;
        }
        // Return value
        return objRet;
    }

    /*************************************************************************
     * Create the BarCodeCommandCreator
     * 
     * @param lStation      The station
     * 
     * @return The BarCodeCommandCreator
     *************************************************************************/
    protected BaseBarCodeCommandCreator createBarCodeCommandCreator(
            int lStation) throws JposException {
        // Return value
        BaseBarCodeCommandCreator objRet = null;
        
        // Instantiating
        try {
            // Any exception from the factory is swallowed. A failed creation and a null result
            // both end in the same JposException with code -1.
            objRet = BarCodeControlFactory.create(lStation, m_objXMLDeviceInfo);
        } catch(Exception  e) {
            // A failed creation is reported below
        }
        
        if (objRet == null) {
            throw new JposException(-1,
                    "Could not create an instance.");
        }
        return objRet;
    }

    /*************************************************************************
     * Process the printBarCode method in the printing operation 
     * 
     * @param lStation			The station
     * 
     * @param clPrintData     	Print Data
     * 
     * @param iMode        		Rotate print setting
     * 
     * @param bTransaction        Transaction print flag
     * 
     * @exception JposException  In the case of a parametar error is thrown.
     *************************************************************************/
    protected void printNormalBarCode(int lStation, byte[] clPrintData,
            int iMode, boolean bTransaction) throws JposException {
        // Get the Station Settings
        BasePrinterSetting objKeepSetting = m_objPrinterSetting
                .getPrinterSetting(lStation);

        // Set the rotation Info
        objKeepSetting.setRotationMode(iMode);

        // Backup the buffer Info
        objKeepSetting.setBuffer(true);
        // The clone is taken after the rotation mode and the buffer flag are set. The reset copy
        // therefore carries the same rotation and differs only in having buffering off.
        BasePrinterSetting objResetSetting = (BasePrinterSetting) objKeepSetting
                .clone();
        objResetSetting.setBuffer(false);

        // Normal Print the BarCode
        if (!bTransaction) {
            OutputDataStruct objOutput = new OutputDataStruct();

            // Set the Data Information
            objOutput.setDataInformation(clPrintData, objKeepSetting,
                    objResetSetting, true);

            // Outside a transaction the data is sent at once in the current async mode. Inside a
            // transaction it is queued by addTransactionData instead.
            sendOutputData(objOutput, getAsyncMode(), true, false);
        } else {
            // Add the List
            addTransactionData(lStation, clPrintData, objKeepSetting,
                    objResetSetting);
        }
    }
    
    /*************************************************************************
     * Process of side-way print for BarCode
     * 
     * @param lStation			The station
     * 
     * @param stData     		The bar code data
     * 
     * @param iMode        		Rotate mode
     * 
     * @exception JposException  In the case of a parametar error is thrown.
     *************************************************************************/
    protected void printSidewayBarCode(int lStation, BarCodeCommandStruct stData,
            int iMode) throws JposException {
        // Both slip checks apply only to station 1. Other stations go straight to appending the
        // rotated data.
        try {
            // Checks for the slip station
            if (1 == lStation) {
                // Print side of the slip
                int iSide = ((PrinterCommonProperties) m_objProperties)
                        .getSlpPrintSide();

                // Printing on side 2 is not supported
                if (iSide == 2) {
                    throw new JposException(106, 1003,
                            "Function is not supported."); 
                }

                // Check the Slip Setting
                if (m_aobjRotatePrint[lStation].getStartSetting()
                        .getSlipSelection() != (m_objPrinterSetting)
                        .getSlipSelection()) {
                    // The printer state is illegal.
                    throw new JposException(106, 1005,
                            "The printer state is illegal.");
                }
            }

            // Get the Printer Setting
            BasePrinterSetting objWkSetting = m_objPrinterSetting
                    .getPrinterSetting(lStation);
            objWkSetting.setRotationMode(iMode);

            m_aobjRotatePrint[lStation].appendBarcodeData(stData, objWkSetting,
                    (PrinterCommonProperties) m_objProperties);
        } catch (PrinterCommandException e) {
            // The error code and extended code of the command exception are kept. An
            // IllegalParameterException becomes code -1.
            throw new JposException(e.getErrorCode(),
                    e.getErrorCodeExtended(), e.getMessage());
        } catch (IllegalParameterException e) {
            throw new JposException(-1, e.getMessage(), e);
        }
    }

    /*************************************************************************
     * Check the PageMode Printing 
     * 
     * @param lStation  	The station
     * 
     * @return True : can print in PageMode ; False : not able to print in PageMode
     *************************************************************************/
    protected boolean checkPageModePrintBarcode(int lStation) {
        // Return Value
        boolean bRet = false;

        // Get the Direction Print
        int iDirection = ((PrinterCommonProperties) m_objProperties)
                .getPageModePrintDirection(lStation);

        int iDescriptor = 0x000000;

        // Create the Descriptor (Depend on the Direction)
        int iWkDescriptor = ((PrinterCommonProperties) m_objProperties)
                .getPageModeDescriptor(lStation);

        // Directions 1 and 3 need descriptor bit 2, and directions 2 and 4 need bit 8. An unknown
        // direction leaves the mask at 0, so the result is then always false. For example,
        // direction 2 with descriptor 0x0A gives 0x0A & 8 = 8, which is true.
        switch (iDirection) {
        case 1:
            iDescriptor = 2;
            break;
        case 2:
            iDescriptor = 8;
            break;
        case 3:
            iDescriptor = 2;
            break;
        case 4:
            iDescriptor = 8;

            break;
        default:
            break;
        }

        // Can Print on the PageMode
        if ((iWkDescriptor & iDescriptor) != 0) {
            bRet = true;
        }
        // Return Value
        return bRet;
    }
    
    /*************************************************************************
     * Process the PageMode Print 
     * 
     * @param lStation     The station
     * 
     * @param type        	The bar code type
     * 
     * @param lAlignment   Horizontal alignment.
     * 
     * @param clData        The bar code data
     * 
     * @param objCreator   The creator of BarCodeCommandStruct
     * 
     * @exception JposException If the characters to be printed(or rotate print
     *                          data) are illegal, 106 is thrown.
     *************************************************************************/
    protected void executePageModePrintBarcode(int lStation, int type,
            int lAlignment, byte[] clData, BaseBarCodeCommandCreator objCreator)
            throws JposException {
        BarCodeCommandStruct objCommand = null;

        // Get the Command Struct
        try {
            objCommand = objCreator.createBarCodeCommand(type, clData, false);

            // Set the alignment
            objCommand.setAlignment(lAlignment);
        } catch (PrintBarCodeException e) {
            // Invalid characters to be printed.
            throw new JposException(106,
                    e.getErrorCode(), e.getMessage(), e); 
        } catch (IllegalParameterException e) {
            // Does Not Support the Function
            throw new JposException(-1, e.getMessage(), e);
        }

        // Get the keepsetting
        BasePrinterSetting objKeepSetting = m_objPrinterSetting
                .getPrinterSetting(lStation);

        // The bar code is only stored in the page buffer here; nothing is sent to the device by
        // this call.
        try {
            // Store the data
            m_aobjPageMode[lStation].appendBarcodeData(objCommand,
                    objKeepSetting, (PrinterCommonProperties) m_objProperties);
        } catch (PrinterCommandException e) {
            // Invalid characters to be printed.
            throw new JposException(e.getErrorCode(),
                    e.getErrorCodeExtended(), e.getMessage(), e);
        } catch (IllegalParameterException e) {
            // Does Not Support
            throw new JposException(-1, e.getMessage(), e);
        }
    }
    
    /*************************************************************************
     * Get the rotate mode from direction(PageMode)
     *
     * @param lStation   The station
     *
     * @return Return the rotate print mode 
     *************************************************************************/
    protected int getRotateModeFromPageModeDirection(int lStation) {
        // Return Value
        int iRet = 1;

        // Direction Setting
        if (m_aobjPageMode[lStation] != null && m_aobjPageMode[lStation].isPageMode()) {
            // Get the Direction Print
            int iDirection = ((PrinterCommonProperties) m_objProperties)
                    .getPageModePrintDirection(lStation);

            // Convert the direction to a rotation mode
            switch (iDirection) {
            // Directions 2 and 4 map to the sideways modes 258 and 257, the same pair that
            // checkBarCodeSize treats as swapping width and height. Outside page mode, or for an
            // unknown direction, 1 is returned.
            case 1:
                iRet = 1;
                break;
            case 2:
                iRet = 258;
                break;
            case 3:
                iRet = 259;
                break;
            case 4:
                iRet = 257;

                break;
            default:
                break;
            }       
        } 
        // Return Value
        return iRet;
    }
    
    /*************************************************************************
     * Add the barcode info to the list 
     * 
     * @param lStation   The station
     * 
     * @param iType     The barcode type
     *************************************************************************/
    protected void addBarCodeList(int lStation, int iType) {
        // The map is created on first use, so a null entry means no types are registered for that
        // station.
        if (m_aMapBarCodeType[lStation] == null) {
            m_aMapBarCodeType[lStation] = new HashMap(0);
        }

        Integer ceType = new Integer(iType);
        // The first registration of a type wins. Later calls for the same type leave the stored
        // station unchanged.
        if (m_aMapBarCodeType[lStation].get(ceType) == null) {
            Integer ceIndex = new Integer(lStation);
            m_aMapBarCodeType[lStation].put(ceType, ceIndex);
        }
    }
    
    /*************************************************************************
     * clear the bar code type
     *************************************************************************/ 
    protected void clearBarcodeList() {
        if (m_aMapBarCodeType[0] != null) {
            m_aMapBarCodeType[0].clear();
            // The entry is set to null after clearing, so addBarCodeList creates a fresh map on
            // its next call.
            m_aMapBarCodeType[0] = null;
        }

        if (m_aMapBarCodeType[1] != null) {
            m_aMapBarCodeType[1].clear();
            m_aMapBarCodeType[1] = null;
        }
    }
    
    /*************************************************************************
     * Convert a string to byte array
     *
     * @param strData     The data
     * 
     * @param iConversion The conversion type
     * @return                byte array
     *
     * @exception JposException If the print data format number is illegal, 106
     *                          is thrown.
     *************************************************************************/
    protected byte[] convertStringToBytes(String strData, int iConversion)
            throws JposException {
        // Return value
        byte[] clRet;

        int i = 0;
        int j = 0;

        switch (iConversion) {
        case 1:

            // Nibble conversion: two characters make one byte
            if (strData.length() % 2 != 0) {
                throw new JposException(106); // "strData" parameter is illegal.
            }

            // Character-string c Set in the byte array
            char[] szHex = strData.toCharArray();
            int iHiValue = 0;
            int iLowValue = 0;
            byte bData = 0;

            // Create of data to be printed
            clRet = new byte[szHex.length / 2];

            j = 0;
            // Each character minus '0' is taken as one nibble, with the first character as the
            // high nibble. For example, "12" gives 0x12, and "1234" gives two bytes, 0x12 and
            // 0x34.
            for (i = 0; i < szHex.length; i += 2) {
                // Processing of the most significant
                iHiValue = szHex[i] - '0';
                iLowValue = szHex[i + 1] - '0';

                // Store the number of print characters
                bData = (byte) (iHiValue << 4 | iLowValue);
                clRet[j++] = bData;
            }
            break;
        case 2:

            // Decimal conversion: three digits make one byte
            if (strData.length() % 3 != 0) {
                throw new JposException(106); // "strData" parameter is illegal.
            }

            // Character-string c Set in the byte array
            char[] szWkData = strData.toCharArray();
            int iValue = 0;

            // Create of data to be printed
            clRet = new byte[szWkData.length / 3];

            j = 0;
            for (i = 0; i < szWkData.length; i += 3) {
                // Three characters give one byte as a decimal value; for example, "065" gives 65.
                // The byte cast keeps only the low eight bits, so "300" is stored as 44.
                iValue = (szWkData[i] - '0') * 100
                        + (szWkData[i + 1] - '0') * 10 + (szWkData[i + 2] - '0');

                clRet[j++] = (byte) iValue;
            }
            break;
        default:
            // Convert for Unicode
            String strDefaultEncoding = ByteArray.getCodePageString(ByteArray
                    .getCodePageIndex(getCharacterSet()));

            // The encoding comes from the current character set. If getBytes fails for any reason,
            // the platform default charset is used instead, so this branch never throws.
            try {
                clRet = strData.getBytes(strDefaultEncoding);
            } catch (Exception e) {
                clRet = strData.getBytes();
            }
            break;
        }
        return clRet;
    }

    /*********************************************************************************
     * Print the Bitmap
     * 
     * @param lStation
     *            Index of print station.
     * 
     * @param strFileName
     *            Print the file name that contains the bitmap.
     * 
     * @param lWidth
     *            Width of bitmap.
     * 
     * @param lAlignment
     *            Horizontal alignmen.
     * 
     * @exception JposException
     *                Bad Station Setting, Bad Mode Setting, The file type is
     *                different.
     ********************************************************************************/
    public synchronized void printBitmap(int lStation,
            String strFileName, int lWidth, int lAlignment)
            throws JposException {
        // ++++++++++++++++++++ Occurrence processing section
        // Checking the device is on or off 
        checkOpenClaimEnable();

        // Change the Station value to the Station index
        int iIndex = getStationIndex(lStation);

        // The raw station value 1 is rejected before any capability or mode checks run.
        if (lStation == 1) {
        	// "Station" parameter is illegal.
            throw new JposException(
                    106,
                    1004, "\"station\" parameter is illegal.");
        }

        //No function
        if (getCapBitmap(iIndex) == false) {
        	//There is no function
            throw new JposException(106,
                    1003, "There is no function.");
        }

        // When you set a PageMode
        if (m_aobjPageMode[iIndex] != null && m_aobjPageMode[iIndex].isPageMode() && !checkPageModePrintBitmap(iIndex)) {
            // Can not able to print on PageMode direction
        	//There is no function
            throw new JposException(106,
                    1003, "There is no function.");
        }

        // Check the Bitmap file
        if (strFileName == null || strFileName.length() == 0) {
            // Bad Mode Setting
            throw new JposException(106,
                    1004,
                    "The file type is different.");
        }

        // For Gradation print
        if (m_iGradationType == 0x01) {
            // In case of Side By Side
            if (m_aobjRotatePrint[iIndex] != null
                    && m_aobjRotatePrint[iIndex].isRotate90()
                    && m_aobjRotatePrint[iIndex].isRotateBitmap()) {
                throw new JposException(
                        106,
                        1005,
                        "The printer state is illegal."); // The printer state is illegal.
            }

            // In case of PageMode
            if (m_aobjPageMode[iIndex] != null
                    && m_aobjPageMode[iIndex].isPageMode()) {
                throw new JposException(
                        106,
                        1005,
                        "The printer state is illegal."); // The printer state is illegal.
            }
        }

        // Variable to save the print contents
        int iWkWidth = lWidth;
        int iWkAlignment = lAlignment;
        BasePrintBitmap objPaintBitmap = null;
        byte[] clPrintData = null;

        // Parameter check 
        checkBitmapParameter(iIndex, iWkWidth, iWkAlignment, false);

        // ++++++++++++++++++++ Preprocessing section
        // Map Mode
        int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();

        // Horizontal number of printable dots
        int iWkPrintDots = m_objCapStruct.getPrintDpiX(iIndex);

        // Check the rotate
        if (m_aobjRotatePrint[iIndex] != null
                && m_aobjRotatePrint[iIndex].isRotate90()
                && m_aobjRotatePrint[iIndex].isRotateBitmap()) {
            // When the bitmap is printed rotated by 90 degrees, its width runs along the paper
            // feed, so the vertical DPI is used for unit conversion.
            iWkPrintDots = m_objCapStruct.getPrintDpiY(iIndex);
        }

        // Check the PagMode
        boolean bPageMode = false;
        if (m_aobjPageMode[iIndex] != null
                && m_aobjPageMode[iIndex].isPageMode()) {
            bPageMode = true;
            int iDirection = ((PrinterCommonProperties) m_objProperties)
                    .getPageModePrintDirection(iIndex);

            // If direction is 4 or 2, take the
            // relationship of page X to physical Y.
            if (iDirection == 4
                    || iDirection == 2) {
                // Page directions 2 and 4 are the sideways ones, so page X follows the physical Y
                // axis and takes the vertical DPI.
                iWkPrintDots = m_objCapStruct.getPrintDpiY(iIndex);
            }
        }

        // Conversion required when the print width and alignment is not 0 
        if (iMapMode != 1) {
            // Parameter: If there is calculation of lWidth  
            if (iWkWidth > 0) {
                // Only positive values are converted. Zero and negative alignment codes reach
                // getPrintBitmapCommand unchanged.
                iWkWidth = UnitConversion.convertMapToDot(lWidth, iMapMode,
                        iWkPrintDots);
            }

            // Parameter: If there is calculation of lAlignment  
            if (iWkAlignment > 0) {
                iWkAlignment = UnitConversion.convertMapToDot(lAlignment, iMapMode,
                        iWkPrintDots);
            }
        }

        // Conversion required when the LineSide and lWidth is not 0 
        if (iMapMode != 1 && iWkWidth > 0) {
            // Parameter: If there is calculation of lWidth  
            iWkWidth = UnitConversion.convertMapToDot(lWidth, iMapMode,
                    m_objCapStruct.getPrintDpiX(iIndex));
        }

        // When you set a PageMode
        if (bPageMode) {
            executePageModePrintFileBitmap(iIndex, strFileName, iWkWidth,
                    iWkAlignment);
        } else {
            // Check for print direction
            boolean bSideWay = false;
            int iRotation = 1;
            if (m_aobjRotatePrint[iIndex] != null
                    && m_aobjRotatePrint[iIndex].isRotateBitmap()) {
                iRotation = m_aobjRotatePrint[iIndex].getMode();

                if (m_aobjRotatePrint[iIndex].isRotate90()) {
                    bSideWay = true;
                }
            }

            // Figure out the print direction
            int iCheckRotate = checkRotatePrint(iIndex, iRotation, false, true,
                    false);

            // Check the Print Data( if a normal data exists, print the
            // existing data)
            boolean bWriteTransaction = false;
            // Bitmap data joins a pending transaction only when the bitmap is not printed
            // sideways. Sideways output goes through printSidewayBitmap instead.
            if (!bSideWay && m_aobjTransactionPrint[iIndex] != null) {
                bWriteTransaction = true;
            }

            // ++++++++++++++++++++ Main processing
            // Create the BasePrintBitmap class
            objPaintBitmap = new ImageControlFactory().createPrintBitmap(m_objXMLDeviceInfo);

            // ++++++++++++++++++++ Postprocessing section
            // When you set a gradation print
            if (objPaintBitmap instanceof BaseBitmapGradation) {
                ((BaseBitmapGradation) objPaintBitmap)
                        .setGradationType(m_iGradationType);
            }

            // Check the Bitmap file is .bmp or .jpg or .jpeg
            if (strFileName.endsWith(".bmp")) {
                // Data Type is bitmap
                imageDataType = 1;
            } else if (strFileName.endsWith(".jpg")
                    || strFileName.endsWith("jpeg")
                    || strFileName.endsWith("jpe")) {
                // Data type is JPEG
                imageDataType = 2;
            } else {
                // Other type are not supported
                imageDataType = 3;
            }

            // Generate of data to be printed. 
            clPrintData = this.getPrintBitmapCommand(iIndex, imageDataType,
                    strFileName, null, iWkWidth, iWkAlignment, objPaintBitmap,
                    iCheckRotate);

            // When side way printing is necessary
            if (bSideWay) {
                this.printSidewayBitmap(iIndex, objPaintBitmap, iCheckRotate);
            } else {
                // Send of data to be printed 
				try {
					this.printNormalBitmap(iIndex, clPrintData, iCheckRotate,
					        bWriteTransaction);
					
					// ++++++++++++++++++++ Postprocessing
					// Output of notification（Asynchronous output）
					if (!bWriteTransaction) {
					    // A direct print reports its statistics now. Inside a transaction the
					    // count is added to the transaction and reported with it.
					    this.setPrintedData(m_objPrintStruct);
					} else {
					    m_aobjTransactionPrint[iIndex]
					            .incrementPrintData(m_objPrintStruct);
					}
				} catch (JposException e) {
					throw e;
				} finally {
		            // The statistics are cleared even when printing fails, so the next print does
		            // not report this call's data.
		            m_objPrintStruct = null;
				}           
            }
        }
    }

}
