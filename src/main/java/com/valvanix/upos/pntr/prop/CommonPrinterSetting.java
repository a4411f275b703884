/*
 * Keeps one printer's settings in two parts: shared values (character set, international
 * character, m_iIncludeEscSequence, typeface and the two buffer flags) and up to five station
 * setting objects for journal, receipt, slip face, slip reverse and validation, which hold
 * per-station values such as rotation, font, line height and margins. A route index (0 receipt, 1
 * current slip face, 2 journal, -1 none) decides which station the per-station getters and setters
 * reach, and a slip selection (1, 4 or 3) decides which face stands for route 1. A mask of
 * independent properties decides whether a setter writes only to the routed station or to every
 * station present. updateProperties and updateStationProperty load this state from another setting
 * by reading that setting's routed station through its getters, and they leave the route on the
 * last station loaded, so clone calls setStation afterwards. getPrinterSetting builds a
 * one-station copy, and compareProperties reports differences as a bit mask.
 */
package com.valvanix.upos.pntr.prop;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BaseStationSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.CommonStationSetting;

/**
 * Two numbering schemes meet here. Route indices 0, 1 and 2 steer the per-station calls. Station
 * codes 0 to 4 address each stored object, adding 3 for validation and 4 for slip reverse. Code 1
 * means the current slip face in the first scheme and the plain slip face in the second.
 */
public class CommonPrinterSetting implements BasePrinterSetting {

  /**
   * Shared flag that getPrinterSetting and updateStationProperty copy between instances; a load
   * from null or from a setting with no route sets it, and the next flag, back to false.
   */
  protected boolean m_bBuffer;

  protected boolean m_bBecomeWaitRemoval;

  /**
   * Names the face that m_objCurrentSlipProperty was taken from: 1 slip, 4 slip reverse, 3
   * validation, -1 none. setSlipSelection, correctSelection and resetStationProperty change both
   * together.
   */
  protected int m_iSlipSelection;

  /**
   * Limited by setIndependentProperties to bits 0x10 through 0x400: 0x10 rotation, 0x20 font index
   * and the character sizes, 0x40 line height, 0x80 letter quality, 0x100 line spacing, 0x200
   * alignment, 0x400 left margin. A set bit keeps a setter's value on the routed station only. A
   * clear bit makes the setter also write that value to every station present.
   */
  protected long m_lIndependentProperties;

  /**
   * Routes every per-station getter and setter: 0 receipt, 1 the current slip face, 2 journal, -1
   * none. It starts at -1, so the getters return their defaults until setStation picks a station.
   */
  protected int m_iStationIndex;

  /**
   * -1 means unset. Its setter ignores negative values, so -1 comes back only through a load in
   * updateStationProperty.
   */
  protected int m_iCharacterSet;

  /**
   * -1 means unset; the setter accepts only 0 to 15.
   */
  protected int m_iInternationalCharacter;

  /**
   * -1 means unset; the setter accepts only 0 or 1, and compareProperties treats -1 specially.
   */
  protected int m_iIncludeEscSequence;

  /**
   * -1 means unset; the setter ignores negative values.
   */
  protected int m_iFontTypeface;

  protected String m_strFontTypefaceName;

  /**
   * Accumulated bit flags: setErrorState ORs in each nonzero value, and only a zero clears them.
   */
  protected int m_iErrorState;

  /**
   * Each station object below is null when that station is absent. Every use first checks for
   * null, so an absent station silently drops a write or makes a getter return its default.
   */
  protected BaseStationSetting m_objReceiptProperty;

  protected BaseStationSetting m_objJournalProperty;

  /**
   * Holds a reference taken from one of the three slip face fields below, or null, so writes
   * through it land on that face's object.
   */
  protected BaseStationSetting m_objCurrentSlipProperty;

  protected BaseStationSetting m_objSlipProperty;

  protected BaseStationSetting m_objSlipReverseProperty;

  protected BaseStationSetting m_objValidationProperty;

  /**
   * These six fields hold the codes 1 to 6 that updateCharSizeProperties accepts; the setters pass
   * the same numbers as literals.
   */
  protected final int CHAR_HEIGHT;

  protected final int CHAR_WIDTH;

  protected final int CHAR_ABOVE_BASELINE;

  protected final int TWO_BYTE_CHAR_HEIGHT;

  protected final int TWO_BYTE_CHAR_WIDTH;

  protected final int TWO_BYTE_CHAR_ABOVE_BASELINE;

  /**
   * Running total that incrementTransmitImageSize adds to. updateStationProperty zeroes it on a
   * normal load and adds the source's total on a load from a source with no route.
   */
  protected int m_iTransmitImageSize;

  /** Character table, international character and kanji mode of Unicode printing (65535, 65535, -1: not set). */
  protected int m_iCharacterTableForUnicode = 65535;

  protected int m_iInternationalCharForUnicode = 65535;

  protected int m_iKanjiModeForUnicode = -1;

  /**
   * Creates the station settings named by the bit mask and chooses the first slip face present; no
   * route is chosen yet.
   */
  public CommonPrinterSetting(int iInitialStations) {
    this.m_bBuffer = false;
    this.m_bBecomeWaitRemoval = false;
    this.m_iSlipSelection = -1;
    this.m_lIndependentProperties = 0L;
    this.m_iStationIndex = -1;
    this.m_iCharacterSet = -1;
    this.m_iInternationalCharacter = -1;
    this.m_iIncludeEscSequence = -1;
    this.m_iFontTypeface = -1;
    this.m_strFontTypefaceName = "";
    this.m_iErrorState = 0;
    this.m_objReceiptProperty = null;
    this.m_objJournalProperty = null;
    this.m_objCurrentSlipProperty = null;
    this.m_objSlipProperty = null;
    this.m_objSlipReverseProperty = null;
    this.m_objValidationProperty = null;
    this.CHAR_HEIGHT = 1;
    this.CHAR_WIDTH = 2;
    this.CHAR_ABOVE_BASELINE = 3;
    this.TWO_BYTE_CHAR_HEIGHT = 4;
    this.TWO_BYTE_CHAR_WIDTH = 5;
    this.TWO_BYTE_CHAR_ABOVE_BASELINE = 6;
    this.m_iTransmitImageSize = 0;
    // Bit 0x1 creates the journal, 0x2 the receipt, 0x4 the slip face, 0x8 validation and 0x10
    // slip reverse. Example: 0x16 creates receipt, slip face and slip reverse, and the block below
    // then selects the slip face with selection 1.
    if ((iInitialStations & 0x1) == 1 &&
      this.m_objJournalProperty == null)
      this.m_objJournalProperty = new CommonStationSetting();
    if ((iInitialStations & 0x2) == 2 &&
      this.m_objReceiptProperty == null)
      this.m_objReceiptProperty = new CommonStationSetting();
    if ((iInitialStations & 0x4) == 4 &&
      this.m_objSlipProperty == null)
      this.m_objSlipProperty = new CommonStationSetting();
    if ((iInitialStations & 0x8) == 8 &&
      this.m_objValidationProperty == null)
      this.m_objValidationProperty = new CommonStationSetting();
    if ((iInitialStations & 0x10) == 16 &&
      this.m_objSlipReverseProperty == null)
      this.m_objSlipReverseProperty = new CommonStationSetting();
    // Checks the slip face first, then slip reverse, then validation, the same order
    // correctSelection and resetStationProperty use. If none is present, the selection is -1 and
    // the current slip stays null, so setStation(1) is refused until a slip face is added and
    // selected.
    if (this.m_objCurrentSlipProperty == null)
      if (this.m_objSlipProperty != null) {
        this.m_objCurrentSlipProperty = this.m_objSlipProperty;
        this.m_iSlipSelection = 1;
      } else if (this.m_objSlipReverseProperty != null) {
        this.m_objCurrentSlipProperty = this.m_objSlipReverseProperty;
        this.m_iSlipSelection = 4;
      } else if (this.m_objValidationProperty != null) {
        this.m_objCurrentSlipProperty = this.m_objValidationProperty;
        this.m_iSlipSelection = 3;
      } else {
        this.m_iSlipSelection = -1;
      }
  }

