package com.valvanix.upos.core.v1_11_0003.ej.io.parsers;

/**
 * 
 * @(#) MarkerHeaderStruct.java
 * 
 * Description of class and its responsibilities: Container for properties extracted from marker file header
 */

public class MarkerHeaderStruct extends CommonHeaderStruct {
  // Common MarkerHeader
}
