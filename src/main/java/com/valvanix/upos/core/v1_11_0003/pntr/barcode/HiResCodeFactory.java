/*
 * Maps a symbology code to a creator class name and instantiates it by reflection. Unlike
 * GS1_CodeFactory it has no fallback: an unlisted code returns null straight from the switch, and
 * any load or instantiation failure also returns null.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

public class HiResCodeFactory extends CodeFactory {


	public BaseCode create(int iSymbology) 
	{
		String sClassFullName = null;
			
		switch(iSymbology)
		{
			case 101:
			case 102:
			case 103:
			case 104:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 123:
				// The ten codes listed here all share HiResCodeCreator. Each later case names its
				// own class in the com.valvanix.upos.pntr.barcode package.
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.HiResCodeCreator";
				break;
				

				
			case 201:
				sClassFullName = "com.valvanix.upos.pntr.barcode.PDF417Creator";
				break;
				
			case 202:
				sClassFullName = "com.valvanix.upos.pntr.barcode.Maxi2Creator";
				break;

			case 504:
				sClassFullName = "com.valvanix.upos.pntr.barcode.QR1Creator";
				break;
			case 505:
				sClassFullName = "com.valvanix.upos.pntr.barcode.QR2Creator";
				break;
				
			case 501:
				sClassFullName = "com.valvanix.upos.pntr.barcode.Maxi3Creator";
				break;
				
			case 502:
				sClassFullName = "com.valvanix.upos.pntr.barcode.Maxi4_5Creator";
				break;

			case 503:
				sClassFullName = "com.valvanix.upos.pntr.barcode.Maxi6Creator";
				break;
			default:
				return null;
		}

		BaseCode objCreator = null;
		try 
		{
			Class sClass = Class.forName(sClassFullName);
			objCreator = (BaseCode)sClass.newInstance();
		}
		catch (Exception e) 
		{
			return null;
		}
		return objCreator;
	}

}
