/*
 * Toggles edit mode from a context menu item, inverting the state held in m_objMenuItemModify and
 * setting both it and m_objToolItemModify to the new state.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainFrameRightMenuItemModifySelectionListener extends SelectionAdapter
{
   private final MainFrame mainFrame;

   MainFrameRightMenuItemModifySelectionListener(MainFrame mainFrame)
   {
      this.mainFrame = mainFrame;
   }

   @Override
   public void widgetSelected(SelectionEvent e)
   {
      // Checked means edit mode is on, so it is turned off; edit mode is always switched before
      // the two controls are updated.
      if (mainFrame.m_objMenuItemModify.getSelection())
      {
         mainFrame.modifyJposEntry(false);
         mainFrame.m_objToolItemModify.setSelection(false);
         mainFrame.m_objMenuItemModify.setSelection(false);
      }
      else
      {
         mainFrame.modifyJposEntry(true);
         mainFrame.m_objToolItemModify.setSelection(true);
         mainFrame.m_objMenuItemModify.setSelection(true);
      }
   }
}
