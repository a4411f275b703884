/*
 * Holds the common JavaPOS property values of one service object as plain fields with getter and
 * setter pairs, and adds static helpers that report a UPOS version string. The fields start at the
 * JavaPOS defaults: state closed, no power reporting, power notify disabled, power state unknown
 * and data events enabled. reset restores every instance field to those defaults, with one
 * exception: State becomes idle, not closed. getUposVersion and getVersionInfo both return
 * CommonService.m_strUPOSSpec. The private load overloads read the Upos.Spec_c entry from a
 * key=value text file.
 */
package com.valvanix.upos;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import jpos.JposConst;

/**
 * Service Object 共通プロパティクラスです。<br>
 *  本クラスはServiceObjectのプロパティ値をaccessorします。<br>
 */
public class CommonProperties {

	/**
	 * Text reported by CheckHealth; it stays empty until set.
	 */
	private String m_strCheckHealthText = "";
	private boolean m_bClaimed = false;
	/**
	 * This field is static, so the version cached by getUposVersion is shared by all instances.
	 */
	private static String ver = "";
	private static String param = "";

	private boolean m_bDeviceEnabled = false;
	private boolean m_bFreezeEvents = false;
	/**
	 * Starts as closed, but reset sets it to idle.
	 */
	private int m_iState = JposConst.JPOS_S_CLOSED;
	private int m_iCapPowerReporting = JposConst.JPOS_PR_NONE;
	private int m_iPowerNotify = JposConst.JPOS_PN_DISABLED;
	private int m_iPowerState = JposConst.JPOS_PS_UNKNOWN;

	private boolean m_bAutoDisable = false;
	private int m_iDataCount = 0;
	/**
	 * Unlike the other flags, this one defaults to true.
	 */
	private boolean m_bDataEventEnabled = true;
	private int m_iOutputID = 0;

	/**
	 * The capability flags default to false and change only through their setters.
	 */
	private boolean m_bCapStatisticsReporting = false;
	private boolean m_bCapUpdateStatistics = false;
	private boolean m_bCapUpdateFirmware = false;
	private boolean m_bCapCompareFirmwareVersion = false;

	/**
	 * プロパティ値をデフォルト値に設定します。<br>
	 */
	public void reset() {

		m_strCheckHealthText = "";
		m_bClaimed = false;
		m_bDeviceEnabled = false;
		m_bFreezeEvents = false;
		// A new object and a reset one differ only here: State is idle after reset and closed
		// after construction. The static fields are not touched.
		m_iState = JposConst.JPOS_S_IDLE;

		m_iCapPowerReporting = JposConst.JPOS_PR_NONE;
		m_iPowerNotify = JposConst.JPOS_PN_DISABLED;
		m_iPowerState = JposConst.JPOS_PS_UNKNOWN;

		m_bAutoDisable = false;
		m_iDataCount = 0;
		m_bDataEventEnabled = true;
		m_iOutputID = 0;

		 m_bCapStatisticsReporting	= false;
		 m_bCapUpdateStatistics		= false;
		  m_bCapUpdateFirmware		= false;
	 	  m_bCapCompareFirmwareVersion = false;

	}

	/**
	 * このsubroutineは JavaPOS  releaseのUPOS versionを 与えます。
	 */

	public static String getUposVersion() {
		 // Refreshes the shared static cache on every call, then returns it.
		 ver =getVersionInfo();
		return ver ;
	}

	/**
	 * CheckHealthTextプロパティの設定値を保持します。<br>
	 * @param strValue CheckHealthTextプロパティ値
	 */
	public void setCheckHealthText(String strValue) {
		// Stored as given, with no validation.
		m_strCheckHealthText = strValue;
	}

	/**
	 * CheckHealthTextプロパティの設定値を取得します。<br>
	 * @return CheckHealthTextプロパティ値
	 */
	public String getCheckHealthText() {
		return m_strCheckHealthText;
	}

	/**
	 * Claimedプロパティの設定値を保持します。<br>
	 * @param blnValue Claimedプロパティ値
	 */
	public void setClaimed(boolean blnValue) {
		m_bClaimed = blnValue;
	}

