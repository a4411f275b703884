package com.valvanix.upos.disp.image;

public interface DisplayImageConst {

	/**
	 * Sentinel width that createRegistrationImage lets through; all other widths must be positive.
	 */
	int IMAGE_WIDTH_ASIS = -11;

	/**
	 * the left alignment
	 */
	int IMAGE_ALIGNMENT_LEFT = -1;

	/**
	 * the center alignment
	 */
	int IMAGE_ALIGNMENT_CENTER = -2;

	/**
	 * the right alignment
	 */
	int IMAGE_ALIGNMENT_RIGHT = -3;

	/**
	 * the top alignment
	 */
	int IMAGE_ALIGNMENT_TOP = -1;

	/**
	 * the bottom alignment
	 */
	int IMAGE_ALIGNMENT_BOTTOM = -3;

	int IMAGE_E_NOEXIST = 1;

	int IMAGE_E_TOOBIG = 2;

	int IMAGE_E_BADFORMAT = 3;

	int IMAGE_E_BUFFER_FULL = 4;

	int IMAGE_E_BAD_PARAM_WIDTH = 11;

	/**
	 * First number handed out by displayBitmap; each save counts up from here.
	 */
	int IMAGE_DISPLAYBMP_BASENO = 0x100;

}
