/*
 * Binds the Preferences menu item to the MainFrame passed in at construction; the event object is
 * never read, so each selection has the same effect.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemPreferencesSelectionListener extends SelectionAdapter
{
   private final MainFrame mainFrame;

   MainFrameMenuItemPreferencesSelectionListener(MainFrame mainFrame)
   {
      this.mainFrame = mainFrame;
   }

   /**
    * Opens the preferences when this item is selected.
    */
   @Override
   public void widgetSelected(SelectionEvent e)
   {
      mainFrame.preferences();
   }
}
