package com.valvanix.upos.pntr.barcode;

/**
 * Same as ImpactCodeCreator, except that the line-spacing height adjuster is 0 instead of 17.
 */
public class ImpactNoAdjustmentCodeCreator extends ImpactCodeCreator
{
	public	ImpactNoAdjustmentCodeCreator()
	{
		//***** height adjuster to maintain linespacing *****
		super();
		// height adjuster to maintain linespacing 0 dot
		m_iAdjustor = 0;
	}

}
