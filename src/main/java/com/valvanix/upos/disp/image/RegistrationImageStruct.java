/*
 * Mutable record of one registered image: its column-format byte data, its number, width, height
 * and X/Y alignment, all zero or null until set. SetImage finds images by number and sums their
 * data lengths against its buffer limit. It writes width and height as two bytes each, so values
 * above 65535 lose their high bits.
 */
package com.valvanix.upos.disp.image;

import com.valvanix.uposcommon.util.CommonStruct;

public class RegistrationImageStruct extends CommonStruct
{

    public RegistrationImageStruct()
    {
        m_abyColumnImageData = null;
        m_iImageNumber = 0;
        m_iImageWidth = 0;
        m_iImageHeight = 0;
        m_iAlignmentX = 0;
        m_iAlignmentY = 0;
    }

    public byte[] getColumnImageData()
    {
        return m_abyColumnImageData;
    }

    /**
     * Stores the array reference as given; a null here makes SetImage's buffer check fail when it
     * reads the length, and makes its download stream fail when it writes the data.
     */
    public void setColumnImageData(byte abyColumnImageData[])
    {
        m_abyColumnImageData = abyColumnImageData;
    }

    public int getImageNumber()
    {
        return m_iImageNumber;
    }

    public void setImageNumber(int iImageNumber)
    {
        m_iImageNumber = iImageNumber;
    }

    public int getImageWidth()
    {
        return m_iImageWidth;
    }

    public void setImageWidth(int iImageWidth)
    {
        m_iImageWidth = iImageWidth;
    }

    public int getImageHeight()
    {
        return m_iImageHeight;
    }

    public void setImageHeight(int iImageHeight)
    {
        m_iImageHeight = iImageHeight;
    }

    public int getAlignmentX()
    {
        return m_iAlignmentX;
    }

    public void setAlignmentX(int iAlignmentX)
    {
        m_iAlignmentX = iAlignmentX;
    }

    public int getAlignmentY()
    {
        return m_iAlignmentY;
    }

    public void setAlignmentY(int iAlignmentY)
    {
        m_iAlignmentY = iAlignmentY;
    }

    private byte m_abyColumnImageData[];
    private int m_iImageNumber;
    private int m_iImageWidth;
    private int m_iImageHeight;
    private int m_iAlignmentX;
    private int m_iAlignmentY;
}
