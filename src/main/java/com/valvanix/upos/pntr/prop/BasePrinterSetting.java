package com.valvanix.upos.pntr.prop;

/**
 * Interface of the printer setting.
 * <p>
 * The interface for accessing Printer props.
 */
public interface BasePrinterSetting
{
	/**
	 * Set PTR_S_BUFFER.
	 *
	 * @param isBuffer - true:buffer, false:not buffer
	 */
	public abstract void setBuffer(boolean isBuffer);

	/**
	 * Get PTR_S_BUFFER.
	 *
	 * @return true:buffer, false:not buffer
	 */
	public abstract boolean getBuffer();

	/**
	 * Set PTR_S_BECOME_WAIT_REMOVAL.
	 *
	 * @param isWaitRemoval - true:wait removal, false:not wait removal
	 */
	public abstract void setBecomeWaitRemoval(boolean isWaitRemoval);

	/**
	 * Get PTR_S_BECOME_WAIT_REMOVAL.
	 *
	 * @return true:wait removal, false:not wait removal
	 */
	public abstract boolean getBecomeWaitRemoval();

	/**
	 * Set PTR_S_STATION.
	 *
	 * @param station
	 */
	public abstract void setStation(int station);

	/**
	 * Get PTR_S_STATION.
	 *
	 * @return station
	 */
	public abstract int getStation();

	/**
	 * Get PrinterSetting Object.
	 *
	 * @param getKind - kind of setting to get
	 * @return PrinterSetting Object
	 */
	public abstract BasePrinterSetting getPrinterSetting(int getKind);

	/**
	 * Set PTR_S_CHARACTER_SET.
	 *
	 * @param characterSet
	 */
	public abstract void setCharacterSet(int characterSet);

	/**
	 * Get PTR_S_CHARACTER_SET.
	 *
	 * @return characterSet
	 */
	public abstract int getCharacterSet();

	/**
	 * Set PTR_S_INTERNATIONAL_CHAR.
	 *
	 * @param internationalCharacter
	 */
	public abstract void setInternationalCharacter(int internationalCharacter);

	/**
	 * Get PTR_S_INTERNATIONAL_CHAR.
	 *
	 * @return internationalCharacter
	 */
	public abstract int getInternationalCharacter();

	/**
	 * Set PTR_S_INCLUDE_ESC_SEQUENCE.
	 *
	 * @param iEsc
	 */
	public abstract void setIncludeEscSequence(int iEsc);

	/**
	 * Get PTR_S_INCLUDE_ESC_SEQUENCE.
	 *
	 * @return iEsc
	 */
	public abstract int getIncludeEscSequence();

	/**
	 * Set PTR_S_FONT_TYPE_FACE.
	 *
	 * @param font
	 */
	public abstract void setFontTypeface(int font);

	/**
	 * Get PTR_S_FONT_TYPE_FACE.
	 *
	 * @return iFontTypeface
	 */
	public abstract int getFontTypeface();

	/**
	 * Set PTR_S_FONT_TYPE_FACE_NAME.
	 *
	 * @param fontName
	 */
	public abstract void setFontTypefaceName(String fontName);

	/**
	 * Get PTR_S_FONT_TYPE_FACE_NAME.
	 *
	 * @return fontName
	 */
	public abstract String getFontTypefaceName();

	/**
	 * Set PTR_S_SLIP_SELECTION.
	 *
	 * @param selection
	 */
	public abstract void setSlipSelection(int selection);

	/**
	 * Get PTR_S_SLIP_SELECTION.
	 *
	 * @return selection
	 */
	public abstract int getSlipSelection();

	/**
	 * Set PTR_S_ERROR_STATION.
	 *
	 * @param errorStation
	 */
	public abstract void setErrorState(int errorStation);

	/**
	 * Get PTR_S_ERROR_STATION.
	 *
	 * @return errorStation
	 */
	public abstract int getErrorState();

	/**
	 * Set independent printer properties.
	 *
	 * @param iStatus - independent properties
	 */
	public abstract void setIndependentProperties(long iStatus);

	/**
	 * Get independent printer properties.
	 *
	 * @return independent properties
	 */
	public abstract long getIndependentProperties();

	//--------------------------------------------------------------------------
	// Per station properties
	//--------------------------------------------------------------------------
	/**
	 * Update StationSetting Object.
	 *
	 * @param iStation - Setting Station
	 * @param station - Setting StationSetting Object
	 */
	public abstract void setStationSettingObject(int iStation, BaseStationSetting station);

	/**
	 * Get Specified StationSetting Object.
	 *
	 * @param getKind
	 *            - PTR_PROP_ENABLE_STATION_JOURNAL(x0001)<br>
	 *            PTR_PROP_ENABLE_STATION_RECEIPT(x0002)<br>
	 *            PTR_PROP_ENABLE_STATION_SLIP(x0004)<br>
	 *            PTR_PROP_ENABLE_STATION_VALIDATION(x0008)<br>
	 * @return StationSetting Object
	 */
	public abstract BaseStationSetting getStationSettingObject(int getKind);

	/**
	 * Set PTR_S_ROTATION_MODE.
	 *
	 * @param rotation
	 */
	public abstract void setRotationMode(int rotation);

	/**
	 * Get PTR_S_ROTATION_MODE.
	 *
	 * @return iRotation
	 */
	public abstract int getRotationMode();

