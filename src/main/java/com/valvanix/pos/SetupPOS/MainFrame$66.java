package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrame$66 extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrame$66(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Tree expansion follows the menu item's check state on every selection, checked or unchecked.
	 */
	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.expandTree(this.mainFrame.m_objMenuItemAutoExp.getSelection());
	}
}
