package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameMenuItemAboutSelectionListener extends SelectionAdapter
{
   private final MainFrame thisObj;

   MainFrameMenuItemAboutSelectionListener(MainFrame paramMainFrame)
   {
      thisObj = paramMainFrame;
   }

   /**
    * Opens the About dialog; see AboutDialog.show for its blocking behaviour.
    */
   @Override
   public void widgetSelected(SelectionEvent paramSelectionEvent)
   {
      thisObj.showAboutDialog();
   }
}
