/*
 * Binds the toolbar's Add button to the MainFrame passed in at construction, so every selection of
 * it runs addJposEntry there without reading the event.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameToolItemAddSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameToolItemAddSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Selection handler; the add behaviour is in MainFrame.addJposEntry.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.addJposEntry();
	}
}
