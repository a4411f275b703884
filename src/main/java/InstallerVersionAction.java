/*
 * Decides, as a custom installer action, whether a version is already registered and whether it is
 * older, equal or newer than this installer, then sets installer variables that later steps read.
 * install first calls getInstallerStatus, which also stores the registered location in
 * m_strPreviousLocation, and then branches on the result. For an older install it copies the
 * earlier paths, install set, feature list and comm type from installvariables.properties in that
 * location. When isBroken matches, recoverSettings rebuilds those values instead: grabRegistryInfo
 * scans the installer registry file and fills the shared fields from serviceLocation to
 * installSet. Any Throwable resets the status to 0 and is rethrown as a nonfatal install
 * exception.
 */
import com.valvanix.pos.SetupPOS.util.PopulatorFileHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;

public class InstallerVersionAction extends com.zerog.ia.api.pub.CustomCodeAction
{

	/**
	 * Set by install and again by recoverSettings; every variable read and write in this class
	 * goes through it.
	 */
	private com.zerog.ia.api.pub.InstallerProxy m_objInstallerProxy = null;
	/**
	 * Filled by getInstallerStatus from $REG_COMPONENT_LOCATIONS$, so install must call that
	 * method before using it; it names the folder holding installvariables.properties and becomes
	 * $PREVIOUS_UNINSTALLER$.
	 */
	private String m_strPreviousLocation = null;
	
	/**
	 * Bare file name; recoverSettings prefixes it with a platform directory before
	 * grabRegistryInfo opens it.
	 */
	private String filePath = ".com.zerog.registry.xml";
	/**
	 * These five fields start empty or false, are filled by grabRegistryInfo and are read by
	 * recoverSettings.
	 */
	String serviceLocation = "";
	String jvmLocation = "";
	String shortcutLocation = "";
	boolean usb = false;
	String installSet = "";
	
	/**
	 * Threshold compared with both this installer's version and the registered version to decide
	 * old-model support and repair handling.
	 */
	private final String UNITPACKAGEVER = "1.11.11.0";
	

