package com.zerog.ia.api.pub;

import java.util.Map;

/**
 * Stand-in for the installer builder's UninstallerProxy: what a custom action sees of the
 * uninstaller, the installer variables.
 */
public class UninstallerProxy extends InstallerVariables
{
	public UninstallerProxy(Map<String, Object> mapVariables)
	{
		super(mapVariables);
	}
}
