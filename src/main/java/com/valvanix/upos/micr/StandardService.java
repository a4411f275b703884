package com.valvanix.upos.micr;

/**
 * Generic MICR service of a printer with a MICR reader on its slip station, read in one pass
 * (AbstractSimpleDevice: the check is clamped, read and ejected by the printer's commands). The
 * device information (printer initialization, response analyzer, state classes, MICR decoder) is
 * read from the configuration file under the physical device name set here.
 */
public class StandardService extends AbstractSimpleDevice {

  public StandardService () {
	//device version
    m_strDeviceServiceDescription = "Standard MICR Service Driver, Copyright(c) EXAMPLECORP 2003-2011";
    m_strPhysicalDeviceDescription = "Standard MICR";
    m_strPhysicalDeviceName = "StandardMICR";
  }

}
