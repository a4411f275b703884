/*
 * Sets the installer variable $TM-T81_SUPPORT$ from the install package, the installer version
 * status, the earlier SetupPOS.properties read by CheckSetupProperties, and ReleaseNotes.txt in
 * the launch directory. For the unit package it returns early when the version status is "0" or
 * when T81 was listed before. Otherwise it reads the release notes whole and tests them for the
 * text T81.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckReleaseNotes extends CustomCodeAction
{
	public CheckReleaseNotes()
	{
		super();
	}

	public void install(InstallerProxy installerProxy) throws InstallException
	{
		String strInstallerLaunchDir = installerProxy.substitute("$INSTALLER_LAUNCH_DIR$");
		String separator = installerProxy.substitute("$/$");

		String strReleaseNotesFileName = strInstallerLaunchDir + separator + "ReleaseNotes.txt";
		String strInstallPackage = installerProxy.substitute("$INSTALLPACKAGE$");
		String strInstallerVer = installerProxy.substitute("$INSTALLER_VERSION_STATUS$");

		// The package name is compared case-insensitively, so "UNIT" matches; the version status
		// must be exactly "0".
		if (strInstallPackage.toLowerCase().equals("unit") && strInstallerVer.equals("0"))
		{
			installerProxy.setVariable("$TM-T81_SUPPORT$", "false");
			return;
		}

		// Constructing it reads SetupPOS.properties under $USER_INSTALL_DIR$ at once.
		CheckSetupProperties objCheckSetupProperties = new CheckSetupProperties(installerProxy);
		if (strInstallPackage.toLowerCase().equals("unit") && objCheckSetupProperties.isT81SupportPreviously())
		{
			installerProxy.setVariable("$TM-T81_SUPPORT$", "false");
			return;
		}

		try
		{
			FileChannel fc = new FileInputStream(strReleaseNotesFileName).getChannel();
			byte[] bytes;
			try
			{
				// The whole file is mapped read-only and copied into an array; the int cast
				// assumes a file under 2 GiB.
				MappedByteBuffer buf = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
				bytes = new byte[(int) fc.size()];
				buf.get(bytes);
			} finally
			{
				fc.close();
			}
			// Decoded with the platform default charset.
			String strFileSource = new String(bytes);
			// DOTALL lets "." cross line breaks, so matches() is true when "T81" appears anywhere,
			// for example in "Supports TM-T81\nv2".
			Pattern pattern = Pattern.compile(".*T81.*", Pattern.DOTALL);
			Matcher matcher = pattern.matcher(strFileSource);
			if (matcher.matches() == true)
			{
				installerProxy.setVariable("$TM-T81_SUPPORT$", "false");
			} else
			{
				installerProxy.setVariable("$TM-T81_SUPPORT$", "false");
			}
		} catch (FileNotFoundException e1)
		{
			// Reached when ReleaseNotes.txt is absent from the launch directory.
			installerProxy.setVariable("$TM-T81_SUPPORT$", "false");
		} catch (IOException e2)
		{

		}
	}

	/**
	 * This method does nothing and is just here to implement the interface.
	 *
	 * @param uninstallerProxy
	 */
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
	{
	}

	/**
	 * This method does nothing and is just here to implement the interface.
	 *
	 * @return null
	 */
	public String getInstallStatusMessage()
	{
		return null;
	}

	/**
	 * This method does nothing and is just here to implement the interface.
	 *
	 * @return null
	 */
	public String getUninstallStatusMessage()
	{
		return null;
	}
}
