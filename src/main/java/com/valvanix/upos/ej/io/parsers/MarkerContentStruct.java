/*
 * Holds one marker record as name, log number and position; ContentParser reads and writes it as
 * colon-separated text.
 */
package com.valvanix.upos.ej.io.parsers;

public class MarkerContentStruct {
	protected String m_MarkerName = "";
    protected int    m_LogNumber;
    protected long   m_MarkerPosition;

	public MarkerContentStruct() {
		super();
	}
	
	public void setMarkerName(String name){
		m_MarkerName = name;
	}
	
	public String getMarkerName(){
		return m_MarkerName;
	}
	
	public void setLogNumber(int nLogNumber){
		m_LogNumber = nLogNumber;
	}
	
	public int getLogNumber(){
		return m_LogNumber;
	}
	
	public void setMarkerPosition(long index){
		m_MarkerPosition = index;
	}
	
	/**
	 * Position is a long, but parseMarkerContent fills it from Integer.parseInt, so parsed values
	 * stay within int range.
	 */
	public long getMarkerPosition(){
		return m_MarkerPosition;
	}
}
