package com.valvanix.upos.pntr.prop;

/**
 * Interface of the station setting.
 * <p>
 * The interface for accessing StationSetting props.
 */
public interface BaseStationSetting
{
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
	 * Set 2byte Current Character height.
	 *
	 * @param current2ByteCharHeight
	 */
	public abstract void setCurrent2ByteCharHeight(int current2ByteCharHeight);

	/**
	 * Get 2byte Current Character height.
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
	 * @return StationSetting Object.
	 */
	public abstract Object clone();

	/**
	 * Get Compare Properties.
	 *
	 * @param bps - StationSetting Object
	 * @return bit mask of the properties that differ.
	 */
	public abstract long compareProperties(BaseStationSetting bps);

	/**
	 * Update Properties.
	 *
	 * @param bps - StationSetting Object.
	 *
	 */
	public abstract void updateProperties(BaseStationSetting bps);

	/**
	 * Reset Property.
	 *
	 * @param i - Property(0x001,0x002,0x004,・・・・,)
	 *
	 */
	public abstract void resetProperty(long i);

}
