/*
 * Maps a symbology code to a barcode generator and instantiates it by class name through
 * reflection. Codes 101 to 104, 106 to 110 and 123 get ImpactCodeCreator, whose dot tables stop at
 * module size 6 and whose line-spacing adjuster is 17. Codes 504, 505, 201, 202 and 501 to 503 get
 * the same 2D creators as the other factories, and every other code, such as 105, yields null
 * without any reflection.
 */
package com.valvanix.upos.pntr.barcode;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BaseCode;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.CodeFactory;

public class ImpactCodeFactory extends CodeFactory
{
	/**
	 * constructor
	 */
	public	ImpactCodeFactory()
	{
	}
	/**
	 * This method creates barcode object.
	 * @param		iSymbologyType	barcode type
	 * @return	object instance of barcode
	 */
	@SuppressWarnings("all")
	public	BaseCode create(int iSymbologyType)
	{
		BaseCode 	baseCode = null;
		String		strClassName = null;

		// Create correct object for barcode type
		switch(iSymbologyType)
		{
		// 1D code
		case	101:
		case	102:
		case	103:
		case	104:
		case	106:
		case	107:
		case	108:
		case	109:
		case	110:
		case	123:
			strClassName = "com.valvanix.upos.pntr.barcode.ImpactCodeCreator";
			break;
		// 2D code
		case	504:
			strClassName = "com.valvanix.upos.pntr.barcode.QR1Creator";
			break;
		case	505:
			strClassName = "com.valvanix.upos.pntr.barcode.QR2Creator";
			break;
		case	201:
			strClassName = "com.valvanix.upos.pntr.barcode.PDF417Creator";
			break;
		case	202:
			strClassName = "com.valvanix.upos.pntr.barcode.Maxi2Creator";
			break;
		case	501:
			strClassName = "com.valvanix.upos.pntr.barcode.Maxi3Creator";
			break;
		case	502:
			strClassName = "com.valvanix.upos.pntr.barcode.Maxi4_5Creator";
			break;
		case	503:
			strClassName = "com.valvanix.upos.pntr.barcode.Maxi6Creator";
			break;
		default:
			break;
		}
		if(strClassName != null)
		{
			// Instantiate the selected class
			try
			{
				Class<?>	barCodeClass = Class.forName(strClassName);
				// A missing class, a failed instantiation or a failed cast to the imported
				// BaseCode is caught below and ends in a null return, so callers must check for
				// null.
				baseCode = (BaseCode)barCodeClass.newInstance();
			}
			catch (Exception e)
			{
				baseCode = null;
			}
		}
		return baseCode;
	}
}
