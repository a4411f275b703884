package com.valvanix.upos.pntr.cmd;

/**
 * The interface that neatly arranges the ERROR_STR_xxx constant definitions used in the class.<br><br>
 */
public interface PrinterCommandErrorStringConst {
	/**
	 * Error message : The rotation mode is not sideway print mode.
	 */
	public static final String ERROR_STR_CMD_NOT_ROTATE90_MODE = "The rotation mode is not sideway print mode.";

	/**
	 * Error message : The bit mat rotation mode is not sideway print mode.
	 */
	public static final String ERROR_STR_CMD_BM_NOT_ROTATE90_MODE = "The bit mat rotation mode is not sideway print mode.";

	/**
	 * Error message : The bar code rotation mode is not sideway print mode.
	 */
	public static final String ERROR_STR_CMD_BC_NOT_ROTATE90_MODE = "The bar code rotation mode is not sideway print mode.";

	/**
	 * Error message : The print data is sticking out of the valid print area.
	 */
	public static final String ERROR_STR_CMD_OVER_HEIGHT = "The print data is sticking out of the valid print area.";

	/**
	 * Error message : The bitmap width is sticking out from the valid print area.
	 */
	public static final String ERROR_STR_CMD_BM_OVER_WIDTH = "The bitmap width is sticking out from the valid print area.";

	/**
	 * Error message : The bitmap height is sticking out from the valid print area.
	 */
	public static final String ERROR_STR_CMD_BM_OVER_HEIGHT = "The bitmap height is sticking out from the valid print area.";
	
	/**
	 * Error message : The bar code width is sticking out from the valid print area.
	 */
	public static final String ERROR_STR_CMD_BC_OVER_WIDTH = "The bar code width is sticking out from the valid print area.";
	
	/**
	 * Error message : The bar code height is sticking out from the valid print area.
	 */
	public static final String ERROR_STR_CMD_BC_OVER_HEIGHT = "The bar code height is sticking out from the valid print area.";

	/**
	 * Error message : CR is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_CR = "CR is not supported.";

	/**
	 * Error message : Stamp is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_STAMP = "Stamp is not supported.";

	/**
	 * Error message : Bold is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_BOLD = "Bold is not supported.";

	/**
	 * Error message : Italic is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_ITALIC = "Italic is not supported.";

	/**
	 * Error message : Reverse video is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_REVERSE_VIDEO = "Reverse video is not supported.";

	/**
	 * Error message : Subscript is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_SUBSCRIPT = "Subscript is not supported.";

	/**
	 * Error message : Superscript is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_SUPERSCRIPT = "Superscript is not supported.";

	/**
	 * Error message : Center is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_CENTER = "Center is not supported.";

	/**
	 * Error message : Right is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_RIGHT = "Right is not supported.";

	/**
	 * Error message : Alignment Command is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_ALIGNMENT = "Alignment Command is not supported.";

	/**
	 * Error message : Cut is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_CUT = "Cut is not supported.";

	/**
	 * Error message : Percentage of cut is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_PERCENTAGE = "Percentage of cut is not supported.";

	/**
	 * Error message : Bitmap print is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_BITMAP_PRINT = "Bitmap print is not supported.";

	/**
	 * Error message : Bitmap number is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_BITMAP_NUMBER = "Bitmap number is not supported.";

	/**
	 * Error message : Feed is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FEED = "Feed is not supported.";

	/**
	 * Error message : Feed value is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FEED_VALUE = "Feed value is not supported.";

	/**
	 * Error message : Feed reverse is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FEED_REVERSE = "Feed reverse is not supported.";

	/**
	 * Error message : Embedded data length is shorter than specified length.
	 */
	public static final String ERROR_STR_CMD_INVALID_DATA_LENGTH = "Embedded data length is shorter than specified length.";

	/**
	 * Error message : Font set is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FONT_SET = "Font set is not supported.";

	/**
	 * Error message : Underline is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_UNDERLINE = "Underline is not supported.";
	
	/**
	 * Error message : Underline thickness value is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_UNDERLINE_THICKNESS = "Underline thickness value is not supported.";

	/**
	 * Error message : This color is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_COLOR = "This color is not supported.";

	/**
	 * Error message : Shading is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_SHADING = "Shading is not supported.";

	/**
	 * Error message : It is not escape sequence.
	 */
	public static final String ERROR_STR_CMD_NOT_ESC_SEQUENCE = "It is not escape sequence.";

	/**
	 * Error message : Font size is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FONTSIZE = "Font size is not supported.";

	/**
	 * Error message : Full color is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FULLCOLOR = "Full color is not supported.";
	
	/**
	 * Error message : Barcode print is not supported.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_BC_PRINT = "Barcode print is not supported.";

	/**
	 * Error message : Embedded attribute is invalid. It does not match the attribute specification.
	 */
	public static final String ERROR_STR_CMD_INVALID_ATTRIBUTE = "Embedded attribute is invalid. It does not match the attribute specification.";

}
