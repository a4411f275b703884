/*
 * Reads SetupPOS.properties in the SetupPOS folder under $USER_INSTALL_DIR$ once, in the
 * constructor, and keeps three facts for the getters: whether a TM-T81 line and a TM-OLD line were
 * present, and the device-list line. A missing or unreadable file leaves both flags false.
 */
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CheckSetupProperties
{

	/**
	 * These are matched as prefixes of trimmed lines, so spacing must match exactly;
	 * "Supported.device.TM-T81=TM-T81" is not recognized.
	 */
	public final String TMOLD_SUPPORT = "Supported.device.TM-OLD = TM-OLD";

	public final String TMT81_SUPPORT = "Supported.device.TM-T81 = TM-T81";

	public final String DEVICELIST = "UnitPackageDeviceList";

	/**
	 * Each flag turns true only when its line is seen and never turns back while reading.
	 */
	boolean bT81SupportPreviously = false;
	boolean bTMOLDSupportPreviously = false;
	String strDeviceList = "";
	InstallerProxy m_objInstallerProxy = null;

	public CheckSetupProperties(InstallerProxy objInstallerProxy)
	{
		m_objInstallerProxy = objInstallerProxy;
		String strInstallDir = m_objInstallerProxy.substitute("$USER_INSTALL_DIR$");
		String strSeperator = m_objInstallerProxy.substitute("$/$");
		String strSetupFilePath = strInstallDir + strSeperator + "SetupPOS" + strSeperator + "SetupPOS.properties";
		setPreviousConfigInfo(strSetupFilePath);
	}

	public void setPreviousConfigInfo(String strSetupFileName)
	{
		BufferedReader objBufferedReader = null;

		String strReadLine = "";

		try
		{
			objBufferedReader = new BufferedReader(new FileReader(strSetupFileName));

			while ((strReadLine = objBufferedReader.readLine()) != null)
			{
				if (strReadLine.trim().startsWith(TMOLD_SUPPORT))
				{
					bTMOLDSupportPreviously = true;
				}

				if (strReadLine.trim().startsWith(TMT81_SUPPORT))
				{
					bT81SupportPreviously = true;
				}

				if (strReadLine.trim().startsWith(DEVICELIST))
				{
					// The substring starts at "=" itself, so "UnitPackageDeviceList = TM-T88"
					// stores "= TM-T88"; a later such line overwrites an earlier one.
					strDeviceList = strReadLine.substring(strReadLine.indexOf("=")).trim();
				}
			}

		} catch (FileNotFoundException e)
		{
			System.out.println(strSetupFileName + " File Not Found.");
			// Both flags are cleared on error, while strDeviceList keeps any value read before the
			// failure.
			bT81SupportPreviously = false;
			bTMOLDSupportPreviously = false;
		} catch (IOException e)
		{
			System.out.println(strSetupFileName + " IOException. " + e);
			bT81SupportPreviously = false;
			bTMOLDSupportPreviously = false;
		} finally
		{
			// Runs on every path so the reader is closed even after a read error.
			if (objBufferedReader != null)
			{
				try
				{
					objBufferedReader.close();
				} catch (IOException e)
				{
					System.out.println(strSetupFileName + " IOException. " + e);
				}
			}
		}

	}

	public boolean isT81SupportPreviously()
	{
		return bT81SupportPreviously;
	}

	public boolean isTMOLDSupportPreviously()
	{
		return bTMOLDSupportPreviously;
	}

	public String getDeviceList()
	{
		return strDeviceList;
	}

}
