/*
 * Describes one character to be shown: its byte, sizing, character set, font and display
 * attributes, on top of the data type that comes from DisplayDataStruct. Blink, reverse and bold
 * share one int bitmask that only the three boolean accessor pairs touch. clone makes a copy by
 * handing a new default instance and this object to CharacterDataStructHelper, which copies each
 * property through the setters.
 */
package com.valvanix.upos.disp.win;

public class CharacterDataStruct extends DisplayDataStruct
{
	private byte m_byCharData;
    private int   m_iLineSpacing;
    private int   m_iCharHeight;
    private int   m_iCharWidth;
    private int   m_iHeightRate;
    private int   m_iWidthRate;
    private int   m_iCharLength;
    private int   m_iMultiBytePosition;
    private int   m_iCharacterSet;
    private int   m_iFontType;
    // bit flags: 1 = blink, 2 = reverse, 4 = bold
    private int   m_iAttributes;

    /**
     * Sets every field to a fixed non-zero default, apart from the attributes, so a new instance
     * already describes one character with no attributes set.
     */
    public CharacterDataStruct()
    {
        super();
        m_byCharData = 127;
        m_iLineSpacing = 1;
        m_iCharHeight = 1;
        m_iCharWidth = 1;
        m_iHeightRate = 1;
        m_iWidthRate = 1;
        m_iCharLength = 1;
        m_iMultiBytePosition = 1;
        m_iCharacterSet = 437;
        m_iFontType = 1;
        m_iAttributes = 0;
    }

    public byte getCharData()
    {
        return m_byCharData;
    }

    public void setCharData(byte CharData)
    {
        m_byCharData = CharData;
    }

    public int getLineSpacing()
    {
        return m_iLineSpacing;
    }

    public void setLineSpacing(int LineSpacing)
    {
        m_iLineSpacing = LineSpacing;
    }

    public int getCharHeight()
    {
        return m_iCharHeight;
    }

    public void setCharHeight(int CharHeight)
    {
        m_iCharHeight = CharHeight;
    }

    public int getCharWidth()
    {
        return m_iCharWidth;
    }

    public void setCharWidth(int CharWidth)
    {
        m_iCharWidth = CharWidth;
    }

    public int getHeightRate()
    {
        return m_iHeightRate;
    }

    public void setHeightRate(int HeightRate)
    {
        m_iHeightRate = HeightRate;
    }

    public int getWidthRate()
    {
        return m_iWidthRate;
    }

    public void setWidthRate(int WidthRate)
    {
        m_iWidthRate = WidthRate;
    }

    public int getCharLength()
    {
        return m_iCharLength;
    }

    public void setCharLength(int CharLength)
    {
        m_iCharLength = CharLength;
    }

    public int getMultiBytePosition()
    {
        return m_iMultiBytePosition;
    }

    public void setMultiBytePosition(int MultiBytePosition)
    {
        m_iMultiBytePosition = MultiBytePosition;
    }

    public int getCharacterSet()
    {
        return m_iCharacterSet;
    }

    public void setCharacterSet(int CharacterSet)
    {
        m_iCharacterSet = CharacterSet;
    }

    public int getFontType()
    {
        return m_iFontType;
    }

    public void setFontType(int FontType)
    {
        m_iFontType = FontType;
    }

    public boolean getBlinkAttribute()
    {
        return (m_iAttributes & 1) != 0;
    }

    /**
     * Setting ORs in bit 1. Clearing ANDs with -2, which is every bit but bit 1 in two's
     * complement, so the other two flags stay as they were.
     */
    public void setBlinkAttribute(boolean BlinkAttribute)
    {
        if(BlinkAttribute)
        {
            m_iAttributes |= 1;
        } else
        {
            m_iAttributes &= -2;
        }
    }

    public boolean getBoldAttribute()
    {
        return (m_iAttributes & 4) != 0;
    }

    /**
     * Clearing ANDs with -5, which keeps every bit but 4. For example, with all three flags set
     * the mask is 7, and 7 & -5 gives 3, so blink and reverse stay on.
     */
    public void setBoldAttribute(boolean BoldAttribute)
    {
        if(BoldAttribute)
        {
            m_iAttributes |= 4;
        } else
        {
            m_iAttributes &= -5;
        }
    }

    public boolean getReverseAttribute()
    {
        return (m_iAttributes & 2) != 0;
    }

    /**
     * Clearing ANDs with -3, which keeps every bit but 2, so blink and bold are left as they were.
     */
    public void setReverseAttribute(boolean ReverseAttribute)
    {
        if(ReverseAttribute)
        {
            m_iAttributes |= 2;
        } else
        {
            m_iAttributes &= -3;
        }
    }

    /**
     * Does not call super.clone. It copies only what the helper copies into a fresh instance, and
     * it returns the copy typed as Object.
     */
    public Object clone()
    {
        return CharacterDataStructHelper.clone(new CharacterDataStruct(), this);
    }
}
