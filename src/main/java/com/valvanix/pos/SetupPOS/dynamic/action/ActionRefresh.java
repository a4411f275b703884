/*
 * Calls refresh on the UIObject that the parent's ID manager returns for this action's id, each
 * time execute runs.
 */
package com.valvanix.pos.SetupPOS.dynamic.action;

import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

/**
 * Refreshes the <code>UIObject</code>.
 * 
 * @see UIObject#refresh()
 */
public class ActionRefresh extends Action {

	public void execute() throws SetupPOSException {
		UIObject object = getObject();

		object.refresh();
	}

}
