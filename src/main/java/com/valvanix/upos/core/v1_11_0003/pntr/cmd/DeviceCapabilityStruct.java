/*
 * Holds printer capability values for up to five stations, one slot per station index, plus two
 * printer-wide values for a kanji code page and a two-byte-character setting. Each per-station
 * value lives in its own five-element array and is reached through a set/get pair that takes the
 * station index as iTarget. A setter ignores an iTarget of five or more, and a getter then returns
 * 0 or false instead. Font information is kept as a five-by-five grid of
 * CharacterInformationStruct, station by font index, which setFontInfo fills and getFontInfo reads
 * back, both passing objects through clone(). No call order is required: every slot starts at 0,
 * false or null.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.cmd;

import com.valvanix.upos.pntr.cmd.CharacterInformationStruct;

public class DeviceCapabilityStruct {
	// : Printer_LineSpacingMax
	// : Printer_LineSpacingMin
	// : Printer_UnderlineThicknessMax
	// : Printer_ReverseFeedMax
	// : Printer_CapReverseVideo
	// : Printer_CapShading
	// : Printer_CapAlignment
	// : Printer_CapLeftMargin
	// : Printer_StationPresent
	// : Printer_DefaultCharWidth
	// : Printer_HeadType
	// : Printer_DistanceHeadToCutter
	// : Printer_DistanceStampToCutter
	// : Printer_PrintDpiX
	// : Printer_PrintDpiY
	// : Printer_CutterType^
	// : Printer_KanjiFontNumber
	// : Printer_FixedKanjiFont
	// : Printer_MaxTimesFontHeight
	// : Printer_MaxTimesFontWidth
	// : Printer_MaxPageHeight
	// : Printer_BaseLineDots
	// : Printer_CharacterInformation
	
	private int[] m_aiDefaultCharWidth			= new int[5];
	/**
	 * Default character width (line above) and height per station, five slots each; neither has a
	 * reset loop in the constructor, so both start at Java's default 0 until their setters write
	 * them.
	 */
	private int[] m_aiDefaultCharHeight			= new int[5];
	/**
	 * Printer-wide values rather than per-station ones: their accessors take no index, so there is
	 * no range check and any int is stored as given.
	 */
	private int m_iKanjiCodePage				= 0;
	private int m_iTwoByteCharacter				= 0;
	
	/**
	 * Each array from here down holds one value per station index 0 to 4; its accessor pair checks
	 * iTarget against that array's own length, which is 5 for every one of them.
	 */
	private boolean[] m_abPresent				= new boolean[5];
	private int[] m_aiLineSpacingMax			= new int[5];
	private int[] m_aiLineSpacingMin			= new int[5];
	private int[] m_aiUnderLineThicknessMax		= new int[5];
	private int[] m_aiReverseFeedMax			= new int[5];
	private boolean[] m_abCapReverseVideo		= new boolean[5];
	private boolean[] m_abCapShading			= new boolean[5];
	private boolean[] m_abCapAlignment			= new boolean[5];
	private boolean[] m_abCapLeftMargin			= new boolean[5];
	private int[] m_aiHeadType					= new int[5];
	private int[] m_aiDistanceHeadToCutter		= new int[5];
	private int[] m_aiDistanceStampToCutter		= new int[5];
	private int[] m_aiPrintDpiX					= new int[5];		// 1cmÅè2.54inchÇ≈èoóÕÉhÉbÉgêî
	private int[] m_aiPrintDpiY					= new int[5];		// 1cmÅè2.54inchÇ≈èoóÕÉhÉbÉgêî
	private int[] m_aiCutterType				= new int[5];
	private int[] m_aiKanjiFontNumber			= new int[5];
	private int[] m_aiFixedKanjiFont			= new int[5];
	private int[] m_aiMaxTimesFontHeight		= new int[5];
	private int[] m_aiMaxTimesFontWidth			= new int[5];
	private int[] m_aiMaxPageHeight				= new int[5];
	private int[] m_aiBaseLineDots				= new int[5];
	/**
	 * Backs both getARPFunction and setARPInstall; the two method names differ, but both read and
	 * write this one array.
	 */
	private int[] m_aiARPFunction				= new int[5];
	
	/**
	 * Outer index is the station, inner index the font; the outer array starts with null rows, and
	 * the constructor gives each of the five rows its own five-element array.
	 */
	private CharacterInformationStruct[][] m_aobjFontInfo	= new CharacterInformationStruct[5][];
	
	/**
	 * Sets every slot of each per-station array to 0 or false, then creates the font rows; the
	 * arrays themselves already exist from their field initializers before this body runs.
	 */
	public DeviceCapabilityStruct(){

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
		for(int iCount = 0; iCount < m_aiARPFunction.length; iCount++){	// Printer_ARPFunction
			m_aiARPFunction[iCount]		= 0;
		}
		
		// ãXâªèÓïÒÇÃèâä˙âª
		for(int iCount = 0; iCount < 5; iCount++){
			// Every row must exist before setFontInfo or getFontInfo runs, because both read
			// m_aobjFontInfo[iTarget].length and a null row there would throw
			// NullPointerException.
			m_aobjFontInfo[iCount]	= new CharacterInformationStruct[5];
		}
	}
	
	/**
	 * Setter pattern shared by every per-station property: an iTarget of 5 or more is dropped
	 * without any signal, while a negative iTarget passes the check and makes the array store
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public void setStationPresent(boolean bValue, int iTarget){
		if(iTarget >= m_abPresent.length){
			return;
		}
		m_abPresent[iTarget]	= bValue;
	}
	/**
	 * Getter pattern: an iTarget of 5 or more yields the neutral default (false here, 0 for int
	 * properties), so a caller can't tell an out-of-range station from one never set; e.g.
	 * getStationPresent(7) returns false.
	 */
	public boolean getStationPresent(int iTarget){
		if(iTarget >= m_abPresent.length){
			return false;
		}
		return m_abPresent[iTarget];
	}
	
	/**
	 * Stores the value as given; nothing keeps it at or above the value set through
	 * setLineSpacingMin, or within any other range.
	 */
	public void setLineSpacingMax(int iValue, int iTarget){
		if(iTarget >= m_aiLineSpacingMax.length){
			return;
		}
		m_aiLineSpacingMax[iTarget]	= iValue;
	}
	public int getLineSpacingMax(int iTarget){
		if(iTarget >= m_aiLineSpacingMax.length){
			return 0;
		}
		return m_aiLineSpacingMax[iTarget];
	}
	
	public void setLineSpacingMin(int iValue, int iTarget){
		if(iTarget >= m_aiLineSpacingMin.length){
			return;
		}
		m_aiLineSpacingMin[iTarget]	= iValue;
	}
	public int getLineSpacingMin(int iTarget){
		if(iTarget >= m_aiLineSpacingMin.length){
			return 0;
		}
		return m_aiLineSpacingMin[iTarget];
	}
	
	public void setUnderLineThicknessMax(int iValue, int iTarget){
		if(iTarget >= m_aiUnderLineThicknessMax.length){
			return;
		}
		m_aiUnderLineThicknessMax[iTarget]	= iValue;
	}
	public int getUnderLineThicknessMax(int iTarget){
		if(iTarget >= m_aiUnderLineThicknessMax.length){
			return 0;
		}
		return m_aiUnderLineThicknessMax[iTarget];
	}
	
	/**
	 * Negative values are not rejected; they are stored and returned like any other int.
	 */
	public void setReverseFeedMax(int iValue, int iTarget){
		if(iTarget >= m_aiReverseFeedMax.length){
			return;
		}
		m_aiReverseFeedMax[iTarget]	= iValue;
	}
	public int getReverseFeedMax(int iTarget){
		if(iTarget >= m_aiReverseFeedMax.length){
			return 0;
		}
		return m_aiReverseFeedMax[iTarget];
	}
	
	public void setCapReverseVideo(boolean bValue, int iTarget){
		if(iTarget >= m_abCapReverseVideo.length){
			return;
		}
		m_abCapReverseVideo[iTarget]	= bValue;
	}
	public boolean getCapReverseVideo(int iTarget){
		if(iTarget >= m_abCapReverseVideo.length){
			return false;
		}
		return m_abCapReverseVideo[iTarget];
	}

	public void setCapShading(boolean bValue, int iTarget){
		if(iTarget >= m_abCapShading.length){
			return;
		}
		m_abCapShading[iTarget]	= bValue;
	}
	public boolean getCapShading(int iTarget){
		if(iTarget >= m_abCapShading.length){
			return false;
		}
		return m_abCapShading[iTarget];
	}
	
	public void setCapAlignment(boolean bValue, int iTarget){
		if(iTarget >= m_abCapAlignment.length){
			return;
		}
		m_abCapAlignment[iTarget]	= bValue;
	}
	public boolean getCapAlignment(int iTarget){
		if(iTarget >= m_abCapAlignment.length){
			return false;
		}
		return m_abCapAlignment[iTarget];
	}
	
	public void setCapLeftMargin(boolean bValue, int iTarget){
		if(iTarget >= m_abCapLeftMargin.length){
			return;
		}
		m_abCapLeftMargin[iTarget]	= bValue;
	}
	public boolean getCapLeftMargin(int iTarget){
		if(iTarget >= m_abCapLeftMargin.length){
			return false;
		}
		return m_abCapLeftMargin[iTarget];
	}
	
	/**
	 * The head type is an int code stored unchanged; this class attaches no meaning to particular
	 * values.
	 */
	public void setHeadType(int iValue, int iTarget){
		if(iTarget >= m_aiHeadType.length){
			return;
		}
		m_aiHeadType[iTarget]	= iValue;
	}
	public int getHeadType(int iTarget){
		if(iTarget >= m_aiHeadType.length){
			return 0;
		}
		return m_aiHeadType[iTarget];
	}
	
	public void setDistanceHeadToCutter(int iValue, int iTarget){
		if(iTarget >= m_aiDistanceHeadToCutter.length){
			return;
		}
		m_aiDistanceHeadToCutter[iTarget]	= iValue;
	}
	public int getDistanceHeadToCutter(int iTarget){
		if(iTarget >= m_aiDistanceHeadToCutter.length){
			return 0;
		}
		return m_aiDistanceHeadToCutter[iTarget];
	}
	
	public void setDistanceStampToCutter(int iValue, int iTarget){
		if(iTarget >= m_aiDistanceStampToCutter.length){
			return;
		}
		m_aiDistanceStampToCutter[iTarget]	= iValue;
	}
	public int getDistanceStampToCutter(int iTarget){
		if(iTarget >= m_aiDistanceStampToCutter.length){
			return 0;
		}
		return m_aiDistanceStampToCutter[iTarget];
	}
	
	/**
	 * DPI values are stored without conversion; X and Y are independent, and each stays 0 until
	 * set.
	 */
	public void setPrintDpiX(int iValue, int iTarget){
		if(iTarget >= m_aiPrintDpiX.length){
			return;
		}
		m_aiPrintDpiX[iTarget]	= iValue;
	}
	public int getPrintDpiX(int iTarget){
		if(iTarget >= m_aiPrintDpiX.length){
			return 0;
		}
		return m_aiPrintDpiX[iTarget];
	}
	
	public void setPrintDpiY(int iValue, int iTarget){
		if(iTarget >= m_aiPrintDpiY.length){
			return;
		}
		m_aiPrintDpiY[iTarget]	= iValue;
	}
	public int getPrintDpiY(int iTarget){
		if(iTarget >= m_aiPrintDpiY.length){
			return 0;
		}
		return m_aiPrintDpiY[iTarget];
	}
	
	/**
	 * The cutter type is an int code stored unchanged, with 0 until a setter writes it.
	 */
	public void setCutterType(int iValue, int iTarget){
		if(iTarget >= m_aiCutterType.length){
			return;
		}
		m_aiCutterType[iTarget]	= iValue;
	}
	public int getCutterType(int iTarget){
		if(iTarget >= m_aiCutterType.length){
			return 0;
		}
		return m_aiCutterType[iTarget];
	}
	
	public void setKanjiFontNumber(int iValue,  int iTarget){
		if(iTarget >= m_aiKanjiFontNumber.length){
			return;
		}
		m_aiKanjiFontNumber[iTarget]	= iValue;
	}
	public int getKanjiFontNumber(int iTarget){
		if(iTarget >= m_aiKanjiFontNumber.length){
			return 0;
		}
		return m_aiKanjiFontNumber[iTarget];
	}
	
	public void setFixedKanjiFont(int iValue,  int iTarget){
		if(iTarget >= m_aiFixedKanjiFont.length){
			return;
		}
		m_aiFixedKanjiFont[iTarget]	= iValue;
	}
	public int getFixedKanjiFont(int iTarget){
		if(iTarget >= m_aiFixedKanjiFont.length){
			return 0;
		}
		return m_aiFixedKanjiFont[iTarget];
	}
	
	public void setMaxTimesFontHeight(int iValue,  int iTarget){
		if(iTarget >= m_aiMaxTimesFontHeight.length){
			return;
		}
		m_aiMaxTimesFontHeight[iTarget]	= iValue;
	}
	public int getMaxTimesFontHeight(int iTarget){
		if(iTarget >= m_aiMaxTimesFontHeight.length){
			return 0;
		}
		return m_aiMaxTimesFontHeight[iTarget];
	}
	
	public void setMaxTimesFontWidth(int iValue, int iTarget){
		if(iTarget >= m_aiMaxTimesFontWidth.length){
			return;
		}
		m_aiMaxTimesFontWidth[iTarget]	= iValue;
	}
	public int getMaxTimesFontWidth(int iTarget){
		if(iTarget >= m_aiMaxTimesFontWidth.length){
			return 0;
		}
		return m_aiMaxTimesFontWidth[iTarget];
	}

	/**
	 * Page height limit per station, 0 until set; nothing here checks it against line spacing or
	 * font sizes.
	 */
	public void setMaxPageHeight(int iValue, int iTarget){
		if(iTarget >= m_aiMaxPageHeight.length){
			return;
		}
		m_aiMaxPageHeight[iTarget]	= iValue;
	}
	public int getMaxPageHeight(int iTarget){
		if(iTarget >= m_aiMaxPageHeight.length){
			return 0;
		}
		return m_aiMaxPageHeight[iTarget];
	}
	
	public void setBaseLineDots(int iValue, int iTarget){
		if(iTarget >= m_aiBaseLineDots.length){
			return;
		}
		m_aiBaseLineDots[iTarget]	= iValue;
	}
	public int getBaseLineDots(int iTarget){
		if(iTarget >= m_aiBaseLineDots.length){
			return 0;
		}
		return m_aiBaseLineDots[iTarget];
	}
	
	/**
	 * Width and height defaults are set independently; setting one leaves the other unchanged.
	 */
	public void setDefaultCharWidth(int iValue, int iTarget){
		if(iTarget >= m_aiDefaultCharWidth.length){
			return;
		}
		m_aiDefaultCharWidth[iTarget]	= iValue;
	}
	public int getDefaultCharWidth(int iTarget){
		if(iTarget >= m_aiDefaultCharWidth.length){
			return 0;
		}
		return m_aiDefaultCharWidth[iTarget];
	}
	
	public void setDefaultCharHeight(int iValue, int iTarget){
		if(iTarget >= m_aiDefaultCharHeight.length){
			return;
		}
		m_aiDefaultCharHeight[iTarget]	= iValue;
	}
	public int getDefaultCharHeight(int iTarget){
		if(iTarget >= m_aiDefaultCharHeight.length){
			return 0;
		}
		return m_aiDefaultCharHeight[iTarget];
	}

	//ãXâªèÓïÒÇÃê›íË
	public void setFontInfo(CharacterInformationStruct objInfo, int iFontIndex, int iTarget){
		// An out-of-range station or font index returns silently and leaves the grid unchanged;
		// for example, setFontInfo(info, 5, 0) is ignored because row 0 holds font indexes 0 to 4
		// only.
		if(iTarget >= m_aobjFontInfo.length){
			return;
		}
		if(iFontIndex >= m_aobjFontInfo[iTarget].length){
			return;
		}
		// A null argument is stored as null, which empties the slot; clone() is called only on a
		// non-null object.
		if(objInfo == null){
			m_aobjFontInfo[iTarget][iFontIndex] = objInfo;
		}else{
			// The slot receives what clone() returns, not the caller's reference, and the cast
			// expects clone() to yield a CharacterInformationStruct.
			m_aobjFontInfo[iTarget][iFontIndex] = (CharacterInformationStruct)objInfo.clone();
		}
	}
	
	//ãXâªèÓïÒÇÃéÊìæ
	public CharacterInformationStruct getFontInfo(int iFontIndex, int iTarget){
		// Returns null for an out-of-range station or font index as well as for an empty slot, so
		// null alone doesn't say which case occurred.
		if(iTarget >= m_aobjFontInfo.length){
			return null;
		}
		if(iFontIndex >= m_aobjFontInfo[iTarget].length){
			return null;
		}
		if(m_aobjFontInfo[iTarget][iFontIndex] == null){
			return null;
		}
		// Hands back the result of clone() rather than the stored object, matching how setFontInfo
		// stores it.
		return (CharacterInformationStruct)m_aobjFontInfo[iTarget][iFontIndex].clone();
	}

	/**
	 * Kept apart from the per-station arrays: one value serves every station.
	 */
	public void setKanjiCodePage(int iValue){
		m_iKanjiCodePage	= iValue;
	}
	public int getKanjiCodePage(){
		return m_iKanjiCodePage;
	}
	
	/**
	 * Held as an int rather than a boolean; any value passes through unchanged.
	 */
	public void setTwoByteCharacter(int iValue){
		m_iTwoByteCharacter	= iValue;
	}
	public int getTwoByteCharacter(){
		return m_iTwoByteCharacter;
	}

	/**
	 * Returns 0 for an iTarget of 5 or more; values reach this array only through setARPInstall.
	 */
	public int getARPFunction(int iTarget)
	{
		if(iTarget >= m_aiARPFunction.length){
			return 0;
		}
		return m_aiARPFunction[iTarget];
	}
	
	/**
	 * Writes the same array that getARPFunction reads; an out-of-range iTarget is ignored.
	 */
	public void setARPInstall(int iValue, int iTarget)
	{
		if(iTarget >= m_aiARPFunction.length){
			return;
		}
		m_aiARPFunction[iTarget] = iValue;
	}
	
}
