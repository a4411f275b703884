/*
 * Builds port and communication-log configuration objects by reflection, and maps raw device
 * status to power-state codes. Each getIoStruct overload collects a port interface name and device
 * settings from a UPOSEntry or from XML device info, then calls createIoStruct. createIoStruct
 * loads the class named by the InitStructName setting, creates it with its no-argument constructor
 * and lets setMethodParameter call its public set methods with looked-up values; createLogStruct
 * does the same for the log object. getValue fixes the lookup order shared by all of this: the
 * entry first, then the device section, then the device's plain key. The power methods reduce raw
 * status to 0 or 3 by flow type, then translate it according to the reporting type.
 */
package com.valvanix.uposcommon.core.v1_11_0003.util;

import com.valvanix.pos.comm.PortHandlerInitStruct;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.pos.comm.PortLogStruct;
import com.valvanix.pos.comm.SerialInitStruct;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.UPOSEntry;
import com.valvanix.uposcommon.util.UPOSEntryException;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import com.valvanix.uposcommon.util.XML.XMLParserException;

import jpos.JposConst;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Every member is static and the class keeps no state between calls.
 */
public class CommHelper {
    /*//********************************************************************/
    /*//                                                                    */
    /*//       getIoStruct                 　                               */
    /*//                                                                    */
    /*//********************************************************************/
    /*//* メソッド名                                                         */
    /*//*     getIoStruct                                                    */
    /*//* 機能概要                                                           */
    /*//*     configファイルから設定を読み込みComportの設定を行う。            */
    /*//* 引数                                                               */
    /*//*     xmlPortInfo : Info64の情報の入ったクラスの情報                  */
    /*//*                                                                    */
    /*//* 例外                                                               */
    /*//*     XMLParserException  :XMLに関する例外                           */
    /*//*     IllegalParameterException :引数に対する例外                    */
    /*//*     Exception           :その他のExceptionが発生した場合           */
    /*//********************************************************************/
    public static PortInitStruct getIoStruct(BaseXMLDeviceInfo xmlPortInfo)
        throws XMLParserException, IllegalParameterException, Exception
    {
        // This overload fails with JPOS_E_ILLEGAL, while the other overloads use
        // THERMAL_EX_INVALID_VALUE.
        if( xmlPortInfo == null) {
            throw new IllegalParameterException(JposConst.JPOS_E_ILLEGAL);
        }
        BaseXMLDeviceInfo xmlLogInfo=null;
        // The same device info doubles as log info only when its LogObject value is non-empty;
        // otherwise no log struct is attached.
        if(xmlPortInfo.getValue("LogObject") != null && !xmlPortInfo.getValue("LogObject").equals("")){
            xmlLogInfo=xmlPortInfo;
        }
        return CommHelper.getIoStruct(xmlPortInfo, xmlLogInfo);
    }

    /*//********************************************************************/
    /*//                                                                    */
    /*//       getIoStruct                 　                               */
    /*//                                                                    */
    /*//********************************************************************/
    /*//* メソッド名                                                         */
    /*//*     getIoStruct                                                    */
    /*//* 機能概要                                                           */
    /*//*     configファイルから設定を読み込みComportの設定を行う。            */
    /*//* 引数                                                               */
    /*//*     xmlPortInfo : Info64の情報の入ったクラスの情報                  */
    /*//*     xmlLogInfo  : Logの情報					                       */
    /*//*                                                                    */
    /*//* 例外                                                               */
    /*//*     XMLParserException  :XMLに関する例外                           */
    /*//*     IllegalParameterException :引数に対する例外  　                 */
    /*//*     Exception           :その他のExceptionが発生した場合           */
    /*//********************************************************************/
    public static PortInitStruct getIoStruct(BaseXMLDeviceInfo xmlPortInfo, BaseXMLDeviceInfo xmlLogInfo)
        throws XMLParserException, IllegalParameterException, Exception
    {
        String strPortInfo="";

        if( xmlPortInfo == null) {
            throw new IllegalParameterException( ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "xmlPortInfo");
        }

        strPortInfo="Serial";
        // The port interface name comes from the device info itself, and with no entry
        // createIoStruct skips the PrinterInfo.xml pass.
        PortInitStruct psObj = CommHelper.createIoStruct(null, xmlPortInfo, xmlPortInfo.getValue("PortInterfaceName"));

        // A null xmlLogInfo just leaves the port struct without a log struct.
        if (xmlLogInfo  != null) {
            PortLogStruct plsObj = CommHelper.createLogStruct(null, xmlLogInfo,"CommunicationLog");
            psObj.setLogStruct(plsObj);
        }

        return psObj;
    }

