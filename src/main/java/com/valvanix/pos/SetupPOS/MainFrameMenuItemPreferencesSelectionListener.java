package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemPreferencesSelectionListener extends SelectionAdapter
{
   private final MainFrame thisObj;

   MainFrameMenuItemPreferencesSelectionListener(MainFrame paramMainFrame)
   {
      thisObj = paramMainFrame;
   }

   /**
    * Opens the preferences when this item is selected.
    */
   @Override
   public void widgetSelected(SelectionEvent paramSelectionEvent)
   {
      thisObj.preferences();
   }
}
