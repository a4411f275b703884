/*
 * Turns a print string into one printer byte stream, and builds bar code commands. The string may
 * mix plain text, line breaks, other control characters and embedded escape sequences that start
 * with ESC followed by '|'. createPrintCommand walks the string once and collects runs of
 * printable characters. It cuts a run at each break, sequence or switch between single-byte and
 * double-byte characters, and hands the run to a UnicodeByteArray as plain Unicode or as CJK text.
 * The double-byte test is check2ByteCharUnicode with its GB2312 and GB18030 helpers, and
 * createBarCodeCommand reads the setting, properties, cursor and statistics fields that
 * createPrintCommand stores.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.cmd;

import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandCreator_GS1;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BaseBarCodeCommandCreator;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.UnicodePrinterSetting;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnicodeByteArray;
import com.valvanix.upos.pntr.cmd.CommonAnalyzeESCSequence;
import com.valvanix.upos.pntr.cmd.PrinterCommandException;
import jpos.JposConst;

public class UnicodeAnalyzeESCSequence extends CommonAnalyzeESCSequence
{
    /**
     * Handed to each UnicodeByteArray built by createPrintCommand; stays empty until
     * setDeviceInfoFileName is called.
     */
    private String m_strDeviceInfoFileName = "";

    public void setDeviceInfoFileName(String strDeviceInfoFileName)
    {
        m_strDeviceInfoFileName = strDeviceInfoFileName;
    }


    /**
     * Returns the bytes for strData and writes the byte array's final character table,
     * international character set and kanji mode back into the setting, so the next call starts
     * from that state. Empty text returns an empty array after only replacing the statistics
     * struct; with no command creator an empty array comes back and no field is stored.
     */
    public byte[] createPrintCommand(String strData, PrinterCommonProperties objPrinterProperties, BasePrinterSetting objPrinterSetting)
            throws IllegalParameterException, PrinterCommandException
    {
        byte[] byData = new byte[0];

        String data = strData;
        // Stays 0 with blnCJK false when the character set list holds none of 932, 936 or 950;
        // otherwise the first of them in list order wins, e.g. a list {437, 936, 932} gives 936.
        int nCJKType = 0;
        boolean blnCJK = false;
        int[] p = objPrinterProperties.getCharacterSetList();
        for (int j = 0; j < p.length; j++) {
            switch (p[j])
            {
                case 932:
                case 936:
                case 950:
                    blnCJK = true;
                    nCJKType = p[j];
            }
            if (blnCJK) {
                break;
            }
        }

        if (data == null) throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "strData");
        // Empty text is not an error, but it still replaces m_objPrintStruct with fresh statistics
        // for the station, so earlier counts do not carry over.
        if (data.equals("")) {
            m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
            return byData;
        }
        if (objPrinterProperties == null) throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterProperties");
        if (objPrinterSetting == null) throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterSetting");
        // Without a command creator nothing is built, and the fields below keep the values of an
        // earlier call.
        if (m_objCommandCreator == null) return byData;

        // Stored as fields because createBarCodeCommand reads them instead of taking them as
        // arguments.
        m_objPrinterSetting = objPrinterSetting;
        m_objPrinterCommonProperties = objPrinterProperties;

        // nStart is the first index of the pending text run, -1 when none, and blnKANJI says
        // whether that run is double-byte text. nPrevKanjiType starts at 1 only so the first
        // printable character picks the mode without flushing anything; it is 0 from then on.
        int nStart = -1;
        int nEnd = -1;
        int nPrevKanjiType = 1;
        boolean blnKANJI = false;
        // -1 means nothing has been output yet; a line break or a printable character sets it to
        // 0.
        m_iNeedFeed = -1;

        int nStation = objPrinterSetting.getStation();
        m_objPrintStruct = new StatisticsPrintStruct(nStation);
        m_objPrintStruct.resetCountData();

        resetCharacterAttribute();

        UnicodeByteArray baData = new UnicodeByteArray();
        // A flexible-font device may tie a code page to the station's current font; -1 from it
        // means none, and the properties' character set is used as for other devices.
        if ((m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)) {
            int nCps = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(nStation, objPrinterSetting.getFontIndex());
            if (nCps != -1)
                baData.setCodePage(nCps);
            else {
                baData.setCodePage(objPrinterProperties.getCharacterSet());
            }
        } else {
            baData.setCodePage(objPrinterProperties.getCharacterSet());
        }
        baData.setCharacterTable(((UnicodePrinterSetting)m_objPrinterSetting).getCharacterTableForUnicode());
        baData.setInternationalCharset(((UnicodePrinterSetting)m_objPrinterSetting).getInternationalCharForUnicode());
        // With no CJK code page in the list, kanji mode is forced to 0 whatever the setting held.
        if (!blnCJK)
            baData.setKanjiMode(0);
        else {
            baData.setKanjiMode(((UnicodePrinterSetting)m_objPrinterSetting).getKanjiModeForUnicode());
        }

        baData.setDeviceInfoName(m_strDeviceInfoFileName);

        baData.setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());

        m_bFirstData = false;
        // data.length() is read on every pass because insertLogo can replace data partway through
        // the loop.
        for (int i = 0; i < data.length(); i++) {
            char sCurrGlyph = data.charAt(i);
            // A line break ends the pending run; a '\n' directly followed by '\r' counts as one
            // line because the '\r' is skipped.
            if (sCurrGlyph == '\n') {
                if (nStart != -1) {
                    // nEnd is exclusive, so the run is data from nStart up to but not including
                    // the line break.
                    nEnd = i;
                    // The bytes go directly before this text run.
                    if (!m_balignmentcheck)
                        baData.append(new byte[] { 27, 97, 0 });
                    if (blnKANJI)
                        baData.append_Kanji(extractStringData(data, nStart, nEnd), nCJKType);
                    else {
                        baData.append_Unicode(extractStringData(data, nStart, nEnd));
                    }
                    nStart = -1;

                    // Cleared only when a run was pending; a bare '\n' leaves the flag as it was.
                    m_balignmentcheck = false;
                }
                baData.append("\n");
                // The cursor counts printable characters on the current line; each line break sets
                // it back to 0.
                m_iCursorPosition = 0;
                if (m_iNeedFeed == -1)
                    m_iNeedFeed = 0;
                if (i < data.length() - 1) {
                    if (data.charAt(i + 1) == '\r')
                        i++;
                }
                m_objPrintStruct.setLineFeedCount(1);
            }
            else if (sCurrGlyph == '\r') {
                // A carriage return ends the run like a line break, but emits a line break only
                // when text is on the line and the next character is not '\n'. In "\r\n" the '\n'
                // does the work, while "AB\rCD" yields AB, a line break, then CD.
                if (nStart != -1) {
                    nEnd = i;
                    if (blnKANJI)
                        baData.append_Kanji(extractStringData(data, nStart, nEnd), nCJKType);
                    else {
                        baData.append_Unicode(extractStringData(data, nStart, nEnd));
                    }
                    nStart = -1;
                }

                if ((m_iCursorPosition != 0) && (
                        (i >= data.length() - 1) || (data.charAt(i + 1) != '\n')))
                {
                    // Both branches emit a line break; only when the station cannot handle CR is
                    // the line added to the statistics.
                    if (m_abCanCR[nStation]) {
                        baData.append("\n");
                        if (m_iNeedFeed == -1)
                            m_iNeedFeed = 0;
                    } else {
                        baData.append("\n");
                        m_objPrintStruct.setLineFeedCount(1);
                        if (m_iNeedFeed == -1)
                            m_iNeedFeed = 0;
                    }
                    m_iCursorPosition = 0;
                }
            }
            else if (data.startsWith("\033|", i)) {
                // The run before the sequence is flushed first, so its bytes stay in order with
                // the sequence's bytes.
                if (nStart != -1) {
                    nEnd = i;
                    if (blnKANJI)
                        baData.append_Kanji(extractStringData(data, nStart, nEnd), nCJKType);
                    else {
                        baData.append_Unicode(extractStringData(data, nStart, nEnd));
                    }
                    nStart = -1;
                }
                nEnd = -1;

                // checkESC parses from the character after '|' and reports how far it read through
                // nIncrement; because the loop adds one more, the next character examined is at i
                // + nIncrement[0] + 1.
                int[] nIncrement = new int[1];
                // A PrinterCommandException drops this sequence's bytes, but the scan still skips
                // by nIncrement[0], which is 0 unless checkESC set it.
                try {
                    byte[] bECS = checkESC(data, i + 2, nIncrement, false);
                    baData.append(bECS);
                } catch (PrinterCommandException e) {
                }
                if (nIncrement[0] > 1) objPrinterSetting.setIncludeEscSequence(1);
                i += nIncrement[0];

                // data is replaced by insertLogo's result at the index after the sequence, and the
                // loop goes on over that new string, so data can differ from strData from here on.
                if (m_iLogoType != 0) {
                    data = insertLogo(data, i + 1, m_iLogoType);
                }

            }
            else if (sCurrGlyph > '\037') {
                m_bFirstData = true;
                if (m_iNeedFeed == -1)
                    m_iNeedFeed = 0;
                m_iCursorPosition += 1;

                // When the station supports kanji, a change between double-byte and single-byte
                // characters cuts the run and flips blnKANJI. For example, with CJK type 932, "A"
                // followed by a two-byte character X works like this: 'A' opens a single-byte run;
                // X flushes "A" through append_Unicode and opens a kanji run; the end of the text
                // flushes X through append_Kanji. If m_abKanji[nStation] is false, blnKANJI stays
                // false and every run goes out as Unicode.
                if (check2ByteCharUnicode(sCurrGlyph, nCJKType, objPrinterProperties.getCharacterSet())) {
                    if (((blnKANJI) && (nPrevKanjiType == 0)) || (!m_abKanji[nStation])) {
                    }
                    else {
                        if (nStart != -1) {
                            nEnd = i;
                            if (blnKANJI)
                                baData.append_Kanji(extractStringData(data, nStart, nEnd), nCJKType);
                            else {
                                baData.append_Unicode(extractStringData(data, nStart, nEnd));
                            }
                            nStart = -1;
                        }

                        blnKANJI = true;
                    }

                    m_objPrintStruct.setCharPrintedCount(1);
                } else {
                    if (((!blnKANJI) && (nPrevKanjiType == 0)) || (!m_abKanji[nStation])) {
                    }
                    else {
                        if (nStart != -1) {
                            nEnd = i;
                            if (blnKANJI)
                                baData.append_Kanji(extractStringData(data, nStart, nEnd), nCJKType);
                            else {
                                baData.append_Unicode(extractStringData(data, nStart, nEnd));
                            }
                            nStart = -1;
                        }

                        blnKANJI = false;
                    }

                    m_objPrintStruct.setCharPrintedCount(1);
                }

                nPrevKanjiType = 0;
                if (nStart == -1)
                    nStart = i;
            }
            else
            {
                // Any other control character, including ESC not followed by '|', ends the run and
                // is appended on its own.
                if (nStart != -1) {
                    nEnd = i;
                    if (blnKANJI)
                        baData.append_Kanji(extractStringData(data, nStart, nEnd), nCJKType);
                    else {
                        baData.append_Unicode(extractStringData(data, nStart, nEnd));
                    }
                    nStart = -1;
                }
                baData.append(sCurrGlyph);
            }
        }
