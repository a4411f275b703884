package com.valvanix.pos.SetupPOS;

import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class SetupPOS
{
   /**
    * Log.start comes first so every later step can log. The outer finally stops the log on every
    * exit, including both early returns.
    */
   public static void main(String[] paramArrayOfString)
   {
      try
      {
         Log.start();
         Log.trace("Welcome to SetupPOS");
         Log.printJavaProperties();
         MainFrame localMainFrame = MainFrame.getInstance();
         // Without access the main window is never built. Only an error box is shown.
         if (!localMainFrame.getAcesspermission())
         {
            Localize localLocalize = Localize.getInstance();
            try
            {
               Shell localShell = new Shell();
               MessageBox localMessageBox = new MessageBox(localShell, SWT.ICON_ERROR);
               localMessageBox.setText(localLocalize.getString("CriticalError"));
               localMessageBox.setMessage(localLocalize.getString("ConfigurationFileAccessError"));
               localMessageBox.open();
               localShell.dispose();
            }
            catch (SetupPOSException localSetupPOSException1)
            {
               Log.warn(localSetupPOSException1);
            }
            finally
            {
               // Released even when the message box fails.
               localLocalize.release();
            }
            return;
         }
         localMainFrame.createComponents();
         localMainFrame.open();
      }
      catch (StackOverflowError localStackOverflowError)
      {
         Log.fatal(localStackOverflowError);
      }
      catch (Throwable localThrowable)
      {
         Log.fatal(localThrowable);
         StackTraceElement[] traceElements = localThrowable.getStackTrace();
         // Each frame is logged on its own line after the exception itself.
         for (int i = 0; i < traceElements.length; i++)
         {
            Log.fatal(traceElements[i].toString());
         }
         Localize localLocalize = Localize.getInstance();
         try
         {
            Shell localShell = new Shell();
            MessageBox localMessageBox = new MessageBox(localShell, SWT.ICON_ERROR);
            localMessageBox.setText(localLocalize.getString("CriticalError"));
            localMessageBox.setMessage(localLocalize.getString("ShutDown_Message"));
            localMessageBox.open();
            localShell.dispose();
         }
         catch (SetupPOSException localSetupPOSException2)
         {
            Log.warn(localSetupPOSException2);
         }
         finally
         {
            localLocalize.release();
         }
         return;
      }
      finally
      {
         Log.trace("SetupPOS session ended.");
         Log.stop();
      }
   }
}
