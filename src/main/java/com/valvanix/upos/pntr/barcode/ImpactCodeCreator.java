package com.valvanix.upos.pntr.barcode;

/**
 * 1D creator with dot-based module tables for sizes 0 to 6. The default minimum of 2 skips index
 * 1.
 */
public class ImpactCodeCreator extends Normal1DCodeCreator
{
	//***** module parameter *****
	// ITF parameter
	private static final int[]	ITF_PROP_CONST_DOT =
	{	0,	9,17,26,34,43,52};
	/**
	 * All five tables have length 7, and the maximums below depend on that.
	 */
	private static final int[]	ITF_PROP_WIDTH_DOT =
	{	0,	9,16,25,32,41,50};
	// CODABAR parameter
	private static final int[]	CODABAR_PROP_MWIDE_DOT =
	{	0, 14,25,39,50,64,78};
	private static final int[]	CODABAR_PROP_NWIDE_DOT =
	{	0, 12,22,34,44,56,68};
	// CODE39 parameter
	private static final int[]	CODE39_PROP_DOT =
	{ 	0,	16,29,45,58,74,90};

	public	ImpactCodeCreator()
	{
		//***** module parameter tables *****
		m_aiITF_PROP_CONST = ITF_PROP_CONST_DOT;
		m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH_DOT;
		m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE_DOT;
		m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE_DOT;
		m_aiCODE39_PROP = CODE39_PROP_DOT;
		
		//***** font height *****
		// font size (HRI char : FONT-A)
		m_iFontHeight_FONTA = 9;
		// font size (HRI char : FONT-B)
		m_iFontHeight_FONTB = 9;
		// font size (HRI char : FONT-C)
		m_iFontHeight_FONTC = 0;
		// height adjuster to maintain linespacing
		m_iAdjustor = 17;
		
		//***** minimum and maximum module sizes *****
		m_iMin_UPC_EAN_Code93_Code128 = 2;
		m_iMin_ITF = 2;
		m_iMin_Codabar = 2;
		m_iMin_Code39 = 2;

		m_iMax_UPC_EAN_Code93_Code128 = 6;
		// Length 7 gives a maximum of 6, matching the UPC/EAN/Code93/Code128 maximum.
		m_iMax_ITF = m_aiITF_PROP_CONST.length -1;
		m_iMax_Codabar = m_aiCODABAR_PROP_MWIDE.length -1;
		m_iMax_Code39 = m_aiCODE39_PROP.length -1;
	}

	/**This method sets the minimum module size for ITF, CODABAR and CODE39.
	    (Ignored unless the value is positive.)
	 *  @param iMinimumModuleSize minimum module size
	 */
	public	void	setMinimumModuleSize(int iMinimumModuleSize)
	{
		// Zero or negative values keep the previous minimums. The UPC/EAN/Code93/Code128 minimum
		// is never changed here.
		if(iMinimumModuleSize > 0)
		{
			// minimum module size for ITF
			m_iMin_ITF = iMinimumModuleSize;
			// minimum module size for CODABAR
			m_iMin_Codabar = iMinimumModuleSize;
			// minimum module size for CODE39
			m_iMin_Code39 = iMinimumModuleSize;
		}
	}
}
