/*
 * Marker control file header, carrying only the common file, device and port names.
 */
package com.valvanix.upos.ej.io.parsers;

public class MarkerHeaderStruct extends CommonHeaderStruct {
	public MarkerHeaderStruct() {
		super();
	}
}
