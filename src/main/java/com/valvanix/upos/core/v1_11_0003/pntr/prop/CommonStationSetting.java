/*
 * Holds one print station's layout values and character metrics, with setters that ignore
 * out-of-range input so a field keeps its old value. Every field starts at -1, the same value as
 * PTR_PROP_UNKNOWN, except alignment, which starts at 0. updateProperties copies all thirteen
 * fields through the getters, and clone relies on it. compareProperties looks only at the seven
 * layout fields and reports differences as PTR_PROP bits, while resetProperty clears one property
 * at a time.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.prop;

public class CommonStationSetting implements BaseStationSetting {

    protected int m_iRotationMode = -1;

    protected int m_iFontIndex = -1;

    protected int m_iLineHeight = -1;

    protected int m_iLetterQuality = -1;

    protected int m_iLineSpacing = -1;

    /**
     * Alignment defaults to 0, which is none of the LEFT, CENTER or RIGHT values that setAlignment
     * accepts; once set, it can only return to 0 through updateProperties(null) or resetProperty.
     */
    protected int m_iAlignment = 0;

    protected int m_iLeftMargin = -1;

    protected int m_iCurrentCharHeight = -1;
    protected int m_iCurrentCharWidth = -1;
    protected int m_iCurrentCharAboveBaseLine = -1;

    protected int m_iCurrent2ByteCharHeight = -1;
    protected int m_iCurrent2ByteCharWidth = -1;
    protected int m_iCurrent2ByteCharAboveBaseLine = -1;

    /**
     * Accepts only the four rotations listed below, judged after the 0x3000 bits are removed; for
     * the three turned rotations the stored value also lacks those bits. For example, 0x3000 | 257
     * stores 257, while a value that masks to anything else, such as 0, leaves the field
     * unchanged.
     */
    public void setRotationMode(int rotationMode) {
        // 0x3000 のビットを除いた値で判定する
        switch (rotationMode & ~0x3000) {
            // 180 degree ( 下向き)
            case 259:

                // 90 degree ( 右向き)
            case 257:

                // 270 degree ( 左向き)
            case 258:
                m_iRotationMode = rotationMode & ~0x3000;
                break;

            // 0 degree ( 上向き)
            case 1:
                // Unlike the other cases, 0 degrees is stored only when no 0x3000 bits were given:
                // 0x1001 masks to 1 but is ignored, so the previous rotation stays.
                if (rotationMode == 1) {
                    m_iRotationMode = 1;
                }
                break;
            default:

                // No Action
                break;
        }
    }

    public int getRotationMode() {
        return m_iRotationMode;
    }

    /**
     * Because negatives are dropped, the unset value -1 can only come back through
     * updateProperties(null) or resetProperty, never through a setter. The same holds for line
     * height, line spacing, left margin and the six character metrics.
     */
    public void setFontIndex(int fontIndex) {

        // 負の値は無視
        if (fontIndex < 0) {
            return;
        }
        m_iFontIndex = fontIndex;
    }

    public int getFontIndex() {
        return m_iFontIndex;
    }

    public void setLineHeight(int lineHeight) {

        // 負の値は無視
        if (lineHeight < 0) {
            return;
        }
        m_iLineHeight = lineHeight;
    }

    public int getLineHeight() {
        return m_iLineHeight;
    }

    /**
     * Only PTR_PROP_HIGH_SPEED (0) or PTR_PROP_HIGH_QUALITY (1) is stored; anything else,
     * including -1, keeps the previous value.
     */
    public void setLetterQuality(int letterQuality) {
        switch (letterQuality) {
            case PrinterPropertyConst.PTR_PROP_HIGH_SPEED:
            case PrinterPropertyConst.PTR_PROP_HIGH_QUALITY:
                m_iLetterQuality = letterQuality;
                break;
            default:

                // No Action
                break;
        }
    }

    public int getLetterQuality() {
        return m_iLetterQuality;
    }

    public void setLineSpacing(int lineSpacing) {

        // 負の値は無視
        if (lineSpacing < 0) {
            return;
        }
        m_iLineSpacing = lineSpacing;
    }

    public int getLineSpacing() {
        return m_iLineSpacing;
    }

    /**
     * The accepted alignment values are negative (-1, -2, -3), so this setter checks membership
     * rather than sign as the numeric setters do.
     */
    public void setAlignment(int alignment) {
        switch (alignment) {
            case PrinterPropertyConst.PTR_PROP_LEFT:
            case PrinterPropertyConst.PTR_PROP_CENTER:
            case PrinterPropertyConst.PTR_PROP_RIGHT:
                m_iAlignment = alignment;
                break;
            default:

                // No Action
                break;
        }
    }

    public int getAlignment() {
        return m_iAlignment;
    }

    public void setLeftMargin(int leftMargin) {

        // 負の値は無視
        if (leftMargin < 0) {
            return;
        }
        m_iLeftMargin = leftMargin;
    }

    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    public void setCurrentCharHeight(int currentCharHeight) {
        // 負の値は無視
        if (currentCharHeight < 0) {
            return;
        }
        m_iCurrentCharHeight = currentCharHeight;
    }

    public int getCurrentCharHeight() {
        return m_iCurrentCharHeight;
    }

    public void setCurrentCharWidth(int currentCharWidth) {
        // 負の値は無視
        if (currentCharWidth < 0) {
            return;
        }
        m_iCurrentCharWidth = currentCharWidth;
    }

    public int getCurrentCharWidth() {
        return m_iCurrentCharWidth;
    }

    public void setCurrentCharAboveBaseLine(int currentCharAboveBaseLine) {
        // 負の値は無視
        if (currentCharAboveBaseLine < 0) {
            return;
        }
        m_iCurrentCharAboveBaseLine = currentCharAboveBaseLine;
    }

    public int getCurrentCharAboveBaseLine() {
        return m_iCurrentCharAboveBaseLine;
    }

    public void setCurrent2ByteCharHeight(int current2ByteCharHeight) {
        // 負の値は無視
        if (current2ByteCharHeight < 0) {
            return;
        }
        m_iCurrent2ByteCharHeight = current2ByteCharHeight;
    }

    public int getCurrent2ByteCharHeight() {
        return m_iCurrent2ByteCharHeight;
    }

    public void setCurrent2ByteCharWidth(int current2ByteCharWidth) {
        // 負の値は無視
        if (current2ByteCharWidth < 0) {
            return;
        }
        m_iCurrent2ByteCharWidth = current2ByteCharWidth;
    }

    public int getCurrent2ByteCharWidth() {
        return m_iCurrent2ByteCharWidth;
    }

    public void setCurrent2ByteCharAboveBaseLine(int current2ByteCharAboveBaseLine) {
        // 負の値は無視
        if (current2ByteCharAboveBaseLine < 0) {
            return;
        }
        m_iCurrent2ByteCharAboveBaseLine = current2ByteCharAboveBaseLine;
    }

    public int getCurrent2ByteCharAboveBaseLine() {
        return m_iCurrent2ByteCharAboveBaseLine;
    }



    /**
     * Builds the copy through updateProperties, which reads every field through the getters and so
     * copies all thirteen values as they are, without the setters' filtering.
     */
    public Object clone() {
        BaseStationSetting station = new CommonStationSetting();
        station.updateProperties(this);
        return station;
    }

    /**
     * Compares only rotation, font index, line height, letter quality, line spacing, alignment and
     * left margin; the character metrics are not checked. The mask starts with all seven bits set
     * and loses the bit of each field that matches, so a null argument reports all seven as
     * changed. Example: two objects that differ only in left margin return PTR_PROP_LEFT_MARGIN
     * alone.
     */
    public long compareProperties(BaseStationSetting stationSetting) {
        long flag = PrinterPropertyConst.PTR_PROP_ROTATION_MODE | PrinterPropertyConst.PTR_PROP_FONT_INDEX
                | PrinterPropertyConst.PTR_PROP_LINE_HEIGHT | PrinterPropertyConst.PTR_PROP_LETTER_QUALITY
                | PrinterPropertyConst.PTR_PROP_LINE_SPACING | PrinterPropertyConst.PTR_PROP_ALIGNMENT
                | PrinterPropertyConst.PTR_PROP_LEFT_MARGIN; // 2032
        if (stationSetting == null) {
            return flag;
        }

        if (m_iRotationMode == stationSetting.getRotationMode()) {
            flag &= ~PrinterPropertyConst.PTR_PROP_ROTATION_MODE;
        }
        if (m_iFontIndex == stationSetting.getFontIndex()) {
            flag &= ~PrinterPropertyConst.PTR_PROP_FONT_INDEX;
        }
        if (m_iLineHeight == stationSetting.getLineHeight()) {
            flag &= ~PrinterPropertyConst.PTR_PROP_LINE_HEIGHT;
        }
        if (m_iLetterQuality == stationSetting.getLetterQuality()) {
            flag &= ~PrinterPropertyConst.PTR_PROP_LETTER_QUALITY;
        }
        if (m_iLineSpacing == stationSetting.getLineSpacing()) {
            flag &= ~PrinterPropertyConst.PTR_PROP_LINE_SPACING;
        }
        if (m_iAlignment == stationSetting.getAlignment()) {
            flag &= ~PrinterPropertyConst.PTR_PROP_ALIGNMENT;
        }
        if (m_iLeftMargin == stationSetting.getLeftMargin()) {
            flag &= ~PrinterPropertyConst.PTR_PROP_LEFT_MARGIN;
        }
        return flag;
    }

    /**
     * A null argument resets every field to its initial value; these resets must match the field
     * initializers so that a reset object compares equal to a new one.
     */
    public void updateProperties(BaseStationSetting stationSetting) {
        if (stationSetting == null) {
            m_iRotationMode = -1;

            m_iFontIndex = -1;

            m_iLineHeight = -1;

            m_iLetterQuality = -1;

            m_iLineSpacing = -1;

            m_iAlignment = 0;

            m_iLeftMargin = -1;

            m_iCurrentCharHeight = -1;
            m_iCurrentCharWidth = -1;
            m_iCurrentCharAboveBaseLine = -1;

            m_iCurrent2ByteCharHeight = -1;
            m_iCurrent2ByteCharWidth = -1;
            m_iCurrent2ByteCharAboveBaseLine = -1;

            return;
        }
        // Values are copied directly rather than through the setters, so -1 and other values the
        // setters would reject are carried over unchanged.
        m_iRotationMode = stationSetting.getRotationMode();
        m_iFontIndex = stationSetting.getFontIndex();
        m_iLineHeight = stationSetting.getLineHeight();
        m_iLetterQuality = stationSetting.getLetterQuality();
        m_iLineSpacing = stationSetting.getLineSpacing();
        m_iAlignment = stationSetting.getAlignment();
        m_iLeftMargin = stationSetting.getLeftMargin();
        m_iCurrentCharHeight = stationSetting.getCurrentCharHeight();
        m_iCurrentCharWidth = stationSetting.getCurrentCharWidth();
        m_iCurrentCharAboveBaseLine = stationSetting.getCurrentCharAboveBaseLine();
        m_iCurrent2ByteCharHeight = stationSetting.getCurrent2ByteCharHeight();
        m_iCurrent2ByteCharWidth = stationSetting.getCurrent2ByteCharWidth();
        m_iCurrent2ByteCharAboveBaseLine = stationSetting.getCurrent2ByteCharAboveBaseLine();
    }

    /**
     * Matches property against single bits with ==, so a mask that combines two bits, or
     * PTR_PROP_ALL, matches no branch and changes nothing.
     */
    public void resetProperty(long property) {
        final int NOTDEFINED = -1;
        if (property == PrinterPropertyConst.PTR_PROP_ROTATION_MODE) {
            m_iRotationMode = NOTDEFINED;
        } else if (property == PrinterPropertyConst.PTR_PROP_FONT_INDEX) {
            // A font index reset also unsets all six character metrics, so afterwards
            // getCurrentCharHeight and the other metric getters return -1 too.
            m_iFontIndex = NOTDEFINED;
            m_iCurrentCharHeight = NOTDEFINED;
            m_iCurrentCharWidth = NOTDEFINED;
            m_iCurrentCharAboveBaseLine = NOTDEFINED;
            m_iCurrent2ByteCharHeight = NOTDEFINED;
            m_iCurrent2ByteCharWidth = NOTDEFINED;
            m_iCurrent2ByteCharAboveBaseLine = NOTDEFINED;
        } else if (property == PrinterPropertyConst.PTR_PROP_LINE_HEIGHT) {
            m_iLineHeight = NOTDEFINED;
        } else if (property == PrinterPropertyConst.PTR_PROP_LETTER_QUALITY) {
            m_iLetterQuality = NOTDEFINED;
        } else if (property == PrinterPropertyConst.PTR_PROP_LINE_SPACING) {
            m_iLineSpacing = NOTDEFINED;
        } else if (property == PrinterPropertyConst.PTR_PROP_ALIGNMENT) {
            // Alignment returns to 0, its initial value, not to -1 as the other fields do.
            m_iAlignment = 0;
        } else if (property == PrinterPropertyConst.PTR_PROP_LEFT_MARGIN) {
            m_iLeftMargin = NOTDEFINED;
        }
    }

}
