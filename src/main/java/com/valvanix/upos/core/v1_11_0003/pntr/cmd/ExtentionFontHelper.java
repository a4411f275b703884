/*
 * Parses font replacement definitions from comma-separated setting strings and validates each one.
 * Each valid definition goes into a table of station rows by font-index columns, and the distinct
 * code pages the definitions bring are collected along the way. initInstance must run first.
 * updateCapabilityStruct then merges the table into a copy of the device capability data and picks
 * a default font per station; getLineCharsList and getDefaultFontValue read that copy, so they
 * need it to have run. The remaining queries read the table, the code page lists and the device's
 * own character set list, and setDeviceMultiStation chooses how getPrintableCharacterSet builds
 * its list.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.cmd;

import java.util.Arrays;
import com.valvanix.upos.pntr.cmd.CharacterInformationStruct;

/**
 * フォント置換用定義ヘルパークラス
 */
public class ExtentionFontHelper {
	
	/**
	 * Number of accepted definitions; zero means no replacement, and many queries return an empty,
	 * false, null or -1 answer when it is zero.
	 */
	private int			m_iFontCount			= 0;
	/**
	 * These seven arrays hold the parsed fields side by side, one slot per definition in input
	 * order.
	 */
	private int[]		m_iaFontHeight			= null;
	private int[]		m_iaFontWidth			= null;
	private int[]		m_iaFontBaseLine		= null;
	private int[]		m_iaFontLineFeed		= null;
	private int[]		m_iaFontCodePage		= null;
	private int[]		m_iaFontRegisterd		= null;
	private int[]		m_iaFontStation			= null;
	/**
	 * The device's own code page list; getPrintableCharacterSet returns this same array when the
	 * count is zero.
	 */
	private int[]		m_iaDeviceOriginalCharacterSet	= null;
	
	/**
	 * Counts every non-null device font entry that updateCapabilityStruct sees; the count is added
	 * to across all stations and is never reset here.
	 */
	private int				m_ibOriginalFontCont		= 0;

	/**
	 * Distinct code pages of every definition placed on any station, kept in first-seen order.
	 */
	private int[]			m_iaExtendedCharSet			= new int[0];

	/**
	 * Distinct code pages of type 0x40 and 0x41 definitions, in first-seen order.
	 */
	private int[]			m_iaExtendedBlankPage		= new int[0];

	/**
	 * Counts the replaced entries for which the device also had a font; compared with the original
	 * count to decide whether every font was replaced.
	 */
	private int						m_iReplacedFontCount		= 0;

	/**
	 * Table of 5 station rows by 7 font-index columns; the column comes from
	 * convertFontTypeToFontIndex.
	 */
	private ExtentionCharacterStruct[][] m_aobjStrcuts			= null;

	/**
	 * The merged capability copy built by the last updateCapabilityStruct call.
	 */
	private ExtentionFontDeviceCapabilityStruct m_aobjNewStrcuts	= null;

	/**
	 * Chosen default font index per station row, filled by updateCapabilityStruct.
	 */
	private int[] m_iaDefaultFontIndex = null;

	/**
	 * Changes which branch getPrintableCharacterSet takes when all fonts are replaced.
	 */
	private boolean m_bMultiStation = false;
	
	public ExtentionFontHelper() {
	}

