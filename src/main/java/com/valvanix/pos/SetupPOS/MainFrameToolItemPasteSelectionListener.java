/*
 * Binds the toolbar's Paste button to the MainFrame passed in at construction, so every selection
 * of it runs pasteJposEntry there without reading the event.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameToolItemPasteSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameToolItemPasteSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Selection handler; the paste behaviour is in MainFrame.pasteJposEntry.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.pasteJposEntry();
	}
}
