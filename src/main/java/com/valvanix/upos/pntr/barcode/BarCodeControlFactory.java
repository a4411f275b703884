package com.valvanix.upos.pntr.barcode;

import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParserException;

/**
 * Create an instance of class defined by BaseBarCodeCommandCreator.
 */

public class BarCodeControlFactory {
  /**
   * Create an instance of class defined by BaseBarCodeCommandCreator.
   *
   * @return            an instance of BaseBarCodeCommandCreator
   */
  public static BaseBarCodeCommandCreator create(BaseXMLDeviceInfo deviceInfo) {
    if (deviceInfo == null) {
      return null;
    }

    BarCodeNameStruct nameStruct = new BarCodeNameStruct();

    try {
      // A parse error is ignored. create(nameStruct) then returns null if either class cannot be
      // loaded.
      nameStruct.setCreateBarCodeClassName(deviceInfo.getValue("BarCodeCommandCreator"));
      nameStruct.setCommandFactoryClassName(deviceInfo.getValue("BarCodeCommandFactory"));
    }
    catch (XMLParserException e) {
    }

    return create(nameStruct);
  }

  /**
   * Create an instance of class defined by BaseBarCodeCommandCreator.
   *
   * @param iStation    Station (0: Receipt, otherwise: Slip)
   * @return            an instance of BaseBarCodeCommandCreator
   */
  public static BaseBarCodeCommandCreator create(int iStation, BaseXMLDeviceInfo deviceInfo) {
    if (deviceInfo == null) {
      return null;
    }

    BarCodeNameStruct nameStruct = new BarCodeNameStruct();

    try {
      // 0 selects the receipt keys, and any other value selects the slip keys.
      if (iStation == 0) {
         nameStruct.setCreateBarCodeClassName(deviceInfo.getValue("RecBarCodeCommandCreator"));
         nameStruct.setCommandFactoryClassName(deviceInfo.getValue("RecBarCodeCommandFactory"));
      } else {
         nameStruct.setCreateBarCodeClassName(deviceInfo.getValue("SlpBarCodeCommandCreator"));
         nameStruct.setCommandFactoryClassName(deviceInfo.getValue("SlpBarCodeCommandFactory"));
      }
    }
    catch (XMLParserException e) {
    }

    return create(nameStruct);
  }

  /**
   * Create an instance of class defined by BaseBarCodeCommandCreator.
   *
   * @param nameStruct  BarCodeNameStruct that defines name of creator class of BarCodeCommand
   * @return            an instance of BaseBarCodeCommandCreator
   */
  public static BaseBarCodeCommandCreator create(BarCodeNameStruct nameStruct) {
    if (nameStruct == null) {
      return null;
    }

    // The command factory class must be loadable
    try {
      // Only checked for loading here. It is instantiated later, once per bar code command.
      Class.forName(nameStruct.getCommandFactoryClassName());
    } catch (Exception e) {
      return null;
    }

    try {
      // getConstructor finds only a public constructor taking exactly this runtime class.
      Class<?>[] parameterType = { nameStruct.getClass()};

      Class<?> className = Class.forName(nameStruct.getCreateBarCodeClassName());
      java.lang.reflect.Constructor<?> constru = className.getConstructor(parameterType);

      Object[] parameter = { nameStruct};

      return (BaseBarCodeCommandCreator)constru.newInstance(parameter);
    } catch (Exception e){
    }

    // Every reflective failure, including a class not implementing BaseBarCodeCommandCreator, ends
    // here, so callers must handle null.
    return null;
  }
}
