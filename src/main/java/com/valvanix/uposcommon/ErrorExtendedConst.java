package com.valvanix.uposcommon;

/**
 *Extended error codes
 */
public interface ErrorExtendedConst {
	
	// Non-JavaPOS standard error code
	
	public static final int THERMAL_EX_NOTSUPPORTED      = 1003;
	/**
	 * IllegalParameterException.getMessage appends a fixed description only for these two codes.
	 */
	public static final int THERMAL_EX_INVALID_VALUE     = 1004;
}
