/*
 * Static helpers that reshape 1-bit image arrays before they become printer commands. In the
 * raster arrays each row is packed bytes with its first dot in the high bit. The margin methods
 * shift every row right by a blank margin of 1 to 7 dots, and the rotate methods also reverse the
 * row order and the dot order. The five-argument forms also repeat each dot and each row by the
 * given factors, and they delegate to the three-argument forms when both factors are 1.
 * convRasterToColumn packs each group of eight raster rows into column bytes.
 */
package com.valvanix.upos.pntr.image;

public class ConvertImageArray {


	/**
		convert the raster image array to column image array
	*/
	public static byte[][] convRasterToColumn(byte[][] abyRaster, int iLength, int iWidth){

		if (abyRaster == null)
			return null;

		int		i, j, k;
		// iWidth counts raster rows and iLength dots per row, so 20 rows give 3 output rows, the
		// last using only its top 4 bits.
		int		iLoop		= (iWidth + 7)/8;
		byte[][]	abyColum	= new byte[iLoop][iLength];
		int		iTemp;

		int[]	aiBit = {0x80, 0x40, 0x20, 0x10, 0x8, 0x4, 0x2, 0x1};

		for (i = 0; i < iLoop; i++){
			for (j = 0; j < iLength; j++){
				iTemp	= 0;
				// k stops at the last existing raster row, and the bits of missing rows stay 0;
				// the top row of each group lands in bit 0x80.
				for (k = 0; k < 8 && k < iWidth-i*8; k++)
					if ((abyRaster[i*8+k][j/8] & aiBit[j%8]) != 0)
						iTemp |= aiBit[k];

				abyColum	[i][j] = (byte)iTemp;
			}
		}

		return abyColum;
	}


	/**
		convert a raster image data within the margin

		abyRaster 	input raster data

		iLength		the horizontal dot number

		iMargin		the number of the blank dots (0-7)
	*/
	public static byte[][] convRasterWithinMargin(byte[][] abyRaster, int iLength, int iMargin){

		if (abyRaster == null)
			return null;

		// A margin outside 1 to 7 returns the input array itself, not a new one.
		if ((iMargin >= 8) || (iMargin <= 0))
			return abyRaster;


		int		i, j;
		int		iTemp;
		// Example: 10 dots with a margin of 3 need (10 + 3 + 7) / 8 = 2 bytes per row.
		byte[][]	abyNewRaster	= new byte[abyRaster.length][(iLength + iMargin + 7)/8];


		for (i = 0; i < abyNewRaster.length; i++){

			iTemp = abyRaster[i][0] & 0xff;
			abyNewRaster[i][0] = (byte) ((iTemp >> iMargin) & 0xff);

			for (j = 1; j < abyRaster[0].length; j++){
				// Each output byte joins the tail of the previous input byte with the head of this
				// one; with a margin of 3, bytes 0xFF and 0x00 give (0xFF00 >> 3) & 0xff = 0xE0.
				iTemp = (((abyRaster[i][j-1] & 0xff) << 8) | (abyRaster[i][j] & 0xff));
				abyNewRaster[i][j] = (byte) ((iTemp >> iMargin) & 0xff);
			}

			// When the margin pushes dots into an extra byte, that byte gets the low bits of the
			// last input byte.
			if (abyRaster[0].length != abyNewRaster[0].length){
				iTemp = (abyRaster[i][abyRaster[0].length-1] & 0xff) << 8;
				abyNewRaster[i][abyNewRaster[0].length-1] = (byte)((iTemp >> iMargin) & 0xff);
			}
		}


		return abyNewRaster;
	}




