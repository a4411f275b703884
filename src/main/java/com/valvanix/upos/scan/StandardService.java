package com.valvanix.upos.scan;

import jpos.JposException;

/**
 * Generic serial scanner service: the scanner sends each label with its AIM symbology identifier
 * in front ("]E0" EAN-13, "]E4" EAN-8, "]A0" Code 39, ...) and the entry's Term suffix (CR by
 * default) behind; ScanDataDecoder takes the identifier off and reports the type. The device
 * information is read from the configuration file under the physical device name set here.
 */
public class StandardService extends CommonScannerService {

  public StandardService () {
	//device version
    m_strDeviceServiceDescription = "Standard Scanner Service Driver, Copyright(c) EXAMPLECORP 2003-2011";
    m_strPhysicalDeviceDescription = "Standard Scanner";
    m_strPhysicalDeviceName = "StandardScanner";
  }

  //--- device specific settings ---
  protected void initializeDeviceConfig() throws JposException {
    addSymbology("]E0", 104);   // EAN-13 / JAN-13 (UPC-A as EAN-13)
    addSymbology("]E4", 103);   // EAN-8 / JAN-8
    addSymbology("]I0", 106);   // Interleaved 2 of 5
    addSymbology("]F0", 107);   // Codabar
    addSymbology("]A0", 108);   // Code 39
    addSymbology("]G0", 109);   // Code 93
    addSymbology("]C0", 110);   // Code 128
  }

  protected void initializeDeviceProperties() throws JposException {}

  protected void addSymbology(String strSymbologyID, int iScanDataType) {
    m_avSymbologyInfo[0].addElement(strSymbologyID);
    m_avSymbologyInfo[1].addElement(new Integer(iScanDataType));
  }

}
