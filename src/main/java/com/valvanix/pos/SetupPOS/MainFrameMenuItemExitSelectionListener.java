/*
 * Closes the main window's shell when the Exit menu item is selected, the same request as closing
 * the window itself.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemExitSelectionListener extends SelectionAdapter {
	private final MainFrame mainFrame;

	MainFrameMenuItemExitSelectionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void widgetSelected(SelectionEvent e) {
		this.mainFrame.m_objShell.close();
	}
}