	/**
	 * Each string holds one comma-separated value per font, and every list must have exactly the
	 * count given in sFontCount. For example, count "2" with heights "24,16" passes, but heights
	 * "24" alone sets the count to 0 before any table exists. A null string, a count that does not
	 * parse, or a count of zero or below also ends with a count of 0.
	 */
	public void initInstance(String sFontCount, String sHeight, String sWidth, 
			   				 String sBaseLine, String sLineFeed, String sCodePage,
							 String sRegisterd, String sStation, int[] iaDeviceOriginalCharacterSet) {
		int i, iFCount;
		String[] saHeight, saWidth, saBase, saLineFeed, saCodePage, saRegisterd, saStation;
		int[] iaHeight = null, iaWidth = null, iaBase = null;
		int[] iaLineFeed = null, iaCodePage = null, iaRegisterd = null, iaStation = null;
		boolean[] baInit = null;
		
		// The device list is stored before the font strings are checked, so it is kept even when
		// parsing fails.
		if (null != iaDeviceOriginalCharacterSet) {
			m_iaDeviceOriginalCharacterSet = iaDeviceOriginalCharacterSet;
		}
		if (null == sFontCount || null == sHeight || null == sWidth || null == sBaseLine ||
			null == sLineFeed || null == sCodePage || null == sRegisterd || null == sStation) {
			m_iFontCount = 0;
			return;
		}
		try {
			m_iFontCount = Integer.parseInt(sFontCount);
		} catch (Exception e) {
			m_iFontCount = 0;
			return;
		}
		if (0 >= m_iFontCount) {
			m_iFontCount = 0;
			return;
		}
		// String.split drops trailing empty items, so "24,16," still yields two values and passes
		// the length check.
		saHeight = sHeight.split(",");
		saWidth = sWidth.split(",");
		saBase	= sBaseLine.split(",");
		saLineFeed	= sLineFeed.split(",");
		saCodePage		= sCodePage.split(",");
		saRegisterd		= sRegisterd.split(",");
		saStation		= sStation.split(",");
		if (null == saHeight || saHeight.length != m_iFontCount || null == saWidth || saWidth.length != m_iFontCount ||
			null == saBase || saBase.length != m_iFontCount || null == saLineFeed || saLineFeed.length != m_iFontCount ||
			null == saCodePage || saCodePage.length != m_iFontCount || null == saRegisterd || saRegisterd.length != m_iFontCount ||
			null == saStation || saStation.length != m_iFontCount) {
			//初期化用に一時的に配置していた領域を初期化する
			m_iFontCount = 0;
			return;
		}
		
		// レシート フォント定義確認用配列
		iaHeight = new int[m_iFontCount]; // 高さ
		iaWidth = new int[m_iFontCount]; // 幅
		iaBase = new int[m_iFontCount]; // ベースライン
		iaLineFeed = new int[m_iFontCount]; // ライン間
		iaCodePage = new int[m_iFontCount]; // コードページ
		iaRegisterd = new int[m_iFontCount]; // 種別
		iaStation = new int[m_iFontCount]; // ステーション
		
		// One flag per font. Each of the seven loops below checks one field and clears the flag on
		// a parse error or an out-of-range value, so a font can fail on several fields.
		baInit = new boolean[m_iFontCount];
		Arrays.fill(baInit, true);
		for (i = 0, iFCount = 0; i < m_iFontCount; i++) {
			try {
				iaHeight[i] = Integer.parseInt(saHeight[i]);
				// Height must be 8 to 32 dots.
				if(iaHeight[i] < 8 || 32 < iaHeight[i] ){
					baInit[i] = false;
				}
			} catch (Exception e) {
				baInit[i] = false;
			}
		}
		for (i = 0, iFCount = 0; i < m_iFontCount; i++) {
			try {
				iaWidth[i] = Integer.parseInt(saWidth[i]);
				if(iaWidth[i] < 8 || 32 < iaWidth[i] ){
					baInit[i] = false;
				}
			} catch (Exception e) {
				baInit[i] = false;
			}
		}
		for (i = 0, iFCount = 0; i < m_iFontCount; i++) {
			try {
				iaBase[i] = Integer.parseInt(saBase[i]);
				// Base line must be 1 to 32.
				if(iaBase[i] < 1 || 32 < iaBase[i] ){
					baInit[i] = false;
				}
			} catch (Exception e) {
				baInit[i] = false;
			}
		}
		for (i = 0, iFCount = 0; i < m_iFontCount; i++) {
			try {
				iaLineFeed[i] = Integer.parseInt(saLineFeed[i]);
				// Uses the heights parsed in the first loop. The line feed must be at least the
				// height and at most 255: height 24 with line feed 20 fails, and line feed 30
				// passes.
				if(iaHeight[i] > iaLineFeed[i] || iaLineFeed[i] > 255 ){
					baInit[i] = false;
				}
			} catch (Exception e) {
				baInit[i] = false;
			}
		}
		for (i = 0, iFCount = 0; i < m_iFontCount; i++) {
			try {
				iaCodePage[i] = Integer.parseInt(saCodePage[i]);
				// parseInt accepts a minus sign, so the lower bound is checked explicitly.
				if(iaCodePage[i] < 0x00 || iaCodePage[i] > 0xFFFF ){
					baInit[i] = false;
				}
			} catch (Exception e) {
				baInit[i] = false;
			}
		}
		for (i = 0, iFCount = 0; i < m_iFontCount; i++) {
			try {
				iaRegisterd[i] = Integer.parseInt(saRegisterd[i]);
				// Only these seven type codes are accepted. They are exactly the codes
				// convertFontTypeToFontIndex maps, so its default branch is never reached from
				// here.
				if(iaRegisterd[i] != 1 && iaRegisterd[i] != 2 && iaRegisterd[i] != 3 
				 && iaRegisterd[i] != 0x40 && iaRegisterd[i] != 0x41
				 && iaRegisterd[i] != 0x80 && iaRegisterd[i] != 0x81 ){
					baInit[i] = false;
				}
			} catch (Exception e) {
				baInit[i] = false;
			}
		}
		for (i = 0, iFCount = 0; i < m_iFontCount; i++) {
			try {
				iaStation[i] = Integer.parseInt(saStation[i]);
				if(iaStation[i] < 0x00 ){
					baInit[i] = false;
				}
				// At least one of the four low bits must be set. 0x10 fails; 0x11 passes, but only
				// bit 0x1 places it, so the higher bits have no effect.
				if( ((iaStation[i] &1) != 1) && ((iaStation[i] &2) != 2) && ((iaStation[i] &4) != 4) && ((iaStation[i] &8) != 8) ){
					baInit[i] = false;
				}
			} catch (Exception e) {
				baInit[i] = false;
			}
		}

		// Storage is allocated only after all parsing, so an early return above leaves these
		// arrays and the table null.
		m_iaFontHeight		= new int[m_iFontCount];
		m_iaFontWidth		= new int[m_iFontCount];
		m_iaFontBaseLine	= new int[m_iFontCount];
		m_iaFontLineFeed	= new int[m_iFontCount];
		m_iaFontCodePage	= new int[m_iFontCount];
		m_iaFontRegisterd	= new int[m_iFontCount];
		m_iaFontStation	= new int[m_iFontCount];
		// Row 4 is never filled by this method; only bits 0x1, 0x2, 0x4 and 0x8 map to rows 2, 0,
		// 1 and 3.
		m_aobjStrcuts   = new ExtentionCharacterStruct[5][7];
		
       	// index always equals i, because a failing entry returns instead of being skipped.
       	int index = 0;
		for (i = 0; i < m_iFontCount; i++) {
			// The first failing entry sets the count to 0 and returns. Entries before it stay in
			// the table and the code page lists, so later queries rely on the zero count to ignore
			// them.
			if (!baInit[i]) {
				m_iFontCount = 0;
				return;
			}
			m_iaFontHeight[index]		= iaHeight[i];
			m_iaFontWidth[index]		= iaWidth[i];
			m_iaFontBaseLine[index]		= iaBase[i];
			m_iaFontLineFeed[index]		= iaLineFeed[i];
			m_iaFontCodePage[index]		= iaCodePage[i];
			m_iaFontRegisterd[index]	= iaRegisterd[i];
			m_iaFontStation[index]	= iaStation[i];
			
			// データオブジェクト設定
			int iUpType = 0;
			int iUpStaNo = 0;
			ExtentionCharacterStruct objExstructure = null;
			
			//============ステーション1============
			if ( ( m_iaFontStation[index] & 0x1 ) == 0x1 ) {
				iUpStaNo = 2;
				objExstructure = new ExtentionCharacterStruct();
				iUpType = convertFontTypeToFontIndex(iaRegisterd[i]);
				// Every font index 0 to 6 has its column in the table. Types 0x40 and 0x41 also
				// feed the blank page list. Every entry on a selected station adds its code page to
				// the extended list.
				if (iUpType < 7) {
					//ステーション1用
					objExstructure.setBaseLine(m_iaFontBaseLine[i]);
					objExstructure.setCodePage(m_iaFontCodePage[i]);
					objExstructure.setFontType(iUpType);
					objExstructure.setHeight(m_iaFontHeight[i]);
					objExstructure.setLineFeed(m_iaFontLineFeed[i]);
					objExstructure.setNumber(i);
					objExstructure.setRegisterd(iaRegisterd[i]);
					objExstructure.setStation(iUpStaNo);
					objExstructure.setUnit(0);
					objExstructure.setWidth(m_iaFontWidth[i]);
					
					// A later definition with the same type on the same row overwrites this slot.
					// For two type-1 fonts on bit 0x2, only the second stays in [0][0], yet both
					// code pages still enter the extended list.
					m_aobjStrcuts[iUpStaNo][iUpType] = objExstructure;
				}
				if (iUpType == 5 || iUpType == 6) {
					// 拡張空白ページ系
					addExtendedBlankPage(m_iaFontCodePage[i]);
				}
				// The page is added once however many stations share it, because the add skips
				// pages already listed.
				addExtendedCodepage(m_iaFontCodePage[i]);
			}
			//=============================
			//============ステーション2============
			if ( ( m_iaFontStation[index] & 0x2 ) == 0x2 ) {
				// Station bit 0x2 maps to row 0.
				iUpStaNo = 0;
				objExstructure = new ExtentionCharacterStruct();
				iUpType = convertFontTypeToFontIndex(iaRegisterd[i]);
				if (iUpType < 7) {
					//ステーション2用
					objExstructure.setBaseLine(m_iaFontBaseLine[i]);
					objExstructure.setCodePage(m_iaFontCodePage[i]);
					objExstructure.setFontType(iUpType);
					objExstructure.setHeight(m_iaFontHeight[i]);
					objExstructure.setLineFeed(m_iaFontLineFeed[i]);
					objExstructure.setNumber(i);
					objExstructure.setRegisterd(iaRegisterd[i]);
					objExstructure.setStation(iUpStaNo);
					objExstructure.setUnit(0);
					objExstructure.setWidth(m_iaFontWidth[i]);
					
					m_aobjStrcuts[iUpStaNo][iUpType] = objExstructure;
				}
				if (iUpType == 5 || iUpType == 6) {
					// 拡張空白ページ系
					addExtendedBlankPage(m_iaFontCodePage[i]);
				}
				addExtendedCodepage(m_iaFontCodePage[i]);
			}
			//=============================
			//============ステーション3============
			if ( ( m_iaFontStation[index] & 0x4 ) == 0x4 ) {
				// Station bit 0x4 maps to row 1.
				iUpStaNo = 1;
				objExstructure = new ExtentionCharacterStruct();
				iUpType = convertFontTypeToFontIndex(iaRegisterd[i]);
				if (iUpType < 7) {
					//ステーション3用
					objExstructure.setBaseLine(m_iaFontBaseLine[i]);
					objExstructure.setCodePage(m_iaFontCodePage[i]);
					objExstructure.setFontType(iUpType);
					objExstructure.setHeight(m_iaFontHeight[i]);
					objExstructure.setLineFeed(m_iaFontLineFeed[i]);
					objExstructure.setNumber(i);
					objExstructure.setRegisterd(iaRegisterd[i]);
					objExstructure.setStation(iUpStaNo);
					objExstructure.setUnit(0);
					objExstructure.setWidth(m_iaFontWidth[i]);
					
					m_aobjStrcuts[iUpStaNo][iUpType] = objExstructure;
				}
				if (iUpType == 5 || iUpType == 6) {
					// 拡張空白ページ系
					addExtendedBlankPage(m_iaFontCodePage[i]);
				}
				addExtendedCodepage(m_iaFontCodePage[i]);
			}
			//=============================
			//============ステーション4============
			if ( ( m_iaFontStation[index] & 0x8 ) == 0x8 ) {
				// Station bit 0x8 maps to row 3.
				iUpStaNo = 3;
				objExstructure = new ExtentionCharacterStruct();
				iUpType = convertFontTypeToFontIndex(iaRegisterd[i]);
				if (iUpType < 7) {
					//ステーション4用
					objExstructure.setBaseLine(m_iaFontBaseLine[i]);
					objExstructure.setCodePage(m_iaFontCodePage[i]);
					objExstructure.setFontType(iUpType);
					objExstructure.setHeight(m_iaFontHeight[i]);
					objExstructure.setLineFeed(m_iaFontLineFeed[i]);
					objExstructure.setNumber(i);
					objExstructure.setRegisterd(iaRegisterd[i]);
					objExstructure.setStation(iUpStaNo);
					objExstructure.setUnit(0);
					objExstructure.setWidth(m_iaFontWidth[i]);
					
					m_aobjStrcuts[iUpStaNo][iUpType] = objExstructure;
				}
				if (iUpType == 5 || iUpType == 6) {
					// 拡張空白ページ系
					addExtendedBlankPage(m_iaFontCodePage[i]);
				}
				addExtendedCodepage(m_iaFontCodePage[i]);
			}
			//=============================
			index++;
		}
	}

