package com.valvanix.pos.SetupPOS;

import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;

class MainFrameToolsMenuListener extends MenuAdapter
{
   private final MainFrame thisObj;

   MainFrameToolsMenuListener(MainFrame paramMainFrame)
   {
      thisObj = paramMainFrame;
   }

   @Override
   public void menuShown(MenuEvent paramMenuEvent)
   {
      // A failed lookup of the status text is only logged, so the menu still opens without it.
      try
      {
         thisObj.setStatusBarText(thisObj.m_objLocalize.getString("ToolsMenuStatusBarInfo"));
      }
      catch (SetupPOSException localSetupPOSException)
      {
         Log.warn(localSetupPOSException);
      }
   }

   @Override
   public void menuHidden(MenuEvent paramMenuEvent)
   {
      // Resets the status bar text when the menu closes.
      thisObj.setStatusBarText(" ");
   }
}
