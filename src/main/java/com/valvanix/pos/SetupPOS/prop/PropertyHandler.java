package com.valvanix.pos.SetupPOS.prop;

import com.valvanix.pos.SetupPOS.MainFrame;
import com.valvanix.pos.SetupPOS.util.JarHelper;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.swt.graphics.Image;

/**
 * Subclasses fill m_aobjDefaults with every known key and keep m_iReferenceCount above 0, because
 * every accessor rejects its key otherwise.
 */
public abstract class PropertyHandler
{
	/** The property values, held in an <code>EpsonProperties</code> list. */
	protected final EpsonProperties m_objProperties = new EpsonProperties();
	/** Holds the static {@link PropertyInfo} values for the concrete
	    Class`es Properties. */
	protected PropertyInfo[] m_aobjDefaults = null;
	/** Holds all kind of open objects referencing files, so they can be
	    freed later. */
	protected final ArrayList m_objInstances = new ArrayList();
	/** The dirty flag, wich shows if <code>m_objProperties</code> has been
	    changed from its origin. */
	protected boolean m_bDirty = false;
	/** The number of concrete classes that are extended this Class and are in
	     use. */
	protected int m_iReferenceCount = 0;
	
	/** The handle of {@link JarHelper}, wich's used to get image resource. */
	protected JarHelper m_objJarHelper = null;
	/** Caches the loaded images by resource name; they are disposed in
	    {@link #freeAll()}. */
	protected Hashtable m_objImageHash = new Hashtable();
	
	/** Specifies that the value identified by a given key type is {@link String}. */
	protected static final int STRING  = 1;
	/** Specifies that the value identified by a given key type is 
	    a file path. */
	protected static final int FILE    = 2;
	/** Specifies that the value identified by a given key type is JAR. */
	protected static final int JAR     = 4;
	/** Specifies that the value identified by a given key type is
	    {@link org.eclipse.swt.graphics.Image}. */
	protected static final int IMAGE   = 8;
	/** Specifies that the value identified by a given key type is 
	    a number. */
	protected static final int NUMBER  = 16;
	/** Specifies that the value identified by a given key type is boolean. */
	protected static final int BOOLEAN = 32;
    
	/**
	 * These are the only strings getBoolean accepts, and setBoolean writes exactly these.
	 */
	public static final String TRUE = "true";
	public static final String FALSE = "false";

