package com.valvanix.upos.core.v1_11_0003.ej.io.parsers;

import java.util.Hashtable;

/**
 * @(#) BinaryContentStruct.java
 * 
 * Description of class and its responsibilities: Container for data extracted from log image file
 */

public class BinaryContentStruct {
  /**
   * Lengths are derived, never set directly: the command length follows the command bytes, and the
   * transaction length is 12 + command length + 5 per statistics entry.
   */
  protected int m_TransactionLength, m_CommandDataLength,
          m_ErrorImageDataSize;

  protected byte[] m_abyCommand;

  protected Hashtable m_objStatistics = new Hashtable();

  /**
   * Get transaction length
   * 
   * @return transaction length
   */
  public int getTransactionLength() {
    return m_TransactionLength;
  }

  /**
   * Get command data length
   * 
   * @return command data length
   */
  public int getCommandDataLength() {
    return m_CommandDataLength;
  }

  /**
   * Set error image data size
   * 
   * @param iSize
   *          error image data size
   */
  public void setErrorImageSize(int iSize) {
    m_ErrorImageDataSize = iSize;
  }

  /**
   * Get error image data size
   * 
   * @return error image data size
   */
  public int getErrorImageSize() {
    return m_ErrorImageDataSize;
  }

  /**
   * Set print command
   * 
   * @param abyData
   *          print command
   */
  public void setPrintCommand(byte[] abyData) {
    // The command length must be recomputed before the transaction length, because the transaction
    // length is built from it.
    m_abyCommand = abyData;
    calculateCommandLength();
    calculateTransactionLength();
  }

  /**
   * Get print command
   * 
   * @return print command
   */
  public byte[] getPrintCommand() {
    return m_abyCommand;
  }

  /**
   * Add statistics value
   * 
   * @param iStatsId
   *          statistics id
   * @param lStatsValue
   *          statistics value
   */
  public void addStatistics(int iStatsId, int lStatsValue) {
    // The same id put again replaces its value, so the entry count and the derived length do not
    // grow.
    m_objStatistics.put(new Integer(iStatsId), new Integer(lStatsValue));
    calculateTransactionLength();
  }

  /**
   * Get statistics
   * 
   * @return statistics
   */
  public Hashtable getStatistics() {
    return m_objStatistics;
  }

  /**
   * Calculate transaction length
   */
  protected void calculateTransactionLength() {
    // 12 is the three 4-byte length fields and 5 is one statistics record. For example, 100
    // command bytes and 3 statistics give 12 + 100 + 15 = 127.
    m_TransactionLength = 12 + m_CommandDataLength
            + m_objStatistics.size() * 5;
  }

  /**
   * Calculate command length
   */
  protected void calculateCommandLength() {
    // A null command counts as 0 bytes.
    if (m_abyCommand != null) {
      m_CommandDataLength = m_abyCommand.length;
    }
    else {
      m_CommandDataLength = 0;
    }
  }
}
