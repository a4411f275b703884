/*
 * Opens the main window's About dialog when the menu item this listener is attached to is
 * selected.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemAboutSelectionListener extends SelectionAdapter
{
   private final MainFrame mainFrame;

   MainFrameMenuItemAboutSelectionListener(MainFrame mainFrame)
   {
      this.mainFrame = mainFrame;
   }

   @Override
   public void widgetSelected(SelectionEvent e)
   {
      mainFrame.showAboutDialog();
   }
}