	/**
	 * Set PTR_S_FONT_INDEX.
	 *
	 * @param fontIndex
	 */
	public abstract void setFontIndex(int fontIndex);

	/**
	 * Get PTR_S_FONT_INDEX.
	 *
	 * @return iFontIndex
	 */
	public abstract int getFontIndex();

	/**
	 * Set PTR_S_LINE_HEIGHT.
	 *
	 * @param lineHeight
	 */
	public abstract void setLineHeight(int lineHeight);

	/**
	 * Get PTR_S_LINE_HEIGHT.
	 *
	 * @return iLineHeight
	 */
	public abstract int getLineHeight();

	/**
	 * Set PTR_S_LETTER_QUALITY.
	 *
	 * @param letterQuality
	 */
	public abstract void setLetterQuality(int letterQuality);

	/**
	 * Get PTR_S_LETTER_QUALITY.
	 *
	 * @return iLetterQuality
	 */
	public abstract int getLetterQuality();

	/**
	 * Set PTR_S_LINE_SPACING.
	 *
	 * @param lineSpacing
	 */
	public abstract void setLineSpacing(int lineSpacing);

	/**
	 * Get PTR_S_LINE_SPACING.
	 *
	 * @return iLineSpacing
	 */
	public abstract int getLineSpacing();

	/**
	 * Set PTR_S_ALIGNMENT.
	 *
	 * @param alignment
	 */
	public abstract void setAlignment(int alignment);

	/**
	 * Get PTR_S_ALIGNMENT.
	 *
	 * @return iAlignment
	 */
	public abstract int getAlignment();

	/**
	 * Set PTR_S_LEFT_MARGIN.
	 *
	 * @param leftMargin
	 */
	public abstract void setLeftMargin(int leftMargin);

	/**
	 * Get PTR_S_LEFT_MARGIN.
	 *
	 * @return iLeftMargin
	 */
	public abstract int getLeftMargin();

	/**
	 * Set Current Character Height.
	 *
	 * @param currentCharHeight
	 */
	public abstract void setCurrentCharHeight(int currentCharHeight);

	/**
	 * Get Current Character Height.
	 *
	 * @return currentCharHeight
	 */
	public abstract int getCurrentCharHeight();

	/**
	 * Set Current Character Width.
	 *
	 * @param currentCharWidth
	 */
	public abstract void setCurrentCharWidth(int currentCharWidth);

	/**
	 * Get Current Character Width.
	 *
	 * @return currentCharWidth
	 */
	public abstract int getCurrentCharWidth();

	/**
	 * Set Current Character aboveBaseLine.
	 *
	 * @param aboveBaseLine
	 */
	public abstract void setCurrentCharAboveBaseLine(int aboveBaseLine);

	/**
	 * Get Current Character aboveBaseLine.
	 *
	 * @return aboveBaseLine
	 */
	public abstract int getCurrentCharAboveBaseLine();

	/**
	 * Set 2byte Current Character Height.
	 *
	 * @param current2ByteCharHeight
	 */
	public abstract void setCurrent2ByteCharHeight(int current2ByteCharHeight);

	/**
	 * Get 2byte Current Character Height.
	 *
	 * @return current2ByteCharHeight
	 */
	public abstract int getCurrent2ByteCharHeight();

	/**
	 * Set 2byte Current Character Width.
	 *
	 * @param current2ByteCharWidth
	 */
	public abstract void setCurrent2ByteCharWidth(int current2ByteCharWidth);

	/**
	 * Get 2byte Current Character Width.
	 *
	 * @return current2ByteCharWidth
	 */
	public abstract int getCurrent2ByteCharWidth();

	/**
	 * Set 2byte Current Character aboveBaseLine.
	 *
	 * @param aboveBaseLine
	 */
	public abstract void setCurrent2ByteCharAboveBaseLine(int aboveBaseLine);

	/**
	 * Get 2byte Current Character aboveBaseLine.
	 *
	 * @return aboveBaseLine
	 */
	public abstract int getCurrent2ByteCharAboveBaseLine();

	/**
	 * Clone.
	 *
	 * @return PrinterSetting Object.
	 */
	public abstract Object clone();

	/**
	 * Get Compare Properties.
	 *
	 * @param bps - PrinterSetting Object
	 * @return bit mask of the properties that differ.
	 */
	public abstract long compareProperties(BasePrinterSetting bps);

	/**
	 * Update Properties.
	 *
	 * @param station - PrinterSetting Object.
	 *
	 */
	public abstract void updateProperties(BasePrinterSetting station);

	/**
	 * Update Station Property.
	 *
	 * @param station - PrinterSetting Object
	 * @param iStation - Update Station
	 */
	public abstract void updateStationProperty(BasePrinterSetting station, int iStation);

	/**
	 * Reads a value that has its own increment and clear methods instead of a setter. No PTR_PROP_
	 * bit is defined for it, unlike the settings above.
	 */
	public abstract int getTransmitImageSize();
	/**
	 * As named, this adds to the current value instead of replacing it. The only other member here
	 * that changes the value is clearTransmitImageSize.
	 */
	public abstract void incrementTransmitImageSize(int transmitImageSize);
	/**
	 * Brings the value back to its starting point; nothing else in this interface resets it.
	 */
	public abstract void clearTransmitImageSize();
}
