package com.valvanix.upos.pntr.cmd;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;

import com.valvanix.upos.core.v1_11_0003.pntr.CommonPrinterService;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.pntr.image.PageModeImageStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnitConversion;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import com.valvanix.uposcommon.ErrorExtendedConst;
import jpos.JposConst;


/**
 * Builds page-mode print data one call at a time. Text, barcodes and bitmaps are laid out line by
 * line into m_listPageModeData, with width and height cursors kept in dots. Before any append, the
 * command creator, device capability and start setting must all be set.
 */
public class CommonPageModeArea implements BasePageModeArea
{

/*
	Sets the printer service used for creating embedded barcodes.
*/
	public void setPrinterService(	CommonPrinterService objCommonPrinterService)
							throws	IllegalParameterException
	{
		if (objCommonPrinterService == null)
		{
			throw new	IllegalParameterException(
											ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
											"objCommonPrinterService");
		}
		m_objCommonPrinterService = objCommonPrinterService;
	}


/*
	Sets the bitmap instance used for embedded bitmaps.
*/
	public void setImageInstance(BaseSetBitmap objSetBitmap)
							throws	IllegalParameterException
	{
		if (objSetBitmap == null)
		{
			throw new	IllegalParameterException(
											ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
											"objSetBitmap");
		}
		m_objSetBitmap = objSetBitmap;
	}


/*
	setDeviceCapability
	Sets the device capability.
	This must be used to initialize instance, for parsing the character string
	directly.

	Parameter
	DeviceCapabilityStruct
		Device Capabilities
*/
	public void setDeviceCapability(
						DeviceCapabilityStruct objDeviceCapabilityStruct)
							throws	IllegalParameterException
	{
		if (objDeviceCapabilityStruct == null)
		{
			throw new	IllegalParameterException(
										ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
										"objDeviceCapability");
		}
		// Sets to the field.
		m_objDeviceCapabilityStruct = objDeviceCapabilityStruct;
		if (m_objStartPrinterSetting != null)
		{
			m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.
				getBaseLineDots(m_objStartPrinterSetting.getStation());
		}
	}


/*
	Sets the command creator.
	This generates ESC commands by using delegate operator.

	Parameter
	objCommandCreator
		Command creator instance that is specified super class
*/
	public void setCommandCreator(	BaseCommandCreator objCommandCreator)
								throws	IllegalParameterException
	{
		if (objCommandCreator == null)
		{
			throw new	IllegalParameterException(
											ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
											"objCommandCreator");
		}
		m_objCommandCreator = objCommandCreator;
	}


/*
	initializePageMode
	This is used to notify the page mode start.
	It sets the station, the logical size of the page area and the print
	density.

	Parameter
	iPageModeStation
		Station index of the page mode

	objPageModeArea
		This shows the logical size of the page area in dots.

	density
		Print density (1 is high density)
*/
	public void initializePageMode(int iPageModeStation,
							Dimension objPageModeArea, int density)
	{
		//	Checks the parameter.
		if (objPageModeArea == null)
		{
			return;
		}
		//	Sets the value of the page area.
		m_iStationIndex = iPageModeStation;
		m_iPageModeWidth = objPageModeArea.width;
		m_iPageModeHeight = objPageModeArea.height;
		m_iDensity = density;
	}


/*
	Returns the station index set by the method "initializePageMode()".
*/
	public int getPageModeStation()
	{
		return	m_iStationIndex;
	}


/*
	Sets the printing direction and keeps the previous one.
*/
	public void setPrintDirection(int iPageModeDescriptor)
	{
		m_iDirectionOld = m_iDirection;
		m_iDirection = iPageModeDescriptor;
	}


/*
	Gets the printing direction.
*/
	public int getPrintDirection()
	{
		return	m_iDirection;
	}


/*
	Sets the print position on the horizontal axis.
	This sets the print position on the horizontal axis, assuming that the
	starting point of the page mode area is set to the origin.

	Parameter
		The absolute position of the horizontal axis in the Real printer’s
		resolution
*/
	public void setHorizontalPosition(int iRealHorizontalPosition)
	{
		m_iHorizontalPosition = iRealHorizontalPosition;
	}


/*
	Gets the print position on the horizontal axis.
*/
	public int getHorizontalPosition()
	{
		return	m_iHorizontalPosition;
	}


/*
	Sets the print position on the vertical axis.

	Parameter
		The absolute position of the vertical axis in the Real printer’s
		resolution
*/
	public void setVerticalPosition(int iRealVerticalPosition)
	{
		m_iVerticalPosition = iRealVerticalPosition;
	}


/*
	Gets the print position on the vertical axis.
*/
	public int getVerticalPosition()
	{
		return	m_iVerticalPosition;
	}


/*
	setPageModePrintArea
	This sets the page area used for actual print.
	The print area must be set up inside the page area.

	Parameter PageModePrintArea Class
		objPageModeArea
				This specifies the print area in the page. The area is specified
				by the dot.
*/
	public void setPageModeArea(Rectangle objPageModeArea)
	{
		if(objPageModeArea == null)
		{
			return;
		}
		m_iPageModePrintAreaX      = objPageModeArea.x;
		m_iPageModePrintAreaY      = objPageModeArea.y;
		m_iPageModePrintAreaWidth  = objPageModeArea.width;
		m_iPageModePrintAreaHeight = objPageModeArea.height;
	}


/*
	Gets the print area in the page mode.
*/
	public Rectangle getPageModeArea()
	{
		Rectangle	objRect = new Rectangle();

		objRect.x      = m_iPageModePrintAreaX;
		objRect.y      = m_iPageModePrintAreaY;
		objRect.width  = m_iPageModePrintAreaWidth;
		objRect.height = m_iPageModePrintAreaHeight;

		return	objRect;
	}


/*
	appendPrintData
	Add the print data to the page mode data.
	The data is not yet printed. It is buffered and stored internally.
	When a character in the data exceeds the valid area, the buffered line
	is closed and the rest of the data is skipped.

	Parameter
	strData
		Print data

	objPrinterSetting
		Current printer setting

	objPrinterCommonProperties
		Current printer capabilities
*/
	public void appendPrintData(	String					strData,
									BasePrinterSetting			objPrinterSetting,
									PrinterCommonProperties		objPrinterCommonProperties)
						throws	IllegalParameterException,
								PrinterCommandException
	{
		if(strData == null)
		{
			throw	new IllegalParameterException(
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"strData");
		}
		if(objPrinterSetting == null)
		{
			throw	new IllegalParameterException(
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"objPrinterSetting");
		}
		if(objPrinterCommonProperties == null)
		{
			throw	new	IllegalParameterException(
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"objPrinterCommonProperties");
		}
		if(strData.equals("") == true)
		{
			return;
		}

		// setPrintSetting must run before initializeLineSetting. On the first call
		// m_objCurrentPrinterSetting is still null, and initializeLineSetting reads from it.
		setPrintSetting(objPrinterSetting);
		int iStation = m_objCurrentPrinterSetting.getStation();
		// For station 1 the slip selection is used instead, both for the font lookup and for the
		// baseline.
		if (iStation == 1) {
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}
		initializePositionSetting();
		initializeLineSetting();
		m_objPrinterCommonProperties = objPrinterCommonProperties;
		m_iCurrentBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(
			iStation);

		//	Creates the valid print area by the current direction.
		int iValidWidth   = 0;
		int iValidHeight  = 0;
		// Directions 2 and 4 swap width and height, because the page is rotated. Any other
		// direction leaves both limits at zero.
		if ((m_iDirection == 1) ||
			(m_iDirection == 3))
		{
			iValidWidth  = m_iPageModePrintAreaWidth;
			iValidHeight = m_iPageModePrintAreaHeight;
		}
		else if ((m_iDirection == 2) ||
				 (m_iDirection == 4))
		{
			iValidWidth  = m_iPageModePrintAreaHeight;
			iValidHeight = m_iPageModePrintAreaWidth;
		}

		// Initializes the individual-related variable.
		int	iOffset = -1;
		int	iLineHeight = objPrinterSetting.getLineSpacing();
		int	iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
		CharacterInformationStruct
			objCharInfo = m_objDeviceCapabilityStruct.getFontInfo(
			iFontIndex, iStation);
		int iAnkCharWidth   = objCharInfo.getWidth();
		int iAnkCharHeight  = objCharInfo.getHeight();
		int iAnkCharUnit    = objCharInfo.getUnit();
		int iKanjiCharWidth = objCharInfo.getKanjiWidth();
		int iKanjiCharHeight= objCharInfo.getKanjiHeight();
		int iKanjiCharUnit  = objCharInfo.getKanjiUnit();

		// Only inline alignment starts from the horizontal position. For centred and right
		// alignment the cursor starts at zero, and the offset is computed when the line is closed.
		if (m_iAlignment == -1)
		{
			m_iWidthCursor = m_iHorizontalPosition;
		}
		m_iHeightCursor = m_iVerticalPosition;
		// The running baseline is measured from the page top, so it is moved down by the vertical
		// start.
		m_iCurrentBaseLine += m_iVerticalPosition;
		// At high density, widths are counted in double dots. A 256-dot area becomes 512, and a
		// 12-dot character whose unit is 0 becomes 24. Widths with any other unit are used as
		// given.
		if (m_iDensity == 1)
		{
			iValidWidth *= 2;						   //	the length of page mode
			m_iWidthCursor *= 2;					   //	distance of page mode
			if (iAnkCharUnit == 0)
			{
				iAnkCharWidth *= 2;				   //	 ANK letter width
			}
			if (iKanjiCharUnit == 0)
			{
				iKanjiCharWidth *= 2;			   //	 2byte letter width
			}
		}
		m_bFirstLine          = true;		   //	first data
		m_iCurrentFontWidth   = 0;			   //	Width of ANK letter
		m_iCurrentFontHeight  = 0;			   //	Height of ANK letter
		m_iCurrentFontUnit    = 0;			   //	letter spacing unit
		int iCharCount      = 0;
		int iLineFeedCount  = 0;

		try
		{
			//	Saves the data to be returned if lines are folded.
			savePageModeData();
			//	Sets the character set to ByteArray.
			m_objBufferData.setCodePage(
				ByteArray.getCodePageIndex(
					m_objCurrentPrinterSetting.getCharacterSet()));

			resetCharacterAttributes();

			//	Generates logo data.
			strData = appendLogo(strData);

			int		iLength = strData.length();
			for (int k = 0; k < iLength; k++)
			{
				char cChar = strData.charAt(k); // Obtains one character.
				//	Checks if it is line feed.
				if (cChar == '\n')
				{
					// Pending text is written before the break, so characters stay in order with
					// the feed.
					iOffset = appendActualStringData(strData, iOffset, k);
					//	Checks if it fits into the print area.
					if ((m_iHeightCursor + iLineHeight) <= iValidHeight)
					{
						if (m_iWidthCursor == 0)
						{
							m_iHeightCursor += iLineHeight;
						}
						iLineFeedCount++;
					}
					CRLF(m_objCurrentPrinterSetting.getLineSpacing());
					// Skips a CR that follows the LF.
					if ((k < (iLength - 1)) &&
						(strData.charAt(k + 1) == '\r'))
					{
						k++; // Moves the head to the next character.
					}
				}
				// Checks if it is a CR.
				else if (cChar == '\r')
				{
					// A CR does nothing at the start of a line or directly before an LF, which
					// then does the work. When the minimum line spacing is 0, the CR closes the
					// line without adding line spacing. Otherwise it advances a full line, but
					// only while the line stays strictly inside the height.
					iOffset = appendActualStringData(strData, iOffset, k);
					//	Checks if it is current head of line.
					if (m_iWidthCursor == 0)
					{
						//	Does not do anything.
					}
					else if ((k < (iLength - 1)) &&
							 (strData.charAt(k + 1) == '\n'))
					{
						//	Does not do anything.
					}
					//	Checks if line folding can be made.
					else if (m_objDeviceCapabilityStruct.getLineSpacingMin(
						iStation) == 0)
					{
						CRLF(0);
					}
					//	Checks if it exceeds print area.
					else if ((m_iHeightCursor + iLineHeight) < iValidHeight)
					{
						// Moves to the next line.
						CRLF(m_objCurrentPrinterSetting.getLineSpacing());
						m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();
						iLineFeedCount++;
					}
				}
				//	When the tab is used
				else if (cChar == '\t')
				{
					int iDefTabWidth = m_objDeviceCapabilityStruct.
						getDefaultCharWidth(iStation);
					int iDefTabHeight = m_objDeviceCapabilityStruct.
						getDefaultCharHeight(iStation);

					if(m_iDensity == 1)
					{
						iDefTabWidth *= 2;
					}

					// Obtains the position of the next tab.
					int	iTabWidth = iDefTabWidth * 8;
					// Tab stops fall every eight default character widths. With a 12-dot default
					// the stop spacing is 96, so a cursor at 100 moves to 192. A cursor already on
					// a stop, such as 96, also moves on, to 192.
					int	iNextWidth = ((m_iWidthCursor + iTabWidth) /
												iTabWidth) * iTabWidth;
					//	Checks if it exceeds the right end.
					if (iNextWidth > iValidWidth)
					{
						iOffset = appendActualStringData(strData, iOffset, k);
						m_iWidthCursor = iValidWidth;
						CRLF(m_objCurrentPrinterSetting.getLineSpacing());
					}
					else
					{
						//	Checks for the alignment of tab.
						if (m_iAlignment == -1)
						{
							iOffset = appendActualStringData(strData, iOffset, k);
							m_objBufferData.append(cChar);
							m_iWidthCursor = iNextWidth;
						}
						else
						{
							ByteArray	objHexString = new ByteArray();
							// The tab is expanded into spaces of the default width. From 100 to
							// 192 with 12-dot spaces gives 7 spaces, since the division truncates.
							int	iBlankNum = (iNextWidth - m_iWidthCursor) /
																iDefTabWidth;
							int	iDefaultFontIndex;
							CharacterInformationStruct	objTmpCharInfo = null;
							// Finds the first font whose size matches the default character size.
							// The search stops at the first index with no font information, which
							// makes the exception below fire.
							for(iDefaultFontIndex = 0;;iDefaultFontIndex++)
							{
								objTmpCharInfo = m_objDeviceCapabilityStruct.
									getFontInfo(iDefaultFontIndex, iStation);
								if (objTmpCharInfo != null)
								{
									if ((iDefTabWidth ==
										 objTmpCharInfo.getWidth()) &&
										(iDefTabHeight ==
										 objTmpCharInfo.getHeight()))
									{
										break;
									}
								}
								else
								{
									break;
								}
							}
							if (objTmpCharInfo == null)
							{
								throw new	IllegalParameterException(
									-1,
									"Default font index was not found.");
							}

							// Writes a styling command.
							objHexString.append(m_objCommandCreator.
									getCommandFont(iDefaultFontIndex,	// Font
										false,			// Outline
										0,				// Underline Width
										1,				// Height
										1,				// Width
										iStation));

							// When the reverse is enabled, ESC command is needed.
							boolean	bReverse = m_bReverseVideo;	// Keeps reverse for easier handling.
							// Reverse video is switched off for the padding spaces and switched
							// back on afterwards.
							if (bReverse == true)
							{
								objHexString.append(createReverseVideoCommand(false, true));
							}
							// Generates BlankNum spaces by for loop.
							int	j2 = 0;
							for(j2 = 0;j2 < iBlankNum;j2++)
							{
								objHexString.append(32);
							}
							// Writes a styling command.
							objHexString.append(m_objCommandCreator.
									getCommandFont(iFontIndex,	// Font
										m_bBold,		// Outline
										m_iUnderLineThickness,	// Underline Width
										m_aiFontSize[1],// Height
										m_aiFontSize[0],// Width
										iStation));
							// If reverse was set, the reverse setting before processing
							// is restored.
							if (bReverse == true)
							{
								objHexString.append(createReverseVideoCommand(true, true));
							}

							// Text pending before the tab is written first, so the padding lands
							// after it.
							iOffset = appendActualStringData(strData, iOffset, k);
							m_objBufferData.append(objHexString.getBytes());
							m_iWidthCursor = iNextWidth;
						}
					}
				}
				// Checks for embedded commands.
				else if (strData.startsWith("\u001b|", k))
				{
					iOffset = appendActualStringData(strData, iOffset, k);
					// Receives the length of the embedded sequence.
					int[]	iNumOfESCChar = new int[1];
					iNumOfESCChar[0] = 0;
					// checkESC starts reading after the ESC and the '|', hence k+2.
					byte[]	byteSplit = checkESC(strData, k+2, iNumOfESCChar);
					m_objBufferData.append(byteSplit);
					// A count of 1 means only the '|' was taken, so the setting is marked as
					// carrying an escape sequence only for longer sequences.
					if(iNumOfESCChar[0] > 1)
					{
						m_objCurrentPrinterSetting.setIncludeEscSequence(
							1);
					}
					// The loop increment then steps past the last character of the sequence.
					k += iNumOfESCChar[0];
				}
				// Checks for the printable character.
				else if (cChar > '\u001f')
				{
					int	iWidthTimes  = m_aiFontSize[0];
					int	iHeightTimes = m_aiFontSize[1];
					int	iBelowLine = 0;
					int	iCharWidth  = iAnkCharWidth;
					int	iCharHeight = iAnkCharHeight;
					int	iCharAboveLine = m_objCurrentPrinterSetting.
											getCurrentCharAboveBaseLine();

					m_iCurrentFontWidth  = iAnkCharWidth;
					m_iCurrentFontHeight = iAnkCharHeight;
					m_iCurrentFontUnit   = iAnkCharUnit;
					// Calculates the space under the baseline.
					if (iCharHeight > iCharAboveLine)
					{
						iBelowLine = iCharHeight - iCharAboveLine;
					}
					// Checks if it is a 2-byte character.
					if (isTwoByteChar(cChar) == true)
					{
						// Checks if 2byte character can be printed.
						if (m_objDeviceCapabilityStruct.getKanjiFontNumber(
							iStation) <= 0)
						{
							continue;
						}
						iCharAboveLine = m_objCurrentPrinterSetting.
											getCurrent2ByteCharAboveBaseLine();
						// For 2-byte characters the layout sizes come from the printer setting,
						// while the font fields come from the device font information.
						iCharWidth = m_objCurrentPrinterSetting.
											getCurrent2ByteCharWidth();
						iCharHeight = m_objCurrentPrinterSetting.
											getCurrent2ByteCharHeight();

						m_iCurrentFontWidth  = iKanjiCharWidth;
						m_iCurrentFontHeight = iKanjiCharHeight;
						m_iCurrentFontUnit   = iKanjiCharUnit;

						// To adjust the height with ANK.
						if (iCharHeight > iCharAboveLine)
						{
							iBelowLine = iCharHeight - iCharAboveLine;
						}

						// Excludes a character without a valid size.
						if (iCharAboveLine == 0 || iCharWidth == 0 || iCharHeight == 0)
						{
							continue;
						}
					}
					// Checks it exceeds print area.
					if ((m_iWidthCursor + (iCharWidth * iWidthTimes)) > iValidWidth)
					{
						iOffset = appendActualStringData(strData, iOffset, k);
						// Since only the print area must be exceeded, generally
						// LF + CR is called.
						CRLF(m_objCurrentPrinterSetting.getLineSpacing());
						m_iWidthCursor = 0;
					}
					//	Sets the update to line alignment.
					if (m_iWidthCursor == 0)
					{
						m_iAboveBaseLineDots = iCharAboveLine;
						m_iBelowBaseLineDots = iBelowLine;
					}

					// Calculates the heights only when it should be reflected in the
					// line spacing.
					int		iCharHeightTotal = iCharHeight * iHeightTimes;
					m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots,
										iCharAboveLine * iHeightTimes);
					m_iBelowBaseLineDots = Math.max(m_iBelowBaseLineDots,
										iBelowLine * iHeightTimes);
					m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots,
												iCharHeightTotal);
					int iFeedHeight = 0;
					// A taller character in the middle of a line grows the reserved height. If the
					// line reserved 30 dots and a 48-dot character arrives, 18 dots are added.
					// Growth past the valid height aborts the rest of the text.
					if ((m_iWidthCursor != 0) &&
						(m_iMaxCharHeightDots > m_iFeedValue))
					{
						iFeedHeight = m_iMaxCharHeightDots - m_iFeedValue;
						if ((m_iHeightCursor + iFeedHeight) > iValidHeight)
						{
							throw new PrinterCommandException(
								JposConst.JPOS_E_ILLEGAL,
								ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
								"The print data is sticking out of the valid print area.");
						}
						// Adds the extra.
						m_iHeightCursor += iFeedHeight;
						m_iFeedValue     += iFeedHeight;
					}

					// Adds the line spacing.
					if (m_iWidthCursor == 0)
					{
						// The underline adds its thickness plus one dot, so a thickness of 2
						// reserves 3 dots.
						if (m_iUnderLineThickness > 0)
						{
							m_iUnderLineDots =
												Math.max(m_iUnderLineDots,
														m_iUnderLineThickness + 1);
						}
						// The line reserves the larger of the character height plus underline and
						// the line spacing. For example, 24 + 3 = 27 against a spacing of 30
						// reserves 30. When the full spacing would not fit, only 27 is reserved;
						// when even 27 would not fit, the text is aborted.
						int		i = iCharHeightTotal + m_iUnderLineDots;
						if(iLineHeight > i)
						{
							i = iLineHeight;
						}
						if((m_iHeightCursor + iCharHeightTotal + m_iUnderLineDots) > iValidHeight)
						{
							throw new PrinterCommandException(
								JposConst.JPOS_E_ILLEGAL,
								ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
								"The print data is sticking out of the valid print area.");
						}
						else if((m_iHeightCursor + i) > iValidHeight)
						{
							m_iHeightCursor += iCharHeightTotal + m_iUnderLineDots;
							m_iFeedValue     = iCharHeightTotal + m_iUnderLineDots;
						}
						else
						{
							m_iHeightCursor += i;
							m_iFeedValue     = i;
						}
					}

					// Adds the width.
					m_iWidthCursor += iCharWidth * iWidthTimes;
					// Counts characters on the current line. Alignment, barcode and bitmap
					// handling test this to decide on a leading CR or LF.
					m_iWidthCharCursor++;
					// Counts the number of characters.
					if ((cChar >= '!') && (cChar <= '~'))
					{
						iCharCount++;
					}
					else
					{
						// Counts the number of characters.
						if (isTwoByteChar(cChar) == true)
						{
							iCharCount++;
						}
					}

					if (iOffset == -1)
					{
						iOffset = k;
					}
				}
				// In case of the control character.
				else
				{
					// Control characters are flushed through as raw bytes.
					iOffset = appendActualStringData(strData, iOffset, k);
					m_objBufferData.append(cChar);
				}
			}

