package com.valvanix.pos.SetupPOS.dynamic.action;

import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.xml.sax.Attributes;

/**
 * Removes the entry given by the value attribute from the UIObject named by id.
 */
public class ActionRemove extends Action {

	/**
	 * Without a value attribute, an empty string is passed to remove.
	 */
	private String m_strValue = "";

	/**
	 * @see com.valvanix.pos.SetupPOS.dynamic.action.Action#execute()
	 */
	public void execute() throws SetupPOSException {
		UIObject uiObject = getObject();

		uiObject.remove(m_strValue);
	}

	/**
	 * @see com.valvanix.pos.SetupPOS.dynamic.action.Action#setAttributes(org.xml.sax.Attributes)
	 */
	public void setAttributes(Attributes attrs) throws SetupPOSException {
		super.setAttributes(attrs);

		String value = attrs.getValue("value");

		if (value != null) {
			m_strValue = value;
		}
	}

	/**
	 * Returns the UIObject ID that this item will be removed from.
	 * 
	 * @return String
	 */
	public String getUIObjectID() {
		return m_strID;
	}

	/**
	 * Returns the item to be removed from the <code>UIObject</code>.
	 * 
	 * @return String
	 */
	public String getRemoveItem() {
		return m_strValue;
	}
}