	/** Returns the value that is associated with the specified key in this propert
	    list. If not, the specified default value is searched using that key.<br>If 
	    the matching value is not of <code>String</code>, an <code>{@link SetupPOSException}
	    </code> will be thrown.
	   @param key name of the property to search.
	   @return the associated <code>String</code> (default if property not found).
	   @exception SetupPOSException is thrown if the properties default of key
	                                is not a string or does not find the default value.
	*/
	public String getString(String key) throws SetupPOSException
	{
		PropertyInfo objPropertyInfo = getDefault(key);
		if ((objPropertyInfo.getType() & STRING) != 0)
			return m_objProperties.getProperty(key, objPropertyInfo.getValue());

		throw new SetupPOSException("Key '"+key+"' is not a STRING");
	}

	
	/** Searches for the property with the specified key in this property list.
	    Sets the value for this named property.
	    @param key   name of the property to set.
	    @param value value to set to property.
	    @exception SetupPOSException If the type of the key is not {@link String}.
	*/
	public void setString(String key, String value) throws SetupPOSException
	{ if (!getString(key).equals(value))
		{ m_objProperties.setProperty(key, value);
			m_bDirty = true;
		}
	}

	
	/** Returns the value that is associated with the specified key as 
	    <code>long</code> in this property list. Any errors are handled as follows:
	     <br>If the string value is not a number an error will be logged and the
	     value of the specified default value 'interpreted' as number will be
	     returned. If the specified default value also is not a number an
	     {@link SetupPOSException} will be thrown.
	   @param key   name of the property to search.
	   @return the associated <code>long</code> value.
	   @exception SetupPOSException If the type of the key is not a {@link NUMBER}
	                                or the default value does not represent a
	                                <code>long</code> value.
	*/	
	public long getLong(String key) throws SetupPOSException
	{
		PropertyInfo objPropertyInfo = getDefault(key);
		if ((objPropertyInfo.getType() & NUMBER) != 0)
		{ long lReturn;
			// The stored value is parsed first. If the property is absent, getProperty returns the
			// default, so an invalid default is parsed twice and then throws.
			try { lReturn = Long.parseLong(m_objProperties.getProperty(key, objPropertyInfo.getValue())); }
			catch (NumberFormatException e)
			{ Log.warn(getClass().getName()+"."+key+" not NUMBER");
				try { lReturn = Long.parseLong(objPropertyInfo.getValue()); }
				catch (NumberFormatException e2) { throw new SetupPOSException("Key '"+key+"' default value invalid"); }
			}
			return lReturn;
		}
		else throw new SetupPOSException("Key '"+key+"' is not a NUMBER");
	}

	
	/** Sets the value that is associated with the given key as <code>long</code>
	    in this property list.
	   @param key   name of the property to set.
	   @param value value to associate the property with.
	   @exception   SetupPOSException If the type of the key is not a {@link NUMBER}.
	*/		
	public void setLong(String key, long value) throws SetupPOSException
	{ if (getLong(key) != value)
		{ m_objProperties.setProperty(key, Long.toString(value));
			m_bDirty = true;
		}
	}

	
	/** Returns the value that is associated with the specified key as <code>int</code>
	    in this property list. Any errors are handled as follows: <br>
	    If the string value is not a number an error will be logged and the
	    value of the specified default value 'interpreted' as number will be
	    returned. If the specified default value also is not a number an
	    {@link SetupPOSException} will be thrown.
	   @param key   name of the property to search.
	   @return the associated <code>int</code> value.
	   @exception SetupPOSException If the type of the key is not a {@link NUMBER}
	                                or the default value does not represent a
	                                <code>int</code> value.
	*/
	public int getInt(String key) throws SetupPOSException
	{
		PropertyInfo objPropertyInfo = getDefault(key);
		if ((objPropertyInfo.getType() & NUMBER) != 0)
		{ int iReturn;
			// Values outside the int range also fail to parse, so for example "3000000000" falls
			// back to the default.
			try { iReturn = Integer.parseInt(m_objProperties.getProperty(key, objPropertyInfo.getValue())); }
			catch (NumberFormatException e)
			{ Log.warn(getClass().getName()+"."+key+" not NUMBER");
				try { iReturn = Integer.parseInt(objPropertyInfo.getValue()); }
				catch (NumberFormatException e2) { throw new SetupPOSException("Key '"+key+"' default value invalid"); }
			}
			return iReturn;
		}
		else throw new SetupPOSException("Key '"+key+"' is not a NUMBER");
	}
		
	public void setInt(String key, int value) throws SetupPOSException
	{ if (getInt(key) != value)
		{ m_objProperties.setProperty(key, Integer.toString(value));
			m_bDirty = true;
		}
	}
	
	
	/** Returns the value that is associated with the specified key as <code>boolean</code>.
	    Any errors are handled as follows: <br>If the string value is not a valid
	    {@link String} equivalent for <code>true</code> or <code>false</code> an error 
	    will be logged and the value of the specified default value 'interpreted' as 
	    <code>boolean</code> will be returned. If also the default value does not
	    represent a valid {@link String} equivalent for <code>true</code> or 
	    <code>false</code>, an {@link SetupPOSException} will be thrown.
	  @param key   name of the property to search.
	  @return the associated <code>boolean</code> value.
	*/
	public boolean getBoolean(String key) throws SetupPOSException
	{
		PropertyInfo objPropertyInfo = getDefault(key);
		if ((objPropertyInfo.getType() & BOOLEAN) != 0)
		{ boolean fReturn;
			String strProperty = m_objProperties.getProperty(key, objPropertyInfo.getValue());
			// Matching is exact and case-sensitive, so "TRUE" or "yes" falls back to the default
			// value.
			if (TRUE.equals(strProperty)) fReturn = true;
			else if (FALSE.equals(strProperty)) fReturn = false;
			else
			{ Log.warn(getClass().getName()+"."+key+" not BOOLEAN");
				strProperty = objPropertyInfo.getValue();
				if (TRUE.equals(strProperty)) fReturn = true;
				else if (FALSE.equals(strProperty)) fReturn = false;
				else throw new SetupPOSException("Key '"+key+"' default value invalid");
			}
			return fReturn;
		}
		else throw new SetupPOSException("Key '"+key+"' is not a BOOLEAN");
	}
		
