package com.valvanix.upos.core.v1_11_0003.pntr;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnitConversion;

import java.awt.Dimension;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService111;

// Station indices used below: 0 = receipt, 1 = slip, 2 = journal.
public abstract class CommonPrinterService
    extends CommonService
    implements BaseAccessToService, 
               PrinterResponseListener,
               PrinterInitializeListener,
               StateListener,
               POSPrinterService111,
               BaseNotifyFirmProcess,
               BaseFirmEventListener,
               BaseGetConfirmState {	
	/**
	 * Provides the per-station print DPI used to convert between dots and map mode units.
	 */
	protected DeviceCapabilityStruct m_objCapStruct = null;
	
	/**
	 * Joins the entries with commas, in array order; an empty array gives "". With the rotation
	 * flag each code becomes its text token, so {1, 257} gives "0,R90"; without it the numbers are
	 * written as they are, so {42, 56} gives "42,56". A code outside the four rotation values adds
	 * an empty token.
	 */
	protected String convertListProperty(int[] lists, boolean flagRotationProperty){
	    StringBuffer buffer = new StringBuffer();
	    String strText = ""; 
        for(int i=0;i<lists.length;i++) {
        	if (buffer.length() > 0) {
        	    buffer.append(","); 
        	}
        	if (flagRotationProperty) {
            	// Reset for each entry so a code that matches no case appends nothing instead of
            	// the previous entry's token.
            	strText = "";
            	// rotation codes: 1 = normal, 257 = right 90, 258 = left 90, 259 = 180
        	    switch (lists[i]) {
        	        case 1:
        	            strText = "0";
        	            break;
        	        case 257:
        	            strText = "R90";
        	            break;
        	        case 258:
        	            strText = "L90";
        	            break;
        	        case 259:
        	            strText = "180";
        	            break;
        	    }
        	    buffer.append(strText); 
        	} else {
        	    buffer.append(lists[i]); 
        	}
        }
        return buffer.toString();
	}
	
    //----------------------------------------------------------------
    // 下記メソッドは、jpos.POSPrinterServiceを実装しています。
    //
    // Implements jpos.POSPrinterService.
    //----------------------------------------------------------------
    @Override
    public boolean getCoverOpen() throws JposException {
		checkOpenClaimEnable();
	    return ((PrinterCommonProperties)m_objProperties).getCoverOpen();
    }
    @Override
    public int getErrorLevel() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getErrorLevel();
    }
    @Override
    public int getErrorStation() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getErrorStation();
    }
    @Override
    public String getErrorString() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getErrorString();
    }
    @Override
    public boolean getFlagWhenIdle() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
    }
    @Override
    public void setFlagWhenIdle(boolean blnFlagWhenIdle) throws JposException {
		checkOpen();
		// Setting the value it already has returns before storing, so no FlagWhenIdle event is
		// fired for a no-op.
		if (getFlagWhenIdle() == blnFlagWhenIdle) {
		    return;
		}
	    ((PrinterCommonProperties)m_objProperties).setFlagWhenIdle(blnFlagWhenIdle);
		// The event is fired only after the new value is stored, so handlers that read the
		// property see the new value.
		fireFlagWhenIdleEvent(blnFlagWhenIdle);
    }
    @Override
    public String getFontTypefaceList() throws JposException {
		checkOpen();
		StringBuffer buffer = new StringBuffer();
        String[] strLists = ((PrinterCommonProperties)m_objProperties).getFontTypefaceList();
        for(int i=0;i<strLists.length;i++) {
        	// A separator is written before an entry only from the second one on and only when
        	// that entry is non-empty. For example, {"A", "", "B"} gives "A,B".
        	if ((i >= 1) && (strLists[i] != null) && (!strLists[i].equals(""))) {
        	    buffer.append(","); 
        	}
        	buffer.append(strLists[i]); 
        }
        return buffer.toString();
    }
    @Override
    public int getJrnCartridgeState() throws JposException {
		// Cartridge state needs only open and claim, not enable, and does not call confirmStation.
		checkOpenClaim();
	    return getCartridgeState(2);
    }
    @Override
    public int getJrnCurrentCartridge() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    return getCurrentCartridge(2);
    }
    @Override
    public void setJrnCurrentCartridge(int cCartridgeType) throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    setCurrentCartridge(2, cCartridgeType);
    }
    @Override
    public boolean getJrnEmpty() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    return getEmpty(2);
    }
    @Override
    public boolean getJrnLetterQuality() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    return getLetterQuality(2);
    }
    @Override
    public void setJrnLetterQuality(boolean blnJrnLetterQuality) throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    setLetterQuality(2, blnJrnLetterQuality);
    }
    @Override
    public int getJrnLineChars() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    return getLineChars(2);
    }
    @Override
    public void setJrnLineChars(int nJrnLineChars) throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    setLineChars(2, nJrnLineChars);
    }
    @Override
    public String getJrnLineCharsList() throws JposException {
		// Line chars lists can be read while only open, without claim or enable.
		checkOpen();
		confirmStation(2);
	    return getLineCharsList(2);
    }
    @Override
    public int getJrnLineHeight() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    // Line height is held in dots. It is reported in the current map mode using the vertical
	    // DPI of the station.
	    return UnitConversion.convertDotToMap(getLineHeight(2),
				                              ((PrinterCommonProperties)m_objProperties).getMapMode(),
				                              m_objCapStruct.getPrintDpiY(2));
    }
    @Override
    public void setJrnLineHeight(int nJrnLineHeight) throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    // The value given in map mode units is converted to dots with the station's vertical DPI
	    // and cast to int before storing.
	    setLineHeight(2,
	    		      (int)UnitConversion.convertMapToDot(nJrnLineHeight,
						                                  ((PrinterCommonProperties)m_objProperties).getMapMode(),
								                          m_objCapStruct.getPrintDpiY(2)));
    }
    @Override
    public int getJrnLineSpacing() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    return UnitConversion.convertDotToMap(getLineSpacing(2),
				                              ((PrinterCommonProperties)m_objProperties).getMapMode(),
				                              m_objCapStruct.getPrintDpiY(2));
    }
    @Override
    public void setJrnLineSpacing(int nJrnLineSpacing) throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    setLineSpacing(2,
		    		   (int)UnitConversion.convertMapToDot(nJrnLineSpacing,
						                                   ((PrinterCommonProperties)m_objProperties).getMapMode(),
								                           m_objCapStruct.getPrintDpiY(2)));
    }
    @Override
    public int getJrnLineWidth() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    return getLineWidth(2, true);
    }
    @Override
    public boolean getJrnNearEnd() throws JposException {
		checkOpenClaimEnable();
		confirmStation(2);
	    return getNearEnd(2);
    }
    @Override
    public boolean getMapCharacterSet() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getMapCharacterSet();
    }
    @Override
    public void setMapCharacterSet(boolean blnMapCharacterSet) throws JposException {
		checkOpen();
		// Turning mapping off is always allowed. Turning it on needs the capability, otherwise
		// 1003 is thrown and the value is left unchanged.
		if ((!getCapMapCharacterSet()) && (blnMapCharacterSet)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
	    ((PrinterCommonProperties)m_objProperties).setMapCharacterSet(blnMapCharacterSet);
    }
    @Override
    public int getMapMode() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getMapMode();
    }
    @Override
    public void setMapMode(int nMode) throws JposException {
		checkOpen();
		// map modes 1 to 4 are accepted
		switch (nMode) {
		    case 1:
            case 2:
            case 3:
            case 4:
            	((PrinterCommonProperties)m_objProperties).setMapMode(nMode);
            	break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
    }
    @Override
    public String getRecBarCodeRotationList() throws JposException {
		checkOpen();
		confirmStation(0);
        return convertListProperty(getBarCodeRotationList(0), true);
    }
    @Override
    public String getRecBitmapRotationList() throws JposException {
	    checkOpen();
		confirmStation(0);
	    return convertListProperty(getBitmapRotationList(0), true);
    }
    @Override
    public int getRecCartridgeState() throws JposException {
		checkOpenClaim();
	    return getCartridgeState(0);
    }
    @Override
    public int getRecCurrentCartridge() throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    return getCurrentCartridge(0);
    }
    @Override
    public void setRecCurrentCartridge(int nRecCurrentCartridge) throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    setCurrentCartridge(0, nRecCurrentCartridge);
    }
    @Override
    public boolean getRecEmpty() throws JposException {
	    checkOpenClaimEnable();
	    confirmStation(0);
	    return getEmpty(0);
    }
    @Override
    public boolean getRecLetterQuality() throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    return getLetterQuality(0);
    }
    @Override
    public void setRecLetterQuality(boolean blnRecLetterQuality) throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    setLetterQuality(0, blnRecLetterQuality);
    }
    @Override
    public int getRecLineChars() throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    return getLineChars(0);
    }
    @Override
    public void setRecLineChars(int nRecLineChars) throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    setLineChars(0, nRecLineChars);
		// Sideways limits are recomputed after the new line chars value is stored, so they reflect
		// it.
		updateSidewaysMaxChars(0);
		updateSidewaysMaxLines(0);
    }
    @Override
    public String getRecLineCharsList() throws JposException {
		checkOpen();
		confirmStation(0);
	    return getLineCharsList(0);
    }
    @Override
    public int getRecLineHeight() throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    return UnitConversion.convertDotToMap(getLineHeight(0),
				                              ((PrinterCommonProperties)m_objProperties).getMapMode(),
				                              m_objCapStruct.getPrintDpiY(0));
    }
    @Override
    public void setRecLineHeight(int nRecLineHeight) throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    setLineHeight(0,
	    		      (int)UnitConversion.convertMapToDot(nRecLineHeight,
			                                              ((PrinterCommonProperties)m_objProperties).getMapMode(),
							                              m_objCapStruct.getPrintDpiY(0)));
    }
    @Override
    public int getRecLineSpacing() throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    return UnitConversion.convertDotToMap(getLineSpacing(0),
				                              ((PrinterCommonProperties)m_objProperties).getMapMode(),
				                              m_objCapStruct.getPrintDpiY(0));
    }
    @Override
    public void setRecLineSpacing(int nRecLineSpacing) throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    setLineSpacing(0,
	    		       (int)UnitConversion.convertMapToDot(nRecLineSpacing,
						                                   ((PrinterCommonProperties)m_objProperties).getMapMode(),
								                           m_objCapStruct.getPrintDpiY(0)));
	    // On the receipt, a spacing change also recomputes LinesToPaperCut before the sideways
	    // line limit. The slip setter updates only the sideways line limit.
	    updateRecLinesToPaperCut();
		updateSidewaysMaxLines(0);
    }
    @Override
    public int getRecLinesToPaperCut() throws JposException {
	    checkOpenClaimEnable();
		confirmStation(0);
	    return ((PrinterCommonProperties)m_objProperties).getRecLinesToPaperCut();
    }
    @Override
    public int getRecLineWidth() throws JposException {
	    checkOpenClaimEnable();
		confirmStation(0);
	    return getLineWidth(0, true);
    }
    @Override
    public boolean getRecNearEnd() throws JposException {
	    checkOpenClaimEnable();
		confirmStation(0);
	    return getNearEnd(0);
    }
    @Override
    public int getRecSidewaysMaxChars() throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    return getSidewaysMaxChars(0);
    }
    @Override
    public int getRecSidewaysMaxLines() throws JposException {
		checkOpenClaimEnable();
		confirmStation(0);
	    return getSidewaysMaxLines(0);
    }
    @Override
    public int getRotateSpecial() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
    }
    @Override
    public void setRotateSpecial(int nRotateSpecial) throws JposException {
		checkOpen();
		boolean blnErrFlag = false;
		// Special rotation is checked only against the receipt bar code rotation list, even though
		// only open is required. Reading that list also runs confirmStation(0), so a failure there
		// propagates out of this setter.
		String strRotationList = getRecBarCodeRotationList();
		switch (nRotateSpecial) {
		    case 1:
		    	break;
		    case 257:
		    	blnErrFlag = (strRotationList.indexOf("R90") == -1);
		    	break;
		    case 258:
		    	blnErrFlag = (strRotationList.indexOf("L90") == -1);
		    	break;
		    case 259:
		    	blnErrFlag = (strRotationList.indexOf("180") == -1);
		    	break;
		    default:
		    	blnErrFlag = true;
			    break;
		}
		// An empty rotation list rejects every value, including 1, which the switch above
		// otherwise always accepts.
		if (strRotationList.equals("")) {
		    blnErrFlag = true;
		}
		// On rejection the stored RotateSpecial keeps its previous value.
		if (blnErrFlag) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
	    ((PrinterCommonProperties)m_objProperties).setRotateSpecial(nRotateSpecial);
    }
    @Override
    public String getSlpBarCodeRotationList() throws JposException {
	    checkOpen();
	    // Slip properties read and write data at the index returned by getSlipSelection rather
	    // than at index 1. confirmStation(1) still checks the slip station itself.
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return convertListProperty(getBarCodeRotationList(nSlipSelection), true);
    }
    @Override
    public String getSlpBitmapRotationList() throws JposException {
	    checkOpen();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return convertListProperty(getBitmapRotationList(nSlipSelection), true);
    }
    @Override
    public int getSlpCartridgeState() throws JposException {
		checkOpenClaim();
	    return getCartridgeState(1);
    }
    @Override
    public int getSlpCurrentCartridge() throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return getCurrentCartridge(nSlipSelection);
    }
    @Override
    public void setSlpCurrentCartridge(int nSlpCurrentCartridge) throws JposException {
		checkOpenClaimEnable();
		int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);
		setCurrentCartridge(nSlipSelection, nSlpCurrentCartridge);
    }
    @Override
    public boolean getSlpEmpty() throws JposException {
		checkOpenClaimEnable();
		confirmStation(1);
	    // Unlike most slip properties, paper empty and near end always use index 1, whatever the
	    // slip selection is.
	    return getEmpty(1);
    }
    @Override
    public boolean getSlpLetterQuality() throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return getLetterQuality(nSlipSelection);
    }
    @Override
    public void setSlpLetterQuality(boolean blnSlpLetterQuality) throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    setLetterQuality(nSlipSelection, blnSlpLetterQuality);
    }
    @Override
    public int getSlpLineChars() throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return getLineChars(nSlipSelection);
    }
    @Override
    public void setSlpLineChars(int nSlpLineChars) throws JposException {
		checkOpenClaimEnable();
		int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);
		setLineChars(nSlipSelection, nSlpLineChars);
		updateSidewaysMaxChars(nSlipSelection);
		updateSidewaysMaxLines(nSlipSelection);
    }
    @Override
    public String getSlpLineCharsList() throws JposException {
	    checkOpen();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return getLineCharsList(nSlipSelection);
    }
    @Override
    public int getSlpLineHeight() throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return UnitConversion.convertDotToMap(getLineHeight(nSlipSelection),
				                              ((PrinterCommonProperties)m_objProperties).getMapMode(),
				                              m_objCapStruct.getPrintDpiY(nSlipSelection));
    }
    @Override
    public void setSlpLineHeight(int nSlpLineHeight) throws JposException {
		checkOpenClaimEnable();
		int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);
		setLineHeight(nSlipSelection,
				      (int)UnitConversion.convertMapToDot(nSlpLineHeight,
									                      ((PrinterCommonProperties)m_objProperties).getMapMode(),
											              m_objCapStruct.getPrintDpiY(nSlipSelection)));
    }
    @Override
    public int getSlpLinesNearEndToEnd() throws JposException {
	    checkOpenClaimEnable();
	    ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
		return ((PrinterCommonProperties)m_objProperties).getSlpLinesNearEndToEnd();
    }
    @Override
    public int getSlpLineSpacing() throws JposException {
		checkOpenClaimEnable();
		confirmStation(1);
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return UnitConversion.convertDotToMap(getLineSpacing(nSlipSelection),
				                              ((PrinterCommonProperties)m_objProperties).getMapMode(),
				                              m_objCapStruct.getPrintDpiY(nSlipSelection));
    }
    @Override
    public void setSlpLineSpacing(int nSlpLineSpacing) throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    setLineSpacing(nSlipSelection,
	    		       (int)UnitConversion.convertMapToDot(nSlpLineSpacing,
			                                               ((PrinterCommonProperties)m_objProperties).getMapMode(),
			                                               m_objCapStruct.getPrintDpiY(nSlipSelection)));
		// The sideways line limit is refreshed after the new spacing is stored.
		updateSidewaysMaxLines(nSlipSelection);
    }
    @Override
    public int getSlpLineWidth() throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
		return getLineWidth(nSlipSelection, true);
    }
    @Override
    public int getSlpMaxLines() throws JposException {
	    checkOpenClaimEnable();
	    confirmStation(1);
	    // A printer with full slip capability always reports 0 here, whatever value is stored.
	    if (getCapSlpFullslip()) {
		    return 0;
	    }
	    return ((PrinterCommonProperties)m_objProperties).getSlpMaxLines();
    }
    @Override
    public boolean getSlpNearEnd() throws JposException {
		checkOpenClaimEnable();
		confirmStation(1);
		return getNearEnd(1);
    }
    @Override
    public int getSlpPrintSide() throws JposException {
		checkOpenClaimEnable();
		confirmStation(1);
	    return ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
    }
    @Override
    public int getSlpSidewaysMaxChars() throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return getSidewaysMaxChars(nSlipSelection);
    }
    @Override
    public int getSlpSidewaysMaxLines() throws JposException {
		checkOpenClaimEnable();
	    int nSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    confirmStation(1);
	    return getSidewaysMaxLines(nSlipSelection);
    }
    @Override
    public boolean getCapConcurrentPageMode() throws JposException {
		checkOpen();
	    return ((PrinterCommonProperties)m_objProperties).getCapConcurrentPageMode();
    }
    @Override
    public boolean getCapRecPageMode() throws JposException {
		checkOpen();
	    return getCapPageMode(0);
    }
    /**
     * Reports page mode capability for the given station index.
     */
    protected boolean getCapPageMode(int nStation) {
	    return ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(nStation);
    }
    @Override
    public boolean getCapSlpPageMode() throws JposException {
		checkOpen();
	    return getCapPageMode(1);
    }
    @Override
    public String getPageModeArea() throws JposException {
		checkOpen();
		String strArea = "";
		// A PageModeStation of 0 means no page mode station is set. The area is then "", and the
		// descriptor and horizontal position are 0.
		int nPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
	    if (nPageModeStation == 0x0000) {
	        return strArea;
	    }
	    // From here on the PageModeStation value is used only as the local index returned by
	    // getStationIndex.
	    int nLocalStation = getStationIndex(nPageModeStation);
    	Dimension objArea = ((PrinterCommonProperties)m_objProperties).getPageModeArea(nLocalStation);
    	int nTemp1 = (int)objArea.getWidth();
    	int nTemp2 = (int)objArea.getHeight();
	    // Page mode data is read at the local station index. For the slip, the DPI used to convert
	    // it comes from the slip selection index instead.
	    int nSlipSelection = nLocalStation;
	    if (nLocalStation == 1) {
	    	nSlipSelection =  ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    }
	    // Width is converted with the horizontal DPI and height with the vertical DPI. The result
	    // is "width,height" in the current map mode, so converted values 512 and 800 give
	    // "512,800".
	    nTemp1 = UnitConversion.convertDotToMap(nTemp1,
                                                ((PrinterCommonProperties)m_objProperties).getMapMode(),
							                    m_objCapStruct.getPrintDpiX(nSlipSelection));
	    nTemp2 = UnitConversion.convertDotToMap(nTemp2,
				                                ((PrinterCommonProperties)m_objProperties).getMapMode(),
						                        m_objCapStruct.getPrintDpiY(nSlipSelection));
	    StringBuffer buffer = new StringBuffer();
	    buffer.append(nTemp1);
	    buffer.append(",");
	    buffer.append(nTemp2);
	    strArea = buffer.toString();
	    return strArea;
    }
    @Override
    public int getPageModeDescriptor() throws JposException {
		checkOpen();
		int nRet = 0;
		int nPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
	    if (nPageModeStation == 0x0000) {
	        return nRet;
	    }
	    int nLocalStation = getStationIndex(nPageModeStation);
	    // The descriptor is returned as stored for the station, with no unit conversion.
	    nRet = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(nLocalStation);
	    return nRet;
    }
    @Override
    public int getPageModeHorizontalPosition() throws JposException {
		checkOpen();
		int nTemp = 0;
		int nPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
	    if (nPageModeStation == 0x0000) {
	        return nTemp;
	    }
	    int nLocalStation = getStationIndex(nPageModeStation);
	    nTemp = ((PrinterCommonProperties)m_objProperties).getPageModeHorizontalPosition(nLocalStation);
	    int nSlipSelection = nLocalStation;
	    if (nLocalStation == 1) {
	    	nSlipSelection =  ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    }
	    // Stored in dots and converted with the horizontal DPI, like the page area width.
	    nTemp = UnitConversion.convertDotToMap(nTemp,
                                               ((PrinterCommonProperties)m_objProperties).getMapMode(),
							                   m_objCapStruct.getPrintDpiX(nSlipSelection));
	    return nTemp;
    }
    @Override
    public void setPageModeHorizontalPosition(int nNewValue) throws JposException {
		checkOpen();
		int nPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
	    // The page mode station is checked before the value, so with no station set the error is
	    // 1005 even for a negative value.
	    if (nPageModeStation == 0x0000) {
		    throw new JposException(JposConst.JPOS_E_ILLEGAL , 1005, "Invalid value is set to the PageModeStation property.");
	    }
	    // Negative positions are rejected with 1004 before any conversion and leave the stored
	    // position unchanged.
	    if (nNewValue < 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
	    }
	    int nLocalStation = getStationIndex(nPageModeStation);
	    int nSlipSelection = nLocalStation;
	    if (nLocalStation == 1) {
	    	nSlipSelection =  ((PrinterCommonProperties)m_objProperties).getSlipSelection();
	    }
	    // The position is stored in dots for the selected station. Reads convert it back with the
	    // same horizontal DPI, so a value that is not a whole number of dots may not read back
	    // exactly.
	    int nNewStatus = (int)UnitConversion.convertMapToDot(nNewValue,
		                                                     ((PrinterCommonProperties)m_objProperties).getMapMode(),
								                             m_objCapStruct.getPrintDpiX(nSlipSelection));
	    ((PrinterCommonProperties)m_objProperties).setPageModeHorizontalPosition(nNewStatus, nLocalStation);
    }
}
