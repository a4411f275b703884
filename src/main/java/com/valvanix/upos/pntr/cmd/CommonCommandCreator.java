/*
 * Turns printer settings into device command bytes. Each function has a command prefix string and
 * a setter that checks a new prefix against the forms it accepts. Its getter, when the stored
 * prefix is in a form it knows, appends parameter bytes taken from its arguments and from the
 * DeviceCapabilityStruct. Character code, label counter, maintenance counter, page mode, position
 * and upside-down commands are forwarded to helper objects built in the constructor, which keep
 * their own prefixes. getAppendedCommand walks a bit mask over a BasePrinterSetting and joins the
 * matching builders' output in a fixed order. setDeviceCapability must be called before any getter
 * that reads device capabilities, because that field starts null.
 */
package com.valvanix.upos.pntr.cmd;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;

import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import java.awt.Rectangle;
import jpos.JposConst;

/**
 * Every prefix field and helper is protected. getAppendedCommand and resetESCSequence call the
 * builders through this, so a subclass that overrides a builder such as getCommandCondense or
 * getCommandQuality changes what the combined sequences contain.
 */
public class CommonCommandCreator implements BaseCommandSetter {
    /**
     * Only setDeviceCapability sets this field. Getters such as getCommandGetStatusRealTime,
     * getCommandSelectSettingSheet, getCommandAlignment and getCommandFontSize call it with no
     * null check, so until it is set they throw NullPointerException whenever their path reaches
     * it.
     */
    protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;
    /**
     * Each helper is created once in the constructor and keeps its own command prefixes. The
     * codepage, international character, counter, maintenance, page and position setters and
     * getters here only forward to them, so that state is held in the helpers and not in this
     * class's fields.
     */
    protected CommonCharacterCode m_objCharacterCodeCreator = null;
    protected CommonLabelCounter m_objLabelCounterCreator = null;
    protected CommonMaintenanceCounter m_objMaintenanceCounterCreator = null;
    protected CommonSidewayCommand m_objSidewayCommandCreator = null;

    /**
     * setLogo stores these exactly as passed, location 1 into m_strTopLogo and location 2 into
     * m_strBottomLogo, and getLogo returns them. No builder in this class appends them to any
     * command.
     */
    protected String m_strTopLogo = "";
    protected String m_strBottomLogo = "";
    /**
     * Each prefix field starts at the same literal its setter assigns before checking a new value.
     * Its getter compares the field against the accepted forms to decide whether to build bytes
     * and which encoding to use.
     */
    protected String m_strPrintLFCommand = "";
    protected String m_strUnitFeedCommand = "";
    protected String m_strSelectPrinterCommand = "";
    protected String m_strClearErrorCommand = "";
    protected String m_strGetStatusRealtimeCommand = "";
    protected String m_strPanelSwitchCommand = "";
    protected String m_strClearDataCommand = "";
    protected String m_strSelectSettingSheetCommand = "";
    protected String m_strSelectActiveSheetCommand = "";
    protected String m_strCutterCommand = "";
    protected String m_strMarkFeedCommand = "";
    protected String m_strSlipRemoveCommand = "";
    protected String m_strSlipReverseEject = "";
    protected String m_strSlipReleaseCommand = "";
    protected String m_strSlipSideCommand = "";
    protected String m_strSlipCheckCanTOF = "";
    protected String m_strSlipTofCommand = "";
    protected String m_strSlipLedCommand = "";
    protected String m_strSlipCancelInsertionCommand = "";
    protected String m_strSlipRemainCommand = "";
    protected String m_strSlipBeginInsertion = "";
    protected String m_strSlipEndInsertion = "";
    protected String m_strAlignmentCommand = "";
    protected String m_strLeftMarginCommand = "";
    protected String m_strPrintTwoCommand = "";
    protected String m_strCondenseCommand = "";
    protected String m_strSetLfCommand = "";
    protected String m_strReverseFeedCommand = "";
    protected String m_strUnitReverseFeedCommand = "";
    protected String m_strBoldCommand = "";
    protected String m_strFontCommand = "";
    protected String m_strKanjiFontCommand = "";
    protected String m_strFontTypeCommand = "";
    protected String m_strUnderlineCommand = "";
    protected String m_strKanjiUnderlineCommand = "";
    protected String m_strFontSizeCommand = "";
    protected String m_strReverseVideoCommand = "";
    protected String m_strColorCommand = "";
    protected String m_strFullColorCommand = "";
    protected String m_strSelectPrintSheetCommand = "";
    protected String m_strStampCommand = "";
    protected String m_strQualityCommand = "";
    protected String m_strLineHeadCommand = "";
    /**
     * The setters for the flash bitmap and slip clamp time fields do not reset them before
     * validating. The cutter function B, flash bitmap color and melody fields are stored with no
     * validation at all.
     */
    protected String m_strPrintFlashBitmapCommand = "";
    protected String m_strSlipClampTimeCommand = "";
    protected String m_strCutterFuncBCommand = "";
    protected String m_strSlipPaperTypeCommand = "";
    protected String m_strPrintFlashBitmapColorCommand = "";
    protected String m_strSoundMelodyCommand = "";

    /**
     * Builds the four helpers but leaves the device capability unset, so callers must follow with
     * setDeviceCapability before using any getter that depends on capabilities.
     */
    public CommonCommandCreator() {
        m_objCharacterCodeCreator = new CommonCharacterCode();
        m_objLabelCounterCreator = new CommonLabelCounter();
        m_objMaintenanceCounterCreator = new CommonMaintenanceCounter();
        m_objSidewayCommandCreator = new CommonSidewayCommand();
    }

