package com.valvanix.upos.disp.win;

/**
 * DisplayWindowライブラリで使用するエラーメッセージ
 */
public interface DisplayWindowErrorStringConst {
	/** 未初期化 */
	public final static String ERROR_STR_WIN_NOT_INITIALIZE =
			"The instance is not initialized.";

	/** 初期化済み */
	public final static String ERROR_STR_WIN_INITIALIZED =
			"The instance is already initialized.";

	/** インスタンス生成失敗 */
	public final static String ERROR_STR_WIN_CREATE_INSTANCE =
			"Could not create an instance.";

	/** 操作に対してウィンドウモードがイリーガル */
	public final static String ERROR_STR_WIN_ILLEGAL_WINDOW =
			"This operation cannot be performed in the current window mode.";

	/** ウィンドウのオペレーションモードがイリーガル */
	public final static String ERROR_STR_WIN_ILLEGAL_MODE =
			"The operation mode of the window is illegal.";

	/** テレタイプモード */
	public final static String ERROR_STR_WIN_TELETYPE_MODE =
			"Teletype mode";

	/** マーキースクロールの実行中 */
	public final static String ERROR_STR_WIN_MARQUEE_MODE =
			"Marquee is in execution.";

	/** マーキースクロールの初期化中 */
	public final static String ERROR_STR_WIN_MARQUEE_INIT_MODE =
			"Marquee initialization mode";

	/** エスケープシーケンスによるイメージ表示が不正なウィンドウ */
	public final static String ERROR_STR_WIN_ESC_BITMAP =
			"The image by escape sequence cannot be indicated" +
			" in this operation mode.";

	/** ViewPort の幅が指定文字の表示に足りない */
	public final static String ERROR_STR_WIN_VIEW_OVER =
			"The width of the view port is too narrow to indicate" +
			" the specified character.";

	/** 指定位置からではイメージが大きすぎて表示できない */
	public final static String ERROR_STR_WIN_ILLEGAL_POSITION =
			"The image is too big to indicate" +
		    " from the specified position.";

}