	public void setBoolean(String key, boolean value) throws SetupPOSException
	{ if (getBoolean(key) != value)
		{ m_objProperties.setProperty(key, (value) ? TRUE : FALSE);
			m_bDirty = true;
		}
	}

	/**	Returns an input stream for reading bytes from the specified key.
	  @param key The key to retrieve the value.
	  @return An input stream for reading bytes from the file named by the value.
	  */
	public InputStream getInputStream(String key) throws SetupPOSException
	{
		PropertyInfo objPropertyInfo = getDefault(key);
		if ((objPropertyInfo.getType() & FILE) != 0)
		{ InputStream objReturn = null;
			try { objReturn = new FileInputStream(m_objProperties.getProperty(key, objPropertyInfo.getValue())); }
			catch (FileNotFoundException e)
			{ Log.warn(getClass().getName()+"."+key+" not existing FILE");
				// If the stored path cannot be opened, the default path is tried next, and only
				// then does the call fail.
				try { objReturn = new FileInputStream(objPropertyInfo.getValue()); }
				catch (FileNotFoundException e2) { throw new SetupPOSException("Key '"+key+"' default value invalid"); }
			}
			// The stream is tracked so freeAll can close it, and callers should release it through
			// free(InputStream).
			m_objInstances.add(objReturn);
			return objReturn;
		}
		throw new SetupPOSException("Key '"+key+"' is not a FILE");
	}

	public OutputStream getOutputStream(String key) throws SetupPOSException
	{
		PropertyInfo objPropertyInfo = getDefault(key);
		if ((objPropertyInfo.getType() & FILE) != 0)
		{ OutputStream objReturn = null;
			// FileOutputStream truncates an existing file. The stream is tracked like the input
			// streams.
			try { objReturn = new FileOutputStream(m_objProperties.getProperty(key, objPropertyInfo.getValue())); }
			catch (FileNotFoundException e)
			{ Log.warn(getClass().getName()+"."+key+" not existing FILE");
				try { objReturn = new FileOutputStream(objPropertyInfo.getValue()); }
				catch (FileNotFoundException e2) { throw new SetupPOSException("Key '"+key+"' default value invalid"); }
			}
			m_objInstances.add(objReturn);
			return objReturn;
		}
		throw new SetupPOSException("Key '"+key+"' is not a FILE");
	}

