/*
 * Extends the printer capability holder with a per-station table of flexible font code pages,
 * three entries per station, each starting at -1. setFlexibleFontCodePage and
 * getFlexibleFontCodePage index that table by station and font slot. For indexes past its bounds,
 * the setter stores nothing and the getter returns -1. The inherited per-station and font
 * accessors are not overridden here, so they keep acting on the parent's private arrays rather
 * than on the same-named arrays declared in this class.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.cmd;

import com.valvanix.upos.pntr.cmd.CharacterInformationStruct;

public class ExtentionFontDeviceCapabilityStruct extends DeviceCapabilityStruct {
	
	/**
	 * Public and not final; both are read each time an instance builds its arrays, so their values
	 * at construction time fix the sizes for that object.
	 */
	public static int STATION_INDEX_MAX = 5;
	public static int FONT_INDEX_MAX = 7;
	
	private boolean[] m_abPresent				= new boolean[STATION_INDEX_MAX];
	private int[] m_aiLineSpacingMax			= new int[STATION_INDEX_MAX];
	private int[] m_aiLineSpacingMin			= new int[STATION_INDEX_MAX];
	private int[] m_aiUnderLineThicknessMax		= new int[STATION_INDEX_MAX];
	private int[] m_aiReverseFeedMax			= new int[STATION_INDEX_MAX];
	private boolean[] m_abCapReverseVideo		= new boolean[STATION_INDEX_MAX];
	private boolean[] m_abCapShading			= new boolean[STATION_INDEX_MAX];
	private boolean[] m_abCapAlignment			= new boolean[STATION_INDEX_MAX];
	private boolean[] m_abCapLeftMargin			= new boolean[STATION_INDEX_MAX];
	private int[] m_aiHeadType					= new int[STATION_INDEX_MAX];
	private int[] m_aiDistanceHeadToCutter		= new int[STATION_INDEX_MAX];
	private int[] m_aiDistanceStampToCutter		= new int[STATION_INDEX_MAX];
	private int[] m_aiPrintDpiX					= new int[STATION_INDEX_MAX];		// 1cmÅè2.54inchÇ≈èoóÕÉhÉbÉgêî
	private int[] m_aiPrintDpiY					= new int[STATION_INDEX_MAX];		// 1cmÅè2.54inchÇ≈èoóÕÉhÉbÉgêî
	private int[] m_aiCutterType				= new int[STATION_INDEX_MAX];
	private int[] m_aiKanjiFontNumber			= new int[STATION_INDEX_MAX];
	private int[] m_aiFixedKanjiFont			= new int[STATION_INDEX_MAX];
	private int[] m_aiMaxTimesFontHeight		= new int[STATION_INDEX_MAX];
	private int[] m_aiMaxTimesFontWidth			= new int[STATION_INDEX_MAX];
	private int[] m_aiMaxPageHeight				= new int[STATION_INDEX_MAX];
	private int[] m_aiBaseLineDots				= new int[STATION_INDEX_MAX];
	
	private CharacterInformationStruct[][] m_aobjFontInfo	= new CharacterInformationStruct[5][];
	
	/**
	 * Rows are stations and columns flexible font slots 0 to 2; each cell holds a code page,
	 * starting at -1, the same number ExtentionFontConst names CHARACTERSET_ALL.
	 */
	private int[][] m_aiFlexibleFontCodePage		= new int[STATION_INDEX_MAX][3];
	
	/**
	 * Runs after the parent constructor has finished, so the parent's arrays and font rows already
	 * exist; this body fills the arrays declared in this class.
	 */
	public ExtentionFontDeviceCapabilityStruct(){
		for(int iCount = 0; iCount < m_abPresent.length; iCount++){	// Printer_StationPresent
			m_abPresent[iCount]		= false;
		}
		for(int iCount = 0; iCount < m_aiLineSpacingMax.length; iCount++){	// Printer_LineSpacingMax
			m_aiLineSpacingMax[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_aiLineSpacingMin.length; iCount++){	// Printer_LineSpacingMin
			m_aiLineSpacingMin[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_aiUnderLineThicknessMax.length; iCount++){	// Printer_UnderlineThicknessMax
			m_aiUnderLineThicknessMax[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_aiReverseFeedMax.length; iCount++){	// Printer_ReverseFeedMax
			m_aiReverseFeedMax[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_abCapReverseVideo.length; iCount++){	// Printer_CapReverseVideo
			m_abCapReverseVideo[iCount]		= false;
		}
		for(int iCount = 0; iCount < m_abCapShading.length; iCount++){	// Printer_CapShading
			m_abCapShading[iCount]		= false;
		}
		for(int iCount = 0; iCount < m_abCapAlignment.length; iCount++){	// Printer_CapAlignment
			m_abCapAlignment[iCount]		= false;
		}
		for(int iCount = 0; iCount < m_abCapLeftMargin.length; iCount++){	// Printer_CapLeftMargin
			m_abCapLeftMargin[iCount]		= false;
		}
		for(int iCount = 0; iCount < m_aiHeadType.length; iCount++){	// Printer_HeadType
			m_aiHeadType[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_aiDistanceHeadToCutter.length; iCount++){	// Printer_DistanceHeadToCutter
			m_aiDistanceHeadToCutter[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_aiDistanceStampToCutter.length; iCount++){	// Printer_DistanceStampToCutter
			m_aiDistanceStampToCutter[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_aiPrintDpiX.length; iCount++){	// Printer_PrintDpiX
			m_aiPrintDpiX[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_aiPrintDpiY.length; iCount++){	// Printer_PrintDpiY
			m_aiPrintDpiY[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_aiCutterType.length; iCount++){	// Printer_CutterType^
			m_aiCutterType[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_aiKanjiFontNumber.length; iCount++){	// Printer_KanjiFontNumber
			m_aiKanjiFontNumber[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_aiFixedKanjiFont.length; iCount++){	// Printer_FixedKanjiFont
			m_aiFixedKanjiFont[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_aiMaxTimesFontHeight.length; iCount++){	// Printer_MaxTimesFontHeight
			m_aiMaxTimesFontHeight[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_aiMaxTimesFontWidth.length; iCount++){	// Printer_MaxTimesFontWidth
			m_aiMaxTimesFontWidth[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_aiMaxPageHeight.length; iCount++){	// Printer_MaxPageHeight
			m_aiMaxPageHeight[iCount]		= 0;
		}
		for(int iCount = 0; iCount < m_aiBaseLineDots.length; iCount++){	// Printer_BaseLineDots
			m_aiBaseLineDots[iCount]		= 0;
		}
		
		//ãXâªèÓïÒÇÃèâä˙âª
		for(int iCount = 0; iCount < STATION_INDEX_MAX; iCount++){
			// Gives each of the STATION_INDEX_MAX rows FONT_INDEX_MAX slots, 7 by default, all
			// starting null.
			m_aobjFontInfo[iCount]	= new CharacterInformationStruct[FONT_INDEX_MAX];
		}
		
		// Sets all three slots of every station to -1, so getFlexibleFontCodePage returns -1 for
		// any slot not yet written.
		for(int i=0; i<m_aiFlexibleFontCodePage.length; i++){
			m_aiFlexibleFontCodePage[i][0] = -1;
			m_aiFlexibleFontCodePage[i][1] = -1;
			m_aiFlexibleFontCodePage[i][2] = -1;
		}
	}
	
	/**
	 * index picks the station (0 to 4 by default) and font picks the slot (0 to 2); either value
	 * at or past its bound makes the call return without storing. Example:
	 * setFlexibleFontCodePage(1, 2, 5) stores 5, while setFlexibleFontCodePage(1, 3, 5) is
	 * ignored.
	 */
	public void setFlexibleFontCodePage(int index, int font, int codePage){
		if( index >= m_aiFlexibleFontCodePage.length ){
			return;
		}
		
		if( font >= m_aiFlexibleFontCodePage[index].length ){
			return;
		}
		
		m_aiFlexibleFontCodePage[index][font] = codePage;
	}
	/**
	 * Returns -1 both for an out-of-range index or font and for a slot never written, so -1 can't
	 * tell the two apart; after the example above, getFlexibleFontCodePage(1, 2) returns 5.
	 */
	public int getFlexibleFontCodePage(int index, int font){
		if( index >= m_aiFlexibleFontCodePage.length ){
			return -1;
		}
		
		if( font >= m_aiFlexibleFontCodePage[index].length ){
			return -1;
		}

		return m_aiFlexibleFontCodePage[index][font];
		
	}

}
