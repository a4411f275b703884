/*
 * Builds a GS * download of a column image and keeps the matching GS / print command, which
 * getPrintingCommand returns. All rows are interleaved at once through the inherited getData, and
 * the width is padded with zero columns up to a multiple of 8 dots. The print command stays null
 * until a getImageCommand call succeeds, and after that it belongs to the latest successful call.
 */
package com.valvanix.upos.pntr.image;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseDownloadImageCommand10;

import java.io.ByteArrayOutputStream;

/**
	Download column image command

	<PRE>
	download:	GS * x y data
	print:		GS / m
	</PRE>
*/
public class DownloadColumnImage extends ColumnImage implements BaseDownloadImageCommand10{


	protected byte[] m_abyPrintingCommand = null;


	public DownloadColumnImage(){
		super();
	}


	/*
	download column image

	abyColumn 	column data

	abyGray		not used
	*/
	public byte[] getImageCommand(byte[][] abyColumn, byte[][] abyGray, ImageCommandStruct IS, SidewayPrintImageStruct SPIS){


		if ((abyColumn == null) || (abyColumn.length == 0) || (abyColumn[0].length == 0)){
			return null;
		}

		if (IS == null){
			return null;
		}


		ByteArrayOutputStream	bas = new ByteArrayOutputStream();
		byte[]				abyDownLoad = {0x1D, 0x2A, 0x00, 0x00};

		int				iFunction;
		int				iHeight;
		int				iWide;


		byte[]				abyDrowingCommand	= {0x1D, 0x2F, 0x00};

		iFunction		= IS.getFunctionType();
		iHeight		= abyColumn.length;
		// x counts groups of 8 dots: 100 columns give 13 groups, so 4 zero columns of iHeight
		// bytes each are appended.
		iWide			= (abyColumn[0].length + 7)/8;

		switch (iFunction){

			case 0x0000:
			case 0x0001:
			case 0x0003:
			case 0x0030:
			case 0x0033:
				// x and y are single bytes, so a value over 255 in either is refused.
				if (iHeight > 255)
					return null;

				if (iWide > 255)
					return null;

				abyDownLoad[2] = (byte)(iWide & 0x00ff);
				abyDownLoad[3] = (byte)(iHeight & 0x00ff);

				// pad the width up to a multiple of 8 dots
				byte[] abyPadding = new byte[iHeight*(iWide*8-abyColumn[0].length)];

				try{
					bas.write(abyDownLoad);
					bas.write(getData(abyColumn, 0, iHeight));
					bas.write(abyPadding);
				} catch (Exception e){
					return null;
				}
				break;

			default:
				return null;

		}



		abyDrowingCommand[2] = (byte)iFunction;
		m_abyPrintingCommand = abyDrowingCommand;

		if (SPIS != null){

			SPIS.setCommandType(257);
			SPIS.setDotWidth(iWide * 8 * IS.getWidthScale());
			// Each row of column bytes covers 8 dots, which gives the factor of 8.
			SPIS.setDotHeight(iHeight * 8 * IS.getHeightScale());
			SPIS.setLineFeedDots(SPIS.getDotHeight());

		}

		return bas.toByteArray();

	}



	public byte[] getPrintingCommand(){
		return m_abyPrintingCommand;
	}


	public byte[] getCheckFreeSizeCommand(int type){
		return null;
	}

}
