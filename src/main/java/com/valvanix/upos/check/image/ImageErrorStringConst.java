package com.valvanix.upos.check.image;

/**
 * <code>ImageErrorStringConst</code> is interface of constants for error message.
 *
 */
public interface ImageErrorStringConst
{

/*
//##////////////////////////////////////////////////////////////////////////////
//##// Description : message for ImageException.
//##////////////////////////////////////////////////////////////////////////////
*/

	/**
	 * Message string : Failed to load the JAI.
	 */
	public static final String ERROR_STR_LOAD_JAI = "Failed to load the JAI.";

}
