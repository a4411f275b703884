/*
 * Supplies fixed byte sequences and builds display commands with parameters by appending arguments
 * to fixed headers through ByteArray. The fixed arrays are created once per instance and their
 * getters return the same arrays, so a caller that modifies one changes every later command built
 * from it.
 */
package com.valvanix.upos.disp.io;

import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

public class DisplayIOCommand
{

    public DisplayIOCommand()
    {
        m_abySelectDevice = (new byte[] {
            27, 61, 2
        });
        m_abyInitialize = (new byte[] {
            27, 64
        });
        m_abyHeaderBlinkDisplay = (new byte[] {
            31, 69
        });
        m_abyHeaderBrightness = (new byte[] {
            31, 88
        });
        m_abyBrightnessOff = (new byte[] {
            31, 69, -1
        });
        m_abyHeaderSelectWindow = (new byte[] {
            31, 40, 68, 3, 0, 4
        });
    }

    public byte[] getSelectDeviceCommand()
    {
        return m_abySelectDevice;
    }

    public byte[] getInitializeCommand()
    {
        return m_abyInitialize;
    }

    /**
     * When on, the interval is cast to a byte, so only its low 8 bits are kept (300 becomes 44);
     * when off, 0 is appended instead.
     */
    public byte[] getBlinkAttributeCommand(boolean boolOnOff, int iTimeInteval)
    {
        ByteArray objCommand = new ByteArray(m_abyHeaderBlinkDisplay);
        if (boolOnOff)
        {
            objCommand.append((byte) iTimeInteval);
        }
        else
        {
            objCommand.append(0);
        }
        return objCommand.getBytes();
    }

    public byte[] getReverseAttributeCommand(boolean boolOnOff)
    {
        return (new byte[0]);
    }

    public byte[] getDeviceBrightnessCommand(int iLevel)
    {
        ByteArray objCommand = new ByteArray(new byte[0]);
        // Level 0 uses its own complete sequence rather than the brightness header followed by a
        // level; other levels are appended after the header as given.
        if (iLevel == 0)
        {
            objCommand.append(m_abyBrightnessOff);
        }
        else
        {
            objCommand.append(m_abyHeaderBrightness);
            objCommand.append(iLevel);
        }
        return objCommand.getBytes();
    }

    /**
     * The window number follows the header, then one of two values picked by the reverse flag: 49
     * for on, 48 for off.
     */
    public byte[] getSelectWindowCommand(int iWindowNumber, boolean boolReverseAttribute)
    {
        ByteArray objCommand = new ByteArray(m_abyHeaderSelectWindow);
        objCommand.append(iWindowNumber);
        if (boolReverseAttribute)
        {
            objCommand.append(49);
        }
        else
        {
            objCommand.append(48);
        }
        return objCommand.getBytes();
    }

    protected byte m_abySelectDevice[];
    protected byte m_abyInitialize[];
    protected byte m_abyHeaderBlinkDisplay[];
    protected byte m_abyHeaderBrightness[];
    protected byte m_abyBrightnessOff[];
    protected byte m_abyHeaderSelectWindow[];
}
