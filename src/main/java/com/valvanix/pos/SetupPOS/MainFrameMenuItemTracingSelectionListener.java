package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemTracingSelectionListener extends SelectionAdapter
{
   private final MainFrame thisObj;

   MainFrameMenuItemTracingSelectionListener(MainFrame paramMainFrame)
   {
      thisObj = paramMainFrame;
   }

   /**
    * Opens the service settings when this item is selected.
    */
   @Override
   public void widgetSelected(SelectionEvent paramSelectionEvent)
   {
      thisObj.serviceSettings();
   }
}
