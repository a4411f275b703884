/*
 * Binds the Save As menu item to the MainFrame passed in at construction, so every selection of it
 * runs saveAs there and never reads the event.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemSaveAsSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameMenuItemSaveAsSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Selection handler; the save-as behaviour is in MainFrame.saveAs.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.saveAs();
	}
}
