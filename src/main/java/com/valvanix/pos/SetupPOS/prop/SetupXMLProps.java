/*
 * Holds the settings stored as SetupXML/setupXML.properties inside the archive that SetupPOSProps
 * names under its SETUPXML key. It uses the same counted single instance as SetupPOSProps. Loading
 * and saving each borrow SetupPOSProps for the length of the call to get a JarHelper for that
 * archive, then free the helper and release SetupPOSProps in a finally block. Saving writes the
 * properties to a temporary file and adds it to the archive under the entry path that loading
 * reads. m_bDirty gates both refresh and save, and release drops the values at zero without
 * writing them.
 */
package com.valvanix.pos.SetupPOS.prop;

import com.valvanix.pos.SetupPOS.util.JarHelper;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*************************************************************************************
 * Provides access to the properties kept in setupXML.properties inside the SetupXML archive.
 */
 
public class SetupXMLProps extends PropertyHandler
{
	/***********************************************************************/
	// properties
	public static final String ADD_XML_FILE = "SetupFile.Add";
	public static final String EDIT_XML_FILE_HEADER = "SetupFile.Edit.Header";
	public static final String EDIT_XML_FILE_FOOTER = "SetupFile.Edit.Footer";
	public static final String NON_EPSON_XML_FILE = "SetupFile.NonEpson";
	public static final String EDIT_MIN_WIDTH = "Edit.Min.Width";
	public static final String TREE_MIN_WIDTH = "Tree.Min.Width";
	
	// filename within jar to use
	private final static String SETUP_PROPERTIES_FILE = "SetupXML/setupXML.properties";
	
	// filename prefix to use for temp file
	private final static String TEMP_PREFIX = "setupXML.properties";
	
	private static SetupXMLProps m_objSingleton = null;

	/*************************************************************************
	 * Private constructor
	 */	
	private SetupXMLProps()
	{
		m_aobjDefaults = new PropertyInfo[] {
				new PropertyInfo(ADD_XML_FILE, "SetupXML/commonAdd.xml", STRING),	
				new PropertyInfo(EDIT_XML_FILE_HEADER, "SetupXML/common", STRING),	
				new PropertyInfo(EDIT_XML_FILE_FOOTER, ".xml", STRING),	
				new PropertyInfo(NON_EPSON_XML_FILE, "SetupXML/commonOther.xml", STRING),	
				new PropertyInfo(EDIT_MIN_WIDTH, "300", NUMBER),	
				new PropertyInfo(TREE_MIN_WIDTH, "120", NUMBER),	
			};
		// Setting the flag before refresh forces the first load from the archive.
		m_bDirty = true;
		refresh();
	}
	
	/****************************************************************************
	 * Returns the singleton instance
	 */
	public static SetupXMLProps getInstance()
	{
		if(m_objSingleton == null)
		{
			m_objSingleton = new SetupXMLProps();
		}
		
		m_objSingleton.m_iReferenceCount++;
		
		return m_objSingleton;
	}
	
	/*************************************************************************
	 * Free all references
	 */
	public void release()
	{
		if(m_iReferenceCount > 0)
		{
			m_iReferenceCount--;
		}
		if(m_iReferenceCount == 0)
		{
			try
			{
				m_objProperties.clear();
				m_bDirty = false;
				freeAll();
			}catch(SetupPOSException e)
			{
				Log.warn(e.getMessage());
			}
			m_objSingleton = null;
		}
	}
	
	/**************************************************************************
	 * Refreshes the properties. Will reload them from jar if needed.
	 */	
	public void refresh()
	{
		if(m_bDirty)
		{
			// This adds a reference to SetupPOSProps, and the release in the finally removes it.
			// If nothing else holds SetupPOSProps, it is built here, rereading
			// SetupPOS.properties, and dropped again when this method ends.
			SetupPOSProps objSetupProps = SetupPOSProps.getInstance();
			m_objProperties.clear();
			m_bDirty = false;
			
			JarHelper objJarHelper = null;
			InputStream objInputStream = null;
			try
			{
				objJarHelper = objSetupProps.getJarHelper(SetupPOSProps.SETUPXML);
				// A SetupPOSException from getting the helper or entry, or an IOException from
				// loading, is logged and not rethrown.
				objInputStream = objJarHelper.getEntryInputStream(SetupXMLProps.SETUP_PROPERTIES_FILE);

				m_objProperties.load(objInputStream);
			}catch(SetupPOSException e)
			{
				Log.error(e.getMessage());
			}catch(IOException e)
			{
				Log.error("Could not load the properties file");
			}finally
			{
				if(objInputStream != null)
				{
					try
					{
						objInputStream.close();
					}catch(IOException e)
					{
						Log.out("objInputStream is already closed or could not be closed");
					}
				}
				// The helper is handed back through the same SetupPOSProps that produced it,
				// before that instance is released.
				if(objJarHelper != null)
				{
					objSetupProps.free(objJarHelper);
				}
				objSetupProps.release();
			}
		}
	}
	
	/*************************************************************************
	 * Save the properties. Save them to their java archive. Should always 
	 * be called before release().
	 */
	public void save()
	{
		if(m_bDirty)
		{
			SetupPOSProps objSetupProps = SetupPOSProps.getInstance();
			Localize objLocalize = Localize.getInstance();
			JarHelper objJarHelper = null;
			FileOutputStream objOutputStream = null;
			File objTempFile = null;
			try
			{
				objJarHelper = objSetupProps.getJarHelper(SetupPOSProps.SETUPXML);
				
				// create a temporary file containing our properties file	
				objTempFile = File.createTempFile(TEMP_PREFIX, null);
				objOutputStream = new FileOutputStream(objTempFile);
				m_objProperties.store(objOutputStream, objLocalize.getString("FileHeader") + "\n" + objLocalize.getString("Copyright"));
				// The one temp file is passed together with the same entry path that refresh reads
				// from.
				objJarHelper.addEntries(new File[]{objTempFile}, new String[]{SetupXMLProps.SETUP_PROPERTIES_FILE});
			}catch(IOException e)
			{
				Log.error("could not create temporary file for setup.properties");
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
						Log.warn("could not close temporary file for setup.properties");
					}
				}
				if(objJarHelper != null)
				{
					objSetupProps.free(objJarHelper);
				}
				if(objTempFile != null)
				{
					objTempFile.delete();
				}
				
				objSetupProps.release();
				objLocalize.release();
			}
		}
		// Cleared even after a failed write, so a later save does not retry it.
		m_bDirty = false;
	}
}
