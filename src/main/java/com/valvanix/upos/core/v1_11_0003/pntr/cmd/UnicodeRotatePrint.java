/*
 * Converts text strings with embedded "ESC |" sequences into rotated page-mode print data, then
 * serializes it into one printer command stream. appendPrintData walks the string one character at
 * a time. It moves a width cursor along the line and a height cursor down the page, and groups
 * characters into runs that are each encoded as either two-byte (kanji) or Unicode text. Each
 * finished line becomes a UnicodeByteArray followed by a RotateLineFeedInfo in m_listRotateData;
 * CRLF closes the line and opens a fresh buffer. getRotateData later replays that list and turns
 * the line-feed records into unit-feed commands inside a page-mode block. appendPrintData takes a
 * snapshot of the state first, and on a PrinterCommandException it rolls back through
 * undoRotateData.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.cmd;

import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandCreator_GS1;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BaseBarCodeCommandCreator;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnicodeByteArray;

import java.awt.Rectangle;
import java.util.ArrayList;
import com.valvanix.upos.pntr.cmd.CommonRotatePrint;
import com.valvanix.upos.pntr.cmd.PrinterCommandException;
import com.valvanix.upos.pntr.cmd.RotateLineFeedInfo;
import jpos.JposConst;

public class UnicodeRotatePrint extends CommonRotatePrint {

	/**
	 * Passed to every new UnicodeByteArray through setDeviceInfoName; stays empty until
	 * setDeviceInfoFileName is called.
	 */
	private String m_strDeviceInfoFileName = "";
	/**
	 * The first of 932, 936 or 950 found in the character set list, and 0 if none has been found.
	 * It is only written when a match is found, so a value from an earlier call remains when the
	 * list has none. While it is 0, new buffers get kanji mode 0 and check2ByteCharUnicode falls
	 * to its default false.
	 */
	private int m_iKanjiSet = 0;
	/**
	 * True while the pending run of characters is two-byte text; appendActualStringData reads it
	 * to choose append_Kanji or append_Unicode. It is not reset between calls.
	 */
	private boolean m_bKanjiMode = false;
	
	/**
	 * Starts with an empty buffer so that appends and CRLF always have a current UnicodeByteArray
	 * to write to.
	 */
	public UnicodeRotatePrint() {
		m_objBufferData = new UnicodeByteArray();
	}
	
	public void setDeviceInfoFileName(String strFileName) {
		m_strDeviceInfoFileName = strFileName;
		return;
	}
	
	/**
	 * Throws IllegalParameterException for any null argument and PrinterCommandException when not
	 * in 90-degree rotation or when text would run past the page-mode height. Each printable
	 * character advances m_iWidthCursor by width times the horizontal font size and may advance
	 * m_iHeightCursor. Characters of one kind are appended as a single substring, not one by one.
	 */
	public void appendPrintData(String strData, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException {
		if (strData == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "strData");
		}
		if (objPrinterSetting == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterSetting");
		}
		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterCommonProperties");
		}

		// 指定CharacterSet
		boolean bKanjiSettable = false;
		// The scan stops at the first entry that is 932, 936 or 950. An empty list leaves
		// m_iKanjiSet as it was.
		int[] characterSetList = objPrinterCommonProperties.getCharacterSetList();
		for (int i=0;i<characterSetList.length;i++)
		{
			switch(characterSetList[i])
			{
			case 932:
			case 936:
			case 950:
				bKanjiSettable = true;
				m_iKanjiSet = characterSetList[i];
				break;
			default :
				bKanjiSettable = false;
				break;
			}
			if (bKanjiSettable == true) break;
		}

		// This check runs after the kanji set scan, so m_iKanjiSet can change even when this call
		// throws.
		if(!isRotate90()){
			throw new PrinterCommandException(-1, "AppendPrintData not in Rotate 90 mode");
		}
		
		// An empty string returns before setPrintSetting and saveRotateData, so no cursor, buffer
		// or count changes.
		if (strData.equals("")) return;

		int iChars = 0;
		int iLines = 0;
		// -1 means no run is pending. It is set to the index of the first printable character of a
		// run, and every appendActualStringData call returns -1 so callers reset it.
		int iStartPos = -1;

		setPrintSetting(objPrinterSetting);

		int iStation = m_objCurrentPrinterSetting.getStation();
		// Station 1 is replaced by the slip selection before any capability or line-width lookup.
		if (iStation==1) {
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}
		
		m_objPrinterCommonProperties = objPrinterCommonProperties;
			
		// PageModeの最大幅／最大高さをセット
		m_iPageModeMaxWidth = m_objDeviceCapabilityStruct.getMaxPageHeight(iStation);
		m_iPageModeMaxHeight = m_objPrinterCommonProperties.getStnLineWidth(iStation);

		// 行送り幅
		int iLineSpacing = m_objCurrentPrinterSetting.getLineSpacing();

		// saveRotateData snapshots the list, buffer and cursors for undoRotateData. The finally
		// block discards that snapshot on every exit.
		try {

			// 印字バッファの退避
			saveRotateData();

			// 最初のフォントでデータ蓄積をスタート
			if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
				// A flexible font code page of -1 means none is defined for this font index, so
				// the common character set is used instead. CRLF, undoRotateData and the end of
				// this method repeat the same choice.
				int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStation, objPrinterSetting.getFontIndex());
				if (iCodePage != -1){
					m_objBufferData.setCodePage( iCodePage );
				}else{
					m_objBufferData.setCodePage( m_objPrinterCommonProperties.getCharacterSet() );
				}
			}else{
				m_objBufferData.setCodePage( m_objPrinterCommonProperties.getCharacterSet() );
			}
			((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
			((UnicodeByteArray)m_objBufferData).setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());
			// With no kanji set, the buffer is forced to kanji mode 0. Otherwise it takes the mode
			// stored in the printer setting.
			if (m_iKanjiSet == 0) {
				((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
			} else {
				((UnicodeByteArray)m_objBufferData).setKanjiMode( objPrinterSetting.getKanjiModeForUnicode() );
			}

			// 文字色、タイプ ON/OFF、拡張文字属性をリセット
			this.resetCharacterAttributes();

			// 印字処理中に必要な変数を宣言
			String actualString = strData;
			int iCharLength = actualString.length();

			// One-element out-parameter: checkESC stores in it how many characters after "ESC |"
			// it consumed.
			int[] iAryEmbedded = new int[1];

			// １文字単位チェック
			for (int i=0; i<iCharLength; i++) {
				char cOriginalChar = actualString.charAt(i);

				switch (cOriginalChar) {

					case '\n': // 改行
						// Pending text is flushed first so that it lands in the current buffer
						// before CRLF moves that buffer into the list.
						iStartPos = appendActualStringData( actualString, iStartPos, i );
						// Only an empty line (width cursor 0) advances the height here, because
						// lines with text already reserved their height in the default branch.
						// Example: cursor 100, spacing 30, max 120 gives 130 > 120, so it throws.
						if (m_iWidthCursor==0) {
							if (m_iHeightCursor + iLineSpacing > m_iPageModeMaxHeight) {
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"The print data is sticking out of the valid print area.");
							}
							m_iHeightCursor = m_iHeightCursor + iLineSpacing ;
						}

						CRLF(m_objCurrentPrinterSetting.getLineSpacing());

						// A "\n\r" pair counts as one line break; the '\r' is skipped.
						if (i < iCharLength-1) {
							if (actualString.charAt(i+1) == '\r') {
								i++;
							}
						}
						iLines++;
						break;

					case '\r': // 復帰
						iStartPos = appendActualStringData( actualString, iStartPos, i );

						// A carriage return at the start of a line changes nothing beyond the
						// flush.
						if (m_iWidthCursor==0) {
							break;
						}

						// Only a lone CR is handled here. In "\r\n", the following '\n' case makes
						// the line break.
						if (i >= (iCharLength-1 ) || actualString.charAt(i+1) != '\n')
						{

							// When the device's minimum line spacing is 0, a lone CR closes the
							// line with zero feed dots and is not counted in iLines. Otherwise it
							// is checked and counted like a line feed.
							if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStation)==0) {

								CRLF(0);

							} else {

								if (m_iHeightCursor + iLineSpacing > m_iPageModeMaxHeight) {
									throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"The print data is sticking out of the valid print area.");
								}

								// Page Mode Height Cursorを進める
								m_iHeightCursor = m_iHeightCursor + m_objCurrentPrinterSetting.getLineSpacing();

								CRLF(m_objCurrentPrinterSetting.getLineSpacing());
								iLines++;
							}
						}
						break;

					case '\u001b': // ESC
						iStartPos = appendActualStringData( actualString, iStartPos, i );

						// Only ESC followed by '|' is parsed as an embedded sequence, starting
						// after the '|'. A bare ESC, or an ESC at the end of the string, goes to
						// the buffer as a control character.
						if (i+1 < actualString.length() && actualString.charAt(i+1)=='|') {
							iAryEmbedded[0] = 0;

							m_objBufferData.append(this.checkESC(actualString, i+2, iAryEmbedded));
							// Skips the consumed characters; the loop's own i++ then moves past
							// the last of them.
							i += iAryEmbedded[0];

							// insertLogo splices logo text into actualString after the current
							// position. The length is refreshed so the loop also scans the
							// inserted characters.
							if (m_iLogoType!=0) {
								actualString = this.insertLogo(actualString, i+1, m_iLogoType);
								iCharLength = actualString.length();
							}

							// More than one consumed character marks the setting as containing an
							// escape sequence.
							if (iAryEmbedded[0] > 1) {
								m_objCurrentPrinterSetting.setIncludeEscSequence(1);
							}
						}else{
							// ESCだけのデータはコントロールコードとして扱う
							m_objBufferData.append(cOriginalChar);
						}
						break;

					default :
						// Other control codes below 0x20 end the pending run and pass through as
						// raw characters without moving any cursor.
						if (cOriginalChar < 0x20) {
							// コントロールコード
							iStartPos = appendActualStringData( actualString, iStartPos, i );
							m_objBufferData.append(cOriginalChar);
							break;
						}
						// Only '!' through '~' add to iChars as half-width, so a space is printed
						// but not counted. Two-byte characters are counted further down.
						if (cOriginalChar >= '!' && cOriginalChar <= '~') {
							//HalfWidth
							iChars++;
						}

						int iAboveBaseLine = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();

						// 先頭文字のときはベースラインまでの高さ分カーソルを下げる
						int iInitialBaseLineDots = 0;
						// Only for the very first character on the page: the height cursor drops
						// to the baseline. Example: device baseline 24 and above-baseline 20 put
						// the height cursor at 4.
						if (m_iHeightCursor == 0 && m_iWidthCursor == 0
								&& m_objDeviceCapabilityStruct.getBaseLineDots(iStation) > iAboveBaseLine) {
							iInitialBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(iStation) - iAboveBaseLine;
							m_iHeightCursor = iInitialBaseLineDots;
						}

						int iCharWidth = m_objCurrentPrinterSetting.getCurrentCharWidth();
						int iCharHeight = m_objCurrentPrinterSetting.getCurrentCharHeight();

						//Kanji Mode
						if( check2ByteCharUnicode(cOriginalChar, m_iKanjiSet, m_objPrinterCommonProperties.getCharacterSet())){
							// 2byte文字
							if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStation) <= 0) {
								continue;
							}
							iAboveBaseLine = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
							iCharWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
							iCharHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
							if (iAboveBaseLine == 0 || iCharWidth == 0 || iCharHeight == 0) {
								continue;
							}
							// 漢字全角 印字をスタート
							iChars++;
							// Switching from half-width to two-byte ends the half-width run, so
							// each appended substring uses a single encoding.
							if (!m_bKanjiMode) {
								iStartPos = appendActualStringData( actualString, iStartPos, i );
							}
							m_bKanjiMode = true;
						}else{
							// 漢字半角モードオフ
							if (m_bKanjiMode) {
								iStartPos = appendActualStringData( actualString, iStartPos, i );
							}
							m_bKanjiMode = false;
						}

		 				// The wrap limit doubles only on stations 1 or 3, with slip rotate font
		 				// type 1 and mode direction 258 or 257.
		 				int iBaseLineCorrect = 1;
		 				if ((iStation == 1)||(iStation == 3)) {
		 					if (m_bSlipRotateFont && (m_iSlipRotateFontType == 1)) {
		 						if (getModeDirection()==258||getModeDirection()==257) {
		 							iBaseLineCorrect = 2;
		 						}
		 					}
		 				}

		 				// 90度回転時の右折り返し
				        if (m_iWidthCursor + iCharWidth * m_aiFontSize[0] > (m_iPageModeMaxWidth * iBaseLineCorrect)) {
							iStartPos = appendActualStringData( actualString, iStartPos, i );
				        	CRLF(m_objCurrentPrinterSetting.getLineSpacing());
				        	m_iWidthCursor = 0;
						}

						// Counts characters on the line; CRLF does not reset it, only
						// flushRotateData and undoRotateData do.
						m_iWidthCharCursor++;

				        //Ajust base line
				        if (m_iWidthCursor == 0 && m_iHeightCursor != 0) {
				         m_iAboveBaseLineDots = iAboveBaseLine;
				        }

						// 縦方向の位置をセット
						m_iWidthCursor += iCharWidth * m_aiFontSize[0];

						// 文字高さ＿縦方向に　文字倍率分だけ掛け算して算出
						int iCharsHeight = iCharHeight * m_aiFontSize[1];
				        // The line's largest above-baseline height and character height are kept
				        // until CRLF records them and resets them.
				        m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLine*m_aiFontSize[1]);
						m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharsHeight);

						// 実際にバッファ追加処理を行うためのStartポジションを指定
						// 有効な値が無い場合は、初期値（-1）のままなので比較部分で有効チェックを行う
						if (iStartPos==-1) iStartPos = i;

						// The feed this line needs is the character height plus underline dots
						// (thickness + 1), raised to at least the line spacing. Example: height 24
						// and thickness 2 give 27; with spacing 30, the padding is 3 and the feed
						// is 30.
						int iBaseLineDots = iCharsHeight;
						int iPaddingDots = 0;
						if (m_iUnderLineThickness > 0) {
							m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness+1);
							iBaseLineDots = iBaseLineDots+m_iUnderLineDots;
						}
						if (iBaseLineDots < iLineSpacing) {
							iPaddingDots = iLineSpacing - iBaseLineDots;
							iBaseLineDots = iLineSpacing;
						}

						// Advance the height cursor when this line needs more feed than reserved so far
						if (m_iFeedValue < iBaseLineDots) {
							// The height cursor grows only by the increase over the feed already
							// reserved for this line (m_iFeedValue), so taller characters later on
							// the same line add only the difference.
							boolean bBaseLineCorrect = false;
							int iBaseLineCorrectDots = 0;
							// On overflow, the padding is dropped if that makes the line fit.
							// Example: cursor 100, reserved 0, feed 30 with padding 3, max 128:
							// 130 > 128, but 127 fits, so the feed becomes 27.
							if (m_iHeightCursor + iBaseLineDots > m_iPageModeMaxHeight) {
								if (iPaddingDots != 0) {
									bBaseLineCorrect = true;
									iBaseLineCorrectDots = iBaseLineDots;
									if (m_iHeightCursor + (iBaseLineDots-iPaddingDots-m_iFeedValue) <= m_iPageModeMaxHeight) {
										iBaseLineDots = iBaseLineDots-iPaddingDots;
									}
								}
								// If the line still does not fit after dropping the padding, it
								// throws, and the catch block rolls back to the snapshot.
								if (m_iHeightCursor + (iBaseLineDots-m_iFeedValue) > m_iPageModeMaxHeight) {
									throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"The print data is sticking out of the valid print area.");
								}
							}
							// Normally the cursor advances by the new feed minus the reserved
							// feed. On the page's first character it advances by the
							// above-baseline height, because the cursor was already set to the
							// baseline offset.
							if (!bBaseLineCorrect) {
			    				if (iInitialBaseLineDots != 0) {
			    					m_iHeightCursor = m_iHeightCursor + m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
			    				} else {
			    					m_iHeightCursor = m_iHeightCursor + (iBaseLineDots - m_iFeedValue);
			    				}
								m_iFeedValue = iBaseLineDots;
							} else {
								// In the padding-corrected case the cursor is pinned to the
								// maximum height, and the padded feed is recorded so later
								// characters compare against it.
								m_iHeightCursor = m_iPageModeMaxHeight;
								m_iFeedValue = iBaseLineCorrectDots;
							}
						}
						break;
				}
		    }

			// 最後の一文字分を処理するため
			appendActualStringData( actualString, iStartPos, iCharLength );
			// 最後のバッファを現在の設定から一応常に追加しておく
			m_objBufferData.append(createNormalCommand());
			this.resetCharacterAttributes();

			// Only a non-empty buffer is moved into the list and replaced. The counts in
			// m_objPrintStruct are also set only in this case.
			if (m_objBufferData.getBytes().length!=0) {
				m_listRotateData.add(m_objBufferData);

				m_objBufferData = new UnicodeByteArray();

				// 次のフォントでデータ蓄積をセット
				if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
					int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStation, objPrinterSetting.getFontIndex());
					if (iCodePage != -1){
						m_objBufferData.setCodePage( iCodePage );
					}else{
						m_objBufferData.setCodePage( m_objPrinterCommonProperties.getCharacterSet() );
					}
				}else{
					m_objBufferData.setCodePage( m_objPrinterCommonProperties.getCharacterSet() );
				}

				// 半角にもどす
				if (m_iKanjiSet==0) {
					((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
				}

				m_objPrintStruct.setCharPrintedCount(iChars);
				m_objPrintStruct.setLineFeedCount(iLines);
				m_objPrintStruct.setLinePrintedCount( 1 );

			}

			// 印字バッファデータを切り替え時の退避先に現行のものをセット
			objPrinterSetting.setCharacterSet(((UnicodeByteArray)m_objBufferData).getTableInfo());
			objPrinterSetting.setInternationalCharacter(((UnicodeByteArray)m_objBufferData).getISetInfo());

		} catch (PrinterCommandException e) {
			undoRotateData();
			throw e; // 例外は引き継ぐ

		} finally {

			// PageModeでの印字テキストデータを保護する必要がなくなったので、
			// コピー用の印字テキストデータを破棄
			flushSavedRotateData();

		}
		return;
	}

	

	/**
	 * Resets the cursors, buffer, list, barcode margins and saved snapshot, and sets
	 * m_objPrintStruct to null.
	 */
	public void flushRotateData() {
		m_iWidthCursor = 0;
		m_iWidthCharCursor = 0;
		m_iHeightCursor = 0;
		m_objBufferData = null;
		m_objBufferData = new UnicodeByteArray();
		m_listRotateData.clear();
		m_listRotateData = new java.util.ArrayList<Object>();
		m_objPrintStruct = null;
		m_iBarCodeLeftMarginDots = 0;
		m_iBarCodeRightMarginDots = 0;
		this.flushSavedRotateData();
		return;
	}

	/**
	 * Adds the current buffer and a RotateLineFeedInfo describing the finished line to the list,
	 * then starts a fresh buffer and resets the per-line metrics.
	 */
	protected void CRLF(int iLineFeed) {

		// 行ピッチに収まらない下線分のドット数を求める
		int iUnderLineFeed = 0;
		// Underline dots that do not fit in the gap between the line spacing and the tallest
		// character become extra feed. Example: spacing 30, tallest 28, underline 3: the gap is 2,
		// so the extra feed is 1.
		if (m_iUnderLineDots != 0) {
			int iUnKnown = m_objCurrentPrinterSetting.getLineSpacing()-m_iMaxCharHeightDots;
			if (iUnKnown <= 0) {
				iUnderLineFeed = m_iUnderLineDots;
			} else if (iUnKnown < m_iUnderLineDots) {
				iUnderLineFeed = (m_iUnderLineDots-iUnKnown);
			} else {
				iUnderLineFeed = 0;
			}
		}

		// LineBreak単位でLine間に入れるため、下線分＋１LineFeed分がLineFeedとして加算される
		RotateLineFeedInfo objLineFeedInfo = new RotateLineFeedInfo();
		objLineFeedInfo.setLineFeedDots(iLineFeed);
		objLineFeedInfo.setMaxCharHeightDots(m_iMaxCharHeightDots);

		// 下線の高さにより改行幅を変更処理するため（変更をかける行単位の制御用）
		objLineFeedInfo.setAddedBelowBaseLineDots(iUnderLineFeed);

		// Widthカーソル位置の移動制御用にセットしておく
		objLineFeedInfo.setWidthCursor(m_iWidthCursor);

		// ベースラインより上の高さピクセル数
		objLineFeedInfo.setAboveBaseLineDots(m_iAboveBaseLineDots);
		// The baseline is looked up with the raw station, without the slip-selection mapping used
		// elsewhere.
		objLineFeedInfo.setInitialBaseLineDots(m_objDeviceCapabilityStruct.getBaseLineDots( m_objCurrentPrinterSetting.getStation() ));

		// 幅の最大値チェック
		if (m_iWidthCursor>m_iPageModeWidth) m_iPageModeWidth = m_iWidthCursor;

		// The buffer must come before its line-feed record, because getRotateData emits the text
		// it has gathered each time it meets a RotateLineFeedInfo.
		m_listRotateData.add(m_objBufferData);
		// LineFeedをセット
		m_listRotateData.add(objLineFeedInfo);

		m_objBufferData = new UnicodeByteArray();
		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
			int iStation = m_objCurrentPrinterSetting.getStation();
			if (iStation==1) {
				iStation = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStation, m_objCurrentPrinterSetting.getFontIndex());
			if (iCodePage != -1){
				m_objBufferData.setCodePage( iCodePage );
			}else{
				m_objBufferData.setCodePage( m_objPrinterCommonProperties.getCharacterSet() );
			}
		}else{
			m_objBufferData.setCodePage( m_objPrinterCommonProperties.getCharacterSet() );
		}

		// 半角にもどす
		((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
		if (m_iKanjiSet==0) {
			((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
		}

		// The above-baseline height restarts from the current setting's character, not from zero.
		m_iWidthCursor = 0;
		m_iMaxCharHeightDots = 0;
		m_iUnderLineDots = 0;
		m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
		m_iFeedValue = 0;
		return;
	}

	/**
	 * Restores the state recorded by saveRotateData; the snapshot must have been taken first. The
	 * new list is a shallow ArrayList clone, so it shares its elements with the saved copy.
	 */
	public void undoRotateData() {
		m_listRotateData.clear();
		m_listRotateData = null;

		m_listRotateData = (ArrayList)m_ListCopyRotateData.clone();
		// The buffer is rebuilt from the saved bytes, and its code page comes from the flexible
		// font or from the saved buffer.
		m_objBufferData = new UnicodeByteArray(m_objCopyBufferData.getBytes());
		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
			int iStation = m_objCurrentPrinterSetting.getStation();
			if (iStation==1) {
				iStation = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStation, m_objCurrentPrinterSetting.getFontIndex());
			if (iCodePage != -1){
				m_objBufferData.setCodePage( iCodePage );
			}else{
				m_objBufferData.setCodePage( m_objCopyBufferData.getCodePage() );
			}
		}else{
			m_objBufferData.setCodePage(m_objCopyBufferData.getCodePage());
		}
		((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

		// The character and line counts are reset rather than restored.
		m_objPrintStruct.resetCountData();

		m_iFeedValue = m_iCopyFeedValue;
		// The page-mode height and width are restored as well as the cursors.
		m_iPageModeMaxHeight = m_iCopyPageModeHeight;
		m_iPageModeWidth = m_iCopyPageModeWidth;
		m_iWidthCursor = m_iCopyWidthCursor;
		m_iWidthCharCursor = m_iCopyCursorPosition;
		m_iHeightCursor = m_iCopyHeightCursor;
		m_iUnderLineDots = m_iCopyUnderLineDots;
		m_iMaxCharHeightDots = m_iCopyMaxCharHeightDots;
		m_iAboveBaseLineDots = m_iCopyAboveBaseLineDots;

		// PageModeでの印字テキストデータを保護する必要がなくなったので、
		// コピー用の印字テキストデータを破棄
		this.flushSavedRotateData();
		return;
	}

	/**
	 * Appends strData[iStartPos, iEndPos) in two-byte or Unicode form according to m_bKanjiMode.
	 * It does nothing when iStartPos is -1, and any exception from the append is caught here.
	 */
	protected int appendActualStringData( String strData, int iStartPos, int iEndPos) {
		if (iStartPos != -1){
			try {
				// 全角文字バッファ追加
				if (m_bKanjiMode) {
					((UnicodeByteArray)m_objBufferData).append_Kanji( strData.substring(iStartPos, iEndPos), m_iKanjiSet );
				// 半角文字バッファ追加
				} else {
					((UnicodeByteArray)m_objBufferData).append_Unicode( strData.substring( iStartPos, iEndPos ));
				}
			} catch (Exception e) {
		    }
		}
		// Always -1, which callers store back into iStartPos to mark that no run is pending.
		return -1;
	}



	/**
	 * Parses an embedded barcode attribute string and passes the generated command to
	 * appendBarcodeData. bThrowException chooses between throwing a PrinterCommandException and
	 * returning an empty array. The return value is an empty array on every path.
	 */
	protected byte[] createBarCodeCommand(int iAlignment, String strData, boolean bThrowException) throws PrinterCommandException {

		int iStation = m_objCurrentPrinterSetting.getStation();
		if (iStation==1) {
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}

		// A station without barcode capability is refused before the string is parsed.
		if(!m_objPrinterCommonProperties.getCapStnBarCode(iStation)){
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC not supported.");
			} else {
				return new byte[0];
			}
		}

		// 属性文字列は s で始まり e で終わる
		int[] aiDataIndex = new int[1];
		aiDataIndex[0] = 0;

		// The attribute string must start with 's' and end with 'e'.
		if (!(strData.startsWith("s")&&strData.endsWith("e"))) {
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");	
			} else {
				return new byte[0];
			}
		}

		// Each call reads the value between two marker letters and advances aiDataIndex[0], so the
		// order s, h, w, a, t must be kept.
		int iSymbologyType = parseBarCodeAttribute(strData, "s", "h", aiDataIndex);
		int iHeight = parseBarCodeAttribute(strData, "h", "w", aiDataIndex);
		int iWidth = parseBarCodeAttribute(strData, "w", "a", aiDataIndex);
		int iBarAlignment = parseBarCodeAttribute(strData, "a", "t", aiDataIndex);
		int iTextPosition = parseBarCodeAttribute(strData, "t", "d", aiDataIndex);

		int iStartPos = aiDataIndex[0];
		int iEndPos = strData.length()-1;

		// A negative symbology, a non-positive height or width, or a data start after the final
		// 'e' is rejected.
		if (iSymbologyType<0 || iHeight<=0 || iWidth<=0 || iStartPos<0 || iEndPos<0 || iStartPos>iEndPos) {
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");	
			} else {
				return new byte[0];
			}
		}

		// The barcode data runs from one past the index left by parsing up to, but not including,
		// the final 'e'.
		String strBarCode = strData.substring(iStartPos+1, iEndPos);
		int iDirection = m_objCurrentPrinterSetting.getRotationMode();

		BaseBarCodeCommandCreator objBarCodeCommandCreator = null;

		try	{
			// Barcode種別の設定内容と登録されているBarcodeDataの種類をチェック
			m_objCommonPrinterService.setBarCodeSymbology(iSymbologyType);

			// 指定されたBarCodeを判別して、インスタンスを生成
			objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStation, iHeight, iWidth, iBarAlignment, iTextPosition, iDirection);

			// get info of GS1
			if (objBarCodeCommandCreator instanceof BarCodeCommandCreator_GS1) {
				PrinterCommonProperties objPrinterCommonProperties = this.m_objPrinterCommonProperties;

				((BarCodeCommandCreator_GS1) objBarCodeCommandCreator).setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(iStation));
				((BarCodeCommandCreator_GS1) objBarCodeCommandCreator).setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(iStation));
				((BarCodeCommandCreator_GS1) objBarCodeCommandCreator).setPrintAreaX(objPrinterCommonProperties.getStnLineWidth(iStation));
				((BarCodeCommandCreator_GS1) objBarCodeCommandCreator).setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStation));

				if (iTextPosition != -11) {
					((BarCodeCommandCreator_GS1) objBarCodeCommandCreator).setHRIFontSizeX(m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation) * strBarCode.length());
					((BarCodeCommandCreator_GS1) objBarCodeCommandCreator).setHRIFontSizeY(objPrinterCommonProperties.getStnLineHeight(iStation));

				} else {
					((BarCodeCommandCreator_GS1) objBarCodeCommandCreator).setHRIFontSizeX(0);
					((BarCodeCommandCreator_GS1) objBarCodeCommandCreator).setHRIFontSizeY(0);
				}
			}

			appendBarcodeData(

				objBarCodeCommandCreator.createBarCodeCommand(iSymbologyType, 
															m_objCommonPrinterService.convertBarCodeData(strBarCode,iSymbologyType),
															false),

				m_objCurrentPrinterSetting,
				this.m_objPrinterCommonProperties
			);

		} catch(IllegalParameterException ILLEGALObj) {

			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");	
			} else {
				return new byte[0];
			}

		} catch(PrintBarCodeException PrintBarCodeExceptionObj) {

			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");	
			} else {
				return new byte[0];
			}

		} catch(Exception ExceptionObj) {

			if (bThrowException) {
				throw new PrinterCommandException(-1,"CommonRotatePrint.CreateBarCodeCommand.getCommand");
			} else {
				return new byte[0];
			}

		}
		return new byte[0];
	}

	/**
	 * Returns false unless LocalSetno is 997 or equals KanjiSetno. It then encodes the single char
	 * in the charset for that kanji set and judges it by the encoded length. Example: 'A' encodes
	 * to one byte in MS932, so it is not two-byte. An encoding exception leaves the result false.
	 */
	protected boolean check2ByteCharUnicode (char        Char,
	                                         int         KanjiSetno,
	                                         int         LocalSetno)
	{
		if( LocalSetno != 997 && KanjiSetno != LocalSetno )
		{
			// Does not correspond to two-byte code
			return( false );
		}

		boolean rc = false;

		switch( KanjiSetno )
		{
		case 932:
			try {
				char[] wkChar = new char [1];
				wkChar[0]=Char;
				byte[] wkByte = new String(wkChar).getBytes("MS932");

				if( wkByte.length == 2 )
				{
					// JIS two-byte code(Base Code) : "MS932"
					rc = true;
				}
			} catch (Exception e) {}
			break;

		// For 936, capability value 8 selects GB2312; any other value selects GB18030. The result
		// of the length check is then narrowed by the range tests.
		case 936:
			// Specifying the character code according to device capability.
			try {
				char[] wkChar = new char [1];
				wkChar[0]=Char;
				byte[] wkByte = null;

				if( m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8)
				{
					wkByte = new String(wkChar).getBytes("GB2312");
				}else{
					wkByte = new String(wkChar).getBytes("GB18030");

				}
				if( wkByte.length == 2 )
				{
					// Check a two-byte code
					rc = check2ByteChar( wkChar[0],wkByte );
				}else{
					// Check a four-byte code
					if( wkByte.length == 4 ){
						rc = check4ByteChar( wkChar[0], wkByte );
					}
				}
			} catch (Exception e) {}

			break;

		case 950:
			try {
				char[] wkChar = new char [1];
				wkChar[0]=Char;
				byte[] wkByte = new String(wkChar).getBytes("MS950");

				if( wkByte.length == 2 )
				{
					// Big5 two-byte code : "MS950"
					rc = true;
				}
			} catch (Exception e) {}
			break;

		default :
			// Command not supported ...
			rc = false;
			break;
		}
		return( rc );
	}


	/**
	 * Returns an empty array when nothing is stored. Otherwise it closes the last line with CRLF,
	 * wraps everything in a page-mode block with optional barcode margins, and turns each
	 * line-feed record into a unit feed placed before that line's bytes.
	 */
	public byte[] getRotateData() {
		if(m_listRotateData.isEmpty()) {
			return new byte[0];
		}
		ByteArray objBuffer = new ByteArray();
		ByteArray objRotatePrintData = new ByteArray();

		int iCurrentFeed = 0;
		boolean bFirstAppend = true;

		int iStation = m_objCurrentPrinterSetting.getStation();

		// 印字バッファの退避
		this.saveRotateData();

		// 一番最後のLineFeedを被させる
		this.CRLF(m_objCurrentPrinterSetting.getLineSpacing());

		int iLeftMargin = m_iBarCodeLeftMarginDots;
		int iRightMargin = m_iBarCodeRightMarginDots;
		// For mode direction 258 the left and right margins are swapped.
		if (getModeDirection()==258) {
			iLeftMargin = m_iBarCodeRightMarginDots;
			iRightMargin = m_iBarCodeLeftMarginDots;
		}

		// Pageモード前にBarcodeのLeftMargin分をつける
		if (iLeftMargin != 0) {
			objBuffer.append(m_objCommandCreator.getCommandUnitFeed(iLeftMargin));
		}

		// For a slip station with rotate font type 1, the page width is halved and rounded up.
		// Example: width 101 gives 51.
		if (iStation==1 && m_bSlipRotateFont && m_iSlipRotateFontType==1) {
			int iCommandWidth = m_iPageModeWidth/2;
			if ((m_iPageModeWidth%2)!=0) {
				iCommandWidth++;
			}

			objBuffer.append(m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight, iCommandWidth, 0, 1));
			objBuffer.append(m_objCommandCreator.getCommandPageModeBegin(1));

			if (getModeDirection()==258) {
				objBuffer.append(new byte[]{0x1b,0x54,0x31});
			} else if(getModeDirection()==257) {
				objBuffer.append(new byte[]{0x1b,0x54,0x33});
			}

			objBuffer.append(m_objCommandCreator.getCommandPageModePrintArea(new Rectangle(0, 0, m_iPageModeMaxHeight, iCommandWidth)));

		} else {
			objBuffer.append(m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight,  m_iPageModeWidth, 0, 1));
			objBuffer.append(m_objCommandCreator.getCommandPageBegin(getModeDirection(), m_iPageModeMaxHeight, m_iPageModeWidth));
		}

		// スタックに残っている実行命令を複写・直列化
		for (int i=0;i<m_listRotateData.size() ;i++) {
			Object objData = m_listRotateData.get(i);
			if (objData instanceof ByteArray) {

				objRotatePrintData.append(((ByteArray)objData).getBytes());

				// The setting ends up holding the table, character set and kanji mode of the last
				// Unicode buffer in the list.
				if (objData instanceof UnicodeByteArray)
				{
					m_objCurrentPrinterSetting.setCharacterTableForUnicode( ((UnicodeByteArray)objData).getCharacterTable());
					m_objCurrentPrinterSetting.setInternationalCharForUnicode( ((UnicodeByteArray)objData).getInternationalCharset());
					m_objCurrentPrinterSetting.setKanjiModeForUnicode( ((UnicodeByteArray)objData).getKanjiMode());
				}

			} else {
				// LineFeedの処理を追加
				if (objData instanceof RotateLineFeedInfo) {
					// 1文字も印字しないで、ただのLF
					RotateLineFeedInfo objLineFeedInfo = (RotateLineFeedInfo)objData;

					// A line without text only adds its feed to iCurrentFeed, which then goes into
					// the next printed line's feed.
					if (objLineFeedInfo.getWidthCursor()==0) {
						iCurrentFeed += objLineFeedInfo.getLineFeedDots();
						continue;
					}

					// 1文字以上印字して、改行コードがある場合CommannCreatorに対して、
					// ピクセル数指定の改行命令を入れる
					int iLineFeedDots = 0;
					// The first printed line is fed only by the amount its above-baseline height
					// exceeds the device baseline. Later lines are fed by the carried feed plus
					// their above-baseline height.
					if (bFirstAppend) {
						if(objLineFeedInfo.getAboveBaseLineDots() > m_objDeviceCapabilityStruct.getBaseLineDots(iStation) ) {
							iLineFeedDots = objLineFeedInfo.getAboveBaseLineDots() - m_objDeviceCapabilityStruct.getBaseLineDots(iStation);
						}
					} else {
						iLineFeedDots = iCurrentFeed + objLineFeedInfo.getAboveBaseLineDots();
					}

					objBuffer.append(m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));
					objBuffer.append(objRotatePrintData.getBytes());

					objRotatePrintData = new ByteArray();

					// 文字の最大高さがLineFeed寸法を超えた場合、
					// 文字超え寸法ぶん次のFeedに繰り下がる

					int iAddedBaseLineDots = 0;

					// The feed carried to the next line is the distance below this line's
					// baseline. Example: line feed 30 and above-baseline 20 carry 10; tallest 48,
					// above-baseline 40 and line feed 30 carry 8.
					if( objLineFeedInfo.getMaxCharHeightDots() > objLineFeedInfo.getLineFeedDots() )
					{
						if (objLineFeedInfo.getMaxCharHeightDots()!=objLineFeedInfo.getAboveBaseLineDots()) {
							iAddedBaseLineDots = objLineFeedInfo.getMaxCharHeightDots() - objLineFeedInfo.getAboveBaseLineDots();
						} else {
							iAddedBaseLineDots = objLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();
						}
					}else{
						// ベースライン位置から、次の行のベースライン位置までの幅
						iAddedBaseLineDots = objLineFeedInfo.getLineFeedDots() - objLineFeedInfo.getAboveBaseLineDots();
					}
					// A negative carry is replaced by the device's initial baseline dots.
					if (iAddedBaseLineDots<0) {
						int iCorrectedLineFeed = objLineFeedInfo.getLineFeedDots()-objLineFeedInfo.getMaxCharHeightDots();
						iAddedBaseLineDots = objLineFeedInfo.getInitialBaseLineDots();
					}
					// Underline dots that did not fit are added to the carried feed.
					iCurrentFeed = iAddedBaseLineDots + objLineFeedInfo.getAddedBelowBaseLineDots();

					bFirstAppend = false;
				}
			}
		}
		if (objRotatePrintData.getBytes().length!=0) {
			objBuffer.append(objRotatePrintData.getBytes());
		}

		// When slip emphasis is on, bold is switched on just for the page print command and off
		// again after it.
		if (this.getSlipEmphasis()) {
			int iFontType = m_objCurrentPrinterSetting.getFontIndex();
			objBuffer.append(m_objCommandCreator.getCommandBold(iFontType, true, 0, 0, 0, iStation));
		}

		objBuffer.append(m_objCommandCreator.getCommandPagePrint());

		if (this.getSlipEmphasis()) {
			int iFontType = m_objCurrentPrinterSetting.getFontIndex();
			objBuffer.append(m_objCommandCreator.getCommandBold(iFontType, false, 0, 0, 0, iStation));
		}

		// The right margin is fed after the page is printed.
		if (iRightMargin != 0) {
			objBuffer.append(m_objCommandCreator.getCommandUnitFeed(iRightMargin));
		}

		return objBuffer.getBytes();
	}

	/**
	 * Capability value 8 selects the GB2312 table; any other value selects the GB18030 checks.
	 */
	protected boolean check2ByteChar(char Char, byte[] bParam) {
		boolean rc = false;
		if( m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8 ) {
			rc = check2ByteCharForGB2312(Char,bParam);
		} else {
			rc = check2ByteCharForGB18030(Char,bParam);
		}
		return rc;
	}

	/**
	 * Four-byte sequences are never accepted when the capability value is 8.
	 */
	protected boolean check4ByteChar(char Char, byte[] bParam) {
		boolean rc = false;
		
		if( m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8 ) {
			rc = false;
		} else {
			rc = check4ByteCharForGB18030(Char,bParam);
		}
		return rc;
	}

	/**
	 * Compares signed Java bytes against (byte) casts of the limits. Each listed lead/trail
	 * combination returns false, and anything not listed returns true.
	 */
	protected boolean check2ByteCharForGB2312(char Char, byte[] bByte) {
		if( bByte[0] < (byte)0xa1){
	        return false;
	    }
	    if( bByte[0] >= (byte)0xf8){
	        return false;
	    }
	    if( bByte[1] < (byte)0xa0){
	        return false;
	    }
	    if( bByte[1] == (byte)0xa0 || bByte[1] == (byte)0xff){
	        return false;
	    }
	    if( bByte[0] == (byte)0xa2){
	        if( bByte[1] >= (byte)0xa0 && bByte[1] <= (byte)0xb0){
	            return false;
	        }
	        if( bByte[1] == (byte)0xe3 || bByte[1] == (byte)0xe4){
	            return false;
	        }
	        if( bByte[1] == (byte)0xef || bByte[1] == (byte)0xf0){
	            return false;
	        }
	        if( bByte[1] >= (byte)0xfd){
	            return false;
	        }
	    }
	    if( bByte[0] == (byte)0xa4 && bByte[1] >= (byte)0xf4){
	        return false;
	    }
	    if( bByte[0] == (byte)0xa5 && bByte[1] >= (byte)0xf7){
	        return false;
	    }
	    if( bByte[0] == (byte)0xa6){
	        if( bByte[1] >= (byte)0xb9 && bByte[1] <= (byte)0xc0){
	            return false;
	        }
	        if( bByte[1] >= (byte)0xd9){
	            return false;
	        }
	    }
	    if( bByte[0] == (byte)0xa7){
	        if( bByte[1] >= (byte)0xc2 && bByte[1] <= (byte)0xd0){
	            return false;
	        }
	        if( bByte[1] >= (byte)0xf2){
	            return false;
	        }
	    }
	    if( bByte[0] == (byte)0xa8 ){
	        if( bByte[1] >= (byte)0xbb && bByte[1] <= (byte)0xc0){
	            return false;
	        }
	        if( bByte[1] >= (byte)0xc1 && bByte[1] <= (byte)0xc4){
	            return false;
	        }
	        if( bByte[1] >= (byte)0xea){
	            return false;
	        }
	    }
	    if( bByte[0] == (byte)0xa9 ){
	        if( bByte[1] <= (byte)0xa3){
	            return false;
	        }
	        if( bByte[1] >= (byte)0xf0){
	            return false;
	        }
	    }
	    if( bByte[0] >= (byte)0xaa && bByte[0] <= (byte)0xaf){
	        return false;
	    }
	    return true;
	}

	/**
	 * Rejects five fixed ranges of char values first. It then masks both bytes with 0xff so the
	 * comparisons are unsigned, and rejects three lead/trail byte blocks.
	 */
	protected boolean check2ByteCharForGB18030(char Char, byte[] bByte) {
		if( Char >= 0xe766 && Char <= 0xe76b){
			return false;
		}
		if( Char >= 0xe76d && Char <= 0xe78c){
			return false;
		}
		if( Char >= 0xe797 && Char <= 0xe7c6){
			return false;
		}
		if( Char >= 0xe7c9 && Char <= 0xe7e6){
			return false;
		}
		if( Char >= 0xe7f4 && Char <= 0xe814){
			return false;
		}
		int[] iByte = new int[2];
		iByte[0] = (bByte[0] ) & 0xff;
		iByte[1] = (bByte[1] ) & 0xff;
		// AA-AF
		if( iByte[0] >= 0xaa && iByte[0] <=  0xaf){		if( iByte[1] >= 0xa1 && iByte[1] <=  0xfe){
				return false;
			}
		}
		// F8-FD
		if( iByte[0] >= 0xf8 && iByte[0] <= 0xfd){
			if( iByte[1] >= 0xa1 && iByte[1] <= 0xfe){
				return false;
			}
		}
		// A1-A7
		if( iByte[0] >= 0xa1 && iByte[0] <= 0xa7){
			if( iByte[1] >= 0x40 && iByte[1] <= 0x7e){
				return false;
			}
		}
		return true;
	}

	/**
	 * Masks all four bytes to 0..255. It accepts one exact sequence and three families defined by
	 * the first two bytes plus ranges for the last two; everything else is false.
	 */
	protected boolean check4ByteCharForGB18030(char Char, byte[] bByte) {
		int[] iByte = new int[4];
		iByte[0] = (bByte[0] ) & 0xff;
		iByte[1] = (bByte[1] ) & 0xff;
		iByte[2] = (bByte[2] ) & 0xff;
		iByte[3] = (bByte[3] ) & 0xff;
		if( iByte[0] == 0x81 && iByte[1] == 0x39 && iByte[2] == 0xee && iByte[3] == 0x39){
			return true;
		}
		if( iByte[0] == 0x81 && iByte[1] == 0x39){
			if( (iByte[2] >= 0xef && iByte[2] <= 0xfe)
				&& (iByte[3] >= 0x30 && iByte[3] <= 0x39)){
				return true;
			}
		}
		if( iByte[0] == 0xfe && iByte[1] == 0x30){
			if( (iByte[2] >= 0x81 && iByte[2] <= 0xfe)
				&& (iByte[3] >= 0x30 && iByte[3] <= 0x39)){
				return true;
			}
		}
		if( iByte[0] == 0xfe && iByte[1] == 0x39){
			if( (iByte[2] >= 0x81 && iByte[2] <= 0xfe)
				&& (iByte[3] >= 0x30 && iByte[3] <= 0x39)){
				return true;
			}
		}
		return false;
	}
}
