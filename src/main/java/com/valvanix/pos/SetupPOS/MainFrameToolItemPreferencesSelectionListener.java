/*
 * Binds the toolbar's Preferences button to the MainFrame passed in at construction, so every
 * selection of it runs preferences there without reading the event.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameToolItemPreferencesSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameToolItemPreferencesSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Selection handler; the preferences behaviour is in MainFrame.preferences.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.preferences();
	}
}
