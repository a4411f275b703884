/*
 * Adds a new entry through the main window when the Add item of the tree's context menu is
 * selected.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameRightMenuItemAddSelectionListener extends SelectionAdapter
{
   private final MainFrame mainFrame;

   MainFrameRightMenuItemAddSelectionListener(MainFrame mainFrame)
   {
      this.mainFrame = mainFrame;
   }

   @Override
   public void widgetSelected(SelectionEvent e)
   {
      mainFrame.addJposEntry();
   }
}
