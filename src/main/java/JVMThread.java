import java.awt.Cursor;
import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Checks a chosen Java executable by running it with -version. If it passes, the path is added to
 * the panel's JList and Next is enabled or disabled to match the list.
 */
class JVMThread implements Runnable
{
    private String m_strCaller = null;   // allowable values "user" or "\u7528\u6237"
    private String m_strJVMLocation = null;
    JList m_objJList = null;
    private boolean m_bEnableDialogOnError = false;
    private ChooseJVMPanel m_objCustomCodePanel = null;

    public JVMThread(String strJVMLocation, JList objJList, ChooseJVMPanel objCustomCodePanel)
    {
	m_strJVMLocation = strJVMLocation;
	m_objJList = objJList;
	m_objCustomCodePanel = objCustomCodePanel;
    }

    public void run()
    {
	StringBuffer tmpBuffer = new StringBuffer();
	try
	{
	    // A null path returns before the cursor or the Next button is touched.
	    if (m_strJVMLocation == null )
	    {
		return;
	    }

	    // Show hour-glass, give the indication of busy to the user.
	    m_objCustomCodePanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	    
	    // try to run the given Java executable with the -version parameter

	    String[] cmd = new String[2];
	    cmd[0] = m_strJVMLocation ;
	    cmd[1] = "-version";
	    
	    // Check if the file is really a Java executable
	    boolean bContinue = false;
	    // Case-insensitive suffix check. Example: "C:\jdk\bin\JAVAW.EXE" passes and
	    // "C:\jdk\bin\jar.exe" does not.
	    bContinue = m_strJVMLocation.toLowerCase().endsWith("java")
		|| m_strJVMLocation.toLowerCase().endsWith("java.exe")
		|| m_strJVMLocation.toLowerCase().endsWith("javaw")
		|| m_strJVMLocation.toLowerCase().endsWith("javaw.exe");

	    if (bContinue==false)
	    {
		System.out.println("The file does not seem to be a Java executable - " + m_strJVMLocation  );
		m_objCustomCodePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		showDialog();
		return;
	    }
	    
	    Process process = Runtime.getRuntime().exec(cmd);

	    // java -version writes to stderr, so only that stream is read. Lines are joined with no
	    // separator.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
	    String line = null;
	    // The output is read to the end before waitFor, so a full pipe cannot stall the child
	    // process.
	    while ((line = reader.readLine()) != null)
	    {
		tmpBuffer.append(line);
	    }

	    int exitVal = process.waitFor();
	    if (  exitVal != 0 )
	    {
		System.out.println("Exit value was " + exitVal);
		m_objCustomCodePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		showDialog();
		return;
	    }	    
	    
	    // Add the file to the list
	    DefaultListModel objListModel = (DefaultListModel)m_objJList.getModel();
	    // Both checks parse the output. Unexpected output throws into the Throwable catch, which
	    // shows the error dialog.
	    if (isValidVersion(tmpBuffer.toString()) && isDisplayVersion(tmpBuffer.toString()))
	    {
		// If the list does not contain this file name, add it.
		if ( objListModel.contains(m_strJVMLocation) == false )
		{
		    objListModel.addElement(m_strJVMLocation);
		    // Select the first item in the JList by default
		    if ( m_objJList.getSelectedValue() == null )
		    {
			m_objJList.setSelectedValue(m_strJVMLocation, true);
		    }
		    // Needed else the user has to click on the right side scroll bar icon to see the value.
		    m_objJList.repaint();
		    
		    // Scroll to the newly added entry once the list has been updated.
		    javax.swing.SwingUtilities.invokeLater(new Runnable()
		    {
			public void run()
			{
			    DefaultListModel list = (DefaultListModel)m_objJList.getModel();
			    int size = list.getSize();
			    m_objJList.ensureIndexIsVisible(size - 1);
			}
		    });
		}
	    }
	    else
	    {
	    	// Rejected versions stay silent unless setDialogOnError(true) was called. The default
	    	// is false.
	    	if ( m_bEnableDialogOnError == true )
	    	{
	    		showDialog();
	    	}
	    }
	    
	    //Show the correct cursor
	    m_objCustomCodePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

	    // Next is enabled exactly when the list holds at least one JVM.
	    if (objListModel.getSize() == 0 )
	    {
	    	System.out.println("The list is empty. Disabling Next button.");
	    	m_objCustomCodePanel.m_objGUIResources.setNextButtonEnabled(false);
	    }
	    else
	    {
	    	System.out.println("The list is not empty. Enabling Next button.");
	    	m_objCustomCodePanel.m_objGUIResources.setNextButtonEnabled(true);
	    }

	    System.out.println("Done with the thread - " + m_strJVMLocation);
	}
	catch ( Throwable exException )
	{
	    // Reset the cursor
	    m_objCustomCodePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    showDialog();
	    System.out.println(exException);
	}
    }

