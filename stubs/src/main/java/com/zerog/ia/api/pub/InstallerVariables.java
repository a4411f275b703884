package com.zerog.ia.api.pub;

import java.io.File;
import java.util.Map;

/**
 * Stand-in (no registry serves the installer builder's API): the installer variables the proxies
 * below share, held in one map by the host (installer.example.InstallerExample). A name is stored
 * without its $ signs, so "$NAME$" and "NAME" are the same variable.
 */
abstract class InstallerVariables
{
	private final Map<String, Object> m_mapVariables;

	InstallerVariables(Map<String, Object> mapVariables)
	{
		m_mapVariables = mapVariables;
	}

	/** The value of the variable, null when it is unset. */
	public Object getVariable(String strName)
	{
		return m_mapVariables.get(name(strName));
	}

	public void setVariable(String strName, Object objValue)
	{
		m_mapVariables.put(name(strName), objValue);
	}

	/**
	 * Replaces each $NAME$ by the variable's value, $/$ by the file separator and $prop.X$ by the
	 * system property X. An unset name gives "". A $ that opens no name stays as it is.
	 */
	public String substitute(String strText)
	{
		if (strText == null)
		{
			return null;
		}
		StringBuilder objOut = new StringBuilder();
		int i = 0;
		while (i < strText.length())
		{
			int iStart = strText.indexOf('$', i);
			int iEnd = iStart < 0 ? -1 : strText.indexOf('$', iStart + 1);
			if (iEnd < 0)
			{
				objOut.append(strText, i, strText.length());
				break;
			}
			String strName = strText.substring(iStart + 1, iEnd);
			if (strName.length() == 0 || !strName.matches("\\S+"))
			{
				objOut.append(strText, i, iStart + 1);
				i = iStart + 1;
				continue;
			}
			objOut.append(strText, i, iStart).append(valueOf(strName));
			i = iEnd + 1;
		}
		return objOut.toString();
	}

	private String valueOf(String strName)
	{
		if (strName.equals("/"))
		{
			return File.separator;
		}
		if (strName.startsWith("prop."))
		{
			return System.getProperty(strName.substring("prop.".length()), "");
		}
		Object objValue = m_mapVariables.get(strName);
		return objValue == null ? "" : objValue.toString();
	}

	private static String name(String strName)
	{
		if (strName.length() > 1 && strName.startsWith("$") && strName.endsWith("$"))
		{
			return strName.substring(1, strName.length() - 1);
		}
		return strName;
	}
}
