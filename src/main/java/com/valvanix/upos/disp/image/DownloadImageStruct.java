/*
 * Extends the registered image record with a device number, which SetImage.updateNumber assigns
 * counting up from 1.
 */
package com.valvanix.upos.disp.image;

public class DownloadImageStruct extends RegistrationImageStruct
{

    public DownloadImageStruct()
    {
        m_iDeviceNumber = 0;
    }

    public int getDeviceNumber()
    {
        return m_iDeviceNumber;
    }

    public void setDeviceNumber(int iDeviceNumber)
    {
        m_iDeviceNumber = iDeviceNumber;
    }

    private int m_iDeviceNumber;
}
