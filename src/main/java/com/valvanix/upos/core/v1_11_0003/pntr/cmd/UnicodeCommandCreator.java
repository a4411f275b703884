/*
 * Builds the printer setup command bytes that go before printed data. Each part is chosen by a bit
 * of an append mode, and its values come from a printer setting. getAppendedCommand tests the bits
 * in a fixed order. It joins the bytes from inherited command builders and from a Unicode
 * character-code helper. Kanji, character table and international character set values are read
 * through UnicodePrinterSetting. Line spacing and left margin share a flag so the setting-sheet
 * command is sent once, and the alignment and margin flags feed the final ESC reset.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.cmd;

import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.UnicodePrinterSetting;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;
import com.valvanix.upos.pntr.cmd.CommonCommandCreator_191;

public class UnicodeCommandCreator extends CommonCommandCreator_191
{
	/**
	 * Creates the kanji, character table and international character set command bytes; the
	 * constructor creates it once and every call reuses it.
	 */
	UnicodeCharacterCode		m_objUnicodeCharacterCodeCreator = null;
	
	public UnicodeCommandCreator()
	{
		super();
		m_objUnicodeCharacterCodeCreator = new UnicodeCharacterCode();
	}
	
	/**
	 * Bytes follow the order of the code, not the bit values: kanji (0x1000) comes right after
	 * sheet selection. Example: mode 0x101, station 1, slip selection 2 and line spacing 30 give
	 * select-print-sheet(2), then select-setting-sheet(2), then set-LF(30).
	 */
	public byte[] getAppendedCommand(long lAppendMode, BasePrinterSetting objPrinterSetting)
	{
		byte[]						abyParam = null;
		ByteArray					objByteArray = new ByteArray();
		int							iSetting = -1;
		boolean						bIsSheetSelected = false;
		boolean						bIsMarginAppend = false;
		boolean						bIsJustificationAppend = false;
		
		// Print sheet selection
		if ((lAppendMode & 0x1L) == 0x1L)
		{
			// Station 1 is replaced by the slip selection, and -1 sends nothing. This step does
			// not set bIsSheetSelected, so a setting-sheet command can still follow.
			int iStation = objPrinterSetting.getStation();
			if(iStation == 1)
			{
				iStation = objPrinterSetting.getSlipSelection();
			}
			if(iStation != -1)
			{
				objByteArray.append(getCommandSelectPrintSheet(iStation, -1));
			}
		}
		
		// Kanji mode
		if ((lAppendMode & 0x1000L) == 0x1000L)
 		{
			iSetting = ((UnicodePrinterSetting)objPrinterSetting).getKanjiModeForUnicode();
			// Values 1 and -1 both reset kanji mode, 2 selects kanji with the device's kanji code
			// page, and any other value adds nothing. The cast needs a UnicodePrinterSetting
			// whenever this bit, 0x2 or 0x4 is set.
			if (iSetting == 1)
			{
				objByteArray.append(m_objUnicodeCharacterCodeCreator.createKANJIResetCommand());
			}
			else if(iSetting == 2)
			{
				objByteArray.append(m_objUnicodeCharacterCodeCreator.createKANJICommand(m_objDeviceCapabilityStruct.getKanjiCodePage()));
			}
			else if (iSetting == -1)
			{
				objByteArray.append(m_objUnicodeCharacterCodeCreator.createKANJIResetCommand());
			}
		}
		
		// Character table
		if ((lAppendMode & 0x2L) == 0x2L)
		{
			objByteArray.append(m_objUnicodeCharacterCodeCreator.createCharTableSelectCommand(((UnicodePrinterSetting)objPrinterSetting).getCharacterTableForUnicode()));
		}
		
		// International character set
		if ((lAppendMode & 0x4L) == 0x4L)
		{
			objByteArray.append(m_objUnicodeCharacterCodeCreator.createInternationalCharSelectCommand(((UnicodePrinterSetting)objPrinterSetting).getInternationalCharForUnicode(), m_objDeviceCapabilityStruct.getKanjiCodePage()));
		}
		
		// Font typeface
		if ((lAppendMode & 0x8L) == 0x8L)
		{
			iSetting = objPrinterSetting.getFontTypeface();
			String strTypefaceName = objPrinterSetting.getFontTypefaceName();
			
			// Only the name OCR-B or an empty name adds a quality command before the font type;
			// other names send the font type alone. The name is dereferenced here, so it must not
			// be null.
			if(iSetting != -1)
			{
				if(strTypefaceName.equals("OCR-B"))
				{
					// OCR-B always uses letter quality 1.
					objByteArray.append(getCommandQuality(1,objPrinterSetting.getStation()));
					
				}
				else if(strTypefaceName.equals(""))
				{
					int iQuality = objPrinterSetting.getLetterQuality();
					if(iQuality != -1)
					{
						objByteArray.append(getCommandQuality(iQuality, objPrinterSetting.getStation()));
					}
				}
				
				objByteArray.append(getCommandFontType(iSetting,objPrinterSetting.getStation()));
			}
		}
		
		// Rotation (upside-down printing)
		if ((lAppendMode & 0x10L) == 0x10L)
		{
			boolean                 lbValue = false;
			boolean                	lbIsFindRotate = false;
			
			// Mode 1 turns upside-down printing off and 259 turns it on; any other mode sends
			// nothing.
			if(objPrinterSetting.getRotationMode() == 1)
			{
				lbValue = false;
				lbIsFindRotate = true;
			}
			else if(objPrinterSetting.getRotationMode() == 259)
			{
				lbValue = true;
				lbIsFindRotate = true;
			}
			if(lbIsFindRotate)
			{
				objByteArray.append(getCommandUpsideDown(lbValue));
			}
		}
		
		// Font
		if ((lAppendMode & 0x20L) == 0x20L)
		{
			iSetting = objPrinterSetting.getFontIndex();
			int iStation = objPrinterSetting.getStation();
			
			if(iSetting != -1)
			{
				objByteArray.append(getCommandFont(iSetting, false, 0,
						0, 0, iStation));
			}
		}
		
		// Condense
		if ((lAppendMode & 0x40L) == 0x40L)
		{
			iSetting = objPrinterSetting.getLineHeight();
			if(iSetting != -1)
			{
				objByteArray.append(getCommandCondense(iSetting,objPrinterSetting.getStation()));
			}
		}
		
		// Letter quality
		if ((lAppendMode & 0x80L) == 0x80L)
		{
			iSetting = objPrinterSetting.getLetterQuality();
			if(iSetting != -1)
			{
				objByteArray.append(getCommandQuality(iSetting,objPrinterSetting.getStation()));
			}
		}
		
		// Line spacing
		if ((lAppendMode & 0x100L) == 0x100L)
		{
			iSetting = objPrinterSetting.getLineSpacing();
			if(iSetting != -1)
			{
				// bIsSheetSelected keeps the setting-sheet command to one send across line spacing
				// and left margin, with the same station-1-to-slip rule.
				if(!bIsSheetSelected)
				{
					int iStation = objPrinterSetting.getStation();
					if(iStation == 1)
					{
						iStation = objPrinterSetting.getSlipSelection();
					}
					if(iStation != -1)
					{
						bIsSheetSelected = true;
						objByteArray.append(getCommandSelectSettingSheet(iStation));
					}
				}
				objByteArray.append(getCommandSetLF(iSetting));
			}
		}
		
		// Alignment
		if ((lAppendMode & 0x200L) == 0x200L)
		{
			iSetting = objPrinterSetting.getAlignment();
			if(iSetting != -1)
			{
				objByteArray.append(getCommandAlignment(iSetting,objPrinterSetting.getStation()));
			}
			// This flag and bIsMarginAppend are set whenever their bit is present, even when the
			// value is -1 and nothing was added. They matter only when 0x800 passes them to
			// resetESCSequence.
			bIsJustificationAppend = true;
		}
		
		// Left margin
		if ((lAppendMode & 0x400L) == 0x400L)
		{
			iSetting = objPrinterSetting.getLeftMargin();
			if(iSetting != -1)
			{
				if(!bIsSheetSelected)
				{
					int iStation = objPrinterSetting.getStation();
					if(iStation == 1)
					{
						iStation = objPrinterSetting.getSlipSelection();
					}
					if(iStation != -1)
					{
						bIsSheetSelected = true;
						objByteArray.append(getCommandSelectSettingSheet(iStation));
					}
				}
				objByteArray.append(getCommandLeftMargin(iSetting,objPrinterSetting.getStation()));
			}
			bIsMarginAppend = true;
		}
		
		// Reset of ESC sequences
		if ((lAppendMode & 0x800L) == 0x800L)
		{
			objByteArray.append(resetESCSequence(objPrinterSetting,bIsJustificationAppend,bIsMarginAppend));
		}
		
		abyParam = objByteArray.getBytes();
		
		return abyParam;
	}
}