	/**
	 * Stores the caller's array itself. When the font count is zero, getPrintableCharacterSet
	 * sorts this stored array in place.
	 */
	public void setCharacterSetList(int[] iaCharacterset) {
		m_iaDeviceOriginalCharacterSet = iaCharacterset;
	}
	
	/**
	 * Type codes 1, 2, 3, 0x80, 0x81, 0x40 and 0x41 map to columns 0 to 6. Any other code falls
	 * back to 0, the same column as type 1.
	 */
	private int convertFontTypeToFontIndex(int iFontType) {
		int iret = 0;
		
		switch (iFontType) {
			case 1:
				iret = 0;
				break;
			case 2:
				iret = 1;
				break;
			case 3:
				iret = 2;
				break;
			case 0x40:
				iret = 5;
				break;
			case 0x41:
				iret = 6;
				break;
			case 0x80:
				iret = 3;
				break;
			case 0x81:
				iret = 4;
				break;
			default:
				break;
		}
		return iret;
	}

	/**
	 * Inverse of convertFontTypeToFontIndex; an index outside 0 to 6 gives 0.
	 */
	private int convertFontIndexToFontType(int iFontIndex) {
		int iret = 0;
		
		switch (iFontIndex) {
			case 0:
				iret = 1;
				break;
			case 1:
				iret = 2;
				break;
			case 2:
				iret = 3;
				break;
			case 3:
				iret = 0x80;
				break;
			case 4:
				iret = 0x81;
				break;
			case 5:
				iret = 0x40;
				break;
			case 6:
				iret = 0x41;
				break;
			default:
				break;
		}
		return iret;
	}
	
