/*
 * Decides during install whether configuration files may be written, and stores the outcome in
 * installer variables. install reads this product's version and the detected versions. It stops
 * with $DOCONFIGINSTALL$ false when the installer is older. Otherwise it calls checkVersion and,
 * when that passes, setPreviousInstallType, which reads the earlier package type from the
 * uninstall Install.ini. The shared fields strCurrentVersion, strDetectedVersions and
 * m_objInstallerProxy are filled by install, so the other methods must run after it. When config
 * install goes ahead, getSupportedDeviceList pulls the device list from SetupPOS.properties.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SetUnitPackageInfoAction extends CustomCodeAction
{
	final String UNITPACKAGE_VERSION = "1.11.11.0";
	final String STANDARD = "standard";
	final String UNIT	= "unit";
	/**
	 * Package type of this installer, read from $INSTALLPACKAGE$; it stays empty unless
	 * setPreviousInstallType runs.
	 */
	private String strCurrentType = "";
	/**
	 * Type read from the earlier install's Install.ini, or "standard" when that file can't be
	 * read; it stays empty if neither happens.
	 */
	private String strDetectedType = "";
	final String UNITPACKAGEDEVICELIST = "UnitPackageDeviceList";

	private String strCurrentVersion = "";
	private String strDetectedVersions = "";

	/**
	 * Kept from install so setPreviousInstallType can reach the installer without a parameter;
	 * calling it before install would dereference null.
	 */
	private InstallerProxy m_objInstallerProxy = null;


	/**
	 * Implements install method of CustomCodeAction
	 */
	public void install(InstallerProxy ip)	throws InstallException
	{

		System.out.println(">>>SetUnitPackageInfoAction<<<");
		m_objInstallerProxy = ip;

		strCurrentVersion = m_objInstallerProxy.substitute("$PRODUCT_VERSION_NUMBER$");
		strDetectedVersions = m_objInstallerProxy.substitute("$REG_COMPONENT_VERSIONS$");

		if (CompareVersionUtil.compareVersion(strCurrentVersion, strDetectedVersions) < 0)
		{
			//($PRODUCT_VERSION_NUMBER$ < $REG_COMPONENT_VERSIONS$)
			m_objInstallerProxy.setVariable("$DOCONFIGINSTALL$", "false");
			return;
		}

		// Defaults to true; only the standard-then-unit case below turns it off.
		boolean doConfigInstall = true;
		/*
		 * Logic:
		 *
		 * If this installer is of UNIT package,
		 * and if previous installed program is Standard,
		 * then do not overwrite config files.
		 */
		if (checkVersion())
		{
			setPreviousInstallType();
			if (strDetectedType.toLowerCase().equals(STANDARD)){
				if(strCurrentType.toLowerCase().equals(UNIT)){
					doConfigInstall = false;
				}
			}
		}

		// Example: when checkVersion is false both types stay empty, so the unit pair test below
		// fails and $TM-OLD_SUPPORT$ is set to true.
		if (doConfigInstall)
		{
			m_objInstallerProxy.setVariable("$DOCONFIGINSTALL$","true");
			//Unless both the previous and this install are unit packages, enable TM-OLD support
			if (!(strDetectedType.toLowerCase().equals(UNIT) && strCurrentType.toLowerCase().equals(UNIT))) {
				m_objInstallerProxy.setVariable("$TM-OLD_SUPPORT$","true");
			}
			String strInstallDir = m_objInstallerProxy.substitute("$USER_INSTALL_DIR$");
			String strDivider = m_objInstallerProxy.substitute("$/$");
			// With install dir /opt/app and $/$ as "/", this gives
			// /opt/app/SetupPOS/SetupPOS.properties; if that file is missing, the device list
			// variable is set to an empty string.
			String strInstallFilename = strInstallDir + strDivider + "SetupPOS" + strDivider + "SetupPOS.properties";
			m_objInstallerProxy.setVariable("$SUPPORTEDDEVICELIST$", getSupportedDeviceList(strInstallFilename));
		}
		else
		{
			m_objInstallerProxy.setVariable("$DOCONFIGINSTALL$","false");
		}
	}

	public boolean checkVersion()
	{
		System.out.println("The version of this installer is >>>" + strCurrentVersion + "<<<");
		System.out.println("Version found on system is >>>" + strDetectedVersions + "<<<");

		if (strCurrentVersion.compareTo(strDetectedVersions) <= 0)
		{
			return true;
		}
		else{
			return false;
		}
	}
	public void setPreviousInstallType() {
		 strCurrentType = m_objInstallerProxy.substitute("$INSTALLPACKAGE$");

		 FileReader objFileReader = null;
		 String strLine= "";
		 String strUninstallFilename = "";


		// get the uninstall install.ini file name from the variable, based on version

		if (strCurrentVersion.compareTo(strDetectedVersions) == 0)
		{
			strUninstallFilename = m_objInstallerProxy.substitute("$USER_INSTALL_DIR$$/$Uninstall_$PRODUCT_NAME$_$PRODUCT_VERSION_NUMBER$$/$Install.ini");
		}
		else if (strCurrentVersion.compareTo(strDetectedVersions) < 0)
		{
			strUninstallFilename = m_objInstallerProxy.substitute("$USER_INSTALL_DIR$$/$Uninstall_$PRODUCT_NAME$_");
			strUninstallFilename += strDetectedVersions;
			strUninstallFilename += m_objInstallerProxy.substitute("$/$Install.ini");
		}
		try{
			 objFileReader = new FileReader(strUninstallFilename);
			 BufferedReader objBuff = new BufferedReader(objFileReader);
			 String strInstallPackageKey = "Package";
			 // Every line whose trimmed text starts with Package overwrites the type, so the last
			 // match wins. A line with no = keeps its whole trimmed text, because indexOf returns
			 // -1. If nothing matches, strDetectedType and $PREV_INSTALLPACKAGE$ are left
			 // unchanged.
			 while (( strLine= objBuff.readLine()) != null)
			 {
				  if(strLine.trim().startsWith(strInstallPackageKey))
				  {
					   strDetectedType = strLine.substring(strLine.indexOf("=")+1).trim();
					   m_objInstallerProxy.setVariable("$PREV_INSTALLPACKAGE$",strDetectedType);
					   System.out.println("Prev Install package type: "+strDetectedType);
				  }
			 }
		}catch (FileNotFoundException exFile){
		    //File not found so this won't affect anything. Will install normally
			System.out.println("SetUnitPackageInfoAction FileNotFound err: " + exFile);
			// Unreadable files count as a standard earlier install, so a unit installer then skips
			// config install.
			m_objInstallerProxy.setVariable("$PREV_INSTALLPACKAGE$","standard");
			strDetectedType = "standard";
		}catch(IOException exIO){
			m_objInstallerProxy.setVariable("$PREV_INSTALLPACKAGE$","standard");
			System.out.println("SetUnitPackageInfoAction IOException err: " + exIO);
			strDetectedType = "standard";
		}finally{
			// The BufferedReader only wraps this reader, so closing this one releases the file;
			// close errors are ignored.
			if (objFileReader != null) {
				try { objFileReader.close(); } catch (IOException exClose) { }
			}
		}

		System.out.println("The installtype this install is >>>" + strCurrentType + "<<<");
		System.out.println("The previous installed type on this system is >>>" + strDetectedType + "<<<");
   }

	/**
	 * Implements uninstall method of CustomCodeAction
	 */
	public void uninstall(UninstallerProxy up)	throws InstallException
	{
	}

	/**
	 * Implements getInstallStatusMessage method of CustomCodeAction
	 */
	public String getInstallStatusMessage()
	{
		return null;
	}

	/**
	 * Implements getUninstallStatusMessage method of CustomCodeAction
	 */
	public String getUninstallStatusMessage()
	{
		return null;
	}

	public String getSupportedDeviceList(String strFilename)
	{
		FileReader objFileReader = null;
		String strLine = "";
		// Stays empty when the file is missing, unreadable or has no UnitPackageDeviceList line.
		String strSupportedDeviceList = "";
		try
		{
			 objFileReader = new FileReader(strFilename);
			 BufferedReader objBuff = new BufferedReader(objFileReader);
			 while (( strLine=objBuff.readLine()) != null)
			 {
				  // The last matching line wins; its text after the first = is trimmed.
				  if(strLine.trim().startsWith(UNITPACKAGEDEVICELIST))
				  {
					   strSupportedDeviceList = strLine.substring(strLine.indexOf("=")+1).trim();
				  }
			 }
		}catch (FileNotFoundException exFile){
		    //File not found so this won't affect anything. Will install normally
			System.out.println(strFilename+" File Not Found.");
		}catch(IOException exIO){
			System.out.println(strFilename+" IOException. "+exIO);
		}finally{
			if (objFileReader != null) {
				try { objFileReader.close(); } catch (IOException exClose) { }
			}
		}
		return(strSupportedDeviceList);
   }
}
