package com.valvanix.upos.pntr;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.firm.BaseFirmEventListener;
import com.valvanix.upos.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.io.BaseAccessToService;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.uposcommon.util.UnitConversion;

import jpos.JposException;
import jpos.services.POSPrinterService111;

/**
 * Base printer service. Its station getters select a unit index that the properties and capability
 * struct are keyed by: receipt uses 0 and journal uses 2. Slip capabilities use the current slip
 * selection, but slip presence uses 1. Property getters check only that the device is open. Status
 * and line settings also require claim and enable.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
    PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService111,
    BaseNotifyFirmProcess, BaseFirmEventListener,BaseGetConfirmState {

  /**
   * Must be set before setCharacterSet is called, because the character set and international
   * character are written to it.
   */
  protected BasePrinterSetting m_objPrinterSetting = null;
  /** Capability struct */
  protected DeviceCapabilityStruct m_objCapStruct = null;

  // When true, the international character set is not derived from the character set
  protected boolean m_bXmlUsedInterCharacterSet = false;

  /**
   * Gets the cartridge sensor capability of the Journal station.
   */
  public int getCapJrnCartridgeSensor() throws JposException {
    checkOpen();
    return getCapCartridgeSensor(2);
  }

  /**
   * Gets the Journal station color capability.
   */
  public int getCapJrnColor() throws JposException {
    checkOpen();
    return getCapColor(2);
  }

  /**
   * Determines whether the Journal station supports double-high printing.
   */
  public boolean getCapJrnDhigh() throws JposException {
    checkOpen();
    return getCapDhigh(2);
  }

  /**
   * Determines whether the Journal station supports double-wide printing.
   */
  public boolean getCapJrnDwide() throws JposException {
    checkOpen();
    return getCapDwide(2);
  }

  /**
   * Determines whether the Journal station supports double-wide and double-high printing.
   */
  public boolean getCapJrnDwideDhigh() throws JposException {
    checkOpen();
    return getCapDwideDhigh(2);
  }

  /**
   * Determines whether the Journal station has an empty/not empty sensor.
   */
  public boolean getCapJrnEmptySensor() throws JposException {
    checkOpen();
    return getCapEmptySensor(2);
  }

  /**
   * Determines whether the Journal station supports italic printing.
   */
  public boolean getCapJrnItalic() throws JposException {
    checkOpen();
    return getCapItalic(2);
  }

  /**
   * Determines whether the Journal station has a near-end sensor
   */
  public boolean getCapJrnNearEndSensor() throws JposException {
    checkOpen();
    return getCapNearEndSensor(2);
  }

  /**
   * Determines whether the Journal station is present.
   */
  public boolean getCapJrnPresent() throws JposException {
    checkOpen();
    return getCapPresent(2);
  }

  public boolean getCapJrnUnderline() throws JposException {
    checkOpen();
    return getCapUnderline(2);
  }

  public boolean getCapMapCharacterSet() throws JposException {
    checkOpen();
    // Read straight from the properties, and setMapCharacterSet consults it before allowing true.
    return ((PrinterCommonProperties) m_objProperties).getCapMapCharacterSet();
  }

  /**
   * Determines whether the Receipt station supports 2-color printing
   */
  public boolean getCapRec2Color() throws JposException {
    checkOpen();
    return getCap2Color(0);
  }

  /**
   * Determines whether the Receipt station can print bar codes.
   */
  public boolean getCapRecBarCode() throws JposException {
    checkOpen();
    return getCapBarCode(0);
  }

  /**
   * Determines whether the Receipt station can print bitmaps.
   */
  public boolean getCapRecBitmap() throws JposException {
    checkOpen();
    return getCapBitmap(0);
  }

  /**
   * Indicates if the Receipt station supports bold printing.
   */
  public boolean getCapRecBold() throws JposException {
    checkOpen();
    return getCapBold(0);
  }

  /** Gets the cartridge sensor capability of the Receipt station. */
  public int getCapRecCartridgeSensor() throws JposException {
    checkOpen();
    return getCapCartridgeSensor(0);
  }

  /**
   * Gets the Receipt station color capability.
   */
  public int getCapRecColor() throws JposException {
    checkOpen();
    return getCapColor(0);
  }

  /**
   * Determines whether the Receipt station supports double-high printing.
   */
  public boolean getCapRecDhigh() throws JposException {
    checkOpen();
    return getCapDhigh(0);
  }

  /**
   * Determines whether the Receipt station supports double-wide printing.
   */
  public boolean getCapRecDwide() throws JposException {
    checkOpen();
    return getCapDwide(0);
  }

  /**
   * Determines whether the Receipt station supports double-wide and double-high printing.
   */
  public boolean getCapRecDwideDhigh() throws JposException {
    checkOpen();
    return getCapDwideDhigh(0);
  }

  /**
   * Determines whether the Receipt station has an empty/not empty sensor.
   */
  public boolean getCapRecEmptySensor() throws JposException {
    checkOpen();
    return getCapEmptySensor(0);
  }

  /**
   * Determines whether the Receipt station supports italic printing.
   */
  public boolean getCapRecItalic() throws JposException {
    checkOpen();
    return getCapItalic(0);
  }

  /**
   * Indicates if the printer is capable of rotating Receipt station characters 90 degrees
   * counter-clockwise.
   */
  public boolean getCapRecLeft90() throws JposException {
    checkOpen();
    return getCapLeft90(0);
  }

  /**
   * Indicates the mark feed capability of the Receipt station.
   */
  public int getCapRecMarkFeed() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getCapRecMarkFeed();
  }

  /**
   * Determines whether the Receipt station has a near-end sensor
   */
  public boolean getCapRecNearEndSensor() throws JposException {
    checkOpen();
    return getCapNearEndSensor(0);
  }

  /**
   * Indicates whether the printer can cut the paper
   */
  public boolean getCapRecPapercut() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getCapRecPapercut();
  }

  /**
   * Determines whether the Receipt station is present.
   */
  public boolean getCapRecPresent() throws JposException {
    checkOpen();
    return getCapPresent(0);
  }

  /**
   * Indicates if the printer is capable of rotating Receipt station characters 90 degrees
   * clockwise.
   */
  public boolean getCapRecRight90() throws JposException {
    checkOpen();
    return getCapRight90(0);
  }

  /**
   * Indicates if the printer is capable of rotating Receipt station characters 180 degrees.
   */
  public boolean getCapRecRotate180() throws JposException {
    checkOpen();
    return getCapRotate180(0);
  }

  /**
   * Indicates if the Receipt station has a stamp function.
   */
  public boolean getCapRecStamp() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getCapRecStamp();
  }

  public boolean getCapRecUnderline() throws JposException {
    checkOpen();
    return getCapUnderline(0);
  }

  /**
   * Determines whether the Slip station can print bar codes.
   */
  public boolean getCapSlpBarCode() throws JposException {
    checkOpen();
    // The capability is looked up for the unit given by the current slip selection, so it changes
    // when the selection changes.
    return getCapBarCode(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station supports 2-color printing
   */
  public boolean getCapSlp2Color() throws JposException {
    checkOpen();
    return getCap2Color(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station can print bitmaps.
   */
  public boolean getCapSlpBitmap() throws JposException {
    checkOpen();
    return getCapBitmap(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Indicates if the Slip station supports bold printing.
   */
  public boolean getCapSlpBold() throws JposException {
    checkOpen();
    return getCapBold(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  public boolean getCapSlpBothSidesPrint() throws JposException {
    checkOpen();
    return (((PrinterCommonProperties) m_objProperties).getCapSlpBothSidesPrint());
  }

  /** Gets the cartridge sensor capability of the Slip station. */
  public int getCapSlpCartridgeSensor() throws JposException {
    checkOpen();
    return getCapCartridgeSensor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Gets the Slip station color capability.
   */
  public int getCapSlpColor() throws JposException {
    checkOpen();
    return getCapColor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station supports double-high printing.
   */
  public boolean getCapSlpDhigh() throws JposException {
    checkOpen();
    return getCapDhigh(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station supports double-wide printing.
   */
  public boolean getCapSlpDwide() throws JposException {
    checkOpen();
    return getCapDwide(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station supports double-wide and double-high printing.
   */
  public boolean getCapSlpDwideDhigh() throws JposException {
    checkOpen();
    return getCapDwideDhigh(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station has an empty/not empty sensor.
   */
  public boolean getCapSlpEmptySensor() throws JposException {
    checkOpen();
    return getCapEmptySensor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Full slip is reported as unavailable when slip selection 3 is active.
   */
  public boolean getCapSlpFullslip() throws JposException {
    // Slip selection 3 always reports no full-slip support, even when the properties report the
    // capability. Other slip capabilities just pass the selection through as the unit index.
    checkOpen();
    boolean bRet = ((PrinterCommonProperties) m_objProperties).getCapSlpFullslip();
    if (3 == ((PrinterCommonProperties) m_objProperties).getSlipSelection())
      bRet = false;
    return bRet;
  }

  /**
   * Determines whether the Slip station supports italic printing.
   */
  public boolean getCapSlpItalic() throws JposException {
    checkOpen();
    return getCapItalic(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Indicates if the printer is capable of rotating Slip station characters 90 degrees
   * counter-clockwise.
   */
  public boolean getCapSlpLeft90() throws JposException {
    checkOpen();
    return getCapLeft90(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station has a near-end sensor
   */
  public boolean getCapSlpNearEndSensor() throws JposException {
    checkOpen();
    return getCapNearEndSensor(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Determines whether the Slip station is present.
   */
  public boolean getCapSlpPresent() throws JposException {
    checkOpen();
    // Presence always checks unit 1, whatever the slip selection is. The other slip capability
    // getters query the unit returned by getSlipSelection() instead.
    return getCapPresent(1);
  }

  /**
   * Indicates if the printer is capable of rotating Slip station characters 90 degrees
   * clockwise.
   */
  public boolean getCapSlpRight90() throws JposException {
    checkOpen();
    return getCapRight90(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  /**
   * Indicates if the Slip station characters can be rotated 180 degrees.
   */
  public boolean getCapSlpRotate180() throws JposException {
    checkOpen();
    return getCapRotate180(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  public boolean getCapSlpUnderline() throws JposException {
    checkOpen();
    return getCapUnderline(((PrinterCommonProperties) m_objProperties).getSlipSelection());
  }

  public boolean getCapTransaction() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getCapTransaction();
  }

  /**
   * Each helper reads the capability for a station unit index directly from the properties,
   * without any open check. Public callers perform the check first.
   */
  protected boolean getCap2Color(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStn2Color(nUnit);
  }

  protected boolean getCapBold(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnBold(nUnit);
  }

  protected int getCapCartridgeSensor(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnCartridgeSensor(nUnit);
  }

  protected int getCapColor(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnColor(nUnit);
  }

  protected boolean getCapDhigh(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnDhigh(nUnit);
  }

  protected boolean getCapDwide(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnDwide(nUnit);
  }

  protected boolean getCapDwideDhigh(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnDwideDhigh(nUnit);
  }

  protected boolean getCapEmptySensor(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnEmptySensor(nUnit);
  }

  protected boolean getCapItalic(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnItalic(nUnit);
  }

  protected boolean getCapNearEndSensor(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnNearEndSensor(nUnit);
  }

  protected boolean getCapPresent(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnPresent(nUnit);
  }

  protected boolean getCapUnderline(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnUnderline(nUnit);
  }

  protected boolean getCapBarCode(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnBarCode(nUnit);
  }

  protected boolean getCapBitmap(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnBitmap(nUnit);
  }

  protected boolean getCapLeft90(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnLeft90(nUnit);
  }

  protected boolean getCapRight90(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnRight90(nUnit);
  }

  protected boolean getCapRotate180(int nUnit) {
    return ((PrinterCommonProperties) m_objProperties).getCapStnRotate180(nUnit);
  }

  /**
   * Get AsyncMode
   */
  public boolean getAsyncMode() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getAsyncMode();
  }

  /**
   * Set AsyncMode
   */
  public void setAsyncMode(boolean enable) throws JposException {
    // Only open is required to change this setting. The value is stored without validation.
    checkOpen();
    ((PrinterCommonProperties) m_objProperties).setAsyncMode(enable);
  }

  /**
   * Gets the cartridge sensor status notification setting.
   */
  public int getCartridgeNotify() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getCartridgeNotify();
  }

  /**
   * Sets the cartridge sensor status notification setting.
   */
  public void setCartridgeNotify(int notify) throws JposException {
    checkOpen();
    // Not allowed while the device is enabled
    if (((PrinterCommonProperties) m_objProperties).getDeviceEnabled())
      throw new JposException(106, 1005, "Enable state.");
    // 0 is always accepted. 1 is accepted only if at least one of the journal, receipt or slip
    // stations reports a non-zero cartridge sensor capability. Any other value is rejected. The
    // property is written only after these checks pass.
    switch (notify) {
      case 1:
        if ((getCapJrnCartridgeSensor() == 0
            && getCapRecCartridgeSensor() == 0 && (getCapSlpCartridgeSensor() == 0)))
          throw new JposException(106, 1003, "There is no function.");
        break;
      case 0:
        break;
      default:
        throw new JposException(106, 1004, "Parameter is illegal.");
    }
    ((PrinterCommonProperties) m_objProperties).setCartridgeNotify(notify);
  }

  /**
   * Gets the character set.
   */
  public int getCharacterSet() throws JposException {
    // Reading the character set requires open, claimed and enabled, while the list needs only
    // open.
    checkOpenClaimEnable();
    return ((PrinterCommonProperties) m_objProperties).getCharacterSet();
  }

  /**
   * Sets the character set.
   */
  public void setCharacterSet(int value) throws JposException {
    // Requires open, claimed and enabled. The value must appear in getCharacterSetList(), or the
    // call fails with "Parameter is illegal." and nothing is changed.
    checkOpenClaimEnable();
    String sSet = getCharacterSetList();
    String[] sArray = sSet.split(",");
    int iValue = 0;
    boolean bFound = false;
    for (int i = 0; i < sArray.length; i++) {
      // Entries come from an int list joined by convertListProperty, so each one parses back to
      // the stored number. Example: "437, 850" checks 437 and 850.
      iValue = Integer.parseInt(sArray[i].trim());
      if (iValue == value) {
        bFound = true;
        break;
      }
    }
    if (!bFound) {
      throw new JposException(106, 1004, "Parameter is illegal.");
    }

    ((PrinterCommonProperties) m_objProperties).setCharacterSet(value);
    m_objPrinterSetting.setCharacterSet(value);
    if ( !m_bXmlUsedInterCharacterSet ) {
      int nInterCharacterSet = getInternalCharConst(value);
      m_objPrinterSetting.setInternationalCharacter(nInterCharacterSet);
    }
  }

  /**
   * Gets the list of supported character sets.
   */
  public String getCharacterSetList() throws JposException {
    checkOpen();
    return convertListProperty(((PrinterCommonProperties) m_objProperties).getCharacterSetList(),
        false);
  }

  /**
   * Joins the values with commas; with bRotateValue set, rotation codes are written as
   * "0", "R90", "L90" or "180".
   */
  protected String convertListProperty(int[] objList, boolean bRotateValue) {
    // Values are joined with commas only, with no spaces. With bRotateValue set, {1, 257, 259}
    // gives "0,R90,180". A code outside the switch appends an empty item but keeps its comma, so
    // {1, 5} gives "0,". An empty array gives "".
    StringBuffer objBuf = new StringBuffer();
    for (int iLoop = 0; iLoop < objList.length; iLoop++) {
      if (objBuf.length() > 0)
        objBuf.append(",");
      if (bRotateValue) {
        String sVal = "";
        switch (objList[iLoop]) {
          case 1:
            sVal = "0";
            break;
          case 257:
            sVal = "R90";
            break;
          case 258:
            sVal = "L90";
            break;
          case 259:
            sVal = "180";
            break;
          default:
        }
        objBuf.append(sVal);
      } else {
        // Without rotation mapping, the numbers are appended as decimal text, e.g. {437, 850}
        // gives "437,850".
        objBuf.append(objList[iLoop]);
      }
    }
    return objBuf.toString();
  }

  /**
   * Indicates whether the printer cover is open.
   */
  public boolean getCoverOpen() throws JposException {
    // The cover state requires open, claimed and enabled.
    checkOpenClaimEnable();
    return ((PrinterCommonProperties) m_objProperties).getCoverOpen();
  }

  /** Error level. */
  public int getErrorLevel() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getErrorLevel();
  }

  /** Station where the error occurred. */
  public int getErrorStation() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getErrorStation();
  }

  /** Error character string */
  public String getErrorString() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getErrorString();
  }

  /**
   * Gets the FlagWhenIdle property
   */
  public boolean getFlagWhenIdle() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getFlagWhenIdle();
  }

  /** Sets the FlagWhenIdle property */
  public void setFlagWhenIdle(boolean value) throws JposException {
    checkOpen();
    // Setting the current value again is a no-op, so the event fires only on a real change, after
    // the new value is stored.
    if (this.getFlagWhenIdle() == value) {
      return;
    }
    ((PrinterCommonProperties) m_objProperties).setFlagWhenIdle(value);
    this.fireFlagWhenIdleEvent(value);
  }

  /**
   * Gets the list of typefaces supported by the printer.
   */
  public String getFontTypefaceList() throws JposException {
    checkOpen();
    StringBuffer objBuf = new StringBuffer();
    String ssList[] = ((PrinterCommonProperties) m_objProperties).getFontTypefaceList();
    for (int i = 0; i < ssList.length; i++) {
      // A comma is written only before a non-empty entry after the first. Empty entries therefore
      // add nothing, so {"A", "", "B"} gives "A,B".
      if ((i >= 1) && ((ssList[i] != null) && !ssList[i].equals(""))) {
        objBuf.append(",");
      }
      objBuf.append(ssList[i]);
    }
    return objBuf.toString();
  }

  /**
   * Get journal cartridge status.
   */
  public int getJrnCartridgeState() throws JposException {
    // Cartridge state needs only open and claim, not enable, unlike the current cartridge getters
    // and setters.
    checkOpenClaim();
    return getCartridgeState(2);
  }

  /**
   * Get the journal printing cartridge.
   */
  public int getJrnCurrentCartridge() throws JposException {
    checkOpenClaimEnable();
    // Every journal status and setting accessor below confirms station 2 before touching it.
    confirmStation(2);// Confirm of the station status.
    return getCurrentCartridge(2);
  }

  /**
   * Set the journal printing cartridge.
   */
  public void setJrnCurrentCartridge(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);// Confirm of the station status.
    setCurrentCartridge(2, value);
  }

  /**
   * Indicates whether the journal station is out of paper.
   */
  public boolean getJrnEmpty() throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);// Confirm of the station status.
    return getEmpty(2);
  }

  /**
   * Gets the journal letter quality.
   */
  public boolean getJrnLetterQuality() throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);// Confirm of the station status.
    return getLetterQuality(2);
  }

  /**
   * Sets the journal letter quality.
   */
  public void setJrnLetterQuality(boolean value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);// Confirm of the station status.
    setLetterQuality(2, value);
  }

  public int getJrnLineChars() throws JposException {
    checkOpenClaimEnable();
    confirmStation(2); // Confirm of the station status.
    return getLineChars(2);
  }

  /** Sets the number of characters per line in journal printing. */
  public void setJrnLineChars(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(2); // Confirm of the station status.
    setLineChars(2, value);
  }

  /**
   * Gets the list of supported characters per line for the journal station.
   */
  public String getJrnLineCharsList() throws JposException {
    // Only open is required here, but the station is still confirmed before the list is read.
    checkOpen();
    confirmStation(2); // Confirm of the station status.
    return getLineCharsList(2);
  }

  public int getJrnLineHeight() throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);
    // Line height is stored in dots and reported in the current map mode units, using the journal
    // station's vertical dpi. A map mode change therefore changes the value returned without
    // changing the stored height.
    return UnitConversion.convertDotToMap(getLineHeight(2),
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(2));
  }

  public void setJrnLineHeight(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);
    // The value is given in map mode units and converted to dots with the journal station's
    // vertical dpi before it is stored. Reading it back may differ from the input if the
    // conversion rounds.
    setLineHeight(2, UnitConversion.convertMapToDot(value,
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(2)));
  }

  /**
   * Gets the journal station line spacing.
   */
  public int getJrnLineSpacing() throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);
    // Line spacing is stored in dots and returned in map mode units, using the journal vertical
    // dpi.
    return UnitConversion.convertDotToMap(getLineSpacing(2),
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(2));
  }

  /**
   * Sets the journal station line spacing.
   */
  public void setJrnLineSpacing(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(2);
    // Converted to dots with the journal vertical dpi before being stored. Unlike the receipt
    // setter, nothing derived is refreshed afterwards.
    setLineSpacing(2, UnitConversion.convertMapToDot(value,
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(2)));
  }

  public int getJrnLineWidth() throws JposException {
    checkOpenClaimEnable();
    confirmStation(2); // Confirm of the station status.
    // The flag passed here is the same one the receipt line width uses.
    return getLineWidth(2, true);
  }

  public boolean getJrnNearEnd() throws JposException {
    checkOpenClaimEnable();
    confirmStation(2); // Confirm of the station status.
    return getNearEnd(2);
  }

  public boolean getMapCharacterSet() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getMapCharacterSet();
  }

  public void setMapCharacterSet(boolean value) throws JposException {
    checkOpen();
    // Turning mapping on requires the capability, but turning it off is always allowed.
    if (!getCapMapCharacterSet() && (value == true))
      throw new JposException(106, 1003, "There is no function.");
    ((PrinterCommonProperties) m_objProperties).setMapCharacterSet(value);
  }

  public int getMapMode() throws JposException {
    checkOpen();
    return ((PrinterCommonProperties) m_objProperties).getMapMode();
  }

  public void setMapMode(int value) throws JposException {
    checkOpen();
    // Only 1 to 4 are accepted. Any other value throws and leaves the mode unchanged. No claim or
    // enable is needed.
    switch (value) {
      case 1:
      case 2:
      case 3:
      case 4:
        ((PrinterCommonProperties) m_objProperties).setMapMode(value);
        return;
      default:
        throw new JposException(106, 1004, "Parameter is illegal.");
    }
  }

  /**
   * List of supported bar code rotations of the receipt station, comma separated.
   */
  public String getRecBarCodeRotationList() throws JposException {
    // Only open is required, and the receipt station is confirmed first. Rotation codes are
    // rendered as text such as "R90".
    checkOpen();
    confirmStation(0);
    return convertListProperty(getBarCodeRotationList(0), true);
  }

  /**
   * List of supported bitmap rotations of the receipt station, comma separated.
   */
  public String getRecBitmapRotationList() throws JposException {
    // Only open is required, and the receipt station is confirmed first. Rotation codes are
    // rendered as text such as "R90".
    checkOpen();
    confirmStation(0);
    return convertListProperty(getBitmapRotationList(0), true);
  }

  /**
   * Gets the receipt station cartridge status.
   */
  public int getRecCartridgeState() throws JposException {
    // Needs only open and claim, not enable.
    checkOpenClaim();
    return getCartridgeState(0);
  }

  /**
   * Get the receipt printing cartridge.
   */
  public int getRecCurrentCartridge() throws JposException {
    checkOpenClaimEnable();
    // Every receipt status and setting accessor confirms station 0 before touching it.
    confirmStation(0);
    return getCurrentCartridge(0);
  }

  /**
   * Set the receipt printing cartridge.
   */
  public void setRecCurrentCartridge(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(0);
    setCurrentCartridge(0, value);
  }

  public boolean getRecEmpty() throws JposException {
    checkOpenClaimEnable();
    confirmStation(0);
    return getEmpty(0);
  }

  /**
   * Gets the receipt letter quality. Indicates whether the Receipt station is currently set to print
   * in Letter Quality or Draft Quality.
   */
  public boolean getRecLetterQuality() throws JposException {
    checkOpenClaimEnable();
    confirmStation(0);
    return getLetterQuality(0);
  }

  /**
   * Sets the receipt letter quality.
   */
  public void setRecLetterQuality(boolean value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(0);
    setLetterQuality(0, value);
  }

  public int getRecLineChars() throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm of the station status.
    return getLineChars(0);
  }

  /** Sets the number of characters per line in RECEIPT station printing. */
  public void setRecLineChars(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm of the station status.
    // The sideways limits are refreshed after the new line chars are stored. Journal line chars
    // have no such refresh.
    setLineChars(0, value);
    updateSidewaysMaxChars(0);
    updateSidewaysMaxLines(0);
  }

  /**
   * Gets the list of supported characters per line for the receipt station.
   */
  public String getRecLineCharsList() throws JposException {
    checkOpen();
    confirmStation(0); // Confirm of the station status.
    return getLineCharsList(0);
  }

  public int getRecLineHeight() throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm of the station status.
    // Stored in dots and returned in map mode units, using the receipt station's vertical dpi.
    return UnitConversion.convertDotToMap(getLineHeight(0),
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(0));
  }

  public void setRecLineHeight(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm of the station status.
    // Converted from map mode units to dots with the receipt vertical dpi before it is stored.
    setLineHeight(0, UnitConversion.convertMapToDot(value,
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(0)));
  }

  /**
   * Gets the receipt station line spacing setting.
   */
  public int getRecLineSpacing() throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm of the station status.
    return UnitConversion.convertDotToMap(getLineSpacing(0),
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(0));
  }

  /**
   * Sets the receipt station line spacing setting.
   */
  public void setRecLineSpacing(int value) throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm of the station status.
    // Converted to dots with the receipt vertical dpi. The refresh calls below run only after the
    // new spacing has been stored.
    setLineSpacing(0, UnitConversion.convertMapToDot(value,
        ((PrinterCommonProperties) m_objProperties).getMapMode(), this.m_objCapStruct
            .getPrintDpiY(0)));
    // Lines to paper cut and sideways max lines are recomputed after every spacing change.
    // getRecLinesToPaperCut only reads the stored value.
    updateRecLinesToPaperCut();
    updateSidewaysMaxLines(0);
  }

  /**
   * Returns the number of lines to feed before the receipt paper can be cut.
   */
  public int getRecLinesToPaperCut() throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm status
    // The value is maintained by the refresh in setRecLineSpacing.
    return ((PrinterCommonProperties) m_objProperties).getRecLinesToPaperCut();
  }

  public int getRecLineWidth() throws JposException {
    checkOpenClaimEnable();
    confirmStation(0); // Confirm of the station status.
    return getLineWidth(0, true);
  }

}
