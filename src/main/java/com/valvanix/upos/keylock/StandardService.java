package com.valvanix.upos.keylock;

/**
 * Generic keylock service: a key switch that reports its positions as scan codes through the
 * keyboard hook (ScanCode / KeyPositionMap in the entry). Both device-specific hooks do nothing,
 * so only the common settings apply. The device information is read from the configuration file
 * under the physical device name set here.
 */
public class StandardService extends CommonKeylockService {

  public StandardService () {
	//device version
    m_strDeviceServiceDescription = "Standard Keylock Service Driver, Copyright(c) EXAMPLECORP 2003-2011";
    m_strPhysicalDeviceDescription = "Standard Keylock";
    m_strPhysicalDeviceName = "StandardKeylock";
  }

  //--- device specific settings ---
  protected void initializeDeviceConfig() {}
  protected void initializeDeviceProperties() {}

}
