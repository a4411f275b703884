/*
 * Shows or hides the toolbar to match the Toolbar menu item's check state.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemToolbarSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameMenuItemToolbarSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void widgetSelected(SelectionEvent e) {
		if (this.mainFrame.m_objMenuItemToolbar.getSelection()) {
			this.mainFrame.setToolbar(true);
		} else {
			this.mainFrame.setToolbar(false);
		}
		// Relayouts the shell so the other controls take or give back the toolbar's space.
		this.mainFrame.m_objShell.layout();
	}
}
