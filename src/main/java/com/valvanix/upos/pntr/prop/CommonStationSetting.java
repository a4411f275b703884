/*
 * Holds one printer station's formatting settings (rotation mode, font index, line height, letter
 * quality, line spacing, alignment, left margin) and the current single-byte and two-byte
 * character metrics. Each setter filters its input and leaves the field unchanged on a value it
 * does not accept. updateProperties copies every field from another BaseStationSetting, or
 * restores the defaults on null, and clone is built on it. compareProperties reports the differing
 * formatting fields as PrinterPropertyConst bits, and resetProperty returns one named property to
 * its unset value.
 */
package com.valvanix.upos.pntr.prop;

/**
 * Common implementation of the StationSetting interface.
 * <p>
 * The properties that are supported on a station basis.
 */
public class CommonStationSetting implements BaseStationSetting
{
	//--------------------------------------------------------------------------
	// member
	//--------------------------------------------------------------------------
	protected int m_iRotationMode;
	protected int m_iFontIndex;
	protected int m_iLineHeight;
	protected int m_iLetterQuality;
	protected int m_iLineSpacing;
	protected int m_iAlignment;
	protected int m_iLeftMargin;
	// current values
	protected int m_iCurrentCharHeight;
	protected int m_iCurrentCharWidth;
	protected int m_iCurrentCharAboveBaseLine;
	// current values (2-byte character)
	protected int m_iCurrent2ByteCharHeight;
	protected int m_iCurrent2ByteCharWidth;
	protected int m_iCurrent2ByteCharAboveBaseLine;

	//--------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------
	public CommonStationSetting()
	{
		// Every field except alignment starts as PTR_PROP_UNKNOWN, which is the int -1. The
		// setters for those fields reject -1, so afterwards the value can only come back through
		// updateProperties(null) or resetProperty.
		m_iRotationMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		m_iFontIndex = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		m_iLineHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		m_iLetterQuality = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		m_iLineSpacing = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		// 0 is none of the three values setAlignment accepts, so it marks an alignment that was
		// never set. PTR_PROP_UNKNOWN would be -1, the same value as PTR_PROP_LEFT.
		m_iAlignment = 0; // default value
		m_iLeftMargin = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		
		m_iCurrentCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		m_iCurrentCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		m_iCurrentCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		
		m_iCurrent2ByteCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		m_iCurrent2ByteCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		m_iCurrent2ByteCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
	}

	//--------------------------------------------------------------------------
	// Interface methods
	//--------------------------------------------------------------------------
	public void setRotationMode(int rotation)
	{
		// bits 0x3000 are ignored when selecting the mode
		switch(rotation & ~0x3000){
			case 1:
				// Here an exact match is needed: 0x1001 masks down to 1 but is rejected, while the
				// cases below accept the 0x3000 bits.
				if(rotation == 1){
					m_iRotationMode = 1;
				}
				break;
			// For example, 0x1101 masks to 257 and 257 is stored, so the 0x3000 bits never reach
			// the field.
			case 257:
				m_iRotationMode = 257;
				break;
			case 258:
				m_iRotationMode = 258;
				break;
			case 259:
				m_iRotationMode = 259;
				break;
			// An unrecognised mode, including -1, leaves the stored mode unchanged.
			default:
				break;
		}
	}
	public int getRotationMode()
	{
		return m_iRotationMode;
	}

	public void setFontIndex(int fontIndex)
	{
		// Negative values are ignored and keep the old value; every numeric setter below follows
		// the same rule, so 0 is accepted but -1 is not.
		if(fontIndex < 0){
			return;
		}
		m_iFontIndex = fontIndex;
	}
	public int getFontIndex()
	{
		return m_iFontIndex;
	}

	public void setLineHeight(int lineHeight)
	{
		if(lineHeight < 0){
			return;
		}
		m_iLineHeight = lineHeight;
	}
	public int getLineHeight()
	{
		return m_iLineHeight;
	}

	public void setLetterQuality(int letterQuality)
	{
		switch(letterQuality){
			// Only PTR_PROP_HIGH_SPEED (0) and PTR_PROP_HIGH_QUALITY (1) are stored, and any other
			// value is ignored.
			case PrinterPropertyConst.PTR_PROP_HIGH_SPEED:
				m_iLetterQuality = letterQuality;
				break;
			case PrinterPropertyConst.PTR_PROP_HIGH_QUALITY:
				m_iLetterQuality = letterQuality;
				break;
			default:
				break;
		}
	}
	public int getLetterQuality()
	{
		return m_iLetterQuality;
	}

