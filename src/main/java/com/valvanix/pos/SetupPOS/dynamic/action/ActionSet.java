/*
 * Passes the value attribute to set on the UIObject named by the action's id; without that
 * attribute, execute passes an empty string.
 */
package com.valvanix.pos.SetupPOS.dynamic.action;

import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.xml.sax.Attributes;

public class ActionSet extends Action {

	private String m_strValue = "";

	public void execute() throws SetupPOSException {
		UIObject object = getObject();

		object.set(m_strValue);
	}

	public void setAttributes(Attributes attrs) throws SetupPOSException {
		super.setAttributes(attrs);

		String value = attrs.getValue("value");

		if (value != null) {
			m_strValue = value;
		}
	}
}