			// Writes the remaining text. A non-empty buffer is then closed as one more line.
			appendActualStringData(strData, iOffset, iLength);
			if(m_objBufferData.getBytes().length != 0)
			{
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());
				m_objPrintStruct.setLinePrintedCount(1);
			}

			// Adds the rewind.
			m_objBufferData.append(createNormalCommand());
			resetCharacterAttributes();
			// Adds it to the data.
			if(m_objBufferData.getBytes().length != 0)
			{
				addDataBufferToList();
				m_objPrintStruct.setCharPrintedCount(iCharCount);
				m_objPrintStruct.setLineFeedCount(iLineFeedCount);
			}
		}
		catch(PrinterCommandException e)
		{
			// Closes the data accumulated so far.
			if(m_objBufferData.getBytes().length != 0)
			{
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());
				m_objPrintStruct.setLinePrintedCount(1);
			}

			// Adds the rewind.
			m_objBufferData.append(createNormalCommand());
			resetCharacterAttributes();
			// Adds it to the data.
			if(m_objBufferData.getBytes().length != 0)
			{
				addDataBufferToList();
				m_objPrintStruct.setCharPrintedCount(iCharCount);
				m_objPrintStruct.setLineFeedCount(iLineFeedCount);
			}
		}
		finally
		{
			// Discards bufferedPageModeData.
			flushSavedPageModeData();
		}
	}