    /*//********************************************************************/
    /*//                                                                    */
    /*//       getIoStruct                 　                               */
    /*//                                                                    */
    /*//********************************************************************/
    /*//* メソッド名                                                         */
    /*//*     getIoStruct                                                    */
    /*//* 機能概要                                                           */
    /*//*     configファイルから設定を読み込みComportの設定を行う。            */
    /*//* 引数                                                               */
    /*//*     objEntry : UPOSEntry                                           */
    /*//*                                                                    */
    /*//* 例外                                                               */
    /*//*     UPOSEntryException :Entryに関する例外          　               */
    /*//*     XMLParserException  :XMLに関する例外                           */
    /*//*     IllegalParameterException :引数に対する例外    　               */
    /*//*     Exception           :その他のExceptionが発生した場合            */
    /*//********************************************************************/
    public static PortInitStruct getIoStruct( UPOSEntry objEntry )
        throws Exception, UPOSEntryException, IllegalParameterException
    {
        // 引数のUPOSEntryのNullチェック
        if( objEntry == null ) {
            throw new IllegalParameterException( ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objEntry");
        }

        String strConfigFile = objEntry.getStringValue( "ConfigurationFile");
        String strPortInfo  = null;

        // PortInfo情報の取得
        strPortInfo = objEntry.getStringValue( "PortInterfaceName");

        // RP-1E対応のIOをするときの設定
        try{
            // Only the exact string "TRUE" switches to LogicalPortInterfaceName; any exception
            // while reading the flag keeps PortInterfaceName.
            String strEPurasSupport = objEntry.getStringValue( "RP1EPurasSupport");
            if( strEPurasSupport != null && strEPurasSupport.equals( "TRUE")) {
                strPortInfo = objEntry.getStringValue( "LogicalPortInterfaceName");
            }
        }
        catch( Exception e){
        }

        // The static call parses the configuration file first; a fresh XMLParser instance then
        // fetches the device named by PhysicalDevice.
        XMLParser.executeParser(strConfigFile);   //ファイルを読み込む。
        XMLParser cXMLParserObj=new XMLParser();

        PortInitStruct psObj = null;
        //Info感の情報を取得する。
        String strPrinterName = objEntry.getStringValue( "PhysicalDevice");
        BaseXMLDeviceInfo xmlPrinterInfo=cXMLParserObj.getDeviceInfo(strPrinterName);
        psObj = CommHelper.createIoStruct(objEntry, xmlPrinterInfo, strPortInfo);
        //ログの設定情報を格納する。
        if (xmlPrinterInfo.getValue("LogObject") != null && !xmlPrinterInfo.getValue("LogObject").equals("")) {
            // The log struct is configured from the same device info under the fixed setting name
            // CommunicationLog.
            PortLogStruct pls = CommHelper.createLogStruct(objEntry ,xmlPrinterInfo, "CommunicationLog");
            psObj.setLogStruct( pls);
        }
        return psObj;
    }

    /**
     * ConfigファイルからPortの設定を行う。
     */
    /*//********************************************************************/
    /*//           　                                                       */
    /*//       getIoStruct                 　                               */
    /*//                                                                    */
    /*//********************************************************************/
    /*//* メソッド名                                                         */
    /*//*     getIoStruct                                                    */
    /*//* 機能概要                                                           */
    /*//*     configファイルから設定を読み込みComportの設定を行う。            */
    /*//* 引数                                                               */
    /*//*     objEntry : UPOSEntry                                           */
    /*//*     strPrinterName : UPOSEntryで取得した物理デバイス                */
    /*//* 例外                                                               */
    /*//*     UPOSEntryException :Entryに関する例外         　                */
    /*//*     XMLParserException  :XMLに関する例外                           */
    /*//*     IllegalParameterException :引数に対する例外                    */
    /*//*     Exception           :その他のExceptionが発生した場合           */
    /*//********************************************************************/
    public static PortInitStruct getIoStruct( UPOSEntry objEntry,String strPrinterName )
        throws Exception, UPOSEntryException, IllegalParameterException
    {
        // 引数のUPOSEntryのNullチェック
        if( objEntry == null ) {
            throw new IllegalParameterException( ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objEntry");
        }

        // Same steps as the single-argument overload.
        String strConfigFile = objEntry.getStringValue( "ConfigurationFile");
        String strPortInfo  = null;

        // PortInfo情報の取得
        strPortInfo = objEntry.getStringValue( "PortInterfaceName");

        // RP-1E対応のIOをするときの設定
        try{
            String strEPurasSupport = objEntry.getStringValue( "RP1EPurasSupport");
            if( strEPurasSupport != null && strEPurasSupport.equals( "TRUE")) {
                strPortInfo = objEntry.getStringValue( "LogicalPortInterfaceName");
            }
        }
        catch( Exception e){
        }

        XMLParser.executeParser(strConfigFile);   //ファイルを読み込む。
        XMLParser cXMLParserObj=new XMLParser();

        PortInitStruct psObj = null;
        //Info感の情報を取得する。
        BaseXMLDeviceInfo xmlPrinterInfo=cXMLParserObj.getDeviceInfo(strPrinterName);
        psObj = CommHelper.createIoStruct(objEntry, xmlPrinterInfo, strPortInfo);
        //ログの設定情報を格納する。
        if (xmlPrinterInfo.getValue("LogObject") != null && !xmlPrinterInfo.getValue("LogObject").equals("")) {
            PortLogStruct pls = CommHelper.createLogStruct(objEntry ,xmlPrinterInfo, "CommunicationLog");
            psObj.setLogStruct( pls);
        }
        return psObj;
    }



    public static PortInitStruct getIoStruct( String strPortInfo, BaseXMLDeviceInfo xmlPrinterInfo, BaseXMLDeviceInfo xmlLogInfo)
        throws XMLParserException, IllegalParameterException, Exception
    {
        // Both the port name and the device info are required; xmlLogInfo may be null, which only
        // omits the log struct.
        if (strPortInfo == null || xmlPrinterInfo == null)
        {
            throw new IllegalParameterException( ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "xmlPortInfo");
        }

        // With no entry, every setter value comes from xmlPrinterInfo alone.
        PortInitStruct psObj = CommHelper.createIoStruct(null, xmlPrinterInfo, strPortInfo);

        if (xmlLogInfo  != null) {
            PortLogStruct plsObj = CommHelper.createLogStruct(null, xmlLogInfo,"CommunicationLog");
            psObj.setLogStruct(plsObj);
        }

        return psObj;
    }

    /*//********************************************************************/
    /*//                                                                    */
    /*//       createIoStruct                                               */
    /*//                                                                    */
    /*//********************************************************************/
    /*//* メソッド名                                                         */
    /*//*     createIoStruct                                                    */
    /*//* 機能概要                                                           */
    /*//*     configファイルから設定を読み込みIOのセットアップを行う。          */
    /*//* 引数                                                               */
    /*//*     objEntry       : UPOSEntry                                     */
    /*//*     xmlPrinterInfo : デバイス情報                                  */
    /*//*     strPortInfo    : ポートインタフェース名                        */
    /*//* 例外                                                               */
    /*//*     XMLParserException  :XMLに関する例外                           */
    /*//*     IllegalParameterException :引数に対する例外                    */
    /*//*     Exception           :その他のExceptionが発生した場合            */
    /*//********************************************************************/
    protected static PortInitStruct createIoStruct( UPOSEntry objEntry, BaseXMLDeviceInfo xmlPrinterInfo,String strPortInfo)
        throws XMLParserException, IllegalParameterException, Exception
    {

        Class                   PortClassObj;      //Classのインスタンスを作成する。
        PortInitStruct          psObj;             //PortInitStructのオブジェクトを作成する。
        Constructor             ctrCreatePort;     //コンストラクタ情報を扱うオブジェクトの作成をする。
        Method[]                PortMethodObj;     //メソッドの配列
        String strFailedParam = "";

        //Portオブジェクトの生成を行う。
        {
            boolean bInterfaceType = false;
            // If the device info has no function under the given name, the name gets an OS prefix:
            // "Serial" becomes "WIN_Serial" when os.name contains "windows" and "LINUX_Serial" on
            // any other OS.
            bInterfaceType=xmlPrinterInfo.isFunction(strPortInfo);
            if(bInterfaceType == false){
                if(System.getProperty("os.name").toLowerCase().indexOf("windows")!=-1){
                    strPortInfo = "WIN_" + strPortInfo;
                }
                else{
                    strPortInfo = "LINUX_" + strPortInfo;
                }
            }
        }

        // The class name is looked up like any setter value, so an entry's InitStructName
        // overrides the XML; an empty result makes Class.forName throw.
        String classname = getValue( strPortInfo, "InitStructName", objEntry, xmlPrinterInfo);
        PortClassObj = Class.forName( classname);
        // getConstructor(null) asks for the public no-argument constructor; a class without one
        // throws NoSuchMethodException.
        ctrCreatePort = PortClassObj.getConstructor( null);
        psObj = (PortInitStruct) ctrCreatePort.newInstance(null);

        // getMethods returns public methods including inherited ones, so inherited setters are
        // filled as well.
        PortMethodObj = PortClassObj.getMethods();
        setMethodParameter( PortMethodObj, psObj, objEntry,xmlPrinterInfo, strPortInfo);

        // Without an entry there is no printer name for the compatibility pass, so configuration
        // ends here.
        if (objEntry==null) {
            return psObj;
        }

        // 物理プリンタ名の取得
        String strPrinterName  = null;

        try {
            // PhysicalPrinterName is preferred; a missing or empty value falls back to
            // PhysicalDevice, whose lookup is not guarded and can throw.
            strPrinterName = objEntry.getStringValue( "PhysicalPrinterName");
        }
        catch( Exception e) {
        }
        if( strPrinterName == null || strPrinterName.length() == 0) {
            strPrinterName = objEntry.getStringValue( "PhysicalDevice");
        }

        XMLParser.executeParser("thermalprinter/xml/Setting/PrinterInfo.xml");   //ファイルを読み込む。
        XMLParser cXMLParserObj=new XMLParser();

        BaseXMLDeviceInfo xmlCompatibilityInfo=cXMLParserObj.getDeviceInfo("PrinterInfo");

        // This second pass reads the PrinterInfo device with the printer name as section and calls
        // the setters again. Entry values still win, a value found here replaces the first pass's
        // value, and an empty lookup leaves the first pass's value in place.
        setMethodParameter( PortMethodObj, psObj, objEntry, xmlCompatibilityInfo ,strPrinterName);

        return psObj;

    }


    /*//********************************************************************/
    /*//                                                                    */
    /*//       createLogStruct                                              */
    /*//                                                                    */
    /*//********************************************************************/
    /*//* メソッド名                                                         */
    /*//*     createLogStruct                                                */
    /*//* 機能概要                                                           */
    /*//*     configファイルから設定を読み込みログのセットアップを行う。        */
    /*//* 引数                                                               */
    /*//*     objEntry    : UPOSEntry                                        */
    /*//*     xmlLogInfo  : ログの情報                                       */
    /*//*     strLogInfo  : ログ設定名                                       */
    /*//* 例外                                                               */
    /*//*     XMLParserException  :XMLに関する例外                           */
    /*//*     IllegalParameterException :引数に対する例外                    */
    /*//*     Exception           :その他のExceptionが発生した場合           */
    /*//********************************************************************/
    protected static PortLogStruct createLogStruct( UPOSEntry objEntry, BaseXMLDeviceInfo xmlLogInfo, String strLogInfo)
        throws XMLParserException, IllegalParameterException, Exception
    {

        Class                   PortLogClassObj;   //Classのインスタンスを作成する。
        PortLogStruct           psLogObj;          //PortLogStructのオブジェクトを作成する。
        Constructor             ctrCreatePort;     //コンストラクタ情報を扱うオブジェクトの作成をする。
        String strFailedParam = "";

        //Portオブジェクトの生成を行う。
        String classname = getValue( strLogInfo, "InitStructName", objEntry, xmlLogInfo);
        PortLogClassObj     = Class.forName( classname);
        ctrCreatePort   = PortLogClassObj.getConstructor( null);
        psLogObj        = (PortLogStruct) ctrCreatePort.newInstance(null);
        // Unlike createIoStruct, there is no OS prefix and no compatibility pass; the setting
        // name, such as CommunicationLog, serves directly as the section.
        setMethodParameter( PortLogClassObj.getMethods(), (Object) psLogObj, objEntry, xmlLogInfo, strLogInfo);

        return psLogObj;

    }


    /*//********************************************************************/
    /*//                                                                    */
    /*//       setMethodParameter                                           */
    /*//                                                                    */
    /*//       各メソッドにparamを設定する。                                   */
    /*//********************************************************************/
    /*//* メソッド名                                                         */
    /*//*     setMethodParameter                                             */
    /*//* 機能概要                                                           */
    /*//*     各メソッドにパラメータを設定する                                 */
    /*//* 引数                                                               */
    /*//*     PortMethodObj :メソッド配列の設定                              */
    /*//*     ioObject    :実際に使うオブジェクトの設定                        */
    /*//*     objEntry    : UPOSEntry                                        */
    /*//*     xmlDeviceInfo :デバイス情報                                    */
    /*//*     strHwidName :HardwareInformationレコードの固有文字列の設定       */
    /*//* 例外                                                               */
    /*//*     XMLParserException  :XMLに関する例外                           */
    /*//*     IllegalParameterException :引数に対する例外                    */
    /*//*     Exception           :その他のExceptionが発生した場合           */
    /*//********************************************************************/
    protected static void setMethodParameter( Method[] PortMethodObj, Object ioObject,
                               UPOSEntry objEntry, BaseXMLDeviceInfo xmlDeviceInfo,
                               String strHwidName)
        throws XMLParserException, IllegalParameterException, Exception
    {
        String strMethodName           = "";
        String strMethodParameter      = "";
        Method PortMethod;                //Methodのインスタンスを作成する。

        //各メソッドの名前を取得する。
        for( int iLoop=0; iLoop < PortMethodObj.length; iLoop++){
            strMethodName = PortMethodObj[ iLoop].getName();
            // setLogStruct is excluded because it takes a log struct rather than a configured
            // value; every other method starting with "set" is treated as a setting.
            if( strMethodName.startsWith( "set") && !strMethodName.equals( "setLogStruct")) {
                //setを取った状態の名前をつくる。
                String strConfigName = strMethodName.substring( 3, strMethodName.length());
                strMethodParameter = getValue(strHwidName, strConfigName, objEntry, xmlDeviceInfo);

                //パラメータが設定されていたら、Methodに設定を行う。
                if( strMethodParameter.length() > 0){
                    // An empty value means not configured, so the setter is not called and the
                    // object keeps its own default.
                    Object args[] = new Object[1];
                    args[0] = strMethodParameter;
                    // Only a primitive int first parameter is converted ("int" is what
                    // Class.toString gives for it): "9600" becomes Integer 9600, and non-numeric
                    // text throws NumberFormatException out of this method. Every other parameter
                    // type receives the String.
                    if( PortMethodObj[ iLoop].getParameterTypes()[0].toString().equals("int")){
                        //int型の引数の場合はIntegerに変換して渡す
                        args[0] = new Integer( strMethodParameter);
                    }
                    PortMethod = PortMethodObj[iLoop];
                    // An exception from the setter propagates wrapped in
                    // InvocationTargetException, and the remaining setters are not called.
                    PortMethod.invoke( ioObject,args);
                }
            }
        }
    }

    /**
     * Returns the first non-empty result of three lookups: the entry's value for strConfigName,
     * the device info's value in section strHwidName, then its value outside any section. It never
     * returns null.
     */
    protected static String getValue( String strHwidName, String strConfigName, UPOSEntry objEntry, BaseXMLDeviceInfo xmlDeviceInfo ) {
        String strMethodParameter = null;

        try {
            if( objEntry != null) {
                // A lookup that throws, for example because the key is missing, counts as an
                // absent value.
                strMethodParameter = objEntry.getStringValue(strConfigName);
            }
        }catch( Exception e){
            // 取得できない場合はnullで抜けてくる
        }

        // コンパチデータから取得
        try {
            // With a null device info only the entry is consulted.
            if( (strMethodParameter == null || strMethodParameter.equals("")) && xmlDeviceInfo != null) {
                strMethodParameter = xmlDeviceInfo.getValue( strHwidName, strConfigName);
                if (strMethodParameter.equals(""))
                {
                    // An empty section value falls back to the same key outside any section.
                    strMethodParameter = xmlDeviceInfo.getValue(strConfigName);
                }
            }
        }catch( Exception e){
            // 取得できない場合はnullで抜けてくる
        }

        // Every failure above ends as the empty string, which callers treat as not configured.
        if( strMethodParameter == null ) {
            strMethodParameter = "";
        }

        return strMethodParameter;
    }

    public static int getPowerStatus(int iRawStatus, int iPowerRepType, PortInitStruct psInitStructObj) {
      // Serial structs supply their own flow type. A PortHandlerInitStruct with port type 0 uses
      // flow type 2 when its device type is 2, and 1 otherwise. Anything else, including null,
      // passes the raw status straight to getUposPowerStatus without bit decoding.
      if (psInitStructObj instanceof SerialInitStruct)
      {
        return getPowerStatus(iRawStatus, iPowerRepType, ((SerialInitStruct) psInitStructObj).getFlowType());
      }
      else
      {
        if (psInitStructObj instanceof PortHandlerInitStruct && psInitStructObj.getPortType() == 0)
        {
          int iFlowType = 1;
          if (((PortHandlerInitStruct) psInitStructObj).getDeviceType() == 2)
          {
            iFlowType = 2;
          }

          return getPowerStatus(iRawStatus, iPowerRepType, iFlowType);
        }
        else
        {
          return getUposPowerStatus(iRawStatus, iPowerRepType);
        }
      }
      
    }

    public static int getEventPowerStatus(int iRawStatus, int iPowerRepType, PortInitStruct psInitStructObj) {
      // Same struct-based choice as getPowerStatus, but it ends in the event mapping.
      if (psInitStructObj instanceof SerialInitStruct)
      {
        return getEventPowerStatus(iRawStatus, iPowerRepType, ((SerialInitStruct) psInitStructObj).getFlowType());
      }
      else
      {
        if (psInitStructObj instanceof PortHandlerInitStruct && psInitStructObj.getPortType() == 0)
        {
          int iFlowType = 1;
          if (((PortHandlerInitStruct) psInitStructObj).getDeviceType() == 2)
          {
            iFlowType = 2;
          }

          return getEventPowerStatus(iRawStatus, iPowerRepType, iFlowType);
        }
        else
        {
          return getUposEventPowerStatus(iRawStatus, iPowerRepType);
        }
      }
      
    }
    
    public static int getPowerStatus(int iRawStatus, int iPowerRepType, int iFlowType)
    {
          // Example: raw 0x01 with flow type 1 decodes to 3, which with reporting type 2 gives
          // 2003.
          return getUposPowerStatus(getSerialPowerStatus(iRawStatus, iFlowType), iPowerRepType);
    }

    public static int getEventPowerStatus(int iRawStatus, int iPowerRepType, int iFlowType)
    {
          // Same decoding as getPowerStatus, followed by the event mapping.
          return getUposEventPowerStatus(getSerialPowerStatus(iRawStatus, iFlowType), iPowerRepType);
    }
    
    protected static int getUposPowerStatus(int iRawStatus, int iPowerRepType) {
      // 電源通知なしの場合は不明を返す
      if (iPowerRepType == 0) {
        return 2000;
      }
      int iPrinterPower = 2000;

      switch (iRawStatus) {
        case 0:
          iPrinterPower = 2001;
          break;
        case 3:
          if (iPowerRepType == 1) {
            iPrinterPower = 2004;
          } else if (iPowerRepType == 2) {
            iPrinterPower = 2003;
          }
          break;
        case 4:
          if (iPowerRepType == 1) {
            iPrinterPower = 2004;
          } else if (iPowerRepType == 2) {
            iPrinterPower = 2002;
          }
          break;
      }

      return iPrinterPower;
    }
    
    protected static int getUposEventPowerStatus(int iRawStatus, int iPowerRepType) {
      // Unlike getUposPowerStatus, the default is 2002 and reporting type 0 is not special. So
      // status 0 still gives 2001, status 4 with type 2 stays 2002, and status 3 gives 2004 or
      // 2003 for types 1 and 2.
      int iPrinterPower = 2002;

      switch (iRawStatus) {
        case 0:
          iPrinterPower = 2001;
          break;
        case 3:
          if (iPowerRepType == 1) {
            iPrinterPower = 2004;
          } else if (iPowerRepType == 2) {
            iPrinterPower = 2003;
          }
          break;
        case 4:
          if (iPowerRepType == 1) {
            iPrinterPower = 2004;
          }
          break;
      }

      return iPrinterPower;
    }    

  protected static int getSerialPowerStatus(int iRawStatus, int iFlowType)
  {
    int iSerialPowerStatus = iRawStatus;

    // Flow type 1 tests bit 0 and flow type 2 tests bit 1, so raw 0x02 gives 3 under flow type 2
    // but 0 under flow type 1. Any other flow type returns the raw status unchanged.
    if(iFlowType == 1) 
    {
      if((iRawStatus & 1) == 1) 
      {
        iSerialPowerStatus = 3;
      } 
      else 
      {
        iSerialPowerStatus = 0;
      }
    } 
    else if (iFlowType == 2)
    {
      if((iRawStatus & 2) == 2) 
      {
        iSerialPowerStatus = 3;
      } 
      else 
      {
        iSerialPowerStatus = 0;
      }
    }
    
    return iSerialPowerStatus;
  }
    
  /**
   * <code>GetCapPowerReporting</code>
   * 概要: Returns power reporting capability
   */
  public static int GetCapPowerReporting(int iPowerRepType) {
    // Reporting types 1 and 2 map to themselves; any other value reports 0.
    int iCapPowerReporting = 0;

    /* Power reporting capability */
    switch (iPowerRepType) {
      case 1:
        iCapPowerReporting = 1;
        break;

      case 2:
        iCapPowerReporting = 2;
        break;

      default:
        break;
    }
    return iCapPowerReporting;
  }

  public static int getFlowType(PortInitStruct psInitStructObj) {
    // Non-serial structs report 1 here, even a PortHandlerInitStruct whose device type would yield
    // 2 inside getPowerStatus.
    int iFlowType = 1;
    if (psInitStructObj instanceof SerialInitStruct)
    {
       iFlowType = ((SerialInitStruct) psInitStructObj).getFlowType();
    }
    return iFlowType;
  }
}
