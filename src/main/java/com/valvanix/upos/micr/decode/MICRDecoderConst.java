/*
 * Integer constants shared by the decoder and its exception: decode settings that also serve as
 * check-type values, a digit-check switch, and the error codes the exception carries.
 */
package com.valvanix.upos.micr.decode;

public interface MICRDecoderConst {

    /**
     * decode setting constants
     *
     */
    public static final int SETTING_NONE                  = 0;
    /**
     * Also stored as the check type when the transit field yields no serial number with three or
     * more digits.
     */
    public static final int SETTING_DELETE_SPACE          = 1;
    /**
     * Also the check type when the transit field supplies the serial number; ORed with the value
     * above it gives 3, the only setting that setSetting accepts.
     */
    public static final int SETTING_DELETE_BAR            = 2;

    /**
     * CheckDigit setting constants
     */
    public static final int DIGIT_CHECK_DISABLE = 0x00;
    /**
     * setDigitEnable rejects any bit outside these two values, so only 0 or 1 can be set.
     */
    public static final int DIGIT_CHECK_ENABLE  = 0x01;

    /**
     * Error constants
     */
    public static final int ERROR_DIGIT = 1;
    /**
     * Thrown for empty or null data and for unsupported settings.
     */
    public static final int ERROR_PARAM = 2;
    /**
     * Thrown when the data holds a '?' symbol.
     */
    public static final int ERROR_DATA  = 3;
}
