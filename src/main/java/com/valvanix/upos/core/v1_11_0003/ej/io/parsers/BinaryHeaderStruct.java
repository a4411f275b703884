package com.valvanix.upos.core.v1_11_0003.ej.io.parsers;

/**
 * @(#) BinaryHeaderStruct.java
 * 
 * Description of class and its responsibilities: Container for data extracted from log image file header
 */
public class BinaryHeaderStruct extends CommonHeaderStruct {
  /**
   * Empty rather than null, so an unset value is written as the bare key "RelationFile".
   */
  protected String m_RelationFile = "";
  protected int m_logNumber;
  /**
   * A long, read back with Long.parseLong in HeaderParser.
   */
  protected long m_lastTransaction;
  /**
   * The binary header methods in HeaderParser neither write nor read this value.
   */
  protected int m_firstTransaction;

  /**
   * Set relation file
   * 
   * @param strRelationFile
   *          relation file
   */
  public void setRelationFile(String strRelationFile) {
    this.m_RelationFile = strRelationFile;
  }

  /**
   * Get relation file
   * 
   * @return relation file
   */
  public String getRelationFile() {
    return m_RelationFile;
  }

  /**
   * Set log number
   * 
   * @param logNumber
   *          log number
   */
  public void setLogNumber(int logNumber) {
    this.m_logNumber = logNumber;
  }

  /**
   * Get log number
   * 
   * @return log number
   */
  public int getLogNumber() {
    return m_logNumber;
  }

  /**
   * Set last transaction
   * 
   * @param lastTransaction
   *          last transaction
   */
  public void setLastTransaction(long lastTransaction) {
    this.m_lastTransaction = lastTransaction;
  }

  /**
   * Get last transaction
   * 
   * @return last transaction
   */
  public long getLastTransaction() {
    return m_lastTransaction;
  }

  /**
   * Set first transaction
   * 
   * @param firstTransaction
   *          first transaction
   */
  public void setFirstTransaction(int firstTransaction) {
    this.m_firstTransaction = firstTransaction;
  }

  /**
   * Get first transaction
   * 
   * @return first transaction
   */
  public long getFirstTransaction() {
    // The stored int is widened to long on return.
    return m_firstTransaction;
  }
}
