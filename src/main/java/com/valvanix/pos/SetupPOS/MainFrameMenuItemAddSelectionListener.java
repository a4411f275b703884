/*
 * Binds the Add menu item to the MainFrame passed in at construction, so every selection of it
 * runs addJposEntry there and never reads the event.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemAddSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameMenuItemAddSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Selection handler; the add behaviour is in MainFrame.addJposEntry.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.addJposEntry();
	}
}
