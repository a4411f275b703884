package com.valvanix.upos.pntr;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.firm.BaseFirmEventListener;
import com.valvanix.upos.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.io.BaseAccessToService;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.uposcommon.util.UnitConversion;

import java.awt.Dimension;
import java.awt.Rectangle;

import jpos.JposException;
import jpos.services.POSPrinterService111;

/**
 * Common functions for POS thermal printer device service
 */
public abstract class CommonPrinterService extends CommonService implements
        BaseAccessToService, PrinterResponseListener,
        PrinterInitializeListener, StateListener, POSPrinterService111,
        BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {

    /**
     * Device capability information
     */
    protected DeviceCapabilityStruct m_objCapStruct = null;

    //
    // Public methods of abstract class
    //

    /**
     * Indicates whether or not the paper for the receipt station is near the
     * end.
     * 
     * @return true if the receipt paper is near the end; otherwise false.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public boolean getRecNearEnd() throws JposException {
        // Status values need the device opened, claimed and enabled. The receipt is station index
        // 0.
        checkOpenClaimEnable();
        // Whether or not there is a station
        confirmStation(0);

        return getNearEnd(0);
    }

    /**
     * Returns the maximum number of characters that can be printed on the
     * receipt station when the print direction is rotated sideways.
     * 
     * @return Maximum number of characters for sideways printing.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getRecSidewaysMaxChars() throws JposException {
        checkOpenClaimEnable();
        // Whether or not there is a station
        confirmStation(0);

        return getSidewaysMaxChars(0);
    }

    /**
     * Returns the maximum number of lines that can be printed on the receipt
     * station when the print direction is rotated sideways.
     * 
     * @return Maximum number of lines for sideways printing.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getRecSidewaysMaxLines() throws JposException {
        checkOpenClaimEnable();
        // Whether or not there is a station
        confirmStation(0);

        return getSidewaysMaxLines(0);
    }

    /**
     * Returns the special rotation direction.
     * 
     * @return The special rotation direction.
     * @throws JposException
     *             If the device is not opened.
     */
    public int getRotateSpecial() throws JposException {
        checkOpen();
        // Reading or setting RotateSpecial needs only an open device, not a claim.
        return ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
    }

    /**
     * Sets the special rotation direction. The rotation must be contained in
     * the receipt barcode rotation list.
     * 
     * @param rotation
     *            The special rotation direction
     * @throws JposException
     *             If the device is not opened or the rotation is not
     *             supported.
     */
    public void setRotateSpecial(int rotation) throws JposException {
        checkOpen();

        boolean notSupported = false;
        // The check always uses the receipt barcode rotation list, whatever station is in use.
        // Support means the list contains the token anywhere in the string.
        String rotationList = getRecBarCodeRotationList();
        switch (rotation) {
        case 1: // normal
            break;

        case 257: // right 90
            // indexOf is a plain substring test, so any entry whose text contains "R90" counts as
            // support.
            if (-1 == rotationList.indexOf("R90")) {
                notSupported = true;
            }
            break;

        case 258: // left 90
            if (-1 == rotationList.indexOf("L90")) {
                notSupported = true;
            }
            break;

        case 259: // rotate 180
            if (-1 == rotationList.indexOf("180")) {
                notSupported = true;
            }
            break;

        default:
            notSupported = true;
            break;
        }
        // No rotation supported at all
        if (rotationList.equals("")) {
            notSupported = true;
        }
        if (notSupported) {
            // Nothing is stored when the rotation is rejected, so the previous RotateSpecial stays
            // in effect.
            throw new JposException(106, 1003, "There is no function.");
        }
        ((PrinterCommonProperties) m_objProperties).setRotateSpecial(rotation);
    }

    /**
     * Returns the barcode rotation list of the selected slip station.
     * 
     * @return Rotation list as a comma-delimited string.
     * @throws JposException
     *             If the device is not opened or the station is not present.
     */
    public String getSlpBarCodeRotationList() throws JposException {
        checkOpen();
        // The rotation list is read for the selected slip, but confirmStation always checks slip
        // index 1 for presence.
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        // List properties need only an open device, not a claim or enable.
        return convertListProperty(getBarCodeRotationList(stnIndex), true);
    }

    /**
     * Returns the bitmap rotation list of the selected slip station.
     * 
     * @return Rotation list as a comma-delimited string.
     * @throws JposException
     *             If the device is not opened or the station is not present.
     */
    public String getSlpBitmapRotationList() throws JposException {
        checkOpen();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return convertListProperty(getBitmapRotationList(stnIndex), true);
    }

    /**
     * Returns the cartridge state of the slip station.
     * 
     * @return The cartridge state.
     * @throws JposException
     *             If the device is not opened or claimed.
     */
    public int getSlpCartridgeState() throws JposException {
        checkOpenClaim();
        // The state is read for slip index 1, not the selected slip, and needs only open and
        // claim. An unknown state comes back while the device is disabled.
        return getCartridgeState(1);
    }

    /**
     * Returns the current cartridge of the selected slip station.
     * 
     * @return The current cartridge.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpCurrentCartridge() throws JposException {
        checkOpenClaimEnable();
        // Cartridge, letter quality, line and sideways values are all kept per selected slip.
        // Changing SlipSelection changes what these getters return.
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getCurrentCartridge(stnIndex);
    }

    /**
     * Sets the current cartridge of the selected slip station.
     * 
     * @param cartridge
     *            The cartridge
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public void setSlpCurrentCartridge(int cartridge) throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        setCurrentCartridge(stnIndex, cartridge);
    }

    /**
     * Indicates whether or not the slip station is out of paper.
     * 
     * @return true if the slip is empty.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public boolean getSlpEmpty() throws JposException {
        checkOpenClaimEnable();
        confirmStation(1);
        // Paper state is read for slip index 1 whatever slip is selected, the same as near end
        // below.
        return getEmpty(1);
    }

    /**
     * Returns the letter quality setting of the selected slip station.
     * 
     * @return true if letter quality is set.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public boolean getSlpLetterQuality() throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getLetterQuality(stnIndex);
    }

    /**
     * Sets the letter quality of the selected slip station.
     * 
     * @param letterQuality
     *            Letter quality
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public void setSlpLetterQuality(boolean letterQuality) throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        setLetterQuality(stnIndex, letterQuality);
    }

    /**
     * Returns the number of characters per line of the selected slip station.
     * 
     * @return Characters per line.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpLineChars() throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getLineChars(stnIndex);
    }

    /**
     * Sets the number of characters per line of the selected slip station and
     * updates the sideways maximums.
     * 
     * @param lineChars
     *            Characters per line
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public void setSlpLineChars(int lineChars) throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        setLineChars(stnIndex, lineChars);
        // Both sideways maximums depend on the characters per line, so they are recomputed here.
        // If this is skipped, they keep values for the old width.
        updateSidewaysMaxChars(stnIndex);
        updateSidewaysMaxLines(stnIndex);
    }

    /**
     * Returns the list of supported characters per line of the selected slip
     * station.
     * 
     * @return Comma-delimited list.
     * @throws JposException
     *             If the device is not opened or the station is not present.
     */
    public String getSlpLineCharsList() throws JposException {
        checkOpen();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getLineCharsList(stnIndex);
    }

    /**
     * Returns the line height of the selected slip station in map mode units.
     * 
     * @return Line height.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpLineHeight() throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        // m_objCapStruct starts as null in this class and is dereferenced for the DPI here and in
        // every page mode conversion. It has to be assigned before any of these getters or setters
        // run. Line height is kept in dots and converted with the vertical DPI.
        return UnitConversion.convertDotToMap(getLineHeight(stnIndex),
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex));
    }

    /**
     * Sets the line height of the selected slip station in map mode units.
     * 
     * @param lineHeight
     *            Line height
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public void setSlpLineHeight(int lineHeight) throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        // The map-unit value is turned into dots with the vertical DPI of the selected slip before
        // it is stored, so reading it back may differ by rounding.
        setLineHeight(stnIndex, UnitConversion.convertMapToDot(lineHeight,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex)));
    }

    /**
     * Returns the number of lines between near end and end of the slip.
     * 
     * @return Number of lines.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpLinesNearEndToEnd() throws JposException {
        checkOpenClaimEnable();
        ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return ((PrinterCommonProperties) m_objProperties).getSlpLinesNearEndToEnd();
    }

    /**
     * Returns the line spacing of the selected slip station in map mode units.
     * 
     * @return Line spacing.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpLineSpacing() throws JposException {
        checkOpenClaimEnable();
        confirmStation(1);
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return UnitConversion.convertDotToMap(getLineSpacing(stnIndex),
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex));
    }

    /**
     * Sets the line spacing of the selected slip station in map mode units and
     * updates the sideways maximum lines.
     * 
     * @param lineSpacing
     *            Line spacing
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public void setSlpLineSpacing(int lineSpacing) throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        setLineSpacing(stnIndex, UnitConversion.convertMapToDot(lineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex)));
        // Line spacing affects only how many lines fit sideways, so only the sideways line maximum
        // is recomputed.
        updateSidewaysMaxLines(stnIndex);
    }

    /**
     * Returns the line width of the selected slip station.
     * 
     * @return Line width.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpLineWidth() throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        // The line width is read for the selected slip.
        return getLineWidth(stnIndex, true);
    }

    /**
     * Returns the maximum number of lines printable on the slip. 0 for a full
     * slip printer.
     * 
     * @return Maximum number of lines.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpMaxLines() throws JposException {
        checkOpenClaimEnable();
        confirmStation(1);
        // A full slip printer always reports 0 lines, whatever is stored in the property.
        if (getCapSlpFullslip()) {
            return 0;
        }
        return ((PrinterCommonProperties) m_objProperties).getSlpMaxLines();
    }

    /**
     * Indicates whether or not the slip station is near the end.
     * 
     * @return true if the slip is near the end.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public boolean getSlpNearEnd() throws JposException {
        checkOpenClaimEnable();
        confirmStation(1);
        return getNearEnd(1);
    }

    /**
     * Returns the current print side of the slip.
     * 
     * @return Print side.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpPrintSide() throws JposException {
        checkOpenClaimEnable();
        confirmStation(1);
        return ((PrinterCommonProperties) m_objProperties).getSlpPrintSide();
    }

    /**
     * Returns the maximum number of characters of the selected slip station
     * when printing sideways.
     * 
     * @return Maximum number of characters.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpSidewaysMaxChars() throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getSidewaysMaxChars(stnIndex);
    }

    /**
     * Returns the maximum number of lines of the selected slip station when
     * printing sideways.
     * 
     * @return Maximum number of lines.
     * @throws JposException
     *             If the device is not opened, claimed and enabled, or the
     *             station is not present.
     */
    public int getSlpSidewaysMaxLines() throws JposException {
        checkOpenClaimEnable();
        int stnIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getSidewaysMaxLines(stnIndex);
    }

    /**
     * Indicates whether or not two or more stations can be used in page mode
     * concurrently.
     * 
     * @return true if the stations can be used concurrently in page mode.
     * @throws JposException
     *             If the device is not opened.
     */
    public boolean getCapConcurrentPageMode() throws JposException {
        checkOpen();

        // Capabilities need only an open device.
        return ((PrinterCommonProperties) m_objProperties).getCapConcurrentPageMode();
    }

    /**
     * Shows whether or not the receipt station supports page mode.
     * 
     * @return true if the receipt station supports page mode.
     * @throws JposException
     *             If the device is not opened.
     */
    public boolean getCapRecPageMode() throws JposException {
        checkOpen();
        // Page mode support is a per-station capability, and the receipt is index 0.
        return getCapPageMode(0);
    }

    /**
     * Shows whether or not the station supports page mode.
     * 
     * @param station
     *            Station index
     * @return true if the station specified in the argument supports page
     *         mode.
     */
    protected boolean getCapPageMode(int station) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnPageMode(station);
    }

    /**
     * Shows whether or not the slip station supports page mode.
     * 
     * @return true if the slip station supports page mode.
     * @throws JposException
     *             If the device is not opened.
     */
    public boolean getCapSlpPageMode() throws JposException {
        checkOpen();
        return getCapPageMode(1);
    }

    /**
     * Returns the width and height of the page mode area.
     * 
     * @return A string of the form "width,height" in map mode units. Returns an
     *         empty string if no page mode station is set.
     * @throws JposException
     *             If the device is not opened.
     */
    public String getPageModeArea() throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            // With no page mode station, the getters return an empty string or 0 instead of
            // throwing. The setters throw instead.
            return "";
        }

        // Get the management station
        int stnIndex = getStationIndex(station);

        // Acquire the print area
        Dimension dimArea = ((PrinterCommonProperties) m_objProperties)
                .getPageModeArea(stnIndex);
        int width = (int) dimArea.getWidth();
        int height = (int) dimArea.getHeight();
        // For the slip, unit conversion uses the selected slip
        if (stnIndex == 1) {
            // The area is stored under slip index 1. The DPI lookup, however, uses whichever slip
            // is selected, so the same stored dots can show different map values after the
            // selection changes.
            stnIndex = ((PrinterCommonProperties) m_objProperties)
                    .getSlipSelection();
        }
        width = UnitConversion.convertDotToMap(width,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(stnIndex));
        height = UnitConversion.convertDotToMap(height,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex));

        // The result is "width,height" in map units; a converted width of 512 and height of 800
        // give "512,800".
        StringBuffer objBufArea = new StringBuffer();
        objBufArea.append(width);
        objBufArea.append(",");
        objBufArea.append(height);

        return objBufArea.toString();
    }

    /**
     * Returns the page mode descriptor of the page mode station.
     * 
     * @return The page mode descriptor. 0 if no page mode station is set.
     * @throws JposException
     *             If the device is not opened.
     */
    public int getPageModeDescriptor() throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            return 0;
        }
        // Get the management station
        int stnIndex = getStationIndex(station);

        // Acquired printable side
        return ((PrinterCommonProperties) m_objProperties).getPageModeDescriptor(stnIndex);
    }

    /**
     * Returns the horizontal start position in the page mode print area.
     * 
     * @return The horizontal position in map mode units. 0 if no page mode
     *         station is set.
     * @throws JposException
     *             If the device is not opened.
     */
    public int getPageModeHorizontalPosition() throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            return 0;
        }
        // Get the management station
        int stnIndex = getStationIndex(station);

        // Acquire the print size
        int startX = ((PrinterCommonProperties) m_objProperties).getPageModeHorizontalPosition(stnIndex);
        // For the slip, unit conversion uses the selected slip
        if (stnIndex == 1) {
            stnIndex = ((PrinterCommonProperties) m_objProperties)
                    .getSlipSelection();
        }
        startX = UnitConversion.convertDotToMap(startX,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(stnIndex));

        return startX;
    }

    /**
     * Sets the horizontal start position in the page mode print area.
     * 
     * @param startX
     *            The horizontal position in map mode units
     * @throws JposException
     *             If the device is not opened, no page mode station is set or
     *             the value is negative.
     */
    public void setPageModeHorizontalPosition(int startX) throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            // Setters need a page mode station first, because the stored values are kept per
            // station and the DPI depends on which station it is.
            throw new JposException(106, 1005,
                    "Invalid value is set to the PageModeStation property.");
        }

        // If the values are not correct
        if (startX < 0) {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }
        // Get the management station
        int stnIndex = getStationIndex(station);

        // For the slip, unit conversion uses the selected slip
        int targetStn = stnIndex;

        if (targetStn == 1) {
            targetStn = ((PrinterCommonProperties) m_objProperties)
                    .getSlipSelection();
        }
        // The position is stored in dots on the station index. Only the DPI comes from the
        // selected slip.
        startX = UnitConversion.convertMapToDot(startX,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(targetStn));

        ((PrinterCommonProperties) m_objProperties)
                .setPageModeHorizontalPosition(startX, stnIndex);
    }

    /**
     * Returns the page mode print area.
     * 
     * @return A string of the form "startx,starty,width,height" in map mode
     *         units. Returns an empty string if no page mode station is set.
     * @throws JposException
     *             If the device is not opened.
     */
    public String getPageModePrintArea() throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            return "";
        }
        // Get the management station
        int stnIndex = getStationIndex(station);

        // Getting the print area
        Rectangle recPrintArea = ((PrinterCommonProperties) m_objProperties)
                .getPageModePrintArea(stnIndex);
        // The result is built as "startx,starty,width,height". X values use the horizontal DPI and
        // Y values the vertical DPI.
        StringBuffer objBufArea = new StringBuffer();
        int startX = (int) recPrintArea.getX();
        int startY = (int) recPrintArea.getY();
        int width = (int) recPrintArea.getWidth();
        int height = (int) recPrintArea.getHeight();
        // For the slip, unit conversion uses the selected slip
        if (stnIndex == 1) {
            stnIndex = ((PrinterCommonProperties) m_objProperties)
                    .getSlipSelection();
        }
        startX = UnitConversion.convertDotToMap(startX,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(stnIndex));
        startY = UnitConversion.convertDotToMap(startY,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex));
        width = UnitConversion.convertDotToMap(width,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(stnIndex));
        height = UnitConversion.convertDotToMap(height,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex));

        objBufArea.append(startX);
        objBufArea.append(",");
        objBufArea.append(startY);
        objBufArea.append(",");
        objBufArea.append(width);
        objBufArea.append(",");
        objBufArea.append(height);

        return objBufArea.toString();
    }

    /**
     * Sets the page mode print area. If the converted area exceeds the page
     * mode area by one or two dots, the area is reduced to fit.
     * 
     * @param printArea
     *            A string of the form "startx,starty,width,height" in map mode
     *            units
     * @throws JposException
     *             If the device is not opened, no page mode station is set or
     *             the value is illegal.
     */
    public void setPageModePrintArea(String printArea) throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            throw new JposException(106, 1005,
                    "Invalid value is set to the PageModeStation property.");
        }
        // Parse in the comma-delimited
        String[] mtchData = printArea.split(",", -1);

        if (mtchData.length != 4) {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }

        int[] areaVal = new int[4];
        for (int i = 0; i < mtchData.length; i++) {
            try {
                // Integer.parseInt accepts a leading sign but not spaces. "0, 0, 100, 100" is
                // rejected, and "-5" gets through to the negative check below.
                areaVal[i] = Integer.parseInt(mtchData[i]);
            } catch (NumberFormatException ex) {
                throw new JposException(106, 1004, "Parameter is illegal.");
            }
        }

        // Get the management station
        int stnIndex = getStationIndex(station);

        // For the slip, unit conversion uses the selected slip
        int targetStn = stnIndex;

        // Storage stays on the station index, but the DPI used for the conversions below comes
        // from the selected slip, since slips can differ in resolution.
        if (targetStn == 1) {
            targetStn = ((PrinterCommonProperties) m_objProperties)
                    .getSlipSelection();
        }
        // Get the papers size
        Dimension dimPaper = ((PrinterCommonProperties) m_objProperties)
                .getPageModeArea(stnIndex);
        int paperWidth = UnitConversion.convertDotToMap((int)
                dimPaper.getWidth(),
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(targetStn));
        int paperHeight = UnitConversion.convertDotToMap((int)
                dimPaper.getHeight(),
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(targetStn));

        // Check whether the size is not correct
        if (paperWidth < (areaVal[0] + areaVal[2])
                || paperHeight < (areaVal[1] + areaVal[3])) {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }

        int touchX = UnitConversion.convertMapToDot(areaVal[0],
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(targetStn));
        int touchY = UnitConversion.convertMapToDot(areaVal[1],
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(targetStn));
        int touchWidth = UnitConversion.convertMapToDot(areaVal[2],
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(targetStn));
        int touchHeight = UnitConversion.convertMapToDot(areaVal[3],
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(targetStn));

        // Negative values are not allowed
        if (touchX < 0 || touchY < 0 || touchWidth < 0 || touchHeight < 0) {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }

        // If the area exceeds the paper size by one or two dots, reduce it
        if ((int) dimPaper.getWidth() < (touchX + touchWidth)
                || (int) dimPaper.getHeight() < (touchY + touchHeight)) {
            // The paper check above compares map units, but each value is then rounded to dots on
            // its own, so the dot sums can end one or two dots past the paper. Only an overflow of
            // exactly 1 or 2 is trimmed. Larger overflows are stored unchanged, and a negative
            // overflow on one axis leaves that axis alone.
            int overflowW = touchX + touchWidth - (int) dimPaper.getWidth();
            int overflowH = touchY + touchHeight - (int) dimPaper.getHeight();

            if (overflowW == 1) {
                touchWidth--;
            }
            // An overflow of 2 takes one dot off the width and moves the origin back one dot, so
            // the far edge moves in by two. For example, on a 512-dot paper, x 100 and width 414
            // end at 514; after trimming, x 99 and width 413 end at 512.
            if (overflowW == 2) {
                touchWidth--;
                touchX--;
            }
            if (overflowH == 1) {
                touchHeight--;
            }
            if (overflowH == 2) {
                touchHeight--;
                touchY--;
            }
        }
        // The rectangle is stored in dots under the station index (0 or 1), not under the selected
        // slip index used for the DPI.
        Rectangle recPrintArea = new Rectangle(touchX, touchY, touchWidth, touchHeight);

        ((PrinterCommonProperties) m_objProperties).setPageModePrintArea(
                recPrintArea, stnIndex);
    }

    /**
     * Returns the print direction in page mode.
     * 
     * @return The print direction. 0 if no page mode station is set.
     * @throws JposException
     *             If the device is not opened.
     */
    public int getPageModePrintDirection() throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            return 0;
        }
        // Get the management station
        int stnIndex = getStationIndex(station);

        // The direction is returned as stored, with no conversion.
        return ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(stnIndex);
    }

    /**
     * Specifies the print direction in page mode.
     * 
     * @param printDirection
     *            Print direction, 1 to 4
     * @throws JposException
     *             If the device is not opened, no page mode station is set or
     *             the direction is illegal.
     */
    public void setPageModePrintDirection(int printDirection)
            throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            throw new JposException(106, 1005,
                    "Invalid value is set to the PageModeStation property.");
        }
        // Check the parameters
        switch (printDirection) {
        case 1:
        case 2:
        case 3:
        case 4:
            // Get the management station
            int stnIndex = getStationIndex(station);

            ((PrinterCommonProperties) m_objProperties)
                    .setPageModePrintDirection(printDirection, stnIndex);
            return;

        default:
            throw new JposException(106, 1004, "Parameter is illegal.");
        }
    }

    /**
     * Returns the page mode station.
     * 
     * @return The page mode station.
     * @throws JposException
     *             If the device is not opened.
     */
    public int getPageModeStation() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties).getPageModeStation();
    }

    /**
     * Specifies the page mode station.
     * 
     * @param station
     *            Page mode station: 2 for receipt, 4 for slip
     * @throws JposException
     *             If the device is not opened, the station is illegal or the
     *             station does not support page mode.
     */
    public void setPageModeStation(int station) throws JposException {
        checkOpen();

        // Determine the management station
        int stnIndex;

        // Only the page mode station values 2 (receipt) and 4 (slip) are accepted. They map to the
        // station indexes 0 and 1 used for all per-station properties.
        switch (station) {
        case 2: // receipt
            stnIndex = 0;
            break;

        case 4: // slip
            stnIndex = 1;
            break;

        default:
            throw new JposException(106, 1004, "Parameter is illegal.");
        }

        // When the station does not support
        if (!((PrinterCommonProperties) m_objProperties)
                .getCapStnPageMode(stnIndex)) {
            throw new JposException(106, 1003,
                    "Station that was specified with the PageModeStation property is not supporting this function.");
        }
        ((PrinterCommonProperties) m_objProperties).setPageModeStation(station);
    }

    /**
     * Returns the vertical start position in the page mode print area.
     * 
     * @return The vertical position in map mode units. 0 if no page mode
     *         station is set.
     * @throws JposException
     *             If the device is not opened.
     */
    public int getPageModeVerticalPosition() throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            return 0;
        }
        // Get the management station
        int stnIndex = getStationIndex(station);

        // Acquire the print size
        int startY = ((PrinterCommonProperties) m_objProperties).getPageModeVerticalPosition(stnIndex);
        // For the slip, unit conversion uses the selected slip
        if (stnIndex == 1) {
            stnIndex = ((PrinterCommonProperties) m_objProperties)
                    .getSlipSelection();
        }
        startY = UnitConversion.convertDotToMap(startY,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(stnIndex));

        return startY;
    }

    /**
     * Sets the vertical start position in the page mode print area.
     * 
     * @param startY
     *            The vertical position in map mode units
     * @throws JposException
     *             If the device is not opened, no page mode station is set or
     *             the value is negative.
     */
    public void setPageModeVerticalPosition(int startY) throws JposException {
        checkOpen();

        int station = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // When no page mode station
        if (station == 0) {
            throw new JposException(106, 1005,
                    "Invalid value is set to the PageModeStation property.");
        }

        // If the values are not correct
        if (startY < 0) {
            // As with the horizontal position, the sign is checked in map units, before the dot
            // conversion.
            throw new JposException(106, 1004, "Parameter is illegal.");
        }
        // Get the management station
        int stnIndex = getStationIndex(station);

        // For the slip, unit conversion uses the selected slip
        int targetStn = stnIndex;

        if (targetStn == 1) {
            targetStn = ((PrinterCommonProperties) m_objProperties)
                    .getSlipSelection();
        }
        startY = UnitConversion.convertMapToDot(startY,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(targetStn));

        ((PrinterCommonProperties) m_objProperties)
                .setPageModeVerticalPosition(startY, stnIndex);
    }

    //
    // Method of protected
    //

    /**
     * Acquires the barcode rotation angles of the station.
     * 
     * @param station
     *            Stations
     * @return Barcode rotation angles that can be used.
     */
    protected int[] getBarCodeRotationList(int station) {
        // The list is returned as stored for that station index. Formatting into a comma-delimited
        // string is done by the public getters.
        return ((PrinterCommonProperties) m_objProperties)
                .getStnBarCodeRotationList(station);
    }

    /**
     * Acquires the bitmap rotation angles of the station.
     * 
     * @param station
     *            Stations
     * @return Bitmap rotation angles that can be used.
     */
    protected int[] getBitmapRotationList(int station) {
        return ((PrinterCommonProperties) m_objProperties)
                .getStnBitmapRotationList(station);
    }

    /**
     * Gets the status of the cartridge of the specified station.
     * 
     * @param station
     *            Stations
     * @return The cartridge state, or the unknown state if cartridge
     *         notification is disabled or the device is not enabled.
     */
    protected int getCartridgeState(int station) {
        try {
            // Notification disabled or device disabled: state unknown
            if ((getCartridgeNotify() == 0) || !getDeviceEnabled()) {
                return 268435456;
            }
        } catch (JposException ex) {
            return 268435456;
        }

        return ((PrinterCommonProperties) m_objProperties)
                .getStnCartridgeState(station);
    }

    /**
     * Acquires the current cartridge of the station.
     * 
     * @param station
     *            Stations
     * @return The current cartridge.
     */
    protected int getCurrentCartridge(int station) {
        return ((PrinterCommonProperties) m_objProperties)
                .getStnCurrentCartridge(station);
    }
}
