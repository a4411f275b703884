/*
 * Points the jpos.xml configuration at jpos111.jar in the $USER_MAGIC_FOLDER_2$ folder by passing
 * the XML path and the jar path to PopulatorFileHandler.set. The XML path comes from
 * $JPOS_XML_LOCATION$ and falls back to the relative name jpos.xml when empty.
 */
import com.valvanix.pos.SetupPOS.util.PopulatorFileHandler;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

public class UpdateJposLocationAction extends CustomCodeAction
{
	public UpdateJposLocationAction()
	{
	}

	/**
	 * Implements install method of CustomCodeAction
	 */
	public void install(InstallerProxy ip) throws InstallException
	{
		String fileName = "jpos111.jar";
		String xmlFile = ip.substitute("$JPOS_XML_LOCATION$");
		String newLocation = ip.substitute("$USER_MAGIC_FOLDER_2$") + ip.substitute("$/$") + fileName;

		if (newLocation.equals("") || newLocation == null )
		{
			newLocation = ip.substitute("$USER_MAGIC_FOLDER_2$") + ip.substitute("$/$") + "jpos19.jar";
		}
		// An empty substitution result selects the default file name.
		if(xmlFile.equals("") || xmlFile==null)
		{
			xmlFile = "jpos.xml";
		}

		try
		{
			System.out.println("Jpos location modifying " + newLocation);
			PopulatorFileHandler.set(xmlFile, newLocation);
			System.out.println("Jpos location now is "+xmlFile);
		}
		catch (Exception err)
		{
			System.out.println(err);
			throw new NonfatalInstallException(err.getMessage());
		}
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
}
