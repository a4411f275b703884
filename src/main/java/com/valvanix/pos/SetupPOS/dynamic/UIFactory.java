/*
 * Maps short element names, such as "page", "set" or "param", to concrete classes and builds a
 * fresh instance on request, so that a document tree can be filled from names alone. A static
 * initializer loads every mapped class once, through classForName, and stores it in one shared
 * table. After that, getElement only reads the table: it checks the name, creates a new object
 * with the class's no-argument constructor and returns it as an Element. Lookup or creation
 * failures reach callers as SetupPOSException, while a class that cannot be loaded fails during
 * class initialization instead.
 */
package com.valvanix.pos.SetupPOS.dynamic;

import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.Hashtable;

/**
 * <code>UIFactory</code> is a factory that creates <code>Element</code> objects based on current class 
 * mapping to drive a document tree
 *
 */
public class UIFactory 
{

	/**
	 * Keys are element names and values are Class objects. The table is written only in the static
	 * block below and read afterwards by getElement; Hashtable also makes each single get and put
	 * synchronized.
	 */
	private static final Hashtable m_objHashTable = new Hashtable();
	
	/**
	 * Each Class field caches the class loaded for one table entry. The fields have no
	 * initializer, so they are null when the static block runs, and the conditional in each put
	 * loads the class and stores it in both the field and the table.
	 */
	static Class paramClass;
	static Class dataLabelClass;
	static Class dataToolTipClass;
	static Class itemClass;
	
	static Class actionSelectClass;
	static Class actionLoadClass;
	static Class actionUnloadClass;
	static Class functionCallClass;
	
	static Class uiChoiceClass;
	static Class uiPageClass;
	static Class uiPanelClass;
	static Class uiStringClass;
	static Class uiIntegerClass;
	static Class uiByteClass;
	static Class uiCheckBoxClass;
	
	static Class actionCheckClass;
	static Class actionUncheckClass;
	static Class actionHideClass;
	static Class actionSetClass;
	static Class actionShowClass;
	static Class actionEnableClass;
	static Class actionDisableClass;
	static Class actionAddClass;
	static Class actionEmptyClass;
	static Class actionRefreshClass;
	static Class actionRemoveClass;
	
	static Class uiParentClass;
	
