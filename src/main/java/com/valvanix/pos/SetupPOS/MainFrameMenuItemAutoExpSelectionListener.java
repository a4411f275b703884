/*
 * Expands or collapses the main window's tree to match the auto-expand menu item's check state
 * each time that item is selected.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemAutoExpSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameMenuItemAutoExpSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.expandTree(this.mainFrame.m_objMenuItemAutoExp.getSelection());
	}
}
