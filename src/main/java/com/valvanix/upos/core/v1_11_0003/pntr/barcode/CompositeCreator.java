/*
 * Turns a composite barcode request into printer command bytes. The input is split at a "\|"
 * separator into a PDF417 part and a linear part, and each part is validated. The linear command
 * is emitted first and the PDF417 command is appended after it. Setters store width, height, font,
 * text position, resolution, print area and HRI font size in fields, and each setter range-checks
 * its value. Each linear builder calls checkSize, which passes both parts and these settings to
 * GS1DataCodeInfo and overwrites module width, width and height with the computed values. Each
 * builder then sets quiet zones and encodes through generateCommand_GS1. The PDF417 builder reuses
 * the module width left by the linear build, so the linear part must be built first.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.upos.pntr.barcode.Normal1DCodeCreator;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;

/**
 * Symbology values carry 0xC9 in their high 16 bits and a variant code in the low 16 bits;
 * createBarCodeCommand checks the first and switches on the whole value.
 */
public class CompositeCreator extends Normal1DCodeCreator implements Base2DCode
{
  /**
   * 0x5C is a backslash and 0x7C a vertical bar. The pair "\|" separates the two components, and
   * SeparateCompositeData also treats a doubled backslash specially.
   */
  protected final int COMPOSITE_SEPARATER_1 = 0x5C;
  protected final int COMPOSITE_SEPARATER_2 = 0x7C;

  /**
   * Top and bottom margins are set to the module width by checkQuietZone() and read back through
   * the getters.
   */
  protected int m_iBottomMargin = 0;
  protected int m_iTopMargin = 0;

  /**
   * Written by checkSize from the computed module size. It is then used for quiet zones and sent
   * as the module-size parameter in generateCommand_GS1.
   */
  protected int m_iModuleWidth = 0;

  /**
   * Defaults of 16; the flexible setters accept only 8 to 32.
   */
  protected int m_iFontHeight_Flexible_FONTA = 16;
  protected int m_iFontHeight_Flexible_FONTB = 16;

  /**
   * Resolution, print area and HRI font size are checked only for being non-negative, then passed
   * unchanged into the size calculation in checkSize.
   */
  protected int m_iPrintDpiX = 0;

  protected int m_iPrintDpiY = 0;

  protected int m_iPrintAreaX = 0;

  protected int m_iPrintAreaY = 0;

  protected int m_iHRIFontSizeX = 0;

  /**
   * Besides being passed to the size calculation, this value is subtracted from the computed
   * height in checkSize.
   */
  protected int m_iHRIFontSizeY = 0;

  /**
   * Holds the bytes before the separator; these are validated and encoded as PDF417.
   */
  protected byte[] m_aby1stBarCodeData = null;

  /**
   * Holds the bytes after the separator; these are validated and encoded by the linear builder
   * chosen from the symbology.
   */
  protected byte[] m_aby2ndBarCodeData = null;

  protected static final int PTR_PDF_NUM_MODULES = 17;
  protected static final int PTR_PDF_MAX_ROWS = 90;
  protected static final int PTR_PDF_MAX_COLUMNS = 30;

  /**
   * Bounds the pattern loop in checkParameter_UPCE and matches the six rows of upce11Types.
   */
  protected final int UPCE11TYPECOUNT = 6;