    /**
     * The bits of type are tested from 0x1 up to 0x800, and each matching section appends its
     * bytes. Output order is therefore the bit order: print sheet, codepage, international
     * character, typeface and quality, rotation, font, line height, letter quality, line spacing,
     * alignment, left margin, then the reset sequence. A setting of -1 skips its section. For
     * example, type 0x300 with line spacing 30 and alignment -2 gives the setting-sheet selection
     * (if the station resolves), then getCommandSetLF(30), then getCommandAlignment(-2), which
     * carries mode 1.
     */
    @Override
    public byte[] getAppendedCommand(long type, BasePrinterSetting basePrinterSetting) {
        byte[] result = new byte[0];
        ByteArray buffer = new ByteArray();
        // hasSelectSettingSheet keeps the setting-sheet selection to at most one copy per call
        // when both line spacing and left margin are written. The two isSet flags tell the 0x800
        // reset which defaults to leave out.
        boolean hasSelectSettingSheet = false;
        boolean isSetAlignment = false;
        boolean isSetLeftMargin = false;
        if ((type & 0x1L) == 0x1L) {
            // Station 1 is swapped for the slip selection before a sheet is chosen, and -1 from
            // either lookup means no sheet command. The -1 station argument passed below matches
            // no case of the second switch in getCommandSelectPrintSheet, so only the sheet bit is
            // sent.
            int station = basePrinterSetting.getStation();
            if (station == 1)
                station = basePrinterSetting.getSlipSelection();
            if (station != -1)
                buffer.append(this.getCommandSelectPrintSheet(station, -1));
        }
        if ((type & 0x2L) == 0x2L) {
            int characterSet = basePrinterSetting.getCharacterSet();
            if (characterSet != -1) {
                // hasJIS is true when the device lists at least one kanji font for the current
                // station. The second flag is true when an international character set is also
                // configured. Both go positionally into the codepage helper.
                boolean hasJIS = m_objDeviceCapabilityStruct.getKanjiFontNumber(basePrinterSetting.getStation()) > 0;
                boolean hasAscii = basePrinterSetting.getInternationalCharacter() != -1;
                buffer.append(this.getCommandCodepage(characterSet, hasJIS, hasAscii));
            }
        }
        if ((type & 0x4L) == 0x4L) {
            int internationalCharacter = basePrinterSetting.getInternationalCharacter();
            if (internationalCharacter != -1) {
                buffer.append(this.getCommandInternationalChar(internationalCharacter));
            }
        }
        if ((type & 0x8L) == 0x8L) {
            int fontTypeFace = basePrinterSetting.getFontTypeface();
            String fontTypeFaceName = basePrinterSetting.getFontTypefaceName();
            // A typeface of -1 skips the whole section. Otherwise any quality bytes chosen by the
            // name check come first, and the typeface command from getCommandFontType is appended
            // after them.
            if (fontTypeFace != -1) {
                if (fontTypeFaceName.equals(""))
                    buffer.append(this.getCommandQuality(1, basePrinterSetting.getStation()));
                else if (fontTypeFaceName.equals("")) {
                    int letterQuality = basePrinterSetting.getLetterQuality();
                    if (letterQuality != -1)
                        buffer.append(this.getCommandQuality(letterQuality, basePrinterSetting.getStation()));
                }
                buffer.append(this.getCommandFontType(fontTypeFace, basePrinterSetting.getStation()));
            }
        }
        if ((type & 0x10L) == 0x10L) {
            // Rotation mode 1 sends the upside-down command with false, and mode 259 sends it with
            // true. Any other mode leaves canRotation false, so no orientation command is written
            // at all.
            boolean isUpsideDown = false;
            boolean canRotation = false;
            if (basePrinterSetting.getRotationMode() == 1) {
                isUpsideDown = false;
                canRotation = true;
            } else if (basePrinterSetting.getRotationMode() == 259) {
                isUpsideDown = true;
                canRotation = true;
            }
            if (canRotation)
                buffer.append(this.getCommandUpsideDown(isUpsideDown));
        }
        if ((type & 0x20L) == 0x20L) {
            int fontType = basePrinterSetting.getFontIndex();
            int station = basePrinterSetting.getStation();
            // Bold is off, there is no underline, and the kanji attribute and size are zero, so in
            // the attribute-byte form only the 0x01 font bit can be set. getCommandFont then adds
            // the kanji font selection after it.
            if (fontType != -1)
                buffer.append(this.getCommandFont(fontType, false, 0, 0, 0, station));
        }
        if ((type & 0x40L) == 0x40L) {
            int lineHeight = basePrinterSetting.getLineHeight();
            if (lineHeight != -1) {
                // The line height goes to getCommandCondense, which returns nothing for values
                // above 255 and otherwise writes the value after its prefix.
                buffer.append(getCommandCondense(lineHeight, basePrinterSetting.getStation()));
            }
        }
        if ((type & 0x80L) == 0x80L) {
            // This section is separate from the 0x8 typeface section. It writes the quality
            // command for the stored letter quality whether or not a typeface is configured.
            int letterQuality = basePrinterSetting.getLetterQuality();
            if (letterQuality != -1) {
                buffer.append(getCommandQuality(letterQuality, basePrinterSetting.getStation()));
            }
        }
        if ((type & 0x100L) == 0x100L) {
            int lineSpacing = basePrinterSetting.getLineSpacing();
            if (lineSpacing != -1) {
                // The sheet selection is written ahead of the spacing bytes. Setting the flag
                // stops the left-margin section from writing it again in the same call.
                if (!hasSelectSettingSheet) {
                    int station = basePrinterSetting.getStation();
                    if (station == 1)
                        station = basePrinterSetting.getSlipSelection();
                    if (station != -1) {
                        buffer.append(this.getCommandSelectSettingSheet(station));
                        hasSelectSettingSheet = true;
                    }
                }
                // getCommandSetLF drops negative values and values above 255. An out-of-range
                // spacing therefore still leaves the sheet selection in the output with no spacing
                // after it.
                buffer.append(getCommandSetLF(lineSpacing));
            }
        }

        if ((type & 0x200L) == 0x200L) {
            int alignment = basePrinterSetting.getAlignment();
            if (alignment != -1) {
                buffer.append(getCommandAlignment(alignment, basePrinterSetting.getStation()));
            }
            // This is set even when the alignment was -1 and nothing was written, so requesting
            // 0x200 alone keeps the reset section from sending a default alignment.
            isSetAlignment = true;
        }
        if ((type & 0x400L) == 0x400L) {
            int leftMargin = basePrinterSetting.getLeftMargin();
            if (leftMargin != -1) {
                if (!hasSelectSettingSheet) {
                    int station = basePrinterSetting.getStation();
                    if (station == 1)
                        station = basePrinterSetting.getSlipSelection();
                    if (station != -1) {
                        buffer.append(this.getCommandSelectSettingSheet(station));
                        // it's useless
                        hasSelectSettingSheet = true;
                    }
                }
                // This is written after any sheet selection. getCommandLeftMargin itself drops
                // margins outside 0 to 65535 and stations without the left-margin capability.
                buffer.append(getCommandLeftMargin(leftMargin, basePrinterSetting.getStation()));
            }
            // Like isSetAlignment, this marks the margin as handled even when nothing was written,
            // so the reset skips its zero-margin command.
            isSetLeftMargin = true;
        }
        if ((type & 0x800L) == 0x800L) {
            // The reset comes last, so the defaults it writes follow every setting written above
            // in the same sequence.
            buffer.append(this.resetESCSequence(basePrinterSetting, isSetAlignment, isSetLeftMargin));
        }
        // With no bit set, or only bits whose settings are -1 (0x800 has no such setting), the
        // buffer stays empty and an empty array is returned.
        return buffer.getBytes();
    }

    /**
     * Stores the reference itself, so later changes to that capability object are seen by every
     * getter. Passing null brings back the state in which capability-dependent getters throw.
     */
    @Override
    public void setDeviceCapability(DeviceCapabilityStruct caps) {
        m_objDeviceCapabilityStruct = caps;
    }

    /**
     * The location is checked before the command, and either failure throws before anything is
     * stored, leaving both logos unchanged. Unlike the other setters here, the error code is
     * JposConst.JPOS_E_ILLEGAL rather than -1.
     */
    @Override
    public void setLogo(int logoLocation, String command) throws IllegalParameterException {
        if (logoLocation != 1 && logoLocation != 2)
            throw new IllegalParameterException(JposConst.JPOS_E_ILLEGAL, "The first parameter is an invalid parameter.");
        if (command == null)
            throw new IllegalParameterException(JposConst.JPOS_E_ILLEGAL, "The second parameter is an invalid parameter.");
        switch (logoLocation) {
            case 1:
                m_strTopLogo = command;
                break;
            case 2:
                m_strBottomLogo = command;
                break;
        }
    }

    /**
     * Any location other than 1 or 2 falls through to the fixed fallback return instead of raising
     * an exception.
     */
    @Override
    public String getLogo(int logoLocation) {
        switch (logoLocation) {
            case 1:
                return m_strTopLogo;
            case 2:
                return m_strBottomLogo;
        }
        return "";
    }

