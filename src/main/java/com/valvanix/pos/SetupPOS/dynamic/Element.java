package com.valvanix.pos.SetupPOS.dynamic;

import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.xml.sax.Attributes;

/**
 * Interface implemented by Element objects.
 * <br>Used by UIFactory to create Element objects based on xml tag
 */
public interface Element {

	/**
	 * Adds an element to this element
	 */
	public void add(Element objElement) throws SetupPOSException;	
	
	/**
 	* Sets attributes to current DynamicUIElement based on xml tag attributes
 	* @param objAttributes xml tag attributes
 	* @throws SetupPOSException : if failure to set attributes to current DynamicUIElement
 		*/
	public void setAttributes(Attributes objAttributes) throws SetupPOSException;
	
}
