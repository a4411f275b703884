package com.valvanix.upos.core.v1_11_0003.pntr;

/**
 * An interface class which defines a list of error messages.
 *
 */
public interface POSPrinterErrorStringConst {
    // UPOS error messages
    /**
     * Error messages( "It could not complete output within the specified period." )
     */
    String ERROR_STR_TRANSMIT_TIMEOUT = "It could not complete output within the specified period.";
    /**
     * Error messages( "The specified station is not mounted." )
     */
    String ERROR_STR_NOSTATION = "The specified station is not mounted.";
    /**
     * Error messages( "Under rotation printing." )
     */
    String ERROR_STR_ROTATE_MODE = "Under rotation printing.";
    /**
     * Error messages( "Under transaction printing." )
     */
    String ERROR_STR_TRANSACTION_MODE = "Under transaction printing.";
    /**
     * Error messages( "The printer is currently being initialized." )
     */
    String ERROR_STR_INITIALIZE = "The printer is currently being initialized.";
    /**
     * Error messages( "\"station\" parameter is illegal." )
     */
    String ERROR_STR_INVALID_STATION = "\"station\" parameter is illegal.";
    /**
     * Error messages( "The printer power was restored." )
     */
    String ERROR_STR_RESTART = "The printer power was restored.";
    /**
     * Error messages( "The response from the printer is illegal." )
     */
    String ERROR_STR_ILLEGAL_RESPONSE = "The response from the printer is illegal.";
    /**
     * Error messages( "The slip cannot be rewound under the current state.")
     */
    String ERROR_STR_CANNOT_FEED_TOF = "The slip cannot be rewound under the current state.";
    /**
     * Error messages( "The printer state is illegal.")
     */
    String ERROR_STR_INVALID_MODE = "The printer state is illegal.";
    /**
     * Error messages( "The position of the label form illegal.")
     */
    String ERROR_STR_INVALID_LABEL_POSITION = "The position of the label form illegal.";
    /**
     * Error messages( "The same communication port is using another.")
     */
    String ERROR_STR_USING_SAME_PORT = "The same communication port is using another.";
    /**
     * Error messages( "Station that was specified with the PageModeStation property is not supporting this function.")
     */
    String ERROR_STR_PAGEMODE_NOT_SUPPORT = "Station that was specified with the PageModeStation property is not supporting this function.";
    /**
     * Error messages( "Invalid value is set to the PageModeStation property.")
     */
    String ERROR_STR_NOT_SELECT_STATION = "Invalid value is set to the PageModeStation property.";
    /**
     * Error messages( "Not pagemode printing.")
     */
    String ERROR_STR_NOT_PAGE_MODE = "Not pagemode printing.";
    /**
     * Error messages( "Under pagemode printing.")
     */
    String ERROR_STR_PAGE_MODE = "Under pagemode printing.";
    /**
     * Error messages( "Rotation printing is not supported.")
     */
    String ERROR_STR_INCAPABLE_ROTATE = "Rotation printing is not supported.";
    /**
     * Error messages( "Deleting the data within the printer.")
     */
    String ERROR_STR_STATE_CLEAR = "Deleting the data within the printer.";
    /**
     * Error messages( "Under asynchronous output.")
     */
    String ERROR_STR_STATE_ASYNC_MODE = "Under asynchronous output.";

    // About barCode character
    /**
     * Error messages( "\"data\" parameter is illegal.")
     */
    String ERROR_STR_BC_INVALID_DATA = "\"data\" parameter is illegal.";
    /**
     * Error messages( "\"symbology\" parameter is illegal.")
     */
    String ERROR_STR_BC_INVALID_SYMBOLOGY = "\"symbology\" parameter is illegal.";
    /**
     * Error messages( "\"height\" parameter is illegal.")
     */
    String ERROR_STR_BC_INVALID_HEIGHT = "\"height\" parameter is illegal.";
    /**
     * Error messages( "\"width\" parameter is illegal.")
     */
    String ERROR_STR_BC_INVALID_WIDTH = "\"width\" parameter is illegal.";
    /**
     * Error messages( "\"alignment\" parameter is illegal.")
     */
    String ERROR_STR_BC_INVALID_ALIGNMENT = "\"alignment\" parameter is illegal.";
    /**
     * Error messages( "\"textPosition\" parameter is illegal.")
     */
    String ERROR_STR_BC_INVALID_TEXT_POSITION = "\"textPosition\" parameter is illegal.";

    // About Image.
    /**
     * Error messages( "The file type is different.")
     */
    String ERROR_STR_IMG_INVALID_FILE_TYPE = "The file type is different.";
    /**
     * Error messages( "The file format is illegal.")
     */
    String ERROR_STR_IMG_INVALID_FILE_FORMAT = "The file format is illegal.";
    /**
     * Error messages( "Could not access to the URL")
     */
    String ERROR_STR_IMG_NOT_ACCESS_URL = "Could not access to the URL";
    /**
     * Error messages( "Could not create an image object.")
     */
    String ERROR_STR_IMG_NOT_CREATE_IMAGE1 = "Could not create an image object.";
    /**
     * Error messages( "Could not create an image object with JAI.")
     */
    String ERROR_STR_IMG_NOT_CREATE_IMAGE2 = "Could not create an image object with JAI.";
    /**
     * Error messages( "This image is too big.")
     */
    String ERROR_STR_IMG_TOOBIG = "This image is too big.";
    /**
     * Error messages( "The image size value is 0 or negative numeral.")
     */
    String ERROR_STR_IMG_SIZE_ERROR = "The image size value is 0 or negative numeral.";
    /**
     * Error messages( "The pixel data could not acquire.")
     */
    String ERROR_STR_IMG_NOT_GET_PIXEL_ERROR = "The pixel data could not acquire.";
    /**
     * Error messages( "\"alignment\" parameter is illegal.")
     */
    String ERROR_STR_IMG_INVALID_ALIGNMENT = "\"alignment\" parameter is illegal.";
    /**
     * Error messages( "\"width\" parameter is illegal.")
     */
    String ERROR_STR_IMG_INVALID_WIDTH = "\"width\" parameter is illegal.";
    /**
     * Error messages( "\"bitmapNumber\" parameter is illegal.")
     */
    String ERROR_STR_IMG_INVALID_BMPNO = "\"bitmapNumber\" parameter is illegal.";

    // Others
    /**
     * Error messages( "The error occurred during recovery of firmware processing.")
     */
    String ERROR_STR_FIRM_RECOVERY_ERROR = "The error occurred during recovery of firmware processing.";
    /**
     * Error messages( "Failed to load the JNI.")
     */
    String ERROR_STR_FAILED_JNI = "Failed to load the JNI.";
}
