package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrame$16 extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrame$16(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Selection handler; the delete behaviour is in MainFrame.deleteJposEntry.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.deleteJposEntry();
	}
}
