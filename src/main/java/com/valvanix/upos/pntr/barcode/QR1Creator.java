package com.valvanix.upos.pntr.barcode;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.Base2DCode;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.ErrorExtendedConst;

/**
 * Builds the printer command sequence for a QR code and sizes it. The version is estimated from
 * the data, then the largest module width that fits the requested width is chosen.
 */
public class QR1Creator implements Base2DCode {

    /**
     * Sent as the model byte of the model-select command in generateCommand.
     */
    protected byte                 m_byQRModel             = 0x31;
    /**
     * These bound the module width search in checkSize. The module width is written as one byte in
     * the command, so the maximum must stay below 256.
     */
    protected int                  m_iMinModuleWidth       = 1;
    protected int                  m_iMaxModuleWidth       = 16;

    protected final int MODE_UNKNOWN            = -1;
    protected final int MODE_NUMBER             = 0;
    protected final int MODE_ALPHABET           = 1;
    protected final int MODE_BINARY             = 2;
    protected final int MODE_KANJI              = 3;

    /**
     * Count-indicator bit widths per mode, indexed by version group in getVersion: index 0 for
     * versions up to 9, 1 for up to 26, 2 for up to 40.
     */
    protected int[]                m_aiIndicator_Number    = {10, 12, 14};
    protected int[]                m_aiIndicator_Alphabet  = {9, 11, 13};
    protected int[]                m_aiIndicator_Binary    = {8, 16, 16};
    protected int[]                m_aiIndicator_Kanji     = {8, 10, 12};
    /**
     * Bit budget per version, where version = index + 1. With 14 entries, getVersion never returns
     * a version above 14.
     */
    protected int[]                m_aiBit                 =
                                                              {148, 284, 452, 636, 860, 1084, 1356, 1660, 1964, 2316, 2684, 3068, 3452, 3908};

    protected int                  m_iHeight               = 0;
    protected int                  m_iWidth                = 0;
    protected int                  m_iMaxHeight            = 0;
    /**
     * Zero until setMaxWidth is called, and setWidth rejects every width above it, so the maximum
     * must be set first.
     */
    protected int                  m_iMaxWidth             = 0;

    protected int                  m_iLeftMargin           = 0;
    protected int                  m_iRightMargin          = 0;
    protected int                  m_iTopMargin            = 0;
    protected int                  m_iBottomMargin         = 0;

