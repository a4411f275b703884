/*
 * Holds four class-name strings: a barcode creator name and a command factory name, each with a
 * companion assem name. DoubleResolutionBarCodeCommandCreator hands this struct to its superclass
 * constructor. Every field starts as an empty string and every setter turns null into an empty
 * string, so the getters never return null and callers can test for emptiness instead of null.
 */
package com.valvanix.upos.pntr.barcode;

public class BarCodeNameStruct
{
	private	String			m_strCreateBarCodeClassName;
	private	String			m_strCreateBarCodeClassNameAssem;
	private	String			m_strCommandFactoryClassName;
	private	String			m_strCommandFactoryClassAssemName;

	public BarCodeNameStruct()
	{
		// An empty string, not null, marks a name that has not been set.
		m_strCreateBarCodeClassName			= "";
		m_strCreateBarCodeClassNameAssem	= "";
		m_strCommandFactoryClassName		= "";
		m_strCommandFactoryClassAssemName	= "";
	}
	/**
	 * @return the m_strCreateBarCodeClassName
	 */
	public String getCreateBarCodeClassName()
	{
		return m_strCreateBarCodeClassName;
	}
	/**
	 * @param m_strCreateBarCodeClassName the m_strCreateBarCodeClassName to set
	 */
	public void setCreateBarCodeClassName(String m_strCreateBarCodeClassName)
	{
		// The parameter shadows the field and is reassigned here before the store, which keeps
		// null out of the field; the other three setters repeat this pattern.
		if(m_strCreateBarCodeClassName == null)
		{
			m_strCreateBarCodeClassName = "";
		}
		// The this prefix is required because the parameter has the field's name; without it the
		// assignment would only change the parameter.
		this.m_strCreateBarCodeClassName = m_strCreateBarCodeClassName;
	}
	/**
	 * @return the m_strCreateBarCodeClassNameAssem
	 */
	public String getCreateBarCodeClassAssemName()
	{
		return m_strCreateBarCodeClassNameAssem;
	}
	/**
	 * @param m_strCreateBarCodeClassNameAssem the m_strCreateBarCodeClassNameAssem to set
	 */
	public void setCreateBarCodeClassAssemName(String m_strCreateBarCodeClassNameAssem)
	{
		if(m_strCreateBarCodeClassNameAssem == null)
		{
			m_strCreateBarCodeClassNameAssem = "";
		}
		this.m_strCreateBarCodeClassNameAssem = m_strCreateBarCodeClassNameAssem;
	}
	/**
	 * @return the m_strCommandFactoryClassName
	 */
	public String getCommandFactoryClassName()
	{
		return m_strCommandFactoryClassName;
	}
	/**
	 * @param m_strCommandFactoryClassName the m_strCommandFactoryClassName to set
	 */
	public void setCommandFactoryClassName(String m_strCommandFactoryClassName)
	{
		if(m_strCommandFactoryClassName == null)
		{
			m_strCommandFactoryClassName = "";
		}
		this.m_strCommandFactoryClassName = m_strCommandFactoryClassName;
	}
	/**
	 * @return the m_strCommandFactoryClassAssemName
	 */
	public String getCommandFactoryClassAssemName()
	{
		return m_strCommandFactoryClassAssemName;
	}
	/**
	 * @param m_strCommandFactoryClassAssemName the m_strCommandFactoryClassAssemName to set
	 */
	public void setCommandFactoryClassAssemName(String m_strCommandFactoryClassAssemName)
	{
		if(m_strCommandFactoryClassAssemName == null)
		{
			m_strCommandFactoryClassAssemName = "";
		}
		this.m_strCommandFactoryClassAssemName = m_strCommandFactoryClassAssemName;
	}
}
