/*
 * Turns an embedded bar code attribute string into printer bytes for the resolved station.
 * createBarCodeCommand checks station support, the s...e framing, the parsed attributes and any
 * active rotation, then delegates symbol building to the printer service. The result is wrapped
 * with optional upside-down and alignment commands, and print statistics are updated. Each
 * rejection throws PrinterCommandException or returns an empty array, chosen by
 * bUseSetBitmapFunction.
 */
package com.valvanix.upos.pntr.cmd;

import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import jpos.JposConst;

public class AnalyzeESCSequence_2DBC extends CommonAnalyzeESCSequence {

    /**
     * When bUseSetBitmapFunction is true, a failure throws PrinterCommandException; when it is
     * false, the same failure yields a zero-length array so the caller can skip the bar code.
     */
    protected byte[] createBarCodeCommand(int iCount, String strCommand, boolean bUseSetBitmapFunction)
                                                                                throws PrinterCommandException {

        // Station value 1 becomes the slip selection, so the capability check, the rotation list
        // and the station-4 test all use the resolved station.
        int iStation = m_objPrinterSetting.getStation();
        if (iStation == 1) {
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        if (!m_objPrinterCommonProperties.getCapStnBarCode(iStation)) {
            if (bUseSetBitmapFunction) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            } else {
                return new byte[0];
            }
        }

        int[] iPosition = new int[1];
        iPosition[0] = 0;

        if (! (strCommand.startsWith("s") && strCommand.endsWith("e"))) {
            if (bUseSetBitmapFunction) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                                  "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return new byte[0];
            }
        }

        // The single-element iPosition array is a shared cursor, so each call starts from where
        // the previous one left it; the calls follow the key order s, h, w, a, t, d.
        int iBarCodeType = parseBarCodeAttribute(strCommand, "s", "h", iPosition);
        int iHeight = parseBarCodeAttribute(strCommand, "h", "w", iPosition);
        int iWidth = parseBarCodeAttribute(strCommand, "w", "a", iPosition);
        int iAlignment = parseBarCodeAttribute(strCommand, "a", "t", iPosition);
        int iTextPosition = parseBarCodeAttribute(strCommand, "t", "d", iPosition);

