/*
 * Shows the Tools menu's localized hint in the main window's status bar while the menu is open,
 * and writes a single space there once it closes.
 */
package com.valvanix.pos.SetupPOS;

import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;

class MainFrameToolsMenuListener extends MenuAdapter
{
   private final MainFrame mainFrame;

   MainFrameToolsMenuListener(MainFrame mainFrame)
   {
      this.mainFrame = mainFrame;
   }

   @Override
   public void menuShown(MenuEvent e)
   {
      try
      {
         mainFrame.setStatusBarText(mainFrame.m_objLocalize.getString("ToolsMenuStatusBarInfo"));
      }
      catch (SetupPOSException e1)
      {
         // A missing hint key is only logged as a warning, leaving the status bar text unchanged.
         Log.warn(e1);
      }
   }

   @Override
   public void menuHidden(MenuEvent e)
   {
      mainFrame.setStatusBarText(" ");
   }
}