/*
	appendBarcodeData
	This method is for drawing barcodes in the page mode.
	This method takes already prepared barcode command data as the
	parameter and accumulates it as the command that can be sent to the
	printer device.
	This method checks if the barcode size exceeds the print area. When it
	does, the barcode is not accumulated.

	Parameter
	objBarcodeStruct
		This structure holds the barcode command data to be sent to the
		printer, the size of the barcode and the alignment.

	objPrinterSetting
		Current printer setting.

	objPrinterCommonProperties
		Current printer capability.
*/
	public void appendBarcodeData(BarCodeCommandStruct objBarcodeStruct,
									BasePrinterSetting objPrinterSetting,
									PrinterCommonProperties objPrinterCommonProperties)
							throws	IllegalParameterException,
									PrinterCommandException
	{
		// Error check of parameter.
		if (objBarcodeStruct == null)
		{
			throw	new	IllegalParameterException(
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"objBarcodeStruct");
		}
		if (objPrinterSetting == null)
		{
			throw	new	IllegalParameterException(
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"objPrinterSetting");
		}
		if (objPrinterCommonProperties == null)
		{
			throw	new	IllegalParameterException(
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"objPrinterCommonProperties");
		}

		setPrintSetting(objPrinterSetting);
		int iStation = m_objCurrentPrinterSetting.getStation();
		initializePositionSetting();
		initializeLineSetting();
		// Keeps a copy of the capabilities for creating the commands.
		m_objPrinterCommonProperties = (PrinterCommonProperties)
										objPrinterCommonProperties.clone();
		m_iWidthCursor = 0;

		// This defines and initializes the width and height of the print area.
		int iValidWidth   = 0;
		int iValidHeight  = 0;
		int iPrintDataWidth    = 0;
		int iPrintDataHeight   = 0;
		int iPrintDataLineFeed = 0;

		// Sets the parameter's width/height/line feed amount.
		iPrintDataWidth    = objBarcodeStruct.getWidth();
		iPrintDataHeight   = objBarcodeStruct.getAboveLine();
		iPrintDataLineFeed = objBarcodeStruct.getBelowLine();
		// The barcode's height is its part above the line plus its part below the line.
		iPrintDataHeight  += iPrintDataLineFeed;
		int iAlignment = objBarcodeStruct.getAlignment();
		int iCurrCursor     = 0;
		int iPrintDataPoint = 0;

		try
		{
			// Sets the current drawing position as the next vertical starting point.
			iCurrCursor = m_iVerticalPosition + iPrintDataHeight;
			// Sets the data's drawing end point.
			if (iAlignment == -1)
			{
				// Sets the drawing end position and the alignment flag.
				iPrintDataPoint = m_iHorizontalPosition + iPrintDataWidth;
				m_iAlignment = -1;
				// Records the drawing width for the position command.
				m_iWidthCursor = iPrintDataWidth;
			}
			else if (iAlignment == -2)
			{
				iPrintDataPoint = iPrintDataWidth;
				m_iAlignment = -2;
				// Records the drawing width of centered data.
				m_iWidthCursor = iPrintDataWidth;
			}
			else if (iAlignment == -3)
			{
				iPrintDataPoint = iPrintDataWidth;
				m_iAlignment = -3;
				// Records the drawing width of right-aligned data.
				m_iWidthCursor = iPrintDataWidth;
			}
			else if (iAlignment >= 0)
			{
				// An x position is only used for the bounds check. The barcode is then stored as
				// inline, so its line uses the horizontal position.
				iPrintDataPoint = iAlignment + iPrintDataWidth;
				m_iAlignment = -1;
				m_iWidthCursor = iPrintDataWidth;
			}
			else
			{
				throw	new	IllegalParameterException(
							ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
							"Alignment");
			}

			// Gets the rotation setting.
			// In case of rotation, X direction becomes Y direction.
			if ((m_iDirection == 1) ||
				(m_iDirection == 3))
			{
				iValidWidth  = m_iPageModePrintAreaWidth;
				iValidHeight = m_iPageModePrintAreaHeight;
			}
			else if ((m_iDirection == 2) ||
					 (m_iDirection == 4))
			{
				iValidWidth  = m_iPageModePrintAreaHeight;
				iValidHeight = m_iPageModePrintAreaWidth;
			}
			else
			{
				// An unset direction throws IllegalParameterException, which passes through the
				// catch below.
				throw new	IllegalParameterException(
							ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
							"PageModePrintDirection");
			}

			//	Checks if the drawn data is sticking out to the print area.
			if (iPrintDataPoint > iValidWidth)
			{
				throw	new	PrinterCommandException(
								JposConst.JPOS_E_ILLEGAL,
								ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
								"The bar code width is sticking out from the valid print area.");
			}
			// A barcode that does not fit throws here. The catch below swallows it, so nothing is
			// added and no statistics change.
			if (iCurrCursor > iValidHeight)
			{
				throw	new	PrinterCommandException(
								JposConst.JPOS_E_ILLEGAL,
								ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
								"The bar code height is sticking out from the valid print area.");
			}

			// Sets the printing head as true so that position command is created.
			m_bFirstLine = true;

			// Temporarily stores the barcode command.
			m_objBufferData.setCodePage(
				ByteArray.getCodePageIndex(
					m_objCurrentPrinterSetting.getCharacterSet()));
			m_objBufferData.append(objBarcodeStruct.getCommand());

			// Executes the line feed process.
			m_iAboveBaseLineDots = objBarcodeStruct.getAboveLine();
			CRLF(iPrintDataLineFeed);

			// Adds the statistical data.
			m_objPrintStruct.setCharPrintedCount(
				iPrintDataHeight,
				objBarcodeStruct.getWidth(),
				m_objDeviceCapabilityStruct.getDefaultCharHeight(
					iStation),
				m_objDeviceCapabilityStruct.getDefaultCharWidth(
					iStation),
				m_objCurrentPrinterSetting.getLineSpacing());
			m_objPrintStruct.setBarCodePrintedCount(1);
		}
		catch(PrinterCommandException e)
		{
			// Skips the barcode that does not fit into the print area.
		}
		finally
		{
			// discards bufferedPageModeData.
			flushSavedPageModeData();
		}
	}


/*
	appendBitmapData
	Accumulate drawing data.
	Just like the method "appendBarcodeData", it makes the position setting
	and accumulates the drawing command stored in the bitmap structure,
	according to the parameter of printer setting and print direction, as a part
	of print data.

	Parameter
	objPageModeImageStruct
		This is the bitmap data.

	objPrinterSetting
		This is the printer setting.

	objPrinterCommonProperties
		This is the capability of the current printer.
*/
	public void appendBitmapData(PageModeImageStruct objPageModeImageStruct,
									    BasePrinterSetting objPrinterSetting,
										PrinterCommonProperties objPrinterCommonProperties)
							throws	IllegalParameterException,
									PrinterCommandException
	{
		// Checks the error of parameter.
		if(objPageModeImageStruct == null)
		{
			throw	new	IllegalParameterException(
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"objPageModeImageStruct");
		}
		if(objPrinterSetting == null)
		{
			throw	new	IllegalParameterException(
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"objPrinterSetting");
		}
		if(objPrinterCommonProperties == null)
		{
			throw	new	IllegalParameterException(
									ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
									"objPrinterCommonProperties");
		}

		//	Sets the value to current setting data.
		setPrintSetting(objPrinterSetting);
		initializePositionSetting();
		initializeLineSetting();

		//	Sets the print start position.
		m_iHeightCursor      = m_iVerticalPosition;
		//	Sets the state of post printing.
		m_bFirstLine         = true;

		try
		{
			//	Calls the following routine.
			appendBitmapDataImpl(objPageModeImageStruct, objPrinterSetting,
				objPrinterCommonProperties);
		}
		finally
		{
			flushSavedPageModeData();
		}
	}


/*
	appendBitmapData Implementation of the method
	Accumulate drawing data of the picture.
	This is the main body of the method "appendBitmapData" and contains only
	pure position setting. A bitmap that does not fit into the print area is
	skipped.
*/
	protected void appendBitmapDataImpl(PageModeImageStruct objPageModeImageStruct,
									BasePrinterSetting						objPrinterSetting,
									PrinterCommonProperties					objPrinterCommonProperties)
							throws	IllegalParameterException,
									PrinterCommandException
	{
		// Error check of parameter.
		if (objPageModeImageStruct == null)
		{
			throw	new	IllegalParameterException(
										ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
										"objPageModeImageStruct");
		}
		if (objPrinterSetting == null)
		{
			throw	new	IllegalParameterException(
										ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
										"objPrinterSetting");
		}
		if (objPrinterCommonProperties == null)
		{
			throw	new	IllegalParameterException(
										ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
										"objPrinterCommonProperties");
		}
		try
		{
			//	Sets the data.
			setPrintSetting(objPrinterSetting);
			int iStation     = m_objCurrentPrinterSetting.getStation();
			// Keeps a copy of the capabilities for creating the commands.
			m_objPrinterCommonProperties = (PrinterCommonProperties)
											objPrinterCommonProperties.clone();

			// This defines and initializes the width and height of the print area.
			int iValidWidth   = 0;
			int iValidHeight  = 0;

			if ((m_iDirection == 1) ||
				(m_iDirection == 3))
			{
				iValidWidth   = m_iPageModePrintAreaWidth;
				iValidHeight  = m_iPageModePrintAreaHeight;
			}
			else if ((m_iDirection == 2) ||
					 (m_iDirection == 4))
			{
				iValidWidth   = m_iPageModePrintAreaHeight;
				iValidHeight  = m_iPageModePrintAreaWidth;
			}

			//	Obtains data.
			int iCommandType  = objPageModeImageStruct.getCommandType();
			int iBitmapHeight = objPageModeImageStruct.getDotHeight();
			int iBitmapWidth = objPageModeImageStruct.getDotWidth();
			int iBitmapLineFeed = m_objDeviceCapabilityStruct.
									getBaseLineDots(iStation);
			//	Checks if the data exceeds the print area.

			if (iBitmapWidth  > iValidWidth)
			{
				throw new	PrinterCommandException(
					JposConst.JPOS_E_ILLEGAL,
					ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The bitmap width is sticking out from the valid print area.");
			}
			if ((m_iHeightCursor + iBitmapHeight) >
				 iValidHeight)
			{
				throw new	PrinterCommandException(
					JposConst.JPOS_E_ILLEGAL,
					ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"The bitmap height is sticking out from the valid print area.");
			}
			// A line already holding characters is closed first, so the bitmap starts on its own
			// line.
			if (m_iWidthCursor != 0)
			{
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());
			}
			m_iWidthCursor = iBitmapWidth;

			//	Switches the process according to the command type.
			m_objBufferData.setCodePage(
				ByteArray.getCodePageIndex(
					m_objCurrentPrinterSetting.getCharacterSet()));
			switch (iCommandType)
			{
				case 1:
					byte[]	byteCommand = objPageModeImageStruct.getPrintingCommand();

					// A command of three bytes or less holds no image data.
					if (byteCommand.length > 3)
					{
						m_objBufferData.append(byteCommand);
					}

					m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(
						iStation);
					m_iAboveBaseLineDots = iBitmapLineFeed;
					CRLF(objPageModeImageStruct.getLineFeedDots());
					break;

				case 2:
				case 257:
				case 289:
				case 290:
				case 801:
				case 802:
					m_objBufferData.append(objPageModeImageStruct.getPrintingCommand());
					// For these types the whole bitmap sits above the baseline, and the feed is
					// the device baseline.
					m_iAboveBaseLineDots = iBitmapHeight;
					CRLF(iBitmapLineFeed);
					break;

				case 17:
				case 33:
				case 34:
					m_objBufferData.append(objPageModeImageStruct.getPrintingCommand());
					int iLineFeedDots = objPageModeImageStruct.getLineFeedDots();
					int iTmpBitmapLineFeed = m_objDeviceCapabilityStruct.getBaseLineDots(
						iStation);
					// For these types the space above the baseline is the larger of the image feed
					// and the device baseline.
					if (iLineFeedDots > iTmpBitmapLineFeed)
					{
						m_iAboveBaseLineDots = iLineFeedDots;
					}
					else
					{
						m_iAboveBaseLineDots = iTmpBitmapLineFeed;
					}
					CRLF(iBitmapLineFeed);
					break;

				//	Other commands are not supported.
				default:
					break;
			}
			m_iHeightCursor += iBitmapHeight;
			m_iWidthCursor = 0;
		}
		catch (PrinterCommandException e)
		{
			// Skips the bitmap that does not fit into the print area.
		}
	}


/*
	getPageModeData
	Return a set of accumulated data.
	When the methods such as "appendPrintData", "appendBarcodeData" and
	"appendBitmapData" are called, each of them saves the print data in the
	object. The set of data includes the following:
	   - Print area
	   - Emphasis command, if emphasis is set
	   - Accumulated data
	   - A space in the default font, if no character has been printed

	Return
		Page mode data is returned byte column.

	*Note
	This does not flush the print buffer. Call the method
	"flushPageModeData" to flush data.
*/
	public byte[] getPageModeData()
	{
		//	Declaring variables
		ByteArray	objHexString = new ByteArray();
		int i;


		//	Adds the area of print.
		Rectangle printArea = new Rectangle();

		printArea.x      = m_iPageModePrintAreaX;
		printArea.y      = m_iPageModePrintAreaY;
		printArea.width  = m_iPageModePrintAreaWidth;
		printArea.height = m_iPageModePrintAreaHeight;
		// Output order is: print area, emphasis, accumulated lines, and then, only when nothing
		// has been printed, a default-font space.
		objHexString.append(m_objCommandCreator.getCommandPageModePrintArea(printArea));
		//	Checks if character is in bold.
		if (m_bEmphasis == true)
		{
			int	iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objHexString.append(m_objCommandCreator.
				getCommandBold(iFontIndex, true, 0, 0, 0, m_iStationIndex));
		}

		//	Adds saved data.
		if (m_listPageModeData.size() != 0)
		{
			// Only ByteArray entries are written, and any other element is skipped.
			for (i = 0; i < m_listPageModeData.size(); i++)
			{
				Object objData = m_listPageModeData.get(i);
				if (objData instanceof ByteArray)
				{
					objHexString.append(((ByteArray)objData).getBytes());
				}
			}
		}

		//	Checks if any character has been printed.
		if ((m_objPrintStruct == null) ||
			(m_objPrintStruct.getCharPrintedCount() == 0))
		{
			int	iDefFontIndex = 0;
			boolean	bFindDefFont = false;
			CharacterInformationStruct	objTmpCharInfo = null;
			//	Searching the default character information.
			int	iDefaultWidth  = m_objDeviceCapabilityStruct.getDefaultCharWidth(
				m_iStationIndex);
			int	iDefaultHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight(
				m_iStationIndex);

			while (true)
			{
				objTmpCharInfo = m_objDeviceCapabilityStruct.getFontInfo(
					iDefFontIndex, m_iStationIndex);
				if ((objTmpCharInfo != null) &&
					(objTmpCharInfo.getWidth() == iDefaultWidth) &&
					(objTmpCharInfo.getHeight() == iDefaultHeight))
				{
					bFindDefFont = true;
					break;
				}
				// The index is advanced before the null test, so the search ends just after the
				// first index with no font information.
				iDefFontIndex++;
				if (objTmpCharInfo == null)
				{
					break;
				}
			}
			if (bFindDefFont == true)
			{
				ByteArray	objWorkCommand = new ByteArray();
				objWorkCommand.append(m_objCommandCreator.
					getCommandPageModePrintDirection(2));
				objWorkCommand.append(m_objCommandCreator.
					getCommandFont(iDefFontIndex,false, 0, 1, 1, m_iStationIndex));
				objWorkCommand.append(32);
				objWorkCommand.append(m_objCommandCreator.getCommandPageModePrintDirection(
					1));
				objHexString.append(objWorkCommand.getBytes());
			}
		}
		return	objHexString.getBytes();
	}