nEnd = -1;
        // Flushes a run still open at the end of the text; nEnd is data.length(), so the last
        // character is included.
        if (nStart != -1) {
            nEnd = data.length();
            if (blnKANJI)
                baData.append_Kanji(extractStringData(data, nStart, nEnd), nCJKType);
            else {
                baData.append_Unicode(extractStringData(data, nStart, nEnd));
            }
            nStart = -1;
            nEnd = -1;
        }

        baData.append(createNormalCommand());

        resetCharacterAttribute();
        // Tells the setting whether the last line was left unterminated, that is whether the
        // cursor is not 0.
        m_objPrinterSetting.setBuffer(m_iCursorPosition != 0);
        byte[] byResult = baData.getBytes();
        // The byte array may have changed these while appending, so its final values, not the ones
        // read at the start, are stored.
        objPrinterSetting.setCharacterTableForUnicode(baData.getCharacterTable());
        objPrinterSetting.setInternationalCharForUnicode(baData.getInternationalCharset());
        objPrinterSetting.setKanjiModeForUnicode(baData.getKanjiMode());
        return byResult;
    }

    /**
     * Builds a bar code from an attribute string whose markers s, h, w, a, t and d are read in
     * that order, followed by the data and a final 'e'. blnCheckRotate picks how failures are
     * reported: true throws PrinterCommandException, false returns an empty array. The result
     * starts with a line break when text is pending on the line, and may be wrapped in upside-down
     * and alignment commands.
     */
    protected byte[] createBarCodeCommand(int nSymbologyID, String strData, boolean blnCheckRotate)
            throws PrinterCommandException
    {
        // Station value 1 is replaced by the slip selection; the same mapping is repeated before
        // returning.
        int nStation = this.m_objPrinterSetting.getStation();
        if (nStation == 1) {
            nStation = this.m_objPrinterSetting.getSlipSelection();
        }

        if (!this.m_objPrinterCommonProperties.getCapStnBarCode(nStation)) {
            if (blnCheckRotate) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            }
            return new byte[0];
        }

        String strSource = strData;
        int nPosBkup = 0;

        int[] iPos = new int[1];
        iPos[0] = nPosBkup;

        // Only the leading 's' and the final 'e' are checked here; the markers between them are
        // located by parseBarCodeAttribute.
        if ((!strSource.startsWith("s")) || (!strSource.endsWith("e")))
        {
            if (blnCheckRotate) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        }

        // iPos is shared, so each parse starts where the previous one stopped and the calls must
        // stay in this order. After the last call, iPos[0] is taken as the index just before the
        // data.
        int nSymbologyWidth = parseBarCodeAttribute(strSource, "s", "h", iPos);
        int nHeightParam = parseBarCodeAttribute(strSource, "h", "w", iPos);
        int nWidthParam = parseBarCodeAttribute(strSource, "w", "a", iPos);
        int nAlignmentParam = parseBarCodeAttribute(strSource, "a", "t", iPos);
        int nTextPositionParam = parseBarCodeAttribute(strSource, "t", "d", iPos);

        int nStartCountOfData = iPos[0];
        int nEndCountOfData = strSource.length() - 1;

        // Symbology 0 passes, but height and width must be positive; alignment and text position
        // are not checked here.
        if ((nSymbologyWidth < 0) || (nHeightParam <= 0) || (nWidthParam <= 0) || (nStartCountOfData < 0) || (nEndCountOfData < 0))
        {
            if (blnCheckRotate) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        }

        if (nStartCountOfData > nEndCountOfData) {
            if (blnCheckRotate) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        }

        // The data lies strictly between iPos[0] and the final 'e'. For example, with length 20
        // and iPos[0] at 12 it is indexes 13 to 18; equal indexes give empty data, which passes
        // the check above.
        strSource = strSource.substring(nStartCountOfData + 1, nEndCountOfData);

        int nOrientation = this.m_objPrinterSetting.getRotationMode();
        int[] iRotationList = this.m_objPrinterCommonProperties.getStnBarCodeRotationList(nStation);
        boolean isFound = false;
        int i;
        // Orientations 257 and 258 share one message key and 259 has its own; either way the
        // orientation must appear in the station's rotation list, and other orientations skip this
        // check.
        if ((nOrientation == 258) || (nOrientation == 257)) {
            isFound = false;
            for (i = 0; i < iRotationList.length; i++) {
                if (iRotationList[i] == nOrientation) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                if (blnCheckRotate) {
                    throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
                }
                return new byte[0];
            }
        }

        if (nOrientation == 259) {
            isFound = false;
            for (i = 0; i < iRotationList.length; i++) {
                if (iRotationList[i] == nOrientation) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                if (blnCheckRotate) {
                    throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
                }
                return new byte[0];
            }
        }