  // Allowed digit ranges per position for each 11-digit UPC-E pattern
  protected char upce11Types[][][] = {
    {{'0','0'},{'0','9'},{'0','9'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','9'},{'0','9'},{'0','9'}},
    {{'0','0'},{'0','9'},{'0','9'},{'1','1'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','9'},{'0','9'},{'0','9'}},
    {{'0','0'},{'0','9'},{'0','9'},{'2','2'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','9'},{'0','9'},{'0','9'}},
    {{'0','0'},{'0','9'},{'0','9'},{'3','9'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','9'},{'0','9'}},
    {{'0','0'},{'0','9'},{'0','9'},{'0','9'},{'1','9'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','9'}},
    {{'0','0'},{'0','9'},{'0','9'},{'0','9'},{'0','9'},{'1','9'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'5','9'}}
  };

  /**
   * Package-private, so instances can only be created from inside this package.
   */
  CompositeCreator()
  {
    super();
  }

    /**
     * Arithmetic shift of the masked value. For 0xC90065 this gives 0xC9, which
     * createBarCodeCommand compares against 0x00C9.
     */
    protected int HIWORD(int value)
    {
      return ((value & 0xFFFF0000) >> 16);
    }

    /**
     * Keeps the low 16 bits, for example 0x0065 from 0xC90065.
     */
    protected int LOWORD(int value)
    {
      return value & 0x0000FFFF;
    }

  public int getBottomMargin()
	{
		return m_iBottomMargin;
	}

  public int getTopMargin()
	{
		return m_iTopMargin;
	}

  /**
   * Builds the composite command: the linear component followed by
   * the PDF417 component.
   */
  public byte[] createBarCodeCommand(byte[] data) throws IllegalParameterException, PrintBarCodeException
  {
    byte[] command = new byte[0];
    byte[] command1 = new byte[0];
    byte[] command2 = new byte[0];

    // Parameter check
    if (data == null)
    {
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "data");
    }

    // Clears both parts first, so a failure in the split cannot leave the previous call's data for
    // checkSize to read.
    m_aby1stBarCodeData = new byte[0];
    m_aby2ndBarCodeData = new byte[0];

    // Rejects values outside the composite family before parsing. A value such as 0xC90069 passes
    // this test but still fails at the default branch below.
    if(HIWORD(m_iSymbologyType) != 0x00C9)
    {
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "symbology");
    }

    // Must run before any check or builder, because all of them read the two part arrays this call
    // fills.
    SeparateCompositeData(data);

    // The PDF417 part is validated before the linear build, so bad 2D data fails before any size
    // calculation.
    checkParameter_PDf417(m_aby1stBarCodeData);

    // Each case passes only the linear part. The two values for GS1_S_O share one builder, as do
    // the two values for GS1_E_S.
    switch(m_iSymbologyType)
    {
      case 0xC90065: //  COMPOS_UPCA:
      {	/* 0-9 (Length = 11) */
        command = createBarCodeCommand_UPC_A(m_aby2ndBarCodeData);
         
        break;
      }

      case 0xC90066: //  COMPOS_UPCE:
      {	/* 0-9 (Length = 6, 11) */
        command = createBarCodeCommand_UPC_E(m_aby2ndBarCodeData);
         
        break;
      }

      case 0xC90067: //  COMPOS_EAN8:
      {	/* 0-9 (Length = 7) */
        command = createBarCodeCommand_EAN_8(m_aby2ndBarCodeData);
         
        break;
      }

      case 0xC90068: // COMPOS_EAN13:
      {	/* 0-9 (Length = 12) */
        command = createBarCodeCommand_EAN_13(m_aby2ndBarCodeData);
         
        break;
      }

      case 0xC90078: // COMPOS_GS1_128:
      {
        command = createBarCodeCommand_GS1_128(m_aby2ndBarCodeData);
         
        break;
      }

      case 0xC90083: // COMPOS_GS1:
      {
        command = createBarCodeCommand_GS1(m_aby2ndBarCodeData);
        
        break;
      }

      case 0xC90084: // COMPOS_GS1_E:
      {
        command = createBarCodeCommand_GS1_E(m_aby2ndBarCodeData);
        
        break;
      }

      case 0xC90085: // COMPOS_GS1_S_O:
      case 0xC901FD: // COMPOS_GS1_S_O:
      {
        command = createBarCodeCommand_GS1_S_O(m_aby2ndBarCodeData);
         
        break;
      }

      case 0xC90086: // COMPOS_GS1_E_S:
      case 0xC901FE: // COMPOS_GS1_E_S:
      {
        command = createBarCodeCommand_GS_E_S(m_aby2ndBarCodeData);
         
        break;
      }

      case 0xC901FA: // COMPOS_GS1_T:
      {
        command = createBarCodeCommand_GS1_T(m_aby2ndBarCodeData);
         
        break;
      }

      case 0xC901FB: // COMPOS_GS1_L:
      {
        command = createBarCodeCommand_GS1_L(m_aby2ndBarCodeData);
         
        break;
      }

      case 0xC901FC: // COMPOS_GS1_S:
      {
        command = createBarCodeCommand_GS1_S(m_aby2ndBarCodeData);
         
        break;
      }

      default:
      {
        throw new IllegalParameterException(
          ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "symbology");
      }
    }

    command = append(command,command1);
    command = append(command,command2);

    // PDF417 goes last. Its builder does not call checkSize, so it reuses the m_iModuleWidth
    // computed by the linear builder above.
    command = append(
      command, createBarCodeCommand_PDF417(m_aby1stBarCodeData));

    return command;
  }

  public int getHeight()
	{
		return m_iHeight;
	}

  public int getLeftMargin()
	{
		return m_iLeftMargin;
	}

	public int getRightMargin()
	{
		return m_iRightMargin;
	}

  public int getWidth()
	{
		return m_iWidth;
	}

  /**
   * The range is 0 to m_iMaxHeight inclusive, so setMaxHeight must be called first. checkSize
   * later replaces this value with the computed height.
   */
  public void setHeight(int height)
    throws IllegalParameterException
  {
    if(!(0<=height && height<=m_iMaxHeight)){
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");
    }

    m_iHeight = height;
  }

  /**
   * Zero is accepted, and after that setHeight admits only 0.
   */
  public void setMaxHeight(int maxHeight)
    throws IllegalParameterException
  {
    if(maxHeight < 0){
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");
    }

    m_iMaxHeight = maxHeight;
  }

  /**
   * setWidth checks against this limit, and so do checkHeightWidth and the GS1 parameter checks.
   */
  public void setMaxWidth(int maxWidth)
    throws IllegalParameterException
  {
    if(maxWidth < 0) {
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
    }

    m_iMaxWidth = maxWidth;
  }

  public void setMinimumModuleSize( int moduleSize )
	{
	}

  /**
   * The range is 0 to m_iMaxWidth inclusive. checkSize later overwrites the stored width with the
   * computed width.
   */
  public void setWidth(int width)
    throws IllegalParameterException
  {
    if(!(0<=width && width <=m_iMaxWidth) ){
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
    }

    m_iWidth = width;
  }

  /**
   * Font 1 maps to FONTA and 2 to FONTB. Any other value, including the accepted font 4, returns
   * 0. The flexible heights are not read here.
   */
  public int getFontHeight(int fontType)
	{
    int result = 0;

	switch(fontType)
    {
      case 1:
      {
        result = m_iFontHeight_FONTA;

        break;
      }

      case 2:
      {
        result = m_iFontHeight_FONTB;

        break;
      }

      default:
        break;
    }

    return result;
  }

  /**
   * Fonts 1, 2 and 4 pass. generateCommand_GS1 sends 1 and 2 as attribute bytes 1 and 2 and sends
   * 4 as 0.
   */
  public void setFont(int font) throws IllegalParameterException
  {
    if(
      (font != 1)
      && (font != 2)
      && (font != 4)){
      throw new IllegalParameterException(
        -1004, "Can't use the font type.");
    }

    m_iFont = font;
  }

  /**
   * Accepts exactly the fourteen values handled by the switch in createBarCodeCommand.
   */
  public void setSymbologyType(int symbologyType)
    throws IllegalParameterException
  {
    if(
      (symbologyType!=0xC90067) //  COMPOS_EAN8:
        && (symbologyType!=0xC90068) //  COMPOS_EAN13:
        && (symbologyType!=0xC90065) //  COMPOS_UPCA:
        && (symbologyType!=0xC90066) //  COMPOS_UPCE:
        && (symbologyType!=0xC90083) //  COMPOS_GS1:
        && (symbologyType!=0xC901FA) //  COMPOS_GS1_T:
        && (symbologyType!=0xC901FC) //  COMPOS_GS1_S:
        && (symbologyType!=0xC901FD) //  COMPOS_GS1_S_O:
        && (symbologyType!=0xC90085) //  COMPOS_GS1_S_O:
        && (symbologyType!=0xC901FB) //  COMPOS_GS1_L:
        && (symbologyType!=0xC90084) //  COMPOS_GS1_E:
        && (symbologyType!=0xC901FE) //  COMPOS_GS1_E_S:
        && (symbologyType!=0xC90086) //  COMPOS_GS1_E_S:
        && (symbologyType!=0xC90078) //  COMPOS_GS1_128:
      ){
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "symbology");
    }

    m_iSymbologyType = symbologyType;
  }

  /**
   * Accepts -11, -12 or -13. In generateCommand_GS1, -11 forces the text attribute byte to 0; the
   * other two keep the font-derived value.
   */
  public void setText(int textPosition)
    throws IllegalParameterException
  {
    if(
      (textPosition!=-11)
        && (textPosition!=-12)
        && (textPosition!=-13)
    ){
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "textPosition");
    }

    m_iText = textPosition;
  }

  public void setPrintDpiX(int dpiX)
    throws IllegalParameterException
  {
    if(dpiX >= 0) {
      m_iPrintDpiX = dpiX;
    } else {
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "PrintDpiX");
    }
  }

  public void setPrintDpiY(int dpiY)
    throws IllegalParameterException
  {
    if(dpiY >= 0) {
      m_iPrintDpiY = dpiY;
    } else {
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "PrintDpiY");
    }
  }

  public void setPrintAreaX(int areaX)
    throws IllegalParameterException
  {
    if(areaX >= 0) {
      m_iPrintAreaX = areaX;
    } else {
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "PrintAreaX");
    }
  }

  public void setPrintAreaY(int areaY)
    throws IllegalParameterException
  {
    if(areaY >= 0) {
      m_iPrintAreaY = areaY;
    } else {
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "PrintAreaY");
    }
  }

  public void setHRIFontSizeX(int sizeX)
    throws IllegalParameterException
  {
    if(sizeX >= 0) {
      m_iHRIFontSizeX = sizeX;
    } else {
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "HRIFontSizeX");
    }
  }

  public void setHRIFontSizeY(int sizeY)
    throws IllegalParameterException
  {
    if(sizeY >= 0) {
      m_iHRIFontSizeY = sizeY;
    } else {
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "HRIFontSizeY");
    }
  }

