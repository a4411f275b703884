package com.valvanix.upos.pntr.barcode;

/**
 * Stores the information of a bar code.
 */

public class BarCodeCommandStruct {
  /**
   * Width, margins and alignment are filled in by BarCodeCommandCreator in units already divided
   * by its resolution.
   */
  protected int  m_iHeight       = 0;           // Height of print area
  protected int  m_iWidth        = 0;           // Width of print area
  protected int  m_iMaxHeight    = 0;           // Maxumum height of print area
  protected int  m_iMaxWidth     = 0;           // Maxumum width of print area
  protected int  m_iLeftMargin   = 0;           // Left space
  protected int  m_iRightMargin  = 0;           // Right space
  protected int  m_iTopMargin    = 0;           // Upper space
  protected int  m_iBottomMargin = 0;           // Lower space
  /**
   * For 1D codes with text above, this includes the text band. For 2D it is 0. getRotateCommand
   * feeds this amount before printing.
   */
  protected int  m_iAboveLine    = 0;           // Indicates line(above) of the bar code
  /**
   * For 1D codes this is the text band below. For 2D it is the whole symbol height.
   */
  protected int  m_iBelowLine    = 0;           // Indicates line(below) of the bar code
  protected int  m_iAlignment    = BarCodeCommandConst.PTR_BC_LEFT; // Alignment
  //
  protected byte[] m_abyCommand = null;         // Bar code printing command

  /**
   *
   * @return a Bar code command
   */
  public byte[] getCommand() {
    return m_abyCommand;
  }

  /**
   *
   * @param abyCommand a Bar code command
   */
  public void setCommand(byte[] abyCommand) {
    // Stores the given array itself, so later changes to it show through.
    m_abyCommand = abyCommand;
  }

  /**
    * @return bar code's width
    */
  public int getWidth() {
    return m_iWidth;
  }

  /**
    * @param iWidth the width of the area for a bar code
    */
  public void setWidth(int iWidth) {
    m_iWidth = iWidth;
  }

  /**
    * @return bar code's height
    */
  public int getHeight() {
    return m_iHeight;
  }

  /**
    * @param iHeight the height of the area for a bar code
    */
  public void setHeight(int iHeight) {
    m_iHeight = iHeight;
  }

  /**
    * @return the top position of the bar code
    */
  public int getAboveLine() {
    return m_iAboveLine;
  }

  /**
    * @param iAboveLine the value used as a standard when bar code is printed.
    */
  public void setAboveLine(int iAboveLine) {
    m_iAboveLine = iAboveLine;
  }

  /**
    * @return the bottom position of the bar code
    */
  public int getBelowLine() {
    return m_iBelowLine;
  }

  /**
    * @param iBelowLine the value used as a standard when bar code is printed.
    */
  public void setBelowLine(int iBelowLine) {
    m_iBelowLine = iBelowLine;
  }

  /**
    * @return Alignment
    */
  public int getAlignment() {
    return m_iAlignment;
  }

  /**
    * @param iAlignment Alignment
    */
  public void setAlignment(int iAlignment) {
    m_iAlignment = iAlignment;
  }

  /**
    * @return the margin for the top side.
    */
  public int getTopMargin() {
    return m_iTopMargin;
  }

  /**
    * @param iTopMargin the margin for the top side.
    */
  public void setTopMargin(int iTopMargin) {
    m_iTopMargin = iTopMargin;
  }

  /**
    * @return the margin for the bottom side.
    */
  public int getBottomMargin() {
    return m_iBottomMargin;
  }

  /**
    * @param iBottomMargin the margin for the bottom side.
    */
  public void setBottomMargin(int iBottomMargin) {
    m_iBottomMargin = iBottomMargin;
  }

  /**
    * @return the left side margin
    */
  public int getLeftMargin() {
    return m_iLeftMargin;
  }

  /**
    * @param iLeftMargin the margin for the left side.
    */
  public void setLeftMargin(int iLeftMargin) {
    m_iLeftMargin = iLeftMargin;
  }

  /**
    * @return the right side margin
    */
  public int getRightMargin() {
    return m_iRightMargin;
  }

  /**
    * @param iRightMargin the margin for the right side.
    */
  public void setRightMargin(int iRightMargin) {
    m_iRightMargin = iRightMargin;
  }
}
