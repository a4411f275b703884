/*
 * Bit masks, setting IDs and state codes shared by the printer initialization classes. The slip,
 * image and other-function groups are separate masks kept in separate fields. PTR_INIT_ERROR, and
 * PTR_INIT_NO_INFORMATION which equals it, is the sign bit 0x80000000. That makes the value
 * negative and places it above every feature bit. It can therefore sit in a feature mask as a
 * marker and be cleared with 0x7FFFFFFF, as PrinterPreInitialization does. The PTR_INIT_NONE,
 * COMMON_DONE and ALL_DONE steps are plain counts 0 to 2, not bits.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.init;

/**
 * Printer feature definition
 */
public interface PrinterInitializeConst {
	//Slip feature
	public static final int PTR_FUNC_SLIP                            = 0x00000001;
	/**
	 * PrinterPreInitialization.getSlipFunction sets this when the preValidationFunction entry is
	 * true.
	 */
	public static final int PTR_FUNC_VALIDATION                      = 0x00000002;
	/**
	 * Set by PrinterPreInitialization when the preEndorseFunction entry is true.
	 */
	public static final int PTR_FUNC_REVERSEPRINT                    = 0x00000004;
	/**
	 * Set by PrinterPreInitialization when the preMICRFunction entry is true.
	 */
	public static final int PTR_FUNC_MICR                            = 0x00000008;
	public static final int PTR_FUNC_CHECK                           = 0x00000010;
	public static final int PTR_FUNC_CARD                            = 0x00000020;
	public static final int PTR_FUNC_SLIP_PULLOUT                    = 0x00000040;
	//Image feature
	public static final int PTR_FUNC_IMAGE_NV                        = 0x00000001;
	/**
	 * Reuses the values 1, 2, 4 and 8 of the slip group, so these bits only have meaning in an
	 * image mask.
	 */
	public static final int PTR_FUNC_IMAGE_GRAYSCALE                 = 0x00000002;
	public static final int PTR_FUNC_IMAGE_SHARPNESS                 = 0x00000004;
	public static final int PTR_FUNC_IMAGE_BINARY                    = 0x00000008;
	//Other funciton
	public static final int PTR_FUNC_LABEL                           = 0x00000100;
	/**
	 * LABEL and BLACKMARK come from RecPaperType 1 and 2 in PrinterPreInitialization, so that
	 * class sets at most one of them.
	 */
	public static final int PTR_FUNC_BLACKMARK                       = 0x00000200;
	public static final int PTR_FUNC_PEELER                          = 0x00000400;
	public static final int PTR_FUNC_CUTTER                          = 0x00001000;
	public static final int PTR_FUNC_OFFLINE_RESPONSE                = 0x00002000;
	public static final int PTR_FUNC_CLEAR_BUFFER                    = 0x00004000;
	public static final int PTR_FUNC_PROCESSID                       = 0x00080000;
	public static final int PTR_FUNC_DLE_DC4_1                       = 0x00100000;
	public static final int PTR_FUNC_DLE_DC4_8                       = 0x00200000;
	public static final int PTR_FUNC_POWERON                         = 0x00400000;
	public static final int PTR_FUNC_POWEROFF                        = 0x00800000;
	public static final int PTR_FUNC_OCRB                            = 0x01000000;
	public static final int PTR_FUNC_BATTERY_POWER_SUPPLY            = 0x02000000;

	//Font type setting
	public static final int PTR_FONT_ANK                             = 0x00000001;
	/**
	 * Font values are single bits, but PrinterPreInitialization.getLanguageType stores exactly one
	 * of them, chosen from TwoByteCharacter; it never chooses SOUTHASIA.
	 */
	public static final int PTR_FONT_JAPANESE                        = 0x00000002;
	public static final int PTR_FONT_TRADITIONAL                     = 0x00000004;
	public static final int PTR_FONT_SIMPLIFIED                      = 0x00000008;
	public static final int PTR_FONT_GB18030                         = 0x00000010;
	public static final int PTR_FONT_SOUTHASIA                       = 0x00000020;

	//Color seting
	public static final int PTR_COLOR_PRIMARY                        = 0x00000001;
	/**
	 * ORed onto PRIMARY when TwoColor is 1, giving 0x3.
	 */
	public static final int PTR_COLOR_CUSTOM1                        = 0x00000002;

	//IF device has some setting ID, then use the following constant.
	public static final int PTR_SET_ID_COLOR                         = 1;
	/**
	 * IDs passed to getDeviceSetting and setDeviceSetting; PrinterPreInitialization answers 11 and
	 * 12 itself and hands the rest to its superclass.
	 */
	public static final int PTR_SET_ID_LANGUAGE                      = 2;
	public static final int PTR_SET_ID_REC_PAPERSIZE                 = 3;
	public static final int PTR_SET_ID_REC_SPACE                     = 4;
	public static final int PTR_SET_ID_SLP_SPACE                     = 5;
	public static final int PTR_SET_ID_AUTOPOWER                     = 6;
	public static final int PTR_SET_ID_MEM_SW                        = 7;
	public static final int PTR_SET_ID_SHARPNESS                     = 8;
	public static final int PTR_SET_ID_BINARY_TRANSFER               = 9;
	public static final int PTR_SET_ID_PEELER                        = 10;
	public static final int PTR_SET_ID_U375_COMPATIBLE               = 11;
	public static final int PTR_SET_ID_KANJI_TWOWAYS_PRINT           = 12;
	public static final int PTR_SET_ID_OUTPUT_BUFFER_SIZE            = 13;

	//setting value for a device setting property.
	public static final int PTR_SET_NOT_SETTING                      = -1;
	/**
	 * getDeviceSetting starts from PTR_SET_NOT_SETTING and returns PTR_SET_TRUE or PTR_SET_FALSE
	 * boxed as an Integer.
	 */
	public static final int PTR_SET_TRUE                             = 1;
	public static final int PTR_SET_FALSE                            = 0;

	/** Initialization not performed yet */
	public static final int PTR_INIT_NONE                            = 0;

	/** Common initialization has been done */
	public static final int PTR_INIT_COMMON_DONE                     = 1;

	/** All initialization has been done */
	public static final int PTR_INIT_ALL_DONE                        = 2;

	/** Initialization error */
	public static final int PTR_INIT_ERROR                           = 0x80000000;

	/**
	 * Value used for capabilities that could not be obtained from the status response.
	 */
	public static final int PTR_INIT_NO_INFORMATION = PTR_INIT_ERROR;
}
