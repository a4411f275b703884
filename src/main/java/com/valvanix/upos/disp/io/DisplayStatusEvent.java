/*
 * Event carrying two power-status integers, stored as given, together with the source passed to
 * EventObject, which rejects a null source.
 */
package com.valvanix.upos.disp.io;

import java.util.EventObject;

public class DisplayStatusEvent extends EventObject
{

    public DisplayStatusEvent(int iPowerStatus, int iEventPowerStatus, Object _source)
    {
        super(_source);
        m_iPowerStatus = 0;
        m_iEventPowerStatus = 0;
        m_iPowerStatus = iPowerStatus;
        m_iEventPowerStatus = iEventPowerStatus;
    }

    public int getPowerStatus()
    {
        return m_iPowerStatus;
    }

    public int getEventPowerStatus()
    {
        return m_iEventPowerStatus;
    }

    protected int m_iPowerStatus;
    protected int m_iEventPowerStatus;
}
