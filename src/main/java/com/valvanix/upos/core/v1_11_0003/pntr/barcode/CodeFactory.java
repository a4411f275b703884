/*
 * Maps a numeric code type to a code class name and creates a fresh instance by reflection through
 * its no-argument constructor. Ten type values share the Normal1DCodeCreator class, and the other
 * seven each map to their own class.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

public class CodeFactory
{
	public BaseCode create(int iCodeType)
	{
		BaseCode baseCode = null;
		String strClassName = "";

		switch( iCodeType )
		{
			case 101:
				strClassName = "com.valvanix.upos.pntr.barcode.Normal1DCodeCreator";
				break;
			case 102:
				strClassName = "com.valvanix.upos.pntr.barcode.Normal1DCodeCreator";
				break;
			case 103:
				strClassName = "com.valvanix.upos.pntr.barcode.Normal1DCodeCreator";
				break;
			case 104:
				strClassName = "com.valvanix.upos.pntr.barcode.Normal1DCodeCreator";
				break;
			case 106:
				strClassName = "com.valvanix.upos.pntr.barcode.Normal1DCodeCreator";
				break;
			case 107:
				strClassName = "com.valvanix.upos.pntr.barcode.Normal1DCodeCreator";
				break;
			case 108:
				strClassName = "com.valvanix.upos.pntr.barcode.Normal1DCodeCreator";
				break;
			case 109:
				strClassName = "com.valvanix.upos.pntr.barcode.Normal1DCodeCreator";
				break;
			case 110:
				strClassName = "com.valvanix.upos.pntr.barcode.Normal1DCodeCreator";
				break;
			case 123:
				strClassName = "com.valvanix.upos.pntr.barcode.Normal1DCodeCreator";
				break;

			case 201:
				strClassName = "com.valvanix.upos.pntr.barcode.PDF417Creator";
				break;
			case 202:
				strClassName = "com.valvanix.upos.pntr.barcode.Maxi2Creator";
				break;

			case 501:
				strClassName = "com.valvanix.upos.pntr.barcode.Maxi3Creator";
				break;
			case 502:
				strClassName = "com.valvanix.upos.pntr.barcode.Maxi4_5Creator";
				break;
			case 503:
				strClassName = "com.valvanix.upos.pntr.barcode.Maxi6Creator";
				break;
			case 504:
				strClassName = "com.valvanix.upos.pntr.barcode.QR1Creator";
				break;
			case 505:
				strClassName = "com.valvanix.upos.pntr.barcode.QR2Creator";
				break;
			// Any unlisted value, such as 105, returns null without loading a class.
			default:
				return null;
		}
		
		// A class that cannot be found, instantiated or cast to BaseCode also yields null, so
		// callers must check the result for null.
		try{
			baseCode = (BaseCode)Class.forName( strClassName ).newInstance( );
		}
		catch( Exception ex ){
			return null;
		}
		
		return baseCode;
	}
}
