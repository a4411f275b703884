/*
 * Builds the byte sequences for text attributes, cursor and graphic positions, windows, scrolling
 * and character sets; nothing here sends them. Fixed headers are created per instance in the
 * constructor. Most methods copy a header into a ByteArray, append parameter bytes and return a
 * new array, but getAllClearCommand, getOverWriteModeCommand and getVerticalScrollModeCommand
 * return the stored array itself, so changing their result changes every later call. Graphic
 * coordinates and sizes are split into two bytes, low byte first, while text positions are
 * appended as single values shifted from 0-based to 1-based.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

public class DisplayWindowCommand
{
	protected byte[] m_abyHeaderReverseDisplay = null;
	protected byte[] m_abyHeaderPositionMove = null;
	protected byte[] m_abyHeaderGraphicPositionMove = null;
	protected byte[] m_abyHeaderBoldDisplay = null;
	protected byte[] m_abyHeaderCharacterRate = null;
	protected byte[] m_abyHeaderFontChange = null;
	protected byte[] m_abyHeaderCodeSet = null;
	protected byte[] m_abyHeaderCodeTable = null;
	protected byte[] m_abyOverWriteMode = null;
	protected byte[] m_abyVerticalScrollMode = null;
	protected byte[] m_abyScrollUp = null;
	protected byte[] m_abyPositionMoveLeft = null;
	protected byte[] m_abyPositionMoveBottom = null;
	protected byte[] m_abyAllClear = null;
	protected byte[] m_abyHeaderTextWindow = null;
	protected byte[] m_abyHeaderCreateGraphicWindow = null;
	protected byte[] m_abyHeaderDeleteGraphicWindow = null;
	protected byte[] m_abyHeaderLineSpacing = null;
	protected byte[] m_abyHeaderSelectWindow = null;
	protected byte[] m_abyHeaderMoveGraphicData = null;
	protected byte[] m_abyHeaderKanjiMode = null;
	protected byte[] m_abyHeaderKanjiSystem = null;


	public DisplayWindowCommand()
	{
		 m_abyHeaderReverseDisplay = new byte[] { 0x1F, 0x72 };
		 m_abyHeaderPositionMove = new byte[] { 0x1F, 0x24 };
		 m_abyHeaderGraphicPositionMove = new byte[] { 0x1F, 0x28, 0x44, 0x04, 0x00, 0x06 };
		 m_abyHeaderBoldDisplay = new byte[] { 0x1F, 0x28, 0x47, 0x02, 0x00, 0x21 };
		 m_abyHeaderCharacterRate = new byte[] { 0x1F, 0x28, 0x47, 0x03, 0x00, 0x20 };
		 m_abyHeaderFontChange = new byte[] { 0x1F, 0x28, 0x47, 0x02, 0x00, 0x40 };
		 m_abyHeaderCodeSet = new byte[] { 0x1B, 0x52 };
		 m_abyHeaderCodeTable = new byte[] { 0x1B, 0x74 };
		 m_abyOverWriteMode = new byte[] { 0x1F, 0x01 };
		 m_abyVerticalScrollMode = new byte[] { 0x1F, 0x02 };
		 m_abyScrollUp = new byte[] { 0x0A };
		 m_abyPositionMoveLeft = new byte[] { 0x0D };
		 m_abyPositionMoveBottom = new byte[] { 0x1F, 'B' };
		 m_abyAllClear = new byte[] { 0x0C };
		 m_abyHeaderTextWindow = new byte[] { 0x1B, 'W' };
		 m_abyHeaderCreateGraphicWindow = new byte[] { 0x1F, 0x28, 0x44, 0x0D, 0x00, 0x01 };
		 m_abyHeaderDeleteGraphicWindow = new byte[] { 0x1F, 0x28, 0x44, 0x02, 0x00, 0x02 };
		 m_abyHeaderLineSpacing = new byte[] { 0x1F, 0x28, 0x48, 0x02, 0x00, 0x20 };
		 m_abyHeaderSelectWindow = new byte[] { 0x1F, 0x28, 0x44, 0x03, 0x00, 0x04 };
		 m_abyHeaderMoveGraphicData = new byte[] { 0x1F, 0x28, 0x48, 0x0D, 0x00, 0x21 };
		 m_abyHeaderKanjiMode = new byte[] { 0x1F, 0x28, 0x47, 0x02, 0x00, 0x60 };
		 m_abyHeaderKanjiSystem = new byte[] { 0x1F, 0x28, 0x47, 0x02, 0x00, 0x61 };
	}


	public byte[] getBlinkAttributeCommand(boolean blOnOff)
	{
		return new byte[0];
	}


	/**
	 * The flag becomes a trailing 0x01 or 0x00; getBoldAttributeCommand uses the same scheme.
	 */
	public byte[] getReverseAttributeCommand(boolean blOnOff)
	{
		ByteArray obj = new ByteArray(m_abyHeaderReverseDisplay);

		if(blOnOff)
		{
			obj.append(0x01);
		}
		else
		{
			obj.append(0x00);
		}

		return obj.getBytes();
	}


	public byte[] getBoldAttributeCommand(boolean blOnOff)
	{
		ByteArray obj = new ByteArray(m_abyHeaderBoldDisplay);

		if(blOnOff)
		{
			obj.append(0x01);
		}
		else
		{
			obj.append(0x00);
		}

		return obj.getBytes();
	}


	/**
	 * Width then height follow the header, with no range check.
	 */
	public byte[] getCharacterRateCommand(int iWidth, int iHeight)
	{
		ByteArray obj = new ByteArray(m_abyHeaderCharacterRate);

		obj.append(iWidth);
		obj.append(iHeight);

		return obj.getBytes();
	}


	/**
	 * Font 2 maps to 0x01; font 1 and any other number fall back to 0x00.
	 */
	public byte[] getChangeFontCommand(int iFontNumber)
	{
		ByteArray obj = new ByteArray(m_abyHeaderFontChange);

		switch(iFontNumber)
		{
			case 1 :
				obj.append(0x00);
				break;
			case 2 :
				obj.append(0x01);
				break;
			default :
				obj.append(0x00);
				break;
		}

		return obj.getBytes();
	}


	/**
	 * Row is written before column, each plus one. Example: column 0, row 2 appends 3 then 1.
	 */
	public byte[] getPositionCommand(int column, int row)
	{
		ByteArray obj = new ByteArray(m_abyHeaderPositionMove);

		obj.append(row + 1);
		obj.append(column + 1);

		return obj.getBytes();
	}


	/**
	 * An axis given as -1 is left out; y comes before x, told apart by 0x30 or 0x31 after the
	 * header. Example: x 300, y -1 yields the header, 0x31, 0x2C, 0x01; both -1 yields an empty
	 * array.
	 */
	public byte[] getGraphicPositionCommand(int x, int y)
	{
		ByteArray obj = new ByteArray(new byte[0]);

		if(y != -1)
		{
			obj.append(m_abyHeaderGraphicPositionMove);
			obj.append(0x30);
			obj.append(y&0xFF);
			obj.append((y>>8)&0xFF);
		}

		if(x != -1)
		{
			obj.append(m_abyHeaderGraphicPositionMove);
			obj.append(0x31);
			obj.append(x&0xFF);
			obj.append((x>>8)&0xFF);
		}

		return obj.getBytes();
	}


	/**
	 * A zero offset is left out, and y still precedes x. Negative offsets come out as 16-bit two's
	 * complement: y -2 gives 0xFE, 0xFF.
	 */
	public byte[] getGraphicPositionMoveCommand(int x, int y)
	{
		ByteArray obj = new ByteArray(new byte[0]);

		if(y != 0)
		{
			obj.append(m_abyHeaderGraphicPositionMove);
			obj.append(0x32);
			obj.append(y&0xFF);
			obj.append((y>>8)&0xFF);
		}

		if(x != 0)
		{
			obj.append(m_abyHeaderGraphicPositionMove);
			obj.append(0x33);
			obj.append(x&0xFF);
			obj.append((x>>8)&0xFF);
		}

		return obj.getBytes();
	}


	public byte[] getAllClearCommand()
	{
		return m_abyAllClear;
	}


	/**
	 * Always passes blUseUnicode false, so the alternate code sets for 863 and 865 are reached
	 * only by calling createCharacterSetCommand directly.
	 */
	public byte[] getCharacterSetCommand(int iCodePage, boolean blDbcsUsage)
	{
		return createCharacterSetCommand(iCodePage, blDbcsUsage, false);
	}


	/**
	 * Writes the optional double-byte prefix, then a code-table and a code-set command chosen by
	 * iCodePage. An unlisted page adds nothing, leaving the prefix alone or an empty array. Pages
	 * 932, 936, 949 and 950 add one more double-byte command when blDbcsUsage is true.
	 */
	protected byte[] createCharacterSetCommand(int iCodePage, boolean blDbcsUsage, boolean blUseUnicode)
	{
		ByteArray obj = new ByteArray(new byte[0]);

		if(blDbcsUsage == true)
		{
			obj.append(m_abyHeaderKanjiMode);
			obj.append(0x30);
			obj.append(m_abyHeaderKanjiSystem);
			obj.append(0x30);
		}

		switch(iCodePage)
		{
			case 254 :
				obj.append(createCodeTableCommand(0xFE));
				obj.append(createCodeSetCommand(0x00));
				break;
			case 255 :
				obj.append(createCodeTableCommand(0xFF));
				obj.append(createCodeSetCommand(0x00));
				break;
			case 437 :
				obj.append(createCodeTableCommand(0x00));
				obj.append(createCodeSetCommand(0x00));
				break;
			case 850 :
				obj.append(createCodeTableCommand(0x02));
				obj.append(createCodeSetCommand(0x00));
				break;
			case 852 :
				obj.append(createCodeTableCommand(0x12));
				obj.append(createCodeSetCommand(0x00));
				break;
			case 858 :
				obj.append(createCodeTableCommand(0x13));
				obj.append(createCodeSetCommand(0x00));
				break;
			case 860 :
				obj.append(createCodeTableCommand(0x03));
				obj.append(createCodeSetCommand(0x00));
				break;
			case 863 :
				obj.append(createCodeTableCommand(0x04));
				// blUseUnicode changes only the code-set byte, here 0x01 instead of 0x00.
				if(blUseUnicode == true)
				{
					obj.append(createCodeSetCommand(0x01));
				}
				else
				{
					obj.append(createCodeSetCommand(0x00));
				}
				break;
			case 865 :
				obj.append(createCodeTableCommand(0x05));
				if(blUseUnicode == true)
				{
					obj.append(createCodeSetCommand(0x09));
				}
				else
				{
					obj.append(createCodeSetCommand(0x00));
				}
				break;
			case 866 :
				obj.append(createCodeTableCommand(0x11));
				obj.append(createCodeSetCommand(0x00));
				break;
			case 932 :
				obj.append(createCodeTableCommand(0x01));
				obj.append(createCodeSetCommand(0x08));
				if(blDbcsUsage == true)
				{
					obj.append(m_abyHeaderKanjiSystem);
					obj.append(0x31);
				}
				break;
			case 936 :
				obj.append(createCodeTableCommand(0x00));
				obj.append(createCodeSetCommand(0x00));
				if(blDbcsUsage == true)
				{
					obj.append(m_abyHeaderKanjiMode);
					obj.append(0x31);
				}
				break;
			case 949 :
				obj.append(createCodeTableCommand(0x00));
				obj.append(createCodeSetCommand(0x00));
				if(blDbcsUsage == true)
				{
					obj.append(m_abyHeaderKanjiMode);
					obj.append(0x31);
				}
				break;
			case 950 :
				obj.append(createCodeTableCommand(0x00));
				obj.append(createCodeSetCommand(0x00));
				if(blDbcsUsage == true)
				{
					obj.append(m_abyHeaderKanjiMode);
					obj.append(0x31);
				}
				break;
			case 999 :
				obj.append(createCodeTableCommand(0x10));
				obj.append(createCodeSetCommand(0x00));
				break;
			case 1252 :
				obj.append(createCodeTableCommand(0x10));
				obj.append(createCodeSetCommand(0x00));
				break;
			default :
				break;
		}

		return obj.getBytes();
	}


	/**
	 * The byte cast keeps the low eight bits, so 0xFE and 0xFF from the switch keep their bit
	 * pattern.
	 */
	protected byte[] createCodeTableCommand(int iCodeTableNumber)
	{
		ByteArray obj = new ByteArray(m_abyHeaderCodeTable);

		obj.append((byte)iCodeTableNumber);

		return obj.getBytes();
	}


	protected byte[] createCodeSetCommand(int iCodeSetNumber)
	{
		ByteArray obj = new ByteArray(m_abyHeaderCodeSet);

		obj.append((byte)iCodeSetNumber);

		return obj.getBytes();
	}


	/**
	 * The two mode commands are a prefix only; the scroll-up and move-left bytes are appended in
	 * either case.
	 */
	public byte[] getScrollUpCommand(boolean blWithMode)
	{
		ByteArray obj = new ByteArray(new byte[0]);

		if(blWithMode == true)
		{
			obj.append(m_abyPositionMoveBottom);
			obj.append(m_abyVerticalScrollMode);
		}

		obj.append(m_abyScrollUp);
		obj.append(m_abyPositionMoveLeft);

		return obj.getBytes();
	}


	public byte[] getOverWriteModeCommand()
	{
		return m_abyOverWriteMode;
	}


	public byte[] getVerticalScrollModeCommand()
	{
		return m_abyVerticalScrollMode;
	}


	/**
	 * Both corners are 1-based: the end is start plus size, which is the 1-based last position.
	 * Example: start column 0 with 20 viewport columns writes 1 and 20.
	 */
	public byte[] getCreateTextWindowCommand(CapWindowStruct objCapWindowStruct)
	{
		ByteArray obj = new ByteArray(m_abyHeaderTextWindow);

		obj.append(0x01);
		obj.append(0x01);
		obj.append(objCapWindowStruct.getStartColumn()+1);
		obj.append(objCapWindowStruct.getStartRow()+1);
		obj.append(objCapWindowStruct.getStartColumn()+objCapWindowStruct.getViewportColumns());
		obj.append(objCapWindowStruct.getStartRow()+objCapWindowStruct.getViewportRows());

		return obj.getBytes();
	}


	/**
	 * Defaults the auto-scroll byte to 0x41 and takes transparency from the struct.
	 */
	public byte[] getCreateGraphicWindowCommand(CapWindowStruct objCapWindowStruct)
	{
		return getCreateGraphicWindowCommand(objCapWindowStruct, 0x41, objCapWindowStruct.getTransparent());
	}


	/**
	 * Window number, auto-scroll and a transparency byte (0x00 transparent, 0x01 opaque) precede
	 * the fixed 0x02 and four two-byte values: start column, start row, viewport columns, viewport
	 * rows. Example: start column 260 appends 0x04, 0x01.
	 */
	public byte[] getCreateGraphicWindowCommand(CapWindowStruct objCapWindowStruct, int iAutoScroll, boolean blTransparent)
	{
		ByteArray obj = new ByteArray(m_abyHeaderCreateGraphicWindow);
		int iValue = 0;

		obj.append(objCapWindowStruct.getWindowNumber());
		obj.append(iAutoScroll);

		if(blTransparent == true)
		{
			obj.append(0x00);
		}
		else
		{
			obj.append(0x01);
		}

		obj.append(0x02);
		obj.append(objCapWindowStruct.getStartColumn()&0xFF);
		obj.append((objCapWindowStruct.getStartColumn()>>8)&0xFF);
		obj.append(objCapWindowStruct.getStartRow()&0xFF);
		obj.append((objCapWindowStruct.getStartRow()>>8)&0xFF);

		iValue = objCapWindowStruct.getViewportColumns();
		obj.append(iValue&0xFF);
		obj.append((iValue>>8)&0xFF);

		iValue = objCapWindowStruct.getViewportRows();
		obj.append(iValue&0xFF);
		obj.append((iValue>>8)&0xFF);

		return obj.getBytes();
	}


	public byte[] getDeleteTextWindowCommand(CapWindowStruct objCapWindowStruct)
	{
		ByteArray obj = new ByteArray(m_abyHeaderTextWindow);

		obj.append(0x01);
		obj.append(0x00);

		return obj.getBytes();
	}


	/**
	 * Graphic windows are deleted by number, unlike text windows.
	 */
	public byte[] getDeleteGraphicWindowCommand(CapWindowStruct objCapWindowStruct)
	{
		ByteArray obj = new ByteArray(m_abyHeaderDeleteGraphicWindow);

		obj.append(objCapWindowStruct.getWindowNumber());

		return obj.getBytes();
	}


	/**
	 * Line height is appended as one value with no range check.
	 */
	public byte[] getLineSpacingCommand(int iLineHeight)
	{
		ByteArray obj = new ByteArray(m_abyHeaderLineSpacing);

		obj.append(iLineHeight);

		return obj.getBytes();
	}


	/**
	 * The emitted order differs from the parameter order: from-x, target-y, target-x, height,
	 * width, from-y, each low then high byte, so callers must match the parameter names. Example:
	 * iWidth 256 puts 0x00, 0x01 in the ninth and tenth bytes after the header.
	 */
	public byte[] getMoveGraphicDataCommand(int iTargetYPosition, int iFromXPosition, int iFromYPosition, int iWidth, int iHeight, int iTargetXPosition)
	{
		ByteArray obj = new ByteArray(m_abyHeaderMoveGraphicData);

		obj.append(iFromXPosition&0xFF);
		obj.append((iFromXPosition>>8)&0xFF);
		obj.append(iTargetYPosition&0xFF);
		obj.append((iTargetYPosition>>8)&0xFF);
		obj.append(iTargetXPosition&0xFF);
		obj.append((iTargetXPosition>>8)&0xFF);
		obj.append(iHeight&0xFF);
		obj.append((iHeight>>8)&0xFF);
		obj.append(iWidth&0xFF);
		obj.append((iWidth>>8)&0xFF);
		obj.append(iFromYPosition&0xFF);
		obj.append((iFromYPosition>>8)&0xFF);

		return obj.getBytes();
	}


	/**
	 * Pages 936, 949 and 950 append 0x31; 932 appends 0x30, then the kanji-system header and 0x31;
	 * any other page returns the header with no parameter byte.
	 */
	public byte[] getKanjiModeCommand(int iCodePage)
	{
		ByteArray obj = new ByteArray(m_abyHeaderKanjiMode);

		switch(iCodePage)
		{
			case 936 :
			case 949 :
			case 950 :
				obj.append(0x31);
				break;
			case 932 :
				obj.append(0x30);
				obj.append(m_abyHeaderKanjiSystem);
				obj.append(0x31);
				break;
		}

		return obj.getBytes();
	}
}
