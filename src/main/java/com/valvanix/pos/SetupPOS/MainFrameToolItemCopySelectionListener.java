/*
 * Binds the toolbar's Copy button to the MainFrame passed in at construction, so every selection
 * of it runs copyJposEntry there without reading the event.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameToolItemCopySelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameToolItemCopySelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Selection handler; the copy behaviour is in MainFrame.copyJposEntry.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.copyJposEntry();
	}
}
