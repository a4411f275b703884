/*
 * Fits PDF417 data into the caller's width and maximum height and builds the printer command bytes
 * for it. createBarCodeCommand first checks the data length. checkSize then picks a column count
 * at a fixed module size of 3, derives rows from the codeword count, and stores width, height,
 * columns and rows. checkQuietZone sets margins from the module width, and generateCommand writes
 * these values into the command. The steps must run in that order because each later step reads
 * fields the earlier one sets.
 */
package com.valvanix.upos.pntr.barcode;
import com.valvanix.upos.core.v1_11_0003.pntr.barcode.Base2DCode;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.ErrorExtendedConst;

/**
 * PDF417 Symbol Byte Creator
 * -------------------------------------------
 * SYNTAX   Set 2D symbol size :
 * 0x1D 0x28 0x6B 0x03 0x00 0x30 0x43 n
 * (n:The horizontal size of the module)
 * Specify the number of columns :
 * 0x1D 0x28 0x6B 0x03 0x00 0x30 0x41 n
 * (n:Number of columns)
 * Specify the error correction level :
 * 0x1D 0x28 0x6B 0x04 0x00 0x30 0x45 0x31 n
 * (n:Error correction level)
 * Set 2D symbol data :
 * 0x1D 0x28 0x6B pL pH 0x30 0x50 0x30 d1...dk
 * (pL,pH:The total number of data bytes to be transmitted d1..dk)
 * Print symbol :
 * 0x1D 0x28 0x6B 0x03 0x00 0x30 0x51 0x30
 */
public class PDF417Creator implements Base2DCode {
    protected static final int PTR_PDF_NUM_MODULES = 17;
    protected static final int PTR_PDF_MAX_ROWS = 90;
    protected static final int PTR_PDF_MAX_COLUMNS = 30;

    // Settings
    protected int m_iHeight = 0;
    /**
     * m_iWidth is an input to checkSize, giving the widest symbol the caller wants; afterwards it
     * holds the width actually chosen.
     */
    protected int m_iWidth = 0;
    protected int m_iMaxHeight = 0;
    protected int m_iMaxWidth = 0;
    // Margins
    protected int m_iLeftMargin = 0;
    protected int m_iRightMargin = 0;
    protected int m_iTopMargin = 0;
    protected int m_iBottomMargin = 0;
    // Symbol information
    protected int m_iColumns = 0;
    protected int m_iRows = 0;
    protected int m_iModuleWidth = 0;
    protected int m_iModuleHeight = 0;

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

    /**
     * Height is derived in checkSize from the row count, so a value passed here is ignored.
     */
    public void setHeight(int height) {/* N/A */
    }

    public int getHeight() {
        return m_iHeight;
    }

    //---------------------------------------------------------------------------
    //  Property setter and getter
    //---------------------------------------------------------------------------

    public void setWidth(int width) throws IllegalParameterException {
        if ((width < 0) || (width > m_iMaxWidth))
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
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


    public byte[] createBarCodeCommand(byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] barCodeCommand = new byte[0];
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
        // The 65532 upper bound keeps data length plus 3 within the two length bytes: 65535 gives
        // pL 255 and pH 255.
        if (iSize < 1 || iSize > 65532)
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" is too big to fit in the form.");
    }

    //---------------------------------------------------------------------------
    //  Check size
    //---------------------------------------------------------------------------
    protected void checkSize(byte[] data) throws PrintBarCodeException {
        int OptCols = 0;
        int OptRows = 0;
        int TotalX = 0;
        int TotalY = 0;
        boolean Flag = false;
        m_iModuleWidth = 3;
        m_iModuleHeight = 3;
        // Each column adds 17 modules to a fixed overhead of 69 (34 plus 35), scaled by the module
        // width: TotalX = (69 + 17i) * 3.
        for (int i = 1; i <= PTR_PDF_MAX_COLUMNS; i++) {
            TotalX = (34 + 17 * i + 35) * m_iModuleWidth;
            // Past the printable maximum, the search steps back one column and its 51 dots; when i
            // is 1 this leaves 0 columns, which throws below.
            if (TotalX > m_iMaxWidth) {
                TotalX = TotalX - (17 * m_iModuleWidth);
                --i;
                OptCols = i;
                Flag = true;
                break;
            } else if (TotalX <= m_iWidth) OptCols = i;
            else {
                // Fits the maximum but not the requested width, so the search steps back one
                // column, except at one column, which is kept even though wider than requested.
                // Example with maxWidth 576 and width 400: i = 1, 2 and 3 give 258, 309 and 360
                // and fit, while i = 4 gives 411, so TotalX returns to 360 and OptCols is 3.
                if (i != 1) {
                    TotalX = TotalX - (17 * m_iModuleWidth);
                    i--;
                }
                OptCols = i;
                Flag = true;
                break;
            }
        }
        // Flag stays false only when all 30 column counts fit within the requested width, so the
        // loop ends without a break and this throws.
        if (!Flag) throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" is too big to fit in the form.");
        if (OptCols == 0) throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" is too big to fit in the form.");
        // Rows are the codeword count divided by columns, rounded up. For example, 100 codewords
        // over 3 columns give 33 with remainder 1, so 34 rows.
        int totalCWCount = new PDF417CodeInfo().getCodeWordCount(data, OptCols);
        OptRows = totalCWCount / OptCols;
        if (totalCWCount % OptCols != 0) ++OptRows;
        if (OptRows > PTR_PDF_MAX_ROWS)
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" is too big to fit in the form.");
        // Height is rows times module width times module height, which is 9 dots per row at size
        // 3, so 34 rows give 306.
        TotalY = OptRows * m_iModuleWidth * m_iModuleHeight;
        if (TotalY > m_iMaxHeight)
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" is too big to fit in the form.");
        // The caller's width is overwritten by the chosen width, so the next call's column search
        // is bounded by this value.
        m_iWidth = TotalX;
        m_iHeight = TotalY;
        m_iColumns = OptCols;
        m_iRows = OptRows;
    }

    protected void checkQuietZone(byte[] data) {
        // The quiet zone is two modules on every side, which is 6 dots at module width 3.
        m_iLeftMargin = m_iModuleWidth * 2;
        m_iRightMargin = m_iModuleWidth * 2;
        m_iTopMargin = m_iModuleWidth * 2;
        m_iBottomMargin = m_iModuleWidth * 2;
    }

    protected byte[] generateCommand(byte[] data) {
        byte[] command = new byte[0];
        int dataLength = data.length;
        // The two length bytes hold data length plus 3, low byte first; for example, 300 bytes
        // give 303, so pL is 47 and pH is 1.
        int lRem = (dataLength + 3) % 256;
        int lDiv = (dataLength + 3) / 256;
        byte[] setModuleWidth = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x43, (byte) m_iModuleWidth};
        // m_iColumns is at most 30, so the byte cast keeps its value.
        byte[] setColumns = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x41, (byte) m_iColumns}; // Fn65(Sets the number of columns.)
        // The error correction setting is fixed and not derived from the data.
        byte[] setECC = {0x1d, 0x28, 0x6b, 0x04, 0x00, 0x30, 0x45, 0x31, 0x01};
        byte[] dataStore = {0x1d, 0x28, 0x6b, (byte) lRem, (byte) lDiv, 0x30, 0x50, 0x30}; // Fn80(Stores the specified data to the symbol storage area.)
        byte[] printSymbol = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x51, 0x30}; // Fn81(Prints the specified symbol.)
        // Module width, columns and error correction are sent before the store and print commands.
        command = append(command, setModuleWidth);
        command = append(command, setColumns);
        command = append(command, setECC);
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
