/*
 * Turns a print string with embedded "ESC |" sequences into printer command bytes, tracking cursor
 * column, line width and alignment. createPrintCommand walks the characters, flushing runs of
 * printable text, handling line breaks and wrapping, and hands each sequence to checkESC, which
 * parses an optional number and a code and dispatches to command builders. Alignment emits a
 * four-byte placeholder per line that updateAlignment patches once the line width is known, using
 * shared fields for offset, width and alignment states. resetInstance clears collaborators after
 * each call; getNeedFeed and getESCCommandIncluded clear their flags when read.
 */
package com.valvanix.upos.pntr.cmd;

import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.upos.core.v1_11_0003.pntr.image.PrinterImageException;
import com.valvanix.upos.pntr.image.SidewayPrintImageStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import java.util.Arrays;
import com.valvanix.uposcommon.ErrorExtendedConst;
import jpos.JposConst;

/** 
 * This class is implemented analyze ESC sequence basic function.
 *
 */
public class CommonAnalyzeESCSequence_thermal extends CommonAnalyzeESCSequence_191
		implements
			BaseAnalyzeESCSequence
{

	/** Alignment string width. */
	protected int m_iAlignmentStringWidth = 0;
	/** Alignment command offset. */
	protected int m_iAlignmentCommandOffset = -1;
	/** Alignment that was active before the current one. */
	protected int m_iBeforAlignment = -1;
	/** Absolute alignment is used? */
	protected boolean m_bAbsoluteAlign = false;
	/** ByteArray of printing data. */
	protected ByteArray m_objTempCommandData = null;
	
	/**
	 * <p> This method is constructor. </p>
	 */
	public CommonAnalyzeESCSequence_thermal()
	{
		super();
		// Clears the inherited per-station flags so no station starts in double-byte mode or with
		// carriage-return support; resetInstance later replaces both arrays with new three-element
		// all-false arrays.
		Arrays.fill(m_abKanji, false);
		Arrays.fill(m_abCanCR, false);
	}

	/**
	 * <p> This method analyze ESC sequence. </p>
	 * @param strPrintData Printing data
	 * @param objPrinterProperties Common properties of tm printer
	 * @param objPrinterSetting tm printer status
	 * @return command data
	 * @exception PrinterCommandException Irregular character or noncorresponding font index 
	 * @exception IllegalParameterException Illegal parameter
	 */
	public byte[] createPrintCommand(String strPrintData,
			PrinterCommonProperties objPrinterProperties,
			BasePrinterSetting objPrinterSetting)
			throws IllegalParameterException, PrinterCommandException
	{
		byte[] abResult = new byte[0];
		// A null string is rejected, while an empty string only resets the statistics for the
		// station and returns before objPrinterProperties is null-checked; objPrinterSetting is
		// still dereferenced for its station in that case.
		if (strPrintData == null)
		{
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "strData");
		}
		else if (strPrintData.equals(""))
		{
			m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting
					.getStation());
			return abResult;
		}
		if (objPrinterProperties == null)
		{
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterProperties");
		}
		if (objPrinterSetting == null)
		{
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objPrinterSetting");
		}
		// resetInstance sets m_objCommandCreator to null at the end of every completed call, so a
		// later call returns this empty array unless the creator is assigned again in between.
		if (m_objCommandCreator == null)
		{			
			return abResult;
		}
		m_objPrinterSetting = objPrinterSetting;
		m_objPrinterCommonProperties = objPrinterProperties;
		// iStartIndex marks where the pending run of printable characters began, or -1 when none
		// is pending; every branch that emits anything else flushes the run first so the output
		// keeps the input order.
		int iStartIndex = -1;
		// bStartOfString stays true until the first printable character; bKanjiMode records
		// whether the pending run holds double-byte characters.
		boolean bStartOfString = true;
		boolean bKanjiMode = false;
		// -1 means undecided: the first line break or printable character fixes it at 0, while a
		// cut, bitmap, bar code or typeface change that produces bytes first fixes it at 1, which
		// getNeedFeed later reports.
		m_iNeedFeed = -1;
		int iStation = m_objPrinterSetting.getStation();
		m_objPrintStruct = new StatisticsPrintStruct(iStation);
		m_objPrintStruct.resetCountData();
		resetCharacterAttribute();
		String strData = strPrintData;
		int iDataLength = strData.length();
		ByteArray objResultData = new ByteArray();
		objResultData.setCodePage(ByteArray.getCodePageIndex(m_objPrinterSetting
				.getCharacterSet()));
		// Alignment starts as left (-1) with no pending placeholder and no width; the lA, cA and
		// rA sequences in checkESC set -1, -2 and -3.
		m_iAlignment = -1;
		m_iAlignmentStringWidth = 0;
		m_iAlignmentCommandOffset = -1;
		m_iBeforAlignment = -1;
		for (int i = 0; i < iDataLength; i++)
		{
			char ch = strData.charAt(i);
			if (ch == '\n')
			{
				if (iStartIndex != -1)
				{
					objResultData.append(
						extractStringData(strData, iStartIndex, i));
					iStartIndex = -1;
				}
				// feedLine also patches the finished line's alignment placeholder when alignment
				// is not left.
				feedLine("\n", objResultData);
				m_iCursorPosition = 0;
				m_iAlignmentStringWidth = 0;
				if (m_iNeedFeed == -1)
				{
					m_iNeedFeed = 0;
				}
				// A "\r" right after "\n" is skipped, so "\n\r" counts as a single line break.
				if (i < (iDataLength - 1)
						&& strData.charAt(i + 1) == '\r')
				{
					i++;
				}
				m_objPrintStruct.setLineFeedCount(1);
			}
			else if (ch == '\r')
			{
				if (iStartIndex != -1)
				{
					objResultData.append(
						extractStringData(strData, iStartIndex, i));
					iStartIndex = -1;
				}
				// A carriage return at column 0 is dropped, and so is one followed by "\n", which
				// makes the break itself; otherwise the station's m_abCanCR flag chooses between a
				// real "\r" and a "\n" that is also counted as a line feed.
				if (m_iCursorPosition != 0)
				{
					if (i >= (iDataLength - 1)
							|| strData.charAt(i + 1) != '\n')
					{
						if (m_abCanCR[iStation])
						{
							feedLine("\r", objResultData);
							if (m_iNeedFeed == -1)
							{
								m_iNeedFeed = 0;
							}
						}
						else
						{
							feedLine("\n", objResultData);
							m_objPrintStruct.setLineFeedCount(1);
							if (m_iNeedFeed == -1)
							{
								m_iNeedFeed = 0;
							}
						}
						m_iCursorPosition = 0;
						m_iAlignmentStringWidth = 0;
					}
				}
			}
			else if (strData.startsWith("\u001b|", i))
			{
				if (iStartIndex != -1)
				{
					objResultData.append(
						extractStringData(strData, iStartIndex, i));
					iStartIndex = -1;
				}
				int[] aiLength = new int[1];
				// Bar code and bitmap builders call feedLine on m_objTempCommandData during
				// checkESC; since the append target on the next line is evaluated before checkESC
				// runs, such a feed lands before the sequence's own bytes.
				m_objTempCommandData = objResultData;
				try
				{
					objResultData.append(checkESC(strData, i + 2,
							aiLength, false));
				}
				catch (PrinterCommandException e)
				{
					// Sequence is not escape sequence.
				}
				objResultData = m_objTempCommandData;
				// If the sequence changed alignment after text was already placed on this line,
				// the placeholder is patched with the old alignment held in m_iBeforAlignment so
				// that text keeps its position.
				if (m_iBeforAlignment != m_iAlignment
					&& m_iAlignmentStringWidth != 0)
				{
					updateAlignment(objResultData);
					m_iAlignmentStringWidth = 0;
				}
				// At column 0 with a width still recorded, the pending placeholder is patched
				// under the current alignment.
				if (m_iCursorPosition == 0
					&& m_iAlignmentStringWidth != 0)
				{
					m_iBeforAlignment = m_iAlignment;
					this.updateAlignment(objResultData);
					m_iAlignmentStringWidth = 0;
				}
				// Length 1 means only the "|" was consumed and the rest is read again as ordinary
				// characters, so only longer sequences are reported to the setting.
				if (aiLength[0] > 1)
				{
					m_objPrinterSetting.setIncludeEscSequence(1);
				}
				i += aiLength[0];
				// tL and bL set m_iLogoType; the string returned by insertLogo replaces strData
				// from the position after the sequence, and iDataLength is refreshed so the loop
				// also walks the inserted characters.
				if (m_iLogoType != 0)
				{
					strData = insertLogo(strData, i + 1,
						m_iLogoType);
					iDataLength = strData.length();
				}
			}
			else if (ch > '\u001f')
			{
				// Character width comes from the current font's metrics scaled by m_aiFontSize[0].
				CharacterInformationStruct objFontInfo = m_objDeviceCapabilityStruct
					.getFontInfo(m_objPrinterSetting.getFontIndex(),
							m_objPrinterSetting.getStation());
				if (m_iNeedFeed == -1)
				{
					m_iNeedFeed = 0;
				}
				m_iCursorPosition++;
				// Printable ASCII adds one to the character count; double-byte characters add a
				// further count below.
				if (ch >= '!' && ch <= '~')
				{
					m_objPrintStruct.setCharPrintedCount(1);
				}
				if (check2ByteChar(ch))
				{
					int iCharWidth = objFontInfo
								.getKanjiWidth()
							* m_aiFontSize[0];
					// A placeholder is opened when the alignment changed since the last patch or a
					// non-left line has no width yet; the offset is length minus 4 because the
					// placeholder is four bytes, and updateAlignment writes offset+2 and offset+3.
					if (m_iBeforAlignment != m_iAlignment
						|| (m_iAlignmentStringWidth == 0 && m_iAlignment != -1))
					{
						this.updateAlignment(objResultData);
						objResultData.append(createAlignmentCommand(-1, false));
						m_iAlignmentCommandOffset = objResultData.length() -4;
						m_iAlignmentStringWidth = 0;
					}
					// Wrapping: if this character would pass the station line width, the run is
					// flushed, a line feed emitted and a new placeholder opened; the cursor
					// becomes 1 because this character starts the new line. Example: width 560
					// plus a 24-dot character gives 584, above 576, so it wraps.
					if ((m_iAlignmentStringWidth + iCharWidth) > m_objPrinterCommonProperties
						.getStnLineWidth(m_objPrinterSetting.getStation()))
					{
						if (iStartIndex != -1)
						{
							objResultData.append(extractStringData(strData,
								iStartIndex, i));
							iStartIndex = -1;
						}
						feedLine("\n", objResultData);
						objResultData.append(createAlignmentCommand(-1, false));
						m_iAlignmentCommandOffset = objResultData.length() -4;
						m_iCursorPosition = 1;
					}
					m_iAlignmentStringWidth += iCharWidth;
					// On stations with m_abKanji set, switching from single-byte to double-byte
					// text flushes the run so each emitted run holds one kind of character.
					if ((bKanjiMode == false || bStartOfString) 
						&& m_abKanji[iStation])
					{
						if (iStartIndex != -1)
						{
							objResultData.append(extractStringData(strData,
								iStartIndex, i));
							iStartIndex = -1;
						}
						bKanjiMode = true;
					}
					m_objPrintStruct.setCharPrintedCount(1);
				}
				else
				{
					int iCharWidth = objFontInfo
							.getWidth()
							* m_aiFontSize[0];
					// Single-byte wrap resets the width to 0 and leaves opening the placeholder to
					// the check that follows.
					if ((m_iAlignmentStringWidth + iCharWidth) > m_objPrinterCommonProperties
						.getStnLineWidth(m_objPrinterSetting.getStation()))
					{
						if (iStartIndex != -1)
						{
							objResultData.append(extractStringData(strData,
								iStartIndex, i));
							iStartIndex = -1;
						}
						feedLine("\n", objResultData);
						m_iCursorPosition = 1;
						m_iAlignmentStringWidth = 0;
					}
					// A placeholder begins every line, except the first line of the string while
					// alignment is left.
					if ((m_iAlignmentStringWidth == 0)
						&& ((m_iAlignment != -1)
							|| (bStartOfString == false
								&& m_iAlignment == -1)))
					{
						objResultData.append(createAlignmentCommand(-1, false));
						m_iAlignmentCommandOffset = objResultData.length() -4;
						m_iAlignmentStringWidth = 0;
					}
					m_iAlignmentStringWidth += iCharWidth;
					if ((bKanjiMode || bStartOfString) 
						&& m_abKanji[iStation])
					{
						if (iStartIndex != -1)
						{
							objResultData.append(extractStringData(strData,
								iStartIndex, i));
							iStartIndex = -1;
						}
						bKanjiMode = false;
					}
				}
				bStartOfString = false;
				// The run starts at the first printable character after a flush and grows until
				// something else flushes it.
				if (iStartIndex == -1)
				{
					iStartIndex = i;
				}
			}
			else
			{
				if (m_iBeforAlignment == m_iAlignment
						&& m_iAlignmentStringWidth == 0)
				{
				}
				// Other control characters below 0x20, including an ESC not followed by "|", are
				// copied to the output unchanged.
				if (iStartIndex != -1)
				{
					objResultData.append(
						extractStringData(strData, iStartIndex, i));
					iStartIndex = -1;
				}
				objResultData.append(ch);
			}
		}
		// Flushes the run still pending at the end of the string.
		if (iStartIndex != -1)
		{
			objResultData.append(
					extractStringData(strData, iStartIndex, strData.length()));
			iStartIndex = -1;
		}
		// A last line without a break still gets its placeholder patched under non-left alignment,
		// followed by a fresh unpatched placeholder.
		if (m_iCursorPosition != 0
				&& m_iAlignmentStringWidth != 0
				&& m_iAlignment != -1)
		{
			m_iBeforAlignment = m_iAlignment;
			updateAlignment(objResultData);			
			m_iAlignmentStringWidth = 0;
			objResultData.append(createAlignmentCommand(-1, false));
		}
		// Clearing the flag stops updateAlignment from patching until a later call parses lA, cA
		// or rA again.
		m_bAbsoluteAlign = false;
		// Commands that restore normal attributes end every output, and the tracked attributes are
		// cleared to match.
		objResultData.append(createNormalAttributeCommand());
		resetCharacterAttribute();
		// Tells the setting whether a partial line is still pending after this output.
		m_objPrinterSetting.setBuffer(m_iCursorPosition != 0);
		abResult = objResultData.getBytes();
		// resetInstance drops the collaborator references and per-station flags, which is why the
		// creator check above needs them set again.
		resetInstance();
		return abResult;
	}
	
	/**
	 * <p> This method is checking ESC sequence method. </p>
	 * @param strData String of after ESC sequence head
	 * @param iPosition Index position which is ending ESC sequence forehead
	 * @param aiLength Length of analyzing data
	 * @param bByPassCheck Bypass check
	 * @return Byte array of creating command
	 * @exception PrinterCommandException If the sequence is invalid while bypass check is set, it is thrown.
	 */
	protected byte[] checkESC(String strData, int iPosition, int[] aiLength,
			boolean bByPassCheck) throws PrinterCommandException
	{
		int iDigitCount = 0;
		int iSequenceLength = 0;
		ByteArray objResultData = new ByteArray();
		// Initialize logo type
		m_iLogoType = 0;
		if (strData == null)
		{
			return objResultData.getBytes();
		}
		if (iPosition > (strData.length() - 1))
		{
			return objResultData.getBytes();
		}
		if (aiLength == null)
		{
			return objResultData.getBytes();
		}
		boolean bIsFound = false;
		int iNumber = 0;
		boolean bNumberExist = false;
		// iSequenceLength starts at 1 to count the "|" that precedes iPosition.
		iSequenceLength = 1;
		// bCheckCommand selects the second group of codes, which take the optional number; every
		// code in the first group clears it.
		boolean bCheckCommand = true;
		if (Character.isDigit(strData.charAt(iPosition)))
		{
			int iItr = iPosition;
			long lTempNumber = 0;
			try
			{
			while (Character.isDigit(strData.charAt(iItr)))
			{
				iDigitCount++;
				lTempNumber *= 10;
				lTempNumber += Character.digit(strData.charAt(iItr), 10);
				// Once the value passes the int maximum the command is not interpreted, that digit
				// is consumed and the loop stops, since any value above 0x7fffffff is also at
				// least 214748364; iNumber keeps the last in-range value. Example: "2147483648R"
				// stops after the 8 with iNumber 214748364.
				if (lTempNumber > 0x7fffffff)
				{
					bCheckCommand = false;
					if (lTempNumber >= 214748364L)
					{
						iItr += 1;
						break;
					}
				}
				else
				{
					iNumber = (int)lTempNumber;
				}
				iItr++;
			}
			}
			catch (Throwable th)
			{
				// Subscript of the character array was exceeded
				aiLength[0] = 1;
			    // Digits running to the end of the string end here through the index exception;
			    // length 1 lets the caller print them as text.
			    return objResultData.getBytes();
			}
			// Length and position move past the digits: "12lF" at iPosition 5 ends with iItr 7,
			// length 3 and iPosition 7.
			iSequenceLength += iItr - iPosition;
			iPosition = iItr;
			bNumberExist = true;
		}
		else if (strData.startsWith("tL", iPosition))
		{
			iSequenceLength += 2;
			bCheckCommand = false;
			bIsFound = true;
			// m_iLogoType tells the caller to splice a logo after this sequence: 1 for tL, 2 for
			// bL.
			m_iLogoType = 1;
		}
		else if (strData.startsWith("bL", iPosition))
		{
			iSequenceLength += 2;
			bCheckCommand = false;
			bIsFound = true;
			m_iLogoType = 2;
		}
		else if (strData.startsWith("sL", iPosition))
		{
			iSequenceLength += 2;
			objResultData.append(createStampCommand(bByPassCheck));
			bCheckCommand = false;
			bIsFound = true;
		}
		else if (strData.startsWith("bC", iPosition))
		{
			iSequenceLength += 2;
			objResultData.append(createBoldCommand(true, bByPassCheck));
			bCheckCommand = false;
			bIsFound = true;
		}
		else if (strData.startsWith("iC", iPosition))
		{
			iSequenceLength += 2;
			objResultData.append(createItalicCommand(true, bByPassCheck));
			bCheckCommand = false;
			bIsFound = true;
		}
		else if (strData.startsWith("rvC", iPosition))
		{
			iSequenceLength += 3;
			objResultData.append(createReverseVideoCommand(true, bByPassCheck));
			bCheckCommand = false;
			bIsFound = true;
		}
		else if (strData.startsWith("tbC", iPosition))
		{
			iSequenceLength += 3;
			objResultData.append(createSubScriptCommand(true, bByPassCheck));
			bCheckCommand = false;
			bIsFound = true;
		}
		else if (strData.startsWith("tpC",
			iPosition))
		{
			iSequenceLength += 3;
			objResultData.append(createSuperScriptCommand(true, bByPassCheck));
			bCheckCommand = false;
			bIsFound = true;
		}	
		else if (strData.startsWith("cA", iPosition))
		{
			iSequenceLength += 2;
			m_bAbsoluteAlign = true;
			// If that alignment is already active, bIsFound stays false and bCheckCommand stays
			// true, and no second-group code starts with "cA", "rA" or "lA", so nothing is emitted
			// and a bypass-checked call throws "It is not escape sequence."
			if (m_iAlignment != -2)
			{
				m_iBeforAlignment = m_iAlignment;
				m_iAlignment = -2;
				bCheckCommand = false;
				bIsFound = true;
			}
		}
		else if (strData.startsWith("rA", iPosition))
		{
			iSequenceLength += 2;
			m_bAbsoluteAlign = true;
			if (m_iAlignment != -3)
			{
				m_iBeforAlignment = m_iAlignment;
				m_iAlignment = -3;
				bCheckCommand = false;
				bIsFound = true;
			}
		}
		else if (strData.substring(iPosition).startsWith("lA"))
		{
			iSequenceLength += 2;
			m_bAbsoluteAlign = true;
			if (m_iAlignment != -1)
			{
				m_iBeforAlignment = m_iAlignment;
				m_iAlignment = -1;
				bCheckCommand = false;
				bIsFound = true;
			}
		}
		else if (strData.startsWith("N", iPosition))
		{
			// N returns alignment to left, keeping the old value in m_iBeforAlignment for
			// patching, and emits the normal-attribute commands.
			iSequenceLength++;
			if (m_iAlignment != -1)
			{
				m_iBeforAlignment = m_iAlignment;
				m_iAlignment = -1;
			}
			objResultData.append(createNormalAttributeCommand());
			resetCharacterAttribute();
			bCheckCommand = false;
			bIsFound = true;
		}
		else if (strData.substring(iPosition).startsWith("!bC"))
		{
			iSequenceLength += "!bC".length();
			objResultData.append(createBoldCommand(false, bByPassCheck));
			bCheckCommand = false;
			bIsFound = true;
		}
		else if (strData.substring(iPosition).startsWith("!iC"))
		{
			iSequenceLength += "!iC".length();
			objResultData.append(createItalicCommand(false, bByPassCheck));
			bCheckCommand = false;
			bIsFound = true;
		}
		else if (strData.substring(iPosition).startsWith("!rvC"))
		{
			iSequenceLength += "!rvC".length();
			objResultData
					.append(createReverseVideoCommand(false, bByPassCheck));
			bCheckCommand = false;
			bIsFound = true;
		}
		else if (strData.substring(iPosition).startsWith("!tbC"))
		{
			iSequenceLength += "!tbC".length();
			objResultData.append(createSubScriptCommand(false, bByPassCheck));
			bCheckCommand = false;
			bIsFound = true;
		}
		else if (strData.substring(iPosition).startsWith("!tpC"))
		{
			iSequenceLength += "!tpC".length();
			objResultData.append(createSuperScriptCommand(false,
					bByPassCheck));
			bCheckCommand = false;
			bIsFound = true;
		}
		else if (bByPassCheck)
		{
			// A bar code sequence without length gets its data length inserted.
			int iTemp = iPosition;
			int iBarCodePos = -1;
			int iTypePos = -1;
			int iHeightPos = -1;
			int iWidthPos = -1;
			int iAlignPos = -1;
			int iTextPos = -1;
			try
			{
				// The markers R, s, h, w, a and t are searched in order, each from the previous
				// one's index; indexOf gives -1 when one is absent, which fails the ordering test
				// below.
				iBarCodePos = strData.indexOf('R', iTemp + 1);
				iTypePos = strData.indexOf('s', iBarCodePos);
				iHeightPos = strData.indexOf('h', iTypePos);
				iWidthPos = strData.indexOf('w', iHeightPos);
				iAlignPos = strData.indexOf('a', iWidthPos);
				iTextPos = strData.indexOf('t', iAlignPos);
				strData.indexOf('e', strData.indexOf('d', iTextPos));
			}
			catch (Exception exception)
			{
				/* do nothing */
			}
			// Accepted only when R lies fewer than 10 characters past the position and all markers
			// appear in increasing order.
			if ((iBarCodePos - iTemp) < 10 && 0 <= iBarCodePos
					&& iBarCodePos < iTypePos && iTypePos < iHeightPos
					&& iHeightPos < iWidthPos && iWidthPos < iAlignPos
					&& iAlignPos < iTextPos)
			{
				String strMid = "";
				// The string is rebuilt locally, with the text between the position and R replaced
				// by the count of characters after R; iPosition then points at R for the R rule
				// below. Example: a tail "Rs1h2w3a4t5d9e" of 14 characters gives "13" and
				// iSequenceLength 3.
				String strHead = strData.substring(0, iTemp);
				String strTail = strData.substring(iBarCodePos, strData.length());
				iNumber = strTail.length() - 1;
				strMid = new Integer(iNumber).toString();
				strData = strHead + strMid + strTail;
				iSequenceLength += strMid.length();
				iPosition = strHead.length() + iSequenceLength - 1;
				bCheckCommand = true;
			}
		}
		// Second group: codes taking the number parsed above, where iNumber is 0 and bNumberExist
		// false when no digits were given.
		if (bCheckCommand)
		{
			if (strData.startsWith("P", iPosition))
			{
				iSequenceLength++;
				byte[] abResult = createPaperCutCommand(bNumberExist, iNumber,
						bByPassCheck);
				if (m_iNeedFeed == -1 && abResult.length != 0)
				{
					m_iNeedFeed = 1;
				}
				objResultData.append(abResult);
				// Each cut sequence counts one paper cut in the statistics, even when the cut
				// builder returns no bytes.
				m_objPrintStruct.setRecPaperCutCount(1);
				bIsFound = true;
			}
			else if (strData.startsWith("fP", iPosition))
			{
				iSequenceLength += 2;
				objResultData.append(createFeedCutCommand(bNumberExist,
						iNumber, bByPassCheck));
				m_objPrintStruct.setRecPaperCutCount(1);
				bIsFound = true;
			}
			else if (strData.startsWith("sP",
				iPosition))
			{
				iSequenceLength += 2;
				objResultData.append(createStampCutCommand(bNumberExist,
						iNumber, bByPassCheck));
				m_objPrintStruct.setRecPaperCutCount(1);
				bIsFound = true;
			}
			else if (strData.startsWith("B", iPosition))
			{
				iSequenceLength++;
				byte[] abResult = createBitmapCommand(iNumber, bByPassCheck);
				if (m_iNeedFeed == -1 && abResult.length != 0)
				{
					m_iNeedFeed = 1;
				}
				objResultData.append(abResult);
				// Bitmap bytes are added to the image size transmitted through the setting.
				m_objPrinterSetting
						.incrementTransmitImageSize(abResult.length);
				bIsFound = true;
			}
			else if (strData.startsWith("lF",
				iPosition))
			{
				iSequenceLength += 2;
				objResultData.append(createFeedLinesCommand(bNumberExist,
						iNumber, bByPassCheck));
				bIsFound = true;
				// Line-feed statistics take the requested count capped at 9999, or 1 when no
				// number was given.
				m_objPrintStruct.setLineFeedCount(bNumberExist ? Math.min(iNumber, 9999) : 1);
			}
			else if (strData.startsWith("uF",
				iPosition))
			{
				iSequenceLength += 2;
				objResultData.append(createFeedUnitsCommand(bNumberExist,
						iNumber, bByPassCheck));
				bIsFound = true;
			}
			else if (strData.startsWith("rF",
				iPosition))
			{
				iSequenceLength += 2;
				objResultData.append(createFeedReverseCommand(bNumberExist,
						iNumber, bByPassCheck));
				bIsFound = true;
			}
			else if (strData.startsWith("E", iPosition))
			{
				// E embeds raw data: the count defaults to 1 and is capped at 999 characters.
				if (!bNumberExist)
				{
					iNumber = 1;
				}
				else if (iNumber > 999)
				{
					iNumber = 999;
				}
				// With too few characters left, a bypass-checked call throws and otherwise the
				// count shrinks to what remains; iPosition 10 in a 15-character string asking for
				// 8 gives 15-1-10 = 4.
				if (strData.length() <= iPosition + iNumber)
				{
					if (bByPassCheck)
					{
						throw new PrinterCommandException(
								JposConst.JPOS_E_ILLEGAL,
								"Embedded data length is shorter than specified length.");
					}
					else
					{
						iNumber = strData.length() - 1 - iPosition;
					}
				}
				// The sequence length covers the E and its data so the caller skips the data
				// instead of printing it again.
				iSequenceLength += (iNumber + 1);
				if (iNumber > 0)
				{
					int iStartIndex = iPosition + 1;
					int iEndIndex = iStartIndex + iNumber;
					byte[] abResult;
					int iCodeSet = m_objPrinterCommonProperties.getCharacterSet();
					try
					{
					// The data is encoded with the code page matching the character set of the
					// common properties, falling back to the platform default encoding if that
					// fails.
					abResult = strData
							.substring(iStartIndex, iEndIndex)
							.getBytes(
									ByteArray
											.getCodePageString(ByteArray
													.getCodePageIndex(iCodeSet)));
					}
					catch (Exception exception)
					{
						abResult = strData.substring(iStartIndex, iEndIndex).getBytes();
					}
					objResultData.append(abResult);
					m_bESCCommandIncluded = true;
				}
				bIsFound = true;
			}
			else if (strData.startsWith("fT", iPosition))
			{
				// Without a number a bypass-checked call throws a failure; otherwise typeface 0 is
				// used.
				if (!bNumberExist)
				{
					if (bByPassCheck)
					{
						throw new PrinterCommandException(
								JposConst.JPOS_E_FAILURE,
								"Font set is not supported.");
					}
					else
					{
						iNumber = 0;
					}
				}
				iSequenceLength += 2;
				// Only a real change of typeface can mark a feed as needed.
				boolean bIsChanged = (iNumber != m_objPrinterSetting
						.getFontTypeface());
				byte[] abResult = createFontTypefaceCommand(iNumber,
						bByPassCheck);
				if (bIsChanged && m_iNeedFeed == -1 && abResult.length != 0)
				{
					m_iNeedFeed = 1;
				}
				objResultData.append(abResult);
				bIsFound = true;
			}
			else if (strData.startsWith("uC", iPosition))
			{
				iSequenceLength += 2;
				objResultData.append(createUnderlineCommand(bNumberExist,
						iNumber, bByPassCheck));
				bIsFound = true;
			}
			else if (strData.startsWith("rC", iPosition))
			{
				iSequenceLength += 2;
				objResultData.append(createColorCommand(bNumberExist,
						iNumber, bByPassCheck));
				bIsFound = true;
			}
			else if (strData.startsWith("sC", iPosition))
			{
				iSequenceLength += 2;
				objResultData.append(createShadingCommand(bNumberExist,
						iNumber, bByPassCheck));
				bIsFound = true;
			}
			else if (strData.startsWith("C", iPosition))
			{
				iSequenceLength += 1;
				int iBaseHeight = 1;
				int iBaseWidth = 1;
				// 1 keeps both arguments at 1, 2 doubles the height argument, 3 the width argument
				// and 4 both; any other number, including 0 when none was given, yields length 1
				// so the text is printed, or an exception under bypass check.
				switch (iNumber)
				{
				case 1:
					break;
				case 2:
					iBaseHeight = 2;
					break;
				case 3:
					iBaseWidth = 2;
					break;
				case 4:
					iBaseHeight = 2;
					iBaseWidth = 2;
					break;
				default:
					aiLength[0] = 1;
					if (bByPassCheck)
					{
						throw new PrinterCommandException(
								JposConst.JPOS_E_ILLEGAL,
								"It is not escape sequence.");
					}
					else
					{
						return objResultData.getBytes();
					}
				}
				byte[] abBuffer = new byte[0];
				try
				{
					abBuffer = createFontSizeCommand(iBaseWidth, iBaseHeight,
							bByPassCheck);
				}
				catch(PrinterCommandException e)
				{
					// An illegal-argument error from the size builder is reported as a failure;
					// other error codes pass through unchanged.
					if (e.getErrorCode() == JposConst.JPOS_E_ILLEGAL)
					{
						throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,
							e.getMessage());
					}
					else
					{
						throw e;
					}
				}
				objResultData.append(abBuffer);
				bIsFound = true;
			}
			else if (strData.startsWith("hC", iPosition))
			{
				iSequenceLength += 2;
				// hC and vC default to 1 without a number and keep the other font-size element as
				// it is.
				if (!bNumberExist)
				{
					iNumber = 1;
				}
				objResultData.append(createFontSizeCommand(
					m_aiFontSize[1], iNumber,
					bByPassCheck));
				bIsFound = true;
			}
			else if (strData.startsWith("vC", iPosition))
			{
				iSequenceLength += 2;
				if (!bNumberExist)
				{
					iNumber = 1;
				}
				objResultData.append(createFontSizeCommand(iNumber,
						m_aiFontSize[0], bByPassCheck));
				bIsFound = true;
			}
			else if (strData.startsWith("fC", iPosition))
			{
				iSequenceLength += 2;
				objResultData.append(createRGBColorCommand(bNumberExist, iNumber,
						bByPassCheck));
				bIsFound = true;
			}
			else if (strData.substring(iPosition).startsWith("R"))
			{
				iSequenceLength += 1;
				// Ten or more digits or a value above 999999999 reset the length to 1, so the
				// sequence is printed as text.
				if (iNumber > 999999999 || iDigitCount > 9)
				{
					iSequenceLength = 1;
				}
				else
				{		
			    // The bar code text is everything after R, cut to the requested count; the
			    // sequence length then grows by the characters consumed.
			    String	strResultData = strData.substring(iPosition + 1);
				int iLength = iNumber;
				// Empty remainder, zero count or too little data: a bypass-checked call throws;
				// otherwise a zero count consumes the sequence with no output and a short
				// remainder is used whole.
				if (strResultData.equals("") || iNumber == 0
						|| strResultData.length() < iNumber)
				{
					if (bByPassCheck)
					{
						throw new PrinterCommandException(
								JposConst.JPOS_E_ILLEGAL,
								"Embedded data length is shorter than specified length.");
					}
					else
					{
						if (iNumber == 0)
						{
							aiLength[0] = iSequenceLength;
							return new byte[0];
						}
						else
						{
							iLength = strResultData.length();
						}
					}
				}
				if (strResultData.length() > iLength)
				{
					strResultData = strResultData.substring(0, iLength);
				}
				byte[] abResult = createBarCodeCommand(iLength, strResultData,
						bByPassCheck);
				if (m_iNeedFeed == -1 && abResult.length != 0)
				{
					m_iNeedFeed = 1;
				}
				objResultData.append(abResult);
                bIsFound = true;
                iSequenceLength += iLength;
				}
			}
		}
		else if (strData.substring(iPosition).startsWith("R"))
		{
			iSequenceLength = 1;
		}
		// Unmatched codes return no bytes here: with length 1 the text after "|" is printed, while
		// a leading number is consumed and only the code is printed.
		aiLength[0] = iSequenceLength;
		if (!bIsFound && bByPassCheck)
		{
			throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
					"It is not escape sequence.");
		}
		return objResultData.getBytes();
	}

	/**
	 * <p> This method create alignment command method. </p>
	 * The position bytes are filled in later by updateAlignment.
	 * @param iAlignment Alignment mode
	 * @param bByPassCheck Bypass check
	 * @return Byte array of creating command
	 * @exception PrinterCommandException Declared for subclasses.
	 */
	protected byte[] createAlignmentCommand(int iAlignment,
			boolean bByPassCheck) throws PrinterCommandException
	{
		// The parameters are not used: the result is always ESC, "$" and two zero bytes, which
		// updateAlignment overwrites with the low and high byte of the computed value.
		return new ByteArray("\u001b$\0\0").getBytes();
	}

	/**
	 * <p> This method is creating normal command. </p>
	 * @return Byte array of creating command
	 */
	protected byte[] createNormalCommand()
	{
		ByteArray objResultData = new ByteArray();
		int iStation = m_objPrinterSetting.getStation();
		// With non-left alignment and text mid-line, a carriage return ends the line first when
		// the station supports it, resetting the cursor.
		if (m_iAlignment != -1)
		{
			if (m_iCursorPosition != 0
					&& m_abCanCR[iStation])
			{
				objResultData.append("\r");
				m_iCursorPosition = 0;
			}
		}
		int fontIndex = m_objPrinterSetting.getFontIndex();
		// The font command is sent only when the typeface is 0.
		if (m_objPrinterSetting.getFontTypeface() == 0)
		{
			objResultData.append(m_objCommandCreator.getCommandFont(
				fontIndex, false, 0, 1, 1, iStation));
		}
		// Each attribute is reverted only if currently set, except the RGB color, which is always
		// sent; a builder exception silently skips the remaining commands, so the output may be
		// partial.
		try
		{
			if (m_bBold)
			{
				objResultData.append(createBoldCommand(false, false));
			}
			if (m_iUnderLineThickness != 0)
			{
				objResultData.append(createUnderlineCommand(true, 0, false));
			}
			if (m_aiFontSize[0] != 1 || m_aiFontSize[1] != 1)
			{
				objResultData.append(createFontSizeCommand(1, 1, false));
			}
			if (m_bItalic)
			{
				objResultData.append(createItalicCommand(false, false));
			}
			objResultData.append(createRGBColorCommand(true, 0, false));
			if (m_iColor != 1)
			{
				objResultData.append(createColorCommand(true, 1, false));
			}
			if (m_bReverseVideo)
			{
				objResultData.append(createReverseVideoCommand(false,
					false));
			}
			// Unlike createNormalAttributeCommand, this also appends an alignment placeholder and
			// a zero left margin.
			objResultData.append(createAlignmentCommand(-1, false));
			objResultData.append(m_objCommandCreator.
				getCommandLeftMargin(0, iStation));
		}
		catch (PrinterCommandException exception)
		{
			/* do nothing */
		}
		return objResultData.getBytes();
	}

	/**
	 * <p> This method create bar code command method. </p>
	 * @param iLength Length of bar code data
	 * @param strData Command data
	 * @param bByPassCheck Bypass check
	 * @return Byte array of creating command
	 * @exception PrinterCommandException If irregular character is input or 
	 * noncorresponding rotate position, it is thrown.
	 */
	protected byte[] createBarCodeCommand(int iLength, String strData,
			boolean bByPassCheck) throws PrinterCommandException
	{
		// Station 1 is replaced by the slip selection before the capability checks.
		int iStation = m_objPrinterSetting.getStation();
		if (iStation == 1)
		{
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		// Each check below follows the same pattern: a bypass-checked call throws, otherwise the
		// method returns an empty array.
		if (!m_objPrinterCommonProperties.getCapStnBarCode(iStation))
		{
			if (bByPassCheck)
			{
				throw new PrinterCommandException(
					JposConst.JPOS_E_FAILURE, "BC is not supported.");
			}
			else
			{
				return new byte[0];
			}	
		}
		int iType = 0;
		int iHeight = 0;
		int iWidth = 0;
		int iBarCodeAlignment = 0;
		int iHriPosition = 0;
		int iEndOfAttribute = 0;
		int[] aiEndOfAttribute = {0};
		// The block must start with "s" and end with "e"; parseBarCodeAttribute reads each value
		// from its marker to the next and reports in aiEndOfAttribute where the attributes end,
		// and the bar code data lies between that point and the final "e".
		if (strData.startsWith("s")
			&& strData.endsWith("e"))
		{
			iType = parseBarCodeAttribute(strData, "s", "h", aiEndOfAttribute);
			iHeight = parseBarCodeAttribute(strData, "h", "w", aiEndOfAttribute);
			iWidth = parseBarCodeAttribute(strData, "w", "a", aiEndOfAttribute);
			iBarCodeAlignment = parseBarCodeAttribute(strData, "a", "t", aiEndOfAttribute);
			iHriPosition = parseBarCodeAttribute(strData, "t", "d", aiEndOfAttribute);
			iEndOfAttribute = aiEndOfAttribute[0];
			int iCodeTypeEndPosition = strData.length() - 1;
			// A negative type, non-positive height or width, or an attribute end beyond the last
			// character rejects the data.
			if (iType < 0 || iHeight <= 0 || iWidth <= 0 || iEndOfAttribute < 0
					|| iCodeTypeEndPosition < 0
					|| iEndOfAttribute > iCodeTypeEndPosition)
			{
				if (bByPassCheck)
				{
					throw new PrinterCommandException(
						JposConst.JPOS_E_ILLEGAL,
					"Embedded attribute is invalid. It does not match the attribute specification.");
				}
				else
				{
					return new byte[0];
				}
			}
			else
			{
				strData = strData.substring(iEndOfAttribute + 1, iCodeTypeEndPosition);
			}
		}
		else
		{
			if (bByPassCheck)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
				"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			else
			{
				return new byte[0];
			}
		}
		int iRotateMode = m_objPrinterSetting.getRotationMode();
		int[] rotation = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);
		// For rotation modes 257 and 258, and 259 below, the mode must appear in the station's bar
		// code rotation list.
		if (iRotateMode == 258
			|| iRotateMode == 257)
		{
			boolean bCanRotationNumber = false;
			for (int i = 0; i < rotation.length; i++)
			{
				if (rotation[i] == iRotateMode)
				{
					bCanRotationNumber = true;
					break;
				}
			}
			if (!bCanRotationNumber)
			{
				if (bByPassCheck)
				{
					throw new PrinterCommandException(-1,
						"CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
				}
				else
				{
					return new byte[0];
				}
			}
		}
		if (iRotateMode == 259)
		{
			boolean bCanRotationNumber = false;
			for (int i = 0; i < rotation.length; i++)
			{
				if (rotation[i] == iRotateMode)
				{
					bCanRotationNumber = true;
					break;
				}
			}
			if (!bCanRotationNumber)
			{
				if (bByPassCheck)
				{
					throw new PrinterCommandException(-1,
						"CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
				}
				else
				{
					return new byte[0];
				}
			}
		}	
		// A station value of 4 is rejected here, after the rotation checks.
		if (iStation == 4)
		{
			if (bByPassCheck)
			{
				throw new PrinterCommandException(
					JposConst.JPOS_E_FAILURE, "BC is not supported.");
			}
			else
			{
				return new byte[0];
			}
		}
		ByteArray objResultData = new ByteArray();
		// A partly filled line is ended in the shared buffer m_objTempCommandData, so the feed
		// lands before the bar code bytes the caller appends.
		if (m_iCursorPosition != 0)
		{
			feedLine("\n", m_objTempCommandData);
		}
		boolean bRotate = false;
		// Any rotation mode other than 1 is passed to the builder as rotated.
		if (iRotateMode != 1)
		{
			bRotate = true;
		}
		BarCodeCommandStruct objBarCodeCommandStruct;
		byte[] abResult;
		try
		{
			// The service builds the command from the attributes and converted data; each failure
			// maps to an exception under bypass check or to empty output.
			objBarCodeCommandStruct = m_objCommonPrinterService.createBarCodeInstance(iStation,
				iHeight, iWidth, iBarCodeAlignment, iHriPosition, iRotateMode)
				.createBarCodeCommand(iType,
					m_objCommonPrinterService.convertBarCodeData(
						strData, iType), bRotate);
			abResult = objBarCodeCommandStruct.getCommand();
		}
		catch (IllegalParameterException e)
		{
			if (bByPassCheck)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
					"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			else
			{
				return new byte[0];
			}
		}
		catch (PrintBarCodeException e)
		{
			if (bByPassCheck)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
					"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			else
			{
				return new byte[0];
			}
		}
		catch(Exception e)
		{
			if (bByPassCheck)
			{
				throw new PrinterCommandException(
					-1,
					"CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
			}
			else
			{
				return new byte[0];
			}
		}
		// Statistics are updated from the bar code's height and width even when the command turns
		// out empty.
		m_objPrintStruct.setCharPrintedCount(
			objBarCodeCommandStruct.getHeight(), objBarCodeCommandStruct.getWidth(), 
			m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation), 
			m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation), 
			m_objPrinterSetting.getLineSpacing());
		m_objPrintStruct.setBarCodePrintedCount(1);
		if (abResult.length == 0)
		{
			return new byte[0];
		}
		// Mode 259 encloses the bar code between getCommandUpsideDown(false) and
		// getCommandUpsideDown(true).
		if (iRotateMode == 259)
		{
			objResultData.append(m_objCommandCreator.getCommandUpsideDown(false));
		}
		// With non-left alignment on a station capable of alignment, an alignment command for -1
		// precedes the bar code.
		if (m_iAlignment != -1 &&
			m_objDeviceCapabilityStruct.getCapAlignment(iStation))
		{
			objResultData.append(m_objCommandCreator
				.getCommandAlignment(-1, iStation));
		}
		objResultData.append(abResult);
		if (iRotateMode == 259)
		{
			objResultData.append(m_objCommandCreator.getCommandUpsideDown(true));
		}
		int iPrinterStation = m_objPrinterSetting.getStation();
		if (iPrinterStation == 1)
		{
			iPrinterStation = m_objPrinterSetting.getSlipSelection();
		}
		if (iPrinterStation == 4)
		{
			return new byte[0];
		}
		// After a bar code the cursor is back at column 0.
		m_iCursorPosition = 0;
		return objResultData.getBytes();
	}

	/**
	 * <p> This method create bitmap command method. </p>
	 * @param iNumber Bitmap number
	 * @param bByPassCheck Bypass check
	 * @return Byte array of creating command
	 * @exception PrinterCommandException If bitmap print, bitmap number or
	 * rotate position is not supported, it is thrown.
	 */
	protected byte[] createBitmapCommand(int iNumber, boolean bByPassCheck)
			throws PrinterCommandException
	{
		int iStation = m_objPrinterSetting.getStation();
		if (iStation == 1)
		{
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		if (!m_objPrinterCommonProperties.getCapStnBitmap(iStation))
		{
			if (bByPassCheck)
			{
				throw new PrinterCommandException(
					JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
			}
			else
			{
				return new byte[0];
			}
		}
		// Only bitmap numbers 1 to 20 are accepted.
		if (!(iNumber >= 1 && iNumber <= 20))
		{
			if (bByPassCheck)
			{
				throw new PrinterCommandException(
						JposConst.JPOS_E_FAILURE, "Bitmap number is not supported.");
			}
			else
			{
				return new byte[0];
			}
		}
		int iRotateMode = m_objPrinterSetting.getRotationMode();
		int[] rotation = m_objPrinterCommonProperties.getStnBitmapRotationList(iStation);
		// An unsupported mode throws under bypass check; whether supported or not, the method then
		// returns empty.
		if (iRotateMode == 258
			|| iRotateMode == 257)
		{
			boolean bCanRotationNumber = false;
			for (int i = 0; i < rotation.length; i++)
			{
				if (rotation[i] == iRotateMode)
				{
					bCanRotationNumber = true;
					break;
				}
			}
			if (!bCanRotationNumber && bByPassCheck)
			{
				throw new PrinterCommandException(-1,
				"CommonAnalyzeESCSequence.createBitmapCommand.Rotate90");
			}
			// No bitmap command is created for 90 degree rotation.
			return new byte[0];
		}
		// iRotate stays 1 unless mode 259 is supported, and it selects the printing command
		// variant.
		int iRotate = 1;
		if (iRotateMode == 259)
		{
			boolean bCanRotationNumber = false;
			for (int i = 0; i < rotation.length; i++)
			{
				if (rotation[i] == iRotateMode)
				{
					bCanRotationNumber = true;
					break;
				}
			}
			if (!bCanRotationNumber)
			{
				if (bByPassCheck)
				{
					throw new PrinterCommandException(-1,
					"CommonAnalyzeESCSequence.createBitmapCommand.Rotate180");
				}
				else
				{
					return new byte[0];
				}
			}
			iRotate = 259;
		}
		if (iStation == 4)
		{
			if (bByPassCheck)
			{
				throw new PrinterCommandException(
						JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
			}
			else
			{
				return new byte[0];
			}
		}
		ByteArray objResultData = new ByteArray();
		if (m_iCursorPosition != 0)
		{
			// A partly filled line is ended in the shared buffer before the bitmap bytes, as for
			// bar codes.
			feedLine("\n", m_objTempCommandData);
		}
		byte[] abResult = new byte[0];
		// Without bypass check an exception leaves abResult empty, so the method returns empty
		// just below.
		try
		{
			abResult = m_objSetBitmap.getPrintingCommand(iNumber, iRotate);
		}
		catch (Exception exception)
		{
			if (bByPassCheck)
			{
				throw new PrinterCommandException(-1,
				"CommonAnalyzeESCSequence.createBitmapCommand.getPrintingCommand");
			}
		}
		if (abResult.length == 0)
		{
			return new byte[0];
		}
		// trace_step 1 adds the upside-down enclosure; it becomes 0 when the image's sideway
		// struct for 258 reports a command type with bit 0x100 set, and lookup errors keep it at
		// 1.
		int trace_step = 1;
		if(iRotateMode == 259)
		{
			try
			{
				SidewayPrintImageStruct objSidewayPrintImageStruct =
						m_objSetBitmap.getSidewayPrintImageStruct(iNumber, 258);
				if(objSidewayPrintImageStruct != null)
				{
					int iCmd = objSidewayPrintImageStruct.getCommandType();
					if(( iCmd & 0x100) == 0x100)
					{
						trace_step = 0;
					}
					else if((iCmd & 0x300) == 0x300)
					{
						trace_step = 0;
					}
				}
			}
			catch (Exception exception)
			{
				/* do nothing */
			}
		}
		if (iRotateMode == 259 && trace_step == 1)
		{
			objResultData.append(m_objCommandCreator.getCommandUpsideDown(false));
		}

		if (m_iAlignment != -1 &&
			m_objDeviceCapabilityStruct.getCapAlignment(iStation))
		{
			objResultData.append(m_objCommandCreator.
				getCommandAlignment(-1, iStation));
		}
		objResultData.append(abResult);
		if (iRotateMode == 259 && trace_step == 1)
		{
			objResultData.append(m_objCommandCreator.getCommandUpsideDown(true));
		}
		m_iCursorPosition = 0;

		// Statistics use the image's dot height and width; image or parameter errors skip the
		// update.
		SidewayPrintImageStruct objSidewayPrintImageStruct = null;
		try
		{
			objSidewayPrintImageStruct = m_objSetBitmap
					.getSidewayPrintImageStruct(iNumber, 258);
			m_objPrintStruct.setCharPrintedCount(
				objSidewayPrintImageStruct.getDotHeight(),
				objSidewayPrintImageStruct.getDotHeight(),
				objSidewayPrintImageStruct.getDotWidth(),
				m_objDeviceCapabilityStruct.getDefaultCharHeight(
					iStation),
				m_objDeviceCapabilityStruct.getDefaultCharWidth(
					iStation), m_objPrinterSetting.getLineSpacing());
		}
		catch(PrinterImageException e)
		{
			/* do nothing */
		}
		catch(IllegalParameterException e)
		{
			/* do nothing */
		}		
		return objResultData.getBytes();
	}

	/**
	 * <p> This method is creating normal attribute command </p>
	 * @return Byte array of creating command
	 */
	protected byte[] createNormalAttributeCommand()
	{
		ByteArray objResultData = new ByteArray();
		int iStation = m_objPrinterSetting.getStation();
		// Same as createNormalCommand without the alignment placeholder and left margin; used at
		// the end of createPrintCommand and for N.
		if (m_iAlignment != -1)
		{
			if (m_iCursorPosition != 0
					&& m_abCanCR[iStation])
			{
				objResultData.append("\r");
				m_iCursorPosition = 0;
			}
		}
		int fontIndex = m_objPrinterSetting.getFontIndex();
		if (m_objPrinterSetting.getFontTypeface() == 0)
		{
			objResultData.append(m_objCommandCreator.getCommandFont(
				fontIndex, false, 0, 1, 1, iStation));
		}
		try
		{
			if (m_bBold)
			{
				objResultData.append(createBoldCommand(false, false));
			}
			if (m_iUnderLineThickness != 0)
			{
				objResultData.append(createUnderlineCommand(true, 0, false));
			}
			if (m_aiFontSize[0] != 1 || m_aiFontSize[1] != 1)
			{
				objResultData.append(createFontSizeCommand(1, 1, false));
			}
			if (m_bItalic)
			{
				objResultData.append(createItalicCommand(false, false));
			}
			objResultData.append(createRGBColorCommand(true, 0, false));
			if (m_iColor != 1)
			{
				objResultData.append(createColorCommand(true, 1, false));
			}		
			if (m_bReverseVideo)
			{
				objResultData.append(createReverseVideoCommand(false,
						false));
			}
		}
		catch (PrinterCommandException exception)
		{
			/* do nothing */
		}
		return objResultData.getBytes();
	}

	/**
	 * <p> This method is updating alignment method. </p>
	 * @param objCommand ByteArray of commands
	 */
	protected void updateAlignment(ByteArray objCommand)
	{
		// Patches only when lA, cA or rA ran in this call and a placeholder is pending, using
		// m_iBeforAlignment, the alignment the line was written under. Example: line width 576,
		// text 200: -2 gives (576-200)/2 = 188, written as 188 and 0; -3 gives 376, written as 120
		// and 1.
		if (m_bAbsoluteAlign && m_iAlignmentCommandOffset != -1)
		{
			int iAlignValue = 0;
			int iLineWidth = m_objPrinterCommonProperties.getStnLineWidth(
					m_objPrinterSetting.getStation());
			if (m_iBeforAlignment == -3)
			{
				iAlignValue = iLineWidth - m_iAlignmentStringWidth;
			}
			else if (m_iBeforAlignment == -2)
			{
				iAlignValue = (iLineWidth - m_iAlignmentStringWidth) / 2;
			}
			else if (m_iBeforAlignment == -1)
			{
				iAlignValue = 0;
			}
			objCommand.setAt(m_iAlignmentCommandOffset + 2, iAlignValue & 0xff);
			objCommand.setAt(m_iAlignmentCommandOffset + 3, (iAlignValue & 0xff00) >> 8);
		}
		// Always clears the placeholder offset and width and records the current alignment as the
		// one in force.
		m_iAlignmentCommandOffset = -1;
		m_iAlignmentStringWidth = 0;
		m_iBeforAlignment = m_iAlignment;
	}
	
	/**
	 * <p> This method create FeedCut command. </p>
	 * @param bNumExist Number exist
	 * @param iNumber Number
	 * @param bByPassCheck Bypass check
	 * @return Byte array of feed and cut command
	 * @exception PrinterCommandException If cut command creation is failed,
	 * it is thrown.
	 */
	protected byte[] createFeedCutCommand(boolean bNumExist, int iNumber,
		boolean bByPassCheck) throws PrinterCommandException
	{
		// The cut command is built first so its checks run, but it is emitted after a unit feed of
		// the head-to-cutter distance.
		ByteArray objTempByteArray = new ByteArray();
		objTempByteArray.append(createPaperCutCommand(bNumExist, iNumber,
				bByPassCheck));
		ByteArray objResultData = new ByteArray();
		m_iBeforAlignment = m_iAlignment;
		int iStation = m_objPrinterSetting.getStation();
		int distanceHeadToCutter = m_objDeviceCapabilityStruct.
				getDistanceHeadToCutter(iStation);
		objResultData.append(
			m_objCommandCreator.getCommandUnitFeed(distanceHeadToCutter));
		objResultData.append(objTempByteArray.getBytes());
		m_iCursorPosition = 0;
		// A non-empty feed-and-cut settles an undecided feed state at 0.
		if (objResultData.length() != 0 && m_iNeedFeed == -1)
		{
			m_iNeedFeed = 0;
		}
		return objResultData.getBytes();
	}

	/**
	 * <p> This method is feeding line method. </p>
	 * @param strData Line feed data.
	 * @param objByteArray Byte array
	 * @exception PrinterCommandException Declared for subclasses.
	 */
	protected void feedLine(String strData, ByteArray objByteArray) 
	throws PrinterCommandException
	{
		objByteArray.append(strData);
		
		// For non-left alignment the finished line's placeholder is patched under the current
		// alignment.
		if (m_iAlignment != -1)
		{
			m_iBeforAlignment = m_iAlignment;
			updateAlignment(objByteArray);
		}
		m_iAlignmentStringWidth = 0;
	}
	
	/**
	 * <p> This method is Initialized of analyze ESC sequence class. </p>
	 */
	protected void resetInstance()
	{
		// Placeholder state is cleared here only under non-left alignment; createPrintCommand
		// resets it at the start of each call anyway.
		if (m_iAlignment != -1)
		{
			m_iAlignmentStringWidth = 0;
			m_iAlignmentCommandOffset = -1;
		}
		// Every collaborator is dropped, so each must be supplied again before the next
		// createPrintCommand.
		m_objDeviceCapabilityStruct = null;
		m_objPrinterSetting = null;
		m_objSetBitmap = null;
		m_objCommandCreator = null;
		m_objPrinterCommonProperties = null;
		m_iCursorPosition = 0;
		m_abKanji = new boolean[3];
		m_abCanCR = new boolean[3];
		m_bBold = false;
		m_iUnderLineThickness = 0;
		m_bItalic = false;
		m_iColor = 1;
		m_bReverseVideo = false;
		m_aiFontSize = new int[]{1, 1};
		m_iAlignment = -1;
		m_iLogoType = 0;
	}

	/**
	 * <p> This method is need to check feed. </p>
	 * @return Result of judging
	 */
	public boolean getNeedFeed()
	{
		// Read-and-clear: true only when the first deciding event was a cut, bitmap, bar code or
		// typeface change.
		int iResult = m_iNeedFeed;
		m_iNeedFeed = 0;
		return iResult == 1;
	}
	
	/**
	 * <p> This method is ESC command included flag. </p>
	 * @return Result of judging
	 */
	public boolean getESCCommandIncluded()
	{
		// Set by an E sequence that embedded data; cleared on read.
		boolean bReturnValue = m_bESCCommandIncluded;
		m_bESCCommandIncluded = false;
		return bReturnValue;
	}
}