	public void setFile(String key, File file) throws SetupPOSException
	{
		PropertyInfo objPropertyInfo = getDefault(key);
		if ((objPropertyInfo.getType() & FILE) != 0)
		{	String strFilePath = file.getAbsolutePath();
			// Absolute paths are compared, so picking the same file through a relative or an
			// absolute path does not mark the properties dirty.
			if (!(new File(m_objProperties.getProperty(key, objPropertyInfo.getValue())).getAbsolutePath().equals(strFilePath)))
			{
				// A missing file is only logged; the property keeps its old value and no exception
				// reaches the caller.
				if (file.exists())	{
					String strUserDir = System.getProperty("user.dir", "");
					// Paths under user.dir are stored relative to it. With user.dir "/opt/pos",
					// the file "/opt/pos/conf/a.xml" is stored as "conf/a.xml".
					if(strFilePath.startsWith(strUserDir) && (strUserDir.endsWith(File.separator) || strFilePath.startsWith(File.separator, strUserDir.length())))	{
						strFilePath = strFilePath.substring(strUserDir.length());
						String strFileSeparator = System.getProperty("file.separator", "/");
						if(strFilePath.startsWith(strFileSeparator))	{
							strFilePath = strFilePath.substring(strFileSeparator.length());
						}
					}
					m_objProperties.setProperty(key, strFilePath);
					m_bDirty = true;
				}
				else Log.error("file "+file.getAbsolutePath()+" does not exist property "+key+" not saved");
			}
		}
		else throw new SetupPOSException("Key '"+key+"' is not a FILE");
	}
		
	
	/**	Returns a {@link Image} for the specified key.
		@param key The key to retrieve the value.
		@return The <code>Image</code> specified by the resource file name.	*/
	public Image getImage(String key) throws SetupPOSException
	{
		PropertyInfo objPropertyInfo = getDefault(key);
		if ((objPropertyInfo.getType() & IMAGE) != 0)
		{
			// The cache is keyed by the default resource name, not by any stored value, so an
			// image always comes from the default resource. Cached images are shared between
			// callers and stay alive until freeAll disposes them, so callers must not dispose
			// them.
			Image objImage = (Image)m_objImageHash.get((objPropertyInfo.getValue()));
			if (objImage != null) return objImage;

			if (m_objJarHelper == null) throw new SetupPOSException("JarHelper undefined cannot get IMAGE");

			objImage = null;
			InputStream objInputStream = null;
			try
			{
				objInputStream = m_objJarHelper.getEntryInputStream(objPropertyInfo.getValue());
				objImage = new Image(MainFrame.getDisplay(), objInputStream);
			}
			catch (Exception e) { throw new SetupPOSException("Key '"+key+"' default value invalid"); }
			finally
			{
				if (objInputStream != null)
				{ try { objInputStream.close(); }
				  catch (IOException e2) { Log.warn("could not close input stream"); }
			    objInputStream = null;
				}
			}
			m_objImageHash.put(objPropertyInfo.getValue(), objImage);
			return objImage;
		}

		throw new SetupPOSException("Key '"+key+"' is not an IMAGE");
	}

	/**	Get JarHelper for the specified key.
	  @param key The key to retrieve the value.
	  @return The opened JarHelper. */
	public JarHelper getJarHelper(String key) throws SetupPOSException
	{
		PropertyInfo objPropertyInfo = getDefault(key);
		if ((objPropertyInfo.getType() & JAR) != 0)
		{ JarHelper objReturn = null;
			try
			{
				// Only this key looks for extra jars. For "setup.jar" the prefix becomes "setup_",
				// and sibling files such as "setup_A.jar" are added to the JarHelper.
				if (key.equals("Location.SetupXML"))
				{
					String objStringSetupXML = m_objProperties.getProperty(key, objPropertyInfo.getValue());
					String[] objJarNames = null;
					// look for additional device jars next to the setup jar
					if (objStringSetupXML.endsWith(".jar"))
					{
						final String objStringSetupXMLSub = new File(objStringSetupXML).getName().replaceFirst(".jar", "_");
						final String objStringUnitPackageDeviceList = m_objProperties.getProperty("UnitPackageDeviceList");
					
			    FilenameFilter objFilenameFilter = new FilenameFilter()
			      { public boolean accept(File dir, String name)
			          {
			        	boolean fReturn = false;
			        	if ((name.endsWith(".jar")) && (name.startsWith(objStringSetupXMLSub)))		
			        	{
			        		// When a device list is set, the text between the first "_" and the
			        		// last ".jar" must occur somewhere in the list. For "setup_A.jar" that
			        		// text is "A". A missing or empty list accepts every matching jar.
			        		if ((objStringUnitPackageDeviceList != null) && (objStringUnitPackageDeviceList.length() > 0))
			        		{
			        			int iFrom = name.indexOf("_");
			        			int iTo = name.lastIndexOf(".jar");
			        			if ((iFrom > 0) && (iTo > iFrom))
			        			{
			        				String objStringDevice = name.substring(iFrom+1, iTo);
			        				if ((objStringDevice != null) && (objStringDevice.length() > 0))
			        				{
			        					if (objStringUnitPackageDeviceList.indexOf(objStringDevice) >= 0)
			        						fReturn = true;
			        				}
			        			}
			        		}
			        		else
                  fReturn = true;
			        	}
			        	return fReturn;
			          }
			      };
			    
			    try
			    {
			    	File file = new File(objStringSetupXML);
			    	file = file.getAbsoluteFile();
			    	file = file.getParentFile();
			    	// A path with no parent or an unreadable directory gives null names, and this
			    	// falls through to a plain single-jar JarHelper below.
			    	if (file != null)
			    		objJarNames = file.list(objFilenameFilter);
			    }
			    catch (NullPointerException e)
			    { throw new SetupPOSException("Could not create the file - "+e); }
					}

			    if (objJarNames != null && objJarNames.length > 0)
						objReturn = new JarHelper(m_objProperties.getProperty(key, objPropertyInfo.getValue()), objJarNames);
					else
						objReturn = new JarHelper(m_objProperties.getProperty(key, objPropertyInfo.getValue()));
				}
				else
				  objReturn = new JarHelper(m_objProperties.getProperty(key, objPropertyInfo.getValue()));
			}
			catch (SetupPOSException e)
			{ Log.warn(getClass().getName()+"."+key+" not existing JAR");
				// On any failure the default path is opened instead, and no extra device jars are
				// added in that case.
				try { objReturn = new JarHelper(objPropertyInfo.getValue()); }
				catch (SetupPOSException e2) { throw new SetupPOSException("Key '"+key+"' default value invalid"); }
			}
			// Every returned helper is tracked and stays open until free(JarHelper) or freeAll.
			m_objInstances.add(objReturn);
			return objReturn;
		}
		throw new SetupPOSException("Key '"+key+"' is not a JAR");
	}

