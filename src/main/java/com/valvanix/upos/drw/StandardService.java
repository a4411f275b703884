/*
 * Concrete cash drawer service that sets fixed description strings and leaves both device-specific
 * setup hooks empty, so open runs only the common setup.
 */
package com.valvanix.upos.drw;

public class StandardService extends CommonCashDrawerService {

  public StandardService () {
	//device version
    m_strDeviceServiceDescription = "Standard CashDrawer Service Driver, Copyright(c) SAMPLE PRINTING WORKS 1999-2007";
    m_strPhysicalDeviceDescription = "Standard CashDrawer";
    m_strPhysicalDeviceName = "Standard";
  }

  //--- device specific settings ---
  protected void initializeDeviceConfig() {}
  /**
   * Empty, so properties keep only the values that the common initializeProperties set.
   */
  protected void initializeDeviceProperties() {}

}
