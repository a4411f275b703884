/*
 * Plain holder for the request passed to GS1DataCodeInfo.EncodeGS1Barcode.
 * GS1DataStackedCreator.checkSize fills every field from its own settings; the constructor zeroes
 * the numbers and leaves the data string null.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

public class GS1InputStruct
{
	public int			        iBarcodeType;
	public String			    pBarcodeData;
	public int			        iBarcodeDataSize;
	
	/**
	 * Requested symbol width and height. The encoder reports its fitted size in a separate output
	 * struct.
	 */
	public int					iBarcodeSizeX;
	public int					iBarcodeSizeY;
	public int					iResolutionX;
	public int					iResolutionY;
	
	public int					iPrintAreaX;
	public int					iPrintAreaY;
	
	public int					iHRIFontSizeY;
	public int					iHRIFontSizeX;
	
	/* Constructor */
	public GS1InputStruct( )
	{
		this.iBarcodeType		=	0;
		this.pBarcodeData		=	null;
		this.iBarcodeDataSize	=	0;
		this.iBarcodeSizeX		=	0;
		this.iBarcodeSizeY		=	0;
		this.iResolutionX		=	0;
		this.iResolutionY		=	0;
		this.iPrintAreaX		=	0;
		this.iPrintAreaY		=	0;
		this.iHRIFontSizeY		=	0;
		this.iHRIFontSizeX		=	0;
	}
}
