/*
 * Builds the printer command stream for page mode on one station by keeping a table of page-mode
 * areas keyed by their print rectangle. Text, barcode and bitmap appends go to the area for the
 * rectangle currently set in the properties, and that area is created on first use.
 * getPageModeData renders any buffered commands and every area's data into one block, wrapped in
 * begin and print commands. clearPrintArea either resets everything or merges overlapping areas
 * into the command buffer before clearing. The printer setting in effect is tracked across areas
 * so that only changed properties are re-sent.
 */
package com.valvanix.upos.pntr.cmd;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;

import com.valvanix.upos.core.v1_11_0003.pntr.CommonPrinterService;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.pntr.image.PageModeImageStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import com.valvanix.uposcommon.ErrorExtendedConst;

public class CommonPageModeManager implements BasePageMode {
    protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;

    protected BaseCommandCreator m_objCommandCreator = null;

    protected BaseSetBitmap m_objSetBitmap = null;

    protected CommonPrinterService m_objCommonPrinterService = null;

    protected StatisticsPrintStruct m_objPrintStruct = null;

    protected BasePrinterSetting m_objStartPrinterSetting = null;

    protected BasePrinterSetting m_objEndPrinterSetting = null;

    protected BasePrinterSetting m_objCurrentPrinterSetting = null;

    protected boolean m_bPageMode = false;

    protected int m_iTargetStationIndex = 0;

    /**
     * Maps each print Rectangle to its BasePageModeArea. Lookups rely on Rectangle equality of x,
     * y, width and height. The table is created lazily by getPageModeArea.
     */
    protected Hashtable m_objPrintAreaTable = null;

    protected Dimension m_objMaxPageModeSize = null;

    protected int m_iPageModeDescriptor = 0;

    protected int m_iPageModeDensity = 0;

    /**
     * Holds commands already committed ahead of the areas, such as regenerated area data and clear
     * commands. clearCommandBuffer sets it to null, and getCommandBuffer recreates it.
     */
    protected ByteArray m_objCommandBuffer = new ByteArray();

    /**
     * Union of the rectangles whose data has been rendered into the command buffer. It is empty
     * when nothing has been committed.
     */
    protected Rectangle m_objCreateCommandArea = new Rectangle();

    protected int m_iEmphasis = 0;

