package com.zerog.ia.api.pub;

import java.util.Vector;

/**
 * Stand-in for the installer builder's InstallerResources service: the Java VMs the installer
 * knows, its bundled JRE and the VM the installed program is to use. The host
 * (installer.example.ExampleHost) implements it.
 */
public interface InstallerResources
{
	/** How a JRE is bundled with the installer; 0 when none is. */
	int getBundledJREStatus();

	void installBundledJRE(boolean bWait) throws CannotInstallJREException;

	/** Paths of java executables found on the system. */
	Vector getJavaVMList(boolean bFirst, boolean bSecond, boolean bThird);

	void setJavaVM(String strJavaExecutable);
}
