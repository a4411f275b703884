/*
 * Handles keys in the entry tree: with Control alone held two key codes copy or paste an entry,
 * and Delete deletes the selected one.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class MainFrameTreeKeyListener extends KeyAdapter {
	private final MainFrame mainFrame;

	MainFrameTreeKeyListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void keyPressed(KeyEvent e) {
		// Matching stateMask exactly means any other modifier held with Control skips copy and
		// paste.
		switch (e.stateMask) {
			case SWT.CONTROL:
				switch (e.keyCode) {
					case 99:
						this.mainFrame.copyJposEntry();
						break;
					case 118:
						this.mainFrame.pasteJposEntry();
						break;
				}
				break;
		}
		switch (e.keyCode) {
			case SWT.DEL:
				this.mainFrame.deleteJposEntry();
				break;
		}
	}
}