  /**
   * Inclusive range 8 to 32. An out-of-range value throws and leaves the previous height in place.
   */
  public void setFlexible_FONTA(int fontHeight)
    throws IllegalParameterException
  {
    if(8 <= fontHeight && fontHeight <= 32)
      m_iFontHeight_Flexible_FONTA = fontHeight;
    else
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Flexible_FONTA");
  }

  public void setFlexible_FONTB(int fontHeight)
    throws IllegalParameterException
  {
    if(8 <= fontHeight && fontHeight <= 32)
      m_iFontHeight_Flexible_FONTB = fontHeight;
    else
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Flexible_FONTB");
  }

  /*
   * Splits the data at the single "\|" separator into the PDF417 part
   * and the linear part.
   */
  protected void SeparateCompositeData(byte[] abyData)
    throws IllegalParameterException, PrintBarCodeException
  {
    int iCount1st = 0;
    int iCount2nd = 0;

    int iCompositSeparaterFlag = 0;
    int iDataSize = abyData.length;

    // Counts markers over each adjacent byte pair: "\|" adds 1 and "\\" adds 2. The i + 1 test
    // keeps the last byte from pairing past the end.
    for (int i = 0; i < iDataSize; i++)
    {
      if (i + 1 < iDataSize)
      {
        if((COMPOSITE_SEPARATER_1 == abyData[i] ) 
          && (COMPOSITE_SEPARATER_2 == abyData[i+1] ))
        {
          iCompositSeparaterFlag++;
        }
        else if((COMPOSITE_SEPARATER_1 == abyData[i] ) 
          && (COMPOSITE_SEPARATER_1 == abyData[i+1] ))
        {
          iCompositSeparaterFlag += 2;
        }
      }
    }

    // Only input with exactly one "\|" and no doubled backslash passes. Empty input or input
    // without the separator counts 0 and fails.
    if(iCompositSeparaterFlag != 1)
    {
      throw new PrintBarCodeException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
    }

    int iIndex = 0;

    // Finds the separator's position. Reading i + 1 stays in bounds because the count above proved
    // a full pair exists before the end.
    for(int i = 0; i < iDataSize; i++)
    {
      if((COMPOSITE_SEPARATER_1 == abyData[i])
        && (COMPOSITE_SEPARATER_2 == abyData[i+1])
      )
      {
        iCount1st = i;

        break;
      }
    }

    // Example: "abc\|12345678901" is 16 bytes. The separator is at 3, so the first part gets 3
    // bytes and the second gets 16 - 3 - 2 = 11.
    m_aby1stBarCodeData = new byte[iCount1st];
    m_aby2ndBarCodeData = new byte[iDataSize - iCount1st - 2];

    int i = 0; iIndex = 0;
    // Copies the first part. When a doubled backslash is seen, its first byte is skipped and one
    // backslash is copied.
    while(i < iCount1st){
      if(i+1 < iCount1st
        && COMPOSITE_SEPARATER_1 == abyData[i]
        && COMPOSITE_SEPARATER_1 == abyData[i+1])
        i++;

      m_aby1stBarCodeData[iIndex] = abyData[i];

      iIndex++;
      i++;
    }

    // Starts two bytes past the separator so that neither "\" nor "|" enters the linear part.
    i = iCount1st + 2; 
    iIndex = 0;
    while(i < abyData.length){
      if(i+1 < abyData.length
        && COMPOSITE_SEPARATER_1 == abyData[i]
        && COMPOSITE_SEPARATER_1 == abyData[i+1])
        i++;
      m_aby2ndBarCodeData[iIndex] = abyData[i];

      iIndex++;
      i++;
    }
  }

