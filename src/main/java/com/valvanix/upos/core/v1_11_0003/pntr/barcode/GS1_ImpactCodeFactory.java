/*
 * Maps GS1 symbology codes to a creator class name, then loads and instantiates that class by
 * reflection. The switch only chooses the name, and the try block turns it into an object. Any
 * exception in that step hands the same code to the inherited factory instead.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

import com.valvanix.upos.pntr.barcode.ImpactCodeFactory;

public class GS1_ImpactCodeFactory extends ImpactCodeFactory{

	/**
	 * Same mapping as GS1_CodeFactory but without the composite codes. Those codes, like any other
	 * unlisted code, reach ImpactCodeFactory.create through the catch.
	 */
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
				// The stacked creator starts with symbology 133 until its setter is called, so
				// this choice does not set the type.
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.GS1DataStackedCreator";
				break;
			case 508:
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.GS1DataStackedCreator";
				break;
			case 510:
			case 134:
				sClassFullName = "com.valvanix.upos.core.v1_11_0003.pntr.barcode.GS1DataStackedCreator";
				break;

			default:
				// The name stays null here, and Class.forName then throws NullPointerException.
				break;
		}
			
		BaseCode objCreator = null;
		try 
		{
			Class sClass = Class.forName(sClassFullName);
			objCreator = (BaseCode)sClass.newInstance();
		} 
		catch (Exception e) 
		{
			objCreator = null;
			// Whatever the parent returns is passed back unchecked.
			objCreator = super.create(iSymbology);
		}
		
		return objCreator;

	}

}
