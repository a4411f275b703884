/*
 * Builds the printer byte stream for a page-mode print area, encoding text through
 * UnicodeByteArray buffers. appendPrintData walks the text one character at a time and moves a
 * width cursor and a height cursor against the area's dot size. It hands each run of plain text to
 * appendActualStringData, which encodes the run into the current buffer. CRLF closes a line by
 * wrapping that buffer in position and feed commands, adding it to m_listPageModeData and starting
 * a fresh buffer. getPageModeData then joins the list behind a print-area command.
 * savePageModeData takes a snapshot of the list, buffer and cursors, undoPageModeData restores it,
 * and flushSavedPageModeData discards it.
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
import com.valvanix.upos.pntr.cmd.CharacterInformationStruct;
import com.valvanix.upos.pntr.cmd.CommonPageModeArea;
import com.valvanix.upos.pntr.cmd.PrinterCommandException;
import jpos.JposConst;

/**
 * Replaces the inherited buffers with UnicodeByteArray instances and overrides line closing,
 * snapshots, barcode handling and double-byte detection. Each new buffer gets the flexible-font
 * code page when the capability object provides one, and the configured character set otherwise.
 */
public class UnicodePageModeArea extends CommonPageModeArea {
	/**
	 * Passed to every UnicodeByteArray created here through setDeviceInfoName. It stays empty
	 * until setDeviceInfoFileName is called, and a change affects only buffers created afterwards.
	 */
	private String m_strDeviceInfoFileName = "";
	/**
	 * Holds the first of 932, 936 or 950 found by appendPrintData, or 0 if none has been found. It
	 * keeps its earlier value when a later character set list contains none of them. While it is
	 * 0, check2ByteCharUnicode always returns false and new buffers get kanji mode 0.
	 */
	private int m_iKanjiSet = 0;
	/**
	 * True while the pending text run holds double-byte characters. It selects append_Kanji over
	 * append_Unicode for flushed runs and for control characters. resetCharacterAttributes clears
	 * it.
	 */
	private boolean m_bKanjiMode = false;

	/**
	 * Both buffers must be UnicodeByteArray, because every other method here casts them to that
	 * type.
	 */
	public UnicodePageModeArea() {
		m_objBufferData = new UnicodeByteArray();
		m_objCopyBufferData = new UnicodeByteArray();
	}

	public void setDeviceInfoFileName(String strFileName) {
		m_strDeviceInfoFileName = strFileName;
	}

