/*
 * Binds the Save menu item to the MainFrame passed in at construction, so every selection of it
 * runs save there and never reads the event.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemSaveSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameMenuItemSaveSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Selection handler; the save behaviour is in MainFrame.save.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.save();
	}
}
