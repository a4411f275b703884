package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer builder's CustomCodeAction: an action the installer runs while it
 * installs (install) and the uninstaller while it uninstalls (uninstall); the status messages
 * are shown meanwhile.
 */
public abstract class CustomCodeAction
{
	public abstract void install(InstallerProxy installerProxy) throws InstallException;

	public abstract void uninstall(UninstallerProxy uninstallerProxy) throws InstallException;

	public abstract String getInstallStatusMessage();

	public abstract String getUninstallStatusMessage();
}
