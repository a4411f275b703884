/*
 * Opens the tree's context menu on a press of mouse button 3; the menu sits in a one-element
 * array, so whatever menu it holds at the press is shown.
 */
package com.valvanix.pos.SetupPOS;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Menu;

class MainFrameTreeMouseListener extends MouseAdapter
{
   private final Menu[] rightMenu;
   private final MainFrame mainFrame;

   MainFrameTreeMouseListener(MainFrame mainFrame, Menu[] rightMenu)
   {
      this.mainFrame = mainFrame;
      this.rightMenu = rightMenu;
   }

   @Override
   public void mouseDown(MouseEvent e)
   {
      // Right mouse button opens the context menu
      if (e.button == 3)
      {
         rightMenu[0].setVisible(true);
      }
   }
}
