/*
 * Carries one character's metrics (code page, station, registration value, base line, line feed,
 * height, width and a number) plus a print command, each in a plain int with a getter and setter,
 * on top of CharacterInformationStruct. It also acts as a Comparator that orders such objects by
 * width, widest first.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.cmd;

import java.util.Comparator;
import com.valvanix.upos.pntr.cmd.CharacterInformationStruct;

public class ExtentionCharacterStruct extends CharacterInformationStruct implements Comparator{

	// : ModuleStationType
	// : Character font index
	// : Character code page
	// : Print command

	private int m_iBaseLine = 0;	// byte ÇÕïsâ¬
	/**
	 * Starts at -1 while every other field starts at 0; -1 is the value ExtentionFontConst names
	 * CHARACTERSET_ALL.
	 */
	private int m_iCodePage = -1;	// byte ÇÕïsâ¬
	private int m_iHeight = 0;		// byte ÇÕïsâ¬
	private int m_iNumber = 0;		// byte ÇÕïsâ¬
	private int m_iRegisterd = 0;	// byte ÇÕïsâ¬
	private int m_iStation = 0;		// byte ÇÕïsâ¬
	private int m_iWidth = 0;		// byte ÇÕïsâ¬
	private int m_iLineFeed = 0;	// byte ÇÕïsâ¬
	
	private int m_iPrintCommand = 0;// byte ÇÕïsâ¬
	
	public ExtentionCharacterStruct(){
		
	}
	
	/**
	 * The parameter order differs from the field order (code page first, number last); the print
	 * command is not among the parameters and stays 0.
	 */
	public ExtentionCharacterStruct(
			int iCodePage, 
			int iStation,
			int iRegisterd,
			int iBaseLine, 
			int iLineFeed,
			int iHeight,
			int iWidth,
			int iNumber){
		
		m_iBaseLine = iBaseLine;
		m_iCodePage = iCodePage;
		m_iHeight = iHeight;
		m_iNumber = iNumber;
		m_iRegisterd = iRegisterd;
		m_iStation = iStation;
		m_iWidth = iWidth;
		m_iLineFeed = iLineFeed;
		
	}

	public void setBaseLine(int iBaseLine){
		m_iBaseLine = iBaseLine;
	}
	public int getBaseLine(){
		return m_iBaseLine;
	}

	public void setCodePage(int iCodePage){
		m_iCodePage = iCodePage;
	}
	public int getCodePage(){
		return m_iCodePage;
	}

	public void setHeight(int iHeight){
		m_iHeight = iHeight;
	}
	public int getHeight(){
		return m_iHeight;
	}
	
	public void setNumber(int iNumber){
		m_iNumber = iNumber;
	}
	public int getNumber(){
		return m_iNumber;
	}
	
	public void setRegisterd(int iRegisterd){
		m_iRegisterd = iRegisterd;
	}
	public int getRegisterd(){
		return m_iRegisterd;
	}
	
	public void setStation(int iStation){
		m_iStation = iStation;
	}
	public int getStation(){
		return m_iStation;
	}
	
	public void setWidth(int iWidth){
		m_iWidth = iWidth;
	}
	public int getWidth(){
		return m_iWidth;
	}
	
	public void setLineFeed(int iLineFeed){
		m_iLineFeed = iLineFeed;
	}
	
	public int getLineFeed(){
		return m_iLineFeed;
	}
	
	public void setPrintCommand(int iPrintCommand){
		m_iPrintCommand = iPrintCommand;
	}
	public int getPrintCommand(){
		return m_iPrintCommand;
	}
	
	//ExtentionCharacterStructÇÃîÕàÕÇÕÇ≤Ç≠å¿ÇÁÇÍÇƒÇ¢ÇÈÇÃÇ≈ÉoÉuÉãÉ\Å[ÉgÇégÇ¢ÇÃÇ≈ÇµÇΩÇ≠Ç»Ç¢
	public int compare( Object obj1, Object obj2 ) {
		
		// A null first argument sorts after the other, and a null second argument before it;
		// non-null arguments must both be ExtentionCharacterStruct or the casts throw
		// ClassCastException. Example: widths 12 and 24 give 24 - 12 = 12, so the 12-wide object
		// sorts after the 24-wide one.
		if( obj1 == null ) {
			return 1; 
		}
		
		if( obj2 == null ) {
			return -1; 
		}
		
		//ñûï˚ÇÕExtentionCharacterStructÇÃÇÕÇ∏
		
		//WidthëÂ
		return ((ExtentionCharacterStruct)obj2).getWidth() - ((ExtentionCharacterStruct)obj1).getWidth();
		
	}
	
}