    /**
     * Set by checkSize and read by checkQuietZone and generateCommand.
     */
    protected int                  m_iModuleWidth          = 0;

    
    /**
     *返回二维码上方的留白。
     *
     * 
     *<B>返回值:</B><BR>
     *条形码上方留白<BR>
     * 
     *
     */
    public int getTopMargin() {
        return m_iTopMargin;
    }


    
    /**
     *返回二维码下方的留白。
     *
     * 
     *<B>返回值:</B><BR>
     *条形码下方留白<BR>
     * 
     *
     */
    public int getBottomMargin() {
        return m_iBottomMargin;
    }


    
    /**
     *返回二维码左边的留白。
     *
     * 
     *<B>返回值:</B><BR>
     *条形码左边留白<BR>
     * 
     *
     */
    public int getLeftMargin() {
        return m_iLeftMargin;
    }


    
    /**
     *返回二维码右边的留白。
     *
     * 
     * <br><B>返回值:</B>
     * <br>条形码右边留白
     * 
     *
     */
    public int getRightMargin() {
        return m_iRightMargin;
    }


    
    /**
     *空方法：二维码的高度由宽度决定。
     *
     */
    public void setHeight(int height) {

        // The argument is ignored; checkSize sets m_iHeight equal to the final width.
        return;
    }


    
    /**
     *返回计算后的二维码高度。
     *
     * 
     * <br><B>返回值:</B>
     * <br>二维码高度
     * 
     *
     */ 
    public int getHeight() {

        // Stays 0 until createBarCodeCommand has run checkSize.
        return m_iHeight;

    }


    
    /**
     *设置二维码宽度（1 到最大宽度之间）。
     *
     */ 
    public void setWidth(int width) throws IllegalParameterException {
        // While m_iMaxWidth is still 0 this rejects every value.
        if ((width < 1) || (width > m_iMaxWidth)) {
            //Illegal parameter error processing
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
        }
        // This is only the requested width; checkSize replaces it with the actual printed width, a
        // multiple of the module count.
        m_iWidth = width;
    }


    
    /**
     *返回二维码宽度。
     *
     * 
     *<B>返回值:</B><BR>
     *二维码宽度<BR>
     * 
     *
     */
    public int getWidth() {

        return m_iWidth;

    }


    
    /**
     *设置最大高度（不能为负数）。
     *
     */ 
    public void setMaxHeight(int height) throws IllegalParameterException {
        if (height < 0) {
            //Illegal parameter error processing
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");
        }
        m_iMaxHeight = height;
    }


    
    /**
     *设置最大宽度（不能为负数）。
     *
     */ 
    public void setMaxWidth(int width) throws IllegalParameterException {
        if (width < 0) {
            //Illegal parameter error processing
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
        }
        m_iMaxWidth = width;
    }


    
    /*
     * <p>
     * Returns the command for printing the 2D code.
     * </p>
     *
     * 
     * @param data Same as barcode data described in the command
     * 
     * @return The native command required for printing the barcode
     * 
     */
    public byte[] createBarCodeCommand(byte[] data) throws IllegalParameterException, PrintBarCodeException {

        // Order matters: checkSize sets m_iModuleWidth, which checkQuietZone and generateCommand
        // both read. checkSize also overwrites m_iWidth, so a later call starts from that computed
        // width unless setWidth is called again.
        checkParameter(data);
        checkSize(data);
        checkQuietZone(data);

        return generateCommand(data);
    }


    /*
     * @param iMinModuleSize
     * 
     * Here is a dummy method.
     * 
     */
    public void setMinimumModuleSize(int iMinModuleSize) {

        // m_iMinModuleWidth stays 1 whatever is passed.
        return;
    }