/*
	flushPageModeData
	All data accumulated during the "appendPrintData", "appendBarcodeData"
	and "appendBitmapData" methods calls would be flushed.
	In addition to accumulated data, the print position and the statistics
	data would be flushed.
*/
	public void flushPageModeData()
	{
		m_iWidthCursor     = 0;
		m_iWidthCharCursor = 0;
		m_iHeightCursor    = 0;
		m_objBufferData    = null;
		m_objBufferData    = new ByteArray();
		m_listPageModeData.clear();
		m_listPageModeData = new ArrayList();
		// The statistics object is dropped, and getStatisticsPrintStruct returns null until
		// setStartSetting runs again.
		m_objPrintStruct = null;
		flushSavedPageModeData();
	}


/*
	Sets the starting setting.
	By using this, the current setting at the start of page mode is reviewed
	as the criterion, and only the setting that should be changed against this
	criterion would be set to the instance.

	Parameter
		objPrinterSetting : Printer setting at the start of page mode
*/
	public void setStartSetting(BasePrinterSetting objPrinterSetting)
	{
		m_objStartPrinterSetting = objPrinterSetting;
		// setDeviceCapability and setStartSetting may be called in either order. Whichever comes
		// second sets the baseline dots from the other.
		if (m_objDeviceCapabilityStruct != null)
		{
			m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(
				m_objStartPrinterSetting.getStation());
			 m_iBelowBaseLineDots = 0;
		}
		if (m_objStartPrinterSetting != null)
		{
			int iStation = m_objStartPrinterSetting.getStation();
			// Each new start setting also starts a new statistics record for its station.
			m_objPrintStruct = new StatisticsPrintStruct(iStation);
		}
	}


/*
	Returns the printer setting at the start of page mode.
*/
	public BasePrinterSetting getStartSetting()
	{
		return	m_objStartPrinterSetting;
	}


/*
	Returns the current printer setting.
	Various settings, such as the font size and the character code to the
	printer, can be obtained from this setting. This can be changed by
	calling the method "appendPrintData".
*/
	public BasePrinterSetting getPrintSetting()
	{
		return	m_objCurrentPrinterSetting;
	}


/*
	This is for obtaining the printing statistics data.
	It returns a copy of the statistics data and resets the counts.
*/
	public StatisticsPrintStruct getStatisticsPrintStruct()
	{
		if(m_objPrintStruct == null)
		{
			return	null;
		}
		// The caller gets a copy, and the counts are reset. Each call therefore reports only what
		// was printed since the previous call.
		StatisticsPrintStruct	objCopy = (StatisticsPrintStruct)m_objPrintStruct.clone();
		m_objPrintStruct.resetCountData();
		return	objCopy;
	}


/*
	Sets the emphasis of character.
*/
	public void setEmphasis(int iEmphasis)
	{
		// Only 1 turns emphasis on, and every other value turns it off.
		if (iEmphasis == 1)
		{
			m_bEmphasis  = true;
		}
		else
		{
			m_bEmphasis = false;
		}
	}


// Methods other than exported.
/*
	This method flushes the buffered print data.
*/
	protected void flushSavedPageModeData()
	{
		m_listCopyPageModeData.clear();
		m_listCopyPageModeData = null;
		m_listCopyPageModeData = new ArrayList();
		m_objCopyBufferData = null;
		m_objCopyBufferData = new ByteArray(0);

		m_iCopyFeedValue             = 0;	// Reset
		m_iCopyPageModeHeight        = 0;	// Reset
		m_iCopyPageModeWidth         = 0;	// Reset
		m_iCopyWidthCursor           = 0;	// Reset
		m_iCopyCursorPosition        = 0;	// Reset
		m_iCopyHeightCursor          = 0;	// Reset
		m_iCopyAboveBaseLineDots     = 0;	// Reset
		m_iCopyMaxCharHeightDots     = 0;	// Reset
		m_iCopyUnderLineDots         = 0;	// Reset

	}





/*
	This adds the line feed data to the gives position, after adding the
	printable data. The data of line feed is stored in this method, and then
	this method clears each state of line feed. This adds line alignment
	and position movement commands to the created data.
*/
	protected void CRLF(int	iLineFeed)
	{
		//	Creates a process object for every line.
		ByteArray	objLine = new	ByteArray();
		//	Calculates the height below the baseline.
		int	iCharHeight   = 0;
		int	iCharBaseLine = 0;
		int	iCharPrint    = 0;
		int	iLineSpace    = 0;
		int	iUnderLine    = 0;
		int	iUnderLineSpace = 0;
		int	iPrePosition    = 0;
		int	iStation        = 0;

		iStation     = m_iStationIndex;
		iCharBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(iStation);
		iCharHeight   = m_iCurrentFontHeight - iCharBaseLine;
		iCharPrint    = iLineFeed;
		iUnderLine    = m_iUnderLineDots;
		iCharHeight    = m_iBelowBaseLineDots;
		// Sets the valid area.
		int	iValidWidth   = 0;		// Width
		// Directions 1 and 3 measure the baseline against the area height, and directions 2 and 4
		// against the width. This is the vertical extent of the rotated page.
		if ((m_iDirection == 1) ||
			(m_iDirection == 3))
		{
			iValidWidth = m_iPageModePrintAreaHeight;
		}
		else if ((m_iDirection == 2) ||
				 (m_iDirection == 4))
		{
			iValidWidth = m_iPageModePrintAreaWidth;
		}

		// Height (baseline) from the upper-left.
		if (m_iAboveBaseLineDots > iCharBaseLine)
		{
			iPrePosition = m_iAboveBaseLineDots - iCharBaseLine;
		}
		// A line whose baseline would fall below the area is discarded. The baseline is pinned to
		// the bottom, and the early return leaves the cursors and line metrics unchanged.
		if ((m_iCurrentBaseLine + iPrePosition) > iValidWidth)
		{
			//	Cannot print. Stop processing by overwriting the current base line.
			m_iCurrentBaseLine = iValidWidth;
			m_objBufferData    = null;
			m_objBufferData    = new ByteArray();
			m_objBufferData.setCodePage(
				ByteArray.getCodePageIndex(
					m_objCurrentPrinterSetting.getCharacterSet()));
			return;
		}
		// Sets the maximum value.
		if (iCharHeight > iCharPrint)
		{
			iLineSpace = iCharHeight;
		}
		else
		{
			iLineSpace = iCharPrint;
		}
		// Reserves the underline space not covered by the line spacing.
		if (iUnderLine != 0)
		{
			// Spare line spacing hides part of the underline. With a spacing of 30 and a 24-dot
			// line, 6 dots are spare: a 3-dot underline then adds nothing, while 6 spare dots
			// against an 8-dot underline would add 2.
			iUnderLineSpace =
									(m_objCurrentPrinterSetting.getLineSpacing() -
									m_iMaxCharHeightDots);
			if (iUnderLineSpace > 0)
			{
				if (iUnderLineSpace < iUnderLine)
				{
					iUnderLine -= iUnderLineSpace;
				}
				else
				{
					iUnderLine = 0;
				}
			}
		}
		iUnderLine += iLineSpace;

		//	The horizontal position is applied to the first inline line only.
		int	iPosition = 0;
		// Only the first line of an inline run uses the stored horizontal position. Later lines
		// start at 0 unless alignment supplies the offset.
		if ((m_iAlignment == -1) && (m_bFirstLine == true))
		{
			iPosition = m_iHorizontalPosition;
		}
		//	The initial data is necessary for one time.
		if (m_bFirstLine == true)
		{
			//	Sets the print direction.
			objLine.append(createPrintDirectionCommand(true));
			objLine.append(createVerticalPositionCommand(
				m_iVerticalPosition + iCharBaseLine, true));
		}
		//	Inserts the upper space.
		if (iPrePosition != 0)
		{
			objLine.append(m_objCommandCreator.getCommandUnitFeed(iPrePosition));
		}
		objLine.append(createHorizontalPositionCommand(iPosition, true));

		objLine.append(m_objBufferData.getBytes());

		//	Adds line feed data.
		objLine.append(m_objCommandCreator.getCommandUnitFeed(iUnderLine));
		// Obtains the next base line position.
		m_iCurrentBaseLine += iPrePosition + iUnderLine;

		//	Records current line.
		m_listPageModeData.add(objLine);
		//	Creates the next data.
		m_objBufferData = new ByteArray();
		m_objBufferData.setCodePage(
			ByteArray.getCodePageIndex(
				m_objCurrentPrinterSetting.getCharacterSet()));
		//	Initializes various parameters.
		m_iWidthCursor           = 0;
		m_iMaxCharHeightDots     = 0;
		m_iUnderLineDots         = 0;
		m_iAboveBaseLineDots     = m_objCurrentPrinterSetting.
			getCurrentCharAboveBaseLine();
		m_iBelowBaseLineDots     = 0;
		m_iFeedValue             = 0;
		m_bFirstLine             = false;
	}


/*
	This replaces the logo commands in the string data with the logo data
	obtained from the command creator.
*/
	protected	String	appendLogo(String strData)
	{
		String		strSearch = "\u001b|tL";
		String		strSearch2 = "\u001b|bL";
		StringBuffer	objText = new StringBuffer(strData);
		int	iIndex;
		// Every logo sequence is replaced before scanning, so checkESC never has to produce logo
		// data.
		while ((iIndex = objText.indexOf(strSearch)) != -1)
		{
			objText.replace(iIndex, iIndex + strSearch.length(),
							m_objCommandCreator.getLogo(1));
		}
		while ((iIndex = objText.indexOf(strSearch2)) != -1)
		{
			objText.replace(iIndex, iIndex + strSearch2.length(),
							m_objCommandCreator.getLogo(2));
		}
		return	objText.toString();
	}


/*
	This method checks if a character is a 2-byte character.
*/
	protected boolean isTwoByteChar(char cChar)
	{
		Character	objChar = new Character(cChar);
		boolean	bTwoByte = false;

		// Only code pages 6, 7 and 8, with exactly two bytes, and 14, with two or more bytes, can
		// yield a 2-byte character. Encoding errors and all other code pages give false.
		switch(ByteArray.getCodePageIndex(
			m_objCurrentPrinterSetting.getCharacterSet()))
		{
			case 6:
			case 7:
			case 8:
			{
				try
				{
					if (objChar.toString().getBytes(
						ByteArray.getCodePageString(
							ByteArray.getCodePageIndex(
							m_objCurrentPrinterSetting.getCharacterSet())))
							.length == 2)
					{
						bTwoByte = true;
					}
				}
				catch (Exception e)
				{
				}
				break;
			}
			case 14:
			{
				try
				{
					if (objChar.toString().getBytes(
						ByteArray.getCodePageString(
							ByteArray.getCodePageIndex(
								m_objCurrentPrinterSetting.getCharacterSet())))
								.length >= 2)
					{
						bTwoByte = true;
					}
				}
				catch (Exception e)
				{
				}
				break;
			}
		}
		return	bTwoByte;
	}


/*
	This initializes the character attributes.
*/
	protected void resetCharacterAttributes()
	{
		//	Initializes the character attribute.
		m_bBold                 = false;
		m_iUnderLineThickness   = 0;
		m_bItalic               = false;
		m_iColor       = 1;
		m_bReverseVideo         = false;
		m_aiFontSize[0]              = 1;
		m_aiFontSize[1]              = 1;
		// Alignment goes back to inline. -2 means centred and -3 means right-aligned.
		m_iAlignment            = -1;
	}


