/*
 * Shows the UIObject named by the action's id, resolved through the parent's ID manager.
 */
package com.valvanix.pos.SetupPOS.dynamic.action;

import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

public class ActionShow extends Action {

	public void execute() throws SetupPOSException {
		UIObject object = getObject();

		object.show();
	}

}
