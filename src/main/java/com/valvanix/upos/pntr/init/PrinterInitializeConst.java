/*
 * Constant sets shared by the initialization classes: capability bit masks (PTR_FUNC_), font and
 * color bits, PTR_SET_ID_ keys for getDeviceSetting and setDeviceSetting, tri-state setting
 * values, and initialization progress flags. Bits within one category are combined with | into a
 * single int.
 */
package com.valvanix.upos.pntr.init;

public interface PrinterInitializeConst {

	/**
	 * Slip-station bits are ORed into the getSlipFunction mask; for example, validation plus MICR
	 * gives 2 | 8 = 10.
	 */
	public static final int PTR_FUNC_SLIP			= 0x00000001;
	public static final int PTR_FUNC_VALIDATION		= 2;				// Validation
	public static final int PTR_FUNC_REVERSEPRINT	= 4;
	public static final int PTR_FUNC_MICR			= 8;				// MICR
	public static final int PTR_FUNC_CHECK			= 16;
	public static final int PTR_FUNC_CARD			= 32;
	public static final int PTR_FUNC_SLIP_PULLOUT	= 64;
	/**
	 * The image bits reuse the values 1 to 8, so they cannot share one int with the slip bits.
	 */
	public static final int PTR_FUNC_IMAGE_NV		= 1;
	public static final int PTR_FUNC_IMAGE_GRAYSCALE= 2;
	public static final int PTR_FUNC_IMAGE_SHARPNESS= 4;
	public static final int PTR_FUNC_IMAGE_BINARY	= 8;

	/**
	 * Receipt-side bits for getOtherFunction; PrinterPreInitialization sets label and black mark
	 * from RecPaperType 1 and 2.
	 */
	public static final int PTR_FUNC_LABEL			= 0x00000100;
	public static final int PTR_FUNC_BLACKMARK		= 0x00000200;
	public static final int PTR_FUNC_PEELER			= 0x00000400;
	public static final int PTR_FUNC_CUTTER			= 0x00001000;

	public static final int PTR_FUNC_OFFLINE_RESPONSE= 0x00002000;

	public static final int PTR_FUNC_CLEAR_BUFFER	= 0x00004000;

	public static final int PTR_FUNC_PROCESSID		= 0x00080000;

	public static final int PTR_FUNC_DLE_DC4_1		= 0x00100000;

	public static final int PTR_FUNC_DLE_DC4_8		= 0x00200000;

	public static final int PTR_FUNC_POWERON		= 0x00400000;
	public static final int PTR_FUNC_POWEROFF		= 0x00800000;

	public static final int PTR_FUNC_OCRB			= 0x01000000;		// OCRB

	public static final int PTR_FUNC_BATTERY_POWER_SUPPLY	= 0x02000000;	// battery

	/**
	 * Font bits; PrinterPreInitialization picks PTR_FONT_JAPANESE when TwoByteCharacter is 1 and
	 * PTR_FONT_ANK otherwise.
	 */
	public static final int PTR_FONT_ANK			= 0x01;
	public static final int PTR_FONT_JAPANESE		= 0x02;
	public static final int PTR_FONT_TRADITIONAL	= 0x04;
	public static final int PTR_FONT_SIMPLIFIED		= 0x08;
	public static final int PTR_FONT_GB18030		= 0x10;    // Specific Simplified Chinese Characters Support

	public static final int PTR_COLOR_PRIMARY  = 0x0001;
	public static final int PTR_COLOR_CUSTOM1  = 0x0002;  // Two-color

	//*****************************************************************
	// Set/Get Id
	//*****************************************************************
	public static final int PTR_SET_ID_COLOR			= 1;

	public static final int PTR_SET_ID_LANGUAGE			= 2;

	public static final int PTR_SET_ID_REC_PAPERSIZE	= 3;	// paper size in the receipt station

	public static final int PTR_SET_ID_REC_SPACE		= 4;

	public static final int PTR_SET_ID_SLP_SPACE		= 5;	// line spacing in the slip station

	public static final int PTR_SET_ID_AUTOPOWER		= 6;

	public static final int PTR_SET_ID_MEM_SW			= 7;

	public static final int PTR_SET_ID_SHARPNESS		= 8;

	public static final int PTR_SET_ID_BINARY_TRANSFER	= 9;

	public static final int PTR_SET_ID_PEELER			= 10;

	public static final int PTR_SET_ID_U375_COMPATIBLE= 11;

	public static final int PTR_SET_ID_KANJI_TWOWAYS_PRINT= 12;

	public static final int PTR_SET_ID_OUTPUT_BUFFER_SIZE=13;

	/**
	 * Tri-state values; getDeviceSetting returns a boxed PTR_SET_TRUE or PTR_SET_FALSE, and
	 * PTR_SET_NOT_SETTING is -1.
	 */
	public static final int PTR_SET_NOT_SETTING			= -1;
	public static final int PTR_SET_TRUE				= 1;
	public static final int PTR_SET_FALSE				= 0;

	public static final int PTR_INIT_NONE				= 0x0000;
	public static final int PTR_INIT_COMMON_DONE		= 0x0001;
	public static final int PTR_INIT_ALL_DONE			= 0x0002;
	/**
	 * ERROR and NO_INFORMATION both equal 0x80000000, the int sign bit, so either one makes the
	 * value negative.
	 */
	public static final int PTR_INIT_ERROR				= 0x80000000;
	public static final int PTR_INIT_NO_INFORMATION		= 0x80000000;
}
