/*
 * Integer error codes for the electronic journal, numbered consecutively from 0 to 24 with no
 * duplicates, grouped as file name, file content, file operation, marker, medium and internal
 * errors.
 */
package com.valvanix.upos.core.v1_11_0003.ej;

// ===========================================================================
/**
 * \b EJConst クラスはサービスオブジェクト内部で使用する固定値を集めたクラスです。\n
 * 例えば、エラーコードを固定値で定義しているモノです。
 */
//===========================================================================
public class EJConst
{
	//
	// エラーコード
	//
	// -------------------------------------------------------------------------
	// ファイル名のエラー
	public static final int ERROR_FILE_NAME_ILLEGAL         = 0;
	public static final int ERROR_FILE_NAME_NOT_FOUND       = 1;

	// ファイルの内容のエラー
	public static final int ERROR_FILE_CONTENT_ERROR        = 2;
	/**
	 * One header code and one content code serve every file kind, while EJErrorStringConst has
	 * separate marker, query and log image messages for them.
	 */
	public static final int ERROR_FILE_HEADER_ERROR         = 3;

	// -------------------------------------------------------------------------
	// ファイル操作のエラー
	public static final int ERROR_FILE_AUTHORIZATION_ERROR  = 4;	//４．必要権限なし
	public static final int ERROR_FILE_OPEN_ERROR           = 5;	//５．ファイルオープンに失敗
	public static final int ERROR_FILE_CREATE_ERROR         = 6;	//６．ファイル作成に失敗
	public static final int ERROR_FILE_WRITE_ERROR          = 7;	//７．ファイルの書き込みに失敗
	public static final int ERROR_FILE_READ_ERROR           = 8;	//８．ファイルの読み取りに失敗
	public static final int ERROR_FILE_SIZE_EXCEEDED        = 9;	//９．ファイルサイズの制限サイズを超えた

	// -------------------------------------------------------------------------
	// マーカーのエラー
	public static final int ERROR_MARKER_ORDER              = 10;	//１０．マーカーの大小順が誤り
	public static final int ERROR_MARKER_ILLEGAL_CHAR       = 11;	//１１．マーカーに使用してはいけない文字を使用
	public static final int ERROR_MARKER_ILLEGAL_LENGTH     = 12;	//１２．マーカーに使用してはいけないサイズを使用
	public static final int ERROR_MARKER_NOT_EXIST          = 13;	//１３．使用可能なマーカが存在しない
	public static final int ERROR_MARKER_EXISTS             = 14;	//１４．使用しようとするマーカーがすでに存在する
	public static final int ERROR_MARKER_EMPTY              = 15;	//１５．使用しようとするマーカーが空
	public static final int ERROR_MARKER_LOGFILE_NOT_EXIST  = 16;	//１６．指定したログ画像ファイルが存在しない

	// -------------------------------------------------------------------------
	// メディアに関するようなエラー
	public static final int ERROR_MEDIUM_ERASE_FAIL         = 17;	//１７．メディアクリアに失敗
	/**
	 * Distinct from ERROR_MEDIUM_NOT_ENOUGH_SPACE (24), so a full medium can be told apart from
	 * one that is too small for a particular operation.
	 */
	public static final int ERROR_MEDIUM_FULL               = 18;

	/**
	 * Code 19 stands outside the file and marker groups; numbering continues after it with the
	 * file position and access codes 20 and 21.
	 */
	public static final int ERROR_INTERNAL                  = 19;

	public static final int ERROR_FILE_ILLEGAL_POSITION     = 20;	//２０．ファイルが適切な位置にいない
	public static final int ERROR_FILE_ACCESS               = 21;	//２１．ファイルにアクセスできない
	/**
	 * Code 22 has no inline description; the closest message in EJErrorStringConst is worded as
	 * corrupt file data.
	 */
	public static final int ERROR_FILE_CORRUPT_MEDIUM       = 22;

	public static final int ERROR_MARKER_ILLEGAL_LOG_POS    = 23;	//２３．想定していないログナンバーやポジション
	public static final int ERROR_MEDIUM_NOT_ENOUGH_SPACE   = 24;

}
