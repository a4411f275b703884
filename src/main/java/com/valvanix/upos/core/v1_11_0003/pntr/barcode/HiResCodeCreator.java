/*
 * Configures the inherited one-dimensional barcode creator with the width tables, font heights and
 * size limits defined here, and offsets widths before they become command bytes.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

import com.valvanix.upos.pntr.barcode.Normal1DCodeCreator;

public class HiResCodeCreator extends Normal1DCodeCreator {
	
	private static final int[] ITF_PROP_CONST_360DPI	=	new int[]{0,0,0,0,34,43,52,60,69,77,86,95,103}; 
	private static final int[] ITF_PROP_WIDTH_360DPI	=	new int[]{0,0,0,0,32,41,50,57,66,73,82,91,98};
	
	private static final int[] CODABAR_PROP_MWIDE_360DPI 	=	new int[]{0,0,0,0,50,64,78,89,103,114,128,142,153};
	private static final int[] CODABAR_PROP_NWIDE_360DPI 	=	new int[]{0,0,0,0,44,56,68,78,90,100,112,124,134};
	
	private static final int[] CODE39_PROP_360DPI 	=	new int[]{0,0,0,0,58,74,90,103,119,132,148,164,177};
	
	/* constructor */
	public HiResCodeCreator( )
	{
		m_aiITF_PROP_CONST = ITF_PROP_CONST_360DPI;
		m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH_360DPI;
		m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE_360DPI;
		m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE_360DPI;
		m_aiCODE39_PROP = CODE39_PROP_360DPI;
		
		m_iFontHeight_FONTA		=	24;
		m_iFontHeight_FONTB		=	17;
		m_iFontHeight_FONTC		=	16;
		m_iAdjustor				=	0;
		m_iMin_UPC_EAN_Code93_Code128	=	4;
		m_iMin_ITF				=	4;
		m_iMin_Codabar			=	4;
		m_iMin_Code39			=	4;
		m_iMax_UPC_EAN_Code93_Code128	=	12;
		// Each table has 13 entries whose first four are 0. So each maximum index is 12, and the
		// minimum of 4 selects the first nonzero entry.
		m_iMax_ITF				=	m_aiITF_PROP_CONST.length-1;
		m_iMax_Codabar			=	m_aiCODABAR_PROP_MWIDE.length-1;
		m_iMax_Code39			=	m_aiCODE39_PROP.length-1;
	}
	
	protected byte getByWidth(int iWidth)
	{
		// For example, width 3 becomes 0x43. The sum is narrowed to a byte, so any width above 63
		// wraps to a negative value.
		return (byte)(iWidth + 0x40);
	}

}
