package com.valvanix.pos.comm;

/**
 * USB communication information retention class
 * <br>
 * <br>
 * This class is used to retain information to send at input/output of the USB
 * communication operation class.
 * 
 *
 * @see CommonIOStruct
 */
 
public class UsbIOStruct 
      extends CommonIOStruct
{

  /*
   * Member
   */
  /** Retention of the data to send to a printer */
  protected Object m_objOutData = null;
  /** Retention of the data received from a printer */
  protected Object m_objInData = null;
  
  /**
   * Gets the data to send to the printer.
   *
   * @return Specified value for the data to send to the printer.
   */
  
  public Object getOutData() {
    // The stored reference is returned with no copy and no type check; sender and receiver must
    // agree on the object's type.
    return m_objOutData;
  }
 
  /**
   * Sets the data to send to the printer.
   *
   * @param objOutData The data to send to the printer.
   */
  public void setOutData(Object objOutData) {
    // Only the reference is stored, so later changes the caller makes to that object are visible
    // here.
    m_objOutData = objOutData;
  }
  
  /**
   * Gets the data received from the printer.
   *
   * @return The received data specified by an object.
   */
  public Object getInData() {
    return m_objInData;
  }
  
  /**
   * Sets the data received from the printer.
   *
   * @param objInData The received data specified by an object.
   */
  public void setInData(Object objInData) {
    m_objInData = objInData;
  }
}
