/*
 * Binds the Delete menu item to the MainFrame passed in at construction, so every selection of it
 * runs deleteJposEntry there and never reads the event.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemDeleteSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameMenuItemDeleteSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Selection handler; the delete behaviour is in MainFrame.deleteJposEntry.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.deleteJposEntry();
	}
}
