/*
 * Holds the application settings read from SetupPOS.properties, behind one shared instance whose
 * lifetime is counted. getInstance adds a reference and release removes one. When the count
 * reaches zero, release drops the instance and its loaded values. The constructor picks
 * window-size defaults from the operating system, registers a default and a kind for every key in
 * m_aobjDefaults, and loads the file. One flag, m_bDirty, drives both directions: refresh reloads
 * only while it is set, and save writes only while it is set and then clears it.
 */
package com.valvanix.pos.SetupPOS.prop;

import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/****************************************************************************
 * Provides access to the properties kept in SETUPPOS.PROPERTIES.
 */
 
public class SetupPOSProps extends PropertyHandler
{
	/***********************************************************************/
	// properties
	public static final String SMALLICON = "Config.SmallIcons";
	public static final String LOCALE = "Config.Locale";
	public static final String TOOLTEXT = "Config.ToolItemText";
	public static final String JAVAPOSREGISTERCONFIRMATION = "Config.JavaPOSRegister.Confirmation";
	public static final String JAVAPOSREGISTEROPTION = "Config.JavaPOSRegister.Option";
	
	public static final String RESOURCE = "Location.SetupRES";
	public static final String JPOSJAR = "Location.Jpos";
	public static final String SETUPXML = "Location.SetupXML";
	
	public static final String LOGNAME = "Log.FileName";
	public static final String LOGLEVEL = "Log.Level";
	public static final String LOGPRINTTOFILE = "Log.PrintToFile";
	public static final String LOGPRINTTOSCREEN = "Log.PrintToScreen";
	public static final String LOGSIZE = "Log.Size";
	
	public static final String POSITIONPANE = "Position.Pane";
	public static final String POSITIONTREE = "Position.Tree";
	public static final String POSITIONX = "Position.x";
	public static final String POSITIONY = "Position.y";
	public static final String SUPPORTED_DEV_T81 = "Supported.device.TM-T81";
	public static final String SUPPORTED_DEV_TMOLD = "Supported.device.TM-OLD";
	public static final String UNIT_PACKAGE_DEVICE_LIST = "UnitPackageDeviceList";
	public static final String SUPPORTED_DEV_TMLD = "TM-LD";
	public static final String UNIT_PACKAGE_DEVICE_LIST_TMT20 = "TM-T20";
	public static final String SUPPORTED_DEV_T88III = "Supported.device.TM-T88III";
	public static final String DIALOGSIZEY = "Size.AddDialog.Y";
	public static final String DIALOGSIZEX = "Size.AddDialog.X";
	public static final String SIZEMINY = "Size.Height.Min";
	public static final String SIZEY = "Size.Height";
	public static final String SIZEMINX = "Size.Width.Min";
	public static final String SIZEX = "Size.Width";
	
	public static final String MAXIMIZED = "WindowState.Maximized";
	
	public static final String AUTOEXPAND = "View.AutoExpand";
	public static final String OPTION = "View.Option";
	public static final String STATUSBAR = "View.StatusBar";
	public static final String TOOLBAR = "View.ToolBar";
	public static final String OPTION_DEV = "DevCat";
	public static final String OPTION_ALPHABETIC = "Alphabetic";
	public static final String OPTION_CONNECT = "Connection";
	
	public static final String DEVSTATS = "SupportStatistics";
	
	public static final String TRACE = "Upos.tracing";
	public static final String TRACEPATH = "Upos.trace.file";
	public static final String TRACESIZE = "Upos.trace.max.size";
	
	public static final String XMLFILE = "jpos.config.populatorFile";
	
	/***********************************************************************/
	// values
	public static String STRDIALOGSIZEY = "520";
	/**
	 * These size and tool-text strings start as the defaults for systems other than Linux. The
	 * constructor may overwrite them before copying them into m_aobjDefaults, and because they are
	 * public static the overwritten values stay visible afterwards.
	 */
	public static String STRSIZEMINY = "571";
	public static String STRSIZEY = "571";
	public static String SHOWTOOLTEXT = "true";
	
	public static String STRDIALOGSIZEX = "430";
	public static String STRSIZEMINX = "685";
	public static String STRSIZEX = "685";
	
	
	// file(archive) name to use
	public final static String SETUPPOS_PROPS_LOCATION = "SetupPOS.properties";
	
