package com.valvanix.upos.pntr;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.pntr.cmd.BasePageMode;
import com.valvanix.upos.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.image.BasePrintBitmap;
import com.valvanix.upos.pntr.image.ImageCommandStruct;
import com.valvanix.upos.pntr.image.ImageControlFactory;
import com.valvanix.upos.pntr.image.ImageDataStruct;
import com.valvanix.upos.pntr.image.SidewayPrintImageStruct;
import com.valvanix.upos.pntr.io.OutputDataStruct;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.BaseStationSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.ByteArray;
import com.valvanix.uposcommon.util.UnitConversion;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposException;

public abstract class CommonPrinterService extends CommonService
				    implements com.valvanix.upos.pntr.io.BaseAccessToService,
					       com.valvanix.upos.pntr.io.PrinterResponseListener,
					       com.valvanix.upos.pntr.init.PrinterInitializeListener,
					       com.valvanix.upos.pntr.state.StateListener,
					       jpos.services.POSPrinterService111,
					       com.valvanix.upos.firm.BaseNotifyFirmProcess,
					       com.valvanix.upos.firm.BaseFirmEventListener,
					       BaseGetConfirmState
{
    protected BaseXMLDeviceInfo 		 m_objXMLDeviceInfo = null;
    protected BasePrinterSetting		 m_objPrinterSetting = null;
    /**
     * Station settings have five slots (stations 0 to 4), while the per-station arrays below have
     * three.
     */
    protected BaseStationSetting[]		 m_aobjStationSetting = new BaseStationSetting[] {null, null, null, null, null};
    protected DeviceCapabilityStruct 		 m_objCapStruct = null;
    protected BaseTransactionPrint[] 		 m_aobjTransactionPrint = new BaseTransactionPrint[] {
        null, null, null };
    protected BaseRotatePrint[]      		 m_aobjRotatePrint = new BaseRotatePrint[] { null, null, null };
    protected BasePageMode[]         		 m_aobjPageMode = new BasePageMode[] { null, null, null };
    protected ImageCommandControl    		 m_objImageCommandControl = new ImageCommandControl();
    protected StatisticsPrintStruct  		 m_objPrintStruct = null;
    protected java.util.HashMap[]    		 m_aMapBarCodeType = new java.util.HashMap[] { null, null, null };
    protected int                    		 m_iCode128Type = 0;
    protected int                    		 m_iBinaryConversion = 0;
    protected int[]                  		 m_aiBarcodeMinimumModuleElement = new int[] { 0, 0, 0 };
    /**
     * Static, so the latest printBitmap call on any instance sets it.
     */
    public static int                 	 imageDataType = 0;
    protected int                    		 m_iBarCodeSymbology = 1;

    /**
     * Bar code type 1 takes the text as one byte per character; other types go through
     * convertStringToBytes with the binary-conversion mode.
     */
    public byte[] convertBarCodeData(String data, int symbology) throws JposException {
        byte[] barCodeData = null;
        if (getBarCodeType(symbology) != 1) {
            barCodeData = convertStringToBytes(data, m_iBinaryConversion);
        } else {
            String barCodeText = data;
            // Symbologies 110 and 123 get a code-set prefix when the data carries none.
            if (symbology == 110 || symbology == 123) {
                barCodeText = appendCode128Function(data);
            }
            char[] chBarCode = barCodeText.toCharArray();
            byte[] byBarCode = new byte[chBarCode.length];
            byte[] bytesSymbol = new byte[2];
            char[] wk = new char[1];
            for (int ii = 0; ii < chBarCode.length; ii++) {
                wk[0] = chBarCode[ii];
                bytesSymbol[0] = (byte)(wk[0] & 0xFF);
                bytesSymbol[1] = (byte)((wk[0] & 0xFF00) >> 8);
                // A character above 0xFF cannot become one byte. 'A' (0x0041) gives 0x41, but
                // U+0141 is rejected with 106/1004.
                if (bytesSymbol[1] != 0) {
                    throw new JposException(106, 1004, "\"data\" parameter is illegal.");
                }
                byBarCode[ii] = bytesSymbol[0];
            }
            barCodeData = byBarCode;
        }
        return barCodeData;
    }

    /**
     * Data already starting with {A, {B or {C keeps its own code set. Otherwise m_iCode128Type 0,
     * 1 or 2 selects {A, {B or {C, so "123" with type 1 becomes "{B123".
     */
    protected String appendCode128Function(String data) throws JposException {
        String barCodeData = null;
        if (data.startsWith("{A") || data.startsWith("{B") || data.startsWith("{C")) {
            barCodeData = data;
        } else {
            String wkStr = "";
            switch(m_iCode128Type) {
                case 0:
                    wkStr = "{A";
                    break;
                case 1:
                    wkStr = "{B";
                    break;
                case 2:
                    wkStr = "{C";
                    break;
            }
            barCodeData = wkStr + data;
        }
        return barCodeData;
    }

    public com.valvanix.upos.pntr.barcode.BaseBarCodeCommandCreator createBarCodeInstance(int station, int height, int width, int alignment, int textPosition, int rotate) throws JposException,
        IllegalParameterException {
        com.valvanix.upos.pntr.barcode.BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
        try {
            objBarCodeCommandCreator = createBarCodeCommandCreator(station);
            int maxWidth = getLineWidth(station, false);
            int maxHeight = getMaxPageHeight(station, false);
            // Rotations 257 and 258 swap the available width and height.
            if (rotate == 257 || rotate == 258) {
                int iWk = maxWidth;
                maxWidth = maxHeight;
                maxHeight = iWk;
            }
            // The height cap comes only from the type of m_iBarCodeSymbology. Type 2 is
            // effectively unlimited and every other type is capped at 255.
            if (getBarCodeType(m_iBarCodeSymbology) == 2) {
                maxHeight = 2147483647;
            } else {
                maxHeight = 255;
            }
            objBarCodeCommandCreator.setMaxWidth(maxWidth);
            objBarCodeCommandCreator.setMaxHeight(maxHeight);
            int iFont = 0;
            // Font index 0, 1 and 2 maps to font codes 1, 2 and 4; an unknown index falls back to
            // 1.
            switch(m_aobjStationSetting[station].getFontIndex()) {
                case 0:
                    iFont = 1;
                    break;
                case 1:
                    iFont = 2;
                    break;
                case 2:
                    iFont = 4;
                    break;
                default:
                    iFont = 1;
                    break;
            }
            objBarCodeCommandCreator.setFont(iFont);
            // Stations 3 and 4 share the slip station's module size
            int iIndex = station;
            if (iIndex == 3 || iIndex == 4) {
                iIndex = 1;
            }
            objBarCodeCommandCreator.setHeight(height);
            objBarCodeCommandCreator.setWidth(width);
            // Station settings have five slots, so the unmapped station is used here.
            objBarCodeCommandCreator.setFontHeight(m_aobjStationSetting[station].getCurrentCharHeight());
            objBarCodeCommandCreator.setAlignment(alignment);
            objBarCodeCommandCreator.setText(textPosition);
            objBarCodeCommandCreator.setRotateMode(rotate);
            objBarCodeCommandCreator.setWithMargin(true);
            // The module-size table has three entries, so stations 3 and 4 would overflow it
            // without the remap above.
            objBarCodeCommandCreator.setMinimumModuleSize(m_aiBarcodeMinimumModuleElement[iIndex]);
        } catch (IllegalParameterException ex) {
            throw ex;
        }
        return objBarCodeCommandCreator;
    }

    protected com.valvanix.upos.pntr.barcode.BaseBarCodeCommandCreator createBarCodeCommandCreator(int station) throws JposException {
        com.valvanix.upos.pntr.barcode.BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
        // Any factory exception is discarded. Both that and a null result surface as JposException
        // -1, so callers never receive null.
        try {
            objBarCodeCommandCreator = com.valvanix.upos.pntr.barcode.BarCodeControlFactory.create(station, m_objXMLDeviceInfo);
        } catch (Exception ex) {
        }
        if (objBarCodeCommandCreator == null) {
            throw new JposException(-1, "Could not create an instance.");
        }
        return objBarCodeCommandCreator;
    }

    protected void printNormalBarCode(int station, byte[] barCodeCommand, int rotate, boolean transaction) throws JposException {
        BasePrinterSetting objNormalSetting = m_objPrinterSetting.getPrinterSetting(station);
        objNormalSetting.setRotationMode(rotate);
        objNormalSetting.setBuffer(true);
        // The clone is taken after rotation and buffering are set, so the output copy carries the
        // same rotation and differs only in having buffering off.
        BasePrinterSetting objOutputSetting = (BasePrinterSetting)objNormalSetting.clone();
        objOutputSetting.setBuffer(false);
        // Outside a transaction the command goes out now in the current async mode; inside one it
        // is queued with both settings.
        if (transaction == false) {
            OutputDataStruct objOutputDataStruct = new OutputDataStruct();
            objOutputDataStruct.setDataInformation(barCodeCommand, objNormalSetting, objOutputSetting, true);
            sendOutputData(objOutputDataStruct, getAsyncMode(), true, false);
        } else {
            addTransactionData(station, barCodeCommand, objNormalSetting, objOutputSetting);
        }
    }

    protected void printSidewayBarCode(int station, com.valvanix.upos.pntr.barcode.BarCodeCommandStruct objBarCodeCommandStruct, int rotate) throws JposException {
        try {
            // On station 1, sideways printing is refused when the slip print side is 2. The slip
            // selection must also still match the one captured when rotate printing started.
            if (station == 1) {
                if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2)
                    throw new JposException(106, 1003, "Function is not supported.");

                if (m_aobjRotatePrint[station].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection()) {
                    throw new JposException(106, 1005, "The printer state is illegal.");
                }
            }
            BasePrinterSetting objNormalSetting = m_objPrinterSetting.getPrinterSetting(station);
            objNormalSetting.setRotationMode(rotate);
            m_aobjRotatePrint[station].appendBarcodeData(objBarCodeCommandStruct, objNormalSetting, (PrinterCommonProperties)m_objProperties);
        } catch (com.valvanix.upos.pntr.cmd.PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Directions 1 and 3 test descriptor bit 2 and directions 2 and 4 test bit 8. Any other
     * direction leaves the mask at 0 and reports unsupported. Descriptor 10 with direction 4 gives
     * 10 & 8, so true.
     */
    protected boolean checkPageModePrintBarcode(int station) {
        int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(station);
        int iDescriptor = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(station);
        int iAnd = 0;
        switch(iDirection) {
            case 1:
                iAnd = 2;
                break;
            case 2:
                iAnd = 8;
                break;
            case 3:
                iAnd = 2;
                break;
            case 4:
                iAnd = 8;
            }
        boolean availabel = false;
        if ((iDescriptor & iAnd) != 0) {
            availabel = true;
        }
        return availabel;
    }

    protected void executePageModePrintBarcode(int station, int symbology, int alignment, byte[] barCodeData, com.valvanix.upos.pntr.barcode.BaseBarCodeCommandCreator objBarCodeCommandCreator) throws JposException {
        com.valvanix.upos.pntr.barcode.BarCodeCommandStruct objBarCodeCommandStruct = null;
        try {
            // The command is built first so its alignment is set before it enters the page buffer.
            // Bar code errors become 106 with the creator's code as extended code.
            objBarCodeCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(symbology, barCodeData, false);
            objBarCodeCommandStruct.setAlignment(alignment);
        } catch (com.valvanix.upos.pntr.barcode.PrintBarCodeException ex) {
            throw new JposException(106, ex.getErrorCode(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
        BasePrinterSetting objNormalSetting = m_objPrinterSetting.getPrinterSetting(station);
        try {
            m_aobjPageMode[station].appendBarcodeData(objBarCodeCommandStruct, objNormalSetting, (PrinterCommonProperties)m_objProperties);
        } catch (com.valvanix.upos.pntr.cmd.PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Returns 1 outside page mode or for an unknown direction. Directions 2, 3 and 4 map to 258,
     * 259 and 257.
     */
    protected int getRotateModeFromPageModeDirection(int station) {
        int iRotate = 1;
        if (m_aobjPageMode[station] != null && m_aobjPageMode[station].isPageMode()) {
            int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(station);
            switch(iDirection) {
                case 1:
                    iRotate = 1;
                    break;
                case 2:
                    iRotate = 258;
                    break;
                case 3:
                    iRotate = 259;
                    break;
                case 4:
                    iRotate = 257;
            }
        }
        return iRotate;
    }

    /**
     * There is one map per station, created on first use, keyed by symbology with the station as
     * value. A symbology already present is left unchanged.
     */
    protected void addBarCodeList(int station, int symbology) {
        if (m_aMapBarCodeType[station] == null) {
            m_aMapBarCodeType[station] = new java.util.HashMap(0);
        }
        Integer objKey = new Integer(symbology);
        if (m_aMapBarCodeType[station].get(objKey) == null) {
            Integer objStation = new Integer(station);
            m_aMapBarCodeType[station].put(objKey, objStation);
        }
    }

    /**
     * Only the maps for stations 0 and 1 are reset. Each is dropped, so the next addBarCodeList
     * recreates it.
     */
    protected void clearBarcodeList() {
        if (m_aMapBarCodeType[0] != null) {
            m_aMapBarCodeType[0].clear();
            m_aMapBarCodeType[0] = null;
        }
        if (m_aMapBarCodeType[1] != null) {
            m_aMapBarCodeType[1].clear();
            m_aMapBarCodeType[1] = null;
        }
    }

    /**
     * Mode 1 packs two digit characters per byte, mode 2 reads three decimal digits per byte, and
     * any other mode encodes text with the code page of the current character set.
     */
    protected byte[] convertStringToBytes(String data, int mode) throws JposException {
        byte[] byteWk = null;
        switch(mode) {
            case 1:
                // Characters are consumed in pairs, so odd lengths throw 106.
                if (data.length() % 2 != 0) {
                    throw new JposException(106);
                }
                int iCount = 0;
                int ii = 0;
                char[] chWk = data.toCharArray();
                byteWk = new byte[chWk.length / 2];
                int iNum1 = 0;
                int iNum2 = 0;
                for (iCount = 0, ii = 0; ii < chWk.length; ii += 2) {
                    iNum1 = chWk[ii] - 48;
                    iNum2 = chWk[ii + 1] - 48;
                    // Each character minus '0' becomes one nibble, so "12" gives 0x12 and "99"
                    // gives 0x99.
                    byteWk[iCount++] = (byte)(iNum1 << 4 | iNum2);
                }
                break;
            case 2:
                // Characters are consumed in threes, so other lengths throw 106.
                if (data.length() % 3 != 0) {
                    throw new JposException(106);
                }
                iCount = 0;
                ii = 0;
                chWk = data.toCharArray();
                byteWk = new byte[chWk.length / 3];
                for (iCount = 0, ii = 0; ii < chWk.length; ii += 3) {
                    // "065" gives 65. The cast keeps the low 8 bits, so "255" gives byte -1 and
                    // "300" gives 44.
                    int iNum = (chWk[ii] - 48) * 100 + (chWk[ii + 1] - 48) * 10 + (chWk[ii + 2] - 48);
                    byteWk[iCount++] = (byte)iNum;
                }
                break;
            default:
                String strCharSet = ByteArray.getCodePageString(ByteArray.getCodePageIndex(getCharacterSet()));
                try {
                    byteWk = data.getBytes(strCharSet);
                } catch (Exception ex) {
                    // If the code page name cannot be used, the platform default charset encodes
                    // instead.
                    byteWk = data.getBytes();
                }
                break;
        }
        return byteWk;
    }

    public synchronized void printBitmap(int station, String fileName, int width, int alignment) throws JposException {
        checkOpenClaimEnable();
        int iStation = getStationIndex(station);
        // A station argument of 1 is refused for bitmaps before any capability check.
        if (station == 1) {
            throw new JposException(106, 1004, "\"station\" parameter is illegal.");
        }
        if (getCapBitmap(iStation) == false) {
            throw new JposException(106, 1003, "There is no function.");
        }
        if (m_aobjPageMode[iStation] != null && m_aobjPageMode[iStation].isPageMode() && 
            checkPageModePrintBitmap(iStation) == false) {
            throw new JposException(106, 1003, "There is no function.");
        }
        if (fileName == null || fileName.length() == 0) {
            throw new JposException(106, 1004, "The file type is different.");
        }
        int iPrintWidth = width;
        int iAlignment = alignment;
        checkBitmapParameter(iStation, iPrintWidth, iAlignment, false);
        int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        int iDpi = m_objCapStruct.getPrintDpiX(iStation);
        // A rotated bitmap at 90 degrees runs across the other axis, so the Y resolution applies
        // to its width.
        if (m_aobjRotatePrint[iStation] != null && m_aobjRotatePrint[iStation].isRotate90() && 
            m_aobjRotatePrint[iStation].isRotateBitmap()) {
            iDpi = m_objCapStruct.getPrintDpiY(iStation);
        }
        boolean bPageMode = false;
        if (m_aobjPageMode[iStation] != null && m_aobjPageMode[iStation].isPageMode()) {
            bPageMode = true;
            int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStation);
            // Directions 2 and 4 map to rotations 258 and 257, which swap width and height, so the
            // width is measured with the Y resolution.
            if (iDirection == 4 || iDirection == 2)
                iDpi = m_objCapStruct.getPrintDpiY(iStation);
        }
        // Map mode 1 is dots in UnifiedPOS, so values pass through. Otherwise only positive values
        // are converted, leaving negative UnifiedPOS constants such as -11 (as-is width) or
        // negative alignment codes untouched.
        if (iMapMode != 1) {
            if (iPrintWidth > 0)
                iPrintWidth = UnitConversion.convertMapToDot(width, iMapMode, iDpi);
            if (iAlignment > 0) {
                iAlignment = UnitConversion.convertMapToDot(alignment, iMapMode, iDpi);
            }
        }
        // This recomputes the width from the original argument with the X resolution, so the width
        // always ends in X-resolution dots and only the alignment keeps the resolution picked
        // above.
        if (iMapMode != 1 && iPrintWidth > 0) {
            iPrintWidth = UnitConversion.convertMapToDot(width, iMapMode, m_objCapStruct.getPrintDpiX(iStation));
        }
        // Page mode returns here, before rotation and transaction handling, so neither applies to
        // a page-mode bitmap.
        if (bPageMode) {
            executePageModePrintFileBitmap(iStation, fileName, iPrintWidth, iAlignment);
            return;
        }
        int iOutputType = 1;
        boolean bSideways = false;
        boolean bTransaction = false;
        if (m_aobjRotatePrint[iStation] != null && m_aobjRotatePrint[iStation].isRotateBitmap()) {
            iOutputType = m_aobjRotatePrint[iStation].getMode();
            if (m_aobjRotatePrint[iStation].isRotate90()) {
                bSideways = true;
            }
        }
        iOutputType = checkRotatePrint(iStation, iOutputType, false, true, false);
        // Sideways output goes through the rotate buffer, so only upright bitmaps can join a
        // transaction.
        if (bSideways == false && m_aobjTransactionPrint[iStation] != null) {
            bTransaction = true;
        }
        BasePrintBitmap objPrintBitmap = new ImageControlFactory().createPrintBitmap(m_objXMLDeviceInfo);
        // The type code is 1 for .bmp, 2 for the JPEG endings and 3 for anything else. The "jpeg"
        // and "jpe" checks also match names without a dot.
        if (fileName.endsWith(".bmp"))
            imageDataType = 1;
        else if (fileName.endsWith(".jpg") || fileName.endsWith("jpeg") || fileName.endsWith("jpe"))
            imageDataType = 2;
        else {
            imageDataType = 3;
        }
        byte[] bytesBitmap = getPrintBitmapCommand(iStation, imageDataType, fileName, null, iPrintWidth, iAlignment, objPrintBitmap, iOutputType);
        if (bSideways) {
            printSidewayBitmap(iStation, objPrintBitmap, iOutputType);
        } else {
            try {
                printNormalBitmap(iStation, bytesBitmap, iOutputType, bTransaction);
                if (bTransaction == false) {
                    setPrintedData(m_objPrintStruct);
                } else {
                    m_aobjTransactionPrint[iStation].incrementPrintData(m_objPrintStruct);
                }
            } catch (JposException ex) {
                throw ex;
            } finally {
                // m_objPrintStruct is filled by getPrintBitmapCommand and consumed above. Clearing
                // it even on failure keeps one call's statistics out of the next.
                m_objPrintStruct = null;
            }
        }
    }

    protected byte[] getPrintBitmapCommand(int station, int imageDataType, String filename, byte[] bytesImage, int iPrintWidth, int alignment, BasePrintBitmap objPrintBitmap, int iOutputType) throws JposException {
        byte[] imageDataCommand = null;
        ImageDataStruct imageDataStruct = null;
        ImageCommandStruct imageCommandStruct = null;
        try {
            m_objImageCommandControl.setStationIndex(station);
            m_objImageCommandControl.setSetBitmap(false);
            m_objImageCommandControl.setLetterQuality(getLetterQuality(station));
            imageCommandStruct = getImageCommandStruct(station, iOutputType, -1);
            imageDataStruct = getImageDataStruct(station, iOutputType);
            adjustImageStruct(station, iOutputType, imageCommandStruct, imageDataStruct);
            // A file name is used only when no in-memory image is given. With neither, error 109
            // is raised.
            if (filename != null && !filename.equals("") && bytesImage == null) {
                imageDataCommand = objPrintBitmap.getImageCommand(filename, iPrintWidth, alignment, iOutputType, imageDataStruct, imageCommandStruct);
            } else if (bytesImage != null) {
                imageDataCommand = objPrintBitmap.getMemoryBitmapImageCommand(bytesImage, iPrintWidth, alignment, iOutputType, imageDataStruct, imageCommandStruct);
            } else {
                throw new com.valvanix.upos.pntr.image.PrinterImageException(109, "The file was not found.");
            }
            m_objPrintStruct = new StatisticsPrintStruct(station);
            int iAdvanceWidth = iPrintWidth;
            // -11 is the UnifiedPOS as-is width, so the statistics use the image's own width; a
            // 384-dot-wide file counts as 384.
            if (iPrintWidth == -11) {
                iAdvanceWidth = imageDataStruct.getOrgImageWidth();
            }
            m_objPrintStruct.setCharPrintedCount(iAdvanceWidth, imageDataStruct.getOrgImageWidth(), imageDataStruct.getOrgImageHeight(), m_objCapStruct.getDefaultCharHeight(station), m_objCapStruct.getDefaultCharWidth(station), m_objPrinterSetting.getLineSpacing());
        } catch (com.valvanix.upos.pntr.image.PrinterImageException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        } catch (JposException ex) {
            // This sits before the generic catch so a JposException keeps its own codes instead of
            // being wrapped as -1.
            throw ex;
        } catch (Exception ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        } finally {
            objPrintBitmap.clearImageData();
        }
        return imageDataCommand;
    }

    protected void printNormalBitmap(int station, byte[] bytesBitmap, int iOutputType, boolean bTransaction) throws JposException {
        BasePrinterSetting objNormalSetting = m_objPrinterSetting.getPrinterSetting(station);
        objNormalSetting.setRotationMode(1);
        objNormalSetting.setBuffer(true);
        // The clone is taken after buffering is set, so the output copy differs only in buffering
        // and transmit size.
        BasePrinterSetting objOutputSetting = (BasePrinterSetting)objNormalSetting.clone();
        objOutputSetting.setBuffer(false);
        // The output copy's transmit size is reset and then set to exactly this command's length,
        // e.g. 1200 bytes.
        objOutputSetting.clearTransmitImageSize();
        objOutputSetting.incrementTransmitImageSize(bytesBitmap.length);
        if (bTransaction == false) {
            OutputDataStruct objOutputDataStruct = new OutputDataStruct();
            objOutputDataStruct.setDataInformation(bytesBitmap, objNormalSetting, objOutputSetting, true);
            sendOutputData(objOutputDataStruct, getAsyncMode(), true, false);
        } else {
            addTransactionData(station, bytesBitmap, objNormalSetting, objOutputSetting);
        }
    }

    protected void printSidewayBitmap(int station, BasePrintBitmap objPrintBitmap, int iOutputType) throws JposException {
        try {
            if (station == 1) {
                if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2)
                    throw new JposException(106, 1003, "Function is not supported.");

                if (m_aobjRotatePrint[station].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection()) {
                    throw new JposException(106, 1005, "The printer state is illegal.");
                }
            }
            BasePrinterSetting objNormalSetting = m_objPrinterSetting.getPrinterSetting(station);
            objNormalSetting.setRotationMode(iOutputType);
            SidewayPrintImageStruct objSidewayPrintImageStruct = objPrintBitmap.getSidewayPrintImageStruct();
            m_aobjRotatePrint[station].appendBitmapData(objSidewayPrintImageStruct, objNormalSetting, (PrinterCommonProperties)m_objProperties);

            m_aobjRotatePrint[station].incrementPrintData(m_objPrintStruct);
            }
        catch (com.valvanix.upos.pntr.cmd.PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        } finally {
            // Image data and the statistics struct are released even if appending fails, so
            // nothing carries into the next bitmap.
            objPrintBitmap.clearImageData();
            m_objPrintStruct = null;
        }
    }

    /**
     * Directions 1 and 3 test descriptor bit 1 and directions 2 and 4 test bit 4; other directions
     * report unsupported. Descriptor 2 with direction 1 gives 2 & 1 = 0, so false.
     */
    protected boolean checkPageModePrintBitmap(int station) {
        int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(station);
        int iDescriptor = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(station);
        int iAnd = 0;
        switch(iDirection) {
            case 1:
                iAnd = 1;
                break;
            case 2:
                iAnd = 4;
                break;
            case 3:
                iAnd = 1;
                break;
            case 4:
                iAnd = 4;
            }
        boolean availabel = false;
        if ((iDescriptor & iAnd) != 0) {
            availabel = true;
        }
        return availabel;
    }

}