    /*
     * <br>
     * <br><B>NAME:</B> checkParameter
     * <br><B>FUNCTION:</B> check parameters
     * <br> This will check the qrcode data parameters and return an error to PrintBarCodeException if it is invalid.
     * <br>
     */ 
    protected void checkParameter(byte[] data) throws IllegalParameterException, PrintBarCodeException {

        int iSize = data.length;

        // Empty data is rejected here as well as oversized data, both with the same message.
        if (iSize < 1 || iSize > 7089) {
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" is too big to fit in the form.");
        }
    }


    /*
     * <br>
     * <br><B>NAME:</B> checkSize
     * <br><B>FUNCTION:</B> Calculate the size of the qr code
     * <br> This will calculate the size when the command is output in the qr code.
     * <br>
     */ 
    protected void checkSize(byte[] data) throws PrintBarCodeException {

        int iVersion = getVersion(data);

        int iNumModules = getNumModules(iVersion);

        int iCalcWidth;

        // Finds the largest module width whose total size still fits m_iWidth. Example: version 3
        // gives 29 modules; with m_iWidth 100, width 3 gives 87 and width 4 gives 116, so the
        // result is 3 and the code is 87 dots wide.
        for (m_iModuleWidth = m_iMinModuleWidth; m_iModuleWidth <= m_iMaxModuleWidth; m_iModuleWidth++) {

            iCalcWidth = iNumModules * m_iModuleWidth;

            if (m_iWidth >= iCalcWidth) {

                continue;
            } else {

                // When even one dot per module is too wide, the width stays 1 and the code comes
                // out wider than requested rather than being rejected.
                if (m_iModuleWidth != 1) {
                    m_iModuleWidth--;
                }

                break;
            }
        }

        // Reached when the loop ran to completion, which leaves the counter one past the maximum.
        if (m_iModuleWidth > m_iMaxModuleWidth) {
            m_iModuleWidth = m_iMaxModuleWidth;
        }

        // Width and height are equal and are recomputed from the chosen module width.
        m_iWidth = iNumModules * m_iModuleWidth;
        m_iHeight = iNumModules * m_iModuleWidth;
    }


    /*
     * <br>
     * <br><B>NAME:</B> getVersion
     * <br><B>FUNCTION:</B> Calculate the version of the qr code
     * <br> This will calculate the version needed to hold the data.
     * <br>
     */ 
    protected int getVersion(byte[] data) throws PrintBarCodeException {

        int iVersion = 0;
        int[] iMode = new int[1];
        int iLen = 0;
        int iIndex = 0;
        int iDataSize = 0;
        int iBits = 0;
        int iBlockBits = 4;
        int iNumInputBytes = data.length;

        int iNumber_count = 0;
        int iAlphabet_count = 0;
        int iBinary_count = 0;
        int iKanji_count = 0;

        boolean bWithinRange = false;

        // Splits the data into runs of one mode; each run costs 4 bits plus its data bits.
        // Example: seven digits cost 4 + 2*10 + 4 = 28 bits.
        while (iNumInputBytes > 0) {

            iLen = getCount(data, iIndex, iNumInputBytes, iMode);

            switch (iMode[0]) {

                case MODE_NUMBER:
                    //Set the required number of bits (each 10 bits: 3 digits, 4 bits: 1 digits, 7 bits: 2 digits)
                    iBits = (iLen / 3) * 10;

                    if (iLen % 3 == 1) {
                        iBits += 4;
                    } else if (iLen % 3 == 2) {
                        iBits += 7;
                    }

                    iNumber_count++;

                    break;

                case MODE_ALPHABET:
                    //Set the required number of bits (11 bits each: 2 digits, 6 bits: 1 digits)
                    iBits = (iLen / 2) * 11;

                    if (iLen % 2 == 1) {
                        iBits += 6;
                    }

                    iAlphabet_count++;

                    break;

                case MODE_BINARY:
                    //Set the required number of bits (8 bits)
                    iBits = iLen * 8;

                    iBinary_count++;

                    break;

                // In Kanji mode iLen counts bytes, two per character.
                case MODE_KANJI:
                    //Set the required number of bits (13 bits: 2 bytes)
                    iBits = (iLen / 2) * 13;

                    iKanji_count++;

                    break;

                default:
                    break;
            }

            iDataSize += iBlockBits + iBits;

            // getCount always returns at least 1, so this loop ends.
            iNumInputBytes -= iLen;
            iIndex += iLen;
        }

        // Tries the three count-indicator widths in turn, and the update step resets iVersion for
        // the next group. A result is accepted only if it lies inside that group's version range.
        for (int i = 0; i < 3; i++, iVersion = 0) {

            int iIndicatorSize = iDataSize +
                                   iNumber_count *
                                     m_aiIndicator_Number[i] +
                                   iAlphabet_count *
                                     m_aiIndicator_Alphabet[i] +
                                   iBinary_count *
                                     m_aiIndicator_Binary[i] +
                                   iKanji_count *
                                     m_aiIndicator_Kanji[i];

            for (int iVerIndex = 0; iVerIndex < m_aiBit.length; iVerIndex++) {

                if (iIndicatorSize <= m_aiBit[iVerIndex]) {
                    iVersion = iVerIndex + 1;
                    break;
                }
            }

            //If there is no model that fits, treat it as an error
            if (iVersion == 0) {
                // Reached only when even the last entry of m_aiBit is too small.
                throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
            }

            //Return the version based on the level
            bWithinRange = false;

            switch (i) {

                case 0:
                    if (iVersion <= 9) {
                        bWithinRange = true;
                    }
                    break;

                case 1:
                    if (iVersion <= 26) {
                        bWithinRange = true;
                    }
                    break;

                case 2:
                    if (iVersion <= 40) {
                        bWithinRange = true;
                    }
                    break;
            }

            // Group 2 accepts any version up to 40 and m_aiBit yields at most 14, so once a
            // version is found the last pass always accepts it.
            if (bWithinRange) {
                break;
            }
        }

        return iVersion;
    }


    /*
     * <br>
     * <br><B>NAME:</B> getCount
     * <br><B>FUNCTION:</B> Acquires the matching mode string length from the input string.
     * <br> Acquires the matching mode string length from the input string.
     * <br> Returns the length of the character string that matches the set mode for each character.
     * <br> piMode:
     * <br> The matching pattern is set in mode.
     * <br>
     */ 
    protected int getCount(byte[] data, int iIndex, int iNumInputBytes, int[] piMode)
                                                                               throws PrintBarCodeException {

        // The first character always starts the run, so the result is at least 1. The run ends at
        // the first character of another mode.
        int iCurrentMode = -1;
        piMode[0] = MODE_UNKNOWN;
        int iLength = 0;
        int iCurrentMode2 = MODE_UNKNOWN;

        if (iNumInputBytes <= 0) {
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        }

        for (int i = 0; i < iNumInputBytes; i++) {

            iCurrentMode = getMode(data, iIndex + i, iNumInputBytes - i);

            if (piMode[0] == -1 || piMode[0] == iCurrentMode) {

                piMode[0] = iCurrentMode;
                // A Kanji character takes two bytes, so its second byte is skipped and counted
                // here.
                if (piMode[0] == 3) { //Kanji Mode
                    i++;
                    iLength += 2;
                } else {
                    iLength++;
                }
            } else {
                break;
            }
        }

        return iLength;
    }


    /*
     * <br>
     * <br><B>NAME:</B> getMode
     * <br><B>FUNCTION:</B> Get the matching QR code mode
     * <br> One character of the character string is compared with the character string, and the matching mode is returned.
     * <br> Return value:
     * <br> Returns the matching mode.
     * <br>
     */ 
    protected int getMode(byte[] data, int iIndex, int iNumInputBytes) {

        int iMode = MODE_UNKNOWN;

        // Lowercase letters fall through to binary. The alphanumeric set is A to Z, space, $ % * +
        // - . / and :, where the range '-' to '/' covers the middle three.
        if (data[iIndex] >= '0' && data[iIndex] <= '9') {
            iMode = MODE_NUMBER;
        }
        else if ((data[iIndex] >= 'A' && data[iIndex] <= 'Z') ||
                   data[iIndex] == ' ' ||
                   data[iIndex] == '$' ||
                   data[iIndex] == '%' ||
                   data[iIndex] == '*' ||
                   data[iIndex] == '+' ||
                   (data[iIndex] >= '-' && data[iIndex] <= '/') ||
                   data[iIndex] == ':') {
            iMode = MODE_ALPHABET;
        }
        else { //if binary is not kanji

            // Stays binary unless at least two bytes remain and they form a Shift JIS pair, so a
            // lone last byte is always binary.
            iMode = MODE_BINARY;

            //Check if it is kanji
            if (iNumInputBytes > 1) {

                int iSecByte1 = data[iIndex] & 0xff;
                int iSecByte2 = data[iIndex + 1] & 0xff;

                if (((iSecByte1 >= 0x81 && iSecByte1 <= 0x9f) ||
                       (iSecByte1 >= 0xe0 && iSecByte1 <= 0xea) ||
                       (iSecByte1 == 0xeb && iSecByte2 <= 0xfc)) && //if it is Shift JIS code
                      (iSecByte2 >= 0x40) && (iSecByte2 <= 0xfc) && (iSecByte2 != 0x7f)) { //for 2nd byte of Shift JIS
                    iMode = MODE_KANJI;
                }
            }
        }

        return iMode;
    }


    /*
     * <br>
     * <br><B>NAME:</B> getNumModules
     * <br><B>FUNCTION:</B> Get the number of modules from the qr code version
     * <br> Return the number of modules per side for the given version.
     * <br> iVersion:
     * <br> The version number of the QR code.
     * <br>
     */ 
    protected int getNumModules(int iVersion) throws PrintBarCodeException {

        if (iVersion < 1 || iVersion > 40) {
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" is too big to fit in the form.");
        }

        // Example: version 1 gives 21 modules per side, version 14 gives 73.
        return 17 + (iVersion) * 4;
    }


    /*
     * <br>
     * <br><B>NAME:</B> checkQuietZone
     * <br><B>FUNCTION:</B> Calculate the margin lengths around the qr code
     * <br> Calculate the quiet zone when printing the qr code.
     * <br>
     */ 
    protected void checkQuietZone(byte[] data) {

        // Four modules of quiet zone on each side, so this must run after checkSize. Example:
        // module width 3 gives 12 dots per side.
        m_iLeftMargin = 4 * m_iModuleWidth;
        m_iRightMargin = 4 * m_iModuleWidth;
        m_iTopMargin = 4 * m_iModuleWidth;
        m_iBottomMargin = 4 * m_iModuleWidth;
    }


    /*
     * <br>
     * <br><B>NAME:</B> generateCommand
     * <br><B>FUNCTION:</B> Create native commands from qr code data
     * <br> This is the command to store the data when printing the qr code.
     * <br>
     */ 
    protected byte[] generateCommand(byte[] data) {

        byte cmd[] = {};

        int iSize = data.length;
        // The length counts the data plus the three bytes after pL pH in the store command. iSizeH
        // holds the low byte and iSizeL the high byte, matching the pL pH order. Example: 300 data
        // bytes give 303, sent as 47 then 1.
        int iSizeH = (iSize + 3) % 256;
        int iSizeL = (iSize + 3) / 256;

        //GS ( k pL pH cn fn model
        byte[] cmdModelSelect =
        {
            0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, m_byQRModel, 0x00
        };

        //GS ( k pL pH cn fn n
        byte[] cmdModelSize =
        {
            0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) m_iModuleWidth
        };

        //GS ( k pL pH cn fn n
        byte[] cmdErrorCollectLv =
        {
            0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x30
        };

        //GS ( k pL pH cn fn m d1...dk
        byte[] cmdDataStore = { 0x1D, 0x28, 0x6B, (byte) iSizeH, (byte) iSizeL, 0x31, 0x50, 0x30 };

        //GS ( k pL pH cn fn m
        byte[] cmdDataPrint =
        {
            0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30
        };

        //Appending command

        cmd = append(cmd, cmdModelSelect);
        // The module size comes from checkSize, so generateCommand must not run before it.
        cmd = append(cmd, cmdModelSize);
        cmd = append(cmd, cmdErrorCollectLv);
        cmd = append(cmd, cmdDataStore);

        // The data must follow the store header directly, since its length is what pL and pH
        // count.
        cmd = append(cmd, data);

        // Printing comes last, after the symbol data is stored.
        cmd = append(cmd, cmdDataPrint);

        return cmd;
    }


    /*
     * <br>
     * <br><B>NAME:</B> append
     * <br><B>FUNCTION:</B> Connect a byte array.
     * <br> Connect byte arrays.
     * <br>
     */ 
    protected byte[] append(byte[] array1, byte[] array2) {

        // Returns a new array; neither input is changed, and empty inputs are allowed.
        int arraySize1 = array1.length;
        int arraySize2 = array2.length;

        byte[] newarray = new byte[arraySize1 + arraySize2];

        System.arraycopy(array1, 0, newarray, 0, arraySize1);
        System.arraycopy(array2, 0, newarray, arraySize1, arraySize2);

        return newarray;
    }
}