	public void install(com.zerog.ia.api.pub.InstallerProxy installerProxy) throws com.zerog.ia.api.pub.InstallException
	{
		// Stored before getInstallerStatus runs, because that method reads variables through this
		// field.
		m_objInstallerProxy = installerProxy;
		try
		{
			System.out.println(">>>InstallerVersionRule<<<");

			// 1 means an older version is registered, 2 means the same or a newer one, and
			// anything else, in practice 0, means a full install.
			switch (getInstallerStatus())
			{
				case 1:
				    // When the properties file is missing, props stays empty and every lookup
				    // below returns null or its default.
				    Properties props = new Properties();
				    try {
				    	//read properties file from the location specified
					    if (new File(m_strPreviousLocation+"/installvariables.properties").exists()) {
					    	FileInputStream propsIn = new FileInputStream(m_strPreviousLocation+"/installvariables.properties");
					    	try { props.load(propsIn); } finally { propsIn.close(); }
					    }
					    //set USER_INSTALL_DIR from the previous installation
					    String instDirLoc;
					    instDirLoc = props.getProperty("USER_INSTALL_DIR");
					    // A missing key passes null, so the variable is cleared rather than kept.
					    m_objInstallerProxy.setVariable("$USER_INSTALL_DIR$", instDirLoc);
					    System.out.println("Found USER_INSTALL_DIR="+instDirLoc);
				    	} catch (IOException e) {
				    		System.out.println ("Installer version action: IOException: "+e);
				    	} catch (Exception e) {
				    		System.out.println ("Installer version action: "+ e);
				    	}
					// Check for TM-OLD_SUPPORT (old and new model) for first install, upgrade install, and repair install
					String strRegComponentVersions = (String)m_objInstallerProxy.getVariable("$REG_COMPONENT_VERSIONS$");
					// Old-model handling runs only when this installer is at least UNITPACKAGEVER;
					// otherwise $TM-OLD_SUPPORT$ is left untouched here.
					if (CompareVersionUtil.compareVersion((String)m_objInstallerProxy.getVariable("$PRODUCT_VERSION_NUMBER$"), UNITPACKAGEVER) >= 0)
					{
						if (CompareVersionUtil.compareVersion(strRegComponentVersions, UNITPACKAGEVER) < 0)
						{
							// Older version installed: keep old model support
							m_objInstallerProxy.setVariable("$TM-OLD_SUPPORT$", "true");
						}
						else
						{
							// For version with new model included, determine repair vs. upgrade install
							CheckSetupProperties setupProperties = new CheckSetupProperties(m_objInstallerProxy);
							String unitPackageName = m_objInstallerProxy.substitute("$INSTALLPACKAGE$");
							// The package name is compared case-insensitively; no step in this
							// branch sets the flag to false, so a unit package without earlier old
							// support keeps its current value.
							if(unitPackageName.toLowerCase().equals("unit") && setupProperties.isTMOLDSupportPreviously())
							{
								// Upgrade installation, old support
								m_objInstallerProxy.setVariable("$TM-OLD_SUPPORT$", "true");
							}
							if(!unitPackageName.toLowerCase().equals("unit"))
							{
								// Always include old support with devicepackage switch
								m_objInstallerProxy.setVariable("$TM-OLD_SUPPORT$", "true");
							}

							// Repair means the registered version equals UNITPACKAGEVER; e.g.
							// "A;B" becomes "TM-T88V;A;B", and a list that is exactly "TM-T88V"
							// stays unchanged.
							if(CompareVersionUtil.compareVersion(strRegComponentVersions, UNITPACKAGEVER) == 0)
							{
								// repair installation
								String supportDevice = m_objInstallerProxy.substitute("$SUPPORTDEVICE$");
								if(!supportDevice.equals("TM-T88V"))
								{
									m_objInstallerProxy.setVariable("$SUPPORTDEVICE$", ("TM-T88V"+";"+supportDevice));
								}
							}
							
							// Merge the current support devices into the previously configured device list
							String supportDevice = m_objInstallerProxy.substitute("$SUPPORTDEVICE$");
							// Runs after the repair step, so any prepended device takes part in
							// the merge.
							StringTokenizer stDevice = new StringTokenizer(supportDevice, ";");
							
							String oldDeviceList = setupProperties.getDeviceList();

							while(stDevice.hasMoreTokens())
							{
								String s = stDevice.nextToken();
								// Presence is a substring test on the joined list; e.g. old "A;B"
								// with current "B;C" gives "A;B;C".
								if(oldDeviceList.indexOf(s) == -1)
								{
									oldDeviceList += (";"+s);
								}
							}
							m_objInstallerProxy.setVariable("$SUPPORTDEVICE$", oldDeviceList );
						}
						
					}
					
					System.out.println("Performing patch install. Some older version found on system.");
					// Status 1 is set before either restore path, so it stays even if restoring
					// later throws and the outer catch does not run first.
					m_objInstallerProxy.setVariable("$INSTALLER_VERSION_STATUS$", "1");

					// Only reached with status 1, which guarantees both registry variables are
					// non-null for isBroken.
					if (isBroken()) {
						recoverSettings (m_objInstallerProxy);

						String strSeparator = m_objInstallerProxy.substitute("$/$");
						java.io.File magic2 = new File (jvmLocation);
						java.io.File jposjar = null;
						// list returns null when jvmLocation is not a directory, and the resulting
						// exception reaches the outer catch.
						String jvmList[] = magic2.list();

						for (int i=0; i<jvmList.length; i++) { 
							// Every jpos*.jar match overwrites the previous one, so the last name
							// in listing order wins.
							if (jvmList[i].startsWith("jpos") && jvmList[i].endsWith(".jar")) {
							jposjar = new java.io.File(jvmLocation+strSeparator+jvmList[i]);
							}
						}

						String strJposLocation = PopulatorFileHandler.get (m_objInstallerProxy.substitute(jposjar.getAbsolutePath()));
						System.out.println ("strJposLocation is "+strJposLocation);

						System.out.println ("**************************************************************************");
						String strTmp = PopulatorFileHandler.decode (strJposLocation);
						// An empty decoded value falls back to the plain name jpos.xml.
						if (strTmp.equals("") || strTmp == null) {
							System.out.println("strJposLocation is empty");
							strTmp = "jpos.xml";
						}
						
						m_objInstallerProxy.setVariable ("$PREVIOUS_JPOS_XML_LOCATION$", strTmp);
						System.out.println("Found $PREVIOUS_JPOS_XML_LOCATION$="+strTmp);
					}
					else if(m_strPreviousLocation!=null)
					{
				    if (!isBroken()) {
					// restore the magic folder locations
					String mf1Loc = props.getProperty("USER_MAGIC_FOLDER_1");
					m_objInstallerProxy.setVariable ("$USER_MAGIC_FOLDER_1$", mf1Loc);
					System.out.println("Found USER_MAGIC_FOLDER_1="+mf1Loc);
				
					String mf2Loc = props.getProperty("USER_MAGIC_FOLDER_2");
					m_objInstallerProxy.setVariable ("$USER_MAGIC_FOLDER_2$", mf2Loc);
					System.out.println("Found USER_MAGIC_FOLDER_2="+mf2Loc);

					String shortcut = props.getProperty("USER_SHORTCUTS");
					m_objInstallerProxy.setVariable ("$PREVIOUS_SHORTCUT_FOLDER$", shortcut);
					System.out.println("Found USER_SHORTCUT="+shortcut);
						
					// set install set value
					String softVal;
					softVal = props.getProperty("CHOSEN_INSTALL_SET", m_objInstallerProxy.substitute("$CHOSEN_INSTALL_SET$"));
					// Without a previous install set the current one is kept. Older install set
					// names are mapped to current ones; any other name passes through unchanged.
					if (softVal.equals("Minimal")) {
						softVal = "User";
					} else if (softVal.equals("Typical")) {
						softVal = "Developer";
					}
					m_objInstallerProxy.setVariable ("$CHOSEN_INSTALL_SET$", softVal);
					System.out.println("Found CHOSEN_INSTALL_SET="+softVal);
					
					// get feature list if we are using Custom install set
					if (softVal.equals("Custom")) {
						String bundleList;
						bundleList = props.getProperty("CHOSEN_INSTALL_BUNDLE_LIST");
						m_objInstallerProxy.setVariable ("$CHOSEN_INSTALL_FEATURE_LIST$", bundleList);
						System.out.println("Found CHOSEN_INSTALL_FEATURE_LIST="+bundleList);
					}			
					
				System.out.println ("**************************************************************************");
				String strSeparator = m_objInstallerProxy.substitute("$/$");
				// Same jar scan as the recovery branch, but over the saved USER_MAGIC_FOLDER_2
				// rather than the registry-derived jvmLocation.
				java.io.File magic2 = new File (props.getProperty("USER_MAGIC_FOLDER_2"));
				java.io.File jposjar = null;
				String jvmList[] = magic2.list();

				for (int i=0; i<jvmList.length; i++) { 
					if (jvmList[i].startsWith("jpos") && jvmList[i].endsWith(".jar")) {
					jposjar = new java.io.File(props.getProperty("USER_MAGIC_FOLDER_2")+strSeparator+jvmList[i]);
					}
				}

				String strJposLocation = PopulatorFileHandler.get (m_objInstallerProxy.substitute(jposjar.getAbsolutePath()));
				System.out.println ("strJposLocation is "+strJposLocation);

				System.out.println ("**************************************************************************");
				String strTmp = PopulatorFileHandler.decode (strJposLocation);
				if (strTmp.equals("") || strTmp == null) {
					System.out.println("strJposLocation is empty");
					strTmp = "jpos.xml";
				}

				m_objInstallerProxy.setVariable ("$PREVIOUS_JPOS_XML_LOCATION$", strTmp);
				System.out.println("Found $PREVIOUS_JPOS_XML_LOCATION$="+strTmp);

					// set value for USB/Serial
					String inComm = props.getProperty("USER_INPUT_COMM_TYPE");
					// in case if variable does not exists
					if (!inComm.equals("$PREVIOUS_USER_INPUT_COMM_TYPE$")) {
						m_objInstallerProxy.setVariable("$PREVIOUS_USER_INPUT_COMM_TYPE$", inComm);
					} else {
						m_objInstallerProxy.setVariable("$PREVIOUS_USER_INPUT_COMM_TYPE$", props.getProperty("PREVIOUS_USER_INPUT_COMM_TYPE"));
					}
					System.out.println("Found USER_INPUT_COMM_TYPE="+inComm);

					// The earlier installation's location is recorded as $PREVIOUS_UNINSTALLER$
					// alongside this flag.
					m_objInstallerProxy.setVariable("$REGISTER_UNINSTALLER_WINDOWS$", "false");
					m_objInstallerProxy.setVariable("$PREVIOUS_UNINSTALLER$", m_strPreviousLocation);
				    }
					}
					else
					{
						// Without a location, nothing from the earlier install is restored; only
						// the status and old-support variables are already set.
						System.out.println("Warning!!! Previous location not set.");
					}
					break;
				case 2:
					System.out.println("If version older than 1.11.11, abort installation. Same or later version found on the system.");
					System.out.println("If version 1.11.11 or newer, modify JavaPOS configuration.");
					// Only the status is recorded; no other variables are changed for this case.
					m_objInstallerProxy.setVariable("$INSTALLER_VERSION_STATUS$", "2");
					break;
				default:
					System.out.println("Performing full install. No existing version found on system.");
					m_objInstallerProxy.setVariable("$INSTALLER_VERSION_STATUS$", "0");
					// Full install: old support is off for a package named unit (any case) and on
					// for every other package.
					if(installerProxy.substitute("$INSTALLPACKAGE$").toLowerCase().equals("unit"))
					{
						// Always exclude old support
						m_objInstallerProxy.setVariable("$TM-OLD_SUPPORT$", "false");
					}
					else
					{
						// Always include old support
						m_objInstallerProxy.setVariable("$TM-OLD_SUPPORT$", "true");
					}
					break;
			}
		}
		catch (Throwable e)
		{
			// Reset to 0 so a failed check reads like "no previous version" to later steps; the
			// message is rethrown as a NonfatalInstallException.
			m_objInstallerProxy.setVariable("$INSTALLER_VERSION_STATUS$", "0");
			System.out.println("InstallerVersionAction::" +e.getMessage());
			throw new com.zerog.ia.api.pub.NonfatalInstallException(e.getMessage());
		}
	}


