/*
 * English message texts for electronic journal errors and busy states. No constant here is linked
 * to an EJConst code. Several messages, such as medium not ready, identical markers and the four
 * state messages, have no code of the same name.
 */
package com.valvanix.upos.core.v1_11_0003.ej;

// ===========================================================================
/**
 * \b EJErrorStringConst クラスはサービスオブジェクト内部で使用するエラーメッセージの文字列を集めたクラスです。
 */
//===========================================================================
public class EJErrorStringConst
{
	//
	// エラーメッセージ
	//

	public static final String FILE_NAME_ILLEGAL               = "File name contains invalid characters";
	public static final String FILE_NAME_NOT_FOUND             = "File name not found";
	/**
	 * Header and content errors are split by file kind here (marker, query, log image), while
	 * EJConst has one code for each, so the file kind appears only in the message.
	 */
	public static final String FILE_MARKER_HEADER_ERROR        = "Error verifying marker file header";
	public static final String FILE_MARKER_CONTENT_ERROR       = "Error parsing marker file content";
	public static final String FILE_QUERY_HEADER_ERROR         = "Error verifying query file header";
	public static final String FILE_QUERY_CONTENT_ERROR        = "Error parsing query file content";
	public static final String FILE_BINARY_HEADER_ERROR        = "Error verifying log image file header";
	public static final String FILE_BINARY_CONTENT_ERROR       = "Error parsing log image file content";
	/**
	 * Worded as a general access error and separate from FILE_ACCESS_ERROR below, although by name
	 * it pairs with ERROR_FILE_AUTHORIZATION_ERROR.
	 */
	public static final String FILE_AUTHORIZATION_ERROR        = "File access error";
	public static final String FILE_OPEN_ERROR                 = "Error opening a file";
	public static final String FILE_CREATE_ERROR               = "Error creating a file";
	public static final String FILE_WRITE_ERROR                = "Error writing to file";
	public static final String FILE_READ_ERROR                 = "Error reading from a file";
	/**
	 * The only message that tells the user what to do: raise the file size limit and retry.
	 */
	public static final String FILE_SIZE_EXCEEDED_ERROR        = "The size of this transaction exceeds the file size limit. Increase file size limit and try again.";
	public static final String FILE_ILLEGAL_POSITION_ERROR     = "The file position is illegal";
	public static final String FILE_ACCESS_ERROR               = "The file cannot be accessed";

	public static final String MARKER_ORDER_ERROR              = "File Markers are not in the correct order";
	/**
	 * No EJConst code carries this name; it covers two markers whose text is the same.
	 */
	public static final String MARKER_IDENTICAL_ERROR          = "The two markers have identical text";
	public static final String MARKER_ILLEGAL_CHAR_ERROR       = "Illegal characters are used for Marker";
	public static final String MARKER_ILLEGAL_LENGTH_ERROR     = "Illegal length of the characters are used";
	public static final String MARKER_ILLEGAL_LOG_POS_ERROR    = "Illegal Log Number and/or position";
	public static final String MARKER_NOT_EXIST_ERROR          = "One of the Marker Strings does not exist";
	public static final String MARKER_EXISTS_ERROR             = "One of the Marker Strings already exists";
	public static final String MARKER_EMPTY_ERROR              = "One of the Markers contains empty String";
	public static final String MARKER_LOGFILE_NOT_EXIST_ERROR  = "The log image file does not exist";

	public static final String MEDIUM_ERASE_FAIL_ERROR         = "Fail to erase medium";
	public static final String MEDIUM_FULL_ERROR               = "The medium is full";
	/**
	 * Has no EJConst counterpart, unlike MEDIUM_NOT_ENOUGH_SPACE below, which pairs by name with
	 * ERROR_MEDIUM_NOT_ENOUGH_SPACE.
	 */
	public static final String MEDIUM_NOT_READY                = "The medium is not ready";
	public static final String MEDIUM_NOT_ENOUGH_SPACE         = "There is not enough space in the medium to continue this operation";
	public static final String FILE_CORRUPT_DATA_ERROR         = "Corrupt file data";

	/**
	 * These four describe an operation refused because another is running (printing, erasing the
	 * medium, journal printing or querying), and they have no error codes of their own.
	 */
	public static final String STATE_POSPRINTER_PRINTING_ERROR = "PosPrinter is Printing";
	public static final String STATE_ERASING_MEDIUM_ERROR      = "Erase Medium is in Process";
	public static final String STATE_EJPRINTING_ERROR          = "EJ Printing is in Progress";
	public static final String STATE_QUERYING_ERROR            = "Storage Medium is in use";

}