  /*
   * Builds the PDF417 component without a size check.
   */
  protected byte[] createBarCodeCommand_PDF417(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    // Function byte 'A' with n = '1' makes generateCommand_GS1 append the trailing print command.
    // Margins come from the module width already computed.
    byte[] command = new byte[0];
	  byte m = (byte) 'A';
    byte n = (byte) '1';

    checkQuietZone();

    command =
      generateCommand_GS1(data, n, m);

    return command;
  }

  /**
   * Requires exactly 7 data bytes and uses function byte 'A' with n = '0'. checkSize runs before
   * checkQuietZone, so the quiet zones use the computed module width.
   */
  protected byte[] createBarCodeCommand_EAN_8(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    byte[] command = new byte[0];
    byte m = 0;
    byte n = '0';
	  byte i = 'A';
    byte moduleCount = 'C';
    int headQZ = 7;
    int tailQZ = 7;

    checkHeightWidth();
	
		checkLength(data.length, 7, 7);
    checkDataNum(data);

	  checkSize();

    checkQuietZone( headQZ, tailQZ, m_iModuleWidth );
    
		command = generateCommand_GS1(data, n, i);

    return command;
  }

  protected byte[] createBarCodeCommand_EAN_13(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    byte[] command = new byte[0];
    byte m = 0;
    byte n = '0';
	  byte i = 'B';
    byte moduleCount = '_';
    // Head and tail quiet-zone counts passed with the module width. UPC-A and UPC-E use the same
    // 11 and 7.
    int headQZ = 11;
    int tailQZ = 7;
    checkHeightWidth();

	  checkLength(data.length, 12, 12);
    checkDataNum(data);

	  checkSize();

    checkQuietZone( headQZ, tailQZ, m_iModuleWidth );
    
	  command = generateCommand_GS1(data, n, i);

    return command;
  }


  /**
   * Exactly 11 data bytes, function byte 'C'.
   */
  protected byte[] createBarCodeCommand_UPC_A(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    byte[] command = new byte[0];
    byte m = 0;
    byte n = '0';
	  byte i = 'C';
    byte moduleCount = '_';
    int headQZ = 11;
    int tailQZ = 7;

    checkHeightWidth();

	  checkLength(data.length, 11,11);
    checkDataNum(data);

	  checkSize();

    checkQuietZone( headQZ, tailQZ, m_iModuleWidth );
    
	  command = generateCommand_GS1(data, n, i);

    return command;
  }

