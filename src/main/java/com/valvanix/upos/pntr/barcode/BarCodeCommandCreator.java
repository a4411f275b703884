package com.valvanix.upos.pntr.barcode;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarCodeNameStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.Base1DCode;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.Base2DCode;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BaseBarCodeCommandCreator;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.BaseCode;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.CodeFactory;

import static com.valvanix.upos.pntr.barcode.BarCodeCommandConst.*;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.ErrorExtendedConst;

/**
 * Create a bar code command.
 */

public class  BarCodeCommandCreator implements BaseBarCodeCommandCreator {
  // Bar code name structure
  protected BarCodeNameStruct m_BarCodeNameStruct = null;

  /**
   * setWidth, setHeight and setAlignment check against the maximums, so set those first. Creating
   * a command overwrites m_iWidth, m_iHeight and m_iAlignment with the produced values, which
   * carry into the next call.
   */
  protected int  m_iHeight       = 0;                    // Height of bar code
  protected int  m_iWidth        = 0;                    // Width of bar code
  protected int  m_iMaxHeight    = 0;                    // Maximum height
  protected int  m_iMaxWidth     = 0;                    // Maximum width
  protected int  m_iAlignment    = PTR_BC_LEFT;          // Alignment
  protected int  m_iCapAlignment = PTR_CBC_LEFT + PTR_CBC_CENTER +
                                   PTR_CBC_RIGHT + PTR_CBC_FREE;  // Capability of alignment
  /**
   * Bits 1 and 2 are the ones createBarCodeCommand checks for left 90 and right 90.
   */
  protected int  m_iCapRotateMode =  1 + 2 + 4;          // Capability of rotation
  protected int  m_iCapText      = PTR_CBC_TEXT_ABOVE + PTR_CBC_TEXT_BELOW; // Capability of print text position
  protected int  m_iRotateMode   = PTR_RP_NORMAL;        // Rotation
  protected int  m_iText         = PTR_BC_TEXT_NONE;     // Text print position
  protected int  m_iFont         = PTR_BC_HRI_FONTA;     // Font type
  protected boolean m_bWithMargin= false;                // With or without of margin area

  /**
   * Widths are multiplied by this on the way to the code object and divided on the way back. The
   * default of 1 leaves them unchanged.
   */
  protected int  m_iResolution   = 1;        // Horizontal resolution

  /**
   * Plus 2 units of spacing, this gives the text band height in getNormalCommand_1D.
   */
  protected int  m_iFontHeight   = 0;        // Height of printing font

  // Minimum module size (0: not specified)
  protected int  m_iMinimumModuleSize = 0;

  /**
   * Constructor
   *
   * @param   nameStruct The reference of BarCodeNameStruct instance
   *                     In the BarCodeNameStruct, a name of a class which will be instantialized
   *                     has been stored.
   *                     Here is stored to only member variable.
   */
  public BarCodeCommandCreator(BarCodeNameStruct nameStruct) {
    // The factory class name is read from this struct on every createBarCodeCommand call.
    m_BarCodeNameStruct = nameStruct;
  }

  /**
   *
   * @return the information whether if center position can be specified or not when a bar code is printed
   */
  public int getCapAlignment() {
    return m_iCapAlignment;
  }

  /**
   *
   * @return the rotation printing available value for a bar code.
   */
  public int getCapRotateMode() {
    return m_iCapRotateMode;
  }

  /**
   *
   * @return Text printing for a bar code available or not
   */
  public int getCapText() {
    return m_iCapText;
  }

