/*
 * Installer action that creates a set of folders on install and deletes them on uninstall through
 * static NativeInterface calls. Each step logs whether the native call returned true. A false
 * result is only logged, while any Throwable, errors included, is logged and rethrown as a
 * NonfatalInstallException carrying its message.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Custom code action to create and delete Epson folders
 */
public class EpsonFoldersAction extends CustomCodeAction {

    private InstallerProxy         m_objInstallerProxy       = null;
    private UninstallerProxy       m_objUninstallerProxy     = null;

    public EpsonFoldersAction() {
        super();
    }

    /**
     * call native interface to create Epson folders
     */
    public void install(InstallerProxy installerproxy) throws InstallException {
        m_objInstallerProxy = installerproxy;
        try {
            // A false return is logged only, so the install step still completes normally.
            if(NativeInterface.createEpsonFolders()) {
                System.out.println("EpsonFoldersAction:: Epson folders created");
            } else {
                System.out.println("EpsonFoldersAction:: Error creating Epson folders");
            }
        } catch(Throwable objError) {
            System.out.println("EpsonFoldersAction::" + objError.getMessage());
            // Catching Throwable also wraps Error subclasses. The message passed on may be null if
            // the original had none.
            throw new NonfatalInstallException(objError.getMessage());
        }
    }

    /**
     * call native interface to delete Epson folders
     */
    public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException {
        m_objUninstallerProxy = uninstallerproxy;
        try {
            // Mirrors install: false is only logged, and anything thrown becomes a nonfatal
            // exception.
            if(NativeInterface.deleteEpsonFolders()) {
                System.out.println("EpsonFoldersAction:: Epson folders deleted");
            } else {
                System.out.println("EpsonFoldersAction:: Error deleting Epson folders");
            }
        } catch(Throwable objError) {
            System.out.println("EpsonFoldersAction::" + objError.getMessage());
            throw new NonfatalInstallException(objError.getMessage());
        }
    }

    /**
     * Status Message of Installing
     * @return status message of installing
     */
    public String getInstallStatusMessage() {
        return "Installing specific folders";
    }

    /**
     * Status message of UninstalLing
     * @return status mesasge of uninstalling
     */
    public String getUninstallStatusMessage() {
        return "Uninstalling specific folders";
    }
}
