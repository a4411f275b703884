/*
 * Records which optional scanning capabilities a printer has, as four boolean flags for sharpness,
 * storage, binary mode and card, on top of CommonStruct. Each flag has its own getter and setter.
 * The class derives nothing from the flags and only returns what was last stored.
 */
package com.valvanix.upos.check.scan;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * プリンタのイメージスキャン機能 プロパティ保存クラス
 */
public class ScanCapStruct extends CommonStruct
{
	//-------------------------------------------------------------------------
	// Public Constant Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Private Constant Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Public Field
	//-------------------------------------------------------------------------
	//none

	//-------------------------------------------------------------------------
	// Private Field
	//-------------------------------------------------------------------------
	private boolean m_bSupportSharpness = false;
	/**
	 * All four flags start false, so any capability that is never set reads as unsupported.
	 */
	private boolean m_bSupportStorage = false;
	private boolean m_bSupportBinary = false;
	private boolean m_bSupportCard = false;

	//-------------------------------------------------------------------------
	// Public Method
	//-------------------------------------------------------------------------
	public boolean getSupportSharpness()
	{
		return m_bSupportSharpness;
	}

	//-------------------------------------------------------------------------
	// @param bSupportSharpness the bSupportSharpness to set
	//
	public void setSupportSharpness(boolean bSupportSharpness)
	{
		// Setters store the value unconditionally. No flag depends on another, so any combination
		// can be set in any order.
		m_bSupportSharpness = bSupportSharpness;
	}

	//-------------------------------------------------------------------------
	// @return the bSupportStorage
	//
	public boolean getSupportStorage()
	{
		return m_bSupportStorage;
	}

	//-------------------------------------------------------------------------
	// @param bSupportStorage the bSupportStorage to set
	//
	public void setSupportStorage(boolean bSupportStorage)
	{
		m_bSupportStorage = bSupportStorage;
	}

	//-------------------------------------------------------------------------
	// @return the bSupportBinary
	//
	public boolean getSupportBinary()
	{
		return m_bSupportBinary;
	}

	//-----------------------------------------------------------------------------
	// @param bSupportBinary the bSupportBinary to set
	//
	public void setSupportBinary(boolean bSupportBinary)
	{
		m_bSupportBinary = bSupportBinary;
	}

	//-----------------------------------------------------------------------------
	// @return the m_bSupportCard
	//
	public boolean getSupportCard()
	{
		return m_bSupportCard;
	}

	//-----------------------------------------------------------------------------
	// @param bSupportCard the bSupportCard to set
	//
	public void setSupportCard(boolean bSupportCard)
	{
		m_bSupportCard = bSupportCard;
	}
}
