package com.valvanix.upos.pntr.barcode;

/**
 * 1D creator with 360 dpi module tables indexed by module size. Entries 0 to 3 are zero and lie
 * below the minimum size of 4.
 */
public class HiResCodeCreator extends Normal1DCodeCreator
{
	//***** module parameter *****
	// ITF parameter
	private static final int[]	ITF_PROP_CONST_360DPI =
	{	0,	0,	0,	0,	 34,  43,  52,  60,  69,  77,  86,  95, 103};
	/**
	 * All five tables must keep the same length, since each maximum is taken from one of them.
	 */
	private static final int[]	ITF_PROP_WIDTH_360DPI =
	{	0,	0,	0,	0,	 32,  41,  50,  57,  66,  73,  82,  91,  98};
	// CODABAR parameter
	private static final int[]	CODABAR_PROP_MWIDE_360DPI =
	{	0,	0,	0,	0,	 50,  64,  78,  89, 103, 114, 128, 142, 153};
	private static final int[]	CODABAR_PROP_NWIDE_360DPI =
	{	0,	0,	0,	0,	 44,  56,  68,  78,  90, 100, 112, 124, 134};
	// CODE39 parameter
	private static final int[]	CODE39_PROP_360DPI =
	{	0,	0,	0,	0,	 58,  74,  90, 103, 119, 132, 148, 164, 177};

	public	HiResCodeCreator()
	{
		//***** module parameter tables (360dpi) *****
		m_aiITF_PROP_CONST = ITF_PROP_CONST_360DPI;
		m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH_360DPI;
		m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE_360DPI;
		m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE_360DPI;
		m_aiCODE39_PROP = CODE39_PROP_360DPI;
		
		//***** font height *****
		// font size (HRI char : FONT-A)
		m_iFontHeight_FONTA = 24;
		// font size (HRI char : FONT-B)
		m_iFontHeight_FONTB = 17;
		// font size (HRI char : FONT-C)
		m_iFontHeight_FONTC = 16;
		// height adjuster to maintain linespacing
		m_iAdjustor = 0;
		
		//***** minimum and maximum module sizes *****
		m_iMin_UPC_EAN_Code93_Code128 = 4;
		m_iMin_ITF = 4;
		m_iMin_Codabar = 4;
		m_iMin_Code39 = 4;

		m_iMax_UPC_EAN_Code93_Code128 = 12;
		// Each maximum comes from the table length, 13 - 1 = 12, so a size never indexes past the
		// end of a table.
		m_iMax_ITF = m_aiITF_PROP_CONST.length -1;
		m_iMax_Codabar = m_aiCODABAR_PROP_MWIDE.length -1;
		m_iMax_Code39 = m_aiCODE39_PROP.length -1;
	}
	// width value offset by 64 for the command
	protected	byte	getByWidth(int iWidth)
	{
		// For example, width 4 gives 68. Widths up to 63 stay within the signed byte range.
		return (byte)(iWidth + 64);
	}
}
