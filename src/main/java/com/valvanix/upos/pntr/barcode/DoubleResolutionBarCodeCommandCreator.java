/*
 * Command creator that behaves like its superclass, except that its constructor sets m_iResolution
 * to 2.
 */
package com.valvanix.upos.pntr.barcode;

public class DoubleResolutionBarCodeCommandCreator extends BarCodeCommandCreator
{

	public DoubleResolutionBarCodeCommandCreator(BarCodeNameStruct objBarCodeNameStruct)
	{
		super(objBarCodeNameStruct);
		m_iResolution = 2;
	}


}
