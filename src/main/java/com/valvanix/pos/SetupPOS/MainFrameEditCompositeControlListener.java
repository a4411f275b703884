/*
 * On each resize, moves the sash form's weights so the edit pane (second weight) and the tree pane
 * (first weight) keep their minimum pixel widths, then lays the form out again.
 */
package com.valvanix.pos.SetupPOS;

import com.valvanix.pos.SetupPOS.util.Log;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class MainFrameEditCompositeControlListener extends ControlAdapter {
	private final MainFrame mainFrame;

	private final int editMinWidth;

	private final int treeMinWidth;

	MainFrameEditCompositeControlListener(MainFrame mainFrame, int editMinWidth, int treeMinWidth) {
		this.mainFrame = mainFrame;
		this.editMinWidth = editMinWidth;
		this.treeMinWidth = treeMinWidth;
	}

	public void controlResized(ControlEvent e) {
		// An empty tree skips both the adjusting and the relayout.
		if (this.mainFrame.m_objUposEntryTree.getTree().getItemCount() == 0) {
			return;
		}
		int minWidth = this.editMinWidth;
		int width = this.mainFrame.m_objShell.getSize().x;
		int[] weights = this.mainFrame.m_objSashForm.getWeights();
		// Widths are weight times shell width over 1000, plus one; a shell 800 wide with weights
		// [700, 300] gives edit 241 and tree 561.
		int editWidth = ((weights[1] * width) / 1000) + 1;
		int treeWidth = ((weights[0] * width) / 1000) + 1;
		if (editWidth < minWidth) {
			if (width > 0) {
				// An edit minimum of 300 at width 800 gives [625, 375]; a zero width leaves the
				// weights as they were.
				weights[1] = (1000 * minWidth) / width;
				weights[0] = 1000 - weights[1];
			}
			try {
				this.mainFrame.m_objSashForm.setWeights(weights);
			} catch (Throwable t) {
				Log.err(t.getMessage());
			}
		} else if (treeWidth < this.treeMinWidth) {
			if (width > 0) {
				weights[0] = (1000 * this.treeMinWidth) / width;
				weights[1] = 1000 - weights[0];
			}
			try {
				this.mainFrame.m_objSashForm.setWeights(weights);
			} catch (Throwable t) {
				Log.out(t.getMessage());
			}
		}
		this.mainFrame.m_objSashForm.layout();
	}
}
