/*
 * Holds the English message texts attached to printer exceptions, grouped as general state errors,
 * page-mode errors, barcode parameter errors, image errors and one firmware recovery error.
 * UPOSExceptionCreatorNoClear attaches ERROR_STR_TRANSMIT_TIMEOUT to every clear-request error it
 * does not pass through unchanged. Editing that text therefore changes the message on all of those
 * exceptions.
 */
package com.valvanix.upos.pntr;

public interface POSPrinterErrorStringConst
{
	// 送信タイムアウト中
	public static final String ERROR_STR_TRANSMIT_TIMEOUT =
												"It could not complete output within the specified period.";
	// サポート外ステーション
	public static final String ERROR_STR_NOSTATION =
												"The specified station is not mounted.";
	// 回転印刷中
	public static final String ERROR_STR_ROTATE_MODE =
												"Under rotation printing.";
	// トランザクション印刷中
	public static final String ERROR_STR_TRANSACTION_MODE =
												"Under transaction printing.";
	// 印字機能初期化中
	public static final String ERROR_STR_INITIALIZE =
												"The printer is currently being initialized.";
	// 無効なステーション
	public static final String ERROR_STR_INVALID_STATION =
												"\"station\" parameter is illegal.";
	// 再起動中
	public static final String ERROR_STR_RESTART =
												"The printer power was restored.";
	// 不正なレスポンス受信
	public static final String ERROR_STR_ILLEGAL_RESPONSE =
												"The response from the printer is illegal.";
	// 無色体伝票巻き戻し中 (現在の状態からは巻き戻し動作ができない)
	public static final String ERROR_STR_CANNOT_FEED_TOF =
												"The slip cannot be rewound under the current state.";
	// 無効なモード
	public static final String ERROR_STR_INVALID_MODE =
												"The printer state is illegal.";
	// ラベル用紙位置不正
	public static final String ERROR_STR_INVALID_LABEL_POSITION =
												"The position of the label form illegal.";
	// 別のインスタンスが同じポートを使用している
	public static final String ERROR_STR_USING_SAME_PORT =
												"The same communication port is using another.";
	
	// PageModeStation プロパティで指定されたステーションはこの機能をサポートしていない
	public static final String ERROR_STR_PAGEMODE_NOT_SUPPORT =
												"Station that was specified with the PageModeStation property is not supporting this function.";
	// PageModeStation プロパティに不正値が設定されている
	public static final String ERROR_STR_NOT_SELECT_STATION =
												"Invalid value is set to the PageModeStation property.";
	// ページモード印刷中ではない
	public static final String ERROR_STR_NOT_PAGE_MODE =
												"Not pagemode printing.";
	// ページモード印刷中
	public static final String ERROR_STR_PAGE_MODE =
												"Under pagemode printing.";
	// 回転印刷未対応
	public static final String ERROR_STR_INCAPABLE_ROTATE =
												"Rotation printing is not supported.";
	// プリンタ内のデータ消去中
	public static final String ERROR_STR_STATE_CLEAR =
												"Deleting the data within the printer.";
	// データ出力中
	public static final String ERROR_STR_STATE_ASYNC_MODE =
												"Under asynchronous output.";
	
	/**
	 * ERROR_STR_BC_INVALID_ALIGNMENT and ERROR_STR_BC_INVALID_WIDTH below have exactly the same
	 * text as ERROR_STR_IMG_INVALID_ALIGNMENT and ERROR_STR_IMG_INVALID_WIDTH. An equals test on
	 * the message alone therefore cannot tell a barcode parameter error from an image one; only
	 * the constant used to build the exception differs.
	 */
	public static final String ERROR_STR_BC_INVALID_DATA =
												"\"data\" parameter is illegal.";
	public static final String ERROR_STR_BC_INVALID_SYMBOLOGY =
												"\"symbology\" parameter is illegal.";
	public static final String ERROR_STR_BC_INVALID_HEIGHT =
												"\"height\" parameter is illegal.";
	public static final String ERROR_STR_BC_INVALID_WIDTH =
												"\"width\" parameter is illegal.";
	public static final String ERROR_STR_BC_INVALID_ALIGNMENT =
												"\"alignment\" parameter is illegal.";
	public static final String ERROR_STR_BC_INVALID_TEXT_POSITION =
												"\"textPosition\" parameter is illegal.";
	
	//BI Elements Strings
	public static final String ERROR_STR_IMG_INVALID_FILE_TYPE =
												"The file type is different.";
	public static final String ERROR_STR_IMG_INVALID_FILE_FORMAT =
												"The file format is illegal.";
	public static final String ERROR_STR_IMG_NOT_ACCESS_URL =
												"Could not access to the URL";
	/**
	 * The two image-creation messages differ only in naming JAI, the Java Advanced Imaging
	 * library. Callers can use that difference to report which creation route failed.
	 */
	public static final String ERROR_STR_IMG_NOT_CREATE_IMAGE1 =
												"Could not create an image object.";
	public static final String ERROR_STR_IMG_NOT_CREATE_IMAGE2 =
												"Could not create an image object with JAI.";
	/**
	 * Kept apart from the size-error message below: this one covers an image that is too large,
	 * and that one covers a width or height of zero or less.
	 */
	public static final String ERROR_STR_IMG_TOOBIG =
												"This image is too big.";
	/**
	 * One message serves both a zero and a negative dimension, so the text alone does not say
	 * which of the two occurred.
	 */
	public static final String ERROR_STR_IMG_SIZE_ERROR =
												"The image size value is 0 or negative numeral.";
	public static final String ERROR_STR_IMG_NOT_GET_PIXEL_ERROR =
												"The pixel data could not acquire.";
	public static final String ERROR_STR_IMG_INVALID_ALIGNMENT =
												"\"alignment\" parameter is illegal.";
	public static final String ERROR_STR_IMG_INVALID_WIDTH =
												"\"width\" parameter is illegal.";
	public static final String ERROR_STR_IMG_INVALID_BMPNO =
												"\"bitmapNumber\" parameter is illegal.";
	
	/**
	 * The only firmware-related message; it belongs to neither the barcode group nor the image
	 * group.
	 */
	public static final String ERROR_STR_FIRM_RECOVERY_ERROR =	"The error occurred during recovery of firmware processing.";
}
