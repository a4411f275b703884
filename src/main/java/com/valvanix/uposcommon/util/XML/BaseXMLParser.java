/*
 * Declares a parser that loads a device tree from a string and then answers queries for values,
 * function names, per-function keys and all device keys, and exposes the DOM Document.
 */
package com.valvanix.uposcommon.util.XML;

import org.w3c.dom.Document;

public abstract interface BaseXMLParser
{
  public abstract void loadDeviceTree(String paramString)
    throws XMLParserException;
  
  public abstract String getValue(String paramString1, String paramString2)
    throws XMLParserException;
  
  public abstract String[] getFunctions();
  
  public abstract String[] getKeys(String paramString);
  
  public abstract boolean isFunctionExist(String paramString);
  
  public abstract Document getDOMDocument();
  
  public abstract String[] getDeviceAllKeys();
}
