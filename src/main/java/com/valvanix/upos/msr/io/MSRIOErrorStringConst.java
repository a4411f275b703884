package com.valvanix.upos.msr.io;

/**
 * <P>The class defining error messages.</P>
 */
public interface MSRIOErrorStringConst {
	
	//-----
	// Open class Error string
	
	public final String ERROR_STR_MSR_ALREADY_USE = "MSR already in use";
	public final String ERROR_STR_ALREADY_OPEN = "Hook Driver is already open";
	public final String ERROR_STR_NOT_OPEN = "Hook driver is not open";
	
	//-----
	// Other
	/** Error on arrgument */
	public final String ERROR_STR_BADPARAM = "parameter is illigal";
	/** Information is not set */
	public final String ERROR_STR_NO_INFORMATION = "Information is not set";

}
