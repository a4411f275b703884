package com.valvanix.upos.core.v1_11_0003.pntr;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseAnalyzeESCSequence;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BasePageMode;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.PrinterCommandException;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.upos.core.v1_11_0003.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import jpos.JposException;
import jpos.services.POSPrinterService111;

/**
 * Implements the Service for the POS printing duties.
 */
public abstract class CommonPrinterService extends CommonService implements
        BaseAccessToService,
        PrinterResponseListener,
        PrinterInitializeListener,
        StateListener,
        POSPrinterService111,
        BaseNotifyFirmProcess,
        BaseFirmEventListener,
        BaseGetConfirmState
{

    /**
     * Printer Setting object
     */
    protected BasePrinterSetting m_objPrinterSetting = null;

    /**
     * BaseCommandSetter instances
     */
    protected BaseCommandSetter[] m_aobjCommandSetter = {
            null,
            null,
            null
    };

    /**
     * DeviceCapabilityStruct instances
     */
    protected DeviceCapabilityStruct m_objCapStruct = null;

    /**
     * BaseTransactionPrint instances
     */
    protected BaseTransactionPrint[] m_aobjTransactionPrint = {
            null,
            null,
            null
    };

    /**
     * BaseRotatePrint instances
     */
    protected BaseRotatePrint[] m_aobjRotatePrint = {
            null,
            null,
            null
    };


    /**
     * BasePageMode instances
     */
    protected BasePageMode[] m_aobjPageMode = {
            null,
            null,
            null
    };

    /**
     * BaseSetBitmap instances
     */
    protected BaseSetBitmap[] m_aobjSetBitmap = {
            null,
            null,
            null
    };


    /**
     * printing data counts
     */
    protected StatisticsPrintStruct m_objPrintStruct = null;


    /**
     * Designate the slipEmphasis(for slip rotate printing)
     */
    protected int m_iSlipEmphasis = -1;


    /**
     * flag of creating escape command
     */
    protected boolean m_bCreateResponseCommand = false;

    /**
     * flag for LF appending
     */
    protected boolean m_bAppendLF = false;

    /**
     * Class name of  Normal Printing
     */
    protected String[] m_astrXmlNormalClass = {
            null,
            null,
            null
    };

    /**
     * Class name of Trans action printing
     */
    protected String[] m_astrXmlTransClass = {
            null,
            null,
            null
    };
    /**
     * Class name of rotation printing
     */
    protected String[] m_astrXmlRotateClass = {
            null,
            null,
            null
    };


    /**
     * for slip printing
     */
    protected boolean m_bIsSlipRotateFontType = false;

    /**
     * for slip printing
     */
    protected int m_iSlipRotateFontType = 0;

    protected void executeNormalPrint(int aiStationNo, String astrCommand, boolean abIsTrans, boolean abIsBtmData, boolean abIsBCdData) throws JposException
    {
        // Application's change of printer setting will occur before realizing the printing

        byte[] abytPrintData = null;

        // Acquire print setting per station
        BasePrinterSetting objPreviousSetting = m_objPrinterSetting.getPrinterSetting(aiStationNo);

        // Application's change of printer setting will not affect printing itself.
        BasePrinterSetting objSetting = (BasePrinterSetting)objPreviousSetting.clone();

        // Create Print Data
        abytPrintData = createNormalData(aiStationNo, astrCommand, objPreviousSetting, objSetting);


        // Reflect the relevant setting is transaction buffering.
        if (abIsTrans == false)
        {
            // Set data
            OutputDataStruct  objOutputStruct = new OutputDataStruct();
            // The data carries both settings: the one before and the predicted one after the
            // command.
            objOutputStruct.setDataInformation(abytPrintData, objPreviousSetting, objSetting, true);

            // Execute printing
            try
            {
                sendOutputData(objOutputStruct, getAsyncMode(), abIsBtmData, abIsBCdData);

                // Statistics are recorded only after a successful send. The finally clears them
                // either way, so a failed send is never counted.
                setPrintedData(m_objPrintStruct);
            }
            catch (JposException objException)
            {
                throw objException;
            }
            finally
            {
                m_objPrintStruct = null;
            }
        }
        else
        {
            // This call needs the station's transaction object to exist.
            addTransactionData(aiStationNo, abytPrintData, objPreviousSetting, objSetting);

            // Flag setting for line-feed is not added to data in the buffer within the character strings after line-feed code
            if (!astrCommand.endsWith("\n"))
            {
                // When the string does not end in "\n", a single 0x0a is added when the
                // transaction ends. An empty string also sets the flag. The flag is one field
                // shared by every station.
                m_bAppendLF = true;
            }
            else
            {
                m_bAppendLF = false;
            }
        }

        // When a change of print setting is emitted, reflect that setting into their own held values.

        // * The settings to communicate to printer in transaction mode will not be reflected.
        //   The reflection will occur at the time of transaction printing.

        //-----------------------------------------------------
        //         Common property(can be reflected)
        //-----------------------------------------------------

        if (objSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface())
        {
            // Font and Unicode table settings are copied back even when the data only went into
            // the transaction buffer.
            m_objPrinterSetting.setFontTypeface(objSetting.getFontTypeface());
        }

        // The predicted setting must have a non-null typeface name.
        if (objSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName()) == false)
        {
            m_objPrinterSetting.setFontTypefaceName(objSetting.getFontTypefaceName());
        }

        // Character code table for Unicode
        m_objPrinterSetting.setCharacterTableForUnicode(objSetting.getCharacterTableForUnicode());

        // International character set for Unicode
        m_objPrinterSetting.setInternationalCharForUnicode(objSetting.getInternationalCharForUnicode());

        // Kanji mode
        m_objPrinterSetting.setKanjiModeForUnicode(objSetting.getKanjiModeForUnicode());
    }


    /**
     * This overload never uses transaction buffering. It passes false where the other overload
     * passes getAsyncMode(), with the bitmap flag on and the barcode flag off.
     */
    protected void executeNormalPrint(int aiStationNo, String astrCommand) throws JposException
    {
        // Acquire print setting per station
        BasePrinterSetting objPreviousSetting = m_objPrinterSetting.getPrinterSetting(aiStationNo);

        // Application's change of printer setting will not affect printing itself.
        BasePrinterSetting objSetting = (BasePrinterSetting)objPreviousSetting.clone();


        // Create PrintData
        byte[] abytPrintData = createNormalData(aiStationNo, astrCommand, objPreviousSetting, objSetting);


        // Set data
        OutputDataStruct  objOutputStruct = new OutputDataStruct();
        objOutputStruct.setDataInformation(abytPrintData, objPreviousSetting, objSetting, true);

        // Execute printing
        try
        {
            sendOutputData(objOutputStruct, false, true, false);

            setPrintedData(m_objPrintStruct);
        }
        catch (JposException objException)
        {
            throw objException;
        }
        finally
        {
            m_objPrintStruct = null;
        }


        //-----------------------------------------------------
        //         Common property(can be reflected)
        //-----------------------------------------------------

        if (objSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface())
        {
            m_objPrinterSetting.setFontTypeface(objSetting.getFontTypeface());
        }

        if (objSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName()) == false)
        {
            m_objPrinterSetting.setFontTypefaceName(objSetting.getFontTypefaceName());
        }

        // Character code table for Unicode
        m_objPrinterSetting.setCharacterTableForUnicode(objSetting.getCharacterTableForUnicode());

        // International character set for Unicode
        m_objPrinterSetting.setInternationalCharForUnicode(objSetting.getInternationalCharForUnicode());

        // Kanji mode
        m_objPrinterSetting.setKanjiModeForUnicode(objSetting.getKanjiModeForUnicode());
    }


    protected void executeSidewayPrint(int aiStationNo, String astrCommand) throws JposException
    {
        BasePrinterSetting objPreviousSetting = null;

        // Duplex printing capability inspection
        if (aiStationNo == 1)
        {
            if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2)
            {
                // Rotation on a slip that prints on both sides is refused before anything is
                // buffered.
                throw (new JposException(
                            106,
                            1003,
                            "Function is not supported."));
            }

            // Inspection for changes within the print position for some printing such as rotation
            if (m_aobjRotatePrint[aiStationNo].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection())
            {
                // The slip selection must not have changed since the rotation started.
                throw (new JposException(
                            106,
                            1005,
                            "The printer state is illegal."));
            }
        }

        // The font index is changed only long enough to take the settings snapshot at the
        // getPrinterSetting call below. It is restored straight after, so rotated slip data uses
        // the rotate font while the held setting keeps its own. The override applies only when the
        // slip line-chars list has exactly two entries, e.g. "42,56". A font type other than 0 or
        // 1 keeps the current index.
        int iFontIndex = m_objPrinterSetting.getFontIndex();

        if ((aiStationNo == 1))
        {
            if ( ((PrinterCommonProperties)m_objProperties).getStnLineCharsList(aiStationNo).split(",").length == 2 )
            {
                if ( m_iSlipRotateFontType == 0 )
                {
                    m_objPrinterSetting.setFontIndex(0);
                }
                else if ( m_iSlipRotateFontType == 1 )
                {
                    m_objPrinterSetting.setFontIndex(1);
                }

                setSlpCharcterFontInfo();
            }
        }

        // This snapshot must be taken between the override above and the restore below. Taken
        // after the restore, the buffered rotated data would use the normal font.
        objPreviousSetting = m_objPrinterSetting.getPrinterSetting(aiStationNo);

        if (aiStationNo == 1)
        {
            // The font index is restored for station index 1 even when it was not overridden
            // above, which leaves it unchanged.
            m_objPrinterSetting.setFontIndex(iFontIndex);

            setSlpCharcterFontInfo();
        }

        if ( (aiStationNo == 1) && (m_bIsSlipRotateFontType == true) )
        {
            // The slip rotate font is handed over only when it is enabled.
            m_aobjRotatePrint[aiStationNo].setSlipRotateFont(m_bIsSlipRotateFontType);
            m_aobjRotatePrint[aiStationNo].setSlipRotateFontType(m_iSlipRotateFontType);
        }

        // Hold print data in the buffer
        try
        {
            // Data is only buffered here. It is sent when executeRotatePrint ends the 90 degree
            // rotation.
            m_aobjRotatePrint[aiStationNo].appendPrintData(
                astrCommand,
                objPreviousSetting,
                (PrinterCommonProperties)m_objProperties);
        }
        catch (PrinterCommandException objException)
        {
            // The printer's error code and extended code are kept. Parameter errors below have no
            // extended code and become -1.
            throw new JposException(objException.getErrorCode(),
                objException.getErrorCodeExtended(),
                objException.getMessage(),
                objException);
        }
        catch (IllegalParameterException objParamException)
        {
            throw new JposException(-1,
                objParamException.getMessage(),
                objParamException);
        }
    }

    /**
     * executes Page Mode printing
     *
     * @param aiStationNo,
     * @param astrCommand
     * @throws JposException If it occurs error of attributes of parameters,
     *                       throws exception.
     */
    protected void executePageModePrint(int aiStationNo, String astrCommand) throws JposException
    {
        // Acquire print setting per station
        BasePrinterSetting objPreviousSetting = m_objPrinterSetting.getPrinterSetting(aiStationNo);

        // Hold print data in the buffer
        try
        {
            // The station's page mode object must exist.
            m_aobjPageMode[aiStationNo].appendPrintData(
                astrCommand,
                objPreviousSetting,
                (PrinterCommonProperties)m_objProperties);
        }
        catch (PrinterCommandException objException)
        {
            throw new JposException(objException.getErrorCode(),
                objException.getErrorCodeExtended(),
                objException.getMessage(),
                objException);
        }
        catch (IllegalParameterException objParamException)
        {
            throw new JposException(-1,
                objParamException.getMessage(),
                objParamException);
        }
    }

    /**
     * Analyzes the character string passed by method argument, converts it into printer command data and creates print data.
     *
     * @param aiStationNo    station number
     * @param astrCommand    substitution character string
     * @param objPreviousSetting print settings just before(before modification)
     * @param objSetting         print settings predicted
     * @return converted data
     * @throws JposException
     */
    protected byte[] createNormalData(int aiStationNo,
                                      String astrCommand,
                                      BasePrinterSetting objPreviousSetting,
                                      BasePrinterSetting objSetting) throws JposException
    {
        byte[] abytData = new byte[0];

        try
        {
            // Instance generation of BaseAnalyzeESCSequence
            String strClassName = m_astrXmlNormalClass[aiStationNo];

            if ((astrCommand.indexOf("\u001b|cA") == -1) &&
               (astrCommand.indexOf("\u001b|rA") == -1) &&
               (strClassName.indexOf("_thermal") != -1))
            {
                strClassName = strClassName.substring(0, strClassName.indexOf("_thermal"));
            }

            // A new analyzer is created for every call, so no parse state carries over between
            // print calls.
            BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)Class.forName(strClassName).newInstance();

            // Information of  printer generation command such as command format contained in xml file etc.
            objESCSequence.setCommandCreator(m_aobjCommandSetter[aiStationNo]);

            // Device capability
            objESCSequence.setDeviceCapability(m_objCapStruct);

            // Set Bitmap instance
            if (m_aobjSetBitmap[aiStationNo] != null)
            {
                objESCSequence.setImageInstance(m_aobjSetBitmap[aiStationNo]);
            }

            // Inform the instance of itself
            objESCSequence.setPrinterService(this);

            // Acquire converted command
            abytData = objESCSequence.createPrintCommand(
                    astrCommand,
                    (PrinterCommonProperties)m_objProperties,
                    objSetting);

            // This flag is only ever set here, never cleared.
            if (objESCSequence.getESCCommandIncluded())
            {
                m_bCreateResponseCommand = true;
            }

            // The feed flag stored on the previous setting is read later through getBuffer().
            // addTransactionData, for example, uses it to decide whether to insert a line feed
            // between buffered chunks.
            objPreviousSetting.setBuffer(objESCSequence.getNeedFeed());

            // Transfer printing data count
            m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
            // Each call counts as one printed line regardless of how many lines the string holds.
            m_objPrintStruct.setLinePrintedCount(1);
        }
        catch (PrinterCommandException objException)
        {
            throw new JposException(objException.getErrorCode(),
                objException.getErrorCodeExtended(),
                objException.getMessage(),
                objException);
        }
        catch (IllegalParameterException objParamException)
        {
            throw new JposException(-1,
                objParamException.getMessage(),
                objParamException);
        }
        catch (Exception objException)
        {
            // Class loading, instantiation, cast and other runtime failures all end up here as a
            // -1 JposException.
            throw new JposException(-1,
                objException.getMessage(),
                objException);
        }

        return abytData;
    }


    /* Prints the RotatePrint attribute data which is passed by argument. */
    public synchronized void rotatePrint(int iStation, int aiRotationAttribute)
        throws JposException
    {
        boolean btmData = false;
        boolean bcdData = false;

        checkOpenClaimEnable();

        int aiStationNo = getStationIndex(iStation);

        // Station 1 does not accept rotation printing.
        if (iStation == 1)
        {
            // This test uses the raw station argument, not the index. getStationIndex has already
            // run, so an unknown station may be rejected there first.
            throw (new JposException(
                106,
                1004,
                "\"station\" parameter is illegal."));
        }

        // Check RotatePrint attribute (bitmap and barcode flags)
        btmData = (aiRotationAttribute & 0x2000) != 0;
        bcdData = (aiRotationAttribute & 0x1000) != 0;

        int iRotationType = 0;

        // Change the rotation attribute
        iRotationType = checkRotatePrint(aiStationNo, aiRotationAttribute, true, btmData, bcdData);

        // A normal rotation combined with the bitmap or barcode flag is rejected. The list checks
        // in checkRotatePrint run first, so this case can fail there with 1003 before reaching
        // this 1004.
        if (iRotationType == 1)
        {
            if ((btmData == true) || (bcdData == true))
            {
                throw new JposException(
                    106,
                    1004,
                    "The 2nd parameter is illegal.");
            }
        }

        // Page Mode in execution
        if (m_aobjPageMode[aiStationNo] != null)
        {
            if (m_aobjPageMode[aiStationNo].isPageMode() == true)
            {
                throw new JposException(
                    106,
                    1005,
                    "Under pagemode printing.");
            }
        }

        // A repeat of the same full attribute, flags included, is a no-op. The page mode check
        // above still runs first.
        if (m_aobjRotatePrint[aiStationNo] != null)
        {
            // Can be executed if the rotation function is inspected previously.
            // If it is the same as the previous designated rotation function, it is over.
            if (m_aobjRotatePrint[aiStationNo].getMode() == aiRotationAttribute)
            {
                return;
            }
        }

        // Before the function-setting of rotation according to current station state
        int iModeBefore = 1;

        if (m_aobjRotatePrint[aiStationNo] != null)
        {
            // The bitmap and barcode bits are removed before comparing. Changing only those flags
            // (258 to 258|0x2000) skips the flush and only updates the stored mode below. With no
            // rotation object the previous mode counts as normal (1).
            iModeBefore = (m_aobjRotatePrint[aiStationNo].getMode() & ~0x3000);
        }

        if (iModeBefore != iRotationType)
        {
            // Since the change of rotation and printing are realized at the same time, flush the buffer
            executeRotatePrint(aiStationNo, iRotationType, this.getAsyncMode());
        }

        // Reflect the value to be set.
        if (m_aobjRotatePrint[aiStationNo] != null)
        {
            m_aobjRotatePrint[aiStationNo].setMode(aiRotationAttribute);
        }
    }

    /**
     * Processing of RotatePrint.
     * Animates rotation according to executeRotatePrint attribute
     *
     * @param aiStationNo
     * @param aiRotationAttribute
     * @param abIsSyncData
     * @throws JposException
     */
    protected void executeRotatePrint(int aiStationNo, int aiRotationAttribute, boolean abIsSyncData)
        throws JposException
    {
        // Masking ~0x3000 leaves only the rotation type, e.g. 0x1000|257 gives 257.
        int iRotationType = (aiRotationAttribute & ~0x3000);

        if (m_aobjRotatePrint[aiStationNo] != null)
        {
            if (m_aobjRotatePrint[aiStationNo].isRotate90() == true)
            {
                // Ending 90 degree rotation

                // Also throw exception in case of a duplex printer
                if (aiStationNo == 1)
                {
                    if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2)
                    {
                        throw (new JposException(
                                    106,
                                    1003,
                                    "Function is not supported."));
                    }
                }

                // If data exists within the buffer, flush the buffer
                if (m_aobjRotatePrint[aiStationNo].getRotateData().length != 0)
                {
                    ByteArray objByteArray = new ByteArray();

                    // Add print command
                    objByteArray.append(m_aobjRotatePrint[aiStationNo].getRotateData());

                    // print settings just before
                    BasePrinterSetting objOldSetting = m_aobjRotatePrint[aiStationNo].getStartSetting();
                    BasePrinterSetting objNewSetting = m_objPrinterSetting.getPrinterSetting(aiStationNo);
                    // The old setting is marked as needing a feed before the data and the new one
                    // as not, so buffered rotated data ends on a fresh line.
                    objOldSetting.setBuffer(true);
                    objNewSetting.setBuffer(false);

                    // Property comparison
                    long iCompareResult =
                        (m_objPrinterSetting.getIndependentProperties() |
                            m_aobjRotatePrint[aiStationNo].getPrintSetting().compareProperties(objNewSetting));

                    if (iCompareResult != 0)
                    {
                        objByteArray.append(
                            m_aobjCommandSetter[aiStationNo].getAppendedCommand(iCompareResult, objNewSetting));
                    }

                    // Transfer printing data count
                    m_objPrintStruct = m_aobjRotatePrint[aiStationNo].getStatisticsPrintStruct();

                    // Reflect the relevant setting in transaction buffering
                    if (m_aobjTransactionPrint[aiStationNo] != null)
                    {
                        // Inside a transaction the rotated data joins the transaction buffer, and
                        // addTransactionData consumes m_objPrintStruct. m_bCreateResponseCommand
                        // is set only on the direct send path.
                        addTransactionData(aiStationNo, objByteArray.getBytes(), objOldSetting, objNewSetting);
                    }
                    else
                    {
                        // Set the print data
                        OutputDataStruct objOutputStruct = new OutputDataStruct();
                        objOutputStruct.setDataInformation(objByteArray.getBytes(), objOldSetting, objNewSetting, true);

                        // Return escape command existence information to itself
                        if (m_aobjRotatePrint[aiStationNo].getESCCommandIncluded())
                        {
                            m_bCreateResponseCommand = true;
                        }

                        try
                        {
                            sendOutputData(objOutputStruct, abIsSyncData, true, false);

                            setPrintedData(m_objPrintStruct);
                        }
                        catch (JposException objException)
                        {
                            // Invalidate the buffered data
                            m_aobjRotatePrint[aiStationNo].undoRotateData();

                            throw objException;
                        }
                        finally
                        {
                            m_objPrintStruct = null;
                        }
                    }
                }
            }

            // Flush while buffering
            m_aobjRotatePrint[aiStationNo].flushRotateData();
            m_aobjRotatePrint[aiStationNo] = null;
        }

        // When rotation printing is desired
        if (iRotationType != 1)
        {
            // Generate the object of rotation operation.
            try
            {
                m_aobjRotatePrint[aiStationNo] =
                    (BaseRotatePrint)Class.forName(m_astrXmlRotateClass[aiStationNo]).newInstance();
            }
            catch (Exception objException)
            {
                throw new JposException(
                    -1,
                    objException.getMessage(),
                    objException);
            }

            // Set m_objCommandSetter
            try
            {
                m_aobjRotatePrint[aiStationNo].setCommandCreator(m_aobjCommandSetter[aiStationNo]);

                // Set m_objCapStruct
                m_aobjRotatePrint[aiStationNo].setDeviceCapability(m_objCapStruct);

                // Unlike createNormalData, the bitmap instance is passed even when it is null.
                m_aobjRotatePrint[aiStationNo].setImageInstance(m_aobjSetBitmap[aiStationNo]);

                // Inform the instance of this service
                m_aobjRotatePrint[aiStationNo].setPrinterService(this);
            }
            catch (IllegalParameterException objEx)
            {
                throw new JposException(-1,
                    objEx.getMessage(),
                    objEx);
            }

            // Set start position property
            m_aobjRotatePrint[aiStationNo].setStartSetting(m_objPrinterSetting.getPrinterSetting(aiStationNo));

            // Make an investigation whether it is a Slip Printer.
            if (aiStationNo == 1)
            {
                // Slip emphasis is passed only for station index 1.
                m_aobjRotatePrint[aiStationNo].setSlipEmphasis(m_iSlipEmphasis);
            }
        }

        // Reflect the value to be set.
        if (m_aobjRotatePrint[aiStationNo] != null)
        {
            m_aobjRotatePrint[aiStationNo].setMode(aiRotationAttribute);
        }

        // Set the property according to print position.

        m_objPrinterSetting.setRotationMode(
            iRotationType);
    }

    /**
     * Judges whether you can change the print position and designate the rotation function attribute that is acceptable to that station.
     *
     * @param aiStationIndex     station number
     * @param aiRotationAttribute rotation attribute
     * @param abIsStation        possibility of capability such as print position can be judged
     * @param abBitmap           flag which exists based on PTR_RP_BITMAP
     * @param abBarCode          flag which exists based on PTR_RP_BARCODE
     * @return available rotation mode(mode excluding the bitmap and barcode attributes)
     * @throws JposException
     */
    protected int checkRotatePrint(
        int aiStationIndex, int aiRotationAttribute, boolean abIsStation, boolean abBitmap, boolean abBarCode)
        throws JposException
    {
        // Get only rotation flag
        int iRotationType = (aiRotationAttribute & ~0x3000);

        // Accept only normal, right 90, left 90 and 180 degree rotation.
        if (iRotationType == 1 ||
            iRotationType == 257 ||
            iRotationType == 258 ||
            iRotationType == 259)
        {
            // If there is no capability, throw exception
            // If rotation print is possible only with bitmap or BARCODE, an exception will occur by the inspection below.
        }
        else
        {
            throw new JposException(
                106,
                1004,
                "The 2nd parameter is illegal.");
        }

        // When it is checkable that they want to be rotated, examine the capability of rotation printing
        if (abIsStation == true)
        {
            // 90 degree rotation
            if ((iRotationType == 258) && (!getCapLeft90(aiStationIndex))
                || (iRotationType == 257) && (!getCapRight90(aiStationIndex))
                || (iRotationType == 259) && (!getCapRotate180(aiStationIndex)))
            {
                // When specified either 90 degree rotation or 180 degree rotation is not supported, throw error.
                throw (new JposException(
                            106,
                            1003,
                            "Rotation printing is not supported."));
            }
        }

        // bitmap
        if (abBitmap == true)
        {
            // With the bitmap flag, even a normal rotation (1) must appear in the bitmap rotation
            // list.
            checkRotateList(iRotationType, getBitmapRotationList(aiStationIndex));
        }

        if (abBarCode == true)
        {
            // BARCODE
            checkRotateList(iRotationType, getBarCodeRotationList(aiStationIndex));
        }

        return iRotationType;
    }

    /**
     * Verifies that the possible rotation flag is appropriate.
     *
     * @param aiRotationType rotationMode Verification target of flag
     * @param aiList         array of possible flag
     * @throws JposException
     */
    protected void checkRotateList(int aiRotationType, int[] aiList)
        throws JposException
    {
        if (aiList != null)
        {
            if (aiList.length != 0)
            {
                // When rotation is specified to capability array, judge it is acceptable.
                boolean bIncluded = false;

                for (int iTemp = 0; iTemp < aiList.length; iTemp++)
                {
                    if (aiList[iTemp] == aiRotationType)
                    {
                        bIncluded = true;
                        break;
                    }
                }

                if (bIncluded)
                {
                    // Properly specified
                }
                else
                {
                    throw (new JposException(
                                106,
                                1003,
                                "Rotation printing is not supported."));
                }
            }
            else
            {
                throw (new JposException(
                            106,
                            1003,
                            "Rotation printing is not supported."));
            }
        }
        else
        {
            throw (new JposException(
                        106,
                        1003,
                        "Rotation printing is not supported."));
        }
    }

    public synchronized void transactionPrint(int iStation, int aiControl)
        throws JposException
    {
        checkOpenClaimEnable();

        int aiStationNo = getStationIndex(iStation);

        // Accept only transaction start (11) and end (12)
        if (aiControl == 11 ||
            aiControl == 12)
        {
        }
        else
        {
            throw (new JposException(
                106,
                1004,
                "The 2nd parameter is illegal."));
        }
        // A repeated start keeps the existing buffer instead of discarding it.
        if (m_aobjTransactionPrint[aiStationNo] != null)
        {
            if (m_aobjTransactionPrint[aiStationNo].getMode() == aiControl)
            {
                return;
            }
        }

        // Ending when no transaction is active is silently ignored.
        if (m_aobjTransactionPrint[aiStationNo] == null)
        {
            if (aiControl == 12)
            {
                return;
            }
        }

        executeTransactionPrint(aiStationNo, aiControl, this.getAsyncMode());
    }


    /**
     * Executes or cancels the transactionPrint().
     *
     * @param aiStationNo
     * @param aiControl
     * @param abIsSync
     * @throws JposException
     */
    protected void executeTransactionPrint(int aiStationNo, int aiControl, boolean abIsSync)
        throws JposException
    {
        switch (aiControl)
        {
            case 11:
                // Generate TransactionStruct

                // Investigate that rotation printing is not in progress
                if (m_aobjRotatePrint[aiStationNo] != null)
                {
                    if (m_aobjRotatePrint[aiStationNo].isRotate90() == true)
                    {
                        throw (new JposException(
                                    106,
                                    1005,
                                    "Under rotation printing."));
                    }
                }

                // The slot is cleared before creation, so a failure below leaves no stale
                // transaction object.
                m_aobjTransactionPrint[aiStationNo] = null;

                // Generate and initialize a TransactionPrint object
                try
                {
                    m_aobjTransactionPrint[aiStationNo] =
                        (BaseTransactionPrint)Class.forName(
                            m_astrXmlTransClass[aiStationNo]).newInstance();

                    m_aobjTransactionPrint[aiStationNo].setMode(11);

                    // The start and current print settings both begin from the station setting as
                    // it is at transaction start.
                    m_aobjTransactionPrint[aiStationNo].setStartSetting(
                        m_objPrinterSetting.getPrinterSetting(aiStationNo));

                    m_aobjTransactionPrint[aiStationNo].setPrintSetting(
                        m_objPrinterSetting.getPrinterSetting(aiStationNo));
                }
                catch (PrinterCommandException objException)
                {
                    throw new JposException(
                        objException.getErrorCode(),
                        objException.getErrorCodeExtended(),
                        objException.getMessage(),
                        objException);
                }
                catch (IllegalParameterException objParamException)
                {
                    throw new JposException(-1,
                        objParamException.getMessage(),
                        objParamException);
                }
                catch (Exception objException)
                {
                    throw new JposException(-1,
                        objException.getMessage(),
                        objException);
                }
                break;

            case 12:
                if (m_aobjTransactionPrint[aiStationNo] != null)
                {
                    // If it is in rotation printing, finish and then rerun
                    if (m_aobjRotatePrint[aiStationNo] != null)
                    {
                        // A 90 degree rotation still open at transaction end is closed first.
                        // Because the transaction object is still set, executeRotatePrint(1) adds
                        // the rotated data to the transaction buffer. This must happen before
                        // getData() below, or that data would be missing from this transaction.
                        // The second call then restores the same rotation with a fresh rotation
                        // object.
                        if (m_aobjRotatePrint[aiStationNo].isRotate90() == true)
                        {
                            // Store rotation attribute
                            int iRotationAttr = m_aobjRotatePrint[aiStationNo].getMode();

                            // Rotate once to return to the state before 90 degree rotation
                            executeRotatePrint(aiStationNo, 1, abIsSync);

                            // Return to original attribute
                            executeRotatePrint(aiStationNo, iRotationAttr, abIsSync);
                        }
                    }

                    // Add FEED code if analysis of character string has ceased while data transfer
                    if (m_bAppendLF)
                    {
                        // FEED code only
                        m_aobjTransactionPrint[aiStationNo].appendData(new byte[] {
                                (byte)0x0a
                        });
                        // The feed is added once and the shared flag is cleared.
                        m_bAppendLF = false;
                    }

                    // Acquire accumulated data
                    byte[] abytPrintData = m_aobjTransactionPrint[aiStationNo].getData();

                    // If there is no print data, it is over.
                    if ((abytPrintData == null) || (abytPrintData.length == 0))
                    {
                        // Continue the process so that it is informed with the flush of buffer information
                    }
                    else
                    {
                        // Create OutputDataStruct
                        BasePrinterSetting objOldSetting =
                            m_aobjTransactionPrint[aiStationNo].getStartSetting();
                        BasePrinterSetting objNewSetting =
                            m_aobjTransactionPrint[aiStationNo].getPrintSetting();

                        OutputDataStruct objOutputStruct = new OutputDataStruct();

                        // Set OutputDataStruct
                        objOutputStruct.setDataInformation(abytPrintData, objOldSetting, objNewSetting, true);

                        // Printing data
                        try
                        {
                            // Send printing content(print data)
                            sendOutputData(objOutputStruct, abIsSync, true, false);

                            // Acquire the printing data count of the transaction
                            m_objPrintStruct = m_aobjTransactionPrint[aiStationNo].getStatisticsPrintStruct();

                            // Reflect printing data count
                            setPrintedData(m_objPrintStruct);
                        }
                        catch (JposException objException)
                        {
                            // On a send failure the flushData() and nulling below are skipped. The
                            // transaction object and its buffered data survive, and a later end of
                            // transaction tries to send them again.
                            throw objException;
                        }
                        finally
                        {
                            m_objPrintStruct = null;
                        }
                    }

                    // Flush the buffer!
                    m_aobjTransactionPrint[aiStationNo].flushData();

                    m_aobjTransactionPrint[aiStationNo] = null;
                }
                break;
        }
    }


    /**
     * Reflect data to the buffer of transaction printing.
     *
     * @param aiStationNo
     * @param abytData    Print data
     * @param objOldSetting Print setting for backing up.
     *                      We include it since can also be write some contents of print setting after composition regarding some print setting.
     * @param objNewSetting print position setting after change
     * @throws JposException
     */
    protected void addTransactionData(
        int aiStationNo, byte[] abytData, BasePrinterSetting objOldSetting, BasePrinterSetting objNewSetting)
        throws JposException
    {
        // Verify Slip Rotation Slip print position
        if (aiStationNo == 1)
        {
            // Within a transaction, the slip selection must match the one captured when the
            // transaction started.
            if (m_aobjTransactionPrint[aiStationNo].getStartSetting().getSlipSelection() !=
                m_objPrinterSetting.getSlipSelection())
            {
                throw (new JposException(
                            106,
                            1005,
                            "The printer state is illegal."));
            }
        }

        // Adjust the property of appended buffer
        if (objOldSetting.getBuffer() == true)
        {
            // Properly add feed if buffering is not empty.
            if (m_aobjTransactionPrint[aiStationNo].getData().length != 0)
            {
                // A line feed goes between chunks only when the buffer already holds data and both
                // the incoming previous setting and the buffer's last setting carry the feed flag.
                if (m_aobjTransactionPrint[aiStationNo].getPrintSetting().getBuffer() == true)
                {
                    // FEED code only
                    m_aobjTransactionPrint[aiStationNo].appendData(new byte[] {
                            (byte)0x0a
                    });
                }
            }
        }

        // Property comparison
        long iCompareResult =
            m_aobjTransactionPrint[aiStationNo].getPrintSetting().compareProperties(objOldSetting);

        // Add Map command only if compareProperties() has judged that is it is a different property
        if (iCompareResult != 0)
        {
            // Append the character string of change command
            m_aobjTransactionPrint[aiStationNo].appendData(
                m_aobjCommandSetter[aiStationNo].getAppendedCommand(iCompareResult, objOldSetting));
        }

        // Add Print data
        m_aobjTransactionPrint[aiStationNo].appendData(abytData);

        // Set PrintSetting
        m_aobjTransactionPrint[aiStationNo].setPrintSetting(objNewSetting);

        // Add printing data count
        if (m_objPrintStruct != null)
        {
            // The statistics are consumed here and cleared, so the caller's later setPrintedData
            // or finally does not count them a second time. The transaction branch of
            // executeNormalPrint has no finally and relies on this.
            m_aobjTransactionPrint[aiStationNo].incrementPrintData(m_objPrintStruct);
            m_objPrintStruct = null;
        }
    }

    public synchronized void cutPaper(int iPercentage) throws JposException
    {
        checkOpenClaimEnable();

        if (!getCapRecPapercut())
        {
            throw (new JposException(106,
                        1003,
                        "There is no function."));
        }

        // The accepted range is 0 to 100 inclusive.
        if ((iPercentage < 0) || (iPercentage > 100))
        {
            throw (new JposException(106,
                        1004,
                        "Parameter is illegal."));
        }

        // The cutter always works on the station index for 2, whatever the current station.
        int aiStationNo = getStationIndex(2);

        // Page Mode in execution
        if (m_aobjPageMode[aiStationNo] != null)
        {
            if (m_aobjPageMode[aiStationNo].isPageMode() == true)
            {
                throw new JposException(
                    106,
                    1005,
                    "Under pagemode printing.");
            }
        }

        // Nothing to cut
        if (iPercentage == 0)
        {
            return;
        }

        // Only the 90 degree modes (257, 258) block cutting. Normal (1) and 180 degree (259)
        // rotations allow it.
        int iTmpRotation = m_objPrinterSetting.getStationSettingObject(aiStationNo).getRotationMode();

        // Cutting is not allowed during 90 degree rotation
        switch (iTmpRotation)
        {
            case 257:
            case 258:
                throw new JposException(
                    106,
                    1005,
                    "Under rotation printing.");
        }

        // Acquire cut command
        byte[] abytCommand = m_aobjCommandSetter[aiStationNo].getCommandCutter(iPercentage);

        BasePrinterSetting objSetting = m_objPrinterSetting.getPrinterSetting(aiStationNo);
        // The clone is taken before the feed flag is forced on, so only the previous setting
        // carries it. In a transaction this can place a line feed before the cut.
        BasePrinterSetting objNewSetting = (BasePrinterSetting)objSetting.clone();

        // Turn feed mode on forcibly
        objSetting.setBuffer(true);

        // Transaction buffering investigation
        if (m_aobjTransactionPrint[aiStationNo] == null)
        {
            // Perform printing here since there is no need to consider the state of buffering
            OutputDataStruct objOutputStruct = new OutputDataStruct();

            objOutputStruct.setDataInformation(
                abytCommand, objSetting, objNewSetting, true);

            sendOutputData(objOutputStruct, this.getAsyncMode(), true, false);

            // Outside a transaction the cut is counted immediately. Inside one it is counted
            // through the transaction's statistics when the transaction is sent.
            countData(2008, 1);
        }
        else
        {
            // Reflect the settings in transaction buffering
            // Return printing data count
            m_objPrintStruct = new StatisticsPrintStruct(aiStationNo);
            m_objPrintStruct.setRecPaperCutCount(1);

            addTransactionData(aiStationNo, abytCommand, objSetting, objNewSetting);
        }
    }

}