	/**
	 * Appends the page only if it is absent, copying into an array one element longer. Adding 437,
	 * 932 and then 437 yields [437, 932].
	 */
	private void addExtendedCodepage(int iCodepage) {
		//既に同じコードページが登録されていないかチェックする
		int iExtendedCLen =  m_iaExtendedCharSet.length;
		boolean bresult = false;
		
		for(int i = 0;i < iExtendedCLen;i++) {
			if ( m_iaExtendedCharSet[i] == iCodepage ) {
				bresult = true;
				break;
			}
		}
		if ( !bresult ) {
			int[] iaExCharSet = new int[iExtendedCLen + 1];
			
			for (int i = 0;i < iExtendedCLen;i++) {
				iaExCharSet[i] = m_iaExtendedCharSet[i];
			}
			iaExCharSet[iExtendedCLen] = iCodepage;
			m_iaExtendedCharSet = iaExCharSet;
		}
	}

	/**
	 * Same append-if-absent rule as addExtendedCodepage, applied to the blank page list.
	 */
	private void addExtendedBlankPage(int iCodepage) {
		//既に同じコードページが登録されていないかチェックする
		int iExtendedPLen =  m_iaExtendedBlankPage.length;
		boolean bresult = false;
		
		for(int i = 0;i < iExtendedPLen;i++) {
			if ( m_iaExtendedBlankPage[i] == iCodepage ) {
				bresult = true;
				break;
			}
		}
		if ( !bresult ) {
			int[] iaExBlankPage = new int[iExtendedPLen + 1];
			
			for (int i = 0;i < iExtendedPLen;i++) {
				iaExBlankPage[i] = m_iaExtendedBlankPage[i];
			}
			iaExBlankPage[iExtendedPLen] = iCodepage;
			m_iaExtendedBlankPage = iaExBlankPage;
		}
	}
	
	/**
	 * Walks every station row and font index. Columns 0 to 2 receive the definitions of types 1 to
	 * 3 with the device's kanji sizes, and other device entries are cloned unchanged. The widest
	 * replaced font is picked as each row's default. m_iaDefaultFontIndex is rebuilt, and the
	 * result is stored for getLineCharsList and getDefaultFontValue. The table must already be
	 * allocated by a successful initInstance.
	 */
	public ExtentionFontDeviceCapabilityStruct updateCapabilityStruct(DeviceCapabilityStruct sCapStruct) {
		m_aobjNewStrcuts = cloneDeviceCapabilityStruct(sCapStruct);
		CharacterInformationStruct sInfo = null;
		ExtentionCharacterStruct sExInfo = null;
		int iStation = 0;
		// Set once before the station loop, so a row without a column-0 replacement compares
		// against the previous row's width, or against 8.
		int iMaxWidth = 8;  // 現状の最大幅数値
		int iPrintCmd = 0;
		
		m_iaDefaultFontIndex = new int[5];

		// ステーション数分ループ
		for (iStation = 0; iStation < m_aobjStrcuts.length; iStation++) {
			// フォント種数分ループ
			for (int j = 0; j < m_aobjStrcuts[iStation].length; j++) {
				// 本来のデバイスcapabilityを取得（ステーション＆フォント種別指定）
				sInfo = sCapStruct.getFontInfo(j, iStation);
				if (null != sInfo) {
					m_ibOriginalFontCont++;  // フォント情報有効データをカウント
				}
				sExInfo = null;
				// フォント置換設定とフォント種別が同じデータをDeviceCapabilityStruct(新方式)のバッファに上書きする。
				// ステーション依存で考える
				switch (j) {
					// Column j takes the definition of type j+1, and the print command equals j.
					// Columns 3 to 6 are never replaced here and only take the clone path below.
					case 0:
						// 配置色（＝可変フォント）
						iPrintCmd = 0;
						// getCharacterStruct returns the stored entry of that type for this
						// station row only. The returned object is
						// the one held in the table, so the setters below also change it there.
						sExInfo = getCharacterStruct(iStation, 1);
						break;
					case 1:
						// 配置黒（＝可変フォント）
						iPrintCmd = 1;
						sExInfo = getCharacterStruct(iStation, 2);
						break;
					case 2:
						// 逆配色（＝可変フォント）
						iPrintCmd = 2;
						sExInfo = getCharacterStruct(iStation, 3);
						break;
					case 3:
						// 外字１（＝拡張フォント）
						break;
					case 4:
						// 外字２（＝拡張フォント）
						break;
					case 5:
						// 拡張Ａフォント（＝拡張コードページ）
						break;
					case 6:
						// 拡張Ｂフォント（＝拡張コードページ）
						break;
					default:
						break;
				}
				// 可変フォント登録あり
				if (null != sExInfo) {
					// getCharacterStruct returns the table's own object, so the print command and
					// kanji values are also written into m_aobjStrcuts.
					sExInfo.setPrintCommand(iPrintCmd);
					if (null != sInfo && null != sInfo) {
						sExInfo.setKanjiHeight(sInfo.getKanjiHeight());
						sExInfo.setKanjiUnit(sInfo.getKanjiUnit());
						sExInfo.setKanjiWidth(sInfo.getKanjiWidth());
					}
					// The merged copy now shares this object with the table.
					m_aobjNewStrcuts.setFontInfo(sExInfo, j, iStation);
					if (null != sInfo) {
						m_iReplacedFontCount++;  // 更新するデータのみカウント
					}
					
					// 全フォントで最大の幅のフォントをデフォルトにする
					if (0 == j) {
						// 0位置にはデフォルトと同じ情報が格納されているので0は必ず上書きする。
						m_iaDefaultFontIndex[iStation] = j;
						m_aobjNewStrcuts.setDefaultCharHeight(sExInfo.getHeight(), iStation);
						m_aobjNewStrcuts.setDefaultCharWidth(sExInfo.getWidth(), iStation);
						m_aobjNewStrcuts.setBaseLineDots(sExInfo.getBaseLine(), iStation);
						iMaxWidth = sExInfo.getWidth();
					} else {
						// 最大の幅のフォントをデフォルトにする
						if (iMaxWidth <= sExInfo.getWidth()) {
							m_iaDefaultFontIndex[iStation] = j;
							m_aobjNewStrcuts.setDefaultCharHeight(sExInfo.getHeight(), iStation);
							m_aobjNewStrcuts.setDefaultCharWidth(sExInfo.getWidth(), iStation);
							iMaxWidth = sExInfo.getWidth();
						}
					}
				} else {
					// 可変フォント登録ないが、Extenstionクラスにキャストしてから設定する。
					// 外字コードページ設定時の拡張フォント登録用
					if (null != sInfo) {
						// With no replacement, the device entry is copied into the extended type
						// so that print-command and capability readers get one type.
						sExInfo = cloneCharacterStruct(sInfo);
						sExInfo.setPrintCommand(j);
						m_aobjNewStrcuts.setFontInfo(sExInfo, j, iStation);
						
						// フォント置換設定が存在しないときでも、新方式にはデフォルトの設定を書き込んでおく。
						if (j == 0) {
							m_iaDefaultFontIndex[iStation] = j;
							m_aobjNewStrcuts.setDefaultCharHeight(sExInfo.getHeight(), iStation);
							m_aobjNewStrcuts.setDefaultCharWidth(sExInfo.getWidth(), iStation);
						}
					}
				}
			}
			// 置換されたフォントが一件も存在しない場合
			if (0 == m_iReplacedFontCount) {
				m_iaDefaultFontIndex[iStation] = 0;
			}
		}
		return m_aobjNewStrcuts;
	}
	
