/*
 * Turns a raster bitmap into a printer command stream. Each row of bRed is one line of bytes, so
 * its width in dots is the byte count times 8. Rows are cut into chunks of at most
 * getMaxCommandHeight rows, and each chunk is sent as a header, the getData bytes, an optional
 * bBlack plane, and a trailer. Bit 0x100 of the function type picks a shorter header with a
 * two-byte length. The offset of 2 moves every later field index down so one code path fills both
 * layouts. Feeds and the objSideway results are written only when objSideway is non-null.
 */
package com.valvanix.upos.pntr.image;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseImageCommand10;
import com.valvanix.upos.core.v1_11_0003.pntr.image.RasterImage;

import java.io.ByteArrayOutputStream;

public class GraphRasterImage extends RasterImage implements BaseImageCommand10
{

	public byte[] getImageCommand(byte[][] bRed, byte[][] bBlack,
			ImageCommandStruct objStruct, SidewayPrintImageStruct objSideway)
	{
		if (bRed == null || bRed.length == 0 || bRed[0].length == 0)
			return null;

		if (bBlack != null)
		{
			if (bBlack.length != bRed.length
					|| bBlack[0].length != bRed[0].length)
				return null;
		}

		if (objStruct == null)
			return null;

		byte[] RasterImageLD = null;
		byte[] SetRasterImageLD = null;
		int offset = 0;

		// offset is 2 for the short header and 0 for the long one; every index written as n -
		// offset refers to the same field in both layouts.
		if ((objStruct.getFunctionType() & 0x100) != 0)
			offset = 2;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		if (offset == 2)
		{
			RasterImageLD = new byte[]
			{ 0x1D, 0x28, 0x4C, 0x00, 0x00, 0x30, 0x70, 0x30, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
			SetRasterImageLD = new byte[]
			{ 0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x02 };
		}
		else
		{
			RasterImageLD = new byte[]
			{ 0x1D, 0x38, 0x4C, 0x00, 0x00, 0x00, 0x00, 0x30, 0x70, 0x30, 0x00, 0x00, 0x31, 0x00, 0x00, 0x00, 0x00 };
			SetRasterImageLD = new byte[]
			{ 0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x32 };
		}

		byte[] dls_Feed =
		{ 0x1B, 0x4A, 0x00 };

		// ChunkHeight must end up at least 1, because the remainder and ceiling divisions below
		// divide by it.
		int ChunkHeight = objStruct.getMaxCommandHeight();
		int iCommandHeight = 0;

		// The cap of 254 applies only when feeds will be emitted, that is, when objSideway is set
		// and the line feed dots are nonzero.
		if (objSideway != null && objStruct.getLineFeedDots() != 0 && ChunkHeight > 254)
			ChunkHeight = 254;

		int iHeight = bRed.length;

		int iRemainder = 0;
		int iDotHeight = 0;
		int iDotHeight2 = 0;

		RasterImageLD[10 - offset] = (byte)objStruct.getWidthScale();
		RasterImageLD[11 - offset] = (byte)objStruct.getHeightScale();

		if (RasterImageLD[10 - offset] < 1 || RasterImageLD[10 - offset] > 16)
			return null;

		if (RasterImageLD[11 - offset] < 1 || RasterImageLD[11 - offset] > 16)
			return null;

		// Dividing by the height scale keeps chunk times scale within the limit; for example,
		// 254/3=84, which scales back to 252 dots.
		if (RasterImageLD[11 - offset] != 1)
			ChunkHeight /= RasterImageLD[11 - offset];

		if (bRed[0].length * 8 > 65535)
			return null;

		boolean bPrintStructOk = false;
		boolean bSinglePrint = false;

		if (objSideway != null)
			bPrintStructOk = true;

	

		if (bPrintStructOk)
		{
			// Example: ChunkHeight 84, height scale 3 and 200 rows give iDotHeight 252 and
			// 200%84=32, so iDotHeight2 is 96; 200/84 is 2, so this is not a single print.
			iDotHeight = ChunkHeight * RasterImageLD[11 - offset];
			dls_Feed[2] = (byte)iDotHeight;
			iRemainder = iHeight % ChunkHeight;
			if (iRemainder != 0)
				iDotHeight2 = iRemainder * RasterImageLD[11 - offset];
			else
				iDotHeight2 = ChunkHeight * RasterImageLD[11 - offset];
			if (iHeight / ChunkHeight == 0)
				bSinglePrint = true;
			else if (iHeight / ChunkHeight == 1 && iRemainder == 0)
				bSinglePrint = true;
		}
		

		// The short layout stores only the low 16 bits of this length.
		int dl_command_length = 10 + (bRed[0].length * ChunkHeight);
	
		if (offset == 2)
		{
			RasterImageLD[3] = (byte)((dl_command_length) & 0xff);
			RasterImageLD[4] = (byte)(((dl_command_length) & 0xff00) >> 8);
		}
		else
		{
			RasterImageLD[3] = (byte)((dl_command_length) & 0xff);
			RasterImageLD[4] = (byte)(((dl_command_length) & 0xff00) >> 8);
	
			RasterImageLD[5] = (byte)(((dl_command_length) & 0xff0000) >> 16);

			RasterImageLD[6] = (byte)(((dl_command_length) & 0xff000000) >> 24);
		}
		
		// The width in dots is the byte count times 8; the check above keeps it within these two
		// bytes.
		RasterImageLD[13 - offset] = (byte)((bRed[0].length*8) & 0xff);
		RasterImageLD[14 - offset] = (byte)(((bRed[0].length*8) & 0xff00) >> 8);
		RasterImageLD[15 - offset] = (byte)((ChunkHeight) & 0xff);
		RasterImageLD[16 - offset] = (byte)(((ChunkHeight) & 0xff00) >> 8);

		try
		{
			int iCommandCount = 0;
			// Ceiling division: for example, 200 rows in chunks of 84 gives 3 commands.
			int iTotalCommands = (iHeight + (ChunkHeight - 1)) / ChunkHeight;

			for (int iLoop = 0; iLoop < iHeight; iLoop = iCommandHeight + iLoop)
			{
				iCommandHeight = ChunkHeight;
				++iCommandCount;
				// The strict > leaves a chunk that ends exactly at iHeight at full size, so the
				// remainder used here is never zero.
				if (iLoop + ChunkHeight > iHeight)
				{
					iCommandHeight = iHeight % ChunkHeight;
					
					dl_command_length = 10 + (bRed[0].length * iCommandHeight);
					if (offset == 2)
					{
						RasterImageLD[3] = (byte)((dl_command_length) & 0xff);
						RasterImageLD[4] = (byte)(((dl_command_length) & 0xff00) >> 8);
					}
					else
					{
						RasterImageLD[3] = (byte)((dl_command_length) & 0xff);
						RasterImageLD[4] = (byte)(((dl_command_length) & 0xff00) >> 8);
						RasterImageLD[5] = (byte)(((dl_command_length) & 0xff0000) >> 16);
						RasterImageLD[6] = (byte)(((dl_command_length) & 0xff000000) >> 24);
					}
					
					RasterImageLD[15 - offset] = (byte)((iCommandHeight) & 0xff);
					RasterImageLD[16 - offset] = (byte)(((iCommandHeight) & 0xff00) >> 8);
				}
				
			
				// 49 marks the bRed plane and 50 the bBlack plane; the byte is reset on each pass.
				RasterImageLD[12 - offset] = 49;
				if (m_bAlignment == true)
					baos.write(getPositionCommand(m_iHorizontalPosition));

				baos.write(RasterImageLD);
				baos.write(getData(bRed, iLoop, iCommandHeight));

				if (bBlack != null)
				{
					RasterImageLD[12 - offset] = 50;
					if (m_bAlignment == true)
						baos.write(getPositionCommand(m_iHorizontalPosition));

					baos.write(RasterImageLD);
					baos.write(getData(bBlack, iLoop, iCommandHeight));
				}

				baos.write(SetRasterImageLD);

				if (bPrintStructOk == true)
				{
					// This follows the same feed pattern as the column builder: full feeds, then
					// iDotHeight2 on the second-to-last chunk, and none after the last.
					if (iCommandCount == iTotalCommands - 1)
					{
						dls_Feed[2] = (byte)iDotHeight2;
						baos.write(dls_Feed);
					}
					else if (iCommandCount < iTotalCommands)
					{
						baos.write(dls_Feed);
					}
				}
			}
		}
		catch (Exception e)
		{
			return null;
		}

		if (bPrintStructOk == true)
		{
			// 0x22 equals IMG_CMD_GRAPH_RST; unlike the column builder, the dot sizes here are not
			// halved.
			objSideway.setCommandType(0x22);
			objSideway.setDotWidth(objStruct.getImageWidth() * objStruct.getWidthScale());
			objSideway.setDotHeight(objStruct.getImageHeight() * objStruct.getHeightScale());

			if (bSinglePrint == true)
				objSideway.setLineFeedDots(iDotHeight2);
			else
				objSideway.setLineFeedDots(iDotHeight);

			objSideway.setPrintingCommand(baos.toByteArray());
		}
		
		return baos.toByteArray();
	}
}
