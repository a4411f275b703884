/*
 * Decides whether the JavaPOS populator file registered through PopulatorFileHandler should be
 * replaced by the one configured in SetupPOSProps, optionally asking the user first. show compares
 * the configured path with a static cached path. If they differ and confirmation is enabled, a
 * modal Yes/No dialog records the answer as Config.JavaPOSRegister.Option, and a checkbox can turn
 * further confirmation off. If the option is set, the cache takes the configured path. save then
 * writes the configured path through PopulatorFileHandler when the cache differs from the
 * registered value, and releases both property singletons, so it belongs after show.
 */
package com.valvanix.pos.SetupPOS.dialog;

import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.PopulatorFileHandler;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class JposUpdateDialog extends Dialog
{
   /**
    * Both singletons are obtained at construction and released only in save, so an instance whose
    * save is never called keeps them held.
    */
   private final Localize m_objLocalize = Localize.getInstance();
   final SetupPOSProps m_objSetupPOSProps = SetupPOSProps.getInstance();

   private static final int m_iWidth = 400;
   private static final int m_iHeight = 200;
   /**
    * Static and shared by all instances: the first constructor to run fills it from
    * PopulatorFileHandler.get(), and afterwards only show changes it, so later instances compare
    * against the value cached by earlier ones.
    */
   static String m_strXMLFilePath = null;

   public JposUpdateDialog(Shell parent)
   {
      super(parent);
      // If PopulatorFileHandler.get() returns null, the field stays null and the next constructor
      // tries again.
      if (m_strXMLFilePath == null)
      {
         m_strXMLFilePath = PopulatorFileHandler.get();
      }
   }

   public void show()
   {
      try
      {
         // Only ask when the configured populator file differs from the registered one
         if (!m_objSetupPOSProps.getString("jpos.config.populatorFile").equals(m_strXMLFilePath))
         {
            // When confirmation is off, no dialog appears and the Option stored from an earlier
            // answer decides alone.
            if (m_objSetupPOSProps.getBoolean("Config.JavaPOSRegister.Confirmation"))
            {
               open();
            }
            // Example: configured "a.xml", cached and registered "b.xml". With Option true the
            // cache becomes "a.xml", save sees it differ from "b.xml", and it registers "a.xml";
            // with Option false the cache stays "b.xml", equal to the registered value, so save
            // writes nothing.
            if (m_objSetupPOSProps.getBoolean("Config.JavaPOSRegister.Option"))
            {
               m_strXMLFilePath = m_objSetupPOSProps.getString("jpos.config.populatorFile");
            }
         }
      }
      catch (SetupPOSException e)
      {
         // A failed property read is logged and show returns normally, leaving the cache as it
         // was.
         Log.error(e.getMessage());
      }
   }

   public void save()
   {
      try
      {
         // Requires the cached path to be non-null, since equals is called on it.
         if (!m_strXMLFilePath.equals(PopulatorFileHandler.get()))
         {
            // Re-reads the configured value from properties; after show updated the cache, this
            // equals the cached path.
            PopulatorFileHandler.set(m_objSetupPOSProps.getString("jpos.config.populatorFile"));
            Log.trace("file location:" + m_strXMLFilePath);
         }
      }
      catch (SetupPOSException e)
      {
         Log.error(e.getMessage());
      }
      finally
      {
         // Released in finally so that a failing set still releases them; properties must not be
         // used through this instance after save.
         this.m_objLocalize.release();
         this.m_objSetupPOSProps.release();
      }
   }

   /**
    * Builds and runs the modal Yes/No question, stores the answer and the don't-ask choice in
    * SetupPOSProps, then saves those properties once the shell is gone.
    */
   private void open()
        throws SetupPOSException
   {
      final Shell parent = getParent();
      // No close button is requested; Yes and No each record the answer and then dispose the
      // shell.
      final Shell objShell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE | SWT.BORDER);
      objShell.setText(this.m_objLocalize.getString("RegisterWithJavaPOSTitle"));

      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 2;
      gridLayout.makeColumnsEqualWidth = true;
      objShell.setLayout(gridLayout);

      Label objLabel = new Label(objShell, SWT.CENTER | SWT.WRAP);
      objLabel.setText(this.m_objLocalize.getString("SaveAsLocationMessage"));

      GridData labelData = new GridData();
      labelData.horizontalAlignment = GridData.CENTER;
      labelData.verticalAlignment = GridData.CENTER;
      labelData.horizontalSpan = 2;
      labelData.grabExcessHorizontalSpace = true;
      labelData.grabExcessVerticalSpace = true;

      objLabel.setLayoutData(labelData);

      Button objCheckDontAsk = new Button(objShell, SWT.CHECK);
      objCheckDontAsk.setText(this.m_objLocalize.getString("SaveAsAskOptionMessage"));

      GridData checkData = new GridData();
      checkData.horizontalAlignment = GridData.CENTER;
      checkData.verticalAlignment = GridData.CENTER;
      checkData.horizontalSpan = 2;

      objCheckDontAsk.setLayoutData(checkData);
      objCheckDontAsk.addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            try
            {
               // Checking the box stores Confirmation as false and unchecking stores true; the box
               // starts unchecked because the dialog only opens while Confirmation is true.
               m_objSetupPOSProps.setBoolean("Config.JavaPOSRegister.Confirmation", !((Button)e.getSource()).getSelection());
            }
            catch (SetupPOSException e1)
            {
               Log.error(e1);
            }
         }
      });

      final Button objButtonYes = new Button(objShell, SWT.PUSH);
      objButtonYes.setText(this.m_objLocalize.getString("RegisterWithJavaPOSOptionYes"));

      GridData yesData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
      yesData.grabExcessVerticalSpace = true;
      objButtonYes.setLayoutData(yesData);

      final Button objButtonNo = new Button(objShell, SWT.PUSH);
      objButtonNo.setText(this.m_objLocalize.getString("RegisterWithJavaPOSOptionNo"));

      GridData noData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
      objButtonNo.setLayoutData(noData);

      objButtonYes.addListener(SWT.Selection, new Listener()
      {
         public void handleEvent(Event event)
         {
            try
            {
               m_objSetupPOSProps.setBoolean("Config.JavaPOSRegister.Option", true);
            }
            catch (SetupPOSException e)
            {
               Log.error(e);
            }
            objShell.dispose();
         }
      });
      objButtonNo.addListener(SWT.Selection, new Listener()
      {
         public void handleEvent(Event event)
         {
            try
            {
               m_objSetupPOSProps.setBoolean("Config.JavaPOSRegister.Option", false);
            }
            catch (SetupPOSException e)
            {
               Log.error(e);
            }
            objShell.dispose();
         }
      });
      // Keyboard focus starts on the button that matches the stored answer.
      if (m_objSetupPOSProps.getBoolean("Config.JavaPOSRegister.Option"))
      {
         objButtonYes.setFocus();
      }
      else
      {
         objButtonNo.setFocus();
      }

      objShell.setSize(new Point(m_iWidth, m_iHeight));
      objShell.layout();

      int iMainX = m_objSetupPOSProps.getInt("Position.x");
      int iMainY = m_objSetupPOSProps.getInt("Position.y");
      int iMainWidth = m_objSetupPOSProps.getInt("Size.Width");
      int iMainHeight = m_objSetupPOSProps.getInt("Size.Height");
      // Centers on the saved main-window geometry: main at (0, 0) sized 1000 by 800 with a 400 by
      // 200 dialog gives (500 - 200, 400 - 100) = (300, 300).
      objShell.setLocation(iMainX + iMainWidth / 2 - objShell.getSize().x / 2, iMainY + iMainHeight / 2 - objShell.getSize().y / 2);

      objShell.open();
      Display objDisplay = parent.getDisplay();
      // The local event loop sleeps while no events are pending, so open returns only after Yes or
      // No disposes the shell.
      while (!objShell.isDisposed())
      {
         if (!objDisplay.readAndDispatch())
         {
            objDisplay.sleep();
         }
      }
      // Persists the Option and Confirmation values set by the listeners; this is skipped if any
      // earlier step throws.
      this.m_objSetupPOSProps.save();
   }
}
