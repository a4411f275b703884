/*
 * Holds image trimming settings as private fields on top of CommonStruct, each with a plain getter
 * and setter. No value is checked, either alone or against another: setters accept any int, array
 * or boolean, and getters return exactly what was last set or the field's initial value. The class
 * has no trimming logic of its own; it only carries the values from the code that sets them to the
 * code that reads them.
 */
package com.valvanix.upos.check.image;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * イメージトリミングに関する設定項目を保存しておくクラス
 */
public class TrimConfigStruct extends CommonStruct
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
	// none

	//-------------------------------------------------------------------------
	// Private Field
	//-------------------------------------------------------------------------
	private int[][] m_aiSkipAreas = null;
	/**
	 * Initial values apply until a setter runs: maximum top 0, bottom 40, left 60 and right 0,
	 * trim side 6, both margins 0, skip-over true, trim type 0, threshold 80 and frame size 0.
	 * Their units are not defined here.
	 */
	private int m_iMaxTop = 0;
	private int m_iMaxBottom = 40;
	private int m_iMaxLeft = 60;
	private int m_iMaxRight = 0;
	private int m_iTrimSide = 6;
	private int m_iVMargin = 0;
	private int m_iHMargin = 0;
	private boolean m_bSkipOver = true;
	private int m_iTrimType = 0;
	private int m_iThreshold = 80;
	private int m_iFrameSize = 0;

	//-------------------------------------------------------------------------
	// Public Method
	//-------------------------------------------------------------------------
	public void setSkipAreas(int[][] aiSkipAreas)
	{
		// Keeps the caller's array reference, not a copy, so later changes to that array or its
		// inner arrays show through getSkipAreas. Null is the initial value and is accepted.
		m_aiSkipAreas = aiSkipAreas;
	}

	public int[][] getSkipAreas()
	{
		return m_aiSkipAreas;
	}

	public void setMaxTop(int iMaxTop)
	{
		m_iMaxTop = iMaxTop;
	}

	public int getMaxTop()
	{
		return m_iMaxTop;
	}

	public void setMaxBottom(int iMaxBottom)
	{
		m_iMaxBottom = iMaxBottom;
	}

	public int getMaxBottom()
	{
		return m_iMaxBottom;
	}

	public void setMaxLeft(int iMaxLeft)
	{
		m_iMaxLeft = iMaxLeft;
	}

	public int getMaxLeft()
	{
		return m_iMaxLeft;
	}

	public void setMaxRight(int iMaxRight)
	{
		m_iMaxRight = iMaxRight;
	}

	public int getMaxRight()
	{
		return m_iMaxRight;
	}

	public void setVMargin(int iVMargin)
	{
		m_iVMargin = iVMargin;
	}

	public int getVMargin()
	{
		return m_iVMargin;
	}

	public void setHMargin(int iHMargin)
	{
		m_iHMargin = iHMargin;
	}

	public int getHMargin()
	{
		return m_iHMargin;
	}
	
	public void setTrimSide(int iTrimSide)
	{
		m_iTrimSide = iTrimSide;
	}
	
	public int getTrimSide()
	{
		return m_iTrimSide;
	}
	
	public void setSkipOver(boolean bSkipOver)
	{
		m_bSkipOver = bSkipOver;
	}

	public boolean getSkipOver()
	{
		return m_bSkipOver;
	}

	public void setTrimType(int iTrimType)
	{
		m_iTrimType = iTrimType;
	}

	public int getTrimType()
	{
		return m_iTrimType;
	}

	public void setThreshold(int iThreshold)
	{
		m_iThreshold = iThreshold;
	}

	public int getThreshold()
	{
		return m_iThreshold;
	}

	public void setFrameSize(int iFrameSize)
	{
		m_iFrameSize = iFrameSize;
	}

	public int getFrameSize()
	{
		return m_iFrameSize;
	}
}
