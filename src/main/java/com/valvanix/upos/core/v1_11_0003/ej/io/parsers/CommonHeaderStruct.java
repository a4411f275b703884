package com.valvanix.upos.core.v1_11_0003.ej.io.parsers;

/**
 * 
 * @(#) CommonHeaderStruct.java
 * 
 * Description of class and its responsibilities: Container for common data in header section
 */

public abstract class CommonHeaderStruct {
  /**
   * These default to empty strings, so a header assembled before they are set gets "FileName" with
   * no value instead of "FileNamenull".
   */
  protected String m_FileName = "", m_DeviceName = "", m_PortName = "";

  /**
   * Set file name
   * 
   * @param strFileName
   *          file name
   */
  public void setFileName(String strFileName) {
    m_FileName = strFileName;
  }

  /**
   * Get file name
   * 
   * @return file name
   */
  public String getFileName() {
    return m_FileName;
  }

  /**
   * Set device name
   * 
   * @param strDeviceName
   *          device name
   */
  public void setDeviceName(String strDeviceName) {
    m_DeviceName = strDeviceName;
  }

  /**
   * Get device name
   * 
   * @return device name
   */
  public String getDeviceName() {
    return m_DeviceName;
  }

  /**
   * Set port name
   * 
   * @param strPortName
   *          port name
   */
  public void setPortName(String strPortName) {
    m_PortName = strPortName;
  }

  /**
   * Get port name
   * 
   * @return port name
   */
  public String getPortName() {
    return m_PortName;
  }
}
