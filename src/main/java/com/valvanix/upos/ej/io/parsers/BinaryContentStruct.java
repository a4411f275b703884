/*
 * Holds one stored transaction record: the print command bytes, an error image size and a table of
 * statistic ID/value pairs, plus two lengths derived from them. Setting the command or adding a
 * statistic recomputes those lengths, so they match what ContentParser writes.
 */
package com.valvanix.upos.ej.io.parsers;

import java.util.Hashtable;

public class BinaryContentStruct {
	protected int m_TransactionLength;
    protected int m_CommandDataLength;
    protected byte[] m_abyCommand;
    protected int m_ErrorImageDataSize;
    protected Hashtable m_objStatistics = new Hashtable();

	public BinaryContentStruct() {
		super();
	}
	
	public int getTransactionLength(){
		return m_TransactionLength;
	}

    public int getCommandDataLength(){
    	return m_CommandDataLength;
    }

	public void setErrorImageSize(int size) {
		m_ErrorImageDataSize = size;
	}
	
	public int getErrorImageSize(){
    	return m_ErrorImageDataSize;
    }
	
	public void setPrintCommand(byte[] abyCommand) {
		m_abyCommand = abyCommand;
		// The command length must be updated first, because the transaction length is summed from
		// it.
		calculateCommandLength();
		calculateTransactionLength();
	}

	public byte[] getPrintCommand() {
		return m_abyCommand;
	}
	
	public void addStatistics(int nID, int nValue){
		m_objStatistics.put(new Integer(nID), new Integer(nValue));
		calculateTransactionLength();
	}
	
	public Hashtable getStatistics(){
		return m_objStatistics;
	}
	
	protected void calculateTransactionLength(){
		// Three 4-byte length fields, the command bytes and 5 bytes per statistic; e.g. a 10-byte
		// command with 2 statistics gives 12 + 10 + 10 = 32, while the error image size adds
		// nothing.
		m_TransactionLength = 4 + 4 + 4 
			                + m_CommandDataLength + 5 * m_objStatistics.size();
	}
	
	protected void calculateCommandLength(){
		if(m_abyCommand != null){
			m_CommandDataLength = m_abyCommand.length;
			
		}else{
			m_CommandDataLength = 0;
		}
	}
}
