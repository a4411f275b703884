/*
 * Shared codes for printer I/O: how far an output call waits, and tags for input data. The input
 * type flags sit in the high bits and the response kinds are single low bits, so a type and a
 * response kind can be combined without overlapping.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

public interface PrinterIOConst {
    /**
     * Three ascending stages: 0 for queued, 1 for transmitted, 2 for printed.
     */
    int PTR_OUTPUT_END_QUEUE    = 0;
    int PTR_OUTPUT_END_TRANSMIT = 1;
    int PTR_OUTPUT_END_PRINT    = 2;

    /**
     * The string flag 0x80000000 is the int sign bit, so a value that includes it is negative.
     */
    int PTR_INPUT_TYPE_BYTE      = 0x01000000;
    int PTR_INPUT_TYPE_BYTEARRAY = 0x02000000;
    int PTR_INPUT_TYPE_INT       = 0x40000000;
    int PTR_INPUT_TYPE_STRING    = 0x80000000;
    /**
     * Each response kind is a distinct single bit, so several can be tested with a bitwise AND.
     */
    int PTR_INPUT_RES_ASB        = 0x00000001;
	int PTR_INPUT_RES_EXTASB	 = 0x00000002;
	int PTR_INPUT_RES_INKASB	 = 0x00000004;
	int PTR_INPUT_RES_POWER		 = 0x00000008;
	int PTR_INPUT_RES_BATTERY	 = 0x00000010;
    int PTR_INPUT_RES_GS         = 0x00000020;
    int PTR_INPUT_RES_GS_PARENTHESIS = 0x00000040;
    int PTR_INPUT_RES_3DH_HEAD   = 0x00000080;
    int PTR_INPUT_RES_37H_HEAD   = 0x00000100;
    int PTR_INPUT_RES_5FH_HEAD   = 0x00000200;
    int PTR_INPUT_RES_CHECK_INFO = 0x00000400;
    int PTR_INPUT_RES_CHECK_DATA = 0x00000800;
    int PTR_INPUT_RES_5BH_HEAD   = 0x00001000;
    int PTR_INPUT_RES_MICR       = 0x00002000;
    int PTR_INPUT_RES_7BH_HEAD   = 0x00004000;
    int PTR_INPUT_RES_ELSE       = 0x00010000;
    /**
     * These are result codes, not flags; 1 is the same value as PTR_INPUT_RES_ASB, so they must
     * not be mixed into a flag word.
     */
    int PTR_INPUT_DATA_SUCCESS   = 0x00000000;
    int PTR_INPUT_DATA_FAILED    = 0x00000001;
}