	/**
	 * Null until the first getInstance, and null again after the release that brings the reference
	 * count to zero.
	 */
	private static SetupPOSProps m_objSingleton = null;
	
	/*************************************************************************
	 * Private constructor
	 */	
	private SetupPOSProps()
	{
		// os.name must equal "Linux" exactly, and os.version is searched for "2.6" anywhere. So
		// "2.6.32" gives 608 for the dialog height and 630 for the minimum and window heights,
		// while "3.10.0" gives 550 for all three. Linux also turns tool-item text off and sets the
		// dialog width to 460, while the main window width stays 685 everywhere.
		String osName = System.getProperty("os.name");
		String osVersion = System.getProperty("os.version");
		// window sizes differ on Linux, depending on the kernel version
		if(osName.equals("Linux"))
		{
			if(osVersion.indexOf("2.6") != -1)
			{
				STRDIALOGSIZEY = "608";
				STRSIZEMINY = "630";
				STRSIZEY = "630";
			}
			else {
				STRDIALOGSIZEY = "550";
				STRSIZEMINY = "550";
				STRSIZEY = "550";
			}
			SHOWTOOLTEXT = "false";
			
			STRDIALOGSIZEX = "460";
		}
		
		// Each entry pairs a key with its default text and a value kind. The Locale default is the
		// JVM default locale at construction time. The size entries take the strings chosen just
		// above, so those must be set before this array is built.
		m_aobjDefaults = new PropertyInfo[] {
				new PropertyInfo(SMALLICON, "true", BOOLEAN),	
				new PropertyInfo(LOCALE, Locale.getDefault().toString(), STRING),	
				new PropertyInfo(TOOLTEXT, SHOWTOOLTEXT, BOOLEAN),	
				new PropertyInfo(JAVAPOSREGISTERCONFIRMATION, "true", BOOLEAN),
				new PropertyInfo(JAVAPOSREGISTEROPTION, "true", BOOLEAN),	
			
				new PropertyInfo(RESOURCE, "SetupRES.jar", JAR),	
				new PropertyInfo(JPOSJAR, "jpos111.jar", JAR),	
				new PropertyInfo(SETUPXML, "SetupXML.jar", JAR),	
			
				new PropertyInfo(LOGNAME, "SetupPOS.log", STRING),	
				new PropertyInfo(LOGLEVEL, "3", NUMBER),	
				new PropertyInfo(LOGSIZE, "1000", NUMBER),	
				new PropertyInfo(LOGPRINTTOFILE, "false", BOOLEAN),	
				new PropertyInfo(LOGPRINTTOSCREEN, "false", BOOLEAN),	
			
				new PropertyInfo(POSITIONPANE, "700", NUMBER),	
				new PropertyInfo(POSITIONTREE, "300", NUMBER),	
				new PropertyInfo(POSITIONX, "-1", NUMBER),	
				new PropertyInfo(POSITIONY, "-1", NUMBER),
			
				new PropertyInfo(SUPPORTED_DEV_T81, "-1", STRING),	
				new PropertyInfo(SUPPORTED_DEV_TMOLD, "-1", STRING),	
				new PropertyInfo(UNIT_PACKAGE_DEVICE_LIST, "", STRING),
				new PropertyInfo(SUPPORTED_DEV_T88III, "-1", STRING),	

				// window width and height(Add Device Dialog)		
				new PropertyInfo(DIALOGSIZEY, STRDIALOGSIZEY, NUMBER),	
				new PropertyInfo(DIALOGSIZEX, STRDIALOGSIZEX, NUMBER),	
			
				// main window minimum height and height
				new PropertyInfo(SIZEMINY, STRSIZEMINY, NUMBER),	
				new PropertyInfo(SIZEY, STRSIZEY, NUMBER),
			
				// main window minimum Width and Width
				new PropertyInfo(SIZEMINX, STRSIZEMINX, NUMBER),	
				new PropertyInfo(SIZEX, STRSIZEX, NUMBER),
				new PropertyInfo(MAXIMIZED, "false", BOOLEAN),	
			
				// view option settings
				new PropertyInfo(AUTOEXPAND, "true", BOOLEAN),	
				new PropertyInfo(OPTION, OPTION_DEV, STRING),	
				new PropertyInfo(STATUSBAR, "true", BOOLEAN),
				new PropertyInfo(TOOLBAR, "true", BOOLEAN),	
			
				new PropertyInfo(DEVSTATS, "1", NUMBER),	
			
				// upos trace settings
				new PropertyInfo(TRACE, "false", BOOLEAN),	
				new PropertyInfo(TRACEPATH, "trace.log", STRING),	
				new PropertyInfo(TRACESIZE, "1000", NUMBER),	
			
				// jpos populator file
				new PropertyInfo(XMLFILE, "", STRING),
			};
		// The flag is set first because refresh does nothing while it is clear; without this the
		// file would never be read.
		m_bDirty = true;
		refresh();
	}
	
