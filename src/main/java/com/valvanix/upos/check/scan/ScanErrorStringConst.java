/*
 * Defines fixed English messages for scan failures as interface constants. Any class that
 * implements or names the interface can use them.
 */
package com.valvanix.upos.check.scan;

/**
 * スキャン時のエラー文字列定義インターフェース
 */
public interface ScanErrorStringConst
{
	//-------------------------------------------------------------------------
	// Public Constant Field
	//-------------------------------------------------------------------------
	public static final String ERROR_STR_SCANNING = "Under scanning.";
	/**
	 * Interface fields are implicitly public, static and final, so the modifiers change nothing.
	 * These strings are compile-time constants that the compiler copies into each referencing
	 * class. Changing one therefore takes effect only where those classes are recompiled, which
	 * matters if callers match on the text.
	 */
	public static final String ERROR_STR_PRESCAN_FAILED = "Failed prescanning.";
	public static final String ERROR_STR_INVALID_SCAN_MODE = "Scanning cannot be executed under the current condition.";
	public static final String ERROR_STR_INFORMATION_RESPONSE = "Failed to obtain the information.";

	//-------------------------------------------------------------------------
	// Private Constant Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Public Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Private Field
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Public Method
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Protected Method
	//-------------------------------------------------------------------------
	// none

	//-------------------------------------------------------------------------
	// Private Method
	//-------------------------------------------------------------------------
	// none
}