  public void setBuffer(boolean bBuffer) {
    this.m_bBuffer = bBuffer;
  }

  public boolean getBuffer() {
    return this.m_bBuffer;
  }

  public void setBecomeWaitRemoval(boolean bBecomeWaitRemoval) {
    this.m_bBecomeWaitRemoval = bBecomeWaitRemoval;
  }

  public boolean getBecomeWaitRemoval() {
    return this.m_bBecomeWaitRemoval;
  }

  /**
   * Routes the per-station calls. -1 does more than remove the route: it reloads from null, which,
   * with at least one station present, clears the shared values and the independent mask and
   * resets each station. Indices 0, 1 and 2 are taken only when the matching station exists (for
   * 1, when a slip face is current). Otherwise, and for any other value, the route stays as it
   * was.
   */
  public void setStation(int iStationIndex) {
    switch (iStationIndex) {
    case -1:
      updateProperties(null);
      return;
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_iStationIndex = iStationIndex;
      return;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_iStationIndex = iStationIndex;
      return;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        this.m_iStationIndex = iStationIndex;
      return;
    }
  }

  public int getStation() {
    return this.m_iStationIndex;
  }

  /**
   * Returns a new setting that holds only the requested station, as the object its clone()
   * returns, plus the shared character and typeface values. Returns null when the index is not 0,
   * 1 or 2, when that station is absent, or, for 1, when no selected slip face exists.
   */
  public BasePrinterSetting getPrinterSetting(int iStationIndex) {
    // Becomes the code under which the clone is stored in the new setting. It is the route index
    // itself, except that slip reverse and validation are stored under their own codes 4 and 3.
    int iSlipSelect = iStationIndex;
    BaseStationSetting objWorkSetting = null;
    switch (iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        objWorkSetting = (BaseStationSetting)this.m_objJournalProperty.clone();
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        objWorkSetting = (BaseStationSetting)this.m_objReceiptProperty.clone();
      break;
    case 1:
      // The slip route clones the face named by the selection. With selection -1, or with the
      // named face absent, nothing is cloned and the method returns null.
      switch (this.m_iSlipSelection) {
      case 1:
        if (this.m_objSlipProperty != null)
          objWorkSetting = (BaseStationSetting)this.m_objSlipProperty.clone();
        break;
      case 4:
        if (this.m_objSlipReverseProperty != null) {
          objWorkSetting = 
            (BaseStationSetting)this.m_objSlipReverseProperty.clone();
          iSlipSelect = 4;
        }
        break;
      case 3:
        if (this.m_objValidationProperty != null) {
          objWorkSetting = 
            (BaseStationSetting)this.m_objValidationProperty.clone();
          iSlipSelect = 3;
        }
        break;
      }
      break;
    }
    if (objWorkSetting == null)
      return null;
    // Created with no stations, so the clone is its only station setting.
    BasePrinterSetting objWorkPrinterSetting = new CommonPrinterSetting(0);
    objWorkPrinterSetting.setStationSettingObject(iSlipSelect, objWorkSetting);
    // The order matters. setStationSettingObject does not make a slip face current, because the
    // new setting's selection is still -1. setSlipSelection then makes it current, and only after
    // that can setStation(1) succeed. Example: selection 4 stores the clone under code 4, selects
    // 4, then routes station 1.
    if (iStationIndex == 1)
      objWorkPrinterSetting.setSlipSelection(iSlipSelect);
    objWorkPrinterSetting.setStation(iStationIndex);
    // Only these shared values are carried over. The new setting keeps its constructor values for
    // the independent mask, error state, transmit image size and Unicode settings.
    objWorkPrinterSetting.setBuffer(getBuffer());
    objWorkPrinterSetting.setBecomeWaitRemoval(getBecomeWaitRemoval());
    objWorkPrinterSetting.setFontTypeface(getFontTypeface());
    objWorkPrinterSetting.setFontTypefaceName(getFontTypefaceName());
    objWorkPrinterSetting.setIncludeEscSequence(getIncludeEscSequence());
    objWorkPrinterSetting.setCharacterSet(getCharacterSet());
    objWorkPrinterSetting.setInternationalCharacter(
      getInternationalCharacter());
    return objWorkPrinterSetting;
  }

  /**
   * Negative values are ignored and the previous character set is kept.
   */
  public void setCharacterSet(int iCharacterSet) {
    if (iCharacterSet < 0)
      return;
    this.m_iCharacterSet = iCharacterSet;
  }

  public int getCharacterSet() {
    return this.m_iCharacterSet;
  }

  /**
   * Accepts only 0 to 15; any other value leaves the current one in place.
   */
  public void setInternationalCharacter(int iInternationalCharacter) {
    switch (iInternationalCharacter) {
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
    case 10:
    case 11:
    case 12:
    case 13:
    case 14:
    case 15:
      this.m_iInternationalCharacter = iInternationalCharacter;
      return;
    }
  }

  public int getInternationalCharacter() {
    return this.m_iInternationalCharacter;
  }

  /**
   * Accepts only 0 or 1. Other values, including -1, are ignored, so only a load through
   * updateStationProperty can set it back to -1.
   */
  public void setIncludeEscSequence(int iIncludeEscSequence) {
    switch (iIncludeEscSequence) {
    case 1:
      this.m_iIncludeEscSequence = iIncludeEscSequence;
      break;
    case 0:
      this.m_iIncludeEscSequence = iIncludeEscSequence;
      break;
    }
  }

  public int getIncludeEscSequence() {
    return this.m_iIncludeEscSequence;
  }

  /**
   * Negative values are ignored and the previous typeface is kept.
   */
  public void setFontTypeface(int iFontTypeface) {
    if (iFontTypeface < 0)
      return;
    this.m_iFontTypeface = iFontTypeface;
  }

  public int getFontTypeface() {
    return this.m_iFontTypeface;
  }

  /**
   * null is stored as the empty string, so this setter never stores null.
   */
  public void setFontTypefaceName(String strFontTypefaceName) {
    if (strFontTypefaceName == null)
      strFontTypefaceName = "";
    this.m_strFontTypefaceName = strFontTypefaceName;
  }

