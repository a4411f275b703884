/*
 * Builds a printer command byte sequence for a stacked GS1 symbol from raw data. The caller first
 * sets the maximum sizes, then the width, height, resolution, print area and HRI font sizes, and
 * picks one of five symbology codes. createBarCodeCommand then routes to one of three variants.
 * Each variant validates the data, fits the symbol through GS1DataCodeInfo.EncodeGS1Barcode in
 * checkSize, zeroes the margins and assembles the command. checkSize overwrites the width and
 * height fields with the encoder's fitted values and sets the module size that generateCommand
 * reads, so it must run before generateCommand.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;

public class GS1DataStackedCreator implements Base2DCode {
    protected int m_iBottomMargin = 0;
    protected int m_iTopMargin = 0;
    protected int m_iHeight = 0;
    protected int m_iWidth = 0;
    protected int m_iLeftMargin = 0;
    protected int m_iRightMargin = 0;
    /**
     * Upper bounds checked by setHeight and setWidth. Both start at 0, so until setMaxHeight or
     * setMaxWidth is called, only a size of 0 is accepted.
     */
    protected int m_iMaxHeight = 0;
    protected int m_iMaxWidth = 0;
    protected int m_iModuleWidth = 0;
    /**
     * Module size returned by the encoder in checkSize, and written as the single trailing byte of
     * the module-size command in generateCommand.
     */
    protected int m_iModuleSize = 0;
    protected int m_iPrintDpiX = 0;
    protected int m_iPrintDpiY = 0;
    protected int m_iPrintAreaX = 0;
    protected int m_iPrintAreaY = 0;
    protected int m_iHRIFontSizeX = 0;
    protected int m_iHRIFontSizeY = 0;
    /**
     * The default code routes to createBarCodeCommand_GS1_S_O. setSymbologyType accepts only 133,
     * 134, 508, 509 and 510.
     */
    protected int m_iSymbologyType = 133;

    public GS1DataStackedCreator() {
    }

    public int getBottomMargin() {
        return this.m_iBottomMargin;
    }

    public int getTopMargin() {
        return this.m_iTopMargin;
    }

    public byte[] createBarCodeCommand(byte[] data) throws IllegalParameterException, PrintBarCodeException {
        byte[] command = new byte[0];
        // A null array is rejected here before any variant runs, so the checkParameter methods can
        // read data.length without their own null test.
        if (data == null) {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "data");
        } else {
            // Codes share variants in pairs: 133 and 509 give symbol type byte 73, 134 and 510
            // give 76, and 508 alone gives 72. setSymbologyType admits only these five values, so
            // the default branch is reached only when a subclass writes m_iSymbologyType directly.
            switch(this.m_iSymbologyType) {
                case 133:
                case 509:
                    command = this.createBarCodeCommand_GS1_S_O(data);
                    break;
                case 134:
                case 510:
                    command = this.createBarCodeCommand_GS1_E_S(data);
                    break;
                case 508:
                    command = this.createBarCodeCommand_GS1(data);
                    break;
                default:
                    throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "symbology");
            }

            return command;
        }
    }

    public int getHeight() {
        return this.m_iHeight;
    }

    public int getLeftMargin() {
        return this.m_iLeftMargin;
    }

    public int getRightMargin() {
        return this.m_iRightMargin;
    }

    public int getWidth() {
        return this.m_iWidth;
    }

    public void setHeight(int iHeight) throws IllegalParameterException {
        // The bound is the current m_iMaxHeight, so setMaxHeight must be called first. Lowering
        // the maximum later does not recheck a height already stored.
        if (0 <= iHeight && iHeight <= this.m_iMaxHeight) {
            this.m_iHeight = iHeight;
        } else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");
        }
    }

    public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
        if (iMaxHeight >= 0) {
            this.m_iMaxHeight = iMaxHeight;
        } else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "height");
        }
    }

    public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
        if (iMaxWidth >= 0) {
            this.m_iMaxWidth = iMaxWidth;
        } else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
        }
    }

    public void setMinimumModuleSize(int iModuleSize) {
    }

    public void setWidth(int iWidth) throws IllegalParameterException {
        // As with height, the bound is whatever m_iMaxWidth holds at the time of the call.
        if (0 <= iWidth && iWidth <= this.m_iMaxWidth) {
            this.m_iWidth = iWidth;
        } else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "width");
        }
    }

    public void setPrintDpiX(int iPrintDpiX) throws IllegalParameterException {
        if (iPrintDpiX >= 0) {
            this.m_iPrintDpiX = iPrintDpiX;
        } else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "PrintDpiX");
        }
    }

    public void setPrintDpiY(int iPrintDpiY) throws IllegalParameterException {
        if (iPrintDpiY >= 0) {
            this.m_iPrintDpiY = iPrintDpiY;
        } else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "PrintDpiY");
        }
    }

    public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException {
        if (iPrintAreaX >= 0) {
            this.m_iPrintAreaX = iPrintAreaX;
        } else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "PrintAreaX");
        }
    }

    public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException {
        if (iPrintAreaY >= 0) {
            this.m_iPrintAreaY = iPrintAreaY;
        } else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "PrintAreaY");
        }
    }

    public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException {
        if (iHRIFontSizeX >= 0) {
            this.m_iHRIFontSizeX = iHRIFontSizeX;
        } else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "HRIFontSizeX");
        }
    }

    public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException {
        if (iHRIFontSizeY >= 0) {
            this.m_iHRIFontSizeY = iHRIFontSizeY;
        } else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "HRIFontSizeY");
        }
    }

    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {
        if (iSymbologyType == 133 || iSymbologyType == 134 || iSymbologyType == 508 || iSymbologyType == 509 || iSymbologyType == 510) {
            this.m_iSymbologyType = iSymbologyType;
        } else {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "symbology");
        }
    }

    public byte[] createBarCodeCommand_GS1(byte[] data) throws IllegalParameterException, PrintBarCodeException {
        byte symbolType = 72;
        // Validation, sizing, margin reset and command assembly run in this order. Skipping
        // checkSize would leave generateCommand with the caller's width and a stale or zero module
        // size.
        this.checkParameter(data);
        this.checkSize(data);
        this.checkQuietZone(data);
        return this.generateCommand(data, symbolType);
    }

    public byte[] createBarCodeCommand_GS1_S_O(byte[] data) throws IllegalParameterException, PrintBarCodeException {
        byte symbolType = 73;
        // Same sequence as createBarCodeCommand_GS1, with a check that also restricts the first
        // digit.
        this.checkParameter_S(data);
        this.checkSize(data);
        this.checkQuietZone(data);
        return this.generateCommand(data, symbolType);
    }

    public byte[] createBarCodeCommand_GS1_E_S(byte[] data) throws IllegalParameterException, PrintBarCodeException {
        byte symbolType = 76;
        // Variable-length input is validated here, and only this variant (type 76) later gets the
        // width command in generateCommand.
        this.checkParameter_E_S(data);
        this.checkSize(data);
        this.checkQuietZone(data);
        return this.generateCommand(data, symbolType);
    }

    /**
     * Accepts exactly 13 ASCII digits '0' to '9'. A 12- or 14-byte array, or one containing a
     * letter, throws PrintBarCodeException.
     */
    protected void checkParameter(byte[] data) throws IllegalParameterException, PrintBarCodeException {
        int length = data.length;
        if (length != 13) {
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        } else {
            for(int index = 0; index < length; ++index) {
                if (data[index] < 48 || data[index] > 57) {
                    throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
                }
            }

        }
    }

    protected void checkParameter_S(byte[] data) throws IllegalParameterException, PrintBarCodeException {
        int length = data.length;
        int index;
        if (length != 13) {
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        } else if (data[0] != 48 && data[0] != 49) {
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        } else {
            for(index = 1; index < length; ++index) {
                if (data[index] < 48 || data[index] > 57) {
                    throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
                }
            }

        }
    }

    protected void checkParameter_E_S(byte[] data) throws IllegalParameterException, PrintBarCodeException {
        int length = data.length;
        // Length must be 2 to 255 bytes. The data starts either with two digits, or with '('
        // followed by two digits; the scan below then begins at index 2 or 3 respectively.
        if (length >= 2 && length <= 255) {
            int start;
            int index;
            if (data[0] == 40) {
                if (data[1] < 48 || data[1] > 57) {
                    throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
                }

                // The length test keeps data[2] in range for a two-byte input such as "(0", which
                // is rejected instead of indexing past the end.
                if (length < 3 || data[2] < 48 || data[2] > 57) {
                    throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
                }

                start = 3;
            } else {
                if (data[0] < 48 || data[0] > 57) {
                    throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
                }

                if (data[1] < 48 || data[1] > 57) {
                    throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
                }

                start = 2;
            }

            // Allowed bytes are space to '"', '%' to '?', 'A' to 'Z', '_' and 'a' to 'z'. The
            // second byte of an escape pair ('1', '(' or ')') lies in '%' to '?', so it passes on
            // the next iteration. For example, "01{1ab" is accepted, while "01{2" or a trailing
            // '{' throws.
            for(index = start; index < length; ++index) {
                if ((' ' > data[index] || data[index] > '\"') && ('%' > data[index] || data[index] > '?') && ('A' > data[index] || data[index] > 'Z') && '_' != data[index] && ('a' > data[index] || data[index] > 'z')) {
                    // A character outside the allowed set must start one of the sequences "{1", "{(" or "{)"
                    if (index + 1 >= length) {
                        throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
                    }

                    if (('{' != data[index] || '1' != data[index + 1])
                            && ('{' != data[index] || '(' != data[index + 1])
                            && ('{' != data[index] || ')' != data[index + 1])) {
                        throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
                    }
                }
            }

        } else {
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" parameter is illegal.");
        }
    }

    protected void checkQuietZone(byte[] data) {
        // These four fields are assigned only here and at initialisation, so the margin getters
        // return 0 after any successful command build.
        this.m_iLeftMargin = 0;
        this.m_iRightMargin = 0;
        this.m_iTopMargin = 0;
        this.m_iBottomMargin = 0;
    }

    protected void checkSize(byte[] data) throws IllegalParameterException, PrintBarCodeException {
        // The input struct carries the requested size, resolutions, print area and HRI font sizes.
        // A nonzero result from EncodeGS1Barcode means the symbol cannot fit, and is reported as
        // PrintBarCodeException.
        GS1InputStruct input = new GS1InputStruct();
        BarcodeOutputStruct output = new BarcodeOutputStruct();
        input.iBarcodeType = this.m_iSymbologyType;
        // new String(data) decodes the bytes with the platform default charset before they reach
        // the encoder.
        input.pBarcodeData = new String(data);
        input.iBarcodeDataSize = data.length;
        input.iBarcodeSizeX = this.m_iWidth;
        input.iBarcodeSizeY = this.m_iHeight;
        input.iResolutionX = this.m_iPrintDpiX;
        input.iResolutionY = this.m_iPrintDpiY;
        input.iPrintAreaX = this.m_iPrintAreaX;
        input.iPrintAreaY = this.m_iPrintAreaY;
        input.iHRIFontSizeX = this.m_iHRIFontSizeX;
        input.iHRIFontSizeY = this.m_iHRIFontSizeY;
        long result = 0L;
        result = GS1DataCodeInfo.EncodeGS1Barcode(input, output);
        if (result != 0L) {
            throw new PrintBarCodeException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "\"data\" is too big to fit in the form.");
        } else {
            this.m_iModuleSize = output.iBarcodeModuleSize;
            // The fitted width replaces the requested one, so getWidth now reports the encoder's
            // value, and generateCommand sends that value.
            this.m_iWidth = output.iBarcodeSizeX;
            // Height excludes the HRI text. With an output height of 100 and an HRI font height of
            // 24, the stored height is 100 - 24 - 2 = 74; with an HRI height of 0 it stays 100.
            this.m_iHeight = output.iBarcodeSizeY - this.m_iHRIFontSizeY;
            if (this.m_iHRIFontSizeY > 0) {
                this.m_iHeight -= 2;
            }

        }
    }

    protected byte[] generateCommand(byte[] data, byte symbolType) {
        byte[] command = new byte[0];
        int length = data.length;
        // The stored length counts the four bytes 51, 80, 48 and symbolType that follow the length
        // pair, split into a low byte and a high byte. For example, 300 data bytes give 304, so
        // low is 48 and high is 1.
        byte lengthLow = (byte)((length + 4) % 256);
        byte lengthHigh = (byte)((length + 4) / 256);
        int width = this.m_iWidth;
        // For example, a width of 400 becomes low byte 144 and high byte 1.
        byte widthLow = (byte)(width % 256);
        byte widthHigh = (byte)(width / 256);
        // Narrowing to byte keeps only the low eight bits of the module size.
        byte moduleWidth = (byte)this.m_iModuleSize;
        byte[] moduleWidthCommand = new byte[]{29, 40, 107, 3, 0, 51, 67, moduleWidth};
        byte[] widthCommand = new byte[]{29, 40, 107, 4, 0, 51, 71, widthLow, widthHigh};
        byte[] storeCommand = new byte[]{29, 40, 107, lengthLow, lengthHigh, 51, 80, 48, symbolType};
        byte[] printCommand = new byte[]{29, 40, 107, 3, 0, 51, 81, 48};
        command = this.append(command, moduleWidthCommand);
        // Only the type-76 variant, reached from symbology 134 or 510, sends the width command. It
        // sits after the module-size command and before the store header.
        if (symbolType == 76) {
            command = this.append(command, widthCommand);
        }

        // The order is module size, optional width, store header, the raw data, then the print
        // command. That gives 8 + 9 (when present) + 9 + n + 8 bytes.
        command = this.append(command, storeCommand);
        command = this.append(command, data);
        command = this.append(command, printCommand);
        return command;
    }

    protected byte[] append(byte[] first, byte[] second) {
        // Each call allocates a new array holding first followed by second, and leaves both inputs
        // unmodified.
        int firstLength = first.length;
        int secondLength = second.length;
        byte[] result = new byte[firstLength + secondLength];
        System.arraycopy(first, 0, result, 0, firstLength);
        System.arraycopy(second, 0, result, firstLength, secondLength);
        return result;
    }
}