	public void setJarHelper(String key, File file) throws SetupPOSException
	{
		PropertyInfo objPropertyInfo = getDefault(key);
		if ((objPropertyInfo.getType() & JAR) != 0)
	  {	String strFilePath = file.getAbsolutePath();
			if (!(new File(m_objProperties.getProperty(key, objPropertyInfo.getValue())).getAbsolutePath().equals(strFilePath)))
			{
				JarHelper objJarHelper = null;
				try	{
					// The jar is opened only to check that it is valid. The finally block closes
					// it whether or not the check passed, and an invalid jar is logged without
					// throwing.
					objJarHelper = new JarHelper(strFilePath);
					String strUserDir = System.getProperty("user.dir", "");
					if(strFilePath.startsWith(strUserDir) && (strUserDir.endsWith(File.separator) || strFilePath.startsWith(File.separator, strUserDir.length())))	{
						strFilePath = strFilePath.substring(strUserDir.length());
						String strFileSeparator = System.getProperty("file.separator", "/");
						if(strFilePath.startsWith(strFileSeparator))	{
							strFilePath = strFilePath.substring(strFileSeparator.length());
						}
					}
					m_objProperties.setProperty(key, strFilePath);
          m_bDirty = true;
				}	catch (SetupPOSException e)	{
					Log.error("file "+file.getAbsolutePath()+" is not a valid jar file, property "+key+" not saved");
				}	finally	{
					if(objJarHelper != null) objJarHelper.closeJarFile();
				}
			}
		}	else throw new SetupPOSException("Key '"+key+"' is not a JAR");
	}
		
	/** Closes and frees an {@link InputStream}.
	   @param objInputStream The {@link InputStream} to be closed and freed.	*/
	public void free(InputStream objInputStream) throws SetupPOSException
	{
		// The object is removed from the list before it is closed. If close fails, the object is
		// still gone from m_objInstances, so freeAll keeps moving forward instead of retrying the
		// same stream forever.
		if (m_objInstances.remove(objInputStream))
		{
			try { objInputStream.close(); }
			catch (IOException e) { throw new SetupPOSException(e.getMessage()); }
		}
		else Log.error("InputStream previously freed or not opened by "+getClass().getName());
	}

	
	/** Closes and frees an {@link OutputStream}.
	   @param objOutputStream The {@link OutputStream} to be closed and freed.	
	   @exception SetupPOSException	If OutputStream cannot be closed. */
	public void free(OutputStream objOutputStream) throws SetupPOSException
	{
		if (m_objInstances.remove(objOutputStream))
		{
			try	{ objOutputStream.close(); }
			catch (IOException e) { throw new SetupPOSException(e.getMessage()); }
		}
		else Log.error("OutputStream previously freed or not opened by "+getClass().getName());
	}