    /**
     * Setters of this shape treat null like the reset literal, clear the field, and then compare
     * the new value with each accepted form. A rejected value throws IllegalParameterException
     * with code -1 and leaves the field cleared, so the previous command is gone as well.
     */
    @Override
    public void setCommandPrintLF(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strPrintLFCommand = "";
        if (command.equals("") || command.equals("")) {
            m_strPrintLFCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandPrintLF.");
    }

    /**
     * Splits lines into chunks of at most 255, each written as the whole prefix followed by one
     * count byte. For 600 lines the loop writes counts 255, 255 and 90. A count of 0 writes one
     * command with count 0, and a negative count gives an empty array.
     */
    @Override
    public byte[] getCommandPrintLF(int lines) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strPrintLFCommand.equals("") && lines >= 0) {
            while (true) {
                byte b;
                if (lines > 255) {
                    // The cast keeps the bit pattern 255 even though Java bytes are signed; the
                    // same holds for the 0xff chunks in the other feed builders.
                    b = (byte) 0xff;
                    lines -= 255;
                } else {
                    b = (byte) lines;
                    lines = 0;
                }
                array.append(m_strPrintLFCommand);
                array.append(b);
                if (lines == 0) break;
            }
            result = array.getBytes();
        }
        return result;
    }

    /**
     * Uses the same check-then-store shape as setCommandPrintLF, so a rejected unit-feed prefix
     * also leaves the field reset.
     */
    @Override
    public void setCommandUnitFeed(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strUnitFeedCommand = "";
        if (command.equals("") || command.equals("")) {
            m_strUnitFeedCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandUnitFeed.");
    }

    /**
     * Chunks like getCommandPrintLF but tests units >= 255, which yields the same bytes: 255 gives
     * one chunk of 255, and 300 gives 255 then 45. A negative count returns early with nothing.
     */
    @Override
    public byte[] getCommandUnitFeed(int units) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strUnitFeedCommand.equals("")) {
            if (units < 0)
                return result;
            byte b;
            while (true) {
                if (units >= 255) {
                    b = (byte) 0xff;
                    units -= 255;
                } else {
                    b = (byte) units;
                    units = 0;
                }
                array.append(m_strUnitFeedCommand);
                array.append(b);
                if (units == 0)
                    break;
            }
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandSelectPrinter(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSelectPrinterCommand = "";
        if (command.equals("") || command.equals("")) {
            m_strSelectPrinterCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSelectPrinter.");
    }

    /**
     * This command carries no parameter, so the stored prefix is written as is.
     */
    @Override
    public byte[] getCommandSelectPrinter() {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSelectPrinterCommand.equals("")) {
            array.append(m_strSelectPrinterCommand);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandClearError(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strClearErrorCommand = "";
        if (command.equals("") || command.equals("")) {
            m_strClearErrorCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandClearError.");
    }

    /**
     * Like getCommandSelectPrinter, writes the stored prefix alone when it is in the known form
     * and returns an empty array otherwise.
     */
    @Override
    public byte[] getCommandClearError() {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strClearErrorCommand.equals("")) {
            array.append(m_strClearErrorCommand);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandGetStatusRealTime(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strGetStatusRealtimeCommand = "";
        if (command.equals("") || command.equals("")) {
            m_strGetStatusRealtimeCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandGetStatusRealTime.");
    }

    /**
     * Stations 1 to 6 map to the same value for the trailing byte. Station 4 needs station 0 or 2
     * present, 5 needs station 1, and 6 needs station 3; stations 1 to 3 are not checked. Any
     * other value or an absent station gives an empty array. For example, station 5 on a device
     * with station 1 gives the prefix followed by byte 5.
     */
    @Override
    public byte[] getCommandGetStatusRealTime(int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strGetStatusRealtimeCommand.equals("")) {
            int type = 0;
            switch (station) {
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 3;
                    break;
                case 4:
                    // These checks return before anything is appended, so a refused request
                    // produces no partial bytes.
                    if (!m_objDeviceCapabilityStruct.getStationPresent(0) &&
                            !m_objDeviceCapabilityStruct.getStationPresent(2)) {
                        return result;
                    }
                    type = 4;
                    break;
                case 5:
                    if (!m_objDeviceCapabilityStruct.getStationPresent(1))
                        return result;
                    else
                        type = 5;
                    break;
                case 6:
                    if (!m_objDeviceCapabilityStruct.getStationPresent(3))
                        return result;
                    else
                        type = 6;
                    break;
                default:
                    return result;
            }
            array.append(m_strGetStatusRealtimeCommand);
            array.append((byte) type);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandPanelSwitch(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strPanelSwitchCommand = "";
        if (command.equals("") || command.equals("")) {
            m_strPanelSwitchCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandPanelSwitch.");
    }

    /**
     * The mapping is inverted: enabled writes 0 after the prefix and disabled writes 1.
     */
    @Override
    public byte[] getCommandPanelSwitch(boolean enabled) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strPanelSwitchCommand.equals("")) {
            int mode = 0;
            if (enabled)
                mode = 0;
            else
                mode = 1;
            array.append(m_strPanelSwitchCommand);
            array.append((byte) mode);
            result = array.getBytes();
        }
        return result;
    }

    /**
     * Uses the same validation shape; the clear-data getter below writes the accepted prefix with
     * no parameter.
     */
    @Override
    public void setCommandClearData(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strClearDataCommand = "";
        if (command.equals("") || command.equals("")) {
            m_strClearDataCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandClearData.");
    }

    @Override
    public byte[] getCommandClearData() {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strClearDataCommand.equals("")) {
            array.append(m_strClearDataCommand);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandSelectSettingSheet(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSelectSettingSheetCommand = "";
        if (command.equals("") || command.equals("")) {
            m_strSelectSettingSheetCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSelectSettingSheet.");
    }

    /**
     * Counts which of stations 0 to 4 are present and writes nothing when at most one is.
     * Selections 0, 1, 2 and 3 map to bytes 2, 4, 1 and 8, so selection 1 on a device with
     * stations 0 and 2 gives the prefix then byte 4. Any other selection still writes the prefix,
     * followed by byte 0.
     */
    @Override
    public byte[] getCommandSelectSettingSheet(int selection) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSelectSettingSheetCommand.equals("")) {
            int sheetCount = 0;
            if (m_objDeviceCapabilityStruct.getStationPresent(2))
                sheetCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(0))
                sheetCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(1))
                sheetCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(3))
                sheetCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(4))
                sheetCount++;
            if (sheetCount <= 1)
                return result;
            byte type = 0;
            switch (selection) {
                case 0:
                    type = 2;
                    break;
                case 1:
                    type = 4;
                    break;
                case 2:
                    type = 1;
                    break;
                case 3:
                    type = 8;
                    break;
            }
            array.append(m_strSelectSettingSheetCommand);
            array.append(type);
            result = array.getBytes();

        }
        return result;
    }

    @Override
    public void setCommandSelectActiveSheet(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSelectActiveSheetCommand = "";
        if (command.equals("") || command.equals(""))
            m_strSelectActiveSheetCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSelectActiveSheet.");
    }

    /**
     * Uses the same station count and the same 2, 4, 1, 8 mapping as getCommandSelectSettingSheet,
     * so both commands identify a sheet with the same byte. An unmapped sheet also falls through
     * to 0 here.
     */
    @Override
    public byte[] getCommandSelectActiveSheet(int sheet) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSelectActiveSheetCommand.equals("")) {
            int sheetCount = 0;
            if (m_objDeviceCapabilityStruct.getStationPresent(2))
                sheetCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(0))
                sheetCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(1))
                sheetCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(3))
                sheetCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(4))
                sheetCount++;
            if (sheetCount <= 1)
                return result;
            byte sheetOption = 0;
            switch (sheet) {
                case 0:
                    sheetOption = 2;
                    break;
                case 1:
                    sheetOption = 4;
                    break;
                case 2:
                    sheetOption = 1;
                    break;
                case 3:
                    sheetOption = 8;
                    break;
            }
            array.append(m_strSelectActiveSheetCommand);
            array.append(sheetOption);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandCutter(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strCutterCommand = "";
        // Three forms are accepted here. getCommandCutter has two encodings, and a stored form
        // that matches neither branch produces no bytes.
        if (command.equals("") || command.equals("") || command.equals("")) {
            m_strCutterCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandCutter");
    }

    /**
     * Percentages outside 1 to 100 return empty before the stored form is checked. In the first
     * encoding, a full cut sends mode 0 only when bit 0x10 of station 0's cutter type is set;
     * every other case sends mode 1. In the second, 80 and above send 0x69 and below 80 send 0x6d,
     * so 50 gives 0x6d.
     */
    @Override
    public byte[] getCommandCutter(int cutPercentage) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (cutPercentage > 100 || cutPercentage < 0) {
            return result;
        } else if (cutPercentage == 0) {
            return result;
        }

        if (m_strCutterCommand.equals("")) {
            int mode = 0;
            if (cutPercentage == 100) {
                // No station is passed in, so the cutter type is always read from station 0.
                if ((m_objDeviceCapabilityStruct.getCutterType(0) & 0x10) == 0x10) {
                    mode = 0;
                } else {
                    mode = 1;
                }
            } else if (cutPercentage < 100 && cutPercentage >= 80) {
                mode = 1;
            } else {
                mode = 1;
            }
            array.append(m_strCutterCommand);
            array.append((byte) mode);
            result = array.getBytes();
        } else if (m_strCutterCommand.equals("")) {
            int mode = 0;
            if (cutPercentage == 100) {
                mode = 0x69;// 'i';
            } else if (cutPercentage < 100 && cutPercentage >= 80) {
                mode = 0x69;// 'i';
            } else {
                mode = 0x6d;// 'm'
            }
            array.append(m_strCutterCommand);
            array.append((byte) mode);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandMarkFeed(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strMarkFeedCommand = "";

        // Accepts three forms, and the getter below has a separate encoding for two of them.
        if (command.equals("") || command.equals("") || command.equals("")) {
            m_strMarkFeedCommand = command;
        } else {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandMarkFeed");
        }
    }

    /**
     * In the first form, type 1 writes the stored prefix and type 8 writes the single byte 0x0C in
     * its place, while other types give an empty array. In the second form, types 1, 2, 4 and 8
     * each choose a fixed suffix appended after the prefix, and any other type returns empty.
     */
    @Override
    public byte[] getCommandMarkFeed(int markFeedType) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();

        if (m_strMarkFeedCommand.equals("")) {
            switch (markFeedType) {
                case 1:
                    array.append(m_strMarkFeedCommand);
                    break;
                case 8:
                    array.append((byte) 0x0C);
                    break;
            }
            result = array.getBytes();
        } else if (m_strMarkFeedCommand.equals("")) {
            String markFeedSet = "";
            switch (markFeedType) {
                case 1:
                    markFeedSet = "";
                    break;
                case 2:
                    markFeedSet = "";
                    break;
                case 4:
                    markFeedSet = "";
                    break;
                case 8:
                    markFeedSet = "";
                    break;
                default:
                    return result;
            }
            array.append(m_strMarkFeedCommand);
            array.append(markFeedSet);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandSlipRemove(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSlipRemoveCommand = "";
        // One accepted form is the form-feed character, which getCommandSlipRemove then writes on
        // its own.
        if (command.equals("") || command.equals("\f") || command.equals("")) {
            m_strSlipRemoveCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipRemove.");
    }

    /**
     * Both branches write the stored prefix alone. The stored form decides only whether any bytes
     * are produced.
     */
    @Override
    public byte[] getCommandSlipRemove() {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSlipRemoveCommand.equals("\f")) {
            array.append(m_strSlipRemoveCommand);
            result = array.getBytes();
        } else if (m_strSlipRemoveCommand.equals("")) {
            array.append(m_strSlipRemoveCommand);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandSlipReverseEject(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSlipReverseEject = "";
        if (command.equals("") || command.equals(""))
            m_strSlipReverseEject = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipReverseEject.");
    }

    /**
     * Enabled writes 1 and disabled writes 0 after the prefix, the reverse of the panel switch
     * mapping.
     */
    @Override
    public byte[] getCommandSlipReverseEject(boolean enabled) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSlipReverseEject.equals("")) {
            int mode = 0;
            if (enabled)
                mode = 1;
            else
                mode = 0;
            array.append(m_strSlipReverseEject);
            array.append((byte) mode);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandSlipRelease(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSlipReleaseCommand = "";
        if (command.equals("") || command.equals("") || command.equals("")) {
            m_strSlipReleaseCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipRelease.");
    }

    /**
     * Either accepted form is written unchanged with no parameter byte.
     */
    @Override
    public byte[] getCommandSlipRelease() {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSlipReleaseCommand.equals("")) {
            array.append(m_strSlipReleaseCommand);
            result = array.getBytes();
        } else if (m_strSlipReleaseCommand.equals("")) {
            array.append(m_strSlipReleaseCommand);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandSlipSide(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSlipSideCommand = "";
        if (command.equals("") || command.equals("")) {
            m_strSlipSideCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipSide.");
    }

    /**
     * Side 1 sends mode 4. Side 2 sends mode 68, which is 4 plus bit 0x40, but only when station 4
     * is present. Otherwise, as for any other side, the result is an empty array.
     */
    @Override
    public byte[] getCommandSlipSide(int side) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSlipSideCommand.equals("")) {
            int mode = 0;
            switch (side) {
                case 1:
                    mode = 4;
                    break;
                case 2:
                    if (!m_objDeviceCapabilityStruct.getStationPresent(4))
                        return result;
                    else
                        mode = 68;
                    break;
                default:
                    return result;
            }

            array.append(m_strSlipSideCommand);
            array.append((byte) mode);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandSlipCheckCanTOF(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSlipCheckCanTOF = "";
        if (command.equals("") || command.equals("")) {
            m_strSlipCheckCanTOF = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandCutter");
    }

    /**
     * The stored prefix is written alone with no parameter.
     */
    @Override
    public byte[] getCommandSlipCheckCanTOF() {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSlipCheckCanTOF.equals("")) {
            array.append(m_strSlipCheckCanTOF);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandSlipTOF(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSlipTofCommand = "";
        if (command.equals("") || command.equals("")) {
            m_strSlipTofCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipTOF");
    }

    /**
     * Like the check command above, writes only the stored prefix.
     */
    @Override
    public byte[] getCommandSlipTOF() {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSlipTofCommand.equals("")) {
            array.append(m_strSlipTofCommand);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandSlipLED(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSlipLedCommand = "";
        if (command.equals("") || command.equals("")) {
            m_strSlipLedCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipLED.");
    }

    /**
     * Colors 1 and 2 are swapped in the output: 0 sends 0, 1 sends 2 and 2 sends 1. Any other
     * color returns empty.
     */
    @Override
    public byte[] getCommandSlipLED(int color) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSlipLedCommand.equals("")) {
            int mode = 0;
            switch (color) {
                case 0:
                    mode = 0;
                    break;
                case 1:
                    mode = 2;
                    break;
                case 2:
                    mode = 1;
                    break;
                default:
                    return result;
            }
            array.append(m_strSlipLedCommand);
            array.append((byte) mode);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandSlipCancelInsertion(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSlipCancelInsertionCommand = "";
        // Accepts three forms, and getCommandSlipCancelInsertion writes the two it knows
        // unchanged.
        if (command.equals("") || command.equals("") || command.equals("")) {
            m_strSlipCancelInsertionCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipCancelInsertion");
    }

    /**
     * Neither branch adds a parameter; the prefix is copied as stored.
     */
    @Override
    public byte[] getCommandSlipCancelInsertion() {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSlipCancelInsertionCommand.equals("")) {
            array.append(m_strSlipCancelInsertionCommand);
            result = array.getBytes();
        } else if (m_strSlipCancelInsertionCommand.equals("")) {
            array.append(m_strSlipCancelInsertionCommand);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandSlipRemain(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSlipRemainCommand = "";
        if (command.equals("") || command.equals("") || command.equals("")) {
            // Accepts three forms, and getCommandSlipRemain below writes the two it knows
            // unchanged, with no parameter byte.
            m_strSlipRemainCommand = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipRemain.");
    }

    @Override
    public byte[] getCommandSlipRemain() {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSlipRemainCommand.equals("")) {
            array.append(m_strSlipRemainCommand);
            result = array.getBytes();
        } else if (m_strSlipRemainCommand.equals("")) {
            array.append(m_strSlipRemainCommand);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandSlipBeginInsertion(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSlipBeginInsertion = "";
        // Accepts two forms, and getCommandSlipBeginInsertion writes the stored prefix alone.
        if (command.equals("") || command.equals("")) {
            m_strSlipBeginInsertion = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipBeginInsertion.");
    }

    @Override
    public byte[] getCommandSlipBeginInsertion() {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSlipBeginInsertion.equals("")) {
            array.append(m_strSlipBeginInsertion);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandSlipEndInsertion(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSlipEndInsertion = "";
        if (command.equals("") || command.equals("") || command.equals("")) {
            m_strSlipEndInsertion = command;
        } else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipEndInsertion.");
    }

    /**
     * In the first form, when station 2 or 0 is present, station 1 sends type 4, station 3 sends
     * type 8, and other stations return nothing. Without either station, a fixed literal is
     * written only when the station's minimum line spacing is 0. The second form writes the prefix
     * alone and ignores station.
     */
    @Override
    public byte[] getCommandSlipEndInsertion(int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSlipEndInsertion.equals("")) {
            if (m_objDeviceCapabilityStruct.getStationPresent(2) ||
                    m_objDeviceCapabilityStruct.getStationPresent(0)) {
                int type = 0;
                switch (station) {
                    case 1:
                        type = 4;
                        break;
                    case 3:
                        type = 8;
                        break;
                    default:
                        return result;
                }
                array.append(m_strSlipEndInsertion);
                array.append((byte) type);
                result = array.getBytes();
            } else {
                if (m_objDeviceCapabilityStruct.getLineSpacingMin(station) == 0) {
                    array.append("");
                    result = array.getBytes();
                }
            }
        } else if (m_strSlipEndInsertion.equals("")) {
            array.append(m_strSlipEndInsertion);
            result = array.getBytes();
        }
        return result;
    }

    /**
     * Page mode, position and upside-down commands are validated and built by
     * m_objSidewayCommandCreator. This class adds no checks, so the helper's exceptions and empty
     * results pass straight through.
     */
    @Override
    public void setCommandPosition(int type, String command) throws IllegalParameterException {
        m_objSidewayCommandCreator.setCommandPosition(type, command);
    }

    @Override
    public byte[] getCommandPosition(int x, int y) {
        return m_objSidewayCommandCreator.getCommandPosition(x, y);
    }

    @Override
    public void setCommandPageBegin(String command) throws IllegalParameterException {
        m_objSidewayCommandCreator.setCommandPageBegin(command);
    }

    @Override
    public byte[] getCommandPageBegin(int x, int y, int fontType) {
        return m_objSidewayCommandCreator.getCommandPageBegin(x, y, fontType);
    }

    @Override
    public void setCommandPageModeBegin(int cmdSet, String command) throws IllegalParameterException {
        m_objSidewayCommandCreator.setCommandPageModeBegin(cmdSet, command);
    }

    @Override
    public byte[] getCommandPageModeBegin(int lineCount) {
        // Forwards lineCount to the helper's getCommandPageModeBigin.
        return m_objSidewayCommandCreator.getCommandPageModeBigin(lineCount);
    }

    @Override
    public void setCommandPageModeClear(String command) throws IllegalParameterException {
        m_objSidewayCommandCreator.setCommandPageModeClear(command);
    }

    @Override
    public byte[] getCommandPageModeClear() {
        return m_objSidewayCommandCreator.getCommandPageModeClear();
    }

    @Override
    public void setCommandPageModePrintDirection(String command) throws IllegalParameterException {
        m_objSidewayCommandCreator.setCommandPageModePrintDirection(command);
    }

    @Override
    public byte[] getCommandPageModePrintDirection(int direction) {
        return m_objSidewayCommandCreator.getCommandPageModePrintDirection(direction);
    }

    @Override
    public void setCommandPageModePrintArea(String command) throws IllegalParameterException {
        m_objSidewayCommandCreator.setCommandPageModePrintArea(command);
    }

    @Override
    public byte[] getCommandPageModePrintArea(Rectangle rectangle) {
        return m_objSidewayCommandCreator.getCommandPageModePrintArea(rectangle);
    }

    @Override
    public void setCommandPagePrint(String command) throws IllegalParameterException {
        m_objSidewayCommandCreator.setCommandPagePrint(command);
    }

    @Override
    public byte[] getCommandPagePrint() {
        return m_objSidewayCommandCreator.getCommandPagePrint();
    }

    @Override
    public void setCommandPageCancel(String command) throws IllegalParameterException {
        m_objSidewayCommandCreator.setCommandPageCancel(command);
    }

    @Override
    public byte[] getCommandPageCancel() {
        return m_objSidewayCommandCreator.getCommandPageCancel();
    }

    @Override
    public void setCommandPagePrintableAreaSize(String command) throws IllegalParameterException {
        m_objSidewayCommandCreator.setCommandPagePrintableAreaSize(command);
    }

    @Override
    public byte[] getCommandPagePrintableAreaSize(int x, int y, int direction, int size) {
        return m_objSidewayCommandCreator.getCommandPagePrintableAreaSize(x, y, direction, size);
    }

    /**
     * m_objLabelCounterCreator holds and builds the counter commands, and arguments are passed
     * through unchanged.
     */
    @Override
    public void setCommandCounterFormat(String command) throws IllegalParameterException {
        m_objLabelCounterCreator.setCommandCounterFormat(command);
    }

    @Override
    public byte[] getCommandCounterFormat(int format, int counterNumber) {
        return m_objLabelCounterCreator.getCommandCounterFormat(format, counterNumber);
    }

    @Override
    public void setCommandCounterMode(String command) throws IllegalParameterException {
        m_objLabelCounterCreator.setCommandCounterMode(command);
    }

    @Override
    public byte[] getCommandCounterMode(int mode, int counterNumber, int start, int end, int step) {
        return m_objLabelCounterCreator.getCommandCounterMode(mode, counterNumber, start, end, step);
    }

    @Override
    public void setCommandCounterPrint(String command) throws IllegalParameterException {
        m_objLabelCounterCreator.setCommandCounterPrint(command);
    }

    @Override
    public byte[] getCommandCounterPrint() {
        return m_objLabelCounterCreator.getCommandCounterPrint();
    }

    @Override
    public void setCommandCounterValue(String command) throws IllegalParameterException {
        m_objLabelCounterCreator.setCommandCounterValue(command);
    }

    @Override
    public byte[] getCommandCounterValue(int counterNumber) {
        return m_objLabelCounterCreator.getCommandCounterValue(counterNumber);
    }

    /**
     * Maintenance counter commands go to m_objMaintenanceCounterCreator in the same way.
     */
    @Override
    public void setCommandGetMaintenance(String command) throws IllegalParameterException {
        m_objMaintenanceCounterCreator.setCommandGetMaintenance(command);
    }

    @Override
    public byte[] getCommandGetMaintenance(int type) {
        return m_objMaintenanceCounterCreator.getCommandGetMaintenance(type);
    }

    @Override
    public void setCommandResetMaintenance(String command) throws IllegalParameterException {
        m_objMaintenanceCounterCreator.setCommandResetMaintenance(command);
    }

    @Override
    public byte[] getCommandResetMaintenance(int type) {
        return m_objMaintenanceCounterCreator.getCommandResetMaintenance(type);
    }

    @Override
    public void setCommandAlignment(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strAlignmentCommand = "";
        if (command.equals("") || command.equals(""))
            m_strAlignmentCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandAlignment.");
    }

    /**
     * The capability check comes first, so a station without alignment support gives an empty
     * array regardless of the stored prefix. Alignment -3 sends 2, -2 sends 1 and -1 sends 0. Any
     * other value, including a positive one, returns empty.
     */
    @Override
    public byte[] getCommandAlignment(int alignment, int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (!m_objDeviceCapabilityStruct.getCapAlignment(station))
            return result;
        if (m_strAlignmentCommand.equals("")) {
            int alignmentMode = 0;
            switch (alignment) {
                case -3:
                    alignmentMode = 2;
                    break;
                case -2:
                    alignmentMode = 1;
                    break;
                case -1:
                    alignmentMode = 0;
                    break;
                default:
                    return result;
            }
            array.append(m_strAlignmentCommand);
            array.append((byte) alignmentMode);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandLeftMargin(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strLeftMarginCommand = "";
        if (command.equals("") || command.equals(""))
            m_strLeftMarginCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandLeftMargin.");
    }

    /**
     * After the capability check, margins outside 0 to 65535 return empty. A valid margin is
     * written as margin % 256 and then margin / 256, so 300 gives 44 then 1.
     */
    @Override
    public byte[] getCommandLeftMargin(int margin, int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (!m_objDeviceCapabilityStruct.getCapLeftMargin(station))
            return result;
        if (margin < 0 || margin > 65535) {
            return result;
        }
        if (m_strLeftMarginCommand.equals("")) {
            int lowByte = 0;
            int highByte = 0;
            lowByte = (margin) % 256;
            highByte = (margin) / 256;
            array.append(m_strLeftMarginCommand);
            array.append(lowByte);
            array.append(highByte);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandUpsideDown(String command) throws IllegalParameterException {
        m_objSidewayCommandCreator.setCommandUpsideDown(command);
    }

    /**
     * Forwards to the helper; getAppendedCommand reaches it for rotation modes 1 and 259.
     */
    @Override
    public byte[] getCommandUpsideDown(boolean enabled) {
        return m_objSidewayCommandCreator.getCommandUpsideDown(enabled);
    }

    @Override
    public void setCommandPrintTwo(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strPrintTwoCommand = "";
        if (command.equals("") || command.equals(""))
            m_strPrintTwoCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandPrintTwo.");
    }

    /**
     * Enabled writes 1 and disabled writes 0 after the prefix.
     */
    protected byte[] getCommandPrintTwo(boolean enabled) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strPrintTwoCommand.equals("")) {
            int twoColor = 0;
            if (enabled) {
                twoColor = 1;
            } else {
                twoColor = 0;
            }
            array.append(m_strPrintTwoCommand);
            array.append((byte) twoColor);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandCondense(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strCondenseCommand = "";
        if (command.equals("") || command.equals(""))
            m_strCondenseCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandCondense.");
    }

    /**
     * Reached from getAppendedCommand with the line height. Values above 255 return empty;
     * otherwise the value follows the prefix.
     */
    protected byte[] getCommandCondense(int condense, int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strCondenseCommand.equals("")) {
            if (condense > 255)
                return result;
            array.append(m_strCondenseCommand);
            array.append(condense);
            result = array.getBytes();
        }

        return result;
    }

    @Override
    public void setCommandSetLF(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSetLfCommand = "";
        if (command.equals("") || command.equals(""))
            m_strSetLfCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSetLF.");
    }

    /**
     * Negative values and values above 255 return empty instead of being clamped, unlike
     * getCommandReverseFeed.
     */
    protected byte[] getCommandSetLF(int lines) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (lines < 0)
            return result;

        if (m_strSetLfCommand.equals("")) {
            if (lines > 255)
                return result;
            array.append(m_strSetLfCommand);
            array.append(lines);
            result = array.getBytes();
        }

        return result;
    }

    @Override
    public void setCommandReverseFeed(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strReverseFeedCommand = "";
        if (command.equals("") || command.equals(""))
            m_strReverseFeedCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandReverseFeed.");
    }

    /**
     * Counts above 255 are clamped to 255 instead of being split into chunks, so 300 becomes a
     * single command carrying 255. Negative counts return empty.
     */
    @Override
    public byte[] getCommandReverseFeed(int lines) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (lines < 0)
            return result;
        if (m_strReverseFeedCommand.equals("")) {
            if (lines > 255)
                lines = 255;
            array.append(m_strReverseFeedCommand);
            array.append(lines);
            result = array.getBytes();
        }

        return result;
    }

    @Override
    public void setCommandUnitReverseFeed(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strUnitReverseFeedCommand = "";
        if (command.equals("") || command.equals(""))
            m_strUnitReverseFeedCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandUnitReverseFeed.");
    }

    /**
     * Chunks like getCommandPrintLF but uses a do-while, so 0 units still writes one command with
     * 0. A value of 520 writes 255, 255 and 10.
     */
    protected byte[] getCommandUnitReverseFeed(int units) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (units < 0)
            return result;
        if (m_strUnitReverseFeedCommand.equals("")) {
            byte offset = (byte) 0xff;

            do {
                byte Num = 0;
                if (units > 255) {
                    Num = offset;
                    units -= 255;
                } else {
                    Num = (byte) units;
                    units = 0;
                }
                array.append(m_strUnitReverseFeedCommand);
                array.append(Num);
            } while (units != 0);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandBold(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strBoldCommand = "";
        if (command.equals("") || command.equals("") || command.equals(""))
            m_strBoldCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandBold.");
    }

    /**
     * The first form writes 1 or 0. The second builds the attribute byte shared with
     * getCommandFont, getCommandUnderline and getCommandFontSize: 0x01 for fontType 1, 0x08 for
     * enabled, 0x80 for underline 1, 0x10 for kanji attribute 2 and 0x20 for kanji size 2. For
     * fontType 1, enabled and underline 1, the byte is 0x89.
     */
    @Override
    public byte[] getCommandBold(int fontType, boolean enabled, int underLine, int kanjiAttr, int kanjiFontSize, int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strBoldCommand.equals("")) {
            int bold = 0;
            if (enabled) {
                bold = 1;
            } else {
                bold = 0;
            }
            array.append(m_strBoldCommand);
            array.append((byte) bold);
            result = array.getBytes();
        } else if (m_strBoldCommand.equals("")) {
            byte font = 0;
            if (fontType == 1) {
                // The bits never overlap, so adding them gives the same byte as OR, even though
                // 0x80 is negative as a Java byte.
                font += (byte) 0x01;
            }
            if (enabled) {
                font += (byte) 0x08;
            }
            if (underLine == 1) {
                font += (byte) 0x80;
            }
            if (kanjiAttr == 2) {
                font += (byte) 0x10;
            }
            if (kanjiFontSize == 2) {
                font += (byte) 0x20;
            }
            array.append(m_strBoldCommand);
            array.append(font);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandFont(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strFontCommand = "";
        if (command.equals("") || command.equals("") || command.equals(""))
            m_strFontCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandCutter.");
    }

    /**
     * The first form builds the attribute byte described for getCommandBold. The second writes
     * font index 0 to 2 directly and returns empty for other indexes. When either form wrote
     * bytes, a kanji font selection is appended: font 0 when there is one kanji font, and with two
     * or more, the fixed kanji font minus one, or the same index as fontType when no font is
     * fixed. With two kanji fonts and fixed font 2, getCommandKanjiFont(1) follows.
     */
    @Override
    public byte[] getCommandFont(int fontType, boolean enabled, int underLine, int kanjiAttr, int kanjiFontSize, int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strFontCommand.equals("")) {
            byte font = 0;
            if (fontType == 1) {
                font += (byte) 0x01;
            }
            if (enabled) {
                font += (byte) 0x08;
            }
            if (underLine == 1) {
                font += (byte) 0x80;
            }
            if (kanjiAttr == 2) {
                font += (byte) 0x10;
            }
            if (kanjiFontSize == 2) {
                font += (byte) 0x20;
            }
            array.append(m_strFontCommand);
            array.append(font);
            result = array.getBytes();
        } else if (m_strFontCommand.equals("")) {
            byte font = 0;
            switch (fontType) {
                case 0:
                    font = 0;
                    break;
                case 1:
                    font = 1;
                    break;
                case 2:
                    font = 2;
                    break;
                default:
                    return result;
            }
            array.append(m_strFontCommand);
            array.append(font);
            result = array.getBytes();
        }
        // The check uses the result built above, so a rejected font index also skips the kanji
        // font. array still holds the first bytes, so the kanji bytes are appended after them.
        if (result.length > 0) {
            int kanjiFontNumber = m_objDeviceCapabilityStruct.getKanjiFontNumber(station);
            int fixedKanjiFontNumber = m_objDeviceCapabilityStruct.getFixedKanjiFont(station);
            if (kanjiFontNumber == 1) {
                array.append(getCommandKanjiFont(0));
            } else if (kanjiFontNumber >= 2) {
                if (fixedKanjiFontNumber == 0) {
                    array.append(getCommandKanjiFont(fontType));
                } else {
                    array.append(getCommandKanjiFont(fixedKanjiFontNumber - 1));
                }
            }
            result = array.getBytes();
        }

        return result;
    }

    @Override
    public void setCommandKanjiFont(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strKanjiFontCommand = "";
        if (command.equals("") || command.equals(""))
            m_strKanjiFontCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandKanjiFont.");
    }

    /**
     * Index 0 to 2 is written as is. Any other index, such as a fixed kanji font number above 3
     * minus one, returns empty.
     */
    protected byte[] getCommandKanjiFont(int fontType) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strKanjiFontCommand.equals("")) {
            byte font = 0;
            switch (fontType) {
                case 0:
                    font = 0;
                    break;
                case 1:
                    font = 1;
                    break;
                case 2:
                    font = 2;
                    break;
                default:
                    return result;
            }
            array.append(m_strKanjiFontCommand);
            array.append(font);
            result = array.getBytes();
        }

        return result;
    }

    @Override
    public void setCommandFontType(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strFontTypeCommand = "";
        if (command.equals("") || command.equals(""))
            m_strFontTypeCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandFontType.");
    }

    /**
     * Only fontType 1 produces bytes, sending 97 after the prefix; every other type returns empty.
     */
    @Override
    public byte[] getCommandFontType(int fontType, int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strFontTypeCommand.equals("")) {
            byte font = 0;
            switch (fontType) {
                case 1:
                    font = 97;// (byte)'a';
                    break;
                default:
                    return result;
            }
            array.append(m_strFontTypeCommand);
            array.append(font);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandUnderline(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strUnderlineCommand = "";
        if (command.equals("") || command.equals("") || command.equals(""))
            m_strUnderlineCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandUnderline.");
    }

    /**
     * The thickness must lie between 0 and the station's maximum, or nothing is built. The first
     * form sends the thickness itself, and the second sends the attribute byte described for
     * getCommandBold. Whenever bytes were built, getCommandKanjiUnderline appends its own command
     * with the same thickness.
     */
    @Override
    public byte[] getCommandUnderline(int fontType, boolean enabled, int underLine, int kanjiAttr, int kanjiFontSize, int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (underLine < 0 || m_objDeviceCapabilityStruct.getUnderLineThicknessMax(station) < underLine)
            return result;

        if (m_strUnderlineCommand.equals("")) {
            array.append(m_strUnderlineCommand);
            array.append(underLine);
            result = array.getBytes();
        } else if (m_strUnderlineCommand.equals("")) {
            byte mode = 0;
            if (fontType == 1) {
                mode += (byte) 0x01;
            }
            if (enabled) {
                mode += (byte) 0x08;
            }
            if (underLine == 1) {
                mode += (byte) 0x80;
            }
            if (kanjiAttr == 2) {
                mode += (byte) 0x10;
            }
            if (kanjiFontSize == 2) {
                mode += (byte) 0x20;
            }
            array.append(m_strUnderlineCommand);
            array.append(mode);
            result = array.getBytes();

        }
        if (result.length > 0) {
            byte[] info = getCommandKanjiUnderline(underLine, station);

            array.append(info);
            result = array.getBytes();
        }

        return result;
    }

    @Override
    public void setCommandKanjiUnderline(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strKanjiUnderlineCommand = "";
        if (command.equals("") || command.equals(""))
            m_strKanjiUnderlineCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandKanjiUnderline.");
    }

    /**
     * Repeats the thickness range check, so a direct call with an out-of-range value also returns
     * an empty array.
     */
    protected byte[] getCommandKanjiUnderline(int underLine, int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (underLine < 0 || m_objDeviceCapabilityStruct.getUnderLineThicknessMax(station) < underLine)
            return result;

        if (m_strKanjiUnderlineCommand.equals("")) {
            array.append(m_strKanjiUnderlineCommand);
            array.append(underLine);
            result = array.getBytes();
        }

        return result;
    }

    @Override
    public void setCommandFontSize(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strFontSizeCommand = "";
        if (command.equals("") || command.equals("") || command.equals(""))
            m_strFontSizeCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandFontSize.");
    }

    /**
     * Both multipliers are first clamped to the range 1 to the station's maximum, so both forms
     * see the clamped values. The first form packs height minus one into the low nibble and width
     * minus one into the high nibble, so height 2 and width 3 give 0x21. The second builds the
     * attribute byte with 0x10 for double height and 0x20 for double width. On devices with a
     * kanji font, it adds a fixed literal and a kanji byte with 0x80 for underline 1, 0x08 for
     * double height and 0x04 for double width.
     */
    @Override
    public byte[] getCommandFontSize(int fontType, boolean enabled, int underLine, int vTime, int hTime, int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (vTime < 1)
            vTime = 1;
        if (hTime < 1)
            hTime = 1;
        if (vTime > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(station))
            vTime = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(station);
        if (hTime > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(station))
            hTime = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(station);

        if (m_strFontSizeCommand.equals("")) {
            byte fontSize = 0;
            fontSize |= (byte) (vTime - 1);
            fontSize |= (byte) ((byte) (hTime - 1) << 4);
            array.append(m_strFontSizeCommand);
            array.append(fontSize);
            result = array.getBytes();
        } else if (m_strFontSizeCommand.equals("")) {
            byte size = 0;
            if (fontType == 1) {
                size += (byte) 0x01;
            }
            if (enabled) {
                size += (byte) 0x08;
            }
            if (underLine == 1) {
                size += (byte) 0x80;
            }
            if (vTime == 2) {
                size += (byte) 0x10;
            }
            if (hTime == 2) {
                size += (byte) 0x20;
            }
            array.append(m_strFontSizeCommand);
            array.append(size);
            int kanjFontNumber = m_objDeviceCapabilityStruct.getKanjiFontNumber(station);
            if (kanjFontNumber >= 1) {
                byte fontInfo = 0;
                if (underLine == 1) {
                    fontInfo += (byte) 0x80;
                }
                if (vTime == 2) {
                    fontInfo += (byte) 0x08;
                }
                if (hTime == 2) {
                    fontInfo += (byte) 0x04;
                }
                array.append("");
                array.append(fontInfo);
            }
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandReverseVideo(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strReverseVideoCommand = "";
        if (command.equals("") || command.equals(""))
            m_strReverseVideoCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandReverseVideo.");
    }

    /**
     * Stations without the reverse-video capability get an empty array before the prefix is
     * checked. Otherwise enabled sends 1 and disabled sends 0.
     */
    @Override
    public byte[] getCommandReverseVideo(boolean enabled, int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (!m_objDeviceCapabilityStruct.getCapReverseVideo(station))
            return result;
        if (m_strReverseVideoCommand.equals("")) {
            int mode = 0;
            if (enabled) {
                mode = 1;
            } else {
                mode = 0;
            }
            array.append(m_strReverseVideoCommand);
            array.append((byte) mode);
            result = array.getBytes();
        }

        return result;
    }

    @Override
    public void setCommandColor(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strColorCommand = "";
        if (command.equals("") || command.equals("") || command.equals(""))
            m_strColorCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandColor.");
    }

    /**
     * Only colors 1 and 2 produce bytes: the first form sends 0 or 1, and the second sends 49 or
     * 50. Any other color returns empty.
     */
    @Override
    public byte[] getCommandColor(int color, int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strColorCommand.equals("")) {
            byte option = 0;
            switch (color) {
                case 1:
                    option = 0;
                    break;
                case 2:
                    option = 1;
                    break;
                default:
                    return result;
            }
            array.append(m_strColorCommand);
            array.append(option);
            result = array.getBytes();
        } else if (m_strColorCommand.equals("")) {
            byte option = 0;
            switch (color) {
                case 1:
                    option = 49;// '1';
                    break;
                case 2:
                    option = 50;// '2';
                    break;
                default:
                    return result;
            }
            array.append(m_strColorCommand);
            array.append(option);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandFullColor(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strFullColorCommand = "";
        // Accepts a single form; any other value throws after the field is cleared.
        if (command.equals(""))
            m_strFullColorCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandFullColor.");
    }

    protected byte[] getCommandFullColor(int color, int station) {
        return new byte[0];
    }

    @Override
    public void setCommandSelectPrintSheet(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSelectPrintSheetCommand = "";
        if (command.equals("") || command.equals(""))
            m_strSelectPrintSheetCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSelectPrintSheet.");
    }

    /**
     * Needs at least two of stations 0 to 4 present. Sheets 0 to 3 give bits 2, 4, 1 and 8, and
     * sheet 4 or any other value returns empty. Station then ORs in 1, 4, 1 or 8 for stations 0 to
     * 3, returns empty for 4, and adds nothing for any other value. Sheet 0 with station 0 gives
     * 3.
     */
    protected byte[] getCommandSelectPrintSheet(int sheet, int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strSelectPrintSheetCommand.equals("")) {
            int sheetCount = 0;
            if (m_objDeviceCapabilityStruct.getStationPresent(2))
                sheetCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(0))
                sheetCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(1))
                sheetCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(3))
                sheetCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(4))
                sheetCount++;
            if (sheetCount <= 1)
                return result;

            byte option = 0;
            switch (sheet) {
                case 0:
                    option = 2;
                    break;
                case 1:
                    option = 4;
                    break;
                case 2:
                    option = 1;
                    break;
                case 3:
                    option = 8;
                    break;
                case 4:
                    return result;
                default:
                    return result;
            }

            switch (station) {
                case 0:
                    option |= 1;
                    break;
                case 1:
                    option |= 4;
                    break;
                case 2:
                    option |= 1;
                    break;
                case 3:
                    option |= 8;
                    break;
                case 4:
                    return result;
            }
            array.append(m_strSelectPrintSheetCommand);
            array.append(option);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandStamp(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strStampCommand = "";
        if (command.equals("") || command.equals(""))
            m_strStampCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandStamp.");
    }

    /**
     * The stored prefix is written alone when it is in the known form.
     */
    @Override
    public byte[] getCommandStamp() {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strStampCommand.equals("")) {
            array.append(m_strStampCommand);
            result = array.getBytes();
        }
        return result;
    }

    @Override
    public void setCommandQuality(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strQualityCommand = "";
        // Accepts four forms, and getCommandQuality has a branch for three of them.
        if (command.equals("") || command.equals("") || command.equals("") || command.equals(""))
            m_strQualityCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandQuality.");
    }

    /**
     * Looks up the station's head type once and passes it to createCommonQualityCommand. The
     * second and third forms append extra fixed literals for head type 4, chosen by whether
     * quality is 1. Other head types get only the common part.
     */
    @Override
    public byte[] getCommandQuality(int quality, int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        int headType = m_objDeviceCapabilityStruct.getHeadType(station);
        if (m_strQualityCommand.equals("")) {
            result = createCommonQualityCommand(quality, headType);
        } else if (m_strQualityCommand.equals("")) {
            array.append(createCommonQualityCommand(quality, headType));
            if (headType == 4) {
                if (quality == 1) {
                    array.append("");
                } else {
                    array.append("");
                }
            }
            result = array.getBytes();
        } else if (m_strQualityCommand.equals("")) {
            array.append(createCommonQualityCommand(quality, headType));
            if (headType == 4) {
                if (quality == 1) {
                    array.append("");
                    array.append("");
                } else {
                    array.append("");
                    array.append("");
                }
            }
            result = array.getBytes();
        }
        return result;
    }

    /**
     * Picks one fixed literal based on quality 1 versus any other value and on head type 1, 3 or
     * 4. Any other head type gives an empty array.
     */
    protected byte[] createCommonQualityCommand(int quality, int headType) {

        ByteArray array = new ByteArray();

        if (quality == 1) {
            switch (headType) {
                case 1:
                    array.append("");
                    break;
                case 3:
                    array.append("");
                    break;
                case 4:
                    array.append("");
                    break;
            }
        } else {
            switch (headType) {
                case 1:
                    array.append("");
                    break;
                case 3:
                    array.append("");
                    break;
                case 4:
                    array.append("");
                    break;
            }
        }
        return array.getBytes();
    }

    @Override
    public void setCommandCodepage(String command) throws IllegalParameterException {
        m_objCharacterCodeCreator.setCommandCodepage(command);
    }

    /**
     * Within this class it is called only from getAppendedCommand, which works out the kanji and
     * international flags.
     */
    protected byte[] getCommandCodepage(int codePage, boolean isSetCodePageJIS, boolean isSetCodePageUnicode) {
        return m_objCharacterCodeCreator.getCommandCodepage(codePage, isSetCodePageJIS, isSetCodePageUnicode);
    }

    @Override
    public void setCommandInternationalChar(String command) throws IllegalParameterException {
        m_objCharacterCodeCreator.setCommandInternationalChar(command);
    }

    /**
     * Forwards the value unchanged; getAppendedCommand calls it only when the international
     * character is not -1.
     */
    protected byte[] getCommandInternationalChar(int internationalCharator) {
        return m_objCharacterCodeCreator.getCommandInternationalChar(internationalCharator);
    }

    /**
     * Accepts three forms, and getCommandLineHead encodes two of them.
     */
    @Override
    public void setCommandLineHead(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strLineHeadCommand = "";
        if (command.equals("") || command.equals("") || command.equals(""))
            m_strLineHeadCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandLineHead.");
    }

    /**
     * Unlike most setters here, the field is not cleared before the check, so a rejected value
     * keeps the previous command in place.
     */
    @Override
    public void setCommandPrintFlashBitmap(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        if (command.equals("") || command.equals(""))
            m_strPrintFlashBitmapCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandPrintFlashBitmap.");
    }

    /**
     * Returns empty unless the stored prefix is in the known form. Otherwise it writes the prefix,
     * the bitmap number and a mode byte: 1 for head type 1, 0 for halftone on other heads, and 3
     * otherwise. Head type 1 therefore ignores isHalftone.
     */
    @Override
    public byte[] getCommandPrintFlashBitmap(int station, int number, boolean isHalftone) {
        byte[] result = new byte[0];
        if (!m_strPrintFlashBitmapCommand.equals(""))
            return result;
        ByteArray array = new ByteArray();
        array.append(m_strPrintFlashBitmapCommand);
        array.append(number);
        int headType = m_objDeviceCapabilityStruct.getHeadType(station);
        int alignment = 0;

        if (headType == 1)
            alignment = 1;
        else if (isHalftone)
            alignment = 0;
        else
            alignment = 3;
        array.append((byte) alignment);
        result = array.getBytes();
        return result;
    }

    /**
     * Like setCommandPrintFlashBitmap, a rejected value keeps the previous command in place.
     */
    @Override
    public void setCommandSlipClampTime(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        if (command.equals("") || command.equals(""))
            m_strSlipClampTimeCommand = command;
        else
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipClampTime.");
    }

    /**
     * Writes the prefix, a zero byte, and then the time in units of 100. Values from 1 to 6400 are
     * divided down, so 2550 gives 25. Values above 6400 give 0x40, which equals 6400 / 100, and
     * zero or negative gives 0. When the prefix is not in the known form, the result is empty.
     */
    @Override
    public byte[] getCommandSlipClampTime(int time) {
        ByteArray array = new ByteArray();
        if (m_strSlipClampTimeCommand.equals("")) {
            array.append(m_strSlipClampTimeCommand);
            array.append((byte) 0);
            int slipTime = 0;
            if (time > 0 && time <= 6400) {
                slipTime = time / 100;
            } else if (time > 6400) {
                slipTime = 0x40;
            }
            array.append((byte) slipTime);
        }
        return array.getBytes();
    }

    /**
     * Null becomes the reset literal, and any other string is stored with no check.
     */
    @Override
    public void setCommandCutterFuncB(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strCutterFuncBCommand = command;
    }

    /**
     * The slip paper type command is the device's own: the type (1 or 2) follows
     * m_strSlipPaperTypeCommand as one byte. No command creator here sets that command (and no
     * setter takes it), so this gives no bytes.
     */
    @Override
    public byte[] getCommandSlipPaperType(int paperType) {
        ByteArray array = new ByteArray();
        if (!m_strSlipPaperTypeCommand.equals("") && (paperType == 1 || paperType == 2)) {
            array.append(m_strSlipPaperTypeCommand);
            array.append((byte) paperType);
        }
        return array.getBytes();
    }

    /**
     * Stored with no validation, and null becomes the reset literal.
     * getCommandPrintFlashBitmapColor returns nothing while the field equals the literal it tests.
     */
    @Override
    public void setCommandPrintFlashBitmapColor(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strPrintFlashBitmapColorCommand = command;
    }

    /**
     * The command, the two key codes of the stored bitmap, then its horizontal and vertical scale:
     * double width on a head of type 1, normal in letter quality, else double both ways (as the
     * print flash bitmap command's mode).
     */
    @Override
    public byte[] getCommandPrintFlashBitmapColor(int station, byte keyCode1, byte keyCode2, boolean letterQuality) {
        ByteArray array = new ByteArray();
        if (m_strPrintFlashBitmapColorCommand.equals(""))
            return array.getBytes();
        int scaleX = 2;
        int scaleY = 2;
        // The head type check comes first, so on head type 1 letterQuality is ignored and the
        // scale stays 2 by 1.
        if (m_objDeviceCapabilityStruct.getHeadType(station) == 1)
            scaleY = 1;
        else if (letterQuality) {
            scaleX = 1;
            scaleY = 1;
        }
        array.append(m_strPrintFlashBitmapColorCommand);
        array.append(keyCode1);
        array.append(keyCode2);
        array.append((byte) scaleX);
        array.append((byte) scaleY);
        return array.getBytes();
    }

    /**
     * Stored with no validation; null becomes the reset literal tested by getSoundMelodyCommand.
     */
    @Override
    public void setSoundMelodyCommand(String command) throws IllegalParameterException {
        if (command == null)
            command = "";
        m_strSoundMelodyCommand = command;
    }

    /**
     * The command, the melody type code, the count (1 to 255) and the interval in units of 100 ms
     * as two bytes, low byte first.
     */
    @Override
    public byte[] getSoundMelodyCommand(int melodyType, int count, int interval) {
        ByteArray array = new ByteArray();
        if (m_strSoundMelodyCommand.equals(""))
            return array.getBytes();
        // Integer division drops the remainder: 1250 gives 12, written as 12 then 0, and 30000
        // gives 300, written as 44 then 1. melodyType and count are cast to byte, which keeps only
        // their low eight bits.
        int units = interval / 100;
        array.append(m_strSoundMelodyCommand);
        array.append((byte) melodyType);
        array.append((byte) count);
        array.append((byte) (units & 0xff));
        array.append((byte) ((units >> 8) & 0xff));
        return array.getBytes();
    }

    /**
     * In the first form, lineHead 0 sends 0 and any other value sends 1. In the second, head type
     * 3 writes a fixed literal whatever lineHead is. Other heads write the prefix alone for a
     * nonzero lineHead and nothing for 0.
     */
    @Override
    public byte[] getCommandLineHead(int lineHead, int station) {
        byte[] result = new byte[0];
        ByteArray array = new ByteArray();
        if (m_strLineHeadCommand.equals("")) {
            int line = 0;
            if (lineHead == 0) {
                line = 0;
            } else {
                line = 1;
            }
            array.append(m_strLineHeadCommand);
            array.append((byte) line);
            result = array.getBytes();

        } else if (m_strLineHeadCommand.equals("")) {
            if (m_objDeviceCapabilityStruct.getHeadType(station) == 3) {
                array.append("");
            } else {
                if (lineHead == 0)
                    return result;
                array.append(m_strLineHeadCommand);
            }
            result = array.getBytes();
        }
        return result;
    }

    /**
     * Writes defaults in a fixed order: bold off, no underline, font size 1 by 1, color 1 and
     * reverse video off. Alignment -1 and margin 0 follow unless the caller's flags say those were
     * handled. Each part uses its own builder, so a station lacking a capability, or a prefix in
     * an unknown form, simply drops that part. Font size 1 by 1 in the nibble form is byte 0x00.
     */
    protected byte[] resetESCSequence(BasePrinterSetting printerSetting, boolean isSetAlignment, boolean isSetLeftMargin) {
        ByteArray array = new ByteArray();
        int currentStation = printerSetting.getStation();
        int currentFontType = printerSetting.getFontIndex();
        // The kanji attribute and size arguments are 1, so in the attribute-byte form neither 0x10
        // nor 0x20 is set, and only the 0x01 font bit can remain.
        array.append(getCommandBold(currentFontType, false, 0, 1, 1, currentStation));
        array.append(getCommandUnderline(currentFontType, false, 0, 1, 1, currentStation));
        array.append(getCommandFontSize(currentFontType, false, 0, 1, 1, currentStation));
        array.append(getCommandColor(1, currentStation));
        array.append(getCommandReverseVideo(false, currentStation));
        if (!isSetAlignment)
            array.append(getCommandAlignment(-1, currentStation));
        if (!isSetLeftMargin)
            array.append(getCommandLeftMargin(0, currentStation));
        return array.getBytes();

    }

}
