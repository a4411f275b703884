/*
 * Passes the toolbar Modify button's new check state to the main window as the edit mode, then
 * copies it to the Modify menu item.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameToolItemModifySelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameToolItemModifySelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.modifyJposEntry(this.mainFrame.m_objToolItemModify.getSelection());
		this.mainFrame.m_objMenuItemModify.setSelection(this.mainFrame.m_objToolItemModify.getSelection());
	}
}
