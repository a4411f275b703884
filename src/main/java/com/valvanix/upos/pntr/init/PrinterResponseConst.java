/*
 * Response kind identifiers. Values 1 to 10 are sequential codes, not bit flags: INKASB (3) equals
 * ASB | EXTASB, so compare them with ==. NO_REQUIRE is -1 and NO_RESPONSE is the sign bit
 * 0x80000000.
 */
package com.valvanix.upos.pntr.init;

public interface PrinterResponseConst {

    public static final int PTR_INPUT_RES_ASB			= 0x00000001;
    public static final int PTR_INPUT_RES_EXTASB		= 0x00000002;
    public static final int PTR_INPUT_RES_INKASB		= 0x00000003;
    public static final int PTR_INPUT_RES_POWER			= 0x00000004;
    public static final int PTR_INPUT_RES_GS			= 0x00000005;

    public static final int PTR_INPUT_RES_3DH_HEAD		= 0x00000006;
    public static final int PTR_INPUT_RES_37H_HEAD		= 0x00000007;
    public static final int PTR_INPUT_RES_5FH_HEAD		= 0x00000008;
    public static final int PTR_INPUT_RES_5BH_HEAD		= 0x00000009;
    public static final int PTR_INPUT_RES_7BH_HEAD		= 0x0000000A;

    public static final int PTR_INPUT_RES_DLE_EOT		= 0x00002000;

    public static final int PTR_INPUT_RES_NO_REQUIRE    = -1;

    public static final int PTR_INPUT_RES_NO_RESPONSE	= 0x80000000;
}
