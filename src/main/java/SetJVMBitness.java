/*
 * Install action that sets the installer variable $64JVM$ from the running JVM's java.vm.name
 * property; uninstall does nothing.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class SetJVMBitness extends CustomCodeAction
{
    private InstallerProxy m_objInstallerProxy = null;

    public void install(InstallerProxy objInstallerProxy) throws InstallException
    {
      	m_objInstallerProxy = objInstallerProxy;

      	String jvmInfo = System.getProperty("java.vm.name");
      	System.out.println("java.vm.name" + System.getProperty("java.vm.name"));
      	
	// Any "64" in the VM name counts, so a name containing "64-Bit" gives "true" and a name
	// without it gives "false".
	if ( jvmInfo.indexOf("64") != -1 )
	    m_objInstallerProxy.setVariable("$64JVM$","true");
	else
	    m_objInstallerProxy.setVariable("$64JVM$","false");
	
    }

    public void uninstall(UninstallerProxy objUninstallerProxy) throws InstallException
    {
    }

    public String getInstallStatusMessage()
    {
       // The install status message is an empty string, while the uninstall one below is null.
       return "";
    }

    public String getUninstallStatusMessage()
    {
       return null;
    }
}
