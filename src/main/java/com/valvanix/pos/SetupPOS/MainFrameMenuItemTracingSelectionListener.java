/*
 * Binds the Tracing menu item to the MainFrame passed in at construction; the event object is
 * never read, so each selection has the same effect.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemTracingSelectionListener extends SelectionAdapter
{
   private final MainFrame mainFrame;

   MainFrameMenuItemTracingSelectionListener(MainFrame mainFrame)
   {
      this.mainFrame = mainFrame;
   }

   /**
    * Opens the service settings when this item is selected.
    */
   @Override
   public void widgetSelected(SelectionEvent e)
   {
      mainFrame.serviceSettings();
   }
}
