/*
 * Holds eight class-name strings, grouped as a name and an AssemName for each of four roles: print
 * bitmap, set bitmap, command factory and check image file. Every setter replaces null with an
 * empty string, and every field starts empty, so the getters never return null.
 */
package com.valvanix.upos.pntr.image;

import com.valvanix.uposcommon.util.CommonStruct;

public class ImageClassNameStruct extends CommonStruct
{
	/**
	 * The default is an empty string, so an unset name and one set to null look the same to
	 * callers.
	 */
	private String m_strPrintBitmapClassName = "";

	private String m_strPrintBitmapClassAssemName = "";

	private String m_strSetBitmapClassName = "";

	private String m_strSetBitmapClassAssemName = "";

	private String m_strCommandFactoryClassName = "";

	private String m_strCommandFactoryClassAssemName = "";

	private String m_strCheckImageFileClassName = "";

	private String m_strCheckImageFileClassAssemName = "";

	public String getPrintBitmapClassName()
	{
		return m_strPrintBitmapClassName;
	}

	/**
	 * Callers can test for an empty string without checking for null; every setter below follows
	 * the same rule.
	 */
	public void setPrintBitmapClassName(String value)
	{
		if (value == null)
		{
			value = "";
		}

		m_strPrintBitmapClassName = value;
	}

	public String getPrintBitmapClassAssemName()
	{
		return m_strPrintBitmapClassAssemName;
	}

	public void setPrintBitmapClassAssemName(String value)
	{
		if (value == null)
		{
			value = "";
		}

		m_strPrintBitmapClassAssemName = value;
	}

	public String getSetBitmapClassName()
	{
		return m_strSetBitmapClassName;
	}

	public void setSetBitmapClassName(String value)
	{
		if (value == null)
		{
			value = "";
		}

		m_strSetBitmapClassName = value;
	}

	public String getSetBitmapClassAssemName()
	{
		return m_strSetBitmapClassAssemName;
	}

	public void setSetBitmapClassAssemName(String value)
	{
		if (value == null)
		{
			value = "";
		}

		m_strSetBitmapClassAssemName = value;
	}

	public String getCommandFactoryClassName()
	{
		return m_strCommandFactoryClassName;
	}

	public void setCommandFactoryClassName(String value)
	{
		if (value == null)
		{
			value = "";
		}

		m_strCommandFactoryClassName = value;
	}

	public String getCommandFactoryClassAssemName()
	{
		return m_strCommandFactoryClassAssemName;
	}

	public void setCommandFactoryClassAssemName(String value)
	{
		if (value == null)
		{
			value = "";
		}

		m_strCommandFactoryClassAssemName = value;
	}

	public String getCheckImageFileClassName()
	{
		return m_strCheckImageFileClassName;
	}

	public void setCheckImageFileClassName(String value)
	{
		if (value == null)
		{
			value = "";
		}

		m_strCheckImageFileClassName = value;
	}

	public String getCheckImageFileClassAssemName()
	{
		return m_strCheckImageFileClassAssemName;
	}

	/**
	 * The last setter follows the same rule of turning null into an empty string.
	 */
	public void setCheckImageFileClassAssemName(String value)
	{
		if (value == null)
		{
			value = "";
		}

		m_strCheckImageFileClassAssemName = value;
	}
}
