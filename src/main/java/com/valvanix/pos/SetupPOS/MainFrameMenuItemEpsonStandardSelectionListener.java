/*
 * Sorts the tree with sortByEpsonStandard when the EpsonStandard menu item is selected, the same
 * sort as the DevCat item.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemEpsonStandardSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameMenuItemEpsonStandardSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void widgetSelected(SelectionEvent e) {
		// Deselecting the item does nothing; only a checked item sorts.
		if (this.mainFrame.m_objMenuItemEpsonStandard.getSelection()) {
			this.mainFrame.sortByEpsonStandard();
		}
	}
}