	public void setLineSpacing(int lineSpacing)
	{
		if(lineSpacing < 0){
			return;
		}
		m_iLineSpacing = lineSpacing;
	}
	public int getLineSpacing()
	{
		return m_iLineSpacing;
	}

	public void setAlignment(int alignment)
	{
		switch(alignment){
			// Only -1, -3 and -2 (left, right, center) are stored, so the starting value 0 cannot
			// be set again through this method.
			case PrinterPropertyConst.PTR_PROP_LEFT:
				m_iAlignment = alignment;
				break;
			case PrinterPropertyConst.PTR_PROP_RIGHT:
				m_iAlignment = alignment;
				break;
			case PrinterPropertyConst.PTR_PROP_CENTER:
				m_iAlignment = alignment;
				break;
			default:
				break;
		}
	}
	public int getAlignment()
	{
		return m_iAlignment;
	}

	public void setLeftMargin(int leftMargin)
	{
		if(leftMargin < 0){
			return;
		}
		m_iLeftMargin = leftMargin;
	}
	public int getLeftMargin()
	{
		return m_iLeftMargin;
	}

	public void setCurrentCharHeight(int currentCharHeight)
	{
		if(currentCharHeight < 0){
			return;
		}
		m_iCurrentCharHeight = currentCharHeight;
	}
	public int getCurrentCharHeight()
	{
		return m_iCurrentCharHeight;
	}

	public void setCurrentCharWidth(int currentCharWidth)
	{
		if(currentCharWidth < 0){
			return;
		}
		m_iCurrentCharWidth = currentCharWidth;
	}
	public int getCurrentCharWidth()
	{
		return m_iCurrentCharWidth;
	}

	public void setCurrentCharAboveBaseLine(int aboveBaseLine)
	{
		if(aboveBaseLine < 0){
			return;
		}
		m_iCurrentCharAboveBaseLine = aboveBaseLine;
	}
	public int getCurrentCharAboveBaseLine()
	{
		return m_iCurrentCharAboveBaseLine;
	}

	public void setCurrent2ByteCharHeight(int current2ByteCharHeight)
	{
		if(current2ByteCharHeight < 0){
			return;
		}
		m_iCurrent2ByteCharHeight = current2ByteCharHeight;
	}
	public int getCurrent2ByteCharHeight()
	{
		return m_iCurrent2ByteCharHeight;
	}

	public void setCurrent2ByteCharWidth(int current2ByteCharWidth)
	{
		if(current2ByteCharWidth < 0){
			return;
		}
		m_iCurrent2ByteCharWidth = current2ByteCharWidth;
	}
	public int getCurrent2ByteCharWidth()
	{
		return m_iCurrent2ByteCharWidth;
	}

	public void setCurrent2ByteCharAboveBaseLine(int aboveBaseLine)
	{
		if(aboveBaseLine < 0){
			return;
		}
		m_iCurrent2ByteCharAboveBaseLine = aboveBaseLine;
	}
	public int getCurrent2ByteCharAboveBaseLine()
	{
		return m_iCurrent2ByteCharAboveBaseLine;
	}

	public Object clone()
	{
		// Builds a fresh CommonStationSetting and copies into it, so a subclass that does not
		// override clone gets a CommonStationSetting back.
		BaseStationSetting bss = new CommonStationSetting();
		bss.updateProperties(this);
		return bss;
	}

