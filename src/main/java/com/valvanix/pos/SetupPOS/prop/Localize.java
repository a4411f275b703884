package com.valvanix.pos.SetupPOS.prop;

import com.valvanix.pos.SetupPOS.util.JarHelper;
import com.valvanix.pos.SetupPOS.util.LocaleComparator;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * The UI strings, a reference-counted singleton like SetupPOSProps: every getInstance() needs its
 * release(). The strings are read from the SetupRES archive (Location.SetupRES), entry
 * SetupRES/Localize_&lt;locale&gt;.properties for the Config.Locale, falling back to the language and then
 * to English.
 */
public class Localize
{
	static final String PREFIX = "SetupRES/Localize_";
	static final String SUFFIX = ".properties";

	private static Localize m_objSingleton = null;

	private int m_iReferenceCount = 0;
	private Properties m_objStrings = new Properties();

	private Localize()
	{
		refresh();
	}

	public static Localize getInstance()
	{
		if (m_objSingleton == null)
		{
			m_objSingleton = new Localize();
		}
		m_objSingleton.m_iReferenceCount++;
		return m_objSingleton;
	}

	public void release()
	{
		if (m_iReferenceCount > 0)
		{
			m_iReferenceCount--;
		}
		if (m_iReferenceCount == 0)
		{
			m_objStrings.clear();
			m_objSingleton = null;
		}
	}

	public String getString(String strKey) throws SetupPOSException
	{
		String strValue = m_objStrings.getProperty(strKey);
		if (strValue == null)
		{
			throw new SetupPOSException("Key '" + strKey + "' not found in the localization");
		}
		return strValue;
	}

	/** Reloads the strings for the current Config.Locale. */
	public void refresh()
	{
		Locale objLocale = LocaleComparator.currentLocale();
		String[] astrNames = { "en", objLocale.getLanguage(), objLocale.getLanguage() + "_" + objLocale.getCountry() };
		Properties objStrings = new Properties();
		SetupPOSProps objProps = SetupPOSProps.getInstance();
		JarHelper objJarHelper = null;
		try
		{
			objJarHelper = objProps.getJarHelper(SetupPOSProps.RESOURCE);
			// English first, so a string missing in the locale's file stays English.
			for (int i = 0; i < astrNames.length; i++)
			{
				if (i > 0 && astrNames[i].equals(astrNames[i - 1]))
				{
					continue;
				}
				try (InputStream in = objJarHelper.getEntryInputStream(PREFIX + astrNames[i] + SUFFIX))
				{
					objStrings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				}
				catch (SetupPOSException e)
				{
					if (i == 0)
					{
						Log.error(e.getMessage());
					}
				}
			}
		}
		catch (SetupPOSException | IOException e)
		{
			Log.error(e.getMessage());
		}
		finally
		{
			if (objJarHelper != null)
			{
				objProps.free(objJarHelper);
			}
			objProps.release();
		}
		m_objStrings = objStrings;
	}

	/** The locales the archive holds strings for, the one closest to Config.Locale first. */
	public static String[] getLocaleList()
	{
		List objLocales = new ArrayList();
		SetupPOSProps objProps = SetupPOSProps.getInstance();
		JarHelper objJarHelper = null;
		try
		{
			objJarHelper = objProps.getJarHelper(SetupPOSProps.RESOURCE);
			String[] astrEntries = objJarHelper.getEntryNames(PREFIX);
			for (int i = 0; i < astrEntries.length; i++)
			{
				if (astrEntries[i].endsWith(SUFFIX))
				{
					objLocales.add(astrEntries[i].substring(PREFIX.length(), astrEntries[i].length() - SUFFIX.length()));
				}
			}
		}
		catch (SetupPOSException e)
		{
			Log.error(e.getMessage());
		}
		finally
		{
			if (objJarHelper != null)
			{
				objProps.free(objJarHelper);
			}
			objProps.release();
		}
		Collections.sort(objLocales);
		// A stable sort keeps the names in order within the same closeness.
		Collections.sort(objLocales, new LocaleComparator());
		return (String[])objLocales.toArray(new String[0]);
	}
}