    private void showDialog()
    {
	try {
		if ( m_objCustomCodePanel.m_strLocale.equals("en") )
		{
			JOptionPane.showOptionDialog(m_objCustomCodePanel, "This is an unsupported JVM.", "Error", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{"Close"}, "");
		}
		else if ( m_objCustomCodePanel.m_strLocale.equals("zh_CN") )
		{
			JOptionPane.showOptionDialog(m_objCustomCodePanel, "\u8FD9\u662F\u4E00\u4E2A\u4E0D\u88AB\u652F\u6301\u7684JVM\u3002", "\u9519\u8BEF", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{"\u5173\u95ED"}, "");
		}
	}
	catch (HeadlessException ex)
	{
	    System.out.println(ex);
	}
    }
    
    public void setDialogOnError(boolean bDialogOnError)
    {
    	m_bEnableDialogOnError = bDialogOnError;
    }
    
    public void setCaller(String strCaller)
    {
	m_strCaller = strCaller;
    }
    
    /**
     * This method is called to check for a valid version of JVM.
     */
    private boolean isValidVersion(String strVersionInfo)
    {
	if ( strVersionInfo == null || strVersionInfo.length() == 0 )
	{
	    return false;
	}

	// Pattern looks like - java version "1.5.0_05"
	// Take the text after the opening quote up to one digit past the first dot.
		
	int index = strVersionInfo.indexOf("\"") + 2;
	// Output with no dot after the quote makes the end index invalid and throws here.
	String strVersion = strVersionInfo.substring(index - 1, strVersionInfo.indexOf(".", index - 1) + 2);
	System.out.println("=>" + strVersion + "<=");
	double dVersion = Double.parseDouble(strVersion);
	    
	// check if the version is 1.4 or above
	if ( dVersion < 1.4 )
	{
	    // JVM needs to be of version 1.4.x or higher
	    return false;
	}
	return true;
    }

    private boolean isDisplayVersion(String strVersionInfo)
    {
	if ( strVersionInfo == null || strVersionInfo.length() == 0 )
	{
	    return false;
	}

	// Pattern looks like - java version "1.5.0_05"
	// Take the text after the opening quote up to one digit past the first dot.
		
	int index = strVersionInfo.indexOf("\"") + 2;
	double dVersion = Double.parseDouble(strVersionInfo.substring(index - 1, strVersionInfo.indexOf(".", index - 1) + 2));
	    
	// check if the version is 1.6
	if ( dVersion == 1.6 )
	{
	    // 1.6 JVMs are always displayed
	    return true;
	}
	// Other versions are displayed only when chosen by the user
	if ( m_strCaller != null )
	{
	    // Versions other than 1.6 are accepted only for the two caller values listed at the field.
	    if ( m_strCaller.equals("user") == true )
	    {
		return true;
	    }
	    else if ( m_strCaller.equals("\u7528\u6237") == true )
	    {
		return true;
	    }
	}
	return false;
    }
}
