package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrame$50 extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrame$50(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Selection handler; the add behaviour is in MainFrame.addJposEntry.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.addJposEntry();
	}
}
