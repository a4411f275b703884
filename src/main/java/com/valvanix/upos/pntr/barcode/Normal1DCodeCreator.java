/*
 * Turns bar-code text into a printer byte command for ten symbology codes, and sizes each symbol
 * from a requested width in dots. Callers set height, width, maximum width, font, text position
 * and symbology through the setters, then call createBarCodeCommand, which dispatches on
 * m_iSymbologyType to a per-symbology method. Each of those runs the same order: checkParameter_*
 * validates the settings and data, checkSize_* picks a module size from 2 to 6 and overwrites
 * m_iWidth with the width actually used, checkQuietZone stores the margins, and generateCommand
 * builds the bytes. For Codabar, Code93 and Code128 the data check also counts symbols into
 * m_iWideCount or m_iCode128Length, and the size step reads that count. getWidth, getLeftMargin
 * and getRightMargin therefore report the last symbol built.
 */
package com.valvanix.upos.pntr.barcode;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.Base1DCode;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.ErrorExtendedConst;

/**
 * State is not reset between calls: m_iWidth is the requested width before a create call and the
 * computed width after it, so a second call without setWidth starts from the previous result.
 */
public class Normal1DCodeCreator implements Base1DCode {
	/**
	 * Width tables indexed by module size; only indexes 2 to 6 are read, because sizes below 2 are
	 * never chosen. ITF width is CONST[m] + WIDTH[m] * digit count, e.g. m = 2 with 4 digits gives
	 * 17 + 16 * 4 = 81 dots.
	 */
	private static final int[] ITF_PROP_CONST = { 0, 9, 17, 26, 34, 43, 52 };
	private static final int[] ITF_PROP_WIDTH = { 0, 9, 16, 25, 32, 41, 50 };
	/**
	 * Codabar uses MWIDE per character counted in m_iWideCount and NWIDE per other character,
	 * minus the module size; see checkSize_Codabar.
	 */
	private static final int[] CODABAR_PROP_MWIDE = { 0, 14, 25, 39, 50, 64, 78 };
	private static final int[] CODABAR_PROP_NWIDE = { 0, 12, 22, 34, 44, 56, 68 };
	/**
	 * Code39 uses this per-character width for the data plus two more characters, minus the module
	 * size.
	 */
	private static final int[] CODE39_PROP = { 0, 16, 29, 45, 58, 74, 90 };

	// CODE_A_SHIFT: one character of set B inside set A; CODE_B_SHIFT: one character of set A inside set B
	protected static final int CODE_A = 1, CODE_B = 2, CODE_C = 3, CODE_A_SHIFT = 4, CODE_B_SHIFT = 5;
	
/**
 * m_iAdjustor is added to every computed width and is 0 here. m_iWideCount and m_iCode128Length
 * are written by the data checks and read by the size methods, so a check must run before its size
 * method. The int[6] arrays are replaced in the constructor.
 */
protected int m_iAdjustor = 0, m_iMin_UPC_EAN_Code93_Code128 = 2,
			m_iMax_UPC_EAN_Code93_Code128 = 6,
			m_aiITF_PROP_CONST[] = new int[6],
			m_aiITF_PROP_WIDTH[] = new int[6], m_iMin_ITF = 2, m_iMax_ITF = 6,
			m_aiCODABAR_PROP_MWIDE[] = new int[6],
			m_aiCODABAR_PROP_NWIDE[] = new int[6], m_iMin_Codabar = 2,
			m_iMax_Codabar = 6,
			m_aiCODE39_PROP[] = new int[6], m_iMin_Code39 = 2,
			m_iMax_Code39 = 6, m_iWideCount = 0, m_iCode128Length = 0;
	
	/**
	 * m_iMaxWidth starts at 0, so checkHeightWidth rejects any positive width until setMaxWidth is
	 * given a value at least as large. The defaults for font, text and symbology (1, -11, 101) are
	 * values their setters accept.
	 */
	protected int m_iHeight = 0, m_iWidth = 0, m_iMaxHeight = 0,
			m_iMaxWidth = 0, m_iLeftMargin = 0, m_iRightMargin = 0, m_iFontHeight_FONTA = 24,
			m_iFontHeight_FONTB = 17, m_iFontHeight_FONTC = 16, m_iFont = 1,
			m_iText = -11, m_iSymbologyType = 101;	

  /**
   * The table fields end up pointing at the shared static arrays, so an element written through
   * one instance is seen by every instance. Each maximum module size is the array length minus
   * one, which is 6 for every table.
   */
  public Normal1DCodeCreator() {
    this.m_aiITF_PROP_CONST = ITF_PROP_CONST;
    this.m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH;
    this.m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE;
    this.m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE;
    this.m_aiCODE39_PROP = CODE39_PROP;
    this.m_iMin_UPC_EAN_Code93_Code128 = 2;
    this.m_iMin_ITF = 2;
    this.m_iMin_Codabar = 2;
    this.m_iMin_Code39 = 2;
    this.m_iMax_UPC_EAN_Code93_Code128 = 6;
    this.m_iMax_ITF = (this.m_aiITF_PROP_CONST.length - 1);
    this.m_iMax_Codabar = (this.m_aiCODABAR_PROP_MWIDE.length - 1);
    this.m_iMax_Code39 = (this.m_aiCODE39_PROP.length - 1);
  }
	