  public String getFontTypefaceName() {
    return this.m_strFontTypefaceName;
  }

  /**
   * Makes the named slip face current, but only when it exists; otherwise the selection and the
   * current slip stay unchanged. Values other than 1, 4, 3 and -1 are ignored.
   */
  public void setSlipSelection(int iSlipSelection) {
    switch (iSlipSelection) {
    case 1:
      if (this.m_objSlipProperty != null) {
        this.m_objCurrentSlipProperty = this.m_objSlipProperty;
        this.m_iSlipSelection = iSlipSelection;
      }
      break;
    case 4:
      if (this.m_objSlipReverseProperty != null) {
        this.m_objCurrentSlipProperty = this.m_objSlipReverseProperty;
        this.m_iSlipSelection = iSlipSelection;
      }
      break;
    case 3:
      if (this.m_objValidationProperty != null) {
        this.m_objCurrentSlipProperty = this.m_objValidationProperty;
        this.m_iSlipSelection = iSlipSelection;
      }
      break;
    // -1 changes only the selection code. The current slip reference is left as it was, so route 1
    // still reaches that face.
    case -1:
      this.m_iSlipSelection = iSlipSelection;
      break;
    }
  }

  public int getSlipSelection() {
    return this.m_iSlipSelection;
  }

  /**
   * Keeps only bits 0x10 to 0x400: 0xFFF becomes 0x7F0 and 0x1 becomes 0. Storing the mask changes
   * no station values; later setters and loads read it.
   */
  public void setIndependentProperties(long lIndependentProperties) {
    this.m_lIndependentProperties = lIndependentProperties & 0x7F0L;
  }

  public long getIndependentProperties() {
    return this.m_lIndependentProperties;
  }

  public int getErrorState() {
    return this.m_iErrorState;
  }

  /**
   * Example: setting 0x2 and then 0x4 leaves 0x6, and setting 0 clears everything.
   */
  public void setErrorState(int iState) {
    if (iState != 0) {
      this.m_iErrorState |= iState;
    } else {
      this.m_iErrorState = 0;
    }
  }

  /**
   * Replaces the stored object for code 0 receipt, 1 slip face, 2 journal, 3 validation or 4 slip
   * reverse; other codes return at once. The object is stored by reference, so later writes
   * through this setting reach the caller's object.
   */
  public void setStationSettingObject(int iStationIndex, BaseStationSetting objStation) {
    switch (iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty = null;
      this.m_objJournalProperty = objStation;
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty = null;
      this.m_objReceiptProperty = objStation;
      break;
    case 1:
      if (this.m_objSlipProperty != null)
        this.m_objSlipProperty = null;
      this.m_objSlipProperty = objStation;
      break;
    case 4:
      if (this.m_objSlipReverseProperty != null)
        this.m_objSlipReverseProperty = null;
      this.m_objSlipReverseProperty = objStation;
      break;
    case 3:
      if (this.m_objValidationProperty != null)
        this.m_objValidationProperty = null;
      this.m_objValidationProperty = objStation;
      break;
    default:
      return;
    }
    // Removing a station with null can leave the selection or the route pointing at nothing, so
    // correctSelection moves them to a remaining station. A non-null object becomes the current
    // slip only when its code equals the slip selection. Codes 0 and 2 never match a selection set
    // through setSlipSelection.
    if (objStation == null)
      correctSelection();
    else if (this.m_iSlipSelection == iStationIndex)
      this.m_objCurrentSlipProperty = objStation;
  }

