package com.valvanix.uposcommon.util;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.loader.JposServiceLoader;

/**
 * Gives a device service access to its entry of the UPOS configuration (jpos.xml),
 * read through the JavaPOS service loader's entry registry.
 */
public class UPOSEntry {

	/** The entry read by createEntry */
	private JposEntry m_objEntry = null;

	/**
	 * Reads the entry of a logical device name from the registry.
	 *
	 * @param strLogicalName logical device name
	 * @throws IllegalParameterException when the name is empty or has no entry
	 */
	public void createEntry(String strLogicalName) throws IllegalParameterException {
		if (strLogicalName == null || strLogicalName.equals("")) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "strLogicalName");
		}
		JposEntryRegistry objRegistry = JposServiceLoader.getManager().getEntryRegistry();
		if (!objRegistry.hasJposEntry(strLogicalName)) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, strLogicalName);
		}
		m_objEntry = objRegistry.getJposEntry(strLogicalName);
	}

	/**
	 * Returns the value of a key.
	 *
	 * @throws UPOSEntryException when no entry is read or the key is not in it
	 */
	protected Object getValue(String strKey) throws UPOSEntryException {
		if (m_objEntry == null || strKey == null || !m_objEntry.hasPropertyWithName(strKey)) {
			throw new UPOSEntryException("No entry value: " + strKey);
		}
		return m_objEntry.getPropertyValue(strKey);
	}

	public String getStringValue(String strKey) throws UPOSEntryException {
		return getValue(strKey).toString();
	}

	public int getIntValue(String strKey) throws UPOSEntryException {
		Object objValue = getValue(strKey);
		if (objValue instanceof Number) {
			return ((Number) objValue).intValue();
		}
		try {
			return Integer.parseInt(objValue.toString().trim());
		} catch (NumberFormatException e) {
			throw new UPOSEntryException("Not an int: " + strKey);
		}
	}

	public long getLongValue(String strKey) throws UPOSEntryException {
		Object objValue = getValue(strKey);
		if (objValue instanceof Number) {
			return ((Number) objValue).longValue();
		}
		try {
			return Long.parseLong(objValue.toString().trim());
		} catch (NumberFormatException e) {
			throw new UPOSEntryException("Not a long: " + strKey);
		}
	}

	public short getShortValue(String strKey) throws UPOSEntryException {
		Object objValue = getValue(strKey);
		if (objValue instanceof Number) {
			return ((Number) objValue).shortValue();
		}
		try {
			return Short.parseShort(objValue.toString().trim());
		} catch (NumberFormatException e) {
			throw new UPOSEntryException("Not a short: " + strKey);
		}
	}

	public boolean getBooleanValue(String strKey) throws UPOSEntryException {
		Object objValue = getValue(strKey);
		if (objValue instanceof Boolean) {
			return ((Boolean) objValue).booleanValue();
		}
		String strValue = objValue.toString().trim();
		if (strValue.equalsIgnoreCase("true")) {
			return true;
		}
		if (strValue.equalsIgnoreCase("false")) {
			return false;
		}
		throw new UPOSEntryException("Not a boolean: " + strKey);
	}

	public char getCharValue(String strKey) throws UPOSEntryException {
		Object objValue = getValue(strKey);
		if (objValue instanceof Character) {
			return ((Character) objValue).charValue();
		}
		String strValue = objValue.toString();
		if (strValue.length() != 1) {
			throw new UPOSEntryException("Not a char: " + strKey);
		}
		return strValue.charAt(0);
	}
}
