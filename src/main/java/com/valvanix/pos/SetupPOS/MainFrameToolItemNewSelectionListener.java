/*
 * Binds the toolbar's New button to the MainFrame passed in at construction, so every selection of
 * it runs newFile there without reading the event.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameToolItemNewSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameToolItemNewSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Selection handler; the new-file behaviour is in MainFrame.newFile.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.newFile();
	}
}