	/**
	 * Claimedプロパティの設定値を取得します。<br>
	 * @return Claimedプロパティ値
	 */
	public boolean getClaimed() {
		return m_bClaimed;
	}

	/**
	 * DeviceEnabledプロパティの設定値を保持します。<br>
	 * @param iValue DeviceEnabledプロパティ値
	 */
	public void setDeviceEnabled(boolean iValue) {
		m_bDeviceEnabled = iValue;
	}

	/**
	 * DeviceEnabledプロパティの設定値を取得します。<br>
	 * @return DeviceEnabledプロパティ値
	 */
	public boolean getDeviceEnabled() {
		return m_bDeviceEnabled;
	}

	/**
	 * FreezeEventsプロパティの設定値を保持します。<br>
	 * @param blnValue FreezeEventsプロパティ値
	 */
	public void setFreezeEvents(boolean blnValue) {
		m_bFreezeEvents = blnValue;
	}

	/**
	 * FreezeEventsプロパティの設定値を取得します。<br>
	 * @return FreezeEventsプロパティ値
	 */
	public boolean getFreezeEvents() {
		return m_bFreezeEvents;
	}

	/**
	 * Stateプロパティの設定値を保持します。<br>
	 * @param iValue Stateプロパティ値
	 */
	public void setState(int iValue) {
		// Any int is accepted; nothing checks that it is one of the JposConst state codes.
		m_iState = iValue;
	}

	/**
	 * Stateプロパティの設定値を取得します。<br>
	 * @return Stateプロパティ値
	 */
	public int getState() {
		return m_iState;
	}

	/**
	 * CapPowerReportingプロパティの設定値を保持します。<br>
	 * @param iValue CapPowerReportingプロパティ値
	 */
	public void setCapPowerReporting(int iValue) {
		m_iCapPowerReporting = iValue;
	}

	/**
	 * CapPowerReportingプロパティの設定値を取得します。<br>
	 * @return CapPowerReportingプロパティ値
	 */
	public int getCapPowerReporting() {
		return m_iCapPowerReporting;
	}

	/**
	 * PowerNotifyプロパティの設定値を保持します。<br>
	 * @param iValue PowerNotifyプロパティ値
	 */
	public void setPowerNotify(int iValue) {
		m_iPowerNotify = iValue;
	}

	/**
	 * PowerNotifyプロパティの設定値を取得します。<br>
	 * @return PowerNotifyプロパティ値
	 */
	public int getPowerNotify() {
		return m_iPowerNotify;
	}

	/**
	 * PowerStateプロパティの設定値を保持します。<br>
	 * @param iValue PowerStateプロパティ値
	 */
	public void setPowerState(int iValue) {
		m_iPowerState = iValue;
	}

	/**
	 * PowerStateプロパティの設定値を取得します。<br>
	 * @return PowerStateプロパティ値
	 */
	public int getPowerState() {
		return m_iPowerState;
	}

	/**
	 * AutoDisableプロパティの設定値を保持します。<br>
	 * @param iValue AutoDisableプロパティ値
	 */
	public void setAutoDisable(boolean iValue) {
		m_bAutoDisable = iValue;
	}

	/**
	 * AutoDisableプロパティの設定値を取得します。<br>
	 * @return AutoDisableプロパティ値
	 */
	public boolean getAutoDisable() {
		return m_bAutoDisable;
	}

	/**
	 * DataCountプロパティの設定値を保持します。<br>
	 * @param iValue DataCountプロパティ値
	 */
	public void setDataCount(int iValue) {
		// No range check is made, so a negative count is stored unchanged.
		m_iDataCount = iValue;
	}

	/**
	 * DataCountプロパティの設定値を取得します。<br>
	 * @return DataCountプロパティ値
	 */
	public int getDataCount() {
		return m_iDataCount;
	}

	/**
	 * DataEventEnabledプロパティの設定値を保持します。<br>
	 * @param blnValue DataEventEnabledプロパティ値
	 */
	public void setDataEventEnabled(boolean blnValue) {
		m_bDataEventEnabled = blnValue;
	}

	/**
	 * DataEventEnabledプロパティの設定値を取得します。<br>
	 * @return DataEventEnabledプロパティ値
	 */
	public boolean getDataEventEnabled() {
		return m_bDataEventEnabled;
	}