	public long compareProperties( BaseStationSetting bss )
	{
		// Starts with all seven formatting bits marked as different. The character metrics are
		// never compared.
		long iStatus = PrinterPropertyConst.PTR_PROP_ROTATION_MODE
							| PrinterPropertyConst.PTR_PROP_FONT_INDEX
							| PrinterPropertyConst.PTR_PROP_LINE_HEIGHT
							| PrinterPropertyConst.PTR_PROP_LETTER_QUALITY
							| PrinterPropertyConst.PTR_PROP_LINE_SPACING
							| PrinterPropertyConst.PTR_PROP_ALIGNMENT
							| PrinterPropertyConst.PTR_PROP_LEFT_MARGIN;
		// A null argument counts as every compared property being different.
		if(bss == null){
			return iStatus;
		}
		if(m_iRotationMode == bss.getRotationMode()){
			iStatus &= ~PrinterPropertyConst.PTR_PROP_ROTATION_MODE;
		}
		if(m_iFontIndex == bss.getFontIndex()){
			iStatus &= ~PrinterPropertyConst.PTR_PROP_FONT_INDEX;
		}
		if(m_iLineHeight == bss.getLineHeight()){
			iStatus &= ~PrinterPropertyConst.PTR_PROP_LINE_HEIGHT;
		}
		if(m_iLetterQuality == bss.getLetterQuality()){
			iStatus &= ~PrinterPropertyConst.PTR_PROP_LETTER_QUALITY;
		}
		if(m_iLineSpacing == bss.getLineSpacing()){
			iStatus &= ~PrinterPropertyConst.PTR_PROP_LINE_SPACING;
		}
		if(m_iAlignment == bss.getAlignment()){
			iStatus &= ~PrinterPropertyConst.PTR_PROP_ALIGNMENT;
		}
		if(m_iLeftMargin == bss.getLeftMargin()){
			iStatus &= ~PrinterPropertyConst.PTR_PROP_LEFT_MARGIN;
		}
		// For example, if only the font index differs, this returns 0x20 (PTR_PROP_FONT_INDEX).
		return iStatus;
	}

	/**
	 * Copies the raw values straight into the fields and bypasses the setters' checks, so
	 * PTR_PROP_UNKNOWN and other rejected values can be carried over from the source.
	 */
	public void updateProperties( BaseStationSetting bss )
	{
		// On null, the fields get the same values the constructor gives, alignment 0 included.
		if(bss == null){
			m_iRotationMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iFontIndex = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iLineHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iLetterQuality = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iLineSpacing = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iAlignment = 0; // default value
			m_iLeftMargin = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			
			m_iCurrentCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrentCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrentCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			
			m_iCurrent2ByteCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrent2ByteCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrent2ByteCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}
		else{
			m_iRotationMode = bss.getRotationMode();
			m_iFontIndex = bss.getFontIndex();
			m_iLineHeight = bss.getLineHeight();
			m_iLetterQuality = bss.getLetterQuality();
			m_iLineSpacing = bss.getLineSpacing();
			m_iAlignment = bss.getAlignment();
			m_iLeftMargin = bss.getLeftMargin();
			
			m_iCurrentCharHeight = bss.getCurrentCharHeight();
			m_iCurrentCharWidth = bss.getCurrentCharWidth();
			m_iCurrentCharAboveBaseLine = bss.getCurrentCharAboveBaseLine();
			
			m_iCurrent2ByteCharHeight = bss.getCurrent2ByteCharHeight();
			m_iCurrent2ByteCharWidth = bss.getCurrent2ByteCharWidth();
			m_iCurrent2ByteCharAboveBaseLine = bss.getCurrent2ByteCharAboveBaseLine();
		}
	}
	public void resetProperty(long iStatus)
	{
		// Matches by equality, not by bit test, so a combined mask such as 0x30 matches no branch
		// and changes nothing.
		if(iStatus == PrinterPropertyConst.PTR_PROP_ROTATION_MODE){
			m_iRotationMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}
		else if(iStatus == PrinterPropertyConst.PTR_PROP_FONT_INDEX){
			// Resetting the font index also clears all six character metrics.
			m_iFontIndex = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrentCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrentCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrentCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			
			m_iCurrent2ByteCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrent2ByteCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrent2ByteCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}
		else if(iStatus == PrinterPropertyConst.PTR_PROP_LINE_HEIGHT){
			m_iLineHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}
		else if(iStatus == PrinterPropertyConst.PTR_PROP_LETTER_QUALITY){
			m_iLetterQuality = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}
		else if(iStatus == PrinterPropertyConst.PTR_PROP_LINE_SPACING){
			m_iLineSpacing = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}
		else if(iStatus == PrinterPropertyConst.PTR_PROP_ALIGNMENT){
			// Alignment returns to 0, its unset value, instead of PTR_PROP_UNKNOWN.
			m_iAlignment = 0;
		}
		else if(iStatus == PrinterPropertyConst.PTR_PROP_LEFT_MARGIN){
			m_iLeftMargin = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}
	}
}
