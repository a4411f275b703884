package com.zerog.ia.api.pub;

import java.util.Map;

/**
 * Stand-in for the installer builder's InstallerProxy: what a custom action sees of the installer
 * while it installs, the installer variables (getVariable, setVariable, substitute).
 */
public class InstallerProxy extends InstallerVariables
{
	public InstallerProxy(Map<String, Object> mapVariables)
	{
		super(mapVariables);
	}
}
