package com.valvanix.upos.core.v1_11_0003.ej.io.parsers;

/**
 * 
 * @(#) QueryHeaderStruct.java
 * 
 * Description of class and its responsibilities: Container for properties extracted from query file header
 */

public class QueryHeaderStruct extends CommonHeaderStruct {
  // Common QueryHeader
}
