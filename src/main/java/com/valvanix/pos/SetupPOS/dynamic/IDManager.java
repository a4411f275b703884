package com.valvanix.pos.SetupPOS.dynamic;

import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds all UIObjects for specific tree with ID as the key. Used to facilitate DataBinding functionality between UI objects
 * and data interface objects.
 * HashMap : 
 * 		Key 	: Id attribute of UIObject 
 * 		Value 	: UIObject or class extending UIObject
 */
public class IDManager {

	/**
	 * Maps ID to UIObject. add() keeps both IDs and objects unique.
	 */
	private final Map m_objHashMap = new HashMap();

	/**
	 * Adds an object into IDManager.
	 * 
	 * @param iId object's ID.
	 * @param objUIObject object to be added.
	 * @throws SetupPOSException
	 */
	public void add(final String iId, final UIObject objUIObject) throws SetupPOSException{
		// if key or value already exists, then throw exception
		if (m_objHashMap.containsKey(iId)){
				throw new SetupPOSException("The ID already exists - "+iId);	
		}
		// containsValue() scans every entry, so each add costs time linear in the registry size.
		if (m_objHashMap.containsValue(objUIObject)){
			throw new SetupPOSException("The UIObject already exists - "+objUIObject);	
		}	
		m_objHashMap.put(iId, objUIObject);
	}	
	
	/**
	 * Clears out registry of IDs
	 */
	void clear() {
		m_objHashMap.clear();
	}
	
	/**
	 * Returns true if specific key is registered, else false.
	 * 
	 * @param iId object with specific ID.
	 */
	boolean contains(final String iId){
		return m_objHashMap.containsKey(iId);
	}
	
	/**
	 * Returns true if specific UIObject is registered, else false.
	 * 
	 * @param objUIObject object name.
	 */
	boolean contains(final UIObject objUIObject){
		return m_objHashMap.containsValue(objUIObject);
	}
	
	/**
	 * Returns UIObject from its ID.
	 * 
	 * @param iId object ID.
	 * @return UIObject with the speficied iId.
	 */
	public UIObject getUIObject(final String iId) throws SetupPOSException{
		final Object objObj = m_objHashMap.get(iId);
		// An unknown or null ID throws instead of returning null.
		if (objObj == null){
			throw new SetupPOSException("The UIObject does not exist for the ID - "+iId);
		}
		return (UIObject)objObj;	
	}
	
	/**
	 * Returns true if self contains any UIObjects in registry, otherwise false.
	 */
	boolean isEmpty() {
		return m_objHashMap.isEmpty();
	}
	
	/**
	 * Removes object with specific ID.
	 * 
	 * @param iId object ID.
	 * @throws SetupPOSException
	 */
	public void remove(final String iId) throws SetupPOSException{
		// A null ID is silently ignored, unlike remove(UIObject), which throws on null.
		if (iId != null){
			if (m_objHashMap.remove(iId) == null){
				throw new SetupPOSException("The ID does not exist.");
			}
		}
	}	
	
	/**
	 * Removes object from registry.
	 * 
	 * @param objUIObject object name.
	 * @throws SetupPOSException
	 */
	public void remove(final UIObject objUIObject) throws SetupPOSException{
		if (objUIObject != null && (contains(objUIObject))){
			// Removes by the object's current getID(). If that differs from the key it was added
			// under, this throws even though the object is registered.
			if (m_objHashMap.remove(objUIObject.getID()) == null){
				throw new SetupPOSException("The ID does not exist.");
			}	
		}
		else {
			throw new SetupPOSException("The input parameter is null or does not exist.");
		}
	}	
	
	/**
	 * Returns the size of registry.
	 */
	int size() {
		return m_objHashMap.size();
	}
	
	
	/**
	 * Gets a list of UIObjects from a xml item.
	 * 
	 * @param sSelectedDeviceXMLItem selected device xml item name.
	 */
	public ArrayList getObjectsFromXMLItem(String sSelectedDeviceXMLItem) {
		// HashMap order is unspecified, so the list order is arbitrary. An object whose lookup
		// throws, e.g. a null XML item, is logged and skipped.
		Iterator objHashIterator =  m_objHashMap.values().iterator();
		ArrayList objArrayList = new ArrayList();
		while (objHashIterator.hasNext()) {
			try {
				final UIObject objUIObject = (UIObject)objHashIterator.next();
				if (objUIObject.getXMLItem().equals(sSelectedDeviceXMLItem)) objArrayList.add(objUIObject);
			} catch (Throwable objThrowable) {
				Log.out(objThrowable);
			}
		}		
		return objArrayList;		
	}	
	
	public String toString() {
		StringBuffer objBuffer = new StringBuffer();
		Iterator    objHashmap = m_objHashMap.keySet().iterator();
		while (objHashmap.hasNext()) {
			objBuffer.append((String)objHashmap.next() + ", ");
		}
		String str = objBuffer.toString();
		// Drops the trailing separator; keys a and b give "a, b", and an empty registry lists
		// nothing.
		if (str.lastIndexOf(", ") != -1) {
			str = str.substring(0, str.lastIndexOf(", "));
		}
		return "IDManager(Size = " + m_objHashMap.size() + ") " + "contains the following keys - " + str + ".";
	}
}
