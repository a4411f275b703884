/*
 * Validates a MaxiCode payload and turns it into one printer command byte sequence that selects
 * the mode, stores the data and prints the symbol. createBarCodeCommand runs four steps in a fixed
 * order. checkParameter checks the data length and the caller's width and height against their
 * maxima. checkSize parses the message structure, checkQuietZone sets fixed margins, and
 * generateCommand builds the bytes. The width, height and margin fields are shared state:
 * checkSize overwrites width and height with a fixed symbol size, and the margin getters report
 * what checkQuietZone set. Subclasses change behaviour through the protected mode fields, length
 * limit and check methods.
 */
package com.valvanix.upos.pntr.barcode;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.Base2DCode;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.ErrorExtendedConst;

public class Maxi2Creator implements Base2DCode {
    // Mode
    protected byte m_iMode = 2;    // MaxiCode Mode 2
    // Mode byte for printer command
    protected byte m_byMode = 0x32;    // MaxiCode Mode 2
    // Maximum Length for secondary message
    protected int m_iMaxLength = 70;
    // Settings
    protected int m_iHeight = 0;
    /**
     * Width and height start at 0, so setWidth and setHeight must be called with positive values
     * before the first createBarCodeCommand, or checkParameter throws.
     */
    protected int m_iWidth = 0;
    /**
     * Both maxima start at 0, so until setMaxHeight and setMaxWidth are called, setHeight and
     * setWidth accept only 0.
     */
    protected int m_iMaxHeight = 0;
    protected int m_iMaxWidth = 0;
    // Margins
    protected int m_iLeftMargin = 0;
    protected int m_iRightMargin = 0;
    protected int m_iTopMargin = 0;
    protected int m_iBottomMargin = 0;

    public int getTopMargin() {
        return m_iTopMargin;
    }

    public int getBottomMargin() {
        return m_iBottomMargin;
    }

    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    public int getRightMargin() {
        return m_iRightMargin;
    }

