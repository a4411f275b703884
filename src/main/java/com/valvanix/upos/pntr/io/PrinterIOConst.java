/*
 * Integer constants for printer I/O, grouped as output end points, input data types, response
 * kinds and input result codes.
 */
package com.valvanix.upos.pntr.io;

public interface PrinterIOConst {
  // The following three constants must set different value
  public final static int PTR_OUTPUT_END_QUEUE = 0;
  public final static int PTR_OUTPUT_END_TRANSMIT = 1;
  public final static int PTR_OUTPUT_END_PRINT = 2;

  /**
   * Each input type is a single bit above all the response bits, so it can be ORed with a response
   * kind without overlap; 0x80000000 is the int sign bit, so PTR_INPUT_TYPE_STRING is negative.
   */
  public final static int PTR_INPUT_TYPE_BYTE = 0x1000000;
  public final static int PTR_INPUT_TYPE_BYTEARRAY = 0x2000000;
  public final static int PTR_INPUT_TYPE_INT = 0x40000000;
  public final static int PTR_INPUT_TYPE_STRING = 0x80000000;

  /**
   * Response kinds are distinct single bits, so several can be combined in one mask and tested
   * with &.
   */
  public final static int PTR_INPUT_RES_ASB = 0x0001;
  public final static int PTR_INPUT_RES_EXTASB = 0x0002;
  public final static int PTR_INPUT_RES_INKASB = 0x0004;
  public final static int PTR_INPUT_RES_POWER = 0x0008;
  public final static int PTR_INPUT_RES_BATTERY = 0x0010;
  public final static int PTR_INPUT_RES_GS = 0x0020;
  public final static int PTR_INPUT_RES_GS_PARENTHESIS = 0x0040;
  public final static int PTR_INPUT_RES_3DH_HEAD = 0x0080;
  public final static int PTR_INPUT_RES_37H_HEAD = 0x0100;
  public final static int PTR_INPUT_RES_5FH_HEAD = 0x0200;
  public final static int PTR_INPUT_RES_CHECK_INFO = 0x0400;
  public final static int PTR_INPUT_RES_CHECK_DATA = 0x0800;
  public final static int PTR_INPUT_RES_5BH_HEAD = 0x1000;
  public final static int PTR_INPUT_RES_MICR = 0x2000;
  public final static int PTR_INPUT_RES_7BH_HEAD = 0x4000;
  public final static int PTR_INPUT_RES_ELSE = 0x10000;

  /**
   * Result values are plain 0 and 1, not bit flags.
   */
  public final static int PTR_INPUT_DATA_SUCCESS = 0;
  public final static int PTR_INPUT_DATA_FAILED = 1;
}
