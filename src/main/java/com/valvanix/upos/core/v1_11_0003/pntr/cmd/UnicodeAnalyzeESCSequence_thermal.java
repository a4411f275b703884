/*
 * Builds printer command bytes for a Unicode thermal printer from a print string that may hold ESC
 * | escape sequences, while tracking cursor column, aligned line width and print statistics.
 * createPrintCommand scans the string one character at a time and buffers runs of printable
 * characters. It flushes each run through either the Kanji or the Unicode append of a
 * UnicodeByteArray whenever a line break, escape sequence, control character or switch between
 * one-width and two-width characters occurs. createBarCodeCommand writes a pending line feed into
 * the shared m_objTempCommandData, which createPrintCommand sets before each checkESC call and
 * reads back afterwards. check2ByteCharUnicode and its helpers decide a character's width by
 * encoding it in the matching code page.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.cmd;

import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandCreator_GS1;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BaseBarCodeCommandCreator;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.UnicodePrinterSetting;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnicodeByteArray;
import com.valvanix.upos.pntr.cmd.CharacterInformationStruct;
import com.valvanix.upos.pntr.cmd.CommonAnalyzeESCSequence_thermal;
import com.valvanix.upos.pntr.cmd.PrinterCommandException;
import jpos.JposConst;

public class UnicodeAnalyzeESCSequence_thermal extends CommonAnalyzeESCSequence_thermal{

	/** Device information file name */
	private String m_strDeviceInfoFileName = "";
	
	public void setDeviceInfoFileName(String deviceInfoFile)
	{
		m_strDeviceInfoFileName = deviceInfoFile;
	}	
	
    /**
     * Returns the command bytes for strData. It reads the code page state from the setting at the
     * start and writes the final character table, international charset and Kanji mode back at the
     * end, so the next call continues from the printer's current state.
     */
    public byte[]	createPrintCommand(String strData, PrinterCommonProperties	objPrinterCommonProperties,
  								 	   BasePrinterSetting objPrinterSetting)
  				throws IllegalParameterException,
  					   PrinterCommandException

	{
		byte[]		b = new byte[0];
		boolean		bIsToByteChar = false;
		int			iFontType = 0;
		// Takes the first of 932, 936 or 950 found in the character set list as the font type, so
		// a list such as {437, 936, 932} gives 936. If none is present, iFontType stays 0, which
		// forces Kanji mode 0 and makes check2ByteCharUnicode treat every character as one-width.
		int[]		aiCharList = objPrinterCommonProperties.getCharacterSetList();

		for (int idx = 0; idx < aiCharList.length; idx++) {
			switch(aiCharList[idx]) {
				case 932:
					bIsToByteChar = true;
					iFontType = 932;
					break;
				case 936:
					bIsToByteChar = true;
					iFontType = 936;
					break;
				case 950:
					bIsToByteChar = true;
					iFontType = 950;
					break;
				default:
					break;
			}
			if (bIsToByteChar) {
				break;
			}
		}

		if (strData == null){
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"strData");
		}
		// An empty string only starts a fresh statistics struct for the station and returns an
		// empty array, before the other parameters are checked.
		if (strData.equals("")){
			m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
			return b;
		}
		if (objPrinterCommonProperties == null){
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"objPrinterProperties");
		}
		if (objPrinterSetting == null){
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,"objPrinterSetting");
		}
		// Without a command creator the result is empty and no printer setting is written back.
		if (m_objCommandCreator == null){
			return b;
		}
		m_objPrinterSetting = objPrinterSetting;
		m_objPrinterCommonProperties = objPrinterCommonProperties;
		int iStnMode = m_objPrinterSetting.getStation();
		// bDefTableFlg is 1 while the buffered run holds two-width characters, flushed with
		// append_Kanji, and 0 for one-width runs, flushed with append_Unicode. iPrePos is the
		// start index of the buffered run, or -1 when nothing is buffered.
		int		bDefTableFlg = 0;
		int		iPrePos = -1;

		boolean	bCurEnableAutonomy = false;
		// Stays -1 until the first line break or printable character sets it to 0.
		m_iNeedFeed = -1;
		m_objPrintStruct = new StatisticsPrintStruct(iStnMode);
		m_objPrintStruct.resetCountData();
		resetCharacterAttribute();
		int	iCursor = strData.length();
		// There is no printable character before this character in a line.
		boolean aboolFirstWidthFlg = true;
		UnicodeByteArray objCommandData = new UnicodeByteArray();//the commandvector
		
		// extension font
		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
			// A flexible font code page for the current station and font index replaces the
			// character set as the buffer's code page, unless it is -1.
			int iFnt = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStnMode,objPrinterSetting.getFontIndex());
			if ( iFnt != -1 ) {
				objCommandData.setCodePage(iFnt);
			}else{
				objCommandData.setCodePage(objPrinterCommonProperties.getCharacterSet());
			}
		}else{
			objCommandData.setCodePage(objPrinterCommonProperties.getCharacterSet());
		}
		objCommandData.setCharacterTable(((UnicodePrinterSetting)m_objPrinterSetting).getCharacterTableForUnicode());
		objCommandData.setInternationalCharset(((UnicodePrinterSetting)m_objPrinterSetting).getInternationalCharForUnicode());
        objCommandData.setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());
        if (iFontType == 0) {
        	objCommandData.setKanjiMode(0);
        }
        else {
        	objCommandData.setKanjiMode(((UnicodePrinterSetting)m_objPrinterSetting).getKanjiModeForUnicode());
        }
        objCommandData.setDeviceInfoName(m_strDeviceInfoFileName);
		// Alignment bookkeeping starts fresh on each call; -1 means no alignment is pending.
		m_iAlignment = -1;
		m_iAlignmentStringWidth = 0;
		m_iAlignmentCommandOffset = -1;
		m_iBeforAlignment = -1;
		

		// idx can jump forward inside the loop, and iCursor is refreshed when a logo is spliced
		// into strData.
		for (int idx = 0; idx < iCursor; idx++) {
			char cCurrentChar = strData.charAt(idx);
			if(cCurrentChar == '\n'){
				// Any buffered run is flushed before the feed so that the bytes stay in source
				// order.
				if(iPrePos != -1) {
					if(bDefTableFlg > 0){
						String strPrintData = extractStringData(strData,iPrePos,idx);
						objCommandData.append_Kanji(strPrintData, iFontType);
					}
					else{
						String strPrintData = extractStringData(strData,iPrePos,idx);
						objCommandData.append_Unicode(strPrintData);
					}
					iPrePos = -1;
				}
				feedLine("\n", objCommandData);
				m_iCursorPosition = 0;
				m_iAlignmentStringWidth = 0;
				if (m_iNeedFeed ==-1) {
					m_iNeedFeed = 0;
				}
				// A "\n\r" pair gives a single feed, because the '\r' is skipped here.
				if(idx < iCursor -1) {
					char cChar = strData.charAt(idx+1);
					if(cChar == '\r') {
						idx++;
					}
				}
				m_objPrintStruct.setLineFeedCount(1);
			}
			else if(cCurrentChar == '\r'){
				if(iPrePos != -1) {
					if(bDefTableFlg > 0){
						String strPrintData = extractStringData(strData,iPrePos,idx);
						objCommandData.append_Kanji(strPrintData, iFontType);
					}
					else{
						String strPrintData = extractStringData(strData,iPrePos,idx);
						objCommandData.append_Unicode(strPrintData);
					}
					iPrePos = -1;
				}
				// A '\r' does something only when the cursor is past column 0. It is dropped when
				// a '\n' follows, because that '\n' produces the feed. Stations that cannot take a
				// carriage return get a '\n' instead, which is counted as a line feed.
				if(m_iCursorPosition != 0){
					boolean bIsCR = true;
					if(idx < iCursor-1) {
						char cChar = strData.charAt(idx+1);
						if(cChar == '\n') {
							bIsCR = false;
						}
					}
					if(bIsCR) {
						if (m_abCanCR[iStnMode]){
							feedLine("\r", objCommandData);
							if (m_iNeedFeed ==-1) {
								m_iNeedFeed = 0;
							}
						}
						else{
							feedLine("\n", objCommandData);
							m_objPrintStruct.setLineFeedCount(1);
							if (m_iNeedFeed ==-1) {
								m_iNeedFeed = 0;
							}
						}
						m_iCursorPosition = 0;
						m_iAlignmentStringWidth = 0;
					}
				}
			}
			else if (strData.startsWith("\u001b|",idx)){
				if(iPrePos != -1) {
					if(bDefTableFlg > 0){
						String strPrintData = extractStringData(strData,iPrePos,idx);
						objCommandData.append_Kanji(strPrintData, iFontType);
					}
					else{
						String strPrintData = extractStringData(strData,iPrePos,idx);
						objCommandData.append_Unicode(strPrintData);
					}
					iPrePos = -1;
				}
				int[]	iRead = new int[1];
				// The current buffer is shared through m_objTempCommandData during checkESC and
				// read back afterwards. createBarCodeCommand feeds pending lines into this same
				// object.
				m_objTempCommandData = objCommandData;
				try {
					objCommandData.append(checkESC(strData,idx+2,iRead, bCurEnableAutonomy));
				}
				catch(PrinterCommandException pex){
					// an invalid escape sequence is skipped
				}
				objCommandData = (UnicodeByteArray)m_objTempCommandData;
				// When the escape sequence changed the alignment in mid-line, the width gathered
				// so far is settled under the old alignment before new text arrives.
				if(m_iBeforAlignment != m_iAlignment){
					if(m_iAlignmentStringWidth != 0){
						updateAlignment(objCommandData);
						m_iAlignmentStringWidth = 0;
					}
				}
				if(m_iCursorPosition == 0){
					if(m_iAlignmentStringWidth != 0){
						m_iBeforAlignment = m_iAlignment;
						updateAlignment(objCommandData);
						m_iAlignmentStringWidth = 0;
					}
				}
				// More than one character read counts as a real escape sequence, so the setting is
				// marked as containing one.
				if (iRead[0] > 1) {
					m_objPrinterSetting.setIncludeEscSequence(1);
				}
				idx += iRead[0];
				// A pending logo is spliced in at idx+1, which is the index the next iteration
				// reads, and the loop bound is refreshed because the string length changed.
				if (m_iLogoType != 0) {
					strData = insertLogo(strData,idx+1,m_iLogoType);
					iCursor = strData.length();
				}
			}
			else if (cCurrentChar > 31) {
				// Font information is fetched for each character, so the font index and station
				// current at that point are used.
				CharacterInformationStruct i_CharacterInformationStruct = m_objDeviceCapabilityStruct.getFontInfo(m_objPrinterSetting.getFontIndex(),m_objPrinterSetting.getStation());
				if (m_iNeedFeed == -1) {
					m_iNeedFeed = 0;
				}
				
				// The cursor counts characters, not dots; only m_iAlignmentStringWidth tracks
				// width.
				m_iCursorPosition++;
				
				// A two-width character uses the Kanji width times the horizontal scale
				// m_aiFontSize[0]. If adding it would pass the station line width, the run is
				// flushed and a line feed inserted first. For example, width 24 at scale 2 with
				// 540 already used on a 576-wide line gives 540+48 > 576, so the line wraps.
				if (check2ByteCharUnicode(cCurrentChar,iFontType,objPrinterCommonProperties.getCharacterSet())) {
					// now the current character is 2byte
					int iCharacterWidth = i_CharacterInformationStruct.getKanjiWidth() * m_aiFontSize[0];
					// right alignment value is not line buffer limit of feed.
					if ((m_iAlignmentStringWidth + iCharacterWidth) > 
					   		m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
						if(iPrePos != -1) {
							if(bDefTableFlg > 0){
								String strPrintData = extractStringData(strData,iPrePos,idx);
								objCommandData.append_Kanji(strPrintData, iFontType);
							}
							else{
								String strPrintData = extractStringData(strData,iPrePos,idx);
								objCommandData.append_Unicode(strPrintData);
							}
							iPrePos = -1;
						}
						feedLine("\n" , objCommandData);
						// The cursor is 1, not 0, because the current character becomes the first
						// one on the new line.
						m_iCursorPosition = 1;
						m_iAlignmentStringWidth = 0;
					}
					// the first currentwidth command embedded
					if ((m_iAlignmentStringWidth==0) 
							&& ((m_iAlignment!=-1) || ((aboolFirstWidthFlg==false) && (m_iAlignment==-1)))){
						// At the start of a line's width, when alignment is set, or on any line
						// after the first printable character, pending alignment is settled and an
						// alignment command for -1 is appended. m_iAlignmentCommandOffset records
						// the offset four bytes before the buffer's new end.
						updateAlignment(objCommandData);
						objCommandData.append(createAlignmentCommand(-1,false));
						m_iAlignmentCommandOffset = objCommandData.length() - 4;
						m_iAlignmentStringWidth = 0;
					}
					m_iAlignmentStringWidth += iCharacterWidth;
					// On a switch to two-width characters, or on the first printable character,
					// with Kanji enabled for the station, the one-width run is flushed and the run
					// type becomes two-width. If m_abKanji is false for the station, the flag is
					// never set, so all text goes through append_Unicode.
					if (((bDefTableFlg <= 0)||(aboolFirstWidthFlg)) && m_abKanji[iStnMode]){
						if(iPrePos != -1) {
							if(bDefTableFlg > 0){
								String strPrintData = extractStringData(strData,iPrePos,idx);
								objCommandData.append_Kanji(strPrintData, iFontType);
							}
							else{
								String strPrintData = extractStringData(strData,iPrePos,idx);
								objCommandData.append_Unicode(strPrintData);
							}
							iPrePos = -1;
						}
						bDefTableFlg = 1;
					}
					// Together with the count after this branch, a two-width character adds two to
					// the printed-character count, and a one-width character adds one.
					m_objPrintStruct.setCharPrintedCount(1);
				}
				else {
					// now the current character is ank
					int iCharacterWidth = i_CharacterInformationStruct.getWidth() * m_aiFontSize[0];
					// right alignment value is not line buffer limit of feed.
					if ((m_iAlignmentStringWidth + iCharacterWidth) > 
								m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
						if(iPrePos != -1) {
							if(bDefTableFlg > 0){
								String strPrintData = extractStringData(strData,iPrePos,idx);
								objCommandData.append_Kanji(strPrintData, iFontType);
							}
							else{
								String strPrintData = extractStringData(strData,iPrePos,idx);
								objCommandData.append_Unicode(strPrintData);
							}
							iPrePos = -1;
						}
						feedLine("\n" , objCommandData);
						m_iCursorPosition = 1;
						m_iAlignmentStringWidth = 0;
					}
					// the first currentwidth command embedded
					if ((m_iAlignmentStringWidth==0) 
							&& ((m_iAlignment!=-1) || ((aboolFirstWidthFlg==false) && (m_iAlignment==-1)))){
						updateAlignment(objCommandData);
						objCommandData.append(createAlignmentCommand(-1,false));
						m_iAlignmentCommandOffset = objCommandData.length() - 4;
						m_iAlignmentStringWidth = 0;
					}
					m_iAlignmentStringWidth += iCharacterWidth;
					// This mirrors the two-width case: a buffered two-width run is flushed and the
					// run type goes back to one-width when Kanji is enabled.
					if (((bDefTableFlg > 0) ||(aboolFirstWidthFlg))&& m_abKanji[iStnMode]){
						if(iPrePos != -1) {
							if(bDefTableFlg > 0){
								String strPrintData = extractStringData(strData,iPrePos,idx);
								objCommandData.append_Kanji(strPrintData, iFontType);
							}
							else{
								String strPrintData = extractStringData(strData,iPrePos,idx);
								objCommandData.append_Unicode(strPrintData);
							}
							iPrePos = -1;
						}
						bDefTableFlg = 0;
					}
				}
				// After the first printable character, a later line without alignment also gets an
				// alignment command at its first character.
				aboolFirstWidthFlg = false;
				// The start is set only when nothing is buffered, so consecutive characters of the
				// same width form one run that extractStringData later cuts from iPrePos up to the
				// flush index.
				if(iPrePos == -1)
				{
					iPrePos = idx;
				}
				m_objPrintStruct.setCharPrintedCount(1);
				
			}
			else{//小于等于31的字符
				if ((m_iBeforAlignment==m_iAlignment) && (m_iAlignmentStringWidth==0)){
				}
				if(iPrePos != -1) {
					if(bDefTableFlg > 0){
						String strPrintData = extractStringData(strData,iPrePos,idx);
						objCommandData.append_Kanji(strPrintData, iFontType);
					}
					else{
						String strPrintData = extractStringData(strData,iPrePos,idx);
						objCommandData.append_Unicode(strPrintData);
					}
					iPrePos = -1;
				}
				objCommandData.append(cCurrentChar);
			}
		}
		// Flushes the run still buffered when the string ends, using the string's current length,
		// which includes any spliced logo.
		if(iPrePos != -1) {
			if(bDefTableFlg > 0){
				String strPrintData = extractStringData(strData,iPrePos,strData.length());
				objCommandData.append_Kanji(strPrintData, iFontType);
			}
			else{
				String strPrintData = extractStringData(strData,iPrePos,strData.length());
				objCommandData.append_Unicode(strPrintData);
			}
			iPrePos = -1;
		}
		// A line left open with aligned text pending gets its alignment settled, followed by an
		// alignment command for -1.
		if (m_iCursorPosition != 0) {
			if ((m_iAlignmentStringWidth!=0)&&(m_iAlignment!=-1)){
				m_iBeforAlignment =  m_iAlignment;
				updateAlignment(objCommandData);
				m_iAlignmentStringWidth = 0;
				objCommandData.append(createAlignmentCommand(-1,false));
			}
		}
		// for compulsoryalignment is disable
		m_bAbsoluteAlign = false;
		
		// Normal attributes are appended, so output from a later call does not inherit attributes
		// set by escape sequences here.
		objCommandData.append(createNormalAttributeCommand());
		
		// Flag Initialize
		resetCharacterAttribute();//初始化字符属性
		// The buffer flag is true when text remains on an unfinished line.
		this.m_objPrinterSetting.setBuffer(m_iCursorPosition!=0);	
		
		
		b = objCommandData.getBytes();
		m_objPrinterSetting.setCharacterTableForUnicode(objCommandData.getTableInfo());
		m_objPrinterSetting.setInternationalCharForUnicode(objCommandData.getInternationalCharset());
		m_objPrinterSetting.setKanjiModeForUnicode(objCommandData.getKanjiMode());
		// The instance reset comes last, after every shared field has been read.
		resetInstance();
		return b;
  								 	   
	}
	
	/**
	 * Appends the feed text and settles any active alignment. It zeroes the accumulated width, but
	 * callers still reset m_iCursorPosition themselves.
	 */
	protected void feedLine(String feedText, UnicodeByteArray	objCommandVector) throws PrinterCommandException, IllegalParameterException
	{
		objCommandVector.append(feedText);
		if(m_iAlignment != -1)
		{
			m_iBeforAlignment = m_iAlignment;
			updateAlignment(objCommandVector);
		}	
		m_iAlignmentStringWidth = 0;
	}
	
	/**
	 * Builds the command for an embedded barcode. When exit_mark is true, each validation or
	 * creator failure throws PrinterCommandException; when it is false, the same case returns an
	 * empty array.
	 */
	protected byte[] createBarCodeCommand(int format, String embededStr,boolean exit_mark)
			throws PrinterCommandException
	{
	
		// When the setting's station is 1, the slip selection is used as the station for
		// capability checks.
		int iStn = m_objPrinterSetting.getStation();
		if (iStn == 1) {
			iStn = m_objPrinterSetting.getSlipSelection();
		}
		if (!m_objPrinterCommonProperties.getCapStnBarCode(iStn)) {
			if(exit_mark){		
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"BC is not supported.");
			}
			else{
			
				return new byte[0];
			}
		}
		
		int[] acBarCodeData = new int[1];
		acBarCodeData[0] = 0;
		
			int symbology = -1;
			int height = -1;
			int width = -1;
			int alignment = 0;
			int textPosition = 0;
			int n = acBarCodeData[0];
			String data = null;
			
			// The embedded text must start with 's' and end with 'e'. The attributes are read in
			// the order s, h, w, a, t up to d, and acBarCodeData[0] ends holding the index that
			// the barcode data follows.
			if(embededStr.startsWith("s") && embededStr.endsWith("e")){
					
				symbology = parseBarCodeAttribute(embededStr,"s","h",acBarCodeData);
				height = parseBarCodeAttribute(embededStr,"h","w",acBarCodeData);
				width = parseBarCodeAttribute(embededStr,"w","a",acBarCodeData);
				alignment = parseBarCodeAttribute(embededStr,"a","t",acBarCodeData);
				textPosition = parseBarCodeAttribute(embededStr,"t","d",acBarCodeData);
				n=acBarCodeData[0];
				
				int length = embededStr.length() -1;
				// A valid set needs symbology of 0 or more, height and width above 0, and a data
				// index within the string.
				if((symbology < 0) || (height <= 0) || (width <= 0) || (n < 0) || (length < 0) || (n > length) ){
					
					if(exit_mark){
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded attribute is invalid. It does not match the attribute specification.");
					}
					else{
					
						return new byte[0];
					}
				}
				
				// The data runs from just after the index found by the parser up to, but not
				// including, the final 'e'.
				data = embededStr.substring(acBarCodeData[0]+1, length);
				
			}
			else{
				if(exit_mark){			
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded attribute is invalid. It does not match the attribute specification.");
				}
				else{
				
					return new byte[0];
				}
			}
			int rotation_mode = m_objPrinterSetting.getRotationMode();
			int[] rotation = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStn);
			// Rotation modes 257 and 258 are accepted only when they appear in the station's
			// barcode rotation list.
			if((rotation_mode == 258) || (rotation_mode == 257)){
				boolean result = false;
				for(int i=0; i<rotation.length; i++){
					if(rotation[i] == rotation_mode){
						result = true;
						break;
					}
						
				}
				if(!result)
					if(exit_mark)
						throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
					else
						return new byte[0];
			}
			// Rotation mode 259 is checked against the same list.
			if(rotation_mode == 259){
				boolean result = false;
				for(int i=0; i<rotation.length; i++){
					if(rotation[i] == rotation_mode){
						result = true;
						break;
					}
						
				}
				if(!result)
					if(exit_mark)
						throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
					else
						return new byte[0];
			}
								
			if (iStn == 4) {
				if(exit_mark){			
					throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"BC is not supported.");
				}
				else{
				
					return new byte[0];
				}
			}
			
			ByteArray objCommandVector = new ByteArray();
			// Text already on the current line is fed out into the main command buffer, so the
			// barcode begins on a fresh line.
			if (m_iCursorPosition!=0){
				
				feedLine("\n", m_objTempCommandData);
			}
			
			boolean abUpsideDown = false;
			// Any rotation mode other than 1 passes true as the upside-down argument to the
			// creator.
			if (rotation_mode != 1) {
				abUpsideDown = true;
			}
			byte[] b = new byte[0];
			BarCodeCommandStruct str = null;
			try{
				m_objCommonPrinterService.setBarCodeSymbology(symbology);
				BaseBarCodeCommandCreator creator= m_objCommonPrinterService.createBarCodeInstance(iStn,height,width,alignment,textPosition,rotation_mode);
				// GS1 creators also need DPI, print area and HRI size. The HRI width is the
				// default character width times the data length; for example, 12 dots for 13
				// digits gives 156. A text position of -11 sets both HRI sizes to 0.
				if(creator instanceof BarCodeCommandCreator_GS1) {
					PrinterCommonProperties objPrinterCommonProperties = m_objPrinterCommonProperties;
					((BarCodeCommandCreator_GS1)creator).setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(iStn));
					((BarCodeCommandCreator_GS1)creator).setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(iStn));
					((BarCodeCommandCreator_GS1)creator).setPrintAreaX(objPrinterCommonProperties.getStnLineWidth(iStn));
					((BarCodeCommandCreator_GS1)creator).setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStn));
					if (textPosition != -11) {
						((BarCodeCommandCreator_GS1)creator).setHRIFontSizeX(m_objDeviceCapabilityStruct.getDefaultCharWidth(iStn)*data.length());
						((BarCodeCommandCreator_GS1)creator).setHRIFontSizeY(objPrinterCommonProperties.getStnLineHeight(iStn));
					} else {
						((BarCodeCommandCreator_GS1)creator).setHRIFontSizeX(0);  // no HRI font
						((BarCodeCommandCreator_GS1)creator).setHRIFontSizeY(0);
					}
				}
				//创建打印条码命令
				str = creator.createBarCodeCommand(symbology,m_objCommonPrinterService.convertBarCodeData(data,symbology),abUpsideDown);
				b = str.getCommand();
				
			}catch (IllegalParameterException ex) {
				if(exit_mark){			
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded attribute is invalid. It does not match the attribute specification.");
				}
				else{
				
					return new byte[0];
				}
			}catch (PrintBarCodeException ex) {			
				if(exit_mark){			
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded attribute is invalid. It does not match the attribute specification.");
				}
				else{
				
					return new byte[0];
				}
			}
			catch(Exception ex){
				if(exit_mark){
					throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
				}
				else{
				
					return new byte[0];
				}
			}
					
			// Statistics are updated from the barcode's size relative to the default character
			// size and line spacing, before the empty-command check, so an empty result still
			// counts one barcode.
			m_objPrintStruct.setCharPrintedCount(str.getHeight(),str.getWidth(),m_objDeviceCapabilityStruct.getDefaultCharHeight(iStn),
								   m_objDeviceCapabilityStruct.getDefaultCharWidth(iStn),m_objPrinterSetting.getLineSpacing());
			
			m_objPrintStruct.setBarCodePrintedCount(1);
			
			if (b.length == 0)
			{
				return new byte[0];
			}

			// For mode 259, the barcode bytes are wrapped in upside-down on and off commands, in
			// that order around the alignment command and the barcode.
			if (rotation_mode == 259) {
				objCommandVector.append(m_objCommandCreator.getCommandUpsideDown(false));
			}

			// The alignment command for -1 is added only when alignment is active and the station
			// supports alignment.
			if (m_iAlignment != -1) {
				if (m_objDeviceCapabilityStruct.getCapAlignment(iStn)) {	
					objCommandVector.append(m_objCommandCreator.getCommandAlignment(-1,iStn));
				}	
		
			}
			
			objCommandVector.append(b);
	
			if (rotation_mode == 259) {
				objCommandVector.append(m_objCommandCreator.getCommandUpsideDown(true));
			}
			
			iStn = m_objPrinterSetting.getStation();
			if (iStn == 1) {
				iStn = m_objPrinterSetting.getSlipSelection();
			}
			if (iStn == 4) { 	
				return new byte[0];
			}
			// The barcode has ended the line, so the cursor returns to column 0.
			m_iCursorPosition = 0;
			
			return objCommandVector.getBytes();
	}
	
	
	/**
	 * A character is tested only when the character set is 997 or equals the font type. It counts
	 * as two-width when its encoding in that code page takes the expected bytes. For example, 'A'
	 * in MS932 encodes to one byte, so it returns false. A failed encoding also yields false.
	 */
	protected boolean check2ByteCharUnicode(char Char,int iCode,int iCharSet){
		if((iCharSet == 997)||(iCode == iCharSet)){
			boolean bIs2byte = false;
			switch(iCode){
				case 932:
					try{
						char[] aChar = new char[1];
						aChar[0] = Char;
						byte[] bytes = (new String(aChar)).getBytes("MS932");
						if (bytes.length == 2) {
							bIs2byte = true;
						}
						break;
					}
					catch(Exception e){
						bIs2byte = false;
						break;
					}
				case 950:
					try{
						char[] aChar = new char[1];
						aChar[0] = Char;
						byte[] bytes = (new String(aChar)).getBytes("MS950");
						if (bytes.length == 2) {
							//此字符是2字节字符
							bIs2byte = true;
						}
						break;
					}
					catch(Exception e){
						bIs2byte = false;
						break;
					}
				case 936:
				{
					try{
						char[] aChar = new char[1];
						aChar[0] = Char;
						byte[] bytes;
						
						// A two-byte-character capability of 8 selects GB2312, and any other value
						// selects GB18030. A two-byte result goes to check2ByteChar, a four-byte
						// result to check4ByteChar, and any other length counts as one-width.
						if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
							bytes = (new String(aChar)).getBytes("GB2312");
						}
						else
						{
							bytes = (new String(aChar)).getBytes("GB18030");
						}

						if (bytes.length == 2) {
							bIs2byte = check2ByteChar(aChar[0],bytes);
						} else if(bytes.length == 4) {
							bIs2byte = check4ByteChar(aChar[0],bytes);
						} else {
							bIs2byte = false;
						}

						break;
					}
					catch(Exception e){
						bIs2byte = false;
						break;
					}
				}
				default:
					bIs2byte = false;
					break;

			}
			
			return bIs2byte;
		}
		else{
			return false;
		}

	}
	
	/**
	 * Picks the GB2312 or GB18030 table check with the same capability test used when encoding.
	 */
	protected boolean check2ByteChar(char Char, byte[] bytes)
	{
		if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8)
		{
			return check2ByteCharForGB2312(Char, bytes);
		}
		else
		{
			return check2ByteCharForGB18030(Char, bytes);
		}
	}
	
	/**
	 * Under GB2312 no four-byte form exists, so it is always false; otherwise the GB18030 ranges
	 * decide.
	 */
	protected boolean check4ByteChar(char Char, byte[] bytes)
	{
		if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8)
		{
			return false;
		}
		else
		{
			return check4ByteCharForGB18030(Char, bytes);
		}
	}
	/**
	 * 检查2字节的字符
	 * 
	 * @param bytes 文字バイト配列
	 * 
	 * @return 真实 : 如果该字符是2字节
	 *         错误 : 不是2字节
	 */
	protected boolean check2ByteCharForGB2312(char Char, byte[] bytes) {
		// 检查GB2312
		if(bytes[0]<-95) return false;//不合法字符
		// Java bytes are signed, so lead and trail bytes of 0x80 and above compare as negative
		// numbers here. Each test rejects a range of lead or trail bytes, and any pair that passes
		// every test counts as two-width.
		if(bytes[0]>=-8) return false;//不合法字符
		if(bytes[1]<-96) return false;//不合法字符
		if((bytes[1]==-96) || (bytes[1]==-1)) return false;//不合法字符
		//判断每1区
		if(bytes[0]==-94) {
			if(bytes[1]>=-96 && bytes[1]<=-80) return false;//不合法字符
			if(bytes[1]==-29 || bytes[1]==-28) return false;
			if(bytes[1]==-17 || bytes[1]==-16) return false;
			if(bytes[1]>=-3) return false;//不合法字符
		}
		if(bytes[0]==-92 && bytes[1]>=-12) return false;//未定义区
		if(bytes[0]==-91 && bytes[1]>=-9) return false;//未定义区
		if(bytes[0]==-90) {
			if(bytes[1]>=-71 && bytes[1]<=-64) return false;//未定义区
			if(bytes[1]>=-39) return false;//未定義区
		}
		if(bytes[0]==-89) {
			if(bytes[1]>=-62 && bytes[1]<=-48) return false;//未定义区
			if(bytes[1]>=-14) return false;	//未定義区
		}
		if(bytes[0]==-88){
			if(bytes[1]>=-69 && bytes[1]<=-64) return false;//未定义区
			if(bytes[1]>=-63 && bytes[1]<=-60) return false;//未定义区
			if(bytes[1]>=-22) return false;	//未定義区
		}
		if(bytes[0]==-87){
			if(bytes[1]<=-93) return false;	//未定义区
			if(bytes[1]>=-16) return false;	//未定義区
		}
		if(bytes[0]>=-86 && bytes[0]<=-81)return false;//未定義区
		return true;	
	}
	
	
	/**
	 * 检查2字节的字符
	 * 
	 * @param bytes 文字バイト配列
	 * 
	 * @return 真实 : 如果该字符是2字节
	 *         错误 : 不是2字节
	 */
	protected boolean check2ByteCharForGB18030(char Char, byte[] bytes)
	{
		// code points in the private use area
		if ((Char >= 0xe766) && (Char <= 0xe76b) ) return false;
		// The character is checked by code point first and by its encoded bytes afterwards.
		if ((Char >= 0xe76d) && (Char <= 0xe78c) ) return false;
		if ((Char >= 0xe797) && (Char <= 0xe7c6) ) return false;
		if ((Char >= 0xe7c9) && (Char <= 0xe7e6) ) return false;
		if ((Char >= 0xe7f4) && (Char <= 0xe814) ) return false;
		int[] ia = new int[2];
		// Masking with 0xFF turns signed bytes into 0 to 255, so the ranges can be written in hex;
		// for example, byte -86 becomes 0xAA.
		ia[0] = (bytes[0] & 0x000000FF);
		ia[1] = (bytes[1] & 0x000000FF);
		// user-defined areas
		if ((ia[0] >= 0xAA) && (ia[0] <= 0xAF) && (ia[1] >= 0xa1) && (ia[1] <= 0xfe) ) return false;
		if ((ia[0] >= 0xf8) && (ia[0] <= 0xfd) && (ia[1] >= 0xa1) && (ia[1] <= 0xfe) ) return false;
		if ((ia[0] >= 0xa1) && (ia[0] <= 0xa7) && (ia[1] >= 0x40) && (ia[1] <= 0x7e) ) return false;
		return true;
	}
	
	/**
	 * 检查字符是否是编码3和4的4字节
	 * 
	 * @param bytes 文字バイト配列
	 * 
	 * @return 真实 : 四个字节的字符
	 *         错误 : 不是四个字节
	 */
	protected boolean check4ByteCharForGB18030(char Char, byte[] bytes)
	{
		// Each byte is masked to 0 to 255 before being compared with the listed four-byte ranges;
		// any sequence outside them is one-width.
		int[] ia = new int[4];
		ia[0] = (bytes[0] & 0x000000FF);
		ia[1] = (bytes[1] & 0x000000FF);
		ia[2] = (bytes[2] & 0x000000FF);
		ia[3] = (bytes[3] & 0x000000FF);

		// four-byte sequences in these ranges are treated as two-width characters
		if ( ia[0] ==0x81 && ia[1] == 0x39 && ia[2] == 0xEE && ia[3] == 0x39 ) return true;

		if ( ia[0] ==0x81 && ia[1] == 0x39 && ( ia[2] >= 0xEF && ia[2] <= 0xFE ) &&  ( ia[3] >= 0x30 && ia[3] <= 0x39 ) ) return true;

		if ( ia[0] ==0xFE && ia[1] == 0x30 && ( ia[2] >= 0x81 && ia[2] <= 0xFE ) &&  ( ia[3] >= 0x30 && ia[3] <= 0x39 ) ) return true;

		if ( ia[0] ==0xFE && ia[1] == 0x39 && ( ia[2] >= 0x81 && ia[2] <= 0xFE ) &&  ( ia[3] >= 0x30 && ia[3] <= 0x39 ) ) return true;

		return false;
	}
	

}
