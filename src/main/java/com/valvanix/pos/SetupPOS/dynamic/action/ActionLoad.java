package com.valvanix.pos.SetupPOS.dynamic.action;

import com.valvanix.pos.SetupPOS.dynamic.DynamicUIParser;
import com.valvanix.pos.SetupPOS.dynamic.events.PageEvent;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.util.JarHelper;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Action that loads the pages of a file into the <code>UIParent</code>. The
 * location sets whether the loaded page is placed before or after the object
 * named by <code>id</code>, and the file name is the file holding the pages to
 * load. Files are read from the <code>SetupXML</code> directory of the jar
 * given by the property <code>Location.SetupXML</code>.
 * <code>after</code> is the default. <br>
 * <br>
 * <b>Valid values for location:</b> <code>before</code> , <code>after</code>
 */
public class ActionLoad extends Action {

	/**
	 * 0 places the loaded page before the id object and 1 places it after. 1 is the default.
	 */
	private int m_iLocation = 1;

	private String m_strFileName = "";

	public void execute() throws SetupPOSException {

		SetupPOSProps props = SetupPOSProps.getInstance();

		JarHelper jar = null;
		InputStream inputStream = null;

		try {
			jar = props.getJarHelper("Location.SetupXML");

			String fileName = "SetupXML/" + m_strFileName;

			inputStream = jar.getEntryInputStream(fileName);

			// The parser adds the pages to the parent. The move below takes the last child to be
			// the new page.
			DynamicUIParser.parse(inputStream, m_objUIParent);

			int index = 0;

			// With no id, or only one child, the page stays last and the event index stays 0.
			if (m_strID.length() > 0) {
				ArrayList list = m_objUIParent.getChildren();

				if (list.size() > 1) {
					index = list.indexOf(getObject());

					// If the id object is not a child, index stays -1 and the event carries -1.
					if (index != -1) {
						if (m_iLocation == 1) {
							index += 1;
						}

						// move the newly parsed (last) page next to the referenced object
						if (index < list.size() - 1) {
							UIObject object = (UIObject) list.get(list.size() - 1);

							list.remove(object);
							list.add(index, object);
						}
					}
				}

			}

			PageEvent event = new PageEvent(m_objUIParent);
			event.setEvent(0);
			event.setIndex(index);

			m_objUIParent.firePageEvent(event);
		} finally {

			// Cleanup runs even if parsing fails. props.release() is called even when getJarHelper
			// throws.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ioe) {
					Log.warn(ioe);
				}

			}

			if (jar != null) {
				props.free(jar);
			}

			props.release();
		}

	}

	public void setAttributes(Attributes attrs) throws SetupPOSException {
		super.setAttributes(attrs);

		String location = attrs.getValue("location");

		if (location != null) {

			if (location.equals("before")) {
				m_iLocation = 0;
			} else if (location.equals("after")) {
				m_iLocation = 1;
			} else {
				// An unknown location keeps the current setting instead of failing.
				Log
						.warn("Invalid location value. Using LOCATION_AFTER as default.");
			}
		}

		String value = attrs.getValue("value");

		if (value != null) {
			// A blank name is only logged, and the earlier file name stays.
			if (value.trim().length() == 0) {
				Log.warn("Invalid file name.");
			} else {
				m_strFileName = value;
			}
		}

	}

}
