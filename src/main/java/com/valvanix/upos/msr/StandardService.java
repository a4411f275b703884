package com.valvanix.upos.msr;

import jpos.JposException;

/**
 * Generic MSR service: a keyboard-wedge card reader whose swipes come through the keyboard hook,
 * each track between the start and end sentinels of the entry (Track1StartSentinel, ...). It reads
 * ISO cards (the ISO 7813 decoders of the configuration file) and can hand the sentinels back
 * with the track data. The device information is read from the configuration file under the
 * physical device name set here.
 */
public class StandardService extends CommonMSRService {

  public StandardService () {
	//device version
    m_strDeviceServiceDescription = "Standard MSR Service Driver, Copyright(c) EXAMPLECORP 2003-2011";
    m_strPhysicalDeviceDescription = "Standard MSR";
    m_strPhysicalDeviceName = "StandardMSR";
  }

  //--- device specific settings ---
  protected void initializeDeviceConfig() throws JposException {}

  protected void initializeDeviceProperties() throws JposException {
    ((MSRProperties) m_objProperties).setCapISO(true);
    ((MSRProperties) m_objProperties).setCapTransmitSentinels(true);
  }

  // The sentinels the checker adds back to the track data when TransmitSentinels is true: the
  // ones the tracks are read with.
  protected char[] getTransmitStartSentinels() {
    char[] acSentinels = new char[m_aiTrackNumber.length];
    for (int i = 0; i < acSentinels.length; i++) {
      acSentinels[i] = m_objMSRSettings.getStartSentinel(i + 1);
    }
    return acSentinels;
  }

  protected char[] getTransmitEndSentinels() {
    char[] acSentinels = new char[m_aiTrackNumber.length];
    for (int i = 0; i < acSentinels.length; i++) {
      acSentinels[i] = m_objMSRSettings.getEndSentinel(i + 1);
    }
    return acSentinels;
  }

  // Defaults used when the entry has no HookThreadStopTimeout / CharIntervalTimeout (ms).
  protected long getThreadStopTimeout() {
    return 5000;
  }

  protected short getCharIntervalTimeout() {
    return 100;
  }

}
