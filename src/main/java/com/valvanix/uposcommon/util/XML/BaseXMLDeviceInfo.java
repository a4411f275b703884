/*
 * Declares read access to one device's settings: string values looked up by key alone or by
 * function and key, the device name, and whether a function exists.
 */
package com.valvanix.uposcommon.util.XML;

public abstract interface BaseXMLDeviceInfo
{
  public abstract String getValue(String paramString)
    throws XMLParserException;
  
  public abstract String getValue(String paramString1, String paramString2)
    throws XMLParserException;
  
  public abstract String getDeviceName();
  
  public abstract boolean isFunction(String paramString);
}
