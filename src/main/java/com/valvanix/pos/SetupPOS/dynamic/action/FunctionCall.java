/*
 * Runs a method chosen by name in the XML: setAttributes records className and functionName, add
 * collects Param children in the order they arrive, and execute loads the class reflectively,
 * creates an instance and calls the named method with every collected Param as one Param[]
 * argument. Failures from the reflection steps surface as SetupPOSException.
 */
package com.valvanix.pos.SetupPOS.dynamic.action;

import com.valvanix.pos.SetupPOS.dynamic.Element;
import com.valvanix.pos.SetupPOS.dynamic.data.Param;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.xml.sax.Attributes;

public class FunctionCall extends Action {

	private static final String PACKAGE_DYNAMIC_FUNCTIONCALL = "com.valvanix.pos.SetupPOS.dynamic.util";

	private final ArrayList m_ArrayList = new ArrayList();

	private String m_strClassName = "";

	private String m_strFunctionName = "";

	public void add(Element element) {
		super.add(element);

		if (element instanceof Param) {
			m_ArrayList.add(element);
		}
	}

	public void execute() throws SetupPOSException {

		// only classes from the dynamic util package may be invoked
		if (m_strClassName.startsWith(PACKAGE_DYNAMIC_FUNCTIONCALL) == false) {
			throw new SetupPOSException(
					"Invalid function call. The class being called is - "
							+ m_strClassName);
		}

		try {
			Class theClass = Class.forName(m_strClassName);

			// Only a public method whose single parameter is Param[] matches; any other signature
			// ends in NoSuchMethodException.
			Method m = theClass.getMethod(m_strFunctionName, new Class[] { Param[].class });

			// The array is sized to the list, so toArray fills it in place; with no Param children
			// the method receives an empty array.
			Param[] params = new Param[m_ArrayList.size()];
			m_ArrayList.toArray(params);

			// Wrapping the array in Object[] passes it as one argument instead of spreading its
			// elements; newInstance needs an accessible no-argument constructor, and a fresh
			// instance is made on every call.
			m.invoke(theClass.newInstance(), new Object[] { params });
		} catch (SecurityException se) {
			// Each caught reflection exception becomes a SetupPOSException holding only that
			// exception's toString text.
			throw new SetupPOSException(se.toString());
		} catch (IllegalArgumentException iae) {
			throw new SetupPOSException(iae.toString());
		} catch (ClassNotFoundException cnfe) {
			throw new SetupPOSException(cnfe.toString());
		} catch (InstantiationException ie) {
			throw new SetupPOSException(ie.toString());
		} catch (IllegalAccessException iae) {
			throw new SetupPOSException(iae.toString());
		} catch (NoSuchMethodException nsme) {
			throw new SetupPOSException(nsme.toString());
		} catch (InvocationTargetException ite) {
			throw new SetupPOSException(ite.toString());
		}
	}

	public void setAttributes(Attributes attrs) throws SetupPOSException {
		super.setAttributes(attrs);

		String className = attrs.getValue("className");

		if (className != null) {
			m_strClassName = className;
		}

		String functionName = attrs.getValue("functionName");

		if (functionName != null) {
			m_strFunctionName = functionName;
		}

	}

}
