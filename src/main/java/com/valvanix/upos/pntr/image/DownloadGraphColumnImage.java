/*
 * Builds a GS 8 L graphics download for a column image, with an optional second gray plane, and
 * the GS ( L command that prints it by key code and scale. getImageCommand checks the command
 * type, sizes and scales, splits the key code into two bytes and writes the header and the data
 * planes. When the top bit of the function type is set, it also adds density commands around the
 * download and halves the reported dot size. The print command is kept for getPrintingCommand().
 * The overload that takes IS builds the same command without a download, and
 * getCheckFreeSizeCommand returns a query command for the same two command types.
 */
package com.valvanix.upos.pntr.image;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseNVDownloadImageCommand10;

import java.io.ByteArrayOutputStream;

/**
	NV graphics download of a column image

	<PRE>
	download:	GS 8 L p1 p2 p3 p4 m fn a kc1 kc2 b xL xH yL yH c [data]
	print:		GS ( L pL pH m fn kc1 kc2 x y
	</PRE>
*/
public class DownloadGraphColumnImage extends ColumnImage implements BaseNVDownloadImageCommand10{


	/**
	 * Print command from the last successful getImageCommand; it stays null before that.
	 */
	protected byte[] m_abyPrintingCommand = null;



	public DownloadGraphColumnImage(){
		super();
	}



	public byte[] getImageCommand(byte[][] abyColumn, byte[][] abyGray, ImageCommandStruct IS, SidewayPrintImageStruct SPIS){

		if (abyColumn == null || abyColumn.length == 0 || abyColumn[0].length == 0)
			return null;


		// A gray plane must match the column array in row count and in the length of its first
		// row.
		if (abyGray != null && (abyGray.length != abyColumn.length || abyGray[0].length != abyColumn[0].length))
			return null;


		if (IS == null)
			return null;


		ByteArrayOutputStream bas;
		int	iCmdType;
		int	iHorizontalWidth;
		int	iHorizontalScale;
		int	iVerticalScale;
		int	iHeight;
		int	iDataLen;
		int	iFunctionCode;
		int	iKeyCode;
		int	iKeyCode1;
		int	iKeyCode2;
		boolean	bHighDpi;


		bas	 =	new ByteArrayOutputStream();

		// Offsets 3 to 6 hold the 32-bit parameter count, 8 the function code, 10 and 11 the key
		// code bytes, 12 the plane count, and 13 to 16 the width and height.
		byte[]	abyESC		= new byte[]{0x1D, 0x38, 0x4C,	             0x00,        0x00,        0x00,        0x00,        0x30,        0x00,        0x30,        0x00,  0x00, 0x01,        0x00,        0x00,        0x00,        0x00};

		// Print command: offset 6 takes the function code, 7 and 8 the key code, and 9 and 10 the
		// two scales.
		byte[]	abyTemp		= new byte[]{0x1D, 0x28, 0x4C,                                 0x06, 0x00,        0x30,        0x00,		  0x00,        0x00,        0x00,  0x00};
		// reference dot density command, sent before and after the download
		byte[]	abyTemp1		= new byte[]{0x1D, 0x28, 0x4C,                                 0x04, 0x00,        0x30,        0x31,        0x33,        0x33};


		iHorizontalWidth			= abyColumn[0].length;
		// The height comes from IS, while the width is the row length of the column array.
		iHeight				= IS.getImageHeight();
		iCmdType				= IS.getCommandType();
		iHorizontalScale		= IS.getWidthScale();
		iVerticalScale		= IS.getHeightScale();
		iDataLen				= 0;
		bHighDpi				= false;


		switch (iCmdType){

			// Function code 'T' or 'D' goes in the download; the print command uses the next
			// letter, 'U' or 'E'.
			case 289:
				iFunctionCode	= 'T';
				iDataLen		= 1;
				break;


			case 801:
				iFunctionCode	= 'D';
				iDataLen		= 1;
				break;


			default:
				return null;
		}



		if (iHorizontalWidth > 0xffff)
			return null;


		if (iHeight > 0xffff)
			return null;


		if (iHorizontalScale < 1 || iHorizontalScale > 16)
			return null;


		if (iVerticalScale < 1 || iVerticalScale > 16)
			return null;



		iKeyCode		= IS.getKeyCode();
		// The key code is split into two base-95 digits offset by 0x20: 200 gives kc2 = 2 + 0x20 =
		// 0x22 and kc1 = 10 + 0x20 = 0x2A.
		iKeyCode2	= iKeyCode / 95 + 0x20;
		iKeyCode1	= iKeyCode % 95 + 0x20;

		// the highest bit of the function type selects the high dot density
		if ((IS.getFunctionType() & 0x80000000) != 0)
			bHighDpi = true;


		// The starting 1 plus 1+2+2+3+2 gives the 11 bytes from m through yH and the plane byte;
		// 300 data bytes give 311.
		iDataLen += iHorizontalWidth * abyColumn.length + 1 + 2 + 2+ 3+ 2;

		if (abyGray != null){
			// Each gray plane adds its data and its own plane byte, and b becomes 2.
			iDataLen += iHorizontalWidth * abyColumn.length + 1;
			abyESC		[12]	= 0x02;
		}


		// The count is written little-endian over four bytes.
		abyESC		[3]	= (byte)(iDataLen & 0x000000ff);
		abyESC		[4]	= (byte)((iDataLen & 0x0000ff00) >> 8);
		abyESC		[5]	= (byte)((iDataLen & 0x00ff0000) >> 16);
		abyESC		[6]	= (byte)((iDataLen & 0xff000000) >> 24);
		abyESC		[8]	= (byte)iFunctionCode;
		abyESC		[10]	= (byte)iKeyCode2;
		abyESC		[11]	= (byte)iKeyCode1;

		abyESC		[13]	= (byte)(iHorizontalWidth & 0x000000ff);
		abyESC		[14]	= (byte)((iHorizontalWidth & 0x0000ff00) >> 8);
		abyESC		[15]	= (byte)(iHeight & 0x000000ff);
		abyESC		[16]	= (byte)((iHeight & 0x0000ff00) >> 8);


		try{
			if (bHighDpi)
				bas.write(abyTemp1);

			bas.write(abyESC);
			bas.write((byte)'1');
			bas.write(getData(abyColumn, 0, abyColumn.length));
			if (abyGray != null){
				bas.write((byte)'2');
				bas.write(getData(abyGray, 0, abyGray.length));
			}

			if (bHighDpi){
				// The same array is reused, so the trailing command differs from the leading one
				// only in bytes 7 and 8.
				abyTemp1	[7]	= 0x32;
				abyTemp1	[8]	= 0x32;
				bas.write(abyTemp1);
			}

		} catch (Exception e){
			return null;
		}


		abyTemp		[6]	= (byte)(iFunctionCode + 1);
		abyTemp		[7]	= (byte)iKeyCode2;
		abyTemp		[8]	= (byte)iKeyCode1;
		abyTemp		[9]	= (byte)iHorizontalScale;
		abyTemp		[10]	= (byte)iVerticalScale;

		m_abyPrintingCommand = abyTemp;



		if (SPIS != null){

			SPIS.setCommandType		(IS.getCommandType());
			SPIS.setDotWidth		(iHorizontalWidth * iHorizontalScale);
			SPIS.setDotHeight		(iHeight * iVerticalScale);
			if (bHighDpi){
				// In high-density mode the reported size is halved: 200 columns at scale 2 give
				// 400 dots, reported as 200.
				SPIS.setDotWidth	(SPIS.getDotWidth() / 2);
				SPIS.setDotHeight	(SPIS.getDotHeight() / 2);
			}
			SPIS.setLineFeedDots	(SPIS.getDotHeight());

		}

		return bas.toByteArray();
	}




