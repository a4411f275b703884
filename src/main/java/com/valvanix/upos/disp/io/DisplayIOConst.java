/*
 * Integer constants for the display I/O layer. They cover the special window and device IDs, port
 * types 0 to 5, connection types 0 to 4, attribute bits, command option flags, and error codes.
 * The error codes fall in the groups 1 to 7, 20 to 22, 30 to 32 and 100 to 102.
 */
package com.valvanix.upos.disp.io;

public interface DisplayIOConst
{

    public static final int WINDOW_NUMBER_ZERO_ID = 300;
    public static final int DEVICE_ID = 999;
    public static final int PORT_TYPE_SERIAL = 0;
    public static final int PORT_TYPE_PARALLEL = 1;
    public static final int PORT_TYPE_USB = 2;
    public static final int PORT_TYPE_ETHERNET = 3;
    public static final int PORT_TYPE_KEYBOARD = 4;
    public static final int PORT_TYPE_WIRELESS = 5;
    public static final int CONNECT_TYPE_STAND_ALONE = 0;
    public static final int CONNECT_TYPE_PATH_THROUTH = 1;
    public static final int CONNECT_TYPE_Y_TYPE = 2;
    public static final int CONNECT_TYPE_Y_TYPE_OPTION_STAND = 3;
    public static final int CONNECT_TYPE_DIRECT_POS_TERMINAL = 4;
    /**
     * Blink and reverse are separate bits, 1 and 2, so both can be set together as 3.
     */
    public static final int ATTRIBUTE_BLINK = 1;
    public static final int ATTRIBUTE_REVERSE = 2;
    /**
     * Each COMMAND_ flag occupies a single bit (0x10000, 0x20000, 0x100, 0x8000, 0x1, 0x2), so
     * they can be combined with OR; CHANGE_ALL is 3, the union of CHANGE_BLINK and CHANGE_REVERSE.
     */
    public static final int COMMAND_NOT_APPEND_SELECT_DEVICE = 65536;
    public static final int COMMAND_APPEND_INITIALIZE = 131072;
    public static final int COMMAND_ATTRIBUTE_USE_INTERNAL = 256;
    public static final int COMMAND_ATTRIBUTE_NOT_OUTPUT = 32768;
    public static final int COMMAND_ATTRIBUTE_CHANGE_BLINK = 1;
    public static final int COMMAND_ATTRIBUTE_CHANGE_REVERSE = 2;
    public static final int COMMAND_ATTRIBUTE_CHANGE_ALL = 3;
    public static final int UPOS_ERROR = 100;
    public static final int COMMUNICATION_ERROR = 101;
    public static final int PRINTER_ERROR = 102;
    /**
     * The DISPLAY_ERROR_ codes sit in three ranges, 1 to 7 for port state, 20 to 22 for printer
     * setup, and 30 to 32 for device state, which keeps them apart from the 100-range codes above.
     */
    public static final int DISPLAY_ERROR_INITIALIZED = 1;
    public static final int DISPLAY_ERROR_NOT_INITIALIZED = 2;
    public static final int DISPLAY_ERROR_BADPORT = 3;
    public static final int DISPLAY_ERROR_OPENED = 4;
    public static final int DISPLAY_ERROR_NOT_OPENED = 5;
    public static final int DISPLAY_ERROR_SEND = 6;
    public static final int DISPLAY_ERROR_TIMEOUT = 7;
    public static final int DISPLAY_ERROR_PRN_CREATE_INSTANCE = 20;
    public static final int DISPLAY_ERROR_PRN_INITIALIZE_FAIL = 21;
    public static final int DISPLAY_ERROR_PRN_INITIALIZE = 22;
    public static final int DISPLAY_ERROR_POWER_OFF = 30;
    public static final int DISPLAY_ERROR_OFFLINE = 31;
    public static final int DISPLAY_ERROR_OFF_OFFLINE = 32;
}