        int iStartPosition = iPosition[0];
        int iEndPosition = strCommand.length() - 1;
        // A negative type, a height or width of zero or less, or a cursor that is negative or past
        // the last index rejects the command; alignment and text position are not range-checked
        // here.
        if ((iBarCodeType < 0) ||
            (iHeight <= 0) ||
            (iWidth <= 0) ||
            (iStartPosition < 0) ||
            (iEndPosition < 0) ||
            (iStartPosition > iEndPosition)) {
            if (bUseSetBitmapFunction) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                                  "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return new byte[0];
            }
        }

        // The data is every character strictly between the cursor and the trailing e, so a
        // 20-character string with the cursor at 14 yields characters 15 to 18.
        String barCodeData = strCommand.substring(iStartPosition + 1, iEndPosition);

        int iRotationMode = m_objPrinterSetting.getRotationMode();

        // This is consulted only for rotation modes 257, 258 and 259; any other mode skips the
        // list check.
        int[] iaLockedRotation = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);

        // Modes 257 and 258 must appear in the station's list, otherwise the Rotate90 error text
        // is used.
        if ((iRotationMode == 258) || (iRotationMode == 257)) {
            boolean bIncludeRate = false;
            for (int i = 0; i < iaLockedRotation.length; i++) {
                if (iaLockedRotation[i] == iRotationMode) {
                    bIncludeRate = true;
                    break;
                }
            }
            if (!bIncludeRate) {
                if (bUseSetBitmapFunction) {
                    throw new PrinterCommandException(-1,
                                                      "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
                } else {
                    return new byte[0];
                }
            }
        }

        // Mode 259 is checked the same way under the Rotate180 text and later also triggers the
        // upside-down wrapping.
        if (iRotationMode == 259) {
            boolean bIncludeRate = false;
            for (int i = 0; i < iaLockedRotation.length; i++) {
                if (iaLockedRotation[i] == iRotationMode) {
                    bIncludeRate = true;
                    break;
                }
            }
            if (!bIncludeRate) {
                if (bUseSetBitmapFunction) {
                    throw new PrinterCommandException(-1,
                                                      "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
                } else {
                    return new byte[0];
                }
            }
        }

        // Station value 4 never receives a bar code from this method, even when its capability
        // flag passed above.
        if (iStation == 4) {
            if (bUseSetBitmapFunction) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            } else {
                return new byte[0];
            }
        }

        ByteArray cmdBuf = new ByteArray();

        // A nonzero cursor position puts a newline ahead of the bar code; the cursor is reset to 0
        // only when bytes are actually returned.
        if (m_iCursorPosition != 0) {
            cmdBuf.append("\n");
        }

        // Any rotation mode other than 1, 259 included, is passed to the builder as anticlockwise.
        boolean bAnticlockwise = false;
        if (iRotationMode != 1) {
            bAnticlockwise = true;
        }

        byte[] depComm = {};

        BarCodeCommandStruct barCmdStruct = null;
        byte[] barCmd = null;
        byte[] barCodeCmd = null;

        try {

            // The symbology is set on the service first, and the same iBarCodeType is then used
            // for data conversion and command creation.
            m_objCommonPrinterService.setBarCodeSymbology(iBarCodeType);

            barCmdStruct = m_objCommonPrinterService
                                                          .createBarCodeInstance(iStation,
                                                                                 iHeight, iWidth,
                                                                                 iAlignment,
                                                                                 iTextPosition,
                                                                                 iRotationMode)
                                                          .createBarCodeCommand(iBarCodeType,
                                                                                m_objCommonPrinterService
                                                                                                 .convertBarCodeData(barCodeData,
                                                                                                                     iBarCodeType),
                                                                                bAnticlockwise);

            barCmd = barCmdStruct.getCommand();
        } catch (IllegalParameterException ile) {
            // IllegalParameterException and PrintBarCodeException both map to JPOS_E_ILLEGAL; any
            // other exception uses code -1 with the getCommand text, which keeps them
            // distinguishable.
            if (bUseSetBitmapFunction) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                                  "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return new byte[0];
            }
        } catch (PrintBarCodeException pbce) {
            if (bUseSetBitmapFunction) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                                  "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return new byte[0];
            }
        } catch(Exception e){
            if (bUseSetBitmapFunction) {
                throw new PrinterCommandException(-1,
                                                  "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
            } else {
                return new byte[0];
            }
        }

        // Statistics come from the symbol's height and width plus the station's default character
        // size and line spacing, and they are updated before the empty check, so a bar code that
        // yields no bytes is still counted.
        m_objPrintStruct.setCharPrintedCount(barCmdStruct.getHeight(),
                                             barCmdStruct.getWidth(),
                                             m_objDeviceCapabilityStruct
                                                             .getDefaultCharHeight(iStation),
                                             m_objDeviceCapabilityStruct
                                                             .getDefaultCharWidth(iStation),
                                             m_objPrinterSetting.getLineSpacing());

        m_objPrintStruct.setBarCodePrintedCount(1);

        if (barCmd.length == 0) {
            return new byte[0];
        }

        // For mode 259, getCommandUpsideDown(false) goes before the bar code and
        // getCommandUpsideDown(true) after it.
        if (iRotationMode == 259) {
            cmdBuf.append(m_objCommandCreator.getCommandUpsideDown(false));
        }

        // Alignment is emitted only when m_iAlignment is not -1 and the station reports alignment
        // capability; the creator is called with -1, not with the parsed iAlignment.
        if ((m_iAlignment != -1) && (m_objDeviceCapabilityStruct.getCapAlignment(iStation))) {
            cmdBuf.append(m_objCommandCreator.getCommandAlignment(-1, iStation));
        }

        cmdBuf.append(barCmd);

        if (iRotationMode == 259) {
            cmdBuf.append(m_objCommandCreator.getCommandUpsideDown(true));
        }

        // The station is resolved again after building, and if it is 4 the buffered bytes are
        // dropped and the cursor is left unchanged.
        int iCurrentStation = m_objPrinterSetting.getStation();
        if (iCurrentStation == 1) {
            iCurrentStation = m_objPrinterSetting.getSlipSelection();
        }

        if (iCurrentStation == 4) {
            return new byte[0];
        }

        m_iCursorPosition = 0;

        return cmdBuf.getBytes();
    }
}
