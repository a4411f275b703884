/*
 * Starts the application: opens logging, asks MainFrame whether access is permitted, and either
 * shows a localized error box and quits, or builds and opens the main window. Any other Throwable
 * is logged together with each of its stack frames, and a localized shutdown message is shown. The
 * outer finally logs the end of the session and stops logging on every path, including the early
 * returns.
 */
package com.valvanix.pos.SetupPOS;

import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class SetupPOS
{
   public static void main(String[] args)
   {
      try
      {
         Log.start();
         Log.trace("Welcome to SetupPOS");
         Log.printJavaProperties();
         MainFrame objMainFrame = MainFrame.getInstance();
         // When access is refused, a temporary Shell hosts the error box, and main returns without
         // calling createComponents.
         if (!objMainFrame.getAcesspermission())
         {
            Localize objLocalize = Localize.getInstance();
            try
            {
               Shell objShell = new Shell();
               MessageBox objMessageBox = new MessageBox(objShell, SWT.ICON_ERROR);
               objMessageBox.setText(objLocalize.getString("CriticalError"));
               objMessageBox.setMessage(objLocalize.getString("ConfigurationFileAccessError"));
               objMessageBox.open();
               objShell.dispose();
            }
            catch (SetupPOSException e)
            {
               Log.warn(e);
            }
            finally
            {
               // Each Localize.getInstance is paired with release in a finally, so the instance is
               // released even when getString throws SetupPOSException.
               objLocalize.release();
            }
            return;
         }
         objMainFrame.createComponents();
         objMainFrame.open();
      }
      catch (StackOverflowError e)
      {
         // A stack overflow is caught before the general Throwable handler, so it is only logged,
         // with no per-frame trace and no message box.
         Log.fatal(e);
      }
      catch (Throwable t)
      {
         Log.fatal(t);
         StackTraceElement[] traceElements = t.getStackTrace();
         // The throwable itself is logged first, then each stack frame is logged as its own fatal
         // entry.
         for (int i = 0; i < traceElements.length; i++)
         {
            Log.fatal(traceElements[i].toString());
         }
         Localize objLocalize = Localize.getInstance();
         try
         {
            Shell objShell = new Shell();
            MessageBox objMessageBox = new MessageBox(objShell, SWT.ICON_ERROR);
            objMessageBox.setText(objLocalize.getString("CriticalError"));
            objMessageBox.setMessage(objLocalize.getString("ShutDown_Message"));
            objMessageBox.open();
            objShell.dispose();
         }
         catch (SetupPOSException e)
         {
            Log.warn(e);
         }
         finally
         {
            objLocalize.release();
         }
         return;
      }
      finally
      {
         // Runs after normal completion and after both return statements above, so Log.stop is
         // always reached once Log.start has run.
         Log.trace("SetupPOS session ended.");
         Log.stop();
      }
   }
}
