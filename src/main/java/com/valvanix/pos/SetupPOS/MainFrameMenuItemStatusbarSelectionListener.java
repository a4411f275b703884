/*
 * Shows or hides the status bar to match the Statusbar menu item's check state.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemStatusbarSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameMenuItemStatusbarSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void widgetSelected(SelectionEvent e) {
		if (this.mainFrame.m_objMenuItemStatusbar.getSelection()) {
			this.mainFrame.setStatusbar(true);
		} else {
			this.mainFrame.setStatusbar(false);
		}
		// Relayouts the shell so the other controls take or give back the status bar's space.
		this.mainFrame.m_objShell.layout();
	}
}
