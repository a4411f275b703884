/*
 * Plain value holder for character metrics: a font type, a width, height and unit for normal
 * characters, and a separate width, height and unit for kanji characters. Accessors store and
 * return the values with no checks.
 */
package com.valvanix.upos.pntr.cmd;

import com.valvanix.uposcommon.util.CommonStruct;

public class CharacterInformationStruct extends CommonStruct {

    /**
     * Normal metrics and their kanji counterparts are kept in separate fields, so a caller must
     * set both groups.
     */
    private int m_iFontType, m_iWidth, m_iHeight, m_iUnit;
    private int m_iKanjiWidth, m_iKanjiHeight, m_iKanjiUnit;

    /**
     * Every field starts at zero, so unset metrics read as zero rather than failing.
     */
    public CharacterInformationStruct() {
        super();
        m_iFontType = 0;
        m_iWidth = 0;
        m_iHeight = 0;
        m_iUnit = 0;
        m_iKanjiWidth = 0;
        m_iKanjiHeight = 0;
        m_iKanjiUnit = 0;
    }


    public int getFontType() {
        return m_iFontType;
    }

    public void setFontType( int iFontType ) {
        this.m_iFontType = iFontType;
    }

    public int getWidth() {
        return m_iWidth;
    }

    public void setWidth( int width ) {
        this.m_iWidth = width;
    }

    public int getHeight() {
        return m_iHeight;
    }

    public void setHeight( int height ) {
        this.m_iHeight = height;
    }

    public int getUnit() {
        return m_iUnit;
    }

    public void setUnit( int Unit ) {
        this.m_iUnit = Unit;
    }

    public int getKanjiWidth() {
        return m_iKanjiWidth;
    }

    public void setKanjiWidth( int iKanjiWidth ) {
        this.m_iKanjiWidth = iKanjiWidth;
    }

    public int getKanjiHeight() {
        return m_iKanjiHeight;
    }

    public void setKanjiHeight( int iKanjiHeight ) {
        this.m_iKanjiHeight = iKanjiHeight;
    }

    public int getKanjiUnit() {
        return m_iKanjiUnit;
    }

    public void setKanjiUnit( int iKanjiUnit ) {
        this.m_iKanjiUnit = iKanjiUnit;
    }
}