    //---------------------------------------------------------------------------
    //  Property setter and getter
    //---------------------------------------------------------------------------
    public void setHeight(int height) throws IllegalParameterException {
        // The accepted range is 0 to the current maximum inclusive, so setMaxHeight must come
        // first; 0 passes here but is rejected later by checkParameter.
        if (height < 0 || height > m_iMaxHeight) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");
        }
        m_iHeight = height;
    }

    public int getHeight() {
        return m_iHeight;
    }

    public void setWidth(int width) throws IllegalParameterException {
        if (width < 0 || width > m_iMaxWidth) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
        }
        m_iWidth = width;
    }

    public int getWidth() {
        return m_iWidth;
    }

    /**
     * Only negatives are rejected; lowering the maximum does not recheck a height already set,
     * which checkParameter catches on the next call.
     */
    public void setMaxHeight(int maxHeight) throws IllegalParameterException {
        if (maxHeight < 0)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");
        m_iMaxHeight = maxHeight;
    }

    public void setMaxWidth(int maxWidth) throws IllegalParameterException {
        if (maxWidth < 0)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
        m_iMaxWidth = maxWidth;
    }

    public byte[] createBarCodeCommand(byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] barCodeCommand = new byte[0];
        // checkParameter must see the caller's width and height before checkSize replaces them;
        // generateCommand receives the original data array, including any header.
        checkParameter(data);
        checkSize(data);
        checkQuietZone(data);
        return generateCommand(data);
    }

    public void setMinimumModuleSize(int size) {/* N/A */}

    //---------------------------------------------------------------------------
    //  Check parameter
    //---------------------------------------------------------------------------
    protected void checkParameter(byte[] data) throws IllegalParameterException, PrintBarCodeException {
        int iSize = data.length;
        // Accepts 1 to 138 bytes inclusive; an empty array and a 139-byte array both throw before
        // any parsing.
        if (iSize < 1 || iSize > 138)
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" is too big to fit in the form.");
        if (m_iHeight < 1 || m_iHeight > m_iMaxHeight)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
        if (m_iWidth < 1 || m_iWidth > m_iMaxWidth)
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
    }

    //---------------------------------------------------------------------------
    //  Check size
    //---------------------------------------------------------------------------
    protected void checkSize(byte[] data) throws PrintBarCodeException {
        // Each stage hands its leftover bytes to the next: the optional 9-byte header is stripped,
        // then the three 0x1d-terminated fields are validated and stripped, and only the remainder
        // is checked against m_iMaxLength.
        byte[] secondary = checkMessageHeader(data);
        byte[] primary = checkPrimaryMessage(secondary);
        checkSecondaryMessage(primary);
        MaxiCodeInfo codeInfo = null;
        try {
            // MaxiCodeInfo receives the whole original data, not the stripped remainder, and any
            // IllegalParameterException it raises is reported as a PrintBarCodeException.
            codeInfo = new MaxiCodeInfo(data, m_byMode);
            codeInfo.checkData();
        } catch (IllegalParameterException e) {
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" is too big to fit in the form.");
        }
        // A fixed 210 by 200 size replaces the caller's values, so a later call passes
        // checkParameter only if both maxima are at least these numbers.
        m_iWidth = 210;
        m_iHeight = 200;
    }

    /**
     * Returns the bytes after index 8 when data starts with the first seven header bytes followed
     * by two ASCII digits; otherwise returns data itself.
     */
    protected byte[] checkMessageHeader(byte[] data) {
        // Header
        byte[] secondary = data;
        byte[] empty = new byte[0]; // Empty array
        byte[] header = {0x5b, 0x29, 0x3e, 0x1e, 0x30, 0x31, 0x1d, 0x00, 0x00};
        boolean headerFlag = false;
        // Arrays shorter than 9 bytes are never treated as having a header.
        if (data.length >= header.length) {
            // Only the first seven entries are compared; indices 7 and 8 are instead required to
            // be ASCII digits.
            for (int i = 0; i < header.length - 2; i++) {
                if (data[i] != header[i]) {
                    headerFlag = false;
                    break;
                }
                headerFlag = true;
            }
            if (headerFlag && (data[7] >= '0' && data[7] <= '9') && (data[8] >= '0' && data[8] <= '9'))
                secondary = subset(data, header.length, data.length);
        }
        return secondary;
    }

    /**
     * Returns the bytes after the third 0x1d. Example: 12345 GS 840 GS 001 GS followed by more
     * bytes gives gsPos 5, 9 and 13, checks 12345, 840 and 001, and returns everything from index
     * 14.
     */
    protected byte[] checkPrimaryMessage(byte[] data) throws PrintBarCodeException {
        // Primary message
        byte[] secondary = data;
        // The contents of data must start with 3 items, each followed by
        // 0x1d(GS).
        int[] gsPos = {0, 0, 0};
        // Six bytes is the least that can hold three one-byte fields and three separators.
        if (data.length < 6)
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        // Check 0x1d
        int gsCount = 0;
        for (int i = 0; i < data.length; i++) {
            // Only the first three 0x1d positions are kept; later ones stay in the remainder.
            if (data[i] == 0x1d && gsCount < 3) {
                gsPos[gsCount] = i;
                gsCount++;
            }
        }
        // A zero entry means either that fewer than three separators were found or that the first
        // byte is 0x1d, which would leave an empty postal code; both throw.
        if (gsPos[0] != 0 && gsPos[1] != 0 && gsPos[2] != 0) {
            byte[] postalCode = subset(data, 0, gsPos[0]);
            checkPostalCode(postalCode);
            byte[] countryNum = subset(data, gsPos[0] + 1, gsPos[1]);
            // Each number must be 1 to 3 ASCII digits; two adjacent separators give a zero-length
            // field and throw.
            if (countryNum.length < 1 || countryNum.length > 3)
                throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
            checkDataNum(countryNum);
            byte[] serviceClassNum = subset(data, gsPos[1] + 1, gsPos[2]);
            if (serviceClassNum.length < 1 || serviceClassNum.length > 3)
                throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
            checkDataNum(serviceClassNum);
            secondary = subset(data, gsPos[2] + 1, data.length);
        } else throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        return secondary;
    }

    /**
     * Postal code must be 1 to 9 ASCII digits.
     */
    protected void checkPostalCode(byte[] data) throws PrintBarCodeException {
        if (data.length < 1 || data.length > 9)
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        checkDataNum(data);
    }

    protected void checkSecondaryMessage(byte[] data) throws PrintBarCodeException {
        // The remainder may be empty; only its upper length is limited.
        if (data.length > m_iMaxLength)
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
    }

    /**
     * Margins are constant and do not depend on the data.
     */
    protected void checkQuietZone(byte[] data) {
        m_iLeftMargin = 7;
        m_iRightMargin = 7;
        m_iTopMargin = 8;
        m_iBottomMargin = 8;
    }

    protected byte[] generateCommand(byte[] data) {
        byte[] command = new byte[0];
        int dataLength = data.length;
        // pL and pH are the low and high bytes of data length plus 3, which also counts the three
        // bytes after pH in the store command. For example, 100 bytes give 103, so pL is 103 and
        // pH is 0. Through createBarCodeCommand the 138-byte cap keeps pH at 0.
        int lRem = (dataLength + 3) % 256;
        int lDiv = (dataLength + 3) / 256;
        byte[] definePrintMode = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x32, 0x41, m_byMode}; // Fn65(Selects the mode.)
        byte[] dataStore = {0x1d, 0x28, 0x6b, (byte) lRem, (byte) lDiv, 0x32, 0x50, 0x30}; // Fn80(Stores the specified data to the symbol storage area.)
        byte[] printSymbol = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x32, 0x51, 0x30}; // Fn81(Prints the specified symbol.)
        // Order on the wire: mode selection, store header, the full input data, then print.
        command = append(command, definePrintMode);
        command = append(command, dataStore);
        command = append(command, data);
        command = append(command, printSymbol);
        return command;
    }

    //---------------------------------------------------------------------------
    //  Utilities
    //---------------------------------------------------------------------------
    protected byte[] subset(byte[] in, int start, int end) {
        byte[] sub = new byte[end - start];
        for (int i = 0; i < sub.length; i++) {
            sub[i] = in[start + i];
        }
        return sub;
    }

    /**
     * Accepts only ASCII '0' to '9'; an empty array passes.
     */
    protected void checkDataNum(byte[] data) throws PrintBarCodeException {
        for (int i = 0; i < data.length; i++) {
            if (data[i] < '0' || data[i] > '9')
                throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        }
    }

    protected byte[] append(byte[] array1, byte[] array2) {
        int length1 = array1.length;
        int length2 = array2.length;
        int sumLength = length1 + length2;
        byte[] joinArray = new byte[sumLength];
        System.arraycopy(array1, 0, joinArray, 0, length1);
        System.arraycopy(array2, 0, joinArray, length1, length2);
        return joinArray;
    }
}
