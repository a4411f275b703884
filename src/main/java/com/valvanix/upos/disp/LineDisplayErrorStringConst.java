package com.valvanix.upos.disp;

/**
 * English message texts for line display error conditions, each placed under a Japanese comment
 * that names the condition. Most are whole sentences. ERROR_STR_BAD_PARAM starts with a space and
 * has no subject, so it forms a sentence only when added after preceding text, and the marquee
 * initialization and teletype entries are bare phrases. The interface declares only these String
 * constants and no methods.
 */
public interface LineDisplayErrorStringConst {
	// 引数異常
	public static final String ERROR_STR_BAD_PARAM = " parameter is illegal.";
	// 表示画像数が最大
	public static final String ERROR_STR_MAX_GLYPH = "Cannot register Glyphs any more.";
	// ウィンドウ生成数が最大
	public static final String ERROR_STR_MAX_WINDOW = "Cannot create windows anymore.";
	// ＧＵＩウィンドウが生成済み
	public static final String ERROR_STR_CREATED_GRAPHIC_WINDOW = "The graphic mode window has been created already.";
	// 現在のウィンドウモードではできない
	public static final String ERROR_STR_NOT_GRAPHIC_WINDOW_MODE = "This operation cannot be performed in the current window mode.";
	// ウィンドウ番号が０
	public static final String ERROR_STR_WINDOW_NUMBER_ZERO = "This operation cannot be performed when the window number is \"0\".";
	// マーキー動作中
	public static final String ERROR_STR_MARQUEE_MODE = "Marquee is in execution.";
	// マーキー初期化モード中
	public static final String ERROR_STR_MARQUEE_INIT = "Marquee initialization mode";
	// テレタイプモード中
	public static final String ERROR_STR_TELETYPE_MODE = "Teletype mode";
	// immediate mode以外
	public static final String ERROR_STR_NOT_IMMEDIATE_MODE = "All the windows are not in the immediate mode.";
	// 指定番号のイメージを現在表示中
	public static final String ERROR_STR_NOW_DISPLAY_IMAGE = "The image that is registered to the specified number is currently being indicated.";
	// ｗｉｎｄｏｗとｖｉｅｗｐｏｒｔのサイズが同じ
	public static final String ERROR_STR_WINDOW_SAME_SIZE = "The sizes of the window and the view port are the same.";
	// ｗｉｎｄｏｗとｖｉｅｗｐｏｒｔのサイズが異なる
	public static final String ERROR_STR_WINDOW_NOT_SAME_SIZE = "The sizes of the window and the view port do not match.";
}
