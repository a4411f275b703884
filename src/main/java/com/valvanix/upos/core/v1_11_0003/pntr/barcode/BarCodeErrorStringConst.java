/*
 * Holds the message texts used when a barcode parameter is rejected; as interface fields they are
 * implicitly public, static and final. The GS1 creator pairs ERROR_STR_BC_INVALID_ALIGNMENT with
 * error code 1005.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

public interface BarCodeErrorStringConst
{
	public final static String ERROR_STR_BC_INVALID_DATA = 
		"\"data\" parameter is illegal.";
	public final static String ERROR_STR_BC_DATA_TOOBIG =
		"\"data\" is too big to fit in the form.";
	public final static String ERROR_STR_BC_INVALID_SYMBOLOGY = 
		"\"symbology\" parameter is illegal.";
	public final static String ERROR_STR_BC_INVALID_HEIGHT = 
		"\"height\" parameter is illegal.";
	public final static String ERROR_STR_BC_INVALID_WIDTH = 
		"\"width\" parameter is illegal.";
	public final static String ERROR_STR_BC_INVALID_ALIGNMENT = 
		"\"alignment\" parameter is illegal.";
	public final static String ERROR_STR_BC_INVALID_TEXT_POSITION = 
		"\"textPosition\" parameter is illegal.";
	public final static String ERROR_STR_BC_INCAPABLE_ROTATE = 
		"Rotation printing is not supported.";



}