    public synchronized void initializePageModeInstance(int iIndex, PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException {
        // The station index is set before updateProperties because that method reads per-station
        // values with it.
        this.m_iTargetStationIndex = iIndex;
        updateProperties(objPrinterCommonProperties);
        this.m_objPrintStruct = new StatisticsPrintStruct(iIndex);
    }

    public synchronized void deleteInstance() {
        deleteAllPrintArea();
        clearCommandBuffer();
        this.m_objDeviceCapabilityStruct = null;
        this.m_objCommandCreator = null;
        this.m_objSetBitmap = null;
        this.m_objPrintStruct = null;
        this.m_objStartPrinterSetting = null;
        this.m_objEndPrinterSetting = null;
        this.m_objCurrentPrinterSetting = null;
    }

    public synchronized void updateProperties(PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException {
        if (null == objPrinterCommonProperties)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterCommonProperties");
        // The Dimension is cloned, so later changes to the properties object do not alter the
        // stored maximum size.
        this.m_objMaxPageModeSize = (Dimension)objPrinterCommonProperties.getPageModeArea(this.m_iTargetStationIndex).clone();
        this.m_iPageModeDescriptor = objPrinterCommonProperties.getPageModeDescriptor(this.m_iTargetStationIndex);
    }

    public synchronized void setDensity(int iPageModePrintDensity) throws PrinterCommandException {
        // Density can only change outside page mode. New areas and the begin command read it, so
        // changing it mid-page would mix densities.
        if (this.m_bPageMode)
            throw new PrinterCommandException(-1, "setDensity function called in PageMode");
        this.m_iPageModeDensity = iPageModePrintDensity;
    }

    public int getDensity() {
        return this.m_iPageModeDensity;
    }

    public int getStation() {
        return this.m_iTargetStationIndex;
    }

    public synchronized void setImageInstance(BaseSetBitmap objSetBitmap) throws IllegalParameterException {
        if (null == objSetBitmap)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objSetBitmap");
        this.m_objSetBitmap = objSetBitmap;
    }

    public void setPrinterService(CommonPrinterService objCommonPrinterService) throws IllegalParameterException {
        synchronized (this) {
            if (null == objCommonPrinterService)
                throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCommonPrinterService");
            this.m_objCommonPrinterService = objCommonPrinterService;
        }
    }

    public synchronized void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability) throws IllegalParameterException {
        if (null == objDeviceCapability)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objDeviceCapability");
        this.m_objDeviceCapabilityStruct = objDeviceCapability;
    }

    public synchronized void setCommandCreator(BaseCommandCreator objCommandCreator) throws IllegalParameterException {
        if (null == objCommandCreator)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objCommandCreator");
        this.m_objCommandCreator = objCommandCreator;
    }

    /**
     * Not synchronized. The value is copied into an area on each append, and getPageModeData reads
     * it when it equals 1.
     */
    public void setEmphasis(int iEmphasis) {
        this.m_iEmphasis = iEmphasis;
    }

    public synchronized void appendPrintData(String strData, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException {
        if (null == strData)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "strData");
        if (null == objPrinterSetting)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterSetting");
        if (null == objPrinterCommonProperties)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterCommonProperties");
        if (!this.m_bPageMode)
            throw new PrinterCommandException(-1, "appendPrintData not in PageMode");
        // The target area is chosen by the print rectangle currently set in the properties.
        // Appends made under the same rectangle go to the same area.
        Rectangle objRect = objPrinterCommonProperties.getPageModePrintArea(this.m_iTargetStationIndex);
        BasePageModeArea objPageModeArea = getPageModeArea(objRect);
        // Position, direction and emphasis are refreshed on every append, so an existing area
        // picks up changes made since its last append.
        updateAreaProperties(objPageModeArea, objPrinterCommonProperties);
        // Of the three append methods, only text appends hand the printer service to the area.
        objPageModeArea.setPrinterService(this.m_objCommonPrinterService);
        objPageModeArea.appendPrintData(strData, objPrinterSetting, objPrinterCommonProperties);
    }

    public synchronized void appendBarcodeData(BarCodeCommandStruct objBarCodeCommandStruct, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException {
        if (null == objBarCodeCommandStruct)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objBarcodeStruct");
        if (null == objPrinterSetting)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterSetting");
        if (null == objPrinterCommonProperties)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterCommonProperties");
        if (!this.m_bPageMode)
            throw new PrinterCommandException(-1, "appendBarcodeData not in PageMode");
        Rectangle objRect = objPrinterCommonProperties.getPageModePrintArea(this.m_iTargetStationIndex);
        BasePageModeArea objPageModeArea = getPageModeArea(objRect);
        updateAreaProperties(objPageModeArea, objPrinterCommonProperties);
        objPageModeArea.appendBarcodeData(objBarCodeCommandStruct, objPrinterSetting, objPrinterCommonProperties);
    }

    public synchronized void appendBitmapData(PageModeImageStruct objSidewayPrintImageStruct, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException {
        if (null == objSidewayPrintImageStruct)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objSidewayPrintImageStruct");
        if (null == objPrinterSetting)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterSetting");
        if (null == objPrinterCommonProperties)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterCommonProperties");
        if (!this.m_bPageMode)
            throw new PrinterCommandException(-1, "appendBitmapData not in PageMode");
        Rectangle objRect = objPrinterCommonProperties.getPageModePrintArea(this.m_iTargetStationIndex);
        BasePageModeArea objPageModeArea = getPageModeArea(objRect);
        updateAreaProperties(objPageModeArea, objPrinterCommonProperties);
        objPageModeArea.appendBitmapData(objSidewayPrintImageStruct, objPrinterSetting, objPrinterCommonProperties);
    }

    public synchronized byte[] getPageModeData(PrinterCommonProperties objPrinterCommonProperties) {
        // Outside page mode nothing is produced and the areas are not touched.
        if (!this.m_bPageMode)
            return new byte[0];
        Rectangle objRect = objPrinterCommonProperties.getPageModePrintArea(this.m_iTargetStationIndex);
        // Ensures an area exists for the current print rectangle, even when nothing was appended
        // to it.
        getPageModeArea(objRect);
        ByteArray objAllData = new ByteArray();
        if (null != this.m_objCommandBuffer)
            objAllData.append(this.m_objCommandBuffer.getBytes());
        // The current setting is saved and restored after rendering, so a repeated call starts
        // from the same setting. The rendered end state is kept separately in
        // m_objEndPrinterSetting.
        BasePrinterSetting objCurrentPrinterSetting = this.m_objCurrentPrinterSetting;
        appendPageModePrintCommand(objAllData);
        this.m_objEndPrinterSetting = (BasePrinterSetting)this.m_objCurrentPrinterSetting.clone();
        this.m_objCurrentPrinterSetting = objCurrentPrinterSetting;
        byte[] byData = objAllData.getBytes();
        // With no buffered or area data, an empty array is returned without begin or print
        // commands.
        if (0 == byData.length)
            return byData;
        ByteArray objPrintCommand = new ByteArray();
        objPrintCommand.append(this.m_objCommandCreator.getCommandPageModeBegin(this.m_iPageModeDensity));
        objPrintCommand.append(byData);
        int iFontIndex;
        // With emphasis equal to 1, bold is switched on with the end-state font just before the
        // page is printed and switched off right after.
        if (1 == this.m_iEmphasis) {
            iFontIndex = this.m_objEndPrinterSetting.getFontIndex();
            objPrintCommand.append(this.m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, this.m_iTargetStationIndex));
        }
        objPrintCommand.append(this.m_objCommandCreator.getCommandPagePrint());
        if (1 == this.m_iEmphasis) {
            iFontIndex = this.m_objEndPrinterSetting.getFontIndex();
            objPrintCommand.append(this.m_objCommandCreator.getCommandBold(iFontIndex, false, 0, 0, 0, this.m_iTargetStationIndex));
        }
        return objPrintCommand.getBytes();
    }

    public synchronized StatisticsPrintStruct getStatisticsPrintStruct() {
        StatisticsPrintStruct objStatisticsPrint = null;
        if (null != this.m_objPrintStruct) {
            // Returns a snapshot and then resets the live counters, so each call reports only the
            // counts gathered since the previous call. It returns null before
            // initializePageModeInstance.
            objStatisticsPrint = (StatisticsPrintStruct)this.m_objPrintStruct.clone();
            this.m_objPrintStruct.resetCountData();
        }
        return objStatisticsPrint;
    }

    public boolean isPageMode() {
        return this.m_bPageMode;
    }

    public synchronized void setMode(int iControl, PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException {
        Rectangle objPrintArea = null;
        boolean bPageMode = false;
        // Controls 1 and 2 enter page mode, controls 3 and 4 leave it, and any other value is
        // rejected before any state changes.
        switch (iControl) {
            case 3:
                bPageMode = false;
                break;
            case 1:
                bPageMode = true;
                break;
            case 4:
                bPageMode = false;
                break;
            case 2:
                bPageMode = true;
                break;
            default:
                throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iControl");
        }
        if (!bPageMode) {
            // Leaving page mode discards all areas and buffered commands. Entering page mode only
            // makes sure an area exists for the current print rectangle.
            deleteAllPrintArea();
            clearCommandBuffer();
        } else {
            objPrintArea = objPrinterCommonProperties.getPageModePrintArea(this.m_iTargetStationIndex);
            getPageModeArea(objPrintArea);
        }
        this.m_bPageMode = bPageMode;
    }

    public synchronized void clearPrintArea(PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException {
        if (null == objPrinterCommonProperties)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterCommonProperties");
        Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(this.m_iTargetStationIndex);
        // When the print rectangle's size equals the whole page-mode area, everything is discarded
        // and an empty area is re-created for that rectangle.
        if (objPrinterCommonProperties.getPageModeArea(this.m_iTargetStationIndex).equals(objPrintArea.getSize())) {
            clearCommandBuffer();
            deleteAllPrintArea();
            getPageModeArea(objPrintArea);
        } else {
            // A partial clear first drops the area whose key is exactly the cleared rectangle,
            // then checks the remaining areas against it.
            deletePrintArea(objPrintArea);
            Enumeration objEnum = this.m_objPrintAreaTable.keys();
            Rectangle objTemp = null;
            // The regeneration rectangle starts from the already committed region and grows by
            // union with every non-empty remaining key.
            Rectangle objRegenRect = (Rectangle)this.m_objCreateCommandArea.clone();
            boolean bNeedRegen = false;
            while (objEnum.hasMoreElements()) {
                objTemp = (Rectangle)objEnum.nextElement();
                if (objTemp.isEmpty())
                    continue;
                // An area lying wholly inside the cleared rectangle is simply dropped. For
                // example, clearing (0,0,100,100) removes an area at (10,10,20,20), while an area
                // at (50,50,100,100) only overlaps and sets bNeedRegen.
                if (objPrintArea.contains(objTemp)) {
                    deletePrintArea(objTemp);
                } else if (objTemp.intersects(objPrintArea)) {
                    bNeedRegen = true;
                }
                if (objRegenRect.isEmpty()) {
                    objRegenRect = objTemp;
                    continue;
                }
                objRegenRect = objRegenRect.union(objTemp);
            }
            // A partly covered area cannot be trimmed on its own. So every area is rendered into
            // the command buffer, the clear command follows, the areas are dropped, and the union
            // becomes the committed region.
            if (bNeedRegen) {
                ByteArray objByteArray = getCommandBuffer();
                appendPageModePrintCommand(objByteArray);
                appendClearAreaCommand(objByteArray, objPrintArea);
                deleteAllPrintArea();
                this.m_objCreateCommandArea = objRegenRect;
            } else if (this.m_objCreateCommandArea.intersects(objPrintArea)) {
                appendClearAreaCommand(getCommandBuffer(), objPrintArea);
            } else {
                // With nothing to clear, an area is still ensured for the rectangle so that later
                // appends find it.
                getPageModeArea(objPrintArea);
            }
        }
    }

    public BasePrinterSetting getEndSetting() {
        return this.m_objEndPrinterSetting;
    }

    public BasePrinterSetting getStartSetting() {
        return this.m_objStartPrinterSetting;
    }

    public void setStartSetting(BasePrinterSetting objBasePrinterSetting) {
        // A null argument is ignored and keeps the previous start setting. A non-null argument is
        // cloned, so the caller's later changes do not leak in.
        if (null == objBasePrinterSetting)
            return;
        this.m_objStartPrinterSetting = (BasePrinterSetting)objBasePrinterSetting.clone();
    }

    protected BasePageModeArea createPageModeAreaInstance(Rectangle objRect) {
        BasePageModeArea objTemp = null;
        // The start setting is cloned for each area, so m_objStartPrinterSetting must be set
        // before any area is created.
        objTemp =  new CommonPageModeArea();
        objTemp.initializePageMode(this.m_iTargetStationIndex, this.m_objMaxPageModeSize, this.m_iPageModeDensity);
        try {
            objTemp.setCommandCreator(this.m_objCommandCreator);
            objTemp.setDeviceCapability(this.m_objDeviceCapabilityStruct);
            objTemp.setImageInstance(this.m_objSetBitmap);
            objTemp.setStartSetting((BasePrinterSetting)this.m_objStartPrinterSetting.clone());
            objTemp.setPageModeArea(objRect);
        } catch (IllegalParameterException e) {}
        return objTemp;
    }

    protected void updateAreaProperties(BasePageModeArea objBasePageModeArea, PrinterCommonProperties objPrinterCommonProperties) {
        objBasePageModeArea.setHorizontalPosition(objPrinterCommonProperties.getPageModeHorizontalPosition(this.m_iTargetStationIndex));
        objBasePageModeArea.setVerticalPosition(objPrinterCommonProperties.getPageModeVerticalPosition(this.m_iTargetStationIndex));
        objBasePageModeArea.setPrintDirection(objPrinterCommonProperties.getPageModePrintDirection(this.m_iTargetStationIndex));
        objBasePageModeArea.setEmphasis(this.m_iEmphasis);
    }

    protected BasePageModeArea getPageModeArea(Rectangle objRect) {
        BasePageModeArea objTemp = null;
        // The table is created on first use. A missing key leads to a new area built from the
        // current fields and stored under objRect.
        if (null != this.m_objPrintAreaTable) {
            if (this.m_objPrintAreaTable.containsKey(objRect))
                objTemp = (BasePageModeArea)this.m_objPrintAreaTable.get(objRect);
        } else {
            this.m_objPrintAreaTable = new Hashtable();
        }
        if (null == objTemp) {
            objTemp = createPageModeAreaInstance(objRect);
            this.m_objPrintAreaTable.put(objRect, objTemp);
        }
        return objTemp;
    }

    protected void deletePrintArea(Rectangle objRect) {
        if (null != this.m_objPrintAreaTable &&
                this.m_objPrintAreaTable.containsKey(objRect)) {
            BasePageModeArea objTemp = null;
            objTemp = (BasePageModeArea)this.m_objPrintAreaTable.remove(objRect);
            // The removed area is told to flush its data after it leaves the table.
            objTemp.flushPageModeData();
        }
    }

    protected void deleteAllPrintArea() {
        if (null != this.m_objPrintAreaTable) {
            Enumeration objEnum = this.m_objPrintAreaTable.keys();
            Rectangle objTemp = null;
            while (objEnum.hasMoreElements()) {
                objTemp = (Rectangle)objEnum.nextElement();
                deletePrintArea(objTemp);
            }
            // Clearing after the loop empties the table even if the enumeration did not reach
            // every key.
            this.m_objPrintAreaTable.clear();
        }
    }

    protected void appendPageModePrintCommand(ByteArray objByteArray) {
        Object objRect = null;
        BasePageModeArea objArea = null;
        Enumeration objEnum = this.m_objPrintAreaTable.keys();
        BasePrinterSetting objCurrentSetting = this.m_objCurrentPrinterSetting;
        BasePrinterSetting objPageModeSetting = null;
        BasePrinterSetting objAreaStartSetting = null;
        long lRequestParams = 0L;
        // Without a current setting, the start setting is used as the baseline, so one of the two
        // must be non-null.
        if (null == objCurrentSetting)
            objCurrentSetting = this.m_objStartPrinterSetting;
        // The independent properties are requested up front, so they are sent with the first
        // non-empty area together with any differences found.
        lRequestParams = objCurrentSetting.getIndependentProperties();
        while (objEnum.hasMoreElements()) {
            objRect = objEnum.nextElement();
            objArea = (BasePageModeArea)this.m_objPrintAreaTable.get(objRect);
            // Areas with an empty rectangle contribute no data and do not move the tracked
            // setting.
            if (objArea.getPageModeArea().isEmpty())
                continue;
            objAreaStartSetting = objArea.getStartSetting();
            // The flags for properties that differ between the tracked setting and the area's
            // start setting are OR-ed in. When the result is non-zero, one switching command is
            // emitted and the flags are reset. For example, if the flags stay 0 because the
            // settings match, the area's data follows directly.
            lRequestParams |= objCurrentSetting.compareProperties(objAreaStartSetting);
            if (0L != lRequestParams) {
                objByteArray.append(this.m_objCommandCreator.getAppendedCommand(lRequestParams, objAreaStartSetting));
                lRequestParams = 0L;
            }
            objByteArray.append(objArea.getPageModeData());
            updateStatisticsCount(objArea.getStatisticsPrintStruct());
            // The tracked setting advances to the setting in force after this area, so the next
            // area is compared against what the printer will actually be using.
            objPageModeSetting = objArea.getPrintSetting();
            if (null != objPageModeSetting)
                objCurrentSetting = objPageModeSetting;
        }
        // A clone is stored so that later changes inside the areas do not change the recorded
        // state.
        this.m_objCurrentPrinterSetting = (BasePrinterSetting)objCurrentSetting.clone();
    }

    protected void clearCommandBuffer() {
        // Resetting the current setting makes the next render fall back to the start setting. The
        // empty rectangle means that nothing is committed.
        this.m_objCurrentPrinterSetting = null;
        this.m_objCommandBuffer = null;
        this.m_objCreateCommandArea = new Rectangle();
    }

    protected ByteArray getCommandBuffer() {
        if (null == this.m_objCommandBuffer)
            this.m_objCommandBuffer = new ByteArray();
        return this.m_objCommandBuffer;
    }

    protected void appendClearAreaCommand(ByteArray objByteArray, Rectangle objRect) {
        // The rectangle is first selected as the print area, so the clear command that follows
        // applies only to that rectangle.
        objByteArray.append(this.m_objCommandCreator.getCommandPageModePrintArea(objRect));
        objByteArray.append(this.m_objCommandCreator.getCommandPageModeClear());
    }

    protected void updateStatisticsCount(StatisticsPrintStruct objStatisticsPrint) {
        // A null struct from an area is skipped. Otherwise each of the six counters is passed to
        // this station's struct through its setter.
        if (null == objStatisticsPrint)
            return;
        this.m_objPrintStruct.setBarCodePrintedCount(objStatisticsPrint.getBarCodePrintedCount());
        this.m_objPrintStruct.setCharPrintedCount(objStatisticsPrint.getCharPrintedCount());
        this.m_objPrintStruct.setLineFeedCount(objStatisticsPrint.getLineFeedCount());
        this.m_objPrintStruct.setLinePrintedCount(objStatisticsPrint.getLinePrintedCount());
        this.m_objPrintStruct.setRecPaperCutCount(objStatisticsPrint.getRecPaperCutCount());
        this.m_objPrintStruct.setStampFireCount(objStatisticsPrint.getStampFireCount());
    }
}
