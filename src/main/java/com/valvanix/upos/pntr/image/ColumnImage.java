/*
 * Builds the printer byte stream for a column-format image as a run of ESC * strips, each normally
 * followed by an ESC J feed of the line-feed dots from IS. getImageCommand takes the strip height
 * in column-byte rows from the function type and interleaves each strip's rows with getData. It
 * puts an ESC $ position command before each strip when alignment has been enabled through the two
 * setters. When a sideway struct is passed, the last strip is not fed and the struct receives the
 * bytes and the printed dot size.
 */
package com.valvanix.upos.pntr.image;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseImageCommand10;

import java.io.ByteArrayOutputStream;

/**
	Column image command (ESC * m nL nH [data])
*/
public class ColumnImage implements BaseImageCommand10  {

	/**
	 * Dot position sent with ESC $ before every strip, but only while m_bAlignment is true; a
	 * value of 0 sends nothing.
	 */
	protected int		m_iHorizontalPosition	= 0;
	protected boolean	m_bAlignment			= false;


	public byte[] getImageCommand(byte[][] abyColumn, byte[][] abyGray, ImageCommandStruct IS, SidewayPrintImageStruct SPIS){

		// The width test reads only row 0, so every row is assumed to have the same number of
		// columns.
		if ((abyColumn == null) || (abyColumn.length == 0) || (abyColumn[0].length == 0))
			return null;

		if (IS == null)
			return null;

		int i;
		boolean	bStripSeparate;
		ByteArrayOutputStream bas;

		int		iFunction;
		int		iLineFeedDots;

		bas = new ByteArrayOutputStream();

		byte[]	abyESC					= {0x1B, (byte)'*',	        (byte)0x00, (byte)0x00, (byte)0x00};
		byte[]	abyFeedPaperCommand		= {0x1B, (byte)'J',         (byte)0x00};


		// A sideway struct turns on strip mode, which drops the final feed and fills the struct at
		// the end.
		if (SPIS != null){
			bStripSeparate = true;
		}
		else{
			bStripSeparate = false;
		}

		iFunction		= IS.getFunctionType();
		iLineFeedDots	= IS.getLineFeedDots();

		int		iBlockLen;

		// nL and nH hold the column count in 16 bits, so wider images are refused.
		if (abyColumn[0].length > 0xffff)
			return null;


		// number of column byte rows sent per ESC * command
		switch (iFunction){
			case 0:
			case 1:
				iBlockLen		= 1;
				break;

			case 32:
			case 33:
				iBlockLen		= 3;
				break;

			case 80:
			case 81:
				iBlockLen		= 6;
				break;

			// Any other function type is unsupported and yields null.
			default:
				return null;
		}

		// Feed paper
		abyFeedPaperCommand	[2] = (byte)iLineFeedDots;
		abyESC				[2] = (byte)iFunction;

		// Example: 400 columns give nL 0x90 and nH 0x01.
		abyESC				[3] = (byte)(abyColumn[0].length & 0x00ff);
		abyESC				[4] = (byte)((abyColumn[0].length & 0xff00) >> 8);



		// Example: 7 rows with a block length of 3 give strips at i = 0, 3 and 6, and getData pads
		// the last strip's two missing rows with 0.
		for (i = 0; i < abyColumn.length; i += iBlockLen){

			try{
				if (m_bAlignment){
					bas.write(getPositionCommand(m_iHorizontalPosition));
				}

				bas.write(abyESC);
				bas.write(getData(abyColumn, i, iBlockLen));

				// for sideway printing the last strip is left without paper feed
				if ((bStripSeparate == false) || (i + iBlockLen < abyColumn.length)){
					bas.write(abyFeedPaperCommand);
					continue;
				}

			} catch (Exception e){
				// A write failure discards the partial stream and returns null.
				return null;
			}

			// Reached only for the last strip in strip mode, where the loop would end anyway.
			break;
		}


		if (bStripSeparate){

			SPIS.setCommandType	(1);
			SPIS.setDotWidth	(abyColumn[0].length * IS.getWidthScale());
			// One feed per strip: 7 rows, block length 3 and 24 feed dots give 3 * 24 = 72 dots.
			SPIS.setDotHeight	(iLineFeedDots * ((abyColumn.length + iBlockLen-1)/iBlockLen));
			SPIS.setLineFeedDots(iLineFeedDots);
			SPIS.setPrintingCommand	(bas.toByteArray());

		}

		return bas.toByteArray();


	}


	public void setHorizontalPosition(int iHorizontalPosition){
		this.m_iHorizontalPosition = iHorizontalPosition;
	}

	public void setAlignmentEnable(boolean bEnable){
		this.m_bAlignment = bEnable;
	}


	/**
	 * Puts the low 16 bits of iPosition into nL and nH; 0 returns an empty array, so writing it
	 * adds nothing to the stream.
	 */
	protected byte[] getPositionCommand(int iPosition){

		if (iPosition == 0)
			return new byte[]{};

		byte[] abyPrintPosision	= {0x1B, (byte)'$', (byte)0x00, (byte)0x00};

		abyPrintPosision	[2] = (byte)(iPosition & 0x00ff);
		abyPrintPosision	[3] = (byte)((iPosition & 0xff00) >> 8);


		return abyPrintPosision;
	}


	/**
	 * Returns iNumOfBlock bytes per column, so rows r0 to r2 come out as r0[0], r1[0], r2[0],
	 * r0[1], and so on; the result length is columns * iNumOfBlock.
	 */
	protected byte[] getData(byte[][] abyColum, int iIndex, int iNumOfBlock){

		byte[] abyData = new byte[abyColum[0].length*iNumOfBlock];
		int		i, j, iLineSize, iPosition;

		iLineSize 	= abyColum.length;
		iPosition	= 0;

		// interleave the rows column by column, padding missing rows with 0
		for (i = 0; i < abyColum[0].length; i++)
			for (j = iIndex; j < iIndex + iNumOfBlock; j++){
				if (j < iLineSize){
					abyData	[iPosition++]  = abyColum[j][i];
				}
				else{
					abyData	[iPosition++]  = 0;
				}
			}

		return abyData;

	}

}