	public void free(JarHelper objJarHelper)
	{
		if (m_objInstances.remove(objJarHelper))
			objJarHelper.closeJarFile();
		else Log.error("JarHelper previously freed or not opened by "+getClass().getName());
	}

	
	/** Closes and frees all opened streams and jar files and disposes the cached images.
	   @exception SetupPOSException If an opened object cannot be closed. */
	protected void freeAll() throws SetupPOSException
	{
		StringBuffer objErrorMessages = new StringBuffer("");
		// Each pass takes element 0 and every branch removes it, so the loop ends even when a
		// close throws. Errors are joined as "a, b" and thrown only once, after everything has
		// been closed and the images disposed.
		while (!m_objInstances.isEmpty())
		{
			try
			{
				Object objObject = m_objInstances.get(0);
				if (objObject instanceof InputStream)
					free((InputStream)objObject);
				else if (objObject instanceof OutputStream)
					free((OutputStream)objObject);
				else if (objObject instanceof JarHelper)
					free((JarHelper)objObject);
				else
				{ Log.warn(objObject.getClass().getName()+" unknown type opened by "+getClass().getName());
				  // Unknown types have no free overload, so they are removed here to keep the loop
				  // going.
				  m_objInstances.remove(objObject);
				}
			}
			catch (SetupPOSException e)
			{
				if (objErrorMessages.length() > 0) objErrorMessages.append(", ");
				objErrorMessages.append(e.getMessage());
			}
		}
		for (Enumeration objElements = m_objImageHash.elements(); objElements.hasMoreElements();)
			((Image)objElements.nextElement()).dispose();
		m_objImageHash.clear();
		if (objErrorMessages.length() > 0)
			throw new SetupPOSException(objErrorMessages.toString());
	}

	/**	Returns the value of the dirty flag of the <code>m_objProperties</code>. This
	    value is TRUE if the <code>m_objProperties</code> is changed from the origin
	    and FALSE if not.
	    @return The value of the dirty flag of the <code>Properties</code>.	*/
	public boolean isDirty() { return m_bDirty; }
	
	/** Retrieves the current instance of the <code>{@link EpsonProperties}</code>,
		  with the origin values of this instance.	*/ 
	public abstract void refresh();
	
	/** Stores the current instance of the <code>{@link EpsonProperties}</code>. */	
	public abstract void save();

	/**
	 * Every typed getter and setter starts here, so all of them throw while m_iReferenceCount is
	 * 0. The search is linear and the first entry with an equal key wins, so a duplicated key
	 * hides the later entry. m_aobjDefaults must be non-null and non-empty, because element 0 is
	 * read before any bounds check. An unknown key, including null, ends in "not found" once the
	 * whole array has been searched.
	 */
	protected PropertyInfo getDefault(String key) throws SetupPOSException
	{
		if (m_iReferenceCount == 0) throw new SetupPOSException("Reference Count = 0 get new Instance");

		int i = 0;
		while (!m_aobjDefaults[i].getKey().equals(key))
		{
			i++;
			if (i == m_aobjDefaults.length) throw new SetupPOSException("Key '"+key+"' not found in properties");
		}

		return m_aobjDefaults[i];
	}
	
	/**	Utility Class: a class to hold value and type informations.	*/
	protected class PropertyInfo
	{
		private String m_strKey = null;
		private String m_strValue = null;
		private int m_iType = 0;

		/** Create a <code>PropertyInfo</code> Instance. */
		protected PropertyInfo(String key, String value, int type) 
		{
			m_strKey = key;
			m_strValue = value;
			m_iType = type;
		}

		/** Returns the Value Key.
		 *  @return String the Value Key. */
		protected String getKey() { return m_strKey; }
    
		/** Returns the Default Value.
		 *  @return String the Default Value. */
		protected String getValue() { return m_strValue; }
    
		/** Returns the Type of Value, can be a mask of several types. */
		protected int getType() { return m_iType; }
	}
}
