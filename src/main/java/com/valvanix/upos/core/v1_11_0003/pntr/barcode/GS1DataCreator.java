/*
 * Turns GS1 barcode data into a printer byte command. Callers first configure the instance through
 * the setters, then call createBarCodeCommand, which picks one of five paths from
 * m_iSymbologyType. Each path validates the data, asks the native encoder (via GS1DataCodeInfo)
 * for a module size, resets the margins and builds the command bytes. The sizing step overwrites
 * m_iWidth, and on all paths but symbology 120 also m_iHeight, so a second call on the same
 * instance starts from the sizes the first call computed. setMaxWidth must be called before
 * setWidth.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;


public class GS1DataCreator implements Base1DCode{

    /**
     * getFontHeight returns these two values for font types 1 and 2.
     */
    protected int m_iFontHeight_FONTA = 24;
    protected int m_iFontHeight_FONTB = 17;
    protected int m_iFontHeight_Flexible_FONTA = 16;
    protected int m_iFontHeight_Flexible_FONTB = 16;

    /**
     * This stays 0 until setFont runs; generateCommand then sends font number 0, the same as for
     * font 1.
     */
    protected int m_iFont = 0;
    /**
     * This stays 0 until setText runs; generateCommand treats 0 like -11 and sends 0.
     */
    protected int m_iText = 0;
    /**
     * This is input to the encoder, but checkSize replaces it with the encoder's Y size less the
     * HRI font height.
     */
    protected int m_iHeight = 0;
    /**
     * The sizing calls overwrite this with the encoder's X size, so a later call sends the
     * computed width as its request.
     */
    protected int m_iWidth = 0;

    protected int m_iMaxHeight = 0;
    /**
     * This is the upper bound for setWidth and checkHeightWidth; while it is 0, only a width of 0
     * is accepted.
     */
    protected int m_iMaxWidth = 0;
    protected int m_iMinimumModuleSize = 0;
    /**
     * checkQuietZone sets both margins to 0, so the getters report 0 after any successful command
     * build.
     */
    protected int m_iLeftMargin = 0;
    protected int m_iRightMargin = 0;

    /**
     * This is the module size from the latest successful encode; generateCommand sends it as the
     * width byte.
     */
    protected int m_iModuleSize = 0;

    /**
     * These are passed unchanged to the native encoder as resolution, print area and HRI font
     * size.
     */
    protected int m_iPrintDpiX = 0;
    protected int m_iPrintDpiY = 0;
    protected int m_iPrintAreaX = 0;
    protected int m_iPrintAreaY = 0;
    protected int m_iHRIFontSizeX = 0;
    protected int m_iHRIFontSizeY = 0;

    /**
     * The default of 131 sends createBarCodeCommand down the createBarCodeCommand_GS1 path.
     */
    protected int m_iSymbologyType = 131;


    public GS1DataCreator() {}

    /**
     * Any type other than 1 or 2 gives 0 rather than an error.
     */
    public int getFontHeight(int iFontType){

        int iHeight = 0;

        switch (iFontType) {

            case 1:
                iHeight = m_iFontHeight_FONTA;
                break;
            case 2:
                iHeight = m_iFontHeight_FONTB;
                break;
            default:
                iHeight = 0;
                break;
        }

      return iHeight;
    }

    /**
     * Only 1 and 2 are accepted; anything else throws with code -1004 and leaves the current font
     * unchanged.
     */
    public void setFont(int iFont) throws IllegalParameterException {

        if(iFont != 1 && iFont != 2){
            throw new IllegalParameterException(-1004, "Can't use the font type.");
        }

        this.m_iFont = iFont;
    }

    /**
     * These five codes match the dispatch cases in createBarCodeCommand, so a stored value always
     * has a builder.
     */
    public void setSymbologyType(int	iSymbology) throws IllegalParameterException {

        switch (iSymbology) {
            case 120:
            case 131:
			case 132:
			case 506:
            case 507:
                break;

            default:
                throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "symbology");

        }

        this.m_iSymbologyType = iSymbology;
    }


    /**
     * The three positions map in generateCommand to text print values 0, 1 and 2.
     */
    public void setText(int	iTextPosition) throws IllegalParameterException {

        switch(iTextPosition){
            case -11:
            case -12:
            case -13:
                break;

            default:
                throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "textPosition");
        }

        this.m_iText = iTextPosition;
    }

    /**
     * This returns a new array on each call; the sizing step inside it rewrites m_iWidth,
     * m_iModuleSize and possibly m_iHeight even if later steps are not reached.
     */
    public byte[] createBarCodeCommand(byte[] abData) throws IllegalParameterException, PrintBarCodeException {

        byte[] abBarCodeCommand = new byte[] {};

        if(abData == null)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "data");
        }



        // The symbology codes map to system bytes as follows: 120 to 0x4a, 131 to 0x4b, 132 to
        // 0x4e, 506 to 0x4c and 507 to 0x4d. The default case is reached only if m_iSymbologyType
        // holds a value setSymbologyType would reject.
        switch(m_iSymbologyType){
		
            case 120:
                abBarCodeCommand = createBarCodeCommand_GS1_128(abData);
                break;
            case 131:
                abBarCodeCommand = createBarCodeCommand_GS1(abData);
                break;
            case 132:
                abBarCodeCommand = createBarCodeCommand_GS1_E(abData);
                break;			
			case 506:
				abBarCodeCommand = createBarCodeCommand_GS1_T(abData);
				break;
			case 507:
				abBarCodeCommand = createBarCodeCommand_GS1_L(abData);
				break;
            default:
                throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "symbology");
        }


        return abBarCodeCommand;
    }

    public int getHeight() {
        return m_iHeight;
    }

    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    public int getRightMargin() {
        return m_iRightMargin;
    }

    public int getWidth() {
        return m_iWidth;
    }

    /**
     * The range is 0..255 because generateCommand sends the height as a single byte.
     */
    public void setHeight(int iHeight)  throws IllegalParameterException {
        if(iHeight < 0 || iHeight > 255){
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");
        }
        m_iHeight = iHeight;
    }

    public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
        if (iMaxHeight < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");
        }
        m_iMaxHeight = iMaxHeight;
    }


    public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
        if (iMaxWidth < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
        }
        m_iMaxWidth = iMaxWidth;
    }



    public void setMinimumModuleSize(int iMinModuleSize) {}




    /**
     * The bound is the current m_iMaxWidth, so calling this before setMaxWidth rejects every width
     * above 0.
     */
    public void setWidth(int iWidth)  throws IllegalParameterException {

        if(0 > iWidth || iWidth > this.m_iMaxWidth){
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
        }

        m_iWidth = iWidth;
    }
    /**
     * Negative values are rejected; otherwise the value goes straight into the encoder input.
     */
    public void setPrintDpiX(int iPrintDpiX) throws IllegalParameterException {
        if (iPrintDpiX < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "PrintDpiX");
        }
        m_iPrintDpiX = iPrintDpiX;
    }


    public void setPrintDpiY(int iPrintDpiY) throws IllegalParameterException {
        if (iPrintDpiY < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "PrintDpiY");
        }
        m_iPrintDpiY = iPrintDpiY;
    }
    public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException {
        if (iPrintAreaX < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "PrintAreaX");
        }
        m_iPrintAreaX = iPrintAreaX;
    }


    public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException {
        if (iPrintAreaY < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "PrintAreaY");
        }
        m_iPrintAreaY = iPrintAreaY;
    }
    /**
     * The HRI Y size also reduces the height that checkSize computes; see the example there.
     */
    public void setHRIFontSizeX(int iHRIFontX) throws IllegalParameterException {
        if (iHRIFontX < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "HRIFontSizeX");
        }
        m_iHRIFontSizeX = iHRIFontX;
    }


    public void setHRIFontSizeY(int iHRIFontY) throws IllegalParameterException {
        if (iHRIFontY < 0) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "HRIFontSizeY");
        }
        m_iHRIFontSizeY = iHRIFontY;
    }



    /**
     * The steps run in order: validate, size through the composite encoder, reset margins, then
     * emit the command with system byte 0x4a. Validation runs first so bad data never reaches the
     * native call.
     */
    protected byte[] createBarCodeCommand_GS1_128(byte[] abData) throws IllegalParameterException, PrintBarCodeException {

        byte[]  abCommand = new byte[] {};
        int     iModuleSize = 0;
        byte    cSystem = 0x4a;
        int     iLeftMargin = 11;
        int     iRightMargin = 7;

        checkParameter_GS1_128(abData);

        // checkSize_128 updates m_iWidth and m_iModuleSize but, unlike checkSize, leaves m_iHeight
        // as set.
        iModuleSize = checkSize_128(abData);
        checkQuietZone(iLeftMargin, iRightMargin, iModuleSize);

        abCommand = generateCommand(abData, cSystem, iModuleSize);

        return abCommand;
    }

    /**
     * This path requires exactly 13 ASCII digits and uses system byte 0x4b.
     */
    protected byte[] createBarCodeCommand_GS1(byte[] abData) throws IllegalParameterException, PrintBarCodeException {

        byte[]  abCommand = new byte[] {};
        int     iModuleSize = 0;
        byte    cSystem = 0x4b;
        int     iLeftMargin = 11;
        int     iRightMargin = 7;

        checkParameter_GS1(abData);

        iModuleSize = checkSize(abData);
        checkQuietZone(iLeftMargin, iRightMargin, iModuleSize);

        abCommand = generateCommand(abData, cSystem, iModuleSize);

        return abCommand;
    }

    /**
     * The checks are the same as createBarCodeCommand_GS1; only the system byte, 0x4c, differs.
     */
    protected byte[] createBarCodeCommand_GS1_T(byte[] abData) throws IllegalParameterException, PrintBarCodeException {

        byte[]  abCommand = new byte[] {};
        int     iModuleSize = 0;
        byte    cSystem = 0x4c;
        int     iLeftMargin = 11;
        int     iRightMargin = 7;

        checkParameter_GS1(abData);

        iModuleSize = checkSize(abData);
        checkQuietZone(iLeftMargin, iRightMargin, iModuleSize);

        abCommand = generateCommand(abData, cSystem, iModuleSize);

        return abCommand;
    }

    /**
     * This is 13 digits like the 131 path, with the extra rule on the first digit from
     * checkDataNum_GS1_L, and system byte 0x4d.
     */
    protected byte[] createBarCodeCommand_GS1_L(byte[] abData) throws IllegalParameterException, PrintBarCodeException {

        byte[]  abCommand = new byte[] {};
        int     iModuleSize = 0;
        byte    cSystem = 0x4d;
        int     iLeftMargin = 11;
        int     iRightMargin = 7;

        checkParameter_GS1_L(abData);

        iModuleSize = checkSize(abData);
        checkQuietZone(iLeftMargin, iRightMargin, iModuleSize);

        abCommand = generateCommand(abData, cSystem, iModuleSize);

        return abCommand;
    }

    /**
     * This allows 2 to 255 bytes from the character set checked by checkDataNum_GS1_E, with system
     * byte 0x4e.
     */
    protected byte[] createBarCodeCommand_GS1_E(byte[] abData) throws IllegalParameterException, PrintBarCodeException {

        byte[]  abCommand = new byte[] {};
        int     iModuleSize = 0;
        byte    cSystem = 0x4e;
        int     iLeftMargin = 11;
        int     iRightMargin = 7;

        checkParameter_GS1_E(abData);

        iModuleSize = checkSize(abData);
        checkQuietZone(iLeftMargin, iRightMargin, iModuleSize);

        abCommand = generateCommand(abData, cSystem, iModuleSize);

        return abCommand;
    }

    protected void checkParameter_GS1_128(byte[] abData) throws IllegalParameterException, PrintBarCodeException {

        checkHeightWidth();

        // The limit of 255 keeps the length within the single length byte that generateCommand
        // writes.
        checkLength(abData.length, 2, 255);

        checkDataNum_GS1_128(abData);

    }

	
    protected void checkParameter_GS1(byte[] abData) throws IllegalParameterException, PrintBarCodeException {

        checkHeightWidth();

        // The length check comes before checkDataNum, so a 12-byte input fails on length even if
        // every byte is a digit.
        checkLength(abData.length, 13, 13);

        checkDataNum(abData);

    }

    protected void checkParameter_GS1_L(byte[] abData) throws IllegalParameterException, PrintBarCodeException {

        checkHeightWidth();

        checkLength(abData.length, 13, 13);

        checkDataNum_GS1_L(abData);

    }

    protected void checkParameter_GS1_E(byte[] abData) throws IllegalParameterException, PrintBarCodeException {

        checkHeightWidth();

		checkLength(abData.length, 2, 255);

        checkDataNum_GS1_E(abData);

    }

    /**
     * This re-checks the fields, because the sizing step may have stored encoder results in
     * m_iWidth and m_iHeight on an earlier call, and m_iMaxWidth may have been lowered after
     * setWidth.
     */
    protected void checkHeightWidth() throws IllegalParameterException {

        if ( m_iHeight > 255){
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");
        }

        if (m_iWidth > m_iMaxWidth){
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
        }
    }

    /**
     * Bytes must be 0x00..0x7f; Java bytes are signed, so any byte of 0x80 or above is negative
     * and fails the first test. A 0x7b byte starts a two-byte pair, and the loop's extra i++ skips
     * its second byte.
     */
    protected void checkDataNum_GS1_128(byte[] abData) throws PrintBarCodeException {

       int i = 0;

        for(i = 0; i < abData.length; i++) {
            if(abData[i] < (byte)0x00 || abData[i] > (byte)0x7f) {
                throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
            }
            else {
                if (abData[i] == (byte)0x7b) {
                    if(i >= abData.length - 1) {
                        throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
                    }
                    // The pair's second byte must be one of 0x31, 0x33, 0x7b, 0x28, 0x29 or 0x2a.
                    if(abData[i+1] != (byte)0x31 && abData[i+1] != (byte)0x33 &&
                            abData[i+1] != (byte)0x7b && abData[i+1] != (byte)0x28 &&
                            abData[i+1] != (byte)0x29 && abData[i+1] != (byte)0x2a) {
                        throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
                    }
                    // A pair may not be followed by exactly one byte. For "12{1" (length 4) at
                    // i=2, 4-4=0 passes; for "12{1A" (length 5), 5-4=1 throws.
                    if (((abData.length) - ((i+2))) == 1) {
                        throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
                    }
                    // A pair may not start at index 0 or 1, so at least two data bytes precede it.
                    if (i < 2) {
                        throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Only ASCII digits 0x30..0x39 pass; the check stops at the first bad byte.
     */
    protected void checkDataNum(byte[] abData) throws PrintBarCodeException {

       int i = 0;

        for(i = 0; i < abData.length; i++) {
            if(abData[i] < (byte)0x30 || abData[i] > (byte)0x39) {
                throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
            }
        }
    }

    protected void checkDataNum_GS1_L(byte[] abData) throws PrintBarCodeException {

        // This throws when the first byte is neither 0x30 nor at most 0x31. For example, 0x32
        // throws while 0x30 and 0x31 pass; lower non-digits then fail in checkDataNum. Index 0
        // exists because the 13-byte length was checked first.
        if(abData[0] != (byte)0x30 && abData[0] > (byte)0x31){
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        }
        checkDataNum(abData);
    }

    /**
     * The data must begin with two digits, or with 0x28 followed by two digits. Each remaining
     * byte must be in the allowed ranges or be 0x7B followed by 0x31. Example: 28 30 31 29 31 32
     * 33 starts at index 3, and 0x29 passes via the 0x25..0x3f range.
     */
    protected void checkDataNum_GS1_E(byte[] abData) throws PrintBarCodeException {

        int i = 0;
		int iStart;
		
		

        if(abData[0] != (byte)0x28) {

            if(abData[0] < (byte)0x30 || abData[0] > (byte)0x39) {
                throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
            }

               // Reading index 1 is within bounds because checkLength already required at least 2
               // bytes.
               if(abData[1] < (byte)0x30 || abData[1] > (byte)0x39) {
                throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
            }
			
			iStart = 2;
        }
        else {

            if(abData[1] < (byte)0x30 || abData[1] > (byte)0x39) {
                throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
            }

               // The 0x28 form needs a third byte, so length is tested before index 2 is read.
               if(abData.length < 3 || abData[2] < (byte)0x30 || abData[2] > (byte)0x39) {
                throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
            }
			
			iStart = 3;
        }

		
		for(i = iStart; i < abData.length; i++) {
 {

                if(((byte)0x20 <= abData[i] && abData[i] <= (byte)0x22) ||
                         ((byte)0x25 <= abData[i] && abData[i] <= (byte)0x3f) ||
                         ((byte)0x41 <= abData[i] && abData[i] <= (byte)0x5a) ||
                         (byte)0x5f        ==   abData[i]                   ||
                         ((byte)0x61 <= abData[i] && abData[i] <= (byte)0x7A)   ){
                    ;
                }
                else {
                    // A byte outside the allowed set in the last position throws, because there is
                    // no room for the 0x31 that must follow it.
                    if ((i + 1) >= abData.length) {
                        throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
                    }

                    // The 0x31 after 0x7B is in the 0x25..0x3f range, so it also passes on its own
                    // in the next iteration.
                    if (!(abData[i] == (byte) 0x7B && abData[i + 1] == (byte) 0x31)) {
                        throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
                    }
                }
            }

        }
    }

    /**
     * Both bounds are inclusive; for example, checkLength(13, 13, 13) passes and 12 or 14 throws.
     */
    protected void checkLength(int iCodeLength, int iMin, int iMax) throws PrintBarCodeException {


        if (iCodeLength < iMin || iCodeLength > iMax) {
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        }
    }

    /**
     * Both stored margins are set to 0, whatever margin and width values are passed in.
     */
    protected void checkQuietZone(int iLeftMargin, int iRightMargin, int iSymbolWidth) {

        m_iLeftMargin = 0;
        m_iRightMargin = 0;

    }

    /**
     * This builds five 0x1d-prefixed commands followed by the data. For height 50, module 2, font
     * 1, text -12, symbology 131 and 13 data bytes, the output is 1d 68 32 1d 77 02 1d 66 00 1d 48
     * 01 1d 6b 4b 0d followed by the 13 bytes, 29 bytes in all.
     */
    protected byte[] generateCommand(byte[] abData, byte Symbology, int iModuleSize) {

        byte[] abCommand = new byte[] {};

        byte[] abHeightCommand = new byte[] {
            (byte)0x1d,
            (byte)0x68,
            (byte)m_iHeight
        };

        byte[] abWidthCommand = new byte[] {
            (byte)0x1d,
            (byte)0x77,
            getByWidth(iModuleSize)
        };

        int iFontNum = 0;

        switch (this.m_iFont) {

            case 1:
                iFontNum = 0;
                break;

            case 2:
                iFontNum = 1;
                break;

            default:
                break;
        }

        byte[] abFontCommand = new byte[] {
            (byte)0x1d,
            (byte)0x66,
            (byte)iFontNum
        };

        int iTextPrintNum = 0;

        switch (this.m_iText) {

            case -13:
                iTextPrintNum = 2;
                break;

            case -12:
                iTextPrintNum = 1;
                break;

            case -11:
                iTextPrintNum = 0;
                break;

            default:
            break;
        }

        byte[] abTextPrintCommand = new byte[] {
            (byte)0x1d,
            (byte)0x48,
            (byte)iTextPrintNum
        };

        // The length fits in one byte because every path caps the data at 255 bytes.
        byte[] abCodeCommand = new byte[] {
            (byte)0x1d,
            (byte)0x6b,
            Symbology,
            (byte)abData.length
        };

        // Each append allocates a new array; the settings are placed before the barcode command in
        // this fixed order.
        abCommand = append(abCommand, abHeightCommand);
        abCommand = append(abCommand, abWidthCommand);
        abCommand = append(abCommand, abFontCommand);
        abCommand = append(abCommand, abTextPrintCommand);
        abCommand = append(abCommand, abCodeCommand);
        abCommand = append(abCommand, abData);

        return abCommand;
    }

    /**
     * The data is sent as composite data with empty PDF data. new String uses the default charset,
     * which is acceptable here because the 120 path allows only 0x00..0x7f bytes. A nonzero return
     * throws before any field is changed.
     */
    protected int checkSize_128(byte[] abData) throws PrintBarCodeException {

        int iModuleSize = 0;
        CompositInputStruct cCompositInputParam = new CompositInputStruct();
        BarcodeOutputStruct cBarcodeOutputStruct = new BarcodeOutputStruct();
        int iRet = 0;
        cCompositInputParam.iBarcodeType = m_iSymbologyType;
        cCompositInputParam.pPDFData = "";
        cCompositInputParam.pCompositData = new String(abData);
        cCompositInputParam.iPDFDataSize = 0;
        cCompositInputParam.iCompositDataSize = abData.length;
        cCompositInputParam.iBarcodeSizeX = m_iWidth;
        cCompositInputParam.iBarcodeSizeY = m_iHeight;
        cCompositInputParam.iResolutionX = m_iPrintDpiX;
        cCompositInputParam.iResolutionY = m_iPrintDpiY;
		cCompositInputParam.iPrintAreaX = m_iPrintAreaX;
		cCompositInputParam.iPrintAreaY = m_iPrintAreaY;
		cCompositInputParam.iHRIFontSizeX = m_iHRIFontSizeX;
		cCompositInputParam.iHRIFontSizeY = m_iHRIFontSizeY;

        iRet = GS1DataCodeInfo.EncodeCompositBarcode(cCompositInputParam, cBarcodeOutputStruct);

        if(iRet != 0){
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" is too big to fit in the form.");
        }

        m_iModuleSize = cBarcodeOutputStruct.iBarcodeModuleSize;
        m_iWidth = cBarcodeOutputStruct.iBarcodeSizeX;

        iModuleSize = m_iModuleSize;

        return iModuleSize;
    }

    /**
     * This is the sizing step for the 131, 132, 506 and 507 paths. It fills a GS1InputStruct from
     * the current fields and requires a 0 return before copying results back.
     */
    protected int checkSize(byte[] abData) throws PrintBarCodeException {

        int iModuleSize = 0;
        GS1InputStruct cGS1InputParam = new GS1InputStruct();
        BarcodeOutputStruct cBarcodeOutputStruct = new BarcodeOutputStruct();
        int iRet = 0;

        cGS1InputParam.iBarcodeType = m_iSymbologyType;
        cGS1InputParam.pBarcodeData = new String(abData);
        cGS1InputParam.iBarcodeDataSize = abData.length;
        cGS1InputParam.iBarcodeSizeX = m_iWidth;
        cGS1InputParam.iBarcodeSizeY = m_iHeight;
        cGS1InputParam.iResolutionX = m_iPrintDpiX;
        cGS1InputParam.iResolutionY = m_iPrintDpiY;
        cGS1InputParam.iPrintAreaX = m_iPrintAreaX;
        cGS1InputParam.iPrintAreaY = m_iPrintAreaY;
		cGS1InputParam.iHRIFontSizeX = m_iHRIFontSizeX;
		cGS1InputParam.iHRIFontSizeY = m_iHRIFontSizeY;

        iRet = GS1DataCodeInfo.EncodeGS1Barcode(cGS1InputParam, cBarcodeOutputStruct);

        if(iRet != 0){
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" is too big to fit in the form.");
        }

        m_iModuleSize = cBarcodeOutputStruct.iBarcodeModuleSize;
        m_iWidth = cBarcodeOutputStruct.iBarcodeSizeX;
		// The height becomes the encoder's Y size less the HRI font height, and 2 less again when
		// an HRI font is set. For example, Y 100 with HRI 20 gives 78, while Y 100 with HRI 0
		// gives 100.
		m_iHeight = cBarcodeOutputStruct.iBarcodeSizeY - m_iHRIFontSizeY;
		if(m_iHRIFontSizeY > 0){
		m_iHeight = m_iHeight - 2;
		}
        iModuleSize = m_iModuleSize;

        return iModuleSize;
    }

    /**
     * The narrowing cast keeps only the low 8 bits of the module size; for example, 2 becomes
     * 0x02.
     */
    protected byte getByWidth(int iModuleSize){

        byte iWidth = 0;

        iWidth =(byte)iModuleSize;

        return iWidth;
    }

    /**
     * This returns a new array holding base then add; neither input array is modified.
     */
    protected byte[] append(byte[] base, byte[] add) {

        byte[] result;
        int baseLen = base.length;
        int addLen = add.length;

        result = new byte[baseLen + addLen];

        System.arraycopy(base, 0, result, 0, baseLen);
        System.arraycopy(add, 0, result, baseLen, addLen);

        return result;
    }

}
