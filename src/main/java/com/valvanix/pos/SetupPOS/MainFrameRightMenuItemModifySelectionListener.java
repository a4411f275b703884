package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameRightMenuItemModifySelectionListener extends SelectionAdapter
{
   private final MainFrame thisObj;

   MainFrameRightMenuItemModifySelectionListener(MainFrame paramMainFrame)
   {
      thisObj = paramMainFrame;
   }

   /**
    * The menu item's current selection decides the direction, and both the tool item and the menu
    * item are then set to the same state.
    */
   @Override
   public void widgetSelected(SelectionEvent paramSelectionEvent)
   {
      if (thisObj.m_objMenuItemModify.getSelection())
      {
         thisObj.modifyJposEntry(false);
         thisObj.m_objToolItemModify.setSelection(false);
         thisObj.m_objMenuItemModify.setSelection(false);
      }
      else
      {
         thisObj.modifyJposEntry(true);
         thisObj.m_objToolItemModify.setSelection(true);
         thisObj.m_objMenuItemModify.setSelection(true);
      }
   }
}