	/**
	 * Lays out one string in the page area. Newline, carriage return and tab move the cursors and
	 * may close the line through CRLF, and an ESC '|' sequence is expanded by checkESC. A
	 * printable character only advances the cursors and marks where the pending run starts. That
	 * run is encoded later, when a control character, an encoding switch or a wrap comes. If the
	 * text overflows the area, a PrinterCommandException stops the string early but keeps the
	 * lines already built.
	 */
	public void appendPrintData(String strData,
			BasePrinterSetting objPrinterSetting,
			PrinterCommonProperties objPrinterCommonProperties)
			throws IllegalParameterException, PrinterCommandException {

		// Set on the first match so that the loop stops there. For example, the list {437, 936,
		// 932} gives 936.
		boolean boCheck012 = false;
		int[] aiCharSet;
		// まずprinterpropertyのsetCharacterSetにて設定されている中で
		// 最初に漢字コードのコードページを取り出す。
		aiCharSet = objPrinterCommonProperties.getCharacterSetList();
		for (int iCount1 = 0; iCount1 < aiCharSet.length; iCount1++) {
			switch (aiCharSet[iCount1]) {
			case 932:
			case 936:
			case 950:
				boCheck012 = true;
				m_iKanjiSet = aiCharSet[iCount1];
				break;
			}
			if (boCheck012 == true) {
				break;
			}
		}

		if (null == strData) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"strData");
		}
		if (null == objPrinterSetting) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"objPrinterSetting");
		}
		if (null == objPrinterCommonProperties) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"objPrinterCommonProperties");
		}
		// An empty string returns before any setting, cursor, snapshot or counter changes.
		if (strData.equals("")) {
			return;
		}

		setPrintSetting(objPrinterSetting);
		// Station 1 is replaced by the slip selection. The resolved index is used for every
		// capability lookup below.
		int iStation = m_objCurrentPrinterSetting.getStation();
		if (iStation == 1) {
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}

		initializePositionSetting();
		initializeLineSetting();
		m_objPrinterCommonProperties = objPrinterCommonProperties;
		// The baseline starts at the device's baseline dots for the station and is shifted by the
		// vertical position further down. CRLF compares it with the line length along the feed
		// direction.
		m_iCurrentBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(iStation);

		int iPrintAreaHeight = 0;
		int iPrintAreaWidth = 0;
		// Directions 2 and 4 swap the area's width and height, so iPrintAreaWidth is always the
		// extent along a line. For any other direction both values stay 0.
		if (m_iDirection == 2 || m_iDirection == 4) {
			iPrintAreaWidth = m_iPageModePrintAreaHeight;
			iPrintAreaHeight = m_iPageModePrintAreaWidth;
		} else {
			if (m_iDirection == 1 || m_iDirection == 3) {
				iPrintAreaWidth = m_iPageModePrintAreaWidth;
				iPrintAreaHeight = m_iPageModePrintAreaHeight;
			}
		}

		// iReadPos is the start index of the pending run of printable characters, or -1 when
		// nothing is pending. appendActualStringData always returns -1, so each flush also clears
		// the marker.
		int iReadPos = -1;
		int i2ByteChar = 0;
		int i1ByteChar = 0;
		char cData = '\0';
		int iLineSpace = m_objCurrentPrinterSetting.getLineSpacing();
		int iFontNumber = m_objCurrentPrinterSetting.getFontIndex();
		CharacterInformationStruct infoCharacter = m_objDeviceCapabilityStruct.getFontInfo(iFontNumber, iStation);
		int iCurFontWidth = infoCharacter.getWidth();
		int iCurFontHeight = infoCharacter.getHeight();
		int iFontUnit = infoCharacter.getUnit();
		int iCur2ByteCharWidth = infoCharacter.getKanjiWidth();
		int iCur2ByteCharHeight = infoCharacter.getKanjiHeight();
		int iKanjiFontUnit = infoCharacter.getKanjiUnit();
		int iLineFeedNum = 0;

		// With no alignment (-1), the width cursor starts at the horizontal position; otherwise it
		// keeps its current value.
		if (m_iAlignment == -1) {
			m_iWidthCursor = m_iHorizontalPosition;
		}
		m_iHeightCursor = m_iVerticalPosition;
		m_iCurrentBaseLine += m_iVerticalPosition;

		// Density 1 doubles the horizontal dot values. For example, a unit-0 font 12 dots wide
		// becomes 24, while a font whose unit is not 0 keeps its width.
		if (m_iDensity == 1) {
			iPrintAreaWidth *= 2;
			m_iWidthCursor *= 2;
			if (iFontUnit == 0) {
				iCurFontWidth *= 2;
			}
			if (iKanjiFontUnit == 0) {
				iCur2ByteCharWidth *= 2;
			}
		}
		// m_bFirstLine makes the first CRLF emit the direction and vertical-position commands. The
		// current font fields stay 0 until a printable character sets them.
		m_bFirstLine = true;
		m_iCurrentFontWidth = 0;
		m_iCurrentFontHeight = 0;
		m_iCurrentFontUnit = 0;

		try {
			// The snapshot is taken before anything changes, so undoPageModeData can restore this
			// point. The finally block discards the snapshot again.
			savePageModeData();
			if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
				int iFlexibleFontDefine = ((ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct)
						.getFlexibleFontCodePage(iStation, objPrinterSetting.getFontIndex());
				if (iFlexibleFontDefine != -1) {
					m_objBufferData.setCodePage(iFlexibleFontDefine);
				} else {
					m_objBufferData.setCodePage(objPrinterCommonProperties.getCharacterSet());
				}
			} else {
				m_objBufferData.setCodePage(objPrinterCommonProperties.getCharacterSet());
			}

			((UnicodeByteArray) m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
			((UnicodeByteArray) m_objBufferData)
					.setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());
			// With no double-byte code page, kanji mode is 0; otherwise the setting's Unicode
			// kanji mode is used.
			if (0 == m_iKanjiSet) {
				((UnicodeByteArray) m_objBufferData).setKanjiMode(0);
			} else {
				int iKanjiModeForUnicode = objPrinterSetting.getKanjiModeForUnicode();
				((UnicodeByteArray) m_objBufferData) .setKanjiMode(iKanjiModeForUnicode);
			}

			// Attributes are reset so that ESC sequences in this string start from the defaults.
			resetCharacterAttributes();
			String strDataWithLogo = appendLogo(strData);
			int iStrLen = strDataWithLogo.length();
			for (int iCount = 0; iCount < iStrLen; ++iCount) {
				cData = strDataWithLogo.charAt(iCount);
				// Flushes the pending run first. The height cursor advances here only at column 0,
				// because a line that already holds characters advanced when its first character
				// was laid out. The feed is counted only if it fits, but CRLF is always called.
				// For example, cursor 100, spacing 30 and area 120 give 130 > 120, so there is no
				// count and no advance.
				if (cData == '\n') {
					iReadPos = appendActualStringData(strDataWithLogo, iReadPos, iCount);
					if (m_iHeightCursor + iLineSpace <= iPrintAreaHeight) {
						if (m_iWidthCursor == 0) {
							m_iHeightCursor += iLineSpace;
						}
						++iLineFeedNum;
					}
					CRLF(m_objCurrentPrinterSetting.getLineSpacing());

					// A '\r' right after '\n' is consumed, so "\n\r" gives a single break.
					if (iCount < iStrLen - 1 && strDataWithLogo.charAt(iCount + 1) == '\r') {
						++iCount;
					}
				} else if (cData == '\r') {
					iReadPos = appendActualStringData(strDataWithLogo, iReadPos, iCount);
					// Breaks the line only if it holds text and the next character is not '\n', so
					// "\r\n" breaks once, on the '\n'. A station whose minimum line spacing is 0
					// gets a zero-spacing CRLF with no height advance. Otherwise the line breaks
					// only while the spacing strictly fits.
					if (m_iWidthCursor != 0
							&& (iCount >= iStrLen - 1 || strDataWithLogo.charAt(iCount + 1) != '\n')) {
						if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStation) == 0) {
							CRLF(0);
						} else {
							if (m_iHeightCursor + iLineSpace < iPrintAreaHeight) {
								CRLF(m_objCurrentPrinterSetting.getLineSpacing());
								m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();
								++iLineFeedNum;
							}
						}
					}
				} else if (cData == '\t') {
					int iCurDefaultWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation);
					int iCurDefaultHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation);
					if (m_iDensity == 1) {
						iCurDefaultWidth *= 2;
					}
					int iHorizontalTabUnitDot = iCurDefaultWidth * 8;
					// Tab stops fall every 8 default character widths, and the next stop is always
					// strictly beyond the cursor. For example, width 12 gives a unit of 96: cursor
					// 100 goes to 192, and cursor 96 also goes to 192.
					int iHorizontalTabPos = (m_iWidthCursor + iHorizontalTabUnitDot) / iHorizontalTabUnitDot
							* iHorizontalTabUnitDot;
					// A tab past the right edge writes the text before it, fills the line and
					// forces a line break; the tab itself is not emitted.
					if (iHorizontalTabPos > iPrintAreaWidth) {
						iReadPos = appendActualStringData(strDataWithLogo, iReadPos, iCount);
						m_iWidthCursor = iPrintAreaWidth;
						CRLF(m_objCurrentPrinterSetting.getLineSpacing());
					} else {
						// With an alignment set, the gap is filled with spaces in the font that
						// matches the default width and height. The current font, bold, underline
						// and size are restored afterwards. When reverse video is on,
						// createReverseVideoCommand calls bracket the spaces.
						if (m_iAlignment != -1) {
							ByteArray objTabCode = new UnicodeByteArray();
							if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
								int iFlexibleFontDefine = ((ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct)
										.getFlexibleFontCodePage(iStation, objPrinterSetting.getFontIndex());
								if (iFlexibleFontDefine != -1) {
									objTabCode.setCodePage(iFlexibleFontDefine);
								} else {
									objTabCode.setCodePage(objPrinterCommonProperties.getCharacterSet());
								}
							} else {
								objTabCode.setCodePage(objPrinterCommonProperties.getCharacterSet());
							}
							// Integer division drops any fraction: stop 192, cursor 100 and width
							// 12 give 92 / 12 = 7 spaces.
							int iTabWidth = (iHorizontalTabPos - m_iWidthCursor) / iCurDefaultWidth;
							CharacterInformationStruct objBaseFontInfo;
							int iDefaultFontIndex = 0;
							// Scans font indexes from 0 until width and height both match the
							// defaults. A null from getFontInfo ends the scan and leads to the
							// IllegalParameterException below.
							while (true) {
								objBaseFontInfo = m_objDeviceCapabilityStruct.getFontInfo(iDefaultFontIndex, iStation);
								if (objBaseFontInfo != null) {
									if (iCurDefaultWidth == objBaseFontInfo.getWidth()) {
										if (iCurDefaultHeight == objBaseFontInfo.getHeight()) {
											break;
										}
									}
								}
								iDefaultFontIndex++;
								if (objBaseFontInfo == null) {
									break;
								}
							}
							if (objBaseFontInfo == null) {
								throw new IllegalParameterException(-1, "Default font index was not found.");
							}

							objTabCode.append(m_objCommandCreator.getCommandFont(iDefaultFontIndex, false,
									0, 1, 1, iStation));
							boolean bReverseVideo = m_bReverseVideo;
							if (bReverseVideo) {
								objTabCode.append(createReverseVideoCommand(false, true));
							}
							// タブ位置までスペースで埋める
							for (int iTabCount = 0; iTabCount < iTabWidth; ++iTabCount) {
								objTabCode.append(32);
							}
							objTabCode.append(m_objCommandCreator.getCommandFont(iFontNumber, m_bBold, m_iUnderLineThickness,
									m_aiFontSize[1], m_aiFontSize[0], iStation));
							if (bReverseVideo) {
								objTabCode.append(createReverseVideoCommand(true, true));
							}
							// The pending run is flushed before the tab bytes so that the text
							// keeps its order. continue skips the plain-tab path below.
							iReadPos = appendActualStringData(strDataWithLogo, iReadPos, iCount);
							m_objBufferData.append(objTabCode.getBytes());
							m_iWidthCursor = iHorizontalTabPos;
							continue;
						}
						// Without an alignment, the tab character itself is encoded in the current
						// mode and the cursor jumps to the stop.
						iReadPos = appendActualStringData(strDataWithLogo, iReadPos, iCount);
						if (true == m_bKanjiMode) {
							((UnicodeByteArray) m_objBufferData).append_Kanji(cData,
									m_iKanjiSet);
						} else {
							((UnicodeByteArray) m_objBufferData).append_Unicode(cData);
						}
						m_iWidthCursor = iHorizontalTabPos;
					}
				} else if (strDataWithLogo.startsWith("\u001b|", iCount)) {
					// checkESC parses from just after "ESC|" and reports in aiDetailDefineCmd[0]
					// how far to advance. With the loop increment, reading resumes at iCount +
					// value + 1.
					iReadPos = appendActualStringData(strDataWithLogo, iReadPos, iCount);
					int[] aiDetailDefineCmd = new int[1];
					aiDetailDefineCmd[0] = 0;
					m_objBufferData.append(checkESC(strDataWithLogo, iCount + 2, aiDetailDefineCmd));
					iCount += aiDetailDefineCmd[0];
					if (aiDetailDefineCmd[0] > 1) {
						m_objCurrentPrinterSetting.setIncludeEscSequence(1);
					}

				} else if (cData > 0x1F) {
					int iRotationMode = 0;
					int iReferenceHeight = m_aiFontSize[0];
					int iReferenceWidth = m_aiFontSize[1];
					int iHeightAboveBaseLine = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
					int iHeightBelowBaseLine = 0;
					int iCharWidth = iCurFontWidth;
					int iCharHeight = iCurFontHeight;
					boolean bCheck2ByteChar = false;

					m_iCurrentFontWidth = iCurFontWidth;
					m_iCurrentFontHeight = iCurFontHeight;
					m_iCurrentFontUnit = iFontUnit;
					if (iCharHeight > iHeightAboveBaseLine) {
						iHeightBelowBaseLine = iCharHeight - iHeightAboveBaseLine;
					}

					// A double-byte character is not measured when the station has no kanji font
					// number above 0, or when its 2-byte metrics are zero. If a run is already
					// pending, the character is still inside the substring that is flushed later.
					bCheck2ByteChar = check2ByteCharUnicode(cData, m_iKanjiSet, m_objPrinterCommonProperties.getCharacterSet());
					if (false != bCheck2ByteChar) {
						int iKanjiFontNumber = m_objDeviceCapabilityStruct.getKanjiFontNumber(iStation);
						if (iKanjiFontNumber <= 0) {
							continue;
						}
						iHeightAboveBaseLine = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
						iCharWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
						iCharHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
						m_iCurrentFontWidth = iCur2ByteCharWidth;
						m_iCurrentFontHeight = iCur2ByteCharHeight;
						m_iCurrentFontUnit = iKanjiFontUnit;
						if (iCharHeight > iHeightAboveBaseLine) {
							iHeightBelowBaseLine = iCharHeight - iHeightAboveBaseLine;
						}

						if (iHeightAboveBaseLine == 0 || iCharWidth == 0 || iCharHeight == 0) {
							continue;
						}

						// When the encoding changes, the pending run is flushed in the old mode
						// first, so each flushed run uses one encoding.
						if (!m_bKanjiMode) {
							iReadPos = appendActualStringData(strDataWithLogo, iReadPos, iCount);
						}
						m_bKanjiMode = true;
					} else {
						if (m_bKanjiMode) {
							iReadPos = appendActualStringData(strDataWithLogo, iReadPos, iCount);
						}
						m_bKanjiMode = false;
					}
					// Wraps before a character that would pass the right edge. For example, cursor
					// 560, advance 24 and area 576 give 584 > 576, so the line breaks first.
					if (m_iWidthCursor + iCharWidth * iReferenceHeight > iPrintAreaWidth) {
						iReadPos = appendActualStringData(strDataWithLogo, iReadPos, iCount);
						CRLF(m_objCurrentPrinterSetting.getLineSpacing());
						m_iWidthCursor = 0;
					}
					// The first character on a line sets the baseline metrics; later characters
					// can only raise them through Math.max.
					if (m_iWidthCursor == 0) {
						m_iAboveBaseLineDots = iHeightAboveBaseLine;
						m_iBelowBaseLineDots = iHeightBelowBaseLine;
					}
					int iCharHeightDots = iCharHeight * iReferenceWidth;
					m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iHeightAboveBaseLine * iReferenceWidth);
					m_iBelowBaseLineDots = Math.max(m_iBelowBaseLineDots, iHeightBelowBaseLine * iReferenceWidth);
					m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeightDots);
					if (m_iWidthCursor != 0) {
						// A taller character in mid-line increases the feed by the difference. For
						// example, feed 24 and a new height of 48 move the cursor down by 24; if
						// that would pass the area, the string fails.
						if (m_iMaxCharHeightDots > m_iFeedValue) {
							int iMoved = m_iMaxCharHeightDots - m_iFeedValue;
							if (m_iHeightCursor + iMoved > iPrintAreaHeight) {
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
										ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
										"The print data is sticking out of the valid print area.");
							}
							m_iHeightCursor += iMoved;
							m_iFeedValue += iMoved;
						}
					}
					// The first character on a line reserves its height plus underline dots
					// (thickness + 1 when underlined), and the feed is that or the line spacing,
					// whichever is larger. If even the character does not fit, the string fails.
					// If only the full feed does not fit, the cursor advances just by the
					// character: cursor 540, area 576, height 24, spacing 60 gives 600 > 576, so
					// the cursor moves 24 to 564.
					if (m_iWidthCursor == 0) {
						if (m_iUnderLineThickness > 0) {
							m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1);
						}
						int iMoved = iCharHeightDots + m_iUnderLineDots;
						int iFeed = iMoved;
						if (iLineSpace > iMoved) {
							iFeed = iLineSpace;
						}
						if (m_iHeightCursor + iMoved > iPrintAreaHeight) {
							throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"The print data is sticking out of the valid print area.");
						}
						if (m_iHeightCursor + iFeed > iPrintAreaHeight) {
							m_iHeightCursor += iCharHeightDots + m_iUnderLineDots;
							m_iFeedValue = iCharHeightDots + m_iUnderLineDots;
						} else {
							m_iHeightCursor += iFeed;
							m_iFeedValue = iFeed;
						}
					}

					m_iWidthCursor += iCharWidth * iReferenceHeight;
					++m_iWidthCharCursor;

					// Every printable code from 33 up, double-byte characters included, counts in
					// i1ByteChar. The else branch is reached only by code 32.
					if (cData >= 33) {
						++i1ByteChar;
					} else if (true == check2ByteCharUnicode(cData, m_iKanjiSet,
							m_objPrinterCommonProperties.getCharacterSet())) {
						++i2ByteChar;
					}

					// The first printable character after a flush starts the pending run.
					if (iReadPos == -1) {
						iReadPos = iCount;
					}
				} else {
					// Other control codes below 0x20 flush the pending run and are then encoded
					// themselves in the current mode.
					iReadPos = appendActualStringData(strDataWithLogo, iReadPos, iCount);
					if (true == m_bKanjiMode) {
						((UnicodeByteArray) m_objBufferData).append_Kanji(cData,m_iKanjiSet);
					} else {
						((UnicodeByteArray) m_objBufferData).append_Unicode(cData);
					}
				}
			}

			// Flushes the trailing run. A non-empty buffer is closed with CRLF and counted as one
			// printed line.
			appendActualStringData(strDataWithLogo, iReadPos, iStrLen);
			if (m_objBufferData.getBytes().length != 0) {
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());
				m_objPrintStruct.setLinePrintedCount(1);
			}
			// The normal command always leaves the buffer non-empty, so it is added to the list
			// here together with the character and line-feed counts.
			m_objBufferData.append(createNormalCommand());
			resetCharacterAttributes();
			if (m_objBufferData.getBytes().length != 0) {
				m_listPageModeData.add(m_objBufferData);
				m_objBufferData = new UnicodeByteArray();
				if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
					int iFlexibleFontDefine = ((ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct)
							.getFlexibleFontCodePage(iStation, objPrinterSetting.getFontIndex());
					if (iFlexibleFontDefine != -1) {
						m_objBufferData.setCodePage(iFlexibleFontDefine);
					} else {
						m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
					}
				} else {
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}
				((UnicodeByteArray) m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
				if (0 == m_iKanjiSet) {
					((UnicodeByteArray) m_objBufferData).setKanjiMode(0);
				}
				m_objPrintStruct.setCharPrintedCount(i1ByteChar + i2ByteChar);
				m_objPrintStruct.setLineFeedCount(iLineFeedNum);
			}
			// Reports the character table and international set of the fresh buffer back to the
			// caller's setting.
			objPrinterSetting.setCharacterSet(((UnicodeByteArray) m_objBufferData).getTableInfo());
			objPrinterSetting.setInternationalCharacter(((UnicodeByteArray) m_objBufferData).getISetInfo());
		} catch (PrinterCommandException e) {
			// On overflow, the lines built so far are closed out the same way as on success and
			// then kept. Nothing is undone here, and the finally block still discards the
			// snapshot.
			if (m_objBufferData.getBytes().length != 0) {
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());
				m_objPrintStruct.setLinePrintedCount(1);
			}
			m_objBufferData.append(createNormalCommand());
			resetCharacterAttributes();
			if (m_objBufferData.getBytes().length != 0) {
				m_listPageModeData.add(m_objBufferData);
				m_objBufferData = new UnicodeByteArray();
				if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
					int iFlexibleFontDefine = ((ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct)
							.getFlexibleFontCodePage(iStation, objPrinterSetting.getFontIndex());
					if (iFlexibleFontDefine != -1) {
						m_objBufferData.setCodePage(iFlexibleFontDefine);
					} else {
						m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
					}
				} else {
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}

				((UnicodeByteArray) m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
				if (0 == m_iKanjiSet) {
					((UnicodeByteArray) m_objBufferData).setKanjiMode(0);
				}
				m_objPrintStruct.setCharPrintedCount(i1ByteChar + i2ByteChar);
				m_objPrintStruct.setLineFeedCount(iLineFeedNum);
			}
			return;
		} finally {
			flushSavedPageModeData();
		}
	}

	/**
	 * Resets the cursors, empties the buffer and the list, and drops the print struct, so
	 * getPageModeData then takes its no-characters path. The buffer's code page is set only once
	 * the properties are known.
	 */
	public void flushPageModeData() {
		m_iWidthCursor = 0;
		m_iWidthCharCursor = 0;
		m_iHeightCursor = 0;
		m_objBufferData = null;
		m_objBufferData = new UnicodeByteArray();
		if (null != m_objPrinterCommonProperties) {
			if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
				int iStation = m_objCurrentPrinterSetting.getStation();
				if (iStation == 1) {
					iStation = m_objCurrentPrinterSetting.getSlipSelection();
				}
				int iFlexibleFontDefine = ((ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct)
						.getFlexibleFontCodePage(iStation, m_objCurrentPrinterSetting.getFontIndex());
				if (iFlexibleFontDefine != -1) {
					m_objBufferData.setCodePage(iFlexibleFontDefine);
				} else {
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}
			} else {
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}
		m_listPageModeData.clear();
		m_listPageModeData = new ArrayList<>();
		m_objPrintStruct = null;
		flushSavedPageModeData();
	}

	/**
	 * Turns the current buffer into one line entry. If the baseline plus the sub-font offset
	 * passes the line length along the feed direction, the buffered line is discarded and the
	 * baseline pinned to that length. That path returns without resetting the cursors or line
	 * metrics.
	 */
	protected void CRLF(int iLineSpacing) {
		ByteArray objCode = new UnicodeByteArray();
		int iSubFontUnderFontBy = 0;
		int iCharBaseLinePos = 0;
		int iSubFontDescent = 0;
		int iMaxLineLength = 0;
		int iLineFeedValue = 0;

		iCharBaseLinePos = m_objDeviceCapabilityStruct.getBaseLineDots(m_iStationIndex);
		iSubFontDescent = m_iCurrentFontHeight - iCharBaseLinePos;

		// Directions 1 and 3 measure the feed direction by the area height, and directions 2 and 4
		// by its width.
		if (m_iDirection == 1 || m_iDirection == 3) {
			iMaxLineLength = m_iPageModePrintAreaHeight;
		} else {
			if (m_iDirection == 2 || m_iDirection == 4) {
				iMaxLineLength = m_iPageModePrintAreaWidth;
			}
		}

		// An above-baseline part taller than the device baseline needs an extra feed before the
		// line. For example, baseline 20 and above-baseline 30 give a feed of 10 dots.
		if (m_iAboveBaseLineDots > iCharBaseLinePos) {
			iSubFontUnderFontBy = m_iAboveBaseLineDots - iCharBaseLinePos;
		}

		if (m_iCurrentBaseLine + iSubFontUnderFontBy > iMaxLineLength) {
			m_iCurrentBaseLine = iMaxLineLength;
			m_objBufferData = null;
			m_objBufferData = new UnicodeByteArray();
			if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
				int iStation = m_objCurrentPrinterSetting.getStation();
				if (iStation == 1) {
					iStation = m_objCurrentPrinterSetting.getSlipSelection();
				}
				int iFlexibleFontDefine = ((ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct)
						.getFlexibleFontCodePage(iStation, m_objCurrentPrinterSetting.getFontIndex());
				if (iFlexibleFontDefine != -1) {
					m_objBufferData.setCodePage(iFlexibleFontDefine);
				} else {
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}
			} else {
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
			((UnicodeByteArray) m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
			if (0 == m_iKanjiSet) {
				((UnicodeByteArray) m_objBufferData)
						.setKanjiMode(0);
			}
			return;
		}

		// The feed after the line is the spacing or the below-baseline dots, whichever is larger.
		// Underline dots are added when the setting's spacing leaves no room below the tallest
		// character, or only the shortfall when room is partial. For example, spacing 30, height
		// 24 and underline 8 leave a gap of 6, so 2 is added.
		iLineFeedValue = iLineSpacing;
		if (m_iBelowBaseLineDots > iLineFeedValue) {
			iLineFeedValue = m_iBelowBaseLineDots;
		}

		if (m_iUnderLineDots != 0) {
			if (m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots <= 0) {
				iLineFeedValue += m_iUnderLineDots;
			} else {
				if (m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots < m_iUnderLineDots) {
					iLineFeedValue += m_iUnderLineDots - (m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots);
				}
			}
		}
		int iPrintPosition = 0;
		// Only the first line without an alignment starts at the horizontal position; every other
		// line starts at 0.
		if (m_iAlignment == -1) {
			if (true == m_bFirstLine) {
				iPrintPosition = m_iHorizontalPosition;
			}
		}
		// The first line carries the direction and absolute vertical-position commands. Because
		// m_bFirstLine is cleared below, they are sent once per appendPrintData.
		if (true == m_bFirstLine) {
			objCode.append(createPrintDirectionCommand(true));
			objCode.append(createVerticalPositionCommand(iCharBaseLinePos + m_iVerticalPosition, true));
		}
		if (iSubFontUnderFontBy != 0) {
			objCode.append(m_objCommandCreator.getCommandUnitFeed(iSubFontUnderFontBy));
		}
		// The line is stored as one entry in this order: optional pre-feed, horizontal position,
		// text bytes, then the line feed.
		objCode.append(createHorizontalPositionCommand(iPrintPosition, true));
		objCode.append(m_objBufferData.getBytes());
		objCode.append(m_objCommandCreator.getCommandUnitFeed(iLineFeedValue));

		// The baseline advances by both feeds, so the overflow test above tracks the dots used.
		m_iCurrentBaseLine += iSubFontUnderFontBy;
		m_iCurrentBaseLine += iLineFeedValue;
		m_listPageModeData.add(objCode);

		m_objBufferData = new UnicodeByteArray();
		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
			int iStation = m_objCurrentPrinterSetting.getStation();
			if (iStation == 1) {
				iStation = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iFlexibleFontDefine = ((ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct)
					.getFlexibleFontCodePage(iStation, m_objCurrentPrinterSetting.getFontIndex());
			if (iFlexibleFontDefine != -1) {
				m_objBufferData.setCodePage(iFlexibleFontDefine);
			} else {
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		} else {
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}
		((UnicodeByteArray) m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
		if (0 == m_iKanjiSet) {
			((UnicodeByteArray) m_objBufferData).setKanjiMode(0);
		}
		// Line metrics restart for the next line, with the above-baseline part taken from the
		// setting's current character.
		m_iWidthCursor = 0;
		m_iMaxCharHeightDots = 0;
		m_iUnderLineDots = 0;
		m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
		m_iBelowBaseLineDots = 0;
		m_iFeedValue = 0;
		m_bFirstLine = false;
	}

	/**
	 * Restores the state saved by savePageModeData and then discards the snapshot, so each
	 * snapshot can be restored once. ArrayList.clone is shallow, so the restored list holds the
	 * same entry objects that were present at the snapshot. The buffer is rebuilt from the copied
	 * bytes with its code page and device name, but not its kanji mode, and the print counters are
	 * reset.
	 */
	protected void undoPageModeData() {
		m_listPageModeData.clear();
		m_listPageModeData = null;
		m_listPageModeData = (ArrayList) m_listCopyPageModeData.clone();
		m_objBufferData = new UnicodeByteArray(m_objCopyBufferData.getBytes());
		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
			int iStation = m_objCurrentPrinterSetting.getStation();
			if (iStation == 1) {
				iStation = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iFlexibleFontDefine = ((ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct)
					.getFlexibleFontCodePage(iStation, m_objCurrentPrinterSetting.getFontIndex());
			if (iFlexibleFontDefine != -1) {
				m_objBufferData.setCodePage(iFlexibleFontDefine);
			} else {
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		} else {
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}
		((UnicodeByteArray) m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
		m_objPrintStruct.resetCountData();
		m_iFeedValue = m_iCopyFeedValue;
		m_iPageModeHeight = m_iCopyPageModeHeight;
		m_iPageModeWidth = m_iCopyPageModeWidth;
		m_iWidthCursor = m_iCopyWidthCursor;
		m_iWidthCharCursor = m_iCopyCursorPosition;
		m_iHeightCursor = m_iCopyHeightCursor;
		m_iUnderLineDots = m_iCopyUnderLineDots;
		m_iMaxCharHeightDots = m_iCopyMaxCharHeightDots;
		m_iAboveBaseLineDots = m_iCopyAboveBaseLineDots;
		flushSavedPageModeData();
	}

	/**
	 * Adds the buffer as a raw entry with no positioning commands. It is replaced by a fresh
	 * buffer configured the same way as in CRLF.
	 */
	protected void addDataBufferToList() {
		m_listPageModeData.add(m_objBufferData);
		m_objBufferData = new UnicodeByteArray();
		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
			int iStation = m_objCurrentPrinterSetting.getStation();
			if (iStation == 1) {
				iStation = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iFlexibleFontDefine = ((ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct)
					.getFlexibleFontCodePage(iStation, m_objCurrentPrinterSetting.getFontIndex());
			if (iFlexibleFontDefine != -1) {
				m_objBufferData.setCodePage(iFlexibleFontDefine);
			} else {
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		} else {
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}
		((UnicodeByteArray) m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
		if (0 == m_iKanjiSet) {
			((UnicodeByteArray) m_objBufferData).setKanjiMode(0);
		}
	}

	/**
	 * Encodes strData from iBeginPos up to but not including iEndPos in the current mode, and does
	 * nothing when iBeginPos is -1. It always returns -1, so callers clear their pending-run
	 * marker. Any exception is caught and ignored.
	 */
	protected int appendActualStringData(String strData, int iBeginPos, int iEndPos) {
		int iReturn = -1;
		try {
			if (iBeginPos != -1) {
				if (m_bKanjiMode) {
					// ステーション1かつ通常密度では漢字の代わりに"?"を出力する
					if ((m_objCurrentPrinterSetting.getStation() == 1)
							&& (m_iDensity == 0)) {
						// A 3-character run becomes "???".
						int iCharNum = strData.substring(iBeginPos, iEndPos).length();
						String strTemp = "";
						for (int iCount1 = 0; iCount1 < iCharNum; iCount1++) {
							strTemp += "?";
						}
						((UnicodeByteArray) m_objBufferData).append_Kanji(strTemp,
								m_iKanjiSet);
					} else {
						((UnicodeByteArray) m_objBufferData).append_Kanji(strData.substring(iBeginPos, iEndPos),
								m_iKanjiSet);
					}
				} else {
					((UnicodeByteArray) m_objBufferData).append_Unicode(strData.substring(iBeginPos, iEndPos));
				}
			}
		} catch (Exception e) {}
		return iReturn;
	}

	/**
	 * Parses an embedded barcode description and passes the generated command to
	 * appendBarcodeData. Every path returns an empty array, and boWriteLog decides whether invalid
	 * input throws or returns empty.
	 */
	protected byte[] createBarCodeCommand(int iBarCodeType, String strPrintString, boolean boWriteLog)
			throws PrinterCommandException {

		int iStation;
		int iDirection;
		int iPageModePrintAreaSize;
		PrinterCommonProperties objPrinterProperty = m_objPrinterCommonProperties;
		iStation = m_objCurrentPrinterSetting.getStation();
		if (iStation == 1) {
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}
		// The resolved station needs both the barcode capability and the page-mode barcode
		// capability.
		if (!(objPrinterProperty.getCapStnBarCode(iStation) & objPrinterProperty.getCapStnPageModeBarCode(iStation))) {
			return new byte[0];
		}
		// Only directions 1 to 4 are handled, and station 4 produces nothing.
		iDirection = getPrintDirection();
		if (iDirection == 1
				|| iDirection == 3) {
			iPageModePrintAreaSize = m_iPageModePrintAreaWidth;
		} else if (iDirection == 2
				|| iDirection == 4) {
			iPageModePrintAreaSize = m_iPageModePrintAreaHeight;
		} else {
			return new byte[0];
		}

		if (iStation == 4) {
			return new byte[0];
		}

		UnicodeByteArray objReturn = new UnicodeByteArray();
		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
			int iFlexibleFontDefine = ((ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct)
					.getFlexibleFontCodePage(iStation, m_objCurrentPrinterSetting.getFontIndex());
			if (iFlexibleFontDefine != -1) {
				objReturn.setCodePage(iFlexibleFontDefine);
			} else {
				objReturn.setCodePage(objPrinterProperty.getCharacterSet());
			}
		} else {
			objReturn.setCodePage(objPrinterProperty.getCharacterSet());
		}

		if (m_iWidthCharCursor != 0) {
			objReturn.append("\n");
		}

		int iEndPos[] = { 0 };
		// The description must start with 's' and end with 'e'. parseBarCodeAttribute reads the
		// five values in marker order and leaves in iEndPos[0] the index after which the data
		// starts.
		if (strPrintString.startsWith("s") && strPrintString.endsWith("e")) {

			int iSymbologyPos = -1, iWidth = -1, iHeight = -1, iAlignment = -1, iTextPosition = -1;

			iSymbologyPos = parseBarCodeAttribute(strPrintString, "s", "h", iEndPos);
			iWidth = parseBarCodeAttribute(strPrintString, "h", "w", iEndPos);
			iHeight = parseBarCodeAttribute(strPrintString, "w", "a", iEndPos);
			iAlignment = parseBarCodeAttribute(strPrintString, "a", "t", iEndPos);
			iTextPosition = parseBarCodeAttribute(strPrintString, "t", "d", iEndPos);

			int iDEndPos = iEndPos[0];
			int iDATAStartPos = strPrintString.length() - 1;
			// Rejects a negative symbology, a width or height not above 0, or a data start that is
			// missing or past the final 'e'.
			if (iSymbologyPos < 0 || iWidth <= 0 || iHeight <= 0
					|| iDEndPos < 0 || iDATAStartPos < 0 || iDEndPos > iDATAStartPos) {
				if (boWriteLog) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
							"Barcode print is not supported.");
				} else {
					return new byte[0];
				}
			}
			String strDATA = strPrintString.substring(iDEndPos + 1, iDATAStartPos);

			int iAngle = m_objCurrentPrinterSetting.getRotationMode();

			BaseBarCodeCommandCreator objBarCode = null;
			try {
				m_objCommonPrinterService.setBarCodeSymbology(iSymbologyPos);

				// バーコードクリエイター初期化
				objBarCode = m_objCommonPrinterService.createBarCodeInstance(iStation, iWidth,
								iHeight, iAlignment, iTextPosition, iAngle);

				// GS1 creators also receive dpi and area sizes. With a text position other than
				// -11, the HRI width is the default character width times the data length: width
				// 12 and 13 data characters give 156.
				if (objBarCode instanceof BarCodeCommandCreator_GS1) {

					BarCodeCommandCreator_GS1 objBarCodeRSS = (BarCodeCommandCreator_GS1) objBarCode;

					objBarCodeRSS.setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(iStation));
					objBarCodeRSS.setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(iStation));
					objBarCodeRSS.setPrintAreaX(objPrinterProperty.getStnLineWidth(iStation));
					objBarCodeRSS.setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStation));

					if (iTextPosition != -11) {
						objBarCodeRSS.setHRIFontSizeX(m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation)
								* strDATA.length());
						objBarCodeRSS.setHRIFontSizeY(objPrinterProperty.getStnLineHeight(iStation));
					} else {
						objBarCodeRSS.setHRIFontSizeX(0);
						objBarCodeRSS.setHRIFontSizeY(0);
					}
				}

				// The data is converted for the symbology and passed to appendBarcodeData. A
				// PrinterCommandException from there propagates, while other unexpected exceptions
				// return empty.
				appendBarcodeData(objBarCode.createBarCodeCommand(iSymbologyPos,
						m_objCommonPrinterService.convertBarCodeData(strDATA, iSymbologyPos), false),
						m_objCurrentPrinterSetting, objPrinterProperty);

			} catch (IllegalParameterException exParameter) {
				if (boWriteLog) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
							"Embedded attribute is invalid. It does not match the attribute specification.");
				} else {
					return new byte[0];
				}
			} catch (PrintBarCodeException exPrintBC) {
				if (boWriteLog) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
							"Embedded attribute is invalid. It does not match the attribute specification.");
				} else {
					return new byte[0];
				}
			} catch (PrinterCommandException exPrinter) {
				throw exPrinter;
			} catch (Exception e) {
				return new byte[0];
			}
		} else {
			if (boWriteLog) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
						"Embedded attribute is invalid. It does not match the attribute specification.");
			} else {
				return new byte[0];
			}
		}
		return new byte[0];
	}

	/**
	 * Copies the list (shallow), the buffer bytes and every cursor and line metric into the
	 * m_*Copy fields. The code page is applied to the live buffer here, while the copy receives
	 * only the device info name.
	 */
	protected void savePageModeData() {
		m_listCopyPageModeData.clear();
		m_listCopyPageModeData = null;

		m_listCopyPageModeData = (ArrayList) m_listPageModeData.clone();
		m_objCopyBufferData = new UnicodeByteArray(m_objBufferData.getBytes());
		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
			int iStation = m_objCurrentPrinterSetting.getStation();
			if (iStation == 1) {
				iStation = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iFlexibleFontDefine = ((ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct)
					.getFlexibleFontCodePage(iStation, m_objCurrentPrinterSetting.getFontIndex());
			if (iFlexibleFontDefine != -1) {
				m_objBufferData.setCodePage(iFlexibleFontDefine);
			} else {
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		} else {
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}

		((UnicodeByteArray) m_objCopyBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
		m_iCopyFeedValue = m_iFeedValue;
		m_iCopyPageModeHeight = m_iPageModeHeight;
		m_iCopyPageModeWidth = m_iPageModeWidth;
		m_iCopyPrintDirection = m_iDirection;
		m_iCopyWidthCursor = m_iWidthCursor;
		m_iCopyCursorPosition = m_iWidthCharCursor;
		m_iCopyHeightCursor = m_iHeightCursor;
		m_iCopyAboveBaseLineDots = m_iAboveBaseLineDots;
		m_iCopyMaxCharHeightDots = m_iMaxCharHeightDots;
		m_iCopyUnderLineDots = m_iUnderLineDots;
	}

	/**
	 * Discards the snapshot: an empty list, an empty copy buffer with code page -1 and an empty
	 * device name, and every copied counter set to 0.
	 */
	protected void flushSavedPageModeData() {
		m_listCopyPageModeData.clear();
		m_listCopyPageModeData = null;
		m_listCopyPageModeData = new ArrayList<>();
		m_objCopyBufferData = null;
		m_objCopyBufferData = new UnicodeByteArray(0);
		m_objCopyBufferData.setCodePage(-1);
		((UnicodeByteArray) m_objCopyBufferData).setDeviceInfoName("");
		m_iCopyFeedValue = 0;
		m_iCopyPageModeHeight = 0;
		m_iCopyPageModeWidth = 0;
		m_iCopyWidthCursor = 0;
		m_iCopyCursorPosition = 0;
		m_iCopyHeightCursor = 0;
		m_iCopyAboveBaseLineDots = 0;
		m_iCopyMaxCharHeightDots = 0;
		m_iCopyUnderLineDots = 0;
	}

	/**
	 * Only when the character set is 997 or equals the kanji set does the method encode the
	 * character with the matching charset. A 2-byte result counts as double-byte for 932 and 950.
	 * For 936, the bytes are filtered further, and 4-byte results are also considered. Encoding
	 * failures and kanji set 0 give false.
	 */
	protected boolean check2ByteCharUnicode(char cData, int iKanjiSet2,
			int iCharaSet) {
		boolean boReturn = false;
		if (iCharaSet != 997 && iKanjiSet2 != iCharaSet) {
			return false;
		}

		switch (iKanjiSet2) {
		case 932:
			try {
				String strTemp = String.valueOf(new char[] { cData });
				// とりあえずShiftJisで判別している
				byte[] strCng = strTemp.getBytes("MS932");

				if (strCng.length == 2) {
					boReturn = true;
				}
			} catch (Exception e) {
			}
			break;
		case 936:
			try {
				String strTemp = String.valueOf(new char[] { cData });
				byte[] strCng = null;
				// Two-byte character value 8 selects GB2312; any other value selects GB18030.
				if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
					strCng = strTemp.getBytes("GB2312");	
				}else{
					strCng = strTemp.getBytes("GB18030");
				}
				

				if (strCng.length == 2) {
					boReturn = check2ByteChar(strTemp.charAt(0), strCng);
				} else {
					if (strCng.length == 4) {
						boReturn = check4ByteChar(strTemp.charAt(0), strCng);
					} else {
						boReturn = false;
					}
				}

			} catch (Exception e) {
			}
			break;
		case 950:
			try {
				String strTemp = String.valueOf(new char[] { cData });
				byte[] strCng = strTemp.getBytes("MS950");

				if (strCng.length == 2) {
					boReturn = true;
				}
			} catch (Exception e) {
			}
			break;
		}

		return boReturn;
	}

	/**
	 * Restores the defaults: not bold, not italic, no underline, color 1, size 1x1 and no
	 * alignment. Clearing m_bKanjiMode makes the next run start in Unicode mode.
	 */
	protected void resetCharacterAttributes() {
		m_bBold = false;
		m_iUnderLineThickness = 0;
		m_bItalic = false;
		m_iColor = 1;
		m_bReverseVideo = false;
		m_aiFontSize[0] = 1; // 1倍表示
		m_aiFontSize[1] = 1;
		m_iAlignment = -1;
		m_bKanjiMode = false;
	}

	/**
	 * ページモードプリント用データの取得.
	 * 
	 * @return ページモード用プリントデータ
	 * 
	 */
	public byte[] getPageModeData() {
		// Emits the print-area command, a bold command when emphasis is on, then every ByteArray
		// entry in list order, skipping other entries. The list is not cleared, and the setting
		// keeps the table, international set and kanji mode of the last UnicodeByteArray entry.
		ByteArray objReturn = new ByteArray();
		int iStation = 0;
		// 現在の指定されたプリントステーション情報を取得する
		iStation = m_iStationIndex;

		Rectangle objPrintArea = new Rectangle();
		objPrintArea.x = m_iPageModePrintAreaX;
		objPrintArea.y = m_iPageModePrintAreaY;
		objPrintArea.width = m_iPageModePrintAreaWidth;
		objPrintArea.height = m_iPageModePrintAreaHeight;

		// プリント領域の指定.
		objReturn.append(m_objCommandCreator.getCommandPageModePrintArea(objPrintArea));
		// 強調
		if (m_bEmphasis) {
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objReturn.append(m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iStation));
		}
		if (m_listPageModeData.size() != 0) {
			for (int iCount = 0; iCount < m_listPageModeData.size(); ++iCount) {
				Object objTemp = m_listPageModeData.get(iCount);
				if (objTemp instanceof ByteArray) {
					objReturn.append(((ByteArray) objTemp).getBytes());
					if (objTemp instanceof UnicodeByteArray) {
						m_objCurrentPrinterSetting.setCharacterTableForUnicode(((UnicodeByteArray) objTemp).getCharacterTable());
						m_objCurrentPrinterSetting.setInternationalCharForUnicode(((UnicodeByteArray) objTemp).getInternationalCharset());
						m_objCurrentPrinterSetting.setKanjiModeForUnicode(((UnicodeByteArray) objTemp).getKanjiMode());
					}
				}
			}
		}
		// 印字文字が無い場合は、デフォルトフォントが有れば印字方向を切り替えてスペースを出力する
		if (m_objPrintStruct == null || m_objPrintStruct.getCharPrintedCount() == 0) {
			int iFontIndex = 0;
			int iWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth(m_iStationIndex);
			int iHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight(m_iStationIndex);
			boolean boFontIndex = false;
			while (true) {
				CharacterInformationStruct objBaseFontInfo = m_objDeviceCapabilityStruct.getFontInfo(iFontIndex, m_iStationIndex);
				if (objBaseFontInfo != null) {
					if (objBaseFontInfo.getWidth() == iWidth) {
						if (objBaseFontInfo.getHeight() == iHeight) {
							boFontIndex = true;
							break;
						}
					}
				}
				iFontIndex++;
				if (objBaseFontInfo == null) {
					break;
				}
			}
			if (boFontIndex) {
				ByteArray objTempData = new ByteArray();
				objTempData.append(m_objCommandCreator.getCommandPageModePrintDirection(2));
				objTempData.append(32);
				objTempData.append(m_objCommandCreator.getCommandPageModePrintDirection(1));
				objReturn.append(objTempData.getBytes());
			}
		}
		return objReturn.getBytes();

	}

    /**
     * Two-byte character value 8 uses the GB2312 rules; any other value uses the GB18030 rules.
     */
    protected boolean check2ByteChar(char cPrint, byte[] strTemp){
    	boolean boReturn = false;
    	if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
    		boReturn = check2ByteCharForGB2312(cPrint,strTemp);
    	}else{
    		boReturn = check2ByteCharForGB18030(cPrint,strTemp);		    		
    	}
    	return boReturn;
    }
    
    /**
     * Only the GB18030 setting (any value other than 8) can accept a 4-byte result; value 8 always
     * gives false.
     */
    protected boolean check4ByteChar(char cPrint,byte[] strCng){
    	boolean boReturn = false;
    	if(m_objDeviceCapabilityStruct.getTwoByteCharacter() != 8){
    		boReturn = check4ByteCharForGB18030(cPrint,strCng);		    		
    	}
    	return boReturn;
    }
    /**
     * Rejects a byte pair that falls in any listed lead or trail range and accepts every other
     * pair. All comparisons use Java's signed byte values; for example, (byte) 0xF8 is -8.
     */
    protected boolean check2ByteCharForGB2312(char cData,byte[] cCheck2Byte) {
		if (cCheck2Byte[0] < (byte) 0xA1)
			return false;
		if (cCheck2Byte[0] >= (byte) 0xF8)
			return false;
		if (cCheck2Byte[1] < (byte) 0xA0) 
			return false;
		if (cCheck2Byte[1] == (byte) 0xA0 || cCheck2Byte[1] == (byte) 0xFF)
			return false;
		
		if(cCheck2Byte[0]==(byte) 0xA2) {
			if (cCheck2Byte[1] >= (byte) 0xA0 && cCheck2Byte[1] <= (byte) 0xB0) 
				return false;
			if (cCheck2Byte[1] == (byte) 0xe3 || cCheck2Byte[1] == (byte) 0xe4) 
				return false;
			if (cCheck2Byte[1] == (byte) 0xef || cCheck2Byte[1] == (byte) 0xf0) 
				return false;
			if (cCheck2Byte[1] >= (byte) 0xfd)
				return false;
		}
		if (cCheck2Byte[0] == (byte) 0xa4 && cCheck2Byte[1] >= (byte) 0xf4)
			return false;
		if (cCheck2Byte[0] == (byte) 0xa5 && cCheck2Byte[1] >= (byte) 0xf7)
			return false;
			
		if (cCheck2Byte[0] == (byte) 0xa6) {
				if (cCheck2Byte[1] >= (byte) 0xB9 && cCheck2Byte[1] <= (byte) 0xC0)
					return false;
				if (cCheck2Byte[1] >= (byte) 0xD9) 
					return false;
			}
		if (cCheck2Byte[0] == (byte) 0xa7) {
				if (cCheck2Byte[1] >= (byte) 0xC2 && cCheck2Byte[1] <= (byte) 0xD0)
				return false;
				if (cCheck2Byte[1] >= (byte) 0xF2) 
					return false;
			}
		if (cCheck2Byte[0] == (byte) 0xa8) {
				if (cCheck2Byte[1] >= (byte) 0xBB && cCheck2Byte[1] <= (byte) 0xC0)
					return false;
				if (cCheck2Byte[1] >= (byte) 0xC1 && cCheck2Byte[1] <= (byte) 0xC4)
					return false;
				if (cCheck2Byte[1] >= (byte) 0xea)
					return false;
			}
		if (cCheck2Byte[0] == (byte) 0xa9) {
				if (cCheck2Byte[1] <= (byte) 0xa3)
					return false;
				if (cCheck2Byte[1] >= (byte) 0xF0)
					return false;
			}
		if (cCheck2Byte[0] >= (byte) 0xaa && cCheck2Byte[0] <= (byte) 0xaf)
				return false;
		return true;
    }
    
    protected boolean check2ByteCharForGB18030(char cData,byte[] strTemp){
        // Characters in these char ranges are rejected before their bytes are examined.
        if(cData>=0xe766 && cData<=0xe76b){
        	return false;
        }
        if(cData>=0xe76d && cData<=0xe78c){
        	return false;
        }

        if(cData>=0xe797 && cData<=0xe7c6){
        	return false;
        }


        if(cData>=0xe7c9 && cData<=0xe7e6){
        	return false;
        }


        if(cData>=0xe7f4 && cData<=0xe814){
        	return false;
        }

    	int[] iCheck2Byte = new int[2];
		// (byte)(b & 0xFF) gives the same signed value as b, so these ints range from -128 to 127
		// and match the byte constants they are compared with.
		iCheck2Byte[0]= (byte) (strTemp[0] & 0x000000FF);
		iCheck2Byte[1]= (byte) (strTemp[1] & 0x000000FF);
    	
    	if(iCheck2Byte[0]>=(byte) 0xaa && iCheck2Byte[0]<=(byte) 0xaf && iCheck2Byte[1]>=(byte) 0xa1 && iCheck2Byte[1]<=(byte) 0xfe){
        return false;
    }
    	if(iCheck2Byte[0]>=(byte) 0xf8 && iCheck2Byte[0]<=(byte) 0xfd && iCheck2Byte[1]>=(byte) 0xa1 && iCheck2Byte[1]<=(byte) 0xfe){
    		return false;
    	}
    	if(iCheck2Byte[0]>=(byte) 0xa1 && iCheck2Byte[0]<=(byte) 0xa7 && iCheck2Byte[1]>=0x40 && iCheck2Byte[1]<=0x7e){
    		return false;
    	}
		return true;
	}

    /**
     * Accepts only the four listed 4-byte patterns; every other sequence gives false.
     */
    protected boolean check4ByteCharForGB18030(char cPrint,byte[] strCng){
    	int[] iCheck4Byte = new int[4];
		iCheck4Byte[0]= (byte) (strCng[0] & 0x000000FF);
		iCheck4Byte[1]= (byte) (strCng[1] & 0x000000FF);
		iCheck4Byte[2]= (byte) (strCng[2] & 0x000000FF);
		iCheck4Byte[3]= (byte) (strCng[3] & 0x000000FF);

		if(iCheck4Byte[0]==(byte) 0x81 && iCheck4Byte[1]==0x39 && iCheck4Byte[2]==(byte) 0xEE && iCheck4Byte[3]==0x39){
	        return true;
		}
		if(iCheck4Byte[0]==(byte) 0x81 && iCheck4Byte[1]==0x39 && (iCheck4Byte[2]>=(byte) 0xEF && iCheck4Byte[2]<=(byte) 0xfe) && (iCheck4Byte[3]>=0x30 && iCheck4Byte[3]<=0x39)){
	        return true;
		}
		if(iCheck4Byte[0]==(byte) 0xfe && iCheck4Byte[1]==0x30 && (iCheck4Byte[2]>=(byte) 0x81 && iCheck4Byte[2]<=(byte) 0xfe) && (iCheck4Byte[3]>=0x30 && iCheck4Byte[3]<=0x39)){
	        return true;
		}
		if(iCheck4Byte[0]==(byte) 0xfe && iCheck4Byte[1]==0x39 && (iCheck4Byte[2]>=(byte) 0x81 && iCheck4Byte[2]<=(byte) 0xfe) && (iCheck4Byte[3]>=0x30 && iCheck4Byte[3]<=0x39)){
	        return true;
		}

		return false;
    }
    
}
