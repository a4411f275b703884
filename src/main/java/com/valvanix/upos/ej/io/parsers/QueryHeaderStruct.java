/*
 * Extracted file header with only the common file, device and port names.
 */
package com.valvanix.upos.ej.io.parsers;

public class QueryHeaderStruct extends CommonHeaderStruct {
	public QueryHeaderStruct() {
		super();
	}
}