	/*************************************************************************
	 * Returns the singleton instance
	 */
	public static SetupPOSProps getInstance()
	{
		// Builds the instance only when none exists, so after a final release the next call
		// rereads the file. Each call needs one matching release: two calls give a count of 2, the
		// first release leaves it at 1 with the values intact, and the second frees them.
		if(m_objSingleton == null)
		{
			m_objSingleton = new SetupPOSProps();
		}
		m_objSingleton.m_iReferenceCount++;
		return m_objSingleton;
	}
	
	/*************************************************************************
	 * Free all references
	 */
	public void release()
	{
		// The count never goes below zero, so an extra release on an instance already at zero
		// still falls through to the cleanup below.
		if(m_iReferenceCount > 0)
		{
			m_iReferenceCount--;
		}
		if(m_iReferenceCount == 0)
		{
			try
			{
				m_objProperties.clear();
				// Clearing the flag here discards pending changes, so nothing is written once the
				// count reaches zero.
				m_bDirty = false;
				// A SetupPOSException from freeAll is only logged, and the singleton is still
				// dropped afterwards.
				freeAll();
			}catch(SetupPOSException e)
			{
				Log.warn(e.getMessage());
			}
			m_objSingleton = null;
		}
	}
	
	/**************************************************************************
	 * Refreshes the properties. Will reload them from file if needed.
	 */	
	public void refresh()
	{
		// The same flag marks unsaved changes, so calling this while it is set throws away
		// whatever m_objProperties holds and rereads the file.
		if(m_bDirty)
		{
			m_objProperties.clear();
			m_bDirty = false;
			
			FileInputStream objInputStream = null;
			try
			{
				// A relative name, so the file is looked up in the process's working directory.
				objInputStream = new FileInputStream((SETUPPOS_PROPS_LOCATION));
				m_objProperties.load(objInputStream);
			}catch(IOException e)
			{
				Log.error("could not access " + SETUPPOS_PROPS_LOCATION);
			}finally
			{
				if(objInputStream != null)
				{
					try
					{
						objInputStream.close();
					}catch(IOException e)
					{
						Log.warn("could not close " + SETUPPOS_PROPS_LOCATION);
					}
				}
			}
		}
	}
	
	/*************************************************************************
	 * Save the properties. Save them to their file. Should always 
	 * be called before release().
	 */
	public void save()
	{
		if(m_bDirty)
		{
			FileOutputStream objOutputStream = null;
			// Localize is obtained outside the try so the release in the finally runs on every
			// path, keeping its reference count paired.
			Localize objLocalize = Localize.getInstance();
			try
			{		
				objOutputStream = new FileOutputStream(SETUPPOS_PROPS_LOCATION);
				
				m_objProperties.store(objOutputStream, objLocalize.getString("FileHeader") + "\n" + objLocalize.getString("Copyright"));
			}catch(IOException e)
			{
				Log.error("could not access " + SETUPPOS_PROPS_LOCATION);
			}catch(SetupPOSException e)
			{
				Log.error(e);
			}finally
			{
				if(objOutputStream != null)
				{
					try
					{
						objOutputStream.close();
					}catch(IOException e)
					{
						Log.warn("could not close " + SETUPPOS_PROPS_LOCATION);
					}
				}
				objLocalize.release();
			}
		}
		// Cleared even when nothing was written or the write failed, so a later save does not
		// retry a failed one.
		m_bDirty = false;
	}

}
