/*
 * Carries the result of a sideways image build: the printing command bytes, dot width and height,
 * command type and line-feed dots, which VerticalColumnImage fills when a struct is passed to it.
 */
package com.valvanix.upos.pntr.image;

import com.valvanix.uposcommon.util.CommonStruct;

public class SidewayPrintImageStruct extends CommonStruct
{
    private byte m_abyPrintingCommand[];
    private int m_iDotWidth;
    private int m_iDotHeight;
    private int m_iCommandType;
    private int m_iLineFeedDots;
    public int getCommandType()
    {
        return m_iCommandType;
    }

    public byte[] getPrintingCommand()
    {
        // Null is replaced with a stored zero-length array, so this getter never returns null.
        if(m_abyPrintingCommand == null)
            m_abyPrintingCommand = new byte[0];
        return m_abyPrintingCommand;
    }

    public int getDotWidth()
    {
        return m_iDotWidth;
    }

    public int getDotHeight()
    {
        return m_iDotHeight;
    }

    public int getLineFeedDots()
    {
        return m_iLineFeedDots;
    }

    public void setCommandType(int iCommandType)
    {
        m_iCommandType = iCommandType;
    }

    public void setPrintingCommand(byte abyCommand[])
    {
        m_abyPrintingCommand = abyCommand;
    }

    public void setDotWidth(int iDotWidth)
    {
        m_iDotWidth = iDotWidth;
    }

    public void setDotHeight(int iDotHeight)
    {
        m_iDotHeight = iDotHeight;
    }

    public void setLineFeedDots(int iLineFeedDots)
    {
        m_iLineFeedDots = iLineFeedDots;
    }

    public SidewayPrintImageStruct()
    {
        m_abyPrintingCommand = null;
        m_iDotWidth = 0;
        m_iDotHeight = 0;
        m_iCommandType = 0;
        // Line-feed dots start at 8 rather than 0 until a builder sets them.
        m_iLineFeedDots = 8;
    }
}
