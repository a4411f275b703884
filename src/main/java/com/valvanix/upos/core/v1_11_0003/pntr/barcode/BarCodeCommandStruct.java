/*
 * Carries the result of a barcode layout: the command bytes plus width, height, alignment, HRI
 * line positions and four margins, which the command creators fill in through the setters. Every
 * int starts at 0 except alignment, which starts at -1, and the command array is null until
 * setCommand is called.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

public class BarCodeCommandStruct
{
	/**
	 * In the GS1 creator, width is in resolution units and height includes the HRI height.
	 */
	protected int m_iHeight = 0;
	protected int m_iWidth = 0;
	protected int m_iMaxHeight = 0;
	protected int m_iMaxWidth = 0;
	protected int m_iLeftMargin = 0;
	protected int m_iRightMargin = 0;
	protected int m_iTopMargin = 0;
	protected int m_iBottomMargin = 0;
	protected int m_iAboveLine = 0;
	protected int m_iBelowLine = 0;
	/**
	 * -1 is the value the creators use for default alignment; -2 and -3 mark centre and right.
	 */
	protected int m_iAlignment = -1;
	protected byte[] m_abyCommand = null;

	public byte[] getCommand()
	{
		return m_abyCommand;
	}

	/**
	 * Stores the given array reference as is, so later changes to that array show up through
	 * getCommand.
	 */
	public void setCommand(byte[] abyCommand)
	{
		this.m_abyCommand = abyCommand;
	}

	public int getWidth()
	{
		return m_iWidth;
	}

	public void setWidth(int iWidth)
	{
		this.m_iWidth = iWidth;
	}

	public int getHeight()
	{
		return m_iHeight;
	}

	public void setHeight(int iHeight)
	{
		this.m_iHeight = iHeight;
	}

	public int getAboveLine()
	{
		return m_iAboveLine;
	}

	public void setAboveLine(int iAboveLine)
	{
		this.m_iAboveLine = iAboveLine;
	}

	public int getBelowLine()
	{
		return m_iBelowLine;
	}

	public void setBelowLine(int iBelowLine)
	{
		this.m_iBelowLine = iBelowLine;
	}

	public int getAlignment()
	{
		return m_iAlignment;
	}

	public void setAlignment(int iAlignment)
	{
		this.m_iAlignment = iAlignment;
	}

	public int getTopMargin()
	{
		return m_iTopMargin;
	}

	public void setTopMargin(int iTopMargin)
	{
		this.m_iTopMargin = iTopMargin;
	}

	public int getBottomMargin()
	{
		return m_iBottomMargin;
	}

	public void setBottomMargin(int iBottomMargin)
	{
		this.m_iBottomMargin = iBottomMargin;
	}

	public int getLeftMargin()
	{
		return m_iLeftMargin;
	}

	public void setLeftMargin(int iLeftMargin)
	{
		this.m_iLeftMargin = iLeftMargin;
	}

	public int getRightMargin()
	{
		return m_iRightMargin;
	}

	public void setRightMargin(int iRightMargin)
	{
		this.m_iRightMargin = iRightMargin;
	}
}
