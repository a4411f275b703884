package com.valvanix.pos.SetupPOS.dynamic.action;

import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

/**
 * Action that enables an <code>UIObject</code>. The <code>UIObject</code> is
 * specified by the value contained in the <code>id</code> parameter.
 * 
 * @see UIObject
 * @see UIObject#enable()
 */
public class ActionEnable extends Action  {

	/**
	 * getObject throws SetupPOSException before enable is reached if no UIParent was added.
	 */
	public void execute() throws SetupPOSException {
		UIObject object = getObject();
		
		object.enable();
	}

}