BarCodeCommandStruct objCreatedBaroce;
BarCodeCommandCreator_GS1 objBarCodeCommand_GS1;
PrinterCommonProperties objPrinterProperties;
        if (nStation == 4) {
            if (blnCheckRotate) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            }
            return new byte[0];
        }

        ByteArray baData = new ByteArray();

        // Text left on the current line is ended first, so the bar code starts on a fresh line.
        if (this.m_iCursorPosition != 0) {
            baData.append("\n");
        }

        boolean blnClockwise = false;
        // Every orientation other than 1 is passed to the creator as clockwise, 259 included.
        if (nOrientation != 1) {
            blnClockwise = true;
        }

        byte[] bCommand = new byte[0];

        BarCodeCommandStruct objBarCodeCommandStruct = null;
        try
        {
            this.m_objCommonPrinterService.setBarCodeSymbology(nSymbologyWidth);
            BaseBarCodeCommandCreator objBaseCommandCreator = this.m_objCommonPrinterService.createBarCodeInstance(nStation, nHeightParam, nWidthParam, nAlignmentParam, nTextPositionParam, nOrientation);

            // GS1 creators also need print resolution, print area and HRI size. With any text
            // position other than -11, the HRI width is the default character width times the data
            // length, e.g. 12 × 13 = 156; -11 sets both sizes to 0.
            if ((objBaseCommandCreator instanceof BarCodeCommandCreator_GS1)) {
                objPrinterProperties = this.m_objPrinterCommonProperties;
                objBarCodeCommand_GS1 = (BarCodeCommandCreator_GS1)objBaseCommandCreator;
                objBarCodeCommand_GS1.setPrintDpiX(this.m_objDeviceCapabilityStruct.getPrintDpiX(nStation));
                objBarCodeCommand_GS1.setPrintDpiY(this.m_objDeviceCapabilityStruct.getPrintDpiY(nStation));
                objBarCodeCommand_GS1.setPrintAreaX(objPrinterProperties.getStnLineWidth(nStation));
                objBarCodeCommand_GS1.setPrintAreaY(this.m_objDeviceCapabilityStruct.getMaxPageHeight(nStation));
                if (nTextPositionParam != -11) {
                    objBarCodeCommand_GS1.setHRIFontSizeX(this.m_objDeviceCapabilityStruct.getDefaultCharWidth(nStation) * strSource.length());
                    objBarCodeCommand_GS1.setHRIFontSizeY(objPrinterProperties.getStnLineHeight(nStation));
                } else {
                    objBarCodeCommand_GS1.setHRIFontSizeX(0);
                    objBarCodeCommand_GS1.setHRIFontSizeY(0);
                }

            }

            byte[] strReConvertBarData = this.m_objCommonPrinterService.convertBarCodeData(strSource, nSymbologyWidth);
            objCreatedBaroce = objBaseCommandCreator.createBarCodeCommand(nSymbologyWidth, strReConvertBarData, blnClockwise);
            bCommand = objCreatedBaroce.getCommand();
        } catch (IllegalParameterException e) {
            if (blnCheckRotate) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification."); } else {
                return bCommand;
            }
        } catch (PrintBarCodeException e) {
            if (blnCheckRotate) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification."); } else {
                return bCommand;
            }
        } catch (Exception e) {
            if (blnCheckRotate) {
                throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand"); } else {
                return bCommand;
            }
        }

        // Statistics use the created bar code's size and are updated before the empty-command
        // check, so an empty command is still counted as one bar code.
        this.m_objPrintStruct.setCharPrintedCount(objCreatedBaroce.getHeight(), objCreatedBaroce.getWidth(), this.m_objDeviceCapabilityStruct.getDefaultCharHeight(nStation), this.m_objDeviceCapabilityStruct.getDefaultCharWidth(nStation), this.m_objPrinterSetting.getLineSpacing());

        this.m_objPrintStruct.setBarCodePrintedCount(1);

        if (bCommand.length == 0) {
            return new byte[0];
        }

        if (nOrientation == 259) {
            baData.append(this.m_objCommandCreator.getCommandUpsideDown(false));
        }

        // Added only when an alignment has been set (not -1) and the station supports alignment.
        if ((this.m_iAlignment != -1) && (this.m_objDeviceCapabilityStruct.getCapAlignment(nStation))) {
            baData.append(this.m_objCommandCreator.getCommandAlignment(-1, nStation));
        }

        baData.append(bCommand);

        if (nOrientation == 259) {
            baData.append(this.m_objCommandCreator.getCommandUpsideDown(true));
        }

        nStation = this.m_objPrinterSetting.getStation();
        if (nStation == 1) {
            nStation = this.m_objPrinterSetting.getSlipSelection();
        }

        if (nStation == 4) {
            return new byte[0];
        }

        // The bar code ends the line, so the cursor starts again at 0.
        this.m_iCursorPosition = 0;

        return baData.getBytes();
    }

    /**
     * Decides whether sChar counts as double-byte by encoding it alone in the charset for nCJKType
     * and checking the byte count. Unless the code page is 997 it must equal nCJKType, otherwise
     * the result is false. A CJK type of 0 or any unlisted value also gives false, as does any
     * encoding exception.
     */
    protected boolean check2ByteCharUnicode(char sChar, int nCJKType, int nCodepageType)
    {
        if ((nCodepageType != 997) && (nCJKType != nCodepageType))
            return false;
        boolean blnCheck = false;
        switch (nCJKType)
        {
            case 932:
                try {
                    char[] cChar = new char[1];
                    cChar[0] = sChar;
                    // A character MS932 cannot map is replaced by a one-byte substitute, so it
                    // counts as single-byte.
                    byte[] byVar = new String(cChar).getBytes("MS932");
                    if (byVar.length == 2)
                        blnCheck = true;
                    else
                        blnCheck = false;
                }
                catch (Exception e) {
                    blnCheck = false;
                }
                break;
            case 936:
                try {
                    char[] cChar = new char[1];
                    cChar[0] = sChar;
                    byte[] byVar = null;
                    // Device value 8 selects GB2312 and anything else GB18030; the same test picks
                    // the validator in check2ByteChar and check4ByteChar.
                    if (this.m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8)
                        byVar = new String(cChar).getBytes("GB2312");
                    else {
                        byVar = new String(cChar).getBytes("GB18030");
                    }

                    if (byVar.length == 2)
                        blnCheck = check2ByteChar(cChar[0], byVar);
                    else if (byVar.length == 4)
                        blnCheck = check4ByteChar(cChar[0], byVar);
                    else {
                        blnCheck = false;
                    }
                }
                catch (Exception e)
                {
                    blnCheck = false;
                }
                break;
            case 950:
                try {
                    char[] cChar = new char[1];
                    cChar[0] = sChar;
                    byte[] byVar = new String(cChar).getBytes("MS950");
                    if (byVar.length == 2)
                        blnCheck = true;
                    else
                        blnCheck = false;
                }
                catch (Exception e) {
                    blnCheck = false;
                }
                break;
        }

        return blnCheck;
    }

    protected boolean check2ByteChar(char sChar, byte[] byChar)
    {
        if (this.m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
            return check2ByteCharForGB2312(sChar, byChar);
        }
        return check2ByteCharForGB18030(sChar, byChar);
    }

    protected boolean check4ByteChar(char sChar, byte[] byChar)
    {
        if (this.m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
            return false;
        }
        return check4ByteCharForGB18030(sChar, byChar);
    }

    /**
     * Compares Java's signed bytes, so -95 is 0xA1 and -1 is 0xFF. Lead bytes 0x80 to 0xA0 and
     * 0xF8 to 0xFF are rejected, as are trail bytes 0x80 to 0xA0 and 0xFF. The row tests below
     * then reject listed trail ranges for leads 0xA2 and 0xA4 to 0xA9, and every trail for leads
     * 0xAA to 0xAF; anything left returns true.
     */
    protected boolean check2ByteCharForGB2312(char sChar, byte[] byChar)
    {
        if (byChar[0] < -95) {
            return false;
        }
        if (byChar[0] >= -8) {
            return false;
        }
        if (byChar[1] < -96) {
            return false;
        }
        if ((byChar[1] == -96) || (byChar[1] == -1)) {
            return false;
        }

        // Example: lead 0xA2 with trail 0xA5 is -94, -91 signed; -91 lies within -96 to -80, so it
        // is rejected.
        if (byChar[0] == -94) {
            if ((byChar[1] >= -96) && (byChar[1] <= -80)) {
                return false;
            }

            if ((byChar[1] == -29) || (byChar[1] == -28)) {
                return false;
            }

            if ((byChar[1] == -17) || (byChar[1] == -16)) {
                return false;
            }

            if (byChar[1] >= -3) {
                return false;
            }
        }

        if ((byChar[0] == -92) && (byChar[1] >= -12))
            return false;
        if ((byChar[0] == -91) && (byChar[1] >= -9)) {
            return false;
        }
        if (byChar[0] == -90) {
            if ((byChar[1] >= -71) && (byChar[1] <= -64))
                return false;
            if (byChar[1] >= -39)
                return false;
        }
        if (byChar[0] == -89) {
            if ((byChar[1] >= -62) && (byChar[1] <= -48))
                return false;
            if (byChar[1] >= -14)
                return false;
        }
        if (byChar[0] == -88) {
            if ((byChar[1] >= -69) && (byChar[1] <= -64))
                return false;
            if ((byChar[1] >= -63) && (byChar[1] <= -60))
                return false;
            if (byChar[1] >= -22)
                return false;
        }
        if (byChar[0] == -87) {
            if (byChar[1] <= -93)
                return false;
            if (byChar[1] >= -16) {
                return false;
            }
        }
        if ((byChar[0] >= -86) && (byChar[0] <= -81))
            return false;
        return true;
    }

    /**
     * After the private-use values, three lead/trail byte blocks are rejected; every other
     * two-byte result passes.
     */
    protected boolean check2ByteCharForGB18030(char sChar, byte[] byChar)
    {
        // private-use code points that are rejected
if (((sChar >= 59238) && (sChar <= 59243)) ||
                ((sChar >= 59245) && (sChar <= 59276)) ||
                ((sChar >= 59287) && (sChar <= 59334)) ||
                ((sChar >= 59337) && (sChar <= 59366)) ||
                ((sChar >= 59380) && (sChar <= 59412)))
        {
            return false;
        }

        // Masking and then casting back to byte keeps the signed value, so the tests below use
        // negative numbers for bytes 0x80 and up.
        int[] i2Byte = new int[2];
        i2Byte[0] = ((byte)(byChar[0] & 0xFF));
        i2Byte[1] = ((byte)(byChar[1] & 0xFF));


        // The rejected blocks are leads 0xAA–0xAF and 0xF8–0xFD with trails 0xA1–0xFE, and leads
        // 0xA1–0xA7 with trails 0x40–0x7E. For example, bytes 0xAA 0xA1 are -86, -95 and hit the
        // first test.
        if ((i2Byte[0] >= -86) && (i2Byte[0] <= -81) && (i2Byte[1] >= -95) && (i2Byte[1] <= -2))
            return false;
        if ((i2Byte[0] >= -8) && (i2Byte[0] <= -3) && (i2Byte[1] >= -95) && (i2Byte[1] <= -2))
            return false;
        if ((i2Byte[0] >= -95) && (i2Byte[0] <= -89) && (i2Byte[1] >= 64) && (i2Byte[1] <= 126))
            return false;
        return true;
    }

    /**
     * Accepts only these forms, all others return false: first bytes 0x81 0x39 with third byte
     * exactly 0xEE and last byte 0x39; 0x81 0x39 with third byte 0xEF–0xFE; or 0xFE 0x30 or 0xFE
     * 0x39 with third byte 0x81–0xFE. Except for the 0xEE case, the last byte must be 0x30–0x39.
     * Example: -127, 57, -17, 48 (0x81 0x39 0xEF 0x30) returns true.
     */
    protected boolean check4ByteCharForGB18030(char sChar, byte[] byChar)
    {
        int[] i4Byte = new int[4];
        i4Byte[0] = ((byte)(byChar[0] & 0xFF));
        i4Byte[1] = ((byte)(byChar[1] & 0xFF));
        i4Byte[2] = ((byte)(byChar[2] & 0xFF));
        i4Byte[3] = ((byte)(byChar[3] & 0xFF));

        if ((i4Byte[0] == -127) && (i4Byte[1] == 57) && (i4Byte[2] == -18) && (i4Byte[3] == 57))
        {
            return true;
        }if ((i4Byte[0] == -127) && (i4Byte[1] == 57) && (i4Byte[2] >= -17) && (i4Byte[2] <= -2) && (i4Byte[3] >= 48) && (i4Byte[3] <= 57))
        {
            return true;
        }if ((i4Byte[0] == -2) && (i4Byte[1] == 48) && (i4Byte[2] >= -127) && (i4Byte[2] <= -2) && (i4Byte[3] >= 48) && (i4Byte[3] <= 57))
        {
            return true;
        }if ((i4Byte[0] == -2) && (i4Byte[1] == 57) && (i4Byte[2] >= -127) && (i4Byte[2] <= -2) && (i4Byte[3] >= 48) && (i4Byte[3] <= 57))
        {
            return true;
        }
        return false;
    }
}
