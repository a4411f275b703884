package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrame$26 extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrame$26(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Selection handler; the service settings behaviour is in MainFrame.serviceSettings.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.serviceSettings();
	}
}
