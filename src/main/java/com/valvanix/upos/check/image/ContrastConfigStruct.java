/*
 * Holds the contrast settings read by ContrastImage. The type selects the curve (1 gamma, 2
 * intensity, anything else linear), and a ratio of -1 asks for the ratio to be estimated from the
 * image histogram.
 */
package com.valvanix.upos.check.image;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * It is to store parameters for ContrastImage. 
 */
public class ContrastConfigStruct extends CommonStruct
{
    private int m_iType = 0;
    private int m_iRatio = 50;

    public ContrastConfigStruct()
    {

    }

    public int getType()
    {
        return m_iType;
    }

    public int getRatio()
    {
        return m_iRatio;
    }

    public void setType(int iType)
    {
        m_iType = iType;
    }

    public void setRatio(int iRatio)
    {
        m_iRatio = iRatio;
    }
}
