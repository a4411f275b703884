/*
 * Builds a graphics download for a raster image, with an optional gray plane, and the GS ( L
 * command that prints it by key code and scale. The 0x100 bit of the function type selects the
 * shorter GS ( L header, whose fields sit two bytes earlier, so every header index subtracts
 * iJustDL. The data planes come from the inherited getData. The print command is kept after a
 * successful download and can also be rebuilt from IS alone; getCheckFreeSizeCommand returns a
 * query command for each supported command type.
 */
package com.valvanix.upos.pntr.image;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseNVDownloadImageCommand10;
import com.valvanix.upos.core.v1_11_0003.pntr.image.RasterImage;

import java.io.ByteArrayOutputStream;

/**
	NV graphics download of a raster image

	<PRE>
	download:	GS 8 L p1 p2 p3 p4 m fn a kc1 kc2 b xL xH yL yH c [data]
	         	GS ( L pL pH m fn a kc1 kc2 b xL xH yL yH c [data]   (save only)
	print:		GS ( L pL pH m fn kc1 kc2 x y
	</PRE>
*/
public class DownloadGraphRasterImage extends RasterImage implements BaseNVDownloadImageCommand10 {


	/**
	 * Print command from the last successful getImageCommand; it stays null before that.
	 */
	private byte[] m_abyPrintingCommand = null;



	public DownloadGraphRasterImage()
	{
		super();
	}



