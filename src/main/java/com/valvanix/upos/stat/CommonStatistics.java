/*
 * Keeps statistics for a point-of-sale device. Counters and string values live in a
 * StatisticsProperty and are stored in an XML save file, and items marked as counted at the device
 * are read from the printer over a port. The public reset, retrieve, update and save calls all
 * follow one sequence under the property lock: read the save file, apply common properties, pull
 * device values, make their own change, fold pending counts into saved totals, then write the file
 * back. The counting methods add to the in-memory count between those saves. A device read sends a
 * command and then polls until notifyPrinterResponse stores a reply of the expected shape, or
 * until power, initialization or the device-data flag ends the wait. open must run first; close
 * sets the property object to null, and calls that test it then return early.
 */
package com.valvanix.upos.stat;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.upos.core.v1_11_0003.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.pntr.io.PrinterResponseEvent;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.io.ResponseAnalyzerFactory;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;

/**
 * Registered in createInstance as a response listener on the analyzer, so printer replies arrive
 * through notifyPrinterResponse on the analyzer's side while a statistics call waits in
 * waitResponse.
 */
public class CommonStatistics
    implements BaseStatistics, PrinterResponseListener, 
   StatisticsInternalConst, StatisticsPropertyConst, StatisticsParserConst {

  /**
   * Used to send device read commands. It is set only when open receives a non-null port, and it
   * is also the key for deleting the analyzer factory instance on close.
   */
  protected BasePortControl   m_objPortControl = null;
  protected BasePrinterInitialization m_objInitialize = null;
  /**
   * Built in createInstance from the analyzer names in the device's XML info. It stays null when
   * no port is given, and then no listener is registered.
   */
  protected BasePrinterResponseAnalyzer m_objAnalyzer = null;
  protected StatisticsDataStruct m_objDataStruct = null;
  /**
   * Holds every item definition with its COUNT, SAVE and RESET values. The object itself is the
   * lock for all statistics changes, and close sets the field to null inside that lock.
   */
  protected StatisticsProperty m_objProperty = null;
  /**
   * The save file path is m_strXMLDirectory, the platform file separator, this name and ".xml".
   */
  protected String m_strSaveFileName = null;
  protected String m_strXMLDirectory = null;
  /**
   * Passed to writePort cast to int.
   */
  protected long m_lTransmitTimeout = 1000;
  /**
   * Written by notifyPrinterResponse and read by getDeviceData. waitResponse clears it before
   * every wait so that a reply to an earlier command is not taken for the new one.
   */
  protected byte[] m_abyResponseData = null;
  /**
   * Incremented by getOutputID before use, so the first command sent carries ID 1.
   */
  protected volatile int m_iOutputID = 0;
  /**
   * Becomes true once writePort returns and false when a reply of an accepted shape arrives.
   * Replies that arrive while it is false are ignored.
   */
  protected volatile boolean m_bSendFlag = false;
  /**
   * Updated from response events of type 8. Device reads and waits go on only while it equals
   * JPOS_PS_ONLINE.
   */
  protected volatile int m_iPowerState = JposConst.JPOS_PS_ONLINE;
  /**
   * Highest counter accepted by notifyInitialization.
   */
  protected volatile int m_iResetCounter = 0;
  /**
   * While true, device values are not read and saved values are used instead.
   */
  protected volatile boolean m_bInitialize = false;
  /**
   * Set true in createInstance only when a port is given. setGetDeviceDataFlag can change it
   * later.
   */
  protected boolean m_bGetDeviceDataFlag = false;


  public synchronized void open( StatisticsDataStruct objDataStruct, 
                 BasePortControl objPortControl,
           String[] astrPropertyFileNames,
           String strSaveFileName )
                           	throws Exception {
  
    // Until this succeeds, m_objProperty is null and the calls that test it return without doing
    // anything.
    createInstance( objDataStruct, objPortControl, astrPropertyFileNames, strSaveFileName );

  } // open()

  public synchronized void close() {
    deleteInstance();
  } // close()

  /**
   * Validation runs before any file access, so a rejected list leaves the save file untouched. An
   * empty password string yields an empty list, which selects every resettable item of the
   * category and of "Common".
   */
  public synchronized void resetStatistics( String strCategory, String strPassword )
              throws JposException {

  	if( m_objProperty == null ) { return; }

    // User names of the category, used to check each requested name.
    Vector objCategoryList = m_objProperty.getCategoryUserNames( strCategory );
    Vector objResetList = null;

    if( strPassword.length() <=0 ) {
      objResetList = new Vector(0);
    } else {
      objResetList = split( strPassword, "," );
    }

    checkResetParameter( strCategory, objCategoryList, objResetList );


    // The lock is held across read, change and write so that countData and setData cannot alter
    // values halfway through the sequence.
    synchronized ( m_objProperty ) {
      try {
        readData();
      } catch( JposException je ) {
        // If the save file cannot be read, the install date is written into COUNT of the
        // installation-date item and the reset goes on with the values already in memory.
        editInstallDate( strCategory );
      }

      setCommonProperties( strCategory );

      // false allows device-counted items to be read from the printer when power, initialization
      // and the device-data flag permit it.
      readAllDeviceData(false);

      for( Enumeration e = m_objProperty.getPropElements();
           e.hasMoreElements(); ) {

        ItemProperty itemProp = (ItemProperty)(e.nextElement());
        // Items of the "Common" category are reset together with the named category whenever they
        // are selected.
        if( ( itemProp.getCategory().equals( strCategory ) 
              || itemProp.getCategory().equals( "Common" ) ) 
           && selectResetStatistics( strCategory, itemProp.getUserName(), objResetList) ) {
          if( itemProp.getCapReset() == true ) {
            String strCategoryInternal = itemProp.getCategory();
            String strSystemName = itemProp.getSystemName();
            switch( itemProp.getDataType() ) {
              case DVS_TYPE_STRING:
                // String reset copies COUNT into RESET, copies RESET into SAVE, then clears COUNT.
                m_objProperty.setData( DVS_DATA_KIND_RESET, strCategoryInternal, strSystemName, itemProp.convertString(DVS_DATA_KIND_COUNT) );
                m_objProperty.setData( DVS_DATA_KIND_SAVE, strCategoryInternal, strSystemName, itemProp.convertString(DVS_DATA_KIND_RESET) );
                m_objProperty.clear( DVS_DATA_KIND_COUNT, strCategoryInternal, strSystemName );
              break;
              case DVS_TYPE_NUMERIC:
              {
                // Numeric reset writes COUNT into RESET, adds the old SAVE to RESET, copies RESET
                // as read back into SAVE and clears COUNT. When the item reflects these writes, a
                // count of 3 with a saved 10 leaves 13 in both RESET and SAVE.
                int iInitialVal = itemProp.convertInteger(DVS_DATA_KIND_COUNT);
                m_objProperty.setData( DVS_DATA_KIND_RESET, strCategoryInternal, strSystemName, iInitialVal );
                int iCount    = itemProp.convertInteger(DVS_DATA_KIND_SAVE);
                m_objProperty.countData( DVS_DATA_KIND_RESET, strCategoryInternal, strSystemName, iCount );
                int iLast     = itemProp.convertInteger(DVS_DATA_KIND_RESET);
                m_objProperty.setData( DVS_DATA_KIND_SAVE, strCategoryInternal, strSystemName, iLast );
                m_objProperty.clear( DVS_DATA_KIND_COUNT, strCategoryInternal, strSystemName );
              }
              break;
              case DVS_TYPE_HOURS:
              {
                // Same four steps as the numeric case, using long values.
                long lInitialVal = itemProp.convertLong(DVS_DATA_KIND_COUNT);
                m_objProperty.setData( DVS_DATA_KIND_RESET, strCategoryInternal, strSystemName, lInitialVal );
                long lCount   =  itemProp.convertLong(DVS_DATA_KIND_SAVE);
                m_objProperty.countData( DVS_DATA_KIND_RESET, strCategoryInternal, strSystemName, lCount );
                long lLast    =  itemProp.convertLong(DVS_DATA_KIND_RESET);
                m_objProperty.setData( DVS_DATA_KIND_SAVE, strCategoryInternal, strSystemName, lLast );
                m_objProperty.clear( DVS_DATA_KIND_COUNT, strCategoryInternal, strSystemName );
                
              }
              break;
              default:
              break;
           }
         }
       }
      }
      // editSaveData then adds the cleared COUNT into SAVE, and writeData stores the result.
      editSaveData();
      writeData();
  
    } // synchronized
      
  } // resetStatistics()

  /**
   * Returns "" before open. The request list is split on commas; an empty string gives an empty
   * list, and an empty list selects every item of the category.
   */
  public synchronized String retrieveStatistics( String strCategory, String strRetrieve )
              throws JposException {

    if( m_objProperty == null ) { return (""); }

    Vector objUserNameList = null;
    Vector objRetrieveList = null;

    objUserNameList = m_objProperty.getCategoryUserNames( strCategory );
    objRetrieveList = split( strRetrieve, "," );

    // Unknown names throw ILLEGAL here, before the save file is read.
    checkRetrieveParameter( strCategory, objUserNameList, objRetrieveList);
                 
    String strRet = "";
    synchronized ( m_objProperty ) {
      try {
        readData();
      } catch( JposException je ) {
        editInstallDate( strCategory );
      }

      setCommonProperties( strCategory );
      readAllDeviceData(false);

      // Must come after readAllDeviceData so that device-counted items carry current values in the
      // XML.
      strRet = serializeUPOSXML( strCategory, objUserNameList, objRetrieveList );

      // Retrieving also saves: pending counts are folded into SAVE and the file is rewritten.
      editSaveData();
      writeData();
    } // synchronized
      
    return (strRet);
      
  } // retrieveStatistics()

  /**
   * Entries take the form name=value, U_=value, M_=value or =value. checkUpdateParameter throws
   * before anything changes, so a bad list updates no item.
   */
  public synchronized void updateStatistics( String strCategory, String strStatistics )
              throws JposException {

    if( m_objProperty == null ) { return ; }

    Vector objUserNameList = m_objProperty.getCategoryUserNames( strCategory );
    Vector objUpdateList = split( strStatistics, "," );
    String strUserName;
    String strSystemName;


    checkUpdateParameter( strCategory, objUserNameList, objUpdateList );

    synchronized ( m_objProperty ) {
      try {
        readData();
      } catch( JposException je ) {
        editInstallDate( strCategory );
      }

      setCommonProperties( strCategory );
      readAllDeviceData(false);

      // Set value
      for( Enumeration e = m_objProperty.getPropElements();
           e.hasMoreElements(); ) {

        ItemProperty itemProp = (ItemProperty)(e.nextElement());
        if( itemProp.getCategory().equals( strCategory ) 
            || itemProp.getCategory().equals( "Common" ) ) {
          strUserName = itemProp.getUserName();
          strSystemName = m_objProperty.convertSystemName( strCategory, strUserName );
          // Takes the value from the first entry in list order that matches this item. A "=value"
          // entry matches any item once the scan reaches it.
          String strStatString = getEntryValue( strCategory,strUserName, objUpdateList );
          // Items with CapUpdate false are skipped without error here, although a name listed for
          // them explicitly has already been rejected by checkUpdateParameter.
          if( selectUpdateStatistics( strCategory,strUserName, objUpdateList ) ) {  
            if( itemProp.getCapUpdate() == true ) {
              int iStatID = Integer.parseInt(m_objProperty.getConstID( itemProp.getCategory(), itemProp.getSystemName() ));
              // Minutes are given, seconds are stored
              if( iStatID == 1011 ) {
                // A value of 5 minutes is stored as 300.
                Long lStatVal = new Long( (Long.parseLong(strStatString) * 60) );
                strStatString = new String( lStatVal.toString() );
              }

              // Clear count
              m_objProperty.clear( DVS_DATA_KIND_RESET, itemProp.getCategory(), itemProp.getSystemName() );
              m_objProperty.clear( DVS_DATA_KIND_SAVE, itemProp.getCategory(), itemProp.getSystemName() );
              // Set value
              m_objProperty.setData( DVS_DATA_KIND_COUNT, itemProp.getCategory(), itemProp.getSystemName(), strStatString );
            }
          }
        }
      } // for
      // RESET and SAVE were cleared, so editSaveData turns the new COUNT into the saved value.
      editSaveData();
      writeData();
    } // synchronized
      
  } // updateStatistics()

  /**
   * Saves without any parameter check. With bStopSensor true, device-counted items take their
   * saved values instead of being read. Any JposException from the device read, the fold or the
   * write is caught and dropped, so the caller sees no failure.
   */
  public synchronized void saveStatisticsData( String strCategory, boolean bStopSensor ) {


  	if( m_objProperty == null ) { return ; }

    synchronized ( m_objProperty ) {
      try {
        readData();
      } catch( JposException je ) {
        editInstallDate( strCategory );
      }

      setCommonProperties( strCategory );

      try {
        readAllDeviceData(bStopSensor);
        editSaveData();
        writeData();
      } catch( JposException je ) {
        // Save failed
      }
    } // synchronized
  } // saveStatisticsData()

  /**
   * Adds iCount to COUNT of a numeric item counted by this code. Items of other types, and items
   * counted at the device, are left unchanged.
   */
  public void countData( String strCategory, int iStatID, int iCount ) {


    // The field is copied before locking and tested again once the lock is held. close sets it to
    // null inside the same lock, so a null seen here means close has already finished.
    StatisticsProperty objProperty = m_objProperty;
    if( objProperty == null ) { return; }
    synchronized ( objProperty ) {
      if( m_objProperty == null ) { return; }
      boolean bReset = false;
      // Negated ID requests a reset of the counter
      if( iStatID < 0 ) {
        // Only -2001 is mapped. It clears RESET and SAVE and sets COUNT to "-1". Any other
        // negative ID is looked up as it stands.
        if( iStatID == -2001 ) {
          iStatID = 2001;
          bReset = true;
        }
      }

      // Get system name
      String strSystemName = m_objProperty.getSystemName( iStatID );

      // Check data type
      if( m_objProperty.getDataType( strCategory, strSystemName ) != DVS_TYPE_NUMERIC ) {
        return; 
      }

      // Values counted at the device are not counted here
      if( m_objProperty.getCountAt( strCategory, strSystemName ).equals("Device") ) { 
        return; 
      }

      if( bReset == false ) {
        // Counts build up in COUNT until the next editSaveData adds them to SAVE.
        m_objProperty.countData( DVS_DATA_KIND_COUNT, strCategory,strSystemName, iCount );
      } else {
        m_objProperty.clear( DVS_DATA_KIND_RESET, strCategory, strSystemName);
        m_objProperty.clear( DVS_DATA_KIND_SAVE, strCategory,strSystemName);
        m_objProperty.setData( DVS_DATA_KIND_COUNT, strCategory,strSystemName,"-1");
      }
    } // synchronized

    return;

  } // countData()

  public void setData( String strCategory, int iStatID, String strValue ) {

  	// Stores a string into COUNT. Items whose type is not string are ignored. The value reaches
  	// SAVE at the next editSaveData.
  	if( m_objProperty == null ) { return; }

    synchronized ( m_objProperty ) {
      // Get system name
      String strSystemName = m_objProperty.getSystemName( iStatID );

      // Check data type
      if( m_objProperty.getDataType( strCategory, strSystemName ) != DVS_TYPE_STRING ) { 
        return; 
      }


      m_objProperty.setData( DVS_DATA_KIND_COUNT, strCategory,strSystemName, strValue );
    }  // synchronized

    return;

  } // setData()

  /**
   * Spreads one print record's counters over statistic IDs of the fixed "POSPrinter" category,
   * chosen by station index 0, 1 or 2. Any other index adds only the bar code and stamp counts.
   * Each count goes through countData, so it is dropped for items that are not numeric or are
   * counted at the device.
   */
  public void setPrintData( StatisticsPrintStruct objPrintStruct ) {

    if( objPrintStruct == null ) { return; }
    String strCategory = "POSPrinter";

    int iStation = objPrintStruct.getStationIndex();
    switch( iStation ) {
    case 0:
      countData( strCategory, 2013, objPrintStruct.getCharPrintedCount() );
      countData( strCategory, 2014, objPrintStruct.getLinePrintedCount() );
      countData( strCategory, 2015, objPrintStruct.getLineFeedCount() );
      countData( strCategory, 2008, objPrintStruct.getRecPaperCutCount() );
    break;
    case 1:
      countData( strCategory, 2017, objPrintStruct.getCharPrintedCount() );
      countData( strCategory, 2018, objPrintStruct.getLinePrintedCount() );
      countData( strCategory, 2019, objPrintStruct.getLineFeedCount() );
    break;
    case 2:
      countData( strCategory, 2004, objPrintStruct.getCharPrintedCount() );
      countData( strCategory, 2005, objPrintStruct.getLinePrintedCount() );
    break;
    default:
    break;
    }

    // Counted for every station index.
    countData( strCategory, 2001, objPrintStruct.getBarCodePrintedCount() );
    countData( strCategory, 2021, objPrintStruct.getStampFireCount() );

    return;

  } // setPrintData()

  public void updateItemProperty( String strCategory, int iStatID, String strItemName, String strValue ) {

  	if( m_objProperty == null ) { return ; }
  	
    synchronized ( m_objProperty ) {
      // Converts the ID to its system name and passes the change through under the property lock.
      String strSystemName = m_objProperty.getSystemName( iStatID );
      m_objProperty.updateItemProperty( strCategory, strSystemName, strItemName, strValue );
    } // synchronized

    return;

  } // updateItemProperty

  /**
   * Accepts an initialization notice only when its counter is new enough, so a late end notice for
   * an older start cannot clear the flag of a newer one. Example: with 3 stored, (true, 4) stores
   * 4 and sets the flag, (false, 3) is ignored, and (false, 4) clears it.
   */
  public void notifyInitialization( boolean bInitialize, int iResetCounter ) {
    if( bInitialize == true ) {
      if( m_iResetCounter < iResetCounter ) {
        m_iResetCounter = iResetCounter;
        m_bInitialize = true;
      }
    } else {
      if( m_iResetCounter <= iResetCounter ) {
        m_bInitialize = false;
      }
    }

    return;

  } // notifyInitialization()



  /**
   * Called only after checkUpdateParameter has passed the list, so every non-blank entry has
   * exactly one name and one value. U_ matches items defined as "UPOS", M_ matches items defined
   * as "Vendor", and any other name must match the user name exactly.
   */
  protected String getEntryValue( String strCategory,
                                  String strUserName,
                                  Vector objStatisticsList ) {

    String strSystemName = m_objProperty.convertSystemName( strCategory, strUserName );

    String strInternalUserName = null;
    String strValue = "";
    Vector objParam = objStatisticsList;

    for(Enumeration e = objParam.elements();e.hasMoreElements(); ) {
      String strItem = (String)(e.nextElement());
      if( strItem.substring(0,1).equals("=") ) {
        return( strItem.substring(1) );
      }

      StringTokenizer objParser = new StringTokenizer( strItem, "=" );
      strInternalUserName = objParser.nextToken().trim();
      strValue = objParser.nextToken().trim();
      if( strInternalUserName.equals( "U_" ) ) {
        if( m_objProperty.getDefine( strCategory, strSystemName ).equals( "UPOS" ) ) {
          return( strValue );
        }

      } else if( strInternalUserName.equals( "M_" ) ) {
        if( m_objProperty.getDefine( strCategory, strSystemName ).equals( "Vendor" ) ) {
          return( strValue );
        }

      } else {
        if( strUserName.equals( strInternalUserName ) ) {
          return( strValue );
        }
      }

    }

    return( strValue );

  } // getEntryValue()

  /**
   * Example: directory "stat" and name "P1" give the path "stat", then the separator, then
   * "P1.xml".
   */
  protected void readData() throws JposException {

    String strSeparator = System.getProperty("file.separator");
    synchronized( m_objProperty ) {

      m_objProperty.readSaveData( m_strXMLDirectory + strSeparator +  m_strSaveFileName + ".xml" );

      } // synchronized

  } // readData()

  /**
   * Writes to the same path that readData reads.
   */
  protected void writeData() throws JposException {

    String strSeparator = System.getProperty("file.separator");
    synchronized( m_objProperty ) {

      m_objProperty.writeSaveData( m_strXMLDirectory + strSeparator + m_strSaveFileName + ".xml" );

    } // synchronized
    return;

  } // writeData()

  public void notifyPrinterResponse( PrinterResponseEvent objEvent ) {

    // Events of type 8 carry the new power state. Events of type 512 carry reply bytes, which are
    // kept only while a command is pending.
    switch( objEvent.getResponseType() ) {
    case 8:
      m_iPowerState = objEvent.getResponseInt();
    break;
    case 512:
      byte[] abyVal = objEvent.getResponseByteArray();
      // Both branches store the same reply. A reply matching neither shape is dropped, and
      // waitResponse keeps polling until its deadline.
      if( (m_bSendFlag == true)
          && ( checkMaintenanceData( abyVal) == true ) ) {
        // receive maintenance data
        m_abyResponseData = objEvent.getResponseByteArray();
        m_bSendFlag = false;
      } else if( (m_bSendFlag == true) &&
                  ( checkPrinterIDData( abyVal ) == true ) ) {
        // receive printer ID
        m_abyResponseData = objEvent.getResponseByteArray();
        m_bSendFlag = false;
      }
    break;
    default:
    break;

    } // switch
    return;

  } // notifyPrinterResponse()
// ----------------------------------------
//  Data Management
// ----------------------------------------
  protected void createInstance(
        StatisticsDataStruct objDataStruct,
        BasePortControl      objPortControl, 
        String[]             astrPropertyFileNames,
        String               strSaveFileName )
                               throws Exception{

    try {

      // Port, analyzer and device-data flag are set only when a port is given. Without a port,
      // device-counted items always fall back to their saved values.
      m_objDataStruct = objDataStruct;
      if( objPortControl != null ) {
        m_objPortControl = objPortControl;
        XMLParser tXML = new XMLParser();
        tXML.loadDeviceTree( m_objDataStruct.getPhysicalName() );
        BaseXMLDeviceInfo tDeviceInfo = tXML.getDeviceInfo( m_objDataStruct.getPhysicalName() );
       
        // The analyzer class and assembly names come from the PrinterIO section of the device
        // info.
        String strAnalyzer = tDeviceInfo.getValue("PrinterIO","ResponseAnalyzer");
        String strAssemblyName = tDeviceInfo.getValue("PrinterIO","ResponseAnalyzerAssem");

        m_objAnalyzer = ResponseAnalyzerFactory.createInstance( m_objPortControl, strAnalyzer, strAssemblyName );
        m_bGetDeviceDataFlag = true;
      }

      m_strSaveFileName = strSaveFileName;
      m_objProperty = new StatisticsProperty();
      // Loads the item definitions for the physical device name. This must come before
      // startHoursPoweredCount, which uses the new property object.
      m_objProperty.readStatisticsProperties( astrPropertyFileNames, m_objDataStruct.getPhysicalName() );
      // An empty directory path selects the service temporary path for "Statistics".
      if( m_objDataStruct.getDirecoryPath().equals("") ) {
        String strPath = XMLParser.getServiceTemporaryPath( "Statistics" );
        m_strXMLDirectory = strPath;
      } else {
        m_strXMLDirectory = m_objDataStruct.getDirecoryPath();
      }

      // The result of mkdirs is not checked and a SecurityException is ignored. A missing
      // directory then shows up when the save file is read or written.
      File objSaveDir = new File( m_strXMLDirectory );
      try {
        objSaveDir.mkdirs();
      } catch( SecurityException se ) {
      }

      // Set Printer response listener
      if( m_objAnalyzer != null ) {
        // Registers this object so that printer replies reach notifyPrinterResponse.
        m_objAnalyzer.addPrinterResponseListener( this, 520, false );
      }

      // Records the start time in the property object.
      startHoursPoweredCount();

    } catch( Exception e ) {
      throw e;
    }

    return;

  } // createInstance()

  /**
   * Clears the property under its own lock, so no counting call is inside it at that moment and
   * later callers find null. Afterwards it unregisters the listener and deletes the analyzer
   * factory instance for the port.
   */
  protected void deleteInstance() {

    synchronized( m_objProperty ) {
      m_objProperty.deleteConvertList();
      m_objProperty = null;
    }

    if( m_objAnalyzer != null ) {
    	
      m_objAnalyzer.removePrinterResponseListener(this);
      // Delete factory
      ResponseAnalyzerFactory.deleteInstance(m_objPortControl);
    }
  } // deleteInstance()

  /**
   * Accepts a reply of at most 12 bytes that starts with '_' and whose bytes between the first and
   * the last are all decimal digits. The last byte is not checked. Example: '_','4','2' plus one
   * more byte passes, while '_','4','A' plus one more byte fails.
   */
  protected boolean checkMaintenanceData( byte[] abyData ) {
    // '_', digits, terminator
    if( abyData[0] != (byte)'_' ) { return( false ); }
    if( abyData.length > 12 )     { return( false ); }
    boolean bRet = true;
    for( int iData=1; iData < (abyData.length-1); iData++ ) {
      if( abyData[iData]<(byte)'0' ||  abyData[iData] > (byte)'9' ) { 
        bRet = false; 
        break; 
      }
    }

    return( bRet );
  } // checkMaintenanceData()

  /**
   * Uses the same framing with no length limit; the middle bytes must be '!' or above. Java bytes
   * are signed, so bytes from 0x80 upward are negative and fail the lower bound. Every reply that
   * passes checkMaintenanceData also passes here.
   */
  protected boolean checkPrinterIDData( byte[] abyData ) {
    // '_', printable characters, terminator
    if( abyData[0] != (byte)'_' ) { return( false ); }
    boolean bRet = true;
    for( int iData=1; iData < (abyData.length-1); iData++ ) {
      if( abyData[iData]<(byte)'!' ||  abyData[iData] > 127 ) { 
        bRet = false; 
        break; 
      }
    }

    return( bRet );
  } // checkPrinterIDData()

  /**
   * Parses "a-b-c" into up to three ints, with missing fields left at 0. The first field picks the
   * template: 1 puts b in the last byte and 2 puts c at index 7. Any other first field returns
   * null, and getDeviceData skips that command. Example: "2-0-5" places 5 at index 7.
   */
  protected byte[] createCommand( String strCmd ) {

    StringTokenizer st = new StringTokenizer( strCmd, "-" );
    int[] aiCmdBuf = new int[3];
    int iIndex = 0;
    // Cut out command
    while( st.hasMoreTokens() == true ) {
      if( iIndex  < aiCmdBuf.length ) {
        aiCmdBuf[iIndex] = Integer.parseInt(st.nextToken());
      }
      iIndex++;
    }

    byte[] abyCmdBuf = null;
    if( aiCmdBuf[0] == 1 ) {
      abyCmdBuf = new byte[]{0x1b,0x3d,0x01,0x1d,0x49,(byte)aiCmdBuf[1]};
    } else if( aiCmdBuf[0] == 2 ) {
      // count
      abyCmdBuf = new byte[]{0x1b,0x3d,0x01,0x1d,0x67,0x32,0x00,(byte)aiCmdBuf[2],0x00};
    }

    return( abyCmdBuf );

  } // createCommand()

  /**
   * Falls back to the default value when the stored value is empty. Item 1011 is stored in seconds
   * and returned in whole minutes by integer division, so 359 becomes 5.
   */
  public String getStatisticsData( String strCategory, String strSystemName )
              throws JposException {

    String strRet = m_objProperty.getStatisticsData( strCategory, strSystemName);
    if( strRet.length() <=0 ) { 
      strRet = m_objProperty.getDefaultValue( strCategory, strSystemName );
    }

    int iStatID = Integer.parseInt(m_objProperty.getConstID( strCategory, strSystemName ));

    // Stored in seconds, returned in minutes
    if( iStatID == 1011 ) {
      Long lStatVal = new Long( (Long.parseLong(strRet)/60) );
      strRet = new String( lStatVal.toString() );
    }

    return( strRet );

  } // getStatisticsData() 

  /**
   * Sends each comma-separated read command from the item definition, waiting up to 3000 ms for
   * each reply. Returns "" when no usable reply arrives, and readAllDeviceData then uses the saved
   * value.
   */
  protected String getDeviceData( String strCategory, String strSystemName )
              throws JposException {

    String strRet = "";
    int    iNumberValue = 0;

    String strCommandList = m_objProperty.getReadCommand( strCategory, strSystemName);
    byte[] abyCommand;
    int iOutputID = 0;
    // Command type 2 is numeric: values of all commands are summed
    int iValueType = 2;

    StringTokenizer st = new StringTokenizer( strCommandList, "," );
    // Check
    while( st.hasMoreTokens() == true ) {

      String strCommand = st.nextToken();
      // The type is overwritten for each command, so the last command decides whether the result
      // is a sum or the last reply string.
      iValueType = getCommandType( strCommand );

      abyCommand = createCommand( strCommand );

      if( abyCommand == null ) { continue; }
      iOutputID = getOutputID();

      // Send command to printer
      writeData( abyCommand, iOutputID );

      // Wait response
      waitResponse( 3000 );

      if( m_abyResponseData != null ) {

        // Remove '_' and terminator
        String strReceivedData= new String( m_abyResponseData, 1, (m_abyResponseData.length-2) );
        if( iValueType == 2 ) {
          // multiple command MAKE NUMBER VALUE
          iNumberValue += Integer.parseInt(strReceivedData);
        } else {
          // one command > return received data!
          strRet = strReceivedData;
        }
      }
    } // while()

    // numeric type then set sum
    if( (m_abyResponseData != null) && (iValueType == 2) ) {
      strRet = String.valueOf( iNumberValue );
    }


    return( strRet );

  } // getDeviceData() 

  /**
   * Uses the same dash parsing as createCommand and returns the first field, which is 0 for an
   * empty string.
   */
  protected int getCommandType( String strCommand ) {

    StringTokenizer st = new StringTokenizer( strCommand, "-" );
    int[] aiCmdBuf = new int[3];
    int iIndex = 0;
    // Cut out command
    while( st.hasMoreTokens() == true ) {
      if( iIndex  < aiCmdBuf.length ) {
        aiCmdBuf[iIndex] = Integer.parseInt(st.nextToken());
      }
      iIndex++;
    }

    return( aiCmdBuf[0] );

  } // getCommandType()


  /**
   * The send flag is set only after writePort returns without error. On CommControlException, the
   * data queued under this output ID is removed and the flag is left unchanged.
   */
  protected void writeData( byte[] abyData, int iOutputID ) {

    try {
      m_objPortControl.writePort( abyData, abyData.length,
                                  iOutputID, 1, (int)m_lTransmitTimeout, this );
      m_bSendFlag = true;
    } catch( CommControlException e ) {
      try {
        // Remove written data
        m_objPortControl.removeData( 3, iOutputID, this );
      } catch( CommControlException e1 ) {
      }
    }

    return;

  } // writeData()

  /**
   * Polls every 25 ms until a reply is stored, power leaves online, initialization starts, the
   * device-data flag is cleared, or lWaitTime ms have passed. An interrupt is ignored and polling
   * goes on until one of those conditions holds.
   */
  protected void waitResponse( long lWaitTime ) {

    m_abyResponseData = null;
    long lEndTime = System.currentTimeMillis() + lWaitTime;
    Object objSync = new Object();
    synchronized( objSync ) {
      while( (m_abyResponseData == null)
            && (m_iPowerState == JposConst.JPOS_PS_ONLINE) 
            && (m_bInitialize == false)
            && (m_bGetDeviceDataFlag == true) ) {
        try {
          objSync.wait( 25 );
        } catch( InterruptedException ie ) {
        }
        if( (lEndTime - System.currentTimeMillis()) <= 0 ) {
          break;
        }
      }
    } // synchronized

    return;

  } // waitResponse()


  /**
   * Tokens are trimmed, and StringTokenizer drops empty tokens between separators. So "a, b,,c"
   * gives [a, b, c] and "" gives an empty vector. A null list throws ILLEGAL.
   */
  protected Vector split( String strList, String strSeparator )
                            throws JposException {

    Vector objVector = new Vector(0);
    if( strList == null ) {
      // ILLEGAL
      throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
    }
    if( strList.length() < 0 ) {  return( objVector ); }

    StringTokenizer st = new StringTokenizer( strList, strSeparator );
    while( st.hasMoreTokens() == true ) {
      String strToken = st.nextToken( ).trim();
      objVector.addElement( strToken );
    }

    return( objVector );
  } // split()

  /**
   * Builds a UPOSStat document: one group element per OutputSequence node of the property file, in
   * file order, each holding the selected items of the category whose group matches that node's
   * name.
   */
  protected String serializeUPOSXML( String strCategory,
                                            Vector objCategoryList, 
                                            Vector objRequestList )
                                          throws JposException {

    
  	int iIndent = 5;

    StatisticsParser xmlCreate = new StatisticsParser( DVS_RESOURCE_TEXT );

    
    xmlCreate.createEmptyDocument( iIndent );
    xmlCreate.createElement( 1, "UPOSStat" );
    xmlCreate.setAttribute( 1, "version", m_objDataStruct.getUPOSVersion(true) );
    xmlCreate.setAttribute( 1, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance" );
    xmlCreate.setAttribute( 1, "xmlns", "http://www.nrf-arts.org/IXRetail/namespace/" );
    xmlCreate.setAttribute( 1, "xsi:schemaLocation", "http://www.nrf-arts.org/IXRetail/namespace/ UPOSStat.xsd" );

    // Read property of prop file
    String strFileName = new String( m_objProperty.getPropFileName() );
    StatisticsParser xmlRead  = new StatisticsParser( DVS_RESOURCE_JAR );
    xmlRead.parseFile( strFileName );

    // Check property entry
    xmlRead.readRootNode( "Statistics" );

    // Get Output Sequence
    xmlRead.moveChildNode( "OutputSequence" );

    // For each Category of xmlRead obtain Output sequence
    String strCategoryIt = new String("");
    String strCategoryUser = new String("");
    // On each OutputSequence node, the Name attribute names the group element. A Value of "Node"
    // selects the nested key/value layout; any other Value gives one element per item.
    while( xmlRead.hasMoreNodes() ) {

      strCategoryIt = xmlRead.getCurrentAttributeValue( "Name" );
      strCategoryUser = xmlRead.getCurrentAttributeValue( "Value" );

      String strNameString = new String( "Name" );
      String strValueString = new String( "Value" );

      // Child elements can rename the wrappers that hold Key and Value. The defaults are "Name"
      // and "Value", reset for each group.
      while( xmlRead.hasMoreNodeElements() ) {
  
        if( xmlRead.getCurrentAttributeValue("Name").equals("Name") ) {
          strNameString = xmlRead.getCurrentAttributeValue("Value");
        }
        if( xmlRead.getCurrentAttributeValue("Name").equals("Value") ) {
          strValueString = xmlRead.getCurrentAttributeValue("Value");
        }
      }

      xmlCreate.createElement( 2, strCategoryIt );

      for( Enumeration e = objCategoryList.elements(); e.hasMoreElements(); ) {

        String strUserName = (String)(e.nextElement());
        String strSystemName = m_objProperty.convertSystemName( strCategory, strUserName );
  
        String strCategoryVal = "";
        // Items without retrieve capability still appear, with an empty value.
        if( ( m_objProperty.getGroup( strCategory, strSystemName ).equals( strCategoryIt ) )
           && (selectRetrieveStatistics( strCategory, strUserName, objRequestList ) ) ) {
          if( m_objProperty.getCapRetrieve( strCategory, strSystemName ) == true ) {
  
            // getStatisticsData()
            strCategoryVal = getStatisticsData( strCategory, strSystemName );
          }
          // Node layout: an element named after the item's Define entry holds Key and Value child
          // elements, or Key and field attributes when the sequence node defines a field for the
          // system name.
          if( strCategoryUser.equals( "Node" ) ) {
            xmlCreate.createElement( 3, xmlRead.getCurrentAttributeValue( m_objProperty.getDefine( strCategory, strSystemName ) ) );

            // check field
            String strField = xmlRead.getCurrentAttributeValue(strSystemName);

            if( strField.length() == 0 ) {
              xmlCreate.createElement( 4, strNameString );
              xmlCreate.createElement( 5, "Key" );
              xmlCreate.setText( 5, strUserName );
              xmlCreate.appendText( 5 );
              xmlCreate.appendNode( 4 );

              xmlCreate.createElement( 4, strValueString );
              xmlCreate.createElement( 5, "Value" );
              xmlCreate.setText( 5, strCategoryVal );
              xmlCreate.appendText( 5 );
              xmlCreate.appendNode( 4 );
            } else {
              xmlCreate.createElement( 4, strNameString);
              xmlCreate.setAttribute( 4, "Key", strUserName );
              xmlCreate.setAttribute( 4, strField, strCategoryVal );
              xmlCreate.appendNode( 4 );
            }
            xmlCreate.appendNode( 3 );
          } else {
            // Item layout: an element named after the user name holds the value as a Text child,
            // or as an attribute when a field is defined.
            xmlCreate.createElement( 3, strUserName );
  
            // check field
            String strField = xmlRead.getCurrentAttributeValue(strSystemName);

            if( strField.length() == 0 ) {
              xmlCreate.createElement( 4, "Text" );
              xmlCreate.setText( 4, strCategoryVal ); 
              xmlCreate.appendText( 4 );
            } else {
              xmlCreate.setAttribute( 3, strField, strCategoryVal );
            }
            xmlCreate.appendNode( 3 );
          }
  
        }
  
      } // for()
      xmlCreate.appendNode( 2 );
    } // while()

    xmlCreate.appendNode( 1 );

    // Rewrites each empty "<Value/>" at the end of a line as an opening and closing tag pair, so
    // empty values appear as explicit empty elements.
    return( xmlCreate.serialize( "UTF-8" ).replaceAll("<Value/>\n","<Value></Value>\n") );

  } // serializeUPOSXML()

  protected void checkRetrieveParameter( String strCategory, 
                                         Vector objCategoryList,
                                         Vector objRequestList ) 
                                       throws JposException {

    boolean bFind = false;

    // An empty list is accepted. Each other entry must be U_, M_ or a user name of the category.
    // Repeated entries are not rejected.
    if( objRequestList.size() < 1 ) { return; }

    for( Enumeration e = objRequestList.elements(); e.hasMoreElements(); ) {
      String strRequest =  (String)(e.nextElement() );

      bFind = false;
      if( strRequest.equals( "U_" ) ) {
        bFind = true;
      } else if( strRequest.equals( "M_" ) ) {
        bFind = true;
      } else if( objCategoryList.indexOf( strRequest ) >= 0 ) {
        bFind = true;
      }
      if( bFind == false ) { 
        throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." ); 
      }
    }

  } // checkRetrieveParameter()

  /**
   * The first pass checks every name, so the second pass converts only known names. U_ and M_ may
   * each appear once. A UPOS item may not be listed with U_, nor a Vendor item with M_, and no
   * entry may repeat. Unknown names give ILLEGAL; names that cannot be reset give EXTENDED 280.
   */
  protected void checkResetParameter( String strCategory, 
                                             Vector objCategoryList,
                                             Vector objResetList )
                                           throws JposException {

    int iUNSpec = 0;
    int iMNSpec = 0;

    // if 0 then return
    if( objResetList.size() < 1 ) { return; }

    for(Enumeration e = objResetList.elements(); e.hasMoreElements(); ) {
      String strReset = (String)(e.nextElement());
      if( strReset.equals("U_") ) {
        iUNSpec++;
      } else if( strReset.equals("M_") ) {
        iMNSpec++;
      } else {
        if( objCategoryList.indexOf( strReset ) < 0 ) {
          throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
        } else {
          String strSystemName = m_objProperty.convertSystemName( strCategory, strReset );
          if( m_objProperty.getCapReset( strCategory, strSystemName ) == false ) {
            throw new JposException( JposConst.JPOS_E_EXTENDED, JposConst.JPOS_ESTATS_ERROR, "The specified value is not resettable." );
          }
        }
      }
    }

  	if( iUNSpec > 1 ) {
      throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
    }
    if( iMNSpec > 1 ) {
      throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
    }

    for(Enumeration e = objResetList.elements(); e.hasMoreElements(); ) {
      String strReset = (String)(e.nextElement());
      if( strReset.equals("U_") ) {
        // Nothing
      } else if( strReset.equals("M_") ) {
        // Nothing
      } else {
        String strSystemName = m_objProperty.convertSystemName( strCategory, strReset );
        if( m_objProperty.getDefine( strCategory, strSystemName).equals("UPOS") ) {
          if( iUNSpec > 0 ) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
          }
        } else if( m_objProperty.getDefine( strCategory, strSystemName).equals("Vendor") ) {
          if( iMNSpec > 0 ) { 
            throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
          }
        }
      }
      // Also applies to U_ and M_ entries, though those repeats were already caught by the counts
      // above.
      if( objResetList.indexOf( strReset ) != objResetList.lastIndexOf(strReset) ) {
        throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
      }
    }

    return;

  } // checkResetParameter()

  /**
   * Unlike the retrieve and reset checks, an empty update list is ILLEGAL. All checks finish
   * before updateStatistics changes anything.
   */
  protected void checkUpdateParameter( String strCategory, 
                                              Vector objCategoryList,
                                              Vector objUpdateList )
                                            throws JposException {

    int iUNSpec = 0;
    int iMNSpec = 0;
    int iBlank = 0;
    String strUNVal = "";
    String strMNVal = "";
    String strBlVal = "";
    Vector objUpdateTagCheck = new Vector();

    // if 0 then Illegal
    if( objUpdateList.size() < 1 ) { 
      throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
    }

    for(Enumeration e = objUpdateList.elements(); e.hasMoreElements(); ) {
      String strUpdate = (String)(e.nextElement());
      // U_, M_ and blank entries keep this initial value, because no item type is looked up for
      // them.
      int iValueType = 12;
      String strUserName = "";
      String strValue = "";

      // A "=value" entry is the blank entry, which applies to every item.
      if( strUpdate.substring(0,1).equals("=") ) {
        strUserName = "";
        strValue =  strUpdate.substring(1).trim();
      } else {
        StringTokenizer objParser = new StringTokenizer( strUpdate, "=" );
        // "a=b=c" gives three tokens and "a=" gives one, so both throw ILLEGAL.
        if( objParser.countTokens() != 2 ) { 
          throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
        } else {
          strUserName = objParser.nextToken().trim();
          strValue  = objParser.nextToken().trim();
        }
      }

      if( strUserName.equals( "U_" ) ) {
        iUNSpec++;
        strUNVal =  new String(strValue);
      } else if( strUserName.equals( "M_" ) ) {
        iMNSpec++;
        strMNVal =  new String(strValue);
      } else if( strUserName.equals( "" ) ) {
        iBlank++;
        strBlVal = new String(strValue);
      } else {
        if( objCategoryList.indexOf( strUserName ) < 0 ) {
          throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
        } else {

          // Check updatable
          String strSystemName = m_objProperty.convertSystemName( strCategory, strUserName );
          if( m_objProperty.getCapUpdate( strCategory, strSystemName ) == false ) {
            throw new JposException( JposConst.JPOS_E_EXTENDED, JposConst.JPOS_ESTATS_ERROR, "The specified value is not updatable." );
          }
          // Valid form
          iValueType = m_objProperty.getDataType( strCategory, strSystemName );
          objUpdateTagCheck.addElement( strUserName );
        }
      }
      // Every value, whatever its type, must pass the byte check.
      checkValue( strValue );

      if( (iValueType == DVS_TYPE_NUMERIC) 
          || (iValueType == DVS_TYPE_HOURS) ) {
        long iCompare = 0;
        try {
          // Numeric values are parsed as int and hours as long. So "3000000000" is ILLEGAL for a
          // numeric item but accepted for hours, and "-5" parses but is rejected below.
          iCompare = ( iValueType == DVS_TYPE_HOURS ) ? Long.parseLong(strValue) : Integer.parseInt(strValue);
        } catch( NumberFormatException e1 ) {
          throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
        } catch( BufferOverflowException e2 ) {
          if( strValue.indexOf("-") > 0 ) {
            // Cant handle minus value
            throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal.", e2 );
          }
          iCompare = Integer.MAX_VALUE;
        }
        if( iCompare < 0 ) {
          throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
        }
      } else if( iValueType == DVS_TYPE_STRING ) {
        // String items need a value of at least one character.
        if( strValue.length() < 1 ) {
          throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
        }
      }    
    }


    // U_, M_ and the blank entry may each appear at most once.
    if( iUNSpec > 1 ) {
      throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
    }
    if( iMNSpec > 1 ) {
      throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
    }
    if( iBlank > 1 ) {
      throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
    }


    for(Enumeration e = objUpdateList.elements(); e.hasMoreElements(); ) {
      String strUserName = "";
      String strValue = "";

      String strUpdate = (String)(e.nextElement());
      if( strUpdate.substring(0,1).equals("=") ) {
        strUserName = "";
        strValue =  strUpdate.substring(1).trim();
      } else {
        StringTokenizer objParser = new StringTokenizer( strUpdate, "=" );
        if( objParser.countTokens() != 2 ) {
          throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
        } else {
          strUserName = objParser.nextToken().trim();
          strValue  = objParser.nextToken().trim();
        } 
      }

      if( strUserName.equals( "U_" ) ) {
        // Nothing
      } else if( strUserName.equals( "M_" ) ) {
        // Nothing
      } else if( strUserName.equals( "" ) ) {
        // Nothing
      } else {

        String strSystemName = m_objProperty.convertSystemName( strCategory, strUserName );

        // A UPOS item may not also be covered by U_ or a blank entry, and a Vendor item may not be
        // covered by M_ or a blank entry. Together with the duplicate check, each item gets its
        // value from exactly one entry.
        if( m_objProperty.getDefine( strCategory, strSystemName).equals("UPOS") ) {
          if( (iUNSpec > 0) || (iBlank > 0) ) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
          }
        } else if( m_objProperty.getDefine( strCategory, strSystemName).equals("Vendor") ) { 
          if( (iMNSpec > 0) || (iBlank > 0) ) { 
            throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
          }
        }

        // objUpdateTagCheck holds only named entries, so a repeated item name throws ILLEGAL.
        if( objUpdateTagCheck.indexOf( strUserName ) != objUpdateTagCheck.lastIndexOf( strUserName ) ) {
          throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
        }
      }
    }

    return;

  } // checkUpdateParameter()

  protected void checkValue( String strValue ) throws JposException {

    // Only bytes 1 to 127 of the default-charset encoding pass. An empty string passes, while a
    // NUL or any encoded byte of 0x80 and above throws ILLEGAL.
    byte[] abyVal = strValue.getBytes();
    for( int i=0; i<abyVal.length; i++ ) {
      if( (abyVal[i] <= 0) || (abyVal[i] > 0x7f ) ) {
        throw new JposException( JposConst.JPOS_E_ILLEGAL, ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "Parameter is illegal." );
      }
    }

    return;

  } // checkValue()

  protected boolean selectResetStatistics( String strCategory, String strUserName, Vector objResetList ) {

    // An empty list selects every item. Otherwise U_ selects UPOS items, M_ selects Vendor items,
    // and a name selects its own item.
    if( objResetList.size() <= 0 ) { return( true ); }

    String strSystemName = m_objProperty.convertSystemName( strCategory, strUserName );
    String strDefine = m_objProperty.getDefine( strCategory, strSystemName );

    if( objResetList.indexOf("U_") >= 0 ) {
      if( strDefine.equals( "UPOS" ) ) {
        return( true );
      }
    }

    if( objResetList.indexOf( "M_") >= 0 ) {
      if( strDefine.equals( "Vendor" ) ) {
        return( true );
      }
    }

    if( objResetList.indexOf( strUserName ) >= 0 ) {
      return( true );
    }

    return( false );

  } // selectResetStatistics()

  protected boolean selectRetrieveStatistics( String strCategory, String strUserName, Vector objRetrieveList ) {

    // Works like selectResetStatistics, except that when a list is given, items flagged by
    // getSurely are always included.
    String strSystemName = m_objProperty.convertSystemName( strCategory, strUserName );
    if( objRetrieveList.size() <= 0 ) { return( true ); }

    if( m_objProperty.getSurely( strCategory, strSystemName ) == true ) {
      return( true );
    }

    String strDefine = m_objProperty.getDefine( strCategory, strSystemName );

    if( objRetrieveList.indexOf("U_") >= 0 ) {
      if( strDefine.equals( "UPOS" ) ) {
        return( true );
      }
    }

    if( objRetrieveList.indexOf( "M_") >= 0 ) {
      if( strDefine.equals( "Vendor" ) ) {
        return( true );
      }
    }

    if( objRetrieveList.indexOf( strUserName ) >= 0 ) {
      return( true );
    }

    return( false );

  } // selectRetrieveStatistics()

  protected boolean selectUpdateStatistics( String strCategory, String strUserName, Vector objUpdateList ) {

    // Returns true at the first entry that matches. A blank "=value" entry matches any item, and
    // bRet stays false when nothing matches.
    String strSystemName = m_objProperty.convertSystemName( strCategory, strUserName );
    boolean bRet = false;
    String strUpdate;
    Vector objUpdateListTmp = objUpdateList;

    for( Enumeration e = objUpdateListTmp.elements(); e.hasMoreElements(); ) {

      strUpdate = (String)(e.nextElement());
      String strUserNameTempInternal = "";
      String strValue = "";

      if( strUpdate.substring(0,1).equals("=") ) {
        return( true );
      }

      StringTokenizer objParser = new StringTokenizer( strUpdate, "=" );
      strUserNameTempInternal = objParser.nextToken().trim();
      strValue = objParser.nextToken().trim();

      if( strUserNameTempInternal.equals( "U_" ) ) {
        // Check UPOS or not
        if( m_objProperty.getDefine( strCategory, strSystemName ).equals( "UPOS" ) ) {
          return( true );
        }
      } else if( strUserNameTempInternal.equals( "M_") ) {
        // Check vendor or not
        if( m_objProperty.getDefine( strCategory, strSystemName ).equals( "Vendor" ) ) {
          return( true );
        }
      } else if( strUserName.equals( strUserNameTempInternal ) ) {
        return( true );
      }      
    }
    return (bRet);

  }  // selectUpdate()

  /**
   * Folds the pending COUNT of every item into SAVE. Strings are copied with COUNT kept. Numeric
   * and hours values are added and COUNT is cleared, so SAVE 10 with COUNT 3 becomes SAVE 13 and
   * COUNT 0.
   */
  protected void editSaveData() throws JposException {

    String strCheckVal = "";
    int   iCheckVal = 0;
    String strCategory = "";
    String strSystemName = "";

    for( Enumeration e = m_objProperty.getPropElements(); e.hasMoreElements(); ) {

      ItemProperty itemProp = (ItemProperty)(e.nextElement());
      strCategory = itemProp.getCategory();
      strSystemName = itemProp.getSystemName();

      int iData = itemProp.getDataType();
      switch( iData ) {
        case DVS_TYPE_STRING:
          m_objProperty.setData( DVS_DATA_KIND_SAVE, strCategory, strSystemName, itemProp.convertString(DVS_DATA_KIND_COUNT) );
          break;
        case DVS_TYPE_NUMERIC:
          iCheckVal = itemProp.convertInteger(DVS_DATA_KIND_COUNT);
          m_objProperty.countData( DVS_DATA_KIND_SAVE, strCategory, strSystemName, iCheckVal );
          m_objProperty.clear( DVS_DATA_KIND_COUNT, strCategory, strSystemName );
          break;
        case DVS_TYPE_HOURS:
          // long case
          long lCheckVal = itemProp.convertLong(DVS_DATA_KIND_COUNT);
          m_objProperty.countData( DVS_DATA_KIND_SAVE, strCategory, strSystemName, lCheckVal );
          m_objProperty.clear( DVS_DATA_KIND_COUNT, strCategory, strSystemName );
          break;
        default:
        break;
    }
    }
    return;

  } // editSaveData()

  protected void setCommonProperties( String strCategory ) {
  	
  	if( m_objProperty == null ) { return ; }
  	
    m_objProperty.setCommonProperties( strCategory, m_objDataStruct );
    return;

  } // setCommonProperties()

  /**
   * For device-counted items, COUNT receives the device value or the saved value, and then SAVE is
   * cleared. editSaveData therefore makes SAVE equal to that value instead of adding to it.
   * Example: saved 50 with a device reply of 60 gives 60, and with the device offline it stays 50.
   */
  protected void readAllDeviceData(boolean bStopSensor) throws JposException {

    for(Enumeration e = m_objProperty.getPropElements();e.hasMoreElements();) {
      ItemProperty itemProp = (ItemProperty)(e.nextElement());
      if( itemProp.getCountAt().equals("Device")) {
        String strValue = "";
        if( bStopSensor == false ) {
          if((m_iPowerState == JposConst.JPOS_PS_ONLINE)
              && (m_bInitialize == false) 
              && (m_bGetDeviceDataFlag == true) ) {
            strValue = getDeviceData( itemProp.getCategory(), itemProp.getSystemName() );
          }
          // The state is tested again because listener callbacks can change power or
          // initialization during the wait inside getDeviceData. An empty reply also falls back to
          // the saved value.
          if( (m_iPowerState == JposConst.JPOS_PS_ONLINE)
              && (m_bInitialize == false) 
              && (m_bGetDeviceDataFlag == true)
              && (strValue.equals("") == false) ) {
            int iStatID = Integer.parseInt(m_objProperty.getConstID( itemProp.getCategory(), itemProp.getSystemName() ));
            // The device value for 1011 is in minutes and is stored as seconds, as on the update
            // path; 2 becomes 120.
            if( iStatID == 1011 ) {
              Long lStatVal = new Long( (Long.parseLong(strValue) * 60) );
              strValue = new String( lStatVal.toString() );
            }
            m_objProperty.setData(DVS_DATA_KIND_COUNT,itemProp.getCategory(),itemProp.getSystemName(),strValue );
          } else {
            // When the device cannot be read, COUNT takes the saved value, so the clear below does
            // not lose it.
            m_objProperty.setData(DVS_DATA_KIND_COUNT,itemProp.getCategory(),itemProp.getSystemName(),itemProp.convertString(DVS_DATA_KIND_SAVE) );
          }

        } else {
          m_objProperty.setData(DVS_DATA_KIND_COUNT,itemProp.getCategory(),itemProp.getSystemName(),itemProp.convertString(DVS_DATA_KIND_SAVE) );
        } // if( bStopSensor...
        m_objProperty.clear( DVS_DATA_KIND_SAVE, itemProp.getCategory(), itemProp.getSystemName() );

      } // if( itemProp.getCount...
    }   // for
    return;

  } // readAllDeviceData()

  protected void editInstallDate( String strCategory ) {

    // Used when the save file cannot be read. It puts the property's install date into COUNT of
    // the installation-date item for the given category.
    String strInstallDate = m_objProperty.getInstallDate();
    String strSystemName = m_objProperty.getSystemName( StatisticsConst.UPOS_DVS_COMMON_INSTALLATION_DATE );
    m_objProperty.setData( DVS_DATA_KIND_COUNT, strCategory, strSystemName, strInstallDate );
    return;

  } // editInstallDate()

  protected void startHoursPoweredCount() {

    m_objProperty.setStartTime();
    return;

  } // startHoursPoweredCount()

  protected int getOutputID() {

    // Increments before returning, so IDs start at 1 after open.
    m_iOutputID++;
    return( m_iOutputID );

  } // getOutputID()

  private void outputSerializeXML(String strXML) {
    try{
      FileWriter fw = new FileWriter( "retrieve_" + m_objDataStruct.getPhysicalName() + ".xml" );
      fw.write( strXML );
      fw.close();
    } catch( IOException e ) {
    }
    return;

  } // outputSerializeXML()

  /**
   * Counts 1 each time the key position differs from the stored one; the same position counts
   * nothing. The stored position is updated before the type checks, so it is tracked even when
   * item 9001 is not counted here.
   */
  public void countLockPositionChange( String strCategory, int iCurrentPosition ) {

    int iOldPosition = 0;
    String strCategoryTemp = strCategory;

    if( m_objProperty == null ) { return; }

    synchronized ( m_objProperty ) {
      iOldPosition = m_objProperty.getKeyPosition();
      if( iCurrentPosition == iOldPosition ) { return; }
      m_objProperty.setKeyPosition( iCurrentPosition );
      int iStatID = 9001;
      String strSystemName = m_objProperty.getSystemName( iStatID );
      // Check data type
      if( m_objProperty.getDataType( strCategoryTemp, strSystemName ) != DVS_TYPE_NUMERIC ) {
        return; 
      }
      // Values counted at the device are not counted here
      if( m_objProperty.getCountAt( strCategoryTemp, strSystemName ).equals( "Device" ) ) { 
        return; 
      }
      m_objProperty.countData( DVS_DATA_KIND_COUNT, strCategoryTemp, strSystemName, 1 );

    } // synchronized

    return;

  } // countLockPositionChange()

  public void setGetDeviceDataFlag( boolean bMode ) {
    // false makes readAllDeviceData use saved values and makes waitResponse return at once.
    m_bGetDeviceDataFlag = bMode;
    return;
  } // setGetDeviceDataFlag

}
