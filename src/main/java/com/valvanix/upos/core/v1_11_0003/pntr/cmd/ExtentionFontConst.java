package com.valvanix.upos.core.v1_11_0003.pntr.cmd;

/**
 * This class shows the constances.
 * 
 */
public class ExtentionFontConst {
	
	/** No extention character registered. */
	public final static int FONT_TYPE_NORMAL = 0;
	
	/** Extention index 1. */
	public final static int FONT_TYPE_EXTENTION_FONTA = 1;
	
	/** Extention index 2. */
	public final static int FONT_TYPE_EXTENTION_FONTB = 2;
	
	/** Extention index 3. */
	public final static int FONT_TYPE_EXTENTION_FONTC = 3;
	
	/** Blank index 1. */
	public final static int FONT_TYPE_EXTENTION_BLANK254 = 64;
	
	/** Blank index 2. */
	public final static int FONT_TYPE_EXTENTION_BLANK255 = 65;
	
	/** Flexible index 1. */
	public final static int FONT_TYPE_EXTENTION_FLEX1 = 128;
	
	/** Flexible index 2. */
	public final static int FONT_TYPE_EXTENTION_FLEX2 = 129;
	
	//STATION_TYPE_XX
	
	/** Journal station. */
	public final static int STATION_TYPE_JRN = 1;
	
	/** Recept station. */
	public final static int STATION_TYPE_REC = 2;
	
	/** Slip station. */
	public final static int STATION_TYPE_SLP = 4;
	
	/** Vali station. */
	public final static int STATION_TYPE_VALI = 8;
	
	/** No station. */
	public final static int STATION_TYPE_NOSELECT = 0;
	
	/** All code page. */
	public final static int CHARACTERSET_ALL = -1;
	
	//FONT_INFO_XX
	
	/** Constance for ExtentionFont implementation. */
	public final static int FONT_INFO_WIDTH = 1;
	
	/** Constance for ExtentionFont implementation. */
	public final static int FONT_INFO_HEIGHT = 2;
	
	/** Constance for ExtentionFont implementation. */
	public final static int FONT_INFO_BASELINE = 3;
	
	/** Constance for ExtentionFont implementation. */
	public final static int FONT_INFO_LINEFEED = 4;
	
	/** Constance for ExtentionFont implementation. */
	public final static int FONT_INFO_REGISTERD = 5;
	
	/** Constance for ExtentionFont implementation. */
	public final static int FONT_INFO_CODEPAGE = 6;
}
