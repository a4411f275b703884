package com.valvanix.pos.SetupPOS.dynamic.action;

import com.valvanix.pos.SetupPOS.dynamic.Element;
import com.valvanix.pos.SetupPOS.dynamic.data.Item;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.ArrayList;

/**
 * Adds the collected Items to the target UIObject in the order they were added, then refreshes it.
 */
public class ActionAdd extends Action {

	private final ArrayList m_listOfItems = new ArrayList();

	public void add(Element element) {
		super.add(element);

		if (element instanceof Item) {
			m_listOfItems.add(element);
		}

	}

	public void execute() throws SetupPOSException {
		UIObject object = getObject();

		for (int i = 0; i < m_listOfItems.size(); i++) {
			object.add((Item) m_listOfItems.get(i));
		}

		// The refresh runs once after all adds, even when there are no items.
		object.refresh();
	}

	/**
	 * Returns the UIObject ID that this item will be added to.
	 * 
	 * @return String
	 */
	public String getUIObjectID() {
		return m_strID;
	}

	/**
	 * Returns the list of items to be added.
	 * 
	 * @return ArrayList
	 */
	public ArrayList getListAddedItems() {
		// Returns the live list, so a caller's changes affect later execute calls.
		return m_listOfItems;
	}

}