	/**
		convert a raster image (rotate 180 degree) data within the margin

		abyRaster	input raster data

		iLength		the horizontal dot number

		iMargin		the number of the blank dots (0-7)
	*/
	public static byte[][] convRotate180WithinMargin(
		byte[][]	abyRaster,
		int		iLength,
		int		iMargin)
	{

		if (abyRaster == null)
			return null;

		if (iMargin >= 8)
			iMargin = 0;


		int		i, j;
		int		iTemp, iDigit, iReal;
		byte[][]	abyNewRaster	= new byte[abyRaster.length][(iLength + iMargin + 7)/8];


		iReal	= 0;

		// iDigit counts the unused low bits of each row, and shifting them out puts the last dot
		// at bit 0 before mirroring. Example: 2 bytes, 10 dots and a margin of 3 give 16 - 10 - 3
		// = 3.
		iDigit = abyRaster[0].length * 8 - iLength - iMargin;

		if (iDigit < 0)
			iDigit += 8;


		// Rows are written bottom-up and bytes right to left, with each byte's bits reversed,
		// which turns the image by 180 degrees.
		for (i = 0; i < abyNewRaster.length; i++){

			iTemp	= 0;

			for (j = 0; j < abyRaster[0].length; j++){

				// iTemp keeps the earlier bytes of the row, so one output byte can take bits from
				// two adjacent input bytes.
				iTemp 		= (iTemp << 8) | (abyRaster[i][j] & 0xff);
				iReal		= (byte)((iTemp >> iDigit) & 0xff);
				abyNewRaster[abyNewRaster.length-1-i][abyNewRaster[0].length-1-j] = (byte)((iReal & 0x01) << 7 |
																		 (iReal & 0x02) << 5 |
																		 (iReal & 0x04) << 3 |
																		 (iReal & 0x08) << 1 |
																		 (iReal & 0x10) >> 1 |
																		 (iReal & 0x20) >> 3 |
																		 (iReal & 0x40) >> 5 |
																		 (iReal & 0x80) >> 7);
			}

			// If the output row is one byte wider than the input, the leftover bits go into its
			// first byte.
			if (j < abyNewRaster[0].length){
				iReal	= (byte)(((iTemp << 8) >> iDigit) & 0xff);
				abyNewRaster[abyNewRaster.length-1-i][abyNewRaster[0].length-1-j] = (byte)((iReal & 0x01) << 7 |
																		 (iReal & 0x02) << 5 |
																		 (iReal & 0x04) << 3 |
																		 (iReal & 0x08) << 1 |
																		 (iReal & 0x10) >> 1 |
																		 (iReal & 0x20) >> 3 |
																		 (iReal & 0x40) >> 5 |
																		 (iReal & 0x80) >> 7);
			}

		}




		return abyNewRaster;

	}




	/**
		convert a raster image data within the margin,
		repeating each line iHorizontalExpand times and each dot iVertigalExpand times
	*/
	public static byte[][] convRasterWithinMargin(
		byte[][]	abyRaster,
		int		iLength,
		int		iMargin,
		int		iHorizontalExpand,
		int		iVertigalExpand)
	{
		if (abyRaster == null)
			return null;

		if (iHorizontalExpand < 0 || iVertigalExpand < 0)
			return null;

		if (iHorizontalExpand == 1 && iVertigalExpand == 1)
			return ConvertImageArray.convRasterWithinMargin(abyRaster, iLength, iMargin);

		if (iMargin >= 8 || iMargin < 0)
			iMargin = 0;

		// iLength becomes the output dots per row: 10 dots doubled plus a margin of 3 give 23 dots
		// in 3 bytes.
		iLength = iLength*iVertigalExpand + iMargin;

		int 	i, j, k, o, q;
		byte[][]	abyNewRaster= new byte[abyRaster.length*iHorizontalExpand][(iLength + 7)/8];
		byte[]	aiByte		= new byte[]{(byte)0x80, (byte)0x40, (byte)0x20, (byte)0x10, (byte)0x08, (byte)0x04, (byte)0x02, (byte)0x01};
		int		temp			= 0;


		for (i = 0, o = 0; i < abyRaster.length; i++, o+=iHorizontalExpand){
			temp	= 0;

			for (j = 0, q = 0; j < abyRaster[0].length; j++){

				// Output byte k takes for its bit y the input bit (k * 8 + y) / factor; with a
				// factor of 2, input 0xC0 yields 0xF0 and then 0x00.
				for (k = 0; k < iVertigalExpand && q < abyNewRaster[0].length; k++){
					// The previous output byte stays in temp's upper bits, so the margin shift
					// carries its tail into the next byte.
					temp <<= 8;

					for (int y = 0; y < 8; y++){

						if ((abyRaster[i][j]&aiByte[(k*8+y)/iVertigalExpand]) != 0)
							temp |= (aiByte[y]&0xff);

					}


					abyNewRaster[o][q++] = (byte)((temp >> iMargin) & 0xff);

				}

			}

			if (q < abyNewRaster[0].length)
				abyNewRaster[o][q] = (byte)(((temp << 8) >> iMargin) & 0xff);

			// The repeated rows are the same array object as row o, so writing to one of them
			// changes them all.
			for (k = 1; k < iHorizontalExpand; k++)
				abyNewRaster[k+o] = abyNewRaster[o];

		}


		return abyNewRaster;

	}




