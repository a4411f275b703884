package com.zerog.ia.api.pub;

import java.util.Map;

/**
 * Stand-in for the installer builder's CustomCodePanelProxy: what a custom panel sees of the
 * installer, the installer variables, the installer's services (GUIAccess, InstallerResources,
 * SimpleRegistryManager) looked up by class, its custom-code texts and the end of the install.
 */
public class CustomCodePanelProxy extends InstallerVariables
{
	private final Object[] m_arrServices;
	private final Map<String, String> m_mapTexts;

	public CustomCodePanelProxy(Map<String, Object> mapVariables, Map<String, String> mapTexts, Object... arrServices)
	{
		super(mapVariables);
		m_mapTexts = mapTexts;
		m_arrServices = arrServices;
	}

	/** The first service the host offers that is of the class, null when there is none. */
	public Object getService(Class objClass)
	{
		for (Object objService : m_arrServices)
		{
			if (objClass.isInstance(objService))
			{
				return objService;
			}
		}
		return null;
	}

	/** The installer's custom-code text under the key, null when it has none. */
	public String getValue(String strKey)
	{
		return m_mapTexts.get(strKey);
	}

	/** Ends the installer with the exit status. */
	public void abortInstallation(int iStatus)
	{
		System.exit(iStatus);
	}
}
