package com.valvanix.upos.micr;

/**
 * MICRエラー文字列定義
 * 
 */
public interface MICRErrorStringConst {

	/** MICRが検出できない文字 */
	public final static String ERROR_STR_MICR_BADDATA = "Unrecognized characters in the check!!";

	/** 磁気波形が検出されない */
	public final static String ERROR_STR_MICR_NODATA = "Magnetic Wave Form not detected!!";

	/** 用紙のサイズが不正 */
	public final static String ERROR_STR_MICR_BADSIZE = "Invalid check size!!";

	/** 用紙ジャム */
	public final static String ERROR_STR_MICR_JAM = "Paper jam error!!";

	/** チェックデジットエラー */
	public final static String ERROR_STR_MICR_CHECKDIGIT = "Check digit error!!";

	/** カバーが開いている */
	public final static String ERROR_STR_MICR_COVER_OPEN = "The cover is open.";

	/** チェックが挿入されていない */
	public final static String ERROR_STR_MICR_NOCHECK = "Check paper is not inserted.";

	/** チェックが挿入されている */
	public final static String ERROR_STR_MICR_CHECK = "A form is being inserted.";

	/** クリーニングが行えない */
	public final static String ERROR_STR_CLEANING = "Cleaning cannot be executed under the current condition.";
}
