/*
 * Base for the display data structs here. It adds one data type number that defaults to 1 and is
 * copied by the clone helper.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.uposcommon.util.CommonStruct;

public class DisplayDataStruct extends CommonStruct {

    private int m_iDataType;

    public DisplayDataStruct()
    {
        m_iDataType = 1;
    }

    public int getDataType()
    {
        return m_iDataType;
    }

    public void setDataType(int DataType)
    {
        m_iDataType = DataType;
    }
}
