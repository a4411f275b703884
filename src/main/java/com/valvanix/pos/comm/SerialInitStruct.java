package com.valvanix.pos.comm;

/**
 * Serial port initialization structure class
 * 
 * This class is used to give the necessary information when initializing the
 * serial communication operation class.
 * 
 *
 * @see PortInitStruct
 */

public class SerialInitStruct 
extends PortInitStruct
{

  /*
   * Member
   */
  protected int m_iBaudRate = 9600;         // Baud rate
  /**
   * These are struct codes, checked and mapped by SerialIO.validateSetting. Stop bits 0 means one
   * stop bit, and flow type 1 means DTR/DSR. All defaults pass those checks.
   */
  protected int m_iBitLength = 8;           // Bit length
  protected int m_iParity = 0;              // Parity setting
  protected int m_iStopBits = 0;            // Number of stop bits
  protected int m_iFlowType = 1;            // Flow control


  /**
   * Constructor.
   */
  public SerialInitStruct() {
    // Initialize original value
    
    // Sets 10 as the initial output buffer size
    m_iOutputBufferSize = 10;
  }
  

  /**
   * Indicates baud rate.
   * 
   * 
   * @return The baud rate to communicate.
   */

  public int getBaudRate() {
    return m_iBaudRate;
  }
  
  /**
   * Indicates baud rate.
   *
   * @param iBaudRate The baud rate to communicate.
   */
  
  public void setBaudRate(int iBaudRate) {
    // Setters store values without checking. Out-of-range values are rejected only when
    // SerialIO.init runs.
    m_iBaudRate = iBaudRate;
  }
  
  /**
   * Indicates bit length.
   * 
   * Possible values are 7 and 8.
   * 
   * @return The bit length of 7 or 8 bits.
   */
  
  public int getBitLength() {
    return m_iBitLength;
  }
  
  /**
   * Indicates bit length.
   *
   * @param  iBitLength The bit length of 7 or 8 bits.
   */
  
  public void setBitLength(int iBitLength) {
    m_iBitLength = iBitLength;
  }
  
  /**
   * Indicates Parity.
   * 
   * Possible values are:
   * <ul>
   *     <li>0: none
   *     <li>1: odd
   *     <li>2: even
   *     <li>3: mark
   *     <li>4: space
   * </ul>
   * 
   * 
   * @return Parity value.
   */
  
  public int getParity() {
    return m_iParity;
  }
  
  /**
   * Indicates Parity.
   *
   * @param iParity Parity value.
   */
  
  public void setParity(int iParity) {
    m_iParity = iParity;
  }
  
  /**
   * Indicates stop bits.
   * 
   * Possible values are:
   * 
   * <ul>
   *   <li>0: 1 bit
   *   <li>1: 1.5 bits
   *   <li>2: 2 bits
   * </ul>
   * 
   * 
   * @return Indicates the stop bits value.
   */
  
  public int getStopBits() {
    return m_iStopBits;
  }
  
  /**
   * Indicates stop bits.
   *
   * @param iStopBits  The stop bits value.
   */
  
  public void setStopBits(int iStopBits) {
    m_iStopBits = iStopBits;
  }
  
  /**
   * Indicates flow control.
   * 
   * Possible values are:
   * <ul>
   *   <li>0: none
   *   <li>1: DTR/DSR
   *   <li>2: RTS/CTS
   * </ul>
   * 
   * 
   * @return The flow control specification value.
   */
  
  public int getFlowType() {
    return m_iFlowType;
  }
  
  /**
   * Indicates flow control.
   *
   * @param iFlowType The flow control specification value.
   */
  
  public void setFlowType(int iFlowType) {
    m_iFlowType = iFlowType;
  }

  /**
   * This method compares the contents of the field with the specified object.
   * 
   *
   * @param structData The object to be specified for comparison.
   * @return Returns the following value according to the result of comparison.
   * <ul>
   * <li> If the contents of the field and the specified object are the same,
   *        true is returned.
   * <li> If the contents of the field and the specified object are not the same,
   *        false is returned.
   * </ul>
   */

  public boolean equals(Object structData) {
    // bRet is never changed, so both log-object returns below give true.
    boolean bRet = true;
    SerialInitStruct objStruct;

    // Instance check
    if (structData instanceof SerialInitStruct == false) {
      // null also fails this test and returns false.
      return false;
    }

    objStruct = (SerialInitStruct)structData;

    // Baud rate comparison
    if (m_iBaudRate != objStruct.m_iBaudRate) {
      return false;
    }

    // Bit length comparison
    if (m_iBitLength != objStruct.m_iBitLength) {
      return false;
    }

    // Parity comparison
    if (m_iParity != objStruct.m_iParity) {
      return false;
    }

    // Stop bit comparison
    if (m_iStopBits != objStruct.m_iStopBits) {
      return false;
    }

    // Control comparison (DTR/DSR and RTS/CTS are regarded as equal)
    if (m_iFlowType != objStruct.m_iFlowType &&
        (!((m_iFlowType == 1 || m_iFlowType == 2) &&
         (objStruct.m_iFlowType == 1 || 
          objStruct.m_iFlowType == 2)))) {
      // Flow types 1 and 2 count as equal to each other but not to 0. So 1 against 2 is equal, 0
      // against 1 is not, and identical codes always match.
      return false;
    }
      
    
    // Comparison of PortInitStruct's fields
    if (!(m_strPortName.equals(objStruct.m_strPortName)
        && m_strIoClassName.equals(objStruct.m_strIoClassName)
        && m_strAssemblyName.equals(objStruct.m_strAssemblyName)
        && m_iInputBufferSize == objStruct.m_iInputBufferSize
        && m_iOutputBufferSize == objStruct.m_iOutputBufferSize
        && m_iTransmitTimeout == objStruct.m_iTransmitTimeout
        && m_iReceiveTimeout == objStruct.m_iReceiveTimeout
        && m_iTransmitRetryTime == objStruct.m_iTransmitRetryTime
        && m_iReceiveRetryTime == objStruct.m_iReceiveRetryTime
        && m_iReadThreadInterval == objStruct.m_iReadThreadInterval
        && m_iWriteThreadInterval == objStruct.m_iWriteThreadInterval
        && m_iStatusThreadInterval == objStruct.m_iStatusThreadInterval
        && m_iOutputTimeout == objStruct.m_iOutputTimeout
        && m_iQueuingOfflineTimeout == objStruct.m_iQueuingOfflineTimeout
        && m_iOfflineCount == objStruct.m_iOfflineCount
        && m_iOfflineRetryIntervalTime == objStruct.m_iOfflineRetryIntervalTime
        && m_iInputTimeout == objStruct.m_iInputTimeout)) {
      // The strings are compared through this object's equals, so m_strPortName, m_strIoClassName
      // and m_strAssemblyName must be non-null here.
      return false;
    }

    // Log object comparison
    if (m_plsLogObject == null && objStruct.m_plsLogObject == null) {
      // Log objects match when both are null or when they are equal; one null and one set counts
      // as different.
      return bRet;
    }
    if (m_plsLogObject != null && objStruct.m_plsLogObject != null
        && m_plsLogObject.equals(objStruct.m_plsLogObject)) {
      return bRet;
    }
    
    return false;
  }
}
