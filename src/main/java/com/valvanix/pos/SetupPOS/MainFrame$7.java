package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrame$7 extends SelectionAdapter
{
   private final MainFrame thisObj;

   MainFrame$7(MainFrame paramMainFrame)
   {
      thisObj = paramMainFrame;
   }

   /**
    * Starts adding a new JavaPOS entry when this item is selected.
    */
   @Override
   public void widgetSelected(SelectionEvent paramSelectionEvent)
   {
      thisObj.addJposEntry();
   }
}