  protected byte[] createBarCodeCommand_UPC_E(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    byte[] command = new byte[0];
    byte m = 0;
    byte n = '0';
    byte i = 'D';
    byte moduleCount = '3';
    int headQZ = 11;
    int tailQZ = 7;

    checkHeightWidth();

    // An 11-digit UPC-E must start with '0' and switches the function byte from 'D' to 'E'. A
    // 6-digit value keeps 'D'.
    if(data.length == 11){
	  if(data[0] != '0'){
        throw new PrintBarCodeException(
          ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
	  }
      i = 'E';
    }

	  // Lengths other than 6 or 11 are rejected here, after the leading-digit test above.
	  if(data.length == 6 || data.length == 11){
	    checkParameter_UPCE(data);
	  }else{
      throw new PrintBarCodeException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
	  }

    checkSize();

    checkQuietZone( headQZ, tailQZ, m_iModuleWidth );

	  command = generateCommand_GS1(data, n, i);

    return command;
  }

  /**
   * 13 digits with function byte 'F'. The GS1_T and GS1_S builders use the same check and differ
   * only in their bytes 'G' and 'H'.
   */
  protected byte[] createBarCodeCommand_GS1(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    byte[] command = new byte[0];
    byte n = '0';
    byte i = 'F';

	  checkParameter_GS1(data);

    checkSize();

    checkQuietZone();

	  command = generateCommand_GS1(data, n, i);

    return command;
  }

  protected byte[] createBarCodeCommand_GS1_T(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    byte[] command = new byte[0];
    byte n = '0';
    byte i = 'G';

	  checkParameter_GS1(data);

    checkSize();

    checkQuietZone();

	  command = generateCommand_GS1(data, n, i);

    return command;
  }

  protected byte[] createBarCodeCommand_GS1_S(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    byte[] command = new byte[0];
    byte n = '0';
    byte i = 'H';

	  checkParameter_GS1(data);

    checkSize();

    checkQuietZone();

	  command = generateCommand_GS1(data, n, i);

    return command;
  }

  /**
   * The data check also requires a leading '0' or '1'. The GS1_S_O builder below shares this check
   * but uses byte 'I'.
   */
  protected byte[] createBarCodeCommand_GS1_L(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    byte[] command = new byte[0];
    byte n = '0';
    byte i = 'J';

	  checkParameter_GS1_L(data);

    checkSize();

    checkQuietZone();

	  command = generateCommand_GS1(data, n, i);

    return command;
  }

  protected byte[] createBarCodeCommand_GS1_S_O(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    byte[] command = new byte[0];
    byte n = '0';
    byte i = 'I';

	  checkParameter_GS1_L(data);

    checkSize();

    checkQuietZone();

	  command = generateCommand_GS1(data, n, i);

    return command;
  }

  /**
   * Expanded data, checked by checkParameter_GS1_E, function byte 'K'.
   */
  protected byte[] createBarCodeCommand_GS1_E(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    byte[] command = new byte[0];
    byte n = '0';
    byte i = 'K';

	  checkParameter_GS1_E(data);

    checkSize();

    checkQuietZone();

	  command = generateCommand_GS1(data, n, i);

    return command;
  }

  /**
   * Byte 'L' is the one value that makes generateCommand_GS1 add the width command.
   */
  protected byte[] createBarCodeCommand_GS_E_S(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    byte[] command = new byte[0];
    byte n = '0';
    byte i = 'L';

	  checkParameter_GS1_E_S(data);

    checkSize();

    checkQuietZone();

	  command = generateCommand_GS1(data, n, i);

    return command;
  }

  /**
   * Data checked by checkParameter_GS1_128, function byte 'M'.
   */
  protected byte[] createBarCodeCommand_GS1_128(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    byte[] command = new byte[0];
    byte n = '0';
    byte i = 'M';

	  checkParameter_GS1_128(data);

    checkSize();

    checkQuietZone();

	  command = generateCommand_GS1(data, n, i);

    return command;
  }

  /**
   * Only the width is compared with its limit; the height is not checked here.
   */
  protected void checkHeightWidth()
    throws IllegalParameterException
  {
	  if(m_iWidth > m_iMaxWidth){
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
    }
  }

  protected void checkParameter_UPCE(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    // Six-digit data goes to the inherited checkDataNum. Eleven-digit data must fit one of the
    // rows of upce11Types.
    if(data.length == 6)
    {
      checkDataNum(data);
    } 
    else if(data.length == 11)
    {
      boolean isMatchPattern = false;
      // Example: "01230000045" fails rows 0 to 2 at position 3, which holds '3'. Row 3 allows 3 to
      // 9 there, and positions 4 to 8 are all '0', so the loop stops on row 3.
      for( int iUpcs = 0; iUpcs < UPCE11TYPECOUNT; iUpcs++)
      {
        isMatchPattern = true;
        for( int j = 0 ; j < data.length ; j++)
        {
          // Each byte is compared with the low and high characters of its position. Every range
          // lies inside '0' to '9', so any non-digit fails the row.
          if(data[j] < upce11Types[iUpcs][j][0] 
            || data[j]  > upce11Types[iUpcs][j][1])
          {
              isMatchPattern = false;
          }
        }
        if( isMatchPattern )
        {
          break;
        }
      }

      if(!isMatchPattern)
      {
        throw new PrintBarCodeException(
          ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
      }
    }

	  else
    {
      throw new PrintBarCodeException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
	  }
  }

  protected void checkParameter_GS1(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    // Exactly 13 bytes, all digits. The width limit is checked again here.
    if(data.length != 13){
      throw new PrintBarCodeException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
	}

	  if(m_iWidth > m_iMaxWidth){
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
	}

	  for(int i = 0 ; i < data.length ; i++){
      if(data[i] < '0' ||  data[i]  > '9'){
          throw new PrintBarCodeException(
            ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
      }
	  }
  }

  protected void checkParameter_GS1_L(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    if(data.length != 13){
      throw new PrintBarCodeException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
	  }

	  if(m_iWidth > m_iMaxWidth){
      throw new IllegalParameterException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
	  }

	  if(('0' != data[0]) && ('1' != data[0]))
    {
	    throw new PrintBarCodeException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
	  }

	  for(int i = 1 ; i < data.length ; i++){
      if(data[i] < '0' || data[i] > '9'){
          throw new PrintBarCodeException(
            ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
      }
    }
  }

  /**
   * Length 2 to 255. The data begins with two digits, either bare or after '(', and the rest is
   * scanned from the index that follows them.
   */
  protected void checkParameter_GS1_E(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    int iDataLen = data.length;
	  int iCheckIdx = 0;
	  int i = 0;
    if(!(2 <= iDataLen && iDataLen <= 255)){
      throw new PrintBarCodeException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
    }

	  // Without '(', positions 0 and 1 must be digits. A length of at least 2 keeps index 1 in
	  // bounds.
	  if('(' != data[iCheckIdx]){
      if(!('0' <= data[iCheckIdx] && data[iCheckIdx] <= '9'))
      {
		    throw new PrintBarCodeException(
          ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
      }

      iCheckIdx++;

      if(!('0' <= data[iCheckIdx] && data[iCheckIdx] <= '9'))
      {
		    throw new PrintBarCodeException(
          ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
      }

      iCheckIdx++;
	  }else{
      iCheckIdx++;

      if(!('0' <= data[iCheckIdx] && data[iCheckIdx] <= '9')){
        throw new PrintBarCodeException(
          ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
      }

      iCheckIdx++;

      // After '(', a third byte may be missing. For example "(0" has length 2, index 2 is out of
      // range, and the input is rejected before it is read.
      if(iCheckIdx >= iDataLen || !('0' <= data[iCheckIdx] && data[iCheckIdx] <= '9')){
        throw new PrintBarCodeException(
          ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
      }

       iCheckIdx++;
    }

	// Allowed bytes are space through '"', '%' through '?', 'A' to 'Z', '_' and 'a' to 'z'. A ')'
	// after the two digits is accepted because it lies in the second range.
	for(i = iCheckIdx ; i < iDataLen ; i++){
      if((0x20 <= data[i]  && data[i]  <= 0x22)
        || (0x25 <= data[i]  && data[i]  <= 0x3F)
        || (0x41 <= data[i]  && data[i]  <= 0x5A)
        || ('_'  == data[i] )
        || (0x61 <= data[i]  && data[i]  <= 0x7A))
      {
          
      }
      else if((i+1) < iDataLen && (('{' == data[i]) && ('1' == data[i+1]))){
          // Steps past the '1' of a "{1" pair so it is not scanned on its own.
          i++;
      }
      else{
          throw new PrintBarCodeException(
            ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
      }
	  }
  }

  /**
   * Same prefix and character rules as checkParameter_GS1_E, but "{(" and "{)" are also accepted
   * besides "{1".
   */
  protected void checkParameter_GS1_E_S(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    int iDataLen = data.length;
	  int iCheckIdx = 0;
	  int i = 0;
    if(!(2 <= iDataLen && iDataLen <= 255)){
	  throw new PrintBarCodeException(
          ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
    }

	  if('(' != data[iCheckIdx]){
      if(!('0' <= data[iCheckIdx] && data[iCheckIdx] <= '9')){
		    throw new PrintBarCodeException(
          ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
      }
      iCheckIdx++;
      if(!('0' <= data[iCheckIdx] && data[iCheckIdx] <= '9')){
		    throw new PrintBarCodeException(
          ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
      }
       iCheckIdx++;
	  }else{
      iCheckIdx++;
      if(!('0' <= data[iCheckIdx] && data[iCheckIdx] <= '9')){
		    throw new PrintBarCodeException(
          ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
      }
      iCheckIdx++;
      if(iCheckIdx >= iDataLen || !('0' <= data[iCheckIdx] && data[iCheckIdx] <= '9')){
		    throw new PrintBarCodeException(
          ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
      }
       iCheckIdx++;
    }

	for(i = iCheckIdx ; i < iDataLen ; i++){
      if((0x20 <= data[i]  && data[i]  <= 0x22)
        || (0x25 <= data[i]  && data[i]  <= 0x3F)
        || (0x41 <= data[i]  && data[i]  <= 0x5A)
        || ('_'  == data[i] )
        || (0x61 <= data[i]  && data[i]  <= 0x7A))
      {
          
      }
      else if((i+1) < iDataLen)
      {
		    // Reached for a byte outside the allowed set that is not last. Only '{' followed by
		    // '1', '(' or ')' passes, and the pair is skipped together.
		    if((('{' == data[i]) && ('1' == data[i+1]))
            || (('{' == data[i]) && ('(' == data[i+1]))
            || (('{' == data[i]) && (')' == data[i+1])))
		    {
            i++;
		    }else{
              throw new PrintBarCodeException(
                ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
		    }
      }
      else
      {
          // A disallowed byte in the final position, a lone trailing '{' included, has no partner
          // and is rejected.
          throw new PrintBarCodeException(
            ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
      }
	  }
  }

  protected void checkParameter_GS1_128(byte[] data)
    throws IllegalParameterException, PrintBarCodeException
  {
    // Data length is limited to 255
    int iDataLen = data.length;
	  int iCheckIdx = 0;
	  int i = 0;

	  // Lengths 3 to 255 pass this test, but 3, 4 and 6 are rejected just below.
	  if(!(3 <= iDataLen && iDataLen <= 255)){
      throw new PrintBarCodeException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
	  }

	  if(iDataLen == 3 || iDataLen == 4 || iDataLen == 6){
      throw new PrintBarCodeException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
	  }

    for(i = iCheckIdx ; i < iDataLen ; i++){
      // Valid characters are 0x00-0x7F
      if(0<= data[i] && data[i] <= 0x7F)
      {
          
      }
      else
      {
          throw new PrintBarCodeException(
            ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
      }
      // Check the character following a control character
      if('{' == data[i]){
        // A '{' in the final position has no following control byte and is rejected.
        if(i >= data.length - 1){
          throw new PrintBarCodeException(
            ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        }

        if(!((0x31 ==  data[i+1])             // 1
            || (0x33 ==  data[i+1])           // 3
            || (0x7B ==  data[i+1])           // {
            || (0x28 ==  data[i+1])           // (
            || (0x29 ==  data[i+1])           // )
            || (0x2A ==  data[i+1])           // *
            )
        )
        {
            throw new PrintBarCodeException(
              ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        }

        // Rejects input where exactly one byte follows the pair. Example: "12{1X" has length 5,
        // the '{' is at 2, and 5 - 4 = 1.
        if(data.length - (i+2)  == 1){
          throw new PrintBarCodeException(
            ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        }

        // A '{' at index 0 or 1 is rejected.
        if(i < 2){
          throw new PrintBarCodeException(
            ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        }

        // Consumes the byte after '{' as well, so "{{" is read as one pair.
        i++;

	    }
    }
  }

  /**
   * Builds a series of 0x1D 0x28 0x6B sequences, each with a two-byte little-endian length, then
   * 0x34 and a function byte. The series is module size, optional width, text attribute, then the
   * data. For n equal to '1' a closing command with 0x51 is added.
   */
  protected byte[] generateCommand_GS1(byte[] data, byte n, byte i)
  {
    byte[] command = new byte[0];

	  int size = data.length;

	  byte head = (byte)(0x1D);
	  byte catF = (byte)(0x28);
	  byte catL = (byte)(0x6B);
	  byte ope = (byte)(0x34);

	  // The length covers the five bytes after it plus the data, low byte first. Example: 13 data
	  // bytes give 18, so the bytes are 0x12 and 0x00.
	  byte lh = (byte) ((size + 5) % 256);
	  byte ll = (byte) ((size + 5) / 256);

	  byte fn = (byte)(0x30);
	  byte cn = (byte)(0x50);

	  byte om = (byte)(0x30);

	  // The cast keeps the low 8 bits of the module width computed by checkSize.
	  byte dotheigth = (byte)(m_iModuleWidth);

	  // Low byte first. Example: a width of 600 gives 88 and 2.
	  byte wh = (byte) (m_iWidth % 256);
	  byte wl = (byte) (m_iWidth / 256);

	  byte ac = (byte)0x0;

	  switch(m_iFont)
	  {
      case 1:
        ac=(byte)(0x01);
        break;

      case 2:
        ac=(byte)(0x02);
        break;

      default:
        break;
	  }

	  // Applied after the font mapping, so text position -11 overrides any font attribute.
	  switch(m_iText)
	  {
      case -11:
        ac=(byte)(0x0);
        break;

      default:
        break;
	  }

	  byte[] command1 = new byte[] {
		  head, catF, catL,
		  (byte)(0x03), (byte)(0x00), ope, (byte)(0x43), dotheigth
	  };

	  byte[] command2 = new byte[] {
		  head, catF, catL,
		  (byte)(0x04), (byte)(0x00), ope, (byte)(0x47), wh, wl
	  };

	  byte[] command3 = new byte[] {
		  head, catF, catL,
		  (byte)(0x03), (byte)(0x00), ope, (byte)(0x48), ac
	  };

	  byte[] command4 = new byte[] {
		  head, catF, catL,
		  lh, ll, ope,
		  cn, fn, n, i
	  };

	  command = append(command, command1);

	  // 0x4C is 'L', the function byte used only by the GS1_E_S builder.
	  if(i == 0x4C)
	  {
		  command = append(command, command2);
	  }

	  command = append(command, command3);
	  command = append(command, command4);
	  command = append(command, data);



	  // 0x31 is '1', which only the PDF417 builder passes as n.
	  if(n == 0x31)
	  {
		  byte fn2 = (byte)(0x30);
		  byte cn2 = (byte)(0x51);

		  byte[] command5 = new byte[] {
			  head, catF, catL,
			  (byte)(0x03), (byte)(0x00), ope, cn2, fn2
		  };

		  command = append(command, command5);
	  }

	  return command;
  }

  protected void checkParameter_PDf417( byte[] data ) throws PrintBarCodeException
  {
	  int size = data.length;

	  // Accepts 3 to 2361 bytes, then checks each character.
	  if((3 <= size) && (size <= 2361))
	  {
      checkDataNum_PFD417(data);
	  }
	  else
    {
		  throw new PrintBarCodeException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
	  }

	  return;
  }

  protected void checkDataNum_PFD417( byte[] data ) throws PrintBarCodeException
  {
	  for(int i = 0 ; i < data.length ; i++)
    {
      // Same accepted set as the GS1 expanded scan: space through '"', '%' through '?', 'A' to
      // 'Z', '_' and 'a' to 'z'. Any other byte fails.
      if((0x20 <= data[i] && data[i] <= 0x22 ) 
        || (0x25 <= data[i] && data[i] <= 0x3F) 
        || (0x41 <= data[i] && data[i] <= 0x5A) 
        || ('_' == data[i]) 
        || (0x61 <= data[i] && data[i] <= 0x7A))
		  {
		 
		  }
		  else
      {
			  throw new PrintBarCodeException(
            ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
		  }
	  }
  }

  /*
   * Check the width and height of barcode.
   */
	protected void checkSize()
    throws IllegalParameterException, PrintBarCodeException
  {
    // Reads both separated parts and the current settings, so it depends on SeparateCompositeData
    // having run in the same call.
    CompositInputStruct	sCompositInput = new CompositInputStruct();
    BarcodeOutputStruct sBarcodeOutput = new 
      com.valvanix.upos.core.v1_11_0003.pntr.barcode.BarcodeOutputStruct();
    long				iResult = 0;

    // Create struct for calculating bar code size
    sCompositInput.iBarcodeType     =  m_iSymbologyType;
    // new String(byte[]) decodes with the platform default charset.
    sCompositInput.pPDFData         =  new String(m_aby1stBarCodeData);
    sCompositInput.pCompositData    =  new String(m_aby2ndBarCodeData);
    sCompositInput.iPDFDataSize     =  m_aby1stBarCodeData.length;
    sCompositInput.iCompositDataSize =  m_aby2ndBarCodeData.length;
    sCompositInput.iBarcodeSizeX    =  m_iWidth;
    sCompositInput.iBarcodeSizeY    =  m_iHeight;
    sCompositInput.iResolutionX     =  m_iPrintDpiX;
    sCompositInput.iResolutionY     =  m_iPrintDpiY;
    sCompositInput.iPrintAreaX      =  m_iPrintAreaX;
    sCompositInput.iPrintAreaY      =  m_iPrintAreaY;
    sCompositInput.iHRIFontSizeX    =  m_iHRIFontSizeX;
    sCompositInput.iHRIFontSizeY    =  m_iHRIFontSizeY;

    // Create Bar codes
    iResult = GS1DataCodeInfo.EncodeCompositBarcode( sCompositInput, sBarcodeOutput );
    // Any non-zero result from GS1DataCodeInfo.EncodeCompositBarcode is reported as data too large
    // for the form.
    if( iResult != 0 )
    {
      throw new PrintBarCodeException(
        ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" is too big to fit in the form.");
    }

    // Store the calculated bar code size
    m_iModuleWidth = sBarcodeOutput.iBarcodeModuleSize;
    // Overwrites the caller's width with the computed one. The next call's width checks therefore
    // see the computed value.
    m_iWidth       = sBarcodeOutput.iBarcodeSizeX;
    // Removes the HRI height, plus 2 more when an HRI font is set. Example: a computed height of
    // 120 with an HRI size of 24 becomes 96, then 94.
    m_iHeight      = sBarcodeOutput.iBarcodeSizeY -  m_iHRIFontSizeY;
    
    if(m_iHRIFontSizeY > 0)
    {
      m_iHeight = m_iHeight - 2;
    }
  }

  /**
   * Sets all four margins to one module width, using the value computed by the latest checkSize.
   */
  protected void checkQuietZone()
	{
		m_iLeftMargin   = m_iModuleWidth;
		m_iRightMargin  = m_iModuleWidth;
		m_iTopMargin    = m_iModuleWidth;
		m_iBottomMargin = m_iModuleWidth;
	}

  /**
   * Returns a new array of both inputs in order; the inputs themselves are left unchanged.
   */
  protected byte[] append(byte[] array1, byte[] array2)
	{
		int size1 = array1.length;
		int size2 = array2.length;
		byte[] sumArray = new byte[size1 + size2];
		System.arraycopy(array1, 0, sumArray, 0 , size1);
		System.arraycopy(array2, 0, sumArray, size1, size2);
		return sumArray;
	}
}
