/*
 * Keeps the main window's geometry in the SetupPOS properties as the shell moves or resizes:
 * position under Position.x and Position.y, size under Size.Width and Size.Height, and the
 * WindowState.Maximized flag. Position and size are written only while the shell is neither
 * maximized nor minimized, so the stored values always describe the normal window.
 */
package com.valvanix.pos.SetupPOS;

import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;

class MainFrameShellControlListener extends ControlAdapter {
	private final MainFrame mainFrame;

	MainFrameShellControlListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void controlMoved(ControlEvent e) {
		Point location = new Point(this.mainFrame.m_objShell.getLocation().x, this.mainFrame.m_objShell.getLocation().y);
		// A move while maximized or minimized writes nothing, so the stored position stays that of
		// the last normal window.
		if (!this.mainFrame.m_objShell.getMaximized() && !this.mainFrame.m_objShell.getMinimized()) {
			try {
				this.mainFrame.m_objSetupPOSProps.setInt("Position.x", location.x);
				this.mainFrame.m_objSetupPOSProps.setInt("Position.y", location.y);
			} catch (SetupPOSException e1) {
				// A failed write is only logged, and the move goes ahead.
				Log.warn(e1);
			}
		}
	}

	public void controlResized(ControlEvent e) {
		try {
			// Maximizing sets only the flag. Minimizing writes nothing, so the last normal size
			// and flag are kept.
			if (this.mainFrame.m_objShell.getMaximized() || this.mainFrame.m_objShell.getMinimized()) {
				if (this.mainFrame.m_objShell.getMaximized()) {
					this.mainFrame.m_objSetupPOSProps.setBoolean("WindowState.Maximized", true);
				}
				return;
			}
			// Size is read from mainFrame.getWindowSize, not the event; if a write fails, the
			// writes after it are skipped and the error is logged, and clearing the flag last
			// marks the window as restored.
			this.mainFrame.m_objSetupPOSProps.setInt("Size.Width", this.mainFrame.getWindowSize().x);
			this.mainFrame.m_objSetupPOSProps.setInt("Size.Height", this.mainFrame.getWindowSize().y);
			this.mainFrame.m_objSetupPOSProps.setBoolean("WindowState.Maximized", false);
		} catch (SetupPOSException e1) {
			Log.error(e1);
		}
	}
}