	/*
	download raster image

	abyRaster	raster data

	abyGray		the gray data
	*/
	public byte[] getImageCommand(
		byte[][]					abyRaster,
		byte[][]					abyGray,
		ImageCommandStruct	IS,
		SidewayPrintImageStruct	SPIS)
	{
		if (abyRaster == null || abyRaster.length == 0 || abyRaster[0].length == 0)
			return null;


		if (abyGray != null && (abyGray.length != abyRaster.length || abyGray[0].length != abyRaster[0].length))
			return null;


		if (IS == null)
			return null;


		int								iJustDL;
		int								iFunction;
		ByteArrayOutputStream		bas;
		int								iWidth;
		int								iLineBytes;
		int								iHeight;
		int								iCmdType;
		int								iHorizontalScale;
		int								iVerticalScale;
		int								iDataLen;
		int								iFunctionCode;
		int								iKeyCode;
		int								iKeyCode1;
		int								iKeyCode2;


		iJustDL = 0;

		iFunction	= IS.getFunctionType();

		// save only: GS ( L header, which is 2 bytes shorter than GS 8 L
		if ((iFunction & 0x100) != 0)
			iJustDL = 2;

		bas		 = new ByteArrayOutputStream();

		byte[]	abyESC;
		// The short header has a 16-bit count at offsets 3 and 4, and every later field is two
		// bytes earlier than in the long header: the function code at 6, the key code at 8 and 9,
		// b at 10 and the sizes at 11 to 14.
		if (iJustDL == 2)
			abyESC	= new byte[]{0x1D, 0x28,	0x4C, 0x00,        0x00,        0x30,        0x00,        0x30,        0x00,        0x00,        0x01,  0x00, 0x00,        0x00,        0x00};
		else
			abyESC	= new byte[]{0x1D, 0x38,	0x4C,	0x00,        0x00,        0x00,        0x00,        0x30,        0x00,        0x30,        0x00,  0x00, 0x01,        0x00,        0x00,        0x00,        0x00};

		byte[]	abyTemp = {0x1D, 0x28,	0x4C,	0x06,        0x00,        0x30,        0x00,        0x00,        0x00,        0x00,        0x00};


		// The width in dots comes from IS, while the data size uses the bytes per row of the
		// array, for example a 100-dot width held in 13-byte rows.
		iWidth				= IS.getImageWidth();
		iLineBytes			= abyRaster[0].length;
		iHeight				= abyRaster.length;
		iCmdType			= IS.getCommandType();
		iHorizontalScale		= IS.getWidthScale();
		iVerticalScale		= IS.getHeightScale();
		iDataLen			= 0;


		// 'S' and 'C' are used for the download; the print command adds 2, which gives 'U' and
		// 'E'.
		switch (iCmdType){

			case 290:
				iFunctionCode	= 'S';
				iDataLen		= 1;
				break;


			case 802:
				iFunctionCode	= 'C';
				iDataLen		= 1;
				break;


			default:
				return null;
		}



		if (iWidth > 0xffff)
			return null;


		if (iHeight > 0xffff)
			return null;


		if (iHorizontalScale < 1 || iHorizontalScale > 16)
			return null;


		if (iVerticalScale < 1 || iVerticalScale > 16)
			return null;


		// The key code is split into two base-95 digits offset by 0x20: 200 gives 0x22 and 0x2A.
		iKeyCode = IS.getKeyCode();
		iKeyCode2 = iKeyCode / 95 + 0x20;
		iKeyCode1 = iKeyCode % 95 + 0x20;



		// The starting 1 plus 1+2+2+3+2 gives 11 header and plane bytes; 13-byte rows times 50
		// rows give 650 + 11 = 661.
		iDataLen += iLineBytes * iHeight + 1 + 2 + 2+ 3+ 2;

		// A gray plane adds its data and its plane byte and sets b to 2.
		if (abyGray != null){
			iDataLen	+= iLineBytes * iHeight + 1;
			abyESC		[12 - iJustDL]	= 0x02;
		}

		// GS ( L carries only a 16-bit count, so larger data cannot be sent with it.
		if (iJustDL == 2){
			if (iDataLen > 0xffff)
				return null;
			abyESC					[3]				= (byte)(iDataLen & 0x000000ff);
			abyESC					[4]				= (byte)((iDataLen & 0x0000ff00) >> 8);
		}
		else{
			// The count is written little-endian over four bytes.
			abyESC					[3]				= (byte)(iDataLen & 0x000000ff);
			abyESC					[4]				= (byte)((iDataLen & 0x0000ff00) >> 8);
			abyESC					[5]				= (byte)((iDataLen & 0x00ff0000) >> 16);
			abyESC					[6]				= (byte)((iDataLen & 0xff000000) >> 24);
		}
		abyESC						[8 - iJustDL]	= (byte)iFunctionCode;
		abyESC						[10 - iJustDL]	= (byte)iKeyCode2;
		abyESC						[11 - iJustDL]	= (byte)iKeyCode1;
		abyESC						[13 - iJustDL]	= (byte)(iWidth & 0x000000ff);
		abyESC						[14 - iJustDL]	= (byte)((iWidth & 0x0000ff00) >> 8);
		abyESC						[15 - iJustDL]	= (byte)(iHeight & 0x000000ff);
		abyESC						[16 - iJustDL]	= (byte)((iHeight & 0x0000ff00) >> 8);

		try{

			bas.write(abyESC);
			// 0x31 marks the first plane and 0x32 the gray plane.
			bas.write(0x31);
			bas.write(getData(abyRaster, 0, abyRaster.length));
			if (abyGray != null){
				bas.write(0x32);
				bas.write(getData(abyGray, 0, abyGray.length));
			}

		} catch (Exception e){
			return null;
		}


		// Adding 2 to the function code selects the print function for the same key code.
		abyTemp[6]	= (byte)(iFunctionCode + 2);
		abyTemp[7]	= (byte)iKeyCode2;
		abyTemp[8]	= (byte)iKeyCode1;
		abyTemp[9]	= (byte)iHorizontalScale;
		abyTemp[10]	= (byte)iVerticalScale;


		m_abyPrintingCommand = abyTemp;


		if (SPIS != null){

			SPIS.setCommandType(IS.getCommandType());
			// Example: 100 dots at scale 2 are reported as 200 dots wide.
			SPIS.setDotWidth	(iWidth * iHorizontalScale);
			SPIS.setDotHeight	(iHeight * iVerticalScale);
			SPIS.setLineFeedDots(SPIS.getDotHeight());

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

		byte[] abyTemp={0x1D, 0x28,	0x4C,	0x06,        0x00,        0x30,        0x00,        0x00,        0x00,        0x00,        0x00};

		int iHorizontalScale, iVerticalScale;
		int	iCmdType;
		int	iKeyCode;
		int	iKeyCode1;
		int	iKeyCode2;

		iCmdType		= IS.getCommandType();
		iHorizontalScale= IS.getWidthScale();
		iVerticalScale	= IS.getHeightScale();

		// Uses the same letters and the same +2 offset as getImageCommand, so both print commands
		// match for the same IS.
		switch (iCmdType){

			case 290:
				abyTemp[6] = 'S';
				break;


			case 802:
				abyTemp[6] = 'C';
				break;


			default:
				return null;
		}



		if (iHorizontalScale < 1 || iHorizontalScale > 16)
			return null;


		if (iVerticalScale < 1 || iVerticalScale > 16)
			return null;


		iKeyCode	= IS.getKeyCode();
		iKeyCode2 = iKeyCode / 95 + 0x20;
		iKeyCode1 = iKeyCode % 95 + 0x20;

		abyTemp[6] = (byte)(abyTemp[6] + 2);
		abyTemp[7] = (byte)iKeyCode2;
		abyTemp[8] = (byte)iKeyCode1;
		abyTemp[9] = (byte)iHorizontalScale;
		abyTemp[10] = (byte)iVerticalScale;

		return abyTemp;
	}




	/*
	Get Check Command
	*/
	public byte[] getCheckFreeSizeCommand(int iCmdType){


		byte[]	cmd = null;

		// Any other command type returns null.
		switch (iCmdType){

			case 290:
					cmd = new byte[]{0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x34};
					break;


			case 802:
					cmd = new byte[]{0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x33};
					break;

		}

		return cmd;

	}

}