/*
	This sets the printer setting to the instance.
	The new setting is compared with the previous one, and the commands
	for the changed properties are added to the buffer.
*/
	protected void setPrintSetting(BasePrinterSetting	objPrinterSetting)
	{
		long	lDifference = 0;
		// Finds the difference of setting.
		if (m_objCurrentPrinterSetting == null)
		{
			// For the first call, compares with the start setting and adds
			// the independent properties.
			lDifference = m_objStartPrinterSetting.compareProperties(objPrinterSetting) |
				objPrinterSetting.getIndependentProperties();
			m_objCurrentPrinterSetting = objPrinterSetting;
		}
		else
		{
			//	Compares between two properties of same classes.
			lDifference = m_objCurrentPrinterSetting.compareProperties(objPrinterSetting);
			int iIncludeEscSequence = m_objCurrentPrinterSetting.getIncludeEscSequence();
			// Gets a sum of “TransmitImageSize” and then adds it to the current object.
			int iTotalImageSize     = m_objCurrentPrinterSetting.getTransmitImageSize();
			objPrinterSetting.incrementTransmitImageSize(iTotalImageSize);
			m_objCurrentPrinterSetting = objPrinterSetting;
			// Carries over the embedded escape sequence flag.
			m_objCurrentPrinterSetting.setIncludeEscSequence(iIncludeEscSequence);
		}
		//	Adds the commands for the changed properties.
		if (lDifference != 0)
		{
			// Commands for the changed properties go into the current buffer, ahead of the data
			// they apply to.
			m_objBufferData.append(
				m_objCommandCreator.getAppendedCommand(lDifference,
				m_objCurrentPrinterSetting));
		}
	}


/*
	This appends character string.
*/
	protected int	appendActualStringData(String strData, int iOffset, int iEnd)
	{
		// Always returns -1, which closes the pending run. An offset of -1 means there is nothing
		// pending, and substring errors are ignored.
		if (iOffset != -1)
		{
			try
			{
				m_objBufferData.append(strData.substring(iOffset, iEnd));
			}
			catch(Exception e)
			{
			}
		}
		iOffset = -1;
		return	iOffset;
	}


/*
	This is called when printing starts. This saved the information of
	PageModeData or the buffer.
*/
	protected void savePageModeData()
	{
		//	Saves the instances.
		m_listCopyPageModeData.clear();
		m_listCopyPageModeData = null;
		// The list copy is shallow, so the saved list shares its ByteArray entries. The current
		// buffer is copied byte for byte.
		m_listCopyPageModeData = (ArrayList)m_listPageModeData.clone();
		m_objCopyBufferData = new ByteArray(m_objBufferData.getBytes());
		m_objCopyBufferData.setCodePage(
			ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));

		m_iCopyFeedValue      = m_iFeedValue;			// Line feed amount.
		m_iCopyPageModeHeight = m_iPageModeHeight;		// Height of page.
		m_iCopyPageModeWidth  = m_iPageModeWidth;		// Width of page.
		m_iCopyPrintDirection = m_iDirection;	  // Printing direction.
		m_iCopyWidthCursor    = m_iWidthCursor;		// The next position (WIDTH).
		m_iCopyCursorPosition = m_iWidthCharCursor;	// Character position illustrated.
		m_iCopyHeightCursor   = m_iHeightCursor;		// Line feed height.
		m_iCopyAboveBaseLineDots = m_iAboveBaseLineDots;	// Space to baseline.
		m_iCopyMaxCharHeightDots = m_iMaxCharHeightDots;	// Maximum height.
		m_iCopyUnderLineDots  = m_iUnderLineDots;		// Height of underline.
	}


/*
	This checks the embedded ESC command in the character string.

	piNumOfESCChar
		The first element receives the number of characters of the
		sequence. When the processing resulted in an error, it stores 1.
*/
	protected byte[] checkESC(String strData, int n, int[] piNumOfESCChar)
									throws PrinterCommandException
	{
		if(strData == null || piNumOfESCChar == null)
		{
			return	new byte[0];
		}

		// A bare ESC and '|' at the very end returns with the count still 0. The caller then steps
		// past the ESC only, and the '|' prints as an ordinary character.
		if(n > strData.length() - 1)
		{
			return	new byte[0];
		}

		// Spools and initializes it as a command.
		ByteArray	objHexString = new ByteArray();
		int		iParam           = 0;
		int		iEscCharCount    = 1;
		long		lParam           = 0;
		int		iParamLen;
		boolean	bParamPesent   = false;
		boolean	bAppendCommand = true;
		int		iEscParamLength   = 0;
		boolean	bBarCodeMode   = false;	// It becomes true only in case of BarCode.

		try
		{
			// Checks if it is a digit.
			if (Character.isDigit(strData.charAt(n)) == true)
			{
				// Checks if it is a parameterized command.
				bParamPesent = true;
				iParamLen = n;
				// Interprets the ESC sequence.
				try
				{
					// The following reads the number starting at iParamLen.
					// Values beyond the int range disable the command.
					while(Character.isDigit(strData.charAt(iParamLen)))
					{
						iEscParamLength++;
						// Each digit is folded into a long so that overflow can be seen. For
						// "2147483648" the tenth digit takes lParam past Integer.MAX_VALUE, which
						// disables the command, while iParam keeps the last in-range value,
						// 214748364.
						lParam = lParam*10 + Character.digit(strData.charAt(iParamLen), 10);
						if (lParam > Integer.MAX_VALUE)
						{
							bAppendCommand = false;
							// Whenever lParam exceeds Integer.MAX_VALUE it is also at least
							// 214748364. Parsing therefore always stops right after the first
							// overflowing digit, and the remaining digits and letters are left to
							// the caller as plain text.
							if (lParam >= 214748364)
							{
								iParamLen++;
								break;
							}
						}
						else
						{
							iParam = (int)lParam;
						}
						iParamLen++;
					}
				}
				catch(Throwable e)
				{
					// Digits that run to the end of the string make charAt throw. The sequence
					// then counts as one character, so the caller skips only the '|' and prints
					// the digits as text.
					piNumOfESCChar[0] = 1;
					return objHexString.getBytes();
				}
				iEscCharCount += iParamLen - n;
				n = iParamLen;
			}
			else if (strData.startsWith("tL", n))
			{
				// The sequences tL, bL and sL are consumed without producing bytes. appendLogo has
				// already expanded any logo sequences before scanning starts.
				iEscCharCount += 2;
				bAppendCommand = false;
			}
			else if (strData.startsWith("bL", n))
			{
				iEscCharCount += 2;
				bAppendCommand = false;
			}
			else if (strData.startsWith("sL", n))
			{
				iEscCharCount += 2;
				bAppendCommand = false;
			}
			else if (strData.startsWith("bC", n))
			{
				iEscCharCount += 2;
				objHexString.append(createBoldCommand(true, bBarCodeMode));
				bAppendCommand = false;
			}
			else if (strData.startsWith("iC", n))
			{
				iEscCharCount += 2;
				objHexString.append(createItalicCommand(true, bBarCodeMode));
				bAppendCommand = false;
			}
			else if(strData.startsWith("rvC", n))
			{
				iEscCharCount += 3;
				objHexString.append(createReverseVideoCommand(true, bBarCodeMode));
				bAppendCommand = false;
			}
			else if(strData.startsWith("tbC", n))
			{
				iEscCharCount += 3;
				objHexString.append(createSubScriptCommand(true, bBarCodeMode));
				bAppendCommand = false;
			}
			else if(strData.startsWith("tpC", n))
			{
				iEscCharCount += 3;
				objHexString.append(createSuperScriptCommand(true, bBarCodeMode));
				bAppendCommand = false;
			}
			else if(strData.startsWith("cA", n))
			{
				iEscCharCount += 2;
				m_iAlignment   = -2;
				bAppendCommand = false;
			}
			else if(strData.startsWith("rA", n))
			{
				iEscCharCount += 2;
				m_iAlignment   = -3;
				bAppendCommand = false;
			}
			else if(strData.startsWith("N", n))
			{
				iEscCharCount += 1;
				// The cancel commands read the current attribute flags, so they are built before
				// resetCharacterAttributes clears those flags.
				objHexString.append(createNormalCommand());
				resetCharacterAttributes();
				bAppendCommand = false;
			}
			else if(strData.substring(n).startsWith("lA"))
			{
				iEscCharCount += 2;
				m_iAlignment   = -1;
				bAppendCommand = false;
			}
			else if(strData.substring(n).startsWith("!bC"))
			{
				iEscCharCount += "!bC".length();
				objHexString.append(createBoldCommand(false, bBarCodeMode));
				bAppendCommand = false;
			}
			else if(strData.substring(n).startsWith("!iC"))
			{
				iEscCharCount += "!iC".length();
				objHexString.append(createItalicCommand(false, bBarCodeMode));
				bAppendCommand = false;
			}
			else if(strData.substring(n).startsWith("!rvC"))
			{
				iEscCharCount += "!rvC".length();
				objHexString.append(createReverseVideoCommand(false, bBarCodeMode));
				bAppendCommand = false;
			}
			else if(strData.substring(n).startsWith("!tbC"))
			{
				iEscCharCount += "!tbC".length();
				objHexString.append(createSubScriptCommand(false, bBarCodeMode));
				bAppendCommand = false;
			}
			else if(strData.substring(n).startsWith("!tpC"))
			{
				iEscCharCount += "!tpC".length();
				objHexString.append(createSuperScriptCommand(false, bBarCodeMode));
				bAppendCommand = false;
			}
			// Checks if it is the barcode mode.
			else if(bBarCodeMode)
			{
				// Looks for the barcode attribute letters in order.
				int	iPosR = -1, iPosS = -1, iPosH = -1, iPosW = -1, iPosA = -1, iPosT = -1, iPosD = -1, iPosE = -1;
				try
				{
					iPosR = strData.indexOf('R', n + 1);
					iPosS = strData.indexOf('s', iPosR);
					iPosH = strData.indexOf('h', iPosS);
					iPosW = strData.indexOf('w', iPosH);
					iPosA = strData.indexOf('a', iPosW);
					iPosT = strData.indexOf('t', iPosA);
					iPosD = strData.indexOf('d', iPosT);
					iPosE = strData.indexOf('e', iPosD);
				}
				catch (Exception ex)
				{
				}
				// Limits the distance to 'R' to 10 characters.
				if ( iPosR - n < 10 && 0 <= iPosR && iPosR < iPosS && iPosS < iPosH && iPosH < iPosW && iPosW < iPosA && iPosA < iPosT)
				{
					String strPrev = strData.substring(0, n);
					String strNew  = strData.substring(iPosR, strData.length());
					iParam = strNew.length() - 1;
					strData = strPrev + iParam + strNew;
					iEscCharCount += new Integer(iParam).toString().length();
					n  = strPrev.length() + iEscCharCount -1;
					bAppendCommand = true;
				}
			}

			// From here on, n points past any digits, so the command letters are matched after the
			// numeric prefix.
			if (bAppendCommand == true)
			{
				// Processes the ESC sequence.
				if(strData.startsWith("P", n))
				{
					++iEscCharCount;
				}
				else if(strData.startsWith("fP", n))
				{
					iEscCharCount += 2;
				}
				else if(strData.startsWith("sP", n))
				{
					iEscCharCount += 2;
				}
				else if(strData.startsWith("B", n))
				{
					++iEscCharCount;
					createBitmapCommand(iParam, bBarCodeMode);
				}
				else if(strData.startsWith("lF", n))
				{
					iEscCharCount += 2;
					objHexString.append(
										createFeedLinesCommand(
										bParamPesent, iParam, bBarCodeMode));
					m_objPrintStruct.setLineFeedCount(bParamPesent ? (iParam > 10000 ? 9999 : iParam) : 1);
				}
				else if(strData.startsWith("uF", n))
				{
					iEscCharCount += 2;
					objHexString.append(
										createFeedUnitsCommand(
										bParamPesent, iParam, bBarCodeMode));
				}
				else if(strData.startsWith("rF", n))
				{
					iEscCharCount += 2;
				}
				else if(strData.startsWith("E", n))
				{
					++iEscCharCount;
				}
				else if(strData.startsWith("fT", n))
				{
					if (bParamPesent == false)
					{
						iParam = 0;
					}
					iEscCharCount      += 2;
					objHexString.append(createFontTypefaceCommand(iParam, bBarCodeMode));
				}
				else if(strData.startsWith("uC", n))
				{
					iEscCharCount += 2;
					objHexString.append(
										createUnderlineCommand(
										bParamPesent, iParam, bBarCodeMode));
				}
				else if(strData.startsWith("rC", n))
				{
					iEscCharCount += 2;
					objHexString.append(
										createColorCommand(
										bParamPesent, iParam, bBarCodeMode));
				}
				else if(strData.startsWith("sC", n))
				{
					iEscCharCount += 2;
					objHexString.append(
										createShadingCommand(
										bParamPesent, iParam, bBarCodeMode));
				}
				else if(strData.startsWith("C", n))
				{
					iEscCharCount++;
					int	iHeight = 1;
					int	iWidth  = 1;
					switch(iParam)
					{
						case 1:
							iHeight = 1;
							iWidth  = 1;
							break;
						case 2:
							iHeight = 1;
							iWidth  = 2;
							break;
						case 3:
							iHeight = 2;
							iWidth  = 1;
							break;
						case 4:
							iHeight = 2;
							iWidth  = 2;
							break;
						default:
							// A size other than 1 to 4 rejects the whole sequence. The count of 1
							// makes the caller skip only the '|' and print the rest as text.
							piNumOfESCChar[0] = 1;
							return	objHexString.getBytes();
					}
					byte[]	byteStyle = new	byte[0];
					objHexString.append(
										createFontSizeCommand(iHeight, iWidth, bBarCodeMode));
				}
				else if(strData.startsWith("hC", n))
				{
					iEscCharCount += 2;
					if(bParamPesent == false)
					{
						iParam = 1;
					}
					// hC changes only the width multiple and vC only the height multiple.
					// createFontSizeCommand takes the height first, while m_aiFontSize holds the
					// width at index 0 and the height at index 1.
					objHexString.append(
										createFontSizeCommand(
										m_aiFontSize[1], iParam, bBarCodeMode));
				}
				else if(strData.startsWith("vC", n))
				{
					iEscCharCount += 2;
					if(bParamPesent == false)
					{
						iParam = 1;
					}
					objHexString.append(
										createFontSizeCommand(
										iParam, m_aiFontSize[0], bBarCodeMode));
				}
				else if(strData.startsWith("fC", n))
				{
					iEscCharCount += 2;
					objHexString.append(
										createRGBColorCommand(bParamPesent, iParam, bBarCodeMode));
				}
				// Supports variable-length barcode.
				else if(strData.substring(n).startsWith("R"))
				{
					iEscCharCount++;	// This is added because the length of "R" is 1.

					// A length above 999999999 or written with more than nine digits consumes only
					// the '|'. The digits and the following data are then printed as text.
					if(iParam > 999999999 || iEscParamLength > 9)
					{
						// The length is greater than 999999999 or has more than
						// 9 digits.
						iEscCharCount = 1;
					}
					else
					{
						int	iRealLen;	// Variable storing the real length.
						String	strParsedParam = strData.substring(n+1);
						// With a nonzero length longer than the remaining text, the rest of the
						// string is taken as the data. A length of 0 skips just the sequence and
						// emits nothing.
						if(strParsedParam.equals("") == true ||
							iParam == 0 || strParsedParam.length() < iParam)
						{
							// The data is shorter than the specified length
							// or the length is 0.
							if(bBarCodeMode == true)
							{
								throw	new	PrinterCommandException(
												JposConst.JPOS_E_ILLEGAL,
												"Embedded data length is shorter than specified length.");
							}
							else if(iParam == 0)
							{
								// In case of 0, only the sequence is skipped.
								piNumOfESCChar[0] = iEscCharCount;
								return	new byte[0];
							}
							else
							{
								// Uses the rest of the string as the data.
								iRealLen = strParsedParam.length();
							}
						}
						else
						{
							// The specified length is valid.
							iRealLen = iParam;
						}
						// Cuts the data to the actual length.
						if(strParsedParam.length() > iRealLen)
						{
							strParsedParam = strParsedParam.substring(0, iRealLen);
						}
						objHexString.append(
											createBarCodeCommand(iRealLen, strParsedParam, bBarCodeMode));
						// Adds the length so that it can be moved to the cursor.
						iEscCharCount += iRealLen;
					}
				}
			}
			else if(strData.substring(n).startsWith("R"))
			{
				// The barcode sequence is not processed.
				iEscCharCount = 1;
			}
		}
		catch (PrinterCommandException e)
		{
			throw e;
		}
		// Returns the length of the ESC command.
		piNumOfESCChar[0] = iEscCharCount;
		return	objHexString.getBytes();
	}


	protected byte[] createBoldCommand(boolean bEscFormat, boolean bBarcodeMode)
	{
		int				iStation;
		iStation = m_objCurrentPrinterSetting.getStation();
		if (m_objPrinterCommonProperties.getCapStnBold(
				iStation) == false)
		{
			return	new	byte[0];
		}

		//	Obtains the current font index.
		int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

		// Checks if it is an OCR font.
		if (m_objCurrentPrinterSetting.getFontTypeface() != 0)
		{
		// With OCR-B, bold can be turned off but never turned on.
		if ((m_objCurrentPrinterSetting.getFontTypefaceName(
			).equals("OCR-B") ==
			 true) && (bEscFormat == true))
		{
			return	new	byte[0];
		}
		}

		// The flag changes only when a command is actually produced.
		m_bBold = bEscFormat;
		return	m_objCommandCreator.getCommandBold(iFontIndex,
			m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStation);
	}


	protected byte[] createItalicCommand(boolean bEscFormat, boolean bBarcodeMode)
	{
		int				iStation;
		iStation = m_objCurrentPrinterSetting.getStation();
		if (m_objPrinterCommonProperties.getCapStnItalic(
				 iStation) == false)
		{
			return	new	byte[0];
		}
		// Only the flag changes, and no printer bytes are produced.
		m_bItalic = bEscFormat;
		return	new	byte[0];
	}