	/**
	 * Runs once, when UIFactory is initialized. If any listed class is missing, classForName
	 * throws NoClassDefFoundError here, which stops initialization, so getElement cannot be used
	 * at all. Adding a new element type means adding one put with its name and fully qualified
	 * class name.
	 */
	static 
	{
		// Data
		m_objHashTable.put("param", 		paramClass == null						? paramClass			=classForName("com.valvanix.pos.SetupPOS.dynamic.data.Param")			: paramClass);
		m_objHashTable.put("label", 		dataLabelClass == null					? dataLabelClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.data.DataLabel")		: dataLabelClass);
		m_objHashTable.put("tooltip", 		dataToolTipClass == null				? dataToolTipClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.data.DataToolTip")	: dataToolTipClass);
		m_objHashTable.put("item", 			itemClass == null						? itemClass				=classForName("com.valvanix.pos.SetupPOS.dynamic.data.Item")			: itemClass);
		
		// Actions
		m_objHashTable.put("select", 		actionSelectClass == null				? actionSelectClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.action.ActionSelect")			: actionSelectClass);
		m_objHashTable.put("load", 			actionLoadClass == null					? actionLoadClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.action.ActionLoad")				: actionLoadClass);
		m_objHashTable.put("unload", 		actionUnloadClass == null				? actionUnloadClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.action.ActionUnload")			: actionUnloadClass);
		m_objHashTable.put("functionCall", 	functionCallClass == null				? functionCallClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.action.FunctionCall")			: functionCallClass);
		
		// UIElements
		m_objHashTable.put("choice", 		uiChoiceClass == null					? uiChoiceClass			=classForName("com.valvanix.pos.SetupPOS.dynamic.ui.UIChoice")					: uiChoiceClass);
		
		m_objHashTable.put("page", 			uiPageClass == null						? uiPageClass			=classForName("com.valvanix.pos.SetupPOS.dynamic.ui.UIPage")						: uiPageClass);
		m_objHashTable.put("panel", 		uiPanelClass == null					? uiPanelClass			=classForName("com.valvanix.pos.SetupPOS.dynamic.ui.UIPanel")						: uiPanelClass);
		
		m_objHashTable.put("string", 		uiStringClass == null					? uiStringClass			=classForName("com.valvanix.pos.SetupPOS.dynamic.ui.UIString")					: uiStringClass);
		m_objHashTable.put("integer", 		uiIntegerClass == null					? uiIntegerClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.ui.UIInteger")					: uiIntegerClass);
		m_objHashTable.put("byte", 			uiByteClass == null						? uiByteClass			=classForName("com.valvanix.pos.SetupPOS.dynamic.ui.UIByte")					: uiByteClass);
		m_objHashTable.put("checkbox", 		uiCheckBoxClass == null					? uiCheckBoxClass			=classForName("com.valvanix.pos.SetupPOS.dynamic.ui.UICheckBox")						: uiCheckBoxClass);
		
		m_objHashTable.put("check", 		actionCheckClass == null				? actionCheckClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.action.ActionCheck")			: actionCheckClass);
		m_objHashTable.put("uncheck", 		actionUncheckClass == null				? actionUncheckClass	=classForName("com.valvanix.pos.SetupPOS.dynamic.action.ActionUncheck")		: actionUncheckClass);
		m_objHashTable.put("hide", 			actionHideClass == null					? actionHideClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.action.ActionHide")				: actionHideClass);
		m_objHashTable.put("set", 			actionSetClass == null					? actionSetClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.action.ActionSet")				: actionSetClass);
		m_objHashTable.put("show", 			actionShowClass == null					? actionShowClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.action.ActionShow")			: actionShowClass);
		m_objHashTable.put("enable", 		actionEnableClass == null				? actionEnableClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.action.ActionEnable")		: actionEnableClass);
		m_objHashTable.put("disable", 		actionDisableClass == null				? actionDisableClass	=classForName("com.valvanix.pos.SetupPOS.dynamic.action.ActionDisable")		: actionDisableClass);
		m_objHashTable.put("add", 			actionAddClass == null					? actionAddClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.action.ActionAdd")				: actionAddClass);
		m_objHashTable.put("empty", 		actionEmptyClass == null				? actionEmptyClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.action.ActionEmpty")			: actionEmptyClass);
		m_objHashTable.put("refresh", 		actionRefreshClass == null				? actionRefreshClass	=classForName("com.valvanix.pos.SetupPOS.dynamic.action.ActionRefresh")			: actionRefreshClass);
		m_objHashTable.put("remove", 		actionRemoveClass == null				? actionRemoveClass		=classForName("com.valvanix.pos.SetupPOS.dynamic.action.ActionRemove")			: actionRemoveClass);
		// The root element maps to a class in this package, not in a data, action or ui
		// subpackage.
		m_objHashTable.put("xmlroot", 		uiParentClass == null					? uiParentClass			=classForName("com.valvanix.pos.SetupPOS.dynamic.UIParent")						: uiParentClass);
	}
	
	/**
	 * This method constructs element based on its name
	 * @param name the element name to instanciate
	 * @return An newly constructed object
	 */
	public static Element getElement (String name) throws SetupPOSException
	{
		Element element;
		try
		{
			// Names are matched exactly and with case, so "Page" is rejected even though "page" is
			// mapped. For example, getElement("slider") throws with the message "Class not found -
			// slider".
			if (!m_objHashTable.containsKey(name))
			{
				throw new SetupPOSException ("Class not found - " + name);
			}
			
			// The cast to Class is needed because the table is a raw Hashtable that returns
			// Object.
			Class objClass = (Class)m_objHashTable.get(name);
			// Every call creates a new object, so callers never share instances. The mapped class
			// needs an accessible no-argument constructor, and the result must implement Element
			// for the cast to succeed.
			element = (Element) objClass.newInstance();
		}
		catch (InstantiationException instantiationException)
		{
			// Both reflection failures are turned into SetupPOSException, and only their message
			// text is carried over.
			throw new SetupPOSException (instantiationException.getMessage());
		}
		catch (IllegalAccessException illegalAccessException)
		{
			throw new SetupPOSException (illegalAccessException.getMessage());
		}
		
		// Reached only after successful creation, so the returned element is never null.
		return element;
	}
	
	/**
	 * This method is needed for not being required to try/catch or throw exceptions
	 * @param name Class to retrieve
	 * @return an initialized <code>Class</code>
	 */
	static Class classForName (String name)
	{
		try
		{
			// Loads and initializes the named class with the class loader that loaded UIFactory.
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex)
		{
			// Rethrowing the checked ClassNotFoundException as an Error lets this method be called
			// inside static field expressions without a try/catch block.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
