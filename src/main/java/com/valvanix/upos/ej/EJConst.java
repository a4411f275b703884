/*
 * Holds the integer error codes, numbered 0 to 24 with no gaps or repeats, that an EJException
 * carries as its errCode and returns from getErrorCode, so code that catches one can branch on
 * these names instead of raw numbers.
 */
package com.valvanix.upos.ej;

/**
 * Defines certain constants for detecting error code.
 */
public class EJConst
{
	// error in general
	public static final int ERROR_FILE_NAME_ILLEGAL = 0;
	public static final int ERROR_FILE_NAME_NOT_FOUND = 1;
	public static final int ERROR_FILE_CONTENT_ERROR = 2;
	public static final int ERROR_FILE_HEADER_ERROR = 3;
	public static final int ERROR_FILE_AUTHORIZATION_ERROR = 4;
	public static final int ERROR_FILE_OPEN_ERROR = 5;
	public static final int ERROR_FILE_CREATE_ERROR = 6;
	public static final int ERROR_FILE_WRITE_ERROR = 7;
	public static final int ERROR_FILE_READ_ERROR = 8;
	public static final int ERROR_FILE_SIZE_EXCEEDED = 9;

	// error for marker
	public static final int ERROR_MARKER_ORDER = 10;
	/**
	 * Marker codes 10 to 16 follow straight on from the file group, but one more marker code,
	 * ERROR_MARKER_ILLEGAL_LOG_POS, sits further down at 23.
	 */
	public static final int ERROR_MARKER_ILLEGAL_CHAR = 11;
	public static final int ERROR_MARKER_ILLEGAL_LENGTH = 12;
	public static final int ERROR_MARKER_NOT_EXIST = 13;
	public static final int ERROR_MARKER_EXISTS = 14;
	public static final int ERROR_MARKER_EMPTY = 15;
	public static final int ERROR_MARKER_LOGFILE_NOT_EXIST = 16;

	// various errors
	public static final int ERROR_MEDIUM_ERASE_FAIL = 17;
	/**
	 * Each value must stay unique, or two different errors would give the same getErrorCode
	 * result; 24 is the highest in use.
	 */
	public static final int ERROR_MEDIUM_FULL = 18;
	public static final int ERROR_INTERNAL = 19;
	public static final int ERROR_FILE_ILLEGAL_POSITION = 20;
	public static final int ERROR_FILE_ACCESS = 21;
	public static final int ERROR_FILE_CORRUPT_MEDIUM = 22;
	public static final int ERROR_MARKER_ILLEGAL_LOG_POS = 23;
	public static final int ERROR_MEDIUM_NOT_ENOUGH_SPACE = 24;

} // end of class EJConst
