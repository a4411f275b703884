/*
 * Disables the UIObject named by the action's id; getObject throws SetupPOSException if no
 * UIParent has been added yet.
 */
package com.valvanix.pos.SetupPOS.dynamic.action;

import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

public class ActionDisable extends Action {

	/**
	 * @see com.valvanix.pos.SetupPOS.dynamic.action.Action#execute()
	 */
	public void execute() throws SetupPOSException {
		UIObject object = getObject();
		
		object.disable();
	}

}