	/**
		get the printing command
	*/
	public byte[] getPrintingCommand(){
		return m_abyPrintingCommand;
	}




	/**
		get the printing command
	*/
	public byte[] getPrintingCommand(ImageCommandStruct IS){

		byte[]	abyTemp		= new byte[]{0x1D, 0x28, 0x4C,	0x06, 0x00,        0x30,        0x00,		  0x00,        0x00,        0x00, 0x00};

		int iHorizontalScale, iVerticalScale;
		int	iCmdType;
		int	iKeyCode;
		int	iKeyCode1;
		int	iKeyCode2;


		iCmdType		= IS.getCommandType();
		iHorizontalScale	= IS.getWidthScale();
		iVerticalScale	= IS.getHeightScale();


		switch (iCmdType){

			case 289:
				abyTemp [6] = 'T';
				break;

			case 801:
				abyTemp [6] = 'D';
				break;

			default:
				return null;
		}

		if (iHorizontalScale < 1 || iHorizontalScale > 16)
			return null;

		if (iVerticalScale < 1 || iVerticalScale > 16)
			return null;

		iKeyCode		= IS.getKeyCode();
		iKeyCode2	= iKeyCode / 95 + 0x20;
		iKeyCode1	= iKeyCode % 95 + 0x20;

		// Adding 1 turns 'T' into 'U' and 'D' into 'E', the same as in getImageCommand.
		abyTemp 	[6] = (byte)(abyTemp[6] + 1);
		abyTemp 	[7] = (byte)iKeyCode2;
		abyTemp 	[8] = (byte)iKeyCode1;
		abyTemp 	[9] = (byte)iHorizontalScale;
		abyTemp 	[10] = (byte)iVerticalScale;


		return abyTemp;
	}




	/*
		Get Check Command
	*/
	public byte[] getCheckFreeSizeCommand(int iCmdType){

		byte[]	cmd = null;

		// Any other command type returns null.
		switch (iCmdType){

			case 289:
				cmd = new byte[]{0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x34};
				break;

			case 801:
				cmd = new byte[]{0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x33};
				break;
		}

		return cmd;
	}

}
