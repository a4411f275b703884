/*
 * Holds cash drawer capability and state flags on top of CommonProperties, with plain getters and
 * setters. The constructor starts every flag false. reset() first runs the base reset, then
 * reports CapStatus as true and sets multi-drawer detection and the opened flag false.
 * CashDrawerPortControl reads CapStatusMultiDrawerDetect to pick which ASB bit signals an open
 * drawer.
 */
package com.valvanix.upos.core.v1_11_0003.drw;

import com.valvanix.upos.CommonProperties;

public class CashDrawerProperties
    extends CommonProperties
{
    private boolean m_bCapStatus;
    private boolean m_bCapStatusMultiDrawerDetect;
    private boolean m_bDrawerOpened;

    public CashDrawerProperties()
    {
        m_bCapStatus                    = false;
        m_bCapStatusMultiDrawerDetect   = false;
        m_bDrawerOpened                 = false;
    }

    public void reset()
    {
        super.reset();
        m_bCapStatus                    = true;
        m_bCapStatusMultiDrawerDetect   = false;
        m_bDrawerOpened                 = false;
    }

    public boolean getCapStatus()
    {
        return m_bCapStatus;
    }

    public void setCapStatus(boolean capStatus)
    {
        m_bCapStatus = capStatus;
    }

    public boolean getCapStatusMultiDrawerDetect()
    {
        return m_bCapStatusMultiDrawerDetect;
    }

    public void setCapStatusMultiDrawerDetect(boolean capStatusMultiDrawerDetect)
    {
        m_bCapStatusMultiDrawerDetect = capStatusMultiDrawerDetect;
    }

    public boolean getDrawerOpened()
    {
        return m_bDrawerOpened;
    }

    public void setDrawerOpened(boolean drawerOpened)
    {
        m_bDrawerOpened = drawerOpened;
    }
}
