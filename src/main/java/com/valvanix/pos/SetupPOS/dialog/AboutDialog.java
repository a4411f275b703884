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
   private static final int m_iWidth = 425;
   private static final int m_iHeight = 200;

   /**
    * Blocks until the dialog is closed, pumping events through MainFrame. Localize is held for the
    * whole call and released in the finally, even on failure.
    */
   public void show()
        throws SetupPOSException
   {
      Group objGroup = null;
      Image objImage = null;
      Button objButton = null;
      final Localize localLocalize = Localize.getInstance();
      try
      {
         ImageHelper localImageHelper = ImageHelper.getInstance();
         try
         {
            objImage = localImageHelper.getImage("pos.png");
         }
         finally
         {
            // The helper is released right after the image is fetched, before any widget is built.
            localImageHelper.release();
         }
         final Shell objShell = new Shell(MainFrame.getInstance().getWindow(), SWT.APPLICATION_MODAL | SWT.CLOSE);
         GridLayout gridLayout = new GridLayout();
         gridLayout.numColumns = 1;
         objShell.setLayout(gridLayout);
         objShell.setText(localLocalize.getString("AboutSetupPOS"));
         objShell.setImage(objImage);
         objGroup = createGroup(objShell);
         // One label per jar, giving the localized caption and that jar's version.
         addLabel(objGroup, localLocalize.getString("SetupXMLVersion") + " " + JarHelper.getJarVersion("SetupXML.jar"));
         addLabel(objGroup, localLocalize.getString("AboutVersion") + " " + JarHelper.getJarVersion("SetupPOS.jar"));
         addLabel(objGroup, localLocalize.getString("SetupRESVersion") + " " + JarHelper.getJarVersion("SetupRES.jar"));

         // The empty label only adds a blank row inside the group.
         addLabel(objGroup, "");
         // Placed on the shell rather than the group, so it appears below the group.
         addLabel(objShell, localLocalize.getString("Copyright"));

         // Must stay in step with the 212 and 100 offsets in centerShell.
         objShell.setSize(m_iWidth, m_iHeight);
         objButton = new Button(objShell, SWT.NONE);
         objButton.setText(localLocalize.getString("OK"));
         objButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

         objButton.addSelectionListener(new SelectionAdapter()
         {
            public void widgetSelected(SelectionEvent paramSelectionEvent)
            {
               objShell.dispose();
            }
         });
         centerShell(objShell);
         objShell.layout();
         objShell.open();
         while (!objShell.isDisposed())
         {
            MainFrame.readAndDispatch();
         }
      }
      finally
      {
         localLocalize.release();
      }
   }

   /**
    * Uses the main window position and size saved in SetupPOSProps, not the live window.
    */
   private void centerShell(Shell paramShell)
        throws SetupPOSException
   {
      SetupPOSProps localSetupPOSProps = SetupPOSProps.getInstance();
      try
      {
         int i = localSetupPOSProps.getInt("Position.x");
         int j = localSetupPOSProps.getInt("Position.y");
         int k = localSetupPOSProps.getInt("Size.Width");
         int m = localSetupPOSProps.getInt("Size.Height");
         // Center over the main window, offset by half the dialog size
         paramShell.setLocation(i + k / 2 - 212, j + m / 2 - 100);
      }
      finally
      {
         localSetupPOSProps.release();
      }
   }

   /**
    * Rejects a null parent or null text with SetupPOSException before creating the label.
    */
   private void addLabel(Composite paramComposite, String paramString)
        throws SetupPOSException
   {
      if (paramComposite == null)
      {
         throw new SetupPOSException("The Shell is null");
      }
      if (paramString == null)
      {
         throw new SetupPOSException("The  String Text is null");
      }
      Label localLabel = new Label(paramComposite, SWT.NONE);
      localLabel.setText(paramString);
   }

   /**
    * The group takes all spare space in both directions, so the version labels fill the dialog.
    */
   private Group createGroup(Shell paramShell)
        throws SetupPOSException
   {
      if (paramShell == null)
      {
         throw new SetupPOSException("objShell == null");
      }
      Group localGroup = new Group(paramShell, SWT.NULL);
      GridLayout localGridLayout = new GridLayout();
      localGridLayout.makeColumnsEqualWidth = true;
      localGroup.setLayout(localGridLayout);
      GridData localGridData = new GridData();
      localGridData.grabExcessHorizontalSpace = true;
      localGridData.grabExcessVerticalSpace = true;
      localGridData.horizontalAlignment = GridData.FILL;
      localGridData.verticalAlignment = GridData.FILL;
      localGroup.setLayoutData(localGridData);
      return localGroup;
   }
}