  /**
   *
   * @param iAlignment the barcode alignment
   * @throws IllegalParameterException alignment is invalid.
   */
  public void setAlignment(int iAlignment) throws IllegalParameterException {
    // The named constants are negative, so any other value is a free position from 0 through
    // m_iMaxWidth.
    if (iAlignment == PTR_BC_LEFT || iAlignment == PTR_BC_CENTER || iAlignment == PTR_BC_RIGHT) {
      m_iAlignment = iAlignment;
    } else if (iAlignment < 0 || iAlignment > m_iMaxWidth) {
      throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "alignment");
    } else {
      m_iAlignment = iAlignment;
    }
  }

  /**
   *
   * @param iHeight the height of the bar code
   * @throws IllegalParameterException height is invalid.
   */
  public void setHeight(int iHeight) throws IllegalParameterException {
    // 1<=height<=255
    if (iHeight < 1 || 255 < iHeight || m_iMaxHeight < iHeight) {
      // m_iMaxHeight starts at 0, so every height fails here until setMaxHeight is called.
      throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");
    }
    m_iHeight = iHeight;
  }

  /**
   *
   * @param iWidth the barcode width
   * @throws IllegalParameterException width is invalid.
   */
  public void setWidth(int iWidth) throws IllegalParameterException {
    // Zero is accepted. The code object receives this width multiplied by m_iResolution.
    if (iWidth < 0  || (m_iMaxWidth) < iWidth) {
      throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
    }
    m_iWidth = iWidth;
  }

  /**
   *
   * @param iMaxHeight the maximum height for a bar code
   * @throws IllegalParameterException maxHeight is invalid.
   */
  public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
    if (iMaxHeight < 0) {
      throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iMaxHeight");
    }
    m_iMaxHeight = iMaxHeight;
  }

  /**
   *
   * @param iMaxWidth the maximum width for a bar code
   * @throws IllegalParameterException MaxWidth is invalid.
   */
  public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
    if (iMaxWidth < 0) {
      throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iMaxWidth");
    }
    m_iMaxWidth = iMaxWidth;
  }

  /**
   *
   * @param iRotate the orientation of the bar code
   * @throws IllegalParameterException rotateMode is invalid.
   */
  public void setRotateMode(int iRotate) throws IllegalParameterException {
    // Capability is not checked here, only in createBarCodeCommand when bLineConvert is true.
    if (iRotate == PTR_RP_NORMAL || iRotate == PTR_RP_RIGHT90 ||
        iRotate == PTR_RP_LEFT90 || iRotate == PTR_RP_ROTATE180) {
      m_iRotateMode = iRotate;
    }
    else {
      throw new IllegalParameterException(-1004, "Can't Rotate.");
    }
  }

  /**
   *
   * @param iTextPosition the text positon relative to the bar code symbol
   * @throws IllegalParameterException TextPosition is invalid.
   */
  public void setText(int iTextPosition) throws IllegalParameterException {
    if (iTextPosition == PTR_BC_TEXT_NONE || iTextPosition == PTR_BC_TEXT_ABOVE ||
        iTextPosition == PTR_BC_TEXT_BELOW )
      m_iText = iTextPosition;
    else {
      throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "textPosition");
    }
  }

  /**
   *
   * @param font the bitmap font specified when printing character
   * @throws IllegalParameterException font is invalid.
   */
  public void setFont(int font) throws IllegalParameterException {
    if (font == PTR_BC_HRI_FONTA || font == PTR_BC_HRI_FONTB || font == PTR_BC_HRI_FONTC) {
      m_iFont = font;
    } else {
      throw new IllegalParameterException(-1004, "Can't use the font type.");
    }
  }

  /**
   *
   * @param withMargin true:Bar code data is included left and right margin.
   *                   false:Bar code data doesn't include left and right margin.
   */
  public void setWithMargin(boolean withMargin) {
    m_bWithMargin = withMargin;
  }

  /**
   *
   * @param iHeight Height of the base font.
   */
  public void setFontHeight(int iHeight) {
    m_iFontHeight = iHeight;
  }

  /**
   * Create the barcode printing command from a barcode name.
   *
   * @param iSymbology      Barcode symbology
   * @param abyData         Barcode printing data
   * @param bLineConvert    true: the rotation command for the current rotate mode is applied.
   * @return the structure containing the barcode printing command
   * @throws IllegalParameterException Illegal parameter.
   * @throws PrintBarCodeException     Printing is not possible.
   */
  public BarCodeCommandStruct createBarCodeCommand(int iSymbology, byte[] abyData, boolean bLineConvert) throws IllegalParameterException, PrintBarCodeException {
    BarCodeCommandStruct barStruct = null;

    // Rotation capability is tested only for left 90 and right 90, and only when bLineConvert is
    // true.
    if ((m_iCapRotateMode & 0x0001) == 0 && m_iRotateMode == PTR_RP_LEFT90 && bLineConvert ||
        (m_iCapRotateMode & 0x0002) == 0 && m_iRotateMode == PTR_RP_RIGHT90 && bLineConvert) {
      throw new PrintBarCodeException(1005, "Rotation printing is not supported.");
    }

    BaseCode tempObject  = null;

    try {
      // The factory is loaded and instantiated by name on each call. Any failure, including a
      // wrong type, becomes error -1.
      tempObject = ((CodeFactory) Class.forName(m_BarCodeNameStruct.getCommandFactoryClassName()).newInstance()).create(iSymbology);
    } catch (Exception e) {
      throw new PrintBarCodeException(-1,"Can not create instance of BaseCode");
    }

    if ( tempObject == null ) {
      throw new PrintBarCodeException(-1,"Can not create instance of BaseCode");
    }

    // Zero or negative leaves the code object's own module size in place.
    if ( m_iMinimumModuleSize > 0 ) {
      tempObject.setMinimumModuleSize(m_iMinimumModuleSize);
    }

    barStruct = getNormalCommand(tempObject, iSymbology, abyData);

    // Must follow getNormalCommand, which replaces m_iWidth with the width actually produced.
    if ((m_iRotateMode == PTR_RP_NORMAL || m_iRotateMode == PTR_RP_ROTATE180) && m_iWidth > m_iMaxWidth) {
      throw new PrintBarCodeException(1005, "\"data\" is too big to fit in the form.");
    }

    if(bLineConvert) {
      // The rotation wraps the already aligned command. The sideways width check runs after it.
      barStruct = getRotateCommand(barStruct);

      if ((m_iRotateMode == PTR_RP_LEFT90 || m_iRotateMode == PTR_RP_RIGHT90) && m_iWidth * m_iResolution > m_iMaxWidth) {
        throw new PrintBarCodeException(1005 ,"\"data\" parameter is illegal.");
      }
    }

    return barStruct;
  }

  /**
  *
  * @param iSize minimum module size
  */
  public void setMinimumModuleSize(int iSize) {
      m_iMinimumModuleSize = iSize;
  }

  /**
   * Generates a barcode print command
   *
   * @param tempObject  BaseCode
   * @param iSymbology         Barcode symbology
   * @param abyData         Barcode printing data
   * @throws IllegalParameterException Illegal parameter.
   * @throws PrintBarCodeException Printing is not possible.
   */
  protected BarCodeCommandStruct getNormalCommand(BaseCode tempObject, int iSymbology, byte[] abyData)
                throws IllegalParameterException, PrintBarCodeException {
    BarCodeCommandStruct barStruct = null;

    if (  tempObject instanceof Base1DCode ) {
      barStruct = getNormalCommand_1D((Base1DCode) tempObject, iSymbology, abyData);
    }
    else if ( tempObject instanceof Base2DCode ) {
      barStruct = getNormalCommand_2D((Base2DCode) tempObject, abyData);
    }
    else {
      throw new PrintBarCodeException( -1 , "BaseCode instance is invality.");
    }

    return barStruct;
  }

  /**
   * Generates a 1-Dimentional barcode print command
   *
   * @param tempObject  Base1DCode
   * @param iSymbology         Barcode symbology
   * @param abyData         Barcode printing data
   * @throws IllegalParameterException Illegal parameter.
   * @throws PrintBarCodeException Printing is not possible.
   */
  protected BarCodeCommandStruct getNormalCommand_1D(Base1DCode tempObject, int iSymbology, byte[] abyData) throws IllegalParameterException, PrintBarCodeException {
    BarCodeCommandStruct barStruct = null;

    // The code object reads these during createBarCodeCommand, so they must all be set before that
    // call.
    tempObject.setHeight(m_iHeight);
    tempObject.setWidth(m_iWidth * m_iResolution);
    tempObject.setMaxHeight(m_iMaxHeight);
    tempObject.setMaxWidth(m_iMaxWidth * m_iResolution);
    tempObject.setText(m_iText);
    tempObject.setSymbologyType(iSymbology);
    tempObject.setFont(m_iFont);

    byte[] command = tempObject.createBarCodeCommand(abyData);

    // Print width
    if (tempObject.getWidth() % m_iResolution == 0) {
        m_iWidth = tempObject.getWidth() / m_iResolution;
    }
    else {
        // Rounds a partial unit up: resolution 2 and 301 give 150 + 1 = 151.
        m_iWidth = tempObject.getWidth() / m_iResolution + 1;
    }

    // Height of printing
    m_iHeight = tempObject.getHeight();

    byte[] left = { 27, 97, 0 };
    byte[] center = { 27, 97, 1 };
    byte[] right = { 27, 97, 2 };

    byte[] free = { 29, 76, 0, 0 };
    // Low byte then high byte, e.g. 300 gives 44, 1. Only the default branch uses it, where
    // m_iAlignment is unchanged.
    free[2] = (byte) (m_iAlignment % 256);
    free[3] = (byte) (m_iAlignment / 256);

    // Written after the bar code to put the print position back to zero.
    byte[] freeReset = { 29, 76, 0, 0 };

    // Overflow moves the code to the right rather than failing. The negative constants take part
    // in this sum too.
    if ((m_iAlignment + m_iWidth > m_iMaxWidth) &&
        (m_iRotateMode == PTR_RP_NORMAL || m_iRotateMode == PTR_RP_ROTATE180)) {
      m_iAlignment = PTR_BC_RIGHT;
    }

    switch (m_iAlignment) {
    case PTR_BC_LEFT:
      // nothing to do
      break;
    case PTR_BC_CENTER:
      // A missing capability falls back to left silently, whereas a free position without
      // capability throws.
      if ((PTR_CBC_CENTER & m_iCapAlignment) == 0) {
        m_iAlignment = PTR_BC_LEFT;
        break;
      }

      // Wrapped so that later output is back at left justification.
      command = append(append(center, command), left);
      break;
    case PTR_BC_RIGHT:
      if ((PTR_CBC_RIGHT & m_iCapAlignment) == 0) {
        m_iAlignment = PTR_BC_LEFT;
        break;
      }

      command = append(append(right, command), left);
      break;
    default:
      if ((PTR_CBC_FREE & m_iCapAlignment) == 0) {
        // Stop printing
        throw new PrintBarCodeException(1005, "\"alignment\" parameter is illegal.");
      } else {
        // A zero or overflowing free position falls back to left without an exception.
        if (m_iAlignment <= 0 || m_iAlignment + m_iWidth > m_iMaxWidth) {
          // Left position
          m_iAlignment = PTR_BC_LEFT;
          break;
        }

        command = append(append(free, command), freeReset);
      }
    }

    barStruct = new BarCodeCommandStruct();

    int iTextHeight   = 0;
    int iAboveHeight  = 0;
    // Font 24 and bar 80: text above gives aboveLine 106 and belowLine 0; text below gives 80 and
    // 26. Height is 106 either way.
    int iTextAndSpace = m_iFontHeight + 2;

    if (m_iText == PTR_BC_TEXT_ABOVE) {
      // Text above
      iAboveHeight = tempObject.getHeight() + iTextAndSpace;
      iTextHeight  = 0;
    }
    else if (m_iText == PTR_BC_TEXT_BELOW) {
      // Text below
      iAboveHeight = tempObject.getHeight();
      iTextHeight  = iTextAndSpace;
    }
    else {
      // No text
      iAboveHeight = tempObject.getHeight();
      iTextHeight  = 0;
      // No text band, so the reported height is the bar only.
      iTextAndSpace = 0;
    }

    barStruct.setCommand(command);
    barStruct.setWidth(m_iWidth);
    barStruct.setHeight(m_iHeight + iTextAndSpace);
    barStruct.setAlignment(m_iAlignment);
    barStruct.setTopMargin(0);
    barStruct.setBottomMargin(0);
    barStruct.setAboveLine(iAboveHeight);
    barStruct.setBelowLine(iTextHeight);

    if (m_bWithMargin) {
      // The code object's margins are in scaled units. Integer division truncates them.
      barStruct.setLeftMargin(tempObject.getLeftMargin() / m_iResolution);
      barStruct.setRightMargin(tempObject.getRightMargin() / m_iResolution);
    }
    else {
      barStruct.setLeftMargin(0);
      barStruct.setRightMargin(0);
    }

    return barStruct;
  }

  /**
   * Generates a 2-Dimentional barcode print command
   *
   * @param tempObject  Base2DCode
   * @param abyData         Barcode printing data
   * @throws IllegalParameterException Illegal parameter.
   * @throws PrintBarCodeException Printing is not possible.
   */
  protected BarCodeCommandStruct getNormalCommand_2D(Base2DCode tempObject, byte[] abyData) throws IllegalParameterException, PrintBarCodeException {
    BarCodeCommandStruct   barStruct = null;

    tempObject.setMaxHeight(m_iMaxHeight);
    tempObject.setMaxWidth(m_iMaxWidth * m_iResolution);
    tempObject.setHeight(m_iHeight);
    tempObject.setWidth(m_iWidth * m_iResolution);

    byte[] command = tempObject.createBarCodeCommand(abyData);

    // Truncates, unlike the 1D path, which rounds up.
    m_iWidth = tempObject.getWidth() / m_iResolution;
    m_iHeight = tempObject.getHeight();

    byte[] left = { 27, 97, 0 };
    byte[] center = { 27, 97, 1 };
    byte[] right = { 27, 97, 2 };

    byte[] free = { 29, 76, 0, 0 };
    free[2] = (byte) (m_iAlignment % 256);
    free[3] = (byte) (m_iAlignment / 256);

    byte[] freeReset = { 29, 76, 0, 0 };

    // Unlike 1D, this overflow check applies in every rotate mode.
    if ((m_iAlignment + m_iWidth > m_iMaxWidth)) {
      m_iAlignment = PTR_BC_RIGHT;
    }

    switch (m_iAlignment) {
    case PTR_BC_LEFT:
      // nothing to do
      break;
    case PTR_BC_CENTER:
      if ((PTR_CBC_CENTER & m_iCapAlignment) == 0) {
        m_iAlignment = PTR_BC_LEFT;
        break;
      }

      command = append(append(center, command), left);
      break;
    case PTR_BC_RIGHT:
      if ((PTR_CBC_RIGHT & m_iCapAlignment) == 0) {
        m_iAlignment = PTR_BC_LEFT;
        break;
      }

      command = append(append(right, command), left);
      break;
    default:
      if ((PTR_CBC_FREE & m_iCapAlignment) == 0) {
        // Stop printing
        throw new PrintBarCodeException(1005, "\"alignment\" parameter is illegal.");
      } else {
        if (m_iAlignment <= 0 || m_iAlignment + m_iWidth > m_iMaxWidth) {
          // Left position
          m_iAlignment = PTR_BC_LEFT;
          break;
        }

        command = append(append(free, command), freeReset);
      }
    }

    barStruct = new BarCodeCommandStruct();

    m_iWidth = tempObject.getWidth() / m_iResolution;
    m_iHeight = tempObject.getHeight();

    barStruct.setCommand(command);
    barStruct.setWidth(m_iWidth);
    barStruct.setHeight(m_iHeight);
    barStruct.setAlignment(m_iAlignment);
    // The whole 2D symbol counts as below the line.
    barStruct.setAboveLine(0);
    barStruct.setBelowLine(tempObject.getHeight());

    if (m_bWithMargin) {
      barStruct.setLeftMargin(tempObject.getLeftMargin() / m_iResolution);
      barStruct.setRightMargin(tempObject.getRightMargin() / m_iResolution);
      // Top and bottom margins are not divided by m_iResolution.
      barStruct.setTopMargin(tempObject.getTopMargin());
      barStruct.setBottomMargin(tempObject.getBottomMargin());
    }else {
      barStruct.setLeftMargin(0);
      barStruct.setRightMargin(0);
      barStruct.setTopMargin(0);
      barStruct.setBottomMargin(0);
    }

    return barStruct;
  }

  /**
   * Generates a barcode rotatated  print command
   *
   * @param barstruct  BarCodeCommandStruct
   * @throws IllegalParameterException Illegal parameter.
   * @throws PrintBarCodeException Printing is not possible.
   */
  protected BarCodeCommandStruct getRotateCommand(BarCodeCommandStruct barstruct)
                          throws IllegalParameterException, PrintBarCodeException {
    byte[] command = barstruct.getCommand();
    byte[] printcommand = new byte[0];

    // Zeroed once the margin has been folded into the page width, so it is not fed twice.
    int iRightMaarginTmp = barstruct.getRightMargin();

    switch (m_iRotateMode) {
    case PTR_RP_NORMAL:
      printcommand  = command;
      break;

    case PTR_RP_RIGHT90:
      if (m_iWidth + barstruct.getRightMargin() > m_iMaxWidth ) {
      }

      // Order: feed the left margin, enter page mode in direction 3, bar code, exit, then feed any
      // right margin that did not fit.
      printcommand = append(printcommand, getUnitFeedCommand(barstruct.getLeftMargin()));

      if (m_iWidth + iRightMaarginTmp > m_iMaxWidth) {
        // Too wide with the margin: the page width leaves it out, and it is fed after exit
        // instead.
        printcommand = append(printcommand, getPageCommand_Enter(0, barstruct.getAboveLine(), (byte) 3));
      }
      else {
        printcommand = append(printcommand,  getPageCommand_Enter(barstruct.getRightMargin(), barstruct.getAboveLine(), (byte) 3));

        iRightMaarginTmp = 0;
      }

      printcommand = append(printcommand, command);
      printcommand = append(printcommand, getPageCommand_Exit());

      if ( iRightMaarginTmp != 0 ) {
        printcommand = append(printcommand, getUnitFeedCommand(iRightMaarginTmp));
      }
      break;

    case PTR_RP_LEFT90:
      // A right margin that does not fit is fed before page mode. The left margin is fed after
      // exit.
      if (m_iWidth + iRightMaarginTmp > m_iMaxWidth ) {
        printcommand = append(printcommand, getUnitFeedCommand(iRightMaarginTmp));
        iRightMaarginTmp = 0;
      }

      printcommand = append(printcommand, getPageCommand_Enter(iRightMaarginTmp, barstruct.getAboveLine(), (byte) 1));
      printcommand = append(printcommand, command);
      printcommand = append(printcommand, getPageCommand_Exit());
      printcommand = append(printcommand, getUnitFeedCommand(barstruct.getLeftMargin()));
      break;

    case PTR_RP_ROTATE180:
      byte[] leftCommand =  { 27, 123, 1 };
      byte[] rightCommand = { 27, 123, 0 };

      // The bar code must sit between leftCommand and rightCommand in this order.
      printcommand = append(printcommand, leftCommand);
      printcommand = append(printcommand, command);
      printcommand = append(printcommand, rightCommand);
      break;

    default:
      throw new PrintBarCodeException(-1, "Rotate mode is invality.");
    }

    barstruct.setCommand(printcommand);

    return barstruct;
  }

  /**
   * Generates a page mode command
   *
   * @param iLeftMargin  Margin added to the bar code width for the print area
   * @param iAboveLine   Feed amount before printing
   * @param pageNumber   Print direction in page mode
   *                     (1 and 3 use the maximum height as the page width)
   */
  protected byte[] getPageCommand_Enter(int iLeftMargin, int iAboveLine, byte pageNumber)  {
    byte[] commandEnter = new byte[0];
    // Directions 1 and 3 print sideways, so the maximum height serves as the page width.
    int iPageWidth      = m_iMaxWidth;

    if ( pageNumber == 1 || pageNumber == 3 ) {
      iPageWidth = m_iMaxHeight;
    }

    byte[] commandFontSize = { 27, 87};
    // Each value goes as low byte then high byte. Width 200 plus margin 10 gives 210, 0. Totals
    // above 65535 wrap.
    byte[] commandStart    = { 0, 0, 0, 0, (byte) (iPageWidth % 256), (byte) (iPageWidth / 256), (byte) ((m_iWidth + iLeftMargin) % 256), (byte) ((m_iWidth + iLeftMargin) / 256)};
    byte[] commandFlag     = { 27, 76};
    byte[] commandDirect   = { 27, 84, pageNumber};
    byte[] commandPosition = { 29, 36, 0, 0};

    byte[] commandAbove    = getUnitFeedCommand(iAboveLine);

    // Pieces are sent in this order, ending with the feed by iAboveLine.
    commandEnter = append(commandEnter, commandFontSize);
    commandEnter = append(commandEnter, commandStart);
    commandEnter = append(commandEnter, commandFlag);
    commandEnter = append(commandEnter, commandDirect);
    commandEnter = append(commandEnter, commandPosition);
    commandEnter = append(commandEnter, commandAbove);

    return commandEnter;
  }

  /**
   * Generates a standard mode command
   *
   * @return the command returning to standard mode
   */
    protected byte[] getPageCommand_Exit() {
    return new byte[]{ 12};
  }

  /**
   * Generate a command UnitFeed
   *
   * @param  iUnitFeed  Send size
   * @return the unit feed command
   */
  protected byte[] getUnitFeedCommand(int iUnitFeed) {
    byte[] commandUnitFeed = new byte[0];
    // (byte)-1 is 255 as an unsigned byte, the largest single feed.
    byte[] command    = { 27, 74, (byte)-1};

    // A negative amount is clamped, giving an empty result.
    if (iUnitFeed < 0) {
      iUnitFeed = 0;
    }

    // 600 gives feeds of 255, 255 and 90. 510 gives two feeds. 0 gives an empty array.
    int   iLoopCount = iUnitFeed / 255;
    int   iLastCount = iUnitFeed % 255;

    for (int i = 0; i < iLoopCount; i++) {
      commandUnitFeed = append(commandUnitFeed, command);
    }

    if ( iLastCount != 0 ) {
      // Changing command here is fine, because append copied it each time.
      command[2] = (byte) iLastCount;
      commandUnitFeed = append(commandUnitFeed, command);
    }

    return commandUnitFeed;
  }

  /**
   * Join two instances of byte[]
   * @param byte1 The instance of byte[] which will be put a front side.
   * @param byte2 The instance of byte[] which will be put a back side.
   * @return The instance of byte[] which both byte[] instance were joined
   */
  protected byte[] append(byte[] byte1, byte[] byte2) {
    int len1 = byte1.length;
    int len2 = byte2.length;

    // A new array is built every call and neither input is changed. A null input throws
    // NullPointerException.
    byte temp[] = new byte[len1 + len2];

    System.arraycopy(byte1, 0, temp, 0, len1);
    System.arraycopy(byte2, 0, temp, len1, len2);

    return temp;
  }
}
