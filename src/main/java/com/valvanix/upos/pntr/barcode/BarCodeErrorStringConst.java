/*
 * Constant message texts for rejected barcode arguments (data, symbology, height, width, alignment
 * and text position) and for unsupported rotation; interface fields are implicitly public, static
 * and final.
 */
package com.valvanix.upos.pntr.barcode;

public interface BarCodeErrorStringConst
{
	public	String		ERROR_STR_BC_INVALID_DATA			= "\"data\" parameter is illegal.";
	public	String		ERROR_STR_BC_DATA_TOOBIG			= "\"data\" is too big to fit in the form.";

	public	String		ERROR_STR_BC_INVALID_SYMBOLOGY		= "\"symbology\" parameter is illegal.";

	public	String		ERROR_STR_BC_INVALID_HEIGHT			= "\"height\" parameter is illegal.";
	public	String		ERROR_STR_BC_INVALID_WIDTH			= "\"width\" parameter is illegal.";
	public	String		ERROR_STR_BC_INVALID_ALIGNMENT		= "\"alignment\" parameter is illegal.";
	public	String		ERROR_STR_BC_INVALID_TEXT_POSITION	= "\"textPosition\" parameter is illegal.";

	public	String		ERROR_STR_BC_INCAPABLE_ROTATE		= "Rotation printing is not supported.";
}
