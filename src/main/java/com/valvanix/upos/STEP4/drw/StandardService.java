/*
 * Cash drawer service whose constructor only sets the physical device description, name and
 * development-start year; both initialization hooks are empty overrides.
 */
package com.valvanix.upos.STEP4.drw;

import com.valvanix.upos.drw.CommonCashDrawerService;

public class StandardService extends CommonCashDrawerService {

    /** 
     * <p>Constructor</p>
     */
    public StandardService() {
        m_strPhysicalDeviceDescription = "Thermal Standard CashDrawer";
        m_strPhysicalDeviceName = "Standard";
        m_iDevelopmentStart = 2011;
    }

    protected void initializeDeviceConfig () {
    }

    protected void initializeDeviceProperties () {
    }
}
