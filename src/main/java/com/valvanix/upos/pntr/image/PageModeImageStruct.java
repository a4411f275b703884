/*
 * Carries one page-mode image command: a type code, the command bytes, the image's dot width and
 * height, and a line-feed dot count that defaults to 8. Each value has a plain getter and setter.
 */
package com.valvanix.upos.pntr.image;

import com.valvanix.uposcommon.util.CommonStruct;

public class PageModeImageStruct  extends CommonStruct{
	private int m_iCommandType;
    private byte[] m_abyPrintingCommand;
    private int m_iDotWidth;
    private int m_iDotHeight;
    private int m_iLineFeedDots;

    public PageModeImageStruct() {
        this.m_iCommandType = 0;
        this.m_abyPrintingCommand = null;
        this.m_iDotWidth = 0;
        this.m_iDotHeight = 0;
        this.m_iLineFeedDots = 8;
    }

    public int getCommandType() {
        return m_iCommandType;
    }

    public byte[] getPrintingCommand() {
        // A null command, whether from the constructor or from setPrintingCommand(null), is
        // replaced by an empty array that is kept, so callers never receive null.
        if (m_abyPrintingCommand == null) {
            m_abyPrintingCommand = new byte[0];
        }
        return m_abyPrintingCommand;
    }

    public int getDotWidth() {
        return m_iDotWidth;
    }

    public int getDotHeight() {
        return m_iDotHeight;
    }

    public int getLineFeedDots() {
        return m_iLineFeedDots;
    }

    public void setCommandType(int iCommandType) {
        this.m_iCommandType = iCommandType;
    }

    /**
     * Stores the reference as given, without copying.
     */
    public void setPrintingCommand(byte[] abyPrintingCommand) {
        this.m_abyPrintingCommand = abyPrintingCommand;
    }

    public void setDotWidth(int iDotWidth) {
        this.m_iDotWidth = iDotWidth;
    }

    public void setDotHeight(int iDotHeight) {
        this.m_iDotHeight = iDotHeight;
    }

    public void setLineFeedDots(int iLineFeedDots) {
        this.m_iLineFeedDots = iLineFeedDots;
    }
}