	// 0: no previous version, 1: older version installed, 2: same or newer version installed
	private int getInstallerStatus()
	{
		// Missing, empty or zero registry values all mean nothing is registered.
		Integer objRegistryComponentCount = (Integer)m_objInstallerProxy.getVariable("$REG_COMPONENT_COUNT$");
		String strRegistryComponent = (String)m_objInstallerProxy.getVariable("$REG_COMPONENT_VERSIONS$");
		String strRegistryComponentLocations = (String)m_objInstallerProxy.getVariable("$REG_COMPONENT_LOCATIONS$");
		// Side effect that install relies on: the location is kept even when this method returns
		// 0.
		m_strPreviousLocation = strRegistryComponentLocations;

		if ((objRegistryComponentCount == null) ||
			(strRegistryComponent == null) ||
			(strRegistryComponentLocations == null) ||
			(strRegistryComponent.length() <= 0) ||
			(strRegistryComponentLocations.length() <= 0) ||
			(objRegistryComponentCount.intValue() == 0))
		{
			System.out.println("No existing version found on the system.");
			return(0);
		}
		else
		{

			String strInstallerVersion = (String)m_objInstallerProxy.getVariable("$PRODUCT_VERSION_NUMBER$");

			System.out.println("The version of this installer is >>>" + strInstallerVersion  + "<<<");
			System.out.println("Version found on system is >>>" + strRegistryComponent + "<<<");
			System.out.println("It is located at >>>" + strRegistryComponentLocations + "<<<");

			// Identical strings return 2 without parsing.
			if (strInstallerVersion.equals(strRegistryComponent))
			{
				System.out.println("The existing version is the same as the installer version.");
				return(2);
			}

			StringTokenizer st1 = new StringTokenizer(strInstallerVersion,".");
			StringTokenizer st2 = new StringTokenizer(strRegistryComponent,".");
			int intN1 = st1.countTokens();
			int intN2 = st2.countTokens();
			int intCount = Math.min(intN1,intN2);

			for (int i=0; i<intCount; i++) {
				String strCompInst = st1.nextToken();
				String strCompRegistry = st2.nextToken();
				if (Integer.parseInt(strCompInst) > Integer.parseInt(strCompRegistry)) {
					return(1);
				} else if (Integer.parseInt(strCompInst) < Integer.parseInt(strCompRegistry)) {
					return(2);
				}
			}

			if (intN1 > intN2) {
				return(1);
			} else if (intN1 < intN2) {
				return(2);
			}
		
  			System.out.println("The installer versions are same.");
	  		// Reached when the strings differ but every part is numerically equal, such as "1.011"
	  		// and "1.11", so the result is 2.
	  		return(2);
		}
	}
	/**
	 * Nothing is undone at uninstall time.
	 */
	public void uninstall(com.zerog.ia.api.pub.UninstallerProxy uninstallerProxy) throws com.zerog.ia.api.pub.InstallException
	{

	}
	public java.lang.String getInstallStatusMessage()
	{
		return "Checking for previous versions...";
	}
	public java.lang.String getUninstallStatusMessage()
	{
		return "";
	}

