/*
 * Holds the class names that BarCodeControlFactory needs to build a barcode command creator, plus
 * two matching Assem name fields. Each field starts as an empty string and every setter turns null
 * into an empty string, so the getters never return null.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

public class BarCodeNameStruct
{
	/**
	 * BarCodeControlFactory loads and constructs this creator class with the struct itself, and
	 * only checks that the factory class name can be loaded.
	 */
	private String m_strCreateBarCodeClassName = "";
	private String m_strCreateBarCodeClassNameAssem = "";
	private String m_strCommandFactoryClassName = "";
	private String m_strCommandFactoryClassAssemName = "";


	public String getCreateBarCodeClassName()
	{
		return m_strCreateBarCodeClassName ;
	}

	public void setCreateBarCodeClassName(String strCreateBarCodeClassName)
	{
		if(strCreateBarCodeClassName == null)
			strCreateBarCodeClassName = "";
			
		this.m_strCreateBarCodeClassName = strCreateBarCodeClassName;
	}

	public String getCreateBarCodeClassAssemName()
	{
		return m_strCreateBarCodeClassNameAssem;
	}

	public void setCreateBarCodeClassAssemName(
		String strCreateBarCodeClassNameAssem)
	{
		if(strCreateBarCodeClassNameAssem == null)
			strCreateBarCodeClassNameAssem = "";

		this.m_strCreateBarCodeClassNameAssem = strCreateBarCodeClassNameAssem;
	}

	public String getCommandFactoryClassName()
	{
		return m_strCommandFactoryClassName;
	}

	public void setCommandFactoryClassName(
		String strCommandFactoryClassName)
	{
		if(strCommandFactoryClassName == null)
			strCommandFactoryClassName = "";

		this.m_strCommandFactoryClassName = strCommandFactoryClassName;
	}

	public String getCommandFactoryClassAssemName()
	{
		return m_strCommandFactoryClassAssemName;
	}

	public void setCommandFactoryClassAssemName(
		String strCommandFactoryClassAssemName)
	{
		if(strCommandFactoryClassAssemName == null)
			strCommandFactoryClassAssemName = "";

		this.m_strCommandFactoryClassAssemName = strCommandFactoryClassAssemName;
	}

}
