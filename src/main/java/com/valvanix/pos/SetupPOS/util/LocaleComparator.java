package com.valvanix.pos.SetupPOS.util;

import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders locale strings ("en", "en_US", "" for none) by how close they are to a reference locale,
 * by default the Config.Locale of SetupPOS.properties: the same language and country first, then
 * the same language, then no locale at all, then every other one.
 */
public class LocaleComparator implements Comparator
{
	private final Locale m_objLocale;

	public LocaleComparator()
	{
		this(currentLocale());
	}

	public LocaleComparator(Locale objLocale)
	{
		m_objLocale = objLocale;
	}

	public int compare(Object obj1, Object obj2)
	{
		return rank((String)obj1) - rank((String)obj2);
	}

	private int rank(String strLocale)
	{
		if (strLocale == null || strLocale.length() == 0)
		{
			return 2;
		}
		Locale objLocale = toLocale(strLocale);
		if (!objLocale.getLanguage().equals(m_objLocale.getLanguage()))
		{
			return 3;
		}
		return objLocale.getCountry().equals(m_objLocale.getCountry()) ? 0 : 1;
	}

	/** "en_US" or "en-US" as a Locale. */
	public static Locale toLocale(String strLocale)
	{
		String[] astrParts = strLocale.replace('-', '_').split("_", 3);
		if (astrParts.length == 1)
		{
			return new Locale(astrParts[0]);
		}
		if (astrParts.length == 2)
		{
			return new Locale(astrParts[0], astrParts[1]);
		}
		return new Locale(astrParts[0], astrParts[1], astrParts[2]);
	}

	/** The Config.Locale of SetupPOS.properties. */
	public static Locale currentLocale()
	{
		SetupPOSProps objProps = SetupPOSProps.getInstance();
		try
		{
			return toLocale(objProps.getString(SetupPOSProps.LOCALE));
		}
		catch (SetupPOSException e)
		{
			Log.warn(e);
			return Locale.getDefault();
		}
		finally
		{
			objProps.release();
		}
	}
}
