/*
 * Maps a symbology code to the class name of a creator and instantiates it by reflection, falling
 * back to CodeFactory.create for anything it cannot build. Codes 120, 131, 132, 506 and 507 map to
 * GS1DataCreator. The five stacked codes are exactly those GS1DataStackedCreator.setSymbologyType
 * accepts, and the remaining listed codes map to CompositeCreator.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

public class GS1_CodeFactory extends CodeFactory{

	@Override
	public BaseCode create(int iSymbology) {
		String sClassFullName = null;
		switch(iSymbology)
		{
			case 120:
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.GS1DataCreator";
				break;
			case 131:
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.GS1DataCreator";
				break;
			case 132:
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.GS1DataCreator";
				break;
			case 506:
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.GS1DataCreator";
				break;
			case 507:
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.GS1DataCreator";
				break;
				
			//Creator (Stacked)
			case 133:
			case 509:
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.GS1DataStackedCreator";
				break;
			case 508:
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.GS1DataStackedCreator";
				break;
			case 510:
			case 134:
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.GS1DataStackedCreator";
				break;

			// Composite symbology
			case 13172837:
			case 13172838:
			case 13172839:
			case 13172840:
			case 13172856:
			case 13172867:
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.CompositeCreator";
				break;
			case 13172868:
			case 13172869:
			case 13172870:
			case 13173245:
			case 13173246:
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.CompositeCreator";
				break;
			case 13173242:
			case 13173243:
			case 13173244:
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.CompositeCreator";
				break;

			default:
				break;
		}
			
		BaseCode objCreator = null;
		try 
		{
			// An unmatched code leaves sClassFullName null, so Class.forName throws and the catch
			// hands the code to super.create. A class that cannot be loaded, lacks an accessible
			// no-argument constructor, or is not a BaseCode also lands there.
			Class sClass = Class.forName(sClassFullName);
			objCreator = (BaseCode)sClass.newInstance();
		} 
		catch (Exception e) 
		{
			objCreator = null;
			objCreator = super.create(iSymbology);
		}
		
		return objCreator;

	}

}
