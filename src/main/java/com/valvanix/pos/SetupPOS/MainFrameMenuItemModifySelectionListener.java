/*
 * Toggles edit mode from the Modify menu item by flipping the toolbar Modify button and passing
 * its new state on.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemModifySelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameMenuItemModifySelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void widgetSelected(SelectionEvent e) {
		// XOR with true inverts the state, and the next line reads the flipped value.
		this.mainFrame.m_objToolItemModify.setSelection(this.mainFrame.m_objToolItemModify.getSelection() ^ true);
		this.mainFrame.modifyJposEntry(this.mainFrame.m_objToolItemModify.getSelection());
	}
}
