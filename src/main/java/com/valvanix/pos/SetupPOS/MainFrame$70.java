package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrame$70 extends SelectionAdapter
{
   private final MainFrame thisObj;

   MainFrame$70(MainFrame paramMainFrame)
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