  /**
   * Repairs the selection and the route after a station is removed. The first pass moves a slip
   * selection whose face is gone to the first face present (slip, slip reverse, validation), or to
   * -1 with no current slip. The second pass moves a route whose station is gone to receipt, then
   * slip, then journal, or to -1.
   */
  protected void correctSelection() {
    boolean bChanged = false;
    switch (this.m_iSlipSelection) {
    case 1:
      if (this.m_objSlipProperty == null)
        bChanged = true;
      break;
    case 4:
      if (this.m_objSlipReverseProperty == null)
        bChanged = true;
      break;
    case 3:
      if (this.m_objValidationProperty == null)
        bChanged = true;
      break;
    }
    if (bChanged)
      if (this.m_objSlipProperty != null) {
        this.m_iSlipSelection = 1;
        this.m_objCurrentSlipProperty = this.m_objSlipProperty;
      } else if (this.m_objSlipReverseProperty != null) {
        this.m_iSlipSelection = 4;
        this.m_objCurrentSlipProperty = this.m_objSlipReverseProperty;
      } else if (this.m_objValidationProperty != null) {
        this.m_iSlipSelection = 3;
        this.m_objCurrentSlipProperty = this.m_objValidationProperty;
      } else {
        this.m_iSlipSelection = -1;
        this.m_objCurrentSlipProperty = null;
      }
    bChanged = false;
    // Runs after the slip pass, so route 1 survives when another face was just made current.
    // Example: route 1 on slip reverse, with slip reverse removed, validation present and no slip
    // face. The first pass selects validation, and this pass keeps route 1.
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty == null)
        bChanged = true;
      break;
    case 0:
      if (this.m_objReceiptProperty == null)
        bChanged = true;
      break;
    case 1:
      if (this.m_objCurrentSlipProperty == null)
        bChanged = true;
      break;
    }
    if (bChanged)
      if (this.m_objReceiptProperty != null) {
        this.m_iStationIndex = 0;
      } else if (this.m_objCurrentSlipProperty != null) {
        this.m_iStationIndex = 1;
      } else if (this.m_objJournalProperty != null) {
        this.m_iStationIndex = 2;
      } else {
        this.m_iStationIndex = -1;
      }
  }

  /**
   * Returns the stored object itself for codes 0 to 4, or null for an absent station or any other
   * code. Code 1 gives the plain slip face even when another face is the current slip.
   */
  public BaseStationSetting getStationSettingObject(int iStationIndex) {
    BaseStationSetting objStation = null;
    switch (iStationIndex) {
    case 2:
      objStation = this.m_objJournalProperty;
      break;
    case 0:
      objStation = this.m_objReceiptProperty;
      break;
    case 1:
      objStation = this.m_objSlipProperty;
      break;
    case 4:
      objStation = this.m_objSlipReverseProperty;
      break;
    case 3:
      objStation = this.m_objValidationProperty;
      break;
    }
    return objStation;
  }

  /**
   * Writes to the routed station, except that route 1 writes to all three slip faces instead of
   * only the current one. When bit 0x10 of the independent mask is clear, every station present
   * also gets the value, even when nothing is routed.
   */
  public void setRotationMode(int rotation) {
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setRotationMode(rotation);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setRotationMode(rotation);
      break;
    case 1:
      if (this.m_objSlipProperty != null)
        this.m_objSlipProperty.setRotationMode(rotation);
      if (this.m_objSlipReverseProperty != null)
        this.m_objSlipReverseProperty.setRotationMode(rotation);
      if (this.m_objValidationProperty != null)
        this.m_objValidationProperty.setRotationMode(rotation);
      break;
    }
    if ((this.m_lIndependentProperties & 0x10L) == 0L)
      updateIndependentProperties(16L, rotation);
  }

  /**
   * Reads the routed station only; with no route or an absent station it returns 1.
   */
  public int getRotationMode() {
    int rotation = 1;
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        rotation = this.m_objJournalProperty.getRotationMode();
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        rotation = this.m_objReceiptProperty.getRotationMode();
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        rotation = this.m_objCurrentSlipProperty.getRotationMode();
      break;
    }
    return rotation;
  }

  /**
   * The remaining per-station setters follow the same pattern. They write the value to the routed
   * station, where route 1 reaches only the current slip face. Then, when the property's bit in
   * the independent mask is clear, they write it to every station present. For the font index the
   * bit is 0x20.
   */
  public void setFontIndex(int font) {
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setFontIndex(font);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setFontIndex(font);
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        this.m_objCurrentSlipProperty.setFontIndex(font);
      break;
    }
    if ((this.m_lIndependentProperties & 0x20L) == 0L)
      updateIndependentProperties(32L, font);
  }

  /**
   * With no route or an absent station this returns 0.
   */
  public int getFontIndex() {
    int font = 0;
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        font = this.m_objJournalProperty.getFontIndex();
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        font = this.m_objReceiptProperty.getFontIndex();
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        font = this.m_objCurrentSlipProperty.getFontIndex();
      break;
    }
    return font;
  }

  /**
   * Spreads to all stations when bit 0x40 is clear.
   */
  public void setLineHeight(int height) {
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setLineHeight(height);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setLineHeight(height);
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        this.m_objCurrentSlipProperty.setLineHeight(height);
      break;
    }
    if ((this.m_lIndependentProperties & 0x40L) == 0L)
      updateIndependentProperties(64L, height);
  }

  /**
   * With no route or an absent station this returns -1.
   */
  public int getLineHeight() {
    int height = -1;
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        height = this.m_objJournalProperty.getLineHeight();
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        height = this.m_objReceiptProperty.getLineHeight();
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        height = this.m_objCurrentSlipProperty.getLineHeight();
      break;
    }
    return height;
  }

  /**
   * Spreads to all stations when bit 0x80 is clear.
   */
  public void setLetterQuality(int quality) {
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setLetterQuality(quality);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setLetterQuality(quality);
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        this.m_objCurrentSlipProperty.setLetterQuality(quality);
      break;
    }
    if ((this.m_lIndependentProperties & 0x80L) == 0L)
      updateIndependentProperties(128L, quality);
  }

  /**
   * With no route or an absent station this returns -1.
   */
  public int getLetterQuality() {
    int quality = -1;
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        quality = this.m_objJournalProperty.getLetterQuality();
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        quality = this.m_objReceiptProperty.getLetterQuality();
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        quality = this.m_objCurrentSlipProperty.getLetterQuality();
      break;
    }
    return quality;
  }

  /**
   * Spreads to all stations when bit 0x100 is clear.
   */
  public void setLineSpacing(int spacing) {
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setLineSpacing(spacing);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setLineSpacing(spacing);
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        this.m_objCurrentSlipProperty.setLineSpacing(spacing);
      break;
    }
    if ((this.m_lIndependentProperties & 0x100L) == 0L)
      updateIndependentProperties(256L, spacing);
  }

  /**
   * With no route or an absent station this returns 0; so do the getters that follow.
   */
  public int getLineSpacing() {
    int spacing = 0;
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        spacing = this.m_objJournalProperty.getLineSpacing();
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        spacing = this.m_objReceiptProperty.getLineSpacing();
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        spacing = this.m_objCurrentSlipProperty.getLineSpacing();
      break;
    }
    return spacing;
  }

  /**
   * Spreads to all stations when bit 0x200 is clear.
   */
  public void setAlignment(int alignment) {
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setAlignment(alignment);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setAlignment(alignment);
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        this.m_objCurrentSlipProperty.setAlignment(alignment);
      break;
    }
    if ((this.m_lIndependentProperties & 0x200L) == 0L)
      updateIndependentProperties(512L, alignment);
  }

  public int getAlignment() {
    int alignment = 0;
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        alignment = this.m_objJournalProperty.getAlignment();
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        alignment = this.m_objReceiptProperty.getAlignment();
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        alignment = this.m_objCurrentSlipProperty.getAlignment();
      break;
    }
    return alignment;
  }

  /**
   * Spreads to all stations when bit 0x400 is clear.
   */
  public void setLeftMargin(int margin) {
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setLeftMargin(margin);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setLeftMargin(margin);
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        this.m_objCurrentSlipProperty.setLeftMargin(margin);
      break;
    }
    if ((this.m_lIndependentProperties & 0x400L) == 0L)
      updateIndependentProperties(1024L, margin);
  }

  public int getLeftMargin() {
    int margin = 0;
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        margin = this.m_objJournalProperty.getLeftMargin();
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        margin = this.m_objReceiptProperty.getLeftMargin();
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        margin = this.m_objCurrentSlipProperty.getLeftMargin();
      break;
    }
    return margin;
  }

  /**
   * The six character-size setters follow bit 0x20, the font index bit, rather than bits of their
   * own. They spread the value with updateCharSizeProperties; this one uses code 1.
   */
  public void setCurrentCharHeight(int height) {
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setCurrentCharHeight(height);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setCurrentCharHeight(height);
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        this.m_objCurrentSlipProperty.setCurrentCharHeight(height);
      break;
    }
    if ((this.m_lIndependentProperties & 0x20L) == 0L)
      updateCharSizeProperties(1, height);
  }

  public int getCurrentCharHeight() {
    int height = 0;
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        height = this.m_objJournalProperty.getCurrentCharHeight();
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        height = this.m_objReceiptProperty.getCurrentCharHeight();
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        height = this.m_objCurrentSlipProperty.getCurrentCharHeight();
      break;
    }
    return height;
  }

  /**
   * Spreads with code 2 when bit 0x20 is clear.
   */
  public void setCurrentCharWidth(int width) {
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setCurrentCharWidth(width);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setCurrentCharWidth(width);
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        this.m_objCurrentSlipProperty.setCurrentCharWidth(width);
      break;
    }
    if ((this.m_lIndependentProperties & 0x20L) == 0L)
      updateCharSizeProperties(2, width);
  }

  public int getCurrentCharWidth() {
    int width = 0;
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        width = this.m_objJournalProperty.getCurrentCharWidth();
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        width = this.m_objReceiptProperty.getCurrentCharWidth();
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        width = this.m_objCurrentSlipProperty.getCurrentCharWidth();
      break;
    }
    return width;
  }

  /**
   * Spreads with code 3 when bit 0x20 is clear.
   */
  public void setCurrentCharAboveBaseLine(int baseline) {
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setCurrentCharAboveBaseLine(baseline);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setCurrentCharAboveBaseLine(baseline);
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        this.m_objCurrentSlipProperty.setCurrentCharAboveBaseLine(baseline);
      break;
    }
    if ((this.m_lIndependentProperties & 0x20L) == 0L)
      updateCharSizeProperties(3, baseline);
  }

  public int getCurrentCharAboveBaseLine() {
    int baseline = 0;
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        baseline = this.m_objJournalProperty.getCurrentCharAboveBaseLine();
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        baseline = this.m_objReceiptProperty.getCurrentCharAboveBaseLine();
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        baseline = this.m_objCurrentSlipProperty.getCurrentCharAboveBaseLine();
      break;
    }
    return baseline;
  }

  /**
   * Spreads with code 4 when bit 0x20 is clear.
   */
  public void setCurrent2ByteCharHeight(int height) {
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setCurrent2ByteCharHeight(height);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setCurrent2ByteCharHeight(height);
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        this.m_objCurrentSlipProperty.setCurrent2ByteCharHeight(height);
      break;
    }
    if ((this.m_lIndependentProperties & 0x20L) == 0L)
      updateCharSizeProperties(4, height);
  }

  public int getCurrent2ByteCharHeight() {
    int height = 0;
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        height = this.m_objJournalProperty.getCurrent2ByteCharHeight();
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        height = this.m_objReceiptProperty.getCurrent2ByteCharHeight();
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        height = this.m_objCurrentSlipProperty.getCurrent2ByteCharHeight();
      break;
    }
    return height;
  }

  /**
   * Spreads with code 5 when bit 0x20 is clear.
   */
  public void setCurrent2ByteCharWidth(int width) {
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setCurrent2ByteCharWidth(width);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setCurrent2ByteCharWidth(width);
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        this.m_objCurrentSlipProperty.setCurrent2ByteCharWidth(width);
      break;
    }
    if ((this.m_lIndependentProperties & 0x20L) == 0L)
      updateCharSizeProperties(5, width);
  }

  public int getCurrent2ByteCharWidth() {
    int width = 0;
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        width = this.m_objJournalProperty.getCurrent2ByteCharWidth();
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        width = this.m_objReceiptProperty.getCurrent2ByteCharWidth();
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        width = this.m_objCurrentSlipProperty.getCurrent2ByteCharWidth();
      break;
    }
    return width;
  }

  /**
   * Spreads with code 6 when bit 0x20 is clear.
   */
  public void setCurrent2ByteCharAboveBaseLine(int baseline) {
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setCurrent2ByteCharAboveBaseLine(baseline);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setCurrent2ByteCharAboveBaseLine(baseline);
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        this.m_objCurrentSlipProperty.setCurrent2ByteCharAboveBaseLine(baseline);
      break;
    }
    if ((this.m_lIndependentProperties & 0x20L) == 0L)
      updateCharSizeProperties(6, baseline);
  }

  public int getCurrent2ByteCharAboveBaseLine() {
    int baseline = 0;
    switch (this.m_iStationIndex) {
    case 2:
      if (this.m_objJournalProperty != null)
        baseline = this.m_objJournalProperty
          .getCurrent2ByteCharAboveBaseLine();
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        baseline = this.m_objReceiptProperty
          .getCurrent2ByteCharAboveBaseLine();
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        baseline = this.m_objCurrentSlipProperty
          .getCurrent2ByteCharAboveBaseLine();
      break;
    }
    return baseline;
  }

  /**
   * The copy's station set mirrors which station objects exist here, but it gets new
   * CommonStationSetting objects rather than this setting's objects. Example: receipt and slip
   * reverse present give flag 0x12.
   */
  public Object clone() {
    int iStationFlag = 0;
    if (this.m_objJournalProperty != null)
      iStationFlag |= 0x1;
    if (this.m_objReceiptProperty != null)
      iStationFlag |= 0x2;
    if (this.m_objSlipProperty != null)
      iStationFlag |= 0x4;
    if (this.m_objSlipReverseProperty != null)
      iStationFlag |= 0x10;
    if (this.m_objValidationProperty != null)
      iStationFlag |= 0x8;
    BasePrinterSetting objCopyObject = new CommonPrinterSetting(iStationFlag);
    // Loads the shared values, independent mask and slip selection from this setting. Each station
    // in the copy receives what this setting's getters report, which comes from this setting's
    // routed station. When a route exists, all copied stations therefore end up with that one
    // station's values.
    objCopyObject.updateProperties(this);
    // The load leaves the copy routed to the last station it processed, so the route is set again
    // from this setting. A route of -1 reloads the copy from null and resets it.
    objCopyObject.setStation(getStation());
    return objCopyObject;
  }

  /**
   * Returns a bit mask of differences from the given setting. It returns -1 when the given setting
   * is null, when this setting has no route, or when every compared value differs. Bits: 0x1
   * route, 0x2 character set, 0x4 international character, 0x8 typeface, 0x800 when this setting's
   * m_iIncludeEscSequence is -1, plus the bits from the station comparison below.
   */
  public long compareProperties(BasePrinterSetting objComparativeObject) {
    if (objComparativeObject == null)
      return -1L;
    if (getStation() == -1)
      return -1L;
    long lResult = 0L;
    long lStationResult = 0L;
    // Stays true only while every compared property differs
    boolean bStationEquivalence = true;
    if (this.m_iStationIndex != objComparativeObject.getStation()) {
      lResult |= 0x1L;
    } else {
      bStationEquivalence = false;
    }
    if (this.m_iCharacterSet != objComparativeObject.getCharacterSet()) {
      lResult |= 0x2L;
    } else {
      bStationEquivalence = false;
    }
    if (this.m_iInternationalCharacter != objComparativeObject
      .getInternationalCharacter()) {
      lResult |= 0x4L;
    } else {
      bStationEquivalence = false;
    }
    // Unlike its neighbours, this test reads only this setting's value, not the other's. -1 sets
    // 0x800; any other value counts as a match.
    if (this.m_iIncludeEscSequence == -1) {
      lResult |= 0x800L;
    } else {
      bStationEquivalence = false;
    }
    if (this.m_iFontTypeface != objComparativeObject.getFontTypeface()) {
      lResult |= 0x8L;
    } else {
      bStationEquivalence = false;
    }
    // Gathers the other setting's routed-station values for rotation, font, line height, letter
    // quality, line spacing, alignment and left margin into a temporary station object, so they
    // can be compared with this setting's own station object.
    BaseStationSetting objStationSetting = new CommonStationSetting();
    objStationSetting.setRotationMode(objComparativeObject.getRotationMode());
    objStationSetting.setFontIndex(objComparativeObject.getFontIndex());
    objStationSetting.setLineHeight(objComparativeObject.getLineHeight());
    objStationSetting.setLetterQuality(objComparativeObject
      .getLetterQuality());
    objStationSetting.setLineSpacing(objComparativeObject.getLineSpacing());
    objStationSetting.setAlignment(objComparativeObject.getAlignment());
    objStationSetting.setLeftMargin(objComparativeObject.getLeftMargin());
    // The station compared here is chosen by the other setting's route, not this one's, and route
    // 1 uses this setting's current slip face. If this setting lacks that station, or the other
    // route is -1, the station result stays 0.
    switch (objComparativeObject.getStation()) {
    case 2:
      if (this.m_objJournalProperty != null)
        lStationResult = this.m_objJournalProperty
          .compareProperties(objStationSetting);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        lStationResult = this.m_objReceiptProperty
          .compareProperties(objStationSetting);
      break;
    case 1:
      if (this.m_objCurrentSlipProperty != null)
        lStationResult = this.m_objCurrentSlipProperty
          .compareProperties(objStationSetting);
      break;
    }
    // When m_iIncludeEscSequence is -1, the station result is forced to 2032 (0x7F0, bits 0x10 to
    // 0x400). Otherwise bits 0x200 and 0x400 are cleared: a station result of 0x640 becomes 0x40.
    if (this.m_iIncludeEscSequence == -1)
      lStationResult = 2032L;
    else
      lStationResult &= 0xFFFFFFFFFFFFFDFFL & 
        0xFFFFFFFFFFFFFBFFL;
    // Only 2032 keeps the all-differ flag, and because the masking removes 0x200 and 0x400, that
    // value comes only from the -1 branch. Example: route, character set, international character
    // and typeface all differ, and m_iIncludeEscSequence is -1. The flag survives and the method
    // returns -1.
    if (lStationResult != 2032L)
      bStationEquivalence = false;
    lResult |= lStationResult;
    if (bStationEquivalence)
      lResult = -1L;
    return lResult;
  }

  /**
   * Loads every station present from the given setting through updateStationProperty: journal
   * first, then receipt, then the selected slip face. Each call routes this setting to the station
   * it loads, so a non-null source leaves the route on the last one. With null, the independent
   * mask is cleared first, so each reset spreads to all stations.
   */
  public void updateProperties(BasePrinterSetting objQueueObject) {
    if (objQueueObject == null)
      this.m_lIndependentProperties = 0L;
    if (this.m_objJournalProperty != null)
      updateStationProperty(objQueueObject, 2);
    if (this.m_objReceiptProperty != null)
      updateStationProperty(objQueueObject, 0);
    // Only the face matching the slip selection is loaded. The other slip faces keep their values,
    // except where an independent-property pass writes to all stations.
    if (this.m_objCurrentSlipProperty != null)
      switch (this.m_iSlipSelection) {
      case 1:
        if (this.m_objSlipProperty != null)
          updateStationProperty(objQueueObject, 1);
        break;
      case 4:
        if (this.m_objSlipReverseProperty != null)
          updateStationProperty(objQueueObject, 4);
        break;
      case 3:
        if (this.m_objValidationProperty != null)
          updateStationProperty(objQueueObject, 3);
        break;
      }
  }

  /**
   * Loads one station, named by code 0 to 4, together with the shared values from the given
   * setting. A null setting, or one with no route, instead resets the shared values and that
   * station. On a normal load the per-station values come from the source's getters, so they
   * reflect whichever station the source has routed.
   */
  public void updateStationProperty(BasePrinterSetting objQueueObject, int iStationPrinter) {
    // With no station at all there is nothing to load into, so the route and the shared values
    // stay unchanged.
    if (this.m_objReceiptProperty == null && 
      this.m_objJournalProperty == null && this.m_objSlipProperty == null && 
      this.m_objSlipReverseProperty == null && 
      this.m_objValidationProperty == null)
      return;
    if (objQueueObject == null || (objQueueObject != null && 
      objQueueObject.getStation() == -1)) {
      this.m_bBuffer = false;
      this.m_bBecomeWaitRemoval = false;
      this.m_iStationIndex = -1;
      this.m_iCharacterSet = -1;
      this.m_iInternationalCharacter = -1;
      this.m_iIncludeEscSequence = -1;
      this.m_iFontTypeface = -1;
      // A source with no route still hands over its accumulated transmit image size, which is
      // added to this setting's total.
      if (objQueueObject != null)
        incrementTransmitImageSize(objQueueObject.getTransmitImageSize());
      // The shared values above are cleared, but the typeface name and the independent mask are
      // left as they were.
      resetStationProperty(iStationPrinter);
      return;
    }
    // The given code becomes the current station index, with the face codes 3 and 4 taken as the
    // slip index 1. When called from updateProperties, it changes with each station loaded.
    this.m_iStationIndex = (iStationPrinter == 3 || iStationPrinter == 4) ? 1 : iStationPrinter;
    // Shared values are copied without the checks their setters apply, so a source's -1 or
    // out-of-range value is taken as it is.
    this.m_bBuffer = objQueueObject.getBuffer();
    this.m_bBecomeWaitRemoval = objQueueObject.getBecomeWaitRemoval();
    this.m_iCharacterSet = objQueueObject.getCharacterSet();
    this.m_iInternationalCharacter = objQueueObject
      .getInternationalCharacter();
    this.m_iIncludeEscSequence = objQueueObject.getIncludeEscSequence();
    this.m_iFontTypeface = objQueueObject.getFontTypeface();
    this.m_strFontTypefaceName = objQueueObject.getFontTypefaceName();
    this.m_lIndependentProperties = objQueueObject
      .getIndependentProperties();
    // A normal load starts a new transmit-image total.
    this.m_iTransmitImageSize = 0;
    BaseStationSetting objStationSetting = null;
    switch (iStationPrinter) {
    case 2:
      objStationSetting = this.m_objJournalProperty;
      break;
    case 0:
      objStationSetting = this.m_objReceiptProperty;
      break;
    case 1:
    case 3:
    case 4:
      // Any slip code takes the source's slip selection, not the code passed in, and the face it
      // names becomes current only if it exists here. Example: code 1 with source selection 3
      // loads the validation face. If that face is missing, the selection is still copied but no
      // station values are loaded.
      this.m_iSlipSelection = objQueueObject.getSlipSelection();
      switch (this.m_iSlipSelection) {
      case 1:
        if (this.m_objSlipProperty != null)
          objStationSetting = this.m_objSlipProperty;
        break;
      case 4:
        if (this.m_objSlipReverseProperty != null)
          objStationSetting = this.m_objSlipReverseProperty;
        break;
      case 3:
        if (this.m_objValidationProperty != null)
          objStationSetting = this.m_objValidationProperty;
        break;
      }
      if (objStationSetting != null)
        this.m_objCurrentSlipProperty = objStationSetting;
      break;
    }
    // Copies all thirteen station values into the chosen station, including the six character
    // sizes.
    if (objStationSetting != null) {
      objStationSetting.setRotationMode(objQueueObject.getRotationMode());
      objStationSetting.setFontIndex(objQueueObject.getFontIndex());
      objStationSetting.setLineHeight(objQueueObject.getLineHeight());
      objStationSetting.setLetterQuality(objQueueObject.getLetterQuality());
      objStationSetting.setLineSpacing(objQueueObject.getLineSpacing());
      objStationSetting.setAlignment(objQueueObject.getAlignment());
      objStationSetting.setLeftMargin(objQueueObject.getLeftMargin());
      objStationSetting.setCurrentCharHeight(objQueueObject
        .getCurrentCharHeight());
      objStationSetting.setCurrentCharWidth(objQueueObject
        .getCurrentCharWidth());
      objStationSetting.setCurrentCharAboveBaseLine(objQueueObject
        .getCurrentCharAboveBaseLine());
      objStationSetting.setCurrent2ByteCharHeight(objQueueObject
        .getCurrent2ByteCharHeight());
      objStationSetting.setCurrent2ByteCharWidth(objQueueObject
        .getCurrent2ByteCharWidth());
      objStationSetting.setCurrent2ByteCharAboveBaseLine(objQueueObject
        .getCurrent2ByteCharAboveBaseLine());
    }
    // For each property whose independent bit is clear, the source's value is also written to
    // every station present. The character sizes are not spread here; they reach only the chosen
    // station above.
    if ((this.m_lIndependentProperties & 0x10L) == 0L)
      updateIndependentProperties(16L, objQueueObject.getRotationMode());
    if ((this.m_lIndependentProperties & 0x20L) == 0L)
      updateIndependentProperties(32L, objQueueObject.getFontIndex());
    if ((this.m_lIndependentProperties & 0x40L) == 0L)
      updateIndependentProperties(64L, objQueueObject.getLineHeight());
    if ((this.m_lIndependentProperties & 0x80L) == 0L)
      updateIndependentProperties(128L, objQueueObject.getLetterQuality());
    if ((this.m_lIndependentProperties & 0x100L) == 0L)
      updateIndependentProperties(256L, objQueueObject.getLineSpacing());
    if ((this.m_lIndependentProperties & 0x200L) == 0L)
      updateIndependentProperties(512L, objQueueObject.getAlignment());
    if ((this.m_lIndependentProperties & 0x400L) == 0L)
      updateIndependentProperties(1024L, objQueueObject.getLeftMargin());
  }

  /**
   * Passes null to the updateProperties of the station object named by code 0 to 4. It then
   * reselects the slip face and resets the shared properties on all stations.
   */
  protected void resetStationProperty(int iPrinterProperty) {
    switch (iPrinterProperty) {
    case 2:
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.updateProperties(null);
      break;
    case 0:
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.updateProperties(null);
      break;
    case 1:
      if (this.m_objSlipProperty != null)
        this.m_objSlipProperty.updateProperties(null);
      break;
    case 4:
      if (this.m_objSlipReverseProperty != null)
        this.m_objSlipReverseProperty.updateProperties(null);
      break;
    case 3:
      if (this.m_objValidationProperty != null)
        this.m_objValidationProperty.updateProperties(null);
      break;
    }
    // When a slip face is current, the selection moves back to the first face present in the order
    // slip, slip reverse, validation, whatever it was before. Example: selection 3 with slip and
    // validation present becomes 1.
    if (this.m_objCurrentSlipProperty != null)
      if (this.m_objSlipProperty != null) {
        this.m_objCurrentSlipProperty = this.m_objSlipProperty;
        this.m_iSlipSelection = 1;
      } else if (this.m_objSlipReverseProperty != null) {
        this.m_objCurrentSlipProperty = this.m_objSlipReverseProperty;
        this.m_iSlipSelection = 4;
      } else if (this.m_objValidationProperty != null) {
        this.m_objCurrentSlipProperty = this.m_objValidationProperty;
        this.m_iSlipSelection = 3;
      }
    // Each property whose independent bit is clear is reset on every station present through
    // resetIndependentProperties, using the same bit values 0x10 to 0x400.
    if ((this.m_lIndependentProperties & 0x10L) == 0L)
      resetIndependentProperties(16L);
    if ((this.m_lIndependentProperties & 0x20L) == 0L)
      resetIndependentProperties(32L);
    if ((this.m_lIndependentProperties & 0x40L) == 0L)
      resetIndependentProperties(64L);
    if ((this.m_lIndependentProperties & 0x80L) == 0L)
      resetIndependentProperties(128L);
    if ((this.m_lIndependentProperties & 0x100L) == 0L)
      resetIndependentProperties(256L);
    if ((this.m_lIndependentProperties & 0x200L) == 0L)
      resetIndependentProperties(512L);
    if ((this.m_lIndependentProperties & 0x400L) == 0L)
      resetIndependentProperties(1024L);
  }

  /**
   * Writes one property to each of the five stations that is present. lProperty must be exactly
   * one of the bit values 0x10 to 0x400; a combined value such as 48 matches no branch and changes
   * nothing.
   */
  protected void updateIndependentProperties(long lProperty, int iParameter) {
    if (lProperty == 16L) {
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setRotationMode(iParameter);
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setRotationMode(iParameter);
      if (this.m_objSlipProperty != null)
        this.m_objSlipProperty.setRotationMode(iParameter);
      if (this.m_objValidationProperty != null)
        this.m_objValidationProperty.setRotationMode(iParameter);
      if (this.m_objSlipReverseProperty != null)
        this.m_objSlipReverseProperty.setRotationMode(iParameter);
    } else if (lProperty == 32L) {
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setFontIndex(iParameter);
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setFontIndex(iParameter);
      if (this.m_objSlipProperty != null)
        this.m_objSlipProperty.setFontIndex(iParameter);
      if (this.m_objValidationProperty != null)
        this.m_objValidationProperty.setFontIndex(iParameter);
      if (this.m_objSlipReverseProperty != null)
        this.m_objSlipReverseProperty.setFontIndex(iParameter);
    } else if (lProperty == 64L) {
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setLineHeight(iParameter);
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setLineHeight(iParameter);
      if (this.m_objSlipProperty != null)
        this.m_objSlipProperty.setLineHeight(iParameter);
      if (this.m_objValidationProperty != null)
        this.m_objValidationProperty.setLineHeight(iParameter);
      if (this.m_objSlipReverseProperty != null)
        this.m_objSlipReverseProperty.setLineHeight(iParameter);
    } else if (lProperty == 128L) {
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setLetterQuality(iParameter);
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setLetterQuality(iParameter);
      if (this.m_objSlipProperty != null)
        this.m_objSlipProperty.setLetterQuality(iParameter);
      if (this.m_objValidationProperty != null)
        this.m_objValidationProperty.setLetterQuality(iParameter);
      if (this.m_objSlipReverseProperty != null)
        this.m_objSlipReverseProperty.setLetterQuality(iParameter);
    } else if (lProperty == 256L) {
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setLineSpacing(iParameter);
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setLineSpacing(iParameter);
      if (this.m_objSlipProperty != null)
        this.m_objSlipProperty.setLineSpacing(iParameter);
      if (this.m_objValidationProperty != null)
        this.m_objValidationProperty.setLineSpacing(iParameter);
      if (this.m_objSlipReverseProperty != null)
        this.m_objSlipReverseProperty.setLineSpacing(iParameter);
    } else if (lProperty == 512L) {
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setAlignment(iParameter);
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setAlignment(iParameter);
      if (this.m_objSlipProperty != null)
        this.m_objSlipProperty.setAlignment(iParameter);
      if (this.m_objValidationProperty != null)
        this.m_objValidationProperty.setAlignment(iParameter);
      if (this.m_objSlipReverseProperty != null)
        this.m_objSlipReverseProperty.setAlignment(iParameter);
    } else if (lProperty == 1024L) {
      if (this.m_objJournalProperty != null)
        this.m_objJournalProperty.setLeftMargin(iParameter);
      if (this.m_objReceiptProperty != null)
        this.m_objReceiptProperty.setLeftMargin(iParameter);
      if (this.m_objSlipProperty != null)
        this.m_objSlipProperty.setLeftMargin(iParameter);
      if (this.m_objValidationProperty != null)
        this.m_objValidationProperty.setLeftMargin(iParameter);
      if (this.m_objSlipReverseProperty != null)
        this.m_objSlipReverseProperty.setLeftMargin(iParameter);
    }
  }

  /**
   * Writes one character-size value to every station present. Codes 1 to 3 are the one-byte
   * height, width and above-baseline values, and 4 to 6 the same for two-byte characters; any
   * other code changes nothing.
   */
  protected void updateCharSizeProperties(int iCharSizeProperty, int iParameter) {
    if (this.m_objJournalProperty != null)
      switch (iCharSizeProperty) {
      case 1:
        this.m_objJournalProperty.setCurrentCharHeight(iParameter);
        break;
      case 2:
        this.m_objJournalProperty.setCurrentCharWidth(iParameter);
        break;
      case 3:
        this.m_objJournalProperty
          .setCurrentCharAboveBaseLine(iParameter);
        break;
      case 4:
        this.m_objJournalProperty.setCurrent2ByteCharHeight(iParameter);
        break;
      case 5:
        this.m_objJournalProperty.setCurrent2ByteCharWidth(iParameter);
        break;
      case 6:
        this.m_objJournalProperty
          .setCurrent2ByteCharAboveBaseLine(iParameter);
        break;
      }
    if (this.m_objReceiptProperty != null)
      switch (iCharSizeProperty) {
      case 1:
        this.m_objReceiptProperty.setCurrentCharHeight(iParameter);
        break;
      case 2:
        this.m_objReceiptProperty.setCurrentCharWidth(iParameter);
        break;
      case 3:
        this.m_objReceiptProperty.setCurrentCharAboveBaseLine(iParameter);
        break;
      case 4:
        this.m_objReceiptProperty.setCurrent2ByteCharHeight(iParameter);
        break;
      case 5:
        this.m_objReceiptProperty.setCurrent2ByteCharWidth(iParameter);
        break;
      case 6:
        this.m_objReceiptProperty
          .setCurrent2ByteCharAboveBaseLine(iParameter);
        break;
      }
    if (this.m_objSlipProperty != null)
      switch (iCharSizeProperty) {
      case 1:
        this.m_objSlipProperty.setCurrentCharHeight(iParameter);
        break;
      case 2:
        this.m_objSlipProperty.setCurrentCharWidth(iParameter);
        break;
      case 3:
        this.m_objSlipProperty.setCurrentCharAboveBaseLine(iParameter);
        break;
      case 4:
        this.m_objSlipProperty.setCurrent2ByteCharHeight(iParameter);
        break;
      case 5:
        this.m_objSlipProperty.setCurrent2ByteCharWidth(iParameter);
        break;
      case 6:
        this.m_objSlipProperty
          .setCurrent2ByteCharAboveBaseLine(iParameter);
        break;
      }
    if (this.m_objValidationProperty != null)
      switch (iCharSizeProperty) {
      case 1:
        this.m_objValidationProperty.setCurrentCharHeight(iParameter);
        break;
      case 2:
        this.m_objValidationProperty.setCurrentCharWidth(iParameter);
        break;
      case 3:
        this.m_objValidationProperty
          .setCurrentCharAboveBaseLine(iParameter);
        break;
      case 4:
        this.m_objValidationProperty.setCurrent2ByteCharHeight(iParameter);
        break;
      case 5:
        this.m_objValidationProperty.setCurrent2ByteCharWidth(iParameter);
        break;
      case 6:
        this.m_objValidationProperty
          .setCurrent2ByteCharAboveBaseLine(iParameter);
        break;
      }
    if (this.m_objSlipReverseProperty != null)
      switch (iCharSizeProperty) {
      case 1:
        this.m_objSlipReverseProperty.setCurrentCharHeight(iParameter);
        break;
      case 2:
        this.m_objSlipReverseProperty.setCurrentCharWidth(iParameter);
        break;
      case 3:
        this.m_objSlipReverseProperty
          .setCurrentCharAboveBaseLine(iParameter);
        break;
      case 4:
        this.m_objSlipReverseProperty
          .setCurrent2ByteCharHeight(iParameter);
        break;
      case 5:
        this.m_objSlipReverseProperty.setCurrent2ByteCharWidth(iParameter);
        break;
      case 6:
        this.m_objSlipReverseProperty
          .setCurrent2ByteCharAboveBaseLine(iParameter);
        break;
      }
  }

  /**
   * Hands the property bit to the resetProperty of each station present; what gets reset depends
   * on that station object.
   */
  protected void resetIndependentProperties(long lProperty) {
    if (this.m_objJournalProperty != null)
      this.m_objJournalProperty.resetProperty(lProperty);
    if (this.m_objReceiptProperty != null)
      this.m_objReceiptProperty.resetProperty(lProperty);
    if (this.m_objSlipProperty != null)
      this.m_objSlipProperty.resetProperty(lProperty);
    if (this.m_objValidationProperty != null)
      this.m_objValidationProperty.resetProperty(lProperty);
    if (this.m_objSlipReverseProperty != null)
      this.m_objSlipReverseProperty.resetProperty(lProperty);
  }

  public int getTransmitImageSize() {
    return this.m_iTransmitImageSize;
  }

  /**
   * Adds to the running total. int addition wraps on overflow, and negative values lower the
   * total.
   */
  public void incrementTransmitImageSize(int iInteger) {
    this.m_iTransmitImageSize += iInteger;
  }

  public void clearTransmitImageSize() {
    this.m_iTransmitImageSize = 0;
  }

  /**
   * The three Unicode character settings are stored without range checks. Neither clone,
   * getPrinterSetting nor the load methods carries them over.
   */
  public void setCharacterTableForUnicode(int iCharacterTable) {
    this.m_iCharacterTableForUnicode = iCharacterTable;
  }

  public int getCharacterTableForUnicode() {
    return this.m_iCharacterTableForUnicode;
  }

  public void setInternationalCharForUnicode(int iInternationalChar) {
    this.m_iInternationalCharForUnicode = iInternationalChar;
  }

  public int getInternationalCharForUnicode() {
    return this.m_iInternationalCharForUnicode;
  }

  public void setKanjiModeForUnicode(int iKanjiMode) {
    this.m_iKanjiModeForUnicode = iKanjiMode;
  }

  public int getKanjiModeForUnicode() {
    return this.m_iKanjiModeForUnicode;
  }

  /**
   * Restores the unset values the fields start with.
   */
  public void resetCharacterSettingForUnicode() {
    this.m_iCharacterTableForUnicode = 65535;
    this.m_iInternationalCharForUnicode = 65535;
    this.m_iKanjiModeForUnicode = -1;
  }
}
