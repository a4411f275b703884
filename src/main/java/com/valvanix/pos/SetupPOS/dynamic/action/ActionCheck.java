/*
 * Checks the UIObject whose ID matches the action's id, resolved through the parent each time.
 */
package com.valvanix.pos.SetupPOS.dynamic.action;

import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

public class ActionCheck extends Action {

	public void execute() throws SetupPOSException {
		UIObject object = getObject();
		
		object.check();
	}

}
