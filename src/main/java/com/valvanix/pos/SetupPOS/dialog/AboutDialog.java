package com.valvanix.pos.SetupPOS.dialog;

import com.valvanix.pos.SetupPOS.MainFrame;
import com.valvanix.pos.SetupPOS.prop.ImageHelper;
import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.util.JarHelper;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class AboutDialog
{
   /**
    * Used by setSize; centerShell uses the literals 212 and 100 instead, which are 425/2 with
    * integer division and 200/2, so these values and those literals must be changed together.
    */
   private static final int m_iWidth = 425;
   private static final int m_iHeight = 200;

   public void show()
        throws SetupPOSException
   {
      Group objGroup = null;
      Image objImage = null;
      Button objButton = null;
      final Localize objLocalize = Localize.getInstance();
      try
      {
         ImageHelper objImageHelper = ImageHelper.getInstance();
         try
         {
            objImage = objImageHelper.getImage("pos.png");
         }
         finally
         {
            // The helper is released as soon as the image is fetched; the Image reference is kept
            // for setImage below.
            objImageHelper.release();
         }
         // Parented to the main window and APPLICATION_MODAL, so other windows of the application
         // take no input while it is open; CLOSE adds a title-bar close button that disposes the
         // shell and ends the loop below.
         final Shell objShell = new Shell(MainFrame.getInstance().getWindow(), SWT.APPLICATION_MODAL | SWT.CLOSE);
         GridLayout gridLayout = new GridLayout();
         gridLayout.numColumns = 1;
         objShell.setLayout(gridLayout);
         objShell.setText(objLocalize.getString("AboutSetupPOS"));
         objShell.setImage(objImage);
         objGroup = createGroup(objShell);
         // Each version line is the localized caption, a space, and whatever
         // JarHelper.getJarVersion returns for the named jar.
         addLabel(objGroup, objLocalize.getString("SetupXMLVersion") + " " + JarHelper.getJarVersion("SetupXML.jar"));
         addLabel(objGroup, objLocalize.getString("AboutVersion") + " " + JarHelper.getJarVersion("SetupPOS.jar"));
         addLabel(objGroup, objLocalize.getString("SetupRESVersion") + " " + JarHelper.getJarVersion("SetupRES.jar"));

         // An empty label adds a blank row inside the group.
         addLabel(objGroup, "");
         addLabel(objShell, objLocalize.getString("Copyright"));

         // The size is fixed before the button is added; layout() below fits all children into
         // this 425 by 200 area instead of sizing the shell to its content.
         objShell.setSize(m_iWidth, m_iHeight);
         objButton = new Button(objShell, SWT.NONE);
         objButton.setText(objLocalize.getString("OK"));
         objButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

         objButton.addSelectionListener(new SelectionAdapter()
         {
            public void widgetSelected(SelectionEvent e)
            {
               objShell.dispose();
            }
         });
         // Placement uses the saved main-window geometry from SetupPOSProps, not the live bounds
         // of the parent shell.
         centerShell(objShell);
         objShell.layout();
         objShell.open();
         // Keeps dispatching events until OK or the close button disposes the shell.
         while (!objShell.isDisposed())
         {
            MainFrame.readAndDispatch();
         }
      }
      finally
      {
         // Any SetupPOSException from getString or the helpers propagates to the caller after this
         // release.
         objLocalize.release();
      }
   }

   private void centerShell(Shell objShell)
        throws SetupPOSException
   {
      SetupPOSProps objSetupPOSProps = SetupPOSProps.getInstance();
      try
      {
         // Example: main window at (100, 50) with size 800 by 600 gives a dialog location of (100
         // + 400 - 212, 50 + 300 - 100) = (288, 250).
         int iMainX = objSetupPOSProps.getInt("Position.x");
         int iMainY = objSetupPOSProps.getInt("Position.y");
         int iMainWidth = objSetupPOSProps.getInt("Size.Width");
         int iMainHeight = objSetupPOSProps.getInt("Size.Height");
         // Center over the main window, offset by half the dialog size
         objShell.setLocation(iMainX + iMainWidth / 2 - 212, iMainY + iMainHeight / 2 - 100);
      }
      finally
      {
         objSetupPOSProps.release();
      }
   }

   private void addLabel(Composite objParent, String strText)
        throws SetupPOSException
   {
      // A null parent or null text is rejected with SetupPOSException; an empty string is allowed
      // and is used for the spacer row.
      if (objParent == null)
      {
         throw new SetupPOSException("The Shell is null");
      }
      if (strText == null)
      {
         throw new SetupPOSException("The  String Text is null");
      }
      Label objLabel = new Label(objParent, SWT.NONE);
      objLabel.setText(strText);
   }

   private Group createGroup(Shell objShell)
        throws SetupPOSException
   {
      if (objShell == null)
      {
         throw new SetupPOSException("objShell == null");
      }
      Group objGroup = new Group(objShell, SWT.NULL);
      GridLayout gridLayout = new GridLayout();
      gridLayout.makeColumnsEqualWidth = true;
      objGroup.setLayout(gridLayout);
      GridData gridData = new GridData();
      gridData.grabExcessHorizontalSpace = true;
      gridData.grabExcessVerticalSpace = true;
      gridData.horizontalAlignment = GridData.FILL;
      gridData.verticalAlignment = GridData.FILL;
      objGroup.setLayoutData(gridData);
      return objGroup;
   }
}
