/*
 * Validates a MaxiCode payload and builds its printer command, choosing mode 4 or 5 from the data
 * length instead of parsing a structured message. createBarCodeCommand calls checkParameter,
 * checkSize, checkQuietZone and generateCommand in that order. checkSize writes the mode byte that
 * generateCommand later embeds, and replaces the caller's width and height with a fixed symbol
 * size. The margin getters report what checkQuietZone set during the last call.
 */
package com.valvanix.upos.pntr.barcode;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.Base2DCode;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.ErrorExtendedConst;

public class Maxi4_5Creator implements Base2DCode {
    // Mode
    protected byte m_iMode = 4;    // MaxiCode Mode 4
    // Mode byte for printer command
    protected byte m_byMode = 0x34;    // MaxiCode Mode 4
    // Maximum Length for secondary message
    protected int m_iMaxLength = 80;
    // Settings
    protected int m_iHeight = 0;
    protected int m_iWidth = 0;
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

    //---------------------------------------------------------------------------
    //  Property setter and getter
    //---------------------------------------------------------------------------
    public void setHeight(int height) throws IllegalParameterException {
        // Any positive height is accepted without comparing it to the maximum, and 0 is rejected;
        // the upper bound is enforced only by checkParameter.
        if (height > 0) m_iHeight = height;
        else throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");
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

    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    public int getRightMargin() {
        return m_iRightMargin;
    }


    public byte[] createBarCodeCommand(byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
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
        // With m_iMaxLength at 80, the tighter limit applied in checkSize is the one that binds,
        // not this 138-byte bound.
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
        if (data.length > m_iMaxLength)
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        // More than 50 bytes selects mode 4 and 50 or fewer selects mode 5. For example, 60 bytes
        // give 0x34 and 50 bytes give 0x35. The choice stays in the fields until the next call.
        if (data.length > 50) {
            m_iMode = 4;
            m_byMode = 0x34;
        } else {
            m_iMode = 5;
            m_byMode = 0x35;
        }
        // A fixed 210 by 200 size replaces the caller's values, and the next call must still pass
        // checkParameter with these against the maxima.
        m_iWidth = 210;
        m_iHeight = 200;
    }

    protected void checkQuietZone(byte[] data) {
        m_iLeftMargin = 7;
        m_iRightMargin = 7;
        m_iTopMargin = 8;
        m_iBottomMargin = 8;
    }

    protected byte[] generateCommand(byte[] data) {
        byte[] command = new byte[0];
        int dataLength = data.length;
        // Length bytes hold data length plus 3, low byte first; at the 80-byte cap this is 83, so
        // pL is 83 and pH is 0.
        int lRem = (dataLength + 3) % 256;
        int lDiv = (dataLength + 3) / 256;
        // m_byMode is read here, so generateCommand must follow checkSize to pick up the
        // length-based mode.
        byte[] definePrintMode = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x32, 0x41, m_byMode}; // Fn65(Selects the mode.)
        byte[] dataStore = {0x1d, 0x28, 0x6b, (byte) lRem, (byte) lDiv, 0x32, 0x50, 0x30}; // Fn80(Stores the specified data to the symbol storage area.)
        byte[] printSymbol = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x32, 0x51, 0x30}; // Fn81(Prints the specified symbol.)
        command = append(command, definePrintMode);
        command = append(command, dataStore);
        command = append(command, data);
        command = append(command, printSymbol);
        return command;
    }

    //---------------------------------------------------------------------------
    //  Utilities
    //---------------------------------------------------------------------------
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
