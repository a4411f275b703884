/*
 * Holds which inline escape sequences a display supports: bold, reverse, blink and bitmap switches
 * plus the largest horizontal and vertical size rates. AnalyzeTextData reads it to decide whether
 * a parsed code changes the attribute and to clamp size rates.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.uposcommon.util.CommonStruct;

public class CapEscapeSequenceStruct extends CommonStruct {
    /**
     * All switches default to false, so with a fresh struct bold, reverse, blink and bitmap codes
     * are parsed and skipped without effect.
     */
    private boolean m_bESCBold = false;
    private boolean m_bESCReverse = false;
    private boolean m_bESCBlink = false;
    /**
     * Defaults to 0, and AnalyzeTextData.setCharacterRate then turns every requested rate above 0
     * into 1, so size escapes change nothing until a maximum is set.
     */
    private int m_iESCHorizontalRate = 0;
    private int m_iESCVerticalRate = 0;
    private boolean m_bESCBitmap = false;

    public boolean getESCBold() {
        return this.m_bESCBold;
    }

    public void setESCBold(boolean bESCBold) {
        this.m_bESCBold = bESCBold;
    }

    public boolean getESCReverse() {
        return this.m_bESCReverse;
    }

    public void setESCReverse(boolean bESCReverse) {
        this.m_bESCReverse = bESCReverse;
    }

    public boolean getESCBlink() {
        return this.m_bESCBlink;
    }

    public void setESCBlink(boolean bESCBlink) {
        this.m_bESCBlink = bESCBlink;
    }

    public int getESCHorizontalRate() {
        return this.m_iESCHorizontalRate;
    }

    public void setESCHorizontalRate(int iESCHorizontalRate) {
        this.m_iESCHorizontalRate = iESCHorizontalRate;
    }

    public int getESCVerticalRate() {
        return this.m_iESCVerticalRate;
    }

    public void setESCVerticalRate(int iESCVerticalRate) {
        this.m_iESCVerticalRate = iESCVerticalRate;
    }

    public boolean getESCBitmap() {
        return this.m_bESCBitmap;
    }

    public void setESCBitmap(boolean bESCBitmap) {
        this.m_bESCBitmap = bESCBitmap;
    }
}
