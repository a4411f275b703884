/*
 * Defines the shared base for actions read from XML elements: setAttributes takes the trigger type
 * and target id from the attributes, add records the enclosing UIParent, and each subclass
 * supplies execute to act on the target. Subclasses reach their target through getObject, which
 * resolves the id through the parent's ID manager. The parent must therefore have been added
 * before execute runs, or getObject throws.
 */
package com.valvanix.pos.SetupPOS.dynamic.action;

import com.valvanix.pos.SetupPOS.dynamic.Element;
import com.valvanix.pos.SetupPOS.dynamic.UIParent;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.xml.sax.Attributes;

public abstract class Action implements Element {

	/** 0 */
	public static final int ACTION_ON_ENTRY = 0;

	/** 1 */
	public static final int ACTION_ON_CHANGE = 1;

	/** 2 */
	public static final int ACTION_ON_EXIT = 2;

	/**
	 * Stays -1 when no type attribute is given, which matches none of the three constants.
	 */
	private int m_iType = -1;

	/** Parent UIParent */
	protected UIParent m_objUIParent = null;

	/**
	 * Empty until an id attribute is given; getObject passes this value to the ID manager as it
	 * stands.
	 */
	protected String m_strID = "";

	public void add(Element element) {
		// Other elements are ignored here, and a later UIParent replaces an earlier one.
		if (element instanceof UIParent) {
			m_objUIParent = (UIParent) element;
		}

	}

	/**
	 * @throws SetupPOSException
	 */
	public abstract void execute() throws SetupPOSException;

	/**
	 * Looks up the <code>UIObject</code> with this action's ID in the parent.
	 * 
	 * @return UIObject
	 * @throws SetupPOSException if there is no parent
	 */
	protected UIObject getObject() throws SetupPOSException {
		if (m_objUIParent == null) {
			throw new SetupPOSException("UIParent is null.");
		}

		return m_objUIParent.getIDManager().getUIObject(m_strID);
	}

	/**
	 * Returns the type.
	 * 
	 * @return int
	 */
	public int getType() {
		return m_iType;
	}

	public void setAttributes(Attributes attrs) throws SetupPOSException {
		String type = attrs.getValue("type");

		// An absent type attribute is allowed and leaves the type unchanged.
		if (type != null) {
			if ("onEntry".equals(type)) {
				m_iType = ACTION_ON_ENTRY;
			} else if ("onChange".equals(type)) {
				m_iType = ACTION_ON_CHANGE;

			} else if ("onExit".equals(type)) {
				m_iType = ACTION_ON_EXIT;
			} else {
				// Matching is case sensitive, so a value such as "OnEntry" is rejected here.
				throw new SetupPOSException(
						"Invalid action type found - " + type);
			}
		}

		String id = attrs.getValue("id");

		if (id != null) {
			m_strID = (id);
		}
	}

	/*
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String name = this.getClass().getName();
		// Keeps the simple class name, e.g. "ActionShow" from its full name; a class in no package
		// gives lastIndexOf -1 and so starts at index 0.
		name = name.substring(name.lastIndexOf('.') + 1);

		String type;

		switch (m_iType) {
		case ACTION_ON_ENTRY:
			type = ("onEntry");
			break;
		case ACTION_ON_CHANGE:
			type = ("onChange");
			break;
		case ACTION_ON_EXIT:
			type = ("onExit");
			break;
		default:
			// Any type not set by setAttributes prints as -1.
			type = Integer.toString(-1);
		}

		StringBuffer buffer = new StringBuffer(100);

		buffer.append("Action(");
		buffer.append(name);
		buffer.append(", Type=");
		buffer.append(type);
		buffer.append(", ID=");
		buffer.append(m_strID);
		buffer.append(")");

		return buffer.toString();
	}

}
