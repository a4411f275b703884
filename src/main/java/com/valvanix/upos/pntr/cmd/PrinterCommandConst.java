package com.valvanix.upos.pntr.cmd;

/**
 * プリンタコマンドライブラリ用Common UPOSグローバル定数クラス
 */
public interface PrinterCommandConst
{
//
// 位置取得印字モード
//
    public static final int PTR_CMD_PRINTMODE_RIGHT_SPACE = 0x0000;   // 右スペース
    public static final int PTR_CMD_PRINTMODE_RIGHT_ZERO  = 0x0001;   // 右0詰
    public static final int PTR_CMD_PRINTMODE_LEFT_SPACE  = 0x0002;   // 左スペース

//
// 移動方向指定
//
    public static final int PTR_CMD_DIRECTION_X       = 0x0000;         // X方向
    public static final int PTR_CMD_DIRECTION_Y       = 0x0001;         // Y方向

//
// フォントの指定
//
    public static final int PTR_CMD_FONT_DOT          = 0x0000;          // HALF/DOT toggle OFF
    /**
     * The font pair and the page-mode coordinate pair below both use 0 for normal dot and 1 for
     * half dot.
     */
    public static final int PTR_CMD_FONT_HALFDOT      = 0x0001;          // HALF/DOT toggle ON

//
// 座標
//
    public static final int PTR_CMD_PAGEMODE_NORMAL_DOT = 0x0000;
    public static final int PTR_CMD_PAGEMODE_HALFDOT    = 0x0001;

//
// ロゴ印字位置の指定
//
    public static final int PTR_CMD_LOGO_NONE         = 0x00000000;      // ロゴ印字なし
    public static final int PTR_CMD_LOGO_TOP          = 0x00000001;      // 文書先頭にロゴを印字
    public static final int PTR_CMD_LOGO_BOTTOM       = 0x00000002;      // 文書最後尾にロゴを印字

//
// プリンタステータスコード
//
    public static final int PTR_CMD_STATUS_PRINTER    = 0x00000001;      // プリンタステータス
    /**
     * The status codes run 1 to 6 in sequence, so each names one status kind rather than a bit
     * flag.
     */
    public static final int PTR_CMD_STATUS_OFFLINE    = 0x00000002;      // オフラインステータス
    public static final int PTR_CMD_STATUS_ERROR      = 0x00000003;      // エラーステータス
    public static final int PTR_CMD_STATUS_PAPER      = 0x00000004;      // 用紙ステータス
    public static final int PTR_CMD_STATUS_SLIP       = 0x00000005;      // SLIPステータス
    public static final int PTR_CMD_STATUS_VALIDATION = 0x00000006;      // Validationステータス

//
// カッターの属性
//
    public static final int PTR_CMD_CUTTER_NONE       = 0x00000000;      // カッタなし
    /**
     * Each cutter value is a single distinct bit (0x10, 0x20, 0x40), unlike the sequential groups
     * above.
     */
    public static final int PTR_CMD_CUTTER_FULL       = 0x00000010;      // Full-cut
    public static final int PTR_CMD_CUTTER_1POINT     = 0x00000020;      // 1-point-uncut
    public static final int PTR_CMD_CUTTER_3POINT     = 0x00000040;      // 3-point-uncut

//
// LEDのステートの指定
//
    public static final int PTR_CMD_LED_OFF           = 0x00000000;      // LED非点灯
    public static final int PTR_CMD_LED_BLINK         = 0x00000001;      // LED点滅
    public static final int PTR_CMD_LED_ON            = 0x00000002;      // LED点灯

//
// ヘッドのタイプ
//
    public static final int PTR_CMD_HEAD_SERIAL_IMPACT= 1;              // Serial impact head
    public static final int PTR_CMD_HEAD_SHUTTLE_IMPACT= 2;             // Shuttle impact head
    public static final int PTR_CMD_HEAD_LINE_THERMAL = 3;              // Line thermal head
    public static final int PTR_CMD_HEAD_INK_JET      = 4;              // Ink jet head
}