	/**
	 * OutputIDプロパティの設定値を保持します。<br>
	 * @param iValue OutputIDプロパティ値
	 */
	public void setOutputID(int iValue) {
		m_iOutputID = iValue;
	}

	/**
	 * OutputIDプロパティの設定値を取得します。<br>
	 * @return OutputIDプロパティ値
	 */
	public int getOutputID() {
		return m_iOutputID;
	}


		 /**
		  * The capability setters and getters below store and return the flags without checks.
		  */
		 public void setCapStatisticsReporting(boolean blnValue) {
	 			m_bCapStatisticsReporting = blnValue ;

	 	}

		 public boolean getCapStatisticsReporting() {
	 		return   m_bCapStatisticsReporting	;
	 	}

		 public void setCapUpdateStatistics(boolean blnValue) {
	 	 		m_bCapUpdateStatistics = blnValue ;

	 	 	}

		 public boolean getCapUpdateStatistics() {
	 	 		return   m_bCapUpdateStatistics;
	 	 	}


		 public void setCapUpdateFirmware(boolean blnValue) {
	 	 	 		m_bCapUpdateFirmware = blnValue ;

	 	 	 	}

		 public boolean getCapUpdateFirmware() {
	 	 	 		return   m_bCapUpdateFirmware;
	 	 	 	}

		 public void setCapCompareFirmwareVersion(boolean blnValue) {
	 	 	 	 	 	m_bCapCompareFirmwareVersion = blnValue ;

	 	 	 	 	}

		 public boolean getCapCompareFirmwareVersion() {
	 	 	 	 	 		return   m_bCapCompareFirmwareVersion;
	 	 	 	 	}



	/**
	 * このsubroutineは JavaPOS  releaseのUPOS versionを 与えます。
	 */
	public static String getVersionInfo() {

		 // Reads the CommonService field directly, so the result reflects that field at the moment
		 // of the call.
		 return   CommonService.m_strUPOSSpec;
	}

	/**
	 * Returns "" when the file does not exist, because that exception is swallowed.
	 */
	private static String load( String paramFile )
    {
	     FileReader fin = null;

	    String strVer = "";


	    try
	     {
	      fin = new FileReader( paramFile );

	     strVer = load( fin );
	   }
	    catch( FileNotFoundException ex )
	     {
	     }

	   finally
	     {
	      // fin may be null when the FileReader constructor threw.
	      if( fin != null )
	         {
	          try
	              {
	                fin.close();
	              }
	           catch( IOException ex )
	             {
	              }
			 }
	   }

	  return strVer ;
	}

	/**
	 * Scans every line for the Upos.Spec_c key and returns its value, or "" if the key is absent.
	 */
	private static String load( FileReader fReader )
     {

	   BufferedReader bReader = null;

	   String strLine = "";

	  String strProp = "";

	  try
	     {
	      bReader = new BufferedReader( fReader );
	      while( ( strLine = bReader.readLine() ) != null )
	        {
	         // Blank lines and lines whose first character is '#' are skipped. The check is on the
	         // untrimmed line, so "  #x=1" is not treated as a comment.
	         if( strLine.trim().length() == 0 || strLine.charAt( 0 ) == '#' )

	            {
	             continue;
		    }

	          // Lines without '=' are skipped.
	          int indx = strLine.indexOf( '=' );

	          if( indx == -1 )
	             {
	             continue;
	             }

	           // Both sides are trimmed, so " Upos.Spec_c = abc " yields "abc". There is no break,
	           // so the last matching line wins.
	           if( strLine.substring( 0, indx ).trim().equals( "Upos.Spec_c") )

	                 {
	                       strProp = strLine.substring( indx + 1 ).trim();
	              }

	          }

		}
	   catch( IOException ex )
		{
		}
	  finally
	   {
	     // Closing the BufferedReader also closes the wrapped FileReader.
	     if( bReader != null )
	       {
	         try
	            {
	             bReader.close();
	             }
	     catch( IOException ex )
	        {
	          }
	       }
	   }

	    // If an IOException occurs, the value found so far is returned.
	    return strProp;
	  }

}
