/*
 * Builds a GS v 0 raster image command from the rows of the primary colour plane. In page mode it
 * prefixes an absolute-position command, and it copies the result and its dot size into a sideways
 * struct when one is given. Invalid input makes it return null instead of throwing.
 */
package com.valvanix.upos.pntr.image;

import java.io.ByteArrayOutputStream;

public class RasterImage implements BaseImageCommand10
{
	protected int		m_iHorizontalPosition = 0;
	protected boolean	m_bAlignment = false;



	public byte[] getImageCommand(
		byte[][]			baPrimaryColor,
		byte[][]			bPackColor1,
		ImageCommandStruct	imageStruct,
		SidewayPrintImageStruct sidewayImageStruct)
	{
		// The limits follow from the two-byte size fields in the command header.
		int		iMaxXLength = 65535;
		int		iMaxYLength = 65535;

		if (baPrimaryColor == null || baPrimaryColor.length == 0
			|| baPrimaryColor[0].length == 0)
		{
			return null;
		}

		if (imageStruct == null)
		{
			return null;
		}

		ByteArrayOutputStream	out = new ByteArrayOutputStream();
		byte[]					baWork;
		byte[]					baCommandBase = new byte[8];

		// GS v 0: print raster bit image
		baCommandBase[0] = (byte)0x1d;
		baCommandBase[1] = (byte)0x76;
		baCommandBase[2] = (byte)0x30;

		int		iFunctionType = imageStruct.getFunctionType();

		if (baPrimaryColor[0].length > iMaxXLength)
		{
			return null;	
		}

		int		iLength = baPrimaryColor.length;
		if(iLength > iMaxYLength)
		{
			return null;
		}

		// Only function types 0 to 3 and 48 to 51 are accepted.
		if (iFunctionType < 0 || (iFunctionType > 3 && iFunctionType < 48)
			|| iFunctionType > 51)
		{
			return null;
		}

		baCommandBase[3] = (byte)iFunctionType;
		// Sizes are little-endian: bytes per row, then row count. Example: 26 bytes and 300 rows
		// give 1A 00 2C 01.
		baCommandBase[4] = (byte)(baPrimaryColor[0].length & 0x00ff);
		baCommandBase[5] = (byte)((baPrimaryColor[0].length & 0xff00) >> 8);
		baCommandBase[6] = (byte)(baPrimaryColor.length & 0x00ff);
		baCommandBase[7] = (byte)((baPrimaryColor.length & 0xff00) >> 8);

		try
		{
			if (m_bAlignment)
			{
				out.write(getPositionCommand(m_iHorizontalPosition));
			}

			out.write(baCommandBase);
			baWork = getData(baPrimaryColor, 0, baPrimaryColor.length);
			out.write(baWork);
			baWork = null;
		}
		catch(Exception e)
		{
			return null;
		}

		if (sidewayImageStruct != null)
		{
			sidewayImageStruct.setCommandType(2);
			// Dot width counts 8 dots per data byte times the width scale. The stored command
			// includes any position prefix.
			sidewayImageStruct.setDotWidth(baPrimaryColor[0].length*8*imageStruct.getWidthScale());
			sidewayImageStruct.setDotHeight(baPrimaryColor.length*imageStruct.getHeightScale());
			sidewayImageStruct.setLineFeedDots(sidewayImageStruct.getDotHeight());

			sidewayImageStruct.setPrintingCommand(out.toByteArray());
		}

		return out.toByteArray();
	}

	public void setHorizontalPosition(int iHorizontalPosition)
	{
		m_iHorizontalPosition = iHorizontalPosition;
	}

	public void setAlignmentEnable(boolean bAlignment)
	{
		m_bAlignment = bAlignment;
	}

	/**
	 * Position 0 emits nothing; other positions are sent little-endian in two bytes.
	 */
	protected byte[] getPositionCommand(int iPosition)
	{
		byte[] iPositionCommand;
		if(iPosition == 0)
		{
			return new byte[0];
		}
		// ESC $: set absolute print position
		iPositionCommand = new byte[4];
		iPositionCommand[0] = (byte)0x1b;
		iPositionCommand[1] = (byte)0x24;
		iPositionCommand[2] = (byte)(iPosition & 0x00FF);
		iPositionCommand[3] = (byte)((iPosition & 0xFF00) >> 8);
		return iPositionCommand;
	}

	/**
	 * Concatenates iLength rows starting at iIndex, returning an empty array if a write fails.
	 */
	byte[] getData(byte[][] baData, int iIndex, int iLength)
	{
	    ByteArrayOutputStream	out;
		int						i;

		try
		{
			out = new ByteArrayOutputStream();

			for (i = 0; i < iLength; ++i)
			{
				out.write(baData[iIndex + i]);
			}
			return out.toByteArray();
		}
		catch(Exception e)
		{
			return new byte[0];
		}
	}
}