	/**
	 * Copies font type, height, kanji height, unit and width, plus the unit and width. Code page,
	 * base line, line feed and type code are not copied. The cast holds because the object is
	 * created as ExtentionCharacterStruct.
	 */
	public ExtentionCharacterStruct cloneCharacterStruct(CharacterInformationStruct sCharInfo) {
		if (null == sCharInfo) {
			return null;
		}
		CharacterInformationStruct sInfo = new ExtentionCharacterStruct();
		sInfo.setFontType(sCharInfo.getFontType());
		sInfo.setHeight(sCharInfo.getHeight());
		sInfo.setKanjiHeight(sCharInfo.getKanjiHeight());
		sInfo.setKanjiUnit(sCharInfo.getKanjiUnit());
		sInfo.setKanjiWidth(sCharInfo.getKanjiWidth());
		sInfo.setUnit(sCharInfo.getUnit());
		sInfo.setWidth(sCharInfo.getWidth());
		return (ExtentionCharacterStruct)sInfo;
	}

	/**
	 * Copies the per-station values for rows 0 to 4 but no font entries, which
	 * updateCapabilityStruct adds afterwards. For columns 0 to 2 (types 1 to 3) it also records
	 * the table's code page when that slot is filled.
	 */
	public ExtentionFontDeviceCapabilityStruct cloneDeviceCapabilityStruct(DeviceCapabilityStruct sCapStruct) {
		ExtentionFontDeviceCapabilityStruct sStructure = new ExtentionFontDeviceCapabilityStruct();
		int iNumberOfStation = 5;
		int iNumberOfCharacter = 3;
		
		// 同じ情報を値だけコピー（ステーション数回繰り返す）
		for (int i = 0; i < iNumberOfStation; i++) {
			sStructure.setBaseLineDots(sCapStruct.getBaseLineDots(i), i);
			sStructure.setCapAlignment(sCapStruct.getCapAlignment(i), i);
			sStructure.setCapLeftMargin(sCapStruct.getCapLeftMargin(i), i);
			sStructure.setCapReverseVideo(sCapStruct.getCapReverseVideo(i), i);
			sStructure.setCapShading(sCapStruct.getCapShading(i), i);
			sStructure.setCutterType(sCapStruct.getCutterType(i), i);
			sStructure.setDefaultCharHeight(sCapStruct.getDefaultCharHeight(i), i);
			sStructure.setDefaultCharWidth(sCapStruct.getDefaultCharWidth(i), i);
			sStructure.setDistanceHeadToCutter(sCapStruct.getDistanceHeadToCutter(i), i);
			sStructure.setDistanceStampToCutter(sCapStruct.getDistanceStampToCutter(i), i);
			sStructure.setFixedKanjiFont(sCapStruct.getFixedKanjiFont(i), i);
			sStructure.setHeadType(sCapStruct.getHeadType(i), i);
			sStructure.setKanjiFontNumber(sCapStruct.getKanjiFontNumber(i), i);
			sStructure.setLineSpacingMax(sCapStruct.getLineSpacingMax(i), i);
			sStructure.setLineSpacingMin(sCapStruct.getLineSpacingMin(i), i);
			sStructure.setMaxPageHeight(sCapStruct.getMaxPageHeight(i), i);
			sStructure.setMaxTimesFontHeight(sCapStruct.getMaxTimesFontHeight(i), i);
			sStructure.setMaxTimesFontWidth(sCapStruct.getMaxTimesFontWidth(i), i);
			sStructure.setPrintDpiX(sCapStruct.getPrintDpiX(i), i);
			sStructure.setPrintDpiY(sCapStruct.getPrintDpiY(i), i);
			sStructure.setReverseFeedMax(sCapStruct.getReverseFeedMax(i), i);
			sStructure.setStationPresent(sCapStruct.getStationPresent(i), i);
			sStructure.setUnderLineThicknessMax(sCapStruct.getUnderLineThicknessMax(i), i);
			for (int j = 0; j < iNumberOfCharacter; j++) {
				// 初期設定時取得した情報が存在している場合は値を更新する
				if (null != m_aobjStrcuts[i][j]) {
					sStructure.setFlexibleFontCodePage(i, j, m_aobjStrcuts[i][j].getCodePage());
				}
			}
		}
		sStructure.setTwoByteCharacter(sCapStruct.getTwoByteCharacter()); // 一般状態を引き継ぎ
		return sStructure;
	}

