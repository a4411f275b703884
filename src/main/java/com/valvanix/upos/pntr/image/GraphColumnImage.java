/*
 * Turns a column-format bitmap into one printer command stream. The rows of bRed are cut into
 * blocks of 8 rows, or 16 in high resolution. Each block is written as a header, then the
 * inherited getData output for that block, then the same pair again for the bBlack plane when it
 * is given, then a fixed trailer. The header array is reused for every block: its length fields
 * are set once and rewritten only for a short last block, and byte 12 marks which plane follows.
 * When objSideway is non-null, feed commands go between blocks and objSideway receives dot sizes,
 * a feed height and the finished command.
 */
package com.valvanix.upos.pntr.image;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseImageCommand10;

import java.io.ByteArrayOutputStream;

public class GraphColumnImage extends ColumnImage implements BaseImageCommand10
{

	/**
	 * Returns null if bRed is null or empty, if bBlack's size differs from bRed's, if objStruct is
	 * null, if a scale is outside 1..16, if a row is longer than 65535 bytes, or if any write
	 * throws.
	 */
	public byte[] getImageCommand(byte[][] bRed, byte[][] bBlack,
			ImageCommandStruct objStruct, SidewayPrintImageStruct objSideway)
	{
		if (bRed == null || bRed.length == 0 || bRed[0].length == 0)
			return null;

		if (bBlack != null)
		{
			// Only the row count and the length of the first row are compared.
			if (bBlack.length != bRed.length || bBlack[0].length != bRed[0].length)
				return null;
		}

		if (objStruct == null)
			return null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte [] Apple_LD =
		{ 0x1D, 0x38, 0x4C, 0x00, 0x00, 0x00, 0x00, 0x30, 0x71, 0x30, 0x00, 0x00, 0x31, 0x00, 0x00, 0x00, 0x00 };
		byte [] Apple_ImageDownload =
		{ 0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x32 };
		byte [] Apple_HighResolution =
		{ 0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x31, 0x33, 0x33 };
		byte [] dls_Feed =
		{ 0x1B, 0x4A, 0x00 };

		boolean bHighResolution = false;

		// GRAPH_CLM_HIRESOLUTION is 0x80000000, so the masked value equals it exactly when bit 31
		// of the function type is set.
		if ((objStruct.getFunctionType() & 0x80000000) == ImageConst.GRAPH_CLM_HIRESOLUTION)
			bHighResolution = true;
		
	
		// iGraphicWidth is the dot height written into header bytes 15-16, and iBlockHeight is the
		// number of bRed rows per block; high resolution doubles both.
		int iGraphicWidth = 64; 	
		int iBlockHeight  = 8;		
		
	
		if (bHighResolution == true)
		{
			iGraphicWidth = 128;
			iBlockHeight  = 16;
		}

		int iDotHeight    = 0;
		int iDotHeight2   = 0;
		int iRemainder    = 0;

		boolean bSinglePrint = false;
		boolean bPrintStructOk = false;

		if (objSideway != null)
			bPrintStructOk = true;

		int iHeight    = objStruct.getImageHeight();
		int iWidth     = bRed.length;

		// The range checks below test these byte-cast values, so they see only the low 8 bits of
		// each scale.
		Apple_LD[10] = (byte)objStruct.getWidthScale();
		Apple_LD[11] = (byte)objStruct.getHeightScale();

		if (Apple_LD[10] < 1 || Apple_LD[10] > 16)
			return null;

		if (Apple_LD[11] < 1 || Apple_LD[11] > 16)
			return null;

		if (bRed[0].length > 65535)
			return null;

		if (bPrintStructOk)
		{
			// Example: image height 150 with height scale 2 gives iDotHeight 64*2=128 and a
			// remainder of 150%64=22, so iDotHeight2 is 44. In high resolution both are halved to
			// 64 and 22. The byte cast into the feed command keeps only the low 8 bits.
			iDotHeight = iGraphicWidth * Apple_LD[11];
			iRemainder = iHeight % iGraphicWidth;

			if (iRemainder != 0)
				iDotHeight2 = iRemainder * Apple_LD[11];
			else
				iDotHeight2 = iGraphicWidth * Apple_LD[11];

			// Single print means the whole height fits in one block: either under 64 dots, or
			// exactly 64.
			if (((iHeight / iGraphicWidth) == 0))
				bSinglePrint = true;
			else if (iHeight / iGraphicWidth == 1 && iRemainder == 0)
				bSinglePrint = true;

			if (bHighResolution == true)
			{
				iDotHeight = iDotHeight / 2;
				iDotHeight2 = iDotHeight2 / 2;
			}
			
			dls_Feed[2] = (byte)iDotHeight;
		}
		
		// Example: 40 bytes per row and 8 rows gives 10+320=330, which is 0x14A, so bytes 3-6
		// become 0x4A, 0x01, 0, 0 (low byte first).
		int dl_command_length = 10 + (bRed[ 0].length * iBlockHeight);
		Apple_LD[3] = (byte)((dl_command_length) & 0xff);
		Apple_LD[4] = (byte)(((dl_command_length) & 0xff00) >> 8);
		Apple_LD[5] = (byte)(((dl_command_length) & 0xff0000) >> 16);
		Apple_LD[6] = (byte)(((dl_command_length) & 0xff000000) >> 24);
		Apple_LD[13] = (byte)((bRed[0].length) & 0xff); // LowByte for width
		Apple_LD[14] = (byte)(((bRed[0].length) & 0xff00) >> 8); // High Byte for
																				// width
		Apple_LD[15] = (byte)((iGraphicWidth) & 0xff); // LowByte for height
		Apple_LD[16] = (byte)(((iGraphicWidth) & 0xff00) >> 8); // HIgh byte for
																				// height
		
		try
		{ 
			if (bHighResolution == true)
				baos.write(Apple_HighResolution);

			// Ceiling division: for example, 20 rows in blocks of 8 gives 3 commands.
			int iTotalCommands = (iWidth + (iBlockHeight - 1)) / iBlockHeight;

			int iCommandHeight = 0;
			int iCommandCount = 0;

			for (int iLoop = 0; iLoop < iWidth; iLoop = iCommandHeight + iLoop)
			{
				iCommandHeight = iBlockHeight;
				++iCommandCount;
				// This is true only on the final iteration. Example: 20 rows at iLoop 16 gives a
				// command height of 20%8=4, and an image height of 150 gives 150%64=22 dots in
				// bytes 15-16.
				if (iLoop + iBlockHeight >= iWidth && iHeight % iGraphicWidth != 0)
				{
					// Last block: shrink to the remaining rows
					iGraphicWidth = iHeight % iGraphicWidth;

					iCommandHeight = iWidth % iBlockHeight;
					// A zero remainder means the last block is full.
					if (iCommandHeight == 0)
						iCommandHeight = iBlockHeight;

					dl_command_length = 10 + (bRed[0].length * iCommandHeight);
					Apple_LD[3] = (byte)((dl_command_length) & 0xff);
					Apple_LD[4] = (byte)(((dl_command_length) & 0xff00) >> 8);
					Apple_LD[5] = (byte)(((dl_command_length) & 0xff0000) >> 16);
					Apple_LD[6] = (byte)(((dl_command_length) & 0xff000000) >> 24);
					Apple_LD[15] = (byte)((iGraphicWidth) & 0xff);
					Apple_LD[16] = (byte)(((iGraphicWidth) & 0xff00) >> 8);
				}


				// Set on every pass because the black-plane branch leaves the byte at 50.
				Apple_LD[12] = 49;
				// The alignment flag and position come from the inherited state; the position
				// command goes before each plane's header.
				if (m_bAlignment == true)
					baos.write(getPositionCommand(m_iHorizontalPosition));

				baos.write(Apple_LD);
				baos.write(getData(bRed, iLoop, iCommandHeight));

				if (bBlack != null)
				{
					Apple_LD[12] = 50;
					if (m_bAlignment == true)
						baos.write(getPositionCommand(m_iHorizontalPosition));

					baos.write(Apple_LD);
					baos.write(getData(bBlack, iLoop, iCommandHeight));
				}

				baos.write(Apple_ImageDownload);

				if (bPrintStructOk == true)
				{
					// With N commands, blocks 1..N-2 feed iDotHeight, block N-1 feeds iDotHeight2,
					// and the last block gets no feed. With a single command, nothing is fed.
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

			// The array is local to this call, so changing bytes 7-8 affects only this closing
			// copy.
			if (bHighResolution == true)
			{
				Apple_HighResolution[7] = 50;
				Apple_HighResolution[8] = 50;
				baos.write(Apple_HighResolution);
			}
		}

		catch (Exception e)
		{
			return null;
		}
		
		// The command type written here, 0x21, equals IMG_CMD_GRAPH_CLM.
		if (bPrintStructOk == true)
		{
			objSideway.setCommandType(0x21);
			objSideway.setDotWidth(objStruct.getImageWidth() * objStruct.getWidthScale()); //...Width of the image printing command.
			objSideway.setDotHeight(objStruct.getImageHeight() * objStruct.getHeightScale());  //...Height of the image printing command.
			
			if (bHighResolution == true)
			{
				objSideway.setDotWidth(objSideway.getDotWidth()/2); //...Divide by 2 if high resolution flag is set 
				objSideway.setDotHeight(objSideway.getDotHeight()/2);
			}
			
			// A single print reports the height of the lone block, and otherwise the height of a
			// full block.
			if (bSinglePrint == true)
				objSideway.setLineFeedDots (iDotHeight2);
			else
				objSideway.setLineFeedDots (iDotHeight);
			
			// ByteArrayOutputStream.toByteArray returns a new array each time, so the stored
			// command and the return value are separate copies.
			objSideway.setPrintingCommand (baos.toByteArray());         
		}	
	
		return baos.toByteArray();
	}
}