	/**
	 * Returns the stored height for the three codes setFont accepts (1, 2, 4) and 0 for any other
	 * value.
	 */
	public int getFontHeight(int font) {
		int fontHeight = 0;
		switch (font) {
		case 1:
			fontHeight = m_iFontHeight_FONTA;
			break;
		case 2:
			fontHeight = m_iFontHeight_FONTB;
			break;
		case 4:
			fontHeight = m_iFontHeight_FONTC;
			break;
		}
		return fontHeight;
	}
	
	public int getLeftMargin() {
		return m_iLeftMargin;
	}
	
	public int getRightMargin() {
		return m_iRightMargin;
	}
	
	/**
	 * generateCommand turns these codes 1, 2 and 4 into the font byte values 0, 1 and 2.
	 */
	public void setFont(int font) throws IllegalParameterException {
		if (font == 1 || font == 2 || font == 4)
			m_iFont = font;
		else
			throw new IllegalParameterException(-1004, "Can't use the font type.");
	}
	
	/**
	 * generateCommand turns these codes -11, -12 and -13 into the position byte values 0, 1 and 2.
	 */
	public void setText(int text) throws IllegalParameterException {
		if (text == -11 || 
			text == -12 ||
			text == -13) {
			m_iText = text;
		}
		else {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "textPosition");
		}
	}
	
	/**
	 * Accepts exactly the codes createBarCodeCommand dispatches on; 123 takes the Code128 path
	 * after converting {C digit pairs.
	 */
	public void setSymbologyType(int symbology) throws IllegalParameterException {
		if (symbology == 101 ||
			symbology == 102 ||
			symbology == 103 ||
			symbology == 104 ||
			symbology == 106 ||
			symbology == 107 ||
			symbology == 108 ||
			symbology == 109 ||
			symbology == 110 ||
			symbology == 123) {
			m_iSymbologyType = symbology;
		}
		else {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "symbology");
		}
	}
	
	public void setHeight(int height) throws IllegalParameterException {
		if (height < 0x01 || height > 0xFF)
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");

		// Heights above 0xFF are rejected here and again by checkHeightWidth. The command carries the
		// height in one byte.
		m_iHeight = height;
	}
	
	public int getHeight() {
		return m_iHeight;
	}
	
	public void setWidth(int width) throws IllegalParameterException {
		if (width < 0x00 && width > m_iMaxWidth)
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");

		// The bound against m_iMaxWidth is enforced later by checkHeightWidth, which every
		// checkParameter_* method calls.
		m_iWidth = width;
	}
	
	public int getWidth() {
		return m_iWidth;
	}
	
	public void setMaxHeight(int height) throws IllegalParameterException {
		if (height >= 0)
			m_iMaxHeight = height;
		else
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");
	}
	
	public void setMaxWidth(int width) throws IllegalParameterException {
		if (width >= 0)
			m_iMaxWidth = width;
		else
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
	}
	
	/**
	 * data is the raw symbol text, and null is rejected before dispatch. Exceptions come from
	 * validation or from parsing, both of which run before checkSize_*, so a failed call leaves
	 * m_iWidth and the margins as they were.
	 */
	public byte[] createBarCodeCommand(byte[] data) throws IllegalParameterException, 
																	PrintBarCodeException {
		byte[] rtnData = new byte[0];
		if (data == null)
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "data");
		switch (m_iSymbologyType) {
		case 101:
			rtnData = createBarCodeCommand_UPCA(data);
			break;
		case 102:
			rtnData = createBarCodeCommand_UPCE(data);
			break;
		case 103:
			rtnData = createBarCodeCommand_EAN8(data);
			break;
		case 104:
			rtnData = createBarCodeCommand_EAN13(data);
			break;
		case 106:
			rtnData = createBarCodeCommand_ITF(data);
			break;
		case 107:
			rtnData = createBarCodeCommand_Codabar(data);
			break;
		case 108:
			rtnData = createBarCodeCommand_Code39(data);
			break;
		case 109:
			rtnData = createBarCodeCommand_Code93(data);
			break;
		case 110:
			rtnData = createBarCodeCommand_Code128(data);
			break;
		case 123:
			rtnData = createBarCodeCommand_Code128_Parsed(data);
			break;
		default:
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "symbology");
		}
		return rtnData;
	}
	
	public void setMinimumModuleSize(int moduleSize) {
		
	}
	
	/**
	 * 95 modules in all. For example, a width of 400 gives a module of 400 / 95 = 4, a width of
	 * 380, and margins of 44 and 28 dots.
	 */
	protected byte[] createBarCodeCommand_UPCA(byte[] data) throws IllegalParameterException, PrintBarCodeException {
		int barcodeType = 0;
		int adjustor = 0;
		int codeNum = 0;
		int leftMarginModule = 0;
		int rightMarginModule = 0;

		barcodeType = 65;
		leftMarginModule = 11;
		rightMarginModule = 7;
		adjustor = m_iAdjustor;
		codeNum = 95;

		checkParameter_UPCA(data);
		int iModuleSize = checkSize_UPC_EAN_Code93_Code128(data, codeNum);
		checkQuietZone(leftMarginModule, rightMarginModule, iModuleSize);
		return generateCommand(data, (byte)barcodeType, iModuleSize);
	}
	
	/**
	 * 51 modules. The data must be 11 or 12 digits starting with '0' and is sent as given.
	 */
	protected byte[] createBarCodeCommand_UPCE(byte[] data) throws IllegalParameterException, PrintBarCodeException {
		int barcodeType = 0;
		int adjustor = 0;
		int codeNum = 0;
		int leftMarginModule = 0;
		int rightMarginModule = 0;

		barcodeType = 66;
		leftMarginModule = 11;
		rightMarginModule = 7;
		adjustor = m_iAdjustor;
		codeNum = 51;

		checkParameter_UPCE(data);
		int iModuleSize = checkSize_UPC_EAN_Code93_Code128(data, codeNum);
		checkQuietZone(leftMarginModule, rightMarginModule, iModuleSize);
		return generateCommand(data, (byte)barcodeType, iModuleSize);
	}
	
	/**
	 * 67 modules with a 7-module margin on each side.
	 */
	protected byte[] createBarCodeCommand_EAN8(byte[] data) throws IllegalParameterException, PrintBarCodeException {
		int barcodeType = 0;
		int adjustor = 0;
		int codeNum = 0;
		int leftMarginModule = 0;
		int rightMarginModule = 0;

		barcodeType = 68;
		leftMarginModule = 7;
		rightMarginModule = 7;
		adjustor = m_iAdjustor;
		codeNum = 67;

		checkParameter_EAN8(data);
		int iModuleSize = checkSize_UPC_EAN_Code93_Code128(data, codeNum);
		checkQuietZone(leftMarginModule, rightMarginModule, iModuleSize);
		return generateCommand(data, (byte)barcodeType, iModuleSize);
	}
	
	/**
	 * Uses the same 95 modules and 11/7 margins as UPC-A, but takes 12 or 13 digits.
	 */
	protected byte[] createBarCodeCommand_EAN13(byte[] data) throws IllegalParameterException, PrintBarCodeException {
		int barcodeType = 0;
		int adjustor = 0;
		int codeNum = 0;
		int leftMarginModule = 0;
		int rightMarginModule = 0;

		barcodeType = 67;
		leftMarginModule = 11;
		rightMarginModule = 7;
		adjustor = m_iAdjustor;
		codeNum = 95;

		checkParameter_EAN13(data);
		int iModuleSize = checkSize_UPC_EAN_Code93_Code128(data, codeNum);
		checkQuietZone(leftMarginModule, rightMarginModule, iModuleSize);
		return generateCommand(data, (byte)barcodeType, iModuleSize);
	}	
	
	/**
	 * Even digit counts from 2 to 254; the width comes from the ITF tables, not from a module
	 * count.
	 */
	protected byte[] createBarCodeCommand_ITF(byte[] data) throws IllegalParameterException, PrintBarCodeException {
		int barcodeType = 0;
		int adjustor = 0;
		int codeNum = 0;
		int leftMarginModule = 0;
		int rightMarginModule = 0;

		barcodeType = 70;
		leftMarginModule = 10;
		rightMarginModule = 10;

		checkParameter_ITF(data);
		int iModuleSize = checkSize_ITF(data);
		checkQuietZone(leftMarginModule, rightMarginModule, iModuleSize);
		return generateCommand(data, (byte)barcodeType, iModuleSize);
	}
	
	/**
	 * The Codabar data check must run before checkSize_Codabar, because it sets m_iWideCount.
	 */
	protected byte[] createBarCodeCommand_Codabar(byte[] data) throws IllegalParameterException, PrintBarCodeException {
	  int barcodeType = 0;
	  int adjustor = 0;
	  int codeNum = 0;
	  int leftMarginModule = 0;
	  int rightMarginModule = 0;

	  barcodeType = 71;
	  leftMarginModule = 10;
	  rightMarginModule = 10;

	  checkParameter_Codabar(data);
	  int iModuleSize = checkSize_Codabar(data);
	  checkQuietZone(leftMarginModule, rightMarginModule, iModuleSize);
	  return generateCommand(data, (byte)barcodeType, iModuleSize);
	}
	
	/**
	 * The width depends only on data length, via CODE39_PROP.
	 */
	protected byte[] createBarCodeCommand_Code39(byte[] data) throws IllegalParameterException, PrintBarCodeException {
		int barcodeType = 0;
		int adjustor = 0;
		int codeNum = 0;
		int leftMarginModule = 0;
		int rightMarginModule = 0;

		barcodeType = 69;
		leftMarginModule = 10;
		rightMarginModule = 10;

		checkParameter_Code39(data);
		int iModuleSize = checkSize_Code39(data);
		checkQuietZone(leftMarginModule, rightMarginModule, iModuleSize);
		return generateCommand(data, (byte)barcodeType, iModuleSize);
	}
	
	/**
	 * checkDataCode93 must precede checkSize_Code93, because the module count uses the
	 * m_iWideCount it leaves.
	 */
	protected byte[] createBarCodeCommand_Code93(byte[] data) throws IllegalParameterException, PrintBarCodeException {
		int barcodeType = 0;
		int adjustor = 0;
		int codeNum = 0;
		int leftMarginModule = 0;
		int rightMarginModule = 0;

		barcodeType = 72;
		leftMarginModule = 10;
		rightMarginModule = 10;

		checkParameter_Code93(data);
		int iModuleSize = checkSize_Code93(data);
		checkQuietZone(leftMarginModule, rightMarginModule, iModuleSize);
		return generateCommand(data, (byte)barcodeType, iModuleSize);
	}
	
	/**
	 * checkDataCode128 sets m_iCode128Length, which checkSize_Code128 turns into a module count.
	 */
	protected byte[] createBarCodeCommand_Code128(byte[] data) throws IllegalParameterException,
			PrintBarCodeException {
		int barcodeType = 0;
		int adjustor = 0;
		int codeNum = 0;
		int leftMarginModule = 0;
		int rightMarginModule = 0;

		barcodeType = 73;
		leftMarginModule = 10;
		rightMarginModule = 10;

		checkParameter_Code128(data);
		int iModuleSize = checkSize_Code128(data);
		checkQuietZone(leftMarginModule, rightMarginModule, iModuleSize);
		return generateCommand(data, (byte)barcodeType, iModuleSize);
	}
	
	/**
	 * Rewrites each {C section written as decimal digit pairs into one raw character per pair,
	 * then builds the result as plain Code128. For "{C1234" the loop copies "{C", turns "12" and
	 * "34" into characters 12 and 34, and passes those three parts on. The raw text is validated
	 * first, where digits pass set C because they are below 100, and the converted text is
	 * validated again inside createBarCodeCommand_Code128, whose symbol count sets the width.
	 */
	protected byte[] createBarCodeCommand_Code128_Parsed(byte[] data) throws IllegalParameterException,
		PrintBarCodeException {
	  String pszChange;

	  // check the data
	  checkParameter_Code128(data);

	  Object bfor = null;
	  Object aft = null;
	  String pszCheckBuff = new String(data);

	  boolean bFiltered = false;
	  int index = 0;
	  byte[] parsedData;
	  String cmpStr1 = new String("{C");
	  String cmpStr2 = new String("{1");
	  String cmpStr3 = new String("{");
	  int iESC_Index_1, iESC_Index_2, iESC_Index_3;
	  iESC_Index_1 = iESC_Index_2 = iESC_Index_3 = 0;
	  StringBuffer afterData = new StringBuffer();
	  // index is the next unprocessed position, and bFiltered is true while a converted section is
	  // open; if it is still true when another {C is found anywhere ahead, the data is rejected.
	  do {
	    // 1) find ESC_CODE (Check whether two ESC_CODES are inputed.)
	    if ((iESC_Index_1 = pszCheckBuff.indexOf(cmpStr1, index)) != -1) {
	      if (bFiltered) { // two ESC_CODES are inputed -> error
	        throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
	      }
	      bFiltered = true;
	      // copy before the ESC_CODE
	      afterData.append(pszCheckBuff.substring(index, iESC_Index_1 + 2));
	      // Same as index = iESC_Index_1 + 2, so scanning resumes right after {C.
	      index += (iESC_Index_1 + 2) - index;
	    } else {
	      if (!bFiltered) { // No ESC_CODE -> don't convert
	        afterData.append(pszCheckBuff.substring(index, pszCheckBuff.length()));
	        break;
	      } else {
	        // 2) convert CODE_C until the next ESC_Code is found.
	        // pad an odd length with a leading zero (E.g. 123 to 0123)
	        iESC_Index_2 = pszCheckBuff.indexOf(cmpStr2, index);
	        iESC_Index_3 = pszCheckBuff.indexOf(cmpStr3, index);
	        // A marker that is not found is treated as sitting at the end, so Math.min picks the
	        // other marker or the end of the text.
	        if (iESC_Index_2 == -1) {
	          iESC_Index_2 = pszCheckBuff.length();
	        }
	        if (iESC_Index_3 == -1) {
	          iESC_Index_3 = pszCheckBuff.length();
	        }
	        // Get minimum ESC_Code location (ex. {1, {B etc...)
	        int iESC_Index = Math.min(iESC_Index_2, iESC_Index_3);
	        // When a plain '{' comes first, as in {B, the section closes and later text is copied
	        // untouched; a {1 keeps it open, so digits after an FNC1 are converted as well.
	        if (iESC_Index != iESC_Index_2) {
	          bFiltered = false;
	        }
	        pszChange = pszCheckBuff.substring(index, iESC_Index);
	        StringBuffer changeSB = new StringBuffer();
	        // 3) Change data between two ESC_Codes (ex. 79 => chr(79))
	        if (((pszChange.length() % 2) != 0)) {
	          pszChange = new StringBuffer().append("0").append(pszChange).toString();
	        }
	        for (int i = 0; i < pszChange.length();) {
	          StringBuffer bcBuff = new StringBuffer();
	          // Each pair is parsed as a decimal number, so digit pairs give 0 to 99; a
	          // non-numeric pair makes parseInt throw, which is reported as illegal data.
	          String bytestring = pszChange.substring(i, i + 2);
	          try {
	            bcBuff.append((char)Integer.parseInt(bytestring));
	            i += 2;
	          } catch (Exception e) {
	            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
	          }
	          changeSB.append(bcBuff);
	        }
	        afterData.append(changeSB);
	        // A {1 is written back whole and both characters are skipped; a lone '{' is written
	        // and only it is skipped, so the letter after it is copied on the next pass.
	        if (iESC_Index != (pszCheckBuff.length())) {
	          // combine new ESC code
	          if (bFiltered) {
	            afterData.append(cmpStr2);
	            index = iESC_Index + 2;
	          } else {
	            afterData.append(cmpStr3);
	            index = iESC_Index + 1;
	          }
	        } else {
	          // The section ran to the end of the input, so the loop ends.
	          index = iESC_Index;
	        }
	      }
	    }
	  } while (index < pszCheckBuff.length());
	  
	  parsedData = createBarCodeCommand_Code128(afterData.toString().getBytes());

	  return parsedData;
	}
	
	protected void checkParameter_UPCA(byte[] data) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkDataNum(data);
		checkLength(data.length, 11, 12);
	}
	
	/**
	 * The length is checked before data[0] is read, so an empty array is rejected rather than
	 * indexed.
	 */
	protected void checkParameter_UPCE(byte[] data) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkLength(data.length, 11, 12);
		if (data[0] != '0')
			throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
		checkDataNum(data);
	}
	
	protected void checkParameter_EAN8(byte[] data) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkDataNum(data);
		checkLength(data.length, 7, 8);
	}
	
	protected void checkParameter_EAN13(byte[] data) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkDataNum(data);
		checkLength(data.length, 12, 13);
	}
	
	/**
	 * Odd lengths are rejected after the range check, so 3 or 5 digits fail.
	 */
	protected void checkParameter_ITF(byte[] data) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkDataNum(data);
		checkLength(data.length, 2, 254);

		if (data.length % 2 == 1)
			throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
					"\"data\" parameter is illegal.");
	}
	
	/**
	 * checkLength runs first, so the first and last bytes exist when checkDataCodabar reads them.
	 */
	protected void checkParameter_Codabar(byte[] data) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkLength(data.length, 2, 255);
		checkDataCodabar(data);
	}
	
	/**
	 * The character check runs before the length check; an empty array passes the loop and is then
	 * rejected by the minimum of 1.
	 */
	protected void checkParameter_Code39(byte[] data) throws IllegalParameterException,
			PrintBarCodeException {
		checkHeightWidth();
		checkDataCode39(data);
		checkLength(data.length, 1, 255);
	}
	
	protected void checkParameter_Code93(byte[] data) throws IllegalParameterException,
	PrintBarCodeException {
		checkHeightWidth();
		checkDataCode93(data);
		checkLength(data.length, 1, 255);
	}
	
	/**
	 * The minimum of 2 matches the two-byte start code that checkDataCode128 also requires.
	 */
	protected void checkParameter_Code128(byte[] data) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkDataCode128(data);
		checkLength(data.length, 2, 255);
	}
	
	/**
	 * A height that was never set stays 0 and passes this check.
	 */
	protected void checkHeightWidth() throws IllegalParameterException {
		if (m_iHeight > 0xFF)
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");

		if (m_iWidth > m_iMaxWidth)
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
	}
	
	/**
	 * Both bounds are inclusive.
	 */
	protected void checkLength(int dataLength, int minDataLength, int maxDataLength) 
																throws PrintBarCodeException {
		if (dataLength < minDataLength || dataLength > maxDataLength)
			throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
	}
	
	/**
	 * Only ASCII '0' to '9' pass; an empty array passes too, so callers pair this with
	 * checkLength.
	 */
	protected void checkDataNum(byte[] data) throws PrintBarCodeException {
		for (int i = 0; i < data.length; i++)
			if (data[i] < '0' || data[i] > '9') {
				throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
						"\"data\" parameter is illegal.");
			}
	}
	
	/**
	 * Digits, '$' and '-' count as narrow, while ':', '/', '.', '+' and A to D count as wide. A to
	 * D are allowed only at either end, so "A12B" passes with m_iWideCount = 2.
	 */
	protected void checkDataCodabar(byte[] data) throws PrintBarCodeException {
		m_iWideCount = 0;
		for (int i = 0; i < data.length; i++) {
			if (data[i] < '0' || data[i] > '9') {
				if (data[i] >= 'A' && data[i] <= 'D') {
					if (i != 0 && i != data.length - 1)
						throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
								"\"data\" parameter is illegal.");
					m_iWideCount++;
				} 
				else if (data[i] == ':' || data[i] == '/' || data[i] == '.' || data[i] == '+') 
					m_iWideCount++;
				else if (data[i] != '$' && data[i] != '-') 
					throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
			}
		}

		// The first and the last byte must both be one of A to D.
		if (data[0] >= 'A' && data[0] <= 'D' && data[data.length - 1] >= 'A'
				&& data[data.length - 1] <= 'D') {
			// 正常
		}
		else {
			throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
		}
	}
	
	/**
	 * The range '-' to '9' covers '-', '.', '/' and the digits; A to Z, space, '$', '%' and '+'
	 * are also accepted, and lowercase is rejected.
	 */
	protected void checkDataCode39(byte[] data) throws PrintBarCodeException {
		for (int i = 0; i < data.length; i++)
			if ((data[i] < '-' || data[i] > '9') && (data[i] < 'A' || data[i] > 'Z')
					&& data[i] != ' ' && data[i] != '$' && data[i] != '%' && data[i] != '+') {
				throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
						"\"data\" parameter is illegal.");
			}
	}
	
	protected void checkDataCode93(byte[] data) throws PrintBarCodeException {
	  m_iWideCount = 0;
	  for (int i = 0; i < data.length; i++) {
		// Java bytes are signed, so values 0x80 to 0xFF arrive negative and fail data[i] < 0.
		if (data[i] < 0 || data[i] > 127) {
			throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
		} 
		else if ((data[i] >= 0x00 && data[i] <= 0x1F) || (data[i] >= 0x21 && data[i] <= 0x23)
				|| (data[i] >= 0x26 && data[i] <= 0x2A) || (data[i] == 0x2C)
				|| (data[i] >= 0x3A && data[i] <= 0x40) || (data[i] >= 0x5B && data[i] <= 0x7F)) {
			// Characters in these ranges count 18 modules in checkSize_Code93. Space, '$', '%',
			// '+', '-', '.', '/', digits and A to Z count 9.
			m_iWideCount++;
		}
	  }
	}
	
	/**
	 * '{' plus one code byte is a control symbol; any other byte is one data symbol, checked
	 * against the current set. Every symbol, including the opening set select, adds one to
	 * m_iCode128Length.
	 */
	protected void checkDataCode128(byte[] data) throws PrintBarCodeException {
	  int i;
	  int iCodeType = 0;
	  boolean bShift = false;
	  // data must start with {A, {B or {C
	  if ((data.length < 2) || (data[0] != '{') || ((data[0] == '{') && !((data[1] == 'A') || (data[1] == 'B') || (data[1] 		== 'C')))) {
	    throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
	  }
	  m_iCode128Length = 0;
	  for (i = 0; i < data.length; i++) {
		if ((data[i] < 0) || (data[i] > 127)) {
			throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
		} 
		else {
			// '{' opens an escape, and the next byte is read as its code; a '{' in the last
			// position has nothing to read, so it is rejected.
			if ((data[i] == '{') && (!bShift)) {
				if (i == (data.length - 1)) {
					throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
				}
				bShift = true;

			} else {
				boolean bCount = false;
				if (bShift) {
					// shift code
					bShift = false;
					switch ((data[i] & 0xFF)) {
					// Selecting the set already in use is rejected, as is A while a set-A
					// character is pending and B while a set-B character is pending.
					case 'A': // CODE_A select
						if (iCodeType != CODE_A && iCodeType != CODE_B_SHIFT) {
							iCodeType = CODE_A;
							m_iCode128Length++;
						} else {
							throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
						}
						break;
					case 'B': // CODE_B select
						if (iCodeType != CODE_B && iCodeType != CODE_A_SHIFT) {
							iCodeType = CODE_B;
							m_iCode128Length++;
						} else {
							throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
						}
						break;
					case 'C': // CODE_C select
						if (iCodeType != CODE_C) {
							iCodeType = CODE_C;
							m_iCode128Length++;
						} else {
							throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
						}
						break;
					// S is rejected in set C.
					case 'S': // SHIFT ( CODE_A <-> CODE_B only )
						if (iCodeType == CODE_A || iCodeType == CODE_B_SHIFT) {
							iCodeType = CODE_A_SHIFT;
							m_iCode128Length++;
						} else if (iCodeType == CODE_B || iCodeType == CODE_A_SHIFT) {
							iCodeType = CODE_B_SHIFT;
							m_iCode128Length++;
						} else {
							throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
						}
						break;
					// FNC1 is allowed in every set, including C.
					case '1': // FNC1
						m_iCode128Length++;
						bCount = true;
						break;
					// FNC2 to FNC4 are rejected in set C.
					case '2': // FNC2
					case '3': // FNC3
					case '4': // FNC4
						if (iCodeType != CODE_C) {
							m_iCode128Length++;
							bCount = true;
						} else {
							throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
						}
						break;
					// "{{" stands for a literal '{' and is allowed only in set B.
					case '{':
						if (iCodeType == CODE_B) {
							m_iCode128Length++;
							bCount = true;
						} else {
							throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
						}
						break;
					default:
						throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
					}
				} else {
					// nomal code
					// check the Code_A data
					if (((iCodeType == CODE_A) || (iCodeType == CODE_B_SHIFT)) && (data[i] >= 96)) {
						throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
					}
					// check the Code_B data
					if (((iCodeType == CODE_B) || (iCodeType == CODE_A_SHIFT)) && (data[i] <= 31)) {
						throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
					}
					// In set C each byte is one symbol with a value of 0 to 99, so raw digit bytes
					// (48 to 57) also pass; the parsed path relies on this.
					if (iCodeType == CODE_C) {
						if (data[i] >= 100) {
							throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
						}
					}
					bShift = false;
					m_iCode128Length++;
					bCount = true;
				}
				// for shift code
				if (bCount) {
					// A shift lasts for exactly one counted symbol: {A, {S, 'a' checks 'a' under
					// set-B rules and then returns to set A.
					if (iCodeType == CODE_A_SHIFT) {
						iCodeType = CODE_A;
					} else if (iCodeType == CODE_B_SHIFT) {
						iCodeType = CODE_B;

					}
				}
			}
		}
	  }
	}
	
	/**
	 * Integer division picks the largest module whose moduleNum modules fit, clamped to 2 to 6,
	 * and the resulting width is written back. A width of 100 with 95 modules gives 1, raised to
	 * 2, so m_iWidth becomes 190, wider than requested.
	 */
	protected int checkSize_UPC_EAN_Code93_Code128(byte[] data, int moduleNum) throws IllegalParameterException {
		int iMax;

		// m_iMaxWidth has no effect.
		iMax = m_iWidth;

		int iModuleSize = (iMax - m_iAdjustor) / moduleNum;

		if (iModuleSize < m_iMin_UPC_EAN_Code93_Code128)
			iModuleSize = m_iMin_UPC_EAN_Code93_Code128;
		else if (iModuleSize > m_iMax_UPC_EAN_Code93_Code128)
			iModuleSize = m_iMax_UPC_EAN_Code93_Code128;

		m_iWidth = iModuleSize * moduleNum + m_iAdjustor;

		return iModuleSize;
	}

	protected int checkSize_ITF(byte[] data) throws IllegalParameterException {
		int iModuleSize, iMax, iIndex = 0;

		// m_iMaxWidth has no effect.
		iMax = m_iWidth;

		// largest module size whose total width fits, but not below the minimum
		for (iModuleSize = m_iMax_ITF; iModuleSize > m_iMin_ITF; iModuleSize--) {
			int sum;
			if ((sum = (m_aiITF_PROP_CONST[iModuleSize] + m_aiITF_PROP_WIDTH[iModuleSize]
					* data.length + m_iAdjustor)) <= iMax)
				break;
		}

		// If no size fits, the loop stops at the minimum of 2 and the width is computed for it
		// anyway: 4 digits with a 60-dot request give 81.
		m_iWidth = m_aiITF_PROP_CONST[iModuleSize] + m_aiITF_PROP_WIDTH[iModuleSize] * data.length
				+ m_iAdjustor;

		return iModuleSize;
	}
	
	protected int checkSize_Codabar(byte[] data) throws IllegalParameterException {
		int iModuleSize, iMax, iIndex = 0;

		// m_iMaxWidth has no effect.
		iMax = m_iWidth;

		// largest module size whose total width fits, but not below the minimum
		for (iModuleSize = m_iMax_Codabar; iModuleSize > m_iMin_Codabar; iModuleSize--) {
			int sum;
			if ((sum = (m_aiCODABAR_PROP_MWIDE[iModuleSize] * m_iWideCount
					+ m_aiCODABAR_PROP_NWIDE[iModuleSize] 
					* (data.length - m_iWideCount) - iModuleSize + m_iAdjustor)) <= iMax) {
				break;
			}
		}

		// For "A12B" with two wide characters, every size from 6 to 3 is too wide for a request of
		// 100, and size 2 gives 25 * 2 + 22 * 2 - 2 = 92.
		m_iWidth = m_aiCODABAR_PROP_MWIDE[iModuleSize] * m_iWideCount
				+ m_aiCODABAR_PROP_NWIDE[iModuleSize]
				* (data.length - m_iWideCount) - iModuleSize + m_iAdjustor;

		return iModuleSize;
	}
	
	protected int checkSize_Code39(byte[] data) throws IllegalParameterException {
		int iModuleSize, iMax, iIndex = 0;

		// m_iMaxWidth has no effect.
		iMax = m_iWidth;

		// largest module size whose total width fits, but not below the minimum
		for (iModuleSize = m_iMax_Code39; iModuleSize > m_iMin_Code39; iModuleSize--) {
			int sum;
			if ((sum = (m_aiCODE39_PROP[iModuleSize] * (data.length + 2) - iModuleSize + m_iAdjustor)) <= iMax) {
				break;
			}
		}

		// "ABC" at size 2 gives 29 * 5 - 2 = 143.
		m_iWidth = m_aiCODE39_PROP[iModuleSize] * (data.length + 2) - iModuleSize + m_iAdjustor;

		return iModuleSize;
	}
	
	protected int checkSize_Code93(byte[] data) throws IllegalParameterException {
		// module count of the whole symbol
		return checkSize_UPC_EAN_Code93_Code128(data, ((data.length - m_iWideCount + 2) * 9 + 
																m_iWideCount * 18 + 19));
	}
	
	protected int checkSize_Code128(byte[] data) throws IllegalParameterException {
		// module count of the whole symbol
		return checkSize_UPC_EAN_Code93_Code128(data, m_iCode128Length * 11 + 24);
	}

	/**
	 * Margins are in dots: modules times module size, so ITF at size 3 gets 30 on each side.
	 */
	protected void checkQuietZone(int leftMarginModule, int rightMarginModule, int moduleSize) {
		m_iLeftMargin = leftMarginModule * moduleSize;
		m_iRightMargin = rightMarginModule * moduleSize;
	}
	
	/**
	 * Five commands that each start with 0x1D, 16 header bytes in all, followed by the data. The
	 * length is a single byte, which holds the checkLength maxima of 254 and 255.
	 */
	protected byte[] generateCommand(byte[] data, byte symbology, int moduleSize) {
		byte[] rtnData = new byte[0];
		byte[] tmpData;
		
		// Bar code height
		byte[] ESCFS_BARCODE_HEIGHT = { 0x1D, 0x68, 0x00 };
		// Bar code width
		byte[] ESCFS_BARCODE_WIDTH = { 0x1D, 0x77, 0x00 };
		// HRI Font type
		byte[] ESCFS_BARCODE_FONT = { 0x1D, 0x66, 0x00 };
		// HRI character position
		byte[] ESCFS_BARCODE_HRICHAR = { 0x1D, 0x48, 0x00 };
		// Bar code type
		byte[] ESCFS_BARCODE_TYPE = { 0x1D, 0x6B, 0x00, 0x00 };

		// bar code height
		ESCFS_BARCODE_HEIGHT[2] = (byte) m_iHeight;
		// bar code module width
		ESCFS_BARCODE_WIDTH[2] = getByWidth(moduleSize);
		
		// HRI Font
		switch (m_iFont) {
		// Any value other than 1, 2 or 4 leaves the byte at 0; setFont admits only these three.
		case 1:
			ESCFS_BARCODE_FONT[2] = 0;
			break;
		case 2:
			ESCFS_BARCODE_FONT[2] = 1;
			break;
		case 4:
			ESCFS_BARCODE_FONT[2] = 2;
			break;
		}
		// HRI position
		switch (m_iText) {
		// The -13, -12 and -11 codes become position bytes 2, 1 and 0; any other value leaves 0.
		case -13:
			ESCFS_BARCODE_HRICHAR[2] = 2;
			break;
		case -12:
			ESCFS_BARCODE_HRICHAR[2] = 1;
			break;
		case -11:
			ESCFS_BARCODE_HRICHAR[2] = 0;
			break;
		}
		// Bar code type.
		ESCFS_BARCODE_TYPE[2] = symbology;
		// Bar code data length.
		ESCFS_BARCODE_TYPE[3] = (byte) data.length;

		// Order is height, width, font, text position, then type and length, then data; 12 UPC-A
		// digits give 16 + 12 = 28 bytes.
		tmpData = append(rtnData, ESCFS_BARCODE_HEIGHT);
		tmpData = append(tmpData, ESCFS_BARCODE_WIDTH);
		tmpData = append(tmpData, ESCFS_BARCODE_FONT);
		tmpData = append(tmpData, ESCFS_BARCODE_HRICHAR);
		tmpData = append(tmpData, ESCFS_BARCODE_TYPE);
		rtnData = append(tmpData, data);

		return rtnData;
	}
	
	/**
	 * Module sizes 2 to 6 fit in a byte unchanged.
	 */
	protected byte getByWidth(int intWidth) {
		return (byte) intWidth;
	}
	
	/**
	 * Returns a new array with data1 followed by data2, and neither input is modified.
	 */
	protected byte[] append(byte[] data1, byte[] data2) {
		int data1Len, data2Len, allLen;
	  
		data1Len = data1.length;
		data2Len = data2.length;
		allLen = data1Len + data2Len;
	  
		byte[] rtnData = new byte[allLen];
		
		System.arraycopy(data1, 0, rtnData, 0, data1Len);
		System.arraycopy(data2, 0, rtnData, data1Len, data2Len);
		
		return rtnData;
	}
}
