/*
 * Header fields of a stored data file, adding a relation file name, a log number and transaction
 * indexes to the common file, device and port names. HeaderParser reads and writes all of them
 * except the first transaction index.
 */
package com.valvanix.upos.ej.io.parsers;

public class BinaryHeaderStruct extends CommonHeaderStruct {
	protected String m_RelationFile   = "";
	protected int  m_logNumber;
	protected long m_lastTransaction;
	protected int  m_firstTransaction;

	public BinaryHeaderStruct() {
		super();
	}

	public void setRelationFile(String relationFile) {
		m_RelationFile = relationFile;
	}

	public String getRelationFile() {
		return m_RelationFile;
	}

	public void setLogNumber(int number) {
		m_logNumber = number;
	}
	
	public int getLogNumber() {
		return m_logNumber;
	}
	
	public void setLastTransaction(long index) {
		m_lastTransaction = index;
	}
	
	public long getLastTransaction() {
		return m_lastTransaction;
	}

	public void setFirstTransaction(int index) {
		m_firstTransaction = index;
	}
	
	/**
	 * The int field is widened on return, so callers get a long although the setter takes an int.
	 */
	public long getFirstTransaction() {
		return m_firstTransaction;
	}
}
