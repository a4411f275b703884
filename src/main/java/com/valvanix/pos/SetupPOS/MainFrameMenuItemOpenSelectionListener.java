/*
 * Binds the Open menu item to the MainFrame passed in at construction, so every selection of it
 * runs openFile there and never reads the event.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemOpenSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameMenuItemOpenSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Selection handler; the open-file behaviour is in MainFrame.openFile.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.openFile();
	}
}
