package com.valvanix.pos.SetupPOS.dynamic.action;

import com.valvanix.pos.SetupPOS.dynamic.events.PageEvent;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIPage;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.ArrayList;

/**
 * Action that removes the specified <code>UIPage</code> object that was loaded
 * either by default or through the action <code>
 * ActionLoad
 * </code> . When the
 * page is removed, <code>unload()</code> is called informing the page that it
 * is being removed.<br>
 * <br>
 * 
 * <p>
 * Only <code>UIPage</code> objects are removed from the <code>UIParent</code>;
 * any other object named by <code>id</code> is only logged.
 * 
 * @see UIPage#unload()
 * @see ActionLoad
 */
public class ActionUnload extends Action {

	public void execute() throws SetupPOSException {
		UIObject object = getObject();

		if (object instanceof UIPage) {
			ArrayList list = m_objUIParent.getChildren();

			int index = list.indexOf(object);

			// If the page is not a child, no event is fired and nothing is unloaded.
			if (index == -1) {
				Log.warn("Unable to remove item as it does not exist in UIParent - " + object);
				return;
			}

			// The event is fired while the page is still in the list, so listeners see it at the
			// given index.
			PageEvent event = new PageEvent(m_objUIParent);
			event.setEvent(1);
			event.setIndex(index);

			m_objUIParent.firePageEvent(event);

			// Removal and unload happen only after the listeners have run.
			list.remove(object);
			object.unload();
		} else {
			Log.warn("UIObject being unloaded is not UIPage. ID = " + m_strID);
		}
	}
}