	/**
		convert a raster image (rotate 180 degree) data within the margin,
		repeating each line iHorizontalExpand times and each dot iVertigalExpand times
	*/
	public static byte[][] convRotate180WithinMargin(
		byte[][]	abyRaster,
		int		iLength,
		int		iMargin,
		int		iHorizontalExpand,
		int		iVertigalExpand)
	{
		if (abyRaster == null)
			return null;

		if (iHorizontalExpand < 0 || iVertigalExpand < 0)
			return null;

		if (iHorizontalExpand == 1 && iVertigalExpand == 1)
			return convRotate180WithinMargin(abyRaster, iLength, iMargin);

		if (iMargin >= 8)
			iMargin = 0;

		iLength = iVertigalExpand * iLength + iMargin;

		int 	i, j, k, o, q;
		byte[][]	abyNewRaster	= new byte[abyRaster.length*iHorizontalExpand][(iLength + 7)/8];
		byte[]		aiByte		= new byte[]{(byte)0x80, (byte)0x40, (byte)0x20, (byte)0x10, (byte)0x08, (byte)0x04, (byte)0x02, (byte)0x01};
		// Dot y is placed at bit 24 + y, which reverses the bit order inside the top byte while
		// the row is built.
		int			aiInt[]		= new int[]{0x1000000, 0x2000000, 0x4000000, 0x8000000, 0x10000000, 0x20000000, 0x40000000, 0x80000000};
		int			temp			= 0;


		int		iDigit;

		// Example: 10 dots doubled plus a margin of 3 give 23 dots in 3 bytes, so iDigit = 24 - 23
		// = 1.
		iDigit = abyNewRaster[0].length * 8 - iLength;

		if (iDigit < 0)
			iDigit += 8;


		// Input rows fill the output from the bottom up, and each is copied into the
		// iHorizontalExpand - 1 rows above it.
		for (i = 0, o = abyNewRaster.length - 1; i < abyRaster.length; i++, o-=iHorizontalExpand){

			temp	= 0;

			for (j = 0, q = abyNewRaster[0].length- 1; j < abyRaster[0].length; j++){

				for (k = 0; k < iVertigalExpand && 0 <=q; k++){
					// Earlier bytes move down as each new byte fills the top byte, because the
					// output row is filled right to left.
					temp = ((temp >> 8) & 0xffffff);

					for (int y = 0; y < 8; y++){

						if ((abyRaster[i][j]&aiByte[(k*8+y)/iVertigalExpand]) != 0)
							temp |= aiInt[y];

					}

					abyNewRaster[o][q--] = (byte)((temp << iDigit) >> 24);

				}

			}

			// Flushes the leftover bits into the first byte when a byte of the row is still
			// unwritten.
			if (0 <= q)
				abyNewRaster[o][q] = (byte)((((temp >> 8) & 0xffffff) << iDigit) >> 24);


			for (k = 1; k < iHorizontalExpand; k++)
				abyNewRaster[o-k] = abyNewRaster[o];

		}



		return abyNewRaster;

	}


}
