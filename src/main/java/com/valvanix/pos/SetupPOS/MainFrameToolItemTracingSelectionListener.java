/*
 * Binds the toolbar's Tracing button to the MainFrame passed in at construction, so every
 * selection of it runs serviceSettings there without reading the event.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameToolItemTracingSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameToolItemTracingSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Selection handler; the service settings behaviour is in MainFrame.serviceSettings.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.serviceSettings();
	}
}
