package com.valvanix.upos.msr;

/** Constants for Credit Card service program to use. */
public interface MSRServiceConst {
	//// Constants for keyboard types.
	final static public int KBTYPE_101   = 101;
	/**
	 * Alternative to KBTYPE_101, which MSRSettingsStruct uses by default.
	 */
	final static public int KBTYPE_106 = 106;
}
