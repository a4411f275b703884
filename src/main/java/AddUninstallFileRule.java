/*
 * Registers jpos111.jar under the services component in the registry XML under
 * $USER_MAGIC_FOLDER_2$ so it is removed on uninstall; when adding reports false, it sets that
 * entry's uninstall flag to "true" instead, then writes the document back.
 */
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

public class AddUninstallFileRule extends AbstractZerogXMLParser
{
	public void install(InstallerProxy checkInstallerProxy) throws InstallException
	{
		this.strXMLFileName = checkInstallerProxy.substitute("$USER_MAGIC_FOLDER_2$$/$jpos111.jar$/$")
				+ ".com.zerog.registry.xml";
		String strFileName = "jpos111.jar";

		if (this.addFileUninstallProperty(AddUninstallFileRule.COMPONENT_ID_SERVICES, strFileName,
				checkInstallerProxy.substitute("$USER_MAGIC_FOLDER_2$$/$jpos111.jar")) == false)
		{
			this.setFileUninstallProperty(AddUninstallFileRule.COMPONENT_ID_SERVICES, strFileName, "true");
		}
		this.writeXmlFile();
	}
}
