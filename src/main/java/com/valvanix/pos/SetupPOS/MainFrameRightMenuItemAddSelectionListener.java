package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameRightMenuItemAddSelectionListener extends SelectionAdapter
{
   private final MainFrame thisObj;

   MainFrameRightMenuItemAddSelectionListener(MainFrame paramMainFrame)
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
