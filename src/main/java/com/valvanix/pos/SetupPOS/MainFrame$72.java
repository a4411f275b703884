package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrame$72 extends SelectionAdapter
{
   private final MainFrame thisObj;

   MainFrame$72(MainFrame paramMainFrame)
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
