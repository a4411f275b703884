package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Menu;

class MainFrameTreeMouseListener extends MouseAdapter
{
   /**
    * One-element holder: the menu is read at click time, so it may be stored after this listener
    * is registered. If it is still null then, the click throws.
    */
   private final Menu[] rightMenu;
   private final MainFrame thisObj;

   MainFrameTreeMouseListener(MainFrame paramMainFrame, Menu[] paramArrayOfMenu)
   {
      thisObj = paramMainFrame;
      rightMenu = paramArrayOfMenu;
   }

   @Override
   public void mouseDown(MouseEvent paramMouseEvent)
   {
      // Right mouse button opens the context menu
      if (paramMouseEvent.button == 3)
      {
         rightMenu[0].setVisible(true);
      }
   }
}