	public boolean isBroken ()
	{
		String strComponentLoc = (String) m_objInstallerProxy.getVariable("$REG_COMPONENT_LOCATIONS$");
		String strComponentVer = (String) m_objInstallerProxy.getVariable("$REG_COMPONENT_VERSIONS$");

		System.out.println ("component "+strComponentLoc+" detect "+strComponentVer);
		return (strComponentLoc.indexOf("NULL") != -1 && strComponentVer.indexOf("1.11.1") != -1);
	}

	public void recoverSettings (com.zerog.ia.api.pub.InstallerProxy objInstallerProxy) 
	{
		System.out.println(">>>RECOVER SETTING ACTION<<<");
		this.m_objInstallerProxy = objInstallerProxy;

		String osName = System.getProperty("os.name");
		String stPath = "";
		// On Windows the Program Files path is read by spawning cmd and reading its first output
		// line; if that fails, stPath stays empty and the path starts at the registry folder name.
		if (osName.startsWith("Windows"))
		{
			try {
				Process pathProcess = Runtime.getRuntime().exec 
              			(new String[]{"cmd.exe", "/C", "echo %ProgramFiles%"}); 
				BufferedReader cmdResult = 
               			new BufferedReader 
	  			(new InputStreamReader(pathProcess.getInputStream()));
				stPath = cmdResult.readLine();
				cmdResult.close();
				// Waits for the shell only after its single line has been read.
				pathProcess.waitFor();
			}
			catch (Exception e) { System.out.println("ERROR!" + e); }

			// Prefixing mutates filePath, so each call adds another prefix to the value left by
			// the previous call.
			filePath = stPath.trim() + "\\Zero G Registry\\" + filePath;
		}
		else
		{
			filePath ="/var/"+filePath;
		}


		// Must run after filePath is complete, because grabRegistryInfo opens that path.
		grabRegistryInfo();
		
		// Folder 1 is jvmLocation cut before its first "lib"; e.g. "C:\Java\jre\lib\ext\" gives
		// "C:\Java\jre\", and a path without "lib" throws.
		m_objInstallerProxy.setVariable("$USER_MAGIC_FOLDER_1$", jvmLocation.substring(0, jvmLocation.indexOf("lib")));
		m_objInstallerProxy.setVariable("$USER_MAGIC_FOLDER_2$", jvmLocation);

		m_objInstallerProxy.setVariable ("$USER_SHORTCUTS$", shortcutLocation);
		m_objInstallerProxy.setVariable ("$PREVIOUS_SHORTCUT_FOLDER$", shortcutLocation);
		m_objInstallerProxy.setVariable ("$USER_INSTALL_DIR$", serviceLocation);
		
		if (usb) //$USER_INPUT_COMM_TYPE$ is a variable for batch file
		{
			// The value is stored with surrounding double quotes.
			m_objInstallerProxy.setVariable("$PREVIOUS_USER_INPUT_COMM_TYPE$", "\"USB\"");
			m_objInstallerProxy.setVariable("$USER_INPUT_COMM_TYPE$", "\"USB\"");
		}
		
		// Recovery always selects the Custom set, so the feature list gathered from the registry
		// decides what is installed.
		m_objInstallerProxy.setVariable ("$CHOSEN_INSTALL_SET$", "Custom");
		m_objInstallerProxy.setVariable ("$CHOSEN_INSTALL_FEATURE_LIST$", installSet);
		System.out.println ("finish recover setting action");
	}
	
