/*
 * Integer codes naming response kinds, plus two markers: PTR_INPUT_RES_NO_REQUIRE (-1) and
 * PTR_INPUT_RES_NO_RESPONSE, the sign bit, equal in value to PTR_INIT_ERROR.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.init;

public interface PrinterResponseConst {
	public final static int PTR_INPUT_RES_ASB    = 1;
	public final static int PTR_INPUT_RES_EXTASB = 2;
	public final static int PTR_INPUT_RES_INKASB = 3;

	public final static int PTR_INPUT_RES_POWER  = 4;
	public final static int PTR_INPUT_RES_GS     = 5;

	public final static int PTR_INPUT_RES_3DH_HEAD = 6;
	public final static int PTR_INPUT_RES_37H_HEAD = 7;
	public final static int PTR_INPUT_RES_5FH_HEAD = 8;
	public final static int PTR_INPUT_RES_5BH_HEAD = 9;
	public final static int PTR_INPUT_RES_7BH_HEAD = 10;
	public final static int PTR_INPUT_RES_DLE_EOT  = 0x2000;

	public final static int PTR_INPUT_RES_NO_REQUIRE  = -1;
	public final static int PTR_INPUT_RES_NO_RESPONSE = 0x80000000;

}
