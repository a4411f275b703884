/*
 * Redeclares getOutputResponse and adds nothing else.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

public interface BaseOutputToPrinterForID_EJ extends BaseOutputToPrinterForID{

	public BaseOutputResponse getOutputResponse();
}
