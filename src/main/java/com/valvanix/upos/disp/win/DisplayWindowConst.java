package com.valvanix.upos.disp.win;

/**
 * DisplayWindowライブラリで使用する定数値
 */
public interface DisplayWindowConst {
	/** 不正な表示位置 */
	public static final int ILLEGAL_DISPLAY_POSITION = Integer.MIN_VALUE;
	/** 未定義の表示データ属性 */
	public final static int DISP_ATTRIBUTE_UNKNOWN = -1;

	//========= 各表示属性のフラグ =========//
	/** 点滅属性 */
	public final static int BLINK_ATTRIBUTE_FLAG = 0x01;
	/** 反転属性 */
	public final static int REVERSE_ATTRIBUTE_FLAG = 0x02;
	/** 太字属性 */
	public final static int BOLD_ATTRIBUTE_FLAG = 0x04;

	//========= 制御文字コード =========//
	/** エスケープを表す制御コード */
	public static final byte ESC_CHARACTER = 0x1B;
	/** 復帰を表す制御コード */
	public static final byte CR_CHARACTER = 0x0D;
	/** 改行を表す制御コード */
	public static final byte LF_CHARACTER = 0x0A;
	/** 空白を表す制御コード */
	public static final byte BLANK_CHARACTER = 0x7F;

	//========= ウィンドウタイプ =========//
	/** TEXT表示ウィンドウ */
	public static final int WINDOW_TYPE_TEXT = 1;
	/** GRAPHIC表示ウィンドウ */
	public static final int WINDOW_TYPE_GRAPHIC = 2;

	//======================== プロパティ定数 ========================//
	//--- データタイプ ---//
	/** 文字データ */
	public static final int DATA_TYPE_CHARACTER = 1;
	/** イメージデータ */
	public static final int DATA_TYPE_IMAGE = 2;

	//--- フォントタイプ ---//
	/** フォントタイプA */
	public static final int FONT_TYPE_A = 1;
	/** フォントタイプB */
	public static final int FONT_TYPE_B = 2;

	/** カーソルの後方サーチ なし */
	public static final int BACK_SEARCH_NONE = 0;
	/** カーソルの後方サーチ 当桁 */
	public static final int BACK_SEARCH_COLUMN = 1;
	/** カーソルの後方サーチ 当行 */
	public static final int BACK_SEARCH_ROW = 2;

	//--------------------------------------------------------------//
	//																//
	//  ＜DisplayWindow　例外定数＞ 									//
	//																//
	//--------------------------------------------------------------//
	/** 仮想クラスが未初期化の場合 */
	public final static int DISPLAY_WINDOW_ERROR_NOT_INITIALIZE = 11;
	/** 仮想クラスが既に初期化済みの場合 */
	public final static int DISPLAY_WINDOW_ERROR_INITIALIZED = 12;
	/** 内包クラスのインスタンス化に失敗した場合 */
	public final static int DISPLAY_WINDOW_ERROR_CREATE_INSTANCE = 13;
	/** ウィンドウの生成に失敗した場合 */
	public final static int DISPLAY_WINDOW_ERROR_NOT_CRAETE_WINDOW = 21;
	/** ウィンドウが既に生成済みの場合 */
	public final static int DISPLAY_WINDOW_ERROR_CREATED_WINDOW = 22;
	/** 操作に対してイリーガルなウィンドウモードの場合 */
	public final static int DISPLAY_WINDOW_ERROR_ILLEGAL_WINDOW = 23;
	/** ウィンドウのオペレーションモードがイリーガルの場合 */
	public final static int DISPLAY_WINDOW_ERROR_ILLEGAL_MODE = 30;
	/** テレタイプ実行中の場合 */
	public final static int DISPLAY_WINDOW_ERROR_TELETYPE_MODE = 31;
	/** マーキースクロール要求時のマーキースクロールの実行中の場合 */
	public final static int DISPLAY_WINDOW_ERROR_MARQUEE_MODE = 32;
	/** マーキースクロールデータの設定中に初期化要求が指示された場合 */
	public final static int DISPLAY_WINDOW_ERROR_MARQUEE_INIT_MODE = 33;
	/** 文字にイリーガルな制御コードが指定されていた場合 */
	public final static int DISPLAY_WINDOW_ERROR_CHARACTER = 40;
	/** エスケープシーケンスによるイメージ表示がイリーガルなウィンドウモードの場合 */
	public final static int DISPLAY_WINDOW_ERROR_ESC_BITMAP = 41;
	/** ViewPort内にデータを表示できないデータ位置からのデータ開始の場合 */
	public final static int DISPLAY_WINDOW_ERROR_VIEW_OVER = 42;
	/** イメージ関連のエラー */
	public final static int DISPLAY_WINDOW_ERROR_IMAGE = 50;
	/** イメージ表示で桁・行の位置が不正な場合 */
	public final static int DISPLAY_WINDOW_ERROR_ILLEGAL_POSITION = 51;
	/** 指定したイメージの幅・高さが不正な場合 */
	public final static int DISPLAY_WINDOW_ERROR_ILLEGAL_IMAGE = 52;
}