	public void grabRegistryInfo ()
	{
		BufferedReader in = null;
		String filename = "";
		try
        {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(filePath),"UTF-8"));
			
			String str;
			while ((str = in.readLine()) != null) 
			{
				// A line qualifies only if it holds both a component identifier and the version
				// substring "1.11.1".
				if (str.indexOf("3cee9169-1f05-11b2-af85-e59ad5507484")!=-1
				    && str.indexOf("1.11.1")!= -1) //$USER_INSTALL_DIR$ 
				{
 					// The +10 skips the nine characters of "location=" plus the opening quote; the
 					// end index is the last occurrence of the uninstaller name, so the result is a
 					// directory with its trailing separator.
 					serviceLocation = str.substring(str.indexOf("location=")+10,str.lastIndexOf("Uninstall_Epson JavaPOS ADK")); 
				} 
				else if (str.indexOf("3cc6f121-1f05-11b2-af85-e59ad5507484")!=-1
				    && str.indexOf("1.11.1")!= -1) //$USER_MAGIC_FOLDER_2$ and $USER_MAGIC_FOLDER_1$ 
				{
					// Cut the same way, ending before the jar name, so jvmLocation keeps its
					// trailing separator for the later file checks.
					jvmLocation = str.substring(str.indexOf("location=")+10,str.lastIndexOf("epsonupos.jar"));
				} 
				else if (str.indexOf("3cf19380-1f05-11b2-af85-e59ad5507484")!=-1
				    && str.indexOf("1.11.1")!= -1) //$PREVIOUS_SHORTCUT_FOLDER$ 
				{
 				    shortcutLocation = str.substring(str.indexOf("location=")+10,str.lastIndexOf("Uninstall JavaPOS.lnk"));
				} //Installset can be Custom  
				else if (str.indexOf("feature name=\"Services")!= -1) //$CHOSEN_INSTALL_FEATURE_LIST$
				{
					if (installSet.equals(""))
						installSet += "Services";
					else
						installSet += ",Services";
				}
				else if (str.indexOf("feature name=\"SetupPOS")!= -1) //$CHOSEN_INSTALL_FEATURE_LIST$
				{
					if (installSet.equals(""))
						installSet += "SetupPOS";
					else
						installSet += ",SetupPOS";
				}
				else if (str.indexOf("feature name=\"Documentation")!= -1) //$CHOSEN_INSTALL_FEATURE_LIST$
				{
					if (installSet.equals(""))
						installSet += "Doc";
					else
						installSet += ",Doc";
				}
				else if (str.indexOf("feature name=\"Samples")!= -1) //$CHOSEN_INSTALL_FEATURE_LIST$
				{
					if (installSet.equals(""))
						installSet += "Samples";
					else
						installSet += ",Samples";
				}
				else if (str.indexOf("feature name=\"CheckHealth")!= -1) //$CHOSEN_INSTALL_FEATURE_LIST$
				{
					if (installSet.equals(""))
						installSet += "Health";
					else
						installSet += ",Health";
				}
			}

 			// Relies on serviceLocation ending in a separator; with no match it stays empty, and
 			// TMUSB is looked up in the working directory.
 			usb = new File (serviceLocation+"TMUSB").exists();
		}

		/** This exception will be thrown if a file is not found. */
		catch (FileNotFoundException e) { System.out.println("Registry file not found."+e); }

		/** This exception will be thrown if an I/O error occurs. */
		catch    (IOException e) { System.out.println("IO Error."+e); }

		catch    (Exception e) { System.out.println("Exception "+e); }
	
		finally
		{
	    		// the reader is null when the registry file could not be opened
	    		try { if (in != null) in.close(); } catch (IOException e) {	System.out.println(e);}
		}
	}
	
}
