/*
 * Holds a device name and a two-level map from function name to a map of key name to string value.
 * addKeyInfo builds the maps on demand, and the getValue methods read them back, giving an empty
 * string instead of null when nothing matches.
 */
package com.valvanix.uposcommon.util.XML;

import java.util.HashMap;

public class XMLDeviceInfo
  implements BaseXMLDeviceInfo
{
  protected HashMap m_FunctionList = null;
  protected String m_strDeviceName = "";
  
  public XMLDeviceInfo() {}
  
  /**
   * The argument must be an XMLDeviceInfo, or the cast throws ClassCastException. HashMap.clone is
   * shallow, so the per-function key maps stay shared with the source object.
   */
  public XMLDeviceInfo(BaseXMLDeviceInfo xmlInfo)
    throws XMLParserException
  {
    if (xmlInfo == null) {
      throw new XMLParserException(XMLParserConst.ERROR_PARAM);
    }
    XMLDeviceInfo info = (XMLDeviceInfo)xmlInfo;
    this.m_strDeviceName = info.getDeviceName();
    if (info.getKeyTable() != null) {
      this.m_FunctionList = ((HashMap)((HashMap)info.getKeyTable()).clone());
    }
  }
  
  // Looks the key up in every function; the first match found is returned.
  public String getValue(String strKeyName)
    throws XMLParserException
  {
    String strValue = "";
    if ((strKeyName == null) || (strKeyName.equals(""))) {
      throw new XMLParserException(XMLParserConst.ERROR_PARAM);
    }
    if (this.m_FunctionList == null) {
      return strValue;
    }
    // HashMap value order is unspecified, so when several functions hold the key, which value wins
    // is not defined.
    Object[] objArray = this.m_FunctionList.values().toArray();
    if (objArray == null) {
      return strValue;
    }
    for (int i = 0; i < objArray.length; i++) {
      if (((HashMap)objArray[i]).get(strKeyName) != null)
      {
        strValue = (String)((HashMap)objArray[i]).get(strKeyName);
        break;
      }
    }
    return strValue;
  }
  
  /**
   * Returns "" when there are no maps, the function is unknown or the key is absent, so callers
   * never get null.
   */
  public String getValue(String strFunc, String strKeyName)
    throws XMLParserException
  {
    if ((strFunc == null) || (strFunc.equals(""))) {
      throw new XMLParserException(XMLParserConst.ERROR_PARAM);
    }
    if ((strKeyName == null) || (strKeyName.equals(""))) {
      throw new XMLParserException(XMLParserConst.ERROR_PARAM);
    }
    String strValue = "";
    
	  if (this.m_FunctionList == null) {
      return strValue;
    }
    HashMap KeyList = (HashMap)this.m_FunctionList.get(strFunc);
    if (KeyList == null) {
      return strValue;
    }
    strValue = (String)KeyList.get(strKeyName);
    if (strValue == null) {
      return "";
    }
    return strValue;
  }
  
  public String getDeviceName()
  {
    return this.m_strDeviceName;
  }
  
  public void setDeviceName(String strName)
    throws XMLParserException
  {
    if ((strName == null) || (strName.equals(""))) {
      throw new XMLParserException(XMLParserConst.ERROR_PARAM);
    }
    this.m_strDeviceName = strName;
  }
  
  /**
   * strFunc is not checked, so a null or empty function name becomes an ordinary map key.
   */
  public void addKeyInfo(String strFunc, String strKeyName, String strKeyValue)
    throws XMLParserException
  {
    if ((strKeyName == null) || (strKeyName.equals(""))) {
      throw new XMLParserException(XMLParserConst.ERROR_PARAM);
    }
    if (strKeyValue == null) {
      throw new XMLParserException(XMLParserConst.ERROR_PARAM);
    }
    if (this.m_FunctionList == null) {
      this.m_FunctionList = new HashMap();
    }
    HashMap keyhash = (HashMap)this.m_FunctionList.get(strFunc);
    if (keyhash == null) {
      keyhash = new HashMap();
    }
    // The first value stored for a key wins: after ("f","k","1") and then ("f","k","2"),
    // getValue("f","k") returns "1".
    if (keyhash.get(strKeyName) == null) {
      keyhash.put(strKeyName, strKeyValue);
    }
    // This put is needed to register a newly created key map; for an existing map it stores the
    // same object again.
    this.m_FunctionList.put(strFunc, keyhash);
  }
  
  /**
   * Returns the live outer map, not a copy.
   */
  protected Object getKeyTable()
  {
    return this.m_FunctionList;
  }

    @Override
    public boolean isFunction(String key) {
      // A function counts as present once addKeyInfo has stored a key under it.
      boolean status=true;
      if (this.m_FunctionList == null)
            return false;
      HashMap keyhash = (HashMap)this.m_FunctionList.get(key);
	if (keyhash == null)
            status=false;
    return status ;  
    }
}
