/*
 * Shows the File menu's localized hint in the status bar while the menu is open, and a single
 * space once it closes.
 */
package com.valvanix.pos.SetupPOS;

import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;

class MainFrameFileMenuListener extends MenuAdapter {
	private final MainFrame mainFrame;

	MainFrameFileMenuListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void menuShown(MenuEvent e) {
		try {
			this.mainFrame.setStatusBarText(this.mainFrame.m_objLocalize.getString("FileMenuStatusBarInfo"));
		} catch (SetupPOSException e1) {
			// A missing hint key is only logged, leaving the status bar text unchanged.
			Log.warn(e1);
		}
	}

	public void menuHidden(MenuEvent e) {
		this.mainFrame.setStatusBarText(" ");
	}
}