protected byte[] createReverseVideoCommand(boolean bEscFormat, boolean bBarcodeMode)
	{
		int iStation;
		iStation = m_objCurrentPrinterSetting.getStation();
		if (m_objDeviceCapabilityStruct.getCapReverseVideo(
				 iStation) == false)
		{
			return	new	byte[0];
		}

		// Checks if it is an OCR font.
		if (m_objCurrentPrinterSetting.getFontTypeface() != 0)
		{
		if ((m_objCurrentPrinterSetting.getFontTypefaceName(
			).equals("OCR-B") == true) && (bEscFormat == true))
		{
			return	new	byte[0];
		}
		}

		// Reverse video is taken from the device capability, while bold and italic are taken from
		// the common properties.
		m_bReverseVideo = bEscFormat;
		return	m_objCommandCreator.getCommandReverseVideo(
			bEscFormat, iStation);
	}


protected byte[] createSubScriptCommand(boolean bEscFormat, boolean bBarcodeMode)
	{
		return	new	byte[0];
	}


protected byte[] createSuperScriptCommand(boolean bEscFormat, boolean bBarcodeMode)
	{
		return	new	byte[0];
	}


protected byte[] createAlignmentCommand(int iAlignment, boolean bBarcodeMode)
	{
		int				iStation;
		iStation = m_objCurrentPrinterSetting.getStation();
		if (m_objDeviceCapabilityStruct.getCapAlignment(iStation) == false)
		{
			return	new	byte[0];
		}
		ByteArray	objHexString = new ByteArray();
		boolean	bLineCapable = false;

		// Checks if the minimum line spacing is zero.
		if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStation) == 0)
		{
			bLineCapable = true;
		}
		// Adds the alignment.
		if (((iAlignment == -2) ||
			 (iAlignment == -3)) &&
			(m_iWidthCharCursor != 0) && (bLineCapable == true))
		{
			objHexString.append("\r");
		}
		objHexString.append(m_objCommandCreator.getCommandAlignment(
			iAlignment, iStation));
		// Restores the data.
		m_iAlignment = iAlignment;
		return	objHexString.getBytes();
	}


	protected byte[] createNormalCommand()
	{
		ByteArray	objHexString = new ByteArray();
		try
		{
			int iStation = m_objCurrentPrinterSetting.getStation();
			boolean	bLineCapable = false;
			// Checks if the minimum line spacing is zero.
			if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStation) == 0)
			{
				bLineCapable = true;
			}
			// Adds the alignment.
			if ((m_iAlignment != -1) &&
				(m_iWidthCharCursor != 0) && (bLineCapable == true))
			{
				objHexString.append("\r");
				m_iWidthCharCursor = 0;
			}
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			// The font is reset only for the device typeface (0). Every other attribute is
			// cancelled only if it is currently set.
			if (m_objCurrentPrinterSetting.getFontTypeface() == 0)
			{
				objHexString.append(
					m_objCommandCreator.getCommandFont(iFontIndex,
						false, 0, 1, 1, iStation));
			}
			if (m_bBold == true)
			{
				objHexString.append(createBoldCommand(false, false));
			}
			if (m_iUnderLineThickness != 0)
			{
				objHexString.append(createUnderlineCommand(
					true, 0, false));
			}
			if ((m_aiFontSize[0] != 1) || (m_aiFontSize[1] != 1))
			{
				objHexString.append(
					createFontSizeCommand(1, 1, false));
	   	 	}
			if (m_bItalic == true)
			{
				objHexString.append(
					createItalicCommand(false, false));
			}
			// An exception part way through is swallowed, and the commands built so far are still
			// returned.
			objHexString.append(createRGBColorCommand(true, 0, false));
			if (m_iColor != 1)
			{
				objHexString.append(createColorCommand(
					true, 1, false));
			}
			if (m_bReverseVideo == true)
			{
				objHexString.append(createReverseVideoCommand(
					false, false));
			}
		}
		catch(Exception e)
		{
		}
		return	objHexString.getBytes();
	}


	protected int parseBarCodeAttribute(String	strData,
										String	strSeed,
										String	strTermString,
										int[]		piOffset)
	{
		// Once any attribute fails, piOffset stays negative and every later attribute returns -1.
		// A genuine value of -1 is told apart only by piOffset.
		if (piOffset[0] < 0)
		{
			return	-1;
		}
		// The attribute letter must sit exactly at the offset, and its number runs up to the next
		// attribute letter.
		if (strData.indexOf(strSeed, piOffset[0]) != piOffset[0])
		{
			piOffset[0] = -1;
			return	-1;
		}
		int		i0 = strData.indexOf(strSeed, piOffset[0]) + strSeed.length() - 1;
		// Obtains the position of the terminating string.
		int		i1 = strData.indexOf(strTermString, piOffset[0]);
		String	strResult = "";
		int		iResult = -1;
		if ((i0 >= 0) && (i1 >= i0))
		{
			strResult = strData.substring(i0 + 1, i1);
			try
			{
				iResult = Integer.parseInt(strResult);
				piOffset[0] = i1;
			}
			catch(Exception e)
			{
				piOffset[0] = -1;
				return -1;
			}
		}
		else
		{
			piOffset[0] = -1;
			return -1;
		}
		return	iResult;
	}


	protected byte[] createBarCodeCommand(int	iLength,
												String	strData,
												boolean	bBarcodeMode)
								throws PrinterCommandException
	{
		int				iStation;
		iStation = m_objCurrentPrinterSetting.getStation();
		if (iStation == 1)
		{
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}
		if ((m_objPrinterCommonProperties.getCapStnBarCode(
		iStation) & m_objPrinterCommonProperties.getCapStnPageModeBarCode(iStation)) == false)
		{
			return	new	byte[0];
		}

		// Gets the print direction.
		int	iDirection = getPrintDirection();
		int	iWidth     = 0;
		if ((iDirection == 1) ||
			(iDirection == 3))
		{
			iWidth  = m_iPageModePrintAreaWidth;
		}
		else if ((iDirection == 2) ||
				 (iDirection == 4))
		{
			iWidth  = m_iPageModePrintAreaHeight;
		}
		else
		{
			return	new	byte[0];
		}

		// Station 4 is not supported.
		if (iStation == 4)
		{
			return	new	byte[0];
		}
		// Creates the barcode.
		ByteArray	objHexString = new ByteArray();
		// Adds a line feed when the line already holds characters.
		if (m_iWidthCharCursor != 0)
		{
			objHexString.append("\n");
		}
		int[]	iOffset = new int[1];
		iOffset[0] = 0;
		// The data has the form s<symbol>h<height>w<width>a<alignment>t<text>d<data>e.
		// "s101h50w2a-2t0d123e" gives 101, 50, 2, -2, 0 and the data "123".
		if ((strData.startsWith("s") == false) ||
			(strData.endsWith("e") == false))
		{
			if(bBarcodeMode == true)
			{
				//	The attributes were not embedded appropriately.
				throw	new	PrinterCommandException(
								JposConst.JPOS_E_ILLEGAL,
								"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return	new byte[0];
		}
		int	iSymbol = parseBarCodeAttribute(strData, "s", "h", iOffset);
		int	iHeight = parseBarCodeAttribute(strData, "h", "w", iOffset);
		int	iWidth1 = parseBarCodeAttribute(strData, "w", "a", iOffset);
		int	iAlignment   = parseBarCodeAttribute(strData, "a", "t", iOffset);
		int	iTextPrint   = parseBarCodeAttribute(strData, "t", "d", iOffset);
		int	iArrayOffset = iOffset[0];
		int	iArrayLen    = strData.length() - 1;
		// The symbol must be at least 0, and the height and width at least 1. At least one
		// character must also follow 'd'.
		if ((iSymbol < 0) || (iHeight <= 0) || (iWidth1 <= 0) ||
			(iArrayOffset < 0) || (iArrayLen < 0) ||
			(iArrayOffset > iArrayLen))
		{
			if(bBarcodeMode == true)
			{
				throw	new	PrinterCommandException(
								JposConst.JPOS_E_ILLEGAL,
								"Barcode print is not supported.");
			}
			return	new byte[0];
		}
		String	strBarcodeData = strData.substring(iArrayOffset + 1, iArrayLen);
		int	iRotationMode = m_objCurrentPrinterSetting.getRotationMode();
		// Barcode data length is not checked.
		try
		{
			// The barcode goes straight into the page mode data, so this method returns no bytes.
			appendBarcodeData(
				m_objCommonPrinterService.createBarCodeInstance(
					iStation,
					iHeight,
					iWidth1,
					iAlignment,
					iTextPrint,
					iRotationMode
					).createBarCodeCommand(
						iSymbol,
						m_objCommonPrinterService.convertBarCodeData(strBarcodeData, iSymbol),
						false),
				m_objCurrentPrinterSetting,
				m_objPrinterCommonProperties);
		}
		catch(IllegalParameterException e)
		{
			if(bBarcodeMode == true)
			{
				throw	new	PrinterCommandException(
							JposConst.JPOS_E_ILLEGAL,
							"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return	new	byte[0];
		}
		catch(PrintBarCodeException e)
		{
			if(bBarcodeMode == true)
			{
				throw	new	PrinterCommandException(
							JposConst.JPOS_E_ILLEGAL,
							"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return	new byte[0];
		}
		catch(PrinterCommandException e2)
		{
			throw e2;
		}
		catch(Exception e2)
		{
		}
		return	new byte[0];
	}

/*
	This accumulates an embedded bitmap.
	It is called when the command for printing bitmap is detected in the
	print data. The bitmap number must be 1 to 20.
	The bitmap is added to the page mode data directly, so the returned
	byte column is always empty.
*/
	protected byte[] createBitmapCommand(	int	iBitmapNumber, boolean	bError)
										throws	PrinterCommandException
	{
		int				iStation;
		iStation = m_objCurrentPrinterSetting.getStation();
		if (iStation == 1)
		{
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}
		// Checks if the command is supported.
		if (m_objPrinterCommonProperties.getCapStnBitmap(
		iStation) == false)
		{
			return	new	byte[0];
		}

		// Only bitmap numbers 1 to 20 are accepted.
		if((iBitmapNumber < 1) || (iBitmapNumber > 20))
		{
			return	new	byte[0];
		}

		// Gets the print direction.
		int	iDirection = getPrintDirection();
		int	iWidth     = 0;
		if((iDirection == 1) ||
			(iDirection == 3))
		{
			iWidth  = m_iPageModePrintAreaWidth;
		}
		else if((iDirection == 2) ||
				 (iDirection == 4))
		{
			iWidth  = m_iPageModePrintAreaHeight;
		}
		else
		{
			return	new	byte[0];				//Rotation cannot be set
		}

		//	Station 4 is not supported.
		if (iStation == 4)
		{
			return	new	byte[0];
		}

		// Creates the bitmap.
		ByteArray	objHexString = new ByteArray();
		// Adds a line feed when the line already holds characters.
		if(m_iWidthCharCursor != 0)
		{
			objHexString.append("\n");
		}

		try
		{
			PageModeImageStruct	objImage = m_objSetBitmap.getPageModeImageStruct(
				iBitmapNumber,
				iDirection,
				m_iVerticalPosition,
				iWidth);
			// Draws data in the print area.
			appendBitmapDataImpl(objImage,
				m_objCurrentPrinterSetting,
				m_objPrinterCommonProperties
				);
			// Adds the bitmap to statistics data.
			m_objPrintStruct.setCharPrintedCount(
				objImage.getDotHeight(),
				objImage.getDotWidth(),
				objImage.getDotHeight(),
				m_objDeviceCapabilityStruct.getDefaultCharHeight(
					iStation),
				m_objDeviceCapabilityStruct.getDefaultCharWidth(
					iStation),
				m_objCurrentPrinterSetting.getLineSpacing());
		}
		catch(PrinterCommandException e2)
		{
			throw e2;
		}
		catch(Exception e2)
		{
		}
		// Returns the empty data.
		return	new byte[0];
	}


protected byte[] createFeedLinesCommand(boolean	bParamPresent,
											int	iLines,
											boolean	bBarcodeMode)
									throws	PrinterCommandException
	{
		// If line feed amount is not set, one line is fed.
		ByteArray	objHexString = new ByteArray();
		if (bParamPresent == false)
		{
			iLines = 1;
		}
		// Counts above 10000 become 9999, while 10000 itself is passed through.
		if (iLines > 10000)
		{
			iLines = 9999;
		}
		//	Obtains the size of buffer for print.
		int	iWidth = 0;	//Width
		if ((m_iDirection == 1) ||
			(m_iDirection == 3))
		{
			iWidth = m_iPageModePrintAreaHeight;
		}
		else if ((m_iDirection == 2) ||
				 (m_iDirection == 4))
		{
			iWidth = m_iPageModePrintAreaWidth;
		}
		else
		{
			throw	new	PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
				ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
				"PageModeDirection");
		}

		// Lines are measured in line spacing against the vertical extent. Three lines at a spacing
		// of 30 use 90 dots.
		int	iAddedHeight = iLines * m_objCurrentPrinterSetting.getLineSpacing();
		if ((m_iHeightCursor + iAddedHeight) > iWidth)
		{
			throw	new	PrinterCommandException(
							JposConst.JPOS_E_ILLEGAL,
							ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
							"The print data is sticking out of the valid print area.");
		}
		else
		{
			m_iHeightCursor += iAddedHeight;
		}
		objHexString.append(m_objCommandCreator.getCommandPrintLF(iLines));

		// Resets the cursor on the horizontal axis after the line feed.
		m_iWidthCharCursor    = 0;

		return	objHexString.getBytes();
	}


protected byte[] createFeedUnitsCommand(boolean	bParamPresent,
											int	iUnits,
											boolean	bBarcodeMode)
									throws	PrinterCommandException
	{
		int	iStation = m_objCurrentPrinterSetting.getStation();
		// If the amount is not set, one unit is fed.
		ByteArray	objHexString = new ByteArray();
		if (bParamPresent == false)
		{
			iUnits = 1;
		}
		else
		{
			// Only an explicit count is capped, at 9999.
			if (iUnits > 9999)
			{
				iUnits = 9999;
			}
		}

		//	Obtains the size of buffer for print.
		int	iWidth = 0;	//Width
		if ((m_iDirection == 1) ||
			(m_iDirection == 3))
		{
			iWidth = m_iPageModePrintAreaHeight;
		}
		else if ((m_iDirection == 2) ||
				 (m_iDirection == 4))
		{
			iWidth = m_iPageModePrintAreaWidth;
		}
		else
		{
			throw	new	PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
				ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
				"PageModeDirection");
		}
		// The units are converted from map mode to dots with the vertical resolution before the
		// bounds check.
		iUnits = UnitConversion.convertMapToDot(iUnits,
			m_objPrinterCommonProperties.getMapMode(),
			m_objDeviceCapabilityStruct.getPrintDpiY(iStation));
		if ((m_iHeightCursor + iUnits) > iWidth)
		{
			throw	new	PrinterCommandException(
							JposConst.JPOS_E_ILLEGAL,
							ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
							"The print data is sticking out of the valid print area.");
		}
		else
		{
			m_iHeightCursor += iUnits;
		}
		objHexString.append(m_objCommandCreator.getCommandUnitFeed(iUnits));
		m_iWidthCharCursor    = 0;

		return	objHexString.getBytes();
	}


protected byte[] createFontTypefaceCommand(int iFontIndex, boolean bBarcodeMode)
	{
		int				iStation;
		iStation = m_objCurrentPrinterSetting.getStation();
		if (iStation == 1)
		{
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}
		//	Checks if FontTypeface is supported by the printer.
		String[] strFontTypeface = m_objPrinterCommonProperties.
												getFontTypefaceList();
		if ((strFontTypeface == null) ||
			((strFontTypeface.length == 1) &&
			 (strFontTypeface[0].equals("") == true)))
		{
			return	new byte[0];
		}

		// Index 0 selects the device font, and 1 to n select list entry n−1.
		if ((iFontIndex < 0) || (iFontIndex > strFontTypeface.length))
		{
			return	new	byte[0];
		}
		ByteArray	objHexString = new ByteArray();

		//	Changes the typeface of the current character information.
		if ((m_objCurrentPrinterSetting.getFontTypefaceName(
			).equals("OCR-B") == true) || ((iFontIndex >= 1) && (strFontTypeface[iFontIndex - 1].equals("OCR-B") == true)))
		{
			int	iLetterQuality  = 0;
			if (m_objPrinterCommonProperties.getStnLetterQuality(
				iStation) == true)
			{
				iLetterQuality = 1;
			}
			m_objCurrentPrinterSetting.setFontTypeface(iFontIndex);
			if (iFontIndex == 0)
			{
				int	iFontIdx = m_objCurrentPrinterSetting.getFontIndex();
				m_objCurrentPrinterSetting.setFontTypefaceName("");
				objHexString.append(
					m_objCommandCreator.getCommandFont(iFontIdx, m_bBold,
						m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStation));
				objHexString.append(m_objCommandCreator.getCommandQuality(
					iLetterQuality, iStation));
				objHexString.append(createBoldCommand(m_bBold, bBarcodeMode));
				objHexString.append(createUnderlineCommand(
					true, m_iUnderLineThickness, bBarcodeMode));
				objHexString.append(createFontSizeCommand(
					m_aiFontSize[1], m_aiFontSize[0], bBarcodeMode));
				objHexString.append(createReverseVideoCommand(
					m_bReverseVideo, bBarcodeMode));
			}
			else
			{
				m_objCurrentPrinterSetting.setFontTypefaceName(
					strFontTypeface[iFontIndex - 1]);
				objHexString.append(m_objCommandCreator.getCommandFontType(
					1, iStation));
				objHexString.append(m_objCommandCreator.getCommandQuality(
					1, iStation));
		   	}
		}
		else
		{
			//	Only records the specified typeface.
			m_objCurrentPrinterSetting.setFontTypeface(iFontIndex);
			if (iFontIndex >= 1)
			{
				m_objCurrentPrinterSetting.setFontTypefaceName(
					strFontTypeface[iFontIndex - 1]);
		   	}
			else
			{
				m_objCurrentPrinterSetting.setFontTypefaceName("");
		   	}
		}
		return	objHexString.getBytes();
	}


protected byte[] createUnderlineCommand(boolean	bEscFormat,
												int	iThickness,
												boolean	bBarcodeMode)
	{
		int				iStation;
		iStation = m_objCurrentPrinterSetting.getStation();
		int	iMaxUnderlineThickness = m_objDeviceCapabilityStruct.
												getUnderLineThicknessMax(iStation);
		boolean	bCapUnderline = (iMaxUnderlineThickness > 0);
		if (bCapUnderline == false)
		{
			return	new	byte[0];
		}

		// The underline is turned on at thickness 1 and capped at the device maximum. With OCR-B
		// only a thickness of 0 is accepted.
		if (bEscFormat == false)
		{
			iThickness = 1;
		}
		if (iThickness > iMaxUnderlineThickness)
		{
			iThickness = iMaxUnderlineThickness;
		}

		// Checks if it is an OCR font.
		if (m_objCurrentPrinterSetting.getFontTypeface() != 0)
		{
		if ((m_objCurrentPrinterSetting.getFontTypefaceName(
			).equals("OCR-B") == true) && (iThickness != 0))
		{
			return	new	byte[0];
		}
		}


		//	Obtains the current font index.
		int	iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

		//	Creates the styling command.
		ByteArray	objHexString = new ByteArray();
		objHexString.append(m_objCommandCreator.getCommandUnderline(
			iFontIndex, m_bBold, iThickness,
			m_aiFontSize[1], m_aiFontSize[0], iStation));
		//	Changes the current information.
		m_iUnderLineThickness = iThickness;

		return	objHexString.getBytes();
	}


protected byte[] createColorCommand(boolean bEscFormat, int iColor, boolean bBarcodeMode)
	{
		// Without a parameter the colour is 2. OCR-B only accepts colour 1.
		if (bEscFormat == false)
		{
			iColor = 2;
		}

		// Checks if it is an OCR font.
		int				iStation;
		iStation = m_objCurrentPrinterSetting.getStation();
		if (m_objCurrentPrinterSetting.getFontTypeface() != 0)
		{
		if ((m_objCurrentPrinterSetting.getFontTypefaceName(
			).equals("OCR-B") == true) && (iColor != 1))
		{
			return	new	byte[0];
		}
		}

		//	Creates the color command.
		ByteArray	objHexString = new ByteArray();
		objHexString.append(m_objCommandCreator.getCommandColor(iColor, iStation));

		//	Sets the current information.
		m_iColor   = iColor;

		return	objHexString.getBytes();
	}


protected byte[] createShadingCommand(boolean	bEscFormat,
											int	iPattern,
											boolean	bBarcodeMode)
	{
		int				iStation;
		iStation = m_objCurrentPrinterSetting.getStation();
		if (m_objDeviceCapabilityStruct.getCapShading(iStation) == false)
		{
			return	new	byte[0];
		}

		return	new byte[0];
	}


protected byte[] createFontSizeCommand(int	iHeight, int	iWidth, boolean	bBarcodeMode)
	{
		//	A value of 0 is replaced with 1 and a value above the maximum with
		//	the maximum. Other values out of the range are ignored.
		int				iStation;
		iStation = m_objCurrentPrinterSetting.getStation();
		if ((iHeight < 1) ||
			(iHeight > m_objDeviceCapabilityStruct.
				getMaxTimesFontHeight(iStation)) ||
			(iWidth < 1) ||
			(iWidth > m_objDeviceCapabilityStruct.
				getMaxTimesFontWidth(iStation)))
		{
			if (iHeight == 0)
			{
				iHeight = 1;
			}
			else
			{
				if (iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(
					iStation))
				{
					iHeight = m_objDeviceCapabilityStruct.
						getMaxTimesFontHeight(iStation);
				}
				else
				{
					return	new	byte[0];
				}
			}
			if (iWidth == 0)
			{
				iWidth = 1;
			}
			else
			{
				if (iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(
					iStation))
				{
					iWidth = m_objDeviceCapabilityStruct.
						getMaxTimesFontWidth(iStation);
				}
				else
				{
					return new byte[0];
				}
			}
		}
		// Checks if it is an OCR font.
		if (m_objCurrentPrinterSetting.getFontTypeface() != 0)
		{
		// OCR-B only allows single width and single height.
		if ((m_objCurrentPrinterSetting.getFontTypefaceName(
			).equals("OCR-B") == true) && ((iHeight != 1) || (iWidth != 1)))
		{
			return	new	byte[0];
		}
		}

		//	Creates the font size command.
		ByteArray	objHexString = new	ByteArray();
		int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
		objHexString.append(m_objCommandCreator.getCommandFontSize(
			iFontIndex,
			m_bBold,
			m_iUnderLineThickness,
			iHeight,
			iWidth,
			iStation));

		//	Sets the current information.
		m_aiFontSize[0] = iWidth;
		m_aiFontSize[1] = iHeight;

		return	objHexString.getBytes();
	}


protected byte[] createRGBColorCommand(boolean	bEscFormat,
												int	iGradationPattern,
												boolean	bBarcodeMode)
	{
		return	new	byte[0];
	}


protected byte[] createHorizontalPositionCommand(int iPosition, boolean bBarcodeMode)
	{
		// Sets the valid position.
		int	iValidWidth   = 0;	//Width
		if ((m_iDirection == 1) ||
			(m_iDirection == 3))
		{
			iValidWidth  = m_iPageModePrintAreaWidth;
		}
		else if ((m_iDirection == 2) ||
				 (m_iDirection == 4))
		{
			iValidWidth  = m_iPageModePrintAreaHeight;	// Height
		}
		if(m_iDensity == 1)
		{
			iValidWidth *=2;
		}

		// Calculates the position by the alignment.
		if(m_iAlignment == -2)
		{
			// Centring at high density works on doubled values and halves the result. With 512 and
			// a cursor of 200 the result is 156, which halves to 78.
			iPosition = (iValidWidth - m_iWidthCursor)/2;
			// Adjusts the high density.
			if(m_iDensity == 1)
			{
				iPosition /= 2;
			}
		}
		else if(m_iAlignment == -3)
		{
			// Right alignment leaves one dot at the edge and never goes below 0.
			iPosition = iValidWidth - (m_iWidthCursor + 1);
			if(iPosition < 0)
			{
				iPosition = 0;
			}
			// Adjusts the high density.
			if(m_iDensity == 1)
			{
				iPosition /= 2;
			}
		}
		// In case of INLINE, the given position is used as it is.
		else if(m_iAlignment == -1)
		{
			iPosition = iPosition;
		}
		else if(iPosition >= 0)
		{
			// A non-negative alignment value is converted from map-mode units to dots.
			iPosition  = UnitConversion.convertMapToDot(iPosition,
				m_objPrinterCommonProperties.getMapMode(),
				m_objDeviceCapabilityStruct.getPrintDpiX(
					m_iStationIndex));
		}
		else
		{
			iPosition = 0;
		}
		// The result is clamped to the area in real dots, which is half the doubled width at high
		// density.
		if(m_iDensity == 1)
		{
			if(iPosition > iValidWidth/2)
			{
				iPosition = iValidWidth/2;
			}
		}
		else
		{
			if(iPosition > iValidWidth)
			{
				iPosition = iValidWidth;
			}
		}
		ByteArray	objCommand = new ByteArray();
		objCommand.append(m_objCommandCreator.getCommandPosition(
			0, iPosition));
		return	objCommand.getBytes();
	}


protected byte[] createVerticalPositionCommand(int iPosition, boolean bBarcodeMode)
	{
		int	iValidWidth   = 0;	//Width
		if ((m_iDirection == 1) ||
			(m_iDirection == 3))
		{
			iValidWidth  = m_iPageModePrintAreaHeight;	// Height
		}
		else if ((m_iDirection == 2) ||
				 (m_iDirection == 4))
		{
			iValidWidth  = m_iPageModePrintAreaWidth;	// Height
		}
		// Low density moves the position up by one dot.
		int iPos = iPosition;
		// At low density the position moves up by one dot. It is then clamped to between 0 and the
		// vertical extent.
		if(m_iDensity == 0)
		{
			iPos--;
		}
		if(iPos > iValidWidth)
		{
			iPos = iValidWidth;
		}
		else if(iPos < 0)
		{
			iPos = 0;
		}
		ByteArray	objCommand = new ByteArray();
		objCommand.append(m_objCommandCreator.getCommandPosition(
			1, iPos));
		return	objCommand.getBytes();
	}


	protected byte[] createPrintAreaCommand(Rectangle objPrintArea, boolean bBarcodeMode)
	{
		ByteArray	objCommand = new ByteArray();
		objCommand.append(m_objCommandCreator.getCommandPageModePrintArea(objPrintArea));
		return	objCommand.getBytes();
	}


protected byte[] createPrintDirectionCommand(boolean bBarcodeMode)
	{
		// The direction command is sent only when the direction differs from the one set before
		// it.
		if(m_iDirection == m_iDirectionOld)
		{
			return	new byte[0];
		}

		ByteArray	objCommand = new	ByteArray();
		objCommand.append(m_objCommandCreator.getCommandPageModePrintDirection(m_iDirection));
		return	objCommand.getBytes();
	}


protected void undoPageModeData()
	{
		// Restores the saved data.
		m_listPageModeData.clear();
		m_listPageModeData = null;
		// Restores the snapshot and resets the statistics counts. It then discards the snapshot,
		// so one save allows at most one undo.
		m_listPageModeData = (ArrayList)m_listCopyPageModeData.clone();

		m_objBufferData = new ByteArray(m_objCopyBufferData.getBytes());
		m_objBufferData.setCodePage(m_objCopyBufferData.getCodePage());
		m_objPrintStruct.resetCountData();

		m_iFeedValue             = m_iCopyFeedValue;			// Line feed amount.
		m_iPageModeHeight        = m_iCopyPageModeHeight;		// Height of page.
		m_iPageModeWidth         = m_iCopyPageModeWidth;		// Width of page.
		m_iWidthCursor           = m_iCopyWidthCursor;		// The next position (WIDTH).
		m_iWidthCharCursor        = m_iCopyCursorPosition;	// Character position illustrated.
		m_iHeightCursor          = m_iCopyHeightCursor;		// Line feed height.
		m_iUnderLineDots         = m_iCopyUnderLineDots;		// Height of underline.
		m_iMaxCharHeightDots     = m_iCopyMaxCharHeightDots;	// Maximum height.
		m_iAboveBaseLineDots     = m_iCopyAboveBaseLineDots;	// Space to baseline.

		// discards bufferedPageModeData.
		flushSavedPageModeData();
	}


/*
	This method adds data to list from the buffer and initializes the
	buffer.
*/
	protected void addDataBufferToList()
	{
		// The buffer object itself goes into the list, and a fresh buffer takes its place.
		m_listPageModeData.add(m_objBufferData);
		// Initializes the buffer.
		m_objBufferData      = new ByteArray();
		m_objBufferData.setCodePage(
			ByteArray.getCodePageIndex(
				m_objCurrentPrinterSetting.getCharacterSet()));
	}


/*
	This initializes the position information.
*/
	protected void initializePositionSetting()
	{
		//	Initializes the position settings.
		m_iWidthCursor  = 0;
		m_iHeightCursor    = 0;
		// Obtains the current baseline position.
		m_iCurrentBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(m_iStationIndex);
	}


/*
	This initializes information of line heights.
*/
	protected void initializeLineSetting()
	{
		//	Initializes the line settings.
		m_iAboveBaseLineDots = m_objCurrentPrinterSetting.
												getCurrentCharAboveBaseLine();
		m_iBelowBaseLineDots = 0;
		m_iFeedValue         = 0;
	}

// Instance field.
	protected	final	String	ESC_BOLD_CANCEL              = "!bC";
	protected	final	String	ESC_ITALIC_CANCEL            = "!iC";
	protected	final	String	ESC_REVERSE_VIDEO_CANCEL     = "!rvC";
	protected	final	String	ESC_SUBSCRIPT_CANCEL         = "!tbC";
	protected	final	String	ESC_SUPERSCRIPT_CANCEL       = "!tpC";

	protected int	m_iStationIndex  = 0;
	protected int	m_iDensity       = 0;
	protected int	m_iPageModeWidth  = 0;
	protected int	m_iPageModeHeight = 0;

	protected int	m_iPageModePrintAreaX      = 0;
	protected int	m_iPageModePrintAreaY      = 0;
	protected int	m_iPageModePrintAreaWidth  = 0;
	protected int	m_iPageModePrintAreaHeight = 0;

	protected int	m_iHorizontalPosition = 0;
	protected int	m_iVerticalPosition   = 0;

	protected int	m_iWidthCursor = 0;
	protected int	m_iWidthCharCursor     = 0;
	protected int	m_iHeightCursor   = 0;

	/**
	 * A value of -1 means the direction is unset. Until a direction is set, every size check sees
	 * a zero-sized area.
	 */
	protected int	m_iDirection              = -1;
	protected int	m_iDirectionOld           = -1;
	protected int	m_iAboveBaseLineDots      = 21;
	protected int	m_iBelowBaseLineDots      = 3;
	protected int	m_iMaxCharHeightDots      = 0;
	protected int	m_iFeedValue             = 0;
	protected int	m_iUnderLineDots          = 0;
	protected boolean	m_bBold                 = false;
	protected int	m_iUnderLineThickness   = 0;
	protected boolean	m_bItalic               = false;
	protected int	m_iColor       = 1;
	protected boolean	m_bReverseVideo         = false;
	/**
	 * Index 0 holds the width multiple and index 1 the height multiple.
	 */
	protected int[]		m_aiFontSize            = { 1,1 };
	/**
	 * -1 means inline, -2 centred and -3 right-aligned.
	 */
	protected int		m_iAlignment            = -1;
	protected int	m_iFontTypeFaceList = 0;

	//	(Cumulative Data) Copy data for recovery.
	protected int	m_iCopyPageModeWidth        = 0;
	protected int	m_iCopyPageModeHeight       = 0;
	protected int	m_iCopyFeedValue            = 0;
	protected int	m_iCopyWidthCursor          = 0;
	protected int	m_iCopyCursorPosition       = 0;
	protected int	m_iCopyHeightCursor         = 0;
	protected int	m_iCopyAboveBaseLineDots    = 0;
	protected int	m_iCopyMaxCharHeightDots    = 0;
	protected int	m_iCopyUnderLineDots        = 0;
	protected int	m_iCopyPrintDirection      = 0;

	//	Current font and line state.
	protected int	m_iCurrentFontWidth        = 0;
	protected int	m_iCurrentFontHeight       = 0;
	protected int	m_iCurrentFontUnit         = 0;
	protected int	m_iCurrentBaseLine         = 0;
	protected boolean	m_bFirstLine              = false;
	protected boolean	m_bEmphasis               = false;

	protected DeviceCapabilityStruct		m_objDeviceCapabilityStruct = null;
	protected PrinterCommonProperties	m_objPrinterCommonProperties  = null;
	protected BaseCommandCreator	m_objCommandCreator            = null;
	protected BasePrinterSetting			m_objStartPrinterSetting       = null;
	protected BasePrinterSetting			m_objCurrentPrinterSetting     = null;
	protected BaseSetBitmap                 m_objSetBitmap                 = null;
	protected CommonPrinterService           m_objCommonPrinterService      = null;

	protected StatisticsPrintStruct			m_objPrintStruct               = null;

	protected ArrayList	m_listPageModeData           = new ArrayList();	// Temporarily saved buffer.
	protected ByteArray		m_objBufferData              = new ByteArray();	// Current buffer.

	//	Copy object
	protected ArrayList	m_listCopyPageModeData       = new ArrayList();
	protected ByteArray		m_objCopyBufferData            = new ByteArray();
}
