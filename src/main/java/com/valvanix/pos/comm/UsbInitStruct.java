package com.valvanix.pos.comm;

/**
 * USB communication initialization information retention class
 * <br>
 * <br>
 * This class is used to retain information required at the time of
 * initialization of the USB communication operation class
 * 
 *
 * @see PortInitStruct
 */

public class UsbInitStruct extends PortInitStruct {

  /*
   * Member
   */
  /** Retention of the output destination pipe for endpoint. */
  protected int m_iOutPipe = 0;
  /** Retention of the input source pipe for endpoint. */
  protected int m_iInPipe = 1;
  /** Retention of the port name type. */
  protected int m_iPortNameType = 0;


  /**
   * Gets the output destination pipe for endpoint.
   *
   * @return The pipe for the output destination
   */

  public int getOutPipe() {
    return m_iOutPipe;
  }

  /**
   * Sets the output destination pipe for endpoint.
   *
   * @param iPipe The pipe for the output destination
   */

  public void setOutPipe(int iPipe) {
    // Pipe numbers are stored unchecked; this class does not validate them.
    m_iOutPipe = iPipe;
  }

  /**
   * Gets the input source pipe for endpoint.
   *
   * @return The pipe for input source
   */

  public int getInPipe() {
    return m_iInPipe;
  }

  /**
   * Sets the input source pipe for endpoint.
   *
   * @param iPipe The pipe for input source
   */

  public void setInPipe(int iPipe) {
    m_iInPipe = iPipe;
  }

  /**
   * Gets the port name type.
   *
   * @return The specified value for port name 
   */
  
  public int getPortNameType() {
    return m_iPortNameType;
  }

  /**
   * Sets the port name type.
   *
   * @param portNameType The specified value for port name
   */
  
  public void setPortNameType(int portNameType) {
    m_iPortNameType = portNameType;
  }

  /**
   * This method compares the contents of the field with the specified object.
   *
   * @param structData The object to be specified for comparison.
   * @return Returns the following value according to the result of comparison.
   * <br>
   * <br>
   * If the contents of the field and the specified object are the same,
   * true is returned.
   * <br>
   * <br>
   * If the contents of the field and the specified object are not the same,
   * false is returned.
   */

  public boolean equals(Object structData) {
    UsbInitStruct structUsb;

    // Instance check
    if (structData instanceof UsbInitStruct == false) {
      // This also rejects null, and it guards the cast that follows.
      return false;
    }
    structUsb = (UsbInitStruct)structData;

    // Endpoint comparison
    if (m_iOutPipe != structUsb.m_iOutPipe) {
      // The USB fields are compared first, so a mismatch returns before the broader comparison.
      return false;
    }
    if (m_iInPipe != structUsb.m_iInPipe) {
      return false;
    }
    
    // Port name type comparison
    if (m_iPortNameType != structUsb.m_iPortNameType) {
      // The remaining fields are compared by PortInitStruct.equals with the same argument.
      return false;
    }

    // Comparison of PortInitStruct's fields
    return super.equals(structData);
  }
}
