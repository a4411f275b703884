package com.valvanix.upos.core.v1_11_0003.ej.io.parsers;

/**
 * 
 * @(#) MarkerContentStruct.java
 * 
 * Description of class and its responsibilities: Container for data extracted from marker file
 */

public class MarkerContentStruct {
  /**
   * parseMarkerContent splits on ':', so a name containing ':' cannot be read back.
   */
  protected String m_MarkerName = "";
  protected int m_LogNumber;
  /**
   * Held as a long, but parseMarkerContent reads it with Integer.parseInt, so a stored value must
   * fit in an int.
   */
  protected long m_MarkerPosition;
  
  /**
   * Set marker name
   * @param strMarkerName marker name
   */
  public void setMarkerName(String strMarkerName) {
    m_MarkerName = strMarkerName;
  }

  /**
   * Get marker name
   * @return marker name
   */
  public String getMarkerName() {
    return m_MarkerName;
  }

  /**
   * Set log number
   * @param lNumber log number
   */
  public void setLogNumber(int lNumber) {
    m_LogNumber = lNumber;
  }

  /**
   * Get log number
   * @return log number
   */
  public int getLogNumber() {
    return m_LogNumber;
  }

  /**
   * Set marker position
   * @param markerPosition marker position
   */
  public void setMarkerPosition(long markerPosition) {
    m_MarkerPosition = markerPosition;
  }

  /**
   * Get marker position
   * @return marker position
   */
  public long getMarkerPosition() {
    return m_MarkerPosition;
  }
}