	/**
	 * Scans one row for an entry with the given type code and returns the live table object, or
	 * null. Each type has its own column, so a row holds at most one match.
	 */
	public ExtentionCharacterStruct getCharacterStruct(int iStationNo, int iFontType) {
		for (int j = 0; j < m_aobjStrcuts[iStationNo].length; j++) {
			if (null == m_aobjStrcuts[iStationNo][j]) {
				continue;
			} else {
				if (m_aobjStrcuts[iStationNo][j].getRegisterd() == iFontType) {
					return m_aobjStrcuts[iStationNo][j];
				}
			}
		}
		return null;
	}
	
	/**
	 * Types 1 to 3 live only in columns 0 to 2, so true means one of those slots is filled on this
	 * row.
	 */
	public boolean isFlexibleFontAvailableReplaced(int iStationNo) {
		boolean bRet = false;
		
		if (0 == m_iFontCount) {
			return bRet;
		}
		
		for (int i = 0; i < m_aobjStrcuts[iStationNo].length; i++) {
			if (null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 1 ||
			    null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 2 ||
				null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 3) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}
	
	/**
	 * Counts the filled type 1 to 3 slots on the row, from 0 to 3.
	 */
	public int getFlexibleFontAvailableReplaced(int iStationNo) {
		int iRetCount = 0;
		
		if (0 == m_iFontCount) {
			return iRetCount;
		}
		
		for (int i = 0; i < m_aobjStrcuts[iStationNo].length; i++) {
			if (null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 1 ||
				null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 2 ||
				null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 3) {
				iRetCount++;
			}
		}
		return iRetCount;
	}

	/**
	 * Looks for type 0x80 or 0x81, which occupy columns 3 and 4.
	 */
	public boolean isFlexibleFontAvailableExtended(int iStationNo) {
		boolean bRet = false;
		
		if (0 == m_iFontCount) {
			return bRet;
		}
		
		for (int i = 0; i < m_aobjStrcuts[iStationNo].length; i++) {
			if (null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 0x80 ||
				null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 0x81) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}
	
	/**
	 * Counts the type 0x80 and 0x81 slots on the row, from 0 to 2.
	 */
	public int getFlexibleFontAvailableExtended(int iStationNo) {
		int iRetCount = 0;
		
		if (0 == m_iFontCount) {
			return iRetCount;
		}
		
		for (int i = 0; i < m_aobjStrcuts[iStationNo].length; i++) {
			if (null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 0x80 ||
				null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 0x81) {
				iRetCount++;
			}
		}
		return iRetCount;
	}
	
	/**
	 * Collects the code pages of type 1 to 3 entries on the row, in column order; non-zero values
	 * are compacted into the result. Pages 932 in column 0 and 437 in column 2 give [932, 437].
	 * Returns null when there are no fonts.
	 */
	public int[] getFlexibleOnlyCodepage(int iStationNo) {
		if (0 == m_iFontCount) {
			return null;
		}

		// The 35 slots match 5 rows by 7 columns, but only one row's 7 slots are written.
		int[] iaCodes = new int[35];
		int i = 0;
		int iCount = 0;
		
		for (; i < m_aobjStrcuts[iStationNo].length; i++) {
			if (null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 1 ||
				null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 2 ||
				null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 3) {
				iaCodes[i] = m_aobjStrcuts[iStationNo][i].getCodePage();
				iCount++;
			} else {
				//対象外データは0
				iaCodes[i] = 0;
			}
		}
		i = 0;
		int[] iaRets = new int[iCount];
		
		for (int j = 0; j < iaCodes.length; j++) {
			if (iaCodes[j] != 0) {
				iaRets[i] = iaCodes[j];
				i++;
			}
		}
		return iaRets;
	}

	/**
	 * Reads the parsed type list rather than the table, so a 0x40 or 0x41 definition on any
	 * station makes this true.
	 */
	public boolean isExtendCodepageAvailable() {
		if (0 == m_iFontCount) {
			return false;
		}

		for (int i = 0; i < m_iaFontRegisterd.length; i++) {
			if (m_iaFontRegisterd[i] == 0x40 || m_iaFontRegisterd[i] == 0x41) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Counts type 0x40 and 0x41 slots (columns 5 and 6) on the row, from 0 to 2.
	 */
	public int getExtendCodepageAvailable(int iStationNo) {
		int iRetCount = 0;
		
		if (0 == m_iFontCount) {
			return iRetCount;
		}
		
		for (int i = 0; i < m_aobjStrcuts[iStationNo].length; i++) {
			if (null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 0x40 ||
				null != m_aobjStrcuts[iStationNo][i] && m_aobjStrcuts[iStationNo][i].getRegisterd() == 0x41) {
				iRetCount++;
			}
		}
		return iRetCount;
	}
	
	/**
	 * iCharset is a column index, not a code page. Returns -1 when there are no fonts or the slot
	 * is empty.
	 */
	public int getPrintableCharacterSet(int iStationNo, int iCharset) {
		if (0 == m_iFontCount) {
			return -1;
		}
		
		if (null == m_aobjStrcuts[iStationNo]) {
			return -1;
		}
		
		if (null == m_aobjStrcuts[iStationNo][iCharset]) {
			return -1;
		}

		return m_aobjStrcuts[iStationNo][iCharset].getCodePage();
	}

	/**
	 * Three cases. With no fonts it returns the device list itself. With every device font
	 * replaced on a single-station device it returns a rebuilt list. Otherwise it merges blank
	 * pages, device pages and extended pages. The result is always sorted.
	 */
	public int[] getPrintableCharacterSet() {
		int[] ibaPChar = null;

		if (0 == m_iFontCount) {
			ibaPChar = m_iaDeviceOriginalCharacterSet;
		} else
			// マルチステーションでない、かつ全フォントが置換
			if (0 != m_iReplacedFontCount && m_iReplacedFontCount == m_ibOriginalFontCont && !m_bMultiStation) {

			// コードページと拡張ブランク領域分領域確保
			int[] ibaFontPCharAndBlankCodepages = new int[35]; // ステーション5*フォント種別7(ブランク定義含む)
			int iReturnFontCount = 0; // フォント数開け用
			int i = 0;

			// 結果配列を-1で開ける
			Arrays.fill(ibaFontPCharAndBlankCodepages, -1);

			// 拡張コードページ設定値を配置
			for (i = 0; i < m_iaExtendedCharSet.length; i++) {
				boolean bRet = false;
				// 結果配列検索ループ（重複チェック）
				for (int k = 0; k < ibaFontPCharAndBlankCodepages.length; k++) {
					if (m_iaExtendedCharSet[i] == ibaFontPCharAndBlankCodepages[k]) {
						// 拡張コードページと同じページが既に存在する
						bRet = true;
						break;
					}
				}
				// Extended pages that are also blank pages are left out. With extended [437, 1252]
				// and blank [1252], only 437 is kept.
				if (!bRet) {
					// 拡張ブランクページ設定値検索ループ（フォント設定サーチ）
					for (int k = 0; k < m_iaExtendedBlankPage.length; k++) {
						if (m_iaExtendedBlankPage[k] == m_iaExtendedCharSet[i]) {
							// 今から登録するページが拡張ブランクに存在する
							bRet = true;
							break;
						}
					}
					if (!bRet) {
						// 結果配列検索ループ（格納場所）
						for (int k = 0; k < ibaFontPCharAndBlankCodepages.length; k++) {
							// 未設定の領域を探す
							if (ibaFontPCharAndBlankCodepages[k] == -1) {
								ibaFontPCharAndBlankCodepages[k] = m_iaExtendedCharSet[i];
								break;
							}
						}
						iReturnFontCount++;
					}
				}
			}

			// デバイス Capability 設定値を配置
			for (i = 0; i < m_iaDeviceOriginalCharacterSet.length; i++) {
				// Only 932, 936 and 950 are taken from the device list; other device pages are
				// dropped in this branch.
				switch (m_iaDeviceOriginalCharacterSet[i]) {
					case 932:
					case 936:
					case 950:
						// 結果配列検索（未設定領域の検索）
						for (int k = 0; k < ibaFontPCharAndBlankCodepages.length; k++) {
							// 未設定の領域を探す
							if (ibaFontPCharAndBlankCodepages[k] == -1) {
								ibaFontPCharAndBlankCodepages[k] = m_iaDeviceOriginalCharacterSet[i];
								break;
							}
						}
						iReturnFontCount++;
						break;
					default:
						break;
				}
			}
			// The last slot is always set to 997 and counted. Continuing the example with device
			// pages [437, 932, 850], the result is [437, 932, 997].
			ibaFontPCharAndBlankCodepages[ibaFontPCharAndBlankCodepages.length - 1] = 997;
			iReturnFontCount++;
			ibaPChar = new int[iReturnFontCount];
			for (int k = 0, index1 = 0; index1 < ibaFontPCharAndBlankCodepages.length; index1++) {
				if (ibaFontPCharAndBlankCodepages[index1] != -1) {
					ibaPChar[k] = ibaFontPCharAndBlankCodepages[index1];
					k++;
				}
			}
		} else {
			// フォント取得結果用領域(Codepages&ExtendedChaset)
			int[] ibaBlankFonts = getExtendedCharacterSetBlank(); // 拡張フォントセット(外字対応ページ用)
			int i = 0;
			// Sized for the case where nothing is a duplicate; only the first i slots are copied
			// out.
			int[] ibaFontPChar = new int[m_iaDeviceOriginalCharacterSet.length + m_iaExtendedCharSet.length + ibaBlankFonts.length];

			for (int index = 0; index < ibaBlankFonts.length; index++) {
				ibaFontPChar[i] = ibaBlankFonts[index];
				i++;
			}

			for (int index = 0; index < m_iaDeviceOriginalCharacterSet.length; index++) {
				ibaFontPChar[i] = m_iaDeviceOriginalCharacterSet[index];
				i++;
			}

			for (int index = 0; index < m_iaExtendedCharSet.length; index++) {
				boolean bRet = false;
				// 結果配列検索ループ（重複チェック）
				for (int k = 0; k < ibaFontPChar.length; k++) {
					if (m_iaExtendedCharSet[index] == ibaFontPChar[k]) {
						// 拡張コードページと同じページが既に存在する
						bRet = true;
						break;
					}
				}

				// マルチステーションかつ全てのフォントが置換の場合は、そのページが外字のブランクページもチェック
				if (!bRet && m_iReplacedFontCount != 0 && m_iReplacedFontCount == m_ibOriginalFontCont && m_bMultiStation) {
					// 拡張ブランクページ設定値検索ループ（フォント設定サーチ）
					for (int k = 0; k < m_iaExtendedBlankPage.length; k++) {
						if (m_iaExtendedBlankPage[k] == m_iaExtendedCharSet[index]) {
							// 今から登録するページが拡張ブランクに存在する
							bRet = true;
							break;
						}
					}
				}
				if (!bRet) {
					ibaFontPChar[i] = m_iaExtendedCharSet[index];
					i++;
				}
			}

			// 結果配列へコピー
			ibaPChar = new int[i];

			for (int index = 0; index < i; index++) {
				ibaPChar[index] = ibaFontPChar[index];
			}
		}

		// ソートする
		Arrays.sort(ibaPChar);

		return ibaPChar;
	}

	/**
	 * Gathers the code pages of type 0x40 and 0x41 entries from every row, without removing
	 * duplicates, so a font placed on two stations appears twice. The pages are sorted, and null
	 * is returned when there are no fonts.
	 */
	public int[] getExtendedCharacterSetBlank() {
		if (0 == m_iFontCount) {
			return null;
		}

		// コードページと拡張ブランク領域分領域確保
		int[] ibaFontPCodepages = new int[35]; // ステーション5*フォント種別7(ブランク定義含む)
		int iReturnFontCount = 0; // フォント数開け用

		for (int i = 0; i < m_aobjStrcuts.length; i++) {
			if (null != m_aobjStrcuts[i]) {
				for (int j = 0; j < m_aobjStrcuts[i].length; j++) {
					if (null != m_aobjStrcuts[i][j]) {
						if (m_aobjStrcuts[i][j].getRegisterd() == 0x40 || m_aobjStrcuts[i][j].getRegisterd() == 0x41) {
							ibaFontPCodepages[iReturnFontCount] = m_aobjStrcuts[i][j].getCodePage();
							iReturnFontCount++;
						}
					}
				}
			}
		}
		int[] ibaFontPChaset = new int[iReturnFontCount];
		for (int index = 0; index < ibaFontPChaset.length; index++) {
			ibaFontPChaset[index] = ibaFontPCodepages[index];
		}
		
		//ソートする
		Arrays.sort(ibaFontPChaset);
		
		return ibaFontPChaset;
	}

	/**
	 * Returns the field array itself: distinct pages in first-seen order.
	 */
	public int[] getExtendedBlankSet() {
		return m_iaExtendedBlankPage;
	}
	
	/**
	 * Reads font indices 0 to 4 of the merged copy, so updateCapabilityStruct must run first. Each
	 * positive width gives iPrintLenMax / width characters per line, and the counts are sorted and
	 * joined with commas. Widths 12, 24 and 10 with length 576 give "24,48,57".
	 */
	public String getLineCharsList(int iStationNo, int iPrintLenMax) {
		CharacterInformationStruct objStructure = null;
		int[] ibaWidth = new int[5];
		int index = 0;
		int iGetWidth = 0;
		
		for (int j = 0; j < 5; j++) {
			objStructure = m_aobjNewStrcuts.getFontInfo(j, iStationNo);
			if (null != objStructure) {
				iGetWidth = objStructure.getWidth();
				if (iGetWidth > 0) {
					ibaWidth[index] = iGetWidth;
					index++;
				}
			}
		}
		int[] iCharLines = new int[index];
		for (int i = 0; i < iCharLines.length; i++) {
			// Integer division drops the remainder: 580 / 24 gives 24.
			iCharLines[i] = iPrintLenMax / ibaWidth[i];
		}
		Arrays.sort(iCharLines);
		objStructure = null;
		
		StringBuffer sBufRsp = new StringBuffer();
		sBufRsp.append(String.valueOf(iCharLines[0])); // 最初の要素だけ

		// 2件目以降はフォント数分繰り返す
		for (int i = 1; i < iCharLines.length; i++) {
			sBufRsp.append(",");
			sBufRsp.append(String.valueOf(iCharLines[i]));
		}
		return sBufRsp.toString();
	}
	
	/**
	 * @param iKind
	 * 					1：CharWidth
	 * 					2：CharHeight
	 * 					3：CharBaseLine
	 * 					4：CharLineFeed
	 * 					5：CharRegisterd
	 * 					6：CharCodePage
	 */
	public int getDefaultFontValue(int iStationNo, int iKind) {
		int iRet = 0;
		CharacterInformationStruct objStrs = null;
		
		switch (iKind) {
			case 1:
				objStrs = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationNo], iStationNo);
				iRet = objStrs.getWidth();
				break;
			case 2:
				objStrs = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationNo], iStationNo);
				iRet = objStrs.getHeight();
				break;
			case 3:
				objStrs = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationNo], iStationNo);
				if (null != objStrs) {
					if (objStrs instanceof ExtentionCharacterStruct) {
						iRet = ((ExtentionCharacterStruct)objStrs).getBaseLine();
					}
				}
				break;
			case 4:
				objStrs = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationNo], iStationNo);
				if (null != objStrs) {
					if (objStrs instanceof ExtentionCharacterStruct) {
						iRet = ((ExtentionCharacterStruct)objStrs).getLineFeed();
					}
				}
				break;
			case 5:
				objStrs = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationNo], iStationNo);
				if (null != objStrs) {
					if (objStrs instanceof ExtentionCharacterStruct) {
						iRet = ((ExtentionCharacterStruct)objStrs).getRegisterd();
					}
				}
				break;
			case 6:
				objStrs = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationNo], iStationNo);
				if (null != objStrs) {
					if (objStrs instanceof ExtentionCharacterStruct) {
						iRet = ((ExtentionCharacterStruct)objStrs).getCodePage();
					}
				}
				break;
		}
		return iRet;
	}
	
	/**
	 * @param iKind
	 * 					1：CharWidth
	 * 					2：CharHeight
	 * 					3：CharBaseLine
	 * 					4：CharLineFeed
	 * 					5：CharRegisterd
	 * 					6：CharCodePage
	 */
	public int getRegistFontValue(int iStationNo, int iFontIndex, int iKind) {
		int iRet = 0;
		
		switch (iKind) {
			case 1:
				iRet = m_aobjStrcuts[iStationNo][iFontIndex].getWidth();
				break;
			case 2:
				iRet = m_aobjStrcuts[iStationNo][iFontIndex].getHeight();
				break;
			case 3:
				iRet = m_aobjStrcuts[iStationNo][iFontIndex].getBaseLine();
				break;
			case 4:
				iRet = m_aobjStrcuts[iStationNo][iFontIndex].getLineFeed();
				break;
			case 5:
				iRet = m_aobjStrcuts[iStationNo][iFontIndex].getRegisterd();
				break;
			case 6:
				iRet = m_aobjStrcuts[iStationNo][iFontIndex].getCodePage();
				break;
		}
		return iRet;
	}

	/**
	 * Read only when getPrintableCharacterSet chooses its branch.
	 */
	public void setDeviceMultiStation(boolean bMultiStation) {
		m_bMultiStation = bMultiStation;
	}

}
